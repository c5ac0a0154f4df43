/*
 * Holds a flat table of string constants, grouped by comments into titles, headings, content,
 * common terms and error messages, where each value spells out its own field name. No method reads
 * or changes them, and the class only carries the values for other code in the package to
 * reference by field. Each value is built with new String, so every field holds its own object
 * rather than the interned literal. That also means none of them is a compile-time constant:
 * reading any field first initializes the whole class, and comparisons against other strings need
 * equals rather than ==.
 */
package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

/**
 * Package-private and with no constructor declared, so the compiler supplies a package-private
 * default one. The public modifiers on the fields therefore reach no further than this package.
 */
class ResIDs
{
	// Document Titles
	public static final String SUMMARY_DOC_TITLE = new String("SUMMARY_DOC_TITLE");
	public static final String DIFF_DOC_TITLE = new String("DIFF_DOC_TITLE");
	public static final String UPDATE_DOC_TITLE = new String("UPDATE_DOC_TITLE");

	// Headings and Content
	public static final String COMMON_REPORT_HEADING = new String("COMMON_REPORT_HEADING");
	public static final String SUMMARY_SECTION_TITLE = new String("SUMMARY_SECTION_TITLE");
	public static final String OVERVIEW_SECTION_TITLE = new String("OVERVIEW_SECTION_TITLE");
	public static final String DIFFERENCES_SECTION_TITLE = new String("DIFFERENCES_SECTION_TITLE");
	public static final String DIFF_REPORT_HEADING = new String("DIFF_REPORT_HEADING");
	public static final String DIFFERENCES_BY_TYPE = new String("DIFFERENCES_BY_TYPE");
	public static final String DIFFERENCES_BY_ACTION = new String("DIFFERENCES_BY_ACTION");
	public static final String NON_TIP_REVISION = new String("NON_TIP_REVISION");
	public static final String UPDATE_REPORT_HEADING = new String("UPDATE_REPORT_HEADING");
	public static final String TARGET_ITEM_UPDATES = new String("TARGET_ITEM_UPDATES");
	public static final String TARGET_ITEM_UPDATE_TYPES = new String("TARGET_ITEM_UPDATE_TYPES");
	public static final String LABEL_ID_FMT = new String("LABEL_ID_FMT");
	public static final String LABEL_NAME_FMT = new String("LABEL_NAME_FMT");
	public static final String PRE_COMMIT_REV_LABEL = new String("PRE_COMMIT_REV_LABEL");
	public static final String PRE_COMMIT_VIEW_LABEL = new String("PRE_COMMIT_VIEW_LABEL");
	public static final String POST_COMMIT_REV_LABEL = new String("POST_COMMIT_REV_LABEL");
	public static final String POST_COMMIT_VIEW_LABEL = new String("POST_COMMIT_VIEW_LABEL");
	
	/**
	 * Comparing NO_SOURCE_DIFFS_FOUND with the literal "NO_SOURCE_DIFFS_FOUND" gives true through
	 * equals but false through ==, because new String yields an object distinct from the interned
	 * literal.
	 */
	public static final String NO_SOURCE_DIFFS_FOUND = new String("NO_SOURCE_DIFFS_FOUND");
	public static final String NO_TARGET_DIFFS_FOUND = new String("NO_TARGET_DIFFS_FOUND");
	public static final String SOURCE_DIFFS_IGNORED = new String("SOURCE_DIFFS_IGNORED");
	public static final String UNMATCHED_TARGET_ITEMS = new String("UNMATCHED_TARGET_ITEMS");

