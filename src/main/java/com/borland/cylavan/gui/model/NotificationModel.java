package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.IconInfo;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.borland.cylavan.impl.util.GUID;

/**
 * The Notification Model is a predefined column structure for SDK item
 * table models.  It is configured for a specific GUID which is used to
 * query list of items to display in the table. When the actual items are
 * retrieved is configurable using the refresh() method.    Items are removed
 * from the table using removeItem() which removes the items from the internal list,
 * so subsequent calls to getRowCount() will return a different value, and getRowObject()
 * can be used to map rows to actual indices.
 */
public class NotificationModel implements ITableModel {

    /**
     * Returned for non-Item rows, and by the location column when the folder is not found.
     */
    private static final String EMPTY_STRING = "";  // private empty string instance

    /**
     * Component keys for the title table; any other component GUID gets the generic "new items"
     * title.
     */
    private static final GUID CHANGEREQUEST = new GUID("8202F935-D901-11d0-95F8-0060976EA26D");
    private static final GUID TASK = new GUID("C52ACFFF-8F06-11d2-9FCF-00805F9B0DF2");
    private static final GUID TOPIC = new GUID("8202F936-D901-11d0-95F8-0060976EA26D");
    private static final GUID REQUIREMENT = new GUID("3f650429-d29a-4c7e-b086-4a60d853678d");


    private Hashtable m_titles = new Hashtable();      // componentGUID to title mapping
    private NotificationItemsContext m_context = null;
    /**
     * Null whenever the component or the context is unset, which getRowCount reports as zero rows.
     */
    private Item[] m_items;                 // items for the specified GUID type
    private GUID m_component = null;        // currently configured component, if any.
    private ITableColumn[] m_columns;

    /**
     * Default Constructor initializes the model with a null Item array, and
     * column set.
     */
    public NotificationModel() {
        // initialize the titles array
        m_titles.put(CHANGEREQUEST, Res.getString(Res.NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS));
        m_titles.put(TASK, Res.getString(Res.NOTIFICATION_FRAME_NEW_TASKS));
        m_titles.put(TOPIC, Res.getString(Res.NOTIFICATION_FRAME_NEW_TOPICS));
        m_titles.put(REQUIREMENT, Res.getString(Res.NOTIFICATION_FRAME_NEW_REQUIREMENTS));

        createColumns();    // create constants column layout
        // Both the component and the context are still null here, so this only sets the items to
        // null.
        refresh(false);     // starts with no items
    }

    public void setNotificationItemsContext(NotificationItemsContext context) {
        // A null context clears the rows; otherwise cached items are re-read from the new context
        // without querying it.
        m_context = context;
        refresh(false);
    }

    public NotificationItemsContext getNotificationItemsContext() {
        return m_context;
    }

    /**
     * Sets the new item type, and refreshes the data for that type.
     */
    public void setComponentGUID(GUID componentGUID) {
        // A null GUID empties the table, because refresh needs both a component and a context.
        m_component = componentGUID;
        refresh(false); // update, but dont query, items list
    }

    /**
     * Returns currently configured component GUID, or null if none is configured.
     */
    public GUID getComponentGUID(GUID componentGUID) {
        return m_component;
    }

    /**
     * Returns the display title associated with the current component type,
     * or a generic "new items" title if no mapping exists.
     */
    public String getDisplayTitle() {
        if (m_component != null) {
            Object title = m_titles.get(m_component);
            if (title != null) {
                return (String) title;
            }
        }
        return Res.getString(Res.NOTIFICATION_FRAME_NEW_ITEMS);
    }

    /**
     * Refresh the current contents of the model with the specified component.
     * If queryView is true, the current notification context will be
     * queried for updated items, otherwise, the current set of items is
     * just retrieved.   A refresh can effectively be used to clear the
     * items that match the current component type.
     *
     * @param queryView tells whether the notification context view should be
     *         queried for new items, or just updates the current display.
     */
    public void refresh(boolean queryView) {
        // Without either one there is nothing to list, so the old array is dropped rather than
        // left showing stale rows.
        if (m_component == null || m_context == null) {
            m_items = null;
            return;
        }
        // The query must come before getAllItems so the read returns the refreshed set.
        if (queryView) m_context.refreshItems(m_component);
        // The whole array is replaced, so a row index taken before this call may now point at a
        // different item or be out of range.
        m_items = m_context.getAllItems(m_component);
    }

    /**
     * Returns the Item at the specified row number.
     */
    public Item getItemAt(int index) {
        // Out-of-range rows and an empty model both give null here.
        Object item = getRowObject(index);
        if (item != null && item instanceof Item) return (Item) item;
        return null;
    }

    /**
     * Removes the specified item and updates the item list.
     */
    public void removeItem(Item item) {
        // With no component or context this is a silent no-op.
        if (m_component == null || m_context == null) {
            return;
        }
        m_context.removeItem(m_component, item);
        // Re-reading the list shrinks getRowCount, and rows after the removed item move up by one.
        refresh(false); // just updates Item table, no query of new items...
    }

    /**
     * Removes all items matching the currently configured type.
     */
    public void removeAllItems() {
        if (m_component == null || m_context == null) {
            return;
        }
        m_context.removeAllItems(m_component);
        refresh(false);
    }

