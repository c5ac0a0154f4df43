package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.FolderUpdateEvent;
import com.caltalix.cylavan.FolderUpdateListener;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ItemList;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.ServerException;
import com.caltalix.cylavan.View;
import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This object generates FolderTree events based on a pair of FolderTree snapshots. 
 */
public class FolderTreeDiffer
{
	/**
	 * Listeners are called in registration order, on the thread that runs the diff.
	 */
	private Vector m_listeners;
	private boolean m_bIgnoreChangeEvents;
	private boolean m_bSearchHistory;

//==============================================================================================
// Constructors
//==============================================================================================

	/** 
	 * Constructor
	 */
	public FolderTreeDiffer()
	{
		m_listeners = new Vector();
		m_bIgnoreChangeEvents = false;
		m_bSearchHistory = true;
	}

	/**
	 * By default, the differencing logic fires "FolderChanged" events when a
	 * difference in "version number" is detected. If a folder is merely
	 * moved, then IgnoreChangeEvents=ON causes the snapshot
	 * diff logic to fire only "FolderMoved" events. Otherwise, both "FolderMoved"
	 * and "FolderChanged" events will be generated.
	 * @return the value of the IgnoreChangeEvents property.
	 */
	public boolean getIgnoreChangeEvents()
	{
		return m_bIgnoreChangeEvents;
	}

	/**
	 * Sets the value of the IgnoreChangeEvents property.
	 * @param newValue set to TRUE to activate this optimization, FALSE 
	 *        to restore the default behavior.
	 */
	public void setIgnoreChangeEvents(boolean newValue)
	{
		m_bIgnoreChangeEvents = newValue;
	}

	/**
	 * By default, "FolderAdded" and "FolderChanged" events will include a
	 * true "history" of the events between each pair of snapshots. In some
	 * cases an application does not need this level of detail; it needs only
	 * to know that a folder has been "updated" since the previous refresh.
	 * @return the value of the SearchHistory property. 
	 */
	public boolean getSearchHistory()
	{
		return m_bSearchHistory;
	}

	/**
	 * Sets the value of the SearchHistory property.
	 * @param newValue FALSE causes only the most recent snapshot for each 
	 *        folder to be returned. Otherwise, "FolderAdded" and
	 *        "FolderChanged" events will include a complete "history".
	 */
	public void setSearchHistory(boolean newValue)
	{
		m_bSearchHistory = newValue;
	}

	/**
	 * Registers the specified FolderUpdate listener. It will receive
	 * folder update events when they occur.
	 * @param listener the listener to be added.
	 * @return true if the listener was added as the first listener.
	 */
	public synchronized boolean addListener(FolderUpdateListener listener)
	{
		m_listeners.addElement(listener);
		// True only when this add took the list from empty to one entry; the same listener may be
		// added more than once.
		return (m_listeners.size() == 1);
	}

	/**
	 * Unregisters the specified FolderUpdate listener. It will no longer
	 * receive any folder update events.
	 * @param listener the listener to remove.
	 * @return true if the listener was successfully removed, and it was
	 *     the final listener.
	 */
	public synchronized boolean removeListener(FolderUpdateListener listener)
	{
		// Matching is by identity (==), and only the first matching registration is removed.
		for (Enumeration enumListeners = m_listeners.elements(); enumListeners.hasMoreElements(); )
		{
			FolderUpdateListener candidate = (FolderUpdateListener)enumListeners.nextElement();
			if (candidate == listener)
			{
				m_listeners.removeElement(candidate);
				// True only when this removal emptied the list; a listener that is not found
				// returns false even if the list is empty.
				return (m_listeners.size() == 0);
			}
		}
		return false;
	}

	/**
	 * Removes all listeners.
	 * @return true if one or more listeners was successfully removed.
	 */
	public synchronized  boolean removeAll()
	{
		boolean bRetVal = m_listeners.size() > 0;
		// Clears the list in place.
		m_listeners.setSize(0);
		return bRetVal;
	}

//==============================================================================================
// Helpers
//==============================================================================================

