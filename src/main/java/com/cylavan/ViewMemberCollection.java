package com.cylavan;

import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.SortCompare;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A collection of ViewMembers
 *
 * <pre>
 * Use the ViewMemberCollection to:
 *     - manage a collection of Items
 *     - make server calls to lock and unlock one or more Items
 *     - make server calls to access the history of one or more Items
 *     - make server calls to access the various properties of one or more Items
 *     - make server calls to refresh the various properties of one or more Items
 * Use a PropertyCollection to describe the properties you're interested in when reading or refreshing the properties of an Item or Items.
 * Expect to see Item objects, Folder objects, or Change Request objects when iterating through a ViewMemberCollection.
 * </pre>
 */
public class ViewMemberCollection extends CylaVanCollection implements Lockable {

    /**
     * Non-null only for collections built from a View and Type. When it is set, the collection
     * mirrors the view's live member list and stays read-only.
     */
    private ViewMember_CacheRefCollection m_liveImpl;

    /**
     * Name index keyed by both the exact and the lower-cased display name. It is filled by add()
     * and find(String) and cleared by clear().
     */
    private Variant.TSHashMap m_vmsByName = new Variant.TSHashMap(); //TSHashMap
    /**
     * ID index filled by add() unless the collection is temporary. find(int) reads only this map.
     */
    private Variant.TSHashMap m_vmsByID = new Variant.TSHashMap(); //TSHashMap
    /**
     * When true, adds skip the ID and name indexes.
     */
    boolean m_isTemporary;

    /**
     * Batches create, update, delete, move, lock and unlock operations on web-cache view members
     * and executes them in {@link #save()}.
     */
    public static class WebCacheViewMemberCollection {
        /**
         * @param context The context in which this composite operation will be
         * performed.
         */
        public WebCacheViewMemberCollection(ArtifactCacheManager.Context context) {
            m_cntxt = context;
            m_crudMembers = new Vector();
            m_lockMembers = new Vector();
            m_unlockMembers = new Vector();
        }

        public WebCacheViewMemberCollection remove(ViewMember.WebCacheViewMember vm) {
            ((ViewMember) vm.m_liveObject).markForTransactionalDeletion(true);
            m_crudMembers.add(vm);
            return this;
        }

        public WebCacheViewMemberCollection move(Item.WebCacheItem item, View.WebCacheView view) {
            // Moving to a view means moving into that view's root folder.
            Folder dstFldr = ((View) view.m_liveObject).getRootFolder();
            ((Item) item.m_liveObject).setFolderForTransactionalMove(dstFldr);
            m_crudMembers.add(item);
            return this;
        }

        public WebCacheViewMemberCollection move(Item.WebCacheItem item, Folder.WebCacheFolder dstFldr) {
            ((Item) item.m_liveObject).setFolderForTransactionalMove((Folder) dstFldr.m_liveObject);
            m_crudMembers.add(item);
            return this;
        }

        public WebCacheViewMemberCollection move(TreeItem.WebCacheTreeItem srcTriParent, TreeItem.WebCacheTreeItem dstTriParent) {
            ((TreeItem) srcTriParent.m_liveObject).setTreeParentForTransactionalMove((TreeItem) dstTriParent.m_liveObject);
            m_crudMembers.add(srcTriParent);
            return this;
        }

        public static final class WebCacheHistoryContainer {
            /**
             * Returns an array of WebCacheViewMember objects representing the
             * historical record of the specified WebCacheViewMember.
             */
            public ViewMember.WebCacheViewMember[] getHistory(ViewMember.WebCacheViewMember vm) {
                // A null member gives an empty array. A member with no stored history gives an
                // empty collection, and so an empty array.
                if (vm == null) return new ViewMember.WebCacheViewMember[0];
                ViewMemberCollection vmc = new ViewMemberCollection();
                ViewMember liveMember = (ViewMember) vm.m_liveObject;
                if (m_vmbs.containsKey(liveMember))
                    vmc = new ViewMemberCollection((ViewMemberCollection) m_vmbs.get(liveMember));
                ViewMember[] vms = (ViewMember[]) (swapInPlace(vmc, (ViewMember) vm.m_liveObject).toArray(new ViewMember[0]));
                ViewMember.WebCacheViewMember[] retval = TypeCollection.toArray((ViewMember.Type.WebCacheViewMemberType) vm.getType(), vms.length);
                for (int i = 0; i < retval.length; i++) {
                    // Each historical member is wrapped as a proxy in the caller's context.
                    ViewMember.WebCacheViewMember temp = (ViewMember.WebCacheViewMember) vms[i].getProxy(vm.getContext());
                    retval[i] = temp;
                }
                return retval;
            }
            private Hashtable m_vmbs = new Hashtable(); //stores the ViewMembers against their historical collections
            private WebCacheHistoryContainer() {
            }
        }

        /**
         * Queries the history of the specified members, which must all share one view and one type.
         */
        public static WebCacheHistoryContainer getHistory(ArtifactCacheManager.Context context, ViewMember.WebCacheViewMember[] vms) {
            WebCacheHistoryContainer retval = new WebCacheHistoryContainer();
            // A null or empty array gives an empty container without any server call.
            if (vms == null || vms.length == 0) return retval;
            ViewMemberCollection vmc = new ViewMemberCollection();
            Hashtable views = new Hashtable();
            Hashtable types = new Hashtable();
            for (int i = 0; i < vms.length; i++) {
                vmc.add(vms[i].m_liveObject);
                views.put(vms[i].getView(), java.lang.Boolean.TRUE);
                types.put(vms[i].getType(), java.lang.Boolean.TRUE);
            }
            // All members must share one view and one type. Otherwise the assertion fails and
            // reports both counts, for example "2 1" for two views and one type.
            if (views.size() > 1 || types.size() > 1) {
                Assert.argIsTrue(false, views.size() + " " + types.size());
            }
            HistoryContainer hc = JobRunner.queryHistory(context.getUserEx(), context.getArtifactCacheManager(), vmc);
            for (int i = 0; i < vms.length; i++) {
                // Histories are keyed by the live member, which is how the container's getHistory
                // looks them up.
                retval.m_vmbs.put(vms[i].m_liveObject, hc.getHistory((ViewMember) vms[i].m_liveObject));
            }
            return retval;
        }

        public int size() {
            return m_crudMembers.size() + m_lockMembers.size() + m_unlockMembers.size();
        }

        /**
         * Searches the change queue first, then the lock queue, then the unlock queue, and returns
         * the first ID match or null.
         */
        public ViewMember.WebCacheViewMember find(int vmID) {
            Object[] all = m_crudMembers.toArray();
            ViewMember.WebCacheViewMember vm = null;
            for (int i = 0; i < all.length; i++) {
                vm = (ViewMember.WebCacheViewMember) all[i];
                if (vm.getID() == vmID) return vm;
            }
            all = m_lockMembers.toArray();
            for (int i = 0; i < all.length; i++) {
                vm = (ViewMember.WebCacheViewMember) all[i];
                if (vm.getID() == vmID) return vm;
            }
            all = m_unlockMembers.toArray();
            for (int i = 0; i < all.length; i++) {
                vm = (ViewMember.WebCacheViewMember) all[i];
                if (vm.getID() == vmID) return vm;
            }
            return null;
        }

        public WebCacheViewMemberCollection create(ViewMember.WebCacheViewMember vm) {
            // Only new members may be queued for creation, and update below accepts only existing
            // ones.
            if (!vm.m_liveObject.isNew()) Assert.argIsTrue(false, "!vm.isNew()");
            m_crudMembers.add(vm);
            return this;
        }

        public WebCacheViewMemberCollection update(ViewMember.WebCacheViewMember vm) {
            if (vm.m_liveObject.isNew()) Assert.argIsTrue(false, "vm.isNew()");
            m_crudMembers.add(vm);
            return this;
        }

        public WebCacheViewMemberCollection lock(ViewMember.WebCacheViewMember vm) {
            m_lockMembers.add(vm);
            return this;
        }

        public WebCacheViewMemberCollection unlock(ViewMember.WebCacheViewMember vm) {
            m_unlockMembers.add(vm);
            return this;
        }

