package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class that represents the link between two Items or to or from an Item and 
 * any other ViewMember stored within the server repository.
 */
public final class Link 
{
    private static final String EMPTY = "";

    //----------------------------------------------------------------------
    // Public interface

    /**
     * Get the Endpoint that represents the parent of this Link
     */
    public Endpoint getParentEndpoint() { return m_parent; }
    protected void setParentEndpoint( Endpoint value ) { m_parent = value; }
    
    /**
     * The parent revision the link was created against, or -1 when the 
     * parent endpoint was created unpinned.
     */
    protected int getFirstParentRevision() { return m_nFirstParentRevision; }

    /**
     * The child revision the link was created against, or -1 when the 
     * child endpoint was created unpinned.
     */
    protected int getFirstChildRevision() { return m_nFirstChildRevision; }

    /**
     * Get the Endpoint that represents the child of this Link
     */
    public Endpoint getChildEndpoint() { return m_child; }
    protected void setChildEndpoint( Endpoint value ) { m_child = value; }
    
    /**
     * Get the id that refers to this Link
     */
    public int getID() { return m_ID; }
    protected void setID( int nValue ) { m_ID = nValue; }

    /**
     * Set the ID of the User who created the Link.
     */	
    protected void setCreatedUserID( int nValue ) { m_createdUserID = nValue; }
    
    /**
     * Whether this Link contains a new comment that still has to be sent 
     * to the server.
     */
    protected boolean getUpdateComment() { return m_bUpdateComment; }
    /**
     * Whether this Link contains a new comment that still has to be sent 
     * to the server.
     */
    protected void setUpdateComment( boolean bValue ) { m_bUpdateComment = bValue; }
    /**
     * Whether the parent pin of this Link has changed.
     */
    protected boolean getUpdateParentPin() { return m_bUpdateParentPin; }
    /**
     * Whether the parent pin of this Link has changed.
     */
    protected void setUpdateParentPin( boolean bValue ) { m_bUpdateParentPin = bValue; }
    /**
     * Whether the child pin of this Link has changed.
     */
    protected boolean getUpdateChildPin() { return m_bUpdateChildPin; }
    /**
     * Whether the child pin of this Link has changed.
     */
    protected void setUpdateChildPin( boolean bValue ) { m_bUpdateChildPin = bValue; }
    /**
     * The parent ViewMember that was used in the initial creation of this link.
     * It is possible that the ViewMember may have been changed since linking. 
     */
    protected ViewMember getParentForCreate() { return m_parentViewMember; }
    /**
     * The child ViewMember that was used in the initial creation of this link.
     * It is possible that the ViewMember may have been changed since linking. 
     */
    protected ViewMember getChildForCreate() { return m_childViewMember; }

    /**
     * Returns the parent folder item ID recorded for this link.
     */
    public int getParentFolderItemID() { return m_folderItemID; }
    /**
     * Sets the parent folder item ID recorded for this link.
     */
    protected void setParentFolderItemID( int value ) { m_folderItemID = value; }
    
    /**
     * Get the Link's created time.
     */	
    public DateTime getCreatedTime() { return m_createdTime; }
    
    /**
     * Set the Link's created time.
     */	
    protected void setCreatedTime( DateTime dtCreatedTime ) { m_createdTime = dtCreatedTime; }
    
    /**
     * Returns the cached User object corresponding to the creator of
     * this link.
     */
    public User getCreatedBy()
    {
        // The user is looked up in the server cache on every call and the result replaces
        // m_createdUser. It may be null when the user is not cached.
        m_createdUser = getServer().findCachedUser( m_createdUserID );
        return m_createdUser;
    }
    
    /**
     * Get the View that this Link resides in.
     */
    public View getView() { return m_view; }
    
    /**
     * Returns the Server this Link is from.
     * 
     * @return a Server
     */
    public Server getServer()
    {
        return m_view.getServer();
    }
    
    /**
     * Get the User-defined comment associated with this Link.
     */	
    public String getComment() { return m_comment; }
    
    /**
     * Set the User-defined comment associated with this Link.
     */	
    public void setComment(String strComment) 
    	{ 
    	// Setting an equal comment neither takes a snapshot nor marks the link dirty.
    	if ( !m_comment.equals( strComment ) ) 
    		{ 
    		saveCopy();
    		m_comment = strComment; 
    		m_bUpdateComment = true;
    		}
    	}

    /**
     * Get a disembodied ViewMember for the parent item. 
     * Helper function to return either the parent ViewMember 
     * that was used to create this Link, 
     * or reconstruct it from this Link's parent Endpoint.
     */
    public ViewMember getDisembodiedParent() 
    { 
    Endpoint ep = getParentEndpoint();
    // The ViewMember used at creation is reused only when it has the same VMID as the Endpoint.
    // Otherwise the revision is rebuilt from the endpoint data.
    ViewMember vmParent = getParentForCreate();
    // Return getParentForCreate() if it is consistent with the Endpoint it caches.
    if ((vmParent!=null) && (vmParent.getVMID()==ep.getVMID()))
        {
        // For a pinned endpoint, both the object ID and the revision number must match. For an
        // unpinned one, the cached ViewMember must not be a historical revision, since an unpinned
        // endpoint follows the tip.
        if (ep.isPinned())
            {
            if ((vmParent.getObjectID()==ep.getObjectID()) && (vmParent.getRevisionNumber()==ep.getRevisionNumber())) 
                return vmParent;
            // else fall thru and reconstruct the revision from our endpoint data
            }
        else if (!vmParent.isFromHistory())
            return vmParent;
        }
    // reconstruct the revision from our endpoint data
    return ep.resolveToDisembodiedRevision();
    }
        
    /**
     * Get a disembodied ViewMember for the child item.
     */
    public ViewMember getDisembodiedChild() { return getChildEndpoint().resolveToDisembodiedRevision(); }
    
    /**
     * Get the actual Item, ViewMemberRevision, or View represented by the 
     * parent Endpoint.
     * <p>
     * <b>Note</b>: this may return null if the parent cannot be 
     * resolved.
     */
    public ViewMember resolveParent() { return getParentEndpoint().resolve(); }
    
    /**
     * Get the actual Item, ViewMemberRevision, or View represented by the 
     * child Endpoint.
     * <p>
     * <b>Note</b>: this may return null if the child cannot be 
     * resolved.
     */
    public ViewMember resolveChild() { return getChildEndpoint().resolve(); }
    
    /**
     * Associates this Link with a LinkCache. Assigning a different cache 
     * while one is already set is a contract violation.
     */
    protected void setCache( LinkCache cache )
    {
        // Setting null, or setting the same cache again, is always allowed. Only switching from
        // one cache to another is rejected.
        if( m_cache != null && cache != null && m_cache != cache )
        {
            // Contract violations
            Assert.internalError("Link.setCache()");
        }
        m_cache = cache;
    }
    LinkCache getCache()
    {
        return m_cache;
    }
    
