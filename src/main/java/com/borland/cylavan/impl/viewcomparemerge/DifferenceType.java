package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Vector;

/**
 * DifferenceType represents a particular item or folder state that may be
 * detected while comparing a source and target view/folder during an advanced
 * merge.  It consists of a match state (which is a representation of a particular
 * condition for matched items and folders in the source and target), an interactive
 * display string, the default MergeAction to be taken in resolving
 * the difference, and the list of legal MergeActions that
 * are acceptable as programmatic responses to the difference.
 */
public class DifferenceType
{
    /**
     * This is the id offset from a base entry to its generated same-content variant.
     */
    private static final int ID_DELTA = 10;
    private final int m_id;
    private final MatchState m_state;
    private final String m_description;
    private final MergeAction m_action;
    private final MergeAction[] m_legalActions;
    private final boolean m_isDifference;
    private boolean m_isAlwaysIgnored = false;
    /**
     * This is the attribute name shared by saveTo and restoreFrom.
     */
    private final static String id = "A";
    
    /**
     * This is declared before the static block because static initializers run in textual order,
     * and the block fills this table. lookup, getAll and forID all scan it in insertion order.
     */
    private static Vector m_table = new Vector();
    
    static
    {
        // Fill the table with difference types. For every difference type that uses
        // MergeAction.MERGE or MergeAction.MOVE_AND_MERGE as it's default action,
        // addDifferenceType also adds a specialized variation where the item contents
        // are the same: the default action in the variation changes to MARK_RESOLVED
        // (for MERGE) or to MOVE (for MOVE_AND_MERGE), and the MERGE and MOVE_AND_MERGE
        // actions are removed from this variation's list of legal actions to emphasize
        // that this is a special case of MERGE.

        // The method used to initialize legal actions (initLegalActions) frequently
        // derives this set from the MatchState parameter that is passed into the
        // DifferenceType constructor.  If the state doesn't accurately describe the corresponding
        // difference type, this could result in the wrong set of legal actions being selected.
        // Entries are matched in table order, so more specific states are added first.
 
        MatchState s1 = new MatchState();
		s1.setParentFolderFailed(true);
        addDifferenceType(100, s1, ResIDs.DIFFTYPE_PARENT_FAILED, MergeAction.FAIL);
        
        MatchState s2 = new MatchState();
		s2.setTargetFolderHasFloatingShares(true);
        addDifferenceType(200, s2, ResIDs.DIFFTYPE_TARGET_FOLDER_HAS_FLOATING_SHARES, MergeAction.FAIL);

        MatchState s6 = new MatchState();
        s6.setItemPresentInSource(true);
        s6.setItemDeletedInTarget(true);
        addDifferenceType(600, s6, ResIDs.DIFFTYPE_DELETED_IN_TARGET);
        
        MatchState s61 = new MatchState();
        s61.setItemPresentInSource(false);
        s61.setItemDeletedInTarget(true);
        // This marks the entry that addDifferenceType returns, so getAll omits it.
        addDifferenceType(610, s61, ResIDs.DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET).m_isAlwaysIgnored = true;

        MatchState s5a1 = new MatchState();
        s5a1.setItemPresentInSource(true);
        s5a1.setItemPresentInTarget(false);
        MatchState s5a2 = new MatchState(s5a1);
        s5a2.setMergeType(MergeType.PROMOTE);
        MatchState s5a3 = new MatchState(s5a2);
        s5a3.setSourceItemOnRootBranch(false);
        MatchState s5a4 = new MatchState(s5a2);
        s5a4.setSourceIsFloating(false);
        MatchState s5a5 = new MatchState(s5a1);
        s5a5.setParentFolderDeletedInTarget(true);
        MatchState s5a6 = new MatchState(s5a2);
        s5a6.setParentFolderDeletedInTarget(true);
        // The order is most specific first. PROMOTE with a non-floating source (530) or a non-root
        // source (520) fails. The parent-deleted cases (515, 505) default to IGNORE. The plain
        // cases (510, 500) come last.
        addDifferenceType(530, s5a4, ResIDs.DIFFTYPE_NEW_IN_SOURCE_NOT_FLOATING, MergeAction.FAIL);
        addDifferenceType(520, s5a3, ResIDs.DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT, MergeAction.FAIL);
        addDifferenceType(515, s5a6, ResIDs.DIFFTYPE_NEW_IN_SOURCE_PARENT_DELETED_IN_TARGET, true, MergeAction.IGNORE, new MergeAction[]{MergeAction.REVERSE_SHARE});
        addDifferenceType(510, s5a2, ResIDs.DIFFTYPE_NEW_IN_SOURCE, MergeAction.REVERSE_SHARE);
        addDifferenceType(505, s5a5, ResIDs.DIFFTYPE_NEW_IN_SOURCE_PARENT_DELETED_IN_TARGET, true, MergeAction.IGNORE, new MergeAction[]{MergeAction.SHARE});
        addDifferenceType(500, s5a1, ResIDs.DIFFTYPE_NEW_IN_SOURCE, MergeAction.SHARE);
        
        MatchState s4a = new MatchState();
        s4a.setItemDeletedInSource(true);
        s4a.setItemPresentInTarget(true);
        s4a.setItemModifiedInTarget(false);
        s4a.setItemsInDifferentBranches(false);
        addDifferenceType(800, s4a, ResIDs.DIFFTYPE_DELETED_IN_SOURCE, MergeAction.DELETE);
        
        MatchState s4b = new MatchState();
        s4b.setItemDeletedInSource(true);
        s4b.setItemPresentInTarget(true);
        s4b.setItemModifiedInTarget(false);
        s4b.setItemsInDifferentBranches(true);
        addDifferenceType(900, s4b, ResIDs.DIFFTYPE_DELETED_IN_SOURCE_BRANCHED_IN_TARGET);

        MatchState s4b2 = new MatchState();
        s4b2.setItemDeletedInSource(true);
        s4b2.setItemPresentInTarget(true);
        s4b2.setItemModifiedInTarget(true);
        addDifferenceType(1000, s4b2, ResIDs.DIFFTYPE_DELETED_IN_SOURCE_MODIFIED_IN_TARGET);
        
        MatchState s4b4 = new MatchState();
        s4b4.setItemDeletedInSource(true);
        s4b4.setItemDeletedInTarget(true);
        addDifferenceType(1010, s4b4, ResIDs.DIFFTYPE_DELETED_IN_SOURCE_DELETED_IN_TARGET).m_isAlwaysIgnored = true;
        
        MatchState s4a3 = new MatchState();
        s4a3.setItemDeletedInSource(true);
        s4a3.setItemPresentInTarget(false);
        s4a3.setItemDeletedInTarget(false);
        addDifferenceType(1020, s4a3, ResIDs.DIFFTYPE_DELETED_IN_SOURCE_MISSING_IN_TARGET).m_isAlwaysIgnored = true;
        
        MatchState s5b1 = new MatchState();
        s5b1.setItemPresentInSource(false);
        s5b1.setItemPresentInTarget(true);
        addDifferenceType(700, s5b1, ResIDs.DIFFTYPE_NEW_IN_TARGET);

        MatchState s3a = new MatchState();
        s3a.setItemPresentInSource(true);
        s3a.setItemPresentInTarget(true);
        s3a.setItemModifiedInSource(false);
        s3a.setItemModifiedInTarget(false);
        s3a.setItemMovedInSource(false);
        s3a.setItemMovedInTarget(false);
        s3a.setItemsInDifferentBranches(false);
        MatchState s3a2 = new MatchState(s3a);
        s3a2.setTargetChildShareOfSource(true);
        s3a2.setTargetIsFloating(true);
        MatchState s3a3 = new MatchState(s3a2);
        s3a3.setMergeType(MergeType.PROMOTE);
        // 1220 and 1210 are added before the broader 1200, since s3a3 and s3a2 extend s3a.
        addDifferenceType(1220, s3a3, ResIDs.DIFFTYPE_FLOATING_CHILD_SHARE, MergeAction.FAIL);
        addDifferenceType(1210, s3a2, ResIDs.DIFFTYPE_FLOATING_CHILD_SHARE, MergeAction.RE_PIN);
        // isDifference is false here because identical items need nothing from the user.
        addDifferenceType(1200, s3a, ResIDs.DIFFTYPE_IDENTICAL, false, MergeAction.IGNORE);
        
        MatchState s3b = new MatchState();
        s3b.setItemPresentInSource(true);
        s3b.setItemPresentInTarget(true);
        s3b.setItemModifiedInSource(false);
        s3b.setItemModifiedInTarget(false);
        s3b.setItemMovedInSource(false);
        s3b.setItemMovedInTarget(false);
        s3b.setItemsInDifferentBranches(true);
        // isDifference is false here because this state needs nothing from the user.
        addDifferenceType(1300, s3b, ResIDs.DIFFTYPE_UNCHANGED_SINCE_MERGE, false, MergeAction.IGNORE);

        MatchState s3c = new MatchState();
        s3c.setItemPresentInSource(true);
        s3c.setItemPresentInTarget(true);
        s3c.setItemModifiedInSource(true);
        s3c.setItemModifiedInTarget(false);
        s3c.setItemMovedInSource(false);
        s3c.setItemMovedInTarget(false);
        s3c.setItemsInDifferentBranches(false);
        MatchState s3c2 = new MatchState(s3c);
        s3c2.setMergeType(MergeType.PROMOTE);
        s3c2.setTargetChildShareOfSource(true);
        // This is added before 1400 because s3c2 narrows s3c to PROMOTE with a child share in the
        // target.
        addDifferenceType(1410, s3c2, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_BACKWARDS_PROMOTE, MergeAction.DELETE_AND_REVERSE_SHARE);
        addDifferenceType(1400, s3c, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE, MergeAction.RE_PIN);
        
        MatchState s3d = new MatchState();
        s3d.setItemPresentInSource(true);
        s3d.setItemPresentInTarget(true);
        s3d.setItemModifiedInSource(true);
        s3d.setItemModifiedInTarget(false);
        s3d.setItemMovedInSource(false);
        s3d.setItemMovedInTarget(false);
        s3d.setItemsInDifferentBranches(true);
        MatchState s3d2 = new MatchState(s3d);
        s3d2.setItemsHaveSameContent(true);
        // The default is MERGE and the same-content flag is unset, so a MARK_RESOLVED variant with
        // id 1510 is placed ahead of this entry.
        addDifferenceType(1500, s3d, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET, MergeAction.MERGE);
        
        MatchState s3e = new MatchState();
        s3e.setItemPresentInSource(true);
        s3e.setItemPresentInTarget(true);
        s3e.setItemModifiedInSource(true);
        s3e.setItemModifiedInTarget(true);
        s3e.setItemMovedInSource(false);
        s3e.setItemMovedInTarget(false);
        s3e.setItemsInDifferentBranches(true);
        MatchState s3e2 = new MatchState(s3e);
        s3e2.setItemsHaveSameContent(true);
        addDifferenceType(1600, s3e, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET, MergeAction.MERGE);

        MatchState s4a2 = new MatchState();
        s4a2.setItemPresentInSource(true);
        s4a2.setItemPresentInTarget(true);
        s4a2.setItemModifiedInSource(false);
        s4a2.setItemModifiedInTarget(true);
        s4a2.setItemMovedInSource(false);
        s4a2.setItemMovedInTarget(false);
        MatchState s4a2SameContent = new MatchState(s4a2);
        s4a2SameContent.setItemsHaveSameContent(true);
        // This is added before 1700 so that target edits with the same content are matched first.
        addDifferenceType(1720, s4a2SameContent, ResIDs.DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT, MergeAction.IGNORE);
        // OVERWRITE is listed explicitly because MERGE is not legal here, so it would not be
        // derived.
        addDifferenceType(1700, s4a2, ResIDs.DIFFTYPE_MODIFIED_IN_TARGET, true, MergeAction.IGNORE, new MergeAction[]{MergeAction.OVERWRITE});
        
        MatchState s3f = new MatchState();
        s3f.setItemPresentInSource(true);
        s3f.setItemPresentInTarget(true);
        s3f.setItemModifiedInSource(false);
        s3f.setItemModifiedInTarget(false);
        s3f.setItemMovedInSource(true);
        s3f.setItemMovedInTarget(false);
        s3f.setItemsInDifferentBranches(false);
        addDifferenceType(1900, s3f, ResIDs.DIFFTYPE_MOVED_IN_SOURCE, MergeAction.MOVE);
        
        MatchState s3f2 = new MatchState();
        s3f2.setItemPresentInSource(true);
        s3f2.setItemPresentInTarget(true);
        s3f2.setItemModifiedInSource(false);
        s3f2.setItemMovedInSource(true);
        s3f2.setItemMovedInTarget(false);
        s3f2.setItemsInDifferentBranches(true);
        addDifferenceType(2000, s3f2, ResIDs.DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_IN_TARGET);
        
        MatchState s3f3 = new MatchState();
        s3f3.setItemPresentInSource(true);
        s3f3.setItemPresentInTarget(true);
        s3f3.setItemModifiedInSource(false);
        s3f3.setItemModifiedInTarget(true);
        s3f3.setItemMovedInSource(true);
        s3f3.setItemMovedInTarget(false);
        s3f3.setItemsInDifferentBranches(false);
        addDifferenceType(2050, s3f3, ResIDs.DIFFTYPE_MOVED_IN_SOURCE_MODIFIED_IN_TARGET);
                
        MatchState s3g = new MatchState();
        s3g.setItemPresentInSource(true);
        s3g.setItemPresentInTarget(true);
        s3g.setItemModifiedInSource(false);
        s3g.setItemModifiedInTarget(false);
        s3g.setItemMovedInSource(true);
        s3g.setItemMovedInTarget(true);
        addDifferenceType(2100, s3g, ResIDs.DIFFTYPE_MOVED_IN_SOURCE_MOVED_IN_TARGET);
        
        MatchState s3h = new MatchState();
        s3h.setItemPresentInSource(true);
        s3h.setItemPresentInTarget(true);
        s3h.setItemModifiedInSource(false);
        s3h.setItemMovedInSource(false);
        s3h.setItemModifiedInTarget(false);
        s3h.setItemMovedInTarget(true);
        addDifferenceType(2200, s3h, ResIDs.DIFFTYPE_MOVED_IN_TARGET);

        MatchState s3h2 = new MatchState(s3h);
        s3h2.setItemModifiedInTarget(true);
        addDifferenceType(2205, s3h2, ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_TARGET);
        
        MatchState s3i = new MatchState();
        s3i.setItemPresentInSource(true);
        s3i.setItemPresentInTarget(true);
        s3i.setItemModifiedInSource(true);
        s3i.setItemMovedInSource(true);
        s3i.setItemMovedInTarget(false);
        s3i.setItemsInDifferentBranches(false);
        MatchState s3i1 = new MatchState(s3i);
        s3i1.setMergeType(MergeType.PROMOTE);
        MatchState s3i2 = new MatchState(s3i);
        s3i2.setItemsHaveSameContent(true);
        // 2410 and 2420 narrow s3i and must stay ahead of 2400.
        addDifferenceType(2410, s3i1, ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE, MergeAction.DELETE_AND_REVERSE_SHARE);
        addDifferenceType(2420, s3i2, ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_SAME_CONTENT, MergeAction.MOVE_AND_RE_PIN);
        addDifferenceType(2400, s3i, ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE, MergeAction.MOVE_AND_RE_PIN);

        MatchState s3j = new MatchState();
        s3j.setItemPresentInSource(true);
        s3j.setItemPresentInTarget(true);
        s3j.setItemModifiedInSource(true);
        s3j.setItemMovedInSource(true);
        s3j.setItemMovedInTarget(false);
        s3j.setItemsInDifferentBranches(true);
        MatchState s3j2 = new MatchState(s3j);
        s3j2.setItemsHaveSameContent(true);
        addDifferenceType(2500, s3j, ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET, MergeAction.MOVE_AND_MERGE);

        MatchState s3j2a = new MatchState();
        s3j2a.setItemPresentInSource(true);
        s3j2a.setItemPresentInTarget(true);
        s3j2a.setItemModifiedInSource(true);
        s3j2a.setItemMovedInSource(true);
        s3j2a.setItemMovedInTarget(true);
        s3j2a.setItemsInDifferentBranches(true);
        MatchState s3j2a1 = new MatchState(s3j2a);
        s3j2a1.setItemsHaveSameContent(true);
        // This clears the branch flag copied from s3j2a, so entry 2620 does not constrain it.
        s3j2a1.setItemsInDifferentBranches(null);
        addDifferenceType(2620, s3j2a1, ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT, MergeAction.MARK_RESOLVED);
        // This runs after s3j2a1 was copied, so entry 2620 leaves the target-modified flag unset
        // while 2600 requires it to be false. The constructor keeps this object by reference, so
        // it must not change after its entry is added.
        s3j2a.setItemModifiedInTarget(false);
        addDifferenceType(2600, s3j2a, ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET, MergeAction.MERGE);
        MatchState s3j2a2 = new MatchState(s3j2a);
        s3j2a2.setItemModifiedInTarget(true);
        addDifferenceType(2605, s3j2a2, ResIDs.DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET, MergeAction.MERGE);

        MatchState s3j3 = new MatchState();
        s3j3.setItemPresentInSource(true);
        s3j3.setItemPresentInTarget(true);
        s3j3.setItemModifiedInSource(true);
        s3j3.setItemMovedInSource(false);
        s3j3.setItemMovedInTarget(true);
        s3j3.setItemsInDifferentBranches(true);
        MatchState s3j3a1 = new MatchState(s3j3);
        s3j3a1.setItemsHaveSameContent(true);
        s3j3a1.setItemsInDifferentBranches(null);

        addDifferenceType(2720, s3j3a1, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT, MergeAction.MARK_RESOLVED);
        // This runs after s3j3a1 was copied, so 2720 leaves the target-modified flag unset while
        // 2700 requires it to be false. s3j3 must not change after line 310.
        s3j3.setItemModifiedInTarget(false);
        addDifferenceType(2700, s3j3, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET, MergeAction.MERGE);
        MatchState s3j3a2 = new MatchState(s3j3);
        s3j3a2.setItemModifiedInTarget(true);
        addDifferenceType(2705, s3j3a2, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET, MergeAction.MERGE);
 
        MatchState s4c = new MatchState();
        s4c.setItemPresentInSource(true);
        s4c.setItemPresentInTarget(true);
        s4c.setItemModifiedInSource(true);
        s4c.setItemModifiedInTarget(false);
        s4c.setItemMovedInSource(false);
        s4c.setItemMovedInTarget(true);
        s4c.setItemsInDifferentBranches(false);
        MatchState s4c2 = new MatchState(s4c);
        s4c2.setMergeType(MergeType.PROMOTE);
        s4c2.setTargetChildShareOfSource(true);
        // 2810 narrows s4c and must stay ahead of 2800. MOVE in the extras makes RE_PIN and
        // MOVE_AND_RE_PIN legal for both.
        addDifferenceType(2810, s4c2, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE, true, MergeAction.DELETE_AND_REVERSE_SHARE, new MergeAction[]{MergeAction.RE_PIN, MergeAction.MOVE});
        addDifferenceType(2800, s4c, ResIDs.DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET, true, MergeAction.RE_PIN, new MergeAction[]{MergeAction.MOVE});
        
        // Create a default DifferenceType to return if nothing else matches.
        MatchState s0Default = new MatchState();
        // This is the empty state. It is added last so that every other entry is tried before it.
        addDifferenceType(9900, s0Default, ResIDs.DIFFTYPE_UNRECOGNIZED, MergeAction.FAIL);
    }

