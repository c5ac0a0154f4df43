/*
 * Holds the text keys that name properties, as public static final String constants grouped by
 * comment headings such as audit, cr, file, folder, label, project, task, view and workrecord,
 * after a leading set with no group prefix. The class declares no methods and its only constructor
 * is private, so it is never instantiated and serves only as a namespace. Many groups reuse the
 * same text, so code holding only a key string cannot tell which constant supplied it, and
 * String.equals treats such constants as one key.
 */
package com.borland.cylavan.impl;

/**
 * A list of all property names in the <i>com.borland.cylavan</i> package.
 */
public final class PropertyNames
{
  /**
   * Every value is a compile-time constant, so javac copies the literal into each class that reads
   * it; a changed value reaches those classes only when they are recompiled. OBJECT_ID is "ID",
   * which differs from AUDIT_OBJECT_ID and REV_OBJECT_ID, both "ObjectID".
   */
  public static final String OBJECT_ID = "ID";
  /**
   * CREATED_TIME, CREATED_USER_ID, DELETED_TIME, DELETED_USER_ID, MODIFIED_TIME, END_MODIFIED_TIME
   * and MODIFIED_USER_ID have exactly the same text as the REF_ constants with the same suffix.
   */
  public static final String CREATED_TIME = "CreatedTime";
  public static final String CREATED_USER_ID = "CreatedUserID";
  public static final String DELETED_TIME = "DeletedTime";
  public static final String DELETED_USER_ID = "DeletedUserID";
  /**
   * ITEM_DELETED_TIME and ITEM_DELETED_USER_ID carry an Item prefix in their text, so they never
   * equal DELETED_TIME or DELETED_USER_ID.
   */
  public static final String ITEM_DELETED_TIME = "ItemDeletedTime";
  public static final String ITEM_DELETED_USER_ID = "ItemDeletedUserID";
  public static final String MODIFIED_TIME = "ModifiedTime";
  public static final String END_MODIFIED_TIME = "EndModifiedTime";
  public static final String MODIFIED_USER_ID = "ModifiedUserID";
  public static final String REVISION_NUMBER = "RevisionNumber";
  public static final String COMMENT_ID = "CommentID";
  public static final String COMMENT = "Comment";
  public static final String SHORT_COMMENT = "ShortComment";
  public static final String ROOT_OBJECT_ID = "RootObjectID";
  public static final String PARENT_OBJECT_ID = "ParentObjectID";
  public static final String PARENT_REVISION = "ParentRevision";
  public static final String PATH_REVISION = "PathRevision";
  public static final String REVISION_FLAGS = "RevisionFlags";
  public static final String VIEW_ID = "ViewID";
  public static final String DOTNOTATION_ID = "DotNotationID";
  public static final String DOTNOTATION = "DotNotation";
  public static final String CONFIGURATION_TIME = "ConfigurationTime";
  public static final String BRANCH_ON_CHANGE = "BranchOnChange";
  /**
   * BRANCH_STATE has the same text as REV_BRANCH_STATE, while REV_BRANCH_FLAG ("BranchFlag") is a
   * separate key.
   */
  public static final String BRANCH_STATE = "BranchState";

  public static final String EXCLUSIVE_LOCKER = "ExclusiveLocker";
  /**
   * The text contains a space and equals REF_FOLDER_PATH; AUDIT_FOLDER, CR_FOLDER and FILE_FOLDER
   * instead all share the plain "Folder".
   */
  public static final String FOLDER_PATH = "Folder Path";
  public static final String NON_EXCLUSIVE_LOCKERS = "NonExclusiveLockers";
  public static final String MY_LOCK = "MyLock";
  public static final String READ_ONLY = "ReadOnly";
  public static final String FLAG = "Flag";
  public static final String FLAG_USER_LIST = "FlagUserList";
  public static final String SHARE_STATE = "ShareState";
  /**
   * ATTACHMENT_COUNT, ATTACHMENT_IDS and ATTACHMENT_NAMES form a count, ids and names trio, named
   * the same way as the RECIPIENT_ trio below and TASK_RESOURCE_COUNT, TASK_RESOURCE_IDS and
   * TASK_RESOURCE_NAMES.
   */
  public static final String ATTACHMENT_COUNT = "AttachmentCount";
  public static final String ATTACHMENT_IDS = "AttachmentIDs";
  public static final String ATTACHMENT_NAMES = "AttachmentNames";

