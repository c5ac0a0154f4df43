package com.caltalix.cylavan;

/**
 * Property namespace encapsulating the names of the properties on each of
 * the CylaVan objects. Each object has its own PropertyNames based on the
 * object's type.  Here is how to create and use this object:<p>
 *
 * <code>
 * 		Server s = new Server("server", 49201);
 * <br>	Project p = s.getProjects().getProjectByName("MyProject");
 * <br>
 * <br>	for (TypeManager.Iterator p = s.getPromotionModels().iterator(); p.hasNext();)
 * <br>	{
 * <br>		PromotionModel c = (PromotionModel)p.next();
 * <br>		String name = c.get(p.PromotionModel().NAME).toString();
 * <br>		String desc = c.get(p.PromotionModel().DESCRIPTION).toString();
 * <br>		int level = c.getStateCount();
 * <br>
 * <br>		System.out.println("[" + name + "] " +
 * <br>			(desc.length() > 0 ? ("- " + desc) : "") +
 * <br>			" (" + level + "-level)");
 * <br>	}
 * <br>
 * <br>	s.disconnect();
 * </code>
 */
public class PropertyNames
{
	/** All Objects **/
	/** Unique ID for the object. Read only */
	public final String	OBJECT_ID = "ID";
	/** Time the object was created (timestamp). Read only */
	public final String	CREATED_TIME = "CreatedTime";
	/** user ID of the user who created the object. Read only */
	public final String	CREATED_USER_ID = "CreatedUserID";
	/** Time the object was marked deleted (timestamp). Read only */
	public final String	DELETED_TIME = "DeletedTime";
	/** user ID of the user who marked the object as deleted. Read only */
	public final String	DELETED_USER_ID = "DeletedUserID";
	/** Time the item was deleted. */
	public static final String ITEM_DELETED_TIME = "ItemDeletedTime";
	/** user ID of the user who deleted the item. */
	public static final String ITEM_DELETED_USER_ID = "ItemDeletedUserID";
	/** modification time of the row. Read Only Time that item was modified, if the item has been shared or is archived, the EndModifiedTime is also set*/
	public final String	MODIFIED_TIME = "ModifiedTime";
	/** End modification time of the row. Read Only. Time that item was modified, if the item has been shared or is archived.
	 *  It is set to a predefined "very, very long into the future" value if the item is the latest item */
	public final String	END_MODIFIED_TIME = "EndModifiedTime";
	/** user ID of the user who last modified the object. */
	public final String	MODIFIED_USER_ID = "ModifiedUserID";
	/** revision number of the object */
	public final String	REVISION_NUMBER = "RevisionNumber";
	/** comment ID for this object's snapshot in folder. If the object is
	  * in a single view or is trunk of a branch view then represents that
	  * view's folder. If the object is on a change request then represent
	  * that CR. This value can be set, which will generate an error if it
	  * does not refer to a valid ID. */
	public final String	COMMENT_ID = "CommentID";
	/** comment associated with checin */
	public final String	COMMENT = "Comment";
	/** brief comment associated with checkin */
	public final String	SHORT_COMMENT = "ShortComment";
	/** topmost ancestor in the branch history of the object */
	public final String	ROOT_OBJECT_ID = "RootObjectID";
	/** parent for the object. Read
	  * Only. Call setParent()
	  * method instead */
	public final String	PARENT_OBJECT_ID = "ParentObjectID";
	/** parent revision */
	public final String	PARENT_REVISION = "ParentRevision";
	/** revision number of view where this object was
	  * created. Read Only */
	public final String	PATH_REVISION = "PathRevision";
	/** revision flags (branch history), comparable with CylaVanConstants */
	public final String	REVISION_FLAGS = "RevisionFlags";
	/** view ID reported by Property.getID */
	public final String	VIEW_ID = "ViewID";
	/** dot notation ID */
	public final String	DOTNOTATION_ID = "DotNotationID";
	/** dot notation string */
	public final String	DOTNOTATION = "DotNotation";
	/** configuration timestamp */
	public final String	CONFIGURATION_TIME = "ConfigurationTime";
	/** check if automatic branch on change is enabled for the object */
	public final String	BRANCH_ON_CHANGE = "BranchOnChange";
	/** branch state flags of object */
	public final String	BRANCH_STATE = "BranchState";

	/** Folder/File */
	public final String	EXCLUSIVE_LOCKER = "ExclusiveLocker";
	/** machine-appropriate pathname. Value reflects Name of
	  * object relative to the root folder in the view.
	  * Read only */
	public final String	FOLDER_PATH = "Folder Path";
	/** array of Identities describing users owning non-exclusive locks *
	  * on the object. null if no locks */
	public final String	NON_EXCLUSIVE_LOCKERS = "NonExclusiveLockers";
	/**
	 * MyLock key for the Folder/File group. Like every field here it is only the lookup string:
	 * changing the literal changes which property get() reads, but renaming the field does not.
	 */
	public final String	MY_LOCK = "MyLock";
	/**
	 * This is an instance field, not a static one. It is reached through a PropertyNames object,
	 * such as p.PromotionModel() in the class example, not through the class name.
	 */
	public final String	READ_ONLY = "ReadOnly";
	/** indicates whether the item is flagged or not */
	public final String	FLAG = "Flag";
	/** array of user IDs flagged for the item */
	public final String	FLAG_USER_LIST = "FlagUserList";
	/** Path sharing state of object. If object is not shared
	  * returns NOT_SHARED.  Otherwise, returns either
	  * SHARED_TO_PEER if another object shares to this one, or
	  * SHARED_FROM_PEER if this object shares to another. */
	public final String	SHARE_STATE = "ShareState";

