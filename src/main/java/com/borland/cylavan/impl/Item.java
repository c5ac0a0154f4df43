package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Cacheable;
import com.borland.cylavan.impl._private_.CmdCreateAttachment;
import com.borland.cylavan.impl._private_.CmdFolderToItemLink;
import com.borland.cylavan.impl._private_.CmdGetAttachment;
import com.borland.cylavan.impl._private_.CmdGetItemBehavior;
import com.borland.cylavan.impl._private_.CmdGetItemFromHistory;
import com.borland.cylavan.impl._private_.CmdGetItemReference;
import com.borland.cylavan.impl._private_.CmdGetItemRevisions;
import com.borland.cylavan.impl._private_.CmdListSetRead;
import com.borland.cylavan.impl._private_.CmdLockItem;
import com.borland.cylavan.impl._private_.CmdMergeDelete;
import com.borland.cylavan.impl._private_.CmdMergeHistory;
import com.borland.cylavan.impl._private_.CmdMergeRecord;
import com.borland.cylavan.impl._private_.CmdMergeResolve;
import com.borland.cylavan.impl._private_.CmdMoveItems;
import com.borland.cylavan.impl._private_.CmdPutItemData;
import com.borland.cylavan.impl._private_.CmdSetBookmark;
import com.borland.cylavan.impl._private_.CmdSetItemBehavior;
import com.borland.cylavan.impl._private_.CmdUpdateRevisionComment;
import com.borland.cylavan.impl._private_.Item_Cache;
import com.borland.cylavan.impl._private_.Item_Data;
import com.borland.cylavan.impl._private_.LabelMethods;
import com.borland.cylavan.impl._private_.PopulateItems;
import com.borland.cylavan.impl._private_.QueryManager;
import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.Type_Data;
import com.borland.cylavan.impl._private_.TypedResource_Data;
import com.borland.cylavan.impl._private_.TypedResource_Marshaler;
import com.borland.cylavan.impl._private_.notify.FolderEventNotifier;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.ItemConfig;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.BitSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Client-side item bound to a server, a view and a parent folder. Public calls go through the view
 * when there is one, and fall back to the "My" variants when the view is null. Values live in a
 * cached replica plus pending new data, and the dirty bits are indexed by property cache index.
 */
public class Item extends SimpleTypedResource implements ISecurableObject
{
    private static final String EMPTY_STRING = "";

    /**
     * -1 until the server gives the item its ID (see setItemID).
     */
    private int m_VMID = -1;
    private View m_view;
    private Server m_server;
    private BitSet m_dirtyProperties;
    /**
     * Cleared by setItemID with a non-negative ID and by any value initialized from the server.
     */
    private boolean m_bIsNew = true;
    private Folder m_parentFolder;
    private boolean m_bIsFromHistory = false;
    /**
     * A disembodied item has no parent folder. Operations that need one throw
     * DisembodiedItemException.
     */
    private boolean m_disembodied = false;
    /**
     * Snapshot of hasValue per index taken by backupCachedValues. Null means no backup.
     */
    private boolean [] m_bHasValue = null;

    protected Item( String typeName, Server server, View view )
    {
        this( server.typeForName( typeName ), server, view );
    }

    Item( String typeName, Server server, View view, int objectID )
    {
        this( server.typeForName( typeName ), server, view, objectID );
    }

    protected Item( Type type, Server server, View view )
    {
        super( type );
        initialize( type, view, server );
    }

    /**
     * The item ID comes from the server, so the item starts out not new, even if objectID is
     * negative.
     */
    Item( Type type, Server server, View view, int objectID )
    {
        super( type );
        initialize( type, view, server );
        setItemID( objectID );
        setNew( false );
    }


    public DateTime getSnapshotTime()
    {
        return ((Item_Data)getCachedObject()).getSnapshotTime();
    }


    public void setSnapshotTime( DateTime snapshotTime )
    {
        ((Item_Data)getCachedObject()).setSnapshotTime( snapshotTime );
    }



    public void initializeCachedProperty( Property prop, Object value )
    {
        initializeReplicaValue( prop, value );
    }




    /**
     * Gets a copy of this item. Cached values are copied along with the item state.
     *
     * @return item The newly created Item
     */
    public Item copy()
    {
        return copyItem(0);
    }


    /**
     * Checks if the item is read-only
     * @return true if the item is read-only, false otherwise
     */
    public boolean isReadOnly()
    {
        if ( getView() == null )
            return amIReadOnly();
        return getView().isReadOnly( this );
    }


    /**
     * Checks if the item is read-only
     * @return true if the item is read-only, false otherwise
     */
    protected boolean amIReadOnly()
    {
        // We are read-only when one of:
        //   - we carry the ReadOnly flag
        //   - we're not in a tip configuration and the view is read-only
        if ( isNew() || (getView()==null) )
            return false;
        Type type = getType();
        // A ReadOnly value of 1 wins before the tip check, so such an item is read-only even in a
        // tip configuration.
        if (type.hasPropertyForName("ReadOnly") &&  getIntegerValue(type.propertyForName("ReadOnly")) == 1)
        {
            return true;
        }
        if ( getView().getConfiguration().isTip() )
        {
            return false;
        }
        if ( ! getView().isReadOnly() )
        {
            return false;           // The view is not read-only
        }
        return true;
    }


    public Item copyItem( int exactCopyMask )
    {
        Item rc = getType().createItem( m_parentFolder );
        copyInto( rc, exactCopyMask );
        return rc;
    }




    /**
     * Bit 1 of copyMask skips populate. It is used when the copy's cache object is replaced right
     * afterwards, so fetched values would be thrown away. A server error while populating is
     * ignored unless a transaction is open.
     */
    public void copyInto( Item item, int copyMask )
    {
        // bit 1 of the mask suppresses populating before the copy
        if ( (copyMask & 1) == 0 )
        {
            // ensure the comment and any cached properties are populated
            try
            {
                populate();
            }
            catch ( ServerException ex )
            {
                if ( m_server.isInTransaction() == true )
                    throw(ex);
            }
        }
        super.copyInto( item ); // copy the cached object and the new data
        item.m_VMID = m_VMID;
        item.m_bIsNew = m_bIsNew;
        item.m_disembodied = m_disembodied;
        // Cloned so later dirty changes on either item do not affect the other.
        item.m_dirtyProperties = (BitSet) m_dirtyProperties.clone();
        item.m_bIsFromHistory = m_bIsFromHistory;
    }




    /**
     * Checks for equality between two Item objects.
     *
     * @return Returns true if Item objects are equal, otherwise it returns false.
     */
    public boolean isEqualTo(Item item)
    {
        // Cheap field checks come first. Both items are then populated so that super.isEqualTo
        // compares complete values.
        if (item == null || item.m_VMID != m_VMID ||
            item.m_view.getID() != m_view.getID() ||
            item.m_bIsNew != m_bIsNew ||
            item.m_disembodied != m_disembodied ||
            (item.m_parentFolder == null) != (m_parentFolder == null) ||
            item.m_bIsFromHistory != m_bIsFromHistory)
        {
            return false;
        }
        if ((m_parentFolder != null) && (item.m_parentFolder.getItemID() != m_parentFolder.getItemID()))
        {
            return false;
        }
        // ensure the comment and any populated properties are populated
        populate();
        item.populate();

        return super.isEqualTo(item);
    }

    /**
     * @return The ID used to refer to this entity.
     */
    public int getRefID()
    {
        return getItemID();
    }

    /**
     * @return Returns the cached data object of this item, creating an empty one if there is none.
     */
    public Cacheable getCachedObject()
    {
        // This getter never returns null: a missing cache gets an empty Item_Data keyed by the
        // current item ID. Code that must tell "absent" from "empty" calls super.getCachedObject()
        // instead.
        Cacheable cacheable = super.getCachedObject();

        // An item may have no Item_Data object yet; manufacture an empty one so the data can be filled in later.
        if (cacheable == null)
        {
            cacheable = new Item_Data( getItemID(), getType().getTypeData() );
            setCachedObject(cacheable);
        }

        return cacheable;
    }




    /**
     * Sets the cached data object of this entity.
     *
     * @param obj The object to cache.
     */
    public void setCachedObject( Cacheable obj )
    {
        super.setCachedObject( obj );
    }




    /**
     * <p><b>USE WITH CARE</b></p>
     * <p>Sets the parent folder without any server interaction.</p>
     *
     */
    public void setParentFolder( Folder parent )
    {
        m_parentFolder = parent;
    }




    /**
     * Gets the parent folder of the item.
     *
     * @return Parent item's folder
     */
    public Folder getParentFolder()
    {
        verifyNotDisembodied();
        // Fetched from the server on first use and kept. Moves and setParentFolder replace it.
        if ( m_parentFolder == null )
        {
            m_parentFolder = getServer().getParentFolder( this );
        }

        return m_parentFolder;
    }

    /**
     * <p><b>USE WITH CARE</b></p>
     * <p>Returns the parent folder without retrieving it from the server.</p>
     *
     */
    Folder getParentFolderWithoutRetrieval()
    {
        return  m_parentFolder;
    }

    /**
     * Gets array of Properties of this TypedResource that have cached values.
     *
     * @return Array of cached properties. Returns an empty array if the instance has no cached properties.
     */
    public Property[] getCachedProperties()
    {
        Vector v = new Vector();
        Property[] props = m_type.getProperties();

        for ( int i=0; i<props.length; i++ )
        {
            if ( hasValue( props[i].getCacheIndex() ) )
            {
                v.add( props[i] );
            }
        }

        Property[] rc = new Property[v.size()];

        for ( int i=0; i<rc.length; i++ )
        {
            rc[i] = (Property) v.get( i );
        }

        return rc;

    }




    /**
     * Checks if a specified property has a cached value.
     * @param property The Property whose caching information is requested
     * @return Returns true if the property is cached, otherwise it returns false.
     */
    public boolean isCachedProperty( Property property )
    {
        return hasValue( property.getCacheIndex() );
    }




    /**
     * Checks if the TypedResource has any cached properties.
     *
     * @return Returns true if the TypedResource has any cached properties, otherwise it returns false.
     */
    public boolean hasCachedProperties()
    {
        // With neither a cache object nor pending data, cached properties exist only when dirty
        // bits are set and the replica is non-empty.
        if ( (super.getCachedObject() == null) && (m_newData == null) )
        {
            if (m_dirtyProperties == null)
                return false;
            return ( (m_dirtyProperties.length() != 0) && (! getReplica().isEmpty()) );
        }
        else
        {
            return true;
        }
    }

    /**
     * <p>Moves an item from the current folder to the specified folder.</p>
     * <p>Note: You'll likely want to use the {@link #moveTo(Folder)} method instead, as it provides
     * consistency in the naming of similar methods.</p>
     *
     * @param folder The Folder to which to move this Item.
     *
     * @see #moveTo(Folder)
     */
    public void move(Folder folder)
    {
        moveImpl(folder,true);
    }




    /**
     * <p>Moves an item from the current folder to the specified folder.</p>
     *
     * @param folder The folder to which to move this item.
     *
     */
    public void moveTo( Folder folder )
    {
        moveImpl(folder,true);
    }



    /**
     * The notifiers are looked up before the move, because relocate changes this item's view. A
     * before-image is copied only when some listener exists, since copy() populates the item.
     */
    protected void moveImpl(Folder folder, boolean notify)
    {
        if ( folder == null )
        {
            Assert.nullArgument( "Folder" );
        }
        if ( !fromSameServer( this, folder ) )
        {
            throw new IllegalArgumentException( Res.getString( ResIDs.MOVE_ITEMS_WITHIN_SAME_SERVER ) );
        }
        verifyNotDisembodied();

        Item oldItem = null;
        ItemEventNotifier oldEventNotifier = (notify)?getView().getItemNotifier( getType(), false ):null;
        ItemEventNotifier newEventNotifier = (notify)?folder.getView().getItemNotifier( getType(), false ):null;
        if ( (oldEventNotifier != null) || (newEventNotifier != null) )
        {
            oldItem = copy();
        }

        Vector v = new Vector();
        v.addElement( this );
        Server s = folder.getServer();
        View view = folder.getView();
        CmdMoveItems mc = new CmdMoveItems( v, folder );
        // The server move runs before any local bookkeeping. If it throws, the item stays in its
        // old folder locally.
        mc.execute( s.useConnection(), s.getSession().getID(), s.getViewSession( view ).getID(), s.getClassID( getType().getName() ) );
        getParentFolder().removeItem( this );
        setParentFolder( folder );
        relocate( folder.getServer(), folder.getView() );
        folder.addItem( this );

        if ( oldEventNotifier != null )
        {
            oldEventNotifier.onItemMoved(oldItem, this);
        }

        // When both views share one notifier, it is called once.
        if ( (newEventNotifier != null) && (newEventNotifier != oldEventNotifier) )
        {
            newEventNotifier.onItemMoved(oldItem, this);
        }
    }




    /**
     * Checks if this item is suitable for Reverse Share to the specified Folder.
     *
     * @param folder The target folder of a possible Reverse Share operation for this item
     * @return <code>true</code> if this item can be reverse-shared to the specified
     * folder; otherwise <code>false</code>.
     * @see #reverseShareTo(Folder)
     */
    public boolean isReverseShareRecommended( Folder folder )
    {
        // Argument validation
        if ( folder == null )
        {
            Assert.nullArgument( "Folder" );
        }
        // Disembodied error check
        verifyNotDisembodied();

        // Same server check
        if ( ! fromSameServer( folder, this ) )
        {
            return false;
        }

        // Parent folder check
        Folder parent = getParentFolder();
        if ( parent == null )
        {
            return false;
        }
        // Folders in the same root object are compared through folder share references. Otherwise
        // the item's view must be a child of the target folder's view.
        if ( parent.getRootObjectID() == folder.getRootObjectID() )
        {
            if (! isReverseShare( parent, folder ) )
            {
                return false;
            }
        }
        else
        {
            if (! isReverseShare( getView(), folder.getView() ) )
            {
                return false;
            }
        }

        // Low-level checks for reverse-sharability
        return verifyForReverseShare(true);
    }




    /*
     * Tests whether the first argument was shared from the second argument
     */
    private static boolean isReverseShare( Folder shareSource, Folder shareTarget )
    {
        // Is the parent folder derived from the target folder?
        ItemReference ref = shareSource.getReference();
        // A reference without a resolvable parent, including one whose getParent throws
        // IllegalStateException, is treated as not shared from the target.
        if ( ref != null )
        {
            try
            {
                ItemReference parent = ref.getParent();
                return ((parent != null) && (parent.getItemID() == shareTarget.getItemID()));
            }
            catch (IllegalStateException ise)
            {
                return false;
            }
        }
        else
        {
            return false;
        }
    }




