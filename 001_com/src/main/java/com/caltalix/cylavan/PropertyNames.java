/*
 * Defines fixed string values, one per field, grouped by name prefix (CR_, FILE_, FOLDER_, LABEL_,
 * PROJECT_, TASK_, VIEW_, AUDIT_, REF_, REV_ and others). Most are final instance fields, so code
 * reads them through a PropertyNames object. Only classes in this package can create one, because
 * the constructor is package-private. A few static fields are read through the class name instead.
 * Many values repeat across groups, such as "Name" and "Description", so a value alone does not
 * tell which constant produced it.
 */
package com.caltalix.cylavan;

/**
 * No field is assigned after construction and every value is a string literal, which Java interns,
 * so all instances refer to the same String objects and differ only in identity.
 */
public class PropertyNames
{
   /**
    * Instance constants like this one are reached as names.OBJECT_ID on an object; read that way
    * they are not constant expressions, so they cannot serve as switch case labels, unlike the
    * static fields read by class name.
    */
   public final String OBJECT_ID = "ID";
   
   public final String CREATED_TIME = "CreatedTime";                   
   
   public final String CREATED_USER_ID = "CreatedUserID";
  
   /**
    * "DeletedTime" here and "ItemDeletedTime" in ITEM_DELETED_TIME are distinct strings, and the
    * same holds for DELETED_USER_ID and ITEM_DELETED_USER_ID.
    */
   public final String DELETED_TIME = "DeletedTime";                  
   
   public final String DELETED_USER_ID = "DeletedUserID";
   
   /**
    * Static, unlike its neighbours: read as PropertyNames.ITEM_DELETED_TIME with no object. A
    * static final String set from a literal is a compile-time constant, so the compiler copies the
    * value into each class that names it, and a change here reaches those classes only when they
    * are recompiled. The same applies to every other static field in this class.
    */
   public final static String ITEM_DELETED_TIME = "ItemDeletedTime";                  
   
   public final static String ITEM_DELETED_USER_ID = "ItemDeletedUserID";
   
   public final String MODIFIED_TIME = "ModifiedTime";
   
   public final String END_MODIFIED_TIME = "EndModifiedTime";     
   
   public final String MODIFIED_USER_ID = "ModifiedUserID";  
   
   public final String REVISION_NUMBER = "RevisionNumber";    
   
   public final String COMMENT_ID = "CommentID";
   
   public final String COMMENT = "Comment";     
   
   public final String SHORT_COMMENT = "ShortComment";
   
   public final String ROOT_OBJECT_ID = "RootObjectID";   
   
   public final String PARENT_OBJECT_ID = "ParentObjectID";  
   
   public final String PARENT_REVISION = "ParentRevision";  
   
   public final String PATH_REVISION = "PathRevision";    
   
   public final String REVISION_FLAGS = "RevisionFlags";   
   
   public final String VIEW_ID = "ViewID"; 
   
   public final String DOTNOTATION_ID = "DotNotationID";
   
   public final String DOTNOTATION = "DotNotation";
   
   public final String CONFIGURATION_TIME = "ConfigurationTime";   
   
   public final String BRANCH_ON_CHANGE = "BranchOnChange";    
   
   public final String BRANCH_STATE = "BranchState";
   
   public final String EXCLUSIVE_LOCKER = "ExclusiveLocker";
   
   /**
    * Contains a space, unlike the constants around it, and equals REF_FOLDER_PATH; comparisons
    * must keep the space, so "FolderPath" matches neither.
    */
   public final String FOLDER_PATH = "Folder Path";
   
   public final String NON_EXCLUSIVE_LOCKERS = "NonExclusiveLockers";
   
   public final String MY_LOCK = "MyLock";
   
   public final String READ_ONLY = "ReadOnly";
   
   public final String FLAG = "Flag";
   
   public final String FLAG_USER_LIST = "FlagUserList";
   
   public final String SHARE_STATE = "ShareState";
   
   public final String ATTACHMENT_COUNT = "AttachmentCount";
   
   public final String ATTACHMENT_IDS = "AttachmentIDs";  
   
   public final String ATTACHMENT_NAMES = "AttachmentNames"; 
   
   public final String RECIPIENT_COUNT = "RecipientCount";   
   
   public final String RECIPIENT_IDS = "RecipientIDs";   
 
   public final String RECIPIENT_NAMES = "RecipientNames";  
   