	/**
	 * Issues a populate() operation on the specified folder tree, retrieving
	 * all the properties required to perform proper "change analysis".
	 */
	protected void populate(Folder folder)
	{
		Vector props = getRequiredProperties(folder.getServer());
		if (props != null)
		{
			String[] parray = new String[props.size()];
			props.copyInto(parray);
			try
			{
				// A ServerException here is ignored; the diff then runs on whatever properties the
				// folders already carry.
				folder.populateNow(folder.getType().getName(), parray, -1);
			}
			catch (ServerException e)
			{
			}
		}
	}

	/**
	 * Issues a populateNow() operation on the specified list of items,
	 * retrieving all the properties required to perform proper "change analysis".
	 */
	protected void populate(Item[] items)
	{
		// An empty array returns at once, before items[0] is read.
		if (items.length > 0)
		{
			// The property names come from the first item's server and are applied to every item
			// in the list.
			Vector props = getRequiredProperties(items[0].getServer());
			if (props != null)
			{
				String[] parray = new String[props.size()];
				props.copyInto(parray);
				ItemList list = new ItemList();
				for (int i = 0; i < items.length; i++)
					list.addItem(items[i]);
				list.populateNow(parray);
			}
		}
	}

	protected Vector getRequiredProperties(Server server)
	{
		PropertyNames props = server.getPropertyNames();
		Vector v = new Vector();
		v.addElement(props.FOLDER_NAME);
		// PATH_REVISION is requested unless both change events are ignored and history is off. For
		// example, IgnoreChangeEvents=true and SearchHistory=false fetch NAME only.
		if (!getIgnoreChangeEvents() || getSearchHistory())
		{
			v.addElement(props.PATH_REVISION);
		}
		return v;
	}

//==============================================================================================
// "On" handlers, overriden in derived classes
//==============================================================================================

	/**
	 * Called as a signal that a refresh operation is beginning. This signal is
	 * issued even if one of the snapshots has no root folder.
	 * @param before the previous tree snapshot.
	 * @param after the new tree snapshot.
	 */
	protected void onBeginDiff(Snapshot before, Snapshot after)
	{
	}

	/**
	 * Called to indicate that a refresh operation has completed. This signal is
	 * issued even if one of the snapshots has no root folder.
	 * @param before the "old" folder tree snapshot.
	 * @param after the "new" folder tree snapshot.
	 */
	protected void onEndDiff(Snapshot before, Snapshot after)
	{
	}

//==============================================================================================
// Snapshot generation API 
//==============================================================================================

	/**
	 * Creates a static hierarchical "snapshot" of a folder tree. A
	 * system event handler can make a "before" and "after" snapshot of a
	 * single folder, and then diff the two using the algorithm in this
	 * object.
	 * @param rootFolder the root folder for which to generate a snapshot.
	 * @return the Snapshot object.
	 */
	public Snapshot getSnapshot(final Folder rootFolder)
	{
		if (rootFolder == null)
			return getEmptySnapshot();

		// The snapshot works on the tree returned by copyFolderTree(), not on rootFolder itself.
		final Folder m_root = rootFolder.copyFolderTree();
		populate(m_root);

		// Maps each folder's item ID to its Folder so findFolder() needs no tree walk.
		final  Hashtable m_folders = new Hashtable();

		// Generate a hash table of folders for summary access
		saveFolders(m_root, m_folders);

		return new Snapshot()
			{
				public Folder getRootFolder()
				{
					return m_root;
				}
				public Folder findFolder(int folderID)
				{
					// Returns null for any ID not in this snapshot's tree.
					return  (Folder)m_folders.get(new Integer(folderID));
				}
			};
	}

	/**
	 * Recursively save a folder tree into a hashtable.
	 */
	private  static void saveFolders(Folder root, Hashtable htable)
	{
		// Keyed by item ID; a second folder with the same ID replaces the first.
		htable.put(new Integer(root.getItemID()), root);
		Folder[] subfolders = root.getSubFolders();
		for (int i = 0; i < subfolders.length; i++)
			saveFolders(subfolders[i], htable);
	}

