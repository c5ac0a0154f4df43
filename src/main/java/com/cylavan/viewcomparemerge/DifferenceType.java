package com.cylavan.viewcomparemerge;

import com.cylavan.Folder;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;
import com.borland.cylavan.impl.xml.XMLElement;

import java.io.IOException;
import java.io.Writer;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Identifies a type of difference that may be found
 * when analyzing two item branches that may need to
 * be merged.
 * <p>
 * Each type has a default action and a set of legal actions that
 * may be performed on items with this type of difference.
 * <p>
 * Each type has an ID that identifies the type of difference. IDs are
 * also used to save and restore difference types.
 */

public class DifferenceType
{
  /**
   * A comparator that sorts merge actions by ID.
   */
  private static final class SCByMergeAction implements SortCompare
  {
    /**
     * Orders by ascending ID. The subtraction is exact only while the difference of two IDs fits
     * in an int.
     */
    public int compare(Object o1, Object o2)
    {
        MergeAction a1 = (MergeAction)o1;
        MergeAction a2 = (MergeAction)o2;

        return a1.getID() - a2.getID();
    }
  }

  /**
   * Finds the first DifferenceType that applies to node states with
   * these characteristics.
   */
  public static DifferenceType lookup(MatchState matchProperties)
  {
      if (matchProperties == null)
        Assert.nullArgument("MatchState");

    // Scans in insertion order and returns the first match, so registration order in the static
    // block decides between overlapping states. Always-ignored types are found too.
    Object[] types = m_table.toArray();
    for (int ii=0; ii<types.length; ii++)
    {
      DifferenceType type = (DifferenceType)types[ii];
      if (matchProperties.matches(type.m_state))
        return type;
    }

    // Reached only when no entry matches; the method returns null if internalError returns.
    Assert.internalError("DifferenceType.lookup()");
    return null;
  }

  /**
   * Returns all known difference types that are not marked as always
   * ignored.
   */
  public static DifferenceType[] getAll()
  {
    Vector vec = new Vector();
    // The result follows table order, not ID order, and includes derived variations.
    Object[] types = m_table.toArray();
    for (int ii=0; ii<types.length; ii++)
    {
      DifferenceType type = (DifferenceType)types[ii];
      if (!type.isAlwaysIgnored())
        vec.addElement(type);
    }
    return (DifferenceType[])vec.toArray( new DifferenceType[vec.size()] );
  }

  /**
   * Returns the unique ID for this difference type.
   * @see #fromID
   */
  public int getID()
  {
    return m_id;
  }

  /**
   * Returns the DifferenceType that has this ID.
   *
   * @param id An integer that identifies a DifferenceType.
   * @throws IllegalArgumentException if there is no such type.
   * @see #getID
   */
  public static DifferenceType fromID(int id)
  {
    // Also finds always-ignored types and derived variations. IDs are what saveTo persists, so
    // each must stay unique and unchanged; if two types share an ID, the earlier one wins.
    Object[] types = m_table.toArray();
    for (int ii=0; ii<types.length; ii++)
    {
      DifferenceType type = (DifferenceType)types[ii];
      if (type.getID()==id)
        return type;
    }
    throw new IllegalArgumentException();
  }

  /**
   * Returns a string that describes this type of difference. For a
   * collection of all known types, use {@link #getAll}.
   */
  public String getDescription()
  {
    return m_description;
  }

  /**
   * Returns a clone of the node states that characterize this
   * difference type.
   *
   * If this was a prototypical difference that doesn't identify
   * one or more specific item properties (such as
   * "modified in workspace"), the method returns null.
   */
  public MatchState getMatchState()
  {
    return (m_state==null) ? null : new MatchState(m_state);
  }

  /**
   * Returns the default action that applies to a source item whose properties
   * characterize this difference type.
   */
  public MergeAction getDefaultAction()
  {
    return m_action;
  }

  /**
   * Returns the set of actions that may be performed on items with this
   * type of difference.
   */
  public MergeAction[] getLegalActions()
  {
    // Returns the array held by this type, which is also shared by copies made from it, so callers
    // must not change its elements.
    return m_legalActions;
  }

  /**
   * Returns true if the enumerated merge action is legal for this
   * difference type.
   * @param action Merge action to validate
   * @return True if the merge action is defined for this difference type.
   *    False if it is not.
   */
  public boolean isLegalAction(MergeAction action)
  {
      if (action == null)
        Assert.nullArgument("MergeAction");

    MergeAction[] actions = getLegalActions();
    for (int ii=0; ii<actions.length; ii++)
    {
        if (action.equals(actions[ii]))
            return true;
    }
    return false;
  }

  /**
   * Returns true if this difference represents a difference between
   * two items.
   *
   * The method is provided so that non-difference entries (such as
   * identical items) can be distinguished from differences
   * that need review.
   */
  public boolean isDifference()
  {
    return m_isDifference;
  }

  /**
   * Returns true if this difference type is excluded from the types
   * returned by {@link #getAll}.
   */
  boolean isAlwaysIgnored()
  {
    return m_isAlwaysIgnored;
  }

  ////////////////////////////////////////////////////////////////
  // PRIVATE CONSTRUCTOR METHODS

  private static DifferenceType addDifferenceType(int id, MatchState m, String key)
  {
    // Shortest form: a difference with default IGNORE and no extra legal actions.
    return addDifferenceType(id, m, key, true, MergeAction.IGNORE);
  }

  private static DifferenceType addDifferenceType(int id, MatchState m, String key, MergeAction defaultAction)
  {
    return addDifferenceType(id, m, key, true, defaultAction);
  }

  private static DifferenceType addDifferenceType(int id, MatchState m, String key,
    boolean isDifference, MergeAction defaultAction)
  {
    return addDifferenceType(id, m, key, isDifference, defaultAction, null);
  }

