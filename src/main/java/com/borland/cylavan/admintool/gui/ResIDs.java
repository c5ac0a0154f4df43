/*
 * Declares one holder class of public static final String fields, each set at class initialization
 * to a new String whose text is exactly the field's own name. The class has no methods and no
 * instance state, so the fields are the whole contract: other code reads them by name and gets
 * back the key text. Because every initializer calls new String, none of the fields is a
 * compile-time constant. Readers therefore fetch each value at run time, and the first read of any
 * field initializes the class and builds every string in it. The fields are grouped under
 * headings, but the order of the declarations does not change any value.
 */
package com.borland.cylavan.admintool.gui;

//================================================
// String resource IDs for AdminTool GUI resources
//================================================
public class ResIDs
{
	// GUI ACTION ITEMS AND BUTTON LABELS
	//
	public static final String ADD_ACTION = new String("ADD_ACTION");
	/**
	 * Each initializer builds a fresh String object rather than using the interned literal. As a
	 * result, ADD_BUTTON == "ADD_BUTTON" is false while ADD_BUTTON.equals("ADD_BUTTON") is true,
	 * so code comparing these keys must use equals. These fields are also not constant
	 * expressions, so Java rejects them as switch case labels and as annotation values. Classes
	 * that read them do not copy the text in at compile time.
	 */
	public static final String ADD_BUTTON = new String("ADD_BUTTON");
	/**
	 * The PERMISSIONTOGGLE suffix marks a family of keys that runs through this block and
	 * reappears further down. One example is CHANGE_USER_OPERATION_TIME_PERMISSIONTOGGLE in the
	 * general prefs group. Each toggle is its own key, because no two fields here share a text
	 * value.
	 */
	public static final String ADD_MODIFY_DBSCHEMA_PERMISSIONTOGGLE = new String("ADD_MODIFY_DBSCHEMA_PERMISSIONTOGGLE");
	public static final String ADMINISTER_COMPONENT_RIGHTS_PERMISSIONTOGGLE = new String("ADMINISTER_COMPONENT_RIGHTS_PERMISSIONTOGGLE");
	public static final String ADMINISTER_USER_ACCOUNTS_PERMISSIONTOGGLE = new String("ADMINISTER_USER_ACCOUNTS_PERMISSIONTOGGLE");
	public static final String BACKUP_BUTTON = new String("BACKUP_BUTTON");
	/**
	 * BTN_IDCANCEL and BTN_IDOK hold different text from CANCEL_BUTTON and OK_BUTTON. Choosing one
	 * of these fields rather than the other selects a different key string, even though the names
	 * look alike.
	 */
	public static final String BTN_IDCANCEL = new String("BTN_IDCANCEL");
	public static final String BTN_IDOK = new String("BTN_IDOK");
	public static final String BROWSE_BUTTON = new String("BROWSE_BUTTON");
	/**
	 * Cancel has at least four separate keys in this class: CANCEL_ACTION, CANCEL_BUTTON,
	 * CANCEL_BUTTON_ACTION and CANCEL_OPTION. Their texts differ, so swapping one field for
	 * another changes which key is passed, and an equals test between any two of them is false.
	 */
	public static final String CANCEL_ACTION = new String("CANCEL_ACTION");
	public static final String CANCEL_BUTTON = new String("CANCEL_BUTTON");
	/**
	 * Six fields carry the GROUPPERMISSIONTOGGLE suffix instead of PERMISSIONTOGGLE: this one,
	 * DELETE_OBJECT, GRANT_ALL_RIGHTS, MODIFY_OBJECT_PROPERTIES and SEE_OBJECT_AND_PROPERTIES in
	 * this block, plus PURGE_OBJECT much lower in the file. A search on the PERMISSIONTOGGLE
	 * suffix alone also matches these six, because the group suffix ends with the same text.
	 */
	public static final String CHANGE_OBJECT_SECURITY_SETTINGS_GROUPPERMISSIONTOGGLE = new String("CHANGE_OBJECT_SECURITY_SETTINGS_GROUPPERMISSIONTOGGLE");
	public static final String CHANGE_SERVER_SECURITY_SETTINGS_PERMISSIONTOGGLE = new String("CHANGE_SERVER_SECURITY_SETTINGS_PERMISSIONTOGGLE");
	/**
	 * The block is close to alphabetical but not strictly so; CHANGE_PATH_BUTTON, for example,
	 * follows CHANGE_SERVER_SECURITY_SETTINGS. No initializer reads another field, so moving a
	 * declaration changes no value. New entries can go anywhere in the class body.
	 */
	public static final String CHANGE_PATH_BUTTON = new String("CHANGE_PATH_BUTTON");
	public static final String CREATE_PROJECTS_PERMISSIONTOGGLE = new String("CREATE_PROJECTS_PERMISSIONTOGGLE");
	public static final String CREATE_NEW_USERS_PERMISSIONTOGGLE = new String("CREATE_NEW_USERS_PERMISSIONTOGGLE");
	public static final String CREATE_OBJECT_PERMISSIONTOGGLE = new String("CREATE_OBJECT_PERMISSIONTOGGLE");
	public static final String DEFAULT_ACTION = new String("DEFAULT_ACTION");
	public static final String DELETE_BUTTON = new String("DELETE_BUTTON");
	public static final String DELETE_SERVER_BUTTON = new String("DELETE_SERVER_BUTTON");
	public static final String DELETE_OBJECT_GROUPPERMISSIONTOGGLE = new String("DELETE_OBJECT_GROUPPERMISSIONTOGGLE");
	/**
	 * These _EVENT keys cover user, group and ACL changes. The security events in the privileges
	 * group lower down also end in _EVENT, and so do FORCE_USER_LOGOFF_EVENT and
	 * USER_STATUS_CHANGE_EVENT. The suffix alone therefore does not tell which group a key belongs
	 * to.
	 */
	public static final String DELETE_USER_GROUP_EVENT = new String("DELETE_USER_GROUP_EVENT");
	public static final String DELETE_CONTAINER_ACL_EVENT = new String("DELETE_CONTAINER_ACL_EVENT");
	public static final String DELETE_ITEM_ACL_EVENT = new String("DELETE_ITEM_ACL_EVENT");
	public static final String ADD_USER_GROUP_EVENT = new String("ADD_USER_GROUP_EVENT");
	/**
	 * The ADD_EDIT keys come as a container and an item variant, and the DELETE keys above use the
	 * same two variants. Each variant holds its own text, so code that handles containers and
	 * items has to pick the matching field.
	 */
	public static final String ADD_EDIT_CONTAINER_ACL_EVENT = new String("ADD_EDIT_CONTAINER_ACL_EVENT");
	public static final String ADD_EDIT_ITEM_ACL_EVENT = new String("ADD_EDIT_ITEM_ACL_EVENT");
	public static final String EDIT_USER_GROUP_EVENT = new String("EDIT_USER_GROUP_EVENT");
	public static final String CHANGE_USER_EVENT = new String("CHANGE_USER_EVENT");
	/**
	 * DENY_RADIOBUTTON and DENY_CHECKBOX, in the access rights labels group, are two keys with
	 * different text. The suffix is part of the key, so DENY alone matches neither.
	 */
	public static final String DENY_RADIOBUTTON = new String("DENY_RADIOBUTTON");
	public static final String GRANT_ACTION = new String("GRANT_ACTION");
	public static final String GRANT_ALL_RIGHTS_GROUPPERMISSIONTOGGLE = new String("GRANT_ALL_RIGHTS_GROUPPERMISSIONTOGGLE");
	public static final String HELP_BUTTON = new String("HELP_BUTTON");
	public static final String IMPORT_FROM_BK_FILE_BUTTON = new String("IMPORT_FROM_BK_FILE_BUTTON");
	public static final String MODIFY_SYSTEM_CONFIGURATION_PERMISSIONTOGGLE = new String("MODIFY_SYSTEM_CONFIGURATION_PERMISSIONTOGGLE");
	public static final String MODIFY_SYSTEM_POLICY_PERMISSIONTOGGLE = new String("MODIFY_SYSTEM_POLICY_PERMISSIONTOGGLE");
	public static final String MODIFY_OBJECT_PROPERTIES_GROUPPERMISSIONTOGGLE = new String("MODIFY_OBJECT_PROPERTIES_GROUPPERMISSIONTOGGLE");
	public static final String MODIFY_ACTION = new String("MODIFY_ACTION");
	public static final String MODIFY_BUTTON = new String("MODIFY_BUTTON");
	public static final String NEW_BUTTON = new String("NEW_BUTTON");
	public static final String NEXT_BUTTON = new String("NEXT_BUTTON");
	public static final String NO_BUTTON = new String("NO_BUTTON");
	public static final String OK_ACTION = new String("OK_ACTION");
	public static final String OK_BUTTON = new String("OK_BUTTON");
	/**
	 * PROJECT_NAME and VIEW_NAME have no type suffix, unlike most neighbours. Their text is still
	 * just the field name, like every other field, so the missing suffix changes nothing about how
	 * they are stored.
	 */
	public static final String PROJECT_NAME = new String("PROJECT_NAME");
	/**
	 * The PWD_ keys cover units, groups, blank and length entries. PWD_LENGTH_BLANK and
	 * PWD_LENGTH_LEN each have an _MN twin, giving eight PWD_ keys in all. Each _MN key is
	 * separate text from its plain twin, not a variant derived from it.
	 */
	public static final String PWD_EXPIRE_UNITS = new String("PWD_EXPIRE_UNITS");
	public static final String PWD_LENGTH_UNITS = new String("PWD_LENGTH_UNITS");
	public static final String PWD_EXPIRE_GROUP = new String("PWD_EXPIRE_GROUP");
	public static final String PWD_LENGTH_GROUP = new String("PWD_LENGTH_GROUP");
	public static final String PWD_LENGTH_BLANK = new String("PWD_LENGTH_BLANK");
	public static final String PWD_LENGTH_LEN = new String("PWD_LENGTH_LEN");
	public static final String PWD_LENGTH_BLANK_MN = new String("PWD_LENGTH_BLANK_MN");
	public static final String PWD_LENGTH_LEN_MN = new String("PWD_LENGTH_LEN_MN");
	public static final String PROPERTIES_BUTTON = new String("PROPERTIES_BUTTON");
	public static final String RELOAD_BUTTON = new String("RELOAD_BUTTON");
	public static final String REMOTELY_ADMINISTER_SERVER_PERMISSIONTOGGLE = new String("REMOTELY_ADMINISTER_SERVER_PERMISSIONTOGGLE");
	public static final String REMOVE_ACTION = new String("REMOVE_ACTION");
	public static final String REMOVE_BUTTON = new String("REMOVE_BUTTON");
	public static final String REPAIR_BUTTON = new String("REPAIR_BUTTON");
	public static final String RESTORE_BUTTON = new String("RESTORE_BUTTON");
	public static final String RESTORE_DEFAULT_BUTTON = new String("RESTORE_DEFAULT_BUTTON");
	public static final String REVIEW_BACKUP_FILE_MANIFEST = new String("REVIEW_BACKUP_FILE_MANIFEST");
	public static final String SAVE_AS_TITLE = new String("SAVE_AS_TITLE");
	public static final String SAVE_BUTTON = new String("SAVE_BUTTON");
	public static final String SEE_OBJECT_AND_PROPERTIES_GROUPPERMISSIONTOGGLE = new String("SEE_OBJECT_AND_PROPERTIES_GROUPPERMISSIONTOGGLE");
	public static final String SERVER_DEFAULT_BUTTON = new String("SERVER_DEFAULT_BUTTON");
	public static final String START_BUTTON = new String("START_BUTTON");
	/**
	 * These two license keys differ only in NAMED versus CONCURRENT. Other license keys are spread
	 * through the class, among them LICENSE_SUBMENU, LICENSE_LABEL, UNASSIGNED_LICENSE and the
	 * named user license menu items, so searching for LICENSE finds them all.
	 */
	public static final String CYLAVAN_NAMED_LICENSE = new String("CYLAVAN_NAMED_LICENSE");
	public static final String CYLAVAN_CONCURRENT_LICENSE = new String("CYLAVAN_CONCURRENT_LICENSE");
	public static final String VIEW_NAME = new String("VIEW_NAME");
	public static final String VIEW_SECURITY_LOG_PERMISSIONTOGGLE = new String("VIEW_SECURITY_LOG_PERMISSIONTOGGLE");
	public static final String VIEW_SERVER_LOG_PERMISSIONTOGGLE = new String("VIEW_SERVER_LOG_PERMISSIONTOGGLE");
	public static final String VIEW_STATISTICS_LOG_INFO_PERMISSIONTOGGLE = new String("VIEW_STATISTICS_LOG_INFO_PERMISSIONTOGGLE");
	public static final String VIEW_SYSTEM_CONFIGURATION_PERMISSIONTOGGLE = new String("VIEW_SYSTEM_CONFIGURATION_PERMISSIONTOGGLE");
	public static final String VIEW_SYSTEM_POLICY_PERMISSIONTOGGLE = new String("VIEW_SYSTEM_POLICY_PERMISSIONTOGGLE");
	public static final String YES_BUTTON = new String("YES_BUTTON");
	/**
	 * A second run of keys, from ACTION_NOT_PERFORMED_LABEL to SUBMIT_BUG_REPORT_BUTTON, starts
	 * again from A after YES_BUTTON. The order restarts only in layout; no field depends on its
	 * position.
	 */
	public static final String ACTION_NOT_PERFORMED_LABEL = new String("ACTION_NOT_PERFORMED_LABEL");
	public static final String CLEAR_ALL_BUTTON = new String("CLEAR_ALL_BUTTON");
	public static final String CLIENT_DEFAULT_BUTTON = new String("CLIENT_DEFAULT_BUTTON");
	public static final String CLOSE_BUTTON = new String("CLOSE_BUTTON");
	public static final String DEFAULT_BUTTON = new String("DEFAULT_BUTTON");
	public static final String DONE_BUTTON = new String("DONE_BUTTON");
	public static final String HELP_TOPICS_BUTTON = new String("HELP_TOPICS_BUTTON");
	public static final String REPAIR_ALL_BUTTON = new String("REPAIR_ALL_BUTTON");
	public static final String SAVE_TO_FILE_BUTTON = new String("SAVE_TO_FILE_BUTTON");
	public static final String SET_BUTTON = new String("SET_BUTTON");
	public static final String STOP_BUTTON = new String("STOP_BUTTON");
	public static final String SUBMIT_BUG_REPORT_BUTTON = new String("SUBMIT_BUG_REPORT_BUTTON");


	// HIVE ADMIN APPLICATION RESIDS
	//
	// hivemgr panel button resources
	//
	public static final String HIVE_PROPS_BUTTON = new String("HIVE_PROPS_BUTTON");
	/**
	 * NEW_HIVE_BUTTON pairs with NEW_HIVE_DIALOG_TITLE further down, and HIVE_PROPS_BUTTON pairs
	 * with HIVE_PROPS_DIALOG_TITLE. Button and title are separate keys, so renaming one does not
	 * carry over to the other.
	 */
	public static final String NEW_HIVE_BUTTON = new String("NEW_HIVE_BUTTON");

