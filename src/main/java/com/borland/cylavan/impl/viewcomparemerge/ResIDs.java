/*
 * Defines a fixed set of named string constants for the package and nothing else: there are no
 * methods and no shared mutable state. Each value is a new String object whose text spells the
 * field's own name. Other code reads a field and gets that text, with no required call order
 * beyond ordinary class initialization. Because field names are unique, every value in the set is
 * distinct from every other.
 */
package com.borland.cylavan.impl.viewcomparemerge;

/**
 * The class is package-private and declares no constructor, so it gets an implicit package-private
 * one. Its fields are public, but code outside the package can't name the class at all, so the
 * public modifier reaches no further than the package.
 */
class ResIDs
{
    /**
     * Wrapping the literal in new String yields an object equal to, but not identical with, the
     * interned literal. So FILE_VERSION_SUFFIX_FMT.equals("FILE_VERSION_SUFFIX_FMT") is true while
     * FILE_VERSION_SUFFIX_FMT == "FILE_VERSION_SUFFIX_FMT" is false. Compare these values with
     * equals, never with ==, unless both sides are this same field.
     */
    public static final String FILE_VERSION_SUFFIX_FMT = new String("FILE_VERSION_SUFFIX_FMT");
    public static final String FILE_VERSION_SUFFIX_QUALIFIED_FMT = new String("FILE_VERSION_SUFFIX_QUALIFIED_FMT");

    /**
     * A new String initializer is not a constant expression, so these fields are not compile-time
     * constants. Other classes read them at run time rather than copying the text into their own
     * bytecode, and they can't serve as case labels in a switch on String.
     */
    public static final String SESSION_DISCONNECTED = new String("SESSION_DISCONNECTED");
    public static final String DEFAULT_COMMENT = new String("DEFAULT_COMMENT");
    public static final String DEFAULT_ACTION = new String("DEFAULT_ACTION");

    /**
     * Each value matches its field name exactly. A rename that changes only the identifier leaves
     * the old text in place and breaks that match. When adding a field, give the literal the same
     * spelling as the name so the pattern holds.
     */
    public static final String SESSION_NAME_COMPARE_FMT = new String("SESSION_NAME_COMPARE_FMT");
    public static final String SESSION_NAME_TYPE_COMPARE_FMT = new String("SESSION_NAME_TYPE_COMPARE_FMT");

    /**
     * Since every value differs from every other, a HashMap or HashSet keyed by these strings
     * can't collide two fields onto one entry. String.hashCode depends only on content, so a
     * lookup with the plain literal "INVALID_VIEW_FMT" finds the same entry as this field.
     */
    public static final String INVALID_VIEW_FMT = new String("INVALID_VIEW_FMT");
    public static final String INVALID_VIEW_SAME_SOURCE_AND_TARGET = new String("INVALID_VIEW_SAME_SOURCE_AND_TARGET");
    public static final String INVALID_VIEW_IS_PREVIEW_FMT = new String("INVALID_VIEW_IS_PREVIEW_FMT");

    /**
     * The _FMT ending is only part of the name; the value holds no % sign or brace placeholder.
     * String.format(NO_PROCESS_ITEM_SPECIFIED_FMT, x) therefore returns the text
     * "NO_PROCESS_ITEM_SPECIFIED_FMT" unchanged and ignores x.
     */
    public static final String NO_PROCESS_ITEM_SPECIFIED_FMT = new String("NO_PROCESS_ITEM_SPECIFIED_FMT");
    public static final String ITEM_TYPE_NOT_SUPPORTED_FMT = new String("ITEM_TYPE_NOT_SUPPORTED_FMT");

    public static final String PROCESS_ITEMS_ILLEGAL_FOR_TYPE_FMT = new String("PROCESS_ITEMS_ILLEGAL_FOR_TYPE_FMT");
    public static final String TARGET_FOLDER_MISSING_FMT = new String("TARGET_FOLDER_MISSING_FMT");

