package com.caltalix.cylavan;

/**
 *   The PropertyEnums class is a placeholder for the enums used throughout the
 *   object model. Other classes can reference these symbols just as if
 *   they were constants in the class.
 */
public class PropertyEnums
{

    /**
     * The constructor is package-private, so only classes in this package can create or extend
     * this class. Most constants here are instance fields and must be read through such an
     * instance. The static groups (process links, requirement status, task usage) can be read
     * through the class name.
     */
    PropertyEnums()
    {
    }

    // Lock On Check Out
    public final int MY_LOCK_NOT_LOCKED_BY_ME = 0;
    public final int MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME = 1;
    public final int MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME = 2;

    // Clear Read Only
    public final int READ_ONLY_NO = 0;
    public final int READ_ONLY_YES = 1;

    // Am I Recipient
    public final int AM_I_RECIPIENT_NO = 0;
    public final int AM_I_RECIPIENT_YES = 1;

    // Flags
    public final int FLAG_NO = 0;
    public final int FLAG_YES = 1;

    // TopicType and ReponseType
    public final int TOPIC_TYPE_TOPIC = 0;
    public final int TOPIC_TYPE_RESPONSE = 1;

    // Status and ResponseStatus
    public final int TOPIC_STATUS_ACTIVE = 0;
    public final int TOPIC_STATUS_INACTIVE = 1;

    //	ReadStatus and ResponseReadStatus
    public final int READ_STATUS_READ = 0;
    /**
     * Unlike the yes/no pairs, read is 0 and unread is 1, so a nonzero value means unread.
     */
    public final int READ_STATUS_UNREAD = 1;

    // Priority
    public final int TOPIC_PRIORITY_LOW = 0;
    public final int TOPIC_PRIORITY_NORMAL = 1;
    public final int TOPIC_PRIORITY_HIGH = 2;

    // ShareState
    public final int SHARE_STATE_NOT_SHARED = 1;
    /**
     * Share states start at 1; no share state has the value 0.
     */
    public final int SHARE_STATE_ROOT_SHARE = 2;
    public final int SHARE_STATE_DERIVED_SHARE = 3;

    // CompressionLevel
    public final int FILE_COMPRESSION_LEVEL_NONE = 0;
    public final int FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED = 1;
    /**
     * Only levels 0, 1, 6 and 9 are named; the levels between them have no constant here.
     */
    public final int FILE_COMPRESSION_LEVEL_DEFAULT = 6;
    public final int FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION = 9;

    // StorageType
    public final int FILE_STORAGE_TYPE_FULL_VERSIONS = 0;
    public final int FILE_STORAGE_TYPE_DELTA = 1;

    // SyncOnRootFromGUI
    public final int FILE_SYNC_ON_ROOT_PATH_NO = 0;
    public final int FILE_SYNC_ON_ROOT_PATH_YES = 1;

    // Executable
    public final int FILE_EXECUTABLE_NO = 0;
    public final int FILE_EXECUTABLE_YES = 1;

    // Encoding
    public final int FILE_ENCODING_BINARY = 0;
    public final int FILE_ENCODING_ASCII = 1;
    public final int FILE_ENCODING_UNICODE = 2;

    // ArchiveType
    public final int FILE_ARCHIVE_TYPE_NATIVE = 0;
    public final int FILE_ARCHIVE_TYPE_PVCS = 1;
    public final int FILE_ARCHIVE_TYPE_VSS = 2;

    // ArchiveFormat
    public final int FILE_ARCHIVE_FORMAT_NOT_APPLICABLE = 0;
    public final int FILE_ARCHIVE_FORMAT_NATIVE_I = 1;
    public final int FILE_ARCHIVE_FORMAT_NATIVE_II = 2;

