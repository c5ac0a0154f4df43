/*
 * Tracks one compared or merged item in a view compare/merge Session, wrapping a MergeData record
 * that holds the source, target and ancestor items, their folders and the difference type. It also
 * tracks the default, current and previous merge action for that item. setAction checks a new
 * action and pushes it up to parent-folder differences and down to child differences, using the
 * Session's shared propagates table so each one is set once per chain. It then undoes and re-runs
 * the preview merge and swaps the merged item back into place. In COMPARE sessions most queries
 * answer null, false or an empty array, and any call that would change state throws. State is
 * written by saveTo and rebuilt by the static restoreFrom overload in three passes: gather
 * referenced items per view and type, load them per type, then create the differences with their
 * stored actions and snapshots.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.ChangeRequest;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Requirement;
import com.cylavan.Task;
import com.cylavan.Topic;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.exceptions.PropertyNotWritableException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Once _originalMergedItem is non-null, no code in this class assigns it again, because every
 * assignment is guarded by a null check. It therefore serves as a stable identity: it is the
 * parent-folder key for child propagation and the item that property and file edits are written
 * to.
 */
public final class ItemDifference
{
    /**
     * Wraps a DifferenceType so that a COMPARE session reports no default action and no legal
     * actions. In a merge it reports this difference's own computed default instead of the wrapped
     * type's default. getDifferenceType builds a new instance of it on every call unless the
     * session overlay supplies a type.
     */
    private static final class DifferenceTypeImplEx extends DifferenceType
    {
//      =---------------------------------------------------------------------=

        private Session _session;
        /**
         * The default this difference computed from the options override, or restored from XML; it
         * is returned in place of the wrapped type's default.
         */
        private MergeAction _defaultAction;
        /**
         * Kept so getLegalActions can delegate to the wrapped type outside COMPARE sessions.
         */
        private DifferenceType _diffType;

//      =---------------------------------------------------------------------=

        private DifferenceTypeImplEx( final Session session, final MergeAction defaultAction, final DifferenceType diffType )
        {
            // The superclass is built from the same type; only the two methods below change its
            // answers.
            super( diffType );

            _session = session;
            _defaultAction = defaultAction;
            _diffType = diffType;
        }

//      =---------------------------------------------------------------------=

        public MergeAction getDefaultAction()
        {
            // A compare has no actions to take, so callers must expect null here.
            if (_session.getMergeType().equals(MergeType.COMPARE))
            {
                return null;
            }

            return _defaultAction;
        }

//      =---------------------------------------------------------------------=

        public MergeAction[] getLegalActions()
        {
            if (_session.getMergeType().equals(MergeType.COMPARE))
            {
                // An empty array rather than null, so callers can loop over the result without a
                // null check.
                return new MergeAction[0];
            }

            // Legal actions are not narrowed by the overridden default; they come straight from
            // the wrapped type.
            return _diffType.getLegalActions();
        }
    }

//  =-------------------------------------------------------------------------=

    protected ItemDifference(final Session session, final MergeData mergeData)
    {
        // Passing fromFile false makes the full constructor compute the default action from the
        // session options.
        this(session, mergeData, false);
    }

//  =-------------------------------------------------------------------------=

    private MergeData _mergeData;
    /**
     * Shared by every difference in the merge; supplies the merge type, the overlay, the preview,
     * the locks and the propagates table used by setAction.
     */
    private Session _session;
    /**
     * The merged item currently shown in the preview. It can be null, for example when the merge
     * produced no item, and setAction resets it to _originalMergedItem after swapping.
     */
    private Item _mergedItem                        = null;
    /**
     * The first non-null merged item seen. It is kept as the lasting merged item and is the
     * fallback when _mergedItem is null.
     */
    private Item _originalMergedItem                = null;
    /**
     * Set only by commitThis and cleared by restoreMergeData. While the session has an alternate
     * path set, setAction is refused until this is true.
     */
    private boolean _hasBeenCommitted               = false;
    /**
     * IGNORE until the constructor asks the options for an override, or until restoreFrom assigns
     * the stored value.
     */
    private MergeAction _defaultAction              = MergeAction.IGNORE;
    private MergeAction _action                     = MergeAction.IGNORE;
    /**
     * Updated only when setAction switches to IGNORE. canPropagate lets an ignored difference take
     * an incoming action equal to this one, so an earlier choice can be propagated back.
     */
    private MergeAction _previousAction             = MergeAction.IGNORE;
    /**
     * The server File whose content was last supplied through setMergedFileContentItem.
     * setMergedFileContent sets it back to null when a plain local file is given.
     */
    private File _mergedFileContentItem             = null;
    /**
     * A copy of the merge data, taken at construction and by backupMergeData. setAction uses it to
     * undo an OVERWRITE, restoreMergeData rolls back to it, and saveTo writes it.
     */
    private MergeData _previousMergeData;
    /**
     * Set only through setNonTipReverseShare; this class never reads it except to report it.
     */
    private boolean _bNonTipReverseShare = false;


