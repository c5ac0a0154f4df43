/*
 * Defines resource keys for GUI model text as public static final String fields, each set to a new
 * String whose characters spell the field's own name. The class has no methods. Its only behaviour
 * is the static initialization that assigns every field in declaration order when the class is
 * first initialized. PropertyEnumEditorModel reads fields with some of these names through Res. It
 * passes NAME_COLUMN_NAME, ENUM_CODE_COLUMN_NAME and DISABLED_ENUM_DISPLAY to Res.getString for
 * its two column headings and for the code shown on disabled values. Each field here only fixes
 * the spelling of a key; the text a user sees lives wherever that lookup reads from.
 */
package com.borland.cylavan.gui.model;

/**
 * Resource IDs for GUI model.
 */
public class ResIDs {
   
   // Main table column names.
   public static final String NAME_COLUMN_NAME = new String("NAME_COLUMN_NAME");
   /**
    * Every field here is built with new String, not a bare literal, so each holds its own object
    * rather than the interned literal. Code that reads these IDs must compare them with equals. A
    * test such as id == "USER_COLUMN_NAME" is false even though the characters match.
    */
   public static final String USER_COLUMN_NAME = new String("USER_COLUMN_NAME");
   /**
    * Because new String is not a constant expression, none of these fields is a compile-time
    * constant. Their values are not copied into the classes that use them, and they cannot appear
    * as case labels in a switch over strings. Turning one into a plain literal makes it a
    * constant, and later edits to its value would then need every user recompiled.
    */
   public static final String COMMENT_COLUMN_NAME = new String("COMMENT_COLUMN_NAME");
   /**
    * Each value spells its field name exactly, and that text is the resource ID, not what the user
    * sees. Renaming a field alone keeps the old ID in use. Editing the string alone changes the ID
    * every caller asks for.
    */
   public static final String DATE_COLUMN_NAME = new String("DATE_COLUMN_NAME");
   /**
    * Reading any field of this class triggers initialization of ResIDs if it has not already
    * happened, because new String makes the fields non-constant. That first read therefore builds
    * every field at once, not just the one asked for.
    */
   public static final String STATE_COLUMN_NAME = new String("STATE_COLUMN_NAME");
   /**
    * CURRENT_STATUS_COLUMN_NAME and STATE_COLUMN_NAME above are different keys with different
    * values. Choosing the heading for a column means choosing one of the two fields, and neither
    * falls back to the other.
    */
   public static final String CURRENT_STATUS_COLUMN_NAME = new String("CURRENT_STATUS_COLUMN_NAME");
   /**
    * A field named ENUM_CODE_COLUMN_NAME on Res supplies the heading of the first column built in
    * PropertyEnumEditorModel.fixColumns, the column that shows each enumerated value's code.
    * Changing the characters of this value changes the key that lookup asks for, so the matching
    * resource entry must change with it.
    */
   public static final String ENUM_CODE_COLUMN_NAME = new String("ENUM_CODE_COLUMN_NAME");
   /**
    * This key and the other keys ending in _FORMAT, such as GROUP_NAME_FORMAT and
    * CREATE_LINK_FORMAT, are only key text here. Nothing in this class formats anything or fixes
    * how many arguments the looked-up text expects.
    */
   public static final String REQUIRED_PROPERTY_FORMAT = new String("REQUIRED_PROPERTY_FORMAT");
   /**
    * The two DETAILS_COMPONENT_ keys end in _COLUMN, not in _COLUMN_NAME as the headings above do,
    * so code that derives a key by appending a fixed suffix would not reach them.
    */
   public static final String DETAILS_COMPONENT_PROPERTY_COLUMN = new String("DETAILS_COMPONENT_PROPERTY_COLUMN");
   public static final String DETAILS_COMPONENT_VALUE_COLUMN = new String("DETAILS_COMPONENT_VALUE_COLUMN");
   /**
    * The MAP_PROPERTY_ pair also ends in plain _COLUMN. The only link between a field and its text
    * is the value string, so swapping KEY and VALUE in these values would swap which text each
    * caller receives.
    */
   public static final String MAP_PROPERTY_KEY_COLUMN = new String("MAP_PROPERTY_KEY_COLUMN");
   public static final String MAP_PROPERTY_VALUE_COLUMN = new String("MAP_PROPERTY_VALUE_COLUMN");
   /**
    * Comparing a user-visible string against this field's value compares it with the key, not with
    * any looked-up text.
    */
   public static final String ME_VALUE = new String("ME_VALUE");
   /**
    * MOVED_FOLDER_COMMENT and MOVED_FILE_COMMENT are two keys. A caller that handles both folders
    * and files must pick the field for each case.
    */
   public static final String MOVED_FOLDER_COMMENT = new String("MOVED_FOLDER_COMMENT");
   public static final String MOVED_FILE_COMMENT = new String("MOVED_FILE_COMMENT");
   public static final String SPRINT_DISPLAY_NAME = new String("SPRINT_DISPLAY_NAME");
   /**
    * ITEM_PROP_IS_NOT and ITEM_PROP_NOT_EQUAL further down are separate keys, even though both
    * names carry NOT. Neither is derived from the other.
    */
   public static final String ITEM_PROP_IS_NOT = new String("ITEM_PROP_IS_NOT");
   /**
    * ITEM_PROP_ITEM_PRIMARY_DISPLAY differs from ITEM_PROP_ITEM_NAME_PRIMARY_DISPLAY, declared
    * later, only by the NAME part. The two values are distinct strings and select distinct
    * entries.
    */
   public static final String ITEM_PROP_ITEM_PRIMARY_DISPLAY = new String("ITEM_PROP_ITEM_PRIMARY_DISPLAY");
   public static final String ITEM_PROP_GET_QUERY_DISPLAY = new String("ITEM_PROP_GET_QUERY_DISPLAY");
   public static final String ITEM_PROP_BAD_ITEM_DISPLAY = new String("ITEM_PROP_BAD_ITEM_DISPLAY");
   /**
    * USERID is written as one word in this key, so a lookup spelled with USER_ID would not match
    * it.
    */
   public static final String ITEM_PROP_BAD_USERID = new String("ITEM_PROP_BAD_USERID");
   public static final String ITEM_PROP_UNKNOWN_RELATION = new String("ITEM_PROP_UNKNOWN_RELATION");
   /**
    * ITEM_PROP_EQUALS has no _MATCH_CASE form. Its case-insensitive partner,
    * ITEM_PROP_EQUALS_WITH_IGNORE_CASE, uses a WITH_ joiner that the CONTAINS keys do not use.
    */
   public static final String ITEM_PROP_EQUALS = new String("ITEM_PROP_EQUALS");
   /**
    * The case-sensitive and ignore-case forms of a relation are separate IDs, and so are the
    * MATCH_CASE and IGNORE_CASE forms below. A new relation variant needs its own field, not a
    * suffix added at run time.
    */
   public static final String ITEM_PROP_EQUALS_WITH_IGNORE_CASE = new String("ITEM_PROP_EQUALS_WITH_IGNORE_CASE");
   public static final String ITEM_PROP_NOT_EQUAL = new String("ITEM_PROP_NOT_EQUAL");
   /**
    * Five keys begin with ITEM_PROP_CONTAINS: the plain one, _VALUE, _KEY, _IGNORE_CASE and
    * _MATCH_CASE. A prefix match on that name picks up all five, while
    * ITEM_PROP_KEY_CONTAINS_VALUE stays outside it.
    */
   public static final String ITEM_PROP_CONTAINS = new String("ITEM_PROP_CONTAINS");
   public static final String ITEM_PROP_CONTAINS_VALUE = new String("ITEM_PROP_CONTAINS_VALUE");
   public static final String ITEM_PROP_CONTAINS_KEY = new String("ITEM_PROP_CONTAINS_KEY");
   /**
    * ITEM_PROP_KEY_CONTAINS_VALUE is not a join of ITEM_PROP_CONTAINS_KEY and
    * ITEM_PROP_CONTAINS_VALUE. It is another key with its own text.
    */
   public static final String ITEM_PROP_KEY_CONTAINS_VALUE = new String("ITEM_PROP_KEY_CONTAINS_VALUE");
   public static final String ITEM_PROP_CONTAINS_IGNORE_CASE = new String("ITEM_PROP_CONTAINS_IGNORE_CASE");
   /**
    * STARTS_WITH and ENDS_WITH have only _IGNORE_CASE and _MATCH_CASE forms here, with no plain
    * key. CONTAINS has a plain key as well as both case forms.
    */
   public static final String ITEM_PROP_STARTS_WITH_IGNORE_CASE = new String("ITEM_PROP_STARTS_WITH_IGNORE_CASE");
   public static final String ITEM_PROP_ENDS_WITH_IGNORE_CASE = new String("ITEM_PROP_ENDS_WITH_IGNORE_CASE");
   /**
    * Declaration order does not affect the keys, since no field reads another. Only each value's
    * characters matter, so these lines may be regrouped without changing any lookup.
    */
   public static final String ITEM_PROP_ENDS_WITH_MATCH_CASE = new String("ITEM_PROP_ENDS_WITH_MATCH_CASE");
   public static final String ITEM_PROP_CONTAINS_MATCH_CASE = new String("ITEM_PROP_CONTAINS_MATCH_CASE");
   public static final String ITEM_PROP_STARTS_WITH_MATCH_CASE = new String("ITEM_PROP_STARTS_WITH_MATCH_CASE");
   /**
    * ITEM_PROP_ON, ITEM_PROP_BEFORE and ITEM_PROP_AFTER have _DATE relatives below.
    * ITEM_PROP_NOT_ON has no _DATE form in this class.
    */
   public static final String ITEM_PROP_ON = new String("ITEM_PROP_ON");
   public static final String ITEM_PROP_NOT_ON = new String("ITEM_PROP_NOT_ON");
   public static final String ITEM_PROP_BEFORE = new String("ITEM_PROP_BEFORE");
   public static final String ITEM_PROP_AFTER = new String("ITEM_PROP_AFTER");
   /**
    * SAME_OR_LESS, SAME_OR_GREATER, LESS_THAN and GREATER_THAN are distinct from the ON_OR_BEFORE
    * and ON_OR_AFTER keys further down. Each comparison word selects its own entry.
    */
   public static final String ITEM_PROP_SAME_OR_LESS = new String("ITEM_PROP_SAME_OR_LESS");
   public static final String ITEM_PROP_SAME_OR_GREATER = new String("ITEM_PROP_SAME_OR_GREATER");
   public static final String ITEM_PROP_LESS_THAN = new String("ITEM_PROP_LESS_THAN");
   public static final String ITEM_PROP_GREATER_THAN = new String("ITEM_PROP_GREATER_THAN");
   /**
    * The _DATE forms are IDs distinct from ITEM_PROP_BEFORE, ITEM_PROP_AFTER, ITEM_PROP_ON and the
    * ON_OR_ pairs. Each pair holds two entries, and swapping them selects the other text.
    */
   public static final String ITEM_PROP_BEFORE_DATE = new String("ITEM_PROP_BEFORE_DATE");
   public static final String ITEM_PROP_AFTER_DATE = new String("ITEM_PROP_AFTER_DATE");
   public static final String ITEM_PROP_ON_OR_BEFORE = new String("ITEM_PROP_ON_OR_BEFORE");
   public static final String ITEM_PROP_ON_OR_AFTER = new String("ITEM_PROP_ON_OR_AFTER");
   public static final String ITEM_PROP_ON_OR_BEFORE_DATE = new String("ITEM_PROP_ON_OR_BEFORE_DATE");
   public static final String ITEM_PROP_ON_OR_AFTER_DATE = new String("ITEM_PROP_ON_OR_AFTER_DATE");
   /**
    * ITEM_PROP_ON_DATE is declared after the ON_OR_ pairs rather than beside ITEM_PROP_ON. Its
    * value is still ITEM_PROP_ON_DATE, so its position changes nothing.
    */
   public static final String ITEM_PROP_ON_DATE = new String("ITEM_PROP_ON_DATE");
   public static final String ITEM_PROP_NEXT_BUILD = new String("ITEM_PROP_NEXT_BUILD");
   /**
    * The LAST_ and OLDER_THAN_ IDs exist separately for days and for weeks. The unit is part of
    * the ID, not an argument.
    */
   public static final String ITEM_PROP_LAST_DAYS = new String("ITEM_PROP_LAST_DAYS");
   public static final String ITEM_PROP_LAST_WEEKS = new String("ITEM_PROP_LAST_WEEKS");
   public static final String ITEM_PROP_OLDER_THAN_DAYS = new String("ITEM_PROP_OLDER_THAN_DAYS");
   public static final String ITEM_PROP_OLDER_THAN_WEEKS = new String("ITEM_PROP_OLDER_THAN_WEEKS");
   /**
    * QUERY_PART_MAP_KEY_VALUE starts with QUERY_PART_ rather than ITEM_PROP_, so a scan over the
    * ITEM_PROP_ keys will not include it.
    */
   public static final String QUERY_PART_MAP_KEY_VALUE = new String("QUERY_PART_MAP_KEY_VALUE");
   /**
    * Both OPTION_DIALOG_ keys begin with OPTION_ and also end in _OPTION. The full text, with both
    * parts, is the key.
    */
   public static final String OPTION_DIALOG_YES_OPTION = new String("OPTION_DIALOG_YES_OPTION");
   public static final String OPTION_DIALOG_NO_OPTION = new String("OPTION_DIALOG_NO_OPTION");
   /**
    * CANCEL and OK have bare-word values. Like every other value here, they must not be repeated
    * in another field, or both fields would refer to one entry.
    */
   public static final String CANCEL = new String("CANCEL");
   public static final String OK = new String("OK");
   /**
    * The AND, OR and NOT operators each have their own ID, apart from the relation IDs above.
    */
   public static final String ITEM_PROP_AND_OPERATOR = new String("ITEM_PROP_AND_OPERATOR");
   public static final String ITEM_PROP_OR_OPERATOR = new String("ITEM_PROP_OR_OPERATOR");
   public static final String ITEM_PROP_NOT_OPERATOR = new String("ITEM_PROP_NOT_OPERATOR");
   /**
    * This key ends in _MESSAGE while most warnings here end in _MSG.
    * TASK_PERCENT_COMPLETE_WARNING_MESSAGE and PRIVATE_QUERY_SAVE_WARNING_MESSAGE also use
    * _MESSAGE, so the ending of a key cannot be inferred from its kind.
    */
   public static final String UNKNOWN_QUERY_WARNING_MESSAGE = new String("UNKNOWN_QUERY_WARNING_MESSAGE");
   /**
    * The SAVE_SHORTCUT_ keys include SAVE_SHORTCUT_DEFAULT_NAME beside the per-kind ones. It is a
    * separate key with its own value, and this class applies no fallback to it.
    */
   public static final String SAVE_SHORTCUT_FILES_NAME = new String("SAVE_SHORTCUT_FILES_NAME");
   public static final String SAVE_SHORTCUT_TASKS_NAME = new String("SAVE_SHORTCUT_TASKS_NAME");
   public static final String SAVE_SHORTCUT_TOPICS_NAME = new String("SAVE_SHORTCUT_TOPICS_NAME");
   public static final String SAVE_SHORTCUT_REQUIREMENTS_NAME = new String("SAVE_SHORTCUT_REQUIREMENTS_NAME");
   public static final String SAVE_SHORTCUT_CHANGE_REQUESTS_NAME = new String("SAVE_SHORTCUT_CHANGE_REQUESTS_NAME");
   public static final String SAVE_SHORTCUT_DEFAULT_NAME = new String("SAVE_SHORTCUT_DEFAULT_NAME");

