/*
 * Provides a closed set of merge actions that the view compare/merge code applies to an
 * ItemDifference, either as a single primitive or as a compound that runs primitives in order.
 * Each primitive has a bit ID, and a compound's ID is the OR of its primitives' IDs, so fromID and
 * fromSerializedString can rebuild an action from stored integers. Applying an action works
 * through the diff's Session, which holds shared state: m_matchedFoldersInTarget, m_itemBehavior,
 * m_itemReference and m_updateFiles. A folder diff records its target folder in
 * m_matchedFoldersInTarget, and later share, reverse-share and move steps look it up there, so
 * parent folder diffs must be applied before their children.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.CheckinOptions;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.MergePoint;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.Share;
import com.cylavan.TreeItem;
import com.cylavan.Type;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;

import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Instances come in two shapes: a primitive, whose m_primitives holds only itself, and a
 * CompoundMergeAction, whose m_primitives is the joined list of its parts.
 */
abstract public class MergeAction {

    /**
     * Registry filled by define in field declaration order; it must be declared above the public
     * action constants, because static initializers run top to bottom and define would otherwise
     * add to a null Vector.
     */
    private static final Vector m_allActions = new Vector();
    /**
     * Used only while the constants initialize; it appends and returns the same instance so a
     * constant can be registered in its own declaration.
     */
    private static MergeAction define( MergeAction action ) {
        m_allActions.addElement( action );
        return action;
    }
    /**
     * Returns a new array in registration order, primitives and compounds mixed, so callers may
     * change it without touching the registry.
     */
    public static MergeAction[] getAllActions() {
        return (MergeAction[]) m_allActions.toArray( new MergeAction[ m_allActions.size() ] );
    }
    /**
     * Keeps only the registered actions with exactly one primitive, in registration order;
     * compounds such as MOVE_AND_MERGE are left out.
     */
    public static MergeAction[] getAllPrimitiveActions() {
        Vector v = new Vector();
        for( int i = 0; i < m_allActions.size(); i++ ) {
            MergeAction action = (MergeAction) m_allActions.get( i );
            if( action.isPrimitive() )
                v.add( action );
        }
        MergeAction[] array = new MergeAction[ v.size() ];
        for( int i = 0; i < array.length; i++ )
            array[i] = (MergeAction) v.get( i );
        return array;
    }

    /**
     * Each primitive makes its change in the target view and then calls resetAscendants on the
     * diff's merge data; a compound calls its parts in turn.
     */
    abstract void apply( ItemDifference diff );

    /**
     * Every ID except IGNORE is a distinct single bit, so an OR of primitive IDs names a compound
     * without ambiguity; for example MOVE | MERGE = 2 | 4 = 6.
     */
    private static final int ID_IGNORE = 0x0000000;
    private static final int ID_RE_PIN = 0x0000001;
    private static final int ID_MOVE = 0x0000002;
    private static final int ID_MERGE = 0x0000004;
    private static final int ID_DELETE = 0x0000008;
    private static final int ID_SHARE = 0x0000010;
    private static final int ID_REVERSE_SHARE = 0x0000020;
    private static final int ID_OVERWRITE = 0x0000040;
    private static final int ID_NEEDS_REVIEW = 0x0000080;
    private static final int ID_MARK_RESOLVED = 0x0000100;
    private static final int ID_FILE_ADD = 0x0000200;
    private static final int ID_FILE_CHECKIN = 0x0000400;
    private static final int ID_FILE_CHECKOUT = 0x0000800;
    private static final int ID_FILE_MOVE_BACK = 0x0001000;

    /**
     * Creates a new revision of the target file. Only sourceItem,
     * sourceItemForGreenViewOfMergedItem and options are read here, and the method returns null
     * whether or not a revision is made.
     */
    private static final MergePoint checkin( Session session, Item sourceItemForPreviousViewOfMergedItem, Item sourceItemForGreenViewOfMergedItem, Item sourceItem, File content, CheckinOptions options ) {
        try {
            // Copies each content-dependent property (MD5, size, charset and the rest) from
            // sourceItem into the session's value cache for the target item, so that the revision
            // is built from the source item's content values.
            Object[] filePropertiesToGet = getPreloadedContentProperties( sourceItem.getServer() );
            for( int i = 0; i < filePropertiesToGet.length; i++ )
                session.setCachedValue( sourceItemForGreenViewOfMergedItem, (Property) filePropertiesToGet[i], session.getDefaultValue( sourceItem, (Property) filePropertiesToGet[ i ] ) );
            // A null result means no revision was produced, and the target is marked clean;
            // otherwise the returned object is stored in m_updateFiles under itself.
            Object mp = session.makeRevisionFrom( (com.cylavan.File) sourceItemForGreenViewOfMergedItem, options, false );
            if( mp == null )
                session.markClean( sourceItemForGreenViewOfMergedItem );
            else
                session.m_updateFiles.put( mp, mp );
            return null;
        }
        catch( ServerException e ) {
            // The failure is wrapped with the item's name, its folder path, the target-view label
            // and a failed-checkin phrase; the other wrappers in this class use the same
            // five-argument layout.
            Object[] args = {
                sourceItemForGreenViewOfMergedItem.getDisplayName(),
                sourceItemForGreenViewOfMergedItem.getParentFolderHierarchy(),
                Res.getString( "VIEW_TARGET" ),
                Res.getString( "FAILED_CHECKIN" ),
                e.getMessage()
                };
            throw session.nwSDKRE( "WRAP_SERVER_EXCEPTION_FMT", Res.formatKey( "WRAP_SERVER_EXCEPTION_FMT", args ), e );
        }
    }

    /**
     * Saves the property values already set on the target item by calling update on it, and wraps
     * any ServerException in the same way as checkin.
     */
    private static final MergePoint update( Session session, Item sourceItemForPreviousViewOfMergedItem, Item sourceItemForGreenViewOfMergedItem ) {
        try {
            sourceItemForGreenViewOfMergedItem.update();
            return null;
        }
        catch( ServerException e ) {
            Object[] args = {
                sourceItemForGreenViewOfMergedItem.getDisplayName(),
                sourceItemForGreenViewOfMergedItem.getParentFolderHierarchy(),
                Res.getString( "VIEW_TARGET" ),
                Res.getString( "FAILED_UPDATE_ITEM" ),
                e.getMessage()
                };
            throw session.nwSDKRE( "WRAP_SERVER_EXCEPTION_FMT", Res.formatKey( "WRAP_SERVER_EXCEPTION_FMT", args ), e );
        }
    }

