/*
 * Presents an impl-layer item through a public type: the impl object is held by the
 * SimpleTypedResource base, and unwrapItm casts it back for each call. Public arguments are
 * unwrapped before being passed on, usually with null passed through as null, and impl results
 * come back through the static wrap methods of Item and its sibling types. Most methods run the
 * call inside a try block that catches RuntimeException and throws whatever Server.wrap returns
 * for it. Checked IOException from the attachment methods is not caught. Name-based property
 * access first resolves names to Property objects through getType, then works on the impl item.
 */
package com.caltalix.cylavan;

import com.caltalix.util.Assert;
import com.caltalix.util.OLEDate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Public facade over com.borland.cylavan.impl.Item. Each method unwraps to the impl object,
 * delegates to it, and wraps any returned impl objects back into public types.
 */
public class Item extends SimpleTypedResource implements ISecurableObject
{
    /**
     * Hands impl to the SimpleTypedResource base, whose unwrap() is the object that unwrapItm
     * later casts back to the impl Item type.
     */
    protected Item( com.borland.cylavan.impl.Item impl )
    {
        super( impl );
    }

    /**
     * The cast succeeds for instances built through the protected constructor, because that
     * constructor only accepts an impl Item; every forwarding method below reaches the impl object
     * through here.
     */
    com.borland.cylavan.impl.Item unwrapItm()
    {
        return (com.borland.cylavan.impl.Item) unwrap();
    }

    /**
     * Turns an impl item into the most specific public wrapper. The instanceof chain is tested top
     * to bottom and the first matching impl subtype chooses the subtype's own wrap. Only an impl
     * object matching none of them reaches Server.cloak.
     */
    public static Item wrap( com.borland.cylavan.impl.Item impl )
    {
        try {
            // A null impl maps to a null wrapper, which lets impl methods that return no item pass
            // their null straight back to callers of copy, shareTo, getFromHistory* and similar
            // methods.
            if ( impl == null )
                return null;
            else if ( impl instanceof com.borland.cylavan.impl.Audit )
                return Audit.wrap( (com.borland.cylavan.impl.Audit) impl );
            else if ( impl instanceof com.borland.cylavan.impl.ChangeRequest )
                return ChangeRequest.wrap( (com.borland.cylavan.impl.ChangeRequest) impl );
            else if ( impl instanceof com.borland.cylavan.impl.File )
                return File.wrap( (com.borland.cylavan.impl.File) impl );
            else if ( impl instanceof com.borland.cylavan.impl.Folder )
                return Folder.wrap( (com.borland.cylavan.impl.Folder) impl );
            else if ( impl instanceof com.borland.cylavan.impl.Task )
                return Task.wrap( (com.borland.cylavan.impl.Task) impl );
            else if ( impl instanceof com.borland.cylavan.impl.Topic )
                return Topic.wrap( (com.borland.cylavan.impl.Topic) impl );
            else if ( impl instanceof com.borland.cylavan.impl.TreeItem )
                return TreeItem.wrap( (com.borland.cylavan.impl.TreeItem) impl );
            else
                return (Item) Server.cloak(
                    Server.wrap( impl.getServer() ),
                    itemClass == null ? ( itemClass = classForName("com.caltalix.cylavan.Item") ) : itemClass,
                    implItemClass == null ? ( implItemClass = classForName("com.borland.cylavan.impl.Item") ) : implItemClass,
                    impl );
        } catch( RuntimeException ex ) {
            // Only RuntimeException is intercepted. A NoClassDefFoundError from classForName in
            // the fallback branch is an Error, so it passes through unconverted.
            throw Server.wrap( ex );
        }
    }

    /**
     * Class objects for the public and impl Item types, used only by the Server.cloak branch of
     * wrap. Each starts null, is loaded through classForName on first use, and is reused
     * afterwards.
     */
    static Class itemClass, implItemClass;

