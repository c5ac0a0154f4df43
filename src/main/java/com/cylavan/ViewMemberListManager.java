package com.cylavan;

import com.cylavan.events.IItemListener;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.events.ViewMemberListener;
import com.cylavan.events.ViewMemberUpdateListener;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * This class is a list of <code>ViewMember</code>s that are each populated with the cached properties that were requested.
 * 
 */
public final class ViewMemberListManager
{
	private static final String TAB = "\t"; //$NON-NLS-1$

	/**
	 * Indexes into m_bDirtyFlags. initialize() sizes that array to six, so a new flag needs a new
	 * slot there. In this class REFRESH_REQUIRED is read only by isRefreshRequired and cleared
	 * only by refresh(only).
	 */
	static final int DIRTY_GROUPSORT = 0;
	static final int DIRTY_CONTEXT = 1;
	static final int DIRTY_QUERIES = 2;
	static final int DIRTY_PROPERTIES = 3;
	static final int DIRTY_FOLDERS = 4;
	static final int REFRESH_REQUIRED = 5;

	private Variant.TSHashMap m_NotInViewFilePathsToIDs;
	private Variant.TSHashMap m_NotInViewFilePathsToItems;
	/**
	 * Next ID for a not-in-view path, counting down from -2.
	 */
	private int m_nNextNotInViewFileID;
	private boolean m_bIsFileType;
	private boolean m_bNotInViewFiles;
	private ViewMember.Type m_type;
	private FolderListManager m_folders;
	private Filter m_filter;
	private Filter m_previousFilter;
	private boolean m_bUserVisibleFoldersOnly;
	private Property[] m_extraCachedProperties;
	private Property[] m_allCachedProperties;
	private GroupNode[] m_nodes;
	private ViewMemberList m_viewMembers;
	private Variant.TSHashMap m_includedItemIDs; // all items found across all folders that are IN and pass the specified filter on this ilm.
	private Variant.TSHashMap m_excludedItemIDs; // all items found across all folders that are IN and fail the specified filter on this ilm.
	/**
	 * Weakly keyed by view member. Holds each member's revision key from its last query
	 * evaluation.
	 */
	private WeakHashMap m_currentRevisions;
	private Variant.TSHashMap m_evaluatedQueries;
	Property[] m_revisionProperties;
	private boolean[] m_bDirtyFlags;
	private Variant.TSHashMap m_viewMemberListeners;
	private Variant.TSHashMap m_viewMemberUpdateListeners;
	private boolean m_bSortItems;
	private boolean m_bGroupItems;

	/**
	 * A grouping header. A leaf covers the sorted rows start..start+length-1. A non-leaf covers
	 * the rows of all its leaves, and its start is the row where it was created.
	 */
	public static final class GroupNode
	{
		private GroupNode m_parent;
		private GroupNode[] m_children = new GroupNode[0];
		private String m_name;
		private int m_start;
		private int m_length;
		private boolean m_bExpanded = false;

		// package-private so only toolkit is able to create nodes.
		GroupNode(String name, int start, int length)
		{
			// The name must be non-empty, and start and length must not be negative.
			if (name == null)
				Assert.nullArgument("String", "name"); //$NON-NLS-1$ //$NON-NLS-2$
			else if (name.equals("")) //$NON-NLS-1$
				throw new IllegalArgumentException(Res.formatKey("GROUPNODE_REQUIRES_A_VALID_NAME_FMT", new Object[] { name })); //$NON-NLS-1$
			else if (start < 0)
				throw new IllegalArgumentException(Res.formatKey("GROUPNODE_STARTING_INDEX_FMT", new Object[] { new Integer(start) })); //$NON-NLS-1$
			else if (length < 0)
				throw new IllegalArgumentException(Res.formatKey("GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT", new Object[] { new Integer(length) })); //$NON-NLS-1$

			m_name = name;
			m_start = start;
			m_length = length;
		}

		public String getName()
		{
			return m_name;
		}

		public int getDepth()
		{
			// Notice how the root has a nested depth of exactly 0
			if (m_parent == null)
				return 0;
			return m_parent.getDepth() + 1;
		}

		public boolean isExpanded()
		{
			return m_bExpanded;
		}

		/**
		 * Keeps two rules: an expanded node's ancestors are expanded, and a collapsed node's
		 * descendants are collapsed. Expanding a leaf opens its whole path, and collapsing a top
		 * node closes its whole subtree.
		 */
		public void setExpanded(boolean expanded)
		{
			m_bExpanded = expanded;
			if (expanded)
			{
				// Walk up the tree and ensure all parents are expanded also
				if (m_parent != null)
					m_parent.setExpanded(expanded);
			}
			else
			{
				// Walk down the tree and ensure all children are collapsed also
				for (int n = 0; n < m_children.length; n++)
					m_children[n].setExpanded(expanded);
			}
		}

		public int getNumChildren()
		{
			return m_children.length;
		}

		public GroupNode[] getChildren()
		{
			return m_children;
		}

		public boolean isLeafNode()
		{
			return (m_children.length == 0);
		}

		public GroupNode getParent()
		{
			return m_parent;
		}

		/**
		 * Grows the array by one per call and sets the child's parent, which getDepth() and
		 * increment() rely on.
		 */
		public void addChild(GroupNode child)
		{
			int newIndex = m_children.length;
			GroupNode[] newChildren = new GroupNode[newIndex + 1];
			System.arraycopy(m_children, 0, newChildren, 0, newIndex);
			newChildren[newIndex] = child;
			m_children = newChildren;
			child.m_parent = this;
		}

		/**
		 * Gets the number of lines this node takes up in the view, including its expanded children and view members.
		 */
		public int getNumVisibleLines()
		{
			// Example: an expanded node whose children are an expanded leaf of length 3 and a
			// collapsed node takes 1 + (1 + 3) + 1 = 6 lines.
			if (m_bExpanded)
			{
				if (isLeafNode()) // we have viewMembers hanging off us, do 'len'
					return m_length + 1; // add one since we are expanded
				int nodeDepth = 1; // we are expanded if we are here
				for (int n = 0; n < m_children.length; n++)
					nodeDepth += m_children[n].getNumVisibleLines();
				return nodeDepth;
			}
			return 1; // we only take up one visible line if in collapsed state
		}

		/**
		 * The first 'ViewMember' covered by the group. Any group knows the size and location of all it's viewMembers and children without having to actually lookup any of the viewMembers
		 * themselves.
		 */
		public int getStart()
		{
			return m_start;
		}

		/**
		 * The number of ViewMembers covered by the group. Any group knows the size and location of all it's viewMembers and children without having to actually lookup any of the viewMembers
		 * themselves. This is not inclusive of any sub-groups they may have.
		 */
		public int getLength()
		{
			return m_length;
		}

		// package access allows me to update a group record for items being sorted
		void increment()
		{
			// Walks up to the root, so every ancestor's length also counts the row.
			++m_length;
			if (m_parent != null)
				m_parent.increment();
		}

		public String getDebugString()
		{
			final boolean hasParent = (m_parent != null);
			final boolean hasChildren = !isLeafNode();
			final String parent = hasParent ? m_parent.getName() : ""; //$NON-NLS-1$
			String children = ""; //$NON-NLS-1$
			// build up the string
			if (hasChildren)
			{
				StringBuffer temp = new StringBuffer();
				for (int n = 0; n < m_children.length; n++)
				{
					if (n > 0)
						temp.append(", "); //$NON-NLS-1$
					temp.append(m_children[n].getName());
				}
				children = temp.toString();
			}
			String prefix = ""; //$NON-NLS-1$
			if (m_parent == null)
				prefix = "**ROOT** "; //$NON-NLS-1$
			if (isLeafNode())
				prefix += "--LEAF-- "; //$NON-NLS-1$
			// Nodes that are neither root nor leaf get tab indentation instead of a label.
			prefix = prefix.equals("") ? "\t\t\t\t\t" //$NON-NLS-1$ //$NON-NLS-2$
					: prefix;

			return m_start + ", " + //$NON-NLS-1$
					m_length + ", " + //$NON-NLS-1$ 
					(m_bExpanded ? "expanded" : "collapsed") + ", " + ">>>" + m_name + "<<<" + (hasParent ? ", parent[" + parent + "]" : "") + (hasChildren ? ", children[" + children + "]" : ""); //$NON-NLS-1$//$NON-NLS-2$
		}

	}

	/**
	 * Creates a list manager for the view members of the specified type in the specified view.
	 * <p>
	 * 
	 * @param type
	 *            a <code>ViewMember.Type</code>.
	 * @param view
	 *            the view on which to base the view members.
	 */
	public ViewMemberListManager(ViewMember.Type type, View view)
	{
		if (view == null)
			Assert.nullArgument("View"); //$NON-NLS-1$
		FolderListManager flm = new FolderListManager(view);
		// Only item types take their members from folders. Other types read them from the view, so
		// their folder list stays empty.
		if (type instanceof Item.Type)
			flm.includeFolders(view.getRootFolder(), -1);
		init(type, flm);
	}

	/**
	 * An item table view is a view of items from folders.
	 * <p>
	 * It is the responsibility of the caller to provide a valid <code>FolderListManager</code> on which to base this view.
	 * <p>
	 * 
	 * @param type
	 *            a <code>Item.Type</code>
	 * @param folders
	 *            a <code>FolderListManager</code> used to build up a vector of folders.
	 */
	public ViewMemberListManager(Item.Type type, FolderListManager folders)
	{
		if (folders == null)
			Assert.nullArgument("FolderListManager"); //$NON-NLS-1$
		initialize();
		init(type, folders);
	}

	/*
	 * Does common init stuff like user-type conversion, getting all mandatory properties, etc.
	 */
	private void init(ViewMember.Type type, FolderListManager folders)
	{
		if (type == null)
			Assert.nullArgument("Type");
		// initialize() resets every cache. Any state set before this call, other than the
		// arguments, is lost.
		initialize();
		m_type = type;
		m_bIsFileType = m_type instanceof File.Type;
		// Not-in-view files are possible only for file types. The "NIV" filter with BOTH context
		// is created only in that case.
		if (m_bIsFileType) // can only have it enabled when looking at files
			m_bNotInViewFiles = folders.includeNotInViewFiles();
		if (m_bNotInViewFiles) // by default show all
			m_filter = new Filter(m_type, "NIV", Filter.Context.BOTH, false); //$NON-NLS-1$

		m_folders = folders;
		m_folders.registerIlm(this);
		// Types without a RevisionNumber property fetch only ID. The revision key in
		// getViewMembersSortedAndGrouped then falls back to the object ID.
		if (m_type.getProperties().find("RevisionNumber") == null) //$NON-NLS-1$
			m_revisionProperties = m_type.propertiesForNames(new String[] { "ID" }); //$NON-NLS-1$
		else
			m_revisionProperties = m_type.propertiesForNames(new String[] { "ID", "RevisionNumber" }); //$NON-NLS-1$ //$NON-NLS-2$

		String sPath = folders.getView().getAlternatePath(); // Remember the working copy path; refresh() may change it.
		// Because every dirty flag is set at this point, isRefreshRequired returns true and the
		// first build always runs.
		refresh();
		folders.getView().setAlternatePath(sPath); // Restore working copy path changed by refresh()
	}

	/**
	 * clear() leaves every flag dirty, so a read after close() rebuilds the list.
	 */
	public void close()
	{
		m_folders.unregisterIlm(this);
		manageAllListeners(true);
		clear();

		// A list of all items from all folders that are being tracked. This can be used to prevent file duplication, fast lookups, etc.
		m_includedItemIDs = new Variant.TSHashMap();
		// A list of all items from all folders that we're NOT tracking.
		m_excludedItemIDs = new Variant.TSHashMap();
		// A list optimize the user revisit of existing items in the cache.
		m_currentRevisions = new WeakHashMap();

		synchronized (m_viewMembers)
		{
			m_viewMembers.removeAll(false);
		}
	}

	/**
	 * Sets a flag describing the view should be sorted as specified by the filter.
	 * <p>
	 * 
	 * @param sort
	 *            true indicates viewMembers will be sorted when the view is generated.
	 */
	public void sortViewMembers(boolean sort)
	{
		m_bSortItems = sort;
	}