    /**
     * The constants below are registered in the order written. Each compound must come after the
     * primitives it joins, since followedBy is called on a constant that would otherwise still be
     * null.
     */
    public static final MergeAction IGNORE = define( new MAIgnore( ID_IGNORE, "IGNORE" ) );
    public static final MergeAction RE_PIN = define( new MARepin( ID_RE_PIN, "RE_PIN" ) );
    public static final MergeAction MOVE = define( new MAMove( ID_MOVE, "MOVE" ) );
    public static final MergeAction MERGE = define( new MAMerge( ID_MERGE, "MERGE" ) );
    public static final MergeAction DELETE = define( new MADelete( ID_DELETE, "DELETE" ) );
    public static final MergeAction SHARE = define( new MAShare( ID_SHARE, "SHARE" ) );
    public static final MergeAction REVERSE_SHARE = define( new MAReverseShare( ID_REVERSE_SHARE, "REVERSE_SHARE" ) );
    public static final MergeAction OVERWRITE = define( new MAOverwrite( ID_OVERWRITE, "OVERWRITE" ) );
    public static final MergeAction NEEDS_REVIEW = define( new MANeedsReview( ID_NEEDS_REVIEW, "NEEDS_REVIEW" ) );
    public static final MergeAction MARK_RESOLVED = define( new MAMarkResolved( ID_MARK_RESOLVED, "MARK_RESOLVED" ) );
    /**
     * Compound IDs are ORs, so MOVE_AND_MERGE has ID 6 and serializes as "2;4".
     */
    public static final MergeAction MOVE_AND_MERGE = define( MOVE.followedBy( MERGE ) );
    public static final MergeAction MOVE_AND_OVERWRITE = define( MOVE.followedBy( OVERWRITE ) );
    public static final MergeAction MOVE_AND_RE_PIN = define( MOVE.followedBy( RE_PIN ) );
    public static final MergeAction DELETE_AND_REVERSE_SHARE = define( DELETE.followedBy( REVERSE_SHARE ) );
    public static final MergeAction ADD = define( new MAAdd( ID_FILE_ADD, "ADD" ) );
    public static final MergeAction CHECKIN = define( new MACheckin( ID_FILE_CHECKIN, "CHECKIN" ) );
    public static final MergeAction MOVE_BACK = define( new MAMoveBack( ID_FILE_MOVE_BACK, "MOVE_BACK" ) );
    public static final MergeAction CHECKOUT = define( new MACheckout( ID_FILE_CHECKOUT, "CHECKOUT" ) );
    public static final MergeAction CHECKOUT_AND_OVERWRITE = define( CHECKOUT.followedBy( OVERWRITE ) );
    public static final MergeAction CHECKIN_AND_OVERWRITE = define( CHECKIN.followedBy( OVERWRITE ) );

    /**
     * Declared after the file actions, so it sits last in getAllActions; fromID still finds it by
     * its ID 8 | 16 = 24.
     */
    public static final MergeAction DELETE_AND_SHARE = define( DELETE.followedBy( SHARE ) );
    /**
     * Joins primitive IDs in toSerializedString and splits them again in fromSerializedString.
     */
    private static final String SEPARATOR = ";";

    /**
     * The bit ID of a primitive or the OR of a compound's primitive IDs; equality and hashing use
     * the primitives' IDs rather than this value.
     */
    final private int m_mergeAction;
    /**
     * Resource key used by getName; compounds set it to null and build their name from their
     * primitives' keys instead.
     */
    final private String m_resID;
    /**
     * Ordered primitives this action runs. A primitive holds only itself, so isPrimitive,
     * includes, equals and serialization treat both shapes alike.
     */
    protected MergeAction[] m_primitives;

    /**
     * A null next returns this unchanged, which lets fromSerializedString fold a list without
     * special cases. Otherwise a new compound is built each time, so MOVE.followedBy(MERGE) equals
     * MOVE_AND_MERGE but is a different object.
     */
    MergeAction followedBy( MergeAction next ) {
        if( next == null )
            return this;
        return new CompoundMergeAction( this, next );
    }

