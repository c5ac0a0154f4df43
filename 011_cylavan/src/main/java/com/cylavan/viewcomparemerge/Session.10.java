package com.cylavan.viewcomparemerge;
import com.cylavan.Change;
import com.cylavan.ChangeCollection;
import com.cylavan.ChangePackage;
import com.cylavan.ChangeSession;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.Property;
import com.cylavan.Share;
import com.cylavan.Trace;
import com.cylavan.TraceCollection;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberBehavior;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.DateTime;
import com.cylavan.xml.XMLElement;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

public final class Session extends ChangeSession
{
    //------------------------------------------------------------
    //Property population

    void populateItemDifferences(boolean useScopedProperties, boolean scopeFlag, boolean identityOnly)
    {
        Vector items = new Vector();
        ItemDifference diffs[] = getDifferences();
        // The loop stops early once the session is canceled; properties are still populated for
        // the items gathered so far.
        for ( int i = 0; i < diffs.length && !m_isCanceled; i++ )
        {
            ItemDifference diff = diffs[i];
            // Differences whose source item is new are skipped entirely, target side included.
            if ( diff.getSourceItem() == null || !diff.getSourceItem().isNew() )
            {
                // Deleted items of label based source views are only collected when populating identity properties.
                if ( identityOnly || diff.getSourceItem() == null || !diff.getSourceItem().isDeleted()
                        || !ItemComparer.isLabelBased(diff.getSourceItem().getView().getConfiguration()) )
                {
                    // Null entries may be added; both populateArray overloads skip null items.
                    items.add(diff.getSourceItem());
                    items.add(diff.getSourceFolder());
                    items.add(diff.getMergeData().getSourceAscendant());
                    if ( diff.getSourceItem() != null )
                    {
                        items.add(diff.getSourceItem().getParentFolder());
                    }
                }
                // When comparing one view, deleted target items and folders are left out.
                if ( !m_isCompare1View || diff.getTargetItem() == null || !diff.getTargetItem().isDeleted() )
                {
                    items.add(diff.getTargetItem());
                }
                if ( !m_isCompare1View || diff.getTargetFolder() == null || !diff.getTargetFolder().isDeleted() )
                {
                    items.add(diff.getTargetFolder());
                }
                items.add(diff.getMergeData().getTargetAscendant());
                if ( diff.getTargetItem() != null )
                {
                    items.add(diff.getTargetItem().getParentFolder());
                }
                MergeData previous = diff.getPreviousMergeData();
                if ( previous != null )
                {
                    if ( identityOnly || previous.getSource() == null || !previous.getSource().isDeleted()
                            || !previous.getSource().getView().getConfiguration().isLabelBased() )
                    {
                        items.add(previous.getSource());
                        items.add(previous.getSourceFolder());
                        items.add(previous.getSourceAscendant());
                    }
                    items.add(previous.getTarget());
                    items.add(previous.getTargetFolder());
                    items.add(previous.getTargetAscendant());
                }
            }
        }
        if ( identityOnly )
        {
            // Identity mode loads only ID, RevisionNumber and WorkingFolder.
            populateArray(ScopeHelper.toArray(items), new String[] {"ID", "RevisionNumber", "WorkingFolder"});
        }
        else
        {
            populateArray(ScopeHelper.toArray(items), useScopedProperties, scopeFlag, false);
        }
    }

    void populateArray(Item[] array, String[] propertyNames)
    {
        Hashtable hashtable = new Hashtable();
        for ( int i = 0; i < array.length; i++ )
        {
            // Property arrays are built once per item type, from the first item of that type, and
            // handed over as a type-to-properties map.
            if ( array[i] != null && !hashtable.containsKey(array[i].getType()) )
            {
                hashtable.put(array[i].getType(), VCMReporter.getProperties(array[i].getType(), propertyNames).toArray(new Property[0]));
            }
        }
        populateArray(array, hashtable);
    }

