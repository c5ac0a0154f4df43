package com.cylavan;
import com.cylavan.events.FolderUpdateEvent;
import com.cylavan.events.FolderUpdateListener;
import com.cylavan.events.IItemListener;
import com.cylavan.events.ItemIDListener;
import com.cylavan.events.ItemListListener;
import com.cylavan.events.ItemListener;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.events.NotificationListener;
import com.cylavan.events.ViewMemberListener;
import com.cylavan.events.ViewMemberUpdateListener;
import java.util.Hashtable;
import java.util.Vector;

public class View extends LiveObject implements ISecurable, ISecurableContainer {

    protected int m_nViewID;
    private Vector m_derivedViews;
    private Project m_project;
    private View_Cache m_cache;
    private String m_fullName;
    private Folder m_rootFolder;
    private Variant.TSHashMap m_ItemIDsByType; // This is mapping typeName -> Hashtable<Integer, Item>
    protected View_CacheManager m_viewCacheManager;
    private ViewConfiguration_CacheManager m_viewConfigCacheManager;
    private Label_CacheRefCollection m_labels;
    private Label_CacheRefCollection m_activeLabels;
    private volatile FolderEventNotifier m_folderNotifier = null;
    private Hashtable m_viewMemberNotifiers;
    private Hashtable m_itemListEventMarshalers;
    private Hashtable m_notificationEventMarshalers;
    protected Hashtable m_vmCollections;
    private Hashtable m_viewMemberEventMarshalers;
    private volatile Folder.FolderTreeEvent_Marshaler m_folderTreeEventMarshaler;
    private volatile LabelEvent_Marshaler m_labelEventMarshaler;
    private volatile FolderEvent_Marshaler m_folderEventMarshaler;
    private Hashtable m_itemNotifiers;
    private FolderUpdateListener m_folderRemovedListener;
    private Hashtable m_itemIDEventMarshalers;
    private Hashtable m_itemEventMarshalers;
    private View m_parentView;
    private ViewConfiguration m_configForCreate;
    private boolean m_bIsVariantView;
    private boolean m_bIsROView;
    private int m_nRootFolderID;
    private String m_defaultWorkingFolder;
    private boolean m_bIsBranched;
    private StatusMethod m_viewStatusMethod;
    int[] m_typesSharedOnCreate;
    private Hashtable m_unsavedNewProperties;
    private boolean m_bRetrievingProperties;

    /**
     * Double-checked creation: the field is volatile, so a thread that sees a non-null value also
     * sees a fully built notifier. With create false this may return null.
     */
    protected FolderEventNotifier getFolderNotifier(boolean create) {
        if (create && m_folderNotifier==null) {
            synchronized(this) {
                if (m_folderNotifier==null) {
                    // The notifier is built over the root folder as it is at first call. A later
                    // setRootFolder does not reach an existing notifier.
                    m_folderNotifier = new FolderEventNotifier(m_rootFolder);
                }
            }
        }
        return m_folderNotifier;
    }


    public void addViewMemberListener(ViewMemberListener listener, ViewMember.Type viewMemberType) {
        // A null listener or type is ignored without a check of access rights.
        if (listener != null && viewMemberType != null) {
            verifyAccessRights();
            String[] propertyNames = null;
            Property[] descriptors = viewMemberType.getDescriptors();
            // When the type has no descriptors, propertyNames stays null.
            if (descriptors.length > 0) {
                propertyNames = new String[descriptors.length];
                for (int i = 0; i < descriptors.length; i++)
                    propertyNames[i] = descriptors[i].getName();
            }
            addViewMemberListenerImpl(listener, viewMemberType, propertyNames, null);
        }
    }

    public void addViewMemberListener(ViewMemberListener listener, ViewMember.Type viewMemberType, com.cylavan.PropertyCollection properties) {
        // A null property collection registers nothing. The names passed on are always all
        // property names of the type.
        if (listener != null && viewMemberType != null && properties != null) {
            verifyAccessRights();
            String[] propertyNames = viewMemberType.getProperties().getPropertyNames();
            addViewMemberListenerImpl(listener, viewMemberType, propertyNames, null);
        }
    }

