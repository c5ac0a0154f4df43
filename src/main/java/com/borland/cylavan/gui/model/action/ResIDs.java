/*
 * Declares a flat set of public static final String keys and nothing else: no methods, no instance
 * fields and no constructor of its own, so the compiler adds a public no-argument one whose
 * instances carry no state. The fields are independent of one another; none is computed from
 * another, and the blank lines and prefix groups are layout only. All initializers run once, in
 * textual order, during class initialization, which the first read of any field from another class
 * triggers. After that the values never change, because every field is final and strings are
 * immutable.
 */
package com.borland.cylavan.gui.model.action;

/**
 * Every field here is a public static final String whose text is spelled exactly like the field
 * name, and the class holds nothing else. Because each value is built with new String rather than
 * written as a bare literal, none of these fields is a compile-time constant. Code in other
 * classes reads them at run time instead of copying the text in, so editing a value here takes
 * effect without recompiling the callers. For the same reason they cannot be used as switch case
 * labels or as annotation element values.
 */
public class ResIDs
{
   /**
    * Each field is a separate object from the pooled literal with the same text, so compare with
    * equals and never with ==. For example, SAVE_ACTION.equals("SAVE_ACTION") is true, while
    * SAVE_ACTION == "SAVE_ACTION" is false, and so is SEARCH_CURRENT_SERVER_TEXT ==
    * "SEARCH_CURRENT_SERVER_TEXT". Keep each value identical to its field name. Field names are
    * unique within a class, so this rule also keeps every value unique, and a key written as text
    * always matches the field of the same name.
    */
   public static final String SEARCH_CURRENT_SERVER_TEXT = new String("SEARCH_CURRENT_SERVER_TEXT");

   /**
    * The literal inside new String and the field name are two separate tokens. A rename
    * refactoring that updates only the name leaves the old text behind, so edit both together to
    * keep the value equal to the name.
    */
   public static final String SKIP_A_REVISION = new String("SKIP_A_REVISION");
   /**
    * The deleted-URL key is separate from PROBLEM_RESOLVING_URL further down. A caller chooses
    * between them by which field it names.
    */
   public static final String PROBLEM_RESOLVING_DELETED_URL = new String("PROBLEM_RESOLVING_DELETED_URL");
   /**
    * String caches its hash code after the first call. Repeated map lookups with the same field
    * object therefore hash its long text only once.
    */
   public static final String OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG = new String("OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG");
   /**
    * String overrides equals and hashCode by content. This field and the literal
    * "CACHE_AGENT_FAILED" find the same entry in a HashMap even though they are different objects.
    */
   public static final String CACHE_AGENT_FAILED = new String("CACHE_AGENT_FAILED");

   /**
    * VIEW_MENU.intern() returns the pooled literal, so VIEW_MENU.intern() == "VIEW_MENU" is true
    * while VIEW_MENU == "VIEW_MENU" is false. Only the interned result may be compared by
    * identity.
    */
   public static final String VIEW_MENU = new String("VIEW_MENU");
   /**
    * startsWith("VIEW_") matches the menu actions in this block. It also matches
    * VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG and the VIEW_ITEM_NAME keys, so the prefix
    * alone does not pick out the actions.
    */
   public static final String VIEW_NEW_ACTION = new String("VIEW_NEW_ACTION");
   public static final String VIEW_DELETE_ACTION = new String("VIEW_DELETE_ACTION");
   /**
    * Because each value matches its name,
    * ResIDs.class.getField("VIEW_PROPERTIES_ACTION").get(null) returns a string equal to
    * "VIEW_PROPERTIES_ACTION". A key held as text can be checked for existence this way.
    */
   public static final String VIEW_PROPERTIES_ACTION = new String("VIEW_PROPERTIES_ACTION");
   /**
    * Access-rights keys exist per scope: this view key, PROJECT_ACCESS_RIGHTS_ACTION,
    * FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION, COMPONENT_ACCESS_RIGHTS_MENU_ACTION and
    * ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION. Each has its own value.
    */
   public static final String VIEW_ACCESS_RIGHTS_ACTION = new String("VIEW_ACCESS_RIGHTS_ACTION");
   /**
    * A switch on a value read from these fields works with literal case labels such as case
    * "VIEW_MANAGER_ACTION":, because a String switch compares with equals.
    */
   public static final String VIEW_MANAGER_ACTION = new String("VIEW_MANAGER_ACTION");
   /**
    * The JVM runs the static initializer once under its class-initialization lock. Every thread
    * that reads these final fields after initialization therefore sees the completed strings.
    */
   public static final String VIEW_PROMOTION_ACTION = new String("VIEW_PROMOTION_ACTION");
   /**
    * The action key and the dialog title key for view labels are separate values.
    * FOLDER_LABELS_DIALOG_TITLE is a third, separate title key.
    */
   public static final String VIEW_LABELS_ACTION = new String("VIEW_LABELS_ACTION");
   public static final String VIEW_LABELS_DIALOG_TITLE = new String("VIEW_LABELS_DIALOG_TITLE");
   public static final String VIEW_COMPARE_MERGE_ACTION = new String("VIEW_COMPARE_MERGE_ACTION");
   /**
    * The compare-merge keys for the view, for the active process item and for items are three
    * separate values, not one key shared among them.
    */
   public static final String VIEW_COMPARE_MERGE_ACTIVE_PI_ACTION = new String("VIEW_COMPARE_MERGE_ACTIVE_PI_ACTION");
   public static final String VIEW_COMPARE_MERGE_ITEMS_ACTION = new String("VIEW_COMPARE_MERGE_ITEMS_ACTION");
   /**
    * Both this key and DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG contain VIEW_CANNOT_BE_DELETED_,
    * so a contains test on that text matches both. Only equals tells them apart.
    */
   public static final String VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG = new String("VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG");
   public static final String DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG = new String("DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG");

   /**
    * VIEW_PROPERTIES_TITLE and VIEW_PROPERTIES_ACTION share the stem VIEW_PROPERTIES_ but are
    * separate keys. The same holds for PROJECT_PROPERTIES_TITLE and PROJECT_PROPERTIES_ACTION.
    */
   public static final String VIEW_PROPERTIES_TITLE = new String("VIEW_PROPERTIES_TITLE");
   /**
    * startsWith("VIEW_SELECT_") matches only this key and VIEW_SELECT_CONFIGURATION_ACTION.
    * SELECT_A_VIEW_CONFIGURATION_TITLE begins with SELECT_ and falls outside that prefix.
    */
   public static final String VIEW_SELECT_VIEW_ACTION = new String("VIEW_SELECT_VIEW_ACTION");
   public static final String VIEW_SELECT_CONFIGURATION_ACTION = new String("VIEW_SELECT_CONFIGURATION_ACTION");
   /**
    * The plain and title-case name keys are separate values. A caller picks the casing by choosing
    * the key, not by converting the text.
    */
   public static final String VIEW_ITEM_NAME = new String("VIEW_ITEM_NAME");
   /**
    * VIEW_ITEM_NAME is a prefix of this key, so startsWith(VIEW_ITEM_NAME) is true for both
    * values; only equals separates them.
    */
   public static final String VIEW_ITEM_NAME_TITLE_CASE = new String("VIEW_ITEM_NAME_TITLE_CASE");
   /**
    * HELP_MENU is the only HELP_ key ending in _MENU. The rest end in _ACTION or _ERROR_MSG, so
    * suffix tests can tell the menu key from the entries and messages.
    */
   public static final String HELP_MENU = new String("HELP_MENU");
   public static final String HELP_TOPICS_ACTION = new String("HELP_TOPICS_ACTION");

   public static final String HELP_DOWNLOAD_UPDATE_ACTION = new String("HELP_DOWNLOAD_UPDATE_ACTION");

   public static final String HELP_ABOUT_ACTION = new String("HELP_ABOUT_ACTION");
   /**
    * HELP_DIRECTORY_NOT_FOUND_ERROR_MSG and HELP_FILE_NOT_FOUND_ERROR_MSG both end in
    * NOT_FOUND_ERROR_MSG. An endsWith test on that suffix matches both of them and no other field
    * here.
    */
   public static final String HELP_DIRECTORY_NOT_FOUND_ERROR_MSG = new String("HELP_DIRECTORY_NOT_FOUND_ERROR_MSG");
   public static final String HELP_FILE_NOT_FOUND_ERROR_MSG = new String("HELP_FILE_NOT_FOUND_ERROR_MSG");
   /**
    * ABOUT_BOX_TITLE has no HELP_ prefix even though HELP_ABOUT_ACTION sits just above it.
    * Grouping keys by prefix does not collect the title with that action.
    */
   public static final String ABOUT_BOX_TITLE = new String("ABOUT_BOX_TITLE");

   /**
    * SHOW_FIELDS_DIALOG_TITLE is a title key. It is separate from
    * ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION, the menu key with the same SHOW_FIELDS stem.
    */
   public static final String SHOW_FIELDS_DIALOG_TITLE = new String("SHOW_FIELDS_DIALOG_TITLE");
   public static final String CUSTOMIZE_PROP_DIALOG_TITLE = new String("CUSTOMIZE_PROP_DIALOG_TITLE");
   /**
    * ItemBehaviorOp passes a key of this name to Res.formatKey. The one-element argument array
    * holds the text looked up for BEHAVIOR_BRANCH_UNCHANGED_TEXT or
    * BEHAVIOR_CONFIG_UNCHANGED_TEXT, and the result is shown in a yes, no or cancel warning
    * prompt.
    */
   public static final String BEHAVIOR_UNCHANGED_FORMAT = new String("BEHAVIOR_UNCHANGED_FORMAT");
   /**
    * The folder behavior title is a different key from ITEM_BEHAVIOR_TITLE. ItemBehaviorOp reads a
    * key of that other name through Res for the title of its dialog.
    */
   public static final String FOLDER_BEHAVIOR_TITLE = new String("FOLDER_BEHAVIOR_TITLE");
   /**
    * The title-border key is separate from SELECT_A_VIEW_CONFIGURATION_TITLE and from the
    * configuration warning keys.
    */
   public static final String CONFIGURATION_TITLE_BORDER = new String("CONFIGURATION_TITLE_BORDER");
   /**
    * This warning key is distinct from BEHAVIOR_BRANCH_UNCHANGED_TEXT and from
    * CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG. The three names share words in different
    * orders, so search for the exact name rather than a phrase.
    */
   public static final String BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG = new String("BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG");
   /**
    * This key and BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG both carry folder wording but sit far
    * apart in the file. Neither is derived from FOLDER_BEHAVIOR_TITLE.
    */
   public static final String FOLDER_CONFIGURATION_FLOATING_WARNING_MSG = new String("FOLDER_CONFIGURATION_FLOATING_WARNING_MSG");
   /**
    * This key is spelled CANCELED with one L, while VCM_CLOSE_CANCELLED uses two. A text search
    * for one spelling misses the other key.
    */
   public static final String OPERATION_CANCELED_INFO_MSG = new String("OPERATION_CANCELED_INFO_MSG");
   /**
    * startsWith("CYLAVAN_LOG_") matches this title and CYLAVAN_LOG_MENU_ACTION and nothing else.
    * CYLAVAN_CHECKOUT_SUBTITLE has a different continuation.
    */
   public static final String CYLAVAN_LOG_VIEWER_TITLE = new String("CYLAVAN_LOG_VIEWER_TITLE");
   /**
    * PROJECT_CONNECTION_PROPERTIES_MENU_ACTION contains this key's CONNECTION_PROPERTIES_ stem,
    * but the title and the menu entry are separate values.
    */
   public static final String CONNECTION_PROPERTIES_DIALOG_TITLE = new String("CONNECTION_PROPERTIES_DIALOG_TITLE");
   /**
    * FOREIGN_PASSWORD_REQUIRED and WINDOW_FOREIGN_REFRESH_ACTION are the only keys containing
    * FOREIGN. They are independent fields.
    */
   public static final String FOREIGN_PASSWORD_REQUIRED = new String("FOREIGN_PASSWORD_REQUIRED");
   /**
    * Only this key contains NO_DIFFERENCES. VCM_ITEM_COMPARE_NO_DIFF uses the short DIFF form and
    * is a separate key.
    */
   public static final String SAVE_NO_DIFFERENCES = new String("SAVE_NO_DIFFERENCES");
   /**
    * The checkout subtitle exists in three separate keys: this one, CHECKOUT_SUBTITLE and
    * CYLAVAN_CHECKOUT_SUBTITLE. Each can hold different text.
    */
   public static final String CA_CHECKOUT_SUBTITLE = new String("CA_CHECKOUT_SUBTITLE");
   /**
    * ItemBehaviorOp reads a key of this name through Res.getString for the title it passes to
    * showOKCancelWithPack when it opens the behavior dialog.
    */
   public static final String ITEM_BEHAVIOR_TITLE = new String("ITEM_BEHAVIOR_TITLE");