    // Status
    public final int FILE_STATUS_CURRENT = 0;
    /**
     * Status codes are not declared in numeric order: MERGE is 1, MISSING 2, MODIFIED 3,
     * NOT_IN_VIEW 4, OUT_OF_DATE 5, UNKNOWN 6. Match on the named value, never on its position in
     * this list.
     */
    public final int FILE_STATUS_MODIFIED = 3;
    public final int FILE_STATUS_OUT_OF_DATE = 5;
    public final int FILE_STATUS_MERGE = 1;
    public final int FILE_STATUS_UNKNOWN = 6;
    public final int FILE_STATUS_NOT_IN_VIEW = 4;
    public final int FILE_STATUS_MISSING = 2;

    // BranchState
    public final int BRANCH_STATE_NOT_BRANCHED = 0;
    public final int BRANCH_STATE_BRANCHED = 1;
    public final int BRANCH_STATE_ROOT = 2;

    // BranchOnChange
    public final int BRANCH_ON_CHANGE_NO = 0;
    public final int BRANCH_ON_CHANGE_YES = 1;

    // SyncKnown
    public final int FILE_SYNC_KNOWN_NO = 0;
    public final int FILE_SYNC_KNOWN_YES = 1;

    // GUILocalFileExists
    public final int FILE_LOCAL_FILE_EXISTS_NO = 0;
    public final int FILE_LOCAL_FILE_EXISTS_YES = 1;

    // ProjectType
    public final int PROJECT_TYPE_CYLAVAN = 0;
    public final int PROJECT_TYPE_PVCS = 1;
    public final int PROJECT_TYPE_VISUAL_SOURCESAFE = 2;

    // ProjectEncryptionType
    public final int PROJECT_ENCRYPTION_NONE = 0;
    public final int PROJECT_ENCRYPTION_RC4 = 1;
    public final int PROJECT_ENCRYPTION_RC2_ECB = 2;
    public final int PROJECT_ENCRYPTION_RC2_CBC = 3;
    public final int PROJECT_ENCRYPTION_RC2_CFB = 4;

    // ProcessLinks
    public static final int PROJECT_PROCESS_LINKS_DIRECT = 0;
    public static final int PROJECT_PROCESS_LINKS_VIA_PROCESS_TASK = 1;

    // AuditEventID
    public final int AUDIT_EVENT_ID_CREATED = 1;
    public final int AUDIT_EVENT_ID_MODIFIED = 2;
    public final int AUDIT_EVENT_ID_BRANCHED = 3;
    public final int AUDIT_EVENT_ID_DELETED = 4;
    public final int AUDIT_EVENT_ID_MOVED_FROM = 5;
    public final int AUDIT_EVENT_ID_MOVED_TO = 6;
    public final int AUDIT_EVENT_ID_SHARED = 7;
    public final int AUDIT_EVENT_ID_ADDED = 8;
    public final int AUDIT_EVENT_ID_CHECKED_IN = 9;
    /**
     * Event IDs jump from 9 to 16, and 10 through 15 are not defined here, so an ID cannot be
     * worked out by counting entries.
     */
    public final int AUDIT_EVENT_ID_CHECKED_OUT = 16;
    public final int AUDIT_EVENT_ID_LOCKED = 17;
    public final int AUDIT_EVENT_ID_UNLOCKED = 18;
    public final int AUDIT_EVENT_ID_LOCK_BROKEN = 19;
    public final int AUDIT_EVENT_ID_VAULT_CONVERTED = 20;
    public final int AUDIT_EVENT_ID_ITEM_OVERWRITTEN = 21;
    public final int AUDIT_EVENT_ID_COMMENT_EDITED = 22;

	// Change request platform
	public final int CR_PLATFORM_ALL = 0;
	public final int CR_PLATFORM_WINDOWS_95 = 1;
	public final int CR_PLATFORM_WINDOWS_98 = 2;
	public final int CR_PLATFORM_WINDOWS_NT = 3;
	public final int CR_PLATFORM_MACOS = 4;
	public final int CR_PLATFORM_UNIX = 5;
	public final int CR_PLATFORM_OTHER = 6;
	/**
	 * Windows 2000 takes 7, after OTHER, so OTHER is not the highest platform code.
	 */
	public final int CR_PLATFORM_WINDOWS_2000 = 7;