	// Hive GUI resources
	//
	public static final String HIVE_NAME_LABEL = new String("HIVE_NAME_LABEL");
	public static final String HIVE_ARCHIVE_PATH_LABEL = new String("HIVE_ARCHIVE_PATH_LABEL");
	/**
	 * Words such as MB and SECONDS in these names are only part of the key text. Nothing in this
	 * class holds, checks or converts a size or a time.
	 */
	public static final String HIVE_CACHE_MB_LABEL = new String("HIVE_CACHE_MB_LABEL");
	public static final String HIVE_CACHE_CLEANUP_LABEL = new String("HIVE_CACHE_CLEANUP_LABEL");
	public static final String HIVE_CLEANUP_SECONDS_LABEL = new String("HIVE_CLEANUP_SECONDS_LABEL");
	public static final String HIVE_MAX_CACHE_LABEL = new String("HIVE_MAX_CACHE_LABEL");
	public static final String HIVE_CACHE_PATH_LABEL = new String("HIVE_CACHE_PATH_LABEL");
	public static final String HIVE_ROOT_CA_LABEL = new String("HIVE_ROOT_CA_LABEL");
	public static final String HIVE_INDEX_FILE_LABEL = new String("HIVE_INDEX_FILE_LABEL");
	public static final String HIVE_PROPS_DIALOG_TITLE = new String("HIVE_PROPS_DIALOG_TITLE");
	public static final String HIVE_ALLOW_NEW_CHECKBOX = new String("HIVE_ALLOW_NEW_CHECKBOX");

	/**
	 * Five _ERROR_MSG keys here line up with labels above: archive path, cache path, cache
	 * cleanup, storage limit and maximum cache, and a sixth, HIVE_NAME_ERROR_MSG, follows below.
	 * The label for the last of the five is spelled HIVE_MAX_CACHE_LABEL while its message is
	 * HIVE_MAXIMUM_CACHE_ERROR_MSG, so matching label to message by shared name text would miss
	 * that pair.
	 */
	public static final String HIVE_ALLOW_ARCHIVES_WARNING = new String("HIVE_ALLOW_ARCHIVES_WARNING");
	public static final String HIVE_ARCHIVE_PATH_ERROR_MSG = new String("HIVE_ARCHIVE_PATH_ERROR_MSG");
	public static final String HIVE_CACHE_PATH_ERROR_MSG = new String("HIVE_CACHE_PATH_ERROR_MSG");
	public static final String HIVE_CACHE_CLEANUP_ERROR_MSG = new String("HIVE_CACHE_CLEANUP_ERROR_MSG");
	public static final String HIVE_STORAGE_LIMIT_ERROR_MSG = new String("HIVE_STORAGE_LIMIT_ERROR_MSG");
	public static final String HIVE_MAXIMUM_CACHE_ERROR_MSG = new String("HIVE_MAXIMUM_CACHE_ERROR_MSG");
	public static final String HIVE_STORAGE_LIMIT_LABEL = new String("HIVE_STORAGE_LIMIT_LABEL");
	public static final String HIVE_STORAGE_PERCENT_LABEL = new String("HIVE_STORAGE_PERCENT_LABEL");
	public static final String HIVE_NAMES_LABEL = new String("HIVE_NAMES_LABEL");
	public static final String NEW_HIVE_DIALOG_TITLE = new String("NEW_HIVE_DIALOG_TITLE");
	public static final String HIVE_NAME_ERROR_MSG = new String("HIVE_NAME_ERROR_MSG");
	public static final String HIVE_ROOT_CA_PATH_MSG = new String("HIVE_ROOT_CA_PATH_MSG");


	// AdminDBSchemaManager panel GUI resources
	//
	public static final String DATABASE_TYPE_LABEL = new String("DATABASE_TYPE_LABEL");
	/**
	 * DB_NAME_LABEL and DB_SERVER_NAME_LABEL share the DB_ prefix with the database type keys
	 * below but are labels, not types. A loop that gathers keys by the DB_TYPE_ prefix would not
	 * pick them up.
	 */
	public static final String DB_NAME_LABEL = new String("DB_NAME_LABEL");
	public static final String DB_SERVER_NAME_LABEL = new String("DB_SERVER_NAME_LABEL");
	/**
	 * Nine DB_TYPE_ keys follow, seven naming a specific database followed by UNDEFINED and
	 * UNKNOWN. Each is distinct text, so a lookup keyed on these strings can tell every type
	 * apart.
	 */
	public static final String DB_TYPE_ORACLE = new String("DB_TYPE_ORACLE");
	public static final String DB_TYPE_SQL_SERVER = new String("DB_TYPE_SQL_SERVER");
	public static final String DB_TYPE_SYBASE = new String("DB_TYPE_SYBASE");
	public static final String DB_TYPE_INFORMIX = new String("DB_TYPE_INFORMIX");
	public static final String DB_TYPE_DB2 = new String("DB_TYPE_DB2");
	public static final String DB_TYPE_MICROSOFT_ACCESS = new String("DB_TYPE_MICROSOFT_ACCESS");
	public static final String DB_TYPE_POSTGRESQL = new String("DB_TYPE_POSTGRESQL");
	/**
	 * DB_TYPE_UNDEFINED and DB_TYPE_UNKNOWN are two separate keys. Code that falls back to a
	 * default type has to choose one of them explicitly, because their texts are not equal.
	 */
	public static final String DB_TYPE_UNDEFINED = new String("DB_TYPE_UNDEFINED");
	public static final String DB_TYPE_UNKNOWN = new String("DB_TYPE_UNKNOWN");


	// AdminCylaVanUI panel resources
	//
	public static final String ACTIVE_LABEL = new String("ACTIVE_LABEL");
	public static final String ADD_NAMED_USER_LICENSE_MENUITEM = new String("ADD_NAMED_USER_LICENSE_MENUITEM");
	public static final String ACCESS_KEY_LABEL = new String("ACCESS_KEY_LABEL");
	/**
	 * BREAK_LOCKS_AUTO has no type suffix, unlike the _MENUITEM and _NUMBERTOGGLE keys around it.
	 */
	public static final String BREAK_LOCKS_AUTO = new String("BREAK_LOCKS_AUTO");
	public static final String CHANGE_PARENT_GROUP_MENUITEM = new String("CHANGE_PARENT_GROUP_MENUITEM");
	public static final String CLONE_USER_MENUITEM = new String("CLONE_USER_MENUITEM");
	public static final String DELETE_ACCOUNT_MENUITEM = new String("DELETE_ACCOUNT_MENUITEM");
	public static final String DELETE_GROUP_MENUITEM = new String("DELETE_GROUP_MENUITEM");
	/**
	 * Five DISABLED_ number toggles here have ENABLED_ counterparts a few lines down: inactivity
	 * timeout, reconnect timeout, purge audit entries, purge security events and workstation
	 * timezone. The ENABLED_ block lists them in a different order. A caller that picks the key
	 * for one state must name each field directly; swapping the prefix text at run time would
	 * build a string equal to the other field's text, but it would be a new object, so only equals
	 * would match it.
	 */
	public static final String DISABLED_INACTIVITY_TIMEOUT_NUMBERTOGGLE = new String("DISABLED_INACTIVITY_TIMEOUT_NUMBERTOGGLE");
	public static final String DISABLED_RECONNECT_TIMEOUT_NUMBERTOGGLE = new String("DISABLED_RECONNECT_TIMEOUT_NUMBERTOGGLE");
	public static final String DISABLED_PURGE_AUDIT_ENTRIES_NUMBERTOGGLE = new String("DISABLED_PURGE_AUDIT_ENTRIES_NUMBERTOGGLE");
	public static final String DISABLED_PURGE_SECURITY_EVENTS_NUMBERTOGGLE = new String("DISABLED_PURGE_SECURITY_EVENTS_NUMBERTOGGLE");
	public static final String DISABLED_WORKSTATION_TIMEZONE_NUMBERTOGGLE = new String("DISABLED_WORKSTATION_TIMEZONE_NUMBERTOGGLE");
	/**
	 * These EMAIL_ field keys cover certificate, port, host, logon and password. Related email
	 * keys sit elsewhere: EMAIL_CONFIG_PORT_TLS in the diagnostic group, the SSL and TLS security
	 * types, EMAIL_LABEL and EMAIL_TITLED_BORDER.
	 */
	public static final String EMAIL_CERTIFICATE_NAME = new String("EMAIL_CERTIFICATE_NAME");
	public static final String EMAIL_CONFIG_PORT = new String("EMAIL_CONFIG_PORT");
	public static final String EMAIL_HOST_NAME = new String("EMAIL_HOST_NAME");
	public static final String EMAIL_LOGON_NAME = new String("EMAIL_LOGON_NAME");
	public static final String EMAIL_PASSWORD_NAME = new String("EMAIL_PASSWORD_NAME");
	public static final String ENABLED_INACTIVITY_TIMEOUT_NUMBERTOGGLE = new String("ENABLED_INACTIVITY_TIMEOUT_NUMBERTOGGLE");
	public static final String ENABLED_PURGE_AUDIT_ENTRIES_NUMBERTOGGLE = new String("ENABLED_PURGE_AUDIT_ENTRIES_NUMBERTOGGLE");
	public static final String ENABLED_RECONNECT_TIMEOUT_NUMBERTOGGLE = new String("ENABLED_RECONNECT_TIMEOUT_NUMBERTOGGLE");
	public static final String ENABLED_PURGE_SECURITY_EVENTS_NUMBERTOGGLE = new String("ENABLED_PURGE_SECURITY_EVENTS_NUMBERTOGGLE");
	public static final String ENABLED_WORKSTATION_TIMEZONE_NUMBERTOGGLE = new String("ENABLED_WORKSTATION_TIMEZONE_NUMBERTOGGLE");
	public static final String ENTER_EVALUATION_KEY_LABEL = new String("ENTER_EVALUATION_KEY_LABEL");
	public static final String FORCE_PASSWORD_CHANGE_MENUITEM = new String("FORCE_PASSWORD_CHANGE_MENUITEM");
	public static final String GROUP_MEMBERSHIP_MENUITEM = new String("GROUP_MEMBERSHIP_MENUITEM");
	public static final String HELP_MENU_ACTION = new String("HELP_MENU_ACTION");
	public static final String LICENSE_SUBMENU = new String("LICENSE_SUBMENU");
	/**
	 * The two _DSN keys here have matching TITLE_ keys in other groups. A key and its title are
	 * separate text, so each needs its own field reference.
	 */
	public static final String MICROSOFT_DSN = new String("MICROSOFT_DSN");
	public static final String MPX_PROFILES_BUTTON = new String("MPX_PROFILES_BUTTON");
	/**
	 * NULL_STRING is a non-null, non-empty String whose text is NULL_STRING. It is a key like
	 * every other field, not a null reference and not an empty string.
	 */
	public static final String NULL_STRING = new String("NULL_STRING");
	public static final String ORACLE_DSN = new String("ORACLE_DSN");
	public static final String REACTIVATE_ACCOUNT_MENUITEM = new String("REACTIVATE_ACCOUNT_MENUITEM");
	public static final String REMOVE_NAMED_USER_LICENSE_MENUITEM = new String("REMOVE_NAMED_USER_LICENSE_MENUITEM");
	public static final String SERVER_MENU_ACTION = new String("SERVER_MENU_ACTION");
	public static final String SET_BLANK_PASSWORD_CHECKBOX = new String("SET_BLANK_PASSWORD_CHECKBOX");

	/**
	 * TAB_ keys for the tabs are declared here. More TAB_ keys appear later: TAB_MEMBERSHIP,
	 * TAB_GENERAL, TAB_TITLE_GENERAL, TAB_ACCESS_POLICY, TAB_CLOSE_TOOLTIP and
	 * TAB_TOOL_NAME_FORMAT. Not every key with the prefix names a tab itself.
	 */
	public static final String TAB_DATABASE = new String("TAB_DATABASE");
	public static final String TAB_EVENT_HANDLERS = new String("TAB_EVENT_HANDLERS");
	/**
	 * SPLASH_SCREEN sits among the TAB_ keys without sharing their prefix. Gathering keys by the
	 * TAB_ prefix would skip it.
	 */
	public static final String SPLASH_SCREEN = new String("SPLASH_SCREEN");
	public static final String TAB_AUDITS = new String("TAB_AUDITS");
	public static final String TAB_DIAGNOSTICS = new String("TAB_DIAGNOSTICS");
	public static final String TAB_DIRECTORY = new String("TAB_DIRECTORY");
	public static final String TAB_EMAIL = new String("TAB_EMAIL");
	public static final String TAB_LOGON_FAILURES = new String("TAB_LOGON_FAILURES");
	public static final String TAB_LOGON = new String("TAB_LOGON");
	public static final String TAB_NOTIFICATIONS = new String("TAB_NOTIFICATIONS");
	public static final String TAB_PASSWORDS = new String("TAB_PASSWORDS");
	public static final String TAB_PRIVILEGES = new String("TAB_PRIVILEGES");
	public static final String TAB_PROTOCOLS = new String("TAB_PROTOCOLS");
	public static final String TAB_SECURITY_EVENTS = new String("TAB_SECURITY_EVENTS");
	public static final String TAB_SERVER = new String("TAB_SERVER");
	public static final String TAB_TITLE_DATA_FILES_TXN_LOGS = new String("TAB_TITLE_DATA_FILES_TXN_LOGS");
	public static final String TAB_TITLE_DB_CONNECTION_INFO = new String("TAB_TITLE_DB_CONNECTION_INFO");
	public static final String TAB_VAULT = new String("TAB_VAULT");
	public static final String TOOLS_MENU_ACTION = new String("TOOLS_MENU_ACTION");
	public static final String UNASSIGNED_LICENSE_MENUITEM = new String("UNASSIGNED_LICENSE_MENUITEM");
	public static final String VERIFY_CONNECTION_BUTTON = new String("VERIFY_CONNECTION_BUTTON");
	/**
	 * LOG_ON_BUTTON_ACTION and FORCE_USER_LOGOFF_EVENT close this group. The first uses the
	 * _BUTTON_ACTION ending that the callback group further down uses for its keys.
	 */
	public static final String LOG_ON_BUTTON_ACTION = new String("LOG_ON_BUTTON_ACTION");
	public static final String FORCE_USER_LOGOFF_EVENT = new String("FORCE_USER_LOGOFF_EVENT");



	// AuthorizationKeyDialog resources
	//
	public static final String REGISTER_BUTTON = new String("REGISTER_BUTTON");

	// CancelResumeDialog strings
	//
	public static final String MSG_TRYING_TO_CANCEL = new String("MSG_TRYING_TO_CANCEL");
	/**
	 * MSG_TRYING_TO_STOP and MSG_TRYING_TO_CANCEL are separate keys for the cancel and stop cases.
	 * Neither one is derived from the other.
	 */
	public static final String MSG_TRYING_TO_STOP = new String("MSG_TRYING_TO_STOP");

