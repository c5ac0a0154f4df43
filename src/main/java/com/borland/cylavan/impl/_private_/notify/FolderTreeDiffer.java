package com.borland.cylavan.impl._private_.notify;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.FolderUpdateEvent;
import com.borland.cylavan.impl.FolderUpdateListener;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.FolderTreeEvent_Marshaler;
import com.borland.cylavan.impl._private_.PopulateItems;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class examines two segments of a folder tree snapshots and retuns the
 * difference between them as folder events delivered to the registered
 * <code>FolderUpdateListener</code> instances.
 */
public class FolderTreeDiffer
{
	/**
	 * Interface on a folder hierarchy as seen by the differ.
	 */
	public static interface Snapshot
	{
		public Folder getRootFolder();
		
		public Folder findFolder(int itemID);
	}
	
	/**
	 * Instances of <code>FolderUpdateListener</code> that listen for folder change events
	 * as they are calculated. These events are fired from within the method 
	 * <code>diffFolderTree()</code> and as so all change event listeners must complete
	 * their changes and return quickly.
	 */
	private Vector m_listeners = new Vector();

	/**
	 * boolean flag indicating whether folder change events are suppressed.
	 */
	private boolean m_bIgnoreChangeEvents = false;
	
	/**
	 * <code>true</code> to search the history of added and changed
	 * folders for intermediate events.
	 */
	private boolean m_bSearchHistory = true;


	/**
	 * When true, compareFolderVersions and onFolderMoved fire no change events; history replay in
	 * onFolderAdded still fires them while history search is on.
	 */
	public boolean getIgnoreChangeEvents()
	{
		return(m_bIgnoreChangeEvents);
	}

	/**
	 * @param bIgnoreChangeEvents
	 */
	public void setIgnoreChangeEvents(boolean bIgnoreChangeEvents)
	{
		m_bIgnoreChangeEvents = bIgnoreChangeEvents;
	}


	public boolean getSearchHistory()
	{
		return m_bSearchHistory;
	}

	/**
	 * @param bSearchHistory
	 */
	public void setSearchHistory(boolean bSearchHistory)
	{
		m_bSearchHistory = bSearchHistory;
	}

	/**
	 * Add an instance of <code>FolderUpdateListener</code>.
	 * @param listener The listener.
	 * @return <code>true</code> if this operation occurs on the first listener added,
	 *     otherwise, <code>false</code>.
	 */
	public synchronized boolean addListener(FolderUpdateListener listener)
	{
		m_listeners.addElement(listener);
		return(m_listeners.size() == 1);
	}
	