    /**
     * The reference is final and String is immutable, so neither the field nor the text behind it
     * can change after class initialization. No caller can alter what another caller sees.
     */
    public static final String ILLEGAL_ACTION_OVERRIDE_FMT = new String("ILLEGAL_ACTION_OVERRIDE_FMT");
    public static final String INVALID_ACTION_SPECIFIED_FMT = new String("INVALID_ACTION_SPECIFIED_FMT");

    /**
     * Reading any one field triggers initialization of the whole class, which runs every
     * initializer in textual order. None of the initializers refers to another field, so
     * reordering or regrouping these lines changes no value.
     */
    public static final String NO_SUCH_LABEL_FMT = new String("NO_SUCH_LABEL_FMT");

    public static final String CANNOT_CHANGE_LABEL_STATE = new String("CANNOT_CHANGE_LABEL_STATE");
    public static final String LABEL_IS_DELETED_FMT = new String("LABEL_IS_DELETED_FMT");
    public static final String LABEL_NOT_REVISION_LABEL_FMT = new String("LABEL_NOT_REVISION_LABEL_FMT");

    /**
     * The three WRAP_ values share the prefix WRAP_SERVER_ and differ only in the middle word. A
     * startsWith("WRAP_SERVER_") test matches all three, so use equals when one specific field is
     * meant.
     */
    public static final String WRAP_SERVER_EXCEPTION_FMT = new String("WRAP_SERVER_EXCEPTION_FMT");
    public static final String WRAP_SERVER_LABEL_EXCEPTION_FMT = new String("WRAP_SERVER_LABEL_EXCEPTION_FMT");
    public static final String WRAP_SERVER_TASK_EXCEPTION_FMT = new String("WRAP_SERVER_TASK_EXCEPTION_FMT");

    public static final String VISMERGE_RESULT_WINDOW_TITLE_FMT = new String("VISMERGE_RESULT_WINDOW_TITLE_FMT");

    /**
     * Comparison is case-sensitive: "action_and_default_fmt".equals(ACTION_AND_DEFAULT_FMT) is
     * false. Only equalsIgnoreCase would treat it as a match.
     */
    public static final String ACTION_AND_DEFAULT_FMT = new String("ACTION_AND_DEFAULT_FMT");

    public static final String SESSION_ALREADY_CONNECTED = new String("SESSION_ALREADY_CONNECTED");

    /**
     * INVALID_VIEW_PROMOTE, INVALID_VIEW_REBASE and the lines above all begin with INVALID_VIEW. A
     * prefix test on that word matches every one of them and can't tell them apart.
     */
    public static final String INVALID_VIEW_PROMOTE = new String("INVALID_VIEW_PROMOTE");
    public static final String INVALID_VIEW_TARGET_READONLY = new String("INVALID_VIEW_TARGET_READONLY");
    public static final String INVALID_VIEW_REBASE = new String("INVALID_VIEW_REBASE");

    public static final String BAD_VIEW_FOR_PROCESS_ITEM_SCOPE = new String("BAD_VIEW_FOR_PROCESS_ITEM_SCOPE");
    public static final String BAD_VIEW_FOR_PROCESS_ITEM_FMT = new String("BAD_VIEW_FOR_PROCESS_ITEM_FMT");
    public static final String MUST_COMPARE_PRIOR_TO_COMMIT = new String("MUST_COMPARE_PRIOR_TO_COMMIT");
    public static final String MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT = new String("MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT");

    /**
     * Calling intern() on one of these fields returns the canonical literal with the same text. So
     * CANNOT_COMMIT_SESSION.intern() == "CANNOT_COMMIT_SESSION" is true, even though the field
     * itself is a separate object.
     */
    public static final String CANNOT_COMMIT_SESSION = new String("CANNOT_COMMIT_SESSION");
    public static final String ERROR_RESTORE_REFERENCE_SESSION_FMT = new String("ERROR_RESTORE_REFERENCE_SESSION_FMT");
    public static final String CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT = new String("CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT");
    public static final String ERROR_SESSION_STATE = new String("ERROR_SESSION_STATE");
    public static final String ERROR_SESSION_CLOSED = new String("ERROR_SESSION_CLOSED");
    public static final String ERROR_SESSION_COMMITTED = new String("ERROR_SESSION_COMMITTED");
    public static final String SOURCE_OR_TARGET_ITEM_NULL = new String("SOURCE_OR_TARGET_ITEM_NULL");