   /**
    * These are IDs for errors met while reading, writing or resolving shortcuts. VCM parse
    * failures use SHORTCUT_PARSE_VCM_BAD_FILE_ERROR_MSG, a different ID from the general
    * SHORTCUT_PARSE_BAD_FILE_ERROR_MSG.
    */
   public static final String SHORTCUT_VERSION_NOT_SUPPORTED_ERROR_MSG = new String("SHORTCUT_VERSION_NOT_SUPPORTED_ERROR_MSG");
   public static final String SHORTCUT_CREATE_CANNOT_SAVE_ERROR_MSG = new String("SHORTCUT_CREATE_CANNOT_SAVE_ERROR_MSG");
   public static final String SHORTCUT_CANNOT_FIND_TYPE_ERROR_MSG = new String("SHORTCUT_CANNOT_FIND_TYPE_ERROR_MSG");
   public static final String SHORTCUT_FILTER_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_FILTER_NOT_FOUND_ERROR_MSG");
   /**
    * The three SHORTCUT_INVALID_VIEW_CONFIGURATION_ keys differ only after that prefix. One
    * changed letter anywhere in these long values makes a different key.
    */
   public static final String SHORTCUT_INVALID_VIEW_CONFIGURATION_LABEL_ID_ERROR_MSG = new String("SHORTCUT_INVALID_VIEW_CONFIGURATION_LABEL_ID_ERROR_MSG");
   public static final String SHORTCUT_INVALID_VIEW_CONFIGURATION_PROMOTION_STATE_ID_ERROR_MSG = new String("SHORTCUT_INVALID_VIEW_CONFIGURATION_PROMOTION_STATE_ID_ERROR_MSG");
   public static final String SHORTCUT_INVALID_VIEW_CONFIGURATION_TIME_ERROR_MSG = new String("SHORTCUT_INVALID_VIEW_CONFIGURATION_TIME_ERROR_MSG");
   public static final String SHORTCUT_FOLDER_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_FOLDER_NOT_FOUND_ERROR_MSG");
   public static final String SHORTCUT_ITEM_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_ITEM_NOT_FOUND_ERROR_MSG");
   public static final String SHORTCUT_VIEW_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_VIEW_NOT_FOUND_ERROR_MSG");
   public static final String SHORTCUT_VIEWCOMPARE_SHORTCUT_NOT_SUPPORTED_ERROR_MSG = new String("SHORTCUT_VIEWCOMPARE_SHORTCUT_NOT_SUPPORTED_ERROR_MSG");
   public static final String SHORTCUT_PROJECT_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_PROJECT_NOT_FOUND_ERROR_MSG");
   public static final String SHORTCUT_BAD_PROTOCOL_VALUE_ERROR_MSG = new String("SHORTCUT_BAD_PROTOCOL_VALUE_ERROR_MSG");
   public static final String SHORTCUT_BAD_PORT_VALUE_ERROR_MSG = new String("SHORTCUT_BAD_PORT_VALUE_ERROR_MSG");
   public static final String SHORTCUT_PARSE_BAD_FILE_ERROR_MSG = new String("SHORTCUT_PARSE_BAD_FILE_ERROR_MSG");
   public static final String SHORTCUT_PARSE_VCM_BAD_FILE_ERROR_MSG = new String("SHORTCUT_PARSE_VCM_BAD_FILE_ERROR_MSG");
   /**
    * The singular TAG and plural TAGS forms are two IDs with different values.
    */
   public static final String SHORTCUT_TAG_MUST_BE_DEFINED_ERROR_MSG = new String("SHORTCUT_TAG_MUST_BE_DEFINED_ERROR_MSG");
   public static final String SHORTCUT_TAGS_MUST_BE_DEFINED_ERROR_MSG = new String("SHORTCUT_TAGS_MUST_BE_DEFINED_ERROR_MSG");
   public static final String SHORTCUT_ATTRIBUTE_NOT_FOUND_ERROR_MSG = new String("SHORTCUT_ATTRIBUTE_NOT_FOUND_ERROR_MSG");
   public static final String SHORTCUT_PROJECT_SUBNODES_DEFINED_ERROR_MSG = new String("SHORTCUT_PROJECT_SUBNODES_DEFINED_ERROR_MSG");

