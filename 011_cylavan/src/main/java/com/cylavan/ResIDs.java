package com.cylavan;

// String constants that serve as resource identifiers, with each value equal to its own name.
class ResIDs
{
    /**
     * Each value repeats its field name, so renaming a field also changes the key string it
     * supplies, and every place that stores or looks up that key must change with it. These are
     * compile-time constants, which Java copies into each class that reads them, so a changed
     * value reaches those callers only after they are recompiled. The class is package-private, so
     * only code in com.cylavan can name it.
     */
    public final static String A_GROUP_CANNOT_FOLLOW_A_SORT = "A_GROUP_CANNOT_FOLLOW_A_SORT";
    /**
     * The _FMT suffix is part of the key string itself, so a lookup has to use the full name
     * including it.
     */
    public final static String ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT = "ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT";
    public final static String ACE_CONTAINER_ACL_FMT = "ACE_CONTAINER_ACL_FMT";
    public final static String ACE_GROUP_PRIVILEGES_FMT = "ACE_GROUP_PRIVILEGES_FMT";
    /**
     * Java allows no two fields with one name, and each value equals its name, so no two keys in
     * this class are equal. ACE_MISSING and ACE_MISSING_ACL are separate keys even though one is a
     * prefix of the other.
     */
    public final static String ACE_MISSING = "ACE_MISSING";
    public final static String ACE_MISSING_ACL = "ACE_MISSING_ACL";
    public final static String ACE_OBJECT_ACL_FMT = "ACE_OBJECT_ACL_FMT";
    public final static String ACE_OBJECT_OWNERSHIP_FMT = "ACE_OBJECT_OWNERSHIP_FMT";
    public final static String ADD = "ADD";
    public final static String ALG_NOT_SUPPORTED_FMT = "ALG_NOT_SUPPORTED_FMT";
    public final static String ALREADY_LOGGED_ON = "ALREADY_LOGGED_ON";
    /**
     * AM_I_RECIPIENT and BRANCH_ON_CHANGE each come as a _NO/_YES pair, and BRANCH_STATE has three
     * forms. The suffix is part of each key rather than a separate value.
     */
    public final static String AM_I_RECIPIENT_NO = "AM_I_RECIPIENT_NO";
    public final static String AM_I_RECIPIENT_YES = "AM_I_RECIPIENT_YES";
    public final static String ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH = "ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH";
    public final static String ATTACHMENT_ID_MISSING = "ATTACHMENT_ID_MISSING";
    public final static String ATTACHMENT_NAME_CONTAIN_NEWLINE = "ATTACHMENT_NAME_CONTAIN_NEWLINE";
    public final static String ATTACHMENT_NAMES_AND_IDS_MUST_MATCH = "ATTACHMENT_NAMES_AND_IDS_MUST_MATCH";
    public final static String AUDIT_CLASS_NAME = "AUDIT_CLASS_NAME";
    /**
     * The numbered audit keys come in sets for 1, 2 and 3: AUDIT_CLASS_NAME_n here, AUDIT_ITEM_n
     * with AUDIT_ITEM_n_INFO, and AUDIT_TARGET_n with three suffixes below. No key here carries a
     * 4, and the unnumbered AUDIT_CLASS_NAME and AUDIT_ITEM are keys of their own.
     */
    public final static String AUDIT_CLASS_NAME_1 = "AUDIT_CLASS_NAME_1";
    public final static String AUDIT_CLASS_NAME_2 = "AUDIT_CLASS_NAME_2";
    public final static String AUDIT_CLASS_NAME_3 = "AUDIT_CLASS_NAME_3";
    public final static String AUDIT_EVENT = "AUDIT_EVENT";
    public final static String AUDIT_EVENT_ID_ADDED = "AUDIT_EVENT_ID_ADDED";
    public final static String AUDIT_EVENT_ID_BRANCHED = "AUDIT_EVENT_ID_BRANCHED";
    public final static String AUDIT_EVENT_ID_CHECKED_IN = "AUDIT_EVENT_ID_CHECKED_IN";
    public final static String AUDIT_EVENT_ID_CHECKED_OUT = "AUDIT_EVENT_ID_CHECKED_OUT";
    public final static String AUDIT_EVENT_ID_COMMENT_EDITED = "AUDIT_EVENT_ID_COMMENT_EDITED";
    public final static String AUDIT_EVENT_ID_CREATED = "AUDIT_EVENT_ID_CREATED";
    public final static String AUDIT_EVENT_ID_DELETED = "AUDIT_EVENT_ID_DELETED";
    public final static String AUDIT_EVENT_ID_ITEM_OVERWRITTEN = "AUDIT_EVENT_ID_ITEM_OVERWRITTEN";
    public final static String AUDIT_EVENT_ID_LOCK_BROKEN = "AUDIT_EVENT_ID_LOCK_BROKEN";
    public final static String AUDIT_EVENT_ID_LOCKED = "AUDIT_EVENT_ID_LOCKED";
    public final static String AUDIT_EVENT_ID_MODIFIED = "AUDIT_EVENT_ID_MODIFIED";
    public final static String AUDIT_EVENT_ID_MOVED_FROM = "AUDIT_EVENT_ID_MOVED_FROM";
    public final static String AUDIT_EVENT_ID_MOVED_TO = "AUDIT_EVENT_ID_MOVED_TO";
    public final static String AUDIT_EVENT_ID_SHARED = "AUDIT_EVENT_ID_SHARED";
    public final static String AUDIT_EVENT_ID_UNLOCKED = "AUDIT_EVENT_ID_UNLOCKED";
    public final static String AUDIT_EVENT_ID_VAULT_CONVERTED = "AUDIT_EVENT_ID_VAULT_CONVERTED";
    /**
     * The list is kept in case-insensitive order, with '_' ranking below letters and a shorter
     * prefix first. For example, AUDIT_EVENT_ID_ADDED sorts before AUDIT_EVENTID_LABEL_ATTACHED
     * because '_' comes before 'i'. The two spellings are distinct keys, so making them alike
     * would change the strings.
     */
    public final static String AUDIT_EVENTID_LABEL_ATTACHED = "AUDIT_EVENTID_LABEL_ATTACHED";
    public final static String AUDIT_EVENTID_LABEL_CREATED = "AUDIT_EVENTID_LABEL_CREATED";
    public final static String AUDIT_EVENTID_LABEL_DELETED = "AUDIT_EVENTID_LABEL_DELETED";
    public final static String AUDIT_EVENTID_LABEL_DETACHED = "AUDIT_EVENTID_LABEL_DETACHED";
    public final static String AUDIT_EVENTID_LABEL_FROZEN = "AUDIT_EVENTID_LABEL_FROZEN";
    public final static String AUDIT_EVENTID_LABEL_MODIFIED = "AUDIT_EVENTID_LABEL_MODIFIED";
    public final static String AUDIT_EVENTID_LABEL_MOVED = "AUDIT_EVENTID_LABEL_MOVED";
    public final static String AUDIT_EVENTID_LABEL_UNFROZEN = "AUDIT_EVENTID_LABEL_UNFROZEN";
    public final static String AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED = "AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED";
    public final static String AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED = "AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED";
    public final static String AUDIT_FOLDER = "AUDIT_FOLDER";
    public final static String AUDIT_FOLDER_VMID = "AUDIT_FOLDER_VMID";
    public final static String AUDIT_ITEM = "AUDIT_ITEM";
    public final static String AUDIT_ITEM_1 = "AUDIT_ITEM_1";
    public final static String AUDIT_ITEM_1_INFO = "AUDIT_ITEM_1_INFO";
    public final static String AUDIT_ITEM_2 = "AUDIT_ITEM_2";
    public final static String AUDIT_ITEM_2_INFO = "AUDIT_ITEM_2_INFO";
    public final static String AUDIT_ITEM_3 = "AUDIT_ITEM_3";
    public final static String AUDIT_ITEM_3_INFO = "AUDIT_ITEM_3_INFO";
    public final static String AUDIT_PROJECT = "AUDIT_PROJECT";
    /**
     * Targets 1 to 3 each have the same three keys: _CLASS_ID, _OBJECT_ID and _REVISION_TIME.
     */
    public final static String AUDIT_TARGET_1_CLASS_ID = "AUDIT_TARGET_1_CLASS_ID";
    public final static String AUDIT_TARGET_1_OBJECT_ID = "AUDIT_TARGET_1_OBJECT_ID";
    public final static String AUDIT_TARGET_1_REVISION_TIME = "AUDIT_TARGET_1_REVISION_TIME";
    public final static String AUDIT_TARGET_2_CLASS_ID = "AUDIT_TARGET_2_CLASS_ID";
    public final static String AUDIT_TARGET_2_OBJECT_ID = "AUDIT_TARGET_2_OBJECT_ID";
    public final static String AUDIT_TARGET_2_REVISION_TIME = "AUDIT_TARGET_2_REVISION_TIME";
    public final static String AUDIT_TARGET_3_CLASS_ID = "AUDIT_TARGET_3_CLASS_ID";
    public final static String AUDIT_TARGET_3_OBJECT_ID = "AUDIT_TARGET_3_OBJECT_ID";
    public final static String AUDIT_TARGET_3_REVISION_TIME = "AUDIT_TARGET_3_REVISION_TIME";
    public final static String AUDIT_USER = "AUDIT_USER";
    public final static String AUDIT_VIEW = "AUDIT_VIEW";
    public final static String AUTO_LOGON_ILLEGAL_STATE = "AUTO_LOGON_ILLEGAL_STATE";
    public final static String BAD_CONFIGOPTIONS_FILE_FMT = "BAD_CONFIGOPTIONS_FILE_FMT";
    public final static String BAD_ITEM_FORMAT = "BAD_ITEM_FORMAT";
    public final static String BAD_PUBLIC_RSA_FROM_SERVER_FMT = "BAD_PUBLIC_RSA_FROM_SERVER_FMT";
    public final static String BAD_SERVER_LIST_FILE_FMT = "BAD_SERVER_LIST_FILE_FMT";
    public final static String BAD_USAGE_FOR_PROCESS_TASK_FMT = "BAD_USAGE_FOR_PROCESS_TASK_FMT";
    public final static String BAD_VIEW_FOR_PROCESS_ITEM_SCOPE = "BAD_VIEW_FOR_PROCESS_ITEM_SCOPE";
    public final static String BLANK_FOREIGN_PW_REQUIRED_FMT = "BLANK_FOREIGN_PW_REQUIRED_FMT";
    public final static String BOOLEAN_VALUE_DISABLED_FMT = "BOOLEAN_VALUE_DISABLED_FMT";
    public final static String BOOLEAN_VALUE_NOT_SPECIFIED_FMT = "BOOLEAN_VALUE_NOT_SPECIFIED_FMT";
    public final static String BRANCH_AFTER_REVERSE_SHARE_NON_TIP = "BRANCH_AFTER_REVERSE_SHARE_NON_TIP";
    public final static String BRANCH_BEFORE_REVERSE_SHARE = "BRANCH_BEFORE_REVERSE_SHARE";
    public final static String BRANCH_ON_CHANGE_NO = "BRANCH_ON_CHANGE_NO";
    public final static String BRANCH_ON_CHANGE_YES = "BRANCH_ON_CHANGE_YES";
    public final static String BRANCH_STATE_BRANCHED = "BRANCH_STATE_BRANCHED";
    public final static String BRANCH_STATE_NOT_BRANCHED = "BRANCH_STATE_NOT_BRANCHED";
    public final static String BRANCH_STATE_ROOT = "BRANCH_STATE_ROOT";
    public final static String BUFFER_SIZE_LT_4 = "BUFFER_SIZE_LT_4";
    public final static String BUILD_LABEL = "BUILD_LABEL";
    public final static String BUILD_NUMBER_DISPLAY_FMT = "BUILD_NUMBER_DISPLAY_FMT";
    public final static String CACHE_LOGON_CREDENTIALS_FAILED = "CACHE_LOGON_CREDENTIALS_FAILED";
    /**
     * The CAN_NOT_, CANNOT_ and CANT_ prefixes below make different keys, so merging the spellings
     * would change the strings. Under the ordering rule, CAN_NOT_ sorts first because '_' ranks
     * below 'n'.
     */
    public final static String CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION = "CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION";
    public final static String CAN_NOT_CHECK_OUT_FILES_FMT = "CAN_NOT_CHECK_OUT_FILES_FMT";
    public final static String CAN_NOT_CONVERT_ARCHIVE = "CAN_NOT_CONVERT_ARCHIVE";
    public final static String CAN_NOT_PROVIDE_MD5 = "CAN_NOT_PROVIDE_MD5";
    public final static String CANNOT_COMMIT_WORKSPACE_SESSION = "CANNOT_COMMIT_WORKSPACE_SESSION";
    public final static String CANNOT_CREATE_FLOATING_VIEW = "CANNOT_CREATE_FLOATING_VIEW";
    public final static String CANNOT_CREATE_ITEM_IN_NEW_FOLDER = "CANNOT_CREATE_ITEM_IN_NEW_FOLDER";
    public final static String CANNOT_FIND_CHILD_ORDER_PROPERTY_FMT = "CANNOT_FIND_CHILD_ORDER_PROPERTY_FMT";
    public final static String CANNOT_FIND_LABEL_FMT = "CANNOT_FIND_LABEL_FMT";
    public final static String CANNOT_FIND_PARENT_TREE_ITEM_FMT = "CANNOT_FIND_PARENT_TREE_ITEM_FMT";
    public final static String CANNOT_FIND_PROMOTION_STATE_FMT = "CANNOT_FIND_PROMOTION_STATE_FMT";
    public final static String CANNOT_FIND_USER_FMT = "CANNOT_FIND_USER_FMT";
    public final static String CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT = "CANNOT_MODIFY_CLIENT_CALCULATED_PROPERTY_FMT";
    public final static String CANNOT_MODIFY_ITEM = "CANNOT_MODIFY_ITEM";
    public final static String CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT = "CANNOT_MODIFY_SERVER_CALCULATED_PROPERTY_FMT";
    public final static String CANNOT_READ_FROM_SOCKET = "CANNOT_READ_FROM_SOCKET";
    public final static String CANNOT_RECORD_MERGE_POINT_BETWEEN_UNRELATED_ITEMS = "CANNOT_RECORD_MERGE_POINT_BETWEEN_UNRELATED_ITEMS";
    public final static String CANNOT_RECORD_MERGE_POINT_ON_SAME_BRANCH = "CANNOT_RECORD_MERGE_POINT_ON_SAME_BRANCH";
    public final static String CANNOT_REMOVE_DEFAULT_LOCALE = "CANNOT_REMOVE_DEFAULT_LOCALE";
    public final static String CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS = "CANNOT_RESOLVE_MERGE_POINT_BETWEEN_UNRELATED_ITEMS";
    public final static String CANNOT_RESOLVE_URL = "CANNOT_RESOLVE_URL";
    public final static String CANNOT_SAVE_INACTIVE_SESSION = "CANNOT_SAVE_INACTIVE_SESSION";
    public final static String CANNOT_SAVE_READONLY_SESSION = "CANNOT_SAVE_READONLY_SESSION";
    public final static String CANNOT_UPDATE_FOLDER = "CANNOT_UPDATE_FOLDER";
    public final static String CANNOT_UPDATE_ITEM = "CANNOT_UPDATE_ITEM";
    public final static String CANNOT_USE_ENHANCED_PI_FEATURES = "CANNOT_USE_ENHANCED_PI_FEATURES";
    public final static String CANNOT_USE_ONLINE_PURGE_FEATURE = "CANNOT_USE_ONLINE_PURGE_FEATURE";
    public final static String CANNOT_WRITE_TO_FILE_FMT = "CANNOT_WRITE_TO_FILE_FMT";
    public final static String CANT_FIND_LINKED_ITEM = "CANT_FIND_LINKED_ITEM";
    public final static String CANT_FIND_LINKED_ITEM_REVISION = "CANT_FIND_LINKED_ITEM_REVISION";
    public final static String CAPACITY = "CAPACITY";
    public final static String CENTRAL_STATUS_REPOSITORY_ERROR = "CENTRAL_STATUS_REPOSITORY_ERROR";
    public final static String CHANGE_ACTION = "CHANGE_ACTION";
    public final static String CHANGE_DESCRIPTION_FMT = "CHANGE_DESCRIPTION_FMT";
    public final static String CHANGE_ITEM_TYPE = "CHANGE_ITEM_TYPE";
    /**
     * CHANGE_PACKAGE_ID_NOT_FOUND_MSG and CHANGE_PACKAGE_NOT_FOUND_MSG are two separate keys.
     */
    public final static String CHANGE_PACKAGE_ID_NOT_FOUND_MSG = "CHANGE_PACKAGE_ID_NOT_FOUND_MSG";
    public final static String CHANGE_PACKAGE_NOT_FOUND_MSG = "CHANGE_PACKAGE_NOT_FOUND_MSG";
    public final static String CHANGE_REPLAY = "CHANGE_REPLAY";
    public final static String CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED = "CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED";
    public final static String CHANGE_SOURCE_VERSION = "CHANGE_SOURCE_VERSION";
    public final static String CHANGE_TARGET_VERSION = "CHANGE_TARGET_VERSION";
    public final static String CHANGE_TYPE = "CHANGE_TYPE";
    public final static String CHANGEREQUEST_ADDRESSED_BY = "CHANGEREQUEST_ADDRESSED_BY";
    public final static String CHANGEREQUEST_ADDRESSED_IN = "CHANGEREQUEST_ADDRESSED_IN";
    public final static String CHANGEREQUEST_ADDRESSED_IN_VIEW = "CHANGEREQUEST_ADDRESSED_IN_VIEW";
    public final static String CHANGEREQUEST_ATTACHMENT_COUNT = "CHANGEREQUEST_ATTACHMENT_COUNT";
    public final static String CHANGEREQUEST_ATTACHMENT_IDS = "CHANGEREQUEST_ATTACHMENT_IDS";
    public final static String CHANGEREQUEST_ATTACHMENT_NAMES = "CHANGEREQUEST_ATTACHMENT_NAMES";
    public final static String CHANGEREQUEST_BRANCH_ON_CHANGE = "CHANGEREQUEST_BRANCH_ON_CHANGE";
    public final static String CHANGEREQUEST_BRANCH_STATE = "CHANGEREQUEST_BRANCH_STATE";
    public final static String CHANGEREQUEST_CATEGORY = "CHANGEREQUEST_CATEGORY";
    public final static String CHANGEREQUEST_CLOSED_ON = "CHANGEREQUEST_CLOSED_ON";
    public final static String CHANGEREQUEST_COMPONENT = "CHANGEREQUEST_COMPONENT";
    public final static String CHANGEREQUEST_CR_NUMBER = "CHANGEREQUEST_CR_NUMBER";
    public final static String CHANGEREQUEST_DESCRIPTION = "CHANGEREQUEST_DESCRIPTION";
    public final static String CHANGEREQUEST_DOT_NOTATION_ID = "CHANGEREQUEST_DOT_NOTATION_ID";
    public final static String CHANGEREQUEST_ENTERED_BY = "CHANGEREQUEST_ENTERED_BY";
    public final static String CHANGEREQUEST_ENTERED_ON = "CHANGEREQUEST_ENTERED_ON";
    public final static String CHANGEREQUEST_EXTERNAL_REFERENCE = "CHANGEREQUEST_EXTERNAL_REFERENCE";
    public final static String CHANGEREQUEST_FIX = "CHANGEREQUEST_FIX";
    public final static String CHANGEREQUEST_FOLDER = "CHANGEREQUEST_FOLDER";
    public final static String CHANGEREQUEST_LAST_BUILD_TESTED = "CHANGEREQUEST_LAST_BUILD_TESTED";
    public final static String CHANGEREQUEST_PARENT_BRANCH_REVISION = "CHANGEREQUEST_PARENT_BRANCH_REVISION";
    public final static String CHANGEREQUEST_PARENT_ID = "CHANGEREQUEST_PARENT_ID";
    public final static String CHANGEREQUEST_PARENT_REVISION = "CHANGEREQUEST_PARENT_REVISION";
    public final static String CHANGEREQUEST_PLATFORM = "CHANGEREQUEST_PLATFORM";
    public final static String CHANGEREQUEST_PLATFORM_WINDOWS_2000 = "CHANGEREQUEST_PLATFORM_WINDOWS_2000";
    public final static String CHANGEREQUEST_PLATFORM_WINDOWS_95 = "CHANGEREQUEST_PLATFORM_WINDOWS_95";
    public final static String CHANGEREQUEST_PLATFORM_WINDOWS_98 = "CHANGEREQUEST_PLATFORM_WINDOWS_98";
    public final static String CHANGEREQUEST_PLATFORM_WINDOWS_XP = "CHANGEREQUEST_PLATFORM_WINDOWS_XP";
    public final static String CHANGEREQUEST_PRIORITY = "CHANGEREQUEST_PRIORITY";
    public final static String CHANGEREQUEST_READ_STATUS = "CHANGEREQUEST_READ_STATUS";
    public final static String CHANGEREQUEST_READ_STATUS_USER_LIST = "CHANGEREQUEST_READ_STATUS_USER_LIST";
    public final static String CHANGEREQUEST_RESOLVED_ON = "CHANGEREQUEST_RESOLVED_ON";
    public final static String CHANGEREQUEST_RESPONSIBILITY = "CHANGEREQUEST_RESPONSIBILITY";
    public final static String CHANGEREQUEST_ROOT_OBJECT_ID = "CHANGEREQUEST_ROOT_OBJECT_ID";
    public final static String CHANGEREQUEST_SEVERITY = "CHANGEREQUEST_SEVERITY";
    public final static String CHANGEREQUEST_SHARESTATE_DERIVEDSHARE = "CHANGEREQUEST_SHARESTATE_DERIVEDSHARE";
    public final static String CHANGEREQUEST_STATUS = "CHANGEREQUEST_STATUS";
    public final static String CHANGEREQUEST_SYNOPSIS = "CHANGEREQUEST_SYNOPSIS";
    public final static String CHANGEREQUEST_TEST_COMMAND = "CHANGEREQUEST_TEST_COMMAND";
    public final static String CHANGEREQUEST_TYPE = "CHANGEREQUEST_TYPE";
    public final static String CHANGEREQUEST_VERIFIED_ON = "CHANGEREQUEST_VERIFIED_ON";
    public final static String CHANGEREQUEST_VIEW = "CHANGEREQUEST_VIEW";
    public final static String CHANGEREQUEST_WORK_AROUND = "CHANGEREQUEST_WORK_AROUND";
    /**
     * CHECKIN is a key of its own and also the prefix of the three keys that follow. Being
     * shorter, it sorts ahead of them.
     */
    public final static String CHECKIN = "CHECKIN";
    public final static String CHECKIN_CHANGE_PACKAGE_FMT = "CHECKIN_CHANGE_PACKAGE_FMT";
    public final static String CHECKIN_CHANGE_PACKAGE_PI_FMT = "CHECKIN_CHANGE_PACKAGE_PI_FMT";
    public final static String CHECKIN_CP_DESCRIPTION_FMT = "CHECKIN_CP_DESCRIPTION_FMT";

}
