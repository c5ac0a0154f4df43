/*
 * Defines a flat table of public string keys. Each key holds exactly the text of its own field
 * name. Blank lines and name prefixes group them into warnings, titles, validation messages,
 * errors, status messages, tooltips and labels, column headings, button captions and assorted
 * texts. Nothing in this class reads, looks up or changes the keys; other code refers to the
 * fields and uses their values. Each value is built with new String, so it is a separate object
 * from the matching literal and not a compile-time constant. The values are therefore created when
 * the class is first initialized, not copied into callers when they are compiled.
 */
package com.borland.cylavan.admintool.model;

/**
 * No constructor is declared, so Java supplies a public no-argument one, but an instance holds no
 * state because every field is static; reach the keys through the class name. Field names must be
 * unique within a class, and every value here repeats its field name, so no two keys share a
 * value. A new key written the same way therefore cannot collide with an existing one.
 */
public class ResIDs
{
    /**
     * Compare these keys with equals, never with ==.
     * ResIDs.WARNING_REMOVE_SERVER.equals("WARNING_REMOVE_SERVER") is true.
     * ResIDs.WARNING_REMOVE_SERVER == "WARNING_REMOVE_SERVER" is false, because new String yields
     * a fresh object, not the interned literal the right-hand side refers to.
     */
    public final static String WARNING_REMOVE_SERVER = new String("WARNING_REMOVE_SERVER");
    public final static String WARNING_DBUPGRADE = new String("WARNING_DBUPGRADE");
    public final static String WARNING_VAULT_CONVERSION = new String("WARNING_VAULT_CONVERSION");
    public final static String WARNING_DELETECONFIG = new String("WARNING_DELETECONFIG");
    public final static String WARNING_DELETE_SERVER_CONFIGURATION = new String("WARNING_DELETE_SERVER_CONFIGURATION");
    /**
     * WARNING_NO_LICENSES closes the WARNING_ group; the blank line after it separates it from the
     * TITLE_ keys only visually and has no effect on the values.
     */
    public final static String WARNING_NO_LICENSES = new String("WARNING_NO_LICENSES");

    /**
     * Each field is final and String is immutable, so neither the reference nor its text can
     * change once class initialization has run. Every thread that reads a key after that point
     * sees the same fixed object.
     */
    public final static String TITLE_DATABASE_PURGE = new String("TITLE_DATABASE_PURGE");
    public final static String TITLE_CONFIRM_RESTART = new String("TITLE_CONFIRM_RESTART");
    public final static String TITLE_CONFIRM_DELETE = new String("TITLE_CONFIRM_DELETE");
    public final static String TITLE_CONFIRM_SHUTDOWN = new String("TITLE_CONFIRM_SHUTDOWN");
    public final static String TITLE_ADD_SERVER = new String("TITLE_ADD_SERVER");
    public final static String TITLE_SERVER_PROPERTIES = new String("TITLE_SERVER_PROPERTIES");
    public final static String TITLE_SERVER_ADMINISTRATION = new String("TITLE_SERVER_ADMINISTRATION");
    public final static String TITLE_WARNING = new String("TITLE_WARNING");
    public final static String TITLE_LOGON_ACCOUNT = new String("TITLE_LOGON_ACCOUNT");
    public final static String TITLE_CYLAVAN = new String("TITLE_CYLAVAN");
    public final static String TITLE_ERROR = new String("TITLE_ERROR");
    public final static String TITLE_UPGRADE_DATABASE = new String("TITLE_UPGRADE_DATABASE");
    public final static String TITLE_SERVER_SHUTDOWN = new String("TITLE_SERVER_SHUTDOWN");
    /**
     * TITLE_MSG_CONFIG_FIX_OR_ABORT and MSG_CONFIG_FIX_OR_ABORT further down are different
     * strings. The longer one starts with TITLE_, so equals between them is false even though one
     * name contains the other.
     */
    public final static String TITLE_MSG_CONFIG_FIX_OR_ABORT = new String("TITLE_MSG_CONFIG_FIX_OR_ABORT");
    public final static String TITLE_CONFIRM_CONVERT_CONFIGURATION = new String("TITLE_CONFIRM_CONVERT_CONFIGURATION");
    public final static String TITLE_LOG_ON_TO_DATABASE = new String("TITLE_LOG_ON_TO_DATABASE");
    public final static String TITLE_LOG_ON_SERVICE_AS = new String("TITLE_LOG_ON_SERVICE_AS");
    public final static String TITLE_ABOUT_CYLAVAN_SERVER = new String("TITLE_ABOUT_CYLAVAN_SERVER");
    public final static String TITLE_LOADING_SAMPLES = new String("TITLE_LOADING_SAMPLES");
    public final static String TITLE_LOADING_STARFLOW_EXTN = new String("TITLE_LOADING_STARFLOW_EXTN");
    public final static String TITLE_DATABASE_MIGRATION = new String("TITLE_DATABASE_MIGRATION");
    public final static String TITLE_IMPORT_EXPORT_MANAGER = new String("TITLE_IMPORT_EXPORT_MANAGER");
    /**
     * TITLE_OPERATION_NOT_SUPPORTED is the last TITLE_ key in this block; later keys such as
     * EXPORT_COMPONENT_DIALOG_TITLE carry the word TITLE elsewhere in the name and are unrelated
     * values.
     */
    public final static String TITLE_OPERATION_NOT_SUPPORTED = new String("TITLE_OPERATION_NOT_SUPPORTED");