	/** Change request (Discussion, Topic) */
	/** number of attachments */
	public final String	ATTACHMENT_COUNT = "AttachmentCount";
	/** string of the attachment item IDs delimited by a ","
	  * like ("1,2") , get the attachments by calling getAttachments
	  * method of ChangeRequest or Topic object */
	public final String	ATTACHMENT_IDS = "AttachmentIDs";
	/** string of the attachment names delimited by a ","
	  * get the attachments by calling getAttachments
	  * method of ChangeRequest or Topic object */
	public final String	ATTACHMENT_NAMES = "AttachmentNames";
	/** number of recipients */
	public final String	RECIPIENT_COUNT = "RecipientCount";
	/** string of the recipient item IDs delimited by a ","
	  * like ("1,2") , get the recipients by calling getRecipients
	  * method of ChangeRequest or Topic object */
	public final String	RECIPIENT_IDS = "RecipientIDs";
	/** string of the recipient names delimited by a ","
	  * get the recipients by calling getRecipients
	  * method of ChangeRequest or Topic object */
	public final String	RECIPIENT_NAMES = "RecipientNames";
	/** hint for caller about delivery status */
	public final String	AM_I_RECIPIENT = "AmIRecipient";
	/** check if the item is read */
	public final String	READ_STATUS = "ReadStatus";
	/** array of user IDs that have read the item */
	public final String	READ_STATUS_USER_LIST = "ReadStatusUserList";

	/** Audit objects */
	/** folder for object. */
	public final String	AUDIT_FOLDER_VMID = "FolderVMID";
	/** object class ID for object. */
	public final String	AUDIT_CLASS_ID = "ClassID";
	/** event ID for audit record. */
	public final String	AUDIT_EVENT_ID = "EventID";
	/** project ID for audit record. */
	public final String	AUDIT_PROJECT_ID = "ProjectID";
	/** ID for entity responsible for generating audit record. */
	public final String	AUDIT_OBJECT_ID = "ObjectID";
	/** ID for user responsible for generating audit record. */
	public final String	AUDIT_USER_ID = "UserID";
	/** displayable information about target object. */
	public final String	AUDIT_DESCRIPTOR = "Item";
	/** displayable class name for target object's class ID. */
	public final String	AUDIT_CLASS_NAME = "Class Name";
	/** displayable information about second target object. */
	public final String	AUDIT_DESCRIPTOR2 = "Item 2";
	/** displayable class name for second target object's class ID. */
	public final String	AUDIT_CLASS2_NAME = "Class Name 2";
	/** displayable information about third target object. */
	public final String	AUDIT_DESCRIPTOR3 = "Item 3";
	/** displayable class name for third target object's class ID. */
	public final String	AUDIT_CLASS3_NAME = "Class Name 3";
	/** folder for object. */
	public final String	AUDIT_FOLDER = "Folder";

	/** ChangeRequest objects */
	/** Synopsis of change request */
	public final String	CR_SYNOPSIS = "Synopsis";
	/** Type for the CR */
	public final String	CR_TYPE = "Type";
	/** Status of the CR */
	public final String	CR_STATUS = "Status";
	/** Severity, as displayed */
	public final String	CR_SEVERITY = "Severity";
	/** Platform on which the bug occurs */
	public final String	CR_PLATFORM = "Platform";
	/** Category of bug */
	public final String	CR_CATEGORY = "Category";
	/** Component with which the bug is associated */
	public final String	CR_COMPONENT = "Component";
	/** strings of external reference (issue ID from alternate source control) */
	public final String	CR_EXTERNAL_REFERENCE = "ExternalReference";
	/** view in which CR was resolved */
	public final String	CR_ADDRESSED_IN = "AddressedIn";
	/** user who addressed the CR */
	public final String	CR_ADDRESSED_BY = "AddressedBy";
	/** Identity of author of CR */
	public final String	CR_ENTERED_BY = "EnteredBy";
	/** Date CR was entered. Read only */
	public final String	CR_ENTERED_ON = "EnteredOn";
	/** Last build against which problem was tested */
	public final String	CR_LAST_BUILD_TESTED = "LastBuildTested";
	/** user ID of user responsible for problem */
	public final String	CR_RESPONSIBILITY = "Responsibility";
	/** Priority for bug. Unspecified, Must fix, May slip, Wish list. */
	public final String	CR_PRIORITY = "Priority";
	/** Long description of the issue */
	public final String	CR_DESCRIPTION = "Description";
	/** Test command */
	public final String	CR_TEST_COMMAND = "TestCommand";
	/** Work around */
	public final String	CR_WORK_AROUND = "WorkAround";
	/** Steps required to fix this issue */
	public final String	CR_FIX = "Fix";
	/** changenumber associated with this CR */
	public final String	CR_CHANGE_NUMBER = "ChangeNumber";
	/** date the CR was closed. Read only. Can be set using a
	  * Convert.toTimeValue (long msecs) */
	public final String	CR_CLOSED_ON = "ClosedOn";
	/** date the CR was resolved. Read only. Can be set using a
	  * Convert.toTimeValue (long msecs) */
	public final String	CR_RESOLVED_ON = "ResolvedOn";
	/** date the CR was verified. Read only. Can be set using a
	  * Convert.toTimeValue (long msecs) */
	public final String	CR_VERIFIED_ON = "VerifiedOn";
	/** view in which the CR was addressed */
	public final String	CR_ADDRESSED_IN_VIEW = "AddressedInView";
	/** parent folder object */
	public final String	CR_FOLDER = "Folder";

