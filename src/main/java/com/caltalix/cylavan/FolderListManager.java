/*
 * Client-side handle for an impl folder list manager, controlling which folders of a view are
 * included. It is built from a view, from another manager, or by wrap. Include, exclude, clear,
 * query, refresh and discard calls all forward to the impl manager, with Folder arguments
 * unwrapped and results rewrapped. Listener registration keeps two Hashtables from each client
 * listener to the impl adapter made for it, so that removal hands the impl manager the same
 * adapter object it was given. Each public method passes any RuntimeException through Server.wrap.
 */
package com.caltalix.cylavan;

import com.caltalix.cylavan._private_.notify.FolderListenerImpl;
import com.caltalix.cylavan._private_.notify.FolderTreeListenerImpl;
import com.caltalix.cylavan._private_.notify.FolderUpdateListenerImpl;

import java.util.Hashtable;

public class FolderListManager
{
	// We implement the "cloaked twin" pattern with this class:
	protected com.borland.cylavan.impl.FolderListManager m_wrap = null;
	
	public com.borland.cylavan.impl.FolderListManager unwrap()
		{
		return m_wrap;
		}
	
	private FolderListManager(com.borland.cylavan.impl.FolderListManager wrap)
		{
		m_wrap = wrap;
		}
	
	public static FolderListManager wrap(com.borland.cylavan.impl.FolderListManager wrap)
		{
		try
			{
			// A null impl manager maps to null, not to a wrapper around nothing.
			if (wrap == null)
				return null;
			
			return new FolderListManager(wrap);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	/**
	 * A null view is passed on as null to the impl constructor rather than rejected here.
	 */
	public FolderListManager(View view)
		{
		try
			{
			m_wrap = new com.borland.cylavan.impl.FolderListManager(view == null ? null : view.unwrapVw());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	
	/**
	 * Only the impl state comes from model; the listener maps are field initializers, so the new
	 * manager starts with no client listeners registered.
	 */
	public FolderListManager(FolderListManager model)
		{
		try
			{
			m_wrap = new com.borland.cylavan.impl.FolderListManager(model == null ? null : model.unwrap());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public View getView()
		{
		try
			{
			return View.wrap(unwrap().getView());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public void includeFolder( Folder folder )
		{
		try
			{
			unwrap().includeFolder(folder == null ? null : folder.unwrapFldr());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public void includeFolders( Folder folder, int descendants )
		{
		try
			{
			unwrap().includeFolders(folder == null ? null : folder.unwrapFldr(), descendants);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public void includeFolders( Folder folder, int descendants, int maxMonitorsAllowed )
		{
		try
			{
			unwrap().includeFolders(folder == null ? null : folder.unwrapFldr(), descendants, maxMonitorsAllowed);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public void excludeFolder( Folder folder )
		{
		try
			{
			unwrap().excludeFolder(folder == null ? null : folder.unwrapFldr());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public void excludeFolders( Folder folder, int descendants )
		{
		try
			{
			unwrap().excludeFolders(folder == null ? null : folder.unwrapFldr(), descendants);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public void excludeFolders( Folder folder, int descendants, int maxMonitorsAllowed )
		{
		try
			{
			unwrap().excludeFolders(folder == null ? null : folder.unwrapFldr(), descendants, maxMonitorsAllowed);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public void clear()
		{
		try
			{
			unwrap().clear();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public int getFolderID( Folder folder )
		{
		try
			{
			return unwrap().getFolderID(folder == null ? null : folder.unwrapFldr());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public Folder[] getFolders()
		{
		try
			{
			return Folder.wrap(unwrap().getFolders());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public boolean isFolderIncluded( Folder folder )
		{
		try
			{
			return unwrap().isFolderIncluded(folder == null ? null : folder.unwrapFldr());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	
	public void refresh()
		{
		try
			{
			unwrap().refresh();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public boolean isRefreshRequired()
		{
		try
			{
			return unwrap().isRefreshRequired();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	
	public void discard()
		{
		try
			{
			unwrap().discard();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	// Maps each client listener to its impl-side counterpart so that it can be removed later.
	private Hashtable m_listeners = new Hashtable();
	
	// Maps each client update listener to its impl-side counterpart, apart from folder listeners.
	private Hashtable m_updateListeners = new Hashtable();
	
	public void addFolderListener( IFolderListener listener )
		{
		try
			{
			// Hashtable throws NullPointerException on a null key, so a null listener fails here
			// and leaves through Server.wrap. A listener that is already registered is ignored,
			// which keeps one adapter per listener.
			if (m_listeners.containsKey( listener ))
				return;
			
			com.borland.cylavan.impl.IFolderListener implListener = null;
			
			// A FolderListener gets a FolderListenerImpl adapter; any other IFolderListener is
			// treated as a tree listener and gets a FolderTreeListenerImpl.
			if (listener instanceof FolderListener)
				implListener = new FolderListenerImpl(listener);
			else
				implListener = new FolderTreeListenerImpl(listener);
			
			// The adapter is recorded before the impl registration because removeFolderListener
			// can find it only through this map.
			m_listeners.put(listener, implListener);
			
			unwrap().addFolderListener(implListener);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public void removeFolderListener( IFolderListener listener )
		{
		try
			{
			com.borland.cylavan.impl.IFolderListener implListener = null;
			
			// For a listener that was never added, or was already removed, implListener stays
			// null, and null is what the impl manager receives.
			if (m_listeners.containsKey( listener ))
				implListener = (com.borland.cylavan.impl.IFolderListener)m_listeners.remove( listener );

			unwrap().removeFolderListener(implListener);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public void addFolderUpdateListener( FolderUpdateListener listener )
		{
		try
			{
			// Update listeners have their own map, so an object also added as a folder listener is
			// still registered here.
			if (m_updateListeners.containsKey( listener ))
				return;
			
			// Each update listener gets its own adapter, stored so that removeFolderUpdateListener
			// can pass back the same instance.
			FolderUpdateListenerImpl implListener = new FolderUpdateListenerImpl(listener);
			
			m_updateListeners.put(listener, implListener);
			
			unwrap().addFolderUpdateListener(implListener);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}

	public void removeFolderUpdateListener( FolderUpdateListener listener )
		{
		try
			{
			FolderUpdateListenerImpl implListener = null;
			
			// As with folder listeners, an unknown listener leads to null being passed on.
			if (m_updateListeners.containsKey( listener ))
				implListener = (FolderUpdateListenerImpl)m_updateListeners.remove( listener );
			
			unwrap().removeFolderUpdateListener(implListener);
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}


	public boolean equals(Object o)
		{
		try
			{
			if (!(o instanceof FolderListManager))
				return false;
			
			// Equality and hashCode both come from the impl objects, so two wrappers of one impl
			// manager are equal and hash alike.
			return unwrap().equals(((FolderListManager)o).unwrap());
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	public int hashCode()
		{
		try
			{
			return unwrap().hashCode();
			}
		catch (RuntimeException e)
			{
			throw Server.wrap(e);
			}
		}
	
	}