    /**
     * This static method is used to find a DifferenceType object which describes
     * the result of comparing a source FolderMergeUnit to its corresponding target
     * by examining the FolderMergeUnit's member variable settings.
     * <p/>
     * It returns the first entry of this class's DifferenceType table whose
     * match state matches the given state.
     */
    public static DifferenceType lookup(MatchState state)
    {
        // A null state is handed to Assert before any scanning.
        if (state == null)
            Assert.nullArgument("MatchState");

        for (Enumeration en = m_table.elements(); en.hasMoreElements(); )
        {
            DifferenceType dt = (DifferenceType)en.nextElement();
            // The first match wins, so table order decides, not id. Entries for one condition are
            // added most specific first: for example 530 and 520 before 510, and 510 before 500.
            if (state.matches(dt.m_state))
                return dt;
        }
        // This is reached only when no entry matches. The empty-state entry 9900 is added last so
        // that everything else is tried first.
        Assert.internalError("DifferenceType.lookup()");
        return null;
    }

    /**
     * This static method retrieves all possible DifferenceTypes.
     */
    public static DifferenceType[] getAll()
    {
        Vector v = new Vector();
        for (Enumeration en = m_table.elements(); en.hasMoreElements(); )
        {
            DifferenceType dt = (DifferenceType)en.nextElement();
            // This leaves out entries 610, 1010 and 1020. Generated same-content variants are
            // included, in table order.
            if (!dt.isAlwaysIgnored())
                v.addElement(dt);
        }
        DifferenceType[] dts = new DifferenceType[v.size()];
        v.copyInto(dts);
        return dts;
    }

