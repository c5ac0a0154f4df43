/*
 * Keeps one Workstation per name in a HashMap and forwards each usage slot to it, creating the
 * entry the first time a name appears. create also clears the sort cache field. Both list getters
 * return new lists built from the map's values.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class WorkstationMap {

	private HashMap<String, Workstation> map;

	private ArrayList<Workstation> sortedByTimeDecCache;
	
	public WorkstationMap() {
		map = new HashMap<String,Workstation>();
	}
	
	/**
	 * The key passed as username is used as the workstation name.
	 */
	public void addSlot(String username, Date dtStart, Date dtStop, String ssid) {
		if (!contains(username)) {
			create(username);
		}

		get(username).addSlot(dtStart, dtStop, ssid);
	}

	public boolean contains(String key) {
		return map.containsKey(key);
	}
	
	public Workstation get(String wsname) {
		return map.get(wsname);
	}

	public Workstation create(String wsname) {
		Workstation ws = new Workstation();
		ws.setWSName(wsname);
		// New workstations start at a time count of 1, so a first 90-second slot brings the total
		// to 91.
		ws.setTimeCount(1);
		sortedByTimeDecCache = null;
		
		return map.put(ws.getWSName(), ws);
	}

	public int size() {
		return map.size();
	}
	
	public List<Workstation> getWorkStations() {
		return new ArrayList<Workstation>(map.values());
	}
	
	public List<Workstation> getWorkStationsSortedByTimeDec() {
		ArrayList<Workstation> sorted;
		
		if (sortedByTimeDecCache == null) {
			sorted = new ArrayList<Workstation>(map.values());
			Collections.sort(sorted, new Comparator<Workstation>() {
				@Override
				public int compare(Workstation ws1, Workstation ws2) {
					// Highest time count first. Collections.sort is stable, so equal counts keep
					// the map's iteration order.
					return ws2.getTimeCount() - ws1.getTimeCount();
				}
			});
		}
		else {
			sorted = new ArrayList<Workstation>(sortedByTimeDecCache);
		}
		
		return sorted;
	}
	
}
