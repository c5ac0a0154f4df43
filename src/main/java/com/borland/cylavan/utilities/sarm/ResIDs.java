/*
 * Defines a fixed set of public string keys, each naming one piece of user-facing text, which
 * other code passes to a lookup to get the actual wording. Every constant is static and final, and
 * each one holds text identical to its own field name, so a key that appears in output reads the
 * same as the field that supplied it. The class has no methods and no state besides these
 * constants, and callers reach them through static access. Each value is built with new String
 * rather than written as a bare literal, so each key is its own object and must be compared with
 * equals, never with ==.
 */
package com.borland.cylavan.utilities.sarm;

/**
 * Each string in the Resources class is identified here by some name.
 * This name is used as the key to find the appropriate
 * string that has to be associated with the string in the Resources class.
 */
public class ResIDs
{
    //------------------------------------------------------------------//
    // The identifiers of the text strings needed for creating SarmView //
    //------------------------------------------------------------------//
    public static final String LOGIN_PAGE_TITLE = new String( "LOGIN_PAGE_TITLE" );
    /**
     * Each value here is a fresh String object and is not interned. A literal "LOGIN_PAGE_NAME"
     * elsewhere equals this field by equals but is a different reference, so a == test between
     * them is false. Maps keyed by these strings still work, because HashMap and Hashtable match
     * keys through equals and hashCode, and String computes both from the characters alone.
     */
    public static final String LOGIN_PAGE_NAME = new String( "LOGIN_PAGE_NAME" );
    public static final String LOGIN_BTN = new String( "LOGIN_BTN" );
    public static final String LOGOFF_BTN = new String( "LOGOFF_BTN" );
    /**
     * The text in quotes is the key that gets looked up, not the Java field name. Renaming a field
     * without touching its quoted text leaves every lookup unchanged. Editing the quoted text
     * changes the key, and the wording table has to be changed to match.
     */
    public static final String MAIN_PANEL_NAME = new String( "MAIN_PANEL_NAME" );
    public static final String USER_ACCESS_RIGHTS_PANEL_NAME = new String( "USER_ACCESS_RIGHTS_PANEL_NAME" );
    public static final String CLONE_PROJECT_ACCESS_RIGHTS_PANEL_NAME = new String( "CLONE_PROJECT_ACCESS_RIGHTS_PANEL_NAME" );
    public static final String CLONE_VIEW_ACCESS_RIGHTS_PANEL_NAME = new String( "CLONE_VIEW_ACCESS_RIGHTS_PANEL_NAME" );
    public static final String EDIT_PROJ_ACL_PANEL_NAME = new String( "EDIT_PROJ_ACL_PANEL_NAME" );
    public static final String CLONE_ACCESS_RIGHTS_TITLE = new String( "CLONE_ACCESS_RIGHTS_TITLE" );
    /**
     * EXIT_TITLE and WANT_TO_QUIT are two separate keys with no link between them in code. Any
     * pairing of them into one dialog happens only at the call site.
     */
    public static final String EXIT_TITLE = new String( "EXIT_TITLE" );
    public static final String WANT_TO_QUIT = new String( "WANT_TO_QUIT" );
    
    /**
     * Suffixes such as _LBL, _BTN, _CHECKBOX and _CHK are part of the key text itself. The code
     * gives them no meaning, so a suffix does not limit where a key may be used.
     */
    public static final String ACCESS_RIGHTS_REPORT_LBL = new String( "ACCESS_RIGHTS_REPORT_LBL" );
    public static final String SELECT_GROUPS_LBL = new String( "SELECT_GROUPS_LBL" );
    public static final String SELECT_PERMISSION_LBL = new String( "SELECT_PERMISSION_LBL" );
    public static final String SELECT_TYPE_LBL = new String( "SELECT_TYPE_LBL" );
    public static final String CYLAVAN_SERVER_LBL = new String( "CYLAVAN_SERVER_LBL" );
    public static final String PASSWORD_LBL = new String( "PASSWORD_LBL" );
    public static final String USER_ID_LBL = new String( "USER_ID_LBL" );
    