    /**
     * This method returns the id of the DifferenceType
     */
    public int getID()
    {
        return m_id;
    }

    /**
     * This static method is used to find a DifferenceType based on the id
     */
    private static DifferenceType forID(int id)
    {
        for (Enumeration en = m_table.elements(); en.hasMoreElements(); )
        {
            DifferenceType dt = (DifferenceType)en.nextElement();
            // Ids must be unique, because the first entry with a given id is returned.
            if (dt.getID() == id)
                return dt;
        }
        Assert.internalError("DifferenceType.forID(), id=" + id);
        return null;
    }

    /**
     * This method returns the interactive display phrase
     * of this DifferenceType object.
     */
    public String getDescription()
    {
        return m_description;
    }

    /**
     * This method returns the match state that this DifferenceType object
     * describes.
     */
    public MatchState getMatchState()
    {
        // This returns a copy so callers cannot alter the state that lookup matches against.
        return new MatchState(m_state);
    }

    /**
     * This method returns this DifferenceType object's most preferred
     * action.  This is the default programmatic action taken when
     * merging folders.
     */
    public MergeAction getDefaultAction()
    {
        return m_action;
    }

    /**
     * This method returns the list of MergeActions that are legal
     * choices for this DifferenceType object when scripting a folder
     * merge.
     * <p/>
     * In all cases the return value is a dense array of length >= 1
     * with no null entries.  There are no duplicate entries.
     */
    public MergeAction[] getLegalActions()
    {
        return m_legalActions;
    }

