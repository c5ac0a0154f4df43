/*
 * Holds the integer codes for enumerated property values, grouped by the kind of item they
 * describe: locks, topics, view members, files, branches, projects, audit events, change requests,
 * requirements, tasks, folders and task dependencies. Callers compare a property's stored int
 * against these names instead of raw numbers. Each group numbers its values on its own, so the
 * same int means different things in different groups and should only be checked against the names
 * of the property it came from. Nearly every field is a compile-time constant that Java copies
 * into the classes using it, so changing a value means recompiling those callers too; the
 * task-usage codes are the exception.
 */
package com.borland.cylavan.impl;

/**
 *
 * This class contains symbols for all the Enumerated property values.
 */
public final class PropertyEnums
{
    /**
     * Private and empty so no instance can be made; with the class final, it holds static
     * constants only.
     */
    private PropertyEnums()
    { 
        // no-op
    }

    //
    // user lock...
    //
    public static final int MY_LOCK_NOT_LOCKED_BY_ME                = 0;
    /**
     * Any non-zero lock code means a lock by the current user, and 1 and 2 tell exclusive from
     * non-exclusive apart.
     */
    public static final int MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME        = 1;
    public static final int MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME    = 2;

    /**
     * Every yes/no pair in this class uses 0 for no and 1 for yes, so a non-zero test matches the
     * YES name as long as only these two values are stored.
     */
    public static final int READ_ONLY_NO    = 0;
    public static final int READ_ONLY_YES   = 1;

    public static final int AM_I_RECIPIENT_NO  = 0;
    public static final int AM_I_RECIPIENT_YES = 1;

    //
    // topic flag...
    //
    public static final int FLAG_NO  = 0;
    public static final int FLAG_YES = 1;
    
    //
    // topic..
    //
    public static final int TOPIC_TYPE_TOPIC     = 0;
    public static final int TOPIC_TYPE_RESPONSE  = 1;
    
    /**
     * Zero means active here, so the default int value reads as an active topic.
     */
    public static final int TOPIC_STATUS_ACTIVE    = 0;
    public static final int TOPIC_STATUS_INACTIVE  = 1;
    
    /**
     * This pair runs the other way from the yes/no pairs: 0 means read and 1 means unread.
     */
    public static final int READ_STATUS_READ    = 0;
    public static final int READ_STATUS_UNREAD  = 1;
    
    /**
     * Topic priorities rise with the number (low 0, normal 1, high 2), so a plain greater-than
     * compares importance; task priorities below run the opposite way.
     */
    public static final int TOPIC_PRIORITY_LOW     = 0;
    public static final int TOPIC_PRIORITY_NORMAL  = 1;
    public static final int TOPIC_PRIORITY_HIGH    = 2;


    //
    // view member...
    //
    public static final int SHARE_STATE_NOT_SHARED      = 1;
    /**
     * Share states start at 1, not 0, so a zero value matches none of the three names.
     */
    public static final int SHARE_STATE_ROOT_SHARE      = 2;
    public static final int SHARE_STATE_DERIVED_SHARE   = 3;  


    //
    // file compression levels...
    //
    public static final int FILE_COMPRESSION_LEVEL_NONE                     = 0;
    /**
     * Only four levels are named, 0, 1, 6 and 9; the numbers between them have no symbol here.
     */
    public static final int FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED           = 1;
    public static final int FILE_COMPRESSION_LEVEL_DEFAULT                  = 6;
    public static final int FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION     = 9;  


    //
    // file storage types...
    //
    public static final int FILE_STORAGE_TYPE_FULL_VERSIONS      = 0;
    /**
     * Zero selects storing full versions; 1 selects the delta form.
     */
    public static final int FILE_STORAGE_TYPE_DELTA              = 1;
    
    
    //
    // file in root..
    //
    public static final int FILE_SYNC_ON_ROOT_PATH_NO  = 0;
    public static final int FILE_SYNC_ON_ROOT_PATH_YES = 1;


    //
    // file executable flag
    //
    public static final int FILE_EXECUTABLE_NO  = 0;
    public static final int FILE_EXECUTABLE_YES = 1;


    //
    // file encoding...
    //
    public static final int FILE_ENCODING_BINARY    = 0;
    /**
     * Zero means binary, so an unset int reads as binary rather than as a text encoding.
     */
    public static final int FILE_ENCODING_ASCII     = 1;
    public static final int FILE_ENCODING_UNICODE   = 2;
    