    void addViewMemberListenerImpl(ViewMemberListener listener, com.cylavan.Type viewMemberType, String[] propertyNames, ViewMemberListManager.ViewMemberEventScope scope) {
        getViewMemberEventMarshaler(viewMemberType).addListener(listener, propertyNames, scope);
    }

    public void removeViewMemberListener(ViewMemberListener listener, ViewMember.Type viewMemberType) {
        removeViewMemberListenerImpl(listener, viewMemberType, null);
    }

    void removeViewMemberListenerImpl(ViewMemberListener listener, ViewMember.Type viewMemberType, ViewMemberListManager.ViewMemberEventScope scope) {
        ViewMemberEvent_Marshaler vmMarshaler = getViewMemberEventMarshaler(viewMemberType);
        if (vmMarshaler != null) {
            Integer typeID = new Integer(viewMemberType.getClassID());
            if (vmMarshaler.hasListener(listener)) {
                // The map entry is dropped whenever this listener was registered on the marshaler.
                // The listener is then removed from the marshaler that is no longer in the map.
                m_viewMemberEventMarshalers.remove(typeID);
            }
            vmMarshaler.removeListener(listener, scope);
        }
    }

    ViewMemberEvent_Marshaler getViewMemberEventMarshaler(com.cylavan.Type viewMemberType) {
        Integer typeID = new Integer(viewMemberType.getClassID());
        synchronized (m_viewMemberEventMarshalers) {
            ViewMemberEvent_Marshaler vmMarshaler = (ViewMemberEvent_Marshaler) m_viewMemberEventMarshalers.get(typeID);
            if (vmMarshaler == null) {
                vmMarshaler = new ViewMemberEvent_Marshaler(this, viewMemberType);
                m_viewMemberEventMarshalers.put(typeID, vmMarshaler);
            }
            return vmMarshaler;
        }
    }

    public void addItemListener(IItemListener listener, Item.Type itemType) {
        if (listener != null && itemType != null) {
            verifyAccessRights();
            addItemListener(listener, itemType, (ItemEventNotifier.ItemEventScope) null);
        }
    }

    public void addItemListener(IItemListener listener, Item.Type itemType, com.cylavan.PropertyCollection properties) {
        if (listener != null && itemType != null && properties != null) {
            verifyAccessRights();
            String[] propertyNames = itemType.getProperties().getPropertyNames();
            addItemListener(listener, itemType, propertyNames, (ItemEventNotifier.ItemEventScope) null);
        }
    }

    /**
     * Property names are collected only for ItemListener. Other listener kinds pass null, and so
     * does a type with no descriptors.
     */
    void addItemListener(IItemListener listener, com.cylavan.Type itemType, ItemEventNotifier.ItemEventScope scope) {
        String[] propertyNames = null;
        if (listener instanceof ItemListener) {
            Property[] itemTypeDescriptors = itemType.getDescriptors();
            if (itemTypeDescriptors.length > 0) {
                propertyNames = new String[itemTypeDescriptors.length];
                for (int i = 0; i < itemTypeDescriptors.length; i++)
                    propertyNames[i] = itemTypeDescriptors[i].getName();
            }
        }
        addItemListener(listener, itemType, propertyNames, scope);
    }