  public static final String RECIPIENT_COUNT = "RecipientCount";
  public static final String RECIPIENT_IDS = "RecipientIDs";
  public static final String RECIPIENT_NAMES = "RecipientNames";
  public static final String AM_I_RECIPIENT = "AmIRecipient";
  public static final String READ_STATUS = "ReadStatus";
  public static final String READ_STATUS_USER_LIST = "ReadStatusUserList";

  // audit
  public static final String AUDIT_FOLDER_VMID = "FolderVMID";
  /**
   * The first audit slot uses bare texts such as "ClassID", "Item" and "Class Name"; the second
   * and third slots add a digit, with a space before it in "Item 2" and "Class Name 3" but none in
   * "ClassID2" or "ObjectID3".
   */
  public static final String AUDIT_CLASS_ID = "ClassID";
  public static final String AUDIT_EVENT_ID = "EventID";
  /**
   * "ProjectID" is also the text of FILE_PROJECT_ID, LABEL_PROJECT_ID, VIEW_PROJECT_ID and
   * REV_PROJECT_ID, but not of REF_PROJECT_ID, which is "Project ID"; AUDIT_USER_ID and
   * REV_USER_ID likewise share "UserID".
   */
  public static final String AUDIT_PROJECT_ID = "ProjectID";
  public static final String AUDIT_OBJECT_ID = "ObjectID";
  public static final String AUDIT_USER_ID = "UserID";
  public static final String AUDIT_DESCRIPTOR = "Item";
  public static final String AUDIT_CLASS_NAME = "Class Name";
  public static final String AUDIT_DESCRIPTOR2 = "Item 2";
  public static final String AUDIT_CLASS2_NAME = "Class Name 2";
  public static final String AUDIT_DESCRIPTOR3 = "Item 3";
  public static final String AUDIT_CLASS3_NAME = "Class Name 3";
  public static final String AUDIT_FOLDER = "Folder";

  // cr
  public static final String CR_SYNOPSIS = "Synopsis";
  /**
   * CR_TYPE matches FILE_ARCHIVE_TYPE and TOPIC_TYPE ("Type"), and CR_STATUS matches FILE_STATUS,
   * TOPIC_STATUS and REQ_STATUS ("Status"), although each belongs to a different group.
   */
  public static final String CR_TYPE = "Type";
  public static final String CR_STATUS = "Status";
  public static final String CR_SEVERITY = "Severity";
  public static final String CR_PLATFORM = "Platform";
  public static final String CR_CATEGORY = "Category";
  public static final String CR_COMPONENT = "Component";
  public static final String CR_EXTERNAL_REFERENCE = "ExternalReference";
  public static final String CR_ADDRESSED_IN = "AddressedIn";
  public static final String CR_ADDRESSED_BY = "AddressedBy";
  public static final String CR_ENTERED_BY = "EnteredBy";
  public static final String CR_ENTERED_ON = "EnteredOn";
  public static final String CR_LAST_BUILD_TESTED = "LastBuildTested";
  public static final String CR_RESPONSIBILITY = "Responsibility";
  /**
   * CR_PRIORITY shares "Priority" with TOPIC_PRIORITY, while TASK_PRIORITY is the distinct
   * "StTaskPriority".
   */
  public static final String CR_PRIORITY = "Priority";
  /**
   * "Description" is the text of nine constants here: the CR_, FILE_, FOLDER_, LABEL_, PROJECT_,
   * PROMOTIONMODEL_, PROMOTIONSTATE_, TOPIC_ and VIEW_ description keys.
   */
  public static final String CR_DESCRIPTION = "Description";
  public static final String CR_TEST_COMMAND = "TestCommand";
  public static final String CR_WORK_AROUND = "WorkAround";
  public static final String CR_FIX = "Fix";
  public static final String CR_CHANGE_NUMBER = "ChangeNumber";
  public static final String CR_CLOSED_ON = "ClosedOn";
  public static final String CR_RESOLVED_ON = "ResolvedOn";
  public static final String CR_VERIFIED_ON = "VerifiedOn";
  /**
   * Its text extends that of CR_ADDRESSED_IN with a View suffix, so the two never compare equal.
   */
  public static final String CR_ADDRESSED_IN_VIEW = "AddressedInView";
  public static final String CR_FOLDER = "Folder";

