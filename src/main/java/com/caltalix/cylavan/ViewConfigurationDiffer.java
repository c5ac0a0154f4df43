/*
 * Wraps the impl differ that compares two view configurations of a view, and keeps the bookkeeping
 * for the folder and item listeners registered with it. Each public listener is paired with an
 * adapter from the notify package. m_listeners maps a Type to a Hashtable of listener to adapter,
 * so the same adapter can be handed back for removal and duplicates are skipped. Folder listeners
 * are filed under the server's Folder type, and item listeners under the Type the caller gives.
 * Register listeners and required properties, then call compare; close releases the wrapped
 * differ.
 */
package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl;

import java.util.Hashtable;

public class ViewConfigurationDiffer
{

	protected com.borland.cylavan.impl.ViewConfigurationDiffer m_wrap = null;


	public com.borland.cylavan.impl.ViewConfigurationDiffer unwrap()
	{
		return m_wrap;
	}


	/**
	 * Used only by wrap; m_view stays null here, and the folder listener methods read the server
	 * from m_view.
	 */
	private ViewConfigurationDiffer(com.borland.cylavan.impl.ViewConfigurationDiffer wobj)
	{
		m_wrap = wobj;
		m_listeners = new Hashtable();
	}


	public static ViewConfigurationDiffer wrap(com.borland.cylavan.impl.ViewConfigurationDiffer wobj)
	{
		try {
			return (wobj != null) ? new ViewConfigurationDiffer(wobj) : null;
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	/**
	 * Creates a fresh impl differ for the view's unwrapVw form; a null view is passed down as
	 * null.
	 */
	public ViewConfigurationDiffer(
		View view)
	{
		try {
			m_listeners = new Hashtable();
			m_view = view;
			m_wrap = new com.borland.cylavan.impl.ViewConfigurationDiffer
				((view != null) ? view.unwrapVw() : null
			);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}


	/**
	 * Synchronized with the other listener methods and compare, so the map and the wrapped
	 * registrations change together; adding the same listener twice leaves one adapter registered.
	 */
	public synchronized void addFolderUpdateListener(
		FolderUpdateListener listener)
	{
		try {
			Server server = m_view.getServer();
			m_view.getServer().getTypeNames();
			Type ftype= server.typeForName("Folder");
			if (!m_listeners.containsKey(ftype))
			{
				m_listeners.put(ftype, new Hashtable());
			}
			Hashtable h = (Hashtable) m_listeners.get(ftype);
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
			// The adapter removed from the map is the same object given to the wrapped add call,
			// which lets the wrapped side find it.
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
			// Hashtable rejects null keys, so a null type or listener throws NullPointerException,
			// which the catch passes through Server.wrap.
			if (!m_listeners.containsKey(type))
			{
				m_listeners.put(type, new Hashtable());
			}
			Hashtable h = (Hashtable) m_listeners.get(type);
			if (! h.containsKey(listener))
			{
				h.put(listener, new com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl(listener));
			}
			else
			{
				return;
			}
			unwrap().addItemUpdateListener(
				(ItemUpdateListenerImpl) h.get(listener), 
				(type != null) ? type.unwrap() : null);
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
			// The name is resolved to a Property through the type before the wrapped call, so the
			// type must be non-null.
			Property property= type.propertyForName(propertyName);
			unwrap().addRequiredProperty(
				(type != null) ? type.unwrap() : null,
				property.unwrap());
		} catch (RuntimeException e) {
				throw Server.wrap(e);
		}

	}


	public void addRequiredPropertyNames(
		Type type,
		String[] propertyNames)
	{
		try {
			Property[] properties= type.propertiesForNames(propertyNames);
			unwrap().addRequiredProperties(
				(type != null) ? type.unwrap() : null,
				Property.unwrap(properties));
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


	public synchronized void compare(
		ViewConfiguration config1,
		ViewConfiguration config2)
	{
		try {
			unwrap().compare(
				(config1 != null) ? config1.unwrap() : null,
				(config2 != null) ? config2.unwrap() : null
			);
		} catch(RuntimeException e) {
			throw Server.wrap(e);
		}
	}

	/**
	 * Field initializers run before the constructor body, so these null defaults never overwrite
	 * the values the constructors assign.
	 */
	private Hashtable m_listeners = null;
	private View m_view = null;

	public boolean equals(Object obj)
	{
		try {
			if(!(obj instanceof ViewConfigurationDiffer))
				return false;

			return unwrap().equals(((ViewConfigurationDiffer)obj).unwrap());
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


	/**
	 * Runtime failures from close propagate as thrown, without Server.wrap.
	 */
	public void close()
	{
		unwrap().close();
	}
}
