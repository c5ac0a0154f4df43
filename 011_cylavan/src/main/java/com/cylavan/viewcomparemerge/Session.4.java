package com.cylavan.viewcomparemerge;

import com.cylavan.Audit;
import com.cylavan.ChangePackage;
import com.cylavan.ChangePackageCollection;
import com.cylavan.ChangeSession;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.NetMonitor;
import com.cylavan.ProcessItem;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.events.ServerCommandListener;
import com.cylavan.exceptions.ServerException;
import java.util.Hashtable;
import java.util.Vector;

public final class Session
    extends ChangeSession
{
    /**
     * Runs after a commit. It releases locks, clears the dirty flag and starts a fresh comparer.
     * It links target items to differences that created them, records the commit time when the
     * state is COMMITTED, and closes both compare views.
     */
    private void postCommit()
    {
        getProgress().setDescription(Res.getString("PROGRESS_RELEASE_LOCKS")); //$NON-NLS-1$
        removeLocks();
        m_isDirty = false;
        m_comparer = new ItemComparer(this);
        Vector itemsToFind = new Vector();
        ItemDifference[] diffs = (ItemDifference[])m_diffs.toArray(
            new ItemDifference[0]);
        for (int i = 0; i < diffs.length; i++)
        {
            ItemDifference diff = (ItemDifference)diffs[i];
            // Only committed, non-IGNORE differences that had a source but no target item still
            // need their new target looked up.
            if ((diff.getSourceItem() == null) ||
                (diff.getTargetItem() != null) ||
                (!diff.isCommitted()) ||
                (diff.getAction().equals(MergeAction.IGNORE)))
            {
                continue;
            }
            itemsToFind.add(diff.getSourceItem());
        }
        if (itemsToFind.size() != 0)
        {
            // Target folders are refreshed first so the lookup can see items the commit just
            // created.
            m_target.refreshFolders();
            Item[] finds = ScopeHelper.toArray(itemsToFind);
            Item[] itemsFound = m_comparer.find(m_target, finds);
            // find returns results index-aligned with its input: itemsFound[i] belongs to
            // finds[i].
            for (int i = 0; i < finds.length; i++)
            {
                this.getDifferencesForSourceItem(finds[i]).setTargetItem(
                    itemsFound[i]);
            }
        }
        if (m_sessionState.equals(State.COMMITTED))
        {
            ChangePackage change = getChangePackage();
            // The change package's commit transaction time is preferred. The server's current time
            // is used when there is no change package or it has no commit transaction.
            if ((change == null) || (change.getCommitTransaction() == null))
            {
                m_commitTimestamp = m_server.getCurrentTime();
            }
            else
            {
                m_commitTimestamp = change.getCommitTransaction().getTime();
            }
            updateChangePackage();
        }
        getProgress().setWorkUnitsDone(1);
        m_sourceViewForCompare.close();
        m_targetViewForCompare.close();
    }

    private void preCommit()
    {
        // Runs only from the COMPARED state. In any other state preCommit does nothing.
        if (!m_sessionState.equals(State.COMPARED))
        {
            return;
        }
        m_committedTargets = new Hashtable();
        m_matchedFoldersInTarget.clear();
        getProgress().setWorkUnitsDone(1);
        boolean sourceReversingPermissions = false;
        ItemDifference[] diffs = (ItemDifference[])m_diffs.toArray(
            new ItemDifference[0]);
        // Cancelling stops the loop early. Differences after that point are not resolved and get
        // no pre-commit copies.
        for (int i = 0; (i < diffs.length) && (!m_isCanceled); i++)
        {
            ItemDifference itemDiff = (ItemDifference)diffs[i];
            if (!itemDiff.getAction().equals(MergeAction.IGNORE))
            {
                if (itemDiff.getAction().includes(MergeAction.REVERSE_SHARE))
                {
                    if (itemDiff.getType() instanceof Folder.Type)
                    {
                        // A single folder reverse-share is enough to make the type loops below
                        // cover every server type instead of only getItemTypes().
                        sourceReversingPermissions = true;
                    }
                }
                Item sourceItem = itemDiff.getSourceItem();
                if (sourceItem != null)
                {
                    markClean(sourceItem);
                }
                itemDiff.setTargetItem(resolveToCurrentTarget(
                    itemDiff.getTargetItem(), isTrue));
                itemDiff.setTargetFolder((Folder)resolveToCurrentTarget(
                    itemDiff.getTargetFolder(), isFalse));
            }
            // Called for every difference, including IGNORE ones, and regardless of the branch
            // above.
            itemDiff.getMergeData().makePreCommitCopies(); // Please don't remove this
        }
        populateFoldersForCheckin();
        populateDifferencesForCommit();
        if (m_myUserAccount == null)
        {
            m_myUserAccount = m_server.getLoggedInUser();
        }
        // The result is discarded. The call is made only for what it does, not for a value.
        m_server.getTypes().LABEL.getProperties().find("Name"); //$NON-NLS-1$
        Object[] allTypes = (sourceReversingPermissions) ? getServer().getTypes().
            toArray()
            : getItemTypes().toArray();
        for (int i = 0; i < allTypes.length; i++)
        {
            Object currentType = allTypes[i];
            if (currentType instanceof Item.Type)
            {
                ensureProperties((com.cylavan.Type)currentType);
                if (! (currentType instanceof Audit.Type))
                {
                    // Audit types are excluded from this lookup. The return value is not used.
                    m_source.findItem((Item.Type)currentType, -1);
                }
            }
        }
        m_target.getChangePackages();
        m_target.populate();
        m_target.getRootFolder().getCache().populate();
        m_target.getProject().populate();
        // Used as a set: each change package maps to itself. New, unsaved change packages are left
        // out.
        m_replayedChangePackages = new Hashtable();
        if (m_scope != null)
        {
            ViewMemberCollection inScope = m_scope.getProcessItemsInScope();
            for (int i = 0, count = inScope.size(); i < count; i++)
            {
                ViewMember curr = (ViewMember)inScope.get(i);
                Object[] changesArray =
                    (new ProcessItem(curr)).getChangePackages()
                    .toArray();
                for (int change = 0; change < changesArray.length; change++)
                {
                    ChangePackage changePackage = (ChangePackage)
                        changesArray[change];
                    if (changePackage.isNew())
                    {
                        continue;
                    }
                    m_replayedChangePackages.put(changePackage, changePackage);
                }
                if (curr instanceof ChangePackage)
                {
                    if (curr.getView() != null)
                    {
                        curr.getView().getTraces().getCache().populate();
                    }
                    Item thisProcessItem = ( (ChangePackage) curr).
                        getProcessItem();
                    if (thisProcessItem != null)
                    {
                        thisProcessItem.getCache().populate();
                        // The Hashtable value is only a marker. The process item is the key.
                        m_unscopedProcessItems.put(thisProcessItem, Boolean.TRUE);
                    }
                }
            }
        }
        // All replayed change packages get Name, ModifiedTime and DotNotation loaded in one
        // populate call.
        ChangePackageCollection allCPs = new ChangePackageCollection();
        allCPs.addAll(m_replayedChangePackages.values());
        com.cylavan.PropertyCollection changePackageProps = m_server.getTypes()
            .CHANGE_PACKAGE.getProperties();
        com.cylavan.PropertyCollection cpPropertyCollection = new com.cylavan.
            PropertyCollection();
        cpPropertyCollection.add(changePackageProps.find("Name")); //$NON-NLS-1$
        cpPropertyCollection.add(changePackageProps.find("ModifiedTime")); //$NON-NLS-1$
        cpPropertyCollection.add(changePackageProps.find("DotNotation")); //$NON-NLS-1$
        allCPs.getCache().populate(cpPropertyCollection);
        Vector itemsForBehavior = new Vector();
        getProgress().setDescription(Res.getString("PROGRESS_QUERY_ITEM_BEHAVIOR")); //$NON-NLS-1$
        // Behaviour is queried only for uncommitted differences. RE_PIN queries the target item.
        // REVERSE_SHARE queries the source tip item, falling back to the source item when the tip
        // configuration has no item with that ID.
        for (int i = 0; i < m_diffs.size(); i++)
        {
            ItemDifference currDiff = (ItemDifference)m_diffs.get(i);
            if (currDiff.isCommitted())
            {
                continue;
            }
            if (currDiff.getAction().includes(MergeAction.RE_PIN))
            {
                itemsForBehavior.add(currDiff.getTargetItem());
            }
            if (currDiff.getAction().includes(MergeAction.REVERSE_SHARE))
            {
                Item itemForBehavior = getSourceTipConfig().findItem(currDiff.
                    getType(), currDiff.getSourceItem().getItemID());
                itemsForBehavior.add( (itemForBehavior != null) ? itemForBehavior :
                                     currDiff.getSourceItem());
            }
        }
        ViewMemberCollection members = new ViewMemberCollection();
        for (int i = 0; i < itemsForBehavior.size(); ++i)
        {
            members.add(itemsForBehavior.get(i));
        }
        ViewMemberCollection.BehaviorContainer allBehavior = members.
            getViewMemberBehavior();
        // Maps each queried member to its behaviour. m_itemBehavior is replaced as a whole, never
        // merged.
        Hashtable itemBehaviors = new Hashtable();
        for (int i = 0; i < members.size(); ++i)
        {
            itemBehaviors.put(members.get(i), allBehavior.
                              getBehavior(members.getAt(i)));
        }
        m_itemBehavior = itemBehaviors;
        // These getters are called for effect and their results are discarded. The trace merger's
        // preCommit runs after them.
        m_server.getTypes().CHANGE_PACKAGE.getProperties();
        m_server.getTypes().CHANGE.getProperties();
        m_target.getChangePackages();
        m_server.getTypes().TRACE.getProperties();
        m_server.getTypes().USER.getCatalog().refresh();
        m_target.getTraces();
        m_traceMerger = new TraceMerger(this);
        m_traceMerger.preCommit();
        getProgress().setWorkUnitsDone(1);
        // Groups differences by type, each group a Hashtable used as a set. Merge data is backed
        // up before the reorder, and m_diffs is replaced by the reordered result.
        Hashtable diffsByType = new Hashtable();
        ItemDifference[] differ = this.getDifferences();
        for (int i = 0; i < differ.length; i++)
        {
            ItemDifference diff = differ[i];
            diff.backupMergeData();
            if (!diffsByType.containsKey(diff.getType()))
            {
                diffsByType.put(diff.getType(), new Hashtable());
            }
            ((Hashtable)diffsByType.get(diff.getType())).put(diff, isTrue);
        }
        m_diffs = m_comparer.reorderDifferences(diffsByType, this);
        for (int i = 0; i < allTypes.length; i++)
        {
            if (!(allTypes[i] instanceof Item.Type) ||
                (allTypes[i] instanceof Audit.Type))
            {
                continue;
            }
            getSourceTipConfig().findItem( (Item.Type) allTypes[i], -1);
        }
        if (m_scope != null)
        {
            // Only when the scope restricts to exactly one ViewMember is that member's cache
            // populated.
            Object[] restrictedTypes = (Object[])m_scope.getTypesInScope(this);
            if ( (restrictedTypes.length == 1) &&
                (restrictedTypes[0] instanceof ViewMember))
            {
                ( (ViewMember) restrictedTypes[0]).getCache().populate();
            }
        }
    }

    /**
     * Collects the items each commit action needs and populates them by category. Each difference
     * falls into at most one action category, since the checks form an else-if chain tested in
     * order. Null source or target items may be queued, because populateArray skips nulls.
     */
    private void populateDifferencesForCommit()
    {
        // Every list starts from these common properties. The others copy it and then extend it.
        Vector commitProps = new Vector();
        commitProps.add("DotNotation"); //$NON-NLS-1$
        commitProps.add("ID"); //$NON-NLS-1$
        commitProps.add("RevisionNumber"); //$NON-NLS-1$
        commitProps.add("ModifiedTime"); //$NON-NLS-1$
        commitProps.add("ReadOnly"); //$NON-NLS-1$
        Vector itemProps = new Vector(commitProps);
        itemProps.add("Comment"); //$NON-NLS-1$
        itemProps.add("RootObjectID"); //$NON-NLS-1$
        Vector shareProps = new Vector(commitProps);
        shareProps.add("ItemDeletedUserID"); //$NON-NLS-1$
        shareProps.add("WorkingFolder"); //$NON-NLS-1$
        shareProps.add("ExcludeFlags"); //$NON-NLS-1$
        shareProps.add("ExcludeSpec"); //$NON-NLS-1$
        shareProps.add("Description"); //$NON-NLS-1$
        Vector labelNameProp = new Vector(commitProps);
        labelNameProp.add("Name"); //$NON-NLS-1$
        Vector folderProps = new Vector(commitProps);
        folderProps.add("RootObjectID"); //$NON-NLS-1$
        folderProps.add("Name"); //$NON-NLS-1$
        Vector itemsNeedingMergedData = new Vector();
        Vector mergeNeeded = new Vector();
        Vector shareNeeded = new Vector();
        Vector shareFolders = new Vector();
        Vector itemsNeedingSourceData = new Vector();
        Vector foldersWithCorrectProps = new Vector();
        ItemDifference[] differ = this.getDifferences();
        for (int i = 0; (i < differ.length) && !m_isCanceled; i++)
        {
            ItemDifference diff = (ItemDifference)differ[i];
            // Differences that are neither IGNORE nor NEEDS_REVIEW queue every ancestor folder of
            // their source and target, up to the root. Repeats are harmless, since populateArray
            // keys items in a Hashtable.
            if (!diff.getAction().equals(MergeAction.IGNORE) &&
                !diff.getAction().equals(MergeAction.NEEDS_REVIEW))
            {
                if (diff.getSourceFolder() != null)
                {
                    Folder currFolder = diff.getSourceFolder();
                    while (currFolder != null)
                    {
                        foldersWithCorrectProps.add(currFolder);
                        currFolder = currFolder.getParentFolder();
                    }
                }
                if (diff.getSourceItem() != null)
                {
                    Folder currFolder = diff.getSourceItem().getParentFolder();
                    while (currFolder != null)
                    {
                        foldersWithCorrectProps.add(currFolder);
                        currFolder = currFolder.getParentFolder();
                    }
                }
                if (diff.getTargetFolder() != null)
                {
                    Folder currFolder = diff.getTargetFolder();
                    while (currFolder != null)
                    {
                        foldersWithCorrectProps.add(currFolder);
                        currFolder = currFolder.getParentFolder();
                    }
                }
                if (diff.getTargetItem() != null)
                {
                    Folder currFolder = diff.getTargetItem().getParentFolder();
                    while (currFolder != null)
                    {
                        foldersWithCorrectProps.add(currFolder);
                        currFolder = currFolder.getParentFolder();
                    }
                }
            }
            if (diff.getAction().equals(MergeAction.MARK_RESOLVED))
            {
                mergeNeeded.add(diff.getSourceItem());
                mergeNeeded.add(diff.getTargetItem());
            }
            else if (diff.getAction().includes(MergeAction.MERGE) ||
                     diff.getAction().equals(MergeAction.OVERWRITE))
            {
                itemsNeedingMergedData.add(diff.getSourceItem());
                itemsNeedingMergedData.add(diff.getTargetItem());
            }
            else if (diff.getAction().includes(MergeAction.REVERSE_SHARE))
            {
                itemsNeedingSourceData.add(diff.getSourceItem());
                if (diff.getSourceItem() != null)
                {
                    itemsNeedingSourceData.add(getSourceTipConfig().findItem(
                        diff.getType(), diff.getSourceItem().getItemID()));
                }
                itemsNeedingSourceData.add(diff.getTargetItem());
            }
            else if (diff.getAction().includes(MergeAction.SHARE) &&
                     (diff.getType() instanceof Folder.Type))
            {
                shareFolders.add(diff.getSourceItem());
                shareFolders.add(diff.getTargetItem());
            }
            else if (!diff.getAction().equals(MergeAction.IGNORE) &&
                     !diff.getAction().equals(MergeAction.NEEDS_REVIEW) &&
                     !diff.getAction().equals(MergeAction.DELETE))
            {
                shareNeeded.add(diff.getSourceItem());
                shareNeeded.add(diff.getTargetItem());
            }
        }
        populateArray(ScopeHelper.toArray(itemsNeedingMergedData), itemProps,
            true, true, false);
        populateArray(ScopeHelper.toArray(mergeNeeded), itemProps,
            false, false, false);
        boolean labelBased = ItemComparer.isLabelBased(getSourceView().
            getConfiguration());
        // Optional mergeable properties are requested only when the source view's configuration is
        // label based.
        populateArray(ScopeHelper.toArray(itemsNeedingSourceData),
                      shareProps, labelBased, true, true);
        populateArray(ScopeHelper.toArray(shareFolders), labelNameProp,
            false, false, false);
        populateArray(ScopeHelper.toArray(shareNeeded), shareProps,
            false,
            false, false);
        populateArray(ScopeHelper.toArray(foldersWithCorrectProps),
            folderProps, false,
                      false, false);
    }

    /**
     * For MERGE or OVERWRITE differences with a target item, loads WORKING_FOLDER and NAME on
     * every ancestor folder of that target item.
     */
    private void populateFoldersForCheckin()
    {
        Vector foldersForCheckout = new Vector();
        ItemDifference[] differ = this.getDifferences();
        for (int i = 0; i < differ.length; i++)
        {
            ItemDifference diff = differ[i];
            if ( (diff.getAction().includes(MergeAction.MERGE)) ||
                (diff.getAction().equals(MergeAction.OVERWRITE)))
            {
                Folder currFolder = (diff.getTargetItem() != null) ? diff.
                    getTargetItem().getParentFolder() : null;
                while (currFolder != null)
                {
                    foldersForCheckout.add(currFolder);
                    currFolder = currFolder.getParentFolder();
                }
            }
        }
        com.cylavan.Type folderType = getServer().getTypes().FOLDER;
        Folder.Type.PropertyCollection folderProperties = (Folder.Type.PropertyCollection)
            folderType.getProperties();
        Property[] propertiesForCheckout = new Property[]
            {
            folderProperties.WORKING_FOLDER, folderProperties.NAME};
        Hashtable folderPopulationRequests = new Hashtable();
        folderPopulationRequests.put(folderType, propertiesForCheckout);
        populateArray(ScopeHelper.toArray(foldersForCheckout),
                      folderPopulationRequests);
    }

    /**
     * Builds a property request per distinct item type, then hands it to the grouping
     * populateArray. Names are kept only where the type defines them. The type's primary
     * descriptor is always added, along with at most one identifying property, chosen in order:
     * PathRevision for branchable types, then the first of StTaskParentID, ParentTopicID,
     * ParentRequirementID, ParentID. The flags add mergeable, merge-related and file-info
     * properties.
     */
    private void populateArray(Item[] itemsToPopulate,
                               Vector propertiesRequested, boolean optionalPropsRequested,
                               boolean infoProps,
                               boolean mergeProps)
    {
        Hashtable specificPropRequests = new Hashtable();
        for (int i = 0; i < itemsToPopulate.length; i++)
        {
            Item curr = itemsToPopulate[i];
            if ( (curr != null) && (!specificPropRequests.containsKey(
                curr.getType())))
            {
                // The empty array only marks the type as seen. The second loop replaces it with
                // the real request.
                specificPropRequests.put(curr.getType(), new Property[0]);
            }
        }
        Object[] allRequestedTypes = specificPropRequests.keySet().toArray();
        for (int i = 0; i < allRequestedTypes.length; i++)
        {
            com.cylavan.Type currType = (com.cylavan.Type)allRequestedTypes[
                i];
            Vector actualPropertiesRequested = new Vector();
            // Names the type does not define are dropped. For example, Comment is asked for but is
            // kept only for types that have a Comment property.
            for (int index = 0; index < propertiesRequested.size(); index++)
            {
                String currProp = (String)propertiesRequested.get(index);
                if (currType.getProperties().find(currProp) == null)
                {
                    continue;
                }
                actualPropertiesRequested.add(currProp);
            }
            //get the primary descriptor;
            actualPropertiesRequested.add(currType.getPrimaryDescriptor().
                                          getName());
            //get the right things for identifying differences
            if (currType.isBranchable())
            {
                actualPropertiesRequested.add("PathRevision"); //$NON-NLS-1$
            }
            else if (currType.getProperties().find("StTaskParentID") != null) //$NON-NLS-1$
            {
                actualPropertiesRequested.add("StTaskParentID"); //$NON-NLS-1$
            }
            else if (currType.getProperties().find("ParentTopicID") != null) //$NON-NLS-1$
            {
                actualPropertiesRequested.add("ParentTopicID"); //$NON-NLS-1$
            }
            else if (currType.getProperties().find("ParentRequirementID") != //$NON-NLS-1$
                null)
            {
                actualPropertiesRequested.add("ParentRequirementID"); //$NON-NLS-1$
            }
            else if (currType.getProperties().find("ParentID") != null) //$NON-NLS-1$
            {
                actualPropertiesRequested.add("ParentID"); //$NON-NLS-1$
            }
            if (optionalPropsRequested)
            {
                Object[] allProps = currType.getProperties().toArray();
                for (int j = 0; j < allProps.length; j++)
                {
                    if (getOptions().isMergeable((Property)allProps[j]))
                    {
                        actualPropertiesRequested.add( ( (Property) allProps[
                            j]).
                            getName());
                    }
                }
                if (currType instanceof com.cylavan.File.Type)
                {
                    actualPropertiesRequested.add("MD5"); //$NON-NLS-1$
                    actualPropertiesRequested.add("FileSize"); //$NON-NLS-1$
                }
                else if (currType instanceof Folder.Type)
                {
                    actualPropertiesRequested.add("WorkingFolder"); //$NON-NLS-1$
                }
            }
            if (mergeProps && currType instanceof com.cylavan.File.Type)
            {
                actualPropertiesRequested.add("Name"); //$NON-NLS-1$
                actualPropertiesRequested.add("Charset"); //$NON-NLS-1$
                actualPropertiesRequested.add("EOL"); //$NON-NLS-1$
                actualPropertiesRequested.add("Executable"); //$NON-NLS-1$
            }
            if (infoProps && currType instanceof com.cylavan.File.Type)
            {
                actualPropertiesRequested.add("MD5"); //$NON-NLS-1$
                actualPropertiesRequested.add("Compression"); //$NON-NLS-1$
                actualPropertiesRequested.add("HiveID"); //$NON-NLS-1$
                actualPropertiesRequested.add("Charset"); //$NON-NLS-1$
                actualPropertiesRequested.add("EOL"); //$NON-NLS-1$
                actualPropertiesRequested.add("Modified"); //$NON-NLS-1$
                actualPropertiesRequested.add("ArchiveFormat"); //$NON-NLS-1$
            }
            String[] actualPropertiesRequestedArray =
                new String[actualPropertiesRequested.size()];
            for (int j = 0; j < actualPropertiesRequestedArray.length; j++)
            {
                actualPropertiesRequestedArray[j] = (String)
                    actualPropertiesRequested.get(j);
            }
            Property[] finalRequested = (Property[])VCMReporter.getProperties(
                currType,
                actualPropertiesRequestedArray).toArray(new Property[0]);
            specificPropRequests.put(currType, finalRequested);
        }
        populateArray(itemsToPopulate, specificPropRequests);
    }

    /**
     * Populates items grouped first by type, then by view. Each group is fetched in a single cache
     * populate with the properties mapped to its type. Null items are skipped.
     */
    private void populateArray(Item[] itemsToPopulate,
                               Hashtable specificPropRequests)
    {
        Hashtable itemsList = new Hashtable();
        for (int i = 0; i < itemsToPopulate.length; i++)
        {
            Item item = itemsToPopulate[i];
            if (item == null)
            {
                continue;
            }
            if (!itemsList.containsKey(item.getType()))
            {
                itemsList.put(item.getType(), new Hashtable());
            }
            Hashtable itemsForSpecificType = (Hashtable)itemsList.get(item.
                getType());
            // Views are grouped by object identity, not by equals(). Two distinct View objects for
            // the same view end up in separate groups and are populated separately.
            IdentityKey viewKey = new IdentityKey(item.getView());
            if (!itemsForSpecificType.containsKey(viewKey))
            {
                itemsForSpecificType.put(viewKey, new Hashtable());
            }
            Hashtable itemsViewList = (Hashtable)itemsForSpecificType.get(
                viewKey);
            // Only items whose cache lacks some requested property are queued. A group whose items
            // are all populated already comes out empty and is skipped further down. Every
            // non-null item's type must have an entry in specificPropRequests.
            if (!item.getCache().isPopulated(new com.cylavan.PropertyCollection(
                (Property[])specificPropRequests.get(item.getType()))))
            {
                itemsViewList.put(item, isTrue);
            }
        }
        Object[] allRequestedTypes = itemsList.keySet().toArray();
        for (int i = 0; i < allRequestedTypes.length; i++)
        {
            com.cylavan.Type currType = (com.cylavan.Type)allRequestedTypes[
                i];
            Hashtable itemsViewList = (Hashtable)itemsList.get(currType);
            Object[] allViews = itemsViewList.keySet().toArray();
            for (int j = 0; (j < allViews.length) && !m_isCanceled; j++)
            {
                IdentityKey viewKey = (IdentityKey)allViews[j];
                View currView = (View)viewKey.m_obj;
                Object[] itemsList2 = ( (Hashtable) itemsViewList.get(viewKey)).
                    keySet().
                    toArray();
                Item[] finalItemsList = new Item[itemsList2.length];
                for (int m = 0; m < itemsList2.length; m++)
                {
                    finalItemsList[m] = (Item)itemsList2[m];
                }
                ViewMemberCollection madeList = new ViewMemberCollection(
                    finalItemsList);
                if (madeList.size() == 0)
                {
                    continue;
                }
                Property[] actualPropertiesRequested =
                    (Property[])specificPropRequests.get(currType);
                getProgress().setDescription(Res.formatKey(
                    "PROGRESS_POPULATE_DATA", //$NON-NLS-1$
                    new String[]
                    {currType.getDisplayName(), currView.getName()}));
                // The listener sets m_madeServerCall when a server command ends. The flag is reset
                // just before the populate call, so afterwards it tells whether this group caused
                // a server round trip.
                SrvrLstnr listener = new SrvrLstnr(this);
                try
                {
                    NetMonitor.addServerCommandListener(listener);
                    m_madeServerCall = false;
                    madeList.getCache().populate(new com.cylavan.PropertyCollection(
                        actualPropertiesRequested));
                }
                catch (ServerException se)
                {
                    // A ServerException from the populate call is rethrown wrapped, with a message
                    // that names the item type, so the caller can tell which type failed. The
                    // listener is still removed by the finally block.
                    throw new Session().nwSDKRE("WRAP_SERVER_POPULATE_EXCEPTION_FMT", //$NON-NLS-1$
                                       Res.formatKey(
                                           "WRAP_SERVER_POPULATE_EXCEPTION_FMT", //$NON-NLS-1$
                                           new String[]
                                           {currType.getDisplayName(), se.getMessage()}), se);
                }
                finally
                {
                    // The removal is in finally so a failed populate never leaves the listener
                    // registered with NetMonitor.
                    NetMonitor.removeServerCommandListener(listener);
                }
                // Progress moves on by the group size only when the server was actually contacted.
                // It never moves once the commit has started.
                if ((!m_commitStarted) && (m_madeServerCall))
                {
                    getProgress().setWorkUnitsDone(madeList.size());
                }
            }
        }
    }

    /**
     * Written by SrvrLstnr.end and read by the grouping populateArray after each populate.
     */
    private transient boolean m_madeServerCall = false; //indicates whether we
    //actually talked to
    //the server in the last round
    private static final class SrvrLstnr
        implements ServerCommandListener
    {
        private final Session m_session;

        SrvrLstnr(Session session)
        {
            m_session = session;
        }

        public void start(ServerCommandEvent e)
        {}

        public void error(ServerCommandEvent e)
        {}

        public void end(ServerCommandEvent e)
        {
            m_session.m_madeServerCall = true;
        }
    }

    private Server m_server;
    private State m_sessionState;
    private View m_source;
    private View m_target;
    private static final Boolean isTrue = Boolean.TRUE;
    private static final Boolean isFalse = Boolean.FALSE;
    private Vector m_diffs;
    private Scope m_scope;

    private transient boolean m_isDirty;
    transient boolean m_isCanceled;
    transient boolean m_commitStarted;
    private View m_targetViewForCompare;
    private View m_sourceViewForCompare;
    private transient User m_myUserAccount;
    private Hashtable m_replayedChangePackages;
    transient ItemComparer m_comparer;
    private transient Hashtable m_committedTargets;
    transient Hashtable m_matchedFoldersInTarget;
    transient Hashtable m_itemBehavior;
    private transient TraceMerger m_traceMerger;
    private Hashtable m_unscopedProcessItems;

    /**
     * Hashtable key comparing the wrapped object by reference, with a hash from
     * System.identityHashCode. The two always agree, even when the wrapped class overrides equals.
     */
    static final class IdentityKey
    {
        public IdentityKey(Object obj)
        {
            m_obj = obj;
        }

        public boolean equals(Object o)
        {
            if (this == o)
            {
                return true;
            }
            if (o instanceof IdentityKey)
            {
                return m_obj == ( (IdentityKey) o).m_obj;
            }
            return false;
        }

        public int hashCode()
        {
            return System.identityHashCode(m_obj);
        }

        public final Object m_obj;
    }

    private static final String session = "A"; //$NON-NLS-1$

    private static final String source = "B"; //$NON-NLS-1$
    private static final String project = "C"; //$NON-NLS-1$
    private static final String view = "D"; //$NON-NLS-1$
    private static final String sessionLocks = "E"; //$NON-NLS-1$
    private static final String sessionLock = "F"; //$NON-NLS-1$
    private static final String sourceLocks = "G"; //$NON-NLS-1$
    private static final String targetLocks = "H"; //$NON-NLS-1$
    private static final String rootDirectory = "I"; //$NON-NLS-1$
    private static final String mergeType = "J"; //$NON-NLS-1$
    private static final String targetProject = "K"; //$NON-NLS-1$
    private static final String targetView = "L"; //$NON-NLS-1$
    private static final String timeStamp = "M"; //$NON-NLS-1$
    private static final String commitTimeStamp = "HH"; //$NON-NLS-1$

    private static final String serverGUID = "N"; //$NON-NLS-1$
    private static final String alternatePath = "O"; //$NON-NLS-1$
    private static final String sessionName = "P"; //$NON-NLS-1$
    private static final String defaultComment = "Q"; //$NON-NLS-1$
    private static final String preCommitViewLabelName = "R"; //$NON-NLS-1$
    private static final String postCommitViewLabelName = "S"; //$NON-NLS-1$
    private static final String sessionState = "T"; //$NON-NLS-1$
    private static final String isVerbosePreview = "U"; //$NON-NLS-1$
    private static final String sessionRootDirName = "V"; //$NON-NLS-1$

    private static final String applicationObject = "W"; //$NON-NLS-1$
    private static final String data = "X"; //$NON-NLS-1$

    private static final String isPreCommitViewLabelEnabled = "Y"; //$NON-NLS-1$
    private static final String isPostCommitViewLabelEnabled = "Z"; //$NON-NLS-1$
    private static final String preCommitRevisionLabelName = "AA"; //$NON-NLS-1$
    private static final String postCommitRevisionLabelName = "BB"; //$NON-NLS-1$

    private static final String isPreCommitRevisionLabelEnabled = "CC"; //$NON-NLS-1$

    private static final String isPostCommitRevisionLabelEnabled = "DD"; //$NON-NLS-1$
}