  // file
  public static final String FILE_DESCRIPTION = "Description";
  public static final String FILE_ARCHIVE_PATH = "ArchivePath";
  public static final String FILE_ARCHIVE_TYPE = "Type";
  public static final String FILE_ARCHIVE_FORMAT = "ArchiveFormat";
  /**
   * The only file key whose text starts with "St", the prefix that task, dependency and workrecord
   * keys use.
   */
  public static final String FILE_ARCHIVE_NAME = "StArchiveName";
  public static final String FILE_HIVE_ID = "HiveID";
  /**
   * Several file constants are named differently from their text, for example
   * FILE_COMPRESSION_LEVEL is "Compression", FILE_CONTENT_REVISION is "ContentVersion",
   * FILE_FILE_TIME_AT_CHECKIN is "Modified" and FILE_ENCODING is "Charset", so searching stored
   * keys must use the text, not the constant name.
   */
  public static final String FILE_COMPRESSION_LEVEL = "Compression";
  public static final String FILE_CONTENT_REVISION = "ContentVersion";
  public static final String FILE_EOL_CHARACTER = "EOL";
  public static final String FILE_FILE_TIME_AT_CHECKIN = "Modified";
  public static final String FILE_ENCODING = "Charset";
  public static final String FILE_MD5_CHECKSUM = "MD5";
  /**
   * "Name" is shared by FILE_NAME, FOLDER_NAME, LABEL_NAME, PROJECT_NAME, PROMOTIONMODEL_NAME,
   * PROMOTIONSTATE_NAME and VIEW_NAME; REF_PROJECT_NAME ("Project Name") and TASK_NAME
   * ("StTaskName") differ.
   */
  public static final String FILE_NAME = "Name";
  public static final String FILE_PROJECT_ID = "ProjectID";
  public static final String FILE_PVCS_REVISION = "PVCSRev";
  public static final String FILE_SIZE = "FileSize";
  public static final String FILE_STORAGE_TYPE = "StorageType";
  public static final String FILE_VAULT_BRANCH_VERSION = "VaultVersion";

  public static final String FILE_EXECUTABLE = "Executable";
  public static final String FILE_EXTENSION = "Extension";
  public static final String FILE_FOLDER = "Folder";
  public static final String FILE_PATH = "Path";

  public static final String FILE_SYNC_MD5 = "SyncMD5";
  public static final String FILE_SYNC_TIME = "SyncTime";
  public static final String FILE_LOCAL_TIMESTAMP = "LocalTimeStamp";
  public static final String FILE_STATUS = "Status";
  public static final String FILE_LOCAL_FILE_EXISTS = "LocalFileExists";
  public static final String FILE_SYNC_KNOWN = "SyncKnown";
  /**
   * The text orders its words as "SyncOnPathToRoot", not as the constant name suggests.
   */
  public static final String FILE_SYNC_ON_ROOT_PATH = "SyncOnPathToRoot";
  public static final String FILE_LOCAL_SIZE = "LocalSize";
  public static final String FILE_VIEW_VERSION = "ViewVersion";
  public static final String FILE_SYNC_PATH_VERSION = "SyncPathVersion";
  public static final String FILE_SYNC_SIZE = "SyncSize";
  public static final String FILE_SYNC_CONTENT_VERSION = "SyncContentVersion";
  public static final String FILE_SYNC_OBJECT_VERSION = "SyncObjectVersion";
  /**
   * Unlike the other FILE_LOCAL_ keys, this text does not begin with "Local" but is
   * "WorkingFileExecutable".
   */
  public static final String FILE_LOCAL_EXECUTABLE = "WorkingFileExecutable";
  public static final String FILE_LOCAL_NAME = "LocalName";
  /**
   * Same text as FOLDER_LOCAL_PATH.
   */
  public static final String FILE_LOCAL_PATH = "LocalPath";

