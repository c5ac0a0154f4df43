package com.borland.cylavan.gui;

/**
 * Holds string keys, one per field. Every value here is exactly its own field name, so a key can
 * be found from either the code side or the text side. Renaming a field without changing its text,
 * or changing the text without the name, breaks that match. The class has only static final fields
 * and keeps no state of its own.
 */
public class ResIDs
{
  /**
   * Each value is built with new String rather than a bare literal. As a result the field is not a
   * compile-time constant, so other classes read it at run time instead of copying the text into
   * their own class files. Editing a value here therefore takes effect without recompiling
   * callers. The field also cannot serve as a case label in a switch. Each object is distinct from
   * the interned literal with the same text, so == against such a literal is false and keys must
   * be compared with equals.
   */
  public static final String ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG = new String("ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG");
  /**
   * The trailing NON-NLS marker, here and on a few other keys, tags the literal as not meant for
   * translation. It is a comment only and changes nothing at run time.
   */
  public static final String ITEM_EDITOR_LOCKED_EXCEPTION = new String("ITEM_EDITOR_LOCKED_EXCEPTION"); // NON-NLS.
 	public static final String ITEM_EDITOR_READ_ONLY_EXCEPTION = new String("ITEM_EDITOR_READ_ONLY_EXCEPTION"); // NON-NLS.
 	public static final String ITEM_FLOATING_AT_TIP_NOTE = new String("ITEM_FLOATING_AT_TIP_NOTE");
 	public static final String ITEM_FROZEN_AT_REVISION_NOTE = new String("ITEM_FROZEN_AT_REVISION_NOTE");
 	public static final String ITEM_FROZEN_AT_SHARED_REVISION_NOTE = new String("ITEM_FROZEN_AT_SHARED_REVISION_NOTE");
 	public static final String ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION = new String("ITEM_LOCK_DIALOG_LOCK_STATUS_FORMAT_LABEL_ACTION");
  public static final String ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION = new String("ITEM_LOCK_DIALOG_BREAK_LOCK_CHECKBOX_ACTION");
  public static final String ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_EXCLUSIVE_RADIO_ACTION");
  public static final String ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_NON_EXCLUSIVE_RADIO_ACTION");
  public static final String ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION = new String("ITEM_LOCK_DIALOG_UNLOCKED_RADIO_ACTION");
  public static final String ITEM_MULTIPLE_ITEMS_SELECTED_NOTE = new String("ITEM_MULTIPLE_ITEMS_SELECTED_NOTE");
	public static final String ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_APPLY_BUTTON_ACTION");
	public static final String ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_NEXT_BUTTON_ACTION");
	public static final String ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_PREVIOUS_BUTTON_ACTION");
	public static final String ITEM_PROP_DIALOG_RESET_BUTTON_ACTION = new String("ITEM_PROP_DIALOG_RESET_BUTTON_ACTION");
	public static final String KEEP_OLD_ARCHIVES_MSG = new String("KEEP_OLD_ARCHIVES_MSG");
	public static final String KEEP_OLD_ARCHIVES_RADIO = new String("KEEP_OLD_ARCHIVES_RADIO");
  public static final String KNOWN_CACHE_AGENT_RADIO = new String("KNOWN_CACHE_AGENT_RADIO");
  public static final String LABEL_DESCRIPTION_LABEL_ACTION = new String("LABEL_DESCRIPTION_LABEL_ACTION");
  public static final String LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION = new String("LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION");
  public static final String LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION = new String("LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION");
  public static final String LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION = new String("LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION");
  public static final String LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION = new String("LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION");
  public static final String LABEL_EDITOR_LABEL_NAME_LABEL_ACTION = new String("LABEL_EDITOR_LABEL_NAME_LABEL_ACTION");
  public static final String LABEL_EDITOR_SELECT_BUTTON_ACTION = new String("LABEL_EDITOR_SELECT_BUTTON_ACTION");
  public static final String LABEL_NAME_LABEL_ACTION = new String("LABEL_NAME_LABEL_ACTION");
  public static final String LABEL_VIEWER_ACTION = new String("LABEL_VIEWER_ACTION");
  public static final String LANGUAGE_TITLE = new String("LANGUAGE_TITLE"); // NON-NLS.
  public static final String LAST_BUILD_TESTED_TITLE_BORDER = new String("LAST_BUILD_TESTED_TITLE_BORDER");
  public static final String LAST_MODIFIED_TITLE_BORDER = new String("LAST_MODIFIED_TITLE_BORDER");
  public static final String LINK_PROPERTIES_READ_ONLY_DIALOG_TITLE = new String("LINK_PROPERTIES_READ_ONLY_DIALOG_TITLE");
  public static final String LINK_PROPERTIES_DIALOG_TITLE = new String("LINK_PROPERTIES_DIALOG_TITLE");