    void populateArray(Item[] array, boolean useScopedProperties, boolean scopeFlag1, boolean scopeFlag2)
    {
        Hashtable hashtable = new Hashtable();
        for ( int i = 0; i < array.length; i++ )
        {
            Item item = array[i];
            if ( item != null && !hashtable.containsKey(item.getType()) )
            {
                Property props[];
                // Without scoped properties every property of the type is loaded; otherwise the
                // set comes from propertiesFor with the session options.
                if ( !useScopedProperties )
                {
                    props = (Property[]) item.getType().getProperties().toArray(new Property[0]);
                }
                else
                {
                    props = (Property[]) propertiesFor(item.getType(), getOptions(), scopeFlag1, scopeFlag2, false).toArray(new Property[0]);
                }
                hashtable.put(item.getType(), props);
            }
        }
        populateArray(array, hashtable);
    }

    //------------------------------------------------------------
    //Change package persistence

    private void saveChangePackage(ChangePackage changePackage, Writer writer)
    {
        if ( changePackage != null )
        {
            try
            {
                // Only the change package's VMID is written; restoreChangePackage reads it back
                // from the id attribute and finds it in the given view.
                writer.write("<ChangePackage id=\"" + changePackage.getVMID() + "\"/>");
            }
            catch ( IOException e )
            {
                // I/O failures are rethrown as the exception nwSDKRE returns, so callers see no
                // checked IOException.
                throw nwSDKRE(null, e.getMessage(), e);
            }
        }
    }

    private ChangePackage restoreChangePackage(XMLElement element, View view)
    {
        XMLElement child = element.getChild("ChangePackage");
        if ( child != null )
        {
            // A non-numeric id throws NumberFormatException; with no ChangePackage child the
            // result is null.
            int id = Integer.parseInt(child.getAttributeValue("id"));
            return ( (ChangePackage) view.getChangePackages().find(id) );
        }
        return ( null );
    }

    //------------------------------------------------------------
    //Reports

    public void generateDifferenceReport(File file) throws IOException
    {
        generateDifferenceReport(file, false);
    }

    public void generateDifferenceReport(File file, boolean detailed) throws IOException
    {
        new VCMReporter(this).generateDifferenceReport(file, detailed);
    }

    public void generateSummary(File file, boolean detailed) throws IOException
    {
        new VCMReporter(this).generateSummary(file, detailed);
    }

    public void generateUpdateReport(File file) throws IOException
    {
        // The update report needs a committed session; any other state throws
        // IllegalStateException.
        if ( !m_sessionState.equals(State.COMMITTED) )
        {
            throw new IllegalStateException(Res.getString("SESSION_NOT_COMMITTED"));
        }
        new VCMReporter(this).generateUpdateReport(file);
    }

    //------------------------------------------------------------
    //Overlay implementation types (nested)

    static final class OverlayImpl
    {
        private final Session m_session;
        private final ParentFolderFailedImpl m_row01Impl;
        private final ParentFolderIgnoredImpl m_row01bImpl;
        private final FloatingChildSharesImpl m_row02Impl;

        public OverlayImpl(Session session)
        {
            m_session = session;
            m_row01Impl = new ParentFolderFailedImpl(session);
            m_row01bImpl = new ParentFolderIgnoredImpl(session);
            m_row02Impl = new FloatingChildSharesImpl(session);
        }

        /**
         * Checks run in a fixed order and the first overlay found wins: parent folder failed, then
         * parent folder ignored, then floating shares. Nothing is overlaid for a plain compare or
         * before the session reaches COMPARED.
         */
        public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
        {
            if ( ((Session) m_session).getMergeType().equals(MergeType.COMPARE) )
            {
                return ( null );
            }
            if ( !((Session) m_session).getSessionState().equals(State.COMPARED) )
            {
                return ( null );
            }
            DifferenceType overlay;
            if ( ( overlay = m_row01Impl.getOverlayedDifferenceType(diff) ) != null )
            {
                return ( overlay );
            }
            if ( ( overlay = m_row01bImpl.getOverlayedDifferenceType(diff) ) != null )
            {
                return ( overlay );
            }
            if ( ( overlay = m_row02Impl.getOverlayedDifferenceType(diff) ) != null )
            {
                return ( overlay );
            }
            return ( null );
        }

