package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Tree Item
 * <P>
 * All tree items are derived from this class. A tree item lives in a
 * folder and may have a parent tree item of the same type in that folder.
 * To create a child item of another tree item, call <A HREF="#createChild()">
 * TreeItem.createChild()</A>.
 */
public class TreeItem extends Item
{
    /**
     * Construct a new tree item.
     *
     * @param type The name of the item type.
     * @param server The server of the new item.
     * @param image The view of the new item.
     */
    TreeItem(String type, Server server, View image)
    {
        super(type, server, image);
    }


    /**
     * Construct a tree item from the given type name, server, view and ID.
     */
    TreeItem(String type, Server server, View image, int id )
    {
        super( type, server, image, id );
    }


    /**
     * Make a new None-Persisted TreeItem
     * @param type The Name of this new TreeItem type
     * @param parentFolder the folder that directly contains this new TreeItem
     */
    protected TreeItem(String type, Folder parentFolder )
    {
        super(type, parentFolder );
    }


    /**
     * Construct a new, none persisted, tree item as a child of an existing tree item.
     */
    protected TreeItem(TreeItem parentItem)
    {
        this(parentItem.getType().getName(), parentItem.getParentFolder() );
        setParentID( parentItem.getItemID() );
    }


    /**
     * Override to handle the isLeaf calculation.
     */
    protected Object invoke(String prop ) throws IOException
    {
        if("isLeaf".equals(prop))
            return Variant.toBoolean(isLeaf());
        else
            return super.invoke(prop);
    }


    /** Parent tree item explicitly set on this item */
    TreeItem m_parent;

    /** Create the web cache proxy for this tree item. */
    LiveObject.WebCacheLiveObject getProxy(ArtifactCacheManager.Context cntx)
    {
        return new WebCacheTreeItem(cntx,this);
    }


    /**
     * MoSCoW priority of a tree item.
     */
    public static final class MoSCoW extends EnumeratedValue
    {
        private static final long serialVersionUID = -9076995190005340313L;
        private final int m_id;

        private MoSCoW( int id )
        {
            m_id = id;
        }

        public int getID()
        {
            return m_id;
        }

        public int getCode()
        {
            return getID();
        }

        public static final MoSCoW MUST_HAVE = new MoSCoW( 0 );
        public static final MoSCoW SHOULD_HAVE = new MoSCoW( 1 );
        public static final MoSCoW COULD_HAVE = new MoSCoW( 2 );
        public static final MoSCoW WONT_HAVE = new MoSCoW( 3 );
        public static final MoSCoW[] ALL = { MoSCoW.MUST_HAVE, MoSCoW.SHOULD_HAVE, MoSCoW.COULD_HAVE, MoSCoW.WONT_HAVE };

        public static MoSCoW fromID( int id )
        {
            for( int i = 0; i < ALL.length; i++ )
            {
                if( ALL[i].getID() == id )
                    return ALL[i];
            }
            return null;
        }

        public static MoSCoW fromValue( EnumeratedValue value )
        {
            if( value != null && value.getParentProperty() instanceof TreeItem.Type.MoSCoWProperty )
            {
                for( int i = 0; i < ALL.length; i++ )
                {
                    if( ALL[i].getID() == value.getCode() && EnumeratedValue.sameServer( ALL[i], value ) )
                    {
                        value.copyInto( ALL[i] );
                        return ALL[i];
                    }
                }
            }
            // Not one of the predefined values on this server: make a new instance
            if( value != null && value.getParentProperty() instanceof TreeItem.Type.MoSCoWProperty )
            {
                MoSCoW moscow = new MoSCoW( value.getCode() );
                value.copyInto( moscow );
                return moscow;
            }
            return null;
        }

        public boolean equals( Object obj )
        {
            if( this == obj )
                return true;
            if( obj instanceof MoSCoW )
                return m_id == ((MoSCoW) obj).m_id;
            return false;
        }

        public int hashCode()
        {
            return m_id;
        }
    }


    /**
     * Web cache proxy of a tree item.
     */
    public static class WebCacheTreeItem extends Item.WebCacheItem
    {
        WebCacheTreeItem( ArtifactCacheManager.Context cntx, TreeItem item )
        {
            super( cntx, item );
        }

        public static WebCacheTreeItem create( ArtifactCacheManager.Context cntx, Folder.WebCacheFolder folder,
                TreeItem.Type.WebCacheTreeItemType type )
        {
            return (WebCacheTreeItem) Item.WebCacheItem.create( cntx, folder, type );
        }

        /**
         * Create a new child of the given tree item.
         */
        public static WebCacheTreeItem create( ArtifactCacheManager.Context cntx, WebCacheTreeItem parentItem )
        {
            if( cntx != null && parentItem != null )
            {
                if( !cntx.isTip() )
                    throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ERROR_READ_ONLY_CONFIGURATION", Res.getString( "ERROR_READ_ONLY_CONFIGURATION" ) );

                WebCacheTreeItem proxy = (WebCacheTreeItem) JobRunner.create( cntx.getUserEx(),
                        (TreeItem) parentItem.m_liveObject ).getProxy( cntx );
                proxy.m_isWritable = true;
                proxy.setLast();
                return proxy;
            }
            return null;
        }

        /**
         * Recursively copy the children of source as new children of target.
         */
        void copyTree( Item source, Item target )
        {
            TreeItem sourceItem = (TreeItem) source;
            TreeItem targetItem = (TreeItem) target;
            if( sourceItem.hasChildren() )
            {
                TreeItem[] children = sourceItem.getChildren();
                for( int i = 0; i < children.length; i++ )
                {
                    TreeItem child = children[i];
                    TreeItem copy = JobRunner.create( m_cntxt.getUserEx(), targetItem );
                    Property[] properties = (Property[]) m_liveObject.getCachedProperties().toArray( new Property[0] );
                    for( int j = 0; j < properties.length; j++ )
                    {
                        if( properties[j].isUserModifiable() )
                            copy.setValue( properties[j], child.getValue( properties[j] ) );
                    }
                    copy.setAttachments( child.getAttachmentNames(), child.getAttachmentIDs() );
                    if( targetItem.m_kids == null )
                        targetItem.m_kids = new Vector();
                    targetItem.m_kids.add( copy );
                    copyTree( child, copy );
                }
            }
        }

        public void moveTo( WebCacheTreeItem destParentItem )
        {
            if( !m_cntxt.isTip() )
                throw new ProtocolException.CommandExceptionEx().nwSDKRE( "ERROR_READ_ONLY_CONFIGURATION", Res.getString( "ERROR_READ_ONLY_CONFIGURATION" ) );

            ArtifactCacheManager manager = getManager();
            m_liveObject = JobRunner.move( m_cntxt.getUserEx(), manager, (TreeItem) m_liveObject,
                    (TreeItem) destParentItem.m_liveObject );
            m_isWritable = false;
        }

