package com.borland.cylavan.gui;

/**
 * Every constant here holds a string that spells its own field name exactly, case and underscores
 * included, so a field's name alone tells which value a caller passes. Keep that match when adding
 * or renaming an entry.
 */
public class ResIDs
{
	/**
	 * Each value is built with new String, so it is a separate object from the matching literal. A
	 * test like ResIDs.STATUS_BAR_QUERY == "STATUS_BAR_QUERY" is false; compare these values with
	 * equals.
	 */
	public final static String CYLAVAN_MPX_SERVER_TAB_NAME = new String("CYLAVAN_MPX_SERVER_TAB_NAME");
	public final static String STARTING_AT_TITLE_BORDER = new String("STARTING_AT_TITLE_BORDER");
	/**
	 * All fields are set, top to bottom, when this class is first initialized. No initializer
	 * reads another field, so reordering entries does not change any value.
	 */
	public final static String STATUS_BAR_QUERY = new String("STATUS_BAR_QUERY");
	public final static String STATUS_BAR_USER_DISPLAY = new String("STATUS_BAR_USER_DISPLAY");
	public final static String STATUS_DIALOG_REFRESHING_FILTERS_TEXT = new String("STATUS_DIALOG_REFRESHING_FILTERS_TEXT");
	public final static String STATUS_DIALOG_REFRESHING_FOLDERS_TEXT = new String("STATUS_DIALOG_REFRESHING_FOLDERS_TEXT");
	public final static String STATUS_DIALOG_REFRESHING_PROJECT_TITLE = new String("STATUS_DIALOG_REFRESHING_PROJECT_TITLE");
	public final static String STATUS_DIALOG_REFRESHING_SERVER_TYPES_TEXT = new String("STATUS_DIALOG_REFRESHING_SERVER_TYPES_TEXT");
	public final static String STATUS_DIALOG_REFRESHING_VIEW_TEXT = new String("STATUS_DIALOG_REFRESHING_VIEW_TEXT");
	public final static String STATUS_DIALOG_SELECTING_FOLDER_TITLE = new String("STATUS_DIALOG_SELECTING_FOLDER_TITLE");
	public final static String STATUS_DIALOG_TAB_CHANGE_TITLE = new String("STATUS_DIALOG_TAB_CHANGE_TITLE");
	public final static String STORAGE_OPTIONS_TITLE_BORDER = new String("STORAGE_OPTIONS_TITLE_BORDER");
	public final static String SUBMIT_BUG_REPORT_TITLE = new String("SUBMIT_BUG_REPORT_TITLE");
	public final static String SWITCH_VIEWS_INSTRUCTIONS = new String("SWITCH_VIEWS_INSTRUCTIONS");
	public final static String SWITCHING_VIEWS = new String("SWITCHING_VIEWS");
	public final static String SYNOPSIS_TAB_NAME = new String("SYNOPSIS_TAB_NAME");
	public final static String SYSTEM_TRAY_NOTIFICATION_TITLE_BORDER = new String("SYSTEM_TRAY_NOTIFICATION_TITLE_BORDER");

	/**
	 * Blank lines only separate groups of entries with a shared prefix. They carry no meaning, and
	 * the alphabetical order runs straight through them.
	 */
	public final static String TAB_CLOSE_TOOLTIP = new String("TAB_CLOSE_TOOLTIP");	

