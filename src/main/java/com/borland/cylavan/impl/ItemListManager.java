package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.FolderTreeEvent_Marshaler;
import com.borland.cylavan.impl._private_.ItemListSortCollection;
import com.borland.cylavan.impl._private_.QueryManager;
import com.borland.cylavan.impl._private_.notify.FolderEventScope;
import com.borland.cylavan.impl._private_.notify.ItemEventScope;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provides services related to Lists of Items.  The ItemListManager applies
 * and manages Filters and Item lists (including global searches).
 */
public final class ItemListManager
{
    /**
     * Path-keyed maps that give each not-in-view file one stable ID and Item. clear() and
     * discard() never empty them, so a path keeps its ID across reloads.
     */
    private Hashtable                               m_NotInViewFilePathsToIDs   = new Hashtable();
    private Hashtable                               m_NotInViewFilePathsToItems = new Hashtable();

    /**
     * Indexes into m_bDirtyFlags, one per cache stage. All start true so the first getItems does a
     * full load.
     */
    static final int DIRTY_GROUPSORT = 0;
    static final int DIRTY_CONTEXT = 1;
    static final int DIRTY_QUERIES = 2;
    static final int DIRTY_PROPERTIES = 3;
    static final int DIRTY_FOLDERS = 4;

    /**
     * Not-in-view files get IDs counting down from here (-2, -3, ...), so they stay apart from the
     * -1 that getItemID returns for an unmapped path.
     */
    private static final int NIV_ID_ORIGIN = -2;
    private int                                     m_nNextNotInViewFileID      = NIV_ID_ORIGIN;
    // source fields:
    private boolean                                 m_bIsFileType               = false;
    private boolean                                 m_bNotInViewFiles           = false;
    private Type                                    m_type                      = null;
    private Server                                  m_server                    = null;
    private FolderListManager                       m_folders                   = null;
    private Filter                                  m_filter                    = null;
    private Filter                                  m_previousFilter            = null;
    private boolean                                 m_bUserVisibleFoldersOnly   = false;
    // second level fields:
    private Property[]                              m_extraCachedProperties     = new Property[0];
    private String[]                                m_CachedPropertyNames       = new String[0];
    private String                                  m_FileName_propertyName     = "";
    private String                                  m_FileStatus_propertyName   = "";
    // third level fields:
    private GroupNode[]                             m_nodes                     = new GroupNode[0];
    private ItemList                                m_items                     = new ItemList();
    private Hashtable                               m_itemIDs                   = new Hashtable();
    // dirty cache flags:
    private boolean[]                               m_bDirtyFlags               = new boolean[] {true,true,true,true,true};

    public ItemListManager (Type type, FolderListManager folders)
    {
        if ( type == null )      { Assert.nullArgument ("Type"); }
        if ( folders == null )   { Assert.nullArgument ("FolderListManager"); }
        m_type = type;
        m_server = m_type.getServer();
        // Only the File type enables not-in-view files and the Name and Status property names.
        m_bIsFileType = m_type.getName().equals ("File");
        if ( m_bIsFileType )
        {
            m_FileName_propertyName = "Name";
            m_FileStatus_propertyName = "Status";
        }
        m_folders = folders;
        m_folders.registerIlm (this);
    }

    /**
     * Return the type used to populate this container
     */
    public Type getType()
    {
        return m_type;
    }

    /**
     * Implementation method for uniquely accessing an Item.
     * @param item The Item.
     * @return the item's ID.
     */
    public int getItemID (Item item)
    {
        // Only File items reach here while m_bNotInViewFiles is set, so the cast holds. A new item
        // whose path was never mapped yields -1.
        if ( m_bNotInViewFiles && item.isNew() )
        {
            Integer fileID = (Integer) m_NotInViewFilePathsToIDs.get( ((File)item).getFullName() );
            return ( fileID != null ? fileID.intValue() : -1 );
        }
        return item.getItemID();
    }

    /**
     * Return the FolderListManager used by this container
     */
    public FolderListManager getFolderListManager()
    {
        return m_folders;
    }