    /**
     * Assumes arr and each of its elements are non-null: the length is read and unwrapItm is
     * called on every entry. The result keeps the same order and length.
     */
    static com.borland.cylavan.impl.Item[] unwrap( Item[] arr )
    {
        com.borland.cylavan.impl.Item[] res = new com.borland.cylavan.impl.Item[ arr.length ];
        for ( int i = 0; i < arr.length; i++ )
            res[i] = arr[i].unwrapItm();
        return res;
    }

    /**
     * A null impl array becomes an empty public array rather than null, so callers such as
     * getHistory can iterate without a null check. Each element goes through the single-item wrap,
     * so a null entry stays null at the same index; for example, three impl items in give three
     * wrappers out.
     */
    static Item[] wrap( com.borland.cylavan.impl.Item[] arr )
    {
        if ( arr == null )
            return new Item[0];
        Item[] res = new Item[ arr.length ];
        for ( int i = 0; i < arr.length; i++ )
            res[i] = wrap( arr[i] );
        return res;
    }

    /**
     * Unlike the protected constructor, this one passes no impl object up to the base class.
     */
    Item() {
    }

    /**
     * The first three constants are read from the impl LockType's IDs when the interface is
     * initialized, so their int values are whatever the impl layer assigns.
     */
    public interface LockType
    {
        public final static int UNLOCKED = com.borland.cylavan.impl.LockType.UNLOCKED .getID();
        public final static int EXCLUSIVE = com.borland.cylavan.impl.LockType.EXCLUSIVE .getID();
        public final static int NONEXCLUSIVE = com.borland.cylavan.impl.LockType.NON_EXCLUSIVE .getID();
        /**
         * UNCHANGED and BREAK_FLAG are literal values written here, not IDs read from the impl
         * LockType.
         */
        public final static int UNCHANGED = 0x0000000003;
        public final static int BREAK_FLAG = 0x00000010;
    }

