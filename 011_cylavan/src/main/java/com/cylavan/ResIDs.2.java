package com.cylavan;

/**
 * Public constant string keys for error, status and label messages.
 */
class ResIDs
{
  // <editor-fold defaultstate="collapsed" desc="Static string values">  

  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_ATTACHED_LABEL_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_ATTACHED_LABEL_SPECIFIER";

  /**
   * Every value is its field's own name, spelled exactly. At run time only the string is seen,
   * never the identifier. Renaming a field but leaving its string keeps the same key, while
   * editing the string changes the key itself.
   */
  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_FOLDER_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_FOLDER_SPECIFIER";

  /**
   * These are compile-time constants, so the compiler copies each string into every class that
   * reads it. After editing a value, recompile all code that uses it, or that code keeps the old
   * text.
   */
  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_OR_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_OR_SPECIFIER";

  /**
   * The class has package access, so even with public on each field, only code in com.cylavan can
   * name these constants.
   */
  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_QUERY_LABEL_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_QUERY_LABEL_SPECIFIER";

  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_QUERY_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_QUERY_SPECIFIER";

  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_RELATION_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_RELATION_SPECIFIER";

  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_TERMS_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_TERMS_SPECIFIER";

  public static final java.lang.String ILLEGAL_COMMAND_WORKING_FOLDER_SPECIFIER = "ILLEGAL_COMMAND_WORKING_FOLDER_SPECIFIER";

  /**
   * This key and INVALID_PASSWORD_LENGTH_FMT hold different strings and are separate keys. Folding
   * one into the other would change what its users look up.
   */
  public static final java.lang.String ILLEGAL_PASSWORD_LENGTH_FMT = "ILLEGAL_PASSWORD_LENGTH_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_CLOSED_STATES_FMT = "ILLEGAL_PROCESS_ITEM_CLOSED_STATES_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_FMT = "ILLEGAL_PROCESS_ITEM_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_OPEN_STATES_FMT = "ILLEGAL_PROCESS_ITEM_OPEN_STATES_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_PROPERTIES_FMT = "ILLEGAL_PROCESS_ITEM_PROPERTIES_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_PROPERTY_FMT = "ILLEGAL_PROCESS_ITEM_PROPERTY_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_STATUS_FMT = "ILLEGAL_PROCESS_ITEM_STATUS_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_TYPE_FMT = "ILLEGAL_PROCESS_ITEM_TYPE_FMT";

  public static final java.lang.String ILLEGAL_PROJECT_PROCESS_ITEM_ACTIVE_STATE = "ILLEGAL_PROJECT_PROCESS_ITEM_ACTIVE_STATE";

  public static final java.lang.String ILLEGAL_PROJECT_PROCESS_ITEM_OPEN_STATES_FMT = "ILLEGAL_PROJECT_PROCESS_ITEM_OPEN_STATES_FMT";

  public static final java.lang.String ILLEGAL_REGISTRY_PROPERTY = "ILLEGAL_REGISTRY_PROPERTY";

  public static final java.lang.String ILLEGAL_STATE_ACE_QUERY = "ILLEGAL_STATE_ACE_QUERY";

  public static final java.lang.String ILLEGAL_STATE_ENUMERATED_VALUE = "ILLEGAL_STATE_ENUMERATED_VALUE";

  public static final java.lang.String IMPORT_MODE_REQUIRED = "IMPORT_MODE_REQUIRED";

  public static final java.lang.String INCOMPATIBLE_CLIENT = "INCOMPATIBLE_CLIENT";

  public static final java.lang.String INCOMPATIBLE_SDK_FMT = "INCOMPATIBLE_SDK_FMT";

  public static final java.lang.String INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT = "INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT";

  public static final java.lang.String INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT = "INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT";

  public static final java.lang.String INVALID_ACCESS_POLICY_FMT = "INVALID_ACCESS_POLICY_FMT";

  public static final java.lang.String INVALID_ACCOUNT_LICENSE_TYPE_FMT = "INVALID_ACCOUNT_LICENSE_TYPE_FMT";

  public static final java.lang.String INVALID_ACCOUNT_STATUS_FMT = "INVALID_ACCOUNT_STATUS_FMT";