    /**
     * Set the filter that will be used to fiter/sort/group the data
     */
    public void setFilter (Filter filter)
    {
        // A null filter is accepted and leaves items unfiltered and ungrouped.
        if ( filter != null && ! filter.getType().isEqualTo (m_type) )
            throw new IllegalArgumentException(
                    Res.formatKey(Res.FILTER_TYPE_MISMATCH_FMT,
                                  new Object[] { filter.getType().getDisplayName(), 
                                                 m_type.getDisplayName() }));

        m_filter = filter;
        if ( m_filter != null )
            m_filter.registerIlm(this);
        // DIRTY_FOLDERS is not set here, but DIRTY_QUERIES alone makes getItemList reload.
        m_items = new ItemList();
        setDirtyFlag(DIRTY_GROUPSORT,true);
        setDirtyFlag(DIRTY_CONTEXT,true);
        setDirtyFlag(DIRTY_QUERIES,true);
        setDirtyFlag(DIRTY_PROPERTIES,true);
    }

    /**
     * Return the Filter that is associated with this container
     */
    public Filter getFilter()
    {
        return m_filter;
    }

    /**
     * Set the extra set of cached properties
     */
    public void setExtraCachedProperties (Property[] props)
    {
        // Must not be null; getAllCachedProperties reads its length.
        m_extraCachedProperties = props;
        setDirtyFlag(DIRTY_PROPERTIES,true);
    }

    /**
     * Return the extra set of cached properties that was previously set
     */
    public Property[] getExtraCachedProperties()
    {
        return m_extraCachedProperties;
    }

    /**
     * Return the array of Property objects that match the properties specified
     * in the Filter associated with this container.
     */
    public Property[] getCachedPropertiesForFilter()
    {
        if ( m_filter == null )
            return new Property[0];
        return m_filter.getProperties();
    }

    /**
     * Get all the cached properties for this container, which is the collective
     * set of the properties in the filter as well as the "extra cached properties"
     */
    public Property[] getAllCachedProperties()
    {
        Property[] filterProperties = getCachedPropertiesForFilter();
        Property[] extraProperties = getExtraCachedProperties();
        // Filter properties come first and extra properties after them. Neither array may be null.
        Property[] resultProperties = new Property[filterProperties.length + extraProperties.length];
        System.arraycopy(filterProperties,0,resultProperties,0,filterProperties.length);
        System.arraycopy(extraProperties,0,resultProperties,filterProperties.length,extraProperties.length);
        return Property.resolveAllDependencies(resultProperties);
    }

    /**
     * Return all the items for this container as specified by the Filter for this container
     */
    public Items getItems()
    {
        try
        {
            applyFilter();
        }
        catch (java.io.IOException ioe)
        {
            // IOException is rethrown unchecked so getItems needs no throws clause.
            throw new SDKRuntimeException (ioe.getMessage(), ioe);
        }
        return m_items;
    }

    /**
     * Return the items in the specified Folder, and optionally all its subfolders
     */
    public Items getItemsForFolder(Folder folder, boolean recursive)
    {
        ItemList returnList = new ItemList();

        Vector newlyVisibleFolderList = new Vector();
        // Depth -1 when recursive, 0 for the folder alone. Membership is tested against each
        // item's parent folder.
        FolderTreeEvent_Marshaler.flattenFolderTree(folder,newlyVisibleFolderList,recursive?-1:0);

        // getItems applies the filter first, so only filtered items are returned.
        Enumeration e = ((ItemList)getItems()).getElements();
        while ( e.hasMoreElements() )
        {
            Item item = (Item) e.nextElement();
            if ( newlyVisibleFolderList.contains(item.getParentFolder()) )
                returnList.addItem(item);
        }
        return returnList;
    }

    /**
     * Return the results of getItems, but as an array
     */
    public Item[] getItemsArray()
    {
        return ((ItemList)getItems()).toArray();
    }

    /**
     * Return the results of getItemsForFolder(...), but as an array
     */
    public Item[] getItemsArrayForFolder(Folder folder, boolean recursive)
    {
        return ((ItemList)getItemsForFolder(folder,recursive)).toArray();
    }