    public static final String ITEM_DIFFERENCE_DESCRIPTION_FMT = new String("ITEM_DIFFERENCE_DESCRIPTION_FMT");
    public static final String ITEM_DIFFERENCE_DESCRIPTION_COMPARE_FMT = new String("ITEM_DIFFERENCE_DESCRIPTION_COMPARE_FMT");

    /**
     * JLS class initialization guarantees that writes made while initializing the class are
     * visible to any thread that later reads these fields. Concurrent readers need no extra
     * locking.
     */
    public static final String DIFFERENCE_REPORT = new String("DIFFERENCE_REPORT");
    public static final String UPDATE_REPORT = new String("UPDATE_REPORT");
    /**
     * DIFFTYPE is a strict prefix of every DIFFTYPE_ value below. For example,
     * DIFFTYPE_UNRECOGNIZED.startsWith(DIFFTYPE) is true, so a prefix check against this field
     * can't distinguish it from the longer ones.
     */
    public static final String DIFFTYPE = new String("DIFFTYPE");

    public static final String MERGE_ACTION = new String("MERGE_ACTION");
    public static final String TARGET_ITEM_OR_TARGET_FOLDER_NULL = new String("TARGET_ITEM_OR_TARGET_FOLDER_NULL");

    /**
     * HASNOCOMPAREDITEMS and HASCOMPAREDITEMS differ by two letters in the middle.
     * contains("COMPAREDITEMS") is true for both, so only a whole-string equals separates them.
     */
    public static final String DIFFTYPE_UNRECOGNIZED = new String("DIFFTYPE_UNRECOGNIZED");
    public static final String HASCONFLICTS = new String("HASCONFLICTS");
    public static final String HASNOCOMPAREDITEMS = new String("HASNOCOMPAREDITEMS");
    public static final String HASCOMPAREDITEMS = new String("HASCOMPAREDITEMS");
    public static final String HASCHANGES = new String("HASCHANGES");
    public static final String COMPARED = new String("COMPARED");
    public static final String PRE_COMMIT_VIEW_LABEL_FMT = new String("PRE_COMMIT_VIEW_LABEL_FMT");
    public static final String POST_COMMIT_VIEW_LABEL_FMT = new String("POST_COMMIT_VIEW_LABEL_FMT");
    public static final String PRE_COMMIT_REVISION_LABEL_FMT = new String("PRE_COMMIT_REVISION_LABEL_FMT");
    public static final String POST_COMMIT_REVISION_LABEL_FMT = new String("POST_COMMIT_REVISION_LABEL_FMT");
    public static final String LABEL_DESC_TYPE = new String("LABEL_DESC_TYPE");
    public static final String LABEL_DESC_COMMITTED = new String("LABEL_DESC_COMMITTED");
    public static final String LABEL_DESC_SOURCE = new String("LABEL_DESC_SOURCE");
    public static final String LABEL_DESC_TARGET = new String("LABEL_DESC_TARGET");
    /**
     * COMPARED appears as the tail of ALREADY_COMPARED. ALREADY_COMPARED.endsWith(COMPARED) is
     * true, so a suffix or contains test against COMPARED also matches ALREADY_COMPARED. CONNECTED
     * and DISCONNECTED have the same overlap.
     */
    public static final String UNKNOWN = new String("UNKNOWN");
    public static final String ALREADY_COMPARED = new String("ALREADY_COMPARED");
    public static final String DISCONNECTED = new String("DISCONNECTED");
    public static final String CONNECTED = new String("CONNECTED");
    public static final String CLOSED = new String("CLOSED");
    public static final String COMMITTED = new String("COMMITTED");
    public static final String SOURCE_CONFIG_RESULT = new String("SOURCE_CONFIG_RESULT");
    public static final String SOURCE_CONFIG_PROMOTION_DESC = new String("SOURCE_CONFIG_PROMOTION_DESC");
    public static final String SOURCE_CONFIG_LABEL_DESC = new String("SOURCE_CONFIG_LABEL_DESC");

