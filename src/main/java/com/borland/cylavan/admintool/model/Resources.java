/*
 * Supplies the admin tool's English user-facing text as a Java resource bundle, keyed by constants
 * from ResIDs. getContents hands ListResourceBundle the static m_impl table, and the library
 * copies it into a map on first lookup, so entry order never affects which value a key returns.
 * Values come in two kinds. Plain Strings are often MessageFormat patterns with placeholders such
 * as {0} or {0, number}. ActionInfo objects carry two texts, and callers must fetch them with
 * getObject, because ResourceBundle.getString casts to String and throws ClassCastException on
 * them. Adding an entry means adding a ResIDs key and a pair here.
 */
package com.borland.cylavan.admintool.model;

import java.util.ListResourceBundle;

/**
 * Resource file.  All English strings displayed to the user are externalized
 * into this file.
 *
 *
 */
public class Resources extends ListResourceBundle {
    
    /**
     * Widens the protected ListResourceBundle hook to public, so code holding a Resources
     * reference can read the whole table directly. The library's lazy lookup casts each first
     * column to String and rejects null keys or values with NullPointerException. Every ResIDs
     * constant used here must therefore be a non-null String, and no value may be null. If two
     * rows share a key, the later row overwrites the earlier one in the lookup map. For example,
     * two DUPLICATE_NAME_ERROR_MSG rows would leave only the second text reachable.
     */
    @Override
    public Object[][] getContents() {
        // Returns the same static array object on every call, with no copy, so every Resources
        // instance and every caller shares one table. Writing into the returned rows would change
        // the text seen by later lookups that rebuild from it. Placeholder values are supplied by
        // whoever formats the text, not here. Under MessageFormat with an English locale,
        // DUPLICATE_CODE_ERROR_MSG with 1234 gives "Duplicate code: 1,234". MSG_SHUTDOWN_SERVER
        // with "Shut down ", "srv1", "host" and "5000" gives "Shut down srv1 (host:5000) ?".
        return m_impl;
    }

