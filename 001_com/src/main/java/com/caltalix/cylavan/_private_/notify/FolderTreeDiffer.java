package com.caltalix.cylavan._private_.notify;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.FolderUpdateEvent;
import com.caltalix.cylavan.FolderUpdateListener;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ItemList;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.ServerException;
import com.caltalix.cylavan.View;
import com.caltalix.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Compares two folder-tree snapshots and reports the differences to listeners as added, moved,
 * changed and removed folder events.
 */
public class FolderTreeDiffer
{
	private Vector m_listeners = new Vector();
	private boolean m_bIgnoreChangeEvents = false;
	private boolean m_bSearchHistory = true;

	public FolderTreeDiffer()
	{
	}

	public boolean getIgnoreChangeEvents()
	{
		return m_bIgnoreChangeEvents;
	}

	public void setIgnoreChangeEvents(boolean bValue)
	{
		m_bIgnoreChangeEvents = bValue;
	}

	public boolean getSearchHistory()
	{
		return m_bSearchHistory;
	}

	public void setSearchHistory(boolean bValue)
	{
		m_bSearchHistory = bValue;
	}

	// adding and removing listeners

	public synchronized boolean addListener(FolderUpdateListener listener)
	{
		m_listeners.addElement(listener);
		// Returns true only when this call took the list from empty to one listener.
		return m_listeners.size() == 1;
	}

	/**
	 * Removes only the first entry that is the same reference. Returns true only when that leaves
	 * no listeners, and false when the listener was not registered.
	 */
	public synchronized boolean removeListener(FolderUpdateListener listener)
	{
		// remove the one listener
		Enumeration _enum = m_listeners.elements();
		while(_enum.hasMoreElements())
		{
			FolderUpdateListener l2 = (FolderUpdateListener)_enum.nextElement();
			if (l2 == listener)
			{
				m_listeners.removeElement(l2);

				// no more listeners?
				return m_listeners.size() == 0;
			}
		}

		// listener not found
		return false;
	}

	public synchronized boolean removeAll()
	{
		// remove all listeners
		boolean bHadListeners = m_listeners.size() > 0;
		m_listeners.setSize(0);
		// True only when at least one listener was dropped.
		return bHadListeners;
	}

	// folder/items population

	protected void populate(Folder folder)
	{
		// get required properties
		Vector props = getRequiredProperties(folder.getServer());
		if (props == null)
			return;

		String[] arrayProps = new String[props.size()];
		props.copyInto(arrayProps);
		// Server errors are swallowed, so the folder keeps whatever properties it already had.
		try
		{
			// make sure adequate properties are available
			folder.populateNow(folder.getType().getName(), arrayProps, -1);
		}
		catch(ServerException ex)
		{
			// ignored
		}
	}

	protected void populate(Item[] items)
	{
		// An empty array does nothing. All items are populated using the first item's server.
		if (items.length > 0)
		{
			// get required properties
			Vector props = getRequiredProperties(items[0].getServer());
			// A null property list means population is skipped.
			if (props == null)
				return;

			String[] arrayProps = new String[props.size()];
			props.copyInto(arrayProps);

			ItemList list = new ItemList();
			for(int n = 0; n < items.length; ++n)
				list.addItem(items[n]);

			// make sure adequate properties are available
			list.populateNow(arrayProps);
		}
	}

	protected Vector getRequiredProperties(Server server)
	{
		server.getPropertyNames();
		Vector props = new Vector();

		// need name
		props.addElement("Name");

		// need revision?
		if (getIgnoreChangeEvents() == false || getSearchHistory() == true)
			props.addElement("PathRevision");

		// PathRevision is added whenever change events are reported or history is searched,
		// because both compare revisions.
		return props;
	}

	// overrideable
	protected void onBeginDiff(Snapshot before, Snapshot after)
	{
	}

	// overrideable
	protected void onEndDiff(Snapshot before, Snapshot after)
	{
	}