   /**
    * This key writes CHECK_OUT with an underscore, as do the HISTORY_COMPONENT_ checkout menu
    * keys. The label-tree and CHECKOUT_ keys write CHECKOUT as one word, so match the spelling of
    * the group you search.
    */
   public static final String HISTORY_CHECK_OUT_TITLE = new String("HISTORY_CHECK_OUT_TITLE");
   /**
    * startsWith("MERGE_ENCODING_") matches only this title and the revision label key below it.
    */
   public static final String MERGE_ENCODING_SELECT_TITLE = new String("MERGE_ENCODING_SELECT_TITLE");
   public static final String MERGE_ENCODING_REVISION_LABEL = new String("MERGE_ENCODING_REVISION_LABEL");
   /**
    * This key starts with EMBEDDED_EDITOR_ like the OK, cancel, apply, reset and close-all keys
    * declared later, but it is not next to them. A prefix scan still finds it; reading that block
    * alone does not.
    */
   public static final String EMBEDDED_EDITOR_COMPARE_PROPERTIES_ACTION = new String("EMBEDDED_EDITOR_COMPARE_PROPERTIES_ACTION");
   /**
    * This key, SIMPLE_CHART_TITLE, DISTRIBUTION_CHART_TITLE and TIME_SERIES_CHART_TITLE each end
    * in _CHART_TITLE. An endsWith test can use that suffix to collect all four.
    */
   public static final String CORRELATION_CHART_TITLE = new String("CORRELATION_CHART_TITLE");

   /**
    * SEND_MAIL_DIALOG_TITLE and ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION word the mail step
    * differently in their names, so neither contains the other.
    */
   public static final String SEND_MAIL_DIALOG_TITLE = new String("SEND_MAIL_DIALOG_TITLE");
   /**
    * This key and ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION are two separate filters keys with
    * different prefixes. Each menu reads its own value.
    */
   public static final String ITEM_ACTIONS_FILTERS_MENU_ACTION = new String("ITEM_ACTIONS_FILTERS_MENU_ACTION");
   public static final String ITEM_ACTIONS_ADVANCED_MENU_ACTION = new String("ITEM_ACTIONS_ADVANCED_MENU_ACTION");
   /**
    * The item behavior menu key and FOLDER_TREE_BEHAVIOR_MENU_ACTION are separate.
    * ITEM_BEHAVIOR_TITLE is yet another key, the one whose name ItemBehaviorOp uses for its dialog
    * title.
    */
   public static final String ITEM_ACTIONS_BEHAVIOR_MENU_ACTION = new String("ITEM_ACTIONS_BEHAVIOR_MENU_ACTION");
   public static final String ITEM_ACTIONS_REPORTS_MENU_ACTION = new String("ITEM_ACTIONS_REPORTS_MENU_ACTION");
   public static final String ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION = new String("ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION");
   public static final String ITEM_ACTIONS_CHARTS_MENU_ACTION = new String("ITEM_ACTIONS_CHARTS_MENU_ACTION");
   /**
    * Each chart kind has a menu key here and a title key elsewhere. For example,
    * ITEM_ACTIONS_SIMPLE_CHART_MENU_ACTION pairs by name with SIMPLE_CHART_TITLE, but nothing in
    * this class links the two.
    */
   public static final String ITEM_ACTIONS_SIMPLE_CHART_MENU_ACTION = new String("ITEM_ACTIONS_SIMPLE_CHART_MENU_ACTION");
   public static final String ITEM_ACTIONS_CORRELATION_CHART_MENU_ACTION = new String("ITEM_ACTIONS_CORRELATION_CHART_MENU_ACTION");
   public static final String ITEM_ACTIONS_TIME_SERIES_CHART_MENU_ACTION = new String("ITEM_ACTIONS_TIME_SERIES_CHART_MENU_ACTION");
   public static final String ITEM_ACTIONS_DISTRIBUTION_CHART_MENU_ACTION = new String("ITEM_ACTIONS_DISTRIBUTION_CHART_MENU_ACTION");
   public static final String ITEM_ACTIONS_BY_QUERY_MENU_ACTION = new String("ITEM_ACTIONS_BY_QUERY_MENU_ACTION");
   public static final String ITEM_ACTIONS_BY_LABEL_MENU_ACTION = new String("ITEM_ACTIONS_BY_LABEL_MENU_ACTION");
   public static final String ITEM_ACTIONS_EXPORT_MENU_ACTION = new String("ITEM_ACTIONS_EXPORT_MENU_ACTION");
   /**
    * Delete keys exist per scope with different prefixes: ITEM_ACTIONS_, FOLDER_TREE_, VIEW_ and
    * PROJECT_. DELETE_LINK_MENU_ACTION covers links.
    */
   public static final String ITEM_ACTIONS_DELETE_MENU_ACTION = new String("ITEM_ACTIONS_DELETE_MENU_ACTION");
   public static final String ITEM_ACTIONS_LINKS_MENU_ACTION = new String("ITEM_ACTIONS_LINKS_MENU_ACTION");
   /**
    * The create, complete and cancel link keys are repeated under FOLDER_TREE_ with the same
    * verbs. The two sets are separate fields, and CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION is a
    * third, single key.
    */
   public static final String ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION = new String("ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION");
   public static final String ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION = new String("ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION");
   public static final String ITEM_ACTIONS_CREATE_LINK_MENU_ACTION = new String("ITEM_ACTIONS_CREATE_LINK_MENU_ACTION");
   /**
    * Find, find next and find previous each have their own key. None of them is derived from
    * another at run time.
    */
   public static final String ITEM_ACTIONS_FIND_MENU_ACTION = new String("ITEM_ACTIONS_FIND_MENU_ACTION");
   public static final String ITEM_ACTIONS_FIND_NEXT_MENU_ACTION = new String("ITEM_ACTIONS_FIND_NEXT_MENU_ACTION");
   public static final String ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION = new String("ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION");
   public static final String ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION = new String("ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION");
   public static final String ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION = new String("ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION");
   /**
    * The RO variant has its own key. A caller chooses between it and
    * ITEM_ACTIONS_STARTVCM_TOOLBAR_ACTION by naming one of the two fields.
    */
   public static final String ITEM_ACTIONS_STARTVCM_RO_TOOLBAR_ACTION = new String("ITEM_ACTIONS_STARTVCM_RO_TOOLBAR_ACTION");
   /**
    * ITEM_ACTIONS_RESTARTVCM_TOOLBAR_ACTION contains STARTVCM_TOOLBAR_ACTION. A contains or
    * endsWith test for that text matches both the start key and the restart key; only equals
    * separates them.
    */
   public static final String ITEM_ACTIONS_RESTARTVCM_TOOLBAR_ACTION = new String("ITEM_ACTIONS_RESTARTVCM_TOOLBAR_ACTION");

   public static final String ITEM_ACTIONS_RESPOND_MENU_ACTION = new String("ITEM_ACTIONS_RESPOND_MENU_ACTION");
   /**
    * The new-item keys differ only in the word between NEW_ and _MENU_ACTION: CHILD_REQUIREMENT,
    * none, SUBTASK and CHILD_ITEM. Each is its own value, and ITEM_ACTIONS_NEW_LABEL_MENU_ACTION
    * is declared much later.
    */
   public static final String ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION = new String("ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION");
   /**
    * The toolbar counterpart ITEM_ACTIONS_NEW_TOOLBAR_ACTION is a separate field.
    * FOLDER_TREE_NEW_MENU_ACTION and VIEW_NEW_ACTION are further new keys with other prefixes.
    */
   public static final String ITEM_ACTIONS_NEW_MENU_ACTION = new String("ITEM_ACTIONS_NEW_MENU_ACTION");
   public static final String ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION = new String("ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION");
   public static final String ITEM_ACTIONS_NEW_CHILD_ITEM_MENU_ACTION = new String("ITEM_ACTIONS_NEW_CHILD_ITEM_MENU_ACTION");
   public static final String ITEM_ACTIONS_ADD_WORK_MENU_ACTION = new String("ITEM_ACTIONS_ADD_WORK_MENU_ACTION");
   /**
    * Label menu keys come per scope: this one, FOLDER_TREE_LABELS_MENU_ACTION and
    * VIEW_LABELS_ACTION. The ITEM_ACTIONS_ attach and detach keys sit elsewhere.
    */
   public static final String ITEM_ACTIONS_LABELS_MENU_ACTION = new String("ITEM_ACTIONS_LABELS_MENU_ACTION");
   /**
    * The menu forms of compare properties and properties have separate toolbar twins further down,
    * so both places need updating if a wording change should apply to both.
    */
   public static final String ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION = new String("ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION");
   public static final String ITEM_ACTIONS_PROPERTIES_MENU_ACTION = new String("ITEM_ACTIONS_PROPERTIES_MENU_ACTION");
   /**
    * ITEM_ACTIONS_LINKED_FILES_MENU_ACTION is not a prefix of the four keys after it, which insert
    * a word before _MENU_ACTION. startsWith("ITEM_ACTIONS_LINKED_FILES_") catches all five, while
    * a startsWith on the full first key catches only itself.
    */
   public static final String ITEM_ACTIONS_LINKED_FILES_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_MENU_ACTION");
   public static final String ITEM_ACTIONS_LINKED_FILES_ADD_SELECTION_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_ADD_SELECTION_MENU_ACTION");
   public static final String ITEM_ACTIONS_LINKED_FILES_SELECT_ALL_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_SELECT_ALL_MENU_ACTION");
   public static final String ITEM_ACTIONS_LINKED_FILES_CHECKOUT_ALL_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_CHECKOUT_ALL_MENU_ACTION");
   public static final String ITEM_ACTIONS_LINKED_FILES_CHECKIN_ALL_MENU_ACTION = new String("ITEM_ACTIONS_LINKED_FILES_CHECKIN_ALL_MENU_ACTION");
   /**
    * Shortcut keys take several forms: this one, PROJECT_SAVE_SHORTCUT_AS_ACTION,
    * PROJECT_OPEN_SHORTCUT_ACTION and SHORTCUT_PARSE_BAD_FILE_ERROR_MSG. Each is a separate value.
    */
   public static final String ITEM_ACTIONS_SAVE_SHORTCUT_MENU_ACTION = new String("ITEM_ACTIONS_SAVE_SHORTCUT_MENU_ACTION");
   /**
    * The tree, list and details toggle keys each end in _DISPLAY_TOGGLE_BUTTON_ACTION, as does
    * EMBEDDED_EDITOR_DISPLAY_TOGGLE_BUTTON_ACTION. An endsWith test on that suffix matches four
    * keys.
    */
   public static final String TREE_DISPLAY_TOGGLE_BUTTON_ACTION = new String("TREE_DISPLAY_TOGGLE_BUTTON_ACTION");
   public static final String LIST_DISPLAY_TOGGLE_BUTTON_ACTION = new String("LIST_DISPLAY_TOGGLE_BUTTON_ACTION");
   public static final String DETAILS_DISPLAY_TOGGLE_BUTTON_ACTION = new String("DETAILS_DISPLAY_TOGGLE_BUTTON_ACTION");
   /**
    * startsWith("EDIT_") matches this key, EDIT_TITLES_BUTTON_ACTION and EDIT_COMMENT_TITLE. The
    * third is a title rather than a button key.
    */
   public static final String EDIT_COLORS_BUTTON_ACTION = new String("EDIT_COLORS_BUTTON_ACTION");
   public static final String EDIT_TITLES_BUTTON_ACTION = new String("EDIT_TITLES_BUTTON_ACTION");
   /**
    * Each of the three targets has a plain key and an _AT_TIP key, six in all. No plain key is a
    * prefix of its tip form, because the tip form inserts _AT_TIP before _MENU_ACTION.
    */
   public static final String TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION = new String("TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION");
   public static final String TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION = new String("TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION");
   /**
    * startsWith("TO_SOURCE_") matches the two TO_SOURCE_AND_TARGET keys as well as the two
    * TO_SOURCE_ITEM keys, four values in total.
    */
   public static final String TO_SOURCE_ITEM_MENU_ACTION = new String("TO_SOURCE_ITEM_MENU_ACTION");
   public static final String TO_SOURCE_ITEM_AT_TIP_MENU_ACTION = new String("TO_SOURCE_ITEM_AT_TIP_MENU_ACTION");
   public static final String TO_TARGET_ITEMS_MENU_ACTION = new String("TO_TARGET_ITEMS_MENU_ACTION");
   public static final String TO_TARGET_ITEMS_AT_TIP_MENU_ACTION = new String("TO_TARGET_ITEMS_AT_TIP_MENU_ACTION");
   /**
    * Operation-name keys like this one are separate from the matching menu and toolbar action
    * keys. The name of an operation and the label that starts it can differ.
    */
   public static final String CHECK_IN_OPERATION_NAME = new String("CHECK_IN_OPERATION_NAME");
   /**
    * CHECKOUT_OUTOFDATE_FILE_QUESTION writes OUTOFDATE as one word, while
    * FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG splits it. A text search must try both spellings.
    */
   public static final String CHECKOUT_OUTOFDATE_FILE_QUESTION = new String("CHECKOUT_OUTOFDATE_FILE_QUESTION");
   public static final String CHECKOUT_MISSING_FILE_QUESTION = new String("CHECKOUT_MISSING_FILE_QUESTION");
   /**
    * Skipped-item keys end in either _SKIPPED_MESSAGE or _SKIPPED_MSG. This one uses the long
    * form, like ADD_FILE_SKIPPED_MESSAGE and LOCK_SKIPPED_MESSAGE; UPDATE_STATUS_SKIPPED_MSG uses
    * the short one.
    */
   public static final String CHECKOUT_SKIPPED_MESSAGE = new String("CHECKOUT_SKIPPED_MESSAGE");
   public static final String CHECKOUT_FILESTATUS_UNRESOLVED_MERGE = new String("CHECKOUT_FILESTATUS_UNRESOLVED_MERGE");
   /**
    * Many operation-name keys end in _OPERATION_NAME, but MAKE_CURRENT_OPERATION and
    * UPDATE_STATUS_OPERATION drop _NAME. An endsWith("_OPERATION_NAME") scan misses those two.
    */
   public static final String CHECKOUT_OPERATION_NAME = new String("CHECKOUT_OPERATION_NAME");
   /**
    * There are six CHECKOUT_STATS_ keys: a title, a format, a SDK header, a cache header, a footer
    * and a HEADERS key. CHECKOUT_STATS_HEADERS and CHECKOUT_STATS_SDK_HEADER differ, and neither
    * is a prefix of the other.
    */
   public static final String CHECKOUT_STATS_DIALOG_TITLE = new String("CHECKOUT_STATS_DIALOG_TITLE");
   public static final String CHECKOUT_STATS_FORMAT = new String("CHECKOUT_STATS_FORMAT");
   public static final String CHECKOUT_STATS_SDK_HEADER = new String("CHECKOUT_STATS_SDK_HEADER");
   public static final String CHECKOUT_STATS_CACHE_HEADER = new String("CHECKOUT_STATS_CACHE_HEADER");
   public static final String CHECKOUT_STATS_ALL_FOOTER = new String("CHECKOUT_STATS_ALL_FOOTER");
   public static final String CHECKOUT_STATS_HEADERS = new String("CHECKOUT_STATS_HEADERS");
   /**
    * CHECKOUT_SUBTITLE is a suffix of both CA_CHECKOUT_SUBTITLE and CYLAVAN_CHECKOUT_SUBTITLE, so
    * endsWith(CHECKOUT_SUBTITLE) is true for all three values.
    */
   public static final String CHECKOUT_SUBTITLE = new String("CHECKOUT_SUBTITLE");
   public static final String CYLAVAN_CHECKOUT_SUBTITLE = new String("CYLAVAN_CHECKOUT_SUBTITLE");