    /**
     * CHECKOUT, CHECKIN, MOVE_BACK and ADD have IDs, names and serialized forms, but their apply
     * always throws IllegalStateException with the action's localized name, so applying one
     * through this class never changes an item.
     */
    private static final class MACheckout extends MergeAction {
        private MACheckout( int id, String desc ) {
            super( id, desc );
        }
        public void apply( ItemDifference diff ) {
            throw new IllegalStateException( Res.getString( "CHECKOUT" ) );
        }
    }
    private static final class MACheckin extends MergeAction {
        private MACheckin( int id, String desc ) {
            super( id, desc );
        }
        public void apply( ItemDifference diff ) {
            throw new IllegalStateException( Res.getString( "CHECKIN" ) );
        }
    }
    private static final class MAMoveBack extends MergeAction {
        private MAMoveBack( int id, String desc ) {
            super( id, desc );
        }
        public void apply( ItemDifference diff ) {
            throw new IllegalStateException( Res.getString( "MOVE_BACK" ) );
        }
    }
    private static final class MAAdd extends MergeAction {
        private MAAdd( int id, String desc ) {
            super( id, desc );
        }
        public void apply( ItemDifference diff ) {
            throw new IllegalStateException( Res.getString( "ADD" ) );
        }
    }
    private static final class MAMarkResolved extends MergeAction {
        private MAMarkResolved( int id, String desc ) {
            super( id, desc );
        }
        /**
         * Makes no change to the items. A resolved folder is recorded as matched so that later
         * child diffs can still find their target folder.
         */
        void apply( ItemDifference diff ) {
            Item sourceItemForPreviousViewOfMergedItem = diff.getSourceItem();
            Item sourceItemForGreenViewOfMergedItem = diff.getTargetItem();
            if( sourceItemForGreenViewOfMergedItem instanceof Folder )
                diff.getSession().m_matchedFoldersInTarget.put( sourceItemForPreviousViewOfMergedItem, sourceItemForGreenViewOfMergedItem );
            diff.getMergeData().resetAscendants();
        }
    }
    /**
     * Like the file actions above, applying NEEDS_REVIEW always throws, so such a diff must be
     * resolved to another action before it is applied.
     */
    private static final class MANeedsReview extends MergeAction {
        private MANeedsReview( int id, String desc ) {
            super( id, desc );
        }
        void apply( ItemDifference diff ) {
            throw new IllegalStateException( Res.getString( "NEEDS_REVIEW" ) );
        }
    }
    private static final class MAOverwrite extends MergeAction {
        private MAOverwrite( int id, String desc ) {
            super( id, desc );
        }
        /**
         * Copies the source item's values onto the existing target item, then saves them by forced
         * checkin when a file's content differs, or by update when only properties changed.
         */
        void apply( ItemDifference diff ) {
            Session session = diff.getSession();
            Item sourceItemForPreviousViewOfMergedItem = diff.getSourceItem();
            Item sourceItemForGreenViewOfMergedItem = diff.getTargetItem();
            // A missing target is reported with the source item's name, because there is nothing
            // in the target view to overwrite.
            if( sourceItemForGreenViewOfMergedItem == null ) {
                String itemNameInPreviousViewOfMergedItem = sourceItemForPreviousViewOfMergedItem.getDisplayName();
                String messageParam = Res.formatKey( "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT", new Object[] {
                    itemNameInPreviousViewOfMergedItem,
                    "" } );
                throw diff.getSession().nwSDKRE( "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT", messageParam );
            }
            // All properties of the merge data's type are candidates. The loop skips those not
            // marked mergeable in the session options, those whose values already match and those
            // that refuse writes.
            Property[] propertiesToWrite = (Property[]) diff.getMergeData().getType().getProperties().toArray( new Property[0] );
            int cntChangedProperties = 0;
            boolean hasAttachments = false;
            for( int i = 0; i < propertiesToWrite.length; i++ ) {
                Property property = propertiesToWrite[i];
                if( !diff.getSession().getOptions().isMergeable( property ) )
                    continue;
                // Values are read through session.getDefaultValue on both sides, so only real
                // differences count toward cntChangedProperties.
                if( Property.areValuesEqual( session.getDefaultValue( sourceItemForGreenViewOfMergedItem, property ), session.getDefaultValue( sourceItemForPreviousViewOfMergedItem, property ) ) )
                    continue;
                // Attachment properties are not written one by one; a single setAttachments call
                // below copies them all and counts as one change.
                if( Options.isAttachmentProperty( property ) )
                    hasAttachments = true;
                else
                    try {
                        sourceItemForGreenViewOfMergedItem.setValue( property, session.getDefaultValue( sourceItemForPreviousViewOfMergedItem, property ) );
                        cntChangedProperties++;
                    }
                    catch( com.cylavan.exceptions.PropertyNotWritableException pnwe ) {
                        continue;
                    }
            }
            // Example: two writable properties differ and one attachment property differs, so
            // cntChangedProperties ends at 3; for a folder this leads to a single update call.
            if( hasAttachments ) {
                session.setAttachments( sourceItemForGreenViewOfMergedItem, sourceItemForPreviousViewOfMergedItem );
                cntChangedProperties++;
            }
            // The comment is set before checkin or update, so it is saved with the change;
            // getComment picks it.
            sourceItemForGreenViewOfMergedItem.setComment( getComment( diff ) );
            if( sourceItemForGreenViewOfMergedItem.getType() instanceof com.cylavan.File.Type ) {
                // Differing MD5 values mean different content, which takes a forced checkin that
                // also saves the properties set above; equal MD5 with only property changes takes
                // the cheaper update.
                if( !( (com.cylavan.File) sourceItemForGreenViewOfMergedItem ).getMD5().equals( ( (com.cylavan.File) sourceItemForPreviousViewOfMergedItem ).getMD5() ) ) {
                    CheckinOptions options = new CheckinOptions( diff.getTargetItem().getView() );
                    options.setCheckinReason( getComment( diff ) );
                    options.setForceCheckin( true );
                    // A lock is broken only when the session options allow it and this user holds
                    // no lock on the target; the checkin then leaves the item unlocked.
                    if( diff.getMergeData().getOptions().getBreakLocksAutomatically() && sourceItemForGreenViewOfMergedItem.getMyLockType().getID() == com.cylavan.ViewMember.LockType.UNLOCKED.getID() ) {
                        options.setLockType( com.cylavan.ViewMember.LockType.UNLOCKED );
                        options.setBreakLock( true );
                    }
                    // The source item serves as the content source, so its content-dependent
                    // properties are cached onto the target before the revision is made.
                    checkin( diff.getSession(), diff.getSourceItem(), sourceItemForGreenViewOfMergedItem, diff.getSourceItem(), null, options );
                }
                else if( cntChangedProperties > 0 ) {
                    update( diff.getSession(), diff.getSourceItem(), sourceItemForGreenViewOfMergedItem );
                }
            }
            else if( cntChangedProperties > 0 ) {
                update( diff.getSession(), diff.getSourceItem(), sourceItemForGreenViewOfMergedItem );
            }
            // Records the folder match for child diffs handled later in the same session.
            if( sourceItemForGreenViewOfMergedItem instanceof Folder )
                diff.getSession().m_matchedFoldersInTarget.put( diff.getSourceItem(), sourceItemForGreenViewOfMergedItem );
            diff.getMergeData().resetAscendants();
        }
    }

    private static final class MAReverseShare extends MergeAction {
        private MAReverseShare( int id, String desc ) {
            super( id, desc );
        }

