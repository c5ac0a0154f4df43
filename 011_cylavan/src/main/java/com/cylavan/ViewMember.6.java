package com.cylavan;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;

import java.util.Hashtable;

//##########################################################################
public abstract class ViewMember
  extends VersionedObject
  implements LockableObject, ISecurable
{
    protected Folder m_parentFolder;

    /**
     * Only for server-calculated values with no pending local edit; anything else is an internal
     * error. The cached value, any new-data entry and the dirty bit are all cleared, so the next
     * read fetches the value from the server.
     */
    void removeCachedServerCalculatedProperty(Property prop)
    {
        if (!prop.isServerCalculated()) Assert.internalError("ViewMember.removeCachedServerCalculatedProperty(), !prop.isServerCalculated()");
        int index = prop.getCacheIndex();
        if (isDirtyProperty(index)) Assert.internalError("ViewMember.removeCachedServerCalculatedProperty(), isDirty( index )");
        discardCachedValue(index);
        if (m_newData!=null) getNewData().remove(index);
        setDirty(index, false);
    }
    //##########################################################################

    public void setRights( ACE[] rights )
    {
        // With no view, the ACL is written for this member directly; otherwise the view applies
        // it.
        if( getView() == null)
            setMyACL( rights );
        else
            getView().setACL(this, rights );
    }

    void setMyACL( ACE[] aces )
    {
      verifyNotDisembodied();
      SecurityAccess.setItemACL(getServer(),getView(),getVMID(),getObjectID(),getType().getID(),aces);
    }
    //##########################################################################
    // internal implementation for getting parent, which is instanceof
    // Folder.  Does not consider context view; uses real parent.
    protected Folder getParentFolder()
    {
      verifyNotDisembodied();
      // The real parent is fetched from the server once and then kept in m_parentFolder.
      if( m_parentFolder == null )
        m_parentFolder = getServer().getParentFolder( this );
      return m_parentFolder;
    }

    //##########################################################################
    String getParentFolderHierarchyEx()
    {
      // Items report their own parent folder path; any other member falls back to the hierarchy of
      // the view's root folder.
      if( this instanceof Item )
        return (( Item ) this).getParentFolderHierarchy();
      else
        return getView().getRootFolder().getFolderHierarchy();
    }

    //##########################################################################
    static boolean isReverseShare( View c1, View c2 )
    {
      // True only when c1's parent view exists, is accessible and has the same view ID as c2.
      if( !fromSameServer( c1, c2 ) )
        return false;

      View c1ParentView = c1.getParentView();
      if( c1ParentView == null )
        return false;

      if( !c1ParentView.isAccessible() )
        return false;

      if( c1ParentView.getViewID() == c2.getViewID() )
        return true;

      return false;
    }

    //##########################################################################
    static boolean fromSameServer( View c1, View c2 )
    {
      // Two distinct Server objects still count as the same server when they point at the same
      // repository ID.
      if( c1.getServer() == c2.getServer() )
        return true;

      return c1.getServer().getRepositoryID().equals( c2.getServer().getRepositoryID() );
    }

    //##########################################################################
    static boolean fromSameServer( ViewMember c1, ViewMember c2 )
    {
      return fromSameServer( c1.getView(), c2.getView() );
    }

    //##########################################################################
    ViewMember shareImpl( Folder toFolder, boolean doNotHandleOverwrites, boolean doNotHandleDeleted, boolean branchOnShare, boolean isReverseShare, boolean reverseShareToTip )
    {
      if( toFolder == null )
        Assert.nullArgument( "Folder" );

      // A share can only be made within one repository.
      if( !fromSameServer( toFolder, this ) )
      {
        String errorMsg = Res.getString( "SHARE_ITEMS_WITHIN_SAME_SERVER" );
        throw new IllegalArgumentException( errorMsg );
      }

      // folder must not be disembodied; this is a server operation.
      toFolder.verifyNotDisembodied();

      //------------------------------------------------------------
      // access the server
      //------------------------------------------------------------
      Server s = getServer() ;
      com.cylavan.Type vmType = getType();

      //------------------------------------------------------------
      // build and run protocol command
      //------------------------------------------------------------
      CmdShareItem cmdShareItem =
        new CmdShareItem( toFolder, this,
                          doNotHandleDeleted, ViewConfiguration.createFrom( getModifiedTime() ),
                          branchOnShare, isReverseShare, reverseShareToTip );

      // The server assigns the new member's VMID. It is read back in pop() and set on a fresh
      // member of the same type in the target view.
      cmdShareItem.execute( s.useConnection(),  // connection
                            s.getSession().getID(),
                            s.getViewSession( toFolder.getView() ).getID(),
                            vmType.getClassID() );

      //------------------------------------------------------------
      // process results
      //------------------------------------------------------------
      ViewMember newItem = s.newViewMember( vmType, toFolder.getView() );

      newItem.setVMID( cmdShareItem.getItemID() );

      //-----------------------------------------------------------
      // make sure properties exist before we use them
      //-----------------------------------------------------------
      newItem.getType().ensureProperties();

      // The new member takes its values from this member, so no extra server fetch is needed
      // before it is attached.
      copySharedProperties(newItem);

      //-----------------------------------------------------------
      // now put the new item in the repository
      //-----------------------------------------------------------
      attach( newItem, toFolder );

      // the cached ShareState of this item may no longer be valid
      if(getServer().isMPXEnabled())
        discardCachedValue(getType().indexForName("ShareState"));

      return newItem;
    }

    private static final class CmdShareItem
      extends CommandMacro
    {
      public CmdShareItem( Folder targetFolder, ViewMember itemToShare, boolean doNotHandleOverwrites, ViewConfiguration shareConfig, boolean branchOnShare, boolean nativeReverseShare,boolean reverseShareToTip)
      {
        m_vm        = itemToShare;
        m_folder         = targetFolder;
        m_view = m_vm.getView();
        m_config = m_view.getConfiguration();
         // A deleted member is described by the time of its first revision. If it is disembodied
         // or has no revisions, its modified time is used instead.
         if(m_vm.isDeleted()){
            ViewMemberRevision[] revs = null;
            if ( !m_vm.isDisembodied()) revs = m_vm.getViewMemberRevisions();

            if(revs !=null && revs.length>0){
                m_config = ViewConfiguration.createFrom(revs[0].getTime());
            }
            else{
              m_config = ViewConfiguration.createFrom(m_vm.getModifiedTime());
            }
         }
        // a native reverse share to the tip uses the current server time as share configuration
        m_shareConfig = shareConfig;
        m_branchOnShare = branchOnShare;
        m_nativeReverseShare = nativeReverseShare;
        // Only a native reverse share to the tip replaces the given share configuration with the
        // current server time.
        if(m_nativeReverseShare&&reverseShareToTip){

            m_shareConfig = ViewConfiguration.createFrom(DateTime.CURRENT_SERVER_TIME);
        }
      }

      public boolean isRetrySupported()
      {
        return isRetrySupportedForEditCommand();
      }

      public int getItemID()
      {
        return m_newVMID;
      }

      /**
       * The fields are written in the order the server command reads them. The item count is fixed
       * at 1, which pop() checks.
       */
      public void push( Command c ) throws java.io.IOException
      {
        c.writeGUID( m_vm.getServer().getRepositoryID() );
        c.writeInt(m_view.getViewID());
        m_config.writeGuts( c );
        c.writeInt( m_folder.getCommandVMID() );
        c.writeInt( 1 /* one item to share */ );
        c.writeInt( m_vm.getCommandVMID() );
        c.writeBoolean(true /*doNotHandleOverwrites*/);
        c.writeBoolean(m_nativeReverseShare);
        m_shareConfig.writeGuts( c );
        c.writeBoolean( m_branchOnShare );
        // The object ID is sent only when branching; otherwise -1.
        c.writeInt( m_branchOnShare ? m_vm.getObjectID() : -1 );
      }

      public void pop( Command c ) throws java.io.IOException
      {
        int count = c.readInt();
        // Exactly one item was pushed, so any other count means the reply does not match the
        // request.
        if( count != 1 )
          Assert.internalError( "CmdShareItem.pop(), count=" + count + ".");

        m_newVMID = c.readInt();
      }

      private ViewMember m_vm;
      private View m_view;
      private ViewConfiguration m_config;
      private Folder     m_folder;
      private int        m_newVMID;
      private boolean    m_branchOnShare   ;
      private ViewConfiguration m_shareConfig;
      private boolean    m_nativeReverseShare;
      //----------------------------------------------------------
      // CMD
      //----------------------------------------------------------
      private static final CommandRoute m_route =
        new CommandRoute(
          Integer.MIN_VALUE,                             /* translator */
          524288,                                        /* routeMode */
          2022,                                          /* cmdID */
          "PROJ_CMD_SHARE_ITEMS" );                      /* name */

      CommandRoute getCommandRoute()
      {
        return m_route;
      }
    }

    //##########################################################################
    void copySharedProperties( ViewMember newItem )
    {
       // Values are copied from this member into the new member's cached data.
       Object[] props = getType().getProperties().toArray();
       ViewMember_Data newD = (ViewMember_Data)newItem.getCachedObject();

       for( int ii = 0; ii < props.length; ++ii )
       {
         Property p = (Property)props[ ii ];
         String name = p.getName();

         // get constant values
         if(    !p.isClientCalculated()
             && !p.isViewSpecific()
             && hasValue( name ))
         {
             newD.putByName( name, getDefaultValue( p ) );
         }
         else if(    p.isViewSpecific() )
         {
             // View-specific values are removed so they are read again in the target view.
             newD.remove( newD.indexForName( name ) );
         }
       }

       newD.setDeleted( false );

       // Without this, the copied values would count as local edits.
       newD.setDirty( false );

   }

    //##########################################################################
    //reverse share into parent view, with a new comment and mergeTip
    Hashtable reverseShareToImpl( Folder toFolder, View newView, Item fromItem, ViewMemberBehavior newBehavior, Share share )
    {
      return reverseShareToImpl( toFolder, newView, true,
                         fromItem, false, true, newBehavior, share );
    }

    Hashtable reverseShareToImpl( Folder toFolder, View newView, boolean doNotHandleOverwrites,
                           ViewMember fromItem, boolean branchOnShare, boolean useCurrentTime, ViewMemberBehavior behavior, Share share )
    {
      if( toFolder == null )
        Assert.nullArgument( "Folder" );

       verifyNotDisembodied();
       View fromView = getView();
       //the target view must be the tip of this view-member's own view
       if( newView != null && ( fromView.getID() != newView.getID() || !newView.getConfiguration().isTip() ) )
       {
         String errorMsg = Res.getString( "REVERSE_SHARE_FROM_WRONG_VIEW" );
         throw new IllegalArgumentException( errorMsg );
       }

       ViewConfiguration fromConfig = fromView.getConfiguration();
       if( !isFromHistory() && fromConfig.isTip() )
       {
         Folder fromFolder = getParentImpl();
         Server s = getProject().getServer();
         // open an own transaction only when a revision may have to be made from fromItem
         boolean ownTransaction = !s.isInTransaction() && fromItem != null;
         if( ownTransaction )
           s.beginTransaction();

         ViewMember reverseShare = null;
         boolean isFirstShareOfItsBranch = false;
         try
         {
           try
           {
             // With no fromItem, useCurrentTime is true, so the share is taken at the current
             // server time. Otherwise the member's modified time is used.
             reverseShare = reverseShareImpl( toFolder, doNotHandleOverwrites, fromItem == null );
           }
           catch( ServerException se )
           {
             throw se;
           }
           //the shared revision is not the tip: make it the new tip revision
           if( fromItem != null && reverseShare.getViewVersion() != fromItem.getViewVersion() )
           {
             if( isBranchable() )
             {
               setComment( Res.getString( "BRANCH_AFTER_REVERSE_SHARE_NON_TIP" ) );
               forceUpdate();
             }
             String dotNotation = fromItem.getDotNotation().toString();
             reverseShare.makeRevisionFrom( fromItem,
                 Res.formatKey( "REVERSE_SHARE_OF_NON_TIP_CAUSES_ROLLBACK_FMT", new Object[]{ dotNotation } ), true,
                 null );
           }
           if( ownTransaction )
             s.commitTransaction();
         }
         catch( Throwable t )
         {
           if( ownTransaction )
             s.rollbackTransaction();
           rollbackReverseShare( reverseShare, toFolder, fromFolder, isFirstShareOfItsBranch );
           if( t instanceof RuntimeException )
             throw (RuntimeException) t;
           throw new ProtocolException.CommandExceptionEx().nwSDKRE( t );
         }
         // The map goes from the newly shared member to this member.
         Hashtable result = new Hashtable();
         result.put( reverseShare, this );
         // Lock values are dropped from both cached copies so that they are read again from the
         // server.
         discardLockProperties( this, reverseShare );
         return result;
       }

       //reverse share from a non-tip configuration: use the view-member of the tip view
       if( newView == null )
         newView = new View( fromView, ViewConfiguration.createTip() );

       ViewMember newItem = newView.findViewMember( (ViewMember.Type) this.getType(), this.getVMID() );
       if( newItem == null )
       {
         String errorMsg = Res.getString( "REVERSE_SHARE_ITEM_MISSING_FROM_TIP" );
         throw new IllegalStateException( errorMsg );
       }
       //the case v1->v2 and r2 revision of the same item
       ViewMember mergeTip = this;
       // When the tip already holds the same view version, there is no revision to restore, so no
       // fromItem is passed.
       if( newItem.getViewVersion() == this.getViewVersion() )
         mergeTip = null;

       //reverse share r2 from v1, into tip v2 view
       return newItem.reverseShareToImpl( toFolder, newView, true,
                       mergeTip, true, useCurrentTime, behavior, share );
    }

    ViewMember reverseShareImpl( Folder toFolder, boolean doNotHandleOverwrites, boolean useCurrentTime )
    {
      return shareImpl(toFolder, doNotHandleOverwrites, true, true, true, useCurrentTime  );
    }

    Folder getParentImpl()
    {
      //override to specifiy reverse-share folder hierarchy target
      return getView().getRootFolder();
    }


    void makeRevisionFrom( ViewMember otherItem, String comment, boolean save, java.io.File content )
    {
        // For branchable types, both members must share a root object ID.
        if( ( m_type.isBranchable() && getRootObjectID() != otherItem.getRootObjectID() ) )
          Assert.internalError( "Item.makeRevisionFrom()" );

        Property[] props = (Property[]) getType().getProperties().toArray( new Property[]{} );

        for( int i = 0; i < props.length; ++i )
        {
          Property property = props[ i ];
          // Only stored, user-modifiable values are copied. The server is updated only when save
          // is set and something actually changed; a null comment leaves the existing comment as
          // it is.
          if( !property.isCalculated() && property.isUserModifiable() )
            setCachedValue( property, otherItem.getDefaultValue( property ) );
        }

        if( save && isDirty() )
        {
          if( comment != null )
            setComment( comment );
          update();
        }
    }

    private static void discardLockProperties( ViewMember recentItem, ViewMember tipItem )
    {
      // Both members are the same type, so one property index serves for both caches.
      int index =  recentItem.getType().indexForName( "ExclusiveLocker" );
      ViewMember_Data md = (ViewMember_Data) (recentItem.getCachedObject() );
      md.remove(index );
      md = (ViewMember_Data) (tipItem.getCachedObject() );
      md.remove(index );
      index =  recentItem.getType().indexForName( "NonExclusiveLockers" );
      md = (ViewMember_Data) (recentItem.getCachedObject() );
      md.remove(index );
      md = (ViewMember_Data) (tipItem.getCachedObject() );
      md.remove(index );
    }

    void rollbackReverseShare( ViewMember tipItem, Folder tipFolder, Folder fromFolder, boolean isFirstShareOfItsBranch )
    {
      // A null tipItem means the share never returned a member, so there is nothing to undo.
      if( tipItem != null )
      {
        if( tipFolder != null ){
          detach( tipItem, tipFolder );
        }
        tipItem.discard();
      }
    }
    void attach(ViewMember item, Folder f)
    {
      ViewMemberCollection filter = f.getView().getViewMembers( (ViewMember.Type) item.getType() );
      try{
        // The view's member collection is read-only apart from this window. The finally block
        // restores read-only mode even if the add fails.
        filter.setReadOnly( false );
        filter.add( item, false );
      }
      finally{
        filter.setReadOnly( true );
      }
    }

    void detach( ViewMember item, Folder f )
    {
      ViewMemberCollection filter = f.getView().getViewMembers( (ViewMember.Type) item.getType() );
      try{
        filter.setReadOnly( false );
        filter.remove( item );
      }
      finally{
        filter.setReadOnly( true );
      }
    }

    void relocate( Server newServer, View newContextView )
    {
      // The type is looked up by name on the new server, because type objects belong to one
      // server.
      m_type = newServer.getTypes().find( getType().getName() );
      //set to the new context view
      setView( newContextView );
    }

    boolean isFirstShareOfNewBranch( Share share )
    {
        if (share != null)
            return share.isFirstOfItsBranch();
        return false;
    }

    public boolean isRootShare()
    {
      return isRootShareImpl();
    }

    boolean isRootShareImpl()
    {
      com.cylavan.Type type = getType();
        // The ShareState property is tried first and fetched only when absent. Every state except
        // DERIVED_SHARE counts as a root share.
        if( type.getProperties().find( "ShareState" ) != null )
        {
            Property prop = type.getProperties().find( "ShareState" );
            if (!hasValue(prop.getName()))
            {
                populate();
            }

            Property[] props = {prop};
            if (isPopulated(props))
            {
                return getIntegerValue(prop) != ShareState.DERIVED_SHARE.getID();
            }
        }

        // Otherwise, a share with no parent in the share tree is the root. An
        // IllegalStateException while reading the parent counts as not root.
        Share shareInfo = getShare();
        if (shareInfo != null) 
        {
            try
            {
                return shareInfo.getParentShare() == null;
            }
            catch (IllegalStateException ex)
            {
                return false;
            }
        }
        return false;
    }

    //##########################################################################
    public Share getShare( ViewConfiguration config )
    {
        verifyNotDisembodied();
        // The Share type's properties must be loaded before pop() sets values on a new Share by
        // property ID.
        getServer().getTypes().SHARE.ensureProperties();
        Server s = getServer() ;
        CmdGetItemReference cmdGetItemReference = new CmdGetItemReference(s.getTypes().SHARE, getCommandVMID(), config );

            cmdGetItemReference.execute( s.useConnection(), s.getSession().getID(),    s.getViewSession(getView() ).getID(), s.getComponentID(ServerComponentInfo.PROJECT)  );
            return cmdGetItemReference.getItemReference();
    }
//##########################################################################
    private static final class  CmdGetItemReference
    extends CommandMacro
    {
        public CmdGetItemReference(com.cylavan.Type type,int itemID, ViewConfiguration config )
        {
            m_itemID = itemID;
            m_config = config;
            m_type = type;
        }

        // Tells whether this command can be retried when an exception occurs on the command's execution.
        public boolean isRetrySupported()
        {
            // Retrying is allowed because the command only reads.
            return true;
        }

        public Share getItemReference()
        {
            return m_itemReference;
        }

        public void push (Command c )
        throws java.io.IOException
        {
            c.writeInt(m_itemID);
            m_config.writeGuts( c );
        }
        public void pop( Command c )
        throws java.io.IOException
        {
            m_itemReference = new Share(m_type);
            int count = c.readInt();
             {
            // The reply is a count followed by that many pairs of property ID and value.
            for (int ii = 0; ii < count; ii++)
            {
                int PropID = c.readInt();
                Variant v = Variant.read(c);
                m_itemReference.setByPropertyID(PropID, v.getData());
            }
             }
        }

        private int m_itemID;
        private com.cylavan.Type m_type;
        private Share m_itemReference;
        private ViewConfiguration m_config;


        private static final CommandRoute m_route =
        new CommandRoute(
        Integer.MIN_VALUE,
        0,
        10063,
        "PROJ_CMD_GET_ITEM_REFERENCE");

        CommandRoute getCommandRoute()
        {
        return m_route;
        }
    }



    //##########################################################################
    // get the Share of this view-member among all shares of the item
    public Share getShare()
    {
        Share[] allRefs = getAllShares();
        {
            int count = allRefs.length;
            // This member's share is the one whose VMID matches; null when none matches.
            for (int i = 0; i < count; i++)
            {
                Share r = allRefs[i];
                if (r.getVMID() == getVMID())
                    return r;
            }
        }
        return null;
    }

    //##########################################################################
    public Share[] getAllShares()
    {
      verifyNotDisembodied();
      getServer().getTypes().SHARE.ensureProperties();
      return getReferencesImpl();
   }
    private Share[] getReferencesImpl()
    {
        // to get the ref. item with the server-view.
        Server s = getServer() ;
        // References are read through the matching member in the server view. Its ID and
        // RevisionNumber are populated before the command runs.
        ViewMember refItem = getView().getPeerViewMemberForServerView( this );
        com.cylavan.Type type = refItem.getType();
        Property[] props = { type.getProperties().find( "ID" ),
                             type.getProperties().find( "RevisionNumber" ),
        };

        refItem.populate( props );
        ItemRefsCommand cmdGetReferences =
          new ItemRefsCommandEx( refItem, s );

          cmdGetReferences.execute( s.useConnection(),
                            s.getSession().getID(),
                            s.getViewSession( refItem.getView() ).getID(), s.getComponentID(ServerComponentInfo.PROJECT) );
          Share[] result = cmdGetReferences.getReferences();
          buildShareTree( result );
          return result;

    }
    //##########################################################################
    private abstract static class ItemRefsCommand
      extends CommandMacro
    {
      public ItemRefsCommand( ViewMember item )
      {
        m_theItem = item;
      }
      public abstract Share[] getReferences();

      ViewMember m_theItem;
      private final CommandRoute m_route =
        new CommandRoute( Integer.MIN_VALUE,             /* translator */
        0,                                             /* routeMode */
        10062,                                         /* cmdID */
        "PROJ_CMD_GET_ITEM_REFERENCES" );              /* name */

      CommandRoute getCommandRoute() {return m_route;}

     }



    /**
     * refs arrives in preorder: a share, then its derived shares, each followed by its own
     * descendants. For example, [A(2), B(0), C(1), D(0)] gives A children B and C, C child D, and
     * returns 4.
     */
    private void buildShareTree( Share[] refs )
    {
      if( refs != null && ( refs.length > 0 ) )
      {
        int nextRefIndex = buildShareTree( refs[ 0 ], (Share) null, 1, refs );
        // Any entries not reached from refs[0] get empty child arrays. Their parent is not set.
        if( nextRefIndex != refs.length )
        {
          // Didn't consume all references
          for( int i = nextRefIndex; i < refs.length; i++ )
            refs[ i ].setChildren( new Share[ 0 ] );
        }
      }
    }

    private int buildShareTree( Share ref, Share parentRef,
                                int nextRefIndex, Share[] refs )
    {
      ref.setParent( parentRef );

      int derivedCount = ref.getDerivedCount();
      Share derivedRefs[] = new Share[ derivedCount ];
      for( int di = 0; di < derivedCount; di++ )
      {
        // If the array runs out, the remaining child slots stay null.
        if( nextRefIndex < refs.length )
        {
          Share derivedRef = refs[ nextRefIndex++ ];
          nextRefIndex = buildShareTree( derivedRef, ref, nextRefIndex, refs );
          derivedRefs[ di ] = derivedRef;
        }
      }
      ref.setChildren( derivedRefs );
      return nextRefIndex;
    }

    //##########################################################################
    public boolean isUnread()
    {
        Object value = getDefaultValue( getType().getProperties().find("ReadStatusUserList" ) );
        // A missing list means not unread. Being in the list means the current user has not read
        // the member.
        if (value==null) return false;
        int[] userIDList = (int[])value;
        int userID = getProject().getServer().getSession().getUserID();
        int count = userIDList.length;
        for( int i=0; i<count; i++)
        {
            if( userIDList[i] == userID )
                return true;
        }
        return false;
    }

    public void modifyReadStatus(boolean readStatus)
    {
        if( getView() == null) //single item outside of view
            modifyMyReadStatusForUser( readStatus );
        else
            getView().modifyReadStatusForUser( this, readStatus );
    }

    void modifyMyReadStatusForUser(boolean readStatus )
    {
        String name = getType().getName();
        if( "Folder".equals(name) || "File".equals(name) )
            throw new IllegalStateException(name);

        // The member is refreshed first so that the comparison uses current server state. In this
        // method's numbering, 1 means read; the command is sent only when the state changes.
        refresh();
        int oldStatus = isUnread()? 0: 1;
        int newStatus = readStatus ? 1: 0;
        if( oldStatus != newStatus )
            modifyMyReadStatusForUserEx( readStatus  );
    }

    void modifyMyReadStatusForUserEx(boolean readStatus )
    {
        int itemID = getVMID();
        int classID =  getType().getClassID();

        //"listSetRead"
        CmdListSetRead cmdListSetRead = new CmdListSetRead( itemID, readStatus  );

        cmdListSetRead.execute( getServer().useConnection(), getServer().getSession().getID(),
                        getServer().getViewSession( getView() ).getID(), classID );
        // The cached list is discarded so that isUnread reads the new state.
        discardCachedValue( getType().getProperties().find( "ReadStatusUserList" ).getCacheIndex() );
    }

    //listSetRead
    static final class  CmdListSetRead
        extends CommandMacro
    {
        public CmdListSetRead( int itemID, boolean bSetAsRead )
        {
            m_itemIDs = new int[]{ itemID };
            m_bSetAsRead = bSetAsRead;
        }

        public CmdListSetRead( int[] itemIDs, boolean bSetAsRead )
        {
            m_itemIDs = itemIDs;
            m_bSetAsRead = bSetAsRead;
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        public void pop(Command c)
            throws java.io.IOException
        {
            // empty
        }

        public void push(Command c)
            throws java.io.IOException
        {
            c.writeIntArray( m_itemIDs );
            c.writeBoolean( m_bSetAsRead );
        }

        private int[] m_itemIDs;
        private boolean m_bSetAsRead;

        private static final CommandRoute m_route =
          new CommandRoute(
              Integer.MIN_VALUE,
              65536,
              1014,
              "PROJ_CMD_LIST_SET_READ" );

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    //##########################################################################
    public boolean isBookmarked()
    {
        Object value = getDefaultValue( getType().getProperties().find("FlagUserList" ) );
        // A missing list means not bookmarked; otherwise the member is bookmarked only if the
        // current user's ID is in the list.
        if (value==null) return false;
        int[] userIDList = (int[])value;
        int userID = getProject().getServer().getSession().getUserID();
        int count = userIDList.length;
        for( int i=0; i<count; i++)
        {
            if( userIDList[i] == userID )
                return true;
        }
        return false;
    }

    public void modifyBookmark( boolean bookmark ){
        if( getView() == null ) //single item outside of view
            modifyMyFlagForUser( bookmark );
        else
            getView().modifyFlagForUser( this, bookmark );
    }

    void modifyMyFlagForUser( boolean bookmark ){
        // Folders cannot be bookmarked. The command is sent without checking the current state.
        if( "Folder".equals( getType().getName()))
            throw new IllegalStateException( "Folder" );

        int itemID = getVMID();
        int classID =  getType().getClassID();

        CmdSetBookmark cmdSetBookmark = new CmdSetBookmark( itemID, bookmark  );
        cmdSetBookmark.execute( getServer().useConnection(), getServer().getSession().getID(),
                        getServer().getViewSession( getView() ).getID(), classID );
        // The cached list is discarded so that isBookmarked reads the new state.
        discardCachedValue( getType().getProperties().find( "FlagUserList" ).getCacheIndex() );
    }
}