   /**
    * These are IDs for access-control tables and the rights model. Permission IDs end in
    * _PERMISSION_ACTION.
    */
   public static final String ACL_GRANTED_VALUE = new String("ACL_GRANTED_VALUE");
   public static final String ACL_DENIED_VALUE = new String("ACL_DENIED_VALUE");
   /**
    * The ACL_ column keys use the ACL_ prefix, while ACLMODEL_UNKNOWN_ID, much further down, joins
    * ACL and MODEL with no underscore. The two spellings are not interchangeable.
    */
   public static final String ACL_NAME_COLUMN_NAME = new String("ACL_NAME_COLUMN_NAME");
   public static final String ACL_ACCESS_COLUMN_NAME = new String("ACL_ACCESS_COLUMN_NAME");
   /**
    * Each ACCESS_RIGHTS_MODEL_..._PERMISSION_ACTION value is the whole field name, prefix and
    * suffix included. A lookup that strips or adds either part will not find the entry.
    */
   public static final String ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CHANGE_SECURITY_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHANGE_SECURITY_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION");
   /**
    * The CP in this key, in SEE_CP and in GENERIC_CP_RIGHTS_GROUP is part of the key text and is
    * matched exactly as written.
    */
   public static final String ACCESS_RIGHTS_MODEL_CREATE_CP_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_CP_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_TRACE_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_TRACE_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_OVERRIDE_DEFAULT_TYPES_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_OVERRIDE_DEFAULT_TYPES_PERMISSION_ACTION");
   /**
    * This _GROUP_NAME key sits inside the run of _PERMISSION_ACTION keys. Grouping keys by their
    * position in the class would misfile it.
    */
   public static final String ACCESS_RIGHTS_MODEL_VIEW_SPECIFIC_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_VIEW_SPECIFIC_GROUP_NAME");
   public static final String ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_DELETE_FROM_VIEW_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DELETE_FROM_VIEW_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION");
   /**
    * MOVE_OUT_OF_FOLDER and MOVE_FOLDER_OUT_OF_FOLDER are separate keys. The SHARE_ keys below
    * repeat that split for both the plain SHARE_ and the SHARE_MOVE_ forms.
    */
   public static final String ACCESS_RIGHTS_MODEL_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SEE_TRACE_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SEE_TRACE_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SHARE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SHARE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SHARE_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SHARE_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SHARE_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SHARE_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION");
   /**
    * Group IDs in this block end in several suffixes: _RIGHTS_GROUP, _GROUP_NAME, _CONTAINER_GROUP
    * and plain _GROUP. Refer to each one by its exact field, never by a name pieced together from
    * parts.
    */
   public static final String ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP");
   public static final String ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP");
   public static final String ACCESS_RIGHTS_MODEL_GENERIC_TRACE_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_GENERIC_TRACE_RIGHTS_GROUP");
   public static final String ACCESS_RIGHTS_MODEL_GENERIC_CP_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_GENERIC_CP_RIGHTS_GROUP");
   public static final String ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP");
   public static final String ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP = new String("ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP");
   public static final String ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP = new String("ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP");
   /**
    * CHANGE_FOLDER_BEHAVIOR here and CHANGE_BEHAVIOR further down are two permission keys that
    * differ only by FOLDER_.
    */
   public static final String ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION");
   /**
    * This key ends in _DISPLAY_NAME like the block that starts at THIS_FOLDER_DISPLAY_NAME, but it
    * is declared here among the group-name keys.
    */
   public static final String ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME");
   public static final String ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME");
   public static final String ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME");
   public static final String ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_VIEW_STATISTICS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_STATISTICS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME");
   public static final String ACCESS_RIGHTS_MODEL_VIEW_SERVER_LOG_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_SERVER_LOG_PERMISSION_ACTION");
   /**
    * The keys for creating projects, folders, links, revision labels and new users are separate
    * permission action keys spread through this block. The class keeps no list of them.
    */
   public static final String ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_VIEW_SECURITY_LOG_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_SECURITY_LOG_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION");
   /**
    * STARDISK_OPERATIONS_GROUP_NAME, like the other _GROUP_NAME keys, is key text only. The class
    * does not record which permission actions belong to which group.
    */
   public static final String ACCESS_RIGHTS_MODEL_STARDISK_OPERATIONS_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_STARDISK_OPERATIONS_GROUP_NAME");
   public static final String ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION");
   /**
    * BREAK_EXCLUSIVE_LOCK is singular and SET_EXCLUSIVE_LOCKS is plural. Each value keeps its own
    * spelling, so the two cannot be paired by swapping the verb alone.
    */
   public static final String ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION = new String("ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION");
   public static final String ACCESS_RIGHTS_MODEL_SERVER_OPERATIONS_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_SERVER_OPERATIONS_GROUP_NAME");
   public static final String ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME");
   /**
    * These display-name IDs sit beside the permission and group IDs in the same block but end in
    * _DISPLAY_NAME.
    */
   public static final String ACCESS_RIGHTS_MODEL_THIS_FOLDER_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_THIS_FOLDER_DISPLAY_NAME");
   public static final String ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME");
   public static final String ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME");
   public static final String ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME");
   public static final String ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME = new String("ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME");
   /**
    * The GENERIC_OBJECT_ group keys, and FILTER_OPERATIONS_GROUP with its plain _GROUP ending,
    * follow the display-name keys even though they are group keys.
    */
   public static final String ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME");
   public static final String ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME");
   public static final String ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP = new String("ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP");
   public static final String ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME = new String("ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME");
   /**
    * GROUP_NAME_FORMAT is separate from the ACCESS_RIGHTS_MODEL_ group IDs above and from
    * GROUP_HIERARCHY_FORMAT further down.
    */
   public static final String GROUP_NAME_FORMAT = new String("GROUP_NAME_FORMAT");
   public static final String ITEM_PROP_ITEM_NAME_PRIMARY_DISPLAY = new String("ITEM_PROP_ITEM_NAME_PRIMARY_DISPLAY");
   /**
    * PROPERTY_COMPARE_ITEM_NAME and PROPERTY_COMPARE_BAD_ITEM_NAME resemble
    * ITEM_PROP_ITEM_PRIMARY_DISPLAY and ITEM_PROP_BAD_ITEM_DISPLAY in wording, but they are
    * separate keys with separate text.
    */
   public static final String PROPERTY_COMPARE_ITEM_NAME = new String("PROPERTY_COMPARE_ITEM_NAME");
   public static final String PROPERTY_COMPARE_BAD_ITEM_NAME = new String("PROPERTY_COMPARE_BAD_ITEM_NAME");
   /**
    * This key ends in _ERR, shorter than the _ERROR_MSG used by most error keys, and it must be
    * spelled with _ERR wherever it is looked up.
    */
   public static final String EMPTY_TRANSLATION_TEXT_ERR = new String("EMPTY_TRANSLATION_TEXT_ERR");
   /**
    * This temporary-filter ID is not the same entry as TEMPORARY_FILTER_NAME or
    * FILTER_NAME_TEMPORARY.
    */
   public static final String CHECKIN_CONTEXT_TEMPORARY_FILTER = new String("CHECKIN_CONTEXT_TEMPORARY_FILTER");
   
   // Properties for report messages.
   public static final String REPORT_GROUP_INFO_STRING = new String("REPORT_GROUP_INFO_STRING");
   /**
    * REPORT_GROUP_INFO_STRING and REPORT_WRITE_GROUP_INFO_STRING differ only by WRITE_. The report
    * exception keys after them end in _EX, a suffix that no key outside the REPORT_ group uses.
    */
   public static final String REPORT_WRITE_GROUP_INFO_STRING = new String("REPORT_WRITE_GROUP_INFO_STRING");
   public static final String REPORT_FILE_NOT_FOUND_EX = new String("REPORT_FILE_NOT_FOUND_EX");
   public static final String REPORT_INVALID_KEYWORD_FOUND_EX = new String("REPORT_INVALID_KEYWORD_FOUND_EX");
   public static final String REPORT_KEY_PAIR_NOT_FOUND_EX = new String("REPORT_KEY_PAIR_NOT_FOUND_EX");
   public static final String REPORT_NON_GROUP_TEMPLATES_MISSING_EX = new String("REPORT_NON_GROUP_TEMPLATES_MISSING_EX");
   /**
    * REPORT_EXISTS_CONFIRM_MSG sits among the _EX keys but ends in _CONFIRM_MSG, so the report
    * block mixes confirmation and exception keys.
    */
   public static final String REPORT_EXISTS_CONFIRM_MSG = new String("REPORT_EXISTS_CONFIRM_MSG");
   public static final String REPORT_NO_TEMPLATE_FILES_FOUND_EX = new String("REPORT_NO_TEMPLATE_FILES_FOUND_EX");

   /**
    * These hours and lag-time column IDs are apart from the main table column IDs at the top of
    * the class.
    */
   public static final String HOURS_COLUMN_NAME = new String("HOURS_COLUMN_NAME");
   public static final String REMAINING_HOURS_COLUMN_NAME = new String("REMAINING_HOURS_COLUMN_NAME");
   public static final String LAG_TIME_COLUMN_NAME = new String("LAG_TIME_COLUMN_NAME");
   /**
    * Of the three keys here, PropertyEnumEditorModel refers only to DISABLED_ENUM_DISPLAY. Nothing
    * in this class links BOOLEAN_ENUM_ERROR_MSG or DEFAULT_SELECTION_ERROR_MSG to that model.
    */
   public static final String BOOLEAN_ENUM_ERROR_MSG = new String("BOOLEAN_ENUM_ERROR_MSG");
   /**
    * A field of this name on Res gives the pattern that PropertyEnumEditorModel's code column
    * passes to MessageFormat.format for disabled values, with the value's code as argument 0. For
    * a disabled value with code 7, the pattern receives 7. Text without {0} shows no code, and an
    * unmatched brace makes MessageFormat throw.
    */
   public static final String DISABLED_ENUM_DISPLAY = new String("DISABLED_ENUM_DISPLAY");
   public static final String DEFAULT_SELECTION_ERROR_MSG = new String("DEFAULT_SELECTION_ERROR_MSG");
   /**
    * The range and warning IDs here only select message text. Any limits they mention are not held
    * in this class.
    */
   public static final String INTEGER_MINUTES_RANGE_WARNING_MSG = new String("INTEGER_MINUTES_RANGE_WARNING_MSG");
   public static final String PLANNED_FINISH_TIME_WARNING_MSG = new String("PLANNED_FINISH_TIME_WARNING_MSG");
   public static final String TASK_PROP_DURATION_WARNING_MSG = new String("TASK_PROP_DURATION_WARNING_MSG");
   public static final String TASK_PERCENT_COMPLETE_WARNING_MESSAGE = new String("TASK_PERCENT_COMPLETE_WARNING_MESSAGE");
   public static final String PROCESS_TASK_TYPE_DISPLAY_NAME = new String("PROCESS_TASK_TYPE_DISPLAY_NAME");
   public static final String STORY_DISPLAY_NAME = new String("STORY_DISPLAY_NAME");
   /**
    * The value keeps the JUST_NUMBER ending, so a lookup must use the whole name as written.
    */
   public static final String STORY_ESTIMATED_POINTS_JUST_NUMBER = new String("STORY_ESTIMATED_POINTS_JUST_NUMBER");

