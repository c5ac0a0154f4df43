/*
 * Keeps one User record per user name in a HashMap and routes each usage slot to it, creating the
 * record the first time a name appears. addSlot checks contains, calls create when needed, then
 * forwards the slot to the stored User. Every create overload clears sortedByTimeDecCache. Both
 * list getters return new lists, so callers can reorder them without touching the map.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UserMap {

	private HashMap<String, User> map;

	private ArrayList<User> sortedByTimeDecCache;
	
	public UserMap() {
		map = new HashMap<String,User>();
	}
	
	public void addSlot(String username, Date dtStart, Date dtStop, String ssid) {
		if (!contains(username)) {
			create(username);
		}

		get(username).addSlot(dtStart, dtStop, ssid);
	}

	/**
	 * The license is applied only when the user is first created; later calls for an existing name
	 * keep its current license.
	 */
	public void addSlot(String username, String license, Date dtStart, Date dtStop, String ssid) {
		if (!contains(username)) {
			create(username, license);
		}

		get(username).addSlot(dtStart, dtStop, ssid);
	}
	
	public boolean contains(String key) {
		return map.containsKey(key);
	}
	
	public int size() {
		return map.size();
	}
	
	public User get(String name) {
		return map.get(name);
	}

	/**
	 * Starts the user at time count 0 with license "n/a". It returns what map.put returns: the
	 * User it replaced for that name, or null if there was none.
	 */
	public User create(String username) {
		User user = new User();
		user.setName(username);
		user.setTimeCount(0);
		user.setLicense("n/a");
		sortedByTimeDecCache = null;
		
		return map.put(user.getName(), user);
	}
	
	public User create(String username, String license) {
		User user = new User();
		user.setName(username);
		user.setTimeCount(0);
		user.setLicense(license);
		sortedByTimeDecCache = null;
		
		return map.put(user.getName(), user);
	}
	
	public User create(String username, String license, String wsname) {
		User user = new User();
		user.setName(username);
		// Unlike the other overloads, this record starts at a time count of 1, and wsname is not
		// stored.
		user.setTimeCount(1);
		user.setLicense(license);
		sortedByTimeDecCache = null;
		
		return map.put(user.getName(), user);
	}
	
	public List<User> getUsers() {
		return new ArrayList<User>(map.values());
	}
	
	public List<User> getUsersSortedByTimeDec() {
		ArrayList<User> sorted;
		
		// With no cached list, sorts a copy of the map's values by time count, highest first; e.g.
		// counts 5, 20 and 12 come back as 20, 12, 5.
		if (sortedByTimeDecCache == null) {
			sorted = new ArrayList<User>(map.values());
			Collections.sort(sorted, new Comparator<User>() {
				@Override
				public int compare(User user1, User user2) {
					return user2.getTimeCount() - user1.getTimeCount();
				}
			});
		}
		else {
			sorted = new ArrayList<User>(sortedByTimeDecCache);
		}
		
		return sorted;
	}
	
}
