/*
 * Defines the keys that Res looks up in its resource bundle; each constant holds a string equal to
 * its own name, so every bundle entry must be spelled exactly like its constant. Res extends this
 * class, so the keys are also reachable as Res.NAME, as with Res.RENAMED_IN_TARGET. Each value is
 * built with new String, so none is a compile-time constant: other classes read the field at run
 * time instead of inlining it, and each value is a distinct object, so compare keys with equals,
 * not ==.
 */
package com.cylavan.importexport;

/**
 * Resource IDs.
 */
public class ResIDs {
 
	/**
	 * The three connection keys differ only in the last word, source, target or temp, and each
	 * needs its own bundle entry.
	 */
	public static final String ACQUIRE_SOURCE_DB_CONNECTION =
			new String("ACQUIRE_SOURCE_DB_CONNECTION");
	public static final String ACQUIRE_TARGET_DB_CONNECTION =
			new String("ACQUIRE_TARGET_DB_CONNECTION");
	public static final String ACQUIRE_TEMP_DB_CONNECTION =
			new String("ACQUIRE_TEMP_DB_CONNECTION");
	public static final String ADDING_NEW_PROPERTY_ON_TARGET =
			new String("ADDING_NEW_PROPERTY_ON_TARGET");
	public static final String AUDITS_EXPORTED =
			new String("AUDITS_EXPORTED");
	public static final String AVAILABLE_HIVE_SPACE =
			new String("AVAILABLE_HIVE_SPACE");
	public static final String BACKUP_FILE_LOCATION =
			new String("BACKUP_FILE_LOCATION");
	public static final String BACKUP_FILE_MANIFEST =
			new String("BACKUP_FILE_MANIFEST");
	public static final String CALCULATING_CONTENT_SIZE =
			new String("CALCULATING_CONTENT_SIZE");
	public static final String CHECK_FOR_ROW_LENGTH_RESTRICTION =
			new String("CHECK_FOR_ROW_LENGTH_RESTRICTION");
	public static final String CLEAN_UP_TEMP_DB_TABLES =
			new String("CLEAN_UP_TEMP_DB_TABLES");
	public static final String CLOSING_DB_CONNECTION =
			new String("CLOSING_DB_CONNECTION");
	public static final String COMPILING_STORED_PROCEDURE =
			new String("COMPILING_STORED_PROCEDURE");
	/**
	 * One of four outcome keys, with OPERATION_CANCELLED, OPERATION_COMPLETED_SUCCESSFULLY and
	 * OPERATION_FAILED.
	 */
	public static final String COMPLETED_WITH_WARNINGS =
			new String("COMPLETED_WITH_WARNINGS");
	/**
	 * CONFLICTING_ENUM_CODE and CONFLICTING_PROPERTY_FOUND are separate keys with separate texts.
	 */
	public static final String CONFLICTING_ENUM_CODE =
			new String("CONFLICTING_ENUM_CODE");
	
	public static final String CONFLICTING_PROPERTY_FOUND =
			new String("CONFLICTING_PROPERTY_FOUND");
	
	public static final String COPIED_CONTENTS_TO_TARGET_SERVER_VAULT =
			new String("COPIED_CONTENTS_TO_TARGET_SERVER_VAULT");
	public static final String DISABLE_DATABASE_INDEX =
			new String("DISABLE_DATABASE_INDEX");
	public static final String DISTINGUISHED_NAME =
			new String("DISTINGUISHED_NAME");
	public static final String ENABLE_DATABASE_INDEX =
			new String("ENABLE_DATABASE_INDEX");
	/**
	 * The ERR_ keys run together from here to ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND. The prefix is
	 * part of the key string, so their bundle entries carry it too.
	 */
	public static final String ERR_BACKUP_FILE_MISSING =
			new String("ERR_BACKUP_FILE_MISSING");