	/**
	 * Remove an instance of <code>FolderUpdateListener</code> .
	 * @param listener The listener.
	 * @return <code>true</code> if the operations occurs on the last listener,
	 *     otherwise, <code>false</code>.
	 */
	public synchronized boolean removeListener(FolderUpdateListener listener)
	{
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); )
		{
			FolderUpdateListener l = (FolderUpdateListener)e.nextElement();
			if (l == listener)
			{
				m_listeners.removeElement(l);
				return (m_listeners.size() == 0);
			}
		}

		return false;
	}

	/**
	 * Remove all of the listeners, if any.
	 * @return <code>true</code> if any listeners were removed
	 */
	public synchronized boolean removeAll()
	{
		boolean bRemovedOne = (m_listeners.size() > 0);
		m_listeners.setSize(0);
		return(bRemovedOne);
	}
	
	/**
	 * Invoked up a snapshot to be populated with all the properties required to 
	 * perform a differential comparison.
	 * @param folderTree
	 */
	protected void populate(Folder folderTree)
	{
		Vector propertyList = getRequiredProperties(folderTree.getServer());
		if (propertyList != null)
		{
			String[] props = new String[propertyList.size()];
			propertyList.copyInto(props);

			// A ServerException leaves the tree with whatever properties were already loaded.
			try
			{
				folderTree.getView().findFolder(-1);

				Vector nodeList = new Vector();
				FolderTreeEvent_Marshaler.flattenFolderTree(folderTree, nodeList, -1);

				PopulateItems pop = new PopulateItems(folderTree.getServer());
				pop.populateValues(nodeList, props, false);
			}
			catch (ServerException e) {}
		}
	}
	
	/**
	 * Invoked up a set of history item lists to be populated with all the properties 
	 * required to interpret changes to the item. Folders in a history list should
	 * be populate with the same set of properties as the tip.
	 * @param history
	 */
	protected void populate(Item[] history)
	{
		if (history.length > 0)
		{			
			// Server and type come from the first entry and apply to every revision; an empty
			// history populates nothing.
			Vector propertyList = getRequiredProperties(history[0].getServer());
			if (propertyList != null)
			{
				String[] props = new String[propertyList.size()];
				propertyList.copyInto(props);
				ItemList itemList = new ItemList();
				for (int i = 0; i < history.length; ++i)
				{
					itemList.addItem(history[i]);
				}
				
				itemList.populateNow(history[0].getType().propertiesForNames(props));
			}	
		}
	}

	/**
	 * Returns the vector of the names of properties thay must be populated in any
	 * snapshot being compared. 
	 * @param server
	 * @return
	 */
	protected Vector getRequiredProperties(Server server)
	{
		Vector vector = new Vector();
		
		// Name is always required; the history properties are skipped only when change events are
		// ignored and history search is off.
		vector.addElement("Name");
		
		// History properties
		if (!getIgnoreChangeEvents() || getSearchHistory())
		{
			vector.addElement("PathRevision");
			vector.addElement("RevisionNumber");
			vector.addElement("CreatedTime");
			vector.addElement("ModifiedTime");
		}

		return vector;		
	}
	
	protected void onBeginDiff(Snapshot before, Snapshot after)
	{
	}
	
	protected void onEndDiff(Snapshot before, Snapshot after)
	{
	}
	
	/**
	 * Invoke this method to return a cached snapshot of the views current
	 * folder tree. The client may need to cache a snapshot in order to compute
	 * differences against the most complete set of information possible. 
	 * <p/>
	 * There is potential for refreshing or deleting any of the folder objects 
	 * in the before snapshot and therefore these property values or folders must
	 * not be relied on. 
	 * <p/>
	 * Only the folder references returned from the <code>Snapshot.findFolder()</code> 
	 * method should ever be populated with properties in preparation for a diff of 
	 * two snapshots.
	 * @return A snapshot of the view.
	 */
	public Snapshot getSnapshot(Folder folder)
	{
		// Null-safe case
		if (folder == null)
		{
			return getEmptySnapshot();
		}
		
		// Everthing populated from here onward
		final Folder m_root = folder.copyFolderTree();
		populate(m_root);
		
		// Snapshot has strong references to the folders and an index of references
		final Hashtable m_folders = new Hashtable();
		saveFolders(m_root, m_folders);
		return new Snapshot()
		{
			private final Folder root = m_root;
			private final Hashtable folders = m_folders;

			public Folder getRootFolder()
			{
				return root;
			}

			public Folder findFolder(int itemID)
			{
				return (Folder)folders.get(new Integer(itemID));
			}
		};
	}


	/**
	 * Save all folders in an index, by item id. Index is used 
	 * when going from a cached snapshot back to a tree.
	 * @param folder
	 */
	private static void saveFolders(Folder folder, Hashtable m_folders)
	{
		// Parents are indexed before their children; a repeated item ID keeps the last folder put.
		m_folders.put(new Integer(folder.getItemID()), folder);
		Folder[] subFolders = folder.getSubFolders();
		for (int i = 0; i < subFolders.length; ++i)
		{
			saveFolders(subFolders[i], m_folders);
		}
	}

	/**
	 * Invoke this method to return a snapshot backed by the live folders of
	 * the view. Folders are looked up directly in the view rather than in a
	 * copied tree.
	 * This method does not refresh the views folders.
	 * @return A snapshot of the view's live folder tree.
	 */
	public Snapshot getTipSnapshot(Folder folder)
	{
		// Null-safe case
		// --------------------------------------------------
		if (folder == null)
		{
			return getEmptySnapshot();
		}
		
		// Everthing populated from here onward
		// --------------------------------------------------
		final View m_view = folder.getView();
		final Folder m_root = folder;
		populate(m_root);

		return new Snapshot()
		{
			private final Folder root = m_root;
			private final View view = m_view;
						
			public Folder getRootFolder()
			{
				return root;
			}

			public Folder findFolder(int itemID)
			{
				// Lookups go to the view's current folders, so results reflect the view at the
				// time findFolder is called.
				return view.findFolder(itemID);
			}
		};
	}

	/**
	 * Returns a snapshot with no folders.
	 * @return An empty snaphot.
	 */
	public static Snapshot getEmptySnapshot()
	{
		// A null root makes diffFolderTree treat the other side as wholly added or wholly removed.
		return new Snapshot()
		{
			public Folder getRootFolder()
			{
				return null;
			}

			public Folder findFolder(int itemID)
			{
				return null;
			}
		};
	}


	/**
	 * Invoke this method to determine changes made to a views folder tree. This method
	 * doesn't actually perform the refresh of the folder tree.
	 * @param before
	 * @param view2
	 */
	public void diffFolderTree(View before, View view2)
	{
		if (before == null)
		{
			Assert.nullArgument("View", "view1");
		}
		if (view2 == null)
		{
			Assert.nullArgument("View", "view2");
		}
		
		Snapshot before1 = getTipSnapshot(before.getRootFolder());
		Snapshot after2 = getTipSnapshot(view2.getRootFolder());
		diffFolderTree(before1, after2);
	}

	/**
	 * Invoke this method to examine how to folderTree changed to get from the before
	 * to the after argument.
	 * @param before
	 * @param after
	 */
	public void diffFolderTree(Snapshot before, Snapshot after)
	{
		if (before == null)
		{
			Assert.nullArgument("Snapshot", "before");
		}
		if (after == null)
		{
			Assert.nullArgument("Snapshot", "after");
		}
		
		Folder before1 = before.getRootFolder();
		Folder after2 = after.getRootFolder();

		onBeginDiff(before, after);

		// Both roots: root change, then removals, then adds and moves. Only after: root added
		// first, then its subtree walked. Only before: descendant removals fire before the root's
		// own. Neither: only the hooks run.
		if (before1 != null && after2 != null)
		{
			compareFolderVersions(before1, after2);
			diffFolderTreeImpl(after2, before, after);
		}
		else if (before1 == null && after2 != null)
		{
			onFolderAdded(after2);
			findAddedFolders(after2, before, after);
		}
		else if (after2 == null && before1 != null)
		{
			findRemovedFolders(before1.getItemID(), before, after);
			onFolderRemoved(before1);
		}
		onEndDiff(before, after);
	}

	/**
	 * Use this method to calculate difference in a live folder in the <code>after</code>
	 * folder tree. This method does not attempt to compare different versions (and 
	 * corresponding trees) of the same folder. For this functionality, use the two
	 * argument version of <code>diffFolderTree()</code> method.
	 * @param live
	 * @param before
	 * @param after
	 */
	public void diffFolderTree(Folder live, Snapshot before, Snapshot after)
	{
		if (live == null)
		{
			Assert.nullArgument("Folder");
		}
		if (before == null)
		{
			Assert.nullArgument("Snapshot", "before");
		}
		if (after == null)
		{
			Assert.nullArgument("Snapshot", "after");
		}

		onBeginDiff(before, after);
		diffFolderTreeImpl(live, before, after);
		onEndDiff(before, after);
	}

	/**
	 * Finds the folders removed below and added below the given folder.
	 * @param live
	 * @param before
	 * @param after
	 */
	private void diffFolderTreeImpl(Folder live, Snapshot before, Snapshot after)
	{		
		// Removals fire before additions and moves.
		findRemovedFolders(live.getItemID(), before, after);
		findAddedFolders(live, before, after);
	}

	/**
	 * Fires remove events, depth first, for every subfolder of the given
	 * <code>before</code> folder that no longer exists in <code>after</code>.
	 * @param beforeID
	 * @param before
	 * @param after
	 */
	private void findRemovedFolders(int beforeID, Snapshot before, Snapshot after)
	{
		// Anything in the before tree not in the after tree removed
		Folder beforeFolder = before.findFolder(beforeID);
		if (beforeFolder != null)
		{
			Folder[] subFolders = beforeFolder.getSubFolders();
			for (int i = 0; i < subFolders.length; ++i)
			{
				Folder s = subFolders[i];
				int subItemID = s.getItemID();
				// Recursion comes before the check, so the deepest removed folders are reported
				// first; it also descends into surviving folders to catch removals below them.
				findRemovedFolders(subItemID, before, after);
				// Removal is decided by item ID alone, so a folder moved elsewhere in the tree is
				// not reported as removed.
				Folder afterFolder = after.findFolder(subItemID);
				if (afterFolder == null)
				{
					onFolderRemoved(s);
				}
			}
		}
	}


	/**
	 * Walks the subfolders of the given <code>after</code> folder and fires add,
	 * move and change events against the <code>before</code> snapshot.
	 * @param afterFolder
	 * @param before
	 * @param after
	 */
	private void findAddedFolders(Folder afterFolder, Snapshot before, Snapshot after)
	{
		// Anything in the after tree not in the before tree added
		int afterItemID = afterFolder.getItemID();
		Folder[] subFolders = afterFolder.getSubFolders();
		for (int i = 0; i < subFolders.length; ++i)
		{
			Folder s = subFolders[i];
			
			// Compare this folder's versions before descending into its sub-nodes
			Folder beforeFolder = before.findFolder(s.getItemID());
			if (beforeFolder != null)
			{
				// Detect operations involving MOVE
				Folder prevParent = beforeFolder.getParentFolder();
				// Moved when its before-parent is missing, as for a former root, or has a
				// different item ID than the folder it now sits under. The move event fires before
				// the version comparison.
				if ( prevParent == null ||
					 prevParent.getItemID() != afterItemID)
				{
					onFolderMoved(beforeFolder, s);
					if (s.getViewVersion() <= beforeFolder.getViewVersion())
					{
						compareFolderVersions(beforeFolder, s);
					}
				}
				else
				{
					compareFolderVersions(beforeFolder, s);
				}
			}
			else
			{
				// Fired before descending, so a parent's add precedes its children's.
				onFolderAdded(s);
			}

			// Detect operations involving ADD and CHANGE
			findAddedFolders(s, before, after);
		}
	}


	/**
	 * Fires a change event when both arguments are the same folder (same ItemID)
	 * with different view versions, unless change events are ignored.
	 * @param beforeFolder
	 * @param afterFolder
	 */
	private void compareFolderVersions(Folder beforeFolder, Folder afterFolder)
	{
		// Folders with different item IDs, such as two unrelated roots, never produce a change
		// event.
		if (!getIgnoreChangeEvents() && beforeFolder.getItemID() == afterFolder.getItemID())
		{
			if (beforeFolder.getViewVersion() != afterFolder.getViewVersion())
			{
				onFolderChanged(beforeFolder, afterFolder);
			}
		}
	}


	//
	// Raise coalescing events
	// -----------------------------------------------------
	
	private void onFolderAdded(Folder folder)
	{
		// Without history search, at version 1, or when getHistory fails or returns null, one add
		// event for the folder itself is fired.
		if (getSearchHistory() && folder.getViewVersion() > 1)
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
				// Revisions get the same properties as the tip before any event carries them.
				populate(history);

				// Fire the previous change events
				// ------------------------------------------
				int count = history.length - 1, i = 0;
				// history[length - 1] is the oldest revision; with A (oldest), B, C this fires
				// add(A), change(A, B), change(B, C).
				Folder next = (Folder)history[i = count];
				fireFolderAdded(next);
				
				for (; --i >= 0; )
				{
					Folder prev = (Folder)history[i];
					fireFolderChanged(next, prev);
					next = prev;
				}
				return;
			}
		}
		fireFolderAdded(folder);
	}
	
	private void fireFolderAdded(Folder folder)
	{
		// Add events carry no old folder; removal events carry no new folder.
		FolderUpdateEvent evt = new FolderUpdateEvent(null, folder);
		
		FolderUpdateListener l;
		// Every listener receives every event; there is no scope filter here.
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); )
		{
			l = (FolderUpdateListener)e.nextElement();
			l.folderAdded(evt);
		}
	}
	
	private void onFolderMoved(Folder oldItem, Folder newItem)
	{
		// A version increase during a move fires change events before the move event.
		if (!getIgnoreChangeEvents() && newItem.getViewVersion() > oldItem.getViewVersion())
			onFolderChanged(oldItem, newItem);

		fireFolderMoved(oldItem, newItem);
	}
	
	private void fireFolderMoved(Folder oldItem, Folder newItem)
	{
		FolderUpdateEvent evt = new FolderUpdateEvent(oldItem, newItem);
		
		FolderUpdateListener l;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); )
		{
			l = (FolderUpdateListener)e.nextElement();
			l.folderMoved(evt);
		}
	}
	

	private void onFolderChanged(Folder before, Folder after)
	{
		if (getSearchHistory())
		{
			int beforeVers = before.getViewVersion();
			int afterVers = after.getViewVersion();
			// Only a gap of more than one version searches history. A step of one, or any step
			// with history search off, fires a single change from before to after.
			if (afterVers > beforeVers + 1)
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
					populate(history);
	
					// Fire the previous change events
					// ------------------------------------------
					int count = history.length - 1, i = 0;
					Folder next = (Folder)history[i = count];
					// Example: before at 2, after at 5, revisions 1 to 5: revisions 1 and 2 fire
					// nothing, then 2→3, 3→4 and 4→5 fire and the loop stops at 5. Each event
					// carries the older revision first.
					for (; i >= 0; --i)
					{
						Folder prev = (Folder)history[i];
						int vers = prev.getViewVersion();
						if (vers > beforeVers)
						{
							fireFolderChanged(next, prev);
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
		}
		fireFolderChanged(before, after);
	}

	
	private void fireFolderChanged(Folder oldItem, Folder newItem)
	{
		FolderUpdateEvent evt = new FolderUpdateEvent(oldItem, newItem);
		
		FolderUpdateListener l;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); )
		{
			l = (FolderUpdateListener)e.nextElement();
			l.folderChanged(evt);
		}
	}
	
	private void onFolderRemoved(Folder folder)
	{
		if (getSearchHistory())
		{
		}
		fireFolderRemoved(folder);
	}

	private void fireFolderRemoved(Folder folder)
	{
		FolderUpdateEvent evt = new FolderUpdateEvent(folder, null);

		FolderUpdateListener l;
		for (Enumeration e = m_listeners.elements(); e.hasMoreElements(); )
		{
			l = (FolderUpdateListener)e.nextElement();
			l.folderRemoved(evt);
		}
	}


}