    /*
     * Tests whether the second argument is the parent view of the first argument
     */
    private static boolean isReverseShare( View shareSource, View shareTarget )
    {
        // Is the parent view the target view?
        View pview = shareSource.getParentView();
        return (pview != null && pview.getViewID() == shareTarget.getViewID());
    }





    /**
     * <p>Shares this item to the specified folder, reverse-sharing it when that is recommended.</p>
     * <p>Otherwise the item is shared and the new item gets a configuration fixed at the
     * modification time of the new item and, if it is branchable, branch-on-change.
     * Equivalent to the following code:</p>
     *<pre>
     *    Item newItem = this.shareTo( targetFolder );
     *    ItemBehavior behavior = newItem.getBehavior();
     *    behavior.setConfig( ViewConfiguration.createFromTime( newItem.getModifiedTime() ) );
     *    behavior.setBranchOnChange( true );
     *    newItem.setBehavior( behavior );
     *</pre>
     *
     * @param folder The Folder to which to 'smart share' the item.
     *
     * @see #isReverseShareRecommended(Folder)
     * @see #reverseShareTo(Folder)
     * @see #shareTo(Folder)
     */
    public Item smartShareTo( Folder folder )
    {
        // A reverse share is used when recommended. Otherwise a plain share fixes its
        // configuration at the new item's modified time, and branch-on-change is turned on only
        // for branchable types.
        if (isReverseShareRecommended(folder))
        {
            return reverseShareTo(folder);
        }
        Item rc = shareTo(folder);
        ItemBehavior behavior = rc.getBehavior();
        ViewConfiguration config = ViewConfiguration.createFromTime( rc.getModifiedTime() );
        behavior.setConfig( config );
        if ( rc.isBranchable() )
        {
            behavior.setBranchOnChange( true );
        }
        rc.setBehavior(behavior);
        return rc;
    }





    /**
    * <p>Shares this item from the current folder to the specified folder.</p>
    *
    * @return The shared instance of Item.
    *
    * @see #smartShareTo(Folder)
    * @see #reverseShareTo(Folder)
    * @see #isReverseShareRecommended(Folder)
    *
    * @param folder The Folder to which to share this Item.
    */
    public Item shareTo( Folder folder )
    {
        return shareImpl( folder );
    }




   /**
    * <p>Shares this item from the current folder to the specified folder.</p>
    *
    * @return The shared instance of Item.
    *
    * @param folder The Folder to which to share this Item.
    */
    public Item shareImpl( Folder folder )
    {
        if ( folder == null )
        {
            Assert.nullArgument( "Folder" );
        }
        if ( !fromSameServer( folder, this ) )
        {
            throw new IllegalArgumentException( Res.getString( Res.SHARE_ITEMS_WITHIN_SAME_SERVER ) );
        }
        folder.verifyNotDisembodied();

        Server s = getServer();
        Type type = getType();
        CmdFolderToItemLink cmd =
            new CmdFolderToItemLink( folder, this );
        cmd.execute( s.useConnection(), s.getSession().getID(), s.getViewSession( folder.getView() ).getID(), type.getClassID() );

        // The local item takes the ID the server assigned. Its parent is set before it joins the
        // folder collection.
        Item item = s.newItem( type, folder.getView() );
        item.setItemID( cmd.getItemID() );
        item.setParentFolder( folder );
        folder.addItem( item );

        ItemEventNotifier notifier = folder.getView().getItemNotifier( item.getType(), false );
        if ( notifier != null )
        {
            // Values are fetched before notifying, so listeners see a populated item.
            item.retrieveReplicatedData();       // needed for the notifier
            notifier.onItemAdded( item );
        }

        return item;
    }



    /**
    * <p>Reverse-shares this item to the specified folder.</p>
    * <p>The item is moved to the specified folder and shared back into its current folder.
    * When the server supports multi-command transactions and no transaction is active, the
    * operation runs in its own transaction and is rolled back on failure.</p>
    *
    * @see Item#shareTo(Folder)
    * @see Item#isReverseShareRecommended(Folder)
    *
    * @param folder The Folder to which to reverse share this Item.
    *
    * @return The item the reverse share was performed for.
    */
    public Item reverseShareTo( Folder folder )
    {
        return reverseShareTo(folder,null);
    }





    /**
     * <p>Reverse-shares this item to the specified folder, using the given tip view.</p>
     *
     * @see Item#reverseShareTo(Folder)
     *
     * @param folder The Folder to which to reverse share this Item.
     * @param view The tip view of this item to use, or null.
     *
     * @return The item the reverse share was performed for.
     */
    public Item reverseShareTo( Folder folder, View view )
    {
        Hashtable ht = reverseShareToImpl(folder, view, false /*isNonTipReverseShare*/, null /*refItem*/);
        // The key is the item the reverse share was performed on. In the non-tip path that is the
        // tip item found in the tip view, not this item. The new tip item is the value.
        return (Item)ht.keys().nextElement();
    }




    public Hashtable reverseShareToImpl( Folder folder, View fromView, Item refItem )
    {
        return reverseShareToImpl(folder, fromView, true /*isNonTipReverseShare*/, refItem);
    }




    /**
     * Two paths. Tip path: this item is not from history and its view is at tip, so the item
     * itself is moved and shared back. Non-tip path: the matching tip item is found, and the
     * operation recurses on it with this item as refItem. The returned table maps the
     * reverse-shared item to the new tip item.
     */
    public Hashtable reverseShareToImpl( Folder            folder,
                                            View              fromView,
                                            boolean           isNonTipReverseShare,
                                            Item              refItem   )
    {
        // Argument validation
        if ( folder == null )
        {
            Assert.nullArgument( "Folder" );
        }

        // Disembodied item error check
        verifyNotDisembodied();

        // A passed view must be this item's view in a tip configuration
        View myView = getView();
        // A passed view must be this item's own view (same ID) and must be at tip. Otherwise the
        // operation is rejected before any server call.
        if ((fromView != null) && ((myView.getID() != fromView.getID()) || !fromView.getConfiguration().isTip()))
        {
            String msg = Res.getString(ResIDs.REVERSE_SHARE_FROM_WRONG_VIEW);
            throw new IllegalArgumentException(msg);
        }


        // What kind of reverse-share
        boolean isTipReverseShare = false;
        if ( ((!isFromHistory())) && (getView().getConfiguration().isTip()) )
        {
            isTipReverseShare = true;
        }


        if (isTipReverseShare)
        {
            verifyForReverseShare();

            // When the reference revision is a File, its content is checked out to a temporary
            // file so the revision made from it later can use that content. The temporary file is
            // deleted after the commit.
            java.io.File tempFile = null;

            // keep the content of the reference file revision for the revision made from it
            if (refItem instanceof File)
            {
                File f = (File)refItem;
                tempFile = File.checkoutContent(f);
            }

            Folder shareSourceFolder = getParentFolder();
            Server server = getView().getServer();
            // A transaction is started here only when the server supports multi-command
            // transactions and none is open. Inside a caller's transaction, commit and rollback
            // are left to that caller.
            boolean didStartTransaction = true;
            if ( (!server.getSupportedFeatures().hasMultiCommandTransactions()) || server.isInTransaction() )
            {
                didStartTransaction = false;
            }
            if ( didStartTransaction )
                server.beginTransaction();

            boolean hasLostLabel = false;
            Item newTipItem = null;
            try
            {
                // Detach the unlocked attached labels from the history revisions, so they
                // can be attached to the matching revisions of the new tip item afterwards.
                Hashtable labelRevs = saveLabelInfo();
                // The table is non-null whenever labels were attached and the lookup did not fail
                // outside a transaction, even if every label was locked and nothing was detached.
                // This flag then makes a rollback discard the view's labels.
                hasLostLabel = (labelRevs != null);

                // The reverse share
                try
                {
                    newTipItem = reverseShareImpl( folder, isNonTipReverseShare );

                    ItemBehavior newTipBehavior = newTipItem.getBehavior();
                    boolean changedBehavior = false;
                    if ( isBranchable() && ! newTipBehavior.getBranchOnChange() )
                    {
                        newTipBehavior.setBranchOnChange( true );
                        changedBehavior = true;
                    }
                    if ( ! newTipBehavior.getFixConfig() )
                    {
                        // Fix the configuration at the mod-time of this item.
                        newTipBehavior.setConfig( ViewConfiguration.createFromTime( this.getModifiedTime()) );
                        changedBehavior = true;
                    }
                    if ( changedBehavior )
                    {
                        newTipItem.setBehavior( newTipBehavior );
                    }
                }
                finally
                {
                    // Labels detached by saveLabelInfo are re-attached to the new tip when one was
                    // created. Otherwise they go back onto this item, but only when no transaction
                    // is open; inside a transaction they are left to the rollback path.
                    if ( newTipItem != null )
                    {
                        newTipItem.restoreLabelInfo( labelRevs );
                    }
                    else
                    {
                        // Fix up the label info on this item (the old tip)
                        if ( ! server.isInTransaction() )
                        {
                            restoreLabelInfo( labelRevs );
                        }
                    }
                }

                // A non-tip revision was reverse-shared: make this item a revision with its values
                if ( (refItem != null) &&
                     (getViewVersion()!=refItem.getViewVersion()) )
                {
                    // Branchable items other than folders push the new tip's pending changes
                    // first, so the new tip holds its own state before the old tip is rewritten.
                    if (isBranchable() && !(getType().getName().equals("Folder")))
                    {
                        newTipItem.forceUpdate();
                    }
                    String cmt=refItem.getDotNotation();
                    makeRevisionFrom(refItem, Res.formatKey(ResIDs.REVERSE_SHARE_OF_NON_TIP_CAUSES_ROLLBACK_FMT,
                                                            new Object[]{ cmt }), true, tempFile);
                }

                if ( didStartTransaction )
                    server.commitTransaction();
                if ( tempFile != null )
                {
                    if (tempFile.exists() )
                        tempFile.delete();
                }

            }
            catch( Exception ex )
            {
                if ( didStartTransaction )
                    server.rollbackTransaction();
                rollbackReverseShare( newTipItem, folder, shareSourceFolder, hasLostLabel );
                if ( ex instanceof RuntimeException )
                    throw (RuntimeException)ex;
                throw new SDKRuntimeException( ex.getMessage() );
            }
            catch( Throwable ex )
            {
                if ( didStartTransaction )
                    server.rollbackTransaction();
                rollbackReverseShare( newTipItem, folder, shareSourceFolder, hasLostLabel );
                if ( ex instanceof RuntimeException )
                    throw (RuntimeException)ex;
                throw new SDKRuntimeException( ex );
            }
            Hashtable ht = new Hashtable();
            ht.put(this, newTipItem);
            return ht;

        }




        else


        // Non-tip reverse-share: reverse-share the tip item with this item as reference
        {
            // With no tip view passed in, a tip view is built on top of this item's view. Then the
            // item with the same item ID is looked up there.
            View targetView = fromView;
            if ( targetView == null )
            {
                targetView = new View( myView, ViewConfiguration.createTip() );
            }
            Item tipItem = targetView.findItem( getType(), getItemID() );
            if ( tipItem == null )
            {
                String msg = Res.getString(ResIDs.REVERSE_SHARE_ITEM_MISSING_FROM_TIP);
                throw new IllegalStateException(msg);
            }


            // A tip item that cannot be reverse-shared is reported as an argument problem of this
            // call. The tip item's message is kept in the new message.
            try
            {
                tipItem.verifyForReverseShare();
            }
            catch (IllegalStateException ise)
            {
                String msg = Res.formatKey(ResIDs.REVERSE_SHARE_PROBLEM_WITH_TIP_FMT,
                                           new Object[]{ ise.getMessage() });
                throw new IllegalArgumentException(msg);
            }
            tipItem.populate();
            return tipItem.reverseShareToImpl(folder, targetView, this);
        }
    }

    /**
     * Does nothing on servers without multi-command transactions. reverseShareToImpl passes the
     * reverse-share target as shareSource and the original folder as shareTarget. So when this
     * item is still in the target folder, it is moved back to the original folder in the local
     * collections and relocated there.
     */
    public void rollbackReverseShare( Item  dependentItem,
                                         Folder  shareSource,
                                         Folder  shareTarget,
                                         boolean restoreLabels )
    {
        Server server = getServer();
        if ( !server.getSupportedFeatures().hasMultiCommandTransactions() )
        {
            return;
        }

        // Attempt to restore the tip
        if (getParentFolder().equals(shareSource))
        {
            shareSource.removeItem(this);
            setParentFolder(shareTarget);
            relocate( shareTarget.getServer(), shareTarget.getView() );
            shareTarget.addItem( this );
        }
        // When labels were detached, the views' cached labels are dropped so they are read again
        // from the server. The item itself is always discarded, and the dependent item is
        // discarded when one exists.
        if ( restoreLabels )
        {
            View v = getView();
            v.discardLabels();
            v.discardActiveLabels();
        }
        discard();

        // Discard the dependent item
        if ( dependentItem != null )
        {
            if ( restoreLabels )
            {
                View v = dependentItem.getView();
                v.discardLabels();
                v.discardActiveLabels();
            }
            dependentItem.discard();
        }

    }


    protected void verifyForReverseShare()
    {
        verifyForReverseShare(false);
    }



    /**
     * Shared by the boolean query (errorIsFalseReturn true, which returns false) and the checking
     * variant (which throws IllegalStateException). Rules: a branchable item must be in branch
     * state 2 or be the first share of a new branch, and the item's behavior must use a tip
     * configuration.
     */
    private boolean verifyForReverseShare( boolean errorIsFalseReturn )
    {
        // Argument 1: derivation point ok?
        ItemBehavior behavior = getBehavior();
        if ( isBranchable() && (behavior.getBranchState() != 2)
                            && (! isFirstShareOfNewBranch()) )
        {
            if ( errorIsFalseReturn )
            {
                return false;
            }
            String msg = Res.getString(ResIDs.REVERSE_SHARE_FROM_ROOT_BRANCH_ONLY);
            throw new IllegalStateException(msg);
        }
        // Argument 2: tip config ok?
        if (! behavior.getConfig().isTip() )
        {
            if ( errorIsFalseReturn )
            {
                return false;
            }
            String msg = Res.getString(ResIDs.REVERSE_SHARE_OF_TIP_CONFIG_ONLY);
            throw new IllegalStateException(msg);
        }
        return true;
    }


