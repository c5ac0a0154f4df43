/*
 * Holds one workstation's name, its time slots and a running total of seconds. addSlot adds each
 * new slot's length to that total. WSTimeSlot is an inner class, so each slot reads the name of
 * the workstation that owns it.
 */
package com.borland.cylavan.utilities.logparser.mapping;

import java.util.ArrayList;
import java.util.Date;

public class Workstation {

	private ArrayList<WSTimeSlot> timeSlots;
	private String wsname;
	/**
	 * Total slot length in whole seconds. setTimeCount overwrites it, and later addSlot calls add
	 * on top of the new value.
	 */
	private int timeCount;
	
	public Workstation() {
		timeSlots = new ArrayList<WSTimeSlot>();
		wsname = "n/a"; 
		timeCount = 0;
	}

	public class WSTimeSlot {
		private Date startTime;
		private Date stopTime;
		private String ssid;

		public WSTimeSlot(Date dtStart, Date dtStop, String ssid) {
			startTime = dtStart;
			stopTime = dtStop;
			this.ssid = ssid;
		}

		public Date getStartTime() {
			return startTime;
		}

		public void setStartTime(Date startTime) {
			this.startTime = startTime;
		}

		public Date getStopTime() {
			return stopTime;
		}

		public void setStopTime(Date stopTime) {
			this.stopTime = stopTime;
		}

		public String getSsid() {
			return ssid;
		}

		public void setSsid(String ssid) {
			this.ssid = ssid;
		}

		/**
		 * Reads the enclosing workstation's current name, so renaming the workstation also changes
		 * what its slots report.
		 */
		public String getWSName() {
			return wsname;
		}

		public String toString() {
			return "[" + this.ssid + ":" + this.startTime + " - " + this.stopTime + "]";
		}
	}
	
	public void addSlot(Date dtStart, Date dtStop, String ssid) {
		timeSlots.add(new WSTimeSlot(dtStart, dtStop, ssid));
		// Adds the slot length in truncated seconds; e.g. 10:00:00 to 10:01:30 is 90000 ms, giving
		// 90. Both dates must be non-null because getTime is called on each.
		timeCount += (int)((dtStop.getTime() - dtStart.getTime()) / 1000);
	}
	
	public String getWSName() {
		return wsname;
	}

	public void setWSName(String wsname) {
		this.wsname = wsname;
	}
	
	public int getTimeCount() {
		return timeCount;
	}

	public void setTimeCount(int timeCount) {
		this.timeCount = timeCount;
	}
	
	/**
	 * Returns the live list, so changes made by the caller show up in this workstation.
	 */
	public ArrayList<WSTimeSlot> getTimeSlots() {
		return timeSlots;
	}
		
}
