/*
 * Gathers several hundred string keys in one package-private holder, so code in this package can
 * look text up by a fixed constant instead of a scattered literal. Each field's value spells its
 * own name, which means a key can be found by text search and no two fields share a key. The keys
 * fall into groups by prefix. Some name an attribute of one kind of item (VIEW_, FILE_, FOLDER_,
 * CHANGEREQUEST_, TASK_ and others). Others extend such a name with a value word, as FILE_STATUS
 * does with FILE_STATUS_CURRENT. A last few, such as YES or ON, carry no prefix at all. There are
 * no methods and no mutable state, so nothing has to be called first or in any order.
 */
package com.borland.cylavan.impl._private_.names;

/**
 * The IDs used for getting internationalized resources.
 *
 */
class ResIDs
{
	/**
	 * Every field here is a constant variable, so the compiler copies its literal into each class
	 * that reads it. After a literal is edited, any class compiled against the old one still
	 * passes the old string until it is rebuilt. The prefix is part of the key, so VIEW_NAME,
	 * FILE_NAME, FOLDER_NAME and LABEL_NAME are four distinct lookups even though all of them end
	 * in NAME.
	 */
	public static final String VIEW_BASE_CONFIG_TYPE = "VIEW_BASE_CONFIG_TYPE";
	public static final String VIEW_BASE_CONFIG_DATA = "VIEW_BASE_CONFIG_DATA";
	/**
	 * VIEW_DELETECOMPLETE and VIEW_PROMOTIONID run their words together, while their neighbours
	 * separate words with underscores. A lookup receives the literal exactly as written, so code
	 * that builds or compares these keys has to use this spelling and must not insert the missing
	 * underscore.
	 */
	public static final String VIEW_DELETECOMPLETE = "VIEW_DELETECOMPLETE";
	public static final String VIEW_DESCRIPTION = "VIEW_DESCRIPTION";
	public static final String VIEW_FLAGS = "VIEW_FLAGS";
	public static final String VIEW_NAME = "VIEW_NAME";
	/**
	 * Three VIEW_ keys end in _ID and name references to other records: the parent view, the
	 * project and the root member. They are separate from ITEMREFERENCE_VIEW_ID and
	 * PROFILEDATA_VIEW_ID further down, which carry their own prefixes.
	 */
	public static final String VIEW_PARENT_VIEW_ID = "VIEW_PARENT_VIEW_ID";
	public static final String VIEW_PROJECT_ID = "VIEW_PROJECT_ID";
	public static final String VIEW_PROMOTIONID = "VIEW_PROMOTIONID";
	public static final String VIEW_ROOT_MEMBER_ID = "VIEW_ROOT_MEMBER_ID";
	/**
	 * VIEW_SHARE_FLAGS and VIEW_FLAGS are two keys. Neither is related by spelling to the
	 * SHARE_STATE_ value keys near the end of the class.
	 */
	public static final String VIEW_SHARE_FLAGS = "VIEW_SHARE_FLAGS";
	public static final String VIEW_WORKING_FOLDER = "VIEW_WORKING_FOLDER";