	// ImportExportDialog strings
	//
	public static final String BACKUP_FILE_LABEL = new String("BACKUP_FILE_LABEL");
	/**
	 * BACKUP_FILE_LABEL and RESTORE_FILE_LABEL form one pair. The same backup and restore split
	 * shows up again in the IEM_ radio buttons and texts further down.
	 */
	public static final String RESTORE_FILE_LABEL = new String("RESTORE_FILE_LABEL");
	public static final String CHOOSE_FROM_IMPORT_OPTIONS = new String("CHOOSE_FROM_IMPORT_OPTIONS");
	public static final String CONFIRM_EXPORT_CANCEL = new String("CONFIRM_EXPORT_CANCEL");
	public static final String CONFIRM_IMPORT_CANCEL = new String("CONFIRM_IMPORT_CANCEL");
	public static final String CONFIRM_IMPORT_FROM_BACKUP_FILE = new String("CONFIRM_IMPORT_FROM_BACKUP_FILE");
	public static final String EXCLUDE_PROJECTS_VIEWS = new String("EXCLUDE_PROJECTS_VIEWS");
	public static final String EXCLUDE_PROJECTS_VIEWS_TITLE = new String("EXCLUDE_PROJECTS_VIEWS_TITLE");
	/**
	 * IMPORT has no suffix and matches EXPORT in the report panel group. The two are independent
	 * keys.
	 */
	public static final String IMPORT = new String("IMPORT");
	public static final String IMPORT_FROM_CONFIG_TITLE = new String("IMPORT_FROM_CONFIG_TITLE");
	public static final String WARNING_EXPORT_OPERATION = new String("WARNING_EXPORT_OPERATION");
	public static final String WARNING_IMPORT_OPERATION = new String("WARNING_IMPORT_OPERATION");
	/**
	 * The import and export outcome keys split into MSG_ for success or warnings, ERR_ for cancel,
	 * failure and nothing to export, and a TITLE_ key for the error caption. The prefix is part of
	 * each key's text.
	 */
	public static final String MSG_IMPORT_EXPORT_COMPLETED_WITH_WARNINGS = new String("MSG_IMPORT_EXPORT_COMPLETED_WITH_WARNINGS");
	public static final String MSG_IMPORT_EXPORT_SUCCESSFUL = new String("MSG_IMPORT_EXPORT_SUCCESSFUL");
	public static final String TITLE_IMPORT_EXPORT_ERROR = new String("TITLE_IMPORT_EXPORT_ERROR");
	public static final String ERR_IMPORT_EXPORT_CANCELLED = new String("ERR_IMPORT_EXPORT_CANCELLED");
	public static final String ERR_IMPORT_EXPORT_FAILED = new String("ERR_IMPORT_EXPORT_FAILED");
	public static final String ERR_NO_PROJECTS_TO_EXPORT = new String("ERR_NO_PROJECTS_TO_EXPORT");

	//========================================
	// CALLBACK METHOD ACTION COMMAND TEXT RESIDs
	//========================================
	//
	public static final String BROWSE_BUTTON_ACTION = new String("BROWSE_BUTTON_ACTION");
	/**
	 * Nine callback keys follow, each ending in _BUTTON_ACTION. Several concepts in this class
	 * have many keys. Take OK: OK_BUTTON, OK_BUTTON_ACTION, OK_ACTION, OK_OPTION, BTN_IDOK and
	 * TITLE_OK are six different strings. If one of these values is set as an action command and
	 * compared later, equals is the test that works both for the field and for any other string
	 * with the same text.
	 */
	public static final String CANCEL_BUTTON_ACTION = new String("CANCEL_BUTTON_ACTION");
	public static final String DEFAULT_BUTTON_ACTION = new String("DEFAULT_BUTTON_ACTION");
	public static final String DETAILS_BUTTON_ACTION = new String("DETAILS_BUTTON_ACTION");
	public static final String NEXT_BUTTON_ACTION = new String("NEXT_BUTTON_ACTION");
	public static final String NO_BUTTON_ACTION = new String("NO_BUTTON_ACTION");
	public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
	public static final String SAVE_BUTTON_ACTION = new String("SAVE_BUTTON_ACTION");
	public static final String YES_BUTTON_ACTION = new String("YES_BUTTON_ACTION");


	//========================================
	// FRAME RESOURCE IDS
	//========================================
	public static final String TITLE_APP = new String("TITLE_APP");
	/**
	 * The two frame warnings share the WARNING_ prefix with many keys across the class. A key's
	 * group heading, not its prefix, is what places it in a section here.
	 */
	public static final String WARNING_SELECT_USER_OR_GROUP = new String("WARNING_SELECT_USER_OR_GROUP");
	public static final String WARNING_SERVER_NOT_CONNECTED = new String("WARNING_SERVER_NOT_CONNECTED");


	//========================================
	// INTERNAL APPLICATION ERROR DIAG STRINGS
	//========================================
	public static final String CAPTION_INTERNAL_APPLICATION_ERROR = new String("CAPTION_INTERNAL_APPLICATION_ERROR");
	/**
	 * The two captions differ only in the word between INTERNAL and ERROR. Each is its own key.
	 */
	public static final String CAPTION_INTERNAL_CYLAVAN_ERROR = new String("CAPTION_INTERNAL_CYLAVAN_ERROR");


	//========================================
	// ABOUT BOX RESOURCES
	//========================================
	public static final String ABOUT_INFO_FORCE_GC_BUTTON = new String("ABOUT_INFO_FORCE_GC_BUTTON");
	/**
	 * ABOUT_INFO_JAVA_HEAP_FORMAT holds only its own name, like every field. It carries no format
	 * pattern, so nothing here can be passed to a formatter as a template.
	 */
	public static final String ABOUT_INFO_JAVA_HEAP_FORMAT = new String("ABOUT_INFO_JAVA_HEAP_FORMAT");
	public static final String ABOUT_INFO_JAVA_HEAP_LABEL = new String("ABOUT_INFO_JAVA_HEAP_LABEL");
	/**
	 * ABOUT_INFO_SDK_BUILD_NUMBER and the two ABOUT_ADMINTOOL build labels below are plain key
	 * text. No build number or version value is stored anywhere in this class.
	 */
	public static final String ABOUT_INFO_SDK_BUILD_NUMBER = new String("ABOUT_INFO_SDK_BUILD_NUMBER");

	/**
	 * ABOUT_BOX_NO and ABOUT_BOX_YES form one of several yes/no pairs in this class. The others
	 * are YES_BUTTON and NO_BUTTON, YES_BUTTON_ACTION and NO_BUTTON_ACTION, CONFIRM_DIALOG_YES and
	 * CONFIRM_DIALOG_NO, and OPTION_DIALOG_YES_OPTION and OPTION_DIALOG_NO_OPTION. No two of these
	 * keys are equal.
	 */
	public static final String ABOUT_BOX_NO = new String("ABOUT_BOX_NO");
	public static final String ABOUT_BOX_USING_NATIVE_LIB = new String("ABOUT_BOX_USING_NATIVE_LIB");
	public static final String ABOUT_BOX_YES = new String("ABOUT_BOX_YES");
	public static final String ABOUT_ADMINTOOL_BUILD_LABEL = new String("ABOUT_ADMINTOOL_BUILD_LABEL");
	public static final String ABOUT_ADMINTOOL_SERVER_BUILD_LABEL = new String("ABOUT_ADMINTOOL_SERVER_BUILD_LABEL");
	public static final String ABOUT_BUTTON = new String("ABOUT_BUTTON");

	/**
	 * The three ABOUT_TREE_ keys share the _TEXT ending. Each one is a separate key.
	 */
	public static final String ABOUT_TREE_ABOUT_TEXT = new String("ABOUT_TREE_ABOUT_TEXT");
	public static final String ABOUT_TREE_INFO_TEXT = new String("ABOUT_TREE_INFO_TEXT");
	public static final String ABOUT_TREE_LICENSE_TEXT = new String("ABOUT_TREE_LICENSE_TEXT");


	//========================================
	// SUBERROR SPECIFIC FAILURE RESOURCES
	//========================================
	public static final String ERR_COMMAND_ERROR = new String("ERR_COMMAND_ERROR");
	/**
	 * These failure keys all start with ERR_ except INVALID_STATE_EXCEPTION. That key and
	 * ERR_ILLEGAL_STATE_ERROR are two distinct strings, so they are not interchangeable.
	 */
	public static final String ERR_ILLEGAL_STATE_ERROR = new String("ERR_ILLEGAL_STATE_ERROR");
	public static final String ERR_INVALID_ARGUMENT_TYPE = new String("ERR_INVALID_ARGUMENT_TYPE");
	public static final String ERR_NETWORK_PROBLEM = new String("ERR_NETWORK_PROBLEM");
	public static final String ERR_IO_ERROR = new String("ERR_IO_ERROR");
	public static final String ERR_CHILD_NOT_FOUND = new String("ERR_CHILD_NOT_FOUND");
	public static final String ERR_UNABLE_TO_CONNECT = new String("ERR_UNABLE_TO_CONNECT");
	public static final String INVALID_STATE_EXCEPTION = new String("INVALID_STATE_EXCEPTION");


	//========================================
	// IMPORT EXPORT MANAGER ACTIVITY
	//========================================
	public static final String IEM_BACKUP_RADIOBUTTON = new String("IEM_BACKUP_RADIOBUTTON");
	/**
	 * The IEM_ keys, including IEM_ADD_BUTTON and IEM_REMOVE_BUTTON, are separate from ADD_BUTTON
	 * and REMOVE_BUTTON in the first group. Keeping the prefix gives this group buttons whose keys
	 * do not collide with the general ones.
	 */
	public static final String IEM_RESTORE_RADIOBUTTON = new String("IEM_RESTORE_RADIOBUTTON");
	public static final String IEM_BACKUP_TEXT = new String("IEM_BACKUP_TEXT");
	public static final String IEM_RESTORE_TEXT = new String("IEM_RESTORE_TEXT");
	public static final String IEM_ONE_STEP_IMPORT_TEXT = new String("IEM_ONE_STEP_IMPORT_TEXT");
	public static final String IEM_ADD_BUTTON = new String("IEM_ADD_BUTTON");
	public static final String IEM_REMOVE_BUTTON = new String("IEM_REMOVE_BUTTON");
	public static final String IMPORT_EXPORT_MANAGER_TITLED_BORDER = new String("IMPORT_EXPORT_MANAGER_TITLED_BORDER");
	public static final String IMPORT_FROM_CONFIGURATION_BUTTON = new String("IMPORT_FROM_CONFIGURATION_BUTTON");

	/**
	 * FIX_FLOATING_CHILD_SHARES and FIND_FLOATING_CHILD_SHARES differ by a single word. Selecting
	 * the wrong field passes the other key.
	 */
	public static final String FIX_FLOATING_CHILD_SHARES = new String("FIX_FLOATING_CHILD_SHARES");
	public static final String FIND_FLOATING_CHILD_SHARES = new String("FIND_FLOATING_CHILD_SHARES");


	//========================================
	// sysadmin.CylaVanUI property usage notes RESOURCES
	//========================================
	public static final String COMPRESS_TRANSFERRED_DATA_BOOLEANSELECTOR = new String("COMPRESS_TRANSFERRED_DATA_BOOLEANSELECTOR");
	/**
	 * COMPRESS_TRANSFERRED_DATA_BOOLEANSELECTOR is the only key in the class with the
	 * BOOLEANSELECTOR suffix.
	 */
	public static final String DSN_DESC_LABEL = new String("DSN_DESC_LABEL");
	public static final String FORSIZE_CHECKBOX = new String("FORSIZE_CHECKBOX");
	public static final String IGNORE_AUDITS = new String("IGNORE_AUDITS");


	//========================================
	// JavaFileHandler CLASS  RESOURCES
	//========================================
	public static final String OVERWRITE_BACKUP_FILE_TITLE = new String("OVERWRITE_BACKUP_FILE_TITLE");
	public static final String OVERWRITE_BACKUP_FILE_WARNING = new String("OVERWRITE_BACKUP_FILE_WARNING");
	/**
	 * The JavaFileHandler keys pair a title and a warning for overwriting a backup with three ERR_
	 * keys for an existing file, a missing file and a bad file name. Every one is plain text; the
	 * class performs no file check.
	 */
	public static final String ERR_FILE_ALREADY_EXISTS = new String("ERR_FILE_ALREADY_EXISTS");
	public static final String ERR_FILE_NOT_FOUND = new String("ERR_FILE_NOT_FOUND");
	public static final String ERR_INVALID_FILENAME = new String("ERR_INVALID_FILENAME");


	//========================================
	// INPUT VALIDATION METHOD RESOURCES
	//========================================
	public static final String ERR_BLANK_USER_FULLNAME = new String("ERR_BLANK_USER_FULLNAME");
	/**
	 * The input validation keys only name a failure. The checks themselves, such as blank names or
	 * ranges, are not carried out by this class.
	 */
	public static final String ERR_BLANK_DESCRIPTION = new String("ERR_BLANK_DESCRIPTION");
	public static final String ERR_BLANK_GROUP_NAME = new String("ERR_BLANK_GROUP_NAME");
	public static final String ERR_BLANK_PROPERTY_NAME = new String("ERR_BLANK_PROPERTY_NAME");
	public static final String ERR_BLANK_USER_NAME = new String("ERR_BLANK_USER_NAME");
	public static final String ERR_MINIMUM_PASSWORD_LENGTH = new String("ERR_MINIMUM_PASSWORD_LENGTH");
	/**
	 * Minimum password length has three error keys: ERR_MINIMUM_PASSWORD_LENGTH, its _RANGE
	 * variant and ERR_UNSPECIFIED_MINIMUM_PWD_LEN spelled with PWD. ERR_PASSWORD_TOO_LONG covers
	 * the other end.
	 */
	public static final String ERR_MINIMUM_PASSWORD_LENGTH_RANGE = new String("ERR_MINIMUM_PASSWORD_LENGTH_RANGE");
	public static final String ERR_NONASCII_CHARS_IN_HOST = new String("ERR_NONASCII_CHARS_IN_HOST");
	public static final String ERR_PASSWORD_TOO_LONG = new String("ERR_PASSWORD_TOO_LONG");
	public static final String ERR_PASSWORDS_DONOT_MATCH = new String("ERR_PASSWORDS_DONOT_MATCH");
	public static final String ERR_BLANK_HOST = new String("ERR_BLANK_HOST");
	public static final String ERR_UNSPECIFIED_MINIMUM_PWD_LEN = new String("ERR_UNSPECIFIED_MINIMUM_PWD_LEN");
	public static final String ERR_SPACE_IN_PROPERTY_NAME = new String("ERR_SPACE_IN_PROPERTY_NAME");
	public static final String ERR_ENTER_PROPERTY_VALUE = new String("ERR_ENTER_PROPERTY_VALUE");
	public static final String ERR_BLANK_PORT = new String("ERR_BLANK_PORT");
	public static final String ERR_BLANK_DISTINGUISHED_NAME = new String("ERR_BLANK_DISTINGUISHED_NAME");
	public static final String ERR_INVALID_VALUE = new String("ERR_INVALID_VALUE");
	/**
	 * The range errors come in three keys, BETWEEN_MAX_MIN, MAXIMUM and MINIMUM. No bound values
	 * are stored with them.
	 */
	public static final String ERR_RANGE_BETWEEN_MAX_MIN = new String("ERR_RANGE_BETWEEN_MAX_MIN");
	public static final String ERR_RANGE_MAXIMUM = new String("ERR_RANGE_MAXIMUM");
	public static final String ERR_RANGE_MINIMUM = new String("ERR_RANGE_MINIMUM");
	public static final String ERR_INVALID_DAY = new String("ERR_INVALID_DAY");
	public static final String ERR_INVALID_ENDPOINT = new String("ERR_INVALID_ENDPOINT");
	/**
	 * ERR_ENDPORT_TCPIP and ERR_INVALID_ENDPOINT are separate keys.
	 */
	public static final String ERR_ENDPORT_TCPIP = new String("ERR_ENDPORT_TCPIP");