    /**
     * Checks whether a MergeAction is legal for this difference type.
     * This is useful because it hides the details of getLegalActions() and
     * the return vector.
     */
    public boolean isLegalAction(MergeAction mergeAction)
    {
        MergeAction[] legalActions = getLegalActions();
        for (int i = 0; i < legalActions.length; i++)
        {
            // mergeAction must not be null, because equals is called on it.
            if (mergeAction.equals(legalActions[i]))
                return true;
        }
        return false;
    }

    /**
     * Returns true for real differences, false for match states
     * that require no user attention.
     */
    public boolean isDifference()
    {
        return m_isDifference;
    }

    /**
     * Returns true for matches that the ViewMergeAdvisor should never
     * report or include in a results vector.  Currently this includes the
     * missing in source/deleted in target, deleted in source/deleted in target
     * and deleted in source/missing in target cases.  These are left out
     * of getAll().
     */
    boolean isAlwaysIgnored()
    {
        return m_isAlwaysIgnored;
    }

    /**
     * This private method is a wrapper on the real addDifferenceType() method
     * that sets a few reasonable defaults.
     */
    private static DifferenceType addDifferenceType(int id, MatchState s, String resKey)
    {
        // The defaults are isDifference true and a default action of IGNORE.
        return addDifferenceType(id, s, resKey, true, MergeAction.IGNORE);
    }

