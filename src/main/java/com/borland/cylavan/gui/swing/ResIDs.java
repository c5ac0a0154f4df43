/*
 * Declares one public class whose only members are public static final String fields, each set
 * during class initialization to a fresh String object holding exactly its own field name. There
 * are no methods and no instance state, so nothing is computed or called here; other code reads a
 * field by its qualified name and gets that text. All the values are plain text rather than enum
 * constants or numbers, so any grouping, ordering or exclusivity among related keys lies only in
 * their shared prefixes and suffixes, not in any structure the class enforces.
 */
package com.borland.cylavan.gui.swing;

/**
 * Holds the key strings for the Swing client's text; each value spells its own field name exactly.
 * Renaming a field without its string, or the string without the field, breaks that match. The
 * class declares no constructor, so it gets the implicit public one, and an instance carries no
 * state.
 */
public class ResIDs {

  /**
   * Every field here is built with new String rather than a bare literal, so none is a
   * compile-time constant. Callers read the value at run time instead of copying it into their own
   * class files, which means a changed value takes effect after recompiling this class alone. The
   * same rule bars these fields from switch case labels and annotation values, which require
   * constant expressions.
   */
  public static final String OPEN_PROJECT_WIZARD_TITLE = new String("OPEN_PROJECT_WIZARD_TITLE");
  /**
   * Each new String is a separate object from the literal with the same text, so
   * OPEN_PROJECT_WIZARD_SELECT_TITLE == "OPEN_PROJECT_WIZARD_SELECT_TITLE" is false. Compare these
   * keys with equals, never with ==.
   */
  public static final String OPEN_PROJECT_WIZARD_SELECT_TITLE = new String("OPEN_PROJECT_WIZARD_SELECT_TITLE");

  /**
   * The first read of any field here initializes the whole class, which builds every string below
   * in one go. The JLS publishes static finals set during class initialization to all threads, so
   * no locking is needed to read them.
   */
  public static final String NEW_PROJECT_WIZARD_TITLE = new String("NEW_PROJECT_WIZARD_TITLE");
  /**
   * The value begins with NEW_PROJECT_WIZARD_, as do three other fields, so a
   * startsWith("NEW_PROJECT_WIZARD_") test over this class matches four keys: TITLE,
   * PROJECT_TITLE, CHILD_TITLE and WORKING_TITLE.
   */
  public static final String NEW_PROJECT_WIZARD_PROJECT_TITLE = new String("NEW_PROJECT_WIZARD_PROJECT_TITLE");
  /**
   * NEW_PROJECT_WIZARD_CHILD_TITLE has no twin under NEW_VIEW_WIZARD_, so a reference to
   * ResIDs.NEW_VIEW_WIZARD_CHILD_TITLE does not compile.
   */
  public static final String NEW_PROJECT_WIZARD_CHILD_TITLE = new String("NEW_PROJECT_WIZARD_CHILD_TITLE");
  /**
   * NEW_PROJECT_WIZARD_WORKING_TITLE and NEW_VIEW_WIZARD_WORKING_TITLE are separate keys. The two
   * wizards can be given different texts even though the names differ only in their middle word.
   */
  public static final String NEW_PROJECT_WIZARD_WORKING_TITLE = new String("NEW_PROJECT_WIZARD_WORKING_TITLE");

  /**
   * The NEW_VIEW_WIZARD_ prefix matches five keys, one more than the project wizard's four,
   * running from this TITLE through SELECT_TYPES_TITLE.
   */
  public static final String NEW_VIEW_WIZARD_TITLE = new String("NEW_VIEW_WIZARD_TITLE");
  /**
   * NEW_VIEW_WIZARD_FOLDER_TITLE and NEW_FOLDER_WIZARD_TITLE use the same words FOLDER, WIZARD and
   * TITLE in a different order, and equals compares the characters in order, so the two values are
   * unequal.
   */
  public static final String NEW_VIEW_WIZARD_FOLDER_TITLE = new String("NEW_VIEW_WIZARD_FOLDER_TITLE");
  /**
   * CONFIGURATION_TAB_NAME and CONFIGURATION_TITLE_BORDER further down also contain CONFIGURATION,
   * so a contains("CONFIGURATION") test cannot tell those three keys apart.
   */
  public static final String NEW_VIEW_WIZARD_CONFIGURATION_TITLE = new String("NEW_VIEW_WIZARD_CONFIGURATION_TITLE");
  public static final String NEW_VIEW_WIZARD_WORKING_TITLE = new String("NEW_VIEW_WIZARD_WORKING_TITLE");
  /**
   * This is the only NEW_VIEW_WIZARD_ key with two words between the prefix and TITLE; splitting
   * the value on underscores gives six parts, NEW, VIEW, WIZARD, SELECT, TYPES and TITLE, where
   * the other four give five or fewer.
   */
  public static final String NEW_VIEW_WIZARD_SELECT_TYPES_TITLE = new String("NEW_VIEW_WIZARD_SELECT_TYPES_TITLE");

  /**
   * The folder wizard has two keys, TITLE and NAME_TITLE, and both begin NEW_FOLDER_WIZARD_, a
   * prefix no project or view wizard key shares.
   */
  public static final String NEW_FOLDER_WIZARD_TITLE = new String("NEW_FOLDER_WIZARD_TITLE");
  /**
   * The field is static final, so assigning another string to NEW_FOLDER_WIZARD_NAME_TITLE is a
   * compile error; code that needs a different key must name a different field.
   */
  public static final String NEW_FOLDER_WIZARD_NAME_TITLE = new String("NEW_FOLDER_WIZARD_NAME_TITLE");

  /**
   * ACCESS_GROUPS_LABEL_ACTION and ACCESS_USERS_LABEL_ACTION are two keys, not one shared label
   * with a switch. Changing one leaves the other as it was.
   */
  public static final String ACCESS_GROUPS_LABEL_ACTION = new String("ACCESS_GROUPS_LABEL_ACTION");
  /**
   * Although it starts with ACCESS_, this value does not start with ACCESS_RIGHTS_, so a prefix
   * test on ACCESS_RIGHTS_ leaves it and ACCESS_GROUPS_LABEL_ACTION out.
   */
  public static final String ACCESS_USERS_LABEL_ACTION = new String("ACCESS_USERS_LABEL_ACTION");
  /**
   * ACCESS_PROHIBITED_ERROR_MSG and NO_ACCESS_RIGHTS_ERROR_MSG further down are two distinct
   * message keys; which one applies is decided by whichever field the caller names.
   */
  public static final String ACCESS_PROHIBITED_ERROR_MSG = new String("ACCESS_PROHIBITED_ERROR_MSG");


  /**
   * One key serves both the user and the group case for this confirmation, unlike the access
   * labels just above, which have one key each.
   */
  public static final String ADD_USER_OR_GROUP_CONFIRM_MSG = new String("ADD_USER_OR_GROUP_CONFIRM_MSG");

  /**
   * ADVANCED_VIEW_TYPE_WARNING_MSG and VIEW_TYPE_ADVANCED_CHECK_ACTION use the same three words in
   * different orders, so neither value contains the other.
   */
  public static final String ADVANCED_VIEW_TYPE_WARNING_MSG = new String("ADVANCED_VIEW_TYPE_WARNING_MSG");


  /**
   * The value ends in _ACTION, the same ending used by the label, radio, checkbox and button keys,
   * so that ending alone does not distinguish which kind of control a key belongs to.
   */
  public static final String ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION = new String("ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION");


  /**
   * CANCEL_BUTTON_ACTION is a separate key from CANCEL_WIZARD_BUTTON_ACTION and
   * PROGRESS_DIALOG_CANCEL_BUTTON_ACTION, so each can carry its own text. Merging them would force
   * one text on all three.
   */
  public static final String CANCEL_BUTTON_ACTION = new String("CANCEL_BUTTON_ACTION");
  /**
   * CLOSE_BUTTON_ACTION differs from MPX_PROFILE_DLG_CLOSE_BTN_ACTION both in prefix and in BUTTON
   * versus BTN, so no text lookup can treat them as one key.
   */
  public static final String CLOSE_BUTTON_ACTION = new String("CLOSE_BUTTON_ACTION");


  /**
   * CREATE_REPORT_FOR_TITLE_BORDER and EXPORT_FOR_TITLE_BORDER share the ending _FOR_TITLE_BORDER
   * but differ from their first character, so equals is false for them.
   */
  public static final String CREATE_REPORT_FOR_TITLE_BORDER = new String("CREATE_REPORT_FOR_TITLE_BORDER");
  /**
   * Though declared apart from the EXPORT_ keys further down, this value still starts with
   * EXPORT_, so a prefix test on EXPORT_ matches it too, fifteen values in all.
   */
  public static final String EXPORT_FOR_TITLE_BORDER = new String("EXPORT_FOR_TITLE_BORDER");


  /**
   * The ACCESS_RIGHTS_DLG_ keys are a different set from the shorter ACCESS_RIGHTS_TYPE_BORDER,
   * ACCESS_RIGHTS_GRANT_RADIO_ACTION and ACCESS_RIGHTS_DENY_RADIO_ACTION further down. For
   * example, ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION and ACCESS_RIGHTS_GRANT_RADIO_ACTION are
   * distinct strings, and editing one does not touch the other.
   */
  public static final String ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION = new String("ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION");
  /**
   * RIGHTS occurs twice in this value; splitting on underscores yields ACCESS, RIGHTS, DLG,
   * RIGHTS, LABEL and ACTION, with RIGHTS at index 1 and again at index 3.
   */
  public static final String ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION = new String("ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION");
  /**
   * Of the fifteen ACCESS_RIGHTS_DLG_ keys, this is the only one ending in _BORDER.
   */
  public static final String ACCESS_RIGHTS_DLG_TYPE_BORDER = new String("ACCESS_RIGHTS_DLG_TYPE_BORDER");
  /**
   * USERS_AND_GROUPS is one key for a combined label, whereas ACCESS_GROUPS_LABEL_ACTION and
   * ACCESS_USERS_LABEL_ACTION above keep the two apart.
   */
  public static final String ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION = new String("ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION");
  /**
   * Add, apply, move up, move down and reset each have a key here and another under
   * PROMOTION_DIALOG_; for example ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION and
   * PROMOTION_DIALOG_ADD_BUTTON_ACTION are unequal strings.
   */
  public static final String ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION");
  public static final String ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION");
  /**
   * CLEAR_ALL also appears in SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION; the prefixes differ, so
   * neither value can stand in for the other.
   */
  public static final String ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION");
  /**
   * This is the only key in the DLG_ group ending in _CONFIRM_MSG; other confirmations, such as
   * ADD_USER_OR_GROUP_CONFIRM_MSG, live outside that prefix.
   */
  public static final String ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG = new String("ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG");
  /**
   * DENY and GRANT radio keys appear as a pair here and again without DLG_ further down, giving
   * four distinct strings for two choices.
   */
  public static final String ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION = new String("ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION");
  public static final String ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION = new String("ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION");
  /**
   * From ADD through SELECT_ALL the DLG_ button and radio keys run in alphabetical order, so
   * MOVE_DOWN precedes MOVE_UP; placing a new key by the same rule keeps that order.
   */
  public static final String ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION");
  public static final String ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION");
  public static final String ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION");
  public static final String ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION");
  /**
   * REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION has the same words SELECT_ALL but belongs to a radio
   * key with another prefix, so the two values are unequal.
   */
  public static final String ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION = new String("ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION");


