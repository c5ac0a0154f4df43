/*
 * Supplies the default-locale English text for the import/export messages, keyed by constants from
 * ResIDs, through Java's ListResourceBundle mechanism. ResourceBundle.getBundle loads this class
 * by name, calls getContents once, and copies the key/value pairs into its own lookup table, which
 * later getString or getObject calls read. The message strings are returned exactly as written.
 * Placeholders such as {0} and {1} are not filled in here: any code that formats a message must
 * supply the arguments, in the order the numbers show. Bundles for other locales, if present, are
 * found before this one by the usual name-suffix search.
 */
package com.cylavan.importexport;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle creates the bundle by reflection, so this class has to stay public and
 * keep its implicit public no-argument constructor. Adding a constructor that takes arguments, or
 * narrowing its visibility, would make the bundle fail to load at runtime.
 */
public class Resources extends ListResourceBundle
{

	/**
	 * ListResourceBundle calls this only on the first lookup and then caches the pairs, so a
	 * change to the returned array after that first load is not seen by later lookups. Each row
	 * must have two elements: a non-null String key and a non-null value. The base class casts
	 * each key to String and rejects a null key or value with a NullPointerException while loading
	 * the bundle.
	 */
	public Object[][] getContents()
	{
		// Hands back the same static array on every call rather than building a new one; no other
		// code in this class reads or writes it.
		return m_impl;
	}

