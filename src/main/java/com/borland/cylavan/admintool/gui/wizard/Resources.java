/*
 * Supplies the wizard's user-visible text as a Java resource bundle, mapping each ResIDs key to
 * either a plain String or an ActionInfo built from a label text and an empty second argument. The
 * standard ResourceBundle machinery creates the class through its public no-argument constructor
 * and asks getContents for the key/value pairs, which the base class indexes for lookups by key.
 * Several values are patterns with numbered placeholders such as {0} that callers fill in;
 * SQLDataFilePanel, for example, passes its summed file size into the disk-space warning through
 * Res.formatKey. Callers read plain text with Res.getString and label pairs with
 * Res.getActionInfo, so which kind of value a key holds must match the accessor used for it.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Only data lives here: key lookup, key enumeration and fallback to parent bundles all come from
 * ListResourceBundle. The class name carries no locale suffix, so under ResourceBundle.getBundle's
 * naming rules it is the root bundle for its base name. That root bundle is the one used when no
 * locale-specific variant exists, and it is the parent that any localized variant falls back to
 * for keys the variant lacks.
 */
public class Resources extends ListResourceBundle
{
    /**
     * ResourceBundle.getBundle creates bundle classes reflectively, so this constructor must stay
     * public and must keep taking no arguments, or loading the bundle fails at run time.
     */
    public Resources()
    {
        // Nothing is read from the table here: ListResourceBundle calls getContents lazily on the
        // first lookup and caches the resulting map. A bundle that is constructed but never
        // queried never touches m_impl.
        super();
    }
    
    /**
     * ListResourceBundle calls this when building its lookup map. Each inner array must be a
     * two-element pair with the key first and the value second. The base class throws
     * NullPointerException if any key or value is null, and when a key appears twice the later
     * pair silently replaces the earlier one, so a new entry must use a key not already present.
     * The order of pairs has no effect on lookups.
     */
    public Object[][] getContents()
    {
        // The shared static array itself is returned, not a copy, so every instance hands out the
        // same table, and changing an element through the returned reference would change it for
        // all of them. Each ActionInfo in the table is created once, when the class initializes,
        // not once per bundle instance.
        return m_impl;
    }
    