	/** File objects */
	/** short description of what the file represents, or the change the file represents */
	public final String	FILE_DESCRIPTION = "Description";
	/** Archive path of file as stored in CylaVan. Set by getArchivePaths and setArchivePaths methods. Read only. */
	public final String	FILE_ARCHIVE_PATH = "ArchivePath";
	/** web, text or binary */
	public final String	FILE_ARCHIVE_TYPE = "Type";
	/** 1 = CylaVan, 2 = PVCS archive format */
	public final String	FILE_ARCHIVE_FORMAT = "ArchiveFormat";
	/** StArchiveName. The actual archive only name */
	public final String	FILE_ARCHIVE_NAME = "StArchiveName";
	/** the hiveID of the file, if used */
	public final String	FILE_HIVE_ID = "HiveID";
	/** 0 to 9 or 0x10 to 0x90 + CylaVanConstants.ZIP. Gets or sets the archive compression level */
	public final String	FILE_COMPRESSION_LEVEL = "Compression";
	/** content version of the file */
	public final String	FILE_CONTENT_REVISION = "ContentVersion";
	/** EOL character */
	public final String	FILE_EOL_CHARACTER = "EOL";
	/** local storage file time at last checkin. Read only */
	public final String	FILE_FILE_TIME_AT_CHECKIN = "Modified";
	/** encoding type character. Read only from getArchivePaths and setArchivePaths methods. See online help for valid encoding types, or use Item Detail from File Item context menu to view a list of valid values. */
	public final String	FILE_ENCODING = "Charset";
	/** MD5 checksum: read-only string representation of this file's MD5 checksum */
	public final String	FILE_MD5_CHECKSUM = "MD5";
	/**
	 * Same "Name" string as FOLDER_NAME, LABEL_NAME, PROJECT_NAME, VIEW_NAME and both promotion
	 * names. The FILE_ prefix only groups the constant, so code comparing key strings cannot tell
	 * these apart.
	 */
	public final String	FILE_NAME = "Name";
	/**
	 * Same "ProjectID" string as AUDIT_PROJECT_ID, LABEL_PROJECT_ID, VIEW_PROJECT_ID and
	 * REV_PROJECT_ID. REF_PROJECT_ID is "Project ID" with a space, which is a different key.
	 */
	public final String	FILE_PROJECT_ID = "ProjectID";
	/** Archive versions before checkin of the file revision to PVCS. Read only */
	public final String	FILE_PVCS_REVISION = "PVCSRev";
	/** file content size */
	public final String	FILE_SIZE = "FileSize";
	/** CylaVan Storage type, a CylaVanFinal.STORE_TYPE_NOT_STORED, STORE_TYPE_SINGLE or STORE_TYPE_TEMP */
	public final String	FILE_STORAGE_TYPE = "StorageType";
	/** vault version at the time of the file checkin. */
	public final String	FILE_VAULT_BRANCH_VERSION = "VaultVersion";
	/** indicates if the file is executable */
	public final String	FILE_EXECUTABLE = "Executable";
	/** The extension of the Name property. The identifier following the last dot of the Name property without the dot, if present.
	  *  Read only. Call setName() method instead */
	public final String	FILE_EXTENSION = "Extension";
	/** parent folder object (a File object inherits its folder's properties) */
	public final String	FILE_FOLDER = "Folder";
	/** path of the file in the view relative to it's root folder */
	public final String	FILE_PATH = "Path";

	/** local (working) file synchronization properties */
	/** local MD5 checksum of this file's working file (not from the archive) */
	public final String	FILE_SYNC_MD5 = "SyncMD5";
	/** timestamp of the working file */
	public final String	FILE_SYNC_TIME = "SyncTime";
	/** timestamp of the working file when CylaVan reads it */
	public final String	FILE_LOCAL_TIMESTAMP = "LocalTimeStamp";
	/** status value for this file's working file */
	public final String	FILE_STATUS = "Status";
	/** indicates whether this file's working file exists */
	public final String	FILE_LOCAL_FILE_EXISTS = "LocalFileExists";
	/** indicates whether CylaVan's synchronization mechanism has retrieved the necessary synchronization information for this file's local file */
	public final String	FILE_SYNC_KNOWN = "SyncKnown";
	/** indicates if this file's path is known completely, all the folders in this file's path exist locally */
	public final String	FILE_SYNC_ON_ROOT_PATH = "SyncOnPathToRoot";
	/** the CylaVan server returns this local file length */
	public final String	FILE_LOCAL_SIZE = "LocalSize";
	/** the last CylaVan server version of this file's path + the last CylaVan server version of this file's object */
	public final String	FILE_VIEW_VERSION = "ViewVersion";
	/** server revision last reported to local file's path. This value is used to detect the FOLDER_HIERARCHY_CHANGED error */
	public final String	FILE_SYNC_PATH_VERSION = "SyncPathVersion";
	/** return the server's last recorded size for the local file. Supported only with vault servers. In case of local file change, returns the size of the archive's corresponding revision */
	public final String	FILE_SYNC_SIZE = "SyncSize";
	/** the content version of the local file. Supported only with vault servers */
	public final String	FILE_SYNC_CONTENT_VERSION = "SyncContentVersion";
	/** the object version of the local file. Matches the ViewVersion if the local file is up to date. Supported only with vault servers */
	public final String	FILE_SYNC_OBJECT_VERSION = "SyncObjectVersion";
	/** indicates if this file's working file is marked executable */
	public final String	FILE_LOCAL_EXECUTABLE = "WorkingFileExecutable";
	/** local name of the file */
	public final String	FILE_LOCAL_NAME = "LocalName";
	/** machine-appropriate working file path. In the absence of a working folder, reflects actual base configuration. Read only */
	public final String	FILE_LOCAL_PATH = "LocalPath";