    /**
     * Returns true if two links are equal 
     */
    public boolean isEqualTo(Link l)
    {
    	// Equality covers the ID, both endpoints and the comment only. Creator, times, view and
    	// dirty flags are ignored, and two unsaved links both have ID -1.
    	if ( l == this )
            return true;

    	if ( l == null )
            return false;

    	if ( !(m_ID == l.m_ID ) )
            return false;

    	if ( m_parent != null )
    		{
    		if ( !m_parent.isEqualTo( l.m_parent ) )
    			return false;
    		}
    	else
    	if ( l.m_parent != null )
            return false;
    	
    	if ( m_child != null )
    		{
    		if ( !m_child.isEqualTo( l.m_child ) )
    			return false;
    		}
    	else
    	if ( l.m_child != null )
            return false;
    	
    	if ( m_comment != null )
    		{
    		if ( !m_comment.equals( l.m_comment ) )
    			return false;
    		}
    	else
    	if ( l.m_comment != null )
            return false;
    	return true;
    }
    
    /**
     * Pin the parent endpoint of this Link to the supplied ViewMember's revision.
     */
    public void pinParent( ViewMember vm )
    {
        saveCopy();
        m_bUpdateParentPin = true;
        // The VMID, type, view ID and folder are kept. Only the pinned object ID, revision and dot
        // notation come from vm, so vm is expected to be a revision of the same ViewMember.
        m_parent = new Endpoint (   this, m_parent.getType(), 
                                    m_parent.getVMID(), 
                                    vm.getObjectID(),
                                    vm.getRevisionNumber(),
                                    vm.getDotNotation(),
                                    m_parent.getViewID(), m_parent.getFolderObjectID() );
    }

    /**
     * Unpin the parent endpoint of this Link
     */
    public void unpinParent()
    {
        saveCopy();
        m_bUpdateParentPin = true;
        // Revision -1 makes isPinned() false. The empty dot notation stands in for "no revision".
        m_parent = new Endpoint (   this, m_parent.getType(), 
                                    m_parent.getVMID(), 
                                    -1,-1,
                                    new DotNotation(EMPTY),
                                    m_parent.getViewID(), m_parent.getFolderObjectID() );
    }

    /**
     * Pin the child endpoint of this Link to the supplied ViewMember's revision.
     */
    public void pinChild( ViewMember vm )
    {
        saveCopy();
        m_bUpdateChildPin = true;
        m_child = new Endpoint (   this, m_child.getType(), 
                                m_child.getVMID(), 
                                vm.getObjectID(), 
                                vm.getRevisionNumber(),
                                vm.getDotNotation(),
                                m_child.getViewID(), m_child.getFolderObjectID() );
    }

    /**
     * Unpin the child endpoint of this Link
     */
    public void unpinChild()
    {
        saveCopy();
        m_bUpdateChildPin = true;
        m_child = new Endpoint (   this, m_child.getType(), 
                                m_child.getVMID(), 
                                -1, -1,
                                new DotNotation(EMPTY),
                                m_child.getViewID(), m_child.getFolderObjectID() );
    }

    /**
     * Delete this link from the server
     */
    public void delete()
    {
        // Compose CmdDeleteLink and execute it
        Server server = getServer();
        CmdDeleteLink cmd = new CmdDeleteLink( this );
        // The cache is notified only after the command returns. If execute throws, the cache still
        // lists the link.
        cmd.execute( server.useConnection(), 
                        server.getSession().getID(),
                        server.getViewSession( getView()).getID(),
                        server.getComponentID( ServerComponentInfo.PROJECT ) );
        //
        if ( m_cache != null )
            m_cache.notifyLinkRemoved( this );
    }
    private static final class CmdDeleteLink extends CommandMacro 
    {
        public CmdDeleteLink( Link link ) { m_Link = link; }
        public boolean isRetrySupported() { return isRetrySupportedForEditCommand(); } 
        public void push( Command cmd ) throws IOException 
	    		{
	    		cmd.writeInt( m_Link.getID() );
	    		//
	    		cmd.writeInt( m_Link.getParentEndpoint().getVMID() );
	    		cmd.writeInt( m_Link.getChildEndpoint().getVMID() );
	    		}
        public void pop( Command cmd ) throws IOException {}
        //
        private Link m_Link;
       /** The command route for PROJ_CMD_LINK_DELETE. */
       private static final CommandRoute m_route = 
                        new CommandRoute(
                                        Integer.MIN_VALUE, 
                                        0, 
                                        10302,
                                        "PROJ_CMD_LINK_DELETE" );
       /** {@inheritDoc} **/
       CommandRoute getCommandRoute() { return m_route; }
    }


    /**
     * Creates and returns a copy of this Link.
     * <p>
     * The copied object may be changed as desired by invoking accessors on that 
     * object.  When you're ready to push your changes to the DB, invoke <code>update</code> 
     * on the new object.
     * 
     * @exception IllegalStateException When this Link has not been saved yet
     */
    public Link copy()
		{ 
		// Only a saved Link can be copied. An unsaved one throws, which also applies to inverse().
		if (getID()==-1) 
			throw new IllegalStateException(); 
		Link copy = new Link();
		// The copy's endpoints keep this Link as their parent link, and their fields are filled in
		// by copyInto().
		copy.m_parent = new Endpoint( this );
		copy.m_child = new Endpoint( this );
		copyInto( copy ); 
		return copy;
		}
    
    /**
     * Commits this Link to the server repository: a new Link is created, 
     * an existing one has its changed comment and pins updated.
     */
    public void update() 
    {
        if ( getID() == -1 )
            createNewLink();
        else
            updateLink();
    }

    private void createNewLink()
    {
    // We create Links in the server repository under the Project server via
    // the View associated with the destination target.
    Server server = getChildForCreate().getServer();
    // Creation uses the child's server and the session of the child's view.
    CmdPutLink cmd = new CmdPutLink( this );
    cmd.execute( server.useConnection(), 
                 server.getSession().getID(),
                 server.getViewSession( getChildForCreate().getView()).getID(),
                 server.getComponentID( ServerComponentInfo.PROJECT ) );
    //
    if ( m_cache != null )
        m_cache.notifyLinkAdded( this );
    }