    /**
     * True when this item's reference has no parent, or when the parent reference has a different
     * object ID. A missing reference, or a parent lookup that throws IllegalStateException, counts
     * as false.
     */
    private boolean isFirstShareOfNewBranch()
    {
        ItemReference ref = getReference();
        if ( ref != null )
        {
            try
            {
                ItemReference parent = ref.getParent();
                if ( parent == null )
                {
                    return true;
                }
                return ( ref.getObjectID() != parent.getObjectID() );
            }
            catch (IllegalStateException ise)
            {
                return false;
            }
        }
        return false;
    }

    /**
     * True when this item is a root of its share tree. The ShareState property is read when the
     * type has it: every state but 3 (a derived share) is a root. Otherwise the item's reference
     * decides: a reference with no parent is the root. An unshared item is not a root.
     */
    public boolean isRootShare()
    {
        Type t = getType();
        if (t.hasPropertyForName("ShareState"))
        {
            Property[] state = new Property[] { t.propertyForName("ShareState") };
            if (!hasValues(state))
                populate(state);
            if (hasValues(state))
                return getIntegerValue(state[0]) != 3;
        }
        ItemReference ref = getReference();
        if (ref != null)
        {
            try
            {
                return ref.getParent() == null;
            }
            catch (IllegalStateException e)
            {
                return false;
            }
        }
        return false;
    }

    /**
     *  Get the ItemReference of this Item
     *
     *  @return the ItemReference whose item ID is this Item's ID, or
     *          null if there is none
     */
    public ItemReference getReference()
    {
        // The first reference whose item ID equals this item's is returned. Each call asks the
        // server for the full reference list.
        ItemReference [] refs = getReferences();
        for (int i=0; i < refs.length; i++)
        {
            ItemReference ref = refs[i];
            if (ref.getItemID() == getItemID()) {
                return ref;
            }
        }
        return null;
    }



    /**
     * The old parent is read before the move because moveTo changes the parent folder. The share
     * back into it produces the item that stays in the original place.
     */
    protected Item reverseShareImpl( Folder folder, boolean isSplitI )
    {
        // Move the old tip to the destination folder, and share it back in
        Folder oldFolder = getParentFolder();
        moveTo( folder );
        return shareTo( oldFolder );
    }




    /**
     * Both items must carry the same item ID. Only values that are neither calculated nor
     * read-only are transferred. The comment is set after the loop, so it replaces any Comment
     * value copied in the loop. Pass commit false to leave the changes pending.
     */
    protected void makeRevisionFrom( Item rev, String revisionComment, boolean commit, java.io.File temp )
    {
        if ( getItemID() != rev.getItemID() )
        {
            Assert.internalError( "Item.makeRevisionFrom()" );
        }
        Type itemType = getType();
        Property [] props = itemType.getProperties();
        for (int j = 0; j < props.length; j++)
        {
            Property p = props[j];
            if ( p.isCalculated() == false )
            {
                if ( p.isUserModifiable() )
                {
                    // Transfer the value
                    Object val = rev.getValue( p );
                    setCachedValue( p, val );
                }
            }
        }

        if ( revisionComment != null )
        {
            setComment( revisionComment );
        }
        if ( commit )
        {
            update();
        }
    }




    /**
     * Returns null when no labels are attached, or when the label lookup fails outside a
     * transaction. Otherwise it returns a table from each unlocked label to the history revision
     * it was detached from, which may be empty. Locked labels and labels with no matching revision
     * stay attached. Server errors are rethrown only inside a transaction.
     */
    private Hashtable saveLabelInfo()
    {
        try
        {
            Label [] labels = getAttachedLabels();
            if ( labels.length > 0 )
            {
                Hashtable revs = new Hashtable();
                for (int i = 0; i < labels.length; i++)
                {
                    Label lab = labels[i];
                    if ( ! lab.isLocked() )
                    {
                        Item revitem = getFromHistoryByLabelID( lab.getID() );
                        if ( revitem != null )
                        {
                            try
                            {
                                lab.detachItem(revitem);
                                revs.put( lab, revitem );
                            }
                            catch ( ServerException ex )
                            {
                                if ( m_server.isInTransaction() == true )
                                    throw(ex);
                            }
                        }
                    }
                }
                return revs;
            }
        }
        catch ( ServerException ex )
        {
            if ( m_server.isInTransaction() == true )
                throw(ex);
        }
        return null;
    }





    // Used with saveLabelInfo()
    private void restoreLabelInfo( Hashtable info )
    {
        // A label goes back onto the revision in this item's history with the same view version as
        // the revision it came from. It is skipped if it is already attached or if no such
        // revision exists. Server errors are ignored outside a transaction.
        if ( info != null )
        {
            try
            {
                Item [] items = getHistory();
                Label [] all = getAttachedLabels();
                Enumeration e = info.keys();
                while ( e.hasMoreElements() )
                {
                    Label lab = (Label)e.nextElement();
                    if ( ! hasLabel( lab, all ) )
                    {
                        Item histItem = (Item) info.get(lab);
                        Item dest = findRev( histItem.getViewVersion(), items );
                        if ( dest != null )
                        {
                            try
                            {
                                lab.attachToItem(dest);
                            }
                            catch ( ServerException ex )
                            {
                                if ( m_server.isInTransaction() == true )
                                    throw(ex);
                            }
                        }
                    }
                }
            }
            catch ( ServerException ex )
            {
                if ( m_server.isInTransaction() == true )
                    throw(ex);
            }
        }
    }

    private static boolean hasLabel( Label lab, Label [] all )
    {
        int labelID = lab.getID();
        for (int i = 0; i < all.length; i++)
        {
            if ( all[i].getID() == labelID )
            {
                return true;
            }
        }
        return false;
    }

    private static Item findRev( int viewrev, Item [] items )
    {
        for ( int i=0; i<items.length; i++)
        {
            Item item = items[i];
            if ( item.getViewVersion() == viewrev )
            {
                return item;
            }
        }
        return null;
    }






    /**
     * Compares Server objects by identity, not by repository.
     */
    protected static boolean fromSameServer( Item item1, Item item2 )
    {
        return item1.getServer() == item2.getServer();
    }





    /**
     * Deletes the item from the system.
     */
    public void remove()
    {
        removeImpl(true);
    }


    /**
     * Deleting an already deleted item is a no-op. Server deletion comes first, then removal from
     * the parent collection (skipped for disembodied items), then marking and notification.
     */
    protected void removeImpl(boolean notify)
    {
        // If the item has already been removed, return
        if ( isDeleted() == true )
        {
            return;
        }

        // Remove the item on the server
        Vector v = new Vector();
        v.addElement( this );
        getServer().deleteItems( v );

        // Remove the item from the parent collection
        if ( isDisembodied() == false )
        {
            getParentFolder().removeItem( this );
        }

        markDeleted( true, true );

        // Let listeners know about the removal
        if ( notify )
        {
            ItemEventNotifier uf = getView().getItemNotifier( getType(), false );
            if ( uf != null )
            {
                uf.onItemRemoved( this );
            }
        }
    }




    /**
     * Checks whether the item has been deleted.
     *
     * @return Returns true if the item has been deleted, otherwise it returns false.
     */
    public boolean isDeleted()
    {
        // New items and items from history cannot be deleted
        if ( isNew() || isFromHistory() )
        {
            return false;
        }

        // Try to fault-in the Item
        if ( isDiscarded() )
        {
            refresh();
        }

        // See if we know for sure, otherwise find out by checking
        // ItemDeletedUserID
        if ( ((Item_Data)getCachedObject()).isDeleted() == null )
        {
            // A definite false is stored before the check, so the result below is never null. It
            // also stays false on servers without deleted-item support.
            markDeleted( false, false );
            if ( getServer().getSupportedFeatures().hasDeletedItems() )
            {
                int deletedUserID = getIntegerValue( "ItemDeletedUserID" );
                // A deleted-by user ID of -1 means the item is not deleted.
                if ( deletedUserID != -1 )
                {
                    markDeleted( true, false );
                }
            }
        }
        return ((Item_Data)getCachedObject()).isDeleted().booleanValue();
    }




    /**
     * Check if the item has been discarded.
     *
     * @return <code>true</code> if the item has been discarded; otherwise <code>false</code>.
     */
    public boolean isDiscarded()
    {
        // Discarded means there is no cache object at all, or an empty one whose deleted state is
        // unknown. The raw super getter is used because getCachedObject would create an empty
        // object.
        Item_Data existingCache = (Item_Data) super.getCachedObject();
        if ( existingCache != null )
        {
            if ( (existingCache.isDeleted() == null) && existingCache.isEmpty() )
            {
                return true;        // An empty replica
            }
        }
        else
        {
            return true;        // No cached data at all
        }
        return false;
    }


    /**
     *  Check if the item has an empty or partial Item_Data for the given properties
     *
     *  @param requestedProps the requested properties
     *         if null, check for all properties for the item
     */
    public boolean hasEmptyCacheFor(Property[] requestedProps)
    {
        // A null argument checks every property of the type. Client-calculated properties are
        // judged by their dependent properties. A property counts as missing when either its index
        // or its value is absent.
        if (requestedProps == null)
            requestedProps = getType().getProperties();
        Item_Data existingCache = (Item_Data) super.getCachedObject();
        if (existingCache != null && ! existingCache.isEmpty() )
        {
            for (int i = 0; i < requestedProps.length; i++)
            {
                Property p = requestedProps[i];
                if (p.isClientCalculated())
                {
                    Property[] deps = p.getDependentProperties();
                    for (int j = 0; j < deps.length; j++)
                    {
                        Property dep = deps[j];
                        if (!existingCache.hasIndexForPid( dep.getID()) ) {
                            return true;
                        }
                        if (!existingCache.hasValueForPid( dep.getID()) ) {
                            return true;
                        }
                    }
                }
                else
                {
                    if (!existingCache.hasIndexForPid( p.getID()) ) {
                        return true;
                    }
                    if (!existingCache.hasValueForPid( p.getID()) ) {
                        return true;
                    }
                }
            }
        }
        else
        {
            return true;        // No cached data
        }
        return false;
    }


    /**
     * Mark the item as deleted or not deleted
     */
    public void markDeleted( boolean deleted, boolean canDiscard )
    {
        // discard() clears the cache object, and the deleted flag is then written into the fresh
        // empty one that getCachedObject creates. Setting the flag first would lose it. Discarding
        // happens only for a deletion with canDiscard on servers that support deleted items.
        if ( (deleted == true) && canDiscard && getServer().getSupportedFeatures().hasDeletedItems()  )
        {
            discard();
        }

        ((Item_Data)getCachedObject()).setDeleted( deleted?Boolean.TRUE:Boolean.FALSE );
    }





    /**
     * Returns the date/time this item was deleted.
     */
    public DateTime getDeletedTime()
    {
        getServer().getSupportedFeatures().verifyHasDeletedItems();
        if ( isDeleted() == false )
        {
            return DateTimeProperty.VALUE_NOT_SET;
        }
        else
        {
            return getDateTimeValue( "ItemDeletedTime" );
        }
    }




    /**
     * Returns the user ID for the user who deleted this item.
     */
    public int getDeletedUserID()
    {
        getServer().getSupportedFeatures().verifyHasDeletedItems();
        if ( isDeleted() == false )
        {
            return -1;
        }
        else
        {
            return getIntegerValue( "ItemDeletedUserID" );
        }
    }




    /**
     *  Get all ItemReferences that share from or to this Item
     *
     *  @return An Array of shared ItemReferences that share to or from this Item
     *
     *  @see #reverseShareTo(Folder)
     */
    public ItemReference[] getReferences()
    {
        verifyNotDisembodied();
        // Make sure the ItemReference properties are known up-front
        getServer().typeForName("ItemReference").ensureProperties();
        return getReferencesImpl();
    }




    /**
     *  Get the ItemReference of this Item
     *  with respect to the provided configuration.
     *
     *  @return The ItemReference of this Item in the given configuration
     *
     *  @see #reverseShareTo(Folder)
     */
    public ItemReference getReference( ViewConfiguration config )
    {
        verifyNotDisembodied();
        // Make sure the ItemReference properties are known up-front
        getServer().typeForName("ItemReference").ensureProperties();

        Server server = getServer();
        CmdGetItemReference cmdGetItemReference = new CmdGetItemReference(
            server.typeForName("ItemReference"), getItemID(), config );
        cmdGetItemReference.execute( server.useConnection(),
                                     server.getSession().getID(),
                                     server.getViewSession( getView() ).getID(),
                                     server.getComponentID(ServerComponentInfo.PROJECT) );
        return cmdGetItemReference.getItemReference();
    }




    /**
     *  Gets the revisions of this item.
     *  @return An array of item revisions
     */
    public ItemRevision[] getItemRevisions()
    {
        verifyNotDisembodied();
        // Make sure the ItemRevision properties are known up-front
        getServer().typeForName("ItemRevision").ensureProperties();
        return CmdGetItemRevisions.getItemRevisions(this);
    }


    /**
     * <p>Creates a new item of the named type in the specified folder.</p>
     * @return The newly created instance of Item
     *
     * @param typeName The name of the item type
     * @param folder The parent folder of the item
     */
    public static Item createItem(String typeName, Folder folder)
    {
        return folder.getServer().typeForName( typeName ).createItem( folder );
    }




    /**
     * Creates a new item of the specified type in the specified folder.
     * @return The newly created instance of Item
     *
     * @param type The type of the item
     * @param folder The parent folder of the item
     */
    public static Item createItem(Type type, Folder folder)
    {
        if (type == null)
        {
            Assert.nullArgument( "Type" );
        }
        return type.createItem( folder );
    }




    /**
     * Gets the item ID.
     *
     * @return Returns the item ID.
     */
    public int getItemID()
    {
        return m_VMID;
    }




    /**
     * Gets the ID of the item. Equivalent to getItemID().
     *
     * @return Returns the ID of the item.
     */
    public int getID()
    {
        return getItemID();
    }

    /**
     * Sets the item ID; a valid ID marks the item as not new.
     *
     * @param VMID The ID to set.
     */
    public void setItemID( int VMID )
    {
        // IDs above -1 clear the new flag, while a negative ID leaves it unchanged. When the ID
        // differs from the cache's ID, the cache object is replaced by a copy with the new ID
        // rather than changed in place.
        if ( VMID > -1 )
        {
            setNew( false );
        }
        m_VMID = VMID;
        Cacheable cacheable = getCachedObject();
        if ( VMID != ((Item_Data)cacheable).getID() )
        {
            cacheable = (Cacheable)((Item_Data)cacheable).copy();
            ((Item_Data)cacheable).setItemID(VMID);
            setCachedObject( cacheable );
        }
    }





    /**
     * Gets the objectID of the item.
     * @return The object ID of the item
     */
    public int getObjectID()
    {
        return ((Integer)getCachedValue( "ID" )).intValue();
    }




