/*
 * Supplies string ids for com.borland.cylavan.impl. Every field is a public static final String
 * whose literal value is exactly the field's own name, and the class has no methods or state. The
 * class is package-private, so although the fields are public, only code in this package can name
 * them. Each initializer is a literal, which makes every field a compile-time constant whose text
 * is copied into each class that reads it; a changed value reaches those classes only when they
 * are recompiled. Field names in one class are unique and each value repeats its name, so no two
 * ids share a value.
 */
package com.borland.cylavan.impl;

/**
 * A collection of message ids and format ids.
 */
class ResIDs
{

    /**
     * This value ends with the full text of CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT below, so an
     * endsWith test for that text is true for both ids and only equals tells them apart. The
     * declaration wraps onto a second line, which is whitespace only and leaves the constant
     * unchanged.
     */
    public static final String ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT =
    "ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT";
    /**
     * USERID_DELETED and USERID_INVALID near the end write USERID with no underscore, so the text
     * "USER_" matches neither of them while it does match USER_IS_NEW and USER_DESCRIPTION_FMT; a
     * search over values by word has to try both spellings.
     */
    public static final String USERID_DELETED = "USERID_DELETED";
	
	/**
	 * String literals with equal text are interned to one instance, so ResIDs.CANNOT_RESOLVE_URL
	 * == "CANNOT_RESOLVE_URL" holds within one JVM; a key read at run time, for example from a
	 * file, is a distinct object, so comparisons against these ids need equals rather than ==.
	 */
	public static final String CANNOT_RESOLVE_URL = "CANNOT_RESOLVE_URL";
	
	/**
	 * This id and NOT_SUPPORTED_IN_IMPORT_MODE both contain "IMPORT_MODE", at the start of one and
	 * the end of the other, so a contains test finds the pair where startsWith or endsWith would
	 * each find just one.
	 */
	public static final String IMPORT_MODE_REQUIRED = "IMPORT_MODE_REQUIRED";
	
	/**
	 * Where present, the _FMT suffix is part of the stored text, so "IO_EXCEPTION_ENCOUNTERED_FMT"
	 * would be a different id and would not match this one.
	 */
	public static final String IO_EXCEPTION_ENCOUNTERED = "IO_EXCEPTION_ENCOUNTERED";
	
	/**
	 * The three GROUPNODE_ ids join GROUP and NODE without an underscore, so startsWith("GROUP_")
	 * misses them while matching the four ids GROUP_NO_GROUP_MEMBERSHIP, GROUP_NO_REMOVE_BUILT_IN,
	 * GROUP_MEMBERS_DESCRIPTION_FMT and GROUP_IS_NEW; startsWith("GROUP") matches all seven.
	 */
	public static final String GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT = "GROUPNODE_LENGTH_LESS_THAN_ZERO_FMT";
	
	public static final String GROUPNODE_STARTING_INDEX_FMT = "GROUPNODE_STARTING_INDEX_FMT";
	
	public static final String GROUPNODE_REQUIRES_A_VALID_NAME_FMT = "GROUPNODE_REQUIRES_A_VALID_NAME_FMT";
	
	public static final String GROUP_NO_GROUP_MEMBERSHIP = "GROUP_NO_GROUP_MEMBERSHIP";

	public static final String GROUP_NO_REMOVE_BUILT_IN = "GROUP_NO_REMOVE_BUILT_IN";

    /**
     * The runs of spaces before the equals signs here and in later blocks only align columns; Java
     * ignores them, so reformatting changes no value.
     */
    public static final String CYLAVAN_SERVER_NOT_RESPONDING                   = "CYLAVAN_SERVER_NOT_RESPONDING";

    /**
     * Thirteen values begin with "MPX_", from this one down to MPX_FILE_CACHE_MISSING_MD5.
     * DEFAULT_MPX_PROFILE_IS_MISSING in this block and ENABLE_MPX_REQUIRED near the end carry MPX
     * later in the text, so a prefix test leaves those two out.
     */
    public static final String MPX_INTERNAL_ERROR_FMT                           = "MPX_INTERNAL_ERROR_FMT";
    public static final String MPX_PROFILE_IS_MISSING_FMT                       = "MPX_PROFILE_IS_MISSING_FMT";
    /**
     * The text MPX_PROFILE_IS_MISSING sits at the end of this value and at the start of
     * MPX_PROFILE_IS_MISSING_FMT just above; the two ids differ only in the leading DEFAULT_ and
     * the trailing _FMT.
     */
    public static final String DEFAULT_MPX_PROFILE_IS_MISSING                   = "DEFAULT_MPX_PROFILE_IS_MISSING";
    public static final String MPX_IS_NOT_INSTALLED                             = "MPX_IS_NOT_INSTALLED";
    public static final String MPX_MESSAGE_BROKER_PROBLEM                       = "MPX_MESSAGE_BROKER_PROBLEM";
    public static final String MPX_MESSAGE_BROKER_NOT_CONNECTED                 = "MPX_MESSAGE_BROKER_NOT_CONNECTED";
    public static final String MPX_MESSAGE_BROKER_NOT_RESPONDING                = "MPX_MESSAGE_BROKER_NOT_RESPONDING";
    public static final String MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING         = "MPX_MESSAGE_BROKER_THREAD_NOT_RESPONDING";
    public static final String MPX_EVENT_TRANSMITTER_NOT_RESPONDING             = "MPX_EVENT_TRANSMITTER_NOT_RESPONDING";
    public static final String MPX_MULTICAST_IS_NOT_SUPPORTED                   = "MPX_MULTICAST_IS_NOT_SUPPORTED";
    public static final String MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT            = "MPX_FILE_CACHE_CANNOT_RECEIVE_CONTENT";
    public static final String MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT              = "MPX_FILE_CACHE_UNEXPECTED_ERROR_FMT";
    /**
     * CANCELLED is spelled here with two Ls, whereas CHECKIN_PHASE_CANCELED and
     * CHECKOUT_PHASE_CANCELED use one; a text search for either spelling finds only its own ids.
     */
    public static final String MPX_FILE_CACHE_REQUESTS_CANCELLED               = "MPX_FILE_CACHE_REQUESTS_CANCELLED";
    /**
     * An MD5 digest is 128 bits, that is 16 bytes or 32 hexadecimal characters, the two figures in
     * the names MD5_HAS_16_BYTES and MD5_HAS_32_CHARS further down; this id holds no length of its
     * own.
     */
    public static final String MPX_FILE_CACHE_MISSING_MD5                       = "MPX_FILE_CACHE_MISSING_MD5";
    /**
     * Only the key text lives in this class. It holds no pattern, so nothing here checks the
     * number or kind of arguments that go with LIST_FMT or any other _FMT id.
     */
    public static final String LIST_FMT                                         = "LIST_FMT";

    public static final String PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT         = "PROPERTY_DISPLAY_NAME_AND_VALUE_PAIR_FMT";