    private void updateLink() 
    {
    // Update any changed comment
    if ( getUpdateComment() ) updateLinkComment();
    // Update any changed pins
    if ( getUpdateParentPin() || getUpdateChildPin() ) updateLinkPins();
    
    // Refresh this link from the parent's current links after the save
    Link[] links = getParentForCreate().findLinks();
    int n = 0;
    for ( n = 0; n<links.length; n++ )
    	if ( links[n].getID() == this.getID() )
    	    {
	    	setParentEndpoint(links[n].getParentEndpoint());
	    	setChildEndpoint(links[n].getChildEndpoint());
	    	// setComment() runs saveCopy() and may set m_bUpdateComment when the server's comment
	    	// differs from the local one. The flag is cleared again just below, because this value
	    	// comes from the server.
	    	setComment(links[n].getComment());
	    	setCreatedUserID(links[n].m_createdUserID);
	    	setCreatedTime(links[n].getCreatedTime());
	    	setUpdateComment(false);
	    	break;
    		}
    // m_saved is cleared after every update, so the next edit takes a fresh snapshot of the state
    // it starts from.
    if ( m_cache != null )
        m_cache.notifyLinkChanged( m_saved, this );
    m_saved = null;
    }

    private void updateLinkComment()
    	{
        // Compose CmdUpdateLinkProperties and execute it
        CmdUpdateLinkProperties cmdUpdate = new CmdUpdateLinkProperties(    this 
        																	,getParentEndpoint().getVMID()
        																		,getChildEndpoint().getVMID()
        																		,getComment() );
        Server server = getServer();
        cmdUpdate.execute( server.useConnection(), 
                        server.getSession().getID(),
                        server.getViewSession( getView()).getID(),
                        server.getComponentID( ServerComponentInfo.PROJECT ) );
        // Make sure the "updatecomment" flag is silenced 
        setUpdateComment( false );      	
    	 }
    	 
    private static class CmdPutLink extends CommandMacro 
    {
        protected CmdPutLink() {}
        public CmdPutLink( Link link ) { m_link = link; }
        public boolean isRetrySupported() { return isRetrySupportedForEditCommand(); } 
        public void push( Command cmd ) throws IOException 
	    		{
	    		if ( m_link == null )
	    			Assert.internalError( "CmdPutLink.push(), link=null" );
	    		pushImpl( cmd, m_link );
	    		}
        protected static void pushImpl( Command cmd, Link link ) throws IOException 
    			{
    			// The repository ID and the view configuration come from the parent's view,
    			// because m_view is taken from the parent ViewMember.
    			cmd.writeGUID( link.getServer().getRepositoryID() );
    			cmd.writeInt( link.getView().getViewID() );
    			link.getView().getConfiguration().writeGuts( cmd );
    			
    			cmd.writeInt( link.getParentEndpoint().getVMID() );
    			
    			// Field order here is the wire format of PROJ_CMD_LINK_CREATE and must not change.
    			// When no first parent revision was given, the object ID is sent as -1 along with
    			// it.
    			cmd.writeInt( link.getFirstParentRevision() == -1 ? -1 :
    				link.getParentEndpoint().getObjectID() );
    			cmd.writeInt( link.getFirstParentRevision() );
    			cmd.writeInt( link.getParentEndpoint().getObjectID() );
    			cmd.writeInt( link.getParentEndpoint().getRevisionNumber() );
    			// Pin flags are set by pinParent() and pinChild(), for example through
    			// linkAndPin(). A 0 means the endpoint is left as created.
    			cmd.writeInt( link.getUpdateParentPin() ? 1 : 0 );
    			
    			cmd.writeInt( link.getChildEndpoint().getVMID() );
    		    
    			cmd.writeInt( link.getFirstChildRevision() == -1 ? -1 :
    				link.getChildEndpoint().getObjectID() );
    			cmd.writeInt( link.getFirstChildRevision() );
    			cmd.writeInt( link.getChildEndpoint().getObjectID() );
    			cmd.writeInt( link.getChildEndpoint().getRevisionNumber() );
    			cmd.writeInt( link.getUpdateChildPin() ? 1 : 0 );
    			
    		    cmd.writeString( link.getComment() );
    		    // The final field is the updateExistingLink behaviour set by
    		    // LinkFactory.linkAndPin().
    		    cmd.writeInt( link.getUpdateExistingLink() ? 1 : 0 );
    		    }
        		
        // 
        public void pop( Command cmd ) throws IOException 
    			{
    			if ( m_link == null )
    				Assert.internalError( "CmdPutLink.pop(), link=null" );
    			popImpl( cmd, m_link );
    			}
        protected static void popImpl( Command cmd, Link link ) throws IOException 
    			{
    			// The server returns the new ID. The dirty flags are cleared because creation
    			// already carried the comment and the pins.
    			link.setID( cmd.readInt() );
    			//
    			link.setUpdateParentPin( false ); 	    	
    	    	link.setUpdateChildPin( false ); 	    	
    	    	link.setUpdateComment( false );
    			}

        //
        private Link m_link = null;
        //
       /** The command route for PROJ_CMD_LINK_CREATE. */
       private static final CommandRoute m_route = 
                        new CommandRoute(
                                        Integer.MIN_VALUE, 
                                        0, 
                                        10301,
                                        "PROJ_CMD_LINK_CREATE" );
       /** {@inheritDoc} **/
       public CommandRoute getCommandRoute() { return m_route; }
    } 
    
    private static final class CmdUpdateLinkProperties extends CommandMacro 
    {
        public CmdUpdateLinkProperties(    Link link 
        									,int nParentItemID
        									,int nChildItemID
        									,String comment ) 
        	{
        	m_Link = link;
        	m_nParentItemID = nParentItemID;
        	m_nChildItemID = nChildItemID;
        	m_comment = comment;
        	}
    	
        public boolean isRetrySupported() { return true; }
        
        public void push( Command cmd ) throws IOException 
	    		{
	    		cmd.writeInt( m_Link.getID() );
		
	    		cmd.writeInt( m_nParentItemID );
	    		cmd.writeInt( m_nChildItemID );
	    		//
	            cmd.writeString( m_comment );
	    		}
        public void pop( Command cmd ) throws IOException {}

        //
        private Link m_Link;
        private String m_comment;
        private int m_nParentItemID;
        private int m_nChildItemID;
       /** The command route for PROJ_CMD_LINK_UPDATE_PROPERTIES. */
       private static final CommandRoute m_route = 
                        new CommandRoute(
                                        Integer.MIN_VALUE, 
                                        0, 
                                        10310,
                                        "PROJ_CMD_LINK_UPDATE_PROPERTIES" );

       /** {@inheritDoc} **/
       CommandRoute getCommandRoute() { return m_route; }      
   }
    
