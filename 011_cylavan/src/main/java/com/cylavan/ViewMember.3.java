package com.cylavan;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.util.Assert;
import com.cylavan.util.MD5;
import com.cylavan.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Abstract base class for all view members.
 */
public abstract class ViewMember
    extends    VersionedObject
    implements LockableObject, ISecurable
{
    protected View m_view;
    int getRefID() { return getVMID(); } //from VersionedObject

    /**
     * Returns the cached data of this view member, creating and caching it when there is none yet.
     *
     * @return The cached data of this view member.
     */
    Cacheable getCachedObject()
    {
        Cacheable cachedObject = super.getCachedObject();
        if (cachedObject == null) {
            cachedObject = new ViewMember_Data(getVMID(), getType().getTypeData());
            setCachedObject(cachedObject);
        }
        return cachedObject;
    }
    
    // package
    /**
     * Set the cached object on this item.
     * 
     * @param cachedObject The new cached object for this item.
     */
    void setCachedObject(Cacheable cachedObject) {
        super.setCachedObject(cachedObject);
    }

    /**
     * Sets the new unsaved data for this item.
     *
     * @param newData New unsaved-data for this item.
     */
    void setNewData(TypedResource.TypedResource_Data newData)
    {
        m_newData = newData;
    }

    /**
     * Mark this item as not dirty.
     */
    void markClean() {
        setNewData(null);
        if (getType() != null) {
            // A fresh bit set sized to the cacheable property count means no property is dirty;
            // without a type the old set is kept.
            m_dirtyProperties = new BitSet(getType().getCacheablePropertyCount());
        }
    }

    /**
     * Mark this item as deleted or not deleted.
     */
    void markDeleted(boolean deleted, boolean discardTimes)
    {
        // Reads through super so that no data object is created just to be marked; with no cached
        // data nothing happens.
        ViewMember_Data oldData = (ViewMember_Data)super.getCachedObject();
        if (oldData == null) {
            return;
        }
        ViewMember_Data newData = oldData;
        // Copy-on-write: when the deleted state flips, the old data object is marked dirty and
        // replaced by a copy, so holders of the old object can tell it is stale. When isDeleted()
        // is null the existing object is changed in place.
        if (oldData.isDeleted() != null && oldData.isDeleted().booleanValue() != deleted) {
            newData = (ViewMember_Data) oldData.copy();
            setCachedObject(newData);
            oldData.setDirty(true);
        }
        // The deleted time and user are discarded only when deleting with discardTimes set.
        if (deleted && discardTimes) {
            discardCachedValue(getType().indexForName("ItemDeletedTime"));
            discardCachedValue(getType().indexForName("ItemDeletedUserID"));
        }
        newData.setDeleted(deleted);
    }

    /**
     * Retrieves the view for this ViewMember.
     *
     * @return The view for this ViewMember.
     */
    public View getView() { return m_view; }

    /**
     * Retrieves the project for this item.
     *
     * @return The project for this item, or null if it has no view.
     */
    Project getProject() { return ((m_view == null) ? null : m_view.getProject()); }

    /**
     * Sets the view for this ViewMember.
     *
     * @param theView The new view for this ViewMember.
     */
    void setView(View theView)
    {
        m_view = theView;
    }

    /** The Unique VM identifier. */
    private int m_VMID;

    /**
     * Retrieves the Unique VM identifier of this ViewMember.
     *
     * @return The Unique VM identifier of this ViewMember.
     */
    public int getVMID() { return m_VMID; }

    /**
     * Returns the VMID to send across the wire.
     * Any value of -1 or below is sent as -1.
     */
    int getCommandVMID()
    {
        int myVMID = getVMID();
        // For example -5 and -1 both go out as -1; 0 and above are sent unchanged.
        if (myVMID <= -1) {
            myVMID = -1;
        }
        return myVMID;
    }

    // package
    /**
     * Sets the Unique VM identifier of this ViewMember.
     *
     * @param vmid The new Unique VM identifier.
     */
    void setVMID(int vmid)
    {
        // Any non-negative ID clears the new flag, even when it equals the current ID and the
        // method returns early.
        if (vmid > -1) {
            setNew(false);
        }
        if (vmid == m_VMID) {
            return;
        }
        m_VMID = vmid;
        // Without a type only the field changes; cached data is not touched.
        if (getType() == null) {
            return;
        }
        ViewMember_Data viewMemberData = (ViewMember_Data) super.getCachedObject();
        // A changed ID goes into a copy rather than the existing data object, which is left
        // untouched.
        if (viewMemberData != null && vmid != viewMemberData.getID()) {
            ViewMember_Data newViewMemberData = (ViewMember_Data) viewMemberData.copy();
            newViewMemberData.setVMID(vmid);
            setCachedObject(newViewMemberData);
        }
    }

    /**
     * @return The ID of this view member.
     */
    public int getID()
    {
        return getVMID();
    }
    /**
     * @return ID by which object is known in the UI:
     * the GlobalID where the type has one,
     * otherwise the same as getID().
     */
    public int getPresentationID()
    {
        int pid = getID();
        // The GlobalID value is read as a Long and narrowed to int, so values outside the int
        // range wrap.
        Property p = getType().getProperties().find("GlobalID");
        if(p != null) {
            pid = ((Long)getValue(p)).intValue();   
        }
        return pid;
    }
    /**
     * Returns true if the ViewMember is read-only.
     *
     * @return True if this ViewMember is read-only.
     */
    public boolean isReadOnly() {
        // With a view, the view decides; amIReadOnly is used only for view-less members.
        return ((getView() == null) ? amIReadOnly() : getView().isReadOnly(this));
    }

    /**
     * Returns read-only status of this view member by looking at its view.
     * @return True if this view member is read-only.
     */
    boolean amIReadOnly()
    {
        // You can't be read-only if you are new, don't have a view or you are disembodied
        if (isNew() || (getView() == null) || isDisembodied()) {
            return false;
        }
        Type type = getType();
        // A true ReadOnly property makes the member read-only even in a tip configuration.
        if (type.getProperties().find("ReadOnly") != null && getBooleanValue(type.getProperties().find("ReadOnly"))) {
            return true;
        }
        // In a tip configuration the member is never read-only; otherwise the view's read-only
        // state decides.
        if (getView().getConfiguration().isTip()) {
            return false;
        }
        if (!getView().isReadOnly()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the values of the named integer array property.
     *
     * @param property The integer array property to get the value of.
     * @return The value of the integer array property.
     */
    public int[] getIntegerArrayValue(Property property)
    {
        // AttachmentIDs goes through getAttachmentIDs, so the result is trimmed to the checked
        // attachment count.
        if (property.getName().equals("AttachmentIDs")) {
            return getAttachmentIDs();
        }
        return super.getIntegerArrayValue(property);
    }

    /*
     * New comment APIs
     */
    /**
     * Sets the revision comment for this ViewMember.
     *
     * @param comment New revision comment for this item.
     */
    public void updateRevisionComment(String comment)
    {
        if (getView() == null) {
            updateMyRevisionComment(comment);
        } else {
            getView().updateRevisionComment(this, comment);
        }
    }

    // package
    /**
     * Sets the revision comment for this item directly on the server.
     * The ViewMember must not be new.
     *
     * @param comment New revision comment for this item.
     */
    void updateMyRevisionComment(String comment)
    {
        if (comment == null) {
            Assert.nullArgument("String");
        }
        int vmID = getVMID();
        // Only exactly -1 is rejected here as a new item.
        if (vmID == -1) {
            throw new IllegalStateException(Res.getString("NEW_ITEM_UPDATE_REVISION_COMMENT"));
        }
        int latestObjectID = getObjectID();
        int version = getRevisionNumber();
        CmdUpdateRevisionComment cmd = new CmdUpdateRevisionComment(vmID, latestObjectID, version, comment);
        Server server = getServer();
        // The command is routed with the type's class ID, unlike executeCommand, which uses the
        // project component ID.
        cmd.execute(server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(getView()).getID(),
                    getType().getClassID());
        
        // update client side memory
        Property commentProp = getType().getProperties().find("Comment");
        // The server-calculated comment is dropped from the cache so it is recalculated; folders
        // get no replica value.
        removeCachedServerCalculatedProperty(commentProp);
        if (!(this instanceof Folder)) {
            initializeReplicaValue(commentProp, comment);
        }
    }

    /**
     * A command to update the comment of a specific revision of an item
     */
    private static final class CmdUpdateRevisionComment extends CommandMacro
    {
        public CmdUpdateRevisionComment(int vmID, int latestObjectID, int version, String comment)
        {
            m_itemID      = vmID;   // vmID whose revision comment will be changed
            m_objectID    = latestObjectID; // objectID of the item
            m_version     = version;        // the revision number of the item
            m_comment     = comment;        // the comment of that revision
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        public void push(Command cmd) throws IOException
        {
            // Field order on the wire is item ID, object ID, revision, comment; it must match what
            // the server reads.
            cmd.writeInt(m_itemID);
            cmd.writeInt(m_objectID);
            cmd.writeInt(m_version);
            cmd.writeString(m_comment);
        }
        public void pop (Command cmd) throws IOException { }

        ///////////////////////////////////////////////////////////////////////
        /// INTERNAL STUFF
        ///////////////////////////////////////////////////////////////////////
        private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE,
                         524288,
                         2031,
                         "PROJ_CMD_UPDATE_REVISION_COMMENT");
        CommandRoute getCommandRoute()
        {
            return m_route;
        }

        private int    m_itemID;
        private int    m_objectID;
        private int    m_version;
        private String m_comment;
    }

    /**
     * Executes a command macro for this view member.
     *
     * @param cmd the <code>CommandMacro</code> to execute.
     */
    void executeCommand(CommandMacro cmd)
    {
        // The view session is taken from this member's view.
        Server server = getServer();
        cmd.execute(server.useConnection(),
                    server.getSession().getID(),
                    server.getViewSession(getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
    }

    /**
     * Returns the effective <code>ViewMemberBehavior</code> for this view member.
     * 
     * @return The effective <code>ViewMemberBehavior</code> for this view member.
     */
    public ViewMemberBehavior getBehavior()
    {
        return (getView() == null) ? getMyViewMemberBehavior() : getView().getBehavior(this);
    }

    ViewMemberBehavior getMyViewMemberBehavior()
    {
        verifyNotDisembodied();
        // The behavior is looked up through a collection holding only this member.
        return new ViewMemberCollection(this).getViewMemberBehavior().getBehavior(this);
    }

    /**
     * Sets the <code>ViewMemberBehavior</code> for this view member.
     * 
     * @param behavior The <code>ViewMemberBehavior</code> to set.
     */
    public void setBehavior(ViewMemberBehavior behavior)
    {
        setBehavior(behavior, false);
    }
    
    void setBehavior(ViewMemberBehavior behavior, boolean silent)
    {
        if (behavior == null) {
            Assert.nullArgument("ViewMemberBehavior");
        }
        if (getView() == null) {
            setMyBehavior(behavior);
        } else {
            getView().setBehavior(this, behavior);
        }
        if (!silent) {
            // Unless silent, the caller's behavior object is updated from the behavior read back,
            // so it reflects what was applied.
            behavior.setFrom(getBehavior());
        }
    }

    void setMyBehavior(ViewMemberBehavior behavior)
    {
        verifyNotDisembodied();
        // getCachedObject creates the data when there is none, so this never works on null data.
        ViewMember_Data oldData = (ViewMember_Data)getCachedObject();
        oldData.setDirty(true);

        // The old data is marked dirty before being replaced by a copy, so holders of it see it as
        // stale.
        ViewMember_Data newData = (ViewMember_Data) oldData.copy();
        setCachedObject(newData);

        ViewMemberCollection.BehaviorContainer container = new ViewMemberCollection.BehaviorContainer();
        container.setBehavior(this, behavior);
        ViewMemberCollection.setViewMemberBehavior(container);

        // invalidate the cache, else the old behavior would be returned from there
        getView().getViewConfigCacheManager().getViewMemberCacheManager(getType()).getCache().discard(getVMID());
        
        // Reloads this member so the new behavior is read from the server.
        refresh();
    }
    
    /**
     * Sets the view member behavior to float with the tip configuration.
     */
    public void setFloatingConfiguration()
    {
        // Unlike setBehavior, the behavior object is not updated from the effective behavior
        // afterwards.
        ViewMemberBehavior behavior = new ViewMemberBehavior(ViewConfiguration.createTip());
        if (getView() == null) {
            setMyBehavior(behavior);
        } else {
            getView().setBehavior(this, behavior);
        }
    }

    /**
     * Sets the view member behavior to a fixed configuration.
     * 
     * @param configuration The desired fixed configuration.
     */
    public void setFixedConfiguration(ViewConfiguration configuration)
    {
        // A null configuration is passed on unchecked.
        ViewMemberBehavior behavior = new ViewMemberBehavior(configuration);
        if (getView() == null) {
            setMyBehavior(behavior);
        } else {
            getView().setBehavior(this, behavior);
        }
    }

    /**
     * Sets the view member to automatically branch when modified.
     * 
     * @param doBranch Specifies whether or not the view member will branch when modified.
     */
    public void setBranchOnChange(boolean doBranch)
    {
        ViewMemberBehavior behavior = new ViewMemberBehavior(doBranch);
        if (getView() == null) {
            setMyBehavior(behavior);
        } else {
            getView().setBehavior(this, behavior);
        }
    }
    
    ///////////////////////////////////////////////////////////////////////
    ///// CHECK IN RELATED STUFF
    ///////////////////////////////////////////////////////////////////////
    /**
     * Unsets dirty comment for check in operation.
     *
     * @return Current dirty comment.
     */
    String unsetDirtyComment()
    {
        // Never returns null: a missing or null comment yields "".
        String comment = "";
        try {
            String propertyName = "Comment";
            if (isDirty(propertyName)) {
                Property property = getType().getProperties().find(propertyName);
                comment = getStringValue(property);
                if (comment == null) {
                    comment = "";
                }
                // The dirty flag is cleared so the comment is not sent again as an ordinary
                // property.
                setDirty(propertyName, false);
            }
        } catch (NoSuchPropertyException doNothing) {
            // should "never" occur
            comment = "";
        }
        return comment;
    }

    /**
     * Build the list of dirty-properties on this specific item.
     *
     * @return List of all dirty-properties within this object.
     */
    Property[] getDirtyProperties()
    {
        Property[] props = (Property[])getType().getProperties().toArray(new Property[0]);
        int propCount = props.length;
        Vector dirtyProps = new Vector();

        for (int loop = 0; loop < propCount; loop++) {
            Property prop = props[loop];
            // Client- and server-calculated properties are never reported as dirty, whatever their
            // bits say.
            if (!prop.isClientCalculated() && !prop.isServerCalculated() && isDirtyProperty(prop.getCacheIndex())) {
                dirtyProps.addElement(prop);
            }
        }
        return (Property[])dirtyProps.toArray(new Property[dirtyProps.size()]);
    }


    ////////////////////////////////////////////////////////////////////////////
    /// attachments
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Writes the attachment with the given ID to the given stream.
     */
    void getAttachment(int attachmentID, OutputStream out, Server server) throws IOException
    {
        // View session ID 0: the attachment is fetched without a view session.
        new CmdGetAttachment(attachmentID, out).execute(server.useConnection(),
                                                        server.getSession().getID(),
                                                        0,
                                                        getType().getClassID());
    }

    /**
     * Gets the attachment specified by the attachmentID property
     */
    private static final class CmdGetAttachment extends CommandMacro
    {
        public CmdGetAttachment(int attachmentID, OutputStream out)
        {
            // Retry is allowed until pop starts reading.
            m_id        = attachmentID;
            m_out       = out;
            m_bCanRetry = true;
        }

        public boolean isRetrySupported()
        {
            return m_bCanRetry;
        }

        // write all arguments, if any
        public void push(Command cmd) throws IOException
        {
            cmd.writeInt(m_id);
        }

        // read all arguments
        public void pop(Command cmd) throws IOException
        {
            Server server = cmd.getServer();
            // Servers at command API revision "1.93" or later send a GZIP flag followed by a chunk
            // stream; older servers send a plain stream read by readStream.
            boolean supportsFileTransfers = SystemRevisionNumbers.equalOrGreater(
                                                server.getRevisionLevel(),
                                                server.getCommandAPIRevisionLevel(),
                                                (short)100,
                                                "1.93");
            InputStream in = null;
            MD5 md5 = new MD5();	// digest computed while transferring
            
            // From here on bytes may already have reached the caller's stream, so a retry would
            // write them a second time; retry is refused once reading starts.
            m_bCanRetry = false;
            if(supportsFileTransfers)
            {
                boolean hadGZIPed = false;
                try{
                    hadGZIPed = cmd.readBoolean();
                    if(!hadGZIPed)
                        in = cmd.getChunkStream();
                    else 
                    {
                        cmd.setHasGZIPContents(true);
                        in = new GZIPInputStream(cmd.getChunkStream());
                    }
                    StreamUtils.bufferedTransfer(in, m_out, 65536, md5);
                }
                finally{
                    // Both GZIP flags on the command are reset even when the transfer throws, so
                    // later reads on this command are not treated as compressed.
                    if(hadGZIPed)
                    {
                       cmd.setHasGZIPContents(false);
                       cmd.setReadingGZIPContents(false);
                    }
                    // The input stream is closed in every case, including a failed transfer.
                    if(in != null)
                       in.close();
                }
            }
            else
            {
                // read the attachment
                cmd.readStream(m_out);
                m_out.flush();  // always flush
            }
        }

        private int          m_id;
        private OutputStream m_out;
        private boolean      m_bCanRetry;

        //
        // These are the server representations of both the route information parsed
        // by the CommandDispatcher, as well as the classID, which is unique to this class
        //
        private static final CommandRoute m_route =
        new CommandRoute(16777216,
                         131072,
                         1016,
                         "PROJ_CMD_LIST_GET_ATTACHMENT");
        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Creates an attachment and returns an ID of created attachment.
     *
     * @param attachment inmemory variable.
     * @return ID of created attachment.
     */
    private int createAttachment(Content attachment, InputStream in) throws IOException
    {
        Server server = getServer();
        attachment.getMD5(); // md5 can be undefined but it's too many layers back to determine that here.
        
        // check content on the vault
        Content.checkVault(server, new Object[]{attachment});
             
        CmdCreateAttachment cmd = new CmdCreateAttachment(attachment, in);
        cmd.execute(server.useConnection(),
                    server.getSession().getID(),
                    0,
                    getType().getClassID());
        return cmd.getAttachmentID();
    }

    /**
     * Adds an attachment to the object and returns the id of that attachment.
     */
    private static final class CmdCreateAttachment extends CommandMacro
    {
        public CmdCreateAttachment(Content content, InputStream in)
        {
            m_content    = content;
            m_name       = content.getName();
            m_source     = in;
        }

        public int getAttachmentID()
        { 
            return m_id;
        }

        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        // write all arguments, if any
        public void push(Command cmd) throws IOException
        {
            Server server = cmd.getServer();
            boolean supportsBackedByStorage = SystemRevisionNumbers.equalOrGreater(
                                                server.getRevisionLevel(),
                                                server.getCommandAPIRevisionLevel(),
                                                (short)100,
                                                "1.82");
            boolean supports32bitSize = SystemRevisionNumbers.equalOrGreater(
                                                server.getRevisionLevel(),
                                                server.getCommandAPIRevisionLevel(),
                                                (short)100,
                                                "1.87");
            // Wire layout, which must match the server: from "1.82" a saved flag, and when saved
            // the MD5 bytes, hive ID and compression level, plus the size from "1.87"; then the
            // name; then the data.
            if (supportsBackedByStorage) {
                cmd.writeBoolean(m_content.isSaved());
                if (m_content.isSaved()) {
                    cmd.writeBlob(m_content.getMD5().getData());
                    cmd.writeInt(m_content.getHiveID());
                    cmd.writeInt(m_content.getCompressionLevel());
                    if (supports32bitSize) {
                        cmd.writeLong(m_content.getSize());
                    }
                }
            }
            cmd.writeString(m_name);
            // Servers below "1.82" always receive the whole stream; newer ones receive it only for
            // unsaved content.
            if(!supportsBackedByStorage) {
                cmd.writeStream(m_source, null);
            }
            else {
                if(!m_content.isSaved()) {// the hive will request it if needed
                	cmd.writeFileStream(m_source, m_content.getSize(), null);
                }
            }
        }

        // read all arguments
        public void pop(Command cmd) throws IOException
        {
            m_id = cmd.readInt();
        }

        private Content      m_content;
        private InputStream  m_source;
        private String       m_name;
        private int          m_id; // id of created attachment

        //
        // These are the server representations of both the route information parsed
        // by the CommandDispatcher, as well as the classID, which is unique to this class
        //
        private static final CommandRoute m_route =
        new CommandRoute(16777216,
                         131072,
                         1015,
                         "PROJ_CMD_LIST_ADD_ATTACHMENT");
        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Returns the attachment IDs.
     *
     * @return List of attachment IDs of this object.
     */
    int[] getAttachmentIDs()
    {
        int attachmentCount = getAttachmentCount();
        // A count of zero or less returns an empty array without reading the AttachmentIDs value.
        if (attachmentCount <= 0) {
            return new int [0];    // no attachments
        }
        Object value = getCachedValue(getType().getProperties().find("AttachmentIDs"));
        int [] source = Property.toObjectIDArray(value);
        // Only the first count entries are copied; with a count of 2 and 3 IDs, 2 IDs are
        // returned.
        int [] result = new int[attachmentCount];
        for (int i = 0; i < result.length; i++) {
            result[i]  = source[i];
        }
        return result;
    }

    /**
     * Returns the attachment names.
     *
     * @return List of attachment names of this object.
     */
    String[] getAttachmentNames()
    {
        int attachmentCount = getAttachmentCount();
        if (attachmentCount <= 0) {
            return new String [0];    // no attachments
        }
        // Names are stored as one string separated by newlines.
        String [] names = getStringArray("AttachmentNames", "\n", false);
        String [] result = new String[attachmentCount];
        for (int i = 0; i < result.length; i++) {
            result[i]  = names[i];
        }
        return result;
    }

    /**
     * Sets the attachments list caused automatically with the insertion and deletion of attachments.
     * Note: For internal use only.
     *
     * @param attachmentNames attachment names.
     * @param attachmentIDs   attachment IDs.
     */
    void setAttachments(String[] attachmentNames, int[] attachmentIDs)
    {
        if (attachmentNames == null) {
            Assert.nullArgument("String[]", "names");
        }
        if (attachmentIDs == null) {
            Assert.nullArgument("int[]", "IDs");
        }
        int count = attachmentIDs.length;
        // Names and IDs are parallel arrays and must have the same length.
        if (attachmentNames.length != count) {
            String message = Res.getString("ATTACHMENT_NAMES_AND_IDS_MUST_MATCH");
            throw new IllegalArgumentException(message);
        }

        // built a name list separated by New Line...
        String namesList = "";
        // For example {"a.txt", "b.txt"} becomes "a.txt\nb.txt"; empty arrays give "".
        for(int i = 0; i < count; i++){
            String name = attachmentNames[i];
            // A newline is the separator in the stored list, so no name may contain one.
            if(name.indexOf("\n") != -1) {
                throw new IllegalArgumentException(Res.getString("ATTACHMENT_NAME_CONTAIN_NEWLINE"));
            }
            if(i > 0) {
                namesList += "\n";
            }
            namesList += name;
        }
        // The count is always set from the IDs array length, keeping the three values consistent.
        setCachedValue("AttachmentNames", namesList);
        setCachedValue("AttachmentIDs", attachmentIDs);
        setCachedValue("AttachmentCount", new Integer(count));
    }

    /**
     * Removes attachment with attachmentID.
     *
     * @param attachmentID Attachment ID to be removed.
     */
    private void removeAttachment(int attachmentID)
    {
        int[] IDs = getAttachmentIDs();
        int removeIndex = -1;
        for (int inx = 0; inx < IDs.length; inx++) {
            if (IDs[inx] == attachmentID) {
                removeIndex = inx;
                break;
            }
        }
        // An ID not in the list is rejected before anything is changed.
        if (removeIndex == -1) {
            throw new IllegalArgumentException(Res.getString("ATTACHMENT_ID_MISSING"));
        }
        String namesList = "";
        int count = 0;
        String[] names = getAttachmentNames();
        // Names and IDs are both trimmed to getAttachmentCount, so the index is expected to fit.
        if (removeIndex >= names.length) {
            Assert.internalError("Item.removeAttachment()");
        }
        // Rebuilds the newline-separated list without the removed entry.
        for (int inx = 0; inx < names.length; inx++) {
            if (inx != removeIndex) {
                if(count++ == 0) {
                    namesList = names[inx];
                } else {
                    namesList += "\n" + names[inx];
                }
            }
        }
        Type typeData = getType();
        // The count and ID list are updated through removeFromIntegerArray; the name list is set
        // separately below.
        removeFromIntegerArray(typeData.getProperties().find("AttachmentCount"),
                               typeData.getProperties().find("AttachmentIDs"),
                               attachmentID);
        setCachedValue("AttachmentNames", namesList);
    }

    /**
     * Protect against server-side errors in the attachment count, attachment name set and the attachment id set.
     * 
     * @return The safe count of attachments requested for later iterations.
     */
    private int getAttachmentCount()
    {
        PropertyCollection propCol = getType().getProperties();
        // The stored count is capped by the number of IDs and names; count 5 with 3 IDs and 4
        // names gives 3. A negative count is returned as it is.
        int count = ((Integer)getCachedValue(propCol.find("AttachmentCount"))).intValue();

        int idCount = Property.toObjectIDArray(getCachedValue(propCol.find("AttachmentIDs"))).length;
        int nameCount = getStringArray("AttachmentNames", "\n", false).length;

        // see if we need to fix the attachment count
        if (count > idCount) {
            count = idCount;
        }
        if (count > nameCount) {
            count = nameCount;
        }
        return count;
    }

    /**
     * Gets the attachments for this object as content.
     *
     * @see Content
     *
     * @return Will return content for each attachment.
     */
    public Content[] getAttachments()
    {
        Property prop = getType().getProperties().find("AttachmentIDs");
        // A type without AttachmentIDs yields an empty array instead of failing.
        if (prop == null) {
            // we may have an old server, and/or not be subscribed to this service:
            return new Content[0];
        }
        int[] attachmentIDs = getAttachmentIDs();
        String[] names = getAttachmentNames();
        // Both arrays come from the same checked count, so they have the same length.
        Content[] result = new Content[attachmentIDs.length];
        for (int i = 0; i < result.length; i++){
            result[i] = new Content();
            result[i].setAttachmentSource(this, attachmentIDs[i]);
            result[i].setName(names[i]);
        }
        return result;
    }

    /**
     * Collection walker, used to persist attachments
     *
     * @param viewMembers list of ViewMembers
     *
     */
    static void saveAttachments(ViewMemberCollection viewMembers)
    {
        for (int i = 0; i < viewMembers.size(); i++) {
            ViewMember member = viewMembers.getAt(i);
            // Members marked for delete or with nothing pending are skipped.
            if(member.isMarkedForDelete() || member.m_content == null) {
                continue;
            }
            member.setAttachments(member.m_content);
            // Pending content is cleared only after setAttachments returns, so a failure leaves it
            // in place.
            member.m_content = null;
        }
    }

    private Content[] m_content;          // transient property used for transactions with attachments

    void transactAttachments(Content[] content)
    {    
        // Null is rejected here, although setAttachments itself treats null as an empty array.
        if(content == null) {
            String message = Res.getString("ERROR_ATTACHMENT_NAME_REQUIRED");
            throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_ATTACHMENT_NAME_REQUIRED", message);
        }    
        m_content = content;
    }

    /**
     * Updates attachments.
     * <PRE>
     * Notes:
     *    1) This operation will effect the server.
     * </PRE>
     *
     * @param content content of attachment to be added.
     */
    public void setAttachments(Content[] content)
    {
        // A type without AttachmentIDs cannot hold attachments, so this fails before anything is
        // sent.
        Property prop = getType().getProperties().find("AttachmentIDs");
        if (prop == null) {
            // we may have an old server, and/or not be subscribed to this service:
            String message = Res.formatKey("ERROR_UNSUBSCRIBED_TO_ATTACHMENT_SERVICE_FMT", new String[]{getType().getName()});
            throw new ProtocolException.CommandExceptionEx()
                                             .nwSDKRE("ERROR_UNSUBSCRIBED_TO_ATTACHMENT_SERVICE_FMT", message);
        }
        // Null is treated as an empty attachment list.
        if (content == null) {
            content = new Content [0];
        }

        Hashtable preservedContents = new Hashtable();

        // first pass for out-of-scope problems
        int contentInx = 0;
        // All entries are checked before any attachment is created, so a bad entry stops the call
        // before the server is changed.
        for (; contentInx < content.length; contentInx++) {
            if (content[contentInx].getName() == null) {
                String message = Res.getString("ERROR_ATTACHMENT_NAME_REQUIRED");
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_ATTACHMENT_NAME_REQUIRED", message);
            }

            ViewMember contentAttachmentContainer = content[contentInx].getAttachmentContainer();

            // containers with different type names are bad news...
            if (contentAttachmentContainer != null
                    && !getType().getName().equals(contentAttachmentContainer.getType().getName())) {

                String message = Res.formatKey("ERROR_CONTENT_OBJECT_BELONGS_TO_DIFFERENT_TYPE",
                                               new String[]{content[contentInx].getName(),
                                               contentAttachmentContainer.getType().getName()});
                throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_CONTENT_OBJECT_BELONGS_TO_DIFFERENT_TYPE", message);
            }

            // only existing attachments of this object are candidates to be preserved
            if (content[contentInx].getID() != -1 && this.equals(contentAttachmentContainer)) {
                preservedContents.put(new Integer(content[contentInx].getID()), content[contentInx]);
            }

            // ID -1 marks new content; its stream is opened only to check that it exists and is
            // closed at once.
            if (content[contentInx].getID() == -1) {    // test for input stream source
                try {
                    InputStream in = content[contentInx].getStreamFromDataSource();
                    if (in == null) {
                        String message = Res.formatKey("ERROR_ATTACHMENT_STREAM_REQUIRED_FMT", new String[]{content[contentInx].getName()});
                        throw new ProtocolException.CommandExceptionEx().nwSDKRE("ERROR_ATTACHMENT_STREAM_REQUIRED_FMT", message);
                    }
                    in.close();
                } catch (IOException e) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage());
                }
            }
        }

        // next remove stale attachments
        int[] oldTransIDs = getAttachmentIDs();
        for (int oldTransInx = 0; oldTransInx < oldTransIDs.length; oldTransInx++) {
            preservedContents.remove(new Integer(oldTransIDs[oldTransInx]));
        }

        // add new attachments
        for (contentInx = 0; contentInx < content.length; contentInx++) {
            // Each new content is uploaded; its stream is closed even on failure, and errors from
            // closing are ignored.
            if (content[contentInx].getID() == -1) {    // test for input stream source
                InputStream in = null;
                int id = -1;
                try {
                    in = content[contentInx].getStreamFromDataSource();
                    id = createAttachment(content[contentInx], in);
                } catch (IOException e) {
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE(null, e.getMessage());
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } catch (IOException eaten) {/* */}
                }
                // The content is bound to this item with the ID the server returned.
                content[contentInx].setAttachmentSource(this, id);
            }
        }

        // next remove stale attachments
        Object[] preservedIDs = preservedContents.keySet().toArray();
        for (int preservedInx = 0; preservedInx < preservedIDs.length; preservedInx++) {
            Integer oldAttID = (Integer)preservedIDs[preservedInx];
            removeAttachment(oldAttID.intValue());
        }

        // next just reorder the list (this also caches the entire list)
        int[] ids = new int[content.length];
        String[] names = new String[content.length];
        for (contentInx = 0; contentInx < content.length; contentInx++) {
            ids[contentInx] = content[contentInx].getID();
            names[contentInx] = content[contentInx].getName();
        }
        setAttachments(names, ids);
    }

    ////////////////////////////////////////////////////////////////////////////
    ///// BRANCHING RELATED STUFF
    ////////////////////////////////////////////////////////////////////////////
    private BranchableObjectImpl getBranchableObject()
    {
        // Null when the type is not branchable.
        BranchableObjectImpl obj = null;
        if(getType().isBranchable()) {
            obj = new BranchableObjectImpl(this);
        }
        return obj;
    }

    public boolean isBranchable()
    {
        return getType().isBranchable();
    }
}
