package com.cylavan.viewcomparemerge;

import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.LocalFileSystemPropertyProvider;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Share;
import com.cylavan.Task;
import com.cylavan.TreeItem;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.Attributes;
import com.borland.cylavan.impl.util.FileAccess;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.Sortable;

import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Compares a source view with a target view, or the source view with its workspace on disk, and
 * turns matched item pairs into ItemDifference instances. Item tables are organized by type, then
 * root object ID, then a Vector of items. Matches made by the rules are stored in m_matchedItems
 * in both directions.
 */
final class ItemComparer {

	// ************************************************************************
	// Static Field(s)
	// ************************************************************************

	/**
	 * This is a sortable implementation for sorting items by their IDs.
	 */
	private final static class SortByItemID implements Sortable {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a SortByItemID instance.
		 * 
		 * @param items
		 *            The items.
		 */
		private SortByItemID(final Item[] items) {
			this.items = items;
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Compares two items based on thier IDs.
		 */
		public int compare(Object object1, Object object2) {
			// Ascending by item ID. Sorting candidate lists by ID makes the first-fit pairing in
			// MatchRunner.match repeatable when several items qualify.
			return ((Item) object1).getID() - ((Item) object2).getID();
		}

		/**
		 * Returns the specified item.
		 * 
		 * @param index
		 *            The index.
		 * @return The item at the specified index.
		 */
		public Object get(final int index) {
			return items[index];
		}

		/**
		 * Sets the specified item.
		 * 
		 * @param index
		 *            The index.
		 * @param item
		 *            The item at the specified index.
		 */
		public void set(final int index, final Object item) {
			items[index] = (Item) item;
		}

		/**
		 * Returns the size of the array.
		 * 
		 * @return The size.
		 */
		public int getSize() {
			return items.length;
		}

		// ********************************************************************
		// Field(s)
		// ********************************************************************

		/**
		 * The items.
		 */
		private final Item[] items;
	}

	/**
	 * This is a sortable implementation for sorting items by their common
	 * ancestor with a source item.
	 */
	private final static class SortByDotNotation implements Sortable {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a SortByDotNotation instance.
		 * 
		 * @param items
		 *            The items.
		 * @param source
		 *            The source item.
		 */
		private SortByDotNotation(final Item[] items, final Item source) {
			this.items = items;
			this.source = source;
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Compares two items based on thier dot notation.
		 */
		public int compare(Object object1, Object object2) {
			// Both items are reduced to their common ancestor with the source item's dot notation
			// before they are compared.
			DotNotation dot1 = ((Item) object1).getDotNotation()
					.getCommonAncestor(source.getDotNotation());
			DotNotation dot2 = ((Item) object2).getDotNotation()
					.getCommonAncestor(source.getDotNotation());
			// Items with no common ancestor, or whose ancestors lie on the same branch, compare as
			// equal.
			if (dot1 == null || dot2 == null || dot1.isOnSameBranchAs(dot2))
				return 0;
			// The operands are reversed, so the sort is descending: the target whose common
			// ancestor compares highest comes first.
			return dot2.compareTo(dot1);
		}

		/**
		 * Returns the specified item.
		 * 
		 * @param index
		 *            The index.
		 * @return The item at the specified index.
		 */
		public Object get(final int index) {
			return items[index];
		}

		/**
		 * Sets the specified item.
		 * 
		 * @param index
		 *            The index.
		 * @param item
		 *            The item at the specified index.
		 */
		public void set(final int index, final Object item) {
			items[index] = (Item) item;
		}

		/**
		 * Returns the size of the array.
		 * 
		 * @return The size.
		 */
		public int getSize() {
			return items.length;
		}

		// ********************************************************************
		// Field(s)
		// ********************************************************************

		/**
		 * The items.
		 */
		private final Item[] items;

		/**
		 * The source tree item.
		 */
		private final Item source;
	}

	/**
	 * This is a sortable implementation for sorting paths by their length.
	 */
	private final static class SortByPathLength implements Sortable {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a SortByPathLength instance.
		 * 
		 * @param paths
		 *            The paths.
		 */
		private SortByPathLength(final Object[] paths) {
			this.paths = paths;
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Compares two paths based on their length.
		 */
		public int compare(Object path1, Object path2) {
			// Shorter paths sort first; processWorkspaceFilesAndFolders relies on this order.
			return ((String) path1).length() - ((String) path2).length();
		}

		/**
		 * Returns the specified path.
		 * 
		 * @param index
		 *            The index.
		 * @return The path at the specified index.
		 */
		public Object get(final int index) {
			return paths[index];
		}

		/**
		 * Sets the specified path.
		 * 
		 * @param index
		 *            The index.
		 * @param path
		 *            The path at the specified index.
		 */
		public void set(final int index, final Object path) {
			paths[index] = (String) path;
		}

		/**
		 * Returns the size of the array.
		 * 
		 * @return The size.
		 */
		public int getSize() {
			return paths.length;
		}

		// ********************************************************************
		// Field(s)
		// ********************************************************************

		/**
		 * The paths.
		 */
		private final Object[] paths;
	}

	/**
	 * The <code>Object</code> corresponding to <code>true</code>.
	 */
	private final static Boolean isTrue = Boolean.TRUE;

	// ************************************************************************
	// Static Method(s)
	// ************************************************************************

	/**
	 * Removes an item from the specified <code>Hashtable</code>.
	 * 
	 * @param hash
	 *            The <code>Hashtable</code> whose items are organized by type
	 *            and source tree ID.
	 * @param item
	 *            The item to be removed from the <code>Hashtable</code>.
	 */
	private static void remove(final Hashtable hash, final Item item) {
		// Null arguments, and items whose type or root object ID has no entry, are ignored.
		// ManualRunner reaches this method with null tables through doMatch.
		if (hash == null || item == null)
			return;

		// the item's type
		final Type type = item.getType();
		if (!hash.containsKey(type)) {
			return;
		}

		// a sub-hash that owns the items that correspond to the specified type
		final Hashtable typeHash = (Hashtable) hash.get(type);

		// the key that corresponds to the item's source tree ID
		final Integer idKey = new Integer(item.getRootObjectID());
		if (!typeHash.containsKey(idKey)) {
			return;
		}

		// remove the item
		final Vector items = (Vector) typeHash.get(idKey);
		if (items != null) {
			items.remove(item);
			// An emptied root ID group is dropped, so its key no longer appears when the table is
			// walked.
			if (items.size() == 0)
				typeHash.remove(idKey);
		}
	}

	/**
	 * Returns the from the specified <code>Hashtable</code> at
	 * <code>key</code>.
	 * 
	 * @param hash
	 *            The <code>Hashtable</code> whose items are organized by
	 *            source tree ID and by type.
	 * @param type
	 *            The specified <code>Type</code>; may be <code>null</code> to
	 *            return all items in the <code>Hashtable</code>.
	 * @param sourceTreeID
	 *            The specified source tree ID; may be <code>null</code> to
	 *            return all items in the <code>Hashtable</code> that match the
	 *            specified type.
	 * @return A Vector containing the items.
	 */
	private static Vector get(final Hashtable hash, final Type type,
			final Integer sourceTreeID) {
		// With a null type, the items of every type are gathered into a new Vector. With a type
		// that has no entry, the inner get returns null.
		final Vector items = new Vector();
		if (type == null) {
			final Object[] types = hash.keySet().toArray();
			for (int i = 0; i < types.length; i++)
				items.addAll(get((Hashtable) hash.get(types[i]), sourceTreeID));
			return items;
		} else
			return get((Hashtable) hash.get(type), sourceTreeID);
	}

	/**
	 * Returns the items in the specified <code>Hashtable</code> corresponding
	 * to the specified type and to the specified source tree ID.
	 * 
	 * @param hash
	 *            The <code>Hashtable</code>.
	 * @param sourceTreeID
	 *            The specified source tree ID; may be <code>null</code> to
	 *            return all items.
	 * @return A <code>Vector</code> containing the items.
	 */
	private static Vector get(final Hashtable hash, final Integer sourceTreeID) {
		// A null table yields null. With an ID, the stored Vector itself is returned rather than a
		// copy, so callers must not change it. Without an ID, all groups are merged into a new
		// Vector.
		final Vector items = new Vector();
		if (hash == null)
			return null;

		// return the items corresponding to the specified key
		if (sourceTreeID != null)
			return (Vector) hash.get(sourceTreeID);

		// return all items in the hash
		final Object[] sourceTreeIDs = hash.keySet().toArray();
		for (int i = 0; i < sourceTreeIDs.length; i++)
			items.addAll((Vector) hash.get(sourceTreeIDs[i]));
		return items;
	}

	
	/**
	 * Creates the container for a path on first use. It is keyed by the exact path string, whereas
	 * m_workspaceProperties uses the upper-cased path.
	 */
	private Hashtable getWorkspacePathsContainerForPath(String path) {
		if (!m_workspacePaths.containsKey(path))
			m_workspacePaths.put(path, new Hashtable());
		return (Hashtable)m_workspacePaths.get(path);
	}
	
	private void addToPath(Folder rootFolder) {
		// The folder's path is the key. The folder is stored as both key and value, so the
		// container works as a set.
		Hashtable container = getWorkspacePathsContainerForPath(rootFolder.getPath());
		// If we have a mixed structure with some folders (including ourselves)
		// which have previously had this path assigned to them but deleted,
		// and a folder which previously had this path and
		// was moved and is not deleted, we only want to store that one in the registry.
		// This does make the assumption that the structure is in fact valid such that
		// there are not multiple deleted folders with this path and at least one
		// non-deleted folder with this path.
		if (!rootFolder.isDeleted() || container.size() == 0)
			container.put(rootFolder, rootFolder);
	}

	/**
	 * Files are registered under their full name, in the same table as folders.
	 */
	private void addToPath(File file) {
		Hashtable container = getWorkspacePathsContainerForPath(file.getFullName());
		// If we have a mixed structure with some files (including ourselves)
		// which have previously had this path assigned to them but deleted,
		// and a file which previously had this path and
		// was moved and is not deleted, we only want to store that one in the registry.
		// This does make the assumption that the structure is in fact valid such that
		// there are not multiple deleted files with this path and at least one
		// non-deleted file with this path.
		if (!file.isDeleted() || container.size() == 0)
			container.put(file, file);
	}
	
	/**
	 * Registers every folder and file path, then adds not-in-view folders and files. It then reads
	 * disk attributes in one batch for the paths that have no file with a provider yet. The
	 * returned array holds only those paths.
	 */
	private Attributes[] loadFileAttributes(Item[] folders, Item[] files) throws IOException {
		
		// Folders and files must arrive with active items ahead of deleted ones, as purgeDeleted
		// arranges.
		for (int i = 0; i < folders.length; i++)
			addToPath((Folder)folders[i]);
		for (int j = 0; j < files.length; j++)
			addToPath((File)files[j]);
		
		// Additional items to integrate in this run.
		walkNIVTree(m_session.getSourceView().getRootFolder());
		// A full walk of the source tree, including new and deleted folders, is done only when the
		// first walk found no new folder and the options ask for not-in-view folders. Otherwise,
		// if no not-in-view file was found either, only the selected folders are walked again.
		if (m_foundNIVfolders == false) {
			if (m_session.getOptions().getFindNotInViewFolders() == true) {
				// Check anything based on the source root
				// that wasn't found already.
				Folder rootFolder = m_session.getSourceView().getRootFolder();
				if (rootFolder != null) {
					Folder folder = rootFolder.getFolderTree(Filter.Context.BOTH, -1);
					walkNIVTree(folder);
				}
			} else if (m_foundNIVfiles == false)
			{
				// Check only the path for top level selected folders in anything which may be there beyond
				// what we are already looking at.
				for (int i = 0; i < folders.length; i++)
					walkNIVTree((Folder)folders[i]);			
			}		
		}		
		
		// Paths without a file that already has a provider get their attributes loaded from disk.
		Vector paths = new Vector();
		Object[] keyNames = m_workspacePaths.keySet().toArray();
		for (int i = 0; i < keyNames.length; i++)
		{
			// If several files on one path have a provider, the last one found wins.
			LocalFileSystemPropertyProvider preExistingProviderForThisWorkspacePath = null;
			Hashtable workspaceItems = (Hashtable)m_workspacePaths.get(keyNames[i]);
			if (workspaceItems != null && workspaceItems.size() > 0)
			{
				Object[] items = workspaceItems.keySet().toArray();
				for (int j = 0; j < items.length; j++)
				{
					if (items[j] instanceof File)
					{
						File foundFile = (File)items[j];						
						if (foundFile.getLocalFileSystemPropertyProvider() != null) {
							preExistingProviderForThisWorkspacePath = foundFile.getLocalFileSystemPropertyProvider();
						} 
					}
				}
			}					
			// Only paths without a provider are read from disk. The others reuse the file's
			// provider, stored under the upper-cased path.
			if (preExistingProviderForThisWorkspacePath == null) {				
				Attributes attrib = new Attributes();
				attrib.fileName = (String)keyNames[i];
				paths.add(attrib);			
			} else {
				// Place the provider for this path in the workspace properties, keyed by
				// the upper case path.
				String workspaceLocation = (String)keyNames[i];
				m_workspaceProperties.put(workspaceLocation.toUpperCase(), preExistingProviderForThisWorkspacePath);
			}
		}		

		Attributes[] filesArray = (Attributes[])paths.toArray(new Attributes[paths.size()]);
		// The attributes are loaded in one call; runWorkspaceCompare then reads size and
		// lastModifiedTime from them.
		Platform.loadFileAttributes(filesArray);
		return filesArray;
	}

	/**
	 * Subfolders are visited before the folder's own not-in-view files. Without a scope every
	 * folder is walked. With a scope, the nearest non-new ancestor must be unambiguously in scope
	 * and not-in-view files must be in scope; otherwise the whole subtree is skipped.
	 */
	private void walkNIVTree(Folder root) throws IOException {
		// Walks the folder tree, including new and deleted folders, and registers
		// the paths of folders and of their not in view files.
		Scope scope = m_session.getScope();
		// getCylaVanAncestor returns null when every folder up to the root is new.
		if (scope == null || (scope.isUnambiguouslyInScope(getCylaVanAncestor(root)) && scope.areNotInViewFilesInScope())) {
			// If the folder is in scope, its not in view files are in scope as well
			addToPath(root);			
			Folder[] subFolders = root.getSubFolders();			
			for (int j = 0; j < subFolders.length; j++)
				walkNIVTree(subFolders[j]);
			if (!root.isNew()) {
				View sourceView = m_session.getSourceViewForCompare();
				// A folder that exists on the server is swapped for its copy in the compare view
				// before its not-in-view files are read. A new folder is kept as it is and marks
				// that new folders were found.
				root = sourceView.findFolder(root.getItemID());
			} 
			else
				m_foundNIVfolders = true;
			File[] niv = root.getNotInViewFiles();
			for (int j = 0; j < niv.length; j++) {
				addToPath(niv[j]);
				m_foundNIVfiles = true;
			}
		}
	}
	
	/**
	 * Returns the folder itself when it is not new. Otherwise it returns the nearest non-new
	 * ancestor, or null when all of them are new.
	 */
	private Folder getCylaVanAncestor(Folder root) {		
		if (!root.isNew())
			return root;
		while (root.getParentFolder() != null) {
			root = root.getParentFolder();
			if (!root.isNew())
				return root;
		}		
		return null;
	}
	