   /**
    * The same plain and title-case split applies to the project name keys.
    */
   public static final String PROJECT_ITEM_NAME = new String("PROJECT_ITEM_NAME");
   /**
    * Here too the plain key is a prefix of the title-case key. PROJECT_ITEM_NAME.length() is 17,
    * and the title-case value begins with those same 17 characters.
    */
   public static final String PROJECT_ITEM_NAME_TITLE_CASE = new String("PROJECT_ITEM_NAME_TITLE_CASE");
   /**
    * This key and SHOW_VERTICAL_LINES_BUTTON_ACTION differ only in the orientation word. A
    * contains("VERTICAL") search returns SHOW_VERTICAL_LINES_BUTTON_ACTION, LAYOUT_VERTICAL_ACTION
    * and WINDOW_TILE_VERTICALLY_ACTION.
    */
   public static final String SHOW_HORIZONTAL_LINES_BUTTON_ACTION = new String("SHOW_HORIZONTAL_LINES_BUTTON_ACTION");
   public static final String SHOW_VERTICAL_LINES_BUTTON_ACTION = new String("SHOW_VERTICAL_LINES_BUTTON_ACTION");
   public static final String ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION = new String("ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION");
   public static final String SHOW_LEGEND_BUTTON_ACTION = new String("SHOW_LEGEND_BUTTON_ACTION");
   public static final String CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION = new String("CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION");
   /**
    * CR_INFO_STREAM_ACTION and INFO_STREAM_CREATE_TRACE_MSG both contain INFO_STREAM_. They are
    * independent keys, and neither starts with the other.
    */
   public static final String CR_INFO_STREAM_ACTION = new String("CR_INFO_STREAM_ACTION");

   /**
    * This key begins with WINDOW_MENU, the full text of the WINDOW_MENU key, so
    * startsWith(WINDOW_MENU) is true for both. Use equals to test for the menu itself.
    */
   public static final String WINDOW_MENU_DISPLAY_ADVANCED_ACTION = new String("WINDOW_MENU_DISPLAY_ADVANCED_ACTION");
   /**
    * The toggle-button keys for the embedded editor are distinct from the list-component checkbox
    * menu keys that cover the same settings.
    */
   public static final String EMBEDDED_EDITOR_DISPLAY_TOGGLE_BUTTON_ACTION = new String("EMBEDDED_EDITOR_DISPLAY_TOGGLE_BUTTON_ACTION");
   public static final String USE_DIALOG_OR_EMBEDDED_EDITOR_TOGGLE_BUTTON_ACTION = new String("USE_DIALOG_OR_EMBEDDED_EDITOR_TOGGLE_BUTTON_ACTION");
   public static final String LAYOUT_VERTICAL_ACTION = new String("LAYOUT_VERTICAL_ACTION");

   /**
    * This key and ITEM_CANNOT_BE_FOUND are worded differently, FIND versus FOUND. A search for
    * either word finds only one of them.
    */
   public static final String COULD_NOT_FIND_ITEM_ERROR_MSG = new String("COULD_NOT_FIND_ITEM_ERROR_MSG");
   public static final String FILE_CANNOT_EDIT_TOO_LARGE_WARNING_MSG = new String("FILE_CANNOT_EDIT_TOO_LARGE_WARNING_MSG");
   public static final String FOLDER_LABELS_DIALOG_TITLE = new String("FOLDER_LABELS_DIALOG_TITLE");
   /**
    * FOLDER_REFERENCES_DIALOG_TITLE is separate from REFERENCES_TITLE. It is also separate from
    * the REFERENCES_ menu keys under FOLDER_TREE_, ITEM_LABEL_TREE_ and HISTORY_COMPONENT_.
    */
   public static final String FOLDER_REFERENCES_DIALOG_TITLE = new String("FOLDER_REFERENCES_DIALOG_TITLE");
   public static final String LABEL_READ_ONLY_TITLE = new String("LABEL_READ_ONLY_TITLE");
   public static final String MAKE_CURRENT_OPERATION = new String("MAKE_CURRENT_OPERATION");
   /**
    * FILE_MAKE_CURRENT_MENU_ACTION starts with FILE_ but not with FILE_ACTION_. It falls outside a
    * startsWith("FILE_ACTION_") scan of the file menu keys.
    */
   public static final String FILE_MAKE_CURRENT_MENU_ACTION = new String("FILE_MAKE_CURRENT_MENU_ACTION");
   /**
    * The ignore operation name is a different key from FILE_ACTION_IGNORE_MENU_ACTION.
    */
   public static final String FILE_IGNORE_OPERATION_NAME = new String("FILE_IGNORE_OPERATION_NAME");
   public static final String UPDATE_STATUS_OPERATION = new String("UPDATE_STATUS_OPERATION");
   /**
    * UPDATE_STATUS_SKIPPED_MSG is a suffix of CAEUPDATE_STATUS_SKIPPED_MSG, and
    * UPDATE_STATUS_OPERATION is contained in CAEUPDATE_STATUS_OPERATION_NAME. endsWith or contains
    * tests on these two values also match the CAEUPDATE_ keys.
    */
   public static final String UPDATE_STATUS_SKIPPED_MSG = new String("UPDATE_STATUS_SKIPPED_MSG");
   /**
    * ADD_FILE_OPERATION_NAME and ADD_FILE_SKIPPED_MESSAGE are distinct from the
    * FILE_ACTION_ADD_FILES_ keys, which spell FILES in the plural. startsWith("ADD_FILE_") does
    * not reach those keys.
    */
   public static final String ADD_FILE_OPERATION_NAME = new String("ADD_FILE_OPERATION_NAME");
   public static final String ADD_FILE_SKIPPED_MESSAGE = new String("ADD_FILE_SKIPPED_MESSAGE");

   public static final String CAE_UPDATE_STATUS_ACTION = new String("CAE_UPDATE_STATUS_ACTION");
   /**
    * Only this key and CAE_CHECK_REVISION_ON_DISK_ACTION start with CAE_CHECK_.
    */
   public static final String CAE_CHECK_ALL_REVISIONS_ACTION = new String("CAE_CHECK_ALL_REVISIONS_ACTION");
   public static final String CAE_CHECK_REVISION_ON_DISK_ACTION = new String("CAE_CHECK_REVISION_ON_DISK_ACTION");
   /**
    * These keys are spelled CAEUPDATE_ with no underscore after CAE, unlike the CAE_ keys just
    * above. Matching by text needs the exact spelling of each group.
    */
   public static final String CAEUPDATE_STATUS_OPERATION_NAME = new String("CAEUPDATE_STATUS_OPERATION_NAME");
   public static final String CAEUPDATE_STATUS_SKIPPED_MSG = new String("CAEUPDATE_STATUS_SKIPPED_MSG");
   public static final String CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE = new String("CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE");
   /**
    * The full-history checkbox key and the start and end delimiter label keys carry the
    * CAEUPDATE_STATUS_ prefix too. startsWith("CAEUPDATE_STATUS_") matches all six keys in this
    * block.
    */
   public static final String CAEUPDATE_STATUS_FULL_HISTORY_CHECKBOX_ACTION = new String("CAEUPDATE_STATUS_FULL_HISTORY_CHECKBOX_ACTION");
   public static final String CAEUPDATE_STATUS_START_DELIMITER_LABEL_ACTION = new String("CAEUPDATE_STATUS_START_DELIMITER_LABEL_ACTION");
   public static final String CAEUPDATE_STATUS_END_DELIMITER_LABEL_ACTION = new String("CAEUPDATE_STATUS_END_DELIMITER_LABEL_ACTION");

   /**
    * The operation name is separate from FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION. That key
    * ends with CREATE_WORKING_FOLDERS_MENU_ACTION rather than with this value.
    */
   public static final String CREATE_WORKING_FOLDERS_OPERATION_NAME = new String("CREATE_WORKING_FOLDERS_OPERATION_NAME");
   /**
    * ItemBehaviorOp returns from getOperationDisplayName the text that Res.getString gives for a
    * key of this name.
    */
   public static final String BEHAVIOR_OPERATION_NAME = new String("BEHAVIOR_OPERATION_NAME");
   public static final String SET_MY_LOCK_STATUS_OPERATION_NAME = new String("SET_MY_LOCK_STATUS_OPERATION_NAME");
   public static final String LOCK_SKIPPED_MESSAGE = new String("LOCK_SKIPPED_MESSAGE");
   /**
    * The convert keys split into CONVERT_ARCHIVE_ and CONVERT_TO_NATIVE_ groups, plus
    * CONVERT_BUTTON_ACTION. TOOLS_CONVERT_TO_NATIVE_ACTION and
    * FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION are menu keys with other prefixes.
    */
   public static final String CONVERT_ARCHIVE_ERROR_MSG = new String("CONVERT_ARCHIVE_ERROR_MSG");
   public static final String CONVERT_TO_NATIVE_IN_PROGRESS = new String("CONVERT_TO_NATIVE_IN_PROGRESS");
   public static final String CONVERT_TO_NATIVE_WARNING = new String("CONVERT_TO_NATIVE_WARNING");
   public static final String CONVERT_ARCHIVE_SKIPPED_MESSAGE = new String("CONVERT_ARCHIVE_SKIPPED_MESSAGE");
   public static final String CONVERT_BUTTON_ACTION = new String("CONVERT_BUTTON_ACTION");

   /**
    * Each read state has an item form and a thread form, four keys here.
    * ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION is not a prefix of the unread key, because UN comes
    * before READ.
    */
   public static final String ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION = new String("ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION");
   public static final String ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION = new String("ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION");
   public static final String ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION = new String("ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION");
   public static final String ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION = new String("ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION");
   /**
    * This key and ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION are separate, and a
    * contains("FLAG_MENU_ACTION") test matches both.
    */
   public static final String ITEM_ACTIONS_FLAG_MENU_ACTION = new String("ITEM_ACTIONS_FLAG_MENU_ACTION");
   public static final String ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION = new String("ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION");

   /**
    * The three FTS_ keys are not declared together, but startsWith("FTS_") gathers all three.
    */
   public static final String FTS_ADMIN_LOGIN_FAILURE = new String("FTS_ADMIN_LOGIN_FAILURE");
   /**
    * These toolbar keys parallel the compare-properties and properties menu keys, but they are
    * separate fields. The toolbar and menu entries can carry different values, and editing one
    * does not update the other.
    */
   public static final String ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION = new String("ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION");
   public static final String ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION = new String("ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION");

