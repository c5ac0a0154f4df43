/*
 * Holds one public static final String per resource key, and every field's value is spelled
 * exactly like the field's own name, so code elsewhere can pass these fields wherever the
 * internationalizer expects a key rather than typing the key text by hand. Each value is built
 * with new String, which yields an object separate from the matching literal, so any lookup or
 * comparison using these keys has to match by content with equals, not by reference. The class has
 * no methods and no state beyond these constants, which are all set once when the class is first
 * initialized.
 */
package com.borland.cylavan.admintool.gui.wizard;

/**
 * Strings used in the internationalizer. The Strings are alphabetized.
 *
 */
public class ResIDs
{
	/**
	 * Because each initializer is a constructor call rather than a bare literal, none of these
	 * fields is a compile-time constant. Other classes read the value at run time instead of
	 * having it copied into their own class files, and the fields cannot serve as case labels in a
	 * switch statement. For example, ACTIVE_SERVERS_LABEL.equals("ACTIVE_SERVERS_LABEL") is true,
	 * while ACTIVE_SERVERS_LABEL == "ACTIVE_SERVERS_LABEL" is false, since the two are different
	 * String objects with the same characters.
	 */
	public final static String ACTIVE_SERVERS_LABEL = new String("ACTIVE_SERVERS_LABEL");
	public final static String ALLOW_NEW_ARCHIVES = new String("ALLOW_NEW_ARCHIVES");
	public final static String BACK_BUTTON = new String("BACK_BUTTON");
	public final static String BROWSE_BUTTON = new String("BROWSE_BUTTON");
	public final static String CANCEL_BUTTON = new String("CANCEL_BUTTON");
	public final static String COLUMN_FILE_NAMES = new String("COLUMN_FILE_NAMES");
	public final static String COLUMN_INITIAL_SIZE = new String("COLUMN_INITIAL_SIZE");
	public final static String COLUMN_LOCATION = new String("COLUMN_LOCATION");
	public final static String CONFIGURATION_NAME_LABEL = new String("CONFIGURATION_NAME_LABEL");
	/**
	 * The trailing digit is part of the key text itself, so this key is distinct from
	 * CONFIGURATION_NAME_LABEL on the line above. A lookup with one never finds the entry stored
	 * under the other, and each needs its own entry in the resource data if it is used.
	 */
	public final static String CONFIGURATION_NAME_LABEL1 = new String("CONFIGURATION_NAME_LABEL1");
	public final static String CONFIRM_DATABASE_PATH = new String("CONFIRM_DATABASE_PATH");
	public final static String CONFIRM_DB_PASSWORD_LABEL = new String("CONFIRM_DB_PASSWORD_LABEL");
	public final static String CONFIRM_SCHEMA_PASSWORD_LABEL = new String("CONFIRM_SCHEMA_PASSWORD_LABEL");
	public final static String CREATE_DATABASE_CHECKBOX = new String("CREATE_DATABASE_CHECKBOX");
	public final static String CREATE_DATASOURCE_CHECKBOX = new String("CREATE_DATASOURCE_CHECKBOX");
	public final static String CREATE_NEW_TARGET_CONFIGURATION = new String("CREATE_NEW_TARGET_CONFIGURATION");
	public final static String DATABASE_LOGIN_NAME_LABEL = new String("DATABASE_LOGIN_NAME_LABEL");
	public final static String DATABASE_PASSWORD_LABEL = new String("DATABASE_PASSWORD_LABEL");
	public final static String DATABASE_TYPE_LABEL = new String("DATABASE_TYPE_LABEL");
	public final static String DB_NAME_LABEL = new String("DB_NAME_LABEL");
	public final static String DB_PORT_LABEL = new String("DB_PORT_LABEL");
	public final static String DB_SERVER_NAME_LABEL = new String("DB_SERVER_NAME_LABEL");
	public final static String DB_SERVICE_NAME_LABEL = new String("DB_SERVICE_NAME_LABEL");
	public final static String DB_SID_LABEL = new String("DB_SID_LABEL");
	public final static String DB_TYPE_DB2 = new String("DB_TYPE_DB2");
	public final static String DB_TYPE_MSSQL = new String("DB_TYPE_MSSQL");
	public final static String DEFAULT_ARCHIVES_PATH = new String("DEFAULT_ARCHIVES_PATH");
	public final static String DEFAULT_CACHE_PATH = new String("DEFAULT_CACHE_PATH");
	public final static String DEFAULT_HIVE_NAME = new String("DEFAULT_HIVE_NAME");
	public final static String DELETE_BUTTON = new String("DELETE_BUTTON");
	public final static String DIRECT_DATABASE_RADIOBUTTON = new String("DIRECT_DATABASE_RADIOBUTTON");
	public final static String DISABLE_DB_PORT_CHECKBOX = new String("DISABLE_DB_PORT_CHECKBOX");
	public final static String ENABLE_DB_PORT_CHECKBOX = new String("ENABLE_DB_PORT_CHECKBOX");
	/**
	 * The key text carries the same doubled letter as the field name. Any resource entry it is
	 * matched against must use that exact spelling, because equals compares every character and a
	 * corrected spelling on only one side would no longer match.
	 */
	public final static String ENABLEE_SEARCH_CHECKBOX = new String("ENABLEE_SEARCH_CHECKBOX");
	/**
	 * The ERR_ keys form one contiguous block down to ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND. A new
	 * error key can go anywhere in the class without changing behavior, but placing it here keeps
	 * the prefix grouping a reader relies on when scanning for an existing key.
	 */
	public final static String ERR_ATLEASTONE_DATAFILE_ENTRY = new String("ERR_ATLEASTONE_DATAFILE_ENTRY");
	public final static String ERR_ATLEASTONE_TXLOGFILE_ENTRY = new String("ERR_ATLEASTONE_TXLOGFILE_ENTRY");
	public final static String ERR_CONFIG_NAME_TOO_LONG = new String("ERR_CONFIG_NAME_TOO_LONG");
	public final static String ERR_COULD_NOT_FIND_HELPDIR = new String("ERR_COULD_NOT_FIND_HELPDIR");
	public final static String ERR_COULD_NOT_LOCATE_HELPFILE = new String("ERR_COULD_NOT_LOCATE_HELPFILE");
	public final static String ERR_ENTER_AT_LEAST_ONE = new String("ERR_ENTER_AT_LEAST_ONE");
	public final static String ERR_FAILED_TO_CREATE_DATASOURCE = new String("ERR_FAILED_TO_CREATE_DATASOURCE");
	public final static String ERR_HIVE_INTERVAL = new String("ERR_HIVE_INTERVAL");
	public final static String ERR_HIVE_LIMIT = new String("ERR_HIVE_LIMIT");
	public final static String ERR_INVALID_DATABASE_LOGIN_NAME = new String("ERR_INVALID_DATABASE_LOGIN_NAME");
	public final static String ERR_INVALID_DATABASE_NAME = new String("ERR_INVALID_DATABASE_NAME");
	public final static String ERR_MAX_CACHE_SIZE = new String("ERR_MAX_CACHE_SIZE");
	public final static String ERR_MAX_CACHE_SIZE_NO_DATA = new String("ERR_MAX_CACHE_SIZE_NO_DATA");
	public final static String ERR_NEWCONFIG_CONFIGEXIST = new String("ERR_NEWCONFIG_CONFIGEXIST");
	public final static String ERR_PASSWORD_ALL_SPACES = new String("ERR_PASSWORD_ALL_SPACES");
	public final static String ERR_PASSWORD_CONFIRM_DONOT_MATCH = new String("ERR_PASSWORD_CONFIRM_DONOT_MATCH");
	public final static String ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND = new String("ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND");
	public final static String FINISH_LABEL_TEXT = new String("FINISH_LABEL_TEXT");
	public final static String HELP_BUTTON = new String("HELP_BUTTON");
	public final static String HIVE_ARCHIVE_PATH_LABEL = new String("HIVE_ARCHIVE_PATH_LABEL");
	public final static String HIVE_CACHE_INTERVAL_LABEL = new String("HIVE_CACHE_INTERVAL_LABEL");
	public final static String HIVE_CACHE_PATH_LABEL = new String("HIVE_CACHE_PATH_LABEL");
	public final static String HIVE_CUSTOM_RADIO_BUTTON = new String("HIVE_CUSTOM_RADIO_BUTTON");
	public final static String HIVE_DEFAULT_RADIO_BUTTON = new String("HIVE_DEFAULT_RADIO_BUTTON");
	public final static String HIVE_INDEX_FILE_LABEL = new String("HIVE_INDEX_FILE_LABEL");
	public final static String HIVE_INTERVAL_UNIT = new String("HIVE_INTERVAL_UNIT");
	public final static String HIVE_LIMIT_LABEL = new String("HIVE_LIMIT_LABEL");
	public final static String HIVE_MAX_CACHE_SIZE_LABEL = new String("HIVE_MAX_CACHE_SIZE_LABEL");
	public final static String HIVE_MAX_CACHE_SIZE_UNIT = new String("HIVE_MAX_CACHE_SIZE_UNIT");
	public final static String HIVE_NAME_LABEL = new String("HIVE_NAME_LABEL");
	public final static String MIGRATE_WARNING_EXISTINGCONFIG = new String("MIGRATE_WARNING_EXISTINGCONFIG");
	public final static String MSG_BROKER_SELECTION_MESSAGE = new String("MSG_BROKER_SELECTION_MESSAGE");
	public final static String MSG_BROKER_TYPE_LABEL = new String("MSG_BROKER_TYPE_LABEL");
	public final static String MSG_CONNECTION_TEST_COMPLETED = new String("MSG_CONNECTION_TEST_COMPLETED");
	public final static String MSG_PLEASE_WAIT = new String("MSG_PLEASE_WAIT");
	public final static String MSSQL_SERVER_SYSTEM_ADMIN_ID = new String("MSSQL_SERVER_SYSTEM_ADMIN_ID");
	public final static String NEW_DATABASE_NAME_LABEL = new String("NEW_DATABASE_NAME_LABEL");
	public final static String NEW_DB_LOGIN_NAME_LABEL = new String("NEW_DB_LOGIN_NAME_LABEL");
	public final static String NEW_DB_PASSWORD_LABEL = new String("NEW_DB_PASSWORD_LABEL");
	public final static String NEW_DB_SCHEMA_NAME_LABEL = new String("NEW_DB_SCHEMA_NAME_LABEL");
	public final static String NEW_SCHEMA_PASSWORD_LABEL = new String("NEW_SCHEMA_PASSWORD_LABEL");
	public final static String NEW_SCHEMA_USER_NAME_LABEL = new String("NEW_SCHEMA_USER_NAME_LABEL");
	public final static String NEXT_BUTTON = new String("NEXT_BUTTON");
	public final static String NEXT_LABEL_TEXT = new String("NEXT_LABEL_TEXT");
	public final static String NON_DEFAULT_DB_PORT_LABEL = new String("NON_DEFAULT_DB_PORT_LABEL");
	/**
	 * The value is the four-letter text NONE, neither null nor empty. It therefore behaves like
	 * every other key here, and passing it anywhere a key is expected goes through the same lookup
	 * as the rest.
	 */
	public final static String NONE = new String("NONE");
	public final static String OK_BUTTON = new String("OK_BUTTON");
	public final static String ORACLE_SYSTEM_ADMIN_ID = new String("ORACLE_SYSTEM_ADMIN_ID");
	public final static String REPOSITORY_PATH_LABEL = new String("REPOSITORY_PATH_LABEL");
	public final static String SELECT_SERVER_TEXTAREA = new String("SELECT_SERVER_TEXTAREA");
	public final static String SERVICE_NAME_RADIOBUTTON = new String("SERVICE_NAME_RADIOBUTTON");
	public final static String SID_RADIOBUTTON = new String("SID_RADIOBUTTON");
	public final static String SYSADMIN_PASSWORD_LABEL = new String("SYSADMIN_PASSWORD_LABEL");
	public final static String SYSTEM_PASSWORD_LABEL = new String("SYSTEM_PASSWORD_LABEL");
	public final static String TAB_TITLE_GENERAL = new String("TAB_TITLE_GENERAL");
	public final static String TABLESPACE_NAME_LABEL = new String("TABLESPACE_NAME_LABEL");
	public final static String TITLE_APP_SERVER_TOOLS = new String("TITLE_APP_SERVER_TOOLS");
	public final static String TITLE_BORDER_INITIAL_HIVE = new String("TITLE_BORDER_INITIAL_HIVE");
	public final static String TITLE_CONNECTION_TEST_FAILED = new String("TITLE_CONNECTION_TEST_FAILED");
	public final static String TITLE_CREATE_DATA_SOURCE = new String("TITLE_CREATE_DATA_SOURCE");
	public final static String TITLE_CREATE_DATAFILES_AND_LOGS = new String("TITLE_CREATE_DATAFILES_AND_LOGS");
	public final static String TITLE_CREATE_NEW_CONFIGURATION = new String("TITLE_CREATE_NEW_CONFIGURATION");
	public final static String TITLE_CREATE_ORACLE_SCHEMA_USER = new String("TITLE_CREATE_ORACLE_SCHEMA_USER");
	public final static String TITLE_CREATE_POSTGRESQL_DATABASE = new String("TITLE_CREATE_POSTGRESQL_DATABASE");
	public final static String TITLE_CREATE_SQL_SERVER_DB = new String("TITLE_CREATE_SQL_SERVER_DB");
	public final static String TITLE_CREATE_TABLESPACE = new String("TITLE_CREATE_TABLESPACE");
	public final static String TITLE_DATA_FILES = new String("TITLE_DATA_FILES");
	public final static String TITLE_DATABASE_INFORMATION = new String("TITLE_DATABASE_INFORMATION");
	public final static String TITLE_DB_ADMIN_INFO = new String("TITLE_DB_ADMIN_INFO");
	public final static String TITLE_GENERAL = new String("TITLE_GENERAL");
	public final static String TITLE_MIGRATION = new String("TITLE_MIGRATION");
	public final static String TITLE_MSG_BROKER_SELECTION = new String("TITLE_MSG_BROKER_SELECTION");
	public final static String TITLE_NEW_CONFIG_DATA = new String("TITLE_NEW_CONFIG_DATA");
	public final static String TITLE_SELECT_SERVER = new String("TITLE_SELECT_SERVER");
	public final static String TITLE_SELECT_TARGET_CONFIG = new String("TITLE_SELECT_TARGET_CONFIG");
	public final static String TITLE_SOURCE = new String("TITLE_SOURCE");
	/**
	 * Declaration order only decides the order in which the fields are initialized. No initializer
	 * here reads another field, so moving this line, or any other, changes no value and no
	 * behavior.
	 */
	public final static String TITLE_CYLAVAN_SCHEMA_INFO = new String("TITLE_CYLAVAN_SCHEMA_INFO");
	public final static String TITLE_TABLESPACE_INFO = new String("TITLE_TABLESPACE_INFO");
	public final static String TITLE_TARGET = new String("TITLE_TARGET");
	public final static String TITLE_TRANSACTION_LOG_FILES = new String("TITLE_TRANSACTION_LOG_FILES");
	public final static String TITLED_BORDER_GENERAL = new String("TITLED_BORDER_GENERAL");
	public final static String TNS_NAME_RADIOBUTTON = new String("TNS_NAME_RADIOBUTTON");
	public final static String TNS_SERVICE_NAME_LABEL = new String("TNS_SERVICE_NAME_LABEL");
	/**
	 * Like NONE, this is an ordinary non-null key whose text matches its name. It is matched by
	 * content like any other key here, and nothing in this class treats it differently.
	 */
	public final static String UNKNOWN_STRING = new String("UNKNOWN_STRING");
	public final static String USE_DEFAULT_CONFIGURATION_CHECKBOX = new String("USE_DEFAULT_CONFIGURATION_CHECKBOX");
	public final static String VERIFY_CONNECTION_BUTTON = new String("VERIFY_CONNECTION_BUTTON");
	/**
	 * The WARNING_ keys close the list. When adding a key, keep the field name and the string
	 * identical, because that one-to-one spelling is the rule every field here follows. It also
	 * lets a maintainer find the resource entry from the field name alone.
	 */
	public final static String WARNING_BLANK_PASSWORD = new String("WARNING_BLANK_PASSWORD");
	public final static String WARNING_DISK_SPACE = new String("WARNING_DISK_SPACE");
	public final static String WARNING_ORACLE_DATAFILE_SIZE = new String("WARNING_ORACLE_DATAFILE_SIZE");
	/**
	 * This is the last constant before the class ends. A new field added after it is initialized
	 * last, which is harmless because no initializer depends on another.
	 */
	public final static String WARNING_TRANSACTION_LOG_FILES_SIZE = new String("WARNING_TRANSACTION_LOG_FILES_SIZE");


}
