package com.cylavan;

import com.cylavan.events.FolderTreeEvent;
import com.cylavan.events.FolderTreeListener;
import com.cylavan.events.FolderUpdateEvent;
import com.cylavan.events.FolderUpdateListener;
import com.cylavan.events.IFolderListener;
import com.cylavan.events.IItemListener;
import com.cylavan.events.ItemUpdateEvent;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.events.ViewEvent;
import com.cylavan.events.ViewListener;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.FileUtils;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.util.BitSet;
import java.util.Date;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a folder in a view. A Folder contains files, other items and sub folders.
 */
public class Folder extends Item implements ISecurableContainer {
    private static final String STR_EMPTY = "";
    private static final String EMPTY = STR_EMPTY;

    @Override
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntxt) {
        return new WebCacheFolder(cntxt, this);
    }

    public static class WebCacheFolder extends Item.WebCacheItem implements ArtifactCacheManager.SecurableContainer {
        WebCacheFolder(ArtifactCacheManager.Context cntxt, Folder c) {
            super(cntxt, c);
        }

        public static WebCacheFolder create(ArtifactCacheManager.Context cntxt,
                                            WebCacheFolder identicalProto) {
            return (WebCacheFolder) Item.WebCacheItem.create(cntxt, identicalProto,
                    (Item.Type.WebCacheItemType) cntxt.getServer().findType(Folder.Type.NAME));
        }

        // Access to security settings
        public void setRights(com.cylavan.Type.WebCacheType forType, ACE.WebCacheACE[] rights) {
            User context = m_cntxt.getUserEx();
            ArtifactCacheManager mgr = m_cntxt.getArtifactCacheManager();
            Folder fldr = (Folder) m_liveObject;
            JobRunner.assign(context, mgr, fldr, rights, forType.m_type);
        }

        public ACE.WebCacheACE[] getRights(com.cylavan.Type.WebCacheType forType) {
            User context = m_cntxt.getUserEx();
            ArtifactCacheManager mgr = m_cntxt.getArtifactCacheManager();
            Folder fldr = (Folder) m_liveObject;
            return JobRunner.queryRights(context, mgr, fldr, forType.m_type);
        }

        public String getFolderHierarchy() {
            return ((Folder) m_liveObject).getFolderHierarchy();
        }

        public String getName() {
            return (String) super.getValue("Name");
        }

        public String getDefaultPathFragment() {
            return ((Folder) m_liveObject).getDefaultPathFragment();
        }

        public void setDefaultPathFragment(String path) {
            super.setValue("WorkingFolder", path);
        }

        public String getEffectiveExcludeList() {
            return ((Folder) m_liveObject).getEffectiveExcludeList();
        }

        public void setName(String name) {
            super.setValue("Name", name);
        }

        public String getDescription() {
            return (String) super.getValue("Description");
        }

        public void setDescription(String desc) {
            super.setValue("Description", desc);
        }

        public Folder.WebCacheFolder[] getSubFolders(Filter.WebCacheFilter filter) {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            View view = ((Folder) m_liveObject).m_view;
            Filter f = filter != null ? filter.m_filter : null;
            Query q = f != null ? f.getQuery() : null;
            User context = m_cntxt.getUserEx();
            Query.Context qctx = q != null ? new Query.Context(context) : null;
            Item.Type.WebCacheItemType type = (Item.Type.WebCacheItemType) getType();

            // In the recycle bin the filter is evaluated here. It covers every folder of the type
            // in the view, and deleted ones skip the access checks.
            if (view instanceof RecycleBin) {
                Folder[] folders = (Folder[]) view.getViewMembers((ViewMember.Type) type.m_type)
                        .toArray(new Folder[0]);
                Vector filtered = new Vector();
                for (int i = 0; i < folders.length; i++) {
                    ViewMember fld = folders[i];
                    if (q != null && !q.evaluate(qctx, fld))
                        continue;
                    if (!fld.isDeleted()) {
                        if (!cache.canAccessContainerForReading(context, fld))
                            continue;
                        if (!cache.canAccessForReading(context, fld))
                            continue;
                    }
                    filtered.add(fld);
                }
                folders = (Folder[]) filtered.toArray(new Folder[0]);
                Folder.WebCacheFolder[] ret = new Folder.WebCacheFolder[folders.length];
                for (int i = 0; i < folders.length; i++)
                    ret[i] = new Folder.WebCacheFolder(m_cntxt, folders[i]);
                return ret;
            }

            // Outside the recycle bin, ArtifactCache applies the filter and the access checks.
            Folder[] items = cache.getChildren(m_cntxt.getUserEx(), ((Folder) m_liveObject), filter == null ? null : filter.m_filter);
            Folder.WebCacheFolder[] ret = new Folder.WebCacheFolder[items.length];
            for (int i = 0; i < items.length; i++) {
                ret[i] = new Folder.WebCacheFolder(m_cntxt, items[i]);
            }
            return ret;
        }

        /**
         * Returns null when the folder is missing or the user lacks container or item read access.
         */
        public Folder.WebCacheFolder findSubFolder(String name) {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            Folder fld = ((Folder) m_liveObject).findSubFolder(name);
            User ctx = m_cntxt.getUserEx();
            if (((Folder) m_liveObject).m_view instanceof RecycleBin) {
                if (fld == null ||
                        !cache.canAccessContainerForReading(ctx, fld) ||
                        !cache.canAccessForReading(ctx, fld)) {
                    return null;
                }
                return (WebCacheFolder) fld.getProxy(m_cntxt);
            }

            if (fld == null ||
                    !cache.canAccessContainerForReading(ctx, fld) ||
                    !cache.canAccessForReading(ctx, fld)) {
                return null;
            }
            return (WebCacheFolder) fld.getProxy(m_cntxt);
        }

        public Folder.ExcludeFlags getExcludeFlags() {
            return ((Folder) m_liveObject).getExcludeFlags();
        }

        public void setExcludeFlags(Folder.ExcludeFlags flags) {
            super.setValue("ExcludeFlags", flags);
        }

        public String getExcludeList() {
            return ((Folder) m_liveObject).getExcludeList();
        }

        public void setExcludeList(String excludeSpec) {
            super.setValue("ExcludeSpec", excludeSpec);
        }

        @Override
        public Folder.WebCacheFolder getParentFolder() {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            View view = ((Folder) m_liveObject).m_view;
            User context = m_cntxt.getUserEx();
            if (view instanceof RecycleBin) {
                Folder parent = ((Folder) m_liveObject).getParentFolder();
                if (parent == null ||
                        !cache.canAccessContainerForReading(context, parent) ||
                        !cache.canAccessForReading(context, parent)) {
                    return null;
                }

                return (WebCacheFolder) parent.getProxy(m_cntxt);
            }
            // Outside the recycle bin the parent comes from ArtifactCache.
            Folder parent = cache.getParent(m_cntxt.getUserEx(), (Folder) m_liveObject);
            return parent == null ? null : new Folder.WebCacheFolder(m_cntxt, parent);
        }

        TreeItem[] getRootTreeItems(TreeItem.Type typ, Filter fltr) {
            if (typ == null)
                Assert.argIsTrue(false, "typ == null");
            return m_cntxt.getArtifactCache().getRootTreeItems(m_cntxt.getUserEx(), ((Folder) m_liveObject), typ, fltr == null ? null : fltr);
        }

        // Caches all items of a particular type directly contained in this folder.
        public TreeItem.WebCacheTreeItem[] getRootTreeItems(TreeItem.Type.WebCacheTreeItemType typ, Filter.WebCacheFilter fltr) {
            if (typ == null)
                Assert.argIsTrue(false, "typ == null");
            TreeItem[] ret = m_cntxt.getArtifactCache().getRootTreeItems(m_cntxt.getUserEx(),
                    ((Folder) m_liveObject),
                    (TreeItem.Type) typ.m_type,
                    fltr == null ? null : fltr.m_filter);
            TreeItem.WebCacheTreeItem[] arr = new TreeItem.WebCacheTreeItem[ret.length];
            for (int i = 0; i < ret.length; i++)
                arr[i] = (TreeItem.WebCacheTreeItem) ret[i].getProxy(m_cntxt);
            return arr;
        }

        // Caches all items of a particular type directly contained in this folder.
        ViewMember[] getViewMembers(ViewMember.Type typ, Filter fltr, boolean getDeleted) {
            if (typ == null)
                Assert.argIsTrue(false, "typ == null");
            Filter fltr2 = null;
            // Without a filter, a new one for typ with context BOTH is made, named with the
            // current date. A given filter must have typ's ID.
            if (fltr == null)
                fltr2 = new Filter(typ, new Date().toString(), Filter.Context.BOTH, true);
            else
                fltr2 = fltr;
            if (fltr2.getType().getID() != typ.getID())
                Assert.argIsTrue(false, "!fltr.getType().equals(typ)");

            return m_cntxt.getArtifactCache().getViewMembers(m_cntxt.getUserEx(), fltr2, (Folder) m_liveObject, getDeleted);
        }

        // Caches all items of a particular type directly contained in this folder.
        public Item.WebCacheItem[] getItems(Item.Type.WebCacheItemType typ, Filter.WebCacheFilter fltr, boolean getDeleted) {
            if (typ == null)
                Assert.argIsTrue(false, "typ == null");
            Filter fltr2 = null;
            if (fltr == null)
                fltr2 = new Filter((ViewMember.Type) typ.m_type, new Date().toString(), Filter.Context.BOTH, true);
            else {
                fltr2 = fltr.m_filter;
                if (fltr2.getType().getID() != typ.getID())
                    Assert.argIsTrue(false, "!fltr.getType().equals(typ)");
            }
            Query q = fltr2 != null ? fltr2.getQuery() : null;
            User context = m_cntxt.getUserEx();
            Query.Context qctx = q != null ? new Query.Context(context) : null;

            ArtifactCache cache = m_cntxt.getArtifactCache();
            View view = ((Folder) m_liveObject).m_view;

            ViewMemberListManager.ViewMemberList vml = new ViewMemberListManager.ViewMemberList();
            // In the recycle bin, the filter and access are applied here, and deleted members skip
            // the access checks. Groupings, if any, set the order, and otherwise the filtered
            // order stands.
            if (view instanceof RecycleBin) {
                ViewMember[] members = (ViewMember[]) view.getViewMembers((ViewMember.Type) typ.m_type)
                        .toArray(new ViewMember[0]);
                Vector filtered = new Vector();
                for (int i = 0; i < members.length; i++) {
                    ViewMember fld = members[i];
                    if (q != null && !q.evaluate(qctx, fld))
                        continue;
                    if (!fld.isDeleted()) {
                        if (!cache.canAccessContainerForReading(context, fld))
                            continue;
                        if (!cache.canAccessForReading(context, fld))
                            continue;
                    }
                    filtered.add(fld);
                    vml.addItem(fld);
                }

                Filter.Grouping[] groupings = fltr2 != null ? fltr2.getGroupings() : null;
                ViewMember[] items = null;
                if (groupings != null && groupings.length > 0) {
                    ViewMemberListManager.ViewMemberListSortCollection sortor = new ViewMemberListManager.ViewMemberListSortCollection(vml);
                    sortor.sort(groupings);
                    items = vml.toArray();
                } else {
                    items = (Item[]) filtered.toArray(new Item[0]);
                }
                // Allocated through TypeCollection so the array's runtime type fits the cast.
                Item.WebCacheItem[] ret = (Item.WebCacheItem[])
                        TypeCollection.toArray(typ, items.length);

                for (int i = 0; i < items.length; i++)
                    ret[i] = (Item.WebCacheItem)items[i].getProxy(m_cntxt);
                return ret;
            }

            ViewMember[] items = cache.getViewMembers(m_cntxt.getUserEx(), fltr2, (Folder) m_liveObject, getDeleted);
            Item.WebCacheItem[] ret = (Item.WebCacheItem[])
                    TypeCollection.toArray(typ, items.length);
            for (int i = 0; i < items.length; i++)
                ret[i] = (Item.WebCacheItem)items[i].getProxy(m_cntxt);
            return ret;
        }
    }

    /**
     * Represents a special CylaVan integer as an enumerated type for cleaner client side use.
     */
    public final static class Status
            extends EnumeratedValue {
        private static final long serialVersionUID = 1101067554773067911L;
        private final int m_id;

        private final String m_name;

        /**
         * Create a new instance of this class. Constructor is private in order to control number
         * instances.
         */
        private Status(int id, String name) {
            m_id = id;
            m_name = name;
        }

        /**
         * Retrieve the String name associated with the value.
         *
         * @return The name
         */
        public String getName() {
            return m_name;
        }

        /**
         * Return the display name of the selection.
         *
         * @return The name
         */
        public String getDisplayName() {
            return m_name;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        /**
         * Current status means the folder exists in the local file system.
         */
        public final static Status CURRENT = new Status(0, Res.getString("STATUS_CURRENT"));

        /**
         * Missing status means the folder does not exist in the local file system.
         */
        public final static Status MISSING = new Status(2, Res.getString("STATUS_MISSING"));

        /**
         * New status means the folder is not yet in the view.
         */
        public final static Status NEW = new Status(4, Res.getString("STATUS_NOT_IN_VIEW"));

        /**
         * Array of all values.
         */
        public final static Status[] ALL = new Status[]{CURRENT, MISSING, NEW};

        /**
         * Finds an enumerated value based on an enumerated value from a different server.
         *
         * @return The enumerated value, or <i>null</i> if no match.
         */
        public static Status fromValue(EnumeratedValue eval) {
            // Same server: the shared constant takes eval's data and is returned. Another server:
            // a new Status with the local name is returned. A null or non-status value, or an
            // unknown code, gives null.
            if (eval != null &&
                    eval.getParentProperty() instanceof Type.StatusProperty) {
                for (int i = 0; i < ALL.length; i++) {
                    if (ALL[i].getID() == eval.getCode() &&
                            EnumeratedValue.sameServer(ALL[i], eval)) {
                        eval.copyInto(ALL[i]);
                        return ALL[i];
                    }
                }
            }
            if (eval != null &&
                    eval.getParentProperty() instanceof Type.StatusProperty) {
                for (int i = 0; i < ALL.length; i++)
                    if (ALL[i].getID() == eval.getCode()) {
                        Status ret = new Status(eval.getCode(), ALL[i].m_name);
                        eval.copyInto(ret);
                        return ret;
                    }

            }
            return null;
        }

        /**
         * Finds an enumerated value by its internal code.
         *
         * @return The enumerated value, or <i>null</i> if no match.
         */
        public static Status fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj instanceof Status) {
                // Equality and hash use the ID only.
                return this.m_id == ((Status) obj).m_id;
            } else {
                return false;
            }
        }

        public int hashCode() {
            return this.m_id;
        }

        public String toString() {
            return getName();
        }
    }

    /**
     * Represents a special CylaVan integer as an enumerated type for cleaner client side use.
     */
    public final static class ExcludeFlags
            extends EnumeratedValue {
        private static final long serialVersionUID = 4738528153957917151L;
        private final int m_id;

        /**
         * Create a new instance of this class. Constructor is private in order to control number
         * instances.
         */
        private ExcludeFlags(int id) {
            m_id = id;
        }

        public int getID() {
            return m_id;
        }

        public int getCode() {
            return getID();
        }

        /**
         * No exclude flag set.
         */
        public final static ExcludeFlags NONE = new ExcludeFlags(0);

        /**
         * Local exclude flag set.
         */
        public final static ExcludeFlags LOCAL = new ExcludeFlags(1);

        /**
         * Inherit exclude flag set.
         */
        public final static ExcludeFlags INHERIT = new ExcludeFlags(2);

        public final static ExcludeFlags[] ALL = new ExcludeFlags[]{NONE, LOCAL, INHERIT};

        /**
         * Finds an enumerated value based on an enumerated value from a different server.
         *
         * @return The enumerated value, or <i>null</i> if no match.
         */
        public static ExcludeFlags fromValue(EnumeratedValue eval) {
            if (eval != null &&
                    eval.getParentProperty() instanceof Type.ExcludeFlagsProperty) {
                for (int i = 0; i < ALL.length; i++)
                    if (ALL[i].getID() == eval.getCode() &&
                            EnumeratedValue.sameServer(ALL[i], eval)) {
                        eval.copyInto(ALL[i]);
                        return ALL[i];
                    }
            }
            // Unlike Status, any code from another server gives a new instance, even a code not in
            // ALL.
            if (eval != null &&
                    eval.getParentProperty() instanceof Type.ExcludeFlagsProperty) {
                ExcludeFlags ret = new ExcludeFlags(eval.getCode());
                eval.copyInto(ret);
                return ret;
            }
            return null;
        }

        /**
         * Finds an enumerated value by its internal code.
         *
         * @return The enumerated value, or <i>null</i> if no match.
         */
        public static ExcludeFlags fromID(int id) {
            for (int i = 0; i < ALL.length; i++) {
                if (ALL[i].getID() == id) {
                    return ALL[i];
                }
            }
            return null;
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj instanceof ExcludeFlags) {
                return this.m_id == ((ExcludeFlags) obj).m_id;
            } else {
                return false;
            }
        }

        public int hashCode() {
            return this.m_id;
        }
    }

    /**
     * The folder item type.
     */
    public static final class Type
            extends Item.Type {
        /**
         * The name of this type.
         */
        public final static String NAME = "Folder";

        /**
         * Fixed properties for folders.
         */
        public final static class WorkingFolderPathProperty
                extends TextProperty {
            /**
             * 3 * 1024 * 1024 + 1 = 3145729. The status property uses the next value.
             */
            private static final int FOLDER_LOCAL_PATH_ID = 3 * 1024 * 1024 + 1;
            private static final String FOLDER_LOCAL_PATH_method = "getPath";

            /**
             * The name.
             */
            public final static String NAME = "LocalPath";

            /**
             * Constructor.
             */
            protected WorkingFolderPathProperty(Folder.Type type) {
                super(
                        type,
                        FOLDER_LOCAL_PATH_ID,
                        0, NAME, NameUtils.getTranslations("FILE_LOCAL_PATH"),
                        8,
                        -1,
                        new Variant(EMPTY));
                // The value is computed by calling getPath through invoke, and the property is
                // declared dependent on WorkingFolder.
                this.setMethod(FOLDER_LOCAL_PATH_method);
                this.setDependentProperties(
                        new Property[]{
                                type.getProperties().find("WorkingFolder")});
            }
        }

        /**
         * Concrete property for Folder.CreateProjectID
         */
        public final static class ProjectProperty
                extends ObjectProperty {
            /**
             * Property name.
             */
            public static final String NAME = "CreateProjectID";

            /**
             * Constructor.
             *
             * @param metaData Meta data.
             */
            ProjectProperty(Folder.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * Concrete property for Folder.ExcludeList.
         */
        public final static class ExcludeSpecProperty
                extends TextProperty {
            /**
             * Property name.
             */
            public static final String NAME = "ExcludeSpec";

            /**
             * Constructor.
             *
             * @param metaData Meta data.
             */
            ExcludeSpecProperty(Folder.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }
        }

        /**
         * Concrete property for Folder.Status data.
         */
        public final static class StatusProperty extends EnumeratedProperty {
            static private String STATUS_Method = "getStatus";

            /**
             * Property name.
             */
            public static final String NAME = "Status";

            /**
             * Constructor.
             */
            protected StatusProperty(Folder.Type typ,
                                     int id,
                                     EnumeratedValue[] vals) {
                super(typ,
                        id,
                        0, NAME, NameUtils.getTranslations("FILE_STATUS"),
                        2,
                        -1,
                        new Variant(Status.CURRENT.getID()),
                        vals);
            }

            /**
             * Create a new <code>EnumeratedValue</code> based on a given value.
             *
             * @return the new <code>EnumeratedValue</code> instance
             */
            protected EnumeratedValue createInstance(int value) {
                // Unknown IDs give null.
                return Status.fromID(value);
            }

            /**
             * Constructor.
             *
             * @param metaData Meta data.
             */
            protected StatusProperty(Folder.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }

            public EnumeratedValue fromValue(Status val) {
                if (val == null)
                    return null;
                return findValue(val.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object obj) {
                if (obj instanceof Status) {
                    obj = fromValue((Status) obj);
                }
                return super.toEnumeratedValues(obj);
            }
        }

        /**
         * Concrete property for Folder.ExcludeFlags.
         */
        public final static class ExcludeFlagsProperty
                extends EnumeratedProperty {
            /**
             * Property name.
             */
            public static final String NAME = "ExcludeFlags";

            /**
             * Constructor.
             *
             * @param type     EnumeratedValue property is associated with
             * @param metaData Meta data.
             */
            ExcludeFlagsProperty(Folder.Type type, Property.MetaData metaData) {
                super(type, metaData);
            }

            /**
             * Create a new <code>EnumeratedValue</code> based on a given value.
             *
             * @param value Code value.
             * @return the <code>EnumeratedValue</code> instance
             */
            protected EnumeratedValue createInstance(int value) {
                return new ExcludeFlags(value);
            }

            public EnumeratedValue fromValue(ExcludeFlags val) {
                if (val == null)
                    return null;
                return findValue(val.getID());
            }

            protected EnumeratedValue[] toEnumeratedValues(Object obj) {
                if (obj instanceof ExcludeFlags) {
                    obj = fromValue((ExcludeFlags) obj);
                }
                return super.toEnumeratedValues(obj);
            }
        }

        /**
         * Constructor.
         *
         * @param typeData Raw type data.
         */
        protected Type(Server server, com.cylavan.Type.MetaData typeData) {
            super(server, typeData);
        }

        /**
         * Gets all items of this type belonging to the specified parent folder.
         *
         * @param parent Parent folder.
         * @return Items.
         */
        /*package*/ Item[] getItems(Folder parent) {
            return parent.getSubFolders();
        }

        /**
         * Populates this type under the specified folder.
         *
         * @param parent     Parent folder.
         * @param propNames  Properties to populate.
         * @param descendantsLevel Levels below.
         */
        /*package*/
        void populate(Folder parent, String[] propNames, int descendantsLevel) {
            com.cylavan.PropertyCollection props = parent.getType().getProperties();
            if (propNames != null)
                props = new com.cylavan.PropertyCollection(parent.getType().propertiesForNames(propNames));
            Vector folders = getFolders(parent, descendantsLevel);
            Item[] items = new Item[folders.size()];
            for (int i = 0; i < items.length; i++)
                items[i] = (Item) folders.get(i);
            new ViewMemberCollection(items, false, true).getCache().populate(props);
        }

        private abstract static class ItemUpdateAdapter implements ItemUpdateListener {
            public void itemAdded(ItemUpdateEvent event) {
            }

            public void itemRemoved(ItemUpdateEvent event) {
            }

            public void itemMoved(ItemUpdateEvent event) {
            }
        }

        private final class ItemUpdateAdapterEx extends ItemUpdateAdapter {
            private final FolderEventNotifier notifier;

            private ItemUpdateAdapterEx(FolderEventNotifier notifier) {
                this.notifier = notifier;
            }

            /**
             * Only changes are forwarded. Added, removed and moved do nothing.
             */
            public void itemChanged(ItemUpdateEvent event) {
                Folder oldItem = (Folder) event.getOldItem();
                Folder newItem = (Folder) event.getNewItem();

                notifier.onFolderChanged(oldItem, newItem);
            }
        }

        /**
         * Creates a listener that forwards folder changes to the view's folder notifier.
         *
         * @param view View to notify.
         * @return Item update listener, or null if the view has no folder notifier.
         */
        /*package*/
        ItemUpdateListener getNotifier(View view) {
            FolderEventNotifier notifier = view.getFolderNotifier(false);
            ItemUpdateAdapterEx ret = null;
            // Returns null when the view has no folder notifier.
            if (notifier != null)
                ret = new ItemUpdateAdapterEx(notifier);
            return ret;
        }

        /**
         * Determines whether or not the items of this type under the specified folder require
         * refreshing from the server.
         *
         * @param parent     Parent folder.
         * @param propNames  Properties to populate.
         * @param descendantsLevel Levels below.
         * @return <b>true</b> if folder items require refreshing, <b>false</b> if not.
         */
        /*package*/
        boolean isRefreshRequired(Folder parent, String[] propNames, int descendantsLevel) {
            Vector folders = getFolders(parent, descendantsLevel);
            Folder_Cache cache = getCache(parent);
            // The folder ID list is checked before the properties.
            return cache.isRefreshFoldersRequired(folders) ||
                    cache.isRefreshRequired(folders.toArray(), propNames);
        }

        /**
         * Refreshes items of this type under the specified folder.
         *
         * @param parent Parent folder.
         */
        /*package*/
        void refresh(Folder parent, String[] propNames, int descendantsLevel, boolean defaultDeleted) {
            if (isRefreshRequired(parent, propNames, descendantsLevel))
                getCache(parent).refreshSubtree(parent, propNames, descendantsLevel);
        }

        /**
         * Discards items of this type under the specified folder.
         *
         * @param folder    Folder.
         * @param descendantsLevel Levels below.
         */
        /*package*/
        void discard(Folder folder, int descendantsLevel) {
            // Plus 1 because flattening counts the folder itself as level 0.
            if (descendantsLevel != -1) {
                descendantsLevel++;
            }
            Vector folders = new Vector();
            FolderTreeEvent_Marshaler.flattenFolderTree(folder, folders, descendantsLevel);
            Folder[] folderArray = (Folder[]) folders.toArray(new Folder[0]);
            for (int i = 0; i < folderArray.length; i++) {
                folderArray[i].getCache().discard();
            }
            // After the per-folder caches, the view's items of this type are cleared by name.
            folder.getView().clearItemsForType(getName());
        }

        /**
         * Gets cache for items of this type under the specified folder.
         *
         * @param folder Folder.
         * @return Cache.
         */
        private Folder_Cache getCache(Folder folder) {
            return (Folder_Cache) folder.getView().getViewConfigCacheManager().getItemTypeCacheManager(this).getItemCache();
        }

        /**
         * Plus 1 because flattenFolderTree counts the parent as level 0. Example: 0 becomes 1,
         * giving the parent and its direct children, and the parent is included in the result.
         */
        private Vector getFolders(Folder parent, int descendantsLevel) {
            if (descendantsLevel != -1) {
                descendantsLevel++;
            }
            Vector folders = new Vector();
            FolderTreeEvent_Marshaler.flattenFolderTree(parent, folders, descendantsLevel);
            return folders;
        }

        /**
         * Creates the concrete property for the given meta data.
         *
         * @param md Property meta data
         * @return The property.
         */
        /*package*/
        protected Property getProperty(Property.MetaData md) {
            // Internal names not listed here fall through to the base type.
            String internalName = md.getInternalName();
            if (internalName.equals("Comment"))
                return new ViewMember.Type.CommentProperty(this, md);
            else if (internalName.equals("CommentID"))
                return new VersionedObject.Type.CommentIDProperty(this, md);
            else if (internalName.equals("CreateProjectID"))
                return new Folder.Type.ProjectProperty(this, md);
            else if (internalName.equals("CreatedTime"))
                return new LiveObject.Type.CreatedTimeProperty(this, md);
            else if (internalName.equals("CreatedUserID"))
                return new LiveObject.Type.CreatedByProperty(this, md);
            else if (internalName.equals("DeletedTime"))
                return new LiveObject.Type.DeletedTimeProperty(this, md);
            else if (internalName.equals("DeletedUserID"))
                return new LiveObject.Type.DeletedByProperty(this, md);
            else if (internalName.equals("Description"))
                return new LiveObject.Type.DescriptionProperty(this, md);
            else if (internalName.equals("DotNotation"))
                return new ViewMember.Type.DotNotationProperty(this, md);
            else if (internalName.equals("EndModifiedTime"))
                return new TrackedObject.Type.EndModifiedTimeProperty(this, md);
            else if (internalName.equals("ExcludeFlags"))
                return new Type.ExcludeFlagsProperty(this, md);
            else if (internalName.equals("ExcludeSpec"))
                return new Type.ExcludeSpecProperty(this, md);
            else if (internalName.equals("ID"))
                return new TypedResource.Type.IDProperty(this, md);
            else if (internalName.equals("ModifiedTime"))
                return new TrackedObject.Type.ModifiedTimeProperty(this, md);
            else if (internalName.equals("ModifiedUserID"))
                return new TrackedObject.Type.ModifiedByProperty(this, md);
            else if (internalName.equals("Name"))
                return new LiveObject.Type.NameProperty(this, md);
            else if (internalName.equals("ParentObjectID"))
                return new ViewMember.Type.ParentObjectIDProperty(this, md);
            else if (internalName.equals("ParentRevision"))
                return new ViewMember.Type.ParentBranchRevisionProperty(this, md);
            else if (internalName.equals("PathRevision"))
                return new ViewMember.Type.ParentBranchLengthProperty(this, md);
            else if (internalName.equals("RevisionFlags"))
                return new VersionedObject.Type.RevisionFlagsProperty(this, md);
            else if (internalName.equals("RevisionNumber"))
                return new VersionedObject.Type.RevisionNumberProperty(this, md);
            else if (internalName.equals("RootObjectID"))
                return new ViewMember.Type.RootObjectIDProperty(this, md);
            else if (internalName.equals("ShortComment"))
                return new VersionedObject.Type.ShortCommentProperty(this, md);
            else if (internalName.equals("ViewID"))
                return new TypedResource.Type.ViewProperty(this, md);
            else if (internalName.equals("WorkingFolder"))
                return new LiveObject.Type.WorkingFolderProperty(this, md);
            else if (internalName.equals("ExclusiveLocker"))
                return new ViewMember.Type.ExclusiveLockerProperty(this, md);
            else if (internalName.equals("NonExclusiveLockers"))
                return new ViewMember.Type.NonExclusiveLockersProperty(this, md);
            else if (internalName.equals("ConfigurationTime"))
                return new ViewMember.Type.ConfigurationTimeProperty(this, md);
            else if (internalName.equals("ItemDeletedTime"))
                return new ViewMember.Type.ItemDeletedTimeProperty(this, md);
            else if (internalName.equals("ItemDeletedUserID"))
                return new ViewMember.Type.ItemDeletedByProperty(this, md);
            else if (internalName.equals("BranchOnChange"))
                return new ViewMember.Type.IsBranchOnChangeProperty(this, md);
            else if (internalName.equals("BranchState"))
                return new TypedResource.Type.BranchStateProperty(this, md);
            else if (internalName.equals("ReadOnly"))
                return new ViewMember.Type.IsReadOnlyProperty(this, md);
            else if (internalName.equals("ShareState"))
                return new ViewMember.Type.ShareStateProperty(this, md);
            else if (internalName.equals("GlobalID"))
                return new LiveObject.Type.GlobalIDProperty(this, md);
            else if (internalName.equals("ExternalID"))
                return new ViewMember.Type.ExternalIDProperty(this, md);
            else if (internalName.equals("ExternalURL"))
                return new ViewMember.Type.ExternalURLProperty(this, md);
            return super.getProperty(md);
        }

        /**
         * Creates a new property collection.
         *
         * @param props Properties.
         * @return Property collection.
         */
        /*package*/
        protected com.cylavan.PropertyCollection newPropertyCollection(Property[] props) {
            return new PropertyCollection(this, props);
        }

        /**
         * Collection of all properties associated with folders.
         */
        public final static class PropertyCollection
                extends Item.Type.PropertyCollection {
            /**
             * Special folder property identifiers.
             */
            public final ViewMember.Type.CommentProperty COMMENT =
                    (ViewMember.Type.CommentProperty) this.find("Comment");
            public final VersionedObject.Type.CommentIDProperty COMMENT_ID =
                    (VersionedObject.Type.CommentIDProperty) this.find("CommentID");
            public final Folder.Type.ProjectProperty PROJECT =
                    (Folder.Type.ProjectProperty) this.find("CreateProjectID");
            public final LiveObject.Type.CreatedTimeProperty CREATED_TIME =
                    (LiveObject.Type.CreatedTimeProperty) this.find("CreatedTime");
            public final LiveObject.Type.CreatedByProperty CREATED_BY =
                    (LiveObject.Type.CreatedByProperty) this.find("CreatedUserID");
            public final LiveObject.Type.DeletedTimeProperty DELETED_TIME =
                    (LiveObject.Type.DeletedTimeProperty) this.find("DeletedTime");
            public final LiveObject.Type.DeletedByProperty DELETED_BY =
                    (LiveObject.Type.DeletedByProperty) this.find("DeletedUserID");
            public final LiveObject.Type.DescriptionProperty DESCRIPTION =
                    (LiveObject.Type.DescriptionProperty) this.find("Description");
            public final ViewMember.Type.DotNotationProperty DOT_NOTATION =
                    (ViewMember.Type.DotNotationProperty) this.find("DotNotation");
            public final TrackedObject.Type.EndModifiedTimeProperty END_MODIFIED_TIME =
                    (TrackedObject.Type.EndModifiedTimeProperty) this.find("EndModifiedTime");
            public final Folder.Type.ExcludeFlagsProperty EXCLUDE_FLAGS =
                    (Folder.Type.ExcludeFlagsProperty) this.find("ExcludeFlags");
            public final Folder.Type.ExcludeSpecProperty EXCLUDE_SPEC =
                    (Folder.Type.ExcludeSpecProperty) this.find("ExcludeSpec");
            public final TrackedObject.Type.FolderPathProperty FOLDER_PATH;
            public final TypedResource.Type.IDProperty ID =
                    (TypedResource.Type.IDProperty) this.find("ID");
            public final Folder.Type.WorkingFolderPathProperty WORKING_FOLDER_PATH;
            public final TrackedObject.Type.ModifiedTimeProperty MODIFIED_TIME =
                    (TrackedObject.Type.ModifiedTimeProperty) this.find("ModifiedTime");
            public final TrackedObject.Type.ModifiedByProperty MODIFIED_BY =
                    (TrackedObject.Type.ModifiedByProperty) this.find("ModifiedUserID");
            public final LiveObject.Type.NameProperty NAME =
                    (LiveObject.Type.NameProperty) this.find("Name");
            public final Item.Type.NewRevisionCommentProperty NEW_REVISION_COMMENT;
            public final ViewMember.Type.ParentObjectIDProperty PARENT_OBJECT_ID =
                    (ViewMember.Type.ParentObjectIDProperty) this.find("ParentObjectID");
            public final ViewMember.Type.ParentBranchRevisionProperty PARENT_BRANCH_REVISION =
                    (ViewMember.Type.ParentBranchRevisionProperty) this.find("ParentRevision");
            public final ViewMember.Type.ParentBranchLengthProperty PARENT_BRANCH_LENGTH =
                    (ViewMember.Type.ParentBranchLengthProperty) this.find("PathRevision");
            public final VersionedObject.Type.RevisionFlagsProperty REVISION_FLAGS =
                    (VersionedObject.Type.RevisionFlagsProperty) this.find("RevisionFlags");
            public final VersionedObject.Type.RevisionNumberProperty REVISION_NUMBER =
                    (VersionedObject.Type.RevisionNumberProperty) this.find("RevisionNumber");
            public final ViewMember.Type.RootObjectIDProperty ROOT_OBJECT_ID =
                    (ViewMember.Type.RootObjectIDProperty) this.find("RootObjectID");
            public final VersionedObject.Type.ShortCommentProperty SHORT_COMMENT =
                    (VersionedObject.Type.ShortCommentProperty) this.find("ShortComment");
            public final Folder.Type.StatusProperty STATUS;
            public final TypedResource.Type.ViewProperty VIEW =
                    (TypedResource.Type.ViewProperty) this.find("ViewID");
            public final LiveObject.Type.WorkingFolderProperty WORKING_FOLDER =
                    (LiveObject.Type.WorkingFolderProperty) this.find("WorkingFolder");
            public final ViewMember.Type.ConfigurationTimeProperty CONFIGURATION_TIME;
            public final ViewMember.Type.IsReadOnlyProperty IS_READ_ONLY;
            public final ViewMember.Type.ExclusiveLockerProperty EXCLUSIVE_LOCKER =
                    (ViewMember.Type.ExclusiveLockerProperty) this.find("ExclusiveLocker");
            public final ViewMember.Type.NonExclusiveLockersProperty NON_EXCLUSIVE_LOCKERS =
                    (ViewMember.Type.NonExclusiveLockersProperty) this.find("NonExclusiveLockers");
            public final ViewMember.Type.IsBranchOnChangeProperty IS_BRANCH_ON_CHANGE;
            public final TypedResource.Type.BranchStateProperty BRANCH_STATE;
            public final ViewMember.Type.ShareStateProperty SHARE_STATE;
            public final ViewMember.Type.ItemDeletedTimeProperty ITEM_DELETED_TIME;
            public final ViewMember.Type.ItemDeletedByProperty ITEM_DELETED_BY;
            public final LiveObject.Type.GlobalIDProperty GLOBAL_ID;
            public final ViewMember.Type.ExternalIDProperty EXTERNAL_ID;
            public final ViewMember.Type.ExternalURLProperty EXTERNAL_URL;

            /**
             * Constructor.
             *
             * @param type  Owning type.
             * @param props Properties.
             */
            /*package*/
            protected PropertyCollection(Folder.Type type, Property[] props) {
                // The field initializers above run after super(), so find() sees these properties.
                super(type, props);
                CONFIGURATION_TIME = (ViewMember.Type.ConfigurationTimeProperty)
                        this.find("ConfigurationTime");
                ITEM_DELETED_TIME = (ViewMember.Type.ItemDeletedTimeProperty)
                        this.find("ItemDeletedTime");
                ITEM_DELETED_BY = (ViewMember.Type.ItemDeletedByProperty)
                        this.find("ItemDeletedUserID");
                IS_BRANCH_ON_CHANGE = (ViewMember.Type.IsBranchOnChangeProperty)
                        this.find("BranchOnChange");
                BRANCH_STATE = (TypedResource.Type.BranchStateProperty)
                        this.find("BranchState");
                IS_READ_ONLY = (ViewMember.Type.IsReadOnlyProperty)
                        this.find("ReadOnly");
                SHARE_STATE = (ViewMember.Type.ShareStateProperty)
                        this.find("ShareState");
                GLOBAL_ID = (LiveObject.Type.GlobalIDProperty)
                        this.find("GlobalID");
                EXTERNAL_ID = (ViewMember.Type.ExternalIDProperty)
                        this.find("ExternalID");
                EXTERNAL_URL = (ViewMember.Type.ExternalURLProperty)
                        this.find("ExternalURL");

                // Client-side properties are added while the collection is writable. The finally
                // block locks it again even if construction throws.
                this.setReadOnly(false);
                try {
                    this.NEW_REVISION_COMMENT =
                            new Item.Type.NewRevisionCommentProperty(type);
                    this.add(this.NEW_REVISION_COMMENT, false);

                    this.WORKING_FOLDER_PATH =
                            new Folder.Type.WorkingFolderPathProperty(type);
                    this.add(this.WORKING_FOLDER_PATH, false);

                    EnumeratedValue[] status = new EnumeratedValue[]{
                            new EnumeratedValue(Status.CURRENT.getID(), NameUtils.getTranslations("FILE_STATUS_CURRENT")),
                            new EnumeratedValue(Status.NEW.getID(), NameUtils.getTranslations("FILE_STATUS_NOT_IN_VIEW")),
                            new EnumeratedValue(Status.MISSING.getID(), NameUtils.getTranslations("FILE_STATUS_MISSING"))
                    };
                    // Status uses ID 3145730, one above the local path property's 3 * 1024 * 1024
                    // + 1 = 3145729.
                    this.STATUS = new Folder.Type.StatusProperty(type, 3145730, status);
                    this.STATUS.setMethod(StatusProperty.STATUS_Method);
                    this.STATUS.setDependentProperties(
                            new Property[]{
                                    type.getProperties().find("WorkingFolder")});
                    this.add(this.STATUS, false);


                    this.FOLDER_PATH =
                            new TrackedObject.Type.FolderPathProperty(type);
                    this.add(this.FOLDER_PATH, false);
                } finally {
                    this.setReadOnly(true);
                }
            }
        }

        /**
         * Returns a writeable property that can be used to rename this object.
         *
         * @return The assignable property, or null if none exists.
         */
        public Property getAssignableProperty() {
            // Folders expose no assignable property for renaming.
            return null;
        }
    }

    /**
     * See parent class.
     *
     * @return Item properties.
     */
    public Type.PropertyCollection getProperties() {
        return (Type.PropertyCollection) this.getType().getProperties();
    }

    /**
     * Must run before any setter in the constructors, because setValue and setCachedValue use
     * m_unsavedNewProperties.
     */
    private void initialize() {
        m_subFolders = new Folder[0];
        m_parentFolderCached = false;
        m_userVisible = true;
        m_unsavedNewProperties = new Hashtable();

        this.resetTimestamps();

        m_itemCollections = new Hashtable();

        m_NIVfiles = new Hashtable();    // File Cache
    }

    /**
     * Add newFile to this folders file cache if it hasn't already been assigned
     * to the folder.
     */
    void addNewFile(File newFile) {
        // Only new files are cached, keyed by name, so a later file with the same name replaces
        // the earlier one. addItem removes the entry when a file of that name is added.
        if (newFile.isNew())
            m_NIVfiles.put(newFile.getName(), newFile);
    }

    /**
     * Create array of File objects from the Folders temporary cache
     *
     * @return an array of the cached Files.
     */
    private File[] getNIVFileCache() {
        Object[] NIVFolderKeys = m_NIVfiles.keySet().toArray();
        Vector NIVFiles = new Vector();
        for (int cnt = 0; cnt < NIVFolderKeys.length; cnt++)
            NIVFiles.add(m_NIVfiles.get(NIVFolderKeys[cnt]));
        return (File[]) NIVFiles.toArray(new File[NIVFiles.size()]);
    }

    /**
     * Constructor.
     *
     * @param server Server to which the folder belongs.
     */
    public Folder(Server server) {
        super(com.cylavan.Type.MetaData.getCanonicalName(Type.NAME), server, null);
        this.initialize();
    }

    /**
     * Constructor.
     *
     * @param parentFolder Parent folder for the new Folder.
     */
    public Folder(Folder parentFolder) {
        this(parentFolder, EMPTY, EMPTY);
    }

    /**
     * Creates a new folder as a child of an existing folder, with a specified name and working
     * folder. To commit the new item to the cache, use update().
     *
     * @param parentFolder   The parent folder for the new folder.
     * @param name           The name of the new folder.
     * @param work_folder_path The working folder of the folder.
     */
    public Folder(Folder parentFolder, String name, String work_folder_path) {
        // The new folder registers with its parent at once and shows as a subfolder before
        // update() commits it.
        super(com.cylavan.Type.MetaData.getCanonicalName(Type.NAME), parentFolder);
        this.initialize();
        this.setName(name);
        this.setDefaultPathFragment(work_folder_path);
        parentFolder.addSubFolder(this);
    }

    /**
     * Constructor.
     *
     * @param server    Server to which the item belongs.
     * @param container Parent container.
     */
    Folder(Server server, View container) {
        super(com.cylavan.Type.MetaData.getCanonicalName(Type.NAME), server, container);
        this.initialize();
    }

    /**
     * Backs the computed properties: "getPath" for the local path property and the status method
     * for Status.
     */
    protected Object invoke(String methodName)
            throws IOException {
        // Folder
        if ("getPath".equals(methodName)) {
            return this.getPath();
        } else if (Type.StatusProperty.STATUS_Method.equals(methodName)) {
            return this.getStatus();
        }

        return super.invoke(methodName);
    }

    //--------------------------------------------------------------------------------------------
    // Cloning
    //--------------------------------------------------------------------------------------------
    /**
     * Create a new independent copy of this item. Method can be overriden by children for proper
     * copy construction.
     *
     * @return A duplicate instance.
     */
    public ViewMember copy() {
        Folder f = (Folder) super.copy();

        // If the copy's subfolder count differs, the copy takes this folder's subfolders, with
        // duplicates removed.
        if (f.getSubFolderCount() != this.getSubFolderCount()) {
            Hashtable dedupe = new Hashtable();
            Folder[] members = this.getSubFolders();
            for (int i = 0; i < members.length; i++)
                dedupe.put(members[i], members[i]);
            f.m_subFolders =
                    (Folder[]) dedupe.keySet().toArray(new Folder[0]);
        }

        return f;
    }

    private synchronized void resetTimestamps() {
        m_timestampIDs = 0;
        m_timestampProperties = 0;
    }

    private synchronized void setTimestampIDs(long value) {
        // Timestamps only move forward. Example: a stored 500 stays 500 when 300 is set. Only
        // resetTimestamps lowers them.
        if (value > m_timestampIDs) {
            m_timestampIDs = value;
        }
    }

    private synchronized void setTimestampProperties(long value) {
        if (value > m_timestampProperties) {
            m_timestampProperties = value;
        }
    }

    private synchronized long getTimestampIDs() {
        return m_timestampIDs;
    }

    private synchronized long getTimestampProperties() {
        return m_timestampProperties;
    }

    public Object setValue(Property property, Object object)
            throws NoSuchPropertyException, ClassCastException {
        if (property == null) {
            throw new IllegalArgumentException();
        }
        String propToSet = property.getName();
        /*
        * let's hide the default management of unsaved properties,
        * and deal with it manually for our special cases
        */
        if (isNew() && !isSetOnCreate(propToSet)) {
            Object value = property.toValue(object);
            this.setUnsavedValue(propToSet, value);
        }

        return super.setValue(property, object);
    }

    /**
     * Hashtable rejects null values, so an explicit null is stored as this sentinel and turned
     * back into null by getUnsavedValue.
     */
    private static final Object NULL_VALUE = new Object();

    private void setUnsavedValue(String propertyName, Object value) {
        if (value == null) {
            value = NULL_VALUE;
        }
        if ("Name".equals(propertyName)) {
            getView().getViewMembers(this.getType()).find((String) value);
        }
        m_unsavedNewProperties.put(propertyName, value);
    }

    private Object getUnsavedValue(String propertyName) {
        Object value = m_unsavedNewProperties.get(propertyName);
        if (value == NULL_VALUE) {
            value = null;
        }
        return value;
    }

    Object setByPropertyID(int id, Object value)
            throws NoSuchPropertyException, ClassCastException {
        Property property = this.getType().getProperties().find(id);
        if (property == null) {
            new ProtocolException.CommandExceptionEx().thrwNSPE(this.getType().getName(), id);
        }
        return this.setValue(property, value);
    }

    Object setCachedValue(String propertyKey, Object value) {
        if (isNew() && !isSetOnCreate(propertyKey)) {
            setUnsavedValue(propertyKey, value);
        }
        return super.setCachedValue(propertyKey, value);
    }

    /**
     * Find a child by name.
     *
     * @param name Folder name.
     * @return Folder, or <tt>null</tt> if not found.
     */
    public Folder findSubFolder(String name) {
        // Loads this folder's direct subfolders first. The name match is exact and case-sensitive.
        this.populate((Folder.Type) this.getType(), 0);

        Folder[] subFolders = this.getSubFolders();
        for (int i = 0; i < subFolders.length; i++) {
            if (subFolders[i].getName().equals(name)) {
                return (subFolders[i]);
            }
        }
        return (null);
    }

    /**
     * Gets a collection of all child folders of this folder.
     *
     * @return Array of folders.
     */
    public Folder[] getSubFolders() {
        // Returns the internal array, not a copy, so callers must not modify it.
        this.verifyNotDisembodied();
        return (m_subFolders != null ? m_subFolders : new Folder[0]);
    }

    int getSubFolderCount() {
        this.verifyNotDisembodied();
        return (m_subFolders == null ? 0 : m_subFolders.length);
    }

    /**
     * Full description of the folder's contents
     *
     * @return Description
     */
    public String getDescription() {
        return ((String) this.getCachedValue("Description"));
    }

    /**
     * Set the description for the folder.
     *
     * @param desc Description
     */
    public void setDescription(String desc) {
        this.setCachedValue("Description", desc);
    }

    /**
     * Get the effective path fragment describing the relative path from the parent folder's
     * location to this folder's location.
     *
     * @return Path fragment.
     */
    public String getDefaultPathFragment() {
        // Returns null while disconnected.
        if (!this.getServer().isConnected()) {
            return (null);
        }

        String path = this.getOriginalPathFragment();
        // The original fragment is used only for the root folder. For any other folder, or when no
        // original fragment is set, the cached WorkingFolder value is used. The getParentFolder()
        // call can go to the server.
        if (this.getParentFolder() != null || path == null) {
            path = (String) this.getCachedValue("WorkingFolder");
        }

        if (path == null) {
            return null;
        }

        int pathLength = path.length();
        String DELIMITER = this.getServer().getClientContext().getFilePathDelimiter();
        // One trailing delimiter is stripped unless the path is that delimiter alone. Example:
        // "src\" becomes "src", while "\" stays.
        if (pathLength > 1 &&
                path.substring(pathLength - 1, pathLength).equals(DELIMITER)) {
            path = path.substring(0, pathLength - 1);
        }
        return (path);
    }

    /**
     * Set the default path fragment describing the relative path from the parent folder's
     * location to this folder's location.
     *
     * @param path Folder name.
     */
    public void setDefaultPathFragment(String path) {
        this.setOriginalPathFragment(path);
        this.setCachedValue("WorkingFolder", path);

        // The view's WorkingFolder property follows the root folder's path fragment.
        View view = this.getView();
        if (view != null && view.getRootFolderObject() == this) {
            view.setValue(view.getProperties().WORKING_FOLDER, path);
        }
    }

    private String m_alternatePathFragment;

    private String m_originalPathFragment;

    /**
     * Gets the path fragment to use to calculate the file path of the folder.  Virtual folders can
     * associate an alternate path fragment with the folder to prevent the folder's working folder
     * from factoring into the calculated path.  This method returns the alternate folder
     *
     * @return The alternate path, or null
     */
    public String getAlternatePathFragment() {
        return m_alternatePathFragment;
    }

    /**
     * Sets the path fragment to use to calculate the file path of the folder.  Virtual folders can
     * associate an alternate path fragment with the folder to prevent the folder's working folder
     * from factoring into the calculated path.  This method sets that folder.
     *
     * @param fragment the alternate path fragment to use when calculating the file system path for
     *                 the folder.  Setting this to null allows the folder to revert to using the
     *                 of the working folder for the file system path.
     */
    public void setAlternatePathFragment(String fragment) {
        m_alternatePathFragment = fragment;
        resetFileProperties(0);
    }

    /**
     * Gets the resolved local file system path fragment for the folder: the alternate path
     * fragment if one is set, otherwise the default path fragment.
     *
     * @return the fragment for the folder.
     */
    public String getPathFragment() {
        return getAlternatePathFragment() != null ? getAlternatePathFragment() : getDefaultPathFragment();
    }

    /**
     * Sets the original path fragment of the folder.
     *
     * @param originalPathFragment The path fragment local file system path
     */
    void setOriginalPathFragment(String originalPathFragment) {
        m_originalPathFragment = originalPathFragment;
    }

    private String getOriginalPathFragment() {
        return m_originalPathFragment;
    }

    /**
     * Returns the status of the folder.  Status is CURRENT if the folder
     * exists on the hard drive, otherwise it is MISSING.  If the folder has never been added
     * to the view, then it has status NEW.
     *
     * @return the status
     */
    public Status getStatus() {
        if (this.isNew())
            return Status.NEW;

        String path = this.getPath();
        java.io.File folder = new java.io.File(path);
        if (folder.exists() && folder.isDirectory())
            return Status.CURRENT;

        return Status.MISSING;
    }

    /**
     * Gets the path to the folder in the local file system.
     *
     * @return Local folder path.
     * @see FileUtils#fullyResolvedPath(String, String)
     */
    public String getPath() {
        String DELIMITER = this.getProject().getServer().getClientContext().getFilePathDelimiter();
        return this.getPath(DELIMITER);
    }


    /**
     * Walks from this folder to the root, prepending fragments. Example: view path "C:\work",
     * folders src and main, delimiter "\" gives "C:\work\src\main".
     */
    private String getPath(String DELIMITER) {
        this.verifyNotDisembodied();

        StringBuffer buf = new StringBuffer(256);

        for (Folder f = this; f != null; f = f.getParentFolder()) {
            // At the root the view's path wins over the root folder's own fragment.
            if (f.getParentFolder() == null) {
                if (f.getView() != null && f.getView().getPath() != null) {
                    buf.insert(0, f.getView().getPath());
                } else {
                    String fragment = f.getPathFragment();
                    if (fragment != null) {
                        buf.insert(0, fragment);
                    }
                }
            } else {
                String fragment = f.getPathFragment();
                // Folders with a null or empty fragment add nothing, not even a delimiter.
                if (fragment != null && fragment.length() > 0) {
                    buf.insert(0, fragment);

                    // If the fragment is an absolute path, we don't
                    // need to go any further up the folder hierarchy.
                    if (FileUtils.isAbsolute(fragment))
                        break;

                    // The delimiter goes in front only after the absolute-path check, so an
                    // absolute fragment is never preceded by one.
                    buf.insert(0, DELIMITER);
                }
            }
        }

        return FileUtils.fullyResolvedPath(buf.toString(), DELIMITER);
    }

    /**
     * Get the exclude flags for the folder.
     *
     * @return Exclude flags.
     */
    public ExcludeFlags getExcludeFlags() {
        EnumeratedValue[] rawFlags = this.getEnumeratedValues(this.getType().getProperties().find("ExcludeFlags"));
        return (rawFlags.length == 0 ? ExcludeFlags.NONE : ExcludeFlags.fromValue(rawFlags[0]));
    }

    /**
     * Set the exclude flags for the folder.
     *
     * @param flags Exclude flags.
     */
    public void setExcludeFlags(ExcludeFlags flags) {
        this.setValue(this.getType().getProperties().find("ExcludeFlags"), flags);
    }

    /**
     * Get exclusion list for the folder.
     *
     * @return Exclusion list.
     */
    public String getExcludeList() {
        return ((String) this.getCachedValue("ExcludeSpec"));
    }

    /**
     * Set exclusion list for the folder.
     *
     * @param list Exclusion list.
     */
    public void setExcludeList(String list) {
        this.setCachedValue("ExcludeSpec", list);
    }

    /**
     * Gets the local file system path for a file, which might represent either a path to an
     * existing file in the local file system or a potential path to a not in view file.
     *
     * @param name Name of a file contained in the folder.
     * @return Local path.
     */
    public String getFilePath(String name) {
        String DELIMITER = this.getProject().getServer().getClientContext().getFilePathDelimiter();
        String path = this.getPath();
        return ((path.endsWith(DELIMITER)) ? path + name : path + DELIMITER + name);
    }

    public String getFolderHierarchy() {
        this.verifyNotDisembodied();

        StringBuffer buf = new StringBuffer();

        String DELIMITER = this.getProject().getServer().getClientContext().getFilePathDelimiter();
        for (Folder f = this; f != null; f = f.getParentFolder()) {
            buf.insert(0, DELIMITER);
            buf.insert(0, f.getName());
        }

        return buf.toString();
    }

    public String getQualifiedName() {
        this.verifyNotDisembodied();
        StringBuffer buf = new StringBuffer();

        String DELIMITER = "\\";
        for (Folder f = this; f != null; f = f.getParentFolder()) {
            if (buf.length() > 0) {
                buf.insert(0, DELIMITER);
            }
            buf.insert(0, f.getName());
        }

        return buf.toString();
    }

    /**
     * Determines whether the specified file name is excluded by the folder.
     *
     * @param name Name of a file contained in the folder.
     * @return <b>true</b> if the file is excluded, <b>false</b> if not.
     * @see FileUtils#matchPatternList(String, String, boolean)
     */
    public boolean isExcluded(String name) {
        String list = this.getEffectiveExcludeList();
        java.io.File file = new java.io.File(name);
        name = file.getName();
        return (FileUtils.matchPatternList(name, list, this.getServer().getClientContext().getCaseSensitiveFileNames()));
    }

    /**
     * Gets the effective exclusion list for the folder.
     *
     * @return Exclusion list.
     */
    public String getEffectiveExcludeList() {
        // Flag 0 gives "", flag 1 gives this folder's own list, and flag 2 gives this folder's
        // list in front of the parent's effective list. Any other flag goes to
        // Assert.internalError.
        this.verifyNotDisembodied();

        String list = "";
        switch (this.getExcludeFlags().getID()) {
            case 0:
                break;
            case 1:
                list = this.getExcludeList();
                break;
            case 2:
                if (this.getParentFolder() != null) {
                    String parentList = this.getParentFolder().getEffectiveExcludeList();
                    String thisList = this.getExcludeList();
                    String separator = list;
                    // The ";" goes in only when both parts are non-empty. Example: "*.tmp" and
                    // parent "*.bak" give "*.tmp;*.bak". "" and "*.bak" give "*.bak".
                    if (parentList.length() == 0 || thisList.length() == 0) {
                        separator = "";
                    } else {
                        separator = ";";
                    }

                    list = thisList + separator + parentList;
                } else {    // For the top-level folder, effective = local.
                    list = this.getExcludeList();
                }
                break;
            default:
                Assert.internalError("Folder.getEffectiveExcludeList(), getExcludeFlags()=" + this.getExcludeFlags());
        }
        return list;
    }

    /**
     * Get the name of the folder.
     *
     * @return Folder name.
     */
    public String getName() {
        return ((String) this.getCachedValue("Name"));
    }

    /**
     * Set the name of the folder.
     *
     * @param name Folder name.
     */
    public void setName(String name) {
        this.setCachedValue("Name", name);
    }

    /**
     * Get the folder's parent.
     *
     * @return Parent folder.
     */
    public Folder getParentFolder() {
        verifyNotDisembodied();
        // A new folder never asks the server. Otherwise the parent chain is fetched once and
        // cached through setParentFolder.
        if (!isNew() && !m_parentFolderCached) {
            final CmdGetParentFolders command = new CmdGetParentFolders(this);
            command.execute(getServer().useConnection(), getServer().getSession().getID(),
                    getServer().getViewSession(getView()).getID(),
                    getServer().getComponentID(ServerComponentInfo.PROJECT));
            setParentFolder(command.getFolder());
        }
        return getParentFolderWithoutRetrieval();
    }

    /**
     * Implementation of lazy getParentFolder.
     *
     * @see Folder#getParentFolder
     */
    static final class CmdGetParentFolders extends CommandMacro {
        private ViewMember m_item;
        private Folder m_parentFolder;

        /**
         * Constructor.
         *
         * @param item Object for which we are getting parents
         */
        public CmdGetParentFolders(ViewMember item) {
            super();
            m_item = item;
        }

        public Folder getFolder() {
            return m_parentFolder;
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command oCmd) throws java.io.IOException {
            oCmd.writeInt(m_item.getCommandVMID());
        }

        /**
         * Reads a count, then that many folder IDs, nearest ancestor first. Filling itemIDs from
         * the back puts the root at index 0. Example: wire 7, 5, 1 gives itemIDs [1, 5, 7].
         */
        public void pop(Command oCmd) throws java.io.IOException {
            int itemCount = oCmd.readInt();
            // Folders are listed leaf to root, so work from back of array
            Folder subfolder = null;
            int[] itemIDs = new int[itemCount];
            for (int i = itemCount - 1; i >= 0; i--)
                itemIDs[i] = oCmd.readInt();
            // Builds a new detached chain from the root down, so each new Folder gets the previous
            // one as parent. For [1, 5, 7] the result is 7 -> 5 -> 1. A count of 0 leaves the
            // parent null.
            for (int j = 0; j < itemCount; j++) {
                Folder folder = new Folder(m_item.getServer(), m_item.getView());
                folder.setVMID(itemIDs[j]);
                folder.setParentFolder(subfolder);
                subfolder = folder;
            }
            m_parentFolder = subfolder;
        }

        private final static CommandRoute m_route =
                new CommandRoute(Integer.MIN_VALUE,
                        0,
                        10100,
                        "PROJ_CMD_GET_FOLDER_PATH");


        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Returns <code>true</code> if the folder has a parent.
     *
     * @return <code>true</code> if the folder has a parent.
     */
    public boolean getHasParentFolder() {
        verifyNotDisembodied();
        return (getParentFolder() != null);
    }

    protected void setParentFolder(Folder folder) {
        super.setParentFolder(folder);
        // Marks the parent as known even when it is null, so a root folder does not query the
        // server again.
        m_parentFolderCached = true;
    }

    protected void setChildren(Folder[] children) {
        // A null array goes to Assert.internalError. Each child is reparented to this folder, and
        // duplicates collapse.
        if (children == null) {
            Assert.internalError("Folder.setChildren(), folders=null");
        }
        Hashtable dedupe = new Hashtable();
        for (int i = 0; i < children.length; i++) {
            children[i].setParentFolder(this);
            dedupe.put(children[i], children[i]);
        }
        m_subFolders = (Folder[]) dedupe.keySet().toArray(new Folder[0]);
    }

    public String getFileEOL() {
        this.verifyNotDisembodied();
        // An EOL or case-sensitivity override is inherited from the nearest ancestor that has one,
        // falling back to the platform value.
        if (m_eol != null)
            return m_eol;
        Folder parent = this.getParentFolder();
        if (parent != null)
            return (parent.getFileEOL());
        return (Platform.getEOL());
    }

    void setFileEOL(String value) {
        m_eol = value;
    }


    public boolean getCaseSensitiveFileNames() {
        this.verifyNotDisembodied();
        if (m_caseSensitive != null)
            return m_caseSensitive.booleanValue();
        Folder parent = this.getParentFolder();
        if (parent != null)
            return (parent.getCaseSensitiveFileNames());
        return (Platform.getCaseSensitiveFileNames());
    }

    void setCaseSensitiveFileNames(Boolean value) {
        m_caseSensitive = value;
    }

    /**
     * Gets a folder tree starting from this folder.
     *
     * @param context The context to use, usually <i>SERVER</i>.
     * @param descendantsLevel The depth past this folder to traverse using the options specified
     * @return The folder tree.
     */
    public Folder getFolderTree(Filter.Context context, int descendantsLevel)
            throws java.io.IOException {
        Filter.verifyContext((context == null) ? -1 : context.getID());

        Hashtable notInViewItems = null;
        // refreshFolders may reset the view's alternate path, so it is saved and restored.
        String save = getView().getAlternatePath();
        getView().refreshFolders();
        getView().setAlternatePath(save);
        // For contexts other than SERVER, the paths of every committed folder in the view are
        // collected, so the not-in-view scan skips directories already in view.
        if (context != Filter.Context.SERVER) {
            Vector folders = new Vector();
            Folder firstFolder = getView().getRootFolder();
            if ((getView().getRootFolder()) != null) {
                getView().findFolder(-1);
                FolderTreeEvent_Marshaler.flattenFolderTree(firstFolder, folders, -1);
            }

            Folder[] folderArray = (Folder[]) folders.toArray(new Folder[0]);
            int folderCount = folderArray.length;
            notInViewItems = new Hashtable(folderCount);
            for (int cnt = 0; cnt < folderCount; cnt++) {
                Folder tempFolder = folderArray[cnt];
                if (!tempFolder.isNew())
                    notInViewItems.put(tempFolder.getPath(), tempFolder);
            }
        }
        return getFolderTreeImpl(context.getID(), descendantsLevel, notInViewItems);
    }

    /**
     * Does a client-side copy of a folder tree in memory, and optionally returns only NIV or
     * in-view items.  If including the NIV items, go through each folder and, for each NIV
     * folder found, add a new Folder to the tree.
     *
     * @param context The Context of what type of items to consider including in the folder
     *               tree.  Only useful values are IN_VIEW, NOT_IN_VIEW, and BOTH.
     * @param depth Whether or not to recurse into the subfolders of the folder.  0 means only this
     *              folder; 1 means this folder and its subfolders; add 1 to include each recursive
     *              level of items; -1 means all descendants.
     * @param items Hashtable to fill with NIV items.
     * @return a copy of the folder tree, restricted to include only folders within the
     *         constraints of the parameters.
     */
    private Folder getFolderTreeImpl(int context,
                                     int depth,
                                     Hashtable items)
            throws java.io.IOException {
        // Bit 1 gives a copy without populating. Subfolders are rebuilt below.
        Folder rawFolder =
                (Folder) copyItem(1);

        if (depth == 0) {
            rawFolder.setChildren(new Folder[0]);
            return rawFolder;
        }
        // Not-in-view folders and their own descendants are added by the disk scan. They are not
        // recursed into here.
        if (context != Filter.Context.SERVER.getID()) {
            rawFolder.addNotInViewFolders(items);
        }
        // Children come from the view's instance of this folder when there is one, which reflects
        // the latest refresh.
        Folder viewFolder =
                this.getView().findFolder(this.getItemID());
        Folder[] folders;
        if (viewFolder == null) {
            folders = this.getSubFolders();
        } else {
            folders = viewFolder.getSubFolders();
        }
        int subdepth = (depth == -1) ? depth : depth - 1;
        for (int i = 0; i < folders.length; i++) {
            // Uncommitted in-view folders are not copied.
            if (!folders[i].isNew()) {
                Folder subFolder =
                        folders[i].getFolderTreeImpl(context, subdepth, items);
                subFolder.setParentFolder(rawFolder);
                rawFolder.addSubFolder(subFolder);
            }
        }

        Folder[] fset = rawFolder.getSubFolders();
        Hashtable dedupe = new Hashtable();
        // Context 1 keeps committed folders, 2 keeps only new ones (including the not-in-view ones
        // added above), and 3 keeps all. Any other ID leaves the copy with no subfolders.
        switch (context) {
            case 1: {
                for (int i = 0; i < fset.length; i++)
                    if (!fset[i].isNew())
                        dedupe.put(fset[i], fset[i]);
            }
            break;
            case 2: {
                for (int i = 0; i < fset.length; i++)
                    if (fset[i].isNew())
                        dedupe.put(fset[i], fset[i]);
            }
            break;
            case 3: {
                for (int i = 0; i < fset.length; i++)
                    dedupe.put(fset[i], fset[i]);
            }
        }
        rawFolder.m_subFolders =
                (Folder[]) dedupe.keySet().toArray(new Folder[0]);
        return rawFolder;
    }

    /**
     * Updates this folder and, to the given depth, its sub folders.
     *
     * @param depth 0 means this folder only, -1 means all descendants
     */
    public void updateFolderTree(int depth) {
        this.update();
        if (depth != 0) {
            Folder[] folders = this.getSubFolders();
            int subdepth = (depth == -1) ? depth : depth - 1;

            for (int i = 0; i < folders.length; i++)
                folders[i].updateFolderTree(subdepth);
        }
    }

    /**
     * Hunts down the local folder tree for all folders not known by the cache and adds them to the
     * tree as NOT_IN_VIEW Folders.
     *
     * @param items Hashtable to fill with NOT_IN_VIEW folders, keyed by canonical path
     */
    private void addNotInViewFolders(Hashtable items)
            throws java.io.IOException {
        Vector folders = new Vector();
        String viewPathName = null;
        // A new folder has no server path, so its own fragment is used as the directory to scan.
        if (isNew())
            viewPathName = this.getDefaultPathFragment();
        else
            viewPathName = this.getPath();

        if (viewPathName != null) {
            java.io.File folder = new java.io.File(viewPathName);
            if (folder.exists() && folder.isDirectory()) {
                collectNivFolders(folder, folders, items);
            }
        }
    }

    /**
     * Create a new not-in-view Folder with the given name.
     *
     * @param nivFileName File name
     * @return the newly created Folder
     */
    private Folder createNotInViewFolder(String nivFileName) {
        // The caller sets the parent. The file name is used as both the name and the path
        // fragment.
        Folder nivFolder = new Folder(this.getServer());
        nivFolder.setName(nivFileName);
        nivFolder.setDefaultPathFragment(nivFileName);
        nivFolder.setView(this.getView());
        return nivFolder;
    }

    /**
     * Collects all sub folders within a given folder and creates NOT_IN_VIEW folders for the
     * ones not yet known. Does this recursively.
     *
     * @param currentFolder the path to the folder whose immediate sub-folders are examined for
     *                      NOT_IN_VIEW items.
     * @param folders       passed on to the recursive calls.
     * @param items         the hashtable to fill with NOT_IN_VIEW Folders (recursive).
     */
    private void collectNivFolders(java.io.File currentFolder, Vector folders, Hashtable items)
            throws java.io.IOException {
        Hashtable dedupe = new Hashtable();
        // Starts from the current subfolders so existing children stay.
        for (int cnt = 0; cnt < m_subFolders.length; cnt++) {
            dedupe.put(m_subFolders[cnt], m_subFolders[cnt]);
        }

        // list() returns null when the path is not a readable directory. In that case nothing is
        // added, but existing children are still kept.
        String[] fileList = currentFolder.list();
        String fileName = null;
        if (fileList != null) {
            java.io.File tmpFile = null;
            String fileCanonicalPath = null;
            Folder nivFolder = null;
            for (int cnt = 0; cnt < fileList.length; cnt++) {
                fileName = fileList[cnt];
                tmpFile = new java.io.File(currentFolder, fileName);
                if (tmpFile.isDirectory()) {
                    fileCanonicalPath = tmpFile.getCanonicalPath();
                    if (!containsKey(items, fileCanonicalPath)) {
                        nivFolder = createNotInViewFolder(fileName);
                        dedupe.put(nivFolder, nivFolder);
                        nivFolder.setParentFolder(this);
                        // The canonical path is recorded before recursing. A directory reached
                        // again under the same canonical path, as through a link, is then not
                        // visited twice.
                        items.put(fileCanonicalPath, nivFolder);

                        // recursive call to populate nivFolder
                        nivFolder.collectNivFolders(tmpFile, folders, items);
                    }
                }
            }
        }

        m_subFolders =
                (Folder[]) dedupe.keySet().toArray(new Folder[0]);
    }

    /**
     * Determines if the key already exists in the hashtable, ignoring case unless the platform
     * has case-sensitive file names.
     *
     * @param items Table to search
     * @param key   Key to find
     * @return true if the key is found.
     */
    private boolean containsKey(Hashtable items, String key) {
        // On case-insensitive platforms a missed exact lookup falls back to a linear scan over all
        // keys.
        if (Platform.getCaseSensitiveFileNames()) {
            return items.containsKey(key);
        }

        if (items.containsKey(key)) {
            return true;
        } else {
            String[] itemKeys = (String[])
                    items.keySet().toArray(new String[items.size()]);

            for (int cnt = 0; cnt < itemKeys.length; cnt++)
                if (key.equalsIgnoreCase(itemKeys[cnt]))
                    return true;

            return false;
        }
    }

    /**
     * Retrieves the NOT_IN_VIEW files directly contained in this folder's local directory.
     *
     * @return New File objects for the not-in-view files.
     */
    public File[] getNotInViewFiles()
            throws java.io.IOException {
        // When new files have been cached through addNewFile, only those are returned, and the
        // disk is not scanned.
        if (m_NIVfiles.size() > 0) {
            // File cache exists
            // Retrieve cache and return its contents
            return getNIVFileCache();
        } else {
            Vector files = new Vector();
            java.io.File folder = new java.io.File(this.getPath());
            if (folder.isDirectory()) {
                Hashtable items = new Hashtable();
                collectCanonicalFileNames(folder, items);
                collectNivFiles(folder, items, files);
            }

            return (File[]) files.toArray(new File[files.size()]);
        }
    }

    /**
     * Collects the names of in-view files whose working file is available, lowercased on
     * case-insensitive platforms. A new folder contributes none.
     */
    private void collectCanonicalFileNames(java.io.File currentFolder, Hashtable items)
            throws java.io.IOException {
        if (this.isNew())
            return;

        File[] folderFiles = (File[])
                this.getItems(this.getServer().getTypes().FILE).toArray(new File[0]);
        Property FILE_NAME_DESC =
                this.getType().getProperties().find("Name");
        // The Name property is fetched for all files in one batch before the loop reads it.
        new ViewMemberCollection(folderFiles, false, true).getCache().populate(
                new com.cylavan.PropertyCollection(new Property[]{FILE_NAME_DESC}));
        String fileName = null;
        for (int cnt = 0; cnt < folderFiles.length; cnt++) {
            fileName =
            folderFiles[cnt].getStringValue(FILE_NAME_DESC);
            if (folderFiles[cnt].isWorkingFileAvailable()) {
                String key = fileName;
                if (!Platform.getCaseSensitiveFileNames())
                    key = key.toLowerCase();
                items.put(key, key);
            }
        }
    }

    private void collectNivFiles(java.io.File currentFolder, Hashtable items, Vector nivFiles)
            throws java.io.IOException {
        String fileName = null;
        String[] fileList = currentFolder.list();
        java.io.File tmpFile = null;
        Vector collectionFile = new Vector();
        if (fileList != null) {
            for (int cnt = 0; cnt < fileList.length; cnt++) {
                fileName = fileList[cnt];
                tmpFile = new java.io.File(currentFolder, fileName);
                String key = fileName;
                if (!Platform.getCaseSensitiveFileNames())
                    key = key.toLowerCase();
                // A name is not in view when it is not excluded, not a known file and not a
                // directory.
                if (!this.isExcluded(key) && !items.containsKey(key) && !tmpFile.isDirectory()) {
                    // File does not exist on server and is not a directory
                    collectionFile.addElement(fileList[cnt]);
                }
            }
        }

        Object[] fileNames = collectionFile.toArray();
        for (int m = 0; m < fileNames.length; m++) {
            fileName = (String) fileNames[m];
            File newFile = new File(this);
            newFile.setName(fileName);
            nivFiles.addElement(newFile);
        }
    }

    /**
     * Retrieves the history of the folder. Each returned revision gets this folder's original
     * path fragment.
     *
     * @return Folder history.
     */
    public ViewMemberCollection getHistory() {
        ViewMemberCollection history = super.getHistory();
        if (history != null) {
            String originalPathFragment = this.getOriginalPathFragment();
            for (int i = 0; i < history.size(); i++) {
                Folder revision = (Folder) history.get(i);
                revision.setOriginalPathFragment(originalPathFragment);
            }
        }
        return history;
    }

    /**
     * Delete folder from the view.
     */
    public void remove() {
        this.removeImpl(true);
    }

    /**
     * Remove this item.
     *
     * @param notifyNeeded Whether folder listeners are notified
     */
    void removeImpl(boolean notifyNeeded) {
        // The server delete goes first. The local tree is changed only if it did not throw.
        this.removeMyself();

        /*
     * Unless the Folder is disembodied, detach it from its parent and
     * mark it and its sub folders as deleted.
     */
        if (!this.isDisembodied()) {
            this.getParentFolder().deleteSubFolder(this);
            this.markFolderDeleted();

            if (notifyNeeded) {
                FolderEventNotifier notifier = this.getView().getFolderNotifier(false);
                if (notifier != null) {
                    notifier.onFolderRemoved(this);
                }
            }
        }
    }

    void removeMyself() {
        // A new folder sends nothing to the server.
        if (this.isNew())
            return;

        int folderID = this.getItemID();
        Folder parentFolder = this.m_parentFolder;
        // Uses the cached parent when set, to avoid a server round trip.
        if (parentFolder == null)
            parentFolder = this.getParentFolder();
        int parentID = parentFolder.getItemID();

        CmdDeleteFolder cmd = new CmdDeleteFolder(folderID, parentID);

        Server server = this.getServer();
        cmd.execute(server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(this.getView()).getID(),
                server.getComponentID(ServerComponentInfo.PROJECT));
    }

    private final static class CmdDeleteFolder extends CommandMacro {

        private int m_folderid;
        private int m_parentid;

        public CmdDeleteFolder(int folderid, int parentid) {
            super();
            m_folderid = folderid;
            m_parentid = parentid;
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        // Supply values to the wire
        public void push(Command command) throws java.io.IOException {
            // Wire order parent ID, folder ID, then false, must match the server command.
            command.writeInt(m_parentid);
            command.writeInt(m_folderid);
            command.writeBoolean(false);
        }

        // Read values off the wire
        public void pop(Command command) throws java.io.IOException {
        }

        private final static CommandRoute m_route =
                new CommandRoute(Integer.MIN_VALUE,
                        0,
                        10024,
                        "PROJ_CMD_DELETE_FOLDER");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    private void markFolderDeleted() {
        // Subtrees get handled recursively...
        Folder[] subs = this.getSubFolders();
        // Descendants are marked deleted and unmapped before this folder.
        for (int i = 0; i < subs.length; i++)
            subs[i].markFolderDeleted();

        // Now we get around to marking ourselves as deleted.
        this.getView().unmapItem(this);
        this.markDeleted(true, true);
    }

    private Folder findFolderWithID(Folder parent, int id) {
        if (parent.getItemID() == id)
            return parent;

        // Subtrees get handled recursively...
        Folder[] subs = parent.getSubFolders();
        Folder folder = null;
        for (int i = 0; i < subs.length; i++) {
            folder = findFolderWithID(subs[i], id);
            if (folder != null)
                return folder;
        }

        return null;
    }

    private Folder retrieveFolderTreeByID(Server s, View v, int id) {
        // Reads the whole hierarchy of the target view to find the shared folder. FOLDER_MISSING
        // is raised if the ID is not in it.
        Folder root = View_Cmd_GetFolders.execute(s, v, null);
        Folder folder = findFolderWithID(root, id);
        if (folder == null)
            throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                    "FOLDER_MISSING",
                    Res.getString("FOLDER_MISSING")
            );

        folder.relocate(s, v);
        return folder;
    }

    /*
     * Relocates the cached items of every item and tree item type
     * contained in this folder to the given server and view.
     */
    private void relocateItems(Server s, View v) {
        Object[] types = s.getTypes().toArray();

        for (int j = 0; j < types.length; j++) {
            com.cylavan.Type typ = (com.cylavan.Type) types[j];
            String name = typ.getName();
            if (!(typ instanceof Item.Type) && !(typ instanceof TreeItem.Type))
                continue;

            // Only collections that already exist are relocated, and none are created.
            Item_CacheRefCollection irc = this.getItemCollection(name, false);

            if (irc == null)
                continue;

            Object[] items = irc.getRefs();
            for (int k = 0; k < items.length; k++)
                ((Item) items[k]).relocate(s, v);
        }
    }

    private void moveCachedInfoAndSubFolders(Server s, View v) {
        // This folder moves first, then its descendants, then its cached items.
        this.relocate(s, v);

        Folder[] subs = this.getSubFolders();
        for (int i = 0; i < subs.length; i++)
            subs[i].moveCachedInfoAndSubFolders(s, v);

        this.relocateItems(s, v);
    }

    /**
     * Shares this folder to target parent folder.
     *
     * @param folder target parent folder
     * @return Newly shared item.
     */
    public Item shareTo(Folder folder) {
        if (folder == null) {
            Assert.nullArgument("Folder");
        }
        // Contained items are shared too.
        return shareTo(folder, false);
    }

    ViewMember shareImpl(Folder folder,
                         boolean ignoreContainedItems,
                         boolean isBranchOperation,
                         boolean defaultBranchOnShare,
                         boolean useEndModTime,
                         boolean useCurrentTimeForBranchOnShare) {
        return (shareToImpl(folder, ignoreContainedItems, true,
                isBranchOperation, defaultBranchOnShare, useEndModTime, useCurrentTimeForBranchOnShare));
    }

    /**
     * Shares this folder to another folder.
     *
     * @param parentFolder        The folder where this folder will be shared. Must belong to the
     *                            same server as this folder.
     * @param ignoreContainedItems Determines whether or not items contained in the shared folder
     *                            should be shared as well.
     * @return The new Folder object in the destination view.
     */
    public Folder shareTo(Folder parentFolder, boolean ignoreContainedItems) {
        if (parentFolder == null) {
            Assert.nullArgument("Folder");
        }
        if (!Item.fromSameServer(this, parentFolder)) {
            throw new IllegalArgumentException(Res.getString("SHARE_ITEMS_WITHIN_SAME_SERVER"));
        }
        parentFolder.verifyNotDisembodied();
        return (shareToImpl(parentFolder, ignoreContainedItems, true,
                false, false, false, true));
    }

    private Folder shareToImpl(Folder parentFolder,
                               boolean ignoreContainedItems,
                               boolean markAdded,
                               boolean isBranchOperation,
                               boolean defaultBranchOnShare,
                               boolean useEndModTime,
                               boolean useCurrentTimeForBranchOnShare) {
        // Without contained items the share uses the folder's modified time. With them it uses the
        // view's configuration.
        ViewConfiguration cfg = ViewConfiguration.createFrom(this.getModifiedTime());
        if (!ignoreContainedItems)
            cfg = getView().getConfiguration();
        CmdShareFolder cmd = new CmdShareFolder(this, parentFolder,
                ignoreContainedItems,
                isBranchOperation,
                cfg,
                defaultBranchOnShare,
                useEndModTime,
                useCurrentTimeForBranchOnShare);

        cmd.execute();

        // Build our shared object
        Folder folder = null;
        // Without contained items the new folder gets only its ID. Otherwise the target view's
        // tree is read again to get the shared subtree.
        if (ignoreContainedItems) {
            folder = new Folder(parentFolder.getServer(), parentFolder.getView());
            folder.setVMID(cmd.getSharedID());
        } else {
            folder = retrieveFolderTreeByID(
                    parentFolder.getServer(),
                    parentFolder.getView(),
                    cmd.getSharedID());
        }
        copySharedProperties(folder);

        parentFolder.addSubFolder(folder);
        parentFolder.addItem(folder);

        if (this.getServer().isMPXEnabled()) {
            if (this.getProperties().SHARE_STATE != null) {
                this.discardCachedValue(this.getType().indexForName("ShareState"));
            }
            if (!ignoreContainedItems) {
                // The share state of the whole subtree, including contained items, may have changed.
                discardShareState(this);
            }
        }

        if (markAdded) {
            FolderEventNotifier notifier = parentFolder.
                    getView().
                    getFolderNotifier(false);
            if (notifier != null) {
                // The replicated data is loaded before listeners see the added folder.
                folder.retrieveReplicatedData();
                notifier.onFolderAdded(folder);
            }
        }

        return folder;
    }


    /**
     * Implementation of shareTo(...).
     *
     * @see Folder#shareTo
     */
    private static final class CmdShareFolder extends CmdMacroProjectSpecificCommand {
        private View m_view;
        private ViewConfiguration m_config;
        private ViewConfiguration m_shareConfig;
        private Folder m_folder;
        private Folder m_newParentFolder;
        private boolean m_bIgnoreContainedItems;
        private int m_sharedID;
        private boolean m_branchOnShare;
        private boolean m_nativeReverseShare;

        public CmdShareFolder(Folder folder,
                              Folder newParentFolder,
                              boolean bIgnoreContainedItems,
                              boolean isBranchOperation,
                              ViewConfiguration shareConfig,
                              boolean defaultBranchOnShare,
                              boolean useEndModTime,
                              boolean useCurrentTimeForBranchOnShare) {
            super(newParentFolder.getServer(), newParentFolder.getView());
            m_folder = folder;
            m_newParentFolder = newParentFolder;
            m_bIgnoreContainedItems = bIgnoreContainedItems;
            m_view = m_folder.getView();
            m_config = m_view.getConfiguration();
            // A deleted source folder is read at its first revision's time, or at its modified
            // time when it has no revisions.
            if (m_folder.isDeleted()) {
                ViewMemberRevision[] revisions = null;
                if (!m_folder.isDisembodied())
                    revisions = m_folder.getViewMemberRevisions();
                if (revisions != null && revisions.length > 0)
                    m_config = ViewConfiguration.createFrom(revisions[0].getTime());
                else
                    m_config = ViewConfiguration.createFrom(m_folder.getModifiedTime());
            }
            m_shareConfig = shareConfig;
            m_branchOnShare = defaultBranchOnShare;
            m_nativeReverseShare = useEndModTime;
            // Only with both flags set is the share configuration replaced by the current server
            // time.
            if (m_nativeReverseShare && useCurrentTimeForBranchOnShare) {
                m_shareConfig = ViewConfiguration.createFrom(DateTime.CURRENT_SERVER_TIME);
            }
        }

        CommandRoute getCommandRoute() {
            return m_route;
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        // Supply values to the wire
        public void push(Command command) throws java.io.IOException {
            // Field order must match the server command. The folder's object ID is sent only when
            // branching on share, and -1 is sent otherwise.
            command.writeGUID(m_newParentFolder.getServer().getRepositoryID());
            command.writeInt(m_view.getViewID());
            m_config.writeGuts(command);
            command.writeInt(m_folder.getCommandVMID());
            command.writeInt(m_newParentFolder.getCommandVMID());
            command.writeBoolean(m_bIgnoreContainedItems);
            command.writeBoolean(m_nativeReverseShare);
            m_shareConfig.writeGuts(command);
            command.writeBoolean(m_branchOnShare);
            command.writeInt(m_branchOnShare ? m_folder.getObjectID() : -1);
        }

        public int getSharedID() {
            return m_sharedID;
        }

        // Read values off the wire
        public void pop(Command command) throws java.io.IOException {
            m_sharedID = command.readInt();
        }

        public final static CommandRoute m_route = new CommandRoute
                (
                        Integer.MIN_VALUE,
                        0,
                        10026,
                        "PROJ_CMD_SHARE_FOLDER"
                );
    }

    /**
     * Clears cached ShareState for the folder, its items of MPX-supported types, and every
     * subfolder, recursively.
     */
    private void discardShareState(Folder folder) {
        if (this.getProperties().SHARE_STATE != null && folder.hasValue("ShareState"))
            folder.discardCachedValue(folder.getType().indexForName("ShareState"));

        Object[] types = this.getServer().getTypes().toArray();
        for (int j = 0; j < types.length; j++) {
            com.cylavan.Type type = (com.cylavan.Type) types[j];
            if (type instanceof Item.Type && type.isMPXSupported()) {
                Object[] items = folder.getItems((Item.Type) types[j]).toArray();
                for (int i = 0; i < items.length; i++)
                    if (((Item) items[i]).hasValue("ShareState")) {
                        ((Item) items[i]).discardCachedValue(type.indexForName("ShareState"));
                    }
            }
        }

        Folder[] subs = folder.getSubFolders();
        for (int i = 0; i < subs.length; i++) {
            discardShareState(subs[i]);
        }
    }

    void fireChangedEvent(Cacheable before) {
        // An unchanged cache object means nothing changed, so no event is fired.
        if (before == this.getCachedObject())
            return;

        // Do event notifications
        FolderEventNotifier notifier = null;
        notifier = this.getView().getFolderNotifier(false);

        if (notifier != null) {
            Folder cloneFolder = this;
            // The clone carries the old data as the "before" side of the event.
            cloneFolder = (Folder)
                    cloneFolder.copyItem(1);
            cloneFolder.setCachedObject(before);
            notifier.onFolderChanged(cloneFolder, this);
        }
    }

    /**
     * Reverse shares this folder into the given parent folder.
     *
     * @param parentFolder   The parent folder for the reverse shared folder.
     * @param ignoreContainedItems Determines whether or not items contained in the shared folder
     *                       should be shared as well.
     * @return The newly reverse shared item.
     */
    public Folder reverseShareTo(Folder parentFolder, boolean ignoreContainedItems) {
        // Takes the first key of the table returned by reverseShareToImpl.
        return ((Folder) (reverseShareToImpl(parentFolder, null, ignoreContainedItems,
                null, false, false, this.getBehavior(), this.getShare())).keys().nextElement());

    }

    ViewMember reverseShareImpl(Folder folder, boolean isBranchOperation, boolean simpleShare) {
        // Outside a branch operation, or when nothing is contained, the base reverse share is
        // used. Otherwise the folder is shared with branch-on-share at the current end time, and
        // contained items are not shared.
        if (!isBranchOperation) // if we were not called from branch up, we emulate folder reverse share
            return (super.reverseShareImpl(folder, false, simpleShare));
        if (this.gatherContainedItems().size() == 0)   // optimize if there are no contained items at all
            return (super.reverseShareImpl(folder, true, simpleShare));
        Folder retval = null;
        retval = shareToImpl(folder, true, true, true, true, true, simpleShare);
        return retval;
    }

    private Vector gatherContainedItems() {
        Vector retval = new Vector();
        Object[] types = this.getServer().getTypes().toArray();
        Object[] items = null;

        for (int j = 0; j < types.length; j++) {
            com.cylavan.Type type = (com.cylavan.Type) types[j];
            if (!isContainedType(type))
                continue;

            items = this.getItems((Item.Type) type).toArray();

            for (int i = 0; i < items.length; i++)
                retval.addElement(items[i]);
        }
        return retval;
    }

    /**
     * Determine if a particular type should cause a branch+shareTo to be done instead of a simple
     * reverse share.
     *
     * @return true if items of this type count as contained items.
     */
    private static boolean isContainedType(com.cylavan.Type type) {
        // Audit and Trace are tested before the general Item.Type check, so they are excluded even
        // if they are item types.
        if (type instanceof Folder.Type)
            return true;
        if (type instanceof Audit.Type)
            return false;
        if (type instanceof Trace.Type)
            return false;
        if (type instanceof Item.Type)
            return true;
        return false;
    }

    /**
     * Moves a folder into another folder.
     *
     * @param newParent the folder in which this folder will be moved.
     */
    void moveImpl(Folder newParent, boolean needEvent) {
        if (newParent == null) {
            Assert.nullArgument("Folder");
        }
        if (!Item.fromSameServer(this, newParent)) {
            throw new IllegalArgumentException(Res.getString("MOVE_ITEMS_WITHIN_SAME_SERVER"));
        }
        this.verifyNotDisembodied();
        Folder originalFolder = null;

        // Only copy the tree when a listener of either view needs the move event.
        FolderEventNotifier firstNotifier =
                needEvent ? this.getView().getFolderNotifier(false) : null;

        FolderEventNotifier secondNotifier =
                needEvent ? newParent.getView().getFolderNotifier(false) : null;

        // The tree is copied only when a notifier will receive the move event, so the "before"
        // tree reaches listeners.
        if ((firstNotifier != null) || (secondNotifier != null))
            originalFolder = this.copyFolderTree();

        if (!this.isNew()) {
            // The move command must run while getParentFolder() still returns the old parent,
            // because push writes the old parent's ID. Reparenting comes after it.
            CmdMoveFolder cmd = new CmdMoveFolder(this, newParent);
            cmd.execute();

            Folder formerParent = this.getParentFolder();
            if (formerParent != null) {
                formerParent.deleteSubFolder(this);
                formerParent.removeItem(this);
            }
            this.setParentFolder(null);
            // Servers at or above the revision level return the folder's ID after the move. Older
            // ones leave it as the ID before the move.
            this.setVMID(cmd.getItemID());
        }

        // Set the parent.
        this.setParentFolder(newParent);

        // All CACHED info for this folder and all descendants gets
        // copied to use newParent's data pipes
        this.moveCachedInfoAndSubFolders(newParent.getServer(),
                newParent.getView());

        newParent.addSubFolder(this);
        newParent.addItem(this);

        if (firstNotifier != null)
            firstNotifier.onFolderMoved(originalFolder, this);

        // One notifier shared by both views is told only once.
        if ((secondNotifier != null) && (secondNotifier != firstNotifier))
            secondNotifier.onFolderMoved(originalFolder, this);
    }

    /**
     * Implementation of moving a folder.
     */
    private static final class CmdMoveFolder extends CmdMacroProjectSpecificCommand {
        private Folder m_folder;
        private Folder m_newParentFolder;
        private boolean m_popsIDs;
        private int m_id;

        public CmdMoveFolder(Folder folder, Folder newParentFolder) {
            super(newParentFolder.getServer(), newParentFolder.getView());
            m_folder = folder;
            m_newParentFolder = newParentFolder;

            Server s = m_newParentFolder.getServer();
            // True when the server is at or above the given revision level.
            m_popsIDs = SystemRevisionNumbers.equalOrGreater(
                    s.getRevisionLevel(),
                    s.getCommandAPIRevisionLevel(),
                    (short) 100,
                    "1.93");
            m_id = m_folder.getCommandVMID();
        }

        public int getItemID() {
            return m_id;
        }

        CommandRoute getCommandRoute() {
            return m_route;
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        // Supply values to the wire
        public void push(Command command) throws java.io.IOException {
            View v = m_folder.getView();
            command.writeGUID(m_folder.getServer().getRepositoryID());
            command.writeInt(v.getViewID());
            v.getConfiguration().writeGuts(command);
            command.writeInt(m_folder.getParentFolder().getCommandVMID());
            command.writeInt(m_folder.getCommandVMID());
            command.writeInt(m_newParentFolder.getCommandVMID());
            command.writeBoolean(false);
        }

        // Read values off the wire
        public void pop(Command command) throws java.io.IOException {
            if (m_popsIDs)
                m_id = command.readInt();
        }

        public final static CommandRoute m_route = new CommandRoute
                (
                        Integer.MIN_VALUE,
                        0,
                        10025,
                        "PROJ_CMD_MOVE_FOLDER"
                );
    }

    /**
     * Add a new Item to a parent Folder object. Adds a reference to the Item in this Folder
     * and maps it in the item's view.
     *
     * @param subItem New sub item
     */
    protected void addItem(Item subItem) {
        Item_CacheRefCollection irc = this.getItemCollection(subItem.getType().getName());
        // The list is marked dirty only when the collection has a manager. The collection itself
        // is created here if missing.
        if (irc != null && irc.getManager() != null) {
            irc.addElement(subItem);
            irc.getManager().setItemListDirty(this.getID());
        }
        subItem.getView().mapItem(subItem);

        if (subItem instanceof File) {
            // Adding a named file drops the same-named entry from the not-in-view file cache.
            Property nameDesc = subItem.getType().getProperties().find("Name");
            if (subItem.hasValue(nameDesc.getName())) {
                String key = ((File) subItem).getName();
                m_NIVfiles.remove(key);
            }
        }
    }

    /**
     * Delete Item object from the cache
     *
     * @param item Sub item to remove
     */
    protected void removeItem(Item item) {
        Item_CacheRefCollection irc = this.getItemCollection(item.getType().getName());
        if (irc != null) {
            irc.removeElement(item);
            irc.getManager().setItemListDirty(this.getID());
        }

        item.getView().unmapItem(item);
    }

    /**
     * Return true if a reference to the item exists within this folder's item cache.
     *
     * @param item The item.
     * @return true if the item is found, false otherwise
     */
    protected boolean findItem(Item item) {
        Item_CacheRefCollection irc =
                this.getItemCollection(item.getType().getName(), false);
        if (irc != null) {
            Object[] items = irc.getRefs();
            for (int i = 0; i < items.length; i++)
                if (items[i].equals(item))
                    return true;
        }

        return false;
    }

    /**
     * Gets the items of the given type contained in this folder.
     *
     * @param typ Type of item
     * @return Items.
     */
    public ViewMemberCollection getItems(Item.Type typ) {
        ViewMemberCollection vmc = new ViewMemberCollection();

        // A null type, or a new folder, gives an empty read-only collection.
        if (typ == null)
            return vmc;

        this.verifyNotDisembodied();
        typ.ensureProperties();

        if (!this.isNew()) {
            Item[] items = this.getItems(typ, true);
            vmc.addAll(items, false);
        }

        vmc.setReadOnly(true);
        return vmc;
    }

    /**
     * Checks whether or not this folder is a descendant of a particular folder.
     *
     * @param folder Folder to determine if this folder is a descendant of.
     * @return true if this folder is a descendant of folder.
     */
    public boolean isDescendantOf(Folder folder) {
        if (folder == null) {
            return false;
        }

        // A folder counts as its own descendant.
        if (this.equals(folder)) {
            return true;
        }

        Folder parent = this.getParentFolder();
        while (parent != null) {
            if (parent.equals(folder)) {
                return true;
            } else {
                parent = parent.getParentFolder();
            }
        }

        return false;
    }

    /**
     * Return the array of Items according to the supplied type. See getItems(Item.Type typ).
     *
     * @param typ          Type of the item
     * @param getDeletedEx Whether or not to get deleted objects.
     * @return array of sub items
     */
    protected Item[] getItems(Item.Type typ, boolean getDeletedEx) {
        if (!typ.getServer().isConnected())
            return new Item[0];

        return typ.getItems(this);
    }

    /**
     * Determines if the children of this folder with the specified type are populated.
     *
     * @param typ Type of item to check population for.
     * @return true if the item collection is populated, false otherwise
     */
    public boolean isPopulated(Item.Type typ) {
        if (typ == null || !this.getServer().isConnected())
            return false;

        this.verifyNotDisembodied();

        Item_CacheRefCollection irc = this.getItemCollection(typ.getName(), false);
        return irc == null ? false : irc.isPopulated();
    }

    /**
     * This method populates the folder's items of the given type.
     *
     * @param typ              The item type to populate.
     * @param props            Specifies properties that should be loaded into the Item collection
     *                         namespace.
     * @param descendantsLevel Tree traversal depth (0=this folder, 1=this folder and children, -1
     *                         all descendants).
     */
    public void populate(Item.Type typ, com.cylavan.PropertyCollection props, int descendantsLevel) {
        if (typ == null || !this.getServer().isConnected())
            return;

        this.verifyNotDisembodied();

        typ.populate(this,
                (props == null || props.size() == 0 || props == typ.getProperties()) ?
                        null : props.getPropertyNames(),
                descendantsLevel);
    }

    /**
     * This method populates the folder's items of the given type.
     *
     * @param typ              The item type to populate.
     * @param descendantsLevel Tree traversal depth (0=this folder, 1=this folder and children, -1
     *                         all descendants).
     */
    public void populate(Item.Type typ, int descendantsLevel) {
        if (typ == null || !this.getServer().isConnected())
            return;

        this.verifyNotDisembodied();

        typ.populate(this, null, descendantsLevel);
    }

    /**
     * Count the items contained within a folder.
     *
     * @param typ              Specifies which item type to count.
     * @param descendantsLevel Tree traversal ending depth.
     * @return The total number of matching items.
     */
    public long countItems(Item.Type typ, int descendantsLevel) {
        if (typ == null || !this.getServer().isConnected())
            return (0);

        this.verifyNotDisembodied();
        this.getView().findItem(typ, -1);
        return getCount(typ, descendantsLevel);
    }

    /**
     * Gets the number of items of a specified type in a folder tree.
     *
     * @param typ Item type.
     * @return Item count.
     */
    protected long getCount(com.cylavan.Type typ, int descendantsLevel) {
        // Only items whose parent folder is within descendantsLevel of this folder are counted.
        Hashtable folders = this.getDescendentFolders(this, new Hashtable(), descendantsLevel);

        long count = 0;
        // get the items for this type from the view
        Hashtable table = this.getView().getItemsForType(typ);
        Object[] keys = table.keySet().toArray();
        for (int cnt = 0; cnt < keys.length; cnt++) {
            Item item = (Item) table.get(keys[cnt]);

            // see if the folder we are interested in is a parent of the file
            if (item.getParentFolder() != null && folders.containsKey(item.getParentFolder()))
                count++;
        }
        return count;
    }

    private static Boolean isTrue = Variant.toBoolean(true);
    /*package*/
    static final int COPY_SUBFOLDERS = 1 << 8;
    /*package*/
    static final int COPY_NO_CACHED_ITEMS = 1 << 9;

    /**
     * Recursively collects folder and its descendant folders down to the given level
     * (0 means this folder, -1 means all descendants)
     *
     * @param folder   The folder to start with
     * @param elements Collector table
     * @param level    Depth
     * @return The collector table.
     */
    private Hashtable getDescendentFolders(Folder folder,
                                           Hashtable elements,
                                           int level) {
        elements.put(folder, isTrue);
        if (level != 0) {
            // -1 stays -1, so the walk has no depth limit. A positive level counts down to 0.
            if (level > 0) {
                level--;
            }
            Folder[] subs = folder.getSubFolders();
            for (int i = 0; i < subs.length; i++)
                getDescendentFolders(subs[i], elements, level);
        }
        return elements;
    }

    /**
     * Determines whether or not the folder items of the specified type require refreshing from the
     * server.
     *
     * @param typ        The item type to refresh
     * @param props      Specifies properties that should be loaded into the Item collection
     *                   namespace.
     * @param dec        Tree traversal ending depth.
     * @return <b>true</b> if folder items require refreshing, <b>false</b> if not.
     */
    public boolean isRefreshItemsRequired(Item.Type typ,
                                          com.cylavan.PropertyCollection props,
                                          int dec) {
        if (typ == null || !this.getServer().isConnected())
            return false;

        this.verifyNotDisembodied();

        return typ.isRefreshRequired(this,
                (props == null || props.size() == 0 || props == typ.getProperties()) ?
                        null : props.getPropertyNames(),
                dec);
    }

    /**
     * Determines whether the cached folder tree below this folder needs refreshing.
     *
     * @return True if folders need refreshing; false otherwise.
     */
    boolean isRefreshFoldersRequired() {
        return (isRefreshItemsRequired(this.getType(), null, -1));
    }

    /**
     * Force an update on the folder item collection and their property values.
     *
     * @param typ        the item type to refresh.
     * @param props      Specifies properties that should be loaded into the Item collection
     *                   namespace.
     * @param dec        Tree traversal ending depth (0=this folder, 1=this folder and children, -1
     *                   all descendants).
     */
    public void refreshItems(Item.Type typ,
                             com.cylavan.PropertyCollection props,
                             int dec) {
        if (typ == null || !this.getServer().isConnected())
            return;

        refreshItems(typ, props, dec, true);
    }

    /**
     * Force an update on the folder item collection and their property values.
     *
     * @param descendantsLevel Tree traversal ending depth (0=this folder, 1=this folder and
     *                         children, -1 all descendants).
     * @param typ              Type of item to refresh
     * @param props            Specifies properties that should be loaded into the Item collection
     *                         namespace.
     * @param includeDeleted   Passed on to the type's refresh.
     */
    void refreshItems(Item.Type typ,
                      com.cylavan.PropertyCollection props,
                      int descendantsLevel,
                      boolean includeDeleted) {
        this.verifyNotDisembodied();

        typ.refresh(this,
                (props == null || props.size() == 0 || props == typ.getProperties()) ?
                        null : props.getPropertyNames(),
                descendantsLevel,
                includeDeleted);
        // File properties are cleared to the same depth so file paths are worked out again after
        // the refresh.
        this.resetFileProperties(descendantsLevel);
    }

    /**
     * This method discards items of the given type contained in a folder.
     *
     * @param type             The item type to discard.
     * @param descendantsLevel Tree traversal ending depth
     */
    public void discardItems(Item.Type type, int descendantsLevel) {
        if (type == null || !this.getServer().isConnected())
            return;

        this.verifyNotDisembodied();

        type.discard(this, descendantsLevel);
    }

    /**
     * Removes all items with the specified type from this folder's cache.
     *
     * @param name Type name.
     */
    protected void discardItems(String name) {
        // The collection is removed from the table before it is discarded.
        Item_CacheRefCollection irc = this.disconnectItemCollection(name);
        if (irc != null)
            irc.discard();
    }

    /**
     * Forces all of this folder's item collections to be repopulated.
     */
    void resetItemCollections() {
        Object[] names = m_itemCollections.keySet().toArray();
        for (int i = 0; i < names.length; i++) {
            ((Item_CacheRefCollection) m_itemCollections.get(names[i])).setRepopulateRequired();
        }
    }

    /**
     * Gets an item cache for a particular type, creating it if one does not already exist.
     *
     * @param name Item type name.
     * @return Item cache.
     */
    Item_CacheRefCollection getItemCollection(String name) {
        this.verifyNotDisembodied();

        return this.getItemCollection(name, true);
    }

    /**
     * Gets an item cache for a particular type.
     *
     * @param name   Item type name.
     * @param create True if we are to create the collection first if it doesn't exist.
     * @return Item cache.
     */
    private Item_CacheRefCollection getItemCollection(String name,
                                                      boolean create) {
        Item_CacheRefCollection irc = null;
        synchronized (m_itemCollections) {
            irc = (Item_CacheRefCollection) m_itemCollections.get(name);
            if (irc == null && create) {
                com.cylavan.Type typ = this.getServer().getTypes().find(name);
                // Collections are created only for Item, TreeItem and Audit types. An unknown name
                // or any other type throws IllegalArgumentException.
                if (!(typ instanceof Item.Type) &&
                        !(typ instanceof TreeItem.Type) &&
                        !(typ instanceof Audit.Type))
                    throw new IllegalArgumentException(
                            Res.formatKey("UNSUPPORTED_TYPE_FMT", new Object[]{name}));

                irc = new Item_CacheRefCollection(this, typ);
                m_itemCollections.put(name, irc);
            }
        }
        return irc;
    }

    Item_CacheRefCollection disconnectItemCollection(String name) {
        Item_CacheRefCollection ret = null;
        synchronized (m_itemCollections) {
            ret = (Item_CacheRefCollection) m_itemCollections.get(name);
            if (ret != null)
                m_itemCollections.remove(name);
        }
        return ret;
    }

    /**
     * Determines whether or not a particular item cache exists.
     *
     * @param name Item type name.
     * @return true if the cache exists, false if not.
     */
    boolean hasItemCollection(String name) {
        return this.getItemCollection(name, false) != null;
    }

    /**
     * Gets this folder's item caches in a folder.
     *
     * @param name             Item type name.
     * @param descendantsLevel Tree traversal ending depth.
     * @return Item caches.
     */
    Vector getItemCollections(String name,
                              int descendantsLevel) {
        Vector collections = new Vector();
        this.gatherItemCollections(this, name, descendantsLevel,
                false, collections);
        return collections;
    }

    /**
     * Gets the populated item caches for a particular type of folder item in a folder.
     *
     * @param name             Item type name.
     * @param descendantsLevel Tree traversal ending depth.
     * @return Item caches.
     */
    Vector getPopulatedItemCollections(String name,
                                       int descendantsLevel) {
        Vector collections = new Vector();
        this.gatherItemCollections(this, name, descendantsLevel,
                true, collections);
        return collections;
    }

    static Item_CacheRefCollection gatherItemCollections(Folder parent,
                                                         String typeName,
                                                         int level,
                                                         boolean populatedOnly,
                                                         Vector collections) {
        // New folders are skipped, and deleted ones are skipped too unless the view is a recycle
        // bin.
        if (parent.isNew() || (!(parent.getView() instanceof RecycleBin) && parent.isDeletedEx()))
            return (null);

        Item_CacheRefCollection cache =
                parent.getItemCollection(typeName, !populatedOnly);

        if (populatedOnly) {
            if (cache != null && !cache.isPopulated()) {
                cache = null;
            }
        }
        // With no vector only this folder's collection is returned, without recursion. With a
        // vector the result is always null and the vector is filled.
        if (collections == null) {
            return (cache);
        }

        if (cache != null) {
            collections.addElement(cache);
        }

        if (level == 0)
            return null;

        if (level > 0) level--;

        Folder[] subs = parent.getSubFolders();
        for (int i = 0; i < subs.length; i++)
            Folder.gatherItemCollections(
                    subs[i], typeName, level,
                    populatedOnly, collections);

        return null;
    }

    protected void addSubFolder(Folder subFolder) {
        Hashtable dedupe = new Hashtable();
        if (m_subFolders != null) {
            for (int i = 0; i < m_subFolders.length; i++)
                dedupe.put(m_subFolders[i], m_subFolders[i]);
        }

        subFolder.setParentFolder(this);
        // Remove before put so the passed instance becomes the key. Hashtable.put on an equal key
        // keeps the old key object, and keySet() below would hand back the stale instance.
        dedupe.remove(subFolder);
        dedupe.put(subFolder, subFolder);
        // The subfolder array follows Hashtable iteration order, not insertion order. No caller
        // may rely on sibling order.
        m_subFolders =
                (Folder[]) dedupe.keySet().toArray(new Folder[0]);

        if (subFolder.getView() != null)
            subFolder.getView().mapItem(subFolder);
    }

    protected void replace(Folder folder, Folder newFolder) {
        Hashtable dedupe = new Hashtable();
        if (m_subFolders != null) {
            for (int i = 0; i < m_subFolders.length; i++)
                dedupe.put(m_subFolders[i], m_subFolders[i]);
        }

        // Nothing changes when folder is not a child. newFolder is not reparented.
        if (dedupe.containsKey(folder)) {
            dedupe.remove(folder);
            dedupe.put(newFolder, newFolder);
        }

        m_subFolders =
                (Folder[]) dedupe.keySet().toArray(new Folder[0]);
    }

    protected void deleteSubFolder(Folder subFolder) {
        Hashtable dedupe = new Hashtable();
        if (m_subFolders != null) {
            for (int i = 0; i < m_subFolders.length; i++)
                dedupe.put(m_subFolders[i], m_subFolders[i]);
        }

        dedupe.remove(subFolder);
        m_subFolders =
                (Folder[]) dedupe.keySet().toArray(new Folder[0]);
    }

    /**
     * Tests the given permissions of the current session user for this folder.
     *
     * @param permColl Permission collection.
     * @param type     Item type in the folder.
     * @return true if the permissions are granted.
     */
    public boolean hasPermissions(PermissionCollection permColl, com.cylavan.Type type) {
        // Returns false for a null argument or while disconnected.
        if (permColl == null || type == null || !this.getServer().isConnected())
            return false;

        return SecurityAccess.containerAccessTest(
                this.getServer(),
                this.getView(),
                0,
                this.getCommandVMID(),
                type,
                permColl.getPermissions());
    }

    ACE[] getMyACL() {
        this.verifyNotDisembodied();
        SecurityAccess.GetACLDetails details = SecurityAccess.getContainerACL(
                this.getServer(),
                this.getView(),
                0,
                new int[]{this.getCommandVMID()},
                true);

        return SecurityAccess.ACEManager.fromRaw(
                details.exists(this.getCommandVMID()),
                details.getAceManagers(this.getCommandVMID()), this
        );
    }

    ACE[] getCachedRights() {
        this.verifyNotDisembodied();
        SecurityAccess.GetACLDetails details = SecurityAccess.getContainerACL(
                this.getServer(),
                this.getView(),
                0,
                new int[]{this.getCommandVMID()},
                false);
        // Returns ZERO_ACES when no details come back.
        if (details == null)
            return SecurityAccess.ZERO_ACES;
        return SecurityAccess.ACEManager.fromRaw(
                details.exists(this.getCommandVMID()),
                details.getAceManagers(this.getCommandVMID()), this
        );
    }

    /**
     * Sets all rights for this folder.
     *
     * @param aces New rights.
     */
    /*package*/
    void setMyACL(ACE[] aces) {
        this.verifyNotDisembodied();

        SecurityAccess.setContainerACL(
                this.getServer(),
                this.getView(),
                0,
                this.getCommandVMID(),
                aces);
    }

    /**
     * Gets all rights assigned to this folder for items of the given type.
     *
     * @param typ Item type in the folder.
     * @return Assigned rights.
     */
    public ACE[] getRights(com.cylavan.Type typ) {
        if (typ == null || !this.getServer().isConnected())
            return null;

        this.verifyNotDisembodied();

        SecurityAccess.GetACLDetails details = SecurityAccess.getContainerLevelACL(
                this.getServer(),
                this.getView(),
                0,
                new int[]{this.getCommandVMID()},
                new ISecurableContainer[]{this},
                typ,
                true);

        return SecurityAccess.ACEManager.fromRaw(
                details.exists(this.getItemID()),
                details.getAceManagers(this.getItemID()), this
        );
    }

    /**
     * Gets all rights assigned to this folder.
     *
     * @param typ Item type in the folder.
     * @return Assigned rights.
     */
    ACE[] getCachedRights(com.cylavan.Type typ) {
        this.verifyNotDisembodied();

        SecurityAccess.GetACLDetails details = SecurityAccess.getContainerLevelACL(
                this.getServer(),
                this.getView(),
                0,
                new int[]{this.getCommandVMID()},
                new ISecurableContainer[]{this},
                typ,
                false);

        if (details == null)
            return SecurityAccess.ZERO_ACES;

        return SecurityAccess.ACEManager.fromRaw(
                details.exists(this.getItemID()),
                details.getAceManagers(this.getItemID()), this
        );
    }

    /**
     * Sets all rights for this folder.
     *
     * @param typ  Item type in the folder.
     * @param aces New rights.
     */
    public void setRights(com.cylavan.Type typ, ACE[] aces) {
        // A null type is ignored.
        if (typ == null) {
            return;
        }
        this.verifyNotDisembodied();

        SecurityAccess.setContainerLevelACL(
                this.getServer(),
                this.getView(),
                0,
                this.getCommandVMID(),
                this,
                typ,
                aces);
    }

    /**
     * Forces an update on the Folder object.
     */
    public void update() {
        this.ensureUpdateableForWorkflow();
        this.update(true);
        this.unbindWorkflow();
    }

    public void update(boolean updateItems) {
        // A folder outside a view cannot be updated.
        if (this.getView() == null)
            throw new IllegalStateException(Res.getString("CANNOT_UPDATE_FOLDER"));
        this.getView().update(this, updateItems, true);
    }

    /**
     * Forces an unconditional update on the Folder object.
     */
    void updateMyself(boolean recursive, boolean notifyListeners) {
        // A folder from history cannot be updated.
        if (this.isFromHistory())
            throw new IllegalStateException();

        Server server = this.getServer();
        boolean isBranchSupported = SystemRevisionNumbers.equalOrGreater(
                server.getRevisionLevel(),
                server.getCommandAPIRevisionLevel(),
                (short) 100,
                "1.93");
        /*
     * If we are a new folder, make sure the name is unique
     * amongst its siblings.
     */
        boolean unique = this.isNew();
        // A new folder's name must not match a committed sibling under the view's copy of the
        // parent. The comparison ignores case on platforms with case-insensitive file names.
        // Uncommitted siblings are skipped.
        if (unique) {
            this.verifyNotDisembodied();

            Folder parent = this.getParentFolder();
            Folder[] children = new Folder[0];
            View view = this.getView();
            if (view != null) {
                Folder viewParent = view.findFolder(parent.getID());
                children = viewParent.getSubFolders();
            }
            boolean looseCase = !Platform.getCaseSensitiveFileNames();
            for (int i = 0; i < children.length; i++) {
                if (children[i].isNew())
                    continue;
                if ((looseCase && children[i].getName().equalsIgnoreCase(this.getName())) ||
                        (!looseCase && children[i].getName().equals(getName()))) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                            "ERROR_DUPLICATE_FOLDER_NAME_FMT",
                            Res.formatKey("ERROR_DUPLICATE_FOLDER_NAME_FMT", new Object[]{
                                    this.getName(), this.getParentFolder().getName()
                            }));
                }
            }
        }

        String oldRevisionComment = null;
        boolean softBranchLabeled = this.isDirty("Comment");

        // Servers below the revision level do not take the comment with the folder update. The
        // comment is pulled off here and applied again after the folder is refetched.
        if (!isBranchSupported && softBranchLabeled)
            oldRevisionComment = unsetDirtyComment();

        // The current cache data is marked dirty and kept as "before". Further edits go to a copy,
        // so the changed event can still show the old values.
        Cacheable before = this.getCachedObject();
        before.setDirty(true);
        ViewMember.ViewMember_Data copy = (ViewMember.ViewMember_Data) before.copy();
        this.setCachedObject(copy);

        if (this.isDirty()) {
            try {
                this.updateImpl(recursive);
            } catch (ServerException server_ex) {
                /*
                 * Remove the new folder from its parent
                 * if adding it failed.
                 */
                if (unique) {
                    this.getParentFolder().deleteSubFolder(this);
                }

                throw server_ex;
            }
        }

        // Deferred properties are replayed only when they differ from the type's default. A second
        // server update is sent only if at least one differs. The table is cleared either way.
        if (!m_unsavedNewProperties.isEmpty()) {
            boolean propertyUpdate = false;
            Object[] keys = m_unsavedNewProperties.keySet().toArray();

            for (int i = 0; i < keys.length; i++) {
                String key = (String) keys[i];
                Property property = this.getType().getProperties().find(key);
                Object defaultValue = property.getGenericDefaultValue();
                Object value = property.toValue(this.getUnsavedValue(key));
                if (!Property.areValuesEqual(defaultValue, value)) {
                    this.setValue(property, value);
                    propertyUpdate = true;
                }
            }
            if (propertyUpdate) {
                this.updateImpl(recursive);
            }
            m_unsavedNewProperties.clear();
        }

        if (unique)
            this.getParentFolder().addItem(this);

        // Servers below the revision level return no properties from the update, so the folder is
        // discarded and read again.
        if (!isBranchSupported) { // Reget if talking older server
            this.discard();
            this.retrieveReplicatedData();
        }

        if (!isBranchSupported && softBranchLabeled)
            this.updateRevisionComment(oldRevisionComment);

        this.markClean();

        /*
         * Let listeners know about the event so they can
         * rebuild their internals.
         */
        if (notifyListeners) {
            FolderEventNotifier notifier = this.getView().getFolderNotifier(false);
            if (notifier != null) {
                if (unique) {
                    notifier.onFolderAdded(this);
                } else {
                    Folder cloneFolder = this;
                    cloneFolder = (Folder) cloneFolder.copyItem(1);
                    cloneFolder.setCachedObject(before);
                    notifier.onFolderChanged(cloneFolder, this);
                }
            }

        }

    }

    private void updateImpl(boolean recursive) {
        Server server = this.getServer();
        // The comment is taken off the dirty set before the properties are saved and is sent
        // separately.
        String revisionComment = this.unsetDirtyComment();
        this.saveContent(this.getDirtyProperties());
        if (this.isNew()) {
            // A new folder with no working folder uses its name as its path fragment.
            String workingFolder = this.getDefaultPathFragment();
            if (workingFolder == null || workingFolder.length() == 0)
                this.setDefaultPathFragment(this.getName());

            Folder parent = this.getParentFolder();
            // The folder leaves the parent's set during the add and goes back in the finally
            // block. It is re-added after pop has given it its ID, and it is re-added even when
            // the command fails.
            parent.deleteSubFolder(this);
            try {
                CmdAddFolders cmd = new CmdAddFolders(this,
                        recursive);
                cmd.execute(server.useConnection(),
                        server.getSession().getID(),
                        server.getViewSession(this.getView()).getID(),
                        server.getComponentID(ServerComponentInfo.PROJECT));
            } finally {
                this.getParentFolder().addSubFolder(this);
            }
        } else {
            CmdPutFolderData cmd = new CmdPutFolderData
                    (this,
                            this.getDirtyProperties(),
                            revisionComment,
                            new TypedResource_Marshaler());
            cmd.execute(server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(this.getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
        }
    }

    /**
     * Saves the properties of an existing folder.
     */
    private static final class CmdPutFolderData extends CommandMacro {
        private Item m_item;
        private Property[] m_unsavedProperties;
        private TypedResource_Marshaler m_marshaler;
        private String m_comment;
        private boolean m_cmdAllPropsIncluded;
        private com.cylavan.PropertyCollection m_properties;

        public CmdPutFolderData(Item item,
                                Property[] unsavedProperties,
                                String comment,
                                TypedResource_Marshaler marshaler) {
            super();
            m_marshaler = marshaler;
            m_item = item;
            m_unsavedProperties = unsavedProperties;
            m_comment = comment;

            Server s = m_item.getServer();
            m_cmdAllPropsIncluded = SystemRevisionNumbers.equalOrGreater(
                    s.getRevisionLevel(),
                    s.getCommandAPIRevisionLevel(),
                    (short) 100,
                    "1.93");

            m_properties = m_item.getType().getProperties();
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        // Supply values to the wire
        public void push(Command command) throws java.io.IOException {
            command.writeInt(m_item.getCommandVMID());
            command.writeInt(m_item.getView().getViewID());

            m_marshaler.writeItem(command, m_item, m_unsavedProperties);

            // Newer servers also take the comment and return the saved properties with a snapshot
            // time.
            if (m_cmdAllPropsIncluded) {
                command.writeString(m_comment);
            }
        }

        // Read values off the wire
        public void pop(Command command) throws java.io.IOException {
            if (m_cmdAllPropsIncluded) {
                double time = command.readTime();
                m_marshaler.readItem(m_item, command, m_properties);
                m_item.setSnapshotTime(new DateTime(time));
            }
        }

        private final static CommandRoute m_route =
                new CommandRoute(Integer.MIN_VALUE,
                        0,
                        10054,
                        "PROJ_CMD_SET_FOLDER_PROPERTIES");

        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Adds a new folder, and optionally its sub folders, to the server.
     *
     * @see Folder#update()
     */
    private final static class CmdAddFolders extends CommandMacro {
        private Folder m_folder, m_parent;
        private Vector m_flattenedFolders;
        private boolean m_bRecursive;
        private boolean m_cmdAllPropsIncluded;
        private TypedResource_Marshaler m_marshaler;
        private com.cylavan.PropertyCollection m_properties;

        public CmdAddFolders(Folder folder, boolean bRecursive) {
            super();
            m_folder = folder;
            m_parent = m_folder.getParentFolder();
            m_flattenedFolders = new Vector();
            m_bRecursive = bRecursive;

            Server s = m_folder.getServer();
            m_cmdAllPropsIncluded = SystemRevisionNumbers.equalOrGreater(
                    s.getRevisionLevel(),
                    s.getCommandAPIRevisionLevel(),
                    (short) 100,
                    "1.93");
            if (m_cmdAllPropsIncluded) {
                m_marshaler = new TypedResource_Marshaler();
            }
            flattenFolders(m_folder);
            m_properties = m_folder.getType().getProperties();
        }

        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        private final static CommandRoute m_route =
                new CommandRoute(Integer.MIN_VALUE,
                        0,
                        10023,
                        "PROJ_CMD_ADD_FOLDERS");

        CommandRoute getCommandRoute() {
            return m_route;
        }

        // Supply values to the wire
        public void push(Command command) throws java.io.IOException {
            // Wire layout: parent ID, then either per-folder dirty properties and comment (newer
            // servers) or the root's name, fragment and description plus every flattened name
            // (older servers). After that comes one subfolder count per folder in preorder, so the
            // server can rebuild the tree.
            command.writeInt(m_parent.getCommandVMID());
            Folder[] folders = (Folder[]) m_flattenedFolders.toArray(new Folder[0]);
            if (m_cmdAllPropsIncluded) {
                command.writeInt(folders.length);
                for (int i = 0; i < folders.length; i++) {
                    Folder folder = folders[i];
                    m_marshaler.writeItemProperties(
                            folder, folder.getDirtyProperties(), command);
                    command.writeString(folder.getComment());
                }
            } else {
                command.writeString(m_folder.getName());
                command.writeString(m_folder.getDefaultPathFragment());
                command.writeString((m_folder.getDescription() != null) ? m_folder.getDescription() : EMPTY);
                command.writeInt(folders.length);
                for (int i = 0; i < folders.length; i++) {
                    command.writeString(folders[i].getName());
                }
            }
            command.writeInt(folders.length);
            for (int i = 0; i < folders.length; i++) {
                // In non-recursive mode only the folder itself was flattened, and a count of 0
                // tells the server it has no children.
                if (m_bRecursive)
                    command.writeInt(folders[i].getSubFolderCount());
                else
                    command.writeInt(0);
            }
        }

        // Read values off the wire
        public void pop(Command command) throws java.io.IOException {
            int folderCount = command.readInt();
            Folder[] folders = (Folder[]) m_flattenedFolders.toArray(new Folder[0]);
            if (folderCount != folders.length)
                Assert.internalError("CmdAddFolders.pop()" +
                        ", count=" + folderCount +
                        ", m_flattenedFolders.size()=" + folders.length +
                        ".");
            // IDs come back in the same preorder as m_flattenedFolders, so the i-th ID belongs to
            // folders[i]. The count check above guards that pairing.
            for (int i = 0; i < folderCount; i++) {
                int folderID = command.readInt();
                Folder folder = folders[i];
                folder.setVMID(folderID);
                if (m_cmdAllPropsIncluded) {
                    double time = command.readTime();
                    m_marshaler.readItem(folder, command, m_properties);
                    folder.setSnapshotTime(new DateTime(time));
                }
            }
        }

        /**
         * Preorder: a folder is added before its subtree. Both push and pop depend on this order.
         */
        private void flattenFolders(Folder folder) {
            m_flattenedFolders.addElement(folder);
            if (m_bRecursive) {
                Folder[] subs = folder.getSubFolders();
                for (int i = 0; i < subs.length; i++)
                    flattenFolders(subs[i]);
            }
        }
    }

    /**
     * @see Item#forceUpdate()
     */
    void forceUpdate() {
        /*
     * If we're new or we have dirty properties other than the comment,
     * no dummy change is needed.
     */
        boolean dirty = this.isNew();
        if (!dirty) {
            com.cylavan.Type type = this.getType();
            Property comment = type.getProperties().find("Comment");
            int propCount = type.getCacheablePropertyCount();
            for (int a = 0; a < propCount; a++) {
                if (a != comment.getCacheIndex()) {
                    if (this.isDirtyProperty(a)) {
                        dirty = true;
                        break;
                    }
                }
            }
        }
        /*
     * Make a harmless change to force a save, assuming we don't have
     * any dirty properties.
     */
        if (!dirty) {
            // When nothing else is dirty, a trailing space in the description is toggled to force
            // a save. Example: "abc" becomes "abc ", and "abc " becomes "abc". A null description
            // counts as "".
            String desc = this.getDescription();
            if (desc == null) {
                desc = "";
            }
            if (!desc.endsWith(" ")) {
                this.setDescription(desc + " ");
            } else {
                this.setDescription(desc.substring(0, desc.length() - 1));
            }
        }

        this.update();
    }

    /*package*/
    protected void setView(View view) {
        super.setView(view);
    }

    /*package*/
    protected void setVMID(int vmid) {
        super.setVMID(vmid);
    }

    protected void verifyNotDisembodied() {
        Folder rootFolder = m_view != null ? m_view.getRootFolderObject() : null;
        // The view's root folder passes even when the base class would report it disembodied.
        if (rootFolder != null && rootFolder.getVMID() == this.getVMID())
            return;

        super.verifyNotDisembodied();
    }

    String unsetDirtyComment() {
        String propName = "Comment";
        // A stashed comment is dropped so it is not replayed after the add.
        if (m_unsavedNewProperties.containsKey(propName)) {
            m_unsavedNewProperties.remove(propName);
        }
        return super.unsetDirtyComment();
    }

    private boolean isSetOnCreate(String name) {
        // These three go with the add command. The match ignores case.
        return name.equalsIgnoreCase("Name") ||
                name.equalsIgnoreCase("Description") ||
                name.equalsIgnoreCase("WorkingFolder");
    }

    /**
     * Reads the folder's name, working folder and exclude settings from the wire.
     */
    /*package*/
    void readGuts(Command command, Type typ)
            throws java.io.IOException {
        Type.PropertyCollection props =
                (Type.PropertyCollection) typ.getProperties();

        // Wire order: name, working folder, exclude flags, exclude spec. The working folder also
        // becomes the original path fragment.
        String name = command.readString();
        this.initializeReplicaValue(props.NAME, name);

        String wf = command.readString();
        this.initializeReplicaValue(props.WORKING_FOLDER, wf);
        this.setOriginalPathFragment(wf);

        int exclude_flags = command.readInt();
        this.initializeReplicaValue(props.EXCLUDE_FLAGS, new Integer(exclude_flags));

        String exclude_spec = command.readString();
        this.initializeReplicaValue(props.EXCLUDE_SPEC, exclude_spec);
    }

    /**
     * Returns the name of the folder.
     *
     * @return Folder name.
     */
    public String toString() {
        return (this.getName());
    }

    public boolean getUserVisible() {
        return m_userVisible;
    }

    public void setUserVisible(boolean visible) {
        m_userVisible = visible;
    }

    /**
     * Determines whether or not this folder and all its ancestors are user visible.
     */
    public boolean getEffectiveUserVisible() {
        // No need to go further if invisible.
        boolean retval = true;
        Folder folder = this;
        // Stops at the first folder that is not visible.
        while (folder != null) {
            if (folder.getUserVisible()) {
                folder = folder.getParentFolder();
            } else {
                retval = false;
                break;
            }
        }

        return retval;
    }

    /**
     * Create a new independent copy of this item.
     *
     * @param flags Copy options.
     * @return A duplicate instance.
     */
    Item copyItem(int flags) {
        /*
     * Populate subfolders if necessary
     */
        if (((flags & 1) == 0) &&
                ((flags & COPY_SUBFOLDERS) != 0)) {
            try {
                flags |= 1;
                this.populate(this.getType(), -1);
            } catch (ServerException ex) {
                // A failed populate is ignored, and the copy is made from whatever is cached,
                // unless the server is in a transaction.
                if (this.getServer().isInTransaction())
                    throw ex;
            }
        }

        Folder folder = new Folder(this.getProject().getServer(), this.getView());
        this.copyInto(folder, flags);
        return folder;
    }

    protected void copyFrom(Folder folder, int flags) {
        folder.copyInto(this, flags);
        this.setCachedObject((Cacheable) folder.getCachedObject().copy());
    }

    /**
     * Copy our internal state to the supplied argument.
     *
     * @param folder The item to populate.
     * @param flags  Copy options.
     */
    void copyInto(Folder folder, int flags) {
        super.copyInto(folder, flags);
        // The copy's parent is the original's parent. Copies of subfolders made below therefore
        // point at the original folders unless the caller reparents them, as getFolderTreeImpl
        // does.
        folder.setParentFolder(this.getParentFolder());

        Hashtable dedupe = new Hashtable();
        boolean copySubFolders = (flags & COPY_SUBFOLDERS) != 0;
        if (copySubFolders) {
            Folder[] members = this.getSubFolders();
            for (int i = 0; i < members.length; i++) {
                Folder child = (Folder) members[i].copyItem(flags);
                dedupe.put(child, child);
            }
        }
        folder.m_subFolders =
                (Folder[]) dedupe.keySet().toArray(new Folder[0]);

        folder.m_alternatePathFragment = this.m_alternatePathFragment;
        folder.m_caseSensitive = this.m_caseSensitive;
        folder.m_eol = this.m_eol;
        folder.m_originalPathFragment = this.m_originalPathFragment;
        folder.setTimestampIDs(this.getTimestampIDs());
        folder.setTimestampProperties(this.getTimestampProperties());
        folder.m_userVisible = this.m_userVisible;

        // The copy gets its own table of unsaved values, but the value objects are shared.
        if (m_unsavedNewProperties != null) {
            folder.m_unsavedNewProperties = new Hashtable();
            Object[] keys = m_unsavedNewProperties.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Object key = keys[i];
                Object value = m_unsavedNewProperties.get(key);
                folder.m_unsavedNewProperties.put(key, value);
            }
        }

        // caches structure
        if (m_itemCollections != null) {
            folder.m_itemCollections = new Hashtable();
            Object[] keys = m_itemCollections.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Object key = keys[i];
                Object value = m_itemCollections.get(key);
                folder.m_itemCollections.put(key, value);
            }
        }
    }

    public Folder copyFolderTree() {
        return (Folder) copyItem(1 | COPY_SUBFOLDERS);
    }

    //------------------------------------------------------------------------------------
    // Listeners
    //------------------------------------------------------------------------------------

    /**
     * Adds the specified listener to receive folder tree change events for this folder and its
     * subfolders.
     *
     * @param listener Folder tree listener.
     * @param depth    Tree traversal ending depth (0=this folder, 1=this folder and children, -1
     *                 all descendants)
     */
    public void addFolderListener(IFolderListener listener, int depth) {
        this.verifyNotDisembodied();

        MyFolderScope scope = new MyFolderScope(this, depth);
        this.getView().addFolderListener(listener, scope);
    }

    /**
     * Removes the specified listener so that it no longer receives folder tree change events for
     * this folder and its subfolders.
     *
     * @param listener Folder tree listener.
     * @param depth    Tree traversal ending depth (0=this folder, 1=this folder and children, -1
     *                 all descendants)
     */
    public void removeFolderListener(IFolderListener listener, int depth) {
        MyFolderScope scope = new MyFolderScope(this, depth);
        this.getView().removeFolderListener(listener, scope);
    }

    private static final class MyFolderScope
            implements FolderEventHelper.FolderEventScope {
        private Folder m_parent;
        private int m_depth;

        MyFolderScope(Folder parent, int depth) {
            m_depth = depth;
            m_parent = parent;
        }

        /**
         * Matches the scope's folder itself, or a folder up to m_depth levels below it, by walking
         * up the parents of the event folder. Example: depth 1 matches the parent and its direct
         * children. -1 has no limit.
         */
        public boolean isMyEvent(Folder folder) {
            return (this.isMyEvent(folder, m_depth));
        }


        private boolean isMyEvent(Folder f, int level) {
            if (f == null)
                return (false);

            // Folders are matched by item ID, so a copy of the scope's folder also matches.
            if (f.getItemID() == m_parent.getItemID())
                return (true);

            if (level == 0)
                return (false);

            return (this.isMyEvent(f.getParentFolder(),
                    (level > 0) ? (level - 1) : level));
        }

        public boolean isEqualTo(FolderEventHelper.FolderEventScope scope) {
            if (this == scope)
                return (true);
            if (scope == null || !(scope instanceof MyFolderScope))
                return (false);
            MyFolderScope myScope = (MyFolderScope) scope;
            // Scopes are equal only for the same Folder instance and the same depth. A removal
            // call must use the instance and depth the listener was added with.
            return (m_parent == myScope.m_parent && m_depth == myScope.m_depth);
        }
    }

    /**
     * Adds the specified listener to receive folder update events for this folder and its
     * subfolders. To prevent a memory leak, the listener should be removed with a call to
     * removeFolderUpdateListener() when no longer needed.
     *
     * @param listener Folder tree update listener.
     * @param depth    Minimum tree traversal level (0=this folder, 1=this folder and children, -1
     *                 all descendants).
     */
    public void addFolderUpdateListener(FolderUpdateListener listener, int depth) {
        MyFolderScope scope = new MyFolderScope(this, depth);
        this.getView().addFolderUpdateListener(listener, scope);
    }

    /**
     * Removes the specified listener so that it no longer receives folder tree update events for
     * this folder and its subfolders.
     *
     * @param listener Folder tree listener.
     * @param depth    Scope to remove listener (0=this folder, 1=this folder and children, -1 all
     *                 descendants).
     */
    public void removeFolderUpdateListener(FolderUpdateListener listener, int depth) {
        MyFolderScope scope = new MyFolderScope(this, depth);
        this.getView().removeFolderUpdateListener(listener, scope);
    }

    /**
     * Adds the specified listener to receive item structure change events for this folder and its
     * subfolders.
     *
     * @param listener Item structure change listener.
     * @param type     Item type to receive changes for.
     * @param depth    Minimum tree traversal level (0=this folder, 1=this folder and children, -1
     *                 all descendants).
     */
    public void addItemListener(IItemListener listener, Item.Type type, int depth) {
        this.verifyNotDisembodied();

        MyItemScope scope = new MyItemScope(this, depth);
        this.getView().addItemListener(listener, type, scope);
    }

    /**
     * Adds the specified listener to receive item structure change events for this folder and its
     * subfolders.
     *
     * @param listener Item structure change listener.
     * @param type     Item type to receive changes for.
     * @param depth    Minimum tree traversal level (0=this folder, 1=this folder and children, -1
     *                 all descendants).
     */
    public void addItemListener(IItemListener listener, Item.Type type, com.cylavan.PropertyCollection props, int depth) {
        this.verifyNotDisembodied();

        String[] names = (props == null || props.size() == 0 ?
                type.getProperties().getPropertyNames() : props.getPropertyNames());
        MyItemScope scope = new MyItemScope(this, depth);
        this.getView().addItemListener(listener, type, names, scope);
    }

    /**
     * Removes the specified listener so that it no longer receives item update events for this
     * folder and its subfolders.
     *
     * @param listener Item structure change listener.
     * @param type     Item type.
     * @param depth    Scope to remove listener (0=this folder, 1=this folder and children, -1 all
     *                 descendants).
     */
    public void removeItemListener(IItemListener listener, Item.Type type, int depth) {
        MyItemScope scope = new MyItemScope(this, depth);
        this.getView().removeItemListener(listener, type, scope);
    }

    private static final class MyItemScope
            implements ItemEventNotifier.ItemEventScope {
        private FolderEventHelper.FolderEventScope m_scope;

        MyItemScope(Folder parent, int depth) {
            m_scope = new MyFolderScope(parent, depth);
        }

        public boolean isMyEvent(Folder folder, Item item) {
            // Item events are scoped by their folder only. The item is not consulted.
            return (folder != null && m_scope.isMyEvent(folder));
        }

        public boolean isEqualTo(ItemEventNotifier.ItemEventScope scope) {
            if (this == scope)
                return (true);
            if (scope == null || !(scope instanceof MyItemScope))
                return (false);
            MyItemScope myScope = (MyItemScope) scope;
            return (m_scope.isEqualTo(myScope.m_scope));
        }
    }

    /**
     * Adds the specified listener to receive item update events for this folder and its
     * subfolders. To prevent a memory leak, the listener should be removed with a call to
     * removeItemUpdateListener() when no longer needed.
     *
     * @param listener Item update listener.
     * @param type     Item type to receive changes for.
     * @param depth    Minimum tree traversal level (0=this folder, 1=this folder and children, -1
     *                 all descendants).
     */
    public void addItemUpdateListener(ItemUpdateListener listener, Item.Type type, int depth) {
        this.verifyNotDisembodied();

        MyItemScope scope = new MyItemScope(this, depth);
        this.getView().addItemUpdateListener(listener, type, scope);
    }

    /**
     * Removes the specified listener so that it no longer receives item update events for this
     * folder and its subfolders.
     *
     * @param listener Item update listener.
     * @param type     Item type to receive changes for.
     * @param depth    Scope to remove listener (0=this folder, 1=this folder and children, -1 all
     *                 descendants).
     */
    public void removeItemUpdateListener(ItemUpdateListener listener, Item.Type type, int depth) {
        MyItemScope scope = new MyItemScope(this, depth);
        this.getView().removeItemUpdateListener(listener, type, scope);
    }

    /**
     * The message used for operations on a disembodied folder.
     */
    String getDisembodiedMessage() {
        return (Res.getString("DISEMBODIED_FOLDER_OPERATION"));
    }

    public ISecurableContainer getParentContainer() {
        // The root folder's container is its view.
        return getHasParentFolder() ? this.getParentFolder() : this.getView();
    }

    //--------------------------------------------------------------------------------------------
    // Member Data
    //--------------------------------------------------------------------------------------------
    private Folder[] m_subFolders;

    private boolean m_parentFolderCached;

    private boolean m_userVisible;

    protected Boolean m_caseSensitive;

    protected String m_eol;

    protected Hashtable m_itemCollections;

    private Hashtable m_NIVfiles;

    private Hashtable m_unsavedNewProperties;

    private void resetFileProperties(int descendantsLevel) {
        if (this.hasItemCollection("File")) {
            Object[] filrefs = this.getItemCollection("File").getRefs();
            for (int i = 0; i < filrefs.length; i++)
                ((File) filrefs[i]).clearFileProperties();
        }

        if (descendantsLevel != 0) {
            if (descendantsLevel > 0)
                descendantsLevel--;
            Folder[] subs = this.getSubFolders();
            for (int i = 0; i < subs.length; i++)
                subs[i].resetFileProperties(descendantsLevel);
        }
    }

    long m_timestampIDs;
    long m_timestampProperties;

    /**
     * The item gets this folder as its parent, its own copy of the cache data, the given ID, and
     * is no longer from history.
     */
    protected Item makeMyChild(Item item, int id) {
        /*
     * This item now is a child of this folder.
     */
        item.setParentFolder(this);
        item.setView(this.getView());

        item.setCachedObject((Cacheable) item.getCachedObject().copy());
        item.setVMID(id);
        item.setFromHistory(false);

        return (item);
    }

    protected void resetMyCache(Item item) {
        this.setCachedObject((Cacheable) item.getCachedObject().copy());
    }

    protected String getFolderKey() {
        return ("" + this.getItemID());
    }

    void fireUpdateEvent(Cacheable before) {
        if (before == this.getCachedObject())
            return;

        // Do event notifications
        FolderEventNotifier notifier = null;
        notifier = this.getView().getFolderNotifier(false);

        if (notifier != null) {
            Folder cloneFolder = this;
            cloneFolder = (Folder)
                    cloneFolder.copyItem(1);
            cloneFolder.setCachedObject(before);
            notifier.onFolderChanged(cloneFolder, this);
        }
    }

    /**
     * Reads the folder hierarchy of a view.
     */
    private final static class View_Cmd_GetFolders extends CmdMacroProjectSpecificCommand {
        public static Folder execute(Server server, View view, Hashtable foldersCache) {
            //
            // Ensure we have requested all the "folder fields".
            //
            server.getTypes().FOLDER.ensureProperties();
            //
            // Read the entire folder hierarchy.
            //
            View_Cmd_GetFolders cmd = new View_Cmd_GetFolders(server, view,
                    new FolderTreeReaderImpl(server, view, foldersCache, server.getTypes().FOLDER));
            cmd.execute();
            return (cmd.getRootFolder());
        }

        public View_Cmd_GetFolders(Server server,
                                   View view,
                                   FolderTreeReaderImpl reader) {
            super(server, view);
            m_reader = reader;
        }

        public Folder getRootFolder() {
            return (m_rootFolder);
        }

        public boolean isRetrySupported() {
            return true;
        }

        public void push(Command command) throws IOException {
        }

        /**
         * The leading int is read and not used. The rest is a preorder tree: each folder's ID and
         * data, then its subfolder count, then each subtree.
         */
        public void pop(Command command) throws IOException {
            command.readInt();
            m_reader.start();
            // end() must come after the whole tree is read. It applies the view override to the
            // root, which is the first folder read.
            m_rootFolder = readFolderTree(command, m_reader);
            m_reader.end();
        }

        CommandRoute getCommandRoute() {
            return m_route;
        }

        private Folder readFolderTree(Command command,
                                      FolderTreeReaderImpl reader)
                throws IOException {
            Folder folder = reader.readFolder(command);
            // Every folder the server lists is live, so any earlier deleted mark is cleared.
            folder.markDeleted(false, false);
            int subDirectoryCount = command.readInt();
            Folder[] subDirectories = new Folder[subDirectoryCount];
            for (int i = 0; i < subDirectoryCount; i++)
                subDirectories[i] = this.readFolderTree(command, reader);
            reader.setChildren(folder, subDirectories);
            return (folder);
        }

        private static final CommandRoute m_route =
                new CommandRoute(Integer.MIN_VALUE,
                        0,
                        10021,
                        "PROJ_CMD_GET_FOLDERS");

        private Folder m_rootFolder;
        private FolderTreeReaderImpl m_reader;

        private static final class FolderTreeReaderImpl {

            private ClientContext.DirectoryOverrides m_dirmap = null;
            private CylaVanClientOptions m_opts = null;
            private View m_view;
            private Folder m_rootFolder;
            private Hashtable m_folders;
            private Folder.Type m_type;

            FolderTreeReaderImpl(Server server, View view, Hashtable foldersCache, Folder.Type type) {
                m_type = type;
                m_view = view;
                m_folders = foldersCache;
                m_dirmap = server.getClientContext().getDirectoryOverrides();
                // A failed reload is reported with the overrides file's path.
                try {
                    m_dirmap.reloadIfNeeded();
                } catch (IOException e) {
                    java.io.File file = m_dirmap.getSourceFile();
                    if (file == null) {
                        Assert.internalError("FolderTreeReaderImpl(), IOException, overrides=null");
                    }
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                            "FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT",
                            Res.formatKey("FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT", new Object[]{file.getPath()}),
                            e);
                }
                try {
                    m_opts = CylaVanClientOptions.getDefault();
                    m_opts.reloadIfNeeded();
                } catch (IOException e) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                            "FAILED_TO_LOAD_CYLAVAN_INI",
                            Res.getString("FAILED_TO_LOAD_CYLAVAN_INI"), e);
                }
            }

            public void start() throws IOException {
                m_rootFolder = null;
            }

            public Folder readFolder(Command command) throws IOException {
                Folder folder = this.readFolder(command, m_view.getServer(), m_view, m_folders);
                if (m_rootFolder == null) {
                    m_rootFolder = folder;
                    m_rootFolder.setParentFolder(null);
                }
                doFolderOverride(folder);
                return folder;
            }

            public void setChildren(Folder folder, Folder[] subDirectories) throws IOException {
                folder.setChildren(subDirectories);
            }

            public void end() throws IOException {
                doViewOverride();
            }

            // Apply the view overrides from the directory overrides and the client options.
            private void doViewOverride() throws IOException {
                String path = null;
                if (m_dirmap != null) {
                    ClientContext.OverrideProperties props = m_dirmap.getViewOverrideProperties(m_view);
                    if (props != null)
                        path = props.getPathOverride();
                }
                // The root's alternate fragment is always set, so null clears an earlier override.
                m_rootFolder.setAlternatePathFragment(path);

                StatusMethod stm = m_opts.getViewStatusMethodOverride(m_view);
                if (stm != null) {
                    m_view.setStatusMethodOverride(stm);
                } else {
                    m_view.setStatusMethodOverride(StatusMethod.DEFAULT);
                }
                // These are global settings: CENTRAL is used when no default status method is
                // configured, and the central directory changes only when one is set.
                stm = m_opts.getDefaultStatusMethod();
                if (stm == null) {
                    stm = StatusMethod.CENTRAL;
                }
                StatusMethod.setDefaultStatusMethod(stm);
                path = m_opts.getCentralStatusDirectory();
                if (path != null) {
                    StatusMethod.setCentralStatusDirectory(path);
                }
            }

            // Apply the directory overrides to a folder.
            public void doFolderOverride(Folder folder) {
                if (m_dirmap == null)
                    return;
                ClientContext.OverrideProperties sap = m_dirmap.getFolderOverrideProperties(folder);
                // Folders without an override keep their settings.
                if (sap != null) {
                    folder.setAlternatePathFragment(sap.getPathOverride());
                    folder.setFileEOL(sap.getEOLOverride());
                    folder.setCaseSensitiveFileNames(Variant.toBoolean(sap.getCaseSensitivityOverride()));
                    folder.setUserVisible(sap.getVisibleOverride());
                }
            }

            private Folder readFolder(Command command, Server server, View view, Hashtable foldersCache)
                    throws java.io.IOException {
                Folder folder = null;
                int id = command.readInt();
                if (foldersCache == null) {
                    folder = new Folder(server, view);
                } else {
                    // Known folder objects are reused by ID with fresh cache data, so references
                    // held elsewhere stay valid. The old data is marked dirty first.
                    folder = (Folder) foldersCache.get(new Integer(id));
                    if (folder != null) {    // Update
                        folder.getCachedObject().setDirty(true);
                        folder.setCachedObject(new ViewMember
                                .ViewMember_Data(folder.getItemID(), folder.getType().getTypeData()));
                    } else {
                        folder = new Folder(server, view);
                    }
                }
                folder.setVMID(id);
                folder.readGuts(command, m_type);

                return (folder);
            }
        }
    }

    //
    // CACHE SUPPORT
    //

    /**
     * in-memory cache for Folders. Supports batching property and folder reads.
     */
    static final class Folder_Cache extends Item.Item_Cache {
        public Folder_Cache(ItemType_CacheManager mgr,
                            com.cylavan.Type.MetaData typeData) {
            super(mgr, typeData);
        }

        /**
         * Checks to see if the folder list needs to be refreshed.
         *
         * @param folders Folders to check
         * @return The refreshFoldersRequired value
         */
        public boolean isRefreshFoldersRequired(Vector folders) {
            // Without MPX there is no change tracking, so a refresh is always needed.
            if (!this.isMPXAvailable())
                return true;

            Folder[] children = (Folder[]) folders.toArray(new Folder[0]);
            for (int i = 0; i < children.length; i++) {
                Folder child = children[i];
                if (child.isNew()) {
                    // Do not compare to the server.
                    continue;
                }
                long lastFetch = child.getTimestampIDs();
                boolean refreshRequired = ((ItemType_CacheManager) m_mgr).isRefreshItemListRequired(child, lastFetch);

                if (refreshRequired) {
                    return true;
                }
                // Dirty cached data also forces a refresh.
                if (child.getCachedObject().isDirty())
                    return true;
            }

            return false;
        }

        boolean isRefreshFoldersRequired(Folder folder) {
            boolean refreshRequired = ((ItemType_CacheManager) m_mgr).isRefreshItemListRequired(folder, folder.getTimestampIDs());
            if (refreshRequired) {
                return true;
            }
            if (folder.getCachedObject().isDirty())
                return true;
            return false;
        }

        public boolean isRefreshPropertiesRequired(Object[] items, BitSet propBits) {
            if (!this.isMPXAvailable())
                return true;
            return checkRefresh(items, propBits, null);
        }

        public boolean isRefreshRequired(Object[] items, String[] propNames) {
            // An empty array needs no refresh. Property bits come from the first folder's type.
            if (items.length > 0)
                return isRefreshPropertiesRequired(items,
                        getBitsForPropertyNames(((Folder) items[0]).getType(), propNames));
            return false;
        }

        /**
         * subtree refresh
         *
         * @param parent           Root of the subtree
         * @param propNames        Properties to refresh
         * @param descendantsLevel Depth below the parent
         */
        public void refreshSubtree(Folder parent, String[] propNames, int descendantsLevel) {
            View view = parent.getView();
            // Plus 1 because flattenFolderTree counts the parent as level 0. Example: 0 becomes 1,
            // giving the parent and its direct children. -1 stays unlimited.
            if (descendantsLevel != -1) {
                descendantsLevel++;
            }
            Vector folders = new Vector();
            FolderTreeEvent_Marshaler.flattenFolderTree(parent, folders, descendantsLevel);
            this.refresh(view, folders, propNames);
        }

        public void refreshProperties(View view, Vector folders, BitSet propBits) {
            ViewMember.ViewMember_Cache.Repository repos = this.getRepository(view);

            if (isRefreshPropertiesRequired(folders.toArray(), propBits)) {
                Folder[] folderArray = (Folder[]) folders.toArray(new Folder[0]);
                int[] fIDs = new int[folderArray.length];
                for (int i = 0; i < fIDs.length; i++) {
                    fIDs[i] = folderArray[i].getItemID();
                }
                updateInPlace(repos, folders, this.get(repos, fIDs));
                // Folders are stamped with the time taken after the fetch.
                long timestamp = m_mgr.getServerCacheManager().getTimestamp();
                folderArray = (Folder[]) folders.toArray(new Folder[0]);
                for (int i = 0; i < folderArray.length; i++) {
                    Folder folder = folderArray[i];
                    folder.getCachedObject().setDirty(false);
                    folder.setTimestampProperties(timestamp);
                }
            }
        }

        public void refreshProperties(View view, Vector folders, String[] propNames) {
            if (folders.size() > 0) {
                BitSet props = getBitsForPropertyNames(
                        ((Folder) folders.elementAt(0)).getType(), propNames);
                refreshProperties(view, folders, props);
            }
        }

        // Refreshes the folder list of the view if needed; on return the vector holds the
        // current folders. Returns the time the ID list was last modified.
        public long refreshItems(View view, Vector folders) {
            // An empty vector always triggers a full fetch.
            if (folders.size() == 0 || isRefreshFoldersRequired(folders)) {
                // determine if we have deleted/new folders
                Hashtable oldFolders = new Hashtable();
                Hashtable nletItemIDs = new Hashtable();
                Folder[] currFolders = (Folder[]) folders.toArray(new Folder[0]);
                for (int i = 0; i < currFolders.length; i++) {
                    Folder folder = currFolders[i];
                    Integer folderID = new Integer(folder.getItemID());
                    oldFolders.put(folderID, folder);
                    nletItemIDs.put(folderID, folder);
                }

                // Known folders are passed along so View_Cmd_GetFolders reuses their objects.
                int[] fetchIDs = fetchAllIDs(view, oldFolders);

                // resolve my references
                resolveReferencesToIDs(folders, fetchIDs);

                // what remains are the folders no longer on the server
                for (int i = 0; i < fetchIDs.length; i++) {
                    Integer fetchID = new Integer(fetchIDs[i]);
                    nletItemIDs.remove(fetchID);
                }

                // mark the missing folders deleted and unmap them
                Object[] missing = nletItemIDs.keySet().toArray();
                // Folders that were held before and whose IDs the server no longer returns are
                // marked deleted and unmapped from the view.
                for (int i = 0; i < missing.length; i++) {
                    Folder deleted = (Folder) nletItemIDs.get(missing[i]);
                    deleted.markDeleted(true, false);
                    view.unmapItem(deleted);
                }

                // add the new items
                long ts = m_mgr.getServerCacheManager().getTimestamp();
                // The vector is rebuilt in the server's preorder, root first. refreshFolders
                // relies on element 0 being the root.
                folders.removeAllElements();
                for (int i = 0; i < fetchIDs.length; i++) {
                    // m_foldersByID was filled by fetchAllIDs above. IDs missing from it are
                    // skipped.
                    Folder newFolder = (Folder) m_foldersByID.get(new Integer(fetchIDs[i]));
                    if (newFolder != null) {
                        newFolder.setCachedObject(set(newFolder.getCacheData()));
                        folders.addElement(newFolder);
                        newFolder.setTimestampIDs(ts);
                        newFolder.setTimestampProperties(ts);
                        view.mapItem(newFolder);
                    }
                }
            }

            this.cleanupTempFolders();
            return this.getIDsLastModified();
        }

        public void refresh(View view, Vector folders, String[] propNames) {

            // first refresh the item list
            this.refreshItems(view, folders);

            populateProperties(folders, propNames);

            // then refresh the properties
            if (folders.size() > 0) {
                BitSet props = this.getBitsForPropertyNames(
                        ((Folder) folders.elementAt(0)).getType(), propNames);
                this.refreshProperties(view, folders, props);
            }
        }

        /*--------------------------------------------------------------------------
         * setting population
         *------------------------------------------------------------------------*/

        private void populateProperties(Vector folders, String[] propNames) {
            Server server = null;
            Project project = null;
            Item.Type type = null;
            Vector fetch = new Vector();
            Object[] children = folders.toArray();
            Hashtable perTypeProps = new Hashtable();
            for (int i = 0; i < children.length; i++) {
                Item child = (Item) children[i];
                server = child.getServer();
                project = child.getView().getProject();
                type = child.getType();
                // Property arrays are built once per type name.
                if (!perTypeProps.containsKey(child.getType().getName()))
                    perTypeProps.put(child.getType().getName(), child.getType().propertiesForNames(propNames));
                Property[] props = (Property[]) perTypeProps.get(child.getType().getName());
                if (child.hasEmptyCacheFor(props))
                    fetch.add(child);
            }
            if (fetch.size() != 0) {
                CacheAgent agent = server.getCurrentCacheAgent();
                // Values are fetched only through a cache agent that holds property content for
                // this project and type.
                if (agent != null && agent.cachesObjectPropertyContent()) {
                    if (agent.cachesProject(project) && agent.cachesType(type)) {
                        PopulateViewMembers popAgent = new PopulateViewMembers(server);
                        popAgent.populateValues(fetch, propNames, false);
                    }
                }
            }
        }

        public boolean checkRefresh(Object[] items,
                                    BitSet props,
                                    Vector staleEntries) {
            for (int i = 0; i < items.length; i++) {
                Item child = (Item) items[i];
                if (child.isNew()) {     // Do not compare to the server.
                    continue;
                }
                ViewMember.ViewMember_Data data = (ViewMember.ViewMember_Data)
                        child.getCachedObject();
                if (data.isDirty() || !data.hasValues(props)) {
                    // With no vector the first stale item returns true at once. Otherwise all
                    // stale items are collected.
                    if (staleEntries == null) {
                        return true;
                    } else {
                        staleEntries.addElement(child);
                    }
                }
            }
            return staleEntries != null && staleEntries.size() > 0;
        }

        /**
         * Fires a folder changed event to folder update listeners.
         */
        protected void onChanged(ViewMember cheked, ViewMember supplied, EventListener listener) {
            super.onChanged(cheked, supplied, listener);
            // Folder update listeners also get a FolderUpdateEvent.
            if (listener instanceof FolderUpdateListener) {
                if (cheked instanceof Folder && supplied instanceof Folder) {
                    FolderUpdateEvent event = new FolderUpdateEvent((Folder) cheked, (Folder) supplied);
                    ((FolderUpdateListener) listener).folderChanged(event);
                }
            }
        }

        /*--------------------------------------------------------------------------
        * implement the protected abstract methods for the ItemCacheImpl
        *------------------------------------------------------------------------*/
        public int[] fetchAllIDs(Object relevant) {
            return fetchAllIDs(relevant, null);
        }

        public CacheRef newCacheRef(Object repos, Cacheable update) {
            ViewMember.ViewMember_Data newData = (ViewMember.ViewMember_Data) update;
            // Relies on the ID having been fetched by the last fetchAllIDs.
            Folder newFolder = (Folder)
                    m_foldersByID.get(new Integer(newData.getID()));
            newFolder.setCachedObject(newData);
            return newFolder;
        }

        private int[] fetchAllIDs(Object relevant, Hashtable oldFolders) {
            // get the appropriate view...
            View view = this.getRepository(relevant).getView();
            Server server = view.getServer();

            // ensure the folder properties are requested.
            server.getTypes().FOLDER.ensureProperties();

            // get all the folders, properly arranged
            Folder folderTree =
                    View_Cmd_GetFolders.execute(server, view, oldFolders);
            // flatten the tree
            Vector holder = new Vector();
            FolderTreeEvent_Marshaler.flattenFolderTree(folderTree, holder, -1);
            // ...and return the id's (placing the folders into the temporary holder)
            this.cleanupTempFolders();
            Variant.TSHashMap vFolders = new Variant.TSHashMap();
            Folder[] folders = (Folder[]) holder.toArray(new Folder[0]);
            int[] ids = new int[folders.length];
            for (int i = 0; i < ids.length; i++) {
                Folder f = folders[i];
                int id = f.getItemID();
                ids[i] = id;
                vFolders.put(new Integer(id), f);
            }
            // The IDs come in the tree's preorder. The map holds their folders until
            // cleanupTempFolders.
            m_foldersByID = vFolders;
            this.setIDsModified();
            return ids;
        }

        /*--------------------------------------------------------------------------
        * coerce to the appropriate Repository
        *------------------------------------------------------------------------*/
        private ViewMember.ViewMember_Cache.Repository getRepository(Object relevant) {
            if (relevant instanceof ViewMember.ViewMember_Cache.Repository)
                return (ViewMember.ViewMember_Cache.Repository) relevant;

            if (relevant instanceof View) {
                View view = (View) relevant;
                BitSet props = this.getBitsForPropertyNames(view.getProject().getServer().getTypes().FOLDER, null);
                return new ViewMember.ViewMember_Cache.Repository(view, props, true, null);
            }
            Assert.internalError("Folder_Cache.getRepository()");
            return (ViewMember.ViewMember_Cache.Repository) relevant;
        }


        /*--------------------------------------------------------------------------
        * running set of folders, key by Integer(folder.getItemID())
        *------------------------------------------------------------------------*/
        private transient Variant.TSHashMap m_foldersByID;

        private void cleanupTempFolders() {
            if (m_foldersByID != null) {
                // reset it to free memory.
                m_foldersByID = new Variant.TSHashMap();
            }
        }
    }


    static final class FolderTreeEvent_Marshaler extends MPXEventMarshalerImpl {

        private static final class ViewAdapterEx extends ViewAdapter {

            private final FolderTreeEvent_Marshaler m_marshaler;

            ViewAdapterEx(FolderTreeEvent_Marshaler marshaler) {
                m_marshaler = marshaler;
            }

            public void viewDeleted(ViewEvent event) {
                m_marshaler.removeAll();
            }
        }

        private abstract static class ViewAdapter
                implements ViewListener {
            public void viewAdded(ViewEvent event) {
            }

            public void viewChanged(ViewEvent event) {
            }
        }

        public FolderTreeEvent_Marshaler(View view) {
            super(view.getServer());
            m_view = view;
            m_view.addViewListener(new ViewAdapterEx(this));
        }

        public synchronized boolean hasListener(EventListener listener) {
            Object[] keys = m_listeners.keySet().toArray();
            for (int i = 0; i < keys.length; i++)
                if (((MyListener) keys[i]).m_listener == listener)
                    return true;
            return false;
        }

        synchronized void addListener(FolderTreeListener listener, FolderEventHelper.FolderEventScope scope) {
            MyListener ml = new MyListener(listener, scope);
            m_listeners.put(ml, ml);
            // The first listener starts the event queue, registers for hierarchy events and loads
            // the tree.
            if (m_listeners.size() == 1 && this.getServer() != null) {
                //
                // Start the event queue.
                //
                m_view.getViewConfigCacheManager().getFolderCacheManager().addMPXFolderHierarchyEventMarshaler(this);
                this.getEventQueue().start();
                this.refreshFolders();
            }
        }

        void removeListener(FolderTreeListener listener, FolderEventHelper.FolderEventScope scope) {
            if (m_listeners.size() == 0)
                return;

            Object[] keys = m_listeners.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                MyListener myListener = (MyListener) keys[i];
                if (myListener == null || myListener.m_listener != listener)
                    continue;
                // A null scope matches only a null scope. Only the first match is removed.
                if ((scope == null) != (myListener.m_scope == null))
                    continue;
                if (scope == null || scope.isEqualTo(myListener.m_scope)) {
                    m_listeners.remove(myListener);
                    break;
                }
            }

            // The last removal stops the queue and unregisters from hierarchy events.
            if (m_listeners.size() == 0 && this.getServer() != null) {
                //
                // Stop the event queue if there are no more listeners.
                //
                MPXEventQueue queue = this.getEventQueue();
                if (queue != null)
                    queue.stop();

                ItemType_CacheManager mgr =
                        m_view.getViewConfigCacheManager().getFolderCacheManager();
                if (mgr != null) {
                    mgr.removeMPXFolderHierarchyEventMarshaler(this);
                }
            }
        }

        private void removeAll() {
            Object[] keys = m_listeners.keySet().toArray();
            if (keys.length == 0)
                return;
            // Keep one entry so that removing it stops the queue and unregisters the marshaler.
            MyListener last = (MyListener) keys[0];
            m_listeners.clear();
            m_listeners.put(last, last);
            this.removeListener(last.m_listener, last.m_scope);
        }

        synchronized void handleMPXFolderHierarchyEvent(MPXEvent.MPXFolderHierarchyEvent mpxFolderHierarchyEvent) {
            /*
       * Bail out if there are no listeners or we're disconnected.
       */
            if (m_listeners.size() == 0 ||
                    this.getServer() == null ||
                    m_view == null ||
                    !m_view.getServer().isConnected()) {
                return;
            }
            /*
       * Incorporate new data, including newly created roots.
       */
            if (!mpxFolderHierarchyEvent.isDeleteViewEvent()) {
                try {
                    this.refreshFolders();
                } catch (ServerException exception) {
                    // Refresh failures are ignored; the event is still delivered if the folder is known.
                }
            }

            /*
       * Look up the changed folder, or bail if we
       * couldn't find the folder.
       */
            Folder folder = this.findFolder(mpxFolderHierarchyEvent.getFolderID());
            // Events for folders not in the index are dropped.
            if (folder == null) {
                return;
            }

            /*
       * Build our event.
       */
            FolderTreeEvent event = new NetMonitor.CommandProcessorPasswordEventEx().nwFldrTrE(folder);

            /*
       * Fire the event.
       */
            Object[] keys = m_listeners.keySet().toArray();

            for (int i = 0; i < keys.length; i++) {

                MyListener lis = (MyListener) keys[i];

                if (lis.isListener(event)) {

                    // Extended listeners get separate root created and deleted callbacks. Plain
                    // listeners get folderTreeChanged for every event.
                    if (lis.m_listener instanceof FolderTreeListenerEx) {

                        FolderTreeListenerEx listenerEx =
                                (FolderTreeListenerEx) lis.m_listener;

                        if (mpxFolderHierarchyEvent.isCreateViewEvent()) {
                            listenerEx.rootFolderCreated(event);
                        } else if (mpxFolderHierarchyEvent.isDeleteViewEvent()) {
                            listenerEx.rootFolderDeleted(event);
                        } else {
                            lis.m_listener.folderTreeChanged(event);
                        }

                    } else {

                        lis.m_listener.folderTreeChanged(event);

                    }

                }

            }

        }

        private final static class MyListener {

            MyListener(FolderTreeListener lis,
                       FolderEventHelper.FolderEventScope scope) {

                m_listener = lis;
                m_scope = scope;
            }

            public boolean isListener(FolderTreeEvent event) {
                return (m_scope == null || (m_scope.isMyEvent(event.getFolder())));
            }

            public FolderTreeListener m_listener;
            public FolderEventHelper.FolderEventScope m_scope;
        }


        void refreshFolders() {

            Folder_Cache folderCache = m_view.getFolderCache();
            // No folder cache means nothing to refresh.
            if (folderCache == null) {
                return;
            }

            Vector holder = new Vector();

            if (m_root != null) {
                flattenFolderTree(m_root, holder, -1);
            }

            folderCache.refreshItems(m_view, holder);
            /*
         * Always reset m_root and rebuild the folder index.
         */
            m_root = (Folder) holder.elementAt(0);
            m_folders.clear();
            this.rehashFolders(m_root);
        }


        private void rehashFolders(Folder folder) {

            Integer folderID = new Integer(folder.getItemID());

            m_folders.put(folderID, folder);

            Folder[] subs = folder.getSubFolders();
            for (int i = 0; i < subs.length; i++) {
                this.rehashFolders(subs[i]);
            }
        }


        Folder getRootFolder() {
            return (m_root);
        }

        public Folder findFolder(int folderID) {
            return ((Folder) m_folders.get(new Integer(folderID)));
        }

        final public static void flattenFolderTree(Folder parent,
                                                   Vector collection,
                                                   int levels) {
            // Preorder, parent first, and a null parent adds nothing. levels 0 gives the parent
            // alone, 1 adds its children, and -1 has no limit.
            if (parent == null) {
                return;
            }

            /*
         * parent cannot be written to during the
         * addElement() call.
         */
            synchronized (parent) {
                collection.addElement(parent);
                if (levels != 0) {
                    Folder[] subs = parent.getSubFolders();
                    for (int i = 0; i < subs.length; i++)
                        flattenFolderTree(subs[i], collection,
                                (levels > 0 ? levels - 1 : levels));
                }
            }
        }

        private View m_view;
        private Folder m_root;
        private Hashtable m_folders = new Hashtable();

        interface FolderTreeListenerEx extends FolderTreeListener {

            void rootFolderCreated(FolderTreeEvent event);

            void rootFolderDeleted(FolderTreeEvent event);
        }
    }
}