   public final String AM_I_RECIPIENT = "AmIRecipient";    
   
   public final String READ_STATUS = "ReadStatus";  
   
   public final String READ_STATUS_USER_LIST = "ReadStatusUserList";     
   
   /**
    * Values of the AUDIT_ group carry no audit prefix: AUDIT_OBJECT_ID and AUDIT_USER_ID equal
    * REV_OBJECT_ID and REV_USER_ID, and AUDIT_PROJECT_ID equals four other "ProjectID" constants.
    */
   public final String AUDIT_FOLDER_VMID = "FolderVMID";
   
   public final String AUDIT_CLASS_ID = "ClassID";    
   
   public final String AUDIT_EVENT_ID = "EventID";   
   
   public final String AUDIT_PROJECT_ID = "ProjectID";   
   
   public final String AUDIT_OBJECT_ID = "ObjectID";  
   
   public final String AUDIT_USER_ID = "UserID";   
   
   /**
    * The descriptor and class-name pairs leave the first entry unnumbered and put a space before
    * the digit in the second and third ("Item 2", "Class Name 2"). The later AUDIT_ info values
    * join the digit with no space ("Info2"), so the two sets cannot be built from one suffix rule.
    */
   public final String AUDIT_DESCRIPTOR = "Item";  
   
   public final String AUDIT_CLASS_NAME = "Class Name"; 
   
   public final String AUDIT_DESCRIPTOR2 = "Item 2";
   
   public final String AUDIT_CLASS2_NAME = "Class Name 2";
   
   public final String AUDIT_DESCRIPTOR3 = "Item 3"; 
   
   public final String AUDIT_CLASS3_NAME = "Class Name 3";
   
   public final String AUDIT_FOLDER = "Folder";  
   
   /**
    * CR_ values carry no CR prefix, so several collide with other groups: CR_TYPE, CR_STATUS and
    * CR_DESCRIPTION share strings with FILE_, TOPIC_ and REQ_ constants, and CR_PRIORITY equals
    * TOPIC_PRIORITY.
    */
   public final String CR_SYNOPSIS = "Synopsis";  
   
   public final String CR_TYPE = "Type"; 
   
   public final String CR_STATUS = "Status";  
   
   public final String CR_SEVERITY = "Severity"; 
   
   public final String CR_PLATFORM = "Platform";    
   
   public final String CR_CATEGORY = "Category";   
   
   public final String CR_COMPONENT = "Component";    
   
   public final String CR_EXTERNAL_REFERENCE = "ExternalReference";   
   
   public final String CR_ADDRESSED_IN = "AddressedIn";
   
   public final String CR_ADDRESSED_BY = "AddressedBy";  
   
   public final String CR_ENTERED_BY = "EnteredBy";   
   
   public final String CR_ENTERED_ON = "EnteredOn";  
   
   public final String CR_LAST_BUILD_TESTED = "LastBuildTested"; 
   
   /**
    * CR_RESPONSIBILITY is "Responsibility" while TASK_RESPONSIBILITY is "StTaskResponsibility", so
    * the two never match.
    */
   public final String CR_RESPONSIBILITY = "Responsibility";  
   
   public final String CR_PRIORITY = "Priority";   
   
   public final String CR_DESCRIPTION = "Description";   
   
   public final String CR_TEST_COMMAND = "TestCommand";   
   
   public final String CR_WORK_AROUND = "WorkAround";
   
   public final String CR_FIX = "Fix";
   
   public final String CR_CHANGE_NUMBER = "ChangeNumber";  
   
   public final String CR_CLOSED_ON = "ClosedOn";  
   
   public final String CR_RESOLVED_ON = "ResolvedOn";  
   
   public final String CR_VERIFIED_ON = "VerifiedOn";    
   
   public final String CR_ADDRESSED_IN_VIEW = "AddressedInView";    
   
   public final String CR_FOLDER = "Folder";    
   
   /**
    * One of nine constants whose value is "Description": the CR_, FILE_, FOLDER_, LABEL_,
    * PROJECT_, PROMOTIONMODEL_, PROMOTIONSTATE_, TOPIC_ and VIEW_ ones.
    */
   public final String FILE_DESCRIPTION = "Description";  
   
   public final String FILE_ARCHIVE_PATH = "ArchivePath";
   
