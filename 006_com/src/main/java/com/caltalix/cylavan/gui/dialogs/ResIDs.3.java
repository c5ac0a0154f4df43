package com.caltalix.cylavan.gui.dialogs;

/**
 * Holds one public String constant per resource identifier. Every value is spelled exactly like
 * its field name, and field names cannot repeat within a class, so no two constants share a value.
 * Entries are kept in alphabetical order with the underscore sorting ahead of letters. That is why
 * ITEM_PROP_DIALOG_RESET_BUTTON_ACTION precedes ITEMS_IN_VIEW_CONTEXT_LABEL and LINK_TAB_NAME
 * precedes LINKED_TO_TARGER_TITLE_BORDER. A new entry belongs wherever that ordering places it.
 */
public class ResIDs
{
	/**
	 * Each value is built with new String(...) rather than a bare literal, which has three
	 * consequences. First, every field is a separate object from the interned literal, so
	 * comparing it with == against the same text in quotes yields false; compare with equals()
	 * instead. Second, the field is not a compile-time constant, so other classes read it at run
	 * time rather than copying the text into their own class files. Editing a value here therefore
	 * takes effect without recompiling callers, but the first read triggers initialization of
	 * ResIDs. Third, none of these fields can serve as a case label in a switch on a String or as
	 * an annotation element value, since both require constant expressions.
	 */
	final public static String ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION");
	final public static String ITEM_ATTACHMENTS_LABEL_ACTION = new String("ITEM_ATTACHMENTS_LABEL_ACTION");
	final public static String ITEM_ATTACHMENTS_NAME_ACTION = new String("ITEM_ATTACHMENTS_NAME_ACTION");
	final public static String ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION");
	final public static String ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION");
	final public static String ITEM_CHANGED_WARNING_MSG = new String("ITEM_CHANGED_WARNING_MSG");
	final public static String ITEM_CHART_OP_CHART_NAME = new String("ITEM_CHART_OP_CHART_NAME");
	final public static String ITEM_COMMENT_NEW_REVISION_LABEL_ACTION = new String("ITEM_COMMENT_NEW_REVISION_LABEL_ACTION");
	final public static String ITEM_COMMENT_THIS_REVISION_LABEL_ACTION = new String("ITEM_COMMENT_THIS_REVISION_LABEL_ACTION");
	final public static String ITEM_CUSTOM_DISPLAY_NAME_LABEL_ACTION = new String("ITEM_CUSTOM_DISPLAY_NAME_LABEL_ACTION");
	final public static String ITEM_CUSTOM_VALUE_LABEL_ACTION = new String("ITEM_CUSTOM_VALUE_LABEL_ACTION");
	final public static String ITEM_DIALOG_TITLE = new String("ITEM_DIALOG_TITLE");
	final public static String ITEM_DOESNT_SUPPORT_BRANCHING_NOTE = new String("ITEM_DOESNT_SUPPORT_BRANCHING_NOTE");
	final public static String ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG = new String("ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG");
	final public static String ITEM_EDITOR_LOCKED_EXCEPTION = new String("ITEM_EDITOR_LOCKED_EXCEPTION");
	final public static String ITEM_EDITOR_MERGE_WARNING = new String("ITEM_EDITOR_MERGE_WARNING");
	final public static String ITEM_EDITOR_OUT_OF_DATE_FLAG = new String("ITEM_EDITOR_OUT_OF_DATE_FLAG");
	final public static String ITEM_EDITOR_OUT_OF_DATE_WARNING = new String("ITEM_EDITOR_OUT_OF_DATE_WARNING");
	final public static String ITEM_EDITOR_READ_ONLY_EXCEPTION = new String("ITEM_EDITOR_READ_ONLY_EXCEPTION");
	final public static String ITEM_EXCLUSIVE_LOCK_ERROR_MSG = new String("ITEM_EXCLUSIVE_LOCK_ERROR_MSG");
	final public static String ITEM_FLOATING_AT_TIP_NOTE = new String("ITEM_FLOATING_AT_TIP_NOTE");
	final public static String ITEM_FROZEN_AT_REVISION_NOTE = new String("ITEM_FROZEN_AT_REVISION_NOTE");
	final public static String ITEM_FROZEN_AT_SHARED_REVISION_NOTE = new String("ITEM_FROZEN_AT_SHARED_REVISION_NOTE");
	final public static String ITEM_IS_LOCAL = new String("ITEM_IS_LOCAL");
	final public static String ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION = new String("ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION");
	final public static String ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION");
	final public static String ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION = new String("ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION");
	final public static String ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION");
	final public static String ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION");
	final public static String ITEM_MULTIPLE_ITEMS_SELECTED_NOTE = new String("ITEM_MULTIPLE_ITEMS_SELECTED_NOTE");
	final public static String ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION");
	final public static String ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION");
	final public static String ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION");
	final public static String ITEM_PROP_DIALOG_RESET_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_RESET_BUTTON_ACTION");
	/**
	 * The ITEMS_ entries come after all ITEM_ entries because the underscore sorts first in this
	 * ordering. New ITEM_ keys go above this line and new ITEMS_ keys go below it.
	 */
	final public static String ITEMS_IN_VIEW_CONTEXT_LABEL = new String("ITEMS_IN_VIEW_CONTEXT_LABEL");
	final public static String ITEMS_NOT_IN_VIEW_CONTEXT_LABEL = new String("ITEMS_NOT_IN_VIEW_CONTEXT_LABEL");
	final public static String KEEP_OLD_ARCHIVES_MSG = new String("KEEP_OLD_ARCHIVES_MSG");
	final public static String KEEP_OLD_ARCHIVES_RADIO = new String("KEEP_OLD_ARCHIVES_RADIO");
	final public static String KNOWN_CACHE_AGENT_RADIO = new String("KNOWN_CACHE_AGENT_RADIO");
	final public static String LAG_TIME_COLUMN_NAME = new String("LAG_TIME_COLUMN_NAME");
	final public static String LANGUAGE_TITLE = new String("LANGUAGE_TITLE");
	final public static String LAST_BUILD_TESTED_TITLE_BORDER = new String("LAST_BUILD_TESTED_TITLE_BORDER");
	final public static String LAST_MODIFIED_TITLE_BORDER = new String("LAST_MODIFIED_TITLE_BORDER");
	final public static String LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION = new String("LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION");
	final public static String LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION = new String("LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION");
	final public static String LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION = new String("LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION");
	final public static String LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION = new String("LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION");
	final public static String LINK_PROPERTIES_DIALOG_TITLE = new String("LINK_PROPERTIES_DIALOG_TITLE");
	final public static String LINK_PROPERTIES_FLOATING_VALUE = new String("LINK_PROPERTIES_FLOATING_VALUE");
	final public static String LINK_PROPERTIES_READ_ONLY_DIALOG_TITLE = new String("LINK_PROPERTIES_READ_ONLY_DIALOG_TITLE");
	final public static String LINK_PROPS_COMMENT_LABEL_ACTION = new String("LINK_PROPS_COMMENT_LABEL_ACTION");
	final public static String LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION = new String("LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION");
	final public static String LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION = new String("LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION");
	final public static String LINK_PROPS_FOLDER_LABEL_ACTION = new String("LINK_PROPS_FOLDER_LABEL_ACTION");
	final public static String LINK_PROPS_ITEM_LABEL_ACTION = new String("LINK_PROPS_ITEM_LABEL_ACTION");
	final public static String LINK_PROPS_ITEM_TYPE_LABEL_ACTION = new String("LINK_PROPS_ITEM_TYPE_LABEL_ACTION");
	final public static String LINK_PROPS_VERSION_LABEL_ACTION = new String("LINK_PROPS_VERSION_LABEL_ACTION");
	final public static String LINK_PROPS_VIEW_LABEL_ACTION = new String("LINK_PROPS_VIEW_LABEL_ACTION");
	final public static String LINK_TAB_NAME = new String("LINK_TAB_NAME");
	/**
	 * The value repeats the field name letter for letter, as every entry here does. Changing the
	 * name or the text alone would break that one-to-one match.
	 */
	final public static String LINKED_TO_TARGER_TITLE_BORDER = new String("LINKED_TO_TARGER_TITLE_BORDER");
	final public static String LOADING_TYPE_COMPONENT = new String("LOADING_TYPE_COMPONENT");
	final public static String LOCALE_DISPLAY = new String("LOCALE_DISPLAY");
	final public static String LOCALIZED_NAME_LABEL = new String("LOCALIZED_NAME_LABEL");
	final public static String LOCATE_CACHE_AGENT_RADIO = new String("LOCATE_CACHE_AGENT_RADIO");
	final public static String LOCKED_BY_STRING = new String("LOCKED_BY_STRING");
	final public static String LOCKED_TITLE_BORDER = new String("LOCKED_TITLE_BORDER");
	final public static String LOCKING_OPTIONS_TITLE_BORDER = new String("LOCKING_OPTIONS_TITLE_BORDER");
	final public static String LOG_DIALOG_TITLE = new String("LOG_DIALOG_TITLE");
	final public static String LOG_DISPLAY_ERROR_MSG = new String("LOG_DISPLAY_ERROR_MSG");
	final public static String LOG_FRAME_ERRORS_ONLY_CHECKBOX_ACTION = new String("LOG_FRAME_ERRORS_ONLY_CHECKBOX_ACTION");
	final public static String LOG_FRAME_RELOAD_BUTTON_ACTION = new String("LOG_FRAME_RELOAD_BUTTON_ACTION");
	final public static String LOG_FRAME_SAVE_BUTTON_ACTION = new String("LOG_FRAME_SAVE_BUTTON_ACTION");
	final public static String LOG_SERVER_EVENTS_LABEL_ACTION = new String("LOG_SERVER_EVENTS_LABEL_ACTION");
	final public static String LOGICAL_NODE_TITLE_BORDER = new String("LOGICAL_NODE_TITLE_BORDER");
	final public static String LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION = new String("LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION");
	final public static String LOGON_AS_PASSWORD_LABEL_ACTION = new String("LOGON_AS_PASSWORD_LABEL_ACTION");
	final public static String LOGON_AS_USER_NAME_LABEL_ACTION = new String("LOGON_AS_USER_NAME_LABEL_ACTION");
	final public static String LOOK_AND_FEEL_TITLE = new String("LOOK_AND_FEEL_TITLE");
	final public static String LOOK_IN_TITLE_BORDER = new String("LOOK_IN_TITLE_BORDER");
	final public static String MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION = new String("MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION");
	final public static String MAIL_DIALOG_CC_BUTTON_ACTION = new String("MAIL_DIALOG_CC_BUTTON_ACTION");
	final public static String MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION = new String("MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION");
	final public static String MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION = new String("MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION");
	final public static String MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION = new String("MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION");
	final public static String MAIL_DIALOG_SEND_NOW_BUTTON_ACTION = new String("MAIL_DIALOG_SEND_NOW_BUTTON_ACTION");
	final public static String MAIL_DIALOG_TO_BUTTON_ACTION = new String("MAIL_DIALOG_TO_BUTTON_ACTION");
	final public static String MAIN_BRANCH_OF_ITEM_NOTE = new String("MAIN_BRANCH_OF_ITEM_NOTE");
	final public static String MAP_ENUM_BOX_TEXT = new String("MAP_ENUM_BOX_TEXT");
	final public static String MARK_AS_READ_TITLE_BORDER = new String("MARK_AS_READ_TITLE_BORDER");
	final public static String MAX_REFRESH_DISPLAY_DEFAULT_WARNING_MSG = new String("MAX_REFRESH_DISPLAY_DEFAULT_WARNING_MSG");
	final public static String MERGE_ENCODING_BASE_ENCODING_ACTION = new String("MERGE_ENCODING_BASE_ENCODING_ACTION");
	final public static String MERGE_ENCODING_FILE_NAME_ACTION = new String("MERGE_ENCODING_FILE_NAME_ACTION");
	final public static String MERGE_ENCODING_LOCAL_FILE_ENCODING_ACTION = new String("MERGE_ENCODING_LOCAL_FILE_ENCODING_ACTION");
	final public static String MERGE_ENCODING_TIP_ENCODING_ACTION = new String("MERGE_ENCODING_TIP_ENCODING_ACTION");
	final public static String MERGE_ENCODING_USE_FOR_ALL_ACTION = new String("MERGE_ENCODING_USE_FOR_ALL_ACTION");
	final public static String MERGING_OPTIONS_TITLE_BORDER = new String("MERGING_OPTIONS_TITLE_BORDER");
	final public static String MIN_LOG_TIME_DEFAULT_WARNING_MSG = new String("MIN_LOG_TIME_DEFAULT_WARNING_MSG");
	final public static String MODIFY_PROPERTY_DIALOG_TITLE = new String("MODIFY_PROPERTY_DIALOG_TITLE");
	final public static String MODIFY_TAB_NAME = new String("MODIFY_TAB_NAME");
	final public static String MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION = new String("MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION");
	final public static String MPX_ENABLE_MPX_CHECKBOX_ACTION = new String("MPX_ENABLE_MPX_CHECKBOX_ACTION");
	final public static String MPX_MAX_DELAY_LABEL_ACTION = new String("MPX_MAX_DELAY_LABEL_ACTION");
	final public static String MPX_MAXIMUM_REFRESH_DEFAULT_WARNING_MESSAGE = new String("MPX_MAXIMUM_REFRESH_DEFAULT_WARNING_MESSAGE");
	final public static String MPX_MIN_DELAY_LABEL_ACTION = new String("MPX_MIN_DELAY_LABEL_ACTION");
	final public static String MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG = new String("MPX_MINIMUM_REFRESH_FORMAT_WARNING_MSG");
	final public static String MPX_MINIMUM_REFRESH_WARNING_MSG = new String("MPX_MINIMUM_REFRESH_WARNING_MSG");
	final public static String MPX_PROFILE_DLG_CLOSE_BTN_ACTION = new String("MPX_PROFILE_DLG_CLOSE_BTN_ACTION");
	final public static String MPX_PROFILE_DLG_DESCRIPTION_COLUMN = new String("MPX_PROFILE_DLG_DESCRIPTION_COLUMN");
	final public static String MPX_PROFILE_DLG_MPX_NOTE = new String("MPX_PROFILE_DLG_MPX_NOTE");
	final public static String MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION = new String("MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION");
	final public static String MPX_PROFILE_DLG_NAME_COLUMN = new String("MPX_PROFILE_DLG_NAME_COLUMN");
	final public static String MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION = new String("MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION");
	final public static String MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION = new String("MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION");
	final public static String MPX_PROFILE_DLG_SET_BTN_ACTION = new String("MPX_PROFILE_DLG_SET_BTN_ACTION");
	final public static String MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION = new String("MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION");
	final public static String MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION = new String("MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION");
	final public static String MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME = new String("MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME");
	final public static String MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME = new String("MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME");
	final public static String MPX_SECONDS_LABEL_ACTION = new String("MPX_SECONDS_LABEL_ACTION");
	final public static String MSG_NEW_SETTINGS_FOR_USER = new String("MSG_NEW_SETTINGS_FOR_USER");
	final public static String MULTI_CONFIRM_DIALOG_CANCEL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_CANCEL_BUTTON_ACTION");
	final public static String MULTI_CONFIRM_DIALOG_NO_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_NO_BUTTON_ACTION");
	final public static String MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION");
	final public static String MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_YES_BUTTON_ACTION");
	final public static String MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION");
	final public static String MY_ACCOUNT_GROUPS_LABEL = new String("MY_ACCOUNT_GROUPS_LABEL");
	final public static String MY_ACCOUNT_TAB_MEMBERSHIP = new String("MY_ACCOUNT_TAB_MEMBERSHIP");
	final public static String NAME_COLUMN_NAME = new String("NAME_COLUMN_NAME");
	final public static String NAME_FIELD_REQUIRED_WARNING_MSG = new String("NAME_FIELD_REQUIRED_WARNING_MSG");
	final public static String NAME_PROPS_CREATED_BY_LABEL_ACTION = new String("NAME_PROPS_CREATED_BY_LABEL_ACTION");
	final public static String NAME_PROPS_CREATED_ON_LABEL_ACTION = new String("NAME_PROPS_CREATED_ON_LABEL_ACTION");
	final public static String NAME_PROPS_DESCRIPTION_LABEL_ACTION = new String("NAME_PROPS_DESCRIPTION_LABEL_ACTION");
	final public static String NAME_PROPS_NAME_LABEL_ACTION = new String("NAME_PROPS_NAME_LABEL_ACTION");
	final public static String NAME_PROPS_VIEW_USAGE_LABEL_ACTION = new String("NAME_PROPS_VIEW_USAGE_LABEL_ACTION");
	final public static String NAME_TAB_NAME = new String("NAME_TAB_NAME");
	final public static String NEVER_RUN_APP_INSTANCE = new String("NEVER_RUN_APP_INSTANCE");
	final public static String NEW_CHANGEPACKAGE_DIALOG_TITLE = new String("NEW_CHANGEPACKAGE_DIALOG_TITLE");
	final public static String NEW_CR_DIALOG_TITLE = new String("NEW_CR_DIALOG_TITLE");
	final public static String NEW_FILE_DIALOG_TITLE = new String("NEW_FILE_DIALOG_TITLE");
	final public static String NEW_FILTER_DIALOG_TITLE = new String("NEW_FILTER_DIALOG_TITLE");
	final public static String NEW_ITEM_DIALOG_TITLE = new String("NEW_ITEM_DIALOG_TITLE");
	final public static String NEW_QUERY_DIALOG_TITLE = new String("NEW_QUERY_DIALOG_TITLE");
	final public static String NEW_QUERY_NAME_LABEL_ACTION = new String("NEW_QUERY_NAME_LABEL_ACTION");
	final public static String NEW_REQUIREMENT_DIALOG_TITLE = new String("NEW_REQUIREMENT_DIALOG_TITLE");
	final public static String NEW_TASK_DIALOG_TITLE = new String("NEW_TASK_DIALOG_TITLE");
	final public static String NEW_TOPIC_DIALOG_TITLE = new String("NEW_TOPIC_DIALOG_TITLE");
	final public static String NO_EDITOR_AVAILABLE_FOR_TYPE_WARNING_MSG = new String("NO_EDITOR_AVAILABLE_FOR_TYPE_WARNING_MSG");
	/**
	 * Last entry in the ordering; a key that sorts after NO_LABEL_SELECTION_ERROR_MSG goes below
	 * this line.
	 */
	final public static String NO_LABEL_SELECTION_ERROR_MSG = new String("NO_LABEL_SELECTION_ERROR_MSG");

}