	public static final String ERR_CATALOG_FIELD_NOT_FOUND =
			new String("ERR_CATALOG_FIELD_NOT_FOUND");
	/**
	 * ResourceBundle matches whole keys only, so this key and ERR_CATALOG_TABLE_ENTRY_NOT_FOUND
	 * never fall back to each other despite the shared prefix.
	 */
	public static final String ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND =
			new String("ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND");
	public static final String ERR_CATALOG_TABLE_ENTRY_NOT_FOUND =
			new String("ERR_CATALOG_TABLE_ENTRY_NOT_FOUND");
	public static final String ERR_CONTENT_METADATA =
			new String("ERR_CONTENT_METADATA");
	public static final String ERR_CORRUPT_BACKUP_FILE =
			new String("ERR_CORRUPT_BACKUP_FILE");
	public static final String ERR_COULD_NOT_FIND_MANIFEST_ENTRY =
			new String("ERR_COULD_NOT_FIND_MANIFEST_ENTRY");
	public static final String ERR_COULD_NOT_FIND_OWNER_COMPONENT =
			new String("ERR_COULD_NOT_FIND_OWNER_COMPONENT");
	public static final String ERR_COULD_NOT_FIND_PARENT_GROUP =
			new String("ERR_COULD_NOT_FIND_PARENT_GROUP");
	/**
	 * These two keys differ only by import mode, backup file or in memory. The key spells BKUP
	 * while IMPORT_FROM_BACKUP_FILE spells BACKUP, and each entry must match its own spelling.
	 */
	public static final String ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_IMPORT_FROM_BKUP_FILE =
			new String("ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_IMPORT_FROM_BKUP_FILE");
	public static final String ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_INMEMORY_IMPORT =
			new String("ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_INMEMORY_IMPORT");
	public static final String ERR_ESTIMATED_CONTENT_SIZES_GREATER_THAN_AVAILABLE_HIVE_CAPACITY =
			new String("ERR_ESTIMATED_CONTENT_SIZES_GREATER_THAN_AVAILABLE_HIVE_CAPACITY");
	public static final String ERR_FAILED_TO_DROP_TEMPDB =
			new String("ERR_FAILED_TO_DROP_TEMPDB");
	public static final String ERR_HIVE_NO_SPACE_AVAILABLE =
			new String("ERR_HIVE_NO_SPACE_AVAILABLE");
	public static final String ERR_HIVE_NO_SPACE_AVAILABLE_FOR_ESTIMATED_CONTENT_SIZE =
			new String("ERR_HIVE_NO_SPACE_AVAILABLE_FOR_ESTIMATED_CONTENT_SIZE");
	/**
	 * NEWER and OLDER form a pair of keys; a caller picks one, and neither text covers the other
	 * case.
	 */
	public static final String ERR_INCOMPATIBLE_REPOSITORY_NEWER =
			new String("ERR_INCOMPATIBLE_REPOSITORY_NEWER");
	public static final String ERR_INCOMPATIBLE_REPOSITORY_OLDER =
			new String("ERR_INCOMPATIBLE_REPOSITORY_OLDER");
	public static final String ERR_INVALID_DB_TYPE =
			new String("ERR_INVALID_DB_TYPE");
	public static final String ERR_INVALID_PROJECT_IDS_SELECTED_FOR_EXPORT =
			new String("ERR_INVALID_PROJECT_IDS_SELECTED_FOR_EXPORT");
	public static final String ERR_INVALID_PROJECT_LIST_FORMAT =
			new String("ERR_INVALID_PROJECT_LIST_FORMAT");
	public static final String ERR_INVALID_PROPERTY_TYPE =
			new String("ERR_INVALID_PROPERTY_TYPE");
	public static final String ERR_MAX_CONTENT_SIZE_GREATER_THAN_HIVE_CAPACITY =
			new String("ERR_MAX_CONTENT_SIZE_GREATER_THAN_HIVE_CAPACITY");
	public static final String ERR_MISMATCH_IN_PROPERTY_LENGTH =
			new String("ERR_MISMATCH_IN_PROPERTY_LENGTH");
	public static final String ERR_MISSING_ENTRY_IN_BACKUP_FILE =
			new String("ERR_MISSING_ENTRY_IN_BACKUP_FILE");
	public static final String ERR_MISSING_REPOSITORY_PATH =
			new String("ERR_MISSING_REPOSITORY_PATH");	
	public static final String ERR_NO_CATALOG_ENUMS_FOUND =
			new String("ERR_NO_CATALOG_ENUMS_FOUND");	
	public static final String ERR_NO_CATALOG_TABLES_FOUND =
			new String("ERR_NO_CATALOG_TABLES_FOUND");
	public static final String ERR_NO_PROJECTS_SELECTED_FOR_EXPORT =
			new String("ERR_NO_PROJECTS_SELECTED_FOR_EXPORT");
	/**
	 * This key and ERR_PROCESSING_CHANGEPACKAGE_CONTENT differ only by one underscore, so they are
	 * two distinct keys, each read from its own bundle entry.
	 */
	public static final String ERR_PROCESSING_CHANGE_PACKAGE_CONTENT =
			new String("ERR_PROCESSING_CHANGE_PACKAGE_CONTENT");
	public static final String ERR_PROCESSING_CHANGEPACKAGE_CONTENT =
			new String("ERR_PROCESSING_CHANGEPACKAGE_CONTENT");
	public static final String ERR_PROPERTY_NOT_FOUND_FOR_FIELD =
			new String("ERR_PROPERTY_NOT_FOUND_FOR_FIELD");
	public static final String ERR_REFERENCE_TO_UNKNOWN_HIVE = 
			new String("ERR_REFERENCE_TO_UNKNOWN_HIVE");
	public static final String ERR_ROW_LENGTH_CHECK_FAILED =
			new String("ERR_ROW_LENGTH_CHECK_FAILED");
	/**
	 * The three server-start keys differ by which servers are named: both, the source or the
	 * target.
	 */
	public static final String ERR_START_BOTH_SERVERS_PRIOR_TO_IMPORT_EXPORT =
			new String("ERR_START_BOTH_SERVERS_PRIOR_TO_IMPORT_EXPORT");
	public static final String ERR_START_SOURCE_SERVER_PRIOR_TO_IMPORT_EXPORT =
			new String("ERR_START_SOURCE_SERVER_PRIOR_TO_IMPORT_EXPORT");
	public static final String ERR_START_TARGET_SERVER_PRIOR_TO_IMPORT_EXPORT =
			new String("ERR_START_TARGET_SERVER_PRIOR_TO_IMPORT_EXPORT");
	public static final String ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND =
			new String("ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND");
	/**
	 * ESTIMATE_DISK_SPACE_REQUIREMENTS and the two ESTIMATED_ keys are three separate entries,
	 * although two of the names differ by a single letter.
	 */
	public static final String ESTIMATE_DISK_SPACE_REQUIREMENTS =
			new String("ESTIMATE_DISK_SPACE_REQUIREMENTS");
	public static final String ESTIMATED_CONTENT_SIZE =
			new String("ESTIMATED_CONTENT_SIZE");
	public static final String ESTIMATED_SPACE_FOR_IMPORTING_CONTENTS =
			new String("ESTIMATED_SPACE_FOR_IMPORTING_CONTENTS");
	/**
	 * EXCLUDE_DISABLED_PROPERTIES and EXCLUDING_DISABLED_PROPERTY are separate keys; one is plural
	 * and the other singular.
	 */
	public static final String EXCLUDE_DISABLED_PROPERTIES =
			new String("EXCLUDE_DISABLED_PROPERTIES");
	public static final String EXCLUDING_DISABLED_PROPERTY = 
			new String("EXCLUDING_DISABLED_PROPERTY");
	/**
	 * Single-word keys such as EXPORT, FILTER, IMPORT, QUERY, SOURCE and TARGET are looked up
	 * exactly like the longer ones.
	 */
	public static final String EXPORT =
			new String("EXPORT");
	public static final String EXPORT_ARTIFACT_DATA =
			new String("EXPORT_ARTIFACT_DATA");
	/**
	 * EXPORT_CONTENT and EXPORT_CONTENTS_TO_BACKUP_FILE share a prefix but are unrelated keys.
	 */
	public static final String EXPORT_CONTENT =
			new String("EXPORT_CONTENT");	
	public static final String EXPORT_CONTENTS_TO_BACKUP_FILE =
			new String("EXPORT_CONTENTS_TO_BACKUP_FILE");	
	public static final String EXPORT_PRE_PROCESSING =
			new String("EXPORT_PRE_PROCESSING");
	
