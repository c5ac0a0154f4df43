package com.borland.cylavan.gui;

/**
 * Holds one public String constant per key. Each value spells out its own field name exactly, and
 * Java forbids two fields with the same name, so no two values are equal. The class has no state
 * and no methods. Nothing here depends on the order of declarations, because every initializer
 * stands alone and none reads another field.
 */
public class ResIDs {
    /**
     * Each value is built with new String. That makes it an object distinct from the interned
     * literal, and it keeps the field from being a compile-time constant. Other classes therefore
     * read the field when they run instead of copying the text in when they are compiled. The
     * field also cannot appear as a case label in a switch on String. Compare these values with
     * equals, because == against the same literal text gives false.
     */
    public static final String FILE_ARCHIVE_ARCHIVE_FILENAME_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_FILENAME_LABEL_ACTION");

    public static final String FILE_ARCHIVE_ARCHIVE_FORMAT_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_FORMAT_LABEL_ACTION");

    public static final String FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION = new String("FILE_ARCHIVE_ARCHIVE_TYPE_LABEL_ACTION");

    public static final String FILE_ARCHIVE_COMPRESSION_LABEL_ACTION = new String("FILE_ARCHIVE_COMPRESSION_LABEL_ACTION");
    /**
     * The quoted text and the field name are kept identical throughout. Renaming a field without
     * editing its text leaves the old value in place. Editing the text alone gives a value that no
     * longer matches its field name.
     */
    public static final String FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION = new String("FILE_ARCHIVE_FOREIGN_ARCHIVE_PATH_LABEL_ACTION");

    public static final String FILE_ARCHIVE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION = new String("FILE_ARCHIVE_REVISIONS_AS_DELTAS_CHECKBOX_ACTION");
    public static final String FILE_DESCRIPTION_LABEL_ACTION = new String("FILE_DESCRIPTION_LABEL_ACTION");

    public static final String FILE_EXECUTABLE_CHECKBOX_ACTION = new String("FILE_EXECUTABLE_CHECKBOX_ACTION");

    public static final String FILE_LOCKED_EXCLUSIVELY_BY_LABEL_ACTION = new String("FILE_LOCKED_EXCLUSIVELY_BY_LABEL_ACTION");

    public static final String FILE_LOCKED_NON_EXCLUSIVELY_BY_LABEL_ACTION = new String("FILE_LOCKED_NON_EXCLUSIVELY_BY_LABEL_ACTION");

    /**
     * This key and FLOATING_CONFIGURATION further down are separate values. The NOTE suffix is
     * part of the text, so equals treats them as different and neither can stand in for the other.
     */
    public static final String FLOATING_CONFIGURATION_NOTE = new String("FLOATING_CONFIGURATION_NOTE");

    public static final String FOLDER_DESCRIPTION_LABEL_ACTION = new String("FOLDER_DESCRIPTION_LABEL_ACTION");

    /**
     * LOWER_CASE is part of the key itself. The value is still the upper-case field name, and
     * nothing in this class changes its case.
     */
    public static final String FOLDER_DISPLAY_NAME_LOWER_CASE = new String("FOLDER_DISPLAY_NAME_LOWER_CASE");

    public static final String FOLDER_EXCLUDE_EXAMPLE_LABEL_ACTION = new String("FOLDER_EXCLUDE_EXAMPLE_LABEL_ACTION");

    public static final String FOLDER_EXCLUDE_INHERIT_RADIO_ACTION = new String("FOLDER_EXCLUDE_INHERIT_RADIO_ACTION");

    public static final String FOLDER_EXCLUDE_INHERITED_EXCLUDE_LIST_LABEL_ACTION = new String("FOLDER_EXCLUDE_INHERITED_EXCLUDE_LIST_LABEL_ACTION");

    public static final String FOLDER_EXCLUDE_LOCAL_EXCLUDE_LIST_LABEL_ACTION = new String("FOLDER_EXCLUDE_LOCAL_EXCLUDE_LIST_LABEL_ACTION");

    public static final String FOLDER_EXCLUDE_NO_LIST_RADIO_ACTION = new String("FOLDER_EXCLUDE_NO_LIST_RADIO_ACTION");