  public static final String LINK_PROPS_COMMENT_LABEL_ACTION = new String("LINK_PROPS_COMMENT_LABEL_ACTION");
  public static final String LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION = new String("LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION");
  public static final String LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION = new String("LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION");
  
  public static final String LINK_PROPS_FOLDER_LABEL_ACTION = new String("LINK_PROPS_FOLDER_LABEL_ACTION");
  public static final String LINK_PROPS_ITEM_LABEL_ACTION = new String("LINK_PROPS_ITEM_LABEL_ACTION");
  public static final String LINK_PROPS_ITEM_TYPE_LABEL_ACTION = new String("LINK_PROPS_ITEM_TYPE_LABEL_ACTION");
  public static final String LINK_PROPS_VERSION_LABEL_ACTION = new String("LINK_PROPS_VERSION_LABEL_ACTION");
  public static final String LINK_PROPS_VIEW_LABEL_ACTION = new String("LINK_PROPS_VIEW_LABEL_ACTION");
  public static final String LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION = new String("LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION");
  public static final String LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION = new String("LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION");
  public static final String LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION = new String("LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION");
  public static final String LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION = new String("LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION");
  public static final String LINK_TAB_NAME = new String("LINK_TAB_NAME"); // NON-NLS.
  public static final String LINK_VIEWER_ACTION = new String("LINK_VIEWER_ACTION");
  public static final String LINKED_ITEM_LIST_COMPONENT_PROPERTIES_ACTION = new String("LINKED_ITEM_LIST_COMPONENT_PROPERTIES_ACTION");
  /**
   * As with every key here, the text is spelled exactly like the field name. Respelling either
   * side alone breaks the name-equals-value rule the class keeps.
   */
  public static final String LINKED_TO_TARGER_TITLE_BORDER = new String("LINKED_TO_TARGER_TITLE_BORDER");
  