    /**
     * These fields are set by a constructor call, not by a constant expression, so Java does not
     * treat them as compile-time constants. Other classes read them at run time instead of copying
     * the text in when they compile. As a result, none of these fields can serve as a case label
     * in a switch on strings. Code that wants to branch on a key has to use equals.
     */
    public static final String GENERATE_REPORT_BTN = new String( "GENERATE_REPORT_BTN" );
    public static final String SAVE_TO_FILE_BTN = new String( "SAVE_TO_FILE_BTN" );
    public static final String PRINT_REPORT_BTN = new String( "PRINT_REPORT_BTN" );
    public static final String INCLUDE_FOLDERS_CHECKBOX = new String( "INCLUDE_FOLDERS_CHECKBOX" );
    public static final String INCLUDE_SERVER_ACL_CHECKBOX = new String( "INCLUDE_SERVER_ACL_CHECKBOX" );
    /**
     * CLONE_FOLDER_RIGHTS_CHK ends in _CHK, while the two checkbox keys above end in _CHECKBOX.
     * Both forms are plain key text, and each has to match its table entry exactly, character for
     * character.
     */
    public static final String CLONE_FOLDER_RIGHTS_CHK = new String( "CLONE_FOLDER_RIGHTS_CHK" );
    
    /**
     * The PERMISSION_ prefix is shared by several name groups: GENERIC, COMPONENT, FILE, ITEM,
     * VIEW, PROMOTION_STATE, SERVER and REPORT. These groups exist only in the names. The shown
     * code builds no structure from them, and each constant is simply one whole string.
     */
    public static final String PERMISSION_ALL = new String( "PERMISSION_ALL" );
    public static final String PERMISSION_ID = new String( "PERMISSION_ID" );
    public static final String PERMISSION_NAME = new String( "PERMISSION_NAME" );
    public static final String PERMISSION_GRANTED = new String( "PERMISSION_GRANTED" );
    public static final String PERMISSION_DENIED = new String( "PERMISSION_DENIED" );
    /**
     * Each generic permission key is an independent constant. Adding a new permission means adding
     * a new field here and a matching entry wherever the wording is stored. Nothing here lists or
     * counts the keys, so a new field is not picked up anywhere on its own.
     */
    public static final String PERMISSION_GENERIC_CREATE_NEW_OBJECT = new String( "PERMISSION_GENERIC_CREATE_NEW_OBJECT" );
    public static final String PERMISSION_GENERIC_SEE_OBJECT = new String( "PERMISSION_GENERIC_SEE_OBJECT" );
    public static final String PERMISSION_GENERIC_CHANGE_ACCESS_RIGHTS = new String( "PERMISSION_GENERIC_CHANGE_ACCESS_RIGHTS" );
    public static final String PERMISSION_GENERIC_MODIFY_OBJECT = new String( "PERMISSION_GENERIC_MODIFY_OBJECT" );
    public static final String PERMISSION_GENERIC_DELETE_OBJECT = new String( "PERMISSION_GENERIC_DELETE_OBJECT" );
    public static final String PERMISSION_GENERIC_PURGE_OBJECT = new String( "PERMISSION_GENERIC_PURGE_OBJECT" );    
    public static final String PERMISSION_GENERIC_AQUIRE_OWNERSHIP = new String( "PERMISSION_GENERIC_AQUIRE_OWNERSHIP" );
    public static final String PERMISSION_GENERIC_CREATE_NEW_OBJECT_FILE = new String( "PERMISSION_GENERIC_CREATE_NEW_OBJECT_FILE" );
    /**
     * Each public-project variant sits next to its plain counterpart, for example CREATE_QUERIES
     * and CREATE_PUBLIC_PROJECT_QUERIES. For lookup purposes the two members of each pair are
     * unrelated keys, so each one needs its own text.
     */
    public static final String PERMISSION_COMPONENT_CREATE_QUERIES = new String( "PERMISSION_COMPONENT_CREATE_QUERIES" );
    public static final String PERMISSION_COMPONENT_CREATE_PUBLIC_PROJECT_QUERIES = new String( "PERMISSION_COMPONENT_CREATE_PUBLIC_PROJECT_QUERIES" );
    public static final String PERMISSION_COMPONENT_CREATE_FILTERS = new String( "PERMISSION_COMPONENT_CREATE_FILTERS" );
    public static final String PERMISSION_COMPONENT_CREATE_PUBLIC_PROJECT_FILTERS = new String( "PERMISSION_COMPONENT_CREATE_PUBLIC_PROJECT_FILTERS" );
    public static final String PERMISSION_FILE_CHECKIN = new String( "PERMISSION_FILE_CHECKIN" );
    public static final String PERMISSION_FILE_CHECKOUT = new String( "PERMISSION_FILE_CHECKOUT" );
    /**
     * Several label keys differ by a single word, such as ADD_TO_VIEW_LABEL and
     * ADD_TO_REVISION_LABEL, or ADD_TO and DETACH_FROM. If a caller picks the wrong one, the code
     * still compiles, because the compiler checks only that the field exists. The caller then
     * quietly fetches the neighbouring text.
     */
    public static final String PERMISSION_ITEM_ADD_LABEL = new String( "PERMISSION_ITEM_ADD_LABEL" );
    public static final String PERMISSION_VIEW_CREATE_VIEW_LABEL = new String( "PERMISSION_VIEW_CREATE_VIEW_LABEL" );
    public static final String PERMISSION_VIEW_EDIT_VIEW_LABEL = new String( "PERMISSION_VIEW_EDIT_VIEW_LABEL" );
    public static final String PERMISSION_VIEW_DELETE_VIEW_LABEL = new String( "PERMISSION_VIEW_DELETE_VIEW_LABEL" );
    public static final String PERMISSION_ITEM_ADD_TO_VIEW_LABEL = new String( "PERMISSION_ITEM_ADD_TO_VIEW_LABEL" );
    public static final String PERMISSION_ITEM_DETACH_FROM_VIEW_LABEL = new String( "PERMISSION_ITEM_DETACH_FROM_VIEW_LABEL" );
    public static final String PERMISSION_VIEW_CREATE_REVISION_LABEL = new String( "PERMISSION_VIEW_CREATE_REVISION_LABEL" );
    public static final String PERMISSION_VIEW_EDIT_REVISION_LABEL = new String( "PERMISSION_VIEW_EDIT_REVISION_LABEL" );
    public static final String PERMISSION_VIEW_DELETE_REVISION_LABEL = new String( "PERMISSION_VIEW_DELETE_REVISION_LABEL" );
    public static final String PERMISSION_ITEM_ADD_TO_REVISION_LABEL = new String( "PERMISSION_ITEM_ADD_TO_REVISION_LABEL" );
    public static final String PERMISSION_ITEM_DETACH_FROM_REVISION_LABEL = new String( "PERMISSION_ITEM_DETACH_FROM_REVISION_LABEL" );
    /**
     * PERMISSION_ITEM_DETACH_LABEL is a separate key from the DETACH_FROM_VIEW and
     * DETACH_FROM_REVISION label keys above. Its quoted text differs from both, so none of the
     * three can stand in for another.
     */
    public static final String PERMISSION_ITEM_DETACH_LABEL = new String( "PERMISSION_ITEM_DETACH_LABEL" );
    public static final String PERMISSION_VIEW_MODIFY_PROMOTION_STATUS = new String( "PERMISSION_VIEW_MODIFY_PROMOTION_STATUS" );
    public static final String PERMISSION_PROMOTION_STATE_MODIFY_STATUS = new String( "PERMISSION_PROMOTION_STATE_MODIFY_STATUS" );
    public static final String PERMISSION_VIEW_DEFINE_PROMOTION_MODEL = new String( "PERMISSION_VIEW_DEFINE_PROMOTION_MODEL" );
    public static final String PERMISSION_ITEM_PERFORM_MAINTENANCE = new String( "PERMISSION_ITEM_PERFORM_MAINTENANCE" );
    public static final String PERMISSION_ITEM_BREAK_EXCLUSIVE_LOCK = new String( "PERMISSION_ITEM_BREAK_EXCLUSIVE_LOCK" );
    /**
     * The VIEW_CREATE, VIEW_DELETE and VIEW_EDIT label keys here are distinct from the
     * VIEW_..._VIEW_LABEL and VIEW_..._REVISION_LABEL keys declared earlier, even though the names
     * overlap. Each one maps to its own entry.
     */
    public static final String PERMISSION_VIEW_CREATE_LABEL = new String( "PERMISSION_VIEW_CREATE_LABEL" );
    public static final String PERMISSION_VIEW_DELETE_LABEL = new String( "PERMISSION_VIEW_DELETE_LABEL" );
    public static final String PERMISSION_VIEW_EDIT_LABEL = new String( "PERMISSION_VIEW_EDIT_LABEL" );
    public static final String PERMISSION_ITEM_SEE_HISTORY = new String( "PERMISSION_ITEM_SEE_HISTORY" );
    public static final String PERMISSION_ITEM_SEE_LINKS = new String( "PERMISSION_ITEM_SEE_LINKS" );
    public static final String PERMISSION_ITEM_SHARE = new String( "PERMISSION_ITEM_SHARE" );
    public static final String PERMISSION_ITEM_MOVE = new String( "PERMISSION_ITEM_MOVE" );
    public static final String PERMISSION_ITEM_MODIFY_LINKS = new String( "PERMISSION_ITEM_MODIFY_LINKS" );
    public static final String PERMISSION_ITEM_MODIFY_BEHAVIOR = new String( "PERMISSION_ITEM_MODIFY_BEHAVIOR" );
    public static final String PERMISSION_VIEW_OVERRIDE_DEFAULT_TYPES = new String( "PERMISSION_VIEW_OVERRIDE_DEFAULT_TYPES" );
    public static final String PERMISSION_ITEM_LOCK_EXCLUSIVELY = new String( "PERMISSION_ITEM_LOCK_EXCLUSIVELY" );
    public static final String PERMISSION_ITEM_CREATE_LINKS = new String( "PERMISSION_ITEM_CREATE_LINKS" );    
    public static final String PERMISSION_ITEM_DELETE_LINKS = new String( "PERMISSION_ITEM_DELETE_LINKS" );    
    /**
     * These are the server-level permission keys. The spaces after some of these declarations lie
     * outside the quoted text, so they change no key value.
     */
    public static final String PERMISSION_SERVER_CREATE_PROJECT = new String( "PERMISSION_SERVER_CREATE_PROJECT" );    
    public static final String PERMISSION_SERVER_ADMIN_REMOTELY = new String( "PERMISSION_SERVER_ADMIN_REMOTELY" );    
    public static final String PERMISSION_SERVER_ADD_COLLABORATION_USER = new String( "PERMISSION_SERVER_ADD_COLLABORATION_USER" );    
    public static final String PERMISSION_SERVER_VIEW_CONFIGURATION = new String( "PERMISSION_SERVER_VIEW_CONFIGURATION" );    
    public static final String PERMISSION_SERVER_VIEW_DIAGNOSTICS = new String( "PERMISSION_SERVER_VIEW_DIAGNOSTICS" );    
    public static final String PERMISSION_SERVER_VIEW_COMMAND_STATS = new String( "PERMISSION_SERVER_VIEW_COMMAND_STATS" );    
    public static final String PERMISSION_SERVER_VIEW_LOG = new String( "PERMISSION_SERVER_VIEW_LOG" );    
    public static final String PERMISSION_SERVER_VIEW_SYSTEM_POLICY = new String( "PERMISSION_SERVER_VIEW_SYSTEM_POLICY" );    
    public static final String PERMISSION_SERVER_VIEW_SECURITY_LOG = new String( "PERMISSION_SERVER_VIEW_SECURITY_LOG" );    
    public static final String PERMISSION_SERVER_ADMIN_USER_ACCOUNTS = new String( "PERMISSION_SERVER_ADMIN_USER_ACCOUNTS" );    
    public static final String PERMISSION_SERVER_MODIFY_CONFIGURATION = new String( "PERMISSION_SERVER_MODIFY_CONFIGURATION" );    
    public static final String PERMISSION_SERVER_MODIFY_SCHEMA = new String( "PERMISSION_SERVER_MODIFY_SCHEMA" );    
    public static final String PERMISSION_SERVER_MODIFY_SYSTEM_POLICY = new String( "PERMISSION_SERVER_MODIFY_SYSTEM_POLICY" );    
    public static final String PERMISSION_SERVER_REPLICATION_RIGHTS = new String( "PERMISSION_SERVER_REPLICATION_RIGHTS" );    
    public static final String PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS = new String( "PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS" );    
    /**
     * The PERMISSION_REPORT_ keys share their prefix with the permission keys but are ordinary
     * strings like all the others. Their order here has no effect on any value.
     */
    public static final String PERMISSION_REPORT_NAME = new String( "PERMISSION_REPORT_NAME" );
    public static final String PERMISSION_REPORT_SERVER = new String( "PERMISSION_REPORT_SERVER" );
    public static final String PERMISSION_REPORT_PRINCIPAL_NAME = new String( "PERMISSION_REPORT_PRINCIPAL_NAME" );
    public static final String PERMISSION_REPORT_PRINCIPAL_ID = new String( "PERMISSION_REPORT_PRINCIPAL_ID" );
    public static final String PERMISSION_REPORT_IS_GROUP = new String( "PERMISSION_REPORT_IS_GROUP" );
    public static final String PERMISSION_REPORT_IS_CONTAINER = new String( "PERMISSION_REPORT_IS_CONTAINER" );
    public static final String PERMISSION_REPORT_TYPE = new String( "PERMISSION_REPORT_TYPE" );
    