   /**
    * Tab-name IDs are separate from the TYPE_MENU_ IDs further down that name the same kinds of
    * item. Use the family that matches where the text appears.
    */
   public static final String AUDIT_TAB_NAME = new String("AUDIT_TAB_NAME");
   public static final String CHANGE_REQUEST_TAB_NAME = new String("CHANGE_REQUEST_TAB_NAME");
   public static final String FILE_TAB_NAME = new String("FILE_TAB_NAME");
   public static final String FOLDER_TAB_NAME = new String("FOLDER_TAB_NAME");
   public static final String REQUIREMENT_TAB_NAME = new String("REQUIREMENT_TAB_NAME");
   public static final String TASK_TAB_NAME = new String("TASK_TAB_NAME");
   public static final String TOPIC_TAB_NAME = new String("TOPIC_TAB_NAME");
   /**
    * As with every field here, the value is the ID text itself and not a version number. Do not
    * parse or compare it as one.
    */
   public static final String SDK_VERSION_2005_R2 = new String("SDK_VERSION_2005_R2");
   public static final String SDK_VERSION_2006 = new String("SDK_VERSION_2006");
   /**
    * The two APE_ keys end in _EXCEPTION, unlike the report keys that end in _EX. The two suffixes
    * are not aliases.
    */
   public static final String APE_MISSING_INI_EXCEPTION = new String("APE_MISSING_INI_EXCEPTION");
   public static final String APE_MISSING_SDK_EXCEPTION = new String("APE_MISSING_SDK_EXCEPTION");