    private void updateLinkPins() 
	{
	// Update a single Link within a View via the Command macro below
    MergePoint.Revision parentRevID = new MergePoint.Revision (
    		getParentEndpoint().getObjectID(),
    		getParentEndpoint().getRevisionNumber() );
    MergePoint.Revision childRevID = new MergePoint.Revision (
    		getChildEndpoint().getObjectID(),
    		getChildEndpoint().getRevisionNumber() );
    
    CmdUpdateLinkPins cmd = new CmdUpdateLinkPins( this, parentRevID, getUpdateParentPin(), childRevID, getUpdateChildPin() );
    Server server = getServer();
	cmd.execute( 	server.useConnection(), 
					server.getSession().getID(),
					server.getViewSession( getView()).getID(),
					server.getComponentID( ServerComponentInfo.PROJECT ) );
	// Make sure the "update pin" flags are silenced 
	setUpdateParentPin( false );
	// These flags are cleared only after execute returns. If it throws, they stay set and a later
	// update() sends the pins again.
	setUpdateChildPin( false );
    }

    private static final class CmdUpdateLinkPins extends CommandMacro 
    {
    	public CmdUpdateLinkPins(    Link link 
    								,MergePoint.Revision parentRevID
    								,boolean bUpdateParentPin
    								,MergePoint.Revision childRevID
    								,boolean bUpdateChildxPin )
    		{
    	    m_Link = link;
    	    m_parentRevID = parentRevID;
    	    m_bUpdateParent = bUpdateParentPin;
    	    m_childRevID = childRevID;
    	    m_bUpdateChild = bUpdateChildxPin;
    		}
        public boolean isRetrySupported() { return true; }
        
        /**
         * Writes the link id, then for the parent and the child in turn 
         * the VMID, the pinned revision and the update flag.
         */
        public void push( Command cmd ) throws IOException 
	    		{
	    		cmd.writeInt( m_Link.getID() );
		
	    	    cmd.writeInt( m_Link.getParentEndpoint().getVMID() );
	    	    // An unpinned side is written with object ID and revision -1. Its flag tells the
	    	    // server whether that side changed.
	    	    m_parentRevID.writeGuts( cmd );
	    		cmd.writeBoolean( m_bUpdateParent );

	    	    cmd.writeInt( m_Link.getChildEndpoint().getVMID() );
	    	    m_childRevID.writeGuts( cmd );
	    		cmd.writeBoolean( m_bUpdateChild );
	    		}
        public void pop( Command cmd ) throws IOException {}

       // 
       private Link m_Link;
       private MergePoint.Revision m_parentRevID;
       private boolean m_bUpdateParent;
       private MergePoint.Revision m_childRevID;
       private boolean m_bUpdateChild;
       //
       /** The command route for PROJ_CMD_LINK_UPDATE_PINS. */
       private static final CommandRoute m_route = 
                        new CommandRoute(
                                        Integer.MIN_VALUE, 
                                        0, 
                                        10311,
                                        "PROJ_CMD_LINK_UPDATE_PINS" );
       /** {@inheritDoc} **/
       CommandRoute getCommandRoute() { return m_route; }       
   }
    
    //-----------------------------------------------------------------------
    // Implementation action
    
    private Link()
    {
    	m_nFirstParentRevision = -1;
    	m_nFirstChildRevision = -1;
    	m_bUpdateExistingLink = false;
    	m_bUpdateComment = false;
    	m_bUpdateParentPin = false;
    	m_bUpdateChildPin = false;
    	m_createdUser = null;
    	m_comment = EMPTY;
    	m_folderItemID = -1;
    	m_ID = -1;
    }

    void copyInto( Link copy )
	    {
	    copy.m_view = m_view;
	    copy.m_ID = m_ID;
		//
	    m_parent.copyInto( copy.m_parent );
		m_child.copyInto( copy.m_child );
		
		copy.m_createdUserID = m_createdUserID;
		copy.m_createdTime = m_createdTime;
		copy.m_comment = m_comment;
		copy.m_folderItemID = m_folderItemID;
		
		copy.m_nFirstParentRevision = m_nFirstParentRevision;
		copy.m_nFirstChildRevision = m_nFirstChildRevision;
		copy.m_bUpdateExistingLink = m_bUpdateExistingLink;
		copy.m_bUpdateComment = m_bUpdateComment;
		copy.m_bUpdateParentPin = m_bUpdateParentPin;
		copy.m_bUpdateChildPin = m_bUpdateChildPin;
		copy.m_parentViewMember = m_parentViewMember;
		copy.m_childViewMember = m_childViewMember;
	    }
    
    Link inverse()
    {
    	// Return copy where the parent and child are inverted
    	Link link = copy();
    	// Swap view memebers 	
    	ViewMember vm = link.m_childViewMember;
    	// The endpoints and the creation ViewMembers are swapped together, so that
    	// getParentForCreate() and getParentEndpoint() stay on the same side.
    	link.m_childViewMember = link.m_parentViewMember;
    	link.m_parentViewMember = vm;
    	// Swap endpoints
	    Endpoint temp = link.m_child;	
	    link.m_child = link.m_parent;	
	    link.m_parent = temp;	
    	//
    	return link;
    }

    /**
     * Returns the object ID of the parent folder of an embodied Item, 
     * or -1 when there is none.
     */
    protected int getParentFolderID( ViewMember vm )
    {
    if ( vm instanceof Item )
    	{
    	Item item = (Item)vm;
    	if ( !item.isDisembodied() )
    		{
    		Folder parentFolder = item.getParentFolder();
    		if ( parentFolder != null )
    			return parentFolder.getObjectID();
    		}
    	}
    return -1;
    }

    
    /**
     * Only the parent ViewMember and the view are set. The endpoints and the child stay null until
     * they are assigned.
     */
    Link(ViewMember viewMember, Server server, View v) 
    {
    this(); // create instance properties
	m_parentViewMember = viewMember;
    m_view = v;
    }
    
    public Link(ViewMember parentViewMember, int nFirstParentRevision, ViewMember childViewMember, int nFirstChildRevision) 
    {
    m_view = parentViewMember.getView();
    m_parentViewMember = parentViewMember;
    m_childViewMember = childViewMember;
    
    m_nFirstParentRevision = nFirstParentRevision;
    m_nFirstChildRevision = nFirstChildRevision;

    // Endpoints start unpinned, with revision number -1 and no dot notation, even when a first
    // revision is given. The first revision only decides whether the object ID is kept, and
    // CmdPutLink sends it separately.
    int po = nFirstParentRevision == -1 ? -1 : parentViewMember.getObjectID();
    // The folder ID is -1 unless the ViewMember is an embodied Item that has a parent folder.
    m_parent = new Endpoint(this, (ViewMember.Type) parentViewMember.getType(), parentViewMember.getVMID(), po, -1, null, parentViewMember.getView().getViewID(), getParentFolderID(parentViewMember));
    int co = nFirstChildRevision == -1 ? -1 : childViewMember.getObjectID();
    m_child = new Endpoint(this, (ViewMember.Type) childViewMember.getType(), childViewMember.getVMID(), co, -1, null, childViewMember.getView().getViewID(), getParentFolderID(childViewMember));
	//
	m_ID = -1;
	m_comment = ""; // make emptyString (no null, no unitialized property)
    }
    