	/**
	 * TAB_LOGON sorts after TAB_CLOSE_TOOLTIP and before every TASK_ entry, because "TAB_" sorts
	 * before "TASK" letter by letter.
	 */
	public final static String TAB_LOGON = new String("TAB_LOGON");
	public final static String TASK_BASIC_DIALOG_TITLE = new String("TASK_BASIC_DIALOG_TITLE");	
	/**
	 * The TASK_ entries are ordered by the whole name, not by any grouping within it. For example,
	 * TASK_TIME_VARIANCE_WORK_LABEL_ACTION comes before TASK_TIME_WORK_LABELACTION, which comes
	 * before TASK_TOTAL_ACTUAL_WORK_LABEL_ACTION.
	 */
	public final static String TASK_DEPENDENCIES_PREDECESSOR_RADIO_ACTION = new String("TASK_DEPENDENCIES_PREDECESSOR_RADIO_ACTION");
	public final static String TASK_DEPENDENCIES_SUCCESSOR_RADIO_ACTION = new String("TASK_DEPENDENCIES_SUCCESSOR_RADIO_ACTION");
	public final static String TASK_DISPLAY_NAME_LOWER_CASE = new String("TASK_DISPLAY_NAME_LOWER_CASE");
	public final static String TASK_DURATION_LABEL_ACTION = new String("TASK_DURATION_LABEL_ACTION");
	public final static String TASK_MILESTONE_CHECKBOX_ACTION = new String("TASK_MILESTONE_CHECKBOX_ACTION");	
	public final static String TASK_NAME_LABEL_ACTION = new String("TASK_NAME_LABEL_ACTION");	
	public final static String TASK_NEEDS_ATTENTION_CHECKBOX_ACTION = new String("TASK_NEEDS_ATTENTION_CHECKBOX_ACTION");	
	public final static String TASK_NOTES_LABEL_ACTION = new String("TASK_NOTES_LABEL_ACTION");	
	public final static String TASK_NUMBER_VALUE_WARNING_MSG = new String("TASK_NUMBER_VALUE_WARNING_MSG");
	public final static String TASK_PERCENT_COMPLETE_LABEL_ACTION = new String("TASK_PERCENT_COMPLETE_LABEL_ACTION");
	public final static String TASK_PRIORITY_LABEL_ACTION = new String("TASK_PRIORITY_LABEL_ACTION");	
	public final static String TASK_PROJECT_PLAN_DATE_LABEL_ACTION = new String("TASK_PROJECT_PLAN_DATE_LABEL_ACTION");
	public final static String TASK_PROJECT_PLAN_LAST_UPDATED_LABEL_ACTION = new String("TASK_PROJECT_PLAN_LAST_UPDATED_LABEL_ACTION");
	public final static String TASK_PROJECT_PLAN_REPLICATED_CHECKBOX_ACTION = new String("TASK_PROJECT_PLAN_REPLICATED_CHECKBOX_ACTION");	
	public final static String TASK_PROJECT_PLAN_TASK_TYPE_LABEL_ACTION = new String("TASK_PROJECT_PLAN_TASK_TYPE_LABEL_ACTION");
	public final static String TASK_PROJECT_PLAN_TYPE_LABEL_ACTION = new String("TASK_PROJECT_PLAN_TYPE_LABEL_ACTION");	
	public final static String TASK_PROJECT_PLAN_UNIQUE_ID_LABEL_ACTION = new String("TASK_PROJECT_PLAN_UNIQUE_ID_LABEL_ACTION");	
	public final static String TASK_PROJECT_PLAN_WBS_CODE_LABEL_ACTION = new String("TASK_PROJECT_PLAN_WBS_CODE_LABEL_ACTION");	
	public final static String TASK_RESOURCE_ASSIGNMENTS_LABEL_ACTION = new String("TASK_RESOURCE_ASSIGNMENTS_LABEL_ACTION");	
	public final static String TASK_RESPONSIBILITY_LABEL_ACTION = new String("TASK_RESPONSIBILITY_LABEL_ACTION");	
	public final static String TASK_STATUS_LABEL_ACTION = new String("TASK_STATUS_LABEL_ACTION");	
	public final static String TASK_SUBTASK_OF_LABEL_ACTION = new String("TASK_SUBTASK_OF_LABEL_ACTION");	
	public final static String TASK_TAB_NAME = new String("TASK_TAB_NAME");
	public final static String TASK_TIME_ACTUAL_FINISH_LABEL_ACTION = new String("TASK_TIME_ACTUAL_FINISH_LABEL_ACTION");	
	public final static String TASK_TIME_ACTUAL_START_LABEL_ACTION = new String("TASK_TIME_ACTUAL_START_LABEL_ACTION");	
	public final static String TASK_TIME_ACTUAL_WORK_LABEL_ACTION = new String("TASK_TIME_ACTUAL_WORK_LABEL_ACTION");	
	public final static String TASK_TIME_FINISH_LABEL_ACTION = new String("TASK_TIME_FINISH_LABEL_ACTION");	
	public final static String TASK_TIME_START_LABEL_ACTION = new String("TASK_TIME_START_LABEL_ACTION");	
	public final static String TASK_TIME_VARIANCE_FINISH_LABEL_ACTION = new String("TASK_TIME_VARIANCE_FINISH_LABEL_ACTION");	
	public final static String TASK_TIME_VARIANCE_START_LABEL_ACTION = new String("TASK_TIME_VARIANCE_START_LABEL_ACTION");	
	public final static String TASK_TIME_VARIANCE_WORK_LABEL_ACTION = new String("TASK_TIME_VARIANCE_WORK_LABEL_ACTION");	
	/**
	 * This value matches this field's spelling exactly. If the field is renamed, the string must
	 * be changed with it to keep the name and value in step.
	 */
	public final static String TASK_TIME_WORK_LABELACTION = new String("TASK_TIME_WORK_LABELACTION");	
	public final static String TASK_TOTAL_ACTUAL_WORK_LABEL_ACTION = new String("TASK_TOTAL_ACTUAL_WORK_LABEL_ACTION");
	public final static String TASK_WORK_ADD_BUTTON_ACTION = new String("TASK_WORK_ADD_BUTTON_ACTION");	
	public final static String TASK_WORK_DELETE_BUTTON_ACTION = new String("TASK_WORK_DELETE_BUTTON_ACTION");	
	public final static String TASK_WORK_EDIT_BUTTON_ACTION = new String("TASK_WORK_EDIT_BUTTON_ACTION");