        public WebCacheTreeItem getParent()
        {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if( m_liveObject.isNew() )
            {
                TreeItem parent = ((TreeItem) m_liveObject).getParent();
                if( parent == null )
                    return null;
                if( parent.isNew() )
                    return (WebCacheTreeItem) parent.getProxy( m_cntxt );

                ViewMember member = cache.findViewMember( m_cntxt.getUserEx(), parent );
                if( member == null )
                    return null;
                return (WebCacheTreeItem) member.getProxy( m_cntxt );
            }

            ViewMember parent = cache.getParent( m_cntxt.getUserEx(), (TreeItem) m_liveObject );
            if( parent == null )
                return null;
            return (WebCacheTreeItem) parent.getProxy( m_cntxt );
        }

        public boolean isLeaf()
        {
            return !hasChildren();
        }

        public boolean hasChildren()
        {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            if( cache != null && m_liveObject != null && m_cntxt.getUserEx() != null )
            {
                TreeItem treeItem = (TreeItem) m_liveObject;
                if( treeItem.isNew() && treeItem.m_kids != null )
                    return treeItem.m_kids.size() > 0;
                return cache.hasChildren( m_cntxt.getUserEx(), treeItem );
            }
            return false;
        }

        public WebCacheTreeItem[] getChildren( Filter.WebCacheFilter filter )
        {
            ArtifactCache cache = m_cntxt.getArtifactCache();
            TreeItem treeItem = (TreeItem) m_liveObject;
            TreeItem[] children;
            if( treeItem.isNew() && treeItem.m_kids != null )
                children = (TreeItem[]) treeItem.m_kids.toArray( new TreeItem[0] );
            else
                children = cache.getChildren( m_cntxt.getUserEx(), treeItem,
                        filter == null ? null : filter.m_filter );

            WebCacheTreeItem[] proxies = new WebCacheTreeItem[children.length];
            for( int i = 0; i < children.length; i++ )
                proxies[i] = (WebCacheTreeItem) children[i].getProxy( m_cntxt );
            return proxies;
        }

        public void setBetween( WebCacheTreeItem lowerOrder, WebCacheTreeItem upperOrder )
        {
            makeWritable();
            ((TreeItem) m_liveObject).setBetween( (TreeItem) lowerOrder.m_liveObject, (TreeItem) upperOrder.m_liveObject );
        }

        public void setAfter( WebCacheTreeItem otherItem )
        {
            makeWritable();
            ArtifactCache cache = m_cntxt.getArtifactCache();
            TreeItem treeItem = (TreeItem) m_liveObject;
            TreeItem parent = cache.getParent( m_cntxt.getUserEx(), treeItem );
            TreeItem[] siblingItems = parent != null
                    ? cache.getChildren( m_cntxt.getUserEx(), parent, null )
                    : cache.getRootTreeItems( m_cntxt.getUserEx(), treeItem.getParentFolder(),
                            (TreeItem.Type) treeItem.getType(), null );
            treeItem.setAfter( (TreeItem) otherItem.m_liveObject, siblingItems );
        }

        public void setBefore( WebCacheTreeItem otherItem )
        {
            makeWritable();
            ArtifactCache cache = m_cntxt.getArtifactCache();
            TreeItem treeItem = (TreeItem) m_liveObject;
            TreeItem parent = cache.getParent( m_cntxt.getUserEx(), treeItem );
            TreeItem[] siblingItems = parent != null
                    ? cache.getChildren( m_cntxt.getUserEx(), parent, null )
                    : cache.getRootTreeItems( m_cntxt.getUserEx(), treeItem.getParentFolder(),
                            (TreeItem.Type) treeItem.getType(), null );
            treeItem.setBefore( (TreeItem) otherItem.m_liveObject, siblingItems );
        }

        public void setFirst()
        {
            makeWritable();
            ArtifactCache cache = m_cntxt.getArtifactCache();
            TreeItem treeItem = (TreeItem) m_liveObject;
            TreeItem parent = cache.getParent( m_cntxt.getUserEx(), treeItem );
            TreeItem[] siblingItems = parent != null
                    ? cache.getChildren( m_cntxt.getUserEx(), parent, null )
                    : cache.getRootTreeItems( m_cntxt.getUserEx(), treeItem.getParentFolder(),
                            (TreeItem.Type) treeItem.getType(), null );
            treeItem.setFirst( siblingItems );
        }

        public void setLast()
        {
            makeWritable();
            ArtifactCache cache = m_cntxt.getArtifactCache();
            TreeItem treeItem = (TreeItem) m_liveObject;
            TreeItem parent = cache.getParent( m_cntxt.getUserEx(), treeItem );
            TreeItem[] siblingItems = parent != null
                    ? cache.getChildren( m_cntxt.getUserEx(), parent, null )
                    : cache.getRootTreeItems( m_cntxt.getUserEx(), treeItem.getParentFolder(),
                            (TreeItem.Type) treeItem.getType(), null );
            treeItem.setLast( siblingItems );
        }
    }


    /**
     * Type of a tree item.
     */
    public static class Type extends Item.Type
    {
        public static final String NAME = "TreeItem";

        com.cylavan.Type.WebCacheType getProxy( ArtifactCacheManager.Context cntx )
        {
            return new WebCacheTreeItemType( cntx, this );
        }

        public Type( Server server, String name )
        {
            super( server, new com.cylavan.Type.MetaData( -1, name, name ) );
            server.getSupportedFeatures().verifyIsRelease120Server();
            getNewData().m_branchable = false;
            setDisplayName( name );
        }

        public static class WebCacheTreeItemType extends Item.Type.WebCacheItemType
        {
            WebCacheTreeItemType( ArtifactCacheManager.Context cntx, TreeItem.Type type )
            {
                super( cntx, type );
            }

            public static Item.Type.WebCacheItemType create( ArtifactCacheManager.Context cntx, String name )
            {
                TreeItem.Type type = new TreeItem.Type( cntx.getServerEx(), name );
                WebCacheTreeItemType proxy = new WebCacheTreeItemType( cntx, type );
                proxy.m_isWritable = true;
                return proxy;
            }
        }

        /**
         * Calculated property telling whether the tree item has no children.
         */
        public static final class IsLeafProperty extends BooleanProperty
        {
            private static final int ID = 3145744;
            private static final String IS_LEAF_METHOD = "isLeaf";
            public static final String NAME = "IsLeaf";

            protected IsLeafProperty( com.cylavan.Type type )
            {
                super( type, ID, 0, NAME, NameUtils.getTranslations( "YES" ), 12, -1, new Variant( 0 ),
                        new EnumeratedValue[] { new EnumeratedValue( 0, NameUtils.getTranslations( "NO" ) ),
                                new EnumeratedValue( 1, NameUtils.getTranslations( "YES" ) ) } );
                setMethod( IS_LEAF_METHOD );
            }

            protected Object calculate( TypedResource resource )
            {
                return toValue( new Boolean( ((TreeItem) resource).isLeaf() ) );
            }
        }