        /**
         * Creates in the target folder a new item taken from the source item's history, records it
         * as the diff's target item and queues the diff for preview.
         */
        void apply( ItemDifference diff ) {
            Item sourceItemForPreviousViewOfMergedItem = diff.getSourceItem();
            // If the parent folder of this item also has a REVERSE_SHARE diff of the same type,
            // this item is skipped and its behavior entry dropped, on the premise that the
            // parent's diff covers it; a parent ID of -1 means there is no parent.
            if( sourceItemForPreviousViewOfMergedItem instanceof TreeItem ) {
                int parentID = ( (TreeItem) sourceItemForPreviousViewOfMergedItem ).getParentID();
                if( parentID != -1 ) {
                    if( parentHasDifference( diff.getSession(), sourceItemForPreviousViewOfMergedItem.getType(), diff.getAction(), parentID, true ) ) {
                        diff.getSession().m_itemBehavior.remove( sourceItemForPreviousViewOfMergedItem );
                        return;
                    }
                }
            }
            Item sourceItemWrittenToGreenViewOfMergedItem = null;
            Hashtable ht = null;
            if( sourceItemForPreviousViewOfMergedItem != null ) {
                // Kept so the item that is returned can be compared with it afterwards to tell
                // whether a non-tip revision was shared.
                int viewVersion = sourceItemForPreviousViewOfMergedItem.getViewVersion();
                Folder sourceFolderWrittenToGreenView = diff.getTargetFolder();
                // When the diff has no live target folder, the folder matched earlier for the
                // source folder is used instead. This is why folder diffs must run before their
                // children; without a match the merge stops with IllegalStateException.
                if( sourceFolderWrittenToGreenView == null || sourceFolderWrittenToGreenView.isDeleted() ) {
                    if( !diff.getSession().m_matchedFoldersInTarget.containsKey( diff.getSourceFolder() ) ) {
                        String key = "TARGET_FOLDER_MISSING_FMT";
                        String contextMsg = Res.formatKey( key, new Object[] {
                            diff.getAction(),
                            diff.getDescription() } );
                        throw new IllegalStateException( contextMsg );
                    }
                    sourceFolderWrittenToGreenView = (Folder) diff.getSession().m_matchedFoldersInTarget.get( diff.getSourceFolder() );
                }
                try {
                    // isDeleted also checks every ancestor. When the folder or one of its
                    // ancestors is deleted, nothing is created and the diff's target item becomes
                    // null.
                    if( !isDeleted( diff.getSession(), sourceFolderWrittenToGreenView ) ) {
                        // The stored behavior for the source item is read and then removed, so
                        // each behavior entry is used only once.
                        com.cylavan.ViewMemberBehavior vmb = (com.cylavan.ViewMemberBehavior) diff.getSession().m_itemBehavior.get( sourceItemForPreviousViewOfMergedItem );
                        diff.getSession().m_itemBehavior.remove( sourceItemForPreviousViewOfMergedItem );
                        // A read-only target folder is first switched to a floating configuration
                        // so that it can take a new child.
                        if( sourceFolderWrittenToGreenView.isReadOnly() )
                            sourceFolderWrittenToGreenView.setFloatingConfiguration();
                        // A Share saved earlier for this source item, if any, is passed along for
                        // reuse; otherwise null is passed.
                        Share sourceShare = null;
                        if( diff.getSession().m_itemReference.containsKey( sourceItemForPreviousViewOfMergedItem ) )
                            sourceShare = (Share) diff.getSession().m_itemReference.get( sourceItemForPreviousViewOfMergedItem );
                        // Built from the session's source tip configuration. The first key of the
                        // returned table is taken as the new item in the target view, and the
                        // first value below as the item whose view version is compared.
                        ht = diff.getSession().reverseShareToImpl( sourceItemForPreviousViewOfMergedItem, sourceFolderWrittenToGreenView, diff.getSession().getSourceTipConfig(), vmb, sourceShare );
                        sourceItemWrittenToGreenViewOfMergedItem = (Item) ht.keys().nextElement();
                    }
                }
                catch( com.cylavan.exceptions.SDKRuntimeException e ) {
                    // An SDKRuntimeException is rethrown as it is, so that only other runtime
                    // failures get the reverse-share wrapper.
                    throw e;
                }
                catch( java.lang.RuntimeException e ) {
                    // The wrapper names the target folder, and the item details come from the
                    // source view, since the failure happened while bringing that item across.
                    String wrapperArg = Res.formatKey( "FAILED_REVERSE_SHARE_ITEM_FMT", new String[] {
                        sourceFolderWrittenToGreenView.getName() } );
                    Object[] args = {
                        sourceItemForPreviousViewOfMergedItem.getDisplayName(),
                        sourceItemForPreviousViewOfMergedItem.getParentFolderHierarchy(),
                        Res.getString( "VIEW_SOURCE" ),
                        wrapperArg,
                        e.getMessage()
                        };
                    throw diff.getSession().nwSDKRE( "WRAP_SERVER_EXCEPTION_FMT", Res.formatKey( "WRAP_SERVER_EXCEPTION_FMT", args ), e );
                }
                // A new folder is recorded as the match for the source folder, so its own children
                // can be placed into it later.
                if( sourceItemWrittenToGreenViewOfMergedItem instanceof Folder )
                    diff.getSession().m_matchedFoldersInTarget.put( sourceItemForPreviousViewOfMergedItem, sourceItemWrittenToGreenViewOfMergedItem );
                diff.setTargetItem( sourceItemWrittenToGreenViewOfMergedItem );
                // Example: the source item's viewVersion is 7, and the returned item has view
                // version 5, so the diff is marked as a non-tip reverse share.
                if( ht != null )
                    diff.setNonTipReverseShare( ( (Item) ht.elements().nextElement() ).getViewVersion() != viewVersion );
                // A non-tip file gets an exclusive lock when the source project requires locks for
                // checkin.
                if( ( sourceItemWrittenToGreenViewOfMergedItem instanceof com.cylavan.File ) && diff.isNonTipReverseShare() && diff.getSession().getSourceView().getProject().isRequireLockForCheckin() )
                    diff.getSession().setLock( sourceItemWrittenToGreenViewOfMergedItem, com.cylavan.ViewMember.LockType.EXCLUSIVE.getID() );
                diff.getSession().addItemDifferenceForPreview( diff );
                diff.getSession().addItemDifferenceForPreview( diff );
            }
            diff.getMergeData().resetAscendants();
        }
    }

    private static final class MAShare extends MergeAction {
        private MAShare( int id, String desc ) {
            super( id, desc );
        }