    /**
     * This value and CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR2_FMT on the next line differ in the
     * single character 2 before _FMT. Four values start with "CONTENT_TYPE_": these two and the
     * PRIMARY and SUBTYPE pair; the ACCEPTED_ variant at the top has that text only after its
     * first word.
     */
    public static final String CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT         = "CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT";
    public static final String CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR2_FMT        = "CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR2_FMT";
    public static final String CONTENT_TYPE_PRIMARY                             = "CONTENT_TYPE_PRIMARY";
    public static final String CONTENT_TYPE_SUBTYPE                             = "CONTENT_TYPE_SUBTYPE";
    /**
     * Only FOREIGN_PROJECT_TYPE_EXPECTED_FMT and FOREIGN_CONVERSION_ALREADY_IN_PROGRESS begin with
     * "FOREIGN_"; here the word follows BLANK_, so a prefix match skips this id. PW stays
     * abbreviated, while INVALID_PASSWORD_LENGTH_FMT spells PASSWORD out.
     */
    public static final String BLANK_FOREIGN_PW_REQUIRED_FMT                    = "BLANK_FOREIGN_PW_REQUIRED_FMT";
    /**
     * Seven values begin with "PROPERTY_": these four, the display-name pair format above,
     * PROPERTY_VALUE_UNKNOWN_FOR_NEW_ITEM_FMT and PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT.
     * PROPERTY_CONVERSION_UNSUPPORTED_FMT and PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT are
     * separate ids with separate values.
     */
    public static final String PROPERTY_TYPE_UNRECOGNIZED_FMT                   = "PROPERTY_TYPE_UNRECOGNIZED_FMT";
    public static final String PROPERTY_CREATION_UNSUPPORTED_FMT                = "PROPERTY_CREATION_UNSUPPORTED_FMT";
    public static final String PROPERTY_TYPE_UNSUPPORTED_FMT                    = "PROPERTY_TYPE_UNSUPPORTED_FMT";
    public static final String PROPERTY_CONVERSION_UNSUPPORTED_FMT              = "PROPERTY_CONVERSION_UNSUPPORTED_FMT";

    public static final String NO_CHANGE_PACKAGES                               = "NO_CHANGE_PACKAGES";
    /**
     * BRANCH_BEFORE_REVERSE_SHARE and BRANCH_AFTER_REVERSE_SHARE_NON_TIP differ in BEFORE versus
     * AFTER and in the trailing _NON_TIP; neither starts with REVERSE_SHARE_, the prefix used on
     * the next line and in the later reverse-share block.
     */
    public static final String BRANCH_BEFORE_REVERSE_SHARE                      = "BRANCH_BEFORE_REVERSE_SHARE";
    public static final String BRANCH_AFTER_REVERSE_SHARE_NON_TIP               = "BRANCH_AFTER_REVERSE_SHARE_NON_TIP";
    /**
     * Six values begin with "REVERSE_SHARE_": this one and the five in the later reverse-share
     * block.
     */
    public static final String REVERSE_SHARE_FROM_ROOT_BRANCH_ONLY              = "REVERSE_SHARE_FROM_ROOT_BRANCH_ONLY";

    public static final String OPTION_NAME_WITH_EQUAL_SIGN_FMT                  = "OPTION_NAME_WITH_EQUAL_SIGN_FMT";

    /**
     * ALREADY_LOGGED_ON and NO_USER_LOGGED_ON use LOGGED_ON, while LOGON_REQUIRED,
     * CACHE_LOGON_CREDENTIALS_FAILED and AUTO_LOGON_ILLEGAL_STATE use LOGON; contains("LOGON")
     * finds the latter three and contains("LOGGED_ON") the former two, with no overlap.
     */
    public static final String ALREADY_LOGGED_ON                                = "ALREADY_LOGGED_ON";
    public static final String FOREIGN_PROJECT_TYPE_EXPECTED_FMT               = "FOREIGN_PROJECT_TYPE_EXPECTED_FMT";
    public static final String NAME_SCHEME_NOT_SUPPORTED_ERROR                  = "NAME_SCHEME_NOT_SUPPORTED_ERROR";

    public static final String BUILD_NUMBER_DISPLAY_FMT                         = "BUILD_NUMBER_DISPLAY_FMT";
    public static final String NEXT_BUILD                                       = "NEXT_BUILD";
    /**
     * UNSUPPORTED sits in different places across the class: at the end here, at the start in
     * UNSUPPORTED_TYPE_FMT, and in the middle in PROPERTY_TYPE_UNSUPPORTED_FMT. Neither a prefix
     * nor a suffix test gathers every id that holds it.
     */
    public static final String SELECTABLE_ENUMERATIONS_UNSUPPORTED              = "SELECTABLE_ENUMERATIONS_UNSUPPORTED";
    public static final String OBJECT_OWNERSHIP_UNSUPPORTED                     = "OBJECT_OWNERSHIP_UNSUPPORTED";
    public static final String HIERARCHICAL_ENUMS_UNSUPPORTED                   = "HIERARCHICAL_ENUMS_UNSUPPORTED";
    /**
     * ENUM and ENUMERATION both appear in these names; contains("ENUM") also catches the long
     * form, since ENUMERATION begins with those four letters, as in
     * ENUMERATED_VALUE_NO_TRANSLATIONS and SELECTABLE_ENUMERATIONS_UNSUPPORTED.
     */
    public static final String NO_ENUMS_SPECIFIED                               = "NO_ENUMS_SPECIFIED";
    public static final String ENUM_VALUES_DISABLED                             = "ENUM_VALUES_DISABLED";
    public static final String NO_SUCH_ENUM_FOR_PROPERTY_FMT                    = "NO_SUCH_ENUM_FOR_PROPERTY_FMT";
    public static final String ENUMERATION_INTERNAL_NAMES_UNSUPPORTED           = "ENUMERATION_INTERNAL_NAMES_UNSUPPORTED";
    public static final String ENUMERATED_VALUE_NO_TRANSLATIONS                 = "ENUMERATED_VALUE_NO_TRANSLATIONS";
    public static final String CANNOT_REMOVE_DEFAULT_LOCALE                     = "CANNOT_REMOVE_DEFAULT_LOCALE";
    /**
     * Three values begin with "DUPLICATE_": this one, DUPLICATE_PROPERTY_NAME_FMT and
     * DUPLICATE_SERVER_INFO_FMT.
     */
    public static final String DUPLICATE_ENUM_VALUE_FMT                         = "DUPLICATE_ENUM_VALUE_FMT";
    public static final String INVALID_ENUM_CODE_FMT                            = "INVALID_ENUM_CODE_FMT";
    public static final String INVALID_ENUM_PROPERTY_FMT                        = "INVALID_ENUM_PROPERTY_FMT";

    /**
     * Two object kinds, query and filter, crossed with two lookup keys, id and name, give the 2 ×
     * 2 = 4 ids of this block. Five more values begin with NO_SUCH_ (enum, type id, type name,
     * property id, property name), nine in all.
     */
    public static final String NO_SUCH_QUERY_ID_FMT                             = "NO_SUCH_QUERY_ID_FMT";
    public static final String NO_SUCH_FILTER_ID_FMT                            = "NO_SUCH_FILTER_ID_FMT";
    public static final String NO_SUCH_QUERY_NAME_FMT                           = "NO_SUCH_QUERY_NAME_FMT";
    public static final String NO_SUCH_FILTER_NAME_FMT                          = "NO_SUCH_FILTER_NAME_FMT";

    /**
     * Three values begin with "ATTACHMENT_"; INVALID_ATTACHMENT_COUNTS_FMT has the word after
     * INVALID_, so a prefix match leaves it out.
     */
    public static final String ATTACHMENT_NAMES_AND_IDS_MUST_MATCH             = "ATTACHMENT_NAMES_AND_IDS_MUST_MATCH";
    public static final String INVALID_ATTACHMENT_COUNTS_FMT                    = "INVALID_ATTACHMENT_COUNTS_FMT";
    public static final String ATTACHMENT_NAME_CONTAIN_NEWLINE                 = "ATTACHMENT_NAME_CONTAIN_NEWLINE";
    public static final String ATTACHMENT_ID_MISSING                            = "ATTACHMENT_ID_MISSING";
    /**
     * Five values begin with "FAILED_TO_": this one plus the content-transfer, temp-file, INI-load
     * and directory-override ids further down.
     */
    public static final String FAILED_TO_LOCK_ITEM                              = "FAILED_TO_LOCK_ITEM";
    public static final String ITEM_REVISION_NOT_FOUND_EXCEPTION_FMT            = "ITEM_REVISION_NOT_FOUND_EXCEPTION_FMT";
    /**
     * These five INVALID_ ids cover URL, protocol, IP address, port and server name.
     * INVALID_PROTOCOL_FMT is a separate value from PROTOCOL_NOT_SUPPORTED_FMT and
     * PROTOCOL_NOT_AVAILABLE_FMT.
     */
    public static final String INVALID_URL_FMT                                  = "INVALID_URL_FMT";
    public static final String INVALID_PROTOCOL_FMT                             = "INVALID_PROTOCOL_FMT";
    public static final String INVALID_IP_ADDRESS_FMT                           = "INVALID_IP_ADDRESS_FMT";
    public static final String INVALID_PORT_FMT                                 = "INVALID_PORT_FMT";
    public static final String INVALID_SERVER_NAME_FMT                          = "INVALID_SERVER_NAME_FMT";
    public static final String PROBLEM_OPENING_CONNECTION_FMT                   = "PROBLEM_OPENING_CONNECTION_FMT";
    public static final String UNSUPPORTED_TYPE_FMT                             = "UNSUPPORTED_TYPE_FMT";
    public static final String UNRECOGNIZED_LISTENER_FMT                        = "UNRECOGNIZED_LISTENER_FMT";