        public MergeAction getOverlayedAction(ItemDifference diff)
        {
            DifferenceType type = getOverlayedDifferenceType(diff);
            if ( type != null )
            {
                return ( type.getDefaultAction() );
            }

            return ( null );
        }

        //------------------------------------------------------------
        //New DifferenceType handlers

        private static final class ParentFolderFailedImpl
        {
            private final Session m_session;
            private final DifferenceType m_overlay;

            public ParentFolderFailedImpl(Session session)
            {
                m_session = session;
                MatchState matchState = new MatchState();
                matchState.setParentFolderFailed(true);
                m_overlay = DifferenceType.lookup(matchState);
            }

            public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
            {
                if ( isOverlayRequired(diff) )
                {
                    return ( m_overlay );
                }
                return ( null );
            }

            // Required when the merged item's parent folder still needs review.
            private boolean isOverlayRequired(ItemDifference diff)
            {
                // Comparing a view with itself never gets this overlay.
                if ( m_session.m_source == m_session.m_target )
                {
                    return ( false );
                }

                // Differences already set to NEEDS_REVIEW or IGNORE keep their own type.
                MergeAction action = diff.getActionImpl();
                if ( MergeAction.NEEDS_REVIEW.equals(action) || MergeAction.IGNORE.equals(action) )
                {
                    return ( false );
                }

                Item mergedItem = diff.getInternalMergedItem();
                if ( mergedItem == null )
                {
                    return ( false );
                }

                Folder parentFolder = mergedItem.getParentFolder();
                if ( parentFolder == null )
                {
                    return ( false );
                }

                // The merged item's parent folder is matched back to its own difference; the
                // overlay applies only when that difference needs review.
                ItemDifference parentDiff = m_session.getDifferencesForMergedItem(parentFolder);
                if ( parentDiff == null )
                {
                    return ( false );
                }

                return ( parentDiff.getAction().equals(MergeAction.NEEDS_REVIEW) );
            }
        }

        private static final class ParentFolderIgnoredImpl
        {
            private final Session m_session;
            private final DifferenceType m_overlay;

            public ParentFolderIgnoredImpl(Session session)
            {
                m_session = session;
                MatchState matchState = new MatchState();
                matchState.setParentFolderIgnored(true);
                m_overlay = DifferenceType.lookup(matchState);
            }

            public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
            {
                if ( isOverlayRequired(diff) )
                {
                    return ( m_overlay );
                }
                return ( null );
            }

            // Required when the merged item's parent folder is ignored and missing or deleted in the target.
            private boolean isOverlayRequired(ItemDifference diff)
            {
                // Only real differences qualify.
                if ( !diff.getDifferenceTypeImpl().isDifference() )
                {
                    return ( false );
                }

                Item mergedItem = diff.getInternalMergedItem();
                if ( mergedItem == null )
                {
                    return ( false );
                }

                Folder parentFolder = mergedItem.getParentFolder();
                if ( parentFolder == null )
                {
                    return ( false );
                }

                ItemDifference parentDiff = m_session.getDifferencesForMergedItem(parentFolder);
                if ( parentDiff == null )
                {
                    return ( false );
                }

                Item parentTarget = parentDiff.getTargetItem();
                if ( parentTarget != null && !parentTarget.isDeleted() )
                {
                    return ( false );
                }

                return ( parentDiff.getAction().equals(MergeAction.IGNORE) );
            }
        }

        private static final class FloatingChildSharesImpl
        {
            private final Session m_session;
            private final DifferenceType m_overlay;
            private Hashtable m_table;

            public FloatingChildSharesImpl(Session session)
            {
                m_session = session;
                m_table = new Hashtable();
                MatchState matchState = new MatchState();
                matchState.setTargetFolderHasFloatingShares(true);
                m_overlay = DifferenceType.lookup(matchState);
            }

            public DifferenceType getOverlayedDifferenceType(ItemDifference diff)
            {
                if ( isOverlayRequired(diff) )
                {
                    // A new instance per call, because the legal actions depend on this
                    // difference's current action.
                    return ( new MyDifferenceType(this, diff) );
                }
                return ( null );
            }
            //----------------------------