  /**
   * This key and the two radio keys below sit apart from the ACCESS_RIGHTS_DLG_ group above. Their
   * values lack the DLG_ part, so they never equal those keys.
   */
  public static final String ACCESS_RIGHTS_TYPE_BORDER = new String("ACCESS_RIGHTS_TYPE_BORDER");
  /**
   * ACCESS_RIGHTS_GRANT_RADIO_ACTION has 32 characters and ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION
   * has 36, the extra four being DLG_; startsWith("ACCESS_RIGHTS_") is true for both.
   */
  public static final String ACCESS_RIGHTS_GRANT_RADIO_ACTION = new String("ACCESS_RIGHTS_GRANT_RADIO_ACTION");


  public static final String ACCESS_RIGHTS_DENY_RADIO_ACTION = new String("ACCESS_RIGHTS_DENY_RADIO_ACTION");

  /**
   * ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG and SHOW_ALL_FILTER_NOT_FOUND_MSG both contain
   * NOT_FOUND, but only this one contains WARNING, so contains("WARNING") separates them.
   */
  public static final String ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG = new String("ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG");


  /**
   * The two ATTACH_LABEL_DIALOG_ checkbox keys, REVISION_LABELS and VIEW_LABELS, differ only in
   * their fourth word.
   */
  public static final String ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION = new String("ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION");
  public static final String ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION = new String("ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION");
  public static final String ATTACH_LABEL_TITLE_BORDER = new String("ATTACH_LABEL_TITLE_BORDER");
  /**
   * ATTACH_TO_ITEMS_TITLE_BORDER does not begin with ATTACH_LABEL, so startsWith("ATTACH_LABEL")
   * matches the three fields above and not this one.
   */
  public static final String ATTACH_TO_ITEMS_TITLE_BORDER = new String("ATTACH_TO_ITEMS_TITLE_BORDER");


  /**
   * BAD_SELECTED_DATE_WARNING_MSG and SELECT_DATE_DIALOG_TITLE both contain DATE but are separate
   * keys, and no date is checked in this class.
   */
  public static final String BAD_SELECTED_DATE_WARNING_MSG = new String("BAD_SELECTED_DATE_WARNING_MSG");


  /**
   * Both BEHAVIOR_DIALOG_ keys spell CHECKBOX as one word, while FROZEN_CHECK_BOX_ACTION and the
   * LABEL_EDITOR_ check box keys use CHECK_BOX, so a text search for one spelling misses the
   * other.
   */
  public static final String BEHAVIOR_DIALOG_BRANCH_ON_CHANGE_CHECKBOX_ACTION = new String("BEHAVIOR_DIALOG_BRANCH_ON_CHANGE_CHECKBOX_ACTION");
  public static final String BEHAVIOR_DIALOG_ENTIRE_FOLDER_TREE_CHECKBOX_ACTION = new String("BEHAVIOR_DIALOG_ENTIRE_FOLDER_TREE_CHECKBOX_ACTION");


  public static final String BROWSE_ABBREV_BUTTON_ACTION = new String("BROWSE_ABBREV_BUTTON_ACTION");


  /**
   * BUG_REPORT_WHERE_TO_SEND, SUBMIT_BUG_REPORT_TITLE, SAVE_BUG_TO_FILE_ACTION and
   * ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION all contain BUG, yet this class treats them as four
   * unrelated strings.
   */
  public static final String BUG_REPORT_WHERE_TO_SEND = new String("BUG_REPORT_WHERE_TO_SEND");


  /**
   * CACHE_AGENT_TAB shares its prefix with the two CACHE_AGENT_ message keys near the end, so
   * startsWith("CACHE_AGENT_") matches three values.
   */
  public static final String CACHE_AGENT_TAB = new String("CACHE_AGENT_TAB");


  /**
   * CANCELLED_OPERATION_WARNING_MSG holds text only; no field in this class records whether an
   * operation was cancelled.
   */
  public static final String CANCELLED_OPERATION_WARNING_MSG = new String("CANCELLED_OPERATION_WARNING_MSG");


  /**
   * SERVER sits between CHANGE and PASSWORD here, so startsWith("CHANGE_PASSWORD") is false for
   * this title while true for the two dialog keys below.
   */
  public static final String CHANGE_SERVER_PASSWORD_TITLE = new String("CHANGE_SERVER_PASSWORD_TITLE");

  /**
   * The confirm and password label keys are independent, and nothing here compares the two inputs;
   * the mismatch text has its own key, PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG.
   */
  public static final String CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION = new String("CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION");
  public static final String CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION = new String("CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION");
  /**
   * CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE ends in _NOTE, so despite containing CHECK_BOX it is a
   * note key, not one of the _CHECK_BOX_ACTION keys.
   */
  public static final String CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE = new String("CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE");


  /**
   * CONFIGURATION_TAB_NAME ends in _TAB_NAME like MODIFY_TAB_NAME, REVISION_TAB_NAME and
   * VIEW_TAB_NAME, whereas CACHE_AGENT_TAB and SERVER_TAB end in _TAB alone.
   */
  public static final String CONFIGURATION_TAB_NAME = new String("CONFIGURATION_TAB_NAME");
  public static final String CONFIGURATION_TITLE_BORDER = new String("CONFIGURATION_TITLE_BORDER");


  /**
   * The three COPY_REVISION_ keys are LABELS, PROJECT and VIEW, each ending in _LABEL_ACTION; in
   * this first one LABEL appears twice, once as LABELS.
   */
  public static final String COPY_REVISION_LABELS_LABEL_ACTION = new String("COPY_REVISION_LABELS_LABEL_ACTION");
  public static final String COPY_REVISION_PROJECT_LABEL_ACTION = new String("COPY_REVISION_PROJECT_LABEL_ACTION");


  public static final String COPY_REVISION_VIEW_LABEL_ACTION = new String("COPY_REVISION_VIEW_LABEL_ACTION");


  /**
   * DELETING_LABEL_CONFIRM_MSG and DELETING_LABEL_WARNING_MSG differ only in CONFIRM versus
   * WARNING, so a caller picks the text by picking the field; no deletion happens here.
   */
  public static final String DELETING_LABEL_CONFIRM_MSG = new String("DELETING_LABEL_CONFIRM_MSG");
  public static final String DELETING_LABEL_WARNING_MSG = new String("DELETING_LABEL_WARNING_MSG");


  /**
   * DELETING_FILTER_W_BAD_PID ends in neither _MSG nor _NOTE, so a suffix test for message keys
   * leaves it out although its value still equals its name.
   */
  public static final String DELETING_FILTER_W_BAD_PID = new String("DELETING_FILTER_W_BAD_PID");


  /**
   * The two _LOWER_CASE keys state a case only in their names; the values themselves are upper
   * case like every other value here, so the case of whatever text they map to is set outside this
   * class.
   */
  public static final String DETACH_LABEL_FOLDER_LOWER_CASE = new String("DETACH_LABEL_FOLDER_LOWER_CASE");
  public static final String DETACH_LABEL_ITEM_LOWER_CASE = new String("DETACH_LABEL_ITEM_LOWER_CASE");


  /**
   * LABEL appears twice in DETACH_LABEL_LABEL_ACTION; dropping one gives DETACH_LABEL_ACTION,
   * which no field here holds.
   */
  public static final String DETACH_LABEL_LABEL_ACTION = new String("DETACH_LABEL_LABEL_ACTION");


  /**
   * EDIT_LABEL_DIALOG_TITLE, REVISION_LABEL_DIALOG_TITLE and VIEW_LABEL_DIALOG_TITLE share the
   * ending _LABEL_DIALOG_TITLE; VIEW_LABELS_DIALOG_TITLE, with an S, is a fourth, different key.
   */
  public static final String EDIT_LABEL_DIALOG_TITLE = new String("EDIT_LABEL_DIALOG_TITLE");


  /**
   * The EXPORT_ keys are not shared with the REPORT_ and REPORTS_DIALOG_ keys.
   * EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION and REPORT_OUTPUT_FILE_NAME_LABEL_ACTION are two strings,
   * and so are EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION and
   * REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION.
   */
  public static final String EXPORT_AVAILABLE_FIELDS_LABEL_ACTION = new String("EXPORT_AVAILABLE_FIELDS_LABEL_ACTION");

  /**
   * EXPORT_DELIMITER_LABEL_ACTION and EXPORT_TEXT_QUALIFIER_LABEL_ACTION are only key names; this
   * class holds no delimiter or qualifier character.
   */
  public static final String EXPORT_DELIMITER_LABEL_ACTION = new String("EXPORT_DELIMITER_LABEL_ACTION");

  /**
   * EXPORT_DIALOG_ covers seven keys: ADD, ADVANCED_FIELDS, ALL_ITEMS, CURRENT_SELECTION,
   * EXPORT_FIELD_NAMES, REMOVE and REPLACE_EMBEDDED_CARRIAGE; the remaining EXPORT_ keys omit
   * DIALOG_.
   */
  public static final String EXPORT_DIALOG_ADD_BUTTON_ACTION = new String("EXPORT_DIALOG_ADD_BUTTON_ACTION");
  /**
   * This key and SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION differ only in prefix, so their
   * texts can be set apart.
   */
  public static final String EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION = new String("EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION");
  /**
   * EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION and EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION form a
   * pair of keys. Nothing here makes them exclusive; that rule belongs to whatever radio group
   * uses them.
   */
  public static final String EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION = new String("EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION");
  public static final String EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION = new String("EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION");

  /**
   * EXPORT occurs twice in this value; indexOf("EXPORT") returns 0 and lastIndexOf("EXPORT")
   * returns 14, just after EXPORT_DIALOG_.
   */
  public static final String EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION = new String("EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION");

  /**
   * EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION and the REPLACE_EMBEDDED_CARRIAGE checkbox key two
   * fields below are separate strings; nothing here links the label to that checkbox.
   */
  public static final String EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION = new String("EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION");

  public static final String EXPORT_DIALOG_REMOVE_BUTTON_ACTION = new String("EXPORT_DIALOG_REMOVE_BUTTON_ACTION");

  public static final String EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION = new String("EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION");


  /**
   * EXPORT_ENCODING_LABEL_ACTION, FILE_EDITOR_ENCODING_MENU_ACTION, FILE_EDITOR_ENCODING_TITLE and
   * SIMPLE_EDITOR_FILE_ENCODING_MSG all contain ENCODING but are four different keys.
   */
  public static final String EXPORT_ENCODING_LABEL_ACTION = new String("EXPORT_ENCODING_LABEL_ACTION");


  public static final String EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION = new String("EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION");

  /**
   * Only EXPORT_AVAILABLE_FIELDS_LABEL_ACTION and EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION pass
   * endsWith("_FIELDS_LABEL_ACTION"); no other value here does.
   */
  public static final String EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION = new String("EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION");