    /**
     * Find the specified Item
     */
    public Item findItem (int ID)
    {
        return (Item) m_itemIDs.get( new Integer(ID) );
    }

    /**
     * Reload Items not in cache (because of new Folders or changes to Filter)
     */
    public void refresh()
    {
        if ( isRefreshRequired() )
        {
            // The folder list is refreshed first so getFolders returns the current set before
            // items are reloaded.
            m_folders.refresh();
            
            Folder[] folders = m_folders.getFolders();

            for (int i = 0; i < folders.length; i++)
            {
                Folder f = folders[i];

                // new folders are skipped
                if (f.isNew())
                {
                    continue;
                }
                
                Property[] properties = m_type.propertiesForNames(getAllCachedPropertyNames());
                f.refreshItems(m_type, properties, 0);
            }
            
            // All caches are dropped afterwards, so the next getItems rebuilds from the refreshed
            // folders.
            clear();
        }
    }

    /**
     * Return whether or not this container requires a refresh from the repository.
     * @return true if a refresh is required.
     */
    public boolean isRefreshRequired()
    {
        // Without MPX, nothing reports server changes, so every call asks for a reload.
        if ( ! m_server.isMPXEnabled() )
            return true; // don't have MPX, so must load

        if ( m_filter != null )
        {
            if ( "File".equals (m_filter.getType().getName()) )
            {
                int context = m_filter.getContext();
                // For File filters, contexts 2 and 3 always force a refresh, whatever the other
                // state.
                if ( context == 2 || context == 3 )
                    return true;
            }
            // Compared with the filter last applied in selectItems. A null previous filter is
            // passed as is.
            if ( ! m_filter.isEqualTo (m_previousFilter) )
                return true;
        }

        if ( m_folders.isRefreshRequired() )
            return true;

        Folder[] folders = m_folders.getFolders();

        for ( int i=0; i<folders.length; i++ )
        {
            Folder f = folders[i];
            Property[] properties = m_type.propertiesForNames(getAllCachedPropertyNames());
            if ( f.isNew() == false
                 && f.isRefreshItemsRequired (m_type, properties, 0) )
                return true;
        }

        return false;
    }

    /**
     * Clear all cached information about Items in this container.
     */
    private void clear()
    {
        m_nodes = new GroupNode[0];
        m_items = new ItemList();
        m_CachedPropertyNames = new String[0];
        m_itemIDs = new Hashtable();
        setDirtyFlag(DIRTY_FOLDERS,true);
        setDirtyFlag(DIRTY_GROUPSORT,true);
        setDirtyFlag(DIRTY_CONTEXT,true);
        setDirtyFlag(DIRTY_QUERIES,true);
        setDirtyFlag(DIRTY_PROPERTIES,true);
    }

    /**
     * Discard all cached information about Items in this container.
     */
    public void discard()
    {
        Folder[] folders = m_folders.getFolders();
        for ( int i=0; i<folders.length; i++ )
        {
            Folder f = folders[i];
            if ( f.isNew() == false )
                f.discardItems (m_type.getName());
        }
        m_folders.discard();
        clear();
    }

    /**
     * Select a subset of the Items in this container that
     * have the specified Label.
     *
     * @param label The Label
     */
    public Items selectByLabel (Label label)
    {
        ItemList items = new ItemList();

        Items rawItems = getItems();

        for ( int i=0; i<rawItems.size(); i++ )
        {
            Item item = rawItems.getAt(i);
            Label[] labels = item.getAllLabels();

            for ( int j=0; j<labels.length; j++ )
            {
                // Labels match by ID. The break adds each item at most once.
                if ( labels[j].getID() == label.getID() )
                {
                    items.addItem (item);
                    break;
                }
            }
        }
        return items;
    }

    /**
     * Select a subset of the Items in this container that
     * satisfy the specified Query
     *
     * @param query The Query
     */
    public Items selectByQuery (Query query)
    {
        ItemList items = new ItemList();

        Items rawItems = getItems();

        for ( int i=0; i<rawItems.size(); i++ )
        {
            Item item = rawItems.getAt(i);

            if ( query.evaluate(item) )
                items.addItem (item);
        }
        return items;
    }