	/** Folder objects */
	public final String	FOLDER_NAME = "Name";
	/**
	 * "Description" is shared by the CR, file, label, project, promotion, topic and view
	 * constants. Which object's description is read depends on the object get() is called on.
	 */
	public final String	FOLDER_DESCRIPTION = "Description";
	/**
	 * Identical string to VIEW_WORKING_FOLDER, so either constant yields the same "WorkingFolder"
	 * key.
	 */
	public final String	FOLDER_WORKING_FOLDER = "WorkingFolder";
	/**
	 * This has its own "ExcludeFlags" key, not the generic "Flags" used by LABEL_FLAGS, REF_FLAGS
	 * and VIEW_FLAGS.
	 */
	public final String	FOLDER_EXCLUDE_FLAGS = "ExcludeFlags";
	/**
	 * Separate key from FOLDER_EXCLUDE_FLAGS. The two constants differ only in their last word, so
	 * check which one a call passes.
	 */
	public final String	FOLDER_EXCLUDE_SPEC = "ExcludeSpec";
	/** ID of the project in which the folder was created */
	public final String	FOLDER_CREATE_PROJECT_ID = "CreateProjectID";

	/** Label objects */
	/** the ID of the project containing the label's view */
	public final String	LABEL_PROJECT_ID = "ProjectID";
	/** the ID of the view the label belongs to */
	public final String	LABEL_VIEW_ID = "ViewID";
	/**
	 * Reuses the generic "Name". LABEL_PROJECT_ID and LABEL_VIEW_ID above likewise reuse
	 * "ProjectID" and "ViewID", the same strings as VIEW_PROJECT_ID and VIEW_ID.
	 */
	public final String	LABEL_NAME = "Name";
	public final String	LABEL_DESCRIPTION = "Description";
	/**
	 * The only constant holding "MemberID". VIEW_ROOT_MEMBER_ID is the separate key
	 * "RootMemberID".
	 */
	public final String	LABEL_MEMBER_ID = "MemberID";
	/** the time of label creation. During the label creation, this time is the reference time used to detect the items that should be labeled */
	public final String	LABEL_LABEL_TIME = "LabelTime";
	/** binary team member query and flags comparable with CylaVanFinalConstants.LABEL_FLAG_COMPONENT and LABEL_FLAG_MILESTONE */
	public final String	LABEL_FLAGS = "Flags";