   public static final String ITEM_LABEL_TREE_COMPARE_CONTENTS_MENU_ACTION = new String("ITEM_LABEL_TREE_COMPARE_CONTENTS_MENU_ACTION");
   public static final String ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION = new String("ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION");
   /**
    * Attach and detach keys exist for the label tree here, under ITEM_ACTIONS_ and under
    * LINK_FILE_. Only the label-tree pair starts with ITEM_LABEL_TREE_.
    */
   public static final String ITEM_LABEL_TREE_ATTACH_MENU_ACTION = new String("ITEM_LABEL_TREE_ATTACH_MENU_ACTION");
   public static final String ITEM_LABEL_TREE_DETACH_MENU_ACTION = new String("ITEM_LABEL_TREE_DETACH_MENU_ACTION");
   /**
    * The label-tree checkout keys stand apart from the history-component ones, even though the
    * names are similar.
    */
   public static final String ITEM_LABEL_TREE_CHECKOUT_ACTION = new String("ITEM_LABEL_TREE_CHECKOUT_ACTION");
   public static final String ITEM_LABEL_TREE_CHECKOUT_TO_ACTION = new String("ITEM_LABEL_TREE_CHECKOUT_TO_ACTION");
   /**
    * The collapse-all and expand-all pair also appears under ITEM_ACTIONS_.
    * WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION is another key containing COLLAPSE, and each of
    * these five keys is separate.
    */
   public static final String ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION = new String("ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION");
   public static final String ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION = new String("ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION");
   public static final String ITEM_LABEL_TREE_REFERENCES_MENU_ACTION = new String("ITEM_LABEL_TREE_REFERENCES_MENU_ACTION");
   public static final String ITEM_LABEL_TREE_EDIT_COMMENT_MENU_ACTION = new String("ITEM_LABEL_TREE_EDIT_COMMENT_MENU_ACTION");
   /**
    * Open and view revision-content keys exist twice, here and under HISTORY_COMPONENT_. The
    * endings match, so endsWith("_OPEN_REVISION_CONTENT_MENU_ACTION") returns one key from each
    * group.
    */
   public static final String ITEM_LABEL_TREE_OPEN_REVISION_CONTENT_MENU_ACTION = new String("ITEM_LABEL_TREE_OPEN_REVISION_CONTENT_MENU_ACTION");
   public static final String ITEM_LABEL_TREE_VIEW_REVISION_CONTENT_MENU_ACTION = new String("ITEM_LABEL_TREE_VIEW_REVISION_CONTENT_MENU_ACTION");
   /**
    * startsWith("CHECKOUT_ALTERNATE_") matches just this empty-path error and the invalid-location
    * error below it.
    */
   public static final String CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG = new String("CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG");
   public static final String CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG = new String("CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG");
   public static final String CYLAVAN_LOG_MENU_ACTION = new String("CYLAVAN_LOG_MENU_ACTION");
   public static final String ITEM_CANNOT_BE_FOUND = new String("ITEM_CANNOT_BE_FOUND");
   /**
    * This key is written CANT with no N, unlike the CANNOT keys such as
    * VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG. A search for CANNOT_BE_DELETED misses it.
    */
   public static final String ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG = new String("ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG");
   /**
    * DELETE_ITEM_CONFIRMATION_MSG is not a prefix of DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG. Both
    * start with DELETE_ITEM_CONFIRM, so a startsWith on that text matches the pair.
    */
   public static final String DELETE_ITEM_CONFIRMATION_MSG = new String("DELETE_ITEM_CONFIRMATION_MSG");
   public static final String DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG = new String("DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG");
   /**
    * The delete operation name is separate from the delete confirmation keys just above it.
    */
   public static final String DELETE_OPERATION_NAME = new String("DELETE_OPERATION_NAME");
   /**
    * The session compare, merge and close keys are all individual fields. Nothing here links them
    * beyond the shared prefix.
    */
   public static final String VCM_SESSION_COMPARE = new String("VCM_SESSION_COMPARE");
   public static final String VCM_SESSION_MERGE = new String("VCM_SESSION_MERGE");
   public static final String ITEM_SHARE_MENU_ACTION = new String("ITEM_SHARE_MENU_ACTION");
   public static final String ITEM_SHARE_CONFIRM_MSG = new String("ITEM_SHARE_CONFIRM_MSG");
   /**
    * The share operation name is separate from the share menu key and the share confirmation key.
    */
   public static final String SHARE_ITEM_OPERATION_NAME = new String("SHARE_ITEM_OPERATION_NAME");
   /**
    * This error key is separate from the access-rights menu and action keys. Those all end in
    * ACCESS_RIGHTS_ACTION or ACCESS_RIGHTS_MENU_ACTION rather than _ERROR_MSG.
    */
   public static final String NO_ACCESS_RIGHTS_ERROR_MSG = new String("NO_ACCESS_RIGHTS_ERROR_MSG");
   public static final String MERGE_ACTIONS_DISABLED_MSG = new String("MERGE_ACTIONS_DISABLED_MSG");

   public static final String ITEM_SELECTION_MISSING_WARNING_MSG = new String("ITEM_SELECTION_MISSING_WARNING_MSG");
   /**
    * REMOVE_RECENT_PROJECT and PROJECT_RECENT_PROJECT_MENU both contain RECENT_PROJECT. Neither is
    * a prefix of the other.
    */
   public static final String REMOVE_RECENT_PROJECT = new String("REMOVE_RECENT_PROJECT");
   /**
    * The two ERROR_NO_ keys begin with ERROR_ and end in _INFO_MSG. Keys such as
    * BAD_PROCESS_ITEM_TYPE_ERROR_MSG carry ERROR at the end instead.
    */
   public static final String ERROR_NO_PROCESS_ITEM_TO_SELECT_INFO_MSG = new String("ERROR_NO_PROCESS_ITEM_TO_SELECT_INFO_MSG");
   public static final String ERROR_NO_CHANGE_PACKAGE_TO_SELECT_INFO_MSG = new String("ERROR_NO_CHANGE_PACKAGE_TO_SELECT_INFO_MSG");
   public static final String BAD_PROCESS_ITEM_TYPE_ERROR_MSG = new String("BAD_PROCESS_ITEM_TYPE_ERROR_MSG");
   public static final String CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG = new String("CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG");
   public static final String ACTIVE_PROCESS_ITEM_LOCKKED_WARNING = new String("ACTIVE_PROCESS_ITEM_LOCKKED_WARNING");
   public static final String PROCESS_ITEM_CURRENT_VIEW = new String("PROCESS_ITEM_CURRENT_VIEW");
   public static final String WINDOW_ARRANGE_ICONS_ACTION = new String("WINDOW_ARRANGE_ICONS_ACTION");

   /**
    * The config-unchanged and branch-unchanged text keys are separate from
    * BEHAVIOR_UNCHANGED_FORMAT near the top.
    */
   public static final String BEHAVIOR_CONFIG_UNCHANGED_TEXT = new String("BEHAVIOR_CONFIG_UNCHANGED_TEXT");
   /**
    * ItemBehaviorOp looks up keys of these names only when more than one item is selected and the
    * matching setting was left unchanged. The branch text is asked for before the config text.
    */
   public static final String BEHAVIOR_BRANCH_UNCHANGED_TEXT = new String("BEHAVIOR_BRANCH_UNCHANGED_TEXT");
   public static final String ITEM_ACTIONS_BULK_UPDATE_MENU_ACTION = new String("ITEM_ACTIONS_BULK_UPDATE_MENU_ACTION");
   public static final String BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG = new String("BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG");
   /**
    * This key ends in _CONFIRM_MSG, unlike BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG. Grouping
    * messages by suffix puts the two in different groups.
    */
   public static final String CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG = new String("CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG");

   /**
    * The four refresh keys are separate, so each refresh entry can be worded on its own.
    */
   public static final String WINDOW_REFRESH_ACTION = new String("WINDOW_REFRESH_ACTION");
   public static final String WINDOW_COMPONENT_REFRESH_ACTION = new String("WINDOW_COMPONENT_REFRESH_ACTION");
   public static final String WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION = new String("WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION");
   public static final String WINDOW_FOREIGN_REFRESH_ACTION = new String("WINDOW_FOREIGN_REFRESH_ACTION");
   /**
    * The PROJECT_ action keys continue elsewhere, for example PROJECT_OPEN_ACTION and
    * PROJECT_EXIT_ACTION. startsWith("PROJECT_") also matches PROJECT_ITEM_NAME and
    * PROJECT_PROPERTIES_TITLE, which are not actions.
    */
   public static final String PROJECT_MENU = new String("PROJECT_MENU");
   public static final String PROJECT_LOG_OFF_ACTION = new String("PROJECT_LOG_OFF_ACTION");
   public static final String PROJECT_PROPERTIES_ACTION = new String("PROJECT_PROPERTIES_ACTION");
   public static final String PROJECT_DELETE_ACTION = new String("PROJECT_DELETE_ACTION");
   public static final String PROJECT_SAVE_SHORTCUT_AS_ACTION = new String("PROJECT_SAVE_SHORTCUT_AS_ACTION");

   /**
    * VERSION_NOT_FOUND_MSG is a different key from FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG.
    * The latter contains VERSION_NOT_FOUND_ but does not end with this value.
    */
   public static final String VERSION_NOT_FOUND_MSG = new String("VERSION_NOT_FOUND_MSG");
   /**
    * Unlike the chart title keys, this one ends in _CHART_NAME, so the endsWith("_CHART_TITLE")
    * group does not include it.
    */
   public static final String ITEM_CHART_OP_CHART_NAME = new String("ITEM_CHART_OP_CHART_NAME");

