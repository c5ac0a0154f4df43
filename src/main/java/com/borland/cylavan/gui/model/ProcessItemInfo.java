package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.ChangeRequest;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.LinkValue;
import com.cylavan.Project;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Requirement;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.util.Vector;

/**
 * This is a wrapper class for all data used in the management of change requests
 */

public class ProcessItemInfo implements ITableModel
{
    private static final String EMPTY = "";
    private static final String REQ_RESPONSIBLE_IDS = "ResponsibleIDs";
    private static final String REQ_STATUS = "Status";

    private Type m_type;
    private Filter m_filter;
    private Hashtable m_linkedInfo;
    private ViewMemberList m_linkedItems = null;
    private ViewMemberList m_linkedItemsCopy = null;
    private ViewMemberList m_permittedItems = null;
    private ViewMemberList m_assignedItems = null;
    private PropertyColumn m_fileColumn = null;
    private PropertyColumn[] m_columns;
    private boolean m_islinked = false;
    private Server m_server;
    private IViewMembers m_items = null;
    private boolean m_assigned = false;
    private boolean m_restrictStatus = true;
    private Folder m_rootFolder = null;
    private boolean m_recurse = false;
    private Project m_project;

    /**
     * @param project project
     */
    public ProcessItemInfo(Project project)
    {
        m_project = project;
    }

    /**
     * Sometimes it is better to see all status types rather than have to worry about which status types are valid
     *
     * @param restrictStatus restrictStatus
     */
    public void restrictStatus(boolean restrictStatus)
    {
        m_restrictStatus = restrictStatus;
    }

    /**
     * @return true if restricting status
     */
    public boolean isRestrictStatus()
    {
        return m_restrictStatus;
    }

    /**
     * @param type the type of this processItem
     */
    public void initFromType(Type type)
    {
        Filter filter = null;
        // The temporary filter starts with no columns. One of the three branches below supplies
        // them, each at width 50.
        filter = new Filter((ViewMember.Type)type, Res.getString(Res.FILTER_NAME_TEMPORARY),
                            Filter.Context.SERVER, false);
        Integer[] propertyIDs = ExtraPersonalOptions.getLinkedItemListColumnOrder(type);
        // A saved column order for the type takes precedence over the type's own filters.
        if (propertyIDs == null)
        {
            Filter[] filters = type.getFilters();
            Filter.Column[] cols;
            Property p;
            if (filters.length > 0)
            {
                // no saved options, so default to the first filter in the types filter list
                cols = filters[0].getColumns();
                for (int i = 0; i < cols.length; i++)
                {
                    p = cols[i].getProperty();
                    filter.appendColumn(p, 50);
                }
            }
            else
            {
                // yucky default, just show the primary descriptor
                Property[] props = (Property[])type.getProperties().toArray(new Property[0]);
                Property prop = null;
                for (int i = 0; i < props.length; i++)
                {
                    if (props[i].isPrimaryDescriptor())
                    {
                        prop = props[i];
                        break;
                    }
                }
                // If the type has no filters and no primary descriptor, the filter stays empty and
                // the table has no property columns.
                if (prop != null)
                {
                    filter.appendColumn(prop, 50);
                }
            }
        }
        else
        {
            for (int i = 0; i < propertyIDs.length; i++)
            {
                Property prop = type.getProperties().find(propertyIDs[i].intValue());
                if (prop != null)
                {
                    filter.appendColumn(prop, 50);
                }
            }
        }
        initFromFilter(filter);
    }