   /**
    * Nearly every link column ID starts with LINKS_COMPONENT_. LINKS_TRACE_TYPE_COLUMN_NAME does
    * not, so a prefix-built name would miss it.
    */
   public static final String LINKS_COMPONENT_ITEM_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_COLUMN_NAME");
   public static final String LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME");
   public static final String LINKS_COMPONENT_VIEW_COLUMN_NAME = new String("LINKS_COMPONENT_VIEW_COLUMN_NAME");
   public static final String LINKS_COMPONENT_CREATED_BY_COLUMN_NAME = new String("LINKS_COMPONENT_CREATED_BY_COLUMN_NAME");
   public static final String LINKS_COMPONENT_DESCRIPTION_COLUMN_NAME = new String("LINKS_COMPONENT_DESCRIPTION_COLUMN_NAME");
   public static final String LINKS_COMPONENT_FILE_STATUS_COLUMN_NAME = new String("LINKS_COMPONENT_FILE_STATUS_COLUMN_NAME");
   public static final String LINKS_COMPONENT_CREATED_ON_COLUMN_NAME = new String("LINKS_COMPONENT_CREATED_ON_COLUMN_NAME");
   public static final String LINKS_COMPONENT_COMMENT_COLUMN_NAME = new String("LINKS_COMPONENT_COMMENT_COLUMN_NAME");
   public static final String LINKS_COMPONENT_FOLDER_COLUMN_NAME = new String("LINKS_COMPONENT_FOLDER_COLUMN_NAME");
   public static final String LINKS_COMPONENT_LOCKED_BY_COLUMN_NAME = new String("LINKS_COMPONENT_LOCKED_BY_COLUMN_NAME");
   public static final String LINKS_TRACE_TYPE_COLUMN_NAME = new String("LINKS_TRACE_TYPE_COLUMN_NAME");
   public static final String LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME");
   public static final String LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME = new String("LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME");
   public static final String LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME = new String("LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME");
   public static final String LINKS_COMPONENT_FOLDER_PATH_COLUMN_NAME = new String("LINKS_COMPONENT_FOLDER_PATH_COLUMN_NAME");
   /**
    * This entry is a value shown in place of a folder path, not a column heading, even though it
    * sits among the column IDs.
    */
   public static final String LINKS_COMPONENT_FOLDER_PATH_UNAVAILABLE = new String("LINKS_COMPONENT_FOLDER_PATH_UNAVAILABLE");
   /**
    * PROJECT_UNIQUE_ID_COLUMN_NAME follows the link column keys but has no LINKS_ prefix, so it is
    * not part of that family.
    */
   public static final String PROJECT_UNIQUE_ID_COLUMN_NAME = new String("PROJECT_UNIQUE_ID_COLUMN_NAME");
      
   
   /**
    * These are validation and confirmation IDs for queries, codes, names and similar inputs. Each
    * one is only the key and carries no check itself.
    */
   public static final String CANT_DELETE_QUERY_WARNING_MSG = new String("CANT_DELETE_QUERY_WARNING_MSG");
   /**
    * CANT_DELETE_QUERY_WARNING_MSG and DELETE_QUERY_WARNING_MSG differ only by the CANT_ prefix. A
    * caller must use the exact field, since dropping the prefix selects the other message.
    */
   public static final String DELETE_QUERY_WARNING_MSG = new String("DELETE_QUERY_WARNING_MSG");
   public static final String DESCRIPTION_BLANK_ERROR_MSG = new String("DESCRIPTION_BLANK_ERROR_MSG");
   public static final String DUPLICATE_CODE_ERROR_MSG = new String("DUPLICATE_CODE_ERROR_MSG");
   public static final String DUPLICATE_NAME_ERROR_MSG = new String("DUPLICATE_NAME_ERROR_MSG");
   /**
    * The EMAIL_ITEMS_ keys name display, separator, subject and body pieces separately.
    * EMAIL_ITEMS_SEPARATOR and EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR are two distinct separator
    * keys.
    */
   public static final String EMAIL_ITEMS_FILE_DISPLAY = new String("EMAIL_ITEMS_FILE_DISPLAY");
   public static final String EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY = new String("EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY");
   public static final String EMAIL_ITEMS_TOPIC_DISPLAY = new String("EMAIL_ITEMS_TOPIC_DISPLAY");
   public static final String EMAIL_ITEMS_TASK_DISPLAY = new String("EMAIL_ITEMS_TASK_DISPLAY");
   public static final String EMAIL_ITEMS_ITEM_DISPLAY = new String("EMAIL_ITEMS_ITEM_DISPLAY");
   public static final String EMAIL_ITEMS_SEPARATOR = new String("EMAIL_ITEMS_SEPARATOR");
   public static final String EMAIL_ITEMS_WRITE_INFO = new String("EMAIL_ITEMS_WRITE_INFO");
   /**
    * Singular and plural subject lines are two IDs. Choose between them by field, not by changing
    * the value.
    */
   public static final String EMAIL_ITEMS_SUBJECT_PLURAL = new String("EMAIL_ITEMS_SUBJECT_PLURAL");
   public static final String EMAIL_ITEMS_SUBJECT_SINGULAR = new String("EMAIL_ITEMS_SUBJECT_SINGULAR");
   /**
    * EMAIL_ITEMS_SUBJECT_SUFFIX is a third subject key beside the plural and singular ones. This
    * class does not join them, so any combining happens in the caller.
    */
   public static final String EMAIL_ITEMS_SUBJECT_SUFFIX = new String("EMAIL_ITEMS_SUBJECT_SUFFIX");
   public static final String EMAIL_ITEMS_EMBEDDED_INFO_DATA = new String("EMAIL_ITEMS_EMBEDDED_INFO_DATA");
   public static final String EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR = new String("EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR");
   public static final String EMAIL_ITEMS_FULL_BODY = new String("EMAIL_ITEMS_FULL_BODY");
   public static final String EXPORT_DIALOG_DELIMITER_WARNING_MSG = new String("EXPORT_DIALOG_DELIMITER_WARNING_MSG");
   public static final String FIELD_AND_DISPLAY_BLANK_ERROR_MSG = new String("FIELD_AND_DISPLAY_BLANK_ERROR_MSG");
   public static final String FIELD_EXISTS_ERROR_MSG = new String("FIELD_EXISTS_ERROR_MSG");
   /**
    * The three GROUP_SORT_ keys end in _TEXT, and no other key in the class ends that way.
    */
   public static final String GROUP_SORT_GROUP_TEXT = new String("GROUP_SORT_GROUP_TEXT");
   public static final String GROUP_SORT_UP_TEXT = new String("GROUP_SORT_UP_TEXT");
   public static final String GROUP_SORT_DOWN_TEXT = new String("GROUP_SORT_DOWN_TEXT");
   /**
    * History table column IDs are separate from the main table and link component column IDs.
    */
   public static final String HISTORY_TABLE_COLUMN_AUTHOR = new String("HISTORY_TABLE_COLUMN_AUTHOR");
   public static final String HISTORY_TABLE_COLUMN_COMMENT = new String("HISTORY_TABLE_COLUMN_COMMENT");
   public static final String HISTORY_TABLE_COLUMN_TIME = new String("HISTORY_TABLE_COLUMN_TIME");
   /**
    * BRANCHREV is one word in this key. The history keys put COLUMN before the column word, the
    * reverse of the ..._COLUMN_NAME order used elsewhere.
    */
   public static final String HISTORY_TABLE_COLUMN_BRANCHREV = new String("HISTORY_TABLE_COLUMN_BRANCHREV");
   public static final String HOST_BLANK_ERROR_MSG = new String("HOST_BLANK_ERROR_MSG");
   /**
    * This key begins INT_ while the next begins INTEGER_. Both spellings occur, and neither stands
    * in for the other.
    */
   public static final String INT_ENUM_CODE_RANGE_ERROR_MSG = new String("INT_ENUM_CODE_RANGE_ERROR_MSG");
   public static final String INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG = new String("INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG");
   public static final String INTEGER_ERROR_MSG = new String("INTEGER_ERROR_MSG");
   public static final String INVALID_FILE_PATH_ERROR_MSG = new String("INVALID_FILE_PATH_ERROR_MSG");
   public static final String ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG = new String("ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG");
   public static final String ITEM_EXCLUSIVE_LOCK_ERROR_MSG = new String("ITEM_EXCLUSIVE_LOCK_ERROR_MSG");
   public static final String ITEM_NOT_ROOT_TREE_WARNING_MSG = new String("ITEM_NOT_ROOT_TREE_WARNING_MSG");
   /**
    * LINK_PROPERTIES_ and the three LINKED_ keys after it use different prefixes, and both differ
    * from the LINKS_COMPONENT_ column keys above.
    */
   public static final String LINK_PROPERTIES_FLOATING_VALUE = new String("LINK_PROPERTIES_FLOATING_VALUE");
   public static final String LINKED_COLUMN_VALUE_NA = new String("LINKED_COLUMN_VALUE_NA");
   public static final String LINKED_EXTERNAL_VIEW_FORMAT = new String("LINKED_EXTERNAL_VIEW_FORMAT");
   public static final String LINKED_ITEM_DISPLAY_VALUE = new String("LINKED_ITEM_DISPLAY_VALUE");
   /**
    * Each password condition has its own ID. Expired, will-expire, same-as-before, minimum length
    * and must-change are not interchangeable.
    */
   public static final String PASSWORD_HAS_EXPIRED_WARNING_MSG = new String("PASSWORD_HAS_EXPIRED_WARNING_MSG");
   public static final String PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG = new String("PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG");
   public static final String PASSWORD_SAME_WARNING_MSG = new String("PASSWORD_SAME_WARNING_MSG");
   public static final String PASSWORD_WILL_EXPIRE_WARNING_MSG = new String("PASSWORD_WILL_EXPIRE_WARNING_MSG");
   public static final String MUST_CHANGE_PASSWORD_WARNING_MSG = new String("MUST_CHANGE_PASSWORD_WARNING_MSG");
   /**
    * PORT_BLANK_ERROR_MSG and PORT_RANGE_ERROR_MSG are two keys, and the class holds no port
    * limits of its own.
    */
   public static final String PORT_BLANK_ERROR_MSG = new String("PORT_BLANK_ERROR_MSG");
   public static final String PORT_RANGE_ERROR_MSG = new String("PORT_RANGE_ERROR_MSG");
   /**
    * This key ends in _INFO_MSG, as do the two SERVER_UTIL_MPX_ keys. The warning, error and info
    * endings are each part of the key text.
    */
   public static final String REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG = new String("REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG");
   public static final String POSITIVE_INT_ERROR_MSG = new String("POSITIVE_INT_ERROR_MSG");
   public static final String POSSIBLE_VALUES_ERROR_MSG = new String("POSSIBLE_VALUES_ERROR_MSG");
   /**
    * This key and PRIVATIZE_FILTER_WARNING_MESSAGE after it both use _MESSAGE, and their first
    * words differ as well: PRIVATE in one, PRIVATIZE in the other.
    */
   public static final String PRIVATE_QUERY_SAVE_WARNING_MESSAGE = new String("PRIVATE_QUERY_SAVE_WARNING_MESSAGE");
   public static final String PRIVATIZE_FILTER_WARNING_MESSAGE = new String("PRIVATIZE_FILTER_WARNING_MESSAGE"); 
   /**
    * The PROCESS_ITEM_ keys mix errors, item-kind names and use messages under one prefix.
    * PROCESS_ITEM_NON_USE_MSG_DUE_TO_DIFFERENT_VIEWS has words after _MSG, so the _MSG ending does
    * not find every message key.
    */
   public static final String PROCESS_ITEM_BAD_STATUS_ERROR_MSG = new String("PROCESS_ITEM_BAD_STATUS_ERROR_MSG");
   public static final String PROCESS_ITEM_BAD_TYPE_ERROR_MSG = new String("PROCESS_ITEM_BAD_TYPE_ERROR_MSG");
   public static final String PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG = new String("PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG");
   public static final String PROCESS_ITEM_REQUIREMENT_NAME = new String("PROCESS_ITEM_REQUIREMENT_NAME");
   public static final String PROCESS_ITEM_CHANGE_REQUEST_NAME = new String("PROCESS_ITEM_CHANGE_REQUEST_NAME");
   public static final String PROCESS_ITEM_TASK_NAME = new String("PROCESS_ITEM_TASK_NAME");
   public static final String PROCESS_ITEM_USE_MSG = new String("PROCESS_ITEM_USE_MSG");
   public static final String PROCESS_ITEM_NON_USE_MSG = new String("PROCESS_ITEM_NON_USE_MSG");
   public static final String PROCESS_ITEM_NON_USE_MSG_DUE_TO_DIFFERENT_VIEWS = new String("PROCESS_ITEM_NON_USE_MSG_DUE_TO_DIFFERENT_VIEWS");
   public static final String PROCESS_LINKS_TITLE = new String("PROCESS_LINKS_TITLE");
   /**
    * These process rules table column IDs share the PROCESS_RULES_TABLE_ prefix with one error ID,
    * MUST_HAVE_ONE_TYPE. That error ID is not a column heading.
    */
   public static final String PROCESS_RULES_TABLE_CLOSE_STATE_COL_NAME = new String("PROCESS_RULES_TABLE_CLOSE_STATE_COL_NAME");
   public static final String PROCESS_RULES_TABLE_MUST_HAVE_ONE_TYPE_ERROR_MSG = new String("PROCESS_RULES_TABLE_MUST_HAVE_ONE_TYPE_ERROR_MSG");
   public static final String PROCESS_RULES_TABLE_RESTRICTED_STATES_COL_NAME = new String("PROCESS_RULES_TABLE_RESTRICTED_STATES_COL_NAME");
   public static final String PROCESS_RULES_TABLE_STATUS_PROPERTY_COL_NAME = new String("PROCESS_RULES_TABLE_STATUS_PROPERTY_COL_NAME");
   public static final String PROCESS_RULES_TABLE_TYPE_COL_NAME = new String("PROCESS_RULES_TABLE_TYPE_COL_NAME");
   /**
    * Notification column IDs end in _COLUMN_NAME. The NEW_ IDs below them are per-item-type texts,
    * not columns.
    */
   public static final String NOTIFICATION_FRAME_ITEM_COLUMN_NAME = new String("NOTIFICATION_FRAME_ITEM_COLUMN_NAME");
   public static final String NOTIFICATION_FRAME_VIEW_COLUMN_NAME = new String("NOTIFICATION_FRAME_VIEW_COLUMN_NAME");
   public static final String NOTIFICATION_FRAME_LOCATION_COLUMN_NAME = new String("NOTIFICATION_FRAME_LOCATION_COLUMN_NAME");
   public static final String NOTIFICATION_FRAME_SERVER_COLUMN_NAME = new String("NOTIFICATION_FRAME_SERVER_COLUMN_NAME");
   public static final String NOTIFICATION_FRAME_PROJECT_COLUMN_NAME = new String("NOTIFICATION_FRAME_PROJECT_COLUMN_NAME");
   public static final String NOTIFICATION_FRAME_NEW_ITEMS = new String("NOTIFICATION_FRAME_NEW_ITEMS");
   public static final String NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS = new String("NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS");
   public static final String NOTIFICATION_FRAME_NEW_TASKS = new String("NOTIFICATION_FRAME_NEW_TASKS");
   public static final String NOTIFICATION_FRAME_NEW_TOPICS = new String("NOTIFICATION_FRAME_NEW_TOPICS");
   public static final String NOTIFICATION_FRAME_NEW_REQUIREMENTS = new String("NOTIFICATION_FRAME_NEW_REQUIREMENTS");
   /**
    * NO_PROCESS_ITEM_SELECTED_ERROR_MSG and NO_TYPECODE_SELECTED_ERROR_MSG begin with NO_, so a
    * search on the PROCESS_ prefix misses them. TYPECODE is one word.
    */
   public static final String NO_PROCESS_ITEM_SELECTED_ERROR_MSG = new String("NO_PROCESS_ITEM_SELECTED_ERROR_MSG");
   public static final String NO_TYPECODE_SELECTED_ERROR_MSG = new String("NO_TYPECODE_SELECTED_ERROR_MSG");
   public static final String PROJECT_ACCESS_RIGHTS_TITLE = new String("PROJECT_ACCESS_RIGHTS_TITLE");
   /**
    * PROMOTION_NAME_REQUIRED_ERROR_MSG and PROMOTION_NAME_USED_ERROR_MSG differ in one word.
    * PROMOTION_LABEL_ERROR_MSG, much later, is a third promotion error key.
    */
   public static final String PROMOTION_NAME_REQUIRED_ERROR_MSG = new String("PROMOTION_NAME_REQUIRED_ERROR_MSG");
   public static final String PROMOTION_NAME_USED_ERROR_MSG = new String("PROMOTION_NAME_USED_ERROR_MSG");
   public static final String PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE = new String("PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE");
   /**
    * CURRENT_PROMOTION_STATE has no suffix naming its kind. READ_ONLY_STRING ends in _STRING, like
    * LOCKED_BY_STRING further down.
    */
   public static final String CURRENT_PROMOTION_STATE = new String("CURRENT_PROMOTION_STATE");
   public static final String READ_ONLY_STRING = new String("READ_ONLY_STRING");
   /**
    * These are recent-projects file errors, kept apart from the shortcut errors above, although
    * several describe the same kinds of fault.
    */
   public static final String RECENT_PROJECTS_VERSION_UNSUPPORTED_ERROR_MSG = new String("RECENT_PROJECTS_VERSION_UNSUPPORTED_ERROR_MSG");
   public static final String RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG = new String("RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG");
   public static final String RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG = new String("RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG");
   public static final String RECENT_PROJECTS_TAG_UNDEFINED_ERROR_MSG = new String("RECENT_PROJECTS_TAG_UNDEFINED_ERROR_MSG");
   /**
    * The three filter keys here end in _MESSAGE, while the folder confirmations below end in
    * _CONFIRM_MSG. The ending is fixed for each key, not for each kind of key.
    */
   public static final String SAVE_FILTER_CONFIRM_MESSAGE = new String("SAVE_FILTER_CONFIRM_MESSAGE");
   public static final String DELETE_FILTER_CONFIRM_MESSAGE = new String("DELETE_FILTER_CONFIRM_MESSAGE");
   public static final String FILTER_EXISTS_WARNING_MESSAGE = new String("FILTER_EXISTS_WARNING_MESSAGE");
   /**
    * FILTER_NAME_TEMPORARY and TEMPORARY_FILTER_NAME hold different values, so they are two IDs,
    * not aliases. TEMPORARY_FOLDER_FILTER_NAME and CHECKIN_CONTEXT_TEMPORARY_FILTER are further
    * separate IDs.
    */
   public static final String FILTER_NAME_TEMPORARY = new String("FILTER_NAME_TEMPORARY");
   public static final String TEMPORARY_FILTER_NAME = new String("TEMPORARY_FILTER_NAME");
   public static final String TEMPORARY_FOLDER_FILTER_NAME = new String("TEMPORARY_FOLDER_FILTER_NAME");