    /**
     * Most keys in this block end in ERROR_MSG; XML_INVALID_MSG opens it without that suffix. None
     * of these initializers is a constant expression, so a field cannot serve as a case label in a
     * switch statement. Branching on a key needs if/else chains using equals, or a switch on a
     * literal with the same text.
     */
    public final static String XML_INVALID_MSG = new String("XML_INVALID_MSG");
    public final static String FIELD_EXISTS_ERROR_MSG = new String("FIELD_EXISTS_ERROR_MSG");
    public final static String INTEGER_ERROR_MSG = new String("INTEGER_ERROR_MSG");
    public final static String BOOLEAN_ENUM_ERROR_MSG = new String("BOOLEAN_ENUM_ERROR_MSG");
    public final static String NUMBER_ERROR_MSG = new String("NUMBER_ERROR_MSG");
    public final static String POSSIBLE_VALUES_ERROR_MSG = new String("POSSIBLE_VALUES_ERROR_MSG");
    public final static String INT_ENUM_CODE_RANGE_ERROR_MSG = new String("INT_ENUM_CODE_RANGE_ERROR_MSG");
    public final static String DUPLICATE_CODE_ERROR_MSG = new String("DUPLICATE_CODE_ERROR_MSG");
    public final static String POSITIVE_INT_ERROR_MSG = new String("POSITIVE_INT_ERROR_MSG");
    public final static String DEFAULT_SELECTION_ERROR_MSG = new String("DEFAULT_SELECTION_ERROR_MSG");
    public final static String DUPLICATE_NAME_ERROR_MSG = new String("DUPLICATE_NAME_ERROR_MSG");
    public final static String FIELD_AND_DISPLAY_BLANK_ERROR_MSG = new String("FIELD_AND_DISPLAY_BLANK_ERROR_MSG");
    public final static String NO_TYPECODE_SELECTED_ERROR_MSG = new String("NO_TYPECODE_SELECTED_ERROR_MSG");
    /**
     * This is the longest field name in the block, and its value still copies the name letter for
     * letter, so the two stay the same length and text.
     */
    public final static String INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG = new String("INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG");
    public final static String CC_TYPE_EXIST_ON_SERVER_MSG = new String("CC_TYPE_EXIST_ON_SERVER_MSG");
    public final static String CC_TYPE_EXIST_ON_STAGING_AREA_MSG = new String("CC_TYPE_EXIST_ON_STAGING_AREA_MSG");
    public final static String VALUE_EMPTY_ERROR_MSG = new String("VALUE_EMPTY_ERROR_MSG");
    /**
     * DISABLED_ENUM_DISPLAY sits with the validation messages but lacks the ERROR_MSG suffix; its
     * value follows the same copy-the-name rule as every other key.
     */
    public final static String DISABLED_ENUM_DISPLAY = new String("DISABLED_ENUM_DISPLAY");

    /**
     * These fields are not constant variables, so other classes read them through ResIDs at run
     * time and do not inline the text. Editing a value here takes effect once this class alone is
     * recompiled. The first read of any key initializes the whole class, building every key in
     * declaration order before the read returns.
     */
    public final static String ERR_FAILED_OBTAIN_DB_REV = new String("ERR_FAILED_OBTAIN_DB_REV");
    public final static String ERR_DATABASE_NOT_SUPPORTED = new String("ERR_DATABASE_NOT_SUPPORTED");
    public final static String ERR_COULD_NOT_LOCATE_HELPFILE = new String("ERR_COULD_NOT_LOCATE_HELPFILE");
    public final static String ERR_COULD_NOT_FIND_HELPDIR = new String("ERR_COULD_NOT_FIND_HELPDIR");
    public final static String ERR_SETSERVICE_FAILED = new String("ERR_SETSERVICE_FAILED");
    /**
     * ERR_SETSERVICE_FAILED_LOGIN begins with the full text of ERR_SETSERVICE_FAILED. equals
     * compares whole strings, so the two never match each other, and only a startsWith test would
     * treat them as related.
     */
    public final static String ERR_SETSERVICE_FAILED_LOGIN = new String("ERR_SETSERVICE_FAILED_LOGIN");
    public final static String ERR_REMOVESERVICE_FAILED = new String("ERR_REMOVESERVICE_FAILED");
    public final static String ERR_STOPCONFIG_FAILED = new String("ERR_STOPCONFIG_FAILED");
    public final static String ERR_DBPURGE_FAILED = new String("ERR_DBPURGE_FAILED");
    public final static String ERR_CONFIG_COULD_NOT_LOAD = new String("ERR_CONFIG_COULD_NOT_LOAD");
    public final static String ERR_INVALID_USERNAME = new String("ERR_INVALID_USERNAME");
    public final static String ERR_START_VAULT_CONVERSION_NO_HIVES = new String("ERR_START_VAULT_CONVERSION_NO_HIVES");
    public final static String ERR_DBUPGRADE_FAILED = new String("ERR_DBUPGRADE_FAILED");
    public final static String ERR_DBCONVERT_FAILED = new String("ERR_DBCONVERT_FAILED");
    public final static String ERR_DBUPGRADE_COMPLETED_WITH_ERRORS = new String("ERR_DBUPGRADE_COMPLETED_WITH_ERRORS");
    public final static String ERR_SAMPLES_NOT_LOGGED = new String("ERR_SAMPLES_NOT_LOGGED");
    public final static String ERR_SAMPLES_EMPTY_SERVER = new String("ERR_SAMPLES_EMPTY_SERVER");
    public final static String ERR_FAILED_TO_STOP_CONFIGURATION = new String("ERR_FAILED_TO_STOP_CONFIGURATION");
    public final static String ERR_LOADING_SAMPLES = new String("ERR_LOADING_SAMPLES");
    public final static String ERR_CONFIG_NOT_INITIALIZED = new String("ERR_CONFIG_NOT_INITIALIZED");
    public final static String ERR_DELETECONFIG_FAILED = new String("ERR_DELETECONFIG_FAILED");
    public final static String ERR_STARTCFG = new String("ERR_STARTCFG");
    /**
     * The FORMAT ending belongs to the name only; in this class the value is a plain string with
     * no placeholders, just the text ERR_UPGRADE_ABORTED_FORMAT.
     */
    public final static String ERR_UPGRADE_ABORTED_FORMAT = new String("ERR_UPGRADE_ABORTED_FORMAT");