    public Link(ViewMember parentViewMember, ViewMember childViewMember)
    {
	this( parentViewMember, -1, childViewMember, -1 );
    }
    //
    private Link m_saved = null;
	private void saveCopy()
		{
		// A snapshot is taken only for a Link that has a cache and an ID, and only before its
		// first change. Later edits keep that first snapshot, so updateLink() can hand the cache
		// the state from before any edit. Unsaved links (ID -1) never get one, which also keeps
		// copy() from throwing here.
		if ( m_cache != null && m_ID != -1 && m_saved == null )
			m_saved = copy();
		}

    public String getDebugString()
    	{
		final StringBuffer sb = new StringBuffer( 200 );
    	final String eol = Platform.getEOL();
    	
		sb.append( "m_ID: " + m_ID + eol );
		sb.append( "m_view: " + m_view + eol );
		sb.append( "m_createdUserID: " + m_createdUserID + eol );
		sb.append( "m_createdTime: " + m_createdTime + eol );
		sb.append( "m_itemStore: " + getServer() + eol );
		sb.append( "m_comment: " + m_comment + eol );
		sb.append( "m_parent: " + eol + "\t" + m_parent.getDebugString() + "\t" + eol );
		sb.append( "m_child: " + eol + "\t" + m_child.getDebugString() + "\t" );
		return sb.toString();
    	}

    protected boolean getUpdateExistingLink() { return m_bUpdateExistingLink; }
    protected void setUpdateExistingLink( boolean bValue ) { m_bUpdateExistingLink = bValue; }
    
    //-----------------------------------------------------------------------
	// Implementation properties
	
    private int         m_ID; // Unique ID of this link
    private View        m_view;
    User                m_createdUser;
    int                 m_createdUserID; // ID of the user who created this link
    DateTime            m_createdTime; // When the link was created
    Endpoint            m_parent; // The "parent" of the link (starting point)
    Endpoint            m_child; // The "child" of the link (ending point)
    String              m_comment; // Associated user-defined comment
    int					m_folderItemID;
    int					m_nFirstParentRevision;
    int					m_nFirstChildRevision;
    private boolean	    m_bUpdateExistingLink;
    boolean             m_bUpdateComment;
    boolean             m_bUpdateParentPin;
    boolean             m_bUpdateChildPin;
    private LinkCache	m_cache;
    // m_saved holds a copy of the cached link taken before its first change, 
    // so the cache can be notified with the old and new state after update().
    //
    ViewMember 			m_parentViewMember;
    ViewMember 			m_childViewMember;

    //-----------------------------------------------------------------------
    // Nested types
    
    /** 
     * This class represents one or both of the endpoints of
     * a link.
     */
    public static final class Endpoint
    {
        /**
         * Object ID and revision number start at 0 here, so isPinned() reports true until
         * copyInto() or the full constructor overwrites them.
         */
        Endpoint(Link parentLink)
        {
            // Make sure everything is zero'd
            m_parentLink = parentLink;
            m_viewID = -1;
            m_folderObjectID = -1;
        }

        Endpoint( Link parentLink, ViewMember.Type type, int VMID, int objectID, int revisionNumber, DotNotation dotNotation, int viewID, int folderID )
        {
        this( parentLink );
        //
        if ( parentLink == null ) Assert.internalError( "Endpoint.Endpoint(), parentLink=null" );
        if ( type == null ) Assert.internalError( "Endpoint.Endpoint(), type=null" );
        // VMID must be non-negative and viewID must not be -1. Object ID and revision number may
        // be -1, which marks an unpinned endpoint.
        if ( VMID <= -1 ) Assert.internalError( "Endpoint.Endpoint(), vmid=-1" );
        if ( viewID == -1 ) Assert.internalError( "Endpoint.Endpoint(), viewID=-1" );
        //
        m_type = type;
        m_VMID = VMID;
        m_objectID = objectID;
        m_revisionNumber = revisionNumber;
        m_dotNotation = dotNotation;
        m_viewID = viewID;
        m_folderObjectID = folderID;
        }

        //-------------------------------------------------------------------
        // Implementation action
        
        void copyInto( Endpoint copy )
        	{
        	copy.m_VMID = m_VMID;
        	copy.m_objectID = m_objectID;
        	copy.m_revisionNumber = m_revisionNumber;
        	copy.m_dotNotation = m_dotNotation;
        	copy.m_viewID = m_viewID;
        	copy.m_type = m_type;
        	copy.m_folderObjectID = m_folderObjectID;
        	}
        
        /**
	     * Returns a copy of this object.
	     */
        public Endpoint copy() { return copy( m_parentLink ); }
		Endpoint copy( Link parentLink )
			{
			Endpoint copy = new Endpoint( parentLink );
			copyInto( copy );
			return copy;
			}

		/**
		 * An Endpoint has no view of its own, so its parent link must have a view.
		 */
		View getView()
			{
			// Return the view of the parent link
			return m_parentLink.getView();
			}
		
        //-------------------------------------------------------------------
        // Public interface
        public ViewMember.Type getType() { return m_type; }
        public int getVMID() { return m_VMID; }
        public int getObjectID() { return m_objectID; }
        public int getRevisionNumber() { return m_revisionNumber; }
        public DotNotation getDotNotation() { return m_dotNotation; }
        Link getParent() { return m_parentLink; }
        /**
         * Returns the ID of the view of this Endpoint.
         */
        public int getViewID() { return m_viewID; }
		public int getFolderObjectID() { return m_folderObjectID; }
		/**
		 * Returns true when the endpoint is pinned to a specific revision.
		 */
    	public boolean isPinned() { return getRevisionNumber() != -1; }

        /**
         * This method constructs a disembodied ViewMember representing this 
         * endpoint, taken from the view of the parent link.
         */
        public ViewMember getDisembodiedViewMember() { return m_parentLink.getView().getDisembodiedViewMember( m_type, m_VMID ); }