    /**
     * @param filter the filter for this processItem
     */
    public void initFromFilter(Filter filter)
    {
        m_filter = filter;
        m_type = filter.getType();
        m_server = m_type.getServer();
        Type fileType = m_server.getTypes().FILE;
        // The linked file column uses the FILE type's Name property, whatever type this
        // processItem has.
        m_fileColumn = new PropertyColumn(fileType.getProperties().find("Name"))
        {
            // Only rows of a linked list get a file name. The row's item is looked up in
            // m_linkedItemsCopy, whose positions match the name Vector stored under key 0 in
            // getLinkedInfo(). Anything not found, or out of range, shows as an empty string.
            public String getDisplayValue(Object src)
            {
                if (src != null && src instanceof Item &&
                    m_islinked)
                {
                    ViewMember item = (ViewMember)src;
                    // itemIndex returns the first match. An item linked to several files therefore
                    // always shows the name of the first file that linked it.
                    int idx = itemIndex(item, m_linkedItemsCopy);
                    if (idx >= 0)
                    {
                        Hashtable tbl = getLinkedInfo();
                        if (tbl != null)
                        {
                            Vector v = (Vector)tbl.get(new Integer(0));
                            if (v != null && idx < v.size())
                            {
                                return (String)v.elementAt(idx);
                            }
                        }
                    }
                }
                return EMPTY;
            }

            public IconInfo getIcon(Object src)
            {
                return null;
            }
        };

        Filter.Column[] cols = filter.getColumns();
        m_columns = new PropertyColumn[cols.length];
        for (int i = 0; i < cols.length; i++)
        {
            // Each filter column is resolved again through this type's property list by ID, so
            // every column holds this type's Property object.
            Property p = m_type.getProperties().find(cols[i].getProperty().getID());
            m_columns[i] = new PropertyColumn(p);
        }
    }

    /**
     * @param items set all items for this processItem
     */
    public void setItems(IViewMembers items)
    {
        m_items = items;
        // New items make every cached list stale, including the linked lists built from them.
        clearCache();
    }

    /**
     * @return the list of items for this processItem
     */
    public IViewMembers getItems()
    {
        return m_items;
    }

    /**
     * @return true if is linked
     */
    public boolean isLinked()
    {
        return m_islinked;
    }

    /**
     * @param linked if true this item list should be populated with
     *               linked items
     */
    public void setLinked(boolean linked)
    {
        m_islinked = linked;
    }

    /**
     * @return the processItem type
     */
    public Type getProcessItemType()
    {
        return m_type;
    }

    /**
     * @return the filter currently used in this processItem
     */
    public Filter getFilter()
    {
        return m_filter;
    }

    /**
     * This sets the root folder to be the views root folder and
     * recurses if set
     *
     * @param view    the View
     */
    public void setView(View view)
    {
        setFolder(view.getRootFolder(), true);
    }

    /**
     * Sets the root folder for this processItem
     *
     * @param root    the root folder
     * @param recurse recurse if true
     */
    public void setFolder(Folder root, boolean recurse)
    {
        m_rootFolder = root;
        m_recurse = recurse;
        // A new root folder or recurse setting invalidates the permitted and assigned lists.
        clearCache();
    }

    /**
     * @return the table columns
     */
    public ITableColumn[] getColumns()
    {
        // the caller may not have defined this as a linked item list yet,
        // so if we are not, then we shouldn't manufacture the linked column...
        if (!m_islinked)
        {
            return m_columns;
        }
        // In linked mode the file column is always at index 0 and every filter column moves right
        // by one. getColumnCount and getTableColumn use the same layout.
        PropertyColumn[] columns = new PropertyColumn[m_columns.length + 1];
        columns[0] = m_fileColumn;
        for (int i = 1; i < columns.length; i++)
        {
            columns[i] = m_columns[i - 1];
        }
        return columns;
    }

    /**
     * @return a lookup table to store linked information
     *         for the item list (like the file linked to an item)
     */
    public Hashtable getLinkedInfo()
    {
        if (m_linkedInfo == null)
        {
            setupLinks();
        }
        return m_linkedInfo;
    }

    /**
     * @return the items linked to the file(s) in the IViewMembers list
     */
    public ViewMemberList getLinkedItems()
    {
        if (m_linkedItems == null)
        {
            setupLinks();
        }
        return m_linkedItems;
    }