  public static final String EXPORT_TEXT_QUALIFIER_LABEL_ACTION = new String("EXPORT_TEXT_QUALIFIER_LABEL_ACTION");


  /**
   * The four FILE_CHOOSER_ keys are independent strings, so FILE_CHOOSER_SAVE and
   * FILE_CHOOSER_SAVE_AS can carry different texts.
   */
  public static final String FILE_CHOOSER_OPEN = new String("FILE_CHOOSER_OPEN");

  /**
   * FILE_CHOOSER_SAVE is a proper prefix of FILE_CHOOSER_SAVE_AS, so startsWith(FILE_CHOOSER_SAVE)
   * is true for both values while equals is true for just one.
   */
  public static final String FILE_CHOOSER_SAVE = new String("FILE_CHOOSER_SAVE");
  public static final String FILE_CHOOSER_SAVE_AS = new String("FILE_CHOOSER_SAVE_AS");


  public static final String FILE_CHOOSER_SELECT_FILE = new String("FILE_CHOOSER_SELECT_FILE");


  public static final String FILE_NAME_MODIFIED_TITLE = new String("FILE_NAME_MODIFIED_TITLE");


  /**
   * FILTER_WITH_NAME_EXISTS_WARNING_MSG holds no filter names, and this class makes no check for
   * an existing name.
   */
  public static final String FILTER_WITH_NAME_EXISTS_WARNING_MSG = new String("FILTER_WITH_NAME_EXISTS_WARNING_MSG");


  /**
   * The value uses FILTERS in the plural; a lookup spelled FILTER_TITLE equals no field here.
   */
  public static final String FILTERS_TITLE = new String("FILTERS_TITLE");

  /**
   * FIRST_BY_TITLE_BORDER and THEN_BY_TITLE_BORDER share the ending _BY_TITLE_BORDER;
   * SORT_TITLE_BORDER is a third border key without _BY_.
   */
  public static final String FIRST_BY_TITLE_BORDER = new String("FIRST_BY_TITLE_BORDER");


  /**
   * The four FOLDER_LABELS_ buttons are ATTACH, DETACH, NEW and PROPERTIES; VIEW_LABELS_DIALOG_
   * has NEW and PROPERTIES too, but its values differ in prefix.
   */
  public static final String FOLDER_LABELS_ATTACH_BUTTON_ACTION = new String("FOLDER_LABELS_ATTACH_BUTTON_ACTION");


  public static final String FOLDER_LABELS_DETACH_BUTTON_ACTION = new String("FOLDER_LABELS_DETACH_BUTTON_ACTION");


  public static final String FOLDER_LABELS_NEW_BUTTON_ACTION = new String("FOLDER_LABELS_NEW_BUTTON_ACTION");


  public static final String FOLDER_LABELS_PROPERTIES_BUTTON_ACTION = new String("FOLDER_LABELS_PROPERTIES_BUTTON_ACTION");


  /**
   * Of the three FOLDER_SCOPE_ radio keys, FOLDER_AND_ITEMS and FOLDER_ONLY share the longer
   * prefix FOLDER_SCOPE_FOLDER_, which EVERYTHING_IN_SUBTREE does not.
   */
  public static final String FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION = new String("FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION");

  public static final String FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION = new String("FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION");

  public static final String FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION = new String("FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION");

  /**
   * FROZEN_CHECK_BOX_ACTION is a suffix of LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION, so endsWith on
   * this value is true for both although the values stay unequal.
   */
  public static final String FROZEN_CHECK_BOX_ACTION = new String("FROZEN_CHECK_BOX_ACTION");


  /**
   * The order of these HISTORY_TABLE_COLUMN_ fields sets nothing about column order. Declaration
   * order in a class of independent constants has no runtime meaning.
   */
  public static final String HISTORY_TABLE_COLUMN_AUTHOR = new String("HISTORY_TABLE_COLUMN_AUTHOR");


  /**
   * BRANCHREV is written as one word, so splitting this value on underscores gives four parts:
   * HISTORY, TABLE, COLUMN and BRANCHREV.
   */
  public static final String HISTORY_TABLE_COLUMN_BRANCHREV = new String("HISTORY_TABLE_COLUMN_BRANCHREV");


  /**
   * HISTORY_TABLE_COLUMN_COMMENT and LINK_PROPS_COMMENT_LABEL_ACTION both contain COMMENT but are
   * different keys.
   */
  public static final String HISTORY_TABLE_COLUMN_COMMENT = new String("HISTORY_TABLE_COLUMN_COMMENT");
  /**
   * HISTORY_TABLE_COLUMN_TIME and LABEL_TABLE_TIME_COLUMN put COLUMN on opposite sides of TIME, so
   * code that builds key text by a pattern must follow each table's own word order.
   */
  public static final String HISTORY_TABLE_COLUMN_TIME = new String("HISTORY_TABLE_COLUMN_TIME");


  /**
   * ITEM_ALREADY_BRANCHED_NOTE and ITEM_DOESNT_SUPPORT_BRANCHING_NOTE are distinct keys; no branch
   * state of any item is kept in this class.
   */
  public static final String ITEM_ALREADY_BRANCHED_NOTE = new String("ITEM_ALREADY_BRANCHED_NOTE");

  /**
   * DOESNT has no apostrophe, since Java identifiers cannot contain one, and the value follows the
   * same spelling; a lookup using DOES_NOT matches nothing here.
   */
  public static final String ITEM_DOESNT_SUPPORT_BRANCHING_NOTE = new String("ITEM_DOESNT_SUPPORT_BRANCHING_NOTE");


  /**
   * ITEM_EDITOR_MERGE_WARNING ends in _WARNING with no _MSG, so a suffix test for _WARNING_MSG
   * skips it and ITEM_EDITOR_OUT_OF_DATE_WARNING.
   */
  public static final String ITEM_EDITOR_MERGE_WARNING = new String("ITEM_EDITOR_MERGE_WARNING");


  /**
   * Despite the word FLAG, ITEM_EDITOR_OUT_OF_DATE_FLAG is a String key like its neighbour, not a
   * boolean state.
   */
  public static final String ITEM_EDITOR_OUT_OF_DATE_FLAG = new String("ITEM_EDITOR_OUT_OF_DATE_FLAG");
  public static final String ITEM_EDITOR_OUT_OF_DATE_WARNING = new String("ITEM_EDITOR_OUT_OF_DATE_WARNING");


  /**
   * ITEM_FLOATING_AT_TIP_NOTE and the two frozen notes are three keys;
   * ITEM_FROZEN_AT_REVISION_NOTE differs from ITEM_FROZEN_AT_SHARED_REVISION_NOTE by the SHARED_
   * between AT_ and REVISION.
   */
  public static final String ITEM_FLOATING_AT_TIP_NOTE = new String("ITEM_FLOATING_AT_TIP_NOTE");

  public static final String ITEM_FROZEN_AT_REVISION_NOTE = new String("ITEM_FROZEN_AT_REVISION_NOTE");

  public static final String ITEM_FROZEN_AT_SHARED_REVISION_NOTE = new String("ITEM_FROZEN_AT_SHARED_REVISION_NOTE");


  public static final String ITEM_MULTIPLE_ITEMS_SELECTED_NOTE = new String("ITEM_MULTIPLE_ITEMS_SELECTED_NOTE");


  /**
   * LABEL_EDITOR_ has six keys: three check boxes (BUILD_LABEL, COPY_FROM_REVISION_LABEL, FROZEN),
   * two labels (DESCRIPTION, NAME) and one SELECT button.
   */
  public static final String LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION = new String("LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION");


  public static final String LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION = new String("LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION");


  public static final String LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION = new String("LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION");

  /**
   * LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION is not the same key as
   * LABEL_DESCRIPTION_LABEL_ACTION further down. The same holds for
   * LABEL_EDITOR_LABEL_NAME_LABEL_ACTION and LABEL_NAME_LABEL_ACTION.
   */
  public static final String LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION = new String("LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION");


  public static final String LABEL_EDITOR_LABEL_NAME_LABEL_ACTION = new String("LABEL_EDITOR_LABEL_NAME_LABEL_ACTION");


  /**
   * LABEL_EDITOR_SELECT_BUTTON_ACTION is the only LABEL_EDITOR_ key ending in _BUTTON_ACTION.
   */
  public static final String LABEL_EDITOR_SELECT_BUTTON_ACTION = new String("LABEL_EDITOR_SELECT_BUTTON_ACTION");


  /**
   * The six LABEL_TABLE_ keys all end in _COLUMN, as do MPX_PROFILE_DLG_NAME_COLUMN and
   * MPX_PROFILE_DLG_DESCRIPTION_COLUMN, so eight values here pass endsWith("_COLUMN").
   */
  public static final String LABEL_TABLE_CREATED_BY_COLUMN = new String("LABEL_TABLE_CREATED_BY_COLUMN");


  /**
   * CREATED_BY and CREATED_ON differ only in their last word, so
   * startsWith("LABEL_TABLE_CREATED_") matches both.
   */
  public static final String LABEL_TABLE_CREATED_ON_COLUMN = new String("LABEL_TABLE_CREATED_ON_COLUMN");


  public static final String LABEL_TABLE_DESCRIPTION_COLUMN = new String("LABEL_TABLE_DESCRIPTION_COLUMN");


  public static final String LABEL_TABLE_NAME_COLUMN = new String("LABEL_TABLE_NAME_COLUMN");


  public static final String LABEL_TABLE_TIME_COLUMN = new String("LABEL_TABLE_TIME_COLUMN");


  public static final String LABEL_TABLE_TYPE_COLUMN = new String("LABEL_TABLE_TYPE_COLUMN");


  /**
   * LANGUAGE_TITLE is a suffix of SEL_LANGUAGE_TITLE, so an endsWith test cannot tell the two
   * apart while equals can.
   */
  public static final String LANGUAGE_TITLE = new String("LANGUAGE_TITLE");
  public static final String SEL_LANGUAGE_TITLE = new String("SEL_LANGUAGE_TITLE");


  /**
   * The link property dialog keys cover FLOAT and PIN, each for SOURCE and TARGET, four in all;
   * their prefix is LINK_PROP_DIALOG_, while the keys below use LINK_PROPS_.
   */
  public static final String LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION = new String("LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION");

  public static final String LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION = new String("LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION");

  public static final String LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION = new String("LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION");

  public static final String LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION = new String("LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION");


  /**
   * LINK_PROPS_ has eight keys; startsWith("LINK_PROP") matches these and the four
   * LINK_PROP_DIALOG_ keys above, twelve in all.
   */
  public static final String LINK_PROPS_COMMENT_LABEL_ACTION = new String("LINK_PROPS_COMMENT_LABEL_ACTION");

  /**
   * The two _FORMAT_LABEL_ACTION keys name a format only in the key; no format pattern is stored
   * here, since each value is just its field name.
   */
  public static final String LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION = new String("LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION");

  public static final String LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION = new String("LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION");

  public static final String LINK_PROPS_FOLDER_LABEL_ACTION = new String("LINK_PROPS_FOLDER_LABEL_ACTION");