    /**
     * Holds two kinds of value. Display strings, some of them patterns whose {0} is filled in by
     * the caller: for WARNING_DISK_SPACE with a total of 150, the text reads "(150 MB total ..."
     * once formatted. ActionInfo pairs, whose first argument is the shown text, often with an '&'
     * before one letter, and whose second argument is empty in every entry. Some texts appear
     * under two keys with different value types, as with CONFIGURATION_NAME_LABEL and
     * CONFIGURATION_NAME_LABEL1 or NEXT_BUTTON and NEXT_LABEL_TEXT, so each caller must use the
     * key of the type it reads. Strings joined with + are compile-time constants and become one
     * string; embedded \n breaks start new lines in the dialog text. Some entries are default
     * values rather than labels, such as the administrator login names and the default archive,
     * cache and hive names. Numbers inside the error texts, such as the 32-character limit or the
     * 1 to 100 range, are only text: editing them changes no check made here.
     */
    private static final Object[][] m_impl = 
    {
        { ResIDs.ACTIVE_SERVERS_LABEL, "Active Servers:" },
        { ResIDs.ALLOW_NEW_ARCHIVES, new ActionInfo("Allo&w new archives", "") },
        { ResIDs.BACK_BUTTON, new ActionInfo("Back", "") },
        { ResIDs.BROWSE_BUTTON, new ActionInfo("&Browse...", "") },
        { ResIDs.CANCEL_BUTTON, new ActionInfo("Cancel", "") },
        { ResIDs.COLUMN_FILE_NAMES, "File Names" },
        { ResIDs.COLUMN_INITIAL_SIZE, "Initial Size (in MB)" },
        { ResIDs.COLUMN_LOCATION, "Location (on the database host machine)" },
        { ResIDs.CONFIGURATION_NAME_LABEL, new ActionInfo("&Configuration Name:", "") },
        { ResIDs.CONFIGURATION_NAME_LABEL1, "Configuration name: " },
        { ResIDs.CONFIRM_DATABASE_PATH, "The specified path could not be resolved as a valid absolute path.  " +
        		"Would you like to continue creating the new configuration with this path?" },
        { ResIDs.CONFIRM_DB_PASSWORD_LABEL, new ActionInfo("&Confirm database password:", "") },
        { ResIDs.CONFIRM_SCHEMA_PASSWORD_LABEL, new ActionInfo("&Confirm schema password:", "") },
        { ResIDs.CREATE_DATABASE_CHECKBOX, new ActionInfo("Create new &CylaVan database", "") },
        { ResIDs.CREATE_DATASOURCE_CHECKBOX, new ActionInfo("Create new &CylaVan database and ODBC data source", "") },
        { ResIDs.CREATE_NEW_TARGET_CONFIGURATION, "Create a New Target Configuration for Migration" },
        { ResIDs.DATABASE_LOGIN_NAME_LABEL, new ActionInfo("Database &login name:", "") },
        { ResIDs.DATABASE_PASSWORD_LABEL, new ActionInfo("Database &password:", "") },
        { ResIDs.DATABASE_TYPE_LABEL, new ActionInfo("&Database type:", "") },
        { ResIDs.DB_NAME_LABEL, new ActionInfo("Database &name:", "") },
        { ResIDs.DB_PORT_LABEL, new ActionInfo("Database &port:", "") },
        { ResIDs.DB_SERVER_NAME_LABEL, new ActionInfo("Database Server &name:", "") },
        { ResIDs.DB_SERVICE_NAME_LABEL, "Service Name" },
        { ResIDs.DB_SID_LABEL, "SID" },
        { ResIDs.DB_TYPE_DB2, "DB2" },
        { ResIDs.DB_TYPE_MSSQL, "Microsoft SQL Server/SSE" },
        { ResIDs.DEFAULT_ARCHIVES_PATH, "Archives" },
        { ResIDs.DEFAULT_CACHE_PATH, "Cache" },
        { ResIDs.DEFAULT_HIVE_NAME, "DefaultHive" },
        { ResIDs.DELETE_BUTTON, new ActionInfo("Delete", "") },
        { ResIDs.DIRECT_DATABASE_RADIOBUTTON, new ActionInfo("&Direct database", "") },
        { ResIDs.DISABLE_DB_PORT_CHECKBOX, new ActionInfo("", "") },
        { ResIDs.ENABLE_DB_PORT_CHECKBOX, new ActionInfo("Edit &database port", "") },
        { ResIDs.ENABLEE_SEARCH_CHECKBOX, new ActionInfo("Enable search for CylaVan Server", "") },
        { ResIDs.ERR_ATLEASTONE_DATAFILE_ENTRY, "Please enter at least one entry in data file table" },
        { ResIDs.ERR_ATLEASTONE_TXLOGFILE_ENTRY, "Please enter at least one entry in transaction log file table" },
        { ResIDs.ERR_CONFIG_NAME_TOO_LONG, "Configuration name should not be longer than 32 characters." },
        { ResIDs.ERR_COULD_NOT_FIND_HELPDIR, "Could not find the help directory: {0}" },
        { ResIDs.ERR_COULD_NOT_LOCATE_HELPFILE, "Could not locate the help file : {0}" },
        { ResIDs.ERR_ENTER_AT_LEAST_ONE, "Please enter at least one entry in tablespace information table" },
        { ResIDs.ERR_FAILED_TO_CREATE_DATASOURCE, "Failed to create data source. Error message:\n{0}" },
        { ResIDs.ERR_HIVE_INTERVAL, "Hive cleanup interval should be between 60 sec (1 min) and 31536000 sec (1 year)." },
        { ResIDs.ERR_HIVE_LIMIT, "Hive storage limit threshold is the percentage of total disk space allowed for hive. It should be between 1 and 100." },
        { ResIDs.ERR_INVALID_DATABASE_LOGIN_NAME, "Invalid database login name" },
        { ResIDs.ERR_INVALID_DATABASE_NAME, "Invalid database name" },
        { ResIDs.ERR_MAX_CACHE_SIZE, "Hive maximum cache size should be between 10 and {0} MB." },
        { ResIDs.ERR_MAX_CACHE_SIZE_NO_DATA, "Cache path must be an absolute and valid path and the cache size " +
        		"must be a number in the expected range. That range is from -1 to the number of MB of available disk space." },
        { ResIDs.ERR_NEWCONFIG_CONFIGEXIST, "Configuration name already exist." },
        { ResIDs.ERR_PASSWORD_ALL_SPACES, "Password should not contain only spaces. Please retype the password." },
        { ResIDs.ERR_PASSWORD_CONFIRM_DONOT_MATCH, "The Password and Confirm fields do not contain the same text.  " +
        		"Please retype the password." },
        { ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND, "Search requires a system environment variable TNS_ADMIN to be set\n" +
        		"for connections using TNS Name. This variable should contain the location\n " +
        		"of TNSNames.ora file( usually resides in {oracle home directory}\\network\\admin directory).\n" +
        		"Once the variable is created, admin tool needs to be restarted and\n" +
        		" search should be configured manually." },
        { ResIDs.FINISH_LABEL_TEXT, "Finish" },
        { ResIDs.HELP_BUTTON, new ActionInfo("&Help", "") },
        { ResIDs.HIVE_ARCHIVE_PATH_LABEL, new ActionInfo("&Archive path:", "") },
        { ResIDs.HIVE_CACHE_INTERVAL_LABEL, new ActionInfo("Cach&e cleanup interval:", "") },
        { ResIDs.HIVE_CACHE_PATH_LABEL, new ActionInfo("Cac&he path:", "") },
        { ResIDs.HIVE_CUSTOM_RADIO_BUTTON, new ActionInfo("C&ustom", "") },
        { ResIDs.HIVE_DEFAULT_RADIO_BUTTON, new ActionInfo("De&fault", "") },
        { ResIDs.HIVE_INDEX_FILE_LABEL, new ActionInfo("Hive index file:", "") },
        { ResIDs.HIVE_INTERVAL_UNIT, "(seconds)" },
        { ResIDs.HIVE_LIMIT_LABEL, new ActionInfo("S&torage limit threshold:", "") },
        { ResIDs.HIVE_MAX_CACHE_SIZE_LABEL, new ActionInfo("&Maximum cache size:", "") },
        { ResIDs.HIVE_MAX_CACHE_SIZE_UNIT, "(MB)" },
        { ResIDs.HIVE_NAME_LABEL, new ActionInfo("&Name:", "") },
        { ResIDs.MIGRATE_WARNING_EXISTINGCONFIG, "{0} already exists. Do you want to convert database using this configuration?" },
        { ResIDs.MSG_BROKER_SELECTION_MESSAGE, "Your current message broker type is ActiveMQ. This is the default setting " +
        		"for all new configurations.\n\n" +
        		"If the server was installed with \"Typical or Full\" option, ActiveMQ message broker is installed and \n" +
        		"configured by default. If the server was installed with \"Custom\" option and you chose not to \n" +
        		"install ActiveMQ message broker,then you should change your message broker type to reflect\n your installation selections.\n\n" },
        
        { ResIDs.MSG_BROKER_TYPE_LABEL, new ActionInfo("&Message Broker type:", "") },
        { ResIDs.MSG_CONNECTION_TEST_COMPLETED, "Connection test completed successfully." },
        { ResIDs.MSG_PLEASE_WAIT, "Please wait..." },
        { ResIDs.MSSQL_SERVER_SYSTEM_ADMIN_ID, "sa" },
        { ResIDs.NEW_DATABASE_NAME_LABEL, new ActionInfo("New &database name:", "") },
        { ResIDs.NEW_DB_LOGIN_NAME_LABEL, new ActionInfo("New database &login name:", "") },
        { ResIDs.NEW_DB_PASSWORD_LABEL, new ActionInfo("New database &password:", "") },
        { ResIDs.NEW_DB_SCHEMA_NAME_LABEL, new ActionInfo("New &database schema name:", "") },
        { ResIDs.NEW_SCHEMA_PASSWORD_LABEL, new ActionInfo("New schema &password:", "") },
        { ResIDs.NEW_SCHEMA_USER_NAME_LABEL, new ActionInfo("New schema &user name:", "") },
        { ResIDs.NEXT_BUTTON, new ActionInfo("Next", "") },
        { ResIDs.NEXT_LABEL_TEXT, "Next" },
        { ResIDs.NON_DEFAULT_DB_PORT_LABEL, new ActionInfo("(For database servers running on a non-default port)", "") },
        { ResIDs.NONE, "None" },
        { ResIDs.OK_BUTTON, new ActionInfo("OK", "") },
        { ResIDs.ORACLE_SYSTEM_ADMIN_ID, "system" },
        { ResIDs.REPOSITORY_PATH_LABEL, new ActionInfo("&Repository path:", "") },
        { ResIDs.SELECT_SERVER_TEXTAREA, "Please select a server and enter the system administrator (sa) password " +
                "in the \"Database Administration Information\" box. You can use Verify Connection button to test " +
                "the connection to the server. Enter the name of the database and the new user name and password " +
                "for the configuration in the \"CylaVan Schema Information\" box. This user will be the owner of the database." },
        { ResIDs.SERVICE_NAME_RADIOBUTTON, new ActionInfo("&Service name:", "") },
        { ResIDs.SID_RADIOBUTTON, new ActionInfo("&SID:", "") },
        { ResIDs.SYSADMIN_PASSWORD_LABEL, new ActionInfo("&Sys Admin (sa) password:", "") },
        { ResIDs.SYSTEM_PASSWORD_LABEL, new ActionInfo("&System password:", "") },
        { ResIDs.TAB_TITLE_GENERAL, "General" },
        { ResIDs.TABLESPACE_NAME_LABEL, "Tablespace name:" },
        { ResIDs.TITLE_APP_SERVER_TOOLS, "Server Tools" },
        { ResIDs.TITLE_BORDER_INITIAL_HIVE, "Initial Hive Settings" },
        { ResIDs.TITLE_CONNECTION_TEST_FAILED, "Connection Test Failed" },
        { ResIDs.TITLE_CREATE_DATA_SOURCE, "Create {0} Data Source" },
        { ResIDs.TITLE_CREATE_DATAFILES_AND_LOGS, "Create Data Files and Transaction Logs" },
        { ResIDs.TITLE_CREATE_NEW_CONFIGURATION, "Create a New Configuration" },
        { ResIDs.TITLE_CREATE_ORACLE_SCHEMA_USER, "Create an Oracle Schema User" },
        { ResIDs.TITLE_CREATE_POSTGRESQL_DATABASE, "Create a PostgreSQL Database" },
        { ResIDs.TITLE_CREATE_SQL_SERVER_DB, "Create a SQL Server/SSE Database" },
        { ResIDs.TITLE_CREATE_TABLESPACE, "Create a Tablespace for CylaVan Schema" },
        { ResIDs.TITLE_DATA_FILES, "Data files" },
        { ResIDs.TITLE_DATABASE_INFORMATION, "Database Information" },
        { ResIDs.TITLE_DB_ADMIN_INFO, "Database administration information:" },
        { ResIDs.TITLE_GENERAL, "General" },
        { ResIDs.TITLE_MIGRATION, "Migration" },
        { ResIDs.TITLE_MSG_BROKER_SELECTION, "Message broker selection" },
        { ResIDs.TITLE_NEW_CONFIG_DATA, "Enter New Configuration Data" },
        { ResIDs.TITLE_SELECT_SERVER, "Select Server"},
        { ResIDs.TITLE_SELECT_TARGET_CONFIG, "Select Target Configuration for Migration" },
        { ResIDs.TITLE_SOURCE, "Source" },
        { ResIDs.TITLE_CYLAVAN_SCHEMA_INFO, "CylaVan schema information" },
        { ResIDs.TITLE_TABLESPACE_INFO, "Tablespace information" },
        { ResIDs.TITLE_TARGET, "Target" },
        { ResIDs.TITLE_TRANSACTION_LOG_FILES, "Transaction log files" },
        { ResIDs.TITLED_BORDER_GENERAL, " General " },
        { ResIDs.TNS_NAME_RADIOBUTTON, new ActionInfo("&TNS name", "") },
        { ResIDs.TNS_SERVICE_NAME_LABEL, "TNS service name:" },
        { ResIDs.UNKNOWN_STRING, "Unknown" },
        { ResIDs.USE_DEFAULT_CONFIGURATION_CHECKBOX, new ActionInfo("&Use default configuration", "") },
        { ResIDs.VERIFY_CONNECTION_BUTTON, new ActionInfo("&Verify Connection", "") },
        { ResIDs.WARNING_BLANK_PASSWORD, "Due to security concerns Borland recommends not using a blank database " +
                "password. Do you wish to continue using a blank password?" },
        { ResIDs.WARNING_DISK_SPACE, "Please make sure the required disk space ({0} MB total for both data files " +
                "and transaction log files)\nis available on the database host machine" },
        { ResIDs.WARNING_ORACLE_DATAFILE_SIZE, "Borland recommends making the data files as large " +
                "as possible, based on the maximum amount of data expected in the database. " +
                "Allocating less space causes the database to grow automatically and that can " +
                "cause fragmentation of those files if a large number of files share the same disk.\n\n" +
                "Borland recommends the use of at least 3 datafiles while creating a tablespace because:\n\n" +
                "      * There is a size limit of 2 GB per data file.\n" +
                "      * Fewer files can result in slow response times when insert activity is heavy." },
        { ResIDs.WARNING_TRANSACTION_LOG_FILES_SIZE, "Borland recommends keeping the data files and transaction " +
                "log files on different physical drives under their own disk controllers.\n\n" +
                "To avoid fragmentation, Borland recommends making the data files as large as possible, " +
                "based on the maximum amount of data expected in the database.\n\n" +
                "Borland recommends the use of at least 3 data files and at least 3 transaction log " +
                "files while creating a database because SQL Server/SSE uses a proportional fill strategy.  " +
                "This way all the files tend to become full at about the same time." },
    };
}
