package com.caltalix.cylavan.gui.dialogs;

/**
 * Resource identifier strings for dialog and chart controls. Each identifier's value is its own name.
 */
public class ResIDs
{
	/**
	 * Each initializer builds a new String object, so none of these fields is a compile-time
	 * constant. That has three effects. Comparing one with == against a literal of the same text
	 * gives false, so callers must use equals. The fields cannot serve as switch case labels or
	 * annotation values. Callers read the value at run time instead of having it copied in at
	 * compile time, so editing a value here reaches them without recompiling them.
	 */
	public static final String ABANDONED_STATUS_DATA_LABEL = new String("ABANDONED_STATUS_DATA_LABEL"); 

	//
	// Chart options
	//
	public static final String ABSTRACT_CHART_CUR_SEL_BTN_ACTION = new String("ABSTRACT_CHART_CUR_SEL_BTN_ACTION"); 
	/**
	 * The chart-option values keep the ABSTRACT_CHART_ prefix of their names, so one prefix search
	 * finds the whole group. The class rule still holds: the text matches the field name exactly.
	 */
	public static final String ABSTRACT_CHART_NAME_LBL_ACTION = new String("ABSTRACT_CHART_NAME_LBL_ACTION"); 
	public static final String ABSTRACT_CHART_SERIES_LBL_ACTION = new String("ABSTRACT_CHART_SERIES_LBL_ACTION"); 
	public static final String ABSTRACT_CHART_ALL_SEL_BTN_ACTION = new String("ABSTRACT_CHART_ALL_SEL_BTN_ACTION"); 
	public static final String ABSTRACT_CHART_SELECTION_TITLE = new String("ABSTRACT_CHART_SELECTION_TITLE"); 

	/**
	 * These three belong together: two orientation buttons and the title of the group that holds
	 * them.
	 */
	public static final String ABSTRACT_CHART_LANDSCAPE_BTN_ACTION = new String("ABSTRACT_CHART_LANDSCAPE_BTN_ACTION"); 
	public static final String ABSTRACT_CHART_PORTRAIT_BTN_ACTION = new String("ABSTRACT_CHART_PORTRAIT_BTN_ACTION"); 
	public static final String ABSTRACT_CHART_PRINTER_ORIENTATION_TITLE = new String("ABSTRACT_CHART_PRINTER_ORIENTATION_TITLE"); 

    //
    // Access rights model
    //
	public static final String ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME"); 
	/**
	 * When a field is renamed, the string literal must change with it, or the value no longer
	 * matches the name as this class requires.
	 */
	public static final String ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME = new
		String("ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME =
		new String("ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME"); 
	/**
	 * Some group identifiers end in _GROUP_NAME and others only in _GROUP. Because each value
	 * copies its name, a key has to be spelled with the suffix its own field uses. For example,
	 * the filter-operations value has no _NAME.
	 */
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_CP_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_GENERIC_CP_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_TRACE_RIGHTS_GROUP = new
		String("ACCESS_RIGHTS_MODEL_GENERIC_TRACE_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP = new String("ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP = new
		String("ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP = new
		String("ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP = new
		String("ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP"); 
	public static final String ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME"); 
	public static final String ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME = new
		String("ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME"); 
    /**
     * Every permission action below holds distinct text. A new one needs a new field whose text
     * equals its name. If two fields shared the same text, they would stand for the same
     * identifier while still being different objects, and == between them would be false.
     */
    public static final String ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_TRACE_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_TRACE_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION= new
        String("ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_SEE_TRACE_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_TRACE_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION"); 
    /**
     * The name and its literal sit on the same continuation line here. A rename must still change
     * both.
     */
    public static final String
        ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION"); 
    public static final
        String ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION"); 
    /**
     * The value spells out LABEL_ASSIGNMENT in full, just as the field name does. It must not be
     * shortened in one place without the other.
     */
    public static final String
        ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_FROM_VIEW_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_DELETE_FROM_VIEW_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION"); 
    public static final String
        ACCESS_RIGHTS_MODEL_OVERRIDE_DEFAULT_TYPES_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_OVERRIDE_DEFAULT_TYPES_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION"); 
    public static final String
        ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION"); 
    /**
     * CP is left as it stands in both the name and the value, so the key reads
     * ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION exactly.
     */
    public static final String ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_CP_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_CP_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION"); 
    public static final String
        ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_SECURITY_PERMISSION_ACTION = new
        String("ACCESS_RIGHTS_MODEL_CHANGE_SECURITY_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION
        = new String("ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION"); 
    public static final String ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION =
        new String("ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION"); 
    /**
     * These two radio identifiers carry no DLG_ part. They are separate from the
     * ACCESS_RIGHTS_DLG_ pair that follows.
     */
    public static final String ACCESS_RIGHTS_GRANT_RADIO_ACTION = new String("ACCESS_RIGHTS_GRANT_RADIO_ACTION"); 
    public static final String ACCESS_RIGHTS_DENY_RADIO_ACTION = new String("ACCESS_RIGHTS_DENY_RADIO_ACTION"); 
    // Access Rights dialog
    public static final String ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION = new String("ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION = new String("ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION"); 
    public static final String ACCESS_RIGHTS_DELETED = new String("ACCESS_RIGHTS_DELETED"); 
    public static final String ACCESS_RIGHTS_DLG_TYPE_BORDER = new String("ACCESS_RIGHTS_DLG_TYPE_BORDER"); 
    public static final String ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION = new
    	String("ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION = new String("ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION = new String("ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_OK_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_OK_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_CANCEL_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_CANCEL_BUTTON_ACTION"); 
    public static final String ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION"); 
    /**
     * This identifier ends in _MSG rather than _ACTION, so it names a message and not a control. A
     * search on the _ACTION suffix skips it.
     */
    public static final String ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG = new String("ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG"); 
    /**
     * This one sits with the dialog identifiers but starts with ACCESS_GROUPS_ rather than
     * ACCESS_RIGHTS_. A search on the ACCESS_RIGHTS_ prefix misses it.
     */
    public static final String ACCESS_GROUPS_LABEL_ACTION = new String("ACCESS_GROUPS_LABEL_ACTION"); 

}
