/*
 * Declares a holder class whose only members are public static final String constants, each set to
 * a literal that spells its own field name; it has no methods, no instance fields and no call
 * order to respect. Because every initialiser is a literal, every field is a compile-time
 * constant: the Java compiler copies the value into each class that reads it, so a changed value
 * reaches those readers only after they are recompiled, and any field can serve as a switch case
 * label. Related fields share a name prefix or suffix, such as PROGRESS_, DIFFTYPE_ or _FMT, and
 * many short values occur inside longer ones.
 */
package com.cylavan.viewcomparemerge;

/**
 * String keys, one per field. Each value spells the field's own name exactly, so a value found in
 * text can be traced back to its field by searching for it. Every value is distinct, and any new
 * field should keep that rule. Two fields with the same text could not be told apart by comparing
 * values. The class is package-private, so these public fields can be reached only from
 * com.cylavan.viewcomparemerge.
 */
class ResIDs {
    /**
     * The value VCM_ also opens VCM_SESSION_PARAMETERS, VCM_SESSION_OPTIONS and
     * VCM_APPLICATION_OPTIONS further down, so a plain substring search for it lands on four
     * fields, not one; only a whole-word match isolates this field. The trailing underscore
     * belongs to both the name and the value, and dropping it from only one of them would break
     * the name-equals-value rule.
     */
    public final static String VCM_ = "VCM_";