  // folder
  public static final String FOLDER_NAME = "Name";
  public static final String FOLDER_DESCRIPTION = "Description";
  public static final String FOLDER_LOCAL_PATH = "LocalPath";
  /**
   * Same text as VIEW_WORKING_FOLDER.
   */
  public static final String FOLDER_WORKING_FOLDER = "WorkingFolder";
  public static final String FOLDER_EXCLUDE_FLAGS = "ExcludeFlags";
  public static final String FOLDER_EXCLUDE_SPEC = "ExcludeSpec";
  public static final String FOLDER_CREATE_PROJECT_ID = "CreateProjectID";

  // label
  public static final String LABEL_PROJECT_ID = "ProjectID";
  /**
   * Same text as VIEW_ID and REV_VIEW_ID; REF_VIEW_ID is "View ID" and does not match.
   */
  public static final String LABEL_VIEW_ID = "ViewID";
  public static final String LABEL_NAME = "Name";
  public static final String LABEL_DESCRIPTION = "Description";
  public static final String LABEL_MEMBER_ID = "MemberID";
  public static final String LABEL_LABEL_TIME = "LabelTime";
  /**
   * LABEL_FLAGS, REF_FLAGS and VIEW_FLAGS all read "Flags", whereas REVISION_FLAGS,
   * FOLDER_EXCLUDE_FLAGS and VIEW_SHARE_FLAGS each have their own text.
   */
  public static final String LABEL_FLAGS = "Flags";

  // project
  public static final String PROJECT_NAME = "Name";
  public static final String PROJECT_DESCRIPTION = "Description";
  public static final String PROJECT_COMPACTION = "Compaction";
  public static final String PROJECT_ENCRYPTION = "Encryption";
  public static final String PROJECT_MAIL = "Mail";
  public static final String PROJECT_DEFAULT_VIEW_ID = "DefaultViewID";
  public static final String PROJECT_TYPE = "ProjectType";
  /**
   * The two config source keys differ only in their trailing digit.
   */
  public static final String PROJECT_CONFIGSOURCE1 = "ConfigSource1";
  public static final String PROJECT_CONFIGSOURCE2 = "ConfigSource2";
  /**
   * The text is the short "KWFileExt", unlike the constant name.
   */
  public static final String PROJECT_KEYWORD_EXTENSIONS = "KWFileExt";
  public static final String PROJECT_USE_KEYWORDS = "UseKeywords";
  public static final String PROJECT_FORCE_CHECKIN_REASON = "ForceCheckinReason";
  public static final String PROJECT_REQUIRE_LOCK_FOR_CHECKIN = "RequireLockForCheckin";
  public static final String PROJECT_MARK_UNLOCKED_FILES_READ_ONLY = "MarkUnlockedFilesReadOnly";
  public static final String PROJECT_PROCESS_REQUIRED = "ProcessRequired";
  /**
   * For CR, task and requirement, a SELECT key is followed by SHOW keys; requirement texts shorten
   * the word to "Req", as in "ProcessShowReqApproved".
   */
  public static final String PROJECT_PROCESS_SELECT_CR = "ProcessSelectCR";
  public static final String PROJECT_PROCESS_SHOW_CR_OPEN = "ProcessShowCROpen";
  public static final String PROJECT_PROCESS_SHOW_CR_IN_PROGRESS = "ProcessShowCRInProgress";
  public static final String PROJECT_PROCESS_SELECT_TASK = "ProcessSelectTask";
  public static final String PROJECT_PROCESS_SHOW_TASK_READY = "ProcessShowTaskReady";
  public static final String PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS = "ProcessShowTaskInProgress";
  public static final String PROJECT_PROCESS_SELECT_REQUIREMENT = "ProcessSelectRequirement";
  public static final String PROJECT_PROCESS_SHOW_REQUIREMENT_APPROVED = "ProcessShowReqApproved";
  public static final String PROJECT_PROCESS_LINKS = "ProcessLinks";