    /**
     * This private method is a wrapper on the real addDifferenceType() method
     * that sets a few reasonable defaults.
     */
    private static DifferenceType addDifferenceType(int id, MatchState s, String resKey, MergeAction action)
    {
        return addDifferenceType(id, s, resKey, true, action);
    }

    /**
     * This private method is a wrapper on the real addDifferenceType() method
     * that sets a few reasonable defaults.
     */
    private static DifferenceType addDifferenceType(int id, MatchState s, String resKey, boolean isDifference, MergeAction action)
    {
        // A null extra list leaves the default action, IGNORE and the state-derived actions.
        return addDifferenceType(id, s, resKey, isDifference, action, null);
    }

    /**
     * This private method is a wrapper on the real addDifferenceType() method
     * that simply looks up the interactive phrase, formats it if necessary and
     * calls the real addDifferenceType() method.  This is just a convenience
     * method to shorten the lines in the static initializer which builds the table.
     */
    private static DifferenceType addDifferenceType(int id,
                                                   MatchState s,
                                                   String resKey,
                                                   boolean isDifference,
                                                   MergeAction action,
                                                   MergeAction[] legalActions)
    {
        String description = Res.getString(resKey);
        // States that fix a merge type get the type's name added to their phrase, for example 510
        // and 530.
        if (s.getMergeType() != null)
            description = Res.formatKey(ResIDs.DIFFTYPE_FOR_MERGETYPE_FMT, new Object[]{ description, s.getMergeType().getName() });
        return addDifferenceType(new DifferenceType(id, s, description, isDifference, action, legalActions));
    }