    /**
     * Short values like these recur inside longer ones: FOLDER opens FOLDER_WITH_COMMA and
     * FOLDER_FIRST_CAPITAL and sits inside SOURCE_FOLDER and TARGET_FOLDER_MISSING_FMT.
     * String.equals compares whole values, so the overlap matters only to prefix or substring
     * matching, never to exact comparison.
     */
    public final static String FOLDER = "FOLDER";
    public final static String PROJECT = "PROJECT";
    /**
     * VIEW_SOURCE and VIEW_TARGET hold the same words as SOURCE_VIEW and TARGET_VIEW further down,
     * in reverse order, and all four values are distinct. Since every field is a plain String,
     * picking the reversed twin still compiles and yields a different value, so a swap is not
     * caught at build time.
     */
    public final static String VIEW_SOURCE = "VIEW_SOURCE";
    public final static String VIEW_TARGET = "VIEW_TARGET";
    public final static String UNKNOWN = "UNKNOWN";
    /**
     * UPDATE_REPORT_HEADING begins with the value of UPDATE_REPORT, so a prefix search for that
     * value finds it, but DIFF_REPORT_HEADING does not contain DIFFERENCE_REPORT, because DIFF and
     * DIFFERENCE are spelled differently; a search on one spelling misses the other.
     */
    public final static String COMMON_REPORT_HEADING = "COMMON_REPORT_HEADING";
    public final static String DIFF_REPORT_HEADING = "DIFF_REPORT_HEADING";
    public final static String UPDATE_REPORT_HEADING = "UPDATE_REPORT_HEADING";
    /**
     * The five WRAP_SERVER_ values share that prefix and all end in _EXCEPTION_FMT. This plain one
     * lacks the middle word the other four carry, and it is not a substring of any of them, so
     * both exact and prefix searches can tell the five apart.
     */
    public final static String WRAP_SERVER_EXCEPTION_FMT = "WRAP_SERVER_EXCEPTION_FMT";
    public final static String WRAP_SERVER_POPULATE_EXCEPTION_FMT = "WRAP_SERVER_POPULATE_EXCEPTION_FMT";
    public final static String WRAP_SERVER_CHANGE_PACKAGE_EXCEPTION_FMT = "WRAP_SERVER_CHANGE_PACKAGE_EXCEPTION_FMT";
    public final static String WRAP_SERVER_TASK_EXCEPTION_FMT = "WRAP_SERVER_TASK_EXCEPTION_FMT";
    public final static String WRAP_SERVER_LABEL_EXCEPTION_FMT = "WRAP_SERVER_LABEL_EXCEPTION_FMT";
    public final static String COMPARISON_ACTION_OVERRIDES = "COMPARISON_ACTION_OVERRIDES";
    /**
     * OVERRIDE_NUMBER, COMPARISON_ACTION_OVERRIDES, IS_ACTION_OVERRIDDEN and
     * ILLEGAL_ACTION_OVERRIDE_FMT use three endings on the same stem; a search for OVERRIDE finds
     * three of them but not OVERRIDDEN, which continues OVERRID with D rather than E.
     */
    public final static String OVERRIDE_NUMBER = "OVERRIDE_NUMBER";
    public final static String KEY_AND_VALUE_FMT = "KEY_AND_VALUE_FMT";
    public final static String INVALID_SCOPE_SPECIFIED = "INVALID_SCOPE_SPECIFIED";
    /**
     * SCOPE occurs inside INVALID_SCOPE_SPECIFIED, BAD_VIEW_FOR_PROCESS_ITEM_SCOPE,
     * PROCESS_ITEM_NOT_IN_SCOPE_FMT, both CANNOT_REBUILD_ values, PROGRESS_INITIALIZING_SCOPE and
     * RESTORE_PROCESS_ITEM_SCOPE, so this field is found exactly only by whole-value comparison.
     */
    public final static String SCOPE = "SCOPE";
    /**
     * These two values differ only in their last word, SCOPE against FMT; picking the wrong one
     * compiles and runs, yielding the other value.
     */
    public final static String BAD_VIEW_FOR_PROCESS_ITEM_SCOPE = "BAD_VIEW_FOR_PROCESS_ITEM_SCOPE";
    public final static String BAD_VIEW_FOR_PROCESS_ITEM_FMT = "BAD_VIEW_FOR_PROCESS_ITEM_FMT";
    public final static String PROCESS_ITEM_NOT_IN_SCOPE_FMT = "PROCESS_ITEM_NOT_IN_SCOPE_FMT";
    public final static String PROCESS_ITEM_FROM_WRONG_PREVIEW_FMT = "PROCESS_ITEM_FROM_WRONG_PREVIEW_FMT";
    /**
     * PI is kept exactly as written here and in LINKED_TO_PI. A substring search for PI also hits
     * CAPITAL in FOLDER_FIRST_CAPITAL and DELETED_FIRST_CAPITAL and the PIN in RE_PIN and the
     * REPIN values, so searching for _PI narrows it to these fields.
     */
    public final static String CANNOT_REBUILD_LABEL_SCOPE_FMT = "CANNOT_REBUILD_LABEL_SCOPE_FMT";
    public final static String CANNOT_REBUILD_PI_SCOPE_FMT = "CANNOT_REBUILD_PI_SCOPE_FMT";
    /**
     * In this run, AUTO_ opens AUTO_BREAK_LOCKS, AUTO_MERGE_FILES and AUTO_MERGE_PROPERTIES, and
     * AUTO_MERGE_ is shared by the last two; LOCK_SOURCE_ITEMS and LOCK_TARGET_ITEMS differ only
     * by the SOURCE or TARGET word, the same one-word swap seen in many pairs of this class.
     */
    public final static String IGNORE_MERGE_POINTS = "IGNORE_MERGE_POINTS";
    public final static String LOCK_SOURCE_ITEMS = "LOCK_SOURCE_ITEMS";
    public final static String LOCK_TARGET_ITEMS = "LOCK_TARGET_ITEMS";
    public final static String AUTO_BREAK_LOCKS = "AUTO_BREAK_LOCKS";
    public final static String CASE_SENSITIVE_FILENAMES = "CASE_SENSITIVE_FILENAMES";
    public final static String AUTO_MERGE_FILES = "AUTO_MERGE_FILES";
    public final static String AUTO_MERGE_PROPERTIES = "AUTO_MERGE_PROPERTIES";
    public final static String MATCH_FILES_BY_NAME = "MATCH_FILES_BY_NAME";
    public final static String EXCLUDED_PROPS_FOR_MERGE = "EXCLUDED_PROPS_FOR_MERGE";
    public final static String DEFAULT_ACTION = "DEFAULT_ACTION";
    /**
     * DEFAULT_COMMENT is a prefix of DEFAULT_COMMENT_EX, so a prefix test for the former matches
     * both values; EX is left as written.
     */
    public final static String DEFAULT_COMMENT = "DEFAULT_COMMENT";
    public final static String DEFAULT_COMMENT_EX = "DEFAULT_COMMENT_EX";
    public final static String IS_ACTION_OVERRIDDEN = "IS_ACTION_OVERRIDDEN";
    /**
     * Searching for VCM_SESSION_ finds the two session values but not VCM_APPLICATION_OPTIONS,
     * while searching for VCM_ finds all three plus the bare VCM_ field.
     */
    public final static String VCM_SESSION_PARAMETERS = "VCM_SESSION_PARAMETERS";
    public final static String VCM_SESSION_OPTIONS = "VCM_SESSION_OPTIONS";
    public final static String VCM_APPLICATION_OPTIONS = "VCM_APPLICATION_OPTIONS";
    public final static String INVALID_ACTION_SPECIFIED_FMT = "INVALID_ACTION_SPECIFIED_FMT";
    /**
     * ACTION occurs in over two dozen other values, among them DEFAULT_ACTION,
     * IS_ACTION_OVERRIDDEN, COMPLEX_ACTION_FMT, DIFFERENCES_BY_ACTION and every MERGE_ACTION
     * value, so only an exact comparison singles this field out.
     */
    public final static String ACTION = "ACTION";
    public final static String ILLEGAL_ACTION_OVERRIDE_FMT = "ILLEGAL_ACTION_OVERRIDE_FMT";
    /**
     * Both values open with ITEM_DIFFERENCE_DESCRIPTION_, and the shorter is not a substring of
     * the longer, since COMPARE_ stands where the shorter already has FMT.
     */
    public final static String ITEM_DIFFERENCE_DESCRIPTION_COMPARE_FMT = "ITEM_DIFFERENCE_DESCRIPTION_COMPARE_FMT";
    public final static String ITEM_DIFFERENCE_DESCRIPTION_FMT = "ITEM_DIFFERENCE_DESCRIPTION_FMT";
    public final static String ONLY_BRANCHABLE_ITEM_TYPES_CAN_BE_EXCLUDED = "ONLY_BRANCHABLE_ITEM_TYPES_CAN_BE_EXCLUDED";
    public final static String PROPERTY_NOT_EXCLUDABLE = "PROPERTY_NOT_EXCLUDABLE";
    public final static String PROPERTY_EXCLUDED_FROM_MERGE = "PROPERTY_EXCLUDED_FROM_MERGE";
    /**
     * The four ERROR_SESSION_ values end in STATE, COMMITTED, CLOSED and COMPARED; the last three
     * also exist as standalone values COMMITTED, CLOSED and COMPARED near the end, and STATE also
     * ends INVALID_SESSION_STATE, so each suffix search returns more than this group.
     */
    public final static String ERROR_SESSION_STATE = "ERROR_SESSION_STATE";
    public final static String ERROR_SESSION_COMMITTED = "ERROR_SESSION_COMMITTED";
    public final static String ERROR_SESSION_CLOSED = "ERROR_SESSION_CLOSED";
    public final static String ERROR_SESSION_COMPARED = "ERROR_SESSION_COMPARED";
    /**
     * ALREADY_COMPARED also ends in COMPARED. The two MUST_ values that follow share both the
     * MUST_ prefix and the PRIOR_TO_COMMIT suffix and differ only in the middle words.
     */
    public final static String ALREADY_COMPARED = "ALREADY_COMPARED";
    public final static String SESSION_NOT_COMMITTED = "SESSION_NOT_COMMITTED";
    public final static String MUST_COMPARE_PRIOR_TO_COMMIT = "MUST_COMPARE_PRIOR_TO_COMMIT";
    public final static String MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT = "MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT";
    /**
     * Every PROGRESS_ value in the class sits on the twenty consecutive lines from here to
     * PROGRESS_SORT_DIFFERENCES; a new one placed elsewhere still works but breaks that grouping
     * for readers scanning the block.
     */
    public final static String PROGRESS_PROCESS_TASK = "PROGRESS_PROCESS_TASK";
    public final static String PROGRESS_SETUP_MERGE_PREVIEW = "PROGRESS_SETUP_MERGE_PREVIEW";
    public final static String PROGRESS_COMMIT_DIFFERENCE = "PROGRESS_COMMIT_DIFFERENCE";
    public final static String PROGRESS_REPINNING_TARGET_ITEMS = "PROGRESS_REPINNING_TARGET_ITEMS";
    public final static String PROGRESS_RELEASE_LOCKS = "PROGRESS_RELEASE_LOCKS";
    public final static String PROGRESS_GENERATE_REPORTS = "PROGRESS_GENERATE_REPORTS";
    public final static String PROGRESS_ACQUIRE_LOCKS = "PROGRESS_ACQUIRE_LOCKS";
    public final static String PROGRESS_INITIALIZING_SCOPE = "PROGRESS_INITIALIZING_SCOPE";
    public final static String PROGRESS_COMPARE_ITEMS = "PROGRESS_COMPARE_ITEMS";
    public final static String PROGRESS_RUN_RULES = "PROGRESS_RUN_RULES";
    public final static String PROGRESS_CREATE_LABELS = "PROGRESS_CREATE_LABELS";
    public final static String PROGRESS_CHECKIN_CONTENT = "PROGRESS_CHECKIN_CONTENT";
    public final static String PROGRESS_ATTACH_LABELS = "PROGRESS_ATTACH_LABELS";
    /**
     * PRECOMMIT is one word here, while the label values below write PRE_COMMIT, so a search for
     * PRE_COMMIT misses this field and a search for PRECOMMIT finds only this one.
     */
    public final static String PROGRESS_ATTACH_PRECOMMIT_LABEL = "PROGRESS_ATTACH_PRECOMMIT_LABEL";
    public final static String PROGRESS_BACKUP_DIFFERENCES = "PROGRESS_BACKUP_DIFFERENCES";
    public final static String PROGRESS_DETACH_LABEL = "PROGRESS_DETACH_LABEL";
    public final static String PROGRESS_POPULATE_DATA = "PROGRESS_POPULATE_DATA";
    public final static String PROGRESS_QUERY_ITEM_BEHAVIOR = "PROGRESS_QUERY_ITEM_BEHAVIOR";
    public final static String PROGRESS_QUERY_ITEM_REFERENCE = "PROGRESS_QUERY_ITEM_REFERENCE";
    public final static String PROGRESS_SORT_DIFFERENCES = "PROGRESS_SORT_DIFFERENCES";
    /**
     * PROCESS and PROGRESS differ by two letters; PROCESS_TASK occurs both in this value and
     * inside PROGRESS_PROCESS_TASK, so a search for PROCESS_TASK returns both fields.
     */
    public final static String PROCESS_TASK_NOTES = "PROCESS_TASK_NOTES";
    /**
     * SOURCE_CONFIG_ opens three values here, while SOURCE_VIEW_CONFIG and TARGET_VIEW_CONFIG put
     * VIEW between the side and CONFIG; CONFIG also ends REPINNED_TO_CONFIG_FMT.
     */
    public final static String SOURCE_CONFIG_RESULT = "SOURCE_CONFIG_RESULT";
    public final static String SOURCE_VIEW_CONFIG = "SOURCE_VIEW_CONFIG";
    public final static String TARGET_VIEW_CONFIG = "TARGET_VIEW_CONFIG";
    public final static String SOURCE_CONFIG_LABEL_DESC = "SOURCE_CONFIG_LABEL_DESC";
    public final static String SOURCE_CONFIG_PROMOTION_DESC = "SOURCE_CONFIG_PROMOTION_DESC";
    public final static String MERGE_POINT_CREATED = "MERGE_POINT_CREATED";
    public final static String MERGED_FILE_SUFFIX = "MERGED_FILE_SUFFIX";
    /**
     * MERGE_TYPE is a prefix of MERGE_TYPE_FMT, but DIFFTYPE_FOR_MERGETYPE_FMT writes MERGETYPE
     * without the underscore, so a search for MERGE_TYPE misses it.
     */
    public final static String MERGE_TYPE = "MERGE_TYPE";
    public final static String MERGE_TYPE_FMT = "MERGE_TYPE_FMT";
    /**
     * The value TARGET_VIEW opens TARGET_VIEW_CONFIG and sits inside
     * CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT and
     * DIFFTYPE_TARGET_VIEW_HAS_ITEM_DIFFERENCES_WITH_SIMILAR_OBJECT_ID, whereas
     * INVALID_VIEW_TARGET_READONLY contains the reversed VIEW_TARGET instead.
     */
    public final static String TARGET_VIEW = "TARGET_VIEW";
    /**
     * PROCESS_ITEM_ opens several values spread through the class, but
     * PROCESS_ITEMS_ILLEGAL_FOR_TYPE_FMT uses the plural ITEMS and so escapes a prefix search for
     * PROCESS_ITEM_; WONT is written without an apostrophe, as identifiers need.
     */
    public final static String PROCESS_ITEM_WONT_MERGE_FMT = "PROCESS_ITEM_WONT_MERGE_FMT";
    public final static String PROCESS_ITEM_LINK_FMT = "PROCESS_ITEM_LINK_FMT";
    public final static String DIFFERENCE = "DIFFERENCE";
    /**
     * Both values share FILE_VERSION_SUFFIX_ and end in _FMT, and neither is a substring of the
     * other; MERGED_FILE_SUFFIX is a separate value that also contains FILE_SUFFIX.
     */
    public final static String FILE_VERSION_SUFFIX_FMT = "FILE_VERSION_SUFFIX_FMT";
    public final static String FILE_VERSION_SUFFIX_QUALIFIED_FMT = "FILE_VERSION_SUFFIX_QUALIFIED_FMT";
    /**
     * Eight values run PRE then POST through REV_LABEL, REVISION_LABEL_FMT, VIEW_LABEL and
     * VIEW_LABEL_FMT. PRE_COMMIT_VIEW_LABEL is a prefix of PRE_COMMIT_VIEW_LABEL_FMT, but
     * PRE_COMMIT_REV_LABEL is not a prefix of PRE_COMMIT_REVISION_LABEL_FMT, because REV and
     * REVISION are different words here.
     */
    public final static String PRE_COMMIT_REV_LABEL = "PRE_COMMIT_REV_LABEL";
    public final static String POST_COMMIT_REV_LABEL = "POST_COMMIT_REV_LABEL";
    public final static String PRE_COMMIT_REVISION_LABEL_FMT = "PRE_COMMIT_REVISION_LABEL_FMT";
    public final static String POST_COMMIT_REVISION_LABEL_FMT = "POST_COMMIT_REVISION_LABEL_FMT";
    public final static String PRE_COMMIT_VIEW_LABEL = "PRE_COMMIT_VIEW_LABEL";
    public final static String POST_COMMIT_VIEW_LABEL = "POST_COMMIT_VIEW_LABEL";
    public final static String PRE_COMMIT_VIEW_LABEL_FMT = "PRE_COMMIT_VIEW_LABEL_FMT";
    public final static String POST_COMMIT_VIEW_LABEL_FMT = "POST_COMMIT_VIEW_LABEL_FMT";
    /**
     * POST_COMMIT_VIEW_LABEL occurs inside FAILED_MOVE_POST_COMMIT_VIEW_LABEL,
     * FAILED_BULK_MOVE_POST_COMMIT_VIEW_LABEL and FAILED_DETACH_POST_COMMIT_VIEW_LABEL further
     * down, so a substring search for the plain label value returns those three as well as itself.
     */
    public final static String FAILED_ATTACH_PRE_COMMIT_REVISION_LABEL = "FAILED_ATTACH_PRE_COMMIT_REVISION_LABEL";
    public final static String FAILED_ATTACH_POST_COMMIT_REVISION_LABEL = "FAILED_ATTACH_POST_COMMIT_REVISION_LABEL";
    public final static String FAILED_BULK_ATTACH_POST_COMMIT_REVISION_LABEL = "FAILED_BULK_ATTACH_POST_COMMIT_REVISION_LABEL";
    public final static String FAILED_MOVE_POST_COMMIT_VIEW_LABEL = "FAILED_MOVE_POST_COMMIT_VIEW_LABEL";
    public final static String FAILED_BULK_MOVE_POST_COMMIT_VIEW_LABEL = "FAILED_BULK_MOVE_POST_COMMIT_VIEW_LABEL";
    public final static String FAILED_CREATE_REVISION_LABEL = "FAILED_CREATE_REVISION_LABEL";
    public final static String FAILED_CREATE_VIEW_LABEL = "FAILED_CREATE_VIEW_LABEL";
    public final static String MERGE_REQUIRES_TWO_FILES = "MERGE_REQUIRES_TWO_FILES";
    /**
     * ROOT_VIEW opens ROOT_VIEW_FMT and ends CANNOT_PROMOTE_ROOT_VIEW and CANNOT_REBASE_ROOT_VIEW,
     * giving four matches for a substring search.
     */
    public final static String ROOT_VIEW = "ROOT_VIEW";
    public final static String ROOT_VIEW_FMT = "ROOT_VIEW_FMT";
    /**
     * MOVED opens MOVED_AND_OVERWRITTEN, MOVED_AND_MERGED and MOVED_AND_REPINNED_FMT and appears
     * in many DIFFTYPE_ values; MOVE further down is a prefix of MOVED itself.
     */
    public final static String MOVED = "MOVED";
    /**
     * OVERWRITE is not a prefix of OVERWRITTEN, since the ninth letter is E in one and T in the
     * other, so unlike SHARE and SHARED a prefix search on the base word misses the past form.
     */
    public final static String OVERWRITE = "OVERWRITE";
    public final static String OVERWRITTEN = "OVERWRITTEN";
    public final static String MOVED_AND_OVERWRITTEN = "MOVED_AND_OVERWRITTEN";
    public final static String MOVED_AND_MERGED = "MOVED_AND_MERGED";
    public final static String CHECKOUT = "CHECKOUT";
    public final static String CHECKIN = "CHECKIN";
    /**
     * SHARE is a prefix of SHARED, and REVERSE_SHARE of REVERSE_SHARED; SHARE also sits inside
     * DELETED_REVERSE_SHARE, FIX_FLOATING_CHILD_SHARES and FAILED_SHARE_ITEM_FMT.
     */
    public final static String SHARE = "SHARE";
    public final static String SHARED = "SHARED";
    public final static String REVERSE_SHARE = "REVERSE_SHARE";
    public final static String REVERSE_SHARED = "REVERSE_SHARED";
    public final static String DELETED_REVERSE_SHARE = "DELETED_REVERSE_SHARE";
    public final static String DELETED_AND_SHARED = "DELETED_AND_SHARED";
    public final static String FOLDER_WITH_COMMA = "FOLDER_WITH_COMMA";
    /**
     * MOVE is a prefix of MOVE_BACK, MOVED and every value beginning MOVED_, so only an exact
     * comparison matches this field alone.
     */
    public final static String MOVE = "MOVE";
    public final static String MOVE_BACK = "MOVE_BACK";
    public final static String ADD = "ADD";
    /**
     * DELETE is a prefix of DELETED and of DELETED_FIRST_CAPITAL, DELETED_REVERSE_SHARE and
     * DELETED_AND_SHARED, and occurs inside every DIFFTYPE_DELETED_ value.
     */
    public final static String DELETE = "DELETE";
    public final static String FLOATING = "FLOATING";
    public final static String COMPARE = "COMPARE";
    public final static String FIX_FLOATING_CHILD_SHARES = "FIX_FLOATING_CHILD_SHARES";
    /**
     * MERGE occurs in many dozens of values, including MERGED, MERGESTATUS and every MERGE_ACTION
     * value; an exact comparison is the only way to match this field alone.
     */
    public final static String MERGE = "MERGE";
    public final static String LINKED_TO_PI = "LINKED_TO_PI";
    public final static String REPLICATE = "REPLICATE";
    public final static String REBASE = "REBASE";
    public final static String PROMOTE = "PROMOTE";
    /**
     * RE_PIN keeps an underscore, while PROGRESS_REPINNING_TARGET_ITEMS, FAILED_REPIN_ITEM,
     * FAILED_REPIN_ITEMS_FMT, REPINNED_TO_CONFIG_FMT and MOVED_AND_REPINNED_FMT write REPIN as one
     * word, so a search for RE_PIN finds only this field.
     */
    public final static String RE_PIN = "RE_PIN";
    /**
     * MARK_RESOLVED is not a substring of MARKED_RESOLVED, because MARK is followed by an
     * underscore in one and by ED in the other; RESOLVED alone also appears in
     * MERGESTATUS_RESOLVED and MERGESTATUS_UNRESOLVED.
     */
    public final static String MARK_RESOLVED = "MARK_RESOLVED";
    public final static String MARKED_RESOLVED = "MARKED_RESOLVED";
    /**
     * IGNORE is a prefix of IGNORED and of IGNORE_MERGE_POINTS, and IGNORED ends
     * SOURCE_DIFFS_IGNORED and DIFFTYPE_PARENT_IGNORED.
     */
    public final static String IGNORE = "IGNORE";
    public final static String IGNORED = "IGNORED";
    /**
     * CONFLICTS also appears in HASCONFLICTS, ITEMS_WITH_CONFLICTS, TOTAL_UNRESOLVED_CONFLICTS and
     * MUST_RESOLVE_CONFLICTS_PRIOR_TO_COMMIT.
     */
    public final static String CONFLICTS = "CONFLICTS";
    public final static String NEEDS_REVIEW = "NEEDS_REVIEW";
    /**
     * UPDATED is a prefix of UPDATED_WITH_ACTION_FMT and ends DIFFTYPE_PROPERTY_UPDATED.
     */
    public final static String UPDATED = "UPDATED";
    public final static String LABEL_ID_FMT = "LABEL_ID_FMT";
    public final static String LABEL_NOT_REVISION_LABEL_FMT = "LABEL_NOT_REVISION_LABEL_FMT";
    public final static String MERGE_DIFFERENCE_TYPE_FMT = "MERGE_DIFFERENCE_TYPE_FMT";
    public final static String MERGE_ITEM_TYPE_FMT = "MERGE_ITEM_TYPE_FMT";
    public final static String MERGE_NOT_SUPPORTED_BY_TOOL = "MERGE_NOT_SUPPORTED_BY_TOOL";
    /**
     * MERGED opens MERGED_FILE_SUFFIX and MERGED_ITEM_NULL and ends MOVED_AND_MERGED.
     */
    public final static String MERGED = "MERGED";
    public final static String UPDATED_WITH_ACTION_FMT = "UPDATED_WITH_ACTION_FMT";
    public final static String ITEM_DELETED_FMT = "ITEM_DELETED_FMT";
    public final static String COMPLEX_ACTION_FMT = "COMPLEX_ACTION_FMT";
    /**
     * CHANGES sits inside HASCHANGES, MERGE_ACTION_CHANGES_EXCLUDED_FMT and
     * DIFFTYPE_VARIATION_CHANGES_EXCLUDED_FMT; SOURCE and TARGET just below occur in well over a
     * hundred values between them.
     */
    public final static String CHANGES = "CHANGES";
    public final static String SOURCE = "SOURCE";
    public final static String TARGET = "TARGET";
    public final static String NO_SUCH_LABEL_FMT = "NO_SUCH_LABEL_FMT";
    /**
     * UPDATE_REPORT opens UPDATE_REPORT_HEADING and UPDATE_REPORT_FAILED_FMT, while
     * DIFFERENCE_REPORT shares no text with DIFF_REPORT_HEADING or DIFF_REPORT_FAILED_FMT.
     */
    public final static String UPDATE_REPORT = "UPDATE_REPORT";
    public final static String DIFFERENCE_REPORT = "DIFFERENCE_REPORT";
    public final static String CANT_RUN_MERGE_TOOL_FMT = "CANT_RUN_MERGE_TOOL_FMT";
    /**
     * FOLDER_FIRST_CAPITAL and DELETED_FIRST_CAPITAL share the same suffix and differ from FOLDER
     * and DELETED only by it.
     */
    public final static String FOLDER_FIRST_CAPITAL = "FOLDER_FIRST_CAPITAL";
    public final static String DELETED_FIRST_CAPITAL = "DELETED_FIRST_CAPITAL";
    /**
     * The three DOC_TITLE values are separate from the SECTION_TITLE values,
     * OVERVIEW_SECTION_TITLE here and the UPDATES, DIFFERENCES and SUMMARY ones further down; a
     * search for _TITLE returns both sets plus VISMERGE_RESULT_WINDOW_TITLE_FMT.
     */
    public final static String DIFF_DOC_TITLE = "DIFF_DOC_TITLE";
    public final static String UPDATE_DOC_TITLE = "UPDATE_DOC_TITLE";
    public final static String SUMMARY_DOC_TITLE = "SUMMARY_DOC_TITLE";
    public final static String MATCH_HINT = "MATCH_HINT";
    public final static String AMBIGUOUS_MATCH_FMT = "AMBIGUOUS_MATCH_FMT";
    public final static String OVERVIEW_SECTION_TITLE = "OVERVIEW_SECTION_TITLE";
    public final static String ITEM_IDENTITY_FMT = "ITEM_IDENTITY_FMT";
    public final static String TIMESTAMP_FMT = "TIMESTAMP_FMT";
    /**
     * NON_TIP_REVISION sits between the _NULL values without sharing their suffix, so line order
     * does not imply a shared name part. TARGET_ITEM_NULL is a substring of
     * SOURCE_OR_TARGET_ITEM_NULL, so a substring search for it returns both.
     */
    public final static String SOURCE_ITEM_NULL = "SOURCE_ITEM_NULL";
    public final static String NON_TIP_REVISION = "NON_TIP_REVISION";
    public final static String TARGET_ITEM_NULL = "TARGET_ITEM_NULL";
    public final static String SOURCE_OR_TARGET_ITEM_NULL = "SOURCE_OR_TARGET_ITEM_NULL";
    public final static String TARGET_ITEM_OR_TARGET_FOLDER_NULL = "TARGET_ITEM_OR_TARGET_FOLDER_NULL";
    /**
     * HAS is joined to the next word with no underscore here and in HASCOMPAREDITEMS and
     * HASNOCOMPAREDITEMS; MERGESTATUS is a prefix of the five MERGESTATUS_ values.
     */
    public final static String HASCHANGES = "HASCHANGES";
    public final static String HASCONFLICTS = "HASCONFLICTS";
    public final static String MERGESTATUS = "MERGESTATUS";
    /**
     * AND and OR are the shortest values here: AND occurs in MOVED_AND_MERGED and AND_ETC, and OR
     * in ERROR, FOR, REPORT and SOURCE_OR_TARGET_ITEM_NULL, so only exact comparison tells these
     * fields apart.
     */
    public final static String AND = "AND";
    public final static String OR = "OR";
    /**
     * Leading and trailing underscores are legal in Java identifiers and are part of the value, so
     * _NONE_ and _NO_MATCH_ never equal NONE or NO_MATCH; __END_OF_REPORT__ carries two
     * underscores on each side.
     */
    public final static String _NONE_ = "_NONE_";
    /**
     * TIP also appears inside NON_TIP_REVISION and DIFFTYPE_NEW_IN_SOURCE_NOT_TIP.
     */
    public final static String TIP = "TIP";
    public final static String _NO_MATCH_ = "_NO_MATCH_";
    /**
     * MERGE_ACTION is a prefix of MERGE_ACTION_CONDITIONS, of every MERGE_ACTION_..._FMT value on
     * the next nineteen lines and of MERGE_ACTION_FMT further down.
     */
    public final static String MERGE_ACTION = "MERGE_ACTION";
    public final static String MERGE_ACTION_CONDITIONS = "MERGE_ACTION_CONDITIONS";
    /**
     * Most of these _FMT values come in pairs that swap SOURCE and TARGET, such as
     * IS_CHILD_SHARE_OF, IS_FLOATING, ITEM_ON_ROOT_BRANCH, PRESENT_IN, DELETED_IN, MODIFIED_IN and
     * MOVED_IN; adding one side without the other still compiles.
     */
    public final static String MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT = "MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT";
    public final static String MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT = "MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT";
    public final static String MERGE_ACTION_SOURCE_IS_FLOATING_FMT = "MERGE_ACTION_SOURCE_IS_FLOATING_FMT";
    public final static String MERGE_ACTION_TARGET_IS_FLOATING_FMT = "MERGE_ACTION_TARGET_IS_FLOATING_FMT";
    public final static String MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT = "MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT";
    public final static String MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT = "MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT";
    public final static String MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT = "MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT";
    public final static String MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT = "MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT";
    public final static String MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT = "MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT";
    public final static String MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT = "MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT";
    public final static String MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT = "MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT";
    public final static String MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT = "MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT";
    public final static String MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT = "MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT";
    public final static String MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT = "MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT";
    public final static String MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT = "MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT";
    /**
     * The values from BINARY_FILE to CHANGES_EXCLUDED have no SOURCE/TARGET twin;
     * MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT and MERGE_ACTION_CHANGES_EXCLUDED_FMT share their
     * endings with DIFFTYPE_VARIATION_SAME_CONTENT_FMT and
     * DIFFTYPE_VARIATION_CHANGES_EXCLUDED_FMT.
     */
    public final static String MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT = "MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT";
    public final static String MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT = "MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT";
    public final static String MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT = "MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT";
    public final static String MERGE_ACTION_CHANGES_EXCLUDED_FMT = "MERGE_ACTION_CHANGES_EXCLUDED_FMT";
    /**
     * ETC ends both AND_ETC and OR_ETC, which in turn begin with the values AND and OR.
     */
    public final static String AND_ETC = "AND_ETC";
    public final static String OR_ETC = "OR_ETC";
    public final static String ETC = "ETC";
    /**
     * CHANGE_PACKAGE also occurs in WRAP_SERVER_CHANGE_PACKAGE_EXCEPTION_FMT and
     * CHANGE_PACKAGE_INFORMATION.
     */
    public final static String CHANGE_PACKAGE_SCOPED_NAME_FMT = "CHANGE_PACKAGE_SCOPED_NAME_FMT";
    public final static String SEE_ALSO_ITEM_DIFF_FMT = "SEE_ALSO_ITEM_DIFF_FMT";
    public final static String SOURCE_FOLDER = "SOURCE_FOLDER";
    /**
     * DIFFTYPE is a prefix of DIFFTYPE_FOR_MERGETYPE_FMT and of every DIFFTYPE_ value below;
     * DIFFS_BY_SOURCE_FOLDER_FMT starts DIFFS and is not matched.
     */
    public final static String DIFFTYPE = "DIFFTYPE";
    /**
     * MERGE_ACTION_FMT sits apart from the MERGE_ACTION block above, so reviewing that block alone
     * misses it.
     */
    public final static String MERGE_ACTION_FMT = "MERGE_ACTION_FMT";
    public final static String ACTION_AND_DEFAULT_FMT = "ACTION_AND_DEFAULT_FMT";
    /**
     * MERGESTATUS_RESOLVED is not a substring of MERGESTATUS_UNRESOLVED, nor CHANGED of UNCHANGED,
     * because the letter after the underscore differs.
     */
    public final static String MERGESTATUS_UNRESOLVED = "MERGESTATUS_UNRESOLVED";
    public final static String MERGESTATUS_RESOLVED = "MERGESTATUS_RESOLVED";
    public final static String MERGESTATUS_CHANGED = "MERGESTATUS_CHANGED";
    public final static String MERGESTATUS_UNCHANGED = "MERGESTATUS_UNCHANGED";
    public final static String MERGESTATUS_NOT_COMPARED = "MERGESTATUS_NOT_COMPARED";
    public final static String TARGET_FOLDER_MISSING_FMT = "TARGET_FOLDER_MISSING_FMT";
    public final static String CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT = "CANNOT_FIND_ITEM_IN_TARGET_VIEW_FMT";
    public final static String COMPARE_DOES_NOT_SUPPORT = "COMPARE_DOES_NOT_SUPPORT";
    public final static String READONLY_DOES_NOT_SUPPORT = "READONLY_DOES_NOT_SUPPORT";
    public final static String DISEMBODIED_ITEM_OPERATION = "DISEMBODIED_ITEM_OPERATION";
    /**
     * INVALID_VIEW_ values are spread out: REBASE, PROMOTE and REPLICATE here, and FMT,
     * TARGET_READONLY, IS_PREVIEW_FMT and SAME_SOURCE_AND_TARGET further down.
     */
    public final static String INVALID_VIEW_REBASE = "INVALID_VIEW_REBASE";
    public final static String INVALID_VIEW_PROMOTE = "INVALID_VIEW_PROMOTE";
    public final static String INVALID_VIEW_REPLICATE = "INVALID_VIEW_REPLICATE";
    public final static String CANNOT_PROMOTE_ROOT_VIEW = "CANNOT_PROMOTE_ROOT_VIEW";
    public final static String CANNOT_REBASE_ROOT_VIEW = "CANNOT_REBASE_ROOT_VIEW";
    public final static String FAILED_RESTORE_SESSION_FMT = "FAILED_RESTORE_SESSION_FMT";
    /**
     * This value begins DIFFTYPE_ but lies outside the block of DIFFTYPE_ values below, so a scan
     * limited to that block misses it.
     */
    public final static String DIFFTYPE_FOR_MERGETYPE_FMT = "DIFFTYPE_FOR_MERGETYPE_FMT";
    public final static String DIFFS_BY_SOURCE_FOLDER_FMT = "DIFFS_BY_SOURCE_FOLDER_FMT";
    /**
     * Every line from here to DIFFTYPE_NEW_IN_WORKSPACE declares a DIFFTYPE_ field. The block has
     * no sorted order, and the compiler rejects only a repeated field name, never a repeated
     * value, so a new entry must be checked against the whole class.
     */
    public final static String DIFFTYPE_CHANGED = "DIFFTYPE_CHANGED";
    public final static String DIFFTYPE_NO_CHANGE = "DIFFTYPE_NO_CHANGE";
    public final static String DIFFTYPE_PARENT_FAILED = "DIFFTYPE_PARENT_FAILED";
    public final static String DIFFTYPE_PARENT_IGNORED = "DIFFTYPE_PARENT_IGNORED";
    public final static String DIFFTYPE_UNCHANGED_SINCE_MERGE = "DIFFTYPE_UNCHANGED_SINCE_MERGE";
    public final static String DIFFTYPE_UNRECOGNIZED = "DIFFTYPE_UNRECOGNIZED";
    public final static String DIFFTYPE_IDENTICAL = "DIFFTYPE_IDENTICAL";
    public final static String DIFFTYPE_TARGET_VIEW_HAS_ITEM_DIFFERENCES_WITH_SIMILAR_OBJECT_ID = "DIFFTYPE_TARGET_VIEW_HAS_ITEM_DIFFERENCES_WITH_SIMILAR_OBJECT_ID";
    /**
     * DIFFTYPE_NEW_IN_SOURCE is a prefix of DIFFTYPE_NEW_IN_SOURCE_NOT_TIP and
     * DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT, so prefix matching on it returns three fields.
     */
    public final static String DIFFTYPE_NEW_IN_SOURCE = "DIFFTYPE_NEW_IN_SOURCE";
    public final static String DIFFTYPE_NEW_IN_VIEW = "DIFFTYPE_NEW_IN_VIEW";
    public final static String DIFFTYPE_NEW_IN_TARGET = "DIFFTYPE_NEW_IN_TARGET";
    public final static String DIFFTYPE_NEW_IN_SOURCE_NOT_TIP = "DIFFTYPE_NEW_IN_SOURCE_NOT_TIP";
    /**
     * DIFFTYPE_FLOATING_CHILD_SHARE is a prefix of
     * DIFFTYPE_FLOATING_CHILD_SHARE_SOURCE_IS_ROOT_SHARE.
     */
    public final static String DIFFTYPE_FLOATING_CHILD_SHARE = "DIFFTYPE_FLOATING_CHILD_SHARE";
    public final static String DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT = "DIFFTYPE_NEW_IN_SOURCE_NOT_ROOT";
    public final static String DIFFTYPE_FLOATING_CHILD_SHARE_SOURCE_IS_ROOT_SHARE = "DIFFTYPE_FLOATING_CHILD_SHARE_SOURCE_IS_ROOT_SHARE";
    public final static String DIFFTYPE_TARGET_FOLDER_HAS_FLOATING_SHARES = "DIFFTYPE_TARGET_FOLDER_HAS_FLOATING_SHARES";
    public final static String DIFFTYPE_DELETED_IN_VIEW = "DIFFTYPE_DELETED_IN_VIEW";
    public final static String DIFFTYPE_DELETED_IN_SOURCE = "DIFFTYPE_DELETED_IN_SOURCE";
    public final static String DIFFTYPE_DELETED_IN_TARGET = "DIFFTYPE_DELETED_IN_TARGET";
    /**
     * DIFFTYPE_MODIFIED_IN_SOURCE opens more than a dozen longer values in this block, and
     * DIFFTYPE_MODIFIED_IN_TARGET opens DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT.
     */
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE = "DIFFTYPE_MODIFIED_IN_SOURCE";
    public final static String DIFFTYPE_MODIFIED_IN_TARGET = "DIFFTYPE_MODIFIED_IN_TARGET";
    public final static String DIFFTYPE_PROPERTY_UNCHANGED = "DIFFTYPE_PROPERTY_UNCHANGED";
    public final static String DIFFTYPE_PROPERTY_UPDATED = "DIFFTYPE_PROPERTY_UPDATED";
    /**
     * These two are the only values in this block that end in _FMT.
     */
    public final static String DIFFTYPE_VARIATION_CHANGES_EXCLUDED_FMT = "DIFFTYPE_VARIATION_CHANGES_EXCLUDED_FMT";
    public final static String DIFFTYPE_VARIATION_SAME_CONTENT_FMT = "DIFFTYPE_VARIATION_SAME_CONTENT_FMT";
    public final static String DIFFTYPE_MODIFIED_IN_VIEW = "DIFFTYPE_MODIFIED_IN_VIEW";
    public final static String DIFFTYPE_DELETED_IN_SOURCE_DELETED_IN_TARGET = "DIFFTYPE_DELETED_IN_SOURCE_DELETED_IN_TARGET";
    public final static String DIFFTYPE_DELETED_IN_SOURCE_MODIFIED_IN_TARGET = "DIFFTYPE_DELETED_IN_SOURCE_MODIFIED_IN_TARGET";
    public final static String DIFFTYPE_DELETED_IN_SOURCE_MISSING_IN_TARGET = "DIFFTYPE_DELETED_IN_SOURCE_MISSING_IN_TARGET";
    public final static String DIFFTYPE_DELETED_IN_SOURCE_BRANCHED_IN_TARGET = "DIFFTYPE_DELETED_IN_SOURCE_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET = "DIFFTYPE_MISSING_IN_SOURCE_DELETED_IN_TARGET";
    /**
     * Many values here come as X and X_SAME_CONTENT, and X is always a prefix of its twin, for
     * instance DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET with the line below it.
     */
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET = "DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET_SAME_CONTENT = "DIFFTYPE_MODIFIED_IN_SOURCE_MODIFIED_IN_TARGET_SAME_CONTENT";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET = "DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_HIGHER_REVISION_MERGED_FROM_SOURCE_BRANCHED_IN_TARGET = "DIFFTYPE_HIGHER_REVISION_MERGED_FROM_SOURCE_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_TARGET_ALREADY_BRANCHED_AND_READ_ONLY = "DIFFTYPE_TARGET_ALREADY_BRANCHED_AND_READ_ONLY";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET = "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET";
    public final static String DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT = "DIFFTYPE_MODIFIED_IN_TARGET_SAME_CONTENT";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET = "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT = "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_SAME_CONTENT = "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_SAME_CONTENT";
    /**
     * BACKWARDS_PROMOTE ends three values in this block: here and the MOVED_AND_MODIFIED and
     * MODIFIED_IN_SOURCE variants further down.
     */
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE = "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT = "DIFFTYPE_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT";
    public final static String DIFFTYPE_UNCHANGED_SINCE_MERGE_SAME_CONTENT = "DIFFTYPE_UNCHANGED_SINCE_MERGE_SAME_CONTENT";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_TARGET = "DIFFTYPE_MOVED_AND_MODIFIED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_SAME_CONTENT = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_SAME_CONTENT";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_SAME_CONTENT = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_SAME_CONTENT";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_IN_TARGET_BACKWARDS_PROMOTE";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_IN_TARGET_SAME_CONTENT";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_AND_BRANCHED_IN_TARGET_SAME_CONTENT";
    /**
     * These values differ from their neighbours by one inserted word, for instance
     * MOVED_MODIFIED_AND_BRANCHED against MOVED_AND_BRANCHED, so a one-word slip picks another
     * valid field.
     */
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET = "DIFFTYPE_MODIFIED_IN_SOURCE_MOVED_MODIFIED_AND_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_AND_MODIFIED_IN_TARGET = "DIFFTYPE_MOVED_AND_MODIFIED_IN_SOURCE_BRANCHED_AND_MODIFIED_IN_TARGET";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_SAME_CONTENT = "DIFFTYPE_MODIFIED_IN_SOURCE_SAME_CONTENT";
    public final static String DIFFTYPE_MODIFIED_IN_SOURCE_BACKWARDS_PROMOTE = "DIFFTYPE_MODIFIED_IN_SOURCE_BACKWARDS_PROMOTE";
    public final static String DIFFTYPE_MOVED_IN_SOURCE = "DIFFTYPE_MOVED_IN_SOURCE";
    public final static String DIFFTYPE_MOVED_IN_TARGET = "DIFFTYPE_MOVED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_IN_SOURCE_MOVED_IN_TARGET = "DIFFTYPE_MOVED_IN_SOURCE_MOVED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_IN_VIEW = "DIFFTYPE_MOVED_IN_VIEW";
    public final static String DIFFTYPE_MOVED_IN_SOURCE_MOVED_AND_MODIFIED_IN_TARGET = "DIFFTYPE_MOVED_IN_SOURCE_MOVED_AND_MODIFIED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_IN_TARGET = "DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_IN_SOURCE_MODIFIED_IN_TARGET = "DIFFTYPE_MOVED_IN_SOURCE_MODIFIED_IN_TARGET";
    public final static String DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_AND_MODIFIED_IN_TARGET = "DIFFTYPE_MOVED_IN_SOURCE_BRANCHED_AND_MODIFIED_IN_TARGET";
    /**
     * The five WORKSPACE values sit together at the end of the block, while the VIEW variants are
     * scattered at NEW_IN_VIEW, DELETED_IN_VIEW, MODIFIED_IN_VIEW and MOVED_IN_VIEW.
     */
    public final static String DIFFTYPE_MOVED_IN_WORKSPACE = "DIFFTYPE_MOVED_IN_WORKSPACE";
    public final static String DIFFTYPE_MODIFIED_IN_WORKSPACE_MODIFIED_IN_VIEW = "DIFFTYPE_MODIFIED_IN_WORKSPACE_MODIFIED_IN_VIEW";
    public final static String DIFFTYPE_MODIFIED_IN_WORKSPACE = "DIFFTYPE_MODIFIED_IN_WORKSPACE";
    public final static String DIFFTYPE_DELETED_IN_WORKSPACE = "DIFFTYPE_DELETED_IN_WORKSPACE";
    public final static String DIFFTYPE_NEW_IN_WORKSPACE = "DIFFTYPE_NEW_IN_WORKSPACE";
    /**
     * LABEL_NAME_FMT, declared further down, is a suffix of PROMOTION_STATE_NAME_LABEL_NAME_FMT,
     * so a substring search for that later value also hits the third PROMOTION_STATE_ value.
     */
    public final static String PROMOTION_STATE_ID_FMT = "PROMOTION_STATE_ID_FMT";
    public final static String PROMOTION_STATE_NAME_FMT = "PROMOTION_STATE_NAME_FMT";
    public final static String PROMOTION_STATE_NAME_LABEL_NAME_FMT = "PROMOTION_STATE_NAME_LABEL_NAME_FMT";
    public final static String SOURCE_VIEW = "SOURCE_VIEW";
    public final static String TOTAL_ITEM_DIFFERENCES = "TOTAL_ITEM_DIFFERENCES";
    /**
     * UNRESOLVED_FILE_MERGE is a prefix of UNRESOLVED_FILE_MERGES, while the property pair writes
     * PROP in the singular value and PROPERTY in the plural one, so neither property value
     * contains the other.
     */
    public final static String UNRESOLVED_FILE_AND_PROPERTY_MERGE = "UNRESOLVED_FILE_AND_PROPERTY_MERGE";
    public final static String UNRESOLVED_FILE_MERGE = "UNRESOLVED_FILE_MERGE";
    public final static String UNRESOLVED_FILE_MERGES = "UNRESOLVED_FILE_MERGES";
    public final static String UNRESOLVED_PROP_MERGE = "UNRESOLVED_PROP_MERGE";
    public final static String UNRESOLVED_PROPERTY_MERGES = "UNRESOLVED_PROPERTY_MERGES";
    public final static String TOTAL_UNRESOLVED_CONFLICTS = "TOTAL_UNRESOLVED_CONFLICTS";
    /**
     * TOTAL_TARGET_ITEM_UPDATES ends with the value of TARGET_ITEM_UPDATES, and
     * TARGET_ITEM_UPDATE_TYPES shares only the TARGET_ITEM_UPDATE stem.
     */
    public final static String TOTAL_TARGET_ITEM_UPDATES = "TOTAL_TARGET_ITEM_UPDATES";
    public final static String DIFFERENCES_BY_TYPE = "DIFFERENCES_BY_TYPE";
    public final static String DIFFERENCES_BY_ACTION = "DIFFERENCES_BY_ACTION";
    public final static String SUMMARY_OF_ALL_DIFFERENCES = "SUMMARY_OF_ALL_DIFFERENCES";
    public final static String ITEMS_WITH_CONFLICTS = "ITEMS_WITH_CONFLICTS";
    public final static String UNMATCHED_TARGET_ITEMS = "UNMATCHED_TARGET_ITEMS";
    public final static String TARGET_ITEM_UPDATE_TYPES = "TARGET_ITEM_UPDATE_TYPES";
    public final static String TARGET_ITEM_UPDATES = "TARGET_ITEM_UPDATES";
    public final static String __END_OF_REPORT__ = "__END_OF_REPORT__";
    public final static String VISMERGE_RESULT_WINDOW_TITLE_FMT = "VISMERGE_RESULT_WINDOW_TITLE_FMT";
    public final static String DIFF_REPORT_FAILED_FMT = "DIFF_REPORT_FAILED_FMT";
    public final static String SUMMARY_REPORT_FAILED_FMT = "SUMMARY_REPORT_FAILED_FMT";
    public final static String LABEL_NAME_FMT = "LABEL_NAME_FMT";
    public final static String LABEL_IS_DELETED_FMT = "LABEL_IS_DELETED_FMT";
    /**
     * POP is kept as written; the two values differ only in SOURCE or TARGET.
     */
    public final static String ERROR_POP_SOURCE_PROPS_FMT = "ERROR_POP_SOURCE_PROPS_FMT";
    public final static String ERROR_POP_TARGET_PROPS_FMT = "ERROR_POP_TARGET_PROPS_FMT";
    /**
     * RESTORE_PROCESS_ITEM is a prefix of RESTORE_PROCESS_ITEM_REV and RESTORE_PROCESS_ITEM_SCOPE;
     * CANT_RESTORE_ITEM_FMT and ERROR_RESTORE_REFERENCE_SESSION_FMT use other prefixes.
     */
    public final static String RESTORE_PROCESS_ITEM = "RESTORE_PROCESS_ITEM";
    public final static String SOURCE_DIFFS_IGNORED = "SOURCE_DIFFS_IGNORED";
    public final static String UPDATE_REPORT_FAILED_FMT = "UPDATE_REPORT_FAILED_FMT";
    public final static String LABEL_DESC_TYPE = "LABEL_DESC_TYPE";
    public final static String LABEL_DESC_SOURCE = "LABEL_DESC_SOURCE";
    public final static String LABEL_DESC_TARGET = "LABEL_DESC_TARGET";
    public final static String LABEL_DESC_COMMITTED = "LABEL_DESC_COMMITTED";
    public final static String RESTORE_PROCESS_ITEM_REV = "RESTORE_PROCESS_ITEM_REV";
    public final static String ERROR_RESTORE_REFERENCE_SESSION_FMT = "ERROR_RESTORE_REFERENCE_SESSION_FMT";
    public final static String NO_SOURCE_DIFFS_FOUND = "NO_SOURCE_DIFFS_FOUND";
    public final static String NO_TARGET_DIFFS_FOUND = "NO_TARGET_DIFFS_FOUND";
    public final static String RESTORE_PROCESS_ITEM_SCOPE = "RESTORE_PROCESS_ITEM_SCOPE";
    public final static String INVALID_PROJECT = "INVALID_PROJECT";
    public final static String NO_PROCESS_ITEM_SPECIFIED_FMT = "NO_PROCESS_ITEM_SPECIFIED_FMT";
    /**
     * These five SESSION_NAME_ values name COMPARE, WORKSPACE, PROMOTE, REBASE and REPLICATE in
     * the same order as the five SESSION_NAME_TYPE_ values at the end of the class, which differ
     * from them only by the TYPE_ word.
     */
    public final static String SESSION_NAME_COMPARE_FMT = "SESSION_NAME_COMPARE_FMT";
    public final static String SESSION_NAME_WORKSPACE_FMT = "SESSION_NAME_WORKSPACE_FMT";
    public final static String SESSION_NAME_PROMOTE_FMT = "SESSION_NAME_PROMOTE_FMT";
    public final static String SESSION_NAME_REBASE_FMT = "SESSION_NAME_REBASE_FMT";
    public final static String SESSION_NAME_REPLICATE_FMT = "SESSION_NAME_REPLICATE_FMT";
    public final static String PROCESS_ITEMS_ILLEGAL_FOR_TYPE_FMT = "PROCESS_ITEMS_ILLEGAL_FOR_TYPE_FMT";
    public final static String PROCESS_ITEM_NOT_MERGED_FMT = "PROCESS_ITEM_NOT_MERGED_FMT";
    public final static String ITEM_TYPE_NOT_SUPPORTED_FMT = "ITEM_TYPE_NOT_SUPPORTED_FMT";
    public final static String CANT_RESTORE_ITEM_FMT = "CANT_RESTORE_ITEM_FMT";
    public final static String CANT_RESTORE_ITEM_REVISION_FMT = "CANT_RESTORE_ITEM_REVISION_FMT";
    public final static String SOURCE_ITEMS_LINKED_VIA_PROCESS_LINKS_TO = "SOURCE_ITEMS_LINKED_VIA_PROCESS_LINKS_TO";
    public final static String CHANGE_PACKAGE_INFORMATION = "CHANGE_PACKAGE_INFORMATION";
    public final static String MERGED_ITEM_NULL = "MERGED_ITEM_NULL";
    public final static String UPDATES_SECTION_TITLE_FMT = "UPDATES_SECTION_TITLE_FMT";
    public final static String DIFFERENCES_SECTION_TITLE = "DIFFERENCES_SECTION_TITLE";
    public final static String SUMMARY_SECTION_TITLE = "SUMMARY_SECTION_TITLE";
    public final static String UPDATES_BY_FOLDER_FMT = "UPDATES_BY_FOLDER_FMT";
    public final static String REPINNED_TO_CONFIG_FMT = "REPINNED_TO_CONFIG_FMT";
    public final static String CYLAVAN_SERVER = "CYLAVAN_SERVER";
    /**
     * CONNECTED occurs inside SESSION_ALREADY_CONNECTED and DISCONNECTED, and DISCONNECTED inside
     * SESSION_DISCONNECTED.
     */
    public final static String SESSION_ALREADY_CONNECTED = "SESSION_ALREADY_CONNECTED";
    public final static String CONNECTED = "CONNECTED";
    public final static String DISCONNECTED = "DISCONNECTED";
    public final static String SESSION_DISCONNECTED = "SESSION_DISCONNECTED";
    public final static String INVALID_SESSION_STATE = "INVALID_SESSION_STATE";
    public final static String CANNOT_COMMIT_SESSION = "CANNOT_COMMIT_SESSION";
    /**
     * READONLY is one word here and in READONLY_DOES_NOT_SUPPORT and INVALID_VIEW_TARGET_READONLY,
     * while DIFFTYPE_TARGET_ALREADY_BRANCHED_AND_READ_ONLY writes READ_ONLY, so one search
     * spelling misses the other.
     */
    public final static String CANNOT_COMMIT_READONLY_SESSION = "CANNOT_COMMIT_READONLY_SESSION";
    public final static String CANNOT_CHANGE_LABEL_STATE = "CANNOT_CHANGE_LABEL_STATE";
    public final static String ELLIPSIS = "ELLIPSIS";
    /**
     * LOCK appears in ERROR_ITEM_ALREADY_LOCKED, UNABLE_LOCK_ITEMS_FMT, FAILED_LOCK_ITEM,
     * LOCK_SOURCE_ITEMS, LOCK_TARGET_ITEMS, AUTO_BREAK_LOCKS and the two lock progress values.
     */
    public final static String ERROR_ITEM_ALREADY_LOCKED = "ERROR_ITEM_ALREADY_LOCKED";
    public final static String UNABLE_LOCK_ITEMS_FMT = "UNABLE_LOCK_ITEMS_FMT";
    public final static String FAILED_SHARE_ITEM_FMT = "FAILED_SHARE_ITEM_FMT";
    public final static String FAILED_REVERSE_SHARE_ITEM_FMT = "FAILED_REVERSE_SHARE_ITEM_FMT";
    public final static String FAILED_MOVE_ITEM_FMT = "FAILED_MOVE_ITEM_FMT";
    public final static String FAILED_REPIN_ITEM = "FAILED_REPIN_ITEM";
    public final static String FAILED_ITEM_HISTORY = "FAILED_ITEM_HISTORY";
    /**
     * DELETED is a substring of every DIFFTYPE_DELETED_ value, ITEM_DELETED_FMT,
     * LABEL_IS_DELETED_FMT and the DELETED_ values near SHARE.
     */
    public final static String DELETED = "DELETED";
    public final static String FAILED_UPDATE_FILES_FMT = "FAILED_UPDATE_FILES_FMT";
    public final static String INVALID_VIEW_FMT = "INVALID_VIEW_FMT";
    public final static String INVALID_VIEW_TARGET_READONLY = "INVALID_VIEW_TARGET_READONLY";
    /**
     * HASCOMPAREDITEMS is not a substring of HASNOCOMPAREDITEMS, because NO is inserted after HAS;
     * COMPARED occurs in both and in ALREADY_COMPARED, ERROR_SESSION_COMPARED and
     * MERGESTATUS_NOT_COMPARED.
     */
    public final static String HASNOCOMPAREDITEMS = "HASNOCOMPAREDITEMS";
    public final static String HASCOMPAREDITEMS = "HASCOMPAREDITEMS";
    public final static String COMPARED = "COMPARED";
    public final static String COMMITTED = "COMMITTED";
    public final static String CLOSED = "CLOSED";
    public final static String ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT = "ERROR_DIFFERENCE_HAS_NO_MERGED_FILE_CONTENT";
    public final static String INVALID_VIEW_IS_PREVIEW_FMT = "INVALID_VIEW_IS_PREVIEW_FMT";
    public final static String INVALID_SESSION_FOR_RESOLVING_VIEW = "INVALID_SESSION_FOR_RESOLVING_VIEW";
    public final static String INVALID_SERVER_FOR_SESSION = "INVALID_SERVER_FOR_SESSION";
    public final static String INVALID_VIEW_SAME_SOURCE_AND_TARGET = "INVALID_VIEW_SAME_SOURCE_AND_TARGET";
    public final static String ITEMS_IN_MOVED_FOLDER_FMT = "ITEMS_IN_MOVED_FOLDER_FMT";
    /**
     * FAILED_REPIN_ITEM is a prefix of FAILED_REPIN_ITEMS_FMT, so a prefix match on the singular
     * also returns the plural.
     */
    public final static String FAILED_REPIN_ITEMS_FMT = "FAILED_REPIN_ITEMS_FMT";
    public final static String FAILED_DETACH_POST_COMMIT_VIEW_LABEL = "FAILED_DETACH_POST_COMMIT_VIEW_LABEL";
    public final static String INVALID_CHECKIN_CHANGE_SESSION = "INVALID_CHECKIN_CHANGE_SESSION";
    /**
     * FAIL is a prefix of every value beginning FAILED_, so a prefix search for it returns all of
     * them.
     */
    public final static String FAIL = "FAIL";
    /**
     * FAILED_CHECKIN contains CHECKIN, which also occurs in PROGRESS_CHECKIN_CONTENT and
     * INVALID_CHECKIN_CHANGE_SESSION; FAILED_CHECKOUT contains CHECKOUT.
     */
    public final static String FAILED_CHECKIN = "FAILED_CHECKIN";
    public final static String FAILED_CHECKOUT = "FAILED_CHECKOUT";
    public final static String MOVED_AND_REPINNED_FMT = "MOVED_AND_REPINNED_FMT";
    public final static String FAILED_LINK_ITEM = "FAILED_LINK_ITEM";
    public final static String FAILED_UPDATE_ITEM = "FAILED_UPDATE_ITEM";
    public final static String FAILED_LOCK_ITEM = "FAILED_LOCK_ITEM";
    public final static String FAILED_REMOVE_ITEM = "FAILED_REMOVE_ITEM";
    /**
     * SESSION_NAME_TYPE_ values are not substrings of the matching SESSION_NAME_ values, nor the
     * reverse, since TYPE_ sits in the middle; a prefix search for SESSION_NAME_ returns both sets
     * of five.
     */
    public final static String SESSION_NAME_TYPE_COMPARE_FMT = "SESSION_NAME_TYPE_COMPARE_FMT";
    public final static String SESSION_NAME_TYPE_WORKSPACE_FMT = "SESSION_NAME_TYPE_WORKSPACE_FMT";
    public final static String SESSION_NAME_TYPE_PROMOTE_FMT = "SESSION_NAME_TYPE_PROMOTE_FMT";
    public final static String SESSION_NAME_TYPE_REBASE_FMT = "SESSION_NAME_TYPE_REBASE_FMT";
    public final static String SESSION_NAME_TYPE_REPLICATE_FMT = "SESSION_NAME_TYPE_REPLICATE_FMT";
}