    public static final String FOLDER_EXCLUDE_USE_LOCAL_RADIO_ACTION = new String("FOLDER_EXCLUDE_USE_LOCAL_RADIO_ACTION");

    /**
     * FOLDER_LABELS_DIALOG_TITLE_LABEL is kept apart from the other FOLDER_LABELS_ keys further
     * down. Its name ends in LABEL rather than ACTION, which matches neither the button keys nor
     * the usual title suffix.
     */
    public static final String FOLDER_LABELS_DIALOG_TITLE_LABEL = new String("FOLDER_LABELS_DIALOG_TITLE_LABEL");

    public static final String HISTORY_VIEWER_ACTION = new String("HISTORY_VIEWER_ACTION");

    // Key for ID Based URL action.
    public static final String ID_BASED_URLS_ACTION = new String("ID_BASED_URLS_ACTION");

    public static final String INVALID_NUMBER_ERROR_MSG = new String("INVALID_NUMBER_ERROR_MSG");

    public static final String ITEM_ATTACHMENTS_NAME_ACTION = new String("ITEM_ATTACHMENTS_NAME_ACTION");

    public static final String ITEM_ATTACHMENTS_ADD_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_ADD_BUTTON_ACTION");

    public static final String ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION");

    public static final String ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION");

    public static final String ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION");

    public static final String ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION");

    // Key for the Attachment Editor dialog title.
    public static final String ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE = new String("ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE");

    public static final String ITEM_ATTACHMENT_EDITOR_EDIT_ERROR = new String("ITEM_ATTACHMENT_EDITOR_EDIT_ERROR");

    public static final String ITEM_ATTACHMENT_EDITOR_NAME_ERROR = new String("ITEM_ATTACHMENT_EDITOR_NAME_ERROR");

    public static final String ITEM_CUSTOM_DISPLAY_NAME_LABEL_ACTION = new String("ITEM_CUSTOM_DISPLAY_NAME_LABEL_ACTION");

    /**
     * Keys sharing a prefix are not kept together, and the FILE_, FIND_ and FOLDER_ groups are not
     * sorted. For example, FILE_MODIFIED_BY_LABEL_ACTION sits far from
     * FILE_MODIFIED_ON_LABEL_ACTION. Search for a name before adding one: an exact duplicate will
     * not compile, but a near-duplicate under a different name will.
     */
    public static final String FILE_SIZE_LABEL_ACTION = new String("FILE_SIZE_LABEL_ACTION");

    public static final String FILE_TYPE_ACTION = new String("FILE_TYPE_ACTION");

    public static final String FILE_TIME_STAMP_LABEL_ACTION = new String("FILE_TIME_STAMP_LABEL_ACTION");

    public static final String FILE_NAME_LABEL_ACTION = new String("FILE_NAME_LABEL_ACTION");

    public static final String FIND_DIALOG_LAST_ITEM_RADIO_ACTION = new String("FIND_DIALOG_LAST_ITEM_RADIO_ACTION");

    public static final String FIND_DIALOG_BACKWARD_RADIO_ACTION = new String("FIND_DIALOG_BACKWARD_RADIO_ACTION");

    public static final String FIND_DIALOG_CURRENT_ITEM_RADIO_ACTION = new String("FIND_DIALOG_CURRENT_ITEM_RADIO_ACTION");

    public static final String FIND_DIALOG_FIND_BUTTON_ACTION = new String("FIND_DIALOG_FIND_BUTTON_ACTION");

    public static final String FIND_DIALOG_FORWARD_RADIO_ACTION = new String("FIND_DIALOG_FORWARD_RADIO_ACTION");

    public static final String FIND_DIALOG_MATCH_CASE_CHECKBOX_ACTION = new String("FIND_DIALOG_MATCH_CASE_CHECKBOX_ACTION");
    public static final String FIND_DIALOG_THIS_FIELD_RADIO_ACTION = new String("FIND_DIALOG_THIS_FIELD_RADIO_ACTION");