	public final int CR_TYPE_DEFECT = 0;
	public final int CR_TYPE_SUGGESTION = 1;

	public final int CR_SEVERITY_LOW = 0;
	public final int CR_SEVERITY_MEDIUM = 1;
	public final int CR_SEVERITY_HIGH = 2;

	public final int CR_STATUS_NEW = 0;
	public final int CR_STATUS_OPEN = 1;
	public final int CR_STATUS_IN_PROGRESS = 2;
	/**
	 * Resolution codes 3 to 8 repeat in the same order as the verified codes (plus 6) and the
	 * closed codes (plus 12). For example, CANNOT_REPRODUCE is 3, VERIFIED_CANNOT_REPRODUCE is 9
	 * and CLOSED_CANNOT_REPRODUCE is 15. Adding to or reordering one of these three blocks breaks
	 * that offset.
	 */
	public final int CR_STATUS_CANNOT_REPRODUCE = 3;
	public final int CR_STATUS_AS_DESIGNED = 4;
	public final int CR_STATUS_FIXED = 5;
	public final int CR_STATUS_DOCUMENTED = 6;
	public final int CR_STATUS_IS_DUPLICATE = 7;
	public final int CR_STATUS_DEFERRED = 8;
	public final int CR_STATUS_VERIFIED_CANNOT_REPRODUCE = 9;
	public final int CR_STATUS_VERIFIED_AS_DESIGNED = 10;
	public final int CR_STATUS_VERIFIED_FIXED = 11;
	public final int CR_STATUS_VERIFIED_DOCUMENTED = 12;
	public final int CR_STATUS_VERIFIED_IS_DUPLICATE = 13;
	public final int CR_STATUS_VERIFIED_DEFERRED = 14;
	public final int CR_STATUS_CLOSED_CANNOT_REPRODUCE = 15;
	public final int CR_STATUS_CLOSED_AS_DESIGNED = 16;
	public final int CR_STATUS_CLOSED_FIXED = 17;
	public final int CR_STATUS_CLOSED_DOCUMENTED = 18;
	public final int CR_STATUS_CLOSED_IS_DUPLICATE = 19;
	public final int CR_STATUS_CLOSED_DEFERRED = 20;

   /**
     * CR Priority - No.
     */
    public final int CR_PRIORITY_NO = 0;

    /**
     * CR Priority - Yes.
     */
    public final int CR_PRIORITY_YES = 1;
    
    /*
     * Req status definitions
     */
    public static final int REQ_STATUS_SUBMITTED = 0;
    public static final int REQ_STATUS_PENDING   = 1;
    public static final int REQ_STATUS_ACCEPTED  = 2;
    public static final int REQ_STATUS_DRAFT     = 3;
    public static final int REQ_STATUS_DEFERRED  = 4;
    public static final int REQ_STATUS_REVIEW    = 5;
    public static final int REQ_STATUS_COMPLETE  = 6;
    public static final int REQ_STATUS_READY     = 7;
    public static final int REQ_STATUS_REJECTED  = 8;
    public static final int REQ_STATUS_APPROVED  = 9;

    public final int TASK_TYPE_FIXED_DURATION = 0;
    public final int TASK_TYPE_FIXED_UNITS = 1;
    public final int TASK_TYPE_FIXED_WORK = 2;

    /**
     * Task priority runs the opposite way to topic priority: 1 is highest and 9 is lowest. 0 is
     * DO_NOT_LEVEL rather than a rank.
     */
    public final int TASK_PRIORITY_DO_NOT_LEVEL = 0;
    public final int TASK_PRIORITY_HIGHEST = 1;
    public final int TASK_PRIORITY_VERY_HIGH = 2;
    public final int TASK_PRIORITY_HIGHER = 3;
    public final int TASK_PRIORITY_HIGH = 4;
    public final int TASK_PRIORITY_MEDIUM = 5;
    public final int TASK_PRIORITY_LOW = 6;
    public final int TASK_PRIORITY_LOWER = 7;
    public final int TASK_PRIORITY_VERY_LOW = 8;
    public final int TASK_PRIORITY_LOWEST = 9;