    /**
     * Message keys with the MSG_ prefix; MSG_CONFIG_USES_DSN and the two
     * MSG_CONVERSION_TO_DSN_LESS_ keys below are three distinct values despite the shared DSN
     * wording.
     */
    public final static String MSG_CONFIG_USES_DSN = new String("MSG_CONFIG_USES_DSN");
    public final static String MSG_CONFIG_FIX_OR_ABORT = new String("MSG_CONFIG_FIX_OR_ABORT");
    public final static String MSG_CONFIG_FIX_EMPTY_FAILED = new String("MSG_CONFIG_FIX_EMPTY_FAILED");
    public final static String MSG_SETSERVICE = new String("MSG_SETSERVICE");
    public final static String MSG_SERVICE_LOGON = new String("MSG_SERVICE_LOGON");
    public final static String MSG_REMOVESERVICE = new String("MSG_REMOVESERVICE");
    public final static String MSG_SHUTDOWN_SERVER = new String("MSG_SHUTDOWN_SERVER");
    public final static String MSG_PURGEDATABASE = new String("MSG_PURGEDATABASE");
    public final static String MSG_DBUPGRADE_SUCCESSFUL = new String("MSG_DBUPGRADE_SUCCESSFUL");
    public final static String MSG_DBCONVERT_SUCCESSFUL = new String("MSG_DBCONVERT_SUCCESSFUL");
    /**
     * MSG_GRANTED and MSG_DENIED are two separate keys; neither is derived from the other, and
     * nothing here pairs them.
     */
    public final static String MSG_GRANTED = new String("MSG_GRANTED");
    public final static String MSG_DENIED = new String("MSG_DENIED");
    public final static String MSG_INITIALIZING = new String("MSG_INITIALIZING");
    public final static String MSG_SHUT_DOWN_CYLAVAN_SERVER = new String("MSG_SHUT_DOWN_CYLAVAN_SERVER");
    /**
     * The missing space before the equals sign, here and on the next line, is layout only; the
     * value still equals the field name.
     */
    public final static String MSG_SHUT_DOWN_AND_RESTART_SERVER= new String("MSG_SHUT_DOWN_AND_RESTART_SERVER");
    public final static String MSG_STOP_CYLAVAN_SERVER= new String("MSG_STOP_CYLAVAN_SERVER");
    public final static String MSG_CONVERSION_TO_DSN_LESS_CONFIG_FAILED = new String("MSG_CONVERSION_TO_DSN_LESS_CONFIG_FAILED");
    public final static String MSG_CONVERSION_TO_DSN_LESS_CONFIG_SUCCESSFUL = new String("MSG_CONVERSION_TO_DSN_LESS_CONFIG_SUCCESSFUL");
    public final static String MSG_SEARCH_MIGRATION_COMPLETED = new String("MSG_SEARCH_MIGRATION_COMPLETED");
    /**
     * MSG_SERVER_IS_LOCKED is a prefix of MSG_SERVER_IS_LOCKED_EXCLUSIVELY, so code that matches
     * keys by prefix rather than by equals would accept both; whole-string comparison keeps them
     * apart.
     */
    public final static String MSG_SERVER_IS_LOCKED_EXCLUSIVELY = new String("MSG_SERVER_IS_LOCKED_EXCLUSIVELY");
    public final static String MSG_SERVER_IS_LOCKED = new String("MSG_SERVER_IS_LOCKED");
    public final static String MSG_SERVER_IS_UNLOCKED = new String("MSG_SERVER_IS_UNLOCKED");