        public static final class ParentIDProperty extends IntegerProperty
        {
            public static final String NAME = "ParentID";

            ParentIDProperty( TreeItem.Type type, Property.MetaData data )
            {
                super( type, data );
            }
        }

        public static final class RichDescriptionProperty extends ContentProperty
        {
            public static final String NAME = "RichDescription";

            RichDescriptionProperty( TreeItem.Type type, Property.MetaData data )
            {
                super( type, data );
            }
        }

        public static final class MoSCoWProperty extends EnumeratedProperty
        {
            public static final String NAME = "MoSCoW";

            MoSCoWProperty( TreeItem.Type type, Property.MetaData data )
            {
                super( type, data );
            }

            protected EnumeratedValue createInstance( int id )
            {
                if( MoSCoW.fromID( id ) != null )
                    return new MoSCoW( id );
                return null;
            }

            public EnumeratedValue fromValue( MoSCoW moscow )
            {
                if( moscow == null )
                    return null;
                return findValue( moscow.getID() );
            }

            protected EnumeratedValue[] toEnumeratedValues( Object value )
            {
                if( value instanceof MoSCoW )
                    value = fromValue( (MoSCoW) value );
                return super.toEnumeratedValues( value );
            }
        }

        protected Type( Server server, com.cylavan.Type.MetaData data )
        {
            super( server, data );
        }
    }

    void copyInto(ViewMember obj, int flags)
    {
        super.copyInto(obj, flags);
        ((TreeItem)obj).m_parentToMoveTo = m_parentToMoveTo;
    }

    /**
     * Create a child of this item.
     * The child is placed last among its siblings.
     *
     * @return Created tree item.
     */
    public TreeItem createChild()
    {
        verifyNotDisembodied();

        Server server = getServer();

        // un-enumerated constructor
        TreeItem obj = server.newChildItem( this );
        // enumerate the constructor
        obj = getType().swapInPlace( this, obj );

        obj.setLast();  // ordering info

        return obj;
    }


    /** Equality test */
    public boolean isEqualTo( TreeItem obj )
    {
        if (this == obj) // fastpath, self is always equal...
            return true;

        if ((obj != null) &&
            (obj.getVMID() == this.getVMID()) &&
            (obj.m_view.getID() == this.m_view.getID()) &&
            (obj.m_bIsNew == this.m_bIsNew) &&
            (obj.m_disembodied == this.m_disembodied) &&
            ((obj.m_parentFolder == null) == (this.m_parentFolder == null)) &&
            ((obj.m_parentToMoveTo == null) == (this.m_parentToMoveTo == null)) &&
            ((obj.m_parentToMoveTo == null) ||
             ((obj.m_parentToMoveTo == null) == (this.m_parentToMoveTo == null))) &&
            ((obj.m_parentToMoveTo == null) || (this.m_parentToMoveTo == null) ||
             (obj.m_parentToMoveTo.getID() == this.m_parentToMoveTo.getID())) &&
            (obj.m_bIsFromHistory == this.m_bIsFromHistory)
           )
        {
            return super.isEqualTo(obj);
        }
        //else we must not be equal
        return false;
    }


    /**
     * Obtain the ID of the parent tree item.
     * @return  ID of the parent tree item, or -1 if a new item has no parent.
     */
    public int getParentID()
    {
        if(isNew())
            return getParent()!=null ? getParent().getObjectID() : -1;
        else
        {
            //return the property.
            return getIntegerValue( getObjectIDProperty() );
        }
    }


    /**
     * Obtain the parent tree item.
     * @return parent tree item, or null if there is no parent
     * @exception RuntimeException If parent not found in same folder,
     * this item is corrupt.
     */
    public TreeItem getParent()
    {
        TreeItem parent = getParentEx();

        if(parent != this)
        {
            return parent;
        }
        else
        {
            Object[] params = new Object[1];
            params[0] = getDefaultValue( getObjectIDProperty() );
            throw new ProtocolException.CommandExceptionEx().nwSDKRE( "CANNOT_FIND_PARENT_TREE_ITEM_FMT", Res.formatKey( "CANNOT_FIND_PARENT_TREE_ITEM_FMT", params )  );
        }
    }


    /**
     * Note that the returned tree item is this item itself
     * when the parent cannot be found in the parent folder.
     */
    TreeItem getParentEx()
    {
        verifyNotDisembodied();

        //if we have a special parent, return it directly.
        if(m_parent != null)
            return m_parent;

        //get the ID of the parent
        int parentID = getIntegerValue( getObjectIDProperty() );

        if(parentID <= -1)
            return null;

        //Test all existing items to see if any has this id.
        TreeItem.Type type = (TreeItem.Type )getType();
        Folder parentFolder = getParentFolder();
        Item[] existingItems = parentFolder.getItems( type, true );


        //ensure ID is populated on the parent item.
        ViewMemberCollection coll = new ViewMemberCollection();

        //test if we need to get the id
        Property idProp = getType().getProperties().find( "ID" );
        if(isNew())
        {
            //if the item is new, then object ID is the view member ID
            idProp = getType().getProperties().find( "ViewMemberID" );
        }

        Property[] missing = { idProp };

        for(int i = 0 ; i < existingItems.length; i++)
        {
            if(!existingItems[i].isPopulated(missing))
                coll.add(existingItems[i], false);
        }
        coll.getCache().populate( new PropertyCollection( missing ));

        //now we have the id for all of the items
        for(int i = 0; i < existingItems.length; i++)
        {
            if(existingItems[i].getIntegerValue(idProp) == parentID)
            {
                return (TreeItem)existingItems[i];
            }
        }

        return this;
    }


    /**
     * Static helper method does not rely on existence of an item in
     * folder to perform parent resolution.
     */
    static TreeItem getParentEx(Folder parentFolder, TreeItem.Type type, int parentID)
    {
        Item[] items = parentFolder.getItems(type, true);

        Property idProp = type.getProperties().find( "ID" );
        for (int j = 0; j < items.length; j++)
        {
            if (items[j].getIntegerValue(idProp) == parentID)
                return (TreeItem) items[j];
        }

        return null;
    }

    void setParentID( int newParentID )
    {
        setValue( getObjectIDProperty(), new Integer( newParentID ) );
    }


    /**
     * Children added to this item while it is new.
     */
    private Vector m_kids = null;

    /** Parent tree item for a transactional move */
    TreeItem m_parentToMoveTo;

    /**
     * Get the children added to this item while it is new.
     */
    TreeItem[] getKids()
    {
        TreeItem item = this;
        if(item.isNew()==false) return new TreeItem[0];
        if(item.m_kids==null) return new TreeItem[0];
        return (TreeItem[]) item.m_kids.toArray( new TreeItem[0] );
    }

