package com.caltalix.util;

import com.caltalix.cylavan._private_.notify.LocaleChangeListenerImpl;

import java.util.Hashtable;

/**
 * Support class for managing locale listeners. Listeners are registered
 * with the underlying implementation object, and change events are fired
 * through it.
 */

public class LocaleChangeSupport
{

	/*
	 * ------------------------------------------------------------------
	 * D A T A M E M B E R S
	 * ------------------------------------------------------------------
	 */

	protected com.borland.cylavan.impl.util.LocaleChangeSupport m_wrap = null;

	public com.borland.cylavan.impl.util.LocaleChangeSupport unwrap()
	{
		return m_wrap;
	}

	/**
	 * The adapter map starts empty here, so it only knows listeners added through this wrapper.
	 */
	private LocaleChangeSupport(com.borland.cylavan.impl.util.LocaleChangeSupport o)
	{
		m_wrap = o;
	}

	public static LocaleChangeSupport wrap(com.borland.cylavan.impl.util.LocaleChangeSupport o)
	{
		return o == null ? null : new LocaleChangeSupport(o);
	}

	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Creates a new instance with its own underlying implementation object.
	 */
	public LocaleChangeSupport()
	{
		m_wrap = new com.borland.cylavan.impl.util.LocaleChangeSupport();
	}

	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Adds a listener for locale change events.
	 * 
	 * @param l -
	 *            The locale change listener.
	 */

	public synchronized void addLocaleChangeListener(LocaleChangeListener l)
	{
		// A listener is registered once, so it receives each event once. Synchronizing keeps the
		// map and the implementation's registrations in step.
		if (m_listeners.containsKey(l))
			return; // already listening for this guy

		// The adapter is stored so that removal can hand the implementation the same object it
		// registered.
		LocaleChangeListenerImpl registeredListener = new LocaleChangeListenerImpl(l);
		m_listeners.put(l, registeredListener);
		this.unwrap().addLocaleChangeListener(registeredListener);
		return;
	}

	/**
	 * Removes a listener of locale changes.
	 * 
	 * @param l -
	 *            The listener to be removed.
	 */

	public synchronized void removeLocaleChangeListener(LocaleChangeListener l)
	{
		LocaleChangeListenerImpl registeredListener = null;
		// For a listener that was never added, registeredListener stays null and null is passed to
		// the implementation.
		if (m_listeners.containsKey(l))
		{
			registeredListener = (LocaleChangeListenerImpl) m_listeners.remove(l);
		}
		this.unwrap().removeLocaleChangeListener(registeredListener);
		return;
	}

	/**
	 * Fires a change event to the repository of currently active listeners.
	 * 
	 * @param event -
	 *            The LocaleChangeEvent with the encapsulated new locale.
	 */

	public void fireLocaleChange(LocaleChangeEvent event)
	{
		// A null event is forwarded as null rather than rejected here.
		this.unwrap().fireLocaleChange((event == null) ? null : event.unwrap());
	}

	/**
	 * @return Whether object is equal to this object.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof LocaleChangeSupport)
			return this.unwrap().equals(((LocaleChangeSupport) obj).unwrap());
		return false;
	}

	public int hashCode()
	{
		return this.unwrap().hashCode();
	}

	/**
	 * Current list of locale change listeners passed in.
	 */
	private Hashtable m_listeners = new Hashtable();
}