    /**
     * Checks if the item is branchable (i.e., if its type is branchable)
     * @return true if the item is branchable, otherwise false
     */
    public boolean isBranchable()
    {
        return (getType().isBranchable());
    }




    /**
     * Gets the root objectID of the current item.
     * If the item is branchable the method returns its root object ID;
     * otherwise the method returns the item's object ID
     * @return Root object ID
     */
    public int getRootObjectID()
    {
        if (isBranchable())
        {
            return ((Integer)getCachedValue( "RootObjectID" )).intValue();
        }
        else
        {
            return getObjectID();
        }
    }




    /**
     * Gets the revision number of the item.
     *
     * @return Revision number of the item
     */
    public int getRevisionNumber()
    {
        return ((Integer)getCachedValue( "RevisionNumber" )).intValue();
    }




    /**
     * If the current item is branchable, returns its PathRevision value.
     *
     * @return revision number of the parent, or 0 if there is none
     *        (or if item is not branchable)
     */
    public int getParentRevision()
    {
        // 0 for non-branchable items and when PathRevision has no value.
        if (isBranchable())
        {
            Object val = getCachedValue("PathRevision");
            if (val != null)
            {
                return ((Integer)val).intValue();
            }
        }
        return 0;
    }



    /**
     * Returns the user ID of the exclusive locker.
     * @return User ID of the exclusive locker
     */
    public int getLocker()
    {
        return ((Integer)getCachedValue( "ExclusiveLocker" )).intValue();
    }




    /**
     *  Get the revision comment - the comment associated with this revision of the item.
     */
    public String getComment()
    {
        return (String)getCachedValue( "Comment" );
    }




    /**
     *  Set the revision comment - the comment associated with this revision of the item.
     *  The comment is sent to the server on the next update.
     */
    public void setComment( String comment )
    {
        setCachedValue( "Comment", comment );
    }




    /**
     * When was Item last modified on the server.
     * @return The latest time the Item was modified
     */
    public DateTime getModifiedTime()
    {
        return (DateTime)getCachedValue( "ModifiedTime" );
    }




    /**
     * Get the user ID of the last Item modifier
     * @return The user ID of the last Item modifier
     */
    public int getModifiedBy()
    {
        return ((Integer)getCachedValue( "ModifiedUserID" )).intValue();
    }




    /**
     * The time the Item was created.
     * @return The time the Item was created
     */
    public DateTime getCreatedTime()
    {
        return (DateTime)getCachedValue( "CreatedTime" );
    }




    /**
     * Gets the user ID of the creator of the item
     * @return User ID of item creator
     */
    public int getCreatedBy()
    {
        return ((Integer)getCachedValue( "CreatedUserID" )).intValue();
    }




    /**
     * Gets item's dot notation
     * @return The item's dot notation
     */
    public String getDotNotation()
    {
        return (String)getCachedValue( "DotNotation" );
    }




    /*
     * Returns the view version for this item: parent revision + revision number + 1.
     * @return the ViewVersion for this Item
     */
    public int getViewVersion()
    {
        // View version is parent revision + revision number + 1. For example, PathRevision 3 and
        // RevisionNumber 2 give 6. Types without RevisionNumber give PathRevision + 1.
        int v1 = getParentRevision();
        int v2= 0;
        if (getType().hasPropertyForName("RevisionNumber"))
        {
            v2 = getRevisionNumber();
        }
        return v1+v2+1;
    }




    /*
     * Returns the view version for the Item specified by the Dot Notation.
     * @param dotNotation the dot notation for the revision
     * @return the ViewVersion for the Item
     */
    public static int getViewVersionFromDotNotation( String dotNotation )
    {
        DotNotation dn = new DotNotation( dotNotation );
        return dn.getHistoryLength();
    }


    /*
     * Returns the number after the last dot of the Dot Notation.
     * @return the branch revision for the Item
     */
    public static int getBranchRevisionFromDotNotation( String dotNotation )
    {
        // Returns the number after the last dot, so "1.2.5" gives 5. No dot or a trailing dot
        // throws IllegalArgumentException. A non-numeric tail throws NumberFormatException.
        int lastDotIndex = dotNotation.lastIndexOf(".");
        int length = dotNotation.length();
        if ( lastDotIndex!=-1 && lastDotIndex != (length-1) )
        {
            return Integer.parseInt(dotNotation.substring( lastDotIndex+1 ));
        }
        else
        {
            throw new IllegalArgumentException(  Res.getString( Res.INVALID_DOT_NOTATION ) );
        }
    }




    /**
     * <p>Gets the server of this item.</p> <p>The relocate() method is used to update the item's server and view.</p>
     * @return The server of this item
     */
    public Server getServer()
    {
        return m_server;
    }




    protected void setServer( Server server )
    {
        m_server = server;
    }

    /**
     * The constructors' common part: the item belongs to this server and view.
     */
    private void initialize( Type type, View view, Server server )
    {
        setServer( server );
        setView( view );
        markClean();
    }

    /**
     * After a move or share, the item belongs to another server and view.
     */
    void relocate( Server server, View view )
    {
        setServer( server );
        setView( view );
    }




    /**
     * Gets the view of the item
     * @return The view of the item
     */
    public View getView()
    {
        return m_view;
    }




    /**
     * <p>Sets the view of the item.</p>
     *
     * @param view The view of the item
     */
    protected void setView( View view )
    {
        m_view = view;
    }




    /**
     * Locks the item exclusively for the current user.
     *
     */
    public void lock()
    {
        putLock( LockType.EXCLUSIVE, false );
    }




    /**
     * Unlocks the item.
     *
     */
    public void unlock()
    {
        putLock( LockType.UNLOCKED, false );
    }




    /**
    * Locks or unlocks the item.
    * @param lockType Lock type
    * @param otherUser Whether a lock held by another user may be changed
    *
    * @see LockType
    */
    public void putLock( int lockType, boolean otherUser )
    {
        getView().putLock( this, lockType, otherUser );
    }




    /**
     * A LockingException gets this item attached before it is rethrown. The lock columns are then
     * filled from the server's reply, which also marks the item not new.
     */
    protected void putMyLock( int lockType, boolean otherUserOk )
    {
        CmdLockItem lockCmd = new CmdLockItem( getItemID(), lockType, otherUserOk );
        try
        {
            lockCmd.execute( getServer().useConnection(), getServer().getSession().getID(), getServer().getViewSession( getView() ).getID(), getType().getClassID() );
        }
        catch ( LockingException ex )
        {
            ex.setItem( this );
            throw ex;
        }

        int exclusiveID = lockCmd.getExclusiveID();

        initializeReplicaValue( "ExclusiveLocker",
                                new Integer( exclusiveID ) );
        initializeReplicaValue( "NonExclusiveLockers",
                                getNonExclusiveLockers( lockCmd.getNonExclusiveIDs()));
    }




    /**
     * Builds a comma-separated list of user names, for example "a, b". The user catalog is
     * refreshed once for each ID it does not know. An empty array gives "".
     */
    private String getNonExclusiveLockers( int [] nelids )
    {
        Server svr = getServer();
        Catalog usercats = svr.typeForName("User").getCatalog();
        String rc = "";
        for ( int i=0; i<nelids.length; i++)
        {
            int uid = nelids[i];
            if ( usercats.getPrimaryDescriptor(uid) == null )
                usercats.refresh();
            if ( ! rc.equals("") )
                rc += ", ";
            rc += usercats.getPrimaryDescriptor(uid).toString();
        }
        return rc;
    }




   /**
    * Checks whether the item is from history
    * @return true if the item is from history, otherwise false
    */
    public boolean isFromHistory()
    {
        return m_bIsFromHistory;
    }



    void setFromHistory( boolean bFromHistory )
    {
        m_bIsFromHistory = bFromHistory;
    }




    /**
     * Gets an array of the item's historic versions.
     *
     * @return Historical versions of Item
     */
    public Item [] getHistory()
    {
        return getView().getHistory(this);
    }




    /**
     * Disembodied items have no parent collection, so their history is read from the view by item
     * ID.
     */
    Item [] getMyHistory()
    {
        if ( isDisembodied() )
        {
            return getView().getHistoryForItemID( getItemID(), getType() );
        }
        else
        {
            QueryManager qm = QueryManager.newQueryVersionsOf(this);
            Vector vec = getServer().getItems(qm);
            Item [] rc = new Item[vec.size()];
            vec.copyInto(rc);
            return rc;
        }
    }




    /**
     * Gets the history item matching the given configuration.
     * @param config The ItemConfig
     * @return The history item matching the given configuration
     */
    private Item getFromHistory( ItemConfig config, String [] propnames )
    {
        return getView().getFromHistory(this, config, propnames );
    }




    /*
     * Gets the history item matching the given configuration, or null if the server fails.
     * @param config The ItemConfig
     * @return The history item matching the given configuration
     */
    Item getFromMyHistory( ItemConfig config, String [] propnames )
    {
        // The temporary item takes this item's ID, which marks it not new. A server error returns
        // null instead of throwing.
        Server server = getServer();
        boolean isDisembodied = isDisembodied();
        Item tempitem = server.newItem(getType(), getView(), isDisembodied, true);
        tempitem.setItemID( getItemID() );
        if ( ! isDisembodied )
        {
            tempitem.setParentFolder( getParentFolder() );
        }
        CmdGetItemFromHistory cmd = new CmdGetItemFromHistory( tempitem, propnames, config );
        try
        {
            cmd.execute( server.useConnection(),
                         server.getSession().getID(),
                         server.getViewSession( getView() ).getID(),
                         server.getClassID( getType().getName() ) );
        }
        catch ( ServerException x )
        {
            return null;
        }
        return tempitem;
    }




    /**
     * Gets the item's historic version with the specified view version, or null.
     * @param version The historic version number of interest
     * @return The item's historic version that corresponds to the specified version, or null
     */
    public Item getFromHistoryByVersion( int version )
    {
        synchronized (this)
        {
            Item item = null;
            Item [] hist = getHistory();
            for ( int i=0; i<hist.length; i++)
            {
                Item cur = hist[i];
                if ( cur.getViewVersion() == version )
                {
                    item = cur;
                    break;
                }
            }
            return item;
        }
    }




    /**
     * Gets the item from the history given a label ID.
     * @param labelID The label ID
     * @return The item from the history given a label ID
     */
    public Item getFromHistoryByLabelID( int labelID )
    {
        // Label ID -1 returns null without a server call.
        if ( labelID == -1 )
            return null;
        ItemConfig cfg = new ItemConfig();
        cfg.setLabel( labelID );
        return getFromHistory( cfg, null );
    }




    /**
     * Gets the history item as of the given time.
     * @param time Date and time as a DateTime
     * @return The history item as of the given time
     */
    public Item getFromHistoryByDate( DateTime time )
    {
        ItemConfig cfg = new ItemConfig();
        cfg.setTime( time.toOATime() );
        return getFromHistory( cfg, null );
    }




    /**
     * Gets an array of labels attached to this item in the item's view.
     *
     * @return Array of labels
     */
    public Label [] getAttachedLabels()
    {
        return getView().getLabels( this, false );
    }




    /**
     * <p>Gets an array of all labels attached to this item or one of its history items in the item's view.</p>
     *
     * @return Array of all labels attached to the item
     */
    public Label [] getAllLabels()
    {
        return getView().getLabels( this, true );
    }




    /**
     * Labels are looked up by project, view and item ID. The call fails for disembodied items.
     */
    Label [] getMyLabels( boolean allLevels )
    {
        verifyNotDisembodied();
        View     view = getView();
        int     pid  = view.getProject().getID();
        int     vid  = view.getID();
        int     oid  = getItemID();

        synchronized (this)
        {
            LabelMethods labmeths = new LabelMethods( view );
            return labmeths.getLabels(pid,vid,oid,true,true,allLevels);
        }
    }




    /**
     * Checks if the item is equal to the specified object. Two new items are compared by their values,
     * otherwise items are compared by their item IDs.<br />
     * see {@link #isEqualTo(Item)}.
     * @return Returns true if the items are equal, otherwise it returns false.
     */
    public boolean equals( Object obj )
    {
        // Two new items are compared by identity fields and user-modifiable values. Any other
        // pair, including a new item against a stored one, is compared by item ID alone.
        boolean returnCode = false;
        if (obj == null || !(obj instanceof Item))
        {
            returnCode = false;
        }
        else
        {
            if (this.isNew() && ((Item)obj).isNew())
            {
                returnCode = this.isNewItemEqualTo( (Item) obj );
            }
            else
            {
                returnCode = getItemID() == ((Item) obj).getItemID();
            }
        }
        return returnCode;
    }




    // Helper function for equals()
    private boolean isNewItemEqualTo(Item item)
    {
        if ( !this.isNew() )
        {
            Assert.internalError( "Item.isNewItemEqualTo(Item item), ! isNew()" );
        }
        // The parent null check above guarantees that item.m_parentFolder is non-null when
        // m_parentFolder is.
        if (item == null || item.m_VMID != m_VMID ||
            item.m_view.getID() != m_view.getID() ||
            item.m_bIsNew != m_bIsNew ||
            item.m_disembodied != m_disembodied ||
            (item.m_parentFolder == null) != (m_parentFolder == null) ||
            item.m_bIsFromHistory != m_bIsFromHistory)
        {
            return false;
        }
        if ( (m_parentFolder != null) &&
             (item.m_parentFolder.getItemID() != m_parentFolder.getItemID()))
        {
            return false;
        }
        // Quick type check
        if (this.getType().getClassID() != item.getType().getClassID())
            return false;

        // And now the property values
        Property [] props = getType().getProperties();
        for (int i = 0; i < props.length; i++)
        {
            Property p = props[i];
            if ( p.isUserModifiable() )
            {
                Object tv = this.getMyCachedValue( p );
                Object iv = item.getMyCachedValue( p );
                if ( Property.areValuesEqual(tv, iv) == false )
                    return false;
            }
        }
        return true;
    }


    /**
     * <p>Hash code consistent with {@link #equals(Object)}; new items include their primary descriptor value.</p>
     *
     */
    public int hashCode()
    {
        // Item ID for stored items. New items also mix in the hash of the primary descriptor value
        // when it is user-modifiable. For example, ID -1 with descriptor hash 100 gives -1 * 37 +
        // 100 = 63.
        int hc = getItemID();
        if ( this.isNew() )
        {
            Property p = getType().getPrimaryDescriptor();
            if ( (p != null) && p.isUserModifiable() )
            {
                hc = (hc * 37) + getMyCachedValue( p ).hashCode();
            }
        }
        return hc;
    }