    /**
     * The three ..._ITEM_NULL fields near here and SOURCE_OR_TARGET_ITEM_NULL all end in
     * ITEM_NULL. An endsWith test on that text matches each of them.
     */
    public static final String MERGE_NOT_SUPPORTED_BY_TOOL = new String("MERGE_NOT_SUPPORTED_BY_TOOL");
    public static final String MERGE_REQUIRES_TWO_FILES = new String("MERGE_REQUIRES_TWO_FILES");
    public static final String MARK_RESOLVED = new String("MARK_RESOLVED");
    public static final String FAILED_CHECKOUT = new String("FAILED_CHECKOUT");
    /**
     * FAIL is a prefix of FAILED_CHECKOUT, FAILED_CHECKIN and every other FAILED_ value in the
     * class. FAILED_CHECKOUT.startsWith(FAIL) returns true, so a check written that way treats
     * them all as FAIL.
     */
    public static final String FAIL = new String("FAIL");
    public static final String INVALID_PROJECT = new String("INVALID_PROJECT");
    public static final String VIEW_TARGET = new String("VIEW_TARGET");
    public static final String VIEW_SOURCE = new String("VIEW_SOURCE");
    public static final String INVALID_SERVER_FOR_SESSION = new String("INVALID_SERVER_FOR_SESSION");
    public static final String CANT_RUN_MERGE_TOOL_FMT = new String("CANT_RUN_MERGE_TOOL_FMT");

    /**
     * RESTORE_PROCESS_ITEM is a prefix of RESTORE_PROCESS_ITEM_REV and RESTORE_PROCESS_ITEM_SCOPE.
     * Equality is the only comparison here that picks out exactly one of the three.
     */
    public static final String RESTORE_PROCESS_ITEM = new String("RESTORE_PROCESS_ITEM");
    public static final String RESTORE_PROCESS_ITEM_REV = new String("RESTORE_PROCESS_ITEM_REV");
    public static final String RESTORE_PROCESS_ITEM_SCOPE = new String("RESTORE_PROCESS_ITEM_SCOPE");

    public static final String DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT = new String("DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT");
    public static final String DIFFTYPE_PARENT_FAILED = new String("DIFFTYPE_PARENT_FAILED");
    public static final String FAILED_ITEM_HISTORY = new String("FAILED_ITEM_HISTORY");
    public static final String FAILED_REPIN_ITEM = new String("FAILED_REPIN_ITEM");
    public static final String FAILED_RESTORE_SESSION_FMT = new String("FAILED_RESTORE_SESSION_FMT");
    public static final String FAILED_CREATE_VIEW_LABEL = new String("FAILED_CREATE_VIEW_LABEL");

    public static final String ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT = new String("ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT");
    public static final String MERGED_ITEM_NULL = new String("MERGED_ITEM_NULL");
    public static final String SOURCE_ITEM_NULL = new String("SOURCE_ITEM_NULL");
    public static final String TARGET_ITEM_NULL = new String("TARGET_ITEM_NULL");

    public static final String PROCESS_ITEM_LINK_FMT = new String("PROCESS_ITEM_LINK_FMT");
    public static final String PROCESS_ITEM_FROM_WRONG_PREVIEW_FMT = new String("PROCESS_ITEM_FROM_WRONG_PREVIEW_FMT");

