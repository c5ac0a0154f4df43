package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.ViewMemberCollection;
import com.borland.cylavan.impl.ViewMemberUpdateEvent;
import com.borland.cylavan.impl.ViewMemberUpdateListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ViewMemberEventHelper provides "notification" management for ViewMember objects.
 * It abstracts out the shared "notification" mechanism so that it can be
 * used by multiple classes not sharing the same hierarchy.
 */
public class ViewMemberEventHelper implements ViewMemberUpdateListener {

	/**
	 * Holds no state besides the listener set, so one helper can serve several unrelated owners.
	 */
	public ViewMemberEventHelper() {
	}

	/**
	 * Synchronized with removeListener so the size check sees a consistent set. Adding the same
	 * listener twice creates two entries, and each entry is notified separately.
	 */
	public synchronized boolean addListener(ViewMemberUpdateListener listener) {

		// Add the new listener to the set.
		//
		m_listeners.addElement(new MyListener(listener));

		// Return true if this is the first listener, so that the caller can
		// start notifying us of changes.
		//
		return m_listeners.size() == 1;
	}

	/**
	 * Removes only the first entry whose listener is the same object, compared by identity and not
	 * equals(). Returns true only when this call leaves the set empty; an already empty set gives
	 * false.
	 */
	public synchronized boolean removeListener(ViewMemberUpdateListener listener) {
		int nListeners = m_listeners.size();
		if (nListeners == 0) {
			return false;
		}
		Enumeration itr = m_listeners.elements();
		while (itr.hasMoreElements()) {
			MyListener l = (MyListener)itr.nextElement();
			if (l.m_listener == listener) {
				m_listeners.removeElement(l);
				break;
			}
		}
		return m_listeners.size() == 0;
	}

	public void onViewMemberAdded(ViewMember vm) {

		// Give the listeners the entire history of the view member
		// as view member events.
		//
		ViewMember[] history = null;
		// A member at version 1 has no earlier state, so no history is fetched and a single added
		// event fires.
		if (vm.getViewVersion() > 1) {
			try {
				ViewMemberCollection collection = vm.getViewMemberHistory();
				history = (ViewMember[])collection.toArray(new ViewMember[collection.size()]);
			}
			catch (ServerException ex) {
				// No history is available; just return a single event.
				//
				history = null;
			}
		}

		// If there are no history items, then return only a single event
		//
		if (history == null) {
			fireViewMemberAdded(new ViewMemberUpdateEvent(null,vm));
		}

		// Otherwise, return a series of ADDED and CHANGED events in
		// the correct order for consumption by the client.
		//
		else {
			// History is newest first: [v3, v2, v1] fires added(v1), then changed(v1 to v2) and
			// changed(v2 to v3).
			int length = history.length;
			int i = length-1;
			ViewMember vm0 = history[i];
			fireViewMemberAdded(new ViewMemberUpdateEvent(null,vm0));

			for (i-- ; i >= 0; i--) {
				ViewMember vm1 = history[i];
				fireViewMemberChanged(new ViewMemberUpdateEvent(vm0,vm1));
				vm0 = vm1;
			}
		}
	}

	public void added(ViewMemberUpdateEvent e) {
		fireViewMemberAdded(e);
	}

	private void fireViewMemberAdded(ViewMemberUpdateEvent e) {
		Enumeration itr = m_listeners.elements();
		while (itr.hasMoreElements()) {
			MyListener l = (MyListener)itr.nextElement();
			if (l.isListener(e)) {
				l.m_listener.added(e);
			}
		}
	}

	public void onViewMemberChanged(ViewMember o, ViewMember n) {

		// Give the listeners the history between the old and the new
		// view version as view member events.
		//
		int oldVersion = o.getViewVersion();
		int newVersion = n.getViewVersion();
		// Equal versions fire nothing. A step of exactly one, or a move to a lower version, fires
		// a single event.
		if (newVersion != oldVersion) {
			ViewMember[] history = null;
			if (newVersion > oldVersion+1) {
				try {
					ViewMemberCollection collection = n.getViewMemberHistory();
					history = (ViewMember[])collection.toArray(new ViewMember[collection.size()]);
				}
				catch (ServerException ex) {
					// No history is available; just return a single event.
					//
					history = null;
				}
			}

			// If there are no history items, then return only a single event
			//
			if (history == null) {
				fireViewMemberChanged(new ViewMemberUpdateEvent(o,n));
			}

			// Otherwise, return a series of CHANGED events in
			// the correct order for consumption by the client.
			//
			else {
				int length = history.length;
				ViewMember vm0 = history[length-1];

				// Walks from oldest to newest. With o at v2, n at v5 and history [v5, v4, v3, v2,
				// v1], v1 and v2 only advance vm0. Then v2 to v3, v3 to v4 and v4 to v5 fire, and
				// the loop stops at v5. The first event's old member is a history entry, not o.
				for (int i = length-1; i >= 0; i--) {
					ViewMember vm1 = history[i];
					if (vm1.getViewVersion() > oldVersion) {
						fireViewMemberChanged(new ViewMemberUpdateEvent(vm0,vm1));
					}
					if (vm1.getViewVersion() < newVersion) {
						vm0 = vm1;
					}
					else {
						break;
					}
				}
			}
		}
	}

	public void changed(ViewMemberUpdateEvent e) {
		fireViewMemberChanged(e);
	}

	private void fireViewMemberChanged(ViewMemberUpdateEvent e) {
		Enumeration itr = m_listeners.elements();
		while (itr.hasMoreElements()) {
			MyListener l = (MyListener)itr.nextElement();
			if (l.isListener(e)) {
				l.m_listener.changed(e);
			}
		}
	}

	public void onViewMemberRemoved(ViewMember vm) {
		fireViewMemberRemoved(new ViewMemberUpdateEvent(vm, null));
	}

	public void removed(ViewMemberUpdateEvent e) {
		fireViewMemberRemoved(e);
	}

	private void fireViewMemberRemoved(ViewMemberUpdateEvent e) {
		Enumeration itr = m_listeners.elements();
		while (itr.hasMoreElements()) {
			MyListener l = (MyListener)itr.nextElement();
			if (l.isListener(e)) {
				l.m_listener.removed(e);
			}
		}
	}

	private static class MyListener
	{
		public ViewMemberUpdateListener m_listener = null;

		MyListener(ViewMemberUpdateListener listener)
		{
			m_listener = listener;
		}

		/**
		 * Drops only events whose old and new members are both null, so every other event reaches
		 * every listener.
		 */
		public boolean isListener(ViewMemberUpdateEvent e)
		{
			if (null != e.getNewViewMember())
			{
				return true;
			}

			if (null != e.getOldViewMember())
			{
				return true;
			}

			return false;
		}
	}

	private Vector m_listeners = new Vector();
}