   /**
    * startsWith("ITEM_LIST_COMPONENT_") matches the nine list-component keys in this block and
    * nothing else in the class.
    */
   public static final String ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION");
   public static final String ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION");
   /**
    * The checkbox-style menu keys for descendants and the embedded editor are separate from the
    * toggle-button keys for the same settings declared earlier, such as
    * ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION.
    */
   public static final String ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION = new String("ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION");
   public static final String ITEM_LIST_COMPONENT_SHOW_EMBEDDED_EDITOR_CHECKBOX_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SHOW_EMBEDDED_EDITOR_CHECKBOX_MENU_ACTION");
   /**
    * The show and use embedded-editor checkbox keys differ only in SHOW versus USE, so a
    * contains("EMBEDDED_EDITOR_CHECKBOX") search returns both.
    */
   public static final String ITEM_LIST_COMPONENT_USE_EMBEDDED_EDITOR_CHECKBOX_MENU_ACTION = new String("ITEM_LIST_COMPONENT_USE_EMBEDDED_EDITOR_CHECKBOX_MENU_ACTION");
   /**
    * The reset and save settings keys are separate, and both end in _CURRENT_SETTINGS_MENU_ACTION.
    */
   public static final String ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION");
   public static final String ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION");
   public static final String ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION = new String("ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION");
   public static final String ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION = new String("ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION");
   /**
    * QUERIES_DIALOG_TITLE is the title key and ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION is the menu
    * key. ITEM_ACTIONS_BY_QUERY_MENU_ACTION uses the singular QUERY.
    */
   public static final String QUERIES_DIALOG_TITLE = new String("QUERIES_DIALOG_TITLE");
   /**
    * SET_ACTIVE_PROCESS_ITEM has a menu key here and a toolbar key later.
    * CLEAR_ACTIVE_PROCESS_ITEM has only this menu key in the class.
    */
   public static final String ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION = new String("ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION");
   public static final String ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION = new String("ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION");
   /**
    * FILE_ACTION_ keys are spread over several blocks, and startsWith("FILE_ACTION_") gathers them
    * all. FILE_MAKE_CURRENT_MENU_ACTION and FILE_BINARY_COMPARE stay outside that prefix.
    */
   public static final String FILE_ACTION_OPEN_MENU_ACTION = new String("FILE_ACTION_OPEN_MENU_ACTION");
   public static final String FILE_ACTION_EDIT_MENU_ACTION = new String("FILE_ACTION_EDIT_MENU_ACTION");
   public static final String FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION = new String("FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION");
   /**
    * The toolbar variant of compare contents has its own key, apart from the menu key on the line
    * above.
    */
   public static final String FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION = new String("FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION");
   /**
    * FILE_ACTION_CHECK_OUT_MENU_ACTION and FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION both start with
    * FILE_ACTION_CHECK_OUT_. The first is not a prefix of the second, because ALL sits before
    * _MENU_ACTION.
    */
   public static final String FILE_ACTION_CHECK_OUT_MENU_ACTION = new String("FILE_ACTION_CHECK_OUT_MENU_ACTION");
   public static final String FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION = new String("FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION");
   /**
    * The menu form writes CHECK_IN with an underscore, while the toolbar forms write CHECKIN. This
    * key and FILE_ACTION_CHECKIN_TOOLBAR_ACTION share no prefix past FILE_ACTION_CHECK.
    */
   public static final String FILE_ACTION_CHECK_IN_MENU_ACTION = new String("FILE_ACTION_CHECK_IN_MENU_ACTION");
   /**
    * HISTORY_COMPONENT_ keys appear in two blocks, and startsWith("HISTORY_COMPONENT_") collects
    * both. That includes the rollback key declared on the same line as the compare-contents key.
    */
   public static final String HISTORY_COMPONENT_PROPERTIES_MENU_ACTION = new String("HISTORY_COMPONENT_PROPERTIES_MENU_ACTION");
   public static final String HISTORY_COMPONENT_REFERENCES_MENU_ACTION = new String("HISTORY_COMPONENT_REFERENCES_MENU_ACTION");
   /**
    * startsWith("LINK_") matches these link keys and also the LINK_FILE_ and LINK_VCM_ keys.
    * LINKED_FILE_MENU does not match, because the text after LINK is ED_, not an underscore.
    */
   public static final String LINK_SELECT_ITEM_MENU_ACTION = new String("LINK_SELECT_ITEM_MENU_ACTION");
   public static final String LINK_PROPERTIES_MENU_ACTION = new String("LINK_PROPERTIES_MENU_ACTION");
   public static final String LINK_VIEW_SELECTED_LINKS_ITEM_MENU_ACTION = new String("LINK_VIEW_SELECTED_LINKS_ITEM_MENU_ACTION");
   public static final String DELETE_LINK_MENU_ACTION = new String("DELETE_LINK_MENU_ACTION");
   /**
    * PIN_LINK_MENU_ACTION and FLOAT_LINK_MENU_ACTION are separate keys. Both end in
    * _LINK_MENU_ACTION, as do DELETE_LINK_MENU_ACTION and the ITEM_ACTIONS_ and FOLDER_TREE_
    * create, complete and cancel link keys.
    */
   public static final String PIN_LINK_MENU_ACTION = new String("PIN_LINK_MENU_ACTION");
   public static final String FLOAT_LINK_MENU_ACTION = new String("FLOAT_LINK_MENU_ACTION");
   public static final String LINKED_FILE_MENU = new String("LINKED_FILE_MENU");
   /**
    * The linked-file check-in and checkout keys are separate from the FILE_ACTION ones. Each menu
    * reads its own value.
    */
   public static final String LINK_FILE_CHECK_IN_MENU_ACTION = new String("LINK_FILE_CHECK_IN_MENU_ACTION");
   public static final String LINK_FILE_CHECK_OUT_MENU_ACTION = new String("LINK_FILE_CHECK_OUT_MENU_ACTION");
   /**
    * LINK_FILE_DIFF_LOCAL_MENU_ACTION inserts LOCAL before _MENU_ACTION, so this key is not its
    * prefix. DIFF_LOCAL_FILE_TITLE is a separate title key.
    */
   public static final String LINK_FILE_DIFF_MENU_ACTION = new String("LINK_FILE_DIFF_MENU_ACTION");
   public static final String LINK_FILE_DIFF_LOCAL_MENU_ACTION = new String("LINK_FILE_DIFF_LOCAL_MENU_ACTION");
   public static final String LINK_FILE_ATTACH_LABEL_MENU_ACTION = new String("LINK_FILE_ATTACH_LABEL_MENU_ACTION");
   public static final String LINK_FILE_DETACH_LABEL_MENU_ACTION = new String("LINK_FILE_DETACH_LABEL_MENU_ACTION");
   /**
    * Both keys end in _FROM_VIEW_WARNING with no _MSG suffix, so an endsWith("_WARNING_MSG") scan
    * skips them. It also skips CONVERT_TO_NATIVE_WARNING and ACTIVE_PROCESS_ITEM_LOCKKED_WARNING.
    */
   public static final String NO_LINKED_FILES_FROM_VIEW_WARNING = new String("NO_LINKED_FILES_FROM_VIEW_WARNING");
   public static final String SELECTED_LINKS_NOT_FILES_FROM_VIEW_WARNING = new String("SELECTED_LINKS_NOT_FILES_FROM_VIEW_WARNING");
   /**
    * The process-item and change-package select keys match
    * ERROR_NO_PROCESS_ITEM_TO_SELECT_INFO_MSG and ERROR_NO_CHANGE_PACKAGE_TO_SELECT_INFO_MSG only
    * by name. Nothing here ties them together.
    */
   public static final String HISTORY_COMPONENT_PROCESS_ITEM_SELECT_MENU_ACTION = new String("HISTORY_COMPONENT_PROCESS_ITEM_SELECT_MENU_ACTION");
   public static final String HISTORY_COMPONENT_CHANGE_PACKAGE_SELECT_MENU_ACTION = new String("HISTORY_COMPONENT_CHANGE_PACKAGE_SELECT_MENU_ACTION");
   /**
    * contains("COMPARE_PROPERTIES") gathers all six compare-properties keys: history, item menu,
    * item toolbar, embedded editor, VCM item and change. No single endsWith test does.
    */
   public static final String HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION = new String("HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION");
   /**
    * This line declares two constants. HISTORY_COMPONENT_ROLLBACK_REVISION_MENU_ACTION starts
    * partway along it, after the compare-contents key, so a search that only looks at line starts
    * will miss it. It follows the same rule as the rest: its value is its own name.
    */
   public static final String HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION = new String("HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION");   public static final String HISTORY_COMPONENT_ROLLBACK_REVISION_MENU_ACTION = new String("HISTORY_COMPONENT_ROLLBACK_REVISION_MENU_ACTION");

   public static final String HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION = new String("HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION");
   public static final String HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION = new String("HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION");
   /**
    * Edit-comment keys exist for the history component and the label tree, plus
    * EDIT_COMMENT_TITLE. contains("EDIT_COMMENT") matches all three.
    */
   public static final String HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION = new String("HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION");
   /**
    * The history checkout and checkout-to keys are separate from the label-tree checkout keys, so
    * wording for one component does not carry over to the other.
    */
   public static final String HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION = new String("HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION");
   public static final String HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION = new String("HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION");
   public static final String EDIT_COMMENT_TITLE = new String("EDIT_COMMENT_TITLE");
   public static final String DIFF_LOCAL_FILE_TITLE = new String("DIFF_LOCAL_FILE_TITLE");
   public static final String REFERENCES_TITLE = new String("REFERENCES_TITLE");
   /**
    * The two FTS configuration keys are separate messages, and so is FTS_ADMIN_LOGIN_FAILURE.
    */
   public static final String FTS_INVALID_CONFIG_SINGLE_FTS_SERVER = new String("FTS_INVALID_CONFIG_SINGLE_FTS_SERVER");
   public static final String FTS_INVALID_CONFIG_FTS_SERVER_DO_NOT_MATCH = new String("FTS_INVALID_CONFIG_FTS_SERVER_DO_NOT_MATCH");
   public static final String SIMPLE_CHART_TITLE = new String("SIMPLE_CHART_TITLE");
   /**
    * TABLE_VIEW_BUTTON_ACTION, TOGGLE_3D_VIEW_BUTTON_ACTION and SAVE_CHART_AS_BUTTON_ACTION end in
    * _BUTTON_ACTION, as do the toggle and display button keys elsewhere. That suffix does not
    * single out chart buttons.
    */
   public static final String TABLE_VIEW_BUTTON_ACTION = new String("TABLE_VIEW_BUTTON_ACTION");
   public static final String TOGGLE_3D_VIEW_BUTTON_ACTION = new String("TOGGLE_3D_VIEW_BUTTON_ACTION");
   public static final String SAVE_CHART_AS_BUTTON_ACTION = new String("SAVE_CHART_AS_BUTTON_ACTION");
   /**
    * FILE_METHOD_ keys appear in two blocks. startsWith("FILE_METHOD_") collects both blocks and
    * no key with another prefix.
    */
   public static final String FILE_METHOD_STATUS_LABEL_ACTION = new String("FILE_METHOD_STATUS_LABEL_ACTION");
   public static final String FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG = new String("FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG");
   public static final String FILE_METHOD_TARGET_LABEL_ACTION = new String("FILE_METHOD_TARGET_LABEL_ACTION");
   public static final String FILE_METHOD_TARGET_CHANGED = new String("FILE_METHOD_TARGET_CHANGED");
   public static final String FILE_METHOD_SOURCE_LABEL_ACTION = new String("FILE_METHOD_SOURCE_LABEL_ACTION");
   public static final String FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION = new String("FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION");
   public static final String FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION = new String("FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION");
   /**
    * FILE_METHOD_MERGE_SOURCE_CHANGED is not a prefix of FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED,
    * because TARGET comes before _CHANGED. endsWith("_CHANGED") matches both, along with
    * FILE_METHOD_TARGET_CHANGED and FILE_METHOD_MERGE_NEITHER_CHANGED.
    */
   public static final String FILE_METHOD_MERGE_SOURCE_CHANGED = new String("FILE_METHOD_MERGE_SOURCE_CHANGED");
   public static final String FILE_METHOD_DIFF_LOCAL_NAME = new String("FILE_METHOD_DIFF_LOCAL_NAME");
   public static final String FILE_METHOD_DIFF_REMOTE_NAME = new String("FILE_METHOD_DIFF_REMOTE_NAME");
   /**
    * The local-name and local-full-name keys both start with FILE_METHOD_DIFF_LOCAL_. The shorter
    * one is not a prefix of the longer, because FULL_ comes before NAME.
    */
   public static final String FILE_METHOD_DIFF_LOCAL_FULL_NAME = new String("FILE_METHOD_DIFF_LOCAL_FULL_NAME");
   public static final String FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED = new String("FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED");
   public static final String FILE_METHOD_MERGE_NEITHER_CHANGED = new String("FILE_METHOD_MERGE_NEITHER_CHANGED");
   public static final String FILE_METHOD_SELECT_PROCESS_ITEM_MSG = new String("FILE_METHOD_SELECT_PROCESS_ITEM_MSG");
   public static final String ATTACH_A_LABEL_TITLE = new String("ATTACH_A_LABEL_TITLE");
   public static final String DETACH_A_LABEL_TITLE = new String("DETACH_A_LABEL_TITLE");
   /**
    * The title and confirm keys for checking out all descendants are separate.
    * FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION is a menu key that shares neither prefix.
    */
   public static final String CHECKOUT_ALL_DESCENDANTS_TITLE = new String("CHECKOUT_ALL_DESCENDANTS_TITLE");
   public static final String CHECKOUT_ALL_DESCENDANTS_CONFIRM = new String("CHECKOUT_ALL_DESCENDANTS_CONFIRM");
   /**
    * This key is declared apart from ATTACH_A_LABEL_TITLE and DETACH_A_LABEL_TITLE.
    * startsWith("ATTACH_A_") matches both attach titles but not the detach one.
    */
   public static final String ATTACH_A_NEW_REVISION_LABEL_TITLE = new String("ATTACH_A_NEW_REVISION_LABEL_TITLE");
   /**
    * TOOLS_MENU is the only TOOLS_ key ending in _MENU. startsWith(TOOLS_MENU) matches it alone,
    * since the other TOOLS_ keys continue with MY_, PERSONAL_, SERVER_ or CONVERT_.
    */
   public static final String TOOLS_MENU = new String("TOOLS_MENU");
   /**
    * CHANGE_PACKAGE_MENU_ACTION starts with CHANGE_, while the CHANGEPACKAGE_ keys omit that
    * underscore. startsWith("CHANGE_") misses CHANGEPACKAGE_PROPERTIES_TITLE and
    * CHANGESESSION_PROPERTIES_TITLE.
    */
   public static final String CHANGE_PACKAGE_MENU_ACTION = new String("CHANGE_PACKAGE_MENU_ACTION");
   /**
    * CHANGE_PROPERTIES_ACTION and CHANGE_ITEM_PROPERTIES_ACTION are separate keys. Neither is a
    * prefix or suffix of the other, because ITEM_ sits between CHANGE_ and PROPERTIES.
    */
   public static final String CHANGE_PROPERTIES_ACTION = new String("CHANGE_PROPERTIES_ACTION");
   public static final String CHANGE_ITEM_PROPERTIES_ACTION = new String("CHANGE_ITEM_PROPERTIES_ACTION");
   public static final String CHANGE_SELECT_ACTION = new String("CHANGE_SELECT_ACTION");
   public static final String CHANGE_INCLUDE_ACTION = new String("CHANGE_INCLUDE_ACTION");
   public static final String CHANGE_SHOW_CHANGED_CONTENT_ACTION = new String("CHANGE_SHOW_CHANGED_CONTENT_ACTION");
   public static final String CHANGE_COMPARE_PROPERTIES_ACTION = new String("CHANGE_COMPARE_PROPERTIES_ACTION");
   /**
    * This key uses the singular CONTENT, unlike the COMPARE_CONTENTS keys under
    * HISTORY_COMPONENT_, ITEM_LABEL_TREE_ and FILE_ACTION_.
    */
   public static final String CHANGE_COMPARE_CONTENT_ACTION = new String("CHANGE_COMPARE_CONTENT_ACTION");
   public static final String PROJECT_ACCESS_RIGHTS_ACTION = new String("PROJECT_ACCESS_RIGHTS_ACTION");
   /**
    * The two CPREPLAY_ keys are the only ones with that prefix. CP_IS_LOCKED_PROMPT_RO starts with
    * CP_ instead.
    */
   public static final String CPREPLAY_SELECT_IN_VIEW_ACTION = new String("CPREPLAY_SELECT_IN_VIEW_ACTION");
   public static final String CPREPLAY_TO_VIEW_ACTION = new String("CPREPLAY_TO_VIEW_ACTION");
   public static final String CP_IS_LOCKED_PROMPT_RO = new String("CP_IS_LOCKED_PROMPT_RO");

