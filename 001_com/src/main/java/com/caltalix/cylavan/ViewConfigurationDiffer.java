package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl;
import com.caltalix.cylavan._private_.notify.ItemUpdateListenerImpl;

import java.util.Hashtable;

/**
 * ViewConfigurationDiffer is a helper class used to detect changes between
 * two view configurations for the purpose of firing update events.
 */
public class ViewConfigurationDiffer
{
	protected com.borland.cylavan.impl.ViewConfigurationDiffer m_wrap = null;
	public com.borland.cylavan.impl.ViewConfigurationDiffer unwrap() { return m_wrap; }
	/**
	 * Used by wrap(), which never passes null.
	 */
	private ViewConfigurationDiffer(com.borland.cylavan.impl.ViewConfigurationDiffer wrap) { m_wrap = wrap; }
	public static ViewConfigurationDiffer wrap(com.borland.cylavan.impl.ViewConfigurationDiffer wrap)
	{
		try { return wrap == null ? null : new ViewConfigurationDiffer(wrap); }
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Create a new ViewConfigurationDiffer object.
	 * @param view View
	 */
	public ViewConfigurationDiffer(View view)
	{
		try
		{
			// A null view is passed on as null, and the underlying differ decides what that means.
			m_wrap = new com.borland.cylavan.impl.ViewConfigurationDiffer(view==null ? null : view.unwrapVw());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Maps each caller's listener to the adapter registered on the underlying differ. Removal must
	 * pass that same adapter instance, which is why it is kept here. Folder and item listeners
	 * share this table, so one object is registered as at most one of the two kinds.
	 */
	private Hashtable m_listeners = new Hashtable();

	/**
	 * Add a FolderUpdateListener to this differ that will receive
	 * notification when it detects a change to a folder in the view.<p>
	 * 
	 * Note that there is no need to add the same listener multiple times. Only
	 * the first add will register the listener. Subsequent adds are ignored.<p>
	 * 
	 * @param listener FolderUpdateListener.
	 */
	public synchronized void addFolderUpdateListener(FolderUpdateListener listener)
	{
		try
		{
			// listener is NOT compatible with the underlying class so wrap it.
			if( m_listeners.containsKey(listener) )
				return;
			
			// The adapter is recorded before registering, so a later remove finds this exact
			// instance.
			FolderUpdateListenerImpl wrap = new FolderUpdateListenerImpl(listener);
			m_listeners.put(listener, wrap);
			
			unwrap().addFolderUpdateListener(wrap);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Remove a FolderUpdateListener routine from the differ.<p>
	 * 
	 * @param listener FolderUpdateListener.
	 */
	public synchronized void removeFolderUpdateListener(FolderUpdateListener listener)
	{
		try
		{
			FolderUpdateListenerImpl wrap = null;

			if( m_listeners.containsKey(listener) )
				wrap = (FolderUpdateListenerImpl)m_listeners.remove(listener);

			// A listener that was never added leaves wrap null, and that null is still passed on
			// to the underlying differ.
			unwrap().removeFolderUpdateListener(wrap);
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Add an ItemUpdateListener to this differ that will receive
	 * notification when it detects a change to an item in the view.<p>
	 * 
	 * The type parameter is optional and can be used to restrict the
	 * types of items the listener is notified about. To detect changes in
	 * all item types, pass null for type.<p>
	 *
	 * Note that there is no need to add the same listener multiple times. Only
	 * the first add will register the listener. Subsequent adds are ignored.<p>
	 * 
	 * @param listener ItemUpdateListener.
	 * @param type Type of items to report updates for. Can be null.
	 */
	public synchronized void addItemUpdateListener(ItemUpdateListener listener, Type type)
	{
		try
		{
			// listener is NOT compatible with the underlying class so wrap it.
			if( m_listeners.containsKey(listener) )
				return;
			
			ItemUpdateListenerImpl wrap = new ItemUpdateListenerImpl(listener);
			m_listeners.put(listener, wrap);
			
			// A null type is passed as null, which by this method's contract means all item types.
			unwrap().addItemUpdateListener(wrap, (type==null ? null : type.unwrap()));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Remove an ItemUpdateListener routine from the differ.<p>
	 * 
	 * The type parameter must match the value passed to add().<p>
	 *
	 * @param listener ItemUpdateListener.
	 * @param type Type of items to report updates for. Can be null.
	 */
	public synchronized void removeItemUpdateListener(ItemUpdateListener listener, Type type)
	{
		try
		{
			ItemUpdateListenerImpl wrap = null;

			if( m_listeners.containsKey(listener) )
				wrap = (ItemUpdateListenerImpl)m_listeners.remove(listener);
	
			// The type is not checked against the one given at add. It is passed on as given.
			unwrap().removeItemUpdateListener(wrap, (type==null ? null : type.unwrap()));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Requests that the indicated property be included in the differ's
	 * property watch list for the specified item type.
	 *
	 * These new properties are monitored when compare() is called
	 * in order to detect changes to the indicated property values.<p>
	 *
	 * @param type The item type the monitored property exists in.
	 * @param strProp The name of the property.
	 */
	public void addRequiredPropertyName(Type type, String strProp)
	{
		try
		{
			// type must be non-null, since propertyForName is called on it.
			Property prop = type.propertyForName(strProp);
	
			unwrap().addRequiredProperty(type==null ? null : type.unwrap(), prop.unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	/**
	 * Requests that the indicated properties be included in the differ's
	 * property watch list for the specified item type.
	 *
	 * These new properties are monitored when compare() is called
	 * in order to detect changes to the indicated property values.<p>
	 *
	 * @param type The item type the monitored property exists in.
	 * @param strPropNames Array of property names.
	 */
	public void addRequiredPropertyNames(Type type, String[] strPropNames)
	{
		try
		{
			// As above, type must be non-null, and each name is resolved against it.
			Property[] props = type.propertiesForNames(strPropNames);
			unwrap().addRequiredProperties(type==null ? null : type.unwrap(), Property.unwrap(props));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Requests that all properties be included in the differ's
	 * property watch list for the specified item type.<p>
	 *
	 * These new properties are monitored when compare() is called
	 * in order to detect changes to the indicated property values.<p>
	 *
	 * @param type The item type the monitored property exists in.
	 * @see #addRequiredPropertyName(Type, String)
	 */
	public void setAllPropertyNamesRequired(Type type)
	{
		try
		{
			// Unlike the two methods above, a null type is accepted here and passed on as null.
			unwrap().setAllPropertiesRequired(type==null ? null : type.unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Compares two view configurations to detect changes between them,
	 * reporting them to the registered listeners.<p>
	 *
	 * @param previousVw ViewConfiguration The previous view used as base for comparison.
	 * @param newVw ViewConfiguration The new view to compare against the base.
	 */
	public synchronized void compare(ViewConfiguration previousVw, ViewConfiguration newVw)
	{
		try
		{
			// Synchronized like the listener methods, so listeners cannot be added or removed
			// through this wrapper while a comparison runs and reports.
			unwrap().compare((previousVw==null ? null : previousVw.unwrap()), (newVw==null ? null : newVw.unwrap()));
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}

	/**
	 * Test this ViewConfigurationDiffer for equality with another.<p>
	 * 
	 * @param obj java.lang.Object Any object to compare with.
	 * 
	 * @return boolean true if and only if the argument is also a ViewConfigurationDiffer
	 *     instance whose underlying differ equals this one, false otherwise.
	 */
	public boolean equals(Object obj)
	{
		try
		{
			if( !(obj instanceof ViewConfigurationDiffer) )
				return false;
			
			// Equality and hashCode defer to the wrapped differ, which keeps the two consistent.
			return unwrap().equals(((ViewConfigurationDiffer)obj).unwrap());
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
	
	/**
	 * Returns the hashcode of the underlying differ.
	 * @return int
	 */
	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		}
		catch(RuntimeException e) { throw Server.wrap(e); }
	}
}