	/**
	 * Sets a flag describing the view should be grouped as specified by the filter.
	 * <p>
	 * 
	 * @param group
	 *            true indicates viewMembers will be sorted and grouped on the view generated.
	 */
	public void groupViewMembers(boolean group)
	{
		m_bGroupItems = group;
	}

	/**
	 * Gets the type of all view members contained in this list manager.
	 * <p>
	 * 
	 * @return
	 *         <code>ViewMember.Type</code> of all view members contained in this list manager.
	 */
	public ViewMember.Type getType()
	{
		return m_type;
	}

	/**
	 * Gets the ID of the view member that represents the specified <code>ViewMember</code>.
	 * <p>
	 * 
	 * @return
	 *         the ID of the specified <code>ViewMember</code>.
	 */
	public int getViewMemberID(ViewMember vm)
	{
		// DO NOT do a null check here on vm! Developer error should be handled here.

		// This is a new vm. It could have come from a folder/filtering or
		// NotInViewFiles enumeration.
		if (m_bNotInViewFiles && vm.isNew() && vm instanceof File)
		{
			// A new file has no view member ID of its own, so the ID comes from the path map. It
			// is -1 for a path that was never mapped.
			Integer nID = (Integer) m_NotInViewFilePathsToIDs.get(((File) vm).getFullName());
			return nID != null ? nID.intValue() : -1;
		}
		else
			return vm.getVMID(); // This is a normal vm fetched from a folder.
	}

	/**
	 * Gets the <code>FolderListManager</code> on which the view members are based.
	 * <p>
	 * 
	 * @return
	 *         the <code>FolderListManager</code> on which the view members are based.
	 */
	public FolderListManager getFolderListManager()
	{
		if (m_type instanceof Item.Type)
			return m_folders;
		return null;
	}

	/**
	 * Gets the <code>View</code> on which the view members are based.
	 * <p>
	 * 
	 * @return
	 *         the <code>View</code> on which the view members are based.
	 */
	public View getView()
	{
		return m_folders.getView();
	}

	/**
	 * Sets the filter that defines how view members should be used, displayed, and grouped.
	 * <p>
	 * 
	 * @param filter
	 *            the <code>Filter</code> defining how view members should be used, displayed, and grouped.
	 */
	public void setFilter(Filter filter)
	{
		// This pattern recurs throughout: when registerIlm returns true, the stored listeners are
		// registered with the view again.
		if (m_folders.registerIlm(this))
			manageAllListeners(false); // attach the listeners again

		// A null filter is accepted and removes filtering. A non-null filter must be for this
		// manager's type.
		if (filter != null && !filter.getType().isEqualTo(m_type))
			throw new IllegalArgumentException(Res.formatKey("FILTER_TYPE_MISMATCH_FMT", new Object[] { filter.getType().getDisplayName(), m_type.getDisplayName() })); //$NON-NLS-1$

		m_filter = filter;
		if (m_filter != null)
			m_filter.registerIlm(this);

		// clear() marks everything dirty, and the maps below drop every cached query result. The
		// next read therefore re-evaluates every member against the new filter.
		clear();

		// A list of all items from all folders that are being tracked. This can be used to prevent file duplication, fast lookups, etc.
		m_includedItemIDs = new Variant.TSHashMap();
		// A list of all items from all folders that we're NOT tracking.
		m_excludedItemIDs = new Variant.TSHashMap();
		// A list optimize the user re-visit of existing items in the cache.
		m_currentRevisions = new WeakHashMap();

		synchronized (m_viewMembers)
		{
			m_viewMembers.removeAll(false);
		}
	}

	/**
	 * Gets the <code>Filter</code> that defines how view members should be used, displayed, and grouped.
	 * <p>
	 * 
	 * @return
	 *         the <code>Filter</code> that defines how view members should be used, displayed, and grouped.
	 */
	public Filter getFilter()
	{
		return m_filter;
	}

	/**
	 * Defines the cached properties, if any, that should be used to READ/SHOW viewMember property values throughout the application.
	 * <p>
	 * 
	 * @param properties
	 *            defining the cached properties, if any, that should be used to READ/SHOW viewMember property values throughout the application.
	 */
	public void setExtraCachedProperties(PropertyCollection properties)
	{
		if (m_folders.registerIlm(this))
			manageAllListeners(false); // attach the listeners again

		m_extraCachedProperties = properties == null ? null : (Property[]) properties.toArray(new Property[0]);
		setDirtyFlag(DIRTY_PROPERTIES, true);
	}

	/**
	 * Gets the properties, if any, that should be used to read/display viewMember property values.
	 * <p>
	 * 
	 * @return
	 *         the properties, if any, that should be used to read/display viewMember property values.
	 * @see #setExtraCachedProperties(PropertyCollection)
	 */
	public PropertyCollection getExtraCachedProperties()
	{
		return new PropertyCollection(m_extraCachedProperties);
	}

	/**
	 * Gets the cached properties, if any, that will be used to populate the viewMembers returned as a <code>PropertyCollection</code>.
	 * <p>
	 * 
	 * @return
	 *         the cached properties, if any, that will be used to populate the viewMembers returned as a <code>PropertyCollection</code>.
	 * @see #setExtraCachedProperties(PropertyCollection)
	 */
	public PropertyCollection getCachedPropertiesForFilter()
	{
		if (m_filter == null)
			return new PropertyCollection();
		return m_filter.getProperties();
	}

	/**
	 * Gets the all cached properties that will be used to populate the viewMembers returned as a <code>PropertyCollection</code>.
	 * <p>
	 * 
	 * @return
	 *         the all cached properties that will be used to populate the viewMembers returned as a <code>PropertyCollection</code>.
	 * @see #setExtraCachedProperties(PropertyCollection)
	 */
	public PropertyCollection getAllCachedProperties()
	{
		// Filter properties come first, then the extra ones. resolveAllDependencies receives the
		// combined array.
		Property[] filterCachedProps = (Property[]) getCachedPropertiesForFilter().toArray(new Property[0]);
		Property[] extraPropsFiltered = (Property[]) getExtraCachedProperties().toArray(new Property[0]);
		Property[] resolvedProperties = new Property[filterCachedProps.length + extraPropsFiltered.length];
		System.arraycopy(filterCachedProps, 0, resolvedProperties, 0, filterCachedProps.length);
		System.arraycopy(extraPropsFiltered, 0, resolvedProperties, filterCachedProps.length, extraPropsFiltered.length);
		return new PropertyCollection(Property.resolveAllDependencies(resolvedProperties));
	}

	/**
	 * Gets a snapshot of the current viewMembers managed by the view.
	 * <p>
	 * 
	 * @return
	 *         a snapshot of the current viewMembers managed by the view.
	 */
	public ViewMemberCollection getViewMembers()
	{
		return new ViewMemberCollection(getViewMemberArray());
	}