	/** Project objects */
	public final String	PROJECT_NAME = "Name";
	public final String	PROJECT_DESCRIPTION = "Description";
	/**
	 * This is an instance field, while PROJECT_DEFAULT_TYPES below is static. Static String fields
	 * with literal values are compile-time constants copied into calling classes, so editing such
	 * a literal needs those callers recompiled. Instance fields read through an object are looked
	 * up at run time.
	 */
	public final String	PROJECT_COMPACTION = "Compaction";
	/** a List of relative file extenstions like HelpUtil.makeList("jpg", "gif")
	  * that should not be compresssed */
	public static final String	PROJECT_DEFAULT_TYPES = "DefaultTypes";
	public final String	PROJECT_ENCRYPTION = "Encryption";
	public final String	PROJECT_MAIL = "Mail";
	/**
	 * Project-specific "DefaultViewID", distinct from the generic "ViewID" held by VIEW_ID and
	 * LABEL_VIEW_ID.
	 */
	public final String	PROJECT_DEFAULT_VIEW_ID = "DefaultViewID";
	/** Gets or sets the project type flags. See online help for valid flags. */
	public final String	PROJECT_TYPE = "ProjectType";
	/**
	 * "ConfigSource1" and the next "ConfigSource2" are two separate keys, not positions within one
	 * property.
	 */
	public final String	PROJECT_CONFIGSOURCE1 = "ConfigSource1";
	public final String	PROJECT_CONFIGSOURCE2 = "ConfigSource2";
	/** a List of relative file extenstions like HelpUtil.makeList("jpg", "gif")
	  * that should be treated as possible text files by the CylaVan Microsoft VSS SCC provider.
	  * Can be set using a Project or Subproject object */
	public final String	PROJECT_KEYWORD_EXTENSIONS = "KWFileExt";
	/**
	 * Separate key from PROJECT_KEYWORD_EXTENSIONS ("KWFileExt"). The two strings share no common
	 * prefix, so a search for one will not turn up the other.
	 */
	public final String	PROJECT_USE_KEYWORDS = "UseKeywords";
	/** if Yes, forces the user to enter a reason for forcing a file change or delete with the check in operation */
	public final String	PROJECT_FORCE_CHECKIN_REASON = "ForceCheckinReason";
	/** if Yes, prompts the user to lock a file before checking in changes to the file. Only applies if the project is configured for exclusive locks. */
	public final String	PROJECT_REQUIRE_LOCK_FOR_CHECKIN = "RequireLockForCheckin";
	/** if Yes, files that are not locked or checked out are marked read-only */
	public final String	PROJECT_MARK_UNLOCKED_FILES_READ_ONLY = "MarkUnlockedFilesReadOnly";
	/** Gets or sets the processing requirements when checking in view changes and file additions, deletions, or moves.
	  * Specify sum of following: to prompt the user for a change request iff no change request associated with the change (StarFlow CR prompt) = 1;
	  * to prompt iff a CR isOPEN = 2; prompt iff a CR is IN PROGRESS = 4; prompt a user for a TASK = 8;
	  * prompt only if a TASK is READY = 0x10; prompt only if a TASK is IN_PROGRESS 0x20;
	  * select a REQUIREMENT = 0x40; prompt only if a REQUIREMENT is APPROVED = 0x80;
	  * All files must be assigned to a link to the processing requirement selected in processing requirement The numerated flags can be used by StarFlow to interact with the user */
	public final String	PROJECT_PROCESS_REQUIRED = "ProcessRequired";
	/** mask for value of ProcessRequired option to prompt for
	  * containter processing requirement of a change request = 0x01. */
	public final String	PROJECT_PROCESS_SELECT_CR = "ProcessSelectCR";
	/** StarFlow select change request not to be only if change request is open
	  * */
	public final String	PROJECT_PROCESS_SHOW_CR_OPEN = "ProcessShowCROpen";
	/** StarFlow select change request not to be only if change request is in progress
	  * */
	public final String	PROJECT_PROCESS_SHOW_CR_IN_PROGRESS = "ProcessShowCRInProgress";
	/** StarFlow select tasks
	  * */
	public final String	PROJECT_PROCESS_SELECT_TASK = "ProcessSelectTask";
	/** StarFlow select only tasks that are ready
	  * */
	public final String	PROJECT_PROCESS_SHOW_TASK_READY = "ProcessShowTaskReady";
	/** StarFlow select only tasks that are in progress
	  * */
	public final String	PROJECT_PROCESS_SHOW_TASK_IN_PROGRESS = "ProcessShowTaskInProgress";
	/** StarFlow select requirements
	  * */
	public final String	PROJECT_PROCESS_SELECT_REQUIREMENT = "ProcessSelectRequirement";
	/** StarFlow select only requirements that are approved
	  * */
	public final String	PROJECT_PROCESS_SHOW_REQUIREMENT_APPROVED = "ProcessShowReqApproved";
	/** list of attached CR links (IDs of attached CRs). Cannot be used with wizard attachments due to server limitations on link pass-through */
	public static final String	PROJECT_PROCESS_LINKS = "ProcessLinks";
	/** if true, use alternate task editor instead of default */
	public final String	PROJECT_DISPLAY_ALTERNATE_TASK_EDITOR = "DisplayAltTaskEditor";
	/** alternate task editor to use */
	public final String	PROJECT_ALTERNATE_TASK_EDITOR_PATH = "AltTaskEditorPath";
	/** if true, use alternate change request editor instead of default */
	public final String	PROJECT_DISPLAY_ALTERNATE_CR_EDITOR = "DisplayAltCREditor";
	/** alternate change request editor to use */
	public final String	PROJECT_ALTERNATE_CR_EDITOR_PATH = "AltCREditorPath";
	/** if true, use alternate requirement editor instead of default */
	public final String	PROJECT_DISPLAY_ALTERNATE_REQUIREMENT_EDITOR = "DisplayAltReqEditor";
	/** alternate requirement editor to use */
	public final String	PROJECT_ALTERNATE_REQUIREMENT_EDITOR_PATH = "AltReqEditorPath";
	/** if true, use alternate file editor instead of default */
	public final String	PROJECT_DISPLAY_ALTERNATE_FILE_EDITOR = "DisplayAltFileEditor";
	/** alternate file editor to use */
	public final String	PROJECT_ALTERNATE_FILE_EDITOR_PATH = "AltFileEditorPath";
	/** if true, use alternate topic editor instead of default */
	public final String	PROJECT_DISPLAY_ALTERNATE_TOPIC_EDITOR = "DisplayAltTopicEditor";
	/** alternate topic editor to use */
	public final String	PROJECT_ALTERNATE_TOPIC_EDITOR_PATH = "AltTopicEditorPath";

	/** PromotionModel objects */
	public final String	PROMOTIONMODEL_NAME = "Name";
	/**
	 * The class example reads this through the DESCRIPTION name and treats a zero-length result as
	 * no description.
	 */
	public final String	PROMOTIONMODEL_DESCRIPTION = "Description";
	/**
	 * The class example gets the count from getStateCount() instead of reading this key.
	 */
	public final String	PROMOTIONMODEL_STATE_COUNT = "StateCount";
	/**
	 * Plural "StateIDs" key for the model. Each state's own values use the PROMOTIONSTATE_ keys
	 * below.
	 */
	public final String	PROMOTIONMODEL_STATE_IDS = "StateIDs";

	/** PromotionState objects */
	public final String	PROMOTIONSTATE_NAME = "Name";
	public final String	PROMOTIONSTATE_DESCRIPTION = "Description";
	/**
	 * The promotion state's "LabelID" key. No other constant here holds that string.
	 */
	public final String	PROMOTIONSTATE_LABEL_ID = "LabelID";