    /**
     * One listener may implement several listener interfaces and is registered with each matching
     * marshaler.
     */
    void addItemListener(IItemListener listener, com.cylavan.Type itemType, String[] propertyNames, ItemEventNotifier.ItemEventScope scope) {
        boolean bRecognized = false;
        if (listener instanceof ItemListListener) {
            ItemListEvent_Marshaler iletMarshaler = getItemListEventMarshaler(itemType);
            iletMarshaler.addListener((ItemListListener)listener, scope);
            bRecognized = true;
        }
        if (listener instanceof ItemIDListener) {
            ItemIDEvent_Marshaler ieMarshaler = getItemIDEventMarshaler(itemType);
            ieMarshaler.addListener((ItemIDListener)listener, scope);
            bRecognized = true;
        }
        if (listener instanceof ItemListener) {
            ItemEvent_Marshaler ieMarshaler = getItemEventMarshaler(itemType);
            ieMarshaler.addListener((ItemListener)listener, propertyNames, scope);
            bRecognized = true;
        }
        // A NotificationListener is accepted even when the type has no notification support. In
        // that case it is silently not registered, and no exception is thrown.
        if (listener instanceof NotificationListener) {
            if (supportsNotifications(itemType)) {
                NotificationEvent_Marshaler neMarshaler = getNotificationEventMarshaler(itemType);
                neMarshaler.addListener((NotificationListener)listener, scope);
            }
            bRecognized = true;
        }
        // This is reached only when the listener implements none of the four interfaces. The
        // nested LIST_FMT calls build the list of accepted interface names for the message.
        if (!bRecognized) {
            String msg = Res.formatKey("LIST_FMT", new Object[] {"ItemListener", "ItemIDListener"});
            msg = Res.formatKey("LIST_FMT", new Object[] {msg, "ItemListListener"});
            msg = Res.formatKey("LIST_FMT", new Object[] {msg, "NotificationListener"});
            throw new IllegalArgumentException(Res.formatKey("UNRECOGNIZED_LISTENER_FMT", new Object[] {msg}));
        }
    }

    public void removeItemListener(IItemListener listener, Item.Type itemType) {
        removeItemListener(listener, itemType, null);
    }

    void removeItemListener(IItemListener listener, com.cylavan.Type itemType, ItemEventNotifier.ItemEventScope scope) {
        // Each getter creates and stores a marshaler when none exists, so these four are never
        // null here, and removing an unknown listener still leaves empty marshalers in the maps.
        ItemListEvent_Marshaler iletMarshaler = getItemListEventMarshaler(itemType);
        ItemIDEvent_Marshaler ieMarshaler = getItemIDEventMarshaler(itemType);
        ItemEvent_Marshaler ieiMarshaler = getItemEventMarshaler(itemType);
        NotificationEvent_Marshaler neMarshaler = getNotificationEventMarshaler(itemType);
        Integer typeID = new Integer(itemType.getClassID());

        // All map entries are dropped before any listener is removed, so hasListener still sees
        // the listener being removed.
        if (iletMarshaler != null && iletMarshaler.hasListener(listener)) {
            m_itemListEventMarshalers.remove(typeID);
        }

        // The ID marshaler may itself be registered as a listener on the item-list marshaler. When
        // it is, the list entry is dropped from the map together with the ID entry.
        if (ieMarshaler != null && ieMarshaler.hasListener(listener)) {
            if (iletMarshaler != null && iletMarshaler.hasListener(ieMarshaler))
                m_itemListEventMarshalers.remove(typeID);
            m_itemIDEventMarshalers.remove(typeID);
        }

        if (ieiMarshaler != null && ieiMarshaler.hasListener(listener)) {
            // The same rule applies to the item marshaler: if it listens on the item-list
            // marshaler, the list entry goes with it.
            if (iletMarshaler != null && iletMarshaler.hasListener(ieiMarshaler))
                m_itemListEventMarshalers.remove(typeID);
            m_itemEventMarshalers.remove(typeID);
        }

        if (neMarshaler != null && neMarshaler.hasListener(listener)) {
            m_notificationEventMarshalers.remove(typeID);
        }

        if (listener instanceof ItemListListener) {
            if (iletMarshaler != null)
                iletMarshaler.removeListener((ItemListListener)listener, scope);
        }

        if (listener instanceof ItemIDListener) {
            if (ieMarshaler != null)
                ieMarshaler.removeListener((ItemIDListener)listener, scope);
        }

        if (listener instanceof ItemListener) {
            if (ieiMarshaler != null)
                ieiMarshaler.removeListener((ItemListener)listener, scope);
        }

        if (listener instanceof NotificationListener) {
            if (neMarshaler != null)
                neMarshaler.removeListener((NotificationListener)listener, scope);
        }
    }