	public static final String WARNING_PASSWORD_BLANK = new String("WARNING_PASSWORD_BLANK");
	public static final String WARNING_GROUP_ALREADY_EXISTS = new String("WARNING_GROUP_ALREADY_EXISTS");
	public static final String WARNING_GROUP_NOT_EMPTY = new String("WARNING_GROUP_NOT_EMPTY");
	/**
	 * PASSWORDS_EXPIRE_AFTER_NUMBERTOGGLE and PASSWORDS_NEVER_EXPIRE_NUMBERTOGGLE form a pair of
	 * keys. Each is its own field.
	 */
	public static final String PASSWORDS_EXPIRE_AFTER_NUMBERTOGGLE = new String("PASSWORDS_EXPIRE_AFTER_NUMBERTOGGLE");
	public static final String PASSWORDS_NEVER_EXPIRE_NUMBERTOGGLE = new String("PASSWORDS_NEVER_EXPIRE_NUMBERTOGGLE");
	public static final String REQUIRE_STRONG_PASSWORDS_CHECKBOX = new String("REQUIRE_STRONG_PASSWORDS_CHECKBOX");

	//========================================
	// LicenseTableModel class RESOURCES
	//========================================
	public static final String ERR_DELETE_LICENSE_FAILED = new String("ERR_DELETE_LICENSE_FAILED");
	/**
	 * LICENSE_LABEL and the MSG_ license keys sit under the license table heading. Other license
	 * keys live in the user and menu groups.
	 */
	public static final String LICENSE_LABEL = new String("LICENSE_LABEL");
	public static final String MSG_BLS_LICENSES = new String("MSG_BLS_LICENSES");
	public static final String MSG_CANNOT_REMOVE_ADMINISTRATOR_LICENSE = new String("MSG_CANNOT_REMOVE_ADMINISTRATOR_LICENSE");
	public static final String MSG_LICENSED_USERS_NUMBER_EXCEEDED = new String("MSG_LICENSED_USERS_NUMBER_EXCEEDED");
	public static final String MSG_USERS_LOGGED_IN = new String("MSG_USERS_LOGGED_IN");


//======================
// PROPERTY LABEL IDS
//======================
	public static final String COLUMN_NAME = new String("COLUMN_NAME");
	/**
	 * COLUMN_NAME and COLUMN_VALUE are separate keys, one for each of the two columns they name.
	 */
	public static final String COLUMN_VALUE = new String("COLUMN_VALUE");


//========================================
// TabDiagnosticsPanel Strings
//========================================
	public static final String CONFIRM_DIALOG_NO = new String("CONFIRM_DIALOG_NO");
	public static final String CONFIRM_DIALOG_YES = new String("CONFIRM_DIALOG_YES");
	public static final String SERVER_GUID_LABEL = new String("SERVER_GUID_LABEL");
	/**
	 * REBUILD_INDEX_CONFIRMATION, REBUILD_INDEX_BUTTON and REBUILD_SEARCH_INDEX are three keys,
	 * and SEARCH_REBUILD_INDEX_LABEL in the diagnostics panel group is a fourth. Any two with
	 * different text are unequal.
	 */
	public static final String REBUILD_INDEX_CONFIRMATION = new String("REBUILD_INDEX_CONFIRMATION");
	public static final String COPY_BUTTON = new String("COPY_BUTTON");
	public static final String COPY_SEARCH_CONTENTS_TITLE = new String("COPY_SEARCH_CONTENTS_TITLE");
	public static final String REBUILD_INDEX_BUTTON = new String("REBUILD_INDEX_BUTTON");
	public static final String REBUILD_SEARCH_INDEX = new String("REBUILD_SEARCH_INDEX");


//========================================
// caDatabaseInfo Resources
//========================================
	public static final String DB_SID_LABEL = new String("DB_SID_LABEL");
	/**
	 * These database info labels sit beside DB_NAME_LABEL and DB_SERVER_NAME_LABEL from the schema
	 * manager group. DB_SERVER_PORT_LABEL is separate from PORT_LABEL near the end of the class.
	 */
	public static final String TNS_SERVICE_NAME_LABEL = new String("TNS_SERVICE_NAME_LABEL");
	public static final String ODBC_DATABASE_NAME_LABEL = new String("ODBC_DATABASE_NAME_LABEL");
	public static final String DB_SERVER_PORT_LABEL = new String("DB_SERVER_PORT_LABEL");
	public static final String DB_SERVICE_NAME_LABEL = new String("DB_SERVICE_NAME_LABEL");


	//========================================
	// caPropertyEditPanel resources
	//========================================
	public static final String ERR_FIELD_WITH_INVALID_NUMBER = new String("ERR_FIELD_WITH_INVALID_NUMBER");
	/**
	 * ERR_FIELD_WITH_INVALID_NUMBER, ERR_INVALID_PROPERTY_VALUE and ERR_PROPUPDATE are the
	 * property edit errors. ERR_INVALID_NUMBER and ERR_INVALID_VALUE elsewhere are different keys.
	 */
	public static final String ERR_INVALID_PROPERTY_VALUE = new String("ERR_INVALID_PROPERTY_VALUE");
	public static final String ERR_PROPUPDATE = new String("ERR_PROPUPDATE");


	//========================================
	// GroupManagementPanel resources
	//========================================
	public static final String DAYS_UNIT = new String("DAYS_UNIT");
	/**
	 * Units appear under more than one name. DAYS_UNIT and DAYS_STRING are both in the class,
	 * MINUTES_UNIT and MINUTES_STRING both appear here, and SECONDS_LABEL uses a third ending. The
	 * ending is part of the key, so the fields cannot be swapped for one another.
	 */
	public static final String MINUTES_UNIT = new String("MINUTES_UNIT");
	public static final String MINUTES_STRING = new String("MINUTES_STRING");
	public static final String SECONDS_LABEL = new String("SECONDS_LABEL");
	public static final String CONFIRM_DELETE_GROUP = new String("CONFIRM_DELETE_GROUP");
	public static final String FAILURES_STRING = new String("FAILURES_STRING");

	public static final String NEW_GROUP_BUTTON = new String("NEW_GROUP_BUTTON");
	public static final String NOT_MEMBERS_OF_ANY_GROUP_LABEL = new String("NOT_MEMBERS_OF_ANY_GROUP_LABEL");

	public static final String REMOVE_FROM_GROUP_BUTTON = new String("REMOVE_FROM_GROUP_BUTTON");
	public static final String TITLE_CHANGE_PARENT_GROUP = new String("TITLE_CHANGE_PARENT_GROUP");
	public static final String TITLE_GROUP_MEMBERSHIP = new String("TITLE_GROUP_MEMBERSHIP");
	public static final String TITLE_GROUP_PROPERTIES = new String("TITLE_GROUP_PROPERTIES");
	public static final String TITLE_NEW_GROUP_PROPERTIES = new String("TITLE_NEW_GROUP_PROPERTIES");
	public static final String TITLE_NEW_GROUP = new String("TITLE_NEW_GROUP");
	/**
	 * TOOLTIP_DOWN_BUTTON and TOOLTIP_UP_BUTTON are separate from CUSTOMIZE_VCM_DOWN_BUTTON and
	 * CUSTOMIZE_VCM_UP_BUTTON in the VCM group.
	 */
	public static final String TOOLTIP_DOWN_BUTTON = new String("TOOLTIP_DOWN_BUTTON");
	public static final String TOOLTIP_UP_BUTTON = new String("TOOLTIP_UP_BUTTON");


	//========================================
	// LogFilePathPanel resources
	//========================================
	public static final String LOG_FILE_PATH_LABEL = new String("LOG_FILE_PATH_LABEL");
	/**
	 * LOG_FILE_SIZE_WARNING has its own _TITLE key. Text and title are looked up as two keys.
	 */
	public static final String LOG_FILE_SIZE_WARNING = new String("LOG_FILE_SIZE_WARNING");
	public static final String LOG_FILE_SIZE_WARNING_TITLE = new String("LOG_FILE_SIZE_WARNING_TITLE");


	//========================================
	// MPX Message Broker configuration resources
	//========================================
	public static final String MSG_CHECK_MPX_SUPPORT = new String("MSG_CHECK_MPX_SUPPORT");
	/**
	 * The MPX profile messages cover support checks, adding, removing, duplicate names, empty
	 * names and the default profile. Each outcome has its own key.
	 */
	public static final String MSG_DELETE_PROFILE = new String("MSG_DELETE_PROFILE");
	public static final String MSG_FAILED_TO_ADD_NEW_PROFILE = new String("MSG_FAILED_TO_ADD_NEW_PROFILE");
	public static final String MSG_FAILED_TO_REMOVE_SELECTED_PROFILE = new String("MSG_FAILED_TO_REMOVE_SELECTED_PROFILE");
	public static final String MSG_PROFILE_ALREADY_EXISTS = new String("MSG_PROFILE_ALREADY_EXISTS");
	public static final String MSG_PROFILE_NAME_CANNOT_BE_EMPTY = new String("MSG_PROFILE_NAME_CANNOT_BE_EMPTY");
	public static final String MSG_UNABLE_TO_REMOVE_DEFAULT_PROFILE = new String("MSG_UNABLE_TO_REMOVE_DEFAULT_PROFILE");
	public static final String PROFILE_NAME_LABEL = new String("PROFILE_NAME_LABEL");
	/**
	 * TAB_TOOL_NAME_FORMAT carries the word FORMAT in its name, yet its value is plain key text
	 * with no placeholders.
	 */
	public static final String TAB_TOOL_NAME_FORMAT = new String("TAB_TOOL_NAME_FORMAT");
	public static final String USERNAME_LABEL = new String("USERNAME_LABEL");
	public static final String DESC_MPX_BROKER_PROFILE = new String("DESC_MPX_BROKER_PROFILE");


	//========================================
	// PasswordConfigurationPanel resources
	//========================================
	public static final String MINIMUM_PASSWORD_LENGTH_LABEL = new String("MINIMUM_PASSWORD_LENGTH_LABEL");
	/**
	 * The password configuration keys add PASSWORD_LABEL and PASSWORD_LENGTH_LABEL next to
	 * MINIMUM_PASSWORD_LENGTH_LABEL. USER_PASSWORD_LABEL and SCHEMA_PASSWORD_LABEL elsewhere are
	 * further separate keys.
	 */
	public static final String PASSWORD_CONFIGURATION_TITLED_BORDER = new String("PASSWORD_CONFIGURATION_TITLED_BORDER");
	public static final String PASSWORD_LABEL = new String("PASSWORD_LABEL");
	public static final String PASSWORD_LENGTH_LABEL = new String("PASSWORD_LENGTH_LABEL");
	public static final String PASSWORDS_CASE_SENSITIVE_LABEL = new String("PASSWORDS_CASE_SENSITIVE_LABEL");
	public static final String STRONG_PASSWORD_TEXT = new String("STRONG_PASSWORD_TEXT");
	public static final String MSG_STRONG_PASSWORD = new String("MSG_STRONG_PASSWORD");


	//========================================
	// ReportPanelBase resources
	//========================================
	public static final String EXCLUDE_NAMED_USERS_ACTION = new String("EXCLUDE_NAMED_USERS_ACTION");
	public static final String EXPORT = new String("EXPORT");
	public static final String FROM_LABEL = new String("FROM_LABEL");
	public static final String HOURS_FROM_GMT_STRING = new String("HOURS_FROM_GMT_STRING");
	public static final String LAST_REFRESHED_LABEL = new String("LAST_REFRESHED_LABEL");
	/**
	 * The two MERGE_ACTION_TABLE_ keys end in _COLUMN_NAME. They are separate from COLUMN_NAME in
	 * the property label group.
	 */
	public static final String MERGE_ACTION_TABLE_DEFAULT_ACTION_COLUMN_NAME = new String("MERGE_ACTION_TABLE_DEFAULT_ACTION_COLUMN_NAME");
	public static final String MERGE_ACTION_TABLE_DIFFERENCE_TYPE_COLUMN_NAME = new String("MERGE_ACTION_TABLE_DIFFERENCE_TYPE_COLUMN_NAME");
	public static final String MERGE_CONFLICT_LABEL = new String("MERGE_CONFLICT_LABEL");
	public static final String NO_ACCESS_ON_DAY_CHECKBOX = new String("NO_ACCESS_ON_DAY_CHECKBOX");
	public static final String PRESS_REFRESH_LABEL = new String("PRESS_REFRESH_LABEL");
	public static final String REFRESH_BUTTON = new String("REFRESH_BUTTON");
	public static final String SHOW_ALL_DESCENDANT_USERS_CHECKBOX = new String("SHOW_ALL_DESCENDANT_USERS_CHECKBOX");
	public static final String SHOW_ONLY_ACTIVE_USERS_CHECKBOX = new String("SHOW_ONLY_ACTIVE_USERS_CHECKBOX");
	/**
	 * STANDARD_WORK_WEEK_RADIOBUTTON and CUSTOM_ACCESS_HOURS_RADIOBUTTON have a third option key,
	 * ACCESS_NOT_RESTRICTED_RADIOBUTTON, declared far below.
	 */
	public static final String STANDARD_WORK_WEEK_RADIOBUTTON = new String("STANDARD_WORK_WEEK_RADIOBUTTON");
	public static final String CUSTOM_ACCESS_HOURS_RADIOBUTTON = new String("CUSTOM_ACCESS_HOURS_RADIOBUTTON");

	//========================================
	// ImportExportConflictHandler resources
	//========================================
	public static final String CONFIRM_IMPORT_PROPERTY_CONFLICT = new String("CONFIRM_IMPORT_PROPERTY_CONFLICT");
	/**
	 * The conflict handler keys include CANCEL_OPTION, yet another cancel key distinct from
	 * CANCEL_ACTION, CANCEL_BUTTON and CANCEL_BUTTON_ACTION.
	 */
	public static final String DO_SAME_FOR_ALL_MERGE_CONFLICTS = new String("DO_SAME_FOR_ALL_MERGE_CONFLICTS");
	public static final String IGNORE_ALL = new String("IGNORE_ALL");
	public static final String CANCEL_OPTION = new String("CANCEL_OPTION");
	public static final String TITLE_PROPERTY_CONFLICT_HANDLER = new String("TITLE_PROPERTY_CONFLICT_HANDLER");

	//========================================
	// Property editing controls (manage user/group, server property editing)
	//========================================

	public static final String MSG_AVAILABLE_USER_LICENSES = new String("MSG_AVAILABLE_USER_LICENSES");
	public static final String NOTIFY_SECURITY_ADMINS_TITLED_BORDER = new String("NOTIFY_SECURITY_ADMINS_TITLED_BORDER");
	public static final String PROPERTY_NAME_LABEL = new String("PROPERTY_NAME_LABEL");
	public static final String PROPERTY_VALUE_LABEL = new String("PROPERTY_VALUE_LABEL");


	//========================================
	// Server configuration editing area
	//========================================
	public static final String SERVER_DESCRIPTION_LABEL = new String("SERVER_DESCRIPTION_LABEL");
	/**
	 * The server configuration keys include two ERR_STARTOPTION_ keys, for the attach path and for
	 * TCP. They are separate texts.
	 */
	public static final String TCP_IP_ENDPOINT_LABEL = new String("TCP_IP_ENDPOINT_LABEL");
	public static final String TITLE_SERVER_OPTIONS = new String("TITLE_SERVER_OPTIONS");
	public static final String TITLE_SERVER_STARTUP_LOG_FILE = new String("TITLE_SERVER_STARTUP_LOG_FILE");
	public static final String ERR_SERVER_ALREADY_EXISTS = new String("ERR_SERVER_ALREADY_EXISTS");
	public static final String ERR_INVALID_EXISTING_SERVER_PATH = new String("ERR_INVALID_EXISTING_SERVER_PATH");
	public static final String ERR_STARTOPTION_ATTACHPATH = new String("ERR_STARTOPTION_ATTACHPATH");
	public static final String ERR_STARTOPTION_TCP = new String("ERR_STARTOPTION_TCP");


