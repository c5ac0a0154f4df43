package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.CmdDeleteLink;
import com.borland.cylavan.impl._private_.CmdPutLink;
import com.borland.cylavan.impl._private_.CmdUpdateLinkPins;
import com.borland.cylavan.impl._private_.CmdUpdateLinkProperties;
import com.borland.cylavan.impl._private_.LinkBase;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

/**
 * A link with ID -1 exists only on the client: update() creates it on the server, while delete()
 * and the pin and comment updates assume it is already there.
 */
public final class Link extends LinkBase {

    private static final String EMPTY = ""; //$NON-NLS-1$

    /**
     * A link belongs to at most one cache at a time (see setCache). Snapshots and change notices
     * are kept only while a cache is attached.
     */
    private LinkCache m_cache = null;
             int      m_nFirstParentRevision = -1;
             int      m_nFirstChildRevision = -1;
    private  boolean  m_bUpdateExistingLink   = false;

    // flags marking which aspects of the link were changed by its creator
             boolean  m_bUpdateComment     = false;
             boolean  m_bUpdateParentPin   = false;
             boolean  m_bUpdateChildPin    = false;

             Item     m_parentItem;
             Item     m_childItem;
             int      m_createdUserID;
             DateTime m_createdTime;
             String   m_comment             = EMPTY;
             int      m_folderItemID        = -1;            // ID of the folder which contains the link

    private  Server   m_server;
    private  View     m_view;
    private  int      m_ID                 = -1;            // not assigned yet
    private  LinkEndpoint m_parent;
    private  LinkEndpoint m_child;
    /**
     * Holds at most one snapshot, taken at the first change after the last update. It is cleared
     * at the end of updateLink, so the cache always gets the state from before the whole batch of
     * edits.
     */
    private  Link     m_saved              = null;          // snapshot of the original link

    // package private ctor
    Link(Item parent, Server server, View view) {
        // This constructor leaves the endpoints and child item null, so the caller must set them
        // before copy, copyInto or getDebugString is used.
        this.m_parentItem = parent;
        this.m_server = server;
        this.m_view = view;
    }

    public Link(Item from, Item to)  {
        this(from, -1, to, -1);
    }

    public Link(Item from, int fromRevision, Item to, int toRevision) {
        m_server = from.getServer();
        m_view = from.getView();
        m_parentItem = from;
        m_childItem = to;
        m_nFirstParentRevision = fromRevision;
        m_nFirstChildRevision = toRevision;
        // A revision of -1 leaves the endpoint with object ID -1, the same shape unpinParent
        // produces. The revision number itself only goes into m_nFirstParentRevision; the
        // endpoint's version stays -1.
        int fromObjectID = (fromRevision == -1 ? -1 : from.getObjectID());
        m_parent =  new LinkEndpoint(this, from.getType(), from.getItemID(),
               fromObjectID, -1/*revision's version*/,
               EMPTY, from.getView().getViewID(), getParentFolderID(from));

        int toObjectID = (toRevision == -1 ? -1 : to.getObjectID());
        m_child =  new LinkEndpoint(this, to.getType(), to.getItemID(),
               toObjectID, -1/*revision's version*/,
               EMPTY, to.getView().getViewID(), getParentFolderID(to));
    }

    @Override
    public LinkEndpoint getParentEndpoint()  {
        return m_parent;
    }

    @Override
    public void setParentEndpoint(LinkEndpoint v) {
        m_parent =  v;
    }

    @Override
    public int getFirstParentRevision() {
        return m_nFirstParentRevision;
    }

    @Override
    public int getFirstChildRevision() {
        return m_nFirstChildRevision;
    }

    @Override
    public LinkEndpoint getChildEndpoint()   {
        return m_child;
    }

    @Override
    public void setChildEndpoint(LinkEndpoint v) {
        m_child = v;
    }

    @Override
    public int getID() {
        return m_ID;
    }

    @Override
    public void setID(int v) {
        m_ID = v;
    }

    @Override
    public void setCreatedUserID(int v) {
        m_createdUserID = v;
    }

    @Override
    protected boolean getUpdateComment() {
        return m_bUpdateComment;
    }

    @Override
    public void setUpdateComment(boolean v) {
        m_bUpdateComment = v;
    }

    @Override
    public boolean getUpdateParentPin() {
        return m_bUpdateParentPin;
    }

    @Override
    public void setUpdateParentPin(boolean v) {
        this.m_bUpdateParentPin = v;
    }

