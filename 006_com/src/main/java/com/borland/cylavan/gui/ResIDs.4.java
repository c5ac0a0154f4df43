package com.borland.cylavan.gui;

/**
 * Resource identifier constants for the GUI, covering messages, labels, titles
 * and actions used by the notes, options, process rules, project, promotion,
 * property enum and query dialogs.
 */
public class ResIDs
{
	/**
	 * Each constant is built with new String, so it is a distinct object, not the interned
	 * literal. Compare these values with equals, because == against a literal of the same text is
	 * false. A new String expression is also not a compile-time constant, so javac does not inline
	 * it into other classes. A changed value here reaches callers without recompiling them. The
	 * constants cannot be used as case labels in a switch on strings.
	 */
	public final static String NEXT_WIZARD_BUTTON_ACTION = new String("NEXT_WIZARD_BUTTON_ACTION");
	public final static String NO_ACCESS_RIGHTS_ERROR_MSG = new String("NO_ACCESS_RIGHTS_ERROR_MSG");
	public final static String NO_ENCRYPTION_RADIO_ACTION = new String("NO_ENCRYPTION_RADIO_ACTION");
	public final static String NO_LABEL_SELECTED_ERROR_MSG = new String("NO_LABEL_SELECTED_ERROR_MSG");
	/**
	 * NO_LABEL_SELECTED_ERROR_MSG and NO_LABEL_SELECTION_ERROR_MSG differ only in SELECTED versus
	 * SELECTION. They hold different strings, so equals never treats one as the other.
	 */
	public final static String NO_LABEL_SELECTION_ERROR_MSG = new String("NO_LABEL_SELECTION_ERROR_MSG");
	public final static String NO_REPORTS_AVAILABLE_ERROR_MSG = new String("NO_REPORTS_AVAILABLE_ERROR_MSG");
	/**
	 * This shares its stem with NO_REPORTS_AVAILABLE_ERROR_MSG but ends in _TEXT. The two values
	 * are unequal and must not be swapped for each other.
	 */
	public final static String NO_REPORTS_AVAILABLE_TEXT = new String("NO_REPORTS_AVAILABLE_TEXT");
	public final static String NO_TEMPLATE_SELECTED_ERROR_MSG = new String("NO_TEMPLATE_SELECTED_ERROR_MSG");
	public final static String NO_VALID_TYPES_WARNING_MESSAGE = new String("NO_VALID_TYPES_WARNING_MESSAGE");
	public final static String NONREADONLY_REQUIREMENT_DIALOG_TITLE = new String("NONREADONLY_REQUIREMENT_DIALOG_TITLE");
	public final static String NOTES_TAB_NAME = new String("NOTES_TAB_NAME");
	public final static String NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION = new String("NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION");
	public final static String NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION = new String("NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION");
	public final static String NOTIFICATION_FRAME_REFRESH_MENU_ACTION = new String("NOTIFICATION_FRAME_REFRESH_MENU_ACTION");
	public final static String NOTIFICATION_FRAME_VIEW_MENU_ACTION = new String("NOTIFICATION_FRAME_VIEW_MENU_ACTION");
	public final static String NUMBER_ERROR_MSG = new String("NUMBER_ERROR_MSG");
	public final static String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
	public final static String OPEN_PROJECT_WIZARD_SELECT_TITLE = new String("OPEN_PROJECT_WIZARD_SELECT_TITLE");
	public final static String OPEN_PROJECT_WIZARD_TITLE = new String("OPEN_PROJECT_WIZARD_TITLE");
	public final static String OPEN_REPORT_EDITOR = new String("OPEN_REPORT_EDITOR");
	public final static String OPEN_URL_USING_NEW_WINDOW_ACTION = new String("OPEN_URL_USING_NEW_WINDOW_ACTION");
	public final static String OPEN_VIEW_IN_NEW_WINDOW = new String("OPEN_VIEW_IN_NEW_WINDOW");
	public final static String OPTION_OFF = new String("OPTION_OFF");
	public final static String OPTIONS_TAB_NAME = new String("OPTIONS_TAB_NAME");
	public final static String OPTIONS_TITLE_BORDER = new String("OPTIONS_TITLE_BORDER");
	public final static String PAGER_LABEL = new String("PAGER_LABEL");
	public final static String PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG = new String("PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG");
	public final static String PASSWORD_CASE_SENSITIVE_LABEL = new String("PASSWORD_CASE_SENSITIVE_LABEL");
	public final static String PASSWORD_LABEL = new String("PASSWORD_LABEL");
	public final static String PASSWORD_LENGTH_LABEL = new String("PASSWORD_LENGTH_LABEL");
	public final static String PASSWORD_LENGTH_NOTE = new String("PASSWORD_LENGTH_NOTE");
	/**
	 * The value is the name text, not a number. Integer.parseInt on it throws
	 * NumberFormatException.
	 */
	public final static String PASSWORD_MIN_LENGTH_STRING = new String("PASSWORD_MIN_LENGTH_STRING");
	/**
	 * This sits above PASSWORDS_CASE_SENSITIVE_NOTE because "PASSWORD_" sorts before "PASSWORDS"
	 * when '_' ranks below letters. A plain ASCII sort would swap them, since 'S' is 0x53 and '_'
	 * is 0x5F.
	 */
	public final static String PASSWORD_STRONG_PASSWORD_NOTE = new String("PASSWORD_STRONG_PASSWORD_NOTE");
	public final static String PASSWORDS_CASE_SENSITIVE_NOTE = new String("PASSWORDS_CASE_SENSITIVE_NOTE");
	public final static String PERSONAL_OPTIONS_FOR_SERVER = new String("PERSONAL_OPTIONS_FOR_SERVER");
	public final static String PERSONAL_OPTIONS_TITLE = new String("PERSONAL_OPTIONS_TITLE");
	public final static String PHONE_LABEL = new String("PHONE_LABEL");
	/**
	 * The values PLAN_TITLE_BORDER and PROJECT_PLAN_TITLE_BORDER are unequal, even though one is a
	 * suffix of the other. A check with endsWith("PLAN_TITLE_BORDER") matches both.
	 */
	public final static String PLAN_TITLE_BORDER = new String("PLAN_TITLE_BORDER");
	public final static String POSITIVE_INT_ERROR_MSG = new String("POSITIVE_INT_ERROR_MSG");
	public final static String POSSIBLE_VALUES_TITLE = new String("POSSIBLE_VALUES_TITLE");
	/**
	 * POSSIBLE_VALUES_TITLE is a prefix of this value. A startsWith test on the shorter one
	 * therefore also matches this constant.
	 */
	public final static String POSSIBLE_VALUES_TITLE_BORDER = new String("POSSIBLE_VALUES_TITLE_BORDER");
	public final static String PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE = new String("PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE");
	public final static String PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION");
	public final static String PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION");
	public final static String PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION");
	public final static String PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION = new String("PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION");
	public final static String PROCESS_ITEM_PROJECT_PROCESS_MODEL_MSG = new String("PROCESS_ITEM_PROJECT_PROCESS_MODEL_MSG");
	public final static String PROCESS_RULES_ADD_BUTTON_ACTION = new String("PROCESS_RULES_ADD_BUTTON_ACTION");
	public final static String PROCESS_RULES_CHANGE_ACTIVE_STATES_LABEL_ACTION = new String("PROCESS_RULES_CHANGE_ACTIVE_STATES_LABEL_ACTION");
	/**
	 * This is separate from PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE. The shorter name is a suffix
	 * of the longer one, but the two values are unequal.
	 */
	public final static String PROCESS_RULES_CHANGE_PANEL_TITLE = new String("PROCESS_RULES_CHANGE_PANEL_TITLE");
	public final static String PROCESS_RULES_CLOSE_STATE_LABEL_ACTION = new String("PROCESS_RULES_CLOSE_STATE_LABEL_ACTION");
	public final static String PROCESS_RULES_DELETE_BUTTON_ACTION = new String("PROCESS_RULES_DELETE_BUTTON_ACTION");
	public final static String PROCESS_RULES_MODIFY_BUTTON_ACTION = new String("PROCESS_RULES_MODIFY_BUTTON_ACTION");
	public final static String PROCESS_RULES_OPEN_STATE_SELECTION_TITLE = new String("PROCESS_RULES_OPEN_STATE_SELECTION_TITLE");
	public final static String PROCESS_RULES_REQUIRES_AT_LEAST_ONE_OPEN_STATE = new String("PROCESS_RULES_REQUIRES_AT_LEAST_ONE_OPEN_STATE");
	public final static String PROCESS_RULES_RESTRICTED_STATES_LABEL_ACTION = new String("PROCESS_RULES_RESTRICTED_STATES_LABEL_ACTION");
	public final static String PROCESS_RULES_STATUS_PROPERTY_LABEL_ACTION = new String("PROCESS_RULES_STATUS_PROPERTY_LABEL_ACTION");
	public final static String PROCESS_RULES_TAB_NAME = new String("PROCESS_RULES_TAB_NAME");
	public final static String PROCESS_RULES_TYPE_LABEL_ACTION = new String("PROCESS_RULES_TYPE_LABEL_ACTION");
	public final static String PROGRESS_COUNT_LABEL_ACTION = new String("PROGRESS_COUNT_LABEL_ACTION");
	public final static String PROGRESS_DIALOG_QUESTION_MSG = new String("PROGRESS_DIALOG_QUESTION_MSG");
	public final static String PROJECT_DEFAULT_TYPES_NOTE = new String("PROJECT_DEFAULT_TYPES_NOTE");
	public final static String PROJECT_DESCRIPTION_LABEL_ACTION = new String("PROJECT_DESCRIPTION_LABEL_ACTION");
	public final static String PROJECT_EDITORS_BROWSE_CR_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_CR_BUTTON_ACTION");
	public final static String PROJECT_EDITORS_BROWSE_FILE_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_FILE_BUTTON_ACTION");
	public final static String PROJECT_EDITORS_BROWSE_REQUIREMENT_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_REQUIREMENT_BUTTON_ACTION");
	public final static String PROJECT_EDITORS_BROWSE_TASK_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_TASK_BUTTON_ACTION");
	public final static String PROJECT_EDITORS_BROWSE_TOPIC_BUTTON_ACTION = new String("PROJECT_EDITORS_BROWSE_TOPIC_BUTTON_ACTION");
	public final static String PROJECT_EDITORS_CR_ALTERNATE_CHECKBOX_ACTION = new String("PROJECT_EDITORS_CR_ALTERNATE_CHECKBOX_ACTION");
	/**
	 * The name and value read FILES_ALTERNATE_PROPER, unlike the CR, REQUIREMENT, TASKS and TOPIC
	 * siblings. Whatever compares against it must use this exact text.
	 */
	public final static String PROJECT_EDITORS_FILES_ALTERNATE_PROPER_CHECKBOX_ACTION = new String("PROJECT_EDITORS_FILES_ALTERNATE_PROPER_CHECKBOX_ACTION");
	public final static String PROJECT_EDITORS_REQUIREMENT_ALTERNATE_CHECKBOX_ACTION = new String("PROJECT_EDITORS_REQUIREMENT_ALTERNATE_CHECKBOX_ACTION");
	public final static String PROJECT_EDITORS_TASKS_ALTERNATE_CHECKBOX_ACTION = new String("PROJECT_EDITORS_TASKS_ALTERNATE_CHECKBOX_ACTION");
	public final static String PROJECT_EDITORS_TOPIC_ALTERNATE_CHECKBOX_ACTION = new String("PROJECT_EDITORS_TOPIC_ALTERNATE_CHECKBOX_ACTION");
	public final static String PROJECT_EDITORS_TYPE_LABEL_ACTION = new String("PROJECT_EDITORS_TYPE_LABEL_ACTION");
	public final static String PROJECT_EXISTS_ERROR_MSG = new String("PROJECT_EXISTS_ERROR_MSG");
	public final static String PROJECT_EXPANSION_NOTES = new String("PROJECT_EXPANSION_NOTES");
	public final static String PROJECT_NAME_LABEL_ACTION = new String("PROJECT_NAME_LABEL_ACTION");
	public final static String PROJECT_OPTIONS_EXAMPLE_LABEL_ACTION = new String("PROJECT_OPTIONS_EXAMPLE_LABEL_ACTION");
	public final static String PROJECT_OPTIONS_EXCLUSIVE_LOCK_CHECKBOX_ACTION = new String("PROJECT_OPTIONS_EXCLUSIVE_LOCK_CHECKBOX_ACTION");
	public final static String PROJECT_OPTIONS_EXPAND_KEYWORDS_LABEL_ACTION = new String("PROJECT_OPTIONS_EXPAND_KEYWORDS_LABEL_ACTION");
	public final static String PROJECT_OPTIONS_KEYWORD_EXPANSION_CHECKBOX_ACTION = new String("PROJECT_OPTIONS_KEYWORD_EXPANSION_CHECKBOX_ACTION");
	public final static String PROJECT_OPTIONS_MARK_READONLY_CHECKBOX_ACTION = new String("PROJECT_OPTIONS_MARK_READONLY_CHECKBOX_ACTION");
	public final static String PROJECT_OPTIONS_REVISION_COMMENT_CHECKBOX_ACTION = new String("PROJECT_OPTIONS_REVISION_COMMENT_CHECKBOX_ACTION");
	public final static String PROJECT_PLAN_TAB_NAME = new String("PROJECT_PLAN_TAB_NAME");
	public final static String PROJECT_PLAN_TITLE_BORDER = new String("PROJECT_PLAN_TITLE_BORDER");
	public final static String PROJECT_PROCESS_RULES_APPROVED_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_APPROVED_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE = new String("PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE");
	public final static String PROJECT_PROCESS_RULES_CR_IN_PROGRESS_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_CR_IN_PROGRESS_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_ENABLE_ENHANCED_PROCESS_LINKS_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_ENABLE_ENHANCED_PROCESS_LINKS_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_OPEN_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_OPEN_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_PERMIT_CR_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_PERMIT_CR_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_PERMIT_REQUIREMENT_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_PERMIT_REQUIREMENT_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_PERMIT_TASK_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_PERMIT_TASK_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_READY_TO_START_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_READY_TO_START_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_REQUIRE_PROCESS_ITEM_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_REQUIRE_PROCESS_ITEM_CHECKBOX_ACTION");
	public final static String PROJECT_PROCESS_RULES_RESTRICT_STATUS_LABEL_ACTION = new String("PROJECT_PROCESS_RULES_RESTRICT_STATUS_LABEL_ACTION");
	public final static String PROJECT_PROCESS_RULES_TASK_IN_PROGRESS_CHECKBOX_ACTION = new String("PROJECT_PROCESS_RULES_TASK_IN_PROGRESS_CHECKBOX_ACTION");
	public final static String PROJECT_PROPS_TYPE_LABEL_ACTION = new String("PROJECT_PROPS_TYPE_LABEL_ACTION");
	public final static String PROJECT_WIZARD_NAME_SUBTITLE = new String("PROJECT_WIZARD_NAME_SUBTITLE");
	public final static String PROJECT_WIZARD_NAME_TITLE = new String("PROJECT_WIZARD_NAME_TITLE");
	public final static String PROJECT_WIZARD_WORKING_FOLDER_SUBTITLE = new String("PROJECT_WIZARD_WORKING_FOLDER_SUBTITLE");
	public final static String PROJECT_WIZARD_WORKING_FOLDER_TITLE = new String("PROJECT_WIZARD_WORKING_FOLDER_TITLE");
	/**
	 * PROMOTE_ and PROMOTER_ start the same but sort apart. Every PROMOTE_ entry precedes every
	 * PROMOTER_ entry because '_' ranks below 'R'.
	 */
	public final static String PROMOTE_TO_DELETED_LABEL_ERROR_MSG = new String("PROMOTE_TO_DELETED_LABEL_ERROR_MSG");
	public final static String PROMOTE_VIEW_LABEL_DIALOG_TITLE = new String("PROMOTE_VIEW_LABEL_DIALOG_TITLE");
	public final static String PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION = new String("PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION");
	public final static String PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION = new String("PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION");
	public final static String PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION = new String("PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION");
	public final static String PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION = new String("PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_ADD_BUTTON_ACTION = new String("PROMOTION_DIALOG_ADD_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_APPLY_BUTTON_ACTION = new String("PROMOTION_DIALOG_APPLY_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_DELETE_BUTTON_ACTION = new String("PROMOTION_DIALOG_DELETE_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_EDIT_BUTTON_ACTION = new String("PROMOTION_DIALOG_EDIT_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION = new String("PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION = new String("PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION = new String("PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_RESET_BUTTON_ACTION = new String("PROMOTION_DIALOG_RESET_BUTTON_ACTION");
	public final static String PROMOTION_DIALOG_TITLE = new String("PROMOTION_DIALOG_TITLE");
	public final static String PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION = new String("PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION");
	public final static String PROMOTION_EDITOR_DIALOG_TITLE = new String("PROMOTION_EDITOR_DIALOG_TITLE");
	public final static String PROMOTION_EDITOR_NAME_LABEL_ACTION = new String("PROMOTION_EDITOR_NAME_LABEL_ACTION");
	public final static String PROMOTION_EDITOR_VIEW_LABEL_ACTION = new String("PROMOTION_EDITOR_VIEW_LABEL_ACTION");
	/**
	 * PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE precedes PROMOTION_STATES_LABEL_ACTION because
	 * "STATE_" sorts before "STATES" under the same rule.
	 */
	public final static String PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE = new String("PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE");
	public final static String PROMOTION_STATES_LABEL_ACTION = new String("PROMOTION_STATES_LABEL_ACTION");
	public final static String PROP_ENUM_EDITOR_ADD_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_ADD_BUTTON_ACTION");
	public final static String PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION = new String("PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION");
	public final static String PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION");
	public final static String PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION");
	public final static String PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION");
	public final static String PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION = new String("PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION");
	public final static String PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION = new String("PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION");
	public final static String PROP_ENUM_EDITOR_MAKE_CHILD = new String("PROP_ENUM_EDITOR_MAKE_CHILD");
	public final static String PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE = new String("PROVIDE_FOLDER_NAME_DESCRIPTION_NOTE");
	public final static String QUERIES_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION = new String("QUERIES_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION");
	public final static String QUERIES_DIALOG_CLEAR_QUERY_BUTTON_ACTION = new String("QUERIES_DIALOG_CLEAR_QUERY_BUTTON_ACTION");
	public final static String QUERIES_DIALOG_COPY_BUTTON_ACTION = new String("QUERIES_DIALOG_COPY_BUTTON_ACTION");
	public final static String QUERIES_DIALOG_DELETE_BUTTON_ACTION = new String("QUERIES_DIALOG_DELETE_BUTTON_ACTION");
	public final static String QUERIES_DIALOG_EDIT_BUTTON_ACTION = new String("QUERIES_DIALOG_EDIT_BUTTON_ACTION");
	public final static String QUERIES_DIALOG_NEW_BUTTON_ACTION = new String("QUERIES_DIALOG_NEW_BUTTON_ACTION");
	public final static String QUERIES_DIALOG_TITLE = new String("QUERIES_DIALOG_TITLE");
	/**
	 * The last entry closes the Q range. A name sorting after QUERY_ACCESS_RIGHTS_DIALOG_TITLE
	 * goes below it.
	 */
	public final static String QUERY_ACCESS_RIGHTS_DIALOG_TITLE = new String("QUERY_ACCESS_RIGHTS_DIALOG_TITLE");
}