    public static final String FINISH_WIZARD_BUTTON_ACTION = new String("FINISH_WIZARD_BUTTON_ACTION");

    public static final String FIRST_BY_TITLE_BORDER = new String("FIRST_BY_TITLE_BORDER");

    /**
     * FLOATING_CONFIGURATION is the shorter twin of FLOATING_CONFIGURATION_NOTE above. It is a
     * distinct value, even though one name is a prefix of the other.
     */
    public static final String FLOATING_CONFIGURATION = new String("FLOATING_CONFIGURATION");

    public static final String FOLDER_CHILD_FOLDERS_LABEL_ACTION = new String("FOLDER_CHILD_FOLDERS_LABEL_ACTION");

    public static final String FOLDER_LABELS_PROPERTIES_BUTTON_ACTION = new String("FOLDER_LABELS_PROPERTIES_BUTTON_ACTION");

    public static final String FILTER_DIALOG_DELETE_BUTTON_ACTION = new String("FILTER_DIALOG_DELETE_BUTTON_ACTION");

    public static final String FILE_MODIFIED_BY_LABEL_ACTION = new String("FILE_MODIFIED_BY_LABEL_ACTION");

    /**
     * ITEM_CELL_RENDERER_SINGLE_ITEM is declared apart from ITEM_CELL_RENDERER_MULTIPLE_ITEMS and
     * ITEM_CELL_RENDERER_GROUP_DISPLAY, which appear together further down. The word ITEM is
     * singular in one and plural in the other, and the text must match exactly.
     */
    public static final String ITEM_CELL_RENDERER_SINGLE_ITEM = new String("ITEM_CELL_RENDERER_SINGLE_ITEM");

    public static final String FIND_DIALOG_FIRST_ITEM_RADIO_ACTION = new String("FIND_DIALOG_FIRST_ITEM_RADIO_ACTION");

    public static final String FIND_DIALOG_ALL_FIELDS_RADIO_ACTION = new String("FIND_DIALOG_ALL_FIELDS_RADIO_ACTION");
    /**
     * FIND_DIALOG_TITLE follows the FIND_DIALOG_ radio and button keys but carries no ACTION
     * suffix. It is one of several plain TITLE keys in this class.
     */
    public static final String FIND_DIALOG_TITLE = new String("FIND_DIALOG_TITLE");

    public static final String FILE_CHOOSER_OPEN = new String("FILE_CHOOSER_OPEN");