    /**
     * Gets the item as an ID string
     *
     * @return Item ID string
     */
    public String toString()
    {
        return String.valueOf(getItemID());
    }


    /**
    * Updates the item on the server.
    *
    * @see #forceUpdate()
    */
    public void update()
    {
        getView().update( this, false, true );
    }





    // Puts the dirty properties to the server unconditionally.
    protected void forceUpdate()
    {
        // The comment is taken out of the dirty set before the dirty properties are collected, so
        // it is sent only as the revision comment.
        View view = getView();
        Server s = getServer();
        String revisionComment = unsetDirtyComment();
        CmdPutItemData putCommand = new CmdPutItemData( this, getDirtyProperties(), revisionComment, new TypedResource_Marshaler(), true );
        putCommand.execute( s.useConnection(), s.getSession().getID(), s.getViewSession( view ).getID(), s.getClassID( getType().getName() ) );
    }



    /**
     * <p><b>USE WITH CARE</b></p>
     * <p>Puts this item to the server if it is dirty, optionally notifying listeners.</p>
     */
    protected void updateMyself( boolean noVenerate, boolean sequenceListeners )
    {
        // A new item first loads its parent folder's items of this type before being put. A clean
        // item drops any pending new data and returns without a server call.
        boolean isNew = isNew();

        if ( isNew )
        {
            verifyNotDisembodied();
            getParentFolder().getItems(getType());
        }
        if ( ! isDirty() )
        {
            m_newData = null;
            return;
        }

        if ( isDisembodied() && isFromHistory() )
        {
            throw new IllegalStateException();
        }

        // -------------------------------------------------------------------
        // Update to server
        // -------------------------------------------------------------------
        Item_Data currentReplica = (Item_Data) getCachedObject();        // Save the current cache
        // The current replica is flagged dirty and replaced by a copy before the put. The original
        // then serves as the before-image passed to onItemChanged.
        currentReplica.setDirty( true );
        setCachedObject( (Item_Data)currentReplica.copy() );

        Vector items = new Vector();
        items.addElement( this );
        Server server = getServer();

        server.putItems( items );

        // -------------------------------------------------------------------
        // Clean up
        // -------------------------------------------------------------------
        if ( isNew )
            getParentFolder().addItem( this );
        markClean();
        // Let listeners know about the change
        if ( sequenceListeners )
        {
            ItemEventNotifier uf = getView().getItemNotifier( getType(), false );
            if ( uf != null )
            {
                if ( isNew )
                    uf.onItemAdded( this );
                else
                {
                    // Bit 1 skips populate, because the copy's cache is replaced at once with the
                    // saved pre-update replica.
                    Item old = this.copyItem( 1 );
                    old.setCachedObject( currentReplica );
                    uf.onItemChanged( old, this );
                }
            }
        }
    }


    private String getValue( int [] blobIndices )
    {
        String rc = "";
        for ( int i=0; i<blobIndices.length; i++)
        {
            rc += blobIndices[i] + ",";
        }
        return rc;
    }




    private String getValue( String [] stuff )
    {
        String rc = "";
        for ( int i=0; i<stuff.length; i++)
        {
            rc += stuff[i] + ",";
        }
        return rc;
    }




    /*
     * Returns a string suitable for printing that shows the state of this item
     */
    public String getDebugString()
    {
        return getView().getDebugString( this );
    }




    /*
     * Checks whether the user has a specified permission for the item.
     * @param permission User permissions value
     * @return Returns true if the user has the specified permission, otherwise it returns false.
     */
    public boolean hasPermission( int permission )
    {
        if ( getView() == null )
            return hasMyPermission( permission );
        return getView().hasPermission( this, permission );
    }




    protected boolean hasMyPermission( int permission_type )
    {
        verifyNotDisembodied();
        return SecurityAccess.itemAccessTest( getServer(), getView(), getItemID(), permission_type );
    }




    /*
     * Gets the access control list (ACL) for the item
     * @return The access control list (ACL) for the item
     */
    public ACE [] getACL()
    {
        if ( getView() == null )
            return getMyACL();
        return getView().getACL(this);
    }




    protected ACE [] getMyACL()
    {
        verifyNotDisembodied();
        return SecurityAccess.getItemACL( getServer(), getView(), getItemID() );
    }




    /*
     * Sets an ACL for the item
     * @param acl Access control list to set for the item
     */
    public void setACL( ACE [] acl )
    {
        if ( getView() == null )
            setMyACL( acl );
        else getView().setACL( this, acl );
    }




    protected void setMyACL( ACE [] acl )
    {
        verifyNotDisembodied();
        SecurityAccess.setItemACL( getServer(), getView(), getItemID(), acl );
    }




    /*
     * Writes the content of the attachment with the specified ID to the OutputStream.
     * @param id Attachment ID
     * @param os OutputStream to write the attachment to
     */
    public void getAttachment( int id, OutputStream os ) throws IOException
    {
         CmdGetAttachment gattcmd = new CmdGetAttachment( id, os );
         gattcmd.execute( getServer().useConnection(), getServer().getSession().getID(), 0, getServer().getClassID( getType().getName() ) );
    }




    /*
     * Creates an attachment on the server from the InputStream content.
     * @param name Attachment name
     * @param is InputStream with the attachment content
     * @return The ID of the new attachment
     */
    public int createAttachment( String name, InputStream is ) throws IOException
    {
         CmdCreateAttachment acmd = new CmdCreateAttachment( name, is );
         acmd.execute( getServer().useConnection(), getServer().getSession().getID(), 0, getServer().getClassID( getType().getName() ) );
         return acmd.getAttachmentID();
    }




    /*
     * Writes the content of the attachment with the specified ID into a file.
     * @param id Attachment ID
     * @param file File to contain the attachment
     */
    public void getAttachmentToFile( int id, java.io.File file ) throws IOException
    {
        // The stream is closed even when the download fails. A partly written file is left in
        // place.
        FileOutputStream fos = new FileOutputStream( file );
        BufferedOutputStream bos = new BufferedOutputStream( fos );
        try
        {
            getAttachment( id, bos );

        }
        finally
        {
            bos.close();
        }
    }




    /*
     * Creates an attachment on the server from the content of a file.
     * @param name Attachment name
     * @param file File with the attachment content
     * @return The ID of the new attachment, or -1 if it could not be created
     */
    public int createAttachmentFromFile( String name, java.io.File file ) throws IOException
    {
        // A failure during creation is not thrown. The stream is closed and -1 is returned.
        FileInputStream fis = new FileInputStream( file );
        BufferedInputStream bis = new BufferedInputStream( fis );
        int id = -1;
        try
        {
            id = createAttachment( name, bis );
        }
        catch ( Throwable e )
        {
            bis.close();
            return id;
        }
        bis.close();
        return id;
    }




    /*
     * Gets array of the ID values associated with attachments for the item.
     * If there are no attachments, an empty array is returned.
     * @return Array whose elements are the ID values associated with attachments for this item
     */
    public int [] getAttachmentIDs()
    {
        // Get current attachmentCount
        int count = getAttachmentCount();
        // Retrieve the IDs
        int [] unpacked = getType().propertyForName("AttachmentIDs").toObjectIDArray(getCachedValue(getType().propertyForName("AttachmentIDs")));
        // Trim to the count
        int rc[] = new int[count];
        // Extra unpacked IDs beyond the capped count are dropped.
        for (int i=0; i<rc.length; i++) {
            rc[i] = unpacked[i];
        }
        return rc;
    }




    /*
     * Gets array of the names associated with attachments for the item.
     * If there are no attachments, an empty array is returned.
     * @return Array whose elements are the names associated with attachments for this item
     */
    public String [] getAttachmentNames()
    {
        // Get current attachmentCount
        int count = getAttachmentCount();
        // Retrieve the names
        String [] unpacked = getStringArray( "AttachmentNames", "\n", false );
        // Trim to the count
        String rc[] = new String[count];
        for ( int i=0; i<rc.length; i++)
        {
            rc[i] = unpacked[i];
        }
        return rc;
    }




    /**
     * The stored count is capped by the number of IDs and by the number of names, so the arrays
     * returned below can always be filled. For example, count 3 with 2 IDs and 3 names gives 2.
     */
    private int getAttachmentCount()
    {
        // The count is limited to the number of IDs and the number of names.
        int countVal = ((Integer)getCachedValue( getType().propertyForName("AttachmentCount") )).intValue();
        int countIDs = getType().propertyForName("AttachmentIDs").toObjectIDArray(getCachedValue(getType().propertyForName("AttachmentIDs"))).length;
        int countNames = getStringArray( "AttachmentNames", "\n", false ).length;
        if ( countVal > countIDs )
            countVal = countIDs;
        if ( countVal > countNames )
            countVal = countNames;
        return countVal;
    }




    public int [] getIntegerArrayValue( Property prop )
    {
        if ( prop.getName().equals("AttachmentIDs") )
        {
            return getAttachmentIDs();
        }
        return super.getIntegerArrayValue( prop );
    }




    /*
     * Adds an attachment to the item given the specified attachment name and attachment ID
     * @param name Attachment name
     * @param id Attachment ID
     */
    public void addAttachment( String name, int id )
    {
        // Names are stored as one newline-separated string, so a newline inside a name would split
        // it into two.
        if ( name.indexOf( "\n" ) != -1 )
        {
            throw new IllegalArgumentException(  Res.getString( Res.ATTACHMENT_NAME_CONTAIN_NEWLINE ) );
        }
        addToIntegerArray( getType().propertyForName("AttachmentCount"),
                           getType().propertyForName("AttachmentIDs"), id );
        // An empty list gets the name alone, without a leading newline. For example, "a" plus "b"
        // gives "a\nb".
        Object rawNames = getValue( getType().propertyForName("AttachmentNames") );
        String curNames = (rawNames != null) ? (String)rawNames : "";
        String newNames;
        if ( curNames.length() == 0 )
        {
            newNames = name;
        }
        else
        {
            newNames = curNames + "\n" + name;
        }
        setCachedValue( "AttachmentNames", newNames );
    }




    // Replaces all attachment names and IDs; the names are stored newline-separated.
    public void setAttachments( String [] filenames, int [] attIDs )
    {
        // Errors
        if ( filenames == null )
        {
            Assert.nullArgument( "String[]", "names" );
        }
        if ( attIDs == null )
        {
            Assert.nullArgument( "int[]", "IDs" );
        }
        // Names and IDs must have the same length. Every name is checked for newlines before
        // anything is stored, so a bad name leaves the values unchanged.
        int count = attIDs.length;
        if ( filenames.length != count )
        {
            String msg = Res.getString(ResIDs.ATTACHMENT_NAMES_AND_IDS_MUST_MATCH);
            throw new IllegalArgumentException(msg);
        }

        // Set the names
        String newNames = "";
        for (int i = 0; i < count; i++)
        {
            String name = filenames[i];
            if ( name.indexOf( "\n" ) != -1 )
            {
                throw new IllegalArgumentException(  Res.getString( Res.ATTACHMENT_NAME_CONTAIN_NEWLINE ) );
            }
            if ( i > 0 )
            {
                newNames += "\n";
            }
            newNames += name;
        }
        setCachedValue( "AttachmentNames", newNames );

        // Set the IDs and the count
        setCachedValue( "AttachmentIDs", attIDs );
        setCachedValue( "AttachmentCount", new Integer(count) );
    }




    /**
     * Only server-calculated properties without pending changes may be removed. The value is
     * dropped from both the replica and the new data, so the next read fetches it from the server.
     */
    public void removeCachedServerCalculatedProperty( Property prop )
    {
        if ( prop.isServerCalculated() == false )
        {
            Assert.internalError( "Item.removeCachedServerCalculatedProperty(), !prop.isServerCalculated()" );
        }
        int index = prop.getCacheIndex();
        if ( isDirtyProperty(index) )
        {
            Assert.internalError( "Item.removeCachedServerCalculatedProperty(), isDirty( index )" );
        }

        discardCachedValue( index );

        if ( m_newData != null)
        {
            getNewData().remove( index );
        }

        setDirty( index, false );
    }





    /*
     * Removes an attachment from the item given the specified attachment ID
     * @param id Attachment ID
     */
    public void removeAttachment( int id )
    {
        // An unknown ID throws IllegalArgumentException. The name at the found position is
        // dropped, and the ID is removed by value together with the count.
        int [] ids = getAttachmentIDs();

        int index = -1;
        for (int i=0; i<ids.length; i++)
        {
            if ( ids[i] == id )
            {
                index = i;
                break;
            }
        }
        if ( index == -1 )
        {
            String msg = Res.getString(Res.ATTACHMENT_ID_MISSING);
            throw new IllegalArgumentException(msg);
        }
        // Trim the names
        String newNames = "";
        String [] names = getAttachmentNames();
        if ( index >= names.length )
        {
            Assert.internalError( "Item.removeAttachment()" );
        }
        for (int i=0, count=0; i<names.length; i++)
        {
            if ( i == index )
            {
                // Skip it
            }
            else {
                if ( count++ == 0 )
                {
                    newNames = names[i];
                }
                else {
                    newNames += "\n" + names[i];
                }
            }
        }
        // Trim the counts/ids
        removeFromIntegerArray( getType().propertyForName("AttachmentCount"),
                                getType().propertyForName("AttachmentIDs"), id );
        setCachedValue( "AttachmentNames", newNames );
    }




    /**
     * Resolves the merge point of this item and the given item.
     * @param item The second item to resolve the merge point
     * @return The resolved merge point
     */
    public MergePoint resolveMergePoint( Item item )
    {
        checkForMergeService(getServer());
        verifySameTypeAndServer( item );

        // The argument item is the first revision and this item the second.
        RevisionID first = new RevisionID(item.getObjectID(), item.getRevisionNumber());
        RevisionID second = new RevisionID(getObjectID(), getRevisionNumber());
        CmdMergeResolve cmd = new CmdMergeResolve( getType().getClassID(), first, second );
        try
        {
            cmd.execute( getServer().useConnection(), getServer().getSession().getID(), 0 /*VMID*/, 65535 );
            return cmd.getMergePoint();
        }
        catch ( ServerException se )
        {
            checkForMergeService(se);
            throw se;
        }
    }