    //
    // archive type..
    //  
    public static final int FILE_ARCHIVE_TYPE_NATIVE    = 0;
    public static final int FILE_ARCHIVE_TYPE_PVCS      = 1;
    public static final int FILE_ARCHIVE_TYPE_VSS       = 2;
    
    
    //
    // archive format
    //
    public static final int FILE_ARCHIVE_FORMAT_NOT_APPLICABLE      = 0;
    /**
     * Zero means the format does not apply, and only 1 and 2 name actual formats.
     */
    public static final int FILE_ARCHIVE_FORMAT_NATIVE_I            = 1;
    public static final int FILE_ARCHIVE_FORMAT_NATIVE_II           = 2;

    
    //
    // file status
    //
    public static final int FILE_STATUS_CURRENT         = 0;
    /**
     * File status codes are listed out of numeric order; sorted by value they run current 0, merge
     * 1, missing 2, modified 3, not in view 4, out of date 5, unknown 6, so any range or sort must
     * go by these values, not by the order shown here.
     */
    public static final int FILE_STATUS_MODIFIED        = 3;
    public static final int FILE_STATUS_OUT_OF_DATE     = 5;
    public static final int FILE_STATUS_MERGE           = 1;
    public static final int FILE_STATUS_UNKNOWN         = 6;
    public static final int FILE_STATUS_NOT_IN_VIEW     = 4;
    public static final int FILE_STATUS_MISSING         = 2;
    

    //
    // branch state...
    //
    public static final int BRANCH_STATE_NOT_BRANCHED    = 0;
    /**
     * Zero is the unbranched state; 1 and 2 separate a branched item from a branch root.
     */
    public static final int BRANCH_STATE_BRANCHED        = 1;
    public static final int BRANCH_STATE_ROOT            = 2;
    
    
    //
    // branch on change property
    //
    public static final int BRANCH_ON_CHANGE_NO    = 0;
    public static final int BRANCH_ON_CHANGE_YES   = 1;


    //
    // file syncronized property...
    //
    public static final int FILE_SYNC_KNOWN_NO     = 0;
    public static final int FILE_SYNC_KNOWN_YES    = 1;


    //
    // file property local file exists..
    //
    public static final int FILE_LOCAL_FILE_EXISTS_NO    = 0;
    public static final int FILE_LOCAL_FILE_EXISTS_YES   = 1;
    

    //
    // project..
    //
    public static final int PROJECT_TYPE_CYLAVAN               = 0;
    /**
     * Zero is the native project type, and 1 and 2 name the other kinds.
     */
    public static final int PROJECT_TYPE_PVCS                   = 1;
    public static final int PROJECT_TYPE_VISUAL_SOURCESAFE      = 2;
    
    
    /**
     * Zero means no encryption; codes 2 to 4 share one cipher name and differ only in the mode
     * given by the suffix.
     */
    public static final int PROJECT_ENCRYPTION_NONE             = 0;
    public static final int PROJECT_ENCRYPTION_RC4              = 1;
    public static final int PROJECT_ENCRYPTION_RC2_ECB          = 2;
    public static final int PROJECT_ENCRYPTION_RC2_CBC          = 3;
    public static final int PROJECT_ENCRYPTION_RC2_CFB          = 4;
    
    
    /**
     * Zero means links are processed directly; 1 routes them through a process task.
     */
    public static final int PROJECT_PROCESS_LINKS_DIRECT                    = 0;
    public static final int PROJECT_PROCESS_LINKS_VIA_PROCESS_TASK          = 1;


    //
    // audit event...
    //
    public static final int AUDIT_EVENT_ID_CREATED             = 1;
    /**
     * Audit event ids start at 1, so 0 has no name in this group.
     */
    public static final int AUDIT_EVENT_ID_MODIFIED            = 2;
    public static final int AUDIT_EVENT_ID_BRANCHED            = 3;
    public static final int AUDIT_EVENT_ID_DELETED             = 4;
    public static final int AUDIT_EVENT_ID_MOVED_FROM          = 5;
    public static final int AUDIT_EVENT_ID_MOVED_TO            = 6;
    public static final int AUDIT_EVENT_ID_SHARED              = 7;
    public static final int AUDIT_EVENT_ID_ADDED               = 8;
    public static final int AUDIT_EVENT_ID_CHECKED_IN          = 9;

    /**
     * The ids jump from 9 to 16, leaving 10 to 15 unnamed, so a range test from CREATED (1) to
     * COMMENT_EDITED (22) would also accept the unnamed ids 10 through 15.
     */
    public static final int AUDIT_EVENT_ID_CHECKED_OUT         = 16;
    public static final int AUDIT_EVENT_ID_LOCKED              = 17;
    public static final int AUDIT_EVENT_ID_UNLOCKED            = 18;
    public static final int AUDIT_EVENT_ID_LOCK_BROKEN         = 19;
    public static final int AUDIT_EVENT_ID_VAULT_CONVERTED     = 20;
    public static final int AUDIT_EVENT_ID_ITEM_OVERWRITTEN    = 21;
    public static final int AUDIT_EVENT_ID_COMMENT_EDITED      = 22;