    public static final String FILE_CHOOSER_SAVE_AS = new String("FILE_CHOOSER_SAVE_AS");
    public static final String FILE_CHOOSER_SELECT_DIRECTORY = new String("FILE_CHOOSER_SELECT_DIRECTORY");
    public static final String FILE_CHOOSER_SELECT_FILE = new String("FILE_CHOOSER_SELECT_FILE");
    public static final String FILE_CHOOSER_SELECT_TEXT = new String("FILE_CHOOSER_SELECT_TEXT");
    public static final String FILE_DIALOG_TITLE = new String("FILE_DIALOG_TITLE");
    /**
     * FILE_EOL_CHAR_UNDEFINED and FILE_EOL_CHARACTER_LABEL_ACTION spell CHAR and CHARACTER
     * differently. Both spellings are exact, so swapping one for the other in the text changes the
     * key.
     */
    public static final String FILE_EOL_CHAR_UNDEFINED = new String("FILE_EOL_CHAR_UNDEFINED");
    public static final String FILE_EOL_CHARACTER_LABEL_ACTION = new String("FILE_EOL_CHARACTER_LABEL_ACTION");
    public static final String FILE_EXCLUSION_NOTE = new String("FILE_EXCLUSION_NOTE");
    public static final String FILE_METHOD_COMMENT = new String("FILE_METHOD_COMMENT");
    public static final String FILE_METHOD_DESCRIPTION = new String("FILE_METHOD_DESCRIPTION");
    public static final String FILE_METHOD_DESCRIPTION_LABEL_ACTION = new String("FILE_METHOD_DESCRIPTION_LABEL_ACTION");
    public static final String FILE_METHOD_FILE_COMMENT_TITLE = new String("FILE_METHOD_FILE_COMMENT_TITLE");
    public static final String FILE_METHOD_FILE_DESCRIPTION_TITLE = new String("FILE_METHOD_FILE_DESCRIPTION_TITLE");
    public static final String FILE_METHOD_FILE_NAME_LABEL_ACTION = new String("FILE_METHOD_FILE_NAME_LABEL_ACTION");
    public static final String FILE_METHOD_MERGE_NEITHER_CHANGED = new String("FILE_METHOD_MERGE_NEITHER_CHANGED");
    public static final String FILE_METHOD_MERGE_RESULTS_LABEL_ACTION = new String("FILE_METHOD_MERGE_RESULTS_LABEL_ACTION");
    public static final String FILE_METHOD_MERGE_SOURCE_CHANGED = new String("FILE_METHOD_MERGE_SOURCE_CHANGED");
    public static final String FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED = new String("FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED");
    public static final String FILE_METHOD_REASON_REQUIRED_WARNING_MSG = new String("FILE_METHOD_REASON_REQUIRED_WARNING_MSG");
    public static final String FILE_METHOD_SELECT_PROCESS_ITEM_MSG = new String("FILE_METHOD_SELECT_PROCESS_ITEM_MSG");
    public static final String FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION = new String("FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION");
    public static final String FILE_METHOD_SOURCE_LABEL_ACTION = new String("FILE_METHOD_SOURCE_LABEL_ACTION");
    public static final String FILE_METHOD_STATUS_LABEL_ACTION = new String("FILE_METHOD_STATUS_LABEL_ACTION");
    public static final String FILE_METHOD_TARGET_CHANGED = new String("FILE_METHOD_TARGET_CHANGED");
    public static final String FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION = new String("FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION");
    public static final String FILE_METHOD_TARGET_LABEL_ACTION = new String("FILE_METHOD_TARGET_LABEL_ACTION");
    public static final String FILE_MODIFIED_ON_LABEL_ACTION = new String("FILE_MODIFIED_ON_LABEL_ACTION");
    public static final String FILE_STATUS_DELETED_LOCALLY = new String("FILE_STATUS_DELETED_LOCALLY");
    public static final String FILE_STATUS_DELETED_REMOTELY = new String("FILE_STATUS_DELETED_REMOTELY");
    public static final String FILE_STATUS_LABEL_ACTION = new String("FILE_STATUS_LABEL_ACTION");
    public static final String FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY = new String("FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY");
    public static final String FILE_STATUS_REPOSITORY_TITLE_BORDER = new String("FILE_STATUS_REPOSITORY_TITLE_BORDER");
    public static final String FILE_TAB_NAME = new String("FILE_TAB_NAME");

    public static final String FILTER_CONTEXT_ALL_ITEMS_RADIO_ACTION = new String("FILTER_CONTEXT_ALL_ITEMS_RADIO_ACTION");