    /**
     * Records a merge point from the given item to this item.
     *    The items must be on different branches of the same root object.
     * @param item The item merged from.
     * @return MergePoint The recorded merge point.
     */
    public MergePoint recordMergePoint( Item item )
    {
        checkForMergeService(getServer());
        verifySameTypeAndServer( item );

        // Verify this request at the object level
        if ( getObjectID() == item.getObjectID() )
        {
            // Recording requires different object IDs on the same root object, which means two
            // branches of one item.
            throw new IllegalArgumentException(  Res.getString( Res.CANNOT_RECORD_MERGE_POINT_ON_SAME_BRANCH ) );
        }
        if ( getRootObjectID() != item.getRootObjectID() )
        {
            throw new IllegalArgumentException(  Res.getString( Res.CANNOT_RECORD_MERGE_POINT_BETWEEN_UNRELATED_ITEMS ) );
        }

        // Try it on the server
        MergePoint mp = new MergePoint( new RevisionID(item.getObjectID(),item.getRevisionNumber()),
                                        new RevisionID(getObjectID(),getRevisionNumber()     ) );
        CmdMergeRecord cmd = new CmdMergeRecord( getType().getClassID(), mp );
        try
        {
           cmd.execute(getServer().useConnection(),getServer().getSession().getID(),0/*VMID*/,65535);
        }
        catch ( ServerException se )
        {
            checkForMergeService(se);
            throw se;
        }
        return mp;
    }


    /**
     * Deletes a merge point on the server.
     *
     * @param mp The merge point to delete.
     */
    public void deleteMergePoint(MergePoint mp)
    {
        checkForMergeService(getServer());
        CmdMergeDelete cmd = new CmdMergeDelete( getType().getClassID(), mp );
        try
        {
            cmd.execute( getServer().useConnection(), getServer().getSession().getID(), 0 /*VMID*/, 65535 );
        }
        catch ( ServerException se )
        {
            checkForMergeService(se);
            throw se;
        }
    }


    /**
     * Fetches the existing merge points associated with this item
     *
     * @return MergePoint [] Existing merge point objects associated with this item.
     */
    public MergePoint[] getMergeHistory()
    {
        checkForMergeService(getServer());
        return CmdMergeHistory.getMergeHistory( this );
    }

    private void verifySameTypeAndServer( Item item )
    {
        // Error-check
        if ( item == null )
        {
            Assert.nullArgument( "Item" );
        }

        // -- Server check
        if ( ! getServer().getRepositoryID().equals( item.getServer().getRepositoryID() ) )
        {
            throw new IllegalArgumentException(  Res.getString( Res.ITEMS_FROM_DIFFERENT_SERVERS ) );
        }

        // -- Type check
        if ( ! getType().getName().equals( item.getType().getName() ) )
        {
            throw new IllegalArgumentException(  Res.getString( Res.ITEMS_DIFFERENT_TYPES ) );
        }
    }



    private void checkForMergeService( Server svr )
    {
        svr.getSupportedFeatures().verifyHasMergeService();
    }


    /**
     * A server error with class name "Unknown" and code -1 is turned into the
     * unsupported-merge-service exception. Other errors pass through to the caller's rethrow.
     */
    private void checkForMergeService( ServerException ex )
    {
        // An unknown-command error means the server has no merge service.
        if ( ex.getClassName().equals("Unknown") &&
             ex.getErrorCode() == -1 )
        {
            getServer().getSupportedFeatures().throwUnsupportedException( Res.SERVER_NO_MERGE_SERVICE, true );
        }
    }






    /**
     * Get the name of the containing folder.
     */
    public String getParentFolderName()
    {
        // Disembodied items, and items without a parent folder, give an empty string rather than
        // null.
        if ( isDisembodied() || (getParentFolder()==null) )
            return EMPTY_STRING;
        return getParentFolder().getName();
    }




    /**
     * Get the full path to the containing folder (see IFolder.getPath()).
     */
    public String getParentFolderPath()
    {
        if ( isDisembodied() || (getParentFolder()==null) )
            return EMPTY_STRING;
        return getParentFolder().getPath();
    }




    /**
     * Get the folder hierarchy of the containing folder.
     */
    public String getParentFolderHierarchy()
    {
        if ( isDisembodied() || (getParentFolder()==null) )
            return EMPTY_STRING;
        return getParentFolder().getFolderHierarchy();
    }




    /**
     * Get the qualified name of the containing folder.
     */
    public String getParentFolderQualifiedName()
    {
        if ( isDisembodied() || (getParentFolder()==null) )
            return EMPTY_STRING;
        return getParentFolder().getQualifiedName();
    }




    /**
     * Gets a "display" text value for the value of the given property.
     * <p>
     * Use {@link #getValue(Property)} to obtain typed values.
     */
    public String getDisplayValue( Property prop )
    {
        Object value = getValue(prop);
        return prop.getDisplayValue(value);
    }




    /**
     * Gets the read status of the item for the current user.
     * @return 1 if the current user is in the ReadStatusUserList, otherwise 0
     */
    public int getReadStatus()
    {
        int uids[] = (int [])getValue(getType().propertyForName("ReadStatusUserList"));

        int myuid = getServer().getSession().getUserID();
        for ( int i=0; i<uids.length; i++)
        {
            if ( uids[i] == myuid )
            {
                return 1;
            }
        }
        return 0;
    }




    /*
     * Modifies the 'read' status for the user.
     * @param isRead true to set the read status for the user, false to clear
     */
    public void modifyReadStatusForUser( boolean isRead )
    {
        if ( getView() == null )
            modifyMyReadStatusForUser( isRead );
        else getView().modifyReadStatusForUser( this, isRead );
    }




    void modifyMyReadStatusForUser( boolean isRead )
    {
        // Get the current read status from the server
        refresh();
        int bread = isRead?1:0;
        if ( getReadStatus() == bread )
        {
            int itemid = getItemID();

            CmdListSetRead cmdlsr = new CmdListSetRead(itemid,isRead);
            cmdlsr.execute( getServer().useConnection(), getServer().getSession().getID(), getServer().getViewSession( getView() ).getID(), getType().getClassID() );
        }
    }




   /**
    * Gets an array of enumerated Read Status values
    * @return An array of enumerated Read Status values
    */
    public EnumeratedValue[] getPossibleReadStatusValues()
    {
        return getPossibleValues( getType().propertyForName("ReadStatus") );
    }




    /**
    * Gets the display name of a Read Status value.
    * @param listItemID The Read Status value
    * @return The display name of the value
    */
    public String getReadStatusDisplayName( int listItemID )
    {
        return getEnumDisplayName( getType().propertyForName("ReadStatus"), listItemID );
    }





    /**
     * Gets the flag status of the item for the current user
     * @return 1 if the current user is in the FlagUserList, otherwise 0
     */
    public int getFlag()
    {
        int uids[] = (int [])getValue(getType().propertyForName("FlagUserList"));

        int myuid = getServer().getSession().getUserID();
        for ( int i=0; i<uids.length; i++)
        {
            if ( uids[i] == myuid )
            {
                return 1;
            }
        }
        return 0;
    }




    /*
     * Modifies the per-user 'flagged' status for the current user
     * @param isFlagged true to set the flag status for the user, false to clear
     */
    public void modifyFlagForUser( boolean isFlagged )
    {
        if ( getView() == null )
            modifyMyFlagForUser( isFlagged );
        else getView().modifyFlagForUser( this, isFlagged );
    }




    void modifyMyFlagForUser( boolean isFlagged )
    {
        int itemid = getItemID();

        CmdSetBookmark cmdsb = new CmdSetBookmark(itemid,isFlagged);
        cmdsb.execute( getServer().useConnection(), getServer().getSession().getID(), getServer().getViewSession( getView() ).getID(), getType().getClassID() );
    }




   /**
    * Gets an array of enumerated Flagged Status values
    * @return An array of enumerated Flagged Status values
    */
    public EnumeratedValue[] getPossibleFlagValues()
    {
        return getPossibleValues( getType().propertyForName("Flag") );
    }




    /**
    * Gets the display name of a Flag value.
    * @param listItemID The Flag value
    * @return The display name of the value
    */
    public String getFlagDisplayName( int listItemID )
    {
        return getEnumDisplayName( getType().propertyForName("Flag"), listItemID );
    }





    /**
     * Gets a comment for a new revision; always returns an empty string for items.
     */
    public String getNewRevisionComment()
    {
        return EMPTY_STRING;
    }




    /**
     * Gets locking status of the item for the current user.<br />
     * see {@link LockType} for the values.
     * @return The locking status of the item for the user
     */
    public int getMyLock()
    {
        // The exclusive lock is checked first. A match there returns EXCLUSIVE without reading the
        // non-exclusive list.
        int exclusiveLocker = getIntegerValue(getType().propertyForName("ExclusiveLocker"));
        int myuid = getServer().getSession().getUserID();
        if ( exclusiveLocker == myuid )
        {
            return LockType.EXCLUSIVE;
        }
        String myUserName = getMyUserName( myuid );
        if ( (", " + getStringValue(getType().propertyForName("NonExclusiveLockers")) + ", ").indexOf(", " + myUserName + ", ") != -1 )
        {
            return LockType.NONEXCLUSIVE;
        }
        return LockType.UNLOCKED;
    }




    /**
     * The user catalog is refreshed when it does not know the ID.
     */
    String getMyUserName( int myuid )
    {
        Server svr = getServer();
        Catalog usercats = svr.typeForName("User").getCatalog();
        if ( usercats.getPrimaryDescriptor(myuid) == null )
            usercats.refresh();
        return usercats.getPrimaryDescriptor(myuid).toString();
    }




    private void executeCommand( CommandMacro cmd )
    {
        cmd.execute( getServer().useConnection(),
                     getServer().getSession().getID(),
                     getServer().getViewSession( getView() ).getID(),
                     getServer().getComponentID(ServerComponentInfo.PROJECT) );
    }




    /**
     * Gets the configuration and behavior of an item in this View.
     */
    public ItemBehavior getBehavior()
    {
        if ( getView() == null )
            return getMyBehavior();
        return getView().getBehavior( this );
    }




    ItemBehavior getMyBehavior()
    {
        verifyNotDisembodied();
        CmdGetItemBehavior cmd = new CmdGetItemBehavior( m_server, getItemID() );
        executeCommand(cmd);
        return cmd.getItemBehavior();
    }




    /**
     * Sets the configuration of the item in this View to the 'tip' configuration.
     */
    public void setFloatingConfig()
    {
        ItemBehavior newBehavior = new ItemBehavior( ViewConfiguration.createTip() );
        if ( getView() == null )
            setMyBehavior( newBehavior );
        else getView().setBehavior( this, newBehavior );
    }




    /**
     * Sets the configuration of the item in this View to the given configuration.
     */
    public void setFixedConfig( ViewConfiguration config )
    {
        ItemBehavior newBehavior = new ItemBehavior( config );
        if ( getView() == null )
            setMyBehavior( newBehavior );
        else getView().setBehavior( this, newBehavior );
    }




    /**
     * Sets whether the item branches on change.
     */
    public void setBranchOnChange( boolean on )
    {
        ItemBehavior newState = new ItemBehavior(on);
        if ( getView() == null )
            setMyBehavior( newState );
        else getView().setBehavior( this, newState );
    }




    /**
     * Sets the behavior of the item in this View, then updates the given object from the resulting behavior.
     */
    public void setBehavior( ItemBehavior newState )
    {
        // Error-checking
        if ( newState == null )
        {
            Assert.nullArgument( "ItemBehavior" );
        }
        if ( getView() == null )
            setMyBehavior( newState );
        else getView().setBehavior( this, newState );
        // After the change, the caller's object is overwritten with the behavior read back from
        // the server.
        newState.setFrom( getBehavior() );
    }




    /**
     * The current cache is flagged dirty and replaced by a copy before the command. The refresh
     * then reloads the values the server changed.
     */
    void setMyBehavior( ItemBehavior newState )
    {
        verifyNotDisembodied();

        // Mark the current cache dirty and continue with a copy of it
        Item_Data preTipCache = (Item_Data) getCachedObject();
        preTipCache.setDirty( true );
        setCachedObject( (Item_Data)preTipCache.copy() );
        executeCommand( new CmdSetItemBehavior( m_server, getItemID(), newState ) );
        refresh();
    }




    /*
     * Updates the revision comment of this revision on the server,
     * without altering the contents or creating a revision.
     * @param comment Comment to update
     */
    public void updateRevisionComment( String comment )
    {
        if ( getView() == null )
            updateMyRevisionComment( comment );
        else getView().updateRevisionComment( this, comment );
    }




    void updateMyRevisionComment( String comment )
    {
        if ( comment == null )
        {
            Assert.nullArgument( "String" );
        }

        // Get parms
        int itemID  = getItemID();
        // An item ID of -1 marks an item not yet on the server, which has no revision to comment
        // on.
        if ( itemID == -1 )
        {
            throw new IllegalStateException( Res.getString( Res.NEW_ITEM_UPDATE_REVISION_COMMENT ) );
        }
        int objID   = getObjectID();
        int revNum  = getRevisionNumber();

        CmdUpdateRevisionComment cmd = new CmdUpdateRevisionComment( itemID, objID, revNum, comment );
        cmd.execute( getServer().useConnection(), getServer().getSession().getID(), getServer().getViewSession( getView() ).getID(), getServer().getClassID( getType().getName() ) );

        // Remove the comment from the cache, so that it is fetched again from the server
        removeCachedServerCalculatedProperty( getType().propertyForName("Comment") );
    }





    void setDisembodied( boolean disembodied )
    {
        m_disembodied = disembodied;
    }




    /**
     * Returns the pending comment and clears its dirty bit, so it travels as the revision comment
     * rather than as a property value. A missing value or a type without Comment yields an empty
     * string.
     */
    public String unsetDirtyComment()
    {
        String rc = EMPTY_STRING;
        try
        {
            String commentname = "Comment";
            if ( isDirty(commentname) )
            {
                rc = getStringValue(getType().propertyForName(commentname));
                if ( rc == null )
                    rc = EMPTY_STRING;
                setDirty( commentname, false );
            }
        }
        catch ( NoSuchPropertyException e )      // Item type has no Comment property
        {
            rc = EMPTY_STRING;
        }
        return rc;
    }




    public boolean isDisembodied()
    {
        return m_disembodied;
    }




    public void verifyNotDisembodied()
    {
        if ( isDisembodied() )
        {
            throw new DisembodiedItemException( getDisembodiedMessage(), this );
        }
    }




    protected String getDisembodiedMessage()
    {
        return Res.getString( Res.DISEMBODIED_ITEM_OPERATION );
    }




    /**
     * A null parent leaves the disembodied flag as it is.
     */
    public void makeEmbodied( Folder parent )
    {
        setParentFolder( parent );

        if ( parent != null )
        {
            m_disembodied = false;
        }
    }




    /**
     * Gets the type of the item.
     *
     * @return The type of the item.
     */
    public Type getType()
    {
        return super.getType();
    }