        /**
         * Follows the same steps as REVERSE_SHARE, but shareImpl shares the source item into the
         * target folder without any behavior or configuration, and only ServerException is
         * wrapped.
         */
        void apply( ItemDifference diff ) {
            Item sourceItemForPreviousViewOfMergedItem = diff.getSourceItem();
            // Skips an item whose parent has a SHARE diff of the same type, since the parent's
            // diff covers it.
            if( sourceItemForPreviousViewOfMergedItem instanceof TreeItem ) {
                int parentID = ( (TreeItem) sourceItemForPreviousViewOfMergedItem ).getParentID();
                if( parentID != -1 ) {
                    if( parentHasDifference( diff.getSession(), sourceItemForPreviousViewOfMergedItem.getType(), diff.getAction(), parentID, true ) ) {
                        diff.getSession().m_itemBehavior.remove( sourceItemForPreviousViewOfMergedItem );
                        return;
                    }
                }
            }
            Item sourceItemWrittenToGreenViewOfMergedItem = null;
            if( sourceItemForPreviousViewOfMergedItem != null ) {
                Folder sourceFolderWrittenToGreenView = diff.getTargetFolder();
                // Falls back to the folder matched earlier, as reverse share does; the error
                // message here also gives the source item's folder path.
                if( sourceFolderWrittenToGreenView == null || sourceFolderWrittenToGreenView.isDeleted() ) {
                    if( !diff.getSession().m_matchedFoldersInTarget.containsKey( diff.getSourceFolder() ) ) {
                        String key = "TARGET_FOLDER_MISSING_FMT";
                        String contextMsg = Res.formatKey( key, new Object[] {
                            diff.getAction(),
                            diff.getDescription() + " " + sourceItemForPreviousViewOfMergedItem.getParentFolderHierarchy()
                            } );
                        throw new IllegalStateException( contextMsg );
                    }
                    sourceFolderWrittenToGreenView = (Folder) diff.getSession().m_matchedFoldersInTarget.get( diff.getSourceFolder() );
                }
                try {
                    // When the target folder or an ancestor is deleted, no share is made and the
                    // diff's target item becomes null.
                    if( !isDeleted( diff.getSession(), sourceFolderWrittenToGreenView ) )
                        sourceItemWrittenToGreenViewOfMergedItem = (Item) diff.getSession().shareImpl( sourceItemForPreviousViewOfMergedItem, sourceFolderWrittenToGreenView );
                }
                catch( ServerException e ) {
                    String wrapperArg = Res.formatKey( "FAILED_SHARE_ITEM_FMT", new String[] {
                        sourceFolderWrittenToGreenView.getName() } );
                    Object[] args = {
                        sourceItemForPreviousViewOfMergedItem.getDisplayName(),
                        sourceItemForPreviousViewOfMergedItem.getParentFolderHierarchy(),
                        Res.getString( "VIEW_SOURCE" ),
                        wrapperArg,
                        e.getMessage()
                        };
                    throw diff.getSession().nwSDKRE( "WRAP_SERVER_EXCEPTION_FMT", Res.formatKey( "WRAP_SERVER_EXCEPTION_FMT", args ), e );
                }
                // A folder created by the share becomes the match for the source folder in later
                // child diffs.
                if( sourceItemWrittenToGreenViewOfMergedItem instanceof Folder )
                    diff.getSession().m_matchedFoldersInTarget.put( sourceItemForPreviousViewOfMergedItem, sourceItemWrittenToGreenViewOfMergedItem );
                diff.setTargetItem( sourceItemWrittenToGreenViewOfMergedItem );
                diff.getSession().addItemDifferenceForPreview( diff );
            }
            diff.getMergeData().resetAscendants();
        }
    }

    private static final class MADelete extends MergeAction {
        private MADelete( int id, String desc ) {
            super( id, desc );
        }

        /**
         * Removes the target item. When it is already deleted, directly or through an ancestor, it
         * is marked deleted in the session instead of being removed again.
         */
        void apply( ItemDifference diff ) {
            Item sourceItemForGreenViewOfMergedItem = diff.getTargetItem();
            // With no target item there is nothing to delete, and only the ascendants are reset.
            if( sourceItemForGreenViewOfMergedItem != null ) {
                try {
                    if( !isDeleted( diff.getSession(), sourceItemForGreenViewOfMergedItem ) )
                        sourceItemForGreenViewOfMergedItem.remove();
                    else
                        diff.getSession().markDeleted( sourceItemForGreenViewOfMergedItem, true, false );
                }
                catch( ServerException e ) {
                    Object[] args = {
                        sourceItemForGreenViewOfMergedItem.getDisplayName(),
                        sourceItemForGreenViewOfMergedItem.getParentFolderHierarchy(),
                        Res.getString( "VIEW_TARGET" ),
                        Res.getString( "FAILED_REMOVE_ITEM" ),
                        e.getMessage()
                        };
                    throw diff.getSession().nwSDKRE( "WRAP_SERVER_EXCEPTION_FMT", Res.formatKey( "WRAP_SERVER_EXCEPTION_FMT", args ), e );
                }
            }
            diff.getMergeData().resetAscendants();
        }
    }

    private static final class MAMerge extends MergeAction {
        private MAMerge( int id, String desc ) {
            super( id, desc );
        }