    /**
     * MOVE_ITEMS_WITHIN_SAME_SERVER and SHARE_ITEMS_WITHIN_SAME_SERVER share the whole tail
     * _ITEMS_WITHIN_SAME_SERVER and differ only in their first word.
     */
    public static final String MOVE_ITEMS_WITHIN_SAME_SERVER                   = "MOVE_ITEMS_WITHIN_SAME_SERVER";

    /**
     * READONLY is written here without an underscore, while COMMITTED_SESSION_IS_READ_ONLY uses
     * READ_ONLY, so a search for one spelling does not find the other.
     */
    public static final String                  CANNOT_SAVE_READONLY_SESSION                            = "CANNOT_SAVE_READONLY_SESSION";
    public static final String                  CANNOT_SAVE_INACTIVE_SESSION                            = "CANNOT_SAVE_INACTIVE_SESSION";
    public static final String                  NO_SAVED_SESSION_FOUND                                  = "NO_SAVED_SESSION_FOUND";
    /**
     * Six values begin with "ACE_". Since "ACE_MISSING" is a prefix of "ACE_MISSING_ACL",
     * startsWith("ACE_MISSING") matches both of those ids. INVALID_ACL_CONTAINER_TYPE_FMT contains
     * ACL but lacks the ACE_ prefix.
     */
    public static final String                  ACE_CONTAINER_ACL_FMT                                   = "ACE_CONTAINER_ACL_FMT";
    public static final String                      ACE_OBJECT_ACL_FMT                                      = "ACE_OBJECT_ACL_FMT";
    public static final String                      ACE_OBJECT_OWNERSHIP_FMT                                = "ACE_OBJECT_OWNERSHIP_FMT";
    public static final String                      ACE_GROUP_PRIVILEGES_FMT                                = "ACE_GROUP_PRIVILEGES_FMT";
    public static final String                      ACE_MISSING_ACL                                         = "ACE_MISSING_ACL";
    public static final String                      ACE_MISSING                                             = "ACE_MISSING";
    public static final String                      INVALID_ACL_CONTAINER_TYPE_FMT                          = "INVALID_ACL_CONTAINER_TYPE_FMT";
    /**
     * This id and BOOLEAN_VALUE_DISABLED_FMT are the two values beginning with "BOOLEAN_VALUE_";
     * CONVERTED_TO_BOOLEAN_PROPERTY carries BOOLEAN in its middle.
     */
    public static final String            BOOLEAN_VALUE_NOT_SPECIFIED_FMT                         = "BOOLEAN_VALUE_NOT_SPECIFIED_FMT";

    /**
     * The NUMERIC_NAME and STRING_NAME ids differ in one word. GENERIC_INSTANCE_OF_TYPE_FMT has
     * INSTANCE_OF_TYPE after GENERIC_ and lacks the _WITH_ tail.
     */
    public static final String                  INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT                  = "INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT";
	public static final String                  INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT                   = "INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT";
    public static final String            GENERIC_INSTANCE_OF_TYPE_FMT                            = "GENERIC_INSTANCE_OF_TYPE_FMT";
    public static final String          TYPE_NOT_FOUND_DETAILS_FMT                              = "TYPE_NOT_FOUND_DETAILS_FMT";
    /**
     * The type pair omits the WITH that NO_SUCH_PROPERTY_WITH_ID_FMT and
     * NO_SUCH_PROPERTY_WITH_NAME_FMT use, so a single "NO_SUCH_…_WITH_ID_FMT" shape does not fit
     * both pairs.
     */
    public static final String        NO_SUCH_TYPE_ID_FMT                                     = "NO_SUCH_TYPE_ID_FMT";
    public static final String      NO_SUCH_TYPE_NAME_FMT                                   = "NO_SUCH_TYPE_NAME_FMT";
    public static final String        MISSING_REQUIRED_ATTRIBUTE_FMT                          = "MISSING_REQUIRED_ATTRIBUTE_FMT";
    /**
     * The text INVALID_TYPE_FMT does not occur inside INVALID_CONTAINER_TYPE_FMT or
     * INVALID_PROJECT_TYPE_FMT, because another word sits between INVALID_ and TYPE, so contains
     * on it matches this id alone.
     */
    public static final String      INVALID_TYPE_FMT                                        = "INVALID_TYPE_FMT";
    public static final String      INVALID_CONTAINER_TYPE_FMT                              = "INVALID_CONTAINER_TYPE_FMT";
    /**
     * DIR is written short here and in UNABLE_TO_CREATE_DIR_FMT, but as DIRECTORY in
     * WILL_NOT_DELETE_DIRECTORY_FMT and FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT; contains("DIR")
     * matches all four.
     */
    public static final String      NOT_A_DIR_FMT                                           = "NOT_A_DIR_FMT";
    public static final String              INVALID_ITEM_REFERENCE_TREE                             = "INVALID_ITEM_REFERENCE_TREE";
    public static final String              TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT                      = "TYPE_HAS_NO_PRIMARY_DESCRIPTOR_FMT";
    /**
     * Three values end in "_CODE_FMT": this one, UNKNOWN_STATUS_METHOD_CODE_FMT and
     * INVALID_ENUM_CODE_FMT.
     */
    public static final String              INVALID_STATUS_CODE_FMT                                 = "INVALID_STATUS_CODE_FMT";
    public static final String              INVALID_QUERY_OPERATOR_FMT                              = "INVALID_QUERY_OPERATOR_FMT";

    public static final String          NOT_SUPPORTED_IN_IMPORT_MODE                            = "NOT_SUPPORTED_IN_IMPORT_MODE";
    public static final String              INVALID_DAY_OF_WEEK_FMT                                 = "INVALID_DAY_OF_WEEK_FMT";
    /**
     * A day holds 24 × 60 = 1440 minutes, so a count from midnight within one day runs 0 through
     * 1439; this id stores no bound, only its key text.
     */
    public static final String              INVALID_MINUTES_FROM_MIDNIGHT_FMT                       = "INVALID_MINUTES_FROM_MIDNIGHT_FMT";

    /**
     * Five values end in "_DESCRIPTION_FMT": these two, the check-in and check-out progress ids
     * and CHANGE_DESCRIPTION_FMT. TEMP_FOLDER_DESCRIPTION has the word without the suffix.
     */
    public static final String              GROUP_MEMBERS_DESCRIPTION_FMT                           = "GROUP_MEMBERS_DESCRIPTION_FMT";
    public static final String              USER_DESCRIPTION_FMT                                    = "USER_DESCRIPTION_FMT";