    /**
     * Tooltip keys start this block. Dialog, tree, label, account, column and statistics keys
     * follow without a blank line between them, so the blank lines give only a loose grouping.
     * Find a key by its name, not by where it sits.
     */
    public final static String STOPPING_TOOLTIP = new String("STOPPING_TOOLTIP");
    public final static String STARTING_TOOLTIP = new String("STARTING_TOOLTIP");
    public final static String RUNNING_TOOLTIP = new String("RUNNING_TOOLTIP");
    public final static String DISABLED_TOOLTIP = new String("DISABLED_TOOLTIP");
    public final static String UNSUPPORTED_TOOLTIP = new String("UNSUPPORTED_TOOLTIP");
    public final static String UNKNOWN_TOOLTIP = new String("UNKNOWN_TOOLTIP");
    public final static String ENABLED_SERVICE_TOOLTIP = new String("ENABLED_SERVICE_TOOLTIP");
    public final static String RUNNING_SERVICE_TOOLTIP = new String("RUNNING_SERVICE_TOOLTIP");
    public final static String REMOVE_SERVICE_TOOLTIP = new String("REMOVE_SERVICE_TOOLTIP");
    public final static String ENABLED_TOOLTIP = new String("ENABLED_TOOLTIP");
    public final static String ENABLED_NEW_CONFIG_TOOLTIP = new String("ENABLED_NEW_CONFIG_TOOLTIP");
    public final static String STOP_CONVERSION_TOOLTIP = new String("STOP_CONVERSION_TOOLTIP");
    public final static String DISABLE_SERVER_TOOLTIP = new String("DISABLE_SERVER_TOOLTIP");
    /**
     * The LOAD_SAMPLES_TOOLTIP_ keys differ only in their last word.
     * LOAD_SAMPLES_TOOLTIP_READY.equals(LOAD_SAMPLES_TOOLTIP_LOGIN_REQUIRED) is false, so each of
     * these four stays a separate key for whatever reads them.
     */
    public final static String LOAD_SAMPLES_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED = new String("LOAD_SAMPLES_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED");
    public final static String LOAD_SAMPLES_TOOLTIP_EMPTY_CONFIGURATION_REQUIRED = new String("LOAD_SAMPLES_TOOLTIP_EMPTY_CONFIGURATION_REQUIRED");
    public final static String LOAD_SAMPLES_TOOLTIP_LOGIN_REQUIRED = new String("LOAD_SAMPLES_TOOLTIP_LOGIN_REQUIRED");
    public final static String LOAD_SAMPLES_TOOLTIP_READY = new String("LOAD_SAMPLES_TOOLTIP_READY");
    public final static String LOAD_STARFLOW_EXTN_TOOLTIP_READY = new String("LOAD_STARFLOW_EXTN_TOOLTIP_READY");
    public final static String LOAD_STARFLOW_EXTN_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED = new String("LOAD_STARFLOW_EXTN_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED");
    /**
     * This key spells out EXTENSION and includes BUTTON, unlike its EXTN neighbours. Its value
     * copies that spelling, so the text LOAD_STARFLOW_EXTN_TOOLTIP_LOGIN_REQUIRED would not equal
     * it.
     */
    public final static String LOAD_STARFLOW_EXTENSION_BUTTON_TOOLTIP_LOGIN_REQUIRED = new String("LOAD_STARFLOW_EXTENSION_BUTTON_TOOLTIP_LOGIN_REQUIRED");
    public final static String LOAD_STARFLOW_EXTN_TOOLTIP_PROJECT_ALREADY_EXISTS = new String("LOAD_STARFLOW_EXTN_TOOLTIP_PROJECT_ALREADY_EXISTS");
    /**
     * The START_VAULT_CONVERSION_DLG_ keys sit in the tooltip block but end in TITLE, TEXT and
     * CHECKBOX; they are ordinary values like the rest.
     */
    public final static String START_VAULT_CONVERSION_DLG_TITLE = new String("START_VAULT_CONVERSION_DLG_TITLE");
    public final static String START_VAULT_CONVERSION_DLG_TEXT = new String("START_VAULT_CONVERSION_DLG_TEXT");
    public final static String START_VAULT_CONVERSION_DLG_CHECKBOX = new String("START_VAULT_CONVERSION_DLG_CHECKBOX");
    public final static String SERVER_TREE_ROOT_NODE = new String("SERVER_TREE_ROOT_NODE");
    public final static String SERVER_TREE_LOCAL_NODE = new String("SERVER_TREE_LOCAL_NODE");
    public final static String LOCAL_CONFIG_FILE_LABEL = new String("LOCAL_CONFIG_FILE_LABEL");
    public final static String REMOTE_SERVER_LIST_FILE_LABEL = new String("REMOTE_SERVER_LIST_FILE_LABEL");
    public final static String UNKNOWN_ACCOUNT = new String("UNKNOWN_ACCOUNT");
    /**
     * Column-heading keys mostly start with COLUMN_. A few put the word elsewhere, as
     * ENUM_CODE_COLUMN_NAME, WORKSTATION_ID_COLUMN and the PROCESS_ ones below do, so searching by
     * prefix alone misses some of them.
     */
    public final static String ENUM_CODE_COLUMN_NAME = new String("ENUM_CODE_COLUMN_NAME");
    public final static String ENUM_NAME_COLUMN_NAME = new String("ENUM_NAME_COLUMN_NAME");
    public final static String COLUMN_DESCRIPTION = new String("COLUMN_DESCRIPTION");
    public final static String COLUMN_REGISTERED = new String("COLUMN_REGISTERED");
    public final static String COLUMN_LICENSE_TYPE = new String("COLUMN_LICENSE_TYPE");
    public final static String COLUMN_ACCOUNT_STATUS = new String("COLUMN_ACCOUNT_STATUS");
    public final static String COLUMN_NAME = new String("COLUMN_NAME");
    public final static String COLUMN_OBJECT_ID = new String("COLUMN_OBJECT_ID");
    public final static String COLUMN_FULL_NAME = new String("COLUMN_FULL_NAME");
    public final static String COLUMN_COUNT = new String("COLUMN_COUNT");
    /**
     * NUMBER_OF_LOGINS sits among the column headings without a COLUMN prefix or suffix; its value
     * is just its name.
     */
    public final static String NUMBER_OF_LOGINS = new String("NUMBER_OF_LOGINS");
    public final static String COLUMN_TIME_CREATED = new String("COLUMN_TIME_CREATED");
    public final static String COLUMN_WEB_STATUS = new String("COLUMN_WEB_STATUS");
    public final static String WORKSTATION_ID_COLUMN = new String("WORKSTATION_ID_COLUMN");
    public final static String COLUMN_USER_NAME = new String("COLUMN_USER_NAME");
    public final static String COLUMN_ACCESS = new String("COLUMN_ACCESS");
    public final static String COLUMN_STATUS = new String("COLUMN_STATUS");
    public final static String COLUMN_DATABASE_FILE_TYPE = new String("COLUMN_DATABASE_FILE_TYPE");
    public final static String COLUMN_VAULT_VERSION = new String("COLUMN_VAULT_VERSION");
    public final static String COLUMN_DATABASE_VERSION = new String("COLUMN_DATABASE_VERSION");
    public final static String COLUMN_ARCHIVE_PATH = new String("COLUMN_ARCHIVE_PATH");
    public final static String COLUMN_CREATED = new String("COLUMN_CREATED");
    /**
     * COLUMN_OBJECT_ID_HEX begins with the text of COLUMN_OBJECT_ID; equals tells them apart, but
     * a startsWith test on COLUMN_OBJECT_ID would match both.
     */
    public final static String COLUMN_OBJECT_ID_HEX = new String("COLUMN_OBJECT_ID_HEX");
    public final static String COLUMN_ARCHIVE_TYPE = new String("COLUMN_ARCHIVE_TYPE");
    public final static String COLUMN_FILE_NAME = new String("COLUMN_FILE_NAME");
    public final static String COLUMN_VALUE = new String("COLUMN_VALUE");
    /**
     * STATISTICS_NOT_AVAILABLE, STATISTICS_NOT_ENABLED and STATISTICS_NOT_SUPPORTED, which is
     * further down, are three unequal values. Replacing one with another changes which text any
     * consumer receives.
     */
    public final static String STATISTICS_NOT_AVAILABLE = new String("STATISTICS_NOT_AVAILABLE");
    public final static String STATISTICS_NOT_ENABLED = new String("STATISTICS_NOT_ENABLED");
    public final static String PROCESS_STATUS_COLUMN_NAME = new String("PROCESS_STATUS_COLUMN_NAME");
    public final static String PROCESS_TYPE_COLUMN_NAME = new String("PROCESS_TYPE_COLUMN_NAME");
    public final static String PROCESS_CLOSE_STATE_COLUMN_NAME = new String("PROCESS_CLOSE_STATE_COLUMN_NAME");
    public final static String COLUMN_FEATURE = new String("COLUMN_FEATURE");
    public final static String COLUMN_SERIAL_NUMBERS = new String("COLUMN_SERIAL_NUMBERS");