	public final int TASK_NEEDS_ATTENTION_NO = 0;
	public final int TASK_NEEDS_ATTENTION_YES = 1;

	public final int TASK_ORIGIN_CYLAVAN = 0;
	public final int TASK_ORIGIN_MSPROJECT = 1;

	public final int TASK_MILESTONE_NO = 0;
	public final int TASK_MILESTONE_YES = 1;

    public final int TASK_IS_MY_TASK_NO = 0;
    public final int TASK_IS_MY_TASK_YES = 1;

    /**
     * Constraint types start at 1; 0 is not a named constraint.
     */
    public final int TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE = 1;
    public final int TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE = 2;
    public final int TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN = 3;
    public final int TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN = 4;
    public final int TASK_CONSTRAINT_TYPE_MUST_FINISH_ON = 5;
    public final int TASK_CONSTRAINT_TYPE_MUST_START_ON = 6;
    public final int TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN = 7;
    public final int TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN = 8;

    public final int TASK_STATUS_PENDING = 0;
    public final int TASK_STATUS_READY_TO_START = 1;
    public final int TASK_STATUS_IN_PROGRESS = 2;
    public final int TASK_STATUS_FINISHED = 3;
    public final int TASK_STATUS_CLOSED = 4;
    public final int TASK_STATUS_HOLD = 5;
    
    /** Task usage (replication) Other */
    public static final int TASK_USAGE_OTHER = com.borland.cylavan.impl.PropertyEnums.TASK_USAGE_OTHER;
    /** Task usage (replication) Checkin */
    public static final int TASK_USAGE_CHECKIN = com.borland.cylavan.impl.PropertyEnums.TASK_USAGE_CHECKIN;
    /**
     * These take their values from the impl PropertyEnums. If those are compile-time constants,
     * they are copied into any code compiled against this class, which keeps the old numbers until
     * it is recompiled.
     */
    public static final int TASK_USAGE_PROMOTE = com.borland.cylavan.impl.PropertyEnums.TASK_USAGE_PROMOTE;
    public static final int TASK_USAGE_REBASE = com.borland.cylavan.impl.PropertyEnums.TASK_USAGE_REBASE;
    /** Task usage (replication) Replicate */
    public static final int TASK_USAGE_REPLICATE = com.borland.cylavan.impl.PropertyEnums.TASK_USAGE_REPLICATE;

     /**
     * FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST indicates that no exclude list will be used by any config
     * within this configuration. This value also indicates that no inheritance of the
     * exclude list by a sub-configuration can occur.
     */
    public final int FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST = 0x0;

    /**
     * FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST indicates that this configuration,
     * and all sub-configurations will use the exclude list for this configuration.
     * It <b>does not</b> imply inheritance from it's parents.
     */
    public final int FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST = 0x1;

    /**
     * FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST indicates that this and all
     * sub-configurations will use the exclude list contributions by the parents of this
     * node, as well as the exclude list for this folder.
     * @see #FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST
     */
    public final int FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST = 0x2;

   /**
	* TASKDEPENDENCY_TYPE_FS indicates that the successor task's start depends upon
	* this task's finish.
	*/
    public final int TASKDEPENDENCY_TYPE_FS = 0;

   /**
	* TASKDEPENDENCY_TYPE_SS indicates that the successor task depends upon this task's
	* start.
	*/
    public final int TASKDEPENDENCY_TYPE_SS = 1;

   /**
	* TASKDEPENDENCY_TYPE_FF indicates that the successor task depends upon this task's
	* finish.
	*/
    public final int TASKDEPENDENCY_TYPE_FF = 2;

   /**
	* TASKDEPENDENCY_TYPE_SF indicates that the successor task's finish depends upon
    * this task's start.
	*/
    public final int TASKDEPENDENCY_TYPE_SF = 3;

}