    public static final String              INVALID_PASSWORD_LENGTH_FMT                             = "INVALID_PASSWORD_LENGTH_FMT";
    /**
     * This id and CONVERTED_TO_TIMESPAN_PROPERTY are the two values beginning with
     * "CONVERTED_TO_"; neither ends in _FMT.
     */
    public static final String              CONVERTED_TO_BOOLEAN_PROPERTY                           = "CONVERTED_TO_BOOLEAN_PROPERTY";
    public static final String              CANNOT_CREATE_ITEM_IN_NEW_FOLDER                        = "CANNOT_CREATE_ITEM_IN_NEW_FOLDER";
    public static final String              NEW_ITEM_UPDATE_REVISION_COMMENT                        = "NEW_ITEM_UPDATE_REVISION_COMMENT";
    /**
     * The client and server ids differ only in CLIENT versus SERVER, so both match
     * startsWith("CANNOT_MODIFY_") and endsWith("_CALCULATED_PROPERTY_FMT").
     */
    public static final String            CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT            = "CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT";
    public static final String            CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT            = "CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT";
    public static final String          PROPERTY_VALUE_UNKNOWN_FOR_NEW_ITEM_FMT                 = "PROPERTY_VALUE_UNKNOWN_FOR_NEW_ITEM_FMT";
    /**
     * VIEWPOLLINGAGENT has no underscores, so startsWith("VIEW_") misses it. Only four values
     * match that prefix: VIEW_NOT_SAVED_YET and the three VIEW_CONFIGURATION_NOT_BY_ ids.
     */
    public static final String              VIEWPOLLINGAGENT_ALREADY_INITIALIZED                    = "VIEWPOLLINGAGENT_ALREADY_INITIALIZED";
    public static final String          PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT                     = "PROBLEM_TRYING_TO_COMPUTE_VALUE_FMT";
    public static final String        INVALID_FILTER_DATA_CONTEXT_FMT                         = "INVALID_FILTER_DATA_CONTEXT_FMT";
    /**
     * DATE is a prefix of DATETIME, so startsWith("QUERY_VALUE_INVALID_FOR_DATE") is true for this
     * id and the next one; only the full value separates them.
     */
    public static final String              QUERY_VALUE_INVALID_FOR_DATE_RELATION_FMT               = "QUERY_VALUE_INVALID_FOR_DATE_RELATION_FMT";
    public static final String              QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT           = "QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT";
    public static final String              QUERY_VALUE_INVALID_FOR_TIMESPAN_RELATION_FMT           = "QUERY_VALUE_INVALID_FOR_TIMESPAN_RELATION_FMT";
    /**
     * Six values begin with "QUERY_": the three QUERY_VALUE_INVALID_FOR_ ids, this one,
     * QUERY_OPERATOR_NOT_UNSUPPORTED and QUERY_HAS_BEEN_DELETED.
     */
    public static final String              QUERY_INCOMPATIBLE_TYPES_FMT                            = "QUERY_INCOMPATIBLE_TYPES_FMT";
    public static final String              QUERY_OPERATOR_NOT_UNSUPPORTED                          = "QUERY_OPERATOR_NOT_UNSUPPORTED";
    /**
     * QUERY_HAS_BEEN_DELETED and FILTER_HAS_BEEN_DELETED share the tail _HAS_BEEN_DELETED;
     * USERID_DELETED ends in DELETED without HAS_BEEN.
     */
    public static final String              QUERY_HAS_BEEN_DELETED                                  = "QUERY_HAS_BEEN_DELETED";
    public static final String              FILTER_HAS_BEEN_DELETED                                 = "FILTER_HAS_BEEN_DELETED";
    public static final String              FILTER_TYPE_MISMATCH_FMT                                = "FILTER_TYPE_MISMATCH_FMT";

    public static final String NO_SUCH_PROPERTY_WITH_ID_FMT                     = "NO_SUCH_PROPERTY_WITH_ID_FMT";
    public static final String NO_SUCH_PROPERTY_WITH_NAME_FMT                   = "NO_SUCH_PROPERTY_WITH_NAME_FMT";
    public static final String INVALID_PROPERTY_FMT                             = "INVALID_PROPERTY_FMT";
    /**
     * TYPE_OF_VALUE here and VALUE_OF_TYPE in PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT hold the
     * same three words in opposite order, so a search for one phrase misses the other.
     */
    public static final String TYPE_OF_VALUE_NOT_SUPPORTED_FMT                  = "TYPE_OF_VALUE_NOT_SUPPORTED_FMT";

    /**
     * The value starts with "A_", so the GROUP prefix tests described above skip it even though
     * GROUP is its second word.
     */
    public static final String              A_GROUP_CANNOT_FOLLOW_A_SORT                            = "A_GROUP_CANNOT_FOLLOW_A_SORT";
    /**
     * The limit appears only as the word FOUR inside the key; nothing in this class holds the
     * number 4 or checks a count of levels.
     */
    public static final String              ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED             = "ONLY_FOUR_LEVELS_GROUPING_SORTING_SUPPORTED";

    public static final String              FOREIGN_CONVERSION_ALREADY_IN_PROGRESS                  = "FOREIGN_CONVERSION_ALREADY_IN_PROGRESS";
    public static final String              NATIVE_LIBRARY_NOT_FOUND_FMT                            = "NATIVE_LIBRARY_NOT_FOUND_FMT";
    public static final String              UNSUPPORTED_VIEWMEMBER_FMT                              = "UNSUPPORTED_VIEWMEMBER_FMT";
    public static final String              CHECKIN_PROGRESS_DESCRIPTION_FMT                        = "CHECKIN_PROGRESS_DESCRIPTION_FMT";
    /**
     * Four CHECKIN_PHASE_ ids stand here and three more follow the check-out block. Declaration
     * order has no effect on any value, so startsWith("CHECKIN_PHASE_") still gathers all seven.
     */
    public static final String              CHECKIN_PHASE_PRE_PROCESSING                            = "CHECKIN_PHASE_PRE_PROCESSING";
    public static final String              CHECKIN_PHASE_UPLOADING_CONTENT                         = "CHECKIN_PHASE_UPLOADING_CONTENT";
    public static final String              CHECKIN_PHASE_POST_PROCESSING                           = "CHECKIN_PHASE_POST_PROCESSING";
    public static final String              CHECKIN_PHASE_CANCELED                                  = "CHECKIN_PHASE_CANCELED";

    /**
     * Four CHECKOUT_PHASE_ ids follow. PRE_PROCESSING, POST_PROCESSING and CANCELED also appear
     * after CHECKIN_PHASE_, so the same ending under either prefix gives two different ids.
     */
    public static final String              CHECKOUT_PROGRESS_DESCRIPTION_FMT                       = "CHECKOUT_PROGRESS_DESCRIPTION_FMT";
    public static final String              CHECKOUT_PHASE_PRE_PROCESSING                           = "CHECKOUT_PHASE_PRE_PROCESSING";
    public static final String              CHECKOUT_PHASE_CHECKING_OUT                             = "CHECKOUT_PHASE_CHECKING_OUT";
    public static final String              CHECKOUT_PHASE_POST_PROCESSING                          = "CHECKOUT_PHASE_POST_PROCESSING";
    public static final String              CHECKOUT_PHASE_CANCELED                                  = "CHECKOUT_PHASE_CANCELED";
    
	/**
	 * With these three, ten values begin with "CHECKIN_": seven phases, the progress description
	 * and the two CHECKIN_MANAGER_ ids below.
	 */
	public static final String              CHECKIN_PHASE_LINKING                                   = "CHECKIN_PHASE_LINKING";
    public static final String              CHECKIN_PHASE_COMMITTING_CHANGES                        = "CHECKIN_PHASE_COMMITTING_CHANGES";
    public static final String              CHECKIN_PHASE_ABORTING_CHANGES                          = "CHECKIN_PHASE_ABORTING_CHANGES";