    /**
     * Button-caption keys, mostly ending in BUTTON, open with two warning keys that have no such
     * suffix.
     */
    public final static String MIGRATE_LICENSE_WARNING = new String("MIGRATE_LICENSE_WARNING");
    public final static String WARNING_LOADING_SAMPLES = new String("WARNING_LOADING_SAMPLES");
    public final static String MIGRATE_SERVER_BUTTON = new String("MIGRATE_SERVER_BUTTON");
    public final static String ADD_SERVER_BUTTON = new String("ADD_SERVER_BUTTON");
    public final static String SHUT_DOWN_SERVER_BUTTON = new String("SHUT_DOWN_SERVER_BUTTON");
    public final static String DELETE_SERVER_BUTTON = new String("DELETE_SERVER_BUTTON");
    public final static String CONFIGURE_SERVER_BUTTON = new String("CONFIGURE_SERVER_BUTTON");
    public final static String START_SERVER_BUTTON = new String("START_SERVER_BUTTON");
    public final static String START_OVERRIDE_SERVER_BUTTON = new String("START_OVERRIDE_SERVER_BUTTON");
    public final static String ENABLE_SERVER_BUTTON = new String("ENABLE_SERVER_BUTTON");
    public final static String PURGE_SERVER_BUTTON = new String("PURGE_SERVER_BUTTON");
    public final static String SERVER_PROPERTIES_BUTTON = new String("SERVER_PROPERTIES_BUTTON");
    /**
     * The two SHUTDOWN_ radio-button keys use SHUTDOWN as one word, unlike SHUT_DOWN_SERVER_BUTTON
     * above. Each value keeps its own spelling, so text written with the other form will not
     * match.
     */
    public final static String SHUTDOWN_AND_RESTART_RADIOBUTTON = new String("SHUTDOWN_AND_RESTART_RADIOBUTTON");
    public final static String SHUTDOWN_SELECTED_SERVER_RADIOBUTTON = new String("SHUTDOWN_SELECTED_SERVER_RADIOBUTTON");
    public final static String LOG_ON_AS_BUTTON = new String("LOG_ON_AS_BUTTON");
    public final static String SET_SERVICE_BUTTON = new String("SET_SERVICE_BUTTON");
    public final static String TASKMASTER_CONFIGURATION_BUTTON = new String("TASKMASTER_CONFIGURATION_BUTTON");
    public final static String SERVER_LOG_PARSER_BUTTON = new String("SERVER_LOG_PARSER_BUTTON");
    public final static String LOAD_STARFLOW_EXTENSION_BUTTON = new String("LOAD_STARFLOW_EXTENSION_BUTTON");
    /**
     * SERVER_LOG_PARSE_OFFLINE_BUTTON and SERVER_LOG_PARSE_ONLINE_BUTTON use PARSE where
     * SERVER_LOG_PARSER_BUTTON uses PARSER; all three are distinct values.
     */
    public final static String SERVER_LOG_PARSE_OFFLINE_BUTTON = new String("SERVER_LOG_PARSE_OFFLINE_BUTTON");
    public final static String SERVER_LOG_PARSE_ONLINE_BUTTON = new String("SERVER_LOG_PARSE_ONLINE_BUTTON");
    public final static String SECURITY_LOG_BUTTON = new String("SECURITY_LOG_BUTTON");
    public final static String SERVER_LOG_BUTTON = new String("SERVER_LOG_BUTTON");
    public final static String LOAD_SAMPLES_BUTTON = new String("LOAD_SAMPLES_BUTTON");
    public final static String DIAGNOSTICS_BUTTON = new String("DIAGNOSTICS_BUTTON");
    public final static String CYLAVAN_ACCESS_RIGHTS_MGR_BUTTON = new String("CYLAVAN_ACCESS_RIGHTS_MGR_BUTTON");
    public final static String ACCOUNTS_GROUP_BUTTON = new String("ACCOUNTS_GROUP_BUTTON");
    public final static String ACCESS_RIGHTS_BUTTON = new String("ACCESS_RIGHTS_BUTTON");
    public final static String BACKUP_BUTTON = new String("BACKUP_BUTTON");
    public final static String RESTORE_BUTTON = new String("RESTORE_BUTTON");
    public final static String USER_MANAGER_BUTTON = new String("USER_MANAGER_BUTTON");
    public final static String CUSTOMIZE_VCM_BUTTON = new String("CUSTOMIZE_VCM_BUTTON");
    public final static String SEARCH_CONFIGURATION_BUTTON = new String("SEARCH_CONFIGURATION_BUTTON");
    public final static String HIVE_MANAGER_BUTTON = new String("HIVE_MANAGER_BUTTON");
    public final static String UPGRADE_DB_BUTTON = new String("UPGRADE_DB_BUTTON");
    public final static String IMPORT_FROM_CONFIGURATION_BUTTON = new String("IMPORT_FROM_CONFIGURATION_BUTTON");
    public final static String SYSTEM_POLICY_BUTTON = new String("SYSTEM_POLICY_BUTTON");
    public final static String ONLINE_PURGE_BUTTON = new String("ONLINE_PURGE_BUTTON");
    public final static String ADMINISTRATION_GROUP_BUTTON = new String("ADMINISTRATION_GROUP_BUTTON");
    public final static String CATALOG_EXPORT_BUTTON = new String("CATALOG_EXPORT_BUTTON");
    public final static String DELETE_CONFIG_BUTTON = new String("DELETE_CONFIG_BUTTON");
    public final static String NEW_CONFIG_BUTTON = new String("NEW_CONFIG_BUTTON");
    public final static String CONFIG_PROPERTIES_BUTTON = new String("CONFIG_PROPERTIES_BUTTON");
    public final static String CUSTOM_COMPONENT_EDIT_BUTTON = new String("CUSTOM_COMPONENT_EDIT_BUTTON");
    public final static String CUSTOM_COMPONENT_CLONE_BUTTON = new String("CUSTOM_COMPONENT_CLONE_BUTTON");
    public final static String CUSTOM_COMPONENT_EXPORT_BUTTON = new String("CUSTOM_COMPONENT_EXPORT_BUTTON");
    public final static String CUSTOM_COMPONENT_BUILDER_BUTTON = new String("CUSTOM_COMPONENT_BUILDER_BUTTON");
    /**
     * CUSTOM_COMPONENT_NEW_BUTTON ends the run of CUSTOM_COMPONENT_ keys; each of the five differs
     * only in its verb and none is built from another.
     */
    public final static String CUSTOM_COMPONENT_NEW_BUTTON = new String("CUSTOM_COMPONENT_NEW_BUTTON");

