package com.cylavan;
import com.cylavan.exceptions.LockingException;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This is the abstract base type for all items that are viewable or editable within a view; it contains features common to all such objects. This cannot be created directly but must be created through a concrete view member.
 * 
 */
public abstract class ViewMember extends VersionedObject implements LockableObject, ISecurable {
    protected Folder m_parentFolder;
    protected boolean m_disembodied = false;

    protected View m_view;

    @Override
    public int getViewVersion() {
        BranchableObjectImpl obj = getBranchableObject();
        if (obj != null) {
            return obj.getViewVersion();
        }

        return super.getViewVersion();
    }

    @Override
    public int getRootObjectID() {
        BranchableObjectImpl obj = getBranchableObject();
        if (obj != null) {
            return obj.getRootObjectID();
        }

        return super.getRootObjectID();
    }

    /**
     * Without a branchable object the parent revision is 0.
     */
    public int getParentRevision() {
        BranchableObjectImpl obj = getBranchableObject();
        if (obj != null) {
            return obj.getParentRevision();
        }

        return 0;
    }

    /**
     * Returns null when the server knows no user with this ID.
     */
    String getMyUserName(int userID) {
        User user = getServer().findUser(userID);
        if (user != null) {
            return user.getName();
        }

        return null;
    }

    /**
     * The exclusive locker is checked first, so a user holding both kinds of lock reports
     * EXCLUSIVE. This uses the session user, whereas putMyLock compares against the command user.
     */
    public LockType getMyLockType() {
        Integer locker = (Integer) getDefaultValue(getType().getProperties().find("ExclusiveLocker"));
        int userID = getProject().getServer().getSession().getUserID();
        if ((locker != null) && (locker.intValue() == userID)) {
            return LockType.EXCLUSIVE;
        }

        String userName = getMyUserName(userID);
        String allUserNames = getStringValue(getType().getProperties().find("NonExclusiveLockers"));

        if ((userName != null) && (allUserNames != null) && (allUserNames.indexOf(userName) != -1)) {
            return LockType.NON_EXCLUSIVE;
        }

        return LockType.UNLOCKED;
    }

    /**
     * Reads the same cached ExclusiveLocker value as getExclusiveLocker; null when no locker is
     * cached.
     */
    public User getLocker() {
        Integer userID = (Integer) getCachedValue("ExclusiveLocker");
        if (userID == null) {
            return null;
        }

        User user = getProject().getServer().findCachedUser(userID);
        return user;
    }

    public User getExclusiveLocker() {
        Integer userID = (Integer) getCachedValue("ExclusiveLocker");
        if (userID == null) {
            return null;
        }

        User user = getProject().getServer().findCachedUser(userID);
        return user;
    }

    public void lockExclusive() {
        putLock(LockType.EXCLUSIVE, false);
    }

    public void lockExclusive(boolean isPutOutOfDate) {
        putLock(LockType.EXCLUSIVE, isPutOutOfDate);
    }

    public void lockNonExclusive() {
        putLock(LockType.NON_EXCLUSIVE, false);
    }

    public void unlock() {
        putLock(LockType.UNLOCKED, false);
    }

    public void putLock(LockType type, boolean isPutOutOfDate) {
        getView().putLock(this, type, isPutOutOfDate);
    }