   /**
    * The value is plain "Type", the same string as CR_TYPE and TOPIC_TYPE, with no "Archive" in
    * it.
    */
   public final String FILE_ARCHIVE_TYPE = "Type";
   
   public final String FILE_ARCHIVE_FORMAT = "ArchiveFormat";
   
   /**
    * Unlike the other FILE_ values, this one carries the "St" prefix used by the TASK_ and
    * WORKRECORD_ strings.
    */
   public final String FILE_ARCHIVE_NAME = "StArchiveName";
   
   public final String FILE_HIVE_ID = "HiveID";
   
   public final String FILE_COMPRESSION_LEVEL = "Compression";
   
   /**
    * Here and in several FILE_ constants below, the string differs from the field name:
    * FILE_CONTENT_REVISION gives "ContentVersion", FILE_FILE_TIME_AT_CHECKIN gives "Modified" and
    * FILE_ENCODING gives "Charset". Search by the literal value, not by the name.
    */
   public final String FILE_CONTENT_REVISION = "ContentVersion";  
   
   public final String FILE_EOL_CHARACTER = "EOL";
   
   public final String FILE_FILE_TIME_AT_CHECKIN = "Modified";
   
   public final String FILE_ENCODING = "Charset"; 
   
   public final String FILE_MD5_CHECKSUM = "MD5";
   
   /**
    * One of seven constants whose value is "Name": FILE_, FOLDER_, LABEL_, PROJECT_,
    * PROMOTIONMODEL_, PROMOTIONSTATE_ and VIEW_NAME.
    */
   public final String FILE_NAME = "Name";   
   
   public final String FILE_PROJECT_ID = "ProjectID";  
   
   public final String FILE_PVCS_REVISION = "PVCSRev";
   
   public final String FILE_SIZE = "FileSize";  
   
   public final String FILE_STORAGE_TYPE = "StorageType";
   
   public final String FILE_VAULT_BRANCH_VERSION = "VaultVersion";
   
   public final String FILE_EXECUTABLE = "Executable";
   
   public final String FILE_EXTENSION = "Extension"; 
   
   public final String FILE_FOLDER = "Folder";  
   
   public final String FILE_PATH = "Path";
   
   /**
    * All eight FILE_SYNC_ values start with "Sync" and no other value here does, so a prefix test
    * on "Sync" catches exactly them. FILE_SYNC_ON_ROOT_PATH's string "SyncOnPathToRoot" orders its
    * words unlike its name.
    */
   public final String FILE_SYNC_MD5 = "SyncMD5";
   
   public final String FILE_SYNC_TIME = "SyncTime"; 
   
   public final String FILE_LOCAL_TIMESTAMP = "LocalTimeStamp";
   
   public final String FILE_STATUS = "Status"; 
   
   public final String FILE_LOCAL_FILE_EXISTS = "LocalFileExists"; 
   
   public final String FILE_SYNC_KNOWN = "SyncKnown"; 
   
   public final String FILE_SYNC_ON_ROOT_PATH = "SyncOnPathToRoot"; 
   
   public final String FILE_LOCAL_SIZE = "LocalSize";  
   
   public final String FILE_VIEW_VERSION = "ViewVersion"; 
   
   public final String FILE_SYNC_PATH_VERSION = "SyncPathVersion"; 
   
   public final String FILE_SYNC_SIZE = "SyncSize"; 
   
   public final String FILE_SYNC_CONTENT_VERSION = "SyncContentVersion"; 
   
   public final String FILE_SYNC_OBJECT_VERSION = "SyncObjectVersion";    
   
   /**
    * Its string starts with "WorkingFile" rather than "Local", so a prefix test on "Local" picks
    * up FILE_LOCAL_TIMESTAMP, FILE_LOCAL_FILE_EXISTS, FILE_LOCAL_SIZE, FILE_LOCAL_NAME and
    * FILE_LOCAL_PATH but not this one.
    */
   public final String FILE_LOCAL_EXECUTABLE = "WorkingFileExecutable";    
 
   public final String FILE_LOCAL_NAME = "LocalName";
   
   public final String FILE_LOCAL_PATH = "LocalPath";
   
   public final String FOLDER_NAME = "Name";  
   
   public final String FOLDER_DESCRIPTION = "Description";
   
   /**
    * Equal to VIEW_WORKING_FOLDER; both are "WorkingFolder".
    */
   public final String FOLDER_WORKING_FOLDER = "WorkingFolder";
   
