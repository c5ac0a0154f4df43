/*
 * Declares several hundred public static final String identifiers and an empty constructor, with
 * no other logic. Each field is set to a fresh String whose text is exactly the field's own name,
 * for example OK holds the text OK. Callers read the fields through the class name, so the class
 * works as one flat, shared namespace of string keys. No field reads another, so no initialization
 * order matters between them. Every value is built with new String rather than a bare literal, so
 * each field holds its own object; the comments below show how that affects identity tests and
 * where the fields may appear.
 */
package com.caltalix.cylavan.gui;

/**
 * Resource IDs.
 */
public class ResIDs
{
    /**
     * The new String wrapper makes this field refer to a different object from the interned
     * literal with the same text. So
     * LABEL_DESCRIPTION_LABEL_ACTION.equals("LABEL_DESCRIPTION_LABEL_ACTION") is true, while the
     * same test with == is false. Every field in the class follows this pattern, so compare these
     * IDs with equals. Use == only when both sides were read from the same field.
     */
    public static final String LABEL_DESCRIPTION_LABEL_ACTION = new String("LABEL_DESCRIPTION_LABEL_ACTION");
    /**
     * A new String expression is not a constant expression, so none of these fields is a constant
     * variable in the language's sense. As a result they cannot serve as case labels in a switch
     * on strings, nor as annotation element values. Code that branches on them has to use equals
     * chains or a map keyed by the string.
     */
    public static final String HISTORY_TABLE_COLUMN_TIME = new String("HISTORY_TABLE_COLUMN_TIME");
    /**
     * Class initialization runs these initializers once, top to bottom, the first time any field
     * is read or the constructor runs. Each initializer only copies its own literal, so inserting,
     * removing or reordering fields never changes another field's value.
     */
    public static final String PROCESS_ITEM_BAD_STATUS_ERROR_MSG = new String("PROCESS_ITEM_BAD_STATUS_ERROR_MSG");
    /**
     * The text of this field is a leading part of PROCESS_ITEM_NON_USE_MSG_DUE_TO_DIFFERENT_VIEWS
     * further down. The two are different under equals, but a match by startsWith on this text
     * would also accept the longer one.
     */
    public static final String PROCESS_ITEM_NON_USE_MSG = new String("PROCESS_ITEM_NON_USE_MSG");
    /**
     * The field is final and String is immutable, so the object seen through it never changes once
     * class initialization finishes. The language's class-initialization rules also make every
     * thread that reads the field afterwards see the assigned object.
     */
    public static final String COMPONENT_ACCESS_RIGHTS_MENU_ACTION = new String("COMPONENT_ACCESS_RIGHTS_MENU_ACTION");
    /**
     * No field here is ever null after initialization, because each initializer is a constructor
     * call, and a constructor call cannot produce null. A null check on one of these fields is
     * therefore always false once the class has loaded.
     */
    public static final String SERVER_ADMIN_CONFIGURE_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_CONFIGURE_SERVER_BUTTON_ACTION");
    public static final String ITEM_ACTIONS_NEW_LABEL_MENU_ACTION = new String("ITEM_ACTIONS_NEW_LABEL_MENU_ACTION");
    public static final String REVISION_COLUMN_HEADING = new String("REVISION_COLUMN_HEADING");
    public static final String SERVER_ADMIN_USER_MANAGER_BUTTON_ACTION = new String("SERVER_ADMIN_USER_MANAGER_BUTTON_ACTION");
    /**
     * MSG_OPERATION_NOT_SUPPORTED and OPERATION_NOT_SUPPORTED_BY_SERVER_ERROR_MSG further down
     * share words but not text. Equals tells them apart, so swapping one for the other changes the
     * key passed on.
     */
    public static final String MSG_OPERATION_NOT_SUPPORTED = new String("MSG_OPERATION_NOT_SUPPORTED");
    public static final String PROCESS_LINKS_TITLE = new String("PROCESS_LINKS_TITLE");
    /**
     * Like its neighbours, this value is just the text SPLASH_SCREEN. Nothing in this class ties
     * it to an image, a window or any other object.
     */
    public static final String SPLASH_SCREEN = new String("SPLASH_SCREEN");
    public static final String VCM_UNRESOLVED_CHANGES = new String("VCM_UNRESOLVED_CHANGES");
    /**
     * Several fields end in or contain YES: this one, OPTION_DIALOG_YES_OPTION, FOLDER_METHODS_YES
     * and CHANGE_VIEWER_YES_COLUMN_VALUE. Each holds its own name as text, so all of them are
     * distinct strings, and choosing one over another passes a different key.
     */
    public static final String ABOUT_BOX_YES = new String("ABOUT_BOX_YES");
    public static final String GROUP_PROPERTY_EDITOR_VALUE_DISPLAY = new String("GROUP_PROPERTY_EDITOR_VALUE_DISPLAY");
    public static final String NOT_ASSIGNED_TASK_ITEM_DISPLAY = new String("NOT_ASSIGNED_TASK_ITEM_DISPLAY");
    public static final String VCM_FILTER_MERGE_PROPERTIES = new String("VCM_FILTER_MERGE_PROPERTIES");
    public static final String ABOUT_BOX_COPYRIGHT = new String("ABOUT_BOX_COPYRIGHT");
    public static final String ABOUT_BOX_JAVA_VM = new String("ABOUT_BOX_JAVA_VM");
    public static final String BRANCH_REVISION_DISPLAY_STRING = new String("BRANCH_REVISION_DISPLAY_STRING");
    public static final String ITEM_PROP_BAD_USERID = new String("ITEM_PROP_BAD_USERID");
    public static final String CACHE_AGENT_CONNECTED_MSG = new String("CACHE_AGENT_CONNECTED_MSG");
    public static final String CALL_INTERRUPTED_WARNING_MSG = new String("CALL_INTERRUPTED_WARNING_MSG");
    public static final String ABOUT_TREE_ABOUT_TEXT = new String("ABOUT_TREE_ABOUT_TEXT");
    public static final String REQUIRED_PROPERTY_FORMAT = new String("REQUIRED_PROPERTY_FORMAT");
    public static final String ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION = new String("ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION");
    /**
     * IGNORE_ALL holds only its own name. No field in this class carries an IGNORE-style value
     * without that exact text.
     */
    public static final String IGNORE_ALL = new String("IGNORE_ALL");
    /**
     * The value VIEW is a leading part of many other values, such as
     * VIEW_LABEL_NAME_DISPLAY_STRING, VIEW_PROPERTIES_TITLE and VIEW_ITEM_NAME. An exact equals
     * picks out only this field, but a startsWith test on VIEW would match all of them.
     */
    public static final String VIEW = new String("VIEW");
    public static final String HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION = new String("HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION");
    /**
     * OPENING_PROJECT and OPENING_SERVER_CONNECTION, further down, differ after the shared
     * OPENING_ prefix. Their values are as distinct as their names.
     */
    public static final String OPENING_PROJECT = new String("OPENING_PROJECT");
    public static final String TASK_ITEM_DISPLAY = new String("TASK_ITEM_DISPLAY");
    public static final String NOTIFICATION_FRAME_NEW_TOPICS = new String("NOTIFICATION_FRAME_NEW_TOPICS");
    public static final String CAN_NOT_EXECUTE_EDITOR_ERROR_MSG = new String("CAN_NOT_EXECUTE_EDITOR_ERROR_MSG");
    public static final String CHANGE_COMPARE_CONTENT_ACTION = new String("CHANGE_COMPARE_CONTENT_ACTION");
    public static final String ATTACH_A_LABEL_TITLE = new String("ATTACH_A_LABEL_TITLE");
    /**
     * Fields ending in _COMPONENT_FEATURE_UNAVAILABLE appear for several components, and they are
     * scattered rather than grouped. Search by the suffix to find them all; here that means AUDIT,
     * CHANGE_REQUEST, REQUIREMENT, FILE, TOPIC and TASK.
     */
    public static final String AUDIT_COMPONENT_FEATURE_UNAVAILABLE = new String("AUDIT_COMPONENT_FEATURE_UNAVAILABLE");
    public static final String NO_PROCESS_ITEM_SELECTED_ERROR_MSG = new String("NO_PROCESS_ITEM_SELECTED_ERROR_MSG");
    public static final String BETA_VERSION_EXPIRED_ERROR_MSG = new String("BETA_VERSION_EXPIRED_ERROR_MSG");
    public static final String DEFAULT_SERVER_DISPLAY = new String("DEFAULT_SERVER_DISPLAY");
    /**
     * ITEM_PROP_NOT_ON differs from ITEM_PROP_ON, near the end, by the NOT_ segment. The
     * ITEM_PROP_ fields are spread through both halves of the class, so scan the whole file when
     * looking for one.
     */
    public static final String ITEM_PROP_NOT_ON = new String("ITEM_PROP_NOT_ON");
    public static final String PROCESS_TASK_TYPE_DISPLAY_NAME = new String("PROCESS_TASK_TYPE_DISPLAY_NAME");
    public static final String NEW_CUSTOM_ITEMS = new String("NEW_CUSTOM_ITEMS");
    public static final String LINKED_FILE_MENU = new String("LINKED_FILE_MENU");
    public static final String CHANGE_REQUEST_COMPONENT_FEATURE_UNAVAILABLE = new String("CHANGE_REQUEST_COMPONENT_FEATURE_UNAVAILABLE");
    public static final String SERVER_ADMIN_ADD_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_ADD_SERVER_BUTTON_ACTION");
    public static final String BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG = new String("BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG");
    public static final String ITEM_ACTIONS_DISTRIBUTION_CHART_MENU_ACTION = new String("ITEM_ACTIONS_DISTRIBUTION_CHART_MENU_ACTION");
    public static final String DETACH_A_LABEL_TITLE = new String("DETACH_A_LABEL_TITLE");
    /**
     * ITEM_PROP_NOT_EQUAL, ITEM_PROP_IS_NOT and ITEM_PROP_EQUALS are three separate strings.
     * Whether any two of them are treated alike depends on callers, not on anything here.
     */
    public static final String ITEM_PROP_NOT_EQUAL = new String("ITEM_PROP_NOT_EQUAL");
    /**
     * The value of PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG, declared later, is a leading part of this
     * one. The same plain and _W_REQUIRED_FOR_REVERSE pairing exists for PIN_TO_CURRENT_TIME_MSG.
     * Equals distinguishes each pair, but a prefix match on the shorter text would hit both.
     */
    public static final String PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG_W_REQUIRED_FOR_REVERSE = new String("PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG_W_REQUIRED_FOR_REVERSE");
    public static final String SHORTCUT_ITEM_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_ITEM_NOT_FOUND_ERROR_MSG");
    public static final String LIST_DISPLAY_TOGGLE_BUTTON_ACTION = new String("LIST_DISPLAY_TOGGLE_BUTTON_ACTION");
    public static final String USE_DIALOG_OR_EMBEDDED_EDITOR_TOGGLE_BUTTON_ACTION = new String("USE_DIALOG_OR_EMBEDDED_EDITOR_TOGGLE_BUTTON_ACTION");
    public static final String ITEM_PROP_IS_NOT = new String("ITEM_PROP_IS_NOT");
    public static final String NOTIFICATION_FRAME_LOCATION_COLUMN_NAME = new String("NOTIFICATION_FRAME_LOCATION_COLUMN_NAME");
    public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
    /**
     * APE_MISSING_INI_EXCEPTION and APE_MISSING_SDK_EXCEPTION, further down, differ only in the
     * middle word. Their values are distinct strings that happen to share a prefix and a suffix.
     */
    public static final String APE_MISSING_INI_EXCEPTION = new String("APE_MISSING_INI_EXCEPTION");
    public static final String CHANGESESSION_PROPERTIES_TITLE = new String("CHANGESESSION_PROPERTIES_TITLE");
    public static final String VIEW_LABEL_NAME_DISPLAY_STRING = new String("VIEW_LABEL_NAME_DISPLAY_STRING");
    public static final String ITEM_NOT_ROOT_TREE_WARNING_MSG = new String("ITEM_NOT_ROOT_TREE_WARNING_MSG");
    public static final String DELETE_ITEM_CONFIRM_LBL_ACTION = new String("DELETE_ITEM_CONFIRM_LBL_ACTION");
    public static final String BAD_PROCESS_ITEM_TYPE_ERROR_MSG = new String("BAD_PROCESS_ITEM_TYPE_ERROR_MSG");
    public static final String REFERENCES_TITLE = new String("REFERENCES_TITLE");
    /**
     * The STSDK_ fields (OS_ENVIRONMENT_NOT_FOUND, NATIVE_FILE_ACCESS_NOT_FOUND,
     * CAPI_ENCRYPT_CONTEXT_NOT_FOUND) and STWINPROFILE_DLL_NOT_FOUND are plain text like the rest.
     * This class performs no native loading or environment checks.
     */
    public static final String STSDK_OS_ENVIRONMENT_NOT_FOUND = new String("STSDK_OS_ENVIRONMENT_NOT_FOUND");
    public static final String DETACH_LABEL_FROM_BORDER = new String("DETACH_LABEL_FROM_BORDER");
    public static final String REPORT_GROUP_INFO_STRING = new String("REPORT_GROUP_INFO_STRING");
    public static final String PROGRESS_COUNT_LABEL_ACTION = new String("PROGRESS_COUNT_LABEL_ACTION");
    public static final String HELP_FILE_NOT_FOUND_ERROR_MSG = new String("HELP_FILE_NOT_FOUND_ERROR_MSG");
    public static final String ABOUT_BOX_TITLE = new String("ABOUT_BOX_TITLE");
    public static final String COMPONENT_ACCESS_RIGHTS_TITLE = new String("COMPONENT_ACCESS_RIGHTS_TITLE");
    public static final String RECENT_PROJECTS_VERSION_UNSUPPORTED_ERROR_MSG = new String("RECENT_PROJECTS_VERSION_UNSUPPORTED_ERROR_MSG");
    public static final String DETACH_LABEL_FOLDER_LOWER_CASE = new String("DETACH_LABEL_FOLDER_LOWER_CASE");
    public static final String TABLE_VIEW_BUTTON_ACTION = new String("TABLE_VIEW_BUTTON_ACTION");
    /**
     * PIN_TO_CURRENT_TIME_MSG is a leading part of PIN_TO_CURRENT_TIME_MSG_W_REQUIRED_FOR_REVERSE,
     * declared further down.
     */
    public static final String PIN_TO_CURRENT_TIME_MSG = new String("PIN_TO_CURRENT_TIME_MSG");
    public static final String ITEM_ACTIONS_FLAG_MENU_ACTION = new String("ITEM_ACTIONS_FLAG_MENU_ACTION");
    public static final String VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION = new String("VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION");
    /**
     * This field holds the two-letter text OK, in its own String object. So ResIDs.OK == "OK" is
     * false, while ResIDs.OK.equals("OK") is true. The text OK also begins OK_BUTTON_ACTION, so
     * only an exact equals singles this field out.
     */
    public static final String OK = new String("OK");
    public static final String BEHAVIOR_OPERATION_NAME = new String("BEHAVIOR_OPERATION_NAME");
    public static final String LABEL_TABLE_NAME_COLUMN = new String("LABEL_TABLE_NAME_COLUMN");
    public static final String ITEM_TREE_MOVE_ITEM_CONFIRM_MSG = new String("ITEM_TREE_MOVE_ITEM_CONFIRM_MSG");
    /**
     * ME_VALUE holds just its own name. No substitution of any user or account name happens in
     * this class.
     */
    public static final String ME_VALUE = new String("ME_VALUE");
    /**
     * NEXT_BUILD and ITEM_PROP_NEXT_BUILD are separate values. The second is NEXT_BUILD with the
     * ITEM_PROP_ prefix added, so a suffix test with endsWith("NEXT_BUILD") matches both.
     */
    public static final String NEXT_BUILD = new String("NEXT_BUILD");
    public static final String VIEW_NAME_COLUMN_HEADING = new String("VIEW_NAME_COLUMN_HEADING");
    public static final String GETTING_CUSTOM_TOOLBARS = new String("GETTING_CUSTOM_TOOLBARS");
    public static final String STATUS_BAR_USER_DISPLAY = new String("STATUS_BAR_USER_DISPLAY");
    public static final String ITEM_ACTIONS_DELETE_MENU_ACTION = new String("ITEM_ACTIONS_DELETE_MENU_ACTION");
    public static final String SELECTED_LINKS_NOT_FILES_FROM_VIEW_WARNING = new String("SELECTED_LINKS_NOT_FILES_FROM_VIEW_WARNING");
    public static final String PROJECT_ITEM_NAME = new String("PROJECT_ITEM_NAME");
    public static final String CUSTOM_TREE_ITEM_DISPLAY = new String("CUSTOM_TREE_ITEM_DISPLAY");
    public static final String VCM_EXPORT_SESSION_TITLE = new String("VCM_EXPORT_SESSION_TITLE");
    public static final String NO_SERVER_SELECTED_ERROR_MSG = new String("NO_SERVER_SELECTED_ERROR_MSG");
    public static final String HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION = new String("HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION");
    public static final String ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION = new String("ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION");
    public static final String TOGGLE_3D_VIEW_BUTTON_ACTION = new String("TOGGLE_3D_VIEW_BUTTON_ACTION");
    public static final String VIEW_PROPERTIES_TITLE = new String("VIEW_PROPERTIES_TITLE");
    /**
     * MAP_PROPERTY_KEY_COLUMN and MAP_PROPERTY_VALUE_COLUMN are declared apart but form a matching
     * pair of names. Their values differ only in KEY versus VALUE.
     */
    public static final String MAP_PROPERTY_KEY_COLUMN = new String("MAP_PROPERTY_KEY_COLUMN");
    public static final String REVISION_LABEL_DISPLAY_STRING = new String("REVISION_LABEL_DISPLAY_STRING");
    public static final String DELETE_ITEM_FORMAT_MESSAGE = new String("DELETE_ITEM_FORMAT_MESSAGE");
    public static final String LABEL_EDITOR_BAD_LABEL_ID = new String("LABEL_EDITOR_BAD_LABEL_ID");
    public static final String ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG = new String("ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG");
    public static final String BAD_SELECTED_DATE_WARNING_MSG = new String("BAD_SELECTED_DATE_WARNING_MSG");
    /**
     * The name suggests a message, but the field holds only its own identifier text. Any wording
     * shown to users has to come from wherever callers resolve this key.
     */
    public static final String NEW_SETTINGS_VALID_NEXT_LOG_IN_INFO_MSG = new String("NEW_SETTINGS_VALID_NEXT_LOG_IN_INFO_MSG");
    public static final String PROMPT_RUN_SECOND_INSTANCE_MSG = new String("PROMPT_RUN_SECOND_INSTANCE_MSG");
    public static final String CHANGE_COMPARE_PROPERTIES_ACTION = new String("CHANGE_COMPARE_PROPERTIES_ACTION");
    public static final String ITEM_ACTIONS_LINKED_FILES_SELECT_ALL_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_SELECT_ALL_MENU_ACTION");
    public static final String STATUS_BAR_VIEW_CURRENT = new String("STATUS_BAR_VIEW_CURRENT");
    public static final String SAVE_SHORTCUT_CHANGE_REQUESTS_NAME = new String("SAVE_SHORTCUT_CHANGE_REQUESTS_NAME");
    public static final String ITEM_CELL_RENDERER_GROUP_DISPLAY = new String("ITEM_CELL_RENDERER_GROUP_DISPLAY");
    public static final String DETAILS_COMPONENT_VALUE_COLUMN = new String("DETAILS_COMPONENT_VALUE_COLUMN");
    public static final String SERVER_ADMIN_MY_ACCOUNT_BUTTON_ACTION = new String("SERVER_ADMIN_MY_ACCOUNT_BUTTON_ACTION");
    /**
     * ITEM_PROP_OLDER_THAN_DAYS, ITEM_PROP_LAST_DAYS, ITEM_PROP_LAST_WEEKS and
     * ITEM_PROP_OLDER_THAN_WEEKS carry no numbers. The day or week counts are not part of these
     * values.
     */
    public static final String ITEM_PROP_OLDER_THAN_DAYS = new String("ITEM_PROP_OLDER_THAN_DAYS");
    public static final String MAP_PROPERTY_VALUE_COLUMN = new String("MAP_PROPERTY_VALUE_COLUMN");
    public static final String CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION = new String("CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION");
    public static final String STORY_DISPLAY_NAME = new String("STORY_DISPLAY_NAME");
    public static final String ITEM_ACTIONS_LINKED_FILES_ADD_SELECTION_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_ADD_SELECTION_MENU_ACTION");
    public static final String ITEM_PROP_LAST_WEEKS = new String("ITEM_PROP_LAST_WEEKS");
    public static final String CHANGE_PACKAGE_MENU_ACTION = new String("CHANGE_PACKAGE_MENU_ACTION");
    public static final String SERVER_ADMIN_FORWARD_TO_CALTALIX_LABEL_ACTION = new String("SERVER_ADMIN_FORWARD_TO_CALTALIX_LABEL_ACTION");
    public static final String USER_PROPERTIES_TITLE = new String("USER_PROPERTIES_TITLE");
    public static final String SERVER_PROPERTIES_TITLE = new String("SERVER_PROPERTIES_TITLE");
    public static final String REFERENCE_TREE_ROOT = new String("REFERENCE_TREE_ROOT");
    public static final String ITEM_REFERENCE_DELETED = new String("ITEM_REFERENCE_DELETED");
    /**
     * The value REVISION is a leading part of REVISION_COLUMN_HEADING,
     * REVISION_LABEL_DISPLAY_STRING and REVISION_LABEL_NAME_DISPLAY_STRING. Use an exact equals to
     * select it.
     */
    public static final String REVISION = new String("REVISION");
    public static final String PROJECT_PROPERTIES_TITLE = new String("PROJECT_PROPERTIES_TITLE");
    public static final String VCM_CLOSE_CANCELLED = new String("VCM_CLOSE_CANCELLED");
    public static final String ABOUT_BOX_NO = new String("ABOUT_BOX_NO");
    public static final String FILTERS_TITLE = new String("FILTERS_TITLE");
    public static final String HELP_DIRECTORY_NOT_FOUND_ERROR_MSG = new String("HELP_DIRECTORY_NOT_FOUND_ERROR_MSG");
    public static final String LABEL_ID_DISPLAY_STRING = new String("LABEL_ID_DISPLAY_STRING");
    public static final String SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG = new String("SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG");
    public static final String ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION = new String("ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION");
    public static final String VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION = new String("VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION");
    public static final String STATUS_BAR_AUTO = new String("STATUS_BAR_AUTO");
    public static final String FOLDER_ICON_TOOLTIP_PATH_OVERRIDDEN = new String("FOLDER_ICON_TOOLTIP_PATH_OVERRIDDEN");
    /**
     * The TIME_SPAN_ fields (SIMPLE, MINUTES, COMPOUND, WEEKS, SECONDS, YEARS, DAYS, HOURS,
     * MONTHS) are spread across the file. HOURS and MONTHS sit in the sorted tail while the others
     * sit above it, so look for them by name rather than by position.
     */
    public static final String TIME_SPAN_SIMPLE = new String("TIME_SPAN_SIMPLE");
    /**
     * ABOUT_INFO_DIALOG_HEAP is a leading part of ABOUT_INFO_DIALOG_HEAP_FORMAT, declared later.
     * The two are distinct under equals.
     */
    public static final String ABOUT_INFO_DIALOG_HEAP = new String("ABOUT_INFO_DIALOG_HEAP");
    public static final String LINKED_ITEM_DISPLAY_VALUE = new String("LINKED_ITEM_DISPLAY_VALUE");
    public static final String SERVER_ADMINISTRATION_TITLE = new String("SERVER_ADMINISTRATION_TITLE");
    public static final String LAUNCH_PATH_EMPTY_ERROR_MSG = new String("LAUNCH_PATH_EMPTY_ERROR_MSG");
    public static final String SYSTEM_POLICY_TITLE = new String("SYSTEM_POLICY_TITLE");
    public static final String ABOUT_BOX_BUILD_NUMBER = new String("ABOUT_BOX_BUILD_NUMBER");
    public static final String ITEM_PROP_LESS_THAN = new String("ITEM_PROP_LESS_THAN");
    public static final String DETAILS_DISPLAY_TOGGLE_BUTTON_ACTION = new String("DETAILS_DISPLAY_TOGGLE_BUTTON_ACTION");
    /**
     * The value LABEL begins many other values, such as LABEL_TABLE_NAME_COLUMN and
     * LABEL_EDITOR_BAD_LABEL_ID. It also appears inside others, such as ITEM_LABEL_TREE_ROOT. Only
     * an exact equals isolates this field.
     */
    public static final String LABEL = new String("LABEL");
    public static final String VCM_SAVE_SESSION_TITLE = new String("VCM_SAVE_SESSION_TITLE");
    public static final String EMBEDDED_EDITOR_DISPLAY_TOGGLE_BUTTON_ACTION = new String("EMBEDDED_EDITOR_DISPLAY_TOGGLE_BUTTON_ACTION");
    public static final String CHANGE_PROPERTIES_ACTION = new String("CHANGE_PROPERTIES_ACTION");
    public static final String MOVED_FOLDER_COMMENT = new String("MOVED_FOLDER_COMMENT");
    public static final String ITEM_LIST_COMPONENT_TREE_VIEW_ICON = new String("ITEM_LIST_COMPONENT_TREE_VIEW_ICON");
    public static final String FOLDER_TREE_PROPERTIES_MENU_ACTION = new String("FOLDER_TREE_PROPERTIES_MENU_ACTION");
    public static final String SERVER_ADMIN_ACCESS_RIGHTS_BUTTON_ACTION = new String("SERVER_ADMIN_ACCESS_RIGHTS_BUTTON_ACTION");
    /**
     * CANCEL is distinct from FOLDER_METHODS_CANCEL, EMBEDDED_EDITOR_CANCEL_ACTION and
     * PROGRESS_DIALOG_CANCEL_BUTTON_ACTION, even though all four end in CANCEL or contain it.
     */
    public static final String CANCEL = new String("CANCEL");
    public static final String LAYOUT_VERTICAL_ACTION = new String("LAYOUT_VERTICAL_ACTION");
    public static final String CHANGE_ITEM_PROPERTIES_ACTION = new String("CHANGE_ITEM_PROPERTIES_ACTION");
    public static final String LINKS_COMPONENT_FILE_STATUS_COLUMN_NAME = new String("LINKS_COMPONENT_FILE_STATUS_COLUMN_NAME");
    public static final String VCM_SHORTCUT_FILES_FILTER_DESCRIPTION = new String("VCM_SHORTCUT_FILES_FILTER_DESCRIPTION");
    public static final String SELECT_REVISION_LABEL_CLONE_ERROR_MSG = new String("SELECT_REVISION_LABEL_CLONE_ERROR_MSG");
    public static final String ITEM_LABEL_TREE_ATTACH_MENU_ACTION = new String("ITEM_LABEL_TREE_ATTACH_MENU_ACTION");
    public static final String TIME_SPAN_MINUTES = new String("TIME_SPAN_MINUTES");
    /**
     * CP_IS_LOCKED_PROMPT_RO holds exactly that text. The RO suffix, also seen in
     * STATUS_BAR_RO_VIEW_CURRENT and ITEM_ACTIONS_STARTVCM_RO_TOOLBAR_ACTION, is part of the key
     * and not a separate flag.
     */
    public static final String CP_IS_LOCKED_PROMPT_RO = new String("CP_IS_LOCKED_PROMPT_RO");
    /**
     * This value ends with the full text of NEXT_BUILD. The two are equal only if compared by
     * suffix, never by equals.
     */
    public static final String ITEM_PROP_NEXT_BUILD = new String("ITEM_PROP_NEXT_BUILD");
    public static final String NO_COMPONENT_LICENSE_ERR = new String("NO_COMPONENT_LICENSE_ERR");
    /**
     * NEW_TOPICS, NEW_TASKS, NEW_REQUIREMENTS and NEW_CHANGE_REQUESTS each appear again inside a
     * NOTIFICATION_FRAME_ variant, for example NOTIFICATION_FRAME_NEW_TOPICS. Each variant is a
     * separate string that ends with the shorter one.
     */
    public static final String NEW_TOPICS = new String("NEW_TOPICS");
    public static final String CREATE_WORKING_FOLDERS_OPERATION_NAME = new String("CREATE_WORKING_FOLDERS_OPERATION_NAME");
    public static final String NOTIFICATION_FRAME_SERVER_COLUMN_NAME = new String("NOTIFICATION_FRAME_SERVER_COLUMN_NAME");
    /**
     * VCM_DELETE_SESSION_CP_MSG, VCM_DELETE_SESSION_MSG and VCM_DELETE_SESSION_FILE_MSG share the
     * VCM_DELETE_SESSION_ stem. VCM_DELETE_SESSION_MSG is not a prefix of the other two, because
     * they insert CP_ or FILE_ before MSG.
     */
    public static final String VCM_DELETE_SESSION_CP_MSG = new String("VCM_DELETE_SESSION_CP_MSG");
    public static final String REFERENCES_SELECT_ITEM_ACTION = new String("REFERENCES_SELECT_ITEM_ACTION");
    public static final String TITLE_ERROR = new String("TITLE_ERROR");
    public static final String STSDK_NATIVE_FILE_ACCESS_NOT_FOUND = new String("STSDK_NATIVE_FILE_ACCESS_NOT_FOUND");
    public static final String SAVE_CURRENT_SETTINGS_TITLE = new String("SAVE_CURRENT_SETTINGS_TITLE");
    public static final String LINK_VIEW_SELECTED_LINKS_ITEM_MENU_ACTION = new String("LINK_VIEW_SELECTED_LINKS_ITEM_MENU_ACTION");
    public static final String NEW_CHANGE_REQUESTS = new String("NEW_CHANGE_REQUESTS");
    public static final String ABOUT_INFO_DIALOG_FORCE_ACTION = new String("ABOUT_INFO_DIALOG_FORCE_ACTION");
    public static final String REVISION_LABEL_NAME_DISPLAY_STRING = new String("REVISION_LABEL_NAME_DISPLAY_STRING");
    public static final String ITEM_PROP_ON_OR_BEFORE_DATE = new String("ITEM_PROP_ON_OR_BEFORE_DATE");
    public static final String SERVER_IS_UNLOCKED_INFO_MSG = new String("SERVER_IS_UNLOCKED_INFO_MSG");
    public static final String PIN_TO_CURRENT_TIME_MSG_W_REQUIRED_FOR_REVERSE = new String("PIN_TO_CURRENT_TIME_MSG_W_REQUIRED_FOR_REVERSE");
    public static final String HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION = new String("HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION");
    public static final String SERVER_UNAVAILABLE_WARNING_MSG = new String("SERVER_UNAVAILABLE_WARNING_MSG");
    public static final String FOLDER_METHODS_CANCEL = new String("FOLDER_METHODS_CANCEL");
    public static final String SERVER_SECURITY_TITLE = new String("SERVER_SECURITY_TITLE");
    public static final String STATUS_BAR_INSTANT = new String("STATUS_BAR_INSTANT");
    public static final String SERVER_CONFIGURATION_CHANGED_WARNING_MSG = new String("SERVER_CONFIGURATION_CHANGED_WARNING_MSG");
    public static final String ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION = new String("ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION");
    public static final String ITEM_TREE_UNKNOWN_NODE = new String("ITEM_TREE_UNKNOWN_NODE");
    public static final String VCM_SET_MERGE_ACTION = new String("VCM_SET_MERGE_ACTION");
    public static final String MOVED_FILE_COMMENT = new String("MOVED_FILE_COMMENT");
    /**
     * MPX_STATUS_MSG, MPX_STATUS_ENABLED, MPX_STATUS_DISABLED and MPX_STATUS_UNAVAILABLE are four
     * separate values. They hold no boolean or state; each is only its own name.
     */
    public static final String MPX_STATUS_MSG = new String("MPX_STATUS_MSG");
    public static final String VIEW_ITEM_NAME = new String("VIEW_ITEM_NAME");
    public static final String ITEM_PROP_BAD_GROUPID = new String("ITEM_PROP_BAD_GROUPID");
    public static final String SERVER_CONFIGURATION_TITLE = new String("SERVER_CONFIGURATION_TITLE");
    /**
     * Like the other STSDK_ fields, this holds only its name. The CAPI_ENCRYPT_CONTEXT segment is
     * part of the text and drives no behaviour here.
     */
    public static final String STSDK_CAPI_ENCRYPT_CONTEXT_NOT_FOUND = new String("STSDK_CAPI_ENCRYPT_CONTEXT_NOT_FOUND");
    public static final String TIME_SPAN_COMPOUND = new String("TIME_SPAN_COMPOUND");
    public static final String REQUIREMENT_COMPONENT_FEATURE_UNAVAILABLE = new String("REQUIREMENT_COMPONENT_FEATURE_UNAVAILABLE");
    public static final String VCM_MERGE_ACTION_SKIPPED_MESSAGE = new String("VCM_MERGE_ACTION_SKIPPED_MESSAGE");
    public static final String ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION = new String("ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION");
    public static final String OPENING_SERVER_CONNECTION = new String("OPENING_SERVER_CONNECTION");
    public static final String FOLDER_TREE_DUPLICATE_FOLDER_FOUND_ERROR_MSG = new String("FOLDER_TREE_DUPLICATE_FOLDER_FOUND_ERROR_MSG");
    public static final String SERVER_IS_LOCKED_INFO_MSG = new String("SERVER_IS_LOCKED_INFO_MSG");
    public static final String ADD_SERVER_TITLE = new String("ADD_SERVER_TITLE");
    public static final String FOLDER_BEHAVIOR_TITLE = new String("FOLDER_BEHAVIOR_TITLE");
    public static final String COULD_NOT_FIND_ITEM_ERROR_MSG = new String("COULD_NOT_FIND_ITEM_ERROR_MSG");
    public static final String PIN_LINK_MENU_ACTION = new String("PIN_LINK_MENU_ACTION");
    public static final String STATUS_BAR_RO_VIEW_CURRENT = new String("STATUS_BAR_RO_VIEW_CURRENT");
    public static final String ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION = new String("ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION");
    public static final String SAVE_CHART_AS_BUTTON_ACTION = new String("SAVE_CHART_AS_BUTTON_ACTION");
    /**
     * ITEM_PROP_CONTAINS_IGNORE_CASE and ITEM_PROP_CONTAINS_MATCH_CASE, further down, differ only
     * in the last two words. A check like contains("CONTAINS") on these values would accept both,
     * as well as ITEM_PROP_CONTAINS itself.
     */
    public static final String ITEM_PROP_CONTAINS_IGNORE_CASE = new String("ITEM_PROP_CONTAINS_IGNORE_CASE");
    public static final String DETACH_LABEL_LABEL_ACTION = new String("DETACH_LABEL_LABEL_ACTION");
    public static final String FOLDER_CELL_RENDERER_ITEM_DELETED = new String("FOLDER_CELL_RENDERER_ITEM_DELETED");
    public static final String DELETE_LINK_MENU_ACTION = new String("DELETE_LINK_MENU_ACTION");
    public static final String RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG = new String("RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG");
    public static final String VCM_CLOSE_SAVE_CHANGES_MSG = new String("VCM_CLOSE_SAVE_CHANGES_MSG");
    public static final String SPECIFIED_FILE_DOES_NOT_EXIST_ERROR_MSG = new String("SPECIFIED_FILE_DOES_NOT_EXIST_ERROR_MSG");
    /**
     * The build-number fields (ABOUT_BOX_BUILD_NUMBER, this one, and ABOUT_BOX_STARGATE_BUILD)
     * hold text only. No build or version value is computed here.
     */
    public static final String ABOUT_BOX_DOTNET_BUILD_NUMBER = new String("ABOUT_BOX_DOTNET_BUILD_NUMBER");
    public static final String ITEM_ACTIONS_SELECT_ALL_MENU_ACTION = new String("ITEM_ACTIONS_SELECT_ALL_MENU_ACTION");
    public static final String FILE_COMPONENT_FEATURE_UNAVAILABLE = new String("FILE_COMPONENT_FEATURE_UNAVAILABLE");
    public static final String ITEM_CELL_RENDERER_SINGLE_ITEM = new String("ITEM_CELL_RENDERER_SINGLE_ITEM");
    /**
     * This is the middle entry of the VCM_DELETE_SESSION_ trio described above, and the shortest
     * of the three.
     */
    public static final String VCM_DELETE_SESSION_MSG = new String("VCM_DELETE_SESSION_MSG");
    public static final String PROPERTY_COMPARE_BUTTON_ACTION = new String("PROPERTY_COMPARE_BUTTON_ACTION");
    public static final String ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION = new String("ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION");
    public static final String NEW_TASKS = new String("NEW_TASKS");
    public static final String PROGRESS_DIALOG_QUESTION_MSG = new String("PROGRESS_DIALOG_QUESTION_MSG");
    public static final String SERVER_SHUTDOWN_CONFIRM_MSG = new String("SERVER_SHUTDOWN_CONFIRM_MSG");
    /**
     * MPX_STATUS_ENABLED and MPX_STATUS_DISABLED differ by the DIS prefix. A contains("ENABLED")
     * test would match both values.
     */
    public static final String MPX_STATUS_ENABLED = new String("MPX_STATUS_ENABLED");
    public static final String ABOUT_TREE_INFO_TEXT = new String("ABOUT_TREE_INFO_TEXT");
    public static final String REPORT_KEY_PAIR_NOT_FOUND_EX = new String("REPORT_KEY_PAIR_NOT_FOUND_EX");
    public static final String FLOAT_LINK_MENU_ACTION = new String("FLOAT_LINK_MENU_ACTION");
    public static final String LINKS_COMPONENT_COMMENT_COLUMN_NAME = new String("LINKS_COMPONENT_COMMENT_COLUMN_NAME");
    public static final String SERVER_ADMIN_LICENSE_USAGE_BUTTON_ACTION = new String("SERVER_ADMIN_LICENSE_USAGE_BUTTON_ACTION");
    public static final String ITEM_ACTIONS_ATTACH_MENU_ACTION = new String("ITEM_ACTIONS_ATTACH_MENU_ACTION");
    public static final String CONFIGURATION_TITLE_BORDER = new String("CONFIGURATION_TITLE_BORDER");
    public static final String HISTORY_CHECK_OUT_TITLE = new String("HISTORY_CHECK_OUT_TITLE");
    public static final String DETAILS_COMPONENT_PROPERTY_COLUMN = new String("DETAILS_COMPONENT_PROPERTY_COLUMN");
    /**
     * TIME_SPAN_WEEKS sits among unrelated fields. Its siblings are listed at TIME_SPAN_SIMPLE.
     */
    public static final String TIME_SPAN_WEEKS = new String("TIME_SPAN_WEEKS");
    public static final String LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION = new String("LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION");
    public static final String SHORTCUT_CANNOT_FIND_TYPE_ERROR_MSG = new String("SHORTCUT_CANNOT_FIND_TYPE_ERROR_MSG");
    public static final String VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO = new String("VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO");
    public static final String LINK_SELECT_ITEM_MENU_ACTION = new String("LINK_SELECT_ITEM_MENU_ACTION");
    public static final String ITEM_PROP_ON_OR_BEFORE = new String("ITEM_PROP_ON_OR_BEFORE");
    public static final String RECONNECT_BTN = new String("RECONNECT_BTN");
    public static final String LABEL_READ_ONLY_TITLE = new String("LABEL_READ_ONLY_TITLE");
    public static final String PROGRESS_DIALOG_CANCEL_BUTTON_ACTION = new String("PROGRESS_DIALOG_CANCEL_BUTTON_ACTION");
    public static final String CHANGE_INCLUDE_ACTION = new String("CHANGE_INCLUDE_ACTION");
    /**
     * TIME_SPAN_SECONDS and TIME_SPAN_MINUTES hold no unit factors. Converting between units is
     * not done in this class.
     */
    public static final String TIME_SPAN_SECONDS = new String("TIME_SPAN_SECONDS");
    public static final String LOG_OFF_SERVER_CONFIRM_MSG = new String("LOG_OFF_SERVER_CONFIRM_MSG");
    public static final String ITEM_PROP_ON_OR_AFTER_DATE = new String("ITEM_PROP_ON_OR_AFTER_DATE");
    public static final String PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG = new String("PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG");
    public static final String FOLDER_CONFIGURATION_FLOATING_WARNING_MSG = new String("FOLDER_CONFIGURATION_FLOATING_WARNING_MSG");
    public static final String ABOUT_BOX_REGISTER_BUTTON_ACTION = new String("ABOUT_BOX_REGISTER_BUTTON_ACTION");
    public static final String LINK_VCM_MENU_ACTION = new String("LINK_VCM_MENU_ACTION");
    public static final String ITEM_ACTIONS_FILTERS_MENU_ACTION = new String("ITEM_ACTIONS_FILTERS_MENU_ACTION");
    /**
     * This is the third MPX_STATUS_ field. MPX_STATUS_UNAVAILABLE appears in the sorted tail.
     */
    public static final String MPX_STATUS_DISABLED = new String("MPX_STATUS_DISABLED");
    public static final String VCM_DELETE_SESSION_FILE_MSG = new String("VCM_DELETE_SESSION_FILE_MSG");
    public static final String DELETE_FOLDER_FORMAT_MESSAGE = new String("DELETE_FOLDER_FORMAT_MESSAGE");
    public static final String ITEM_ACTIONS_TIME_SERIES_CHART_MENU_ACTION = new String("ITEM_ACTIONS_TIME_SERIES_CHART_MENU_ACTION");
    public static final String SERVER_ADMIN_PLEASE_FORWARD_FILES_LABEL_ACTION = new String("SERVER_ADMIN_PLEASE_FORWARD_FILES_LABEL_ACTION");
    public static final String CHANGE_SELECT_ACTION = new String("CHANGE_SELECT_ACTION");
    public static final String ABOUT_BOX_OK_BUTTON_ACTION = new String("ABOUT_BOX_OK_BUTTON_ACTION");
    public static final String LABEL_TABLE_TYPE_COLUMN = new String("LABEL_TABLE_TYPE_COLUMN");
    public static final String NOTIFICATION_FRAME_PROJECT_COLUMN_NAME = new String("NOTIFICATION_FRAME_PROJECT_COLUMN_NAME");
    /**
     * ITEM_PROP_SAME_OR_GREATER pairs by name with ITEM_PROP_SAME_OR_LESS near the end.
     * ITEM_PROP_GREATER_THAN and ITEM_PROP_LESS_THAN are two further separate values.
     */
    public static final String ITEM_PROP_SAME_OR_GREATER = new String("ITEM_PROP_SAME_OR_GREATER");
    public static final String EMBEDDED_EDITOR_OK_ACTION = new String("EMBEDDED_EDITOR_OK_ACTION");
    public static final String EDIT_TITLES_BUTTON_ACTION = new String("EDIT_TITLES_BUTTON_ACTION");
    public static final String TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION = new String("TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION");
    public static final String HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION = new String("HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION");
    public static final String CLOSE_BUTTON_ACTION = new String("CLOSE_BUTTON_ACTION");
    public static final String ITEM_SELECTION_MISSING_WARNING_MSG = new String("ITEM_SELECTION_MISSING_WARNING_MSG");
    public static final String REPORT_INVALID_KEYWORD_FOUND_EX = new String("REPORT_INVALID_KEYWORD_FOUND_EX");
    public static final String SERVER_ADMIN_CLOSE_BUTTON_ACTION = new String("SERVER_ADMIN_CLOSE_BUTTON_ACTION");
    /**
     * ITEM_PROP_STARTS_WITH_MATCH_CASE and ITEM_PROP_STARTS_WITH_IGNORE_CASE, further down, share
     * the STARTS_WITH stem. Selecting one over the other only changes the key text.
     */
    public static final String ITEM_PROP_STARTS_WITH_MATCH_CASE = new String("ITEM_PROP_STARTS_WITH_MATCH_CASE");
    public static final String PROPERTY_COMPARE_ITEM_NAME = new String("PROPERTY_COMPARE_ITEM_NAME");
    /**
     * The value of EOL_LF_NAME is the text EOL_LF_NAME, not a line-feed character. The same holds
     * for EOL_CR_NAME and EOL_CRLF_NAME. Code that needs the actual line-ending characters cannot
     * get them from these fields.
     */
    public static final String EOL_LF_NAME = new String("EOL_LF_NAME");
    public static final String COMPARE_PROPERTIES_TITLE = new String("COMPARE_PROPERTIES_TITLE");
    public static final String LAUNCH_PATH_REQUIRED_INFO_MSG = new String("LAUNCH_PATH_REQUIRED_INFO_MSG");
    public static final String DETAILS_TAB_DETAIL = new String("DETAILS_TAB_DETAIL");
    /**
     * ITEM_TREE_ITEM_LOWER_CASE and ITEM_TREE_ITEMS_LOWER_CASE differ by a single S. The same
     * one-letter difference exists between FOLDER_TREE_ITEM_LOWER_CASE and
     * FOLDER_TREE_ITEMS_LOWER_CASE in the tail.
     */
    public static final String ITEM_TREE_ITEM_LOWER_CASE = new String("ITEM_TREE_ITEM_LOWER_CASE");
    public static final String FOLDER_ICON_TOOLTIP_MISSING = new String("FOLDER_ICON_TOOLTIP_MISSING");
    public static final String EMAIL_ITEMS_FILE_DISPLAY = new String("EMAIL_ITEMS_FILE_DISPLAY");
    public static final String SERVER_ADMIN_SYSTEM_POLICY_BUTTON_ACTION = new String("SERVER_ADMIN_SYSTEM_POLICY_BUTTON_ACTION");
    public static final String SERVER_ADMIN_SHUT_DOWN_RESTART_SERVER_RADIO_ACTION = new String("SERVER_ADMIN_SHUT_DOWN_RESTART_SERVER_RADIO_ACTION");
    public static final String HISTORY_COMPONENT_PROPERTIES_MENU_ACTION = new String("HISTORY_COMPONENT_PROPERTIES_MENU_ACTION");
    public static final String LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME");
    public static final String REPORT_NO_TEMPLATE_FILES_FOUND_EX = new String("REPORT_NO_TEMPLATE_FILES_FOUND_EX");
    public static final String ITEM_ACTIONS_CHARTS_MENU_ACTION = new String("ITEM_ACTIONS_CHARTS_MENU_ACTION");
    /**
     * NO_HIVE_MANAGER_ERROR_MSG, HIVE_MANAGER_DIALOG_TITLE and HIVE_MANAGER_BUTTON are related
     * only by name. This class creates no dialog or button.
     */
    public static final String NO_HIVE_MANAGER_ERROR_MSG = new String("NO_HIVE_MANAGER_ERROR_MSG");
    public static final String ATTACH_A_NEW_REVISION_LABEL_TITLE = new String("ATTACH_A_NEW_REVISION_LABEL_TITLE");
    public static final String USER_PROPERTY_EDITOR_VALUE_DISPLAY = new String("USER_PROPERTY_EDITOR_VALUE_DISPLAY");
    public static final String SHORTCUT_FOLDER_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_FOLDER_NOT_FOUND_ERROR_MSG");
    /**
     * CHANGE_DETAIL_ITEM_AS_TARGET_ACTION and CHANGE_DETAIL_ITEM_AS_SOURCE_ACTION differ only in
     * TARGET versus SOURCE.
     */
    public static final String CHANGE_DETAIL_ITEM_AS_TARGET_ACTION = new String("CHANGE_DETAIL_ITEM_AS_TARGET_ACTION");
    public static final String ITEM_PROP_AFTER_DATE = new String("ITEM_PROP_AFTER_DATE");
    public static final String ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION = new String("ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION");
    public static final String CHANGE_DETAIL_ITEM_AS_SOURCE_ACTION = new String("CHANGE_DETAIL_ITEM_AS_SOURCE_ACTION");
    public static final String VCM_MDI_TITLE = new String("VCM_MDI_TITLE");
    public static final String LINK_FILE_CHECK_IN_MENU_ACTION = new String("LINK_FILE_CHECK_IN_MENU_ACTION");
    public static final String REPORT_FILE_NOT_FOUND_EX = new String("REPORT_FILE_NOT_FOUND_EX");
    public static final String ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION = new String("ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION");
    public static final String FROZEN_CHECK_BOX_ACTION = new String("FROZEN_CHECK_BOX_ACTION");
    public static final String SPRINT_DISPLAY_NAME = new String("SPRINT_DISPLAY_NAME");
    public static final String ITEM_SELECT_PARENT_FOLDER_MENU_ACTION = new String("ITEM_SELECT_PARENT_FOLDER_MENU_ACTION");
    public static final String FOLDER_TREE_CANCEL_LINK_MENU_ACTION = new String("FOLDER_TREE_CANCEL_LINK_MENU_ACTION");
    public static final String FOLDER_TREE_MOVE_LOCAL_FILE_CHECK_ACTION = new String("FOLDER_TREE_MOVE_LOCAL_FILE_CHECK_ACTION");
    public static final String PERSONAL_OPTIONS_TITLE = new String("PERSONAL_OPTIONS_TITLE");
    public static final String ABOUT_TREE_LICENSE_TEXT = new String("ABOUT_TREE_LICENSE_TEXT");
    public static final String VCM_FILTER_MERGE_STATUS_CRS = new String("VCM_FILTER_MERGE_STATUS_CRS");
    /**
     * STWINPROFILE_DLL_NOT_FOUND, like SDK_DLL_FILES_MISSING_ERROR_MSG in the tail, is only a
     * name. No DLL is looked up by this class.
     */
    public static final String STWINPROFILE_DLL_NOT_FOUND = new String("STWINPROFILE_DLL_NOT_FOUND");
    public static final String STATUS_BAR_MANUAL = new String("STATUS_BAR_MANUAL");
    public static final String ABOUT_BOX_USING_NATIVE = new String("ABOUT_BOX_USING_NATIVE");
    /**
     * This is the plural partner of ITEM_TREE_ITEM_LOWER_CASE above.
     */
    public static final String ITEM_TREE_ITEMS_LOWER_CASE = new String("ITEM_TREE_ITEMS_LOWER_CASE");
    public static final String SHORTCUT_PROJECT_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_PROJECT_NOT_FOUND_ERROR_MSG");
    public static final String LINK_FILE_DIFF_MENU_ACTION = new String("LINK_FILE_DIFF_MENU_ACTION");
    public static final String CHANGE_DETAIL_SHOW_CHANGE_PACKAGES_ACTION = new String("CHANGE_DETAIL_SHOW_CHANGE_PACKAGES_ACTION");
    public static final String ITEM_ACTIONS_CORRELATION_CHART_MENU_ACTION = new String("ITEM_ACTIONS_CORRELATION_CHART_MENU_ACTION");
    public static final String LINK_FILE_DETACH_LABEL_MENU_ACTION = new String("LINK_FILE_DETACH_LABEL_MENU_ACTION");
    public static final String LINK_PROPERTIES_MENU_ACTION = new String("LINK_PROPERTIES_MENU_ACTION");
    public static final String REMOVE_SERVER_CONFIRM_MSG = new String("REMOVE_SERVER_CONFIRM_MSG");
    public static final String VIEW_ACCESS_RIGHTS_TITLE = new String("VIEW_ACCESS_RIGHTS_TITLE");
    public static final String ITEM_PROP_LAST_DAYS = new String("ITEM_PROP_LAST_DAYS");
    public static final String FOLDER_ICON_TOOLTIP_HIDDEN = new String("FOLDER_ICON_TOOLTIP_HIDDEN");
    /**
     * SECONDARY_DESCRIPTOR_BUILDER holds only its name. This class has no builder or descriptor
     * logic.
     */
    public static final String SECONDARY_DESCRIPTOR_BUILDER = new String("SECONDARY_DESCRIPTOR_BUILDER");
    public static final String SHUTDOWN_AND_RESTART_SERVER_CONFIRM_MSG = new String("SHUTDOWN_AND_RESTART_SERVER_CONFIRM_MSG");
    public static final String DELETE_ITEM_DISPLAY_NAME_FORMAT = new String("DELETE_ITEM_DISPLAY_NAME_FORMAT");
    public static final String VCM_REMOVING_LOCKS_MSG = new String("VCM_REMOVING_LOCKS_MSG");
    /**
     * This value extends ABOUT_INFO_DIALOG_HEAP with _FORMAT. Any format pattern it stands for is
     * not stored here.
     */
    public static final String ABOUT_INFO_DIALOG_HEAP_FORMAT = new String("ABOUT_INFO_DIALOG_HEAP_FORMAT");
    public static final String HISTORY_COMPONENT_REFERENCES_MENU_ACTION = new String("HISTORY_COMPONENT_REFERENCES_MENU_ACTION");
    public static final String MY_USER_ACCOUNT_TITLE = new String("MY_USER_ACCOUNT_TITLE");
    public static final String CHANGE_DETAIL_SHOW_LATEST_REVISION_ACTION = new String("CHANGE_DETAIL_SHOW_LATEST_REVISION_ACTION");
    public static final String DELETE_FILE_FAILED_MSG = new String("DELETE_FILE_FAILED_MSG");
    public static final String LABEL_TABLE_CREATED_BY_COLUMN = new String("LABEL_TABLE_CREATED_BY_COLUMN");
    public static final String NEW_REQUIREMENTS = new String("NEW_REQUIREMENTS");
    public static final String CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG = new String("CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG");
    public static final String HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION = new String("HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION");
    public static final String PROJECT_ACCESS_RIGHTS_TITLE = new String("PROJECT_ACCESS_RIGHTS_TITLE");
    /**
     * TIME_SPAN_YEARS is another member of the scattered TIME_SPAN_ family.
     */
    public static final String TIME_SPAN_YEARS = new String("TIME_SPAN_YEARS");
    public static final String LINKS_COMPONENT_CREATED_BY_COLUMN_NAME = new String("LINKS_COMPONENT_CREATED_BY_COLUMN_NAME");
    public static final String SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG = new String("SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG");
    public static final String LINK_TO_SAME_ITEM_WARNING_MSG = new String("LINK_TO_SAME_ITEM_WARNING_MSG");
    public static final String CANNOT_EXECUTE_CMD_ERROR_MSG = new String("CANNOT_EXECUTE_CMD_ERROR_MSG");
    public static final String LABEL_TABLE_DESCRIPTION_COLUMN = new String("LABEL_TABLE_DESCRIPTION_COLUMN");
    public static final String DELETE_RESPONSES_MSG = new String("DELETE_RESPONSES_MSG");
    public static final String FILTER_WITH_NAME_EXISTS_WARNING_MSG = new String("FILTER_WITH_NAME_EXISTS_WARNING_MSG");
    public static final String STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE = new String("STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE");
    public static final String LABEL_NAME_LABEL_ACTION = new String("LABEL_NAME_LABEL_ACTION");
    public static final String BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG = new String("BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG");
    public static final String VCM_FILTER_MERGE_STATUS_ITEMS = new String("VCM_FILTER_MERGE_STATUS_ITEMS");
    public static final String ITEM_PROP_UNKNOWN_RELATION = new String("ITEM_PROP_UNKNOWN_RELATION");
    public static final String ITEM_ACTIONS_NEW_MENU_ACTION = new String("ITEM_ACTIONS_NEW_MENU_ACTION");
    public static final String ITEM_ACTIONS_LINKED_FILES_CHECKOUT_ALL_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_CHECKOUT_ALL_MENU_ACTION");
    /**
     * DELETE_CHILD_REQUIREMENTS_MSG, DELETE_CHILDREN_MSG, DELETE_SUBTASKS_MSG and
     * DELETE_RESPONSES_MSG are four distinct values. None of them is a prefix of another.
     */
    public static final String DELETE_CHILD_REQUIREMENTS_MSG = new String("DELETE_CHILD_REQUIREMENTS_MSG");
    public static final String ITEM_ACTIONS_NEW_TOOLBAR_ACTION = new String("ITEM_ACTIONS_NEW_TOOLBAR_ACTION");
    public static final String PROJECT_ITEM_NAME_TITLE_CASE = new String("PROJECT_ITEM_NAME_TITLE_CASE");
    public static final String ERROR_EXECUTING_CMD_ERROR_MSG = new String("ERROR_EXECUTING_CMD_ERROR_MSG");
    public static final String DELETE_OPERATION_NAME = new String("DELETE_OPERATION_NAME");
    public static final String DELETED_FILE_COMMENT = new String("DELETED_FILE_COMMENT");
    public static final String FOLDER_ICON_TOOLTIP_NEW = new String("FOLDER_ICON_TOOLTIP_NEW");
    public static final String LINK_FILE_CHECK_OUT_MENU_ACTION = new String("LINK_FILE_CHECK_OUT_MENU_ACTION");
    public static final String PROPERTY_COMPARE_BAD_ITEM_NAME = new String("PROPERTY_COMPARE_BAD_ITEM_NAME");
    public static final String ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION = new String("ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION");
    /**
     * EOL_CR_NAME is a leading part of EOL_CRLF_NAME. A startsWith("EOL_CR") test would accept
     * both, while equals separates them.
     */
    public static final String EOL_CR_NAME = new String("EOL_CR_NAME");
    public static final String ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION = new String("ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION");
    public static final String ITEM_TREE_SHARE_ITEM_CONFIRM_MSG = new String("ITEM_TREE_SHARE_ITEM_CONFIRM_MSG");
    public static final String ITEM_PROP_STARTS_WITH_IGNORE_CASE = new String("ITEM_PROP_STARTS_WITH_IGNORE_CASE");
    public static final String ITEM_ACTIONS_LOCK_UNLOCK_MENU_ACTION = new String("ITEM_ACTIONS_LOCK_UNLOCK_MENU_ACTION");
    public static final String NO_VALUE_SELECTED = new String("NO_VALUE_SELECTED");
    public static final String NOTIFICATION_FRAME_VIEW_MENU_ACTION = new String("NOTIFICATION_FRAME_VIEW_MENU_ACTION");
    public static final String EMAIL_ITEMS_ITEM_DISPLAY = new String("EMAIL_ITEMS_ITEM_DISPLAY");
    public static final String LINK_FILE_DIFF_LOCAL_MENU_ACTION = new String("LINK_FILE_DIFF_LOCAL_MENU_ACTION");
    public static final String SERVER_UNABLE_TO_CONNECT_ERROR_MSG = new String("SERVER_UNABLE_TO_CONNECT_ERROR_MSG");
    public static final String SHOW_HORIZONTAL_LINES_BUTTON_ACTION = new String("SHOW_HORIZONTAL_LINES_BUTTON_ACTION");
    public static final String SYSTEM_CANNOT_FIND_FILE_WARNING_MSG = new String("SYSTEM_CANNOT_FIND_FILE_WARNING_MSG");
    /**
     * LINKED_COLUMN_VALUE_NA holds its full name. It is not an empty string and not a null marker.
     */
    public static final String LINKED_COLUMN_VALUE_NA = new String("LINKED_COLUMN_VALUE_NA");
    public static final String EMAIL_ITEMS_TOPIC_DISPLAY = new String("EMAIL_ITEMS_TOPIC_DISPLAY");
    public static final String FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG = new String("FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG");
    public static final String SHORTCUT_EXISTS_CONFIRM_MSG = new String("SHORTCUT_EXISTS_CONFIRM_MSG");
    public static final String DELETE_LOCAL_FOLDER_FORMAT_MESSAGE = new String("DELETE_LOCAL_FOLDER_FORMAT_MESSAGE");
    public static final String OPERATION_CANCELED_INFO_MSG = new String("OPERATION_CANCELED_INFO_MSG");
    public static final String SHORTCUT_VERSION_NOT_SUPPORTED_ERROR_MSG = new String("SHORTCUT_VERSION_NOT_SUPPORTED_ERROR_MSG");
    public static final String ITEM_ACTIONS_RESPOND_MENU_ACTION = new String("ITEM_ACTIONS_RESPOND_MENU_ACTION");
    public static final String CONNECTION_PROPERTIES_DIALOG_TITLE = new String("CONNECTION_PROPERTIES_DIALOG_TITLE");
    public static final String SERVER_ADMIN_LOCK_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_LOCK_SERVER_BUTTON_ACTION");
    public static final String CHANGEPACKAGE_PROPERTIES_TITLE = new String("CHANGEPACKAGE_PROPERTIES_TITLE");
    public static final String FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION = new String("FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION");
    public static final String VCM_MDI_REBASE_TITLE = new String("VCM_MDI_REBASE_TITLE");
    public static final String SELECT_A_VIEW_CONFIGURATION_TITLE = new String("SELECT_A_VIEW_CONFIGURATION_TITLE");
    public static final String LINK_FILE_ATTACH_LABEL_MENU_ACTION = new String("LINK_FILE_ATTACH_LABEL_MENU_ACTION");
    public static final String VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION = new String("VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION");
    public static final String FOLDER_TREE_SHARE_FOLDERS_CONFIRM_MSG = new String("FOLDER_TREE_SHARE_FOLDERS_CONFIRM_MSG");
    public static final String EMBEDDED_EDITOR_RESET_ACTION = new String("EMBEDDED_EDITOR_RESET_ACTION");
    public static final String FOLDER_TREE_LOCK_UNLOCK_MENU_ACTION = new String("FOLDER_TREE_LOCK_UNLOCK_MENU_ACTION");
    public static final String SERVER_ADMIN_LOG_ON_AS_BUTTON_ACTION = new String("SERVER_ADMIN_LOG_ON_AS_BUTTON_ACTION");
    public static final String EMPTY_MENU_ACTION = new String("EMPTY_MENU_ACTION");
    public static final String ITEM_ACTIONS_OPEN_PARENT_FOLDER_MENU_ACTION = new String("ITEM_ACTIONS_OPEN_PARENT_FOLDER_MENU_ACTION");
    public static final String DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE = new String("DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE");
    /**
     * CANNOT_REMOTE_CYLAVAN_BUSY and CANNOT_REMOTE_STARTUP, in the tail, share the CANNOT_REMOTE_
     * prefix and differ after it.
     */
    public static final String CANNOT_REMOTE_CYLAVAN_BUSY = new String("CANNOT_REMOTE_CYLAVAN_BUSY");
    public static final String TEMPORARY_FILTER_NAME = new String("TEMPORARY_FILTER_NAME");
    public static final String PROCESS_ITEM_CHANGE_REQUEST_NAME = new String("PROCESS_ITEM_CHANGE_REQUEST_NAME");
    /**
     * This field and MSG_OPERATION_NOT_SUPPORTED above contain the same OPERATION_NOT_SUPPORTED
     * run of text at different positions.
     */
    public static final String OPERATION_NOT_SUPPORTED_BY_SERVER_ERROR_MSG = new String("OPERATION_NOT_SUPPORTED_BY_SERVER_ERROR_MSG");
    public static final String DELETE_SELECTED_LINK_CONFIRM_MSG = new String("DELETE_SELECTED_LINK_CONFIRM_MSG");
    public static final String APE_MISSING_SDK_EXCEPTION = new String("APE_MISSING_SDK_EXCEPTION");
    public static final String FOLDER_TREE_NEW_MENU_ACTION = new String("FOLDER_TREE_NEW_MENU_ACTION");
    public static final String DETAILS_TAB_LINK = new String("DETAILS_TAB_LINK");
    public static final String TO_TARGET_ITEMS_AT_TIP_MENU_ACTION = new String("TO_TARGET_ITEMS_AT_TIP_MENU_ACTION");
    public static final String STATUS_BAR_RO_VIEW_AS_OF_DATE = new String("STATUS_BAR_RO_VIEW_AS_OF_DATE");
    public static final String ITEM_PROPERTIES_MENU_ACTION = new String("ITEM_PROPERTIES_MENU_ACTION");
    public static final String SHORTCUT_MISSING_PARAMETER_ERROR_MSG = new String("SHORTCUT_MISSING_PARAMETER_ERROR_MSG");
    /**
     * TIME_SPAN_DAYS holds only its name. Any count of days comes from callers, not from this
     * field.
     */
    public static final String TIME_SPAN_DAYS = new String("TIME_SPAN_DAYS");
    public static final String TOPIC_TREE_ITEM_DISPLAY = new String("TOPIC_TREE_ITEM_DISPLAY");
    public static final String FOLDER_TREE_SOURCE_FILE_MISSING_ERROR_MSG = new String("FOLDER_TREE_SOURCE_FILE_MISSING_ERROR_MSG");
    public static final String ABOUT_BOX_WARNING_NOTE = new String("ABOUT_BOX_WARNING_NOTE");
    public static final String RESET_FILTER_CONFIRM_MSG = new String("RESET_FILTER_CONFIRM_MSG");
    public static final String USER_MANAGER_TITLE = new String("USER_MANAGER_TITLE");
    public static final String DELETING_FILTER_W_BAD_PID = new String("DELETING_FILTER_W_BAD_PID");
    public static final String EMBEDDED_EDITOR_CANCEL_ACTION = new String("EMBEDDED_EDITOR_CANCEL_ACTION");
    public static final String STATUS_BAR_QUERY = new String("STATUS_BAR_QUERY");
    public static final String SHORTCUT_VIEW_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_VIEW_NOT_FOUND_ERROR_MSG");
    public static final String SHORTCUT_BAD_PORT_VALUE_ERROR_MSG = new String("SHORTCUT_BAD_PORT_VALUE_ERROR_MSG");
    public static final String PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG = new String("PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG");
    public static final String VCM_RETAIN_LOCKS_MSG = new String("VCM_RETAIN_LOCKS_MSG");
    /**
     * EOL_CRLF_NAME begins with the full text of EOL_CR_NAME, which matters only for prefix
     * matching.
     */
    public static final String EOL_CRLF_NAME = new String("EOL_CRLF_NAME");
    public static final String LOCK_FOR_CUSTOMIZE_MSG = new String("LOCK_FOR_CUSTOMIZE_MSG");
    public static final String ITEM_PROP_GET_QUERY_DISPLAY = new String("ITEM_PROP_GET_QUERY_DISPLAY");
    public static final String RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG = new String("RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG");
    /**
     * This field extends PROCESS_ITEM_NON_USE_MSG with _DUE_TO_DIFFERENT_VIEWS. Both exist side by
     * side as distinct keys.
     */
    public static final String PROCESS_ITEM_NON_USE_MSG_DUE_TO_DIFFERENT_VIEWS = new String("PROCESS_ITEM_NON_USE_MSG_DUE_TO_DIFFERENT_VIEWS");
    public static final String ATTACH_TO_ITEMS_TITLE_BORDER = new String("ATTACH_TO_ITEMS_TITLE_BORDER");
    public static final String VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION = new String("VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION");
    public static final String PROCESS_ITEM_USE_MSG = new String("PROCESS_ITEM_USE_MSG");
    public static final String SERVER_ADMIN_SHUT_DOWN_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_SHUT_DOWN_SERVER_BUTTON_ACTION");
    public static final String TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION = new String("TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION");
    public static final String NOTIFICATION_FRAME_ITEM_COLUMN_NAME = new String("NOTIFICATION_FRAME_ITEM_COLUMN_NAME");
    public static final String FOLDER_TREE_MOVE_FILE_DIRECTORY_ERROR_MSG = new String("FOLDER_TREE_MOVE_FILE_DIRECTORY_ERROR_MSG");
    public static final String CHANGE_VIEWER_SOURCE_FOLDER_PATH_COLUMN_NAME = new String("CHANGE_VIEWER_SOURCE_FOLDER_PATH_COLUMN_NAME");
    public static final String VIEW_CONFIG_FLOATING_RADIO_ACTION = new String("VIEW_CONFIG_FLOATING_RADIO_ACTION");
    public static final String VCM_FILTER_MERGE_STATUS_FILES = new String("VCM_FILTER_MERGE_STATUS_FILES");
    public static final String CONNECTION_ADMINISTRATION_BORDER = new String("CONNECTION_ADMINISTRATION_BORDER");
    public static final String ITEM_ACTIONS_LINKED_FILES_CHECKIN_ALL_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_CHECKIN_ALL_MENU_ACTION");
    public static final String LABEL_EDITOR_SELECT_BUTTON_ACTION = new String("LABEL_EDITOR_SELECT_BUTTON_ACTION");
    public static final String DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG = new String("DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG");
    public static final String LABEL_EDITOR_LABEL_NAME_LABEL_ACTION = new String("LABEL_EDITOR_LABEL_NAME_LABEL_ACTION");
    public static final String CANNOT_MOVE_SHARE_FILES_WARNING_MSG = new String("CANNOT_MOVE_SHARE_FILES_WARNING_MSG");
    /**
     * OPTION_DIALOG_NO_OPTION and OPTION_DIALOG_YES_OPTION, further down, differ only in NO versus
     * YES. FOLDER_METHODS_NO and CHANGE_VIEWER_NO_COLUMN_VALUE are further separate NO-named
     * values.
     */
    public static final String OPTION_DIALOG_NO_OPTION = new String("OPTION_DIALOG_NO_OPTION");
    public static final String VIEW_ITEM_NAME_TITLE_CASE = new String("VIEW_ITEM_NAME_TITLE_CASE");
    public static final String SERVER_ADMIN_SERVER_PROPERTIES_BUTTON_ACTION = new String("SERVER_ADMIN_SERVER_PROPERTIES_BUTTON_ACTION");
    public static final String SHORTCUT_BAD_PROTOCOL_VALUE_ERROR_MSG = new String("SHORTCUT_BAD_PROTOCOL_VALUE_ERROR_MSG");
    public static final String ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG = new String("ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG");
    public static final String SHORTCUT_FILTER_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_FILTER_NOT_FOUND_ERROR_MSG");
    public static final String HIVE_MANAGER_DIALOG_TITLE = new String("HIVE_MANAGER_DIALOG_TITLE");
    public static final String TO_SOURCE_ITEM_MENU_ACTION = new String("TO_SOURCE_ITEM_MENU_ACTION");
    /**
     * The value repeats the field name letter for letter, including CONFRIM. So equals against any
     * text spelled differently, such as with CONFIRM, returns false.
     */
    public static final String DELETE_ITEM_CONFRIM_BAD_NAME_WARNING_MSG = new String("DELETE_ITEM_CONFRIM_BAD_NAME_WARNING_MSG");
    public static final String ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION = new String("ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION");
    public static final String ITEM_PROP_BAD_ITEM_DISPLAY = new String("ITEM_PROP_BAD_ITEM_DISPLAY");
    public static final String DELETE_CHILDREN_MSG = new String("DELETE_CHILDREN_MSG");
    public static final String SERVER_ADMIN_AVAILABLE_SERVERS_LABEL_ACTION = new String("SERVER_ADMIN_AVAILABLE_SERVERS_LABEL_ACTION");
    /**
     * ITEM_PROP_EQUALS_WITH_IGNORE_CASE has ITEM_PROP_EQUALS as a leading part. A prefix test on
     * the shorter value would match both.
     */
    public static final String ITEM_PROP_EQUALS_WITH_IGNORE_CASE = new String("ITEM_PROP_EQUALS_WITH_IGNORE_CASE");
    public static final String LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION = new String("LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION");
    public static final String VCM_FILTER_MERGE_STATUS_ACTION = new String("VCM_FILTER_MERGE_STATUS_ACTION");
    public static final String DELETE_WORKING_FOLDERS_MENU_ACTION = new String("DELETE_WORKING_FOLDERS_MENU_ACTION");
    public static final String CHANGE_VIEWER_CHANGE_TYPE_COLUMN_NAME = new String("CHANGE_VIEWER_CHANGE_TYPE_COLUMN_NAME");
    public static final String LABEL_TABLE_CREATED_ON_COLUMN = new String("LABEL_TABLE_CREATED_ON_COLUMN");
    public static final String TEMPORARY_FOLDER_FILTER_NAME = new String("TEMPORARY_FOLDER_FILTER_NAME");
    /**
     * This holds only its own name as text. No build number is read or stored by this class.
     */
    public static final String ABOUT_BOX_STARGATE_BUILD = new String("ABOUT_BOX_STARGATE_BUILD");
    public static final String ITEM_CELL_RENDERER_MULTIPLE_ITEMS = new String("ITEM_CELL_RENDERER_MULTIPLE_ITEMS");
    public static final String HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION = new String("HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION");
    public static final String SHUTDOWN_SERVER_MSG = new String("SHUTDOWN_SERVER_MSG");
    public static final String REPORT_WRITE_GROUP_INFO_STRING = new String("REPORT_WRITE_GROUP_INFO_STRING");
    public static final String FOLDER_TREE_OPEN_LOCAL_MENU_ACTION = new String("FOLDER_TREE_OPEN_LOCAL_MENU_ACTION");
    public static final String VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG = new String("VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG");
    public static final String STATUS_BAR_SERVER_RELEASE_DISPLAY = new String("STATUS_BAR_SERVER_RELEASE_DISPLAY");
    public static final String CANNOT_MOVE_SHARE_TASK_WARNING_MSG = new String("CANNOT_MOVE_SHARE_TASK_WARNING_MSG");
    public static final String ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION = new String("ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION");
    public static final String FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION = new String("FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION");
    public static final String CHANGE_VIEWER_TARGET_REVISION_COLUMN_NAME = new String("CHANGE_VIEWER_TARGET_REVISION_COLUMN_NAME");
    public static final String RECENT_PROJECTS_TAG_UNDEFINED_ERROR_MSG = new String("RECENT_PROJECTS_TAG_UNDEFINED_ERROR_MSG");
    public static final String DETAILS_TAB_HISTORY = new String("DETAILS_TAB_HISTORY");
    public static final String NO_LINKED_FILES_FROM_VIEW_WARNING = new String("NO_LINKED_FILES_FROM_VIEW_WARNING");
    public static final String ITEM_ACTIONS_SAVE_SHORTCUT_MENU_ACTION = new String("ITEM_ACTIONS_SAVE_SHORTCUT_MENU_ACTION");
    public static final String SHORTCUT_TAGS_MUST_BE_DEFINED_ERROR_MSG = new String("SHORTCUT_TAGS_MUST_BE_DEFINED_ERROR_MSG");
    public static final String HIVE_MANAGER_BUTTON = new String("HIVE_MANAGER_BUTTON");
    public static final String VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION = new String("VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION");
    public static final String DELETE_MODIFIED_FILE_FORMAT_MESSAGE = new String("DELETE_MODIFIED_FILE_FORMAT_MESSAGE");
    public static final String ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION = new String("ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION");
    /**
     * The name and value both contain a doubled underscore between PATH and COLUMN. A key written
     * with a single underscore would not be equal to it.
     */
    public static final String CHANGE_VIEWER_TARGET_FOLDER_PATH__COLUMN_NAME = new String("CHANGE_VIEWER_TARGET_FOLDER_PATH__COLUMN_NAME");
    public static final String LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION = new String("LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION");
    public static final String PROCESS_ITEM_TASK_NAME = new String("PROCESS_ITEM_TASK_NAME");
    public static final String ITEM_LABEL_TREE_COMPARE_CONTENTS_MENU_ACTION = new String("ITEM_LABEL_TREE_COMPARE_CONTENTS_MENU_ACTION");
    public static final String SHORTCUT_ATTRIBUTE_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_ATTRIBUTE_NOT_FOUND_ERROR_MSG");
    public static final String LINKED_ITEM_LIST_COMPONENT_PROPERTIES_ACTION = new String("LINKED_ITEM_LIST_COMPONENT_PROPERTIES_ACTION");
    public static final String ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION");
    public static final String NOTIFICATION_FRAME_REFRESH_MENU_ACTION = new String("NOTIFICATION_FRAME_REFRESH_MENU_ACTION");
    public static final String OPTION_DIALOG_YES_OPTION = new String("OPTION_DIALOG_YES_OPTION");
    public static final String HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION = new String("HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION");
    public static final String ABOUT_INFO_DIALOG_PROP_TABLE_VALUE = new String("ABOUT_INFO_DIALOG_PROP_TABLE_VALUE");
    public static final String REPORT_NON_GROUP_TEMPLATES_MISSING_EX = new String("REPORT_NON_GROUP_TEMPLATES_MISSING_EX");
    public static final String CHANGE_VIEWER_ACTION_COLUMN_NAME = new String("CHANGE_VIEWER_ACTION_COLUMN_NAME");
    public static final String DETAILS_TAB_LABEL = new String("DETAILS_TAB_LABEL");
    public static final String TOPIC_COMPONENT_FEATURE_UNAVAILABLE = new String("TOPIC_COMPONENT_FEATURE_UNAVAILABLE");
    public static final String FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION = new String("FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION");
    public static final String NO_LABEL_SELECTED_ERROR_MSG = new String("NO_LABEL_SELECTED_ERROR_MSG");
    public static final String SHOW_VERTICAL_LINES_BUTTON_ACTION = new String("SHOW_VERTICAL_LINES_BUTTON_ACTION");
    public static final String NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION = new String("NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION");
    public static final String FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG = new String("FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG");
    public static final String PROCESS_ITEM_REQUIREMENT_NAME = new String("PROCESS_ITEM_REQUIREMENT_NAME");
    public static final String ITEM_LABEL_TREE_ROOT = new String("ITEM_LABEL_TREE_ROOT");
    public static final String ABOUT_BOX_SYSTEM_INFO_ACTION = new String("ABOUT_BOX_SYSTEM_INFO_ACTION");
    public static final String DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG = new String("DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG");
    public static final String NOTIFICATION_FRAME_NEW_REQUIREMENTS = new String("NOTIFICATION_FRAME_NEW_REQUIREMENTS");
    public static final String ITEM_LIST_COMPONENT_LIST_VIEW_ICON = new String("ITEM_LIST_COMPONENT_LIST_VIEW_ICON");
    public static final String LINKS_COMPONENT_FOLDER_PATH_UNAVAILABLE = new String("LINKS_COMPONENT_FOLDER_PATH_UNAVAILABLE");
    public static final String FEATURES_UNAVAILABLE_MSG_FORMAT = new String("FEATURES_UNAVAILABLE_MSG_FORMAT");
    public static final String ITEM_ACTIONS_SIMPLE_CHART_MENU_ACTION = new String("ITEM_ACTIONS_SIMPLE_CHART_MENU_ACTION");
    public static final String STATUS_BAR_SERVER_ERROR = new String("STATUS_BAR_SERVER_ERROR");
    public static final String TO_TARGET_ITEMS_MENU_ACTION = new String("TO_TARGET_ITEMS_MENU_ACTION");
    public static final String SHORTCUT_SAVE_AS_TITLE = new String("SHORTCUT_SAVE_AS_TITLE");
    public static final String SERVER_ADMIN_SAVE_STATISTICS_BUTTON_ACTION = new String("SERVER_ADMIN_SAVE_STATISTICS_BUTTON_ACTION");
    public static final String DELETE_LOCAL_FILE_FORMAT_MESSAGE = new String("DELETE_LOCAL_FILE_FORMAT_MESSAGE");
    public static final String INVALID_FILENAME_FOR_SAVE_MSG = new String("INVALID_FILENAME_FOR_SAVE_MSG");
    public static final String EMAIL_ITEMS_SUBJECT_PLURAL = new String("EMAIL_ITEMS_SUBJECT_PLURAL");
    public static final String ITEM_PROP_ENDS_WITH_IGNORE_CASE = new String("ITEM_PROP_ENDS_WITH_IGNORE_CASE");
    public static final String DELETE_ITEM_CONFIRM_MSG = new String("DELETE_ITEM_CONFIRM_MSG");
    public static final String EDIT_COLORS_BUTTON_ACTION = new String("EDIT_COLORS_BUTTON_ACTION");
    public static final String FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG = new String("FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG");
    public static final String TO_SOURCE_ITEM_AT_TIP_MENU_ACTION = new String("TO_SOURCE_ITEM_AT_TIP_MENU_ACTION");
    public static final String ITEM_PROP_CONTAINS_MATCH_CASE = new String("ITEM_PROP_CONTAINS_MATCH_CASE");
    public static final String LINKED_EXTERNAL_VIEW_FORMAT = new String("LINKED_EXTERNAL_VIEW_FORMAT");
    public static final String LINKS_COMPONENT_SEARCHED_SERVERS = new String("LINKS_COMPONENT_SEARCHED_SERVERS");
    public static final String SHUTDOWN_SERVER_CONFIRM_MSG = new String("SHUTDOWN_SERVER_CONFIRM_MSG");
    public static final String FILTER_RENDERER_FILTER_NAME = new String("FILTER_RENDERER_FILTER_NAME");
    public static final String PROCESS_ITEM_BAD_TYPE_ERROR_MSG = new String("PROCESS_ITEM_BAD_TYPE_ERROR_MSG");
    public static final String EMAIL_ITEMS_TASK_DISPLAY = new String("EMAIL_ITEMS_TASK_DISPLAY");
    public static final String EMAIL_ITEMS_SUBJECT_SINGULAR = new String("EMAIL_ITEMS_SUBJECT_SINGULAR");
    public static final String CONVERT_TO_NATIVE_IN_PROGRESS = new String("CONVERT_TO_NATIVE_IN_PROGRESS");
    public static final String FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG");
    /**
     * ITEM_PROP_AND_OPERATOR, ITEM_PROP_OR_OPERATOR and ITEM_PROP_NOT_OPERATOR are three separate
     * values. No operator precedence or logic is encoded here.
     */
    public static final String ITEM_PROP_AND_OPERATOR = new String("ITEM_PROP_AND_OPERATOR");
    public static final String STATUS_BAR_RO_VIEW_AS_OF_LABEL = new String("STATUS_BAR_RO_VIEW_AS_OF_LABEL");
    public static final String EMAIL_ITEMS_WRITE_INFO = new String("EMAIL_ITEMS_WRITE_INFO");
    public static final String LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION = new String("LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION");
    public static final String FOLDER_METHODS_YES = new String("FOLDER_METHODS_YES");
    public static final String EMAIL_ITEMS_SUBJECT_SUFFIX = new String("EMAIL_ITEMS_SUBJECT_SUFFIX");
    public static final String SHORTCUT_INVALID_VIEW_CONFIGURATION_PROMOTION_STATE_ID_ERROR_MSG = new String("SHORTCUT_INVALID_VIEW_CONFIGURATION_PROMOTION_STATE_ID_ERROR_MSG");
    public static final String CONFIRM_SHUTDOWN_CONFIRM_MSG = new String("CONFIRM_SHUTDOWN_CONFIRM_MSG");
    /**
     * ITEM_PROP_CONTAINS_KEY, ITEM_PROP_CONTAINS_VALUE and ITEM_PROP_KEY_CONTAINS_VALUE are all
     * distinct. The last one ends with the full text CONTAINS_VALUE, so an endsWith test on that
     * text would match two of them.
     */
    public static final String ITEM_PROP_CONTAINS_KEY = new String("ITEM_PROP_CONTAINS_KEY");
    public static final String LINKS_COMPONENT_LOCKED_BY_COLUMN_NAME = new String("LINKS_COMPONENT_LOCKED_BY_COLUMN_NAME");
    public static final String SERVER_ADMIN_DELETE_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_DELETE_SERVER_BUTTON_ACTION");
    public static final String LABEL_TABLE_TIME_COLUMN = new String("LABEL_TABLE_TIME_COLUMN");
    public static final String FOLDER_TREE_SOURCE_FOLDER_MISSING_ERROR_MSG = new String("FOLDER_TREE_SOURCE_FOLDER_MISSING_ERROR_MSG");
    /**
     * ITEM_PROP_CONTAINS_VALUE begins with ITEM_PROP_CONTAINS, which is declared in the tail. So
     * startsWith(ITEM_PROP_CONTAINS) matches this field as well as the IGNORE_CASE, MATCH_CASE and
     * KEY variants.
     */
    public static final String ITEM_PROP_CONTAINS_VALUE = new String("ITEM_PROP_CONTAINS_VALUE");
    public static final String ITEM_ACTIONS_BY_QUERY_MENU_ACTION = new String("ITEM_ACTIONS_BY_QUERY_MENU_ACTION");
    public static final String SAVE_SHORTCUT_FILES_NAME = new String("SAVE_SHORTCUT_FILES_NAME");
    public static final String DETACH_LABEL_ITEM_LOWER_CASE = new String("DETACH_LABEL_ITEM_LOWER_CASE");
    public static final String ITEM_LIST_COMPONENT_LINK_DISABLED_ICON = new String("ITEM_LIST_COMPONENT_LINK_DISABLED_ICON");
    public static final String ITEM_BEHAVIOR_TITLE = new String("ITEM_BEHAVIOR_TITLE");
    public static final String SHORTCUT_OPEN_TITLE = new String("SHORTCUT_OPEN_TITLE");
    public static final String CACHE_AGENT_NOT_CONNECTED_MSG = new String("CACHE_AGENT_NOT_CONNECTED_MSG");
    public static final String ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION = new String("ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION");
    public static final String HISTORY_TABLE_COLUMN_AUTHOR = new String("HISTORY_TABLE_COLUMN_AUTHOR");
    public static final String ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION = new String("ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION");
    public static final String FOLDER_TREE_FOLDER_MENU_ACTION = new String("FOLDER_TREE_FOLDER_MENU_ACTION");
    public static final String COMPARE_PROPERTIES_SKIPPED_MSG = new String("COMPARE_PROPERTIES_SKIPPED_MSG");
    public static final String SAVE_SHORTCUT_TOPICS_NAME = new String("SAVE_SHORTCUT_TOPICS_NAME");
    public static final String ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION = new String("ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION");
    public static final String ITEM_PROP_ON_DATE = new String("ITEM_PROP_ON_DATE");
    public static final String ITEM_LIST_COMPONENT_USE_EMBEDDED_EDITOR_CHECKBOX_MENU_ACTION = new String("ITEM_LIST_COMPONENT_USE_EMBEDDED_EDITOR_CHECKBOX_MENU_ACTION");
    public static final String FOLDER_TREE_BEHAVIOR_MENU_ACTION = new String("FOLDER_TREE_BEHAVIOR_MENU_ACTION");
    public static final String CONVERT_TO_NATIVE_WARNING = new String("CONVERT_TO_NATIVE_WARNING");
    public static final String DELETE_SUBTASKS_MSG = new String("DELETE_SUBTASKS_MSG");
    public static final String EDIT_COMMENT_TITLE = new String("EDIT_COMMENT_TITLE");
    public static final String LINKS_COMPONENT_DESCRIPTION_COLUMN_NAME = new String("LINKS_COMPONENT_DESCRIPTION_COLUMN_NAME");
    /**
     * ITEM_PROP_ENDS_WITH_MATCH_CASE pairs with ITEM_PROP_ENDS_WITH_IGNORE_CASE above, differing
     * in the same way as the STARTS_WITH and CONTAINS pairs.
     */
    public static final String ITEM_PROP_ENDS_WITH_MATCH_CASE = new String("ITEM_PROP_ENDS_WITH_MATCH_CASE");
    public static final String SHORTCUT_ILLEGAL_CHARS_CANNOT_SAVE_ERROR_MSG = new String("SHORTCUT_ILLEGAL_CHARS_CANNOT_SAVE_ERROR_MSG");
    /**
     * From this field to the end of the class the names run in alphabetical order, with an
     * underscore sorting ahead of any letter. For example, FOLDER_TREE_ITEM_LOWER_CASE comes
     * before FOLDER_TREE_ITEMS_LOWER_CASE, and CHANGE_VIEWER_YES_COLUMN_VALUE before
     * CHANGEPACKAGE_SAVE_DELETE_FILE_MSG. The fields above follow no order. The language ignores
     * field order, so this is a layout convention only.
     */
    public static final String ABOUT_INFO_DIALOG_PROP_TABLE_NAME = new String("ABOUT_INFO_DIALOG_PROP_TABLE_NAME");
    public static final String ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG = new String("ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG");
    public static final String ATTACH_LABEL_TITLE_BORDER = new String("ATTACH_LABEL_TITLE_BORDER");
    public static final String CANNOT_REMOTE_STARTUP = new String("CANNOT_REMOTE_STARTUP");
    public static final String CHANGE_VIEWER_ENABLED_COLUMN_NAME = new String("CHANGE_VIEWER_ENABLED_COLUMN_NAME");
    public static final String CHANGE_VIEWER_NO_COLUMN_VALUE = new String("CHANGE_VIEWER_NO_COLUMN_VALUE");
    public static final String CHANGE_VIEWER_SOURCE_DESCRIPTION_COLUMN_NAME = new String("CHANGE_VIEWER_SOURCE_DESCRIPTION_COLUMN_NAME");
    public static final String CHANGE_VIEWER_SOURCE_REVISION_COLUMN_NAME = new String("CHANGE_VIEWER_SOURCE_REVISION_COLUMN_NAME");
    public static final String CHANGE_VIEWER_TARGET_DESCRIPTION_COLUMN_NAME = new String("CHANGE_VIEWER_TARGET_DESCRIPTION_COLUMN_NAME");
    public static final String CHANGE_VIEWER_TARGET_ITEM_COMMENT_COLUMN_NAME = new String("CHANGE_VIEWER_TARGET_ITEM_COMMENT_COLUMN_NAME");
    public static final String CHANGE_VIEWER_YES_COLUMN_VALUE = new String("CHANGE_VIEWER_YES_COLUMN_VALUE");
    /**
     * CHANGEPACKAGE_SAVE_DELETE_FILE_MSG comes after the CHANGE_VIEWER_ fields because of the
     * underscore-first order, even though plain character-code order would put it first.
     * CHANGEPACKAGE_PROPERTIES_TITLE, above, is outside the sorted block.
     */
    public static final String CHANGEPACKAGE_SAVE_DELETE_FILE_MSG = new String("CHANGEPACKAGE_SAVE_DELETE_FILE_MSG");
    public static final String CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG = new String("CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG");
    public static final String CONFIRM_RESTART_CONFIRM_MSG = new String("CONFIRM_RESTART_CONFIRM_MSG");
    public static final String CREATING_VIEW_COMPONENT = new String("CREATING_VIEW_COMPONENT");
    public static final String DELETE_WORKING_FILES_MENU_ACTION = new String("DELETE_WORKING_FILES_MENU_ACTION");
    public static final String DETAILS_TAB_REFERENCE = new String("DETAILS_TAB_REFERENCE");
    public static final String EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY = new String("EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY");
    public static final String EMAIL_ITEMS_EMBEDDED_INFO_DATA = new String("EMAIL_ITEMS_EMBEDDED_INFO_DATA");
    public static final String EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR = new String("EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR");
    public static final String EMAIL_ITEMS_FULL_BODY = new String("EMAIL_ITEMS_FULL_BODY");
    public static final String EMAIL_ITEMS_SEPARATOR = new String("EMAIL_ITEMS_SEPARATOR");
    public static final String EMBEDDED_EDITOR_APPLY_ACTION = new String("EMBEDDED_EDITOR_APPLY_ACTION");
    public static final String EMBEDDED_EDITOR_CLOSE_ALL_ACTION = new String("EMBEDDED_EDITOR_CLOSE_ALL_ACTION");
    public static final String EMBEDDED_EDITOR_COMPARE_PROPERTIES_ACTION = new String("EMBEDDED_EDITOR_COMPARE_PROPERTIES_ACTION");
    public static final String EMBEDDED_EDITOR_SAVE_PROMPT = new String("EMBEDDED_EDITOR_SAVE_PROMPT");
    public static final String FEATURES_ARE_UNAVAILABLE_WARNING_MSG = new String("FEATURES_ARE_UNAVAILABLE_WARNING_MSG");
    public static final String FOLDER_METHODS_NO = new String("FOLDER_METHODS_NO");
    public static final String FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION = new String("FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION");
    public static final String FOLDER_TREE_ADD_TO_VIEW_MENU_ACTION = new String("FOLDER_TREE_ADD_TO_VIEW_MENU_ACTION");
    public static final String FOLDER_TREE_ADVANCED_MENU_ACTION = new String("FOLDER_TREE_ADVANCED_MENU_ACTION");
    public static final String FOLDER_TREE_COMPLETE_LINK_MENU_ACTION = new String("FOLDER_TREE_COMPLETE_LINK_MENU_ACTION");
    public static final String FOLDER_TREE_CREATE_LINK_MENU_ACTION = new String("FOLDER_TREE_CREATE_LINK_MENU_ACTION");
    public static final String FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION = new String("FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION");
    public static final String FOLDER_TREE_DELETE_LOCAL_MENU_ACTION = new String("FOLDER_TREE_DELETE_LOCAL_MENU_ACTION");
    public static final String FOLDER_TREE_DELETE_MENU_ACTION = new String("FOLDER_TREE_DELETE_MENU_ACTION");
    /**
     * The singular FOLDER_TREE_ITEM_LOWER_CASE precedes the plural here under the underscore-first
     * order. The two values differ by one letter.
     */
    public static final String FOLDER_TREE_ITEM_LOWER_CASE = new String("FOLDER_TREE_ITEM_LOWER_CASE");
    public static final String FOLDER_TREE_ITEMS_LOWER_CASE = new String("FOLDER_TREE_ITEMS_LOWER_CASE");
    public static final String FOLDER_TREE_LABELS_MENU_ACTION = new String("FOLDER_TREE_LABELS_MENU_ACTION");
    public static final String FOLDER_TREE_LINKS_MENU_ACTION = new String("FOLDER_TREE_LINKS_MENU_ACTION");
    public static final String FOLDER_TREE_MOVE_FILES_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FILES_CONFIRM_MSG");
    public static final String FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG");
    public static final String FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG");
    public static final String FOLDER_TREE_MOVE_LOCAL_FOLDER_CHECK_ACTION = new String("FOLDER_TREE_MOVE_LOCAL_FOLDER_CHECK_ACTION");
    public static final String FOLDER_TREE_MOVE_OVERWRITE_FILE_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_OVERWRITE_FILE_CONFIRM_MSG");
    public static final String FOLDER_TREE_REFERENCES_MENU_ACTION = new String("FOLDER_TREE_REFERENCES_MENU_ACTION");
    public static final String FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG = new String("FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG");
    public static final String FOLDER_TREE_SHOW_NIV_FOLDERS_MENU_ACTION = new String("FOLDER_TREE_SHOW_NIV_FOLDERS_MENU_ACTION");
    public static final String HISTORY_TABLE_COLUMN_BRANCHREV = new String("HISTORY_TABLE_COLUMN_BRANCHREV");
    public static final String HISTORY_TABLE_COLUMN_COMMENT = new String("HISTORY_TABLE_COLUMN_COMMENT");
    public static final String ITEM_ACCESS_RIGHTS_TITLE = new String("ITEM_ACCESS_RIGHTS_TITLE");
    public static final String ITEM_ACTIONS_ADD_WORK_MENU_ACTION = new String("ITEM_ACTIONS_ADD_WORK_MENU_ACTION");
    public static final String ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION");
    public static final String ITEM_ACTIONS_ADVANCED_MENU_ACTION = new String("ITEM_ACTIONS_ADVANCED_MENU_ACTION");
    public static final String ITEM_ACTIONS_BEHAVIOR_MENU_ACTION = new String("ITEM_ACTIONS_BEHAVIOR_MENU_ACTION");
    public static final String ITEM_ACTIONS_BY_LABEL_MENU_ACTION = new String("ITEM_ACTIONS_BY_LABEL_MENU_ACTION");
    public static final String ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION = new String("ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION");
    public static final String ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION = new String("ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION");
    public static final String ITEM_ACTIONS_CREATE_LINK_MENU_ACTION = new String("ITEM_ACTIONS_CREATE_LINK_MENU_ACTION");
    public static final String ITEM_ACTIONS_DETACH_MENU_ACTION = new String("ITEM_ACTIONS_DETACH_MENU_ACTION");
    public static final String ITEM_ACTIONS_EXPORT_MENU_ACTION = new String("ITEM_ACTIONS_EXPORT_MENU_ACTION");
    /**
     * ITEM_ACTIONS_FIND_MENU is a leading part of ITEM_ACTIONS_FIND_MENU_ACTION on the next line.
     * Both are present, and only equals keeps them apart.
     */
    public static final String ITEM_ACTIONS_FIND_MENU = new String("ITEM_ACTIONS_FIND_MENU");
    public static final String ITEM_ACTIONS_FIND_MENU_ACTION = new String("ITEM_ACTIONS_FIND_MENU_ACTION");
    public static final String ITEM_ACTIONS_FIND_NEXT_MENU_ACTION = new String("ITEM_ACTIONS_FIND_NEXT_MENU_ACTION");
    public static final String ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION = new String("ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION");
    public static final String ITEM_ACTIONS_ITEM_LOCKED_ERROR_MSG = new String("ITEM_ACTIONS_ITEM_LOCKED_ERROR_MSG");
    public static final String ITEM_ACTIONS_LABELS_MENU_ACTION = new String("ITEM_ACTIONS_LABELS_MENU_ACTION");
    public static final String ITEM_ACTIONS_LINKED_FILES_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_MENU_ACTION");
    public static final String ITEM_ACTIONS_LINKS_MENU_ACTION = new String("ITEM_ACTIONS_LINKS_MENU_ACTION");
    public static final String ITEM_ACTIONS_LOCK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_LOCK_TOOLBAR_ACTION");
    public static final String ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION = new String("ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION");
    public static final String ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION = new String("ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION");
    public static final String ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION = new String("ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION");
    public static final String ITEM_ACTIONS_NEW_CHILD_ITEM_MENU_ACTION = new String("ITEM_ACTIONS_NEW_CHILD_ITEM_MENU_ACTION");
    public static final String ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION = new String("ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION");
    public static final String ITEM_ACTIONS_PROPERTIES_MENU_ACTION = new String("ITEM_ACTIONS_PROPERTIES_MENU_ACTION");
    public static final String ITEM_ACTIONS_REPORTS_MENU_ACTION = new String("ITEM_ACTIONS_REPORTS_MENU_ACTION");
    public static final String ITEM_ACTIONS_RESTARTVCM_TOOLBAR_ACTION = new String("ITEM_ACTIONS_RESTARTVCM_TOOLBAR_ACTION");
    public static final String ITEM_ACTIONS_SELECT_MENU_ACTION = new String("ITEM_ACTIONS_SELECT_MENU_ACTION");
    public static final String ITEM_ACTIONS_SEND_TO_MENU_ACTION = new String("ITEM_ACTIONS_SEND_TO_MENU_ACTION");
    public static final String ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION = new String("ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION");
    public static final String ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION = new String("ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION");
    /**
     * ITEM_ACTIONS_STARTVCM_RO_TOOLBAR_ACTION and ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION differ only
     * by the RO_ segment.
     */
    public static final String ITEM_ACTIONS_STARTVCM_RO_TOOLBAR_ACTION = new String("ITEM_ACTIONS_STARTVCM_RO_TOOLBAR_ACTION");
    public static final String ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION = new String("ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION");
    public static final String ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION");
    /**
     * The ITEM_ACTIONS_VCM_ run is a block of distinct values, including NEXT and PREVIOUS
     * variants for CHANGED, LOCKED and UNRESOLVED. It keeps the alphabetical order of the tail, so
     * NEXT_ entries precede PREVIOUS_ ones.
     */
    public static final String ITEM_ACTIONS_VCM_COMMIT_CHANGES_ACTION = new String("ITEM_ACTIONS_VCM_COMMIT_CHANGES_ACTION");
    public static final String ITEM_ACTIONS_VCM_COMPARE_PERSPECTIVE_ACTION = new String("ITEM_ACTIONS_VCM_COMPARE_PERSPECTIVE_ACTION");
    public static final String ITEM_ACTIONS_VCM_MERGE_PERSPECTIVE_ACTION = new String("ITEM_ACTIONS_VCM_MERGE_PERSPECTIVE_ACTION");
    public static final String ITEM_ACTIONS_VCM_NEXT_CHANGED_ACTION = new String("ITEM_ACTIONS_VCM_NEXT_CHANGED_ACTION");
    public static final String ITEM_ACTIONS_VCM_NEXT_LOCKED_ACTION = new String("ITEM_ACTIONS_VCM_NEXT_LOCKED_ACTION");
    public static final String ITEM_ACTIONS_VCM_NEXT_UNRESOLVED_ACTION = new String("ITEM_ACTIONS_VCM_NEXT_UNRESOLVED_ACTION");
    public static final String ITEM_ACTIONS_VCM_PREVIOUS_CHANGED_ACTION = new String("ITEM_ACTIONS_VCM_PREVIOUS_CHANGED_ACTION");
    public static final String ITEM_ACTIONS_VCM_PREVIOUS_LOCKED_ACTION = new String("ITEM_ACTIONS_VCM_PREVIOUS_LOCKED_ACTION");
    public static final String ITEM_ACTIONS_VCM_PREVIOUS_UNRESOLVED_ACTION = new String("ITEM_ACTIONS_VCM_PREVIOUS_UNRESOLVED_ACTION");
    public static final String ITEM_ACTIONS_VCM_SAVE_SESSION_ACTION = new String("ITEM_ACTIONS_VCM_SAVE_SESSION_ACTION");
    public static final String ITEM_ACTIONS_VCM_TEST_PERSPECTIVE_ACTION = new String("ITEM_ACTIONS_VCM_TEST_PERSPECTIVE_ACTION");
    public static final String ITEM_LABEL_TREE_CHECKOUT_ACTION = new String("ITEM_LABEL_TREE_CHECKOUT_ACTION");
    public static final String ITEM_LABEL_TREE_CHECKOUT_TO_ACTION = new String("ITEM_LABEL_TREE_CHECKOUT_TO_ACTION");
    public static final String ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION = new String("ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION");
    public static final String ITEM_LABEL_TREE_DETACH_MENU_ACTION = new String("ITEM_LABEL_TREE_DETACH_MENU_ACTION");
    public static final String ITEM_LABEL_TREE_EDIT_COMMENT_MENU_ACTION = new String("ITEM_LABEL_TREE_EDIT_COMMENT_MENU_ACTION");
    public static final String ITEM_LABEL_TREE_OPEN_REVISION_CONTENT_MENU_ACTION = new String("ITEM_LABEL_TREE_OPEN_REVISION_CONTENT_MENU_ACTION");
    public static final String ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION = new String("ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION");
    public static final String ITEM_LABEL_TREE_REFERENCES_MENU_ACTION = new String("ITEM_LABEL_TREE_REFERENCES_MENU_ACTION");
    public static final String ITEM_LABEL_TREE_VIEW_REVISION_CONTENT_MENU_ACTION = new String("ITEM_LABEL_TREE_VIEW_REVISION_CONTENT_MENU_ACTION");
    public static final String ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION = new String("ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION");
    public static final String ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION");
    public static final String ITEM_LIST_COMPONENT_LINK_ICON = new String("ITEM_LIST_COMPONENT_LINK_ICON");
    public static final String ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION");
    public static final String ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION");
    public static final String ITEM_LIST_COMPONENT_SCOPE_ICON = new String("ITEM_LIST_COMPONENT_SCOPE_ICON");
    public static final String ITEM_LIST_COMPONENT_SHOW_EMBEDDED_EDITOR_CHECKBOX_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SHOW_EMBEDDED_EDITOR_CHECKBOX_MENU_ACTION");
    public static final String ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION");
    /**
     * The ITEM_PROP_ fields from here to ITEM_PROP_SAME_OR_LESS are sorted. Others with the same
     * prefix are scattered above, such as ITEM_PROP_AFTER_DATE and ITEM_PROP_ON_DATE, so the
     * sorted run is not the complete set.
     */
    public static final String ITEM_PROP_AFTER = new String("ITEM_PROP_AFTER");
    public static final String ITEM_PROP_BEFORE = new String("ITEM_PROP_BEFORE");
    public static final String ITEM_PROP_BEFORE_DATE = new String("ITEM_PROP_BEFORE_DATE");
    public static final String ITEM_PROP_CONTAINS = new String("ITEM_PROP_CONTAINS");
    public static final String ITEM_PROP_EQUALS = new String("ITEM_PROP_EQUALS");
    public static final String ITEM_PROP_GREATER_THAN = new String("ITEM_PROP_GREATER_THAN");
    public static final String ITEM_PROP_ITEM_NAME_PRIMARY_DISPLAY = new String("ITEM_PROP_ITEM_NAME_PRIMARY_DISPLAY");
    public static final String ITEM_PROP_ITEM_PRIMARY_DISPLAY = new String("ITEM_PROP_ITEM_PRIMARY_DISPLAY");
    public static final String ITEM_PROP_KEY_CONTAINS_VALUE = new String("ITEM_PROP_KEY_CONTAINS_VALUE");
    public static final String ITEM_PROP_NOT_OPERATOR = new String("ITEM_PROP_NOT_OPERATOR");
    public static final String ITEM_PROP_OLDER_THAN_WEEKS = new String("ITEM_PROP_OLDER_THAN_WEEKS");
    /**
     * ITEM_PROP_ON is a leading part of ITEM_PROP_ON_OR_AFTER, ITEM_PROP_ON_OR_BEFORE,
     * ITEM_PROP_ON_DATE and their _DATE variants. Only equals selects this one.
     */
    public static final String ITEM_PROP_ON = new String("ITEM_PROP_ON");
    public static final String ITEM_PROP_ON_OR_AFTER = new String("ITEM_PROP_ON_OR_AFTER");
    public static final String ITEM_PROP_OR_OPERATOR = new String("ITEM_PROP_OR_OPERATOR");
    public static final String ITEM_PROP_SAME_OR_LESS = new String("ITEM_PROP_SAME_OR_LESS");
    /**
     * The LINKS_COMPONENT_ fields here are sorted. Others with the same prefix, such as
     * LINKS_COMPONENT_COMMENT_COLUMN_NAME and LINKS_COMPONENT_SEARCHED_SERVERS, sit above the
     * sorted block.
     */
    public static final String LINKS_COMPONENT_ALL_LINKS_RADIO_ACTION = new String("LINKS_COMPONENT_ALL_LINKS_RADIO_ACTION");
    public static final String LINKS_COMPONENT_BACK_BUTTON = new String("LINKS_COMPONENT_BACK_BUTTON");
    public static final String LINKS_COMPONENT_CREATED_ON_COLUMN_NAME = new String("LINKS_COMPONENT_CREATED_ON_COLUMN_NAME");
    public static final String LINKS_COMPONENT_ENHANCED_LINKS_RADIO_ACTION = new String("LINKS_COMPONENT_ENHANCED_LINKS_RADIO_ACTION");
    public static final String LINKS_COMPONENT_EXTERNAL_BUTTON = new String("LINKS_COMPONENT_EXTERNAL_BUTTON");
    public static final String LINKS_COMPONENT_FOLDER_COLUMN_NAME = new String("LINKS_COMPONENT_FOLDER_COLUMN_NAME");
    public static final String LINKS_COMPONENT_FOLDER_PATH_COLUMN_NAME = new String("LINKS_COMPONENT_FOLDER_PATH_COLUMN_NAME");
    public static final String LINKS_COMPONENT_FORWARD_BUTTON = new String("LINKS_COMPONENT_FORWARD_BUTTON");
    public static final String LINKS_COMPONENT_ITEM_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_COLUMN_NAME");
    public static final String LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME");
    public static final String LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME");
    public static final String LINKS_COMPONENT_LINKED_ITEM_ACTION = new String("LINKS_COMPONENT_LINKED_ITEM_ACTION");
    public static final String LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME = new String("LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME");
    public static final String LINKS_COMPONENT_VIEW_COLUMN_NAME = new String("LINKS_COMPONENT_VIEW_COLUMN_NAME");
    public static final String LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION = new String("LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION");
    /**
     * LINKS_TRACE_TYPE_COLUMN_NAME starts with LINKS_ but not LINKS_COMPONENT_. So it sorts after
     * the whole LINKS_COMPONENT_ run.
     */
    public static final String LINKS_TRACE_TYPE_COLUMN_NAME = new String("LINKS_TRACE_TYPE_COLUMN_NAME");
    /**
     * MPX_STATUS_UNAVAILABLE is the only MPX_STATUS_ field in the sorted tail. The other three are
     * declared above.
     */
    public static final String MPX_STATUS_UNAVAILABLE = new String("MPX_STATUS_UNAVAILABLE");
    public static final String NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS = new String("NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS");
    public static final String NOTIFICATION_FRAME_NEW_ITEMS = new String("NOTIFICATION_FRAME_NEW_ITEMS");
    public static final String NOTIFICATION_FRAME_NEW_TASKS = new String("NOTIFICATION_FRAME_NEW_TASKS");
    public static final String NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION = new String("NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION");
    public static final String NOTIFICATION_FRAME_VIEW_COLUMN_NAME = new String("NOTIFICATION_FRAME_VIEW_COLUMN_NAME");
    /**
     * PROMO is a short value with no prefix family in this class. It is distinct from every other
     * field's text.
     */
    public static final String PROMO = new String("PROMO");
    public static final String REFERENCES_EDIT_ITEM_ACTION = new String("REFERENCES_EDIT_ITEM_ACTION");
    public static final String REQUIREMENT_TREE_ITEM_DISPLAY = new String("REQUIREMENT_TREE_ITEM_DISPLAY");
    public static final String REVERSE_SHARE_REQUIRES_PIN_ERROR_MSG = new String("REVERSE_SHARE_REQUIRES_PIN_ERROR_MSG");
    /**
     * SAVE_SHORTCUT_DEFAULT_NAME, SAVE_SHORTCUT_REQUIREMENTS_NAME and SAVE_SHORTCUT_TASKS_NAME are
     * sorted here. SAVE_SHORTCUT_CHANGE_REQUESTS_NAME, SAVE_SHORTCUT_FILES_NAME and
     * SAVE_SHORTCUT_TOPICS_NAME are declared above.
     */
    public static final String SAVE_SHORTCUT_DEFAULT_NAME = new String("SAVE_SHORTCUT_DEFAULT_NAME");
    public static final String SAVE_SHORTCUT_REQUIREMENTS_NAME = new String("SAVE_SHORTCUT_REQUIREMENTS_NAME");
    public static final String SAVE_SHORTCUT_TASKS_NAME = new String("SAVE_SHORTCUT_TASKS_NAME");
    public static final String SDK_DLL_FILES_MISSING_ERROR_MSG = new String("SDK_DLL_FILES_MISSING_ERROR_MSG");
    /**
     * The digits in SDK_VERSION_2005_R2 and SDK_VERSION_2006 are only part of the identifier text.
     * Nothing in this class parses or compares them as numbers.
     */
    public static final String SDK_VERSION_2005_R2 = new String("SDK_VERSION_2005_R2");
    public static final String SDK_VERSION_2006 = new String("SDK_VERSION_2006");
    public static final String SERVER_ADMIN_ACCESS_RIGHTS_TITLE = new String("SERVER_ADMIN_ACCESS_RIGHTS_TITLE");
    public static final String SERVER_ADMIN_SERVER_LIST_FILE_LOCATION_LABEL_ACTION = new String("SERVER_ADMIN_SERVER_LIST_FILE_LOCATION_LABEL_ACTION");
    public static final String SERVER_ADMIN_SERVER_LOG_BUTTON_ACTION = new String("SERVER_ADMIN_SERVER_LOG_BUTTON_ACTION");
    public static final String SERVER_ADMIN_SHUT_DOWN_SERVER_RADIO_ACTION = new String("SERVER_ADMIN_SHUT_DOWN_SERVER_RADIO_ACTION");
    public static final String SERVER_ADMIN_UNLOCK_SERVER_BUTTON_ACTION = new String("SERVER_ADMIN_UNLOCK_SERVER_BUTTON_ACTION");
    public static final String SET_MY_LOCK_STATUS_OPERATION_NAME = new String("SET_MY_LOCK_STATUS_OPERATION_NAME");
    /**
     * The SHORTCUT_BAD_ values for PARAMETER, PASSWORD_PARAMETER and USERNAME_PARAMETER are only
     * key names. None of them holds a password or user name.
     */
    public static final String SHORTCUT_BAD_PARAMETER_ERROR_MSG = new String("SHORTCUT_BAD_PARAMETER_ERROR_MSG");
    public static final String SHORTCUT_BAD_PASSWORD_PARAMETER_ERROR_MSG = new String("SHORTCUT_BAD_PASSWORD_PARAMETER_ERROR_MSG");
    public static final String SHORTCUT_BAD_USERNAME_PARAMETER_ERROR_MSG = new String("SHORTCUT_BAD_USERNAME_PARAMETER_ERROR_MSG");
    public static final String SHORTCUT_CREATE_CANNOT_SAVE_ERROR_MSG = new String("SHORTCUT_CREATE_CANNOT_SAVE_ERROR_MSG");
    public static final String SHORTCUT_FILES_FILTER_DESCRIPTION = new String("SHORTCUT_FILES_FILTER_DESCRIPTION");
    /**
     * SHORTCUT_INVALID_VIEW_CONFIGURATION_LABEL_ID_ERROR_MSG and
     * SHORTCUT_INVALID_VIEW_CONFIGURATION_TIME_ERROR_MSG sit here. The PROMOTION_STATE_ID variant
     * is declared above, outside the sorted block.
     */
    public static final String SHORTCUT_INVALID_VIEW_CONFIGURATION_LABEL_ID_ERROR_MSG = new String("SHORTCUT_INVALID_VIEW_CONFIGURATION_LABEL_ID_ERROR_MSG");
    public static final String SHORTCUT_INVALID_VIEW_CONFIGURATION_TIME_ERROR_MSG = new String("SHORTCUT_INVALID_VIEW_CONFIGURATION_TIME_ERROR_MSG");
    public static final String SHORTCUT_PARSE_BAD_FILE_ERROR_MSG = new String("SHORTCUT_PARSE_BAD_FILE_ERROR_MSG");
    public static final String SHORTCUT_PARSE_VCM_BAD_FILE_ERROR_MSG = new String("SHORTCUT_PARSE_VCM_BAD_FILE_ERROR_MSG");
    public static final String SHORTCUT_PROJECT_SUBNODES_DEFINED_ERROR_MSG = new String("SHORTCUT_PROJECT_SUBNODES_DEFINED_ERROR_MSG");
    /**
     * SHORTCUT_TAG_MUST_BE_DEFINED_ERROR_MSG and SHORTCUT_TAGS_MUST_BE_DEFINED_ERROR_MSG, above,
     * differ by one letter.
     */
    public static final String SHORTCUT_TAG_MUST_BE_DEFINED_ERROR_MSG = new String("SHORTCUT_TAG_MUST_BE_DEFINED_ERROR_MSG");
    public static final String SHORTCUT_VIEWCOMPARE_SHORTCUT_NOT_SUPPORTED_ERROR_MSG = new String("SHORTCUT_VIEWCOMPARE_SHORTCUT_NOT_SUPPORTED_ERROR_MSG");
    public static final String SHOW_ALL_FILTER_NOT_FOUND_MSG = new String("SHOW_ALL_FILTER_NOT_FOUND_MSG");
    public static final String SHOW_LEGEND_BUTTON_ACTION = new String("SHOW_LEGEND_BUTTON_ACTION");
    public static final String TAB_CLOSE_TOOLTIP = new String("TAB_CLOSE_TOOLTIP");
    public static final String TASK_COMPONENT_FEATURE_UNAVAILABLE = new String("TASK_COMPONENT_FEATURE_UNAVAILABLE");
    /**
     * TIME_SPAN_HOURS and TIME_SPAN_MONTHS are the only TIME_SPAN_ fields inside the sorted block.
     */
    public static final String TIME_SPAN_HOURS = new String("TIME_SPAN_HOURS");
    public static final String TIME_SPAN_MONTHS = new String("TIME_SPAN_MONTHS");
    /**
     * This is the last field. Class initialization ends after this assignment, and all the fields
     * above have been assigned by then.
     */
    public static final String TREE_DISPLAY_TOGGLE_BUTTON_ACTION = new String("TREE_DISPLAY_TOGGLE_BUTTON_ACTION");

    /**
     * The public, empty constructor gives instances no state of their own, because every field is
     * static. Reading new ResIDs().OK therefore reaches the same static field as ResIDs.OK.
     * Creating an instance also triggers class initialization if it has not already run.
     */
    public ResIDs()
    {
    }

}