    /**
     * @return the permitted items for which this user is allowed to see
     *         based on the roots hierarchy and the permitted status
     */
    public ViewMemberList getPermittedItems()
    {
        if (m_permittedItems == null)
        {
            setupPermittedItems();
        }
        return m_permittedItems;
    }

    /**
     * @return the assigned items for which this user is allowed to see
     *         based on the roots hierarchy and the permitted status
     */
    public ViewMemberList getAssignedItems()
    {
        if (m_assignedItems == null)
        {
            setupAssignedItems();
        }
        return m_assignedItems;
    }

    /**
     * Clears the view model cache
     */
    private void clearCache()
    {
        m_linkedItems = null;
        m_linkedItemsCopy = null;
        m_linkedInfo = null;
        m_assignedItems = null;
        m_permittedItems = null;
    }

    /**
     * This populates this processItem from the linked items
     */
    private void setupLinks()
    {
        // Nothing is built here when not linked or no items are set. getLinkedItems then returns
        // null, getRowCount reports 0, and every later call runs this check again.
        if (!m_islinked || m_items == null)
        {
            return;
        }
        m_linkedItems = new ViewMemberList();
        m_linkedItemsCopy = new ViewMemberList();
        m_linkedInfo = new Hashtable();
        Vector v = new Vector();
        ViewMember file;
        String name;
        for (int i = 0; i < m_items.size(); i++)
        {
            file = m_items.getAt(i);
            name = file.getStringValue(file.getType().getProperties().find("Name"));
            // A new file that has not been saved yet is skipped, so it gets no traces lookup.
            if (!file.isNew())
            {
                TraceCollection tc = file.getTraces(true);
                View view = file.getView();
                for (int j = 0; j < tc.size(); j++)
                {
                    Trace trace = (Trace)tc.get(j);
                    LinkValue lv = trace.getSource();
                    // A trace may point either way. Whichever end is not this file is the linked
                    // item.
                    if (lv.getVMID() == file.getVMID())
                    {
                        lv = trace.getTarget();
                    }
                    String url = lv.getURL();
                    int viewID = SDKTypeUtils.getViewID(url);
                    // Only links to items in the file's own view, and of this processItem type,
                    // are kept.
                    if (view.getID() == viewID)
                    {
                        String typeName = SDKTypeUtils.getTypeName(url);
                        if (typeName.equals(m_type.getName()))
                        {
                            Item tipItem = view.findItem((Item.Type)m_type,
                                                         lv.getVMID());
                            if (tipItem != null)
                            {
                                // two lists are maintained here, one is the
                                // list of processItems and the other keeps the
                                // order matching the linked file names, because
                                // many times very different files are linked
                                // to the same processItem...
                                m_linkedItems.add(tipItem);
                                // m_linkedItems and m_linkedItemsCopy get the same item each time,
                                // and v gets the file name at that same index. This keeps copy
                                // index i paired with file name i. The same item may appear more
                                // than once, once for each file linked to it.
                                m_linkedItemsCopy.add(tipItem);
                                v.addElement(name);
                            }
                        }
                    }
                }
            }
        }
        // The file names are stored under key 0. The file column reads them from that key.
        m_linkedInfo.put(new Integer(0), v);
        m_linkedItems.populate(getProperties());
    }

    /**
     * This searches the processItem list for an possible duplicate.  This is
     * done instead of relying on the view member cache to determine duplicates.
     * Many times different files are linked to the same processItem, so we must
     * track the file along with the processItem...
     */
    private boolean isDuplicate(int itemID)
    {
        ViewMember it;
        for (int i = 0; i < m_linkedItems.size(); i++)
        {
            it = m_linkedItems.getAt(i);
            if (itemID == it.getID())
            {
                return true;
            }
        }
        return false;
    }