  public static final String LINK_PROPS_ITEM_LABEL_ACTION = new String("LINK_PROPS_ITEM_LABEL_ACTION");


  public static final String LINK_PROPS_ITEM_TYPE_LABEL_ACTION = new String("LINK_PROPS_ITEM_TYPE_LABEL_ACTION");


  public static final String LINK_PROPS_VERSION_LABEL_ACTION = new String("LINK_PROPS_VERSION_LABEL_ACTION");

  public static final String LINK_PROPS_VIEW_LABEL_ACTION = new String("LINK_PROPS_VIEW_LABEL_ACTION");


  /**
   * The value repeats the field name letter for letter. Anything that looks this key up by text
   * must use the same spelling as the field.
   */
  public static final String LINKED_TO_TARGER_TITLE_BORDER = new String("LINKED_TO_TARGER_TITLE_BORDER");


  /**
   * LOG_ON has an underscore between its two words, while the three LOGON_AS_ keys below do not,
   * so startsWith("LOGON") matches those three and not this title.
   */
  public static final String LOG_ON_DIALOG_TITLE = new String("LOG_ON_DIALOG_TITLE");

  /**
   * AS occurs twice; splitting this value on underscores yields LOGON, AS, DIALOG, SAVE, AS,
   * DEFAULT, CHECKBOX and ACTION, with AS at index 1 and index 4.
   */
  public static final String LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION = new String("LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION");

  /**
   * LOGON_AS_PASSWORD_LABEL_ACTION and CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION are separate
   * keys, so swapping one for the other changes which text is fetched.
   */
  public static final String LOGON_AS_PASSWORD_LABEL_ACTION = new String("LOGON_AS_PASSWORD_LABEL_ACTION");


  public static final String LOGON_AS_USER_NAME_LABEL_ACTION = new String("LOGON_AS_USER_NAME_LABEL_ACTION");


  /**
   * The six MAIL_DIALOG_ keys are four checkboxes (ATTACH_SHORTCUT, INCLUDE_ATTACHMENTS,
   * SEND_AS_HTML, SEND_COPY_TO_SELF) and two buttons, CC and TO.
   */
  public static final String MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION = new String("MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION");

  /**
   * MAIL_DIALOG_CC_BUTTON_ACTION and MAIL_DIALOG_TO_BUTTON_ACTION differ only in the word after
   * MAIL_DIALOG_.
   */
  public static final String MAIL_DIALOG_CC_BUTTON_ACTION = new String("MAIL_DIALOG_CC_BUTTON_ACTION");


  /**
   * This key and the ITEM_ATTACHMENTS_ keys all contain ATTACHMENTS, yet
   * startsWith("ITEM_ATTACHMENTS_") is false here.
   */
  public static final String MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION = new String("MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION");

  public static final String MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION = new String("MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION");

  public static final String MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION = new String("MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION");

  public static final String MAIL_DIALOG_TO_BUTTON_ACTION = new String("MAIL_DIALOG_TO_BUTTON_ACTION");


  public static final String MAIN_BRANCH_OF_ITEM_NOTE = new String("MAIN_BRANCH_OF_ITEM_NOTE");


  public static final String MODIFY_TAB_NAME = new String("MODIFY_TAB_NAME");


  /**
   * The MPX_PROFILE_DLG_ and MPX_PROFILE_VIEWER_DLG_ keys are separate sets.
   * MPX_PROFILE_DLG_CLOSE_BTN_ACTION and MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION are different
   * strings, as are MPX_PROFILE_DLG_NAME_COLUMN and MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME.
   */
  public static final String MPX_PROFILE_DLG_CLOSE_BTN_ACTION = new String("MPX_PROFILE_DLG_CLOSE_BTN_ACTION");


  public static final String MPX_PROFILE_DLG_MPX_NOTE = new String("MPX_PROFILE_DLG_MPX_NOTE");


  /**
   * LBL and BTN are used in this group where LABEL and BUTTON are used elsewhere, so a search for
   * _LABEL_ACTION misses MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION.
   */
  public static final String MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION = new String("MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION");


  /**
   * MPX_PROFILE_DLG_NAME_COLUMN ends in _COLUMN while the viewer's column keys end in
   * _COLUMN_NAME, so endsWith("_COLUMN") matches this one and not those.
   */
  public static final String MPX_PROFILE_DLG_NAME_COLUMN = new String("MPX_PROFILE_DLG_NAME_COLUMN");


  public static final String MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION = new String("MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION");

  public static final String MPX_PROFILE_DLG_SET_BTN_ACTION = new String("MPX_PROFILE_DLG_SET_BTN_ACTION");

  /**
   * UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG does not start with MPX_, so a prefix test on MPX_
   * finds the profile dialog keys but not this error key.
   */
  public static final String UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG = new String("UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG");

  /**
   * The connection-protocol keys are spread through the file: NAMED_PIPE_RPC,
   * NETBIOS_OVER_NETBEUI, TCP_IP_SOCKETS, IPX_SPX_RPC, LIGHT_WEIGHT_RPC, TCP_IP_RPC and
   * XML_OVER_TCP_IP. Where they sit in the source implies no grouping or order at runtime.
   */
  public static final String NAMED_PIPE_RPC = new String("NAMED_PIPE_RPC");


  public static final String NETBIOS_OVER_NETBEUI = new String("NETBIOS_OVER_NETBEUI");


  /**
   * NEXT_WIZARD_BUTTON_ACTION goes with FINISH_WIZARD_BUTTON_ACTION, BACK_WIZARD_BUTTON_ACTION and
   * CANCEL_WIZARD_BUTTON_ACTION further down. All four are independent keys.
   */
  public static final String NEXT_WIZARD_BUTTON_ACTION = new String("NEXT_WIZARD_BUTTON_ACTION");


  /**
   * NO_ACCESS_RIGHTS_ERROR_MSG contains ACCESS_RIGHTS_ without starting with it, so
   * startsWith("ACCESS_RIGHTS_") is false for this value.
   */
  public static final String NO_ACCESS_RIGHTS_ERROR_MSG = new String("NO_ACCESS_RIGHTS_ERROR_MSG");


  /**
   * NO_ENCRYPTION_RADIO_ACTION and the four RSA_ radio keys are plain strings, not an enum.
   * Nothing here limits a selection to these five values.
   */
  public static final String NO_ENCRYPTION_RADIO_ACTION = new String("NO_ENCRYPTION_RADIO_ACTION");


  /**
   * NO_LABEL_SELECTED_ERROR_MSG and NO_TEMPLATE_SELECTED_ERROR_MSG are separate strings; no
   * current selection is tracked in this class.
   */
  public static final String NO_LABEL_SELECTED_ERROR_MSG = new String("NO_LABEL_SELECTED_ERROR_MSG");


  public static final String NO_TEMPLATE_SELECTED_ERROR_MSG = new String("NO_TEMPLATE_SELECTED_ERROR_MSG");


  /**
   * The ending _WARNING_MESSAGE is spelled out here, as in SELECT_PROCESS_ITEM_WARNING_MESSAGE, so
   * endsWith("_MSG") is false for both.
   */
  public static final String NO_VALID_TYPES_WARNING_MESSAGE = new String("NO_VALID_TYPES_WARNING_MESSAGE");


  /**
   * OK_BUTTON_ACTION and OK are two distinct keys with different values. Replacing one with the
   * other changes which text is looked up.
   */
  public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");


  /**
   * OPEN_VIEW_IN_NEW_WINDOW ends in no suffix such as _ACTION, _TITLE or _NOTE, so grouping keys
   * by suffix leaves it out.
   */
  public static final String OPEN_VIEW_IN_NEW_WINDOW = new String("OPEN_VIEW_IN_NEW_WINDOW");


  public static final String OPTIONS_TITLE_BORDER = new String("OPTIONS_TITLE_BORDER");


  /**
   * The value begins PASSWORDS, plural, so startsWith("PASSWORD_") is false for it while
   * startsWith("PASSWORD") is true.
   */
  public static final String PASSWORDS_CASE_SENSITIVE_NOTE = new String("PASSWORDS_CASE_SENSITIVE_NOTE");


  /**
   * PLAN_TITLE_BORDER, ACTUAL_TITLE_BORDER and VARIANCE_TITLE_BORDER are three separate keys, one
   * per border.
   */
  public static final String PLAN_TITLE_BORDER = new String("PLAN_TITLE_BORDER");
  /**
   * "ACTUAL_TITLE_BORDER".compareTo("PLAN_TITLE_BORDER") is negative because A precedes P, so a
   * sorted list puts ACTUAL first although PLAN is declared first.
   */
  public static final String ACTUAL_TITLE_BORDER = new String("ACTUAL_TITLE_BORDER");


  /**
   * PRIMARY_ and SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE differ only in their first word and both
   * end in _MAIL_RECIPIENTS_DIALOG_TITLE.
   */
  public static final String PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE = new String("PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE");


  /**
   * PROCESS_ITEM_DIALOG_ has five keys: three LIST_ radio keys, SELECT_VIEW_ACTION with no control
   * word before ACTION, and TREE_LABEL_ACTION.
   */
  public static final String PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION");
  public static final String PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION");
  public static final String PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION = new String("PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION");
  public static final String PROCESS_ITEM_DIALOG_SELECT_VIEW_ACTION = new String("PROCESS_ITEM_DIALOG_SELECT_VIEW_ACTION");

  /**
   * Only this key and VIEW_TREE_LABEL_ACTION pass endsWith("_TREE_LABEL_ACTION").
   */
  public static final String PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION = new String("PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION");


  public static final String PROGRESS_DIALOG_CANCEL_BUTTON_ACTION = new String("PROGRESS_DIALOG_CANCEL_BUTTON_ACTION");

  public static final String PROMOTE_TO_DELETED_LABEL_ERROR_MSG = new String("PROMOTE_TO_DELETED_LABEL_ERROR_MSG");

  public static final String PROMOTE_VIEW_LABEL_DIALOG_TITLE = new String("PROMOTE_VIEW_LABEL_DIALOG_TITLE");


  /**
   * The three PROMOTER_DIALOG_ keys each end in _LABEL_ACTION and differ in FROM_PROMOTION_STATE,
   * PROMOTE_VIEW and TO_PROMOTION_STATE.
   */
  public static final String PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION = new String("PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION");


  public static final String PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION = new String("PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION");


  public static final String PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION = new String("PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION");


  /**
   * PROMOTION_DIALOG_ holds nine button keys; unlike the ACCESS_RIGHTS_DLG_ group it spells DIALOG
   * in full and adds ACCESS_RIGHTS, DELETE, EDIT and PROMOTE.
   */
  public static final String PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION = new String("PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION");

  public static final String PROMOTION_DIALOG_ADD_BUTTON_ACTION = new String("PROMOTION_DIALOG_ADD_BUTTON_ACTION");


  public static final String PROMOTION_DIALOG_APPLY_BUTTON_ACTION = new String("PROMOTION_DIALOG_APPLY_BUTTON_ACTION");