	/*
	 * Performs the compare operation when in workspace mode
	 */
	private Vector runWorkspaceCompare() throws IOException {
		// Workspace compare: folders and files of the source compare view are matched against the
		// disk by path instead of against a target view. In this mode m_sources maps a path to the
		// folder or file at that path.
		View viewForCompare = m_session.getSourceViewForCompare();

		// Prime applicability objects to skip/consider
		Folder.Type folders = (Folder.Type)viewForCompare.getRootFolder().getType();		
		m_session.getSourceView().findItem(folders, -1);
		m_session.getSourceViewForCompare().findItem(folders, -1);
		File.Type files = m_session.getServer().getTypes().FILE;
		m_session.getSourceView().findItem(files, -1);
		m_session.getSourceViewForCompare().findItem(files, -1);

		// A canceled session yields an empty result before any disk access.
		if (m_session.m_isCanceled)
			return new Vector();

		// locate and populate the items in the source view
		final Item[] sourceItems = getSourceItems(folders);		
		Vector v = new Vector();
		collectItems(viewForCompare.getRootFolder(), folders, v);
		Object [] itemsOnPathAlready = v.toArray();		
		// Items collected from the compare view take over the cached data and file providers of
		// the matching source view items before they are populated.
		copySourceViewProperties(itemsOnPathAlready, folders);

		// Folders and then files are populated with the properties the options require, before
		// loadFileAttributes reads their paths.
		final String[] properties = getPropertyNames(m_session.propertiesFor(folders,
				m_session.getOptions(), true, false, true));
		m_session.populateArray(sourceItems, properties);
		
		Item[] sourceItemsFile = getSourceItems(files);
		v = new Vector();
		collectItems(viewForCompare.getRootFolder(), files, v);
		itemsOnPathAlready = v.toArray();				
		copySourceViewProperties(itemsOnPathAlready, files);
		
		final String[] propertiesFile = getPropertyNames(m_session.propertiesFor(files,
				m_session.getOptions(), true, false, true));
		m_session.populateArray(sourceItemsFile, propertiesFile);

		// move the deleted items behind the active ones
		final Item[] items = purgeDeleted(sourceItems);
		final Item[] itemsFile = purgeDeleted(sourceItemsFile);
		
		// Gather file information
		Attributes[] attribs = loadFileAttributes(items, itemsFile);

		// Cache the workspace properties for each path
		for (int exists = 0; exists < attribs.length; exists++) {
			Workspace ws = new Workspace();														
			// A size of -1 is taken to mean the path does not exist on disk.
			ws.setExists(attribs[exists].size != -1);
			ws.setLastModified(new DateTime(attribs[exists].lastModifiedTime));
			ws.setLength(attribs[exists].size);
			int separatorIndex;
			// The path must contain the platform delimiter. The name is the part after the last
			// delimiter and the path is the part before it; for "C:\w\a.txt" that gives "a.txt"
			// and "C:\w". With no delimiter, substring(0, -1) throws.
			separatorIndex = attribs[exists].fileName.lastIndexOf(Platform.getFilePathDelimiter());
			ws.setName(attribs[exists].fileName.substring(separatorIndex + 1));
			ws.setPath(attribs[exists].fileName.substring(0,separatorIndex));

			// Attach the workspace properties to the files registered for this path
			Object [] keys = ((Hashtable)m_workspacePaths.get(attribs[exists].fileName)).keySet().toArray();
			// Files that already have a provider get a fresh one built from their own working-file
			// data. The others get a copy of ws, which clone attaches to the file itself.
			for (int j = 0; j < keys.length; j++) {				
				if (keys[j] instanceof File) {
					File foundFile = (File)keys[j];
					if (foundFile.getLocalFileSystemPropertyProvider() != null) {
						foundFile.setLocalFileSystemPropertyProvider(ws.clone(foundFile));						
					}
					else
						ws.clone(foundFile, ws);						
				}
			}											
			
			// Keyed by the upper-cased path, so the lookups below ignore case.
			m_workspaceProperties.put(attribs[exists].fileName.toUpperCase(), ws);
		}
		
		Vector matches = new Vector();
		try {						

			// Holds the status of each file to be reported.
			Hashtable filesWithStatus = new Hashtable();
			for (int i = 0; i < itemsFile.length; i++) {
				File mainFile = (File)itemsFile[i];
				// A deleted file counts only if it is the file registered for its path.
				if (mainFile.isDeleted()) {
					// A deleted file is only relevant if it was registered for its path
					Hashtable idkKeys = (Hashtable)m_workspacePaths.get(mainFile.getFullName());
					if (idkKeys.containsKey(mainFile) == false)
						continue;
				}
				// New and deleted files are not mapped here.
				if ((mainFile.isNew() == false) && (mainFile.isDeleted() == false)) {			
					// For a file with both a smart status and a provider, the shared entry in
					// m_workspaceProperties is found from the provider's path and name,
					// upper-cased. That entry takes on the status before the file gets its own
					// copy of it. Example: path "C:\w" and name "a.txt" with a backslash delimiter
					// give the key "C:\W\A.TXT".
					File.Status fileStatus = mainFile.getSmartStatus();													
					LocalFileSystemPropertyProvider stuffFromSmartStatus = mainFile.getLocalFileSystemPropertyProvider();
					if ((fileStatus != null) && (stuffFromSmartStatus != null)) {
						// Reestablish smart file status relative to the provider
						// found in the hash table....
						filesWithStatus.put(mainFile, fileStatus);
						StringBuffer uniqueWorkSpaceName = new StringBuffer();
						uniqueWorkSpaceName.append(stuffFromSmartStatus.getPath());
						uniqueWorkSpaceName.append(Platform.getFilePathDelimiter());
						uniqueWorkSpaceName.append(stuffFromSmartStatus.getName());
						String key = uniqueWorkSpaceName.toString().toUpperCase();
						LocalFileSystemPropertyProvider propertyProvider = (LocalFileSystemPropertyProvider)m_workspaceProperties.get(key);
						
						propertyProvider.setStatus(fileStatus);
						((File)itemsFile[i]).setLocalFileSystemPropertyProvider(propertyProvider.clone(mainFile));
					}
				}				
			}

			// Determine the status of the source folders.
			Hashtable foldersWithStatus = new Hashtable();
			// A folder found on disk is CURRENT, even when it is new. A missing new folder is NEW,
			// and any other missing folder is MISSING. A deleted folder is kept only if it is
			// registered for its path, and is recorded only when that path exists.
			for (int index = 0; index < items.length; index++) {
				Folder folder = (Folder)items[index];			
				// A deleted folder is only kept if it was registered for its path
				if (folder.isDeleted() && (((Hashtable)m_workspacePaths.get(folder.getPath()))).containsKey(folder) == false) {
					continue;					
				}
				// Every kept folder is entered by path, so processWorkspaceFilesAndFolders creates
				// no ghost for it.
				m_sources.put(folder.getPath(), folder);				
				if (folder.isDeleted()) {
					// A deleted folder whose path exists on disk is treated as current
					LocalFileSystemPropertyProvider pre_y = (LocalFileSystemPropertyProvider)m_workspaceProperties.get(folder.getPath().toUpperCase());					
					if (pre_y.getExists()) 
						foldersWithStatus.put(folder, Folder.Status.CURRENT);
				} 
				else { 
					LocalFileSystemPropertyProvider pwsp = (LocalFileSystemPropertyProvider)m_workspaceProperties.get(folder.getPath().toUpperCase());					
					if (pwsp.getExists())
						foldersWithStatus.put(folder, Folder.Status.CURRENT);
					else if (folder.isNew()) {
						foldersWithStatus.put(folder, Folder.Status.NEW);						
					} else						
						foldersWithStatus.put(folder, Folder.Status.MISSING);
				}
			}						
			// Files that already got a status in the first loop keep it; the rest ask
			// getSmartStatus. A CURRENT status is never added here, so a CURRENT entry can only
			// come from the first loop. A deleted file is recorded, as CURRENT, only if its path
			// exists on disk.
			for (int i = 0; i < itemsFile.length; i++) {
				File mainFile = (File)itemsFile[i];
				if (mainFile.isDeleted()) {
					Hashtable idkKeys = (Hashtable)m_workspacePaths.get(mainFile.getFullName());
					if (idkKeys.containsKey(mainFile) == false)
						continue;
				}
				m_sources.put(mainFile.getFullName(), mainFile);
				if (mainFile.isDeleted()) {
					LocalFileSystemPropertyProvider pre_x = (LocalFileSystemPropertyProvider)m_workspaceProperties.get(mainFile.getFullName().toUpperCase());
					// A deleted file which exists on disk is treated as current
					if (pre_x.getExists()) 
						filesWithStatus.put(mainFile, File.Status.CURRENT);					
				} 
				else { 
					File.Status fileStatus = filesWithStatus.containsKey(mainFile) ? (File.Status)filesWithStatus.get(mainFile)
							: mainFile.getSmartStatus();
					if (File.Status.CURRENT.equals(fileStatus) == false)
						filesWithStatus.put(mainFile, fileStatus);
				}
			}									
			
			// This must run after both loops, because it creates ghost items only for paths with
			// no entry in m_sources.
			processWorkspaceFilesAndFolders(filesWithStatus, foldersWithStatus);
						
			Vector folderList = new Vector();
			Vector missingFolderList = new Vector();
			Vector deletedFolderList = new Vector();
			Vector unknownFolderList = new Vector();
			// Folder differences are grouped and added in this order: folders on disk that are
			// reported only for verbose differences, then new, missing and deleted folders. Each
			// group is ordered parent first by sortFolders.
			Object [] keys = foldersWithStatus.keySet().toArray();
			for (int k = 0; k < keys.length; k++)
			{
				Folder folder = (Folder)keys[k];
				if (folder.isDeleted()) {
					Hashtable idkKeys = (Hashtable)m_workspacePaths.get(folder.getPath());
					if (idkKeys.containsKey(folder) == false)
						continue;
				}
				MergeData mergeData = null;
				ItemDifference itemDiff = null;
				Folder.Status folderStatus = (Folder.Status)foldersWithStatus.get(folder);				
				if (Folder.Status.NEW.equals(folderStatus)) 
				{
					mergeData = new MergeData(m_session, folder.getType(), folder, folder, 9905, null);				
					itemDiff = new ItemDifference(m_session, mergeData);
					folderList.add(itemDiff);
				}
				else if (Folder.Status.MISSING.equals(folderStatus)) 
				{					
					// If folder linkage information is stored in local file status manager, 
					// then the folder is not missing from the workspace, its truly deleted
					if (viewForCompare.getFileStatusManager().getStatusInformation(new java.io.File(folder.getPath()), Platform.getCaseSensitiveFileNames()) != null)
					{
						mergeData = new MergeData(m_session, folder.getType(), folder, folder, 9915, null);
						itemDiff = new ItemDifference(m_session, mergeData);
						deletedFolderList.add(itemDiff);
					}
					else 
					{
						mergeData = new MergeData(m_session, folder.getType(), folder, folder, 9925, null);
						itemDiff = new ItemDifference(m_session, mergeData);
						missingFolderList.add(itemDiff);
					}
				}
				else { // The folder exists, are we deleted or what?
					if (folder.isDeleted()) { // deleted folder which exists on disk				
						LocalFileSystemPropertyProvider pre_f = (LocalFileSystemPropertyProvider)m_workspaceProperties.get(folder.getPath().toUpperCase());								
						if (pre_f.getExists()) {
							mergeData = new MergeData(m_session, folder.getType(), folder, folder, 9935, null);
							itemDiff = new ItemDifference(m_session, mergeData);							
							deletedFolderList.add(itemDiff);
						}
					}
					else {						
						// Folder exists in view; only reported for verbose differences
						if (m_session.getOptions().getVerboseDifferences(folder.getType())) {
							mergeData = new MergeData(m_session, folder.getType(), folder, folder, 9955, null);
							itemDiff = new ItemDifference(m_session, mergeData);							
							unknownFolderList.add(itemDiff);
						}
					}
				}
			} 			
			matches.addAll(sortFolders(unknownFolderList, false));
			matches.addAll(sortFolders(folderList, false));
			matches.addAll(sortFolders(missingFolderList, false));
			matches.addAll(sortFolders(deletedFolderList, false));
						
			Vector fileList = new Vector();			
			MergeData mergeData = null;
			ItemDifference fileDiff = null;
			File itemFile = null;
			keys = filesWithStatus.keySet().toArray();						
			// Maps a full name to the status manager's record, for new and missing files only.
			Hashtable fileMatches = new Hashtable();

			// collect the workspace status information of new and missing files
			for (int u = 0; u < keys.length; u++)
			{					
				itemFile = (File)keys[u];
				if (itemFile.isNew() || File.Status.MISSING.equals((File.Status)filesWithStatus.get(itemFile))) {				
					File.WorkspaceSync workspaceData = viewForCompare.getFileStatusManager().getStatusInformation(
						new java.io.File(itemFile.getFullName()), Platform.getCaseSensitiveFileNames());
					if (workspaceData != null)
						fileMatches.put(itemFile.getFullName(), workspaceData);
				}
			}
			
			// match new files to missing files with the same object ID
			for (int i = 0; i < keys.length; i++) {
				// First pass: a new file whose recorded revision has the object ID of a missing
				// file is paired with that file. Both then leave filesWithStatus, so each is
				// reported only once.
				itemFile = (File)keys[i];
				if (itemFile.isNew()) {
					File.WorkspaceSync workspaceData = (File.WorkspaceSync)fileMatches.get(itemFile.getFullName());
					if (workspaceData != null) {
						// The inner snapshot is taken anew for each new file, so files paired
						// earlier are not offered again.
						Object [] itemKeys = filesWithStatus.keySet().toArray();
						for (int j = 0; j < itemKeys.length; j++) {
							File keyedFile = (File)itemKeys[j];
							File.Status keyedFileStatus = (File.Status)filesWithStatus.get(keyedFile);
							if (File.Status.MISSING.equals(keyedFileStatus)) {
								if (keyedFile.getObjectID() == workspaceData.getRevisionIdentifier().getObjectID()) {
									mergeData = new MergeData(m_session, keyedFile.getType(), keyedFile, keyedFile, 9945, itemFile);
									fileDiff = new ItemDifference(m_session, mergeData);
									fileList.add(fileDiff);									
									filesWithStatus.remove(itemFile);
									filesWithStatus.remove(keyedFile);
								}
							}
						}						
					}
				}
			}
			
			// match missing files to new files with the same name
			keys = filesWithStatus.keySet().toArray();
			// Second pass, over what is left: a missing file is paired with a new file of the same
			// name when the record for the missing file's path carries the missing file's object
			// ID. The name comparison here is case sensitive regardless of the options.
			for (int u = 0; u < keys.length; u++)
			{					
				itemFile = (File)keys[u];
				if (File.Status.MISSING.equals((File.Status)filesWithStatus.get(itemFile))) {				
					File.WorkspaceSync workspaceData = (File.WorkspaceSync)fileMatches.get(itemFile.getFullName());
					if (workspaceData != null) {	
						Object [] itemKeys = filesWithStatus.keySet().toArray();						
						for (int s = 0; s < itemKeys.length; s++)
						{	
							File keyedFile = (File)itemKeys[s];
							if (keyedFile.isNew() && (keyedFile.getName().equals(itemFile.getName()))) {																								
								if (itemFile.getObjectID() == workspaceData.getRevisionIdentifier().getObjectID()) {
									mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9950, keyedFile);
									fileDiff = new ItemDifference(m_session, mergeData);
									fileList.add(fileDiff);									
									filesWithStatus.remove(itemFile);
									filesWithStatus.remove(keyedFile);
								}								
							}						
						}						
					}
				}				
			}						
			
			// Everything still in filesWithStatus is reported by its status. A deleted file is
			// reported only if it is registered for its path, and an active CURRENT file only for
			// verbose differences.
			keys = filesWithStatus.keySet().toArray();
			for (int j = 0; j < keys.length; j++)
			{
				itemFile = (File)keys[j];
				if (itemFile.isDeleted()) {
					Hashtable idkKeys = (Hashtable)m_workspacePaths.get(itemFile.getFullName());
					if (idkKeys.containsKey(itemFile) == false)
						continue;
				}
				File.Status tempFileStatus = (File.Status)filesWithStatus.get(itemFile);				
				if (File.Status.MISSING.equals(tempFileStatus))
				{							
					// If file linkage information is stored in local file status manager,
					// then the file is not missing from the workspace, its truly deleted
					if (viewForCompare.getFileStatusManager().getStatusInformation(new java.io.File(itemFile.getFullName()), Platform.getCaseSensitiveFileNames()) != null)
					{
						mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9915, null);
						fileDiff = new ItemDifference(m_session, mergeData);
						fileList.add(fileDiff);
					}
					else 
					{
						mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9925, null);
						fileDiff = new ItemDifference(m_session, mergeData);
						fileList.add(fileDiff);
					}					
				}
				else if (File.Status.OUT_OF_DATE.equals(tempFileStatus))
				{
					mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9930, null);
					fileDiff = new ItemDifference(m_session, mergeData);
					fileList.add(fileDiff);
				}
				else if (File.Status.NEW.equals(tempFileStatus))
				{
					mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9905, null);
					fileDiff = new ItemDifference(m_session, mergeData);
					fileList.add(fileDiff);
				}
				else if (File.Status.MODIFIED.equals(tempFileStatus))
				{
					mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9910, null);
					fileDiff = new ItemDifference(m_session, mergeData);
					fileList.add(fileDiff);
				}				
				else if (File.Status.MERGE.equals(tempFileStatus) || File.Status.UNKNOWN.equals(tempFileStatus))
				{									
					mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9940, null);
					fileDiff = new ItemDifference(m_session, mergeData);
					fileList.add(fileDiff);					
				}				
				else {
					if (itemFile.isDeleted()) { // deleted file which exists on disk						
						LocalFileSystemPropertyProvider pre_f2 = (LocalFileSystemPropertyProvider)m_workspaceProperties.get(itemFile.getFullName().toUpperCase());
						if (pre_f2.getExists()) {
							mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9935, null);
							fileDiff = new ItemDifference(m_session, mergeData);							
							fileList.add(fileDiff);
						}
					} else {					
						if (m_session.getOptions().getVerboseDifferences(itemFile.getType()) == true) {
							mergeData = new MergeData(m_session, itemFile.getType(), itemFile, itemFile, 9955, null);
							fileDiff = new ItemDifference(m_session, mergeData);
							fileList.add(fileDiff);
						}
					}
				}				
			}												
			matches.addAll(fileList);			
		} catch (IOException ex) {
			 throw m_session.nwSDKRE(null, ex.getMessage(), ex);			
		}				
		// Locks are taken only when the options ask to lock the source or the target.
		if (m_session.getOptions().getLockSourceForDifference() || m_session.getOptions().getLockTargetForDifference()) {
			// LOCKING AND UNLOCKING
			applyLocks(matches);
		}
		return matches; 
	}
	
	/**
	 * Returns the property names in collection order.
	 */
	private String[] getPropertyNames(PropertyCollection propcol) {

		Vector results = new Vector();
		
		for (int i = 0; i < propcol.size(); i++) 
			results.add(((Property)propcol.get(i)).getName());
	
		return (String[])results.toArray(new String[0]);
	}
		
	
	/**
	 * A LocalFileSystemPropertyProvider whose values are set directly from disk attributes or
	 * copied from another provider or from a file. An IOException while copying leaves the
	 * affected field at its default.
	 */
	private static final class Workspace implements LocalFileSystemPropertyProvider
	{
		/**
		 * Resets every value except the name, the path and the file.
		 */
		public void clear() {
			this.m_isExecutable = false;			
			this.m_exists = false;
			this.m_lastModified = null;
			this.m_length = 0;
			this.m_status = null;
		}

		/**
		 * Side effect: the new instance is attached to hashKey before it is filled. The status
		 * comes from the file's smart status, not from sfkts.
		 */
		public LocalFileSystemPropertyProvider clone(File hashKey, LocalFileSystemPropertyProvider sfkts) {
			Workspace ws = new Workspace();
			hashKey.setLocalFileSystemPropertyProvider(ws);
			ws.m_exists = sfkts.getExists();
			ws.m_file = hashKey;
			
			try {
				ws.m_isExecutable = sfkts.getExecutable();
			} catch (IOException e) {
				// Ignore -- we just won't set the value
			}
			try {
				ws.m_lastModified = sfkts.getLastModified();
			} catch (IOException e) {
				// Ignore -- we just won't set the value
			}	
			
			ws.m_length = sfkts.getLength();
			
			try {
				ws.m_name = sfkts.getName();
			} catch (IOException e) {
				// Ignore -- we just won't set the value
			}
			try {
				ws.m_path = sfkts.getPath();
			} catch (IOException e) {
				// Ignore -- we just won't set the value
			}		
			try {
				ws.m_status = hashKey.getSmartStatus();
			} catch (IOException e) {
				// Ignore -- we just won't set the value
			}
			return ws;
		}
		
		/**
		 * Reads the file's own working-file data. Unlike the other clone, it does not attach the
		 * result to the file.
		 */
		public LocalFileSystemPropertyProvider clone(File hashKey) {
			Workspace ws = new Workspace();				
			ws.m_exists = hashKey.isWorkingFileAvailable();
			ws.m_file = hashKey;
			ws.m_isExecutable = hashKey.isExecutable();
			try {
				ws.m_lastModified = hashKey.getWorkingFileModifiedTime();
			} catch (IOException e) {
				// Ignore -- we just won't set the value
			}					
			ws.m_length = hashKey.getWorkingFileSize();
			try {
				ws.m_name = hashKey.getWorkingFileName();
			} catch (IOException e) {
				// Ignore -- we just won't set the value
			}
			try {
				ws.m_path = hashKey.getWorkingFilePath();
			} catch (IOException e) {
				// Ignore
			}
			try {
				ws.m_status = hashKey.getSmartStatus();
			} catch (IOException e) {
				// Ignore
			}
			return ws;			
		}

		public boolean getExecutable() {
			return m_isExecutable;
		}
		
		public boolean getExists() {
			return m_exists;
		}
		
		public File getFile() {
			return m_file;
		}
		
		/**
		 * @return Returns the lastModified.
		 */
		public DateTime getLastModified() {
			return m_lastModified;
		}		
		
		/**
		 * @return Returns the length.
		 */
		public long getLength() {
			return m_length;
		}		
		
		/**
		 * @return Returns the name.
		 */
		public String getName() throws IOException {
			return m_name;
		}

		/**
		 * @return Returns the path.
		 */
		public String getPath() throws IOException {
			return m_path;
		}

		/**
		 * @return Returns the m_status.
		 */
		public File.Status getStatus() {
			return m_status;
		}
		
		/**
		 * The status counts as known once it is non-null.
		 */
		public boolean getStatusKnown() {
			return !(m_status == null);
		}
		public void setExecutable(boolean m_isExecutable) {
			this.m_isExecutable = m_isExecutable;
		}		
		/**
		 * @param m_exists The m_exists to set.
		 */
		public void setExists(boolean m_exists) {
			this.m_exists = m_exists;
		}

		/**
		 * @param lastModified The lastModified to set.
		 */
		public void setLastModified(DateTime lastModified) {
			this.m_lastModified = lastModified;
		}

		/**
		 * @param m_length The m_length to set.
		 */
		public void setLength(long m_length) {
			this.m_length = m_length;
		}

		/**
		 * @param name The name to set.
		 */
		public void setName(String name) {
			this.m_name = name;
		}

		/**
		 * @param path The path to set.
		 */
		public void setPath(String path) {
			this.m_path = path;
		}

		/**
		 * @param status The m_status to set.
		 */
		public void setStatus(File.Status status) {
			this.m_status = status;
		}

		// ************************************************************************
		// Field(s)
		// ************************************************************************

		/**
		 * the execute bit of the workspace item
		 */
		private boolean m_isExecutable;
		
		/**
		 * whether the workspace item exists
		 */
		private boolean m_exists;

		/**
		 * the file this workspace information belongs to
		 */
		private File m_file;

		/**
		 * the last modified time on the workspace item
		 */
		private DateTime m_lastModified;

		/**
		 * the length, in bytes, of the workspace item
		 */
		private long m_length;

		/**
		 * the name, excluding the path, of the workspace item
		 */
		private String m_name;

		/**
		 * the path to the workspace item, including any intermediate subdirs
		 */
		private String m_path;

		/**
		 * the status of the workspace item
		 */
		private File.Status m_status;		
	}			
	
	/**
	 * Constructs an ItemComparer instance.
	 * 
	 * @param m_session
	 *            The Session instance that owns this ItemComparer.
	 */
	public ItemComparer(final Session m_session) {		
		// remember the session
		this.m_session = m_session;

		m_references = new Hashtable();
		m_workspacePaths = new Hashtable(); 
		m_workspaceProperties = new Hashtable();
		m_foundNIVfolders = m_foundNIVfiles = false;
		m_targetItemOIDListPerType = new Hashtable();
		// m_optimize stays false except in the comparers created by produceDifferencesForOrphans.
		m_optimize = false;
		
	}

	/**
	 * Constructs an ItemComparer instance.
	 * 
	 * @param m_session
	 *            The Session instance that owns this ItemComparer.
	 * @param references
	 *            The share references by root object ID.
	 * @param matched
	 *            The already matched items.
	 */
	private ItemComparer(final Session m_session, final Hashtable references,
			final Hashtable matched) {
		this(m_session);
		// The references table is the creator's own table, so shares recorded here are visible
		// there. The matched items are cloned, so matching in this comparer never writes into the
		// creator's table; produceDifferencesForOrphans copies back only what it needs.
		this.m_references = references;
		this.m_matchedItems = (Hashtable) matched.clone();
	}

	// ************************************************************************
	// Method(s)
	// ************************************************************************

	/**
	 * Compares the source and target views and returns all differences.
	 * 
	 * @return A <code>Vector</code> of <code>ItemDifferece</code> instances
	 *         corresponding to all differences.
	 */
	public Vector compare() {

		// Workspace mode skips all of the view-to-view steps below.
		if (m_session.m_workspaceChange) {
			try {
				return runWorkspaceCompare();			
			} catch (IOException ex) {
				throw m_session.nwSDKRE(null, ex.getMessage());
			}
		}

		// get the source and target views to compare
		final View source = m_session.getSourceViewForCompare();
		final View target = m_session.getTargetViewForCompare();

		// remember the new root folder for the target view
		m_targetRootFolder = target.getRootFolder();

		// populate the first level of items under the roots
		final Folder.Type folders = (Folder.Type)source.getRootFolder().getType();
		// The source and target roots are populated before the scope populates its deeper levels.
		// Each step checks for cancellation and then returns an empty result.
		populate(source.getRootFolder(), folders);
		if (m_session.m_isCanceled)
			return new Vector();
		populate(target.getRootFolder(), folders);
		if (m_session.m_isCanceled)
			return new Vector();

		// populate the levels below the scope's nodes
		if (m_session.getScope() != null)
			m_session.getScope().populate(m_session);
		// The steps below must keep this order: folder matching sets m_targetRootFolder, which
		// collectItems and createDifference use to drop items outside it.
		if (m_session.m_isCanceled)
			return new Vector();

		// collect folders and match them
		matchFolders(source, target);

		// collect a snapshot of all source and target items
		collectItems(source, target);

		// generate the differences
		generateItemDifferences(source, target);

		// process the differences
		processTheDifferences();

		// put the differences in top-down order
		final Vector differences = reorderDifferences(m_differences,
				m_session);

		// apply the locks; on failure, release the locks again
		try {			
			// If locking throws, an unlock is requested for every difference and collected into
			// one table, released in a single call, and the original exception is rethrown.
			applyLocks(differences);			
		} catch (RuntimeException re) {
			Hashtable unlockMe = new Hashtable();
			for (int i = 0; i < differences.size(); i++) {
				ItemDifference id = (ItemDifference)differences.get(i);
				// transparent unlocking
				m_session.unlock(id, unlockMe);				
			}
			m_session.unlock(unlockMe);
			throw re;
		}
		// return the differences
		return differences;
	}

	/**
	 * Collects the items of the specified type in the specified folder and
	 * its subfolders.
	 */
	private void collectItems(Folder folder, Item.Type type, Vector result) {
		// Collects every item of the type in the folder and in all of its subfolders.
		ViewMemberCollection items = folder.getItems(type);
		result.addAll(items);
		Folder[] subFolders = folder.getSubFolders();
		for (int i = 0; i < subFolders.length; i++)
			collectItems(subFolders[i], type, result);
	}

	/**
	 * Shares the cached data of the matching source view items with the
	 * specified items.
	 */
	private void copySourceViewProperties(Object[] items, Item.Type type) {
		for (int i = 0; i < items.length; i++) {
			Item item = (Item) items[i];
			// Items are looked up by ID in the session's source view. An item with no counterpart
			// keeps its own data.
			Item sourceItem = m_session.getSourceView().findItem(type, item.getID());
			if (sourceItem != null) {
				m_session.shareCachedObject(item, sourceItem);
				// Files also take over the source item's provider.
				if (sourceItem instanceof File)
					((File) item).setLocalFileSystemPropertyProvider(((File) sourceItem).getLocalFileSystemPropertyProvider());
			}
		}
	}

	/**
	 * Returns the specified items with the deleted items moved to the end.
	 */
	private Item[] purgeDeleted(Item[] items) {
		Vector deleted = new Vector();
		Vector active = new Vector();
		for (int i = 0; i < items.length; i++) {
			if (items[i].isDeleted())
				deleted.add(items[i]);
			else
				active.add(items[i]);
		}
		// Deleted items are placed after the active ones, and each group keeps its relative order.
		active.addAll(deleted);
		return (Item[]) active.toArray(new Item[active.size()]);
	}
	
	/**
	 * Creates ghost items for new folders and files found on disk whose path has no entry in
	 * m_sources, so they can be reported as NEW. Each ghost gets a preview VMID and is entered in
	 * m_sources.
	 */
	private void processWorkspaceFilesAndFolders(Hashtable filesWithStatus, Hashtable foldersWithStatus)
				throws IOException {

		// Creates placeholder items for new folders and files found on disk which have
		// no source item yet, so that they can be reported in the workspace compare.
		
		Object [] keys = m_workspacePaths.keySet().toArray();		
		// Paths are sorted shortest first, so a parent folder's path is handled before its
		// children's. The ghost created for a parent is then already in m_sources when its
		// subfolders look up their parent path.
		QuickSort.sort(new SortByPathLength(keys));

		// This algorithm does depend on being low to high ordered on path length
		for (int j = 0; j < keys.length; j++) 			
		{				
			String path = (String)keys[j];
			if (m_sources.containsKey(path) == false)
			{
				Hashtable temp = (Hashtable)m_workspacePaths.get(path);
				Object [] values = temp.keySet().toArray();	
				for (int i = 0; i < values.length; i++) 
				{
					// Create a ghost orphan for the purpose of mapping it.
					if (values[i] instanceof Folder) {
						Folder orphan = (Folder)values[i];
						String orphanName = orphan.getName();
						// Only new folders become ghosts, and never one named ".sbas".
						if (orphan.isNew() && (orphanName.equals(".sbas") == false)) {
							// This lookup relies on the shorter parent path having been handled
							// already.
							Folder parent = (Folder)m_sources.get(orphan.getParentFolder().getPath());
							orphan = new Folder(parent, orphanName, path);
							m_session.setVMID(orphan, m_session.getNextVMIDForPreview());
							foldersWithStatus.put(orphan, Folder.Status.NEW);
							m_sources.put(path, orphan);
						}
					}														
				}				
			}		
		}

		// Files are handled in a second pass, after all ghost folders exist, so a new file inside
		// a new folder can find its ghost parent.
		for (int j = 0; j < keys.length; j++) 			
		{				
			String path = (String)keys[j];
			if (m_sources.containsKey(path) == false)
			{
				Hashtable temp = (Hashtable)m_workspacePaths.get(path);
				Object [] values = temp.keySet().toArray();	
				for (int i = 0; i < values.length; i++) 
				{
					// Create a ghost orphan for the purpose of mapping it.					
					if (values[i] instanceof File) {
						File orphan = (File)values[i];
						// Files excluded by their parent folder are skipped, as is a file whose
						// parent path has no folder in m_sources.
						if (orphan.isNew() && orphan.getParentFolder().isExcluded(orphan.getName()) == false) { 
							Folder parent = (Folder)m_sources.get(orphan.getParentFolder().getPath());
							if (parent != null) {
								// The ghost file is created under the parent found in m_sources
								// and takes only the name of the file on disk.
								File rogueFile = (File)parent.getServer().getTypes().FILE.createItem(parent);
								rogueFile.setName(orphan.getName());								
								m_session.setVMID(rogueFile, m_session.getNextVMIDForPreview());
								filesWithStatus.put(rogueFile, File.Status.NEW);
								m_sources.put(path, rogueFile);
							}
						}						
					}
				}								
			}
		}
	}

	/**
	 * Finds the match for the specified item in the specified
	 * <code>View</code>.
	 * 
	 * @param view
	 *            The <code>View</code> from which the matching
	 *            <code>Item</code>s are to be returned.
	 * @param item
	 *            The item to be matched in the specified <code>View</code>.
	 * @return The matched <code>Item</code> in <code>view</code>; may be
	 *         <code>null</code>.
	 */
	public Item find(final View view, final Item item) {
		// A null item yields null. Items of the same view are found by item ID, and a cached match
		// is returned as it is. Otherwise the view is populated for the type and the array form
		// does the matching.
		if (item == null)
			return null;

		// get from current view
		if (item.getView().getViewID() == view.getViewID())
			return view.findItem(item.getType(), item.getItemID());

		// lookup for match
		if (m_matchedItems.containsKey(item))
			return (Item) m_matchedItems.get(item);

		// populate the view and then call a "utility" sync method
		view.findItem(item.getType(), -1);
		return find(view, new Item[] { item })[0];
	}

	/**
	 * Finds the matches for the specified items and returns the individual 
	 * matches corresponding to specified <code>Items</code> from the 
	 * specified <code>View</code>.
	 * 
	 * @param view
	 *            The <code>View</code> from which the matching
	 *            <code>Item</code>s are to be returned.
	 * @param items
	 *            The items to be matched in the specified <code>View</code>.
	 * @return The matched <code>Item</code>s in <code>view</code>; an
	 *         element may be <code>null</code>.
	 */
	public Item[] find(final View view, final Item[] items) {
		// Every element must be non-null, and the first element's view is taken as the view of all
		// of them.
		if (items == null || items.length == 0)
			return items;
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null)
				Assert.nullArgument("Item[]");
		}

		// retrieve the view to be side matched
		View peer = items[0].getView();
		// For the same view this is a plain lookup by item ID, in the order of the items.
		if (peer.getViewID() == view.getViewID()) {
			final Item[] retval = new Item[items.length];
			for (int i = 0; i < retval.length; i++) {
				retval[i] = view.findItem(items[i].getType(), items[i]
						.getItemID());
			}
			return retval;
		}

		// the result contains the "items" in corresponding order
		final Folder.Type folders = m_session.getServer().getTypes().FOLDER;
		// This run changes m_targetRootFolder and m_matchedItems of this comparer, which is why
		// produceDifferencesForOrphans calls it on a separate comparer.
		populate(view.getRootFolder(), folders);
		populate(peer.getRootFolder(), folders);
		m_targetRootFolder = view.getRootFolder();
		matchFolders(peer, view);

		// collect the root object IDs for the specified items
		final Hashtable references = new Hashtable();
		final Hashtable types = new Hashtable();
		// references holds the given items by type and root object ID; types serves as a set of
		// their types.
		for (int i = 0; i < items.length; i++) {
			put(references, items[i]);
			types.put(items[i].getType(), isTrue);
		}

		// collect the root object IDs for items in the specified view
		final Hashtable target = new Hashtable();
		final Object[] array = types.keySet().toArray();
		for (int i = 0; i < array.length; i++) {
			final Item.Type type = (Item.Type) array[i];
			populate(view.getRootFolder(), type);
			collectItems(target, view.getRootFolder(), type, false);
		}

		// run the rules and obtain the matches
		runRules(peer, references, view, hash2ROID(target, false));

		// return the updated Item
		final Item[] results = new Item[items.length];
		// A result stays null when no rule matched that item.
		for (int i = 0; i < results.length; i++) {
			if (m_matchedItems.containsKey(items[i]))
				results[i] = (Item) m_matchedItems.get(items[i]);
		}
		return results;
	}

	/**
	 * Applys lock operations for the specified item differences.
	 * 
	 * @param differences
	 *            The differences to lock the items of.
	 */
	private void applyLocks(final Vector differences) {
		// phase one: collect items to be locked
		m_session.getProgress().setDescription(Res.getString("PROGRESS_ACQUIRE_LOCKS"));
		// Phase one gathers only items whose type has an ExclusiveLocker property, and loads the
		// lock properties for all of them in one call.
		Vector items = new Vector();
		for (int i=0; i < differences.size(); i++) {
			ItemDifference id = (ItemDifference)differences.get(i);
			Vector lockItems = m_session.acquireLocksForDifference(id, id.getActionForPreview(), false);
			for (int j=0; j < lockItems.size(); j++) {
				// we need to determine whether the type of this item supports locking --
				// if it doesn't, ExclusiveLocker property will be null, and we won't
				// be able to get it.
				if (((Item)lockItems.get(j)).getType().getProperties().find("ExclusiveLocker") != null)
					items.add(lockItems.get(j));
			}
		}
		
		// now populate all of the properties we need while we have the array
		String[] props = new String[] {
				"ExclusiveLocker",
				"NonExclusiveLockers",
				"ReadOnly"
		};
		m_session.populateArray(ScopeHelper.toArray(items), props);
		
		// get the logged in user
		final int loggedInUser = m_session.getServer().getSession().getUser().getID();

		// before locking, verify that we don't break existing locks
		if (!m_session.getOptions().getBreakLocksAutomatically()) {
			// Without automatic lock breaking, the first existing item locked exclusively by
			// another user aborts the whole operation before anything is locked. A missing locker
			// value is read as -1. New items are not checked.
			for (int i=0; i < items.size(); i++) {
				Item itemToLock = (Item)items.get(i);
				if (!itemToLock.isNew()) {
					Integer tempLocker = (Integer)m_session.getDefaultValue(itemToLock, itemToLock.getType().getProperties().find("ExclusiveLocker"));
					int exclusiveLockID = tempLocker != null ? tempLocker.intValue() : -1;
					if (exclusiveLockID != -1 && exclusiveLockID != loggedInUser) {
						String viewKey = "VIEW_TARGET";
						if (itemToLock.getView().getID() == m_session.getSourceView().getID())
							viewKey = "VIEW_SOURCE";
						String reason = Res.formatKey("WRAP_SERVER_EXCEPTION_FMT",
								new String[] {
									m_session.getDisplayName(itemToLock),
									m_session.getParentFolderHierarchy(itemToLock),
									Res.getString(viewKey),
									Res.getString("FAILED_LOCK_ITEM"),
									Res.getString("ERROR_ITEM_ALREADY_LOCKED")
								});
						throw m_session.nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", reason);
					}
				}
			}
		}

		// phase two: allocate locking
		Hashtable targetsToLock = new Hashtable();
		// An item is locked when it has no exclusive locker, or when locks are broken
		// automatically and another user holds it. Items the current user already holds are left
		// out.
		for (int i = 0; i < differences.size(); i++) {
			ItemDifference diff = (ItemDifference) differences.get(i);
			Vector lockItems = m_session.acquireLocksForDifference(diff, diff.getActionForPreview(), false);
			for (int j=0; j < lockItems.size(); j++) {
				Item lockItem = (Item)lockItems.get(j);
				if (!lockItem.isNew()) {
					Integer tempKey = (Integer)m_session.getDefaultValue(lockItem, lockItem.getType().getProperties().find("ExclusiveLocker"));
					int exclusiveLockID = tempKey != null ? tempKey.intValue() : -1;
					if (exclusiveLockID == -1 || (m_session.getOptions().getBreakLocksAutomatically() && exclusiveLockID != m_session.getServer().getLoggedInUser().getID()))
						targetsToLock.put(lockItems.get(j), lockItems.get(j).equals(diff.getSourceItem()) ? diff.getSourceItem() : diff.getTargetItem());
				}
			}
		}
		
		// phase three: if items need to be locked, lock them all now
		if (targetsToLock.size() > 0) {
			// All selected items are locked in one server call. A ServerException becomes a
			// session exception carrying its message.
			ViewMemberCollection vc = new ViewMemberCollection();
			vc.addAll(targetsToLock.keySet().toArray());
			try {
				vc.lockExclusive(m_session.getOptions().getBreakLocksAutomatically());
			} catch (ServerException ex) {				
				throw m_session.nwSDKRE("UNABLE_LOCK_ITEMS_FMT",
						Res.formatKey("UNABLE_LOCK_ITEMS_FMT", new String[] { ex.getMessage() }), ex);
			}
			
			// phase four: complete allocation for the items that were directly locked
			for (int i = 0; i < differences.size(); i++) {
				ItemDifference diff = (ItemDifference) differences.get(i);
				// The final pass with true runs only after the locks succeeded, and it runs for
				// every difference.
				m_session.acquireLocksForDifference(diff, diff.getActionForPreview(), true);
			}
		}
	}

	/**
	 * Orders the differences: folders first, then the other types, then the
	 * folder deletions and finally the other deletions.
	 * 
	 * @param differences
	 *            The differences, organized by type.
	 * @param session
	 *            The session.
	 * @return The reordered differences.
	 */
	Vector reorderDifferences(final Hashtable differences, final Session session) {
		// Result order: folder differences with an active target folder, then the other non-delete
		// folder differences, then non-delete differences of the remaining types, then folder
		// deletions, and finally the other deletions.
		m_session.getProgress().setDescription(Res.getString("PROGRESS_SORT_DIFFERENCES"));
		
		// the folder type
		final Folder.Type type = session.getServer().getTypes().FOLDER;		
		final Vector unordered = new Vector(), unsorted = new Vector();
		// these vectors will hold the differences for later addition
		final Vector folders = new Vector(), deletes = new Vector(), itemDeletes = new Vector();
		
		// split folder deletes, folders with an active target folder and the rest
		Hashtable hti = (Hashtable)differences.get(type);
		if (hti != null) {
			Object [] visitees = hti.keySet().toArray();
			for (int i = 0; i < visitees.length; i++) {
				ItemDifference id = (ItemDifference)visitees[i];
				if (MergeAction.DELETE.equals(id.getActionForPreview())) {
					deletes.add(id);
				}
				else {
					// A folder difference whose target folder is missing or deleted goes into the
					// second folder group.
					if ((id.getTargetFolder() != null) && (id.getTargetFolder().isDeleted() == false))
						folders.add(id);
					else 
						unsorted.add(id);
				}
			}
		}		
		
		// sort the unordered
		unordered.addAll(sortFolders(folders, false));		
		unordered.addAll(sortFolders(unsorted, false));

		// add the rest of the differences to the result
		final Object[] types = differences.keySet().toArray();
		for (int i = 0; i < types.length; i++) {
			Type currenttype = (Type)types[i];
			if (currenttype instanceof Folder.Type == false) {
				// Tree item types come back ordered by their parent relationships; other types
				// come back in table order.
				Vector items = getDifferencesFor((Hashtable)differences.get(currenttype), currenttype);				
				Vector scratch = new Vector();
				// filter the deleted items out to be worked last, in a pass by themselves.
				for (int k = 0; k < items.size(); k++) {
					ItemDifference isdeleted = (ItemDifference)items.get(k);
					if (MergeAction.DELETE.equals(isdeleted.getActionForPreview()))
						itemDeletes.add(isdeleted);
					else
						scratch.add(isdeleted);
				}
				unordered.addAll(scratch);
			}
		}
		
		// sort folders we are deleting and then add them to the set
		unordered.addAll(sortFolders(deletes, false));	
		unordered.addAll(itemDeletes);
				
		return unordered;
	}

	// sorts folders according to their tree location.
	// 
	// if the "forMatches" parameter is set to true, we are sorting
	// on items in a match.

	private static Vector sortFolders(final Vector unsorted, final boolean forMatches) {
		// Null input yields null. Elements are Match instances when forMatches is true and
		// ItemDifference instances otherwise. Without forMatches, the source items must be
		// folders.
		if (unsorted == null)
			return null;

		// create a hash of source folder to item difference
		final Vector unknown = new Vector();
		final Hashtable hash = new Hashtable();
		for (int i = 0; i < unsorted.size(); i++) {
			final Object object = unsorted.get(i);
			final Object source = (forMatches ? ((Match) object).m_sourceItem
					: ((ItemDifference) object).getSourceItem());
			if (source != null)
				hash.put(source, object);
			else
				unknown.add(object);
		}
		
		final Vector orderedFolders = new Vector();
		// for each item, add pivot points higher in the tree
		for (int i = 0; i < unsorted.size(); i++) {
			Object object = unsorted.get(i);
			Folder folder = (forMatches ? (Folder) ((Match) object).m_sourceItem
					: (Folder) ((ItemDifference) object).getSourceItem());
			while (folder != null) {
				// For each element the walk climbs from its source folder to the root. An ancestor
				// that has its own element is inserted just before the first element whose source
				// folder is that ancestor, so parents land ahead of their children. For a Match,
				// the source folder is the source item's parent. Example: with elements for /a/b
				// and then /a, b's element is appended first; when the walk reaches a, a's element
				// is inserted before b, giving [a, b].
				if (hash.containsKey(folder)) {
					final Object next = hash.get(folder);
					if (orderedFolders.indexOf(next) == -1) {
						boolean added = false;
						for (int j = 0; j < orderedFolders.size(); j++) {
							final Object element = orderedFolders.get(j);
							final Folder source = (forMatches ? ((Match) element).m_sourceFolder
									: ((ItemDifference) element).getSourceFolder());
							
							// Source folders are compared by identity here, while the lookup table
							// uses equals.
							if (folder == source) {
								orderedFolders.insertElementAt(next, j);
								added = true;
								break;
							}
						}
						// An element with no place found in the list is appended.
						if (!added)
							orderedFolders.add(next);
					}
				}
				folder = folder.getParentFolder();
			}
		}
		
		// add the remaining items to the end of the resulting array;
		// these have no source item
		orderedFolders.addAll(unknown);
		return orderedFolders;
	}	
	
	/**
	 * Orders the differences of one tree item type so that children come before their parents.
	 */
	private Vector orderTreeItems(final Vector unorderedTree) {
		// collect the items of the parent folders and find the parent property
		Vector roles = new Vector();		
		String pref = null;
		
		for (int i = 0; i < unorderedTree.size(); i++) {
			TreeItem ti = (TreeItem)((ItemDifference)unorderedTree.get(i)).getSourceItem();
			// The parent property is loaded for all siblings of the active source items in one
			// batch. The property name is taken from the last item's type, checked in the order
			// shown.
			if (ti != null && ti.isDeleted() == false) {
				// step 1: collect all items of this type in the parent folder
				Item[] full = (Item[])ti.getParentFolder().getItems(ti.getType()).toArray(new Item[0]);
				for (int j = 0; j < full.length; j++)
					roles.add(full[j]);
				// step 2: determine the property that references the parent
				Item.Type tt = ti.getType();
				if (tt.getProperties().find("StTaskParentID") != null)
					pref = "StTaskParentID";
				else if (tt.getProperties().find("ParentTopicID") != null)
					pref = "ParentTopicID";
				else if (tt.getProperties().find("ParentRequirementID") != null)
					pref = "ParentRequirementID";
				else if (tt.getProperties().find("ParentID") != null)
					pref = "ParentID";
			}
		}
		
		if (pref != null)
			m_session.populateArray(ScopeHelper.toArray(roles), new String[] {pref});
		
		roles = new Vector();			
		Hashtable hash = new Hashtable();
				
		for (int i = 0; i < unorderedTree.size(); i++) {
			ItemDifference id = (ItemDifference)unorderedTree.get(i);
			TreeItem ti = (TreeItem)id.getSourceItem();
			if (ti == null || ti.isDeleted() == true) 				
				continue;
			hash.put(ti, id);
			if (ti.getParentID() != -1) {
				// The table mixes two kinds of keys: source tree items map to their differences,
				// and Integer object IDs map to sibling items of a folder. The siblings are loaded
				// when an item's parent ID is not yet a key; -1 means the item has no parent.
				if (hash.containsKey(new Integer(ti.getParentID())) == false) {
					Item[] full = (Item[])ti.getParentFolder().getItems(ti.getType()).toArray(new Item[0]);
					for (int j = 0; j < full.length; j++) {
						hash.put(m_session.toInteger(full[j].getObjectID()), full[j]);
					}
				}
			}
		}
		
		for (int i = 0; i < unorderedTree.size(); i++) {
			ItemDifference id = (ItemDifference)unorderedTree.get(i);
			if (id.getSourceItem() == null || id.getSourceItem().isDeleted())
				roles.add(id);
			else 
				roles = matchParent((TreeItem)id.getSourceItem(), hash, roles);
		}
		
		Vector ordered = new Vector();
		// The list is built with each parent ahead of its children and then reversed. The returned
		// order therefore puts children before their parents. Differences without an active source
		// item are reversed along with the rest.
		for (int i = roles.size() - 1; i >= 0; i--) {
			ordered.add(roles.get(i));
		}
		return ordered;
	}

	/**
	 * Adds the parent's difference, recursively up the parent ID chain, before the item's own. A
	 * parent that is known only as a sibling item and has no difference of its own is walked
	 * through but not added. A difference already in the list is not added twice.
	 */
	private static Vector matchParent(TreeItem ti, Hashtable hash, Vector results) {
		if (ti == null)
			return results;
		if (ti.getParentID() != -1) {
			Object parent = hash.get(new Integer(ti.getParentID()));			
			if (parent != null) {
				matchParent((TreeItem)parent, hash, results);
			}
		}
		if (hash.containsKey(ti)) {
			ItemDifference id = (ItemDifference)hash.get(ti);
			if (results.indexOf(id) == -1)
				results.add(id);
		}
		return results;
	}

	/**
	 * A null table yields an empty Vector.
	 */
	private Vector getDifferencesFor(final Hashtable hash,
			final Type type) {
		if (hash == null)
			return new Vector();
		final Vector unordered = new Vector();
		unordered.addAll(hash.keySet());
		// tree items are ordered by their parent relationships
		if (type instanceof TreeItem.Type) {
			return orderTreeItems(unordered);
		}
		return unordered;
	}

	/**
	 * Collects a snapshot of the specified views and associates their items 
	 * with the <code>Sources</code> and <code>Targets</code> 
	 * <code>Hashtables</code>.
	 * <p>
	 * Each <code>Hastable</code> is organized by item type and subsequently
	 * by source tree id.
	 * </p>
	 * 
	 * @param source
	 *            The source view.
	 * @param target
	 *            The target view.
	 */
	private void collectItems(final View source, final View target) {
		    
		// an array of items in the source and target views
		final Item[] unfiltered = getSourceItems(source.getRootFolder().getType());
		// The folder lists are computed once and reused for the folder type. Other types are
		// collected per type from the target folders.
		final Item[] filtered = getTargetFolders(target);
		final Object[] types = m_session.getItemTypes().toArray();

		
		// iterate thru the different types
		for (int t = 0; t < types.length; t++) {
			final Item.Type currentType = (Item.Type) types[t];
			// populate the source and target views
			m_session.getSourceView().findItem(currentType, -1);
			// Each type is loaded into all four views' caches before items of that type are
			// collected.
			m_session.getTargetView().findItem(currentType, -1);
			m_session.getSourceViewForCompare().findItem(currentType, -1);
			m_session.getTargetViewForCompare().findItem(currentType, -1);

			// if the current type supports task process filter, populate it
			if (currentType instanceof Task.Type) {
				// For task types, the process usage property is populated on the source root,
				// StTaskProcessUsage being preferred. Modified time and work record count are
				// added when the server supports them.
				String propname = null;
				// if current type of task has the task process usage property
				// remember that in "propname"
				if (currentType.getProperties().find("StTaskProcessUsage") != null) {
					propname = "StTaskProcessUsage";
				} else if (currentType.getProperties().find("Usr_TaskProcessUsage") != null) {
					propname = "Usr_TaskProcessUsage";
				}
								
				// if the task usage property was found, populate it
				if (propname != null) {
					Property prop = currentType.getProperties().find(propname);
					PropertyCollection propcol = new PropertyCollection();
					propcol.add(prop);
					// if the system supports Release 12.0 features, populate the
					// modified time and work record count as well.
					if (m_session.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
						Property mtProp = currentType.getProperties().find("ModifiedTime");
						Property wfProp = currentType.getProperties().find("WorkRecCount");
						propcol.add(mtProp);
						propcol.add(wfProp);
					}					
					source.getRootFolder().populate(currentType, propcol, -1);
				}								    
			}
			
			final Item[] sources, targets;
			if (currentType instanceof Folder.Type) {
				sources = unfiltered;
				targets = filtered;				
			} else {				
				sources = getSourceItems(currentType);				
				targets = getTargetItems(currentType, filtered);				
			}

			final String[] properties = getPropertyNames(m_session.propertiesFor(currentType,
					m_session.getOptions(), true, false, false));
			// Sources and targets are populated in batches with the properties the options require
			// for the type.
			m_session.populateArray(sources, properties);
			m_session.populateArray(targets, properties);

		    // loop through the items and populate the m_sources and m_targets hashes.
		    for (int i = 0; i < sources.length; i++)
				put(m_sources, sources[i]);		    			    
			
			for (int i = 0; i < targets.length; i++) {
				put(m_targets, targets[i]);
			}						
			
		   	// populate the target view in order to fix floating child shares, as necessary.
		    if (m_session.getOptions().getFixFloatingChildShares()) {		    	
				View targetView = m_session.getTargetView();
		    	// This applies only when the target compare view is not the target view itself and
		    	// the type has ConfigurationTime. The target view's root is then populated with
		    	// those time and count properties.
		    	if (targetView != target) {
		    		if (currentType.getProperties().find("ConfigurationTime") != null) {
		    			Vector v = new Vector();
		    			
		    			// add the appropriate properties
						Property propertyA = currentType.getProperties().find("ConfigurationTime");
						v.add(propertyA);
						Property propertyB = currentType.getProperties().find("ModifiedTime");
						v.add(propertyB);
						Property propertyC = currentType.getProperties().find("WorkRecCount");
						if (propertyC != null)
						    v.add(propertyC);
						Property[] properties2 = (Property[])v.toArray(new Property[0]);
						
						// populate the target
						m_session.getProgress().setDescription(
								Res.formatKey("PROGRESS_POPULATE_DATA", 
										new String[] { 
											currentType.getDisplayName(), 
											targetView.getName() 
										}));
				    	targetView.getRootFolder().populate(currentType, new PropertyCollection(properties2), -1);
		    		}				    				    		
		    	}		    	
		    }
		}		
	}

	private Item[] getTargetFolders(final View target)
	{
		final Hashtable folders = new Hashtable();
		collectFolders(folders, target.getRootFolder());
		Item[] targets = ScopeHelper.toArray(folders.keySet());
		// collect the items of the folders below the target root
        for (int j = 0; j < targets.length; j++) 
        {        	
        	Folder target2 = (Folder) targets[j];        	
        	if (ItemComparer.isDescendantOf(target2, m_targetRootFolder) == true) {
        		folders.put(target2, isTrue);
        		if (m_session.getScope() == null || m_session.getScope().areUnmatchedTargetsInScope())
        			collectItems(folders, target2, target2.getType(), false);
        	}
        }
        return ScopeHelper.toArray(folders.keySet());
	}

	/**
	 * Adds the folder and all of its subfolders to the table, and returns the same table.
	 */
	private Hashtable collectFolders(final Hashtable folders, final Folder folder)
	{
		folders.put(folder, isTrue);
		Folder[] subfolders = folder.getSubFolders();
		for (int i = 0; i < subfolders.length; i++)
		{
			folders.putAll(collectFolders(folders, subfolders[i]));
		}
		return folders;
	}

	/**
	 * Collects the items in the source view for the specified type.
	 * <p>
	 * If a given type is in full scope, the full recurse of all folders is 
	 * performed. Otherwise only the items in scope for that type are
	 * collected. 
	 * </p>
	 */
	private Item[] getSourceItems(final Item.Type type)
	{
		// The return value		
		final Vector result = new Vector();
		
		// The source view
		final View sourceView = m_session.getSourceViewForCompare();
		// If the given type is in scope
		if (m_session.isFullScope(type)) {
			// Walk the tree of folders
			final Object[] items = 
				collectItems(new Hashtable(), sourceView.getRootFolder(), type, true).keySet().toArray();
						
			// Store all items that are included
			for (int i = 0; i < items.length; i++) {
				// Store the item
				Item item = (Item)items[i];												
				// In full scope the whole source compare view is walked, and the included items
				// are kept.
				if (m_session.isIncluded(item)) {
					result.add(item);
				}
			}
		}
		// Otherwise for the limited scope
		else {
			// Find all scope members
			final Item[] items = m_session.getScope().getItems(type);		
			// Store all items that are included
			for (int i = 0; i < items.length; i++) {
				// Find item matching
				Item item = sourceView.findItem(type, items[i].getItemID());
				// Use the scope member's view version if it differs
				boolean choice1 = items[i].isDisembodied() && !items[i].isDeleted();
				// A scope member that is disembodied and active, or whose view version differs
				// from the view's item, is replaced by the view item's history entry at the
				// member's view version. A member with no item in the view is passed on as null.
				boolean choice2 = item != items[i] && item != null && item.getViewVersion() != items[i].getViewVersion();
				if (item != null && (choice1 || choice2)) { 
                    item = (Item) item.getFromHistory(items[i].getViewVersion());
                }
				
				if (m_session.isIncluded(item)) {
					result.add(item);
				}
			}
		}

		// Return the resulting items
		return ScopeHelper.toArray(result);
	}

	/**
	 * Collects the items of the given type in the specified target folders.
	 */
	private Item[] getTargetItems(final Type type, Item[] targetFolders) {		
		// The return value
		final Vector result = new Vector();
		
		// Walk the folders
		for (int i = 0; i < targetFolders.length; i++) {  			
		    // Collects all items of the type directly in each given folder, so the list must
		    // already contain every folder to search.
		    final Object[] items = ((Folder)targetFolders[i]).getItems((Item.Type)type).toArray();
			for (int j = 0; j < items.length; j++)
				result.add(items[j]);
		}

		// Return all items in the specified folders
		return ScopeHelper.toArray(result);
	}

	/**
	 * Collects the changes for the specified views.
	 * 
	 * @param source
	 *            The source view.
	 * @param target
	 *            The target view.
	 */
	private void generateItemDifferences(final View source, final View target) {
		// clear the existing matches
		m_unprocessedDifferences.clear();

		// collect all remaining items
		runRules(source, m_sources, target, m_targets);
		// These are the sources and targets left over after the rules, as sets of their
		// non-deleted items.
		final Hashtable sources = get(m_sources);
		final Hashtable targets = get(m_targets);

		// lookup all targets associated with orphaned source items
		produceDifferencesForOrphans(target, sources, true);

		// lookup all remaining items in the target with
		// siblings in the source.
		if (m_session.getScope() == null || m_session.getScope().areUnmatchedTargetsInScope())
			produceDifferencesForOrphans(source, targets, false);
	}

	/**
	 * Runs rules on the given items and updates the hashes.
	 */
	private void runRules(final View source, final Hashtable sources,
			final View target, final Hashtable targets) {		
		// Rules run from strictest to loosest. Each doMatch removes the matched pair from both
		// tables, so a later rule only sees what the earlier rules left. Moving a looser rule
		// earlier would let it claim items a stricter rule would have paired differently.
		// ItemIDRunner matches only within one view. The Ex rules also require matched parent
		// folders, and the Mixed rules ignore the deleted state. MatchRunner finally pairs
		// whatever remains per root object ID.
		m_session.getProgress().setDescription(Res.getString("PROGRESS_RUN_RULES"));

		// run ItemIDRunner
		(new ItemIDRunner(this, source, target)).run(sources, targets);

		// run RevisionNumberRunnerEx
		(new RevisionNumberRunnerEx(this)).run(sources, targets);

		// run RevisionNumberRunner
		(new RevisionNumberRunner(this)).run(sources, targets);

		// run ObjectIDRunnerEx
		(new ObjectIDRunnerEx(this)).run(sources, targets);

		// run ObjectIDRunner
		(new ObjectIDRunner(this)).run(sources, targets);

		// run ShareTreeRunner
		(new ShareTreeRunner(this, source, target)).run(sources, targets);

		// run IdenticalShareRunner
		(new IdenticalShareClosestBranchRunner(this)).run(sources, targets);
		(new IdenticalShareRunner(this)).run(sources, targets);

		// run NameRunner
		(new NameRunner(this)).run(sources, targets);

		// run MixedNameRunner
		(new MixedNameRunner(this)).run(sources, targets);

		// run MixedRevisionNumberRunner
		(new MixedRevisionNumberRunner(this)).run(sources, targets);

		// run MixedObjectIDRunner
		(new MixedObjectIDRunner(this)).run(sources, targets);
	
		// run ChangeRunner
		(new ChangeRunner(this)).run(sources, targets);

		// run MixedChangeRunner
		(new MixedChangeRunner(this)).run(sources, targets);

		// run MatchRunner
		(new MatchRunner(this)).run(sources, targets);
	}

	/**
	 * Lookup and difference all remaining items.
	 */
	private void produceDifferencesForOrphans(
		final View target,
		final Hashtable sources, 
		final boolean searchSources) {
		
		if (sources.size() != 0)
		{
			// A child comparer does the search, so the folder matching and target root it sets up
			// in find do not disturb this comparer.
			final ItemComparer comparer = 
				new ItemComparer(m_session, m_references, m_matchedItems);
			comparer.m_optimize = true;

			// lookup all of the items at once

			final Item[] items = ScopeHelper.toArray(sources.keySet());
			// involved runs parallel to items; an entry is null when nothing matched.
			final Item[] involved = comparer.find(target, items);

			// update the matched items table

			for (int i = 0; i < involved.length; i++) {
				// A found match is recorded one way only, from the orphan to its match, and only
				// when the match is not itself already a key.
				if (involved[i] != null && !m_matchedItems.containsKey(involved[i]))
					m_matchedItems.put(items[i], involved[i]);
			}
		}

		// create differences for all orphan items and their matches

		final Object[] reviewed = sources.keySet().toArray();
		// Cancellation stops the loop and leaves the remaining orphans without differences.
		for (int j = 0; j < reviewed.length; j++) {
			if (m_session.m_isCanceled)
				break;
			
			final Item item = (Item) reviewed[j];
			final Item.Type type = item.getType();
			final Item source;
			final Item target2;
						
			if (searchSources == true) {
				source = item;
				target2 = (Item) m_matchedItems.get(source);
			} else {
				// A target orphan is kept when it is unmatched and a matched ancestor folder is in
				// scope, or when it is matched and its type is in full scope.
				if (m_matchedItems.get(item) == null ? isAncestralPeerInScope(item) == false: m_session.isFullScope(type) == false)
					continue;
				target2 = item;
				source = (Item) m_matchedItems.get(target2);
			}
			createDifference(type, source, target2);
		}
	}

  	/**
  	 * Evaluates where a known ancestor of a target has been matched and
  	 * thus whether the current target is in scope because it's parent is.
  	 * 
  	 * @param item - item to check scope for
  	 * @return true to define that this is an in scope target
  	 */
	private boolean isAncestralPeerInScope(final Item item) {
		
		// The nearest matched ancestor decides. With a scope, the result is whether that
		// ancestor's match is unambiguously in scope; without a scope, whether the item's type is
		// in full scope. No matched ancestor gives false.
		final Folder folder = item.getParentFolder();
		Scope scope = m_session.getScope();

		for (Folder current = folder; current != null;
			current = current.getParentFolder()) {

			if (m_matchedItems.containsKey(current)) {
				if (scope != null)
					return scope.isUnambiguouslyInScope((Folder)m_matchedItems.get(current));
				else
					return m_session.isFullScope(item.getType());
			}
		}
		return false;
	}

	/**
	 * Evaluates whether the specified item is a descendant of the specified
	 * parent (being checked for).
	 */
	private static boolean isDescendantOf(final Item item, 
		final Folder parent) 
	{
		// everything is a descendant of null
		if (parent == null)
			return true;
		
		// if the "parent" is itself then ya, its a descendant
		if ((item instanceof Folder) && item.equals(parent))
			return true;
		
		// otherwise walk the tree of parents looking for match
		Item current = item;
		// Only strict ancestors are checked here; the walk ends at the root, whose parent is null.
		while (current != null) {
			current = (Item)current.getParentFolder();
			if (parent.equals(current))
				return true;
		}		
		return false;
	}
	
	/**
	 * Creates a difference between the specified items. 
	 * <p>
	 * Items may be <code>null</code>, but not both.
	 * <p>
	 * @param type the item type being assessed
	 * @param source the source item
	 * @param target the target item
	 */
	private void createDifference(final Type type,
			Item source, Item target) {

		// create an entry for the specified match type
		if (!m_unprocessedDifferences.containsKey(type))
			m_unprocessedDifferences.put(type, new Vector());

		// Drop items which are not below the respective root folders.
		if (source != null && m_targetRootFolder != null)
			if (isDescendantOf(source, (Folder)m_matchedItems.get(m_targetRootFolder)) == false)
				source = null;
		// The source was checked against the source folder matched to m_targetRootFolder. The
		// target is checked against m_targetRootFolder itself.
		if (target != null)
			if (isDescendantOf(target, m_targetRootFolder) == false)
				target = null;
		
		// If neither item remains, there is nothing to record
		if (source == null && target == null)
			return;

		Folder sourceFolder = null;
		Folder targetFolder = null;

		// Determine target folder from target match
		if (target != null) 
			targetFolder = target.getParentFolder();

		// The target folder of a source item is the match of its parent folder.
		if (source != null) {
			sourceFolder = source.getParentFolder(); // register folder
			// With a source, the target folder becomes the match of the source's parent, which is
			// null when that parent is unmatched.
			if (source.getParentFolder() != null)
				targetFolder = (Folder) m_matchedItems.get(source.getParentFolder()); 
					
			// Unless the views are ambiguous, a non-folder difference whose target folder lies
			// outside the target root gets no target folder.
			if (m_ambiguous == false && targetFolder != null && type instanceof Folder.Type == false)
				if (isDescendantOf(targetFolder, m_targetRootFolder) == false)
					targetFolder = null;			
			
		}

		boolean differentFolders = false;

		if (source != null && source.getParentFolder() != sourceFolder) {
			differentFolders = true;
		}

		// Set when the target item's own parent is not the target folder computed above. For a
		// matched source, that folder is the match of the source's parent.
		if (!differentFolders && target != null && target.getParentFolder() != targetFolder) {
			differentFolders = true;
		}

		// create a difference and store it
		final Match match = new Match(type, sourceFolder, source, targetFolder,
			target, differentFolders);
		((Vector) m_unprocessedDifferences.get(type)).add(match);
		
		// advance the progress indicator
		m_session.getProgress().setWorkUnitsDone(1);
	}

	/**
	 * Processes the collected matched items and transforms them into
	 * difference objects.
	 */
	private void processTheDifferences() {
        float count = 0;
		final Object[] types = m_unprocessedDifferences.keySet().toArray();
        for (int i = 0; i < types.length; i++) 
        	count += ((Vector) m_unprocessedDifferences.get(types[i])).size();
        // Change lists recorded by earlier runs are dropped before the matches are processed.
        m_session.m_changes.clear();

        // spread the remaining units of work over the matches: 2 units plus
        // WEIGHT units per match.
        weight = Math.round((m_session.getProgress().getRemainingUnitsOfWork() - 2 * count) / count);
        // The float count makes the division fractional before rounding. extras then adjusts the
        // remaining work so it equals exactly (2 + weight) units per match. With 1000 units
        // remaining and 300 matches, weight is round(400 / 300) = 1 and extras is 3 * 300 - 1000 =
        // -100, which leaves 900 units.
        final int extras = (int)((2 + weight) * count) - m_session.getProgress().getRemainingUnitsOfWork();
        m_session.getProgress().incrementRemainingUnitsOfWork(extras);

		// process the folders
		processTypes(sortFolders((Vector) m_unprocessedDifferences.get(m_session.getServer().getTypes().FOLDER), true));

		// process all other types of matches
		final Object[] visitees = m_unprocessedDifferences.keySet().toArray();
		// Folders were processed first, parent before child. The other types follow in table
		// order, and processing stops on cancellation.
		for (int i = 0; i < visitees.length; i++) {
			if (m_session.m_isCanceled)
				return;
			final Type type = (Type) visitees[i];
			if (type instanceof Folder.Type) continue;
			final Vector unsorted = (Vector)m_unprocessedDifferences.get(type);
			processTypes(unsorted);
		}
	}

	/**
	 * The number of progress units recorded per processed match.
	 */
	private transient int weight = 0;
	
	/**
	 * Processes the collected matched items associated with the given 
	 * list of <code>Vector&lt;Match&gt;</code>, and transforms them into
	 * difference objects.
	 * 
	 * @param vector
	 *            The list of matches.
	 */
	private void processTypes(final Object vector) {
		
		// Null means the type had no matches.
		if (vector == null)
			return;
		
		// create a list that contains the source and target items
		final Vector unsorted = (Vector) vector;		
		// There are two slots per match; the slots of one-sided matches stay null at the end of
		// the array.
		final Item[] populatables = new Item[2 * unsorted.size()];
		Vector visited = new Vector();		
		
		// move the matches into the visited list and collect their items
		int i = 0;
		// Matches are removed from the given Vector as they move into visited, so the caller's
		// Vector is empty afterwards. For non-folder types, that Vector is the one stored in
		// m_unprocessedDifferences.
		while (unsorted.size() != 0) {
			final int length = unsorted.size();
			for (int j = 0; j < length; j++) {
				final Match match = (Match) unsorted.remove(0);
				if (match.m_sourceItem != null)
					populatables[i++] = match.m_sourceItem;
				if (match.m_targetItem != null)
					populatables[i++] = match.m_targetItem;
				visited.add(match);
			}
		}

		// populate all of the items in the array
		m_session.populateArray(populatables, true, false, true);		
		// record empty change lists for matched items which have no changes
		checkForChangesForMovedShares(visited);	
		
		// process all of the populated items
		processPopulated(visited);
	}

	/**
	 * Records empty change lists for matched pairs that have no changes. Pairs missing a side are
	 * not checked, and neither are identical pairs (same folders, deleted state, root object ID,
	 * object ID and revision) or pairs already in m_changes. uno and dos are parallel, one entry
	 * per pair, and so is the result of hasChanges.
	 */
	private void checkForChangesForMovedShares(Vector visited) {
		
		Vector uno = new Vector();
		Vector dos = new Vector();
		
		for (int i=0; i < visited.size(); i++) {
			Match match = (Match)visited.get(i);
			// only worry about items with good linkage to both source and target
			if (match.m_sourceItem == null || match.m_targetItem == null)
				continue;
			
			// skip identical matches
			if (match.m_differentFolders == false && 
				match.m_sourceItem.isDeleted() == match.m_targetItem.isDeleted() &&
				match.m_sourceItem.getRootObjectID() == match.m_targetItem.getRootObjectID() &&
				match.m_sourceItem.getObjectID() == match.m_targetItem.getObjectID() &&
				match.m_sourceItem.getRevisionNumber() == match.m_targetItem.getRevisionNumber())
				continue;

			// skip pairs whose changes are already known
			if (m_session.m_changes.containsKey(new Session.ChangePair(match.m_sourceItem, match.m_targetItem)))
				continue;
			uno.add(match.m_sourceItem);
			dos.add(match.m_targetItem);
		}
		
		Item[] ees = (Item[])uno.toArray(new Item[0]);
		Item[] forms = (Item[])dos.toArray(new Item[0]);
		boolean [] bools = Change.hasChanges(ees, forms);
		
		if (bools.length > 0) {
			for (int i = 0; i < bools.length; i++) {
				// Only pairs without changes get an entry here, and it is an empty collection.
				if (bools[i] == false)
					// toss in empty list
					m_session.m_changes.put(new Session.ChangePair(ees[i], forms[i]), new ChangeCollection());
			}
		}
				
	}

	// returns true if the configuration is label based, or based on a
	// promotion state which has a label.
	static boolean isLabelBased(ViewConfiguration vc) {
		// True for a label-based configuration, or a promotion-state-based one whose state has a
		// label.
		if (vc.isLabelBased())
			return true;
		if (!vc.isPromotionStateBased())
			return false;
		return vc.getPromotionState().getLabel() != null;
	}
	
	/**
	 * Processes the populated items, and adds the differences to the
	 * <code>Hashtable</code> of processed differences.
	 * 
	 * @param visited
	 *            The list of <code>Match</code> instances.
	 */
	private void processPopulated(final Vector visited) {
		// build a hashtable of items to be retrieved all at once
		final Hashtable sources = new Hashtable();
		// sources and targets serve as sets of the items whose history is loaded. Deleted items of
		// label-based views are left out.
		final Hashtable targets = new Hashtable();
		Type type = null;
		View source = null;
		View target = null;
		for (int i = 0; i < visited.size(); i++) {
			final Match match = (Match) visited.get(i);
			if (match.m_sourceItem != null) {
				if (isLabelBased(match.m_sourceItem.getView().getConfiguration())) {
					if (match.m_sourceItem.isDeleted()) { 
						// deleted items of label based views have no history to retrieve
						continue;
					}									
				}
				sources.put(match.m_sourceItem, match.m_sourceItem);
				source = match.m_sourceItem.getView();
				type = match.m_sourceItem.getType();
			}
			if (match.m_targetItem != null) {
				if (isLabelBased(match.m_targetItem.getView().getConfiguration())) {
					if (match.m_targetItem.isDeleted()) {
						continue;
					}									
				}
				targets.put(match.m_targetItem, match.m_targetItem);
				target = match.m_targetItem.getView();
				type = match.m_targetItem.getType();
			}
		}
		
		// populate the items that are in place
		if (sources.size() > 0)
			ScopeHelper.getHistory(m_session, source, type, sources);
		// getHistory is called once per side, with the view and type of the last match that set
		// them. All matches in one call must therefore share the same source view, target view and
		// type; processTheDifferences passes one type per call.
		if (targets.size() > 0)
			ScopeHelper.getHistory(m_session, target, type, targets);
		
		// process each match and create a difference
		for (int i = 0; i < visited.size(); i++) {
			if (m_session.m_isCanceled)
				return;
			final Match match = (Match) visited.get(i);

			// populate the data for the match
			final Folder sourceFolder = match.m_sourceFolder;
			final Item sourceItem = match.m_sourceItem;
			final Folder targetFolder = match.m_targetFolder;
			final Item targetItem = match.m_targetItem;

			// update the progress indicator
			String name = "";
			if (match.m_sourceItem != null)
				name = match.m_sourceItem.getDisplayName();
			if (match.m_targetItem != null && name.length() == 0)
				name = match.m_targetItem.getDisplayName();
			String description = Res.formatKey("PROGRESS_COMPARE_ITEMS",
				new String[] { name });
			m_session.getProgress().setDescription(description);

			// This applies when the target is the source view's parent and a non-compare merge
			// runs from a non-tip source configuration. An active source item without a target is
			// then looked up in the view found by the source view's ID in its project. If the item
			// is not there, it is marked deleted before the MergeData is built.
			if (m_session.getTargetView().equals(m_session.getSourceView().getParentView()) && 
				targetItem == null && sourceItem != null && 
				!sourceItem.isDeleted()	&& 
				m_session.getMergeType().equals(MergeType.COMPARE) == false &&
				m_session.getSourceView().getConfiguration().isTip() == false) { 
				// Mark the source item deleted if it is no longer in the current source view.
				View v1 = m_session.getSourceView();								
				View tempView = v1.getProject().findView(v1.getID());
				if (tempView != null) {					
					tempView.findItem((Item.Type)match.m_type, -1);
					Item itemDeleted = tempView.findItem((Item.Type)match.m_type, sourceItem.getID());
					if (itemDeleted == null)
						m_session.markDeleted(sourceItem, true, false);
				}								
			}
			// create a MergeData instance
			MergeData mergeData = new MergeData((Item.Type)match.m_type,
				m_session.getMergeType(), sourceFolder, sourceItem,
				targetFolder, targetItem, m_session.getOptions(),
				m_session, match.m_differentFolders, sources, targets);

			// keep differences, items out of full scope and verbose differences,
			// unless the difference type is always ignored
			if (!mergeData.getDiffType().isAlwaysIgnored() && (mergeData.isDifference()
					|| m_session.isFullScope(mergeData.getType()) == false
					|| m_session.getOptions().getVerboseDifferences(mergeData.getType()))) {
			
				// create an ItemDifference instance
				ItemDifference itemDifference = new ItemDifference(m_session,
					mergeData);

				// add the item difference for this differenced or matched item					
				if (!m_differences.containsKey(mergeData.getType()))
					m_differences.put(mergeData.getType(), new Hashtable());
				((Hashtable) m_differences.get(mergeData.getType())).put(
					itemDifference, isTrue);			
				
				// For merges, the object IDs of target items whose action includes merge,
				// overwrite or re-pin are gathered per type.
				if ((!m_session.getMergeType().equals(MergeType.COMPARE)) && (targetItem != null) && (itemDifference.getAction() != null) && 
					((itemDifference.getAction().includes(MergeAction.MERGE)) || 				 
					 (itemDifference.getAction().includes(MergeAction.OVERWRITE)) ||
					 (itemDifference.getAction().includes(MergeAction.RE_PIN)))) {
					 HashSet targetItemOIDList = m_targetItemOIDListPerType.containsKey(targetItem.getType()) ?
					 	(HashSet) m_targetItemOIDListPerType.get(targetItem.getType()) : new HashSet();
					 Integer itemOID = m_session.toInteger(targetItem.getObjectID());
					 targetItemOIDList.add(itemOID);
					 m_targetItemOIDListPerType.put(targetItem.getType(), targetItemOIDList);
				}
			}
			
			// Every processed match counts weight units, whether or not a difference was kept.
			m_session.getProgress().setWorkUnitsDone(weight);
		}
	}

	/**
	 * Matches the source and target folders.
	 * 
	 * @param source
	 *            The source view.
	 * @param target
	 *            The target view.
	 */
	private void matchFolders(final View source, final View target) {
		// remember the folder type
		final Folder.Type type = m_session.getServer().getTypes().FOLDER;

		// match and resolve ambiguous ones up front
		final ManualRunner runner = new ManualRunner(this, source, target);		
		// Manual matches from the session are applied first, with no item tables. They then count
		// as already matched below.
		runner.run(null, null);
		// m_ambiguous keeps createDifference from clearing target folders outside the target root.
		// It also keeps resetTargetRootFolder from taking the source root's match directly.
		m_ambiguous = runner.isNonDerived();

		// Mark the target root folder if folders have already
		// been manually matched.
		if (m_matchedItems.isEmpty() == false)
			resetTargetRootFolder(source, m_ambiguous);

		// match the rest of the folders
		final Hashtable references = collectItems(new Hashtable(), source
				.getRootFolder(), type, true);
		// When manual matches exist, items that already have a match are left out of the rule
		// tables.
		boolean rmi = m_matchedItems.isEmpty() == false;
		runRules(source, hash2ROID(references, rmi), target, hash2ROID(collectItems(new Hashtable(),
				target.getRootFolder(), type, false), rmi));
		// If no target root can be found after the rules, the match is ambiguous and an exception
		// is thrown. It names the target root for a rebase and the source root otherwise.
		resetTargetRootFolder(source, m_ambiguous);
		
		// ambiguous view matching
	  	if (m_targetRootFolder == null) {
	  		boolean rebase = m_session.getMergeType().equals(MergeType.REBASE);
			Folder f = rebase ? target.getRootFolder() : source.getRootFolder(); 
			m_session.throwAmbiguousMatch(f);
	  	}		
	}
	
	/**
	 * When not ambiguous, a matched source root sets the target root. A target root that is not
	 * itself matched is replaced by the source root's match, which may be null.
	 */
	private void resetTargetRootFolder(final View source, boolean ambiguous) {
		if ((ambiguous == false) && (m_matchedItems.containsKey(source.getRootFolder())))
			m_targetRootFolder = (Folder)m_matchedItems.get(source.getRootFolder());
		
		if (m_targetRootFolder != null && m_matchedItems.containsKey(m_targetRootFolder) == false)
			// an unmatched target root is replaced by the match of the source root
			m_targetRootFolder = (Folder)m_matchedItems.get(source.getRootFolder());
	}

	/**
	 * Collects the items in the specified folder (recursively) into a
	 * given <code>Hashtable</code>.
	 * 
	 * @param result
	 *            The <code>Hashtable</code> to update.
	 * @param folder
	 *            The folder to search for items.
	 * @param type
	 *            The type of items to search folder for.
	 * @param sieve
	 *            <code>true</code> to collect all items; <code>false</code>
	 *            to collect only the items below the target root folder.
	 * @return The given <code>Hashtable</code>. 
	 */
	private Hashtable collectItems(final Hashtable result, final Folder folder,
			final Item.Type type, final boolean sieve) {
		// add the folder itself for the folder type
		if (type instanceof Folder.Type)	{						
			// With sieve false, only items below m_targetRootFolder are kept; a null
			// m_targetRootFolder keeps everything.
			if (sieve || isDescendantOf(folder, m_targetRootFolder) == true)
				result.put(folder, isTrue);
		}

		// recurse folder and update hash
		final Object[] items = folder.getItems(type).toArray();
		for (int i = 0; i < items.length; i++) {
			if (sieve || isDescendantOf((Item)items[i], m_targetRootFolder) == true)
				result.put(items[i], isTrue);
		}
		final Folder[] folders = folder.getSubFolders();
		for (int i = 0; i < folders.length; i++)
			collectItems(result, folders[i], type, sieve);

		// return the resulting hashtable
		return result;
	}

	/**
	 * Regroups a set of items by type and root object ID. When the flag is true, items that
	 * already have an entry in m_matchedItems are left out.
	 */
	private Hashtable hash2ROID(final Hashtable hash, boolean dontuseunmatched) {
		final Hashtable results = new Hashtable();
		// organize the items by type and root object ID
		final Object[] items = hash.keySet().toArray();
		for (int i = 0; i < items.length; i++) {
			Item item = (Item) items[i];
			if (dontuseunmatched == false || m_matchedItems.containsKey(item) == false)
				put(results, item);
		}
		return results;
	}

	/**
	 * Populates a folder, and updates the progress indicator.
	 * 
	 * @param folder
	 *            The folder whose items are to be populated.
	 * @param type
	 *            The type of items to be populated.
	 */
	private void populate(final Folder folder, final Item.Type type) {
		// update the progress indicator
		m_session.getProgress().setDescription(
			Res.formatKey("PROGRESS_POPULATE_DATA",
					new String[] { type.getDisplayName(),
							folder.getView().getName() }));

		// the folder compare properties need to be populated first
		final PropertyCollection properties = m_session.propertiesFor(type,
				m_session.getOptions(), true, false, false);
		// The view is loaded for the type before the folder populates the compare properties.
		folder.getView().findItem(type, -1);
		folder.populate(type, properties, -1);
	}

	// ************************************************************************
	// Inner Class(es)
	// ************************************************************************

	/**
	 * This is an object that represents a potential match during the
	 * differencing phase of the compare/merge operation.
	 */
	private static final class Match {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a Match instance.
		 * 
		 * @param type
		 *            The item's type.
		 * @param sourceFolder
		 *            The item's source folder.
		 * @param sourceItem
		 *            The item's source instance.
		 * @param targetFolder
		 *            The item's target folder.
		 * @param targetItem
		 *            The item's target instance.
		 * @param differentFolders
		 *            <code>true</code> for different source and target
		 *            folders; <code>false</code> otherwise.
		 */
		public Match(final Type type, final Folder sourceFolder,
				final Item sourceItem, final Folder targetFolder,
				final Item targetItem, final boolean differentFolders) {
			// Either the source or the target may be null, but not both. m_sourceFolder is the
			// source item's parent, and m_targetFolder is the target folder computed by
			// createDifference.
			m_type = type;
			m_sourceFolder = sourceFolder;
			m_sourceItem = sourceItem;
			m_targetFolder = targetFolder;
			m_targetItem = targetItem;
			m_differentFolders = differentFolders;
		}

		// ********************************************************************
		// Field(s)
		// ********************************************************************

		/**
		 * The item's type.
		 */
		Type m_type;

		/**
		 * The item's source <code>Item</code>.
		 */
		Item m_sourceItem;

		/**
		 * The item's source <code>Folder</code>.
		 */
		Folder m_sourceFolder;

		/**
		 * The item's target <code>Item</code>.
		 */
		Item m_targetItem;

		/**
		 * The item's target <code>Folder</code>.
		 */
		Folder m_targetFolder;

		/**
		 * <code>true</code> if source and target parent folders do not match;
		 * <code>false</code> otherwise.
		 */
		boolean m_differentFolders;
	}

	/**
	 * This is the runner used to automatically process matches. It matches
	 * items purely by root ID.
	 */
	private static class MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a MatchRunner instance.
		 */
		MatchRunner(ItemComparer comparer) {
			// Base rule: pairs items with the same root object ID, first fit, with no further
			// condition. Subclasses narrow match(Item, Item), turn off the per-root-ID grouping,
			// or replace the array form of match. m_source and m_target are left null here.
			m_comparer = comparer;
			m_source = null;
			m_target = null;
			m_isNonDerived = null;
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Resolves the specified source and target hashtables.
		 * 
		 * @param source
		 *            The source items; possibly empty.
		 * @param target
		 *            The target items; possibly empty.
		 */
		public void run(final Hashtable source, final Hashtable target) {
			// run the runner on all types
			final Object[] types = source.keySet().toArray();
			// Only types present among the sources are visited.
			for (int i = 0; i < types.length; i++) {

				// the item type to evaluate
				final Type type = (Type) types[i];

				// get all of the source items of the current type
				final Hashtable sourceItems = (Hashtable) source.get(type);

				// match per root object ID
				if (compareRootObjectID()) {

					// resolve the items with different source tree IDs
					final Object[] keys = sourceItems.keySet().toArray();
					// The key list is a snapshot, and matches made for one ID remove items from
					// the tables while the loop continues.
					for (int j = 0; j < keys.length; j++) {

						if (m_comparer.m_session.m_isCanceled)
							return;

						// get the collection of source and target items organized by source tree ID
						final Integer id = (Integer) keys[j];
						final Vector sourceItemsPerId = ItemComparer.get(source, type, id);
						final Vector targetItemsPerId = ItemComparer.get(target, type, id);

						// run the rule for all source and target items with this source tree ID
						match(source, target, sort(ScopeHelper.toArray(
							sourceItemsPerId)), sort(ScopeHelper.toArray(
								targetItemsPerId)));
					}
					
					// Runners that group by root ID never reach the name-based path below.
					continue;
				}

				// otherwise match all items of the type against each other
				if (matchByName(type)) {
					Vector sourceItemsPerVector = ItemComparer.get(source, type, null);
					Vector targetItemsPerVector = ItemComparer.get(target, type, null);
					match(source, target, ScopeHelper.toArray(sourceItemsPerVector),
						ScopeHelper.toArray(targetItemsPerVector));
				}
			}
		}

		/**
		 * Matches the specified source and target items.
		 * 
		 * @param sources
		 *            The hashtable of source items, by type, id, vector
		 * @param targets
		 *            The hashtable of target items, by type, id, vector
		 * @param sourceItems
		 *            The source items; possibly empty.
		 * @param targetItems
		 *            The target items; possibly empty.
		 */
		protected void match(final Hashtable sources, final Hashtable targets, 
			final Item[] sourceItems, final Item[] targetItems) {
			
			// collect matches and remove them from both collections
			for (int a = 0; a < sourceItems.length; a++) {
				for (int b = 0; b < targetItems.length; b++) {
					if (m_comparer.m_session.m_isCanceled)
						return;
					// First fit: a source takes the first remaining target that match accepts.
					// Matched entries are nulled, so neither is offered again, and the caller's
					// arrays are changed.
					if (sourceItems[a] != null && targetItems[b] != null
						&& match(sourceItems[a], targetItems[b])) {
						doMatch(sourceItems[a], targetItems[b], sources, targets);
						sourceItems[a] = null;
						targetItems[b] = null;
					}
				}
			}
		}

		/**
		 * Returns <code>true</code> if items are to be matched per root
		 * object ID, and <code>false</code> otherwise.
		 * 
		 * @return <code>true</code> if items are to be matched per root
		 *         object ID, and <code>false</code> otherwise.
		 */
		protected boolean compareRootObjectID() { 
			return true;
		}

		protected boolean matchByName(Type type) { 
			return false;
		}
		
		/**
		 * Returns <code>true</code> if the specified source and target items
		 * are to be matched, and <code>false</code> otherwise. This method
		 * may be overridden to enforce stricter or looser match rules for
		 * specific types of items.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the specified source and target items
		 *         are to be matched, and <code>false</code> otherwise.
		 */
		protected boolean match(final Item source, final Item target) {
			return true;
		}

		/**
		 * Resolves the specified match, then updates all references.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @param sourcesObj
		 *            The source items.
		 * @param targetsObj
		 *            The target items.
		 */
		protected void doMatch(final Item source, final Item target,
				final Hashtable sourcesObj, final Hashtable targetsObj) {
			// store the match as determined by the rule
			m_comparer.m_matchedItems.put(source, target);

			// store the reverse match as well
			if (source.equals(target) == false)
				m_comparer.m_matchedItems.put(target, source);

			// create a difference for the match						
			m_comparer.createDifference(source.getType(), source, target);
			
			// remove the source and target items from the hashes
			ItemComparer.remove(sourcesObj, source);
			// Removing both items keeps later rules from seeing them.
			ItemComparer.remove(targetsObj, target);
		}

		/**
		 * Returns the specified items sorted by their ID numbers.
		 * 
		 * @param items
		 *            The items to sort.
		 * @return The sorted items.
		 */
		protected Item[] sort(final Item[] items) {
			// Sorts in place and returns the same array.
			QuickSort.sort(new SortByItemID(items));
			return items;
		}
		
	  	/**
	  	 * True only when ancestor is a strict ancestor of view, comparing view IDs; a view is not
	  	 * its own ancestor.
	  	 */
	  	protected boolean isAncestorOf(View view, View ancestor) {
	  		// Walk the parent views of the view looking for the ancestor
	  		View scanner = view;	  		
	  		while (scanner != null) { 	  			
	  			View src = scanner; 
	  			scanner = src.getParentView();
	  			if (scanner != null) {	  				
	  				if ((ancestor.getViewID() == scanner.getViewID()))
	  					return true;
	  			}	  			
	  		}
	  		return false;
	  	}

		/**
		 * Cached after the first call. It needs m_source and m_target, which only ManualRunner and
		 * ShareTreeRunner set. True when both views are non-derived and distinct, when the target
		 * is non-derived and descends from the source outside a promote, or when the source is
		 * non-derived and descends from the target outside a rebase.
		 */
		public boolean isNonDerived() {
			if (m_isNonDerived == null) {
				boolean compute = (m_source.isNonDerived() && m_target.isNonDerived() && 
								   m_source.getID() != m_target.getID());
								   
				compute |= (m_target.isNonDerived() &&
				 		   (m_comparer.m_session.getMergeType().equals(MergeType.PROMOTE) == false) &&
				 		   isAncestorOf(m_target, m_source));				 						   						   				 
			
				compute |= (m_source.isNonDerived() && 
							(m_comparer.m_session.getMergeType().equals(MergeType.REBASE) == false) &&
							isAncestorOf(m_source, m_target));
							
				m_isNonDerived = new Boolean(compute);
			}
			return m_isNonDerived.booleanValue();
		}
				
		// ********************************************************************
		// Field(s)
		// ********************************************************************

		/**
		 * The <code>ItemComparer</code> instance that owns this rule.
		 */
		protected final ItemComparer m_comparer;

		/**
		 * The source view.
		 */
		protected View m_source;
		
		/**
		 * The target view.
		 */
		protected View m_target;

		/**
		 * The cached result of <code>isNonDerived()</code>.
		 */
		private Boolean m_isNonDerived;

		/**
		 * Returns <code>true</code> if the specified source and target items
		 * have the same active state, and <code>false</code> otherwise.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the specified source and target items
		 *         have the same active state, and <code>false</code> otherwise.
		 */
		protected boolean matchActive(final Item source, final Item target) {
			return source.isDeleted() == target.isDeleted();
		}

		protected boolean matchParentFolders(final Item source, final Item target) {			
			// The source's parent must be matched to the very same target folder object.
			return source.getParentFolder() != null && m_comparer.m_matchedItems.get(source.getParentFolder()) == target.getParentFolder();
		}
	}

	/**
	 * This is the runner used to apply the matches that were explicitly
	 * specified for ambiguous items.
	 */
	private static final class ManualRunner extends MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a ManualRunner instance.
		 */
		public ManualRunner(final ItemComparer comparer,
				final View source, final View target) {
			super(comparer);
			m_source = source;
			m_target = target;
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Resolves the specified source and target <code>Hashtables</code>.
		 * 
		 * @param source
		 *            The source items.
		 * @param target
		 *            The target items.
		 */
		public void run(final Hashtable source, final Hashtable target) {
			// Loop through the ambiguous matches, finding each item in the view
			// it belongs to; matches whose items cannot be found are skipped.
			final Object[] keys = m_comparer.m_session.m_ambiguousMatches.keySet().toArray();
			// Each session entry is looked up in the source view first. If it is not there, the
			// key is taken from the target view and its value from the source view. Entries with
			// either side missing are skipped.
			for (int i = 0; i < keys.length; i++) {
				final Item indexItem = (Item) keys[i];
				final Item keyedItem = (Item) m_comparer.m_session.m_ambiguousMatches.get(indexItem);
				Item term = null;
				Item tempFind = null;
				if (m_source.findItem(indexItem.getType(), indexItem.getID()) == null) {
					term = m_target.findItem(indexItem.getType(), indexItem.getID());
					tempFind = m_source.findItem(keyedItem.getType(), keyedItem.getID());						
				} else {
					term = m_source.findItem(indexItem.getType(), indexItem.getID());
					tempFind = m_target.findItem(keyedItem.getType(), keyedItem.getID());
				}				
				if (term == null || tempFind == null)
					continue;
				doMatch(term, tempFind, source, target);
			}
		}
	}

	/**
	 * This is the runner used to run the specified set of match rules on
	 * identical share sets.
	 */
	private static class IdenticalShareRunner extends MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs an IdenticalShareRunner instance.
		 */
		IdenticalShareRunner(ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> if the specified source and target items
		 * have the same active state, and <code>false</code> otherwise.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the specified source and target items
		 *         have the same active state, and <code>false</code> otherwise.
		 */
		protected boolean match(final Item source, final Item target) {
			// Matches any two items with the same root object ID and the same deleted state.
			return matchActive(source, target);
		}
	}

	/**
	 * This is the runner used to match identical shares, preferring the
	 * targets closest on the branch graph to each source.
	 */
	private static final class IdenticalShareClosestBranchRunner extends IdenticalShareRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs an IdenticalShareClosestBranchRunner instance.
		 */
		IdenticalShareClosestBranchRunner(ItemComparer comparer) {		
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Matches the specified source and target items, trying the closest
		 * targets first.
		 * 
		 * @param sources
		 *            The source items collected per root object ID.
		 * @param targets
		 *            The target items collected per root object ID.
		 */
		protected void match(final Hashtable sources, final Hashtable targets, 
			final Item[] sourcesArray, final Item[] targetsArray) {
			
			// collect matches and remove them from both collections
			for (int a = 0; a < sourcesArray.length; a++) {
				
				// Each source gets its own copy of the targets, sorted by common ancestor with
				// that source, so the candidates whose ancestor compares highest are tried first.
				final Vector remaining = new Vector();
				for (int t = 0; t < targetsArray.length; t++)
					if (targetsArray[t] != null)
						remaining.add(targetsArray[t]);
				final Item[] targetsPlace = ScopeHelper.toArray(remaining);
				QuickSort.sort(new SortByDotNotation(targetsPlace, sourcesArray[a]));

				for (int b = 0; b < targetsPlace.length; b++) {
					if (m_comparer.m_session.m_isCanceled)
						return;
					if (sourcesArray[a] != null && match(sourcesArray[a], targetsPlace[b])) {
						doMatch(sourcesArray[a], targetsPlace[b], sources, targets);
						sourcesArray[a] = null;
						for (int t = 0; t < targetsArray.length; t++)
							if (targetsArray[t] == targetsPlace[b])
								targetsArray[t] = null;
					}
				}
			}
		}

	}

	/**
	 * This is the runner used to match items of related views through their
	 * share tree.
	 */
	private static final class ShareTreeRunner extends MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a ShareTreeRunner instance.
		 */
		public ShareTreeRunner(final ItemComparer comparer,
				final View source, final View target) {
			super(comparer);
			m_source = source;
			m_target = target;
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Matches the specified source and target items if they fit inside the
		 * same share tree.
		 * 
		 * @param sources
		 *            The source items collected per root object ID.
		 * @param targets
		 *            The target items collected per root object ID.
		 */
		protected void match(final Hashtable sources, final Hashtable targets,
				final Item[] sourceItems, final Item[] targetItems) {

			Item[] small = null;
			Item[] big = null;
			View supView = null;

			// Skipped in the child comparers created for orphans.
			if (m_comparer.m_optimize)
				return;

			// Runs only when one view is an ancestor of the other; supView is that ancestor.
			if (isAncestorOf(m_source, m_target) == true) {
				supView = m_target;
			}
			else if (isAncestorOf(m_target, m_source) == true) {
				supView = m_source;
			}
			else
				return;

			final Item[] activeSources = sort(active(sourceItems));
			final Item[] activeTargets = sort(active(targetItems));
			// Deleted items are ignored. Groups with no active item on one side, or exactly one on
			// each side, are left to the other rules.
			if (activeSources.length == 0 || activeTargets.length == 0)
				return;
			if (activeSources.length == 1 && activeTargets.length == 1)
				return;

			// small always holds the items of supView, the ancestor view, and big those of the
			// descendant view. The doMatch calls below swap them back, so the source view's item
			// is always passed first.
			small = activeSources;
			big = activeTargets;
			if (supView.getViewID() == m_target.getViewID()) {
				small = activeTargets;
				big = activeSources;
			}

			// Collect a Reference
			final Integer rootIdSmall = new Integer(small[0].getRootObjectID());
			final Share shareSmall = small[0].getShare();
			if (m_comparer.m_references.containsKey(rootIdSmall) == false && shareSmall != null)
				m_comparer.m_references.put(rootIdSmall, shareSmall);

			// Start moving
			Share head = root((Share) m_comparer.m_references.get(rootIdSmall));
			for (int b = 0; b < big.length; b++) {
				// Finds big[b]'s node in the share tree. walkUp then climbs to the nearest share
				// in supView, and a small item matches when that share's VMID equals its item ID.
				final Share space = walkDown(head, big[b]);
				for (int s = 0; s < small.length; s++) {
					if (big[b] != null && small[s] != null
							&& walkUp(space, supView, small[s])) {
						if (supView.getViewID() == m_target.getViewID()) {
							doMatch(big[b], small[s], sources, targets);
						}
						else {
							doMatch(small[s], big[b], sources, targets);
						}
						big[b] = null;
						small[s] = null;
					}
				}
			}
		}

		/**
		 * Climbs to the top of the share tree; an IllegalStateException stops the climb at the
		 * current share.
		 */
		private Share root(final Share start) {
			Share head = start;			
			while (head != null)
			{
				try {
					if (head.getParentShare() != null)
					{			
						head = head.getParentShare();
					}
					else
					{
						break;
					}
				} catch (IllegalStateException e) {
					break;
				}					
			}
			return head;
		}

		/**
		 * Depth-first search for the share in the item's view whose VMID equals the item ID. An
		 * IllegalStateException while reading children ends the search with null.
		 */
		private Share walkDown(final Share src, final Item item) {
			if (src == null)
				return null;
			if (item.getView().equals(src.getView()) && src.getVMID() == item.getItemID())
				return src;
			try {
				final Share[] shares = src.getChildShares();
				Share temp = null;
				for (int i = 0; i < shares.length; i++) {
					temp = walkDown(shares[i], item);
					if (temp != null)
						return temp;
				}
			} catch (IllegalStateException ie) { return null; }
			return null;
		}

		/**
		 * Only the nearest share in tView is compared; the walk never goes past it.
		 */
		private boolean walkUp(final Share start, final View tView, final Item item) {
			Share head = start;
			while (head != null && item != null) {
				try	{				
					if (tView.equals(head.getView()))
						return head.getVMID() == item.getItemID();
					head = head.getParentShare();
					continue;
				} catch (IllegalStateException ie) {			
					return false;
				}
			}
			return false;
		}

		/**
		 * Keeps the non-deleted items.
		 */
		private Item[] active(final Item[] input) {
		    final Vector result = new Vector();
		    for (int i = 0; i < input.length; i++)
		        if (input[i].isDeleted() == false)
		            result.add(input[i]);
		    return ScopeHelper.toArray(result);
		}
	}

	/**
	 * This is the runner used to run the specified set of match rules on
	 * objects that have the same object ID and the same revision number.
	 */
	private static class RevisionNumberRunner extends MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a RevisionNumberRunner instance.
		 */
		RevisionNumberRunner(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> if the specified source and target items
		 * have the same object ID, revision number and active state, and
		 * <code>false</code> otherwise.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the items match, and
		 *         <code>false</code> otherwise.
		 */
		protected boolean match(final Item source, final Item target) {
			// Same object ID, same revision number and, unless matchActive is overridden, the same
			// deleted state.
			return source.getObjectID() == target.getObjectID() &&
				source.getRevisionNumber() == target.getRevisionNumber() &&
				matchActive(source, target);
		}
	}

	/**
	 * This is the runner used to run the specified set of match rules on
	 * objects that have the same object ID and revision number and matched
	 * parent folders.
	 */
	private static final class RevisionNumberRunnerEx extends RevisionNumberRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a RevisionNumberRunnerEx instance.
		 */
		RevisionNumberRunnerEx(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> if the specified source and target items
		 * match by revision and their parent folders are matched, and
		 * <code>false</code> otherwise.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the items match, and
		 *         <code>false</code> otherwise.
		 */
		protected boolean match(final Item source, final Item target) {
			// As RevisionNumberRunner, and the parents must also be matched to each other.
			return super.match(source, target) && matchParentFolders(source, target);
		}
	}

	/**
	 * This is the runner used to run the revision number match rules
	 * irrespective of the active state.
	 */
	private static final class MixedRevisionNumberRunner extends RevisionNumberRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a MixedRevisionNumberRunner instance.
		 */
		MixedRevisionNumberRunner(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> regardless of the active state.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code>.
		 */
		protected boolean matchActive(final Item source, final Item target) {
			// Overriding matchActive drops the deleted-state condition from the inherited revision
			// rule.
			return true;
		}
	}

	/**
	 * This is the runner used to run the specified set of match rules on
	 * objects that have the same object ID.
	 */
	private static class ObjectIDRunner extends MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a ObjectIDRunner instance.
		 */
		ObjectIDRunner(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> if the specified source and target items
		 * have the same active state, and the same object ID, and
		 * <code>false</code> otherwise.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the specified source and target items
		 *         have the same active state, and the same object ID, and
		 *         <code>false</code> otherwise.
		 */
		protected boolean match(final Item source, final Item target) {
			// Same object ID and, unless matchActive is overridden, the same deleted state.
			return source.getObjectID() == target.getObjectID() && matchActive(source, target);		}
	}

	/**
	 * This is the runner used to run the specified set of match rules on
	 * objects that have the same object ID and matched parent folders.
	 */
	private static final class ObjectIDRunnerEx extends ObjectIDRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a ObjectIDRunnerEx instance.
		 */
		ObjectIDRunnerEx(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> if the specified source and target items
		 * have the same active state, the same object ID and matched parent
		 * folders, and <code>false</code> otherwise.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the items match, and
		 *         <code>false</code> otherwise.
		 */
		protected boolean match(final Item source, final Item target) {
			// As ObjectIDRunner, and the parent folders must also be matched.
			return super.match(source, target) && matchParentFolders(source, target);
		}
	}

	/**
	 * This is the runner used to run the object ID match rules irrespective
	 * of the active state.
	 */
	private static final class MixedObjectIDRunner extends ObjectIDRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a MixedObjectIDRunner instance.
		 */
		MixedObjectIDRunner(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> regardless of the active state.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code>.
		 */
		protected boolean matchActive(final Item source, final Item target) {
			// Drops the deleted-state condition from the object ID rule.
			return true;
		}
	}

	/**
	 * This is the runner used to run the specified set of match rules on
	 * objects that have the same name and fit into the same trees.
	 */
	private static class NameRunner extends MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a NameRunner instance.
		 */
		NameRunner(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Items are not matched per root object ID.
		 * 
		 * @return <code>false</code>.
		 */
		protected boolean compareRootObjectID() {
			// Items of a type are matched across all root object IDs, only for file and folder
			// types, and only when matching by file name is on.
			return false;
		}
		
		protected boolean matchByName(Type type) {
			return m_comparer.m_session.getOptions().getMatchFilesByFileName() &&
				(type instanceof File.Type || type instanceof Folder.Type);
		}

		/**
		 * Matches the specified source and target items if they have the
		 * same name.
		 * 
		 * @param sources
		 *            The source items, by type and root object ID.
		 * @param targets
		 *            The target items, by type and root object ID.
		 */
		protected void match(final Hashtable sources, final Hashtable targets, 
			final Item[] sourceItems, final Item[] targetItems)
		{
			// organize the items by name
			final Hashtable sourceHash = hashByName(sourceItems);
			// Within each name group, the base first-fit pairing runs with this class's item rule.
			final Hashtable targetHash = hashByName(targetItems);

			// match the items with the same name
			final Object[] lowercaseNames = sourceHash.keySet().toArray();
			for (int i = 0; i < lowercaseNames.length; i++) {
				final String name = (String) lowercaseNames[i];
				if (targetHash.containsKey(name)) {
					super.match(sources, targets, ScopeHelper.toArray(
						((Hashtable) sourceHash.get(name)).values()),
						ScopeHelper.toArray(((Hashtable) targetHash.get(name)).values()));
				}
			}
		}

		/**
		 * Returns a <code>Hashtable</code> organized by item names, lower
		 * case unless file names are case sensitive.
		 * 
		 * @param items
		 *            The items to by named.
		 * @return The named items.
		 */
		private Hashtable hashByName(final Item[] items) {
			final Hashtable hash = new Hashtable();
			// Names are lower-cased unless file names are case sensitive. Non-file items are read
			// as folders, which matchByName guarantees.
			boolean checkTargetFileName = m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive();
			
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					Item item = items[i];
					String name = item.getType() instanceof File.Type ? ((File)items[i]).getName() : ((Folder)items[i]).getName();
					if (name != null) {					
						if (checkTargetFileName == false)
							name = name.toLowerCase();
						if (!hash.containsKey(name))
							hash.put(name, new Hashtable());
						((Hashtable) hash.get(name)).put(item, item);
					}
				}
			}
			return hash;
		}

		/**
		 * Returns <code>true</code> if the specified source and target items
		 * are to be matched, and <code>false</code> otherwise.
		 * 
		 * @param sourceItem
		 *            The source item.
		 * @param targetItem
		 *            The target item.
		 * @return <code>true</code> if the specified source and target items
		 *         are to be matched, and <code>false</code> otherwise.
		 */
		protected boolean match(final Item sourceItem, final Item targetItem) {
			boolean ismatch = false;
			boolean activeItems = matchActive(sourceItem, targetItem);
			// Files match when their parent folders match by name; folders are compared directly.
			// Both sides must also share the deleted state unless matchActive is overridden.
			if (sourceItem.getType() instanceof File.Type) {
				ismatch = activeItems && 
					matchFoldersByName(((File) sourceItem).getParentFolder(),
							((File) targetItem).getParentFolder());
			} else {
				ismatch = activeItems && 
					matchFoldersByName((Folder) sourceItem, (Folder) targetItem); 	
			}
			return ismatch;			
		}

		/**
		 * Returns <code>true</code> if the specified source and target
		 * folders match by name, and <code>false</code> otherwise.
		 * 
		 * @param sourceFolder
		 *            The source folder.
		 * @param targetFolder
		 *            The target folder.
		 * @return <code>true</code> if the specified source and target folders
		 *         are to be matched, and <code>false</code> otherwise.
		 */
		private boolean matchFoldersByName(final Folder sourceFolder,
				final Folder targetFolder) {
			
			if (m_comparer.m_session.m_isCanceled)
				return false;
											
			if (sourceFolder == null || targetFolder == null)
				return false;
			
			// Checks are tried in this order: an existing match of the two folders; the same name
			// and the same relative path; for a root folder, the same name when the other view has
			// at most one such folder; and finally the same name under already matched parents.
			// Cancellation makes every check fail.
			boolean source = false;
			if (m_comparer.m_matchedItems.containsKey(sourceFolder)) {
				if (m_comparer.m_matchedItems.get(sourceFolder).equals(targetFolder))
					source = true;
			}
			
			if (source == false) {									
				if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive())
					source = sourceFolder.getName().equals(targetFolder.getName()) && compareHierarchies(sourceFolder, targetFolder);
				else
					source = sourceFolder.getName().equalsIgnoreCase(targetFolder.getName()) && compareHierarchies(sourceFolder, targetFolder);
			
				// For root folders, match by name if there is at most one folder of that name.
				if (source == false && ((sourceFolder.getParentFolder() == null) || (targetFolder.getParentFolder() == null))) {
					// For root folders, the searched view may hold at most one active folder of
					// that name. The hierarchy must also agree when either view has several.
					if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive()) {
						if (hasAtMostOneMatchByName(sourceFolder, targetFolder))
							source = sourceFolder.getName().equals(targetFolder.getName()) && ((!hasSeveralMatchesByName(sourceFolder, targetFolder)) || compareHierarchies(sourceFolder, targetFolder));
					} else {
						if (hasAtMostOneMatchByName(sourceFolder, targetFolder))
							source = sourceFolder.getName().equalsIgnoreCase(targetFolder.getName()) && ((!hasSeveralMatchesByName(sourceFolder, targetFolder)) || compareHierarchies(sourceFolder, targetFolder));
					}
				}
				
				if (source == false && sourceFolder.getParentFolder() != null && targetFolder.getParentFolder() != null) {
					if (m_comparer.m_matchedItems.containsKey(sourceFolder.getParentFolder())) {						
						if (m_comparer.m_matchedItems.get(sourceFolder.getParentFolder()).equals(targetFolder.getParentFolder())) {
							if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive())
								source = sourceFolder.getName().equals(targetFolder.getName());
							else
								source = sourceFolder.getName().equalsIgnoreCase(targetFolder.getName());
						}
					}
				}
			}			
			return source;			
		}

		private boolean compareHierarchies(Item sourceFolder, Item targetItem) {								
			// sourceRootFolder is the match of the source view's root, which is a folder of the
			// other view, and it stops the target walk. targetRootFolder stops the source walk. If
			// either root is unmatched, the other view's own root is used instead.
			Folder sourceRootFolder = (Folder)m_comparer.m_matchedItems.get(sourceFolder.getView().getRootFolder());
			Folder targetRootFolder = (Folder)m_comparer.m_matchedItems.get(targetItem.getView().getRootFolder());
			if (sourceFolder.equals(targetRootFolder))
				return true;
			if (targetItem.equals(sourceRootFolder))
				return true;
			if (sourceRootFolder == null)
				sourceRootFolder = targetItem.getView().getRootFolder();
			if (targetRootFolder == null)
				targetRootFolder = sourceFolder.getView().getRootFolder();
			Folder as = null;
			StringBuffer found = null;
			String actualFound = null;
			Folder at = null;
			StringBuffer target = null;
			String actualTarget = null;
			String filePathDelimiter = m_comparer.m_session.getServer().getClientContext().getFilePathDelimiter();
			found = new StringBuffer();			
			// Builds the path from the folder's parent up to the other side's root, excluding that
			// root, with a delimiter after each name. For x in R/a/b, with R as the stop folder
			// and "/" as the delimiter, the result is "a/b/". A folder directly under R gives "".
			for (as = sourceFolder.getParentFolder(); as != null && as.equals(targetRootFolder) == false; as = as.getParentFolder() ) {
				found.insert(0, filePathDelimiter);
				found.insert(0, as.getName());
			}
			actualFound = found.toString();
			target = new StringBuffer();
			for (at = targetItem.getParentFolder(); at != null && at.equals(sourceRootFolder) == false; at = at.getParentFolder() ) {
				target.insert(0, filePathDelimiter);
				target.insert(0, at.getName());
			}
			actualTarget = target.toString();
			// Two empty relative paths match only when both stop folders are the same.
			if (actualFound.length() == 0 && actualTarget.length() == 0) {
				if (sourceRootFolder.equals(targetRootFolder) == false)
				    return false;
			}
			if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive())
				return actualFound.equals(actualTarget);
			else
				return actualFound.equalsIgnoreCase(actualTarget);
		}

		/**
		 * When the target is a root, the source view is searched for the target's name; otherwise
		 * the target view is searched for the source's name. Only non-deleted folders count, the
		 * view root included.
		 */
		private boolean hasAtMostOneMatchByName(final Folder sourceFolder, final Folder targetFolder) {
			// Count the folders with the name of the one folder in the view of the other
			Folder constraintFolder = sourceFolder;
			Folder searchFolder = targetFolder;
						
			if (targetFolder.getParentFolder() == null) {
				constraintFolder = targetFolder;
				searchFolder = sourceFolder;				
			}
			Vector matches = walkFolderTree(constraintFolder.getName(), searchFolder.getView().getRootFolder(), new Vector());			
			if (matches.size() <= 1) {
				return true;
			} else {
				return false;
			}
		}

		/**
		 * True when either view has more than one active folder named after the folder from the
		 * other view.
		 */
		private boolean hasSeveralMatchesByName(final Folder sourceFolder, final Folder targetFolder) {
			// Check both views for more than one folder with the other folder's name
			Vector matches = walkFolderTree(sourceFolder.getName(), targetFolder.getView().getRootFolder(), new Vector());			
			if (matches.size() <= 1) {
				matches = walkFolderTree(targetFolder.getName(), sourceFolder.getView().getRootFolder(), new Vector());
			}
			if (matches.size() > 1)
				return true;
			else
				return false;
		}

		/**
		 * Post-order walk that adds every non-deleted folder with the name, comparing names
		 * according to the case-sensitivity option.
		 */
		private Vector walkFolderTree(String name, Folder peekFolder, Vector matches) {		
			Folder[] childFolders = peekFolder.getSubFolders();
			for (int x = 0; x < childFolders.length; x++) {				
				matches = walkFolderTree(name, childFolders[x], matches);				
			}
			boolean same = false;
			if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive()) {
				same = name.equals(peekFolder.getName());
			} else {
				same = name.equalsIgnoreCase(peekFolder.getName());
			}				
			if (same && peekFolder.isDeleted() == false)
				matches.add(peekFolder);
			return matches;
		}
	}

	/**
	 * This is the runner used to run the name match rules irrespective of
	 * the active state.
	 */
	private static final class MixedNameRunner extends NameRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a MixedNameRunner instance.
		 */
		MixedNameRunner(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> regardless of the active state.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code>.
		 */
		protected boolean matchActive(final Item source, final Item target) {
			// Drops the deleted-state condition from the name rule.
			return true;
		}
	}

	/**
	 * This is the runner used to run the specified set of match rules on
	 * objects that have the same IDs.
	 */
	private static final class ItemIDRunner extends MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs an ItemIDRunner instance.
		 */
		public ItemIDRunner(final ItemComparer comparer,
				final View source, final View target) {
			super(comparer);
			// Matches only when source and target are the same view.
			m_isSameView = source.equals(target);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Matches the specified source and target items if the views are the
		 * same and the items have the same ID.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the items match, and
		 *         <code>false</code> otherwise
		 */
		protected boolean match(final Item source, final Item target) {
			return m_isSameView && source.getID() == target.getID();
		}

		// ********************************************************************
		// Field(s)
		// ********************************************************************

		/**
		 * <code>true</code> if the source and target views are the same.
		 */
		private boolean m_isSameView;
	}

	/**
	 * This is the change rule as a method of resolving something based on names
	 * while honoring change.
	 */
	private static class ChangeRunner extends MatchRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a ChangeRunner instance.
		 */
		ChangeRunner(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Resolves the specified source and target <code>Hastables</code>.
		 * 
		 * @param sources
		 *            The source items; possibly empty.
		 * @param targets
		 *            The target items; possibly empty.
		 */
		public void run(final Hashtable sources, final Hashtable targets) {
			
			// Skipped in the child comparers created for orphans. Only file and folder types take
			// part, and only when matching by file name is on.
			if (m_comparer.m_optimize)
				return; 
			
			final Object[] types = sources.keySet().toArray();
			for (int i = 0; i < types.length; i++) {

				// the item type to evaluate
				final Type type = (Type) types[i];

				if (matchByName(type)) {
					Vector sourceItemsPerVector = ItemComparer.get(sources, type, null);
					Vector targetItemsPerVector = ItemComparer.get(targets, type, null);			
					Item[] sourcesArray = ScopeHelper.toArray(sourceItemsPerVector);
					Item[] targetsArray = ScopeHelper.toArray(targetItemsPerVector);			
				
					// collect the unmatched source and target pairs with the same name
					Vector m_sources = new Vector();
					Vector m_targets = new Vector();
				
					// Groups the target items by name, lower-cased unless names are case
					// sensitive.
					Hashtable sourceTable = new Hashtable();
					for (int h = 0; h < targetsArray.length; h++)
					{	
						Item target = targetsArray[h];						
						String key;

						if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive()) {
							key = target instanceof File ? ((File)target).getName() : ((Folder)target).getName();
						} else {
							key = target instanceof File ? ((File)target).getName().toLowerCase() : ((Folder)target).getName().toLowerCase();
						}
						
						HashSet h2 = sourceTable.containsKey(key) ? (HashSet)sourceTable.get(key) : new HashSet();
						h2.add(target);
						sourceTable.put(key, h2);
					}				

					for (int s = 0; s < sourcesArray.length; s++)
					{
						String key;
						if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive()) {
							key = sourcesArray[s] instanceof File ? ((File)sourcesArray[s]).getName() : ((Folder)sourcesArray[s]).getName();
						} else {
							key = sourcesArray[s] instanceof File ? ((File)sourcesArray[s]).getName().toLowerCase() : ((Folder)sourcesArray[s]).getName().toLowerCase();
						}
												
						Item[] itemPtrs = sourceTable.containsKey(key) ? (Item[])((HashSet)sourceTable.get(key)).toArray(new Item[0]) : new Item[0]; 																	
						for (int j = 0; j < itemPtrs.length; j++)
						{
							Item aSource = sourcesArray[s];
							Item aTarget = itemPtrs[j];
							
							// Pairs with an item already matched on either side, or whose changes
							// are already known, are not checked again.
							if (m_comparer.m_matchedItems.containsKey(aSource)) {								
								continue;
							}
							if (m_comparer.m_matchedItems.containsKey(aTarget)) {
								continue;
							}
							if (m_comparer.m_session.m_changes.containsKey(new Session.ChangePair(aSource, aTarget))) {
								// the changes of this pair are already known
								continue;
							}
							
							m_sources.add(aSource);							
							m_targets.add(aTarget);
						}
					}

					// determine which pairs have changes and record them
					Item[] mm = (Item[])m_sources.toArray(new Item[0]);
					Item[] nn = (Item[])m_targets.toArray(new Item[0]);
					// One batch check for all pairs; the result runs parallel to mm and nn.
					boolean [] truth = Change.hasChanges(mm, nn);
					
					if (truth.length > 0) {
						for (int j = 0; j < truth.length; j++) {
							ChangeCollection pos;
							pos = new ChangeCollection();
							// Every checked pair gets an entry in m_changes: one change when
							// hasChanges reports changes, and an empty collection otherwise.
							// match(Item, Item) then asks findChange for the pair.
							m_comparer.m_session.m_changes.put(new Session.ChangePair(mm[j], nn[j]), pos);
							if (truth[j]) 
								pos.add(m_comparer.m_session.createChange(m_comparer.m_session.getServer()));
						}
					}
					// Runs the base first-fit pairing over all items of the type.
					match(sources, targets, sourcesArray, targetsArray);
				}
			}
		}

		/**
		 * Items are not matched per root object ID.
		 * 
		 * @return <code>false</code>.
		 */
		protected boolean compareRootObjectID() {
			return false;
		}
		
		protected boolean matchByName(Type type) {			
			return m_comparer.m_session.getOptions().getMatchFilesByFileName() &&
				(type instanceof File.Type || type instanceof Folder.Type);
		}

		/**
		 * Returns <code>true</code> if the specified source and target items
		 * are to be matched, and <code>false</code> otherwise.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code> if the specified source and target items
		 *         are to be matched, and <code>false</code> otherwise.
		 */
		protected boolean match(final Item source, final Item target) {
			// Items that are already matched are refused. A pair matches when the names agree and
			// findChange returns at least one change.
			if (m_comparer.m_matchedItems.containsKey(source)) {								
				return false;
			}
			if (m_comparer.m_matchedItems.containsKey(target)) {
				return false;
			}
			
			boolean match = false;
			if (source instanceof File) {
				if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive()) {
					match = ((File)source).getName().equals(((File)target).getName());
				} else {
					match = ((File)source).getName().equalsIgnoreCase(((File)target).getName());
				}									
			} else {
				if (m_comparer.m_session.getOptions().getTreatFileNamesAsCaseSensitive()) {
					match = ((Folder)source).getName().equals(((Folder)target).getName());
				} else {
					match = ((Folder)source).getName().equalsIgnoreCase(((Folder)target).getName());
				}
			}
			if (match == true) { 				
				match = m_comparer.m_session.findChange(source, target).size() > 0;
			}
			return match;
		}
	}

	/**
	 * This is the change rule irrespective of the active state.
	 */
	private static final class MixedChangeRunner extends ChangeRunner {

		// ********************************************************************
		// Constructor(s)
		// ********************************************************************

		/**
		 * Constructs a MixedChangeRunner instance.
		 */
		MixedChangeRunner(final ItemComparer comparer) {
			super(comparer);
		}

		// ********************************************************************
		// Method(s)
		// ********************************************************************

		/**
		 * Returns <code>true</code> regardless of the active state.
		 * 
		 * @param source
		 *            The source item.
		 * @param target
		 *            The target item.
		 * @return <code>true</code>.
		 */
		protected boolean matchActive(final Item source, final Item target) {
			return true;
		}
	}

	/**
	 * Collects the non-deleted items for all source tree ID's and all types.
	 * 
	 * @param hash
	 *            The <code>Hashtable</code> to summarize.
	 * @return A <code>Hashtable</code> containing the non-deleted items in
	 *         the given <code>Hashtable</code>.
	 */
	private static Hashtable get(final Hashtable hash) {
		// Flattens all types and root IDs, keeping the non-deleted items as a set.
		Vector all = get(hash, null, null);
		// get non-deleted items only
		final Hashtable nonDeleted = new Hashtable();
		for (int x = 0; x < all.size(); x++) {
			Item item = (Item)all.get(x);
			if (item.isDeleted() == false)
				nonDeleted.put(item, isTrue);
		}
		return nonDeleted;
	}

	/**
	 * Adds the item to the specified <code>Hashtable</code>, organized by
	 * type and then by root object ID.
	 */	
	private void put(final Hashtable hash, final Item item) {
		// Nothing is added once the session is canceled, and null items are ignored.
		if (m_session.m_isCanceled)
			return;
		if (item == null)
			return;
		final Type type = item.getType();
		if (!hash.containsKey(type))
			hash.put(type, new Hashtable());
		final Hashtable typeHash = (Hashtable) hash.get(type);
		final Integer id = m_session.toInteger(item.getRootObjectID());
		if (!typeHash.containsKey(id))
			typeHash.put(id, new Vector());
		// a duplicate is moved to the end
		final Vector items = (Vector) typeHash.get(id);
		// An item already in its group is moved to the end, so each item appears only once per
		// group.
		if (items.contains(item))
			items.remove(item);
		items.add(item);
	}

	// ************************************************************************
	// Field(s)
	// ************************************************************************

	/**
	 * The session instance associated with this comparer.
	 */
	private Session m_session;

	/**
	 * This is a snapshot of all of the <code>Source</code> items, organized 
	 * by type and subsequently by source tree ID.
	 */
	private final Hashtable m_sources = new Hashtable();

	/**
	 * This is a snapshot of all of the <code>target</code> items, organized 
	 * by type and subsequently by source tree ID.
	 */
	private final Hashtable m_targets = new Hashtable();

	/**
	 * This is the hashtable used to store share references by root
	 * object ID.
	 */
	private Hashtable m_references;

	/**
	 * This is the hashtable used to store all differences.
	 */
	private final Hashtable m_differences = new Hashtable();

	/**
	 * This is the hashtable used to store differences that have
	 * not been processed.
	 */
	private final Hashtable m_unprocessedDifferences = new Hashtable();

	/**
	 * This is the set of matched source and target items.
	 */
	private Hashtable m_matchedItems = new Hashtable();
	
	/**
	 * The root folder of the target view used in the comparison.
	 */
	private Folder m_targetRootFolder = null;		
	
	/**
	 * The workspace paths, each mapped to the folders and files registered
	 * for it.
	 */		
	private Hashtable m_workspacePaths;
		
	/**
	 * This stores workspace properties of a file according to uppercase of its position in 
	 * the workspace such that it can be cross-referenced from a computed
	 * file match.
	 */	
	private Hashtable m_workspaceProperties;		

	/**
	 * The object IDs of the target items to be merged, overwritten or
	 * re-pinned, per type.
	 */
	final Hashtable m_targetItemOIDListPerType;
	
	/**
	 * Whether new (not in view) folders were found.
	 */
	private boolean m_foundNIVfolders;
	
	/*
	 * Whether not in view files were found.
	 */
	private boolean m_foundNIVfiles;
	
	/*
	 * Whether the views are treated as non-derived.
	 */
	private boolean m_ambiguous;
	
	/*
	 * Whether the share tree and change rules are skipped.
	 */
	private boolean m_optimize;
	
	private static final String STATUS_DIR_NAME = ".sbas"; 
	
}