    void setParent( TreeItem parent )
    {
        if(parent == null)
            return;

        m_parent = parent;
        if(parent.isNew()==false)
        {
            setParentID(parent.getID());
        }
    }
    /** Set the parent tree item for a transactional move */
    void setTreeParentForTransactionalMove(TreeItem t)
    {
        m_parentToMoveTo = t;
    }

    /** Get the parent tree item for a transactional move */
    TreeItem getTreeParentForTransactionalMove()
    {
        return m_parentToMoveTo;
    }

    /**
     * Wrap the calls to update, insuring that the tree specific data is set up
     * appropriately.
     */
    public void update()
    {
        if( m_parent != null && m_parent.isNew() )
        {
            throw new IllegalArgumentException();
        }

        //
        // Detect if the user set the parent already
        // If they did, use it.
        //
        if(m_parent != null)
        {
            setParentID(m_parent.getID());
        }
        m_parent = null;

        super.update();
        m_kids = null;
    }


    /**
     * Property holding the ID of the parent tree item.
     */
    Property getObjectIDProperty()
    {
        return getType().getProperties().find( "ParentID" );
    }


    /**
      * Move the tree item to another folder.
      * Nothing happens if the item has no parent and already is in that folder.
      * @exception ArgumentNullException If any arguments are null.
      * @exception IllegalArgumentException If destination folder is on
      * another server.
      */
    public void moveTo( Folder destinationFolder )
    {
        if( destinationFolder == null )
            Assert.nullArgument( "Folder" );

        moveImpl(destinationFolder, true);
    }

    /**
     * For subclasses.
     */
    void moveImpl( Folder destinationFolder, boolean notifyListeners )
    {
        if( destinationFolder == null )
            Assert.nullArgument( "Folder" );

        if( !Item.fromSameServer( this, destinationFolder ) )
            throw new IllegalArgumentException( Res.getString("SHARE_ITEMS_WITHIN_SAME_SERVER") );

        verifyNotDisembodied();

        destinationFolder.verifyNotDisembodied();

        //
        // check if the move will be pointless,
        // i.e., the item is already in the requested folder
        //
        if( (getParent() == null) && (getParentFolder() == destinationFolder) )
            return;


        CmdMoveTreeItem cmd = new CmdMoveTreeItem( this, destinationFolder );
        moveTo( destinationFolder, cmd, notifyListeners);
    }


    /**
     * Server command that moves a tree item together with its descendants.
     */
     private static final class CmdMoveTreeItem extends CommandMacro
     {
        private TreeItem           m_item;
        private int                      m_newParentFolderID;
        private int                      m_newParentItemID;
         private int[]                    m_movedIDs;    // Array of IDs of sub-tree moved


        public CmdMoveTreeItem( TreeItem item, Folder parentFolder )
        {
            if( item == null )
                Assert.internalError( "CmdMoveTreeItem(), item=null"  );
            if( parentFolder == null )
                Assert.internalError( "CmdMoveTreeItem(), folder=null" );

            m_item = item;
            m_newParentFolderID = parentFolder.getCommandVMID();
            m_newParentItemID = -1;
         }


         public CmdMoveTreeItem( TreeItem item, TreeItem parentItem )
         {
            if( item == null )
                Assert.internalError( "CmdMoveTreeItem(), item=null" );
            if( parentItem == null )
                Assert.internalError( "CmdMoveTreeItem(), parentItem=null" );
            if( parentItem.getParentFolder() == null )
                Assert.internalError( "CmdMoveTreeItem(), parentFolder=null" );

            m_item = item;
            m_newParentFolderID = parentItem.getParentFolder().getCommandVMID();
            m_newParentItemID = parentItem.getCommandVMID();
         }


        /**
         * Return whether command operation can be retried.
         * @return True if operation is retry-able, false if not.
         */
        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

         public void push( Command cmd ) throws IOException
         {
            cmd.writeGUID( m_item.getServer().getRepositoryID() );
            cmd.writeInt( m_item.getView().getViewID() );
            m_item.getView().getConfiguration().writeGuts( cmd );
            cmd.writeInt( m_newParentFolderID );
            cmd.writeInt( m_newParentItemID );
            cmd.writeInt( m_item.getCommandVMID() );
         }


         public void pop( Command cmd ) throws IOException
         {
            // Read the IDs of the moved tree items
            int count = cmd.readInt();
            m_movedIDs = new int[count];
            for (int i = 0; i < count; i++)
               m_movedIDs[i] = cmd.readInt();
         }

        public int[]  getMovedIDs() {return m_movedIDs;}

        private static final CommandRoute m_route = new CommandRoute(
            Integer.MIN_VALUE,
            589824,
            2021,
            "PROJ_CMD_MOVE_TREE_ITEMS" );

        CommandRoute getCommandRoute()
            { return m_route; }
     }

    /**
      * Move the tree item to the children of another tree item.
      * @exception ArgumentNullException Any arguments are null.
      * @exception IllegalArgumentException Destination parent item is
      * not the same type as this tree item, or is on another server.
      */
    public void moveTo( TreeItem destParentItem )
    {
        if( destParentItem == null )
            Assert.nullArgument( "TreeItem" );

        String expected = getType().getName();
        String actual = destParentItem.getType().getName();
        if(expected.equals( actual ) == false )
        {
            String msg = Res.formatKey( "PARENT_TREE_ITEM_HAS_WRONG_TYPE_FMT", new Object[]{ expected } );
            throw new IllegalArgumentException( msg );
        }

        if( Item.fromSameServer( this, destParentItem ) == false )
            throw new IllegalArgumentException( Res.getString("SHARE_ITEMS_WITHIN_SAME_SERVER") );

        verifyNotDisembodied();
        destParentItem.verifyNotDisembodied();

        CmdMoveTreeItem macro = new CmdMoveTreeItem( this, destParentItem );
        moveTo( destParentItem.getParentFolder(), macro, true );
        if( isDirty() )
        {
            setParentID( destParentItem.getObjectID() );
        }
        else
            getReplica().put( getObjectIDProperty().getCacheIndex(), new Integer( destParentItem.getObjectID() ) );
    }