    /**
     * Returns the number of Items in the model.
     */
    public int getRowCount() {
        if (m_items == null) return 0;
        return m_items.length;
    }

    /**
     * Returns the number of columns supported by this model.
     */
    public int getColumnCount() {
        // Must equal the length of m_columns built in createColumns, or getTableColumn would index
        // past the array.
        return 5;
    }

    /**
     * Returns the ITableColumn for the specified column index.
     */
    public ITableColumn getTableColumn(int col) {
        // Out-of-range columns return null instead of throwing.
        if (col < 0 || col >= getColumnCount()) return null;
        return m_columns[col];
    }

    /**
     * Returns the Item for the specified row number.
     */
    public Object getRowObject(int row) {
        // Because getRowCount is 0 when m_items is null, this guard also keeps the array access
        // below from dereferencing null.
        if (row < 0 || row >= getRowCount()) return null;
        return m_items[row];
    }

    /**
     * The array index is the column index: 0 item, 1 server, 2 project, 3 view, 4 location.
     */
    private void createColumns() {
        m_columns = new ITableColumn[5];
        // column 0
        m_columns[0] = new ITableColumn() {

            public String getDisplayValue(Object rowObject) {
                if (rowObject != null && rowObject instanceof Item) {
                    Item item = (Item) rowObject;
                    return SDKDisplayNames.getFromCatalog(item.getObjectID(), item.getType(), false);
                }
                return EMPTY_STRING;
            }

            public String getColumnDisplayName() {
                return Res.getString(Res.NOTIFICATION_FRAME_ITEM_COLUMN_NAME);
            }

            public HAlign getHorizontalAlignment() {
                return HAlign.LEADING;
            }

            public IconInfo getIcon(Object rowObject) {
                return null;
            }

            public boolean isBold(Object rowObject) {
                return false;
            }
        };

        // column 1
        m_columns[1] = new ITableColumn() {

            public String getDisplayValue(Object rowObject) {
                if (rowObject != null && rowObject instanceof Item) {
                    Item item = (Item) rowObject;
                    ServerConnectionsModel model = ServerConnectionsModel.getDefault();
                    // A configured server description wins; the raw server address is shown only
                    // when none is found.
                    String desc = model.findDescriptionForServer(item.getType().getServer());
                    if (desc == null)
                        desc = item.getType().getServer().getAddress();
                    return desc;
                }
                return EMPTY_STRING;
            }

            public String getColumnDisplayName() {
                return Res.getString(Res.NOTIFICATION_FRAME_SERVER_COLUMN_NAME);
            }

            public HAlign getHorizontalAlignment() {
                return HAlign.LEADING;
            }

            public IconInfo getIcon(Object rowObject) {
                return null;
            }

            public boolean isBold(Object rowObject) {
                return false;
            }
        };

        // column 2
        m_columns[2] = new ITableColumn() {

            public String getDisplayValue(Object rowObject) {
                if (rowObject != null && rowObject instanceof Item) {
                    Item item = (Item) rowObject;
                    return item.getView().getProject().getName();
                }
                return EMPTY_STRING;
            }

            public String getColumnDisplayName() {
                return Res.getString(Res.NOTIFICATION_FRAME_PROJECT_COLUMN_NAME);
            }

            public HAlign getHorizontalAlignment() {
                return HAlign.LEADING;
            }

            public IconInfo getIcon(Object rowObject) {
                return null;
            }

            public boolean isBold(Object rowObject) {
                return false;
            }
        };

        // column 3
        m_columns[3] = new ITableColumn() {

            public String getDisplayValue(Object rowObject) {
                if (rowObject != null && rowObject instanceof Item) {
                    Item item = (Item) rowObject;
                    return item.getView().getFullName();
                }
                return EMPTY_STRING;
            }

            public String getColumnDisplayName() {
                return Res.getString(Res.NOTIFICATION_FRAME_VIEW_COLUMN_NAME);
            }

            public HAlign getHorizontalAlignment() {
                return HAlign.LEADING;
            }

            public IconInfo getIcon(Object rowObject) {
                return null;
            }

            public boolean isBold(Object rowObject) {
                return false;
            }
        };

        // column 4
        m_columns[4] = new ITableColumn() {

            public String getDisplayValue(Object rowObject) {
                if (rowObject != null && rowObject instanceof Item) {
                    Item item = (Item) rowObject;
                    // The parent folder ID is resolved by searching down from the view's root
                    // folder.
                    return getFolderName(item.getView().getRootFolder(), item.getParentFolder().getID());
                }
                return EMPTY_STRING;
            }

            public String getColumnDisplayName() {
                return Res.getString(Res.NOTIFICATION_FRAME_LOCATION_COLUMN_NAME);
            }

            public HAlign getHorizontalAlignment() {
                return HAlign.LEADING;
            }

            public IconInfo getIcon(Object rowObject) {
                return null;
            }

            public boolean isBold(Object rowObject) {
                return false;
            }
        };
    }

    /**
     * Returns the folders name in a recursive search of the
     * specified folder ID.
     */
    private String getFolderName(Folder folder, int id) {
        Folder f = FolderModel.findFolder(folder, id);
        // An ID not found under the root yields an empty cell rather than null.
        return (f != null) ? f.getFolderHierarchy() : EMPTY_STRING;
    }
}