        /**
         * Helper method to resolve a possibly deleted or pinned item VM to
         * an actual ViewMember or null.
         * This routine also takes into account
         * the case where the endpoint resides in a different view.
         */
        ViewMember resolve(ViewMemberCollection.HistoryContainer container)
            {
            // First, use our cached view if it is the endpoint's view,
            // and if not, then we'll try any of the other 'cached' views
            if (getView().getID()==m_viewID) return resolve(getView(),container);
            // Lookup order: the link's own view, then a view the server already has, then the
            // project of the item's latest revision.
            Server s = getView().getProject().getServer();
            View v = s.findView(m_viewID);
            if (v!=null) return resolve(v,container);
            // Else, not found via our view so look the item up via
            // the project of its latest revision
            ViewMember vmParent = getDisembodiedViewMember();
            // ONLY if the view configuration is tip or time based
            // should we actually try
            ViewConfiguration vc = ((Item)vmParent).getView().getConfiguration();
            // The fallback is tried only for tip or time-based configurations. Otherwise null is
            // returned. The fallback treats the endpoint as an Item.
            if (!vc.isTip() && !vc.isTimeBased()) return null;
            // else
            ViewMemberRevision vmrs[] = ((Item)vmParent).getViewMemberRevisions();
            // The last entry of getViewMemberRevisions() is taken as the tip revision.
            ViewMemberRevision vmr = vmrs[vmrs.length -1]; // tip revision
            Project project = s.findProject(vmr.getProject().getID());
            Item i = Application.findItem(project,((Item.Type)m_type), m_viewID, m_VMID);
            if (i!=null) return getRevision(i,container); // && its corresponding revision
            // Else, cannot find the object
            return null;
            }
            
        /**
         * Invokes resolve(null) which disables bulk performance hints through 
         * the HistoryContainer.
         */
        public ViewMember resolve()
        	{ return resolve(null); }
        
        /**
         * Helper method to resolve a possibly deleted or pinned item VM to
         * an actual ViewMember or null within the given view.
         */
        ViewMember resolve( View view, ViewMemberCollection.HistoryContainer container )
            {
            // The caller must pass the endpoint's own view.
            if (view.getViewID()!=m_viewID) 
                Assert.internalError("View.resolve(); v1="+view.getViewID()+", v2="+m_viewID);
            // else
            return getRevision(view.findViewMember(m_type,m_VMID),container);
            }
            
        // Returns the pinned revision of vm from its history when it differs from vm.
        private ViewMember getRevision(ViewMember vm, ViewMemberCollection.HistoryContainer container)
        	{
            if (vm != null) // Make sure revision matches (if pinned)
                {
                // Only a pinned endpoint whose revision differs from the found ViewMember searches
                // history. When no history entry has the pinned dot notation, the current
                // ViewMember is returned instead of null.
                if (isPinned() && ((m_objectID != vm.getObjectID()) || (m_revisionNumber != vm.getRevisionNumber())))
                    {
                    // We have a disagreement, so find the pinned revision
                    ViewMemberCollection history = null;
                    // A HistoryContainer may supply history already loaded in bulk. Without one,
                    // each ViewMember fetches its own history.
                    if (container!=null)
                        history = container.getHistory(vm);
                    // concede to slower route, but self-cache history of this vm
                    if (history==null) history = vm.getHistory();
                    for (int index = 0; index < history.size(); index++)
                        {
                        // get each historical revision
                        ViewMember historyItem = (ViewMember)history.get(index);
                        if (m_dotNotation.equals(historyItem.getDotNotation())) 
                            return historyItem;
                        }
                    // Else, the pinned revision was not found; fall back to vm
                    return vm;
                    }
                }
            return vm;
        	}
        
        // Reconstitutes a disembodied ViewMember for this Endpoint from the 
        // parent link's view and, if pinned, looks up the pinned revision in 
        // its history.
        ViewMember resolveToDisembodiedRevision()
        	{
            View view = getView();
            int vmid = getVMID();
            ViewMember vm = view.getDisembodiedViewMember(getType(),vmid);
            // Unlike getRevision(), a pinned endpoint always walks history here, without first
            // comparing the object ID and revision. If no entry matches, the tip disembodied
            // member is returned.
            if( isPinned() )
                {
                ViewMemberCollection vmcHistory = vm.getHistory();
                int iHistoryCount = vmcHistory.size();
                for( int iIter = 0; iIter < iHistoryCount; iIter++ )
                    {
                    // Walk the history until we find the matching revision
                    ViewMember vmTemp = vmcHistory.getAt(iIter);
                    // A history entry is matched by dot notation, not by revision number.
                    if( getDotNotation().equals( vmTemp.getDotNotation() ) ) {return vmTemp;}
                    }
                }
            return vm;
            }
            
        /**
         * checks if an Endpoint equals another Endpoint 
         */
        public boolean isEqualTo(Endpoint e)
        {
        	if ( this == e )
                return true;
        	
        	if ( e == null )
                return false;
        	//
        	if ( m_VMID != e.m_VMID )
                return false;
        	//
        	if ( isPinned() != e.isPinned() )
                return false;
        	//
        	if ( isPinned() )
        	    {
	        	// Object ID, revision number and dot notation are compared only for pinned
	        	// endpoints. Two unpinned endpoints are equal even when their recorded object IDs
	        	// differ.
	        	if ( m_objectID != e.m_objectID )
	                return false;
	        	//
	        	if ( m_revisionNumber != e.m_revisionNumber )
	                return false;
	        	//
	        	if ( m_dotNotation !=  null )
	        		{
	        		if ( !m_dotNotation.equals( e.m_dotNotation ) )
	        			return false;
	        		}
	        	else
	        	if ( e.m_dotNotation != null )
	                return false;
        		}
        	//
        	if ( m_viewID != e.m_viewID )
                return false;
        	//
        	if ( m_type !=  null )
        		{
        		if ( !m_type.equals( e.m_type ) )
        			return false;
        		}
        	else
        	if ( e.m_type != null )
                return false;
        	//
        	if ( m_folderObjectID != e.m_folderObjectID )
                return false;
        	//
        	return true;
        }
        
        public String getDebugString()
        	{
			final StringBuffer sb = new StringBuffer( 200 );
	    	final String eol = Platform.getEOL();
	    	
			sb.append( "m_isPinned: " + isPinned() + eol );
			sb.append( "m_type: " + m_type + eol );
			sb.append( "m_VMID: " + m_VMID + eol );
			sb.append( "m_objectID: " + m_objectID + eol );
			sb.append( "m_revisionNumber: " + m_revisionNumber + eol );
			sb.append( "m_dotNotation: " + m_dotNotation + eol );
			sb.append( "m_viewID: " + m_viewID + eol );
			sb.append( "m_folderObjectID: " + m_folderObjectID + eol );
			return sb.toString();
        	}
        
        //-------------------------------------------------------------------
        // Implementation properties
        
        private Link m_parentLink;

        /** The type of this endpoint. */
        ViewMember.Type m_type;
        
        /** The ViewMember ID of this endpoint. */
        private int m_VMID;
        
        /** The objectID of the ViewMemberRevision of this endpoint */
        private int m_objectID;
        