    /**
     * This private method is the real addDifferenceType() method.
     * It also does special processing when the action for the
     * given DifferenceType is MERGE or MOVE_AND_MERGE: If the default
     * action is MERGE, it also adds a DifferenceType whose default
     * action is MARK_RESOLVED.  Similarly if the default action is
     * MOVE_AND_MERGE, it also adds a DifferenceType whose default
     * action is MOVE.  These entries correspond to the case of items
     * whose contents are the same.  Thus their phrases, matchstates,
     * and action is altered accordingly.  MERGE, MOVE_AND_MERGE and OVERWRITE
     * are removed from the legal actions since these actions are unnecessary and
     * misleading.
     */
    private static DifferenceType addDifferenceType(DifferenceType dt)
    {
        // Add an extra difference type ahead of this one so the user can resolve
        // files that have the same content.
        if (dt.getDefaultAction().includes(MergeAction.MERGE) && (dt.m_state.getItemsHaveSameContent() == null))
        {
            int id2;
            String phrase2;
            MatchState s2;
            MergeAction action2;
            MergeAction[] legalActions2;

            // The variant gets id + ID_DELTA, so 1500 gives 1510 and 2605 gives 2615. No explicit
            // entry may use that id, since forID returns the first entry with a given id. Only
            // entries whose same-content flag is still null get a variant.
            id2 = dt.getID() + ID_DELTA;
            s2 = new MatchState(dt.m_state);
            s2.setItemsHaveSameContent(true);
            action2 = dt.getDefaultAction();
            // remove() returns either a new array or the same one and never writes into it, so the
            // base entry's list is untouched. For 1500, [MERGE, IGNORE, MARK_RESOLVED, OVERWRITE]
            // becomes [IGNORE, MARK_RESOLVED], and the constructor then builds [MARK_RESOLVED,
            // IGNORE].
            legalActions2 = dt.getLegalActions();
            legalActions2 = remove(MergeAction.MERGE, legalActions2);
            legalActions2 = remove(MergeAction.MOVE_AND_MERGE, legalActions2);
            legalActions2 = remove(MergeAction.OVERWRITE, legalActions2);
            if (action2.equals(MergeAction.MERGE))
            {
                action2 = MergeAction.MARK_RESOLVED;
            }
            else if (action2.equals(MergeAction.MOVE_AND_MERGE))
            {
                action2 = MergeAction.MOVE;
            }
            else
            {
                // Only MERGE and MOVE_AND_MERGE have a same-content replacement. Any other action
                // that passes the includes test lands here.
                Assert.internalError("DifferenceType.addDifferenceType(), action=" + action2.getName());
            }
            phrase2 = Res.formatKey(ResIDs.DIFFTYPE_VARIATION_SAME_CONTENT_FMT, new Object[]{ dt.getDescription() });
            // The variant is always flagged as a difference. Its phrase wraps dt's already
            // formatted description, merge-type suffix included.
            DifferenceType dt2 = new DifferenceType(id2, s2, phrase2, true, action2, legalActions2);
            // The variant is added ahead of dt so lookup tries the same-content case first. The
            // method returns dt, so a chained m_isAlwaysIgnored assignment marks only the base
            // entry.
            m_table.addElement(dt2);
        }
        m_table.addElement(dt);
        return dt;
    }

