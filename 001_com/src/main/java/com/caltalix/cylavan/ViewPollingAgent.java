/*
 * Wraps an implementation polling agent, built for a view and a start date, and forwards listener
 * registration, property watch requests and refresh calls to it. Public listeners are wrapped in
 * FolderUpdateListenerImpl or ItemUpdateListenerImpl adapters, and m_listeners maps each listener
 * to its adapter so that removal can hand the same adapter back. Public members rethrow any
 * RuntimeException through Server.wrap. Each refresh call returns the implementation's result as
 * an OLEDate.
 */
package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl;
import com.caltalix.util.OLEDate;

import java.util.Hashtable;

/**
 * ViewPollingAgent can be used to monitor for changes to
 * folders and items in a view.<p>
 * 
 * Use refresh to pull in the changes made to items and folders in the view
 * and report them to the registered folder and item update listeners.
 * Adding the same listener more than once has no effect.<p>
 */
public class ViewPollingAgent
{
	protected com.borland.cylavan.impl.ViewPollingAgent m_wrap = null;
	public com.borland.cylavan.impl.ViewPollingAgent unwrap() { return m_wrap; }
	private ViewPollingAgent(com.borland.cylavan.impl.ViewPollingAgent wrap) { m_wrap = wrap; }
	public static ViewPollingAgent wrap(com.borland.cylavan.impl.ViewPollingAgent wrap)
	{
		// A null implementation gives a null wrapper rather than an empty one.
		try { return wrap == null ? null : new ViewPollingAgent(wrap); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public ViewPollingAgent(View vw, OLEDate dateSince)
	{
		try
		{
			m_wrap = new com.borland.cylavan.impl.ViewPollingAgent( (vw==null ? null : vw.unwrapVw()) , (dateSince==null ? null : dateSince.unwrap()) );
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	/**
	 * Folder and item listeners share this table, keyed by the public listener, so an object
	 * already added as one kind is skipped when it is added as the other.
	 */
	private Hashtable m_listeners = new Hashtable();
	public synchronized void addFolderUpdateListener(FolderUpdateListener listener)
	{
		try
		{
			// listener is NOT compatible with the underlying class so wrap it.
			if( m_listeners.containsKey(listener) )
				return;
			
			FolderUpdateListenerImpl wrap = new FolderUpdateListenerImpl(listener);
			// The adapter is stored before it is registered, so a later remove passes this exact
			// instance to the implementation.
			m_listeners.put(listener, wrap);
			
			unwrap().addFolderUpdateListener(wrap);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	public synchronized void removeFolderUpdateListener(FolderUpdateListener listener)
	{
		try
		{
			FolderUpdateListenerImpl wrap = null;
	
			// For a listener that was never added, wrap stays null and null is what gets passed
			// on.
			if( m_listeners.containsKey(listener) )
				wrap = (FolderUpdateListenerImpl)m_listeners.remove(listener);
	
			unwrap().removeFolderUpdateListener(wrap);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	public synchronized void addItemUpdateListener(ItemUpdateListener listener, Type itemType)
	{
		try
		{
			// listener is NOT compatible with the underlying class so wrap it.
			if( m_listeners.containsKey(listener) )
				return;
			
			ItemUpdateListenerImpl wrap = new ItemUpdateListenerImpl(listener);
			m_listeners.put(listener, wrap);
			
			// A null itemType is forwarded as null.
			unwrap().addItemUpdateListener(wrap, (itemType==null ? null : itemType.unwrap()));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	public synchronized void removeItemUpdateListener(ItemUpdateListener listener, Type itemType)
	{
		try
		{
			ItemUpdateListenerImpl wrap = null;
	
			if( m_listeners.containsKey(listener) )
				wrap = (ItemUpdateListenerImpl)m_listeners.remove(listener);
	
			unwrap().removeItemUpdateListener(wrap, (itemType==null ? null : itemType.unwrap()));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public void addRequiredPropertyName(Type itemType, String strProp)
	{
		try
		{
			// itemType must not be null, since it is dereferenced here to resolve the name before
			// the type is unwrapped.
			Property prop = itemType.propertyForName(strProp);
	
			unwrap().addRequiredProperty((itemType==null ? null : itemType.unwrap()), prop.unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public void addRequiredPropertyNames(Type itemType, String[] strPropNames)
	{
		try
		{
			// All names are resolved through itemType in one call, and the resulting array is
			// unwrapped as a whole.
			Property[] props = itemType.propertiesForNames(strPropNames);
			unwrap().addRequiredProperties((itemType==null ? null : itemType.unwrap()), Property.unwrap(props));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	public void setAllPropertyNamesRequired(Type itemType)
	{
		try
		{
			unwrap().setAllPropertiesRequired(itemType==null ? null : itemType.unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public synchronized OLEDate refresh()
	{
		try
		{
			// This method is synchronized on the agent, so a refresh cannot overlap a listener add
			// or remove made through this wrapper.
			return OLEDate.wrap(unwrap().refresh());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	public boolean equals(Object obj)
	{
		try
		{
			if( !(obj instanceof ViewPollingAgent) )
				return false;
			
			// Two wrappers around equal implementation agents are equal, and hashCode agrees
			// because it also delegates.
			return unwrap().equals(((ViewPollingAgent)obj).unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
}