  private static DifferenceType addDifferenceType(int id, MatchState m, String key,
    boolean isDifference, MergeAction defaultAction, MergeAction[] otherLegalActions)
  {
    // When the state names a merge type, its name is added to the description, so 620 and 600 read
    // differently although they share a key.
    String keyValue = Res.getString(key);
    if (m!=null && m.getMergeType() != null)
        keyValue = Res.formatKey("DIFFTYPE_FOR_MERGETYPE_FMT", new Object[]{keyValue, m.getMergeType().getName()});

    return addDifferenceType( new DifferenceType(id, m, keyValue, isDifference, defaultAction, otherLegalActions));
  }

  /**
   * Registers a type, first inserting any derived variations so they sit ahead of the base in
   * m_table. Since lookup takes the first match, the narrower variation wins. Variations are built
   * with the constructor directly, so they never get variations of their own.
   */
  private static DifferenceType addDifferenceType(DifferenceType type)
  {
    // This branch expects a default of MERGE or MOVE_AND_MERGE, and the next one expects RE_PIN or
    // MOVE_AND_RE_PIN; any other default that includes them reaches internalError. Both branches
    // read the state, so a type whose default includes these needs a non-null state.
    if (type.getDefaultAction().includes(MergeAction.MERGE))
    {
      // Add a version of this difference type for items that
      // have the same content.
      if (type.m_state.getItemsHaveSameContent() == null)
      {
        // Example: base 1500 with default MERGE gives 1510, which defaults to MARK_RESOLVED and
        // has no merge or overwrite actions. The variation is skipped when the base already pins
        // same content.
        int id2 = type.getID() + (ID_SAME_CONTENT_DELTA);
        MatchState m2 = new MatchState(type.m_state);
        m2.setItemsHaveSameContent(true);
        MergeAction action = type.getDefaultAction();
        MergeAction action2 = action;
        MergeAction[] actions = type.getLegalActions();
        MergeAction[] actions2 = remove(MergeAction.MERGE, actions);
        actions2 = remove(MergeAction.MOVE_AND_MERGE, actions2);
        actions2 = remove(MergeAction.OVERWRITE, actions2);
        actions2 = remove(MergeAction.MOVE_AND_OVERWRITE, actions2);
        if (action.equals(MergeAction.MERGE))
          action2 = MergeAction.MARK_RESOLVED;
        else if (action.equals(MergeAction.MOVE_AND_MERGE))
          action2 = MergeAction.MOVE;
        else
          Assert.internalError("DifferenceType.addDifferenceType(), "+"action="+action.getName());

        String descrip = Res.formatKey("DIFFTYPE_VARIATION_SAME_CONTENT_FMT", new Object[] { type.getDescription() });

        DifferenceType type2 = new DifferenceType(id2, m2, descrip, true, action2, actions2);
        m_table.addElement(type2);
      }
    }
    else if (type.getDefaultAction().includes(MergeAction.RE_PIN)
      && !Boolean.TRUE.equals( type.getMatchState().getTargetIsFloating() ))
    {
      // Add a variation of this type for items that are
      // read-only in the target.
      if (type.m_state.getItemReadOnlyInTarget() == null)
      {
        // Example: base 1400 (RE_PIN) gives 1412, which defaults to NEEDS_REVIEW. Its only
        // explicit extra is DELETE_AND_SHARE, and RE_PIN drops out because initLegalActions
        // refuses it for read-only targets. Floating targets get no RE_PIN variations at all.
        int id2 = type.getID() + (ID_TARGET_ITEM_READ_ONLY);

        MergeAction action = type.getDefaultAction();
        MergeAction action2 = action;
        if (action.equals(MergeAction.RE_PIN) || action.equals(MergeAction.MOVE_AND_RE_PIN))
          action2 = MergeAction.NEEDS_REVIEW;
        else
          Assert.internalError("DifferenceType.addDifferenceType(), "+"defaultAction="+action.getName());

        String descrip = Res.formatKey("DIFFTYPE_TARGET_ALREADY_BRANCHED_AND_READ_ONLY", new Object[] { type.getDescription() });

        MatchState m2 = new MatchState(type.m_state);
        m2.setItemReadOnlyInTarget(true);

        DifferenceType type2 = new DifferenceType(id2, m2, descrip,
          true, action2, new MergeAction[]{MergeAction.DELETE_AND_SHARE});
        m_table.addElement(type2);
      }

      // Add a variation of this type for items where some changed
      // properties are excluded from the merge.
      if (type.m_state.getSomeChangedPropertiesExcludedFromMerge() == null
        && type.m_state.getItemsHaveSameContent() == null)
      {
        // Example: base 1400 gives 1408, which defaults to MERGE and keeps the base's legal
        // actions. The variation is skipped when the base pins same content.
        int id2 = type.getID() + (ID_CHANGES_EXCLUDED_DELTA);
        MatchState m2 = new MatchState(type.m_state);
        m2.setSomeChangedPropertiesExcludedFromMerge(true);
        MergeAction action = type.getDefaultAction();
        MergeAction action2 = action;
        if (action.equals(MergeAction.RE_PIN))
          action2 = MergeAction.MERGE;
        else if (action.equals(MergeAction.MOVE_AND_RE_PIN))
          action2 = MergeAction.MOVE_AND_MERGE;
        else
          Assert.internalError("DifferenceType.addDifferenceType(), "+"action="+action.getName());

        String descrip = Res.formatKey("DIFFTYPE_VARIATION_CHANGES_EXCLUDED_FMT",
          new Object[] { type.getDescription() });

        DifferenceType type2 = new DifferenceType(
          id2, m2, descrip, true, action2,
          type.getLegalActions());
        m_table.addElement(type2);
      }
    }

    // Finally, add the original type
    m_table.addElement( type);

    // Return the original type so it can be used
    return type;
  }

