package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderUpdateEvent;
import com.borland.cylavan.impl.FolderUpdateListener;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ServerException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>FolderEventHelper</code> class helps registers <code>FolderUpdateListener</code>
 * instances and deliver <code>FolderUpdateEvent</code>'s.
 *
 */
public class FolderEventHelper implements FolderUpdateListener
{
	/**
	 * The listener list.
	 */
	private Vector m_listeners = new Vector();

	/**
	 * Add an instance of <code>FolderUpdateListener</code>.
	 * @param listener The listener.
	 * @param scope Filter events by server/view/folder. May be <code>null</code>.
	 * @return <code>true</code> if this operation occurs on the first listener added,
	 *     otherwise, <code>false</code>.
	 */
	public synchronized boolean addListener(FolderUpdateListener listener, FolderEventScope scope)
	{
		return addListener(listener, scope, false);
	}

	/**
	 * Add an instance of <code>FolderUpdateListener</code>.
	 * @param listener The listener.
	 * @param scope Filter events by server/view/folder. May be <code>null</code>.
	 * @param bInternal If <code>true</code>, this listener is to not be exposed
	 *     to to the application.
	 * @return <code>true</code> if this operation occurs on the first listener added,
	 *     otherwise, <code>false</code>.
	 */
	public synchronized boolean addListener(FolderUpdateListener listener, FolderEventScope scope, boolean bInternal)
	{
		MyListener l = new MyListener(listener, scope, bInternal);
		if (!bInternal)
		{
			m_listeners.addElement(l);
		}
		else
		{
			// Internal listeners are kept together at the front of the list
			int i = 0, size = m_listeners.size();
			for (i = 0; i < size; ++i)
			{
				MyListener temp = (MyListener) m_listeners.elementAt(i);
				if (!temp.isInternal())
					break;
			}
			// i is the first non-internal entry, or size when all are internal. Firing walks the
			// list in order, so internal listeners hear each event before application listeners.
			m_listeners.insertElementAt(l, i);
		}
		// True only when the list was empty before this call.
		return(m_listeners.size() == 1);
	}

	/**
	 * Remove an instance of <code>FolderUpdateListener</code>.
	 * @param listener The listener.
	 * @param scope The scope, must match the scope specificed when
	 *     the FolderUpdateListener intance was registered.
	 * @return <code>true</code> if the operations occurs on the last listener,
	 *     otherwise, <code>false</code>.
	 */
	public synchronized boolean removeListener(FolderUpdateListener listener, FolderEventScope scope)
	{
		boolean bLastOne = false;
		if (m_listeners.size() == 0)
		{
			return(bLastOne);
		}

		Enumeration e = m_listeners.elements();
		for (; e.hasMoreElements(); )
		{
			MyListener l = (MyListener)e.nextElement();
			// Matches on listener identity and scope: both null, or both non-null and isEqualTo.
			// Only the first matching entry is removed.
			if (l.m_listener==listener && (scope==null)==(l.m_scope==null) && (scope==null ||
				scope.isEqualTo(l.m_scope)) )
			{
				m_listeners.removeElement(l);
				break;
			}
		}

		// True only when this call removed the final entry.
		if (m_listeners.size() == 0)
			bLastOne = true;
		return(bLastOne);
	}

	/**
	 * Remove all of the listeners, if any.
	 * @return <code>true</code> if any listeners were removed
	 */
	public synchronized boolean removeAll()
	{
		boolean bRemovedOne = false;
		if (m_listeners.size() > 0)
		{
			bRemovedOne = true;
			m_listeners.setSize(0);
		}
		return(bRemovedOne);
	}

	/**
	 * Fire FolderUpdateListener.folderAdded(). For a folder past its first
	 * version, its history is replayed as an add of the oldest revision
	 * followed by change events up to the newest.
	 * @param folder
	 */
	public void onFolderAdded(Folder folder)
	{
		// Version 1 has no earlier revisions to replay. If getHistory throws ServerException or
		// returns null, one add event for the given folder is fired instead.
		if (folder.getViewVersion() > 1)
		{
			Item[] history = null;
			try
			{
				history = folder.getHistory();
			}
			catch (ServerException e)
			{
			}

			if (history!=null)
			{
				// Fire the previous change events
				// ------------------------------------------
				int count = history.length - 1, i = 0;
				// history[length - 1] is the oldest revision and history[0] the newest. With
				// revisions A (oldest), B, C this fires add(A), then change(A, B), change(B, C);
				// each change event carries the older revision first.
				Folder next = (Folder)history[i = count];
				fireFolderAdded(new FolderUpdateEvent(null, next));
				
				for (; --i >= 0; )
				{
					Folder prev = (Folder)history[i];
					fireFolderChanged(new FolderUpdateEvent(next, prev));
					next = prev;
				}
				return;
			}
		}
		fireFolderAdded(new FolderUpdateEvent(null, folder));
	}

	/**
	 * Simple pass-through
	 * @param evt
	 */
	public void folderAdded(FolderUpdateEvent evt)
	{
		// These pass-throughs let this helper be registered with a FolderTreeDiffer and re-deliver
		// its events through the scope filters.
		fireFolderAdded(evt);
	}