        /**
         * Writes the resolved merge result onto the target item. Values come from
         * getOriginalMergedItem instead of the source item, and only the properties listed by
         * getMergeProperties are written.
         */
        void apply( ItemDifference diff ) {
            final Session session = diff.getSession();
            // The item holding the merged values; it is also used in the error message when the
            // target is missing.
            Item sourceItemForGreenViewBeforeMerge = diff.getOriginalMergedItem();
            Item sourceItemForGreenViewOfMergedItem = diff.getTargetItem();
            if( sourceItemForGreenViewOfMergedItem == null ) {
                String itemNameInPreviousViewOfMergedItem = sourceItemForGreenViewBeforeMerge.getDisplayName();
                String messageParam = Res.formatKey( "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT", new Object[] {
                    itemNameInPreviousViewOfMergedItem,
                    "" } );
                throw diff.getSession().nwSDKRE( "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT", messageParam );
            }
            // Unlike OVERWRITE, there is no mergeable-option filter here, since the list already
            // names the properties to merge.
            Property[] propertiesToWrite = (Property[]) diff.getMergeData().getMergeProperties().toArray( new Property[0] );
            int cntChangedProperties = 0;
            boolean hasAttachments = false;
            for( int i = 0; i < propertiesToWrite.length; i++ ) {
                Property property = propertiesToWrite[i];
                // Values that already match are skipped, and attachments and unwritable properties
                // are handled as in OVERWRITE.
                if( Property.areValuesEqual( session.getDefaultValue( sourceItemForGreenViewOfMergedItem, property ), session.getDefaultValue( sourceItemForGreenViewBeforeMerge, property ) ) )
                    continue;
                if( Options.isAttachmentProperty( property ) )
                    hasAttachments = true;
                else
                    try {
                        sourceItemForGreenViewOfMergedItem.setValue( property, session.getDefaultValue( sourceItemForGreenViewBeforeMerge, property ) );
                        cntChangedProperties++;
                    }
                    catch( com.cylavan.exceptions.PropertyNotWritableException pnwe ) {
                        continue;
                    }
            }
            if( hasAttachments ) {
                session.setAttachments( sourceItemForGreenViewOfMergedItem, sourceItemForGreenViewBeforeMerge );
                cntChangedProperties++;
            }
            sourceItemForGreenViewOfMergedItem.setComment( getComment( diff ) );
            if( sourceItemForGreenViewOfMergedItem.getType() instanceof com.cylavan.File.Type ) {
                // The checkin is chosen by the diff's file-merge flag, not by comparing MD5
                // values.
                if( diff.isFileMerge() ) {
                    CheckinOptions options = new CheckinOptions( diff.getTargetItem().getView() );
                    options.setCheckinReason( getComment( diff ) );
                    options.setForceCheckin( true );
                    if( diff.getMergeData().getOptions().getBreakLocksAutomatically() && sourceItemForGreenViewOfMergedItem.getMyLockType().getID() == com.cylavan.ViewMember.LockType.UNLOCKED.getID() ) {
                        options.setLockType( com.cylavan.ViewMember.LockType.UNLOCKED );
                        options.setBreakLock( true );
                    }
                    // The merged item supplies the content-dependent property values copied onto
                    // the target before the revision is made.
                    checkin( diff.getSession(), diff.getSourceItem(), sourceItemForGreenViewOfMergedItem, diff.getMergedItem(), diff.getMergedFileContent(), options );
                }
                else if( cntChangedProperties > 0 ) {
                    update( diff.getSession(), diff.getSourceItem(), sourceItemForGreenViewOfMergedItem );
                }
            }
            else if( cntChangedProperties > 0 ) {
                update( diff.getSession(), diff.getSourceItem(), sourceItemForGreenViewOfMergedItem );
            }
            // A merged folder is recorded as matched, so its child diffs can find it.
            if( sourceItemForGreenViewOfMergedItem instanceof Folder )
                diff.getSession().m_matchedFoldersInTarget.put( diff.getSourceItem(), sourceItemForGreenViewOfMergedItem );
            diff.getMergeData().resetAscendants();
        }
    }

    private static final class MAMove extends MergeAction {
        private MAMove( int id, String desc ) {
            super( id, desc );
        }

        /**
         * Moves the target item into the diff's target folder, or into the folder matched earlier
         * for the source folder.
         */
        void apply( ItemDifference diff ) {
            Item sourceItemForGreenViewOfMergedItem = diff.getTargetItem();
            // A tree item whose parent ID is not -1 returns here at once, without moving it and
            // without resetting ascendants; only non-tree items and tree items with parent ID -1
            // go on.
            if( sourceItemForGreenViewOfMergedItem instanceof TreeItem ) {
                int parentID = ( (TreeItem) sourceItemForGreenViewOfMergedItem ).getParentID();
                if( parentID != -1 )
                    return;
            }
            if( sourceItemForGreenViewOfMergedItem != null ) {
                Folder sourceFolderWrittenToGreenView = diff.getTargetFolder();
                // The fallback lookup and missing-folder error are the same as in SHARE and
                // REVERSE_SHARE.
                if( sourceFolderWrittenToGreenView == null || sourceFolderWrittenToGreenView.isDeleted() ) {
                    if( !diff.getSession().m_matchedFoldersInTarget.containsKey( diff.getSourceFolder() ) ) {
                        String key = "TARGET_FOLDER_MISSING_FMT";
                        String contextMsg = Res.formatKey( key, new Object[] {
                            diff.getAction(),
                            diff.getDescription() } );
                        throw new IllegalStateException( contextMsg );
                    }
                    sourceFolderWrittenToGreenView = (Folder) diff.getSession().m_matchedFoldersInTarget.get( diff.getSourceFolder() );
                }
                try {
                    // No move is made when the destination or one of its ancestors is deleted.
                    if( !isDeleted( diff.getSession(), sourceFolderWrittenToGreenView ) )
                        sourceItemForGreenViewOfMergedItem.moveTo( sourceFolderWrittenToGreenView );
                }
                catch( ServerException e ) {
                    String wrapperArg = Res.formatKey( "FAILED_MOVE_ITEM_FMT", new String[] {
                        sourceFolderWrittenToGreenView.getName() } );
                    Object[] args = {
                        sourceItemForGreenViewOfMergedItem.getDisplayName(),
                        sourceItemForGreenViewOfMergedItem.getParentFolderHierarchy(),
                        Res.getString( "VIEW_TARGET" ),
                        wrapperArg,
                        e.getMessage()
                        };
                    throw diff.getSession().nwSDKRE( "WRAP_SERVER_EXCEPTION_FMT", Res.formatKey( "WRAP_SERVER_EXCEPTION_FMT", args ), e );
                }
            }
            diff.getMergeData().resetAscendants();
        }
    }

    private static final class MARepin extends MergeAction {
        private MARepin( int id, String desc ) {
            super( id, desc );
        }

        /**
         * Pins the target item to the source item's modified time by setting that as its
         * configuration in the target item's stored behavior.
         */
        void apply( ItemDifference diff ) {
            Item sourceItemForGreenViewOfMergedItem = diff.getTargetItem();
            Item sourceItemForPreviousViewOfMergedItem = diff.getSourceItem();
            if( sourceItemForGreenViewOfMergedItem == null ) {
                String itemNameInPreviousViewOfMergedItem = sourceItemForPreviousViewOfMergedItem.getDisplayName();
                String messageParam = Res.formatKey( "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT", new Object[] {
                    itemNameInPreviousViewOfMergedItem,
                    "" } );
                throw diff.getSession().nwSDKRE( "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT", messageParam );
            }
            try {
                // The behavior comes from the session's m_itemBehavior map, keyed by the target
                // item.
                com.cylavan.ViewMemberBehavior vmb = (com.cylavan.ViewMemberBehavior) diff.getSession().m_itemBehavior.get( sourceItemForGreenViewOfMergedItem );
                vmb.setConfiguration( com.cylavan.ViewConfiguration.createFrom( sourceItemForPreviousViewOfMergedItem.getModifiedTime() ) );
                // A branchable item that is not a root branch is also set to branch on change, so
                // later edits branch from the pinned revision.
                if( sourceItemForGreenViewOfMergedItem.getType().isBranchable() && vmb.getBranchState() != com.cylavan.TypedResource.BranchState.ROOT.getID() )
                    vmb.setBranchOnChange( true );
            }
            catch( ServerException e ) {
                Object[] args = {
                    sourceItemForGreenViewOfMergedItem.getDisplayName(),
                    sourceItemForGreenViewOfMergedItem.getParentFolderHierarchy(),
                    Res.getString( "VIEW_TARGET" ),
                    Res.getString( "FAILED_REPIN_ITEM" ),
                    e.getMessage()
                    };
                throw diff.getSession().nwSDKRE( "WRAP_SERVER_EXCEPTION_FMT", Res.formatKey( "WRAP_SERVER_EXCEPTION_FMT", args ), e );
            }
            diff.getMergeData().resetAscendants();
        }
    }