  /**
   * Protected constructor.
   * @param ID An integer that identifies a DifferenceType.
   * @param matchState Defines the properties that characterize this difference
   *    type.
   * @param description One-line description of the comparison result.
   * @param defaultAction Default merge action to apply to the item
   */
  protected DifferenceType(int ID, MatchState matchState,
                           String description, boolean isDifference, MergeAction defaultAction,
                           MergeAction[] otherLegalActions)
  {
    m_id = ID;
    // The state is kept by reference, not copied, so a MatchState passed in must not be changed
    // afterwards; the static block makes a fresh copy before reusing one that is already
    // registered.
    m_state = matchState;
    m_description = description;
    m_action = defaultAction;
    m_isDifference = isDifference;
    // Must run last: initLegalActions reads m_action, m_state and isDifference(), so those fields
    // have to be assigned first.
    m_legalActions = initLegalActions(otherLegalActions);
    m_isAlwaysIgnored = false;
  }

  /**
   * Protected copy constructor
   * @param type The existing difference type to clone
   */
  protected DifferenceType(DifferenceType type)
  {
    m_action = type.m_action;
    m_id = type.m_id;
    m_state = (type.m_state==null) ? null : new MatchState(type.m_state);
    m_description = type.m_description;
    // The legal-actions array is shared with the original; only the state is copied.
    m_legalActions = type.m_legalActions;
    m_isDifference = type.m_isDifference;
    m_isAlwaysIgnored = type.m_isAlwaysIgnored;
  }

  /**
   * Constructor for enhancing a type with additional legal actions.
   * @param type The base difference type to clone
   * @param moreActions Additional merge actions to build into the legal actions array
   */
  DifferenceType(DifferenceType type, MergeAction[] moreActions)
  {
    m_action = type.m_action;
    m_id = type.m_id;
    m_state = (type.m_state==null) ? null : new MatchState(type.m_state);
    m_description = type.m_description;
    m_isDifference = type.m_isDifference;
    m_isAlwaysIgnored = type.m_isAlwaysIgnored;

    Hashtable table = new Hashtable();
    for (int ii=0; ii<moreActions.length; ii++)
      table.put(moreActions[ii], moreActions[ii]);

    MergeAction[] actions = type.getLegalActions();
    for (int ii=0; ii<actions.length; ii++)
    table.put(actions[ii], actions[ii]);

    // Union of both arrays with duplicates removed. Unlike initLegalActions, the result is in hash
    // order, not sorted by ID. moreActions must not be null.
    m_legalActions = (MergeAction[])table.keySet().toArray( new MergeAction[table.size()] );
  }

  /**
   * Protected constructor to change the default action from the
   * base DifferenceType.
   * @param type The base difference type to clone
   * @param newDefaultAction Default merge action to apply to the item
   */
  protected DifferenceType(DifferenceType type, MergeAction newDefaultAction)
  {
    // Legal actions are taken from the base, not recomputed, so newDefaultAction is legal only if
    // the base already listed it.
    m_action = newDefaultAction;
    m_id = type.m_id;
    m_state = (type.m_state==null) ? null : new MatchState(type.m_state);
    m_description = type.m_description;
    m_legalActions = type.m_legalActions;
    m_isDifference = type.m_isDifference;
    m_isAlwaysIgnored = type.m_isAlwaysIgnored;
  }

  void saveTo(Writer out)
  {
    // The attribute is written under ID_ATTR, which restoreFrom reads back by the literal "A", so
    // the two must agree. The method declares no IOException, so failures are rethrown as the
    // unchecked exception returned by nwSDKRE.
    try { out.write("<n " +ID_ATTR+ "=\""+ getID() +"\"/>"); }
    catch (IOException ioe)
    { throw new Session().nwSDKRE(null, ioe.getMessage(), ioe); }
  }

  static DifferenceType restoreFrom(XMLElement inElem)
  {
    // A non-numeric value makes parseInt throw NumberFormatException; an unknown ID makes fromID
    // throw IllegalArgumentException.
    int id = Integer.parseInt( inElem.getAttributeValue("A") );
    return DifferenceType.fromID(id);
  }