    /**
     * These three end in PROMOTION, LABEL and DATE, while the VIEW_CONFIGURATION_NOT_BY_ ids near
     * the end use PROMOTION, LABEL and TIME; pairing the two sets by ending leaves DATE and TIME
     * unmatched.
     */
    public static final String              CHECKOUT_MANAGER_NOT_BY_PROMOTION                       = "CHECKOUT_MANAGER_NOT_BY_PROMOTION";
    public static final String              CHECKOUT_MANAGER_NOT_BY_LABEL                           = "CHECKOUT_MANAGER_NOT_BY_LABEL";
    public static final String              CHECKOUT_MANAGER_NOT_BY_DATE                            = "CHECKOUT_MANAGER_NOT_BY_DATE";

    public static final String              CHECKIN_MANAGER_WRONG_STATUS_FMT                        = "CHECKIN_MANAGER_WRONG_STATUS_FMT";
    public static final String              CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED              = "CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED";

    /**
     * Three values begin with "MISMATCH_": this one and the revision-time and object-ids formats
     * just below.
     */
    public static final String              MISMATCH_VIEW_FOLDERS                                   = "MISMATCH_VIEW_FOLDERS";
    /**
     * contains("SAME_SERVER") matches four values: this one, the MOVE_ and SHARE_ item ids and
     * USER_AND_GROUP_NOT_SAME_SERVER. ITEMS_FROM_DIFFERENT_SERVERS uses SERVERS and is not among
     * them.
     */
    public static final String              CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED           = "CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED";

    public static final String              MISMATCH_REVISION_TIME_FMT                              = "MISMATCH_REVISION_TIME_FMT";
    public static final String              MISMATCH_OBJECT_IDS_FMT                                 = "MISMATCH_OBJECT_IDS_FMT";

    /**
     * Six values end in "_REQUIRED": IMPORT_MODE_REQUIRED, the source-and-target id above, this
     * one, the two that follow and ENABLE_MPX_REQUIRED. BLANK_FOREIGN_PW_REQUIRED_FMT has REQUIRED
     * before _FMT, so endsWith leaves it out.
     */
    public static final String              LOGON_REQUIRED                                          = "LOGON_REQUIRED";
    public static final String              FOLDER_BELONGS_TO_ANOTHER_PROJECT                       = "FOLDER_BELONGS_TO_ANOTHER_PROJECT";
    public static final String              UNSUPPORTED_SERVER_OPERATION_FMT                        = "UNSUPPORTED_SERVER_OPERATION_FMT";
    public static final String              CONNECT_REQUIRED                                        = "CONNECT_REQUIRED";
    public static final String              EVANT_HANDLERS_REQUIRED                                 = "EVANT_HANDLERS_REQUIRED";

    /**
     * A search for "TIP" without underscores also matches BRANCH_AFTER_REVERSE_SHARE_NON_TIP and,
     * inside MULTIPLE, CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED; bounding the word as "_TIP"
     * keeps out the second of these.
     */
    public static final String              REVERSE_SHARE_OF_NON_TIP_CAUSES_ROLLBACK_FMT            = "REVERSE_SHARE_OF_NON_TIP_CAUSES_ROLLBACK_FMT";
    public static final String              REVERSE_SHARE_OF_TIP_CONFIG_ONLY                        = "REVERSE_SHARE_OF_TIP_CONFIG_ONLY";
    public static final String              REVERSE_SHARE_ITEM_MISSING_FROM_TIP                     = "REVERSE_SHARE_ITEM_MISSING_FROM_TIP";
    public static final String              REVERSE_SHARE_PROBLEM_WITH_TIP_FMT                      = "REVERSE_SHARE_PROBLEM_WITH_TIP_FMT";
    public static final String              REVERSE_SHARE_FROM_WRONG_VIEW                           = "REVERSE_SHARE_FROM_WRONG_VIEW";

    public static final String              CACHE_LOGON_CREDENTIALS_FAILED                          = "CACHE_LOGON_CREDENTIALS_FAILED";
    /**
     * DENIED, GRANTED and STATUS are the only values with no underscore, and DENIED and STATUS, at
     * six characters, are the shortest values in the class.
     */
    public static final String              DENIED                                                  = "DENIED";
    public static final String              NO_ACCESS_RIGHTS                                        = "NO_ACCESS_RIGHTS";
    public static final String              GRANTED                                                 = "GRANTED";
    /**
     * This id, ENABLE_CREDENTIAL_CACHING_FAILED and CACHE_LOGON_CREDENTIALS_FAILED all match
     * contains("CREDENTIAL"), the last through its plural form.
     */
    public static final String              CREDENTIAL_CACHING_SERVICE_UNAVAILABLE                  = "CREDENTIAL_CACHING_SERVICE_UNAVAILABLE";
    public static final String              ENABLE_CREDENTIAL_CACHING_FAILED                        = "ENABLE_CREDENTIAL_CACHING_FAILED";
    public static final String              AUTO_LOGON_ILLEGAL_STATE                                = "AUTO_LOGON_ILLEGAL_STATE";

    public static final String              WORK_FOR_FMT                                            = "WORK_FOR_FMT";

    /**
     * This id and PROCESS_ITEM_LINK_FMT end in "_LINK_FMT"; contains("LINK") also catches
     * CHECKIN_PHASE_LINKING and both CANT_FIND_LINKED_ITEM ids.
     */
    public static final String              EXTERNAL_CYLAVAN_LINK_FMT                              = "EXTERNAL_CYLAVAN_LINK_FMT";


    public static final String              FOR_ADDING_AND_CHECKING_IN_FMT                          = "FOR_ADDING_AND_CHECKING_IN_FMT";

    public static final String              BOOLEAN_VALUE_DISABLED_FMT                              = "BOOLEAN_VALUE_DISABLED_FMT";

    /**
     * LICENSING here and LICENSE_USAGE_DEPRECATED share only the stem LICENS, so a search for
     * either full word misses the other id.
     */
    public static final String              WEB_CLIENT_LICENSING_UNSUPPORTED                        = "WEB_CLIENT_LICENSING_UNSUPPORTED";

    public static final String              FAILED_TO_TRANSFER_CONTENT_FMT                          = "FAILED_TO_TRANSFER_CONTENT_FMT";

    public static final String              DUPLICATE_PROPERTY_NAME_FMT                             = "DUPLICATE_PROPERTY_NAME_FMT";
    public static final String              FILE_TOO_LARGE_FMT                                      = "FILE_TOO_LARGE_FMT";
    public static final String              CANNOT_WRITE_TO_FILE_FMT                                = "CANNOT_WRITE_TO_FILE_FMT";
    public static final String              ERROR_DELETING_WORKING_FILE_FMT                         = "ERROR_DELETING_WORKING_FILE_FMT";

    public static final String              FETCH_TRIGGERED_NET_MONITOR_MSG_FMT                     = "FETCH_TRIGGERED_NET_MONITOR_MSG_FMT";

    public static final String              FAILED_TO_CREATE_TEMPFILE                               = "FAILED_TO_CREATE_TEMPFILE";
    public static final String              FAILED_TO_LOAD_CYLAVAN_INI                             = "FAILED_TO_LOAD_CYLAVAN_INI";
    public static final String              ERROR_LOADING_INI_FILE_FMT                              = "ERROR_LOADING_INI_FILE_FMT";

    /**
     * SERVER_LIST here and in BAD_SERVER_LIST_FILE_FMT has an underscore, while
     * UNSUPPORTED_SERVERLIST_VERSION_FMT joins the words; "SERVER_LIST" and "SERVERLIST" each find
     * only their own ids.
     */
    public static final String              SERVER_LIST_FILE_HAS_EXTRA_DATA                         = "SERVER_LIST_FILE_HAS_EXTRA_DATA";
    public static final String              UNSUPPORTED_SERVERLIST_VERSION_FMT                      = "UNSUPPORTED_SERVERLIST_VERSION_FMT";
    public static final String              BAD_SERVER_LIST_FILE_FMT                                = "BAD_SERVER_LIST_FILE_FMT";
    public static final String              DUPLICATE_SERVER_INFO_FMT                               = "DUPLICATE_SERVER_INFO_FMT";