            private static final class MyDifferenceType extends DifferenceType
            {
                private final ItemDifference m_diff;
                
                MyDifferenceType(FloatingChildSharesImpl parent, ItemDifference diff)
                {
                    super(parent.m_overlay.getID(), parent.m_overlay.getMatchState(), parent.m_overlay.getDescription(), parent.m_overlay.isDifference(), parent.m_overlay.getDefaultAction(), parent.m_overlay.getLegalActions());
                    m_diff = diff;
                }

                /**
                 * NEEDS_REVIEW always comes first and appears once. When the current action
                 * includes MOVE, every original including MOVE is dropped; when it includes SHARE
                 * or REVERSE_SHARE but not MOVE, every original including SHARE or REVERSE_SHARE
                 * is dropped. With a current share action and originals NEEDS_REVIEW, X including
                 * SHARE and Y including none of the three, the result is NEEDS_REVIEW, Y.
                 */
                public com.cylavan.viewcomparemerge.MergeAction[] getLegalActions()
                {
                    Vector actions = new Vector();
                    actions.addElement(MergeAction.NEEDS_REVIEW);
                    MergeAction[] origs = m_diff.getLegalActionsImpl();
                    MergeAction action = m_diff.getActionImpl();
                    for ( int i = 0; i < origs.length; i++ )
                        if ( origs[i].equals(MergeAction.NEEDS_REVIEW) )
                        {
                            continue;
                        }
                        else if ( ( action.includes(MergeAction.MOVE) ) && ( origs[i].includes(MergeAction.MOVE) ) )
                        {
                            continue;
                        }
                        else if ( !action.includes(MergeAction.MOVE) && ( action.includes(MergeAction.SHARE) || action.includes(MergeAction.REVERSE_SHARE) ) && ( origs[i].includes(MergeAction.SHARE) || origs[i].includes(MergeAction.REVERSE_SHARE) ) )
                        {
                            continue;
                        }
                        else
                        {
                            actions.addElement(origs[i]);
                        }

                    return ( (MergeAction[]) ( (MergeAction[]) actions.toArray(new MergeAction[actions.size()]) ) );
                }
            }

            //----------------------------

            private boolean isOverlayRequired(ItemDifference diff)
            {
                // Off unless the option is set; it then applies only to actions including MOVE,
                // SHARE or REVERSE_SHARE whose target folder exists and is neither new nor
                // deleted.
                if ( !m_session.getOptions().getCheckTargetFoldersForFloatingShares() )
                {
                    return ( false );
                }

                if ( !isOverlayRequired(diff.getActionImpl()) )
                {
                    return ( false );
                }

                Folder targetFolder = diff.getTargetFolder();
                if ( targetFolder == null || targetFolder.isNew() || targetFolder.isDeleted() )
                {
                    return ( false );
                }

                // The folder is looked up again by item ID in the session's target view; a
                // missing, new or deleted result means no overlay.
                Folder targetFolderInSource = (Folder) m_session.getTargetView().findFolder(targetFolder.getItemID());
                if ( targetFolderInSource == null || targetFolderInSource.isNew() || targetFolderInSource.isDeleted() )
                {
                    return ( false );
                }

                return ( hasFloatingSharesInSourceView(targetFolderInSource) );
            }

            private boolean isOverlayRequired(MergeAction action)
            {
                return ( action.includes(MergeAction.MOVE) || action.includes(MergeAction.SHARE) || action.includes(MergeAction.REVERSE_SHARE) );
            }
            //----------------------------

            private static final class ShareInfo
            {
                public ItemDifference parentDiff;
            }