  public static final String PROMOTION_DIALOG_DELETE_BUTTON_ACTION = new String("PROMOTION_DIALOG_DELETE_BUTTON_ACTION");


  public static final String PROMOTION_DIALOG_EDIT_BUTTON_ACTION = new String("PROMOTION_DIALOG_EDIT_BUTTON_ACTION");

  public static final String PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION = new String("PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION");

  public static final String PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION = new String("PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION");


  public static final String PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION = new String("PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION");


  public static final String PROMOTION_DIALOG_RESET_BUTTON_ACTION = new String("PROMOTION_DIALOG_RESET_BUTTON_ACTION");


  /**
   * Of the four PROMOTION_EDITOR_ keys, DESCRIPTION, DIALOG_TITLE, NAME and VIEW, only
   * PROMOTION_EDITOR_DIALOG_TITLE ends in _TITLE.
   */
  public static final String PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION = new String("PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION");


  public static final String PROMOTION_EDITOR_DIALOG_TITLE = new String("PROMOTION_EDITOR_DIALOG_TITLE");


  public static final String PROMOTION_EDITOR_NAME_LABEL_ACTION = new String("PROMOTION_EDITOR_NAME_LABEL_ACTION");


  public static final String PROMOTION_EDITOR_VIEW_LABEL_ACTION = new String("PROMOTION_EDITOR_VIEW_LABEL_ACTION");


  /**
   * An S follows STATE in PROMOTION_STATES_LABEL_ACTION, so startsWith("PROMOTION_STATE_") matches
   * this title and not that key.
   */
  public static final String PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE = new String("PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE");


  /**
   * PROTOCOL_LABEL_ACTION is a separate key from the protocol name keys; this class does not tie
   * the label to any of them.
   */
  public static final String PROTOCOL_LABEL_ACTION = new String("PROTOCOL_LABEL_ACTION");


  public static final String REPORT_OUTPUT_FILE_NAME_LABEL_ACTION = new String("REPORT_OUTPUT_FILE_NAME_LABEL_ACTION");


  /**
   * REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION pairs with
   * REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION below. The export dialog uses its own pair,
   * EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION and EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION, rather
   * than these.
   */
  public static final String REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION = new String("REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION");


  public static final String REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION = new String("REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION");


  /**
   * RESET_FILTER_CONFIRM_MSG and the two RESET button keys in the access and promotion groups are
   * different strings; contains("RESET") matches all three.
   */
  public static final String RESET_FILTER_CONFIRM_MSG = new String("RESET_FILTER_CONFIRM_MSG");


  public static final String REVISION_LABEL_DIALOG_TITLE = new String("REVISION_LABEL_DIALOG_TITLE");


  /**
   * REVISION_TAB_NAME and the bare REVISION key near the end are distinct;
   * ResIDs.REVISION.equals(ResIDs.REVISION_TAB_NAME) is false.
   */
  public static final String REVISION_TAB_NAME = new String("REVISION_TAB_NAME");


  public static final String RSA_R2_CHAINING_RADIO_ACTION = new String("RSA_R2_CHAINING_RADIO_ACTION");


  public static final String RSA_R2_CODEBOOK_RADIO_ACTION = new String("RSA_R2_CODEBOOK_RADIO_ACTION");


  public static final String RSA_R2_FEEDBACK_RADIO_ACTION = new String("RSA_R2_FEEDBACK_RADIO_ACTION");


  public static final String RSA_R4_STREAM_CIPHER_RADIO_ACTION = new String("RSA_R4_STREAM_CIPHER_RADIO_ACTION");


  /**
   * SAVE_BUG_TO_FILE_ACTION, like PROCESS_ITEM_DIALOG_SELECT_VIEW_ACTION, ends in _ACTION without
   * a control word such as BUTTON before it.
   */
  public static final String SAVE_BUG_TO_FILE_ACTION = new String("SAVE_BUG_TO_FILE_ACTION");


  public static final String SAVE_CURRENT_SETTINGS_TITLE = new String("SAVE_CURRENT_SETTINGS_TITLE");


  public static final String SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE = new String("SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE");


  public static final String SELECT_DATE_DIALOG_TITLE = new String("SELECT_DATE_DIALOG_TITLE");


  /**
   * SELECT_FLOATING_OPTION_NOTE and SPECIFY_LABEL_TO_FREEZE_NOTE are independent note keys;
   * nothing here makes one rule out the other.
   */
  public static final String SELECT_FLOATING_OPTION_NOTE = new String("SELECT_FLOATING_OPTION_NOTE");


  public static final String SELECT_PROCESS_ITEM_WARNING_MESSAGE = new String("SELECT_PROCESS_ITEM_WARNING_MESSAGE");


  /**
   * Error keys, dialog titles, notes and wizard hints all begin SELECT_, so a prefix test on
   * SELECT_ mixes these kinds together.
   */
  public static final String SELECT_REVISION_LABEL_CLONE_ERROR_MSG = new String("SELECT_REVISION_LABEL_CLONE_ERROR_MSG");


  public static final String SELECT_USER_OR_GROUP_WARNING_MSG = new String("SELECT_USER_OR_GROUP_WARNING_MSG");


  public static final String SELECT_VERSION_DIALOG_TITLE = new String("SELECT_VERSION_DIALOG_TITLE");


  public static final String SELECT_VIEW_TO_FINISH_NOTE = new String("SELECT_VIEW_TO_FINISH_NOTE");


  /**
   * SELECTED_ is not SELECT_ with more letters after an underscore: the seventh character here is
   * E, so startsWith("SELECT_") is false for this value.
   */
  public static final String SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG = new String("SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG");


  /**
   * The SEND_MAIL_ keys, ADD_TEXT and SUBJECT, do not begin with MAIL_, so a prefix test on
   * MAIL_DIALOG_ or MAIL_ skips them.
   */
  public static final String SEND_MAIL_ADD_TEXT_LABEL_ACTION = new String("SEND_MAIL_ADD_TEXT_LABEL_ACTION");


  public static final String SEND_MAIL_SUBJECT_LABEL_ACTION = new String("SEND_MAIL_SUBJECT_LABEL_ACTION");


  /**
   * SERVER_ADDRESS_LABEL_ACTION holds a key, not an address; no host or port is stored in this
   * class.
   */
  public static final String SERVER_ADDRESS_LABEL_ACTION = new String("SERVER_ADDRESS_LABEL_ACTION");


  public static final String SERVER_DESCRIPTION_LABEL_ACTION = new String("SERVER_DESCRIPTION_LABEL_ACTION");


  /**
   * This key uses PROP and DLG while the link keys use PROP_DIALOG and PROPS, so each key must be
   * copied exactly as spelled.
   */
  public static final String SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION = new String("SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION");

  /**
   * startsWith("SERVER_") matches five fields here: ADDRESS, DESCRIPTION, PROP_DLG, TAB and
   * COMPRESSION.
   */
  public static final String SERVER_TAB = new String("SERVER_TAB");


  public static final String SHARE_LINK_ACTIVE_NOTE = new String("SHARE_LINK_ACTIVE_NOTE");


  /**
   * SHOW_ALL_FILTER_NOT_FOUND_MSG has neither _WARNING_ nor _ERROR_ before _MSG, so it falls
   * outside both of those suffix families.
   */
  public static final String SHOW_ALL_FILTER_NOT_FOUND_MSG = new String("SHOW_ALL_FILTER_NOT_FOUND_MSG");


  public static final String SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION = new String("SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION");

  /**
   * SORT_AND_GROUP_ASCENDING_RADIO_ACTION and SORT_AND_GROUP_DESCENDING_RADIO_ACTION are separate
   * keys. Which one is selected is not recorded here.
   */
  public static final String SORT_AND_GROUP_ASCENDING_RADIO_ACTION = new String("SORT_AND_GROUP_ASCENDING_RADIO_ACTION");


  public static final String SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION = new String("SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION");


  public static final String SORT_AND_GROUP_DESCENDING_RADIO_ACTION = new String("SORT_AND_GROUP_DESCENDING_RADIO_ACTION");


  /**
   * SORT_AND_GROUP_DIALOG_TITLE and SORT_OPTIONS_DIALOG_TITLE share _DIALOG_TITLE;
   * SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION contains SORT_OPTIONS but does not start with it.
   */
  public static final String SORT_AND_GROUP_DIALOG_TITLE = new String("SORT_AND_GROUP_DIALOG_TITLE");


  public static final String SORT_AND_GROUP_GROUP_BY_CHECKBOX_ACTION = new String("SORT_AND_GROUP_GROUP_BY_CHECKBOX_ACTION");

  public static final String SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION = new String("SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION");


  /**
   * This key and PASSWORDS_CASE_SENSITIVE_NOTE both contain CASE_SENSITIVE; no sort or case
   * setting is held in this class.
   */
  public static final String SORT_OPTIONS_CASE_SENSITIVE_CHECKBOX_ACTION = new String("SORT_OPTIONS_CASE_SENSITIVE_CHECKBOX_ACTION");


  public static final String SORT_OPTIONS_DIALOG_TITLE = new String("SORT_OPTIONS_DIALOG_TITLE");


  /**
   * SORT_OPTIONS_AS_TEXT_RADIO_ACTION and SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION are the only
   * SORT_OPTIONS_ keys ending in _RADIO_ACTION.
   */
  public static final String SORT_OPTIONS_AS_TEXT_RADIO_ACTION = new String("SORT_OPTIONS_AS_TEXT_RADIO_ACTION");


  public static final String SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION = new String("SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION");


  public static final String SORT_TITLE_BORDER = new String("SORT_TITLE_BORDER");


  /**
   * SOURCE_ITEM_TITLE_BORDER and the LINK_PROP_DIALOG_ SOURCE keys share the word SOURCE and
   * nothing more as far as equals is concerned.
   */
  public static final String SOURCE_ITEM_TITLE_BORDER = new String("SOURCE_ITEM_TITLE_BORDER");


  public static final String SPECIFY_LABEL_TO_FREEZE_NOTE = new String("SPECIFY_LABEL_TO_FREEZE_NOTE");


  /**
   * The STATUS_DIALOG_ keys end in either _TITLE or _TEXT, and the suffix is part of the value.
   * STATUS_DIALOG_SELECTING_FOLDER_TEXT and STATUS_DIALOG_SELECTING_FOLDER_TITLE are therefore
   * different keys.
   */
  public static final String STATUS_DIALOG_AUTO_REFRESH_TITLE = new String("STATUS_DIALOG_AUTO_REFRESH_TITLE");


  public static final String STATUS_DIALOG_COMPONENT_REFRESH_TITLE = new String("STATUS_DIALOG_COMPONENT_REFRESH_TITLE");
  /**
   * Of the seventeen STATUS_DIALOG_ keys, six end in _TITLE and eleven in _TEXT, so choosing a key
   * by its ending must use the exact spelling.
   */
  public static final String STATUS_DIALOG_DISPLAYING_FILES_TEXT = new String("STATUS_DIALOG_DISPLAYING_FILES_TEXT");


  public static final String STATUS_DIALOG_ITEMS_LOADING_TEXT = new String("STATUS_DIALOG_ITEMS_LOADING_TEXT");