    /**
     * Sends a lock command only when it would change something. UNCHANGED never reaches the
     * server, and neither does a request for a lock this command user already holds. A
     * LockingException is tagged with this view member before it is rethrown.
     */
    void putMyLock(LockType type, boolean isPutOutOfDate) {
        Server server = getServer();
        boolean alreadylocked = false;

        // UNCHANGED is a no-op, so the other branches can assume a real lock request.
        if (LockType.UNCHANGED.equals(type)) {
            return;
        }

        if (LockType.EXCLUSIVE.equals(type)) {
            Property lockerProperty = getType().getProperties().find("ExclusiveLocker");
            // Types without an ExclusiveLocker property cannot be locked exclusively, so the
            // request is dropped silently.
            if (null == lockerProperty) {
                return;
            }

            User lockerUser = getExclusiveLocker();
            int userID = (lockerUser == null) ? -1 : lockerUser.getID();

            alreadylocked = hasMyValues(new Property[]{lockerProperty});
            // The lock is skipped only when the locker value is cached and the cached locker is
            // the command user.
            if ((alreadylocked) && (server.getCommandUser() == userID)) {
                return;
            }
        }
        if (LockType.NON_EXCLUSIVE.equals(type)) {
            String userName = getMyUserName(server.getCommandUser());
            String allUserNames = getStringValue(getType().getProperties().find("NonExclusiveLockers"));
            // A user counts as a non-exclusive locker when their name occurs anywhere in the
            // NonExclusiveLockers text.
            if ((userName != null) && (allUserNames != null) && (allUserNames.indexOf(userName) != -1)) {
                return;
            }
        }
        if (LockType.UNLOCKED.equals(type)) {
            alreadylocked = false;
            Property lockerProperty = getType().getProperties().find("ExclusiveLocker");
            if (lockerProperty != null) {
                User lockerUser = getExclusiveLocker();
                int userID = (lockerUser == null) ? -1 : lockerUser.getID();
                if (hasMyValues(new Property[]{lockerProperty}) && (server.getCommandUser() == userID)) {
                    alreadylocked = true;
                }
            }

            String userName = getMyUserName(server.getCommandUser());
            String allUserNames = getStringValue(getType().getProperties().find("NonExclusiveLockers"));
            if ((userName != null) && (allUserNames != null) && (allUserNames.indexOf(userName) != -1)) {
                alreadylocked = true;
            }

            // Unlocking with no lock held sends nothing, unless isPutOutOfDate asks for the server
            // call anyway.
            if ((!alreadylocked) && (!isPutOutOfDate)) {
                return;
            }
        }
        CmdLockViewMember cmdPutLock = new CmdLockViewMember(this, type.getID(), isPutOutOfDate);
        try {
            cmdPutLock.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(getView()).getID(), getType().getClassID());
        } catch (LockingException ex) {
            new ProtocolException.CommandExceptionEx().setVM(ex, this);
            throw ex;
        }
        // Runs only after the command succeeds, because the exception path rethrows first.
        cmdPutLock.populateNonExclusiveLockers();
    }

    /**
     * Joins the names of the given users with ", ". For example, IDs {3, 7} with names "A" and "B"
     * give "A, B", and an empty array gives "". A user with a null name contributes an empty
     * string.
     */
    String getNonExclusiveLockers(int[] userIDs) {
        String retVal = "";

        for (int i = 0; i < userIDs.length; ++i) {
            int userID = userIDs[i];
            String userName = null;
            User user = getServer().findUser(userID);
            if (user != null) {
                userName = user.getName();
                if (userName == null) {
                    userName = "";
                }
            }

            if (!retVal.equals("")) {
                retVal += ", ";
            }
            retVal += userName;
        }
        return retVal;
    }

    public Label[] getAttachedLabels() {
        return getView().getLabels(this, false);
    }

    public Label[] getAllLabels() {
        return getView().getLabels(this, true);
    }

    /**
     * Fails for disembodied members before the view or IDs are read.
     */
    Label[] getMyLabels(boolean recurse) {
        verifyNotDisembodied();
        View view = getView();
        int projectID = view.getProject().getID();
        int viewID = view.getID();
        int VMID = getVMID();

        synchronized (this) {
            return new Label.LabelMethods(view).getLabels(projectID, viewID, VMID, true, true, recurse);
        }
    }

    /**
     * Returns null when no history entry matches the label.
     */
    public ViewMember getFromHistory(Label label) {
        ViewMemberCollection vms = new ViewMemberCollection(this).getFromHistory(label);
        vms.getCache().populate();
        return (vms.size() > 0) ? (ViewMember) vms.getAt(0) : null;
    }

    public ViewMember getFromHistory(PromotionState state) {
        ViewMemberCollection vms = new ViewMemberCollection(this).getFromHistory(state);
        vms.getCache().populate();
        return (vms.size() > 0) ? (ViewMember) vms.getAt(0) : null;
    }

    public ViewMember getFromHistory(DateTime time) {
        ViewMemberCollection vms = new ViewMemberCollection(this).getFromHistory(time);
        vms.getCache().populate();
        return (vms.size() > 0) ? (ViewMember) vms.getAt(0) : null;
    }

    void setParentFolder(Folder f) {
    }

    /**
     * Returns the first history entry with the given view version, or null if none matches.
     */
    public ViewMember getFromHistory(int viewVersion) {
        synchronized (this) {
            ViewMember retval = null;
            ViewMemberCollection allViewMembers = getHistory();
            allViewMembers.getCache().populate();
            Object[] vmArray = allViewMembers.toArray();
            ViewMember vmTemp;
            for (int i = 0; i < vmArray.length; i++) {
                vmTemp = (ViewMember) vmArray[i];
                if (vmTemp.getViewVersion() == viewVersion) {
                    retval = vmTemp;
                    break;
                }
            }

            return retval;
        }
    }

    /**
     * Uses the view's history when a view is set, otherwise this member's own. The cache is
     * populated before the collection is returned.
     */
    public ViewMemberCollection getHistory() {
        ViewMemberCollection history = null;
        if (m_view != null) {
            history = getView().getHistory(this);
        } else {
            history = getMyViewMemberHistory();
        }
        if (history != null) {
            history.getCache().populate();
        }
        return history;
    }

    ViewMemberCollection getMyViewMemberHistory() {
        return new ViewMemberCollection(this).getHistory().getHistory(this);
    }

    DateTime getSnapshotTime() {
        return ((ViewMember.ViewMember_Data) getCachedObject()).getSnapshotTime();
    }

    void setSnapshotTime(DateTime aTime) {
        ((ViewMember.ViewMember_Data) getCachedObject()).setSnapshotTime(aTime);
    }

    void setDisembodied(boolean disembodied) {
        m_disembodied = disembodied;
    }

    /**
     * Used to find out whether this is a disembodied view member, i.e. one that is not an active part of the View.
     */
    public boolean isDisembodied() {
        return m_disembodied;
    }

    /**
     * Throws only for a disembodied member without a parent folder.
     */
    void verifyNotDisembodied() {
        if (this.isDisembodied()) {
            if (m_parentFolder == null) {
                new ProtocolException.CommandExceptionEx().thrwDE(getDisembodiedMessage(), this);
            }
        }
    }

    String getDisembodiedMessage() {
        return Res.getString("DISEMBODIED_ITEM_OPERATION");
    }

    public void remove() {
        removeMyself();
    }

    /**
     * A new member has never reached the server, so removal does nothing.
     */
    void removeMyself() {
        if (this.isNew()) {
            return;
        }
        CmdDeleteViewMember cmdDeleteViewMember = new CmdDeleteViewMember(getVMID());
        Server server = getServer();
        cmdDeleteViewMember.execute(server.useConnection(), server.getSession().getID(),
                server.getViewSession(getView()).getID(), getType().getClassID());
        // Local bookkeeping and the removed event happen only for plain view-member types, never
        // for Item or TreeItem types.
        if ((getType() instanceof ViewMember.Type) && !(getType() instanceof Item.Type)
                && !(getType() instanceof TreeItem.Type)) {
            getView().getViewMembers((ViewMember.Type) getType()).removeViewMember(this);
            ViewMemberEventNotifier delegate = getView().getViewMemberNotifier(getType(), false);
            if (delegate != null) {
                delegate.onViewMemberRemoved(this);
            }
        }
    }

    private static final class CmdDeleteViewMember extends CommandMacro {
        private int m_itemid;

        public CmdDeleteViewMember(int itemid) {
            m_itemid = itemid;
        }

        @Override
        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        @Override
        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_itemid);
        }

        @Override
        public void pop(Command cmd) throws IOException {
        }

        private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2005,
                "PROJ_CMD_DELETE_ITEM");

        @Override
        CommandRoute getCommandRoute() {
            return m_route;
        }
    }

    /**
     * Nothing dirty means no server call; any pending new data is simply dropped.
     */
    public void update() {
        if (!isDirty()) {
            m_newData = null;
            return;
        }
        // The workflow check runs before the update and the unbinding after it. A failed update
        // therefore leaves the workflow binding in place.
        ensureUpdateableForWorkflow();
        getView().update(this, false, true);
        unbindWorkflow();
    }

    static class SharedData {
        Property[] objectProperties;
        String comment;
        ViewMember_Data olddata;
        boolean bNew;

        SharedData(Property[] a, String c, ViewMember_Data o, boolean b) {
            objectProperties = a;
            comment = c;
            olddata = o;
            bNew = b;
        }
    }

    /**
     * Passing true to putObject makes the put run immediately. Events are still raised only when
     * isOneOfMulti is true.
     */
    void updateMyself(boolean isPutOutOfDate, boolean isOneOfMulti) {
        SharedData sharedData = preUpdate();
        putObject(sharedData, true);
        postUpdate(sharedData.bNew, isOneOfMulti, sharedData.olddata);
    }

    /**
     * Runs before the server call. It captures the dirty properties, the comment and the
     * pre-update data that postUpdate needs.
     */
    SharedData preUpdate() {
        boolean isNew = isNew();
        if (isNew) {
            verifyNotDisembodied();
            // Called only for its effect on the view; the returned collection is discarded.
            getView().getViewMembers((ViewMember.Type) getType());
        }

        ViewMember_Data olddata = (ViewMember_Data) getCachedObject();
        // The old data object stays with SharedData, and a copy becomes the live cache. The old
        // values therefore survive for the change event after the server reply overwrites the
        // cache.
        olddata.setDirty(true);
        setCachedObject((ViewMember_Data) olddata.copy());
        Property[] objectProperties = getDirtyProperties();
        // This clears the pending comment, so a second preUpdate would send no comment.
        String comment = unsetDirtyComment();

        return new SharedData(objectProperties, comment, olddata, isNew);
    }

    /**
     * New members are added to the view before markClean and before any event. This way listeners
     * see the member already in the view.
     */
    void postUpdate(boolean isNew, boolean isOneOfMulti, ViewMember_Data oldData) {
        if (isNew) {
            getView().addViewMember(this);
        }

        markClean();

        if (isOneOfMulti) {
            ViewMemberEventNotifier delegate = getView().getViewMemberNotifier(getType(), false);
            if (delegate != null) {
                if (isNew) {
                    delegate.onViewMemberAdded(this);
                } else {
                    // The change event receives a copy carrying the pre-update data as "before"
                    // and this object as "after".
                    ViewMember copy = (ViewMember) copyViewMember(1);
                    copy.setCachedObject(oldData);
                    delegate.onViewMemberChanged(copy, this);
                }
            }
        }
    }

    /**
     * Returns null when the command has already run or nothing needed sending. Nothing is sent
     * unless the member is new or has at least one dirty property.
     */
    CommandMacro putObject(SharedData sharedData, boolean isOneOfMulti) {
        Property[] objectProperties = sharedData.objectProperties;
        String comment = sharedData.comment;
        if (isNew() || (objectProperties.length > 0)) {
            Server server = getServer();
            int flags = 0;

            CmdPutViewMemberData cmdPutViewMemberData = new CmdPutViewMemberData(this, objectProperties, comment,
                    new TypedResource_Marshaler(), flags, false, sharedData);
            // when not executing right away, the command is handed back to the caller
            if (!isOneOfMulti) {
                return cmdPutViewMemberData;
            }

            cmdPutViewMemberData.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(getView()).getID(), getType().getClassID());
        }
        return null;
    }

    /**
     * Always sends, even with no dirty properties. It uses flag 1 and marks the command as a
     * forced update without SharedData.
     */
    void forceUpdate() {
        View view = getView();
        Server server = getServer();

        String comment = unsetDirtyComment();
        boolean catalog = true;
        boolean force = true;

        CmdPutViewMemberData cmdPutViewMemberData = new CmdPutViewMemberData(this, getDirtyProperties(), comment,
                new TypedResource_Marshaler(), force ? 1 : 0, catalog, null);
        cmdPutViewMemberData.execute(server.useConnection(), server.getSession().getID(),
                server.getViewSession(view).getID(), getType().getClassID());
    }

    /**
     * Sends several property puts as one command. The retry decision, the wire order and the reply
     * order all follow the order of add.
     */
    static final class CmdBulkViewMemberUpdate extends CmdPutViewMemberData {
        private Vector m_commands;

        public CmdBulkViewMemberUpdate() {
            m_commands = new Vector();
        }

        public void add(CmdPutViewMemberData command) {
            m_commands.addElement(command);
        }

        @Override
        public boolean isRetrySupported() {
            // A bulk command can be retried only if every contained command can.
            Object[] cmds = m_commands.toArray();

            for (int cmdCnt = 0; cmdCnt < cmds.length; cmdCnt++) {
                if (!((CmdPutViewMemberData) cmds[cmdCnt]).isRetrySupported()) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void prepareForRetry() {
            Object[] cmds = m_commands.toArray();

            for (int cmdCnt = 0; cmdCnt < cmds.length; cmdCnt++) {
                ((CmdPutViewMemberData) cmds[cmdCnt]).prepareForRetry();
            }
        }

        @Override
        public boolean isBulkCommand() {
            return true;
        }

        @Override
        public void push(Command cmd) throws IOException {
            // The count goes first so the receiver knows how many item records follow.
            cmd.writeInt(m_commands.size());
            Object[] cmds = m_commands.toArray();

            for (int cmdCnt = 0; cmdCnt < cmds.length; cmdCnt++) {
                ((CmdPutViewMemberData) cmds[cmdCnt]).push(cmd);
            }
        }

        @Override
        public void pop(Command cmd) throws IOException {
            Object[] cmds = m_commands.toArray();

            // Replies are read back in the same order the commands were pushed.
            for (int cmdCnt = 0; cmdCnt < cmds.length; cmdCnt++) {
                ((CmdPutViewMemberData) cmds[cmdCnt]).pop(cmd);
            }
        }

        /**
         * Maps each view member to its SharedData. A member added twice keeps the last entry.
         * Hashtable rejects null values, so a command built without SharedData makes this throw
         * NullPointerException.
         */
        Hashtable getVMs() {
            Hashtable results = new Hashtable();

            CmdPutViewMemberData[] vmArray = new CmdPutViewMemberData[m_commands.size()];
            vmArray = (CmdPutViewMemberData[]) m_commands.toArray(vmArray);

            for (int cmdCnt = 0; cmdCnt < vmArray.length; cmdCnt++) {
                results.put(vmArray[cmdCnt].getViewMember(), ((CmdPutViewMemberData) vmArray[cmdCnt]).getData());
            }

            return results;
        }
    }

    static class CmdPutViewMemberData extends CommandMacro {
        private ViewMember m_vm;
        private Property[] m_unsavedProperties;
        private int m_newVMID;
        private TypedResource_Marshaler m_marshaler;
        private String m_reason;
        private int m_flags;
        private boolean m_isForceUpdate;
        private SharedData m_data;
        private Folder m_root;
        private PropertyCollection m_properties;

        private CmdPutViewMemberData() {
        }

        public CmdPutViewMemberData(ViewMember vm, Property[] unsavedProperties, String reason,
                TypedResource_Marshaler marshaler, int flags, boolean isForceUpdate, SharedData data) {
            this.m_vm = vm;
            this.m_unsavedProperties = unsavedProperties;
            this.m_reason = reason;
            this.m_marshaler = marshaler;
            this.m_flags = flags;
            this.m_isForceUpdate = isForceUpdate;
            this.m_data = data;

            // The root folder is captured only for members that are part of a view.
            if (!this.m_vm.isDisembodied()) {
                m_root = this.m_vm.getView().getRootFolder();
            }

            m_properties = this.m_vm.getType().getProperties();
        }

        SharedData getData() {
            return m_data;
        }

        @Override
        public boolean isRetrySupported() {
            return isRetrySupportedForEditCommand();
        }

        public int getViewMemberID() {
            return m_newVMID;
        }

        /**
         * Wire layout, in order: force flag, VMID, root folder VMID (or -1), item properties,
         * reason, snapshot time, flags.
         */
        @Override
        public void push(Command cmd) throws IOException {
            cmd.writeInt(m_isForceUpdate ? 1 : 0);
            cmd.writeInt(m_vm.getCommandVMID());
            // Disembodied members, or members whose root folder was not captured in the
            // constructor, send -1 for the root.
            if ((m_vm.isDisembodied()) || m_root == null) {
                cmd.writeInt(-1);
            } else {
                cmd.writeInt(m_root.getCommandVMID());
            }
            m_marshaler.writeItemProperties(m_vm, m_unsavedProperties, cmd);
            cmd.writeString(m_reason);
            cmd.writeTime(m_vm.getSnapshotTime().toOATime());
            cmd.writeInt(m_flags);
        }

        @Override
        public void pop(Command cmd) throws IOException {
            // The server's VMID is adopted only by a new member; existing members keep their ID.
            m_newVMID = cmd.readInt();
            if (m_vm.isNew()) {
                m_vm.setVMID(m_newVMID);
            }

            // The time is read before the item because it precedes the item on the wire. It is
            // applied only after readItem has refreshed the cached data.
            double snapshotTimeUtc = cmd.readTime();
            m_marshaler.readItem(m_vm, cmd, m_properties);
            m_vm.setSnapshotTime(new DateTime(snapshotTimeUtc));
            // A successful put leaves the member marked as not deleted.
            m_vm.markDeleted(false, false);
        }

        private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 524288, 2004,
                "PROJ_CMD_UPDATE_ITEM");

        @Override
        CommandRoute getCommandRoute() {
            return m_route;
        }

        ViewMember getViewMember() {
            return m_vm;
        }
    }

    @Override
    public Object getValue(Property property) throws NoSuchPropertyException {
        Object retval = getDefaultValue(property);

        // object-valued properties hold IDs; turn them into the referenced objects
        if (property instanceof ObjectProperty) {
            retval = transform((ObjectProperty) property, (Integer) retval);
        } else if (property instanceof ObjectArrayProperty) {
            retval = transform((ObjectArrayProperty) property, getProject().getServer(), (int[]) retval);
        }
        return retval;
    }

    @Override
    Object getDefaultValue(Property property) {
        View view = getView();
        // Yields null when either the property or the view is missing; otherwise values come
        // through the view.
        return ((property != null) && (view != null)) ? property.toValue(view.getValue(this, property)) : null;
    }

    /**
     * Returns the object an ID refers to. A null ID, a null property or the ID -1 yields null.
     */
    private Object transform(ObjectProperty property, Integer id) {
        if ((id == null) || (property == null)) {
            return null;
        }

        if (-1 == id.intValue()) {
            return null;
        }

        com.cylavan.Type type = getProject().getServer().getTypes().find(property.getClassIDOfValue());

        if (type instanceof User.Type) {
            return getProject().getServer().findCachedUser(id);
        } else if (type instanceof Group.Type) {
            return getProject().getServer().findCachedGroup(id);
        } else if (type instanceof Project.Type) {
            int realID = id.intValue();
            // The current project and view are returned as the same instances rather than looked
            // up again.
            if (getView().getProject().getID() == realID) {
                return getView().getProject();
            } else {
                return getServer().findProject(realID);
            }
        } else if (type instanceof View.Type) {
            int realID = id.intValue();
            if (getView().getID() == realID) {
                return getView();
            }

            // look for the view in the project first, then on the server
            if (getProject().findView(realID) != null) {
                return getProject().findView(realID);
            }
            View xview = getServer().findView(realID);
            if (xview != null) {
                return xview;
            }

            // for history items, build the view from the catalog
            if (isFromHistory()) {
                Catalog views = type.getCatalog();
                if (views != null) {
                    String viewname = (String) views.get(realID, type.getProperties().find("Name"));
                    String viewdesc = (String) views.get(realID, type.getProperties().find("Description"));
                    return new View(getServer(), getProject(), realID, viewname, viewdesc);
                }
            }
        } else if (type instanceof Label.Type) {
            int realID = id.intValue();
            Label lbl = getView().findLabel(realID);
            if (lbl != null) {
                return lbl;
            }
            // Falls back to every accessible view in the project; if none has the label, the
            // result is null.
            View[] views = getView().getProject().getAccessibleViews();
            for (int ii = 0; ii < views.length; ii++) {
                lbl = views[ii].findLabel(realID);
                if (lbl != null) {
                    return lbl;
                }
            }
        } else {
            // Only user, group, project, view and label types are expected here.
            Assert.internalError("ViewMember::transform " + type.getName());
        }
        return null;

    }

    /**
     * Attachment count and IDs are answered before the client-calculated check, so they are never
     * taken from the cache.
     */
    Object getMyValue(Property property) throws NoSuchPropertyException {
        if (property == null) {
            return null;
        }

        String propertyName = property.getName();

        if (propertyName.equals("AttachmentCount")) {
            return new Integer(getAttachmentCount());
        }

        if (propertyName.equals("AttachmentIDs")) {
            return getAttachmentIDs();
        }

        if (property.isClientCalculated()) {
            return property.calculate(this);
        }

        return getCachedValue(property);
    }

    /**
     * An unknown property ID raises NoSuchPropertyException through thrwNSPE.
     */
    Object getByPropertyID(int propertyID) throws NoSuchPropertyException {
        Property property = getType().getProperties().find(propertyID);
        if (property == null) {
            new ProtocolException.CommandExceptionEx().thrwNSPE(getType().getName(), propertyID);
        }

        return getDefaultValue(property);
    }

    @Override
    public Object setValue(Property property, Object value) throws ClassCastException, NoSuchPropertyException {
        // A null property is rejected before validation and caching.
        if (property == null) {
            throw new IllegalArgumentException();
        }

        String propertyName = property.getName();
        // Validation runs before the cached value changes, so a rejected value leaves the cache
        // untouched.
        validateForPut(propertyName, property, value);

        return setCachedValue(property, value);
    }

    @Override
    Object setByPropertyID(int propertyID, Object value) throws ClassCastException, NoSuchPropertyException {
        Property property = getType().getProperties().find(propertyID);
        if (property == null) {
            new ProtocolException.CommandExceptionEx().thrwNSPE(getType().getName(), propertyID);
        }
        return setValue(property, value);
    }

    boolean isPopulated(Property[] properties) {
        if (getView() != null) {
            return getView().hasValues(this, properties);
        }

        return hasMyValues(properties);
    }

    /**
     * With no properties given, the answer depends on all values being present. Empty data is
     * never populated, and full data always is.
     */
    boolean hasMyValues(Property[] properties) {
        if (properties == null || properties.length == 0) {
            return hasAllValues();
        }

        ViewMember_Data data = (ViewMember_Data) super.getCachedObject();
        if (data == null || data.isEmpty()) {
            return false;
        }

        if (data.isFull()) {
            return true;
        }
        // check that every property has a value; calculated properties are checked through their dependents
        for (int that = 0; that < properties.length; that++) {
            int propertyIndex = properties[that].getCacheIndex();
            // Other negative cache indexes are skipped and count as present.
            if (propertyIndex >= 0) {
                if (!hasValue(propertyIndex)) {
                    return false;
                }
            }
            if (propertyIndex == -1) {
                Property[] dependantProperties = properties[that].getMyDependents();
                for (int ii = 0; ii < dependantProperties.length; ii++) {
                    if (!hasValue(dependantProperties[ii].getCacheIndex())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

}