  public static final java.lang.String INVALID_ACE_ARRAY = "INVALID_ACE_ARRAY";

  public static final java.lang.String INVALID_ACL_CONTAINER_TYPE_FMT = "INVALID_ACL_CONTAINER_TYPE_FMT";

  public static final java.lang.String INVALID_ATTACHMENT_COUNTS_FMT = "INVALID_ATTACHMENT_COUNTS_FMT";

  public static final java.lang.String INVALID_COMMAND_STATE_FMT = "INVALID_COMMAND_STATE_FMT";

  public static final java.lang.String INVALID_COMPRESSION_LEVEL_FMT = "INVALID_COMPRESSION_LEVEL_FMT";

  public static final java.lang.String INVALID_CONTAINER_TYPE_FMT = "INVALID_CONTAINER_TYPE_FMT";

  public static final java.lang.String INVALID_DAY_OF_WEEK_FMT = "INVALID_DAY_OF_WEEK_FMT";

  public static final java.lang.String INVALID_DOT_NOTATION = "INVALID_DOT_NOTATION";

  public static final java.lang.String INVALID_ENCRYPTION_ALG_ERROR = "INVALID_ENCRYPTION_ALG_ERROR";

  public static final java.lang.String INVALID_ENCRYPTION_FMT = "INVALID_ENCRYPTION_FMT";

  public static final java.lang.String INVALID_ENUM_CODE_FMT = "INVALID_ENUM_CODE_FMT";

  public static final java.lang.String INVALID_ENUM_PROPERTY_FMT = "INVALID_ENUM_PROPERTY_FMT";

  public static final java.lang.String INVALID_ESCAPE_SEQUENCE_ERROR = "INVALID_ESCAPE_SEQUENCE_ERROR";

  public static final java.lang.String INVALID_FILE_NAME = "INVALID_FILE_NAME";

  public static final java.lang.String INVALID_FILTER_DATA_CONTEXT_FMT = "INVALID_FILTER_DATA_CONTEXT_FMT";

  public static final java.lang.String INVALID_FOLDER_NAME = "INVALID_FOLDER_NAME";

  public static final java.lang.String INVALID_IP_ADDRESS_FMT = "INVALID_IP_ADDRESS_FMT";

  public static final java.lang.String INVALID_ITEM_REFERENCE_TREE = "INVALID_ITEM_REFERENCE_TREE";

  public static final java.lang.String INVALID_MINUTES_FROM_MIDNIGHT_FMT = "INVALID_MINUTES_FROM_MIDNIGHT_FMT";

  public static final java.lang.String INVALID_NAMESPACE_ERROR = "INVALID_NAMESPACE_ERROR";

  public static final java.lang.String INVALID_PACKET = "INVALID_PACKET";

  /**
   * This is distinct from ILLEGAL_PASSWORD_LENGTH_FMT. The two strings differ, so each needs its
   * own entry.
   */
  public static final java.lang.String INVALID_PASSWORD_LENGTH_FMT = "INVALID_PASSWORD_LENGTH_FMT";

  /**
   * This key and INVALID_PORT_FMT are two separate keys whose names differ only in suffix. Keep
   * both strings as they are.
   */
  public static final java.lang.String INVALID_PORT_ERROR = "INVALID_PORT_ERROR";

  public static final java.lang.String INVALID_PORT_FMT = "INVALID_PORT_FMT";

  public static final java.lang.String INVALID_PROCESS_TASK_FMT = "INVALID_PROCESS_TASK_FMT";

  public static final java.lang.String INVALID_PROJECT_TYPE_FMT = "INVALID_PROJECT_TYPE_FMT";

  public static final java.lang.String INVALID_PROPERTY_FMT = "INVALID_PROPERTY_FMT";

  public static final java.lang.String INVALID_PROTOCOL_FMT = "INVALID_PROTOCOL_FMT";

  public static final java.lang.String INVALID_PROTOCOL_TYPE_FMT = "INVALID_PROTOCOL_TYPE_FMT";

  public static final java.lang.String INVALID_QUERY_OPERATOR_FMT = "INVALID_QUERY_OPERATOR_FMT";