  /**
   * STATUS_DIALOG_REFRESHING_ has five keys, CA_ITEMS, DISPLAY, FILTERS, LOCAL_ITEMS and
   * SERVER_ITEMS, and every one ends in _TEXT.
   */
  public static final String STATUS_DIALOG_REFRESHING_CA_ITEMS_TEXT = new String("STATUS_DIALOG_REFRESHING_CA_ITEMS_TEXT");


  public static final String STATUS_DIALOG_REFRESHING_DISPLAY_TEXT = new String("STATUS_DIALOG_REFRESHING_DISPLAY_TEXT");


  public static final String STATUS_DIALOG_REFRESHING_FILTERS_TEXT = new String("STATUS_DIALOG_REFRESHING_FILTERS_TEXT");


  public static final String STATUS_DIALOG_REFRESHING_LOCAL_ITEMS_TEXT = new String("STATUS_DIALOG_REFRESHING_LOCAL_ITEMS_TEXT");


  public static final String STATUS_DIALOG_REFRESHING_SERVER_ITEMS_TEXT = new String("STATUS_DIALOG_REFRESHING_SERVER_ITEMS_TEXT");


  /**
   * SELECTING_ comes with FILTER, FOLDER and QUERY; only FOLDER has both a _TEXT and a _TITLE key.
   */
  public static final String STATUS_DIALOG_SELECTING_FILTER_TITLE = new String("STATUS_DIALOG_SELECTING_FILTER_TITLE");


  public static final String STATUS_DIALOG_SELECTING_FOLDER_TEXT = new String("STATUS_DIALOG_SELECTING_FOLDER_TEXT");


  public static final String STATUS_DIALOG_SELECTING_FOLDER_TITLE = new String("STATUS_DIALOG_SELECTING_FOLDER_TITLE");


  public static final String STATUS_DIALOG_SELECTING_QUERY_TITLE = new String("STATUS_DIALOG_SELECTING_QUERY_TITLE");


  public static final String STATUS_DIALOG_SORTING_AND_GROUPING_TEXT = new String("STATUS_DIALOG_SORTING_AND_GROUPING_TEXT");


  /**
   * Of the three STATUS_DIALOG_UPDATING_ keys, TABLE_ITEMS ends in _TITLE while TREE_DISPLAY and
   * TREE_ITEMS end in _TEXT.
   */
  public static final String STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE = new String("STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE");


  public static final String STATUS_DIALOG_UPDATING_TREE_DISPLAY_TEXT = new String("STATUS_DIALOG_UPDATING_TREE_DISPLAY_TEXT");


  public static final String STATUS_DIALOG_UPDATING_TREE_ITEMS_TEXT = new String("STATUS_DIALOG_UPDATING_TREE_ITEMS_TEXT");


  public static final String SUBMIT_BUG_REPORT_TITLE = new String("SUBMIT_BUG_REPORT_TITLE");


  /**
   * TASK_NUMBER_VALUE_WARNING_MSG names a number, but the value is text; no task number is parsed
   * or range-checked here.
   */
  public static final String TASK_NUMBER_VALUE_WARNING_MSG = new String("TASK_NUMBER_VALUE_WARNING_MSG");


  /**
   * Each TASK_TIME_ key names one field of the task time layout. Together they cover plan, actual
   * and variance for start, finish and work, and all are independent strings.
   */
  public static final String TASK_TIME_ACTUAL_FINISH_LABEL_ACTION = new String("TASK_TIME_ACTUAL_FINISH_LABEL_ACTION");

  public static final String TASK_TIME_ACTUAL_START_LABEL_ACTION = new String("TASK_TIME_ACTUAL_START_LABEL_ACTION");


  public static final String TASK_TIME_ACTUAL_WORK_LABEL_ACTION = new String("TASK_TIME_ACTUAL_WORK_LABEL_ACTION");


  /**
   * TASK_TIME_FINISH_LABEL_ACTION and TASK_TIME_START_LABEL_ACTION carry no ACTUAL_ or VARIANCE_
   * word, so splitting them on underscores gives five parts where the others give six.
   */
  public static final String TASK_TIME_FINISH_LABEL_ACTION = new String("TASK_TIME_FINISH_LABEL_ACTION");

  public static final String TASK_TIME_START_LABEL_ACTION = new String("TASK_TIME_START_LABEL_ACTION");


  public static final String TASK_TIME_VARIANCE_FINISH_LABEL_ACTION = new String("TASK_TIME_VARIANCE_FINISH_LABEL_ACTION");

  public static final String TASK_TIME_VARIANCE_START_LABEL_ACTION = new String("TASK_TIME_VARIANCE_START_LABEL_ACTION");

  public static final String TASK_TIME_VARIANCE_WORK_LABEL_ACTION = new String("TASK_TIME_VARIANCE_WORK_LABEL_ACTION");


  /**
   * This value, like its field name, has no underscore between LABEL and ACTION. A lookup written
   * as TASK_TIME_WORK_LABEL_ACTION will not match it.
   */
  public static final String TASK_TIME_WORK_LABELACTION = new String("TASK_TIME_WORK_LABELACTION");


  public static final String THEN_BY_TITLE_BORDER = new String("THEN_BY_TITLE_BORDER");

  /**
   * The TOOLS_MENU_FILE_ keys, ANNOTATION and COMPARE, end without _ACTION, unlike the
   * FILE_EDITOR_ menu keys, which end in _MENU_ACTION.
   */
  public static final String TOOLS_MENU_FILE_ANNOTATION = new String("TOOLS_MENU_FILE_ANNOTATION");
  public static final String TOOLS_MENU_FILE_COMPARE = new String("TOOLS_MENU_FILE_COMPARE");


  /**
   * USER_PICKER_ and USER_LIST_PICKER_ are distinct prefixes; startsWith("USER_PICKER_") is false
   * for USER_LIST_PICKER_ADD_BUTTON_ACTION.
   */
  public static final String USER_PICKER_AVAILABLE_USERS_LABEL_ACTION = new String("USER_PICKER_AVAILABLE_USERS_LABEL_ACTION");

  public static final String USER_PICKER_SELECTED_USERS_LABEL_ACTION = new String("USER_PICKER_SELECTED_USERS_LABEL_ACTION");


  public static final String VARIANCE_TITLE_BORDER = new String("VARIANCE_TITLE_BORDER");


  /**
   * VARIANCE_VIEW_ covers four keys: ITEM_TYPES_LABEL_ACTION, NOTE, SUBTITLE and TITLE;
   * VARIANCE_TITLE_BORDER has no VIEW_ and lies outside that prefix.
   */
  public static final String VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION = new String("VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION");


  public static final String VARIANCE_VIEW_NOTE = new String("VARIANCE_VIEW_NOTE");


  /**
   * Both SUBTITLE and TITLE end in TITLE, so endsWith("TITLE") holds for both, while
   * endsWith("_TITLE") holds only for VARIANCE_VIEW_TITLE.
   */
  public static final String VARIANCE_VIEW_SUBTITLE = new String("VARIANCE_VIEW_SUBTITLE");


  public static final String VARIANCE_VIEW_TITLE = new String("VARIANCE_VIEW_TITLE");


  /**
   * The five VIEW_CONFIG_ radio keys are plain strings. Nothing here makes them mutually exclusive
   * or ties them to a configuration type.
   */
  public static final String VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION = new String("VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION");

  public static final String VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION = new String("VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION");


  public static final String VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION = new String("VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION");


  public static final String VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION = new String("VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION");


  public static final String VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION = new String("VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION");


  /**
   * VIEW_DESCRIPTION_SELECTION_LABEL_ACTION and VIEW_NAME_SELECTION_LABEL_ACTION share
   * _SELECTION_LABEL_ACTION and differ only in DESCRIPTION versus NAME.
   */
  public static final String VIEW_DESCRIPTION_SELECTION_LABEL_ACTION = new String("VIEW_DESCRIPTION_SELECTION_LABEL_ACTION");


  public static final String VIEW_LABEL_DIALOG_TITLE = new String("VIEW_LABEL_DIALOG_TITLE");


  /**
   * VIEW_LABELS_DIALOG_ holds six keys: five buttons, DELETE, FREEZE, NEW, PROPERTIES and
   * UNFREEZE, plus the dialog TITLE.
   */
  public static final String VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION");


  /**
   * FREEZE is a substring of UNFREEZE, so
   * VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION.contains("FREEZE") is true; matching these two keys
   * by substring would confuse them.
   */
  public static final String VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION");


  public static final String VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION");


  public static final String VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION");

  public static final String VIEW_LABELS_DIALOG_TITLE = new String("VIEW_LABELS_DIALOG_TITLE");


  public static final String VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION = new String("VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION");


  public static final String VIEW_NAME_SELECTION_LABEL_ACTION = new String("VIEW_NAME_SELECTION_LABEL_ACTION");


  public static final String VIEW_TAB_NAME = new String("VIEW_TAB_NAME");

  public static final String VIEW_TREE_LABEL_ACTION = new String("VIEW_TREE_LABEL_ACTION");

  /**
   * The ending _CHECK_ACTION is neither CHECKBOX nor CHECK_BOX, so a search for either spelling
   * misses VIEW_TYPE_ADVANCED_CHECK_ACTION.
   */
  public static final String VIEW_TYPE_ADVANCED_CHECK_ACTION = new String("VIEW_TYPE_ADVANCED_CHECK_ACTION");
  /**
   * VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION and VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY are two keys, so
   * the displayed name and the description can change independently.
   */
  public static final String VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION = new String("VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION");
  public static final String VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY = new String("VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY");


  /**
   * LABEL_NAME_LABEL_ACTION and LABEL_DESCRIPTION_LABEL_ACTION are suffixes of the
   * LABEL_EDITOR_LABEL_ keys, so endsWith cannot separate each pair while equals can.
   */
  public static final String LABEL_NAME_LABEL_ACTION = new String("LABEL_NAME_LABEL_ACTION");
  public static final String LABEL_DESCRIPTION_LABEL_ACTION = new String("LABEL_DESCRIPTION_LABEL_ACTION");
  /**
   * ENDPOINT_LABEL_ACTION is the only field here starting with ENDPOINT.
   */
  public static final String ENDPOINT_LABEL_ACTION = new String("ENDPOINT_LABEL_ACTION");


  /**
   * CREATING_NEW_VIEW, CREATING_VIEW_COMPONENT and GETTING_CUSTOM_TOOLBARS end in no suffix;
   * startsWith("CREATING_") matches just the first two.
   */
  public static final String CREATING_NEW_VIEW = new String("CREATING_NEW_VIEW");
  public static final String CREATING_VIEW_COMPONENT = new String("CREATING_VIEW_COMPONENT");
  public static final String GETTING_CUSTOM_TOOLBARS = new String("GETTING_CUSTOM_TOOLBARS");


  /**
   * PROFILES is plural and DIALOG is spelled in full here, so startsWith("MPX_PROFILE_DLG_") is
   * false for this title.
   */
  public static final String MPX_PROFILES_DIALOG_TITLE = new String("MPX_PROFILES_DIALOG_TITLE");