        /** The revision number of this endpoint */
        private int m_revisionNumber;
        
        /** The DotNotation representation of the revision number for this 
         * endpoint. */
        private DotNotation m_dotNotation;
        
        /** The ViewID of this endpoint. */
        private int m_viewID;
        
        /** The object ID of the parent folder of this endpoint. */
        private int m_folderObjectID;
    }
    
    /**
     * A helper class that defers creation of links until updateAll() is 
     * invoked.
     */
    final static class LinkFactory
    {
    	/**
    	 * A factory built this way has no cache, so its links are not attached to one.
    	 */
    	public LinkFactory() {}
    	// package-level constructor
    	LinkFactory(LinkCache cache)
    		{ m_cache = cache; }
    	/**
    	 * Use this method to defer creation of a link until updateAll() is
    	 * invoked.
    	 */
    	public Link createLink( ViewMember parent, ViewMember child )
    		{ 
    		Link link = new Link( parent, child );
    		add( link );
    		return link;
    		}
    	/**
    	 * Use this method to defer creation of a link until updateAll() is
    	 * invoked.
    	 */
    	public Link createLink( ViewMember parent, int nFirstParentRevision, ViewMember child, int nFirstChildRevision )
    		{ 
    		Link link = new Link( parent, nFirstParentRevision, child, nFirstChildRevision );
    		add( link );
    		return link;
    		}
    	/**
		 * This method sets up, pins, and links two view members together.
		 * Creation is deferred until updateAll() is invoked.
	     */
	    public Link linkAndPin(	ViewMember parent // source endpoint
   				    			,ViewMember child // destination endpoint
	    				    	,String comment
		    			    	,boolean updateExistingLink )
		    {
		    Link link = new Link( parent, child );
		    // Pin parent
		    link.pinParent( parent );
		    // Pin child
		    link.pinChild( child );
		    // Specify optional comment for link
		    link.setComment( comment );
		    // Set merging behavior for link
		    link.setUpdateExistingLink( updateExistingLink );			    				
		    // Enqueue link
		    add( link );
		    return link;
		    }    	
    	private void add( Link link )
    		{
	    	// Links whose parent and child are on the same server are saved in bulk. All others
	    	// are saved one at a time. The cache is assigned last, so a link that already has a
	    	// different cache fails here.
	    	if ( link.getParentForCreate().getServer() == link.getChildForCreate().getServer() ) 
	    		m_bulk.addElement( link );
	    	else 
	    		m_others.addElement( link );
	    	link.setCache( m_cache );
    		}
    	//
    	private LinkCache m_cache = null;
    	
    	private Vector m_bulk = new Vector();
    	private static final int gSetSize = 100;
    	private Vector m_others = new Vector();
    	//
    	public void updateAll()
    		{
    		// Bulk links go first, then the cross-server ones. A listener that stops the bulk pass
    		// does not stop the individual pass.
    		bulkSave( m_bulk );
    		m_bulk.removeAllElements();
    		individualSave( m_others );
    		m_others.removeAllElements();
    		}
    	
    	private void individualSave( Vector pending )
	    	{
	    	Link[] array = (Link[])pending.toArray(new Link[0]);
	    	for (int n = 0; n < array.length; n++)
	    		{
	            Link link = array[n];
	            // A link that already has an ID is skipped, so calling updateAll() again does not
	            // create it twice.
	            if ( link.getID() != -1 ) continue;
	            Server server = link.getChildForCreate().getServer();
	            CmdPutLink cmd = new CmdPutLink( link );
	            cmd.execute( server.useConnection(), 
	                         server.getSession().getID(),
	                         server.getViewSession( link.getChildForCreate().getView()).getID(),
	                         server.getComponentID( ServerComponentInfo.PROJECT ) );
	            //
	            if ( m_cache != null )
	                m_cache.notifyLinkAdded( link );
	            //
	    		if ( !fireEvents( link ) )
	    			return;
	    		}    		
	    	}

    	// Saves links in batches of up to gSetSize per view session, picking 
    	// the session that covers the most pending links each round.
    	private void bulkSave( Vector pending )
    		{
	    	// Each round groups pending links by the view session that covers the most of them and
	    	// sends those links. Links that touch no chosen session go into "remaining" for the
	    	// next round. Links that already have an ID are skipped and not carried forward, so
	    	// the loop ends once every link is saved or skipped.
	    	while( pending.size() > 0 )
	    		{
	    		// A link counts once for its child's session and once more for its parent's
	    		// session when the two differ. For example, a link whose sessions are 4 and 9 adds
	    		// 1 to each.
	    		Hashtable counts = new Hashtable();
	    		Link[] array = (Link[])pending.toArray(new Link[0]);
	    		for (int n = 0; n < array.length; n++)
	    			{
		            Link link = array[n];
                    if ( link.getID() != -1 )
                    	continue;
					Server server = link.getServer();
					int childSession = server.getViewSession( link.getChildForCreate().getView()).getID();
					addCount( counts, childSession );
					int parentSession = server.getViewSession( link.getParentForCreate().getView()).getID();
					// A link whose parent and child share a session is counted only once.
					if ( parentSession != childSession )
						addCount( counts, parentSession );
	    			}
				// getBest() returns -1 when every pending link already has an ID. In that case
				// "over" stays empty and "remaining" ends up empty.
				int session = getBest( counts );
	    		Vector over = new Vector();
	    		Vector remaining = new Vector();
	    		array = (Link[])pending.toArray(new Link[0]);
	    		for (int n = 0; n < array.length; n++)
	    			{
		            Link link = array[n];
                    if ( link.getID() != -1 )
                    	continue;
					Server server = link.getServer();
					int childSession = server.getViewSession( link.getChildForCreate().getView()).getID();
					int parentSession = server.getViewSession( link.getParentForCreate().getView()).getID();
					if ( childSession == session || parentSession == session )
			    		over.addElement( link );
					else
						remaining.addElement( link );
	    			}
	    		Vector next = new Vector();
	    		while( over.size() > 0 )
	    			{
	    			next.add( over.remove( 0 ) );
	    			// A batch is sent when it reaches gSetSize links or the round runs out. For
	    			// example, 250 links covered by one session go out as 100, 100 and 50. After
	    			// each batch, listeners see only the last link of the batch. A false answer
	    			// returns from bulkSave at once, and updateAll() then still clears m_bulk and
	    			// runs individualSave().
	    			if ( next.size() == gSetSize || over.size() == 0 )
		    			{
		    			Link[] links = new Link[next.size()];
		    			next.copyInto( links );
			             //
		    			Server server = links[0].getServer();
		    			CmdBulkPutLink cmd = new CmdBulkPutLink( session, links );
		    			cmd.execute( server.useConnection(), 
		    					server.getSession().getID(),
		    					session,
		    					server.getComponentID( ServerComponentInfo.PROJECT ) );
		    			//
				    	next.removeAllElements();
				    	next = new Vector();
		    			//
		    			if ( m_cache != null )
		    				m_cache.notifyLinksAdded(links);
				            //
				    	if ( !fireEvents( links[links.length - 1] ) )
				    		return;
		    			}
	    			}
	    		// This rebinds only the local variable. The caller's vector is cleared by
	    		// updateAll().
	    		pending = remaining;
	    		}
    		}
    	