    /**
     * The lock and unlock button keys stand apart from LOCK_SERVER_RADIO_BUTTON and
     * EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON further down; all four are unequal strings.
     */
    public final static String LOCK_SERVER_BUTTON = new String("LOCK_SERVER_BUTTON");
    public final static String UNLOCK_SERVER_BUTTON = new String("UNLOCK_SERVER_BUTTON");

    /**
     * Mixed keys follow: statistics, encryption-mode texts, extension and sample log texts, and
     * load results.
     */
    public final static String STATISTICS_NOT_SUPPORTED = new String("STATISTICS_NOT_SUPPORTED");
    public final static String NO_ENCRYPTION_TEXT = new String("NO_ENCRYPTION_TEXT");
    /**
     * The value copies the field name exactly, including the spelling ENCRYTPTION, so the text
     * written as UNKNOWN_ENCRYPTION_ALGORITHM_TEXT is not equal to this key.
     */
    public final static String UNKNOWN_ENCRYTPTION_ALGORITHM_TEXT = new String("UNKNOWN_ENCRYTPTION_ALGORITHM_TEXT");
    public final static String RSA_R2_BLOCK_CIPHER_CHAINING_TEXT = new String("RSA_R2_BLOCK_CIPHER_CHAINING_TEXT");
    public final static String RSA_R2_BLOCK_CIPHER_ELECTRONIC_CODEBOOK_TEXT = new String("RSA_R2_BLOCK_CIPHER_ELECTRONIC_CODEBOOK_TEXT");
    public final static String RSA_R2_BLOCK_CIPHER_FEEDBACK_TEXT = new String("RSA_R2_BLOCK_CIPHER_FEEDBACK_TEXT");
    public final static String RSA_R4_STREAM_CIPHER_TEXT = new String("RSA_R4_STREAM_CIPHER_TEXT");
    public final static String ENCRYPTION_TITLED_BORDER = new String("ENCRYPTION_TITLED_BORDER");
    /**
     * The STARFLOW_EXTN_LOG_ and SAMPLES_LOG_ keys follow matching patterns: begin, begin for
     * configuration, load error, load complete. Every one is still its own distinct value.
     */
    public final static String STARFLOW_EXTN_LOG_BEGIN_LOAD = new String("STARFLOW_EXTN_LOG_BEGIN_LOAD");
    public final static String STARFLOW_EXTN_LOADED = new String("STARFLOW_EXTN_LOADED");
    public final static String STARFLOW_EXTN_LOG_LOAD_ERROR = new String("STARFLOW_EXTN_LOG_LOAD_ERROR");
    public final static String STARFLOW_EXTN_LOG_BEGIN_LOAD_FOR_CONFIGURATION = new String("STARFLOW_EXTN_LOG_BEGIN_LOAD_FOR_CONFIGURATION");
    public final static String STARFLOW_EXTN_LOG_LOAD_COMPLETE = new String("STARFLOW_EXTN_LOG_LOAD_COMPLETE");
    public final static String SAMPLES_LOG_BEGIN_LOAD = new String("SAMPLES_LOG_BEGIN_LOAD");
    public final static String SAMPLES_LOG_BEGIN_LOAD_FOR_CONFIGURATION = new String("SAMPLES_LOG_BEGIN_LOAD_FOR_CONFIGURATION");
    public final static String SAMPLES_LOG_LOAD_ERROR = new String("SAMPLES_LOG_LOAD_ERROR");
    public final static String SAMPLES_LOG_LOAD_COMPLETE = new String("SAMPLES_LOG_LOAD_COMPLETE");
    public final static String STOP_BUTTON_TEXT = new String("STOP_BUTTON_TEXT");
    /**
     * OK_OPTION is an ordinary key like the rest; it holds the text OK_OPTION and is not a
     * constant of any dialog class.
     */
    public final static String OK_OPTION = new String("OK_OPTION");
    public final static String MISSING_SAMPLES_FILE = new String("MISSING_SAMPLES_FILE");
    public final static String SAMPLES_LOADED = new String("SAMPLES_LOADED");
    public final static String MISSING_STARFLOW_EXTN_FILES = new String("MISSING_STARFLOW_EXTN_FILES");
    public final static String EXTENSIONS_PROJECT_FOLDER_NOT_FOUND = new String("EXTENSIONS_PROJECT_FOLDER_NOT_FOUND");
    /**
     * WARNING_LOADING_STARFLOW_EXTN sits here and not with the WARNING_ block at the top; its
     * place in the file has no effect on its value.
     */
    public final static String WARNING_LOADING_STARFLOW_EXTN = new String("WARNING_LOADING_STARFLOW_EXTN");