  public static final java.lang.String INVALID_SCHEME_ERROR = "INVALID_SCHEME_ERROR";

  public static final java.lang.String INVALID_SCOPE_ERROR = "INVALID_SCOPE_ERROR";

  public static final java.lang.String INVALID_SERVER_NAME_FMT = "INVALID_SERVER_NAME_FMT";

  public static final java.lang.String INVALID_STATUS_CODE_FMT = "INVALID_STATUS_CODE_FMT";

  public static final java.lang.String INVALID_TYPE_FMT = "INVALID_TYPE_FMT";

  public static final java.lang.String INVALID_URI_CHARACTER_ERROR = "INVALID_URI_CHARACTER_ERROR";

  public static final java.lang.String INVALID_URL_FMT = "INVALID_URL_FMT";

  public static final java.lang.String INVALID_USERINFO_ERROR = "INVALID_USERINFO_ERROR";

  public static final java.lang.String IO_EXCEPTION_ENCOUNTERED = "IO_EXCEPTION_ENCOUNTERED";

  public static final java.lang.String ITEM_ID_NOT_FOUND = "ITEM_ID_NOT_FOUND";

  public static final java.lang.String ITEM_NAME_NOT_FOUND = "ITEM_NAME_NOT_FOUND";

  public static final java.lang.String ITEM_REVISION_NOT_FOUND_EXCEPTION_FMT = "ITEM_REVISION_NOT_FOUND_EXCEPTION_FMT";

  public static final java.lang.String ITEMREFERENCE_DERIVED_COUNT = "ITEMREFERENCE_DERIVED_COUNT";

  public static final java.lang.String ITEMREFERENCE_FLAGS = "ITEMREFERENCE_FLAGS";

  public static final java.lang.String ITEMREFERENCE_FOLDER_ITEM_ID = "ITEMREFERENCE_FOLDER_ITEM_ID";

  public static final java.lang.String ITEMREFERENCE_ITEM_ID = "ITEMREFERENCE_ITEM_ID";

  public static final java.lang.String ITEMREFERENCE_ITEM_OBJECT_ID = "ITEMREFERENCE_ITEM_OBJECT_ID";

  public static final java.lang.String ITEMREFERENCE_ITEM_REVISION = "ITEMREFERENCE_ITEM_REVISION";

  public static final java.lang.String ITEMREFERENCE_PROJECT_ID = "ITEMREFERENCE_PROJECT_ID";

  public static final java.lang.String ITEMREFERENCE_PROJECT_NAME = "ITEMREFERENCE_PROJECT_NAME";

  public static final java.lang.String ITEMREFERENCE_VIEW_ID = "ITEMREFERENCE_VIEW_ID";

  public static final java.lang.String ITEMREFERENCE_VIEW_PATH = "ITEMREFERENCE_VIEW_PATH";

  public static final java.lang.String ITEMS_DIFFERENT_TYPES = "ITEMS_DIFFERENT_TYPES";

  public static final java.lang.String ITEMS_FROM_DIFFERENT_SERVERS = "ITEMS_FROM_DIFFERENT_SERVERS";

  public static final java.lang.String ITEMS_OF_FILE_TYPE = "ITEMS_OF_FILE_TYPE";

  public static final java.lang.String LABEL_COPY_UNSUPPORTED = "LABEL_COPY_UNSUPPORTED";

  public static final java.lang.String LABEL_DESCRIPTION = "LABEL_DESCRIPTION";

  public static final java.lang.String LABEL_FLAGS = "LABEL_FLAGS";

  /**
   * This is a separate key from LABEL_NOT_FOUND_MSG. One names the label by ID and the other does
   * not, and each string must stay distinct.
   */
  public static final java.lang.String LABEL_ID_NOT_FOUND_MSG = "LABEL_ID_NOT_FOUND_MSG";

  public static final java.lang.String LABEL_LABEL_TIME = "LABEL_LABEL_TIME";

  public static final java.lang.String LABEL_LOCKING_UNSUPPORTED = "LABEL_LOCKING_UNSUPPORTED";