    /**
     * These keys cover report body text. All of them are initialized when the class is first used,
     * and the fields are final, so no key can be reassigned after that point.
     */
    public static final String REPORT_RUN_TEXT = new String( "REPORT_RUN_TEXT" );
    public static final String TIME_OF_REPORT_TEXT = new String( "TIME_OF_REPORT_TEXT" );
    public static final String NO_RIGHTS_SELECTED_TEXT = new String( "NO_RIGHTS_SELECTED_TEXT" );
    public static final String PROJ_CATEGORY_TEXT = new String( "PROJ_CATEGORY_TEXT" );
    public static final String VIEW_CATEGORY_TEXT = new String( "VIEW_CATEGORY_TEXT" );
    public static final String FOLDER_TEXT = new String( "FOLDER_TEXT" );
    public static final String CHILD_FOLDER_CATEGORY_TEXT = new String( "CHILD_FOLDER_CATEGORY_TEXT" );
    public static final String THIS_FOLDER_CATEGORY_TEXT = new String( "THIS_FOLDER_CATEGORY_TEXT" );
    public static final String ITEM_TEXT = new String( "ITEM_TEXT" );
    public static final String TYPE_CATEGORY_TEXT = new String( "TYPE_CATEGORY_TEXT" );
    public static final String GRANTED_TEXT = new String( "GRANTED_TEXT" );
    public static final String DENIED_TEXT = new String( "DENIED_TEXT" );
    public static final String SAVED_TEXT = new String( "SAVED_TEXT" );
    public static final String SAVED_CANCELLED_TEXT = new String( "SAVED_CANCELLED_TEXT" );
    public static final String END_OF_REPORT_TEXT = new String( "END_OF_REPORT_TEXT" );
    public static final String USER_ACCESS_RIGHTS_REPORT_TEXT = new String( "USER_ACCESS_RIGHTS_REPORT_TEXT" );
    public static final String CYLAVAN_ACCESS_RIGHTS_REPORT_TEXT = new String( "CYLAVAN_ACCESS_RIGHTS_REPORT_TEXT" );
    public static final String SERVER_ADMIN_ACCESS_RIGHTS_TEXT = new String( "SERVER_ADMIN_ACCESS_RIGHTS_TEXT" );
    public static final String FOLDER_LEVEL_RIGHTS_TEXT = new String( "FOLDER_LEVEL_RIGHTS_TEXT" );
    public static final String VIEW_LEVEL_RIGHTS_VIEW_TEXT = new String( "VIEW_LEVEL_RIGHTS_VIEW_TEXT" );
    public static final String PROJ_LEVEL_RIGHTS_TEXT = new String( "PROJ_LEVEL_RIGHTS_TEXT" );
    public static final String USER_GRANTED_ITEM_RIGHTS = new String( "USER_GRANTED_ITEM_RIGHTS" );
// Texts and labels for Quick Set Rights dialog.    
    public static final String QUICK_SET_RIGHTS_MSG = new String( "QUICK_SET_RIGHTS_MSG" );
    /**
     * QUICK_SET_RIGHTS_MSG and QUICK_SET_RIGHTS_TITLE are independent keys that happen to sit
     * under the same comment. Neither one is derived from the other.
     */
    public static final String QUICK_SET_RIGHTS_TITLE = new String( "QUICK_SET_RIGHTS_TITLE" );
    public static final String GET_PROJECT_RIGHTS_BUTTON = new String( "GET_PROJECT_RIGHTS_BUTTON" );
    public static final String GET_PROJECT_VIEW_RIGHTS_BUTTON = new String( "GET_PROJECT_VIEW_RIGHTS_BUTTON" );
    /**
     * SELECT_USER_LBL and SELECT_USR_LBL are two different keys, and their quoted values differ.
     * If code uses one where the other was meant, it still compiles, but it looks up a different
     * entry.
     */
    public static final String SELECT_USER_LBL = new String( "SELECT_USER_LBL" );
    public static final String EDIT_PROJECT_ACCESS_BTN = new String( "EDIT_PROJECT_ACCESS_BTN" );
    public static final String EDIT_VIEW_ACCESS_BTN = new String( "EDIT_VIEW_ACCESS_BTN" );
    public static final String SELECT_PROJECT_LBL = new String( "SELECT_PROJECT_LBL" );
    public static final String SELECT_VIEWS_LBL = new String( "SELECT_VIEWS_LBL" );
    public static final String SELECT_USR_LBL = new String( "SELECT_USR_LBL" );
    public static final String SET_SELECTED_RIGHTS_BTN = new String( "SET_SELECTED_RIGHTS_BTN" );