    private static final class MAIgnore extends MergeAction {
        private MAIgnore( int id, String desc ) {
            super( id, desc );
        }

        /**
         * Changes no item. A folder with a live target is still recorded as matched, so its
         * children can find their target folder even when the folder's own difference is ignored.
         */
        void apply( ItemDifference diff ) {
            if( diff.getType() instanceof Folder.Type ) {
                if( diff.getSourceItem() != null && diff.getTargetItem() != null ) {
                    if( !diff.getTargetItem().isDeleted() )
                        diff.getSession().m_matchedFoldersInTarget.put( diff.getSourceItem(), diff.getTargetItem() );
                }
            }
            diff.getMergeData().resetAscendants();
        }
    }

    private static final class CompoundMergeAction extends MergeAction {
        public CompoundMergeAction( MergeAction action1, MergeAction action2 ) {
            super( action1, action2 );
        }

        /**
         * Primitives run in the order they were joined on the same diff; in MOVE_AND_MERGE the
         * move happens before the merge writes values. If one throws, the later ones do not run.
         */
        void apply( ItemDifference diff ) {
            for( int i = 0; i < m_primitives.length; i++ )
                m_primitives[i].apply( diff );
        }
    }

    /**
     * True only for actions built by the single-action constructor; a compound always has at least
     * two primitives.
     */
    boolean isPrimitive() {
        return 1 == m_primitives.length;
    }

    /**
     * Returns the internal array itself, so a caller that writes to it changes this action.
     */
    MergeAction[] getPrimitiveActions() {
        return m_primitives;
    }

    /**
     * A null argument counts as included. Otherwise every primitive ID of the argument must appear
     * among this action's primitives, in any order.
     */
    public boolean includes( MergeAction action ) {
        if( null == action )
            return true;
        // Example: MOVE_AND_MERGE.includes(MERGE) finds ID 4 and returns true, while
        // MERGE.includes(MOVE_AND_MERGE) fails to find ID 2 and returns false.
        for( int i = 0; i < action.m_primitives.length; i++ ) {
            boolean foundMatch = false;
            int id = action.m_primitives[i].m_mergeAction;
            for( int j = 0; j < m_primitives.length; j++ )
                if( id == m_primitives[j].m_mergeAction ) {
                    foundMatch = true;
                    break;
                }
            if( !foundMatch )
                return false;
        }
        return true;
    }

    public int getID() {
        return m_mergeAction;
    }

    /**
     * A primitive returns its own resource string. A compound folds the strings through
     * COMPLEX_ACTION_FMT, left to right, starting from the first primitive's name.
     */
    public String getName() {
        String name = Res.getString( m_primitives[0].m_resID );
        for( int i = 1; i < m_primitives.length; i++ )
            name = Res.formatKey( "COMPLEX_ACTION_FMT", new Object[] {
                name,
                Res.getString( m_primitives[i].m_resID ) } );
        return name;
    }

    public String toString() {
        return getName();
    }

    /**
     * Two actions are equal when they have the same primitive IDs in the same order, so a compound
     * rebuilt by fromSerializedString equals the registered constant.
     */
    public boolean equals( Object obj ) {
        if( this == obj )
            return true;
        if( null == obj )
            return false;
        if( this == obj )
            return true;
        if( !( obj instanceof MergeAction ) )
            return false;
        MergeAction other = (MergeAction) obj;
        // The comparison is by position, so MOVE followed by MERGE is not equal to MERGE followed
        // by MOVE.
        if( m_primitives.length != other.m_primitives.length )
            return false;
        for( int i = 0; i < m_primitives.length; i++ )
            if( m_primitives[i].m_mergeAction != other.m_primitives[i].m_mergeAction )
                return false;
        return true;
    }

    /**
     * Starts from the primitive count and folds in each ID with multiplier 37, matching equals'
     * order-sensitive comparison. Example: MOVE gives 37*1+2 = 39; MOVE_AND_MERGE gives 37*2+2 =
     * 76, then 37*76+4 = 2816.
     */
    public int hashCode() {
        int length = m_primitives.length;
        int i = length;
        for( int j = 0; j < length; j++ ) {
            i = 37 * i + m_primitives[j].m_mergeAction;
        }
        return i;
    }

    /**
     * Writes each primitive's ID in decimal, separated by ";", so that MOVE_AND_MERGE becomes
     * "2;4" and IGNORE becomes "0".
     */
    String toSerializedString() {
        String buf = Integer.toString( m_primitives[0].m_mergeAction );
        for( int i = 1; i < m_primitives.length; i++ ) {
            buf += SEPARATOR;
            buf += Integer.toString( m_primitives[i].m_mergeAction );
        }
        return buf;
    }

    /**
     * Rebuilds an action by looking up each ID and chaining with followedBy. An empty string gives
     * null, and a non-numeric element throws NumberFormatException from parseInt.
     */
    static MergeAction fromSerializedString( String serializedAction ) {
        if( serializedAction.equals( "" ) )
            return null;
        MergeAction result = null;
        // Each element is a single primitive ID, so fromID returns a primitive here, and compound
        // IDs are never read from this form.
        String[] elements = Repository.split( serializedAction, SEPARATOR );
        for( int i = 0; i < elements.length; i++ ) {
            String element = elements[i];
            MergeAction a = fromID( Integer.parseInt( element ) );
            if( result == null )
                result = a;
            else
                result = result.followedBy( a );
        }
        return result;
    }