    /** Resource bundle. */
    private static final Object[][] m_impl = {

// {{localizable
        {ResIDs.ACCESS_RIGHTS_BUTTON, new ActionInfo("Server Access &Rights", "" +
                                                     "Manage Server Access Rights")},
        {ResIDs.ACCESS_RIGHTS_DELETED, "{0} (Deleted)"},
        {ResIDs.ACCOUNTS_GROUP_BUTTON, new ActionInfo("A&ccounts", "")},
        {ResIDs.ADD_COMPONENT_DIALOG_TITLE, "Add Component"},
        {ResIDs.ADD_SERVER_BUTTON, new ActionInfo("Add Ser&ver...", "Add " +
                                                  "CylaVan Server")},
        {ResIDs.ADMIN_USER_REQUIRED_FOR_UPGRADE, "This upgrade requires that " +
                                                  "new privileges be granted " +
                                                  "for Online Purge.  Please " +
                                                  "provide an administrative " +
                                                  "user account for this upgrade."},
        {ResIDs.ADMINISTRATION_GROUP_BUTTON, new ActionInfo("A&dministration", "")},
        {ResIDs.BACKUP_BUTTON, new ActionInfo("&Export", "Export")},
        {ResIDs.BOOLEAN_ENUM_ERROR_MSG, "The boolean value list must contain " +
                                         "exactly 2 enabled values."},
        {ResIDs.CATALOG_EXPORT_BUTTON, new ActionInfo("&Catalog Export", "Catalog Export")},
        {ResIDs.CC_TYPE_EXIST_ON_SERVER_MSG, "Custom Component \"{0}\" " +
                                              "already exists on CylaVan Server."},
        {ResIDs.CC_TYPE_EXIST_ON_STAGING_AREA_MSG, "Custom Component \"{0}\" " +
                                                    "already exists on your " +
                                                    "working area, please use " +
                                                    "\"Edit Definition\" instead."},
        {ResIDs.CLONE_COMPONENT_DIALOG_TITLE, "Clone component definition"},
        {ResIDs.COLUMN_ACCESS, "Access"},
        {ResIDs.COLUMN_ACCOUNT_STATUS, "Account Status"},
        {ResIDs.COLUMN_ARCHIVE_PATH, "Archive Path"},
        {ResIDs.COLUMN_ARCHIVE_TYPE, "Archive Type"},
        {ResIDs.COLUMN_COUNT, "Count"},
        {ResIDs.COLUMN_CREATED, "Created"},
        {ResIDs.COLUMN_DATABASE_FILE_TYPE, "Database File Type"},
        {ResIDs.COLUMN_DATABASE_VERSION, "Database Version"},
        {ResIDs.COLUMN_DESCRIPTION, "Description"},
        {ResIDs.COLUMN_FEATURE, "Feature"},
        {ResIDs.COLUMN_FILE_NAME, "File Name"},
        {ResIDs.COLUMN_FULL_NAME, "Full Name"},
        {ResIDs.COLUMN_LICENSE_TYPE, "License"},
        {ResIDs.COLUMN_NAME, "Name"},
        {ResIDs.COLUMN_OBJECT_ID, "Object ID"},
        {ResIDs.COLUMN_OBJECT_ID_HEX, "Object ID (Hex)"},
        {ResIDs.COLUMN_REGISTERED, "Registered"},
        {ResIDs.COLUMN_SERIAL_NUMBERS, "Serial Numbers"},
        {ResIDs.COLUMN_STATUS, "Status"},
        {ResIDs.COLUMN_TIME_CREATED, "Time Created (UTC)"},
        {ResIDs.COLUMN_USER_NAME, "   User Name   "},
        {ResIDs.COLUMN_VALUE, "Value"},
        {ResIDs.COLUMN_VAULT_VERSION, "Vault Version"},
        {ResIDs.COLUMN_WEB_STATUS, "Web Status"},
        {ResIDs.CONFIG_PROPERTIES_BUTTON, new ActionInfo(
                "Configuration &Properties...", "Configuration Properties")},
        {ResIDs.CONFIGURATION_TOOLTIP_FORMAT, "{0} is {1}"},
        {ResIDs.CONFIGURE_SERVER_BUTTON, new ActionInfo("Con&figure Server", "" +
                                                        "Configure CylaVan Server")},
        {ResIDs.CREATED_ON_COLUMN, "Created On"},
        {ResIDs.CUSTOM_COMPONENT_BUILDER_BUTTON, new ActionInfo("&Custom Component " +
                                                                 "Builder", "" +
                                                                 "Custom Component Builder")},
        {ResIDs.CUSTOM_COMPONENT_CLONE_BUTTON, new ActionInfo("Clone Component " +
                                                               "Definition", "" +
                                                               "Clone Component Definition")},
        {ResIDs.CUSTOM_COMPONENT_EDIT_BUTTON, new ActionInfo("Edit Definition", "" +
                                                             "Edit Definition")},
        {ResIDs.CUSTOM_COMPONENT_EXPORT_BUTTON, new ActionInfo("Export Component " +
                                                               "Definition", "" +
                                                               "Export Component Definition")},
        {ResIDs.CUSTOM_COMPONENT_NEW_BUTTON, new ActionInfo("New Definition", "" +
                                                            "New Definition")},
        {ResIDs.CUSTOM_PROPERTY_DESCRIPTION, "The name of a Custom Component’s " +
                                              "property cannot exceed 27 characters. " +
                                              "Only the following ASCII characters are valid: " +
                                              "Aa-Zz 0-9 _. "},                                                        
        {ResIDs.CUSTOMIZE_VCM_BUTTON, new ActionInfo("Customize &VCM", "Customize VCM")},
        {ResIDs.DEFAULT_BUTTON, new ActionInfo("Defaul&t", "")},
        {ResIDs.DEFAULT_SELECTION_ERROR_MSG, "Please select a default value."},
        {ResIDs.DELETE_CONFIG_BUTTON, new ActionInfo("&Delete Configuration", "" +
                                                     "Delete Configuration")},
        {ResIDs.DELETE_SERVER_BUTTON, new ActionInfo("&Delete Server", "Delete Server")},
        {ResIDs.DIAGNOSTICS_BUTTON, new ActionInfo("&Statistics Monitoring", "" +
                                                   "Statistics monitoring")},
        {ResIDs.DISABLE_SERVER_TOOLTIP, "Disable Server"},
        {ResIDs.DISABLED_ENUM_DISPLAY, "{0} (Disabled)"},
        {ResIDs.DISABLED_TOOLTIP, "disabled"},
        {ResIDs.DUPLICATE_CODE_ERROR_MSG, "Duplicate code: {0, number}"},
        {ResIDs.DUPLICATE_NAME_ERROR_MSG, "Duplicate name: {0}"},
        {ResIDs.ENABLE_SERVER_BUTTON, new ActionInfo("Enable Server", "Enable Server")},
        {ResIDs.ENABLED_NEW_CONFIG_TOOLTIP, "enabled as a new configuration"},
        {ResIDs.ENABLED_SERVICE_TOOLTIP, "enabled as a service"},
        {ResIDs.ENABLED_TOOLTIP, "enabled"},
        {ResIDs.ENCRYPTION_TITLED_BORDER, "Encryption level:"},
        {ResIDs.ENDING_IP_LABEL, "Ending IP"},
        {ResIDs.ENUM_CODE_COLUMN_NAME, "Code"},
        {ResIDs.ENUM_NAME_COLUMN_NAME, "Name"},
        {ResIDs.ERR_CONFIG_COULD_NOT_LOAD, "The specified configuration could " +
                                            "not be loaded."},
        {ResIDs.ERR_CONFIG_NOT_INITIALIZED, "The specified configuration has " +
                                             "not been initialized."},
        {ResIDs.ERR_COULD_NOT_FIND_HELPDIR, "Could not find the help directory: {0}"},
        {ResIDs.ERR_COULD_NOT_LOCATE_HELPFILE, "Could not locate the help file " +
                                                ": {0}"},
        {ResIDs.ERR_DATABASE_NOT_SUPPORTED, "This version of this database is no " +
                                             "longer supported by Cylavan Server.\n" +
                                             "Please check the documentation for " +
                                             "the supported database versions."},
        {ResIDs.ERR_DBCONVERT_FAILED, "Database migration failed!"},
        {ResIDs.ERR_DBPURGE_FAILED, "Database purge failed!"},
        {ResIDs.ERR_DBUPGRADE_COMPLETED_WITH_ERRORS, "Database upgrade completed " +
                                                      "with some errors! Please check " +
                                                      "the upgrade log for more additional " +
                                                      "information."},
        {ResIDs.ERR_DBUPGRADE_FAILED, "Database upgrade failed!"},
        {ResIDs.ERR_DELETECONFIG_FAILED, "Fail to delete selected configuration!"},
        {ResIDs.ERR_FAILED_OBTAIN_DB_REV, "The attempt to obtain the database " +
                                           "revision number has failed (Error " +
                                           "code:{0})."},
        {ResIDs.ERR_FAILED_TO_STOP_CONFIGURATION, "Fail to stop selected " +
                                                   "configuration: {0}"},
        {ResIDs.ERR_INVALID_USERNAME, "Please enter a valid user name."},
        {ResIDs.ERR_LOADING_SAMPLES, "Failed to load samples data into the server."},
        {ResIDs.ERR_REMOVESERVICE_FAILED, "Remove service failed."},
        {ResIDs.ERR_SAMPLES_EMPTY_SERVER, "\nSamples can be loaded only into " +
                                           "an empty configuration."},
        {ResIDs.ERR_SAMPLES_NOT_LOGGED, "{0}\nYou must be logged in with " +
                                         "Administrative account to load samples."},
        {ResIDs.ERR_SETSERVICE_FAILED, "The selected configuration failed to set " +
                                        "as service."},
        {ResIDs.ERR_SETSERVICE_FAILED_LOGIN, "The selected configuration failed " +
                                              "to set as service. The most likely " +
                                              "cause is invalid login information." +
                                              "Do you want to enter it again?"},
        {ResIDs.ERR_START_VAULT_CONVERSION_NO_HIVES, "Please use Hive Manager to " +
                                                      "create one or more new hives " +
                                                      "before converting this " +
                                                      "server configuration's " +
                                                      "archive files."},
        {ResIDs.ERR_STARTCFG, "Failed to start {0}. Please check the " +
                               "configuration settings.\n" +
                               "If this configuration is set to run " +
                               "as a service, please check the event " +
                               "viewer for the cause of the error."},
        {ResIDs.ERR_STOPCONFIG_FAILED, "Failed to stop selected configuration. " +
                                        "If this configuration is set to run " +
                                        "as a service, \n" +
                                        "please check for dependent services " +
                                        "in the Service Manager, stop them " +
                                        "and retry this operation."},
        {ResIDs.ERR_UPGRADE_ABORTED_FORMAT, "{0}\nThe upgrade has been aborted."},
        {ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON, "Lock server for exclusive use by {0}"},
        {ResIDs.EXEMODE_APP, "Application"},
        {ResIDs.EXEMODE_SERVICE, "Service"},
        {ResIDs.EXPORT_COMPONENT_DIALOG_TITLE, "Export component definition"},
        {ResIDs.EXTENSIONS_PROJECT_FOLDER_NOT_FOUND, "The 'Projects' folder in " +
                                                      "the 'StarFlow Extensions' " +
                                                      "project could not be found. " +
                                                      " Please add this Project " +
                                                      "and Folder before attempting " +
                                                      "to save these settings."},
        {ResIDs.FAILED_COLUMN, "Failed"},
        {ResIDs.FIELD_AND_DISPLAY_BLANK_ERROR_MSG, "Field name and Display name cannot be empty."},
        {ResIDs.FIELD_EXISTS_ERROR_MSG, "Field name already in use."},
        {ResIDs.GROUP_SUFFIX, "{0} (G)"},
        {ResIDs.HIVE_MANAGER_BUTTON, new ActionInfo("Hive Mana&ger", "")},
        {ResIDs.IMPORT_EXPORT_MANAGER_BUTTON, new ActionInfo("&Import Export Manager", "Import Export Manager")},
        {ResIDs.IMPORT_FROM_BACKUP_FILE_BUTTON, new ActionInfo("&Import from backup file", "Start Import from backup file")},
        {ResIDs.IMPORT_FROM_CONFIGURATION_BUTTON, new ActionInfo("&Import from server configuration", "Import from server configuration")},
        {ResIDs.INT_ENUM_CODE_RANGE_ERROR_MSG, "Please enter an integer between {0, number} and {1, number}."},
        {ResIDs.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG, "Please enter an integer between {0, number} and {1, number}."},
        {ResIDs.INTEGER_ERROR_MSG, "Please enter an integer between {0, number} and {1, number}."},
        {ResIDs.LOAD_SAMPLES_BUTTON, new ActionInfo("&Load Samples", "Load Samples")},
        {ResIDs.LOAD_SAMPLES_TOOLTIP_EMPTY_CONFIGURATION_REQUIRED, "Load Samples (Empty Configuration Required)"},
        {ResIDs.LOAD_SAMPLES_TOOLTIP_LOGIN_REQUIRED, "Load Samples (Login Required)"},
        {ResIDs.LOAD_SAMPLES_TOOLTIP_READY, "Load Samples"},
        {ResIDs.LOAD_SAMPLES_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED, "Load Samples (Running Server Required)"},
        {ResIDs.LOAD_STARFLOW_EXTENSION_BUTTON, new ActionInfo("&Load Starflow Extension project", "Load Starflow Extension project")},
        {ResIDs.LOAD_STARFLOW_EXTENSION_BUTTON_TOOLTIP_LOGIN_REQUIRED, "Create Starflow Extensions project(Login Required)"},
        {ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_PROJECT_ALREADY_EXISTS, "Starflow Extensions project already exists on this server"},
        {ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_READY, "Load Starflow Extensions project."},
        {ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED, "Creating Starflow Extensions project (Running Server Required)"},
        {ResIDs.LOCAL_CONFIG_FILE_LABEL, "Configuration file for local server configurations: "},
        {ResIDs.LOCK_SERVER_BUTTON, new ActionInfo("&Lock Server", "Lock Server")},
        {ResIDs.LOCK_SERVER_RADIO_BUTTON, "Lock server"},
        {ResIDs.LOG_ON_AS_BUTTON, new ActionInfo("Logon As", "Logon As")},
        {ResIDs.MIGRATE_LICENSE_WARNING, " WARNING: This process requires CylaVan Server to be registered. Have you registered your server?"},
        {ResIDs.MIGRATE_SERVER_BUTTON, new ActionInfo("&Migrate...", "Migrate Database")},
        {ResIDs.MISSING_LICENSE, "Missing"},
        {ResIDs.MISSING_SAMPLES_FILE, "Sample data file (sampledata.zip) is missing from this Server installation"},
        {ResIDs.MISSING_STARFLOW_EXTN_FILES, "Starflow Extensions data file (CylaVan_Extensions.zip, CylaVan_Extensions_Samples.zip) are missing from this Server installation"},
        {ResIDs.MSG_CONFIG_FIX_EMPTY_FAILED, "There was an unknown error while " +
                                              "updating configuration with " +
                                              "empty database connection information."},
        {ResIDs.MSG_CONFIG_FIX_OR_ABORT, "Do you want to attempt at creating " +
                                          "or fixing the ODBC DSN?\n" +
                                          "Select \"Yes\" to fix ODBC DSN and " +
                                          "try again or select \"No\" enter " +
                                          "database connection information manually."},
        {ResIDs.MSG_CONFIG_USES_DSN, "This configuration uses ODBC DSN for " +
                                      "Database connectivity, which is not " +
                                      "supported. Do you want to convert it " +
                                      "to a DSN less configuration?"},
        {ResIDs.MSG_CONVERSION_TO_DSN_LESS_CONFIG_FAILED, "Failed to convert to " +
                                                           "a DSN less configuration. " +
                                                           "Possible reasons include " +
                                                           "missing or inaccessible ODBC DSN " +
                                                           "(like accessing a 32-bit ODBC from " +
                                                           "a 64-bit server), or " +
                                                           "incorrect database connection " +
                                                           "parameters."},
        {ResIDs.MSG_CONVERSION_TO_DSN_LESS_CONFIG_SUCCESSFUL, "Successfully " +
                                                               "converted existing server " +
                                                               "to a DSN less configuration."},
        {ResIDs.MSG_DBCONVERT_SUCCESSFUL, "Database convert process is successful."},
        {ResIDs.MSG_DBUPGRADE_SUCCESSFUL, "Database upgrade process is successful."},
        {ResIDs.MSG_DENIED, "Denied"},
        {ResIDs.MSG_GRANTED, "Granted"},
        {ResIDs.MSG_INITIALIZING, "Initializing"},
        {ResIDs.MSG_PURGEDATABASE, "Database purge has completed.  Check purge " +
                                    "log for additional information."},
        {ResIDs.MSG_REMOVESERVICE, "This service has been successfully removed."},
        {ResIDs.MSG_SEARCH_MIGRATION_COMPLETED, "Search metadata migrated from previous server installation successfully"},
        {ResIDs.MSG_SERVER_IS_LOCKED, "Server is locked"},
        {ResIDs.MSG_SERVER_IS_LOCKED_EXCLUSIVELY, "Server is locked exclusively"},
        {ResIDs.MSG_SERVER_IS_UNLOCKED, "Server is unlocked"},
        {ResIDs.MSG_SERVICE_LOGON, "Please enter an account name in the form of\n" +
                                   "\"DomainName\\UserName\". The service created will be\n" +
                                   "logged on as this user."},
        {ResIDs.MSG_SETSERVICE, "This configuration can now run as a Windows service. The service can be started by using the Start Server\n" +
                                "button in Server Tools. You can also start it manually from the Services dialog.\n" +
                                "Note that the Windows service will be started automatically each time this computer is restarted."},
        {ResIDs.MSG_SHUT_DOWN_AND_RESTART_SERVER, "Shut down and restart CylaVan Server:"},
        {ResIDs.MSG_SHUT_DOWN_CYLAVAN_SERVER, "Shut down CylaVan Server: "},
        {ResIDs.MSG_SHUTDOWN_SERVER, "{0}{1} ({2}:{3}) ?"},
        {ResIDs.MSG_STOP_CYLAVAN_SERVER, "Shut down CylaVan Server: {0}?"},
        {ResIDs.NAG_DIALOG_NO_NAG_OPTION, "Stop showing this message for this server configuration"},
        {ResIDs.NEW_CONFIG_BUTTON, new ActionInfo("&New Configuration...", "" +
                                                  "New Configuration...")},
        {ResIDs.NO_ENCRYPTION_TEXT, "No encryption"},
        {ResIDs.NO_TYPECODE_SELECTED_ERROR_MSG, "Please select a valid type from the list."},
        {ResIDs.NUMBER_ERROR_MSG, "Please enter a number."},
        {ResIDs.NUMBER_OF_LOGINS, "Logged In {0}"},
        {ResIDs.OK_OPTION, "OK"},
        {ResIDs.ONLINE_PURGE_BUTTON, new ActionInfo("&Online Purge", "")},
        {ResIDs.ONLINE_PURGE_NOT_SUPPORTED_WARNING, "The selected Server does not " +
                                                     "support Online Purge."},
        {ResIDs.ONLINE_PURGE_TITLE, "Online Purge"},
        {ResIDs.POSITIVE_INT_ERROR_MSG, "Please enter a positive integer."},
        {ResIDs.POSSIBLE_VALUES_ERROR_MSG, "The enumerated value list cannot be empty."},
        {ResIDs.PROCESS_CLOSE_STATE_COLUMN_NAME, "Close State"},
        {ResIDs.PROCESS_STATUS_COLUMN_NAME, "Status Property"},
        {ResIDs.PROCESS_TYPE_COLUMN_NAME, "Type"},
        {ResIDs.PURGE_SERVER_BUTTON, new ActionInfo("&Purge", "Purge")},
        {ResIDs.PURGE_WARNING, "Before continuing:\n" +
                               "* Borland recommends that you backup the " +
                               "database and vault before purging the database.\n" +
                               "* Be aware that, depending on the number of " +
                               "deleted views in the database, the purge process\n" +
                               "  may take several hours.\n" +
                               "Do you want to proceed?"},
        {ResIDs.REMOTE_SERVER_LIST_FILE_LABEL, "Configuration file for remote server configurations: "},
        {ResIDs.REMOVE_SERVICE_TOOLTIP, "Remove Service"},
        {ResIDs.RESTORE_BUTTON, new ActionInfo("&Import", "Import")},
        {ResIDs.RSA_R2_BLOCK_CIPHER_CHAINING_TEXT, "RSA R2 block cipher " +
                                                    "(Cipher Block Chaining)"},
        {ResIDs.RSA_R2_BLOCK_CIPHER_ELECTRONIC_CODEBOOK_TEXT, "RSA R2 block " +
                                                               "cipher (Electronic Codebook)"},
        {ResIDs.RSA_R2_BLOCK_CIPHER_FEEDBACK_TEXT, "RSA R2 block cipher " +
                                                    "(Cipher Feedback)"},
        {ResIDs.RSA_R4_STREAM_CIPHER_TEXT, "RSA R4 stream cipher (fast)"},
        {ResIDs.RUNNING_SERVICE_TOOLTIP, "running as a service"},
        {ResIDs.RUNNING_TOOLTIP, "running"},
        {ResIDs.SAMPLES_LOADED, "Cylavan Samples has been loaded.\n"},
        {ResIDs.SAMPLES_LOG_BEGIN_LOAD, "Beginning Load Samples."},
        {ResIDs.SAMPLES_LOG_BEGIN_LOAD_FOR_CONFIGURATION, "Beginning Load Samples for configuration: {0}"},
        {ResIDs.SAMPLES_LOG_LOAD_COMPLETE, "Load Samples complete."},
        {ResIDs.SAMPLES_LOG_LOAD_ERROR, "Error while loading samples: {0}"},
        {ResIDs.SEARCH_CONFIGURATION_BUTTON, new ActionInfo("Configure Search", "Configure Search")},
        {ResIDs.SECURED_ITEM_COLUMN, "Secured Item"},
        {ResIDs.SECURITY_LOG_BUTTON, new ActionInfo("Securi&ty Log", "")},
        {ResIDs.SERVER_LOG_BUTTON, new ActionInfo("&Server Log", "CylaVan Server Log")},
        {ResIDs.SERVER_LOG_PARSE_OFFLINE_BUTTON, new ActionInfo("Analyze Archived Server Logs", "Analyze Archived Server Logs")},
        {ResIDs.SERVER_LOG_PARSE_ONLINE_BUTTON, new ActionInfo("Analyze Server Log", "Analyze Server Log")},
        {ResIDs.SERVER_LOG_PARSER_BUTTON, new ActionInfo("&Server Log Analyzer", "Server Log Analyzer")},
        {ResIDs.SERVER_PROPERTIES_BUTTON, new ActionInfo("Server &Properties...", "" +
                                                         "Server Properties")},
        {ResIDs.SERVER_TREE_LOCAL_NODE, "Local"},
        {ResIDs.SERVER_TREE_ROOT_NODE, "Servers"},
        {ResIDs.SET_SERVICE_BUTTON, new ActionInfo("Set to Run As Service", "Set to Run As Service")},
        {ResIDs.SHUT_DOWN_SERVER_BUTTON, new ActionInfo("Shut Do&wn Server", "Shut Down Server")},
        {ResIDs.SHUTDOWN_AND_RESTART_RADIOBUTTON, new ActionInfo("Shut down and &restart selected server", "")},
        {ResIDs.SHUTDOWN_SELECTED_SERVER_RADIOBUTTON, new ActionInfo("Shut &down selected Server", "")},
        {ResIDs.STARFLOW_EXTN_LOADED, "Starflow extensions project has been loaded.\n"},
        {ResIDs.STARFLOW_EXTN_LOG_BEGIN_LOAD, "Beginning Creating Starflow Extensions project."},
        {ResIDs.STARFLOW_EXTN_LOG_BEGIN_LOAD_FOR_CONFIGURATION, "Beginning Load Starflow Extension project for configuration: {0}"},
        {ResIDs.STARFLOW_EXTN_LOG_LOAD_COMPLETE, "Load Starflow Extension project complete."},
        {ResIDs.STARFLOW_EXTN_LOG_LOAD_ERROR, "Error while loading starflow extensions project: {0}"},
        {ResIDs.START_OVERRIDE_SERVER_BUTTON, new ActionInfo("Start with &Override...", "Start with Override...")},
        {ResIDs.START_SERVER_BUTTON, new ActionInfo("&Start Server", "Start Server")},
        {ResIDs.START_VAULT_CONVERSION_DLG_CHECKBOX, "Delete old archives after successfully converting them"},
        {ResIDs.START_VAULT_CONVERSION_DLG_TEXT, "Starting with CylaVan 2005 file " +
                                                  "revisions are stored differently, " +
                                                  "making it possible to store larger " +
                                                  "files and perform check-in and " +
                                                  "check-out operations more quickly.\n" +
                                                  "\n" +
                                                  "All new files are automatically " +
                                                  "stored correctly, but pre-CylaVan " +
                                                  "2005 file archives must be converted. " +
                                                  "The server configuration must be " +
                                                  "in a Running state for conversion " +
                                                  "to take place.\n" +
                                                  "\n" +
                                                  "The conversion process runs in the " +
                                                  "background.  You can convert archives " +
                                                  "continually or start and stop the " +
                                                  "process so that it runs only during " +
                                                  "periods of low activity, for example, " +
                                                  "overnight or on weekends."},
        {ResIDs.START_VAULT_CONVERSION_DLG_TITLE, "Start Conversion"},
        {ResIDs.CYLAVAN_ACCESS_RIGHTS_MGR_BUTTON, new ActionInfo("Project Access Rights", "Manage Project Access Rights")},
        {ResIDs.CYLAVAN_CONCURRENT_LICENSE, "CylaVan Concurrent"},
        {ResIDs.CYLAVAN_NAMED_LICENSE, "CylaVan Named"},
        {ResIDs.CYLAVAN_SERVER_TO_STRING, "{0} {1}"},
        {ResIDs.STARTING_IP_LABEL, "Starting IP"},
        {ResIDs.STARTING_TOOLTIP, "starting"},
        {ResIDs.STATISTICS_NOT_AVAILABLE, "Statistics monitoring tool is not available."},
        {ResIDs.STATISTICS_NOT_ENABLED, "Statistics monitoring tool is not enabled."},
        {ResIDs.STATISTICS_NOT_SUPPORTED, "Statistics monitoring tool is not supported on this server."},
        {ResIDs.STATUS_LOCKED_OUT, "Locked out"},
        {ResIDs.STATUS_PASSWORD_CHANGE_NOTIFIED, "Password change notified"},
        {ResIDs.STATUS_PASSWORD_CHANGE_REQUIRED, "Password change required"},
        {ResIDs.STATUS_STARTING, "Starting"},
        {ResIDs.STATUS_STOPPING, "Stopping"},
        {ResIDs.STATUS_SUSPENDED, "Suspended"},
        {ResIDs.STOP_BUTTON_TEXT, "Stop"},
        {ResIDs.STOP_CONVERSION_TOOLTIP, "Stop Conversion"},
        {ResIDs.STOPPING_TOOLTIP, "stopping"},
        {ResIDs.SYSTEM_POLICY_BUTTON, new ActionInfo("S&ystem Policy", "")},
        {ResIDs.TASKMASTER_CONFIGURATION_BUTTON, new ActionInfo("Configure Maintenance &Tasks", "Configure Maintenance Tasks")},
        {ResIDs.TCP_IP_SOCKETS_LABEL, "TCP/IP (Sockets)"},
        {ResIDs.TITLE_ABOUT_CYLAVAN_SERVER, "About CylaVan Server"},
        {ResIDs.TITLE_ADD_SERVER, "Add Server"},
        {ResIDs.TITLE_CONFIRM_CONVERT_CONFIGURATION, "Confirm Converting configuration"},
        {ResIDs.TITLE_CONFIRM_DELETE, "Confirm Delete"},
        {ResIDs.TITLE_CONFIRM_RESTART, "Confirm Restart"},
        {ResIDs.TITLE_CONFIRM_SHUTDOWN, "Confirm Shutdown"},
        {ResIDs.TITLE_DATABASE_MIGRATION, "Database Migration"},
        {ResIDs.TITLE_DATABASE_PURGE, "Database Purge"},
        {ResIDs.TITLE_ERROR, "Error"},
        {ResIDs.TITLE_IMPORT_EXPORT_MANAGER, "Import Export Manager"},
        {ResIDs.TITLE_LOADING_SAMPLES, "Loading Samples"},
        {ResIDs.TITLE_LOADING_STARFLOW_EXTN, "Loading Starflow Extensions"},
        {ResIDs.TITLE_LOG_ON_SERVICE_AS, "Log On Service As"},
        {ResIDs.TITLE_LOG_ON_TO_DATABASE, "Log on to database"},
        {ResIDs.TITLE_LOGON_ACCOUNT, "Log on account:"},
        {ResIDs.TITLE_MSG_CONFIG_FIX_OR_ABORT, "ODBC converting choice"},
        {ResIDs.TITLE_OPERATION_NOT_SUPPORTED, "Operation not supported"},
        {ResIDs.TITLE_SERVER_ADMINISTRATION, "Server Administration"},
        {ResIDs.TITLE_SERVER_PROPERTIES, "Server Properties"},
        {ResIDs.TITLE_SERVER_SHUTDOWN, "Server Shutdown"},
        {ResIDs.TITLE_CYLAVAN, "CylaVan"},
        {ResIDs.TITLE_UPGRADE_DATABASE, "Upgrade Database"},
        {ResIDs.TITLE_WARNING, "Warning"},
        {ResIDs.UNASSIGNED_LICENSE, "Unassigned"},
        {ResIDs.UNKNOWN_ACCOUNT, "Unknown: 0x{0}"},
        {ResIDs.UNKNOWN_ENCRYTPTION_ALGORITHM_TEXT, "Unknown encrytption algorithm"},
        {ResIDs.UNKNOWN_TOOLTIP, "unknown"},
        {ResIDs.UNLOCK_SERVER_BUTTON, new ActionInfo("Unloc&k Server", "Unlock Server")},
        {ResIDs.UNSUPPORTED_TOOLTIP, "unsupported"},
        {ResIDs.UPGRADE_DB_BUTTON, new ActionInfo("&Upgrade", "Upgrade Database")},
        {ResIDs.USER_COLUMN, "User"},
        {ResIDs.USER_MANAGER_BUTTON, new ActionInfo("User &Manager", "")},
        {ResIDs.VALUE_EMPTY_ERROR_MSG, "Value text box is empty."},
        {ResIDs.VERIFY_IMPORT_BUTTON, new ActionInfo("Verify import", "")},
        {ResIDs.WARNING_DBUPGRADE, "Database upgrades are resource intensive and can take a long time \n" +
                                   "to complete.  Borland strongly recommends having plenty of free \n" +
                                   "space (at least 10GB) available on the database hard drive.  Please \n" +
                                   "backup your database before beginning the upgrade.\n\n" +
                                   "Do you want to proceed with upgrading the selected configuration?"},
        {ResIDs.WARNING_DELETE_SERVER_CONFIGURATION, "Server configuration {0} has been deleted. This operation does not delete the database nor the repository used by\n" +
                                                     "this server configuration.\n" +
                                                     "Migration: If you migrated data from one server configuration to a new server configuration, this new server\n" +
                                    "configuration will use the same repository as the original server configuration, so do not delete the repository.\n" +
                                    "Make a full backup of the original database and repository.  Do not delete the CylaVan tables in the old\n" +
                                    "database, until you are sure that the data was migrated successfully to the new database."},
        {ResIDs.WARNING_DELETECONFIG, "Do you really want to delete selected configuration?"},
        {ResIDs.WARNING_LOADING_SAMPLES, "You are about to load sample data into the selected Cylavan Server.\n" +
                                         "Please ensure that this is an empty configuration." +
                                         "Do you want to proceed?"},
        {ResIDs.WARNING_LOADING_STARFLOW_EXTN, "You are about to create and load Starflow extension projects into the selected Cylavan Server.\n" +
                                               "Do you want to proceed?"},
        {ResIDs.WARNING_NO_LICENSES, "You are about to start a configuration " +
                                     "having no license keys.\n" +
                                     "If this is a new server installation, you " +
                                     "will be granted an evaluation license.\n" +
                                     "To enter CylaVan license keys please go " +
                                     "to Help > About > License tab.\n" +
                                     "Do you want to continue without license keys?"},
        {ResIDs.WARNING_REMOVE_SERVER, "Are you sure you want to permanently remove {0} from the list?"},
        {ResIDs.WARNING_VAULT_CONVERSION, "This change will take affect the next time the server configuration is started."},
        {ResIDs.WORKSTATION_ID_COLUMN, "WorkstationID"},
        {ResIDs.XML_INVALID_MSG, "Invalid XML file. Please use XML file created by Custome Component Builder."},
// }}localizable

    };

}