  public static final String LINKS_COMPONENT_ALL_LINKS_RADIO_ACTION = new String("LINKS_COMPONENT_ALL_LINKS_RADIO_ACTION");
  public static final String LINKS_COMPONENT_BACK_BUTTON = new String("LINKS_COMPONENT_BACK_BUTTON");
  public static final String LINKS_COMPONENT_EXTERNAL_BUTTON = new String("LINKS_COMPONENT_EXTERNAL_BUTTON");
  public static final String LINKS_COMPONENT_ENHANCED_LINKS_RADIO_ACTION = new String("LINKS_COMPONENT_ENHANCED_LINKS_RADIO_ACTION");
  public static final String LINKS_COMPONENT_FORWARD_BUTTON = new String("LINKS_COMPONENT_FORWARD_BUTTON");
  public static final String LINKS_COMPONENT_LINKED_ITEM_ACTION = new String("LINKS_COMPONENT_LINKED_ITEM_ACTION");
  public static final String LINKS_COMPONENT_SEARCHED_SERVERS = new String("LINKS_COMPONENT_SEARCHED_SERVERS");
  public static final String LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION = new String("LINKS_COMPONENT_VIEW_LINKS_RADIO_ACTION");
  public static final String LOADING_TYPE_COMPONENT = new String("LOADING_TYPE_COMPONENT");
  public static final String LOCALIZED_NAME_LABEL = new String("LOCALIZED_NAME_LABEL");
  public static final String LOCATE_CACHE_AGENT_RADIO = new String("LOCATE_CACHE_AGENT_RADIO");
  public static final String LOCK_FOR_CUSTOMIZE_MSG = new String("LOCK_FOR_CUSTOMIZE_MSG");
  public static final String LOCKED_TITLE_BORDER = new String("LOCKED_TITLE_BORDER");
  public static final String LOCKING_OPTIONS_TITLE_BORDER = new String("LOCKING_OPTIONS_TITLE_BORDER");
  public static final String LOG_ON_AS_BUTTON_ACTION = new String("LOG_ON_AS_BUTTON_ACTION");
  public static final String LOG_ON_DIALOG_TITLE = new String("LOG_ON_DIALOG_TITLE");
  public static final String LOGICAL_NODE_TITLE_BORDER = new String("LOGICAL_NODE_TITLE_BORDER");
  public static final String LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION = new String("LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION");
  public static final String LOGON_AS_USER_NAME_LABEL_ACTION = new String("LOGON_AS_USER_NAME_LABEL_ACTION");
  public static final String LOGON_AS_PASSWORD_LABEL_ACTION = new String("LOGON_AS_PASSWORD_LABEL_ACTION");
  public static final String LOOK_IN_TITLE_BORDER = new String("LOOK_IN_TITLE_BORDER");
  public static final String MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION = new String("MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION");
  public static final String MAIL_DIALOG_CC_BUTTON_ACTION = new String("MAIL_DIALOG_CC_BUTTON_ACTION");
  public static final String MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION = new String("MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION");
  public static final String MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION = new String("MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION");
  public static final String MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION = new String("MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION");
  public static final String MAIL_DIALOG_TO_BUTTON_ACTION = new String("MAIL_DIALOG_TO_BUTTON_ACTION");
  public static final String MAIN_BRANCH_OF_ITEM_NOTE = new String("MAIN_BRANCH_OF_ITEM_NOTE");
  public static final String MAP_ENUM_BOX_TEXT = new String("MAP_ENUM_BOX_TEXT");
  public static final String MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE = new String("MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE");
  public static final String MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE = new String("MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE");
	public static final String MAP_PROPERTY_DELETE = new String("MAP_PROPERTY_DELETE");
  public static final String MAP_PROPERTY_KEY_MUST_BE_SET = new String("MAP_PROPERTY_KEY_MUST_BE_SET");
  public static final String MAP_PROPERTY_UNSUPPORTED_TYPE = new String("MAP_PROPERTY_UNSUPPORTED_TYPE");
  public static final String MAP_PROPERTY_KEY_NAME_LABEL_ACTION = new String("MAP_PROPERTY_KEY_NAME_LABEL_ACTION");
  public static final String MAP_PROPERTY_NEW_BOOLEAN = new String("MAP_PROPERTY_NEW_BOOLEAN");
  public static final String MAP_PROPERTY_NEW_DATE = new String("MAP_PROPERTY_NEW_DATE");
  public static final String MAP_PROPERTY_NEW_DATETIME = new String("MAP_PROPERTY_NEW_DATETIME");
  public static final String MAP_PROPERTY_NEW_DOUBLE = new String("MAP_PROPERTY_NEW_DOUBLE");
  public static final String MAP_PROPERTY_NEW_INTEGER = new String("MAP_PROPERTY_NEW_INTEGER");
  public static final String MAP_PROPERTY_NEW_STRING = new String("MAP_PROPERTY_NEW_STRING");
  public static final String MAP_PROPERTY_VALUE_LABEL_ACTION = new String("MAP_PROPERTY_VALUE_LABEL_ACTION");
  public static final String MAP_PROPERTY_NEEDS_UNIQUE_KEY = new String("MAP_PROPERTY_NEEDS_UNIQUE_KEY");
  public static final String MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE = new String("MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE");
  public static final String MARK_AS_READ_TITLE_BORDER = new String("MARK_AS_READ_TITLE_BORDER");
  public static final String MERGING_OPTIONS_TITLE_BORDER = new String("MERGING_OPTIONS_TITLE_BORDER");
  public static final String MODIFY_PROPERTY_DIALOG_TITLE = new String("MODIFY_PROPERTY_DIALOG_TITLE");
  public static final String MODIFY_TAB_NAME = new String("MODIFY_TAB_NAME"); // NON-NLS.
 	public static final String MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION = new String("MPX_AUTOMATIC_REFRESH_CHECKBOX_ACTION");
 	public static final String MPX_ENABLE_MPX_CHECKBOX_ACTION = new String("MPX_ENABLE_MPX_CHECKBOX_ACTION");
 	public static final String MPX_MAX_DELAY_LABEL_ACTION = new String("MPX_MAX_DELAY_LABEL_ACTION");
 	public static final String MPX_MIN_DELAY_LABEL_ACTION = new String("MPX_MIN_DELAY_LABEL_ACTION");
 	public static final String MPX_PROFILE_DLG_CLOSE_BTN_ACTION = new String("MPX_PROFILE_DLG_CLOSE_BTN_ACTION");
 	public static final String MPX_PROFILE_DLG_DESCRIPTION_COLUMN = new String("MPX_PROFILE_DLG_DESCRIPTION_COLUMN");
 	public static final String MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION = new String("MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION");
 	public static final String MPX_PROFILE_DLG_MPX_NOTE = new String("MPX_PROFILE_DLG_MPX_NOTE");
 	public static final String MPX_PROFILE_DLG_NAME_COLUMN = new String("MPX_PROFILE_DLG_NAME_COLUMN");
 	public static final String MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION = new String("MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION");
 	public static final String MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION = new String("MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION");
 	public static final String MPX_PROFILE_DLG_SET_BTN_ACTION = new String("MPX_PROFILE_DLG_SET_BTN_ACTION");
 	public static final String MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION = new String("MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION");
 	public static final String MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION = new String("MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION");
 	public static final String MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME = new String("MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME");
 	public static final String MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME = new String("MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME");
 	public static final String MPX_PROFILES_DIALOG_TITLE = new String("MPX_PROFILES_DIALOG_TITLE");
 	public static final String MPX_SECONDS_LABEL_ACTION = new String("MPX_SECONDS_LABEL_ACTION");
  public static final String MSG_NEW_SETTINGS_FOR_USER = new String("MSG_NEW_SETTINGS_FOR_USER");
  public static final String MY_ACCOUNT_GROUPS_LABEL = new String("MY_ACCOUNT_GROUPS_LABEL");
  public static final String MY_ACCOUNT_TAB_MEMBERSHIP = new String("MY_ACCOUNT_TAB_MEMBERSHIP");
  public static final String NAME_PROPS_CREATED_BY_LABEL_ACTION = new String("NAME_PROPS_CREATED_BY_LABEL_ACTION");
  public static final String NAME_PROPS_CREATED_ON_LABEL_ACTION = new String("NAME_PROPS_CREATED_ON_LABEL_ACTION");
  public static final String NAME_PROPS_DESCRIPTION_LABEL_ACTION = new String("NAME_PROPS_DESCRIPTION_LABEL_ACTION");
  public static final String NAME_PROPS_NAME_LABEL_ACTION = new String("NAME_PROPS_NAME_LABEL_ACTION");
  public static final String NAME_PROPS_VIEW_USAGE_LABEL_ACTION = new String("NAME_PROPS_VIEW_USAGE_LABEL_ACTION");
  public static final String NAME_TAB_NAME = new String("NAME_TAB_NAME"); // NON-NLS.
  public static final String NEW_CHANGE_REQUESTS = new String("NEW_CHANGE_REQUESTS");
  public static final String NEW_CHANGEPACKAGE_DIALOG_TITLE = new String("NEW_CHANGEPACKAGE_DIALOG_TITLE");
  public static final String NEW_CR_DIALOG_TITLE = new String("NEW_CR_DIALOG_TITLE");
  public static final String NEW_CUSTOM_ITEMS = new String("NEW_CUSTOM_ITEMS");
  public static final String NEW_FILTER_DIALOG_TITLE = new String("NEW_FILTER_DIALOG_TITLE");
  public static final String NEW_FOLDER = new String("NEW_FOLDER");
  public static final String NEW_FOLDER_WIZARD_CHILD_TITLE = new String("NEW_FOLDER_WIZARD_CHILD_TITLE");
  public static final String NEW_FOLDER_WIZARD_NAME_TITLE = new String("NEW_FOLDER_WIZARD_NAME_TITLE");
  public static final String NEW_FOLDER_WIZARD_CYLAVAN_TITLE = new String("NEW_FOLDER_WIZARD_CYLAVAN_TITLE");
  public static final String NEW_FOLDER_WIZARD_TITLE = new String("NEW_FOLDER_WIZARD_TITLE");
  public static final String NEW_PROJECT_WIZARD_CHILD_TITLE = new String("NEW_PROJECT_WIZARD_CHILD_TITLE");
  public static final String NEW_PROJECT_WIZARD_PROJECT_TITLE = new String("NEW_PROJECT_WIZARD_PROJECT_TITLE");
  public static final String NEW_PROJECT_WIZARD_TITLE = new String("NEW_PROJECT_WIZARD_TITLE");
  public static final String NEW_PROJECT_WIZARD_WORKING_TITLE = new String("NEW_PROJECT_WIZARD_WORKING_TITLE");
  public static final String NEW_QUERY_DIALOG_TITLE = new String("NEW_QUERY_DIALOG_TITLE");
  public static final String NEW_QUERY_NAME_LABEL_ACTION = new String("NEW_QUERY_NAME_LABEL_ACTION");
  public static final String NEW_REQUIREMENT_DIALOG_TITLE = new String("NEW_REQUIREMENT_DIALOG_TITLE");
  public static final String NEW_REQUIREMENTS = new String("NEW_REQUIREMENTS");
  public static final String NEW_TASK_DIALOG_TITLE = new String("NEW_TASK_DIALOG_TITLE");
  public static final String NEW_TASKS = new String("NEW_TASKS");
  public static final String NEW_TOPIC_DIALOG_TITLE = new String("NEW_TOPIC_DIALOG_TITLE");
  public static final String NEW_TOPICS = new String("NEW_TOPICS");
  public static final String NEW_VIEW = new String("NEW_VIEW");
  public static final String NEW_VIEW_CAN_FLOAT_NOTE = new String("NEW_VIEW_CAN_FLOAT_NOTE");
  public static final String NEW_VIEW_WIZARD_TITLE = new String("NEW_VIEW_WIZARD_TITLE");
  public static final String NEW_VIEW_WIZARD_SELECT_TYPES_TITLE = new String("NEW_VIEW_WIZARD_SELECT_TYPES_TITLE");
  public static final String NEW_VIEW_WIZARD_FOLDER_TITLE = new String("NEW_VIEW_WIZARD_FOLDER_TITLE");
  public static final String NEW_VIEW_WIZARD_CONFIGURATION_TITLE = new String("NEW_VIEW_WIZARD_CONFIGURATION_TITLE");
  public static final String NEW_VIEW_WIZARD_WORKING_TITLE = new String("NEW_VIEW_WIZARD_WORKING_TITLE");
  
 	 
  /**
  * When adding new message id constants please make alphabetic order
  */
  
}