	public final static String TEST_COMMAND_COULD_NOT_RUN_WARNING_MSG = new String("TEST_COMMAND_COULD_NOT_RUN_WARNING_MSG");
	public final static String TEST_COMMAND_TITLE_BORDER = new String("TEST_COMMAND_TITLE_BORDER");
	public final static String TEXT_ENUM_BOX_TEXT = new String("TEXT_ENUM_BOX_TEXT");
	public final static String THEN_BY_TITLE_BORDER = new String("THEN_BY_TITLE_BORDER");

	/**
	 * The TIME_SERIES_CHART_ group follows the same alphabetical rule as the rest of the class.
	 */
	public final static String TIME_SERIES_CHART_CUMULATIVE_CHECK_ACTION = new String("TIME_SERIES_CHART_CUMULATIVE_CHECK_ACTION");
	public final static String TIME_SERIES_CHART_FROM_LABEL_ACTION = new String("TIME_SERIES_CHART_FROM_LABEL_ACTION");
	/**
	 * DAILY, MONTHLY and WEEKLY appear in alphabetical order here, not by interval length.
	 * LABEL_ACTION falls between DAILY and MONTHLY because the whole name is sorted.
	 */
	public final static String TIME_SERIES_CHART_INTERVAL_DAILY = new String("TIME_SERIES_CHART_INTERVAL_DAILY");
	public final static String TIME_SERIES_CHART_INTERVAL_LABEL_ACTION = new String("TIME_SERIES_CHART_INTERVAL_LABEL_ACTION");
	public final static String TIME_SERIES_CHART_INTERVAL_MONTHLY = new String("TIME_SERIES_CHART_INTERVAL_MONTHLY");
	public final static String TIME_SERIES_CHART_INTERVAL_WEEKLY = new String("TIME_SERIES_CHART_INTERVAL_WEEKLY");
	public final static String TIME_SERIES_CHART_LIMIT_CHECK_ACTION = new String("TIME_SERIES_CHART_LIMIT_CHECK_ACTION");	
	public final static String TIME_SERIES_CHART_NON_REP_CHECK_ACTION = new String("TIME_SERIES_CHART_NON_REP_CHECK_ACTION");	
	public final static String TIME_SERIES_CHART_NOTE = new String("TIME_SERIES_CHART_NOTE");	 
	public final static String TIME_SERIES_CHART_SERIES_LABEL_ACTION = new String("TIME_SERIES_CHART_SERIES_LABEL_ACTION");
	public final static String TIME_SERIES_CHART_TO_LABEL_ACTION = new String("TIME_SERIES_CHART_TO_LABEL_ACTION");
	public final static String TIME_TAB_NAME = new String("TIME_TAB_NAME");