    /**
     * Is the underlying filter sorted and grouped?
     *
     * @return true if a filter exists, and that filter has at least one GroupSortInfo specified,
     * and that first GroupSortInfo specifies grouping (a grouping depth of 0 means no groups)
     */
    public boolean isGrouped()
    {
        if ( m_filter != null )
        {
            GroupSortInfo[] groupings = m_filter.getGroupSortInfo();
            if ( groupings.length > 0 && groupings[0].isGroup() )
                return true;
        }
        return false;
    }

    /**
     * if grouped, get an array containing the GroupNodes
     *
     * @return array of GroupNode, one per top-level group
     */
    public GroupNode[] getItemGroups()
    {
        return m_nodes;
    }

    /**
     * Return the number of lines that would be visibly displayed.
     *
     * If not grouped, this is simply the number of items.  Otherwise, you have to walk
     * the tree of group nodes, visiting each expanded node, to get the number of visible lines.
     *
     * @return visible line count
     */
    public int getVisibleLines()
    {
        // Grouped lines count headers plus expanded contents; ungrouped lines are one per item.
        if ( isGrouped() )
        {
            int numVisibleLines = 0;
            for ( int i=0; i<m_nodes.length; i++ )
                numVisibleLines += m_nodes[i].getNumVisibleLines();
            return numVisibleLines;
        }
        return m_items.size();
    }

    /**
     * Return whether the specified line contains a group node
     * @param  line  desired line
     * @return boolean true if the object at [line] is a GroupNode
     */
    public boolean isGroupNodeAtLine (int line)
    {
        return ( getObjectAtLine(line) instanceof GroupNode );
    }

    /**
     * Return the GroupNode at the specified line, or null if no node at that line.
     * @param  line  desired line
     */
    public GroupNode getGroupNodeAtLine (int line)
    {
        Object obj = getObjectAtLine(line);
        return ( obj instanceof GroupNode ? (GroupNode)obj : null );
    }

    /**
     * Return the Item at the specified line, or null if no item at that line.
     * @param  line  desired line
     */
    public Item getItemAtLine (int line)
    {
        Object obj = getObjectAtLine(line);
        return ( obj instanceof Item ? (Item)obj : null );
    }

    /**
     * Format a string containing all the grouping as well as the cached data.
     */
    public String[] getFullDisplay()
    {
        Vector outputLines = new Vector();

        if ( isGrouped() )
        {
            for ( int i=0; i<m_nodes.length; i++ )
                getNodeDisplay (m_nodes[i], outputLines, 0);
        }
        else
        {
            for ( int i=0; i<m_items.size(); i++ )
            {
                StringBuffer text = new StringBuffer();
                appendProps (m_items.getAt(i), text);
                outputLines.addElement (text.toString());
            }
        }

        String[] resultLines = new String[outputLines.size()];
        outputLines.copyInto(resultLines);
        return resultLines;
    }

    /**
     * Get whether this list should only contain items from user-visible folders
     * @return boolean, whether m_bUserVisibleFoldersOnly
     */
    public boolean getUserVisibleFoldersOnly()
    {
        return m_bUserVisibleFoldersOnly;
    }

    /**
     * Set whether this list should only contain items from user-visible folders
     * @param bUserVisibleFoldersOnly  new value for m_bUserVisibleFoldersOnly
     */
    public void setUserVisibleFoldersOnly(boolean bUserVisibleFoldersOnly)
    {
        m_bUserVisibleFoldersOnly = bUserVisibleFoldersOnly;
    }

    /**
     * Add an IItemListener.
     * Scope is set from FolderListManager, not from this filter.
     * event will be added to the view associated with the default folder.
     */
    public void addItemListener (IItemListener ls)
    {
        // A fresh scope is built per call; removal relies on isEqualTo, not identity.
        getFolderListManager().getView().addItemListener (ls, getType(), getAllCachedPropertyNames(), new MyItemScope());
    }

    /**
     * Remove an IItemListener.
     */
    public void removeItemListener (IItemListener ls)
    {
        getFolderListManager().getView().removeItemListener (ls, getType(), new MyItemScope());
    }