   /**
    * This key is distinct from PROBLEM_RESOLVING_DELETED_URL near the top. The two are not
    * interchangeable by text.
    */
   public static final String PROBLEM_RESOLVING_URL = new String("PROBLEM_RESOLVING_URL");
   public static final String UNLICENSED_SERVER = new String("UNLICENSED_SERVER");
   public static final String OPENING_SERVER_CONNECTION = new String("OPENING_SERVER_CONNECTION");
   public static final String PROJECT_CONNECTION_PROPERTIES_MENU_ACTION = new String("PROJECT_CONNECTION_PROPERTIES_MENU_ACTION");
   /**
    * Each key in this block starts with FOLDER_TREE_ and ends in _MENU_ACTION. The block is
    * contiguous, so reading from here to FOLDER_TREE_SHOW_NIV_FOLDERS_MENU_ACTION covers every
    * FOLDER_TREE_ key.
    */
   public static final String FOLDER_TREE_FOLDER_MENU_ACTION = new String("FOLDER_TREE_FOLDER_MENU_ACTION");
   public static final String FOLDER_TREE_NEW_MENU_ACTION = new String("FOLDER_TREE_NEW_MENU_ACTION");
   public static final String FOLDER_TREE_DELETE_MENU_ACTION = new String("FOLDER_TREE_DELETE_MENU_ACTION");
   public static final String FOLDER_TREE_LABELS_MENU_ACTION = new String("FOLDER_TREE_LABELS_MENU_ACTION");
   public static final String FOLDER_TREE_REFERENCES_MENU_ACTION = new String("FOLDER_TREE_REFERENCES_MENU_ACTION");
   public static final String FOLDER_TREE_BEHAVIOR_MENU_ACTION = new String("FOLDER_TREE_BEHAVIOR_MENU_ACTION");
   public static final String FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION = new String("FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION");
   public static final String FOLDER_TREE_OPEN_LOCAL_MENU_ACTION = new String("FOLDER_TREE_OPEN_LOCAL_MENU_ACTION");
   public static final String FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION = new String("FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION");
   /**
    * This key and FOLDER_TREE_DELETE_MENU_ACTION both start with FOLDER_TREE_DELETE_. The shorter
    * is not a prefix of this one, because LOCAL_ comes before MENU.
    */
   public static final String FOLDER_TREE_DELETE_LOCAL_MENU_ACTION = new String("FOLDER_TREE_DELETE_LOCAL_MENU_ACTION");
   public static final String FOLDER_TREE_PROPERTIES_MENU_ACTION = new String("FOLDER_TREE_PROPERTIES_MENU_ACTION");
   /**
    * Lock-unlock keys exist for the folder tree and under FILE_ACTION_. The toolbar has separate
    * lock and unlock keys under ITEM_ACTIONS_ rather than a combined one.
    */
   public static final String FOLDER_TREE_LOCK_UNLOCK_MENU_ACTION = new String("FOLDER_TREE_LOCK_UNLOCK_MENU_ACTION");
   public static final String FOLDER_TREE_ADD_TO_VIEW_MENU_ACTION = new String("FOLDER_TREE_ADD_TO_VIEW_MENU_ACTION");
   public static final String FOLDER_TREE_CREATE_LINK_MENU_ACTION = new String("FOLDER_TREE_CREATE_LINK_MENU_ACTION");
   public static final String FOLDER_TREE_COMPLETE_LINK_MENU_ACTION = new String("FOLDER_TREE_COMPLETE_LINK_MENU_ACTION");
   public static final String FOLDER_TREE_CANCEL_LINK_MENU_ACTION = new String("FOLDER_TREE_CANCEL_LINK_MENU_ACTION");
   public static final String FOLDER_TREE_LINKS_MENU_ACTION = new String("FOLDER_TREE_LINKS_MENU_ACTION");
   public static final String FOLDER_TREE_ADVANCED_MENU_ACTION = new String("FOLDER_TREE_ADVANCED_MENU_ACTION");
   public static final String FOLDER_TREE_SHOW_NIV_FOLDERS_MENU_ACTION = new String("FOLDER_TREE_SHOW_NIV_FOLDERS_MENU_ACTION");
   /**
    * TITLE_MY_ACCOUNT puts TITLE first, unlike keys such as PROJECT_PROPERTIES_TITLE, so an
    * endsWith("_TITLE") scan misses it.
    */
   public static final String TITLE_MY_ACCOUNT = new String("TITLE_MY_ACCOUNT");
   public static final String TOOLS_MY_ACCOUNT_ACTION = new String("TOOLS_MY_ACCOUNT_ACTION");
   public static final String TOOLS_PERSONAL_OPTIONS_ACTION = new String("TOOLS_PERSONAL_OPTIONS_ACTION");
   public static final String TOOLS_SERVER_ADMIN_ACTION = new String("TOOLS_SERVER_ADMIN_ACTION");
   public static final String TOOLS_CONVERT_TO_NATIVE_ACTION = new String("TOOLS_CONVERT_TO_NATIVE_ACTION");
   /**
    * ITEM_PROPERTIES_MENU_ACTION is separate from ITEM_ACTIONS_PROPERTIES_MENU_ACTION. The two
    * names differ only by the ACTIONS_ segment.
    */
   public static final String ITEM_PROPERTIES_MENU_ACTION = new String("ITEM_PROPERTIES_MENU_ACTION");
   public static final String ITEM_SELECT_PARENT_FOLDER_MENU_ACTION = new String("ITEM_SELECT_PARENT_FOLDER_MENU_ACTION");
   public static final String ITEM_MOVE_MENU_ACTION = new String("ITEM_MOVE_MENU_ACTION");
   public static final String ITEM_MOVE_CONFIRM_MSG = new String("ITEM_MOVE_CONFIRM_MSG");
   /**
    * The tile and cascade keys are separate from WINDOW_ARRANGE_ICONS_ACTION, which is declared
    * elsewhere in the file.
    */
   public static final String WINDOW_TILE_HORIZONTALLY_ACTION = new String("WINDOW_TILE_HORIZONTALLY_ACTION");
   public static final String WINDOW_TILE_VERTICALLY_ACTION = new String("WINDOW_TILE_VERTICALLY_ACTION");
   public static final String WINDOW_CASCADE_ACTION = new String("WINDOW_CASCADE_ACTION");
   public static final String WINDOW_MENU = new String("WINDOW_MENU");
   /**
    * The installer question, error and location keys are three separate values.
    */
   public static final String RUN_INSTALLER_QUESTION = new String("RUN_INSTALLER_QUESTION");
   public static final String RUN_INSTALLER_ERROR = new String("RUN_INSTALLER_ERROR");
   public static final String OPEN_INSTALLER_LOCATION_QUESTION = new String("OPEN_INSTALLER_LOCATION_QUESTION");
   public static final String INFO_STREAM_CREATE_TRACE_MSG = new String("INFO_STREAM_CREATE_TRACE_MSG");
   public static final String FETCHING_TRACES = new String("FETCHING_TRACES");
   /**
    * startsWith("TRACE_") matches only the copy and paste pair. INFO_STREAM_CREATE_TRACE_MSG and
    * FETCHING_TRACES hold their own values.
    */
   public static final String TRACE_COPY_ACTION = new String("TRACE_COPY_ACTION");
   public static final String TRACE_PASTE_ACTION = new String("TRACE_PASTE_ACTION");
   /**
    * VCM_SESSION_CP_COPY_URL contains COPY_URL but lacks _ACTION, so endsWith("COPY_URL_ACTION")
    * matches only this key.
    */
   public static final String COPY_URL_ACTION = new String("COPY_URL_ACTION");
   public static final String OPEN_URL_ACTION = new String("OPEN_URL_ACTION");

   public static final String OPEN_URL_TITLE = new String("OPEN_URL_TITLE");
   /**
    * The moved and deleted URL keys are separate values from OPEN_URL_TITLE and from the
    * PROBLEM_RESOLVING keys.
    */
   public static final String OPEN_MOVED_URL = new String("OPEN_MOVED_URL");
   public static final String OPEN_DELETED_URL = new String("OPEN_DELETED_URL");
   /**
    * This key and OPEN_INSTALLER_LOCATION_QUESTION both contain LOCATION.
    * contains("OPEN_LOCATION") matches only this one, because the installer key has INSTALLER_
    * between OPEN_ and LOCATION.
    */
   public static final String OPEN_LOCATION_ERROR = new String("OPEN_LOCATION_ERROR");

   /**
    * The promotion dialog title is separate from VIEW_PROMOTION_ACTION, the menu key with the same
    * stem.
    */
   public static final String PROMOTION_DIALOG_TITLE = new String("PROMOTION_DIALOG_TITLE");
   /**
    * The download-update question and progress keys are separate from HELP_DOWNLOAD_UPDATE_ACTION.
    */
   public static final String DOWNLOAD_UPDATE_QUESTION = new String("DOWNLOAD_UPDATE_QUESTION");
   /**
    * The progress subtitle key does not end with DOWNLOAD_UPDATE_PROGRESS_TITLE, but
    * endsWith("TITLE") is true for both of these keys.
    */
   public static final String DOWNLOAD_UPDATE_PROGRESS_SUBTITLE = new String("DOWNLOAD_UPDATE_PROGRESS_SUBTITLE");
   public static final String DOWNLOAD_UPDATE_PROGRESS_TITLE = new String("DOWNLOAD_UPDATE_PROGRESS_TITLE");
   /**
    * REVERSE_MERGE_SUCCEEDED and REVERSE_MERGE_UNSUCCESSFUL are the only keys with the prefix
    * REVERSE_MERGE_.
    */
   public static final String REVERSE_MERGE_SUCCEEDED = new String("REVERSE_MERGE_SUCCEEDED");
   public static final String REVERSE_MERGE_UNSUCCESSFUL = new String("REVERSE_MERGE_UNSUCCESSFUL");

   /**
    * VCM_CLOSE_CANCELLED and VCM_CLOSE_SAVE_CHANGES_MSG start with VCM_CLOSE_, but
    * VCM_SESSION_CLOSE does not. A prefix test on VCM_CLOSE_ finds two of the three close keys.
    */
   public static final String VCM_CLOSE_CANCELLED = new String("VCM_CLOSE_CANCELLED");
   public static final String VCM_SESSION_CLOSE = new String("VCM_SESSION_CLOSE");
   public static final String OPENING_PROJECT = new String("OPENING_PROJECT");
   /**
    * The opening-project and opening-session keys are separate from OPENING_SERVER_CONNECTION.
    */
   public static final String OPENING_SESSION_FOR_LOCKS = new String("OPENING_SESSION_FOR_LOCKS");
   /**
    * DELETED_FILE_COMMENT and FILE_METHOD_RENAMED_FILE_COMMENT both end in _FILE_COMMENT, and
    * endsWith on that suffix matches exactly these two.
    */
   public static final String DELETED_FILE_COMMENT = new String("DELETED_FILE_COMMENT");
   public static final String VCM_SET_MERGE_ACTION = new String("VCM_SET_MERGE_ACTION");
   /**
    * This confirm key is separate from DELETE_LINK_MENU_ACTION. startsWith("DELETE_") matches
    * both, along with the DELETE_ITEM_ keys and DELETE_OPERATION_NAME.
    */
   public static final String DELETE_SELECTED_LINK_CONFIRM_MSG = new String("DELETE_SELECTED_LINK_CONFIRM_MSG");
   /**
    * This key ends in _MESSAGE rather than _MSG. A search for _NOT_FOUND_MSG finds
    * VERSION_NOT_FOUND_MSG but not this key.
    */
   public static final String SEARCH_STRING_NOT_FOUND_MESSAGE = new String("SEARCH_STRING_NOT_FOUND_MESSAGE");
   /**
    * This key and WORKING_FOLDER_TOO_LONG_ERROR_MSG are the only keys starting with
    * WORKING_FOLDER_. VCM_SESSION_WORKING_FOLDER contains the words but starts with VCM_.
    */
   public static final String WORKING_FOLDER_EXISTS_ERROR_MSG = new String("WORKING_FOLDER_EXISTS_ERROR_MSG");
   public static final String WORKING_FOLDER_TOO_LONG_ERROR_MSG = new String("WORKING_FOLDER_TOO_LONG_ERROR_MSG");
   /**
    * OPEN_PROJECT_ACTION and PROJECT_OPEN_ACTION are separate keys with separate values. Changing
    * or removing one leaves the other as it is.
    */
   public static final String OPEN_PROJECT_ACTION = new String("OPEN_PROJECT_ACTION");
   public static final String PROJECT_OPEN_ACTION = new String("PROJECT_OPEN_ACTION");
   public static final String PROJECT_PROPERTIES_TITLE = new String("PROJECT_PROPERTIES_TITLE");
   public static final String PROJECT_OPEN_SHORTCUT_ACTION = new String("PROJECT_OPEN_SHORTCUT_ACTION");
   public static final String DISTRIBUTION_CHART_TITLE = new String("DISTRIBUTION_CHART_TITLE");
   public static final String TIME_SERIES_CHART_TITLE = new String("TIME_SERIES_CHART_TITLE");
   public static final String FILE_BINARY_COMPARE = new String("FILE_BINARY_COMPARE");
   /**
    * This confirm key and FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG both contain FILE_HAS_CHANGED_,
    * but they are separate keys.
    */
   public static final String FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG = new String("FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG");
   /**
    * FIND_DIALOG_TITLE, FIND_ITEM_DISPLAY_NAME, FIND_OPERATION_NAME and
    * FIND_DIALOG_FIND_BUTTON_ACTION start with FIND_, which the ITEM_ACTIONS_FIND keys do not.
    * startsWith("FIND_") returns these four.
    */
   public static final String FIND_DIALOG_TITLE = new String("FIND_DIALOG_TITLE");
   public static final String FIND_ITEM_DISPLAY_NAME = new String("FIND_ITEM_DISPLAY_NAME");
   public static final String FIND_OPERATION_NAME = new String("FIND_OPERATION_NAME");
   public static final String FIND_DIALOG_FIND_BUTTON_ACTION = new String("FIND_DIALOG_FIND_BUTTON_ACTION");