	/**
	 * Creates a "tip" snapshot of a folder tree, backed by the live folder
	 * and its view. A system event handler can make a "before" and "after"
	 * snapshot of a single folder, and then diff the two using the algorithm
	 * in this object.
	 * @param rootFolder the root folder for which to generate a snapshot.
	 * @return the Snapshot object.
	 */
	public Snapshot getTipSnapshot(Folder rootFolder)
	{
		if (rootFolder == null)
			return getEmptySnapshot();

		// Lookups go through the view, so findFolder() can return folders outside rootFolder's
		// subtree.
		final View m_view = rootFolder.getView();
		final Folder m_root = rootFolder;

		populate(m_root);

		return new Snapshot()
			{
				public Folder getRootFolder()
				{
					return m_root;
				}
				public Folder findFolder(int folderID)
				{
					return m_view.findFolder(folderID);
				}
			};
	}

	/**
	 * Creates a Snapshot object with no root folder content.
	 */
	public static Snapshot getEmptySnapshot()
	{
		// With a null root and every lookup returning null, the diff treats this side as having no
		// tree at all.
		return new Snapshot()
			{
				public Folder getRootFolder()
				{
					return null;
				}
				public Folder findFolder(int folderID)
				{
					return null;
				}
			};
	}

//==============================================================================================
// Snapshot diff API
//==============================================================================================

	public interface Snapshot
	{
		// Gets the root folder of the snapshot tree
		public Folder getRootFolder();

		// Gets a folder by its unique folder ID
		public Folder findFolder(int folderID);
	}

	/**
	 * Diff the folder trees of two views.
	 * @param before the base view.
	 * @param after the view against which to compare the base view.
	 */
	public void diffFolderTree(View before, View after)
	{
		if (before == null)
			Assert.nullArgument("View", "view1");
		if (after == null)
			Assert.nullArgument("View", "view2");
		diffFolderTree(getTipSnapshot(before.getRootFolder()), getTipSnapshot(after.getRootFolder()));
	}

	/**
	 * Diff two folder tree snapshots.
	 * @param before the base snapshot.
	 * @param after the snapshot against which to compare the base snapshot.
	 */
	public void diffFolderTree(Snapshot before, Snapshot after)
	{
		if (before == null)
			Assert.nullArgument("Snapshot", "before");
		if (after == null)
			Assert.nullArgument("Snapshot", "after");

		Folder m_before = before.getRootFolder();
		Folder m_after = after.getRootFolder();

		// Fired before the roots are checked, so begin/end always bracket the diff. When both
		// roots are null, nothing fires in between.
		onBeginDiff(before, after);

		if (m_before != null && m_after != null)
		{
			// Compare root folders
			compareFolderVersions(m_before, m_after);

			// Compare snapshot trees
  		diffFolderTreeImpl(m_after, before, after);
  	}
  	else if (m_before == null && m_after != null)
  	{
			// The entire tree has been created
			onFolderAdded(m_after);
			// Each descendant is looked up in "before"; with an empty snapshot, every one is
			// reported as added, parents before children.
			findAddedFolders(m_after, before, after);
  	}
  	else if (m_after == null && m_before != null)
  	{
			// The entire tree has been destroyed
			findRemovedFolders(m_before.getItemID(), before, after);
			// Descendants are reported removed before the root itself.
			onFolderRemoved(m_before);
  	}

		onEndDiff(before, after);
	}

	/**
	 * Diff two or more subfolder trees within the same view.
	 * @param parent the parent folder to use as the root of the comparison.
	 * @param before the "old" snapshot tree.
	 * @param after the "new" snapshot tree.
	 */
	public void diffFolderTree(Folder parent, Snapshot before, Snapshot after)
	{
		if (parent == null)
			Assert.nullArgument("Folder");
		if (before == null)
			Assert.nullArgument("Snapshot", "before");
		if (after == null)
			Assert.nullArgument("Snapshot", "after");

		onBeginDiff(before, after);
		diffFolderTreeImpl(parent, before, after);
		onEndDiff(before, after);
	}