	//========================================
	// Statistics Archive Log file tool resources
	//========================================
	public static final String PROCESS_CLOSE_STATE_LABEL_ACTION = new String("PROCESS_CLOSE_STATE_LABEL_ACTION");
	/**
	 * The PROCESS_ keys here end in _ACTION or _TITLED_BORDER. PROCESS_TYPE_LABEL_ACTION and
	 * PROCESS_RULES_PANEL_UPDATE_ACTION sit under the frame group instead.
	 */
	public static final String PROCESS_RULES_PANEL_ADD_ACTION = new String("PROCESS_RULES_PANEL_ADD_ACTION");
	public static final String PROCESS_STATUS_PROPERTY_LABEL_ACTION = new String("PROCESS_STATUS_PROPERTY_LABEL_ACTION");
	public static final String PROCESS_TITLED_BORDER = new String("PROCESS_TITLED_BORDER");

	public static final String STATUS_LABEL = new String("STATUS_LABEL");
	public static final String TYPE_LABEL = new String("TYPE_LABEL");
	public static final String USER_NAME_LABEL = new String("USER_NAME_LABEL");


	//========================================
	// TabAuditsPanel strings
	//========================================
	public static final String DAY_LABEL = new String("DAY_LABEL");
	/**
	 * The seven DAY_ keys run from Monday to Sunday, and DAY_LABEL is separate. No day number is
	 * stored here, so any mapping from a day value to a key has to be written by the caller.
	 */
	public static final String DAY_MONDAY = new String("DAY_MONDAY");
	public static final String DAY_TUESDAY = new String("DAY_TUESDAY");
	public static final String DAY_WEDNESDAY = new String("DAY_WEDNESDAY");
	public static final String DAY_THURSDAY = new String("DAY_THURSDAY");
	public static final String DAY_FRIDAY = new String("DAY_FRIDAY");
	public static final String DAY_SATURDAY = new String("DAY_SATURDAY");
	public static final String DAY_SUNDAY = new String("DAY_SUNDAY");

	/**
	 * The seven WEEKDAY_ abbreviation keys follow the same Monday to Sunday order as the full DAY_
	 * keys. Each abbreviation is its own key and is not built from the full name.
	 */
	public static final String WEEKDAY_MONDAY_ABBREV = new String("WEEKDAY_MONDAY_ABBREV");
	public static final String WEEKDAY_TUESDAY_ABBREV = new String("WEEKDAY_TUESDAY_ABBREV");
	public static final String WEEKDAY_WEDNESDAY_ABBREV = new String("WEEKDAY_WEDNESDAY_ABBREV");
	public static final String WEEKDAY_THURSDAY_ABBREV = new String("WEEKDAY_THURSDAY_ABBREV");
	public static final String WEEKDAY_FRIDAY_ABBREV = new String("WEEKDAY_FRIDAY_ABBREV");
	public static final String WEEKDAY_SATURDAY_ABBREV = new String("WEEKDAY_SATURDAY_ABBREV");
	public static final String WEEKDAY_SUNDAY_ABBREV = new String("WEEKDAY_SUNDAY_ABBREV");

	public static final String USER_STATUS_CHANGE_EVENT = new String("USER_STATUS_CHANGE_EVENT");
	public static final String USERS_LABEL = new String("USERS_LABEL");


	//========================================
	// TaskMasterConfigurationDialog strings
	//========================================
	public static final String TASKMASTER_CONFIGURATION_INPUT_VALIDATION_TITLE = new String("TASKMASTER_CONFIGURATION_INPUT_VALIDATION_TITLE");
	/**
	 * The TASKMASTER_CONFIGURATION_ keys come in small sets. FREQUENCY has NOT_SCHEDULED, ONCE and
	 * RECURRING; TIMING has DAY_AND_TIME, NOW and WEEKLY; EXECUTE has SUCCESS and FAIL; and
	 * SCHEDULE_WARNING has ORCL and SQL. Four more DIALOG_ labels from this family sit in the
	 * server configuration tab group.
	 */
	public static final String TASKMASTER_CONFIGURATION_EXECUTE_CANCEL = new String("TASKMASTER_CONFIGURATION_EXECUTE_CANCEL");
	public static final String TASKMASTER_CONFIGURATION_CANCEL_BUTTON_LABEL = new String("TASKMASTER_CONFIGURATION_CANCEL_BUTTON_LABEL");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_UPDATED = new String("TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_UPDATED");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_UPDATED_TODAY = new String("TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_UPDATED_TODAY");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_WARNING_ORCL = new String("TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_WARNING_ORCL");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_WARNING_SQL = new String("TASKMASTER_CONFIGURATION_DIALOG_SCHEDULE_WARNING_SQL");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_TITLE = new String("TASKMASTER_CONFIGURATION_DIALOG_TITLE");
	public static final String TASKMASTER_CONFIGURATION_EXECUTE_BUTTON_LABEL = new String("TASKMASTER_CONFIGURATION_EXECUTE_BUTTON_LABEL");
	public static final String TASKMASTER_CONFIGURATION_EXECUTE_FAIL = new String("TASKMASTER_CONFIGURATION_EXECUTE_FAIL");
	public static final String TASKMASTER_CONFIGURATION_EXECUTE_MSG = new String("TASKMASTER_CONFIGURATION_EXECUTE_MSG");
	public static final String TASKMASTER_CONFIGURATION_EXECUTE_MSG_PROGRESS = new String("TASKMASTER_CONFIGURATION_EXECUTE_MSG_PROGRESS");
	public static final String TASKMASTER_CONFIGURATION_EXECUTE_SUCCESS = new String("TASKMASTER_CONFIGURATION_EXECUTE_SUCCESS");
	public static final String TASKMASTER_CONFIGURATION_FREQUENCY_NOT_SCHEDULED = new String("TASKMASTER_CONFIGURATION_FREQUENCY_NOT_SCHEDULED");
	public static final String TASKMASTER_CONFIGURATION_FREQUENCY_ONCE = new String("TASKMASTER_CONFIGURATION_FREQUENCY_ONCE");
	public static final String TASKMASTER_CONFIGURATION_FREQUENCY_RECURRING = new String("TASKMASTER_CONFIGURATION_FREQUENCY_RECURRING");
	public static final String TASKMASTER_CONFIGURATION_ONE_WEEKDAY_MESSAGE = new String("TASKMASTER_CONFIGURATION_ONE_WEEKDAY_MESSAGE");
	public static final String TASKMASTER_CONFIGURATION_ONE_WEEKDAY_MINIMUM_MESSAGE = new String("TASKMASTER_CONFIGURATION_ONE_WEEKDAY_MINIMUM_MESSAGE");
	public static final String TASKMASTER_CONFIGURATION_SAVE_BUTTON_LABEL = new String("TASKMASTER_CONFIGURATION_SAVE_BUTTON_LABEL");
	public static final String TASKMASTER_CONFIGURATION_SCHEDULED_SCRIPTS_FOLDER_NOT_FOUND_MESSAGE = new String("TASKMASTER_CONFIGURATION_SCHEDULED_SCRIPTS_FOLDER_NOT_FOUND_MESSAGE");
	public static final String TASKMASTER_CONFIGURATION_SCHEDULED_SCRIPTS_FOLDER_NOT_FOUND_TITLE = new String("TASKMASTER_CONFIGURATION_SCHEDULED_SCRIPTS_FOLDER_NOT_FOUND_TITLE");
	public static final String TASKMASTER_CONFIGURATION_TIMING_DAY_AND_TIME = new String("TASKMASTER_CONFIGURATION_TIMING_DAY_AND_TIME");
	public static final String TASKMASTER_CONFIGURATION_TIMING_NOW = new String("TASKMASTER_CONFIGURATION_TIMING_NOW");
	public static final String TASKMASTER_CONFIGURATION_TIMING_WEEKLY = new String("TASKMASTER_CONFIGURATION_TIMING_WEEKLY");


	//========================================
	// TCPIPPropertyPanel resources
	//========================================
	public static final String CONTINUE_WIN_AUTHENTICATION = new String("CONTINUE_WIN_AUTHENTICATION");
	/**
	 * INVALID_DB_USER has a matching INVALID_DB_USER_TITLE in the properties panel group, and
	 * VERIFY_DB_USER_ROLE has VERIFY_DB_USER_ROLE_TITLE under error handling. Each message and its
	 * title are separate keys.
	 */
	public static final String INVALID_DB_USER = new String("INVALID_DB_USER");
	public static final String LOCAL_SYSTEM_ACCOUNT_CHECKBOX = new String("LOCAL_SYSTEM_ACCOUNT_CHECKBOX");
	public static final String USER_PASSWORD_LABEL = new String("USER_PASSWORD_LABEL");
	public static final String VERIFY_DB_USER_ROLE = new String("VERIFY_DB_USER_ROLE");
	public static final String WIN_AUTHENTICATION_TITLE = new String("WIN_AUTHENTICATION_TITLE");


	//========================================
	// ERROR HANDLING strings
	//========================================
	public static final String TITLE_CATALOG_EXPORT = new String("TITLE_CATALOG_EXPORT");
	public static final String TITLE_ERROR = new String("TITLE_ERROR");
	public static final String TITLE_NEW_USER_PROPERTIES = new String("TITLE_NEW_USER_PROPERTIES");
	public static final String TITLE_OPEN = new String("TITLE_OPEN");
	public static final String TITLE_USER_PROPERTIES = new String("TITLE_USER_PROPERTIES");
	public static final String VERIFY_DB_USER_ROLE_TITLE = new String("VERIFY_DB_USER_ROLE_TITLE");


	//========================================
	// Generate Diagnostic tool accessiblity strings
	//========================================
	public static final String GENERATE_DIAGNOSTIC_TITLE = new String("GENERATE_DIAGNOSTIC_TITLE");
	/**
	 * Many of the diagnostic keys end in _ACTION. CONFIG_SPECIFY_PORT has a _TLS twin, just as
	 * EMAIL_CONFIG_PORT has EMAIL_CONFIG_PORT_TLS at the end of this group.
	 */
	public static final String CONFIG_SPECIFY_DIRECTORY = new String("CONFIG_SPECIFY_DIRECTORY");
	public static final String CONFIG_DIAGNOSTIC_FILE_LABEL = new String("CONFIG_DIAGNOSTIC_FILE_LABEL");
	public static final String CONFIG_MINUTES_ACTION = new String("CONFIG_MINUTES_ACTION");
	public static final String CONFIG_MILLISECONDS_ACTION = new String("CONFIG_MILLISECONDS_ACTION");
	public static final String CONFIG_TRC_FILE_NOTE = new String("CONFIG_TRC_FILE_NOTE");
	public static final String CONFIG_DIAGNOSIS_NOTES = new String("CONFIG_DIAGNOSIS_NOTES");
	public static final String CONFIG_TRACE_ERROR_MSG = new String("CONFIG_TRACE_ERROR_MSG");
	public static final String CONFIG_DMP_FLAGS_LABEL = new String("CONFIG_DMP_FLAGS_LABEL");
	public static final String CONFIG_DMP_NOTE = new String("CONFIG_DMP_NOTE");
	public static final String CONFIG_GENERATE_DMP_NOW_ACTION = new String("CONFIG_GENERATE_DMP_NOW_ACTION");
	public static final String GENERATE_NOW_BUTTON = new String("GENERATE_NOW_BUTTON");
	public static final String GENERATE_NOW_NOTE = new String("GENERATE_NOW_NOTE");
	public static final String STOP_LABEL_TEXT = new String("STOP_LABEL_TEXT");
	public static final String CONFIG_TRACE_OPERATIONS_ACTION = new String("CONFIG_TRACE_OPERATIONS_ACTION");
	public static final String CONFIG_HOST_LABEL_ACTION = new String("CONFIG_HOST_LABEL_ACTION");
	public static final String CONFIG_PORT_LABEL_ACTION = new String("CONFIG_PORT_LABEL_ACTION");
	public static final String CONFIG_SPECIFY_PORT = new String("CONFIG_SPECIFY_PORT");
	public static final String CONFIG_TEST_DIRECTORY_ACTION = new String("CONFIG_TEST_DIRECTORY_ACTION");
	public static final String CONFIG_ENABLE_DIRECTORY_ACTION = new String("CONFIG_ENABLE_DIRECTORY_ACTION");
	public static final String CONFIG_UNEXPECTED_CONDITION_ACTION = new String("CONFIG_UNEXPECTED_CONDITION_ACTION");
	public static final String CONFIG_ENABLE_STATISTICS_MONITORING_ACTION = new String("CONFIG_ENABLE_STATISTICS_MONITORING_ACTION");
	public static final String CONFIG_ERRORS_ACTION = new String("CONFIG_ERRORS_ACTION");
	public static final String CONFIG_SPECIFY_PORT_TLS = new String("CONFIG_SPECIFY_PORT_TLS");
	public static final String CONFIG_SECURE_PORT_ACTION = new String("CONFIG_SECURE_PORT_ACTION");
	public static final String EMAIL_CONFIG_PORT_TLS = new String("EMAIL_CONFIG_PORT_TLS");


	//========================================
	// AdminToolFrame resources
	//========================================
	public static final String TITLE_CYLAVAN_SERVER_CONFIGURATION = new String("TITLE_CYLAVAN_SERVER_CONFIGURATION");
	/**
	 * TITLE_CYLAVAN and the longer TITLE_CYLAVAN_ keys are separate strings, so a prefix test on
	 * TITLE_CYLAVAN would match each of them.
	 */
	public static final String TITLE_CONFIGURATION_PROPERTIES = new String("TITLE_CONFIGURATION_PROPERTIES");
	public static final String PROCESS_TYPE_LABEL_ACTION = new String("PROCESS_TYPE_LABEL_ACTION");
	public static final String PROCESS_RULES_PANEL_UPDATE_ACTION = new String("PROCESS_RULES_PANEL_UPDATE_ACTION");
	public static final String TITLE_CYLAVAN = new String("TITLE_CYLAVAN");
	public static final String TITLE_SUBMIT_BUG_REPORT = new String("TITLE_SUBMIT_BUG_REPORT");