    protected ItemListEvent_Marshaler getItemListEventMarshaler(com.cylavan.Type itemType) {
        Integer typeID = new Integer(itemType.getClassID());
        synchronized (m_itemListEventMarshalers) {
            ItemListEvent_Marshaler iletMarshaler = (ItemListEvent_Marshaler) m_itemListEventMarshalers.get(typeID);
            if (iletMarshaler == null) {
                iletMarshaler = new ItemListEvent_Marshaler(this, itemType);
                m_itemListEventMarshalers.put(typeID, iletMarshaler);
            }
            return iletMarshaler;
        }
    }

    ItemIDEvent_Marshaler getItemIDEventMarshaler(com.cylavan.Type itemType) {
        Integer typeID = new Integer(itemType.getClassID());
        synchronized (m_itemIDEventMarshalers) {
            ItemIDEvent_Marshaler ieMarshaler = (ItemIDEvent_Marshaler) m_itemIDEventMarshalers.get(typeID);
            if (ieMarshaler == null) {
                ieMarshaler = new ItemIDEvent_Marshaler(this, itemType);
                m_itemIDEventMarshalers.put(typeID, ieMarshaler);
            }
            return ieMarshaler;
        }
    }

    ItemEvent_Marshaler getItemEventMarshaler(com.cylavan.Type itemType) {
        Integer typeID = new Integer(itemType.getClassID());
        synchronized (m_itemEventMarshalers) {
            ItemEvent_Marshaler ieiMarshaler = (ItemEvent_Marshaler)m_itemEventMarshalers.get(typeID);
            if (ieiMarshaler == null) {
                ieiMarshaler = new ItemEvent_Marshaler(this, itemType);
                m_itemEventMarshalers.put(typeID, ieiMarshaler);
            }
            return ieiMarshaler;
        }
    }

    NotificationEvent_Marshaler getNotificationEventMarshaler(com.cylavan.Type itemType) {
        Integer typeID = new Integer(itemType.getClassID());
        synchronized (m_notificationEventMarshalers) {
            NotificationEvent_Marshaler neMarshaler = (NotificationEvent_Marshaler)m_notificationEventMarshalers.get(typeID);
            if (neMarshaler == null) {
                neMarshaler = new NotificationEvent_Marshaler(this, itemType);
                m_notificationEventMarshalers.put(typeID, neMarshaler);
            }
            return neMarshaler;
        }
    }

    public void addItemUpdateListener(ItemUpdateListener listener, Item.Type itemType) {
        if (listener != null && itemType != null) {
            verifyAccessRights();
            addItemUpdateListener(listener, itemType, (ItemEventNotifier.ItemEventScope) null);
        }
    }

    public void addViewMemberUpdateListener(ViewMemberUpdateListener listener, ViewMember.Type viewMemberType) {
        if (listener != null && viewMemberType != null) {
            addViewMemberUpdateListenerImpl(listener, viewMemberType, null);
        }
    }

    /**
     * Access rights are checked before the notifier lock is taken.
     */
    void addViewMemberUpdateListenerImpl(ViewMemberUpdateListener listener, ViewMember.Type viewMemberType, ViewMemberListManager.ViewMemberEventScope scope) {
        verifyAccessRights();
        synchronized (m_viewMemberNotifiers) {
            ViewMemberEventNotifier notifier = getViewMemberNotifier(viewMemberType, true);
            notifier.addListener(listener, scope);
        }
    }