    /**
     * This non-public constructor is for our own use when initializing the table.
     * It enforces defaulting behavior for isDifference and for the list of legal
     * MergeActions.
     * <p/>
     * The <tt>legalActions</tt> parameter lists optional MergeActions to add
     * to the return from getLegalActions().  The list may be left null, or it
     * can specify additional legal actions.
     * <p/>
     * The <tt>isDifference</tt> parameter should be true for actual
     * differences and false for match types that require nothing
     * from the user.
     */
    protected DifferenceType(int id, MatchState s, String description, boolean isDifference,
            MergeAction action, MergeAction[] legalActions)
    {
        m_id               = id;
        m_state            = s;
        m_description      = description;
        m_action           = action;
        // initLegalActions reads m_action and m_state, so both must be assigned before this call.
        // Moved above them, it would see null for both and fail on the state checks.
        m_legalActions     = initLegalActions(legalActions);
        m_isDifference     = isDifference;
    }

    void saveTo(Writer w)
    {
        try
        {
            // This writes, for example, <n A="1500"/>. Ids are persisted this way, so changing an
            // existing entry's id, or the attribute name, stops saved data from restoring to the
            // same entry.
            w.write("<n " + id + "=\"" + getID() + "\"/>");
        }
        catch (IOException e)
        {
            // The IOException is rethrown unchecked, with the original kept as the cause.
            throw new SDKRuntimeException(e.getMessage(), e);
        }
    }

    static DifferenceType restoreFrom(XMLElement e)
    {
        // Here id is still the static attribute name. The local int declared on the next line
        // shadows it only from that point on.
        String value = e.getAttributeValue(id);
        // Integer.parseInt throws NumberFormatException if the value is null or not a decimal
        // integer.
        int id = Integer.parseInt(value);
        return forID(id);
    }