	/** PropertyReference objects */
	/** property reference created time */
	public final String	REF_CREATED_TIME = "CreatedTime";
	/** property reference created user */
	public final String	REF_CREATED_USER_ID = "CreatedUserID";
	/** property reference modified time */
	public final String	REF_MODIFIED_TIME = "ModifiedTime";
	/** property reference End modified time */
	public final String	REF_END_MODIFIED_TIME = "EndModifiedTime";
	/** property reference modified user */
	public final String	REF_MODIFIED_USER_ID = "ModifiedUserID";
	/** property reference deleted time */
	public final String	REF_DELETED_TIME = "DeletedTime";
	/** property reference deleted user */
	public final String	REF_DELETED_USER_ID = "DeletedUserID";
	/** ID of the project referenced by this Property Reference */
	public final String	REF_PROJECT_ID = "Project ID";
	/** Name of the project referenced by this Property Reference */
	public final String	REF_PROJECT_NAME = "Project Name";
	/** ID of the view referenced by this Property Reference */
	public final String	REF_VIEW_ID = "View ID";
	/** Pathname of the view referenced by this Property Reference */
	public final String	REF_VIEW_PATH = "View Path";
	/** ID of the folder-item referenced by this Property Reference */
	public final String	REF_FOLDER_ITEM_ID = "Folder Item ID";
	/** Pathname of the folder-item referenced by this Property Reference */
	public final String	REF_FOLDER_PATH = "Folder Path";
	/** ID of the item referenced by this Property Reference */
	public final String	REF_ITEM_ID = "Item ID";
	/** ID of the object of the item referenced by this Property Reference */
	public final String	REF_ITEM_OBJECT_ID = "Item Object ID";
	/** Revision number of the item referenced by this Property Reference */
	public final String	REF_ITEM_REVISION = "Item Revision";
	/** binary flags for allow or disallow manual (get), derived (calculate) property IDs.
	  * See online help for valid values */
	public final String	REF_FLAGS = "Flags";
	/** Number of properties which are derived from this property reference. Read
	  * only. */
	public final String	REF_DERIVED_COUNT = "Derived Count";

	/** Task objects */
	/** variance of the estimated hours */
	public final String	TASK_ESTIMATED_HOURS_VARIANCE = "StTaskEstimatedHoursVariance";
	/**
	 * Variance key paired with TASK_ESTIMATED_START below. Most Task keys carry the "StTask"
	 * prefix; TASK_CHILDREN_COUNT, TASK_WORKRECORD_COUNT and TASK_IS_REPLICATED are the
	 * exceptions.
	 */
	public final String	TASK_ESTIMATED_START_VARIANCE = "StTaskEstimatedStartVariance";
	/**
	 * Finish-side counterpart of the start variance above, paired with TASK_ESTIMATED_FINISH.
	 */
	public final String	TASK_ESTIMATED_FINISH_VARIANCE = "StTaskEstimatedFinishVariance";
	/** Use setParent to alter this field */
	public final String	TASK_PARENT_ID = "StTaskParentID";
	/** Sets or gets the StTaskDuration of a Task.
	  * The duration is returned as 0 for a summary task.
	  * For a non-summary task, the duration is returned as a uses specified value. */
	public final String	TASK_DURATION = "StTaskDuration";
	/**
	 * "StTaskNumber" differs from TOPIC_NUMBER's "TopicNumber", so the two are not
	 * interchangeable.
	 */
	public final String	TASK_NUMBER = "StTaskNumber";
	/**
	 * Per the TASK_ATTENTION_NOTES comment, non-empty attention notes imply this needs-attention
	 * state.
	 */
	public final String	TASK_NEEDS_ATTENTION = "StTaskNeedsAttention";
	/**
	 * The task's name key, distinct from the generic "Name" used by FILE_NAME, FOLDER_NAME and
	 * VIEW_NAME.
	 */
	public final String	TASK_NAME = "StTaskName";
	/** Sets or gets the StTaskAttentionNotes of a Task.
	  * A non-empty AttentionNotes implies that the task "NeedsAttention". */
	public final String	TASK_ATTENTION_NOTES = "StTaskAttentionNotes";
	/**
	 * General notes, separate from TASK_ATTENTION_NOTES. Only the attention notes are tied to the
	 * needs-attention state.
	 */
	public final String	TASK_NOTES = "StTaskNotes";
	/** Sets or gets the StTaskPercentComplete of a Task.
	  * The value of StTaskPercentComplete must be between 0 and 100.
	  * Values for StTaskPercentComplete is returned to be in increments of 5.
	  * While non-summary tasks can have any increments of 5 value between 0 an 100 for this property,
	  * summary tasks are always "computed", and are always a multiple of 5. */
	public final String	TASK_PERCENT_COMPLETE = "StTaskPercentComplete";
	/**
	 * Task property. The milestone flag in the LABEL_FLAGS comment is a bit inside a label's
	 * "Flags" value, not this key.
	 */
	public final String	TASK_MILESTONE = "StTaskMilestone";
	/** type of task */
	public final String	TASK_TYPE = "StTaskType";
	/** priority of task */
	public final String	TASK_PRIORITY = "StTaskPriority";
	/** Gets or sets the constraint type of a Task. See online help for valid types. */
	public final String	TASK_CONSTRAINT_TYPE = "StTaskConstraintType";
	/** date used by the constraint type */
	public final String	TASK_CONSTRAINT_DATE = "StTaskConstraintDate";
	/** user responsible for task */
	public final String	TASK_RESPONSIBILITY = "StTaskResponsibility";
	/**
	 * TASK_GUID, TASK_UNIQUE_ID and TASK_NUMBER are three distinct keys, and none is an alias of
	 * another.
	 */
	public final String	TASK_GUID = "StTaskGUID";
	/** Sets or gets the StTaskEstimatedHours of a Task. The value of this property cannot be negative. */
	public final String	TASK_ESTIMATED_HOURS = "StTaskEstimatedHours";
	/**
	 * Separate from the all-objects OBJECT_ID, whose key is "ID".
	 */
	public final String	TASK_UNIQUE_ID = "StTaskUniqueID";
	/** Sets or gets the StTaskEstimatedStart of a Task. Use setStartOrFinish to alter this value. */
	public final String	TASK_ESTIMATED_START = "StTaskEstimatedStart";
	public final String	TASK_WBS_CODE = "StTaskWBSCode";
	/** Sets or gets the StTaskEstimatedFinish of a Task. Use setStartOrFinish to alter this value. */
	public final String	TASK_ESTIMATED_FINISH = "StTaskEstimatedFinish";
	/** name of MS project file linked to this task. Relevant only for import using the wizard. */
	public final String	TASK_MSPROJECT_FILENAME = "StTaskMSProjectFileName";
	/** Sets or gets the StTaskActualHours of a Task. If a task is blank, then it is assumed to be zero for display and summary roll-ups. The value of StTaskActualHours must not be a negative value. */
	public final String	TASK_ACTUAL_HOURS = "StTaskActualHours";
	/** Relevant only for import using the wizard. The Microsoft Project Last Update date of an MS Project task imported from an MPP file or Projplan workplan. */
	public final String	TASK_MSPROJECT_LAST_UPDATE = "StTaskMSProjectLastUpdate";
	/** Sets or gets the StTaskActualStart of a Task. Use setStartOrFinish to alter this value. */
	public final String	TASK_ACTUAL_START = "StTaskActualStart";
	/** Sets or gets the StTaskActualFinish of a Task. Use setStartOrFinish to alter this value. */
	public final String	TASK_ACTUAL_FINISH = "StTaskActualFinish";
	/** Read this value for server to provide.
	  * Write this value for server to calculate (ignored). */
	public final String	TASK_RESOURCE_COUNT = "StTaskResourceCount";
	/** array of resource IDs, accessed using getResources */
	public final String	TASK_RESOURCE_IDS = "StTaskResourceIDs";
	/** number of child tasks */
	public final String	TASK_CHILDREN_COUNT = "ChildrenCount";
	/** count of work records */
	public final String	TASK_WORKRECORD_COUNT = "WorkRecCount";
	/** indicates this task was replicated from another CylaVan project or Microsoft Project.  This task was either imported by a project site admin or in via Microsoft Project. */
	public final String	TASK_IS_REPLICATED = "Is Replicated";
	/**
	 * Names list alongside TASK_RESOURCE_IDS and TASK_RESOURCE_COUNT. These are three separate
	 * keys, and this class does not keep their values in step.
	 */
	public final String	TASK_RESOURCE_NAMES = "StTaskResourceNames";
	/** indicates is my task. */
	public final String	TASK_IS_MY_TASK = "StTaskIsMyTask";
	/** origin of the task. Read only */
	public final String	TASK_ORIGIN = "StTaskOrigin";
	/** task status - indicates if the task is open, ready, or inprogress */
	public final String	TASK_STATUS = "StTaskStatus";
	/** date that the view of the work dependency for completed task was last updated. */
	public final String	TASK_WORK_DEPENDENCY_LAST_UPDATE = "StWorkDependencyLastUpdate";
	/** Gets or sets the process usage to be used by when creating completion work records. */
	public static final String	TASK_USAGE = "StTaskProcessUsage";
	/**
	 * Static like TASK_USAGE above, but with a different string: "Usr_TaskProcessUsage" instead of
	 * "StTaskProcessUsage". As a static literal it is compiled into callers, so changing it
	 * requires rebuilding them.
	 */
	public static final String	TASK_USAGE_90 = "Usr_TaskProcessUsage";

