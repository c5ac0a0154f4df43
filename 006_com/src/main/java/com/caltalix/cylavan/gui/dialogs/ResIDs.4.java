package com.caltalix.cylavan.gui.dialogs;

/**
 * <p>
 * <tt>ResIDs</tt> maps a set of meaningful constants to the IDs of the
 * localized resources
 * </p>
 * 
 */
public class ResIDs
{
	// ////////////////////////////////////////////////////////////////////////////////////
	// Workstation Settings
	// ///////////////////////////////////////////////////////////////////////////////////
	public static final String WORKSTATION_FILE_DEFAULT_LABEL_ACTION = new String(
			"WORKSTATION_FILE_DEFAULT_LABEL_ACTION");
	/**
	 * Every key is built with new String, so it is a separate object from the equal string literal
	 * and from any interned copy. Compare keys with equals, never with ==, or a lookup done by
	 * identity will miss even when the text matches.
	 */
	public static final String WORKSTATION_ITEM_EXCLUSIVE_LOCK_CHECK = new String(
			"WORKSTATION_ITEM_EXCLUSIVE_LOCK_CHECK");
	/**
	 * Because of the new String call, these fields are not compile-time constants. Other classes
	 * read them at run time instead of copying the text in. They also cannot serve as case labels
	 * in a switch on String or as annotation values.
	 */
	public static final String WORKSTATION_ITEM_CLEAR_LOCKS_CHECK = new String(
			"WORKSTATION_ITEM_CLEAR_LOCKS_CHECK");
	/**
	 * Each value repeats its field name letter for letter. Keeping that pattern for new keys means
	 * a resource entry can be found by searching for the constant's name.
	 */
	public static final String WORKSTATION_FILE_DEFAULT_SYNC_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_DEFAULT_SYNC_BUTTON_ACTION");
	/**
	 * Values must stay unique across the whole class, because two fields with the same text would
	 * name the same localized resource.
	 */
	public static final String WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK = new String(
			"WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK");
	/**
	 * This key is distinct from the one above despite the shared prefix. The two resolve to
	 * different resources and can be changed independently.
	 */
	public static final String WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK_FOR_STORY = new String(
			"WORKSTATION_ITEM_SYSTEM_NOTIFICATION_CHECK_FOR_STORY");
	public static final String WORKSTATION_ITEM_SYSTEM_TRAY_ICON_LABEL = new String(
			"WORKSTATION_ITEM_SYSTEM_TRAY_ICON_LABEL");
	public static final String WORKSTATION_ITEM_SYSTEM_TRAY_INTERVAL_LABEL = new String(
			"WORKSTATION_ITEM_SYSTEM_TRAY_INTERVAL_LABEL");
	public static final String WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED = new String(
			"WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED");
	public static final String WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED_FOR = new String(
			"WORKSTATION_ITEM_MARK_READ_WHEN_SELECTED_FOR");
	/**
	 * This names a label's resource only. Nothing here holds or checks a number of seconds.
	 */
	public static final String WORKSTATION_ITEM_MARK_READ_SECONDS = new String(
			"WORKSTATION_ITEM_MARK_READ_SECONDS");
	public static final String WORKSTATION_ITEM_MARK_READ_MANUALLY = new String(
			"WORKSTATION_ITEM_MARK_READ_MANUALLY");
	public static final String WORKSTATION_FILE_ALWAYS_POP_UP_RADIO_ACTION = new String(
			"WORKSTATION_FILE_ALWAYS_POP_UP_RADIO_ACTION");
	public static final String WORKSTATION_FILE_DEFAULT_ENCODING_LABEL = new String(
			"WORKSTATION_FILE_DEFAULT_ENCODING_LABEL");
	public static final String WORKSTATION_FILE_OPTIMIZE_FOR_SLOW_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_OPTIMIZE_FOR_SLOW_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_USE_LAST_MODIFICATION_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_USE_LAST_MODIFICATION_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_SHOW_DELETED_FILE_STATUSES_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_SHOW_DELETED_FILE_STATUSES_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_USE_FILE_CHECKSUMS_CHECKSUMS_ACTION = new String(
			"WORKSTATION_FILE_USE_FILE_CHECKSUMS_CHECKSUMS_ACTION");
	public static final String WORKSTATION_FILE_AUTOMATICALLY_DETECT_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_AUTOMATICALLY_DETECT_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_EXCLUSIVELY_LOCK_FILES_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_EXCLUSIVELY_LOCK_FILES_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_CLEAR_FILE_LOCKS_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_CLEAR_FILE_LOCKS_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_EDITOR_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_EDITOR_BUTTON_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_MERGE_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_MERGE_BUTTON_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_SYNC_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_SYNC_BUTTON_ACTION");
	public static final String WORKSTATION_FILE_EDITOR_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_EDITOR_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_POP_UP_MERGE_RADIO_ACTION = new String(
			"WORKSTATION_FILE_POP_UP_MERGE_RADIO_ACTION");
	public static final String WORKSTATION_FILE_MERGE_UTILITY_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_MERGE_UTILITY_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_COMPARISON_UTILITY_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_COMPARISON_UTILITY_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_LAUNCH_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_LAUNCH_BUTTON_ACTION");
	/**
	 * The three end-of-line keys are separate strings. Nothing in this class ties them together as
	 * one choice.
	 */
	public static final String WORKSTATION_FILE_EOL_WINDOWS_RADIO_ACTION = new String(
			"WORKSTATION_FILE_EOL_WINDOWS_RADIO_ACTION");
	public static final String WORKSTATION_FILE_EOL_MAC_RADIO_ACTION = new String(
			"WORKSTATION_FILE_EOL_MAC_RADIO_ACTION");
	public static final String WORKSTATION_FILE_EOL_UNIX_RADIO_ACTION = new String(
			"WORKSTATION_FILE_EOL_UNIX_RADIO_ACTION");
	public static final String WORKSTATION_FILE_EOL_FOR_CHECKOUT_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_EOL_FOR_CHECKOUT_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_MARK_READONLY_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_MARK_READONLY_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_USE_NON_EXCLUSIVE_LOCKS_CHECKBOX_ACTION = new String(
			"WORKSTATION_FILE_USE_NON_EXCLUSIVE_LOCKS_CHECKBOX_ACTION");
	public static final String WORKSTAITON_FILE_EOL_FOR_ADD_CHECKBOX_ACTION = new String(
			"WORKSTAITON_FILE_EOL_FOR_ADD_CHECKBOX_ACTION");
	public static final String WORKSTATION_FILE_PURGE_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_PURGE_BUTTON_ACTION");
	public static final String WORKSTATION_FILE_CENTRAL_RADIO_ACTION = new String(
			"WORKSTATION_FILE_CENTRAL_RADIO_ACTION");
	public static final String WORKSTATION_FILE_PER_FOLDER_RADIO_ACTION = new String(
			"WORKSTATION_FILE_PER_FOLDER_RADIO_ACTION");
	public static final String WORKSTATION_FILE_CENTRAL_REPOSITORY_LOCATION_LABEL_ACTION = new String(
			"WORKSTATION_FILE_CENTRAL_REPOSITORY_LOCATION_LABEL_ACTION");
	public static final String WORKSTATION_FILE_EDITOR_OPTIONS_LABEL_ACTION = new String(
			"WORKSTATION_FILE_EDITOR_OPTIONS_LABEL_ACTION");
	public static final String WORKSTATION_FILE_MERGE_OPTIONS_LABEL_ACTION = new String(
			"WORKSTATION_FILE_MERGE_OPTIONS_LABEL_ACTION");
	public static final String WORKSTATION_FILE_COMPARISON_OPTIONS_LABEL_ACTION = new String(
			"WORKSTATION_FILE_COMPARISON_OPTIONS_LABEL_ACTION");
	public static final String WORKSTATION_FILE_BROWSE_COMPARISON_BUTTON_ACTION = new String(
			"WORKSTATION_FILE_BROWSE_COMPARISON_BUTTON_ACTION");
	/**
	 * A setting in workstation options that determines whether NIV is shown by
	 * default.
	 */
	public static final String WORKSTATION_SHOW_NIV_BY_DEFAULT = new String(
			"WORKSTATION_SHOW_NIV_BY_DEFAULT");

