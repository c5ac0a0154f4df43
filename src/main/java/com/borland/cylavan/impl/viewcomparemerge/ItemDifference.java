/*
 * Represents one item's difference between a source and a target view in a compare or merge
 * Session, and tracks the merge action chosen for it. The source, target and difference type live
 * in a MergeData; nearly every query returns a fixed answer in COMPARE mode and otherwise
 * delegates to that MergeData. setAction reverses locks, then pushes the new action up to parent
 * folder differences and down to child differences. A session-wide propagates table stops the same
 * difference being set twice in one call. It then asks MergePreview to undo and redo the merge,
 * and swaps merged items so the preview keeps one item per difference. Action state is written to
 * XML by saveTo and read back by restoreFrom, and a backup MergeData supports leaving OVERWRITE
 * and rolling back a commit.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.CheckoutOptions;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Link;
import com.borland.cylavan.impl.MergePoint;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.PropertyNotWritableException;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance per differing item, created by session code through the protected constructor. The
 * constructor registers it with the session, so building one has side effects beyond field
 * assignment.
 */
public final class ItemDifference
{
    //--------------------------- Private Instance Fields ----------------------------------

    private MergeData m_mergeData = null;
    /**
     * The merge type, read-only flag, merge preview, option set and propagation table of this
     * session drive almost every method below.
     */
    private Session   m_session   = null;

    /**
     * The item the current action produced in the merge preview. It can be null after an action
     * that yields no item, such as IGNORE.
     */
    private Item      m_mergedItem         = null;
    /**
     * First non-null merged item ever recorded. setMergedItem and setAction fill it once and never
     * clear it, so it can be swapped back into the preview when a later action drops or replaces
     * m_mergedItem.
     */
    private Item      m_originalMergedItem = null;
    /**
     * Set by commitThis, cleared by restoreMergeData, and written and read as a serialized
     * attribute. isCommitted hides it in COMPARE mode.
     */
    private boolean   m_hasBeenCommitted   = false;

    //
    // m_defaultAction starts as the difference type's default action.
    // m_action starts from it unless the Options object overrides it.
    //
    private MergeAction m_defaultAction = MergeAction.IGNORE;
    /**
     * Raw chosen action. getAction may return an overlay from the floating child shares instead of
     * this value.
     */
    private MergeAction m_action   = MergeAction.IGNORE;

    /**
     * Starts equal to the default action and is overwritten with the old action whenever IGNORE is
     * chosen. propagateActionToChildren compares a new action against it to decide which ignored
     * children to restore.
     */
    private MergeAction m_previousAction = MergeAction.IGNORE;

    /**
     * Non-null only after setMergedFileContentItem, because setMergedFileContent resets it to null
     * on every call.
     */
    private File        m_mergedFileContentItem = null;
    /**
     * Package-visible; getMergePoint exposes it except in COMPARE mode.
     */
    MergePoint m_mergePoint = null;

    /**
     * Stored by setProcessLink and returned by getProcessLink; nothing else here reads it.
     */
    private Link m_processLink = null;
    /**
     * Snapshot of the merge data taken when OVERWRITE is chosen or by backupMergeData. It is
     * copied back when leaving OVERWRITE and by restoreMergeData, and it is serialized when
     * present.
     */
    private MergeData m_previousMergeData = null;

    /**
     * Written by package code through setNonTipReverseShare and read through isNonTipReverseShare.
     */
    private boolean m_bNonTipReverseShare = false;

    /**
     * Placeholder value for the session's propagates Hashtable. Only the keys, the visited
     * differences, matter.
     */
    private static transient Boolean isTrue = new Boolean(true);

    // Attribute and element names used in the serialized form
    private static String action              = "A";
    /**
     * saveTo and restoreFrom must use the same names, or a saved session can no longer be read
     * back.
     */
    private static String defaultAction       = "B";
    private static String previousAction      = "C";
    private static String locked              = "D";
    /**
     * Unlike the names above, this one is an element name wrapping the saved backup merge data,
     * not an attribute.
     */
    private static String previousMergeData   = "E";
    private static String hasBeenCommitted    = "F";

    //--------------------------- Constructor ----------------------------------

    protected ItemDifference(Session session, MergeData mergeData)
    {
        // restoreFrom also builds through this constructor, so everything here also runs for
        // restored differences before their saved fields overwrite the results.
        m_session   = session;
        m_mergeData = mergeData;

        Options options = mergeData.getOptions();

        //--------------
        // Start with the default action of the difference type.
        // The Options object may override it.
        //
        m_defaultAction = mergeData.getDiffType().getDefaultAction();
        // Starting equal to the default lets a child ignored through propagation be restored when
        // its folder returns to the default action.
        m_previousAction = m_defaultAction;

        //--------------
        // Apply override of default action, if necessary
        //
        m_action = options.applyActionOverride(mergeData.m_matchState, this);
        // The match state is consumed by the override once and then dropped from the MergeData.
        mergeData.m_matchState = null;

        // Registered with no merged item yet; setAction and the preview later re-key the session's
        // record to the actual merged item.
        session.addItemDifferenceForPreview(this, null);
    }

    //--------------------------- Public Interface Methods --------------------------

    public Type getType()
    {
        // Delegates to the merge data.
        return m_mergeData.getType();
    }

    /**
     * Verbose preview shows whatever merged item exists. Otherwise the merged item is hidden for
     * actions that leave nothing in the target, so callers get null rather than a stale preview
     * item.
     */
    public Item getMergedItem()
    {
        //
        // Return based on preview option settings
        //

        if( getSession().isVerbosePreview() == true )
        {
           // Falls back to the original merged item when the current action cleared m_mergedItem.
           return ( m_mergedItem != null ? m_mergedItem : m_originalMergedItem );
        }
        else
        {
            // With no target item, only the current merged item is reported, never the original.
            if( getTargetItem() == null )
            {
                return( m_mergedItem );
            }

            //
            // No merged item exists for these classes of actions: FAIL and IGNORE
            //
            if( ( getActionForPreview().equals(MergeAction.IGNORE) ||
                    getActionForPreview().equals(MergeAction.FAIL)
                ) &&
                (
                   getTargetItem() == null || ( getTargetItem() != null && getTargetItem().isDeleted() )
                ) )
            {
                // Example: an IGNORE of a difference whose target is deleted reports no merged
                // item.
                return( null );
            }

            //
            // No merged item exists for a DELETE of a live target whose source is gone
            //
            if( getActionForPreview().equals(MergeAction.DELETE) &&
                (
                    getTargetItem() == null ||
                    ( getTargetItem() != null && getTargetItem().isDeleted() == false )
                ) &&
                (
                   getSourceItem() == null || ( getSourceItem() != null && getSourceItem().isDeleted() )
                ) )
            {
                // Example: DELETE where the target is live and the source is deleted or absent
                // reports null, since the target item is being removed.
                return( null );
            }

            // Same fallback as in verbose mode.
            return ( m_mergedItem != null ? m_mergedItem : m_originalMergedItem );
        }
    }