	/**
	 * Fire FolderUpdateListener.folderAdded(...).
	 * @param evt
	 */
	private void fireFolderAdded(FolderUpdateEvent evt)
	{
		MyListener l;
		for (Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); )
		{
			l = (MyListener)e.nextElement();
			if (l.isListener(evt))
			{
				l.m_listener.folderAdded(evt);
			}
		}
	}

	/**
	 * When a folder has changed, fire the change event.
	 * @param before
	 * @param after
	 */
	public void onFolderChanged(Folder before, Folder after)
	{
		int beforeVers = before.getViewVersion();
		int afterVers = after.getViewVersion();
		// An unchanged view version fires nothing; a step of exactly one fires a single change
		// from before to after.
		if (afterVers == beforeVers)
		{
			return;
		}
		else if (afterVers > beforeVers + 1)
		{
			Item[] history = null;
			try
			{
				history = after.getHistory();
			}
			catch (ServerException e)
			{
			}

			if (history!=null)
			{
				// Fire the previous change events
				// ------------------------------------------
				int count = history.length - 1, i = 0;
				// Walks from the oldest revision upward, firing a change for each revision newer
				// than before and stopping at the first revision at or past after's version.
				// Example: before at 2, after at 5, revisions 1 to 5: events 2→3, 3→4, 4→5.
				Folder next = (Folder)history[i = count];
				for (; i >= 0; --i)
				{
					Folder prev = (Folder)history[i];
					int vers = prev.getViewVersion();
					if (vers > beforeVers)
					{
						fireFolderChanged(new FolderUpdateEvent(next, prev));
					}
					if (vers >= afterVers)
					{
						break;
					}
					next = prev;
				}
				return;
			}
		}
		fireFolderChanged(new FolderUpdateEvent(before, after));
	}

	/**
	 * Simple pass-through
	 * @param evt
	 */
	public void folderChanged(FolderUpdateEvent evt)
	{
		fireFolderChanged(evt);
	}

	/**
	 * Fire FolderUpdateListener.folderChanged(...)
	 * @param evt
	 */
	private void fireFolderChanged(FolderUpdateEvent evt)
	{
		MyListener l;
		for (Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); )
		{
			l = (MyListener)e.nextElement();
			if (l.isListener(evt))
			{
				l.m_listener.folderChanged(evt);
			}
		}
	}

	/**
	 * Forward to the onFolderChanged() processor, then fire an event too
	 * @param oldFolder
	 * @param newFolder
	 */
	public void onFolderMoved(Folder oldFolder, Folder newFolder)
	{
		// Change events for the move come before the move event.
		onFolderChanged(oldFolder, newFolder);
		fireFolderMoved(new FolderUpdateEvent(oldFolder, newFolder));
	}

	/**
	 * Simple pass-through
	 * @param evt
	 */
	public void folderMoved(FolderUpdateEvent evt)
	{
		fireFolderMoved(evt);
	}

	/**
	 * Fire FolderUpdateListener.folderMoved() 
	 * @param evt
	 */
	private void fireFolderMoved(FolderUpdateEvent evt)
	{
		MyListener l;
		for (Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); )
		{
			l = (MyListener)e.nextElement();
			if (l.isListener(evt))
			{
				l.m_listener.folderMoved(evt);
			}
		}
	}

	/**
	 * Fire remove events for all subfolders, depth first, then for the folder itself.
	 * @param folder
	 */
	public void onFolderRemoved(Folder folder)
	{
		// Depth first, so listeners hear of every descendant's removal before its ancestor's.
		Folder[] folderList = folder.getSubFolders();
		for (int i = 0; i < folderList.length; ++i)
		{
			Folder child = folderList[i];
			onFolderRemoved(child);
		}
		fireFolderRemoved(new FolderUpdateEvent(folder, null));
	}

	/**
	 * Simple pass-through
	 * @param evt
	 */
	public void folderRemoved(FolderUpdateEvent evt)
	{
		fireFolderRemoved(evt);
	}

	/**
	 * Fire FolderUpdateListener.folderRemoved(...)
	 * @param evt
	 */
	private void fireFolderRemoved(FolderUpdateEvent evt)
	{
		MyListener l;
		for (Enumeration e = ((Vector)m_listeners.clone()).elements(); e.hasMoreElements(); )
		{
			l = (MyListener)e.nextElement();
			if (l.isListener(evt))
			{
				l.m_listener.folderRemoved(evt);
			}
		}
	}

	/**
	 * We maintain our list of listeners in a vector of instances
	 * of the following class.
	 */
	private class MyListener
	{
		/**
		 * The listener and its scope.
		 */
		public FolderUpdateListener m_listener = null;
		public FolderEventScope m_scope = null;

		/**
		 * Flag indicating whether this listener should be shown to
		 * the user application or larger framework components.
		 */
		public boolean m_bInternal = false;

		/**
		 * Constructs the wrapper for the application's listener.
		 * @param listener
		 * @param scope
		 * @param bInternal
		 */
		MyListener(FolderUpdateListener listener, FolderEventScope scope, boolean bInternal)
		{
			super();
			m_listener = listener;
			m_scope = scope;
			m_bInternal = bInternal;
		}

		/**
		 * Returns <code>true</code> if the listener is allowed to 
		 * receive events from the specified object (Server/View/Folder)
		 * filtering turned on for this listener.
		 * @param evt The event.
		 * @return <code>true</code> if the listener is allowed to 
		 * receive events from the specified object (Server/View/Folder)
		 */
		public boolean isListener(FolderUpdateEvent evt)
		{
			// A null scope receives every event. Otherwise either folder being in scope is enough,
			// so a folder moved out of or removed from the scope still reaches the listener.
			if (m_scope == null)
				return true;

			if ( evt.getNewFolder() != null &&
				m_scope.isMyEvent(evt.getNewFolder()) )
				return true;

			if ( evt.getOldFolder() != null &&
				m_scope.isMyEvent(evt.getOldFolder()) )
				return true;

			return false;
		}

		/**
		 * Returns <code>true</code> if this listener is a "private" listener.
		 * @return <code>true</code> if this listener is a "private" listener.
		 */
		public boolean isInternal()
		{
			return m_bInternal;
		}
	}
}