  /**
   * Builds the legal actions from the default, the explicit extras, and IGNORE and NEEDS_REVIEW,
   * which are always legal, then adds rules derived from the state. The rules depend on their
   * order: RE_PIN looks for MOVE, MOVE_AND_MERGE for MERGE, and MOVE_AND_OVERWRITE for OVERWRITE.
   * Example 1400: default RE_PIN and extra MERGE, plus IGNORE, NEEDS_REVIEW and MARK_RESOLVED;
   * OVERWRITE is not added because RE_PIN is present.
   */
  private MergeAction[] initLegalActions(MergeAction[] others)
  {
    Vector vec = new Vector();

    // The default action and explicit choices
    add(vec, m_action);
    if (others != null)
      for (int ii=0; ii<others.length; ii++)
        add(vec, others[ii]);

    add(vec, MergeAction.IGNORE);

    add(vec, MergeAction.NEEDS_REVIEW);

    // With a null state only the default, the extras, IGNORE and NEEDS_REVIEW are legal. For
    // example, 9910 allows CHECKIN, CHECKOUT_AND_OVERWRITE, IGNORE and NEEDS_REVIEW.
    if (m_state != null)
    {
      // If the item is present in the source but not in the target,
      // allow SHARE
      if (Boolean.TRUE.equals(m_state.getItemPresentInSource()) &&
          !Boolean.TRUE.equals(m_state.getItemPresentInTarget()))
      {
        add(vec, MergeAction.SHARE);
      }

      // Allow DELETE as an option if the target items exist and the source items do not
      if (!Boolean.TRUE.equals(m_state.getItemPresentInSource()) &&
          Boolean.TRUE.equals(m_state.getItemPresentInTarget()))
      {
        add(vec, MergeAction.DELETE);
      }

      // If the source item was deleted, ensure DELETE action is permitted
      if (Boolean.TRUE.equals(m_state.getItemDeletedInSource()) &&
          Boolean.TRUE.equals(m_state.getItemPresentInTarget()))
      {
        add(vec, MergeAction.DELETE);
      }

      // Allow MOVE for items that are moved in either branch
      if (Boolean.TRUE.equals(m_state.getItemMovedInSource()) ||
          Boolean.TRUE.equals(m_state.getItemMovedInTarget()))
      {
        add(vec, MergeAction.MOVE);
      }

      // If items are in the same branch, add RE_PIN as an option
      if (Boolean.TRUE.equals(m_state.getItemPresentInSource()) &&
          Boolean.TRUE.equals(m_state.getItemPresentInTarget()) &&
          Boolean.TRUE.equals(m_state.getItemModifiedInSource()) &&
          !Boolean.TRUE.equals(m_state.getItemModifiedInTarget()) &&
          !Boolean.TRUE.equals(m_state.getItemsInDifferentBranches()) &&
          (!Boolean.TRUE.equals(m_state.getItemMovedInSource()) &&
           !Boolean.TRUE.equals(m_state.getItemMovedInTarget()) ||
           vec.contains(MergeAction.MOVE)) &&
          !Boolean.TRUE.equals(m_state.getItemReadOnlyInTarget()))
      {
        // Read-only targets never get RE_PIN, and the read-only variation relies on that. A moved
        // item passes the move clause only through the MOVE added above.
        add(vec, MergeAction.RE_PIN);
      }

      // If it's possible to reverse share an item, ensure that the inverse operation is allowed
      if (vec.contains(MergeAction.REVERSE_SHARE))
      {
        add(vec, MergeAction.SHARE);
      }

      // If it's possible to delete and share an item, and it's not a folder,
      // ensure that DELETE_AND_SHARE is a legal action
      if (vec.contains(MergeAction.DELETE_AND_SHARE) && !(m_state.getItemType() instanceof Folder.Type))
      {
        add(vec, MergeAction.DELETE_AND_SHARE);
      }

      // If it's a move and merge, it's also possible to merge
      if (vec.contains(MergeAction.MOVE) && vec.contains(MergeAction.MOVE_AND_MERGE))
      {
        add(vec, MergeAction.MERGE);
      }

      // Difference should always be marked resolve if both items are present
      if (isDifference() && Boolean.TRUE.equals(m_state.getItemPresentInSource()) && Boolean.TRUE.equals(m_state.getItemPresentInTarget()))
        add(vec, MergeAction.MARK_RESOLVED);

      // Needs MERGE, which may come from the explicit extras or the rule above.
      if (vec.contains(MergeAction.MOVE) && vec.contains(MergeAction.MERGE))
        add(vec, MergeAction.MOVE_AND_MERGE);

      if (vec.contains(MergeAction.MOVE) && vec.contains(MergeAction.RE_PIN) &&
          !Boolean.TRUE.equals(m_state.getItemReadOnlyInTarget()))
        add(vec, MergeAction.MOVE_AND_RE_PIN);

      if (vec.contains(MergeAction.DELETE) && vec.contains(MergeAction.REVERSE_SHARE))
        add (vec, MergeAction.DELETE_AND_REVERSE_SHARE);

      // RE_PIN keeps OVERWRITE out here, but the next rule can still add it for items modified in
      // the target.
      if (vec.contains(MergeAction.MERGE) && !vec.contains(MergeAction.RE_PIN))
        add(vec, MergeAction.OVERWRITE);

      // Allow overwrite of modified items if content is different in target
      if (Boolean.TRUE.equals(getMatchState().getItemPresentInSource()) &&
          Boolean.TRUE.equals(getMatchState().getItemModifiedInTarget()) &&
          !Boolean.TRUE.equals(getMatchState().getItemsHaveSameContent()))
        add(vec, MergeAction.OVERWRITE);

      // Placed after both OVERWRITE rules so either one can enable it.
      if (vec.contains(MergeAction.MOVE) && vec.contains(MergeAction.OVERWRITE))
        add(vec, MergeAction.MOVE_AND_OVERWRITE);

    }

    MergeAction[] actions = (MergeAction[])vec.toArray( new MergeAction[vec.size()] );
    // Sorted by ID so the result does not depend on which rule added an action.
    QuickSort.sortArray(actions, new SCByMergeAction());
    return actions;
  }

  private static void add(Vector vec, MergeAction action)
  {
    // Keeps each action only once, compared with equals.
    if (!vec.contains(action))
      vec.addElement(action);
  }

  private static boolean contains(MergeAction[] actions, MergeAction action)
  {
    for (int ii=0; ii<actions.length; ii++)
      if (action.equals(actions[ii]))
        return true;

    return false;
  }

  /**
   * Returns the input array itself when action is absent. Assumes action occurs at most once, as
   * add guarantees; with a duplicate, the last slot would stay null.
   */
  private static MergeAction[] remove(MergeAction action, MergeAction[] actions)
  {
    if (contains(actions, action))
    {
      MergeAction[] targetList = new MergeAction[ actions.length - 1];
      int pos = 0;
      for (int ii=0; ii<actions.length; ii++)
      {
        if (!action.equals(actions[ii]))
          targetList[pos++] = actions[ii];
      }
      return targetList;
    }
    return actions;
  }

  // STATIC DATA
  private static final int ID_SAME_CONTENT_DELTA = 10;      // Types w/matching content are ID + 10
  private static final int ID_CHANGES_EXCLUDED_DELTA = 8;   // Types with ChangesExcluded are name + 8 (i.e., 1408 vs. 1400)
  private static final int ID_TARGET_ITEM_READ_ONLY = 12;   // Types w/read-only items are name + 12 (i.e., 1412 vs. 1400)
  private static final String ID_ATTR = "A";

  // DATA
  private final int m_id;
  private final MatchState m_state;
  private final String m_description;
  private final MergeAction m_action;
  private final MergeAction[] m_legalActions;
  private final boolean m_isDifference;
  /**
   * Not final because the static block sets it after registration.
   */
  private boolean m_isAlwaysIgnored;