	//========================================
	// Privileges and security event strings
	//========================================
	public static final String PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE = new String("PROJECT_PROCESS_RULES_CHANGE_PANEL_TITLE");
	/**
	 * Ten security event keys run from ACCOUNT_LOCKOUT_EVENT to SUSPENDED_ACCOUNT_EVENT, followed
	 * by labels and titled borders. LOGON_EVENT and LOGON_FAILURE_EVENT share a prefix, so a
	 * starts-with test on the first also matches the second.
	 */
	public static final String ACCOUNT_LOCKOUT_EVENT = new String("ACCOUNT_LOCKOUT_EVENT");
	public static final String EXPIRED_PASSWORD_EVENT = new String("EXPIRED_PASSWORD_EVENT");
	public static final String ITEM_ACCESS_CHECK_EVENT = new String("ITEM_ACCESS_CHECK_EVENT");
	public static final String LOGOFF_EVENT = new String("LOGOFF_EVENT");
	public static final String LOGON_EVENT = new String("LOGON_EVENT");
	public static final String LOGON_FAILURE_EVENT = new String("LOGON_FAILURE_EVENT");
	public static final String NO_SUCH_LOGON_NAME_EVENT = new String("NO_SUCH_LOGON_NAME_EVENT");
	public static final String POLICY_CHANGE_EVENT = new String("POLICY_CHANGE_EVENT");
	public static final String RESTRICTED_ACCESS_TIME_EVENT = new String("RESTRICTED_ACCESS_TIME_EVENT");
	public static final String SUSPENDED_ACCOUNT_EVENT = new String("SUSPENDED_ACCOUNT_EVENT");
	public static final String SECURITY_EVENT_TYPE_LABEL = new String("SECURITY_EVENT_TYPE_LABEL");
	public static final String SECURITY_LOG_EVENTS_LABEL = new String("SECURITY_LOG_EVENTS_LABEL");
	public static final String SERVER_EVENTS_LABEL = new String("SERVER_EVENTS_LABEL");
	public static final String ERRORS_ONLY_CHECKBOX = new String("ERRORS_ONLY_CHECKBOX");
	public static final String COMPONENT_OPERATIONS_TITLED_BORDER = new String("COMPONENT_OPERATIONS_TITLED_BORDER");
	public static final String PROJECT_OPERATIONS_TITLED_BORDER = new String("PROJECT_OPERATIONS_TITLED_BORDER");
	public static final String STARDISK_OPERATIONS_TITLED_BORDER = new String("STARDISK_OPERATIONS_TITLED_BORDER");


	//========================================
	// Type declaration strings
	//========================================
	public static final String PAGER_LABEL = new String("PAGER_LABEL");
	/**
	 * These contact and identity labels share only the _LABEL ending. No field value is derived
	 * from another.
	 */
	public static final String FAX_LABEL = new String("FAX_LABEL");
	public static final String PHONE_LABEL = new String("PHONE_LABEL");
	public static final String VOICE_MAIL_LABEL = new String("VOICE_MAIL_LABEL");
	public static final String ADDRESS_LABEL = new String("ADDRESS_LABEL");
	public static final String FULL_NAME_LABEL = new String("FULL_NAME_LABEL");
	public static final String DESCRIPTION_LABEL = new String("DESCRIPTION_LABEL");

	/**
	 * CONFIGURATION_NAME_LABEL1 keeps its trailing digit in the text, and
	 * SOURCE_CONFIGURATION_NAME_LABEL is a different key.
	 */
	public static final String CONFIGURATION_NAME_LABEL1 = new String("CONFIGURATION_NAME_LABEL1");
	public static final String SCHEMA_USER_NAME_LABEL = new String("SCHEMA_USER_NAME_LABEL");
	public static final String SCHEMA_PASSWORD_LABEL = new String("SCHEMA_PASSWORD_LABEL");

	public static final String NEW_USER_BUTTON = new String("NEW_USER_BUTTON");
	public static final String NEW_GROUP_MENUITEM = new String("NEW_GROUP_MENUITEM");
	public static final String NEW_USER_MENUITEM = new String("NEW_USER_MENUITEM");

	public static final String DAYS_STRING = new String("DAYS_STRING");

	/**
	 * These import option checkboxes each hold their own key. Related conflict keys are the TITLE_
	 * key below and the handler group above.
	 */
	public static final String ENABLE_AUDIT_GENERATION_CHECKBOX = new String("ENABLE_AUDIT_GENERATION_CHECKBOX");
	public static final String USE_SOURCE_CHECKBOX = new String("USE_SOURCE_CHECKBOX");
	public static final String USE_TARGET_CHECKBOX = new String("USE_TARGET_CHECKBOX");
	public static final String MERGE_USERS_AND_GROUPS_CHECKBOX = new String("MERGE_USERS_AND_GROUPS_CHECKBOX");
	public static final String RENAME_PROJECT_ON_CONFLICT_CHECKBOX = new String("RENAME_PROJECT_ON_CONFLICT_CHECKBOX");
	public static final String RENAME_FILTERS_AND_QUERIES_ON_CONFLICT_CHECKBOX = new String("RENAME_FILTERS_AND_QUERIES_ON_CONFLICT_CHECKBOX");
	public static final String HANDLE_MERGE_CONFLICTS_CHECKBOX = new String("HANDLE_MERGE_CONFLICTS_CHECKBOX");

	public static final String TITLE_HANDLE_CONFLICTS_DURING_IMPORT = new String("TITLE_HANDLE_CONFLICTS_DURING_IMPORT");


	// Misc. EventHandler related reouces
	//
	public static final String EVENT_HANDLER_LABEL = new String("EVENT_HANDLER_LABEL");
	public static final String EVENT_HANDLER_DESCRIPTION_LABEL = new String("EVENT_HANDLER_DESCRIPTION_LABEL");


	// Diagnostics panel resources
	//
	public static final String SEARCH_REBUILD_INDEX_LABEL = new String("SEARCH_REBUILD_INDEX_LABEL");
	/**
	 * The SEARCH_ labels and title sit with one MSG_ and one ERR_ key for the same feature. The
	 * prefix alone does not mark which kind a key is.
	 */
	public static final String SEARCH_MARKED_FOR_REBUILDING = new String("SEARCH_MARKED_FOR_REBUILDING");
	public static final String SEARCH_USER_NAME_LABEL = new String("SEARCH_USER_NAME_LABEL");
	public static final String SEARCH_EXISTING_PATH_LABEL = new String("SEARCH_EXISTING_PATH_LABEL");
	public static final String SEARCH_INDEXING_STATUS_LABEL = new String("SEARCH_INDEXING_STATUS_LABEL");
	public static final String SEARCH_INDEX_PATH_LABEL = new String("SEARCH_INDEX_PATH_LABEL");
	public static final String SEARCH_DESCRIPTION_LABEL = new String("SEARCH_DESCRIPTION_LABEL");
	public static final String SEARCH_INDEX_REFRESH_INTERVAL_LABEL = new String("SEARCH_INDEX_REFRESH_INTERVAL_LABEL");
	public static final String SEARCH_LOG_PATH_LABEL = new String("SEARCH_LOG_PATH_LABEL");
	public static final String SEARCH_ADMINISTRATION_TITLE = new String("SEARCH_ADMINISTRATION_TITLE");
	public static final String MSG_MIGRATE_SEARCH_METADATA = new String("MSG_MIGRATE_SEARCH_METADATA");
	public static final String ERR_CYLAVAN_USER_REQUIRED_FOR_CONFIGURING_SEARCH = new String("ERR_CYLAVAN_USER_REQUIRED_FOR_CONFIGURING_SEARCH");


// Pick Project View
	public static final String PROJECT_SELECTION_LIST_LABEL = new String("PROJECT_SELECTION_LIST_LABEL");
	/**
	 * AVAILABLE_PROJECTS and SELECTED_PROJECTS are the two list keys. DESELECT_BUTTON and
	 * SELECT_ALL_BUTTON are their controls.
	 */
	public static final String AVAILABLE_PROJECTS = new String("AVAILABLE_PROJECTS");
	public static final String SELECTED_PROJECTS = new String("SELECTED_PROJECTS");
	public static final String DESELECT_BUTTON = new String("DESELECT_BUTTON");
	public static final String SELECT_ALL_BUTTON = new String("SELECT_ALL_BUTTON");
	public static final String SELECT_PROJECT_VIEWS_LABEL = new String("SELECT_PROJECT_VIEWS_LABEL");


// Backup Restore Project View and Zip Folders tab
	public static final String OVERRIDE_ATTACHMENTS_PATH_TITLE = new String("OVERRIDE_ATTACHMENTS_PATH_TITLE");
	/**
	 * SELECT_ALL_PROJECTS_CHECKBOX and EXPORT_ALL_PROJECTS_CHECKBOX are separate keys, and so are
	 * the IGNORE_ keys that follow.
	 */
	public static final String SELECT_ALL_PROJECTS_CHECKBOX = new String("SELECT_ALL_PROJECTS_CHECKBOX");
	public static final String EXPORT_ALL_PROJECTS_CHECKBOX = new String("EXPORT_ALL_PROJECTS_CHECKBOX");
	public static final String IGNORE_FILTERS_AND_QUERIES = new String("IGNORE_FILTERS_AND_QUERIES");
	public static final String IGNORE_MERGE_POINTS = new String("IGNORE_MERGE_POINTS");
	public static final String TO_LABEL = new String("TO_LABEL");
	public static final String NO_VAULT_COPY = new String("NO_VAULT_COPY");

// CylaVan server attachments path tag
	public static final String ATTACHMENTS_PATH_LABEL = new String("ATTACHMENTS_PATH_LABEL");

// Server configuration tab
	public static final String REPLICATION_SUPPORT_TITLED_BORDER = new String("REPLICATION_SUPPORT_TITLED_BORDER");
	/**
	 * Four TASKMASTER_CONFIGURATION_DIALOG_ labels sit under this server tab heading rather than
	 * with the rest of that family. Where a key is declared does not affect its value.
	 */
	public static final String TCP_IP_ENCRYPTION_LEVELS_TITLED_BORDER = new String("TCP_IP_ENCRYPTION_LEVELS_TITLED_BORDER");
	public static final String USE_WINDOWS_AUTHENTICATION_CHECKBOX = new String("USE_WINDOWS_AUTHENTICATION_CHECKBOX");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_EXECUTION_LABEL = new String("TASKMASTER_CONFIGURATION_DIALOG_EXECUTION_LABEL");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_SCRIPT_LIST_LABEL = new String("TASKMASTER_CONFIGURATION_DIALOG_SCRIPT_LIST_LABEL");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_FREQUENCY_LABEL = new String("TASKMASTER_CONFIGURATION_DIALOG_FREQUENCY_LABEL");
	public static final String TASKMASTER_CONFIGURATION_DIALOG_TIMING_LABEL = new String("TASKMASTER_CONFIGURATION_DIALOG_TIMING_LABEL");


// MPX Message Broker
	public static final String TITLE_MPX_MESSAGE_BROKER_PROFILES = new String("TITLE_MPX_MESSAGE_BROKER_PROFILES");


// CaltaLix MPX Transmitter Consolidated dialog
	public static final String PROFILE_PROPERTIES_TITLED_BORDER = new String("PROFILE_PROPERTIES_TITLED_BORDER");
	public static final String PROFILE_TITLED_BORDER = new String("PROFILE_TITLED_BORDER");
	public static final String TAB_MEMBERSHIP = new String("TAB_MEMBERSHIP");

// Access rights strings
	public static final String TITLE_ADDITIONAL_OPTIONS = new String("TITLE_ADDITIONAL_OPTIONS");
	/**
	 * These four TITLE_ keys cover additional options, encryption type, and container and object
	 * level rights. The two GENERIC_ titles differ only in CONTAINER versus OBJECT.
	 */
	public static final String TITLE_SET_ENCRYPTION_TYPE = new String("TITLE_SET_ENCRYPTION_TYPE");
	public static final String TITLE_GENERIC_CONTAINER_LEVEL_RIGHTS = new String("TITLE_GENERIC_CONTAINER_LEVEL_RIGHTS");
	public static final String TITLE_GENERIC_OBJECT_LEVEL_RIGHTS = new String("TITLE_GENERIC_OBJECT_LEVEL_RIGHTS");

// Access rights labels strings
	public static final String DENY_CHECKBOX = new String("DENY_CHECKBOX");
	public static final String GROUPS_LABEL = new String("GROUPS_LABEL");
	public static final String USERS_AND_GROUPS_LABEL = new String("USERS_AND_GROUPS_LABEL");

// Misc. strings
	public static final String CUSTOMIZATIONS_TITLED_BORDER = new String("CUSTOMIZATIONS_TITLED_BORDER");
	public static final String WARNING_VAULT_REPAIR = new String("WARNING_VAULT_REPAIR");
	public static final String TAB_GENERAL = new String("TAB_GENERAL");


// Security type strings
	public static final String DIRECTORY_SERVICE_SECURITY_TYPE_SSL = new String("DIRECTORY_SERVICE_SECURITY_TYPE_SSL");
	/**
	 * SSL and TLS each have one key for the directory service and one for email, four keys in all.
	 * No protocol is configured here.
	 */
	public static final String EMAIL_SECURITY_TYPE_SSL = new String("EMAIL_SECURITY_TYPE_SSL");
	public static final String DIRECTORY_SERVICE_SECURITY_TYPE_TLS = new String("DIRECTORY_SERVICE_SECURITY_TYPE_TLS");
	public static final String EMAIL_SECURITY_TYPE_TLS = new String("EMAIL_SECURITY_TYPE_TLS");

	public static final String WARNING_SERVER_CONFIGURATION_CHANGED = new String("WARNING_SERVER_CONFIGURATION_CHANGED");
	public static final String TAB_CLOSE_TOOLTIP = new String("TAB_CLOSE_TOOLTIP");
	public static final String TAB_TITLE_GENERAL = new String("TAB_TITLE_GENERAL");

	/**
	 * The serial and access key registration errors are two keys. SERIAL_NUMBER_LABEL,
	 * ACCESS_KEY_LABEL and MSG_REGISTER are declared elsewhere.
	 */
	public static final String ERR_REGISTER_SERIAL = new String("ERR_REGISTER_SERIAL");
	public static final String ERR_REGISTER_ACCESSKEY = new String("ERR_REGISTER_ACCESSKEY");

	public static final String TITLE_ADD_USER_OR_GROUP = new String("TITLE_ADD_USER_OR_GROUP");
	public static final String TITLE_ACCESS_RIGHTS = new String("TITLE_ACCESS_RIGHTS");

	/**
	 * THREE holds the text THREE, not a number, so it cannot be used in arithmetic.
	 */
	public static final String THREE = new String("THREE");
	public static final String ONLINE_PURGE_LOG_LABEL = new String("ONLINE_PURGE_LOG_LABEL");

	/**
	 * Protocol labels are split across groups: these two, TCP_IP_RPC_LABEL and
	 * TCP_IP_SOCKETS_LABEL under TCP/IP, and three more under the protocol labels heading.
	 */
	public static final String NETBIOS_OVER_NETBEUI_LABEL = new String("NETBIOS_OVER_NETBEUI_LABEL");
	public static final String LIGHT_WEIGHT_RPC_LABEL = new String("LIGHT_WEIGHT_RPC_LABEL");

// Properties panel strings
	public static final String INVALID_CYLAVAN_USER = new String("INVALID_CYLAVAN_USER");
	public static final String INVALID_DB_USER_TITLE = new String("INVALID_DB_USER_TITLE");

	public static final String TITLE_DATA_FILES = new String("TITLE_DATA_FILES");

	public static final String TITLE_SERVER_ADMINISTRATION_TOOL = new String("TITLE_SERVER_ADMINISTRATION_TOOL");
	public static final String TITLE_SERVER_ADMINISTRATION_ERROR = new String("TITLE_SERVER_ADMINISTRATION_ERROR");

	/**
	 * The CONFIRM_DELETE_ keys here cover a license, a property and a user account.
	 * CONFIRM_DELETE_GROUP and CONFIRM_DELETE_SERVER_LICENSE are declared in other groups.
	 */
	public static final String CONFIRM_DELETE_SELECTED_LICENSE = new String("CONFIRM_DELETE_SELECTED_LICENSE");
	public static final String CONFIRM_DELETE_PROPERTY = new String("CONFIRM_DELETE_PROPERTY");
	public static final String CONFIRM_DELETE_USER_ACCOUNT = new String("CONFIRM_DELETE_USER_ACCOUNT");