    /**
     * Resolves the type named by propertyName on the parent folder's server, then asks that impl
     * type to create an item under the unwrapped folder. The new impl item is returned through the
     * static wrap, so its public class follows the impl class created.
     */
    public static Item createItem( String propertyName, Folder parentFolder )
    {
        try {
            return wrap(
                parentFolder.getServer().typeForName(propertyName).unwrap().createItem(
                    parentFolder == null ? null : parentFolder.unwrapFldr() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The impl copy goes through the static wrap, so the copy comes back as the subtype wrapper
     * that matches its impl class.
     */
    public Item copy()
    {
        try {
            return wrap( unwrapItm().copy() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Compares through the impl isEqualTo, which is a separate path from equals below; a null
     * argument reaches the impl as null.
     */
    public boolean isEqualTo( Item item )
    {
        try {
            return unwrapItm().isEqualTo( item == null ? null : item.unwrapItm() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Folder getParentFolder()
    {
        try {
            return Folder.wrap( unwrapItm().getParentFolder() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Has no logic of its own; it calls moveTo with the same folder.
     */
    public void move( Folder folder )
    {
        moveTo( folder );
    }

    public void moveTo( Folder folder )
    {
        try {
            unwrapItm().moveTo( folder == null ? null : folder.unwrapFldr() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean isReverseShareRecommended( Folder folder )
    {
        try {
            return unwrapItm().isReverseShareRecommended( folder == null ? null : folder.unwrapFldr() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * smartShareTo, shareTo and reverseShareTo all pass the unwrapped target folder to the impl
     * method of the same name. Each returns the resulting impl item through the static wrap, which
     * gives null when the impl returns null.
     */
    public Item smartShareTo( Folder folder )
    {
        try {
            return wrap(
                unwrapItm().smartShareTo( folder == null ? null : folder.unwrapFldr() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Item shareTo( Folder folder )
    {
        try {
        return wrap(
            unwrapItm().shareTo( folder == null ? null : folder.unwrapFldr() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Item reverseShareTo( Folder folder )
    {
        return wrap(
            unwrapItm().reverseShareTo( folder == null ? null : folder.unwrapFldr() ) );
    }

    public boolean isRootShare()
    {
        return unwrapItm().isRootShare();
    }

    public void remove()
    {
        try {
            unwrapItm().remove();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean isDeleted()
    {
        try {
            return unwrapItm().isDeleted();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The impl time value is converted with OLEDate.wrap, so callers get the public date type, not
     * the impl one.
     */
    public OLEDate getDeletedTime()
    {
        try {
            return OLEDate.wrap( unwrapItm().getDeletedTime() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getDeletedUserID()
    {
        try {
            return unwrapItm().getDeletedUserID();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }


    public ItemReference[] getReferences()
    {
        try {
            return ItemReference.wrap( unwrapItm().getReferences() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * A null view configuration is passed on as null; other values are unwrapped first, and the
     * impl reference is converted back with ItemReference.wrap.
     */
    public ItemReference getReference( ViewConfiguration viewCfg )
    {
        try {
            return ItemReference.wrap(
                unwrapItm().getReference( viewCfg == null ? null : viewCfg.unwrap() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public ItemRevision[] getItemRevisions()
    {
        try {
            return ItemRevision.wrap( unwrapItm().getItemRevisions() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getItemID()
    {
        try {
            return unwrapItm().getItemID();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getID()
    {
        try {
            return unwrapItm().getID();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getObjectID()
    {
        try {
            return unwrapItm().getObjectID();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean isBranchable()
    {
        try {
            return unwrapItm().isBranchable();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getRootObjectID()
    {
        try {
            return unwrapItm().getRootObjectID();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getRevisionNumber()
    {
        try {
            return unwrapItm().getRevisionNumber();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getParentRevision()
    {
        try {
            return unwrapItm().getParentRevision();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getLocker()
    {
        try {
            return unwrapItm().getLocker();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getComment()
    {
        try {
            return unwrapItm().getComment();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void setComment( String comment )
    {
        try {
            unwrapItm().setComment( comment );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public com.caltalix.util.OLEDate getModifiedTime()
    {
        try {
            return com.caltalix.util.OLEDate.wrap(
                unwrapItm().getModifiedTime() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getModifiedBy()
    {
        try {
            return unwrapItm().getModifiedBy();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public com.caltalix.util.OLEDate getCreatedTime()
    {
        try {
            return com.caltalix.util.OLEDate.wrap(
                unwrapItm().getCreatedTime() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getCreatedBy()
    {
        try {
            return unwrapItm().getCreatedBy();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getDotNotation()
    {
        try {
            return unwrapItm().getDotNotation();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getViewVersion()
    {
        try {
            return unwrapItm().getViewVersion();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * These two static parsers need no item instance and hand the dot-notation string straight to
     * the impl Item's static parsers.
     */
    public static int getViewVersionFromDotNotation( String dotNotation )
    {
        try {
            return com.borland.cylavan.impl.Item.getViewVersionFromDotNotation( dotNotation );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public static int getBranchRevisionFromDotNotation( String dotNotation )
    {
        try {
            return com.borland.cylavan.impl.Item.getBranchRevisionFromDotNotation( dotNotation );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Server getServer()
    {
        try {
            return Server.wrap( unwrapItm().getServer() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public View getView()
    {
        try {
            return View.wrap( unwrapItm().getView() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void lock()
    {
        try {
            unwrapItm().lock();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void unlock()
    {
        try {
            unwrapItm().unlock();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The int lock type is first mapped to an impl LockType with fromID, and that object's ID is
     * what reaches the impl putLock. The values exposed in LockType above are the ones read from
     * the impl LockType.
     */
    public void putLock( int lockType, boolean breakOk )
    {
        try {
            com.borland.cylavan.impl.LockType itype = com.borland.cylavan.impl.LockType.fromID( lockType );
            unwrapItm().putLock( itype.getID(), breakOk );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean isFromHistory()
    {
        try {
            return unwrapItm().isFromHistory();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Uses the array wrap, so an impl null becomes an empty array, and each history entry is
     * wrapped by its own runtime subtype.
     */
    public Item[] getHistory()
    {
        try {
            return wrap( unwrapItm().getHistory() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Item getFromHistoryByVersion( int versionID )
    {
        try {
            return wrap( unwrapItm().getFromHistoryByVersion( versionID ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Item getFromHistoryByLabelID( int labelID )
    {
        try {
            return wrap( unwrapItm().getFromHistoryByLabelID( labelID ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * A null date goes through as null; other dates are unwrapped to the impl form before the
     * lookup.
     */
    public Item getFromHistoryByDate( com.caltalix.util.OLEDate date )
    {
        try {
            return wrap( unwrapItm().getFromHistoryByDate( date == null ? null : date.unwrap() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Label[] getAttachedLabels()
    {
        try {
            return Label.wrap( unwrapItm().getAttachedLabels() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Label[] getAllLabels()
    {
        try {
            return Label.wrap( unwrapItm().getAllLabels() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Any argument that is not an Item, null included, gives false before the impl is touched.
     * Otherwise the two impl objects' equals decides.
     */
    public boolean equals( Object o )
    {
        try {
            if ( !( o instanceof Item ) ) return false;
            return unwrapItm().equals( ( (Item) o ).unwrapItm() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Takes the impl hash, matching equals above, which also defers to the impl objects, so two
     * wrappers over the same impl object hash alike.
     */
    public int hashCode()
    {
        try {
            return unwrapItm().hashCode();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String toString()
    {
        try {
            return unwrapItm().toString();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void update()
    {
        try {
            unwrapItm().update();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The public name differs from the impl one: this returns the impl getDebugString.
     */
    public String toDebugString()
    {
        try {
            return unwrapItm().getDebugString();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean hasPermission( int permission )
    {
        try {
            return unwrapItm().hasPermission( permission );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public AclEntry[] getACL()
    {
        try {
            return AclEntry.wrap( unwrapItm().getACL() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * A null ACL is passed on as null; otherwise every entry is unwrapped with AclEntry.unwrap
     * before the impl setACL.
     */
    public void setACL( AclEntry[] acl )
    {
        try {
            unwrapItm().setACL( acl == null ? null : AclEntry.unwrap( acl ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The impl writes the attachment into the caller's stream. IOException propagates unchanged,
     * since only RuntimeException is caught and converted.
     */
    public void getAttachment( int attachmentID, OutputStream to )
        throws IOException
    {
        try {
            unwrapItm().getAttachment( attachmentID, to );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int createAttachment( String attachmentName, InputStream from )
        throws IOException
    {
        try {
            return unwrapItm().createAttachment( attachmentName, from );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The file-based variants take java.io.File paths, not streams, and give IOException the same
     * treatment as the stream versions.
     */
    public void getAttachmentToFile( int attachmentID, java.io.File destFile )
        throws IOException
    {
        try {
            unwrapItm().getAttachmentToFile( attachmentID, destFile );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int createAttachmentFromFile( String attachmentName, java.io.File sourceFile )
        throws IOException
    {
        try {
            return unwrapItm().createAttachmentFromFile( attachmentName, sourceFile );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int[] getAttachmentIDs()
    {
        try {
            return unwrapItm().getAttachmentIDs();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String[] getAttachmentNames()
    {
        try {
            return unwrapItm().getAttachmentNames();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void addAttachment( String attachmentName, int attachmentID )
    {
        try {
            unwrapItm().addAttachment( attachmentName, attachmentID );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void removeAttachment( int attachmentID )
    {
        try {
            unwrapItm().removeAttachment( attachmentID );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Every typed getter looks up the property by name on getType() each time it is called,
     * unwraps it, and calls the impl getter for that value kind. A lookup failure or wrong value
     * kind surfaces as whatever Server.wrap produces.
     */
    public int getInt( String attrName ) throws NoSuchPropertyException,ClassCastException
    {
        try {
            return unwrapItm().getIntegerValue( getType().propertyForName( attrName ).unwrap() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getString( String attrName ) throws NoSuchPropertyException,ClassCastException
    {
        try {
            return unwrapItm().getStringValue( getType().propertyForName( attrName ).unwrap() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public com.caltalix.util.OLEDate getOLEDate( String attrName ) throws NoSuchPropertyException,ClassCastException
    {
        try {
            return com.caltalix.util.OLEDate.wrap(
                unwrapItm().getDateTimeValue( getType().propertyForName( attrName ).unwrap() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public double getDouble( String attrName ) throws NoSuchPropertyException,ClassCastException
    {
        try {
            return unwrapItm().getDoubleValue( getType().propertyForName( attrName ).unwrap() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public byte[] getByteArray( String attrName ) throws NoSuchPropertyException,ClassCastException
    {
        try {
            return unwrapItm().getByteArrayValue( getType().propertyForName( attrName ).unwrap() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int[] getIntArray( String attrName ) throws NoSuchPropertyException,ClassCastException
    {
        try {
            return unwrapItm().getIntegerArrayValue( getType().propertyForName( attrName ).unwrap() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Builds a fresh PropertyNames on every call rather than caching one.
     */
    public PropertyNames getPropertyNames()
    {
        try {
            return new PropertyNames();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public TypeNames getTypeNames()
    {
        try {
            return new TypeNames();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Converts the impl enumerated values to their codes in the same order; for example, impl
     * values with codes 10, 20, 30 give the int array {10, 20, 30}. An empty impl list gives an
     * empty array.
     */
    public int[] getPossibleValues( String attrName )
    {
        try {
            EnumeratedValue[] vals =
                EnumeratedValue.wrap(
                    unwrapItm().getPossibleValues( getType().propertyForName( attrName ).unwrap() ) );
            int[] res = new int[ vals.length ];
            for( int i = 0; i < res.length; i++ )
                res[i] = vals[i].getCode();
            return res;
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getEnumDisplayName( String attrName, int value )
    {
        try {
            return unwrapItm().getEnumDisplayName( getType().propertyForName( attrName ).unwrap(), value );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The target is unwrapped, with null passed as null, and the impl merge point is converted
     * with MergePoint.wrap.
     */
    public MergePoint resolveMergePoint( Item tgtItem )
    {
        try {
            return MergePoint.wrap( unwrapItm().resolveMergePoint( tgtItem == null ? null : tgtItem.unwrapItm() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * tgtItem must be non-null. Items whose root object IDs differ are rejected with
     * SDKRuntimeException, which is thrown outside any try block and so does not go through
     * Server.wrap.
     */
    public MergePoint resolveMergePointEx( Item tgtItem )
    {
        if (tgtItem.getRootObjectID() != this.getRootObjectID())
            throw new SDKRuntimeException( "Source and Target objects are not related" );
        // The impl layer keeps no change-package query that reaches this item (Change stays out
        // of the build), so the merge point comes from resolveMergePoint alone.
        MergePoint mp = null;

		// find merge point
		MergePoint mpEx = resolveMergePoint(tgtItem);

		// With two candidates, the same source object ID picks mp only if its source revision is
		// strictly higher, for example revision 5 over 3. Otherwise a larger source object ID in
		// mp wins, and in every other case mpEx wins.
		if (mp == null && mpEx == null)
			return null;
		else if(mp == null)
			return mpEx;
		else if( mpEx == null)
			return mp;
		else if( mp.getSource().getObjectID() == mpEx.getSource().getObjectID() &&
				 mp.getSource().getRevision() > mpEx.getSource().getRevision())
				 return mp;
		else if( mp.getSource().getObjectID() > mpEx.getSource().getObjectID() )
				 return mp;
		else
				return mpEx;

    }

    /**
     * Unlike most methods, prevItem has no null guard. A null argument raises NullPointerException
     * inside the try block, which is then passed through Server.wrap.
     */
    public void recordMergePoint( Item prevItem )
    {
        try {
            unwrapItm().recordMergePoint( prevItem.unwrapItm() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void deleteMergePoint( MergePoint mp )
    {
        try {
            unwrapItm().deleteMergePoint( mp == null ? null : mp.unwrap() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public MergePoint[] getMergeHistory()
    {
        try {
            return MergePoint.wrap( unwrapItm().getMergeHistory() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getParentFolderName()
    {
        try {
            return unwrapItm().getParentFolderName();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getParentFolderPath()
    {
        try {
            return unwrapItm().getParentFolderPath();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getParentFolderHierarchy()
    {
        try {
            return unwrapItm().getParentFolderHierarchy();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getParentFolderQualifiedName()
    {
        try {
            return unwrapItm().getParentFolderQualifiedName();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * A null property goes through to the impl as null; the impl decides how the value is shown.
     */
    public String getDisplayValue( Property prop )
    {
        try {
            return unwrapItm().getDisplayValue( prop == null ? null : prop.unwrap() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getReadStatus()
    {
        try {
            return unwrapItm().getReadStatus();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void modifyReadStatusForUser( boolean read )
    {
        try {
            unwrapItm().modifyReadStatusForUser( read );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Follows the same code-extraction pattern as getPossibleValues, but reads the impl's
     * read-status values rather than a named property's.
     */
    public int[] getPossibleReadStatus()
    {
        try {
            EnumeratedValue[] vals =
                EnumeratedValue.wrap(
                    unwrapItm().getPossibleReadStatusValues() );
            int[] res = new int[ vals.length ];
            for( int i = 0; i < res.length; i++ )
                res[i] = vals[i].getCode();
            return res;
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getReadStatusDisplayName( int readStatus )
    {
        try {
            return unwrapItm().getReadStatusDisplayName( readStatus );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getFlag()
    {
        try {
            return unwrapItm().getFlag();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void modifyFlagForUser( boolean set )
    {
        try {
            unwrapItm().modifyFlagForUser( set );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Returns the codes of the impl's possible flag values in their impl order.
     */
    public int[] getPossibleFlag()
    {
        try {
            EnumeratedValue[] vals =
                EnumeratedValue.wrap(
                    unwrapItm().getPossibleFlagValues() );
            int[] res = new int[ vals.length ];
            for ( int i = 0; i < res.length; i++ )
                res[i] = vals[i].getCode();
            return res;
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getFlagDisplayName( int flag )
    {
        try {
            return unwrapItm().getFlagDisplayName( flag );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public String getNewRevisionComment()
    {
        try {
            return unwrapItm().getNewRevisionComment();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getMyLock()
    {
        try {
            return unwrapItm().getMyLock();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public ItemBehavior getBehavior()
    {
        try {
            return ItemBehavior.wrap( unwrapItm().getBehavior() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void setFloatingConfig()
    {
        try {
            unwrapItm().setFloatingConfig();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * A null configuration is passed on as null; otherwise it is unwrapped before the impl call.
     */
    public void setFixedConfig( ViewConfiguration cfg )
    {
        try {
            unwrapItm().setFixedConfig( cfg == null ? null : cfg.unwrap() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void setBranchOnChange( boolean yes )
    {
        try {
            unwrapItm().setBranchOnChange( yes );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * A null behavior is passed on as null; otherwise the impl behavior object is passed.
     */
    public void setBehavior( ItemBehavior newBehavior )
    {
        try {
            unwrapItm().setBehavior( newBehavior != null ? newBehavior.unwrap() : null );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void updateRevisionComment( String comment )
    {
        try {
            unwrapItm().updateRevisionComment( comment );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean isDisembodied()
    {
        try {
            return unwrapItm().isDisembodied();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Each name-based accessor and mutator in this class calls this again to resolve names, so the
     * type is wrapped anew on every such call.
     */
    public Type getType()
    {
        try {
            return Type.wrap(
                unwrapItm().getType() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Resolves the name through the type and then shares the read path of getByProperty.
     */
    public Object get( String propName ) throws NoSuchPropertyException {
        try {
            return getByProperty( getType().propertyForName( propName ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Resolves by numeric property ID rather than by name, then reads through getByProperty.
     */
    public Object getByPropertyID( int propID ) throws NoSuchPropertyException {
        try {
            return getByProperty( getType().propertyForPID( propID ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Object getByProperty( Property prop ) throws NoSuchPropertyException {
        // The null check runs before the try block, so what Assert.nullArgument raises is not
        // passed through Server.wrap.
        if ( prop == null ) Assert.nullArgument( "Property" );
        try {
            // Reads the raw impl value for the unwrapped property, and the property's toValue
            // converts it into the public representation.
            return prop.toValue( unwrapItm().getValue( prop.unwrap() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public Property[] getCachedProperties() {
        try {
            return Property.wrap( unwrapItm().getCachedProperties() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * A null value is passed as null; other values are converted to impl form by
     * _PrivateMethods_.unwrap. Whatever the impl setValue returns is converted back with
     * _PrivateMethods_.wrap.
     */
    public Object put( String propName, Object value )
        throws ClassCastException, NoSuchPropertyException
    {
        try {
            return _PrivateMethods_.wrap(
                unwrapItm().setValue(
                    getType().propertyForName( propName ).unwrap(),
                    value == null ? null : _PrivateMethods_.unwrap( value ) ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Unlike put, the property is not resolved through getType here. The numeric ID and converted
     * value go to the impl-side setByPropertyID helper.
     */
    public Object putByPropertyID( int propID, Object value )
        throws ClassCastException, NoSuchPropertyException
    {
        try {
            return _PrivateMethods_.wrap(
                com.borland.cylavan.impl._private_._PrivateMethods_.setByPropertyID( unwrapItm(), propID, value == null ? null : _PrivateMethods_.unwrap( value ) ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The names become Property objects through the type, are unwrapped as an array, and the impl
     * answers for that set.
     */
    public boolean hasValues( String[] propNames ) {
        try {
            Property[] props = getType().propertiesForNames( propNames );
            return unwrapItm().hasValues( Property.unwrap( props ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean isDirty() {
        try {
            return unwrapItm().isDirty();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean isNew() {
        try {
            return unwrapItm().isNew();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void discard() {
        try {
            unwrapItm().discard();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void populate() {
        try {
            unwrapItm().populate();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Limits loading to the named properties, using the same name-to-Property conversion as
     * hasValues; the no-argument overload leaves the choice to the impl.
     */
    public void populate(String[] propNames) {
        try {
            Property[] props = getType().propertiesForNames( propNames );
            unwrapItm().populate( Property.unwrap( props ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public boolean isRefreshRequired() {
        try {
            return unwrapItm().isRefreshRequired();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Maps to the impl isRefreshPropertiesRequired, not isRefreshRequired, once the names are
     * turned into unwrapped properties.
     */
    public boolean isRefreshRequired( String[] propNames ) {
        try {
            Property[] props = getType().propertiesForNames( propNames );
            return unwrapItm().isRefreshPropertiesRequired( Property.unwrap( props ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void refresh() {
        try {
            unwrapItm().refresh();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void refresh( String[] propNames ) {
        try {
            Property[] props = getType().propertiesForNames( propNames );
            unwrapItm().refresh( Property.unwrap( props ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The other item is unwrapped, with null passed as null, and the ancestor is returned through
     * the static wrap, so it carries its own subtype wrapper.
     */
    public Item getCommonAncestor( Item other )
    {
        try {
            return wrap( unwrapItm().getCommonAncestor(
                    other == null ? null : other.unwrapItm() ) );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public int getOwner()
    {
        try {
            return unwrapItm().getOwner();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    public void acquireOwnership()
    {
        try {
            unwrapItm().acquireOwnership();
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * The impl parent container is converted by _PrivateMethods_.wrapSecurableContainer rather
     * than by a wrap method of this class.
     */
    public ISecurableContainer getParentContainer()
    {
        try {
            return _PrivateMethods_.wrapSecurableContainer(
                unwrapItm().getParentContainer() );
        } catch( RuntimeException ex ) {
            throw Server.wrap( ex );
        }
    }

    /**
     * Loads a class by name for the lazy Class fields used in wrap.
     */
    static Class classForName( String name )
    {
        try {
            return Class.forName( name );
        } catch( ClassNotFoundException ex ) {
            // Replaces the checked ClassNotFoundException with a NoClassDefFoundError that carries
            // the same message, so callers need no throws clause. Being an Error, it is not
            // intercepted by RuntimeException handlers.
            throw new NoClassDefFoundError( ex.getMessage() );
        }
    }
}