  // Table of all difference types, including those flagged as
  // always ignored. Lookups return the first matching entry.
  private static final Vector m_table = new Vector();

  /**
   * Initialize the difference type table, and assign default
   * actions for all difference types.
   */
  static
  {
    // Parent folder failed
    MatchState m = new MatchState();
    m.setParentFolderFailed( true);
    // Registered first, so a failed parent folder takes precedence over every later entry. Unset
    // properties act as don't-care, so throughout this block a more constrained state must be
    // registered before a broader one that overlaps it.
    addDifferenceType(100, m, "DIFFTYPE_PARENT_FAILED", MergeAction.NEEDS_REVIEW);

    // Parent folder ignored
    m = new MatchState();
    m.setParentFolderIgnored( true);
    addDifferenceType(110, m, "DIFFTYPE_PARENT_IGNORED", MergeAction.IGNORE);

    // The target folder contains floating shares
    m = new MatchState();
    m.setTargetFolderHasFloatingShares( true);
    addDifferenceType(200, m, "DIFFTYPE_TARGET_FOLDER_HAS_FLOATING_SHARES", MergeAction.NEEDS_REVIEW);

    m = new MatchState();
    m.setTargetViewHasMultipleFloatingSharesWithSameOID(true);
    addDifferenceType(3000, m, "DIFFTYPE_TARGET_VIEW_HAS_ITEM_DIFFERENCES_WITH_SIMILAR_OBJECT_ID", MergeAction.NEEDS_REVIEW);

    m = new MatchState();
    m.setItemPresentInSource(true);
    m.setItemPresentInTarget(true);
    m.setItemDeletedInSource(false);
    m.setItemDeletedInTarget(false);
    m.setSourceItemHasAHigherRevisionMerged(true);
    addDifferenceType(3100, m, "DIFFTYPE_HIGHER_REVISION_MERGED_FROM_SOURCE_BRANCHED_IN_TARGET", true,
                      MergeAction.NEEDS_REVIEW, new MergeAction[]{ MergeAction.MERGE });

    // The source item is present and the item is deleted in the target
    m = new MatchState();
    m.setItemPresentInSource (true);
    m.setItemDeletedInTarget (true);

    // Promote variation of the same state
    MatchState promoteMatchState = new MatchState(m);
    promoteMatchState.setMergeType(MergeType.PROMOTE);

    // The PROMOTE variation goes in before 600, which leaves the merge type unset and would
    // otherwise match first.
    DifferenceType dt = addDifferenceType(620, promoteMatchState, "DIFFTYPE_DELETED_IN_TARGET",
                                  true, MergeAction.IGNORE, new MergeAction[] { MergeAction.REVERSE_SHARE });

    addDifferenceType(600, m, "DIFFTYPE_DELETED_IN_TARGET");


    // Special case - the item does not exist in the source view
    // but it has been marked as deleted in the target.
    m = new MatchState();
    m.setItemPresentInSource (false);
    m.setItemDeletedInTarget (true);
    dt = addDifferenceType(610, m, "DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET");
    // Set after registration, so getAll omits this type while lookup and fromID still find it.
    dt.m_isAlwaysIgnored = true;

    // The source item is present but isn't in the target -
    // i.e., it's a new item that the user may wish to add
    m = new MatchState();
    m.setItemPresentInSource(true);
    m.setItemPresentInTarget(false);
    // Kept for 500. m is replaced by a fresh copy below, so this state is not changed afterwards.
    MatchState newInSourceMatchState = m;
    promoteMatchState = new MatchState(m);
    promoteMatchState.setMergeType(MergeType.PROMOTE);


    m = new MatchState(promoteMatchState);
    m.setSourceItemOnRootBranch(false);
    // 520 and 530 are narrower PROMOTE states and come before 510, which in turn comes before 500,
    // which has no merge type.
    addDifferenceType(520, m, "DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT", MergeAction.NEEDS_REVIEW);

    m = new MatchState(promoteMatchState);
    m.setSourceItemIsNonTipRevision(true);
    addDifferenceType(530, m, "DIFFTYPE_NEW_IN_SOURCE_NOT_TIP", true,
                      MergeAction.NEEDS_REVIEW, new MergeAction[] { MergeAction.SHARE, MergeAction.REVERSE_SHARE });

    addDifferenceType(510, promoteMatchState, "DIFFTYPE_NEW_IN_SOURCE", MergeAction.REVERSE_SHARE);

    addDifferenceType(500, newInSourceMatchState, "DIFFTYPE_NEW_IN_SOURCE", MergeAction.SHARE);

    // Target item exists and is not modified in the target branch
    m = new MatchState();
    m.setItemDeletedInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInTarget( false);
    m.setItemsInDifferentBranches( false);
    addDifferenceType(800, m, "DIFFTYPE_DELETED_IN_SOURCE", MergeAction.DELETE);

    // Target item exists and has been branched from the source
    m = new MatchState();
    m.setItemDeletedInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInTarget( false);
    m.setItemsInDifferentBranches( true);
    addDifferenceType(900, m, "DIFFTYPE_DELETED_IN_SOURCE_BRANCHED_IN_TARGET", MergeAction.NEEDS_REVIEW);

    // Target item exists and is modified in the target branch
    m = new MatchState();
    m.setItemDeletedInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInTarget( true);
    addDifferenceType(1000, m, "DIFFTYPE_DELETED_IN_SOURCE_MODIFIED_IN_TARGET", MergeAction.NEEDS_REVIEW);

    // Target item is deleted in source and deleted in target
    m = new MatchState();
    m.setItemDeletedInSource( true);
    m.setItemDeletedInTarget( true);
    dt = addDifferenceType(1010, m, "DIFFTYPE_DELETED_IN_SOURCE_DELETED_IN_TARGET");
    dt.m_isAlwaysIgnored = true;

    // Target item is deleted in source and missing from target
    m = new MatchState();
    m.setItemDeletedInSource( true);
    m.setItemPresentInTarget( false);
    m.setItemDeletedInTarget( false);
    dt = addDifferenceType(1020, m, "DIFFTYPE_DELETED_IN_SOURCE_MISSING_IN_TARGET");
    dt.m_isAlwaysIgnored = true;

    // The item exists only in the target
    m = new MatchState();
    m.setItemPresentInSource( false);
    m.setItemPresentInTarget( true);
    addDifferenceType(700, m, "DIFFTYPE_NEW_IN_TARGET");

    // Items are the same in both branches
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( false);
    m.setItemMovedInSource( false);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( false);
    MatchState  floatingItemLevelMatchState = new MatchState(m);

    m = new MatchState(m);
    m.setTargetChildShareOfSource( true);
    m.setTargetIsFloating( true);
    MatchState floatingChildMatchState = new MatchState(m);

    m = new MatchState (floatingChildMatchState);
    m.setSourceItemOnRootBranch( false);
    m.setMergeType( MergeType.PROMOTE );

    // Same promote state, but the source item is on the root branch
    MatchState rootShareMatchState = new MatchState(m);
    rootShareMatchState.setSourceItemOnRootBranch( true);
    dt = addDifferenceType(1230, rootShareMatchState, "DIFFTYPE_FLOATING_CHILD_SHARE_SOURCE_IS_ROOT_SHARE", true,
                           MergeAction.DELETE_AND_REVERSE_SHARE, new MergeAction[] { MergeAction.RE_PIN } );

    dt = addDifferenceType(1220, m, "DIFFTYPE_FLOATING_CHILD_SHARE", true,
                           MergeAction.NEEDS_REVIEW, new MergeAction[] { MergeAction.RE_PIN } );

    // The four floating entries go from the most constrained state to the least: 1230, 1220, 1210,
    // 1200. The floating target of 1210 keeps it from getting RE_PIN variations.
    addDifferenceType(1210, floatingChildMatchState, "DIFFTYPE_FLOATING_CHILD_SHARE", MergeAction.RE_PIN);
    // isDifference is false: identical items are not a difference, so MARK_RESOLVED is not added.
    addDifferenceType(1200, floatingItemLevelMatchState, "DIFFTYPE_IDENTICAL", false, MergeAction.IGNORE);

    // Items have been modified in the source branch
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemModifiedInTarget( null);
    m.setItemMovedInSource( false);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( false);
    MatchState modifiedItemMatchState = new MatchState(m);

    MatchState floatingChildModifiedItemMatchState;

    // Promote variation where the target is a child share of the source
    m = new MatchState(modifiedItemMatchState);
    m.setMergeType(MergeType.PROMOTE);
    m.setTargetChildShareOfSource(true);
    floatingChildModifiedItemMatchState = new MatchState(m);

    MatchState sameContentModifiedItemMatchState = new MatchState(modifiedItemMatchState);
    sameContentModifiedItemMatchState.setItemsHaveSameContent(true);

    // Backwards promote
    dt = addDifferenceType(1410, floatingChildModifiedItemMatchState, "DIFFTYPE_MODIFIED_IN_SOURCE_BACKWARDS_PROMOTE", MergeAction.DELETE_AND_REVERSE_SHARE);

    // Modified in source, but both items have the same content
    dt = addDifferenceType(1405, sameContentModifiedItemMatchState, "DIFFTYPE_MODIFIED_IN_SOURCE_SAME_CONTENT", MergeAction.MARK_RESOLVED);

    // Default RE_PIN, so 1412 (read-only) and 1408 (changes excluded) are inserted just before it.
    // 1410 and 1405 were registered earlier and are matched first.
    addDifferenceType(1400, modifiedItemMatchState, "DIFFTYPE_MODIFIED_IN_SOURCE", true,
                      MergeAction.RE_PIN, new MergeAction[] {MergeAction.MERGE});

    // Modified in source and branched in target
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemModifiedInTarget(false);
    m.setItemMovedInSource( false);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( true);
    // Default MERGE, so a same-content variation 1510 with default MARK_RESOLVED comes before it;
    // 1600 likewise gets 1610.
    addDifferenceType(1500, m, "DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET", MergeAction.MERGE);

    // Items have been modified in both
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemModifiedInTarget( true);
    m.setItemMovedInSource( false);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( true);
    addDifferenceType(1600, m, "DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET", MergeAction.MERGE);

    // Items have been modified in the target branch
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( true);
    m.setItemMovedInSource( false);
    m.setItemMovedInTarget( false);

    MatchState m2 = new MatchState(m);
    m2.setItemsHaveSameContent(true);
    // Registered before 1700, whose state leaves same content unset.
    dt = addDifferenceType(1720, m2, "DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT", true,
                     MergeAction.IGNORE, new MergeAction[]{ MergeAction.MARK_RESOLVED} );

    // Allow "Overwrite" as an option.
    dt = addDifferenceType(1700, m, "DIFFTYPE_MODIFIED_IN_TARGET", true,
                           MergeAction.IGNORE, new MergeAction[] { MergeAction.OVERWRITE });

    // Items have been moved in the source branch
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( false);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( false);
    addDifferenceType(1900, m, "DIFFTYPE_MOVED_IN_SOURCE", MergeAction.MOVE);

    // Moved in source and branched in target
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( false);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( true);
    dt = addDifferenceType(2000, m, "DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_IN_TARGET", true,
                           MergeAction.MOVE, new MergeAction[] { MergeAction.OVERWRITE } );

    // Moved in source and modified in target
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( true);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( false);
    addDifferenceType(2050, m, "DIFFTYPE_MOVED_IN_SOURCE_MODIFIED_IN_TARGET", true, MergeAction.MOVE);

    // Moved in source, branched and modified in target
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( true);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( true);
    addDifferenceType(2060, m, "DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_AND_MODIFIED_IN_TARGET", true,
                      MergeAction.MOVE, new MergeAction[] { MergeAction.MOVE_AND_OVERWRITE } );

    // Items have been moved in both branches (could be different parents)
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( false);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( true);
    addDifferenceType(2100, m, "DIFFTYPE_MOVED_IN_SOURCE_MOVED_IN_TARGET", true, MergeAction.MOVE);

    // Moved in source and moved and modified in target
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( true);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( true);
    addDifferenceType(2150, m, "DIFFTYPE_MOVED_IN_SOURCE_MOVED_AND_MODIFIED_IN_TARGET", true,
                      MergeAction.MOVE);

    // Moved in target and not touched in source
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemMovedInSource( false);
    m.setItemModifiedInTarget( false);
    m.setItemMovedInTarget( true);
    addDifferenceType(2200, m, "DIFFTYPE_MOVED_IN_TARGET");

    // Moved and modified in target and not touched in source
    m = new MatchState(m);
    m.setItemModifiedInTarget( true);
    addDifferenceType(2205, m, "DIFFTYPE_MOVED_AND_MODIFIED_IN_TARGET");


    // Moved and modified in the source branch
    MatchState  floatingChildModifiedItemMovedInSrcMatchState;
    m = new MatchState();
    m.setItemPresentInSource(true);
    m.setItemPresentInTarget(true);
    m.setItemModifiedInSource(true);
    m.setItemMovedInSource(true);
    m.setItemMovedInTarget(false);
    m.setItemsInDifferentBranches(false);

    // Promote variation
    floatingChildModifiedItemMovedInSrcMatchState = new MatchState(m);
    floatingChildModifiedItemMovedInSrcMatchState.setMergeType(MergeType.PROMOTE);

    // Same content variation
    MatchState sameContentModifiedItemMovedInSrcMatchState = new MatchState(m);
    sameContentModifiedItemMovedInSrcMatchState.setItemsHaveSameContent(true);


    dt = addDifferenceType(2410, floatingChildModifiedItemMovedInSrcMatchState, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE",
                           MergeAction.DELETE_AND_REVERSE_SHARE);

    // Moved in the source branch with the same content in both items
    dt = addDifferenceType(2420, sameContentModifiedItemMovedInSrcMatchState, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_SAME_CONTENT",
                     MergeAction.MOVE);

    dt = addDifferenceType(2400, m, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE",
                      MergeAction.MOVE_AND_RE_PIN);


    // Moved and modified in source, branched and modified in target
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemModifiedInTarget( true);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( true);
    // A MOVE_AND_MERGE default yields a same-content variation with default MOVE: 2530 here, and
    // likewise 2510, 2610 and 2615 below.
    dt = addDifferenceType(2520, m, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_AND_MODIFIED_IN_TARGET", true,
                     MergeAction.MOVE_AND_MERGE, new MergeAction[] { MergeAction.MOVE_AND_OVERWRITE } );

    // Moved and modified in source, branched in target
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemModifiedInTarget( false);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( true);
    dt = addDifferenceType(2500, m, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET",
                           MergeAction.MOVE_AND_MERGE);

    // Moved in source and target and modified in source
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( true);
    m.setItemsInDifferentBranches( true);
    MatchState msameItemContent = new MatchState(m);
    msameItemContent.setItemsHaveSameContent(true);
    msameItemContent.setItemsInDifferentBranches(false);
    // Pins same content and the same branch, so it comes before the broader 2600 and 2605.
    dt = addDifferenceType(2630, msameItemContent, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_SAME_CONTENT",
        MergeAction.MOVE);

    // m itself is not registered yet, so changing it here affects only the types added next.
    m.setItemModifiedInTarget( false);
    dt = addDifferenceType(2600, m, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET",
                     MergeAction.MOVE_AND_MERGE);

    // Moved and modified in source, moved, modified and branched in target
    m = new MatchState(m);
    m.setItemModifiedInTarget( true);
    dt = addDifferenceType(2605, m, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET",
                     MergeAction.MOVE_AND_MERGE);


    // Moved and modified in source and moved in target in the same branch
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemMovedInSource( true);
    m.setItemMovedInTarget( true);
    m.setItemsInDifferentBranches( false);

    // Backwards promote
    MatchState backwardsPromoteMovedMatchState = new MatchState(m);
    backwardsPromoteMovedMatchState.setMergeType(MergeType.PROMOTE);
    backwardsPromoteMovedMatchState.setTargetChildShareOfSource(true);
    dt = addDifferenceType(2910, backwardsPromoteMovedMatchState, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE",
                     MergeAction.DELETE_AND_REVERSE_SHARE);

    // A MOVE_AND_RE_PIN default yields 2912 (NEEDS_REVIEW) and 2908 (MOVE_AND_MERGE); 2910 comes
    // first for backwards promotes.
    dt = addDifferenceType(2900, m, "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET",
                           MergeAction.MOVE_AND_RE_PIN);

    // Modified in source and moved and branched in target
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemMovedInSource( false);
    m.setItemMovedInTarget( true);
    m.setItemsInDifferentBranches( true);
    {
      MatchState m1 = new MatchState(m);
      m1.setItemsHaveSameContent(true);
      m1.setItemsInDifferentBranches(false);
      dt = addDifferenceType(2730, m1, "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_SAME_CONTENT", true,
          MergeAction.MARK_RESOLVED, new MergeAction[]{MergeAction.MOVE, MergeAction.IGNORE});
    }

    m.setItemModifiedInTarget( false);
    dt = addDifferenceType(2700, m, "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET",
                           MergeAction.MERGE);

    // Fresh copy, because 2700 holds m by reference.
    m = new MatchState(m);
    m.setItemModifiedInTarget( true);
    dt = addDifferenceType(2705, m, "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET",
                           MergeAction.MERGE);


    // Modified in source and moved in target in the same branch
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( true);
    m.setItemModifiedInTarget( null);
    m.setItemMovedInSource( false);
    m.setItemMovedInTarget( true);
    m.setItemsInDifferentBranches( false);

    // Backwards promote
    MatchState backwardsPromoteMatchState = new MatchState(m);
    backwardsPromoteMatchState.setMergeType(MergeType.PROMOTE);
    backwardsPromoteMatchState.setTargetChildShareOfSource(true);
    dt = addDifferenceType(2810, backwardsPromoteMatchState, "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE",
                     true, MergeAction.DELETE_AND_REVERSE_SHARE, new MergeAction[]{ MergeAction.RE_PIN, MergeAction.MOVE });

    // Default RE_PIN with extra MOVE yields variations 2812 and 2808; 2810 comes first for
    // backwards promotes.
    dt = addDifferenceType(2800, m, "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET", true, MergeAction.RE_PIN, new MergeAction[]{ MergeAction.MOVE });

    // Content differs between items in different branches (compare only)
    m = new MatchState();
    m.setMergeType( MergeType.COMPARE );
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( null);  // Don't care - set to null
    m.setItemModifiedInTarget( null);
    m.setItemsHaveSameContent( false);
    m.setItemsInDifferentBranches( true);
    // COMPARE only; registered before 1300, which has no merge type.
    dt = addDifferenceType(1310, m, "DIFFTYPE_CHANGED", true,
                           MergeAction.IGNORE, new MergeAction[] { MergeAction.OVERWRITE });

    // Items are unchanged in both branches, but the branches differ
    m = new MatchState();
    m.setItemPresentInSource( true);
    m.setItemPresentInTarget( true);
    m.setItemModifiedInSource( false);
    m.setItemModifiedInTarget( false);
    m.setItemMovedInSource( false);
    m.setItemMovedInTarget( false);
    m.setItemsInDifferentBranches( true);

    // isDifference is false, so MARK_RESOLVED is not added, but OVERWRITE is still legal.
    dt = addDifferenceType(1300, m, "DIFFTYPE_UNCHANGED_SINCE_MERGE", false,
             MergeAction.IGNORE, new MergeAction[] { MergeAction.OVERWRITE });

    /////////////////////////////////////////////////////////////////////
    // NEW DIFFERENCE TYPES
    /////////////////////////////////////////////////////////////////////

    // Non-item-specific difference, follows all other
    // entries
    m = new MatchState();
    // Least constrained item state, registered after every item-specific entry so those are tried
    // first. The null-state types that follow have no state, so their defaults must stay clear of
    // MERGE and RE_PIN.
    addDifferenceType(9900, m, "DIFFTYPE_UNRECOGNIZED", MergeAction.NEEDS_REVIEW);


    // The following differences are identified with null states.

    // Local difference - new in workspace
    dt = addDifferenceType(9905, null, "DIFFTYPE_NEW_IN_WORKSPACE", true,
      MergeAction.ADD, new MergeAction[] { MergeAction.DELETE });

    // Local difference - modified in workspace
    dt = addDifferenceType(9910, null, "DIFFTYPE_MODIFIED_IN_WORKSPACE", true,
      MergeAction.CHECKIN, new MergeAction[] { MergeAction.CHECKOUT_AND_OVERWRITE });

    // Local difference - deleted in workspace
    dt = addDifferenceType(9915, null, "DIFFTYPE_DELETED_IN_WORKSPACE", true,
      MergeAction.DELETE, new MergeAction[] { MergeAction.CHECKOUT });

    // Remote difference - new in view
    dt = addDifferenceType(9925, null, "DIFFTYPE_NEW_IN_VIEW", true,
      MergeAction.CHECKOUT, new MergeAction[] { MergeAction.DELETE });

    // Remote difference - modified in view
    dt = addDifferenceType(9930, null, "DIFFTYPE_MODIFIED_IN_VIEW", true,
      MergeAction.CHECKOUT, new MergeAction[] { MergeAction.CHECKIN_AND_OVERWRITE });

    // Remote difference - deleted in view
    dt = addDifferenceType(9935, null, "DIFFTYPE_DELETED_IN_VIEW", true,
      MergeAction.DELETE, new MergeAction[] { MergeAction.CHECKIN } );

    // Modified in both the workspace and the view
    dt = addDifferenceType(9940, null, "DIFFTYPE_MODIFIED_IN_WORKSPACE_MODIFIED_IN_VIEW", true,
      MergeAction.CHECKOUT, new MergeAction[] {
        MergeAction.CHECKIN_AND_OVERWRITE, MergeAction.CHECKOUT_AND_OVERWRITE } );

    // Remote difference - moved in view
    dt = addDifferenceType(9945, null, "DIFFTYPE_MOVED_IN_VIEW", true,
      MergeAction.MOVE, new MergeAction[] { MergeAction.MOVE_BACK } );

    // Local difference - moved in workspace
    dt = addDifferenceType(9950, null, "DIFFTYPE_MOVED_IN_WORKSPACE", true,
      MergeAction.MOVE, new MergeAction[] { MergeAction.MOVE_BACK } );

    // Informational difference type (nothing to do)
    dt = addDifferenceType(9955, null, "DIFFTYPE_NO_CHANGE");

    // Property updated
    dt = addDifferenceType(9960, null, "DIFFTYPE_PROPERTY_UPDATED", true,
                           MergeAction.OVERWRITE);

    // Property unchanged
    dt = addDifferenceType(9965, null, "DIFFTYPE_PROPERTY_UNCHANGED", true,
                           MergeAction.MARK_RESOLVED);

    /////////////////////////////////////////////////////////////////////
    // END NEW DIFFERENCE TYPES
    /////////////////////////////////////////////////////////////////////
  }
}