    /**
     * These are the user access report and progress keys. Each value is fixed text. Any variable
     * content, such as counts or names, would have to be inserted after lookup, because the keys
     * themselves take no arguments.
     */
    public static final String USER_ACCESS_REPORT_SUBTITLE = new String( "USER_ACCESS_REPORT_SUBTITLE" );
    public static final String PROGRESS_ACCESS_REPORT_SUBTITLE_TEXT = new String( "PROGRESS_ACCESS_REPORT_SUBTITLE_TEXT" );
    public static final String USER_ACCESS_REPORT_PROGRESS_TEXT = new String( "USER_ACCESS_REPORT_PROGRESS_TEXT" );
    public static final String USER_ACCESS_REPORT_COMPLETED_TEXT = new String( "USER_ACCESS_REPORT_COMPLETED_TEXT" );
    public static final String USER_ACCESS_REPORT_CANCELLED_TEXT = new String( "USER_ACCESS_REPORT_CANCELLED_TEXT" );
    public static final String EXPLANATION_TEXT = new String( "EXPLANATION_TEXT" );
    public static final String FETCHING_PROJECT_ACCESS_REPORT_PROGRESS_TEXT = new String( "FETCHING_PROJECT_ACCESS_REPORT_PROGRESS_TEXT" );

    /**
     * The REMOVE_ACL_FROM_PROJ keys form a set of three: TEXT, TITLE and COMPLETED_MSG. Any
     * grouping among them exists only in the names, since each value is looked up on its own.
     */
    public static final String REMOVE_ACL_FROM_PROJ_TEXT = new String( "REMOVE_ACL_FROM_PROJ_TEXT" );
    public static final String REMOVE_ACL_FROM_PROJ_TITLE = new String( "REMOVE_ACL_FROM_PROJ_TITLE" );
    public static final String REMOVE_ACL_FROM_PROJ_COMPLETED_MSG = new String( "REMOVE_ACL_FROM_PROJ_COMPLETED_MSG" );
    