	/**
	 * TIMESPAN_ entries follow all TIME_ entries because the underscore in "TIME_" sorts before
	 * the "S" in "TIMESPAN".
	 */
	public final static String TIMESPAN_BOX_TEXT = new String("TIMESPAN_BOX_TEXT");
	public final static String TIMESPAN_DAY_LABEL = new String("TIMESPAN_DAY_LABEL");
	public final static String TIMESPAN_ERROR_MSG = new String("TIMESPAN_ERROR_MSG");
	public final static String TIMESPAN_HOURS_MINUTES_SECONDS_LABEL = new String("TIMESPAN_HOURS_MINUTES_SECONDS_LABEL");
	/**
	 * TO_LOCATION_TITLE_BORDER sorts ahead of the TOPIC_ group by the same underscore-first rule.
	 */
	public final static String TO_LOCATION_TITLE_BORDER = new String("TO_LOCATION_TITLE_BORDER");
	
	public final static String TOPIC_ATTACHMENTS_LABEL_ACTION = new String("TOPIC_ATTACHMENTS_LABEL_ACTION");
	public final static String TOPIC_CONTENT_LABEL_ACTION = new String("TOPIC_CONTENT_LABEL_ACTION");
	public final static String TOPIC_CREATED_BY_LABEL_ACTION = new String("TOPIC_CREATED_BY_LABEL_ACTION");	
	public final static String TOPIC_CREATED_ON_LABEL_ACTION = new String("TOPIC_CREATED_ON_LABEL_ACTION");
	public final static String TOPIC_DISPLAY_NAME_LOWER_CASE = new String("TOPIC_DISPLAY_NAME_LOWER_CASE");
	public final static String TOPIC_MODIFIED_BY_LABEL_ACTION = new String("TOPIC_MODIFIED_BY_LABEL_ACTION");	
	public final static String TOPIC_MODIFIED_ON_LABEL_ACTION = new String("TOPIC_MODIFIED_ON_LABEL_ACTION");
	public final static String TOPIC_NUMBER_DIALOG_TITLE = new String("TOPIC_NUMBER_DIALOG_TITLE");	
	public final static String TOPIC_OPTIONS_PRIORITY_LABEL_ACTION = new String("TOPIC_OPTIONS_PRIORITY_LABEL_ACTION");
	public final static String TOPIC_OPTIONS_STATUS_LABEL_ACTION = new String("TOPIC_OPTIONS_STATUS_LABEL_ACTION");	
	public final static String TOPIC_TAB_NAME = new String("TOPIC_TAB_NAME");
	public final static String TOPIC_TITLE_LABEL_ACTION = new String("TOPIC_TITLE_LABEL_ACTION");