	/**
	 * Copies the tree, so later changes to the live folders do not alter this snapshot. A null
	 * folder yields the empty snapshot.
	 */
	public Snapshot getSnapshot(final Folder folder)
	{
		if (folder == null)
			return getEmptySnapshot();
		else
		{
			// copy entire tree
			final Folder root = folder.copyFolderTree();

			// force required properties to persist in all folders
			populate(root);

			// put each folder in a hashtable for quick lookup
			final Hashtable folders = new Hashtable();
			// Keyed by item ID. If two folders share an ID, the one visited last wins.
			saveFolders(root, folders);

			// create snapshot
			return new Snapshot()
			{
				public Folder getRootFolder() { return root; }
				public Folder findFolder(int id) { return (Folder)folders.get(new Integer(id)); }
			};
		}
	}

	private static void saveFolders(Folder folder, Hashtable table)
	{
		// store this folder
		table.put(new Integer(folder.getItemID()), folder);

		// store sub folders
		Folder[] subfolders = folder.getSubFolders();
		for(int n = 0; n < subfolders.length; ++n)
			saveFolders(subfolders[n], table);
	}

	/**
	 * Unlike getSnapshot, this keeps the live folder and resolves IDs through the view, so lookups
	 * reflect the view's current state.
	 */
	public Snapshot getTipSnapshot(final Folder folder)
	{
		// use tip folder
		if (folder == null)
			return getEmptySnapshot();
		else
		{
			// use tip instead of entire tree
			final View view = folder.getView();
			final Folder root = folder;

			// force required properties to always persist
			populate(root);

			// create snapshot
			return new Snapshot()
			{
				public Folder getRootFolder() { return root; }
				public Folder findFolder(int id) { return view.findFolder(id); }
			};
		}
	}

	// empty snapshot that always equals an empty tree
	public static Snapshot getEmptySnapshot()
	{
		return new Snapshot()
		{
			public Folder getRootFolder() { return null; }
			public Folder findFolder(int id) { return null; }
		};
	}

	public void diffFolderTree(View view1, View view2)
	{
		// check arguments
		if (view1 == null) Assert.nullArgument("View", "view1");
		if (view2 == null) Assert.nullArgument("View", "view2");

		// get tip snapshots of tree
		diffFolderTree(getTipSnapshot(view1.getRootFolder()), getTipSnapshot(view2.getRootFolder()));
	}

	/**
	 * Both roots present: diff the trees. Only the after root: the root and its whole subtree are
	 * reported added. Only the before root: descendants are reported removed, then the root. Both
	 * null: only the begin and end hooks run.
	 */
	public void diffFolderTree(Snapshot before, Snapshot after)
	{
		// check arguments
		if (before == null) Assert.nullArgument("Snapshot", "before");
		if (after == null) Assert.nullArgument("Snapshot", "after");

		// do diff
		Folder root1 = before.getRootFolder();
		Folder root2 = after.getRootFolder();
		onBeginDiff(before, after);
		// Root folders are never reported as moved; only their versions are compared.
		if (root1 != null && root2 != null)
		{
			// compare versions of top-level folders
			compareFolderVersions(root1, root2);

			// get diffs
			diffFolderTreeImpl(root2, before, after);
		}
		else if (root1 == null && root2 != null)
		{
			onFolderAdded(root2);
			findAddedFolders(root2, before, after);
		}
		else if (root2 == null && root1 != null)
		{
			// The subtree is reported before its root, so listeners see the deepest folders
			// removed first.
			findRemovedFolders(root1.getItemID(), before, after);
			onFolderRemoved(root1);
		}
		onEndDiff(before, after);
	}

	/**
	 * Diffs only the subtree under folder. The folder itself is not compared.
	 */
	public void diffFolderTree(Folder folder, Snapshot before, Snapshot after)
	{
		// check arguments
		if (folder == null) Assert.nullArgument("Folder");
		if (before == null) Assert.nullArgument("Snapshot", "before");
		if (after == null) Assert.nullArgument("Snapshot", "after");

		// do diff
		onBeginDiff(before, after);
		diffFolderTreeImpl(folder, before, after);
		onEndDiff(before, after);
	}