	public static final String MSG_REGISTER = new String("MSG_REGISTER");
	public static final String MSG_CATALOGEXPORT = new String("MSG_CATALOGEXPORT");

	public static final String SERIAL_NUMBER_LABEL = new String("SERIAL_NUMBER_LABEL");

	public static final String CONFIRM_LABEL = new String("CONFIRM_LABEL");
	public static final String TITLE_SERVER_ADMINISTRATION = new String("TITLE_SERVER_ADMINISTRATION");
	public static final String TITLE_SERVER_REGISTRATION = new String("TITLE_SERVER_REGISTRATION");


// Protocols resids
	public static final String PROTOCOL_LABEL = new String("PROTOCOL_LABEL");

// CylaVan prefs
	public static final String TITLE_ATTACHMENTS_PATH = new String("TITLE_ATTACHMENTS_PATH");
	public static final String TITLE_CYLAVAN_SERVER = new String("TITLE_CYLAVAN_SERVER");


// Misc. general strings
	public static final String SUSPEND_ACCOUNT_MENUITEM = new String("SUSPEND_ACCOUNT_MENUITEM");
	/**
	 * These three _MENUITEM keys sit apart from the account and group menu items near the top.
	 * Each is still distinct text.
	 */
	public static final String FORCE_LOGOFF_MENUITEM = new String("FORCE_LOGOFF_MENUITEM");
	public static final String PROPERTIES_MENUITEM = new String("PROPERTIES_MENUITEM");


// Menu actions
	public static final String ACTIONS_MENU_ACTION = new String("ACTIONS_MENU_ACTION");
	public static final String EXIT_MENU_ACTION = new String("EXIT_MENU_ACTION");


// DB connection info strings
	public static final String TITLE_TABLESPACE_INFO = new String("TITLE_TABLESPACE_INFO");
	public static final String TABLESPACE_NAME_LABEL = new String("TABLESPACE_NAME_LABEL");
	public static final String ERR_FAILED_TO_GRANT_ORACLE_PRIV = new String("ERR_FAILED_TO_GRANT_ORACLE_PRIV");


// Init file Strings
	public static final String TITLE_TRANSACTION_LOG_FILE = new String("TITLE_TRANSACTION_LOG_FILE");
	/**
	 * TITLE_SAVE_AS and SAVE_AS_TITLE, declared near the top, are two different keys with the same
	 * words in a different order.
	 */
	public static final String TITLE_SAVE_AS = new String("TITLE_SAVE_AS");
	public static final String TITLE_SELECT_LOG_FILE_PATH = new String("TITLE_SELECT_LOG_FILE_PATH");

// General prefs strings
	public static final String TITLE_REPOSITORY_LOCATION = new String("TITLE_REPOSITORY_LOCATION");
	public static final String TITLE_SELECT_DIRECTORY = new String("TITLE_SELECT_DIRECTORY");
	public static final String TITLE_LOG_ON_TO_DATABASE = new String("TITLE_LOG_ON_TO_DATABASE");
	public static final String TITLE_LOGON_ACCOUNT = new String("TITLE_LOGON_ACCOUNT");
	public static final String TAB_ACCESS_POLICY = new String("TAB_ACCESS_POLICY");
	public static final String SMTP_SERVER_LABEL = new String("SMTP_SERVER_LABEL");
	public static final String SERVER_ADDRESS_LABEL = new String("SERVER_ADDRESS_LABEL");
	public static final String CHANGE_USER_OPERATION_TIME_PERMISSIONTOGGLE = new String("CHANGE_USER_OPERATION_TIME_PERMISSIONTOGGLE");
	public static final String EXPORTED_FIELD_CATALOG_LABEL = new String("EXPORTED_FIELD_CATALOG_LABEL");
	public static final String EXPORTED_TABLE_CATALOG_LABEL = new String("EXPORTED_TABLE_CATALOG_LABEL");


// TCP/IP property page resources
	public static final String TITLE_WARNING = new String("TITLE_WARNING");
	public static final String WARNING_REMOVE_ENCRYPTION_SETTINGS = new String("WARNING_REMOVE_ENCRYPTION_SETTINGS");
	public static final String TCP_IP_RPC_LABEL = new String("TCP_IP_RPC_LABEL");
	public static final String TCP_IP_SOCKETS_LABEL = new String("TCP_IP_SOCKETS_LABEL");
	public static final String ENCRYPTION_TITLED_BORDER = new String("ENCRYPTION_TITLED_BORDER");
	/**
	 * NO_ENCRYPTION_RADIOBUTTON pairs with the four cipher radio button keys declared further
	 * down. Together they form the encryption choices by name only.
	 */
	public static final String NO_ENCRYPTION_RADIOBUTTON = new String("NO_ENCRYPTION_RADIOBUTTON");

// User account item resource strings
	public static final String EXTEND_EVALUATION_BUTTON = new String("EXTEND_EVALUATION_BUTTON");

	public static final String WARNING_REQUIRED_ENCRYPTION_LEVEL = new String("WARNING_REQUIRED_ENCRYPTION_LEVEL");
	public static final String UNASSIGNED_LICENSE = new String("UNASSIGNED_LICENSE");
	/**
	 * The MSG_ user and settings keys differ only in their endings, for example MSG_NEW_SETTINGS,
	 * _FOR_USER and _ACTIVATED. Each ending selects a different key.
	 */
	public static final String MSG_USERS_FORCED_TO_LOG_OFF = new String("MSG_USERS_FORCED_TO_LOG_OFF");
	public static final String MSG_UNASSIGNED_LICENSES = new String("MSG_UNASSIGNED_LICENSES");
	public static final String MSG_NEW_SETTINGS = new String("MSG_NEW_SETTINGS");
	public static final String MSG_NEW_SETTINGS_FOR_USER = new String("MSG_NEW_SETTINGS_FOR_USER");
	public static final String MSG_NEW_SETTINGS_ACTIVATED = new String("MSG_NEW_SETTINGS_ACTIVATED");
	public static final String MSG_NEW_EVAL_KEY = new String("MSG_NEW_EVAL_KEY");
	public static final String MSG_CONTACT_BORLAND = new String("MSG_CONTACT_BORLAND");
	public static final String TITLE_EXTEND_EVALUATION = new String("TITLE_EXTEND_EVALUATION");
	public static final String TITLE_EVENT_HANDLER_PROFILE_PROPERTIES = new String("TITLE_EVENT_HANDLER_PROFILE_PROPERTIES");
	public static final String TITLE_EVENT_HANDLER_PROPERTY = new String("TITLE_EVENT_HANDLER_PROPERTY");
	public static final String TITLE_OK = new String("TITLE_OK");

// Endpoint label
	public static final String ENDPOINT_LABEL = new String("ENDPOINT_LABEL");

// User account property strings
	public static final String EMAIL_LABEL = new String("EMAIL_LABEL");
	public static final String GROUP_NAME_LABEL = new String("GROUP_NAME_LABEL");
	/**
	 * USER_RENAME_ARTIFACT_RADIO_BUTTON and DEFAULT_RENAME_ARTIFACT_RADIO_BUTTON spell the suffix
	 * RADIO_BUTTON with an underscore, unlike the RADIOBUTTON keys elsewhere. A search must allow
	 * for both spellings.
	 */
	public static final String USER_RENAME_ARTIFACT_RADIO_BUTTON = new String("USER_RENAME_ARTIFACT_RADIO_BUTTON");
	public static final String DEFAULT_RENAME_ARTIFACT_RADIO_BUTTON = new String("DEFAULT_RENAME_ARTIFACT_RADIO_BUTTON");
	public static final String USER_PROPS_CASE_SENSITIVE = new String("USER_PROPS_CASE_SENSITIVE");
	public static final String USER_PROPS_DISTINGUISHED_NAME = new String("USER_PROPS_DISTINGUISHED_NAME");
	public static final String USER_PROPS_VALIDATE_SERVER = new String("USER_PROPS_VALIDATE_SERVER");
	public static final String USER_PROPS_VALIDATE_DIRECTORY = new String("USER_PROPS_VALIDATE_DIRECTORY");

// Misc. general strings
	public static final String MSG_AVAILABLE_LICENSES = new String("MSG_AVAILABLE_LICENSES");
	public static final String EXCLUDE_DISABLED_PROPERTIES = new String("EXCLUDE_DISABLED_PROPERTIES");

	//========================================
	// WINDOW TITLES
	//========================================
// property panel title
	public static final String SERVER_ADMINISTRATION_TITLED_BORDER = new String("SERVER_ADMINISTRATION_TITLED_BORDER");

// Auto merge title strings
	public static final String AUTO_MERGE_PROPERTIES = new String("AUTO_MERGE_PROPERTIES");
	/**
	 * The auto merge keys have no common prefix. AUTO_MERGE_FILES, in the load properties group,
	 * is another key of this kind.
	 */
	public static final String MATCH_FILES_BY_NAME = new String("MATCH_FILES_BY_NAME");
	public static final String TREAT_FILE_NAMES_CS = new String("TREAT_FILE_NAMES_CS");
	public static final String START_W_MERGE_PERSPECTIVE = new String("START_W_MERGE_PERSPECTIVE");
	public static final String IGNORE_GROUP_PRIVILEGES_CHECKBOX = new String("IGNORE_GROUP_PRIVILEGES_CHECKBOX");

// Protocol labels
	public static final String XML_OVER_TCP_IP_LABEL = new String("XML_OVER_TCP_IP_LABEL");
	public static final String IPX_SPX_RPC_LABEL = new String("IPX_SPX_RPC_LABEL");
	public static final String NAMED_PIPE_RPC_LABEL = new String("NAMED_PIPE_RPC_LABEL");


// Group properties resources
	public static final String GROUP_DESCRIPTION_LABEL = new String("GROUP_DESCRIPTION_LABEL");

	public static final String ERR_EVALUATION_KEY = new String("ERR_EVALUATION_KEY");

	//========================================
	// TITLE AND LABEL RESources for general.* components only!
	//========================================
	public static final String ONLINE_PURGE_TEXT = new String("ONLINE_PURGE_TEXT");
	public static final String ONLINE_PURGE_TITLE = new String("ONLINE_PURGE_TITLE");

	public static final String MSG_EVALUATION = new String("MSG_EVALUATION");
	public static final String AVAILABLE_PROTOCOLS_LABEL = new String("AVAILABLE_PROTOCOLS_LABEL");
	/**
	 * The lockout number toggles cover how long to stay locked, locking forever and locking after
	 * failures. IGNORE_LOGIN_FAILURE_NUMBERTOGGLE uses LOGIN where the titled border uses LOGON,
	 * and both spellings are kept as they are in the key text.
	 */
	public static final String KEEP_LOCKED_FOR_NUMBERTOGGLE = new String("KEEP_LOCKED_FOR_NUMBERTOGGLE");
	public static final String LOCKED_FOREVER_NUMBERTOGGLE = new String("LOCKED_FOREVER_NUMBERTOGGLE");
	public static final String LOCKOUT_ACCOUNT_AFTER_NUMBERTOGGLE = new String("LOCKOUT_ACCOUNT_AFTER_NUMBERTOGGLE");
	public static final String LOCKOUT_DURATION_TITLED_BORDER = new String("LOCKOUT_DURATION_TITLED_BORDER");
	public static final String LOGON_FAILURES_TITLED_BORDER = new String("LOGON_FAILURES_TITLED_BORDER");
	public static final String IGNORE_LOGIN_FAILURE_NUMBERTOGGLE = new String("IGNORE_LOGIN_FAILURE_NUMBERTOGGLE");
	public static final String ACCESS_NOT_RESTRICTED_RADIOBUTTON = new String("ACCESS_NOT_RESTRICTED_RADIOBUTTON");
	public static final String ACCESS_POLICY_CUSTOM_HOURS_ERROR = new String("ACCESS_POLICY_CUSTOM_HOURS_ERROR");
	public static final String ACCESS_VALIDATION_OPTIONS_TITLED_BORDER = new String("ACCESS_VALIDATION_OPTIONS_TITLED_BORDER");
	public static final String SECURITY_TITLED_BORDER = new String("SECURITY_TITLED_BORDER");
	public static final String TIMEOUTS_TITLED_BORDER = new String("TIMEOUTS_TITLED_BORDER");

	/**
	 * ENDING_IP_LABEL and STARTING_IP_LABEL line up with ERR_INVALID_STARTING_IP_ADDRESS,
	 * ERR_INVALID_ENDING_IP_ADDRESS and ERR_INVALID_IP_ADDRESS_RANGE near the end of the class. No
	 * address is checked here.
	 */
	public static final String ENDING_IP_LABEL = new String("ENDING_IP_LABEL");
	public static final String STARTING_IP_LABEL = new String("STARTING_IP_LABEL");


// Email and directory service test results
	public static final String TEST_EMAIL_SERVICE_SUCCESS = new String("TEST_EMAIL_SERVICE_SUCCESS");
	/**
	 * Email and directory service each have a SUCCESS and a FAILURE key, four in all.
	 */
	public static final String TEST_EMAIL_SERVICE_FAILURE = new String("TEST_EMAIL_SERVICE_FAILURE");
	public static final String TEST_DIRECTORY_SERVICE_SUCCESS = new String("TEST_DIRECTORY_SERVICE_SUCCESS");
	public static final String TEST_DIRECTORY_SERVICE_FAILURE = new String("TEST_DIRECTORY_SERVICE_FAILURE");


	// Configuration errors
	public static final String ERR_FAILED_TO_UPDATE_CONFIG = new String("ERR_FAILED_TO_UPDATE_CONFIG");
	/**
	 * The digits 0 and 255 in ERR_VALUE_BETWEEN_0_255 are only part of the key text. Nothing here
	 * enforces that range.
	 */
	public static final String ERR_VALUE_BETWEEN_0_255 = new String("ERR_VALUE_BETWEEN_0_255");
	public static final String ERR_CONFIG_NAME_TOO_LONG = new String("ERR_CONFIG_NAME_TOO_LONG");
	public static final String ERR_CONFIG_NOT_INITIALIZED = new String("ERR_CONFIG_NOT_INITIALIZED");
	public static final String ERR_INVAILD_CONFIG = new String("ERR_INVAILD_CONFIG");


	//========================================
	// Email (SMTP) configuration prompts
	//========================================
	public static final String MSG_ENTER_VALID_SMTP_HOST = new String("MSG_ENTER_VALID_SMTP_HOST");
	/**
	 * Five MSG_ENTER_VALID_SMTP_ prompts cover host, server, logon, password and certificate,
	 * matching the EMAIL_ field keys in the earlier group.
	 */
	public static final String MSG_ENTER_VALID_SMTP_SERVER = new String("MSG_ENTER_VALID_SMTP_SERVER");
	public static final String MSG_ENTER_VALID_SMTP_LOGON = new String("MSG_ENTER_VALID_SMTP_LOGON");
	public static final String MSG_ENTER_VALID_SMTP_PASSWORD = new String("MSG_ENTER_VALID_SMTP_PASSWORD");
	public static final String MSG_ENTER_VALID_SMTP_CERTIFICATE = new String("MSG_ENTER_VALID_SMTP_CERTIFICATE");
	public static final String EMAIL_TITLED_BORDER = new String("EMAIL_TITLED_BORDER");
	public static final String ENABLE_EMAIL_NOTIFICATION_CHECKBOX = new String("ENABLE_EMAIL_NOTIFICATION_CHECKBOX");
	public static final String ENABLE_EMAIL_SUPPORT_CHECKBOX = new String("ENABLE_EMAIL_SUPPORT_CHECKBOX");
	public static final String BY_EMAIL_CHECKBOX = new String("BY_EMAIL_CHECKBOX");