    @Override
    public boolean getUpdateChildPin() {
        return m_bUpdateChildPin;
    }

    @Override
    public void setUpdateChildPin(boolean v) {
        this.m_bUpdateChildPin = v;
    }

    @Override
    protected Item getParentItem() {
        return m_parentItem;
    }

    @Override
    public Item getChildItem() {
        return m_childItem;
    }

    public int getParentFolderItemID() {
        return m_folderItemID;
    }

    @Override
    public void setParentFolderItemID(int v) {
       m_folderItemID =  v;
    }

    @Override
    public DateTime getCreatedTime() {
        return m_createdTime;
    }

    @Override
    public void setCreatedTime(DateTime v) {
        m_createdTime = v;
    }

    @Override
    public int getCreatedUserID() {
        return m_createdUserID;
    }

    @Override
    public View getView()  {
        return m_view;
    }

    @Override
    public Server getServer() {
        return m_server;
    }

    @Override
    public String getComment() {
        return m_comment;
    }

    @Override
    public void setComment(String c) {
        // The snapshot is taken and the link marked dirty only when the comment really changes.
        // Setting the same text again sends nothing on update.
        if (!m_comment.equals(c)) {
            saveCopy();
            m_comment = c;
            m_bUpdateComment = true;
        }
    }

    /**
     * Return the item represented by the parent end-point of this link,
     * resolved in the context of this link's view.
     */
    public Item getParent() {
        return getParentEndpoint().resolve(getView());
    }

    /**
     * Return the item represented by the child end-point of this link,
     * resolved in the context of this link's view.
     */
    public Item getChild() {
        return getChildEndpoint().resolve(getView());
    }

    LinkCache getCache() {
        return m_cache;
    }

    void setCache(LinkCache c) {
        // Moving a link straight from one cache to another is an internal error. Passing null
        // detaches it, and setting the same cache again is allowed.
        if ((this.m_cache != null) && (c != null) && (this.m_cache != c)) {
            Assert.internalError("Link.setCache()");//$NON-NLS-1$
        }
        this.m_cache = c;
    }

    /**
     * Returns true if the specified link has the same ID, endpoints and
     * comment as this one.
     */
    public boolean isEqualTo(Link other) {
        if (other == null) {
            return false;
        }
        if (this.m_ID != other.m_ID) {
            return false;
        }
        if (this.m_parent != null) {
            if (!this.m_parent.isEqualTo(other.m_parent)) {
                return false;
            }
        }
        else if (other.m_parent != null) {
            return false;
        }
        if (this.m_child != null) {
            if (!this.m_child.isEqualTo(other.m_child)) {
                return false;
            }
        }
        else if (other.m_child != null) {
            return false;
        }
        if (this.m_comment != null) {
            if (!this.m_comment.equals(other.m_comment)) {
                return false;
            }
        }
        else if (other.m_comment != null) {
            return false;
        }
        return true;
    }

    /**
     * Returns a copy of this link.
     *
     * @throws IllegalStateException if there is no link ID set.
     */
    public Link copy() {
        if (getID() == -1) {
            throw new IllegalStateException();
        }
        // The endpoints must exist before copyInto, because it copies into them rather than
        // replacing them. The cache and snapshot are not copied, so the copy is detached.
        Link l = new Link();
        l.m_parent = new LinkEndpoint(this);
        l.m_child =  new LinkEndpoint(this);
        copyInto(l);
        return l;
    }

    private  Link() {
    }

    // populate 'l' with our own fields; the endpoints of 'l' must already
    // exist, their contents are copied into them
    void copyInto(Link l) {
        l.m_server = this.m_server;
        l.m_view = this.m_view;
        l.m_ID = this.m_ID;
        this.m_parent.copyInto(l.m_parent);
        this.m_child.copyInto(l.m_child);
        l.m_createdUserID = this.m_createdUserID;
        l.m_createdTime = this.m_createdTime;
        l.m_comment = this.m_comment;

        l.m_folderItemID = this.m_folderItemID;
        l.m_nFirstParentRevision = this.m_nFirstParentRevision;
        l.m_nFirstChildRevision = this.m_nFirstChildRevision;
        l.m_bUpdateExistingLink = this.m_bUpdateExistingLink;
        l.m_bUpdateComment = this.m_bUpdateComment;
        l.m_bUpdateParentPin = this.m_bUpdateParentPin;
        l.m_bUpdateChildPin = this.m_bUpdateChildPin;
        l.m_parentItem = this.m_parentItem;
        l.m_childItem = this.m_childItem;
    }