	/**
	 * All removals are reported before any additions or moves.
	 */
	private void diffFolderTreeImpl(Folder folder, Snapshot before, Snapshot after)
	{
		// get diffs
		findRemovedFolders(folder.getItemID(), before, after);
		findAddedFolders(folder, before, after);
	}

	/**
	 * Walks the before tree. Children are checked before their parent, so removals come bottom up.
	 * An ID missing from before reports nothing.
	 */
	private void findRemovedFolders(int folderId, Snapshot before, Snapshot after)
	{
		// find matching folders
		Folder beforeFolder = before.findFolder(folderId);
		if (beforeFolder != null)
		{
			// iterate subfolders
			Folder[] subfolders = beforeFolder.getSubFolders();
			for(int n = 0; n < subfolders.length; ++n)
			{
				Folder beforeSubfolder = subfolders[n];
				int beforeSubfolderID = beforeSubfolder.getItemID();

				// check children first (bottom up)
				findRemovedFolders(beforeSubfolderID, before, after);

				// check folder
				if (after.findFolder(beforeSubfolderID) == null)
					onFolderRemoved(beforeSubfolder);
			}
		}
	}

	/**
	 * Walks the after tree top down, so a parent's add or move is fired before its children's.
	 */
	private void findAddedFolders(Folder rootFolder, Snapshot before, Snapshot after)
	{
		int rootFolderID = rootFolder.getItemID();

		// iterate subfolders
		Folder[] subfolders = rootFolder.getSubFolders();
		for(int n = 0; n < subfolders.length; ++n)
		{
			Folder afterSubfolder = subfolders[n];
			Folder beforeSubfolder = before.findFolder(afterSubfolder.getItemID());

			// check folder
			if (beforeSubfolder != null)
			{
				// moved?
				Folder parent = beforeSubfolder.getParentFolder();
				// A folder that had no parent before, or had a different parent ID, counts as
				// moved.
				boolean bMoved = parent == null || parent.getItemID() != rootFolderID;
				if (bMoved)
					onFolderMoved(beforeSubfolder, afterSubfolder);

				// compare folder versions (a move already reports an increased version)
				if (!bMoved || afterSubfolder.getViewVersion() < beforeSubfolder.getViewVersion())
					compareFolderVersions(beforeSubfolder, afterSubfolder);
			}
			else
				onFolderAdded(afterSubfolder);

			// check children second (top down)
			findAddedFolders(afterSubfolder, before, after);
		}
	}

	private void compareFolderVersions(Folder before, Folder after)
	{
		// Applies only to the same item ID. Any version difference counts, including a lower
		// version.
		if (getIgnoreChangeEvents() == false &&
			before.getItemID() == after.getItemID() &&
			before.getViewVersion() != after.getViewVersion())
		{
			onFolderChanged(before, after);
		}
	}

	// folder added

	private void onFolderAdded(Folder folder)
	{
		// search history?
		if (getSearchHistory() && folder.getViewVersion() > 1)
		{
			// get folder history
			Item[] history = null;
			// A view version above 1 means earlier revisions exist, so the whole history is
			// replayed instead of a single add.
			try { history = folder.getHistory(); }
			catch(ServerException ex) {	/* ignored */ }

			// got history?
			if (history != null)
			{
				// make sure adequate properties are available
				populate(history);

				// fire folder added for oldest revision
				int n = history.length - 1;
				// History is indexed newest first, so the last entry is the oldest. For example,
				// with length 3: added(h[2]), then changed(h[2]→h[1]), then changed(h[1]→h[0]).
				Folder oldFolder = (Folder)history[n];
				fireFolderAdded(oldFolder);

				// fire folder changed for each successive revision
				for(--n; n >= 0; --n)
				{
					Folder newFolder = (Folder)history[n];
					fireFolderChanged(oldFolder, newFolder);

					// next folder becomes old folder
					oldFolder = newFolder;
				}
				return;
			}
		}

		// fire a single folder added (if no history)
		fireFolderAdded(folder);
	}

