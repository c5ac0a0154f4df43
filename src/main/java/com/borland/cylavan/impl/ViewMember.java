package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.ACEManager;
import com.borland.cylavan.impl._private_.Cacheable;
import com.borland.cylavan.impl._private_.CmdDeleteViewMember;
import com.borland.cylavan.impl._private_.CmdFolderToItemLink;
import com.borland.cylavan.impl._private_.CmdGetItemACL;
import com.borland.cylavan.impl._private_.CmdGetLinks;
import com.borland.cylavan.impl._private_.CmdGetViewMemberBehavior;
import com.borland.cylavan.impl._private_.CmdGetViewMemberFromHistory;
import com.borland.cylavan.impl._private_.CmdListSetRead;
import com.borland.cylavan.impl._private_.CmdLockViewMember;
import com.borland.cylavan.impl._private_.CmdPutViewMemberData;
import com.borland.cylavan.impl._private_.CmdSetBookmark;
import com.borland.cylavan.impl._private_.CmdSetViewMemberBehavior;
import com.borland.cylavan.impl._private_.CmdUpdateRevisionComment;
import com.borland.cylavan.impl._private_.LabelMethods;
import com.borland.cylavan.impl._private_.PopulateViewMembers;
import com.borland.cylavan.impl._private_.QueryManager;
import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl._private_.TypedResource_Marshaler;
import com.borland.cylavan.impl._private_.ViewMember_Data;
import com.borland.cylavan.impl._private_.notify.ViewMemberEventNotifier;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl._private_.vts.pickle.ViewMemberConfig;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base class providing VersionedObject access for objects which
 * are members of a view.
 * <p>
 * 
 * Version-controlled item types such as {@link Item},
 * {@link Share} and {@link ItemReference} build on this class.
 * 
 */
public class ViewMember extends VersionedObject implements LockableObject, ISecurableObject
{
    /** The empty string. */
    protected static final String EMPTY_STRING = "";

    /** The view that contains this view member. */
    protected View m_view = null;
    
    /** The view member ID. */
    int m_VMID;
    
    /** The disembodied status of this view member. */
    protected boolean m_disembodied = false;
    
    /** The parent folder of this view member, looked up on first use. */
    protected Folder m_parentFolder;

    /**
     * Over-ridden to add the client member functions of the
     * <code>ViewMember</code> class.
     */
    protected Object invoke(String methodName) throws IOException
    {
        // Dispatches by method name, boxing int results. Unknown names go to the superclass.
        if ("getFlag".equals(methodName)) {return new Integer(getFlag());}
        else if ("getMyLock".equals(methodName)) {return new Integer(getMyLock());}
        else if ("getReadStatus".equals(methodName)) {return new Integer(getReadStatus());}
        else if ("getViewVersion".equals(methodName)) {return new Integer(getViewVersion());}
        return super.invoke(methodName);
    }

    /**
     * Constructs a view member for a typed resource from a particular
     * server view.
     * 
     * @param type_name  The name of the type of the resource with which
     *      this view member is associated.
     * @param server     The server on which the resource is located.
     * @param view       The view from which the resource is being
     *      accessed.
     */
    protected ViewMember(String type_name, Server server, View view)
    {
        this(server.typeForName(type_name), server, view);
    }

    /**
     * Constructs a view member for a typed resource from a particular
     * server view.
     * 
     * @param type       The type with which this view member is
     *      associated.
     * @param view       The view from which the resource is being
     *      accessed.
     */
    protected ViewMember(Type type, View view)
    {
        this(type, view.getServer(), view);
    }

    /**
     * Internal use only.
     */
    protected ViewMember(Type type)
    {
        super(type);
    }

    /**
     * Internal use only.
     */
    protected ViewMember(Type type, TypedResource_Data data)
    {
        super(type, data);
    }

    /**
     * Constructs a view member for a typed resource from a particular
     * server view.
     * 
     * @param type       The type with which this view member is
     *      associated.
     * @param server     The server on which the resource is located.
     * @param view       The view from which the resource is being
     *      accessed.
     */
    protected ViewMember(Type type, Server server, View view)
    {
        super(type);
        initialize(type, view, server);
    }

    /**
     * Fills in the internal buffers of a view member.
     * 
     * @param type       The type with which this view member is
     *      associated.
     * @param view       The view from which the resource is being
     *      accessed.
     * @param server     The server on which the resource is located.
     */
    protected void initialize(Type type, View view, Server server)
    {
        if (!server.isTypeSupported(type.getName()))
        {
            throw new TypeNotFoundException(type.getName(), server);
        }
        type.ensureProperties();
        setVMID(-1);
        setView(view);
        markClean();
    }

    /**
     * Creates an exact copy of the view member.
     * 
     * @return     A new view member that is identical to the original.
     */
    public ViewMember copy()
    {
        return copyViewMember(0);
    }

    /**
     * Creates an exact copy of the view member.
     * 
     * @param     flags Access values for copy procedure.
     * @return    A new view member that is identical to the original.
     */
    public ViewMember copyViewMember(int flags)
    {
        ViewMember otherVM = (ViewMember)getServer().newViewMember(getType(), getView());
        copyInto(otherVM, flags);
        return otherVM;
    }

    /**
     * Internal use only.
     */
    protected void copyInto(ViewMember otherVM, int flags)
    {
        // ensure that the data that we're copying is fully populated
        if ((flags & 1) == 0)
        {
            // skip this if we're copying for the sake of refresh
            try
            {
                populate();
            }
            catch (ServerException e)
            {
                // intermittent problems are expected within transactions
                if (getServer().isInTransaction())
                {
                    throw e;
                }
            }
        }
        super.copyInto(otherVM);
        otherVM.m_VMID = m_VMID;
        otherVM.m_bIsNew = m_bIsNew;
        otherVM.m_disembodied = m_disembodied;
        // The dirty BitSet is cloned so that marking one copy dirty or clean never affects the
        // other.
        otherVM.m_dirtyProperties = (BitSet)m_dirtyProperties.clone();
        otherVM.m_bIsFromHistory = m_bIsFromHistory;
    }

    /**
     * Compares a view member to any other object to see if they are
     * equal.
     * <p>
     * 
     * View members which are not both new are considered equal if
     * they have the same view member ID.  Two new view members are
     * compared with {@link #isEqualTo}.
     * 
     * @param o The object to which the view member is
     *      compared.
     * @return     <code>true</code> if this view member is
     *      equal to the given object, <code>false</code> if not.
     * @see #isNew
     */
    public boolean equals(Object o)
    {
        // New members are compared field by field after both are populated, which can go to the
        // server. In every other case only the VMIDs are compared.
        boolean bResult = false;
        
        if ( o != null && o instanceof ViewMember )
        {
            if ( isNew() && ((ViewMember)o).isNew() )
            {
                bResult = isEqualTo( (ViewMember)o );
            }
            else
            {
                bResult = getVMID() == ((ViewMember)o).getVMID();
            }
        }
        
        return bResult;
    }

    /**
     * Provides a hash code for the view member.
     * <p>
     * The hash code of a view member is based on its view member ID.
     * For a new view member, the hash code of its primary descriptor
     * is mixed in.
     * 
     * @return     The hash code.
     * @see #equals
     */
    public int hashCode()
    {
        // The hash starts from the VMID. For a new member with a user-modifiable primary
        // descriptor, the descriptor's hash is mixed in. For example, VMID -1 with a descriptor
        // hash of 5 gives -1 * 37 + 5 = -32.
        int nHash = getVMID();
        
        if ( isNew() )
        {
            Property propDesc = getType().getPrimaryDescriptor();
            if ( propDesc != null && propDesc.isUserModifiable() )
            {
                Object o = getMyCachedValue( propDesc );
                nHash = nHash * 37 + o.hashCode();
            }
        }

        return nHash;
    }

    public boolean isEqualTo(ViewMember o)
    {
        // Cheap field checks come first so that members which differ are rejected before
        // populate() goes to the server.
        if ( o == null ||
             o.m_VMID != m_VMID ||
             o.m_view.getID() != m_view.getID() ||
             o.m_bIsNew != m_bIsNew ||
             o.m_disembodied != m_disembodied ||
             o.m_bIsFromHistory != m_bIsFromHistory )
        {
            return false;
        }
        
        populate();
        
        o.populate();

        boolean bResult = super.isEqualTo( o );
        
        return bResult;
    }

    public int getRefID()
    {
        return getVMID();
    }

    /**
     * The data object is created lazily and keyed by the VMID at that moment.
     */
    public Cacheable getCachedObject()
    {
        Cacheable c = super.getCachedObject();
        if (c == null)
        {
            c = new ViewMember_Data(getVMID(), getType().getTypeData());
            setCachedObject(c);
        }
        return c;
    }

    protected void setCachedObject(Cacheable data)
    {
        super.setCachedObject(data);
    }

    protected void setNewData(TypedResource_Data value)
    {
        m_newData = value;
    }

    protected void markClean()
    {
        setNewData(null);
        // One dirty bit per cacheable property. Any pending new values are dropped.
        m_dirtyProperties = new BitSet(getType().getCacheablePropertyCount());
    }

    /**
     * When the deleted state flips, the data object is copied rather than changed in place. The
     * old object is marked dirty so members that hold it see it as stale. Deleting with bNotify on
     * a server that tracks deleted items drops ItemDeletedTime and ItemDeletedUserID, so they are
     * read from the server next time.
     */
    public void markDeleted(boolean bDelete, boolean bNotify)
    {
        // get delete state (note: cached object accessor will create object if null --- this is okay,
        //  because you can't delete anything without getting its status and instantiating it)

        ViewMember_Data o = (ViewMember_Data) getCachedObject();
        if (o == null) // no one touched this object before --- no need to delete/undelete
        {
            return;
        }

        // the deleted state changes: work on a copy and mark the old object dirty

        if (o.isDeleted() != null && o.isDeleted().booleanValue() != bDelete)
        {
            Cacheable copy = (Cacheable)o.copy();
            setCachedObject(copy);
            o.setDirty(true);
            o = (ViewMember_Data) copy;
        }

        // deleting an object --- drop the cached deletion properties so they are fetched again

        if (bDelete && bNotify && this.getServer().getSupportedFeatures().hasDeletedItems())
        {
            int nIndex = getType().indexForName("ItemDeletedTime");
            discardCachedValue(nIndex);
            nIndex = getType().indexForName("ItemDeletedUserID");
            discardCachedValue(nIndex);
        }

        o.setDeleted(bDelete);
    }

    /**
     * Returns the view containing the resource.
     * <p>
     * 
     * If the return value is <code>null</code>, the object is not
     * attached to a view.
     * </p>
     * 
     * @return     The view which contains the resource.
     */
    public View getView()
    {
        return m_view;
    }

    /**
     * Internal use only.
     * @see #getView
     */
    protected void setView(View view)
    {
        m_view = view;
    }