    /**
     * Raw field for package callers, without the preview filtering done by getMergedItem.
     */
    Item getInternalMergedItem()
    {
        return( m_mergedItem );
    }

    public Session getSession()
    {
        return( m_session );
    }

    public String getDescription()
    {
        // Chooses the item whose name describes this difference.
        Item mergedItem = getOriginalMergedItem();

        //
        // Fall back to the target item, then to the source item.
        //
        if( mergedItem == null || isUnresolvedPropertyMerge() )
        {
            // With no merged item, or while its property merge is unresolved, the target item
            // names the difference; the source item is the last resort.
            mergedItem = getTargetItem();
        }

        if( mergedItem == null )
        {
            mergedItem = getSourceItem();
        }

        // Stays empty when source, target and merged item are all null.
        String name = "";

        if( mergedItem != null )
        {
            Property nameProperty   = null;

            // Picks, by type name, the property the display name is built from. Types not listed
            // leave nameProperty null.
            if( getType().getName().equals("Folder") )
            {
                nameProperty = getType().propertyForName("Name");
            }
            else if( getType().getName().equals("File") )
            {
                nameProperty = getType().propertyForName("Name");
            }
            else if( getType().getName().equals("ChangeRequest") )
            {
                nameProperty = getType().propertyForName("ChangeNumber");
            }
            else if( getType().getName().equals("Task") )
            {
                nameProperty = getType().propertyForName("StTaskNumber");
            }
            else if( getType().getName().equals("Topic") )
            {
                nameProperty = getType().propertyForName("TopicNumber");
            }
            else if( getType().getName().equals("Requirement") )
            {
                nameProperty = getType().propertyForName("RequirementNumber");
            }

            // Fetches only the name property, and only when it is not already cached, so
            // getDisplayName has a value to show; a server error just leaves the cached state.
            if( mergedItem.isCachedProperty(nameProperty) == false )
            {
                try
                {
                    mergedItem.populate( new Property[] { nameProperty } );
                }
                catch( ServerException e )
                {
                    // Ignored; the display name uses whatever is cached
                }
            }
            name = mergedItem.getDisplayName();
        }

        // The description of the difference type may come from a floating overlay, as
        // getDifferenceType can return one.
        String diffTypeStr = getDifferenceType().getDescription();

        // The compare format takes two arguments, name and difference type; the merge format below
        // adds the action text as a third.
        if( m_session.getMergeType().equals(MergeType.COMPARE) == true )
        {
            return( Res.formatKey(ResIDs.ITEM_DIFFERENCE_DESCRIPTION_COMPARE_FMT,
                                                  new Object[] { name,
                                                                 diffTypeStr } ) );
        }
        else
        {
            String actionStr;

            // When the chosen action differs from the default, both names are combined through
            // ACTION_AND_DEFAULT_FMT so the user sees what was overridden.
            if( getAction().equals(getDefaultAction()) )
            {
                actionStr = getAction().getName();
            }
            else
            {
                String temp = getAction().getName();
                String temp2 = getDefaultAction().getName();
                actionStr = Res.formatKey(ResIDs.ACTION_AND_DEFAULT_FMT,
                    new Object[] {
                        temp,
                        temp2 } );
            }

            return( Res.formatKey(ResIDs.ITEM_DIFFERENCE_DESCRIPTION_FMT,
                                                  new Object[] { name,
                                                                 diffTypeStr,
                                                                 actionStr } ) );
        }
    }

    public String toString()
    {
        // Gives the same localized text as getDescription, so printing or logging this object can
        // trigger a server populate.
        return( this.getDescription() );
    }

    public MergeAction getDefaultAction()
    {
        // No action is chosen in COMPARE mode, so the default is null there.
        if(m_session.getMergeType().equals(MergeType.COMPARE) == true)
        {
            return( null );
        }
        else
        {
            return( m_defaultAction );
        }
    }

    public MergeAction[] getLegalActions()
    {
        // In COMPARE mode no action is legal, so the array is empty.
        if(m_session.getMergeType().equals(MergeType.COMPARE) == true)
        {
            return( new MergeAction[0] );
        }
        else
        {
            return( getDifferenceType().getLegalActions() );
        }
    }

    MergeAction[] getLegalActionsImpl()
    {
        // Uses the raw difference type, ignoring both the merge type and any floating overlay.
        return( getDifferenceTypeImpl().getLegalActions() );
    }