    //
    // platform...
    //
    public static final int CR_PLATFORM_ALL             = 0;
    /**
     * Zero stands for all platforms, and WINDOWS_2000 is 7, after OTHER at 6, so the Windows codes
     * are not contiguous.
     */
    public static final int CR_PLATFORM_WINDOWS_95      = 1;
    public static final int CR_PLATFORM_WINDOWS_98      = 2;
    public static final int CR_PLATFORM_WINDOWS_NT      = 3;
    public static final int CR_PLATFORM_MACOS           = 4;
    public static final int CR_PLATFORM_UNIX            = 5;
    public static final int CR_PLATFORM_OTHER           = 6;
    public static final int CR_PLATFORM_WINDOWS_2000    = 7;


    //
    // request type...
    //
    public static final int CR_TYPE_DEFECT              = 0;
    /**
     * Only two request types are named: 0 and 1.
     */
    public static final int CR_TYPE_SUGGESTION          = 1;    


    //
    // request severity..
    //
    public static final int CR_SEVERITY_LOW        = 0;
    /**
     * Severity rises with the number, from low 0 to high 2.
     */
    public static final int CR_SEVERITY_MEDIUM     = 1;
    public static final int CR_SEVERITY_HIGH       = 2;


    //
    // request status...
    //
    public static final int CR_STATUS_NEW                         = 0;
    /**
     * Codes 0 to 8 cover new, open, in-progress and the six resolutions: cannot reproduce 3, as
     * designed 4, fixed 5, documented 6, duplicate 7, deferred 8.
     */
    public static final int CR_STATUS_OPEN                        = 1;
    public static final int CR_STATUS_IN_PROGRESS                 = 2;
    public static final int CR_STATUS_CANNOT_REPRODUCE            = 3;
    public static final int CR_STATUS_AS_DESIGNED                 = 4;
    public static final int CR_STATUS_FIXED                       = 5;
    public static final int CR_STATUS_DOCUMENTED                  = 6;
    public static final int CR_STATUS_IS_DUPLICATE                = 7;
    public static final int CR_STATUS_DEFERRED                    = 8;

    /**
     * Verified codes repeat the six resolutions in the same order, each 6 above its plain form;
     * for example, FIXED 5 becomes VERIFIED_FIXED 11.
     */
    public static final int CR_STATUS_VERIFIED_CANNOT_REPRODUCE   = 9;
    public static final int CR_STATUS_VERIFIED_AS_DESIGNED        = 10;
    public static final int CR_STATUS_VERIFIED_FIXED              = 11;
    public static final int CR_STATUS_VERIFIED_DOCUMENTED         = 12;
    public static final int CR_STATUS_VERIFIED_IS_DUPLICATE       = 13;
    public static final int CR_STATUS_VERIFIED_DEFERRED           = 14;

    /**
     * Closed codes add another 6 to the verified ones, so FIXED 5 becomes VERIFIED_FIXED 11 and
     * then CLOSED_FIXED 17, and DEFERRED 8 ends at CLOSED_DEFERRED 20.
     */
    public static final int CR_STATUS_CLOSED_CANNOT_REPRODUCE     = 15;
    public static final int CR_STATUS_CLOSED_AS_DESIGNED          = 16;
    public static final int CR_STATUS_CLOSED_FIXED                = 17;
    public static final int CR_STATUS_CLOSED_DOCUMENTED           = 18;
    public static final int CR_STATUS_CLOSED_IS_DUPLICATE         = 19;
    public static final int CR_STATUS_CLOSED_DEFERRED             = 20;


    //
    // current priority..
    //
    public static final int CR_PRIORITY_NO     = 0;
    public static final int CR_PRIORITY_YES    = 1;


    //
    // requirement status...
    //
    public static final int REQ_STATUS_SUBMITTED    = 0;
    /**
     * Requirement status codes fill 0 to 9 with no gaps; match them by name, since the numbers do
     * not follow the order in which the names might occur.
     */
    public static final int REQ_STATUS_PENDING      = 1;
    public static final int REQ_STATUS_ACCEPTED     = 2;
    public static final int REQ_STATUS_DRAFT        = 3;
    public static final int REQ_STATUS_DEFERRED     = 4;
    public static final int REQ_STATUS_REVIEW       = 5;
    public static final int REQ_STATUS_COMPLETE     = 6;
    public static final int REQ_STATUS_READY        = 7;
    public static final int REQ_STATUS_REJECTED     = 8;
    public static final int REQ_STATUS_APPROVED     = 9;
    