        /**
         * Runs the batch in three phases: locks first, then creates, updates, moves and deletes,
         * then unlocks. A member queued for both lock and unlock is therefore locked while its
         * changes are saved and released afterwards. The returned array lists the locked members,
         * then the saved ones, then the unlocked ones, so one member can appear more than once.
         */
        public ViewMember.WebCacheViewMember[] save() {
            Vector retval = new Vector();
            //lock the vms for exclusive
            ViewMemberCollection vmc = new ViewMemberCollection();
            Object[] all = m_lockMembers.toArray();
            for (int i = 0; i < all.length; i++) {
                vmc.add((ViewMember) ((ViewMember.WebCacheViewMember) all[i]).m_liveObject, false);
            }
            vmc = JobRunner.lock(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), vmc, ViewMember.LockType.EXCLUSIVE, true);
            for (int i = 0; i < vmc.size(); i++) {
                ViewMember vm = vmc.getAt(i);
                // Result i is matched to queued entry i by position, so the lock call must return
                // its members in the order they were added.
                ViewMember.WebCacheViewMember wcvm = (ViewMember.WebCacheViewMember) all[i];
                wcvm.m_liveObject = vm;
                retval.add(wcvm);
            }
            //save crud items
            vmc = new ViewMemberCollection();
            Vector valid = new Vector();
            all = m_crudMembers.toArray();
            for (int i = 0; i < all.length; i++) {
                ViewMember.WebCacheViewMember vm = (ViewMember.WebCacheViewMember) all[i];
                ViewMember lv = (ViewMember) vm.m_liveObject;
                vmc.add(lv, false);
                // Members marked for deletion are sent to the server but are not written back. The
                // result of the save is paired by position with the surviving entries only.
                if (!lv.isMarkedForDelete()) {
                    valid.add(vm);
                }
            }
            vmc = JobRunner.save(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), vmc);
            //write back the saved view members
            all = valid.toArray();
            // Pairs saved member i with the i-th non-deleted queued entry. This works only if the
            // save result holds just the surviving members, in submission order.
            for (int i = 0; i < vmc.size(); i++) {
                ViewMember vm = vmc.getAt(i);
                ViewMember.WebCacheViewMember wcvm = (ViewMember.WebCacheViewMember) all[i];
                wcvm.m_liveObject = vm;
                // A member written back from a save is no longer writable through this proxy.
                wcvm.m_isWritable = false;
                retval.add(wcvm);
            }
            //unlock vms
            vmc = new ViewMemberCollection();
            all = m_unlockMembers.toArray();
            for (int i = 0; i < all.length; i++) {
                vmc.add((ViewMember) ((ViewMember.WebCacheViewMember) all[i]).m_liveObject, false);
            }
            vmc = JobRunner.lock(m_cntxt.getUserEx(), m_cntxt.getArtifactCacheManager(), vmc, ViewMember.LockType.UNLOCKED, false);
            for (int i = 0; i < vmc.size(); i++) {
                ViewMember vm = vmc.getAt(i);
                // Same positional pairing as the lock phase, this time against the unlock queue.
                ViewMember.WebCacheViewMember wcvm = (ViewMember.WebCacheViewMember) all[i];
                wcvm.m_liveObject = vm;
                retval.add(wcvm);
            }
            return (ViewMember.WebCacheViewMember[]) retval.toArray(new ViewMember.WebCacheViewMember[retval.size()]);
        }
        private Vector m_crudMembers;
        private Vector m_lockMembers;
        private Vector m_unlockMembers;
        private ArtifactCacheManager.Context m_cntxt;
    } //end WebCacheViewMemberCollection

    /**
     * Given a View object and a ViewMember Type object, create
     * a ViewMember Collection that represents ViewMembers of the specified ViewMember Type
     * that are associated with the specified View.
     *
     * @param view The View whose ViewMembers you want to work with.
     * @param tp The ViewMember Type whose ViewMembers you want to work with.
     */
    /**
     * The view's live member list this collection mirrors, or null.
     */
    ViewMember_CacheRefCollection getCollection() {
        return m_liveImpl;
    }

    ViewMemberCollection(View view, Type tp, Class clazz) {
        this(clazz);
        tp.ensureProperties();
        m_liveImpl = new ViewMember_CacheRefCollection(view, tp);
        Vector vec = new Vector();
        vec.add(m_liveImpl);
        // Fills the live list from the view's member notifier, then copies its refs here. The
        // collection is then made read-only, so later changes go through addViewMember and
        // removeViewMember.
        ViewMember_CacheRefCollection.populateList(vec, view.getViewMemberNotifier(tp, false));
        addAll(m_liveImpl.getRefs(), false);
        setReadOnly(true);
    }

    /**
     * Given a View object and a ViewMember Type object, create
     * a ViewMember Collection that represents ViewMembers of the specified ViewMember Type
     * that are associated with the specified View.
     *
     * @param view The View whose ViewMembers you want to work with.
     * @param tp The ViewMember Type whose ViewMembers you want to work with.
     */
    ViewMemberCollection(View view, Type tp) {
        this(view, tp, ViewMember.class);
    }

    /**
     * Create an empty ViewMember Collection.
     */
    public ViewMemberCollection() {
        this(ViewMember.class);
    }

    ViewMemberCollection(boolean temp) {
        this(ViewMember.class);
        m_isTemporary = temp;
    }

    /**
     * Creates a new ViewMemberCollection populated
     * with the specified ViewMember.
     *
     * @param vm The ViewMember with which to populate the new ViewMemberCollection.
     */
    public ViewMemberCollection(ViewMember vm) {
        this();
        add(vm, false);
    }

    /**
     * Create a ViewMember Collection from an Array of ViewMembers.
     *
     * @param vmbrs The array of ViewMembers used to populate the collection.
     */
    public ViewMemberCollection(ViewMember[] vmbrs) {
        this(vmbrs, false);
    }

    /*
     * @param vmbrs
     * @param readonly
    */
    protected ViewMemberCollection(ViewMember[] vmbrs, boolean readonly) {
        this();
        addAll(vmbrs, false);
        setReadOnly(readonly);
    }

    /*
     * @param vmbrs
     * @param readonly
     * @param temp
    */
    ViewMemberCollection(ViewMember[] vmbrs, boolean readonly, boolean temp) {
        this();
        m_isTemporary = temp;
        addAll(vmbrs, false);
        setReadOnly(readonly);
    }

    public ViewMemberCollection(ViewMemberCollection initialContents) {
        this();
        addAll(initialContents, false);
    }

    /**
     * Create an empty ViewMember Collection
     */
    protected ViewMemberCollection(Class clazz) {
        super(clazz);
    }

    /**
     * Get the Item, change request or Folder that appears at the location specified.
     *
     * @param index A zero-based value that specifies the location of the item, change request or folder
     * you want to retrieve.
     *
     * @return Returns the Item or Folder object at the position specified in the Collection.
     */
    public ViewMember getAt(int index) {
        return (ViewMember) get(index);
    }

    /*----------------------------------------------------------------------
    // ViewMemberCollection#addViewMember
    //
    // @param vm
    //--------------------------------------------------------------------*/
    void addViewMember(ViewMember vm) {
        // Read-only is lifted only for this change and restored in finally, even if add or the
        // live update throws. The live list is marked for refresh so it picks up the change.
        setReadOnly(false);
        try {
            add(vm, false);
            if (m_liveImpl != null) {
                m_liveImpl.setRefreshListRequired();
                m_liveImpl.addViewMember(vm);
            }
        } finally {
            setReadOnly(true);
        }
    }

    /*----------------------------------------------------------------------
    // ViewMemberCollection#removeViewMember
    //
    // @param vm
    //--------------------------------------------------------------------*/
    void removeViewMember(ViewMember vm) {
        // Same pattern as addViewMember: temporary write access, removal from the live list, and
        // read-only restored in finally.
        setReadOnly(false);
        try {
            remove(vm);
            if (m_liveImpl != null) {
                m_liveImpl.setRefreshListRequired();
                m_liveImpl.removeViewMember(vm);
            }
        } finally {
            setReadOnly(true);
        }
    }

    /**
     * Get a CacheService object for the ViewMemberCollection.
     *
     * @return Returns a CacheService object that provides a common set of operations
     * for determining the status of and refreshing client-side caches.
     */
    public CacheService getCache() {
        // Collections that mirror a view use the live list's cache. Ad-hoc collections group their
        // members per server or per cache themselves.
        if (m_liveImpl != null) return new CacheServiceEx01(this);
        return new CacheServiceEx02(this);
    }

    /* --------------------------------------------------------------------
    // ViewMemberCollection#getViewMemberCache
    //
    // @param   vm
    // @return  the cache used to hold property values for specified ViewMember.
     * -------------------------------------------------------------------*/
    private ViewMember.ViewMember_Cache getViewMemberCache(ViewMember vm) {
        return vm.getView().getViewConfigCacheManager() .getViewMemberCacheManager(vm.getType()).getCache();
    }

    /* --------------------------------------------------------------------
    // ViewMemberCollection#getViewMembersByViewMemberCache
    //
    // @return  Collection of Vectors of ViewMembers in which each vector is associated with a different ViewMemberCache
     * -------------------------------------------------------------------*/
    private Vector[] getViewMembersByViewMemberCache() {
        Hashtable vmCaches = new Hashtable();

        Object[] vms = toArray();
        for (int i = 0; i < vms.length; i++) {
            ViewMember vm = (ViewMember) vms[i];
            // Members are replaced by their server-view peer. Members with no peer are left out,
            // so the result may cover fewer members than the collection.
            vm = vm.getView().getPeerViewMemberForServerView(vm);
            if (vm == null) continue;

            Object oKey = getKeyForItem(vm);
            Vector vmsInSubCollection = (Vector) vmCaches.get(oKey);

            if (vmsInSubCollection == null) {
                vmsInSubCollection = new Vector();
                vmCaches.put(oKey, vmsInSubCollection);
            }
            vmsInSubCollection.addElement(vm);
        }
        //Explode the vectors of vmCaches into a two-dimensional array.
        Vector[] vectorArray = new Vector[vmCaches.size()];
        Object[] keys = vmCaches.keySet().toArray();
        for (int i = 0, k = 0; i < keys.length; i++) {
            Vector vmsInSubCollection = (Vector) vmCaches.get(keys[i]);
            vectorArray[k++] = vmsInSubCollection;
        }
        return vectorArray;
    }

    /* --------------------------------------------------------------------
    // ViewMemberCollection#getKeyForItem
    //
    // @return  a unique identifier for the ItemCache associated with the
    //          specified ViewMember.
     * -------------------------------------------------------------------*/
    private Object getKeyForItem(ViewMember vm) {
        View view = vm.getView();
        // Key for a cache shared by one project, view, configuration and type. For example,
        // project 3, view 7 and type File give "|Project3|View7|" followed by the configuration
        // text and "|File|".
        return "|Project" + view.getProject().getID() + "|View" + view.getID() + "|" + view.getConfiguration() + "|" + vm.getType().getName() + "|";
    }



    /**
     * Obtains an exclusive lock for each of the items in the collection.
     *
     * @see #lockNonExclusive
     * @see #unlock
     */
    public void lockExclusive() {
        lockExclusive(false);
    }

    /**
     * Obtains an exclusive lock for each of the items in the collection.
     *
     * @param brk whether locks held by other users may be broken
     */
    public void lockExclusive(boolean brk) {
        acquireLocks(ViewMember.LockType.EXCLUSIVE, brk, false);
    }

    /**
     * Obtains a non-exclusive lock for each of the items in the collection.
     *
     * @see #lockExclusive
     * @see #unlock
     */
    public void lockNonExclusive() {
        acquireLocks(ViewMember.LockType.NON_EXCLUSIVE, false, false);
    }

    /**
     * Releases the lock on all items in the collection.
     * It is legal to unlock a collection that was not locked.
     *
     * @see #lockExclusive
     * @see #lockNonExclusive
     */
    public void unlock() {
        acquireLocks(ViewMember.LockType.UNLOCKED, false, false);
    }

    void acquireLocks(ViewMember.LockType elt, boolean brk, boolean rc) {
        // UNCHANGED asks for no change, so nothing is fetched or sent.
        if (ViewMember.LockType.UNCHANGED.equals(elt))
            return;
        //populate the target ViewMemberCollection map
        Hashtable cmds = new Hashtable();
        PropertyCollection lockerProps = null;
        ViewMemberCollection mutexWanted = new ViewMemberCollection(); // members whose lock state will be changed
        Object[] vms = toArray();
        for (int i = 0; i < vms.length; i++) {
            ViewMember vm = (ViewMember) vms[i];
            Server server = vm.getServer();
            if (!cmds.containsKey(server))
                cmds.put(server, new Hashtable());
            Hashtable subMap = (Hashtable) cmds.get(server);
            //Skip types that have no locker properties
            if (vm.getType().getProperties().find("ExclusiveLocker") == null || vm.getType().getProperties().find("NonExclusiveLockers") == null) {
                continue;
            }
            // Only members with a command VMID of 0 or more are sent. New members that have not
            // been saved yet are not locked.
            if (vm.getCommandVMID() > -1) {
                subMap.put(vm, vm);
                mutexWanted.add(vm, false);
            }
            // The locker properties come from the first type that has them, so all locked members
            // are expected to share those property names.
            if (lockerProps == null)
                lockerProps = new PropertyCollection(vm.getType().propertiesForNames(new String[] {"ExclusiveLocker", "NonExclusiveLockers"}));
        }
        // Fetches the current locker values so the check below sees server state. When no member
        // qualified, lockerProps is still null; the populate of CacheServiceEx02 passes null
        // names.
        mutexWanted.getCache().populate(lockerProps); //fetch the current locker values
        Object[] serverVMs = cmds.keySet().toArray();
        for (int i = 0; i < serverVMs.length; i++) {
            Server srvr = (Server) serverVMs[i];
            //Check for the mutually exclusive locking restricton for this attempt early so that the failure will occur
            //before any locks are attempted (saving the effort of unlocking any locks acquired before discovering that this one will fail.
            if (ViewMember.LockType.EXCLUSIVE.equals(elt) && !brk) {
                int userID = srvr.getSession().getUserID();
                Object[] mutexWantedArray = mutexWanted.toArray();
                for (int j = 0; j < mutexWantedArray.length; j++) {
                    ViewMember vm = (ViewMember) mutexWantedArray[j];
                    //Check for the mutually exclusive locking restricton for this attempt.  See if someone else has already locked the member.
                    Integer exclusiveLocker = ((Integer) vm.getDefaultValue(vm.getType().getProperties().find("ExclusiveLocker")));
                    // A missing ExclusiveLocker value counts as -1, meaning unlocked. A member
                    // locked by the current user does not block the request.
                    int iLocker = (exclusiveLocker == null ? -1 : exclusiveLocker.intValue());
                    if (iLocker != -1 && iLocker != userID) {
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE(
                            "FAILED_TO_LOCK_ITEM", Res.formatKey("FAILED_TO_LOCK_ITEM", new String[] {vm.getDisplayName()})
                        );
                    }
                }
            }
        }
        //execute the commands
        serverVMs = cmds.keySet().toArray();
        for (int i = 0; i < serverVMs.length; i++) {
            Server key = (Server) serverVMs[i];
            // One lock command per server, carrying every qualifying member of that server,
            // including when the request is an unlock.
            CmdLockViewMember.setViewMemberLocks(key, (Hashtable) cmds.get(key), elt, brk, rc);
        }
    }

    private static final class SortCompareEx implements SortCompare {

        public int compare(Object o1, Object o2) {
            if (m_bIgnoreCase)
                return ((ViewMember) o1).getDisplayName().compareToIgnoreCase(((ViewMember) o2).getDisplayName());
            else
                return ((ViewMember) o1).getDisplayName().compareTo(((ViewMember) o2).getDisplayName());
        }

        final private boolean m_bIgnoreCase;

        private SortCompareEx(boolean bIgnoreCase) {
            m_bIgnoreCase = bIgnoreCase;
        }
    }

    private static final class SortCompareExID implements SortCompare {
        public int compare(Object o1, Object o2) {
            return ((ViewMember) o1).getVMID() - ((ViewMember) o2).getVMID();
        }
    }

    //Used when the collection has no live implementation
    private static final class CacheServiceEx02 implements CacheService {

        CacheServiceEx02(ViewMemberCollection vmc) {
            this.m_vmc = vmc;
        }

        public void populate(PropertyCollection pc) {
            Hashtable cmds = new Hashtable();
            Object[] vms = m_vmc.toArray();
            for (int i = 0; i < vms.length; i++) {
                ViewMember vm = (ViewMember) vms[i];
                if (vm == null)
                    continue;
                // Members are grouped by the server of their project, falling back to the member's
                // own server, so each server gets one populate call.
                Server server = (vm.getProject() != null ? vm.getProject().getServer() : vm.getServer());
                if (!cmds.containsKey(server))
                    cmds.put(server, new Vector());
                ((Vector) cmds.get(server)).addElement(vm);
            }
            // A null PropertyCollection is passed on as null names rather than failing.
            String[] names = (pc == null ? (String[]) null : pc.getPropertyNames());
            Object[] serverVMs = cmds.keySet().toArray();
            for (int i = 0; i < serverVMs.length; i++) {
                Server key = (Server) serverVMs[i];
                new PopulateViewMembers(key).populateValues((Vector) cmds.get(key), names, true);
            }
        }

        public boolean areElementsPopulated() {
            // Without a live list, elements count as populated as soon as the collection is
            // non-empty.
            return m_vmc.size() > 0;
        }

        public boolean isPopulated(PropertyCollection pc) {
            Object[] vms = m_vmc.toArray();
            for (int i = 0; i < vms.length; i++) {
                ViewMember vm = (ViewMember) vms[i];
                if (!vm.isPopulated((Property[]) (pc.toArray(new Property[0]))))
                    return false;
            }
            return true;
        }

        public boolean isRefreshRequired(PropertyCollection pc) {
            String[] names = (pc == null ? (String[]) null : pc.getPropertyNames());
            Vector[] vectorArray = m_vmc.getViewMembersByViewMemberCache();
            for (int i = 0; i < vectorArray.length; i++) {
                Vector vmsInSubCollection = vectorArray[i];
                if (vmsInSubCollection.size() > 0)
                    if (m_vmc.getViewMemberCache(((ViewMember) vmsInSubCollection.elementAt(0))).isRefreshRequired(vmsInSubCollection.toArray(), names))
                        return true;
            }
            return false;
        }

        public void refresh(PropertyCollection pc) {
            Vector[] vectorArray = m_vmc.getViewMembersByViewMemberCache();
            String[] names = (pc == null ? (String[]) null : pc.getPropertyNames());
            for (int i = 0; i < vectorArray.length; i++) {
                Vector vmsInSubCollection = vectorArray[i];
                if (vmsInSubCollection.size() > 0) {
                    // Keeps each member's cached data from before the refresh, so the change
                    // events below carry the previous values.
                    Hashtable staleViewMembersToRefresh = new Hashtable();
                    for (int j = 0; j < vmsInSubCollection.size(); j++) {
                        staleViewMembersToRefresh.put(vmsInSubCollection.get(j), ((ViewMember) vmsInSubCollection.get(j)).getCachedObject());
                    }
                    ViewMember sampleVM = (ViewMember) vmsInSubCollection.elementAt(0);
                    ViewMember.ViewMember_Cache vmcInTmc = m_vmc.getViewMemberCache(sampleVM);
                    sampleVM.getView().refreshCache(vmcInTmc, vmsInSubCollection, names, null);
                    Object[] oVMDatas = staleViewMembersToRefresh.keySet().toArray();
                    for (int j = 0; j < oVMDatas.length; j++) {
                        ViewMember vmInTmc = (ViewMember) oVMDatas[j];
                        // Events are fired only after the whole group has been refreshed.
                        vmInTmc.fireChangedEvent((ViewMember.ViewMember_Data) staleViewMembersToRefresh.get(vmInTmc));
                    }
                }
            }
        }

        public boolean isDiscarded() {
            Object[] vms = m_vmc.toArray();
            for (int i = 0; i < vms.length; i++) {
                ViewMember vm = (ViewMember) vms[i];
                if (!vm.isDiscarded())
                    return false;
            }
            return true;
        }

        public void discard() {
            Object[] vms = m_vmc.toArray();
            for (int i = 0; i < vms.length; i++) {
                ViewMember vm = (ViewMember) vms[i];
                vm.discard();
            }
        }

        public boolean isPopulated() {
            return isPopulated(new PropertyCollection());
        }

        public boolean isRefreshRequired() {
            return isRefreshRequired(new PropertyCollection());
        }

        public void populate() {
            populate(new PropertyCollection());
        }

        public void refresh() {
            refresh(new PropertyCollection());
        }

        private final ViewMemberCollection m_vmc;
    }

    //Used when the collection is backed by a live implementation
    static final class CacheServiceEx01 implements CacheService {

        CacheServiceEx01(ViewMemberCollection vmc) {
            this.m_vmc = vmc;
        }

        public void populate(PropertyCollection pc) {
            ViewMemberEventNotifier vmen = m_vmc.m_liveImpl.getView().getViewMemberNotifier(m_vmc.m_liveImpl.getType(), false);
            m_vmc.m_liveImpl.populate(pc == null ? (String[]) null : pc.getPropertyNames(), vmen);
        }

        public boolean areElementsPopulated() {
            return m_vmc.m_liveImpl.isPopulated();
        }

        public boolean isPopulated(PropertyCollection pc) {
            return m_vmc.m_liveImpl.isPopulated((Property[]) pc.toArray(new Property[0]));
        }

        public boolean isRefreshRequired(PropertyCollection pc) {
            return m_vmc.m_liveImpl.isRefreshRequired(pc == null ? (String[]) null : pc.getPropertyNames());
        }

        public void refresh(PropertyCollection pc) {
            refresh(pc, true);
        }

        void refresh(PropertyCollection pc, boolean fireEvents) {
            ViewMemberEventNotifier vmen = m_vmc.m_liveImpl.getView().getViewMemberNotifier(m_vmc.m_liveImpl.getType(), false);
            m_vmc.m_liveImpl.refresh(pc == null ? (String[]) null : pc.getPropertyNames(), vmen, fireEvents);
            // The collection is briefly made writable to add members that are new in the live
            // list. retainAll then drops those that have disappeared, and read-only is restored.
            m_vmc.setReadOnly(false);
            Object[] all = m_vmc.m_liveImpl.getRefs();
            m_vmc.addAll(all, false);
            Vector liveMembers = new Vector();
            ViewMember_CacheRefCollection.copyInto(all, liveMembers);
            m_vmc.retainAll(liveMembers);
            m_vmc.setReadOnly(true);
        }

        public boolean isDiscarded() {
            return m_vmc.m_liveImpl.isEmpty();
        }

        public void discard() {
            m_vmc.m_liveImpl.discard();
            // Only trace and change-package collections are also emptied on discard. Other live
            // collections keep their members.
            if (m_vmc instanceof TraceCollection || m_vmc instanceof ChangePackageCollection) {
                m_vmc.setReadOnly(false);
                m_vmc.clear();
                m_vmc.setReadOnly(true);
            }
        }

        public boolean isPopulated() {
            return isPopulated(new PropertyCollection());
        }

        public boolean isRefreshRequired() {
            return isRefreshRequired(new PropertyCollection());
        }

        public void populate() {
            populate(new PropertyCollection());
        }

        public void refresh() {
            refresh(new PropertyCollection());
        }

        private final ViewMemberCollection m_vmc;
    }

    final static class LogLineContainer {
        void setHistory(ViewMember vm, Keywords.LogLine[] vmbs) {
            m_vmbs.put(vm, vmbs);
        }
        /**
         * Returns null both for a null file and for a file with no stored lines.
         */
        Keywords.LogLine[] getHistory(File vm) {
            if (vm == null || !m_vmbs.containsKey(vm)) return null;
            return (Keywords.LogLine[]) m_vmbs.get(vm);
        }
        private Hashtable m_vmbs = new Hashtable();
    }

    /**
     * Returns null for an empty collection or for a server below the 1.93 command API. The cast
     * means every member must be a File. Server, view and session are taken from the first member,
     * so all members are expected to share them.
     */
    LogLineContainer getLogLines() throws IOException {
        File[] vms = (File[]) toArray(new File[0]);
        if (vms.length == 0) return null;
        Server server = vms[0].getServer();
        if(!SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.93"))
            return null;
        LogLineContainer retval = new LogLineContainer();
        Type t = (Type) server.getTypes().FILE;
        View view = vms[0].getView();
        if (vms.length != 0) {
            CmdGetHistory cmd = new CmdGetHistory(server, vms, 0.0, view.getConfiguration().supportsDeletedItems());
            cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), t.getClassID());
            Hashtable vids = new Hashtable();
            Hashtable uids = new Hashtable();
            View[] views = view.getProject().getAccessibleViews();
            User[] users = server.getUsers();
            for (int i = 0; i < views.length; i++) {
                // Maps view IDs and user IDs to names so that toLogLines can render readable
                // entries.
                vids.put(new Integer(views[i].getViewID()), views[i].getName());
            }
            for (int i = 0; i < users.length; i++) {
                User user = users[i];
                uids.put(new Integer(user.getID()), user.getName());
            }
            ViewMemberCollection commentBacking = new ViewMemberCollection();
            Hashtable logLineTable = new Hashtable();
            for (int i = 0; i < vms.length; i++) {
                File file = vms[i];
                ItemRevisionEX[] data = (ItemRevisionEX[]) cmd.m_vms.get(new Integer(file.getVMID()));
                Keywords.LogLine[] logLines = Keywords.toLogLines(file.getViewVersion(), data , uids, vids);
                retval.setHistory(file, logLines);
                for (int j = 0; j < logLines.length; j++) {
                    // Log lines are keyed by VMID and dot notation. For example, VMID 42 at
                    // revision 1.3 gives the key "42|1.3". This lets the comments fetched below be
                    // matched back to their lines.
                    logLineTable.put(file.getVMID() + "|" + logLines[j].m_Dot, logLines[j]);
                }
                //Set up a data structure for comments
                Vector files = CmdGetHistory.getVersions(server, file.getID(), file.getType(), file.getParentFolder(), file.getView(), false, true, data, false);
                commentBacking.addAll(files, false);
            }
            //pass the composite collection to the populate method.
            Property comment = server.getTypes().FILE.getProperties().find("Comment");
            commentBacking.getCache().populate(new PropertyCollection(comment));
            ViewMember[] bits = (ViewMember[]) commentBacking.toArray(new ViewMember[0]);
            Keywords.LogLine key = null;
            for (int i = 0; i < bits.length; i++) {
                key = (Keywords.LogLine) logLineTable.get(bits[i].getVMID() + "|" + bits[i].getDotNotation());
                // Versions with no matching log line are ignored.
                if (key != null) {
                    key.setComment(bits[i].getComment());
                }
            }
        }
        return retval;
    }

    /**
     * An object that contains the past versions that correspond to a specified Item, change request or Folder.
     *
     * <p>You can use this container to get the history of one or more artifact over time.
     *
     * @see ViewMemberCollection#getHistory()
     */
    public final static class HistoryContainer {

        void setHistory(ViewMember vm, ViewMemberCollection vmc) {
            m_vmbs.put(vm, vmc);
        }

        /**
         * Get the history of the specified Item, change request or Folder.
         *
         * @param vm The Item or Folder whose history you want to access.
         *
         * @return Returns a ViewMemberCollection that contains one instance for each historical version of
         * the specified Item or Folder.
         */
        public ViewMemberCollection getHistory(ViewMember vm) {
            ViewMemberCollection retval = new ViewMemberCollection();
            if (vm != null && m_vmbs.containsKey(vm)) {
                // A copy of the stored collection is returned. The copy is made read-only
                // below, so each call for the same member returns its own read-only instance.
                retval = new ViewMemberCollection((ViewMemberCollection) (m_vmbs.get(vm)));
            }
            // A disembodied member passes its disembodied state on to each of its historical
            // versions.
            if (vm != null && vm.isDisembodied()) {
                ViewMember[] vms = (ViewMember[]) (retval.toArray(new ViewMember[0]));
                for (int i = 0; i < vms.length; i++) {
                    vms[i].setDisembodied(true);
                }
            }
            // Items whose type has a registered property are reordered by swapInPlace. An unknown
            // or null vm gets an empty collection.
            retval = ViewMemberCollection.swapInPlace(retval, vm);
            retval.setReadOnly(true);
            return retval;
        }

        void populate() {
            ViewMemberCollection vmc = new ViewMemberCollection();
            Object[] all = m_vmbs.values().toArray(new ViewMemberCollection[0]);
            for (int i = 0; i < all.length; i++) {
                vmc.addAll((ViewMemberCollection) all[i]);
            }
            // Populates all stored histories with one combined cache call instead of one call per
            // member.
            vmc.getCache().populate();
        }

        HistoryContainer() {
        }

        private Hashtable m_vmbs = new Hashtable(); //Stores the ViewMembers against their history collections
    }

    /**
     * Only Items whose type has a registered property are reordered. The collection is changed in
     * place and also returned. That property is populated first because the type's swapInPlace
     * works on its values.
     */
    private static ViewMemberCollection swapInPlace(ViewMemberCollection vmc, ViewMember vm) {
        if (vm instanceof Item) {
            String propName = Server.lookUpRegisteredProperty(vm.getType().getName());
            Property p = (propName == null ? (Property) null : vm.getType().getProperties().find(propName));
            if (p != null) {
                vmc.getCache().populate(new PropertyCollection(p));
                Item[] items = (Item[]) vmc.toArray(new Item[vmc.size()]);
                items = vm.getType().swapInPlace(null, items);
                // Rebuilds the collection from the reordered array so its order follows the type's
                // ordering.
                vmc.clear();
                for (int i = 0; i < items.length; i++) {
                    vmc.add(items[i], false);
                }
            }
        }
        return vmc;
    }

    /**
     * Get the entire history for all of the Items, change requests or Folders in the collection.
     *
     * <p>Use this to get the past versions of all of the Items, change requests, or Folders in a View.
     *
     * @return Returns an object that represents the history for all the Items, change requests, or Folders in the collection.
     * This object can be used to retrieve a set of ViewMemberCollection instances that contain all the
     * past versions of an Item, change request, or Folder.
     */
    public HistoryContainer getHistory() {
        // Three-level grouping: Server, then View, then Type, then a Vector of members. Each leaf
        // becomes one history request under that view's session and that type's class ID.
        Hashtable cmds = new Hashtable();
        int size = size();
        for (int i = 0; i < size; i++) {
            ViewMember vm = (ViewMember) get(i);
            vm = (vm.getView().getPeerViewMemberForServerView(vm));
            // Members without a server-view peer, and unsaved members, have no history on the
            // server and are left out of the container.
            if (vm == null || vm.isNew())
                continue;
            Server server = vm.getServer();
            if (!cmds.containsKey(server))
                cmds.put(server, new Hashtable());
            Hashtable subMap = (Hashtable) cmds.get(server);
            if (!subMap.containsKey(vm.getView()))
                subMap.put(vm.getView(), new Hashtable());
            subMap = (Hashtable) subMap.get(vm.getView());
            if (!subMap.containsKey(vm.getType()))
                subMap.put(vm.getType(), new Vector());
            ((Vector) subMap.get(vm.getType())).add(vm);
        }
        //populate only the history
        HistoryContainer serv = new HistoryContainer();
        Object[] serverVMs = cmds.keySet().toArray();
        for (int i = 0; i < serverVMs.length; i++) {
            Server key = (Server) serverVMs[i];
            boolean pre11 = !SystemRevisionNumbers.equalOrGreater(key.getRevisionLevel(), key.getCommandAPIRevisionLevel(), (short) 100, "1.93");
            Hashtable subMap = (Hashtable) cmds.get(key);
            Object[] viewVMs = subMap.keySet().toArray();
            for (int j = 0; j < viewVMs.length; j++) {
                View vw = (View) viewVMs[j];
                Hashtable subMap1 = (Hashtable) subMap.get(vw);
                Object[] typeVMs = subMap1.keySet().toArray();
                for (int k = 0; k < typeVMs.length; k++) {
                    Type tp = (Type) typeVMs[k];
                    Object[] vms = ((Vector) subMap1.get(tp)).toArray();
                    if (vms.length != 0) {
                        Object cmd = null;
                        // Newer servers get one bulk history command per type group. Older servers
                        // get one command per member.
                        if (!pre11) {
                            CmdGetHistory castCMD = new CmdGetHistory(key, vms, 0.0, vw.getConfiguration().supportsDeletedItems());
                            cmd = castCMD;
                            castCMD.execute(key.useConnection(), key.getSession().getID(), key.getViewSession(vw).getID(), tp.getClassID());
                            for (int b = 0; b < vms.length; b++) {
                                ViewMember vm = (ViewMember) vms[b];
                                Vector files = null;
                                Folder fldr = null;
                                if (vm instanceof Item && !vm.isDisembodied()) {
                                    fldr = vm.getParentFolder();
                                }
                                // In the bulk path the versions are always built as embodied, and
                                // a parent folder is set only for embodied Items.
                                files = CmdGetHistory.getVersions(key,
                                        vm.getID(),
                                        vm.getType(),
                                        fldr,
                                        vm.getView(),
                                        false,
                                        true,
                                        (ItemRevisionEX[]) castCMD.m_vms.get(new Integer(vm.getID())),
                                        castCMD.m_hasComment);
                                ViewMemberCollection hist = new ViewMemberCollection();
                                hist.addAll(files, false);
                                serv.m_vmbs.put(vm, hist);
                            }
                        } else {
                            for (int b = 0; b < vms.length; b++) {
                                ViewMember vm = (ViewMember) vms[b];
                                CmdGetHistory castCMD = new CmdGetHistory(vm.getCommandVMID(), 0.0, vm.getView().getConfiguration().supportsDeletedItems());
                                castCMD.execute(key.useConnection(), key.getSession().getID(), key.getViewSession(vw).getID(), tp.getClassID());
                                // Older servers keep the disembodied state of the current member
                                // on every historical version.
                                Vector files = CmdGetHistory.getVersions(key,
                                        vm.getID(),
                                        vm.getType(),
                                        (vm instanceof Item && !vm.isDisembodied() ? vm.getParentFolder() : null),
                                        vm.getView(),
                                        vm.isDisembodied(),
                                        true,
                                        (ItemRevisionEX[]) castCMD.m_vms.get(new Integer(vm.getID())),
                                        castCMD.m_hasComment);
                                ViewMemberCollection vmc = new ViewMemberCollection((ViewMember[]) files.toArray(new ViewMember[0]));
                                serv.m_vmbs.put(vm, vmc);
                            }
                        }
                    }
                }
            }
        }
        return serv;
    }

    /**
     * Holds the behavior of a set of Items, change requests or Folders.
     */
    public final static class BehaviorContainer {

        /**
         * Get the behavior of the specified Item, change request or Folder as specified in the container.
         *
         * @param vm The Item, change request or Folder whose behavior you want to access.
         *
         * @return Returns a ViewMemberBehavior object representing the behavior of the specified Item, change request or Folder.
         * This value may be null if the specified vm is not a member of the BehaviorContainer.
         */
        public ViewMemberBehavior getBehavior(ViewMember vm) {
            ViewMemberBehavior retval = null;
            // Returns null for a null member or one that is not in the container.
            if (vm != null && m_vmbs.containsKey(vm)) {
                retval = (ViewMemberBehavior) (m_vmbs.get(vm));
            }
            return retval;
        }

        public void setBehavior(ViewMember vm, ViewMemberBehavior vmb) {
            // Null members and null behaviors are ignored, so getBehavior never returns a stored
            // null.
            if (vm == null || vmb == null) return;
            m_vmbs.put(vm, vmb);
        }

        private Hashtable m_vmbs = new Hashtable(); //Stores the ViewMembers against their behaviors
    }

    private final static class CmdGetViewMemberBehavior extends CommandMacro {

        public CmdGetViewMemberBehavior(Server server) {
        }

        public CmdGetViewMemberBehavior(Server server, Vector vms) {
            this(server);
            m_vms = vms;
        }

        @Override
        public boolean isRetrySupported() {
            // Operation is retry-friendly
            return true;
        }

        @Override
        public boolean isBulkCommand() {
            // Bulk framing is used only for more than one member. A single member is sent as a
            // bare VMID.
            return m_cmdHasBulkSupport && m_vms.size() > 1;
        }

        @Override
        public void push(Command c) throws IOException {
            if (isBulkCommand()) {
                c.writeInt(m_vms.size());
            }
            Object[] all = m_vms.toArray();
            for (int i = 0; i < all.length; i++) {
                c.writeInt(((ViewMember) all[i]).getCommandVMID());
            }
        }

        @Override
        public void pop(Command c) throws IOException {
            ViewMember vm = null;
            ViewMemberBehavior vmb = null;
            Object[] all = m_vms.toArray();
            // Reads one behavior per member, in the same m_vms order used by push. The reply must
            // match that order exactly.
            for (int i = 0; i < all.length; i++) {
                vm = (ViewMember) all[i];
                vmb = new ViewMemberBehavior();
                vmb.readGuts(c);
                m_vmBehaviors.put(vm, vmb);
            }
        }

        public Hashtable getAllBehaviors() {
            return m_vmBehaviors;
        }
        private Hashtable m_vmBehaviors = new Hashtable();
        private Vector m_vms = new Vector();
        private boolean m_cmdHasBulkSupport = true;

        private static final CommandRoute m_route = new CommandRoute(
            Integer.MIN_VALUE,
            0,
            10060,
            "PROJ_CMD_GET_ITEM_PROPERTIES" //$NON-NLS-1$
        );
        @Override
        CommandRoute getCommandRoute() { return m_route; }
    }

    private final static class CmdSetViewMemberBehavior extends CommandMacro {

        public CmdSetViewMemberBehavior(Server server) {
            m_cmdHasBulkSupport = true;
        }

        public CmdSetViewMemberBehavior(Server server, Hashtable vms) {
            this(server);
            m_vms = vms;
        }

        @Override
        public boolean isRetrySupported() { return true; }
        @Override
        public boolean isBulkCommand() { return m_cmdHasBulkSupport && m_vms.size() > 1; }

        @Override
        public void push(Command c) throws IOException {
            if (isBulkCommand()){
                c.writeInt(m_vms.size());
            }
            ViewMember vm = null;
            Object[] all = m_vms.keySet().toArray();
            for (int i = 0; i < all.length; i++) {
                vm = (ViewMember) all[i];
                // Each VMID is followed directly by its behavior. The server relies on this
                // pairing.
                c.writeInt(vm.getCommandVMID());
                ((ViewMemberBehavior) m_vms.get(vm)).writeGuts(c);
            }
        }

        @Override
        public void pop(Command c) throws IOException {}

        private Hashtable m_vms = new Hashtable();
        private boolean m_cmdHasBulkSupport;

        private static final CommandRoute m_route = new CommandRoute(
            Integer.MIN_VALUE,
            0,
            10061,
            "PROJ_CMD_SET_ITEM_PROPERTIES" //$NON-NLS-1$
        );
        @Override
        CommandRoute getCommandRoute() { return m_route; }
    }

    /**
     * Get a BehaviorContainer object for the collection.  This interface should not be needed by the average client of the API.
     *
     * @return Type: BehaviorContainer
     */
    public BehaviorContainer getViewMemberBehavior() {
        Hashtable cmds = new Hashtable();
        CmdGetViewMemberBehavior cmd = null;
        int size = size();
        for (int i = 0; i < size; i++) {
            ViewMember vm = (ViewMember) get(i);
            // Grouping matches getHistory: members with no server-view peer and unsaved members
            // are skipped, so they get no behavior entry.
            vm = (vm.getView().getPeerViewMemberForServerView(vm));
            if (vm == null || vm.isNew())
                continue;
            Server key = vm.getServer();
            if (!cmds.containsKey(key))
                cmds.put(key, new Hashtable());
            Hashtable subMap = (Hashtable) cmds.get(key);
            if (!subMap.containsKey(vm.getView()))
                subMap.put(vm.getView(), new Hashtable());
            subMap = (Hashtable) subMap.get(vm.getView());
            if (!subMap.containsKey(vm.getType()))
                subMap.put(vm.getType(), new Vector());
            Vector vms = (Vector) subMap.get(vm.getType());
            vms.add(vm);
        }
        BehaviorContainer serv = new BehaviorContainer();
        Object[] serverVMs = cmds.keySet().toArray();
        for (int i = 0; i < serverVMs.length; i++) {
            Server key = (Server) serverVMs[i];
            Hashtable subMap = (Hashtable) cmds.get(key);
            Object[] viewVMs = subMap.keySet().toArray();
            for (int j = 0; j < viewVMs.length; j++) {
                Hashtable typeMap = (Hashtable) subMap.get((View) viewVMs[j]);
                Object[] typeVMs = typeMap.keySet().toArray();
                for (int k = 0; k < typeVMs.length; k++) {
                    Vector vms = (Vector) typeMap.get((Type) typeVMs[k]);
                    if (vms.size() != 0) {
                        cmd = new CmdGetViewMemberBehavior(key, vms);
                        cmd.execute(key.useConnection(), key.getSession().getID(),
                            key.getViewSession(((ViewMember) vms.get(0)).getView()).getID(),
                            key.getComponentID(ServerComponentInfo.PROJECT));
                        serv.m_vmbs.putAll(cmd.getAllBehaviors());
                    }
                } //all types
            } //all views
        }
        return serv;
    }

    public static void setViewMemberBehavior(BehaviorContainer cntr) {
        Hashtable cmds = new Hashtable();
        Object[] vms = cntr.m_vmbs.keySet().toArray();
        for (int i = 0; i < vms.length; i++) {
            ViewMember vm = (ViewMember) vms[i];
            // Container entries whose member has no server-view peer, or is new, are not sent.
            vm = (vm.getView().getPeerViewMemberForServerView(vm));
            if (vm == null || vm.isNew())
                continue;
            Server key = vm.getServer();
            if (!cmds.containsKey(key))
                cmds.put(key, new Hashtable());
            Hashtable subMap = (Hashtable) cmds.get(key);
            if (!subMap.containsKey(vm.getView()))
                subMap.put(vm.getView(), new Hashtable());
            subMap = (Hashtable) subMap.get(vm.getView());
            if (!subMap.containsKey(vm.getType()))
                subMap.put(vm.getType(), new Hashtable());
            Hashtable vmBehaviors = (Hashtable) subMap.get(vm.getType());
            vmBehaviors.put(vm, cntr.m_vmbs.get(vm));
        }
        Object[] serverVMs = cmds.keySet().toArray();
        for (int i = 0; i < serverVMs.length; i++) {
            Server key = (Server) serverVMs[i];
            Hashtable subMap = (Hashtable) cmds.get(key);
            Object[] viewVMs = subMap.keySet().toArray();
            for (int j = 0; j < viewVMs.length; j++) {
                View vw = (View) viewVMs[j];
                Hashtable typeMap = (Hashtable) subMap.get(vw);
                Object[] types = typeMap.keySet().toArray();
                for (int k = 0; k < types.length; k++) {
                    Hashtable typeVMs = (Hashtable) typeMap.get((Type) types[k]);
                    if (typeVMs.size() != 0) {
                        new CmdSetViewMemberBehavior(key, typeVMs).execute(key.useConnection(), key.getSession().getID(),
                            key.getViewSession(vw).getID(), key.getComponentID(ServerComponentInfo.PROJECT));
                    }
                } //all types
            } //all views
        }
    }

    private final static class CmdGetHistory extends CommandMacro {

        private void initialize() {
            m_cmdHasBulkSupport = false;
            m_vms = new Hashtable();
            m_time = 0.0;
            m_bDeletedItemsOK = false;
            m_hasComment = true;
        }

        /**
         * Builds one historical ViewMember per revision record, in the order the server returned
         * them. Every entry shares the VMID of the current member. An empty data array gives an
         * empty Vector; a null one throws.
         */
        static Vector getVersions(Server server, int vmID, Type type, Folder parentFolder, View view, boolean disembodied, boolean historical, ItemRevisionEX[] data, boolean hasComment) {
            Vector vec = new Vector();
            for (int i = 0; i < data.length; i++) {
                ItemRevisionEX rev = data[i];
                //Create a new ViewMember with values contained in item.
                ViewMember hvm = server.newViewMember(type, view, disembodied, historical);
                hvm.setVMID(vmID);
                if (parentFolder != null) {
                    hvm.setParentFolder(parentFolder);
                }
                hvm.initializeReplicaValue("RevisionNumber", new Integer(rev.m_revisionID.getRevision()));
                hvm.initializeReplicaValue("ID", new Integer(rev.m_revisionID.getObjectID()));
                DateTime dt = new DateTime(rev.m_time);
                hvm.initializeReplicaValue("ModifiedTime", dt);
                hvm.initializeReplicaValue("DotNotation", rev.m_dotNotation);
                // Comments are copied only when the command read them. The bulk constructor sets
                // m_hasComment to false, so those callers fetch comments separately.
                if (hasComment) {
                    hvm.initializeReplicaValue("Comment", rev.m_comment);
                }
                hvm.initializeReplicaValue("ModifiedUserID", new Integer(rev.m_userID));
                if (hvm.getType().isBranchable()) {
                    // Stores the path revision relative to this revision. For example, a path
                    // revision of 10 and a revision number of 4 give 10 - 4 - 1 = 5.
                    hvm.initializeReplicaValue("PathRevision", new Integer(rev.m_pathRevision - rev.m_revisionID.getRevision() - 1));
                }
                if (type.getProperties().find("ViewID") != null) {
                    hvm.initializeReplicaValue("ViewID", new Integer(rev.m_viewID));
                }
                // The modification time doubles as the snapshot time, so each historical member
                // reads as of its own revision.
                hvm.setSnapshotTime(dt);
                vec.addElement(hvm);
            }
            return vec;
        }

        /**
         * Single-member form, used for servers below the 1.93 command API. It never uses bulk
         * framing.
         */
        public CmdGetHistory(int vmID, double time, boolean deletedItemsOK) {
            initialize();
            m_vmIDs = new int[1];
            m_vmIDs[0] = vmID;
            m_time = time;
            m_bDeletedItemsOK = deletedItemsOK;
            m_cmdHasBulkSupport = false;
            m_hasComment = true;
        }

        @Override
        public boolean isBulkCommand() {
            return m_cmdHasBulkSupport && m_vmIDs.length > 1;
        }


        /**
         * Bulk form for many members. Bulk framing is used only on servers at or above the 1.93
         * command API. m_vms is first keyed by command VMID to the member, and pop() then replaces
         * each value with its revision array.
         */
        public CmdGetHistory(Server server, Object[] vms, double time, boolean deletedItemsOK) {
            initialize();
            m_cmdHasBulkSupport = SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.93");
            m_vmIDs = new int[vms.length];
            for (int i = 0; i < vms.length; i++) {
                m_vmIDs[i] = ((ViewMember) vms[i]).getCommandVMID();
                m_vms.put(new Integer(m_vmIDs[i]), vms[i]);
            }
            m_hasComment = false;
            m_bDeletedItemsOK = deletedItemsOK;
        }

        @Override
        public boolean isRetrySupported() {
            // Operation is retry-friendly
            return true;
        }

        @Override
        public void push(Command c) throws IOException {
            // A bulk request is prefixed with its ID count. A single ID, or a server without bulk
            // support, sends the bare ID.
            if (isBulkCommand()) {
                c.writeInt(m_vmIDs.length);
            }
            for (int i = 0; i < m_vmIDs.length; i++) {
                c.writeInt(m_vmIDs[i]);
            }
            c.writeTime(m_time);
            c.writeBoolean(m_bDeletedItemsOK);
        }

        @Override
        public void pop(Command c) throws IOException {
            // Reads one counted block of revisions per ID, in the order the IDs were pushed. After
            // execution each value in m_vms is an ItemRevisionEX[].
            for (int i = 0; i < m_vmIDs.length; i++) {
                int revisionCount = c.readInt();
                ItemRevisionEX[] data = new ItemRevisionEX[revisionCount];
                for (int j = 0; j < revisionCount; j++) {
                    data[j] = ItemRevisionEX.read(c);
                }
                Integer key = new Integer(m_vmIDs[i]);
                m_vms.put(key, data);
            }
        }

        private static final CommandRoute m_route = new CommandRoute(
            Integer.MIN_VALUE,
            524288,
            2010,
            "PROJ_CMD_GET_ITEM_HISTORY" //$NON-NLS-1$
        );

        @Override
        CommandRoute getCommandRoute() { return m_route; }
        private int[] m_vmIDs;
        private Hashtable m_vms = new Hashtable(); //keyed by vmID; holds the ItemRevisionEX[] read in pop
        private double m_time = 0.0;
        private boolean m_bDeletedItemsOK = false;
        private boolean m_cmdHasBulkSupport = false;
        private boolean m_hasComment = true;
    }

    /**
     * This method returns all of the first entries from a collection at the node represented by the specified label.
     *
     * @param label The label used to find entries.
     *
     * @return The ViewMemberCollection containing the entry at the specified label.
     */
    public ViewMemberCollection getFromHistory(Label label) {
        // A null or unsaved label gives an empty collection without contacting the server.
        if (label == null || label.isNew()) return new ViewMemberCollection();
        ViewMemberConfig vmc = new ViewMemberConfig();
        vmc.setLabel(label.getID());
        return getFromHistory(vmc);
    }


    /**
     * This method returns all of the first entries from a collection at the time represented by the specified stamp.
     *
     * @param time The DateTime representing the time of the desired revision for all the members of this collection
     *
     * @return The ViewMemberCollection containing the entry at the specified time.
     */
    public ViewMemberCollection getFromHistory(DateTime time) {
        if (time == null) return new ViewMemberCollection();
        ViewMemberConfig vmc = new ViewMemberConfig();
        // The time is sent in OA date form.
        vmc.setTime(time.toOATime());
        return getFromHistory(vmc);
    }

    /**
     * This method returns all of the first entries from a collection at the node represented by the specified promotion state.
     *
     * @param state The PromotionState object representing the desired revision for all the members of this collection
     *
     * @return The ViewMemberCollection containing the entry at the specified promotion state.
     */
    public ViewMemberCollection getFromHistory(PromotionState state) {
        if (state == null) return new ViewMemberCollection();
        ViewMemberConfig vmc = new ViewMemberConfig();
        vmc.setPromotion(state.getID());
        return getFromHistory(vmc);
    }

    /**
     * Groups members by server, then view, then type, because each command is bound to one view
     * session and one type class ID. Members with no server-view peer, and new ones, are skipped
     * because they have no history.
     */
    ViewMemberCollection getFromHistory(ViewMemberConfig vmc) {
        Hashtable cmds = new Hashtable();
        int size = size();
        for (int i = 0; i < size; i++) {
            ViewMember vm = (ViewMember) (get(i));
            vm = (vm.getView().getPeerViewMemberForServerView(vm));
            if (vm == null || vm.isNew())
                continue;
            Server key = vm.getServer();
            if (!cmds.containsKey(key))
                cmds.put(key, new Hashtable());
            Hashtable subMap = (Hashtable) cmds.get(key);
            if (!subMap.containsKey(vm.getView()))
                subMap.put(vm.getView(), new Hashtable());
            subMap = (Hashtable) subMap.get(vm.getView());
            if (!subMap.containsKey(vm.getType()))
                subMap.put(vm.getType(), new Vector());
            Vector vms = (Vector) subMap.get(vm.getType());
            vms.add(vm);
        }
        ViewMemberCollection retval = new ViewMemberCollection();
        Object[] serverVMs = cmds.keySet().toArray();
        for (int i = 0; i < serverVMs.length; i++) {
            Server key = (Server) serverVMs[i];
            boolean pre11 = !SystemRevisionNumbers.equalOrGreater(key.getRevisionLevel(), key.getCommandAPIRevisionLevel(), (short) 100, "1.93");
            Hashtable subMap = (Hashtable) cmds.get(key);
            Object[] viewVMs = subMap.keySet().toArray();
            for (int j = 0; j < viewVMs.length; j++) {
                View vw = (View) viewVMs[j];
                Object[] typeVMs = ((Hashtable) subMap.get(vw)).keySet().toArray();
                for (int k = 0; k < typeVMs.length; k++) {
                    Type tp = (Type) typeVMs[k];
                    Vector vms = (Vector) ((Hashtable) ((Hashtable) (cmds.get(key))).get(vw)).get(tp);
                    if (vms.size() != 0) {
                        // Servers below the 1.93 command API, and groups of one member, take one
                        // command per member. Larger groups on newer servers go in a single bulk
                        // command.
                        if (pre11 || vms.size() == 1) {
                            for (int b = 0; b < vms.size(); b++) {
                                ViewMember vm = (ViewMember) vms.get(b);
                                CmdGetViewMemberFromHistory cmd = new CmdGetViewMemberFromHistory(vm, vmc);
                                try {
                                    cmd.execute(key.useConnection(), key.getSession().getID(), key.getViewSession(vw).getID(), tp.getClassID());
                                }
                                catch (ServerException ex) {
                                    // Only security exceptions propagate. Any other server error
                                    // leaves that member out of the result, and the loop carries
                                    // on with the others.
                                    if (ex.getClassName().equals("CStSecurityException")) {
                                        throw ex;
                                    }
                                }
                                retval.addAll(cmd.getResults(), false);
                            }
                        } else {
                            CmdGetViewMemberFromHistory cmd = new CmdGetViewMemberFromHistory(vms, vmc);
                            cmd.execute(key.useConnection(), key.getSession().getID(), key.getViewSession(vw).getID(), tp.getClassID());
                            retval.addAll(cmd.getResults(), false);
                        }
                    }
                }
            }
        }
        // The result is read-only, so callers get a snapshot they cannot change.
        retval.setReadOnly(true);
        return retval;
    }

    private final static class CmdGetViewMemberFromHistory extends CommandMacro {

        private void initialize() {
            m_cmdHasBulkSupport = false;
            m_originals = new Hashtable();
            m_viewMembers = new Hashtable();
            m_popped = 0;
            m_results = new ViewMemberCollection();
            m_properties = new Hashtable();
        }

        public CmdGetViewMemberFromHistory(ViewMember vm, ViewMemberConfig fromBucket) {
            initialize();
            m_marshaler = new TypedResource_Marshaler();
            m_cmdHasBulkSupport = false;
            ViewMember realVM = vm.getServer().newViewMember(vm.getType(), vm.getView(), vm.isDisembodied(), true);
            m_properties.put(vm.getType(), vm.getType().getProperties());
            realVM.setVMID(vm.getVMID());
            if (!vm.isDisembodied()) {
                realVM.setParentFolder((vm.getParentFolder()));
            }
            m_originals.put(new Integer(vm.getVMID()), vm);
            m_viewMembers.put(new Integer(realVM.getVMID()), realVM);
            m_config = fromBucket; //doesn't need to be cloned
        }

        public ViewMemberCollection getResults() {
            return m_results;
        }

        public CmdGetViewMemberFromHistory(Vector vms, ViewMemberConfig fromBucket) {
            initialize();
            m_marshaler = new TypedResource_Marshaler();
            ViewMember vm = (ViewMember) vms.get(0); //don't need to clone the elements
            Server server = vm.getServer();
            m_cmdHasBulkSupport = SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(), (short) 100, "1.93");
            for (int i = 0; i < vms.size(); i++) {
                vm = (ViewMember) vms.get(i);
                ViewMember realVM = vm.getServer().newViewMember(vm.getType(), vm.getView(), vm.isDisembodied(), true);
                realVM.setVMID(vm.getVMID());
                if (!vm.isDisembodied()) {
                    realVM.setParentFolder((vm.getParentFolder()));
                }
                m_properties.put(vm.getType(), vm.getType().getProperties());
                m_originals.put(new Integer(vm.getVMID()), vm);
                m_viewMembers.put(new Integer(realVM.getVMID()), realVM);
            }
            m_config = fromBucket; //doesn't need to be cloned
        }

        @Override
        public boolean isRetrySupported() {
            // Operation is retry-friendly
            return true;
        }
        @Override
        public boolean isBulkCommand() {
            return m_cmdHasBulkSupport && m_viewMembers.size() > 1;
        }

        @Override
        public void push(Command c) throws IOException {
            if (isBulkCommand()) {
                c.writeInt(m_viewMembers.size());
            }
            // IDs go out in Hashtable order, which is unspecified. That is fine because the bulk
            // reply names each ID, and a non-bulk request carries only one member.
            Object[] keys = m_viewMembers.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                Integer key = (Integer) keys[i];
                c.writeInt(key.intValue());
            }
            m_config.writeGuts(c);
            c.writeBoolean(m_config.supportsDeletedItems());
        }

        @Override
        public void pop(Command c) throws IOException {
            if (isBulkCommand()) {
                // The server states how many members it returns, so the result can be smaller than
                // the request. Each returned ID must be one that was pushed.
                m_popped = c.readInt();
                int oid = -1;
                ViewMember realVM = null;
                for (int i = 0; i < m_popped; i++) {
                    oid = c.readInt();
                    realVM = (ViewMember) m_viewMembers.get(new Integer(oid));
                    m_marshaler.readItem(realVM, c, (PropertyCollection) (m_properties.get(realVM.getType())));
                    realVM.setSnapshotTime(new DateTime(c.readTime()));
                    m_results.add(realVM, false);
                }
            } else {
                //Non-bulk requests hold a single view member.
                ViewMember realVM = (ViewMember) (m_viewMembers.elements().nextElement());
                m_marshaler.readItem(realVM, c, (PropertyCollection) (m_properties.get(realVM.getType())));
                realVM.setSnapshotTime(new DateTime(c.readTime()));
                m_results.add(realVM, false);
            }
        }

        /*========================================================================
        // Fields for the CmdGetViewMemberFromHistory class
        //======================================================================*/
        private Hashtable m_originals;//maps ints to ViewMembers
        private Hashtable m_viewMembers;//maps ints to ViewMembers
        ViewMemberConfig m_config;
        private TypedResource_Marshaler m_marshaler;
        private Hashtable m_properties; //maps types to properties
        private boolean m_cmdHasBulkSupport;
        private ViewMemberCollection m_results;
        private int m_popped;

        private static final CommandRoute m_route = new CommandRoute(
            Integer.MIN_VALUE,
            524288,
            2003,
            "PROJ_CMD_GET_ITEM" //$NON-NLS-1$
        );

        @Override
        CommandRoute getCommandRoute() { return m_route; }
    }

    /**
     * Returns a separate collection in an inverse order to this one.
     */
    public ViewMemberCollection reverse() {
        return (ViewMemberCollection)super.reverse(new ViewMemberCollection());
    }

    /**
     * Returns the contents of this collection as an array sorted with the given comparator.
     */
    public ViewMember[] sort(SortCompare cmp) {
        // The comparator orders a copy, and the result is then copied into a typed array.
        Object[] raw = sort(cmp, new ViewMemberCollection()).toArray();
        ViewMember[] retval = new ViewMember[raw.length];
        for (int i = 0; i < raw.length; i++) {
            retval[i] = (ViewMember) raw[i];
        }
        return retval;
    }

    /**
     * Retrieves a contained member whose display name matches the name, ignoring case.
     * If more than one object has a matching name the result is undefined.
     */
    public ViewMember getViewMember(String name) {
        return find(name, true);
    }

    /**
     * Retrieves a contained member by ID.
     *
     * @param id the ID to search for.
     *
     * @return the member that matches the provided ID or null if no member matches.
     */
    public ViewMember getViewMember(int id) {
        return find(id);
    }

    /**
     * This method retrieves a contained member with a display name equal to the name value.
     * If the name is not yet indexed, the display name properties of the collection are populated first.
     *
     * @param caseInsensitive should be set to true when the name lookup should ignore upper and lower case differences.
     */
    public ViewMember find(String name, boolean caseInsensitive) {
        //1. Null check.
        if (name == null) {
            // A null name is rejected at the start and never reaches the cache.
            throw new IllegalArgumentException();
        }
        ViewMember retval = null;
        // Case-insensitive lookups use the lower-cased name. add() stores both the exact and the
        // lower-cased display name for this reason.
        String id = (caseInsensitive ? name.toLowerCase() : name);
        retval = (ViewMember) m_vmsByName.get(id);
        if (retval != null) return retval;

        //2. If name lookup fails, collect the first descriptor of each type in the collection.
        PropertyCollection toFetch = new PropertyCollection();
        Object[] all = toArray();
        for (int i = 0; i < all.length; i++) {
            ViewMember invocant = (ViewMember) all[i];
            Property[] props = invocant.getType().getDescriptors();
            if (props != null && props.length > 0 && !toFetch.contains(new Integer(props[0].getID()))) {
                toFetch.add(props[0], false);
            }
        }
        //3. Populate the collection.
        getCache().populate(toFetch);
        //4. Index the populated display names.
        all = toArray();
        for (int i = 0; i < all.length; i++) {
            ViewMember vmCached = ((ViewMember) all[i]);
            // Both spellings are indexed, so exact and case-insensitive lookups share one map. If
            // two members have names that differ only by case, the lower-cased key holds whichever
            // member was indexed last.
            m_vmsByName.put(vmCached.getDisplayName(false), vmCached);
            m_vmsByName.put(vmCached.getDisplayName(false).toLowerCase(), vmCached);
        }
        retval = (ViewMember) m_vmsByName.get(id);
        return retval;
    }

    /**
     * This method retrieves a contained member with a display name equal to the name value.
     * The lookup ignores case unless the platform uses case-sensitive file names.
     *
     * @param name the name as listed by the Name field on the ViewMember
     * @return the object whose name has been retrieved.
     */
    public ViewMember find(String name) {
        // Follows the platform: case-sensitive only where file names are case-sensitive.
        return find(name, !Platform.getCaseSensitiveFileNames());
    }

    public boolean contains(Object obj) {
        // Strings are looked up as case-insensitive display names, and Integers as member IDs. Any
        // other object falls back to the base collection check.
        if (obj instanceof String) {
            return (find((String) obj, true) != null);
        } else if (obj instanceof Integer) {
            return (find(((Integer) obj).intValue()) != null);
        }
        return super.contains(obj);
    }

    protected boolean add(Object vm, boolean checkDuplicate) {
        boolean retval = super.add(vm, checkDuplicate);
        // Temporary collections keep no ID or name index, so find(int) returns null for their
        // members. Only successful adds are indexed.
        if (retval && !this.m_isTemporary) {
            ViewMember vmbr = (ViewMember) vm;
            m_vmsByID.put(new Integer(vmbr.getID()), vm);
            // Index by name only if the display name has been populated
            boolean isDisplayNamePopulated = false;
            // The display name is indexed only when it can be read without a server call: either
            // the cached data is full, or the descriptors are populated.
            ViewMember.ViewMember_Data vmcAttachedToVm = (ViewMember.ViewMember_Data) vmbr.getCachedObject();
            if (vmcAttachedToVm != null && vmcAttachedToVm.isFull()) {
                isDisplayNamePopulated = true;
            } else {
                isDisplayNamePopulated = vmbr.isPopulated(vmbr.getType().getDescriptors());
            }

            if (isDisplayNamePopulated) {
                try {
                    String displayName = vmbr.getDisplayName(false);
                    m_vmsByName.put(displayName, vmbr);
                    m_vmsByName.put(displayName.toLowerCase(), vmbr);

                } catch (RuntimeException rte) {
                    //This may happen when artifacts have been partially populated (i.e property data is present but name is absent.)
                }
            }
        }
        return retval;
    }

    protected Object removeElementAt(int loc) {
        Object retval = super.removeElementAt(loc);
        if (retval != null) {
            //Remove it from any linked structure here by the name.
            ViewMember vmbr = (ViewMember) retval;
            // The ID entry is always dropped. Name entries are dropped only when the descriptors
            // are populated, mirroring the condition used in add().
            m_vmsByID.remove(new Integer(vmbr.getID()));
            if (vmbr.isPopulated(vmbr.getType().getDescriptors())){
                try {
                    m_vmsByName.remove(vmbr.getDisplayName(false));
                    m_vmsByName.remove(vmbr.getDisplayName(false).toLowerCase());
                } catch (RuntimeException rte) {
                    //This may happen when artifacts have been partially populated (i.e property data is present but name is absent.)
                }
            }
        }
        return retval;
    }

    public ViewMember find(int id) {
        return (ViewMember) m_vmsByID.get(new Integer(id));
    }

    public ViewMember[] sort(boolean caseInsensitive) {
        Object[] vec = sort(new SortCompareEx(caseInsensitive));
        ViewMember[] vms = new ViewMember[vec.length];
        for (int i = 0; i < vms.length; i++) {
            vms[i]  = (ViewMember) vec[i];
        }
        return vms;
    }

    /**
     * This method sorts the ViewMemberCollection by ViewMember ID.
     */
    public ViewMember[] sort() {
        Object[] vec = sort(new SortCompareExID());
        ViewMember[] vms = new ViewMember[vec.length];
        for (int i = 0; i < vms.length; i++) {
            vms[i]  = (ViewMember) vec[i];
        }
        return vms;
    }

    /**
     * Groups the members by server, view and type and sets their read status on the server.
     * New, deleted and File members are skipped.
     *
     * @param isRead The desired read status of this collection
     */
    public void modifyReadStatus(boolean isRead) {
        Hashtable bins = new Hashtable(); //Server->View->Type->ViewMembers
        for (int i = 0; i < this.size(); i++) {
            ViewMember vm = (ViewMember) this.get(i);
            vm = vm.getView().getPeerViewMemberForServerView(vm);
            // Members that are new or deleted, members without a server-view peer, and File
            // members are skipped. One read-status command is sent per view and type group.
            if (vm == null || vm.isNew() || vm.isDeleted() || (vm.getType() instanceof File.Type)) {
                continue;
            }
            Server server = vm.getServer();
            if (!bins.containsKey(server)) {
                bins.put(server, new Hashtable());
            }
            Hashtable subMap = (Hashtable) (bins.get(server));
            if (!subMap.containsKey(vm.getView())) {
                subMap.put(vm.getView(), new Hashtable());
            }
            subMap = (Hashtable) (subMap.get(vm.getView()));
            if (!subMap.containsKey(vm.getType())) {
                subMap.put(vm.getType(), new Vector());
            }
            Vector vms = (Vector) (subMap.get(vm.getType()));
            vms.add(vm);
        }
        //post the packet to the server.
        Object[] servers = bins.keySet().toArray();
        for (int i = 0; i < servers.length; i++) {
            Server server = (Server) servers[i];
            Hashtable serverSubMap = (Hashtable) (bins.get(server));
            Object[] views = serverSubMap.keySet().toArray();
            for (int j = 0; j < views.length; j++) {
                //create a new packet for the view.
                View view = (View) views[j];
                Hashtable viewSubMap = (Hashtable) (serverSubMap.get(view));
                Object[] types = viewSubMap.keySet().toArray();
                for (int k = 0; k < types.length; k++) {
                    Type t = (Type) types[k];
                    Vector vms = (Vector) (viewSubMap.get(t));
                    int[] array = new int[vms.size()];
                    for (int m = 0; m < vms.size(); m++) {
                        ViewMember vm = (ViewMember) vms.get(m);
                        array[m] = vm.getCommandVMID();
                    }
                    ViewMember.CmdListSetRead cmd = new ViewMember.CmdListSetRead(array, isRead);
                    cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), t.getClassID());
                }
            }
        }
    }

    /**
     * This method sets bookmark for individual change-requests. The behaviour is similar to modifyReadStatus.
     */
    public void modifyBookmark(boolean isBookmarked) {
        Hashtable bins = new Hashtable(); //Server->View->Type->ViewMembers
        for (int i = 0; i < this.size(); i++) {
            ViewMember vm = (ViewMember) this.get(i);
            vm = vm.getView().getPeerViewMemberForServerView(vm);
            // Unlike modifyReadStatus, File members are not skipped here.
            if (vm == null || vm.isNew() || vm.isDeleted()) {
                continue;
            }
            Server server = vm.getServer();
            if (!bins.containsKey(server)) {
                bins.put(server, new Hashtable());
            }
            Hashtable subMap = (Hashtable) (bins.get(server));
            if (!subMap.containsKey(vm.getView())) {
                subMap.put(vm.getView(), new Hashtable());
            }
            subMap = (Hashtable) (subMap.get(vm.getView()));
            if (!subMap.containsKey(vm.getType())) {
                subMap.put(vm.getType(), new Vector());
            }
            Vector vms = (Vector) (subMap.get(vm.getType()));
            vms.add(vm);
        }
        //post the packet to the server.
        Object[] servers = bins.keySet().toArray();
        for (int i = 0; i < servers.length; i++) {
            Server server = (Server) servers[i];
            Hashtable serverSubMap = (Hashtable) (bins.get(server));
            Object[] views = serverSubMap.keySet().toArray();
            for (int j = 0; j < views.length; j++) {
                //create a new packet for the view.
                View view = (View) views[j];
                Hashtable viewSubMap = (Hashtable) (serverSubMap.get(view));
                Object[] types = viewSubMap.keySet().toArray();
                for (int k = 0; k < types.length; k++) {
                    Type t = (Type) types[k];
                    Vector vms = (Vector) (viewSubMap.get(t));
                    int[] array = new int[vms.size()];
                    for (int m = 0; m < vms.size(); m++) {
                        ViewMember vm = (ViewMember) vms.get(m);
                        array[m] = vm.getCommandVMID();
                    }
                    ViewMember.CmdSetBookmark cmd = new ViewMember.CmdSetBookmark(array, isBookmarked);
                    cmd.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(view).getID(), t.getClassID());
                }
            }
        }
    }

    public void clear() {
        // Clears both indexes as well, so find() cannot return members that are no longer held.
        super.clear();
        m_vmsByName.clear();
        m_vmsByID.clear();
    }
}