   public final String FOLDER_EXCLUDE_FLAGS = "ExcludeFlags";
   
   public final String FOLDER_EXCLUDE_SPEC = "ExcludeSpec";
   
   public final String FOLDER_CREATE_PROJECT_ID = "CreateProjectID"; 
   
   public final String LABEL_PROJECT_ID = "ProjectID"; 
   
   /**
    * Same string as VIEW_ID and REV_VIEW_ID; REF_VIEW_ID is "View ID" with a space and matches
    * none of them.
    */
   public final String LABEL_VIEW_ID = "ViewID";
   
   public final String LABEL_NAME = "Name"; 
   
   public final String LABEL_DESCRIPTION = "Description";  
   
   public final String LABEL_MEMBER_ID = "MemberID"; 
   
   public final String LABEL_LABEL_TIME = "LabelTime";
   
   /**
    * Equal to REF_FLAGS and VIEW_FLAGS.
    */
   public final String LABEL_FLAGS = "Flags";
   
   public final String PROJECT_NAME = "Name"; 
   
   public final String PROJECT_DESCRIPTION = "Description"; 
   
   public final String PROJECT_COMPACTION = "Compaction";  
   
   public final String PROJECT_ENCRYPTION = "Encryption";  
   
   public final String PROJECT_MAIL = "Mail";
   
   public final String PROJECT_DEFAULT_VIEW_ID = "DefaultViewID"; 
   
   public final String PROJECT_TYPE = "ProjectType";  
   
   public final String PROJECT_CONFIGSOURCE1 = "ConfigSource1";  
   
   public final String PROJECT_CONFIGSOURCE2 = "ConfigSource2";
   
   public final String PROJECT_KEYWORD_EXTENSIONS = "KWFileExt";  
   
   public final String PROJECT_USE_KEYWORDS = "UseKeywords";
   
   public final String PROJECT_FORCE_CHECKIN_REASON = "ForceCheckinReason";   
   
   public final String PROJECT_REQUIRE_LOCK_FOR_CHECKIN = "RequireLockForCheckin";       
   
   public final String PROJECT_MARK_UNLOCKED_FILES_READ_ONLY = "MarkUnlockedFilesReadOnly";  
   
   /**
    * Every PROJECT_PROCESS_ value starts with "Process", including the static
    * PROJECT_PROCESS_LINKS. Some requirement-related strings shorten the word to "Req", as in
    * "ProcessShowReqApproved", while PROJECT_PROCESS_SELECT_REQUIREMENT spells it out.
    */
   public final String PROJECT_PROCESS_REQUIRED = "ProcessRequired";
   
   public final String PROJECT_PROCESS_SELECT_CR = "ProcessSelectCR";
   
   public final String PROJECT_PROCESS_SHOW_CR_OPEN = "ProcessShowCROpen";
   
   public final String PROJECT_PROCESS_SHOW_CR_IN_PROGRESS = "ProcessShowCRInProgress";
   
   public final String PROJECT_PROCESS_SELECT_TASK = "ProcessSelectTask";
   
   public final String PROJECT_PROCESS_SHOW_TASK_READY = "ProcessShowTaskReady";
   
   public final String PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS = "ProcessShowTaskInProgress";
   
   public final String PROJECT_PROCESS_SELECT_REQUIREMENT = "ProcessSelectRequirement";
   
   public final String PROJECT_PROCESS_SHOW_REQUIREMENT_APPROVED = "ProcessShowReqApproved";
   
   /**
    * Static, so it is read as PropertyNames.PROJECT_PROCESS_LINKS, while the other process
    * constants need an instance.
    */
   public final static String PROJECT_PROCESS_LINKS = "ProcessLinks";    
   
   /**
    * Five editor kinds each get two strings, built as "DisplayAlt" + kind + "Editor" and "Alt" +
    * kind + "EditorPath". For requirements the kind is "Req", giving "DisplayAltReqEditor" and
    * "AltReqEditorPath".
    */
   public final String PROJECT_DISPLAY_ALTERNATE_TASK_EDITOR = "DisplayAltTaskEditor";  
   
   public final String PROJECT_ALTERNATE_TASK_EDITOR_PATH = "AltTaskEditorPath";  
   