            /**
             * Share lists are cached per item ID for the life of this object, so each folder's
             * shares are read from the server once and later server changes are not seen.
             */
            private boolean hasFloatingSharesInSourceView(Item targetFolderInSource)
            {
                Integer key = new Integer(targetFolderInSource.getItemID());
                Vector vector = (Vector) m_table.get(key);
                if ( vector == null )
                {
                    Share share = null;
                    try
                    {
                        share = targetFolderInSource.getShare();
                    }
                    catch ( ServerException e )
                    {
                        // A ServerException is treated as no share, which caches an empty list and
                        // answers false.
                        share = null;
                    }

                    vector = new Vector();
                    if ( share != null )
                    {
                        checkFloatingParentShare(targetFolderInSource, share, vector);
                        checkFloatingChildShares(targetFolderInSource, share, vector);
                    }
                    m_table.put(key, vector);
                }

                // True as soon as one share has no difference or a difference whose action does
                // not include REVERSE_SHARE; an empty list gives false.
                Object apd[] = vector.toArray();
                for ( int i = 0; i < apd.length; i++ )
                {
                    ShareInfo data = (ShareInfo) apd[i];
                    if ( data.parentDiff == null )
                    {
                        return ( true );
                    }

                    if ( !data.parentDiff.getAction().includes(MergeAction.REVERSE_SHARE) )
                    {
                        return ( true );
                    }
                }

                return ( false );
            }

            private void checkFloatingParentShare(Item folderItem, Share share, Vector vector)
            {
                // The folder itself is recorded only when its parent share is the same object, not
                // deleted, in the compare source view, and the folder is neither pinned nor
                // branch-on-change.
                Share parentShare = null;
                try
                {
                    parentShare = share.getParentShare();
                }
                catch ( IllegalStateException e )
                {
                    parentShare = null;
                }

                if ( parentShare == null )
                {
                    return ;
                }
                if ( parentShare.getObjectID() != folderItem.getObjectID() )
                {
                    return ;
                }
                if ( parentShare.isDeleted() || parentShare.isViewDeleted() )
                {
                    return ;
                }
                if ( !m_session.getSourceViewForCompare().equals(parentShare.getView()) )
                {
                    return ;
                }

                ViewMemberBehavior behavior = ( (ViewMember) folderItem ).getBehavior();
                if ( behavior.isPinned() || behavior.isBranchOnChange() )
                {
                    return ;
                }

                ShareInfo info = new ShareInfo();
                // The stored difference is the one whose target item is this folder; a null one
                // makes hasFloatingSharesInSourceView answer true.
                info.parentDiff = (ItemDifference) m_session.getDifferencesForTargetItem(folderItem);
                vector.addElement(info);
            }
            private void checkFloatingChildShares(Item folderItem, Share share, Vector vector)
            {
        		// Get reference to the Source view.
                View sourceView = m_session.getSourceViewForCompare();
        		
        		// Get type of the folder item that we are working with.
                Item.Type type = (Item.Type) folderItem.getType();
        		
                Share childShares[] = null;
                // Any IllegalStateException ends the scan quietly; ShareInfo entries added before
                // it stay in the vector.
                try
                {
                    childShares = share.getChildShares();

                    // Loop thru child shares for item and compute ViewMemberCollection.
                    
                    Hashtable hashtable = new Hashtable();
                    ViewMemberCollection viewMembers = null;
                    ViewMemberCollection.BehaviorContainer container = null;
                    Vector vItems = new Vector();
                    for ( int i = 0; i < childShares.length; i++ )
                    {
                        // This pass applies the same share checks as the second one plus a lookup
                        // in getSourceView(); it only gathers items for the batched behavior call.
                        Share childShare = childShares[i];
        				
        				// Only process those shares whose view is the source view
   				    	if ( (childShare.getObjectID() != folderItem.getObjectID()) ||
   				    		 childShare.isDeleted() || childShare.isViewDeleted() ||
   				    		 !sourceView.equals(childShare.getView()) ||
   				    		 ( m_session.getSourceView().findItem(type, childShare.getVMID()) == null ) )
   				    	{
        					continue;
   				    	}
   				    	
        				// Collect the view members for a batched behavior lookup
   				    	vItems.add( m_session.getSourceView().findItem(type, childShare.getVMID()) );
                    }
                    
                    // The first pass gathered only shares whose item resolves in getSourceView(),
                    // so the behaviors of all of them come back from one getViewMemberBehavior
                    // call instead of one getBehavior call per child.
                    viewMembers = new ViewMemberCollection();
                    
                    for (int i=0;i<vItems.size();i++)
                    {
                    	viewMembers.add(vItems.get(i));
                    }
                    
                    container = viewMembers.getViewMemberBehavior();
                    Hashtable behaviors = new Hashtable();
                    
					for (int i=0;i<viewMembers.size();i++)
					{
						behaviors.put(viewMembers.get(i), container.getBehavior((ViewMember)viewMembers.getAt(i)));
					}

					hashtable = behaviors;
					                    
                    // Loop through the folder's child shares
                    for ( int i = 0; i < childShares.length; i++ )
                    {
                        Share childShare = childShares[i];
        				
    				    // Shares that are not valid.
                    	if ( (childShare.getObjectID() != folderItem.getObjectID()) ||
    				    	 childShare.isDeleted() || childShare.isViewDeleted() ||
    				    	!sourceView.equals(childShare.getView()) )
    				    {
                    		continue;
    				    }
                		
						Item vmItem = sourceView.findItem(type, childShare.getVMID());
						
						if ( vmItem == null )
						{
							vmItem = m_session.getSourceView().findItem(type, childShare.getVMID());
						}
						
						if ( vmItem == null )
						{
							continue;
						}
						
                        ViewMemberBehavior behavior = null;
						
						// An item found through the compare source view may not be a key of the
						// batch map; its behavior is then fetched on its own.
						if (!hashtable.containsKey(vmItem))
						{
							behavior = ((ViewMember)vmItem).getBehavior();
						}
						else
						{
							behavior = (ViewMemberBehavior)hashtable.get(vmItem);
						}
						
                        // Only pinned children are dropped here; every other valid child share is
                        // recorded with its source-side difference, which may be null.
                        if ( behavior.isPinned())
                        {
							continue;
                        }

                        ShareInfo shareInfo = new ShareInfo();
                        shareInfo.parentDiff = (ItemDifference) m_session.getDifferencesForSourceItem(vmItem);
                        vector.addElement(shareInfo);
                    }
                }
                catch ( IllegalStateException e )
                {
                }
            }
        }
    }
    