    /**
     * This id and UNSUPPORTED_SERVERLIST_VERSION_FMT share the shape UNSUPPORTED_…_VERSION_FMT;
     * UNKNOWN_SYNC_FILE_VERSION_FMT also ends in _VERSION_FMT but starts differently.
     */
    public static final String              UNSUPPORTED_CONFIGOPTIONS_VERSION_FMT                   = "UNSUPPORTED_CONFIGOPTIONS_VERSION_FMT";
    public static final String              BAD_CONFIGOPTIONS_FILE_FMT                              = "BAD_CONFIGOPTIONS_FILE_FMT";

    public static final String              INVALID_PROJECT_TYPE_FMT                                = "INVALID_PROJECT_TYPE_FMT";
    public static final String              INVALID_COMPRESSION_LEVEL_FMT                           = "INVALID_COMPRESSION_LEVEL_FMT";
    public static final String              INVALID_ENCRYPTION_FMT                                  = "INVALID_ENCRYPTION_FMT";
    public static final String              INVALID_ACCESS_POLICY_FMT                               = "INVALID_ACCESS_POLICY_FMT";
    public static final String              INVALID_ACCOUNT_STATUS_FMT                              = "INVALID_ACCOUNT_STATUS_FMT";

    public static final String              UNABLE_TO_CREATE_DIR_FMT                                = "UNABLE_TO_CREATE_DIR_FMT";
    public static final String              CAN_NOT_PROVIDE_MD5                                     = "CAN_NOT_PROVIDE_MD5";
    /**
     * The two MD5 figures agree: 16 bytes written as two hexadecimal digits each give 16 × 2 = 32
     * characters.
     */
    public static final String              MD5_HAS_32_CHARS                                        = "MD5_HAS_32_CHARS";
    public static final String              MD5_HAS_16_BYTES                                        = "MD5_HAS_16_BYTES";

    /**
     * These seven are the first of fourteen values that begin with "STATUS_"; the rest are
     * STATUS_READ_PROBLEM, the five STATUS_METHOD_ ids and STATUS_UPDATE_PROBLEM.
     * UNKNOWN_STATUS_METHOD_CODE_FMT and the PURGE_STATUS_ ids hold the word later and fall
     * outside that set.
     */
    public static final String              STATUS_UNKNOWN                                          = "STATUS_UNKNOWN";
    public static final String              STATUS_OUT_OF_DATE                                      = "STATUS_OUT_OF_DATE";
    public static final String              STATUS_MODIFIED                                         = "STATUS_MODIFIED";
    public static final String              STATUS_CURRENT                                          = "STATUS_CURRENT";
    public static final String              STATUS_MERGE                                            = "STATUS_MERGE";
    public static final String              STATUS_MISSING                                          = "STATUS_MISSING";
    public static final String              STATUS_NOT_IN_VIEW                                      = "STATUS_NOT_IN_VIEW";

    public static final String              STATUS_READ_PROBLEM                                     = "STATUS_READ_PROBLEM";
    public static final String              UNKNOWN_STATUS_METHOD_CODE_FMT                          = "UNKNOWN_STATUS_METHOD_CODE_FMT";
    /**
     * Four STATUS_METHOD_ ids end in _DISPLAY_NAME, and STATUS_METHOD_IS_DEFAULT_FMT ends in _FMT;
     * DEFAULT appears in both the first of them and the last.
     */
    public static final String              STATUS_METHOD_DEFAULT_DISPLAY_NAME                      = "STATUS_METHOD_DEFAULT_DISPLAY_NAME";
    public static final String              STATUS_METHOD_CENTRAL_DISPLAY_NAME                      = "STATUS_METHOD_CENTRAL_DISPLAY_NAME";
    public static final String              STATUS_METHOD_PERFOLDER_DISPLAY_NAME                    = "STATUS_METHOD_PERFOLDER_DISPLAY_NAME";
    public static final String              STATUS_METHOD_WORKSPACE_DISPLAY_NAME                    = "STATUS_METHOD_WORKSPACE_DISPLAY_NAME";
    public static final String              STATUS_METHOD_IS_DEFAULT_FMT                            = "STATUS_METHOD_IS_DEFAULT_FMT";
    public static final String              STATUS_UPDATE_PROBLEM                                   = "STATUS_UPDATE_PROBLEM";
    /**
     * Because this whole value is a prefix of every STATUS_ value, startsWith("STATUS") matches
     * fifteen ids, this one included, where startsWith("STATUS_") matches fourteen.
     */
    public static final String              STATUS                                                  = "STATUS";

    /**
     * SYNCDB here and in UNABLE_TO_OBTAIN_SYNCDB_LOCK is joined, while
     * UNKNOWN_SYNC_FILE_VERSION_FMT separates SYNC; contains("SYNC") finds all three.
     */
    public static final String              SYNCDB_CORRUPT_FMT                                      = "SYNCDB_CORRUPT_FMT";
    public static final String              UNABLE_TO_OBTAIN_SYNCDB_LOCK                            = "UNABLE_TO_OBTAIN_SYNCDB_LOCK";
    public static final String              WILL_NOT_DELETE_DIRECTORY_FMT                           = "WILL_NOT_DELETE_DIRECTORY_FMT";
    public static final String              TO_AVOID_LOSS_OF_DATA                                   = "TO_AVOID_LOSS_OF_DATA";
    public static final String              UNSUPPORTED_EOL_FMT                                     = "UNSUPPORTED_EOL_FMT";
    /**
     * FORMAT is spelled out here and the value has no _FMT suffix, so endsWith("_FMT") is false
     * for it, while CYLAVAN_XML_INVALID_FORMAT_FMT carries both.
     */
    public static final String              NO_FILE_EOL_FORMAT                                      = "NO_FILE_EOL_FORMAT";
    public static final String              UNKNOWN_SYNC_FILE_VERSION_FMT                           = "UNKNOWN_SYNC_FILE_VERSION_FMT";


    public static final String              DIAGNOSTIC_DUMP_UNSUPPORTED                             = "DIAGNOSTIC_DUMP_UNSUPPORTED";
    public static final String              SERVER_COMMAND_STATS_UNSUPPORTED                        = "SERVER_COMMAND_STATS_UNSUPPORTED";
    public static final String              MULTI_COMMAND_TRANSACTIONS_UNSUPPORTED                  = "MULTI_COMMAND_TRANSACTIONS_UNSUPPORTED";
    /**
     * TRANSACTION here and TRANSACTIONS in MULTI_COMMAND_TRANSACTIONS_UNSUPPORTED differ by the
     * final S; contains("TRANSACTION") matches both.
     */
    public static final String              NOT_CURRENTLY_IN_TRANSACTION                            = "NOT_CURRENTLY_IN_TRANSACTION";
    public static final String              RECONNECT_UNSUPPORTED                                   = "RECONNECT_UNSUPPORTED";
    public static final String              CURRENT_SERVER_TIME_UNSUPPORTED                         = "CURRENT_SERVER_TIME_UNSUPPORTED";
    public static final String              DELETED_ITEMS_UNSUPPORTED                               = "DELETED_ITEMS_UNSUPPORTED";
    public static final String              LICENSE_USAGE_DEPRECATED                                = "LICENSE_USAGE_DEPRECATED";
    /**
     * Three values begin with "OBJECT_": OBJECT_OWNERSHIP_UNSUPPORTED, this one and
     * OBJECT_WITH_ID_NOT_FOUND_FMT; ACE_OBJECT_OWNERSHIP_FMT also contains OBJECT_OWNERSHIP.
     */
    public static final String              OBJECT_UNRESOLVABLE                                     = "OBJECT_UNRESOLVABLE";