    /**
     * Returns the ID of the resource within this view.
     * 
     * @return     The view member ID.
     */
    public int getVMID()
    {
        return m_VMID;
    }

    /**
     * Internal use only.
     */
    public void setVMID(int VMID)
    {
        // Any VMID of 0 or more clears the new flag; -1 leaves it as it is. The existing data
        // object is never changed in place: a copy with the new ID replaces it, so any member
        // still holding the old object keeps the old ID.
        if ( VMID > -1 )
        {
            setNew(false);
        }
        m_VMID = VMID;

        // Only update the local cache object if it already exists;
        //  super.getCachedObject() does not create one.
        ViewMember_Data o = (ViewMember_Data)super.getCachedObject();
        if (o != null && VMID != o.getID() )
        {
            o = (ViewMember_Data)o.copy();
            o.setVMID(VMID);
            setCachedObject(o);
        }
    }

    /**
     * Returns the ID of the resource, always the same as the view member ID.
     * 
     * @return     The view member ID.
     * @see #getVMID
     */
    public int getID()
    {
        return getVMID();
    }

    /**
     * Determines if the view member is read-only.
     * <p>
     * 
     * Without a view, the object's own read-only state is checked;
     * otherwise the view decides.
     * </p>
     * 
     * @return     <code>true</code> if the view member is designated
     *      read-only, <code>false</code> if not.
     * @see #amIReadOnly
     */
    public boolean isReadOnly()
    {
        if ( getView() == null )
        {
            return amIReadOnly();
        }
        else
        {
            return getView().isReadOnly( this );
        }
    }