  public static final java.lang.String LABEL_MEMBER_ID = "LABEL_MEMBER_ID";

  public static final java.lang.String LABEL_NAME = "LABEL_NAME";

  public static final java.lang.String LABEL_NOT_FOUND_MSG = "LABEL_NOT_FOUND_MSG";

  public static final java.lang.String LABEL_PROJECT = "LABEL_PROJECT";

  public static final java.lang.String LABEL_VIEW = "LABEL_VIEW";

  public static final java.lang.String LICENSE_TYPE_LICENSE_DATA = "LICENSE_TYPE_LICENSE_DATA";

  public static final java.lang.String LICENSE_TYPE_LICENSE_SERVER = "LICENSE_TYPE_LICENSE_SERVER";

  public static final java.lang.String LICENSE_TYPE_CYLAVAN = "LICENSE_TYPE_CYLAVAN";

  public static final java.lang.String LICENSE_TYPE_CYLAVAN_CONCURRENT = "LICENSE_TYPE_CYLAVAN_CONCURRENT";

  public static final java.lang.String LICENSE_TYPE_CYLAVAN_NAMED = "LICENSE_TYPE_CYLAVAN_NAMED";

  public static final java.lang.String LICENSE_TYPE_UNASSIGNED = "LICENSE_TYPE_UNASSIGNED";

  public static final java.lang.String LICENSE_USAGE_DEPRECATED = "LICENSE_USAGE_DEPRECATED";

  /**
   * This is a separate key from LINK_NOT_FOUND_MSG, in the same ID and plain pairing used for
   * labels above.
   */
  public static final java.lang.String LINK_ID_NOT_FOUND_MSG = "LINK_ID_NOT_FOUND_MSG";

  public static final java.lang.String LINK_NOT_FOUND_MSG = "LINK_NOT_FOUND_MSG";

  public static final java.lang.String LIST_FMT = "LIST_FMT";

  /**
   * The four LOCK_TYPE_* keys are separate strings. Changing one affects only that lock type's
   * key.
   */
  public static final java.lang.String LOCK_TYPE_EXCLUSIVE = "LOCK_TYPE_EXCLUSIVE";

  public static final java.lang.String LOCK_TYPE_NON_EXCLUSIVE = "LOCK_TYPE_NON_EXCLUSIVE";

  public static final java.lang.String LOCK_TYPE_UNCHANGED = "LOCK_TYPE_UNCHANGED";

  public static final java.lang.String LOCK_TYPE_UNLOCKED = "LOCK_TYPE_UNLOCKED";

  public static final java.lang.String LOGON_REQUIRED = "LOGON_REQUIRED";

  /**
   * An MD5 digest is 16 bytes. Written in hexadecimal, each byte takes two characters, so 16 × 2 =
   * 32 characters. This key and the next cover the two forms.
   */
  public static final java.lang.String MD5_HAS_16_BYTES = "MD5_HAS_16_BYTES";

  /**
   * This is the text form of the 16-byte digest above. Each byte is two hex digits, giving 32
   * characters.
   */
  public static final java.lang.String MD5_HAS_32_CHARS = "MD5_HAS_32_CHARS";

  public static final java.lang.String MERGE = "MERGE";

  public static final java.lang.String MILLISECONDS_OUT_OF_OLE_RANGE = "MILLISECONDS_OUT_OF_OLE_RANGE";

  public static final java.lang.String MILLISECONDS_OUT_OF_TICKS_RANGE = "MILLISECONDS_OUT_OF_TICKS_RANGE";

  public static final java.lang.String MISMATCH_OBJECT_IDS_FMT = "MISMATCH_OBJECT_IDS_FMT";

  public static final java.lang.String MISMATCH_REVISION_TIME_FMT = "MISMATCH_REVISION_TIME_FMT";

  public static final java.lang.String MISMATCH_VIEW_FOLDERS = "MISMATCH_VIEW_FOLDERS";

  public static final java.lang.String MISSING_REQUIRED_ATTRIBUTE_FMT = "MISSING_REQUIRED_ATTRIBUTE_FMT";