   /**
    * These are server connection and error-handler IDs. Each network failure case has its own
    * entry.
    */
   public static final String SERVER_PROP_ERROR_FORMAT = new String("SERVER_PROP_ERROR_FORMAT");
   /**
    * SERVER_UNABLE_TO_CONNECT_ERROR_MSG and ERROR_HANDLER_UNABLE_TO_CONNECT share the words
    * UNABLE_TO_CONNECT but are different keys with different text.
    */
   public static final String SERVER_NOT_CONNECTED_ERROR_MSG = new String("SERVER_NOT_CONNECTED_ERROR_MSG");
   public static final String SERVER_UNABLE_TO_CONNECT_ERROR_MSG = new String("SERVER_UNABLE_TO_CONNECT_ERROR_MSG");
   /**
    * The ERROR_HANDLER_ keys have no _MSG ending. INTERNAL_ERROR and INTERNAL_SERVER_ERROR are two
    * separate entries.
    */
   public static final String ERROR_HANDLER_FILE_NOT_FOUND = new String("ERROR_HANDLER_FILE_NOT_FOUND");
   public static final String ERROR_HANDLER_INTERNAL_ERROR = new String("ERROR_HANDLER_INTERNAL_ERROR");
   public static final String ERROR_HANDLER_INTERNAL_SERVER_ERROR = new String("ERROR_HANDLER_INTERNAL_SERVER_ERROR");
   public static final String ERROR_HANDLER_IO_ERROR = new String("ERROR_HANDLER_IO_ERROR");
   public static final String ERROR_HANDLER_NETWORK_PROBLEM = new String("ERROR_HANDLER_NETWORK_PROBLEM");
   public static final String ERROR_HANDLER_NO_ROUTE_TO_HOST = new String("ERROR_HANDLER_NO_ROUTE_TO_HOST");
   public static final String ERROR_HANDLER_UNABLE_TO_CONNECT = new String("ERROR_HANDLER_UNABLE_TO_CONNECT");
   public static final String ERROR_HANDLER_UNKNOWN_HOST = new String("ERROR_HANDLER_UNKNOWN_HOST");
   /**
    * The YES and NO values for the change viewer are separate from OPTION_DIALOG_YES_OPTION and
    * OPTION_DIALOG_NO_OPTION.
    */
   public static final String CHANGE_VIEWER_ACTION_COLUMN_NAME = new String("CHANGE_VIEWER_ACTION_COLUMN_NAME");
   public static final String CHANGE_VIEWER_CHANGE_TYPE_COLUMN_NAME = new String("CHANGE_VIEWER_CHANGE_TYPE_COLUMN_NAME");
   public static final String CHANGE_VIEWER_ENABLED_COLUMN_NAME = new String("CHANGE_VIEWER_ENABLED_COLUMN_NAME");
   public static final String CHANGE_VIEWER_SOURCE_DESCRIPTION_COLUMN_NAME = new String("CHANGE_VIEWER_SOURCE_DESCRIPTION_COLUMN_NAME");
   public static final String CHANGE_VIEWER_SOURCE_FOLDER_PATH_COLUMN_NAME = new String("CHANGE_VIEWER_SOURCE_FOLDER_PATH_COLUMN_NAME");
   public static final String CHANGE_VIEWER_SOURCE_REVISION_COLUMN_NAME = new String("CHANGE_VIEWER_SOURCE_REVISION_COLUMN_NAME");
   public static final String CHANGE_VIEWER_TARGET_DESCRIPTION_COLUMN_NAME = new String("CHANGE_VIEWER_TARGET_DESCRIPTION_COLUMN_NAME");
   /**
    * This field name and its value both carry a double underscore before COLUMN_NAME. The two
    * spellings must stay identical, so a lookup built from the single-underscore form will not
    * match this entry.
    */
   public static final String CHANGE_VIEWER_TARGET_FOLDER_PATH__COLUMN_NAME = new String("CHANGE_VIEWER_TARGET_FOLDER_PATH__COLUMN_NAME");
   public static final String CHANGE_VIEWER_TARGET_ITEM_COMMENT_COLUMN_NAME = new String("CHANGE_VIEWER_TARGET_ITEM_COMMENT_COLUMN_NAME");
   public static final String CHANGE_VIEWER_TARGET_REVISION_COLUMN_NAME = new String("CHANGE_VIEWER_TARGET_REVISION_COLUMN_NAME");
   public static final String CHANGE_VIEWER_YES_COLUMN_VALUE = new String("CHANGE_VIEWER_YES_COLUMN_VALUE");
   public static final String CHANGE_VIEWER_NO_COLUMN_VALUE = new String("CHANGE_VIEWER_NO_COLUMN_VALUE");
   /**
    * The two SERVER_UTIL_MPX_ keys differ after MPX_. The letters MPX are part of each key as
    * written and are matched exactly.
    */
   public static final String SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG = new String("SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG");
   public static final String SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG = new String("SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG");
   /**
    * The tooltip pieces for server, user, active count and default user are separate IDs.
    */
   public static final String SERVER_UTIL_TOOLTIP_SERVER_DISPLAY = new String("SERVER_UTIL_TOOLTIP_SERVER_DISPLAY");
   public static final String SERVER_UTIL_TOOLTIP_USER_DISPLAY = new String("SERVER_UTIL_TOOLTIP_USER_DISPLAY");
   public static final String SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT = new String("SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT");
   public static final String SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL = new String("SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL");
   public static final String SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG = new String("SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG");
   /**
    * SERVER_UTIL_NUM_DAYS and SERVER_UTIL_TODAY are separate keys. The class holds no day count,
    * so any number shown with the first comes from its caller.
    */
   public static final String SERVER_UTIL_NUM_DAYS = new String("SERVER_UTIL_NUM_DAYS");
   public static final String SERVER_UTIL_TODAY = new String("SERVER_UTIL_TODAY");
      