	/**
	 * All removals are fired before any adds, moves or changes.
	 */
	private void diffFolderTreeImpl(Folder parent, Snapshot before, Snapshot after)
	{
		// Traverse the "old" tree below the parent folder and fire "removed"
		// events for every folder that no longer exists in the "new" tree.
		findRemovedFolders(parent.getItemID(), before, after);

		// Now search the "new" folder tree for new folders.
		// We'll simultaneously compare folder tree structure and version numbers
		// while traversing.
		findAddedFolders(parent, before, after);
	}

	/**
	 * Post-order: a removed folder's descendants are reported before it. A parent missing from
	 * "before" yields nothing.
	 */
	private void findRemovedFolders(int parentID, Snapshot before, Snapshot after)
	{
		Folder oldParent = before.findFolder(parentID);

		if (oldParent != null)
		{
			Folder[] oldChildren = oldParent.getSubFolders();

			for (int i = 0 ; i < oldChildren.length; ++i)
			{
				Folder oldChild = oldChildren[i];
				int childID = oldChild.getItemID();
				// Recursion also runs for surviving children, so removed grandchildren under them
				// are still found. Removal is judged by ID anywhere in "after", so a folder moved
				// elsewhere is not reported removed.
				findRemovedFolders(childID, before, after);
				Folder newChild = after.findFolder(childID);
				if (newChild == null)
					onFolderRemoved(oldChild);
			}
  	}
	}

	private void findAddedFolders(Folder parent, Snapshot before, Snapshot after)
	{
		int parentID = parent.getItemID();
		Folder[] newChildren = parent.getSubFolders();
		for (int i = 0 ; i < newChildren.length; ++i)
		{
			// If a subfolder exists in the "current" folder tree but not the
			// "old" one, then it's a new add. If the subfolder exists in both
			// trees but the versions are different, then it's a version change.
			// If the subfolder exists in both trees but the parent ID is different,
			// then it's a move. 

			Folder newChild = newChildren[i];
  		// Folders are matched by item ID, not by name or path.
  		Folder oldChild = before.findFolder(newChild.getItemID());

  		if (oldChild != null)
  		{
  			Folder oldParent = oldChild.getParentFolder();
  			// A folder counts as moved when its old parent had a different ID, or when it had no
  			// parent in "before".
  			boolean bMoved = oldParent == null || oldParent.getItemID() != parentID;
  			if (bMoved)
  			{
  				// Parent folder has changed; this qualifies as a move operation
  				onFolderMoved(oldChild, newChild);
				}
				// A move already reports an increased version.
				if (!bMoved || newChild.getViewVersion() < oldChild.getViewVersion())
					compareFolderVersions(oldChild, newChild);
  		}
  		else
  		{
  			// The subfolder is new; this qualifies as an add operation
  			onFolderAdded(newChild);
  		}

			// Continue traversing the folder tree
			findAddedFolders(newChild, before, after);
		}
	}

	private void compareFolderVersions(Folder before, Folder after)
	{
		// A change is fired only for the same item ID with a different view version.
		// IgnoreChangeEvents turns this off entirely.
		if (!getIgnoreChangeEvents() && before.getItemID() == after.getItemID() && before.getViewVersion() != after.getViewVersion())
			onFolderChanged(before, after);
	}

//==============================================================================================
// Private event source logic
//==============================================================================================