   public final String PROJECT_DISPLAY_ALTERNATE_CR_EDITOR = "DisplayAltCREditor";  
   
   public final String PROJECT_ALTERNATE_CR_EDITOR_PATH = "AltCREditorPath";  
   
   public final String PROJECT_DISPLAY_ALTERNATE_REQUIREMENT_EDITOR = "DisplayAltReqEditor";  
   
   public final String PROJECT_ALTERNATE_REQUIREMENT_EDITOR_PATH = "AltReqEditorPath";  
   
   public final String PROJECT_DISPLAY_ALTERNATE_FILE_EDITOR = "DisplayAltFileEditor";  
   
   public final String PROJECT_ALTERNATE_FILE_EDITOR_PATH = "AltFileEditorPath";  
   
   public final String PROJECT_DISPLAY_ALTERNATE_TOPIC_EDITOR = "DisplayAltTopicEditor";  
   
   public final String PROJECT_ALTERNATE_TOPIC_EDITOR_PATH = "AltTopicEditorPath";  
   
   public final String PROMOTIONMODEL_NAME = "Name";  
   
   public final String PROMOTIONMODEL_DESCRIPTION = "Description";  
   
   public final String PROMOTIONMODEL_STATE_COUNT = "StateCount";
   
   public final String PROMOTIONMODEL_STATE_IDS = "StateIDs";
   
   public final String PROMOTIONSTATE_NAME = "Name"; 
   
   public final String PROMOTIONSTATE_DESCRIPTION = "Description";  
   
   public final String PROMOTIONSTATE_LABEL_ID = "LabelID";      
   
   /**
    * These seven REF_ values equal the like-named constants at the top, so REF_CREATED_TIME equals
    * CREATED_TIME and so on. Most later REF_ values contain spaces, so REF_PROJECT_ID ("Project
    * ID") differs from the five "ProjectID" constants, while REF_FOLDER_PATH still equals
    * FOLDER_PATH.
    */
   public final String REF_CREATED_TIME = "CreatedTime";              
   
   public final String REF_CREATED_USER_ID = "CreatedUserID";
   
   public final String REF_MODIFIED_TIME = "ModifiedTime";
   
   public final String REF_END_MODIFIED_TIME = "EndModifiedTime";     
   
   public final String REF_MODIFIED_USER_ID = "ModifiedUserID"; 
   
   public final String REF_DELETED_TIME = "DeletedTime";                  
   
   public final String REF_DELETED_USER_ID = "DeletedUserID";
   
   public final String REF_PROJECT_ID = "Project ID";      
   
   public final String REF_PROJECT_NAME = "Project Name";  
   
   public final String REF_VIEW_ID = "View ID"; 
      
   public final String REF_VIEW_PATH = "View Path"; 
      
   public final String REF_FOLDER_ITEM_ID = "Folder Item ID"; 
      
   public final String REF_FOLDER_PATH = "Folder Path"; 
      
   public final String REF_ITEM_ID = "Item ID"; 
      
   public final String REF_ITEM_OBJECT_ID = "Item Object ID"; 
      
   public final String REF_ITEM_REVISION = "Item Revision"; 
      
   public final String REF_FLAGS = "Flags"; 
      
   public final String REF_DERIVED_COUNT = "Derived Count";     
   
   /**
    * TASK_ strings mostly start with "StTask". The exceptions are TASK_CHILDREN_COUNT,
    * TASK_WORKRECORD_COUNT, TASK_IS_REPLICATED, TASK_WORK_DEPENDENCY_LAST_UPDATE and
    * TASK_USAGE_90, so a prefix test on "StTask" misses those five.
    */
   public final String TASK_ESTIMATED_HOURS_VARIANCE = "StTaskEstimatedHoursVariance";
   
   public final String TASK_ESTIMATED_START_VARIANCE = "StTaskEstimatedStartVariance";
   
   public final String TASK_ESTIMATED_FINISH_VARIANCE = "StTaskEstimatedFinishVariance";
   
   public final String TASK_PARENT_ID = "StTaskParentID";
   
   public final String TASK_DURATION = "StTaskDuration";
   
   public final String TASK_NUMBER = "StTaskNumber";
   
   public final String TASK_NEEDS_ATTENTION = "StTaskNeedsAttention";
   
   public final String TASK_NAME = "StTaskName";
   
   public final String TASK_ATTENTION_NOTES = "StTaskAttentionNotes";
   