    /**
     * This run holds one-word values. MERGE is itself a prefix of MERGE_ACTION, MERGESTATUS and
     * the MERGE_ values elsewhere, and SHARE is a suffix of REVERSE_SHARE. Matching by containment
     * rather than equals would pull in those other fields.
     */
    public static final String REPLICATE = new String("REPLICATE");
    public static final String RE_PIN = new String("RE_PIN");
    public static final String OVERWRITE = new String("OVERWRITE");
    public static final String PROMOTE = new String("PROMOTE");
    public static final String DELETE = new String("DELETE");
    public static final String SHARE = new String("SHARE");
    public static final String MERGE = new String("MERGE");
    public static final String IGNORE = new String("IGNORE");
    public static final String MOVE = new String("MOVE");
    public static final String REVERSE_SHARE = new String("REVERSE_SHARE");
    public static final String REBASE = new String("REBASE");
    public static final String COMPARE = new String("COMPARE");

    /**
     * Each SESSION_NAME_TYPE_X_FMT value is SESSION_NAME_X_FMT with TYPE_ inserted after
     * SESSION_NAME_. The pairing holds for COMPARE, PROMOTE, REBASE and REPLICATE, and the COMPARE
     * pair sits further up.
     */
    public static final String SESSION_NAME_PROMOTE_FMT = new String("SESSION_NAME_PROMOTE_FMT");
    public static final String SESSION_NAME_TYPE_PROMOTE_FMT = new String("SESSION_NAME_TYPE_PROMOTE_FMT");
    public static final String SESSION_NAME_REBASE_FMT = new String("SESSION_NAME_REBASE_FMT");
    public static final String SESSION_NAME_TYPE_REBASE_FMT = new String("SESSION_NAME_TYPE_REBASE_FMT");
    public static final String SESSION_NAME_REPLICATE_FMT = new String("SESSION_NAME_REPLICATE_FMT");
    public static final String SESSION_NAME_TYPE_REPLICATE_FMT = new String("SESSION_NAME_TYPE_REPLICATE_FMT");