	/**
	 * Each row pairs one ResIDs key with its message. Row order has no effect on lookup. If two
	 * rows ever carry equal key strings, the row placed later silently replaces the earlier one
	 * when the base class loads the table. Strings joined with + are compile-time constants, and
	 * an embedded \n puts a line break into the displayed text. Worked example: if a caller
	 * formats COMPLETED_WITH_WARNINGS with the EXPORT text and the number 3, the result is "The
	 * Export operation completed with 3 warnings." IMPORT_EXPORT_PARAMETERS expects ten arguments,
	 * numbered {0} through {9}.
	 */
	private static final Object[][] m_impl = new Object[][] { 
		  { ResIDs.ACQUIRE_SOURCE_DB_CONNECTION,  "Acquiring connection to source database ({0})."}    ,
          { ResIDs.ACQUIRE_TARGET_DB_CONNECTION ,  "Acquiring connection to target database ({0})."},
          { ResIDs.ACQUIRE_TEMP_DB_CONNECTION , "Acquiring connection to tempdb."} ,
          { ResIDs.ADDING_NEW_PROPERTY_ON_TARGET, "Adding new property in target {0} to target field {1}"} ,
          { ResIDs.AUDITS_EXPORTED, "Audits exported?"},
          { ResIDs.AVAILABLE_HIVE_SPACE, "Available space on all the hives = {0}"},
          { ResIDs.BACKUP_FILE_LOCATION, "Backup file location on disk: {0}"} ,
          { ResIDs.BACKUP_FILE_MANIFEST,"Backup file manifest:"},
          { ResIDs.CALCULATING_CONTENT_SIZE, "Calculating size of vault content to be imported.."},
          { ResIDs.CHECK_FOR_ROW_LENGTH_RESTRICTION, "Check if the import of new properties will not exceed SQL Server row length limit."},
          { ResIDs.CLEAN_UP_TEMP_DB_TABLES, "Cleaning up tempdb tables.."} ,
          { ResIDs.CLOSING_DB_CONNECTION, "Closing connection to database {0}"} ,
          { ResIDs.COMPILING_STORED_PROCEDURE, "Compiling Stored procedure {0}"}  ,
          { ResIDs.COMPLETED_WITH_WARNINGS, "The {0} operation completed with {1} warnings."},
          { ResIDs.CONFLICTING_ENUM_CODE , "Target database already contains an enum code {0} with a different string for field id {1} and table id {2}"},
          { ResIDs.CONFLICTING_PROPERTY_FOUND , "Conflict found while importing the property(s){0} for component {1}.\nReview the log file for more details on the type of conflict."} ,
          { ResIDs.COPIED_CONTENTS_TO_TARGET_SERVER_VAULT , "Copied {0} contents to target server's vault."},
          { ResIDs.DISABLE_DATABASE_INDEX, "Disable database indexes"},
          { ResIDs.DISTINGUISHED_NAME, "distinguished name"},
          { ResIDs.ENABLE_DATABASE_INDEX, "Enable database indexes"},
          { ResIDs.ERR_BACKUP_FILE_MISSING, "Backup file is missing in ImportDirectory location"},
          { ResIDs.ERR_CATALOG_FIELD_NOT_FOUND, "Property name {0} not found in the database for component {1}"} ,
          { ResIDs.ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND, "Missing Catalog table classid {0} entry."},
          { ResIDs.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND , "{0} entry missing from catalog table." },
          { ResIDs.ERR_CONTENT_METADATA, "Error in content meta data"},
          { ResIDs.ERR_CORRUPT_BACKUP_FILE, "The backup file chosen for import is not a supported format. Choose a valid backup file."  }  ,
          { ResIDs.ERR_COULD_NOT_FIND_MANIFEST_ENTRY, "Could not find manifest or metadata entry in backup file"} ,
          { ResIDs.ERR_COULD_NOT_FIND_OWNER_COMPONENT , "Could not find owner component for {0}" }  ,
          { ResIDs.ERR_COULD_NOT_FIND_PARENT_GROUP, "Could not find parent group {0} for group {1}" } ,
          { ResIDs.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_IMPORT_FROM_BKUP_FILE,
                                                    "The backup file was generated from a server, which is of a different database type than the target server.\n" +
                                                    " Import operations are not supported across database types, when either the source or target server uses Oracle database."}  ,
          { ResIDs.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_INMEMORY_IMPORT,
                                                    "The selected source server is of a different database type than the target server.\n" +
                                                    " Import operations are not supported across database types, when either the source or target server uses Oracle database."} ,
          { ResIDs.ERR_ESTIMATED_CONTENT_SIZES_GREATER_THAN_AVAILABLE_HIVE_CAPACITY ,
                                                    "Total estimated content size {0} is greater than available hive capacity {1}" } ,
          { ResIDs.ERR_FAILED_TO_DROP_TEMPDB ,      "Failed to drop the tempdb tables due to the following reason:{0}."} ,
          { ResIDs.ERR_HIVE_NO_SPACE_AVAILABLE , "No storage space was found for importing content in any of the available target vault hives. "},
          { ResIDs.ERR_HIVE_NO_SPACE_AVAILABLE_FOR_ESTIMATED_CONTENT_SIZE, 
                                                    "The estimated content size to import is {0} bytes. \nSufficient storage space was not found in the available target vault hives. "}  ,
          { ResIDs.ERR_INCOMPATIBLE_REPOSITORY_NEWER, 
                                                    "The selected {0} configuration is using a database revision\n" +
                                                    " which is incompatible with this server version. Please check\n" +
                                                    " the version of the server you are running and make sure it is current and retry."
          },
          { ResIDs.ERR_INCOMPATIBLE_REPOSITORY_OLDER,
                                                    "The selected {0} configuration is using a database revision \n" +
                                                    "which is incompatible with this server version. Please upgrade\n" +
                                                    " your database and retry."
          },
          { ResIDs.ERR_INVALID_DB_TYPE ,            "Unsupported database type {0}" },
          { ResIDs.ERR_INVALID_PROJECT_IDS_SELECTED_FOR_EXPORT,
                                                    "Project ids ( {0} )selected for export are either deleted or do not exist."
          },
          { ResIDs.ERR_INVALID_PROJECT_LIST_FORMAT, "Input project id list format is invalid. ({0})"},
          { ResIDs.ERR_INVALID_PROPERTY_TYPE, " Property {0} has the same internal name in both source and target servers but differs in data type." +
                                                                                   "Change either the source/target property internal name and try importing again."}   ,
          { ResIDs.ERR_MAX_CONTENT_SIZE_GREATER_THAN_HIVE_CAPACITY, "Maximum size of content ({0}) exported greater than individual capacity of all hives."},
          { ResIDs.ERR_MISMATCH_IN_PROPERTY_LENGTH ,  " Property {0} has the same internal name in both source and target servers but source's length is greater than the target. " +
                                                                                   "This could lead to data truncation during import." +
                                                                                   "Increase the target property's length and try importing again."
          } ,
          { ResIDs.ERR_MISSING_ENTRY_IN_BACKUP_FILE , "Backup file import encountered an error while processing {0} "} ,
          { ResIDs.ERR_MISSING_REPOSITORY_PATH  ,    "Repository Path folder {0} does not exist." },
          { ResIDs.ERR_NO_CATALOG_ENUMS_FOUND ,       "No enumerations found in the catalog enum tables."}  ,
          { ResIDs.ERR_NO_CATALOG_TABLES_FOUND ,      "No catalog table entries found."},
          { ResIDs.ERR_NO_PROJECTS_SELECTED_FOR_EXPORT , "No projects were selected to export from the source server."},
          { ResIDs.ERR_PROCESSING_CHANGE_PACKAGE_CONTENT, "Error while processing ChangePackage content {0}" }  ,
          { ResIDs.ERR_PROCESSING_CHANGEPACKAGE_CONTENT,  "Failed to process changepackage content"}  ,
          { ResIDs.ERR_PROPERTY_NOT_FOUND_FOR_FIELD , " Property {0} not found on target for type {1}"} ,
          { ResIDs.ERR_REFERENCE_TO_UNKNOWN_HIVE, "Reference to unknown hive ID: {0}"} ,
          { ResIDs.ERR_ROW_LENGTH_CHECK_FAILED  ,     "Import operation cannot add new properties to table {0} on the target server,\n due to SQL Server row-size limitation. Try to disable unused custom fields on source \n" +
                                                                                    "and target servers and run DDF2 utility . Please refer to server documentation for more details."
          },
          { ResIDs.ERR_START_BOTH_SERVERS_PRIOR_TO_IMPORT_EXPORT , "Both source and target servers need to be started after upgrading to the current version.\n" +
                                                                                   "Retry the import/export operation after a successful start."
          } ,
          { ResIDs.ERR_START_SOURCE_SERVER_PRIOR_TO_IMPORT_EXPORT , "The source server needs to be started after upgrading to the current version.\n" +
                                                                                   "Retry the import/export operation after a successful start."
          },
          { ResIDs.ERR_START_TARGET_SERVER_PRIOR_TO_IMPORT_EXPORT ,       "The target server needs to be started after upgrading to the current version.\n" +
                                                                                   "Retry the import/export operation after a successful start."
          },
          { ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND , "Import/Export manager requires a system environment variable TNS_ADMIN to be set\n" +
                                                                                    "for connections using TNS Name. This variable should contain the location\n" +
                                                                                    " of TNSNames.ora file( usually resides in {oracle home directory}\\network\\admin directory).\n" +
                                                                                    "Admin Tool needs to be restarted after the variable is created."
          } ,
          { ResIDs.ESTIMATE_DISK_SPACE_REQUIREMENTS , "Estimating disk space requirements for import"},
          { ResIDs.ESTIMATED_CONTENT_SIZE,   "Estimated size of vault contents exported:"},
          { ResIDs.ESTIMATED_SPACE_FOR_IMPORTING_CONTENTS, "Estimated space required for importing contents = {0} bytes "},
          { ResIDs.EXCLUDE_DISABLED_PROPERTIES, "Disabled properties exported?"} ,
          { ResIDs.EXCLUDING_DISABLED_PROPERTY, "Excluding disabled property {0}"},
          { ResIDs.EXPORT, "Export"},
          { ResIDs.EXPORT_ARTIFACT_DATA, "Exporting data for artifact type {0} (in chunks of {1})"} ,
          { ResIDs.EXPORT_CONTENT, "Exporting content {0} to backup file"} ,
          { ResIDs.EXPORT_CONTENTS_TO_BACKUP_FILE, "Exported {0} contents to backup file."}    ,
          { ResIDs.EXPORT_PRE_PROCESSING , "Pre-processing data for artifact type {0}"} ,
          { ResIDs.EXPORTED_PROJECT_LIST , "Projects exported:"} ,
          { ResIDs.EXTRACT_DATA_FROM_BACKUP, "Extracting data for artifact type {0} from backup file..." } ,
          { ResIDs.EXTRACT_PROJECT_DATA,   "Extracting data for selected projects...."}   ,
          { ResIDs.FILTER, "Filter"},
          { ResIDs.FILTERS_AND_QUERIES_EXPORTED, "Filters and Queries exported?"},
          { ResIDs.GET_MANIFEST, "Retrieving source server manifest from backup file."},
          { ResIDs.GROUP_NAME, "group name"},
          { ResIDs.IEM_INIT_SP, "Initializing temporary tables for extraction."},
          { ResIDs.IGNORE_ARTIFACT_FILTER_QRY, "Ignoring {0} for {1} (user option set to ignore filter/queries)" }   ,
          { ResIDs.IMPORT, "Import"}    ,
          { ResIDs.IMPORT_ARTIFACT_DATA, "Importing data for artifact type {0} (in chunks of {1})"},
          { ResIDs.IMPORT_CATALOG_ENUM_ENTRY, "Added Catalog enum entry {0} to target server Id - {1}"},
          { ResIDs.IMPORT_CATALOG_FIELD_ENTRY , "Added Catalog field entry to target server ID - {0} FieldId - {1} Name - {2}"},
          { ResIDs.IMPORT_CATALOG_STRC_ENTRY ,  "Adding Catalog String resource entry to target StrId - {0} and locale {1}" } ,
          { ResIDs.IMPORT_CATALOG_TABLE_ENTRY , "Added Catalog table entry to target server Id - {0} Name - {1}" } ,
          { ResIDs.IMPORT_CONTENT, "Importing content {0} to target server"}  ,
          { ResIDs.IMPORT_EXPORT_PARAMETERS , "[DatabaseName={0}, DatabaseServerName={1}, DatabaseUserName={2}, DatabaseType={3}, RepositoryPath={4}, ServerConfigName={5},  JdbcDriver={6}, SourceServerSettings={7}, SourceConfigName={8}, DbPort={9}]"},
          { ResIDs.IMPORT_FROM_BACKUP_FILE, "Starting import from backup file {0}"},
          { ResIDs.IMPORT_PRE_PROCESSING, "Import pre-processing..." }  ,
          { ResIDs.INCREASE_UDA_TEXT_LEN_TARGET,"Increasing length of table {0}, custom field {1}, on target server to {2}."} ,
          { ResIDs.INSTALLING_STORED_PROCEDURES, "Installing Stored procedures.."},
          { ResIDs.INVOKE_IEM_EXEC_SP ,   "Invoking IEM_EXEC Stored procedure"}   ,
          { ResIDs.INVOKE_IEM_INIT_SP , "Invoking {0} Stored procedure (ignore audits= {1} project selected {2})"}    ,
          { ResIDs.LOGIN_NAME , "login name"}    ,
          { ResIDs.MARK_PROJECTS_AS_DELETED , "Marking projects as deleted {0}"},
          { ResIDs.MAX_CONTENT_SIZE_FOUND, "Largest content size found is {0} bytes"},
          { ResIDs.MERGE_SOURCE_AND_TARGET_GROUP, "Merge source group {0} with target group {1} "},
          { ResIDs.MERGE_SOURCE_AND_TARGET_USER, "Merge source user {0} with target user {1} {2} - {3} " },
          { ResIDs.MISSING_ARCHIVE_IN_SOURCE, "Archive {0} not found in the source server's vault."},
          { ResIDs.MISSING_CATALOG_ENUM_ENTRY, "Catalog Enum Entry missing in target database {0}"},
          { ResIDs.MISSING_CATALOG_FIELD , "Catalog Field Entry missing in target database {0}"},
          { ResIDs.NO_DATA_TO_EXPORT ,    "No data to export for artifact data of type {0}" }        ,
          { ResIDs.OPERATION_CANCELLED , "{0} Operation has been aborted by the user"},
          { ResIDs.OPERATION_COMPLETED_SUCCESSFULLY,    "{0} Operation has completed successfully" },
          { ResIDs.OPERATION_FAILED,         "{0} operation completed with errors."},  
          { ResIDs.POST_PROCESSING,          "Post processing..."} ,
          { ResIDs.PREFETCH_ARTIFACT_IDS,   "Prefetch ids for all artifact types.."} ,
          { ResIDs.QUERY,                    "Query"},
          { ResIDs.RENAMED_IN_TARGET,        "{0} id={1} was renamed in target from {2} to {3}"} ,
          { ResIDs.SOURCE,                   "Source"} ,
          { ResIDs.STARTING_EXPORT,          "Starting the export process"} ,
          { ResIDs.TARGET ,                  "Target"} ,
          { ResIDs.UNABLE_TO_DETERMINE_CONTENT_SIZE, "Could not determine archive size." },
          { ResIDs.UPDATE_MAX_ID_CTABLE,     "Updating max id for Catalog table entries."} ,
          { ResIDs.WARNING_MISSING_ARTIFACT_SOURCE, "Missing {0} artifact id {1} from the source database"},
          { ResIDs.WRITE_STORED_PROCEDURE_LOGS, "Write stored procedure logs..."}


	};
}