    /**
     * When fromFile is true the action fields are left at IGNORE, because restoreFrom assigns the
     * stored actions right after construction.
     */
    protected ItemDifference(final Session session,
                        final MergeData mergeData,
                        final boolean fromFile)
    {
        // The session is set first because the options override and the preview registration below
        // both go through it.
        _session      = session;
        _mergeData    = mergeData;
        // The snapshot is copied before the file-merge flags and match state below are changed, so
        // it holds the merge data exactly as it was supplied.
        _previousMergeData = new MergeData(_mergeData);

        Options options = mergeData.getOptions();

        if (!fromFile)
        {
            DifferenceType diffType = _mergeData.getDiffType();
            // Stays -1 when the merge data has no difference type, so the 3100 check below cannot
            // match.
            int diffTypeID = -1;
            if (diffType != null)
            {
                diffTypeID = diffType.getID();
            }

            // The options receive this partly built difference; only the session and merge data
            // fields are set at this point.
            _defaultAction = options.applyActionOverride(_mergeData, this);

            // Only difference type ID 3100 on a File type is flagged as a file merge with its
            // unresolved state reset; every other case keeps the merge data's own flags.
            if (diffTypeID == 3100)
            {
                // There might be a file merge
                Item.Type type = mergeData.getType();

                if (type instanceof File.Type)
                {
                    _mergeData.setFileMerge(true);
                    _mergeData.resetFileMergeUnresolved();
                }
            }

            // Current and previous actions start equal to the default, so a new difference reports
            // its default until setAction is called.
            _previousAction = _defaultAction;
            _action = _defaultAction;
        }

        // Runs for both constructor paths, so differences restored from XML also start with a
        // reset match state.
        _mergeData.resetMatchState();

        // Registered for preview with a null merged item; setAction registers it again once a
        // merged item is known.
        _session.addItemDifferenceForPreview(this, null);
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns the type.
     */
    public Item.Type getType()
    {
        return _mergeData.getType();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns merged item or null.
     */
    public Item getMergedItem()
    {
        // Outside verbose preview this hides merged items that the chosen action leaves deleted. A
        // verbose preview always returns the current merged item, or else the original one.
        if (!getSession().isVerbosePreview())
        {
            // With no target item, only _mergedItem is returned; the original merged item is not
            // used as a fallback on this branch.
            if (null == getTargetItem())
            {
                return _mergedItem;
            }
            else
            {                
                // Example: the action is IGNORE or NEEDS_REVIEW and the target is deleted. The
                // target's state stands, so no merged item exists.
                if ((getActionForPreview().equals(MergeAction.IGNORE) ||
                     getActionForPreview().equals(MergeAction.NEEDS_REVIEW)) &&
                     (null == getTargetItem()              ||
                      (null != getTargetItem() &&
                       getTargetItem().isDeleted())))
                {
                    // action for preview is ignore and target item is deleted (or
                    // has been deleted from the target view) then the merged item
                    // has been deleted
                    return null;
                }

                // Example: the action is DELETE, the target still exists, and the source is
                // missing or deleted. The delete removes the merged item, so null is returned.
                if ((getActionForPreview().equals(MergeAction.DELETE)) &&
                    ((null == getTargetItem()                                 ||
                     !getTargetItem().isDeleted())                            &&
                     ((null == getSourceItem() )                              ||
                      (null != getSourceItem() && getSourceItem().isDeleted()))))
                {
                    // action for preview is Delete and target item is not deleted (or
                    // not deleted from the targetView) then the merged item
                  // has been deleted
                    return null;
                }
            }
        }

        // When the current merged item was cleared, the first merged item ever recorded is shown
        // instead.
        return (null != _mergedItem) ?
                _mergedItem      :
                _originalMergedItem;
    }
    
//  =-------------------------------------------------------------------------=

    /**
     * returns the merged item.
     */
    /*package*/ Item getInternalMergedItem()
    {
        // Unlike getMergedItem, this applies no preview filtering and no fallback to the original
        // merged item.
        return _mergedItem;
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns the session.
     * 
     */
    public Session getSession()
    {
        return _session;
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns the description.
     * 
     */
    public String getDescription()
    {
        // Possible row values, in priority order:

        // mergedItem
        Item mergedItem = getOriginalMergedItem();

        // Example: an unresolved property merge with a merged item present names the row from the
        // target item, because the merged item's properties are not settled yet.
        if ((null == mergedItem) ||
             isUnresolvedPropertyMerge())
        {
            mergedItem = getTargetItem();
        }

        // sourceItem
        if (null == mergedItem)
        {
            mergedItem = getSourceItem();
        }

        // Stays empty when none of the merged, target or source items exist, so the description
        // still formats.
        String itemDisplay = "";

        if (mergedItem != null)
        {
            Property primaryDescriptor = getDisplayNameProperty();

            // The display-name property is loaded into the item's cache only when it is missing. A
            // ServerException is swallowed so the description is still built from whatever
            // getDisplayName returns.
            if (!mergedItem.hasValue(primaryDescriptor))
            {
                try
                {
                    mergedItem.getCache().populate (new PropertyCollection ( primaryDescriptor ));
                }
                catch (ServerException ex) { }
            }

            itemDisplay = mergedItem.getDisplayName();
        }


        // type description
        String type = getDifferenceType().getDescription();

        // difference description
        if (_session.getMergeType().equals(MergeType.COMPARE))
        {
            // A compare description has two arguments, the item and the difference type, and no
            // action.
            return Res.formatKey("ITEM_DIFFERENCE_DESCRIPTION_COMPARE_FMT",
                new Object[] { itemDisplay, type });
        }
        else
        {
            // getAction may return an overlay's action, so the description reflects the overlaid
            // action rather than the stored one.
            String action = getAction().getName();

            // include default action in conjunction with current action when different
            if (!getAction().equals(getDefaultAction()))
            {
                // Example: current action SHARE with default IGNORE formats both names through
                // ACTION_AND_DEFAULT_FMT. When the two are equal, only the action name is shown.
                String defaultAction = getDefaultAction().getName();

                action = Res.formatKey("ACTION_AND_DEFAULT_FMT",
                    new Object[] { action, defaultAction });
            }

            return Res.formatKey("ITEM_DIFFERENCE_DESCRIPTION_FMT",
                new Object[] { itemDisplay, type, action });
        }
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the display name property for this difference
     *
     */
    Property getDisplayNameProperty()
    {
        // Chooses the property used to name the item by type. Folders use the NAME constant.
        // Files, change requests, tasks, topics and requirements use the named properties below.
        // Every other type uses its primary descriptor.
        Property property = null;

        if (getType() instanceof Folder.Type)
        {
            property = ((Folder.Type.PropertyCollection)getType().getProperties()).NAME;
        }
        else if (getType() instanceof File.Type)
        {
            property = getType().getProperties().find("Name");
        }
        else if (getType() instanceof ChangeRequest.Type)
        {
            property = getType().getProperties().find("ChangeNumber");
        }
        else if (getType() instanceof Task.Type)
        {
            property = getType().getProperties().find("StTaskNumber");
        }
        else if (getType() instanceof Topic.Type)
        {
            property = getType().getProperties().find("TopicNumber");
        }
        else if (getType() instanceof Requirement.Type)
        {
            property = getType().getProperties().find("RequirementNumber");
        }
        else
        {
            // Only this branch checks for null; a missing primary descriptor is reported through
            // Assert.internalError.
            property = getType().getPrimaryDescriptor();

            if (property == null)
            {
                Assert.internalError("ItemDifference.getDisplayNameProperty()");
            }
        }

        return (property);
    }

    //=-------------------------------------------------------------------------=

    @Override
    public String toString()
    {
        // May reach the server, because getDescription populates the item cache when the display
        // name is missing.
        return (getDescription());
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if the specified action is legal.
     */
    public boolean isLegalAction(final MergeAction action)
    {
        // Goes through getDifferenceType, so an overlay type and the COMPARE wrapper both shape
        // the answer.
        return getDifferenceType().isLegalAction(action);
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns default action.
     */
    public MergeAction getDefaultAction()
    {
        // null in a COMPARE session via the wrapper, unless an overlay type supplies a default.
        return getDifferenceType().getDefaultAction();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns legal actions for differences
     */
    public MergeAction[] getLegalActions()
    {
        // Reflects the overlay and COMPARE filtering. getLegalActionsImpl below bypasses both and
        // reads the raw type.
        return getDifferenceType().getLegalActions();
    }

    /*package*/ MergeAction[] getLegalActionsImpl()
    {
        return getDifferenceTypeImpl().getLegalActions();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns an array of merged item differences affected by this action.
     */
    public ItemDifference[] getAffectedDifferences(MergeAction action)
    {
        // A dry run of setAction's propagation. A Vector is passed so the propagate methods
        // collect the reached differences instead of calling setAction on them. The result starts
        // with this difference, followed by its parents and then its children.
        if (_session.getMergeType().equals(MergeType.COMPARE))
        {
            throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
        }

        // Compares against the stored _action, not getAction, so an overlaid action does not count
        // as the current one here.
        if (action.equals(_action) || !isLegalAction(action))
        {
            return new ItemDifference[0];
        }

        Vector v = new Vector();
        v.add(this);

        // Parents are collected before children, matching the order setAction propagates in.
        propagateActionToParent(action, v);
        propagateActionToChildren(action, v);

        ItemDifference[] result = new ItemDifference[v.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = (ItemDifference)v.get(i);
        }

        return result;
    }

    /**
     * In COMPARE the preview always applies IGNORE, so it shows target state. In a merge it uses
     * the stored action, ignoring overlays.
     */
    MergeAction getActionForPreview()
    {
        return (_session.getMergeType().equals(MergeType.COMPARE)) ?
                MergeAction.IGNORE                                 :
                getActionImpl();
    }

    //  =-------------------------------------------------------------------------=

    /**
     * Returns the current action for this difference.
     */
    public MergeAction getAction()
    {
        // Precedence: a stored NEEDS_REVIEW comes first, then any action overlaid from an upload
        // list, then the stored action. The stored action is null in COMPARE.
        if (MergeAction.NEEDS_REVIEW.equals(_action))
        {
            // don't overlay this action
            return (_action);
        }

        // Check if action has been overlayed via an upload list. If so return
        // the overlayed action.
        MergeAction myAction = _session.getOverlayImpl().getOverlayedAction(this);
        if (null != myAction)
        {
            return (myAction);
        }

        return getActionImpl();
    }

    /**
     * null in COMPARE, so callers such as saveTo substitute IGNORE.
     */
    MergeAction getActionImpl()
    {
        return (_session.getMergeType().equals(MergeType.COMPARE)) ? null : _action;
    }

//  =-------------------------------------------------------------------------=

    /**
     * Sets the action for this difference.
     */
    public void setAction(MergeAction action)
    {
        // Read-only sessions refuse changes, and so do sessions with an alternate path set until
        // this difference is committed.
        if (_session.isReadOnly() ||
           (_session.hasAlternatePathSet() && !_hasBeenCommitted))
        {
            throw new IllegalStateException(Res.getString("READONLY_DOES_NOT_SUPPORT"));
        }

        // A null action is reported through Assert.nullArgument before the legality check would
        // use it.
        if (action == null)
        {
            Assert.nullArgument("MergeAction");
        }

        // The message names both the rejected action and the difference type description.
        if (!isLegalAction(action))
        {
            String actionName = action.getName();

            String desc = getDifferenceType().getDescription();

            String msg = Res.formatKey("INVALID_ACTION_SPECIFIED_FMT", new Object[] { actionName, desc });

            throw new IllegalArgumentException(msg);
        }

        // Locks are adjusted for every difference the action will reach before any state changes.
        // IGNORE unlocks them, NEEDS_REVIEW leaves them alone, and any other action force-acquires
        // them. When the action equals the current one the list is empty, so no lock changes.
        ItemDifference[] differences = getAffectedDifferences(action);
        for (int i = 0; i < differences.length; i++)
        {
            reverseLocks(differences[i], action);
        }

        // Setup for propagating actions - mostly for efficiency (tracking each
        // item-diff that has had action propagated so we don't propagate more
        // than once). If we're not the top-level initiator, we just pass
        // through.
        boolean isPropagateInitiator = false;
        // The outermost setAction creates the shared propagates table and removes it in the
        // finally block, even if a nested call throws. Nested setAction calls made by propagation
        // find it non-null and reuse it, so each difference is set at most once per chain.
        if (null == _session.propagates)
        {
            isPropagateInitiator = true;
            _session.propagates = new Hashtable();
        }

        try
        {
            // Records the original before the undo and merge steps below can replace or clear
            // _mergedItem.
            if ((null   == _originalMergedItem) &&
               (null   != _mergedItem))
            {
                _originalMergedItem              = _mergedItem;
            }

            // An unchanged action returns inside the try. The finally block still clears the
            // table, but setDirty at the end is skipped.
            if (action.equals(_action))
            {
                return;
            }

            // Parents and children are set before this difference's own action changes. A parent
            // folder therefore gets its action, for example SHARE, before this item is merged into
            // it.
            propagateActionToParent(action, null);

            propagateActionToChildren(action, null);

            // Moving to an action that includes OVERWRITE saves the user's properties on the
            // original merged item. Moving away from OVERWRITE restores the merge data from the
            // snapshot and defers the property restore until after the merge.
            boolean restoreProperties = false;

            if (_originalMergedItem != null &&
               action.includes(MergeAction.OVERWRITE))
            {
                // maintain any properties that the user created.
                _session.getRepository().saveProperties(_originalMergedItem, null);
            }
            else if (_action.includes(MergeAction.OVERWRITE) &&
                     _previousMergeData != null)
            {
                _mergeData = new MergeData(_previousMergeData);
                restoreProperties = true;
            }

            // The preview's earlier result for this difference is undone first. The item it
            // returns is needed for the swap below.
            Item undoItem = ((MergePreview) _session.getMergePreview()).undoItemDifferences(this);

            // The action being left is remembered only when switching to IGNORE, for canPropagate
            // to match later.
            if (action.equals(MergeAction.IGNORE))
            {
                _previousAction = _action;
            }

            // Leaving DELETE hands the original merged item back to markDeleted with both flags
            // false.
            if (_action.equals(MergeAction.DELETE) &&
               !action.equals(MergeAction.DELETE) &&
               null != getOriginalMergedItem())
            {
                _session.markDeleted(getOriginalMergedItem(), false, false);
            }

            // Leaving NEEDS_REVIEW does the same, unless the new action is DELETE or the match
            // state says the item is deleted in the target.
            if (_action.equals(MergeAction.NEEDS_REVIEW) &&
               !action.equals(MergeAction.NEEDS_REVIEW) &&
               !isMergedItemDeletedOnOverride(action)   &&
               null != getOriginalMergedItem())
            {
                _session.markDeleted(getOriginalMergedItem(), false, false);
            }

            // Leaving IGNORE does the same when the default was not IGNORE.
            if (_action.equals(MergeAction.IGNORE) &&
               !_defaultAction.equals(MergeAction.IGNORE) &&
               null != getOriginalMergedItem())
            {
                _session.markDeleted(getOriginalMergedItem(), false, false);
            }

            //We set it here in case the exception is thrown
            MergeAction oldAction = _action;
            _action = action;
            
            // If the preview merge throws a RuntimeException, only _action is put back before
            // rethrowing. The finally block still removes the propagates table.
            try
            {
                ((MergePreview) _session.getMergePreview()).mergeItemDifferences(this);
            }
            catch(RuntimeException ex)
            {
                //Since an exception has happened, reverse the statement
                _action = oldAction;
                throw ex;
            }

            // When the merge produced no item and none was recorded before, the item returned by
            // the undo becomes the original.
            if (_mergedItem == null &&
               _originalMergedItem == null)
            {
                _originalMergedItem = undoItem;
            }

            // The merge produced no new item, so the undone item is swapped for the original in
            // the preview and, if they differ, in its parent VCMFolder. The difference is then
            // registered again against the original.
            if (_mergedItem == null &&
               _originalMergedItem != null)
            {
                ((MergePreview) _session.getMergePreview()).swap(undoItem, _originalMergedItem);
                _session.removeMergedItemDifferenceForPreview(undoItem);
                if (!_originalMergedItem.equals(undoItem))
                {
                    ((VCMFolder) _originalMergedItem.getParentFolder()).swap(this, undoItem);
                }
                _session.addItemDifferenceForPreview(this, _originalMergedItem);
            }
            else if (_originalMergedItem != null &&
                    !_originalMergedItem.equals(_mergedItem))
            {
                ((MergePreview) _session.getMergePreview()).swap(this);
                // The merge produced an item other than the original. The preview swaps it back,
                // drops the new item's registration and resets _mergedItem, so the difference
                // keeps its original merged item. The root folder has no parent folder, so the
                // folder swap is skipped for it.
                _session.removeMergedItemDifferenceForPreview(_mergedItem);
                if (!_originalMergedItem.getView().getRootFolder().equals(_originalMergedItem))
                {
                    ((VCMFolder) _originalMergedItem.getParentFolder()).swap(this);
                }
                _mergedItem = _originalMergedItem;
                _session.addItemDifferenceForPreview(this);
            }

            // Properties are restored only after the merge, because the merge would otherwise
            // overwrite them again.
            if (restoreProperties)
            {
                ((MergePreview) _originalMergedItem.getView()).restoreProperties(this);
            }

            ((MergePreview) _session.getMergePreview()).setRescanChangesNeeded();

            // Switching from RE_PIN to MERGE sets the file-merge flag, and MERGE to RE_PIN clears
            // it. Any other switch leaves the flag as it was.
            if (MergeAction.RE_PIN.equals(oldAction) &&
                MergeAction.MERGE.equals(_action))
            {
                _mergeData.setFileMerge(true);
            }
            else if (MergeAction.MERGE.equals(oldAction) &&
                     MergeAction.RE_PIN.equals(_action))
            {
                _mergeData.setFileMerge(false);
            }
        }
        finally
        {
            // Only the outermost call owns the table, so nested calls leave it for their initiator
            // to clear.
            if (isPropagateInitiator)
            {
                _session.propagates.clear();
                _session.propagates = null;
            }
        }

        // Reached only after a real change with no exception, so a failed or unchanged setAction
        // does not mark the session dirty.
        _session.setDirty();
    }

//  =-------------------------------------------------------------------------=

    private void reverseLocks(final ItemDifference diff,
                              final MergeAction action)
    {
        // IGNORE releases the difference's locks, NEEDS_REVIEW keeps them as they are, and every
        // other action forces them to be acquired.
        if (action.equals(MergeAction.IGNORE))
        {
            _session.unlock(diff, null);
        }
        else if (!action.equals(MergeAction.NEEDS_REVIEW))
        {
            _session.acquireLocksForDifference(diff, action, true/*force locks*/);
        }
    }

// =-------------------------------------------------------------------------=

    /**
     * find out from the difference if the merged item exists or not after an action of override
     */
    private boolean isMergedItemDeletedOnOverride(MergeAction action)
    {
        // DELETE always removes the merged item. Any other action relies on the match state's
        // item-deleted-in-target flag, where null counts as false.
        if (MergeAction.DELETE.equals(action))
        {
            return true;
        }

        // Read through getDifferenceType, so an overlay type's match state is used when one is
        // present.
        Boolean itemDeletedInTarget = getDifferenceType().getMatchState().getItemDeletedInTarget();
        return ((itemDeletedInTarget != null) && itemDeletedInTarget.booleanValue());
    }

//  =-------------------------------------------------------------------------=

    private void propagateActionToParent ( MergeAction action, Vector v)
    {
        // Only SHARE and REVERSE_SHARE go upwards, and SHARE does not when this difference's
        // default is NEEDS_REVIEW. Propagation stops when the target parent folder exists and is
        // not deleted, when there is no source parent, or when the source parent has no
        // difference.
        if (_defaultAction.equals(MergeAction.NEEDS_REVIEW) &&
            action.equals(MergeAction.SHARE))
        {
            return;
        }
        
        if (action.equals(MergeAction.SHARE) ||
            action.equals(MergeAction.REVERSE_SHARE))
        {
            Folder sourceParent;

            Folder targetParent = getMergeData().getTargetFolder();
            if (  (  (targetParent    != null             )
                     &&
                     (!targetParent.isDeleted()           ) ) )
                 {
                    return; // Target parent folder already exists
                 }

            sourceParent = getMergeData().getSourceFolder();

            if (null == sourceParent)
            {
                return;  // Short circuit out if no source parent
            }

            // The parent is found through the source folder, because on this path the target
            // folder is missing or deleted.
            ItemDifference parentDifference = getSession().getDifferencesForSourceItem(sourceParent);

            if (null != parentDifference)
            {
                // Example: REVERSE_SHARE on a file whose new source folder only allows SHARE. The
                // first test fails, and the folder difference is set to SHARE by the branch below.
                if (parentDifference.isLegalAction(action))
                {
                    if (null == v)
                    {
                        // With no Vector, the propagates table must already exist, so this path is
                        // only reached from inside setAction. Calling setAction on the parent
                        // carries the action further up by itself.
                        if ( !_session.propagates.containsKey(parentDifference))
                        {
                            _session.propagates.put(parentDifference, isTrue);
                            // Setting the action propagates it further up
                            parentDifference.setAction(action);
                        }
                    }
                    else
                    {
                        // In the dry run the recursion is done directly, because no setAction call
                        // will carry the action further up.
                        v.add(parentDifference);
                        parentDifference.propagateActionToParent(action, v);
                    }
                }
                else if (parentDifference.isLegalAction(MergeAction.SHARE))
                {
                    // The action is not legal for the parent folder, but the
                    // parent can still be shared.
                    if (null == v)
                    {
                        if ( !_session.propagates.containsKey(parentDifference))
                        {
                            // Marks the parent as visited before calling setAction, so the nested
                            // call cannot set it again in the same chain.
                            _session.propagates.put(parentDifference, isTrue);
                            parentDifference.setAction(MergeAction.SHARE);
                        }
                    }
                    else
                    {
                        v.add(parentDifference);
                        parentDifference.propagateActionToParent(MergeAction.SHARE, v);
                    }
                }
            }
        }
    }

//  =-------------------------------------------------------------------------=

    private void propagateActionToChildren(MergeAction action, Vector v)
    {
        // Only folder differences have children, and only if canPropagate accepts the action for
        // this folder itself.
        if (!(getType() instanceof Folder.Type) ||
            !ItemDifference.canPropagate(this, action))
        {
            return;
        }

        // Scans every difference in the session for each folder. Deeper levels are reached through
        // recursion from applyAction.
        ItemDifference[] differences = _session.getDifferences();

        for (int j = 0; j < differences.length; j++)
        {
            ItemDifference difference = differences[j];
            // A child is a difference whose original merged item sits directly in this folder's
            // original merged item. Overlaid differences and those refusing the action are
            // skipped.
            if (difference.getOriginalMergedItem() != null &&
                difference.getOriginalMergedItem().getParentFolder() != null &&
                difference.getOriginalMergedItem().getParentFolder().equals(_originalMergedItem) &&
                !difference.isOverlay() &&
                ItemDifference.canPropagate(difference, action))
            {
                applyAction(difference, action, v);
            }
            else if (_defaultAction.equals(MergeAction.NEEDS_REVIEW) &&
                     difference.getSourceItem() != null &&
                     null != getSourceItem() &&
                     getSourceItem().equals(difference.getSourceItem().getParentFolder()) &&
                     ItemDifference.canPropagate(difference, action))
            {
                applyAction(difference, action, v);
            }
        }
    }

    /**
     * Decided by the session options, not stored on the difference.
     */
    boolean isActionOverridden()
    {
        return _session.getOptions().isActionOverridden(this);
    }

//  =-------------------------------------------------------------------------=

    private static boolean canPropagate(ItemDifference diff, MergeAction action)
    {
        // Accepts in three cases. First, the difference deletes, the action is IGNORE, and its
        // target lies under a folder whose source was deleted. Second, the difference is ignored
        // and the action equals its previous or default action. Third, the action was overridden
        // by the options and the new action is not its default and includes none of MERGE,
        // OVERWRITE, RE_PIN or MARK_RESOLVED.
        return (diff.getAction().equals(MergeAction.DELETE) &&
                action.equals(MergeAction.IGNORE) &&
                isDeleted(diff.getTargetItem(), diff.getSession()))
            || (diff.getAction().equals(MergeAction.IGNORE) &&
                    (action.equals(diff._previousAction) ||
                     action.equals(diff._defaultAction)))
            || (diff.isActionOverridden() &&
                !action.equals(diff._defaultAction) &&
                 !action.includes(MergeAction.MERGE) &&
                 !action.includes(MergeAction.OVERWRITE) &&
                 !action.includes(MergeAction.RE_PIN) &&
                 !action.includes(MergeAction.MARK_RESOLVED));
    }

//  =-------------------------------------------------------------------------=

    private static boolean isDeleted(Item item, Session session)
    {
        // Walks up from the item through its parent folders and returns true at the first one,
        // including the item itself, whose target difference has a deleted source Folder. Reaching
        // a null parent returns false.
        if (item == null)
        {
            return false;
        }

        ItemDifference diff = session.getDifferencesForTargetItem(item);
        if (diff != null &&
            diff.getSourceItem() instanceof Folder &&
            diff.getSourceItem().isDeleted())
        {
            return true;
        }

        return isDeleted(item.getParentFolder(), session);
    }

//  =-------------------------------------------------------------------------=

    private void applyAction(ItemDifference diff, MergeAction action, Vector v)
    {
        // Works like the parent propagation: a live run calls setAction once per difference
        // through the propagates table, and a dry run collects the difference and recurses into
        // its children.
        if (null == v)
        {
            if ( !_session.propagates.containsKey(diff))
            {
                _session.propagates.put(diff, isTrue);
                // Setting the action propagates it further down
                diff.setAction(action);
            }
        }
        else
        {
            v.add(diff);
            diff.propagateActionToChildren(action, v);
        }
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if a conflict has been detected.
     * 
     * @return <code>true</code> if a conflict has been detected.
     */
    public boolean isConflictDetected()
    {
        // In COMPARE there is nothing to merge, so no conflict is reported whatever the merge data
        // holds.
        return (_session.getMergeType().equals(MergeType.COMPARE)) ?
                 false                                             :
                 _mergeData.isConflictDetected();
    }

    /**
     * Returns true if the content has been merged manually.
     *
     * @return <code>true</code> if the content has been merged manually.
     */
    boolean isContentManuallyMerged()
    {
        // Same COMPARE rule as conflict detection, for content the user merged by hand.
        return (_session.getMergeType().equals(MergeType.COMPARE)) ?
                 false                                             :
                 _mergeData.isContentManuallyMerged();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if a conflict has been resolved.
     * 
     * @return <code>true</code> if a conflict has been resolved.
     */
    boolean isConflictResolved()
    {
        // Has no COMPARE check, unlike the conflict-detected query.
        return _mergeData.isConflictResolved();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if file merge.
     *
     */
    public boolean isFileMerge()
    {
        // The merge data's flag can stay set after the user picks IGNORE or MARK_RESOLVED, so
        // those actions, like COMPARE, report false here.
        return (_session.getMergeType().equals(MergeType.COMPARE) ||
                 _action.equals(MergeAction.IGNORE)                ||
                 _action.equals(MergeAction.MARK_RESOLVED)) ?
                false                                       :
                _mergeData.isFileMerge();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if file checkin.
     *
     */
    public boolean isFileCheckin()
    {
        // True for a file merge, or for an OVERWRITE of a file whose target content MD5 differs
        // from the merged item's MD5. The casts need both a target File and a merged File.
        if (_session.getMergeType().equals(MergeType.COMPARE) ||
            _action.equals(MergeAction.MARK_RESOLVED))
        {
            return (false);
        }
        if (isFileMerge())
        {
            return (true);
        }
        else if ((_action.includes(MergeAction.OVERWRITE)) &&
                 (getType() instanceof File.Type))
        {
            if (!((File)getTargetItem()).getMD5().equals(((File)getMergedItem()).getMD5()) )
            {
                return (true);
            }

        }
        return (false);
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if unresolved file merge.
     *
     */
    public boolean isUnresolvedFileMerge()
    {
        // Follows the same three-way guard as isFileMerge before asking the merge data.
        return (_session.getMergeType().equals(MergeType.COMPARE) ||
                _action.equals(MergeAction.IGNORE)                ||
                _action.equals(MergeAction.MARK_RESOLVED)) ?
                false                                      :
                _mergeData.isUnresolvedFileMerge();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if this is a non-tip reverse share.
     */
    public boolean isNonTipReverseShare()
    {
        // Read-only mirror of the flag set by setNonTipReverseShare; nothing else in this class
        // changes it.
        return (_bNonTipReverseShare);
    }

    void setNonTipReverseShare(final boolean isShare)
    {
        _bNonTipReverseShare = isShare;
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the merged File content.  Depending on the MergeAction, this could be the target, the merge, or the source.
     *
     */
    public java.io.File getMergedFileContent()
    {
        // In compare there is no merged file contents so we must throw an exception
        if (_session.getMergeType().equals(MergeType.COMPARE))
        {
            // A compare builds no merged content, so asking for it is an error state.
            throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
        }

        // An unresolved merge has no usable result; the exception comes from _session.nwFlMrgE
        // with the description.
        if (isUnresolvedFileMerge())
        {
            throw _session.nwFlMrgE(getDescription());
        }

        // Only File differences that have a target can supply merged content.
        if ( (!(getType() instanceof File.Type)) || (null == getTargetItem()) )
        {
            String msg = Res.getString("ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT");
            throw new IllegalStateException(msg);
        }

        java.io.File file  = null;
          
        // All File Merge state exists in the m_mergeData whether or not an merge action has been setup.  However after
        // a commit, various facilities on the file item do not exist.  So for a commit must assume Override with new
        // source.  For before Commit, the MergeData is accurate.

        if ((_session.getSessionState().equals(Session.State.COMMITTED)) &&
              !getTargetItem().isDeleted())
        {
            // After commit, the target's committed content is checked out to the session temp file
            // named temp.txt and returned.
            try
            {
                java.io.File tmpFile = getSession().getTempFile("temp.txt");
                CheckoutManager coMgr = ((File)getTargetItem()).getView().createCheckoutManager((new CheckoutOptions(getTargetItem().getView())));
                coMgr.checkoutTo((File)getTargetItem(), tmpFile);
                coMgr.commit();
                
                return tmpFile;
            }
            catch (IOException ioe)
            {
                // IOException is turned into the session's runtime exception via nwSDKRE.
                throw _session.nwSDKRE(null, ioe.getMessage());
            }
        }
        else // pre commit
        {
            // Before commit, an OVERWRITE result is the source file's content, checked out from
            // the source view.
            if (getAction().includes(MergeAction.OVERWRITE))
            {
                // the merged version is the source.  need to get it from the Source Server.
                File fileOldPin = (File)getSourceItem();

                try
                {
                    java.io.File tmpFile = java.io.File.createTempFile("tmp", null);
                    // createTempFile reserves a unique name; the empty file is deleted so
                    // checkoutTo writes the file itself.
                    tmpFile.delete();
                    CheckoutManager coMgr = fileOldPin.getView().createCheckoutManager(
                    new CheckoutOptions(fileOldPin.getView()));
                    coMgr.checkoutTo(fileOldPin, tmpFile);
                    coMgr.commit();
                    return tmpFile;
                }
                catch (IOException ioe)
                {
                    throw _session.nwSDKRE(null, ioe.getMessage());
                }
            }

            // no override so merge data file should be accurate in indicating target, local or the temp merged file.
            file = _mergeData.getMergedFile();
        }

        return (file);
    }

//  =-------------------------------------------------------------------------=

    /**
     * Sets the merged filecontent.
     *
     */
    public void setMergedFileContent(final java.io.File fileContent)
    {
        // Read-only sessions refuse changes, and a merged item is required to attach content to.
        if (_session.isReadOnly())
        {
            throw new IllegalStateException(Res.getString("READONLY_DOES_NOT_SUPPORT"));
        }

        if (null == _originalMergedItem)
        {
            String msg = Res.getString("ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT");
            throw new IllegalStateException(msg);
        }

        // After commit a missing file can change nothing, so it is ignored without marking the
        // session dirty.
        if (!fileContent.exists() &&
            _session.getSessionState().equals(Session.State.COMMITTED))
        {
            // does not want to change, and can not change
            return;
        }

        if (fileContent.exists())
        {
            // The merge data stores the file and returns its MD5. The preview status is then
            // updated with that MD5, the file length and the modification time converted by
            // toOATime.
            MD5 md5 = _mergeData.setMergedFile(fileContent);
            try
            {
                ((MergePreview) _session.getMergePreview()).updateStatus(
                md5,
                fileContent.length(),
                Platform.getFileLastModified(fileContent).toOATime(),
                (File)_originalMergedItem,
                fileContent,
                true);
                // Set only after the status update succeeds; an IOException leaves the flag
                // unchanged and is rethrown.
                _mergeData.setContentManuallyMerged(true);
            }
            catch(IOException ioe)
            {
                throw _session.nwSDKRE( null, ioe.getMessage(), ioe);
            }
            finally
            {
                ((MergePreview) _session.getMergePreview()).setRescanChangesNeeded();
            }

            // Cleared because plain file content has no server item. setMergedFileContentItem sets
            // it again after calling this method.
            _mergedFileContentItem = null;
        }
        else
        {
            // Before commit, a missing file means no manual content: the manual-merge flag is
            // cleared and the file merge becomes unresolved again.
            _mergeData.setContentManuallyMerged(false);
            _mergeData.resetFileMergeUnresolved();
        }

        _session.setDirty();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Sets the merged filecontent.
     *
     */
    public void setMergedFileContentItem(final File fileContentItem)
    {
        // Checks the server file out to the session temp file, passes it to setMergedFileContent,
        // then records the server item as the content's origin.
        try
        {
            // Get server File as local temp file.
            java.io.File tempFile = getSession().getTempFile("temp.txt");
            CheckoutManager coMgr = fileContentItem.getView().createCheckoutManager((new CheckoutOptions(fileContentItem.getView())));
            coMgr.checkoutTo(fileContentItem, tempFile);
            coMgr.commit();

            // Call normal temp file setter
            setMergedFileContent(tempFile);

            // Must come after setMergedFileContent, which sets this field back to null.
            _mergedFileContentItem = fileContentItem;

            // Delete any status entry that was left behind for the temp file.
            fileContentItem.getView().getFileStatusManager().deleteStatusInformation(tempFile, true);
            _mergeData.setContentManuallyMerged(true);
        }
        catch(IOException ioe)
        {
            throw _session.nwSDKRE( null, ioe.getMessage(), ioe);
        }
    }


//  =-------------------------------------------------------------------------=

    /**
     * returns the merged File content item if merged was set by same server file differing in revision.  Null otherwise.
     *
     */
    public File getMergedFileContentItem()
    {
        return (_mergedFileContentItem);
    }

//  =-------------------------------------------------------------------------=

    /**
     * Sets the merged property value.
     *
     * @return The existing value for the property being set, or null if none existed.  Note that this method return value
     *    cannot differentiate between a non-existent property value and having explicitly set a property to null.
     */
    public Object setMergedPropertyValue(final Property prop, final Object value)
    {
        // Read-only sessions refuse changes, and a merged item is required; a missing one gives an
        // IllegalStateException with no message.
        if (_session.isReadOnly())
        {
            throw new IllegalStateException(Res.getString("READONLY_DOES_NOT_SUPPORT"));
        }

        if (null == _originalMergedItem)
        {
            throw new IllegalStateException();
        }

        Object oldValue = null;

        try
        {
            // Returns the old value. It cannot distinguish a property that had no value from one
            // explicitly set to null.
            oldValue = _originalMergedItem.setValue(prop, value);
        }
        catch (PropertyNotWritableException e)
        {
            // A property that cannot be written is marked resolved in the merge data instead; the
            // returned old value stays null.
            _mergeData.resolvePropertyMerge(prop);
        }

        // update and setDirty run whether or not the write succeeded.
        _originalMergedItem.update();

        _session.setDirty();

        return (oldValue);
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the source parent folder.
     *
     */
    /*package*/ Folder getSourceFolder()
    {
        // Same folder that parent propagation uses to find the parent difference.
        return _mergeData.getSourceFolder();
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the source item.
     *
     */
    public Item getSourceItem()
    {
        return _mergeData.getSource();
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the source item for comparison (the pre-commit source once committed)
     *
     */
    public Item getSourceItemForCompare()
    {
        Item item = null;

        // After commit the pre-commit source is preferred; the current source is used when the
        // merge data has none.
        if (Session.State.COMMITTED.equals(_session.getSessionState()))
        {
            item = _mergeData.getPreCommitSource();
        }

        if ( null == item)
        {
            item = getSourceItem();
        }

        return item;
    }

    /*package*/ void setSourceItem(final Item item)
    {
        // Changes only the merge data; the snapshot in _previousMergeData keeps the old source.
        _mergeData.setSource(item);
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the source item ascendant
     *
     */
    public Item getSourceAncestor()
    {
        return (_mergeData.getSourceAscendant());
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the target parent folder.
     *
     */
    /*package*/ Folder getTargetFolder()
    {
        return _mergeData.getTargetFolder();
    }

//  =-------------------------------------------------------------------------=

    /*package*/ void setTargetFolder(final Folder targetFolder)
    {
        _mergeData.setTargetFolder(targetFolder);
    }

//  =-------------------------------------------------------------------------=
   /**
     * returns the target item.
     *
     */
    public Item getTargetItem()
    {
        return _mergeData.getTarget();
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the target item for comparison (the pre-commit target once committed)
     *
     */
    public Item getTargetItemForCompare()
    {
        Item item = null;

        // Mirrors getSourceItemForCompare for the target side.
        if (Session.State.COMMITTED.equals(_session.getSessionState()))
        {
            item = _mergeData.getPreCommitTarget();
        }

        if ( null == item)
        {
            item = getTargetItem();
        }

        return item;
    }

//  =-------------------------------------------------------------------------=

    /*package*/ void setTargetItem(final Item item)
    {
        // Changes only the merge data, as setSourceItem does for the source side.
        _mergeData.setTarget(item);
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns The previous merge data before the action was applied.
     *
     */
    /*package*/ MergeData getPreviousMergeData()
    {
        // May be null after destroyBackup or restoreMergeData, or when a saved difference had no
        // snapshot.
        return (_previousMergeData);
    }

//  =-------------------------------------------------------------------------=

    /**
     * returns the target item ascendant.
     *
     */
    public Item getTargetAncestor()
    {
        return _mergeData.getTargetAscendant();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if any type of merge is unresolved
     * 
     * @return <code>true</code> if unresolved conflict.
     */
    public boolean isUnresolved()
    {
        // With a MERGE action, unresolved means file or property merge data is unresolved; any
        // other action is unresolved only when it is NEEDS_REVIEW. getAction is used, so overlays
        // count.
        if (_session.getMergeType().equals(MergeType.COMPARE))
        {
            return false;
        }
        else if (getAction().includes(MergeAction.MERGE))
        {
            return (_mergeData.isUnresolvedFileMerge() || _mergeData.isUnresolvedPropertyMerge());
        }
        else
        {
            return getAction().equals(MergeAction.NEEDS_REVIEW);
        }
    }


//  =-------------------------------------------------------------------------=

    /**
     * Returns true if property merge.
     *
     */
    public boolean isPropertyMerge()
    {
        // The property-merge queries below share the same guard: COMPARE, IGNORE and MARK_RESOLVED
        // report false before the merge data is consulted.
        return (_session.getMergeType().equals(MergeType.COMPARE) ||
                 _action.equals(MergeAction.IGNORE)             ||
                 _action.equals(MergeAction.MARK_RESOLVED)) ?
                false                                       :
                 _mergeData.isPropertyMerge();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if unresolved property merge.
     *
     */
    public boolean isUnresolvedPropertyMerge()
    {
        return (_session.getMergeType().equals(MergeType.COMPARE) ||
                 _action.equals(MergeAction.IGNORE)             ||
                 _action.equals(MergeAction.MARK_RESOLVED)) ?
                false                                       :
                 _mergeData.isUnresolvedPropertyMerge();
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if property merge for the specified property.
     *
     */
    public boolean isPropertyMergeFor(final Property prop)
    {
        return (_session.getMergeType().equals(MergeType.COMPARE) ||
                 _action.equals(MergeAction.IGNORE)             ||
                 _action.equals(MergeAction.MARK_RESOLVED)) ?
                false                                       :
                 _mergeData.isPropertyMerge(prop);
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if unresolved property merge for the specified property.
     *
     */
    public boolean isUnresolvedPropertyMergeFor(final Property prop)
    {
        return (_session.getMergeType().equals(MergeType.COMPARE) ||
                 _action.equals(MergeAction.IGNORE)             ||
                 _action.equals(MergeAction.MARK_RESOLVED)) ?
                false                                    :
                 _mergeData.isUnresolvedPropertyMerge(prop);
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns true if it has been committed.
     *
     */
    public boolean isCommitted()
    {
        return _hasBeenCommitted;
    }

//  =-------------------------------------------------------------------------=

    /*package*/ Item setMergedItem(final Item item)
    {
        // Null is accepted and clears only the current merged item; the first non-null item is
        // also kept as the original.
        _mergedItem = item;

        if ((null != _mergedItem) &&
            (null == _originalMergedItem))
        {
            _originalMergedItem = _mergedItem;
        }

        return _mergedItem;
    }

//  =-------------------------------------------------------------------------=

    protected MergeData getMergeData()
    {
        return _mergeData;
    }

//  =-------------------------------------------------------------------------=

    /*package*/ Item getOriginalMergedItem()
    {
        return _originalMergedItem;
    }

//  =-------------------------------------------------------------------------=

    /**
     * Returns difference type.
     */
    public DifferenceType getDifferenceType()
    {
        // An overlay type wins. Otherwise a new COMPARE-aware wrapper is built on each call with
        // the current default.
        DifferenceType dt = _session.getOverlayImpl().getOverlayedDifferenceType(this);
        if (null != dt)
        {
            return (dt);
        }

        return (new DifferenceTypeImplEx(_session, _defaultAction, getDifferenceTypeImpl()));
    }

    /*package*/ DifferenceType getDifferenceTypeImpl()
    {
        // The raw type from the merge data, without overlay or COMPARE filtering.
        return _mergeData.getDiffType();
    }

//  =-------------------------------------------------------------------------=

    private boolean isOverlay()
    {
        // True when the session overlay supplies a type for this difference; such differences are
        // skipped by child propagation.
        return (null != _session.getOverlayImpl().getOverlayedDifferenceType(this));
    }

//  =-------------------------------------------------------------------------=

    private static final transient Boolean isTrue = Boolean.TRUE;

//  =-------------------------------------------------------------------------=

    /**
     * This tag is the primary xml tag of a difference.
     */
    private static final String primaryTag = "l";

    /**
     * Collection of source/target items for merge information.
     */
    private static final String childTag = "d";

    /**
     * This is the attribute attached to the itemDifferences element.
     */
    private static final String action = "A";                               // NOT NLS

    /**
     * The attribute names written by saveTo. restoreFrom reads action, defaultAction,
     * previousAction and hasBeenCommitted back through the same constants.
     */
    private static final String defaultAction = "B";                        // NOT NLS

    private static final String previousAction = "C";                       // NOT NLS

    /**
     * Element that wraps the saved snapshot of the previous merge data.
     */
    private static final String previousMergeData = "E";                   // NOT NLS

    private static final String hasBeenCommitted = "F";                     // NOT NLS

//  =-------------------------------------------------------------------------=

    void saveTo(Writer writer)
    {
        // Writes one element with four attributes: the stored action, the default (IGNORE when
        // null, as in COMPARE), the previous action and the committed flag. The merge data and an
        // optional snapshot follow before the closing tag.
        try
        {
            writer.write(MessageFormat.format("<" + ItemDifference.primaryTag +
                " " + ItemDifference.action + "=" + "\"{0}\"" +
                " " + ItemDifference.defaultAction + "=" + "\"{1}\"" +
                " " + ItemDifference.previousAction + "=" + "\"{2}\"" +
                " " + ItemDifference.hasBeenCommitted + "=" + "\"{3}\"" +
                " >",
                new Object[]{ (getActionImpl() == null) ? MergeAction.IGNORE.toSerializedString() : getActionImpl().toSerializedString(),
                              (getDefaultAction() == null) ? MergeAction.IGNORE.toSerializedString() : getDefaultAction().toSerializedString(),
                              _previousAction.toSerializedString(),
                              new Boolean(_hasBeenCommitted)}));

            // save merge Data
            _mergeData.saveTo(writer);

            // The snapshot is skipped when the session's m_isCompare1View is set or there is no
            // snapshot, so restoreFrom must allow it to be missing.
            if ((!_session.m_isCompare1View) && (null != _previousMergeData))
            {
                writer.write("<" + ItemDifference.previousMergeData + ">");
                _previousMergeData.saveTo(writer);
                writer.write("</" + ItemDifference.previousMergeData + ">");
            }

            writer.write("</" + ItemDifference.primaryTag + ">");
        }
        catch (IOException ioe)
        {
            // IOException from the writer is turned into the session's runtime exception via
            // nwSDKRE.
            throw _session.nwSDKRE(null, ioe.getMessage(), ioe);
        }
    }

//  =-------------------------------------------------------------------------=

    /*package*/static Vector restoreFrom(XMLElement element,
                                     Session session,
                                     View sourceView,
                                     View targetView)
    {
        // Reads only the current merge data under childTag; the snapshot element is ignored here.
        return (MergeData.restoreFrom(element.getChild(ItemDifference.childTag),
                                      session,
                                      sourceView,
                                      targetView));
    }

//  =-------------------------------------------------------------------------=

    /*package*/static void collectItems(Session session,
                                      XMLElement element,
                                      Vector itemList,
                                      View sourceView,
                                      View targetView)
    {
        // Collects the items referenced by the current merge data and, when present, by the
        // snapshot into itemList.
        MergeData.collectItems(session,
                               element.getChild(ItemDifference.childTag),
                               itemList,
                               sourceView,
                               targetView);

        if (null != element.getChild(ItemDifference.previousMergeData))
        {
            MergeData.collectItems(session,
                                   element.getChild(ItemDifference.previousMergeData).getChild(ItemDifference.childTag),
                                   itemList,
                                   sourceView,
                                   targetView);
        }
    }
//  =-------------------------------------------------------------------------=

    /*package*/static void restoreFrom(Vector differenceList,
                                     Session session,
                                     final XMLElement[] differenceElements,
                                     View sourceView,
                                     View targetView)
    {
        // Builds a map from view identity key to a map from item type to a set of items, with
        // items keyed by themselves. It covers the two compare views and the given source and
        // target views.
        Hashtable map = new Hashtable();  // stores all Ordinal connected Items
        Session.IdentityKey sourceViewkey = new Session.IdentityKey(session.getSourceViewForCompare());
        Session.IdentityKey targetViewKey = new Session.IdentityKey(session.getTargetViewForCompare());
        Session.IdentityKey sourceKey     = new Session.IdentityKey(sourceView);
        Session.IdentityKey targetKey     = new Session.IdentityKey(targetView);

        map.put(sourceViewkey, new Hashtable());
        map.put(targetViewKey, new Hashtable());
        map.put(sourceKey, new Hashtable());
        map.put(targetKey, new Hashtable());

        ((Hashtable)map.get(sourceViewkey)).put(session.getServer().getTypes().FOLDER, new Hashtable());
        ((Hashtable)map.get(targetViewKey)).put(session.getServer().getTypes().FOLDER, new Hashtable());

        // initially load up all the items so they can be built in in ordinal order
        for (int ii = 0; ii < differenceElements.length; ii++)
        {
            XMLElement differenceElement = differenceElements[ii];

            // The type of each difference comes from its merge data's ordinal child, mapped
            // through MergeData.lookupType to a server type name.
            XMLElement mergeDataElement = differenceElement.getChild(ItemDifference.childTag);

            // all elements have the item ordinal
            XMLElement itemOrdinalElement = mergeDataElement.getChild("i");

            String itemTypeString = itemOrdinalElement.getAttributeValue("f");

            Item.Type itemType = (Item.Type)session.getServer().getTypes().find((String)MergeData.lookupType.get(itemTypeString));

            if (!((Hashtable)map.get(sourceViewkey)).containsKey(itemType))
            {
                ((Hashtable)map.get(sourceViewkey)).put(itemType, new Hashtable());
            }
            if (!((Hashtable)map.get(targetViewKey)).containsKey(itemType))
            {
                ((Hashtable)map.get(targetViewKey)).put(itemType, new Hashtable());
            }
            if (!((Hashtable)map.get(sourceKey)).containsKey(itemType))
            {
                ((Hashtable)map.get(sourceKey)).put(itemType, new Hashtable());
            }
            if (!((Hashtable)map.get(targetKey)).containsKey(itemType))
            {
                ((Hashtable)map.get(targetKey)).put(itemType, new Hashtable());
            }

            // source folder
            Item item = MergeData.restoreItem(session, session.getSourceViewForCompare(), session.getServer().getTypes().FOLDER, mergeDataElement.getChild("D"));
            // Only restored items that are not deleted are collected. Using the item as its own
            // key makes an item named by several elements appear once.
            if (null != item && !item.isDeleted())
            {
                ((Hashtable)((Hashtable)map.get(sourceViewkey)).get(item.getType())).put(item, item);
            }

            // source item
            item = MergeData.restoreItem(session, session.getSourceViewForCompare(), itemType, mergeDataElement.getChild("C"));
            if (null != item && !item.isDeleted())
            {
                ((Hashtable)((Hashtable)map.get(sourceViewkey)).get(item.getType())).put(item, item);
            }

            // source ascendant
            item = MergeData.restoreItem(session, session.getSourceViewForCompare(), itemType, mergeDataElement.getChild("E"));
            if (null != item && !item.isDeleted())
            {
                ((Hashtable)((Hashtable)map.get(sourceViewkey)).get(item.getType())).put(item, item);
            }

            // target folder
            item = MergeData.restoreItem(session, session.getTargetViewForCompare(), session.getServer().getTypes().FOLDER, mergeDataElement.getChild("I"));
            if (null != item && !item.isDeleted())
            {
                ((Hashtable)((Hashtable)map.get(targetViewKey)).get(item.getType())).put(item, item);
            }

            // target item
            item = MergeData.restoreItem(session, session.getTargetViewForCompare(), itemType, mergeDataElement.getChild("H"));
            if (null != item && !item.isDeleted())
            {
                ((Hashtable)((Hashtable)map.get(targetViewKey)).get(item.getType())).put(item, item);
            }

            // target ascendant
            item = MergeData.restoreItem(session, session.getTargetViewForCompare(), itemType, mergeDataElement.getChild("J"));
            if (null != item && !item.isDeleted())
            {
                ((Hashtable)((Hashtable)map.get(targetViewKey)).get(item.getType())).put(item, item);
            }

            // source view item
            item = MergeData.restoreItem(session, sourceView, itemType, mergeDataElement.getChild("S"));
            if (null != item && !item.isDeleted())
            {
                ((Hashtable)((Hashtable)map.get(sourceKey)).get(item.getType())).put(item, item);
            }

            // target view item
            item = MergeData.restoreItem(session, targetView, itemType, mergeDataElement.getChild("T"));
            if (null != item && !item.isDeleted())
            {
                ((Hashtable)((Hashtable)map.get(targetKey)).get(item.getType())).put(item, item);
            }

            // The snapshot's items are gathered the same way, so they are loaded before the
            // snapshots are rebuilt below.
            if (null != differenceElement.getChild(ItemDifference.previousMergeData))
            {
                XMLElement previousMergeDataElement = differenceElement.getChild(ItemDifference.previousMergeData);

                item = MergeData.restoreItem(session, session.getSourceViewForCompare(), session.getServer().getTypes().FOLDER, previousMergeDataElement.getChild("D"));
                if (null != item && !item.isDeleted())
                {
                    ((Hashtable)((Hashtable)map.get(sourceViewkey)).get(item.getType())).put(item, item);
                }

                item = MergeData.restoreItem(session, session.getSourceViewForCompare(), itemType, previousMergeDataElement.getChild("C"));
                if (null != item && !item.isDeleted())
                {
                    ((Hashtable)((Hashtable)map.get(sourceViewkey)).get(item.getType())).put(item, item);
                }

                item = MergeData.restoreItem(session, session.getSourceViewForCompare(), itemType, previousMergeDataElement.getChild("E"));
                if (null != item && !item.isDeleted())
                {
                    ((Hashtable)((Hashtable)map.get(sourceViewkey)).get(item.getType())).put(item, item);
                }

                item = MergeData.restoreItem(session, session.getTargetViewForCompare(), session.getServer().getTypes().FOLDER, previousMergeDataElement.getChild("I"));
                if (null != item && !item.isDeleted())
                {
                    ((Hashtable)((Hashtable)map.get(targetViewKey)).get(item.getType())).put(item, item);
                }

                item = MergeData.restoreItem(session, session.getTargetViewForCompare(), itemType, previousMergeDataElement.getChild("H"));
                if (null != item && !item.isDeleted())
                {
                    ((Hashtable)((Hashtable)map.get(targetViewKey)).get(item.getType())).put(item, item);
                }

                item = MergeData.restoreItem(session, session.getTargetViewForCompare(), itemType, previousMergeDataElement.getChild("J"));
                if (null != item && !item.isDeleted())
                {
                    ((Hashtable)((Hashtable)map.get(targetViewKey)).get(item.getType())).put(item, item);
                }

                item = MergeData.restoreItem(session, sourceView, itemType, previousMergeDataElement.getChild("S"));
                if (null != item && !item.isDeleted())
                {
                    ((Hashtable)((Hashtable)map.get(sourceKey)).get(item.getType())).put(item, item);
                }

                item = MergeData.restoreItem(session, targetView, itemType, previousMergeDataElement.getChild("T"));
                if (null != item && !item.isDeleted())
                {
                    ((Hashtable)((Hashtable)map.get(targetKey)).get(item.getType())).put(item, item);
                }
            }
        }

        // expand Items in each view in Item Ordinal order
        Object[] keyArray = map.keySet().toArray();
        // Each view and type gets a single ScopeHelper.getHistory call covering all of its
        // collected items, rather than one call per item.
        for (int ii = 0; ii < keyArray.length; ii++)
        {
            Session.IdentityKey key = (Session.IdentityKey) keyArray[ii];
            View view = (View)key.m_obj;

            Hashtable typeMap = (Hashtable)map.get(key);

            Object[] types = (typeMap).keySet().toArray();

            for (int jj = 0; jj < types.length; jj++)
            {
                Type itemType = (Type)types[jj];

                ScopeHelper.getHistory(session, view, itemType, (Hashtable)typeMap.get(itemType));
            }
        }

        // Third pass: with the items loaded, the merge data and snapshots are rebuilt against the
        // same map and the differences are created.
        for (int ii = 0; ii < differenceElements.length; ii++)
        {
            XMLElement differenceElement = differenceElements[ii];

            // Boolean parsing gives true only for the text true, ignoring case; a missing
            // attribute gives false.
            boolean hasBeenCommitted = new Boolean(differenceElement.getAttributeValue(ItemDifference.hasBeenCommitted)).booleanValue();

            MergeData mergeData = MergeData.restoreFrom(session, differenceElement.getChild(ItemDifference.childTag), sourceView, targetView, map);

            MergeData previousMergeData = null;
            if (null != differenceElement.getChild(ItemDifference.previousMergeData))
            {
                previousMergeData = MergeData.restoreFrom(session, differenceElement.getChild(ItemDifference.previousMergeData).getChild(ItemDifference.childTag), sourceView, targetView, map);
            }

            // now create the ItemDifference
            ItemDifference itemDifference = new ItemDifference(session, mergeData, true);
            // Replaces the copy the constructor made with the stored snapshot, which may be null
            // when none was saved.
            itemDifference._previousMergeData           = previousMergeData;

            // The constructor ran with fromFile true and left IGNORE in these fields; the stored
            // actions are set here. The difference was already registered for preview by then.
            itemDifference._action                      = MergeAction.fromSerializedString(differenceElement.getAttributeValue(ItemDifference.action));
            itemDifference._defaultAction               = MergeAction.fromSerializedString(differenceElement.getAttributeValue(ItemDifference.defaultAction));
            itemDifference._previousAction              = MergeAction.fromSerializedString(differenceElement.getAttributeValue(ItemDifference.previousAction));
            itemDifference._hasBeenCommitted            = hasBeenCommitted;

            differenceList.add(itemDifference);
        }
    }

//  =-------------------------------------------------------------------------=


    void backupMergeData()
    {
        // Once committed, the pre-commit snapshot is kept so restoreMergeData can roll back to it.
        if (!isCommitted())
        {
            _previousMergeData = new MergeData(_mergeData);
        }
    }

//  =-------------------------------------------------------------------------=

    void destroyBackup()
    {
        // After this, setAction cannot restore merge data when leaving OVERWRITE, and saveTo
        // writes no snapshot.
        _previousMergeData = null;
    }

//  =-------------------------------------------------------------------------=

    /*package*/ void restoreMergeData()
    {
        // Undoes the action's effect in the target view, then returns the merge data to the
        // snapshot. A shared folder has its target subfolder deleted.
        if ((getType() instanceof Folder.Type) &&
            _action.equals(MergeAction.SHARE) && getTargetFolder() != null
             && getTargetItem() !=  null)
        {
            _session.deleteSubFolder(getTargetFolder(), (Folder) getTargetItem());
        }
        if (_action.includes(MergeAction.REVERSE_SHARE))
        {
            // The folders are found again by item ID in the session's views; either is null when
            // the difference has no such folder or the view lacks it.
            Folder target_subfolder = getTargetFolder() == null ? null : _session.getTargetView().findFolder(getTargetFolder().getItemID());
            Folder source_subfolder = getSourceFolder() == null ? null : _session.getSourceView().findFolder(getSourceFolder().getItemID());
            if (getTargetItem() != null)
            _session.rollbackReverseShare(getSourceItem(), getTargetItem(), target_subfolder, source_subfolder, true);
        }

        // A deleted target item that is no longer found in the target view is passed to
        // markDeleted and, when its folder is found, added back to that folder.
        if (_action.includes(MergeAction.DELETE) && getTargetItem() != null)
        {
            // if the item was deleted from the target view then reinstate it in the target view
            if(_session.getTargetView().findItem(getTargetItem().getType(), getTargetItem().getItemID()) == null)
            {
                _session.markDeleted(getTargetItem(), false, true);
                Folder folderForItem = (getTargetFolder() == null) ? null : _session.getTargetView().findFolder(getTargetFolder().getItemID());
                if (folderForItem != null)
                {
                    _session.addItem(folderForItem, getTargetItem());
                }
            }
        }
        if (_action.includes(MergeAction.SHARE))
        {
            // A shared item is removed from its target parent, found again by item ID.
            Folder targetParent = getTargetFolder() == null
              ? null
              : _session.getTargetView().findFolder(getTargetFolder().getItemID());
            if(targetParent != null && getTargetItem() != null)
            {
                _session.removeItem(targetParent, getTargetItem());
            }
        }

        // Needs a snapshot. Afterwards the snapshot is dropped and the difference counts as
        // uncommitted again.
        _mergeData = new MergeData(_previousMergeData);
        _previousMergeData = null;
        _hasBeenCommitted = false;
    }

//  =-------------------------------------------------------------------------=

    boolean isSourceChanged()
    {
        // Source and target change and move state are read straight from the current merge data.
        return _mergeData.isSourceChanged();
    }

//  =-------------------------------------------------------------------------=

    boolean isSourceMoved()
    {
        return _mergeData.isSourceMoved();
    }

//  =-------------------------------------------------------------------------=

    boolean isTargetMoved()
    {
        return _mergeData.isTargetMoved();
    }

//  =-------------------------------------------------------------------------=

    void commitThis()
    {
        // Lets setAction proceed under an alternate path and stops backupMergeData from replacing
        // the pre-commit snapshot.
        _hasBeenCommitted = true;
    }
}
