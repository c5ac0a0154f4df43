package com.caltalix.cylavan.gui.dialogs;

/**
 * Public constants that name dialog, label, button and message resources
 * used by the dialogs.
 */
public class ResIDs
{
	/**
	 * Each value is built with new String, so it is a separate object from the string literal with
	 * the same text, and it is not a compile-time constant. Compare these keys with equals(): ==
	 * against a literal such as "EXPORT_DIALOG_TITLE" yields false, even though the text matches.
	 * Since the fields are not constant expressions, other classes read them at run time rather
	 * than copying the text in. A changed value therefore takes effect without recompiling the
	 * callers. For the same reason, none of these fields can serve as a case label in a switch on
	 * strings.
	 */
	public final static String EXPORT_DELIMITER_LABEL_ACTION = new String("EXPORT_DELIMITER_LABEL_ACTION");
	/**
	 * Every value spells out exactly its own field name. Keeping to that pattern means a key
	 * string can be traced back to its field by searching for the same text. It also means two
	 * fields can never share a value, because Java already rejects two fields with the same name
	 * in one class. A new entry whose text differed from its name would break both properties.
	 */
	public final static String EXPORT_DIALOG_ADD_BUTTON_ACTION = new String("EXPORT_DIALOG_ADD_BUTTON_ACTION");
	public final static String EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION = new String("EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION");
	public final static String EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION = new String("EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION");
	public final static String EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION = new String("EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION");
	public final static String EXPORT_DIALOG_DELIMITER_WARNING_MSG = new String("EXPORT_DIALOG_DELIMITER_WARNING_MSG");
	public final static String EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION = new String("EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION");
	public final static String EXPORT_DIALOG_REMOVE_BUTTON_ACTION = new String("EXPORT_DIALOG_REMOVE_BUTTON_ACTION");
	public final static String EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION = new String("EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION");
	public final static String EXPORT_DIALOG_TITLE = new String("EXPORT_DIALOG_TITLE");
	public final static String EXPORT_ENCODING_LABEL_ACTION = new String("EXPORT_ENCODING_LABEL_ACTION");
	public final static String EXPORT_FOR_TITLE_BORDER = new String("EXPORT_FOR_TITLE_BORDER");
	public final static String EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION = new String("EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION");
	public final static String EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION = new String("EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION");
	public final static String EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION = new String("EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION");
	public final static String EXPORT_TEXT_QUALIFIER_LABEL_ACTION = new String("EXPORT_TEXT_QUALIFIER_LABEL_ACTION");
	public final static String EXTERNAL_LINK_TYPE_NAME = new String("EXTERNAL_LINK_TYPE_NAME");
	public final static String FAX_LABEL = new String("FAX_LABEL");
	public final static String FIELD_AND_DISPLAY_BLANK_ERROR_MSG = new String("FIELD_AND_DISPLAY_BLANK_ERROR_MSG");
	public final static String FIELD_EXISTS_ERROR_MSG = new String("FIELD_EXISTS_ERROR_MSG");
	public final static String FILE_ARCHIVE_ARCHIVE_FILENAME_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_FILENAME_LABEL_ACTION");
	public final static String FILE_ARCHIVE_ARCHIVE_FORMAT_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_FORMAT_LABEL_ACTION");
	public final static String FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION");
	public final static String FILE_ARCHIVE_COMPRESSION_LABEL_ACTION = new String("FILE_ARCHIVE_COMPRESSION_LABEL_ACTION");
	public final static String FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION = new String("FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION");
	public final static String FILE_ARCHIVE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION = new String("FILE_ARCHIVE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION");
	public final static String FILE_CHOOSER_OK = new String("FILE_CHOOSER_OK");
	public final static String FILE_CHOOSER_OPEN = new String("FILE_CHOOSER_OPEN");
	public final static String FILE_CHOOSER_SAVE = new String("FILE_CHOOSER_SAVE");
	public final static String FILE_CHOOSER_SAVE_AS = new String("FILE_CHOOSER_SAVE_AS");
	public final static String FILE_CHOOSER_SELECT_DIRECTORY = new String("FILE_CHOOSER_SELECT_DIRECTORY");
	public final static String FILE_CHOOSER_SELECT_FILE = new String("FILE_CHOOSER_SELECT_FILE");
	public final static String FILE_DESCRIPTION_LABEL_ACTION = new String("FILE_DESCRIPTION_LABEL_ACTION");
	public final static String FILE_DIALOG_TITLE = new String("FILE_DIALOG_TITLE");
	public final static String FILE_EOL_CHAR_UNDEFINED = new String("FILE_EOL_CHAR_UNDEFINED");
	public final static String FILE_EOL_CHARACTER_LABEL_ACTION = new String("FILE_EOL_CHARACTER_LABEL_ACTION");
	public final static String FILE_EXCLUSION_NOTE = new String("FILE_EXCLUSION_NOTE");
	public final static String FILE_EXECUTABLE_CHECKBOX_ACTION = new String("FILE_EXECUTABLE_CHECKBOX_ACTION");
	public final static String FILE_LOCKED_EXCLUSIVELY_BY_LABEL_ACTION = new String("FILE_LOCKED_EXCLUSIVELY_BY_LABEL_ACTION");
	public final static String FILE_LOCKED_NON_EXCLUSIVELY_BY_LABEL_ACTION = new String("FILE_LOCKED_NON_EXCLUSIVELY_BY_LABEL_ACTION");
	public final static String FILE_MODIFIED_BY_LABEL_ACTION = new String("FILE_MODIFIED_BY_LABEL_ACTION");
	public final static String FILE_MODIFIED_ON_LABEL_ACTION = new String("FILE_MODIFIED_ON_LABEL_ACTION");
	public final static String FILE_NAME_LABEL_ACTION = new String("FILE_NAME_LABEL_ACTION");
	public final static String FILE_PATH_CONVENTION_TITLE_BORDER = new String("FILE_PATH_CONVENTION_TITLE_BORDER");
	public final static String FILE_REVISION_DIALOG_TITLE = new String("FILE_REVISION_DIALOG_TITLE");
	public final static String FILE_SIZE_LABEL_ACTION = new String("FILE_SIZE_LABEL_ACTION");
	public final static String FILE_STATUS_DELETED_LOCALLY = new String("FILE_STATUS_DELETED_LOCALLY");
	public final static String FILE_STATUS_DELETED_REMOTELY = new String("FILE_STATUS_DELETED_REMOTELY");
	public final static String FILE_STATUS_LABEL_ACTION = new String("FILE_STATUS_LABEL_ACTION");
	public final static String FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY = new String("FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY");
	public final static String FILE_STATUS_REPOSITORY_TITLE_BORDER = new String("FILE_STATUS_REPOSITORY_TITLE_BORDER");
	public final static String FILE_TAB_NAME = new String("FILE_TAB_NAME");
	public final static String FILE_TIME_STAMP_LABEL_ACTION = new String("FILE_TIME_STAMP_LABEL_ACTION");
	public final static String FILE_TYPE_ACTION = new String("FILE_TYPE_ACTION");
	/**
	 * Entries are kept in alphabetical order with an underscore ranking ahead of any letter. That
	 * is why FILE_TYPE_ACTION sits above FILENAME_BLANK_WARNING_MSG, although plain ASCII order
	 * (where 'N' comes before '_') would swap them. Insert new keys by the same rule so that
	 * related keys stay grouped by prefix.
	 */
	public final static String FILENAME_BLANK_WARNING_MSG = new String("FILENAME_BLANK_WARNING_MSG");
	public final static String FILTER_ACCESS_RIGHTS_DIALOG_TITLE = new String("FILTER_ACCESS_RIGHTS_DIALOG_TITLE");
	public final static String FILTER_CONTEXT_ALL_ITEMS_RADIO_ACTION = new String("FILTER_CONTEXT_ALL_ITEMS_RADIO_ACTION");
	public final static String FILTER_CONTEXT_APPLY_FILTER_LABEL_ACTION = new String("FILTER_CONTEXT_APPLY_FILTER_LABEL_ACTION");
	public final static String FILTER_CONTEXT_DIALOG_TITLE = new String("FILTER_CONTEXT_DIALOG_TITLE");
	public final static String FILTER_CONTEXT_ITEMS_IN_VIEW_RADIO_ACTION = new String("FILTER_CONTEXT_ITEMS_IN_VIEW_RADIO_ACTION");
	public final static String FILTER_CONTEXT_ITEMS_NOT_IN_VIEW_RADIO_ACTION = new String("FILTER_CONTEXT_ITEMS_NOT_IN_VIEW_RADIO_ACTION");
	public final static String FILTER_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION = new String("FILTER_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION");
	public final static String FILTER_DIALOG_CONTEXT_BUTTON_ACTION = new String("FILTER_DIALOG_CONTEXT_BUTTON_ACTION");
	public final static String FILTER_DIALOG_DELETE_BUTTON_ACTION = new String("FILTER_DIALOG_DELETE_BUTTON_ACTION");
	public final static String FILTER_DIALOG_FIELDS_BUTTON_ACTION = new String("FILTER_DIALOG_FIELDS_BUTTON_ACTION");
	public final static String FILTER_DIALOG_NEW_BUTTON_ACTION = new String("FILTER_DIALOG_NEW_BUTTON_ACTION");
	public final static String FILTER_DIALOG_PROJECT_SCOPE_CHECKBOX_ACTION = new String("FILTER_DIALOG_PROJECT_SCOPE_CHECKBOX_ACTION");
	public final static String FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION = new String("FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION");
	public final static String FILTER_DIALOG_QUERY_BUTTON_ACTION = new String("FILTER_DIALOG_QUERY_BUTTON_ACTION");
	public final static String FILTER_DIALOG_RESET_BUTTON_ACTION = new String("FILTER_DIALOG_RESET_BUTTON_ACTION");
	public final static String FILTER_DIALOG_SAVE_AS_BUTTON_ACTION = new String("FILTER_DIALOG_SAVE_AS_BUTTON_ACTION");
	public final static String FILTER_DIALOG_SORT_GROUP_BUTTON_ACTION = new String("FILTER_DIALOG_SORT_GROUP_BUTTON_ACTION");
	public final static String FILTER_EXISTS_WARNING_MESSAGE = new String("FILTER_EXISTS_WARNING_MESSAGE");
	public final static String FILTER_NAME_BLANK_WARNING_MSG = new String("FILTER_NAME_BLANK_WARNING_MSG");
	public final static String FILTER_NAME_LABEL_ACTION = new String("FILTER_NAME_LABEL_ACTION");
	public final static String FILTER_NAME_TEMPORARY = new String("FILTER_NAME_TEMPORARY");
	public final static String FILTER_PRIVATIZE_WARNING_MSG = new String("FILTER_PRIVATIZE_WARNING_MSG");
	public final static String FIND_DIALOG_ALL_FIELDS_RADIO_ACTION = new String("FIND_DIALOG_ALL_FIELDS_RADIO_ACTION");
	public final static String FIND_DIALOG_BACKWARD_RADIO_ACTION = new String("FIND_DIALOG_BACKWARD_RADIO_ACTION");
	public final static String FIND_DIALOG_CURRENT_ITEM_RADIO_ACTION = new String("FIND_DIALOG_CURRENT_ITEM_RADIO_ACTION");
	public final static String FIND_DIALOG_FIND_BUTTON_ACTION = new String("FIND_DIALOG_FIND_BUTTON_ACTION");
	public final static String FIND_DIALOG_FIRST_ITEM_RADIO_ACTION = new String("FIND_DIALOG_FIRST_ITEM_RADIO_ACTION");
	public final static String FIND_DIALOG_FORWARD_RADIO_ACTION = new String("FIND_DIALOG_FORWARD_RADIO_ACTION");
	public final static String FIND_DIALOG_LAST_ITEM_RADIO_ACTION = new String("FIND_DIALOG_LAST_ITEM_RADIO_ACTION");
	public final static String FIND_DIALOG_MATCH_CASE_CHECKBOX_ACTION = new String("FIND_DIALOG_MATCH_CASE_CHECKBOX_ACTION");
	public final static String FIND_DIALOG_THIS_FIELD_RADIO_ACTION = new String("FIND_DIALOG_THIS_FIELD_RADIO_ACTION");
	public final static String FIND_DIALOG_TITLE = new String("FIND_DIALOG_TITLE");
	public final static String FIRST_BY_TITLE_BORDER = new String("FIRST_BY_TITLE_BORDER");
	public final static String FOLDER_DIALOG_TITLE = new String("FOLDER_DIALOG_TITLE");
	public final static String FOLDER_DISPLAY_NAME_LOWER_CASE = new String("FOLDER_DISPLAY_NAME_LOWER_CASE");
	public final static String FOLDER_EXCLUDE_EXAMPLE_LABEL_ACTION = new String("FOLDER_EXCLUDE_EXAMPLE_LABEL_ACTION");
	public final static String FOLDER_EXCLUDE_INHERIT_RADIO_ACTION = new String("FOLDER_EXCLUDE_INHERIT_RADIO_ACTION");
	public final static String FOLDER_EXCLUDE_INHERITED_EXCLUDE_LIST_LABEL_ACTION = new String("FOLDER_EXCLUDE_INHERITED_EXCLUDE_LIST_LABEL_ACTION");
	public final static String FOLDER_EXCLUDE_LOCAL_EXCLUDE_LIST_LABEL_ACTION = new String("FOLDER_EXCLUDE_LOCAL_EXCLUDE_LIST_LABEL_ACTION");
	public final static String FOLDER_EXCLUDE_NO_LIST_RADIO_ACTION = new String("FOLDER_EXCLUDE_NO_LIST_RADIO_ACTION");
	public final static String FOLDER_EXCLUDE_USE_LOCAL_RADIO_ACTION = new String("FOLDER_EXCLUDE_USE_LOCAL_RADIO_ACTION");
	public final static String FOLDER_FILES_CASE_SENSITIVE_CHECKBOX_ACTION = new String("FOLDER_FILES_CASE_SENSITIVE_CHECKBOX_ACTION");
	public final static String FOLDER_FILES_CURRENT_SETTINGS_LABEL_ACTION = new String("FOLDER_FILES_CURRENT_SETTINGS_LABEL_ACTION");
	public final static String FOLDER_FILES_EOL_CR_RADIO_ACTION = new String("FOLDER_FILES_EOL_CR_RADIO_ACTION");
	public final static String FOLDER_FILES_EOL_CRLF_RADIO_ACTION = new String("FOLDER_FILES_EOL_CRLF_RADIO_ACTION");
	public final static String FOLDER_FILES_EOL_LF_RADIO_ACTION = new String("FOLDER_FILES_EOL_LF_RADIO_ACTION");
	public final static String FOLDER_FILES_EOL_OVERRIDE_CHECKBOX_ACTION = new String("FOLDER_FILES_EOL_OVERRIDE_CHECKBOX_ACTION");
	public final static String FOLDER_FILES_PATH_OVERRIDE_CHECKBOX_ACTION = new String("FOLDER_FILES_PATH_OVERRIDE_CHECKBOX_ACTION");
	public final static String FOLDER_FILES_SETTINGS_INHERITED_LABEL_ACTION = new String("FOLDER_FILES_SETTINGS_INHERITED_LABEL_ACTION");
	public final static String FOLDER_LABELS_ATTACH_BUTTON_ACTION = new String("FOLDER_LABELS_ATTACH_BUTTON_ACTION");
	public final static String FOLDER_LABELS_DETACH_BUTTON_ACTION = new String("FOLDER_LABELS_DETACH_BUTTON_ACTION");
	public final static String FOLDER_LABELS_DIALOG_TITLE = new String("FOLDER_LABELS_DIALOG_TITLE");
	/**
	 * A key that is a prefix of another comes first. FOLDER_LABELS_DIALOG_TITLE therefore sits
	 * directly above this longer name, and the other FOLDER_LABELS_ keys follow after it.
	 */
	public final static String FOLDER_LABELS_DIALOG_TITLE_LABEL = new String("FOLDER_LABELS_DIALOG_TITLE_LABEL");
	public final static String FOLDER_LABELS_NEW_BUTTON_ACTION = new String("FOLDER_LABELS_NEW_BUTTON_ACTION");
	public final static String FOLDER_LABELS_PROPERTIES_BUTTON_ACTION = new String("FOLDER_LABELS_PROPERTIES_BUTTON_ACTION");
	public final static String FOLDER_PROPS_DIALOG_TITLE = new String("FOLDER_PROPS_DIALOG_TITLE");
	public final static String FOLDER_PROPS_ITEM_NAME = new String("FOLDER_PROPS_ITEM_NAME");
	public final static String FOLDER_REFERENCE_TREE_LABEL_ACTION = new String("FOLDER_REFERENCE_TREE_LABEL_ACTION");
	public final static String FOLDER_REFERENCES_DIALOG_TITLE = new String("FOLDER_REFERENCES_DIALOG_TITLE");
	public final static String FOLDER_RENAME_COMMENT = new String("FOLDER_RENAME_COMMENT");
	public final static String FOLDER_TAB_NAME = new String("FOLDER_TAB_NAME");
	public final static String FOLDER_VISIBLE_LABEL_ACTION = new String("FOLDER_VISIBLE_LABEL_ACTION");
	public final static String FOREIGN_PASSWORD_NOTE = new String("FOREIGN_PASSWORD_NOTE");
	public final static String FOREIGN_PASSWORD_REQUIRED = new String("FOREIGN_PASSWORD_REQUIRED");
	public final static String FULL_NAME_LABEL = new String("FULL_NAME_LABEL");
	public final static String GENERAL_OPTIONS_TITLE_BORDER = new String("GENERAL_OPTIONS_TITLE_BORDER");
	public final static String GENERAL_TAB_NAME = new String("GENERAL_TAB_NAME");
	public final static String GROUP_ENUM_BOX_TEXT = new String("GROUP_ENUM_BOX_TEXT");
	public final static String GROUP_HIERARCHY_FORMAT = new String("GROUP_HIERARCHY_FORMAT");
	public final static String GROUP_LIST_ENUM_BOX_TEXT = new String("GROUP_LIST_ENUM_BOX_TEXT");
	public final static String GROUP_NAME_FORMAT = new String("GROUP_NAME_FORMAT");
	public final static String GROUP_SORT_DOWN_TEXT = new String("GROUP_SORT_DOWN_TEXT");
	public final static String GROUP_SORT_GROUP_TEXT = new String("GROUP_SORT_GROUP_TEXT");
	public final static String GROUP_SORT_UP_TEXT = new String("GROUP_SORT_UP_TEXT");
	public final static String HIERARCHY_TAB_NAME = new String("HIERARCHY_TAB_NAME");
	public final static String HISTORY_TAB_NAME = new String("HISTORY_TAB_NAME");
	public final static String HOURS_COLUMN_NAME = new String("HOURS_COLUMN_NAME");
	public final static String ID_BASED_URLS_ACTION = new String("ID_BASED_URLS_ACTION");
	/**
	 * This follows the same ordering rule. INT_ENUM_CODE_RANGE_ERROR_MSG precedes every INTEGER_
	 * key because the underscore after INT ranks before the E of INTEGER.
	 */
	public final static String INT_ENUM_CODE_RANGE_ERROR_MSG = new String("INT_ENUM_CODE_RANGE_ERROR_MSG");
	public final static String INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG = new String("INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG");
	public final static String INTEGER_ENUM_BOX_TEXT = new String("INTEGER_ENUM_BOX_TEXT");
	public final static String INTEGER_ERROR_MSG = new String("INTEGER_ERROR_MSG");
	public final static String INTEGER_MINUTES_RANGE_WARNING_MSG = new String("INTEGER_MINUTES_RANGE_WARNING_MSG");
	public final static String INTEGER_REQUIRED_ERROR_MSG = new String("INTEGER_REQUIRED_ERROR_MSG");
	public final static String INTEGER_SECONDS_RANGE_WARNING_MSG = new String("INTEGER_SECONDS_RANGE_WARNING_MSG");
	public final static String INVALID_DATE_TIME_ERROR_MSG = new String("INVALID_DATE_TIME_ERROR_MSG");
	public final static String INVALID_FILE_PATH_ERROR_MSG = new String("INVALID_FILE_PATH_ERROR_MSG");
	public final static String INVALID_FILENAMES_WARNING_MSG = new String("INVALID_FILENAMES_WARNING_MSG");
	public final static String INVALID_LOCALE_ERROR_MSG = new String("INVALID_LOCALE_ERROR_MSG");
	public final static String INVALID_NUMBER_ERROR_MSG = new String("INVALID_NUMBER_ERROR_MSG");
	public final static String ITEM_ALREADY_BRANCHED_NOTE = new String("ITEM_ALREADY_BRANCHED_NOTE");
	public final static String ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE = new String("ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE");
	public final static String ITEM_ATTACHMENT_EDITOR_EDIT_ERROR = new String("ITEM_ATTACHMENT_EDITOR_EDIT_ERROR");
	public final static String ITEM_ATTACHMENT_EDITOR_NAME_ERROR = new String("ITEM_ATTACHMENT_EDITOR_NAME_ERROR");
	public final static String ITEM_ATTACHMENT_VIEWER_DIALOG_TITLE = new String("ITEM_ATTACHMENT_VIEWER_DIALOG_TITLE");
	/**
	 * The underscore rule again decides placement: the ITEM_ATTACHMENT_ keys above come before
	 * these ITEM_ATTACHMENTS_ keys, since '_' ranks ahead of 'S'.
	 */
	public final static String ITEM_ATTACHMENTS_ADD_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_ADD_BUTTON_ACTION");
	public final static String ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION");
}