    //
    // task type...
    //
    public static final int TASK_TYPE_FIXED_DURATION    = 0;
    /**
     * The three task types are 0 to 2, one for each quantity held fixed.
     */
    public static final int TASK_TYPE_FIXED_UNITS       = 1;
    public static final int TASK_TYPE_FIXED_WORK        = 2;
    

    //
    // task priority...
    //
    public static final int TASK_PRIORITY_DO_NOT_LEVEL  = 0;
    /**
     * Task priority falls as the number rises, from HIGHEST 1 to LOWEST 9; 0 means do not level
     * and sits outside that scale, so a less-than test on priority must leave 0 out first.
     */
    public static final int TASK_PRIORITY_HIGHEST       = 1;
    public static final int TASK_PRIORITY_VERY_HIGH     = 2;
    public static final int TASK_PRIORITY_HIGHER        = 3;
    public static final int TASK_PRIORITY_HIGH          = 4;
    public static final int TASK_PRIORITY_MEDIUM        = 5;
    public static final int TASK_PRIORITY_LOW           = 6;
    public static final int TASK_PRIORITY_LOWER         = 7;
    public static final int TASK_PRIORITY_VERY_LOW      = 8;
    public static final int TASK_PRIORITY_LOWEST        = 9;
    

    //
    // task needs attention...
    //
    public static final int TASK_NEEDS_ATTENTION_NO    = 0;
    public static final int TASK_NEEDS_ATTENTION_YES   = 1;


    //
    // task origin...
    //
    public static final int TASK_ORIGIN_CYLAVAN     = 0;
    /**
     * Zero marks a task that started in this system; 1 marks one brought in from outside.
     */
    public static final int TASK_ORIGIN_MSPROJECT    = 1;
    
    
    //
    // task milestone...
    //
    public static final int TASK_MILESTONE_NO     = 0;
    public static final int TASK_MILESTONE_YES    = 1;
    

    //
    // task is my task...
    //
    public static final int TASK_IS_MY_TASK_NO     = 0;
    public static final int TASK_IS_MY_TASK_YES    = 1;
    
    
    //
    // task constraint state...
    //
    public static final int TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE      = 1;
    /**
     * Constraint types start at 1, leaving 0 unnamed, and are numbered in the alphabetical order
     * of their names, not in any scheduling order.
     */
    public static final int TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE      = 2;
    public static final int TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN   = 3;
    public static final int TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN     = 4;
    public static final int TASK_CONSTRAINT_TYPE_MUST_FINISH_ON           = 5;
    public static final int TASK_CONSTRAINT_TYPE_MUST_START_ON            = 6;
    public static final int TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN    = 7;
    public static final int TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN      = 8; 
    

    
    //
    // task status..
    //
    public static final int TASK_STATUS_PENDING          = 0;
    /**
     * Task statuses run 0 to 5, and HOLD is 5, after CLOSED.
     */
    public static final int TASK_STATUS_READY_TO_START   = 1;
    public static final int TASK_STATUS_IN_PROGRESS      = 2;
    public static final int TASK_STATUS_FINISHED         = 3;
    public static final int TASK_STATUS_CLOSED           = 4;
    public static final int TASK_STATUS_HOLD             = 5;           
    
    
    //
    // task usage...
    //
    public static final int TASK_USAGE_OTHER       = ProcessItem.Usage.OTHER.getCode();
    /**
     * These five values are read from ProcessItem.Usage when this class is first initialized, so
     * they are not compile-time constants: Java rejects them as switch case labels, and callers
     * see whatever getCode returns rather than a copied number.
     */
    public static final int TASK_USAGE_CHECKIN     = ProcessItem.Usage.CHECKIN.getCode();
    public static final int TASK_USAGE_PROMOTE     = ProcessItem.Usage.PROMOTE.getCode();
    public static final int TASK_USAGE_REBASE      = ProcessItem.Usage.REBASE.getCode();
    public static final int TASK_USAGE_REPLICATE   = ProcessItem.Usage.REPLICATE.getCode();
    

    //
    // folder..
    //
    public static final int FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST                    = 0;
    /**
     * Zero means no exclude list; 1 uses only the folder's own list, and 2 combines an inherited
     * list with the local one.
     */
    public static final int FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST                 = 1;
    public static final int FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST     = 2;


    //
    // task dependencies..                               
    //
    public static final int TASKDEPENDENCY_TYPE_FS      = 0;
    /**
     * The four dependency types are numbered 0 to 3 with no gaps.
     */
    public static final int TASKDEPENDENCY_TYPE_SS      = 1;
    public static final int TASKDEPENDENCY_TYPE_FF      = 2;
    public static final int TASKDEPENDENCY_TYPE_SF      = 3;

}