    public static final String FILTER_CONTEXT_APPLY_FILTER_LABEL_ACTION = new String("FILTER_CONTEXT_APPLY_FILTER_LABEL_ACTION");
    public static final String FILTER_CONTEXT_DIALOG_TITLE = new String("FILTER_CONTEXT_DIALOG_TITLE");
    public static final String FILTER_CONTEXT_ITEMS_IN_VIEW_RADIO_ACTION = new String("FILTER_CONTEXT_ITEMS_IN_VIEW_RADIO_ACTION");
    public static final String FILTER_CONTEXT_ITEMS_NOT_IN_VIEW_RADIO_ACTION = new String("FILTER_CONTEXT_ITEMS_NOT_IN_VIEW_RADIO_ACTION");
    public static final String FILTER_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION = new String("FILTER_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION");
    public static final String FILTER_DIALOG_CONTEXT_BUTTON_ACTION = new String("FILTER_DIALOG_CONTEXT_BUTTON_ACTION");
    public static final String FILTER_DIALOG_FIELDS_BUTTON_ACTION = new String("FILTER_DIALOG_FIELDS_BUTTON_ACTION");
    public static final String FILTER_DIALOG_NEW_BUTTON_ACTION = new String("FILTER_DIALOG_NEW_BUTTON_ACTION");
    public static final String FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION = new String("FILTER_DIALOG_PUBLIC_CHECKBOX_ACTION");
    public static final String FILTER_DIALOG_QUERY_BUTTON_ACTION = new String("FILTER_DIALOG_QUERY_BUTTON_ACTION");
    public static final String FILTER_DIALOG_RESET_BUTTON_ACTION = new String("FILTER_DIALOG_RESET_BUTTON_ACTION");
    public static final String FILTER_DIALOG_SAVE_AS_BUTTON_ACTION = new String("FILTER_DIALOG_SAVE_AS_BUTTON_ACTION");
    public static final String FILTER_DIALOG_SORT_GROUP_BUTTON_ACTION = new String("FILTER_DIALOG_SORT_GROUP_BUTTON_ACTION");
    /**
     * FILTER_NAME_BLANK_WARNING_MSG, FILTER_PRIVATIZE_WARNING_MSG and
     * FILTER_WITH_NAME_EXISTS_WARNING_MSG all end in WARNING_MSG. INVALID_FILENAME_FOR_SAVE_MSG
     * and the other error keys use ERROR_MSG or just MSG, so the suffix is not uniform across the
     * class.
     */
    public static final String FILTER_NAME_BLANK_WARNING_MSG = new String("FILTER_NAME_BLANK_WARNING_MSG");
    public static final String FILTER_NAME_LABEL_ACTION = new String("FILTER_NAME_LABEL_ACTION");
    public static final String FILTER_PRIVATIZE_WARNING_MSG = new String("FILTER_PRIVATIZE_WARNING_MSG");
    public static final String FILTER_RENDERER_FILTER_NAME = new String("FILTER_RENDERER_FILTER_NAME");
    public static final String FILTER_WITH_NAME_EXISTS_WARNING_MSG = new String("FILTER_WITH_NAME_EXISTS_WARNING_MSG");
    public static final String FILTERS_TITLE = new String("FILTERS_TITLE");
    public static final String FOLDER_LABELS_ATTACH_BUTTON_ACTION = new String("FOLDER_LABELS_ATTACH_BUTTON_ACTION");
    public static final String FOLDER_LABELS_DETACH_BUTTON_ACTION = new String("FOLDER_LABELS_DETACH_BUTTON_ACTION");
    public static final String FOLDER_LABELS_NEW_BUTTON_ACTION = new String("FOLDER_LABELS_NEW_BUTTON_ACTION");
    public static final String FOLDER_NAME_LABEL_ACTION = new String("FOLDER_NAME_LABEL_ACTION");
    public static final String FOLDER_PROPS_ITEM_NAME = new String("FOLDER_PROPS_ITEM_NAME");

    public static final String FOLDER_RENAME_COMMENT = new String("FOLDER_RENAME_COMMENT");
    public static final String FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION = new String("FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION");
    public static final String FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION = new String("FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION");
    public static final String FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION = new String("FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION");
    public static final String FOLDER_TAB_NAME = new String("FOLDER_TAB_NAME");
    public static final String FOLDER_TREE_MOVE_FILES_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FILES_CONFIRM_MSG");
    public static final String FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG");
    public static final String FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG");
    public static final String FOLDER_TREE_MOVE_LOCAL_FILE_CHECK_ACTION = new String("FOLDER_TREE_MOVE_LOCAL_FILE_CHECK_ACTION");
    public static final String FOLDER_TREE_MOVE_LOCAL_FOLDER_CHECK_ACTION = new String("FOLDER_TREE_MOVE_LOCAL_FOLDER_CHECK_ACTION");