    public static final String              CENTRAL_STATUS_REPOSITORY_ERROR                         = "CENTRAL_STATUS_REPOSITORY_ERROR";

    public static final String              CAN_NOT_CONVERT_ARCHIVE                                 = "CAN_NOT_CONVERT_ARCHIVE";
    public static final String              OBJECT_WITH_ID_NOT_FOUND_FMT                            = "OBJECT_WITH_ID_NOT_FOUND_FMT";
    public static final String              HANDLE_EVENTS_ALREADY_CALLED                            = "HANDLE_EVENTS_ALREADY_CALLED";
    public static final String              PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT               = "PROPERTY_CANNOT_CONVERT_VALUE_OF_TYPE_FMT";
    /**
     * Both TASK_ ids join REMOVE to the following word, so startsWith("TASK_REMOVE") matches the
     * pair; the PROCESS_TASK_ ids contain TASK without starting with it.
     */
    public static final String              TASK_REMOVEDEPENDENCY                                   = "TASK_REMOVEDEPENDENCY";
    public static final String              TASK_REMOVEWORKRECORD                                   = "TASK_REMOVEWORKRECORD";

    /**
     * This is the one value that ends in "_MSG"; FETCH_TRIGGERED_NET_MONITOR_MSG_FMT has MSG
     * before its _FMT.
     */
    public static final String              COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG               = "COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG";


    public static final String              PROTOCOL_NOT_SUPPORTED_FMT                              = "PROTOCOL_NOT_SUPPORTED_FMT";
    public static final String              PROTOCOL_NOT_AVAILABLE_FMT                              = "PROTOCOL_NOT_AVAILABLE_FMT";


    public static final String              PROCESS_ITEM_LINK_FMT                                   = "PROCESS_ITEM_LINK_FMT";

    public static final String              CHANGE_DESCRIPTION_FMT                                  = "CHANGE_DESCRIPTION_FMT";

    public static final String              INVALID_DOT_NOTATION                                    = "INVALID_DOT_NOTATION";

    public static final String              SPECIFIED_VERSION_CANNOT_BE_FOUND                       = "SPECIFIED_VERSION_CANNOT_BE_FOUND";

    public static final String              LABEL_LOCKING_UNSUPPORTED                               = "LABEL_LOCKING_UNSUPPORTED";
    public static final String              LABEL_COPY_UNSUPPORTED                                  = "LABEL_COPY_UNSUPPORTED";
    /**
     * This id and NULL_PARENT_GROUP begin with "NULL_". ENCRYPTIONALGORITHM starts with
     * ENCRYPTION, so contains("ENCRYPTION") matches this id as well as INVALID_ENCRYPTION_FMT.
     */
    public static final String              NULL_ENCRYPTIONALGORITHM                                = "NULL_ENCRYPTIONALGORITHM";

    public static final String              REL_UNRECOGNIZED_FMT                                    = "REL_UNRECOGNIZED_FMT";
    public static final String              REL_NOT_SUPPORTED_FMT                                   = "REL_NOT_SUPPORTED_FMT";
    public static final String              TEMP_FOLDER_NAME_FMT                                    = "TEMP_FOLDER_NAME_FMT";
    public static final String              TEMP_FOLDER_DESCRIPTION                                 = "TEMP_FOLDER_DESCRIPTION";
    public static final String              NO_VIEWS_WITH_LIMITED_TYPES                             = "NO_VIEWS_WITH_LIMITED_TYPES";
    /**
     * startsWith("ILLEGAL_PROCESS_ITEM_") matches three ids: the TYPE and STATUS formats and
     * ILLEGAL_PROCESS_ITEM_FMT, which has only _FMT after the shared text.
     */
    public static final String              ILLEGAL_PROCESS_ITEM_TYPE_FMT                           = "ILLEGAL_PROCESS_ITEM_TYPE_FMT";
    public static final String              ILLEGAL_PROCESS_ITEM_STATUS_FMT                         = "ILLEGAL_PROCESS_ITEM_STATUS_FMT";
    /**
     * Three values begin with "PROCESS_TASK_"; BAD_USAGE_FOR_PROCESS_TASK_FMT and
     * INVALID_PROCESS_TASK_FMT hold it after other words.
     */
    public static final String              PROCESS_TASK_NOT_FOR_USAGE_FMT                          = "PROCESS_TASK_NOT_FOR_USAGE_FMT";
    public static final String              ILLEGAL_PROCESS_ITEM_FMT                                = "ILLEGAL_PROCESS_ITEM_FMT";
    public static final String              PROCESS_TASK_NOT_FOR_TARGET_VIEW                        = "PROCESS_TASK_NOT_FOR_TARGET_VIEW";
    public static final String              PROCESS_TASK_NOT_IN_PROGRESS_FMT                        = "PROCESS_TASK_NOT_IN_PROGRESS_FMT";
    public static final String              BAD_USAGE_FOR_PROCESS_TASK_FMT                          = "BAD_USAGE_FOR_PROCESS_TASK_FMT";
    public static final String              INVALID_PROCESS_TASK_FMT                                = "INVALID_PROCESS_TASK_FMT";
    public static final String              ITEMS_OF_FILE_TYPE                                      = "ITEMS_OF_FILE_TYPE";
    public static final String              SHARE_ITEMS_WITHIN_SAME_SERVER                          = "SHARE_ITEMS_WITHIN_SAME_SERVER";

    public static final String              VIEW_NOT_SAVED_YET                                      = "VIEW_NOT_SAVED_YET";

    /**
     * CANT_FIND_LINKED_ITEM is a prefix of the next value, so startsWith matches both. Three
     * spellings of the negation occur in the class, CANNOT_, CAN_NOT_ and CANT_, and a search for
     * one finds none of the others.
     */
    public static final String              CANT_FIND_LINKED_ITEM                                   = "CANT_FIND_LINKED_ITEM";
    public static final String              CANT_FIND_LINKED_ITEM_REVISION                          = "CANT_FIND_LINKED_ITEM_REVISION";

    public static final String              PARENT_TREE_ITEM_HAS_WRONG_TYPE_FMT                     = "PARENT_TREE_ITEM_HAS_WRONG_TYPE_FMT";

    public static final String              MSPROJECT_ORIGIN_FMT                                    = "MSPROJECT_ORIGIN_FMT";
    public static final String              NEW_USER_CERTIFICATE_UNSUPPORTED                        = "NEW_USER_CERTIFICATE_UNSUPPORTED";
    public static final String              USER_AND_GROUP_NOT_SAME_SERVER                          = "USER_AND_GROUP_NOT_SAME_SERVER";
    /**
     * This id and CANNOT_USE_ENHANCED_PI_FEATURES share the prefix CANNOT_USE_ but end in FEATURE
     * and FEATURES. contains("PURGE") matches this id and the five PURGE_STATUS_ ids.
     */
    public static final String              CANNOT_USE_ONLINE_PURGE_FEATURE                         = "CANNOT_USE_ONLINE_PURGE_FEATURE";

    public static final String              CANNOT_UPDATE_FOLDER                                    = "CANNOT_UPDATE_FOLDER";
  
  
  /**
   * Five PURGE_STATUS_ ids follow. The space after the semicolon on the COMPLETED line lies
   * outside the literal and changes nothing.
   */
  public static final String                PURGE_STATUS_READY                                      = "PURGE_STATUS_READY";
  public static final String                PURGE_STATUS_IN_PROGRESS                                = "PURGE_STATUS_IN_PROGRESS";
  public static final String                PURGE_STATUS_COMPLETED                                  = "PURGE_STATUS_COMPLETED"; 
  public static final String                PURGE_STATUS_FAILED                                     = "PURGE_STATUS_FAILED";
  public static final String                PURGE_STATUS_STOPPING                                   = "PURGE_STATUS_STOPPING";
  