	/** TaskDependency objects */
	/** unique non-zero identifier for a Task */
	public final String	TASKDEPENDENCY_TASK_ID = "StDependencyTaskID";
	/** A predecessor task ID for this Task. */
	public final String	TASKDEPENDENCY_PREDECESSOR_ID = "StDependencyPredecessorID";
	/** A lag time in hours. */
	public final String	TASKDEPENDENCY_LAG_TIME = "StDependencyLagTime";
	/**
	 * "StDependencyType" keeps the dependency's type apart from TASK_TYPE ("StTaskType").
	 */
	public final String	TASKDEPENDENCY_TYPE = "StDependencyType";

	/** Topic objects */
	public final String	TOPIC_TITLE = "Title";
	/** Use setParent to reset this value */
	public final String	TOPIC_PARENT = "ParentTopicID";
	/**
	 * Same "Description" string as the other description constants. The topic's headline uses
	 * TOPIC_TITLE ("Title"), since this class has no TOPIC_NAME.
	 */
	public final String	TOPIC_DESCRIPTION = "Description";
	/** Gets or sets the priority of the topic. Valid topic priority values are listed below: Any priority can be specified, but only the values below will be displayed properly in the topic editor. See online help for valid values. */
	public final String	TOPIC_PRIORITY = "Priority";
	/**
	 * "TopicNumber", not the task's "StTaskNumber".
	 */
	public final String	TOPIC_NUMBER = "TopicNumber";
	/** topic status is used to display named status value */
	public final String	TOPIC_STATUS = "Status";
	/** number of child topics */
	public final String	TOPIC_CHILDREN_COUNT = "ChildrenCount";
	/** topic type is used to display named type value */
	public final String	TOPIC_TYPE = "Type";

	/** User objects */
	public final String	USER_FULL_NAME = "Full_Name";
	/**
	 * User keys use underscores ("Full_Name", "Email_Address") while the ones below do not. The
	 * exact spelling is the key.
	 */
	public final String	USER_EMAIL_ADDRESS = "Email_Address";
	/**
	 * Plain "Address" is a separate key from "Email_Address" above.
	 */
	public final String	USER_ADDRESS = "Address";
	public final String	USER_FAX = "Fax";
	public final String	USER_PAGER = "Pager";
	public final String	USER_PHONE = "Phone";
	public final String	USER_VOICE_MAIL = "VoiceMail";