    /**
     * The list is built from the default action, the extra actions, IGNORE, actions implied by the
     * state flags, and then actions implied by combinations already in the list.
     */
    private MergeAction[] initLegalActions(MergeAction[] legalActions)
    {
        Vector v = new Vector();

        add(v, m_action);            // the default action always comes first.
        if (legalActions != null)
            for (int i = 0; i < legalActions.length; i++)
                add(v, legalActions[i]);
        add(v, MergeAction.IGNORE);
        // Each check treats an unset (null) flag like false, because Boolean.TRUE.equals(null) is
        // false. SHARE is legal when the item is in the source but not known to be present in the
        // target.
        if (Boolean.TRUE.equals(m_state.getItemPresentInSource()) &&
            !Boolean.TRUE.equals(m_state.getItemPresentInTarget()))
            add(v, MergeAction.SHARE);
        // DELETE becomes legal either when the item is absent from the source but in the target,
        // or (next check) when it is deleted in the source but present in the target.
        if (!Boolean.TRUE.equals(m_state.getItemPresentInSource()) &&
                Boolean.TRUE.equals(m_state.getItemPresentInTarget()))
            add(v, MergeAction.DELETE);
        if (Boolean.TRUE.equals(m_state.getItemDeletedInSource()) &&
            Boolean.TRUE.equals(m_state.getItemPresentInTarget()))
        {
            add(v, MergeAction.DELETE);
        }
        if (Boolean.TRUE.equals(m_state.getItemMovedInSource()))
        {
            add(v, MergeAction.MOVE);
        }
        // RE_PIN needs the item on both sides, changed only in the source, and not on different
        // branches. If either side moved, MOVE must already be legal. Entry 2800 (moved in target,
        // MOVE given as an extra) qualifies and also gains MOVE_AND_RE_PIN below.
        if (Boolean.TRUE.equals(m_state.getItemPresentInSource()) &&
            Boolean.TRUE.equals(m_state.getItemPresentInTarget()) &&
            Boolean.TRUE.equals(m_state.getItemModifiedInSource()) &&
            !Boolean.TRUE.equals(m_state.getItemModifiedInTarget()) &&
            !Boolean.TRUE.equals(m_state.getItemsInDifferentBranches()) &&
            (!(Boolean.TRUE.equals(m_state.getItemMovedInSource()) || Boolean.TRUE.equals(m_state.getItemMovedInTarget())) ||
             v.contains(MergeAction.MOVE)))
        {
            add(v, MergeAction.RE_PIN);
        }

        // Add implicitly supported MergeActions which result from having included certain values in the list.
        if (v.contains(MergeAction.REVERSE_SHARE))
            add(v, MergeAction.SHARE);
        // These checks run in order, so MERGE derived here is seen by the MARK_RESOLVED,
        // MOVE_AND_MERGE and OVERWRITE checks that follow. Entry 2500 yields [MOVE_AND_MERGE,
        // IGNORE, MOVE, MERGE, MARK_RESOLVED, OVERWRITE].
        if (v.contains(MergeAction.MOVE) && v.contains(MergeAction.MOVE_AND_MERGE))
            add(v, MergeAction.MERGE);
        if (v.contains(MergeAction.MERGE))
            add(v, MergeAction.MARK_RESOLVED);
        if (v.contains(MergeAction.MOVE) && v.contains(MergeAction.MERGE))
            add(v, MergeAction.MOVE_AND_MERGE);
        if (v.contains(MergeAction.MOVE) && v.contains(MergeAction.RE_PIN))
            add(v, MergeAction.MOVE_AND_RE_PIN);
        if (v.contains(MergeAction.DELETE) && v.contains(MergeAction.REVERSE_SHARE))
            add(v, MergeAction.DELETE_AND_REVERSE_SHARE);
        if (v.contains(MergeAction.MERGE))
            add(v, MergeAction.OVERWRITE);

        // The result has no duplicates, puts the default action first, and always holds at least
        // the default and IGNORE.
        MergeAction[] retVal = new MergeAction[v.size()];
        v.copyInto(retVal);
        return retVal;
    }

    /**
     * This keeps only the first occurrence of each action, so the default action stays in front.
     */
    private static void add(Vector v, MergeAction a)
    {
        if (!v.contains(a))
            v.addElement(a);
    }

    private static boolean contains(MergeAction[] actions, MergeAction action)
    {
        for (int i = 0; i < actions.length; i++)
        {
            if (action.equals(actions[i]))
                return true;
        }
        return false;
    }

    private static MergeAction[] remove(MergeAction action, MergeAction[] actionsIn)
    {
        if (contains(actionsIn, action))
        {
            // The output is sized length - 1, which assumes the action occurs exactly once. Arrays
            // from initLegalActions hold no duplicates because add() skips them. A repeated entry
            // would overrun actionsOut.
            MergeAction[] actionsOut = new MergeAction[actionsIn.length - 1];
            int k = 0;
            for (int i = 0; i < actionsIn.length; i++)
            {
                if (!action.equals(actionsIn[i]))
                    actionsOut[k++] = actionsIn[i];
            }
            return actionsOut;
        }
        return actionsIn;
    }
}