    Link inverse() {
        // Only the items and endpoints trade places. The first-revision values and pin flags stay
        // as copied.
        Link l = copy();
        Item temp = l.m_childItem;
        l.m_childItem = this.m_parentItem;
        l.m_parentItem = temp;
        LinkEndpoint ep = l.m_child;
        l.m_child = l.m_parent;
        l.m_parent = ep;
        return l;
    }

    /**
     * Return the parent folder ID of the specified item. Always return -1 for
     * disembodied items, return -1 if the item has no parent folder and
     * return its ID otherwise.
     */
    protected int getParentFolderID(Item item) {
        if (item.isDisembodied()) {
            return -1;
        }
        // The folder's ID is read through its "ID" property, and that value is expected to be an
        // Integer.
        return (item.getParentFolder() == null
        ? -1
        : ((Integer) item.getParentFolder().getValue(
        item.getType().propertyForName(
        "ID")))
        .intValue());
    }

    /**
     * Mark this link as having a pinned parent, pinned to the revision of
     * the specified item.
     */
    public void pinParent(Item item) {
        saveCopy();
        m_bUpdateParentPin = true;
        // The endpoint is replaced rather than changed in place. Type, item ID, view and folder
        // are kept, while object ID, revision and dot notation come from the given item. That item
        // is not checked against the endpoint's item ID.
        m_parent = new LinkEndpoint(this, m_parent.getType(), m_parent.getItemID(),
            item.getObjectID(), item.getRevisionNumber(), item.getDotNotation(),
            m_parent.getViewID(), m_parent.getFolderObjectID());
    }

    public void unpinParent() {
        saveCopy();
        m_bUpdateParentPin = true;
        m_parent = new LinkEndpoint(this, m_parent.getType(), m_parent.getItemID(),
            -1, -1, EMPTY, m_parent.getViewID(),
            m_parent.getFolderObjectID());
    }

    /**
     * Mark this link as having a pinned child, pinned to the revision of
     * the specified item.
     */
    public void pinChild(Item item) {
        saveCopy();
        m_bUpdateChildPin = true;
        m_child = new LinkEndpoint(this, m_child.getType(), m_child.getItemID(),
        item.getObjectID(), item.getRevisionNumber(), item.getDotNotation(),
        m_child.getViewID(), m_child.getFolderObjectID());
    }

    public void unpinChild() {
        saveCopy();
        m_bUpdateChildPin = true;
        m_child = new LinkEndpoint(this, m_child.getType(), m_child.getItemID(),
        -1, -1, EMPTY, m_child.getViewID(), m_child.getFolderObjectID());
    }

   /**
    * Deletes this link right away by sending a CmdDeleteLink to the server,
    * then notifies the link cache, if any.
    */
   public void delete() {
       Server server = getServer();
       CmdDeleteLink cmd = new CmdDeleteLink(this);
       cmd.execute(server.useConnection(), 
                   server.getSession().getID(),
                   server.getViewSession(getView()).getID(), 
                   server.getComponentID(ServerComponentInfo.PROJECT));
       // The cache is told only after the command returns, so a failed delete leaves the cache
       // unchanged.
       if (m_cache != null) {
           m_cache.notifyLinkRemoved(this);
       }
   }

    /**
     * Creates the link on the server if it has no ID yet, otherwise sends
     * the changed properties to the server.
     */
    public void update() {
        if (getID() == -1) {
            createNewLink();
            return;
        }
        updateLink();
    }

    private void createNewLink() {
        Item childItem = getChildItem();
        // Creation uses the child item's server and view session, while delete and the property
        // updates use the link's own.
        Server server = childItem.getServer();

        CmdPutLink cmd = new CmdPutLink(this);
        cmd.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(childItem.getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));