    /**
     * This sets up the permitted processItem list from this processItem's root folder
     */
    private void setupPermittedItems()
    {
        m_permittedItems = new ViewMemberList();
        if (m_rootFolder != null)
        {
            // A depth of -1 refreshes the whole folder tree. A depth of 0 refreshes only the root
            // folder, which matches the non-recursive walk below.
            int depth = (m_recurse) ? -1 : 0;
            PropertyCollection pc = new PropertyCollection(getProperties());
            // The refresh asks for the same properties the columns and status checks use, and it
            // only runs when the folder reports that the cache is stale.
            if (m_rootFolder.isRefreshItemsRequired((Item.Type)m_type,
                                                    pc,
                                                    depth))
            {
                m_rootFolder.refreshItems((Item.Type)m_type, pc,
                                          depth);
            }
            getPermittedFolderItems(m_rootFolder, m_recurse);
        }
    }

    /**
     * This is a recursive method used to find all processItems that
     * lie under the root folder and that are in a pre-defined list of
     * permitted processItem states
     *
     * @param rt  folder
     * @param recurse or not
     */
    private void getPermittedFolderItems(Folder rt, boolean recurse)
    {
        // Only the permitted list is filled here. Each sub folder is visited depth first, and its
        // items are appended after its parent's items.
        if (rt.isNew())
        {
            // this happens when the project is so new that there is
            // no files or processItems under it, but the types structure needs
            // some processItems in order to effectively define a project, so
            // treat this just like an empty processItem list because technically
            // the new root folder is empty...
            return;
        }
        Item[] items = (Item[])rt.getItems((Item.Type)m_type).toArray(new Item[0]);
        for (int i = 0; i < items.length; i++)
        {
            // With restrictStatus off, every item of the type in the folder is permitted. A change
            // to restrictStatus only takes effect after setFolder or setItems clears the cache.
            if (!m_restrictStatus || ProcessItem.getValidProcessItemStateNoDiscard(items[i], m_project))
            {
                m_permittedItems.add(items[i]);
            }
        }
        if (recurse)
        {
            Folder[] subs = rt.getSubFolders();
            for (int i = 0; i < subs.length; i++)
            {
                getPermittedFolderItems(subs[i], recurse);
            }
        }
    }

    private void setupAssignedItems()
    {
        // The permitted list is built first if needed, since assigned items are a subset of it.
        m_assignedItems = new ViewMemberList();
        if (m_permittedItems == null)
        {
            setupPermittedItems();
        }
        // The assignable property is loaded for every permitted item in one call, before the loop
        // reads it item by item.
        if (m_type instanceof Item.Type)
        {
            // getting them all here because they will ALL be needed to determine assignment
            m_permittedItems.getCache().populate(
                    new PropertyCollection(((Item.Type)m_type).
                                                   getAssignableProperty()));
        }
        for (int i = 0; i < m_permittedItems.size(); i++)
        {
            ViewMember item = m_permittedItems.getAt(i);
            if (isAssignedToMe(item))
            {
                m_assignedItems.add(item);
            }
        }
    }

    private boolean isAssignedToMe(ViewMember item)
    {
        Type type = item.getType();
        if (!(type instanceof Item.Type))
        {
            return false;
        }
        Item.Type itype = (Item.Type)type;
        // An item counts as assigned when its assignable property holds the session user's ID. For
        // example, if the user ID is 12, an item whose responsible value is 12 is kept.
        int id = m_server.getSession().getUser().getID();
        Property p = itype.getAssignableProperty();
        if (p != null)
        {
            int assigned = item.getIntegerValue(p);
            return id == assigned;
        }
        else
        {
            // Types without an assignable property count as assigned only for custom components or
            // restricted types, and only when the user's ID is among the NotificationIDs values.
            // All other types are never assigned.
            if (SDKTypeUtils.isCustomComponent(type) ||
                SDKTypeUtils.isRestrictedType(type))
            {
                int[] ids =
                        item.getIntegerArrayValue(
                                type.getProperties().
                                        find("NotificationIDs"));
                for (int i = 0; i < ids.length; i++)
                {
                    if (id == ids[i])
                    {
                        return true;
                    }
                }
                return false;
            }
        }
        return false;
    }