    public static final String FOLDER_VISIBLE_LABEL_ACTION = new String("FOLDER_VISIBLE_LABEL_ACTION");
    public static final String FOLDER_WIZARD_CHILD_FOLDERS_SUBTITLE = new String("FOLDER_WIZARD_CHILD_FOLDERS_SUBTITLE");
    public static final String FOLDER_WIZARD_CHILD_FOLDERS_TITLE = new String("FOLDER_WIZARD_CHILD_FOLDERS_TITLE");
    public static final String FOLDER_WIZARD_NAME_TITLE = new String("FOLDER_WIZARD_NAME_TITLE");
    public static final String FOREIGN_PASSWORD_NOTE = new String("FOREIGN_PASSWORD_NOTE");
    /**
     * FROZEN_CHECK_BOX_ACTION spells CHECK_BOX as two words. The other checkbox keys here use
     * CHECKBOX as one word, and the text must be copied exactly, not normalized.
     */
    public static final String FROZEN_CHECK_BOX_ACTION = new String("FROZEN_CHECK_BOX_ACTION");
    public static final String FULL_NAME_LABEL = new String("FULL_NAME_LABEL");
    public static final String GENERAL_OPTIONS_TITLE_BORDER = new String("GENERAL_OPTIONS_TITLE_BORDER");
    public static final String GENERAL_TAB_NAME = new String("GENERAL_TAB_NAME");
    public static final String GROUP_ENUM_BOX_TEXT = new String("GROUP_ENUM_BOX_TEXT");
    public static final String GROUP_LIST_ENUM_BOX_TEXT = new String("GROUP_LIST_ENUM_BOX_TEXT");
    public static final String HIERARCHY_TAB_NAME = new String("HIERARCHY_TAB_NAME");
    public static final String HISTORY_TAB_NAME = new String("HISTORY_TAB_NAME");
    /**
     * Despite the name, this field holds the text HTML_EDITOR_MAX_LEN and not a number. Parsing
     * the field itself as a length would throw NumberFormatException.
     */
    public static final String HTML_EDITOR_MAX_LEN = new String("HTML_EDITOR_MAX_LEN");

    public static final String INTEGER_ENUM_BOX_TEXT = new String("INTEGER_ENUM_BOX_TEXT");
    /**
     * INTEGER_ERROR_MSG and INTEGER_REQUIRED_ERROR_MSG are two different values.
     * INVALID_NUMBER_ERROR_MSG near the top is a third, unrelated to either by its text.
     */
    public static final String INTEGER_ERROR_MSG = new String("INTEGER_ERROR_MSG");
    public static final String INTEGER_REQUIRED_ERROR_MSG = new String("INTEGER_REQUIRED_ERROR_MSG");
    public static final String INVALID_DATE_TIME_ERROR_MSG = new String("INVALID_DATE_TIME_ERROR_MSG");
    public static final String INVALID_FILENAME_FOR_SAVE_MSG = new String("INVALID_FILENAME_FOR_SAVE_MSG");
    public static final String INVALID_LOCALE_ERROR_MSG = new String("INVALID_LOCALE_ERROR_MSG");
    public static final String ITEM_ALREADY_BRANCHED_NOTE = new String("ITEM_ALREADY_BRANCHED_NOTE");
    public static final String ITEM_ATTACHMENTS_LABEL_ACTION = new String("ITEM_ATTACHMENTS_LABEL_ACTION");
    public static final String ITEM_CELL_RENDERER_GROUP_DISPLAY = new String("ITEM_CELL_RENDERER_GROUP_DISPLAY");
    public static final String ITEM_CELL_RENDERER_MULTIPLE_ITEMS = new String("ITEM_CELL_RENDERER_MULTIPLE_ITEMS");
    public static final String ITEM_CHANGED_WARNING_MSG = new String("ITEM_CHANGED_WARNING_MSG");
    public static final String ITEM_COMMENT_NEW_REVISION_LABEL_ACTION = new String("ITEM_COMMENT_NEW_REVISION_LABEL_ACTION");
    public static final String ITEM_COMMENT_THIS_REVISION_LABEL_ACTION = new String("ITEM_COMMENT_THIS_REVISION_LABEL_ACTION");
    public static final String ITEM_CUSTOM_VALUE_LABEL_ACTION = new String("ITEM_CUSTOM_VALUE_LABEL_ACTION");
    public static final String ITEM_DOESNT_SUPPORT_BRANCHING_NOTE = new String("ITEM_DOESNT_SUPPORT_BRANCHING_NOTE");

}
