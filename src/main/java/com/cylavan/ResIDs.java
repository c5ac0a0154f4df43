/*
 * Holds a flat set of string keys for the com.cylavan package, one static final String field per
 * key, with no methods, no mutable state and no order of calls to keep. Other classes in the
 * package read the fields directly and use the returned text as a lookup key. Two declaration
 * styles appear, the second inside an editor fold, but both produce the same kind of field. Keys
 * that differ by one word, suffix or underscore are still separate strings, so a lookup only
 * succeeds with the exact spelling a field holds.
 */
package com.cylavan;

// String constants that serve as resource identifiers, with each value equal to its own name.

/**
 * Public constant string keys for error, status and label messages.
 */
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
     * The trailing _FMT is part of the stored string, not a marker Java reads. This key and a form
     * without the suffix would be two different keys. Nothing in this class links the suffix to
     * any behavior; it is only text.
     */
    public final static String ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT = "ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT";
    public final static String ACE_CONTAINER_ACL_FMT = "ACE_CONTAINER_ACL_FMT";
    public final static String ACE_GROUP_PRIVILEGES_FMT = "ACE_GROUP_PRIVILEGES_FMT";
    /**
     * ACE_MISSING is a prefix of ACE_MISSING_ACL on the next line. They are still separate keys.
     * Code that matches keys with startsWith instead of equals would treat both as hits for
     * ACE_MISSING.
     */
    public final static String ACE_MISSING = "ACE_MISSING";
    public final static String ACE_MISSING_ACL = "ACE_MISSING_ACL";
    public final static String ACE_OBJECT_ACL_FMT = "ACE_OBJECT_ACL_FMT";
    public final static String ACE_OBJECT_OWNERSHIP_FMT = "ACE_OBJECT_OWNERSHIP_FMT";
    /**
     * Short keys such as ADD, MERGE and CHECKIN have the same text as ordinary words. A plain text
     * search for the quoted string will also turn up unrelated literals, so search for the field
     * reference instead.
     */
    public final static String ADD = "ADD";
    public final static String ALG_NOT_SUPPORTED_FMT = "ALG_NOT_SUPPORTED_FMT";
    public final static String ALREADY_LOGGED_ON = "ALREADY_LOGGED_ON";
    /**
     * AM_I_RECIPIENT_NO and AM_I_RECIPIENT_YES are two independent keys. Nothing here makes one
     * the negation of the other, so code that chooses between them must do the choosing itself.
     */
    public final static String AM_I_RECIPIENT_NO = "AM_I_RECIPIENT_NO";
    public final static String AM_I_RECIPIENT_YES = "AM_I_RECIPIENT_YES";
    public final static String ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH = "ARGUMENT_ARRAYS_MUST_BE_SAME_LENGTH";
    public final static String ATTACHMENT_ID_MISSING = "ATTACHMENT_ID_MISSING";
    public final static String ATTACHMENT_NAME_CONTAIN_NEWLINE = "ATTACHMENT_NAME_CONTAIN_NEWLINE";
    public final static String ATTACHMENT_NAMES_AND_IDS_MUST_MATCH = "ATTACHMENT_NAMES_AND_IDS_MUST_MATCH";
    /**
     * AUDIT_CLASS_NAME and its _1, _2 and _3 forms are four separate keys, and the digit is
     * literal text. Code that builds a key as "AUDIT_CLASS_NAME_" + n gets a key defined here only
     * for n equal to 1, 2 or 3. For example, n = 4 yields "AUDIT_CLASS_NAME_4", which no field in
     * this class holds.
     */
    public final static String AUDIT_CLASS_NAME = "AUDIT_CLASS_NAME";
    public final static String AUDIT_CLASS_NAME_1 = "AUDIT_CLASS_NAME_1";
    public final static String AUDIT_CLASS_NAME_2 = "AUDIT_CLASS_NAME_2";
    public final static String AUDIT_CLASS_NAME_3 = "AUDIT_CLASS_NAME_3";
    /**
     * AUDIT_EVENT is also the leading text of 26 other keys below. That is the 16 AUDIT_EVENT_ID_
     * keys plus the 10 AUDIT_EVENTID_ keys, so a startsWith("AUDIT_EVENT") test matches 27 fields
     * in all.
     */
    public final static String AUDIT_EVENT = "AUDIT_EVENT";
    /**
     * This run of 16 keys uses the prefix AUDIT_EVENT_ID_, with an underscore between EVENT and
     * ID. Renaming any of them to the AUDIT_EVENTID_ spelling used further down changes the key
     * text, and every stored or looked-up copy of the old text must change with it.
     */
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
     * Label and promotion audit keys are spelled AUDIT_EVENTID_, with no underscore between EVENT
     * and ID. A filter on the AUDIT_EVENT_ID_ prefix skips all ten of them: the eight label keys
     * here and the two promotion keys after them.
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
    /**
     * AUDIT_ITEM_n and AUDIT_ITEM_n_INFO come in pairs for n = 1, 2 and 3, and AUDIT_ITEM has no
     * number. Each of the seven keys is separate, so adding a fourth slot means adding both
     * AUDIT_ITEM_4 and AUDIT_ITEM_4_INFO.
     */
    public final static String AUDIT_ITEM_1 = "AUDIT_ITEM_1";
    public final static String AUDIT_ITEM_1_INFO = "AUDIT_ITEM_1_INFO";
    public final static String AUDIT_ITEM_2 = "AUDIT_ITEM_2";
    public final static String AUDIT_ITEM_2_INFO = "AUDIT_ITEM_2_INFO";
    public final static String AUDIT_ITEM_3 = "AUDIT_ITEM_3";
    public final static String AUDIT_ITEM_3_INFO = "AUDIT_ITEM_3_INFO";
    public final static String AUDIT_PROJECT = "AUDIT_PROJECT";
    /**
     * Nine keys form a three-by-three grid: slots 1 to 3, each with CLASS_ID, OBJECT_ID and
     * REVISION_TIME. The slot number sits in the middle of the text, so a key for slot n, part p
     * is "AUDIT_TARGET_" + n + "_" + p. For example, slot 2 with OBJECT_ID gives
     * AUDIT_TARGET_2_OBJECT_ID.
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
    /**
     * BRANCH_AFTER_REVERSE_SHARE_NON_TIP and BRANCH_BEFORE_REVERSE_SHARE do not share a common
     * prefix beyond BRANCH_. A prefix search for "BRANCH_AFTER" or "BRANCH_BEFORE" finds only one
     * of the two.
     */
    public final static String BRANCH_AFTER_REVERSE_SHARE_NON_TIP = "BRANCH_AFTER_REVERSE_SHARE_NON_TIP";
    public final static String BRANCH_BEFORE_REVERSE_SHARE = "BRANCH_BEFORE_REVERSE_SHARE";
    /**
     * Nothing in this class links the BRANCH_ON_CHANGE_ and BRANCH_STATE_ value keys to
     * CHANGEREQUEST_BRANCH_ON_CHANGE and CHANGEREQUEST_BRANCH_STATE further down. Any pairing of a
     * value key with a field key is up to the code that reads them.
     */
    public final static String BRANCH_ON_CHANGE_NO = "BRANCH_ON_CHANGE_NO";
    public final static String BRANCH_ON_CHANGE_YES = "BRANCH_ON_CHANGE_YES";
    public final static String BRANCH_STATE_BRANCHED = "BRANCH_STATE_BRANCHED";
    public final static String BRANCH_STATE_NOT_BRANCHED = "BRANCH_STATE_NOT_BRANCHED";
    public final static String BRANCH_STATE_ROOT = "BRANCH_STATE_ROOT";
    /**
     * The 4 in this key is literal text only. The class defines no numeric constant, so changing a
     * numeric limit does not change this key, and changing this key does not change any limit.
     */
    public final static String BUFFER_SIZE_LT_4 = "BUFFER_SIZE_LT_4";
    public final static String BUILD_LABEL = "BUILD_LABEL";
    public final static String BUILD_NUMBER_DISPLAY_FMT = "BUILD_NUMBER_DISPLAY_FMT";
    public final static String CACHE_LOGON_CREDENTIALS_FAILED = "CACHE_LOGON_CREDENTIALS_FAILED";
    /**
     * The CAN_NOT_ keys here, the CANNOT_ keys that follow and the CANT_ keys further on are three
     * spellings of one idea, but they are different strings. Merging them under one spelling
     * changes the key text for every caller.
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
    /**
     * CANT_FIND_LINKED_ITEM is a prefix of CANT_FIND_LINKED_ITEM_REVISION on the next line. The
     * two keys are matched separately, by full equality.
     */
    public final static String CANT_FIND_LINKED_ITEM = "CANT_FIND_LINKED_ITEM";
    public final static String CANT_FIND_LINKED_ITEM_REVISION = "CANT_FIND_LINKED_ITEM_REVISION";
    public final static String CAPACITY = "CAPACITY";
    public final static String CENTRAL_STATUS_REPOSITORY_ERROR = "CENTRAL_STATUS_REPOSITORY_ERROR";
    public final static String CHANGE_ACTION = "CHANGE_ACTION";
    public final static String CHANGE_DESCRIPTION_FMT = "CHANGE_DESCRIPTION_FMT";
    public final static String CHANGE_ITEM_TYPE = "CHANGE_ITEM_TYPE";
    public final static String CHANGE_PACKAGE_ID_NOT_FOUND_MSG = "CHANGE_PACKAGE_ID_NOT_FOUND_MSG";
    public final static String CHANGE_PACKAGE_NOT_FOUND_MSG = "CHANGE_PACKAGE_NOT_FOUND_MSG";
    /**
     * Because each value is a compile-time constant, the same literal in any class refers to one
     * interned String instance. A key built at run time, for example by concatenation, is a
     * different object, so comparisons must use equals rather than ==.
     */
    public final static String CHANGE_REPLAY = "CHANGE_REPLAY";
    public final static String CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED = "CHANGE_SOURCE_AND_TARGET_SAME_SERVER_REQUIRED";
    public final static String CHANGE_SOURCE_VERSION = "CHANGE_SOURCE_VERSION";
    public final static String CHANGE_TARGET_VERSION = "CHANGE_TARGET_VERSION";
    public final static String CHANGE_TYPE = "CHANGE_TYPE";
    /**
     * The 43 CHANGEREQUEST_ keys start with the same six letters as the CHANGE_ keys just above. A
     * prefix test on "CHANGE" therefore matches both groups; use "CHANGEREQUEST_" or "CHANGE_" to
     * separate them.
     */
    public final static String CHANGEREQUEST_ADDRESSED_BY = "CHANGEREQUEST_ADDRESSED_BY";
    public final static String CHANGEREQUEST_ADDRESSED_IN = "CHANGEREQUEST_ADDRESSED_IN";
    public final static String CHANGEREQUEST_ADDRESSED_IN_VIEW = "CHANGEREQUEST_ADDRESSED_IN_VIEW";
    /**
     * ATTACHMENT_COUNT, ATTACHMENT_IDS and ATTACHMENT_NAMES are three separate keys. This class
     * keeps no count or list of its own, so any agreement between a count and its lists has to be
     * checked by the code that uses them.
     */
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
    /**
     * The four platform keys each carry the platform in their text. Adding another platform means
     * adding another field; no key here is built from a platform value at run time.
     */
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
    /**
     * Since these fields are compile-time constants, they can be case labels in a switch on a
     * String. Each value matches its unique field name, so no two labels from this class collide
     * in one switch.
     */
    public final static String CHANGEREQUEST_STATUS = "CHANGEREQUEST_STATUS";
    public final static String CHANGEREQUEST_SYNOPSIS = "CHANGEREQUEST_SYNOPSIS";
    public final static String CHANGEREQUEST_TEST_COMMAND = "CHANGEREQUEST_TEST_COMMAND";
    public final static String CHANGEREQUEST_TYPE = "CHANGEREQUEST_TYPE";
    public final static String CHANGEREQUEST_VERIFIED_ON = "CHANGEREQUEST_VERIFIED_ON";
    public final static String CHANGEREQUEST_VIEW = "CHANGEREQUEST_VIEW";
    public final static String CHANGEREQUEST_WORK_AROUND = "CHANGEREQUEST_WORK_AROUND";
    /**
     * CHECKIN is the leading text of the three CHECKIN_ keys after it. An exact-equality lookup
     * keeps all four apart, while a prefix match would return all four.
     */
    public final static String CHECKIN = "CHECKIN";
    public final static String CHECKIN_CHANGE_PACKAGE_FMT = "CHECKIN_CHANGE_PACKAGE_FMT";
    public final static String CHECKIN_CHANGE_PACKAGE_PI_FMT = "CHECKIN_CHANGE_PACKAGE_PI_FMT";
    public final static String CHECKIN_CP_DESCRIPTION_FMT = "CHECKIN_CP_DESCRIPTION_FMT";
  // <editor-fold defaultstate="collapsed" desc="Static string values">  

  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_ATTACHED_LABEL_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_ATTACHED_LABEL_SPECIFIER";

  /**
   * The fold marker above is an IDE comment and does not change what the compiler sees. From here
   * on, fields are declared as public static final java.lang.String. The language treats this
   * exactly like public final static String, because modifier order is free and String is
   * java.lang.String.
   */
  public static final java.lang.String ILLEGAL_COMMAND_WHERE_CLAUSE_FOLDER_SPECIFIER = "ILLEGAL_COMMAND_WHERE_CLAUSE_FOLDER_SPECIFIER";

  /**
   * The seven ILLEGAL_COMMAND_WHERE_CLAUSE_ keys differ only in their last word.
   * ILLEGAL_COMMAND_WORKING_FOLDER_SPECIFIER does not share the WHERE_CLAUSE_ part, so a prefix
   * search on the longer text misses it.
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
   * ILLEGAL_PASSWORD_LENGTH_FMT here and INVALID_PASSWORD_LENGTH_FMT further down differ only in
   * their first word. Both are separate keys, and a lookup with one spelling never finds the text
   * stored under the other.
   */
  public static final java.lang.String ILLEGAL_PASSWORD_LENGTH_FMT = "ILLEGAL_PASSWORD_LENGTH_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_CLOSED_STATES_FMT = "ILLEGAL_PROCESS_ITEM_CLOSED_STATES_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_FMT = "ILLEGAL_PROCESS_ITEM_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_OPEN_STATES_FMT = "ILLEGAL_PROCESS_ITEM_OPEN_STATES_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_PROPERTIES_FMT = "ILLEGAL_PROCESS_ITEM_PROPERTIES_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_PROPERTY_FMT = "ILLEGAL_PROCESS_ITEM_PROPERTY_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_STATUS_FMT = "ILLEGAL_PROCESS_ITEM_STATUS_FMT";

  public static final java.lang.String ILLEGAL_PROCESS_ITEM_TYPE_FMT = "ILLEGAL_PROCESS_ITEM_TYPE_FMT";

  /**
   * ILLEGAL_PROJECT_PROCESS_ITEM_ keys do not start with ILLEGAL_PROCESS_ITEM_, because PROJECT
   * sits between ILLEGAL and PROCESS. A prefix match on ILLEGAL_PROCESS_ITEM_ covers the seven
   * keys above and not these two.
   */
  public static final java.lang.String ILLEGAL_PROJECT_PROCESS_ITEM_ACTIVE_STATE = "ILLEGAL_PROJECT_PROCESS_ITEM_ACTIVE_STATE";

  public static final java.lang.String ILLEGAL_PROJECT_PROCESS_ITEM_OPEN_STATES_FMT = "ILLEGAL_PROJECT_PROCESS_ITEM_OPEN_STATES_FMT";

  public static final java.lang.String ILLEGAL_REGISTRY_PROPERTY = "ILLEGAL_REGISTRY_PROPERTY";

  public static final java.lang.String ILLEGAL_STATE_ACE_QUERY = "ILLEGAL_STATE_ACE_QUERY";

  public static final java.lang.String ILLEGAL_STATE_ENUMERATED_VALUE = "ILLEGAL_STATE_ENUMERATED_VALUE";

  public static final java.lang.String IMPORT_MODE_REQUIRED = "IMPORT_MODE_REQUIRED";

  public static final java.lang.String INCOMPATIBLE_CLIENT = "INCOMPATIBLE_CLIENT";

  public static final java.lang.String INCOMPATIBLE_SDK_FMT = "INCOMPATIBLE_SDK_FMT";

  /**
   * INSTANCE_OF_TYPE_WITH_NUMERIC_NAME_FMT and INSTANCE_OF_TYPE_WITH_STRING_NAME_FMT differ in one
   * word. GENERIC_INSTANCE_OF_TYPE_FMT near the end of the class is a third, separate key, not a
   * shared base for these two.
   */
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

  /**
   * INVALID_ENCRYPTION_ALG_ERROR and INVALID_ENCRYPTION_FMT differ in suffix and are separate
   * keys. The same goes for ALG_NOT_SUPPORTED_FMT, NONSUPPORTED_ALGORITHM_FMT and
   * NULL_ENCRYPTIONALGORITHM elsewhere in the class. The spellings ALG, ALGORITHM and
   * ENCRYPTIONALGORITHM must each be matched exactly.
   */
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

  public static final java.lang.String INVALID_PASSWORD_LENGTH_FMT = "INVALID_PASSWORD_LENGTH_FMT";

  /**
   * INVALID_PORT_ERROR and INVALID_PORT_FMT share every word but the suffix. A lookup must pick
   * one of them explicitly, because neither falls back to the other.
   */
  public static final java.lang.String INVALID_PORT_ERROR = "INVALID_PORT_ERROR";

  public static final java.lang.String INVALID_PORT_FMT = "INVALID_PORT_FMT";

  public static final java.lang.String INVALID_PROCESS_TASK_FMT = "INVALID_PROCESS_TASK_FMT";

  public static final java.lang.String INVALID_PROJECT_TYPE_FMT = "INVALID_PROJECT_TYPE_FMT";

  public static final java.lang.String INVALID_PROPERTY_FMT = "INVALID_PROPERTY_FMT";

  /**
   * INVALID_PROTOCOL_FMT is not a prefix of INVALID_PROTOCOL_TYPE_FMT, because the _FMT ending
   * comes after TYPE in the second. The two never match each other, even with a prefix test.
   */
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

  /**
   * The ten ITEMREFERENCE_ keys have no underscore between ITEM and REFERENCE. A search or prefix
   * match on ITEM_REFERENCE will not find them, while one on ITEM_ would find ITEM_ID_NOT_FOUND
   * and similar keys instead.
   */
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

  public static final java.lang.String LABEL_ID_NOT_FOUND_MSG = "LABEL_ID_NOT_FOUND_MSG";

  public static final java.lang.String LABEL_LABEL_TIME = "LABEL_LABEL_TIME";

  public static final java.lang.String LABEL_LOCKING_UNSUPPORTED = "LABEL_LOCKING_UNSUPPORTED";

  public static final java.lang.String LABEL_MEMBER_ID = "LABEL_MEMBER_ID";

  public static final java.lang.String LABEL_NAME = "LABEL_NAME";

  public static final java.lang.String LABEL_NOT_FOUND_MSG = "LABEL_NOT_FOUND_MSG";

  public static final java.lang.String LABEL_PROJECT = "LABEL_PROJECT";

  public static final java.lang.String LABEL_VIEW = "LABEL_VIEW";

  /**
   * Six LICENSE_TYPE_ keys run from here. LICENSE_USAGE_DEPRECATED after them shares only the
   * LICENSE_ part, so a LICENSE_TYPE_ prefix match leaves it out.
   */
  public static final java.lang.String LICENSE_TYPE_LICENSE_DATA = "LICENSE_TYPE_LICENSE_DATA";

  public static final java.lang.String LICENSE_TYPE_LICENSE_SERVER = "LICENSE_TYPE_LICENSE_SERVER";

  public static final java.lang.String LICENSE_TYPE_CYLAVAN = "LICENSE_TYPE_CYLAVAN";

  public static final java.lang.String LICENSE_TYPE_CYLAVAN_CONCURRENT = "LICENSE_TYPE_CYLAVAN_CONCURRENT";

  public static final java.lang.String LICENSE_TYPE_CYLAVAN_NAMED = "LICENSE_TYPE_CYLAVAN_NAMED";

  public static final java.lang.String LICENSE_TYPE_UNASSIGNED = "LICENSE_TYPE_UNASSIGNED";

  public static final java.lang.String LICENSE_USAGE_DEPRECATED = "LICENSE_USAGE_DEPRECATED";

  public static final java.lang.String LINK_ID_NOT_FOUND_MSG = "LINK_ID_NOT_FOUND_MSG";

  public static final java.lang.String LINK_NOT_FOUND_MSG = "LINK_NOT_FOUND_MSG";

  public static final java.lang.String LIST_FMT = "LIST_FMT";

  /**
   * The four LOCK_TYPE_ keys and the three MY_LOCK_ keys further down are separate sets with no
   * shared prefix. Code that maps a lock state to a key must name the exact field for each case.
   */
  public static final java.lang.String LOCK_TYPE_EXCLUSIVE = "LOCK_TYPE_EXCLUSIVE";

  public static final java.lang.String LOCK_TYPE_NON_EXCLUSIVE = "LOCK_TYPE_NON_EXCLUSIVE";

  public static final java.lang.String LOCK_TYPE_UNCHANGED = "LOCK_TYPE_UNCHANGED";

  public static final java.lang.String LOCK_TYPE_UNLOCKED = "LOCK_TYPE_UNLOCKED";

  public static final java.lang.String LOGON_REQUIRED = "LOGON_REQUIRED";

  /**
   * The numbers 16 and 32 are part of the key text. They agree with each other only if each byte
   * is written as two characters (16 × 2 = 32). This class stores only the keys and checks neither
   * length.
   */
  public static final java.lang.String MD5_HAS_16_BYTES = "MD5_HAS_16_BYTES";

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

  /**
   * Thirteen keys begin with MPX_. They are kept apart from the rest only by that prefix, so a new
   * key in this set needs the same four characters to be found by a prefix match on MPX_.
   */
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

  public static final java.lang.String NO = "NO";

  public static final java.lang.String NO_ACCESS_RIGHTS = "NO_ACCESS_RIGHTS";

  public static final java.lang.String NO_CHANGE_PACKAGES = "NO_CHANGE_PACKAGES";

  public static final java.lang.String NO_ENUMS_SPECIFIED = "NO_ENUMS_SPECIFIED";

  public static final java.lang.String NO_FILE_EOL_FORMAT = "NO_FILE_EOL_FORMAT";

  public static final java.lang.String NO_SAVED_SESSION_FOUND = "NO_SAVED_SESSION_FOUND";

  public static final java.lang.String NO_SCHEME_SPECIFIED_ERROR = "NO_SCHEME_SPECIFIED_ERROR";

  /**
   * NO_SUCH_ keys come in ID and NAME pairs for four things: filter, property, query and type.
   * Each pair has separate _ID_FMT and _NAME_FMT entries, except for property, which uses
   * WITH_ID_FMT and WITH_NAME_FMT. For example, the property-by-name key is
   * NO_SUCH_PROPERTY_WITH_NAME_FMT, not NO_SUCH_PROPERTY_NAME_FMT.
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
   * NOTIFICATION_BOTH, NOTIFICATION_EMAIL and NOTIFICATION_SYSTRAY are three independent keys.
   * BOTH is not formed by combining the other two, so code that picks a key must handle the
   * combined case on its own.
   */
  public static final java.lang.String NOTIFICATION_BOTH = "NOTIFICATION_BOTH";

  public static final java.lang.String NOTIFICATION_EMAIL = "NOTIFICATION_EMAIL";

  public static final java.lang.String NOTIFICATION_SYSTRAY = "NOTIFICATION_SYSTRAY";

  public static final java.lang.String NULL_ENCRYPTIONALGORITHM = "NULL_ENCRYPTIONALGORITHM";

  public static final java.lang.String NULL_PARENT_GROUP = "NULL_PARENT_GROUP";

  public static final java.lang.String OBJECT_OWNERSHIP_UNSUPPORTED = "OBJECT_OWNERSHIP_UNSUPPORTED";

  /**
   * From DENIED to the end of the class, the keys step back to D, G, U and O after the run of O
   * keys, so the list is not strictly sorted. Field order has no effect on values or lookups, but
   * a maintainer checking whether a key exists should also scan this tail.
   */
  public static final java.lang.String DENIED = "DENIED";

  public static final java.lang.String GENERIC_INSTANCE_OF_TYPE_FMT = "GENERIC_INSTANCE_OF_TYPE_FMT";

  public static final java.lang.String GENERIC_PARENT_CONTAINER = "GENERIC_PARENT_CONTAINER";

  /**
   * DENIED and GRANTED are two unrelated keys. Nothing here marks one as the opposite of the
   * other, so code that reports an outcome must choose the field itself.
   */
  public static final java.lang.String GRANTED = "GRANTED";

  public static final java.lang.String GROUP_MEMBERS_DESCRIPTION_FMT = "GROUP_MEMBERS_DESCRIPTION_FMT";

  public static final java.lang.String UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER = "UNCAUGHT_EXCEPTION_IN_EVENT_HANDLER";

  public static final java.lang.String USER_DESCRIPTION_FMT = "USER_DESCRIPTION_FMT";

  /**
   * The closing fold marker sits on this same line. Moving or deleting this field moves the end of
   * the IDE's folded region with it, though it has no effect on compilation.
   */
  public static final java.lang.String OBJECT_UNRESOLVABLE = "OBJECT_UNRESOLVABLE"; // </editor-fold>  
}