    /**
     * Execute the move command, then relocate the moved items
     * into the destination folder on the client.
     */
    private void moveTo(Folder destinationFolder, CmdMoveTreeItem macro, boolean notify )
    {
        Folder sourceFolder = getParentFolder();

        ItemEventNotifier notifier = null;
        if (notify)
            notifier = getView().getItemNotifier(getType(), false);

        ItemEventNotifier destinationNotifier = null;
        if (notify)
            destinationNotifier = destinationFolder.getView().getItemNotifier(getType(), false);

        // Execute
        com.cylavan.Type type = getType();
        macro.execute( getServer().useConnection(),
                       getServer().getSession().getID(),
                       getServer().getViewSession(destinationFolder.getView()).getID(),
                       type.getClassID() );
        int[] movedItemsId = macro.getMovedIDs();
        // Sanity check
        if (getCommandVMID() != movedItemsId[0])
            Assert.internalError( "TreeItem.moveTo()" );

        // Collect the IDs moved in the same operation
        Hashtable ht = new Hashtable();
        for (int i = 0; i < movedItemsId.length; i++)
        {
            Integer id = new Integer( movedItemsId[i] );
            ht.put( id, id );
        }

        for (int i = 0; i < movedItemsId.length; i++)
        {
            Item item;

            // Ensure the first item is this, without an additional lookup
            // and without the possibility that the item won't be found.
            if (i == 0)
                item = this;
            else
            {
                sourceFolder.getView().findItem( (TreeItem.Type)getType(), -1 );
                item = sourceFolder.getView().findItem( (TreeItem.Type)getType(), movedItemsId[i] );
            }

            // Skip items whose ID was not reported as moved.
            if (item != null && !ht.containsKey( new Integer(item.getID()) ))
                continue;

            // Items not found may be in another view, or not replicated.
            if (item != null)
            {
                Item oldItem = null;
                if (notifier != null || destinationNotifier != null)
                    oldItem = (Item) item.copy();

                sourceFolder.removeItem( item );

                // Re-set the notion of its parent
                item.setParentFolder( destinationFolder );
                item.relocate( destinationFolder.getServer(), destinationFolder.getView() );
                // Add the item to the destination Folder
                destinationFolder.addItem( item );
                // Discard after re-parenting to minimize locking the cache's state.
                item.getCache().discard();

                if (notifier != null)
                    notifier.onItemMoved(oldItem, item);

                if (destinationNotifier != null && destinationNotifier!=notifier )
                    destinationNotifier.onItemMoved( oldItem, item );
            }
        }
    }


    /**
      * Share the tree item, together with its descendants, to another folder.
      * @exception ArgumentNullException If any arguments are null.
      * @exception IllegalArgumentException If destination folder is on
      * another server.
      */
    public Item shareTo( Folder destinationFolder )
    {
        if( destinationFolder == null )
            Assert.nullArgument( "Folder" );

        return (Item)shareImpl(destinationFolder, true, false, false, false, true);
    }


    /**
     * Specialized behavior for trees.
     *
     * When the destination view branches on share, the behavior of the
     * shared item is applied to all of its descendants.
     */
    public Item smartShareTo( Folder destinationFolder )
    {
        if( destinationFolder == null )
            Assert.nullArgument( "Folder" );

        TreeItem source;

        source = (TreeItem) super.smartShareTo(destinationFolder);

        if (destinationFolder.getView().isBranchOnShare())
        {
            Hashtable visited = new Hashtable();

            getDescendants(source, visited);


            if (visited.size() > 0)
            {
                ViewMemberBehavior ovr;
                ViewMemberCollection.BehaviorContainer track;

                Object[] items = visited.keySet().toArray(); // prepare the set

                track = new ViewMemberCollection().getViewMemberBehavior();

                ovr = source.getBehavior();
                for (int i=0; i< items.length; i++)
                {
                    track.setBehavior( (ViewMember)items[i], ovr );
                }

                ViewMemberCollection.setViewMemberBehavior(track);

            }
        }


        return source;
    }


    /**
     * Share this tree item and its descendants into the destination folder.
     *
     * @return the item created for the shared root item.
     */
    ViewMember shareImpl( Folder destinationFolder, boolean populateIn, boolean nativeShare, boolean branchOnShare, boolean nativeReverseShare, boolean useCurrentTime)
    {
        destinationFolder.verifyNotDisembodied();

        if( Item.fromSameServer( destinationFolder, this ) == false )
            throw new IllegalArgumentException( Res.getString("SHARE_ITEMS_WITHIN_SAME_SERVER") );

        Server server = getServer();
        com.cylavan.Type type = getType();
        View destinationView = destinationFolder.getView();
        ItemEventNotifier destinationNotifier = destinationView.getItemNotifier(type, false);

        // Must go gather all of the items that are descendants of this
        Hashtable visited = new Hashtable();
        getDescendants(this, visited);

        // now compute the latest modification date of the branch
        DateTime latestTime = this.getModifiedTime();
        Object[] items = visited.keySet().toArray();
        for (int i=0; i< items.length; i++)
            if (((Item)items[i]).getModifiedTime().isAfter( latestTime ))
                latestTime = ((Item)items[i]).getModifiedTime();


       CmdShareTreeItem macro = new CmdShareTreeItem( destinationFolder, this, nativeShare, ViewConfiguration.createFrom( latestTime ), branchOnShare, nativeReverseShare, useCurrentTime);

      macro.execute( server.useConnection(),
                       server.getSession().getID(),
                       server.getViewSession(destinationFolder.getView()).getID(),
                       type.getClassID() );

        int[] sharedItems = macro.getSharedIDs();
        // The server is expected to return at least the shared root item.
        if( sharedItems.length == 0 )
            Assert.internalError( "TreeItem.shareTo(), length=0" );

        if( getServer().isMPXEnabled() )
        {
            discardCachedValue( getType().indexForName( "ShareState" ) );
        }

        Item selected = null;

        for( int i=0; i < sharedItems.length; i++ )
        {
            Item item = server.newItem(type, destinationView);

            // Set transitory item ID
            item.setVMID( sharedItems[i] );

            // Copy pertinent data from this item to the new shared item
            if (i==0)
                copySharedProperties( item );

            item.setParentFolder( destinationFolder );
            destinationFolder.addItem( item );

            if( destinationNotifier != null )
            {
                item.retrieveReplicatedData( );
                destinationNotifier.onItemAdded( item );
            }

            // First in the list is the one we return
            if (selected == null)
                selected = item;
        }

        return selected;
    }



     private static final class CmdShareTreeItem extends CommandMacro
     {
        private View                                m_view;
        private ViewConfiguration           m_config;
        private ViewConfiguration           m_shareConfig;
        private Item                                m_item;
        private Folder                               m_folder;
        private int[]                                 m_IDs;
        private boolean                            m_branchOnShare;



        /**
        * Is Native Reverse Share
        */
        private boolean m_nativeReverseShare;

        public CmdShareTreeItem(Folder destinationFolder, Item item, boolean nativeShare, ViewConfiguration viewConf, boolean branchOnShare, boolean nativeReverseShare, boolean useCurrentTime)
        {
            m_item = item;
            m_folder = destinationFolder;
            m_view = m_item.getView();
            m_config = m_view.getConfiguration();
            if (m_item.isDeleted())
            {
              ViewMemberRevision[] myrevs = null;
                if( !m_item.isDisembodied() )
                    myrevs = (((ViewMember) m_item).getViewMemberRevisions());

                if(myrevs!=null && myrevs.length>0)
                    m_config  = ViewConfiguration.createFrom( myrevs[0].getTime() );
                else
                    m_config  = ViewConfiguration.createFrom( m_item.getModifiedTime() );
            }
            m_shareConfig = viewConf;
            m_branchOnShare = branchOnShare;
            m_nativeReverseShare = nativeReverseShare;
            if(m_nativeReverseShare && useCurrentTime)
            {
                m_shareConfig = ViewConfiguration.createFrom( DateTime.CURRENT_SERVER_TIME );
            }
        }