   /**
    * The five EMBEDDED_EDITOR_ button keys end in _ACTION. The compare-properties and
    * display-toggle keys share the prefix too, so startsWith("EMBEDDED_EDITOR_") returns seven
    * keys.
    */
   public static final String EMBEDDED_EDITOR_OK_ACTION = new String("EMBEDDED_EDITOR_OK_ACTION");
   public static final String EMBEDDED_EDITOR_CANCEL_ACTION = new String("EMBEDDED_EDITOR_CANCEL_ACTION");
   public static final String EMBEDDED_EDITOR_APPLY_ACTION = new String("EMBEDDED_EDITOR_APPLY_ACTION");
   public static final String EMBEDDED_EDITOR_RESET_ACTION = new String("EMBEDDED_EDITOR_RESET_ACTION");
   public static final String EMBEDDED_EDITOR_CLOSE_ALL_ACTION = new String("EMBEDDED_EDITOR_CLOSE_ALL_ACTION");
   /**
    * These toolbar keys mirror menu keys declared earlier, such as the add-work and new menu
    * actions. Each keeps its own value.
    */
   public static final String ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION");
   public static final String ITEM_ACTIONS_NEW_TOOLBAR_ACTION = new String("ITEM_ACTIONS_NEW_TOOLBAR_ACTION");
   public static final String ITEM_ACTIONS_LOCK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_LOCK_TOOLBAR_ACTION");
   public static final String ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION = new String("ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION");
   public static final String ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION");
   /**
    * ITEM_ACTIONS_ROLLBACK_TOOLBAR_ACTION, HISTORY_COMPONENT_ROLLBACK_REVISION_MENU_ACTION and
    * VCM_ROLLBACK_COMMIT_TITLE each contain ROLLBACK and are separate keys.
    */
   public static final String ITEM_ACTIONS_ROLLBACK_TOOLBAR_ACTION = new String("ITEM_ACTIONS_ROLLBACK_TOOLBAR_ACTION");
   public static final String ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION = new String("ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION");
   public static final String ITEM_ACTIONS_VCM_COMMIT_CHANGES_ACTION = new String("ITEM_ACTIONS_VCM_COMMIT_CHANGES_ACTION");
   /**
    * The compare, merge and test perspective keys end in _PERSPECTIVE_ACTION. VCM_SESSION_COMPARE,
    * VCM_SESSION_MERGE and VCM_SESSION_TEST are separate keys with similar words.
    */
   public static final String ITEM_ACTIONS_VCM_COMPARE_PERSPECTIVE_ACTION = new String("ITEM_ACTIONS_VCM_COMPARE_PERSPECTIVE_ACTION");
   public static final String ITEM_ACTIONS_VCM_MERGE_PERSPECTIVE_ACTION = new String("ITEM_ACTIONS_VCM_MERGE_PERSPECTIVE_ACTION");
   public static final String ITEM_ACTIONS_VCM_TEST_PERSPECTIVE_ACTION = new String("ITEM_ACTIONS_VCM_TEST_PERSPECTIVE_ACTION");
   /**
    * ITEM_ACTIONS_VCM_SAVE_SESSION_ACTION is distinct from VCM_SESSION_SAVE and VCM_SAVE, and
    * contains neither of them.
    */
   public static final String ITEM_ACTIONS_VCM_SAVE_SESSION_ACTION = new String("ITEM_ACTIONS_VCM_SAVE_SESSION_ACTION");

   /**
    * This ITEM_ACTIONS_VCM_ navigation set runs parallel to the VCM_ITEM_ previous/next keys
    * further down, but the two sets are distinct fields. Updating one set leaves the other
    * untouched.
    */
   public static final String ITEM_ACTIONS_VCM_PREVIOUS_CHANGED_ACTION = new String("ITEM_ACTIONS_VCM_PREVIOUS_CHANGED_ACTION");
   public static final String ITEM_ACTIONS_VCM_NEXT_CHANGED_ACTION = new String("ITEM_ACTIONS_VCM_NEXT_CHANGED_ACTION");
   public static final String ITEM_ACTIONS_VCM_PREVIOUS_UNRESOLVED_ACTION = new String("ITEM_ACTIONS_VCM_PREVIOUS_UNRESOLVED_ACTION");
   public static final String ITEM_ACTIONS_VCM_NEXT_UNRESOLVED_ACTION = new String("ITEM_ACTIONS_VCM_NEXT_UNRESOLVED_ACTION");
   public static final String ITEM_ACTIONS_VCM_PREVIOUS_LOCKED_ACTION = new String("ITEM_ACTIONS_VCM_PREVIOUS_LOCKED_ACTION");
   public static final String ITEM_ACTIONS_VCM_NEXT_LOCKED_ACTION = new String("ITEM_ACTIONS_VCM_NEXT_LOCKED_ACTION");
   public static final String RESET_FILTER_CONFIRM_MSG = new String("RESET_FILTER_CONFIRM_MSG");

   public static final String FILE_ILLEGAL_CHARS_ERROR_MSG = new String("FILE_ILLEGAL_CHARS_ERROR_MSG");
   public static final String SHORTCUT_PARSE_BAD_FILE_ERROR_MSG = new String("SHORTCUT_PARSE_BAD_FILE_ERROR_MSG");
   /**
    * This key is declared apart from the other ITEM_ACTIONS_NEW_ keys.
    * startsWith("ITEM_ACTIONS_NEW_") still finds it, along with ITEM_ACTIONS_NEW_TOOLBAR_ACTION.
    */
   public static final String ITEM_ACTIONS_NEW_LABEL_MENU_ACTION = new String("ITEM_ACTIONS_NEW_LABEL_MENU_ACTION");
   public static final String ITEM_ACTIONS_ATTACH_MENU_ACTION = new String("ITEM_ACTIONS_ATTACH_MENU_ACTION");
   public static final String ITEM_ACTIONS_DETACH_MENU_ACTION = new String("ITEM_ACTIONS_DETACH_MENU_ACTION");
   /**
    * startsWith("ITEM_ACTIONS_SELECT_") picks out two keys, this one and
    * ITEM_ACTIONS_SELECT_ALL_MENU_ACTION.
    */
   public static final String ITEM_ACTIONS_SELECT_MENU_ACTION = new String("ITEM_ACTIONS_SELECT_MENU_ACTION");
   /**
    * This key and ITEM_SELECT_PARENT_FOLDER_MENU_ACTION are separate, though they share
    * PARENT_FOLDER_MENU_ACTION as a suffix.
    */
   public static final String ITEM_ACTIONS_OPEN_PARENT_FOLDER_MENU_ACTION = new String("ITEM_ACTIONS_OPEN_PARENT_FOLDER_MENU_ACTION");
   public static final String ITEM_ACTIONS_SEND_TO_MENU_ACTION = new String("ITEM_ACTIONS_SEND_TO_MENU_ACTION");
   public static final String ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION = new String("ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION");
   public static final String ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION = new String("ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION");
   public static final String ITEM_ACTIONS_SELECT_ALL_MENU_ACTION = new String("ITEM_ACTIONS_SELECT_ALL_MENU_ACTION");
   /**
    * This key ends in _ERROR_MSG yet carries the ITEM_ACTIONS_ prefix. A
    * startsWith("ITEM_ACTIONS_") scan returns it along with the menu and toolbar keys.
    */
   public static final String ITEM_ACTIONS_ITEM_LOCKED_ERROR_MSG = new String("ITEM_ACTIONS_ITEM_LOCKED_ERROR_MSG");

   public static final String LINK_VCM_MENU_ACTION = new String("LINK_VCM_MENU_ACTION");
   public static final String FILE_ACTION_LOCK_UNLOCK_MENU_ACTION = new String("FILE_ACTION_LOCK_UNLOCK_MENU_ACTION");
   /**
    * Unlike its FILE_ACTION_ neighbours, this key ends in _NAME, not _ACTION. An
    * endsWith("_ACTION") filter over the FILE_ACTION_ group drops it.
    */
   public static final String FILE_ACTION_MODIFY_NAME = new String("FILE_ACTION_MODIFY_NAME");
   /**
    * The add-files toolbar and menu keys differ only in TOOLBAR versus MENU before _ACTION.
    */
   public static final String FILE_ACTION_ADD_FILES_TOOLBAR_ACTION = new String("FILE_ACTION_ADD_FILES_TOOLBAR_ACTION");
   public static final String FILE_ACTION_ADD_FILES_MENU_ACTION = new String("FILE_ACTION_ADD_FILES_MENU_ACTION");
   /**
    * The checkout, checkin and lock toolbar keys are separate from the FILE_ACTION menu keys. A
    * change to menu wording does not carry over to them.
    */
   public static final String FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION = new String("FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION");
   public static final String FILE_ACTION_CHECKIN_TOOLBAR_ACTION = new String("FILE_ACTION_CHECKIN_TOOLBAR_ACTION");
   public static final String FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION = new String("FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION");
   public static final String FILE_ACTION_CHECKOUT_TOOLBAR_ACTION = new String("FILE_ACTION_CHECKOUT_TOOLBAR_ACTION");
   /**
    * This key contains UPDATE_STATUS_, as do UPDATE_STATUS_OPERATION, the CAEUPDATE_ keys and
    * CAE_UPDATE_STATUS_ACTION. contains("UPDATE_STATUS") spans all of them.
    */
   public static final String FILE_ACTION_UPDATE_STATUS_MENU_ACTION = new String("FILE_ACTION_UPDATE_STATUS_MENU_ACTION");

   public static final String FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION = new String("FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION");

   public static final String FILE_ACTION_IGNORE_MENU_ACTION = new String("FILE_ACTION_IGNORE_MENU_ACTION");