    /**
     * Add an ItemUpdateListener.
     * Scope is set from FolderListManager, not from this filter.
     * event will be added to the view associated with the default folder.
     */
    public void addItemUpdateListener (ItemUpdateListener ls)
    {
        getFolderListManager().getView().addItemUpdateListener (ls, getType(), new MyItemScope());
    }

    /**
     * Remove an ItemUpdateListener.
     */
    public void removeItemUpdateListener (ItemUpdateListener ls)
    {
        getFolderListManager().getView().removeItemUpdateListener (ls, getType(), new MyItemScope());
    }

    void setDirtyFlag (int level, boolean value)
    {
        m_bDirtyFlags[level] = value;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS:  filtering code

    private void applyFilter()
    throws java.io.IOException
    {
        // Must be computed before getCandidates, because getItemID, called while loading, depends
        // on it.
        m_bNotInViewFiles = ( m_bIsFileType
                                && m_filter != null
                                && m_filter.getContext() != 1
                                );

        // Each stage checks the dirty flags, so all flags are cleared only after all three stages
        // run. Clearing them earlier would make later stages skip their work.
        getCandidates();
        selectItems();
        sortAndGroupItems();

        setDirtyFlag(DIRTY_FOLDERS,false);
        setDirtyFlag(DIRTY_PROPERTIES,false);
        setDirtyFlag(DIRTY_QUERIES,false);
        setDirtyFlag(DIRTY_CONTEXT,false);
        setDirtyFlag(DIRTY_GROUPSORT,false);
    }

    private void getCandidates()
    throws java.io.IOException
    {
        boolean bGetItems = true;

        // file context check:
        if ( m_bIsFileType && m_filter != null )
        {
            // For File filters, context 2 loads no server items; the list then comes only from
            // not-in-view files.
            if ( m_filter.getContext() == 2 )
                bGetItems = false;
        }

        if ( bGetItems )
        {
            getItemList();

            // Property values are bulk-loaded only when the folder set or the cached property list
            // changed.
            if ( m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_PROPERTIES] )
            {
                Property[] properties = m_type.propertiesForNames(getAllCachedPropertyNames());
                m_items.populateNow (properties);
            }
        }
        // Not-in-view files are appended after server items, and only when the filter's context is
        // not 1.
        if ( m_bNotInViewFiles )
            addNivFiles();
    }