	ViewMember[] getViewMemberArray()
	{
		// Rebuilds from data already held whenever any flag except REFRESH_REQUIRED is set. It
		// does not refresh folder items; refresh() does that.
		if (m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_PROPERTIES] || m_bDirtyFlags[DIRTY_QUERIES] || m_bDirtyFlags[DIRTY_GROUPSORT] || m_bDirtyFlags[DIRTY_CONTEXT])
		{
			if (m_folders.registerIlm(this))
				manageAllListeners(false); // attach the listeners again

			// Not-in-view files are shown only for file types whose filter is not in SERVER
			// context. A null filter turns them off, whatever init() found.
			m_bNotInViewFiles = m_bIsFileType && m_filter != null && m_filter.getContext() != Filter.Context.SERVER;

			getViewMembersSortedAndGrouped(null);

			setDirtyFlag(DIRTY_FOLDERS, false);
			setDirtyFlag(DIRTY_PROPERTIES, false);
			setDirtyFlag(DIRTY_QUERIES, false);
			setDirtyFlag(DIRTY_CONTEXT, false);
			setDirtyFlag(DIRTY_GROUPSORT, false);
		}
		synchronized (m_viewMembers)
		{
			// Returns a copy taken under the lock, so callers can iterate while another thread
			// rebuilds.
			return m_viewMembers.toArray();
		}
	}

	/**
	 * Gets a snapshot of the view members in the specified folder.
	 * <p>
	 * 
	 * @param fld
	 *            the folder to get viewMembers in
	 * @param includeSubFolders
	 *            true means viewMembers under subfolders are included also.
	 * @return
	 *         the ViewMemberCollection of viewMembers physically in the folder specified.
	 */
	public ViewMemberCollection getViewMembers(Folder fld, boolean includeSubFolders)
	{
		ViewMemberList items = new ViewMemberList();
		// Non-item types have no folders and always give an empty collection.
		if (m_type instanceof Item.Type)
		{
			if (m_folders.registerIlm(this))
				manageAllListeners(false); // attach the listeners again

			Variant.TSHashMap folderHash = m_folders.flattenFolderTree(fld, includeSubFolders);
			ViewMember[] vmArray = getViewMemberArray();
			for (int i = 0; i < vmArray.length; i++)
			{
				ViewMember vm = vmArray[i];
				// Members without a parent folder are always kept. The rest are kept only if their
				// folder is in the flattened tree, so an empty tree keeps only parentless members.
				if (vm.getParentFolder() == null || (folderHash.size() > 0 && folderHash.containsKey(vm.getParentFolder())))
					items.addItem(vm);
			}
		}
		return new ViewMemberCollection(items.toArray(), true);
	}

	/**
	 * Finds a <code>ViewMember</code> in this view manager.
	 * 
	 * @param vmid
	 *            the id of the specified view member
	 * @return
	 *         the view member specified by id, if known to this ILM. null otherwise.
	 */
	public ViewMember findViewMember(int vmid)
	{
		getViewMemberArray(); // To ensure the view members are cached
		return (ViewMember) m_includedItemIDs.get(new Integer(vmid));
	}

	/**
	 * Performs a GetAllProperties for all shared cached properties for this folder, if a refresh is required. This may not affect the results of your query.
	 * <p>
	 */
	public synchronized void refresh()
	{
		if (isRefreshRequired())
		{
			m_folders.refresh();
			refresh(null);
		}
	}

	/**
	 * Performs a GetAllProperties for all shared cached properties for this folder.
	 * <p>
	 * 
	 * @param only
	 *            is the collection of items you are refreshing. This value can be null.
	 */
	synchronized void refresh(ViewMemberCollection only)
	{
		m_nodes = new GroupNode[0];
		m_allCachedProperties = new Property[0];
		m_evaluatedQueries.clear();
		Property[] properties = getRequestedProperties();
		Folder[] folders = m_folders.getFolderArray();
		// Reduces the folder list to its topmost folders. A folder whose parent is also in the
		// list is dropped, so refreshItems runs once per top folder.
		Variant.TSHashMap roots = new Variant.TSHashMap();
		Vector folderTops = new Vector();
		for (int n = 0; n < folders.length; n++)
		{
			Folder fld = folders[n];
			roots.put(fld, fld);
		}
		for (int n = 0; n < folders.length; n++)
		{
			Folder fld = folders[n];
			if (fld.getParentFolder() != null)
				if (roots.containsKey(fld.getParentFolder()))
					folderTops.add(fld);
		}
		Object[] htKeys = folderTops.toArray();
		for (int n = 0; n < htKeys.length; n++)
			roots.remove((Folder) htKeys[n]);

		htKeys = roots.keys();
		PropertyCollection pc = new PropertyCollection();
		// we shouldn't query for names since we requested all properties we would have needed anyway
		pc.dontQueryNames();
		pc.addAll(properties);
		for (int n = 0; n < htKeys.length; n++)
		{
			Folder flp = (Folder) htKeys[n];
			if (!(m_type instanceof Item.Type))
				continue;
			// New and deleted folders are not refreshed.
			if (flp.isNew() || flp.isDeleted())
				continue;
			flp.refreshItems((Item.Type) m_type, pc, -1);
		}
		if (!(m_type instanceof Item.Type)) // For non-item tables, we just need to refresh the cache of the view members.
			m_folders.getView().getViewMembers(m_type).getCache().refresh(pc);
		// This is technically not true, but will cause all internal state and reprocessing to occur
		setDirtyFlag(DIRTY_FOLDERS, true);
		setDirtyFlag(DIRTY_GROUPSORT, true);
		setDirtyFlag(DIRTY_CONTEXT, true);
		setDirtyFlag(DIRTY_QUERIES, true);
		setDirtyFlag(DIRTY_PROPERTIES, true);

		// With a non-empty only, just those members are reloaded. With null or empty, the rebuild
		// is full.
		getViewMembersSortedAndGrouped(only);
		setDirtyFlag(DIRTY_FOLDERS, false);
		setDirtyFlag(DIRTY_PROPERTIES, false);
		setDirtyFlag(DIRTY_QUERIES, false);
		setDirtyFlag(DIRTY_CONTEXT, false);
		setDirtyFlag(DIRTY_GROUPSORT, false);
		// The only place in this class where REFRESH_REQUIRED is cleared.
		m_bDirtyFlags[REFRESH_REQUIRED] = false;
	}

	/**
	 * Gets a flag that indicates the view members managed by this view manager may not reflect the folder contents.
	 * <p>
	 * 
	 * @return
	 *         true means a refresh is required.
	 */
	public boolean isRefreshRequired()
	{
		if (m_folders.registerIlm(this))
			manageAllListeners(false); // attach the listeners again

		// Without MPX, every call reports a refresh.
		if (!m_type.getServer().isMPXEnabled())
			return true;

		Property[] properties = getRequestedProperties();
		PropertyCollection pc = new PropertyCollection();
		// we shouldn't query for names since we requested all properties we would have needed anyway
		pc.dontQueryNames();
		pc.addAll(properties);

		if (!(m_type instanceof Item.Type))
			if (m_folders.getView().getViewMembers(m_type).getCache().isRefreshRequired(pc))
				return true;

		// The first existing folder that needs its items refreshed ends the scan, after
		// setIlmsDirty has been called.
		if (m_type instanceof Item.Type)
		{
			Folder[] folders = m_folders.getFolderArray();
			for (int i = 0; i < folders.length; i++)
			{
				Folder fld = folders[i];
				if (fld.isNew())
					continue; // Do nothing to non-existing folders yet!
				if (fld.isRefreshItemsRequired((Item.Type) m_type, pc, 0))
				{
					m_folders.setIlmsDirty(this);
					return true; // early exit
				}
			}
		}
		if (m_filter != null)
		{
			if (m_filter.getType() instanceof File.Type)
			{
				Filter.Context context = m_filter.getContext();
				// File filters that include local files report a refresh on every call.
				if (context == Filter.Context.LOCAL || context == Filter.Context.BOTH)
					return true;
			}
			// Compares against the copy taken at the last full rebuild.
			if (!m_filter.isEqualTo(m_previousFilter))
				return true; // the filter changed since the last build
		}
		if (m_bDirtyFlags[REFRESH_REQUIRED])
			return true;
		// With nothing else pending, the folder manager decides.
		return m_folders.isRefreshRequired();
	}

	/**
	 * Equivalent means the same FolderListManager instance and the same type class ID. Filter,
	 * properties and listeners are not compared.
	 */
	boolean isEquivalentTo(ViewMemberListManager viewMemberListManager)
	{
		if (m_folders != viewMemberListManager.m_folders)
			return false;
		if (m_type.getClassID() != viewMemberListManager.m_type.getClassID())
			return false;
		return true;
	}

	/*
	 * Resets the group nodes and cached state, and marks everything dirty.
	 */
	private void clear()
	{
		m_nodes = new GroupNode[0];
		m_allCachedProperties = new Property[0];
		// Cached query selections are built from the list, so they are dropped with it.
		m_evaluatedQueries.clear();
		setDirtyFlag(DIRTY_FOLDERS, true);
		setDirtyFlag(DIRTY_GROUPSORT, true);
		setDirtyFlag(DIRTY_CONTEXT, true);
		setDirtyFlag(DIRTY_QUERIES, true);
		setDirtyFlag(DIRTY_PROPERTIES, true);
	}

	/**
	 * Use with caution if your folder has been modified anywhere in this application!
	 * Clears all changes and removes any pending operations including unsaved viewMembers and revert all viewMembers' changes. This includes known folders, items, revisions, etc. On refresh, the data
	 * held here will be repopulated on it's next fetch;
	 * <p>
	 */
	public void discard()
	{
		// For item types, each existing folder's discardItems gets the type name, then the folder
		// manager discards, and finally this list's extra handles are disposed. Non-item types
		// only discard the view's cache, and this list stays until the next rebuild.
		if (m_type instanceof Item.Type)
		{
			if (m_folders.registerIlm(this))
				manageAllListeners(false); // attach the listeners again

			Folder[] folders = m_folders.getFolderArray();
			for (int i = 0; i < folders.length; i++)
			{
				Folder fld = folders[i];
				if (fld.isNew())
					continue; // Do nothing to non-existing folders yet!
				String prefix = m_type.getName();
				fld.discardItems(prefix);
			}

			m_folders.discard();
			clear();
			// this ilm stores additional state about this item list which must also be discarded.
			synchronized (m_viewMembers)
			{
				m_viewMembers.removeAll(true);
			}
		}
		else
		{
			m_folders.getView().getViewMembers(m_type).getCache().discard();
		}
	}

	/**
	 * Subset by label.
	 * 
	 * @param lb
	 *            the label to subset by.
	 */
	public ViewMemberCollection selectBy(Label lb)
	{
		ViewMemberCollection vmc = lb.getLabeledItems(getViewMembers());

		// Now go to the cached viewMembers and get the live instances
		ViewMemberList vml = new ViewMemberList();
		for (int i = 0; i < vmc.size(); i++)
		{
			Integer id = new Integer(((ViewMember) vmc.get(i)).getID());
			// Each labelled member is mapped back to the live instance by ID. addItem ignores
			// null, so labelled members missing from m_includedItemIDs are dropped.
			vml.addItem((ViewMember) m_includedItemIDs.get(id));
		}
		return new ViewMemberCollection(vml.toArray(), true);
	}

	/**
	 * Subset by query.
	 * 
	 * @param query
	 *            the query to use.
	 */
	public ViewMemberCollection selectBy(Query query)
	{
		return new ViewMemberCollection(selectBy(query, null, null, null, false));
	}

	ViewMember[] selectBy(Query query, User user, Filter.Grouping[] grouping, Folder folder, boolean descendants)
	{
		if (m_folders.registerIlm(this))
			manageAllListeners(false); // attach the listeners again

		// A user takes part only when the query is evaluated in that user's context. Otherwise
		// evaluation and the cache key are the same for every user.
		if (query == null || (user != null && !query.isEvaluatedInUserContext(user.getType().getClassID())))
			user = null;

		Query.Context queryContext = null;
		if (user != null)
			queryContext = new Query.Context(user);

		QueryCache queryCache = new QueryCache(null, null, query == null ? null : query, user, grouping, folder, descendants);

		// A cached hit is returned as a fresh array, so callers cannot change the cached vector.
		Vector items = (Vector) m_evaluatedQueries.get(queryCache);
		if (items != null)
		{
			return (ViewMember[]) items.toArray(new ViewMember[items.size()]);
		}

		// Don't call registerIlm(this) here unless you decide to support queries against another ViewMemberListManager.
		Variant.TSHashMap folderHash = m_folders.flattenFolderTree(folder, descendants);
		ViewMemberList vml = new ViewMemberList();

		ViewMember[] vmArray = getViewMemberArray();

		for (int i = 0; i < vmArray.length; i++)
		{
			ViewMember vm = vmArray[i];
			// Items without a parent folder always pass. Any other member passes only if its
			// folder is in the flattened tree.
			if ((vm instanceof Item && vm.getParentFolder() == null) || (folderHash.size() > 0 && folderHash.containsKey(vm.getParentFolder())))
				if (query == null || query.evaluate(queryContext, vm))
					vml.addItem(vm);
		}

		// Sorting happens before caching, so a cached hit comes back in the same order.
		if (grouping != null && grouping.length > 0)
		{
			ViewMemberListSortCollection sc = new ViewMemberListSortCollection(vml);
			sc.sort(grouping);
		}

		items = new Vector();
		ViewMember[] itemsInFolder = vml.toArray();
		for (int i = 0; i < itemsInFolder.length; i++)
			items.add(itemsInFolder[i]);
		// Entries are dropped only by clear() and refresh(only).
		m_evaluatedQueries.put(queryCache, items);
		return (ViewMember[]) items.toArray(new ViewMember[items.size()]);
	}

	static Vector sort(Vector vec, Filter lf)
	{
		// With no filter, no groupings or no rows, the same vector is returned unchanged.
		if (lf == null || lf.getGroupings().length == 0 || vec.size() == 0)
			return vec;

		PropertyCollection pc = new PropertyCollection();
		pc.dontQueryNames();
		Filter.Grouping[] groupings = lf.getGroupings();
		for (int i = 0; i < groupings.length; i++)
			pc.add(groupings[i].getProperty(), false);

		ViewMemberList vml = new ViewMemberList();
		for (int i = 0; i < vec.size(); i++)
			vml.addItem((ViewMember) vec.get(i));
		// Only the grouping properties are fetched, because they are all the sort reads.
		vml.populateNow(pc);

		ViewMemberListSortCollection vmc = new ViewMemberListSortCollection(vml);
		vmc.sort(lf.getGroupings());

		// Returns the list's own vector, sorted. The input vector is not reordered.
		return vml.getRawList();
	}

	/**
	 * Key for m_evaluatedQueries: one entry per query, user, folder, grouping and descendants
	 * flag.
	 */
	static final class QueryCache
	{
		private Query m_query;
		private User m_user;
		private Folder m_folder;
		private Filter.Grouping[] m_groupSortInfo;
		private boolean m_descendants;
		private int m_hash = 0;
		private View m_view;
		private ViewMember.Type m_type;

		QueryCache(ViewMember.Type type, View view, Query query, User user, Filter.Grouping[] grouping, Folder folder, boolean descendants)
		{
			m_query = query;
			m_user = user;
			m_groupSortInfo = grouping;
			m_folder = folder;
			m_view = view;
			m_type = type;
			m_descendants = descendants;
			// The hash parts are summed, and all parts except query and user are multiplied by 37.
			// Example: query hash 5, folder hash 2, descendants true, and no user, grouping, type
			// or view gives 5 + 74 + 37 = 116.
			if (query != null)
				m_hash = query.hashCode();
			// If this ilm has multiple Query Caches and each cache is in different users context,
			// we want to give each cache a unique hash based on the user.
			if (user != null)
				m_hash += user.hashCode();
			if (folder != null)
				m_hash += 37 * folder.hashCode();
			if (grouping != null)
				for (int i = 0; i < m_groupSortInfo.length; i++)
					m_hash += 37 * m_groupSortInfo[i].hashCode();
			if (type != null)
				m_hash += 37 * type.hashCode();
			if (view != null)
				m_hash += 37 * view.hashCode();
			m_hash += 37 * (m_descendants ? 1 : 0);
		}

		public int hashCode()
		{
			return m_hash;
		}

		public boolean equals(Object obj)
		{
			if (this == obj)
				return true;
			else if (!(obj instanceof QueryCache))
				return false;

			QueryCache qs = (QueryCache) obj; // shortcut to member values

			if (qs.m_descendants != m_descendants)
				return false;

			if ((qs.m_query == null && m_query != null) || (qs.m_query != null && m_query == null))
				return false;
			else if (qs.m_query != null && m_query != null && !qs.m_query.equals(m_query))
				return false;

			if (qs.m_user == null && m_user != null || qs.m_user != null && m_user == null)
				return false;
			if (qs.m_view == null && m_view != null || qs.m_view != null && m_view == null)
				return false;
			if (qs.m_type == null && m_type != null || qs.m_type != null && m_type == null)
				return false;

			if (qs.m_user != null && m_user != null && !qs.m_user.equals(m_user))
				return false;

			if (qs.m_folder == null && m_folder != null || qs.m_folder != null && m_folder == null)
				return false;
			if (qs.m_folder != null && m_folder != null && !qs.m_folder.equals(m_folder))
				return false;

			if ((qs.m_groupSortInfo == null && m_groupSortInfo != null) || (qs.m_groupSortInfo != null && m_groupSortInfo == null))
				return false;
			else if (qs.m_groupSortInfo != null && m_groupSortInfo != null)
			{
				if (qs.m_groupSortInfo.length != m_groupSortInfo.length)
					return false;
				// Groupings are compared pairwise and in order with isEqualTo. The same keys in a
				// different order make a different entry.
				for (int i = 0; i < qs.m_groupSortInfo.length; i++)
					if (!qs.m_groupSortInfo[i].isEqualTo(m_groupSortInfo[i]))
						return false;
			}

			return true;
		}
	}

	/**
	 * Gets a flag indicating if viewMembers managed by the view manager are grouped.
	 * <p>
	 * 
	 * @return
	 *         true means viewMembers are grouped.
	 */
	public boolean isGrouped()
	{
		if (m_filter != null)
		{
			Filter.Grouping[] group = m_filter.getGroupings();
			// Only the first grouping decides whether the view counts as grouped.
			if (group.length > 0 && group[0].isGroup())
				return true;
		}

		return false;
	}

	/**
	 * Gets the <code>GroupNode</code> topmost elements of the hierarchical grouping nodes currently in this view.
	 * <p>
	 * 
	 * @return
	 *         the top-most <code>GroupNode</code> elements of the hierarchical grouping nodes currently in this view.
	 */
	public GroupNode[] getViewMemberGroups()
	{
		return m_nodes;
	}

	/**
	 * Gets the total number of visible lines in this view, including group nodes and all expanded grouping nodes.
	 * <p>
	 * 
	 * @return
	 *         the total number of visible lines in this view, including group nodes and all expanded grouping nodes.
	 */
	public int getVisibleLines()
	{
		// Without grouping, every member is one line. With grouping, the count is the headers plus
		// the members under expanded leaves.
		if (!isGrouped())
			synchronized (m_viewMembers)
			{
				return m_viewMembers.size();
			}

		int lines = 0;
		for (int n = 0; n < m_nodes.length; n++)
			lines += m_nodes[n].getNumVisibleLines();
		return lines;
	}

	/**
	 * Will return true if the visible line designated by the index n refers to group node as opposed to a viewMember.
	 * <p>
	 * 
	 * @param line
	 *            the line in the grouped view to check
	 * @return
	 *         true means the line is a group node and not a ViewMember
	 */
	public boolean isGroupNodeAtLine(int line)
	{
		return (getObjectAtLine(line) instanceof GroupNode);
	}

	/**
	 * Gets the object for the line specified or null if the line is a <code>ViewMember</code> not a <code>GroupNode</code>.
	 * <p>
	 * 
	 * @param line
	 *            the line in the grouped view to lookup
	 * @return
	 *         the GroupNode representing this line or null when the line is a viewMember
	 */
	public GroupNode getGroupNodeAtLine(int line)
	{
		Object obj = getObjectAtLine(line);
		if (obj instanceof GroupNode)
			return (GroupNode) obj;
		return null;
	}

	/**
	 * Gets the object for the line specified or null if the line is a <code>GroupNode</code> not a <code>ViewMember</code>.
	 * <p>
	 * 
	 * @param line
	 *            the line in the grouped view to lookup
	 * @return
	 *         the ViewMember represented by the line specified or null when the line is a group node
	 */
	public ViewMember getViewMemberAtLine(int line)
	{
		Object obj = getObjectAtLine(line);
		if (obj instanceof ViewMember)
			return (ViewMember) obj;
		return null;
	}

	/**
	 * Generates a sorted and optionally grouped full view of all viewMembers in text format.
	 * <p>
	 * Groups will show up as 'groupname (itemCount viewMembers)' and will be indented by a depth using a tab character.
	 * The actual ViewMembers will also be showed with a depth one further than that associated with it's group.
	 * <p>
	 * Cell values will not be truncated but separated by ' | ' (space pipe space).
	 * <p>
	 * 
	 * @return
	 *         a 1D String array of all viewMembers contained in the view.
	 */
	public String[] getFullDisplay()
	{
		Vector data = new Vector();
		synchronized (m_viewMembers)
		{
			// Grouped output follows m_nodes, and a collapsed group prints only its header line.
			if (isGrouped())
				for (int i = 0; i < m_nodes.length; i++)
					getNodeDisplay(m_nodes[i], data, 0);
			else
			{
				ViewMember[] viewMembers = (ViewMember[]) m_viewMembers.getRawList().toArray(new ViewMember[0]);
				for (int i = 0; i < viewMembers.length; i++)
				{
					StringBuffer sb = new StringBuffer();
					appendProps(viewMembers[i], sb);
					data.addElement(sb.toString());
				}
			}
		}
		return (String[]) data.toArray(new String[data.size()]);
	}

	/**
	 * If true, this ILM will only query for ViewMembers from user-visible folders (<code>getEffectiveUserVisible()==true</code>).
	 * <p>
	 * 
	 * @return
	 *         true if this ILM will only query for ViewMembers from user-visible folders
	 * @see Folder#getEffectiveUserVisible()
	 */
	public boolean getUserVisibleFoldersOnly()
	{
		return m_bUserVisibleFoldersOnly;
	}

	/**
	 * Specifies that this ILM will only query for ViewMembers from user-visible folders (<code>getEffectiveUserVisible()==true</code>).
	 * <p>
	 * 
	 * @param value
	 * @see Folder#getEffectiveUserVisible()
	 */
	public void setUserVisibleFoldersOnly(boolean value)
	{
		m_bUserVisibleFoldersOnly = value;
	}

	// ***************************************************************************************************************
	// LISTENER FUNCTION: FOLDER
	// ***************************************************************************************************************
	public void addItemListener(IItemListener listener)
	{
		if (listener == null)
			return;
		// Item listeners apply only to item types. Any other type returns silently.
		if (!(m_type instanceof Item.Type))
			return;

		View view = getFolderListManager().getView();
		ViewMember.Type type = getType();
		Property[] properties = getRequestedProperties();

		String[] propertyNames = new String[properties.length];
		for (int i = 0; i < properties.length; i++)
			propertyNames[i] = properties[i].getName();

		// The scope keeps the filter in force now. A later setFilter does not change which events
		// this listener receives until the listeners are registered again.
		MyItemScope scope = new MyItemScope(this, (Item.Type) m_type, m_filter, m_bIsFileType);
		view.addItemListener(listener, type, propertyNames, scope);
		// The scope is stored with the listener so that removal hands the view the same scope
		// object.
		m_viewMemberListeners.put(listener, scope);
	}

	public void addViewMemberListener(ViewMemberListener listener)
	{
		if (listener == null)
			return;
		// View member listeners apply only to non-item types. Item types return silently.
		if (m_type instanceof Item.Type)
			return;

		View view = getFolderListManager().getView();
		MyViewMemberScope scope = new MyViewMemberScope(this, m_type, m_filter);
		Property[] properties = getRequestedProperties();

		String[] propertyNames = new String[properties.length];
		for (int i = 0; i < properties.length; i++)
			propertyNames[i] = properties[i].getName();
		view.addViewMemberListenerImpl(listener, m_type, propertyNames, scope);
		m_viewMemberListeners.put(listener, scope);
	}

	public void removeViewMemberListener(ViewMemberListener listener)
	{
		if (listener == null)
			return;
		if (!m_viewMemberListeners.containsKey(listener))
			return;
		getFolderListManager().getView().removeViewMemberListenerImpl(listener, m_type, (ViewMemberEventScope) m_viewMemberListeners.get(listener));
		m_viewMemberListeners.remove(listener);
	}

	public void addViewMemberUpdateListener(ViewMemberUpdateListener listener)
	{
		if (listener == null)
			return;
		if (m_type instanceof Item.Type)
			return;

		View view = m_folders.getView();
		MyViewMemberScope scope = new MyViewMemberScope(this, m_type, m_filter);
		view.addViewMemberUpdateListenerImpl(listener, m_type, scope);
		m_viewMemberUpdateListeners.put(listener, scope);
	}

	public void removeViewMemberUpdateListener(ViewMemberUpdateListener listener)
	{
		if (listener == null)
			return;
		if (!m_viewMemberUpdateListeners.containsKey(listener))
			return;
		if (m_folders == null)
			return;
		m_folders.getView().removeViewMemberUpdateListenerImpl(listener, m_type, (ViewMemberEventScope) m_viewMemberUpdateListeners.get(listener));
		m_viewMemberUpdateListeners.remove(listener);
	}

	public void removeItemListener(IItemListener listener)
	{
		if (listener == null)
			return;
		if (!m_viewMemberListeners.containsKey(listener))
			return;
		getFolderListManager().getView().removeItemListener(listener, getType(), (ItemEventNotifier.ItemEventScope) m_viewMemberListeners.get(listener));
		m_viewMemberListeners.remove(listener);
	}

	public void addItemUpdateListener(ItemUpdateListener listener)
	{
		if (listener == null)
			return;
		if (!(m_type instanceof Item.Type))
			return;

		View view = getFolderListManager().getView();
		ViewMember.Type type = getType();

		MyItemScope scope = new MyItemScope(this, (Item.Type) m_type, m_filter, m_bIsFileType);
		view.addItemUpdateListener(listener, type, scope);
		m_viewMemberUpdateListeners.put(listener, scope);
	}

	public void removeItemUpdateListener(ItemUpdateListener listener)
	{
		if (listener == null)
			return;
		if (!m_viewMemberUpdateListeners.containsKey(listener))
			return;
		getFolderListManager().getView().removeItemUpdateListener(listener, getType(), (ItemEventNotifier.ItemEventScope) m_viewMemberUpdateListeners.get(listener));
		m_viewMemberUpdateListeners.remove(listener);
	}

	void setDirtyFlag(int flag, boolean dirty)
	{
		m_bDirtyFlags[flag] = dirty;
	}

	/**
	 * Iterates a snapshot of the keys, because the add and remove calls change the maps. Detaching
	 * removes each listener from the view. Attaching registers each one again with a new scope
	 * built from the current filter.
	 */
	private void manageAllListeners(boolean detach)
	{
		Object[] viewMemberListeners = m_viewMemberListeners.keys();
		for (int i = 0; i < viewMemberListeners.length; i++)
		{
			if (m_type instanceof Item.Type)
				if (detach)
					removeItemListener((IItemListener) viewMemberListeners[i]);
				else
					addItemListener((IItemListener) viewMemberListeners[i]);
			else if (detach)
				removeViewMemberListener((ViewMemberListener) viewMemberListeners[i]);
			else
				addViewMemberListener((ViewMemberListener) viewMemberListeners[i]);
		}

		Object[] updateListeners = m_viewMemberUpdateListeners.keys();
		for (int i = 0; i < updateListeners.length; i++)
		{
			if (m_type instanceof Item.Type)
				if (detach)
					removeItemUpdateListener((ItemUpdateListener) updateListeners[i]);
				else
					addItemUpdateListener((ItemUpdateListener) updateListeners[i]);
			else
			{
				if (detach)
					removeViewMemberUpdateListener((ViewMemberUpdateListener) updateListeners[i]);
				else
					addViewMemberUpdateListener((ViewMemberUpdateListener) updateListeners[i]);
			}
		}
	}

	private static final class MyViewMemberScope implements ViewMemberEventScope
	{
		private ViewMemberListManager m_parent;
		private ViewMember.Type m_type;
		private Filter m_filter;

		MyViewMemberScope(ViewMemberListManager parent, ViewMember.Type type, Filter context)
		{
			m_type = type;
			m_filter = context;
			m_parent = parent;
		}

		public boolean isMyEvent(ViewMember vm)
		{
			// A null view member always counts as this scope's event.
			if (vm == null)
				return true;
			// The query is checked only when the type knows its ID, as in the list build.
			if (m_filter != null)
				if (m_filter.getQuery() != null && m_type.hasQuery(m_filter.getQuery().getID()) && !m_type.getQuery(m_filter.getQuery().getID()).evaluate(null, vm))
					return false;
			return true;
		}

		public boolean isEqualTo(ViewMemberEventScope scope)
		{
			if (this == scope)
				return true;
			if (scope == null || !(scope instanceof MyViewMemberScope))
				return false;
			MyViewMemberScope s = (MyViewMemberScope) scope;
			return m_parent == s.m_parent;
		}
	}

	private static class MyItemScope implements ItemEventNotifier.ItemEventScope
	{
		private FolderEventHelper.FolderEventScope m_scope;
		private ViewMemberListManager m_parent;
		private Item.Type m_type;
		private Filter m_filter;
		private boolean m_bIsFileType;

		MyItemScope(ViewMemberListManager parent, Item.Type type, Filter context, boolean isFileType)
		{
			m_scope = parent.getFolderListManager().getFolderEventScope();
			m_type = type;
			m_filter = context;
			m_bIsFileType = isFileType;
			m_parent = parent;
		}

		/**
		 * A null item passes once the folder passes the folder scope and the user-visibility
		 * check.
		 */
		public boolean isMyEvent(Folder src, Item changedItem)
		{
			if (src == null || !m_scope.isMyEvent(src))
				return false;
			if (m_parent.getUserVisibleFoldersOnly() && !src.getEffectiveUserVisible())
				return false;
			if (changedItem == null)
				return true;
			if (m_filter != null)
			{
				// In LOCAL context a file list holds only not-in-view files, so no item event
				// applies.
				if (m_bIsFileType && m_filter.getContext() == Filter.Context.LOCAL)
					return false;
				if (m_filter.getQuery() != null && m_type.hasQuery(m_filter.getQuery().getID()) && !m_type.getQuery(m_filter.getQuery().getID()).evaluate(null, changedItem))
					return false;
			}
			return true;
		}

		/**
		 * Two scopes are equal when they belong to the same manager, whatever their filter.
		 */
		public boolean isEqualTo(ItemEventNotifier.ItemEventScope scope)
		{
			if (this == scope)
				return true;
			if (scope == null || !(scope instanceof MyItemScope))
				return false;
			MyItemScope s = (MyItemScope) scope;
			return m_parent == s.m_parent;
		}
	}

	// Can assume the tree is in place.
	// remove all leaf node items and then do it since we can be 100% sure our tree is accurate versus remove only changed items (adds, edits, deletes) from all nodes.
	private void getViewMembersSortedAndGrouped(ViewMemberCollection stuff)
	{
		// Rebuilds m_viewMembers from the folders or from the view. With a non-empty stuff, only
		// those members are reloaded. Otherwise a full pass evaluates the filter query, then sorts
		// and groups. Not-in-view files are gathered first because LOCAL context shows nothing
		// else.
		ViewMemberList itemsNotInView = new ViewMemberList();
		if (m_bNotInViewFiles && m_bIsFileType && m_filter != null && m_filter.getContext() != Filter.Context.SERVER)
		{
			addNivFiles(itemsNotInView);
			// In LOCAL context the list holds only not-in-view files. The dirty checks, the query
			// and the sorting below are all skipped.
			if (m_filter.getContext() == Filter.Context.LOCAL) // we are done here...
			{
				synchronized (m_viewMembers)
				{
					m_viewMembers.removeAll(false);
					m_viewMembers.addViewMembers(itemsNotInView.toArray());
				}
				return;
			}
		}

		// Only folder or query changes rebuild the list. A property, context or group-sort change
		// on its own leaves the list as it is.
		if (!m_bDirtyFlags[DIRTY_FOLDERS] && !m_bDirtyFlags[DIRTY_QUERIES])
			return;

		// Partial path. Each given member of this type is looked up again in the view: a missing
		// one is removed, and a found one is added. addItem keeps any instance already listed. The
		// order, m_nodes and m_includedItemIDs are not updated here.
		if (stuff != null && !stuff.isEmpty())
		{
			ViewMember[] viewMemberArray = (ViewMember[]) stuff.toArray(new ViewMember[stuff.size()]);
			View view = m_folders.getView();
			synchronized (m_viewMembers)
			{
				for (int i = 0; i < viewMemberArray.length; i++)
				{
					if (viewMemberArray[i].getType().getID() == m_type.getID())
					{
						ViewMember vm = view.findViewMember(m_type, viewMemberArray[i].getID());
						if (vm == null)
							m_viewMembers.removeItem(viewMemberArray[i]);
						else
							m_viewMembers.addItem(vm);
					}
				}
			}
			return;
		}

		Query query = null;
		if (m_filter != null)
		{
			// This copy is what isRefreshRequired compares against. A filter edited in place
			// therefore still counts as changed until the next full rebuild.
			m_previousFilter = m_filter.copy();
			// A query the type does not know is ignored, and every member is then included.
			if (m_filter.getQuery() != null && m_type.hasQuery(m_filter.getQuery().getID()))
				query = m_type.getQuery(m_filter.getQuery().getID());
		}

		Variant.TSHashMap includedItemIDs = new Variant.TSHashMap();
		Variant.TSHashMap excludedItemIDs = new Variant.TSHashMap();

		ViewMemberList viewMembers = new ViewMemberList();
		if (m_type instanceof Item.Type)
		{
			Folder[] folders = m_folders.getFolderArray();
			for (int i = 0; i < folders.length; i++)
			{
				Folder fld = folders[i];
				if (fld.isNew() || fld.isDeleted())
					continue;
				else if (m_bUserVisibleFoldersOnly && !fld.getEffectiveUserVisible())
					continue; // filter out folders not visible when we're set to true.
				else
					viewMembers.addViewMembers((Item[]) fld.getItems((Item.Type) m_type).toArray(new Item[0]));
			}
		}
		else
			viewMembers.addViewMembers((ViewMember[]) m_folders.getView().getViewMembers(m_type).toArray(new ViewMember[0]));

		// Fetch the ID and, where the type has one, the revision number.
		viewMembers.populateNow(new PropertyCollection(m_revisionProperties));
		ViewMember[] viewMemberIDs = viewMembers.toArray();

		for (int i = 0; i < viewMemberIDs.length; i++)
		{
			ViewMember vm = viewMemberIDs[i];
			// Keys are the values from getViewMemberID, the same values findViewMember looks up.
			Integer IDs = Variant.toInteger(getViewMemberID(vm));
			// No query defined. Add all items to the list.
			if (query == null)
				includedItemIDs.put(IDs, vm);
			else
			{
				// Prevent re-evaluation of items already known to pass or fail the query.
				// Must take revision number into account.
				int nRevisionNumber = m_type.getProperties().find("RevisionNumber") != null ? vm.getObjectID() + 37 * vm.getRevisionNumber() : vm.getObjectID(); //$NON-NLS-1$
				// m_currentRevisions is a WeakHashMap keyed by the view member. When no revision
				// is stored for a member, its cached pass or fail is reused without this check.
				Integer CurrentRevision = (Integer) m_currentRevisions.get(vm);
				if (CurrentRevision != null && CurrentRevision.intValue() != nRevisionNumber)
				{
					// This item changed so it must be evaluated again
					m_includedItemIDs.remove(IDs);
					m_excludedItemIDs.remove(IDs);
				}
				// Lookups go to the previous build's maps and results go into new ones. Members
				// that are no longer present therefore fall out of both.
				if (m_includedItemIDs.containsKey(IDs))
					includedItemIDs.put(IDs, vm);
				else if (m_excludedItemIDs.containsKey(IDs))
					excludedItemIDs.put(IDs, vm);
				else if (query.evaluate(null, vm))
					includedItemIDs.put(IDs, vm);
				else
					excludedItemIDs.put(IDs, vm);
				m_currentRevisions.put(vm, Variant.toInteger(nRevisionNumber));
			}
		}

		ViewMember[] includedViewMemberIDs = (ViewMember[]) includedItemIDs.values(new ViewMember[includedItemIDs.size()]);

		// Replacing, populating, appending not-in-view files and sorting all happen under one
		// lock. Readers that lock m_viewMembers never see a half-built list.
		synchronized (m_viewMembers)
		{
			m_viewMembers.removeAll(false);
			m_viewMembers.addViewMembers(includedViewMemberIDs);
			// populate all viewMembers in m_cachedItems
			m_viewMembers.populateNow(new PropertyCollection(getRequestedProperties()));
			// Now add in the items we've gotten from the non-in-view folders
			m_viewMembers.addViewMembers(itemsNotInView.toArray());
			// Not-in-view files are appended before sorting, so they are sorted and grouped with
			// the rest. They were not part of the populate call above.
			sortAndGroup();
		}

		// The maps are swapped only after the list is built, because the loop above read the
		// previous ones.
		m_includedItemIDs = includedItemIDs;
		ViewMember[] nivArray = itemsNotInView.toArray();
		for (int i = 0; i < nivArray.length; i++)
			m_includedItemIDs.put(m_folders.getInteger(getViewMemberID(nivArray[i])), nivArray[i]);
		if (query != null) // excluded items are only kept while a query is in effect
			m_excludedItemIDs = excludedItemIDs;
	}

	/**
	 * Builds m_nodes from the sorted list. Nodes store start and length as positions in the raw
	 * list of m_viewMembers. Anything that reorders or resizes that list afterwards leaves the
	 * nodes pointing at the wrong rows until the next rebuild.
	 */
	private void sortAndGroup()
	{
		// Sorting runs only when the sort flag is on and a filter is set, and grouping also needs
		// the group flag. Otherwise the list keeps the order it was built in.
		if (!m_bSortItems || m_filter == null)
			return;
		// If only DIRTY_PROPERTIES or DIRTY_CONTEXT is set, the current order and m_nodes are
		// kept.
		if (!m_bDirtyFlags[DIRTY_FOLDERS] && !m_bDirtyFlags[DIRTY_QUERIES] && !m_bDirtyFlags[DIRTY_GROUPSORT])
			return;

		// SORT ITEMS
		new ViewMemberListSortCollection(m_viewMembers).sort(m_filter.getGroupings());
		// The sort has already run at this point. A filter with sort keys but grouping depth 0
		// therefore gives a sorted list with no nodes.
		if (!m_bGroupItems || m_viewMembers.size() == 0 || m_filter.getGroupingDepth() == 0)
		{
			m_nodes = new GroupNode[0];
			return;
		}

		Vector topLevelNodes = new Vector();
		Filter.Grouping[] groupings = m_filter.getGroupings();
		int nGroupingDepth = m_filter.getGroupingDepth();

		Object[] previousBreakValues = new Object[nGroupingDepth];
		Object[] currentBreakValues = new Object[nGroupingDepth];
		GroupNode[] parents = new GroupNode[nGroupingDepth];
		Property[] defaultProps = new Property[nGroupingDepth];

		// For the purposes of determining group breaks, keep list of property values on hand in arrays
		for (int p = 0; p < nGroupingDepth; p++)
			defaultProps[p] = groupings[p].getProperty();

		// Loop through the list of all viewMembers to determine group breaks.
		// Since the list is sorted, groups will always be in order.
		ViewMember[] viewMemberArray = (ViewMember[]) m_viewMembers.getRawList().toArray(new ViewMember[0]);
		// Example with depth 2, grouping on A then B, and sorted rows (a1,b1), (a1,b1), (a1,b2),
		// (a2,b1). Row 0 breaks at 0 and creates A=a1 (start 0) with child B=b1 (start 0, length
		// 1). Row 1 has no break, so B=b1 rises to 2. Row 2 breaks at 1 and adds B=b2 (start 2)
		// under A=a1, which reaches 3. Row 3 breaks at 0 and starts A=a2 (start 3) with its own
		// B=b1.
		for (int i = 0; i < viewMemberArray.length; i++)
		{
			getGroupingValues(viewMemberArray[i], currentBreakValues, defaultProps, nGroupingDepth); // Get current item props for grouping.
			// Find the first grouping property whose value differs from the previous item.
			int nGroupBreakPropertyIndex = (i == 0) ? 0 : findPropertyIndexForGroupBreak(previousBreakValues, currentBreakValues, groupings, defaultProps, nGroupingDepth);
			if (nGroupBreakPropertyIndex == -1) // no break was detected, count this item in the current leaf node.
			{
				if (parents[nGroupingDepth - 1] != null)
					parents[nGroupingDepth - 1].increment();
			}
			else
			{
				// We have a group break so iterate over the grouping hierarchy and create
				// all new groups appended to the existing tree.
				for (int n = nGroupBreakPropertyIndex; n < nGroupingDepth; n++)
				{
					// Every level from the breaking one down gets a fresh node. A change at level
					// n starts new groups at all deeper levels, even where their values repeat.
					String name = Res.formatKey("PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT", new Object[] { defaultProps[n].getDisplayName(), defaultProps[n].getDisplayValue(currentBreakValues[n]) }); //$NON-NLS-1$
					GroupNode newNode = new GroupNode(name, i, 0);
					if (n != 0)
					{
						GroupNode parent = parents[n - 1];
						if (parent != null)
							parent.addChild(newNode);
					}
					// Only the deepest node is incremented directly. increment() walks up the
					// tree, so a parent's length is always the sum of the rows under its leaves.
					if (n == nGroupingDepth - 1)
						// The terminal node counts the current item; increment() also updates all parents.
						newNode.increment();

					if (n == 0)
						topLevelNodes.addElement(newNode); // Add the top-level nodes for grouping
					parents[n] = newNode;
				}
			}
			// The values are copied, not aliased, because currentBreakValues is overwritten for
			// the next row.
			System.arraycopy(currentBreakValues, 0, previousBreakValues, 0, nGroupingDepth);
		}

		m_nodes = (GroupNode[]) topLevelNodes.toArray(new GroupNode[topLevelNodes.size()]);
	}

	private int findPropertyIndexForGroupBreak(Object[] prev, Object[] current, Filter.Grouping[] groupings, Property[] props, int nGroupingDepth)
	{
		// LOOP from "for each groupby"
		for (int p = 0; p < nGroupingDepth; p++)
			if (groupings[p].compareValues(prev[p], current[p], props[p]) != 0)
				return p;
		return -1; // No property has had any differences
	}

	private void getGroupingValues(ViewMember vm, Object[] values, Property[] props, int nGroupingDepth)
	{
		for (int p = 0; p < nGroupingDepth; p++)
			values[p] = vm.getDefaultValue(props[p]);
	}

	private Property[] getRequestedProperties()
	{
		// Recomputed only while DIRTY_PROPERTIES is set. Otherwise the array from the last
		// computation is returned.
		if (m_bDirtyFlags[DIRTY_PROPERTIES])
			m_allCachedProperties = (Property[]) getAllCachedProperties().toArray(new Property[0]);
		return m_allCachedProperties;
	}

	private Object getObjectAtLine(int line)
	{
		// A line at or past the visible count gives null.
		if (line >= getVisibleLines())
			return null;
		if (!isGrouped())
			return (ViewMember) m_viewMembers.getRawList().elementAt(line);
		return getObjAtLine(m_nodes, line);
	}

	/**
	 * Maps a visible line to a group node or a view member by walking the sibling nodes and
	 * subtracting the lines each one takes. Example: top-level node A is an expanded leaf with
	 * start 0 and length 3, and node B is collapsed. The lines are then 0 = A, 1..3 = A's members
	 * and 4 = B. For line 2, A takes 4 lines and 2 < 4, so the result is member 0 + 2 - 1 = 1. For
	 * line 4, A's 4 lines are subtracted and the count lands on B at 0.
	 */
	private Object getObjAtLine(GroupNode[] tree, int line)
	{
		int visibleLines = line;
		for (int n = 0; n < tree.length; n++)
		{
			GroupNode node = tree[n];
			if (visibleLines == 0)
				// It was this node!
				return node;
			int childrenLines = node.getNumVisibleLines();
			// If the line is past this node, skip all of its lines. Otherwise the line is inside
			// this node. Line 0 of a node is its own header, so a leaf returns member start +
			// offset - 1, and a subtree search starts at offset - 1.
			if (visibleLines >= childrenLines)
				visibleLines -= childrenLines;
			else if (node.isLeafNode()) // We know we are in it, we just don't know which viewMember
				return (ViewMember) m_viewMembers.getRawList().elementAt(node.getStart() + visibleLines - 1);
			else
				// It must be in a subtree off this tree
				return getObjAtLine(node.getChildren(), visibleLines - 1);
		}
		// Reached only when the line lies beyond the lines of every node in the given array.
		return null;
	}

	/**
	 * Returns the depth it was given: depth is raised for the children and lowered again, so
	 * siblings print at the same indent. Headers show getLength(), which counts every row under
	 * the node.
	 */
	private int getNodeDisplay(GroupNode node, Vector data, int depth)
	{
		StringBuffer tabs = prependTabs(depth);
		tabs.append(node.getName() + " (" + node.getLength() + " viewMembers)"); //$NON-NLS-1$ //$NON-NLS-2$
		data.addElement(tabs.toString());
		if (node.isExpanded())
		{
			depth++;
			if (node.isLeafNode())
			{
				int start = node.getStart();
				ViewMember[] viewMembers = (ViewMember[]) m_viewMembers.getRawList().toArray(new ViewMember[0]);
				// A leaf's rows are the range [start, start + length) of the sorted raw list.
				for (int i = start; i < start + node.getLength(); i++)
				{
					ViewMember vm = viewMembers[i];
					StringBuffer sb = prependTabs(depth);
					appendProps(vm, sb);
					data.addElement(sb.toString());
				}
			}
			else
			{
				GroupNode[] children = node.getChildren();
				for (int n = 0; n < children.length; n++)
					depth = getNodeDisplay(children[n], data, depth);
			}
			depth--;
		}
		return depth;
	}

	private void appendProps(ViewMember vm, StringBuffer sb)
	{
		// Columns come from the filter when there is one, otherwise from the type's descriptors.
		// Cells are joined with " | ".
		if (m_filter != null)
		{
			Filter.Column[] columns = m_filter.getColumns();
			for (int n = 0; n < columns.length; n++)
			{
				if (n > 0)
					sb.append(" | "); //$NON-NLS-1$
				sb.append(vm.getDisplayValue(columns[n].getProperty()));
			}
		}
		else
		{
			Property[] descriptors = m_type.getDescriptors();
			for (int n = 0; n < descriptors.length; n++)
			{
				if (n > 0)
					sb.append(" | "); //$NON-NLS-1$
				sb.append(vm.getDisplayValue(descriptors[n]));
			}
		}
	}

	private StringBuffer prependTabs(int depth)
	{
		StringBuffer buffer = new StringBuffer();
		for (int n = 0; n < depth; n++)
			buffer.append(TAB);
		return buffer;
	}

	private void addNivFiles(ViewMemberList itemsNotInView)
	{
		// NotInViewFiles are not cached! Only on this ILM!
		// Thus I go through the folders every time.
		if (m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_QUERIES])
		{
			Folder[] folders = m_folders.getFolderArray();
			for (int nFolder = 0; nFolder < folders.length; nFolder++)
			{
				Folder fld = folders[nFolder];
				// With user-visible-only set, folders that are not effectively user visible are
				// skipped, as in the server pass.
				if (!m_bUserVisibleFoldersOnly || fld.getEffectiveUserVisible())
					try
					{
						addLocalFiles(fld, itemsNotInView);
					}
					catch (IOException ex)
					{
						// The IOException is rethrown through nwSDKRE, so a failure in one folder
						// ends the whole pass.
						throw new ProtocolException.CommandExceptionEx().nwSDKRE(Res.getString("IO_EXCEPTION_ENCOUNTERED"), //$NON-NLS-1$
								Res.getString("IO_EXCEPTION_ENCOUNTERED"), ex); //$NON-NLS-1$
					}
			}
		}
	}

	private void addLocalFiles(Folder curFolder, ViewMemberList itemsNotInView) throws IOException
	{
		File[] notInViewFiles = curFolder.getNotInViewFiles();
		for (int i = 0; i < notInViewFiles.length; i++)
		{
			File notInViewFile = notInViewFiles[i];
			ViewMember vm = getMappedNotInViewFile(notInViewFile, notInViewFile.getFullName());
			itemsNotInView.addItem(vm);
			m_includedItemIDs.put(m_folders.getInteger(getViewMemberID(vm)), vm);
		}
	}

	/**
	 * Gives each not-in-view path one stable ID and one File instance for the life of this
	 * manager. On later calls the first instance seen for a path is returned, not the one passed
	 * in.
	 */
	private ViewMember getMappedNotInViewFile(ViewMember vm, String sFullFileName)
	{
		Integer nID = (Integer) m_NotInViewFilePathsToIDs.get(sFullFileName);
		if (nID == null)
		{
			// IDs count down from -2 (first path -2, next -3). This keeps them apart from the -1
			// that getViewMemberID returns for a path that was never mapped.
			m_NotInViewFilePathsToIDs.put(sFullFileName, Variant.toInteger(m_nNextNotInViewFileID--));
			m_NotInViewFilePathsToItems.put(sFullFileName, vm);
		}
		return(ViewMember) m_NotInViewFilePathsToItems.get(sFullFileName);
	}

	private void initialize()
	{
		/* WARNING: This function doesn't initialize some of the state variables (primarily those passed in via the constructor)
		 */
		m_NotInViewFilePathsToIDs = new Variant.TSHashMap();
		m_NotInViewFilePathsToItems = new Variant.TSHashMap();
		// Must stay below -1, which getViewMemberID uses for an unknown path.
		m_nNextNotInViewFileID = -2;
		m_bIsFileType = false;
		m_bNotInViewFiles = false;
		m_bUserVisibleFoldersOnly = false;
		m_extraCachedProperties = new Property[0];
		m_allCachedProperties = new Property[0];
		m_nodes = new GroupNode[0];
		m_viewMembers = new ViewMemberList();
		m_includedItemIDs = new Variant.TSHashMap();
		m_excludedItemIDs = new Variant.TSHashMap();
		m_currentRevisions = new WeakHashMap();
		m_evaluatedQueries = new Variant.TSHashMap();
		// REFRESH_REQUIRED starts set too, which guarantees that the first refresh() from init()
		// performs a build.
		m_bDirtyFlags = new boolean[] { true, true, true, true, true, true }; // all dirty at first
		m_viewMemberListeners = new Variant.TSHashMap();
		m_viewMemberUpdateListeners = new Variant.TSHashMap();
		// Both flags are on by default. sortAndGroup sorts with the first and groups with both.
		m_bSortItems = true;
		m_bGroupItems = true;
	}

	private static abstract class MergeSort
	{
		private static void sort(MergeSortCollection toSort)
		{
			// Sorts the whole collection, indexes 0..length()-1.
			sort2(toSort, 0, toSort.length() - 1);
		}

		/**
		 * A top-down merge sort over an index range inclusive at both ends. An empty collection
		 * arrives with hi0 = -1 and returns at once.
		 */
		private static void sort2(MergeSortCollection toSort, int lo0, int hi0)
		{
			if (lo0 >= hi0)
				return;

			int mid = (lo0 + hi0) / 2;
			sort2(toSort, lo0, mid); // sort first list
			sort2(toSort, mid + 1, hi0); // sort second list

			// The merge reads the live arrays through compare() and writes only to the scratchpad,
			// so both halves stay intact while merging. A left element is taken only when it
			// compares strictly lower; on a tie the right element is written first.
			int left = lo0; // left list
			int right = mid + 1; // right list

			// merge left and right lists
			for (int i = lo0; i <= hi0; i++)
				if (left <= mid && (right > hi0 || toSort.compare(left, right) < 0))
					toSort.saveToScratchpad(left++, i); // copy from left list
				else
					toSort.saveToScratchpad(right++, i); // copy from right

			// Copying back makes the merged range visible to the enclosing call, whose compare()
			// reads the live arrays.
			for (int i = lo0; i <= hi0; i++)
				toSort.setFromScratchpad(i, i); // copy back to list
		}

		private static interface MergeSortCollection
		{
			int length();

			void swap(int a, int b);

			void copySequence(int index, int length);

			void setFromScratchpad(int source, int index);

			void saveToScratchpad(int index, int dest);

			int compareScratchpad(int index1, int index2);

			int compare(int index1, int index2);
		};
	}

	/**
	 * Holds one sort key per row, parallel to the list. Values are read once at construction, so
	 * they stay in step with the list only through the swap, scratchpad and copy calls.
	 */
	private static abstract class PropertySortCollection implements MergeSort.MergeSortCollection
	{
		protected ViewMemberList m_viewMembers;
		protected boolean m_bAscending = true;

		public PropertySortCollection(ViewMemberList vml)
		{
			m_viewMembers = vml;
		}

		public int length()
		{
			return m_viewMembers.size();
		}
	}

	private static final class IntCollection extends PropertySortCollection
	{
		private int[] m_dest;
		private int[] m_scratchpad;

		public IntCollection(ViewMemberList vml, Filter.Grouping grouping, Property prop)
		{
			super(vml);
			m_bAscending = grouping.isAscending();
			int len = vml.size();
			m_dest = new int[len];
			m_scratchpad = new int[len];
			ViewMember[] viewMembers = (ViewMember[]) vml.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
			{
				int value = viewMembers[i].getIntegerValue(prop);
				// Enumerated values are compared by toSortOrder, not by their stored value.
				if (prop instanceof EnumeratedProperty)
					value = ((EnumeratedProperty) prop).toSortOrder(value);
				m_dest[i] = value;
				m_scratchpad[i] = value;
			}
		}

		public void swap(int a, int b)
		{
			int t = m_dest[a];
			m_dest[a] = m_dest[b];
			m_dest[b] = t;
		}

		public void copySequence(int index, int length)
		{
			System.arraycopy(m_scratchpad, index, m_dest, index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_dest[index] = m_scratchpad[source];
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = m_dest[index];
		}

		public int compareScratchpad(int index1, int index2)
		{
			return m_bAscending ? m_scratchpad[index1] - m_scratchpad[index2] : m_scratchpad[index2] - m_scratchpad[index1];
		}

		public int compare(int index1, int index2)
		{
			return m_bAscending ? m_dest[index1] - m_dest[index2] : m_dest[index2] - m_dest[index1];
		}
	}

	private static final class BooleanCollection extends PropertySortCollection
	{
		private boolean[] m_dest;
		private boolean[] m_scratchpad;

		public BooleanCollection(ViewMemberList vml, Filter.Grouping grouping, Property prop)
		{
			super(vml);
			m_bAscending = grouping.isAscending();
			int len = vml.size();
			m_dest = new boolean[len];
			m_scratchpad = new boolean[len];
			ViewMember[] viewMembers = (ViewMember[]) vml.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
			{
				boolean value = ((Boolean) viewMembers[i].getValue(prop)).booleanValue();
				m_dest[i] = value;
				m_scratchpad[i] = value;
			}
		}

		public void swap(int a, int b)
		{
			boolean t = m_dest[a];
			m_dest[a] = m_dest[b];
			m_dest[b] = t;
		}

		public void copySequence(int index, int length)
		{
			System.arraycopy(m_scratchpad, index, m_dest, index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_dest[index] = m_scratchpad[source];
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = m_dest[index];
		}

		public int compareScratchpad(int index1, int index2)
		{
			boolean a = m_scratchpad[index1];
			boolean b = m_scratchpad[index2];
			if (m_bAscending)
			{
				if (a == b)
					return 0;
				if (a && !b)
					return 1;
				return -1;
			}
			else
			{
				if (a == b)
					return 0;
				if (b && !a)
					return 1;
				return -1;
			}
		}

		/**
		 * Ascending puts false before true, and descending reverses that order.
		 */
		public int compare(int index1, int index2)
		{
			boolean a = m_dest[index1];
			boolean b = m_dest[index2];
			if (m_bAscending)
			{
				if (a == b)
					return 0;
				if (a && !b)
					return 1;
				return -1;
			}
			else
			{
				if (a == b)
					return 0;
				if (b && !a)
					return 1;
				return -1;
			}
		}
	}

	private static final class ByteArrayCollection extends PropertySortCollection
	{
		private byte[][] m_dest;
		private byte[][] m_scratchpad;
		private boolean m_bAscending;

		public ByteArrayCollection(ViewMemberList vml, Filter.Grouping grouping, Property prop)
		{
			super(vml);
			m_bAscending = grouping.isAscending();
			int len = vml.size();
			m_dest = new byte[len][];
			m_scratchpad = new byte[len][];
			ViewMember[] viewMembers = (ViewMember[]) vml.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
			{
				Object o = viewMembers[i].getValue(prop);
				byte[] value;
				// Content values compare by their MD5 bytes.
				if (o instanceof Content)
					value = ((Content) o).getMD5().getData();
				else
					value = (byte[]) o;
				m_dest[i] = value;
				m_scratchpad[i] = value;
			}
		}

		public void swap(int a, int b)
		{
			byte[] t = m_dest[a];
			m_dest[a] = m_dest[b];
			m_dest[b] = t;
		}

		public void copySequence(int index, int length)
		{
			System.arraycopy(m_scratchpad, index, m_dest, index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_dest[index] = m_scratchpad[source];
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = m_dest[index];
		}

		public int compareScratchpad(int index1, int index2)
		{
			return m_bAscending ? comp(m_scratchpad[index1], m_scratchpad[index2]) : comp(m_scratchpad[index2], m_scratchpad[index1]);
		}

		public int compare(int index1, int index2)
		{
			return m_bAscending ? comp(m_dest[index1], m_dest[index2]) : comp(m_dest[index2], m_dest[index1]);
		}

		private int comp(byte[] a, byte[] b)
		{
			// Length decides first, then the bytes in signed order. So {1,2} sorts before {0,0,0},
			// and a byte of -128 sorts before 1.
			if (a.length > b.length)
				return 1;
			else if (a.length < b.length)
				return -1;
			for (int i = 0; i < a.length; i++)
			{
				if (a[i] > b[i])
					return 1;
				else if (a[i] < b[i])
					return -1;
			}
			return 0;
		}
	}

	private static final class DoubleCollection extends PropertySortCollection
	{
		private double[] m_dest;
		private double[] m_scratchpad;

		public DoubleCollection(ViewMemberList vml, Filter.Grouping grouping, Property prop)
		{
			super(vml);
			m_bAscending = grouping.isAscending();
			int len = vml.size();
			m_dest = new double[len];
			m_scratchpad = new double[len];
			ViewMember[] viewMembers = (ViewMember[]) vml.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
			{
				Object o = viewMembers[i].getValue(prop);
				double value;
				// DateTime values compare as OA time. Any other value must be a Double.
				if (o instanceof DateTime)
					value = ((DateTime) o).toOATime();
				else
					value = ((Double) o).doubleValue();
				m_dest[i] = value;
				m_scratchpad[i] = value;
			}
		}

		public void swap(int a, int b)
		{
			double t = m_dest[a];
			m_dest[a] = m_dest[b];
			m_dest[b] = t;
		}

		public void copySequence(int index, int length)
		{
			System.arraycopy(m_scratchpad, index, m_dest, index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_dest[index] = m_scratchpad[source];
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = m_dest[index];
		}

		public int compareScratchpad(int index1, int index2)
		{
			return m_bAscending ? comp(m_scratchpad[index1], m_scratchpad[index2]) : comp(m_scratchpad[index2], m_scratchpad[index1]);
		}

		public int compare(int index1, int index2)
		{
			return m_bAscending ? comp(m_dest[index1], m_dest[index2]) : comp(m_dest[index2], m_dest[index1]);
		}

		private int comp(double a, double b)
		{
			if (a > b)
				return 1;
			else if (a < b)
				return -1;
			else
				return 0;
		}
	}

	private static final class LongCollection extends PropertySortCollection
	{
		private long[] m_dest;
		private long[] m_scratchpad;

		public LongCollection(ViewMemberList vml, Filter.Grouping grouping, Property prop)
		{
			super(vml);
			m_bAscending = grouping.isAscending();
			int len = vml.size();
			m_dest = new long[len];
			m_scratchpad = new long[len];
			ViewMember[] viewMembers = (ViewMember[]) vml.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
			{
				long value = viewMembers[i].getLongValue(prop);
				m_dest[i] = value;
				m_scratchpad[i] = value;
			}
		}

		public void swap(int a, int b)
		{
			long t = m_dest[a];
			m_dest[a] = m_dest[b];
			m_dest[b] = t;
		}

		public void copySequence(int index, int length)
		{
			System.arraycopy(m_scratchpad, index, m_dest, index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_dest[index] = m_scratchpad[source];
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = m_dest[index];
		}

		public int compareScratchpad(int index1, int index2)
		{
			return m_bAscending ? comp(m_scratchpad[index1], m_scratchpad[index2]) : comp(m_scratchpad[index2], m_scratchpad[index1]);
		}

		public int compare(int index1, int index2)
		{
			return m_bAscending ? comp(m_dest[index1], m_dest[index2]) : comp(m_dest[index2], m_dest[index1]);
		}

		private int comp(long a, long b)
		{
			if (a > b)
				return 1;
			else if (a < b)
				return -1;
			else
				return 0;
		}
	}

	private static final class IntArrayCollection extends PropertySortCollection
	{
		private int[][] m_dest;
		private int[][] m_scratchpad;

		public IntArrayCollection(ViewMemberList vml, Filter.Grouping grouping, Property prop)
		{
			super(vml);
			m_bAscending = grouping.isAscending();
			int len = vml.size();
			m_dest = new int[len][];
			m_scratchpad = new int[len][];
			ViewMember[] viewMembers = (ViewMember[]) vml.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
			{
				int[] value = (int[]) viewMembers[i].getValue(prop);
				if (value == null)
					value = new int[0];
				m_dest[i] = value;
				m_scratchpad[i] = value;
			}
		}

		public void swap(int a, int b)
		{
			int[] t = m_dest[a];
			m_dest[a] = m_dest[b];
			m_dest[b] = t;
		}

		public void copySequence(int index, int length)
		{
			System.arraycopy(m_scratchpad, index, m_dest, index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_dest[index] = m_scratchpad[source];
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = m_dest[index];
		}

		public int compareScratchpad(int index1, int index2)
		{
			return m_bAscending ? comp(m_scratchpad[index1], m_scratchpad[index2]) : comp(m_scratchpad[index2], m_scratchpad[index1]);
		}

		public int compare(int index1, int index2)
		{
			return m_bAscending ? comp(m_dest[index1], m_dest[index2]) : comp(m_dest[index2], m_dest[index1]);
		}

		private int comp(int[] a, int[] b)
		{
			// As with byte arrays, a shorter array sorts first whatever its contents.
			if (a.length > b.length)
				return 1;
			else if (a.length < b.length)
				return -1;
			for (int i = 0; i < a.length; i++)
			{
				if (a[i] > b[i])
					return 1;
				else if (a[i] < b[i])
					return -1;
			}
			return 0;
		}
	}

	private static final class TextCollection extends PropertySortCollection
	{
		private String[] m_dest;
		private String[] m_scratchpad;

		public TextCollection(ViewMemberList vml, Filter.Grouping grouping, Property prop)
		{
			super(vml);
			m_bAscending = grouping.isAscending();
			int len = vml.size();
			m_dest = new String[len];
			m_scratchpad = new String[len];
			ViewMember[] viewMembers = (ViewMember[]) vml.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
			{
				String value = viewMembers[i].getDisplayValue(prop);
				// Link properties sort by URL, not by display text.
				if (prop instanceof LinkProperty)
					value = ((LinkValue) viewMembers[i].getValue(prop)).getURL();
				// Case-insensitive groupings compare text lowered with toLowerCase() in the
				// default locale.
				if (!grouping.isCaseSensitive())
					value = value.toLowerCase();
				m_dest[i] = value;
				m_scratchpad[i] = value;
			}
		}

		public void swap(int a, int b)
		{
			String t = m_dest[a];
			m_dest[a] = m_dest[b];
			m_dest[b] = t;
		}

		public void copySequence(int index, int length)
		{
			System.arraycopy(m_scratchpad, index, m_dest, index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_dest[index] = m_scratchpad[source];
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = m_dest[index];
		}

		public int compareScratchpad(int index1, int index2)
		{
			return m_bAscending ? m_scratchpad[index1].compareTo(m_scratchpad[index2]) : m_scratchpad[index2].compareTo(m_scratchpad[index1]);
		}

		public int compare(int index1, int index2)
		{
			return m_bAscending ? m_dest[index1].compareTo(m_dest[index2]) : m_dest[index2].compareTo(m_dest[index1]);
		}
	}

	private static final class TimeCollection extends PropertySortCollection
	{
		private double[] m_dest;
		private double[] m_scratchpad;

		public TimeCollection(ViewMemberList vml, Filter.Grouping grouping, Property prop)
		{
			super(vml);
			m_bAscending = grouping.isAscending();
			int len = vml.size();
			m_dest = new double[len];
			m_scratchpad = new double[len];
			ViewMember[] viewMembers = (ViewMember[]) vml.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
			{
				Object o = viewMembers[i].getValue(prop);
				double value = -1.0;
				// Both Date and DateTime become OA time, so the two compare on one scale.
				if (o instanceof DateTime)
					value = ((DateTime) o).toOATime();
				else
					value = ((Date) o).toDateTime().toOATime();
				m_dest[i] = value;
				m_scratchpad[i] = value;
			}
		}

		public void swap(int a, int b)
		{
			double t = m_dest[a];
			m_dest[a] = m_dest[b];
			m_dest[b] = t;
		}

		public void copySequence(int index, int length)
		{
			System.arraycopy(m_scratchpad, index, m_dest, index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_dest[index] = m_scratchpad[source];
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = m_dest[index];
		}

		public int compareScratchpad(int index1, int index2)
		{
			return m_bAscending ? comp(m_scratchpad[index1], m_scratchpad[index2]) : comp(m_scratchpad[index2], m_scratchpad[index1]);
		}

		public int compare(int index1, int index2)
		{
			return m_bAscending ? comp(m_dest[index1], m_dest[index2]) : comp(m_dest[index2], m_dest[index1]);
		}

		private int comp(double a, double b)
		{
			if (a > b)
				return 1;
			else if (a < b)
				return -1;
			else
				return 0;
		}
	}

	/**
	 * Sorts a ViewMemberList in place by several keys. Each move on the list is repeated on every
	 * column at the same indexes. compare() reads only the columns, so a move applied to the list
	 * but not to a column pairs rows with the wrong keys.
	 */
	static final class ViewMemberListSortCollection implements MergeSort.MergeSortCollection
	{
		private ViewMember[] m_scratchpad = null;
		private ViewMemberList m_list;
		private PropertySortCollection[] m_data = null;

		public ViewMemberListSortCollection(ViewMemberList vml)
		{
			m_list = vml;
		}

		/**
		 * A null or empty list does nothing. The scratchpad and the columns are both filled from
		 * the current order, so index i means the same row in all of them.
		 */
		public void sort(Filter.Grouping[] grouping)
		{
			if (m_list == null)
				return;
			int len = m_list.size();
			if (len == 0)
				return;
			m_scratchpad = new ViewMember[len];
			ViewMember[] viewMembers = (ViewMember[]) m_list.getRawList().toArray(new ViewMember[0]);
			for (int i = 0; i < viewMembers.length; i++)
				m_scratchpad[i] = viewMembers[i];

			// Key priority follows the grouping order, because compare() returns the first
			// non-zero column result.
			m_data = new PropertySortCollection[grouping.length];
			for (int i = 0; i < grouping.length; i++)
				m_data[i] = createColumn(m_list, grouping[i]);

			MergeSort.sort(this);
		}

		public int length()
		{
			return m_list.size();
		}

		public void swap(int a, int b)
		{
			Vector vec = m_list.getRawList();
			ViewMember x = (ViewMember) vec.elementAt(a);
			vec.setElementAt((ViewMember) vec.elementAt(b), a);
			vec.setElementAt(x, b);

			for (int i = 0; i < m_data.length; i++)
				m_data[i].swap(a, b);
		}

		public void copySequence(int index, int length)
		{
			Vector vec = m_list.getRawList();
			for (int i = index; i < index + length; i++)
				vec.setElementAt(m_scratchpad[i], i);

			for (int i = 0; i < m_data.length; i++)
				m_data[i].copySequence(index, length);
		}

		public void setFromScratchpad(int source, int index)
		{
			m_list.getRawList().setElementAt(m_scratchpad[source], index);

			for (int i = 0; i < m_data.length; i++)
				m_data[i].setFromScratchpad(source, index);
		}

		public void saveToScratchpad(int index, int dest)
		{
			m_scratchpad[dest] = (ViewMember) m_list.getRawList().elementAt(index);

			for (int i = 0; i < m_data.length; i++)
				m_data[i].saveToScratchpad(index, dest);
		}

		public int compareScratchpad(int index1, int index2)
		{
			for (int i = 0; i < m_data.length; i++)
			{
				int c = m_data[i].compareScratchpad(index1, index2);
				if (c != 0)
					return c;
			}
			return 0;
		}

		public int compare(int index1, int index2)
		{
			for (int i = 0; i < m_data.length; i++)
			{
				int c = m_data[i].compare(index1, index2);
				if (c != 0)
					return c;
			}
			return 0;
		}

		/**
		 * Chooses the column class from the property's data type code. Codes not listed reach
		 * Assert.internalError.
		 */
		private static PropertySortCollection createColumn(ViewMemberList vml, Filter.Grouping grouping)
		{
			Property prop = grouping.getProperty();
			switch (prop.getPropertyData().getType())
			{
				case 1:
					return new IntCollection(vml, grouping, prop);
				case 2:
				case 4:
					{
						PropertySortCollection pc;
						// For these codes, isByTextValue decides between comparing display text
						// and comparing the integer value.
						if (grouping.isByTextValue())
							pc = new TextCollection(vml, grouping, prop);
						else
							pc = new IntCollection(vml, grouping, prop);
						return pc;
					}
				case 6:
					return new DoubleCollection(vml, grouping, prop);
				case 7:
					return new TimeCollection(vml, grouping, prop);
				case 8:
				case 16:
				case 17:
					return new TextCollection(vml, grouping, prop);
				case 9:
				case 15:
					return new ByteArrayCollection(vml, grouping, prop);
				case 11:
					return new IntArrayCollection(vml, grouping, prop);
				case 12:
					return new BooleanCollection(vml, grouping, prop);
				case 13:
				case 14:
					return new LongCollection(vml, grouping, prop);

				default:
					Assert.internalError("ViewMemberListSortCollection.createColumn(), prop.Type=" + prop.getPropertyData().getType() + " prop.Class" + prop.getClass().getName()); //$NON-NLS-1$
			}
			return null;
		}
	}

	// Helper class to clean up/simplify the groupBy/sort logic. This class is not thread-safe.
	static final class ViewMemberList
	{
		private Vector m_Items;
		private Variant.TSHashMap m_itemIDs; // set of the view members in m_Items for quick duplicate detection
		private String[] m_propertyNames;

		// 0 means no limit. Use positive integers to indicate chunk size for fetching cached or revision item properties.
		private int m_ChunkSize;

		private transient Property[] m_propertiesForPopulate = null;

		/** Creates a new instance of ViewMemberList */
		public ViewMemberList()
		{
			m_Items = new Vector();
			m_itemIDs = new Variant.TSHashMap();
			m_ChunkSize = 0;
		}

		public void addViewMembers(ViewMember[] vms)
		{
			for (int i = 0; i < vms.length; i++)
				if (vms[i] != null)
					addItem(vms[i]);
		}

		public void addItem(ViewMember vm)
		{
			if (vm == null)
				return;
			// Duplicates are detected through the view member's own equals and hashCode, and the
			// first instance added is kept.
			if (!m_itemIDs.containsKey(vm)) // only add to list if it doesn't already exists
			{
				m_Items.add(vm);
				m_itemIDs.put(vm, vm);
			}
		}

		/**
		 * The map entry is removed by the member itself, while the list entry removed is the first
		 * one with the same getID().
		 */
		public void removeItem(ViewMember vm)
		{
			if (vm == null)
				return;
			m_itemIDs.remove(vm);
			for (int i = 0; i < m_Items.size(); i++)
				if (((ViewMember) m_Items.get(i)).getID() == vm.getID())
				{
					m_Items.remove(i);
					break;
				}
		}

		/**
		 * With disposeOfExtraHandles, the members' cache is discarded through a temporary
		 * ViewMemberCollection before the list is emptied.
		 */
		public void removeAll(boolean disposeOfExtraHandles)
		{
			if (disposeOfExtraHandles)
			{
				ViewMemberCollection vmCollection = new ViewMemberCollection(true);
				vmCollection.addAll(this.toArray(), false);
				vmCollection.getCache().discard();
			}

			m_Items.clear();
			m_itemIDs.clear();
		}

		ViewMember[] toArray()
		{
			return (ViewMember[]) m_Items.toArray(new ViewMember[0]);
		}

		public int size()
		{
			return m_Items.size();
		}

		// Not intended for use outside ILM. Returns the underlying list.
		Vector getRawList()
		{
			return m_Items;
		}

		public void populateNow(PropertyCollection properties) throws NoSuchPropertyException
		{
			// -1 makes the helper queue every unpopulated member in one pass, because sizeToFetch
			// becomes the list length.
			m_ChunkSize = -1;
			m_propertiesForPopulate = properties == null ? null : (Property[]) properties.toArray(new Property[0]);
			if (properties != null)
			{
				m_propertyNames = new String[properties.size()];
				for (int i = 0; i < properties.size(); i++)
					m_propertyNames[i] = ((Property) properties.get(i)).getName();
			}
			else
				m_propertyNames = null;
			PopulateThisChunkNowHelper(0, m_ChunkSize);
		}

		private Variant.TSHashMap m_propertiesByType = new Variant.TSHashMap();

		private void PopulateThisChunkNowHelper(int nStartIdx, int nLengthToFetch) throws NoSuchPropertyException
		{
			if (nLengthToFetch == 0 || m_Items.size() == 0)
				return; // no const ref incrementing needed

			Vector queue = new Vector();
			ViewMember[] wip = (ViewMember[]) m_Items.toArray(new ViewMember[0]);
			int i = nStartIdx;
			int len = wip.length;
			int visited = 0;
			int fetched = 0;
			// Zero has already returned above, and a negative value means the whole list.
			int sizeToFetch = nLengthToFetch <= 0 ? len : nLengthToFetch;
			// Walks around the list from nStartIdx, wrapping to 0, and visits each slot at most
			// once. Example: 5 rows with start 3 check 3, 4, 0, 1, 2 until the fetch limit is
			// reached.
			while (visited < len && fetched < sizeToFetch)
			{
				ViewMember vm = wip[i];
				if (vm != null)
				{
					Property[] properties = (Property[]) m_propertiesByType.get(vm.getType());
					if (properties == null)
					{
						if (m_propertiesForPopulate != null)
						{
							properties = m_propertiesForPopulate;
							m_propertiesByType.put(vm.getType(), properties);
						}
						else
						{
							properties = vm.getType().propertiesForNames(m_propertyNames);
							m_propertiesByType.put(vm.getType(), properties);
						}
					}
					// Only members missing one of the properties are queued. A second call with
					// the same properties therefore fetches nothing.
					if (!vm.isPopulated(properties))
					{
						queue.addElement(vm);
						fetched++;
					}
				}
				visited++;
				i = (i + 1) % len;
			}
			fetchThisChunk(queue);
		}

		// Populates the queued view members, grouped by server.
		private void fetchThisChunk(Vector vms) throws NoSuchPropertyException
		{
			// Members are grouped by server, so each server gets one populateValues call for its
			// members, keyed by property name.
			Variant.TSHashMap fetchList = new Variant.TSHashMap();

			// First separate ViewMembers by server
			Object[] vmArray = vms.toArray();
			for (int i = 0; i < vmArray.length; i++)
			{
				ViewMember vm = (ViewMember) vmArray[i];
				Server svr = vm.getServer();
				if (!fetchList.containsKey(svr))
					fetchList.put(svr, new Vector());
				((Vector) fetchList.get(svr)).addElement(vm);
			}

			// Now go through each list we have and populate.
			Object[] servers = fetchList.keys();
			for (int j = 0; j < servers.length; j++)
			{
				Server server = (Server) servers[j];
				new PopulateViewMembers(server).populateValues((Vector) fetchList.get(server), m_propertyNames, true);
			}
		}
	}

	protected static interface ViewMemberEventScope
	{
		boolean isMyEvent(ViewMember vm);

		boolean isEqualTo(ViewMemberListManager.ViewMemberEventScope scope);
	}

}