  /**
   * The three MPX_STATUS_ state keys and MPX_STATUS_MSG are independent strings, not an enum. Code
   * holding a status must compare with equals against these fields.
   */
  public static final String MPX_STATUS_DISABLED = new String("MPX_STATUS_DISABLED");
  /**
   * String equals and hashCode depend only on content, so a HashMap keyed by MPX_STATUS_ENABLED
   * also finds its entry when asked with the literal "MPX_STATUS_ENABLED", although the two
   * objects differ.
   */
  public static final String MPX_STATUS_ENABLED = new String("MPX_STATUS_ENABLED");
  public static final String MPX_STATUS_UNAVAILABLE = new String("MPX_STATUS_UNAVAILABLE");
  /**
   * MPX_STATUS_MSG shares the MPX_STATUS_ prefix with the three state keys, so a prefix test
   * returns four values, the MSG key among them.
   */
  public static final String MPX_STATUS_MSG = new String("MPX_STATUS_MSG");

  /**
   * NOTIFICATION_FRAME_ has five keys: one column name and four _MENU_ACTION keys, CLEAR_ALL,
   * PROPERTIES, REFRESH and VIEW.
   */
  public static final String NOTIFICATION_FRAME_ITEM_COLUMN_NAME = new String("NOTIFICATION_FRAME_ITEM_COLUMN_NAME");
  public static final String NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION = new String("NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION");
  public static final String NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION = new String("NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION");
  public static final String NOTIFICATION_FRAME_REFRESH_MENU_ACTION = new String("NOTIFICATION_FRAME_REFRESH_MENU_ACTION");
  public static final String NOTIFICATION_FRAME_VIEW_MENU_ACTION = new String("NOTIFICATION_FRAME_VIEW_MENU_ACTION");

  /**
   * startsWith("MPX_PROFILE_") matches these four viewer keys and the eight MPX_PROFILE_DLG_ keys,
   * twelve in all, but not MPX_PROFILES_DIALOG_TITLE.
   */
  public static final String MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION = new String("MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION");
  public static final String MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION = new String("MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION");
  public static final String MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME = new String("MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME");
  public static final String MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME = new String("MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME");

  /**
   * MPX_PROFILE_DLG_DESCRIPTION_COLUMN ends in _COLUMN like MPX_PROFILE_DLG_NAME_COLUMN, unlike
   * the viewer's DESCRIPTION_LBL_ACTION key.
   */
  public static final String MPX_PROFILE_DLG_DESCRIPTION_COLUMN = new String("MPX_PROFILE_DLG_DESCRIPTION_COLUMN");

  public static final String MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION = new String("MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION");

  /**
   * TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG is a message key only; the class holds no file text and
   * compares nothing.
   */
  public static final String TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG = new String("TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG");

  /**
   * The five FILE_EDITOR_ keys are four menu keys ending in _MENU_ACTION (FILE, SAVE, EXIT,
   * ENCODING) and one ENCODING_TITLE key.
   */
  public static final String FILE_EDITOR_FILE_MENU_ACTION = new String("FILE_EDITOR_FILE_MENU_ACTION");
  public static final String FILE_EDITOR_SAVE_MENU_ACTION = new String("FILE_EDITOR_SAVE_MENU_ACTION");
  public static final String FILE_EDITOR_EXIT_MENU_ACTION = new String("FILE_EDITOR_EXIT_MENU_ACTION");
  public static final String FILE_EDITOR_ENCODING_MENU_ACTION = new String("FILE_EDITOR_ENCODING_MENU_ACTION");
  public static final String FILE_EDITOR_ENCODING_TITLE = new String("FILE_EDITOR_ENCODING_TITLE");

  /**
   * The value names a size limit, but no limit is stored here; it is only its own 47-character
   * name.
   */
  public static final String SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG = new String("SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG");
  public static final String SIMPLE_EDITOR_FILE_ENCODING_MSG = new String("SIMPLE_EDITOR_FILE_ENCODING_MSG");


  /**
   * USER_LIST_PICKER_ has just ADD and REMOVE button keys, while the USER_PICKER_ keys above are
   * label keys.
   */
  public static final String USER_LIST_PICKER_ADD_BUTTON_ACTION = new String("USER_LIST_PICKER_ADD_BUTTON_ACTION");
  public static final String USER_LIST_PICKER_REMOVE_BUTTON_ACTION = new String("USER_LIST_PICKER_REMOVE_BUTTON_ACTION");


  /**
   * USER_DEFINED_LOCALE_CHECKBOX ends in _CHECKBOX with no _ACTION, so a test for _CHECKBOX_ACTION
   * misses it; no locale is stored here.
   */
  public static final String USER_DEFINED_LOCALE_CHECKBOX = new String("USER_DEFINED_LOCALE_CHECKBOX");


  /**
   * REPORTS occurs twice; indexOf("REPORTS") is 0 and lastIndexOf("REPORTS") is 18, just after
   * REPORTS_AVAILABLE_.
   */
  public static final String REPORTS_AVAILABLE_REPORTS_LABEL_ACTION = new String("REPORTS_AVAILABLE_REPORTS_LABEL_ACTION");

  /**
   * NO_REPORTS_AVAILABLE_ERROR_MSG and NO_REPORTS_AVAILABLE_TEXT differ only in their endings, so
   * a caller chooses error text or plain text by choosing the field.
   */
  public static final String NO_REPORTS_AVAILABLE_ERROR_MSG = new String("NO_REPORTS_AVAILABLE_ERROR_MSG");
  public static final String NO_REPORTS_AVAILABLE_TEXT = new String("NO_REPORTS_AVAILABLE_TEXT");


  public static final String PROMOTION_STATES_LABEL_ACTION = new String("PROMOTION_STATES_LABEL_ACTION");


  /**
   * This value and SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG begin SELECTED_, which puts
   * both outside a SELECT_ prefix test.
   */
  public static final String SELECTED_SERVER_UNAVAILABLE_ERROR_MSG = new String("SELECTED_SERVER_UNAVAILABLE_ERROR_MSG");

  /**
   * REPORT_TITLE_LABEL_ACTION begins REPORT_ without an S, so startsWith("REPORTS_") is false for
   * it and for REPORT_OUTPUT_FILE_NAME_LABEL_ACTION.
   */
  public static final String REPORT_TITLE_LABEL_ACTION = new String("REPORT_TITLE_LABEL_ACTION");


  /**
   * TCP_IP_SOCKETS and TCP_IP_RPC start with TCP_IP_, and XML_OVER_TCP_IP ends with TCP_IP, so
   * contains("TCP_IP") is true for all three.
   */
  public static final String TCP_IP_SOCKETS = new String("TCP_IP_SOCKETS");


  public static final String FINISH_WIZARD_BUTTON_ACTION = new String("FINISH_WIZARD_BUTTON_ACTION");

  /**
   * Only the NEXT, FINISH, BACK and CANCEL wizard keys pass endsWith("_WIZARD_BUTTON_ACTION").
   */
  public static final String BACK_WIZARD_BUTTON_ACTION = new String("BACK_WIZARD_BUTTON_ACTION");

  public static final String CANCEL_WIZARD_BUTTON_ACTION = new String("CANCEL_WIZARD_BUTTON_ACTION");

  /**
   * BETA_VERSION_EXPIRED_ERROR_MSG holds only a key; no expiry date or check exists in this class.
   */
  public static final String BETA_VERSION_EXPIRED_ERROR_MSG = new String("BETA_VERSION_EXPIRED_ERROR_MSG");
  /**
   * The NEW_ item-type keys are not tied to any type list here. Adding a new item type means
   * adding its key as a new field.
   */
  public static final String NEW_CHANGE_REQUESTS = new String("NEW_CHANGE_REQUESTS");

  public static final String NEW_REQUIREMENTS = new String("NEW_REQUIREMENTS");

  /**
   * These NEW_ item-type keys share the NEW_ prefix with the wizard keys at the top, so
   * startsWith("NEW_") returns sixteen values here, not five.
   */
  public static final String NEW_TASKS = new String("NEW_TASKS");

  public static final String NEW_TOPICS = new String("NEW_TOPICS");

  public static final String NEW_CUSTOM_ITEMS = new String("NEW_CUSTOM_ITEMS");


  /**
   * OK holds the two-character value OK, and OK_BUTTON_ACTION starts with that text, so
   * startsWith(OK) is true for both.
   */
  public static final String OK = new String("OK");

  /**
   * The two TIMESPAN_ keys end in _LABEL with no _ACTION, and they hold no time values, only key
   * text.
   */
  public static final String TIMESPAN_HOURS_MINUTES_SECONDS_LABEL = new String("TIMESPAN_HOURS_MINUTES_SECONDS_LABEL");

  public static final String TIMESPAN_DAY_LABEL = new String("TIMESPAN_DAY_LABEL");


  /**
   * CLICK_FINISH_OPEN_PROJECT_NOTE and CLICK_FINISH_OPEN_VIEW_NOTE differ only in PROJECT versus
   * VIEW.
   */
  public static final String CLICK_FINISH_OPEN_PROJECT_NOTE = new String("CLICK_FINISH_OPEN_PROJECT_NOTE");
  public static final String CLICK_FINISH_OPEN_VIEW_NOTE = new String("CLICK_FINISH_OPEN_VIEW_NOTE");
  /**
   * FOREIGN_PASSWORD_NOTE contains PASSWORD without starting with it, so a PASSWORD_ prefix test
   * misses it.
   */
  public static final String FOREIGN_PASSWORD_NOTE = new String("FOREIGN_PASSWORD_NOTE");

  /**
   * STATUS_BAR_USER_DISPLAY and STATUS_BAR_QUERY start with STATUS_BAR_, while
   * VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO contains it only in the middle.
   */
  public static final String STATUS_BAR_USER_DISPLAY = new String("STATUS_BAR_USER_DISPLAY");

  public static final String VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO = new String("VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO");

  /**
   * CACHE_AGENT_CONNECTED_MSG and CACHE_AGENT_NOT_CONNECTED_MSG differ by NOT_, and neither value
   * contains the other.
   */
  public static final String CACHE_AGENT_CONNECTED_MSG = new String("CACHE_AGENT_CONNECTED_MSG");
  public static final String CACHE_AGENT_NOT_CONNECTED_MSG = new String("CACHE_AGENT_NOT_CONNECTED_MSG");

  /**
   * VIEW_DETAIL_INSTRUCTIONS and SWITCH_VIEWS_INSTRUCTIONS are the only values here ending in
   * _INSTRUCTIONS.
   */
  public static final String VIEW_DETAIL_INSTRUCTIONS = new String("VIEW_DETAIL_INSTRUCTIONS");
  public static final String SWITCH_VIEWS_INSTRUCTIONS = new String("SWITCH_VIEWS_INSTRUCTIONS");

  /**
   * VIEW, REVISION and OK are short keys whose values equal their one-word names. Any other key
   * spelled the same way would be equal to them under equals, even though each is a separate
   * object.
   */
  public static final String VIEW = new String("VIEW");
  /**
   * ResIDs.REVISION.intern() returns the pooled literal, so that result is == to "REVISION" even
   * though the field itself is a separate object.
   */
  public static final String REVISION = new String("REVISION");
  /**
   * SORT_NONE_OPTION is the only key here ending in _OPTION.
   */
  public static final String SORT_NONE_OPTION = new String("SORT_NONE_OPTION");

