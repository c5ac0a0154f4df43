/*
 * Wraps the impl polling agent for a view, created with a starting OLEDate, and keeps its listener
 * bookkeeping. m_listeners maps a Type to a Hashtable of public listener to notify-package
 * adapter. Folder listeners are filed under the server's Folder type, and item listeners under the
 * caller's Type. Listener changes and refresh are synchronized on the agent, so a refresh never
 * overlaps a registration change; close releases the wrapped agent.
 */
package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.util.OLEDate;

import java.util.Hashtable;

public class ViewPollingAgent
{

	protected com.borland.cylavan.impl.ViewPollingAgent m_wrap = null;


	public com.borland.cylavan.impl.ViewPollingAgent unwrap()
	{
		return m_wrap;
	}


	private ViewPollingAgent(com.borland.cylavan.impl.ViewPollingAgent wobj)
	{
		m_wrap = wobj;
		m_listeners = new Hashtable();
	}


	public static ViewPollingAgent wrap(com.borland.cylavan.impl.ViewPollingAgent wobj)
	{
		try {
			return (wobj != null) ? new ViewPollingAgent(wobj) : null;
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	/**
	 * Either argument may be null and is passed to the impl constructor as null; only this
	 * constructor sets m_view, which the folder listener methods need.
	 */
	public ViewPollingAgent(
		View view,
		OLEDate time)
	{
		try {
			m_listeners = new Hashtable();
			m_view = view;
			m_wrap = new com.borland.cylavan.impl.ViewPollingAgent
				((view != null) ? view.unwrapVw() : null,
				(time != null) ? time.unwrap() : null
			);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public synchronized void addFolderUpdateListener(
		FolderUpdateListener listener)
	{
		try {
			Server server = m_view.getServer();
			m_view.getServer().getTypeNames();
			// The Folder type is looked up on every call, so add and remove reach the same inner
			// table only while the server returns equal Type objects.
			Type ftype= server.typeForName("Folder");
			if (!m_listeners.containsKey(ftype))
			{
				m_listeners.put(ftype, new Hashtable());
			}
			Hashtable h = (Hashtable) m_listeners.get(ftype);
			// A listener already in the table returns early, so adding it twice registers one
			// adapter and a single removal undoes it.
			if (h.containsKey(listener))
			{
				return;
			}
			FolderUpdateListenerImpl impl = new com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl(listener);
			h.put(listener, impl);
			unwrap().addFolderUpdateListener(impl);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public synchronized void removeFolderUpdateListener(
		FolderUpdateListener listener)
	{
		try {
			FolderUpdateListenerImpl impl = null;
			Server server = m_view.getServer();
			m_view.getServer().getTypeNames();
			Type ftype= server.typeForName("Folder");
			if (!m_listeners.containsKey(ftype))
			{
				return;
			}
			Hashtable h = (Hashtable) m_listeners.get(ftype);
			if (!h.containsKey(listener))
			{
				return;
			}
			impl = (FolderUpdateListenerImpl) h.remove(listener);
			unwrap().removeFolderUpdateListener( impl );
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public synchronized void addItemUpdateListener(
		ItemUpdateListener listener,
		Type type)
	{
		try {
			ItemUpdateListenerImpl impl = null;
			
			if (!m_listeners.containsKey(type))
			{
				m_listeners.put(type, new Hashtable<ItemUpdateListener, ItemUpdateListenerImpl>());
			}
			Hashtable h = (Hashtable) m_listeners.get(type);
			if (! h.containsKey(listener))
			{
				impl = new com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl(listener);
				h.put(listener, impl);
			}
			else
			{
				return;
			}
			// impl is non-null here because the early return covers the already-registered case.
			unwrap().addItemUpdateListener(impl
				, (type != null) ? type.unwrap() : null);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public synchronized void removeItemUpdateListener(
		ItemUpdateListener listener,
		Type type)
	{
		try {
			ItemUpdateListenerImpl impl = null;
			if (!m_listeners.containsKey(type))
			{
				return;
			}
			Hashtable h = (Hashtable) m_listeners.get(type);
			if (!h.containsKey(listener))
			{
				return;
			}
			// Removing the entry and passing the stored adapter keeps the map and the wrapped
			// registrations in step; an unknown listener or type returns without touching the
			// wrapped agent.
			impl = (ItemUpdateListenerImpl) h.remove(listener);
			unwrap().removeItemUpdateListener(
				impl,
				(type != null) ? type.unwrap() : null
			);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public void addRequiredPropertyName(
		Type type,
		String propertyName)
	{
		try {
			Property p= type.propertyForName(propertyName);
			unwrap().addRequiredProperty(
				(type != null) ? type.unwrap() : null,
				p.unwrap());
		} catch (RuntimeException e) {
				throw Server.wrap(e);
		}

	}


	public void addRequiredPropertyNames(
		Type type,
		String[] propertyNames)
	{
		try {
			// The names are resolved through the type, then Property.unwrap converts the array for
			// the impl call.
			Property props[]= type.propertiesForNames(propertyNames);
			unwrap().addRequiredProperties(
				(type != null) ? type.unwrap() : null,
				Property.unwrap(props));
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public void setAllPropertyNamesRequired(
		Type type)
	{
		try {
			unwrap().setAllPropertiesRequired(
				(type != null) ? type.unwrap() : null);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	/**
	 * The wrapped refresh result goes through OLEDate.wrap, and the lock keeps listener changes
	 * out while it runs.
	 */
	public synchronized OLEDate refresh()
	{
		try {
			return OLEDate.wrap(unwrap().refresh());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}
	private Hashtable m_listeners = null;
	private View m_view = null;

	public boolean equals(Object obj)
	{
		try {
			if(!(obj instanceof ViewPollingAgent))
				return false;

			return unwrap().equals(((ViewPollingAgent)obj).unwrap());
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public int hashCode()
	{
		try {
			return unwrap().hashCode();
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	public void close()
	{
		unwrap().close();
	}
}