	/**
	 * Within this group, TRACE_PROPERTIES_ entries sort before TRACE_PROPS_ entries because "E"
	 * comes before "S" at the first point where they differ.
	 */
	public final static String TRACE_PROPERTIES_DIALOG_TITLE = new String("TRACE_PROPERTIES_DIALOG_TITLE");	
	public final static String TRACE_PROPERTIES_READ_ONLY_DIALOG_TITLE = new String("TRACE_PROPERTIES_READ_ONLY_DIALOG_TITLE");	
	public final static String TRACE_PROPS_COMMENT_LABEL_ACTION = new String("TRACE_PROPS_COMMENT_LABEL_ACTION");
	public final static String TRACE_PROPS_DESCRIPTION_LABEL_ACTION = new String("TRACE_PROPS_DESCRIPTION_LABEL_ACTION");
	public final static String TRACE_PROPS_DIALOG_CREATED_BY_LABEL_ACTION = new String("TRACE_PROPS_DIALOG_CREATED_BY_LABEL_ACTION");	
	public final static String TRACE_PROPS_DIALOG_CREATED_TIME_LABEL_ACTION = new String("TRACE_PROPS_DIALOG_CREATED_TIME_LABEL_ACTION");	
	public final static String TRACE_PROPS_DIALOG_VIEW_LABEL_ACTION = new String("TRACE_PROPS_DIALOG_VIEW_LABEL_ACTION");	
	public final static String TRACE_PROPS_TYPE_LABEL_ACTION = new String("TRACE_PROPS_TYPE_LABEL_ACTION");
	public final static String TRACE_PROPS_URL_LABEL_ACTION = new String("TRACE_PROPS_URL_LABEL_ACTION");
	public final static String TRACE_SOURCE_TITLE_BORDER = new String("TRACE_SOURCE_TITLE_BORDER");
	public final static String TRACE_TARGET_TITLE_BORDER = new String("TRACE_TARGET_TITLE_BORDER");
	/**
	 * TRANSLATE_BUTTON_ACTION and TRANSLATE_ENUM_TITLE come before TRANSLATED_TEXT_LABEL because
	 * the underscore after TRANSLATE sorts before "D".
	 */
	public final static String TRANSLATE_BUTTON_ACTION = new String("TRANSLATE_BUTTON_ACTION");
	public final static String TRANSLATE_ENUM_TITLE = new String("TRANSLATE_ENUM_TITLE");
	public final static String TRANSLATED_TEXT_LABEL = new String("TRANSLATED_TEXT_LABEL");
	public final static String TRANSLATION_TITLE_BORDER = new String("TRANSLATION_TITLE_BORDER");
	public final static String TYPE_COMPONENT_IS_NOT_DISPLAYED = new String("TYPE_COMPONENT_IS_NOT_DISPLAYED");
	public final static String UNABLE_TO_OPEN_REPORT_EDITOR_ERROR_MSG = new String("UNABLE_TO_OPEN_REPORT_EDITOR_ERROR_MSG");
	public final static String UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG = new String("UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG");
	public final static String UNKNOWN_FOLDER_STRING = new String("UNKNOWN_FOLDER_STRING");
	public final static String UNKNOWN_QUERY_WARNING_MESSAGE = new String("UNKNOWN_QUERY_WARNING_MESSAGE");
	public final static String URL_DISPLAY_TEMPLATE_LABEL = new String("URL_DISPLAY_TEMPLATE_LABEL");
	public final static String URL_OPTIONS_TITLE = new String("URL_OPTIONS_TITLE");
	public final static String USE_ALTERNATE_APP_TITLE_BORDER = new String("USE_ALTERNATE_APP_TITLE_BORDER");
	/**
	 * USE_ALTERNATE_APP_TITLE_BORDER, just above, sorts before every USER entry because of the
	 * underscore after USE.
	 */
	public final static String USER_DEFINED_LOCALE_CHECKBOX = new String("USER_DEFINED_LOCALE_CHECKBOX");
	public final static String USER_LIST_ENUM_BOX_TEXT = new String("USER_LIST_ENUM_BOX_TEXT");	
	public final static String USER_LIST_PICKER_ADD_BUTTON_ACTION = new String("USER_LIST_PICKER_ADD_BUTTON_ACTION");
	public final static String USER_LIST_PICKER_REMOVE_BUTTON_ACTION = new String("USER_LIST_PICKER_REMOVE_BUTTON_ACTION");
	public final static String USER_NAME_LABEL = new String("USER_NAME_LABEL");
	public final static String USER_NAME_REQUIRED_WARNING_MSG = new String("USER_NAME_REQUIRED_WARNING_MSG");
	public final static String USER_PICKER_AVAILABLE_USERS_LABEL_ACTION = new String("USER_PICKER_AVAILABLE_USERS_LABEL_ACTION");
	public final static String USER_PICKER_SELECTED_USERS_LABEL_ACTION = new String("USER_PICKER_SELECTED_USERS_LABEL_ACTION");
	public final static String USERID_ENUM_BOX_TEXT = new String("USERID_ENUM_BOX_TEXT");
	public final static String VARIANCE_TITLE_BORDER = new String("VARIANCE_TITLE_BORDER");
	public final static String VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION = new String("VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION");
	public final static String VARIANCE_VIEW_SUBTITLE = new String("VARIANCE_VIEW_SUBTITLE");
	public final static String VARIANCE_VIEW_TITLE = new String("VARIANCE_VIEW_TITLE");
	public final static String VAULT_II_ARCHIVE_MSG = new String("VAULT_II_ARCHIVE_MSG");
	public final static String VAULT_II_LONG_ARCHIVE_MSG = new String("VAULT_II_LONG_ARCHIVE_MSG");
	public final static String VCM_EXPORT_SESSION_TITLE = new String("VCM_EXPORT_SESSION_TITLE");
	public final static String VCM_SAVE_SESSION_TITLE = new String("VCM_SAVE_SESSION_TITLE");
	public final static String VCM_SHORTCUT_FILES_FILTER_DESCRIPTION = new String("VCM_SHORTCUT_FILES_FILTER_DESCRIPTION");
	public final static String VCM_WIZARD_NO_MERGE_TYPES_AVAILABLE_WARNING = new String("VCM_WIZARD_NO_MERGE_TYPES_AVAILABLE_WARNING");
	public final static String VERIFY_NAME_PATH_MISMATCH_MSG = new String("VERIFY_NAME_PATH_MISMATCH_MSG");
	public final static String VIEW_BRANCH_ON_CHANGE_CHECKBOX_ACTION = new String("VIEW_BRANCH_ON_CHANGE_CHECKBOX_ACTION");
	public final static String VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO = new String("VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO");
	/**
	 * The VIEW_CONFIG_ radio entries are in alphabetical order only. Nothing in this class ties
	 * that order to how they are grouped or shown.
	 */
	public final static String VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION = new String("VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION");
	public final static String VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION = new String("VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION");
	public final static String VIEW_CONFIG_DATE = new String("VIEW_CONFIG_DATE");	
	public final static String VIEW_CONFIG_FLOATING_RADIO_ACTION = new String("VIEW_CONFIG_FLOATING_RADIO_ACTION");	
	public final static String VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION = new String("VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION");
	public final static String VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION = new String("VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION");
	public final static String VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION = new String("VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION");	
	public final static String VIEW_CONFIG_TIME = new String("VIEW_CONFIG_TIME");
	public final static String VIEW_DESCRIPTION_LABEL_ACTION = new String("VIEW_DESCRIPTION_LABEL_ACTION");	
	public final static String VIEW_DESCRIPTION_SELECTION_LABEL_ACTION = new String("VIEW_DESCRIPTION_SELECTION_LABEL_ACTION");
	public final static String VIEW_DETAIL_INSTRUCTIONS = new String("VIEW_DETAIL_INSTRUCTIONS");	
	public final static String VIEW_FOLDERS_LABEL_ACTION = new String("VIEW_FOLDERS_LABEL_ACTION");	
	