    /**
     * CHECK_ITEM_LEVEL_RIGHTS_TEXT and CHECK_ITEM_RIGHTS_TEXT are separate keys with different
     * quoted text. Changing one leaves the other untouched.
     */
    public static final String CHECK_FOLDER_RIGHTS_TEXT = new String( "CHECK_FOLDER_RIGHTS_TEXT" );
    public static final String CHECK_VIEW_RIGHTS_TEXT = new String( "CHECK_VIEW_RIGHTS_TEXT" );
    public static final String CHECK_PROJ_RIGHTS_TEXT = new String( "CHECK_PROJ_RIGHTS_TEXT" );
    public static final String CHECK_ITEM_LEVEL_RIGHTS_TEXT = new String( "CHECK_ITEM_LEVEL_RIGHTS_TEXT" );
    public static final String CHECK_ITEM_RIGHTS_TEXT = new String( "CHECK_ITEM_RIGHTS_TEXT" );
    public static final String CLONE_RIGHTS_FAILED_TEXT = new String( "CLONE_RIGHTS_FAILED_TEXT" );
    
    /**
     * This is the largest group, holding the clone-related keys. The source and target variants,
     * for projects and for views, are each their own field with their own string, so renaming one
     * side does not carry over to the other.
     */
    public static final String SELECT_PREDEFINED_ACC_RIGHTS_MSG = new String( "SELECT_PREDEFINED_ACC_RIGHTS_MSG" );
    public static final String CLONE_ACCESS_RIGHTS_TEXT = new String( "CLONE_ACCESS_RIGHTS_TEXT" );
    public static final String CLONE_ACCESS_RIGHTS_TARGET_REMOVED_TEXT = new String( "CLONE_ACCESS_RIGHTS_TARGET_REMOVED_TEXT" );
    public static final String CLONE_SOURCE_PROJECT_LBL = new String( "CLONE_SOURCE_PROJECT_LBL" );
    public static final String CLONE_SOURCE_PROJECT_TEXT = new String( "CLONE_SOURCE_PROJECT_TEXT" );
    public static final String CLONE_TARGET_PROJECT_TEXT = new String( "CLONE_TARGET_PROJECT_TEXT" );
    public static final String SELECT_PROJECTS_LBL = new String( "SELECT_PROJECTS_LBL" );
    public static final String MAKE_PROJECT_INACCESSIBLE_USER_GROUP = new String( "MAKE_PROJECT_INACCESSIBLE_USER_GROUP" );
    public static final String CLONE_ACCESS_RIGHTS_NONE_FOUND_MESSAGE = new String( "CLONE_ACCESS_RIGHTS_NONE_FOUND_MESSAGE" );
    public static final String CLONE_ACCESS_RIGHTS_NONE_FOUND_TITLE = new String( "CLONE_ACCESS_RIGHTS_NONE_FOUND_TITLE" );
    public static final String CLONE_PROJECT_RIGHTS_BTN = new String( "CLONE_PROJECT_RIGHTS_BTN" );
    public static final String CLONE_PROJECT_CONFIRMATION_MESSAGE = new String( "CLONE_PROJECT_CONFIRMATION_MESSAGE" );
    public static final String CLONE_SOURCE_VIEWS_LBL = new String( "CLONE_SOURCE_VIEWS_LBL" );
    public static final String CLONE_TARGET_VIEWS_LBL = new String( "CLONE_TARGET_VIEWS_LBL" );
    public static final String CLONE_SOURCE_VIEW_TEXT = new String( "CLONE_SOURCE_VIEW_TEXT" );
    public static final String CLONE_TARGET_VIEW_TEXT = new String( "CLONE_TARGET_VIEW_TEXT" );
    public static final String MAKE_VIEW_INACCESSIBLE_USER_GROUP = new String( "MAKE_VIEW_INACCESSIBLE_USER_GROUP" );
    public static final String CLONE_VIEW_RIGHTS_MESSAGE = new String( "CLONE_VIEW_RIGHTS_MESSAGE" );
    public static final String CLONE_VIEW_RIGHTS_BTN = new String( "CLONE_VIEW_RIGHTS_BTN" );
    public static final String CLONE_RESULT_LBL = new String( "CLONE_RESULT_LBL" );
    public static final String SELECT_SOURCE_PROJECTS_FOR_CLONE_LBL = new String( "SELECT_SOURCE_PROJECTS_FOR_CLONE_LBL" );
    public static final String SELECT_TARGET_PROJECTS_FOR_CLONE_LBL = new String( "SELECT_TARGET_PROJECTS_FOR_CLONE_LBL" );
    public static final String RESULTS_OF_CLONE_LBL = new String( "RESULTS_OF_CLONE_LBL" );
   