    	private void addCount( Hashtable table, int session )
	    	{
	    	Integer temp = new Integer( session );
	    	Integer value = (Integer)table.get( temp );
	    	if ( value == null )
	    		table.put( temp, new Integer( 1 ) );
	    	else
	    		table.put( temp, new Integer( value.intValue() + 1 ) );
	    	}
    	
    	/**
    	 * Ties go to whichever key reaches the highest count first, and Hashtable key order is
    	 * unspecified. Returns -1 when the table is empty.
    	 */
    	private int getBest( Hashtable table )
	    	{
	    	int best = 0;
	    	int session = -1;
	    	Integer[] keys = (Integer[])table.keySet().toArray(new Integer[0]);
	    	for (int n = 0; n < keys.length; n++)
                {
                Integer key = keys[n];
	    		Integer value = (Integer)table.get( key );
	    		if ( value.intValue() > best )
                    {
                    best = value.intValue();
                    session = key.intValue();
                    }
                }
	    	return session;
	    	}
    	
    	int getApproximateUnitsOfWorks()
    		{
    		// One unit per individually saved link, plus one more than the number of whole
    		// 100-link batches. For example, 3 others and 250 bulk links give 3 + 2 + 1 = 6.
    		int units = m_others.size();
    		if ( m_bulk.size() > 0 )
    			units += ( m_bulk.size() / gSetSize ) + 1;
    		return units;
    		}
    	
    	// Listeners notified as links are created
    	Vector m_listeners = null;
        void addListener( LinkCreatedListener l )
			{
			if (m_listeners == null) m_listeners = new Vector();
			m_listeners.add(l);
			}
		void removeListener(LinkCreatedListener l)
			{
			if (m_listeners == null) return;
			synchronized (m_listeners) 
				{
				m_listeners.remove(l);
				if (m_listeners.size()==0) m_listeners=null;
				}
			}
		/**
		 * Returns true when there are no listeners, so saving goes on.
		 */
		private boolean fireEvents( Link link )
			{
			if (m_listeners == null) return true;
			synchronized (m_listeners) 
				{
				// Listeners are called on a snapshot, so adding or removing a listener during a
				// call does not disturb this loop. The first listener to answer false stops the
				// rest.
				LinkCreatedListener[] snapshot = (LinkCreatedListener[])m_listeners.toArray(new LinkCreatedListener[0]);
				LinkCreatedEvent event = 
					new LinkCreatedEvent(link);
				for (int i=0; i<snapshot.length; i++)
					if ( !snapshot[i].linkCreated(event) )
						return false;
				return true;
				}
			}
    	
    	static final class LinkCreatedEvent extends EventObject
		    {
			private static final long serialVersionUID = -7939197184177485131L;

			public LinkCreatedEvent(Link source) 
		        {
		        super(source);
		        // m_link is transient, so a deserialized event returns null from getLink().
		        m_link = source;
		        }
		    public Link getLink() { return m_link; }
			//
		    private transient Link m_link = null;
		    }
    	
    	/**
         * The listener interface notified after links are created; returning 
         * false stops saving further links.
         */
        interface LinkCreatedListener extends EventListener
        	{
        	boolean linkCreated(LinkCreatedEvent evt);
        	}
    	
    	}

    /**
     * Puts a set of links with one bulk command. Links whose child view 
     * session differs from the command's session are sent reversed.
	 */
    private static final class CmdBulkPutLink extends CmdPutLink
    {
    /**
     * Takes the session the command is sent through and the links to put.
     */
    public CmdBulkPutLink(int sid, Link[] links)
    	{
    	// The no-argument constructor leaves m_link null. That is why push() and pop() are
    	// overridden: the null checks in CmdPutLink.push() and pop() would otherwise fire. The
    	// command route is inherited from CmdPutLink.
    	super();
    	m_sessionID = sid;
    	m_links = links; 
    	}
    
    /**
     * Marks this command as a bulk command.
     */
    public boolean isBulkCommand() { return true; }
    
    /**
     * Push the link count followed by each link.
     */
    public void push(Command cmd) throws IOException
        {
    	cmd.writeInt(m_links.length);
    	for (int i=0; i<m_links.length; i++)
    		{
    		// A link whose child is not in the command's session is sent
			// reversed, so that its child side is the one in this session.
            Link original = m_links[i];
            // The bulk command goes through one view session. A link whose child view is in
            // another session is sent reversed, so that its child side is the one in m_sessionID.
            if ( original.getServer().getViewSession( original.getChildForCreate().getView()).getID() == m_sessionID )
            	// No faults detected, push as usual
            	pushImpl( cmd, original );
            else
            	{
	        	// Tempoarily reverse the link
	        	ViewMember parent = original.getParentForCreate();
	        	ViewMember child = original.getChildForCreate();
	        	// link2 is new and has no ID, so the pin calls below take no snapshot. They only
	        	// mark the pin flags. A pinned original parent becomes link2's pinned child, and
	        	// the reverse. The pin is taken from the ViewMember's own object ID and revision,
	        	// not from the original Endpoint.
	        	Link link2 = new Link( child, parent );
	        	// Reconstitute parent and child pins 
	        	if ( m_links[i].getParentEndpoint().isPinned()) 
	        		link2.pinChild( parent ); // pin child to parent
	        	if ( m_links[i].getChildEndpoint().isPinned()) 
	        		link2.pinParent( child ); // pin parent to child
	        	// Add in the comment and behaviorals
	        	link2.setComment( original.getComment() );
	        	link2.setUpdateExistingLink( original.getUpdateExistingLink() );
	        	// Proceed
            	pushImpl( cmd, link2 );
            	}
            }
        }//push
    
    public void pop(Command cmd) throws IOException 
	    {
	    // Replies are read in the same order the links were pushed. A reversed link's new ID goes
	    // to the original Link, not to the temporary one.
	    for (int i = 0; i < m_links.length; i++)
	    	popImpl(cmd, m_links[i]);
	    }
    
   	//-----------------------------------------------------------------------------------------
    // State
	private final int m_sessionID;
    private final Link m_links[]; 
    //
    }
    }