    /**
     * Determines whether the object is read-only by its own
     * <code>ReadOnly</code> property or because it is seen in a
     * read-only, non-tip view.
     * 
     * @return <code>true</code> if the object is read-only, <code>false</code> if not.
     */
    protected boolean amIReadOnly()
    {
        // New members and members without a view are never read-only here. Otherwise the ReadOnly
        // property wins. Failing that, a non-tip configuration takes the view's read-only state.
        if ( isNew() || getView() == null )
            return false;

        Type myType = getType();
        if ( myType.hasPropertyForName("ReadOnly") && getIntegerValue( myType.propertyForName("ReadOnly") ) == 1 )
        {
            return true;
        }
        else
        {
            if ( getView().getConfiguration().isTip() == false )
            {
                return getView().isReadOnly() == true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * AttachmentIDs come from the attachment container. With no container an internal error is
     * reported and an empty array returned.
     */
    public int[] getIntegerArrayValue( Property pid )
    {
        int[] result = null;
        
        if ( pid.getName().equals( "AttachmentIDs" ) )
        {
            AttachmentContainer ai = getAttachmentContainer();
            if ( ai != null )
            {
                result = ai.getAttachmentIDs();
            }
            else
            {
                Assert.internalError( "ViewMember.getIntegerArrayValue()" );
                result = new int[0];
            }
        }
        else
        {
            result = super.getIntegerArrayValue( pid );
        }
        
        return result;
    }

    public void updateRevisionComment( String changeComment )
    {
        if ( getView() == null )
        {
            updateMyRevisionComment( changeComment );
        }
        else
        {
            getView().updateRevisionComment( this, changeComment );
        }
        
    }

    void updateMyRevisionComment( String newComment )
    {
        if (newComment == null) {Assert.nullArgument("String");}
        int VMID = getVMID();
        // A VMID of -1 means the item is not on the server yet, so there is no revision to
        // annotate.
        if (VMID == -1) {throw new IllegalStateException(Res.getString("NEW_ITEM_UPDATE_REVISION_COMMENT"));}
        int OID = getObjectID();
        int revNumber = getRevisionNumber();
        CmdUpdateRevisionComment command = new CmdUpdateRevisionComment(VMID, OID, revNumber, newComment);
        Server server = getServer();
        command.execute(server.useConnection(), server.getSession().getID(), server.getViewSession(getView()).getID(), 
            server.getClassID(getType().getName()));
        
        // if we use a server calculated property we need to remove it from cache
        removeCachedServerCalculatedProperty( getType().propertyForName( "Comment" ) );
    }

    void executeCommand( CommandMacro command )
    {
        Server server = getServer();
        command.execute( server.useConnection(), 
                         server.getSession().getID(), 
                         server.getViewSession(getView()).getID(), 
                         server.getComponentID(ServerComponentInfo.PROJECT) );
    }

    public ViewMemberBehavior getViewMemberBehavior()
    {
        if ( getView() == null )
        {
            return getMyViewMemberBehavior();
        }
        else
        {
            return getView().getBehavior( this );
        }
    }

    ViewMemberBehavior getMyViewMemberBehavior()
    {
        verifyNotDisembodied();

        CmdGetViewMemberBehavior command = new CmdGetViewMemberBehavior( getServer(), this );
        executeCommand( command );

        return command.getViewMemberBehavior( this );
    }

    public void setBehavior( ViewMemberBehavior behavior )
    {
        setBehavior( behavior, false );
    }

    protected void setBehavior( ViewMemberBehavior behavior, boolean suppressCache )
    {
        if (behavior == null) {Assert.nullArgument("ViewMemberBehavior");}

        if ( getView() == null )
        {
            setMyBehavior( behavior );
        }
        else
        {
            getView().setBehavior( this, behavior );
        }

        // Unless suppressCache is set, the caller's behavior object is overwritten with the
        // behavior read back after the set.
        if (!suppressCache)
        {
            behavior.setFrom(getViewMemberBehavior());
        }
    }

    void setMyBehavior( ViewMemberBehavior behavior )
    {
        verifyNotDisembodied();
 
        // The data object is replaced before the command, as in updateMyself, so other holders of
        // the old object see it as stale.
        ViewMember_Data impl = (ViewMember_Data)getCachedObject();
        impl.setDirty(true);
        setCachedObject( (ViewMember_Data)impl.copy() );
        
        CmdSetViewMemberBehavior command = new CmdSetViewMemberBehavior( getServer(), this, behavior );
        executeCommand( command );

        // flush the cache, so we get the changes
        getView().getViewConfigCacheManager().getViewMemberCacheManager( getType() ).getCache().discard( getVMID() );
        refresh();
    }

    public ViewMember getObjectRevision(Label label)
    {
        return getFromHistory((Label)label);
    }

    
    // --------- SUPPORT METHODS ------------------

    protected String unsetDirtyComment()
    {
        // Returns the pending comment and clears its dirty bit. The empty string stands in for a
        // clean, null or missing Comment.
        String comment = EMPTY_STRING;
        try
        {
            String PROP_COMMENT_STRING = "Comment";
            if (isDirty(PROP_COMMENT_STRING))
            {
                comment = getStringValue( getType().propertyForName(PROP_COMMENT_STRING) );
                if (comment == null)
                {
                    comment = EMPTY_STRING;
                }
                setDirty(PROP_COMMENT_STRING, false);
            }
        }
        catch (NoSuchPropertyException e)
        {
            comment = EMPTY_STRING;
        }
        return comment;
    }


    /**
     * Calculated properties are never sent, whether computed by client or server, even if their
     * dirty bit is set.
     */
    protected Property[] getDirtyProperties()
    {
        Property[] props = getType().getProperties();
        int nCount = props.length;
        Vector v = new Vector();
        for (int i = 0; i < nCount; ++i)
        {
            Property p = props[i];
            if (!p.isClientCalculated() && !p.isServerCalculated())
            {
                if (isDirtyProperty(p.getCacheIndex()))
                {
                    v.addElement(p);
                }
            }
        }
        Property[] result = new Property[v.size()];
        v.copyInto(result);
        return result;
    }

    /**
     * A direct implementation is preferred. Otherwise a wrapper is created on each call if the
     * type says it holds attachments, else null.
     */
    public AttachmentContainer getAttachmentContainer()
    {
        AttachmentContainer ai = null;
        
        // see if the object directly implements it
        if ( this instanceof AttachmentContainer )
        {
            ai = (AttachmentContainer)this;
        }
        // check whether the type is known as attachment container
        else if ( getType().isAttachmentContainer() )
        {
            ai = new AttachmentContainerImpl(this);
        }
        
        return ai;
    }

    public BranchableObject getBranchableObject()
    {
        BranchableObject bo = null;
        
        // see if the object directly implements it
        if ( this instanceof BranchableObject )
        {
            bo = (BranchableObject)this;
        }
        // check whether the type is known as branchable
        else if ( getType().isBranchable() )
        {
            bo = new BranchableObjectImpl(this);
        }
        
        return bo;
    }

    public boolean isBranchable()
    {
        return this instanceof BranchableObject || getType().isBranchable();
    }

    /**
     * A direct BranchableObject implementation uses the static helper. A branchable type uses a
     * wrapper. Anything else falls back to the superclass.
     */
    public int getViewVersion() 
    {
        if ( this instanceof BranchableObject )
        {
            return BranchableObjectImpl.getViewVersion(this);
        }
        else
        {
            BranchableObject bo = this.getBranchableObject();
            if ( bo != null )
            {
                return bo.getViewVersion();
            }
            else
            {
                return super.getViewVersion();
            }
        }
    }

    public int getRootObjectID() 
    {
        if ( this instanceof BranchableObject )
        {
            return BranchableObjectImpl.getRootObjectID(this);
        }
        else
        {
            BranchableObject bo = this.getBranchableObject();
            if ( bo != null )
            {
                return bo.getRootObjectID();
            }
            else
            {
                return super.getRootObjectID();
            }
        }
    }

    public int getParentRevision() 
    {
        if ( this instanceof BranchableObject )
        {
            return BranchableObjectImpl.getParentRevision(this);
        }
        else
        {
            BranchableObject bo = this.getBranchableObject();
            if ( bo != null )
            {
                return bo.getParentRevision();
            }
            else
            {
                // Members that cannot branch report parent revision 0.
                return 0;
            }
        }
    }

    /**
     * The user catalog is refreshed at most once when the index is not found.
     */
    String getMyUserName(int index)
    {
        Catalog cat = getServer().typeForName("User").getCatalog();
        if (cat.getPrimaryDescriptor(index) == null)
        {
            cat.refresh();
        }
        return cat.getPrimaryDescriptor(index).toString();
    }

    /**
     * Exclusive when ExclusiveLocker equals the session's user ID. Otherwise the user's name is
     * searched for in the NonExclusiveLockers text.
     */
    public LockType getMyLockType()
    {
        Property p = getType().propertyForName("ExclusiveLocker");
        int exclusiveIndex = getIntegerValue(p);
        int myUserIndex = getServer().getSession().getUserID();
        if (exclusiveIndex == myUserIndex)
        {
            return LockType.EXCLUSIVE;
        }
        else
        {
            String myName = getMyUserName(myUserIndex);
            String nonExclusiveLockers = getStringValue( getType().propertyForName("NonExclusiveLockers") );

            if (((", " + nonExclusiveLockers + ", ").indexOf(", " + myName + ", ") != -1))
            {
                return LockType.NON_EXCLUSIVE;
            }
        }
        return LockType.UNLOCKED;
    }

    public int getMyLock()
    {
        return getMyLockType().getID();
    }

    public int getLocker() 
    {
        return ((Integer)getCachedValue("ExclusiveLocker")).intValue();
    }
    
    public User getExclusiveLocker()
    {
        int id = ((Integer)getCachedValue("ExclusiveLocker")).intValue();
        return getServer().getUser(id);
    }

    public void lockExclusive()
    {
        putLock( LockType.EXCLUSIVE, false );
    }

    public void lockExclusive(boolean force)
    {
        putLock( LockType.EXCLUSIVE, force );
    }

    public void lockNonExclusive()
    {
        putLock( LockType.NON_EXCLUSIVE, false );
    }

    public void unlock() 
    {
        putLock( LockType.UNLOCKED, false );
    }


    public void putLock( LockType lock, boolean force ) 
    {
        getView().putLock( this, lock, force );
    }

    protected void putMyLock( LockType lock, boolean force ) 
    {
        getServer().typeForName("User").getCatalog();
        
        CmdLockViewMember command = new CmdLockViewMember( this, lock.getID(), force );
       
        //
        // Update the local view member with locking information
        //

        try
        {
            Server server = getServer();
            command.execute(server.useConnection(), server.getSession().getID(), 
                            server.getViewSession(getView()).getID(), getType().getClassID());
        }
        catch ( LockingException e )
        {
            // add view member information and re-throw
            e.setViewMember( this );
            throw e; 
        }
        
        command.populateNonExclusiveLockers();

    }

    
    /**
    * Converts a list of user IDs into a comma separated string of user names.
    */
    protected String getNonExclusiveLockers( int[] indexList )
    {
        Catalog cat = getServer().typeForName("User").getCatalog();
        String ret = EMPTY_STRING;
        for (int i=0; i<indexList.length; i++)
        {
            int  index  = indexList[i];
            if (cat.getPrimaryDescriptor(index) == null)
            {
                cat.refresh();
            }
            if (ret.equals(EMPTY_STRING) == false)
            {
                ret += ", ";
            }
            ret += (cat.getPrimaryDescriptor(index)).toString();
        }
        return ret;
    }


    // ------------- VIEW METHODS ------------------------------
    
    public Label[] getAttachedLabels()
    {
        return getView().getLabels(this, false);
    }

    public Label[] getAllLabels()
    {
        return getView().getLabels(this, true);
    }


    Label[] getMyLabels(boolean includeBranchedFromHere)
    {
        verifyNotDisembodied();
        View view = getView();
        int projID = view.getProject().getID();
        int viewID = view.getID();
        int vmID = getVMID();

        synchronized(this)
        {
            return new LabelMethods(view).getLabels(projID, viewID, vmID, true, true, includeBranchedFromHere);
        }
    }

    /**
     * Returns the viewmember at the given label.
     * <p>
     * 
     * The method retrieves from the repository the revision of this
     * object which the given label denotes.
     * <p>
     * 
     * @param label The label denoting the point in time to which
     *     to locate the item history.
     * @return   The view member for this object at the time of the input label,
     *     or <code>null</code> if the label is <code>null</code> or the revision
     *     cannot be retrieved.
     */
    public ViewMember getFromHistory( Label label )
    {
        if ( label == null )
        {
            return null;
        }
        
        ViewMemberConfig options = new ViewMemberConfig();
        options.setLabel(label.getID());
        return getViewMemberFromHistory(options, null);
    }

    /**
     * Returns the view history for this resource at or before a given
     * time value.
     * <p>
     * 
     * The method retrieves from the repository the history for this
     * resource and returns the view of this resource as of the
     * selected date.  The resource cannot be found if it did not
     * exist in the requested version of the view.
     * 
     * </p>
     * 
     * @param date The date value the value of which seeks to locate
     *      in the element history.
     * @return        The resource revision which was current as of the given date.
     */
    public ViewMember getFromHistory(DateTime date)
    {
        ViewMemberConfig options = new ViewMemberConfig();
        options.setTime(date.toOATime());
        return getViewMemberFromHistory(options, null);
    }

    /**
     * The result shares this member's VMID and disembodied state. A ServerException gives null,
     * which is how a revision that cannot be found is reported.
     */
    ViewMember getViewMemberFromHistory(ViewMemberConfig vmOptions, String[] props)
    {
        Server server = getServer();
        
        boolean disembodied = isDisembodied(); 
        ViewMember historyVM = (ViewMember)server.newViewMember(getType(), getView(),
                                                                disembodied, true );
        historyVM.setVMID(getVMID());
        
        CmdGetViewMemberFromHistory command = 
            new CmdGetViewMemberFromHistory(historyVM, props, vmOptions);
        
        try 
        {
            command.execute(server.useConnection(), server.getSession().getID(), 
                            server.getViewSession(getView()).getID(), server.getClassID(getType().getName()));
            return historyVM;
        } 
        catch (ServerException e)
        {
            return null;
        }
    }

    /**
     * Scans the whole history, matching view version rather than revision number, and returns the
     * first match or null.
     */
    public ViewMember getFromHistory(int revNumber)
    {
        ViewMember vm = null;
        synchronized( this )
        {
            ViewMemberCollection viewMemberList = this.getViewMemberHistory();
            for (ViewMember vmi : (Iterable<ViewMember>) viewMemberList) 
            {
                if ( vmi.getViewVersion() == revNumber )
                {
                    vm = vmi;
                    break;
                }
            }
        }

        return vm;
    }

    public ViewMemberCollection getViewMemberHistory()
    {
        return getView().getHistory(this);
    }

    /**
     * A disembodied member gets its history from the view by item ID. Other members query the
     * server for versions of this object.
     */
    ViewMemberCollection getMyViewMemberHistory()
    {
        ViewMemberCollection result = new ViewMemberCollection();

        if (isDisembodied())
        {
            ViewMember[] vms = (ViewMember[]) getView().getHistoryForItemID(getVMID(), getType());
            for (int index = 0; index < vms.length; ++index)
            {
                result.addViewMember(vms[index]);
            }
        }
        else
        {
            QueryManager queryManager = QueryManager.newQueryVersionsOf(this);
            Vector vms = getServer().getItems(queryManager);

            for (int index = 0; index < vms.size(); ++index)
            {
                result.addViewMember((ViewMember)vms.elementAt(index));
            }
        }
        return result;
    }

    public DateTime getSnapshotTime()
    {
        return ((ViewMember_Data)getCachedObject()).getSnapshotTime();
    }

    public void setSnapshotTime(DateTime snapshot)
    {
        ((ViewMember_Data)getCachedObject()).setSnapshotTime(snapshot);
    }

    void setDisembodied(boolean disembodied)
    {
        m_disembodied = disembodied;
    }

    public boolean isDisembodied()
    {
        return m_disembodied;
    }

    protected void verifyNotDisembodied()
    {
        if (isDisembodied())
        {
            throw new DisembodiedException( getDisembodiedMessage(), this );
        }
    }

    protected String getDisembodiedMessage()
    {
        return Res.getString("DISEMBODIED_ITEM_OPERATION");
    }


    /**
     * Removes the view member from its view on the server.
     */
    public void remove()
    {
        removeMyself();
    }

    /*
    * the actual call to remove the item from the server
    */
    protected void removeMyself()
    {
        // removing a new item is a no-op;
        if (isNew() )
        {
            // A new item has no server copy, so nothing is sent and no event is raised.
            return;
        }
        
        // remove object from server
        CmdDeleteViewMember command = new CmdDeleteViewMember(getVMID());
        Server server = getServer();
        command.execute(server.useConnection(), server.getSession().getID(), 
                        server.getViewSession(getView()).getID(), server.getClassID(getType().getName()));

        // manage collections of view members, and raise the remove event
        if (getType().isViewMemberType())
        {
            getView().getViewMembers( getType() ).removeViewMember( this );

            ViewMemberEventNotifier eventNotifier = getView().getViewMemberNotifier( getType(), false );
            if (eventNotifier != null)
            {
                eventNotifier.onViewMemberRemoved( this );
            }
        }
    }

    public void update()
    {
        getView().update(this, false, true);
    }

    /*
    * the actual call to update the view member on the server
    */
    protected void updateMyself(boolean suppressRevision, boolean notifyListeners)
    {
        // Order matters. The view's collection for this type must exist before a new member is
        // put. The put must come before addViewMember, which needs the VMID the server assigns.
        // markClean must run after the put, which reads the dirty state.
        boolean isNewObj = isNew();
        if (isNewObj)
        {
            verifyNotDisembodied();

            // ensure that the collection of view members of this type exists
            getView().getViewMembers( getType() );
        }
        
        // A clean member sends nothing, but pending new values are still dropped.
        if (!isDirty())
        {
            m_newData = null;
            return;
        }

        // The current data object is marked dirty and replaced by a copy, so the members that hold
        // the old object see it as stale. The old object is kept as impl to build the "before"
        // member for the change event.
        ViewMember_Data impl = (ViewMember_Data)getCachedObject();
        impl.setDirty(true);
        setCachedObject( (ViewMember_Data)impl.copy() );

        // Dirty properties are collected before unsetDirtyComment clears the comment's dirty bit.
        // The comment travels separately as raw_comment.
        Property[] toPut = getDirtyProperties();

        String raw_comment = unsetDirtyComment();

        putObject(toPut, raw_comment);

        if (isNewObj)
        {
            // Attach to parent:  the VMID is used to identify the new object within the server view
            getView().addViewMember(this);
        }

        // clear out old data
        markClean();

        // just before leaving, notify the View Member listeners of the change
        if (notifyListeners)
        {
            ViewMemberEventNotifier eventNotifier = getView().getViewMemberNotifier( getType(), false );
            if (eventNotifier != null)
            {
                if ( isNewObj )
                {
                    eventNotifier.onViewMemberAdded( this );
                }
                else
                {
                    // Flag 1 skips populate(), so building the old member does not go back to the
                    // server. It then gets the data object from before the update.
                    ViewMember oldVM = copyViewMember( 1 );
                    oldVM.setCachedObject( impl );
                    eventNotifier.onViewMemberChanged( oldVM, this );
                }
            }
        }
    }

    /*
    * the actual call to put the view member to the server
    */
    protected void putObject(Property[] toPut, String raw_comment)
    {
        // A new member is always sent, even with no dirty properties, so that the server creates
        // it. An existing member with nothing dirty sends nothing.
        if (isNew() || toPut.length > 0)
        {
            Server server = getServer();
            CmdPutViewMemberData command = 
                new CmdPutViewMemberData( this, toPut, raw_comment, new TypedResource_Marshaler(), 0, false );        
            command.execute(server.useConnection(), server.getSession().getID(), 
                            server.getViewSession(getView()).getID(), server.getClassID(getType().getName()));
        }
    }

    /*
    * sends the dirty properties to the server as a forced update
    */
    protected void forceUpdate()
    {
        View view = getView();
        
        Server server = getServer();
        String raw_comment = unsetDirtyComment();
        // Sends every dirty property, without the dirty check that putObject makes.
        CmdPutViewMemberData c = 
            new CmdPutViewMemberData( this, getDirtyProperties(), raw_comment, new TypedResource_Marshaler(), 1, true );
        c.execute(server.useConnection(), server.getSession().getID(), 
                  server.getViewSession(view).getID(), server.getClassID(getType().getName()));
    }

    /*
    * ACCESSORS FOR view member PROPERTY DATA
    */

    public Object getValue(String propertyName) throws NoSuchPropertyException
    {
        return getValue( getType().propertyForName(propertyName) );
    }


    public Object getValue(Property property) throws NoSuchPropertyException
    {
        return getView().getValue( this, property );
    }

    /**
     * AttachmentCount and AttachmentIDs come from the attachment container; with no container the
     * result is null after the internal error. Client-calculated properties are computed on every
     * call. All others come from the cache.
     */
    protected Object getMyValue(Property property) throws NoSuchPropertyException
    {
        Object result = null;
        if (property.getName().equals( "AttachmentCount" ))
        {
            AttachmentContainer ai = getAttachmentContainer();
            if (ai != null)
            {
                result = new Integer(ai.getAttachmentCount());
            }
            else
            {
                Assert.internalError("ViewMember.getMyValue()");
            }
        }
        else if (property.getName().equals( "AttachmentIDs" ))
        {
            AttachmentContainer ai = getAttachmentContainer();
            if (ai != null)
            {
                result = ai.getAttachmentIDs();
            }
            else
            {
                Assert.internalError("ViewMember.getMyValue()");
            }
        }
        else
        {
            if ( property.isClientCalculated() )
            {
                result = property.calculate( this );
            }
            else
            {
                result = getCachedValue(property);
            }
        }
        return result;
    }

    protected Object getByPropertyID(int propertyID) throws NoSuchPropertyException
    {
        return getValue( getType().propertyForPID(propertyID) );
    }

    public Object getByProperty(Property p) throws NoSuchPropertyException
    {
        return getValue(p);
    }

    public Object setValue(Property property, Object newValue)
            throws ClassCastException, NoSuchPropertyException
    {
        validateForPut( property.getName(), property );
        
        return setCachedValue(property, newValue);
    }

    public Object setByPropertyID(int propertyID, Object newValue) 
            throws ClassCastException, NoSuchPropertyException
    {
        return setValue( getType().propertyForPID(propertyID), newValue );
    }

    // OBJECT CACHE SUPPORT METHODS

    boolean isPopulated(Property[] propertiesRequested)
    {
        if (getView() != null)
        {
            return getView().hasValues( this, propertiesRequested );
        }
        else
        {
            return hasMyValues( propertiesRequested );
        }
    }

    /**
     * A null or empty request means every cacheable property. A property with cache index -1 has
     * no slot of its own and counts as present only when all its dependent properties are present.
     */
    boolean hasMyValues(Property[] propertiesRequested)
    {
        if (propertiesRequested == null || propertiesRequested.length == 0)
        {
            return hasAllValues();
        }
        else
        {
            for (int i = 0; i < propertiesRequested.length; ++i)
            {
                // check if we have this property in the cache
                int index = propertiesRequested[i].getCacheIndex();
                if (index >= 0 && !hasValue(index))
                {
                    return false;
                }

                // a property without its own cache slot is present when all of
                // its dependent properties are present
                if (index == -1)
                {
                    Property[] dependents = propertiesRequested[i].getDependentProperties();
                    for (int j = 0; j < dependents.length; ++j)
                    {
                        if (!hasValue(dependents[j].getCacheIndex()))
                        {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
    }

    /**
     * Returns the data object holding new values, creating it on first use.
     */
    protected TypedResource_Data getNewData()
    {
        // Pending values are held in a separate object created on first write, so the replica
        // keeps the server's values until the update.
        if (m_newData == null)
        {
            m_newData = new TypedResource_Data(super.m_type.getTypeData());
        }
        return m_newData;
    }

    /**
     * Store property in internal cache directly as designated by
     * its cache index.
     */
    public void initializeCachedProperty(Property p, Object value)
    {
        initializeReplicaValue(p, value);
    }

    /**
     * Store initialization value for member based upon its property name.
     */
    protected void initializeReplicaValue(String key, Object value)
    {
        int index = indexForName(key);
        if (index >= 0)
        {
            getReplica().put(index, value);
        }
        // The new flag is cleared even when the key has no cache slot and nothing is stored.
        setNew( false );
    }

    /**
     * Store initialization value for member based upon the property's cache index.
     */
    void initializeReplicaValue(Property p, Object value)
    {
        // Properties with a negative cache index have no slot and are skipped.
        int index = p.getCacheIndex();
        if (index >= 0)
        {
            getReplica().put(index, value);
        }
        setNew( false );
    }

    /**
     * Discard cached value property at index.
     */
    protected void discardCachedValue(int index)
    {
        if (getCachedObject() != null)
        {
            getReplica().remove(index);
        }
    }


    /**
     * Find property value by name in replica.
     * If it cannot be found, then fetch it from the server first.
     */
    public Object getCachedValue(String key) throws NoSuchPropertyException
    {
        return getCachedValue( getType().propertyForName(key) );
    }

    /**
     * Handle case of missing replicated object.
     */
    protected Object getReplicaValue(Property p)
    {
        // Reads a value from the replica and fills a missing one. A new member gets the property's
        // generic default and never triggers a fetch. On a server without deleted-item support, a
        // member cached as deleted throws instead of fetching. Everything else triggers a full
        // fetch of this member.
        int index = p.getCacheIndex();
        if (!getReplica().hasValue(index))
        {
            boolean triggerFetch = true;

            if (isNew())
            {
                // a new view member starts with the property's generic default value
                getReplica().put(index, p.getGenericDefaultValue());
                // we're done -- there is no need to trigger a fetch
                triggerFetch = false;
            }
            else
            {
                if (!getServer().getSupportedFeatures().hasDeletedItems())
                {
                    if (Boolean.TRUE.equals(((ViewMember_Data)super.getCachedObject()).isDeleted()))
                    {
                        throw new SDKRuntimeException(Res.getString("DELETED_ITEMS_UNSUPPORTED"));
                    }
                }
            }

            if (triggerFetch)
            {
                String s = getType().getName() + ".get(\"" + p.getName() + "\")";
                // The property name is registered with the server only for the duration of the
                // fetch. The finally block clears it even if the fetch fails.
                getServer().setPropertyTriggersServerFetch(p.getName());
                try
                {
                    NetMonitor.println(Res.formatKey("FETCH_TRIGGERED_NET_MONITOR_MSG_FMT", new Object[] {s}));
                    retrieveReplicatedData();
                }
                finally
                {
                    getServer().setPropertyTriggersServerFetch(null);
                }
            }
        }
        return getReplica().get(index);
    }

    public Object getCachedValue(Property p)
    {
        if (m_view != null)
        {
            return getView().getCachedValue(this, p);
        }
        else
        {
            return getMyCachedValue(p);
        }
    }

    protected Object getMyCachedValue(Property p)
    {
        int index = p.getCacheIndex();
        if (hasNewValue(index))
        {
            return getNewData().get(index);
        }
        else
        {
            return getReplicaValue(p);
        }
    }


    /**
     * Put property value by name in cache.
     */
    protected Object setCachedValue(String key, Object value)
    {
        return setCachedValue( getType().propertyForName(key), value );
    }

    /**
     * Put property value in cache using index value based on property name
     */
    protected Object setCachedValue(Property p, Object newValue)
    {
        if (getView() != null)
        {
            return getView().setCachedValue(this, p, newValue);
        }
        else
        {
            return setMyCachedValue(p, newValue);
        }
    }

    /**
     * Put property value in cache using index value based on property name
     */
    protected Object setMyCachedValue(Property p, Object value)
    {
        // The value is converted with toValue and compared with the replica value, which may fetch
        // from the server for an existing member. A Comment is never compared, so setting it
        // always marks it dirty. Setting any other property back to its replica value clears its
        // dirty bit.
        Object newValue = p.toValue(value);
        
        boolean isEqual = false;
        
        if ( !p.getName().equals("Comment")  )
        {
            isEqual = Property.areValuesEqual(newValue, getReplicaValue(p));
        }
        
        int index = p.getCacheIndex();
        Object result = getNewData().put(index, newValue);
        setDirty(index, !isEqual );
        return result;
    }


    // --------- SUPPORT METHODS FOR DATA REPLICATION --------------------

    protected boolean hasAllValues()
    {
        for (int i = 0; i < getType().getCacheablePropertyCount(); ++i)
        {
            if (!hasValue(i))
            {
                return false;
            }
        }
        return true;
    }

    protected void retrieveReplicatedData()
    {
        Vector a = new Vector();
        a.addElement(this);
        PopulateViewMembers pop = new PopulateViewMembers(getServer());
        pop.populateValues(a, null, false);
    }

    /**
     * Return an array of all links which reference this object.
     */
    public Link[] findLinks()
    {
        Server server = getServer();
        CmdGetLinks command = new CmdGetLinks(this);
        
        command.execute(server.useConnection(), server.getSession().getID(), 
                        server.getViewSession(getView()).getID(), 
                        server.getComponentID(ServerComponentInfo.PROJECT));
        return command.getLinks();
    }

    /**
     * Utility routine to obtain a string which most-nearly reflects the user-displayed value of the property.
     */
    public String getDisplayValue(Property p)
    {
        return p.getDisplayValue( getValue(p) );
    }

    // ---------- VIEW SUPPORT METHODS ---------------------

    /**
     * Internal method to remove the fetch cache entry for this view.
     */
    void discard()
    {
        if ( getView() == null ) 
        {
            discardMyself();
        }
        else
        {
            getView().discard( this );
        }
    }

    /**
     * A from-history member is not removed from the view's member cache. After its data is cleared
     * it keeps ID and RevisionNumber, so the same revision can be fetched again.
     */
    void discardMyself()
    {
        if (!isFromHistory())
        {
            getView().getViewConfigCacheManager().getViewMemberCacheManager(getType()).getCache().discard( getVMID() );
        }
        
        // Preserve ID and revision for snapshot's.
        Object id = null;
        Object rev = null;
        if (isFromHistory())
        {
            id = getCachedValue( "ID" );
            rev = getCachedValue( "RevisionNumber" );
        }
        setCachedObject(null);
        if (isFromHistory())
        {
            getReplica().putByName( "ID", id );
            getReplica().putByName( "RevisionNumber", rev );
        }
        markClean();
    }

    /**
     * Internal method which determines whether the view member has been discarded.
     */
    boolean isDiscarded()
    {
        // Counts as discarded when there is no data object, or the data object is empty and its
        // deleted state was never set.
        ViewMember_Data impl = (ViewMember_Data)super.getCachedObject();

        if ( impl != null // There is a local cache object for this item
             && (impl.isDeleted() != null // the "deleted" property has been set for this item
                 || !impl.isEmpty()))
        {
            return false;
        }

        return true;
    }


    /**
     * New and from-history members are never reported deleted. Otherwise the deleted state is
     * worked out once and cached: false by default, and true when the server tracks deleted items
     * and ItemDeletedUserID is not -1. Both markDeleted calls pass bNotify false, so the deletion
     * properties just read stay cached.
     */
    public boolean isDeleted()
    {
        if ( isNew() || isFromHistory() )
        {
            return false;
        }
        else
        {
            // are we discarded?
            if ( isDiscarded() )
            {
                // Refresh will reset the ViewMember_Data cache and then "isDeleted()" will
                //  return a proper value in the test immediately following this statement.
                refresh();
            }

            if (((ViewMember_Data)getCachedObject()).isDeleted() == null)
            {
                // not deleted by default
                markDeleted(false, false);
                
                if ( getServer().getSupportedFeatures().hasDeletedItems() )
                {
                    // a deleting user id marks the item as deleted
                    if ( getIntegerValue("ItemDeletedUserID") != -1 ) 
                    {
                        markDeleted(true, false);
                    }
                }
            }

            // at this point markDeleted() has ensured that we will successfully return a well-defined
            //  result from the following call.

            return ((ViewMember_Data)getCachedObject()).isDeleted().booleanValue();
        }
    }

    void populate()
    {
        populate((Property[]) null);
    }
    
    /**
     * Populates all object data from the repository.
     */
    void populate(Property[] fields)
    {
        getType().ensureProperties();
        getView().populate(this, fields);
    }

    /**
     * A new member that is neither disembodied nor from history is not fetched, since the server
     * has nothing for it yet. The change event is fired only for the cached-member path.
     */
    void populateMyself(Property[] fields)
    {
        String[] props = null;
        if (fields != null)
        {
            props = new String[fields.length];
            for (int i = 0; i < fields.length; ++i)
            {
                props[i] = fields[i].getName();
            }
        }

        Vector itemList = new Vector();
        itemList.addElement( this );
        
        if (isDisembodied() || isFromHistory())
        {
            PopulateViewMembers pop = new PopulateViewMembers(getServer());
            pop.populateValues(itemList, props, false);
        }
        else if ( !isNew() )
        {
            Cacheable oldData = super.getCachedObject();
            PopulateViewMembers pop = new PopulateViewMembers(getServer());
            pop.populateValues(itemList, props, true);
            fireChangedEvent(oldData);
        }
    }

    boolean isRefreshRequired()
    {
        return isRefreshRequired((Property[]) null);
    }

    /**
     * Indicates whether the view member needs to be refreshed for the given properties.
     * 
     * @param fields the list of properties to check
     * @return true if a refresh is required
     */
    boolean isRefreshRequired(Property[] fields)
    {
        return getView().isRefreshPropertiesRequired(this, fields);
    }

    boolean isRefreshMyPropertiesRequired(Property[] fields)
    {
        String[] props = null;
        if (fields != null)
        {
            props = new String[fields.length];
            for (int i = 0; i < fields.length; ++i)
            {
                props[i] = fields[i].getName();
            }
        }

        if (isDisembodied() || isFromHistory())
        {
            return true;
        }
        else
        {
            Vector itemList = new Vector();
            itemList.addElement(this);
            return getView().getViewConfigCacheManager().getViewMemberCacheManager(getType()).getCache().
                    isRefreshRequired(itemList, props);
        }
    }

    /**
     * Internal method which refreshes the view member from the repository.
     */
    protected void refresh()
    {
        refresh((Property[]) null);
    }

    /**
     * Internal method which refreshes the view member from the repository with only the data
     * specifically requested from the server.
     */
    protected void refresh(Property[] fields)
    {
        getType().ensureProperties();
        getView().refresh( this, fields );
    }

    /**
     * Disembodied and from-history members always count as needing a refresh, and are refreshed by
     * discard followed by populate. Other members go through the view cache, and a change event
     * fires if the data object was replaced.
     */
    void refreshMyself(Property[] fields)
    {
        String[] props = null;
        if (fields != null)
        {
            props = new String[fields.length];
            for (int i = 0; i < fields.length; ++i)
            {
                props[i] = fields[i].getName();
            }
        }

        if (isRefreshRequired(fields)) 
        {
            if (isDisembodied() || isFromHistory())
            {
                this.discard();
                this.populate(fields);
            }
            else
            {
                Cacheable oldData = this.getCachedObject();
                Vector itemList = new Vector();
                itemList.addElement(this);
                this.getView().getViewConfigCacheManager().getViewMemberCacheManager(getType()).getCache()
                        .refresh(this.getView(), itemList, props, null);
                fireChangedEvent(oldData);
            }
        }
    }


    public CacheService getCache()
    {
        // The no-argument isPopulated and areElementsPopulated always return true. The other calls
        // are forwarded to the member.
        return new CacheService()
        {
            public void populate()
            {
                populate((Property[]) null);
            }

            public void populate(Property[] properties)
            {
                ViewMember.this.populate(properties);
            }

            public boolean isPopulated()
            {
                return true;
            }

            public boolean isPopulated(Property[] properties)
            {
                return ViewMember.this.isPopulated(properties);
            }

            public boolean areElementsPopulated()
            {
                return true;
            }

            public boolean isRefreshRequired()
            {
                return isRefreshRequired(null);
            }

            public boolean isRefreshRequired(Property[] properties)
            {
                return ViewMember.this.isRefreshRequired(properties);
            }

            public void refresh()
            {
                refresh(null);
            }

            public void refresh(Property[] properties)
            {
                ViewMember.this.refresh(properties);
            }

            public boolean isDiscarded()
            {
                return ViewMember.this.isDiscarded();
            }

            public void discard()
            {
                ViewMember.this.discard();
            }
        };
    }

    /**
     * Fire ViewMember's changed event after a refresh/populate
     */
    protected void fireChangedEvent(Cacheable oldData)
    {
        // An event fires only when the data object was replaced and a notifier exists. The old
        // member is a copy holding the previous data.
        if (oldData != getCachedObject())
        {
            ViewMember oldViewMem = null;
            ViewMemberEventNotifier eventNotifier = this.getView().getViewMemberNotifier(this.getType(), false);
            if (eventNotifier != null)
            {
                oldViewMem = (ViewMember)this.copyViewMember(1);
                oldViewMem.setCachedObject(oldData);
                eventNotifier.onViewMemberChanged(oldViewMem, this);
            }
        }
    }

    public void acquireOwnership()
    {
        SecurityAccess.acquireItemOwnership(getServer(), getView(), getVMID());
    }

    public int getOwner()
    {
        return SecurityAccess.getItemOwner(getServer(), getView(), getVMID());
    }

    public ACE[] getACL()
    {
        if ( getView() == null )
        {
            return getMyACL();        
        }
        else
        {
            return getView().getACL( this );
        }
    }

    protected ACE[] getMyACL()
    {
        verifyNotDisembodied();
        // Asks for this single VMID; null when the server has no ACL for it.
        return SecurityAccess.getItemACL(getServer(), getView(), getVMID());
    }

    public ISecurableContainer getParentContainer()
    {
        return getParentFolder();
    }

    public boolean hasPermission(int accessRequested)
    {
        if ( getView() == null )
        {
            return hasMyPermission( accessRequested );        
        }
        else
        {
            return getView().hasPermission( this, accessRequested );
        }
    }

    protected boolean hasMyPermission(int permission)
    {
        verifyNotDisembodied();
        return SecurityAccess.itemAccessTest(getServer(), getView(), getVMID(), permission);
    }
    
    // ------------------------------ CACHE SUPPORT METHODS ---------------------

    /**
     * When this method returns successfully, then the named view member property will no longer exist
     *  in the cache and it will not be marked as dirty.
     */
    protected void removeCachedServerCalculatedProperty( Property prop )
    {
        // Preconditions: the property is server-calculated and not dirty. Afterwards it is absent
        // from the replica and the pending values, and its dirty bit is clear. m_newData is
        // checked first so that getNewData() does not create it only to remove from it.
        if ( !prop.isServerCalculated() ) Assert.internalError( "ViewMember.removeCachedServerCalculatedProperty(), !prop.isServerCalculated()" );

        int index = prop.getCacheIndex();
        if ( isDirtyProperty(index) ) Assert.internalError( "ViewMember.removeCachedServerCalculatedProperty(), isDirty( index )" );

        discardCachedValue(index);
        if ( m_newData != null ) getNewData().remove(index);
        setDirty(index, false);
    }

    public void setACL(ACE[] an_ACL)
    {
        if ( getView()== null )
        {
            setMyACL(an_ACL);
        }
        else
        {
            getView().setACL(this, an_ACL);
        }
    }

    /**
     * Sets the access control list of this item on the server.
     */
    protected void setMyACL(ACE[] aces)
    {
        verifyNotDisembodied();
        SecurityAccess.setItemACL(getServer(), getView(), getVMID(), aces);        
    }
    
    
    // ---------------- PARENT CONTAINER SUPPORT ----------------------- 

    /**
     * Looks up the parent folder on the server on first use and caches it.
     */
    private Folder getParentFolder()
    {
        verifyNotDisembodied();

        // Looked up once and kept; it is never reset here.
        if ( m_parentFolder == null )
        {
            m_parentFolder = getServer().getParentFolder( this );
        }
        
        return m_parentFolder;
    }


    
    // -------------------------------------- SHARE SUPPORT METHODS ----------------------------------


    /**
     * Returns a boolean indicating if the input target view is used
     * as a parent for the view on which this member is found.
     */
    protected static boolean isReverseShare(View fromView, View toView) 
    {
        // Only the direct parent view is considered, and never across servers. An inaccessible
        // parent gives false.
        View parentView = null;

        if (fromSameServer(fromView, toView) == false)
        {
            // We do not look at parent relationships across servers
            return false;
        }

        parentView = fromView.getParentView();
        if ( parentView != null ) 
		{
            if ( !parentView.isAccessible() ) 
			{
                return false;
            }

            if ( parentView.getViewID() == toView.getViewID() ) 
			{
                return true;
            }
        }
        return false;
    }

    protected static boolean fromSameServer( View a , View b )
    {
        // Servers match if they are the same object or report the same repository ID.
        return a.getServer() == b.getServer() || a.getServer().getRepositoryID().equals(b.getServer().getRepositoryID());
    }

    protected static boolean fromSameServer( ViewMember vma, ViewMember vmb)
    {
        return fromSameServer( vma.getView(), vmb.getView() );
    }

    /**
     * Creates a share of this item in the target folder, attaches it there and
     * returns the new view member.
     * <p>
     * This method is used by all other share implementation methods.
     * @param targetFolder the folder into which the new share is placed.
     * @return the new view member in targetFolder.
     */
    protected ViewMember shareImpl( Folder targetFolder, boolean suppressItemCacheEstablishment, boolean mirror, 
            boolean updateCash, boolean isMerge, boolean isReverseShare ) 
    {
        // Shares this item into targetFolder on the same server, or on a server with the same
        // repository ID. The share is configured at this item's modified time. The result gets the
        // server-assigned VMID and a copy of the shared properties, and is added to the target
        // view's collection.
        if ( targetFolder == null )
        {
            Assert.nullArgument("Folder");
        }

        // verify source and target contexts
        
        if ( fromSameServer( targetFolder, this ) == true )
        {
        }
        else
        {
            throw new IllegalArgumentException( Res.getString("SHARE_ITEMS_WITHIN_SAME_SERVER") );
        }
        
        targetFolder.verifyNotDisembodied();
        
        Server server = getServer();
        Type itemType = getType();
        
        CmdFolderToItemLink command = new CmdFolderToItemLink(targetFolder, this, mirror, 
            ViewConfiguration.createFromTime(getModifiedTime()), updateCash, isMerge, isReverseShare);
        
        command.execute(server.useConnection(), server.getSession().getID(), 
            server.getViewSession(targetFolder.getView()).getID(), itemType.getClassID());

        ViewMember result = server.newViewMember(itemType, targetFolder.getView());
        result.setVMID(command.getItemID());
        copySharedProperties(result);
        attach( result, targetFolder );

        // With MPX enabled, this item's ShareState is dropped from cache so the next read shows
        // the new share.
        if (getServer().isMPXEnabled())
        {
            discardCachedValue(getType().indexForName("ShareState"));
        }

        return result;
    }

    /**
     * Copies all cached item properties which are not client-calculated or
     *  view-specific from this view member directly into the cached data of
     *  the given view member, and drops its view-specific properties.
     * <p>
     * 
     * The cached data is updated directly, so no dirty bits are set;
     * afterwards the deleted flag and the dirty flag are cleared.
     * </p>
     */
    protected void copySharedProperties(ViewMember withData) 
    {
        Property[] props = getType().getProperties();
        
        ViewMember_Data theData = (ViewMember_Data)withData.getCachedObject();
        
        for (int index = 0; index < props.length; ++index) 
        {
            if ( !props[index].isClientCalculated() 
                && !props[index].isViewSpecific() 
                && hasValue(props[index].getName()) )
            {
                // this method does NOT trigger dirty-setting methods
                theData.putByName( props[index].getName(), this.getValue( props[index] ) );
            }
            else if ( props[index].isViewSpecific() )
            {
                // getting rid of properties that could be remaining from the just-undeleted view member
                theData.remove( theData.indexForName( props[index].getName() ) );
            }
        }
        
        // the item is non-deleted, and we always force the dirty flag to reset
        theData.setDeleted(false);
        // Writing through putByName sets no dirty bits, so the copied values are not sent back on
        // the next update.
        theData.setDirty(false);
    }



    // -------- SHARING ---------

    protected Hashtable reverseShareToImpl( Folder folderIn, View behaviorConfigProvider, Item newSource, ViewMemberBehavior behavior,
                                            Share source )
    {
        return reverseShareToImpl( folderIn, behaviorConfigProvider, true, newSource, false, true, behavior, source );
    }

    /**
     * Reverse share. On a non-history member of a tip view, the work happens here inside a
     * transaction where one is available. Any other member is sent on to its counterpart in the
     * tip view, and that counterpart is rolled back afterwards to this member's revision.
     * behaviorConfigProvider must be null, or this same view in a tip configuration; anything else
     * is rejected.
     */
    protected Hashtable reverseShareToImpl( Folder folderIn, View behaviorConfigProvider, boolean useTimePrune, ViewMember restoreTarget, 
                                            boolean fromProjectScan, boolean suppressExceptions, ViewMemberBehavior behavior, Share source )
    {
        if ( folderIn == null )
        {
            Assert.nullArgument( "Folder" );
        }
        verifyNotDisembodied();

        View thisView = getView();

        // check compatibility of views
        if ( behaviorConfigProvider == null || (thisView.getID() == behaviorConfigProvider.getID() && behaviorConfigProvider.getConfiguration().isTip()) )
        {
        }
        else
        {
            String msg = Res.getString("REVERSE_SHARE_FROM_WRONG_VIEW");
            throw new IllegalArgumentException(msg);
        }
        
        ViewConfiguration otherViewConfiguration = thisView.getConfiguration();
        if ( !isFromHistory() && otherViewConfiguration.isTip() )
        {
            if ( fromProjectScan == false )
            {
                verifyForReverseShare();
            }

            /* Save off the content of the current ViewMember.  This is where the reverse 
             * share source exists.  We do this in case the share fails and we have to roll 
             * back. */
            java.io.File tempContentFile = getContent( restoreTarget );  // Will return null unless getContent(ViewMember) is overridden; the returned File must be deleted when we are done.
            // The current parent is recorded before the share changes it, so that
            // rollbackReverseShare can reattach the member there.
            Folder restoreDestination = getParentImpl();

            boolean supportsTransactions = getView().getServer().getSupportedFeatures().hasMultiCommandTransactions();
            // A transaction is opened only if the server supports multi-command transactions and
            // none is already running. A nested call joins the caller's transaction and leaves
            // commit and rollback to that caller.
            boolean beginTransaction = supportsTransactions && !getView().getServer().isInTransaction();
            if (beginTransaction)
            {
                getView().getServer().beginTransaction();
            }
            
            ViewMember newViewMember = null;
            boolean labelInfoSaved = false;
            boolean rolledBack = false;
            Hashtable from_to_label_list = null;
            try
            {
                try 
                {
                    // When the share tree is not time-based, a branchable item that is not the
                    // first share of a new branch first gets branch-on-change turned on. Its
                    // current state is then written with a forced update, so the shared revision
                    // is branched before the reverse share.
                    if ( !getServer().getSupportedFeatures().isShareTreeTimeBased() ) 
                    {
                        if ( this.isBranchable() && !isFirstShareOfNewBranch(source) ) 
                        {
                            if (!behavior.getBranchOnChange())
                            {
                                behavior.setBranchOnChange( true );
                                setBehavior( behavior, suppressExceptions );
                            }
                            setComment( Res.getString("BRANCH_BEFORE_REVERSE_SHARE") );
                            forceUpdate();
                        }
    
                        // Labels are moved off before the share and moved back in the finally
                        // block below. labelInfoSaved is what tells a rollback that the label
                        // caches are stale.
                        from_to_label_list = saveLabelInfo();
                        labelInfoSaved = from_to_label_list != null;
                    }

                    // Do the reverse share.
                    boolean commandFailed = false;
                    try
                    {
                        newViewMember = reverseShareImpl( folderIn, useTimePrune, restoreTarget == null );

                        // The new member's behavior is set from the client here only when the
                        // server does not report feature "1.59". The configuration is pinned to
                        // this item's modified time.
                        if ( !getServer().getSupportedFeatures().supports("1.59") )
                        {
                            if ( isBranchable() )
                            {
                                behavior.setBranchOnChange(true);
                            } 
                            
                            behavior.setConfig(ViewConfiguration.createFromTime(getModifiedTime()));
                            newViewMember.setBehavior( behavior, suppressExceptions );
                        }
                    }
                    catch (ServerException e)
                    {
                        commandFailed = true;
                        throw e;
                    }
                    finally
                    {
                        if ( newViewMember != null )
                        {
                            // new view member created.  restore labels on the new ViewMember.
                            if ( !getView().getServer().isInTransaction() || !commandFailed )
                            {
                                newViewMember.restoreLabelInfo( from_to_label_list );
                            }
                        }
                        else
                        {
                            // no new ViewMember.  will label this ViewMember.
                            if ( !getView().getServer().isInTransaction() )
                            {
                                restoreLabelInfo( from_to_label_list );
                            }
                        }
                    }
    
                    ViewMember parentVM = null; 
                    ViewMember derivedVM = null;
                    // set the parent and derived ViewMember based on which view to be used to
                    // configure the new share tree.
                    if ( getServer().getSupportedFeatures().isShareTreeTimeBased() )
                    {
                        parentVM = newViewMember; 
                        derivedVM = this;
                    }
                    else
                    {
                        parentVM = this; 
                        derivedVM = newViewMember;
                    }
                    
                    // A restore target from a different revision means the share was run from an
                    // older revision. The derived side is branched first (for branchable items).
                    // The parent side is then reset to the restore target's values with a rollback
                    // comment.
                    if ( restoreTarget != null && parentVM.getViewVersion() != restoreTarget.getViewVersion() )
                    {
                        if ( isBranchable() )
                        {
                            derivedVM.setComment( Res.getString("BRANCH_AFTER_REVERSE_SHARE_NON_TIP") );
                            derivedVM.forceUpdate();
                        }
                        String riName = restoreTarget.getDotNotation();
                        String cmt = Res.formatKey("REVERSE_SHARE_OF_NON_TIP_CAUSES_ROLLBACK_FMT", new Object[] {riName});
                        
                        parentVM.makeRevisionFrom( restoreTarget, cmt, true, tempContentFile );
                    }
    
                    if (beginTransaction)
                    {
                        getView().getServer().commitTransaction();
                    }
                
                    // The saved content file is deleted only after a successful commit. On failure
                    // it is left as it is.
                    if (tempContentFile != null && tempContentFile.exists())
                    {
                        tempContentFile.delete();
                    }
                }
                catch (Throwable e)
                {
                    rolledBack = true;
                    // Any failure, checked or not, rolls back the transaction this call opened and
                    // undoes the client-side share state. Checked exceptions are wrapped in
                    // SDKRuntimeException.
                    if (beginTransaction)
                    {
                        getView().getServer().rollbackTransaction();
                    }
                    rollbackReverseShare( newViewMember, folderIn, restoreDestination, labelInfoSaved );
                    if (e instanceof RuntimeException)
                    {
                        throw (RuntimeException)e;
                    }
                    throw new SDKRuntimeException(e);
                }
            }
            catch (Exception e)
            {
                if (beginTransaction && !rolledBack)
                {
                    getView().getServer().rollbackTransaction();
                }
                if (!rolledBack)
                {
                    rollbackReverseShare( newViewMember, folderIn, restoreDestination, labelInfoSaved );
                }
                if (e instanceof RuntimeException)
                {
                    throw (RuntimeException)e;
                }
                throw new SDKRuntimeException(e.getMessage());
            }

            Hashtable result = new Hashtable();
            if ( getServer().getSupportedFeatures().isShareTreeTimeBased() )
            {
                result.put( newViewMember, this );
            }
            else
            {
                result.put( this, newViewMember );
            }

            // Lock properties are dropped from both members' caches because the share changes them
            // on the server. This happens only when the server reports feature "1.59".
            discardLockProperties( this, newViewMember );

            return result;
        }
        else 
        {
            View tipView = behaviorConfigProvider;
            if ( tipView == null )
            {
                tipView = new View( thisView, ViewConfiguration.createTip() );
            }

            // The same VMID must exist in the tip view; otherwise reverse sharing is impossible
            // and an IllegalStateException is raised.
            ViewMember tipChild = tipView.findViewMember( getType(), getVMID() );
            if ( tipChild == null )
            {
                String msg = Res.getString("REVERSE_SHARE_ITEM_MISSING_FROM_TIP");
                throw new IllegalStateException(msg);
            }

            // check prior to doing a recursive call...
            try
            {
                // The tip member is checked before the recursion. An IllegalStateException from
                // the check is reported as an IllegalArgumentException that carries the original
                // message.
                tipChild.verifyForReverseShare();
            }
            catch (IllegalStateException e)
            {
                String msg = Res.formatKey( "REVERSE_SHARE_PROBLEM_WITH_TIP_FMT", new Object[] {e.getMessage()} );
                throw new IllegalArgumentException( msg );
            }
            
            // normally yes
            ViewMember otherMember = this;

            // When the tip already has this revision, no rollback is needed and restoreTarget is
            // passed as null. Otherwise this member is passed so the tip is reset to it
            // afterwards.
            if ( tipChild.getViewVersion() == getViewVersion() )
            {
                // same revision as the tip: do the recursive call with restoreTarget set to null
                otherMember = null;
            }

            Hashtable altCheckedOut = null;
            // The recursion passes tipView as the provider, which passes the view check.
            // fromProjectScan is true so verification is not repeated.
            altCheckedOut = tipChild.reverseShareToImpl( folderIn, tipView, true, otherMember, true, suppressExceptions, behavior, source );
       
            return altCheckedOut;
        }
    }

    protected ViewMember reverseShareImpl( Folder folderIn, boolean useTimePrune, boolean copyFlagsAndLabels )
    {
        boolean mirror = true;
        boolean updateCache = true;
        boolean isMerge = true;
        
        ViewMember newVM = shareImpl( folderIn, useTimePrune, mirror, updateCache, isMerge, copyFlagsAndLabels );
        
        return newVM;
    }

    protected Folder getParentImpl()
    {
        return getView().getRootFolder();
    }

    protected void makeRevisionFrom( ViewMember changedMember, String comment, boolean sync, java.io.File tempContentFile )
    {
        // For a branchable type, both members must share a root object.
        if ( m_type.isBranchable() && getRootObjectID() != changedMember.getRootObjectID() )
        {
            Assert.internalError("Item.makeRevisionFrom()");
        }

        // Copy over all possible bits
        Property[] props = getType().getProperties();
        for (int index = 0; index < props.length; ++index)
        {
            // Only stored, user-modifiable values are copied. setCachedValue sets dirty bits only
            // for values that differ, so update() runs only if something changed.
            if ( !props[index].isCalculated() && props[index].isUserModifiable() )
            {
                setCachedValue( props[index], changedMember.getValue( props[index] ) );
            }
        }

        if (sync && isDirty() )
        {
            // If there is an intended comment we need to set it on the revision
            if ( comment != null )
            {
                this.setComment( comment );
            }
            update();
        }
    }

    /**
     * Saves the content of this node to a temporary file so that it is still
     * available if a reverse share has to be rolled back.
     * 
     * The caller removes the temporary file when done.  Descendents of ViewMember
     * which need to save contents override this function; this implementation
     * returns <code>null</code>.
     */
    protected java.io.File getContent(@SuppressWarnings("unused") ViewMember tip)
    {
        // This class has no content to save. A non-null file is deleted by the caller after a
        // successful commit.
        return null;
    }
    
    /**
     * Save off all label info on this viewmember.
     */
    private Hashtable saveLabelInfo()
    {
        try
        {
            // getAttachedLabels goes through the view, which must not be null.
            Label[] labels = this.getAttachedLabels();
            if ( labels.length > 0 )
            {
                Hashtable from_to_label_list = new Hashtable();
                // Move all labels onto the item we used to be before the reverse share
                for (int i = 0; i < labels.length; ++i)
                {
                    Label label = labels[i];
                    // Locked labels stay where they are and are never put in the map.
                    if (!label.isLocked()) // Ignore historical labels.  If they exist, this item has been reverse shared before.
                    {
                        ViewMember vmLabeled = this.getFromHistory(label);
                        if (vmLabeled != null)
                        {
                            // move label to labeled vm.
                            try
                            {
                                label.detachFrom(vmLabeled); // detach it from the current vm.
                                from_to_label_list.put(label, vmLabeled);
                            }
                            catch (ServerException e)
                            {
                                // intermittent problems are expected within transactions
                                if (getServer().isInTransaction())
                                {
                                    throw e;
                                }
                            }
                        }
                    }
                }
                return from_to_label_list;
            }
        }
        catch (ServerException e)
        {
            // intermittent problems are expected within transactions
            if (getServer().isInTransaction())
            {
                throw e;
            }
        }
        return null;
    }
    
    /**
     * Restore the saved off label info.
     */
    private void restoreLabelInfo(Hashtable fromVMtoToVM)
    {
        if ( fromVMtoToVM != null )
        {
            try
            {
                ViewMemberCollection historyViewMembers = this.getViewMemberHistory();
                Label[] labels = this.getAttachedLabels();
                Enumeration labelsToMoveToThisVM = fromVMtoToVM.keys();
                while ( labelsToMoveToThisVM.hasMoreElements() )
                {
                    Label label = (Label)labelsToMoveToThisVM.nextElement();
                    if ( !ViewMember.hasLabel( label, labels ) )
                    {
                        ViewMember fromVM = (ViewMember)fromVMtoToVM.get(label);
                        int viewVersion = fromVM.getViewVersion();
                        ViewMember historyVM = ViewMember.findRev( viewVersion, historyViewMembers );
                        if ( historyVM != null )
                        {
                            try
                            {
                                label.attachTo(historyVM);
                            }
                            catch (ServerException e)
                            {
                                // intermittent problems are expected within transactions
                                if (getServer().isInTransaction())
                                {
                                    throw e;
                                }
                            }
                        }
                    }
                }
            }
            catch (ServerException e)
            {
                // intermittent problems are expected within transactions
                if (getServer().isInTransaction())
                {
                    throw e;
                }
                return;
            }
        }
    }

    private static boolean hasLabel( Label label, Label[] labels )
    {
        int id = label.getID();
        for (int i = 0; i < labels.length; ++i)
        {
            if ( labels[i].getID() == id )
            {
                return true;
            }
        }
        return false;
    }
    
    private static ViewMember findRev( int viewVersion, ViewMemberCollection vms )
    {
        for (int i = 0; i < vms.size(); ++i)
        {
            ViewMember vm = vms.getAt(i);
            if ( vm.getViewVersion() == viewVersion )
            {
                return vm;
            }
        }
        return null;
    }
    
    /**
     * If the server supports it, discard the lock properties on both
     * view members from cache.
     */
    private static void discardLockProperties(ViewMember toVM, ViewMember newVM)
    {
        if ( toVM.getServer().getSupportedFeatures().supports("1.59") )
        {
            int index = toVM.getType().indexForName("ExclusiveLocker");
            ((ViewMember_Data)toVM.getCachedObject()).remove(index);
            ((ViewMember_Data)newVM.getCachedObject()).remove(index);
            index = toVM.getType().indexForName("NonExclusiveLockers");
            ((ViewMember_Data)toVM.getCachedObject()).remove(index);
            ((ViewMember_Data)newVM.getCachedObject()).remove(index);
        }
    }

    /**
     * Client-side undo of a failed reverse share. It acts only when the server supports
     * multi-command transactions. With a time-based share tree only the new member is detached and
     * discarded. Otherwise this member is moved back to restoreDestination, but only if it is
     * still under restoreSource.
     */
    protected void rollbackReverseShare( ViewMember newViewMember, Folder restoreSource, 
            Folder restoreDestination, boolean labelInfoSaved )
    {
        if ( getServer().getSupportedFeatures().hasMultiCommandTransactions() )
        {
            if ( getServer().getSupportedFeatures().isShareTreeTimeBased() )
            {
                if ( newViewMember != null )
                {
                    // Destroy the new ViewMember and detach it from the restore source.
                    if (restoreSource != null)
                    {            
                        detach( newViewMember, restoreSource );
                    }
                    newViewMember.discard(); // the temp copy is no longer valid.
                }
            }
            else
            {
                // Revert ViewMember
                Folder currentParent = getParentImpl();
                
                if ( currentParent.equals( restoreSource ) )
                {
                    // Only revert if we are attached to the place where reverse share was run off of.
                    detach( this, restoreSource );
                    // reattach to restore destination.
                    relocate( restoreDestination.getServer(), restoreDestination.getView() );
                    attach( this, restoreDestination );
                }
                
                if (labelInfoSaved)
                {
                    // Labels were already moved, so both views' label caches are dropped and
                    // reread.
                    getView().discardLabels(); // Labels are currently on the newViewMember   
                    getView().discardActiveLabels();
                }
                discard(); // the temp copy is no longer valid.

                if ( newViewMember != null )
                {
                    // Destroy the new ViewMember and discard the in memory copy.
                    if (labelInfoSaved)
                    {
                        newViewMember.getView().discardLabels(); 
                        newViewMember.getView().discardActiveLabels();
                    }
                    newViewMember.discard(); // the temp copy is no longer valid.
                }
            }
        }
    }
    
    /**
     * The destination collection is opened for writing only for the add. The finally block leaves
     * it read-only afterwards whatever its state before, even if the add throws.
     */
    protected void attach( ViewMember vm, Folder dest )
    {
        ViewMemberCollection destVMs = dest.getView().getViewMembers(vm.getType());
        try
        {
            destVMs.setReadOnly( false );
            destVMs.add( vm );
        }
        finally
        {
            destVMs.setReadOnly( true );
        }
    }
    
    /**
     * Same pattern as attach: the collection is always left read-only, whatever its state before.
     */
    protected void detach( ViewMember vm, Folder src )
    {
        ViewMemberCollection destVMs = src.getView().getViewMembers(vm.getType());
        try
        {
            destVMs.setReadOnly( false );
            destVMs.remove( vm );
        }
        finally
        {
            destVMs.setReadOnly( true );
        }
    }

    /**
     * The type is looked up again by name on the target server, so the member uses that server's
     * Type object.
     */
    void relocate( Server server, View view )
    {
        m_type = server.typeForName(getType().getName());
        setView( view );
    }

    protected void verifyForReverseShare()
    {
        verifyForReverseShare(false);
    }

    /**
     * Reverse sharing is allowed for branchable items, root shares, or any item when the share
     * tree is time-based. Otherwise this throws, unless the caller wants only the boolean.
     */
    protected boolean verifyForReverseShare(boolean callerWantsBooleanOnly)
    {
        if ( this.isBranchable() || this.isRootShareImpl() || getServer().getSupportedFeatures().isShareTreeTimeBased() )
        {
            return true;
        }
        if ( callerWantsBooleanOnly == false )
        {
            String msg = Res.getString("REVERSE_SHARE_FROM_ROOT_BRANCH_ONLY");
            throw new IllegalStateException(msg);
        }
        return false;
    }

    protected boolean isFirstShareOfNewBranch( Share share )
    {
        boolean result = false;
        if ( share != null )
        {
            result = share.isFirstOfItsBranch();
        } 

        return result;
    }

    /**
     * Determines whether this node is a root node in the share tree.
     * 
     * The ShareState property is tested first when the type has it.
     * If it is not available, we fall back to using getParentShare
     * and a try/catch block.
     * 
     * @return true if there are no ancestor's for this node in the dependency 
     *  tree, false otherwise.
     */
    protected boolean isRootShareImpl()
    {
        // ShareState is read when the type has it, populating first if the value is missing. Any
        // value other than 3 counts as root. Without a usable ShareState, the share tree is used:
        // no parent share means root. An unshared item, or one whose parent lookup throws
        // IllegalStateException, is not root.
        boolean isRootShare = false;
        
        Type t = getType();
        if (t.hasPropertyForName("ShareState"))
        {
            Property pID = t.propertyForName("ShareState");
            if (!hasValue(pID.getName()))
            {
                populate();
            }

            if ( isPopulated(new Property[] { pID }) )
            {
                int shareState = getIntegerValue(pID);
                return shareState != 3;
            }
        }

        // ShareState is not available: use the share tree.
        Share share = getShare();
        if ( share != null )
        {
            try
            {
                isRootShare = share.getParentShare() == null;
            }
            catch (IllegalStateException e)
            {
                // share was not in the fetched share list.
                isRootShare = false;
            }
        }
        else
        {
            // not shared.
            isRootShare = false;
        }
        
        return isRootShare;
    }

    /**
     * Returns the share holding this item.
     * 
     * @return The share with the same view member ID as this item, or
     * <code>null</code> if there is none.
     */
    public Share getShare()
    {
        Share[] allShares = getAllShares();
        for (int i = 0; i < allShares.length; ++i)
        {
            Share share = allShares[i];
            // The share whose VMID matches this member's, or null.
            if ( share.getVMID() == getVMID() )
            {
                return share;
            }
        }
        return null;
    }
    
    /**
     * Retrieves all shares of this item.
     * The first share is the root of the share tree; the tree can be walked
     * using getParentShare() and getChildShares().
     * 
     * @return Array of shares which contain the contents of this Item.
     */
    public Share[] getAllShares()
    {
        // The ItemReference properties must be known before the reply is decoded into references.
        verifyNotDisembodied();
        // Load options with the pertinent property settings.
        getServer().typeForName("ItemReference").ensureProperties();        

        return getReferencesImpl();
    }

    private ItemReference[] getReferencesImpl()
    {
        final Server server = this.getServer();

        // The query runs against the peer member in the server view, not against this object. The
        // command therefore uses that member's view session.
        ViewMember input = this.getView().getPeerViewMemberForServerView( (ViewMember)this );

        Type referenceType = input.getType(); 
            
        Property idProp       = referenceType.propertyForName( "ID" );
        Property revisionProp = referenceType.propertyForName( "RevisionNumber" );

        // ID and RevisionNumber are populated first because push() sends the object ID and
        // revision number of this member.
        input.populate( new Property[] { idProp, revisionProp } );
        
        ItemRefsCommand command = new ItemRefsCommand(input)
            {
                private Type m_type = server.typeForName("ItemReference");
                ItemReference[] m_refs = null;
                
                public boolean isRetrySupported()
                {
                    return true;
                }

                public ItemReference[] getReferences()
                {
                    return m_refs;
                }

                // The request is this member's VMID, object ID and revision number, in that order.
                // The order has to match what the server reads.
                public void push(Command command) throws IOException
                {
                    command.writeInt(m_theItem.getVMID());
                    command.writeInt(m_theItem.getObjectID());
                    command.writeInt(m_theItem.getRevisionNumber());
                }

                // Reply layout: a reference count, then for each reference a property count
                // followed by that many (property ID, Variant) pairs. Values are stored through
                // setByPropertyID, which is why getAllShares makes sure the ItemReference type has
                // its properties first.
                public void pop(Command command) throws IOException
                {
                    int count = command.readInt();
                    m_refs = new ItemReference[count];
                    for (int i = 0; i < count; ++i)
                    {
                        ItemReference ir = (ItemReference)m_type.getServer().newItemReference(m_type);
                        int proprty_count = command.readInt();
                        for (int j = 0; j < proprty_count; ++j)
                        {
                            int pid = command.readInt();
                            Variant v = Variant.read(command);
                            ir.setByPropertyID(pid, v.getData());
                        }
                        m_refs[i] = ir;
                    }
                }
            };

        command.execute(server.useConnection(), server.getSession().getID(), 
                        server.getViewSession(input.getView()).getID(), server.getComponentID(ServerComponentInfo.PROJECT));
        
        ItemReference[] refs = command.getReferences();
        
        buildShareTree(refs);

        return refs;
    }

    /**
     * refs[0] is always taken as the root, so the walk starts at index 1. Entries past the index
     * the walk returns belong to no subtree; their children are set to null. A null or empty array
     * leaves everything as it is.
     */
    private void buildShareTree( ItemReference[] refs )
    {
        if ( refs != null && refs.length > 0 )
        {
            // the first refs element is a root node.
            int index = 1;
            ItemReference rootRef = refs[0];
            int lastIndex = buildShareTree( rootRef, null, index, refs );

            // prune non attached nodes if any.
            if ( lastIndex != refs.length )
            {
                for (int i = lastIndex; i < refs.length; ++i)
                {
                    ItemReference riOrphan = refs[i];
                    riOrphan.setChildren( (Share[])null );
                }
            }
        }
    }

    /**
     * Builds the share tree from a flat array laid out depth-first, each node followed directly by
     * its whole subtree. Each node takes the next getDerivedCount() entries as children, recursing
     * into each before the next sibling is read. Returns the index just past the last entry used.
     * For refs [A(2), B(0), C(1), D(0)], A gets children B and C, C gets child D, and the call
     * returns 4. If a node claims more children than entries remain, the missing child slots stay
     * null.
     */
    private int buildShareTree( ItemReference parent, ItemReference next, int index, ItemReference[] refs )
    {
        parent.setParent( next );

        int derivCount = parent.getDerivedCount();
        ItemReference[] children = new ItemReference[derivCount];
        for (int i = 0; i < derivCount; ++i)
        {
            if ( index < refs.length )
            {
                ItemReference ns = refs[index++];
                index = buildShareTree( ns, parent, index, refs );
                children[i] = ns;
            }
        }
        
        parent.setChildren( children );

        return index;
    }
    
    private abstract class ItemRefsCommand extends CommandMacro
    {
        ViewMember m_theItem = null;
        
        public ItemRefsCommand(ViewMember theItem)
        {
            m_theItem = theItem;
        }
    
        public abstract ItemReference[] getReferences();
    
        /**
         * Fixed route for the item-reference query; one instance per command.
         */
        private final  CommandRoute m_route = new CommandRoute( Integer.MIN_VALUE, 0, 10062, "PROJ_CMD_GET_ITEM_REFERENCES" );
        public CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    // -------------------------------------- ReadStatus/Flag Support Methods  --------------------


    public int getReadStatus()
    {
        // Property fetch is required for ReadStatusUserList.  Do NOT do this in Constructor.
        int[] usersList = (int[])this.getValue( this.getType().propertyForName("ReadStatusUserList") );
        int myIndex = this.getServer().getSession().getUserID();
        for (int i = 0; i < usersList.length; ++i)
        {
            int item = usersList[i];
            if ( item == myIndex )
            {
                return 1;
            }
        }
        return 0;
    }

    public boolean isUnread()
    {
        return getReadStatus() != 0;
    }

    public void modifyReadStatusForUser(boolean isRead)
    {
        if ( this.getView() == null )
        {
            modifyMyReadStatusForUser(isRead);
        }
        else
        {
            this.getView().modifyReadStatusForUser( this, isRead );
        }
    }

    void modifyMyReadStatusForUser(boolean isReadIntention)
    {
        this.refresh();
        int intentionalReadStatus = isReadIntention ? 1 : 0;
        if ( this.getReadStatus() == intentionalReadStatus )
        {
            // OK to set it
            int VMID = getVMID();
            CmdListSetRead command = new CmdListSetRead(VMID, isReadIntention);
            command.execute(this.getServer().useConnection(), this.getServer().getSession().getID(), this.getServer().getViewSession(this.getView()).getID(), this.getType().getClassID());
            // The list is dropped after the command so the next read fetches it from the server.
            discardCachedValue( this.getType().propertyForName("ReadStatusUserList").getCacheIndex() );
        }
    }

    public EnumeratedValue[] getPossibleReadStatusValues()
    {
        return this.getPossibleValues( this.getType().propertyForName("ReadStatus") );
    }

    public String getReadStatusDisplayName(int id)
    {
        return getEnumDisplayName(this.getType().propertyForName("ReadStatus"), id);
    }

    public int getFlag()
    {
        // 1 if the session user is in FlagUserList, otherwise 0.
        int[] usersList = (int[])this.getValue( this.getType().propertyForName("FlagUserList") );
        int myIndex = this.getServer().getSession().getUserID();
        for (int i = 0; i < usersList.length; ++i)
        {
            int item = usersList[i];
            if ( item == myIndex )
            {
                return 1;
            }
        }
        return 0;
    }

    public boolean isFlagged()
    {
        return getFlag() != 0;
    }


    public void modifyFlagForUser(boolean isFlag)
    {
        if ( this.getView() == null )
        {
            modifyMyFlagForUser(isFlag);
        }
        else
        {
            this.getView().modifyFlagForUser( this, isFlag );
        }
    }

    void modifyMyFlagForUser(boolean isFlag)
    {
        int VMID = getVMID();
        CmdSetBookmark command = new CmdSetBookmark(VMID,isFlag);
        command.execute(this.getServer().useConnection(), this.getServer().getSession().getID(), this.getServer().getViewSession(this.getView()).getID(), this.getType().getClassID());
        // The list is dropped after the command so the next read fetches it from the server.
        discardCachedValue( this.getType().propertyForName("FlagUserList").getCacheIndex() );
    }

    public EnumeratedValue[] getPossibleFlagValues()
    {
        return this.getPossibleValues( this.getType().propertyForName("Flag") );
    }

    public String getFlagDisplayName(int id)
    {
        return getEnumDisplayName(this.getType().propertyForName("Flag"), id);
    }

}