	private void onFolderAdded(Folder m_folder)
	{
		// Version 1 has no earlier revisions, so history is fetched only above it and only when
		// SearchHistory is on.
		if (getSearchHistory() && m_folder.getViewVersion() > 1)
		{
	  	Item[] history = null;
	  	try
	  	{
	  		// If getHistory() fails, the code falls through to a single "added" event for
	  		// m_folder.
	  		history = m_folder.getHistory();
	  	}
	  	catch (ServerException ignore)
	  	{
	  	}
	  	if (history != null)
	  	{
				populate(history);

	  		// The last history entry is treated as the oldest. For three entries [v3, v2, v1],
	  		// this fires added(v1), then changed(v1,v2), then changed(v2,v3).
	  		int i = history.length-1;
	  		Folder folder = (Folder)history[i];
	  		fireFolderAdded(folder);
	  		for (--i; i >= 0; --i)
	  		{
	  			Folder newFolder = (Folder)history[i];
	  			fireFolderChanged(folder, newFolder);
	  			folder = newFolder;
	  		}
	  		return;
	  	}
	  }
  	fireFolderAdded(m_folder);
	}

	private void fireFolderAdded(Folder m_folder)
	{
		// An "added" event has no old folder.
		FolderUpdateEvent myEvent = new FolderUpdateEvent(null, m_folder);
		for (Enumeration enumListeners = m_listeners.elements(); enumListeners.hasMoreElements(); )
		{
			((FolderUpdateListener)enumListeners.nextElement()).folderAdded(myEvent);
		}
	}

	private void onFolderMoved(Folder before, Folder after)
	{
		// The "changed" event, when due, is fired before the "moved" event.
		if (!getIgnoreChangeEvents() && after.getViewVersion() > before.getViewVersion())
			onFolderChanged(before, after);
		fireFolderMoved(before, after);
	}

	private void fireFolderMoved(Folder before, Folder after)
	{
		FolderUpdateEvent myEvent = new FolderUpdateEvent(before, after);
		for (Enumeration enumListeners = m_listeners.elements(); enumListeners.hasMoreElements(); )
		{
			((FolderUpdateListener)enumListeners.nextElement()).folderMoved(myEvent);
		}
	}

	private void onFolderChanged(Folder before, Folder final_folder)
	{
		if (getSearchHistory())
		{
			int before_version = before.getViewVersion();
			int after_version = final_folder.getViewVersion();
			// Consecutive versions get one direct event. For example, 3→4 fires once, while 3→6
			// expands the history.
			if (after_version > before_version+1)
			{
		  	Item[] history = null;
		  	try
		  	{
		  		history = final_folder.getHistory();
		  	}
		  	catch (ServerException ignore)
		  	{
		  	}
		  	if (history != null)
		  	{
					populate(history);

		  		int i = history.length-1;
		  		Folder folder2 = (Folder)history[i];

					// The trick here is to fire the "changed" events without repeating
					// any firings. We know that only folder snapshots above the
					// beginning version number represented in "before" should be fired.
					for ( ; i >= 0; --i)
					{
						Folder folder = (Folder)history[i];

						int thisversion = folder.getViewVersion();

						// If the current folder in the history has a version number
						// higher than the "before" version number, then we're good to go.
						if (thisversion > before_version)
							fireFolderChanged(folder2, folder);

						// If the current folder in the history has a version number
						// higher than or equal to the final version number, we're done.
						if (thisversion >= after_version)
							break;

						folder2 = folder;
					}
		  		// Skips the direct before→final event, because the history events already cover
		  		// that span.
		  		return;
		  	}
			}
		}
  	fireFolderChanged(before, final_folder);
	}

	private void fireFolderChanged(Folder before, Folder after)
	{
		FolderUpdateEvent myEvent = new FolderUpdateEvent(before, after);
		for (Enumeration enumListeners = m_listeners.elements(); enumListeners.hasMoreElements(); )
		{
			((FolderUpdateListener)enumListeners.nextElement()).folderChanged(myEvent);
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
		// A "removed" event has no new folder.
		FolderUpdateEvent myEvent = new FolderUpdateEvent(folder, null);
		for (Enumeration enumListeners = m_listeners.elements(); enumListeners.hasMoreElements(); )
		{
			((FolderUpdateListener)enumListeners.nextElement()).folderRemoved(myEvent);
		}
	}
}