	/**
	 * Eighteen TYPE_NAME_ keys follow, one for each kind of item that has its own attribute group
	 * below. The word after TYPE_NAME_ does not always match that group's prefix.
	 * TYPE_NAME_PROMOTION_STATE splits its words with an underscore, while the matching attribute
	 * keys begin PROMOTIONSTATE_. So the attribute prefix cannot be turned into the type key by
	 * simply prepending TYPE_NAME_.
	 */
	public static final String TYPE_NAME_FILE = "TYPE_NAME_FILE";
	public static final String TYPE_NAME_FOLDER = "TYPE_NAME_FOLDER";
	public static final String TYPE_NAME_AUDIT = "TYPE_NAME_AUDIT";
	public static final String TYPE_NAME_CHANGEREQUEST = "TYPE_NAME_CHANGEREQUEST";
	public static final String TYPE_NAME_LABEL = "TYPE_NAME_LABEL";
	public static final String TYPE_NAME_PROFILEDATA = "TYPE_NAME_PROFILEDATA";
	public static final String TYPE_NAME_PROFILETYPE = "TYPE_NAME_PROFILETYPE";
	public static final String TYPE_NAME_PROJECT = "TYPE_NAME_PROJECT";
	public static final String TYPE_NAME_PROMOTIONMODEL = "TYPE_NAME_PROMOTIONMODEL";
	public static final String TYPE_NAME_PROMOTION_STATE = "TYPE_NAME_PROMOTION_STATE";
	public static final String TYPE_NAME_REQUIREMENT = "TYPE_NAME_REQUIREMENT";
	public static final String TYPE_NAME_TASK = "TYPE_NAME_TASK";
	public static final String TYPE_NAME_TASKDEPENDENCY = "TYPE_NAME_TASKDEPENDENCY";
	public static final String TYPE_NAME_TOPIC = "TYPE_NAME_TOPIC";
	public static final String TYPE_NAME_VIEW = "TYPE_NAME_VIEW";
	/**
	 * TYPE_NAME_ITEMREFERENCE, TYPE_NAME_WORKRECORD and TYPE_NAME_USER come after TYPE_NAME_VIEW,
	 * so the list is not alphabetical. Declaration order has no effect on these string constants,
	 * so a new kind can be added anywhere in the run.
	 */
	public static final String TYPE_NAME_ITEMREFERENCE = "TYPE_NAME_ITEMREFERENCE";
	public static final String TYPE_NAME_WORKRECORD = "TYPE_NAME_WORKRECORD";
	public static final String TYPE_NAME_USER = "TYPE_NAME_USER";
	/**
	 * The ITEMREFERENCE_ keys name the parts of a reference to an item: its item, revision,
	 * folder, project and view, plus a view path, an object ID, flags, a project name and a
	 * derived count. ITEMREFERENCE_PROJECT_ID and ITEMREFERENCE_PROJECT_NAME are separate keys, so
	 * an ID label and a name label can be looked up independently.
	 */
	public static final String ITEMREFERENCE_ITEM_ID = "ITEMREFERENCE_ITEM_ID";
	public static final String ITEMREFERENCE_ITEM_REVISION = "ITEMREFERENCE_ITEM_REVISION";
	public static final String ITEMREFERENCE_FOLDER_ITEM_ID = "ITEMREFERENCE_FOLDER_ITEM_ID";
	public static final String ITEMREFERENCE_PROJECT_ID = "ITEMREFERENCE_PROJECT_ID";
	public static final String ITEMREFERENCE_VIEW_ID = "ITEMREFERENCE_VIEW_ID";
	public static final String ITEMREFERENCE_VIEW_PATH = "ITEMREFERENCE_VIEW_PATH";
	public static final String ITEMREFERENCE_ITEM_OBJECT_ID = "ITEMREFERENCE_ITEM_OBJECT_ID";
	public static final String ITEMREFERENCE_FLAGS = "ITEMREFERENCE_FLAGS";
	public static final String ITEMREFERENCE_PROJECT_NAME = "ITEMREFERENCE_PROJECT_NAME";
	public static final String ITEMREFERENCE_DERIVED_COUNT = "ITEMREFERENCE_DERIVED_COUNT";
	/**
	 * The GENERIC_ keys carry no item-kind prefix, unlike the groups around them. Several have
	 * value keys further down whose names drop the GENERIC_ part. GENERIC_MY_LOCK sits beside the
	 * three MY_LOCK_ keys, GENERIC_READ_ONLY beside READ_ONLY_YES and READ_ONLY_NO, GENERIC_FLAG
	 * beside FLAG_YES and FLAG_NO, and GENERIC_SHARE_STATE beside the SHARE_STATE_ keys.
	 */
	public static final String GENERIC_MY_LOCK = "GENERIC_MY_LOCK";
	public static final String GENERIC_VERSION = "GENERIC_VERSION";
	/**
	 * GENERIC_NON_EXCLUSIVE_LOCKERS and GENERIC_LOCKED_BY are separate keys, so text for a single
	 * holder and text for a list of holders can differ.
	 */
	public static final String GENERIC_NON_EXCLUSIVE_LOCKERS = "GENERIC_NON_EXCLUSIVE_LOCKERS";
	public static final String GENERIC_READ_ONLY = "GENERIC_READ_ONLY";
	public static final String GENERIC_OBJECT_ID = "GENERIC_OBJECT_ID";
	public static final String GENERIC_SHARE_STATE = "GENERIC_SHARE_STATE";
	public static final String GENERIC_LOCKED_BY = "GENERIC_LOCKED_BY";
	/**
	 * The created, modified and deleted keys each come as a _BY and _TIME pair.
	 * GENERIC_END_MODIFIED_TIME below is a seventh, separate key; it is not derived from
	 * GENERIC_MODIFIED_TIME.
	 */
	public static final String GENERIC_CREATED_BY = "GENERIC_CREATED_BY";
	public static final String GENERIC_CREATED_TIME = "GENERIC_CREATED_TIME";
	public static final String GENERIC_MODIFIED_BY = "GENERIC_MODIFIED_BY";
	public static final String GENERIC_MODIFIED_TIME = "GENERIC_MODIFIED_TIME";
	public static final String GENERIC_DELETED_BY = "GENERIC_DELETED_BY";
	public static final String GENERIC_DELETED_TIME = "GENERIC_DELETED_TIME";
	public static final String GENERIC_REVISION_FLAGS = "GENERIC_REVISION_FLAGS";
	/**
	 * Four comment keys exist: GENERIC_COMMENT, GENERIC_SHORT_COMMENT, GENERIC_COMMENTID and
	 * GENERIC_NEW_REVISION_COMMENT. GENERIC_COMMENTID has no underscore before ID, unlike
	 * GENERIC_OBJECT_ID above.
	 */
	public static final String GENERIC_COMMENT = "GENERIC_COMMENT";
	public static final String GENERIC_SHORT_COMMENT = "GENERIC_SHORT_COMMENT";
	public static final String GENERIC_COMMENTID = "GENERIC_COMMENTID";
	public static final String GENERIC_END_MODIFIED_TIME = "GENERIC_END_MODIFIED_TIME";
	public static final String GENERIC_NEW_REVISION_COMMENT = "GENERIC_NEW_REVISION_COMMENT";
	public static final String GENERIC_CONFIGURATION_TIME = "GENERIC_CONFIGURATION_TIME";
	/**
	 * GENERIC_DOT_NOTATION ends without _ID. The kind-specific keys FILE_DOT_NOTATION_ID,
	 * FOLDER_DOT_NOTATION_ID and CHANGEREQUEST_DOT_NOTATION_ID all add it, so the generic key
	 * cannot be found by stripping a prefix from those.
	 */
	public static final String GENERIC_DOT_NOTATION = "GENERIC_DOT_NOTATION";
	public static final String GENERIC_FLAG = "GENERIC_FLAG";
	public static final String GENERIC_FLAG_USER_LIST = "GENERIC_FLAG_USER_LIST";
	public static final String GENERIC_FOLDER_PATH = "GENERIC_FOLDER_PATH";
	/**
	 * The USER_ keys cover a full name and contact details. USER_E_MAIL_ADDRESS places an
	 * underscore between E and MAIL, and the lookup must use that exact form.
	 */
	public static final String USER_FULL_NAME = "USER_FULL_NAME";
	public static final String USER_E_MAIL_ADDRESS = "USER_E_MAIL_ADDRESS";
	public static final String USER_PHONE = "USER_PHONE";
	public static final String USER_PAGER = "USER_PAGER";
	public static final String USER_VOICEMAIL = "USER_VOICEMAIL";
	public static final String USER_FAX = "USER_FAX";
	/**
	 * FILE_ROOT_OBJECT_ID through FILE_DOT_NOTATION_ID form a set of parent and root keys. The
	 * same set appears again under FOLDER_ and CHANGEREQUEST_ with each prefix's own literal.
	 * Renaming one set leaves the other two untouched.
	 */
	public static final String FILE_ROOT_OBJECT_ID = "FILE_ROOT_OBJECT_ID";
	public static final String FILE_MD5_CHECKSUM = "FILE_MD5_CHECKSUM";
	public static final String FILE_PARENT_ID = "FILE_PARENT_ID";
	public static final String FILE_PARENT_REVISION = "FILE_PARENT_REVISION";
	public static final String FILE_PARENT_BRANCH_REVISION = "FILE_PARENT_BRANCH_REVISION";
	public static final String FILE_PVCS_REVISION = "FILE_PVCS_REVISION";
	public static final String FILE_DOT_NOTATION_ID = "FILE_DOT_NOTATION_ID";
	public static final String FILE_PROJECT_ID = "FILE_PROJECT_ID";
	public static final String FILE_NAME = "FILE_NAME";
	public static final String FILE_DESCRIPTION = "FILE_DESCRIPTION";
	public static final String FILE_STORAGE_TYPE = "FILE_STORAGE_TYPE";
	public static final String FILE_COMPRESSION_LEVEL = "FILE_COMPRESSION_LEVEL";
	public static final String FILE_EXECUTABLE = "FILE_EXECUTABLE";
	/**
	 * The three FILE_ENCODING_ keys are value keys declared among attribute keys. A fourth
	 * encoding would need its own constant with the same prefix, because nothing here assembles
	 * these strings.
	 */
	public static final String FILE_ENCODING_UNICODE = "FILE_ENCODING_UNICODE";
	public static final String FILE_ENCODING_ASCII = "FILE_ENCODING_ASCII";
	public static final String FILE_ENCODING_BINARY = "FILE_ENCODING_BINARY";
	/**
	 * FILE_ARCHIVE_TYPE extends to the three FILE_ARCHIVE_TYPE_ value keys declared after the
	 * block comment further down.
	 */
	public static final String FILE_ARCHIVE_TYPE = "FILE_ARCHIVE_TYPE";
	public static final String FILE_REVISION = "FILE_REVISION";
	/**
	 * FILE_BRANCH_STATE and FILE_BRANCH_ON_CHANGE have no FILE_-prefixed value keys. The shared
	 * keys BRANCH_STATE_NOT_BRANCHED, BRANCH_STATE_ROOT, BRANCH_STATE_BRANCHED and the
	 * BRANCH_ON_CHANGE_ pair near the end match their endings, and CHANGEREQUEST_BRANCH_STATE ends
	 * the same way.
	 */
	public static final String FILE_BRANCH_STATE = "FILE_BRANCH_STATE";
	public static final String FILE_BRANCH_ON_CHANGE = "FILE_BRANCH_ON_CHANGE";
	/**
	 * FILE_EOL_CHARACTER is the attribute key, but its four value keys drop CHARACTER. They are
	 * FILE_EOL_CLIENT_DEFINED and three FILE_EOL_FIXED_ keys. Appending a suffix to
	 * FILE_EOL_CHARACTER therefore does not produce any key declared here.
	 */
	public static final String FILE_EOL_CHARACTER = "FILE_EOL_CHARACTER";
	public static final String FILE_EOL_CLIENT_DEFINED = "FILE_EOL_CLIENT_DEFINED";
	public static final String FILE_EOL_FIXED_CR = "FILE_EOL_FIXED_CR";
	public static final String FILE_EOL_FIXED_CRLF = "FILE_EOL_FIXED_CRLF";
	public static final String FILE_EOL_FIXED_LF = "FILE_EOL_FIXED_LF";
	/**
	 * FILE_ARCHIVE_PATH, FILE_LOCAL_PATH, FILE_PATH and GENERIC_FOLDER_PATH are four distinct path
	 * keys. FILE_LOCAL_NAME is likewise separate from FILE_NAME.
	 */
	public static final String FILE_ARCHIVE_PATH = "FILE_ARCHIVE_PATH";
	public static final String FILE_LOCAL_NAME = "FILE_LOCAL_NAME";
	public static final String FILE_LOCAL_PATH = "FILE_LOCAL_PATH";
	public static final String FILE_PATH = "FILE_PATH";
	public static final String FILE_EXTENSION = "FILE_EXTENSION";
	/**
	 * FILE_FILE_TYPE repeats FILE on purpose of its literal, and it is the key as declared. It is
	 * a different string from FILE_ARCHIVE_TYPE and FILE_STORAGE_TYPE.
	 */
	public static final String FILE_FILE_TYPE = "FILE_FILE_TYPE";
	public static final String FILE_STATUS = "FILE_STATUS";
	public static final String FILE_VIEW = "FILE_VIEW";
	public static final String FILE_FOLDER = "FILE_FOLDER";
	/**
	 * Six FILE_SYNC_ keys share a prefix with FILE_SYNC_ON_PATH_TO_ROOT below, but only
	 * FILE_SYNC_KNOWN has yes and no value keys. Those are FILE_SYNC_KNOWN_YES and
	 * FILE_SYNC_KNOWN_NO, further down.
	 */
	public static final String FILE_SYNC_LOCAL_TIME_STAMP = "FILE_SYNC_LOCAL_TIME_STAMP";
	public static final String FILE_SYNC_CONTENT_VERSION = "FILE_SYNC_CONTENT_VERSION";
	public static final String FILE_SYNC_BRANCH_VERSION = "FILE_SYNC_BRANCH_VERSION";
	public static final String FILE_SYNC_LOCAL_SIZE = "FILE_SYNC_LOCAL_SIZE";
	public static final String FILE_SYNC_KNOWN = "FILE_SYNC_KNOWN";
	public static final String FILE_SYNC_MD5 = "FILE_SYNC_MD5";
	/**
	 * FILE_VAULT_BRANCH_VERSION stands apart from FILE_SYNC_BRANCH_VERSION, so the two versions
	 * can carry different labels.
	 */
	public static final String FILE_VAULT_BRANCH_VERSION = "FILE_VAULT_BRANCH_VERSION";
	/**
	 * The working-file keys here begin FILE_WORKING_FILE_. The yes and no keys for file existence
	 * below begin FILE_LOCAL_FILE_EXISTS_ instead, so FILE_WORKING_FILE_EXISTS plus _YES is not a
	 * declared key.
	 */
	public static final String FILE_WORKING_FILE_EXISTS = "FILE_WORKING_FILE_EXISTS";
	public static final String FILE_WORKING_FILE_SIZE = "FILE_WORKING_FILE_SIZE";
	public static final String FILE_WORKING_FILE_TIME_STAMP = "FILE_WORKING_FILE_TIME_STAMP";
	public static final String FILE_SIZE = "FILE_SIZE";
	public static final String FILE_REVISION_ON_DISK = "FILE_REVISION_ON_DISK";
	/**
	 * Executable state has two value pairs, FILE_WORKINGFILEEXECUTABLE_YES/NO with the words run
	 * together and FILE_EXECUTABLE_YES/NO. There are also two attribute keys, FILE_EXECUTABLE and
	 * FILE_LOCAL_EXECUTABLE. All are distinct strings, so changing the text of one pair leaves the
	 * other pair as it was.
	 */
	public static final String FILE_WORKINGFILEEXECUTABLE_YES = "FILE_WORKINGFILEEXECUTABLE_YES";
	public static final String FILE_WORKINGFILEEXECUTABLE_NO = "FILE_WORKINGFILEEXECUTABLE_NO";
	/**
	 * FILE_SYNC_ON_PATH_TO_ROOT puts PATH before ROOT, while its value keys
	 * FILE_SYNC_ON_ROOT_PATH_YES and _NO reverse the order. Appending _YES to this key does not
	 * yield a declared key.
	 */
	public static final String FILE_SYNC_ON_PATH_TO_ROOT = "FILE_SYNC_ON_PATH_TO_ROOT";
	public static final String FILE_LOCAL_FILE_EXISTS_NO = "FILE_LOCAL_FILE_EXISTS_NO";
	public static final String FILE_LOCAL_FILE_EXISTS_YES = "FILE_LOCAL_FILE_EXISTS_YES";
	public static final String FILE_SYNC_KNOWN_NO = "FILE_SYNC_KNOWN_NO";
	public static final String FILE_SYNC_KNOWN_YES = "FILE_SYNC_KNOWN_YES";
	public static final String FILE_SYNC_ON_ROOT_PATH_NO = "FILE_SYNC_ON_ROOT_PATH_NO";
	public static final String FILE_SYNC_ON_ROOT_PATH_YES = "FILE_SYNC_ON_ROOT_PATH_YES";
	public static final String FILE_EXECUTABLE_YES = "FILE_EXECUTABLE_YES";
	public static final String FILE_EXECUTABLE_NO = "FILE_EXECUTABLE_NO";
	public static final String FILE_LOCAL_EXECUTABLE = "FILE_LOCAL_EXECUTABLE";
	/**
	 * These three archive type keys line up by name with PROJECT_TYPE_CYLAVAN, VISUAL_SOURCESAFE
	 * and PVCS below. They are still separate strings, so text for one set is not reused for the
	 * other.
	 */
	public static final String FILE_ARCHIVE_TYPE_NATIVE = "FILE_ARCHIVE_TYPE_NATIVE";
	public static final String FILE_ARCHIVE_TYPE_VSS = "FILE_ARCHIVE_TYPE_VSS";
	public static final String FILE_ARCHIVE_TYPE_PVCS = "FILE_ARCHIVE_TYPE_PVCS";
	/**
	 * The two storage values and the four compression values extend their attribute keys word for
	 * word. FILE_COMPRESSION_LEVEL_NONE is a separate key from FILE_COMPRESSION_LEVEL_DEFAULT, so
	 * "no compression" and "default" can be labelled differently.
	 */
	public static final String FILE_STORAGE_TYPE_FULL_VERSIONS = "FILE_STORAGE_TYPE_FULL_VERSIONS";
	public static final String FILE_STORAGE_TYPE_DELTA = "FILE_STORAGE_TYPE_DELTA";
	public static final String FILE_COMPRESSION_LEVEL_DEFAULT = "FILE_COMPRESSION_LEVEL_DEFAULT";
	public static final String FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED = "FILE_COMPRESSION_LEVEL_MAXIMIZE_SPEED";
	public static final String FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION = "FILE_COMPRESSION_LEVEL_MAXIMIZE_COMPRESSION";
	public static final String FILE_COMPRESSION_LEVEL_NONE = "FILE_COMPRESSION_LEVEL_NONE";
	/**
	 * FILE_STATUS has seven value keys, from FILE_STATUS_CURRENT to FILE_STATUS_UNKNOWN. They are
	 * plain strings with no numeric rank, so declaration order says nothing about how the statuses
	 * compare.
	 */
	public static final String FILE_STATUS_CURRENT = "FILE_STATUS_CURRENT";
	public static final String FILE_STATUS_MODIFIED = "FILE_STATUS_MODIFIED";
	public static final String FILE_STATUS_MERGE = "FILE_STATUS_MERGE";
	public static final String FILE_STATUS_NOT_IN_VIEW = "FILE_STATUS_NOT_IN_VIEW";
	public static final String FILE_STATUS_MISSING = "FILE_STATUS_MISSING";
	public static final String FILE_STATUS_OUT_OF_DATE = "FILE_STATUS_OUT_OF_DATE";
	public static final String FILE_STATUS_UNKNOWN = "FILE_STATUS_UNKNOWN";
	public static final String FILE_CONTENT_REVISION = "FILE_CONTENT_REVISION";
	/**
	 * The derived-share key spells SHARESTATE as one word. The same spelling recurs for
	 * CHANGEREQUEST_, TOPIC_, TASK_ and REQUIREMENT_, five keys in all. The shared SHARE_STATE_
	 * value keys near the end use an underscore, so the two spellings never collide.
	 */
	public static final String FILE_SHARESTATE_DERIVEDSHARE = "FILE_SHARESTATE_DERIVEDSHARE";
	/**
	 * FILE_FILE_TIME_STAMP_AT_CHECK_IN repeats FILE and splits CHECK_IN. It is distinct from
	 * FILE_WORKING_FILE_TIME_STAMP and FILE_SYNC_LOCAL_TIME_STAMP above.
	 */
	public static final String FILE_FILE_TIME_STAMP_AT_CHECK_IN = "FILE_FILE_TIME_STAMP_AT_CHECK_IN";
	/**
	 * The FOLDER_ group repeats the parent and root keys seen under FILE_, in a different order.
	 * FOLDER_CREATING_PROJECT and FOLDER_WORKING_FOLDER are folder-only, and FOLDER_WORKING_FOLDER
	 * differs from VIEW_WORKING_FOLDER.
	 */
	public static final String FOLDER_ROOT_OBJECT_ID = "FOLDER_ROOT_OBJECT_ID";
	public static final String FOLDER_DOT_NOTATION_ID = "FOLDER_DOT_NOTATION_ID";
	public static final String FOLDER_NAME = "FOLDER_NAME";
	public static final String FOLDER_DESCRIPTION = "FOLDER_DESCRIPTION";
	public static final String FOLDER_PARENT_REVISION = "FOLDER_PARENT_REVISION";
	public static final String FOLDER_VIEW = "FOLDER_VIEW";
	public static final String FOLDER_PARENT_ID = "FOLDER_PARENT_ID";
	public static final String FOLDER_PARENT_BRANCH_REVISION = "FOLDER_PARENT_BRANCH_REVISION";
	public static final String FOLDER_CREATING_PROJECT = "FOLDER_CREATING_PROJECT";
	public static final String FOLDER_WORKING_FOLDER = "FOLDER_WORKING_FOLDER";
	/**
	 * FOLDER_EXCLUDE_FLAGS extends to three value keys, one for no list, one for a local list and
	 * one for inherited plus local lists. FOLDER_EXCLUDE_SPEC is a sibling attribute with no value
	 * keys.
	 */
	public static final String FOLDER_EXCLUDE_FLAGS = "FOLDER_EXCLUDE_FLAGS";
	public static final String FOLDER_EXCLUDE_SPEC = "FOLDER_EXCLUDE_SPEC";
	public static final String FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST = "FOLDER_EXCLUDE_FLAGS_NO_EXCLUDE_LIST";
	public static final String FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST = "FOLDER_EXCLUDE_FLAGS_INHERIT_AND_LOCAL_EXCLUDE_LIST";
	public static final String FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST = "FOLDER_EXCLUDE_FLAGS_LOCAL_EXCLUDE_LIST";
	/**
	 * The CR_STATUS_ keys hold 21 statuses. Six reasons (FIXED, IS_DUPLICATE, DEFERRED,
	 * AS_DESIGNED, DOCUMENTED, CANNOT_REPRODUCE) each appear three times: with VERIFIED_, with
	 * CLOSED_ and bare. OPEN, IN_PROGRESS and NEW complete the set. For example, DEFERRED yields
	 * CR_STATUS_VERIFIED_DEFERRED, CR_STATUS_CLOSED_DEFERRED and CR_STATUS_DEFERRED, which are
	 * three separate lookups.
	 */
	public static final String CR_STATUS_OPEN = "CR_STATUS_OPEN";
	public static final String CR_STATUS_VERIFIED_FIXED = "CR_STATUS_VERIFIED_FIXED";
	public static final String CR_STATUS_VERIFIED_IS_DUPLICATE = "CR_STATUS_VERIFIED_IS_DUPLICATE";
	public static final String CR_STATUS_VERIFIED_DEFERRED = "CR_STATUS_VERIFIED_DEFERRED";
	public static final String CR_STATUS_VERIFIED_AS_DESIGNED = "CR_STATUS_VERIFIED_AS_DESIGNED";
	public static final String CR_STATUS_VERIFIED_DOCUMENTED = "CR_STATUS_VERIFIED_DOCUMENTED";
	public static final String CR_STATUS_VERIFIED_CANNOT_REPRODUCE = "CR_STATUS_VERIFIED_CANNOT_REPRODUCE";
	public static final String CR_STATUS_CLOSED_FIXED = "CR_STATUS_CLOSED_FIXED";
	public static final String CR_STATUS_CLOSED_IS_DUPLICATE = "CR_STATUS_CLOSED_IS_DUPLICATE";
	public static final String CR_STATUS_CLOSED_DEFERRED = "CR_STATUS_CLOSED_DEFERRED";
	public static final String CR_STATUS_CLOSED_AS_DESIGNED = "CR_STATUS_CLOSED_AS_DESIGNED";
	public static final String CR_STATUS_CLOSED_DOCUMENTED = "CR_STATUS_CLOSED_DOCUMENTED";
	public static final String CR_STATUS_CLOSED_CANNOT_REPRODUCE = "CR_STATUS_CLOSED_CANNOT_REPRODUCE";
	public static final String CR_STATUS_IN_PROGRESS = "CR_STATUS_IN_PROGRESS";
	public static final String CR_STATUS_NEW = "CR_STATUS_NEW";
	public static final String CR_STATUS_FIXED = "CR_STATUS_FIXED";
	public static final String CR_STATUS_IS_DUPLICATE = "CR_STATUS_IS_DUPLICATE";
	public static final String CR_STATUS_DEFERRED = "CR_STATUS_DEFERRED";
	public static final String CR_STATUS_AS_DESIGNED = "CR_STATUS_AS_DESIGNED";
	public static final String CR_STATUS_DOCUMENTED = "CR_STATUS_DOCUMENTED";
	public static final String CR_STATUS_CANNOT_REPRODUCE = "CR_STATUS_CANNOT_REPRODUCE";
	/**
	 * The value keys for change requests use the short CR_ prefix, while the attribute keys they
	 * belong to start CHANGEREQUEST_. For example, CHANGEREQUEST_TYPE sits beside CR_TYPE_DEFECT
	 * and CR_TYPE_SUGGESTION, and CHANGEREQUEST_SEVERITY sits beside the three CR_SEVERITY_ keys.
	 */
	public static final String CR_TYPE_DEFECT = "CR_TYPE_DEFECT";
	public static final String CR_TYPE_SUGGESTION = "CR_TYPE_SUGGESTION";
	/**
	 * CR_PRIORITY_YES and CR_PRIORITY_NO give priority just two values. They are separate from the
	 * generic YES and NO keys near the end of the class.
	 */
	public static final String CR_PRIORITY_YES = "CR_PRIORITY_YES";
	public static final String CR_PRIORITY_NO = "CR_PRIORITY_NO";
	/**
	 * Platform value keys appear under two prefixes. Five are CR_PLATFORM_ keys here, and four
	 * CHANGEREQUEST_PLATFORM_WINDOWS_ keys follow the CHANGEREQUEST_PLATFORM attribute. A full
	 * list of platforms has to draw on both groups.
	 */
	public static final String CR_PLATFORM_OTHER = "CR_PLATFORM_OTHER";
	public static final String CR_PLATFORM_ALL = "CR_PLATFORM_ALL";
	public static final String CR_PLATFORM_UNIX = "CR_PLATFORM_UNIX";
	public static final String CR_PLATFORM_WINDOWS_NT = "CR_PLATFORM_WINDOWS_NT";
	public static final String CR_PLATFORM_MACOS = "CR_PLATFORM_MACOS";
	public static final String CR_SEVERITY_LOW = "CR_SEVERITY_LOW";
	public static final String CR_SEVERITY_MEDIUM = "CR_SEVERITY_MEDIUM";
	public static final String CR_SEVERITY_HIGH = "CR_SEVERITY_HIGH";
	/**
	 * The three CHANGE_ keys use a prefix without REQUEST. They are different strings from any
	 * CHANGEREQUEST_ key, so CHANGE_ITEM_TYPE does not collide with CHANGEREQUEST_TYPE.
	 */
	public static final String CHANGE_ITEM_TYPE = "CHANGE_ITEM_TYPE";
	public static final String CHANGE_SOURCE_VERSION = "CHANGE_SOURCE_VERSION";
	public static final String CHANGE_TARGET_VERSION = "CHANGE_TARGET_VERSION";
	/**
	 * The CHANGEREQUEST_ attribute keys begin here. CHANGEREQUEST_FOLDER and CHANGEREQUEST_VIEW
	 * are separate from FILE_FOLDER, FILE_VIEW and FOLDER_VIEW, even though they end in the same
	 * words.
	 */
	public static final String CHANGEREQUEST_FOLDER = "CHANGEREQUEST_FOLDER";
	public static final String CHANGEREQUEST_ROOT_OBJECT_ID = "CHANGEREQUEST_ROOT_OBJECT_ID";
	public static final String CHANGEREQUEST_PARENT_ID = "CHANGEREQUEST_PARENT_ID";
	public static final String CHANGEREQUEST_PARENT_REVISION = "CHANGEREQUEST_PARENT_REVISION";
	public static final String CHANGEREQUEST_DOT_NOTATION_ID = "CHANGEREQUEST_DOT_NOTATION_ID";
	public static final String CHANGEREQUEST_PARENT_BRANCH_REVISION = "CHANGEREQUEST_PARENT_BRANCH_REVISION";
	public static final String CHANGEREQUEST_VIEW = "CHANGEREQUEST_VIEW";
	public static final String CHANGEREQUEST_SYNOPSIS = "CHANGEREQUEST_SYNOPSIS";
	public static final String CHANGEREQUEST_DESCRIPTION = "CHANGEREQUEST_DESCRIPTION";
	public static final String CHANGEREQUEST_STATUS = "CHANGEREQUEST_STATUS";
	public static final String CHANGEREQUEST_TYPE = "CHANGEREQUEST_TYPE";
	public static final String CHANGEREQUEST_FIX = "CHANGEREQUEST_FIX";
	public static final String CHANGEREQUEST_WORK_AROUND = "CHANGEREQUEST_WORK_AROUND";
	public static final String CHANGEREQUEST_SEVERITY = "CHANGEREQUEST_SEVERITY";
	public static final String CHANGEREQUEST_COMPONENT = "CHANGEREQUEST_COMPONENT";
	public static final String CHANGEREQUEST_CATEGORY = "CHANGEREQUEST_CATEGORY";
	/**
	 * CHANGEREQUEST_CR_NUMBER repeats the short CR prefix inside the long one. TOPIC_TOPIC_NUMBER
	 * and TASK_TASK_NUMBER repeat their own prefixes in the same way.
	 */
	public static final String CHANGEREQUEST_CR_NUMBER = "CHANGEREQUEST_CR_NUMBER";
	public static final String CHANGEREQUEST_EXTERNAL_REFERENCE = "CHANGEREQUEST_EXTERNAL_REFERENCE";
	public static final String CHANGEREQUEST_LAST_BUILD_TESTED = "CHANGEREQUEST_LAST_BUILD_TESTED";
	/**
	 * CHANGEREQUEST_RESPONSIBILITY, CHANGEREQUEST_ADDRESSED_BY and CHANGEREQUEST_ENTERED_BY are
	 * three distinct people-related keys. TASK_RESPONSIBILITY is separate from
	 * CHANGEREQUEST_RESPONSIBILITY.
	 */
	public static final String CHANGEREQUEST_RESPONSIBILITY = "CHANGEREQUEST_RESPONSIBILITY";
	public static final String CHANGEREQUEST_ADDRESSED_BY = "CHANGEREQUEST_ADDRESSED_BY";
	public static final String CHANGEREQUEST_ENTERED_BY = "CHANGEREQUEST_ENTERED_BY";
	/**
	 * The four _ON keys (closed, resolved, verified, entered) are independent of the GENERIC_ time
	 * keys. A change request can therefore label these dates apart from its created or modified
	 * time.
	 */
	public static final String CHANGEREQUEST_CLOSED_ON = "CHANGEREQUEST_CLOSED_ON";
	public static final String CHANGEREQUEST_RESOLVED_ON = "CHANGEREQUEST_RESOLVED_ON";
	public static final String CHANGEREQUEST_VERIFIED_ON = "CHANGEREQUEST_VERIFIED_ON";
	public static final String CHANGEREQUEST_ENTERED_ON = "CHANGEREQUEST_ENTERED_ON";
	public static final String CHANGEREQUEST_TEST_COMMAND = "CHANGEREQUEST_TEST_COMMAND";
	public static final String CHANGEREQUEST_PRIORITY = "CHANGEREQUEST_PRIORITY";
	public static final String CHANGEREQUEST_PLATFORM = "CHANGEREQUEST_PLATFORM";
	public static final String CHANGEREQUEST_PLATFORM_WINDOWS_95 = "CHANGEREQUEST_PLATFORM_WINDOWS_95";
	public static final String CHANGEREQUEST_PLATFORM_WINDOWS_98 = "CHANGEREQUEST_PLATFORM_WINDOWS_98";
	public static final String CHANGEREQUEST_PLATFORM_WINDOWS_2000 = "CHANGEREQUEST_PLATFORM_WINDOWS_2000";
	public static final String CHANGEREQUEST_PLATFORM_WINDOWS_XP = "CHANGEREQUEST_PLATFORM_WINDOWS_XP";
	/**
	 * The attachment keys come as a triple of IDS, COUNT and NAMES. The same triple exists under
	 * TOPIC_, TASK_ and REQUIREMENT_; the TASK_ set declares COUNT first, which changes nothing
	 * because each is its own constant.
	 */
	public static final String CHANGEREQUEST_ATTACHMENT_IDS = "CHANGEREQUEST_ATTACHMENT_IDS";
	public static final String CHANGEREQUEST_ATTACHMENT_COUNT = "CHANGEREQUEST_ATTACHMENT_COUNT";
	public static final String CHANGEREQUEST_ATTACHMENT_NAMES = "CHANGEREQUEST_ATTACHMENT_NAMES";
	public static final String CHANGEREQUEST_SHARESTATE_DERIVEDSHARE = "CHANGEREQUEST_SHARESTATE_DERIVEDSHARE";
	/**
	 * The branch keys for change requests end like FILE_BRANCH_STATE and FILE_BRANCH_ON_CHANGE.
	 * The matching shared value keys are BRANCH_STATE_ and BRANCH_ON_CHANGE_, near the end.
	 */
	public static final String CHANGEREQUEST_BRANCH_STATE = "CHANGEREQUEST_BRANCH_STATE";
	public static final String CHANGEREQUEST_BRANCH_ON_CHANGE = "CHANGEREQUEST_BRANCH_ON_CHANGE";
	/**
	 * CHANGEREQUEST_ADDRESSED_IN and CHANGEREQUEST_ADDRESSED_IN_VIEW are two keys. One is a prefix
	 * of the other, so a search by prefix for ADDRESSED_IN finds both, and matching on the whole
	 * string tells them apart.
	 */
	public static final String CHANGEREQUEST_ADDRESSED_IN = "CHANGEREQUEST_ADDRESSED_IN";
	public static final String CHANGEREQUEST_ADDRESSED_IN_VIEW = "CHANGEREQUEST_ADDRESSED_IN_VIEW";
	/**
	 * A READ_STATUS_USER_LIST and READ_STATUS pair also exists under TOPIC_, TASK_ and
	 * REQUIREMENT_. Their two value keys, READ_STATUS_UNREAD and READ_STATUS_READ, are the last
	 * fields of the class and carry no item prefix.
	 */
	public static final String CHANGEREQUEST_READ_STATUS_USER_LIST = "CHANGEREQUEST_READ_STATUS_USER_LIST";
	public static final String CHANGEREQUEST_READ_STATUS = "CHANGEREQUEST_READ_STATUS";
	/**
	 * The eight PROFILEDATA_ keys are mostly ID references. PROFILEDATA_PRIORITY is a separate
	 * string from CHANGEREQUEST_PRIORITY, TOPIC_PRIORITY, TASK_PRIORITY and REQUIREMENT_PRIORITY.
	 */
	public static final String PROFILEDATA_PROFILE_CLASS = "PROFILEDATA_PROFILE_CLASS";
	public static final String PROFILEDATA_USER_ID = "PROFILEDATA_USER_ID";
	public static final String PROFILEDATA_PRIORITY = "PROFILEDATA_PRIORITY";
	public static final String PROFILEDATA_PROJECT_ID = "PROFILEDATA_PROJECT_ID";
	public static final String PROFILEDATA_VIEW_ID = "PROFILEDATA_VIEW_ID";
	public static final String PROFILEDATA_FOLDER_ITEM_ID = "PROFILEDATA_FOLDER_ITEM_ID";
	public static final String PROFILEDATA_PROFILE_TYPE_ID = "PROFILEDATA_PROFILE_TYPE_ID";
	public static final String PROFILEDATA_GROUP_ID = "PROFILEDATA_GROUP_ID";
	/**
	 * PROFILETYPE_ has three keys, one of them PROFILETYPE_SECURITY. PROFILEDATA_PROFILE_TYPE_ID
	 * above is the key that names a profile type from the data side.
	 */
	public static final String PROFILETYPE_NAME = "PROFILETYPE_NAME";
	public static final String PROFILETYPE_DESCRIPTION = "PROFILETYPE_DESCRIPTION";
	public static final String PROFILETYPE_SECURITY = "PROFILETYPE_SECURITY";
	/**
	 * The seven LABEL_ keys include LABEL_LABEL_TIME, which repeats LABEL, and LABEL_MEMBER_ID,
	 * which differs from VIEW_ROOT_MEMBER_ID. The label events further down use the
	 * AUDIT_EVENTID_LABEL_ prefix, not LABEL_.
	 */
	public static final String LABEL_PROJECT = "LABEL_PROJECT";
	public static final String LABEL_VIEW = "LABEL_VIEW";
	public static final String LABEL_MEMBER_ID = "LABEL_MEMBER_ID";
	public static final String LABEL_NAME = "LABEL_NAME";
	public static final String LABEL_DESCRIPTION = "LABEL_DESCRIPTION";
	public static final String LABEL_LABEL_TIME = "LABEL_LABEL_TIME";
	public static final String LABEL_FLAGS = "LABEL_FLAGS";
	/**
	 * The first seven AUDIT_ keys describe one audit entry as a whole: the user, project, view,
	 * folder, item, event and class name. AUDIT_CLASS_NAME has no number, while the numbered
	 * targets below each carry their own class name key.
	 */
	public static final String AUDIT_USER = "AUDIT_USER";
	public static final String AUDIT_PROJECT = "AUDIT_PROJECT";
	public static final String AUDIT_VIEW = "AUDIT_VIEW";
	public static final String AUDIT_FOLDER = "AUDIT_FOLDER";
	public static final String AUDIT_ITEM = "AUDIT_ITEM";
	public static final String AUDIT_EVENT = "AUDIT_EVENT";
	public static final String AUDIT_CLASS_NAME = "AUDIT_CLASS_NAME";
	/**
	 * Three numbered target slots follow, with six keys each, 18 in all. Slot 2, for example, uses
	 * AUDIT_ITEM_2, AUDIT_TARGET_2_REVISION_TIME and AUDIT_CLASS_NAME_2 here, then
	 * AUDIT_ITEM_2_INFO, AUDIT_TARGET_2_OBJECT_ID and AUDIT_TARGET_2_CLASS_ID below. The number
	 * sits at the end for ITEM and CLASS_NAME but after TARGET for the rest, so AUDIT_CLASS_NAME_2
	 * and AUDIT_TARGET_2_CLASS_ID are different keys.
	 */
	public static final String AUDIT_ITEM_1 = "AUDIT_ITEM_1";
	public static final String AUDIT_TARGET_1_REVISION_TIME = "AUDIT_TARGET_1_REVISION_TIME";
	public static final String AUDIT_CLASS_NAME_1 = "AUDIT_CLASS_NAME_1";
	public static final String AUDIT_ITEM_2 = "AUDIT_ITEM_2";
	public static final String AUDIT_TARGET_2_REVISION_TIME = "AUDIT_TARGET_2_REVISION_TIME";
	public static final String AUDIT_CLASS_NAME_2 = "AUDIT_CLASS_NAME_2";
	public static final String AUDIT_ITEM_3 = "AUDIT_ITEM_3";
	public static final String AUDIT_TARGET_3_REVISION_TIME = "AUDIT_TARGET_3_REVISION_TIME";
	public static final String AUDIT_CLASS_NAME_3 = "AUDIT_CLASS_NAME_3";
	/**
	 * AUDIT_FOLDER_VMID is unnumbered and sits between the two halves of the slot keys. It is
	 * distinct from AUDIT_FOLDER.
	 */
	public static final String AUDIT_FOLDER_VMID = "AUDIT_FOLDER_VMID";
	public static final String AUDIT_ITEM_1_INFO = "AUDIT_ITEM_1_INFO";
	public static final String AUDIT_TARGET_1_OBJECT_ID = "AUDIT_TARGET_1_OBJECT_ID";
	public static final String AUDIT_TARGET_1_CLASS_ID = "AUDIT_TARGET_1_CLASS_ID";
	public static final String AUDIT_ITEM_2_INFO = "AUDIT_ITEM_2_INFO";
	public static final String AUDIT_TARGET_2_OBJECT_ID = "AUDIT_TARGET_2_OBJECT_ID";
	public static final String AUDIT_TARGET_2_CLASS_ID = "AUDIT_TARGET_2_CLASS_ID";
	public static final String AUDIT_ITEM_3_INFO = "AUDIT_ITEM_3_INFO";
	public static final String AUDIT_TARGET_3_OBJECT_ID = "AUDIT_TARGET_3_OBJECT_ID";
	public static final String AUDIT_TARGET_3_CLASS_ID = "AUDIT_TARGET_3_CLASS_ID";
	/**
	 * Sixteen event keys use the prefix AUDIT_EVENT_ID_, with an underscore between EVENT and ID.
	 * AUDIT_EVENT_ID_MOVED_FROM and AUDIT_EVENT_ID_MOVED_TO are separate, so each end of a move
	 * has its own text.
	 */
	public static final String AUDIT_EVENT_ID_ADDED = "AUDIT_EVENT_ID_ADDED";
	public static final String AUDIT_EVENT_ID_SHARED = "AUDIT_EVENT_ID_SHARED";
	public static final String AUDIT_EVENT_ID_MOVED_FROM = "AUDIT_EVENT_ID_MOVED_FROM";
	public static final String AUDIT_EVENT_ID_MOVED_TO = "AUDIT_EVENT_ID_MOVED_TO";
	public static final String AUDIT_EVENT_ID_LOCKED = "AUDIT_EVENT_ID_LOCKED";
	public static final String AUDIT_EVENT_ID_UNLOCKED = "AUDIT_EVENT_ID_UNLOCKED";
	public static final String AUDIT_EVENT_ID_LOCK_BROKEN = "AUDIT_EVENT_ID_LOCK_BROKEN";
	public static final String AUDIT_EVENT_ID_MODIFIED = "AUDIT_EVENT_ID_MODIFIED";
	/**
	 * AUDIT_EVENT_ID_ITEM_OVERWRITTEN and AUDIT_EVENT_ID_VAULT_CONVERTED keep the AUDIT_EVENT_ID_
	 * spelling, like the item events above them.
	 */
	public static final String AUDIT_EVENT_ID_ITEM_OVERWRITTEN = "AUDIT_EVENT_ID_ITEM_OVERWRITTEN";
	public static final String AUDIT_EVENT_ID_VAULT_CONVERTED = "AUDIT_EVENT_ID_VAULT_CONVERTED";
	public static final String AUDIT_EVENT_ID_BRANCHED = "AUDIT_EVENT_ID_BRANCHED";
	public static final String AUDIT_EVENT_ID_CHECKED_OUT = "AUDIT_EVENT_ID_CHECKED_OUT";
	public static final String AUDIT_EVENT_ID_CHECKED_IN = "AUDIT_EVENT_ID_CHECKED_IN";
	public static final String AUDIT_EVENT_ID_CREATED = "AUDIT_EVENT_ID_CREATED";
	public static final String AUDIT_EVENT_ID_DELETED = "AUDIT_EVENT_ID_DELETED";
	public static final String AUDIT_EVENT_ID_COMMENT_EDITED = "AUDIT_EVENT_ID_COMMENT_EDITED";
	/**
	 * The label and promotion events switch to the prefix AUDIT_EVENTID_, with no underscore
	 * between EVENT and ID. There are ten of them: eight label events and two promotion events.
	 * Because the literal is the key, a key built from AUDIT_EVENT_ID_ plus LABEL_CREATED is not
	 * declared anywhere here.
	 */
	public static final String AUDIT_EVENTID_LABEL_CREATED = "AUDIT_EVENTID_LABEL_CREATED";
	public static final String AUDIT_EVENTID_LABEL_DELETED = "AUDIT_EVENTID_LABEL_DELETED";
	public static final String AUDIT_EVENTID_LABEL_ATTACHED = "AUDIT_EVENTID_LABEL_ATTACHED";
	public static final String AUDIT_EVENTID_LABEL_DETACHED = "AUDIT_EVENTID_LABEL_DETACHED";
	public static final String AUDIT_EVENTID_LABEL_MOVED = "AUDIT_EVENTID_LABEL_MOVED";
	public static final String AUDIT_EVENTID_LABEL_MODIFIED = "AUDIT_EVENTID_LABEL_MODIFIED";
	public static final String AUDIT_EVENTID_LABEL_FROZEN = "AUDIT_EVENTID_LABEL_FROZEN";
	public static final String AUDIT_EVENTID_LABEL_UNFROZEN = "AUDIT_EVENTID_LABEL_UNFROZEN";
	public static final String AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED = "AUDIT_EVENTID_PROMOTION_MODEL_MODIFIED";
	public static final String AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED = "AUDIT_EVENTID_PROMOTION_STATUS_MODIFIED";
	/**
	 * The six WORKRECORD_ keys include both WORKRECORD_HOURS and WORKRECORD_REMAINING_HOURS.
	 * WORKRECORD_TASK_ID is separate from TASKDEPENDENCY_TASK_ID.
	 */
	public static final String WORKRECORD_TASK_ID = "WORKRECORD_TASK_ID";
	public static final String WORKRECORD_USER_ID = "WORKRECORD_USER_ID";
	public static final String WORKRECORD_HOURS = "WORKRECORD_HOURS";
	public static final String WORKRECORD_REMAINING_HOURS = "WORKRECORD_REMAINING_HOURS";
	public static final String WORKRECORD_COMMENT = "WORKRECORD_COMMENT";
	public static final String WORKRECORD_WORK_DATE = "WORKRECORD_WORK_DATE";
	/**
	 * PROMOTIONMODEL_STATE_IDS and PROMOTIONMODEL_STATE_COUNT form an IDS-and-COUNT pair. Unlike
	 * the attachment triples, this pair has no NAMES key.
	 */
	public static final String PROMOTIONMODEL_NAME = "PROMOTIONMODEL_NAME";
	public static final String PROMOTIONMODEL_DESCRIPTION = "PROMOTIONMODEL_DESCRIPTION";
	public static final String PROMOTIONMODEL_STATE_IDS = "PROMOTIONMODEL_STATE_IDS";
	public static final String PROMOTIONMODEL_STATE_COUNT = "PROMOTIONMODEL_STATE_COUNT";
	/**
	 * The PROMOTIONSTATE_ keys run the words together, while TYPE_NAME_PROMOTION_STATE separates
	 * them. PROMOTIONSTATE_LABEL_ID is distinct from LABEL_MEMBER_ID.
	 */
	public static final String PROMOTIONSTATE_LABEL_ID = "PROMOTIONSTATE_LABEL_ID";
	public static final String PROMOTIONSTATE_NAME = "PROMOTIONSTATE_NAME";
	public static final String PROMOTIONSTATE_DESCRIPTION = "PROMOTIONSTATE_DESCRIPTION";
	/**
	 * The TOPIC_ keys begin here. TOPIC_PARENT_TOPIC_ID and TOPIC_CHILDREN_COUNT are the two keys
	 * that link a topic to others.
	 */
	public static final String TOPIC_PARENT_TOPIC_ID = "TOPIC_PARENT_TOPIC_ID";
	public static final String TOPIC_TOPIC_NUMBER = "TOPIC_TOPIC_NUMBER";
	public static final String TOPIC_TITLE = "TOPIC_TITLE";
	public static final String TOPIC_STATUS = "TOPIC_STATUS";
	public static final String TOPIC_PRIORITY = "TOPIC_PRIORITY";
	public static final String TOPIC_TYPE = "TOPIC_TYPE";
	public static final String TOPIC_CONTENT = "TOPIC_CONTENT";
	/**
	 * The value keys for TOPIC_AM_I_RECIPIENT drop the TOPIC_ prefix: they are AM_I_RECIPIENT_YES
	 * and AM_I_RECIPIENT_NO near the end of the class. The recipient IDS, COUNT and NAMES triple
	 * follows the same pattern as the attachment triples.
	 */
	public static final String TOPIC_AM_I_RECIPIENT = "TOPIC_AM_I_RECIPIENT";
	public static final String TOPIC_ATTACHMENT_IDS = "TOPIC_ATTACHMENT_IDS";
	public static final String TOPIC_ATTACHMENT_COUNT = "TOPIC_ATTACHMENT_COUNT";
	public static final String TOPIC_ATTACHMENT_NAMES = "TOPIC_ATTACHMENT_NAMES";
	public static final String TOPIC_SHARESTATE_DERIVEDSHARE = "TOPIC_SHARESTATE_DERIVEDSHARE";
	public static final String TOPIC_READ_STATUS_USER_LIST = "TOPIC_READ_STATUS_USER_LIST";
	public static final String TOPIC_READ_STATUS = "TOPIC_READ_STATUS";
	public static final String TOPIC_RECIPIENT_IDS = "TOPIC_RECIPIENT_IDS";
	public static final String TOPIC_RECIPIENT_COUNT = "TOPIC_RECIPIENT_COUNT";
	public static final String TOPIC_RECIPIENT_NAMES = "TOPIC_RECIPIENT_NAMES";
	public static final String TOPIC_CHILDREN_COUNT = "TOPIC_CHILDREN_COUNT";
	/**
	 * Topics have three priority keys, two status keys and two type keys. TOPIC_TYPE_TOPIC repeats
	 * TOPIC as a value word, and TOPIC_TYPE_RESPONSE is its only alternative.
	 */
	public static final String TOPIC_PRIORITY_LOW = "TOPIC_PRIORITY_LOW";
	public static final String TOPIC_PRIORITY_NORMAL = "TOPIC_PRIORITY_NORMAL";
	public static final String TOPIC_PRIORITY_HIGH = "TOPIC_PRIORITY_HIGH";
	public static final String TOPIC_STATUS_ACTIVE = "TOPIC_STATUS_ACTIVE";
	public static final String TOPIC_STATUS_INACTIVE = "TOPIC_STATUS_INACTIVE";
	public static final String TOPIC_TYPE_TOPIC = "TOPIC_TYPE_TOPIC";
	public static final String TOPIC_TYPE_RESPONSE = "TOPIC_TYPE_RESPONSE";
	/**
	 * The task date keys pair ACTUAL and ESTIMATED with START and FINISH, giving four keys. Both
	 * ACTUAL and ESTIMATED also have an _HOURS key.
	 */
	public static final String TASK_ACTUAL_START = "TASK_ACTUAL_START";
	public static final String TASK_ACTUAL_FINISH = "TASK_ACTUAL_FINISH";
	public static final String TASK_ESTIMATED_START = "TASK_ESTIMATED_START";
	public static final String TASK_ESTIMATED_FINISH = "TASK_ESTIMATED_FINISH";
	public static final String TASK_ACTUAL_HOURS = "TASK_ACTUAL_HOURS";
	public static final String TASK_ESTIMATED_HOURS = "TASK_ESTIMATED_HOURS";
	public static final String TASK_PERCENT_COMPLETE = "TASK_PERCENT_COMPLETE";
	public static final String TASK_PARENT_TASK_ID = "TASK_PARENT_TASK_ID";
	public static final String TASK_TASK_NUMBER = "TASK_TASK_NUMBER";
	public static final String TASK_TASK_NAME = "TASK_TASK_NAME";
	public static final String TASK_NOTES = "TASK_NOTES";
	public static final String TASK_STATUS = "TASK_STATUS";
	public static final String TASK_TASK_TYPE = "TASK_TASK_TYPE";
	public static final String TASK_TASK_DURATION = "TASK_TASK_DURATION";
	public static final String TASK_PRIORITY = "TASK_PRIORITY";
	public static final String TASK_CONSTRAINT_TYPE = "TASK_CONSTRAINT_TYPE";
	public static final String TASK_CONSTRAINT_DATE = "TASK_CONSTRAINT_DATE";
	/**
	 * The three _VARIANCE keys each match one estimated value: hours, start and finish. Each is a
	 * separate constant, so a label change on one does not affect the others.
	 */
	public static final String TASK_ESTIMATED_HOURS_VARIANCE = "TASK_ESTIMATED_HOURS_VARIANCE";
	public static final String TASK_ESTIMATED_START_VARIANCE = "TASK_ESTIMATED_START_VARIANCE";
	public static final String TASK_ESTIMATED_FINISH_VARIANCE = "TASK_ESTIMATED_FINISH_VARIANCE";
	/**
	 * The resource IDS, COUNT and NAMES triple matches the attachment and recipient triples.
	 * TASK_WORK_RECORD_COUNT is a lone count with no IDS or NAMES keys beside it.
	 */
	public static final String TASK_RESOURCE_IDS = "TASK_RESOURCE_IDS";
	public static final String TASK_RESOURCE_COUNT = "TASK_RESOURCE_COUNT";
	public static final String TASK_RESOURCE_NAMES = "TASK_RESOURCE_NAMES";
	public static final String TASK_WORK_RECORD_COUNT = "TASK_WORK_RECORD_COUNT";
	/**
	 * TASK_NEEDS_ATTENTION extends to TASK_NEEDS_ATTENTION_YES and _NO, declared further down.
	 * TASK_ATTENTION_NOTES is a separate free-text key, distinct from TASK_NOTES.
	 */
	public static final String TASK_NEEDS_ATTENTION = "TASK_NEEDS_ATTENTION";
	public static final String TASK_ATTENTION_NOTES = "TASK_ATTENTION_NOTES";
	/**
	 * TASK_USAGE, TASK_IS_MY_TASK and TASK_MILESTONE each have value keys formed by adding a
	 * suffix. These are the six TASK_USAGE_ keys and the yes/no pairs TASK_IS_MY_TASK_ and
	 * TASK_MILESTONE_ further down.
	 */
	public static final String TASK_USAGE = "TASK_USAGE";
	public static final String TASK_IS_MY_TASK = "TASK_IS_MY_TASK";
	public static final String TASK_RESPONSIBILITY = "TASK_RESPONSIBILITY";
	public static final String TASK_CHILDREN_COUNT = "TASK_CHILDREN_COUNT";
	public static final String TASK_MILESTONE = "TASK_MILESTONE";
	public static final String TASK_READ_STATUS_USER_LIST = "TASK_READ_STATUS_USER_LIST";
	public static final String TASK_READ_STATUS = "TASK_READ_STATUS";
	public static final String TASK_ATTACHMENT_COUNT = "TASK_ATTACHMENT_COUNT";
	public static final String TASK_ATTACHMENT_IDS = "TASK_ATTACHMENT_IDS";
	public static final String TASK_ATTACHMENT_NAMES = "TASK_ATTACHMENT_NAMES";
	public static final String TASK_SHARESTATE_DERIVEDSHARE = "TASK_SHARESTATE_DERIVEDSHARE";
	/**
	 * The TASK_ keys containing MS cover two update timestamps, a unique ID, a GUID, a file name
	 * and a code. TASK_LAST_WORK_DEPENDENCY_UPDATE is the one update key here that does not
	 * contain MS.
	 */
	public static final String TASK_LAST_WORK_DEPENDENCY_UPDATE = "TASK_LAST_WORK_DEPENDENCY_UPDATE";
	public static final String TASK_LAST_MS_PROJECT_UPDATE = "TASK_LAST_MS_PROJECT_UPDATE";
	public static final String TASK_MS_TASK_UNIQUE_ID = "TASK_MS_TASK_UNIQUE_ID";
	public static final String TASK_MS_TASK_GUID = "TASK_MS_TASK_GUID";
	public static final String TASK_MS_PROJECT_FILE_NAME = "TASK_MS_PROJECT_FILE_NAME";
	public static final String TASK_MS_WBS_CODE = "TASK_MS_WBS_CODE";
	/**
	 * TASK_TASK_ORIGIN repeats TASK. Its two value keys begin TASK_ORIGIN_, not TASK_TASK_ORIGIN_,
	 * so appending a suffix to the attribute key does not reach them.
	 */
	public static final String TASK_IS_REPLICATED = "TASK_IS_REPLICATED";
	public static final String TASK_TASK_ORIGIN = "TASK_TASK_ORIGIN";
	/**
	 * The REQUIREMENT_ attribute keys begin here. Value keys for priority, status, type, child
	 * type, disabled and responsibility follow later, after the attribute block.
	 */
	public static final String REQUIREMENT_TYPE = "REQUIREMENT_TYPE";
	public static final String REQUIREMENT_STATUS = "REQUIREMENT_STATUS";
	public static final String REQUIREMENT_NUMBER = "REQUIREMENT_NUMBER";
	public static final String REQUIREMENT_NAME = "REQUIREMENT_NAME";
	public static final String REQUIREMENT_NOTES = "REQUIREMENT_NOTES";
	public static final String REQUIREMENT_DESCRIPTION = "REQUIREMENT_DESCRIPTION";
	public static final String REQUIREMENT_PRIORITY = "REQUIREMENT_PRIORITY";
	/**
	 * Effort comes as three separate keys: EXPECTED, LOW and HIGH. Each can carry its own text.
	 */
	public static final String REQUIREMENT_EXPECTED_EFFORT = "REQUIREMENT_EXPECTED_EFFORT";
	public static final String REQUIREMENT_LOW_EFFORT = "REQUIREMENT_LOW_EFFORT";
	public static final String REQUIREMENT_HIGH_EFFORT = "REQUIREMENT_HIGH_EFFORT";
	public static final String REQUIREMENT_OWNER = "REQUIREMENT_OWNER";
	public static final String REQUIREMENT_REVISED_DESCRIPTION = "REQUIREMENT_REVISED_DESCRIPTION";
	public static final String REQUIREMENT_CHILD_TYPE = "REQUIREMENT_CHILD_TYPE";
	public static final String REQUIREMENT_REVIEWED_BY = "REQUIREMENT_REVIEWED_BY";
	public static final String REQUIREMENT_AMBIGUITIES_FOUND = "REQUIREMENT_AMBIGUITIES_FOUND";
	public static final String REQUIREMENT_CHILDREN_COUNT = "REQUIREMENT_CHILDREN_COUNT";
	/**
	 * The responsibility keys break the IDS, COUNT and NAMES pattern. REQUIREMENT_RESPONSIBLEIDS
	 * and REQUIREMENT_RESPONSIBLECOUNT run their words together, while
	 * REQUIREMENT_RESPONSIBLE_NAMES further down keeps an underscore.
	 */
	public static final String REQUIREMENT_RESPONSIBLEIDS = "REQUIREMENT_RESPONSIBLEIDS";
	public static final String REQUIREMENT_RESPONSIBLECOUNT = "REQUIREMENT_RESPONSIBLECOUNT";
	public static final String REQUIREMENT_DISABLED = "REQUIREMENT_DISABLED";
	/**
	 * REQUIREMENT_AM_I_RESPONSIBLE splits its words, but its value keys
	 * REQUIREMENT_AMIRESPONSIBLE_YES and _NO do not. Adding _YES to this key yields an undeclared
	 * string.
	 */
	public static final String REQUIREMENT_AM_I_RESPONSIBLE = "REQUIREMENT_AM_I_RESPONSIBLE";
	public static final String REQUIREMENT_EXTERNAL_REFERENCE = "REQUIREMENT_EXTERNAL_REFERENCE";
	public static final String REQUIREMENT_PARENT_REQUIREMENT_ID = "REQUIREMENT_PARENT_REQUIREMENT_ID";
	public static final String REQUIREMENT_ATTACHMENT_COUNT = "REQUIREMENT_ATTACHMENT_COUNT";
	public static final String REQUIREMENT_ATTACHMENT_IDS = "REQUIREMENT_ATTACHMENT_IDS";
	public static final String REQUIREMENT_ATTACHMENT_NAMES = "REQUIREMENT_ATTACHMENT_NAMES";
	public static final String REQUIREMENT_COMMENTS = "REQUIREMENT_COMMENTS";
	public static final String REQUIREMENT_READ_STATUS_USER_LIST = "REQUIREMENT_READ_STATUS_USER_LIST";
	public static final String REQUIREMENT_READ_STATUS = "REQUIREMENT_READ_STATUS";
	public static final String REQUIREMENT_RESPONSIBLE_NAMES = "REQUIREMENT_RESPONSIBLE_NAMES";
	public static final String REQUIREMENT_SHARESTATE_DERIVEDSHARE = "REQUIREMENT_SHARESTATE_DERIVEDSHARE";
	/**
	 * The requirement value keys start here. The two child-type keys differ only by CHILD_:
	 * REQUIREMENT_CHILD_TYPE_REQUIREMENT and REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT.
	 */
	public static final String REQUIREMENT_AMIRESPONSIBLE_YES = "REQUIREMENT_AMIRESPONSIBLE_YES";
	public static final String REQUIREMENT_AMIRESPONSIBLE_NO = "REQUIREMENT_AMIRESPONSIBLE_NO";
	public static final String REQUIREMENT_CHILD_TYPE_REQUIREMENT = "REQUIREMENT_CHILD_TYPE_REQUIREMENT";
	public static final String REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT = "REQUIREMENT_CHILD_TYPE_CHILD_REQUIREMENT";
	public static final String REQUIREMENT_DISABLED_YES = "REQUIREMENT_DISABLED_YES";
	public static final String REQUIREMENT_DISABLED_NO = "REQUIREMENT_DISABLED_NO";
	/**
	 * Requirements have four priority keys. REQUIREMENT_PRIORITY_UNASSIGNED is a key of its own,
	 * so text for "unassigned" is looked up like any other priority.
	 */
	public static final String REQUIREMENT_PRIORITY_UNASSIGNED = "REQUIREMENT_PRIORITY_UNASSIGNED";
	public static final String REQUIREMENT_PRIORITY_ESSENTIAL = "REQUIREMENT_PRIORITY_ESSENTIAL";
	public static final String REQUIREMENT_PRIORITY_DESIRABLE = "REQUIREMENT_PRIORITY_DESIRABLE";
	public static final String REQUIREMENT_PRIORITY_USEFUL = "REQUIREMENT_PRIORITY_USEFUL";
	/**
	 * The ten status keys and the eight type keys below are listed alphabetically. Their order in
	 * the source therefore says nothing about workflow order or rank.
	 */
	public static final String REQUIREMENT_STATUS_ACCEPTED = "REQUIREMENT_STATUS_ACCEPTED";
	public static final String REQUIREMENT_STATUS_APPROVED = "REQUIREMENT_STATUS_APPROVED";
	public static final String REQUIREMENT_STATUS_COMPLETE = "REQUIREMENT_STATUS_COMPLETE";
	public static final String REQUIREMENT_STATUS_DEFERRED = "REQUIREMENT_STATUS_DEFERRED";
	public static final String REQUIREMENT_STATUS_DRAFT = "REQUIREMENT_STATUS_DRAFT";
	public static final String REQUIREMENT_STATUS_PENDING = "REQUIREMENT_STATUS_PENDING";
	public static final String REQUIREMENT_STATUS_READYFORCCB = "REQUIREMENT_STATUS_READYFORCCB";
	public static final String REQUIREMENT_STATUS_REJECTED = "REQUIREMENT_STATUS_REJECTED";
	public static final String REQUIREMENT_STATUS_REVIEW = "REQUIREMENT_STATUS_REVIEW";
	public static final String REQUIREMENT_STATUS_SUBMITTED = "REQUIREMENT_STATUS_SUBMITTED";
	public static final String REQUIREMENT_TYPE_BUSINESS_REQUIREMENT = "REQUIREMENT_TYPE_BUSINESS_REQUIREMENT";
	public static final String REQUIREMENT_TYPE_BUSINESS_SPECIFICATION = "REQUIREMENT_TYPE_BUSINESS_SPECIFICATION";
	public static final String REQUIREMENT_TYPE_HARDWARE_REQUIREMENT = "REQUIREMENT_TYPE_HARDWARE_REQUIREMENT";
	public static final String REQUIREMENT_TYPE_HARDWARE_SPECIFICATION = "REQUIREMENT_TYPE_HARDWARE_SPECIFICATION";
	public static final String REQUIREMENT_TYPE_HUMAN_RESOURCES = "REQUIREMENT_TYPE_HUMAN_RESOURCES";
	public static final String REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY = "REQUIREMENT_TYPE_INFORMATION_TECHNOLOGY";
	public static final String REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT = "REQUIREMENT_TYPE_SOFTWARE_REQUIREMENT";
	public static final String REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION = "REQUIREMENT_TYPE_SOFTWARE_SPECIFICATION";
	/**
	 * TASKDEPENDENCY_PREDECESSOR_TYPE is the attribute, but its four value keys begin
	 * TASKDEPENDENCY_TYPE_ and end in FF, FS, SF and SS. So appending a suffix to the attribute
	 * key does not reach them.
	 */
	public static final String TASKDEPENDENCY_PREDECESSOR_ID = "TASKDEPENDENCY_PREDECESSOR_ID";
	public static final String TASKDEPENDENCY_TASK_ID = "TASKDEPENDENCY_TASK_ID";
	public static final String TASKDEPENDENCY_PREDECESSOR_TYPE = "TASKDEPENDENCY_PREDECESSOR_TYPE";
	public static final String TASKDEPENDENCY_LAG_TIME = "TASKDEPENDENCY_LAG_TIME";
	public static final String TASKDEPENDENCY_TYPE_FF = "TASKDEPENDENCY_TYPE_FF";
	public static final String TASKDEPENDENCY_TYPE_FS = "TASKDEPENDENCY_TYPE_FS";
	public static final String TASKDEPENDENCY_TYPE_SF = "TASKDEPENDENCY_TYPE_SF";
	public static final String TASKDEPENDENCY_TYPE_SS = "TASKDEPENDENCY_TYPE_SS";
	/**
	 * These six keys carry no prefix. YES/NO, TRUE/FALSE and ON/OFF are three separate pairs, so
	 * the pair a caller picks decides which text is shown. Keys such as CR_PRIORITY_YES or
	 * FLAG_YES are further distinct strings again.
	 */
	public static final String YES = "YES";
	public static final String NO = "NO";
	public static final String TRUE = "TRUE";
	public static final String FALSE = "FALSE";
	public static final String ON = "ON";
	public static final String OFF = "OFF";
	public static final String FLAG_YES = "FLAG_YES";
	public static final String FLAG_NO = "FLAG_NO";
	/**
	 * READ_ONLY_YES and READ_ONLY_NO extend the word READ_ONLY from GENERIC_READ_ONLY, without its
	 * GENERIC_ prefix.
	 */
	public static final String READ_ONLY_YES = "READ_ONLY_YES";
	public static final String READ_ONLY_NO = "READ_ONLY_NO";
	/**
	 * The two SHARE_STATE_ keys use an underscore between SHARE and STATE. The derived-share keys
	 * under FILE_ and other prefixes write SHARESTATE as one word, so no derived-share key shares
	 * a stem with these.
	 */
	public static final String SHARE_STATE_NOT_SHARED = "SHARE_STATE_NOT_SHARED";
	public static final String SHARE_STATE_ROOT_SHARE = "SHARE_STATE_ROOT_SHARE";
	/**
	 * The SERVER_MSG_ keys name two login messages rather than attributes or values. They are the
	 * only keys here with that prefix.
	 */
	public static final String SERVER_MSG_INVALID_USER_NAME = "SERVER_MSG_INVALID_USER_NAME";
	public static final String SERVER_MSG_INVALID_PASSWORD = "SERVER_MSG_INVALID_PASSWORD";
	public static final String AM_I_RECIPIENT_YES = "AM_I_RECIPIENT_YES";
	public static final String AM_I_RECIPIENT_NO = "AM_I_RECIPIENT_NO";
	/**
	 * The shared branch value keys apply to both FILE_ and CHANGEREQUEST_ branch attributes. There
	 * are two BRANCH_ON_CHANGE_ keys and three BRANCH_STATE_ keys.
	 */
	public static final String BRANCH_ON_CHANGE_YES = "BRANCH_ON_CHANGE_YES";
	public static final String BRANCH_ON_CHANGE_NO = "BRANCH_ON_CHANGE_NO";
	public static final String BRANCH_STATE_NOT_BRANCHED = "BRANCH_STATE_NOT_BRANCHED";
	public static final String BRANCH_STATE_ROOT = "BRANCH_STATE_ROOT";
	public static final String BRANCH_STATE_BRANCHED = "BRANCH_STATE_BRANCHED";
	/**
	 * The three MY_LOCK_ keys separate "not locked by me", "non-exclusively locked by me" and
	 * "exclusively locked by me". They match GENERIC_MY_LOCK without its prefix.
	 */
	public static final String MY_LOCK_NOT_LOCKED_BY_ME = "MY_LOCK_NOT_LOCKED_BY_ME";
	public static final String MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME = "MY_LOCK_NON_EXCLUSIVELY_LOCKED_BY_ME";
	public static final String MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME = "MY_LOCK_EXCLUSIVELY_LOCKED_BY_ME";
	public static final String TASK_IS_MY_TASK_YES = "TASK_IS_MY_TASK_YES";
	public static final String TASK_IS_MY_TASK_NO = "TASK_IS_MY_TASK_NO";
	/**
	 * Task constraints have eight keys. The first two are AS_SOON_AS_POSSIBLE and
	 * AS_LATE_AS_POSSIBLE, two are MUST_ keys, and four combine START or FINISH with
	 * NO_EARLIER_THAN or NO_LATER_THAN.
	 */
	public static final String TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE = "TASK_CONSTRAINT_TYPE_AS_SOON_AS_POSSIBLE";
	public static final String TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE = "TASK_CONSTRAINT_TYPE_AS_LATE_AS_POSSIBLE";
	public static final String TASK_CONSTRAINT_TYPE_MUST_START_ON = "TASK_CONSTRAINT_TYPE_MUST_START_ON";
	public static final String TASK_CONSTRAINT_TYPE_MUST_FINISH_ON = "TASK_CONSTRAINT_TYPE_MUST_FINISH_ON";
	public static final String TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN = "TASK_CONSTRAINT_TYPE_START_NO_EARLIER_THAN";
	public static final String TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN = "TASK_CONSTRAINT_TYPE_START_NO_LATER_THAN";
	public static final String TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN = "TASK_CONSTRAINT_TYPE_FINISH_NO_EARLIER_THAN";
	public static final String TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN = "TASK_CONSTRAINT_TYPE_FINISH_NO_LATER_THAN";
	public static final String TASK_NEEDS_ATTENTION_YES = "TASK_NEEDS_ATTENTION_YES";
	public static final String TASK_NEEDS_ATTENTION_NO = "TASK_NEEDS_ATTENTION_NO";
	/**
	 * There are six TASK_USAGE_ keys. TASK_USAGE_90_DISPLAY is used exactly as written, like the
	 * other keys.
	 */
	public static final String TASK_USAGE_CHECKIN = "TASK_USAGE_CHECKIN";
	public static final String TASK_USAGE_PROMOTE = "TASK_USAGE_PROMOTE";
	public static final String TASK_USAGE_REBASE = "TASK_USAGE_REBASE";
	public static final String TASK_USAGE_REPLICATE = "TASK_USAGE_REPLICATE";
	public static final String TASK_USAGE_90_DISPLAY = "TASK_USAGE_90_DISPLAY";
	public static final String TASK_USAGE_OTHER = "TASK_USAGE_OTHER";
	/**
	 * Task status has six keys. TASK_STATUS_HOLD has no ON_ prefix. TASK_STATUS_IN_PROGRESS splits
	 * IN and PROGRESS, while the PROJECT_PROCESS_ keys near the end write INPROGRESS as one word.
	 */
	public static final String TASK_STATUS_PENDING = "TASK_STATUS_PENDING";
	public static final String TASK_STATUS_READY_TO_START = "TASK_STATUS_READY_TO_START";
	public static final String TASK_STATUS_IN_PROGRESS = "TASK_STATUS_IN_PROGRESS";
	public static final String TASK_STATUS_HOLD = "TASK_STATUS_HOLD";
	public static final String TASK_STATUS_FINISHED = "TASK_STATUS_FINISHED";
	public static final String TASK_STATUS_CLOSED = "TASK_STATUS_CLOSED";
	/**
	 * Task priority has ten keys. LOW is declared before LOWER and HIGHER before HIGH, and
	 * TASK_PRIORITY_DO_NOT_LEVEL is last. Any ranking among them has to come from outside these
	 * strings.
	 */
	public static final String TASK_PRIORITY_LOWEST = "TASK_PRIORITY_LOWEST";
	public static final String TASK_PRIORITY_VERY_LOW = "TASK_PRIORITY_VERY_LOW";
	public static final String TASK_PRIORITY_LOW = "TASK_PRIORITY_LOW";
	public static final String TASK_PRIORITY_LOWER = "TASK_PRIORITY_LOWER";
	public static final String TASK_PRIORITY_MEDIUM = "TASK_PRIORITY_MEDIUM";
	public static final String TASK_PRIORITY_HIGHER = "TASK_PRIORITY_HIGHER";
	public static final String TASK_PRIORITY_HIGH = "TASK_PRIORITY_HIGH";
	public static final String TASK_PRIORITY_VERY_HIGH = "TASK_PRIORITY_VERY_HIGH";
	public static final String TASK_PRIORITY_HIGHEST = "TASK_PRIORITY_HIGHEST";
	public static final String TASK_PRIORITY_DO_NOT_LEVEL = "TASK_PRIORITY_DO_NOT_LEVEL";
	/**
	 * The three TASK_TYPE_ value keys differ in stem from their attribute TASK_TASK_TYPE.
	 * Appending a suffix to the attribute key does not reach them.
	 */
	public static final String TASK_TYPE_FIXED_DURATION = "TASK_TYPE_FIXED_DURATION";
	public static final String TASK_TYPE_FIXED_UNITS = "TASK_TYPE_FIXED_UNITS";
	public static final String TASK_TYPE_FIXED_WORK = "TASK_TYPE_FIXED_WORK";
	public static final String TASK_MILESTONE_YES = "TASK_MILESTONE_YES";
	public static final String TASK_MILESTONE_NO = "TASK_MILESTONE_NO";
	public static final String TASK_ORIGIN_CYLAVAN = "TASK_ORIGIN_CYLAVAN";
	public static final String TASK_ORIGIN_MSPROJECT = "TASK_ORIGIN_MSPROJECT";
	/**
	 * PROJECT_PROJECT_TYPE repeats PROJECT, while its three value keys begin PROJECT_TYPE_. The
	 * same gap applies to PROJECT_ENCRYPTION_METHOD and its five PROJECT_ENCRYPTION_ value keys,
	 * which leave out METHOD.
	 */
	public static final String PROJECT_PROJECT_TYPE = "PROJECT_PROJECT_TYPE";
	public static final String PROJECT_TYPE_CYLAVAN = "PROJECT_TYPE_CYLAVAN";
	public static final String PROJECT_TYPE_VISUAL_SOURCESAFE = "PROJECT_TYPE_VISUAL_SOURCESAFE";
	public static final String PROJECT_TYPE_PVCS = "PROJECT_TYPE_PVCS";
	public static final String PROJECT_ENCRYPTION_METHOD = "PROJECT_ENCRYPTION_METHOD";
	public static final String PROJECT_ENCRYPTION_NONE = "PROJECT_ENCRYPTION_NONE";
	public static final String PROJECT_ENCRYPTION_RC2_CBC = "PROJECT_ENCRYPTION_RC2_CBC";
	public static final String PROJECT_ENCRYPTION_RC2_CFB = "PROJECT_ENCRYPTION_RC2_CFB";
	public static final String PROJECT_ENCRYPTION_RC2_ECB = "PROJECT_ENCRYPTION_RC2_ECB";
	public static final String PROJECT_ENCRYPTION_RC4 = "PROJECT_ENCRYPTION_RC4";
	public static final String PROJECT_NAME = "PROJECT_NAME";
	public static final String PROJECT_DEFAULT_VIEW_ID = "PROJECT_DEFAULT_VIEW_ID";
	public static final String PROJECT_DESCRIPTION = "PROJECT_DESCRIPTION";
	public static final String PROJECT_COMPACT_DATA = "PROJECT_COMPACT_DATA";
	/**
	 * There are seven PROJECT_PROCESS_ keys. PROJECT_PROCESS_SELECTCR runs its words together
	 * while PROJECT_PROCESS_SELECT_TASK does not. The INPROGRESS spelling here also differs from
	 * CR_STATUS_IN_PROGRESS.
	 */
	public static final String PROJECT_PROCESS_REQUIRED = "PROJECT_PROCESS_REQUIRED";
	public static final String PROJECT_PROCESS_CR_OPEN = "PROJECT_PROCESS_CR_OPEN";
	public static final String PROJECT_PROCESS_CR_INPROGRESS = "PROJECT_PROCESS_CR_INPROGRESS";
	public static final String PROJECT_PROCESS_SELECT_TASK = "PROJECT_PROCESS_SELECT_TASK";
	public static final String PROJECT_PROCESS_TASK_READY = "PROJECT_PROCESS_TASK_READY";
	public static final String PROJECT_PROCESS_TASK_INPROGRESS = "PROJECT_PROCESS_TASK_INPROGRESS";
	public static final String PROJECT_PROCESS_SELECTCR = "PROJECT_PROCESS_SELECTCR";
	/**
	 * Six project-level setting keys follow. PROJECT_KEYWORDS_FILE_EXTENSIONS and
	 * PROJECT_USE_KEYWORDS are two separate keys, so the switch and the list of extensions each
	 * get their own label.
	 */
	public static final String PROJECT_ENABLE_MAIL = "PROJECT_ENABLE_MAIL";
	public static final String PROJECT_MARK_UNLOCKED_FILES_READONLY = "PROJECT_MARK_UNLOCKED_FILES_READONLY";
	public static final String PROJECT_REQUIRE_CHECKIN_LOCK = "PROJECT_REQUIRE_CHECKIN_LOCK";
	public static final String PROJECT_KEYWORDS_FILE_EXTENSIONS = "PROJECT_KEYWORDS_FILE_EXTENSIONS";
	public static final String PROJECT_USE_KEYWORDS = "PROJECT_USE_KEYWORDS";
	public static final String PROJECT_FORCE_CHECKIN_REASON = "PROJECT_FORCE_CHECKIN_REASON";
	/**
	 * PROJECT_CONFIG_SOURCE_1 and PROJECT_CONFIG_SOURCE_2 are two numbered keys. They are
	 * unrelated by spelling to VIEW_BASE_CONFIG_TYPE and VIEW_BASE_CONFIG_DATA.
	 */
	public static final String PROJECT_CONFIG_SOURCE_1 = "PROJECT_CONFIG_SOURCE_1";
	public static final String PROJECT_CONFIG_SOURCE_2 = "PROJECT_CONFIG_SOURCE_2";
	/**
	 * READ_STATUS_UNREAD and READ_STATUS_READ are the value keys whose endings match the four
	 * *_READ_STATUS attribute keys for change requests, topics, tasks and requirements.
	 */
	public static final String READ_STATUS_UNREAD = "READ_STATUS_UNREAD";
	public static final String READ_STATUS_READ = "READ_STATUS_READ";
}