  public static final java.lang.String MODIFYING_TYPE_DISPLAY_NAME_UNSUPPORTED = "MODIFYING_TYPE_DISPLAY_NAME_UNSUPPORTED";

  public static final java.lang.String MOVE_ITEMS_WITHIN_SAME_SERVER = "MOVE_ITEMS_WITHIN_SAME_SERVER";

  public static final java.lang.String MPX_EVENT_TRANSMITTER_NOT_RESPONDING = "MPX_EVENT_TRANSMITTER_NOT_RESPONDING";

  public static final java.lang.String MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT = "MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT";

  public static final java.lang.String MPX_FILE_CACHE_MISSING_MD5 = "MPX_FILE_CACHE_MISSING_MD5";

  public static final java.lang.String MPX_FILE_CACHE_REQUESTS_CANCELLED = "MPX_FILE_CACHE_REQUESTS_CANCELLED";

  public static final java.lang.String MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT = "MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT";

  public static final java.lang.String MPX_INTERNAL_ERROR_FMT = "MPX_INTERNAL_ERROR_FMT";

  public static final java.lang.String MPX_IS_NOT_INSTALLED = "MPX_IS_NOT_INSTALLED";

  public static final java.lang.String MPX_MESSAGE_BROKER_NOT_CONNECTED = "MPX_MESSAGE_BROKER_NOT_CONNECTED";

  public static final java.lang.String MPX_MESSAGE_BROKER_NOT_RESPONDING = "MPX_MESSAGE_BROKER_NOT_RESPONDING";

  public static final java.lang.String MPX_MESSAGE_BROKER_PROBLEM = "MPX_MESSAGE_BROKER_PROBLEM";

  public static final java.lang.String MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING = "MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING";

  public static final java.lang.String MPX_MULTICAST_IS_NOT_SUPPORTED = "MPX_MULTICAST_IS_NOT_SUPPORTED";

  public static final java.lang.String MPX_PROFILE_IS_MISSING_FMT = "MPX_PROFILE_IS_MISSING_FMT";

  public static final java.lang.String MSPROJECT_ORIGIN_FMT = "MSPROJECT_ORIGIN_FMT";

  public static final java.lang.String MULTI_COMMAND_TRANSACTIONS_UNSUPPORTED = "MULTI_COMMAND_TRANSACTIONS_UNSUPPORTED";

  public static final java.lang.String MULTI_SELECT_ENUMERATIONS_UNSUPPORTED = "MULTI_SELECT_ENUMERATIONS_UNSUPPORTED";

  /**
   * The three MY_LOCK_* keys are separate strings. A new lock state needs its own new string here.
   */
  public static final java.lang.String MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME = "MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME";

  public static final java.lang.String MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME = "MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME";

  public static final java.lang.String MY_LOCK_NOT_LOCKED_BY_ME = "MY_LOCK_NOT_LOCKED_BY_ME";

  public static final java.lang.String NAME_SCHEME_NOT_SUPPORTED_ERROR = "NAME_SCHEME_NOT_SUPPORTED_ERROR";

  public static final java.lang.String NATIVE_LIBRARY_MISSING_FMT = "NATIVE_LIBRARY_MISSING_FMT";

  public static final java.lang.String NATIVE_LIBRARY_NOT_FOUND_FMT = "NATIVE_LIBRARY_NOT_FOUND_FMT";

  public static final java.lang.String NEW_FOLDERS_CHANGE_PACKAGE_FMT = "NEW_FOLDERS_CHANGE_PACKAGE_FMT";

  public static final java.lang.String NEW_ITEM_UPDATE_REVISION_COMMENT = "NEW_ITEM_UPDATE_REVISION_COMMENT";

  public static final java.lang.String NEW_USER_CERTIFICATE_UNSUPPORTED = "NEW_USER_CERTIFICATE_UNSUPPORTED";

  public static final java.lang.String NEXT_BUILD = "NEXT_BUILD";

  /**
   * This is the shortest key. All strings in this class are unique, and a new constant must not
   * reuse an existing string, or two names would resolve to one entry.
   */
  public static final java.lang.String NO = "NO";

  public static final java.lang.String NO_ACCESS_RIGHTS = "NO_ACCESS_RIGHTS";