    public void removeViewMemberUpdateListener(ViewMemberUpdateListener listener, ViewMember.Type viewMemberType) {
        removeViewMemberUpdateListenerImpl(listener, viewMemberType, null);
    }

    void removeViewMemberUpdateListenerImpl(ViewMemberUpdateListener listener, ViewMember.Type viewMemberType, ViewMemberListManager.ViewMemberEventScope scope) {
        synchronized (m_viewMemberNotifiers) {
            ViewMemberEventNotifier notifier = getViewMemberNotifier(viewMemberType, false);
            if (notifier != null && notifier.removeListener(listener, scope)) {
                // notifiers are keyed by the type itself
                m_viewMemberNotifiers.remove(viewMemberType);
            }
        }
    }

    /**
     * With bCreate false this returns null for a type that has no notifier.
     */
    protected ViewMemberEventNotifier getViewMemberNotifier(com.cylavan.Type viewMemberType, boolean bCreate) {
        synchronized (m_viewMemberNotifiers) {
            ViewMemberEventNotifier notifier = (ViewMemberEventNotifier) m_viewMemberNotifiers.get(viewMemberType);
            if (bCreate && notifier == null) {
                m_viewMemberNotifiers.put(viewMemberType, notifier = new ViewMemberEventNotifier());
            }
            return notifier;
        }
    }

    private static abstract class FolderUpdateAdapter implements FolderUpdateListener {
        public void folderAdded(FolderUpdateEvent event) {
        }
        public void folderChanged(FolderUpdateEvent event) {
        }
        public void folderMoved(FolderUpdateEvent event) {
        }
    }

    void addItemUpdateListener(ItemUpdateListener listener, com.cylavan.Type itemType, ItemEventNotifier.ItemEventScope scope) {
        synchronized (m_itemNotifiers) {
            ItemEventNotifier notifier = getItemNotifier(itemType, true);
            notifier.addListener(listener, scope);
            // All item-update notifiers share one folder-update listener. It is installed with the
            // first item-update listener, and the shared m_itemNotifiers lock keeps two threads
            // from each installing one.
            if (m_folderRemovedListener==null) {
                m_folderRemovedListener = new FolderUpdateAdapterEx(this);
                addFolderUpdateListener(m_folderRemovedListener, null, true);
            }
        }
    }

    public void removeItemUpdateListener(ItemUpdateListener listener, Item.Type itemType) {
        removeItemUpdateListener(listener, itemType, null);
    }

    void removeItemUpdateListener(ItemUpdateListener listener, com.cylavan.Type itemType, ItemEventNotifier.ItemEventScope scope) {
        synchronized (m_itemNotifiers) {
            ItemEventNotifier notifier = getItemNotifier(itemType, false);
            // The notifier's entry is dropped only when removeListener returns true. The key is
            // the type name, matching getItemNotifier.
            if (notifier != null && notifier.removeListener(listener, scope)) {
                m_itemNotifiers.remove(itemType.getName());
                // Once no item notifier is left, the shared folder listener is removed and
                // cleared, so the next addItemUpdateListener installs a fresh one.
                if (m_itemNotifiers.size()==0) {
                    removeFolderUpdateListener(m_folderRemovedListener);
                    m_folderRemovedListener = null;
                }
            }
        }
    }

    protected ItemEventNotifier getItemNotifier(com.cylavan.Type itemType, boolean bCreate) {
        return getItemNotifier(itemType.getName(), bCreate);
    }

    /**
     * Item notifiers are keyed by type name. Each one is built over the root folder as it is when
     * the notifier is created.
     */
    protected ItemEventNotifier getItemNotifier(String typeName, boolean bCreate) {
        synchronized (m_itemNotifiers) {
            ItemEventNotifier notifier = (ItemEventNotifier) m_itemNotifiers.get(typeName);
            if (bCreate && notifier == null) {
                notifier = new ItemEventNotifier(m_rootFolder);
                m_itemNotifiers.put(typeName, notifier);
            }
            return notifier;
        }
    }