	public static final String EXPORTED_PROJECT_LIST =
			new String("EXPORTED_PROJECT_LIST");
	
	public static final String EXTRACT_DATA_FROM_BACKUP =
			new String("EXTRACT_DATA_FROM_BACKUP");
	public static final String EXTRACT_PROJECT_DATA =
			new String("EXTRACT_PROJECT_DATA");
	public static final String FILTER =
			new String("FILTER");
	public static final String FILTERS_AND_QUERIES_EXPORTED =
			new String("FILTERS_AND_QUERIES_EXPORTED");
	public static final String GET_MANIFEST =
			new String("GET_MANIFEST");
	public static final String GROUP_NAME =
			new String("GROUP_NAME");
	/**
	 * IEM_INIT_SP, INVOKE_IEM_INIT_SP and INVOKE_IEM_EXEC_SP are three distinct keys, and the
	 * INVOKE_ form is not derived from the plain one.
	 */
	public static final String IEM_INIT_SP =
			new String("IEM_INIT_SP");
	public static final String IGNORE_ARTIFACT_FILTER_QRY =
			new String("IGNORE_ARTIFACT_FILTER_QRY");
	public static final String IMPORT =
			new String("IMPORT");
	public static final String IMPORT_ARTIFACT_DATA =
			new String("IMPORT_ARTIFACT_DATA");
	/**
	 * The four IMPORT_CATALOG_ keys differ only in their third word: ENUM, FIELD, STRC or TABLE.
	 */
	public static final String IMPORT_CATALOG_ENUM_ENTRY =
			new String("IMPORT_CATALOG_ENUM_ENTRY");
	public static final String IMPORT_CATALOG_FIELD_ENTRY =
			new String("IMPORT_CATALOG_FIELD_ENTRY");
	public static final String IMPORT_CATALOG_STRC_ENTRY =
			new String("IMPORT_CATALOG_STRC_ENTRY");
	public static final String IMPORT_CATALOG_TABLE_ENTRY =
			new String("IMPORT_CATALOG_TABLE_ENTRY");
	public static final String IMPORT_CONTENT =
			new String("IMPORT_CONTENT");
	public static final String IMPORT_EXPORT_PARAMETERS =
			new String("IMPORT_EXPORT_PARAMETERS");
	/**
	 * A bundle key string, unrelated by type to the ImportExportType.IMPORT_FROM_BKUP_FILE enum
	 * constant used when throwing IEMRuntimeException.
	 */
	public static final String IMPORT_FROM_BACKUP_FILE =
			new String("IMPORT_FROM_BACKUP_FILE");
	public static final String IMPORT_PRE_PROCESSING =
			new String("IMPORT_PRE_PROCESSING");
	public static final String INCREASE_UDA_TEXT_LEN_TARGET =
			new String("INCREASE_UDA_TEXT_LEN_TARGET");
	public static final String INSTALLING_STORED_PROCEDURES =
			new String("INSTALLING_STORED_PROCEDURES");
	public static final String INVOKE_IEM_EXEC_SP =
			new String("INVOKE_IEM_EXEC_SP");
	public static final String INVOKE_IEM_INIT_SP = 
			new String("INVOKE_IEM_INIT_SP");
	public static final String LOGIN_NAME =
			new String("LOGIN_NAME");
	public static final String MARK_PROJECTS_AS_DELETED =
			new String("MARK_PROJECTS_AS_DELETED");
	public static final String MAX_CONTENT_SIZE_FOUND =
			new String("MAX_CONTENT_SIZE_FOUND");
	public static final String MERGE_SOURCE_AND_TARGET_GROUP =
			new String("MERGE_SOURCE_AND_TARGET_GROUP");
	public static final String MERGE_SOURCE_AND_TARGET_USER =
			new String("MERGE_SOURCE_AND_TARGET_USER");
	/**
	 * The MISSING_ keys carry no ERR_ prefix, so they are distinct from
	 * ERR_MISSING_ENTRY_IN_BACKUP_FILE and ERR_MISSING_REPOSITORY_PATH.
	 */
	public static final String MISSING_ARCHIVE_IN_SOURCE =
			new String("MISSING_ARCHIVE_IN_SOURCE");
	public static final String MISSING_CATALOG_ENUM_ENTRY =
			new String("MISSING_CATALOG_ENUM_ENTRY");
	public static final String MISSING_CATALOG_FIELD =
			new String("MISSING_CATALOG_FIELD");
	public static final String NO_DATA_TO_EXPORT =
			new String("NO_DATA_TO_EXPORT");
	public static final String OPERATION_CANCELLED =
			new String("OPERATION_CANCELLED");
	public static final String OPERATION_COMPLETED_SUCCESSFULLY =
			new String("OPERATION_COMPLETED_SUCCESSFULLY");
	public static final String OPERATION_FAILED =
			new String("OPERATION_FAILED");
	public static final String POST_PROCESSING = 
			new String("POST_PROCESSING");
	public static final String PREFETCH_ARTIFACT_IDS =
			new String("PREFETCH_ARTIFACT_IDS");
	public static final String QUERY =
			new String("QUERY");
	/**
	 * ProjectDataConflictHandler logs this key with four values: display name, ID, old name and
	 * new name.
	 */
	public static final String RENAMED_IN_TARGET =
			new String("RENAMED_IN_TARGET");
	public static final String SOURCE =
			new String("SOURCE");	
	public static final String STARTING_EXPORT =
			new String("STARTING_EXPORT");	
	public static final String TARGET =
			new String("TARGET");
	public static final String UNABLE_TO_DETERMINE_CONTENT_SIZE = 
			new String("UNABLE_TO_DETERMINE_CONTENT_SIZE");
	public static final String UPDATE_MAX_ID_CTABLE =
			new String("UPDATE_MAX_ID_CTABLE");
	/**
	 * The only key with a WARNING_ prefix; as elsewhere, the prefix belongs to the key string.
	 */
	public static final String WARNING_MISSING_ARTIFACT_SOURCE =
			new String("WARNING_MISSING_ARTIFACT_SOURCE");
	public static final String WRITE_STORED_PROCEDURE_LOGS =
			new String("WRITE_STORED_PROCEDURE_LOGS");
}