        if (m_cache != null) {
            m_cache.notifyLinkAdded(this);
        }
    }

    private void updateLink() {
        // Comment changes go out before pin changes. Each flag is cleared only after its command
        // returns, so if a command throws, the flag stays set and a later update sends it again.
        if (getUpdateComment()) {
            updateLinkComment();
        }

        if (getUpdateParentPin() || getUpdateChildPin()) {
            updateLinkPins();
        }

        // refresh this link's data from the server
        Link[] links = getServer().findLinks(getParentItem());
        for (int i = 0; i < links.length; ++i) {
            if (links[i].getID() == getID()) {
                setParentEndpoint(links[i].getParentEndpoint());
                setChildEndpoint(links[i].getChildEndpoint());
                // setComment marks the comment dirty again when the server's text differs, so the
                // flag is cleared right after.
                setComment(links[i].getComment());
                setCreatedUserID(links[i].getCreatedUserID());
                setCreatedTime(links[i].getCreatedTime());
                setUpdateComment(false); // Override the setter on the comment
                break;
            }
        }
        if (m_cache != null) {
            // m_saved is null here when nothing was changed through the setters, or no cache was
            // attached at the time.
            m_cache.notifyLinkChanged(m_saved,  // old version
                                      this);    // new version...
        }
        m_saved = null;
    }

    private void updateLinkComment() {
        LinkEndpoint parentEndpoint = getParentEndpoint();
        LinkEndpoint childEndpoint = getChildEndpoint();

        CmdUpdateLinkProperties cmd = new CmdUpdateLinkProperties(this,
                        parentEndpoint.getItemID(),
                        childEndpoint.getItemID(),
                        this.getComment());

        Server server = getServer();


        cmd.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));
        setUpdateComment(false);
    }


    private void updateLinkPins() {
        LinkEndpoint parentEndpoint = getParentEndpoint();
        LinkEndpoint childEndpoint = getChildEndpoint();

        RevisionID parentRevision =
            new RevisionID(parentEndpoint.getObjectID(),parentEndpoint.getRevisionNumber());

        RevisionID childRevision =
            new RevisionID(childEndpoint.getObjectID(), childEndpoint.getRevisionNumber());

        CmdUpdateLinkPins cmd = new CmdUpdateLinkPins(this,
                parentRevision, getUpdateParentPin(),
                childRevision, getUpdateChildPin());

        Server server = getServer();

        cmd.execute(server.useConnection(), server.getSession().getID(),
                    server.getViewSession(getView()).getID(),
                    server.getComponentID(ServerComponentInfo.PROJECT));

        setUpdateParentPin(false);
        setUpdateChildPin(false);
    }


    /**
     * Snapshot of the link, handed to the cache as the old version on the
     * next update. Does nothing if there is no cache or the link is new.
     */
    private  void  saveCopy() {
        // copy() would throw on ID -1, so this check also keeps new links from failing on the
        // first change.
        if (m_cache == null || m_ID == -1) {
            // no cache or not on the server yet. No point to
            // keep the old version available...
            return;
        }
        if (m_saved == null) {   // only save one -stable- version
            m_saved = this.copy();
        }
    }

    /**
     * Create a new link, pin both endpoints and set its comment.
     *
     * @param fromItem The first endpoint item
     * @param toItem The second endpoint item
     * @param comment A String comment
     * @param updateLink Whether an existing link should be updated
     *
     * @return The newly created link
     */
    public static Link linkAndPin(Item fromItem, Item toItem, String comment,
        boolean updateLink) {

        Link retLink = new Link(fromItem, toItem);
        // The link is new, so these calls take no snapshot. They only set the pins and the comment
        // flag carried by CmdPutLink.
        retLink.pinParent(fromItem);
        retLink.pinChild(toItem);
        retLink.setComment(comment);
        retLink.setUpdateExistingLink(updateLink);
        // createNewLink is called directly, which always sends a put, even when updateLink asks
        // for an existing link to be updated.
        retLink.createNewLink();
        return retLink;
    }

    // for debugging
    public String getDebugString() {
        String retStr;
        StringBuffer stuff = new StringBuffer(200);
        String lineSeparator = System.getProperty("line.separator");//$NON-NLS-1$
        
        stuff.append("m_ID: "+(m_ID)+lineSeparator );
        stuff.append("m_view: "+m_view+lineSeparator );
        stuff.append("m_createdUserID: "+m_createdUserID+lineSeparator );
        stuff.append("m_createdTime: "+m_createdTime+lineSeparator );
        stuff.append("m_itemStore: "+m_server+lineSeparator );
        stuff.append("m_comment: "+m_comment+lineSeparator );
        stuff.append("m_parent: "+lineSeparator + "\t"+m_parent.getDebugString() + "\t" +lineSeparator );
        stuff.append("m_child: "+lineSeparator + "\t"+m_child.getDebugString() + "\t" );

        retStr = stuff.toString();
        return retStr;
    }

    public boolean getUpdateExistingLink() {
        return m_bUpdateExistingLink;
    }

    public void setUpdateExistingLink(boolean v) {
        m_bUpdateExistingLink = v;
    }

}