    /**
     * Gets the value of the named property.
     * @return The value of the property.
    */
    public Object getValue( String prop_name ) throws NoSuchPropertyException
    {
        return getValue( getType().propertyForName(prop_name) );
    }





    /**
     * Gets the value of the given property.
     */
    public Object getValue( Property prop ) throws NoSuchPropertyException
    {
        return getView().getValue(this,prop);
    }




    /**
     * Attachment count and IDs are answered from their capped, trimmed forms rather than the raw
     * stored values.
     */
    protected Object getMyValue( Property prop ) throws NoSuchPropertyException
    {
        if ( prop.getName().equals("AttachmentCount") )
        {
            return new Integer (getAttachmentCount());
        }
        if ( prop.getName().equals("AttachmentIDs") )
        {
            return getAttachmentIDs();
        }
        return prop.isClientCalculated()
               ? prop.calculate(this)
               : getCachedValue(prop);
    }




    /**
     * <p>Gets a value by property ID.</p>
     *
     */
    protected Object getByPropertyID( int id ) throws NoSuchPropertyException
    {
        return getValue( getType().propertyForPID(id) );
    }




    /**
     * Gets the value associated with a specified property.
     * @param prop A Property about which information is requested
     * @return An Object containing the requested data
     */
    public Object getByProperty( Property prop ) throws NoSuchPropertyException
    {
        return getValue( prop );
    }




    /**
     * Sets the value associated with a specified property.
     *
     * @param name Property name
     * @param value Value to set for the specified property
     * @return The previous new value, if any
     */
    public Object setValue( String name, Object value ) throws ClassCastException, NoSuchPropertyException
    {
        return setValue( getType().propertyForName(name), value );
    }




    /**
     * Sets the value associated with a specified property.
     *
     * @param prop The Property to set
     * @param value Value to set to for the specified property
     * @return The previous new value, if any
     */
    public Object setValue( Property prop, Object value ) throws ClassCastException, NoSuchPropertyException
    {
        validateForPut( prop.getName(), prop );
        return setCachedValue( prop, value );
    }




    /**
     * <p>Sets a value by property ID.</p>
     *
     */
    public Object setByPropertyID( int proptypeid, Object value )
            throws ClassCastException, NoSuchPropertyException
    {
        return setValue( getType().propertyForPID(proptypeid), value );
    }




    /**
     * Checks if the item has values for the named properties.
     * @param propNames The Properties whose values must be present
     * @return true if the item has values, otherwise it returns false
     */
    public boolean hasValues( String[] propNames )
    {
        // A null or empty name list checks every cacheable property.
        if ( (propNames == null) || (propNames.length == 0) )
        {
            return hasAllValues();
        }
        else
        {
            return hasValues(getType().propertiesForNames(propNames));
        }
    }