	private void fireFolderAdded(Folder folder)
	{
		// Added events carry no old folder.
		FolderUpdateEvent event = new FolderUpdateEvent(null, folder);
		Enumeration _enum = m_listeners.elements();
		while(_enum.hasMoreElements())
		{
			FolderUpdateListener listener = (FolderUpdateListener)_enum.nextElement();
			listener.folderAdded(event);
		}
	}

	// folder moved

	private void onFolderMoved(Folder beforeFolder, Folder afterFolder)
	{
		// changed?
		if (getIgnoreChangeEvents() == false &&
			afterFolder.getViewVersion() > beforeFolder.getViewVersion())
		{
			// Here a change is reported only when the version increased, and it is fired before
			// the move.
			onFolderChanged(beforeFolder, afterFolder);
		}

		// fire folder moved
		fireFolderMoved(beforeFolder, afterFolder);
	}

	private void fireFolderMoved(Folder oldFolder, Folder newFolder)
	{
		FolderUpdateEvent event = new FolderUpdateEvent(oldFolder, newFolder);
		Enumeration _enum = m_listeners.elements();
		while(_enum.hasMoreElements())
		{
			FolderUpdateListener listener = (FolderUpdateListener)_enum.nextElement();
			listener.folderMoved(event);
		}
	}

	// folder changed

	private void onFolderChanged(Folder beforeFolder, Folder afterFolder)
	{
		// search history?
		if (getSearchHistory())
		{
			int oldV = beforeFolder.getViewVersion();
			int newV = afterFolder.getViewVersion();
			// Example: oldV 3 and newV 6. Walking oldest to newest fires changes for versions 4, 5
			// and 6, each paired with the previous revision. A one-step change skips history.
			if (newV > oldV + 1)
			{
				// get folder history
				Item[] history = null;
				try { history = afterFolder.getHistory(); }
				catch(ServerException ex) {	/* ignored */ }

				// got history?
				if (history != null)
				{
					// make sure adequate properties are available
					populate(history);

					// fire events for each revision newer than original version
					int n = history.length - 1;
					Folder oldFolder = (Folder)history[n];
					for(; n >= 0; --n)
					{
						Folder newFolder = (Folder)history[n];

						int v = newFolder.getViewVersion();
						if (v > oldV)
							fireFolderChanged(oldFolder, newFolder);
						// Stops at the first revision at or beyond newV, so later revisions are
						// not reported.
						if (v < newV)
							oldFolder = newFolder;
						else
							break;
					}
					return;
				}
			}
		}

		// fire a single change that contains both original and new versions
		fireFolderChanged(beforeFolder, afterFolder);
	}

	private void fireFolderChanged(Folder oldFolder, Folder newFolder)
	{
		FolderUpdateEvent event = new FolderUpdateEvent(oldFolder, newFolder);
		Enumeration _enum = m_listeners.elements();
		while(_enum.hasMoreElements())
		{
			FolderUpdateListener listener = (FolderUpdateListener)_enum.nextElement();
			listener.folderChanged(event);
		}
	}

	// folder removed

	private void onFolderRemoved(Folder folder)
	{
		if (getSearchHistory())
		{
			// history of a removed folder is not searched
		}

		// fire a single folder removed
		fireFolderRemoved(folder);
	}

	private void fireFolderRemoved(Folder folder)
	{
		// Removed events carry no new folder.
		FolderUpdateEvent event = new FolderUpdateEvent(folder, null);
		Enumeration _enum = m_listeners.elements();
		while(_enum.hasMoreElements())
		{
			FolderUpdateListener listener = (FolderUpdateListener)_enum.nextElement();
			listener.folderRemoved(event);
		}
	}

	/* snapshot interface */
	public static interface Snapshot
	{
		/**
		 * A null root means an empty tree. findFolder returns null for IDs not in the tree.
		 */
		Folder getRootFolder();
		Folder findFolder(int id);
	}
}
