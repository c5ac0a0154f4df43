/*
 * Supplies the default-locale text for the program's messages and labels as a Java ResourceBundle.
 * The class is a ListResourceBundle whose only table is the static array below. Each row of that
 * array is a two-element pair: a string key, then the English string shown for it. The standard
 * ResourceBundle lookup calls getContents to read these pairs, and callers then fetch a string by
 * its key. Many values carry numbered placeholders such as {0} and {1}, which are filled in by
 * position from arguments supplied by whoever formats the message.
 */
package com.cylavan;

import java.util.ListResourceBundle;

/**
 * Localizable resources.
 */
public class Resources extends ListResourceBundle
{
    // ListResourceBundle Implementation

    @Override
    protected Object[][] getContents()
    {
        // Returns the shared static table itself rather than building a new one, so every instance
        // of this bundle serves the same pairs. ListResourceBundle builds its key lookup from
        // whatever this method returns. It needs every row to hold exactly a key and a value, and
        // neither may be null, or the lookup cannot be built. Adding, renaming or removing a
        // message is therefore done only by editing the array, not by changing this method.
        return m_impl;
    }

    /**
     * Each inner array is {key, text}. Placeholder numbers refer to argument positions, not to
     * their order in the sentence. For example, UNEXPECTED_ARTIFACT_ORDER_FMT prints {1} before
     * {0}, INVALID_SCHEME_ERROR prints {1} before {0}, and ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT
     * opens with {4} and only then uses {0}..{3}, so callers must keep passing arguments in index
     * order. The SYNCDB_CORRUPT_FMT value is two literals joined with +, which the compiler folds
     * into one string. The table is filled once, when the class is initialised, before getContents
     * can run.
     */
    private static final Object[][] m_impl =
    {
        {
            "ALG_NOT_SUPPORTED_FMT",
            "This encryption algorithm is not supported: {0}."
        },

        {
            "ALREADY_LOGGED_ON",
            "A user has already been logged on for this session."
        },

        {
            "ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH",
            "The length of the argument arrays must match."
        },

        {
            "BAD_CONFIGOPTIONS_FILE_FMT",
            "The configuration options file \"{0}\" has the wrong data format."
        },

        {
            "BAD_ITEM_FORMAT",
            "Bad item format"
        },

        {
            "BAD_SERVER_LIST_FILE_FMT",
            "The server list file \"{0}\" has the wrong data format."
        },

        {
            "BAD_PUBLIC_RSA_FROM_SERVER_FMT",
            "Server sent a bad public RSA key: {0}."
        },

        {
            "BLANK_FOREIGN_PW_REQUIRED_FMT",
            "To perform this operation, your foreign password for the project located at \"{0}\" must be blank, or must be the same as your CylaVan password."
        },

        {
            "BOOLEAN_VALUE_NOT_SPECIFIED_FMT",
            "No \"{0}\" value has been specified for this boolean property."
        },

        {
            "BUFFER_SIZE_LT_4",
            "Buffer size must be at least four bytes."
        },

        {
            "CANNOT_CREATE_FLOATING_VIEW",
            "A floating view cannot be created."
        },

        {
            "CANNOT_CREATE_ITEM_IN_NEW_FOLDER",
            "Cannot create an item in a new folder that has not yet been saved to the server."
        },

        {
            "CANNOT_FIND_LABEL_FMT",
            "There is no label with ID {0} in view {1}."
        },

        {
            "CANNOT_FIND_PROMOTION_STATE_FMT",
            "There is no promotion state with ID {0} in view {1}."
        },

        {
            "CANNOT_FIND_USER_FMT",
            "There is no user with ID {0} logged into the web application."
        },

        {
            "CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT",
            "Cannot modify client-calculated property: {0} (\"{1}\")."
        },

        {
            "CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT",
            "Cannot modify server-calculated property: {0} (\"{1}\")."
        },

        {
            "CANNOT_READ_FROM_SOCKET",
            "Unable to read data from the network: the connection to the CylaVan server has been lost."
        },

        {
            "CLIENT_WAS_EXPECTING_MORE",
            "Client was expecting more data from server than was sent."
        },

        {
            "CLIENT_RECEIVED_MORE",
            "Client received more data from server than expected."
        },

        {
            "COMPARE_DIFFERENT_TYPES",
            "An attempt was made to compare two values with different types."
        },

        {
            "CONNECT_REQUIRED",
            "You must be connected to the server to perform this operation."
        },

        {
            "CONVERTED_TO_BOOLEAN_PROPERTY",
            "The EnumeratedProperty \"{0}\" has been converted to a BooleanProperty, and is now obsolete."
        },

        {
            "CONVERTED_TO_TIMESPAN_PROPERTY",
            "The DoubleProperty \"{0}\" has been converted to a TimeSpan Property, and is now obsolete."
        },

        {
            "CORRUPT_WORKFLOW_XML_FMT",
            "The workflow definition is corrupt or invalid. Missing or invalid tag {0}"
        },

        {
            "CURRENT_SERVER_TIME_UNSUPPORTED",
            "Cannot get the current server time."
        },

        {
            "DATAFORMATEXCEPTION_OCCURRED",
            "The data stream was not properly compressed."
        },

        {
            "DEFAULT_MPX_PROFILE_IS_MISSING",
            "There is no default client MPX profile defined on this server."
        },

        {
            "DELETED_ITEMS_UNSUPPORTED",
            "Information about deleted items is unavailable."
        },

        {
            "DIAGNOSTIC_DUMP_UNSUPPORTED",
            "Cannot report server diagnostics."
        },

        {
            "DISEMBODIED_FILE_OPERATION",
            "The requested operation is not supported for disembodied Files."
        },

        {
            "DISEMBODIED_FOLDER_OPERATION",
            "The requested operation is not supported for disembodied Folders."
        },

        {
            "DISEMBODIED_ITEM_OPERATION",
            "The requested operation is not supported for disembodied Items."
        },

        {
            "DUPLICATE_PROPERTY_ID_FMT",
            "The type \"{0}\" already has a property with ID \"{1}\"."
        },

        {
            "DUPLICATE_PROPERTY_NAME_FMT",
            "The type \"{0}\" already has a property with internal name \"{1}\"."
        },

        {
            "DUPLICATE_SERVER_INFO_FMT",
            "A server with the name \"{0}\" already exists in the list. Please choose another name."
        },

        {
            "ENABLE_MPX_REQUIRED",
            "This operation is supported only after MPX is enabled."
        },

        {
            "ENCRYPTION_SUPPORT_NOT_AVAILABLE_FMT",
            "Encryption support is not available: {4}. Please see installation information for your platform and Java version. You are currently running Java version {0} from {1} on {2} version {3}."
        },

        {
            "ENUM_VALUES_DISABLED",
            "All of the enumerated values defined for this property are currently disabled."
        },

        {
            "ENUMERATION_INTERNAL_NAMES_UNSUPPORTED",
            "Cannot assign an internal name to an enumerated value."
        },

        {
            "ENUMERATED_VALUE_NO_TRANSLATIONS",
            "Cannot set the translations for this enumerated value."
        },

        {
            "ERROR_DELETING_WORKING_FILE_FMT",
            "Unable to delete working file: \"{0}\"."
        },

        {
            "ERROR_DUPLICATE_FILE_NAME_FMT",
            "A file with the name: \"{0}\" already exists in parent folder: \"{1}\"."
        },

        {
            "ERROR_DUPLICATE_FOLDER_NAME_FMT",
            "A folder with the name: \"{0}\" already exists in parent folder: \"{1}\"."
        },

        {
            "ERROR_HISTORICAL_CACHE",
            "The view context for a historical cache is known. This method cannot be called in this context"
        },

        {
            "ERROR_LOADING_INI_FILE_FMT",
            "An error while loading the ini file: \"{0}\"."
        },

        {
            "ERROR_MAP_CONTAINS_SPECIAL_CHARACTERS_FMT",
            "Cannot save a map containing either of the special UNICODE characters oxF1 or 0xF2 \"{0}\" ."
        },

        {
            "ERROR_NOT_HISTORICAL_CACHE",
            "The view context for a tip cache is required. This method cannot be called in this context"
        },

        {
            "ERROR_INVALID_TENANT_ID",
            "Tenant IDs must be positive integers greater than 0"
        },

        {
            "ERROR_SETTING_MAP_FMT",
            "Cannot assign a map to the \"{0}\" non-map property."
        },

        {
            "ERROR_USER_NOT_LOGGED_ON_FMT",
            "The user: \"{0}\" is not logged into the system."
        },

        {
            "ERROR_VIEWMEMBER_OUT_OF_DATE_FMT",
            "The resource {0} supplied to this method is out of date. The object you are trying to modify is newer than its source"
        },

        {
            "ERROR_RESOURCE_OWNERSHIP_FMT",
            "The resource {0} supplied to this method should have been obtained from this Artifact Cache."
        },
        {
            "ERROR_RESOLVING_LINK_VALUE_URL_FMT",
            "Unable to resolve the LinkValue URL {0} to a CylaVan artifact : {1}."
        },
        {
            "ERROR_SELECTING_MULTIPLE_VALUES_FMT",
            "Cannot assign more than one enumerated value to property \"{0}\" ."
        },
        
        {
            "ERROR_CANNOT_ASSIGN_PROJECT_TO_WORK_ITEM_QUEUE",
            "Projects cannot be assigned to work item queues."
        },
        
        {
            "ERROR_CANNOT_ASSIGN_ITEM_TO_PROJECT_GROUP_QUEUE",
            "Items cannot be assigned to project groups."
        },
        
        {
            "ERROR_QUEUE_NAME_IN_USE_FMT",
            "A sub-queue with this name \"{0}\" already exists."
        },
        
        {
            "ERROR_CATEGORY_NAME_IN_USE_FMT",
            "A sub-category with the name \"{0}\" already exists."
        },
        
        {
            "ERROR_CANNOT_RESOLVE_WORK_ITEM",
            "This work item state has changed since it was saved to the queue."
        },
        
        {
            "ERROR_CANNOT_ROLLUP_PROPERTY",
            "Only numeric custom properties are candidates for rollup."
        },
        
        {
            "ERROR_SERVER_CALL_BLOCKED",
            "This operation is only supported on artifacts with a server connection."
        },
        
        {
            "ERROR_CHANGE_PACKAGE_OUT_OF_DATE_FMT",
            "The change package {0} supplied to this method is out of date. Additional content has since been checked into the server"
        },
        
        {
            "ERROR_TYPE_UNASSIGNED",
            "ViewMember instances of Type \"{0}\" are not assigned to the parent project container."
        },
        
        {
            "ERROR_UNSUBSCRIBED_TO_ATTACHMENT_SERVICE_FMT",
            "ViewMember instances of Type \"{0}\" do not subsribe to the attachment service."
        },
        
        {
            "ERROR_CONTENT_OBJECT_BELONGS_TO_DIFFERENT_TYPE",
            "Input content object ({0}) is associated with a different item type, {1} and cannot be reused."
        },

        {
            "EXTERNAL_CYLAVAN_LINK_FMT",
            "{0} in {1}."
        },

        {
            "FAILED_TO_CREATE_TEMPFILE",
            "Unable to create a temporary file."
        },

        {
            "FAILED_TO_LOAD_CYLAVAN_INI",
            "Failed to load the CylaVan ini file."
        },

        {
            "FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT",
            "Failed to reload directory overrides: \"{0}\"."
        },

        {
            "FAILED_TO_TRANSFER_CONTENT_FMT",
            "An error occurred while saving content to file: \"{0}\"."
        },

        {
            "FILE_TOO_LARGE_FMT",
            "File is too large for the CylaVan repository: {0} bytes."
        },
        
        {
            "FOLDER_BELONGS_TO_ANOTHER_PROJECT",
            "One of the specified folders already belongs to another project."
        },
        
        {
            "FOREIGN_CONVERSION_ALREADY_IN_PROGRESS",
            "Conversion of this foreign archive to native format is already in progress."
        },

        {
            "FOREIGN_PW_REQUIRED_FMT",
            "The foreign project located at \"{0}\" requires a password. If your foreign password is the same as your CylaVan password, retry this operation."
        },

        {
            "HANDLE_EVENTS_ALREADY_CALLED",
            "A thread is already handling events for this Server object."
        },

        {
            "IGNORE",
            "Ignore"
        },

        {
            "ILLEGAL_CLIENT_CALCULATED_PROPERTY_FMT",
            "Changes to the client calculated property \"{0}\" of the \"{1}\" type cannot be saved to the server."
        },

        {
            "ILLEGAL_COMMAND_BULK_INSERT_SPECIFIER",
            "Unable to parse the sub clause syntax of the Bulk Insert."
        },

        {
            "ILLEGAL_COMMAND_BULK_UPDATE_SPECIFIER",
            "Unable to parse the 'set' clause syntax of the Bulk Update."
        },

        {
            "ILLEGAL_COMMAND_CACHE_AGENT_NOT_FOUND_FMT",
            "Illegal command {0}. The specified cache agent @\"{1}\" cannot be resolved."
        },

        {
            "ILLEGAL_COMMAND_CONNECTIVITY_SPECIFIER",
            "Unable to extract server connectivity details from the command. Either server name or port are unresolveable."
        },

        {
            "ILLEGAL_COMMAND_CREDENTIALS_SPECIFIER",
            "Unable to extract user credentials from the command. either user name or password are unresolveable."
        },

        {
            "ILLEGAL_COMMAND_DATE_TIME_SPECIFIER",
            "Unable to extract the datetime from the command.The specification pattern may be incoorect or the string may not be parseable."
        },

        {
            "ILLEGAL_COMMAND_EXCLUDE_TYPE_SPECIFIER",
            "Exclude Types can only be one of 'inherit', 'local' or 'none'." 
        },

        {
            "ILLEGAL_COMMAND_FEDERATED_SERVER_NOT_VERIFIED",
            "The federated trace server cannot be verified against this configuration. Please check cylavan-server-configs.xml or notify the System Administrator"
        },

        {
            "ILLEGAL_COMMAND_FILTER_SPECIFIER",
            "-f and -filter are mutually exclusive."
        },

        {
            "ILLEGAL_COMMAND_FOLDER_HIERARCHY_FMT",
            "Illegal command {0}. The folder hierarchy cannot be resolved to a folder in this view."
        },

        {
            "ILLEGAL_COMMAND_FORCE_SPECIFIER",
            "-o and -i are mutually exclusive."
        },

        {
            "ILLEGAL_COMMAND_INVALID_FILTER_FMT",
            "Illegal command {0}. The filter name \"{1}\" is not resolvable to a filter."
        },

        {
            "ILLEGAL_COMMAND_INVALID_FOLDER_FMT",
            "Illegal command {0}. The folder name \"{1}\" is not resolvable to a folder."
        },

        {
            "ILLEGAL_COMMAND_INVALID_JOIN_PROPERTY_FMT",
            "Illegal command {0}. A property name is required to update the items in Cylavan. This property name should either be the primary descriptor of the type, the viewmemberid or specified through the join clause, and must be a column in the file"
        },

        {
            "ILLEGAL_COMMAND_INVALID_PROPERTY_FMT",
            "Illegal command {0}. The property name \"{1}\" is not resolvable to a user modifiable property."
        },

        {
            "ILLEGAL_COMMAND_INVALID_PROPERTY_VALUE_FMT",
            "Illegal command {0}. The property \"{1}\" has no resolvable value \"{2}\"."
        },

        {
            "ILLEGAL_COMMAND_INVALID_QUERY_FMT",
            "Illegal command {0}. The query name \"{1}\" is not resolvable to a query."
        },

        {
            "ILLEGAL_COMMAND_INVALID_TYPE_FMT",
            "Illegal command {0}. The type name \"{1}\" is not resolvable to a type."
        },

        {
            "ILLEGAL_COMMAND_KEY_VALUE_PAIR_SPECIFIER",
            "Unable to find a value for the specified key."
        },

        {
            "ILLEGAL_COMMAND_LABEL_NAME_SPECIFIER",
            "Unable to resolve the label name to a label in this view."
        },

        {
            "ILLEGAL_COMMAND_LABEL_NOT_FOUND_FMT",
            "Illegal command {0}. The specified label name \"{1}\" cannot be resolved to a label in the target view."
        },

        {
            "ILLEGAL_COMMAND_LOCKING_SPECIFIER",
            "-u, -l and -nel are mutually exclusive."
        },
        
        {
            "ILLEGAL_COMMAND_MISSING_INPUT_FILE_FMT",
            "Illegal command {0}. An input file of item ids to detach from the filter must be specified"
        },

        {
            "ILLEGAL_COMMAND_MISSING_PARAMETERS_SPECIFIER",
            "Unable to parse this command. It is missing the minimum set of required parameters."
        },

        {
            "ILLEGAL_COMMAND_NETMON_SPECIFIER",
            "The netmon command should specify either 'start' or 'stop'"
        },

        {
            "ILLEGAL_COMMAND_NETMON_FILE_PATH_SPECIFIER",
            "The netmon 'start' command should specify a path to a file to write the net mon results"
        },

        {
            "ILLEGAL_COMMAND_NOT_LOCKABLE_FMT",
            "Unable to lock file {0} in folder {1}. This file is currently locked by another user"
        },

        {
            "ILLEGAL_COMMAND_OUTPUT_INTO_SPECIFIER",
            "The output clause is missing the into keyword."
        },

        {
            "ILLEGAL_COMMAND_PROCESS_ITEM_FMT",
            "Illegal command {0}. The specified process item number cannot be resolved to a process item."
        },

        {
            "ILLEGAL_COMMAND_PROJECT_FMT",
            "Illegal command {0}. The project name cannot be resolved to a project on this server."
        },

        {
            "ILLEGAL_COMMAND_PROMOTION_STATE_NAME_SPECIFIER",
            "Unable to resolve the specified promotion state name to a promotion state in this view."
        },

        {
            "ILLEGAL_COMMAND_PROMOTION_STATE_NOT_FOUND_FMT",
            "Illegal command {0}. The specified promotion state name \"{1}\" cannot be resolved to a promotion state in the target view."
        },

        {
            "ILLEGAL_COMMAND_PROPERTY_FILTER_NOT_FOUND_FMT",
            "Illegal command {0}. The specified property filter name \"{1}\" cannot be resolved to a filter in the target view."
        },

        {
            "ILLEGAL_COMMAND_PROPERTY_NAMES_SPECIFIER",
            "Unable to parse out the property names in the command."
        },

        {
            "ILLEGAL_COMMAND_QUIET_FMT",
            "Illegal command {0}. Option \"-q\" option cannot be specified either in conjunction with \"-vb\" or with a property filter \"{1}\"."
        },

        {
            "ILLEGAL_COMMAND_REVISION_COMMENT_FROM_FILE_FMT",
            "Illegal command {0}. The revision comment cannot be read from the specified file \"{1}\"."
        },

        {
            "ILLEGAL_COMMAND_REVISION_COMMENT_SPECIFIER",
            "Unable to extract the revision comment."
        },

        {
            "ILLEGAL_COMMAND_SELECT_FROM_SPECIFIER",
            "The select statement is missing the from clause."
        },

        {
            "ILLEGAL_COMMAND_SERVER_CONNECTED_FMT",
            "Illegal command {0}. The command processor is already connected to a server."
        },

        {
            "ILLEGAL_COMMAND_SERVER_NOT_CONNECTED_FMT",
            "Illegal command {0}. The command processor is not connected to a server."
        },

        {
            "ILLEGAL_COMMAND_STORE_PASSWORD_SPECIFIER",
            "Unable to process the password value."
        },

        {
            "ILLEGAL_COMMAND_SYNCHRONIZE_SPECIFIER",
            "The synchronize command can only specify 'view', 'workspace' or 'both'"
        },

        {
            "ILLEGAL_COMMAND_SYNTAX_FMT",
            "The command syntax \"{0}\" is invalid. The parameter \"{1}\" is missing or suspect. {2}"
        },

        {
            "ILLEGAL_COMMAND_TARGET_VIEW_NOT_SET_FMT",
            "Illegal command {0}. The command processor is not connected to a target view."
        },

        {
            "ILLEGAL_COMMAND_TYPE_NAME_SPECIFIER",
            "Unable to parse out the type of artifact in the from clause. Only 'type' and 'label' are currently supported"
        },

        {
            "ILLEGAL_COMMAND_UNEXPECTED_ERROR_SPECIFIER",
            "An unexpected error has occured."
        },

        {
            "ILLEGAL_COMMAND_UNSUPPORTED_PARAMETERS_FMT",
            "The command syntax \"{0}\" is invalid. The parameter(s) \"{1}\" is/are not supported by this command. Please check the Command Line Documentation for a list of supported parameters"
        },

        {
            "ILLEGAL_COMMAND_VIEW_HIERARCHY_FMT",
            "Illegal command {0}. The view hierarchy cannot be resolved to a view in this project."
        },

        {
            "ILLEGAL_COMMAND_WHERE_CLAUSE_ATTACHED_LABEL_SPECIFIER",
            "Unable to parse out the Attached Label specification in the where clause."
        },

        {
            "ILLEGAL_COMMAND_WHERE_CLAUSE_FOLDER_SPECIFIER",
            "Unable to parse out the Folder specification in the where clause."
        },

        {
            "ILLEGAL_COMMAND_WHERE_CLAUSE_OR_SPECIFIER",
            "Unable to parse two consecutive 'or's in the where clause."
        },

        {
            "ILLEGAL_COMMAND_WHERE_CLAUSE_QUERY_LABEL_SPECIFIER",
            "The where caluse can be constrained by a Query or an attached label, but not both."
        },

        {
            "ILLEGAL_COMMAND_WHERE_CLAUSE_QUERY_SPECIFIER",
            "Unable to parse out the Query specification in the where clause."
        },

        {
            "ILLEGAL_COMMAND_WHERE_CLAUSE_RELATION_SPECIFIER",
            "Unable to parse out the term relationship from the where clause."
        },

        {
            "ILLEGAL_COMMAND_WHERE_CLAUSE_TERMS_SPECIFIER",
            "Unable to parse out the terms specification in the where clause. Conditions may only be OR'ed"
        },

        {
            "ILLEGAL_COMMAND_WORKING_FOLDER_SPECIFIER",
            "-ro and -rw are mutually exclusive."
        },

        {
            "ILLEGAL_PROCESS_ITEM_CLOSED_STATES_FMT",
            "The status property \"{0}\" must have exactly one closed state."
        },

        {
            "ILLEGAL_PROCESS_ITEM_FMT",
            "An item of type \"{0}\" cannot be used as a process item in project \"{1}\"."
        },

        {
            "ILLEGAL_PROCESS_ITEM_OPEN_STATES_FMT",
            "The Status Property \"{0}\" cannot be in both an open and a closed state."
        },

        {
            "ILLEGAL_PROCESS_ITEM_PROPERTIES_FMT",
            "A \"{0}\" cannot have more than one status property."
        },

        {
            "ILLEGAL_PROCESS_ITEM_PROPERTY_FMT",
            "The multi select enumerated property \"{0}\" cannot be used as a status property."
        },

        {
            "ILLEGAL_PROCESS_ITEM_STATUS_FMT",
            "According to the process rules defined for project \"{2}\", an item of type \"{0}\" cannot be used as a process item if its status is \"{1}\"."
        },

        {
            "ILLEGAL_PROCESS_ITEM_TYPE_FMT",
            "A \"{0}\" cannot be used as a process item. Item instances of this type require the status property used for checkin to be in an allowed 'Open' State for checkin into the project."
        },

        {
            "ILLEGAL_PROJECT_PROCESS_ITEM_ACTIVE_STATE",
            "The specified Enumerated value must be non-null and have a parent status property"
        },

        {
            "ILLEGAL_PROJECT_PROCESS_ITEM_OPEN_STATES_FMT",
            "The Enumerated Value \"{0}\" must be an open (active) state of the status property of the type."
        },

        {
            "ILLEGAL_REGISTRY_PROPERTY",
            "The registry component cannot be extended."
        },

        {
            "ILLEGAL_STATE_ACE_QUERY",
            "Illegal State Request. Cannot use getPrincipal from the ArtifactCache Context. Cannot use getPrincipalEx from the core SDK context"
        },

        {
            "ILLEGAL_STATE_ENUMERATED_VALUE",
            "Illegal State Request. Cannot query the translation cache without a server connection. Acquire the EnumeratedValue from the EnumeratedProperty"
        },

        {
            "INCOMPATIBLE_CLIENT",
            "You are using a client version which is incompatible with this server."
        },

        {
            "INCOMPATIBLE_SDK_FMT",
            "This version of the SDK is unable to work with server build: {0}."
        },

        {
            "INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT",
            "{0} {1}"
        },

        {
            "INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT",
            "{0} \"{1}\""
        },

        {
            "INVALID_ATTACHMENT_COUNTS_FMT",
            "The attachment Count \"{0}\" does not tally with the Names \"{1}\" or the IDs \"{2}\" of the specified attachments. Applications are encouraged not to set these properties directly, but to use the methods createAttachment and addAttachment instead"
        },

        {
            "INVALID_DOT_NOTATION",
            "Invalid dot notation."
        },

        {
            "INVALID_FILE_NAME",
            "A file name cannot contain any of the following characters \\/:*?<>|"
        },

        {
            "IO_EXCEPTION_ENCOUNTERED",
            "An error occurred while searching for not-in-view files."
        },

        {
            "FOLDER_CREATING_PROJECT",
            "Creating Project"
        },

        {
            "INVALID_FOLDER_NAME",
            "A file name cannot contain any of the following characters \\/:*?<>|"
        },

        {
            "INVALID_IP_ADDRESS_FMT",
            "Invalid IP address: \"{0}\"."
        },

        {
            "INVALID_ITEM_REFERENCE_TREE",
            "Unable to find the position of this ItemReference in its share tree. The data returned by the CylaVan server appears to be corrupt."
        },

        {
            "ITEM_ID_NOT_FOUND",
            "Item of type {0} with ID={1} could not be found."
        },

        {
            "ITEM_NAME_NOT_FOUND",
            "Item of type {0} with name \"{1}\" could not be found."
        },

        {
            "ITEM_REVISION_NOT_FOUND_EXCEPTION_FMT",
            "The specified revision of {0} was not found."
        },
        
        {
            "ITEMS_DIFFERENT_TYPES",
            "The two items must have the same type."
        },

        {
            "ITEMS_FROM_DIFFERENT_SERVERS",
            "The two items must reside in the same CylaVan server."
        },

        {
            "ITEMS_OF_FILE_TYPE",
            "The item list should only contain files."
        },

        {
            "LABEL_COPY_UNSUPPORTED",
            "Cannot copy a label."
        },

        {
            "LABEL_LOCKING_UNSUPPORTED",
            "Cannot lock a label."
        },

        {
            "LINK_ID_NOT_FOUND_MSG",
            "Link id not found: {0}"
        },

        {
            "LINK_NOT_FOUND_MSG",
            "Link not found: {0}"
        },
        
        {
            "GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT",
            "GroupNode length must not be less than zero: {0}." 
        },
        
        {
            "GROUPNODE_REQUIRES_A_VALID_NAME_FMT",
            "\"{0}\" is not a valid GroupNode name."
        },
        
        {
            "GROUPNODE_STARTING_INDEX_FMT",
            "GroupNode starting index must not be less than zero: {0}."
        },

        {
            "LOGON_REQUIRED",
            "You must be logged on to perform this operation."
        },

        {
            "MD5_HAS_16_BYTES",
            "The binary form of an MD5 requires 16 bytes."
        },

        {
            "MD5_HAS_32_CHARS",
            "The string form of an MD5 must have 32 characters."
        },
        
        {
            "MILLISECONDS_OUT_OF_OLE_RANGE",
            "Cannot convert the specified value from milliseconds to an OLE time, because the resulting value would be out of range."
        },

        {
            "MILLISECONDS_OUT_OF_TICKS_RANGE",
            "Cannot convert the specified value from milliseconds to ticks, because the resulting value would be out of range."
        },

        {
            "MISSING_REQUIRED_ATTRIBUTE_FMT",
            "Missing required XML attribute \"{0}\"."
        },

        {
            "MISMATCH_OBJECT_IDS_FMT",
            "The specified object ID ({0}) does not match the object ID of the item ({1})."
        },

        {
            "MISMATCH_REVISION_TIME_FMT",
            "The specified revision time ({0}) does not match the revision time of the item ({1})."
        },

        {
            "MISMATCH_VIEW_FOLDERS",
            "All folders in the list must belong to the same view."
        },

        {
            "MODIFYING_TYPE_DISPLAY_NAME_UNSUPPORTED",
            "Cannot modify the display name property of a type on this server."
        },

        {
            "MOVE_ITEMS_WITHIN_SAME_SERVER",
            "Items can only be moved to a new folder within the same server."
        },

        {
            "MPX_EVENT_TRANSMITTER_NOT_RESPONDING",
            "The MPX Event Transmitter is not responding."
        },

        {
            "MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT",
            "The MPX File Cache failed to receive content."
        },

        {
            "MPX_FILE_CACHE_MISSING_MD5",
            "No such MD5 in the MPX cache."
        },

        {
            "MPX_FILE_CACHE_REQUESTS_CANCELLED",
            "One or more checkout requests were canceled."
        },

        {
            "MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT",
            "An unexpected internal error occurred while checking out files from the MPX cache agent: {0}."
        },

        {
            "MPX_INTERNAL_ERROR_FMT",
            "An unexpected internal error occurred in: {0}. Please contact Acme technical support."
        },

        {
            "MPX_IS_NOT_INSTALLED",
            "MPX is not installed on this server."
        },

        {
            "MPX_MESSAGE_BROKER_NOT_CONNECTED",
            "The MPX Message Broker is not connected."
        },

        {
            "MPX_MESSAGE_BROKER_NOT_RESPONDING",
            "The MPX Message Broker is not responding."
        },

        {
            "MPX_MESSAGE_BROKER_PROBLEM",
            "A problem was encountered connecting to the MPX Message Broker."
        },

        {
            "MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING",
            "The thread that processes MPX Messages is no longer running."
        },

        {
            "MPX_MULTICAST_IS_NOT_SUPPORTED",
            "A problem was encountered connecting to the MPX Message Broker. Multicast is not supported in this release of the SDK."
        },

        {
            "MPX_PROFILE_IS_MISSING_FMT",
            "There is no MPX profile named \"{0}\" on this server."
        },
        
        {
            "MSPROJECT_ORIGIN_FMT",
            "Cannot explicitly set the \"{0}\" property of a task to \"{1}\". Try setting the \"{2}\" property instead."
        },

        {
            "MULTI_COMMAND_TRANSACTIONS_UNSUPPORTED",
            "The server does not support transactions."
        },

        {
            "MULTI_SELECT_ENUMERATIONS_UNSUPPORTED",
            "Cannot create multi select enumerated properties on this server."
        },

        {
            "NATIVE_LIBRARY_MISSING_FMT",
            "The native library \"{0}.dll\" was not found"
        },

        {
            "NATIVE_LIBRARY_NOT_FOUND_FMT",
            "The native library \"{0}.dll\" was not found. Please verify that the CylaVan SDK is properly installed."
        },

        {
            "NEW_USER_CERTIFICATE_UNSUPPORTED",
            "Cannot change the password during logon."
        },

        {
            "NO_ACCESS_RIGHTS",
            "You do not have the access rights required to perform this operation."
        },
        
        {
            "NO_SUCH_PROPERTY_WITH_ID_FMT",
            "The type \"{0}\" has no property with ID={1}."
        },

        {
            "NO_SUCH_PROPERTY_WITH_NAME_FMT",
            "The type \"{0}\" has no property named \"{1}\"."
        },
        
        {
            "NO_ENUMS_SPECIFIED",
            "An enumerated property must define at least one enumerated value."
        },

        {
            "NO_FILE_EOL_FORMAT",
            "Cannot set the end-of-line format for this file."
        },

        {
            "NO_SUCH_ENUM_FOR_PROPERTY_FMT",
            "The specified enumerated value is not one of the values currently defined for property \"{0}\"."
        },

        {
            "NO_SUCH_FILTER_ID_FMT",
            "This type does not have a filter whose ID is {0}."
        },

        {
            "NO_SUCH_FILTER_NAME_FMT",
            "This type does not have a filter whose name is \"{0}\"."
        },

        {
            "NO_SUCH_QUERY_ID_FMT",
            "This type does not have a query whose ID is {0}."
        },

        {
            "NO_SUCH_QUERY_NAME_FMT",
            "This type does not have a query whose name is \"{0}\"."
        },

        {
            "NO_SUCH_TYPE_ID_FMT",
            "No type with ClassID={0} was found on this server."
        },

        {
            "NO_SUCH_TYPE_NAME_FMT",
            "The type \"{0}\" is not a valid type on this server."
        },

        {
            "NO_USER_LOGGED_ON",
            "No user is currently logged into this session."
        },

        {
            "NO_VIEWS_WITH_LIMITED_TYPES",
            "This version of the CylaVan server does not allow you to specify which item types are shared when creating a new view."
        },

        {
            "NONSUPPORTED_ALGORITHM_FMT",
            "Encryption algorithm not supported: {0}."
        },

        {
            "NOT_A_DIR_FMT",
            "File exists and is not a directory: \"{0}\"."
        },

        {
            "NOT_CURRENTLY_IN_TRANSACTION",
            "The current operation(s) have not been executed in a transaction."
        },

        {
            "NOT_SUPPORTED_IN_IMPORT_MODE",
            "The requested operation is not available in import mode."
        },

        {
            "NULL_ENCRYPTIONALGORITHM",
            "No-encrypt"
        },

        {
            "NULL_PARENT_GROUP",
            "Cannot add a group account without first assigning a parent group."
        },

        {
            "OBJECT_OWNERSHIP_UNSUPPORTED",
            "CylaVan objects no longer have an owner."
        },

        {
            "OBJECT_UNRESOLVABLE",
            "The object {0} cannot be resolved to a CylaVan URL."
        },

        {
            "OBJECT_WITH_ID_NOT_FOUND_FMT",
            "An object with this ID was not found in the catalog: {0}."
        },

        {
            "OFF",
            "Off"
        },

        {
            "OLE_DATE_OUT_OF_RANGE",
            "The specified value is an invalid OLE time, because it is out of range."
        },

        {
            "ON",
            "On"
        },

        {
            "ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED",
            "Only four levels of grouping and sorting are supported."
        },

        {
            "ONLY_40_BIT_KEYS_SUPPORTED",
            "Only 40-bit encryption keys are supported."
        },


        {
            "OPTION_NAME_WITH_EQUAL_SIGN_FMT",
            "Option name cannot contain the \"=\" character: \"{0}\"."
        },

        {
            "OUT_OF_VIEW_PI_REQUIRES_ENHANCED_MODEL",
            "Out-of-view process items require the enhanced process model, which is not supported by this CylaVan server."
        },

        {
            "PROJECT_ENCRYPTION_NONE",
            "None"
        },

        {
            "PROJECT_ENCRYPTION_RC2_CBC",
            "RSA R2 Block Cipher (Cipher Block Chaining)"
        },

        {
            "PROJECT_ENCRYPTION_RC2_CFB",
            "RSA R2 Block Cipher (Cipher Feedback)"
        },

        {
            "PROJECT_ENCRYPTION_RC2_ECB",
            "RSA R2 Block Cipher (Electronic Codebook)"
        },

        {
            "PROJECT_ENCRYPTION_RC4",
            "RSA R4 Stream Cipher (Fast)"
        },

        {
            "PROJECT_TYPE_PVCS",
            "PVCS"
        },

        {
            "PROJECT_TYPE_CYLAVAN",
            "CylaVan"
        },

        {
            "PROJECT_TYPE_VISUAL_SOURCESAFE",
            "Visual SourceSafe"
        },
        
        {
            "PROMOTE",
            "Promote"
        },
        
        {
            "PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT",
            "Cannot convert \"{0}\" from type {1} to type {2}."
        },

        {
            "PROPERTY_CONVERSION_UNSUPPORTED_FMT",
            "Cannot convert a property of type {0} to type {1}."
        },

        {
            "PROPERTY_CREATION_UNSUPPORTED_FMT",
            "Cannot create a custom property of type: {0}."
        },

        {
            "PROPERTY_TYPE_UNRECOGNIZED_FMT",
            "Unrecognized property type: {0}."
        },

        {
            "PROPERTY_TYPE_UNSUPPORTED_FMT",
            "Unsupported property type: {0}."
        },

        {
            "PROTOCOL_EXCEPTION_FMT",
            "I/O Error Checking out file \"{0}\" from folder \"{1}\". {2}"
        },

        {
            "PROTOCOL_NOT_AVAILABLE_FMT",
            "The specified protocol is not available on the server: {0}."
        },

        {
            "PROTOCOL_NOT_SUPPORTED_FMT",
            "The specified protocol is not supported: {0}."
        },

        {
            "QUERY_OPERATOR_NOT_UNSUPPORTED",
            "This query uses the \"NOT\" operator."
        },

        {
            "QUERY_VALUE_INVALID_FOR_TIMESPAN_RELATION_FMT",
            "The timespan query relations ({0}) are not supported for values of this type: {1}."
        },

        {
            "QUERY_VALUE_INVALID_FOR_DATE_RELATION_FMT",
            "The date query relations ({0}) are not supported for values of this type: {1}."
        },

        {
            "QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT",
            "The date/time query relations ({0}) are not supported for values of this type: {1}."
        },

        {
            "RC2_CFB_NOT_AVAILABLE_ON_THIS_PLATFORM",
            "RC2_CFB encryption is not available on this platform."
        },

        {
            "REL_NOT_SUPPORTED_FMT",
            "The specified query relation is not supported for properties of type {0}."
        },

        {
            "REL_UNRECOGNIZED_FMT",
            "Unrecognized query relation: {0}."
        },

        {
            "RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT",
            "The specified relative folder is not in the item's folder hierarchy: {0}"
        },

        {
            "REVERSE_SHARE_FROM_ROOT_BRANCH_ONLY",
            "The specified item is not in the root branch of its share tree."
        },

        {
            "REVERSE_SHARE_FROM_WRONG_VIEW",
            "Expected the tip configuration of the view containing the item to be reverse shared."
        },

        {
            "REVERSE_SHARE_OF_TIP_CONFIG_ONLY",
            "The specified item is not configured to float to the tip revision."
        },

        {
            "REVERSE_SHARE_PROBLEM_WITH_TIP_FMT",
            "Reverse share from a rolled back view is not supported because an incompatible change was subsequently made to the item. {0}"
        },

        {
            "REVERSE_SHARE_ITEM_MISSING_FROM_TIP",
            "Could not find the item being shared in the tip configuration of its view. The view may need to be refreshed, or the item may have been deleted."
        },

        {
            "REVERSE_SHARE_OF_NON_TIP_CAUSES_ROLLBACK_FMT",
            "Rolled back to version {0} in support of reverse share."
        },

        {
            "RELEASE_12_0_FEATURES_UNSUPPORTED",
            "The feature you are trying to use is unsupported on this server. Custom Components, Content and Map Properties, Multi-Select Enumeration, Search Services, Type Property Modifications, etc are only supported on 12.0+ servers."
        },

        {
            "RELEASE_12_5_FEATURES_UNSUPPORTED",
            "The feature you are trying to use is unsupported on this server and is available only on 12.5+ servers."
        },

        {
            "RELEASE_13_0_FEATURES_UNSUPPORTED",
            "The feature you are trying to use is unsupported on this server and is available only on 13.0+ servers."
        },

        {
            "RELEASE_14_0_FEATURES_UNSUPPORTED",
            "The feature you are trying to use is unsupported on this server and is available only on 14.2+ servers."
        },

        {
            "RECONNECT_UNSUPPORTED",
            "Cannot reconnect to the CylaVan server."
        },

        {
            "RESOURCE_NOT_FOUND_FMT",
            "Resource not found: {0}."
        },

        {
            "SELECTABLE_ENUMERATIONS_UNSUPPORTED",
            "Enumerated values cannot be marked selectable or unselectable."
        },

        {
            "SERVER_COMMAND_STATS_UNSUPPORTED",
            "Cannot retrieve server command statistics."
        },

        {
            "SERVER_INFO_OWNER",
            "This ServerInfo is already owned by another ServerList."
        },

        {
            "SERVER_LIST_FILE_HAS_EXTRA_DATA",
            "Server list file has extra data beyond the last entry."
        },

        {
            "SERVER_NO_LDAP_PROPERTIES",
            "Server does not support Directory Service."
        },

        {
            "SERVER_NO_MERGE_SERVICE",
            "Server does not support the merge service."
        },

        {
            "SERVER_NO_TRANSLATIONS",
            "The Server does not support custom display name translations."
        },

        {
            "SHARE_ITEMS_WITHIN_SAME_SERVER",
            "Items can only be shared within the same server."
        },

        {
            "SPECIFIED_VERSION_CANNOT_BE_FOUND",
            "The specified file version could not be found."
        },

        {
            "STATUS_METHOD_IS_DEFAULT_FMT",
            "Cannot set {0} as the StatusMethod."
        },

        {
            "CYLAVAN_XML_EXPECTED_BEGINNING_TAG_FMT",
            "Expected XML element <{0}>; found <{1}>."
        },

        {
            "CYLAVAN_XML_INVALID_FORMAT_FMT",
            "The CylaVan.xml file has an illegal format."
        },

        {
            "CYLAVAN_XML_MISSING_TAG_FMT",
            "Missing XML element <{0}> in <{1}>."
        },

        {
            "CYLAVAN_XML_UNEXPECTED_ENDING_TAG_FMT",
            "Expected XML element </{0}>; found <{1}>."
        },

        {
            "CYLAVAN_XML_UNEXPECTED_ERROR_PARSING",
            "An error occurred while reading the CylaVan.xml file."
        },

        {
            "STATUS_METHOD_CENTRAL_DISPLAY_NAME",
            "Central"
        },

        {
            "STATUS_METHOD_DEFAULT_DISPLAY_NAME",
            "Default"
        },

        {
            "STATUS_METHOD_PERFOLDER_DISPLAY_NAME",
            "Per folder"
        },

        {
            "STATUS_METHOD_WORKSPACE_DISPLAY_NAME",
            "Workspace"
        },

        {
            "STATUS_READ_PROBLEM",
            "Unable to read file status information from the database on the local workstation."
        },

        {
            "STATUS_UPDATE_PROBLEM",
            "Unable to update file status information in the database on the local workstation."
        },

        {
            "SUB_ELEMENT_NOT_ALLOWED_FMT",
            "The XML element <{0}> is not allowed in this context."
        },

        {
            "SYNCDB_CORRUPT_FMT",
            "A corrupt file was detected in the file status database on the local workstation: {0}. "
            + "Please provide a copy of the following file to Acme technical support: {1}."
        },

        {
            "TEMP_FOLDER_DESCRIPTION",
            "Sharing a folder without sharing its contained items requires CylaVan server version 9.0 or later. On older servers, the CylaVan SDK simulates the share operation by first moving the contained items to a temporary CylaVan folder."
        },

        {
            "TEMP_FOLDER_NAME_FMT",
            "[Temporary copy of {0}]"
        },

        {
            "TERRITORY_AMERICAS",
            "Americas"
        },

        {
            "TERRITORY_EUROPE",
            "Europe"
        },

        {
            "TERRITORY_ASIA",
            "Asia"
        },

        {
            "TERRITORY_UNASSIGNED",
            "Unassigned Territory"
        },

        {
            "TICKS_OUT_OF_OLE_RANGE",
            "Cannot convert the specified value from ticks to an OLE time, because the resulting value would be out of range."
        },

        {
            "TICKS_OUT_OF_RANGE",
            "The specified value is an invalid number of ticks, because it is out of range."
        },

        {
            "TIME_STAMP",
            "Timestamp"
        },

        {
            "TO_AVOID_LOSS_OF_DATA",
            "To avoid loss of data, call File.update() to save changes before calling File.getStatusNow()."
        },

        {
            "TOO_MANY_VIEW_CONFIG_PARAMS",
            "too many view configuration parameters: {0}"
        },

        {
            "TRACE_NOT_FOUND_MSG",
            "Trace not found: {0}"
        },

        {
            "TRACE_NOT_SUPPORTED",
            "Traces are not supported on this server: {0}"
        },

        {
            "TREE_ITEM_CHILD_ORDER",
            "Child Order"
        },

        {
            "TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT",
            "Type {0} has no primary descriptor."
        },

        {
            "TYPE_NOT_FOUND_MSG",
            "Type not found: {0}"
        },

        {
            "TYPE_NOT_FOUND_DETAILS_FMT",
            "{0} The following types are supported: {1}. Missing types are sometimes caused by an expired license."
        },

        {
            "UNABLE_TO_CONVERT_CONTENT_WITH_NON_TEXT_CONTENT_TYPE_FMT",
            "Cannot convert content of type \"{0}\" to a string value. "
        },

        {
            "UNABLE_TO_CONVERT_CONTENT_WITH_SPECIFIED_CHARSET_FMT",
            "Cannot convert the given content to a string, because it uses an unsupported character set: \"{0}\"."
        },

        {
            "UNABLE_TO_CONVERT_CONTENT_WITHOUT_CHARSET",
            "Cannot convert the given content to a string, because the content type does not specify the character set."
        },

        {
            "UNABLE_TOLOCATE_SERVER_ERROR",
            "Unable to locate server: {0}"
        },

        {
            "UNABLE_TO_ADD_FILE_FMT",
            "An error occurred while adding this file to the repository: \"{0}\"."
        },

        {
            "UNABLE_TO_CREATE_DIR_FMT",
            "Unable to create directory: \"{0}\"."
        },

        {
            "UNKNOWN_STATUS_METHOD_CODE_FMT",
            "Unknown StatusMethod code: {0}."
        },
        
        {
            "UNKNOWN_SYNC_FILE_VERSION_FMT",
            "Unsupported SyncDB file version: {0}."
        },

        {
            "UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT",
            "Unknown view label ID: {0}"
        },

        {
            "UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT",
            "Unknown promotion state ID: {0}"
        },

        {
            "UNKNOWN_VIEW_CONFIG_TYPE_FMT",
            "Unknown view configuration type: {0}"
        },

        {
            "UNRECOGNIZED_LISTENER_FMT",
            "Unrecognized listener interface; expected one of the following: {0}."
        },

        {
            "UNSUPPORTED_CONFIGOPTIONS_VERSION_FMT",
            "Version {0} of the configuration options file format is not supported."
        },

        {
            "UNSUPPORTED_EOL_FMT",
            "The following end-of-line sequence is not supported: \"{0}\"."
        },

        {
            "UNSUPPORTED_SERVER_OPERATION_FMT",
            "{0} This feature is not supported by the following version of the CylaVan Server: {1}."
        },

        {
            "UNSUPPORTED_SERVERLIST_VERSION_FMT",
            "Version {0} of the server list file format is not supported."
        },

        {
            "USER_DOES_NOT_HAVE_ACCESS_RIGHTS",
            "The user does not have necessary access rights for this server. The user may not have logged on or may have been logged off due to inactivity."
        },

        {
            "USER_IS_NEW",
            "The specified user account has not yet been created on the server."
        },

        {
            "USER_AND_GROUP_NOT_SAME_SERVER",
            "The user account and group account belong to different servers."
        },

        {
            "GROUP_IS_NEW",
            "The specified group account has not yet been created on the server."
        },

        {
            "GROUP_NO_GROUP_MEMBERSHIP",
            "Removing this group account or one of its descendants would leave a user without group membership."
        },

        {
            "GROUP_NO_REMOVE_BUILT_IN",
            "Cannot remove a built-in group account."
        },

        {
            "UNSUPPORTED_TYPE_FMT",
            "The type \"{0}\" is not supported in this context."
        },

        {
            "UNKNOWN_ENCRYPTION_ALGORITHM",
            "An unknown encryption algorithm was specified."
        },

        {
            "UNDEFINED_PROTOCOL",
            "An unknown protocol error was encountered."
        },

        {
            "UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER",
            "Uncaught exception in event handler:"
        },

        {
            "TARGET_ITEM_ID",
            "Target Item ID"
        },

        {
            "TARGET_ITEM_NAME",
            "Target Item Name"
        },

        {
            "TARGET_SERVER_CONNECTIVITY",
            "Target Server"
        },

        {
            "SOURCE_ITEM_ID",
            "Source Item ID"
        },

        {
            "SOURCE_ITEM_NAME",
            "Source Item Name"
        },

        {
            "SOURCE_SERVER_CONNECTIVITY",
            "Source Server"
        },

        {
            "STCMD_VB_BYTES",
            "Bytes"
        },

        {
            "STCMD_VB_CHECKOUT_SUMMARY",
            "Checkout Summary"
        },

        {
            "STCMD_VB_FILE_NAME",
            "File Name and Path"
        },

        {
            "STCMD_VB_FILE_STATUS",
            "File Status"
        },

        {
            "STCMD_VB_KILO_BYTES",
            "KiloBytes"
        },

        {
            "STCMD_VB_SECONDS",
            "Seconds"
        },

        {
            "STCMD_VB_THREAD",
            "Thread ID"
        },

        {
            "STCMD_VB_TIME",
            "Content Fetch Time"
        },

        {
            "STCMD_VB_USES_CACHE_AGENT",
            "Cache Agent"
        },

        {
            "STCMD_VB_USES_SERVER",
            "Server"
        },

        {
            "TYPE_OF_VALUE_NOT_SUPPORTED_FMT",
            "Custom object properties whose values are of type \"{0}\" are not currently supported."
        },

        {
            "UNKNOWN_SCHEME_ERROR",
            "Unknown scheme {0}={1}"
        },
        
        {
            "UNEXPECTED_ARTIFACT_ORDER_FMT",
            "The relative order of the tree item {1} specified as previous id {0} and the order of the tree item {3} specified as next id {2} is incorrect."
        },
        
        {
            "BRANCH_STATE_NOT_BRANCHED",
            "Not Branched"
        },
        
        {
            "BRANCH_STATE_BRANCHED",
            "Branched"
        },
        
        {
            "BRANCH_STATE_ROOT",
            "Root"
        },
        
        {
            "USERID_DELETED",
            "The specified user ID is for an account that has been deleted."
        },
        
        {
            "USERID_INVALID",
            "The specified value is not a valid user ID."
        },
        
        {
            "ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT",
            "The specified string contains an invalid content type: \"{0}\". "
        },
        
        {
            "CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR2_FMT",
            "The specified content type does not have the correct format. Found: \"{0}\", expected: \"{1}\" or \"{2}\". "
        },
        
        {
            "CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT",
            "The specified content type does not have the correct format. Found: \"{0}\"; expected: \"{1}\". "
        },
        
        {
            "CONTENT_TYPE_PRIMARY",
            "the primary content type"
        },
        
        {
            "CONTENT_TYPE_SUBTYPE",
            "the content subtype"
        },

        {
            "UNABLE_TO_FIND_WRAP_FMT",
            "Unable to find Win32 COM implementation of the java class: {0}."
        },
        
        {
            "UNSUPPORTED_VIEWMEMBER_FMT",
            "{0} is not a supported view member."
        },
        
        {
            "URI_MUST_BE_ABSOLUTE_ERROR",
            "URI must be absolute"
        },
        
        {
            "INVALID_NAMESPACE_ERROR",
            "Invalid namespace: {0}"
        },
        
        {
            "INVALID_SCHEME_ERROR",
            "Invalid scheme \"{1}:\", should be \"{0}:\"."
        },
        
        {
            "INVALID_SCOPE_ERROR",
            "Invalid scope={0}"
        },
        
        {
            "INVALID_USERINFO_ERROR",
            "Invalid userinfo: {0}"
        },
        
        {
            "INVALID_PORT_ERROR",
            "Invalid port: {0}"
        },
        
        {
            "INVALID_URI_CHARACTER_ERROR",
            "Invalid URI character: {0}"
        },

        {
            "INVALID_ESCAPE_SEQUENCE_ERROR",
            "Invalid escape sequence"
        },
        
        {
            "PORT_MUST_BE_SPECIFIED_ERROR",
            "Port must be specified."
        },
        
        {
            "INVALID_ENCRYPTION_ALG_ERROR",
            "Invalid encryption algorithm: {0}"
        },
        
        {
            "PORT_NUMBER_CANNOT_BE_ZERO",
            "The specified port number cannot be zero."
        },
        
        {
            "SCOPE_ITEM_AND_CONTENTS",
            "Item and Contents"     
        },
        
        {
            "SCOPE_ITEM_ONLY",
            "Item Only"
        },
        
        {
            "SCOPE_ITEM_TREE",
            "Item Tree"
        },
        
        {
            "SPRINT",
            "Sprint"
        },
        
        {
            "STORY",
            "Story"
        },
        
        {
            "USER_FULL_NAME",
            "Full Name"
        },
        
        {
            "USER_E_MAIL_ADDRESS",
            "E-mail address"
        },
        
        {
            "USER_PHONE",
            "Phone"
        },
        
        {
            "USER_VOICEMAIL",
            "VoiceMail"
        },
        
        {
            "USER_PAGER",
            "Pager"
        },
        
        {
            "USER_FAX",
            "Fax"
        },
        
        {
            "CAPACITY",
            "Sprint Capacity"
        },
        
        {
            "PURGE_STATUS_READY",
            "Ready"
        },

        {
            "PURGE_STATUS_IN_PROGRESS",
            "In Progress"
        },

        {
            "PURGE_STATUS_STOPPING",
            "Stopping"
        },

        {
            "PURGE_STATUS_COMPLETED",
            "Completed"
        },

        {
            "PURGE_STATUS_FAILED",
            "Failed"
        },
        
        {
            "LICENSE_TYPE_CYLAVAN",
            "CylaVan"
        },
        
        {
            "LICENSE_TYPE_CYLAVAN_NAMED",
            "CylaVan Named"
        },
        
        {
            "LICENSE_TYPE_LICENSE_SERVER",
            "License Server"
        },
        
        {
            "LICENSE_TYPE_LICENSE_DATA",
            "License Data"
        },
        
        {
            "LICENSE_TYPE_CYLAVAN_CONCURRENT",
            "CylaVan Concurrent"
        },
        
        {
            "LICENSE_TYPE_UNASSIGNED",
            "Unassigned"
        },
        
        {
            "SERVER_LOG_TYPE_PURGE",
            "Purge Log Type."
        },
        
        {
            "SERVER_LOG_TYPE_SERVER",
            "Server Log Type."
        },
        
        {
            "SERVER_LOG_MODE_ALL",
            "All Log Modes."
        },
        
        {
            "SERVER_LOG_MODE_MESSAGES",
            "Log Messages."
        },
        
        {
            "SERVER_LOG_MODE_WARNINGS",
            "Log Warnings."
        },
        
        {
            "SERVER_LOG_MODE_EXCEPTIONS",
            "Log Exceptions."
        },
        
        {
            "SERVER_LOG_MODE_ASSERTIONS",
            "Log Assertions."
        },
        
        {
            "SERVER_LOCK_STATUS_UNLOCKED",
            "Server Unlocked."
        },
        
        {
            "SERVER_LOCK_STATUS_LOCKED",
            "Server Locked."
        },
        
        {
            "SERVER_LOCK_STATUS_LOCKED_EXCLUSIVELY",
            "Server Locked Exclusively."
        },
        
        {
            "PERMISSION_ALL",
            "All Access Rights."
        },
        
        {
            "PERMISSION_GENERIC_SEE_OBJECT",
            "The right to see an object and its properties."
        },
        
        {
            "PERMISSION_GENERIC_MODIFY_OBJECT",
            "The right to modify object properties."
        },
        
        {
            "PERMISSION_GENERIC_CREATE_NEW_OBJECT",
            "The right to create a new object and place it in the container."
        },
        
        {
            "PERMISSION_GENERIC_DELETE_OBJECT",
            "The right to remove (soft-delete) an object from a container."
        },
        
        {
            "PERMISSION_GENERIC_PURGE_OBJECT",
            "The right to purge (hard-delete) an object."
        },
        
        {
            "PERMISSION_GENERIC_AQUIRE_OWNERSHIP",
            "The right to acquire object ownership."
        },
        
        {
            "PERMISSION_GENERIC_CHANGE_ACCESS_RIGHTS",
            "The right to change security settings of an object."
        },
        
        {
            "PERMISSION_ITEM_SHARE",
            "The right to share objects out of the folder."
        },
        
        {
            "PERMISSION_ITEM_MOVE",
            "The right to move objects out of the folder."
        },
        
        {
            "PERMISSION_ITEM_ADD_LABEL",
            "The right to add objects to a view label."
        },
        
        {
            "PERMISSION_ITEM_SEE_HISTORY",
            "The right to see object history."
        },
        
        {
            "PERMISSION_ITEM_LOCK_EXCLUSIVELY",
            "The right to set an exclusive lock."
        },
        
        {
            "PERMISSION_ITEM_BREAK_EXCLUSIVE_LOCK",
            "The right to break an exclusive lock."
        },
        
        {
            "PERMISSION_FILE_CHECKIN",
            "The right to check in a file."
        },
        
        {
            "PERMISSION_FILE_CHECKOUT",
            "The right to check out a file."
        },
        
        {
            "PERMISSION_ITEM_PERFORM_MAINTENANCE",
            "The right to edit comments."
        },
        
        {
            "PERMISSION_ITEM_MODIFY_BEHAVIOR",
            "The right to modify object behavior."
        },
        
        {
            "PERMISSION_ITEM_CREATE_LINKS",
            "The right to create links for the object."
        },
        
        {
            "PERMISSION_ITEM_DELETE_LINKS",
            "The right to delete links for the object."
        },
        
        {
            "PERMISSION_ITEM_SEE_LINKS",
            "The right to see object links."
        },
        
        {
            "PERMISSION_ITEM_MODIFY_LINKS",
            "The right to modify links for the object."
        },
        
        {
            "PERMISSION_COMPONENT_CREATE_FILTERS",
            "The right to create filters."
        },
        
        {
            "PERMISSION_COMPONENT_CREATE_QUERIES",
            "The right to create queries."
        },
        
        {
            "PERMISSION_ID",
            "Permission ID"
        },
        
        {
            "PERMISSION_NAME",
            "Permission"
        },
        
        {
            "PERMISSION_REPORT_TYPE",
            "Type"
        },
        
        {
            "PERMISSION_REPORT_SERVER",
            "Server"
        },
        
        {
            "PERMISSION_REPORT_PRINCIPAL_NAME",
            "Principal Name"
        },
        
        {
            "PERMISSION_REPORT_NAME",
            "Display Name"
        },
        
        {
            "PERMISSION_REPORT_IS_GROUP",
            "Is Group"
        },
        
        {
            "PERMISSION_REPORT_IS_CONTAINER",
            "Is Container ACE"
        },
        
        {
            "PERMISSION_REPORT_PRINCIPAL_ID",
            "Principal ID"
        },
        
        {
            "PERMISSION_GRANTED",
            "Granted"
        },
        
        {
            "PERMISSION_DENIED",
            "Denied"
        },
        
        {
            "DENIED",
            "denied"
        },
        
        {
            "GRANTED",
            "granted"
        },
        
        {
            "PERMISSION_VIEW_MODIFY_PROMOTION_STATUS",
            "The right to modify promotion status."
        },
        
        {
            "PERMISSION_PROMOTION_STATE_MODIFY_STATUS",
            "The right to modify promotion status."
        },
        
        {
            "PERMISSION_ITEM_DETACH_LABEL",
            "The right to exclude objects from a View Label."
        },
        
        {
            "PERMISSION_SERVER_ADMIN_USER_ACCOUNTS",
            "The right to administer user accounts."
        },
        
        {
            "PERMISSION_SERVER_MODIFY_CONFIGURATION",
            "The right to modify server settings."
        },
        
        {
            "PERMISSION_SERVER_VIEW_SECURITY_LOG",
            "The right to view security log."
        },
        
        {
            "PERMISSION_SERVER_CREATE_PROJECT",
            "The right to create projects."
        },
        
        {
            "PERMISSION_SERVER_VIEW_LOG",
            "The right to view server log."
        },
        
        {
            "PERMISSION_SERVER_ADMIN_REMOTELY",
            "The right to administer server remotely."
        },
        
        {
            "PERMISSION_SERVER_VIEW_SYSTEM_POLICY",
            "The right to view system policy."
        },
        
        {
            "PERMISSION_SERVER_MODIFY_SYSTEM_POLICY",
            "The right to modify system policy."
        },
        
        {
            "PERMISSION_SERVER_VIEW_DIAGNOSTICS",
            "The right to view server diagnostics."
        },
        
        {
            "PERMISSION_SERVER_VIEW_CONFIGURATION",
            "The right to view server settings."
        },
        
        {
            "PERMISSION_SERVER_REPLICATION_RIGHTS",
            "The right to allow user impersonation."
        },
        
        {
            "PERMISSION_SERVER_VIEW_COMMAND_STATS",
            "The right to view server command statistics."
        },
        
        {
            "PERMISSION_SERVER_ADD_COLLABORATION_USER",
            "The right to add new user to collaboration user group."
        },
        
        {
            "PERMISSION_SERVER_MODIFY_SCHEMA",
            "The right to add/modify property definitions of the objects in the components."
        },
        
        {
            "PERMISSION_SERVER_ADMINISTER_COMPONENT_RIGHTS",
            "The right to administer component rights."
        },
        
        {
            "PERMISSION_VIEW_CREATE_VIEW_LABEL",
            "The right to create a view label."
        },
        
        {
            "PERMISSION_VIEW_EDIT_VIEW_LABEL",
            "The right to edit a view label."
        },
        
        {
            "PERMISSION_VIEW_CREATE_REVISION_LABEL",
            "The right to create a revision label."
        },
        
        {
            "PERMISSION_VIEW_EDIT_REVISION_LABEL",
            "The right to edit a revision label."
        },
        
        {
            "PERMISSION_VIEW_CREATE_LABEL",
            "The right to create a view label."
        },
        
        {
            "PERMISSION_VIEW_DELETE_LABEL",
            "The right to delete a view label."
        },
        
        {
            "PERMISSION_VIEW_EDIT_LABEL",
            "The right to edit a view label."
        },
        
        {
            "PERMISSION_VIEW_DELETE_VIEW_LABEL",
            "The right to delete a view label."
        },
        
        {
            "PERMISSION_VIEW_DELETE_REVISION_LABEL",
            "The right to delete a revision label."
        },
        
        {
            "PERMISSION_VIEW_OVERRIDE_DEFAULT_TYPES",
            "The right to define which item types are shared at view creation (for variant views only)."
        },
        
        {
            "PERMISSION_VIEW_DEFINE_PROMOTION_MODEL",
            "The right to define a promotion model."
        },
        
        {
            "PERMISSION_ITEM_DETACH_FROM_VIEW_LABEL",
            "The right to exclude objects from a View Label."
        },
        
        {
            "PERMISSION_ITEM_DETACH_FROM_REVISION_LABEL",
            "The right to exclude objects from a Revision Label."
        },
        
        {
            "PERMISSION_ITEM_ADD_TO_VIEW_LABEL",
            "The right to add objects to a view label."
        },
        
        {
            "PERMISSION_ITEM_ADD_TO_REVISION_LABEL",
            "The right to add objects to a revision label."
        },
        
        {
            "STATUS_CURRENT",
            "Current"
        },
        
        {
            "STATUS_UNKNOWN",
            "Unknown"
        },
        
        {
            "STATUS_MODIFIED",
            "Modified"
        },
        
        {
            "STATUS_OUT_OF_DATE",
            "Out of Date"
        },
        
        {
            "STATUS_MERGE",
            "Merge"
        },
        
        {
            "STATUS_LOCKED_OUT",
            "Locked Out"
        },
        
        {
            "STATUS_NOT_IN_VIEW",
            "Not in View"
        },
        
        {
            "STATUS_MISSING",
            "Missing"
        },
        
        {
            "READ_STATUS_UNREAD",
            "Unread"
        },
        
        {
            "READ_STATUS_READ",
            "Read"
        },
        
        {
            "FLAG_NO",
            "No"
        },
        
        {
            "FLAG_YES",
            "Yes"
        },
        
        {
            "FILE_ARCHIVE_PATH",
            "Archive Path"
        },
        
        {
            "FILE_ARCHIVE_TYPE",
            "Archive Type"
        },
        
        {
            "FILE_ARCHIVE_TYPE_PVCS",
            "PVCS"
        },
        
        {
            "FILE_ARCHIVE_TYPE_NATIVE",
            "Native"
        },
        
        {
            "FILE_ARCHIVE_TYPE_VSS",
            "VSS"
        },
        
        {
            "FILE_BRANCH_ON_CHANGE",
            "Branch On Change"
        },
        
        {
            "FILE_COMPRESSION_LEVEL",
            "Compression Level"
        },
        
        {
            "FILE_COMPRESSION_LEVEL_NONE",
            "None"
        },
        
        {
            "FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION",
            "Maximize Compression"
        },
        
        {
            "FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED",
            "Maximize Speed"
        },
        
        {
            "FILE_COMPRESSION_LEVEL_DEFAULT",
            "Default"
        },
        
        {
            "GENERIC_READ_ONLY",
            "Read Only"
        },
        
        {
            "GENERIC_MY_LOCK",
            "My Lock"
        },
        
        {
            "GENERIC_LOCKED_BY",
            "Locked By"
        },
        
        {
            "GENERIC_NON_EXCLUSIVE_LOCKERS",
            "Non-Exclusive Lockers"
        },
        
        {
            "GENERIC_DOT_NOTATION",
            "Dot Notation"
        },
        
        {
            "GENERIC_SHORT_COMMENT",
            "Short Comment"
        },
        
        {
            "GENERIC_COMMENT",
            "Comment"
        },
        
        {
            "GENERIC_COMMENTID",
            "CommentID"
        },
        
        {
            "GENERIC_FLAG",
            "Flag"
        },
        
        {
            "GENERIC_FLAG_USER_LIST",
            "Flag User List"
        },
        
        {
            "GENERIC_OBJECT_ID",
            "Object ID"
        },
        
        {
            "GENERIC_CONFIGURATION_TIME",
            "Configuration Time"
        },
        
        {
            "GENERIC_CREATED_TIME",
            "Created Time"
        },
        
        {
            "GENERIC_MODIFIED_TIME",
            "Modified Time"
        },
        
        {
            "GENERIC_CREATED_BY",
            "Created By"
        },
        
        {
            "GENERIC_MODIFIED_BY",
            "Modified By"
        },
        
        {
            "GENERIC_SHARE_STATE",
            "Share State"
        },
        
        {
            "GENERIC_VERSION",
            "Version"
        },
        
        {
            "GENERIC_REVISION_FLAGS",
            "Revision Flags"
        },
        
        {
            "GENERIC_NEW_REVISION_COMMENT",
            "New Revision Comment"
        },
        
        {
            "FOLDER_DESCRIPTION",
            "Description"
        },
        
        {
            "FOLDER_VIEW",
            "View"
        },
        
        {
            "FOLDER_PARENT_ID",
            "Parent ID"
        },
        
        {
            "FOLDER_NAME",
            "Name"
        },
        
        {
            "FOLDER_PARENT_REVISION",
            "Parent Revision"
        },
        
        {
            "FOLDER_ROOT_OBJECT_ID",
            "Root Object ID"
        },
        
        {
            "FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST",
            "Inherit and Local Exclude List"
        },
        
        {
            "FOLDER_PARENT_BRANCH_REVISION",
            "Parent Branch Revision"
        },
        
        {
            "FOLDER_DOT_NOTATION_ID",
            "Dot Notation ID"
        },
        
        {
            "FOLDER_EXCLUDE_SPEC",
            "Exclude Spec"
        },
        
        {
            "FOLDER_WORKING_FOLDER",
            "Working Folder"
        },
        
        {
            "ITEMREFERENCE_VIEW_ID",
            "View ID"
        },
        
        {
            "ITEMREFERENCE_PROJECT_ID",
            "Project ID"
        },
        
        {
            "ITEMREFERENCE_PROJECT_NAME",
            "Project Name"
        },
        
        {
            "ITEMREFERENCE_VIEW_PATH",
            "View Path"
        },
        
        {
            "ITEMREFERENCE_ITEM_ID",
            "Item ID"
        },
        
        {
            "ITEMREFERENCE_ITEM_OBJECT_ID",
            "Item Object ID"
        },
        
        {
            "ITEMREFERENCE_ITEM_REVISION",
            "Item Revision"
        },
        
        {
            "ITEMREFERENCE_FOLDER_ITEM_ID",
            "Folder Item ID"
        },
        
        {
            "ITEMREFERENCE_DERIVED_COUNT",
            "Derived Count"
        },
        
        {
            "ITEMREFERENCE_FLAGS",
            "Flags"
        },
        
        {
            "MERGE",
            "Merge"
        },
        
        {
            "OVERWRITE",
            "Overwrite"
        },
        
        {
            "REBASE",
            "Rebase"
        },
        
        {
            "REPLICATE",
            "Replicate"
        },
        
        {
            "LICENSE_USAGE_DEPRECATED",
            "Cannot report license usage."
        },
        
        {
            "SERVER_MSG_INVALID_USER_NAME",
            "Logon failed. Please verify the spelling of the user name and try again."
        },
        
        {
            "SERVER_MSG_INVALID_PASSWORD",
            "Logon failed. Please verify the spelling of the password and try again.\nNote that the password is case sensitive."
        },
        
        {
            "STATUS_STARTED",
            "Started"
        },
        
        {
            "STATUS_NOT_STARTED",
            "Not Started"
        },
        
        {
            "STATUS_SUSPENDED",
            "Suspended"
        },
        
        {
            "STATUS_COMPLETED",
            "Completed"
        },
        
        {
            "STATUS_PASSWORD_CHANGE_REQUIRED",
            "Password Change Required"
        },
        
        {
            "STATUS_PASSWORD_CHANGE_NOTIFIED",
            "Password Change Notified"
        },
        
        {
            "LABEL_NAME",
            "Name"
        },
        
        {
            "LABEL_DESCRIPTION",
            "Description"
        },
        
        {
            "LABEL_VIEW",
            "View"
        },
        
        {
            "LABEL_FLAGS",
            "Flags"
        },
        
        {
            "LABEL_PROJECT",
            "Project"
        },
        
        {
            "LABEL_MEMBER_ID",
            "Member ID"
        },
        
        {
            "LABEL_LABEL_TIME",
            "Label Time"
        },
        
        {
            "TASK_ATTACHMENT_COUNT",
            "Attachment Count"
        },
        
        {
            "TASK_ATTACHMENT_NAMES",
            "Attachment Names"
        },
        
        {
            "TASK_ATTACHMENT_IDS",
            "Attachment IDs"
        },
        
        {
            "TASK_TASK_NAME",
            "Task Name"
        },
        
        {
            "TASK_ESTIMATED_FINISH",
            "Estimated Finish"
        },
        
        {
            "TASK_MILESTONE",
            "Milestone"
        },
        
        {
            "FILE_LOCAL_NAME",
            "Local Name"
        },
        
        {
            "FILE_LOCAL_PATH",
            "Local Path"
        },
        
        {
            "FILE_SYNC_ON_ROOT_PATH_NO",
            "No"
        },
        
        {
            "FILE_SYNC_ON_ROOT_PATH_YES",
            "Yes"
        },
        
        {
            "FILE_EOL_FIXED_CRLF",
            "Fixed CRLF"
        },
        
        {
            "FILE_NAME",
            "Name"
        },
        
        {
            "FILE_FILE_TYPE",
            "File Type"
        },
        
        {
            "FILE_LOCAL_FILE_EXISTS_NO",
            "No"
        },
        
        {
            "FILE_LOCAL_FILE_EXISTS_YES",
            "Yes"
        },
        
        {
            "FILE_SIZE",
            "Size"
        },
        
        {
            "FILE_REVISION",
            "Revision"
        },
        
        {
            "FILE_DOT_NOTATION_ID",
            "Dot Notation ID"
        },
        
        {
            "FILE_CONTENT_REVISION",
            "Content Revision"
        },
        
        {
            "FILE_EXTENSION",
            "Extension"
        },
        
        {
            "FILE_SHARESTATE_DERIVEDSHARE",
            "DerivedShare"
        },
        
        {
            "EVANT_HANDLERS_REQUIRED",
            "This operation is only supported when there are event handlers running."
        },
        
        {
            "ERROR_NOT_MY_CHILD",
            "At least one of the tree items to be re-ordered is not a child of this one"
        },
        
        {
            "ERROR_NOT_MY_CHILDREN",
            "The set of tree items to be reordered must match the set of children of this one"
        },
        
        {
            "ERROR_PARENT_FOLDER_EXCLUSIVELY_LOCKED",
            "The update operation could not be completed because the parent folder is exclusively locked by another user"
        },
        
        {
            "ERROR_SERVER_REGISTRY",
            "The Server Registry cannot be used from within the Artifact Cache. Use the Artifact Cache Registry instead"
        },
        
        {
            "ERROR_READ_ONLY_CONFIGURATION",
            "This is a read only (historical) configuration. It cannot be modified."
        },
        
        {
            "ERROR_READ_ONLY_COLLECTION",
            "This is a read only collection. Objects cannot be added to it or removed from it."
        },
        
        {
            "ERROR_GLOBAL_TENANT_UNREGISTERED",
            "Tenant artifact caches cannot be registered until the global system cache is first registered"
        },
        
        {
            "VIEW_NOT_SAVED_YET",
            "This operation is not available until the View is saved on the server."
        },
        
        {
            "MY_LOCK_NOT_LOCKED_BY_ME",
            "Not Locked By Me"
        },
        
        {
            "MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME",
            "Exclusively Locked By Me"
        },
        
        {
            "MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME",
            "Non-exclusively Locked By Me"
        },
        
        {
            "CANNOT_FIND_PARENT_TREE_ITEM_FMT",
            "Cannot find a tree item in this folder with object id: {0}."
        },
        
        {
            "PARENT_TREE_ITEM_HAS_WRONG_TYPE_FMT",
            "Expected a parent item of type \"{0}\"."
        },
        
        {
            "CANNOT_FIND_CHILD_ORDER_PROPERTY_FMT",
            "The tree item type: {0} has no custom or native ChildOrder property."
        },
        
        {
            "ERROR_TRACES_SHARE_VIEW",
            "All the traces in this collection must belong to the same server and view."
        },
        
        {
            "ERROR_TRACE_ENDPOINTS_CANNOT_BE_NULL",
            "Neither the source nor the target endpoints of a trace may be set to null."
        },
        
        {
            "ERROR_EXCLUSIVE_LOCKS_REQUIRED",
            "This project requires files to be exclusively locked on checkin."
        },
        
        {
            "TASK_IS_MY_TASK",
            "Is My Task?"
        },
        
        {
            "TASK_STATUS",
            "Status"
        },
        
        {
            "TASK_RESOURCE_NAMES",
            "Resource Names"
        },
        
        {
            "TASK_PERCENT_COMPLETE",
            "Percent Complete"
        },
        
        {
            "TASK_ESTIMATED_START",
            "Estimated Start"
        },
        
        {
            "ERROR_CHECKIN_REASON_REQUIRED",
            "This project requires a reason for checking in files."
        },
        
        {
            "TOPIC_CHILDREN_COUNT",
            "Children Count"
        },
        
        {
            "ERROR_ATTACHMENT_STREAM_REQUIRED_FMT",
            "Attachment {0} cannot be stored; It has no byte stream to read from"
        },
        
        {
            "TASK_STATUS_HOLD",
            "Hold"
        },
        
        {
            "TASK_STATUS_FINISHED",
            "Finished"
        },
        
        {
            "ERROR_ATTACHMENT_NAME_REQUIRED",
            "Attachments cannot be stored without a name"
        },
        
        {
            "DAY_OF_WEEK_TUESDAY",
            "Tuesday"
        },
        
        {
            "TASK_CONSTRAINT_TYPE_MUST_START_ON",
            "Must Start On"
        },
        
        {
            "TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE",
            "As Late As Possible"
        },
        
        {
            "TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE",
            "As Soon As Possible"
        },
        
        {
            "TASK_TYPE_FIXED_WORK",
            "Fixed Work"
        },
        
        {
            "TASK_TYPE_FIXED_DURATION",
            "Fixed Duration"
        },
        
        {
            "TASK_TYPE_FIXED_UNITS",
            "Fixed Units"
        },
        
        {
            "TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN",
            "Start No Earlier Than"
        },
        
        {
            "TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN",
            "Start No Later Than"
        },
        
        {
            "TASK_NOTES",
            "Notes"
        },
        
        {
            "TASK_TASK_DURATION",
            "Task Duration"
        },
        
        {
            "DAY_OF_WEEK_FRIDAY",
            "Friday"
        },
        
        {
            "DAY_OF_WEEK_MONDAY",
            "Monday"
        },
        
        {
            "DAY_OF_WEEK_SUNDAY",
            "Sunday"
        },
        
        {
            "DAY_OF_WEEK_THURSDAY",
            "Thursday"
        },
        
        {
            "DAY_OF_WEEK_WEDNESDAY",
            "Wednesday"
        },
        
        {
            "DAY_OF_WEEK_SATURDAY",
            "Saturday"
        },
        
        {
            "TASK_MILESTONE_YES",
            "Yes"
        },
        
        {
            "TASK_RESOURCE_IDS",
            "Resource IDs"
        },
        
        {
            "TASK_REMOVEWORKRECORD",
            "The specified work record does not belong to this task."
        },

        {
            "TASK_REMOVEDEPENDENCY",
            "The specified dependency does not belong to this task."
        },
        
        {
            "TOPIC_RECIPIENT_COUNT",
            "Recipient Count"
        },
        
        {
            "TASK_LAST_MS_PROJECT_UPDATE",
            "Last MS Project Update"
        },
        
        {
            "DUPLICATE_ENUM_VALUE_FMT",
            "The value {0} appears more than once in the specified list of EnumeratedValues."
        },
        
        {
            "TASK_CHILDREN_COUNT",
            "Children Count"
        },
        
        {
            "TASK_ESTIMATED_HOURS_VARIANCE",
            "Estimated Hours Variance"
        },
        
        {
            "LOCK_TYPE_UNCHANGED",
            "Unchanged"
        },
        
        {
            "LOCK_TYPE_EXCLUSIVE",
            "Exclusively locked"
        },
        
        {
            "LOCK_TYPE_NON_EXCLUSIVE",
            "Non exclusively locked"
        },
        
        {
            "LOCK_TYPE_UNLOCKED",
            "Unlocked"
        },
        
        {
            "CANNOT_SAVE_INACTIVE_SESSION",
            "Cannot save this session because it is not active."
        },
        
        {
            "PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT",
            "{0}: {1}"
        },
        
        {
            "COMMITTED_SESSION_IS_READ_ONLY",
            "This change package cannot be opened for writing, because it has already been committed."
        },
        
        {
            "COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG",
            "Illegal character encoding: {0}"
        },
        
        {
            "TOPIC_STATUS_INACTIVE",
            "Inactive"
        },
        
        {
            "TOPIC_PRIORITY_HIGH",
            "High"
        },
        
        {
            "TOPIC_PRIORITY_LOW",
            "Low"
        },
        
        {
            "TOPIC_TYPE_RESPONSE",
            "Response"
        },
        
        {
            "TOPIC_TYPE_TOPIC",
            "Topic"
        },
        
        {
            "INVALID_DAY_OF_WEEK_FMT",
            "The specified day of the week is invalid: {0}; expected a value from {1} ({2}) to {3} ({4})."
        },
        
        {
            "ILLEGAL_PASSWORD_LENGTH_FMT",
            "Password too long: {0} UTF-8 bytes"
        },
        
        {
            "TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN",
            "Finish No Earlier Than"
        },
        
        {
            "TASK_IS_REPLICATED",
            "Is Replicated"
        },
        
        {
            "INVALID_PASSWORD_LENGTH_FMT",
            "The specified password is invalid; the maximum password length is {0} UTF-8 characters."
        },
        
        {
            "TOPIC_RECIPIENT_IDS",
            "Recipient IDs"
        },
        
        {
            "PROPERTY_VALUE_UNKNOWN_FOR_NEW_ITEM_FMT",
            "The value of the \"{0}\" property is unknown for a new item."
        },
        
        {
            "TOPIC_TITLE",
            "Title"
        },
        
        {
            "CHANGE_ACTION",
            "Action"
        },
        
        {
            "TYPE_NAME_PROMOTION_STATE",
            "Promotion State"
        },
        
        {
            "TYPE_NAME_PROMOTIONMODEL",
            "Promotion Model"
        },
        
        {
            "TYPE_NAME_TOPIC",
            "Topic"
        },
        
        {
            "TYPE_NAME_REQUIREMENT",
            "Requirement"
        },
        
        {
            "TYPE_NAME_CHANGEREQUEST",
            "Change Request"
        },
        
        {
            "TYPE_NAME_TASK",
            "Task"
        },
        
        {
            "TYPE_NAME_FILE",
            "File"
        },
        
        {
            "PROFILETYPE_NAME",
            "Name"
        },
        
        {
            "FOR_ADDING_AND_CHECKING_IN_FMT",
            "For adding and checking in files against {0} in the {1} view."
        },
        
        {
            "TYPE_NAME_VIEW",
            "View"
        },
        
        {
            "TYPE_NAME_FOLDER",
            "Folder"
        },
        
        {
            "DEPTH",
            "Depth"
        },
        
        {
            "TYPE_NAME_USER",
            "User"
        },
        
        {
            "TYPE_NAME_PROJECT",
            "Project"
        },
        
        {
            "INVALID_ACE_ARRAY",
            "An ACE array cannot contain null entries."
        },
        
        {
            "CHECKIN_CHANGE_PACKAGE_FMT",
            "Workspace Changes on {0}"
        },
        
        {
            "CHANGEREQUEST_ADDRESSED_BY",
            "Addressed By"
        },
        
        {
            "CR_STATUS_NEW",
            "New"
        },
        
        {
            "CR_STATUS_OPEN",
            "Open"
        },
        
        {
            "CR_STATUS_IN_PROGRESS",
            "In Progress"
        },
        
        {
            "CR_STATUS_FIXED",
            "Fixed"
        },
        
        {
            "CR_STATUS_VERIFIED_FIXED",
            "Verified Fixed"
        },
        
        {
            "CR_STATUS_VERIFIED_DOCUMENTED",
            "Verified Documented"
        },
        
        {
            "CR_STATUS_VERIFIED_DEFERRED",
            "Verified Deferred"
        },
        
        {
           "CR_STATUS_VERIFIED_IS_DUPLICATE",
           "Verified Is Duplicate"
        },
        
        {
            "CR_STATUS_VERIFIED_AS_DESIGNED",
            "Verified As Designed"
        },
        
        {
            "CR_STATUS_VERIFIED_CANNOT_REPRODUCE",
            "Verified Cannot Reproduce"
        },

        {
            "SORT_ORDER",
            "Sort Order"
        },
        
        {
            "CR_STATUS_CLOSED_FIXED",
            "Closed Fixed"
        },

        {
            "CR_STATUS_CLOSED_DOCUMENTED",
            "Closed Documented"
        },

        {
            "CR_STATUS_CLOSED_DEFERRED",
            "Closed Deferred"
        },
        
        {
            "CR_STATUS_CLOSED_IS_DUPLICATE",
            "Closed Is Duplicate"
        },

        {
            "CHANGEREQUEST_BRANCH_ON_CHANGE",
            "Branch On Change"  
        },

        {
            "CR_STATUS_CLOSED_CANNOT_REPRODUCE",
            "Closed Cannot Reproduce"
        },
        
        {
           "CR_STATUS_CLOSED_AS_DESIGNED",
           "Closed As Designed"
        },
        
        {
            "CHANGEREQUEST_COMPONENT",
            "Component"
        },

        {
            "CR_STATUS_DEFERRED",
            "Deferred"
        },

        {
            "CR_STATUS_CANNOT_REPRODUCE",
            "Cannot Reproduce"
        },
          
        {
            "CR_STATUS_AS_DESIGNED",
            "As Designed"
        },

        {
            "CR_STATUS_IS_DUPLICATE",
            "Is Duplicate"
        },

        {
            "CR_STATUS_DOCUMENTED",
            "Documented"
        },

        {
            "CR_PRIORITY_YES",
            "Yes"
        },

        {
            "READ_ONLY_NO",
            "No"
        },

        {
            "CR_TYPE_DEFECT",
            "Defect"
        },

        {
            "CR_SEVERITY_LOW",
            "Low"
        },

        {
            "CR_SEVERITY_MEDIUM",
            "Medium"
        },

        {
            "CR_SEVERITY_HIGH",
            "High"
        },

        {
            "CR_PRIORITY_NO",
            "No"
        },

        {
            "CHECKIN_CHANGE_PACKAGE_PI_FMT",
            "Workspace Changes for {0} {1} on {2}"
        }, 
        
        {
            "CHANGEREQUEST_ADDRESSED_IN_VIEW",
            "Addressed In View"
        },

        {
            "CHANGEREQUEST_PLATFORM_WINDOWS_2000",
            "Windows 2000"
        },

        {
            "CHANGEREQUEST_PLATFORM_WINDOWS_95",
            "Windows 95"
        },

        {
            "REQUIREMENT_STATUS_COMPLETE",
            "Complete"
        },

        {
            "CHANGEREQUEST_PLATFORM_WINDOWS_XP",
            "Windows XP"
        },

        {
            "REQUIREMENT_STATUS_DEFERRED",
            "Deferred"
        },

        {
            "CHANGEREQUEST_PLATFORM_WINDOWS_98",
            "Windows 98"
        },

        {
            "REQUIREMENT_STATUS_READYFORCCB",
            "ReadyForCCB"
        },

        {
            "CR_PLATFORM_OTHER",
            "Other"
        },

        {
            "REQUIREMENT_STATUS_REJECTED",
            "Rejected"
        },

        {
            "CR_PLATFORM_WINDOWS_NT",
            "Windows NT"
         },

        {
            "REQUIREMENT_STATUS_SUBMITTED",
            "Submitted"
         },

        {
            "CR_PLATFORM_UNIX",
            "Unix"
        },
        
        {
            "REQUIREMENT_STATUS_DRAFT",
            "Draft"
        },

        {
            "CR_PLATFORM_MACOS",
            "MacOS"
        },

        {
            "REQUIREMENT_STATUS_REVIEW",
            "Review"
        },

        {
            "CR_PLATFORM_ALL",
            "All"
        },
        
        {
            "REQUIREMENT_STATUS_APPROVED",
            "Approved"
        },

        {
            "NEXT_BUILD",
            "Next Build"
        },
        
        {
            "REQUIREMENT_STATUS_ACCEPTED",
            "Accepted"
        }, 
        
        {
            "CHANGEREQUEST_LAST_BUILD_TESTED",
            "Last Build Tested"
        },
        
        {
            "REQUIREMENT_STATUS_PENDING",
            "Pending"
        },
        
        {
            "BUILD_NUMBER_DISPLAY_FMT",
            "{0}, Build {1}"
        },

        {
            "CHANGEREQUEST_DOT_NOTATION_ID",
            "Dot Notation ID"
        },

        {
            "CHANGEREQUEST_FIX",
            "Fix"
        },
        
        {
            "CHANGEREQUEST_ADDRESSED_IN",
            "Addressed In"
        },

        {
            "REQUIREMENT_PRIORITY_ESSENTIAL",
            "Essential"
        },
        
        {
            "CHANGEREQUEST_STATUS",
            "Status"
        },

        {
            "REQUIREMENT_PRIORITY_USEFUL",
            "Useful"
        },
        
        {
            "CHANGEREQUEST_ROOT_OBJECT_ID",
            "Root Object ID"
        },
        
        {
            "REQUIREMENT_PRIORITY_DESIRABLE",
            "Desirable"
        },

        {
            "CHANGEREQUEST_PARENT_BRANCH_REVISION",
            "Parent Branch Revision"
        },

        {
            "CHANGE_REPLAY",
            "Replay"
        },
        

        {
            "CHANGEREQUEST_PARENT_REVISION",
            "Parent Revision"
        },

        {
            "CHANGEREQUEST_WORK_AROUND",
            "Work Around"
        },

        {
            "CHANGEREQUEST_SEVERITY", 
            "Severity"
        },

        {
            "CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED",
            "The source and target items of a change must belong to the same server."
        },

        {
            "CHANGEREQUEST_SYNOPSIS", 
            "Synopsis"
        },

        {
            "CHANGEREQUEST_DESCRIPTION", 
            "Description"
        },

        {
            "CHANGEREQUEST_CATEGORY", 
            "Category"
        },

        {
            "CHANGEREQUEST_CLOSED_ON", 
            "Closed On"
        },

        {
            "CHANGEREQUEST_TEST_COMMAND", 
            "Test Command"
        },

        {
            "CHANGEREQUEST_RESOLVED_ON", 
            "Resolved On"
        },

        {
            "CHANGEREQUEST_VERIFIED_ON", 
            "Verified On"
        },

        {
            "CHANGEREQUEST_EXTERNAL_REFERENCE", 
            "External Reference"
        },

        {
            "CHANGEREQUEST_TYPE", 
            "Type"
        },

        {
            "CHANGEREQUEST_CR_NUMBER", 
            "CR Number"
        },

        {
            "PROJECT_REQUIRE_CHECKIN_LOCK",
            "Require Checkin Lock"
        },
        
        {
            "CHANGEREQUEST_PRIORITY", 
            "Priority"
        },

        {
            "PROJECT_PROCESS_REQUIRED",
            "Process Required"
        },
        
        {
            "CHANGEREQUEST_VIEW", 
            "View"
        },

        {
            "PROJECT_USE_KEYWORDS",
            "Use Keywords"
        },
        
        {
            "CHANGEREQUEST_RESPONSIBILITY", 
            "Responsibility"
        },

        {
            "PROJECT_KEYWORDS_FILE_EXTENSIONS",
            "Keywords File Extensions"
        },

        {
            "PROJECT_PROCESS_CR_OPEN",
            "Process CR Open"
        },

        {
            "PROJECT_PROCESS_CR_INPROGRESS",
            "Process CR InProgress"
        },
        
        {
            "CHANGEREQUEST_PARENT_ID", 
            "Parent ID"
        },

        {
            "PROJECT_PROCESS_TASK_READY",
            "Process Task Ready"
        },
        
        {
            "CHANGEREQUEST_ATTACHMENT_COUNT", 
            "Attachment Count"
        },

        {
            "PROJECT_PROCESS_TASK_INPROGRESS",
            "Process Task InProgress"
        },
        
        {
            "CHANGEREQUEST_ATTACHMENT_NAMES", 
            "Attachment Names"
        },

        {
            "PROJECT_PROCESS_SELECT_TASK",
            "Process Select Task"
        },
        
        {
            "CHANGEREQUEST_ATTACHMENT_IDS", 
            "Attachment IDs"
        },

        {
            "PROJECT_PROCESS_SELECTCR",
            "Process SelectCR"
        },

        {
            "CHANGEREQUEST_FOLDER", 
            "Folder"
        },

        {
            "CHANGEREQUEST_READ_STATUS", 
            "Read Status"
        },

        {
            "PROJECT_CONFIG_SOURCE_1",
            "Config Source 1"
        },

        {
            "CHANGEREQUEST_READ_STATUS_USER_LIST", 
            "Read Status User List"
        },

        {
            "PROJECT_CONFIG_SOURCE_2",
            "Config Source 2"
        },

        {
            "PROJECT_MARK_UNLOCKED_FILES_READONLY",
            "Mark Unlocked Files ReadOnly"
        },
        
        {
            "CHANGEREQUEST_PLATFORM", 
            "Platform"
        },

        {
            "PROJECT_DEFAULT_VIEW_ID",
            "Default View ID"
        },

        {
            "PROJECT_COMPACT_DATA",
            "Compact Data"
        },

        {
            "PROJECT_FORCE_CHECKIN_REASON",
            "Force Checkin Reason"
        },
        
        {
            "CHECKIN_CP_DESCRIPTION_FMT",
            "Files: \"{0}\""
        },
        
        {
            "PROPERTY_ID_NOT_FOUND_MSG",
            "Property id not found: {0}"
        },

        {
            "CHECKIN_CP_REVISION_LABEL_FMT",
            "Attached to \"{0}\"{1}"
        },

        {
            "PROPERTY_NOT_FOUND_MSG",
            "Property not found: {0}"
        },

        {
            "CHECKIN_CP_PROCESS_ITEM_FMT",
            "Scope: Work for \"{0}\"{1}"
        },

        {
            "TYPE_ID_NOT_FOUND_MSG",
            "Type id not found: {0}"
        },

        {
           "TYPE_NOT_SUPPORTED_FMT",
           "Values of this type are not supported: {0}." 
        },

        {
            "USER_ID_NOT_FOUND_MSG",
            "User id not found: {0}"
        },

        {
            "PROJECT_NAME",
            "Name"
        },

        {
            "PROJECT_DESCRIPTION",
            "Description"
        },

        {
            "PROJECT_PROJECT_TYPE",
            "Project Type"
        },

        {
            "PROJECT_ENCRYPTION_METHOD",
            "Encryption Method"
        },
        
        {
            "TASK_ORIGIN_CYLAVAN", 
            "CylaVan" 
        },

        {
            "PROJECT_ENABLE_MAIL",
            "Enable Mail"
        },

        {
            "TASK_ORIGIN_MSPROJECT", 
            "MSProject"
        },

        {
            "CYLAVAN_URL",
            "CylaVan URL"
        },

        {
            "STATUS",
            "Status"
        },

        {
            "SESSION_TYPE",
            "Session Type"
        },

        {
            "CHANGE_PACKAGE_ID_NOT_FOUND_MSG",
            "Change package id not found: {0}"
        },

        {
            "CHANGE_PACKAGE_NOT_FOUND_MSG",
            "Change package not found: {0}"
        },

        {
            "CHANGE_SOURCE_VERSION",
            "Source Version"
        },

        {
            "CHANGE_TARGET_VERSION",
            "Target Version"
        },

        {
            "CHANGE_TYPE",
            "Change Type"
        },
            
        {
            "BRANCH_AFTER_REVERSE_SHARE_NON_TIP",
            "Item branched in source view after reverse share of non-tip revision."
        },
        
        {
            "BRANCH_BEFORE_REVERSE_SHARE",
            "Source item branched before reverse share."
        },
        
        {
            "CHANGE_DESCRIPTION_FMT",
            "{0} - {1} - {2}"
        },
        
        {
            "ROLLBACK_SESSION_FMT",
            "Workspace Change resulting from rollback of ChangePackage {0} at time {1}"
        },
        
        {
            "CANT_FIND_LINKED_ITEM",
            "One of the linked items that should have resided in the target view was not found."
        },
        
        {
            "CANT_FIND_LINKED_ITEM_REVISION",
            "Cannot find the pinned revision of one of the items in the target view."
        },
        
        {
            "CHECKIN",
            "Workspace"
        },
        
        {
            "TRANSACTION_DETAILS_FMT",
            "Transaction with ID {0} committed on {1} by User {2}"
        },
    
        {
            "AM_I_RECIPIENT_YES",
            "Yes"
        },
    
        {
            "AM_I_RECIPIENT_NO",
            "No"
        },

        {
            "BRANCH_ON_CHANGE_YES",
            "Yes"
        },

        {
            "LABEL_NOT_FOUND_MSG",
            "Label not found: {0}"
        },

        {
            "FILE_WORKING_FILE_SIZE",
            "Working File Size"
        },
        
        {
            "FILE_SYNC_MD5",
            "Sync MD5"
        },

        {
            "BRANCH_ON_CHANGE_NO",
            "No"
        },
       
        {
            "FILE_STORAGE_TYPE_FULL_VERSIONS",
            "Full Versions"
        },
        
        {
            "READ_ONLY_YES",
            "Yes"
        },

        {
            "CHANGEREQUEST_ENTERED_BY", 
            "Entered By"
        },
    
        {
            "GENERIC_DELETED_TIME",
            "Deleted Time"
        },
        
        {
            "FILE_STATUS_UNKNOWN",
            "Unknown"
        },

        {
            "LABEL_ID_NOT_FOUND_MSG",
            "Label id not found: {0}"
        },

        {
            "FILE_STATUS_MISSING",
            "Missing"
        },
        
        {
            "QUERY_ID_NOT_FOUND_MSG",
            "Query id not found: {0}"
        },
        
        {
            "GENERIC_DELETED_BY",
            "Deleted By"
        },

        {
            "USER_NOT_FOUND_MSG",
            "User not found: {0}"
        },
        
        {
            "SHARE_STATE_ROOT_SHARE",
            "Root Share"
        },

        {
            "QUERY_NOT_FOUND_MSG",
            "Query not found: {0}"
        },
        
        {
            "SHARE_STATE_NOT_SHARED",
            "Not Shared"
        },

        {
            "FILE_PVCS_REVISION",
            "PVCS Revision"
        },
        
        {
            "GROUP_NOT_FOUND_MSG",
            "Group not found: {0}"
        },

        {
            "FILE_VAULT_BRANCH_VERSION",
            "Vault Branch Version"
        },
        
        {
            "STATUS_NORMAL",
            "Normal"
        },

        {
            "PROCESS_ITEM",
            "Process Item"  
        },

        {
            "DESCRIPTION",
            "Description"
        },
        
        {
            "FILE_SYNC_KNOWN",
            "Sync Known"
        },

        {
            "PROMOTIONSTATE_LABEL_ID",
            "Label ID"  
        },
        

        {
            "QUERY_HAS_BEEN_DELETED",
            "This query has been deleted."
        },

        {
           "FILE_STATUS_NOT_IN_VIEW",
            "Not in View"
        },
        
        {
            "FILE_ENCODING_BINARY",
            "Binary"
        },
        
        {
            "FILE_STATUS_OUT_OF_DATE",
            "Out of Date"
        },

        {
            "FILE_ENCODING_ASCII",
            "ASCII"
        },
    
        {
            "FILTER_HAS_BEEN_DELETED",
            "This filter has been deleted."
        },
        
        {
            "FILE_STATUS_MODIFIED",
            "Modified"
        },

        {
            "FILE_ENCODING_UNICODE",
            "Unicode"
        }, 
        
        {
            "FILE_STATUS_NEW",
            "New Status"
        }, 

        {
            "FILE_EOL_CHARACTER",
            "EOL Character"
        },
        
        {
            "FILE_STATUS_MERGE",
            "Merge"
        }, 

        {
            "FILE_LOCAL_EXECUTABLE",
            "Working File Executable"
        },
        
        {
            "FILE_STATUS_OLD",
            "Old Status"
        },
                
        {
            "FILE_SYNC_BRANCH_VERSION",
            "Sync Branch Version"
        },
        
        {
            "TRACE_ID_NOT_FOUND_MSG",
            "Trace id not found: {0}"
        },

        {
            "TYPE_NAME_PROFILETYPE" ,
            "Profile Type"
        },
        
        {
            "FILE_EXECUTABLE",
            "Executable"
        },

        {
            "FILE_PARENT_REVISION",
            "Parent Revision"
        },

        {
            "FILE_STORAGE_TYPE",
            "Storage Type"
        },

        {
            "FILTER_NOT_FOUND_MSG",
            "Filter not found: {0}"
        },

        {
            "FILE_EXECUTABLE_YES",
            "Yes"
        },

        {
            "FILE_PATH",
            "Path"
        },

        {
            "FILTER_ID_NOT_FOUND_MSG" ,
            "Filter id not found: {0}"
        },

        {
            "FILE_STORAGE_TYPE_DELTA",
            "Delta"
        },

        {
            "LIST_FMT",
            "{0}, {1}"
        },
        
        {
            "FILE_BRANCH_STATE",
            "Branch State"
        },

        {
            "FILE_PARENT_BRANCH_REVISION",
            "Parent Branch Revision"  
        },

        {
            "FILE_ROOT_OBJECT_ID",
            "Root Object ID"  
        },

        {
            "FILE_SYNC_KNOWN_NO",
            "No"
        },

        {
            "FILE_PARENT_ID",
            "Parent ID"
        },

        {
            "FILE_SYNC_KNOWN_YES",
            "Yes"
        },

        {
            "FILE_WORKING_FILE_EXISTS",
            "Working File Exists"  
        },

        {
            "FILE_DESCRIPTION",
            "Description"
        },

        {
            "VIEWPOLLINGAGENT_ALREADY_INITIALIZED" ,
                "All ItemUpdateListeners must be added before the first call to refresh()."
        },

        {
            "FILE_WORKINGFILEEXECUTABLE_NO",
            "No"
        },

        {
            "FILE_WORKINGFILEEXECUTABLE_YES",
            "Yes"
        },

        {
            "FILE_SYNC_LOCAL_SIZE",
            "Sync Local Size"
        },

        {
            "FILE_WORKING_FILE_TIME_STAMP",
            "Working File Time Stamp"
        },

        {
            "FILE_EOL_FIXED_LF",
            "Fixed LF"
        },

        {
            "FILE_SYNC_LOCAL_TIME_STAMP",
            "Sync Local Time Stamp"
        },

        {
            "FILE_EOL_CLIENT_DEFINED",
            "Client Defined"
        },

        {
            "FOLDER_MISSING", 
            "Cannot find the specified folder. It may have been deleted from the view."
        },

        {
            "INVALID_COMMAND_STATE_FMT",
                "The command \"{0}\" cannot be executed. {1}"
        },

        {
            "FILE_EOL_FIXED_CR",
            "Fixed CR"
        },

        {
            "FOREIGN_PROJECT_TYPE_EXPECTED_FMT",
                "Expected one of the following foreign project types: {0}."
        },

        {
            "FOLDER_EXCLUDE_FLAGS",
            "Exclude Flags"
        },

        {
            "TASKDEPENDENCY_TASK_ID",
            "Task ID"
        },

        {
            "TASKDEPENDENCY_PREDECESSOR_ID",
            "Predecessor ID"
        },

        {
            "TASKDEPENDENCY_TYPE_FS",
            "FS"
        },

        {
            "AUDIT_ITEM",
            "Item"
        },

        {
            "TASKDEPENDENCY_TYPE_FF",
            "FF"
        },

        {
            "AUDIT_VIEW",
            "View"
        },

        {
            "TASKDEPENDENCY_TYPE_SS",
            "SS"
        },

        {
            "AUDIT_FOLDER",
            "Folder"
        },

        {
            "TASKDEPENDENCY_TYPE_SF",
            "SF"
        },

        {
        "CANNOT_COMMIT_WORKSPACE_SESSION",
            "This checkin session cannot be committed"
        },

        {
            "TASKDEPENDENCY_PREDECESSOR_TYPE",
            "Predecessor Type"
        },

        {
            "TASKDEPENDENCY_LAG_TIME",
            "Lag Time"
        },

        {
            "AUDIT_EVENT",
            "Event"
        },

        {
            "TASK_USAGE",
            "Usage"
        },

        {
            "TASK_USAGE_CHECKIN",
            "Checkin"
        },

        {
            "TASK_USAGE_PROMOTE",
            "Promote"
        },

        {
            "TASK_USAGE_90_DISPLAY",
            "Process Usage"
        },

        {
            "TASK_USAGE_REPLICATE",
            "Replicate"
        },

        {
            "TASK_USAGE_REBASE",
            "Rebase"
        },

        {
            "TASK_USAGE_OTHER",
            "Other"
        },

        {
            "GROUP_ID_NOT_FOUND_MSG",
            "Group id not found: {0}"
        },

        {
            "QUERY_INCOMPATIBLE_TYPES_FMT",
            "Cannot compare a value of type {0} to a value of type {1}."
        },
        
        {
            "CHANGE_ITEM_TYPE",
            "Item Type"
        },
                
        {
            "TASK_PARENT_TASK_ID",
            "Parent Task ID"
        },

        {
            "FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST",
            "No Exclude List"
        },
        
        {
            "TASK_TASK_NUMBER",
            "Task Number"
        },

        {
            "FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST",
            "Local Exclude List"
        },
                
        {
            "TOPIC_SHARESTATE_DERIVEDSHARE",
            "DerivedShare"
        },

        {
            "TASK_STATUS_IN_PROGRESS",
            "In Progress"
        },

        {
            "TOPIC_PARENT_TOPIC_ID",
            "Parent Topic ID"
        },

        {
            "TASK_STATUS_READY_TO_START",
            "Ready To Start"
        },

        {
            "TASK_STATUS_PENDING",
            "Pending"
        },

        {
            "TOPIC_STATUS_ACTIVE",
            "Active"
        },

        {
            "TASK_STATUS_CLOSED",
            "Closed"
        },

        {
            "TOPIC_TOPIC_NUMBER",
            "Topic Number"
        },

        {
            "TASK_TASK_TYPE",
            "Task Type"
        },

        {
            "REQUIREMENT_CHILDREN_COUNT",
            "Children Count"
        },

        {
            "TASK_PRIORITY_DO_NOT_LEVEL",
            "Do Not Level"
        },

        {
            "REQUIREMENT_ATTACHMENT_COUNT",
            "Attachment Count"
        },
        
        {
            "TASK_PRIORITY_HIGHER",
            "Higher"
        },
        
        {
            "REQUIREMENT_EXTERNAL_REFERENCE",
            "External Reference"
        },

        {
            "TASK_PRIORITY_VERY_HIGH",
            "Very High"
        },

        {
            "REQUIREMENT_PARENT_REQUIREMENT_ID",
            "Parent Requirement ID"
        },

        {
            "TASK_PRIORITY_MEDIUM",
            "Medium"
        },

        {
            "REQUIREMENT_CHILD_TYPE",
            "Child Type"
        },
        
        {
            "TASK_PRIORITY_LOWER",
            "Lower"
        },

        {
            "REQUIREMENT_AM_I_RESPONSIBLE",
            "Am I Responsible?"
        },
        
        {
            "REQUIREMENT_AMIRESPONSIBLE_NO",
            "No"
        },

        {
            "TASK_PRIORITY_LOW",
            "Low"
        },

        {
            "REQUIREMENT_AMIRESPONSIBLE_YES",
            "Yes"
        },

        {
            "REQUIREMENT_ATTACHMENT_IDS",
            "Attachment IDs"
        },
        
        {
            "TASK_PRIORITY_HIGH",
            "High"
        },

        {
            "REQUIREMENT_ATTACHMENT_NAMES",
            "Attachment Names"
        },
        
        {
            "TASK_PRIORITY_VERY_LOW",
            "Very Low"
        },

        {
            "REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT",
            "Child Requirement"
        },

        {
            "TASK_PRIORITY_HIGHEST",
            "Highest"
        },

        {
            "REQUIREMENT_CHILD_TYPE_REQUIREMENT",
            "Requirement"
        },

        {
            "TASK_PRIORITY",
            "Priority"
        },

        {
            "REQUIREMENT_COMMENTS",
            "Comments"
        },

        {
            "REQUIREMENT_DESCRIPTION",
            "Description"
        },        

        {
            "TASK_NEEDS_ATTENTION_YES",
            "Yes"
        },

        {
            "REQUIREMENT_DISABLED_NO",
            "No"
        },

        {
            "TASK_NEEDS_ATTENTION_NO",
            "No"
        },

        {
            "REQUIREMENT_DISABLED_YES",
            "Yes"
        },

        {
            "REQUIREMENT_DISABLED",
            "Disabled"
        },
        
        {
            "TASK_NEEDS_ATTENTION",
            "Needs Attention"
        },

        {
            "REQUIREMENT_REVISED_DESCRIPTION",
            "Revised Description"
        },
        
        {
           "TASK_ATTENTION_NOTES",
           "Attention Notes"
        },


        {
            "REQUIREMENT_READ_STATUS",
            "Read Status"
        },

        {
            "REQUIREMENT_READ_STATUS_USER_LIST",
            "Read Status User List"
        },

        {
            "TASK_MS_TASK_GUID",
            "MS Task GUID"
        },

        {
            "TASK_MS_WBS_CODE",
            "MS WBS Code"
        },

        {
            "REQUIREMENT_NOTES",
            "Notes"
        },

        {
            "REQUIREMENT_STATUS",
            "Status"
        },


        {
            "TASK_MS_PROJECT_FILE_NAME",
            "MS Project File Name"
        },

        {
            "TASK_LAST_WORK_DEPENDENCY_UPDATE",
            "Last Work/Dependency Update"
        },

        {
            "BUILD_LABEL",
            "Build"
        },

        {
            "TASK_ESTIMATED_HOURS",
            "Estimated Hours"            
        },

        {
            "WORK_FOR_FMT",
            "Work for {0}."
        },

        {
            "TASK_ESTIMATED_START_VARIANCE",
            "Estimated Start Variance"
        },

        {
            "TASK_ESTIMATED_FINISH_VARIANCE",
            "Estimated Finish Variance"
        },

        {
            "TASK_ACTUAL_START",
            "Actual Start"
        },

        {
            "TASK_ACTUAL_FINISH",
            "Actual Finish"
        },

        {
            "REQUIREMENT_TYPE",
            "Type"
        },

        {
            "REQUIREMENT_OWNER",
            "Owner"
        },
        
        {
            "TASK_ACTUAL_HOURS",
            "Actual Hours"
        },

        {
            "REQUIREMENT_TYPE_BUSINESS_SPECIFICATION",
            "Business Specification"
        },

        {
            "TASK_CONSTRAINT_DATE",
            "Constraint Date"
        },

        {
            "REQUIREMENT_REVIEWED_BY",
            "Reviewed By"
        },

        {
            "TASK_CONSTRAINT_TYPE",
            "Constraint Type"
        },

        {
            "REQUIREMENT_TYPE_BUSINESS_REQUIREMENT",
            "Business Requirement"
        },

        {
            "TASK_TASK_ORIGIN",
            "Task Origin"
        },

        {
            "REQUIREMENT_TYPE_HARDWARE_SPECIFICATION",
            "Hardware Specification"   
        },

        {
            "REQUIREMENT_NUMBER",
            "Number"
        },

        {
            "REQUIREMENT_TYPE_HARDWARE_REQUIREMENT",
            "Hardware Requirement"
        },

        {
            "TASK_MS_TASK_UNIQUE_ID",
            "MS Task Unique ID"
        },

        {
            "REQUIREMENT_TYPE_HUMAN_RESOURCES",
            "Human Resources"
        },

        {
            "PROFILEDATA_GROUP_ID",
            "Group ID"
        },

        {
            "PROFILEDATA_VIEW_ID",
            "View ID"
        },

        {
            "REQUIREMENT_EXPECTED_EFFORT",
            "Expected Effort"
        },

        {
            "REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY",
            "Information Technology"
        },

        {
            "PROFILEDATA_PROJECT_ID",
            "Project ID"
        },

        {
           "REQUIREMENT_LOW_EFFORT",
            "Low Effort"
        },

        {
            "PROFILEDATA_USER_ID",
            "User ID"
        },

        {
           "REQUIREMENT_HIGH_EFFORT",
            "High Effort"
        },

        {
            "REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT",
            "Software Requirement"
        },

        {
            "PROFILEDATA_PRIORITY",
            "Priority"
        },

        {
            "REQUIREMENT_PRIORITY",
            "Priority"
        },

        {
            "REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION",
            "Software Specification"
        },

        {
            "REQUIREMENT_AMBIGUITIES_FOUND",
            "Ambiguities Found"
        },

        {
            "PROFILEDATA_PROFILE_TYPE_ID",
            "Profile Type ID"
        },

        {
            "PROFILEDATA_FOLDER_ITEM_ID",
            "Folder Item ID"
        },

        {
            "PROFILEDATA_PROFILE_CLASS",
            "Profile Class"
        },

        {
            "PROFILETYPE_SECURITY",
            "Security"
        },

        {
            "PROFILETYPE_DESCRIPTION",
            "Description"
        },

        {
           "INVALID_TYPE_FMT",
            "Items of type {0} cannot be used as process items."
        },

        {
            "INVALID_PACKET",
            "Invalid packet."
        },

        {
                "VIEW_WORKING_FOLDER",
                "Working Folder"
        },
        {
                "VIEW_NAME",
                "Name"
        },
        {
                "VIEW_DESCRIPTION",
                "Description"
        },

        {
            "A_GROUP_CANNOT_FOLLOW_A_SORT",
            "In a filter, a \"group\" cannot follow a \"sort\"."
        },

        {
            "ACE_CONTAINER_ACL_FMT",
            "These access rights are explicitly {0} to {1} in the container-level Access Control List (ACL) defined for objects of type {2} in {3}."
        },

        {
            "ACE_GROUP_PRIVILEGES_FMT",
            "Special privileges have been granted to {0}."
        },

        {
            "ACE_MISSING",
            "If a given access right is not explicitly specified in the Access Control List (ACL), access is denied by default."
        },

        {
            "ACE_MISSING_ACL",
            "If no Access Control List (ACL) is defined for a given object or for any parent container, access is granted by default."
        },

        {
            "ACE_OBJECT_ACL_FMT",
            "These access rights are explicitly {0} to {1} in the object-level Access Control List (ACL) defined for {2}."
        },

        {
            "ACE_OBJECT_OWNERSHIP_FMT",
            "User \"{0}\" is the owner of {1}, and is automatically granted full access rights."
        },

        {
            "ADD",
            "Add"
        },

        {
            "ATTACHMENT_ID_MISSING",
            "This item does not have an attachment with the specified ID."
        },

        {
            "ATTACHMENT_NAME_CONTAIN_NEWLINE",
            "Attachment names cannot contain a newline character."
        },

        {
            "ATTACHMENT_NAMES_AND_IDS_MUST_MATCH",
            "The number of attachment names must be the same as the number of attachment IDs. "
        },

        {
            "AUDIT_CLASS_NAME",
            "Class Name"
        },

        {
            "AUDIT_CLASS_NAME_1",
            "Class Name 1"
        },

        {
            "AUDIT_CLASS_NAME_2",
            "Class Name 2"
        },

        {
            "AUDIT_CLASS_NAME_3",
            "Class Name 3"
        },

        {
            "AUDIT_EVENT_ID_ADDED",
            "Added"
        },

        {
            "AUDIT_EVENT_ID_BRANCHED",
            "Branched"
        },

        {
            "AUDIT_EVENT_ID_CHECKED_IN",
            "Checked In"
        },

        {
            "AUDIT_EVENT_ID_CHECKED_OUT",
            "Checked Out"
        },

        {
            "AUDIT_EVENT_ID_COMMENT_EDITED",
            "Comment Edited"
        },

        {
            "AUDIT_EVENT_ID_CREATED",
            "Created"
        },

        {
            "AUDIT_EVENT_ID_DELETED",
            "Deleted"
        },

        {
            "AUDIT_EVENT_ID_ITEM_OVERWRITTEN",
            "Item Overwritten"
        },

        {
            "AUDIT_EVENT_ID_LOCK_BROKEN",
            "Lock Broken"
        },

        {
            "AUDIT_EVENT_ID_LOCKED",
            "Locked"
        },

        {
            "AUDIT_EVENT_ID_MODIFIED",
            "Modified"
        },

        {
            "AUDIT_EVENT_ID_MOVED_FROM",
            "Moved From"
        },

        {
            "AUDIT_EVENT_ID_MOVED_TO",
            "Moved To"
        },

        {
            "AUDIT_EVENT_ID_SHARED",
            "Shared"
        },

        {
            "AUDIT_EVENT_ID_UNLOCKED",
            "Unlocked"
        },

        {
            "AUDIT_EVENT_ID_VAULT_CONVERTED",
            "Vault Converted"
        },

        {
            "AUDIT_EVENTID_LABEL_ATTACHED",
            "Label Attached"
        },

        {
            "AUDIT_EVENTID_LABEL_CREATED",
            "Label Created"
        },

        {
            "AUDIT_EVENTID_LABEL_DELETED",
            "Label Deleted"
        },

        {
            "AUDIT_EVENTID_LABEL_DETACHED",
            "Label Detached"
        },

        {
            "AUDIT_EVENTID_LABEL_FROZEN",
            "Label Frozen"
        },

        {
            "AUDIT_EVENTID_LABEL_MODIFIED",
            "Label Modified"
        },

        {
            "AUDIT_EVENTID_LABEL_MOVED",
            "Label Moved"
        },

        {
            "AUDIT_EVENTID_LABEL_UNFROZEN",
            "Label Unfrozen"
        },

        {
            "AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED",
            "Promotion Model Modified"
        },

        {
            "AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED",
            "Promotion Status Modified"
        },

        {
            "AUDIT_FOLDER_VMID",
            "Folder VMID"
        },

        {
            "AUDIT_ITEM_1",
            "Item 1"
        },

        {
            "AUDIT_ITEM_1_INFO",
            "Item 1 Info"
        },

        {
            "AUDIT_ITEM_2",
            "Item 2"
        },

        {
            "AUDIT_ITEM_2_INFO",
            "Item 2 Info"
        },

        {
            "AUDIT_ITEM_3",
            "Item 3"
        },

        {
            "AUDIT_ITEM_3_INFO",
            "Item 3 Info"
        },

        {
            "AUDIT_PROJECT",
            "Project"
        },

        {
            "AUDIT_TARGET_1_CLASS_ID",
            "Target 1 Class ID"
        },

        {
            "AUDIT_TARGET_1_OBJECT_ID",
            "Target 1 Object ID"
        },

        {
            "AUDIT_TARGET_1_REVISION_TIME",
            "Target 1 Revision Time"
        },

        {
            "AUDIT_TARGET_2_CLASS_ID",
            "Target 2 Class ID"
        },

        {
            "AUDIT_TARGET_2_OBJECT_ID",
            "Target 2 Object ID"
        },

        {
            "AUDIT_TARGET_2_REVISION_TIME",
            "Target 2 Revision Time"
        },

        {
            "AUDIT_TARGET_3_CLASS_ID",
            "Target 3 Class ID"
        },

        {
            "AUDIT_TARGET_3_OBJECT_ID",
            "Target 3 Object ID"
        },

        {
            "AUDIT_TARGET_3_REVISION_TIME",
            "Target 3 Revision Time"
        },

        {
            "AUDIT_USER",
            "User"
        },

        {
            "AUTO_LOGON_ILLEGAL_STATE",
            "Auto logon failed. Please ensure that the credential caching service is available and that credentials for this server are cached on this workstation."
        },

        {
            "BAD_USAGE_FOR_PROCESS_TASK_FMT",
            "The usage value \"{0}\" is not permitted for a process task."
        },

        {
            "BAD_VIEW_FOR_PROCESS_ITEM_SCOPE",
            "The process item resides on a different server than the target view."
        },

        {
            "BOOLEAN_VALUE_DISABLED_FMT",
            "The \"{0}\" value specified for this boolean property is currently disabled."
        },

        {
            "CACHE_LOGON_CREDENTIALS_FAILED",
            "Unable to cache logon credentials. Please ensure that the credential caching service is available on this workstation."
        },

        {
            "CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION",
            "Cannot change a status manager from folder-based to central."
        },

        {
            "CAN_NOT_CHECK_OUT_FILES_FMT",
            "The following file(s) statuses prevent the checkout from succeeding: {0}"
        },

        {
            "CAN_NOT_CONVERT_ARCHIVE",
            "A not-in-view file does not have an archive, so convert archive does not apply."
        },

        {
            "CAN_NOT_PROVIDE_MD5",
            "The requested operation is not supported for not in view files."
        },

        {
            "CANNOT_MODIFY_ITEM",
            "Workflow rules do not permit you to modify this item in its current state."
        },

        {
            "CANNOT_RECORD_MERGE_POINT_BETWEEN_UNRELATED_ITEMS",
            "Cannot record a merge point between two unrelated items."
        },

        {
            "CANNOT_RECORD_MERGE_POINT_ON_SAME_BRANCH",
            "Cannot record a merge point between two item revisions on the same branch."
        },

        {
            "CANNOT_REMOVE_DEFAULT_LOCALE",
            "Cannot remove the translation for the default locale."
        },

        {
            "CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS",
            "Cannot resolve merge point between two unrelated items."
        },

        {
            "CANNOT_RESOLVE_URL",
            "Cannot resolve this URL to a CylaVan Item"
        },

        {
            "CANNOT_SAVE_READONLY_SESSION",
            "This session is read-only, and cannot be saved."
        },

        {
            "CANNOT_UPDATE_FOLDER",
            "Cannot update a folder which is not associated with a view."
        },

        {
            "CANNOT_UPDATE_ITEM",
            "Workflow rules do not permit you to update this item in its current state."
        },

        {
            "CANNOT_USE_ENHANCED_PI_FEATURES",
            "Cannot change the requested process item setting."
        },

        {
            "CANNOT_USE_ONLINE_PURGE_FEATURE",
            "Cannot control the online purge service."
        },

        {
            "CANNOT_WRITE_TO_FILE_FMT",
            "Cannot write to file: \"{0}\"."
        },

        {
            "CENTRAL_STATUS_REPOSITORY_ERROR",
            "Unable to configure the central status repository."
        },

        {
            "CHANGEREQUEST_BRANCH_STATE",
            "Branch State"
        },

        {
            "CHANGEREQUEST_ENTERED_ON",
            "Entered On"
        },

        {
            "CHANGEREQUEST_SHARESTATE_DERIVEDSHARE",
            "DerivedShare"
        },

        {
            "CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED",
            "All files to be checked in must belong to the same view."
        },

        {
            "CHECKIN_MANAGER_WRONG_STATUS_FMT",
            "This file was not checked in because its status is \"{0}\"."
        },

        {
            "CHECKIN_PHASE_ABORTING_CHANGES",
            "Aborting Changes"
        },

        {
            "CHECKIN_PHASE_CANCELED",
            "Canceled"
        },

        {
            "CHECKIN_PHASE_COMMITTING_CHANGES",
            "Committing File Revisions"
        },

        {
            "CHECKIN_PHASE_LINKING",
            "Linking Process Items"
        },

        {
            "CHECKIN_PHASE_POST_PROCESSING",
            "Post-processing"
        },

        {
            "CHECKIN_PHASE_PRE_PROCESSING",
            "Pre-processing"
        },

        {
            "CHECKIN_PHASE_UPLOADING_CONTENT",
            "Uploading Content"
        },

        {
            "CHECKIN_PROGRESS_DESCRIPTION_FMT",
            "Processing {0} in phase \"{1}\"."
        },

        {
            "CHECKOUT_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED",
            "All files to be checked out must belong to the same view."
        },

        {
            "CHECKOUT_MANAGER_NOT_BY_DATE",
            "This operation is only available when checking out files by date."
        },

        {
            "CHECKOUT_MANAGER_NOT_BY_LABEL",
            "This operation is only available when checking out files by label."
        },

        {
            "CHECKOUT_MANAGER_NOT_BY_PROMOTION",
            "This operation is only available when checking out files by promotion state."
        },

        {
            "CHECKOUT_MANAGER_NOT_BY_VIEW_VERSION",
            "This operation is only available when checking out files by view version."
        },

        {
            "CHECKOUT_PHASE_CANCELED",
            "Canceled"
        },

        {
            "CHECKOUT_PHASE_CHECKING_OUT",
            "Checking Out"
        },

        {
            "CHECKOUT_PHASE_POST_PROCESSING",
            "Post-processing"
        },

        {
            "CHECKOUT_PHASE_PRE_PROCESSING",
            "Pre-processing"
        },

        {
            "CHECKOUT_PROGRESS_DESCRIPTION_FMT",
            "Processing {0} in phase \"{1}\"."
        },

        {
            "CLASS_CAST_EXCEPTION_FMT",
            "Value does not have the correct type; expected: {0}."
        },

        {
            "CODE",
            "Code"
        },

        {
            "COMMA_SEPARATOR",
            ", "
        },

        {
            "CR_TYPE_SUGGESTION",
            "Suggestion"
        },

        {
            "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE",
            "The credential caching service is unavailable. Please verify that the CylaVan Toolbar is properly installed."
        },

        {
            "CREDENTIALS_NOT_FOUND",
            "No logon credentials have been cached for this server on this workstation."
        },

        {
            "DBTYPE_ORACLE",
            "Oracle"
        },

        {
            "DBTYPE_SQL_SERVER",
            "Sql Server"
        },

        {
            "DBTYPE_UNKNOWN",
            "Unknown"
        },

        {
            "DELETE",
            "Delete"
        },

        {
            "ENABLE_CREDENTIAL_CACHING_FAILED",
            "Unable to start credential caching service."
        },

        {
            "ERROR_CONSTRUCTOR_TYPE_INCOMPATIBILITY",
            "A TreeItem derived constructor to create children of a TreeItem is missing. Please verify the class definition. Are you missing the constructor that takes an instance of your type as an argument?"
        },

        {
            "ERROR_OPTION_KEY_IN_USE_FMT",
            "An option with this key \"{0}\" already exists."
        },

        {
            "ERROR_PROCESS_ITEM_REQUIRED",
            "This project requires a process item to be attached to files on checkin."
        },

        {
            "ERROR_USER_LOGON_NAME_ACCESS_DENIED",
            "{0}. Only administrative group members have the right to query users by logon names"
        },

        {
            "FAILED_TO_LOCK_ITEM",
            "Unable to exclusively lock this view member. It is already locked exclusively by another user."
        },

        {
            "FALSE",
            "False"
        },

        {
            "FETCH_TRIGGERED_NET_MONITOR_MSG_FMT",
            "{0} triggers a fetch from the server."
        },

        {
            "FILE_EXECUTABLE_NO",
            "No"
        },

        {
            "FILE_FILE_TIME_STAMP_AT_CHECK_IN",
            "File Time Stamp at Check-In"
        },

        {
            "FILE_FOLDER",
            "Folder"
        },

        {
            "FILE_MD5_CHECKSUM",
            "MD5 Checksum"
        },

        {
            "FILE_PROJECT_ID",
            "Project ID"
        },

        {
            "FILE_REVISION_ON_DISK",
            "Revision on Disk"
        },

        {
            "FILE_STATUS",
            "Status"
        },

        {
            "FILE_STATUS_CURRENT",
            "Current"
        },

        {
            "FILE_SYNC_CONTENT_VERSION",
            "Sync Content Version"
        },

        {
            "FILE_SYNC_ON_PATH_TO_ROOT",
            "Sync On Path To Root"
        },

        {
            "FILE_VIEW",
            "View"
        },

        {
            "FILTER_TYPE_MISMATCH_FMT",
            "This filter is for type \"{0}\", but must match type of ItemListManager: \"{1}\"."
        },

        {
            "GENERIC_END_MODIFIED_TIME",
            "End Modified Time"
        },

        {
            "GENERIC_FOLDER_PATH",
            "Folder Path"
        },

        {
            "GENERIC_INSTANCE_OF_TYPE_FMT",
            "this {0}"
        },

        {
            "GENERIC_PARENT_CONTAINER",
            "a parent container"
        },

        {
            "GROUP_MEMBERS_DESCRIPTION_FMT",
            "members of the \"{0}\" group"
        },

        {
            "HIERARCHICAL_ENUMS_UNSUPPORTED",
            "Cannot create an enumerated property with hierarchical values."
        },

        {
            "IMPORT_MODE_REQUIRED",
            "The requested operation is only supported in import mode."
        },

        {
            "INVALID_ACCESS_POLICY_FMT",
            "The specified access policy is invalid: {0}; expected one of: {1}."
        },

        {
            "INVALID_ACCOUNT_LICENSE_TYPE_FMT",
            "The specified account license type is invalid: {0}; expected one of: {1}."
        },

        {
            "INVALID_ACCOUNT_STATUS_FMT",
            "The specified account status is invalid: {0}; expected one of: {1}."
        },

        {
            "INVALID_ACL_CONTAINER_TYPE_FMT",
            "The specified type is not an ACL container: {0}."
        },

        {
            "INVALID_COMPRESSION_LEVEL_FMT",
            "Invalid compression level: {0}."
        },

        {
            "INVALID_CONTAINER_TYPE_FMT",
            "Invalid container type: {0}."
        },

        {
            "INVALID_ENCRYPTION_FMT",
            "The specified encryption algorithm is invalid: {0}."
        },

        {
            "INVALID_ENUM_CODE_FMT",
            "{0} is an invalid enum code for property \"{1}\"."
        },

        {
            "INVALID_ENUM_PROPERTY_FMT",
            "\"{0}\" is not an enumerated property."
        },

        {
            "INVALID_FILTER_DATA_CONTEXT_FMT",
            "Invalid filter context: {0}."
        },

        {
            "INVALID_MINUTES_FROM_MIDNIGHT_FMT",
            "The specified time is invalid: {0}; expected a time expressed as the number of minutes past midnight, from {1} to {2}, or {3} to indicate that any time is valid."
        },

        {
            "INVALID_PORT_FMT",
            "The specified port number is invalid: \"{0}\"."
        },

        {
            "INVALID_PROCESS_TASK_FMT",
            "{0} has more than one associated \"{1}\" process task that is currently in progress in this view. You must either change the status of some of the tasks, or select one of them as the process item."
        },

        {
            "INVALID_PROJECT_TYPE_FMT",
            "The value {0} is not a valid project type; expected one of: {1}."
        },

        {
            "INVALID_PROPERTY_FMT",
            "You cannot use values of the {0} property to indicate the state of a process item of type {1}."
        },

        {
            "INVALID_PROTOCOL_FMT",
            "The specified protocol is invalid: {0}."
        },

        {
            "INVALID_PROTOCOL_TYPE_FMT",
            "Invalid protocol: {0}."
        },

        {
            "INVALID_QUERY_OPERATOR_FMT",
            "The specified query operator is invalid: {0}; expected one of: {1}."
        },

        {
            "INVALID_SERVER_NAME_FMT",
            "There is no entry for \"{0}\" in the server list."
        },

        {
            "INVALID_STATUS_CODE_FMT",
            "Invalid status code: {0}."
        },

        {
            "INVALID_URL_FMT",
            "URL {0} cannot be resolved to a resource of type {1}."
        },

        {
            "NAME_SCHEME_NOT_SUPPORTED_ERROR",
            "Name scheme not supported"
        },

        {
            "NEW_FOLDERS_CHANGE_PACKAGE_FMT",
            "Add {0} folders on {1}"
        },

        {
            "NEW_ITEM_UPDATE_REVISION_COMMENT",
            "Cannot update the revision comment of a new item."
        },

        {
            "NO",
            "No"
        },

        {
            "NO_CHANGE_PACKAGES",
            "Change packages are not available."
        },

        {
            "NO_SAVED_SESSION_FOUND",
            "Cannot open this change package. Its saved session is missing."
        },

        {
            "NO_SCHEME_SPECIFIED_ERROR",
            "No scheme specified: {0}"
        },

        {
            "NOTIFICATION_BOTH",
            "Both"
        },

        {
            "NOTIFICATION_EMAIL",
            "EMail"
        },

        {
            "NOTIFICATION_SYSTRAY",
            "Sys Tray"
        },

        {
            "PARENT_CODE",
            "Parent Code"
        },

        {
            "POLICY_ALWAYS",
            "Always"
        },

        {
            "POLICY_CUSTOM",
            "Custom"
        },

        {
            "POLICY_STANDARD",
            "Standard"
        },

        {
            "PRIMARY_DESCRIPTOR_NOT_FOUND_FMT",
            "Primary descriptor not found for item of type: {0}"
        },

        {
            "PROBLEM_FLUSHING_INPUT",
            "Problem flushing command input stream."
        },

        {
            "PROBLEM_OPENING_CONNECTION_FMT",
            "Problem opening connection: \"{0}\"."
        },

        {
            "PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT",
            "An error occurred while calculating the value of property \"{0}\"."
        },

        {
            "PROCESS_ITEM_LINK_FMT",
            "Cannot resolve the specified process item. {0}"
        },

        {
            "PROCESS_TASK_NOT_FOR_TARGET_VIEW",
            "The specified item is a process task in a different view, and may be selected as the active process item in that view only."
        },

        {
            "PROCESS_TASK_NOT_FOR_USAGE_FMT",
            "The specified process task is used for {0} operations, not {1}."
        },

        {
            "PROCESS_TASK_NOT_IN_PROGRESS_FMT",
            "A process task may be selected as the active process item only if its status is {0}."
        },

        {
            "PROJECT_ID_NOT_FOUND_MSG",
            "Project id not found: {0}"
        },

        {
            "PROJECT_NOT_FOUND_MSG",
            "Project not found: {0}"
        },

        {
            "PROMOTION_STATE_ID_NOT_FOUND_MSG",
            "Promotion State id not found: {0}"
        },

        {
            "PROMOTION_STATE_NOT_FOUND_MSG",
            "Promotion State not found: {0}"
        },

        {
            "PROMOTIONMODEL_DESCRIPTION",
            "Description"
        },

        {
            "PROMOTIONMODEL_NAME",
            "Name"
        },

        {
            "PROMOTIONMODEL_STATE_COUNT",
            "State Count"
        },

        {
            "PROMOTIONMODEL_STATE_IDS",
            "State IDs"
        },

        {
            "PROMOTIONSTATE_DESCRIPTION",
            "Description"
        },

        {
            "PROMOTIONSTATE_NAME",
            "Name"
        },

        {
            "REMOVE_ITEMS_CHANGE_PACKAGE_FMT",
            "Remove {0} items on {1}"
        },

        {
            "REQUIREMENT_NAME",
            "Name"
        },

        {
            "REQUIREMENT_PRIORITY_UNASSIGNED",
            "Unassigned"
        },

        {
            "REQUIREMENT_RESPONSIBLE_NAMES",
            "Responsible Names"
        },

        {
            "REQUIREMENT_RESPONSIBLECOUNT",
            "ResponsibleCount"
        },

        {
            "REQUIREMENT_RESPONSIBLEIDS",
            "ResponsibleIDs"
        },

        {
            "REQUIREMENT_SHARESTATE_DERIVEDSHARE",
            "DerivedShare"
        },

        {
            "CYLAVAN_SERVER_NOT_RESPONDING",
            "The Cylavan server is not responding."
        },

        {
            "TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN",
            "Finish No Later Than"
        },

        {
            "TASK_CONSTRAINT_TYPE_MUST_FINISH_ON",
            "Must Finish On"
        },

        {
            "TASK_IS_MY_TASK_NO",
            "No"
        },

        {
            "TASK_IS_MY_TASK_YES",
            "Yes"
        },

        {
            "TASK_MILESTONE_NO",
            "No"
        },

        {
            "TASK_PRIORITY_LOWEST",
            "Lowest"
        },

        {
            "TASK_READ_STATUS",
            "Read Status"
        },

        {
            "TASK_READ_STATUS_USER_LIST",
            "Read Status User List"
        },

        {
            "TASK_RESOURCE_COUNT",
            "Resource Count"
        },

        {
            "TASK_RESPONSIBILITY",
            "Responsibility"
        },

        {
            "TASK_SHARESTATE_DERIVEDSHARE",
            "DerivedShare"
        },

        {
            "TASK_WORK_RECORD_COUNT",
            "Work Record Count"
        },

        {
            "TEMPORARY_FILTER_NAME",
            "Temporary"
        },

        {
            "TOPIC_AM_I_RECIPIENT",
            "Am I Recipient?"
        },

        {
            "TOPIC_ATTACHMENT_COUNT",
            "Attachment Count"
        },

        {
            "TOPIC_ATTACHMENT_IDS",
            "Attachment IDs"
        },

        {
            "TOPIC_ATTACHMENT_NAMES",
            "Attachment Names"
        },

        {
            "TOPIC_CONTENT",
            "Content"
        },

        {
            "TOPIC_PRIORITY",
            "Priority"
        },

        {
            "TOPIC_PRIORITY_NORMAL",
            "Normal"
        },

        {
            "TOPIC_READ_STATUS",
            "Read Status"
        },

        {
            "TOPIC_READ_STATUS_USER_LIST",
            "Read Status User List"
        },

        {
            "TOPIC_RECIPIENT_NAMES",
            "Recipient Names"
        },

        {
            "TOPIC_STATUS",
            "Status"
        },

        {
            "TOPIC_TYPE",
            "Type"
        },

        {
            "TRUE",
            "True"
        },

        {
            "TYPE_NAME_AUDIT",
            "Audit"
        },

        {
            "TYPE_NAME_ITEMREFERENCE",
            "Item Reference"
        },

        {
            "TYPE_NAME_LABEL",
            "Label"
        },

        {
            "TYPE_NAME_PROFILEDATA",
            "Profile Data"
        },

        {
            "TYPE_NAME_TASKDEPENDENCY",
            "Task Dependency"
        },

        {
            "TYPE_NAME_WORKRECORD",
            "Work Record"
        },

        {
            "UNABLE_TO_OBTAIN_SYNCDB_LOCK",
            "Unable to obtain a lock on the local file status database."
        },

        {
            "USER_DESCRIPTION_FMT",
            "user \"{0}\""
        },

        {
            "VIEW_BASE_CONFIG_DATA",
            "Base Config Data"
        },

        {
            "VIEW_BASE_CONFIG_TYPE",
            "Base Config Type"
        },

        {
            "VIEW_CONFIGURATION_NOT_BY_LABEL",
            "This view configuration is not based on a label."
        },

        {
            "VIEW_CONFIGURATION_NOT_BY_PROMOTION",
            "This view configuration is not based on a promotion state."
        },

        {
            "VIEW_CONFIGURATION_NOT_BY_TIME",
            "This view configuration is not based on a specific time."
        },

        {
            "VIEW_DELETECOMPLETE",
            "DeleteComplete"
        },

        {
            "VIEW_FLAGS",
            "Flags"
        },

        {
            "VIEW_ID_NOT_FOUND_MSG",
            "View id not found: {0}"
        },

        {
            "VIEW_NOT_FOUND_MSG",
            "View not found: {0}"
        },

        {
            "VIEW_PARENT_VIEW_ID",
            "Parent View ID"
        },

        {
            "VIEW_PROJECT_ID",
            "Project ID"
        },

        {
            "VIEW_PROMOTIONID",
            "PromotionID"
        },

        {
            "VIEW_ROOT_MEMBER_ID",
            "Root Member ID"
        },

        {
            "VIEW_SHARE_FLAGS",
            "Share Flags"
        },

        {
            "VMID",
            "ViewMember ID"
        },

        {
            "WEB_CLIENT_LICENSING_UNSUPPORTED",
            "Cannot obtain or release a web client license."
        },

        {
            "WILL_NOT_DELETE_DIRECTORY_FMT",
            "The specified file is a directory and will not be deleted: \"{0}\"."
        },

        {
            "WORKRECORD_COMMENT",
            "Comment"
        },

        {
            "WORKRECORD_HOURS",
            "Hours"
        },

        {
            "WORKRECORD_REMAINING_HOURS",
            "Remaining Hours"
        },

        {
            "WORKRECORD_TASK_ID",
            "Task ID"
        },

        {
            "WORKRECORD_USER_ID",
            "User ID"
        },

        {
            "WORKRECORD_WORK_DATE",
            "Work Date"
        },

        {
            "XML_PROTOCOL_IS_OBSOLETE",
            "The \"XML over TCP/IP\" protocol is obsolete and is no longer supported."
        },

        {
            "YES",
            "Yes"
        },
    };
}