    /**
     * Dry run of setAction: returns this difference plus every difference propagation would touch,
     * without changing any of them. The non-null Vector makes the propagate methods recurse and
     * collect instead of calling setAction. The array is empty when the action is unchanged or
     * illegal.
     */
    public ItemDifference[] getAffectedDifferences(MergeAction action)
    {
        if(m_session.getMergeType().equals(MergeType.COMPARE) == true)
        {
            throw(new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT) ) );
        }

        if( action.equals(m_action) == false )
        {
            if( getDifferenceType().isLegalAction(action) == true )
            {
                // This difference is always the first element of a non-empty result.
                Vector vector = new Vector();
                vector.add(this);
                // Order of the result: this difference, then parents reached upward, then children
                // reached downward.
                propagateActionToParent(action, vector);
                propagateActionToChildren(action, vector);

                // Copied out of the raw Vector into a typed array.
                ItemDifference[] differenceArray = new ItemDifference[vector.size()];
                for( int i = 0; i < differenceArray.length; i++ )
                {
                    differenceArray[i] = (ItemDifference) vector.get(i);
                }
                return( differenceArray );
            }
            else
            {
                //----------
                // Illegal
                return( new ItemDifference[0] );
            }
        }
        else
        {
            //----------
            // Unchanged so none of the actions are affected.
            return( new ItemDifference[0] );
        }
    }

    MergeAction getActionForPreview()
    {
        // Gives preview code IGNORE in COMPARE mode, where getActionImpl would return null.
        if(m_session.getMergeType().equals(MergeType.COMPARE) == true)
        {
            return( MergeAction.IGNORE );
        }
        else
        {
            return( this.getAction() );
        }
    }

    public MergeAction getAction()
    {
        // An overlay from the floating child shares takes precedence over the stored action.
        MergeAction overlayedAction = m_session.getFloatingChildSharesImpl().getOverlayedAction(this);
        if( overlayedAction != null )
        {
            return( overlayedAction );
        }
        return( this.getActionImpl() );
    }

    MergeAction getActionImpl()
    {
        // No action exists in COMPARE mode.
        if(m_session.getMergeType().equals(MergeType.COMPARE) == true)
        {
            return( null );
        }
        else
        {
            return( m_action );
        }
    }

    /**
     * Changes the action and rebuilds this difference's preview. Other differences can change too:
     * setAction is re-entered through the propagate methods for parents and children. Requires a
     * writable session and an action legal for the current, possibly overlaid, difference type.
     */
    public void setAction(MergeAction mergeAction)
    {
        // Read-only sessions reject any change of action.
        if(m_session.isReadOnly() == true)
        {
            throw( new IllegalStateException(Res.getString(ResIDs.READONLY_DOES_NOT_SUPPORT) ) );
        }

        if ( mergeAction == null )
        {
            // Assert.nullArgument is expected to report the missing argument for a null action.
            Assert.nullArgument("MergeAction");
        }

        // Legality is checked against getDifferenceType, so an overlay can widen or narrow the
        // choice.
        if( getDifferenceType().isLegalAction(mergeAction) == false )
        {
            String description = mergeAction.getName();
            String differenceDescription = Res.formatKey(ResIDs.INVALID_ACTION_SPECIFIED_FMT,
                                                          new Object[] { description,
                                                                         getDifferenceType().getDescription() } );
            throw( new IllegalArgumentException(differenceDescription) );
        }

        //----------
        // Reverse the locks of every difference affected by the new action.
        //
        ItemDifference[] affectedDifferences = this.getAffectedDifferences(mergeAction);
        // Locks are reversed for every difference the new action will reach, this one included,
        // before any state changes. When the action is unchanged the affected list is empty, so no
        // locks move.
        for( int z = 0; z < affectedDifferences.length; z++ )
        {
            ItemDifference id = affectedDifferences[z];
            m_session.reverseLocks(id, mergeAction);
        }

        //----------
        // Take note of whether this is the top-level setAction() call
        // or a recursive one made while propagating.
        //
        boolean topLevel = false;
        // A null table means no setAction is in progress. Only the outermost call creates it, and
        // only that call clears it in the finally block, so nested calls share it and each
        // difference is set at most once per outer call.
        if( m_session.propagates == null )
        {
            topLevel = true;
            m_session.propagates = new Hashtable();
        }

        try
        {
            // Records the current merged item before undo can replace it, so it can be restored
            // afterwards.
            if( m_originalMergedItem == null && m_mergedItem != null )
            {
                m_originalMergedItem = m_mergedItem;
            }

            // An unchanged action stops here; the finally block still runs and clears the table
            // when this call is the outermost one.
            if( mergeAction.equals(m_action) )
            {
                return;
            }

            //-----
            // Propagate the action on this item difference to the
            // parent merge data
            propagateActionToParent(mergeAction, null);

            //-----
            // Propagate the action on this item difference to the
            // children of this item difference
            propagateActionToChildren(mergeAction, null);

            // The propagation calls above run while m_action still holds the old action;
            // propagateActionToChildren needs that to detect an IGNORE being lifted. Choosing
            // OVERWRITE snapshots the merge data so it can be restored later.
            if( mergeAction.equals(MergeAction.OVERWRITE) )
            {
                m_previousMergeData = new MergeData(m_mergeData);
            }
            else if( m_action.equals(MergeAction.OVERWRITE) )
            {
                // Leaving OVERWRITE on a file: the target's content is checked out to a temporary
                // path and checked into the original merged item in the preview, returning the
                // preview file to the target's content.
                if( m_originalMergedItem instanceof File )
                {
                    try
                    {
                        // Creating and deleting the temp file reserves a unique name with no file
                        // present, so checkout writes a new file at that path.
                        java.io.File tmp = java.io.File.createTempFile("tmp", null);
                        tmp.delete();
                        File target = (File) this.getTargetItem();
                        target.checkout( tmp, new CheckoutOptions( target.getView() ) );
                        ((MergePreview)this.m_session.getMergePreview()).checkin(this, (File) m_originalMergedItem, tmp);
                        // Removes the sync record the checkout created for the temporary path
                        // before the file itself is deleted.
                        target.getView().getFileStatusManager().deleteFileSyncInfo(tmp, true);
                        tmp.delete();
                    }
                    catch( IOException e )
                    {
                        // IO failures surface as unchecked SDKRuntimeException, with the cause
                        // kept.
                        throw( new SDKRuntimeException( e.getMessage(), e ) );
                    }
                }
                // Restores the merge data captured when OVERWRITE was chosen.
                m_mergeData = new MergeData(m_previousMergeData);
            }

            if( m_mergeData.getSource() != null )
            {
                // Loads the properties the session options require onto the source and target
                // before the preview re-merges them.
                m_mergeData.getSource().populate(Session.propertiesFor(m_mergeData.getType(), m_session.getOptions(), false, false));
            }

            if( m_mergeData.getTarget() != null )
            {
                m_mergeData.getTarget().populate(Session.propertiesFor(m_mergeData.getType(), m_session.getOptions(), false, false));
            }

            // The preview undoes this difference and hands back the item it held, which is used
            // below for swapping.
            Item mergedItem = ( (MergePreview) m_session.getMergePreview()).undoItemDifferences(this);

            if( mergeAction.equals(MergeAction.IGNORE) )
            {
                // Only a switch to IGNORE records the old action. Example: SHARE then IGNORE
                // leaves m_previousAction as SHARE, so a later SHARE on the parent folder restores
                // this child.
                m_previousAction = m_action;
            }

            if( m_action.equals(MergeAction.DELETE) && mergeAction.equals(MergeAction.DELETE) == false && this.getOriginalMergedItem() != null )
            {
                // Leaving DELETE clears the deleted mark on the original merged item, so the new
                // action starts from a live item.
                _PrivateMethods_.markDeleted(this.getOriginalMergedItem(), false, false);
            }

            if( m_action.equals(MergeAction.IGNORE) && m_defaultAction.equals(MergeAction.IGNORE) == false && this.getOriginalMergedItem() != null )
            {
                // The same unmarking happens when leaving an IGNORE that had replaced a non-IGNORE
                // default.
                _PrivateMethods_.markDeleted(this.getOriginalMergedItem(), false, false);
            }

            // Assigned only after undo, so the undo works on the old action and
            // mergeItemDifferences on the new one.
            m_action = mergeAction;

            //----------
            // --Perform the merge action--
            //----------
            ( (MergePreview) m_session.getMergePreview()).mergeItemDifferences(this);

            // First time any merged item exists: the item undo returned becomes the original.
            if( m_mergedItem == null && m_originalMergedItem == null )
            {
                m_originalMergedItem = mergedItem;
            }

            //---
            // No merged item: swap the original merged item back into the preview
            if( m_mergedItem == null && m_originalMergedItem != null )
            {
                ( (MergePreview) m_session.getMergePreview()).swap(mergedItem, m_originalMergedItem);
                // The new action produced no merged item, so the original goes back into the
                // preview in place of the item undo returned. The session's record is re-keyed to
                // the original, and its parent VCMFolder swaps the child when the two items
                // differ.
                this.getSession().removeMergedItemDifferenceForPreview(mergedItem);

                if( m_originalMergedItem.equals(mergedItem) == false )
                {
                    VCMFolder oldParent = (VCMFolder) m_originalMergedItem.getParentFolder();
                    oldParent.swap( this, mergedItem );
                }
                this.getSession().addItemDifferenceForPreview(this, m_originalMergedItem);
            }
            else if( m_originalMergedItem != null && m_originalMergedItem.equals( m_mergedItem ) == false )
            {
                ( (MergePreview) m_session.getMergePreview()).swap(this);
                // The new action produced a different item. The preview swaps it back to the
                // original, and m_mergedItem becomes the original, so later actions keep working
                // on the same item.
                this.getSession().removeMergedItemDifferenceForPreview(m_mergedItem);

                // The root folder has no parent folder whose child list needs swapping.
                if( m_originalMergedItem.getView().getRootFolder().equals(m_originalMergedItem) == false )
                {
                    VCMFolder oldParent = (VCMFolder) m_originalMergedItem.getParentFolder();
                    oldParent.swap(this);
                }
                m_mergedItem = m_originalMergedItem;
                this.getSession().addItemDifferenceForPreview(this);
            }

            ( (MergePreview) m_session.getMergePreview()).setRescanChangesNeeded();
        }
        finally
        {
            // Only the outermost call tears down the propagation table, so nested calls can never
            // clear it.
            if( topLevel == true )
            {
                m_session.propagates.clear();
                m_session.propagates = null;
            }
        }

        // Reached only when the action actually changed; the early return above and any exception
        // skip it.
        m_session.setDirty();
    }

    /**
     * Only SHARE and REVERSE_SHARE move upward, and only when the target folder is missing or
     * deleted. Then the difference owning the source folder takes the action, or SHARE if the
     * action is illegal for it. Example: sharing a file into a missing target folder also shares
     * that folder. A null Vector means really set the action; a non-null one means just collect.
     */
    private void propagateActionToParent(MergeAction action, Vector pendingActions)
    {
        // A SHARE is not pushed to the parent when the default action is FAIL
        if( m_defaultAction.equals(MergeAction.FAIL) && action.equals(MergeAction.SHARE) )
        {
            // A FAIL default keeps SHARE from climbing; REVERSE_SHARE still does.
            return;
        }

        if( action.equals(MergeAction.SHARE) || action.equals(MergeAction.REVERSE_SHARE) )
        {
            // A live target folder needs no parent action.
            Folder folder = this.getMergeData().getTargetFolder();

            if( folder == null || folder.isDeleted() )
            {
                folder = this.getMergeData().getSourceFolder();

                if( folder != null )
                {
                    // Finds the difference whose source item is the source folder; none means
                    // nothing to propagate.
                    ItemDifference itemDifference = getSession().getDifferencesForSourceItem(folder);

                    if( itemDifference != null )
                    {
                        if( itemDifference.getDifferenceType().isLegalAction(action) == true )
                        {
                            if( pendingActions == null )
                            {
                                // The propagates check stops re-entry, because the parent's
                                // setAction propagates again and could reach this same difference.
                                if( m_session.propagates.containsKey(itemDifference) == false )
                                {
                                    m_session.propagates.put(itemDifference, isTrue);
                                    itemDifference.setAction(action);
                                }
                            }
                            else
                            {
                                // Dry run: collect the parent and keep climbing with the same
                                // action.
                                pendingActions.add(itemDifference);
                                itemDifference.propagateActionToParent(action, pendingActions);
                            }
                        }
                        else
                        {
                            // If the parent cannot take the action, fall back to SHARE.
                            if( itemDifference.getDifferenceType().isLegalAction(MergeAction.SHARE) )
                            {
                                // Same two modes as above, but with SHARE as the fallback action.
                                if( pendingActions == null )
                                {
                                    if( m_session.propagates.containsKey(itemDifference) == false )
                                    {
                                        m_session.propagates.put(itemDifference, isTrue);
                                        itemDifference.setAction(MergeAction.SHARE);
                                    }
                                }
                                else
                                {
                                    pendingActions.add(itemDifference);
                                    itemDifference.propagateActionToParent(MergeAction.SHARE, pendingActions);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles two cases for Folder differences. Choosing IGNORE ignores each child whose merged
     * item sits in this folder, or whose source parent is this source item when the default is
     * FAIL. Lifting an IGNORE back to the previous or default action restores children that were
     * ignored with the same history.
     */
    private void propagateActionToChildren(MergeAction action, Vector pendingActions)
    {
        // Set when the default action allows IGNORE to spread to children.
        boolean applyPropagation = false;

        // IGNORE is passed down to the children only for these default actions
        if( ( m_defaultAction.equals(MergeAction.FAIL) ||
              m_defaultAction.equals(MergeAction.IGNORE) ||
              m_defaultAction.includes(MergeAction.SHARE) ||
              m_defaultAction.includes(MergeAction.REVERSE_SHARE) ||
              m_defaultAction.includes(MergeAction.MOVE) ||
              m_defaultAction.includes(MergeAction.DELETE)
            ) )
        {
            // Other defaults keep children untouched when this folder is ignored.
            applyPropagation = true;
        }

        if( action.equals(MergeAction.IGNORE) && this.getType().getName().equals("Folder") && applyPropagation )
        {
            // Scans every difference in the session, so each propagation costs time in proportion
            // to the session's difference count.
            DifferenceIterator iter = m_session.getDifferences();
            ItemDifference siblingItemDifference = null;

            while( iter.hasMoreDifferences() == true )
            {
                siblingItemDifference = iter.nextDifference();

                // A child is matched by its merged item's parent being this folder's original
                // merged item.
                if( siblingItemDifference.getMergedItem() != null && ( m_originalMergedItem != null && m_originalMergedItem.equals( siblingItemDifference.getMergedItem().getParentFolder() ) ) )
                {
                    //----------
                    // --Ignore child of the merged folder--
                    applyIgnore(siblingItemDifference, pendingActions);
                }
                else if( m_defaultAction.equals(MergeAction.FAIL) &&
                    siblingItemDifference.getSourceItem() != null && this.getSourceItem() != null &&
                    ( this.getSourceItem().equals( siblingItemDifference.getSourceItem().getParentFolder() ) ) )
                {
                    //----------
                    // Ignore children of a failed source folder
                    applyIgnore(siblingItemDifference, pendingActions);
                }
            }
        }
        else if( m_action.equals(MergeAction.IGNORE) &&
                 (action.equals(m_previousAction) || action.equals(m_defaultAction)) &&
                 this.getType().getName().equals("Folder") )
        {
            // m_action still holds the old action here, because setAction assigns it only after
            // propagating.
            DifferenceIterator iter = m_session.getDifferences();
            ItemDifference siblingItemDifference = null;

            while( iter.hasMoreDifferences() == true )
            {
                siblingItemDifference = iter.nextDifference();

                // Only children still ignored, and whose own previous or default action equals the
                // new one, are restored. A child ignored separately with a different history stays
                // ignored.
                if( siblingItemDifference.getOriginalMergedItem() != null &&
                    siblingItemDifference.getOriginalMergedItem().getParentFolder() != null &&
                    ( m_originalMergedItem != null && m_originalMergedItem.equals(siblingItemDifference.getOriginalMergedItem().getParentFolder() ) ) &&
                      siblingItemDifference.getAction().equals(MergeAction.IGNORE) &&
                      ( action.equals(siblingItemDifference.m_previousAction) || action.equals(siblingItemDifference.m_defaultAction) ) )
                {
                    //----------
                    // --Give the ignored child the action that unignored this--
                    applyAction(siblingItemDifference, action, pendingActions);
                }
                else if( m_defaultAction.equals(MergeAction.FAIL) &&
                    siblingItemDifference.getSourceItem() != null &&
                    this.getSourceItem() != null &&
                    ( this.getSourceItem().equals( siblingItemDifference.getSourceItem().getParentFolder() ) ) &&
                      siblingItemDifference.getAction().equals(MergeAction.IGNORE) &&
                      ( action.equals(siblingItemDifference.m_previousAction) || action.equals(siblingItemDifference.m_defaultAction) ) )
                {
                    //----------
                    // --Give the ignored child the action that unignored this--
                    applyAction(siblingItemDifference, action, pendingActions);
                }
            }
        }
    }

    private void applyIgnore(ItemDifference itemDifference, Vector pendingActions)
    {
        // Real mode sets IGNORE once per outer call, and the child's own setAction recurses
        // further.
        if( pendingActions == null )
        {
            if( m_session.propagates.containsKey(itemDifference) == false )
            {
                m_session.propagates.put(itemDifference, isTrue);
                itemDifference.setAction(MergeAction.IGNORE);
            }
        }
        else
        {
            // Dry run: collect the child and descend with IGNORE without changing anything.
            pendingActions.add(itemDifference);
            itemDifference.propagateActionToChildren(MergeAction.IGNORE, pendingActions);
        }
    }

    private void applyAction(ItemDifference itemDifference, MergeAction action, Vector pendingActions)
    {
        // Same two modes as applyIgnore, carrying the restoring action instead of IGNORE.
        if( pendingActions == null )
        {
            if( m_session.propagates.containsKey(itemDifference) == false )
            {
                m_session.propagates.put(itemDifference, isTrue);
                itemDifference.setAction(action);
            }
        }
        else
        {
            pendingActions.add(itemDifference);
            itemDifference.propagateActionToChildren(action, pendingActions);
        }
    }

    public boolean isConflictDetected()
    {
        // Conflicts are not reported in COMPARE mode.
        if( m_session.getMergeType().equals(MergeType.COMPARE) == true )
        {
            return( false );
        }
        else
        {
            return( m_mergeData.isConflictDetected() );
        }
    }

    boolean isConflictResolved()
    {
        // Unfiltered: no merge-type or action checks, unlike the public conflict query.
        return( m_mergeData.isConflictResolved() );
    }

    /**
     * Indicates that there will be a difference in the target file content
     * depending on the action taken.
     *
     * @return The <code>getMergeData().isFileMerge()</code> value
     */
    public boolean isFileMerge()
    {
        // IGNORE and MARK_RESOLVED leave target content untouched, so no file merge is reported
        // for them.
        if(    m_session.getMergeType().equals(MergeType.COMPARE) == true
            || m_action.equals(MergeAction.IGNORE) == true
            || m_action.equals(MergeAction.MARK_RESOLVED) == true
             )
        {
            return(false);
        }
        return( m_mergeData.isFileMerge() );
    }


    public boolean isFileCheckin()
    {
        // No checkin in compare mode or once the difference is marked resolved.
        if(    m_session.getMergeType().equals(MergeType.COMPARE) == true
            || m_action.equals(MergeAction.MARK_RESOLVED) == true
            )
        {
            return(false);
        }

        if( isFileMerge() == true )
        {
            return( true );
        }
        else
        {
            // includes, not equals, so any action that contains OVERWRITE qualifies.
            if( m_action.includes(MergeAction.OVERWRITE) && this.getType().getName().equals("File") )
            {
                if( !((File) getTargetItem()).getMD5().equals(((File) getMergedItem()).getMD5()) )
                {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Indicates whether the file content merge is still unresolved.
     * Always false in compare mode or when the action is
     * <code>IGNORE</code> or <code>MARK_RESOLVED</code>.
     *
     * @return Whether the file merge is unresolved
     */
    public boolean isUnresolvedFileMerge()
    {
        // Same filtering as isFileMerge before asking the merge data.
        if(    m_session.getMergeType().equals(MergeType.COMPARE) == true
            || m_action.equals(MergeAction.IGNORE) == true
            || m_action.equals(MergeAction.MARK_RESOLVED) == true
             )
        {
            return(false);
        }
        return( m_mergeData.isUnresolvedFileMerge() );
    }

    public boolean isNonTipReverseShare()
    {
        return m_bNonTipReverseShare;
    }

    void setNonTipReverseShare(boolean v)
    {
        // Set by package code during reverse-share handling; this class only stores it.
        m_bNonTipReverseShare = v;
    }

    /**
     * Retrieves the disk file with merged content.
     * <p>
     * Once the session is committed, the target file is checked out to a
     * temporary file instead.
     *
     * @return The disk file containing the merged content
     *
     * @see #isFileMerge()
     * @see #setMergedFileContent(java.io.File)
     */
    public java.io.File getMergedFileContent()
    {
        if(m_session.getMergeType().equals(MergeType.COMPARE) == true)
        {
            throw(new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT) ) );
        }
        // An unresolved file merge has no merged content yet.
        if( isUnresolvedFileMerge() )
        {
            throw(new FileMergeException(this));
        }
        // Only File differences with a target item have merged content; everything else throws
        // IllegalStateException.
        if( getType().getName().equals("File") && getTargetItem() != null )
        {
            java.io.File temp = null;
            // After commit with a live target, each call checks out the target again into the
            // session temp file; before commit, the merge data's file is returned.
            if( m_session.getSessionState().equals(SessionState.COMMITTED) && !getTargetItem().isDeleted() )
            {
                try
                {
                    temp = getSession().getTempFile("temp.txt");
                    ((File) getTargetItem()).checkout( temp, new CheckoutOptions( getTargetItem().getView() ) );
                    return( temp );
                }
                catch( IOException e )
                {
                    // Unlike the other wrappers here, the cause is not attached.
                    throw( new SDKRuntimeException( e.getMessage() ) );
                }
            }
            else
            {
                return( m_mergeData.getMergedFile() );
            }
        }
        else
        {
            String temp = Res.getString(ResIDs.ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT);
            throw( new IllegalStateException(temp) );
        }
    }


    /**
    * Sets the merged file content from the given disk file and updates
    * the status of the merged item in the merge preview.
    *
    * @param diskFile The disk file holding the merged content.
    */
    public void setMergedFileContent(java.io.File diskFile)
    {
        if(m_session.isReadOnly() == true)
        {
            throw( new IllegalStateException(Res.getString(ResIDs.READONLY_DOES_NOT_SUPPORT) ) );
        }
        // The preview status is updated against the original merged item, so one must exist.
        if( m_originalMergedItem == null )
        {
            String temp = Res.getString(ResIDs.ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT);
            throw( new IllegalStateException(temp) );
        }
        // A missing file after commit is ignored; before commit it fails with
        // FileNotFoundException wrapped as SDKRuntimeException.
        if( !diskFile.exists() && m_session.getSessionState().equals( SessionState.COMMITTED ) )
        {
            return;
        }
        else if( !diskFile.exists() )
        {
            FileNotFoundException fileNotFound = new FileNotFoundException( diskFile.getPath() );
            throw( new SDKRuntimeException( fileNotFound.getMessage(), fileNotFound) );
        }
        // The merge data records the file and returns its hash; the hash, size and modification
        // time then update the preview file's status.
        MD5 md = m_mergeData.setMergedFile(diskFile);
        try
        {
            ((MergePreview)m_session.getMergePreview()).updateStatus( md, diskFile.length(), Platform.getFileLastModified(diskFile), (File) m_originalMergedItem,
                diskFile, true );
        }
        catch( IOException e )
        {
            throw( new SDKRuntimeException( e.getMessage(), e ) );
        }
        finally
        {
            ( (MergePreview) m_session.getMergePreview()).setRescanChangesNeeded();
        }
        // Cleared here so plain disk content forgets any repository source;
        // setMergedFileContentItem sets it again after this call.
        m_mergedFileContentItem = null;
        m_session.setDirty();
    }

    /**
     * Checks out a repository file into the session temp file and applies it as merged content.
     * The item is stored only after setMergedFileContent, which clears it.
     */
    public void setMergedFileContentItem(File mergedItem)
    {
        try
        {
            java.io.File tmp = getSession().getTempFile("temp.txt");
            mergedItem.checkout( tmp, new CheckoutOptions( mergedItem.getView() ) );
            setMergedFileContent(tmp);
            m_mergedFileContentItem = mergedItem;
            // Removes the sync record the checkout created for the temporary path.
            mergedItem.getView().getFileStatusManager().deleteFileSyncInfo(tmp, true);
        }
        catch( IOException e )
        {
            throw( new SDKRuntimeException( e.getMessage(), e ) );
        }
    }

    public File getMergedFileContentItem()
    {
        return( m_mergedFileContentItem );
    }

    /**
     * Sets a property value on the original merged item and updates that item.
     * If the property is not writable, its property merge is marked resolved instead.
     *
     * @return The value returned by <code>Item.setValue</code>, or null if the property was not writable
     */
    public Object setMergedPropertyValue(Property p, Object v)
    {
        // Writes one property on the original merged item and saves it. A property that cannot be
        // written is marked resolved instead.
        if( m_session.isReadOnly() == true )
        {
            throw( new IllegalStateException(Res.getString(ResIDs.READONLY_DOES_NOT_SUPPORT) ) );
        }
        if( m_originalMergedItem == null )
        {
            throw( new IllegalStateException() );
        }
        Object previousValue = null;
        try
        {
            // setValue returns the value it replaced, which becomes the result.
            previousValue = m_originalMergedItem.setValue(p, v);
        }
        catch( PropertyNotWritableException e )
        {
            // A read-only property gets its property merge marked resolved instead, and the result
            // stays null.
            m_mergeData.resolvePropertyMerge(p);
        }
        // update runs whether or not the value was written.
        m_originalMergedItem.update();
        m_session.setDirty();
        return( previousValue );
    }

    //-------------------------------------------------------------------------------

    Folder getSourceFolder()
    {
        // Delegates to the merge data.
        return( m_mergeData.getSourceFolder() );
    }

    public Item getSourceItem()
    {
        // Delegates to the merge data; may be null when the item is absent in the source.
        return( m_mergeData.getSource() );
    }

    /**
     * The source item to compare. This layer keeps no pre-commit copy of the items, so it is the
     * source item.
     */
    public Item getSourceItemForCompare()
    {
        // Same object as getSourceItem.
        return getSourceItem();
    }

    /**
     * The target item to compare; as getSourceItemForCompare, the target item.
     */
    public Item getTargetItemForCompare()
    {
        return getTargetItem();
    }

    void setSourceItem(Item item)
    {
        // Changes the shared merge data, which getDescription and every merge query read.
        m_mergeData.setSource(item);
    }

    public Item getSourceAncestor()
    {
        // Delegates to the merge data's source ascendant.
        return( m_mergeData.getSourceAscendant() );
    }

    //-------------------------------------------------------------------------------

    Folder getTargetFolder()
    {
        return( m_mergeData.getTargetFolder() );
    }

    void setTargetFolder(Folder targetFolder)
    {
        m_mergeData.setTargetFolder(targetFolder);
    }

    public Item getTargetItem()
    {
        // May be null when the item is absent in the target.
        return( m_mergeData.getTarget() );

    }

    void setTargetItem(Item item)
    {
        m_mergeData.setTarget(item);
    }

    MergeData getPreviousMergeData()
    {
        // Null until OVERWRITE is chosen, backupMergeData runs, or a saved backup is restored.
        return( m_previousMergeData );
    }

    public Item getTargetAncestor()
    {
        // Delegates to the merge data's target ascendant.
        return( m_mergeData.getTargetAscendant() );
    }

    //-------------------------------------------------------------------------------

    /**
     * Determines whether this difference is still unresolved.
     * @return Whether a merge is unresolved or the action is FAIL
     */
    public boolean isUnresolved()
    {
        if( m_session.getMergeType().equals(MergeType.COMPARE) == true)
        {
            return false;
        }
        // Example: an action including MERGE is unresolved while either the file or a property
        // merge is open; any other action is unresolved only when it is FAIL. Uses getAction, so
        // an overlay counts.
        if( getAction().includes(MergeAction.MERGE) )
        {
            return m_mergeData.isUnresolvedFileMerge() || m_mergeData.isUnresolvedPropertyMerge();
        }
        return getAction().equals(MergeAction.FAIL);
    }

    /**
     * Indicates whether there is a property merge for this difference.
     * Always false in compare mode or when the action is
     * <code>IGNORE</code> or <code>MARK_RESOLVED</code>.
     */
    public boolean isPropertyMerge()
    {
        // Not reported in COMPARE mode or for IGNORE and MARK_RESOLVED.
        if( m_session.getMergeType().equals(MergeType.COMPARE) == false &&
            m_action.equals(MergeAction.IGNORE) == false &&
            m_action.equals(MergeAction.MARK_RESOLVED) == false )
        {
            return( m_mergeData.isPropertyMerge() );
        }
        return( false );
    }

    /**
     * Indicates whether the property merge is still unresolved.
     * Always false in compare mode or when the action is
     * <code>IGNORE</code> or <code>MARK_RESOLVED</code>.
     */
    public boolean isUnresolvedPropertyMerge()
    {
        if( m_session.getMergeType().equals(MergeType.COMPARE) == false &&
            m_action.equals(MergeAction.IGNORE) == false &&
            m_action.equals(MergeAction.MARK_RESOLVED) == false )
        {
            // Same filtering as isPropertyMerge.
            return( m_mergeData.isUnresolvedPropertyMerge() );
        }
        return( false );
    }

    /**
     * Indicates whether there is a property merge for the specified property.
     *
     * @param p The property of interest
     */
    public boolean isPropertyMergeFor(Property p)
    {
        if( m_session.getMergeType().equals(MergeType.COMPARE) == false &&
            m_action.equals(MergeAction.IGNORE) == false &&
            m_action.equals(MergeAction.MARK_RESOLVED) == false )
        {
            // Same filtering, for a single property.
            return( m_mergeData.isPropertyMerge(p) );
        }
        return( false );
    }


    /**
     * Indicates whether the property merge is still unresolved for the specified property.
     *
     * @param p The property of interest
     */
    public boolean isUnresolvedPropertyMergeFor(Property p)
    {
        if( m_session.getMergeType().equals(MergeType.COMPARE) == false &&
            m_action.equals(MergeAction.IGNORE) == false &&
            m_action.equals(MergeAction.MARK_RESOLVED) == false )
        {
            // Same filtering, for a single property.
            return( m_mergeData.isUnresolvedPropertyMerge(p) );
        }
        return( false );
    }

    public Item getProcessItem()
    {
        // Process items are not supported: these methods return fixed values, and setProcessItem
        // ignores its argument.
        return( null );
    }

    public void setProcessItem(Item originalProcessItem )
    {
       // no use
    }

    public boolean isProcessItemAccepted()
    {
        return false;
    }

    public boolean isProcessItemRequired()
    {
       return false;
    }

     public boolean isProcessItemMissing()
     {
        return false;
     }

    protected void setProcessLink(Link pLink )
    {
        // Stored only; the fixed process-item answers above do not consult it.
        m_processLink = pLink;
    }

    public Link getProcessLink()
    {
        return( m_processLink );
    }


    //-------------------------------------------------------------------------------

    public boolean isCommitted()
    {
        if( m_session.getMergeType().equals(MergeType.COMPARE) == true )
        {
            return( false );
        }
        else
        {
            // Commit state is not reported in COMPARE mode.
            return( m_hasBeenCommitted );
        }
    }


    //--------------------------- Package Methods ----------------------------------


    Item setMergedItem(Item mergedItem)
    {
        // Null clears the current merged item but never the original.
        m_mergedItem = mergedItem;

        if( m_mergedItem != null && m_originalMergedItem == null )
        {
            // Records the first non-null merged item as the original, once.
            m_originalMergedItem = m_mergedItem;
        }

        return( m_mergedItem );
    }

    protected MergeData getMergeData()
    {
        // Exposes the live MergeData, not a copy; the propagate methods read its folders.
        return( m_mergeData );
    }

    Item getOriginalMergedItem()
    {
        return( m_originalMergedItem );
    }

    public DifferenceType getDifferenceType()
    {
        // The floating child shares can overlay the difference type, just as they overlay the
        // action.
        DifferenceType floaterOverlayedType = m_session.getFloatingChildSharesImpl().getOverlayedDifferenceType(this);
        if( floaterOverlayedType != null )
        {
            return( floaterOverlayedType );
        }
        else
        {
            return( this.getDifferenceTypeImpl() );
        }
    }

    DifferenceType getDifferenceTypeImpl()
    {
        // Raw type, without the overlay.
        return( m_mergeData.getDiffType() );
    }

    void saveTo( Writer out )
    {
        try
        {
            // Writes one element holding the four attribute names. Null actions in COMPARE mode
            // are saved as IGNORE; the Boolean formats as true or false, which restoreFrom parses
            // back.
            String xml = MessageFormat.format( new StringBuffer().append("<l ").append(action).append("=\"{0}\" ").
                                                                  append(defaultAction).append("=\"{1}\" ").
                                                                  append(previousAction).append("=\"{2}\" ").
                                                                  append(hasBeenCommitted).append("=\"{3}\" ").
                                                                  append(">").toString(),
                            new Object[] { getActionImpl() == null ? MergeAction.IGNORE.toSerializedString() : getActionImpl().toSerializedString(),
                                           getDefaultAction() == null ?  MergeAction.IGNORE.toSerializedString() : getDefaultAction().toSerializedString(),
                                                m_previousAction.toSerializedString(),
                                                new Boolean(m_hasBeenCommitted) } );
            out.write( xml );
            // The merge data writes its own child element, which restoreFrom reads back as child
            // "d".
            m_mergeData.saveTo(out);
            // The backup is written inside a wrapper element only when it exists, so restoreFrom
            // treats a missing wrapper as no backup.
            if( m_previousMergeData != null )
            {
                out.write( new StringBuffer().append("<").append(previousMergeData).
                    append(">").toString() );
                m_previousMergeData.saveTo(out);
                out.write( new StringBuffer().append("</").append(previousMergeData).
                    append(">").toString() );
            }
            out.write("</l>");
        }
        catch( IOException e )
        {
            throw( new SDKRuntimeException( e.getMessage(), e ) );
        }
    }

    static Vector restoreFrom( XMLElement root, Session session )
    {
        // Different overload: reads every saved merge data under the root into a Vector, with no
        // ItemDifference built.
        return( MergeData.restoreFrom( root.getChild("d"), session ) );
    }

    /**
     * Runs the constructor first, so the session registration and option override happen, then
     * overwrites the action fields with the saved ones.
     */
    static ItemDifference restoreFrom( Session session, XMLElement root )
    {
        MergeData md = MergeData.restoreFrom( session, root.getChild("d") );
        MergeData pmd = null;
        if( root.getChild( previousMergeData ) != null )
        {
            pmd = MergeData.restoreFrom( session, root.getChild( previousMergeData ).getChild("d") );
        }
        ItemDifference id = new ItemDifference( session, md );
        id.m_previousMergeData = pmd;
        id.m_action = MergeAction.fromSerializedString( root.getAttributeValue(action) );
        id.m_defaultAction = MergeAction.fromSerializedString( root.getAttributeValue(defaultAction) );
        id.m_previousAction = MergeAction.fromSerializedString( root.getAttributeValue(previousAction) );
        // Parses the true or false written by saveTo.
        id.m_hasBeenCommitted = new Boolean( root.getAttributeValue(hasBeenCommitted) ).booleanValue();
        return id;
    }

    void backupMergeData()
    {
        // Copies the current merge data so restoreMergeData can return to it.
        m_previousMergeData = new MergeData(m_mergeData);
    }

    void destroyBackup()
    {
        m_previousMergeData = null;
    }

    void restoreMergeData()
    {
        // Rolls back what a commit did: a shared Folder has its new subfolder removed from the
        // target folder; a reverse share is rolled back across the two views. The merge data then
        // comes from the backup.
        if( this.getType().getName().equals("Folder") && m_action.equals(MergeAction.SHARE) )
        {
            Folder targetFolder  = getTargetFolder();
            Folder targetedFolder = (Folder) getTargetItem();
            _PrivateMethods_.deleteSubFolder(targetFolder, targetedFolder);
        }
        else if( m_action.equals(MergeAction.REVERSE_SHARE) )
        {
            // Roll back the reverse share in the target view
            Folder targetFolder = getTargetFolder() == null ? null : m_session.getTargetView().findFolder( getTargetFolder().getItemID() );
            // Without a target item there is nothing to roll back.
            if( getTargetItem() != null )
            {
                _PrivateMethods_.rollbackReverseShare( getTargetItem(), getSourceItem(), targetFolder, m_session.getSourceView().findFolder( getSourceFolder().getItemID() ), true );
            }
        }

        // Depends on a backup from backupMergeData or from choosing OVERWRITE.
        m_mergeData = new MergeData( m_previousMergeData );
        m_hasBeenCommitted = false;
    }

    public MergePoint getMergePoint()
    {
        // No merge point is reported in COMPARE mode.
        if(m_session.getMergeType().equals(MergeType.COMPARE) == true)
        {
            return( null );
        }
        else
        {
            return( m_mergePoint );
        }
    }

    boolean isSourceChanged()
    {
        // Delegates to the merge data.
        return( m_mergeData.isSourceChanged() );
    }

    boolean isSourceMoved()
    {
        return( m_mergeData.isSourceMoved() );
    }

    boolean isTargetMoved()
    {
        return( m_mergeData.isTargetMoved() );
    }

    void commitThis()
    {
        // Only sets the flag; saveTo persists it and restoreMergeData clears it.
        this.m_hasBeenCommitted = true;
    }
}