  /**
   * GROUP_IS_NEW and USER_IS_NEW are the two values ending in "_IS_NEW".
   */
  public static final String                GROUP_IS_NEW                                            = "GROUP_IS_NEW";
  public static final String                USER_IS_NEW                                             = "USER_IS_NEW";
  
  /**
   * This id and GENERIC_INSTANCE_OF_TYPE_FMT are the two values beginning with "GENERIC_".
   */
  public static final String                GENERIC_PARENT_CONTAINER                                = "GENERIC_PARENT_CONTAINER";
  
  /**
   * Five values begin with "CYLAVAN_XML_"; with CYLAVAN_SERVER_NOT_RESPONDING, six begin with
   * "CYLAVAN_". FAILED_TO_LOAD_CYLAVAN_INI and EXTERNAL_CYLAVAN_LINK_FMT hold the word later.
   */
  public static final String                CYLAVAN_XML_UNEXPECTED_ERROR_PARSING                   = "CYLAVAN_XML_UNEXPECTED_ERROR_PARSING";
  public static final String                CYLAVAN_XML_INVALID_FORMAT_FMT                         = "CYLAVAN_XML_INVALID_FORMAT_FMT";
  public static final String                CYLAVAN_XML_EXPECTED_BEGINNING_TAG_FMT                 = "CYLAVAN_XML_EXPECTED_BEGINNING_TAG_FMT";
  public static final String                CYLAVAN_XML_UNEXPECTED_ENDING_TAG_FMT                  = "CYLAVAN_XML_UNEXPECTED_ENDING_TAG_FMT";
  public static final String                CYLAVAN_XML_MISSING_TAG_FMT                            = "CYLAVAN_XML_MISSING_TAG_FMT";
  /**
   * This id and CHECKIN_MANAGER_MULTIPLE_VIEWS_NOT_ALLOWED both contain NOT_ALLOWED, but only this
   * one ends in _FMT.
   */
  public static final String                SUB_ELEMENT_NOT_ALLOWED_FMT                             = "SUB_ELEMENT_NOT_ALLOWED_FMT";
  
  public static final String                XML_PROTOCOL_IS_OBSOLETE                                = "XML_PROTOCOL_IS_OBSOLETE";
  public static final String                UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER                     = "UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER";
  public static final String                VIEW_CONFIGURATION_NOT_BY_PROMOTION                     = "VIEW_CONFIGURATION_NOT_BY_PROMOTION";
  public static final String                VIEW_CONFIGURATION_NOT_BY_LABEL                         = "VIEW_CONFIGURATION_NOT_BY_LABEL";
  public static final String                VIEW_CONFIGURATION_NOT_BY_TIME                          = "VIEW_CONFIGURATION_NOT_BY_TIME";
  
  public static final String                CONVERTED_TO_TIMESPAN_PROPERTY                          = "CONVERTED_TO_TIMESPAN_PROPERTY";
  
  public static final String                NULL_PARENT_GROUP                                       = "NULL_PARENT_GROUP";
  public static final String                ENABLE_MPX_REQUIRED                                     = "ENABLE_MPX_REQUIRED";
  
  /**
   * Four values begin with "BAD_": the server-list and config-options file formats,
   * BAD_USAGE_FOR_PROCESS_TASK_FMT and this one.
   */
  public static final String                BAD_VIEW_FOR_PROCESS_ITEM_SCOPE                         = "BAD_VIEW_FOR_PROCESS_ITEM_SCOPE";
  
  public static final String                ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH                     = "ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH";
  
  public static final String                USERID_INVALID                                          = "USERID_INVALID";
  
  /**
   * CAN_NOT_ with an underscore also opens CAN_NOT_PROVIDE_MD5 and CAN_NOT_CONVERT_ARCHIVE. The
   * declaration wraps onto a second line, which is whitespace only.
   */
  public static final String CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION =
  "CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION";
  
  /**
   * endsWith("_OPERATION") matches exactly the three DISEMBODIED_ ids;
   * UNSUPPORTED_SERVER_OPERATION_FMT has the word before _FMT.
   */
  public static final String DISEMBODIED_ITEM_OPERATION = "DISEMBODIED_ITEM_OPERATION";
  public static final String DISEMBODIED_FILE_OPERATION = "DISEMBODIED_FILE_OPERATION";
  public static final String DISEMBODIED_FOLDER_OPERATION =
  "DISEMBODIED_FOLDER_OPERATION";
  
  /**
   * Three values begin with "ITEMS_": ITEMS_OF_FILE_TYPE and these two.
   */
  public static final String ITEMS_DIFFERENT_TYPES = "ITEMS_DIFFERENT_TYPES";
  public static final String ITEMS_FROM_DIFFERENT_SERVERS = "ITEMS_FROM_DIFFERENT_SERVERS";
  
  /**
   * Four values end in "_MISSING": DEFAULT_MPX_PROFILE_IS_MISSING, ACE_MISSING, STATUS_MISSING and
   * this one.
   */
  public static final String FOLDER_MISSING = "FOLDER_MISSING";
  
  public static final String NO_USER_LOGGED_ON = "NO_USER_LOGGED_ON";
  
  public static final String COMMITTED_SESSION_IS_READ_ONLY =
  "COMMITTED_SESSION_IS_READ_ONLY";
  
  public static final String FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT =
  "FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT";
  
  /**
   * Four LOCK_TYPE_ ids follow. contains("LOCK") also catches FAILED_TO_LOCK_ITEM,
   * LABEL_LOCKING_UNSUPPORTED and UNABLE_TO_OBTAIN_SYNCDB_LOCK.
   */
  public static final String LOCK_TYPE_EXCLUSIVE = "LOCK_TYPE_EXCLUSIVE";
  public static final String LOCK_TYPE_NON_EXCLUSIVE = "LOCK_TYPE_NON_EXCLUSIVE";
  public static final String LOCK_TYPE_UNLOCKED = "LOCK_TYPE_UNLOCKED";
  public static final String LOCK_TYPE_UNCHANGED = "LOCK_TYPE_UNCHANGED";
  
  /**
   * Six values begin with "SERVER_": these four, SERVER_LIST_FILE_HAS_EXTRA_DATA and
   * SERVER_COMMAND_STATS_UNSUPPORTED.
   */
  public static final String SERVER_INFO_OWNER = "SERVER_INFO_OWNER";
  public static final String SERVER_NO_LDAP_PROPERTIES = "SERVER_NO_LDAP_PROPERTIES";
  public static final String SERVER_NO_MERGE_SERVICE = "SERVER_NO_MERGE_SERVICE";
  public static final String SERVER_NO_TRANSLATIONS = "SERVER_NO_TRANSLATIONS";
  
  public static final String UNABLE_TO_ADD_FILE_FMT = "UNABLE_TO_ADD_FILE_FMT";
  
  /**
   * This id and the one after both contain ENHANCED and PI, at different places. Each declaration
   * wraps onto a second line, as do the two below, without changing its value.
   */
  public static final String CANNOT_USE_ENHANCED_PI_FEATURES =
  "CANNOT_USE_ENHANCED_PI_FEATURES";
  public static final String OUT_OF_VIEW_PI_REQUIRES_ENHANCED_MODEL =
  "OUT_OF_VIEW_PI_REQUIRES_ENHANCED_MODEL";
  /**
   * The two CANNOT_RECORD_MERGE_POINT_ ids differ only in their endings; MERGE also occurs in
   * STATUS_MERGE and SERVER_NO_MERGE_SERVICE, so contains("MERGE") returns four ids.
   */
  public static final String CANNOT_RECORD_MERGE_POINT_BETWEEN_UNRELATED_ITEMS =
  "CANNOT_RECORD_MERGE_POINT_BETWEEN_UNRELATED_ITEMS";
  public static final String CANNOT_RECORD_MERGE_POINT_ON_SAME_BRANCH =
  "CANNOT_RECORD_MERGE_POINT_ON_SAME_BRANCH";
}