    /**
     * The ERR_USER_DENIED_ keys follow the same folder, view, project, item order as the CHECK_
     * keys above. That order is only how the fields are laid out in the source; it has no effect
     * on any value.
     */
    public static final String ERR_ACCESS_RIGHTS_TITLE = new String( "ERR_ACCESS_RIGHTS_TITLE" );
    public static final String ERR_ACCESS_RIGHTS_MSG = new String( "ERR_ACCESS_RIGHTS_MSG" );
    public static final String ERR_INVALID_TYPE = new String( "ERR_INVALID_TYPE" );    
    public static final String ERR_USER_DENIED_FOLDER_RIGHTS = new String( "ERR_USER_DENIED_FOLDER_RIGHTS" );
    public static final String ERR_USER_DENIED_VIEW_RIGHTS = new String( "ERR_USER_DENIED_VIEW_RIGHTS" );
    public static final String ERR_USER_DENIED_PROJ_RIGHTS = new String( "ERR_USER_DENIED_PROJ_RIGHTS" );
    public static final String ERR_USER_DENIED_ITEM_RIGHTS = new String( "ERR_USER_DENIED_ITEM_RIGHTS" );
    /**
     * The NO_ACCESS_RIGHTS keys run folder, project, view, which differs from the ERR_ keys above.
     * Every initializer here is independent of the others, so declarations can be reordered freely
     * without changing any key.
     */
    public static final String NO_ACCESS_RIGHTS_AT_FOLDER_LEVEL_MESSAGE = new String( "NO_ACCESS_RIGHTS_AT_FOLDER_LEVEL_MESSAGE" );
    public static final String NO_ACCESS_RIGHTS_AT_PROJ_LEVEL_MESSAGE = new String( "NO_ACCESS_RIGHTS_AT_PROJ_LEVEL_MESSAGE" );
    public static final String NO_ACCESS_RIGHTS_AT_VIEW_LEVEL_MESSAGE = new String( "NO_ACCESS_RIGHTS_AT_VIEW_LEVEL_MESSAGE" );
    
    
  
} // end of the ResIDs class definition