        /**
         * Return whether command operation can be retried.
         * @return True if operation is retry-able, false if not.
         */
        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        public int[] getSharedIDs() {return m_IDs;}

        public void push( Command cmd ) throws IOException
        {
            // 1. Repository ID:
            cmd.writeGUID( m_item.getServer().getRepositoryID() );

            // 2. View ID:
            cmd.writeInt( m_view.getViewID() );

            // 3. Version:
            m_config.writeGuts( cmd );

            // 4. Destination folder ID:
            cmd.writeInt( m_folder.getCommandVMID() );

            // 5. Item ID:
            cmd.writeInt(m_item.getCommandVMID());

            //
            // 6. nativeReverseShare
            //
            cmd.writeBoolean(m_nativeReverseShare);

            m_shareConfig.writeGuts( cmd );
            cmd.writeBoolean( m_branchOnShare );
        }


        public void pop( Command cmd ) throws IOException
        {
            // Returns the list of all IDs of the shared tree items that got created.
            // The first ID is the id of the root tree item that was shared.
            int count = cmd.readInt();
            m_IDs = new int[count];
            for (int i = 0; i < count; i++)
               m_IDs[i] = cmd.readInt();
        }


        private static final CommandRoute m_route = new CommandRoute(
            Integer.MIN_VALUE,
            589824,
            2023,
            "PROJ_CMD_SHARE_TREE_ITEMS" );

        CommandRoute getCommandRoute()
            { return m_route; }


     }

    /**
      * Delete this tree item, and the descendants the server reports as deleted.
      */
    public void remove()
    {

        removeImpl( true );
    }


    /** Delete this tree item, optionally notifying listeners. */
    void removeImpl(boolean notify)
    {
        if(isDeleted())
            return;

        // Capture pre-deletion state of siblings
        Object[] preDeletionState = null;
        if(isDisembodied()==false)
        {
            Folder parentFolder = getParentFolder();
            ViewMemberCollection siblings = parentFolder.getItems( getType() );
            preDeletionState = siblings.toArray();
        }

        Server server = getServer();
        int itemID = getCommandVMID();
        CmdDeleteTreeItem macro = new CmdDeleteTreeItem( itemID );
        macro.execute( server.useConnection( ),
                       server.getSession().getID(),
                       server.getViewSession(getView()).getID(),
                       getType().getClassID() );
        int[] deleteIDs = macro.getDeletedIDs();


        // Should always return at least the current item
        if (deleteIDs == null)
            Assert.internalError( "TreeItem.remove(), IDs=null" );
        if (deleteIDs.length < 1)
            Assert.internalError( "TreeItem.remove(), length=" + deleteIDs.length);
        if (deleteIDs[0] != itemID)
            Assert.internalError( "TreeItem.remove(), IDs[0]=" + deleteIDs[0] + "; expected " + itemID );


        if(preDeletionState != null)
        {
        Hashtable tab = new Hashtable();
        for (int i = 0; i < preDeletionState.length; i++)
        {
           Item item = (Item)preDeletionState[i];
            tab.put( new Integer( item.getItemID() ), item );
        }

        // Perform client update, similar to what user would have done.
        for (int i = deleteIDs.length - 1; i >= 0; i--)
        {
            Item item = (Item)tab.get( new Integer(deleteIDs[i]) );

            // Item may be in another view, or not replicated.
            if (item == null)
                continue;

            doDelete(item, notify );
        }

        }
        else
            doDelete(this, notify);
    }



     private static final class CmdDeleteTreeItem extends CommandMacro
     {
        private int   m_itemid;
        private int[] m_deletedIDs;

        public CmdDeleteTreeItem(int itemID )
        {
            m_itemid = itemID;
        }

        /**
         * Return whether command operation can be retried.
         * @return True if operation is retry-able, false if not.
         */
        public boolean isRetrySupported()
        {
            return isRetrySupportedForEditCommand();
        }

        public void push( Command cmd ) throws IOException
        {
            // 1. Item ID:
            cmd.writeInt(m_itemid);
        }


        public void pop( Command cmd ) throws IOException
        {
            // Returns the list of all IDs of the deleted tree items.
            // The first ID is the id of the root tree item that was deleted.
            int count = cmd.readInt();
            m_deletedIDs = new int[count];
            for (int i = 0; i < count; i++)
               m_deletedIDs[i] = cmd.readInt();
        }

        public int[] getDeletedIDs() { return m_deletedIDs; }


        private static final CommandRoute m_route = new CommandRoute(
            Integer.MIN_VALUE,
            589824,
            2007,
            "PROJ_CMD_DELETE_TREE_ITEM" );

        CommandRoute getCommandRoute()
            { return m_route; }
     }

    /**
     * Perform delete only.  Invoke this method only after server IDs have been determined and a
     * single item's state is to be modified to delete.
     */
    static private void doDelete(Item item, boolean notify)
    {
        if(item.isDeleted())
            return;

        if(item.isDisembodied()==false)
            //Remove here and flush later.
            item.getParentFolder().removeItem( item );

        item.markDeleted(true, true);

        if(notify == false)
            return;

        ItemEventNotifier notifier = item.getView().getItemNotifier( item.getType(), false );
        if( notifier != null )
        {
            notifier.onItemRemoved( item );
        }
    }


    public boolean isLeaf()
    {
        return !hasChildren();
    }

    /**
      * Get the tree items in the parent folder whose parent is this item.
      */
    public TreeItem[] getChildren()
    {
        verifyNotDisembodied();

        Folder parentFolder         = getParentFolder(); //always in folder
        TreeItem.Type type          = (TreeItem.Type)getType();
        Item[] existingItems        = parentFolder.getItems( type, true );

        int myId = getObjectID();

        //test if we are a new object.
        if(myId <= -1)
        {
            //then use the explicitly set parents.
            Vector theKids = new Vector();
            for(int i = 0; i < existingItems.length; i++)
            {
                TreeItem item = (TreeItem)existingItems[i];
                if(item.m_parent == this)
                {
                    theKids.add( item );
                }

            }
            return (TreeItem[])theKids.toArray( new TreeItem[0] );
        }

        //Query the parent ID from existing items
        ViewMemberCollection coll = new ViewMemberCollection();
        Property objIDProperty = getObjectIDProperty();
        Property[] missing = { objIDProperty };
        for(int i = 0 ; i < existingItems.length; i++)
        {
            if(!existingItems[i].isPopulated(missing))
                coll.add(existingItems[i], false);
        }
        coll.getCache().populate( new PropertyCollection( missing ));



        //
        // we now have the parent Property value for all the children of this set.
        Vector theKids = new Vector();
        for(int i = 0; i < existingItems.length; i++)
        {
            int kidParentID = existingItems[i].getIntegerValue( objIDProperty );

            //if the kids ID == our ID, then add it.
            if(kidParentID == myId)
            {
                theKids.add( existingItems[i] );
            }

        }

        //
        // The kids vector has them!
        //
        return (TreeItem[]) theKids.toArray( new TreeItem[0] );
    }