	// ////////////////////////////////////////////////////////////////////////////////////
	// Workspace Settings
	// ///////////////////////////////////////////////////////////////////////////////////
	public static final String WORKSPACE_TAB_NAME = new String("WORKSPACE_TAB_NAME");
	/**
	 * The section banners and the order of fields carry no meaning. No initializer reads another
	 * field, so keys can be moved or added anywhere without changing any value.
	 */
	public static final String WORKSPACE_ADVANCED_DIALOG_TITLE = new String(
			"WORKSPACE_ADVANCED_DIALOG_TITLE");
	public static final String WORKSPACE_ADVANCED_BUTTON_ACTION = new String(
			"WORKSPACE_ADVANCED_BUTTON_ACTION");
	public static final String WORKSPACE_FONT_ADJUST_ACTION = new String(
			"WORKSPACE_FONT_ADJUST_ACTION");
	public static final String WORKSPACE_RESTORE_FOLDER_SELECTION_CHECKBOX_ACTION = new String(
			"WORKSPACE_RESTORE_FOLDER_SELECTION_CHECKBOX_ACTION");
	public static final String WORKSPACE_RESTORE_SHORTCUTS_CHECKBOX_ACTION = new String(
			"WORKSPACE_RESTORE_SHORTCUTS_CHECKBOX_ACTION");
	public static final String WORKSPACE_RESET_SCOPE_CHECKBOX_ACTION = new String(
			"WORKSPACE_RESET_SCOPE_CHECKBOX_ACTION");
	public static final String WORKSPACE_DETAILS_RADIO_ACTION = new String(
			"WORKSPACE_DETAILS_RADIO_ACTION");
	public static final String WORKSPACE_SUMMARY_RADIO_ACTION = new String(
			"WORKSPACE_SUMMARY_RADIO_ACTION");
	public static final String WORKSPACE_LOG_OUTPUT_PATH_LABEL_ACTION = new String(
			"WORKSPACE_LOG_OUTPUT_PATH_LABEL_ACTION");
	public static final String WORKSPACE_REPORT_OUTPUT_PATH_LABEL_ACTION = new String(
			"WORKSPACE_REPORT_OUTPUT_PATH_LABEL_ACTION");
	public static final String WORKSPACE_LOG_OPERATIONS_CHECKBOX_ACTION = new String(
			"WORKSPACE_LOG_OPERATIONS_CHECKBOX_ACTION");
	public static final String WORKSPACE_BROWSE_LOG_PATH_BUTTON_ACTION = new String(
			"WORKSPACE_BROWSE_LOG_PATH_BUTTON_ACTION");
	public static final String WORKSPACE_BROWSE_REPORT_PATH_BUTTON_ACTION = new String(
			"WORKSPACE_BROWSE_REPORT_PATH_BUTTON_ACTION");
	public static final String WORKSPACE_VIRTUALMEETING_CHECKBOX_ACTION = new String(
			"WORKSPACE_VIRTUALMEETING_CHECKBOX_ACTION");
	public static final String WORKSPACE_CUSTOM_TOOLS_CHECKBOX_ACTION = new String(
			"WORKSPACE_CUSTOM_TOOLS_CHECKBOX_ACTION");
	public static final String WORKSPACE_DELETE_CHECKBOX_ACTION = new String(
			"WORKSPACE_DELETE_CHECKBOX_ACTION");
	public static final String WORKSPACE_MOVE_SHARE_CHECKBOX_ACTION = new String(
			"WORKSPACE_MOVE_SHARE_CHECKBOX_ACTION");
	public static final String WORKSPACE_SHOW_TIMES_AS_UTC_CHECKBOX_ACTION = new String(
			"WORKSPACE_SHOW_TIMES_AS_UTC_CHECKBOX_ACTION");
	public static final String WORKSPACE_MINUTES_LABEL_ACTION = new String(
			"WORKSPACE_MINUTES_LABEL_ACTION");
	public static final String WORKSPACE_MILLISECONDS_LABEL_ACTION = new String(
			"WORKSPACE_MILLISECONDS_LABEL_ACTION");
	public static final String WORKSPACE_AUTOMATIC_REFRESH_CHECKBOX_ACTION = new String(
			"WORKSPACE_AUTOMATIC_REFRESH_CHECKBOX_ACTION");
	public static final String WORKSPACE_TOOLBARS_CHECKBOX_ACTION = new String(
			"WORKSPACE_TOOLBARS_CHECKBOX_ACTION");
	public static final String WORKSPACE_STATUS_BAR_CHECKBOX_ACTION = new String(
			"WORKSPACE_STATUS_BAR_CHECKBOX_ACTION");
	public static final String WORKSPACE_MAINTAIN_GROUP_STATE_CHECKBOX_ACTION = new String(
			"WORKSPACE_MAINTAIN_GROUP_STATE_CHECKBOX_ACTION");
	public static final String WORKSPACE_LOG_MPX_EVENTS_CHECKBOX_ACTION = new String(
			"WORKSPACE_LOG_MPX_EVENTS_CHECKBOX_ACTION");
	public static final String WORKSPACE_LOG_ERRORS_CHECKBOX_ACTION = new String(
			"WORKSPACE_LOG_ERRORS_CHECKBOX_ACTION");
	public static final String WORKSPACE_WARNINGS_CHECKBOX_ACTION = new String(
			"WORKSPACE_WARNINGS_CHECKBOX_ACTION");
	public static final String WORKSPACE_LOOK_AND_FEEL_ACTION = new String(
			"WORKSPACE_LOOK_AND_FEEL_ACTION");
	public static final String WORKSPACE_SORT_LABELS_BY_NAME_ACTION = new String(
			"WORKSPACE_SORT_LABELS_BY_NAME_ACTION");
	/**
	 * The WORKING_FOLDER_ keys sit under the Workspace banner, but their prefix differs. Search by
	 * the full name, not by section.
	 */
	public static final String WORKING_FOLDER_TOO_LONG_ERROR_MSG = new String(
			"WORKING_FOLDER_TOO_LONG_ERROR_MSG");
	public static final String WORKING_FOLDER_EXISTS_ERROR_MSG = new String(
			"WORKING_FOLDER_EXISTS_ERROR_MSG");
	public static final String WORKING_FOLDER_TITLE_BORDER = new String(
			"WORKING_FOLDER_TITLE_BORDER");
	public static final String WORKING_FOLDER_ABS_PATH_WARNING_MESSAGE = new String(
			"WORKING_FOLDER_ABS_PATH_WARNING_MESSAGE");
	public static final String WORKING_FOLDER_COMPLETE_PATH_LABEL_ACTION = new String(
			"WORKING_FOLDER_COMPLETE_PATH_LABEL_ACTION");
	public static final String WORKING_FOLDER_DEFAULT_RADIO_ACTION = new String(
			"WORKING_FOLDER_DEFAULT_RADIO_ACTION");
	public static final String WORKING_FOLDER_BROWSE_DEFAULT_BUTTON_ACTION = new String(
			"WORKING_FOLDER_BROWSE_DEFAULT_BUTTON_ACTION");
	public static final String WORKING_FOLDER_ALTERNATE_RADIO_ACTION = new String(
			"WORKING_FOLDER_ALTERNATE_RADIO_ACTION");
	public static final String WORKING_FOLDER_BROWSE_ALTERNATE_BUTTON_ACTION = new String(
			"WORKING_FOLDER_BROWSE_ALTERNATE_BUTTON_ACTION");
	public static final String WORKING_FOLDER_WARNING_MESSAGE = new String(
			"WORKING_FOLDER_WARNING_MESSAGE");
	/**
	 * The one-line form and the wrapped form used elsewhere produce the same kind of field. Only
	 * the string text matters.
	 */
	public static final String WORKING_FILE_TAB_NAME = new String("WORKING_FILE_TAB_NAME");
	public static final String WORKING_FILE_TIME_STAMP_LABEL_ACTION = new String(
			"WORKING_FILE_TIME_STAMP_LABEL_ACTION");
	public static final String WORKING_FILE_SIZE_LABEL_ACTION = new String(
			"WORKING_FILE_SIZE_LABEL_ACTION");
	public static final String WORKING_FILE_PATH_LABEL_ACTION = new String(
			"WORKING_FILE_PATH_LABEL_ACTION");
	public static final String WORKING_FILE_EXISTS_LABEL_ACTION = new String(
			"WORKING_FILE_EXISTS_LABEL_ACTION");
	public static final String WORKING_FILE_EXECUTABLE_LABEL_ACTION = new String(
			"WORKING_FILE_EXECUTABLE_LABEL_ACTION");
	/**
	 * These are plain String fields rather than an enum. Nothing checks that a set such as the
	 * VIEW_TYPE_ keys is complete, or that a caller passes one of them rather than some other
	 * string.
	 */
	public static final String VIEW_TYPE_UNKNOWN = new String("VIEW_TYPE_UNKNOWN");
	public static final String VIEW_TYPE_NON_DERIVED = new String("VIEW_TYPE_NON_DERIVED");
	public static final String VIEW_TYPE_ROOT = new String("VIEW_TYPE_ROOT");
	public static final String VIEW_TYPE_RO_REFERENCE = new String("VIEW_TYPE_RO_REFERENCE");
	public static final String VIEW_TYPE_REFERENCE = new String("VIEW_TYPE_REFERENCE");
	public static final String VIEW_TYPE_BRANCH = new String("VIEW_TYPE_BRANCH");
	public static final String VIEW_TYPE_BRANCH_ALL = new String("VIEW_TYPE_BRANCH_ALL");
	/**
	 * UNKNOWN and NONE are separate keys with separate resources. Choosing the wrong one still
	 * compiles and still yields a string.
	 */
	public static final String VIEW_TYPE_BRANCH_UNKNOWN = new String("VIEW_TYPE_BRANCH_UNKNOWN");
	public static final String VIEW_TYPE_BRANCH_NONE = new String("VIEW_TYPE_BRANCH_NONE");
	public static final String VIEW_TYPE_BRANCH_LABEL_ACTION = new String(
			"VIEW_TYPE_BRANCH_LABEL_ACTION");
	/**
	 * The VIEW_TYPE_CONFIG_ keys parallel the VIEW_TYPE_BRANCH_ keys above in shape only. Each is
	 * its own entry.
	 */
	public static final String VIEW_TYPE_CONFIG_NONE = new String("VIEW_TYPE_CONFIG_NONE");
	public static final String VIEW_TYPE_CONFIG_TIME = new String("VIEW_TYPE_CONFIG_TIME");
	public static final String VIEW_TYPE_CONFIG_FLOATING = new String("VIEW_TYPE_CONFIG_FLOATING");
	public static final String VIEW_TYPE_CONFIG_PROMOTION = new String(
			"VIEW_TYPE_CONFIG_PROMOTION");
	public static final String VIEW_TYPE_CONFIG_LABEL = new String("VIEW_TYPE_CONFIG_LABEL");
	public static final String VIEW_TYPE_CONFIG_LABEL_ACTION = new String(
			"VIEW_TYPE_CONFIG_LABEL_ACTION");
	public static final String VIEW_TYPE_PARENT_LABEL_ACTION = new String(
			"VIEW_TYPE_PARENT_LABEL_ACTION");
	public static final String VIEW_TYPE_INFO_LABEL_ACTION = new String(
			"VIEW_TYPE_INFO_LABEL_ACTION");
	public static final String VIEW_TYPE_TYPE_LABEL_ACTION = new String(
			"VIEW_TYPE_TYPE_LABEL_ACTION");
	public static final String VIEW_TYPE_TAB_NAME = new String("VIEW_TYPE_TAB_NAME");
	public static final String VIEW_TAB_NAME = new String("VIEW_TAB_NAME");
	/**
	 * Keys ending in _MSG and keys ending in _MESSAGE both occur. The suffix is part of the exact
	 * text, so it must be matched as written.
	 */
	public static final String VIEW_PROPERTIES_SHARE_FLAG_UNCHECKED_WARNING_MSG = new String(
			"VIEW_PROPERTIES_SHARE_FLAG_UNCHECKED_WARNING_MSG");
	public static final String VIEW_NAME_PER_FOLDER_RADIO_ACTION = new String(
			"VIEW_NAME_PER_FOLDER_RADIO_ACTION");
	public static final String VIEW_NAME_CENTRAL_RADIO_ACTION = new String(
			"VIEW_NAME_CENTRAL_RADIO_ACTION");
	public static final String VIEW_NAME_WORKSPACE_RADIO_ACTION = new String(
			"VIEW_NAME_WORKSPACE_RADIO_ACTION");
	public static final String VIEW_NAME_DEFAULT_STATUS_METHOD_FORMAT_RADIO_ACTION = new String(
			"VIEW_NAME_DEFAULT_STATUS_METHOD_FORMAT_RADIO_ACTION");
	/**
	 * This is separate from WORKING_FOLDER_WARNING_MESSAGE. Despite the similar suffix, the two
	 * name different resources.
	 */
	public static final String VIEW_NAME_WARNING_MESSAGE = new String("VIEW_NAME_WARNING_MESSAGE");
	public static final String VOICE_MAIL_LABEL = new String("VOICE_MAIL_LABEL");
	public static final String WORK_RECORD_WORK_LABEL_ACTION = new String(
			"WORK_RECORD_WORK_LABEL_ACTION");
	public static final String WORK_RECORD_USER_NAME_LABEL_ACTION = new String(
			"WORK_RECORD_USER_NAME_LABEL_ACTION");
	public static final String WORK_RECORD_REMAINING_WORK_LABEL_ACTION = new String(
			"WORK_RECORD_REMAINING_WORK_LABEL_ACTION");
	public static final String WORK_RECORD_DIALOG_TITLE = new String("WORK_RECORD_DIALOG_TITLE");
	public static final String WORK_RECORDS_TITLE_BORDER = new String("WORK_RECORDS_TITLE_BORDER");
	public static final String WORK_TAB_NAME = new String("WORK_TAB_NAME");
	/**
	 * VIEW_LABELS_ (plural) and VIEW_LABEL_ (singular) differ by one letter. They name different
	 * resources, so a slip between them still compiles.
	 */
	public static final String VIEW_LABELS_DIALOG_TITLE = new String("VIEW_LABELS_DIALOG_TITLE");
	public static final String VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION");
	public static final String VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION");
	public static final String VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION");
	public static final String VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION");
	public static final String VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION = new String(
			"VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION");
	/**
	 * The singular VIEW_LABEL_ keys start here. See the plural set just above.
	 */
	public static final String VIEW_LABEL_COLUMN_NAME = new String("VIEW_LABEL_COLUMN_NAME");

	/**
	 * This key sits apart from the other VIEW_LABEL_ entries, but its value is fixed by its own
	 * text, not by its position.
	 */
	public static final String VIEW_LABEL_DIALOG_TITLE = new String("VIEW_LABEL_DIALOG_TITLE");
	/**
	 * The WORK_RECORD_ keys are split across the class. Placement has no effect, so new ones may
	 * go in either group.
	 */
	public static final String WORK_RECORD_COMMENTS_LABEL_ACTION = new String(
			"WORK_RECORD_COMMENTS_LABEL_ACTION");
	public static final String WORK_RECORD_DATE_LABEL_ACTION = new String(
			"WORK_RECORD_DATE_LABEL_ACTION");
	/**
	 * This names a label's resource only. No unit or range of hours is enforced by this class.
	 */
	public static final String WORK_RECORD_HOURS_LABEL_ACTION = new String(
			"WORK_RECORD_HOURS_LABEL_ACTION");
}