    /**
     * Checks if the item has values for the specified properties.
     * @param properties Properties whose values must be present
     * @return true if the item has values for the specified properties, otherwise it returns false
     */
    public boolean hasValues(Property [] properties)
    {
        // Properties with cache index -1 hold no value of their own and are present when all their
        // dependent properties are.
        if ( (properties == null) || (properties.length == 0) )
        {
            return hasAllValues();
        }
        else
        {
            for (int i=0; i<properties.length; i++)
            {
                Property p = properties[i];
                int cacheIndex = p.getCacheIndex();
                if ((cacheIndex >= 0) && ( !hasValue(cacheIndex)))
                {
                    return false;
                }
                else
                {
                    // Properties without a cache index depend on other properties
                    if ( cacheIndex == -1 )
                    {
                        Property [] depProps = properties[i].getDependentProperties();
                        for (int j = 0; j < depProps.length; j++)
                        {
                            Property p1 = depProps[j];
                            if ( ! hasValue(p1.getCacheIndex()) )
                            {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }




    /**
     * Checks if the item is new or has any values that have not been updated to the server.
     *
     * @return Returns true if the item is new or has any dirty values, otherwise it returns false.
     */
    public boolean isDirty()
    {
        // A new item is dirty even with no changed values, so update() always puts it.
        if ( isNew() == true )
        {
            return true;
        }
        for (int i=0, count=getType().getCacheablePropertyCount(); i<count; i++)
        {
            if ( isDirtyProperty(i) == true )
            {
                return true;
            }
        }
        return false;
    }




    /**
     * Checks if the item is new
     * @return true is the item is new
     */
    public boolean isNew()
    {
        return m_bIsNew;
    }




    /*
     * Removes all cached values associated with an item.
     */
    public void discard()
    {
        if ( getView() == null )
            discardMyself();
        else getView().discard(this);
    }




    /**
     * Disembodied and history items are not in the folder cache, so only the local cache object is
     * cleared for them.
     */
    void discardMyself()
    {
        // Do a discard of the cache
        if ( (isDisembodied()==false) &&
             (isFromHistory()==false) )
        {
            getCache().discard( getItemID() );
        }

        // Items from history keep their ID and revision number
        Object vmid = null;
        Object rev = null;
        if ( isFromHistory() )
        {
            vmid = getCachedValue( "ID" );
            rev = getCachedValue( "RevisionNumber" );
        }
        setCachedObject(null);
        if ( isFromHistory() )
        {
            getReplica().putByName("ID", vmid);
            getReplica().putByName("RevisionNumber", rev);
        }
        markClean();
    }





    /**
     * Gets, from the server, any values that have not yet been gotten.
     */
    public void populate()
    {
        populate( (Property[])null );
    }




    protected void retrieveReplicatedData()
    {
        Vector everyone = new Vector(1);
        everyone.addElement(this);
        PopulateItems pop = new PopulateItems(getServer());
        pop.populateValues(everyone,null,false);
    }

    /**
     * Gets, from the server, the values of the named properties.
     * @param propNames The names of the properties to populate.
     * @see #getType()
     * @see Property
     */
    public void populate( String[] propNames )
    {
        populate( getType().propertiesForNames(propNames) );
    }




    /**
     * Gets, from the server, all values specified in the Properties parameter.
     *
     * @param properties Must be obtained from getType()
     *
     * @see #getType()
     * @see Property
     */
    public void populate( Property [] properties )
    {
        // Make sure the type's property list is loaded
        getType().ensureProperties();
        getView().populate( this, properties );
    }




    void populateMyself( Property [] properties )
    {
        String[] pnames = null;
        if ( properties != null )
        {
            pnames = new String[properties.length];
            for (int i = 0; i < properties.length; i++)
                pnames[i] = properties[i].getName();
        }

        Vector everyone = new Vector(1);
        everyone.addElement(this);
        // Disembodied and history items bypass the folder cache and are populated directly.
        if ( isDisembodied() || isFromHistory() )
        {
            PopulateItems pop = new PopulateItems(getServer());
            pop.populateValues(everyone,pnames,false);
        }
        else
        {
            Cacheable savec = super.getCachedObject();
            ItemList peer = new ItemList( new Item[]{this} );
            peer.populateNow(pnames);
            // A replaced cache object means the values changed: notify the listeners
            if ( savec != getCachedObject() )
            {
                if ( this instanceof Folder )
                {
                    FolderEventNotifier ff = getView().getFolderNotifier(false);
                    if ( ff != null )
                    {
                        Folder savevalue = (Folder) this;
                        Folder old = (Folder) savevalue.copyItem( 1 );
                        old.setCachedObject(savec);
                        ff.onFolderChanged( old, savevalue );
                    }
                }
                else {
                    ItemEventNotifier uf = getView().getItemNotifier( getType(), false );
                    if ( uf != null )
                    {
                        Item savevalue = this;
                        Item old = savevalue.copyItem( 1 );
                        old.setCachedObject(savec);
                        uf.onItemChanged( old, savevalue );
                    }
                }
            }
        }
    }




    /**
     * Checks whether a refresh of the item is required.
     *
     * @return Returns true if a refresh is required, otherwise it returns false.
     */
    public boolean isRefreshRequired()
    {
        return isRefreshPropertiesRequired( (Property[])null );
    }




    /**
     * Checks whether a refresh of the named properties is required.
     * @param propNames The names of the properties to check.
     */
    public boolean isRefreshPropertiesRequired( String [] propNames )
    {
        return isRefreshPropertiesRequired( getType().propertiesForNames(propNames) );
    }




    /**
     * Checks whether a refresh of the specified properties is required.
     *
     * @param properties Properties to check
     * @return Returns true if a refresh is required, otherwise it returns false.
     */
    public boolean isRefreshPropertiesRequired( Property[] properties )
    {
        return getView().isRefreshPropertiesRequired( this, properties );
    }




    boolean isRefreshMyPropertiesRequired( Property [] properties )
    {
        String[] pnames = null;
        if ( properties != null )
        {
            pnames = new String[properties.length];
            for (int i = 0; i < properties.length; i++)
                pnames[i] = properties[i].getName();
        }
        // Disembodied and history items are not tracked by the folder cache, so they are always
        // reported as needing a refresh.
        if ( isDisembodied() || isFromHistory() )
        {
            return true;
        }
        else
        {
            Vector everyone = new Vector(1);
            everyone.addElement(this);
            return getCache().isRefreshRequired( everyone, pnames );
        }
    }




    /**
     * Retrieves all property values from the server.
     * It is useful when you expect that item values might have been changed by another client/user.
     *
     */
    public void refresh()
    {
        refresh((Property[]) null);
    }




    /**
     * Retrieves named properties from the server.
     * It is useful when you expect that item values might have been changed by another client/user.
     * @param propNames An array of specific properties to refresh.
     */
    public void refresh( String[] propNames )
    {
        refresh(getType().propertiesForNames(propNames));
    }




    /**
     * Retrieves specified properties from the server.
     * It is useful when you expect that item values might have been changed by another client/user.
     *
     * @param properties An array of specific properties to refresh
     *
     */
    public void refresh( Property[] properties )
    {
        // Make sure the type's property list is loaded
        getType().ensureProperties();
        getView().refresh( this, properties );
    }




    void refreshMyself( Property[] properties )
    {
        String[] pnames = null;
        if ( properties != null )
        {
            pnames = new String[properties.length];
            for (int i = 0; i < properties.length; i++)
                pnames[i] = properties[i].getName();
        }

        if ( isRefreshPropertiesRequired(pnames) )
        {
            // Items outside the folder cache are discarded and fetched again, without change
            // notification.
            if ( isDisembodied() || isFromHistory() )
            {
                discard();
                populate( pnames );
            }
            else
            {
                // A replaced cache object means the values changed: notify the listeners
                Cacheable savec = getCachedObject();
                if ( this instanceof Folder )
                {
                    Vector everyone = new Vector(1);
                    everyone.addElement(this);
                    getCache().refresh( getView(), everyone, pnames, null );
                    if ( savec != getCachedObject() )
                    {
                        FolderEventNotifier ff = getView().getFolderNotifier(false);
                        if ( ff != null )
                        {
                            Folder savevalue = (Folder) this;
                            Folder old = (Folder) savevalue.copyItem( 1 );
                            old.setCachedObject(savec);
                            ff.onFolderChanged( old, savevalue );
                        }
                    }
                }
                else {
                    Vector everyone = new Vector(1);
                    everyone.addElement(this);
                    getCache().refresh( getView(), everyone, pnames, null );
                    if ( savec != getCachedObject() )
                    {
                        ItemEventNotifier uf = getView().getItemNotifier( getType(), false );
                        if ( uf != null )
                        {
                            Item savevalue = this;
                            Item old = savevalue.copyItem( 1 );
                            old.setCachedObject(savec);
                            uf.onItemChanged( old, savevalue );
                        }
                    }
                }
            }
        }
    }




    /**
     * <p>Get the common ancestor of this item and the specified item.</p>
     * <p>Returns the common ancestor of this Item and another, or null.</p>
     * @param item              The item to get the common ancestor for
     * @exception IllegalArgumentException - Indicates that the two items are not from the same type.
     */
    public Item getCommonAncestor( Item item )
    {
        // Type arg check
        if ( getType().getClassID() != item.getType().getClassID() )
        {
            throw new IllegalArgumentException( Res.getString( ResIDs.ITEMS_DIFFERENT_TYPES ) );
        }
        // Both histories are turned into lists that start at the far end and end at the item's own
        // revision. The common ancestor is the last revision in the longest shared prefix, or null
        // when even the first entries differ. Items of different classes are rejected.
        synchronized (this)
        {
            Vector tipToRoot1 = getTruncatedHistory(this);
            Vector tipToRoot2 = getTruncatedHistory(item);
            Enumeration histElems1 = tipToRoot1.elements();
            Enumeration histElems2 = tipToRoot2.elements();
            Item commonAnc = null;
            while ( histElems1.hasMoreElements() && histElems2.hasMoreElements() )
            {
                Item rev1 = (Item) histElems1.nextElement();
                Item rev2 = (Item) histElems2.nextElement();
                if ( sameRevisions(rev1,rev2) == false )
                    break;
                commonAnc = rev1;
            }
            return commonAnc;
        }
    }




    /*
     * Gets the history of an item from its own revision on, in reverse order of getHistory().
     * @param item, The item for which to get the truncated history
     * @return A vector of history items
     */
    private static Vector getTruncatedHistory( Item item )
    {
        // Entries before the first one matching this item's revision are dropped. The rest are
        // inserted at the front, which reverses them. For example, history [h0, h1, h2, h3] with
        // the match at h1 gives [h3, h2, h1].
        synchronized (item)
        {
            Item [] history = item.getHistory();
            Vector v = new Vector();
            boolean trunc = false;
            for ( int i=0; i<history.length; i++)
            {
                Item cur = history[i];
                if ( (trunc==false) && sameRevisions(item,cur) )
                {
                    trunc = true;       // including the match
                }
                if ( trunc )
                {
                    v.insertElementAt( cur, 0 );
                }
            }
            return v;
        }
    }




    /*
     * Checks whether two items have the same object ID and view version.
     * @param first The first item in the pair comparison
     * @param sec The second item in the pair comparison
     * @return true if the two items are the same revision
     */
    private static boolean sameRevisions( Item first, Item sec )
    {
        // Same revision means equal object ID and equal view version.
        return (first.getObjectID()!=sec.getObjectID()) ? false :
               (first.getViewVersion()!=sec.getViewVersion()) ? false :
               true;
    }




    /**
     * Only embodied items with a parent folder have a folder cache. The cache belongs to the
     * parent's item collection for this type.
     */
    public Item_Cache getCache()
    {
        if ( isDisembodied() )
        {
            Assert.internalError( "Item.getCache(), isDisembodied()=true" );
        }
        if ( m_parentFolder == null )
        {
            Assert.internalError( "Item.getCache(), m_parentFolder=null" );
        }
        return m_parentFolder.getItemCollection(getType().getName()).m_mgr.getItemCache();
    }




    protected void setNewData( TypedResource_Data data )
    {
        m_newData = data;
    }




    /**
     * Resets the dirty bits to one per cacheable property and drops the pending values.
     */
    public void markClean()
    {
        setNewData(null);
        m_dirtyProperties = new BitSet(getType().getCacheablePropertyCount());
    }




    protected TypedResource_Data getNewData()
    {
        if ( m_newData == null )
        {
            m_newData = new TypedResource_Data(m_type.getTypeData());
        }
        return m_newData;
    }




    /**
     * Before use, the replica and any pending new data are re-bound to the type data when the
     * type's timestamp changed. This keeps cache indices consistent with the current property
     * list.
     */
    protected TypedResource_Data getReplica()
    {
        // make sure the replica is in sync with the type data
        Type_Data typeData = getType().getTypeData();
        TypedResource_Data replica = getCacheData();
        if ( replica.m_typeData.sameTimestamp(typeData) == false )
        {
            replica.replaceTypeData(typeData, m_server );
        }
        // make sure the new data is in sync with the type data
        if ( m_newData != null )
        {
            TypedResource_Data newData = getNewData();
            if ( newData.m_typeData.sameTimestamp(typeData) == false )
            {
                newData.replaceTypeData(typeData, m_server );
            }
        }

        return replica;
    }



    /**
     * Negative indices are skipped. Either way the item is marked not new, because the value came
     * from the server.
     */
    public void initializeReplicaValue( String name, Object value )
    {
        int index = indexForName(name);
        if ( index >= 0 )
        {
            getReplica().put(index,value);
        }
        setNew(false);
    }

    public void initializeReplicaValue( Property prop, Object value )
    {
        int index = prop.getCacheIndex();
        if ( index >= 0 )
        {
            getReplica().put(index,value);
        }
        setNew(false);
    }




    /**
     * Client-calculated properties are never writable. Server-calculated ones are writable only
     * for Comment, compared without regard to case.
     */
    protected void validateForPut( String propName, Property prop )
            throws ClassCastException, NoSuchPropertyException
    {
        if ( prop.isClientCalculated() )
        {
            String msg = Res.formatKey(Res.CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT,
                             // Property name, internal and external
                             new Object[]{ propName, prop.getDisplayName() } );
            throw new PropertyNotWritableException( prop , msg );
        }
        if ( prop.isServerCalculated()
             && ( propName.equalsIgnoreCase("Comment") == false ) )
        {
            String msg = Res.formatKey(Res.CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT,
                             // Property name, internal and external
                             new Object[]{ propName, prop.getDisplayName() } );
            throw new PropertyNotWritableException(prop, msg );
        }
    }




    /**
     * A new item reports every index as present, because reads of missing values on new items are
     * answered with defaults. A negative index has no value.
     */
    protected boolean hasValue( int index )
    {
        boolean bExists = false;
        if ( isNew() == true )
        {
            bExists = true;
        }
        else {
            if ( index < 0 ) {
                bExists=false;
            }
            else {
                bExists = hasReplicatedValue(index) ||
                          hasNewValue(index);
            }
        }
        return bExists;
    }




    protected boolean hasNewValue( int index )
    {
        return m_newData == null
               ? false
               : getNewData().hasValue( index );
    }




    protected boolean hasReplicatedValue( int index )
    {
        return (super.getCachedObject() == null)
               ? false
               : getReplica().hasValue(index);
    }




    boolean isDirty( String name )
    {
        return isDirtyProperty( indexForName(name) );
    }




    protected boolean isDirtyProperty( int index )
    {
        return (index<0)
               ? false
               : m_dirtyProperties.get(index);
    }




    public void setDirty( String name, boolean dirty )
    {
        setDirty( indexForName(name), dirty );
    }




    public void setDirty( int index, boolean dirty )
    {
        if ( dirty )
        {
            m_dirtyProperties.set(index);
        }
        else {
            m_dirtyProperties.clear(index);
        }
    }




    protected void setNew( boolean b )
    {
        m_bIsNew = b;
    }




    protected int indexForName( String name )
            throws NoSuchPropertyException
    {
        return getType().propertyForName(name).getCacheIndex();
    }




    protected void discardCachedValue( int index )
    {
        if ( getCachedObject() != null )
        {
            getReplica().remove(index);
        }
    }




    public Object getCachedValue( String propName ) throws NoSuchPropertyException
    {
        return getCachedValue(getType().propertyForName(propName));
    }




    /**
     * A missing replica value is filled in on demand. A new item stores the property's generic
     * default. Any other item fetches its replicated data from the server and logs the fetch to
     * NetMonitor. On servers without deleted-item support, an item already known to be deleted
     * throws instead of fetching.
     */
    protected Object getReplicaValue( Property prop )
    {
        int index = prop.getCacheIndex();

        if ( getReplica().hasValue(index) == false )
        {
            if ( isNew() )
                getReplica().put( index, prop.getGenericDefaultValue() );
            else
            {
                if ( getServer().getSupportedFeatures().hasDeletedItems() == false )
                {
                    if ( Boolean.TRUE.equals(  ((Item_Data)super.getCachedObject()).isDeleted() ) )
                    {
                        throw new SDKRuntimeException( Res.getString( Res.DELETED_ITEMS_UNSUPPORTED ) );
                    }
                }

                String msg = new StringBuffer(getType().getName())
                                .append(".get(\"")
                                .append(prop.getName())
                                .append("\")").toString();
                NetMonitor.triggersServerFetch( true, prop.getName() );
                NetMonitor.println( Res.formatKey(Res.FETCH_TRIGGERED_NET_MONITOR_MSG_FMT, new Object[]{ msg }) );
                retrieveReplicatedData();
                NetMonitor.triggersServerFetch( false, "" );
            }
        }
        return getReplica().get(index);
    }




    public Object getCachedValue( Property prop )
    {
        if ( m_view == null )
            return getMyCachedValue(prop);
        return getView().getCachedValue(this,prop);
    }




    protected Object getMyCachedValue( Property prop )
    {
        int index = prop.getCacheIndex();
        // A pending unsaved value takes precedence over the replicated one.
        return hasNewValue(index)
               ? getNewData().get(index)
               : getReplicaValue(prop);
    }




    /**
     * Calculated properties are never sent, even when their bit is set.
     */
    public Property [] getDirtyProperties()
    {
        Property[] properties = getType().getProperties();
        int count = properties.length;
        Vector affectedprops = new Vector();
        for ( int i=0; i<count; i++)
        {
            Property p = properties[i];
            if ( (p.isClientCalculated() == false)
                 && (p.isServerCalculated() == false)
                 && isDirtyProperty(p.getCacheIndex()) )
            {
                affectedprops.addElement(p);
            }
        }
        Property rc[] = new Property[affectedprops.size()];
        affectedprops.copyInto(rc);
        return rc;
    }




    protected Object setCachedValue( String propName, Object value )
    {
        return setCachedValue( getType().propertyForName(propName), value );
    }




    protected Object setCachedValue( Property prop, Object value )
    {
        if ( getView() != null )
            return getView().setCachedValue(this,prop,value);
        return setMyCachedValue(prop,value);
    }




    /**
     * The old value is read first and may trigger a server fetch. The converted value must not be
     * null. The dirty bit is set only when the value differs from the replica, except Comment,
     * which is dirty whenever set. The return value is the previous pending value from the new
     * data, not the replica value.
     */
    protected Object setMyCachedValue( Property prop, Object value )
    {
        Object oldValue = getReplicaValue(prop);

        Object validatedValue = prop.toValue(value);
        if ( validatedValue == null )
        {
            Assert.nullArgument( "Object" );
        }

        int index = prop.getCacheIndex();
        Object rc = getNewData().put(index,validatedValue);

        boolean errantlySame = Property.areValuesEqual(validatedValue, oldValue);
        // A set comment is always dirty
        if ( prop.getName().equals("Comment") )
        {
            errantlySame = false;
        }
        setDirty( index, errantlySame == false );

        return rc;
    }




    private boolean hasAllValues()
    {
        for (int i=0, count=getType().getCacheablePropertyCount(); i<count; i++)
        {
            if ( ! hasValue(i) )
            {
                return false;
            }
        }
        return true;
    }




    /**
     * Gets the current owner of the item.
     *
     * @see #acquireOwnership
     */
    public int getOwner()
    {
        return SecurityAccess.getItemOwner( m_server, getView(), getItemID() );
    }




    /**
     * Acquires ownership of the item for the current user.
     */
    public void acquireOwnership()
    {
        SecurityAccess.acquireItemOwnership( m_server, getView(), getItemID() );
    }




    /**
     *  Get the parent container (an Item is a child of a Folder)
     */
    public ISecurableContainer getParentContainer()
    {
        return getParentFolder();
    }




    /**
     * <p>Backup the current list of cached values</p>
     *
     */
    protected void backupCachedValues()
    {
        // Only the first backup is kept until restoreCachedValues(true) clears it. Later calls do
        // nothing.
        if (m_bHasValue == null)
        {
            int props = getType().getPropertyCount();
            m_bHasValue = new boolean[props];
            for (int i=0; i<props; i++)
            {
                m_bHasValue[i] = hasValue(i);
            }
        }
        return;
    }




    /**
     * <p>Discard any values that were not present at the previous backup point of the item.</p>
     *
     * @param removeBackup: if true, cleanup the backup
     */
    protected void restoreCachedValues(boolean removeBackup)
    {
        // Values gained since the backup are discarded, and values present at the backup are kept.
        // Without a backup this does nothing.
        if (m_bHasValue == null)
            return; // nothing has been backed up

        int props = getType().getPropertyCount();
        for (int i=0; i<props; i++)
        {
            if (!m_bHasValue[i] && hasValue(i))
            {
                discardCachedValue( i );
            }
        }
        if (removeBackup)
        {
            m_bHasValue = null;
        }
    }




//
//  BEGIN REFERENCES API
//




    private abstract class ItemRefsCommand extends CommandMacro
    {
        /**
         * A command macro that keeps the item whose references are requested. Subclasses implement
         * push and pop.
         */
        Item m_theItem = null;

        public ItemRefsCommand(Item in)
        {
            m_theItem = in;
        }

        public abstract ItemReference[] getReferences();

        private final CommandRoute m_route = new CommandRoute(
                                       Integer.MIN_VALUE,
                                       0,
                                       10062,
                                       "PROJ_CMD_GET_ITEM_REFERENCES");


        public CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }




    private ItemReference[] getReferencesImpl()
    {
        final Server server = getServer();

        // Use the peer item of the server view for this request
        Item peerItem = getView().getPeerItemForServerView(this);

        // Populate the properties sent with the command
        Type type = peerItem.getType();
        // These are the two values push() writes besides the item ID. Populating them here avoids
        // a fetch in the middle of writing the command.
        Property[] props = { type.propertyForName("ID"),
                             type.propertyForName("RevisionNumber") };
        peerItem.populate(props);

        ItemRefsCommand cmd = new ItemRefsCommand(peerItem)
        {
            private Type m_type;
            ItemReference [] m_refs = null;
            
            {
                m_type = server.typeForName("ItemReference");
            }

            // The command carries only IDs, so sending it again has no further effect.
            public boolean isRetrySupported()
            {
                return true;
            }

            public ItemReference [] getReferences()
            {
                return m_refs;
            }

            // The server reads three ints in this order: item ID, object ID, revision number. The
            // peer item must already hold ID and RevisionNumber, which is why getReferencesImpl
            // populates them before executing.
            public void push(Command in) throws IOException
            {
                in.writeInt(m_theItem.getItemID());
                in.writeInt(m_theItem.getObjectID());
                in.writeInt(m_theItem.getRevisionNumber());
            }

            // The reply is a reference count. Each reference then has a field count followed by
            // that many pairs of property ID and Variant, applied through setByPropertyID.
            public void pop(Command out) throws IOException
            {
                int count = out.readInt();
                m_refs = new ItemReference[count];

                for( int i=0; i<count; i++)
                {
                   ItemReference ref = m_type.getServer().newItemReference(m_type);
                   int fields = out.readInt();
                   for( int j=0; j<fields; j++ )
                   {
                      int pid = out.readInt();
                      Variant v = Variant.read( out );
                      ref.setByPropertyID( pid, v.getData() );
                   }
                   m_refs[i] = ref;
                }
            }
        };

        cmd.execute( server.useConnection(),
                     server.getSession().getID(),
                     server.getViewSession( peerItem.getView() ).getID(),
                     server.getComponentID(ServerComponentInfo.PROJECT) );

        ItemReference[] rc = cmd.getReferences();

        // Link the references into a tree
        buildShareTree( rc );
        return rc;
    }





    // The references come in depth-first order, starting with the root.
    private void buildShareTree( ItemReference [] refs )
    {
        // The references arrive depth-first with the root at index 0, so this walk rebuilds parent
        // and child links from the derived counts alone. A null or empty array is left as it is.
        if ( ( refs == null ) || ( refs.length == 0 ) ) {
            return;
        }

        ItemReference root = refs[0];
        int pos = 1;    //process the root first and it's children
        pos = buildShareTree( root, null, pos, refs );
        
        // Entries after the last one the tree consumed are not linked to any parent, so their
        // children are cleared instead of keeping earlier links.
        if (pos != refs.length)
        {
            // Clear the children of the references not in the tree
            for ( int i = pos; i < refs.length; i++)
            {
                refs[i].setChildren( (ItemReference[])null );
            }
        }
        return;
    }




    // finish processing one set of children before we proceed
    private int buildShareTree( ItemReference root, ItemReference parent, int pos, ItemReference [] refs )
    {
       root.setParent(parent);
       int childCnt = root.getDerivedCount();
       ItemReference [] children = new ItemReference[childCnt];

       for( int i=0; i < childCnt; i++)
       {
           if (pos >= refs.length)
               break; //out of references
           ItemReference child = refs[pos++];
           pos = buildShareTree(child, root, pos, refs );
           children[i] = child;
       }

       root.setChildren( children );

       return pos;
    }





    /**
     * Lock values for the putLock() method.
     */
    public interface LockType
    {
        /**
         * Item is not locked, or must be unlocked
         */
        int UNLOCKED = 0;
        /**
         * Item is locked exclusively, or asks for exclusive lock
         */
        int EXCLUSIVE = 1;
        /**
         * Item is locked non-exclusively, or asks for non-exclusive lock
         */
        int NONEXCLUSIVE = 2;
        /**
         * The lock state should be unchanged
         */
        int UNCHANGED = 3;
        /**
         * Flag to add to the other values
         */
        int BREAK_FLAG = 16;
    }
}
