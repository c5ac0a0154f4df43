/*
 * Holds one shared, lazily created list of ItemsOperationListener objects and passes each pre,
 * post, sub-pre and sub-post event to the listeners in the order they were added. A
 * VetoOperationException from a pre hook ends the loop and reaches the caller, so later listeners
 * never see that event; any other Throwable from a listener is ignored and the loop goes on.
 */
package com.borland.cylavan.gui.model.action;

import java.util.Vector;

/**
 * This class manages listeners that get called on begin and end of each 
 * item in an operation.
 * 
 */
public class OperationListenerManager 
{
	private static OperationListenerManager m_singleton = null;
	private static final Object sync = new Object(); 

	private Vector m_itemListeners = null;
	
	private OperationListenerManager()
	{
	}

	/**
	 * Gets the ItemsOperationListener Manager.
	 */
	public static OperationListenerManager getManager() 
	{
		// The second check under the lock stops two threads that both saw null from each creating
		// a manager.
		if (m_singleton == null)
			synchronized(sync)
			{
				if (m_singleton == null)
					m_singleton = new OperationListenerManager();
			}
			
		return m_singleton;
	}

	/**
	 * Adds an ItemsOperationListener
	 */
	public void addItemsOperationListener(ItemsOperationListener listen)
	{
		if (m_itemListeners == null)
			m_itemListeners = new Vector();
		// Vector keeps duplicates, so a listener added twice is called twice per event;
		// removeElement drops only the first copy.
		m_itemListeners.addElement(listen);
	}

	/**
	 * Removes an ItemsOperationListener
	 */
	public void removeItemsOperationListener(ItemsOperationListener listen)
	{
		if (m_itemListeners == null)
			return;
		m_itemListeners.removeElement(listen);
	}

	/**
	 * Pre-Hook
	 */
	public void preHookItems(PreItemsOpEvent ev) throws VetoOperationException
	{
		if (m_itemListeners != null)
		{
			for (int i = 0; i < m_itemListeners.size(); i++)
			{
				ItemsOperationListener iol = (ItemsOperationListener)m_itemListeners.elementAt(i);
				try 
				{
					iol.preHook(ev);
				} 
				catch (VetoOperationException voe) 
				{
					// Rethrown here because the Throwable catch below would otherwise swallow the
					// veto.
					throw voe;
				} 
				catch (Throwable exc) 
				{
				}
			}
		}
	}

	/**
	 * Post-Hook
	 */
	public void postHookItems(PostItemsOpEvent ev)
	{
		if (m_itemListeners != null)
		{
			// Post hooks declare no veto, so every Throwable is dropped and all listeners are
			// reached.
			for (int i = 0; i < m_itemListeners.size(); i++)
			{
				ItemsOperationListener iol = (ItemsOperationListener)m_itemListeners.elementAt(i);
				try 
				{
					iol.postHook(ev);
				} 
				catch (Throwable exc) 
				{
				}
			}
		}
	}

	/**
	 * SubPre-Hook
	 */
	public void preSubHookItems(PreItemsOpEvent ev) throws VetoOperationException
	{
		if (m_itemListeners != null)
		{
			for (int i = 0; i < m_itemListeners.size(); i++)
			{
				ItemsOperationListener iol = (ItemsOperationListener)m_itemListeners.elementAt(i);
				try 
				{
					iol.preSubHook(ev);
				} 
				catch (VetoOperationException voe) 
				{
					throw voe;
				} 
				catch (Throwable exc) 
				{
				}
			}
		}
	}

	/**
	 * SubPost-Hook
	 */
	public void postSubHookItems(PostItemsOpEvent ev) 
	{
		if (m_itemListeners != null)
		{
			for (int i = 0; i < m_itemListeners.size(); i++)
			{
				ItemsOperationListener iol = (ItemsOperationListener)m_itemListeners.elementAt(i);
				try 
				{
					iol.postSubHook(ev);
				} 
				catch (Throwable exc) 
				{
				}
			}
		}
	}
	
}