    /**
     * Label, license, lock, purge and status keys follow without a blank line between groups.
     */
    public final static String ENDING_IP_LABEL = new String("ENDING_IP_LABEL");
    public final static String STARTING_IP_LABEL = new String("STARTING_IP_LABEL");
    public final static String TCP_IP_SOCKETS_LABEL = new String("TCP_IP_SOCKETS_LABEL");
    public final static String CYLAVAN_CONCURRENT_LICENSE = new String("CYLAVAN_CONCURRENT_LICENSE");
    public final static String CYLAVAN_NAMED_LICENSE = new String("CYLAVAN_NAMED_LICENSE");
    public final static String UNASSIGNED_LICENSE = new String("UNASSIGNED_LICENSE");
    public final static String ACCESS_RIGHTS_DELETED = new String("ACCESS_RIGHTS_DELETED");
    public final static String LOCK_SERVER_RADIO_BUTTON = new String("LOCK_SERVER_RADIO_BUTTON");
    public final static String EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON = new String("EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON");
    public final static String PURGE_WARNING = new String("PURGE_WARNING");
    public final static String ONLINE_PURGE_TITLE = new String("ONLINE_PURGE_TITLE");
    public final static String ONLINE_PURGE_NOT_SUPPORTED_WARNING = new String("ONLINE_PURGE_NOT_SUPPORTED_WARNING");
    public final static String ADMIN_USER_REQUIRED_FOR_UPGRADE = new String("ADMIN_USER_REQUIRED_FOR_UPGRADE");
    public final static String MISSING_LICENSE = new String("MISSING_LICENSE");
    public final static String CYLAVAN_SERVER_TO_STRING = new String("CYLAVAN_SERVER_TO_STRING");
    public final static String DEFAULT_BUTTON = new String("DEFAULT_BUTTON");
    /**
     * The STATUS_ keys are plain strings, not enum constants, so nothing enforces a fixed set of
     * statuses. A value outside these keys can still be passed wherever a String is accepted.
     */
    public final static String STATUS_STARTING = new String("STATUS_STARTING");
    public final static String STATUS_STOPPING = new String("STATUS_STOPPING");
    public final static String STATUS_LOCKED_OUT = new String("STATUS_LOCKED_OUT");
    public final static String STATUS_SUSPENDED = new String("STATUS_SUSPENDED");
    public final static String STATUS_PASSWORD_CHANGE_NOTIFIED = new String("STATUS_PASSWORD_CHANGE_NOTIFIED");
    public final static String STATUS_PASSWORD_CHANGE_REQUIRED = new String("STATUS_PASSWORD_CHANGE_REQUIRED");
    /**
     * Dialog-title keys that end in DIALOG_TITLE rather than starting with TITLE_; they do not
     * equal any TITLE_ key.
     */
    public final static String EXPORT_COMPONENT_DIALOG_TITLE = new String("EXPORT_COMPONENT_DIALOG_TITLE");
    public final static String ADD_COMPONENT_DIALOG_TITLE = new String("ADD_COMPONENT_DIALOG_TITLE");
    public final static String CLONE_COMPONENT_DIALOG_TITLE = new String("CLONE_COMPONENT_DIALOG_TITLE");
    public final static String CREATED_ON_COLUMN = new String("CREATED_ON_COLUMN");
    public final static String USER_COLUMN = new String("USER_COLUMN");
    public final static String SECURED_ITEM_COLUMN = new String("SECURED_ITEM_COLUMN");
    public final static String FAILED_COLUMN = new String("FAILED_COLUMN");
    public final static String CUSTOM_PROPERTY_DESCRIPTION = new String("CUSTOM_PROPERTY_DESCRIPTION");
    /**
     * The space between String and the opening parenthesis, here and on the next line, is layout
     * only; both values still equal their field names.
     */
    public final static String EXEMODE_APP = new String ("EXEMODE_APP");
    public final static String EXEMODE_SERVICE = new String ("EXEMODE_SERVICE");
    public final static String NAG_DIALOG_NO_NAG_OPTION = new String("NAG_DIALOG_NO_NAG_OPTION");
    public final static String GROUP_SUFFIX = new String("GROUP_SUFFIX");
    /**
     * Like ERR_UPGRADE_ABORTED_FORMAT, this key's FORMAT ending is part of its name only; the
     * value holds no placeholders in this class.
     */
    public final static String CONFIGURATION_TOOLTIP_FORMAT = new String("CONFIGURATION_TOOLTIP_FORMAT");
    public final static String IMPORT_EXPORT_MANAGER_BUTTON = new String("IMPORT_EXPORT_MANAGER_BUTTON");
    public final static String IMPORT_FROM_BACKUP_FILE_BUTTON = new String("IMPORT_FROM_BACKUP_FILE_BUTTON");
    /**
     * The last key. Any key added after it should follow the same form, with the value equal to
     * the field name. That keeps every value distinct from every other and lets a reader recover
     * the text from the identifier alone.
     */
    public final static String VERIFY_IMPORT_BUTTON = new String("VERIFY_IMPORT_BUTTON");
}