    /**
     * Many DIFFTYPE_ values extend a shorter one. For example, DIFFTYPE_NEW_IN_SOURCE is a prefix
     * of DIFFTYPE_NEW_IN_SOURCE_NOT_FLOATING, of the ..._PARENT_DELETED_IN_TARGET entry and of
     * DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT above. Testing the shorter value by startsWith would swallow
     * the longer ones.
     */
    public static final String DIFFTYPE_NEW_IN_SOURCE = new String("DIFFTYPE_NEW_IN_SOURCE");
    public static final String DIFFTYPE_NEW_IN_SOURCE_NOT_FLOATING = new String("DIFFTYPE_NEW_IN_SOURCE_NOT_FLOATING");
    public static final String DIFFTYPE_NEW_IN_SOURCE_PARENT_DELETED_IN_TARGET = new String("DIFFTYPE_NEW_IN_SOURCE_PARENT_DELETED_IN_TARGET");
    public static final String DIFFTYPE_NEW_IN_TARGET = new String("DIFFTYPE_NEW_IN_TARGET");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE = new String("DIFFTYPE_MODIFIED_IN_SOURCE");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET = new String("DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT = new String("DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_BACKWARDS_PROMOTE = new String("DIFFTYPE_MODIFIED_IN_SOURCE_BACKWARDS_PROMOTE");
    public static final String DIFFTYPE_MODIFIED_IN_TARGET = new String("DIFFTYPE_MODIFIED_IN_TARGET");
    public static final String DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT = new String("DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT");

    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET = new String("DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET = new String("DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT = new String("DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET = new String("DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET_SAME_CONTENT = new String("DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET_SAME_CONTENT");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE = new String("DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE");
    public static final String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET = new String("DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET");

    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE");
    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_TARGET = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_TARGET");
    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_SAME_CONTENT = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_SAME_CONTENT");
    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET");
    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET");
    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET");
    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT");
    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET");
    public static final String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT = new String("DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT");

    /**
     * DIFFTYPE_DELETED_IN_SOURCE begins four longer values that follow it. Its text is also found
     * inside DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET only as DELETED_IN_TARGET, not as a
     * prefix, so startsWith and contains give different sets here.
     */
    public static final String DIFFTYPE_DELETED_IN_SOURCE = new String("DIFFTYPE_DELETED_IN_SOURCE");
    public static final String DIFFTYPE_DELETED_IN_SOURCE_DELETED_IN_TARGET = new String("DIFFTYPE_DELETED_IN_SOURCE_DELETED_IN_TARGET");
    public static final String DIFFTYPE_DELETED_IN_SOURCE_MISSING_IN_TARGET = new String("DIFFTYPE_DELETED_IN_SOURCE_MISSING_IN_TARGET");
    public static final String DIFFTYPE_DELETED_IN_SOURCE_BRANCHED_IN_TARGET = new String("DIFFTYPE_DELETED_IN_SOURCE_BRANCHED_IN_TARGET");
    public static final String DIFFTYPE_DELETED_IN_SOURCE_MODIFIED_IN_TARGET = new String("DIFFTYPE_DELETED_IN_SOURCE_MODIFIED_IN_TARGET");
    public static final String DIFFTYPE_DELETED_IN_TARGET = new String("DIFFTYPE_DELETED_IN_TARGET");

    public static final String DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET = new String("DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET");

    /**
     * DIFFTYPE_MOVED_IN_SOURCE is a prefix of the three entries after it but not of
     * DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE. The latter continues with AND_ after MOVED_ instead
     * of IN_.
     */
    public static final String DIFFTYPE_MOVED_IN_SOURCE = new String("DIFFTYPE_MOVED_IN_SOURCE");
    public static final String DIFFTYPE_MOVED_IN_SOURCE_MOVED_IN_TARGET = new String("DIFFTYPE_MOVED_IN_SOURCE_MOVED_IN_TARGET");
    public static final String DIFFTYPE_MOVED_IN_SOURCE_MODIFIED_IN_TARGET = new String("DIFFTYPE_MOVED_IN_SOURCE_MODIFIED_IN_TARGET");
    public static final String DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_IN_TARGET = new String("DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_IN_TARGET");
    public static final String DIFFTYPE_MOVED_IN_TARGET = new String("DIFFTYPE_MOVED_IN_TARGET");

    /**
     * DIFFTYPE_UNCHANGED_SINCE_MERGE is a prefix of its _SAME_CONTENT sibling.
     * DIFFTYPE_VARIATION_SAME_CONTENT_FMT carries the same SAME_CONTENT text in its middle rather
     * than at its end.
     */
    public static final String DIFFTYPE_NO_CHANGE = new String("DIFFTYPE_NO_CHANGE");
    public static final String DIFFTYPE_UNCHANGED_SINCE_MERGE = new String("DIFFTYPE_UNCHANGED_SINCE_MERGE");
    public static final String DIFFTYPE_UNCHANGED_SINCE_MERGE_SAME_CONTENT = new String("DIFFTYPE_UNCHANGED_SINCE_MERGE_SAME_CONTENT");
    public static final String DIFFTYPE_IDENTICAL = new String("DIFFTYPE_IDENTICAL");
    public static final String DIFFTYPE_VARIATION_SAME_CONTENT_FMT = new String("DIFFTYPE_VARIATION_SAME_CONTENT_FMT");

    /**
     * Every MERGESTATUS_ value starts with the text of MERGESTATUS, declared last in this group.
     * MERGESTATUS_UNCHANGED also contains MERGESTATUS_CHANGED's tail CHANGED, so
     * contains("CHANGED") matches both.
     */
    public static final String MERGESTATUS_UNRESOLVED = new String("MERGESTATUS_UNRESOLVED");
    public static final String MERGESTATUS_RESOLVED = new String("MERGESTATUS_RESOLVED");
    public static final String MERGESTATUS_CHANGED = new String("MERGESTATUS_CHANGED");
    public static final String MERGESTATUS_UNCHANGED = new String("MERGESTATUS_UNCHANGED");
    public static final String MERGESTATUS_NOT_COMPARED = new String("MERGESTATUS_NOT_COMPARED");
    public static final String MERGESTATUS = new String("MERGESTATUS");

    public static final String FAILED_CHECKIN = new String("FAILED_CHECKIN");

    /**
     * PROCESS_ITEM_WONT_MERGE_FMT, PROCESS_ITEM_NOT_MERGED_FMT and PROCESS_ITEM_NOT_IN_SCOPE_FMT
     * share the PROCESS_ITEM_ prefix with PROCESS_ITEM_LINK_FMT and others above. Distinguish them
     * by full equality.
     */
    public static final String PROCESS_ITEM_WONT_MERGE_FMT = new String("PROCESS_ITEM_WONT_MERGE_FMT");
    public static final String AMBIGUOUS_MATCH_FMT = new String("AMBIGUOUS_MATCH_FMT");
    public static final String MATCH_HINT = new String("MATCH_HINT");
    public static final String CANT_RESTORE_ITEM_FMT = new String("CANT_RESTORE_ITEM_FMT");
    public static final String CANT_RESTORE_ITEM_REVISION_FMT = new String("CANT_RESTORE_ITEM_REVISION_FMT");
    public static final String DIFFTYPE_FOR_MERGETYPE_FMT = new String("DIFFTYPE_FOR_MERGETYPE_FMT");
    public static final String IS_ACTION_OVERRIDDEN = new String("IS_ACTION_OVERRIDDEN");
    public static final String PROCESS_ITEM_NOT_MERGED_FMT = new String("PROCESS_ITEM_NOT_MERGED_FMT");
    public static final String PROCESS_ITEM_NOT_IN_SCOPE_FMT = new String("PROCESS_ITEM_NOT_IN_SCOPE_FMT");
    /**
     * CANNOT_COMMIT_READONLY_SESSION and CANNOT_COMMIT_SESSION share both their first two words
     * and their last word. Only the middle READONLY_ separates them.
     */
    public static final String CANNOT_COMMIT_READONLY_SESSION = new String("CANNOT_COMMIT_READONLY_SESSION");
    public static final String READONLY_DOES_NOT_SUPPORT = new String("READONLY_DOES_NOT_SUPPORT");
    public static final String COMPARE_DOES_NOT_SUPPORT = new String("COMPARE_DOES_NOT_SUPPORT");
    public static final String SESSION_NOT_COMMITTED = new String("SESSION_NOT_COMMITTED");
    public static final String MERGED_FILE_SUFFIX = new String("MERGED_FILE_SUFFIX");
    public static final String COMPLEX_ACTION_FMT = new String("COMPLEX_ACTION_FMT");

    /**
     * The two floating-share entries both carry the DIFFTYPE_ prefix and so also start with the
     * text of DIFFTYPE. That holds for every DIFFTYPE_ field in the class.
     */
    public static final String DIFFTYPE_TARGET_FOLDER_HAS_FLOATING_SHARES = new String("DIFFTYPE_TARGET_FOLDER_HAS_FLOATING_SHARES");
    public static final String DIFFTYPE_FLOATING_CHILD_SHARE = new String("DIFFTYPE_FLOATING_CHILD_SHARE");

    /**
     * The FAILED_ entries that end here add _FMT to some names and not others, for example
     * FAILED_SHARE_ITEM_FMT beside FAILED_LOCK_ITEM. The suffix is part of the exact text, so both
     * spellings must be matched as written.
     */
    public static final String FAILED_REVERSE_SHARE_ITEM_FMT = new String("FAILED_REVERSE_SHARE_ITEM_FMT");
    public static final String FAILED_SHARE_ITEM_FMT = new String("FAILED_SHARE_ITEM_FMT");
    public static final String FAILED_LOCK_ITEM = new String("FAILED_LOCK_ITEM");
    public static final String FAILED_UPDATE_ITEM = new String("FAILED_UPDATE_ITEM");
    public static final String FAILED_REMOVE_ITEM = new String("FAILED_REMOVE_ITEM");
    public static final String FAILED_CREATE_REVISION_LABEL = new String("FAILED_CREATE_REVISION_LABEL");
    public static final String FAILED_MOVE_ITEM_FMT = new String("FAILED_MOVE_ITEM_FMT");
}
