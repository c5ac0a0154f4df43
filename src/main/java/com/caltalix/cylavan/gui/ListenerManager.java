package com.caltalix.cylavan.gui;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages listeners insulating developers from the need to
 * manage the listener list and event firing.
 */

public abstract class ListenerManager
{
	Vector m_listeners;
	/**
	 * The default constructor allocates the listener list.
	 */
	public ListenerManager()
	{
		this.m_listeners = new Vector();
	}
	/**
	 * The add method allows a listener of any type to be added to the list.
	 * Duplicates are not allowed.
	 * Down casting in the notifyListener method is needed.
	 */
	public void add(Object l)
	{
		if (l == null)
			return;
		synchronized (this.m_listeners)
		{
			if (!this.m_listeners.contains(l))
			{
				this.m_listeners.addElement(l);
			}
		}
	}
	/**
	 * The remove method allows a listener of any type to be removed.
	 */
	public void remove(Object l)
	{
		if (l == null)
			return;
		synchronized (this.m_listeners)
		{
			if (this.m_listeners.contains(l))
			{
				this.m_listeners.removeElement(l);
			}
		}
	}
	/**
	 * fire causes all listeners to be notified that an event has happened.
	 * @param data the data object to be passed into the listener
	 */
	public void fire(Object data)
	{
		Vector copy = null;
		synchronized (this.m_listeners)
		{
			copy = (Vector)this.m_listeners.clone();
		}
		Enumeration enums = copy.elements();
		while (enums.hasMoreElements())
		{
			Object l = enums.nextElement();
			this.notifyListener(l,data);
		}
	}
	/**
	 * The sub class implements the notifyListener method
	 * to do the actual event firing.
	 */
	public abstract void notifyListener(Object o, Object data);
}