    /**
     * @return the properties to use for this processItem
     */
    private Property[] getProperties()
    {
        Vector v = new Vector();
        String status = EMPTY;
        // The status property name depends on the type: Status for change requests and
        // requirements, StTaskStatus for tasks.
        if (m_type instanceof ChangeRequest.Type)
        {
            status = REQ_STATUS;
        }
        else
        if (m_type instanceof Task.Type)
        {
            status = "StTaskStatus";
        }
        else
        if (m_type instanceof Requirement.Type)
        {
            status = REQ_STATUS;
        }

        boolean found = false;
        Property prop;
        for (int i = 0; i < m_columns.length; i++)
        {
            prop = m_columns[i].getProperty();
            if (prop.getName().equals(status))
            {
                found = true;
            }
            v.addElement(prop);
        }
        // The status property is added only if no column already holds it and the type defines it.
        // For example, a change request showing [Name, Status] asks for [Name, Status,
        // ReadStatus].
        if (!found)
        {
            if (m_type.getProperties().find(status) != null)
            {
                v.addElement(m_type.getProperties().find(status));
            }
        }

        if (m_type.getProperties().find("ReadStatus") != null)
        {
            v.addElement(m_type.getProperties().find("ReadStatus"));
        }

        Property[] props = new Property[v.size()];
        v.copyInto(props);
        return props;
    }

    /**
     * Assigned processItems are a special list used to short cut to the assigned processItem list
     *
     * @param assigned assigned
     */
    public void setAssigned(boolean assigned)
    {
        m_assigned = assigned;
    }

    /**
     * @return true if is assigned
     */
    public boolean isAssigned()
    {
        return m_assigned;
    }

    /**
     * @return the current processItem list based on the modal state of this processItem
     */
    private ViewMemberList currentList()
    {
        // Linked mode wins over assigned mode, and assigned mode wins over the permitted list. The
        // same order decides rows for the whole table model.
        if (m_islinked)
        {
           return getLinkedItems();
        }
        if (m_assigned)
        {
            return getAssignedItems();
        }
        return getPermittedItems();
    }

    /**
     * @param item the processItem to check
     * @param col the current list in use
     * @return the index where the search processItem lies in the column
     */
    private int itemIndex(ViewMember item, ViewMemberList col)
    {
        // Returns -1 when the item or the list is null, or when the item is not found.
        if (item != null && col != null)
        {
            Item val;
            for (int i = 0; i < col.size(); i++)
            {
                val = (Item)col.getAt(i);
                if (item.equals(val))
                {
                    return i;
                }
            }
        }
        return -1;
    }

    //
    //  Table model interface implementation
    //
    public int getRowCount()
    {
        ViewMemberList col = currentList();
        if (col == null)
        {
            return 0;
        }
        return col.size();
    }

    public int getColumnCount()
    {
        int len = m_columns.length;
        if (m_islinked)
        {
            // allow for a column to list the linked file
            return len + 1;
        }
        return len;
    }

    public ITableColumn getTableColumn(int col)
    {
        // In linked mode column 0 is the file column, and column n maps to filter column n - 1.
        if (!m_islinked)
        {
            return m_columns[col];
        }
        if (col > 0)
        {
            return m_columns[col - 1];
        }
        return m_fileColumn;
    }

    public Object getRowObject(int row)
    {
        ViewMemberList col = currentList();
        // A null list or a row outside 0 to size - 1 yields null rather than an exception.
        if (col == null ||
            row < 0 ||
            row >= col.size())
        {
            return null;
        }
        return col.getAt(row);
    }
}