	// Dialog to edit a label in the list
	public final static String VIEW_LABEL_DIALOG_TITLE = new String("VIEW_LABEL_DIALOG_TITLE");	
	
	// Dialog to edit list of view labels
	public final static String VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION");
	/**
	 * VIEW_LABEL_DIALOG_TITLE comes before these VIEW_LABELS_ entries because the underscore after
	 * LABEL sorts before "S". The two prefixes differ by that one letter, so take care when
	 * picking between them.
	 */
	public final static String VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION");
	public final static String VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION");
	public final static String VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION");
	public final static String VIEW_LABELS_DIALOG_TITLE = new String("VIEW_LABELS_DIALOG_TITLE");	
	public final static String VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION");
	/**
	 * The VIEW_NAME_ entries end the class because "N" is the last leading letter used after
	 * "VIEW_" in this file.
	 */
	public final static String VIEW_NAME_CENTRAL_RADIO_ACTION = new String("VIEW_NAME_CENTRAL_RADIO_ACTION");	
	public final static String VIEW_NAME_DEFAULT_STATUS_METHOD_FORMAT_RADIO_ACTION = new String("VIEW_NAME_DEFAULT_STATUS_METHOD_FORMAT_RADIO_ACTION");	
	public final static String VIEW_NAME_LABEL_ACTION = new String("VIEW_NAME_LABEL_ACTION");
	public final static String VIEW_NAME_PER_FOLDER_RADIO_ACTION = new String("VIEW_NAME_PER_FOLDER_RADIO_ACTION");
}