  /**
   * Five DISPLAY and PATH pairs follow, for task, CR, requirement, file and topic, each text
   * shortening Alternate to "Alt" and requirement to "Req".
   */
  public static final String PROJECT_DISPLAY_ALTERNATE_TASK_EDITOR = "DisplayAltTaskEditor";
  public static final String PROJECT_ALTERNATE_TASK_EDITOR_PATH = "AltTaskEditorPath";
  public static final String PROJECT_DISPLAY_ALTERNATE_CR_EDITOR = "DisplayAltCREditor";
  public static final String PROJECT_ALTERNATE_CR_EDITOR_PATH = "AltCREditorPath";
  public static final String PROJECT_DISPLAY_ALTERNATE_REQUIREMENT_EDITOR = "DisplayAltReqEditor";
  public static final String PROJECT_ALTERNATE_REQUIREMENT_EDITOR_PATH = "AltReqEditorPath";
  public static final String PROJECT_DISPLAY_ALTERNATE_FILE_EDITOR = "DisplayAltFileEditor";
  public static final String PROJECT_ALTERNATE_FILE_EDITOR_PATH = "AltFileEditorPath";
  public static final String PROJECT_DISPLAY_ALTERNATE_TOPIC_EDITOR = "DisplayAltTopicEditor";
  public static final String PROJECT_ALTERNATE_TOPIC_EDITOR_PATH = "AltTopicEditorPath";

  // promotionmodel
  public static final String PROMOTIONMODEL_NAME = "Name";
  public static final String PROMOTIONMODEL_DESCRIPTION = "Description";
  /**
   * PROMOTIONMODEL_STATE_COUNT and PROMOTIONMODEL_STATE_IDS form a count and ids pair like the
   * attachment and recipient keys.
   */
  public static final String PROMOTIONMODEL_STATE_COUNT = "StateCount";
  public static final String PROMOTIONMODEL_STATE_IDS = "StateIDs";

  // promotionstate
  public static final String PROMOTIONSTATE_NAME = "Name";
  public static final String PROMOTIONSTATE_DESCRIPTION = "Description";
  public static final String PROMOTIONSTATE_LABEL_ID = "LabelID";

  // reference
  public static final String REF_CREATED_TIME = "CreatedTime";
  public static final String REF_CREATED_USER_ID = "CreatedUserID";
  public static final String REF_MODIFIED_TIME = "ModifiedTime";
  public static final String REF_END_MODIFIED_TIME = "EndModifiedTime";
  public static final String REF_MODIFIED_USER_ID = "ModifiedUserID";
  public static final String REF_DELETED_TIME = "DeletedTime";
  public static final String REF_DELETED_USER_ID = "DeletedUserID";
  public static final String REF_PROJECT_ID = "Project ID";
  public static final String REF_PROJECT_NAME = "Project Name";
  public static final String REF_VIEW_ID = "View ID";
  public static final String REF_VIEW_PATH = "View Path";
  public static final String REF_FOLDER_ITEM_ID = "Folder Item ID";
  public static final String REF_FOLDER_PATH = "Folder Path";
  public static final String REF_ITEM_ID = "Item ID";
  public static final String REF_ITEM_OBJECT_ID = "Item Object ID";
  public static final String REF_ITEM_REVISION = "Item Revision";
  public static final String REF_FLAGS = "Flags";
  public static final String REF_DERIVED_COUNT = "Derived Count";