   /**
    * These are label table column IDs, kept apart from VIEW_LABEL_COLUMN_NAME further down.
    */
   public static final String ITEM_IS_LOCAL = new String("ITEM_IS_LOCAL");
   public static final String LABEL_TABLE_NAME_COLUMN = new String("LABEL_TABLE_NAME_COLUMN");
   public static final String LABEL_TABLE_DESCRIPTION_COLUMN = new String("LABEL_TABLE_DESCRIPTION_COLUMN");
   public static final String LABEL_TABLE_TYPE_COLUMN = new String("LABEL_TABLE_TYPE_COLUMN");
   public static final String LABEL_TABLE_CREATED_BY_COLUMN = new String("LABEL_TABLE_CREATED_BY_COLUMN");
   public static final String LABEL_TABLE_CREATED_ON_COLUMN = new String("LABEL_TABLE_CREATED_ON_COLUMN");
   public static final String LABEL_TABLE_TIME_COLUMN = new String("LABEL_TABLE_TIME_COLUMN");
   /**
    * CREATE_LINK_FORMAT and CREATE_EXTERNAL_LINK_FORMAT differ only by EXTERNAL_, and each selects
    * its own entry.
    */
   public static final String CREATE_LINK_FORMAT = new String("CREATE_LINK_FORMAT");
   public static final String CREATE_EXTERNAL_LINK_FORMAT = new String("CREATE_EXTERNAL_LINK_FORMAT");
   public static final String LINK_TO_SAME_ITEM_WARNING_MSG = new String("LINK_TO_SAME_ITEM_WARNING_MSG");
   public static final String CREATE_FOLDER_CONFIRM_MSG = new String("CREATE_FOLDER_CONFIRM_MSG");
   /**
    * ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG and the two CANNOT_MOVE_SHARE_ warnings place CANNOT
    * differently in their names, so they do not sort together.
    */
   public static final String ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG = new String("ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG");
   public static final String CANNOT_MOVE_SHARE_FILES_WARNING_MSG = new String("CANNOT_MOVE_SHARE_FILES_WARNING_MSG");
   public static final String CANNOT_MOVE_SHARE_TASK_WARNING_MSG = new String("CANNOT_MOVE_SHARE_TASK_WARNING_MSG");
   /**
    * The FOLDER_TREE_ error keys each name one failure. MOVE_FILE_DIRECTORY is its own key and is
    * not built from the SOURCE_FILE or SOURCE_FOLDER keys.
    */
   public static final String FOLDER_TREE_DUPLICATE_FOLDER_FOUND_ERROR_MSG = new String("FOLDER_TREE_DUPLICATE_FOLDER_FOUND_ERROR_MSG");
   public static final String FOLDER_TREE_SOURCE_FILE_MISSING_ERROR_MSG = new String("FOLDER_TREE_SOURCE_FILE_MISSING_ERROR_MSG");
   public static final String FOLDER_TREE_SOURCE_FOLDER_MISSING_ERROR_MSG = new String("FOLDER_TREE_SOURCE_FOLDER_MISSING_ERROR_MSG");
   public static final String FOLDER_TREE_MOVE_FILE_DIRECTORY_ERROR_MSG = new String("FOLDER_TREE_MOVE_FILE_DIRECTORY_ERROR_MSG");
   /**
    * Plural and singular confirmations for folders are distinct IDs, as are move and share.
    * FOLDER_TREE_ and ITEM_TREE_ forms of one message are also different entries.
    */
   public static final String FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG");
   public static final String FOLDER_TREE_SHARE_FOLDERS_CONFIRM_MSG = new String("FOLDER_TREE_SHARE_FOLDERS_CONFIRM_MSG");
   public static final String FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG");
   public static final String FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG = new String("FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG");
   public static final String FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG");
   public static final String FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG = new String("FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG");
   /**
    * SMART_SHARE_ITEMS has only this plural form, and the class has no singular SMART_SHARE_ITEM
    * key.
    */
   public static final String FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG = new String("FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG");
   public static final String FOLDER_TREE_MOVE_OVERWRITE_FILE_CONFIRM_MSG = new String("FOLDER_TREE_MOVE_OVERWRITE_FILE_CONFIRM_MSG");
   /**
    * Lower-case item words exist in both FOLDER_TREE_ and ITEM_TREE_ forms. Only the folder tree
    * has a plural form.
    */
   public static final String FOLDER_TREE_ITEM_LOWER_CASE = new String("FOLDER_TREE_ITEM_LOWER_CASE");
   public static final String FOLDER_TREE_ITEMS_LOWER_CASE = new String("FOLDER_TREE_ITEMS_LOWER_CASE");
   public static final String ITEM_TREE_MOVE_ITEM_CONFIRM_MSG = new String("ITEM_TREE_MOVE_ITEM_CONFIRM_MSG");
   public static final String ITEM_TREE_SHARE_ITEM_CONFIRM_MSG = new String("ITEM_TREE_SHARE_ITEM_CONFIRM_MSG");
   public static final String ITEM_TREE_ITEM_LOWER_CASE = new String("ITEM_TREE_ITEM_LOWER_CASE");
   /**
    * These three keys end in _COLUMN_HEADING, another heading suffix beside _COLUMN_NAME, _COLUMN
    * and _COL_NAME.
    */
   public static final String VIEW_NAME_COLUMN_HEADING = new String("VIEW_NAME_COLUMN_HEADING");
   public static final String REVISION_COLUMN_HEADING = new String("REVISION_COLUMN_HEADING");
   public static final String SCOPED_REVISION_COLUMN_HEADING = new String("SCOPED_REVISION_COLUMN_HEADING");
   public static final String CONSTRAINT_TYPE_COLUMN_NAME = new String("CONSTRAINT_TYPE_COLUMN_NAME");
   public static final String VIEW_LABEL_COLUMN_NAME = new String("VIEW_LABEL_COLUMN_NAME");
   /**
    * The three _CONTEXT_LABEL keys are separate entries. ITEMS_NOT_IN_VIEW is not derived from
    * ITEMS_IN_VIEW by inserting NOT_.
    */
   public static final String ALL_ITEMS_CONTEXT_LABEL = new String("ALL_ITEMS_CONTEXT_LABEL");
   public static final String ITEMS_IN_VIEW_CONTEXT_LABEL = new String("ITEMS_IN_VIEW_CONTEXT_LABEL");
   public static final String ITEMS_NOT_IN_VIEW_CONTEXT_LABEL = new String("ITEMS_NOT_IN_VIEW_CONTEXT_LABEL");
   public static final String CHANGE_SERVER_PASSWORD_TITLE = new String("CHANGE_SERVER_PASSWORD_TITLE");
   public static final String FOREIGN_PASSWORD_REQUIRED = new String("FOREIGN_PASSWORD_REQUIRED");
   /**
    * RECONNECT_BTN uses the short _BTN ending, while the multi-confirm keys further down end in
    * _BUTTON_ACTION.
    */
   public static final String RECONNECT_BTN = new String("RECONNECT_BTN");
   /**
    * This ID and TCP_IP_ONLY_SUPPORTED_WARNING_MSG further down are two separate IDs with
    * different values. Choosing one for the other selects a different entry.
    */
   public static final String TCPIP_ONLY_SUPPORTED_WARNING_MSG = new String("TCPIP_ONLY_SUPPORTED_WARNING_MSG");
   public static final String LOCKED_BY_STRING = new String("LOCKED_BY_STRING");
   public static final String REVERSE_SHARE_REQUIRES_PIN_ERROR_MSG = new String("REVERSE_SHARE_REQUIRES_PIN_ERROR_MSG");
   /**
    * The pin messages come in pairs. The _W_REQUIRED_FOR_REVERSE forms are separate IDs from the
    * plain ones above them.
    */
   public static final String PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG = new String("PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG");
   public static final String PIN_TO_CURRENT_TIME_MSG = new String("PIN_TO_CURRENT_TIME_MSG");
   public static final String PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG_W_REQUIRED_FOR_REVERSE = new String("PIN_TO_SOURCE_ITEM_CONFIG_TIME_MSG_W_REQUIRED_FOR_REVERSE");
   public static final String PIN_TO_CURRENT_TIME_MSG_W_REQUIRED_FOR_REVERSE = new String("PIN_TO_CURRENT_TIME_MSG_W_REQUIRED_FOR_REVERSE");
   
   /**
    * These are dialog title IDs for access rights, one per kind of object.
    * PROJECT_ACCESS_RIGHTS_TITLE and PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE are defined
    * earlier.
    */
   public static final String SERVER_ADMIN_ACCESS_RIGHTS_TITLE = new String("SERVER_ADMIN_ACCESS_RIGHTS_TITLE");
   public static final String COMPONENT_ACCESS_RIGHTS_TITLE = new String("COMPONENT_ACCESS_RIGHTS_TITLE");
   public static final String ITEM_ACCESS_RIGHTS_TITLE = new String("ITEM_ACCESS_RIGHTS_TITLE");
   public static final String FILTER_ACCESS_RIGHTS_DIALOG_TITLE = new String("FILTER_ACCESS_RIGHTS_DIALOG_TITLE");
   public static final String QUERY_ACCESS_RIGHTS_DIALOG_TITLE = new String("QUERY_ACCESS_RIGHTS_DIALOG_TITLE");
   public static final String VIEW_ACCESS_RIGHTS_TITLE = new String("VIEW_ACCESS_RIGHTS_TITLE");
   /**
    * ACCESS_RIGHTS_DELETED and ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG start with ACCESS_RIGHTS_
    * but not ACCESS_RIGHTS_MODEL_, so a search on the longer prefix misses them. DLG here and
    * DIALOG in other title keys are not interchangeable.
    */
   public static final String ACCESS_RIGHTS_DELETED = new String("ACCESS_RIGHTS_DELETED");
   public static final String ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG = new String("ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG");
   public static final String ACLMODEL_UNKNOWN_ID = new String("ACLMODEL_UNKNOWN_ID");

   /**
    * The VCM window title and rebase title are two IDs. The merge filter IDs below each name one
    * kind of item.
    */
   public static final String VCM_MDI_TITLE = new String("VCM_MDI_TITLE");
   public static final String VCM_MDI_REBASE_TITLE = new String("VCM_MDI_REBASE_TITLE");
   public static final String VCM_FILTER_MERGE_PROPERTIES = new String("VCM_FILTER_MERGE_PROPERTIES");
   public static final String VCM_FILTER_MERGE_STATUS_ACTION = new String("VCM_FILTER_MERGE_STATUS_ACTION");
   public static final String VCM_FILTER_MERGE_STATUS_FILES = new String("VCM_FILTER_MERGE_STATUS_FILES");
   public static final String VCM_FILTER_MERGE_STATUS_CRS = new String("VCM_FILTER_MERGE_STATUS_CRS");
   public static final String VCM_FILTER_MERGE_STATUS_ITEMS = new String("VCM_FILTER_MERGE_STATUS_ITEMS");
   /**
    * The ALT_EDITOR_TABLE_ keys end in _COL_NAME, matching the process rules keys rather than the
    * _COLUMN_NAME used by most headings.
    */
   public static final String ALT_EDITOR_TABLE_PATH_COL_NAME = new String("ALT_EDITOR_TABLE_PATH_COL_NAME");
   public static final String ALT_EDITOR_TABLE_TYPE_COL_NAME = new String("ALT_EDITOR_TABLE_TYPE_COL_NAME");
   
   /**
    * The value is the text DEFAULT_LOCALE, not a locale tag. Passing it where a language or
    * country code is expected does not give the platform default locale.
    */
   public static final String DEFAULT_LOCALE = new String("DEFAULT_LOCALE");
   public static final String LOCALE_DISPLAY = new String("LOCALE_DISPLAY");
   public static final String EXTERNAL_LINK_TYPE_NAME = new String("EXTERNAL_LINK_TYPE_NAME");
   /**
    * The value of PROMO is PROMO, a key distinct from every key that starts with PROMOTION_.
    */
   public static final String PROMO = new String("PROMO");
   public static final String TASK_ID_COLUMN_NAME = new String("TASK_ID_COLUMN_NAME");
   /**
    * TIMESPAN is one word in TIMESPAN_ERROR_MSG, while the unit keys below spell TIME_SPAN_ with
    * an underscore. The two spellings select different entries.
    */
   public static final String NUMBER_ERROR_MSG = new String("NUMBER_ERROR_MSG");
   public static final String TIMESPAN_ERROR_MSG = new String("TIMESPAN_ERROR_MSG");
   /**
    * REVISION, LABEL and VIEW are short, generic IDs. Each value must stay unique in this class,
    * because two fields with the same value would resolve to the same entry.
    */
   public static final String REVISION = new String("REVISION");
   public static final String LABEL = new String("LABEL");
   public static final String VIEW = new String("VIEW");
   /**
    * NEXT_BUILD and ITEM_PROP_NEXT_BUILD are different IDs. The ITEM_PROP_ form belongs with the
    * query relation texts near the top of the class.
    */
   public static final String NEXT_BUILD = new String("NEXT_BUILD");
   /**
    * The status bar has separate IDs for each view mode. The read-only _AS_OF_ forms are split by
    * label, promotion state and date.
    */
   public static final String STATUS_BAR_VIEW_CURRENT = new String("STATUS_BAR_VIEW_CURRENT");
   public static final String STATUS_BAR_INSTANT = new String("STATUS_BAR_INSTANT");
   public static final String STATUS_BAR_AUTO = new String("STATUS_BAR_AUTO");
   public static final String STATUS_BAR_MANUAL = new String("STATUS_BAR_MANUAL");
   public static final String STATUS_BAR_RO_VIEW_CURRENT = new String("STATUS_BAR_RO_VIEW_CURRENT");
   public static final String STATUS_BAR_RO_VIEW_AS_OF_LABEL = new String("STATUS_BAR_RO_VIEW_AS_OF_LABEL");
   public static final String STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE = new String("STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE");
   public static final String STATUS_BAR_RO_VIEW_AS_OF_DATE = new String("STATUS_BAR_RO_VIEW_AS_OF_DATE");
   public static final String STATUS_BAR_SERVER_RELEASE_DISPLAY = new String("STATUS_BAR_SERVER_RELEASE_DISPLAY");
   public static final String STATUS_BAR_SERVER_ERROR = new String("STATUS_BAR_SERVER_ERROR");
   /**
    * CHART_MODEL_STATUS follows the status-bar keys but does not start with STATUS_BAR_.
    */
   public static final String CHART_MODEL_STATUS = new String("CHART_MODEL_STATUS");