   public final String TASK_NOTES = "StTaskNotes";
   
   public final String TASK_PERCENT_COMPLETE = "StTaskPercentComplete";
   
   public final String TASK_MILESTONE = "StTaskMilestone";
   
   public final String TASK_TYPE = "StTaskType";
   
   public final String TASK_PRIORITY = "StTaskPriority";
   
   public final String TASK_CONSTRAINT_TYPE = "StTaskConstraintType";
   
   public final String TASK_CONSTRAINT_DATE = "StTaskConstraintDate";
   
   public final String TASK_RESPONSIBILITY = "StTaskResponsibility";  
   
   public final String TASK_GUID = "StTaskGUID";
   
   public final String TASK_ESTIMATED_HOURS = "StTaskEstimatedHours";
   
   public final String TASK_UNIQUE_ID = "StTaskUniqueID";
   
   public final String TASK_ESTIMATED_START = "StTaskEstimatedStart";
   
   public final String TASK_WBS_CODE = "StTaskWBSCode";
   
   public final String TASK_ESTIMATED_FINISH = "StTaskEstimatedFinish";
   
   public final String TASK_MSPROJECT_FILENAME = "StTaskMSProjectFileName";
   
   public final String TASK_ACTUAL_HOURS = "StTaskActualHours";
   
   public final String TASK_MSPROJECT_LAST_UPDATE = "StTaskMSProjectLastUpdate";
   
   public final String TASK_ACTUAL_START = "StTaskActualStart";
   
   public final String TASK_ACTUAL_FINISH = "StTaskActualFinish";
   
   public final String TASK_RESOURCE_COUNT = "StTaskResourceCount";
   
   public final String TASK_RESOURCE_IDS = "StTaskResourceIDs";
   
   /**
    * Equal to TOPIC_CHILDREN_COUNT.
    */
   public final String TASK_CHILDREN_COUNT = "ChildrenCount";
   
   public final String TASK_WORKRECORD_COUNT = "WorkRecCount";
   
   /**
    * Contains a space, the only TASK_ value that does.
    */
   public final String TASK_IS_REPLICATED = "Is Replicated";
   
   public final String TASK_RESOURCE_NAMES = "StTaskResourceNames";
   
   public final String TASK_IS_MY_TASK = "StTaskIsMyTask";
   
   public final String TASK_ORIGIN = "StTaskOrigin";
   
   public final String TASK_STATUS = "StTaskStatus";
   
   /**
    * Starts with "StWork", the prefix of every WORKRECORD_ value, so a prefix test on "StWork"
    * also matches this task constant.
    */
   public final String TASK_WORK_DEPENDENCY_LAST_UPDATE = "StWorkDependencyLastUpdate";
  
   /**
    * TASK_USAGE and TASK_USAGE_90 are both static but hold different strings, and the second
    * starts with "Usr_", so a lookup by one never finds the other.
    */
   public final static String TASK_USAGE = "StTaskProcessUsage";
   
   public final static String TASK_USAGE_90 = "Usr_TaskProcessUsage";
   
   /**
    * TASKDEPENDENCY_ strings start with "StDependency", not "StTask".
    */
   public final String TASKDEPENDENCY_TASK_ID = "StDependencyTaskID";
   
   public final String TASKDEPENDENCY_PREDECESSOR_ID = "StDependencyPredecessorID";
   
   public final String TASKDEPENDENCY_LAG_TIME = "StDependencyLagTime";
   
   public final String TASKDEPENDENCY_TYPE = "StDependencyType";
   
   public final String TOPIC_TITLE = "Title";   
   
   public final String TOPIC_PARENT = "ParentTopicID";
   
   public final String TOPIC_DESCRIPTION = "Description";    
   
   public final String TOPIC_PRIORITY = "Priority";     
   
   public final String TOPIC_NUMBER = "TopicNumber";     
   
   public final String TOPIC_STATUS = "Status";
   
   public final String TOPIC_CHILDREN_COUNT = "ChildrenCount"; 
   
   public final String TOPIC_TYPE = "Type"; 
   
   /**
    * Two USER_ values join words with an underscore, so "FullName" or "Full Name" would not match
    * USER_FULL_NAME.
    */
   public final String USER_FULL_NAME = "Full_Name";  
   
   public final String USER_EMAIL_ADDRESS = "Email_Address"; 
   
