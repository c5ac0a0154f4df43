/*
 * Holds back view member notifications until a refresh ends. A Snapshot collects added, changed
 * and removed events keyed by VMID. onEndRefreshViewMembers then replays them through the
 * inherited handlers in the order adds, changes, removes. An add and a change for the same member
 * collapse into one add of the newer member, which the inherited handler may expand from that
 * member's history.
 */
package com.cylavan;


import com.cylavan.events.ViewMemberUpdateEvent;
import com.cylavan.events.ViewMemberUpdateListener;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ViewMemberEventNotifier provides "notification" management for ViewMember objects.
 * The main difference between this class and the ViewMemberEventHelper class
 * is that this one holds back the client-notifications until it is the "end"
 * of the refresh cycle.
 */
public class ViewMemberEventNotifier extends ViewMemberEventHelper {

	/**
	 * Each refresh gets its own Snapshot, so the notifier keeps no per-refresh state. Listeners
	 * hear nothing until onEndRefreshViewMembers.
	 */
	public Snapshot onBeginRefreshViewMembers() {
		return new Snapshot();
	}

	public void onEndRefreshViewMembers(Snapshot h) {

		// Now process the "added" ViewMembers.  If they also have
		// a corresponding "changed" event, then *that* is the view member
		// that we will send back to the caller.
		//
		Enumeration itr = h.m_adds.elements();
		while (itr.hasMoreElements()) {
			ViewMember n = ((ViewMemberUpdateEvent)itr.nextElement()).getNewViewMember();
			// The VMID key matches the way Snapshot stores changes, so an add and a change for the
			// same member meet here.
			Integer key = new Integer(n.getVMID());
			ViewMemberUpdateEvent e = (ViewMemberUpdateEvent)h.m_changes.get(key);
			// Removing the key here keeps the changes loop below from reporting the same member a
			// second time.
			if (e != null) {
				n = e.getNewViewMember();
				h.m_changes.remove(key);
			}
			// Reports the newer member; onViewMemberAdded then fetches its history when its view
			// version is above 1.
			onViewMemberAdded(n);
		}

		// Now process the "changed" ViewMembers.  We are now guaranteed
		// that none of these were previously added.
		//
		itr = h.m_changes.elements();
		while (itr.hasMoreElements()) {
			ViewMemberUpdateEvent e = (ViewMemberUpdateEvent)itr.nextElement();
			// Uses the last change recorded for this VMID. Any earlier change in the same refresh
			// was replaced when it was stored.
			onViewMemberChanged(e.getOldViewMember(), e.getNewViewMember());
		}

		// Now process the "removed" ViewMembers.
		//
		itr = h.m_removes.elements();
		// A VMID present in both adds and removes is reported as added and then as removed.
		while (itr.hasMoreElements()) {
			ViewMember vm = ((ViewMemberUpdateEvent)itr.nextElement()).getOldViewMember();
			onViewMemberRemoved(vm);
		}
	}

	/**
	 * Each table is keyed by VMID, so a later event of the same kind for a member replaces the
	 * earlier one. Replay order within a table follows Hashtable order, not arrival order.
	 */
	public static class Snapshot implements ViewMemberUpdateListener {

		Hashtable m_adds = new Hashtable();
		Hashtable m_changes = new Hashtable();
		Hashtable m_removes = new Hashtable();

		public void added(ViewMemberUpdateEvent e) {
			// Keyed by the new member, because an added event carries no old member.
			m_adds.put(new Integer(e.getNewViewMember().getVMID()), e);
		}

		public void changed(ViewMemberUpdateEvent e) {
			m_changes.put(new Integer(e.getNewViewMember().getVMID()), e);
		}

		public void removed(ViewMemberUpdateEvent e) {
			// Keyed by the old member, the only member a removed event carries.
			m_removes.put(new Integer(e.getOldViewMember().getVMID()), e);
		}
	}
}