  // task
  public static final String TASK_ESTIMATED_HOURS_VARIANCE = "StTaskEstimatedHoursVariance";
  public static final String TASK_ESTIMATED_START_VARIANCE = "StTaskEstimatedStartVariance";
  public static final String TASK_ESTIMATED_FINISH_VARIANCE = "StTaskEstimatedFinishVariance";
  public static final String TASK_PARENT_ID = "StTaskParentID";
  public static final String TASK_DURATION = "StTaskDuration";
  public static final String TASK_NUMBER = "StTaskNumber";
  public static final String TASK_NEEDS_ATTENTION = "StTaskNeedsAttention";
  public static final String TASK_NAME = "StTaskName";
  public static final String TASK_ATTENTION_NOTES = "StTaskAttentionNotes";
  public static final String TASK_NOTES = "StTaskNotes";
  public static final String TASK_PERCENT_COMPLETE = "StTaskPercentComplete";
  public static final String TASK_MILESTONE = "StTaskMilestone";
  public static final String TASK_TYPE = "StTaskType";
  public static final String TASK_PRIORITY = "StTaskPriority";
  public static final String TASK_CONSTRAINT_TYPE = "StTaskConstraintType";
  public static final String TASK_CONSTRAINT_DATE = "StTaskConstraintDate";
  public static final String TASK_RESPONSIBILITY = "StTaskResponsibility";
  public static final String TASK_GUID = "StTaskGUID";
  public static final String TASK_ESTIMATED_HOURS = "StTaskEstimatedHours";
  public static final String TASK_UNIQUE_ID = "StTaskUniqueID";
  public static final String TASK_ESTIMATED_START = "StTaskEstimatedStart";
  public static final String TASK_WBS_CODE = "StTaskWBSCode";
  public static final String TASK_ESTIMATED_FINISH = "StTaskEstimatedFinish";
  public static final String TASK_MSPROJECT_FILENAME = "StTaskMSProjectFileName";
  public static final String TASK_ACTUAL_HOURS = "StTaskActualHours";
  public static final String TASK_MSPROJECT_LAST_UPDATE = "StTaskMSProjectLastUpdate";
  public static final String TASK_ACTUAL_START = "StTaskActualStart";
  public static final String TASK_ACTUAL_FINISH = "StTaskActualFinish";
  public static final String TASK_RESOURCE_COUNT = "StTaskResourceCount";
  public static final String TASK_RESOURCE_IDS = "StTaskResourceIDs";
  /**
   * TASK_CHILDREN_COUNT shares "ChildrenCount" with TOPIC_CHILDREN_COUNT, TASK_WORKRECORD_COUNT is
   * "WorkRecCount", and TASK_IS_REPLICATED contains a space, so none carries the StTask prefix.
   */
  public static final String TASK_CHILDREN_COUNT = "ChildrenCount";
  public static final String TASK_WORKRECORD_COUNT = "WorkRecCount";
  public static final String TASK_IS_REPLICATED = "Is Replicated";

  public static final String TASK_RESOURCE_NAMES = "StTaskResourceNames";
  public static final String TASK_IS_MY_TASK = "StTaskIsMyTask";
  public static final String TASK_ORIGIN = "StTaskOrigin";
  public static final String TASK_STATUS = "StTaskStatus";
  /**
   * The text starts with "StWork", the prefix of the WORKRECORD keys, not "StTask", so a match on
   * the StWork prefix also catches this key.
   */
  public static final String TASK_WORK_DEPENDENCY_LAST_UPDATE = "StWorkDependencyLastUpdate";
  public static final String TASK_USAGE = "StTaskProcessUsage";
  /**
   * TASK_USAGE and TASK_USAGE_90 end in the same "TaskProcessUsage" but begin with "St" and "Usr_"
   * respectively, so they are two distinct keys.
   */
  public static final String TASK_USAGE_90 = "Usr_TaskProcessUsage";

  //
  // TaskDependency property strings
  //

  public static final String TASKDEPENDENCY_TASK_ID = "StDependencyTaskID";
  /**
   * All four dependency texts share the "StDependency" prefix.
   */
  public static final String TASKDEPENDENCY_PREDECESSOR_ID = "StDependencyPredecessorID";
  public static final String TASKDEPENDENCY_LAG_TIME = "StDependencyLagTime";
  public static final String TASKDEPENDENCY_TYPE = "StDependencyType";

  //
  //   Topic property strings
  //

  public static final String TOPIC_TITLE = "Title";
  /**
   * Its text is "ParentTopicID", with an ID suffix the constant name lacks; REQ_PARENT_OBJECTID is
   * likewise named apart from its text "ParentRequirementID".
   */
  public static final String TOPIC_PARENT = "ParentTopicID";
  public static final String TOPIC_DESCRIPTION = "Description";
  public static final String TOPIC_PRIORITY = "Priority";
  public static final String TOPIC_NUMBER = "TopicNumber";
  public static final String TOPIC_STATUS = "Status";
  public static final String TOPIC_CHILDREN_COUNT = "ChildrenCount";
  public static final String TOPIC_TYPE = "Type";

  //
  // User property strings
  //