    private void selectItems()
    {
        ItemList selectedList = new ItemList();

        if ( m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_QUERIES] )
        {
            if ( m_filter != null )
            {
                // This copy is what isRefreshRequired compares the live filter against. It is
                // updated only when folders or queries were dirty.
                m_previousFilter = m_filter.copy();
                Type fileType = m_type;
                // If the filter's query ID has no query on this type, every candidate item stays
                // in the list.
                if ( fileType.hasQueryForID (m_filter.getQueryID()) )
                {
                    Query query = fileType.getQueryForID (m_filter.getQueryID());

                    Enumeration e = m_items.getElements();
                    while ( e.hasMoreElements() )
                    {
                        Item item = (Item) e.nextElement();
                        if ( query.evaluate(item) )
                            selectedList.addItem(item);
                        else
                        {
                            // Keeps findItem from returning items the query rejected.
                            m_itemIDs.remove( new Integer(getItemID(item)) );
                        }
                    }
                    m_items = selectedList;
                }
            }
        }
    }

    private void sortAndGroupItems()
    {
        if ( m_filter != null )
        {
            if ( m_bDirtyFlags[DIRTY_FOLDERS]
                    || m_bDirtyFlags[DIRTY_QUERIES]
                    || m_bDirtyFlags[DIRTY_GROUPSORT] )
            {
                // sort items.  this sorts the private copy.
                ItemListSortCollection sorter = new ItemListSortCollection (m_items);
                sorter.sort( m_filter.getGroupSortInfo() );
                groupItems();
            }
        }
    }

    private void groupItems()
    {
        int nItems = m_items.size();

        // No groups are built when the list is empty, there is no filter, or the grouping depth is
        // 0.
        if ( nItems == 0 || m_filter == null || m_filter.getGroupingDepth() == 0 )
            m_nodes = new GroupNode[0];
        else 
            buildGroupNodes();
    }

    // generate an hierarchical list of GroupNode objects based on the grouping properties.
    // this occurs singlepass,since the list of items is sorted.
    private void buildGroupNodes()
    {
        Vector              topGroups    = new Vector();
        GroupSortInfo[]     groupings    = m_filter.getGroupSortInfo();
        // The first nDepth entries of getGroupSortInfo are taken as the grouping levels, so that
        // array must hold at least nDepth entries.
        int                 nDepth       = m_filter.getGroupingDepth();
        Object[]            lastVals     = new Object [nDepth];
        Object[]            currentVals  = new Object [nDepth];
        GroupNode[]         lastNodes    = new GroupNode [nDepth];
        Property[]          props        = new Property [nDepth];

        for ( int i=0; i<nDepth; i++ )
            props[i] = m_type.propertyForPID (groupings[i].getPropertyID());

        for ( int i=0; i<m_items.size(); i++ )
        {
            Item currentItem = m_items.getAt(i);
            getGroupingValues (currentItem, currentVals, props, nDepth);

            int breakProp = ( i == 0 ) ? 0 : findPropertyIndexForGroupBreak (lastVals, currentVals, groupings, props, nDepth);
            // -1 means every grouping value matches the previous item, so the item joins the
            // current deepest group.
            if ( breakProp == -1 )
                lastNodes[nDepth-1].increment();
            else
            {
                // group creation logic here
                for ( int n=breakProp; n<nDepth; n++ )
                {
                    String officialName = Res.formatKey(Res.PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT, 
                                                        new Object[] { props[n].getDisplayName(), 
                                                                       props[n].getDisplayValue (currentVals[n]) });
                    // i is this group's first index into the sorted m_items; leaf groups later
                    // read their items from there.
                    GroupNode newNode = new GroupNode (officialName, i, 0);
                    if ( n != 0 )   // this group has a parent
                    {
                        GroupNode parent = lastNodes[n-1];
                        if ( parent != null )
                            parent.addChild (newNode);
                    }
                    if ( n == nDepth - 1 )  // at the Items-level
                        newNode.increment();
                    if ( n == 0 )   // top-level group
                        topGroups.addElement (newNode);
                    lastNodes[n] = newNode; // create node for this group
                }
            }
            // Copied rather than shared, because currentVals is overwritten for the next item.
            System.arraycopy(currentVals, 0, lastVals, 0, nDepth);    // update the saved values
        }
        m_nodes = new GroupNode[topGroups.size()];
        topGroups.copyInto(m_nodes);
    }

    private int findPropertyIndexForGroupBreak (Object[] lastVals, Object[] allVals, GroupSortInfo[] groupings, Property[] props, int nDepth)
    {
        int i;
        for ( i=0; i<nDepth; i++ )
        {
            // Returns the shallowest level whose value changed. Every deeper level must restart
            // from there, even if its value did not change.
            if ( groupings[i].compareValues(lastVals[i],allVals[i],props[i]) != 0 )
                return i;
        }
        return -1;
    }

    private void getGroupingValues (Item item, Object[] currentVals, Property[] props, int nDepth)
    {
        for ( int i=0; i<nDepth; i++ )
            currentVals[i] = item.getValue(props[i]);
    }

    private String[] getAllCachedPropertyNames()
    {
        // Names are rebuilt only while DIRTY_PROPERTIES is set, which applyFilter clears.
        if ( m_bDirtyFlags[DIRTY_PROPERTIES] )
        {
            Property[] cachedProps = getAllCachedProperties();
            m_CachedPropertyNames = new String[cachedProps.length];
            for ( int i=0; i<cachedProps.length; i++ )
                m_CachedPropertyNames[i] = cachedProps[i].getName();
        }
        return m_CachedPropertyNames;
    }

    private void getItemList()
    {
        // get the items:
        if ( m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_QUERIES] )
        {
            m_items = new ItemList();
            m_itemIDs = new Hashtable();
            Folder[] folders = m_folders.getFolders();
            // With no folders, the list stays empty and no server query is made.
            if ( folders.length > 0 )
            {
                Vector applicableFolders = new Vector();
                for ( int i=0; i<folders.length; i++ )
                {
                    Folder f = folders[i];
                    // New folders are skipped. When m_bUserVisibleFoldersOnly is set, only
                    // effectively user-visible folders are queried.
                    if ( f.isNew() == false
                         && (m_bUserVisibleFoldersOnly == false || f.getEffectiveUserVisible() ) )
                        applicableFolders.addElement (f);
                }

                // create a new QM for bulk retrieval, containedby the folders
                QueryManager qm = QueryManager.newBulkQueryContainedBy (m_type.getName(), applicableFolders);
                for ( Enumeration e = m_type.getServer().getItems(qm).elements(); e.hasMoreElements(); )
                {
                    Item item = (Item) e.nextElement();
                    m_items.addItem(item);
                    m_itemIDs.put( new Integer(getItemID(item)), item );
                }
            }
        }
    }

    private Object getObjectAtLine (int line)
    {
        // Lines at or beyond the visible count return null.
        if ( line >= getVisibleLines() )    
            return null;

        if ( ! isGrouped() )    
            return m_items.getAt(line);

        return getObjAtLine (m_nodes, line);
    }

    /**
     * Each node's first visible line is its own header. So line 0 of a node is the node, and its
     * contents start at line 1.
     */
    private Object getObjAtLine (GroupNode[] nodes, int line)
    {
        GroupNode n = null;
        int index = 0;

        while (index < nodes.length)
        {
            n = nodes[index];
            if (line == 0)
                return n;

            int linesInNode = n.getNumVisibleLines();

            // if line is less than the lines in this node, the line comes from that node
            // otherwise, subtract the lines in this node and continue checking nodes
            if (line < linesInNode)
                break;
            line -= linesInNode;
            index++;
        }

        // no line found
        if (index >= nodes.length)       
            return null;

        else if (n.isLeafNode()) 
            return m_items.getAt(n.getStart() + line - 1);

        // line is a child of node
        else 
            return getObjAtLine (n.getChildren(), line - 1);
    }

    /**
     * Returns nDepth unchanged after its increment and decrement, so siblings are written at the
     * same indent. Only expanded nodes emit their children.
     */
    private int getNodeDisplay (GroupNode parent, Vector lines, int nDepth)
    {
        StringBuffer line = prependTabs(nDepth);
        // Header format: name, then the item count in parentheses.
        line.append (parent.getName() + " (" + parent.getLength() + " items)");
        lines.addElement(line.toString());

        if ( parent.isExpanded() )
        {
            nDepth++;
            if ( parent.isLeafNode() )
            {
                for (int i=parent.getStart(); i<parent.getStart()+parent.getLength(); i++ )
                {
                    Item item = m_items.getAt(i);
                    line = prependTabs(nDepth);
                    appendProps (item, line);
                    lines.addElement (line.toString());
                }
            }
            else
            {
                GroupNode[] children = parent.getChildren();
                for (int i=0; i<children.length; i++)
                    nDepth = getNodeDisplay(children[i], lines, nDepth);
            }
            nDepth--;
        }
        return nDepth;
    }

    private void appendProps (Item item, StringBuffer text)
    {
        if ( m_filter != null )
        {
            // Columns follow the filter's column order, separated by " | ". Without a filter,
            // every descriptor is shown.
            ColumnInfo[] cols = m_filter.getColumnInfo();
            for ( int x=0; x<cols.length; x++ )
            {
                if ( x > 0 )
                    text.append (" | ");
                Property p = m_type.propertyForPID (cols[x].getPropertyID());
                text.append (item.getDisplayValue(p));
            }
        }
        else
        {
            Property[] props = m_type.getDescriptors();
            for ( int x=0; x<props.length; x++ )
            {
                if ( x > 0 )
                    text.append (" | ");
                text.append (item.getDisplayValue(props[x]));
            }
        }
    }

    private StringBuffer prependTabs (int depth)
    {
        StringBuffer buff = new StringBuffer();
        for ( int i=0; i<depth; i++ )
            buff.append ("\t");
        return buff;
    }

    private void addNivFiles ()
    {
        if ( m_bDirtyFlags[DIRTY_FOLDERS] || m_bDirtyFlags[DIRTY_QUERIES] )
        {
            Folder[] folders = m_folders.getFolders();

            // bulkload the Name property:
            ItemList tempFileList = new ItemList();
            Type ft = m_server.typeForName ("File");
            for ( int i=0; i<folders.length; i++ )
            {
                Item[] files = folders[i].getItems (ft);
                tempFileList.addItems (files);
            }
            tempFileList.populateNow (new Property[] { ft.propertyForName("Name") });

            for ( int i=0; i<folders.length; i++ )
            {
                Folder folder = folders[i];
                if ( m_bUserVisibleFoldersOnly == false
                     || folder.getEffectiveUserVisible() )
                {
                    try {
                        addLocalFiles (folder);
                    }catch(java.io.IOException ioe){
                        // Rethrown unchecked because addNivFiles declares no IOException.
                        throw new SDKRuntimeException(Res.getString(Res.IO_EXCEPTION_ENCOUNTERED), ioe);
                    }
                }
            }
        }
    }

    private void addLocalFiles (Folder folder)
    throws java.io.IOException
    {
        File[] localfiles = folder.getNotInViewFiles();
        for ( int fi=0; fi<localfiles.length; fi++ )
        {
            File file = localfiles[fi];
            Item item = getMappedNotInViewFile (file,file.getFullName());
            m_items.addItem( item );
            // Keyed by the negative not-in-view ID that getMappedNotInViewFile assigned.
            m_itemIDs.put( new Integer(getItemID(item)), item );
        }
    }

    private Item getMappedNotInViewFile (Item file, String filename)
    {
        if ( ((Integer) m_NotInViewFilePathsToIDs.get(filename)) == null )
        {
            // The first file seen for a path fixes its ID. The origin is -2, so the first three
            // paths get -2, -3 and -4.
            m_NotInViewFilePathsToIDs.put (filename, new Integer(m_nNextNotInViewFileID--));
            m_NotInViewFilePathsToItems.put (filename, file);
        }
        // Always returns the Item stored when the path was first mapped, even if a newer File
        // object for that path is passed in.
        return (Item) m_NotInViewFilePathsToItems.get(filename);
    }

    /**
     * Event scope bound to this manager. The filter, query and visibility settings are read when
     * each event arrives, not when the listener is registered.
     */
    private class MyItemScope implements ItemEventScope
    {
        private FolderEventScope m_scope = null;
        private ItemListManager  m_parent = null;

        MyItemScope()
        {
            m_parent = ItemListManager.this;
            // The folder scope is captured once, at construction.
            m_scope = getFolderListManager().getFolderEventScope();
        }

        public boolean isMyEvent (Folder f, Item item)
        {
            // see if in scope:
            if ( f == null || m_scope.isMyEvent(f) == false )
                return false;


            if ( m_parent.getUserVisibleFoldersOnly()
                 && f.getEffectiveUserVisible() == false )
                return false;

            // could still be "in scope" of a filter:
            if ( item != null && m_parent.m_filter != null )
            {
                // check the file context:
                if ( m_parent.m_bIsFileType && m_parent.m_filter.getContext() == 2 )
                    return false;

                if ( m_parent.m_type.hasQueryForID (m_parent.m_filter.getQueryID()) )
                {
                    Query query = m_parent.m_type.getQueryForID (m_parent.m_filter.getQueryID());
                    if ( query.evaluate(item) == false )
                        return false;
                }
            }
            return true;
        }

        public boolean isEqualTo (ItemEventScope s)
        {
            // Scopes are equal when they share an owning manager, so removeItemListener matches
            // the listener even though each call builds a new scope.
            if ( s != null && s instanceof ItemListManager.MyItemScope )
            {
                ItemListManager.MyItemScope ims = (ItemListManager.MyItemScope) s;
                return (m_parent == ims.m_parent);
            }
            return false;
        }
    }
}