	/** View objects */
	public final String	VIEW_NAME = "Name";
	public final String	VIEW_DESCRIPTION = "Description";
	public final String	VIEW_PROJECT_ID = "ProjectID";
	/**
	 * Parent view key, separate from PARENT_OBJECT_ID ("ParentObjectID") in the all-objects group.
	 */
	public final String	VIEW_PARENT_VIEW_ID = "ParentViewID";
	/**
	 * "RootMemberID", not LABEL_MEMBER_ID's "MemberID".
	 */
	public final String	VIEW_ROOT_MEMBER_ID = "RootMemberID";
	/**
	 * Same "WorkingFolder" string as FOLDER_WORKING_FOLDER.
	 */
	public final String	VIEW_WORKING_FOLDER = "WorkingFolder";
	/**
	 * "BaseConfigType" and the next "BaseConfigData" are two separate keys.
	 */
	public final String	VIEW_BASECONFIG_TYPE = "BaseConfigType";
	public final String	VIEW_BASECONFIG_DATA = "BaseConfigData";
	/** view flags comparable with CylaVanFinal.VIEW_FLAG_ and VIEW_SHARE_FLAG_ constants.
	  * Can be set. See online help for valid flags. */
	public final String	VIEW_FLAGS = "Flags";
	/**
	 * The VIEW_FLAGS comment lists VIEW_SHARE_FLAG_ constants against "Flags", yet this is a
	 * separate "ShareFlags" key. Check which value a share-flag test reads.
	 */
	public final String	VIEW_SHARE_FLAGS = "ShareFlags";
	/** promotion model used with pending promotion state */
	public final String	VIEW_PROMOTION_ID = "PromotionID";
	/** true when deletion is completed , (view has been deleted) */
	public final String	VIEW_DELETE_COMPLETE = "DeleteComplete";
	/** resolved view ID */
	public static final String	VIEW_RESOLVED_ID = "ResolvedViewID";

	/** WorkRecord objects */
	/** user who's performed work */
	public final String	WORKRECORD_USER_ID = "StWorkUserID";
	/**
	 * WorkRecord keys share the "StWork" prefix. WORKRECORD_USER_ID above is "StWorkUserID", not
	 * the generic "UserID" of AUDIT_USER_ID and REV_USER_ID.
	 */
	public final String	WORKRECORD_DATE = "StWorkDate";
	public final String	WORKRECORD_HOURS = "StWorkHours";
	/**
	 * "StWorkTaskID" is not TASKDEPENDENCY_TASK_ID's "StDependencyTaskID".
	 */
	public final String	WORKRECORD_TASK_ID = "StWorkTaskID";
	public final String	WORKRECORD_COMMENT = "StWorkComment";
	/**
	 * Remaining hours, separate from WORKRECORD_HOURS. This class does not derive one from the
	 * other.
	 */
	public final String	WORKRECORD_REMAINING_HOURS = "StWorkRemainingHours";

	/** textual revision time link 2 */
	public final String AUDIT_TARGET_3_REVISION_TIME = "RevisionTime3";
	/** textual revision time link 1 */
	public final String AUDIT_TARGET_2_REVISION_TIME = "RevisionTime2";
	/** displayable information about target object. */
	public final String AUDIT_ITEM_1_INFO = "Info";
	/** displayable information about third target object. */
	public final String AUDIT_ITEM_3_INFO = "Info3";
	/** displayable information about second target object. */
	public final String AUDIT_ITEM_2_INFO = "Info2";
	/** class ID link 2 */
	public final String AUDIT_TARGET_3_CLASS_ID = "ClassID3";
	/** class ID link 1 */
	public final String AUDIT_TARGET_2_CLASS_ID = "ClassID2";
	/** textual revision time */
	public final String AUDIT_TARGET_1_REVISION_TIME = "RevisionTime";
	/** object ID link 2 */
	public final String AUDIT_TARGET_3_OBJECT_ID = "ObjectID3";
	/** object ID link 1 */
	public final String AUDIT_TARGET_2_OBJECT_ID = "ObjectID2";

	// Revision properties
	/** branch flag. */
	public final String REV_BRANCH_FLAG = "BranchFlag";
	/** branch state */
	public final String REV_BRANCH_STATE = "BranchState";
	/** location item ID for object. */
	public final String REV_LOCATION_ITEM_ID = "LocationItemID";
	/** object ID for object. */
	public final String REV_OBJECT_ID = "ObjectID";
	/** object time of the historic object. */
	public final String REV_OBJECT_TIME = "ObjectTime";
	/** parent item ID parent of object. */
	public final String REV_PARENT_ITEM_ID = "ParentItemID";
	/** project ID for object. */
	public final String REV_PROJECT_ID = "ProjectID";
	/** time of object's location item revision. */
	public final String REV_TIME = "Time";
	/** user ID for object (only if user has proper permissions). */
	public final String REV_USER_ID = "UserID";
	/** view ID for object */
	public final String REV_VIEW_ID = "ViewID";

	/** Requirement objects */
	/** parent requirement */
	public static final String REQ_PARENT_OBJECTID = "ParentRequirementID";
	/** status */
	public static final String REQ_STATUS = "Status";

	/**
	 * Hide the default constructor for this class. You do not instantiate this
	 * class; you instantiate any of its derived classes.
	 */
	PropertyNames()
	{
	}

}