	/**
	 * PURGE_OBJECT_GROUPPERMISSIONTOGGLE is the sixth GROUPPERMISSIONTOGGLE key, declared apart
	 * from the other five in the first group.
	 */
	public static final String PURGE_OBJECT_GROUPPERMISSIONTOGGLE = new String("PURGE_OBJECT_GROUPPERMISSIONTOGGLE");

// caList strings
	public static final String ERR_INVALID_NUMBER = new String("ERR_INVALID_NUMBER");
	public static final String WARNING_ADD_CHANGE_SERVER = new String("WARNING_ADD_CHANGE_SERVER");
	public static final String WARNING_REMOVE_SERVER = new String("WARNING_REMOVE_SERVER");
	/**
	 * CONFIRM_DELETE_SERVER_LICENSE and CONFIRM_DELETE_SELECTED_LICENSE are separate keys.
	 */
	public static final String CONFIRM_DELETE_SERVER_LICENSE = new String("CONFIRM_DELETE_SERVER_LICENSE");


	/**
	 * Four cipher radio button keys, one _ACTION key and four _STRING keys follow. They are only
	 * keys; no cipher is chosen or set up by this class.
	 */
	public static final String RSA_R4_STREAM_CIPHER_RADIOBUTTON = new String("RSA_R4_STREAM_CIPHER_RADIOBUTTON");
	public static final String RSA_R2_BLOCK_CIPHER_EC_RADIOBUTTON = new String("RSA_R2_BLOCK_CIPHER_EC_RADIOBUTTON");
	public static final String RSA_R2_BLOCK_CIPHER_CHAINING_RADIOBUTTON = new String("RSA_R2_BLOCK_CIPHER_CHAINING_RADIOBUTTON");
	public static final String RSA_R2_BLOCK_CIPHER_FEEDBACK_RADIOBUTTON = new String("RSA_R2_BLOCK_CIPHER_FEEDBACK_RADIOBUTTON");
	public static final String RSA_R2_CIPHER_BLOCK_CHAINING_ACTION = new String("RSA_R2_CIPHER_BLOCK_CHAINING_ACTION");
	public static final String RC2_CBC_STRING = new String("RC2_CBC_STRING");
	public static final String RC2_CFB_STRING = new String("RC2_CFB_STRING");
	public static final String RC2_ECB_STRING = new String("RC2_ECB_STRING");
	public static final String RC4_STRING = new String("RC4_STRING");

	// Catalog export errors
	public static final String ERR_CATALOGEXPORT = new String("ERR_CATALOGEXPORT");
	/**
	 * The catalog export errors are ERR_CATALOGEXPORT and its FILENAME and INPUT variants.
	 * TITLE_CATALOG_EXPORT and MSG_CATALOGEXPORT are declared in other groups.
	 */
	public static final String ERR_CATALOGEXPORT_FILENAME = new String("ERR_CATALOGEXPORT_FILENAME");
	public static final String ERR_CATALOGEXPORT_INPUT = new String("ERR_CATALOGEXPORT_INPUT");

	// AdminLoadPropertiesDlg resources
	//
	public static final String USER_NAME_ACTION = new String("USER_NAME_ACTION");
	public static final String MSG_DIFF_DSN_NAME = new String("MSG_DIFF_DSN_NAME");
	public static final String AUTO_MERGE_FILES = new String("AUTO_MERGE_FILES");


	//==========================================
	// New configuration resources
	//==========================================
	public static final String SOURCE_CONFIGURATION_NAME_LABEL = new String("SOURCE_CONFIGURATION_NAME_LABEL");
	/**
	 * Five ERR_NEWCONFIG_ keys cover an existing config and missing config name, database name,
	 * server name and user name. One key exists for each case.
	 */
	public static final String ERR_NEWCONFIG_CONFIGEXIST = new String("ERR_NEWCONFIG_CONFIGEXIST");
	public static final String ERR_NEWCONFIG_NOCONFIGNAME = new String("ERR_NEWCONFIG_NOCONFIGNAME");
	public static final String ERR_NEWCONFIG_NODBNAME = new String("ERR_NEWCONFIG_NODBNAME");
	public static final String ERR_NEWCONFIG_NODBSERVERNAME = new String("ERR_NEWCONFIG_NODBSERVERNAME");
	public static final String ERR_NEWCONFIG_NODBUSERNAME = new String("ERR_NEWCONFIG_NODBUSERNAME");


	//==========================================
	// Custom merge type (VCM) customization resources
	//==========================================
	public static final String CUSTOMIZE_VCM_ALL_MERGE_TYPES_TITLE = new String("CUSTOMIZE_VCM_ALL_MERGE_TYPES_TITLE");
	/**
	 * The CUSTOMIZE_VCM_ keys include ten _BUTTON keys: down, up, copy, parent, reset, add,
	 * remove, new, save and delete. CUSTOMIZE_VCM_COPY_FORMAT is key text only.
	 */
	public static final String CUSTOMIZE_VCM_TREE_ALL_MERGE_TYPES = new String("CUSTOMIZE_VCM_TREE_ALL_MERGE_TYPES");
	public static final String CUSTOMIZE_VCM_TREE_ALL_PROJECT_TYPES = new String("CUSTOMIZE_VCM_TREE_ALL_PROJECT_TYPES");
	public static final String CUSTOMIZE_VCM_TREE_SERVER_NODE = new String("CUSTOMIZE_VCM_TREE_SERVER_NODE");
	public static final String CUSTOMIZE_VCM_OPTIONS_TITLE = new String("CUSTOMIZE_VCM_OPTIONS_TITLE");
	public static final String CUSTOMIZE_VCM_INCLUDE_TYPES_TITLE = new String("CUSTOMIZE_VCM_INCLUDE_TYPES_TITLE");
	public static final String CUSTOMIZE_VCM_MERGE_TYPE_NAME_LABEL = new String("CUSTOMIZE_VCM_MERGE_TYPE_NAME_LABEL");
	public static final String CUSTOMIZE_VCM_MERGE_TYPE_DESCRIPTION_LABEL = new String("CUSTOMIZE_VCM_MERGE_TYPE_DESCRIPTION_LABEL");
	public static final String CUSTOMIZE_VCM_DOWN_BUTTON = new String("CUSTOMIZE_VCM_DOWN_BUTTON");
	public static final String CUSTOMIZE_VCM_UP_BUTTON = new String("CUSTOMIZE_VCM_UP_BUTTON");
	public static final String CUSTOMIZE_VCM_COPY_BUTTON = new String("CUSTOMIZE_VCM_COPY_BUTTON");
	public static final String CUSTOMIZE_VCM_PARENT_BUTTON = new String("CUSTOMIZE_VCM_PARENT_BUTTON");
	public static final String CUSTOMIZE_VCM_MERGE_ACTIONS_TITLE = new String("CUSTOMIZE_VCM_MERGE_ACTIONS_TITLE");
	public static final String CUSTOMIZE_VCM_AVAILABLE_MERGE_TYPES_TITLE = new String("CUSTOMIZE_VCM_AVAILABLE_MERGE_TYPES_TITLE");
	public static final String CUSTOMIZE_VCM_MERGE_TYPE_PARENT_TYPE_LABEL = new String("CUSTOMIZE_VCM_MERGE_TYPE_PARENT_TYPE_LABEL");
	public static final String CUSTOMIZE_VCM_SELECT_CUSTOM_LABEL = new String("CUSTOMIZE_VCM_SELECT_CUSTOM_LABEL");
	public static final String CUSTOMIZE_VCM_COPY_FORMAT = new String("CUSTOMIZE_VCM_COPY_FORMAT");
	public static final String CUSTOMIZE_VCM_TREE_ALL_SERVER_TYPES = new String("CUSTOMIZE_VCM_TREE_ALL_SERVER_TYPES");
	public static final String CUSTOMIZE_VCM_TREE_ALL_PARENT_VIEW_TYPES = new String("CUSTOMIZE_VCM_TREE_ALL_PARENT_VIEW_TYPES");
	public static final String CUSTOMIZE_VCM_RESET_BUTTON = new String("CUSTOMIZE_VCM_RESET_BUTTON");
	public static final String CUSTOMIZE_VCM_ADD_BUTTON = new String("CUSTOMIZE_VCM_ADD_BUTTON");
	public static final String CUSTOMIZE_VCM_REMOVE_BUTTON = new String("CUSTOMIZE_VCM_REMOVE_BUTTON");
	public static final String CUSTOMIZE_VCM_NEW_BUTTON = new String("CUSTOMIZE_VCM_NEW_BUTTON");
	public static final String CUSTOMIZE_VCM_SAVE_BUTTON = new String("CUSTOMIZE_VCM_SAVE_BUTTON");
	public static final String CUSTOMIZE_VCM_DELETE_BUTTON = new String("CUSTOMIZE_VCM_DELETE_BUTTON");
	/**
	 * Five CUSTOM_MERGE_TYPE_ keys follow, covering name warnings, saving changes and the error
	 * title.
	 */
	public static final String CUSTOM_MERGE_TYPE_VALID_NAME_WARNING = new String("CUSTOM_MERGE_TYPE_VALID_NAME_WARNING");
	public static final String CUSTOM_MERGE_TYPE_DUPLICATE_NAME_WARNING = new String("CUSTOM_MERGE_TYPE_DUPLICATE_NAME_WARNING");
	public static final String CUSTOM_MERGE_TYPE_SAVE_CHANGES_MESSAGE = new String("CUSTOM_MERGE_TYPE_SAVE_CHANGES_MESSAGE");
	public static final String CUSTOM_MERGE_TYPE_ERROR_TITLE = new String("CUSTOM_MERGE_TYPE_ERROR_TITLE");
	public static final String CUSTOM_MERGE_TYPE_NAME_SPECIAL_CHARACTERS_WARNING = new String("CUSTOM_MERGE_TYPE_NAME_SPECIAL_CHARACTERS_WARNING");



	//==========================================
	// AdminToolFrameActivity Resources
	//==========================================
	public static final String TITLE_STARBASEMPX_TRANSMITTER = new String("TITLE_STARBASEMPX_TRANSMITTER");
	public static final String TITLE_OPERATION_NOT_SUPPORTED = new String("TITLE_OPERATION_NOT_SUPPORTED");
	public static final String TITLE_ORACLE_DSN = new String("TITLE_ORACLE_DSN");


	//==========================================
	// AdminLogger resources
	//==========================================
	public static final String SAVE_CHANGES_TITLE = new String("SAVE_CHANGES_TITLE");
	/**
	 * SAVE_CHANGES_TITLE and SAVE_CHANGES_MESSAGE form a title and text pair, and SAVE_LOG_TITLE
	 * and MSG_SAVE_LOG_SUCCESS form another.
	 */
	public static final String SAVE_CHANGES_MESSAGE = new String("SAVE_CHANGES_MESSAGE");
	public static final String MSG_SAVE_LOG_SUCCESS = new String("MSG_SAVE_LOG_SUCCESS");
	public static final String SAVE_LOG_TITLE = new String("SAVE_LOG_TITLE");
	public static final String ERR_DISPLAY_ERROR_LOG = new String("ERR_DISPLAY_ERROR_LOG");


	//==========================================
	// ServerAdministratiomPropertiesPanel Resources
	//==========================================
	public static final String SERVER_OPERATIONS_TITLED_BORDER = new String("SERVER_OPERATIONS_TITLED_BORDER");
	public static final String LOGON_SEQUENCE_TIMEOUT_LABEL = new String("LOGON_SEQUENCE_TIMEOUT_LABEL");
	public static final String LOCK_SOURCE_FOR_DIFF = new String("LOCK_SOURCE_FOR_DIFF");
	public static final String LOCK_TARGET_FOR_DIFF = new String("LOCK_TARGET_FOR_DIFF");

	/**
	 * OK_OPTION and the two OPTION_DIALOG_ keys are another set of dialog answer keys. They are
	 * distinct from OK_BUTTON, YES_BUTTON and NO_BUTTON.
	 */
	public static final String OK_OPTION = new String("OK_OPTION");
	public static final String OPTION_DIALOG_NO_OPTION = new String("OPTION_DIALOG_NO_OPTION");
	public static final String OPTION_DIALOG_YES_OPTION = new String("OPTION_DIALOG_YES_OPTION");
	public static final String ERR_CONFIG_COULD_NOT_LOAD = new String("ERR_CONFIG_COULD_NOT_LOAD");
	public static final String ERR_UNSUPPORTED_DATABASE_TYPE = new String("ERR_UNSUPPORTED_DATABASE_TYPE");


	// Alert message strings
	public static final String MSG_SUSPENSION_ACTIVE = new String("MSG_SUSPENSION_ACTIVE");

	/**
	 * ERR_INVALID_PORT_RANGE names a port range failure, but no port values are stored or checked
	 * here.
	 */
	public static final String ERR_INVALID_PORT_RANGE = new String("ERR_INVALID_PORT_RANGE");


	//==========================================
	// Menus and IP address validation
	//==========================================
	public static final String GROUP_MENU = new String("GROUP_MENU");
	/**
	 * GROUP_MENU and USER_MENU have no _MENUITEM suffix, which sets them apart from the many menu
	 * item keys in the class.
	 */
	public static final String USER_MENU = new String("USER_MENU");
	public static final String ERR_INVALID_STARTING_IP_ADDRESS = new String("ERR_INVALID_STARTING_IP_ADDRESS");
	public static final String ERR_INVALID_ENDING_IP_ADDRESS = new String("ERR_INVALID_ENDING_IP_ADDRESS");
	public static final String ERR_INVALID_IP_ADDRESS_RANGE = new String("ERR_INVALID_IP_ADDRESS_RANGE");

	/**
	 * ERR_UPGRADE_ABORTED_FORMAT, like the other _FORMAT keys, holds only its own name as text.
	 */
	public static final String ERR_UPGRADE_ABORTED_FORMAT = new String("ERR_UPGRADE_ABORTED_FORMAT");


	/**
	 * PORT_LABEL is separate from DB_SERVER_PORT_LABEL and CONFIG_PORT_LABEL_ACTION.
	 */
	public static final String PORT_LABEL = new String("PORT_LABEL");

	// Miscellaneous resources
	public static final String CANNOT_DISPLAY_PATCHES_MSG = new String("CANNOT_DISPLAY_PATCHES_MSG");
	/**
	 * The class ends with miscellaneous keys. As everywhere else in the class, each value is the
	 * field's own name built with new String, and a new key added here is expected to follow the
	 * same form.
	 */
	public static final String EXTENSIONS_PROJECT_FOLDER_NOT_FOUND = new String("EXTENSIONS_PROJECT_FOLDER_NOT_FOUND");
	public static final String ERR_APP_SHARE_EXCLUSIVE = new String("ERR_APP_SHARE_EXCLUSIVE");
	public static final String MSG_VERIFY_PATH_ACCESS = new String("MSG_VERIFY_PATH_ACCESS");


}