  public static final java.lang.String NO_CHANGE_PACKAGES = "NO_CHANGE_PACKAGES";

  public static final java.lang.String NO_ENUMS_SPECIFIED = "NO_ENUMS_SPECIFIED";

  public static final java.lang.String NO_FILE_EOL_FORMAT = "NO_FILE_EOL_FORMAT";

  public static final java.lang.String NO_SAVED_SESSION_FOUND = "NO_SAVED_SESSION_FOUND";

  public static final java.lang.String NO_SCHEME_SPECIFIED_ERROR = "NO_SCHEME_SPECIFIED_ERROR";

  /**
   * The NO_SUCH_*_ID_FMT and NO_SUCH_*_NAME_FMT keys come in pairs, one for lookup by ID and one
   * by name. Adding one half of a new pair without the other leaves that lookup path without a
   * key.
   */
  public static final java.lang.String NO_SUCH_ENUM_FOR_PROPERTY_FMT = "NO_SUCH_ENUM_FOR_PROPERTY_FMT";

  public static final java.lang.String NO_SUCH_FILTER_ID_FMT = "NO_SUCH_FILTER_ID_FMT";

  public static final java.lang.String NO_SUCH_FILTER_NAME_FMT = "NO_SUCH_FILTER_NAME_FMT";

  public static final java.lang.String NO_SUCH_PROPERTY_WITH_ID_FMT = "NO_SUCH_PROPERTY_WITH_ID_FMT";

  public static final java.lang.String NO_SUCH_PROPERTY_WITH_NAME_FMT = "NO_SUCH_PROPERTY_WITH_NAME_FMT";

  public static final java.lang.String NO_SUCH_QUERY_ID_FMT = "NO_SUCH_QUERY_ID_FMT";

  public static final java.lang.String NO_SUCH_QUERY_NAME_FMT = "NO_SUCH_QUERY_NAME_FMT";

  public static final java.lang.String NO_SUCH_TYPE_ID_FMT = "NO_SUCH_TYPE_ID_FMT";

  public static final java.lang.String NO_SUCH_TYPE_NAME_FMT = "NO_SUCH_TYPE_NAME_FMT";

  public static final java.lang.String NO_USER_LOGGED_ON = "NO_USER_LOGGED_ON";

  public static final java.lang.String NO_VIEWS_WITH_LIMITED_TYPES = "NO_VIEWS_WITH_LIMITED_TYPES";

  public static final java.lang.String NONSUPPORTED_ALGORITHM_FMT = "NONSUPPORTED_ALGORITHM_FMT";

  public static final java.lang.String NOT_A_DIR_FMT = "NOT_A_DIR_FMT";

  public static final java.lang.String NOT_CURRENTLY_IN_TRANSACTION = "NOT_CURRENTLY_IN_TRANSACTION";

  public static final java.lang.String NOT_SUPPORTED_IN_IMPORT_MODE = "NOT_SUPPORTED_IN_IMPORT_MODE";

  /**
   * NOTIFICATION_BOTH is its own key, not a join of the email and systray strings, so it needs its
   * own entry.
   */
  public static final java.lang.String NOTIFICATION_BOTH = "NOTIFICATION_BOTH";

  public static final java.lang.String NOTIFICATION_EMAIL = "NOTIFICATION_EMAIL";

  public static final java.lang.String NOTIFICATION_SYSTRAY = "NOTIFICATION_SYSTRAY";

  public static final java.lang.String NULL_ENCRYPTIONALGORITHM = "NULL_ENCRYPTIONALGORITHM";

  public static final java.lang.String NULL_PARENT_GROUP = "NULL_PARENT_GROUP";

  public static final java.lang.String OBJECT_OWNERSHIP_UNSUPPORTED = "OBJECT_OWNERSHIP_UNSUPPORTED";

  /**
   * The fold marker at the end of this line closes the collapsed block opened at the top of the
   * class. New constants belong above this line so the block still encloses them.
   */
  public static final java.lang.String OBJECT_UNRESOLVABLE = "OBJECT_UNRESOLVABLE"; // </editor-fold>  
}