   /**
    * The time span units each have an ID. TIME_SPAN_SIMPLE and TIME_SPAN_COMPOUND are separate
    * from the unit IDs.
    */
   public static final String TIME_SPAN_DAYS = new String("TIME_SPAN_DAYS");
   public static final String TIME_SPAN_HOURS = new String("TIME_SPAN_HOURS");
   public static final String TIME_SPAN_MINUTES = new String("TIME_SPAN_MINUTES");
   public static final String TIME_SPAN_MONTHS = new String("TIME_SPAN_MONTHS");
   public static final String TIME_SPAN_SECONDS = new String("TIME_SPAN_SECONDS");
   public static final String TIME_SPAN_SIMPLE = new String("TIME_SPAN_SIMPLE");
   public static final String TIME_SPAN_WEEKS = new String("TIME_SPAN_WEEKS");
   public static final String TIME_SPAN_YEARS = new String("TIME_SPAN_YEARS");
   public static final String TIME_SPAN_COMPOUND = new String("TIME_SPAN_COMPOUND");

   /**
    * This key is a String key like the rest, and this class attaches no behaviour to it.
    */
   public static final String SECONDARY_DESCRIPTOR_BUILDER = new String("SECONDARY_DESCRIPTOR_BUILDER");

   /**
    * This is a separate ID from TCPIP_ONLY_SUPPORTED_WARNING_MSG above; the values differ only by
    * the underscore. Keep each caller on the field it already uses.
    */
   public static final String TCP_IP_ONLY_SUPPORTED_WARNING_MSG = new String("TCP_IP_ONLY_SUPPORTED_WARNING_MSG");
   /**
    * None of these fields is a constant expression, so none can be used as an annotation element
    * value. A key needed there must be written as a literal.
    */
   public static final String INVALID_SERVER_PARAMETERS_WARNING_MSG = new String("INVALID_SERVER_PARAMETERS_WARNING_MSG");
   public static final String SERVER_ALREADY_EXISTS_WARNING_MSG = new String("SERVER_ALREADY_EXISTS_WARNING_MSG");

   /**
    * LABEL_ID_DISPLAY_STRING and LABEL_EDITOR_BAD_LABEL_ID both contain LABEL_ID, one at the start
    * and one at the end. They are separate keys.
    */
   public static final String LABEL_ID_DISPLAY_STRING = new String("LABEL_ID_DISPLAY_STRING");
   public static final String LABEL_EDITOR_BAD_LABEL_ID = new String("LABEL_EDITOR_BAD_LABEL_ID");
   public static final String GROUP_HIERARCHY_FORMAT = new String("GROUP_HIERARCHY_FORMAT");
   /**
    * GROUP_PROPERTY_EDITOR_VALUE_DISPLAY and USER_PROPERTY_EDITOR_VALUE_DISPLAY differ only in
    * their first word and select different entries.
    */
   public static final String GROUP_PROPERTY_EDITOR_VALUE_DISPLAY = new String("GROUP_PROPERTY_EDITOR_VALUE_DISPLAY");
   public static final String USER_PROPERTY_EDITOR_VALUE_DISPLAY = new String("USER_PROPERTY_EDITOR_VALUE_DISPLAY");
   public static final String PROMOTION_LABEL_ERROR_MSG = new String("PROMOTION_LABEL_ERROR_MSG");
   /**
    * VALUE_EMPTY_ERROR_MSG and NO_VALUE_SELECTED are separate keys, and the second has no _MSG
    * ending.
    */
   public static final String VALUE_EMPTY_ERROR_MSG = new String("VALUE_EMPTY_ERROR_MSG");
   public static final String NO_VALUE_SELECTED = new String("NO_VALUE_SELECTED");
   /**
    * TRANSLATION_COLUMN and DEFAULT_TRANSLATION_COLUMN end in plain _COLUMN, like the LABEL_TABLE_
    * keys.
    */
   public static final String TRANSLATION_COLUMN = new String("TRANSLATION_COLUMN");
   public static final String DEFAULT_TRANSLATION_COLUMN = new String("DEFAULT_TRANSLATION_COLUMN");
   public static final String UNABLE_TO_READ_FILE_ATTRIBUTES = new String("UNABLE_TO_READ_FILE_ATTRIBUTES");
   /**
    * Each file status has its own ID. MODIFIED_AND_DELETED_REMOTELY is not a combination of the
    * two IDs above it.
    */
   public static final String FILE_STATUS_DELETED_LOCALLY = new String("FILE_STATUS_DELETED_LOCALLY");
   public static final String FILE_STATUS_DELETED_REMOTELY = new String("FILE_STATUS_DELETED_REMOTELY");
   public static final String FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY = new String("FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY");
   public static final String FILE_EOL_CHAR_UNDEFINED = new String("FILE_EOL_CHAR_UNDEFINED");
   /**
    * There is one ID for each line-ending name. FILE_EOL_CHAR_UNDEFINED covers the case where none
    * applies.
    */
   public static final String EOL_CR_NAME = new String("EOL_CR_NAME");
   public static final String EOL_CRLF_NAME = new String("EOL_CRLF_NAME");
   public static final String EOL_LF_NAME = new String("EOL_LF_NAME");
   /**
    * Type menu IDs are separate from the tab-name IDs above. TYPE_MENU_CHANGEREQUEST has no
    * underscore between CHANGE and REQUEST.
    */
   public static final String TYPE_MENU_FILE = new String("TYPE_MENU_FILE");
   public static final String TYPE_MENU_FOLDER = new String("TYPE_MENU_FOLDER");
   public static final String TYPE_MENU_CHANGEREQUEST = new String("TYPE_MENU_CHANGEREQUEST");
   public static final String TYPE_MENU_REQUIREMENT = new String("TYPE_MENU_REQUIREMENT");
   public static final String TYPE_MENU_TASK = new String("TYPE_MENU_TASK");
   public static final String TYPE_MENU_TOPIC = new String("TYPE_MENU_TOPIC");
   public static final String TYPE_MENU_AUDIT = new String("TYPE_MENU_AUDIT");

   /**
    * OPTION_OFF starts with OPTION_ like the OPTION_DIALOG_ keys but is not one of them. The class
    * has no OPTION_ON key.
    */
   public static final String OPTION_OFF = new String("OPTION_OFF");

   /**
    * Only yes-to-all and no-to-all have IDs here. The single yes and no options use the
    * OPTION_DIALOG_ IDs.
    */
   public static final String MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION");
   public static final String MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION");

   /**
    * The delete prompt IDs are split by target: item, text box, local file, local folder and
    * modified file. The child, response and subtask messages are separate IDs.
    */
   public static final String DELETE_ITEM_FORMAT_MESSAGE = new String("DELETE_ITEM_FORMAT_MESSAGE");
   public static final String DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE = new String("DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE");
   public static final String DELETE_LOCAL_FILE_FORMAT_MESSAGE = new String("DELETE_LOCAL_FILE_FORMAT_MESSAGE");
   public static final String DELETE_LOCAL_FOLDER_FORMAT_MESSAGE = new String("DELETE_LOCAL_FOLDER_FORMAT_MESSAGE");
   public static final String DELETE_MODIFIED_FILE_FORMAT_MESSAGE = new String("DELETE_MODIFIED_FILE_FORMAT_MESSAGE");
   public static final String DELETE_ITEM_DISPLAY_NAME_FORMAT = new String("DELETE_ITEM_DISPLAY_NAME_FORMAT");
   public static final String DELETE_CHILD_REQUIREMENTS_MSG = new String("DELETE_CHILD_REQUIREMENTS_MSG");
   public static final String DELETE_CHILDREN_MSG = new String("DELETE_CHILDREN_MSG");
   public static final String DELETE_RESPONSES_MSG = new String("DELETE_RESPONSES_MSG");
   public static final String DELETE_SUBTASKS_MSG = new String("DELETE_SUBTASKS_MSG");
   /**
    * IGNORE_ALL is declared among the delete messages but has no DELETE_ prefix. Like CANCEL and
    * OK, it is a short standalone key.
    */
   public static final String IGNORE_ALL = new String("IGNORE_ALL");
   /**
    * DELETE_FILE_FAILED_MSG and the working-file menu actions are separate from the DELETE_ format
    * prompts above.
    */
   public static final String DELETE_FILE_FAILED_MSG = new String("DELETE_FILE_FAILED_MSG");
   /**
    * String equality and hash codes depend only on characters, so these keys work as HashMap or
    * Properties keys even though each field holds its own object.
    */
   public static final String DELETE_WORKING_FILES_MENU_ACTION = new String("DELETE_WORKING_FILES_MENU_ACTION");
   public static final String DELETE_WORKING_FOLDERS_MENU_ACTION = new String("DELETE_WORKING_FOLDERS_MENU_ACTION");

    // Keys that the code and the Resources tables use.
    public static final String FEDERATED_SERVER_ENTRY_MISSING = new String("FEDERATED_SERVER_ENTRY_MISSING");
    /**
     * The FEDERATED_SERVER_ keys end in _MISSING or _FAILED rather than _ERROR_MSG, and each
     * failure case has its own key.
     */
    public static final String FEDERATED_SERVER_FILE_READ_FAILED = new String("FEDERATED_SERVER_FILE_READ_FAILED");
    /**
     * As the last field, this one is assigned last during initialization. Keys can be added after
     * it with no other change, because no field here refers to another.
     */
    public static final String FEDERATED_SERVER_LOGON_FAILED = new String("FEDERATED_SERVER_LOGON_FAILED");
}