  public static final String USER_FULL_NAME = "Full_Name";
  /**
   * The user keys "Full_Name" and "Email_Address" join words with underscores, unlike every other
   * multi-word text here; USER_ADDRESS is plain "Address" and does not match either.
   */
  public static final String USER_EMAIL_ADDRESS = "Email_Address";
  public static final String USER_ADDRESS = "Address";
  public static final String USER_FAX = "Fax";
  public static final String USER_PAGER = "Pager";
  public static final String USER_PHONE = "Phone";
  public static final String USER_VOICE_MAIL = "VoiceMail";

  // view
  public static final String VIEW_NAME = "Name";
  public static final String VIEW_DESCRIPTION = "Description";
  public static final String VIEW_PROJECT_ID = "ProjectID";
  public static final String VIEW_PARENT_VIEW_ID = "ParentViewID";
  public static final String VIEW_ROOT_MEMBER_ID = "RootMemberID";
  public static final String VIEW_WORKING_FOLDER = "WorkingFolder";
  /**
   * VIEW_BASECONFIG_TYPE and VIEW_BASECONFIG_DATA differ only in their last word.
   */
  public static final String VIEW_BASECONFIG_TYPE = "BaseConfigType";
  public static final String VIEW_BASECONFIG_DATA = "BaseConfigData";
  public static final String VIEW_FLAGS = "Flags";
  public static final String VIEW_SHARE_FLAGS = "ShareFlags";
  public static final String VIEW_PROMOTION_ID = "PromotionID";
  public static final String VIEW_DELETE_COMPLETE = "DeleteComplete";

  // workrecord
  public static final String WORKRECORD_USER_ID = "StWorkUserID";
  public static final String WORKRECORD_DATE = "StWorkDate";
  public static final String WORKRECORD_HOURS = "StWorkHours";
  public static final String WORKRECORD_TASK_ID = "StWorkTaskID";
  public static final String WORKRECORD_COMMENT = "StWorkComment";
  public static final String WORKRECORD_REMAINING_HOURS = "StWorkRemainingHours";

  /**
   * These audit keys follow the slot pattern noted above: slot one uses "RevisionTime" and "Info"
   * with no digit, and slots two and three append the digit directly, as in "RevisionTime2" or
   * "Info3".
   */
  public static final String AUDIT_TARGET_3_REVISION_TIME = "RevisionTime3";
  public static final String AUDIT_TARGET_2_REVISION_TIME = "RevisionTime2";
  public static final String AUDIT_ITEM_1_INFO = "Info";
  public static final String AUDIT_ITEM_3_INFO = "Info3";
  public static final String AUDIT_ITEM_2_INFO = "Info2";
  public static final String AUDIT_TARGET_3_CLASS_ID = "ClassID3";
  public static final String AUDIT_TARGET_2_CLASS_ID = "ClassID2";
  public static final String AUDIT_TARGET_1_REVISION_TIME = "RevisionTime";
  public static final String AUDIT_TARGET_3_OBJECT_ID = "ObjectID3";
  public static final String AUDIT_TARGET_2_OBJECT_ID = "ObjectID2";
  public static final String REV_BRANCH_FLAG = "BranchFlag";

  public static final String REV_BRANCH_STATE = "BranchState";
  public static final String REV_LOCATION_ITEM_ID = "LocationItemID";
  /**
   * REV_OBJECT_ID, REV_PROJECT_ID, REV_USER_ID and REV_VIEW_ID share their texts with the audit,
   * file, label and view keys above.
   */
  public static final String REV_OBJECT_ID = "ObjectID";
  public static final String REV_OBJECT_TIME = "ObjectTime";
  public static final String REV_PARENT_ITEM_ID = "ParentItemID";
  public static final String REV_PROJECT_ID = "ProjectID";
  /**
   * REV_TIME is the bare "Time", which matches no other key here.
   */
  public static final String REV_TIME = "Time";

  public static final String REV_USER_ID = "UserID";
  public static final String REV_VIEW_ID = "ViewID";

  public static final String REQ_PARENT_OBJECTID = "ParentRequirementID";
  public static final String REQ_STATUS = "Status";
  // private construct to prevent instantiation
  private PropertyNames()
  {}
}