  /**
   * DETAILS_TAB_DETAIL and DETAILS_TAB_HISTORY put TAB in the middle, so endsWith("_TAB_NAME")
   * skips both.
   */
  public static final String DETAILS_TAB_DETAIL = new String("DETAILS_TAB_DETAIL");
  public static final String DETAILS_TAB_HISTORY = new String("DETAILS_TAB_HISTORY");

  /**
   * HTML_EDITOR_MAX_LEN is a key string like the rest, not a number. Parsing this field as a
   * length would fail.
   */
  public static final String HTML_EDITOR_MAX_LEN = new String("HTML_EDITOR_MAX_LEN");

  /**
   * Three ITEM_ATTACHMENT_EDITOR_ keys come first, then seven ITEM_ATTACHMENTS_ keys;
   * startsWith("ITEM_ATTACHMENT_") matches only the three, since the others have S where that
   * underscore would be.
   */
  public static final String ITEM_ATTACHMENT_EDITOR_NAME_ERROR = new String("ITEM_ATTACHMENT_EDITOR_NAME_ERROR");
  public static final String ITEM_ATTACHMENT_EDITOR_EDIT_ERROR = new String("ITEM_ATTACHMENT_EDITOR_EDIT_ERROR");
  public static final String ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE = new String("ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE");
  /**
   * ITEM_ATTACHMENTS_NAME_ACTION ends in _NAME_ACTION with no control word, unlike
   * ITEM_ATTACHMENTS_LABEL_ACTION just below.
   */
  public static final String ITEM_ATTACHMENTS_NAME_ACTION = new String("ITEM_ATTACHMENTS_NAME_ACTION");
  public static final String ITEM_ATTACHMENTS_LABEL_ACTION = new String("ITEM_ATTACHMENTS_LABEL_ACTION");
  public static final String ITEM_ATTACHMENTS_ADD_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_ADD_BUTTON_ACTION");
  /**
   * ITEM_ATTACHMENTS_ADD_BUTTON_ACTION is not a prefix of this value, because after ADD_ one has B
   * and the other H.
   */
  public static final String ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION");
  public static final String ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION");
  public static final String ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION");
  public static final String ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION = new String("ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION");

  public static final String IPX_SPX_RPC = new String("IPX_SPX_RPC");
  /**
   * IPX_SPX_RPC, LIGHT_WEIGHT_RPC, TCP_IP_RPC and NAMED_PIPE_RPC are the four values passing
   * endsWith("_RPC").
   */
  public static final String LIGHT_WEIGHT_RPC = new String("LIGHT_WEIGHT_RPC");
  public static final String TCP_IP_RPC = new String("TCP_IP_RPC");
  public static final String XML_OVER_TCP_IP = new String("XML_OVER_TCP_IP");
  /**
   * SERVER_COMPRESSION holds a key, not a setting; no compression flag is stored in this class.
   */
  public static final String SERVER_COMPRESSION = new String("SERVER_COMPRESSION");
  /**
   * ENCRYPTION has ten characters and no suffix; NO_ENCRYPTION_RADIO_ACTION contains it but is a
   * different key.
   */
  public static final String ENCRYPTION = new String("ENCRYPTION");
  public static final String PASSWORD_LENGTH_NOTE = new String("PASSWORD_LENGTH_NOTE");
  /**
   * BLANK_PASSWORD_MIN_LENGTH_STRING and PASSWORD_MIN_LENGTH_STRING are separate keys. Choosing
   * between them is left to the caller.
   */
  public static final String BLANK_PASSWORD_MIN_LENGTH_STRING = new String("BLANK_PASSWORD_MIN_LENGTH_STRING");
  /**
   * PASSWORD_MIN_LENGTH_STRING is a suffix of BLANK_PASSWORD_MIN_LENGTH_STRING, so endsWith on
   * this value is true for both; neither holds a length.
   */
  public static final String PASSWORD_MIN_LENGTH_STRING = new String("PASSWORD_MIN_LENGTH_STRING");
  public static final String PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG = new String("PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG");
  public static final String PASSWORD_STRONG_PASSWORD_NOTE = new String("PASSWORD_STRONG_PASSWORD_NOTE");
  public static final String STATUS_BAR_QUERY = new String("STATUS_BAR_QUERY");
  /**
   * The ERROR_HANDLER_ keys each name one kind of failure, from lost connection through file not
   * found. They carry no error codes and no order.
   */
  public static final String ERROR_HANDLER_NETWORK_PROBLEM = new String("ERROR_HANDLER_NETWORK_PROBLEM");
  /**
   * contains("CONNECT") matches both ERROR_HANDLER_LOST_CONNECTION and
   * ERROR_HANDLER_UNABLE_TO_CONNECT, and the ERROR_HANDLER_ prefix matches ten fields in all.
   */
  public static final String ERROR_HANDLER_LOST_CONNECTION = new String("ERROR_HANDLER_LOST_CONNECTION");
  /**
   * After ERROR_HANDLER_INTERNAL_ this value has E where the server key has S, so
   * startsWith(ERROR_HANDLER_INTERNAL_ERROR) is false for ERROR_HANDLER_INTERNAL_SERVER_ERROR.
   */
  public static final String ERROR_HANDLER_INTERNAL_ERROR = new String("ERROR_HANDLER_INTERNAL_ERROR");

  public static final String ERROR_HANDLER_INTERNAL_SERVER_ERROR = new String("ERROR_HANDLER_INTERNAL_SERVER_ERROR");
  public static final String ERROR_HANDLER_IO_ERROR = new String("ERROR_HANDLER_IO_ERROR");
  public static final String ERROR_HANDLER_UNKNOWN_HOST = new String("ERROR_HANDLER_UNKNOWN_HOST");
  public static final String ERROR_HANDLER_UNABLE_TO_CONNECT = new String("ERROR_HANDLER_UNABLE_TO_CONNECT");
  public static final String ERROR_HANDLER_NO_ROUTE_TO_HOST = new String("ERROR_HANDLER_NO_ROUTE_TO_HOST");
  public static final String ERROR_HANDLER_FILE_NOT_FOUND = new String("ERROR_HANDLER_FILE_NOT_FOUND");
  /**
   * ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION is the only ERROR_HANDLER_ key ending in _ACTION.
   */
  public static final String ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION = new String("ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION");


  /**
   * The space before the parenthesis in these MAP_PROPERTY_ lines changes nothing. Each still
   * builds a new String whose value equals the field name.
   */
  public static final String MAP_PROPERTY_ADD = new String ("MAP_PROPERTY_ADD");
  /**
   * Seventeen fields begin MAP_PROPERTY_; ADD, DELETE and EDIT carry no suffix, while the rest end
   * in _LABEL_ACTION, _DIALOG_TITLE or a plain word.
   */
  public static final String MAP_PROPERTY_DELETE = new String ("MAP_PROPERTY_DELETE");
  /**
   * MAP_PROPERTY_EDIT is a prefix of MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE, so
   * startsWith(MAP_PROPERTY_EDIT) matches both while equals matches one.
   */
  public static final String MAP_PROPERTY_EDIT = new String ("MAP_PROPERTY_EDIT");
  public static final String MAP_PROPERTY_KEY_NAME_LABEL_ACTION = new String ("MAP_PROPERTY_KEY_NAME_LABEL_ACTION");
  /**
   * MAP_PROPERTY_VALUE_LABEL_ACTION is not a prefix of MAP_PROPERTY_VALUE_TYPE_LABEL_ACTION, since
   * LABEL and TYPE diverge right after MAP_PROPERTY_VALUE_.
   */
  public static final String MAP_PROPERTY_VALUE_LABEL_ACTION = new String ("MAP_PROPERTY_VALUE_LABEL_ACTION");
  public static final String MAP_PROPERTY_VALUE_TYPE_LABEL_ACTION = new String ("MAP_PROPERTY_VALUE_TYPE_LABEL_ACTION");
  public static final String MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE = new String ("MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE");
  public static final String MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE = new String ("MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE");

  /**
   * MAP_PROPERTY_NEEDS_UNIQUE_KEY, MAP_PROPERTY_KEY_MUST_BE_SET and
   * MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE are message keys only. The checks they name are not
   * performed in this class.
   */
  public static final String MAP_PROPERTY_NEEDS_UNIQUE_KEY = new String ("MAP_PROPERTY_NEEDS_UNIQUE_KEY");
  public static final String MAP_PROPERTY_KEY_MUST_BE_SET = new String ("MAP_PROPERTY_KEY_MUST_BE_SET");
  public static final String MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE = new String ("MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE");

  public static final String MAP_PROPERTY_UNSUPPORTED_TYPE = new String ("MAP_PROPERTY_UNSUPPORTED_TYPE");
  /**
   * The MAP_PROPERTY_NEW_ keys cover integer, string, boolean, date and datetime.
   * MAP_PROPERTY_UNSUPPORTED_TYPE above is the key for anything outside that set, but no such
   * check is made here.
   */
  public static final String MAP_PROPERTY_NEW_INTEGER = new String ("MAP_PROPERTY_NEW_INTEGER");
  public static final String MAP_PROPERTY_NEW_STRING = new String ("MAP_PROPERTY_NEW_STRING");
  public static final String MAP_PROPERTY_NEW_BOOLEAN = new String ("MAP_PROPERTY_NEW_BOOLEAN");
  /**
   * MAP_PROPERTY_NEW_DATE is a prefix of MAP_PROPERTY_NEW_DATETIME, so startsWith on the DATE
   * value matches both and only equals separates them.
   */
  public static final String MAP_PROPERTY_NEW_DATE = new String ("MAP_PROPERTY_NEW_DATE");
  public static final String MAP_PROPERTY_NEW_DATETIME = new String ("MAP_PROPERTY_NEW_DATETIME");
  /**
   * MOVE_ITEM_WIZARD_TITLE and SHARE_ITEM_WIZARD_TITLE end in _ITEM_WIZARD_TITLE and do not start
   * with NEW_, so a NEW_ prefix test skips them.
   */
  public static final String MOVE_ITEM_WIZARD_TITLE = new String("MOVE_ITEM_WIZARD_TITLE");
  public static final String SHARE_ITEM_WIZARD_TITLE = new String("SHARE_ITEM_WIZARD_TITLE");
  /**
   * The three _WIZARD_HINT keys all begin SELECT_, and SELECT_SHARE_ matches two of them,
   * SHARE_FOLDER and SHARE_MOVE.
   */
  public static final String SELECT_MOVE_FOLDER_WIZARD_HINT = new String("SELECT_MOVE_FOLDER_WIZARD_HINT");
  public static final String SELECT_SHARE_FOLDER_WIZARD_HINT = new String("SELECT_SHARE_FOLDER_WIZARD_HINT");
  public static final String SELECT_SHARE_MOVE_WIZARD_HINT = new String("SELECT_SHARE_MOVE_WIZARD_HINT");

}