    /**
      * Tell if this tree item has any children. Stops at the first child found
      * rather than building a complete list.
      */
    public boolean hasChildren( )
    {
        verifyNotDisembodied();

        boolean result              = false;


        Folder parentFolder         = getParentFolder();
        ViewMemberCollection siblings     = parentFolder.getItems( getType() );
        Object[] sibs_obj           = siblings.toArray();//doesn't guarantee order

        int myId = getObjectID();
        if(myId <= -1)
        {
            //then use the explicitly set parents.
            for(int i = 0; i < sibs_obj.length; i++)
            {
                if( ((TreeItem)sibs_obj[i]).m_parent == this )
                {
                    result = true;
                    break;
                }
            }
            return result;
        }

        ViewMemberCollection coll = new ViewMemberCollection();
        Property objIDProperty = getObjectIDProperty();
        Property[] missing = { objIDProperty };
        for(int i = 0 ; i < sibs_obj.length; i++)
        {
            if( !((Item)sibs_obj[i]).isPopulated( missing))
                coll.add( sibs_obj[i], false );
        }
        if(coll.size()>0)
            coll.getCache().populate( new PropertyCollection( missing ) );


        //
        // we now have the parent Property value for all the children of this set.
        //
        for(int i = 0; i < sibs_obj.length; i++)
        {
            int kidParentID = ((Item)sibs_obj[i]).getIntegerValue( objIDProperty );

            if(kidParentID == myId)
            {
                result = true;
                break;
            }
        }


        return result;
    }


    /**
     * Marker value for the items collected by getDescendants().
     */
    private static Boolean isTrue = Variant.toBoolean(true);

    private static void getDescendants(TreeItem me, Hashtable collect)
    {
        collect.put(me, isTrue);
        me.getChildren();

        int myId = me.getObjectID();
        Folder parentFolder         = me.getParentFolder();
        ViewMemberCollection siblings     = parentFolder.getItems( me.getType() );
        Object[] sibs_obj           = siblings.toArray();//doesn't guarantee order
        Property objIDProperty = me.getObjectIDProperty();

        for(int i = 0; i < sibs_obj.length; i++)
        {
            int kidParentID = ((Item)sibs_obj[i]).getIntegerValue( objIDProperty );

            //
            // we now have one child who has our ID.
            // Add it to the collection, then recursively
            // search for it's children
            //
            if(kidParentID == myId)
                getDescendants((TreeItem)sibs_obj[i], collect);
        }
    }


    /**
     * Get the (OPTIONAL) property that controls the order of peer items.
     *
     * @see #setBetween(TreeItem, TreeItem)
     * @see #setAfter(TreeItem)
     * @see #setBefore(TreeItem)
     * @see #setFirst()
     * @see #setLast()
     */
    public DoubleProperty getOrderProperty()
    {
        return null;
    }

    /**
     * Calculate a Double value that is between two other double
     * values.
     *
     * Math.random() is used to place the value between one third
     * and two thirds of the distance above the lower bound.
     *
     * @param lower Lower exclusive bound
     * @param upper Upper exclusive bound
     *
     * @return A double value between lower and upper.
     */
    private double createOrderValueBetween(double lower, double upper)
    {
        return (lower + (upper-lower) * ((1.0 + Math.random()) / 3.0));
    }

    /**
     * Calculate a Double value that is (just) greater than double value.
     *
     * @param lower Lower exclusive bound
     *
     * @return A double value that is greater than lower but less than lower + 2.
     */
    private double createOrderValueAfter(double lower)
    {
        return createOrderValueBetween(lower,
            (lower+2.0));
    }

    /**
     * Calculate a Double value that is (just) less than double value.
     *
     * @param upper Upper exclusive bound
     *
     * @return A double value that is less than upper but greater than upper - 2.
     */
    private double createOrderValueBefore(double upper)
    {
        return createOrderValueBetween (
            (upper-2.0), upper);
    }

    /**
     * Set the peer order of this item to (just after) the
     * lowerOrder item, but still (just) before the upperOrder item.
     *
     * <p>
     * Invoke this method to explicitly specify the order of a pair
     * of items that are currently adjacent peers of the same parent
     * item.
     * </p>
     * <p>
     * Note that the peer order for the upperOrder item must
     * be greater than for the lowerOrder item.
     * </p>
     *
     * @param lowerOrder  Item that immediately precedes this item
     * @param upperOrder  Item that immediately follows this item
     */
    public void setBetween(
        TreeItem lowerOrder, TreeItem upperOrder)
    {
        // Required artifact order property (of derived class)
        DoubleProperty orderProp = this.getOrderProperty();
        if (orderProp == null)
            return;

        // Verify arguments not null
        if (lowerOrder == null || upperOrder == null)
        {
            throw new IllegalArgumentException();
        }
        else
        // Verify all items are same type and have different order values
        if (lowerOrder.getType().equals(this.getType()) == false
            || upperOrder.getType().equals(this.getType()) == false)
        {
            throw new IllegalArgumentException();
        }
        else if (lowerOrder.getParentID() != this.getParentID()
            || upperOrder.getParentID() != this.getParentID())
        {
            throw new IllegalArgumentException();
        }
        else
        {
            double lowerValue = lowerOrder.getDoubleValue(orderProp);
            double upperValue = upperOrder.getDoubleValue(orderProp);
            if (upperValue <= lowerValue)
            {
                Object[] params = new Object[4];
                params[0] = new Integer(lowerOrder.getID());
                params[1] = new Double(lowerValue);
                params[2] = new Integer(upperOrder.getID());
                params[3] = new Double(upperValue);
                throw new ProtocolException.CommandExceptionEx().nwSDKRE( "UNEXPECTED_ARTIFACT_ORDER_FMT", Res.formatKey("UNEXPECTED_ARTIFACT_ORDER_FMT", params));
            }
            this.setDoubleValue( orderProp,
                createOrderValueBetween(lowerValue, upperValue));
        }
    }