   public final String USER_ADDRESS = "Address"; 
   
   public final String USER_FAX = "Fax"; 
   
   public final String USER_PAGER = "Pager"; 
   
   public final String USER_PHONE = "Phone"; 
   
   public final String USER_VOICE_MAIL = "VoiceMail"; 
   
   public final String VIEW_NAME = "Name"; 
   
   public final String VIEW_DESCRIPTION = "Description"; 
   
   public final String VIEW_PROJECT_ID = "ProjectID";   
   
   public final String VIEW_PARENT_VIEW_ID = "ParentViewID";    
   
   public final String VIEW_ROOT_MEMBER_ID = "RootMemberID";    
   
   public final String VIEW_WORKING_FOLDER = "WorkingFolder";       
   
   public final String VIEW_BASECONFIG_TYPE = "BaseConfigType";
   
   public final String VIEW_BASECONFIG_DATA = "BaseConfigData";
   
   public final String VIEW_FLAGS = "Flags";   
   
   public final String VIEW_SHARE_FLAGS = "ShareFlags";     
   
   public final String VIEW_PROMOTION_ID = "PromotionID";
   
   public final String VIEW_DELETE_COMPLETE = "DeleteComplete";
   
   public final String WORKRECORD_USER_ID = "StWorkUserID";   
   
   public final String WORKRECORD_DATE = "StWorkDate";  
   
   public final String WORKRECORD_HOURS = "StWorkHours";          
   
   public final String WORKRECORD_TASK_ID = "StWorkTaskID";   
      
   public final String WORKRECORD_COMMENT = "StWorkComment";
   
   public final String WORKRECORD_REMAINING_HOURS = "StWorkRemainingHours"; 
   
   /**
    * The audit target and info constants are declared out of numeric order, and the first of each
    * kind has no digit. Target 1 is "RevisionTime" and item 1 is "Info", while targets 2 and 3
    * append the digit directly, as in "RevisionTime2".
    */
   public final String AUDIT_TARGET_3_REVISION_TIME = "RevisionTime3";
   
   public final String AUDIT_TARGET_2_REVISION_TIME = "RevisionTime2";
   
   public final String AUDIT_ITEM_1_INFO = "Info";  
   
   public final String AUDIT_ITEM_3_INFO = "Info3"; 
   
   public final String AUDIT_ITEM_2_INFO = "Info2"; 
   
   public final String AUDIT_TARGET_3_CLASS_ID = "ClassID3"; 
   
   public final String AUDIT_TARGET_2_CLASS_ID = "ClassID2";
   
   public final String AUDIT_TARGET_1_REVISION_TIME = "RevisionTime";
   
   public final String AUDIT_TARGET_3_OBJECT_ID = "ObjectID3"; 
   
   public final String AUDIT_TARGET_2_OBJECT_ID = "ObjectID2";
   
   /**
    * REV_BRANCH_STATE equals BRANCH_STATE. REV_OBJECT_ID, REV_PROJECT_ID, REV_USER_ID and
    * REV_VIEW_ID equal constants in the AUDIT_, FILE_, LABEL_ and VIEW_ groups.
    */
   public final String REV_BRANCH_FLAG = "BranchFlag";   
   
   public final String REV_BRANCH_STATE = "BranchState";  
   
   public final String REV_LOCATION_ITEM_ID = "LocationItemID";
   
   public final String REV_OBJECT_ID = "ObjectID"; 
   
   public final String REV_OBJECT_TIME = "ObjectTime";  
   
   public final String REV_PARENT_ITEM_ID = "ParentItemID";  
   
   public final String REV_PROJECT_ID = "ProjectID";  
   
   public final String REV_TIME = "Time";  
   
   public final String REV_USER_ID = "UserID";  
   
   public final String REV_VIEW_ID = "ViewID";
   
   /**
    * Both REQ_ constants are static. The parent value "ParentRequirementID" differs from the field
    * name, and REQ_STATUS equals CR_STATUS, FILE_STATUS and TOPIC_STATUS.
    */
   public final static String REQ_PARENT_OBJECTID = "ParentRequirementID";  
   
   public final static String REQ_STATUS = "Status";  

    /**
     * Package-private and empty, so classes outside this package cannot create an instance. They
     * reach the instance constants only through an object handed to them, while the static
     * constants need none.
     */
    PropertyNames()
    {
    }
}