    // Cache key for the changes between a source and a target item.
    static final class ChangePair
    {
        private int m_srcItmID;
        private int m_trgtItmID;

        /**
         * Only item IDs are kept, so the key ignores revisions and views; both items must be
         * non-null.
         */
        ChangePair(Item source, Item target)
        {
            m_srcItmID = source.getItemID();
            m_trgtItmID = target.getItemID();
        }

        /**
         * Source ID plus 37 times target ID: items 5 and 2 hash to 79, items 2 and 5 to 187, so
         * swapped pairs differ; other equal hashes are told apart by equals.
         */
        public int hashCode()
        {
            return ( m_srcItmID + 37 * m_trgtItmID );
        }

        public boolean equals(Object obj)
        {
            if ( this == obj )
            {
                return ( true );
            }
            if ( !( obj instanceof ChangePair ) )
            {
                return ( false );
            }

            return ( ( ( (ChangePair) obj ).m_srcItmID == m_srcItmID ) && ( ( (ChangePair) obj ).m_trgtItmID == m_trgtItmID ) );
        }

    }
    
    /**
     * The first lookup for a pair queries Change.find and caches the result in m_changes; later
     * lookups with the same item IDs reuse it for the life of the session.
     */
    ChangeCollection findChange(Item source, Item target)
    {
        ChangePair cp = new ChangePair(source, target);

        if ( !m_changes.containsKey(cp) )
        {
            m_changes.put(cp, Change.find(source, target));
        }
        return ( (ChangeCollection) m_changes.get(cp) );
    }

    //------------------------------------------------------------
    //Instance fields

    private View m_source;
    private View m_target;

    private State m_sessionState;

    /**
     * These transient fields are skipped by Java serialization and hold per-run state: the
     * one-view flag, explicit matches, the cancel flag and the change cache.
     */
    transient boolean m_isCompare1View;
    
    transient Hashtable m_ambiguousMatches;
    transient boolean m_isCanceled;
    transient Hashtable m_changes;
    