    /**
     * Set the peer order of this item to (just after) the
     * specified otherItem.
     *
     * @param otherItem  Item that immediately precedes this item
     */
    public void setAfter(TreeItem otherItem)
    {
        this.setAfter (otherItem,
            this.getParent() != null
            ? this.getParent().getChildren()
            : new TreeItem[0]);
    }
    private void setAfter(
        TreeItem otherItem, TreeItem[] siblingItems)
    {
        // Required artifact order property (of derived class)
        DoubleProperty orderProp = this.getOrderProperty();
        if (orderProp == null)
            return;

        // Verify argument not null
        if (otherItem == null)
        {
            throw new IllegalArgumentException();
        }
        else
        // Verify items are same type and have the same parent
        if (otherItem.getType().equals(this.getType()) == false)
        {
            throw new IllegalArgumentException();
        }
        else if (otherItem.getParentID() != this.getParentID())
        {
            throw new IllegalArgumentException();
        }
        else
        // Calculate order
        {
            TreeItem nextPeerItem = null;
            double nextPeerValue = Double.MAX_VALUE;
            double otherValue = otherItem.getDoubleValue(orderProp);
            for (int i = 0; i < siblingItems.length; i++)
            {
                TreeItem potentialNextPeerItem = siblingItems[i];
                double potentialNextPeerValue =
                    potentialNextPeerItem.getDoubleValue(orderProp);
                // Watch for possibilities of this item and otherItem
                if ((potentialNextPeerItem.getID() != this.getID())
                    && (potentialNextPeerItem.getID() != otherItem.getID())
                    && (potentialNextPeerValue < nextPeerValue)
                    && (potentialNextPeerValue > otherValue))
                {
                    nextPeerItem = potentialNextPeerItem;
                    nextPeerValue = potentialNextPeerValue;
                }
            }
            double value;
            if (nextPeerItem != null) // Another peer is available
            {
                if (nextPeerValue <= otherValue)
                {
                Object[] params = new Object[4];
                params[0] = new Integer(otherItem.getID());
                params[1] = new Double(otherValue);
                params[2] = new Integer(nextPeerItem.getID());
                params[3] = new Double(nextPeerValue);
                throw
                    new ProtocolException.CommandExceptionEx().nwSDKRE( "UNEXPECTED_ARTIFACT_ORDER_FMT", Res.formatKey("UNEXPECTED_ARTIFACT_ORDER_FMT", params));
                }

                value = createOrderValueBetween(otherValue, nextPeerValue);
            }
            else
            { // No next peer
                value = createOrderValueAfter(otherValue);
            }
            this.setDoubleValue( orderProp, value);
        }
    }

    /**
     * Set the peer order of this item to still (just) before the
     * specified otherItem.
     *
     * @param otherItem  Item that immediately follows this item
     */
    public void setBefore(TreeItem otherItem)
    {
        this.setBefore (otherItem,
            this.getParent() != null
            ? this.getParent().getChildren()
            : new TreeItem[0]);
    }

    private void setBefore(
        TreeItem otherItem, TreeItem[] siblingItems)
    {
        // Required artifact order property (of derived class)
        DoubleProperty orderProp = this.getOrderProperty();
        if (orderProp == null)
            return;

        // Verify argument not null
        if (otherItem == null)
        {
            throw new IllegalArgumentException();
        }
        else
        // Verify items are same type and have the same parent
        if (otherItem.getType().equals(this.getType()) == false)
        {
            throw new IllegalArgumentException();
        }
        else if (otherItem.getParentID() != this.getParentID())
        {
            throw new IllegalArgumentException();
        }
        else
        // Calculate order
        {
            TreeItem priorPeerItem = null;
            double priorPeerValue = (-Double.MAX_VALUE);
            double otherValue = otherItem.getDoubleValue(orderProp);
            for (int i = 0; i < siblingItems.length; i++)
            {
                TreeItem potentialPriorPeerItem = siblingItems[i];
                double potentialPriorPeerValue =
                    potentialPriorPeerItem.getDoubleValue(orderProp);
                // Watch for possibilities of this item and otherItem
                if ((potentialPriorPeerItem.getID() != this.getID())
                    && (potentialPriorPeerItem.getID() != otherItem.getID())
                    && (potentialPriorPeerValue > priorPeerValue)
                    && (potentialPriorPeerValue < otherValue))
                {
                    priorPeerItem = potentialPriorPeerItem;
                    priorPeerValue = potentialPriorPeerValue;
                }
            }
            double value;
            if (priorPeerItem != null) // Another peer is available
            {
                if (otherValue <= priorPeerValue)
                {
                Object[] params = new Object[4];
                params[0] = new Integer(priorPeerItem.getID());
                params[1] = new Double(priorPeerValue);
                params[2] = new Integer(otherItem.getID());
                params[3] = new Double(otherValue);
                throw
                    new ProtocolException.CommandExceptionEx().nwSDKRE( "UNEXPECTED_ARTIFACT_ORDER_FMT", Res.formatKey("UNEXPECTED_ARTIFACT_ORDER_FMT", params));
                }

                value = createOrderValueBetween(priorPeerValue, otherValue);
            }
            else
            { // No prior peer
                value = createOrderValueBefore(otherValue);
            }
            this.setDoubleValue( orderProp, value);
        }
    }

    /**
     * Set the peer order of this item to be greater (but just above)
     * the order of the last sibling.
     */
    public void setLast()
    {
        this.setLast (
            this.getParent() != null
            ? this.getParent().getChildren()
            : new TreeItem[0]);
    }

    private void setLast(TreeItem[] siblingItems)
    {
        DoubleProperty doubleProp = this.getOrderProperty();

        // Required artifact order property (of derived class)
        if (doubleProp == null)
        // Ignore if order property not specified
            return;

        TreeItem otherItem  = null;           // Peer item, if available
        if (siblingItems.length > 0)
        {
            otherItem = siblingItems[siblingItems.length-1];
            for (int i = 0; i < siblingItems.length; i++)
                if (siblingItems[i].getID() != this.getID()
                    && (otherItem.getID() == this.getID()
                        || siblingItems[i].getDoubleValue(doubleProp) > otherItem.getDoubleValue(doubleProp)))
                    otherItem = siblingItems[i];
        }

        if (otherItem != null)
        {
            this.setDoubleValue( doubleProp,
                this.createOrderValueAfter(
                otherItem.getDoubleValue(doubleProp)));
        }
    }

    /**
     * Set the peer order of this item to be less (but just below)
     * the order of the first sibling.
     */
    public void setFirst()
    {
        this.setFirst (
            this.getParent() != null
            ? this.getParent().getChildren()
            : new TreeItem[0]);
    }

    private void setFirst(TreeItem[] siblingItems)
    {
        DoubleProperty doubleProp = this.getOrderProperty();

        // Required artifact order property (of derived class)
        if (doubleProp == null)
        // Ignore if order property not specified
            return;

        TreeItem otherItem  = null;           // Peer item, if available
        if (siblingItems.length > 0)
        {
            otherItem = siblingItems[0];
            for (int i = 0; i < siblingItems.length; i++)
                if (siblingItems[i].getID() != this.getID()
                    && (otherItem.getID() == this.getID()
                        || siblingItems[i].getDoubleValue(doubleProp) < otherItem.getDoubleValue(doubleProp)))
                    otherItem = siblingItems[i];
        }

        if (otherItem != null)
        {
            this.setDoubleValue( doubleProp,
                this.createOrderValueBefore(
                otherItem.getDoubleValue(doubleProp)));
        }
    }

} // End class TreeItem