	// Content
	public static final String TIMESTAMP_FMT = new String("TIMESTAMP_FMT");
	public static final String DIFF_REPORT_FAILED_FMT = new String("DIFF_REPORT_FAILED_FMT");
	public static final String SUMMARY_REPORT_FAILED_FMT = new String("SUMMARY_REPORT_FAILED_FMT");
	public static final String UPDATE_REPORT_FAILED_FMT = new String("UPDATE_REPORT_FAILED_FMT");
	public static final String MERGE_ACTION_FMT = new String("MERGE_ACTION_FMT");
	public static final String PROMOTION_STATE_ID_FMT = new String("PROMOTION_STATE_ID_FMT");
	public static final String PROMOTION_STATE_NAME_FMT = new String("PROMOTION_STATE_NAME_FMT");
	public static final String MERGE_TYPE_FMT = new String("MERGE_TYPE_FMT");
	public static final String CYLAVAN_SERVER = new String("CYLAVAN_SERVER");
	public static final String SOURCE_VIEW = new String("SOURCE_VIEW");
	public static final String SOURCE_VIEW_CONFIG = new String("SOURCE_VIEW_CONFIG");
	public static final String TARGET_VIEW = new String("TARGET_VIEW");
	public static final String TARGET_VIEW_CONFIG = new String("TARGET_VIEW_CONFIG");
	public static final String VCM_SESSION_PARAMETERS = new String("VCM_SESSION_PARAMETERS");
	public static final String TOTAL_ITEM_DIFFERENCES = new String("TOTAL_ITEM_DIFFERENCES");
	public static final String TOTAL_UNRESOLVED_CONFLICTS = new String("TOTAL_UNRESOLVED_CONFLICTS");
	public static final String TOTAL_TARGET_ITEM_UPDATES = new String("TOTAL_TARGET_ITEM_UPDATES");
	public static final String REPINNED_TO_CONFIG_FMT = new String("REPINNED_TO_CONFIG_FMT");
	public static final String VCM_APPLICATION_OPTIONS = new String("VCM_APPLICATION_OPTIONS");
	public static final String VCM_SESSION_OPTIONS = new String("VCM_SESSION_OPTIONS");
	public static final String UPDATES_SECTION_TITLE_FMT = new String("UPDATES_SECTION_TITLE_FMT");
	public static final String UPDATES_BY_FOLDER_FMT = new String("UPDATES_BY_FOLDER_FMT");
	public static final String UPDATED_WITH_ACTION_FMT = new String("UPDATED_WITH_ACTION_FMT");
	public static final String SUMMARY_OF_ALL_DIFFERENCES = new String("SUMMARY_OF_ALL_DIFFERENCES");
	public static final String DIFFS_BY_SOURCE_FOLDER_FMT = new String("DIFFS_BY_SOURCE_FOLDER_FMT");

	// Common Terms
	public static final String _NONE_ = new String("_NONE_");
	public static final String _NO_MATCH_ = new String("_NO_MATCH_");

	// Error Messages
	public static final String ERROR_POP_SOURCE_PROPS_FMT = new String("ERROR_POP_SOURCE_PROPS_FMT");
	public static final String ERROR_POP_TARGET_PROPS_FMT = new String("ERROR_POP_TARGET_PROPS_FMT");

	public static final String ITEM_DELETED_FMT = new String("ITEM_DELETED_FMT");
	public static final String ITEM_IDENTITY_FMT = new String("ITEM_IDENTITY_FMT");
	public static final String LINKED_TO_PI = new String("LINKED_TO_PI");
	public static final String MOVED_AND_REPINNED_FMT = new String("MOVED_AND_REPINNED_FMT");
	public static final String MERGE_ITEM_TYPE_FMT = new String("MERGE_ITEM_TYPE_FMT");
	/**
	 * This family shares the MERGE_ACTION_ prefix in both name and value, so the prefix alone does
	 * not tell the entries apart. An equals test must match the full string, such as
	 * "MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT".
	 */
	public static final String MERGE_ACTION_CONDITIONS = new String("MERGE_ACTION_CONDITIONS");
	public static final String MERGE_ACTION_SOURCE_IS_FLOATING_FMT = new String("MERGE_ACTION_SOURCE_IS_FLOATING_FMT");
	public static final String MERGE_ACTION_TARGET_IS_FLOATING_FMT = new String("MERGE_ACTION_TARGET_IS_FLOATING_FMT");
	public static final String MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT = new String("MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT");
	public static final String MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT = new String("MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT");
	public static final String MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT = new String("MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT");
	public static final String MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT = new String("MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT");
	public static final String MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT = new String("MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT");
	public static final String MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT = new String("MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT");
	public static final String MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT = new String("MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT");
	public static final String MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT = new String("MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT");
	public static final String MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT = new String("MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT");
	public static final String MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT = new String("MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT");
	public static final String MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT = new String("MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT");
	public static final String MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT = new String("MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT");
	public static final String MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT = new String("MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT");
	public static final String MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT = new String("MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT");
	public static final String MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT = new String("MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT");
	public static final String MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT = new String("MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT");	