    /**
     * Accepts both primitive IDs and the OR of the registered compounds' IDs; any other value
     * throws IllegalArgumentException.
     */
    public static MergeAction fromID( int id ) {
        switch( id ) {
            case ID_IGNORE :
                return IGNORE;
            case ID_RE_PIN :
                return RE_PIN;
            case ID_MOVE :
                return MOVE;
            case ID_MERGE :
                return MERGE;
            case ID_DELETE :
                return DELETE;
            case ID_SHARE :
                return SHARE;
            case ID_REVERSE_SHARE :
                return REVERSE_SHARE;
            case ID_OVERWRITE :
                return OVERWRITE;
            // 2 | 64 = 66; the compound cases rely on the bits not overlapping, which the compound
            // constructor checks.
            case ID_MOVE | ID_OVERWRITE :
                return MOVE_AND_OVERWRITE;
            case ID_MOVE | ID_MERGE :
                return MOVE_AND_MERGE;
            case ID_MOVE | ID_RE_PIN :
                return MOVE_AND_RE_PIN;
            case ID_DELETE | ID_SHARE :
                return DELETE_AND_SHARE;
            case ID_DELETE | ID_REVERSE_SHARE :
                return DELETE_AND_REVERSE_SHARE;
            case ID_NEEDS_REVIEW :
                return NEEDS_REVIEW;
            case ID_MARK_RESOLVED :
                return MARK_RESOLVED;
            case ID_FILE_ADD :
                return ADD;
            case ID_FILE_CHECKIN :
                return CHECKIN;
            case ID_FILE_CHECKIN | ID_OVERWRITE :
                return CHECKIN_AND_OVERWRITE;
            case ID_FILE_CHECKOUT :
                return CHECKOUT;
            case ID_FILE_CHECKOUT | ID_OVERWRITE :
                return CHECKOUT_AND_OVERWRITE;
            case ID_FILE_MOVE_BACK :
                return MOVE_BACK;
            default :
                throw new IllegalArgumentException();
        }
    }

    /**
     * Looks up the file-type properties whose values follow from the file's content, so that
     * checkin can copy them from the item that supplies the content.
     */
    private static Object[] getPreloadedContentProperties( Server server ) {
        com.cylavan.File.Type FILE = server.getTypes().FILE;
        String[] FILE_CONTENT_DEPENDENT_PROPERTY_NAMES = { "MD5", "Compression", "FileSize", "HiveID", "Charset", "EOL", "PathRevision", "Modified" };
        return VCMReporter.getProperties( FILE, FILE_CONTENT_DEPENDENT_PROPERTY_NAMES ).toArray();
    }

    /**
     * Uses the comment on the original merged item, unless that item is null, its comment is
     * empty, or its comment equals the session's original default comment; in those cases the
     * session's current default comment is used.
     */
    private static String getComment( final ItemDifference diff ) {
        Item sourceItemForPreviousViewBeforeMerge = diff.getOriginalMergedItem();
        if( sourceItemForPreviousViewBeforeMerge != null ) {
            String originalItemComment = sourceItemForPreviousViewBeforeMerge.getComment();
            if( !originalItemComment.equals( "" ) && !originalItemComment.equals( diff.getSession().getOriginalDefaultComment() ) )
                return originalItemComment;
        }
        return diff.getSession().getDefaultComment();
    }

    // The first check after a commit has started is skipped and clears the flag.
    private static boolean isDeleted( Session session, Item sourceItemWrittenToGreenViewOfMergedItem ) {
        if( session.m_commitStarted ) {
            session.m_commitStarted = false;
            return false;
        }
        // Walks up the parent chain, so an item counts as deleted when any ancestor folder is
        // deleted; the walk ends at a null parent.
        if( sourceItemWrittenToGreenViewOfMergedItem.isDeleted() )
            return true;
        Folder parentFolder = sourceItemWrittenToGreenViewOfMergedItem.getParentFolder();
        while( parentFolder != null ) {
            if( parentFolder.isDeleted() )
                return true;
            parentFolder = parentFolder.getParentFolder();
        }
        return false;
    }

    /**
     * A primitive's ID and resource key are fixed here, and it lists only itself as its primitive.
     */
    private MergeAction( int id, String resID ) {
        m_mergeAction = id;
        m_resID = resID;
        m_primitives = new MergeAction[1];
        m_primitives[0] = this;
    }

    /**
     * Joins two actions into one compound. Both must be non-null and their IDs must share no bits;
     * Assert.internalError is called otherwise.
     */
    private MergeAction( MergeAction action1, MergeAction action2 ) {
        if( null == action1 || null == action2 )
            Assert.internalError( "MergeAction()" );
        int id1 = action1.getID();
        int id2 = action2.getID();
        // Example: DELETE (8) and SHARE (16) give 8 & 16 = 0, which passes, and the compound ID is
        // 24. IGNORE's ID 0 passes this check with any partner.
        if( ( id1 & id2 ) != 0 )
            Assert.internalError( "MergeAction.CompoundMergeAction(), id1=" + id1 + "; id2=" + id2 );
        m_mergeAction = id1 | id2;
        m_resID = null;
        int len1 = action1.m_primitives.length;
        // Copies the first action's primitives and then the second's into a new array, so chained
        // compounds stay flat; MOVE_AND_MERGE holds [MOVE, MERGE], not a nested compound.
        System.arraycopy( action1.m_primitives, 0, m_primitives = new MergeAction[len1 + action2.m_primitives.length], 0, len1 );
        System.arraycopy( action2.m_primitives, 0, m_primitives, len1, action2.m_primitives.length );
    }

    /**
     * Scans every difference in the session, so each call costs time proportional to the number of
     * differences. It reports whether one with the same action and type has a source item, or a
     * target item when source is false, whose object ID is parentID.
     */
    private static boolean parentHasDifference( Session session, Type type, MergeAction action, int parentID, boolean source ) {
        ItemDifference[] diffs = session.getDifferences();
        for( int i = 0; i < diffs.length; i++ ) {
            ItemDifference diff = diffs[i];
            Item item = ( source ) ? diff.getSourceItem() : diff.getTargetItem();
            // Action equality is by primitive IDs in order, so a compound action does not match
            // one of its own primitives here.
            if( diff.getAction().equals( action ) ) {
                if( diff.getType().equals( type ) ) {
                    if( item.getObjectID() == parentID )
                        return true;
                }
            }
        }
        return false;
    }
}