    protected ViewConfiguration_CacheManager getViewConfigCacheManager() {
        if (m_viewConfigCacheManager == null) {
            synchronized (this) {
                m_viewConfigCacheManager = getViewCacheManager().getViewConfigCacheManager(getConfiguration(), true);
            }
        }
        return m_viewConfigCacheManager;
    }

    void setRootFolder(Folder rootFolder) {
        m_rootFolder = rootFolder;
    }

    protected void setFullName(String fullName) {
        m_fullName = fullName;
    }

    protected void setParentView(View view) {
        m_parentView = view;
    }

    /**
     * Replaces any previous list. A null array leaves an empty list.
     */
    protected void setDerivedViews(View[] views) {
        m_derivedViews = new Vector();
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                addDerivedView(views[i]);
            }
        }
    }

    /**
     * A derived view with ID -1 is always appended, even if it repeats. Other views are
     * deduplicated by ID. setDerivedViews must run first, because this method needs m_derivedViews
     * to exist.
     */
    void addDerivedView(View derivedView) {
        if (derivedView != null) {
            if (derivedView.getID() == -1) {
                m_derivedViews.add(derivedView);
            }
            else {
                for (int i = 0; i < m_derivedViews.size(); i++) {
                    if (derivedView.getID() == ((View) m_derivedViews.get(i)).getID())
                        return;
                }
                m_derivedViews.add(derivedView);
            }
        }
    }

    void removeDerivedView(View derivedView) {
        if (m_derivedViews != null)
            m_derivedViews.removeElement(derivedView);
    }

    /**
     * New items are never mapped, and items of a type not registered through addTypeToItemIDMap
     * are silently ignored.
     */
    protected void mapItem(Item item) {
        if (item.isNew())
            return;
        String typeName = item.getType().getName();
        Hashtable itemIDHash = (Hashtable)m_ItemIDsByType.get(typeName);
        if (itemIDHash != null)
            itemIDHash.put(Variant.toInteger(item.getItemID()), item);
    }

    /**
     * Keys are Integer item IDs. This relies on Integer equality by value, so this key matches the
     * one mapItem stored.
     */
    protected void unmapItem(Item item) {
        String typeName = item.getType().getName();
        Hashtable itemIDHash = (Hashtable)m_ItemIDsByType.get(typeName);
        if (itemIDHash != null)
            itemIDHash.remove(new Integer(item.getItemID()));
    }

    /**
     * An existing table is kept, so items already mapped for the type survive a second
     * registration.
     */
    protected void addTypeToItemIDMap(com.cylavan.Type type) {
        String typeName = type.getName();
        if (m_ItemIDsByType.get(typeName) == null)
            m_ItemIDsByType.put(type.getName(), new Hashtable());
    }

    /**
     * This drops the whole table for the type. mapItem then ignores that type until
     * addTypeToItemIDMap runs again.
     */
    protected void clearItemsForType(String typeName) {
        m_ItemIDsByType.remove(typeName);
    }

    private static final class Label_CacheRefCollection extends NamedCacheRefCollection {
        public Label_CacheRefCollection(Label.Label_Cache cache, Label.Label_Repository repo) {
            super(cache, repo);
        }

        /**
         * Copy constructor; it passes the source straight to the superclass.
         */
        Label_CacheRefCollection(Label_CacheRefCollection src) {
            super(src);
        }

        // Always stores the label in the cache; adds it to the collection only if its ID is not present yet.
        public void add(CacheRef ref) {
            ((Label.Label_Cache)m_cache).set(ref.getCachedObject());
            if (getByID(((Label)ref).getID()) == null) {
                super.add(ref);
            }
        }
    }

    void registerLabel(Label label) {
        Label.Label_Cache labelCache = null;
        View_CacheManager vcm = getViewCacheManager();
        if (vcm != null) {
            labelCache = vcm.getLabelCache();
        }
        label.setCachedObject();

        // A throwaway collection is used only so that its add puts the label into the shared label
        // cache, even when neither label collection below has been loaded.
        new Label_CacheRefCollection(labelCache, new Label.Label_Repository(this, false)).add(label);

        // Collections not loaded yet are left alone. Loaded ones get the label and have their
        // timestamp reset to 0L.
        if (m_labels != null) {
            getLabelCacheRefCollection().add(label);
            getLabelCacheRefCollection().setTimestamp(0L);
        }

        if (m_activeLabels != null) {
            getActiveLabelCacheRefCollection().add(label);
            getActiveLabelCacheRefCollection().setTimestamp(0L);
        }

        // The cache is marked dirty only after both collections are updated.
        if (labelCache != null)
            labelCache.setCacheDirty(true);
    }

    int getIdForAccessCheck() {
        return m_nViewID;
    }

    /**
     * The result is null while the server is disconnected or when no folder type cache manager is
     * returned.
     */
    protected Folder.Folder_Cache getFolderCache() {
        Server server = getProject().getServer();
        if (!server.isConnected())
            return null;
        Folder.Type folderType = server.getTypes().FOLDER;
        ItemType_CacheManager itemTypeCacheManager = getViewConfigCacheManager().getItemTypeCacheManager(folderType, true);
        return itemTypeCacheManager == null ? null : (Folder.Folder_Cache)itemTypeCacheManager.getItemCache();
    }

    protected Label newLabel(int id) {
        Label label = new Label(this);
        label.setID(id);
        return label;
    }

    /**
     * With no root folder the result is an empty Vector, never null.
     */
    private Vector getFolderList() {
        Vector folders = new Vector();
        if (m_rootFolder != null)
            Folder.FolderTreeEvent_Marshaler.flattenFolderTree(m_rootFolder, folders, -1);
        return folders;
    }

    /**
     * An unpinned endpoint, or one pinned to the parent's own object ID and revision, resolves to
     * the parent. Otherwise the parent's history is searched, and the result is null when no
     * revision matches.
     */
    private Item resolveLinkEndpointToItem(Link.Endpoint endpoint, Item parentItem) {
        Item item = null;
        if (endpoint.isPinned()) {
            int pinnedObjectID = endpoint.getObjectID();
            int pinnedRevision = endpoint.getRevisionNumber();
            if (pinnedObjectID != parentItem.getObjectID() || pinnedRevision != parentItem.getRevisionNumber()) {
                Object[] revisions = parentItem.getHistory().toArray();
                for (int i = 0; i < revisions.length; i++) {
                    Item testItem = (Item) revisions[i];
                    if (pinnedObjectID == testItem.getObjectID() && pinnedRevision == testItem.getRevisionNumber())
                        return testItem;
                }
            } else {
                item = parentItem;
            }
        } else {
            item = parentItem;
        }
        return item;
    }

    void setProject(Project project) {
        m_project = project;
    }

    /**
     * Unlike other lazy getters here, a missing cache parent returns null without storing
     * anything, so later calls try again.
     */
    protected View_CacheManager getViewCacheManager() {
        if (m_viewCacheManager == null) {
            verifyAccessRights();

            // An unsaved view has no cache manager, so asking for one is a state error, not a null
            // result.
            if (m_bIsNew)
                throw new IllegalStateException(Res.getString("VIEW_NOT_SAVED_YET"));

            if (m_cache != null && m_cache.getParent() != null)
                m_viewCacheManager = ((Server_CacheManager) m_cache.getParent()).getViewCacheManager(this);
            else
                return null;
        }

        return m_viewCacheManager;
    }

    /**
     * The initial name and description are written straight into the cache data under their
     * property names.
     */
    private void setInitialName(String s) {
        getCacheData().putByName("Name", s);
    }

    private void setInitialDescription(String s) {
        getCacheData().putByName("Description", s);
    }
}