	/**
	 * Short single-word values such as DELETED and MOVED are separate objects from any identical
	 * literal elsewhere. Each string compares equal by content only.
	 */
	public static final String FLOATING = new String("FLOATING");
	public static final String SHARED = new String("SHARED");
	public static final String REVERSE_SHARED = new String("REVERSE_SHARED");
	public static final String DELETED = new String("DELETED");
	public static final String DELETED_AND_SHARED = new String("DELETED_AND_SHARED");
	public static final String DELETED_REVERSE_SHARE = new String("DELETED_REVERSE_SHARE");
	public static final String MERGED = new String("MERGED");
	public static final String MOVED_AND_MERGED = new String("MOVED_AND_MERGED");
	public static final String MOVED = new String("MOVED");
	public static final String OVERWRITTEN = new String("OVERWRITTEN");
	public static final String UPDATED = new String("UPDATED");
	public static final String ROOT_VIEW = new String("ROOT_VIEW");
	public static final String ROOT_VIEW_FMT = new String("ROOT_VIEW_FMT");
	public static final String UNRESOLVED_FILE_MERGES = new String("UNRESOLVED_FILE_MERGES");
	public static final String UNRESOLVED_FILE_MERGE = new String("UNRESOLVED_FILE_MERGE");
	public static final String UNRESOLVED_PROPERTY_MERGES = new String("UNRESOLVED_PROPERTY_MERGES");
	public static final String UNRESOLVED_PROP_MERGE = new String("UNRESOLVED_PROP_MERGE");
	public static final String UNRESOLVED_FILE_AND_PROPERTY_MERGE = new String("UNRESOLVED_FILE_AND_PROPERTY_MERGE");
	public static final String FOLDER = new String("FOLDER");
	public static final String FOLDER_WITH_COMMA = new String("FOLDER_WITH_COMMA");
	public static final String SOURCE_FOLDER = new String("SOURCE_FOLDER");
	/**
	 * FOLDER_FIRST_CAPITAL holds "FOLDER_FIRST_CAPITAL" entirely in upper case, and
	 * DELETED_FIRST_CAPITAL likewise. The capitalization the names speak of is not present in the
	 * stored values.
	 */
	public static final String FOLDER_FIRST_CAPITAL = new String("FOLDER_FIRST_CAPITAL");
	public static final String DELETED_FIRST_CAPITAL = new String("DELETED_FIRST_CAPITAL");
	public static final String CHANGES = new String("CHANGES");
	public static final String CONFLICTS = new String("CONFLICTS");
	public static final String IGNORED = new String("IGNORED");
	public static final String DIFFERENCE = new String("DIFFERENCE");
	public static final String ITEMS_WITH_CONFLICTS = new String("ITEMS_WITH_CONFLICTS");
	/**
	 * The doubled underscores on both sides are part of the value, making "__END_OF_REPORT__" 17
	 * characters long: 2 + 3 + 1 + 2 + 1 + 6 + 2.
	 */
	public static final String __END_OF_REPORT__ = new String("__END_OF_REPORT__");
	public static final String COMPARISON_ACTION_OVERRIDES = new String("COMPARISON_ACTION_OVERRIDES");
	public static final String ACTION = new String("ACTION");
	public static final String OVERRIDE_NUMBER = new String("OVERRIDE_NUMBER");

	/**
	 * Although these names read like settings, each holds only a string equal to its name. No
	 * flag, default or boolean state lives in this class.
	 */
	public static final String MATCH_FILES_BY_NAME = new String("MATCH_FILES_BY_NAME");
	public static final String FIX_FLOATING_CHILD_SHARES = new String("FIX_FLOATING_CHILD_SHARES");
	public static final String IGNORE_MERGE_POINTS = new String("IGNORE_MERGE_POINTS");
	public static final String LOCK_SOURCE_ITEMS = new String("LOCK_SOURCE_ITEMS");
	public static final String LOCK_TARGET_ITEMS = new String("LOCK_TARGET_ITEMS");
	public static final String PROCESS_TASK_NOTES = new String("PROCESS_TASK_NOTES");
	public static final String CASE_SENSITIVE_FILENAMES = new String("CASE_SENSITIVE_FILENAMES");
	public static final String MARKED_RESOLVED = new String("MARKED_RESOLVED");
	public static final String AUTO_MERGE_FILES = new String("AUTO_MERGE_FILES");
	public static final String AUTO_MERGE_PROPERTIES = new String("AUTO_MERGE_PROPERTIES");
	public static final String AUTO_BREAK_LOCKS = new String("AUTO_BREAK_LOCKS");
	public static final String MERGE_POINT_CREATED = new String("MERGE_POINT_CREATED");
	public static final String DEFAULT_COMMENT = new String("DEFAULT_COMMENT");
	/**
	 * SOURCE and TARGET hold "SOURCE" and "TARGET", which differ from the longer SOURCE_VIEW,
	 * SOURCE_FOLDER and TARGET_VIEW values. A prefix match on "SOURCE" would hit several entries,
	 * while equals hits only one.
	 */
	public static final String PROJECT = new String("PROJECT");
	public static final String SOURCE = new String("SOURCE");
	public static final String TARGET = new String("TARGET");
	public static final String TIP = new String("TIP");
	/**
	 * Last field of the class. With no static block or methods, class initialization does nothing
	 * beyond creating these string objects in declaration order.
	 */
	public static final String MERGE_TYPE = new String("MERGE_TYPE");
}