   public static final String CHANGEPACKAGE_PROPERTIES_TITLE = new String("CHANGEPACKAGE_PROPERTIES_TITLE");
   public static final String CHANGEPACKAGE_SAVE_DELETE_FILE_MSG = new String("CHANGEPACKAGE_SAVE_DELETE_FILE_MSG");
   public static final String CHANGESESSION_PROPERTIES_TITLE = new String("CHANGESESSION_PROPERTIES_TITLE");
   public static final String VISUAL_MERGE_TITLE = new String("VISUAL_MERGE_TITLE");
   public static final String VCM_ITEM_MERGE_CONTENT = new String("VCM_ITEM_MERGE_CONTENT");
   public static final String VCM_SESSION_PROPERTIES = new String("VCM_SESSION_PROPERTIES");
   /**
    * VCM_ITEM_PROPERTIES and VCM_ITEM_COMPARE_PROPERTIES both end in PROPERTIES.
    * contains(VCM_ITEM_PROPERTIES) is still false for the compare key, because COMPARE_ sits
    * inside it.
    */
   public static final String VCM_ITEM_PROPERTIES = new String("VCM_ITEM_PROPERTIES");
   public static final String VCM_ITEM_COMPARE_PROPERTIES = new String("VCM_ITEM_COMPARE_PROPERTIES");
   /**
    * This key shares VCM_ITEM_COMPARE_ with VCM_ITEM_COMPARE_PROPERTIES, and a startsWith on that
    * text returns the two.
    */
   public static final String VCM_ITEM_COMPARE_NO_DIFF = new String("VCM_ITEM_COMPARE_NO_DIFF");
   /**
    * VCM_ITEM_MENU and VCM_SESSION_MENU are the two VCM_ keys ending in _MENU, like VIEW_MENU and
    * HELP_MENU.
    */
   public static final String VCM_ITEM_MENU = new String("VCM_ITEM_MENU");
   public static final String VCM_SAVE = new String("VCM_SAVE");
   /**
    * These navigation keys parallel the ITEM_ACTIONS_VCM_ set above yet are separate. Callers of
    * one set are not affected by edits to the other.
    */
   public static final String VCM_ITEM_PREVIOUS_CHANGED = new String("VCM_ITEM_PREVIOUS_CHANGED");
   public static final String VCM_ITEM_NEXT_CHANGED = new String("VCM_ITEM_NEXT_CHANGED");
   public static final String VCM_ITEM_PREVIOUS_UNRESOLVED = new String("VCM_ITEM_PREVIOUS_UNRESOLVED");
   public static final String VCM_ITEM_NEXT_UNRESOLVED = new String("VCM_ITEM_NEXT_UNRESOLVED");
   public static final String VCM_ITEM_PREVIOUS_LOCKED = new String("VCM_ITEM_PREVIOUS_LOCKED");
   public static final String VCM_ITEM_NEXT_LOCKED = new String("VCM_ITEM_NEXT_LOCKED");
   /**
    * This key contains UNRESOLVED like the previous and next unresolved keys. It starts with
    * VCM_UNRESOLVED_, so it belongs to neither navigation set.
    */
   public static final String VCM_UNRESOLVED_CHANGES = new String("VCM_UNRESOLVED_CHANGES");
   /**
    * The removing-locks and retain-locks keys are two separate values. A caller selects one by
    * naming it.
    */
   public static final String VCM_REMOVING_LOCKS_MSG = new String("VCM_REMOVING_LOCKS_MSG");
   public static final String VCM_RETAIN_LOCKS_MSG = new String("VCM_RETAIN_LOCKS_MSG");
   /**
    * This key and SKIP_A_REVISION both contain SKIP_ and REVISION but are separate keys. Neither
    * contains the other.
    */
   public static final String VCM_ITEM_SKIP_REVISION_CONTENT = new String("VCM_ITEM_SKIP_REVISION_CONTENT");
   public static final String VCM_CLOSE_SAVE_CHANGES_MSG = new String("VCM_CLOSE_SAVE_CHANGES_MSG");
   public static final String VCM_SESSION_MENU = new String("VCM_SESSION_MENU");
   public static final String VCM_SESSION_SUMMARY = new String("VCM_SESSION_SUMMARY");
   public static final String VCM_SESSION_WORKING_FOLDER = new String("VCM_SESSION_WORKING_FOLDER");
   /**
    * VCM_SESSION_WORKING_FOLDER is a prefix of this key, so startsWith with the shorter value is
    * true for both.
    */
   public static final String VCM_SESSION_WORKING_FOLDER_TITLE = new String("VCM_SESSION_WORKING_FOLDER_TITLE");
   public static final String VCM_SESSION_CP_SELECT = new String("VCM_SESSION_CP_SELECT");
   public static final String VCM_SESSION_UPDATE = new String("VCM_SESSION_UPDATE");
   public static final String VCM_SESSION_TEST = new String("VCM_SESSION_TEST");
   public static final String VCM_SESSION_REPORTS = new String("VCM_SESSION_REPORTS");
   /**
    * This is another skipped-item key in the long _SKIPPED_MESSAGE form. startsWith("VCM_MERGE_")
    * matches only this key, not VCM_SESSION_MERGE or VCM_SET_MERGE_ACTION.
    */
   public static final String VCM_MERGE_ACTION_SKIPPED_MESSAGE = new String("VCM_MERGE_ACTION_SKIPPED_MESSAGE");
   /**
    * The three delete-session keys each name their own value, and VCM_DELETE_VIEW_AND_SESSION is a
    * fourth, separate key.
    */
   public static final String VCM_DELETE_SESSION_MSG = new String("VCM_DELETE_SESSION_MSG");
   public static final String VCM_DELETE_SESSION_FILE_MSG = new String("VCM_DELETE_SESSION_FILE_MSG");
   public static final String VCM_DELETE_SESSION_CP_MSG = new String("VCM_DELETE_SESSION_CP_MSG");
   public static final String VCM_SESSION_EXPORT = new String("VCM_SESSION_EXPORT");
   /**
    * The save, save-as and plain VCM_SAVE keys are all separate fields.
    */
   public static final String VCM_SESSION_SAVE = new String("VCM_SESSION_SAVE");
   /**
    * VCM_SESSION_SAVE is a prefix of this key. The shorter value has 16 characters, and this one
    * begins with those same 16.
    */
   public static final String VCM_SESSION_SAVE_AS = new String("VCM_SESSION_SAVE_AS");
   public static final String VCM_SESSION_RESTART = new String("VCM_SESSION_RESTART");
   public static final String VCM_ROLLBACK_COMMIT_TITLE = new String("VCM_ROLLBACK_COMMIT_TITLE");
   public static final String VCM_SESSION_DELETE = new String("VCM_SESSION_DELETE");
   public static final String VCM_DELETE_VIEW_AND_SESSION = new String("VCM_DELETE_VIEW_AND_SESSION");
   public static final String VCM_SESSION_DIFFERENCES = new String("VCM_SESSION_DIFFERENCES");
   /**
    * endsWith(VCM_SESSION_DIFFERENCES) is false for this detailed key. endsWith("_DIFFERENCES") is
    * true for both session keys and for SAVE_NO_DIFFERENCES.
    */
   public static final String VCM_SESSION_DETAILED_DIFFERENCES = new String("VCM_SESSION_DETAILED_DIFFERENCES");
   /**
    * The commit and commit-changes keys are distinct from ITEM_ACTIONS_VCM_COMMIT_CHANGES_ACTION.
    */
   public static final String VCM_SESSION_COMMIT = new String("VCM_SESSION_COMMIT");
   /**
    * VCM_SESSION_COMMIT is a prefix of this key, so startsWith(VCM_SESSION_COMMIT) matches both
    * values.
    */
   public static final String VCM_SESSION_COMMIT_CHANGES = new String("VCM_SESSION_COMMIT_CHANGES");
   public static final String VCM_SESSION_CP_COPY_URL = new String("VCM_SESSION_CP_COPY_URL");

   /**
    * The move operation name is distinct from ITEM_MOVE_MENU_ACTION and ITEM_MOVE_CONFIRM_MSG.
    */
   public static final String MOVE_ITEM_OPERATION_NAME = new String("MOVE_ITEM_OPERATION_NAME");

   public static final String COMPONENT_ACCESS_RIGHTS_MENU_ACTION = new String("COMPONENT_ACCESS_RIGHTS_MENU_ACTION");
   /**
    * The FILE_METHOD_ warning keys below each stand alone. The blank lines between them carry no
    * meaning to the code.
    */
   public static final String FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG = new String("FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG");

   /**
    * This key and FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG differ only by NO_. A
    * contains("CONFLICTS_FOUND") test cannot tell them apart, so compare with equals.
    */
   public static final String FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG = new String("FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG");

   public static final String FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG = new String("FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG");

   /**
    * The exclusive-lock, process-settings and linking keys all contain REQUIRED. An
    * endsWith("REQUIRED_WARNING_MSG") test matches the exclusive-lock and linking keys but not
    * this one.
    */
   public static final String FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG = new String("FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG");

   public static final String FILE_METHOD_LINKING_REQUIRED_WARNING_MSG = new String("FILE_METHOD_LINKING_REQUIRED_WARNING_MSG");

   /**
    * The FILE_METHOD_FILE_ warnings from has-changed to must-merge start with FILE_METHOD_FILE_.
    * FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG shares that prefix, though it is declared
    * further down.
    */
   public static final String FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG = new String("FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG");

   public static final String FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG = new String("FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG");

   public static final String FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG = new String("FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG");

   public static final String FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG = new String("FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG");

   public static final String FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG = new String("FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG");

   public static final String FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG = new String("FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG");

   /**
    * This key writes CHECKIN as one word, like the FILE_ACTION_CHECKIN toolbar keys, not CHECK_IN
    * like CHECK_IN_OPERATION_NAME.
    */
   public static final String FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG = new String("FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG");

   /**
    * startsWith("FILE_METHOD_FILE_") excludes this key, whose next character is S.
    * startsWith("FILE_METHOD_FILE") without the underscore includes it.
    */
   public static final String FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG = new String("FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG");

   /**
    * This key and FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG are the two FILE_METHOD_ keys ending
    * in _CONFIRM_MSG.
    */
   public static final String FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG = new String("FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG");

   public static final String FILE_METHOD_MERGE_FROM_TITLE = new String("FILE_METHOD_MERGE_FROM_TITLE");

   /**
    * This title uses MERGED while FILE_METHOD_MERGE_RESULTS_LABEL_ACTION uses MERGE, so
    * contains("MERGE_RESULTS") finds only the label key. contains("MERGED_RESULTS") matches this
    * title and FILE_METHOD_REUSE_MERGED_RESULTS.
    */
   public static final String FILE_METHOD_MERGED_RESULTS_TITLE = new String("FILE_METHOD_MERGED_RESULTS_TITLE");

   public static final String FILE_METHOD_MERGE_RESULTS_LABEL_ACTION = new String("FILE_METHOD_MERGE_RESULTS_LABEL_ACTION");

   public static final String FILE_METHOD_RENAMED_FILE_COMMENT = new String("FILE_METHOD_RENAMED_FILE_COMMENT");

   public static final String FILE_METHOD_REUSE_MERGED_RESULTS = new String("FILE_METHOD_REUSE_MERGED_RESULTS");

   public static final String FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG = new String("FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG");

   /**
    * startsWith("REFERENCES_") returns the select and edit keys and REFERENCES_TITLE. It returns
    * none of the menu keys that contain REFERENCES.
    */
   public static final String REFERENCES_SELECT_ITEM_ACTION = new String("REFERENCES_SELECT_ITEM_ACTION");

   public static final String REFERENCES_EDIT_ITEM_ACTION = new String("REFERENCES_EDIT_ITEM_ACTION");

   public static final String DIFF_CANNOT_FIND_FILE_WARNING_MSG = new String("DIFF_CANNOT_FIND_FILE_WARNING_MSG");

   /**
    * DIFF_CANNOT_FIND_FILE_WARNING_MSG starts with DIFF_, like DIFF_LOCAL_FILE_TITLE.
    * CANT_EXECUTE_DIFF_ERR ends in _ERR rather than _ERROR_MSG, so grouping by suffix places it
    * apart.
    */
   public static final String CANT_EXECUTE_DIFF_ERR = new String("CANT_EXECUTE_DIFF_ERR");

   public static final String SELECT_A_VIEW_CONFIGURATION_TITLE = new String("SELECT_A_VIEW_CONFIGURATION_TITLE");

   /**
    * NEW_PROJECT_ACTION and PROJECT_NEW_ACTION are separate keys, just like the open-project pair.
    * Merging them would change which text each caller gets.
    */
   public static final String NEW_PROJECT_ACTION = new String("NEW_PROJECT_ACTION");

   /**
    * SAVE_ACTION sits between the new-project keys, and its position has no effect.
    * startsWith("SAVE_") matches it along with SAVE_NO_DIFFERENCES and
    * SAVE_CHART_AS_BUTTON_ACTION.
    */
   public static final String SAVE_ACTION = new String("SAVE_ACTION");

   public static final String PROJECT_NEW_ACTION = new String("PROJECT_NEW_ACTION");

   public static final String PROJECT_EXIT_ACTION = new String("PROJECT_EXIT_ACTION");

   /**
    * This confirm key is separate from PROJECT_LOG_OFF_ACTION. The two share LOG_OFF_, but neither
    * starts with the other.
    */
   public static final String LOG_OFF_SERVER_CONFIRM_MSG = new String("LOG_OFF_SERVER_CONFIRM_MSG");

   public static final String PROJECT_CLOSE_ACTION = new String("PROJECT_CLOSE_ACTION");

   public static final String PROJECT_RECENT_PROJECT_MENU = new String("PROJECT_RECENT_PROJECT_MENU");

   /**
    * This key differs from ITEM_ACTIONS_FIND_MENU_ACTION only by the missing _ACTION suffix. Both
    * compile, so picking the wrong one gives no error at build time.
    */
   public static final String ITEM_ACTIONS_FIND_MENU = new String("ITEM_ACTIONS_FIND_MENU");

   /**
    * Like every other key here, this value is the field name itself, not an empty string.
    */
   public static final String EMPTY_MENU_ACTION = new String("EMPTY_MENU_ACTION");

   /**
    * The trailing marker tells string-externalization tooling that the first literal on this line
    * is not meant for translation. It is the only line here that carries it, and it has no effect
    * on the compiled value.
    */
   public static final String OPEN_AGILE_ACTION = new String("OPEN_AGILE_ACTION"); //$NON-NLS-1$

    // Keys that the code and the Resources tables use.
    public static final String MALFORMED_URL = new String("MALFORMED_URL");
    /**
     * This key and MALFORMED_URL are indented differently from the fields above, which changes
     * nothing. They are initialized in the same static pass and follow the same rule that each
     * value equals its name.
     */
    public static final String UNABLE_TO_OPEN_URL = new String("UNABLE_TO_OPEN_URL");
}