    public void setMatch(Item srcArg, Item trgtArg)
    {
        if ( ( srcArg == null ) || ( trgtArg == null ) )
        {
            Assert.nullArgument("Session", "Item");
        }

        // Both items are resolved again by type and ID in this session's own views, so items from
        // other view objects can be passed; an item not found there is reported the same way as a
        // null argument.
        Item src = m_source.findItem((Item.Type) srcArg.getType(), srcArg.getID());
        Item trgt = m_target.findItem((Item.Type) trgtArg.getType(), trgtArg.getID());
        if ( ( src == null ) || ( trgt == null ) )
        {
            Assert.nullArgument("Session", "Item");
        }

        // Keyed by source item, so a second match for the same source replaces the first.
        m_ambiguousMatches.put(src, trgt);
    }
    
    public static void setMatchHint(Item srcItm, Item targetItm)
    {
        // The hint is a trace from source to target created in the target item's view and written
        // by update(); only servers with release twelve features get the PROCESS_ITEM type.
        Trace hint = new Trace(targetItm.getView());
        if ( targetItm.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures() )
        {
            hint.setTraceType(Trace.TraceType.PROCESS_ITEM);
        }

        hint.setSource(srcItm);
        hint.setTarget(targetItm);
        hint.setDescription(Res.getString("MATCH_HINT"));
        hint.update();
    }

    public static Item getMatchHint(Item matchMe, View projectView)
    {
        if ( matchMe == null || projectView == null )
        {
            throw new IllegalArgumentException();
        }

        Item hintMatch = null;
        // Only creation times strictly later than the earliest supported time can be picked.
        double lastCreationTime = DateTime.EARLIEST_SUPPORTED_TIME.toOATime();

        TraceCollection traces = projectView.getTraces();
        com.cylavan.Type traceType = matchMe.getServer().getTypes().TRACE;

        com.cylavan.PropertyCollection traceProps = new com.cylavan.PropertyCollection(new Property[] {traceType.getProperties().find("Source"), traceType.getProperties().find("Target")});
        // Source and Target are refreshed for all traces in one call before the loop reads them.
        traces.getCache().refresh(traceProps);

        Object traceArray[] = traces.toArray();
        for ( int i = 0; i < traceArray.length; i++ )
        {
            // A trace counts only when its source is an internal link with the VMID of matchMe and
            // its target lies in projectView; the newest one wins, and on equal times the first
            // seen stays.
            if ( traceArray[i] != null && ((Trace)traceArray[i]).getTarget() != null && ((Trace)traceArray[i]).getSource().isInternalLink() )
            {
                ViewMember traceTarget = ( (Trace) traceArray[i] ).getTarget().toCylaVanItem();
                if ( traceTarget != null && traceTarget.getView().equals(projectView) )
                {
                    if ( ( (Trace) traceArray[i] ).getSource().getVMID() == matchMe.getVMID() )
                    {
                        if ( ( (Trace) traceArray[i] ).getCreatedTime().toOATime() > lastCreationTime )
                        {
                            hintMatch = (Item) ( (Trace) traceArray[i] ).getTarget().toCylaVanItem();
                            lastCreationTime = ( (Trace) traceArray[i] ).getCreatedTime().toOATime();
                        }
                    }
                }
            }
        }
        if ( hintMatch != null )
        {
            return ( hintMatch );
        }

        // No trace hint found; fall back to the most recent link into the view.
		double lastLinkCreationTime = DateTime.EARLIEST_SUPPORTED_TIME.toOATime();

        // Links follow the same rule: the child endpoint must lie in projectView and resolve
        // there, and the newest wins. Null when neither traces nor links give a match.
        Link links[] = matchMe.findLinks();
        for ( int i = 0; i < links.length; i++ )
        {
            Link link = links[i];
            Link.Endpoint endpoint = link.getChildEndpoint();
            if ( projectView.getID() == endpoint.getViewID() )
            {
                Item child = projectView.findItem((Item.Type) endpoint.getType(), endpoint.getVMID());
                if ( ( child != null ) && ( link.getCreatedTime().toOATime() > lastLinkCreationTime ) )
                {
                    hintMatch = child;
                    lastLinkCreationTime = link.getCreatedTime().toOATime();
                }
            }
        }

        return ( hintMatch );
    }

}
