/*
 * Supplies the user-interface text for the Swing client as a java.util.ListResourceBundle, mapping
 * identifier constants imported from ResIDs to display values. Each value is either a plain String
 * (a message, title, border caption, column name or status text) or an ActionInfo built from two
 * strings for a button, menu, check box, radio button or label. Code elsewhere looks a value up
 * through the ResourceBundle API by key. The bundle machinery calls getContents to read the single
 * static table, builds its own key-to-value map from it and answers every later lookup from that
 * map.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

import static com.borland.cylavan.gui.swing.ResIDs.*;

/**
 * Because the class name carries no locale suffix, ResourceBundle.getBundle treats it as the root
 * bundle for this base name. Any locale-specific subclass found for a requested locale is searched
 * first and falls back here for keys it does not define. Entries holding an ActionInfo must be
 * fetched with getObject and cast, since ResourceBundle.getString casts the value to String and
 * throws ClassCastException for them.
 */
public class Resources extends ListResourceBundle
{
  /**
   * ListResourceBundle calls this lazily, on the first key lookup or key-set request, and copies
   * the rows into its own map. The same static array is returned on every call. Each row's first
   * element is cast to String and used as the key, so every ResIDs constant used here must be a
   * String; a null key or value in any row makes that load throw NullPointerException.
   */
  public Object[][] getContents()
  {
    return m_impl;
  }

  /**
   * Each row is a two-element pair: a key constant, then its value. Row order has no effect on
   * lookup, and if a key appeared twice, the later row would replace the earlier one when the map
   * is built. Values containing {0}, {1, number} and similar markers are java.text.MessageFormat
   * patterns, so callers must format them with arguments before display. For example,
   * STATUS_DIALOG_ITEMS_LOADING_TEXT formatted with 3 and 10 gives "Items loading... (3 of 10)".
   * Likewise, FILE_NAME_MODIFIED_TITLE with "a.txt" gives "* a.txt". In each ActionInfo, the first
   * string puts '&' before one letter of the text, and the second string is empty in most rows.
   */
  private static final Object[][] m_impl =
  {
    { ACCESS_GROUPS_LABEL_ACTION,
      new ActionInfo(
        "G&roups:",
        "") },
    { ACCESS_PROHIBITED_ERROR_MSG,
      "ACCESS PROHIBITED.  You do not have rights to access this view." },
    { ACCESS_RIGHTS_DENY_RADIO_ACTION,
      new ActionInfo(
        "&Deny",
        "") },
    { ACCESS_RIGHTS_DLG_ADD_BUTTON_ACTION,
      new ActionInfo(
        "A&dd...",
        "") },
    { ACCESS_RIGHTS_DLG_APPLY_BUTTON_ACTION,
      new ActionInfo(
        "&Apply",
        "") },
    { ACCESS_RIGHTS_DLG_CATEGORIES_LABEL_ACTION,
      new ActionInfo(
        "Cat&egories:",
        "") },
    { ACCESS_RIGHTS_DLG_CLEAR_ALL_BUTTON_ACTION,
      new ActionInfo(
        "C&lear All",
        "") },
    { ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG,
      "You have \"Denied\" specific users and/or groups access to this item." +
      "\nBecause no one has been specifically \"Granted\" access, only the" +
      " owner" +
      "\nand privileged users can access the item.\n" +
      "\nAll other users will be denied access, not just the ones you" +
      "\nspecifically \"Denied.\"\n" +
      "\nAre you sure you want to save the list in its current state?" },
    { ACCESS_RIGHTS_DLG_DENY_RADIO_ACTION,
      new ActionInfo(
        "De&ny",
        "") },
    { ACCESS_RIGHTS_DLG_GRANT_RADIO_ACTION,
      new ActionInfo(
        "&Grant",
        "") },
    { ACCESS_RIGHTS_DLG_MOVE_DOWN_BUTTON_ACTION,
      new ActionInfo(
        "Move Do&wn",
        "") },
    { ACCESS_RIGHTS_DLG_MOVE_UP_BUTTON_ACTION,
      new ActionInfo(
        "Move U&p",
        "") },
    { ACCESS_RIGHTS_DLG_REMOVE_BUTTON_ACTION,
      new ActionInfo(
        "Re&move",
        "") },
    { ACCESS_RIGHTS_DLG_RESET_BUTTON_ACTION,
      new ActionInfo(
        "&Reset",
        "") },
    { ACCESS_RIGHTS_DLG_RIGHTS_LABEL_ACTION,
      new ActionInfo(
        "R&ights:",
        "") },
    { ACCESS_RIGHTS_DLG_SELECT_ALL_BUTTON_ACTION,
      new ActionInfo(
        "&Select All",
        "") },
    { ACCESS_RIGHTS_DLG_TYPE_BORDER,
    "Type" },
    { ACCESS_RIGHTS_DLG_USERS_AND_GROUPS_LABEL_ACTION,
      new ActionInfo(
        "&Users and groups:",
        "") },
    { ACCESS_RIGHTS_GRANT_RADIO_ACTION,
      new ActionInfo(
        "&Grant",
        "") },
    { ACCESS_RIGHTS_TYPE_BORDER,
      "Type" },
    { ACCESS_USERS_LABEL_ACTION,
      new ActionInfo(
        "&Users:",
        "") },
    { ACTUAL_TITLE_BORDER,
      "Actual" },
    { ADD_USER_OR_GROUP_CONFIRM_MSG,
      "Assign Access Rights to" },
    { ADVANCED_VIEW_TYPE_WARNING_MSG,
      "Acme recommends against using advanced view types as they may lead " +
      "to certain " +
      "ambiguous merge situations when used with the View Compare/Merge tool.\n" +
      "Proceed with the creation of this view anyway?" },
    { ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION,
      new ActionInfo(
        "",
        "All Descendants") },
    { ASSOCIATED_QUERY_NOT_FOUND_WARNING_MSG,
      "The query associated with this filter could not be found." +
      "  Check to make sure you have access rights to the query." },
    { ATTACH_LABEL_DIALOG_REVISION_LABELS_CHECKBOX_ACTION,
      new ActionInfo(
        "&Revision labels",
        "") },
    { ATTACH_LABEL_DIALOG_VIEW_LABELS_CHECKBOX_ACTION,
      new ActionInfo(
        "&View labels",
        "") },
    { ATTACH_LABEL_TITLE_BORDER,
      "Attach label to" },
    { ATTACH_TO_ITEMS_TITLE_BORDER,
      "Attach to items at" },
    { BACK_WIZARD_BUTTON_ACTION,
      new ActionInfo(
        "< &Back",
        "") },
    { BAD_SELECTED_DATE_WARNING_MSG,
      "The selected date is prior to the view's creation date." +
      "\nThe date will be reset to the view's creation date." },
    { BEHAVIOR_DIALOG_BRANCH_ON_CHANGE_CHECKBOX_ACTION,
      new ActionInfo(
        "&Branch on change",
        "") },
    { BEHAVIOR_DIALOG_ENTIRE_FOLDER_TREE_CHECKBOX_ACTION,
      new ActionInfo(
        "&Apply to entire folder tree",
        "") },
    { BETA_VERSION_EXPIRED_ERROR_MSG,
      "This beta version of the product has expired." },
    { BLANK_PASSWORD_MIN_LENGTH_STRING,
      "{0, number} (i.e., blank passwords allowed)" },
    { BROWSE_ABBREV_BUTTON_ACTION,
      new ActionInfo(
        "&...",
        "") },
    { BUG_REPORT_WHERE_TO_SEND,
      "Please send the following information to Acme Developer Support" },
    { CACHE_AGENT_CONNECTED_MSG,
      "Using cache agent at {0}:{1}" },
    { CACHE_AGENT_NOT_CONNECTED_MSG,
      "No cache agent connected" },
    { CACHE_AGENT_TAB,
      "Cache Agent" },
    { CANCEL_BUTTON_ACTION,
      new ActionInfo(
        "Cancel",
        "") },
    { CANCEL_WIZARD_BUTTON_ACTION,
      new ActionInfo(
        "Cancel",
        "") },
    { CANCELLED_OPERATION_WARNING_MSG,
      "This operation has been cancelled prior to completion and the data " +
      "displayed may be incomplete.  It is recommended that you undo your " +
      "previous selection or perform a full refresh before proceeding. " },
    { CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION,
      new ActionInfo(
        "Confirm:",
        "") },
    { CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION,
      new ActionInfo(
        "Password:",
        "") },
    { CHANGE_SERVER_PASSWORD_TITLE,
      "Change Server Password" },
    { CHECK_BOX_TO_BRANCH_WHEN_MODIFIED_NOTE,
      "Check the box below to have the item branch when modified in this" +
      " view." },
    { CLICK_FINISH_OPEN_PROJECT_NOTE,
      "Click Finish to open your project with the default view or Next> to " +
      "select another view." },
    { CLICK_FINISH_OPEN_VIEW_NOTE,
      "Click Finish to open the selected view." },
    { CLOSE_BUTTON_ACTION,
      new ActionInfo(
        "Close",
        "") },
    { CONFIGURATION_TAB_NAME,
      "Configuration" },
    { CONFIGURATION_TITLE_BORDER,
      "Configuration" },
    { COPY_REVISION_LABELS_LABEL_ACTION,
      new ActionInfo(
        "Labels:",
        "") },
    { COPY_REVISION_PROJECT_LABEL_ACTION,
      new ActionInfo(
        "Project:",
        "") },
    { COPY_REVISION_VIEW_LABEL_ACTION,
      new ActionInfo(
        "View:",
        "") },
    { CREATE_REPORT_FOR_TITLE_BORDER,
      "Create report for" },
    { CREATING_NEW_VIEW,
      "Creating new view" },
    { CREATING_VIEW_COMPONENT,
      "Creating view component" },
    { DELETING_FILTER_W_BAD_PID,
      "The filter \"{0}\" for type \"{1}\" has a bad property ID reference. " +
      "Would you like to delete it?" },
    { DELETING_LABEL_CONFIRM_MSG,
      "Are you sure you want to delete label \"{0}\"?" },
    { DELETING_LABEL_WARNING_MSG,
      "Deleting label \"{0}\" detaches it from items and folders in this " +
      "view and removes it from the database." },
    { DETACH_LABEL_FOLDER_LOWER_CASE,
      "folder" },
    { DETACH_LABEL_ITEM_LOWER_CASE,
      "item" },
    { DETACH_LABEL_LABEL_ACTION,
      new ActionInfo(
        "Detach label {0} from selected {1}?",
        "") },
    { DETAILS_TAB_DETAIL,
      "Detail" },
    { DETAILS_TAB_HISTORY,
      "History" },
    { EDIT_LABEL_DIALOG_TITLE,
      "Edit Label: {0}" },
    { ENCRYPTION,
      "Encryption level:" },
    { ENDPOINT_LABEL_ACTION,
      new ActionInfo(
        "TCP/IP &endpoint:",
        "") },
    { ERROR_HANDLER_FILE_NOT_FOUND,
      "File Not Found: {0}" },
    { ERROR_HANDLER_INTERNAL_ERROR,
      "Internal application error: {0}" },
    { ERROR_HANDLER_INTERNAL_SERVER_ERROR,
      "Internal CylaVan Server Error: {0}" },
    { ERROR_HANDLER_IO_ERROR,
      "I/O Error: {0}" },
    { ERROR_HANDLER_LOST_CONNECTION,
      "The connection to the server has been lost" },
    { ERROR_HANDLER_NETWORK_PROBLEM,
      "Network Problem: {0}" },
    { ERROR_HANDLER_NO_ROUTE_TO_HOST,
      "No Route To Host: {0}" },
    { ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION,
      new ActionInfo(
        "&Report Bug...",
        "") },
    { ERROR_HANDLER_UNABLE_TO_CONNECT,
      "Unable to connect to server.  Check if the server is running and " +
      "that the connection settings are correct." },
    { ERROR_HANDLER_UNKNOWN_HOST,
      "Unknown Host: {0}" },
    { EXPORT_AVAILABLE_FIELDS_LABEL_ACTION,
      new ActionInfo(
        "&Available fields:",
        "") },
    { EXPORT_DELIMITER_LABEL_ACTION,
      new ActionInfo(
        "De&limiter:",
        "") },
    { EXPORT_DIALOG_ADD_BUTTON_ACTION,
      new ActionInfo(
        " A&dd -> ",
        "Add selected items") },
    { EXPORT_DIALOG_ADVANCED_FIELDS_CHECKBOX_ACTION,
      new ActionInfo(
        "S&how advanced fields",
        "") },
    { EXPORT_DIALOG_ALL_ITEMS_RADIO_ACTION,
      new ActionInfo(
        "All &items",
        "") },
    { EXPORT_DIALOG_CURRENT_SELECTION_RADIO_ACTION,
      new ActionInfo(
        "C&urrent selection",
        "") },
    { EXPORT_DIALOG_EXPORT_FIELD_NAMES_CHECKBOX_ACTION,
      new ActionInfo(
        "&Export field names",
        "") },
    { EXPORT_DIALOG_REMOVE_BUTTON_ACTION,
      new ActionInfo(
        " <- &Remove ",
        "Remove selected items") },
    { EXPORT_DIALOG_REPLACE_EMBEDDED_CARRIAGE_CHECKBOX_ACTION,
      new ActionInfo(
        "Replace e&mbedded carriage",
        "") },
    { EXPORT_ENCODING_LABEL_ACTION,
      new ActionInfo(
        "E&ncoding:",
        "") },
    { EXPORT_FOR_TITLE_BORDER,
      "Export for" },
    { EXPORT_OUTPUT_FILE_NAME_LABEL_ACTION,
      new ActionInfo(
        "&Output file name:",
        "") },
    { EXPORT_RETURNS_WITH_SPACES_LABEL_ACTION,
      new ActionInfo(
        "returns with spaces",
        "") },
    { EXPORT_SHOW_THESE_FIELDS_LABEL_ACTION,
      new ActionInfo(
        "&Show these fields in this order:",
        "") },
    { EXPORT_TEXT_QUALIFIER_LABEL_ACTION,
      new ActionInfo(
        "&Text qualifier:",
        "") },
    { FILE_CHOOSER_OPEN,
      "Open" },
    { FILE_CHOOSER_SAVE,
      "Save" },
    { FILE_CHOOSER_SAVE_AS,
      "Save As" },
    { FILE_CHOOSER_SELECT_FILE,
      "Select File" },
    { FILE_EDITOR_ENCODING_MENU_ACTION,
      new ActionInfo(
        "Encoding...",
        "") },
    { FILE_EDITOR_ENCODING_TITLE,
      "Select File Encoding" },
    { FILE_EDITOR_EXIT_MENU_ACTION,
      new ActionInfo(
        "E&xit",
        "") },
    { FILE_EDITOR_FILE_MENU_ACTION,
      new ActionInfo(
        "&File",
        "") },
    { FILE_EDITOR_SAVE_MENU_ACTION,
      new ActionInfo(
        "&Save",
        "") },
    { FILE_NAME_MODIFIED_TITLE,
      "* {0}" },
    { FILTER_WITH_NAME_EXISTS_WARNING_MSG,
      "A filter with this name already exists." },
    { FILTERS_TITLE,
      "Filters" },
    { FINISH_WIZARD_BUTTON_ACTION,
      new ActionInfo(
        "&Finish",
        "") },
    { FIRST_BY_TITLE_BORDER,
      "First by" },
    { FOLDER_LABELS_ATTACH_BUTTON_ACTION,
      new ActionInfo(
        "&Attach...",
        "") },
    { FOLDER_LABELS_DETACH_BUTTON_ACTION,
      new ActionInfo(
        "&Detach...",
        "") },
    { FOLDER_LABELS_NEW_BUTTON_ACTION,
      new ActionInfo(
        "&New...",
        "") },
    { FOLDER_LABELS_PROPERTIES_BUTTON_ACTION,
      new ActionInfo(
        "&Properties...",
        "") },
    { FOLDER_SCOPE_EVERYTHING_IN_SUBTREE_RADIO_ACTION,
      new ActionInfo(
        "Everything in &subtree rooted at folder",
        "") },
    { FOLDER_SCOPE_FOLDER_AND_ITEMS_RADIO_ACTION,
      new ActionInfo(
        "Folder and &items contained in folder",
        "") },
    { FOLDER_SCOPE_FOLDER_ONLY_RADIO_ACTION,
      new ActionInfo(
        "&Folder only",
        "") },
    { FOREIGN_PASSWORD_NOTE,
      "Please enter your password for the foreign project located at {0}" },
    { FROZEN_CHECK_BOX_ACTION,
      new ActionInfo(
        "Fro&zen",
        "") },
    { GETTING_CUSTOM_TOOLBARS,
      "Loading custom toolbars" },
    { HISTORY_TABLE_COLUMN_AUTHOR,
      "Author" },
    { HISTORY_TABLE_COLUMN_BRANCHREV,
      "Branch Revision" },
    { HISTORY_TABLE_COLUMN_COMMENT,
      "Comment" },
    { HISTORY_TABLE_COLUMN_TIME,
      "Time" },
    { HTML_EDITOR_MAX_LEN,
      "Current length of {0} is {1} characters over the limit of {2}." },
    { IPX_SPX_RPC,
      "IPX/SPX (RPC)" },
    { ITEM_ALREADY_BRANCHED_NOTE,
      "This item has already branched." },
    { ITEM_ATTACHMENT_EDITOR_DIALOG_TITLE,
      "Attachment Editor" },
    { ITEM_ATTACHMENT_EDITOR_EDIT_ERROR,
      "The content of the selected attachment is not ascii and cannot be " +
      "edited using the HTML editor." },
    { ITEM_ATTACHMENT_EDITOR_NAME_ERROR,
      "The name for an attachment cannot be empty." },
    { ITEM_ATTACHMENTS_ADD_BUTTON_ACTION,
      new ActionInfo(
        "A&dd...",
        "") },
    { ITEM_ATTACHMENTS_ADD_HTML_BUTTON_ACTION,
      new ActionInfo(
        "Add &HTML...",
        "") },
    { ITEM_ATTACHMENTS_EDIT_HTML_BUTTON_ACTION,
      new ActionInfo(
        "&Edit HTML...",
        "") },
    { ITEM_ATTACHMENTS_LABEL_ACTION,
      new ActionInfo(
        "A&ttachments:",
        "") },
    { ITEM_ATTACHMENTS_NAME_ACTION,
      new ActionInfo(
        "N&ame:",
        "") },
    { ITEM_ATTACHMENTS_REMOVE_BUTTON_ACTION,
      new ActionInfo(
        "&Remove",
        "") },
    { ITEM_ATTACHMENTS_SAVE_AS_BUTTON_ACTION,
      new ActionInfo(
        "&Save As...",
        "") },
    { ITEM_DOESNT_SUPPORT_BRANCHING_NOTE,
      "This item class does not support branching" },
    { ITEM_EDITOR_MERGE_WARNING,
      "The item you are editing has been updated on the server. You can " +
      "view your changes using the Compare Properties dialog. You can use " +
      "the Reset button to clear your changes and refresh the editor with" +
      " the new values from the server." },
    { ITEM_EDITOR_OUT_OF_DATE_FLAG,
      " (Out of Date)" },
    { ITEM_EDITOR_OUT_OF_DATE_WARNING,
      "The item you are editing has been updated on the server. You can " +
      "use the Reset button to refresh the editor with the new values from" +
      " the server." },
    { ITEM_FLOATING_AT_TIP_NOTE,
      "This item is floating at the tip revision." },
    { ITEM_FROZEN_AT_REVISION_NOTE,
      "This item is frozen at the revision specified below." },
    { ITEM_FROZEN_AT_SHARED_REVISION_NOTE,
      "This item is shared from an item that is frozen at the revision " +
      "shown below." },
    { ITEM_MULTIPLE_ITEMS_SELECTED_NOTE,
      "Multiple items have been selected and the items may have different configurations." },
    { LABEL_DESCRIPTION_LABEL_ACTION,
      new ActionInfo(
        "Label &description:",
        "") },
    { LABEL_EDITOR_BUILD_LABEL_CHECK_BOX_ACTION,
      new ActionInfo(
        "&Use as build label",
        "") },
    { LABEL_EDITOR_COPY_FROM_REVISION_LABEL_CHECK_BOX_ACTION,
      new ActionInfo(
        "&Copy from another revision label",
        "") },
    { LABEL_EDITOR_FROZEN_CHECK_BOX_ACTION,
      new ActionInfo(
        "Fro&zen",
        "") },
    { LABEL_EDITOR_LABEL_DESCRIPTION_LABEL_ACTION,
      new ActionInfo(
        "Label &description:",
        "") },
    { LABEL_EDITOR_LABEL_NAME_LABEL_ACTION,
      new ActionInfo(
        "La&bel name:",
        "") },
    { LABEL_EDITOR_SELECT_BUTTON_ACTION,
      new ActionInfo(
        "&Select...",
        "") },
    { LABEL_NAME_LABEL_ACTION,
      new ActionInfo(
        "Label &name:",
        "") },
    { LABEL_TABLE_CREATED_BY_COLUMN,
      "Created By" },
    { LABEL_TABLE_CREATED_ON_COLUMN,
      "Created On" },
    { LABEL_TABLE_DESCRIPTION_COLUMN,
      "Description" },
    { LABEL_TABLE_NAME_COLUMN,
      "Name" },
    { LABEL_TABLE_TIME_COLUMN,
      "Time" },
    { LABEL_TABLE_TYPE_COLUMN,
      "Type" },
    { LANGUAGE_TITLE,
      "Language" },
    { LIGHT_WEIGHT_RPC,
      "Light-weight RPC" },
    { LINK_PROP_DIALOG_FLOAT_SOURCE_BUTTON_ACTION,
      new ActionInfo(
        "&Float",
        "") },
    { LINK_PROP_DIALOG_FLOAT_TARGET_BUTTON_ACTION,
      new ActionInfo(
        "F&loat",
        "") },
    { LINK_PROP_DIALOG_PIN_SOURCE_BUTTON_ACTION,
      new ActionInfo(
        "&Pin...",
        "") },
    { LINK_PROP_DIALOG_PIN_TARGET_BUTTON_ACTION,
      new ActionInfo(
        "P&in...",
        "") },
    { LINK_PROPS_COMMENT_LABEL_ACTION,
      new ActionInfo(
        "Co&mment:",
        "") },
    { LINK_PROPS_DIALOG_CREATED_BY_FORMAT_LABEL_ACTION,
      new ActionInfo(
        "Created By: {0}",
        "") },
    { LINK_PROPS_DIALOG_CREATED_TIME_FORMAT_LABEL_ACTION,
      new ActionInfo(
        "Created Time: {0}",
        "") },
    { LINK_PROPS_FOLDER_LABEL_ACTION,
      new ActionInfo(
        "Folder:",
        "") },
    { LINK_PROPS_ITEM_LABEL_ACTION,
      new ActionInfo(
        "Item:",
        "") },
    { LINK_PROPS_ITEM_TYPE_LABEL_ACTION,
      new ActionInfo(
        "Item Type:",
        "") },
    { LINK_PROPS_VERSION_LABEL_ACTION,
      new ActionInfo(
        "Version:",
        "") },
    { LINK_PROPS_VIEW_LABEL_ACTION,
      new ActionInfo(
        "View:",
        "") },
    { LINKED_TO_TARGER_TITLE_BORDER,
      "Is Linked To Target Item" },
    { LOG_ON_DIALOG_TITLE,
      "Log On To {0}: [{1}]" },
    { LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION,
      new ActionInfo(
        "Save as &default credentials for this server",
        "") },
    { LOGON_AS_PASSWORD_LABEL_ACTION,
      new ActionInfo(
        "&Password:",
        "") },
    { LOGON_AS_USER_NAME_LABEL_ACTION,
      new ActionInfo(
        "&User name:",
        "") },
    { MAIL_DIALOG_ATTACH_SHORTCUT_CHECKBOX_ACTION,
      new ActionInfo(
        "Attach ite&m shortcut",
        "") },
    { MAIL_DIALOG_CC_BUTTON_ACTION,
      new ActionInfo(
        "&Cc:",
        "") },
    { MAIL_DIALOG_INCLUDE_ATTACHMENTS_CHECKBOX_ACTION,
      new ActionInfo(
        "Include item &attachments",
        "") },
    { MAIL_DIALOG_SEND_AS_HTML_CHECKBOX_ACTION,
      new ActionInfo(
        "Send items as &HTML attachment",
        "") },
    { MAIL_DIALOG_SEND_COPY_TO_SELF_CHECKBOX_ACTION,
      new ActionInfo(
        "S&end a copy to myself",
        "") },
    { MAIL_DIALOG_TO_BUTTON_ACTION,
      new ActionInfo(
        "&To:",
        "") },
    { MAIN_BRANCH_OF_ITEM_NOTE,
      "This is the main branch of the item." },
    { MAP_PROPERTY_ADD,
      new ActionInfo(
        "&Add",
        "") },
    { MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE,
      "Create map key/value" },
    { MAP_PROPERTY_DELETE,
      new ActionInfo(
        "&Delete",
        "") },
    { MAP_PROPERTY_EDIT,
      new ActionInfo(
        "&Edit",
        "") },
    { MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE,
      "Edit map key/value" },
    { MAP_PROPERTY_KEY_MUST_BE_SET,
      "Key Name cannot be empty." },
    { MAP_PROPERTY_KEY_NAME_LABEL_ACTION,
      new ActionInfo(
        "&Key Name:",
        "") },
    { MAP_PROPERTY_NEEDS_UNIQUE_KEY,
      "A key/value pair with this key already exists, do you want to overwrite the previous value?" },
    { MAP_PROPERTY_NEW_BOOLEAN,
      "Boolean" },
    { MAP_PROPERTY_NEW_DATE,
      "Date" },
    { MAP_PROPERTY_NEW_DATETIME,
      "Date/Time" },
    { MAP_PROPERTY_NEW_INTEGER,
      "Integer" },
    { MAP_PROPERTY_NEW_STRING,
      "String" },
    { MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE,
      "Key names are case sensitive.  You already have a key named {0}. Do you want to add a separate key named {1}?" },
    { MAP_PROPERTY_UNSUPPORTED_TYPE,
      "Unable to edit values of type {0}." },
    { MAP_PROPERTY_VALUE_LABEL_ACTION,
      new ActionInfo(
        "&Value:",
        "") },
    { MAP_PROPERTY_VALUE_TYPE_LABEL_ACTION,
      new ActionInfo(
        "Value &Type:",
        "") },
    { MODIFY_TAB_NAME,
      "Modify" },
    { MPX_PROFILE_DLG_CLOSE_BTN_ACTION,
      new ActionInfo(
        "&Close",
        "") },
    { MPX_PROFILE_DLG_DESCRIPTION_COLUMN,
      "Description" },
    { MPX_PROFILE_DLG_MPX_NOTE,
      "An MPX profile is a set of properties that connects your " +
      "CylaVan client to either a Message Broker or to " +
      "a Multicast Service." },
    { MPX_PROFILE_DLG_MPX_PROFILES_LBL_ACTION,
      new ActionInfo(
        "MPX Profiles:",
        "") },
    { MPX_PROFILE_DLG_NAME_COLUMN,
      "Name" },
    { MPX_PROFILE_DLG_PROPERTIES_BTN_ACTION,
      new ActionInfo(
        "&Properties...",
        "") },
    { MPX_PROFILE_DLG_RESTORE_DEFAULT_BTN_ACTION,
      new ActionInfo(
        "&Restore Default",
        "") },
    { MPX_PROFILE_DLG_SET_BTN_ACTION,
      new ActionInfo(
        "&Set",
        "") },
    { MPX_PROFILE_VIEWER_DLG_CLOSE_BTN_ACTION,
      new ActionInfo(
        "&Close",
        "") },
    { MPX_PROFILE_VIEWER_DLG_DESCRIPTION_LBL_ACTION,
      new ActionInfo(
        "Description:",
        "") },
    { MPX_PROFILE_VIEWER_DLG_NAME_COLUMN_NAME,
      "Name" },
    { MPX_PROFILE_VIEWER_DLG_VALUE_COLUMN_NAME,
      "Value" },
    { MPX_PROFILES_DIALOG_TITLE,
      "MPX Message Broker Profiles" },
    { MPX_STATUS_DISABLED,
      "Disabled" },
    { MPX_STATUS_ENABLED,
      "Enabled" },
    { MPX_STATUS_MSG,
      "MPX Status: {0}" },
    { MPX_STATUS_UNAVAILABLE,
      "Unavailable" },
    { NAMED_PIPE_RPC,
      "Named Pipe (RPC)" },
    { NETBIOS_OVER_NETBEUI,
      "NetBIOS over NetBEUI (RPC)" },
    { NEW_CHANGE_REQUESTS,
      "New Change Requests" },
    { NEW_CUSTOM_ITEMS,
      "New {0}s" },
    { NEW_FOLDER_WIZARD_NAME_TITLE,
      "New Folder Wizard: Folder Name" },
    { NEW_FOLDER_WIZARD_TITLE,
      "New Folder Wizard: Parent Folder" },
    { NEW_PROJECT_WIZARD_CHILD_TITLE,
      "New Project Wizard: Child Folders" },
    { NEW_PROJECT_WIZARD_PROJECT_TITLE,
      "New Project Wizard: Project Name" },
    { NEW_PROJECT_WIZARD_TITLE,
      "New Project Wizard" },
    { NEW_PROJECT_WIZARD_WORKING_TITLE,
      "New Project Wizard: Working Folder" },
    { NEW_REQUIREMENTS,
      "New Requirements" },
    { NEW_TASKS,
      "New Tasks" },
    { NEW_TOPICS,
      "New Topics" },
    { NEW_VIEW_WIZARD_CONFIGURATION_TITLE,
      "New View Wizard: Configuration" },
    { NEW_VIEW_WIZARD_FOLDER_TITLE,
      "New View Wizard: Root Folder" },
    { NEW_VIEW_WIZARD_SELECT_TYPES_TITLE,
      "New View Wizard: Select Types" },
    { NEW_VIEW_WIZARD_TITLE,
      "New View Wizard" },
    { NEW_VIEW_WIZARD_WORKING_TITLE,
      "New View Wizard: Working Folder" },
    { MOVE_ITEM_WIZARD_TITLE,
      "Move Item Wizard" },
    { SHARE_ITEM_WIZARD_TITLE,
      "Share Item Wizard" },
    { SELECT_MOVE_FOLDER_WIZARD_HINT,
      "Select the folder to move the items to." },
    { SELECT_SHARE_FOLDER_WIZARD_HINT,
      "Select the folder to share the items into." },
    { SELECT_SHARE_MOVE_WIZARD_HINT,
      "Select the project and view of the target folder." },
    { NEXT_WIZARD_BUTTON_ACTION,
      new ActionInfo(
        "&Next >",
        "") },
    { NO_ACCESS_RIGHTS_ERROR_MSG,
      "You do not have access rights to perform this operation.  " +
      "If you need access, contact your administrator." },
    { NO_ENCRYPTION_RADIO_ACTION,
      new ActionInfo(
        "&No encryption",
        "") },
    { NO_LABEL_SELECTED_ERROR_MSG,
      "No label selected." },
    { NO_REPORTS_AVAILABLE_ERROR_MSG,
      "No reports are available" },
    { NO_REPORTS_AVAILABLE_TEXT,
      "- None Available -" },
    { NO_TEMPLATE_SELECTED_ERROR_MSG,
      "No template selected" },
    { NO_VALID_TYPES_WARNING_MESSAGE,
      "No valid types exist." },
    { NOTIFICATION_FRAME_CLEAR_ALL_MENU_ACTION,
      new ActionInfo(
        "&Clear All",
        "") },
    { NOTIFICATION_FRAME_ITEM_COLUMN_NAME,
      "Item" },
    { NOTIFICATION_FRAME_PROPERTIES_MENU_ACTION,
      new ActionInfo(
        "&Properties...",
        "") },
    { NOTIFICATION_FRAME_REFRESH_MENU_ACTION,
      new ActionInfo(
        "&Refresh",
        "") },
    { NOTIFICATION_FRAME_VIEW_MENU_ACTION,
      new ActionInfo(
        "&View",
        "") },
    { OK,
      "OK" },
    { OK_BUTTON_ACTION,
      new ActionInfo(
        "OK",
        "") },
    { OPEN_PROJECT_WIZARD_SELECT_TITLE,
      "Open Project Wizard: Select View" },
    { OPEN_PROJECT_WIZARD_TITLE,
      "Open Project Wizard" },
    { OPEN_VIEW_IN_NEW_WINDOW,
      "Open in New Window" },
    { OPTIONS_TITLE_BORDER,
      "Options" },
    { PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG,
      "The \"Password\" and \"Confirm\" fields don't contain the same " +
      "text.\nPlease retype the password." },
    { PASSWORD_LENGTH_NOTE,
      "The password length must be between {0} and {1, number} characters." },
    { PASSWORD_MIN_LENGTH_STRING,
      "{0, number}" },
    { PASSWORD_STRONG_PASSWORD_NOTE,
      "Your server may enforce strong passwords.  A strong password must " +
      "be a non-recurring password.  It must contain at least one uppercase, " +
      "one lowercase, and one non-letter character.  It cannot be identical " +
      "to the user name." },
    { PASSWORDS_CASE_SENSITIVE_NOTE,
      "Passwords are case sensitive (while the user names are not).  " +
      "Both the \"Password\" and \"Confirm\" fields must contain the " +
      "same text." },
    { PLAN_TITLE_BORDER,
      "Plan" },
    { PRIMARY_MAIL_RECIPIENTS_DIALOG_TITLE,
      "Select Primary Mail Recipients" },
    { PROCESS_ITEM_DIALOG_LIST_ASSIGNED_TO_ME_RADIO_ACTION,
      new ActionInfo(
        "List &all permitted items assigned to me",
        "") },
    { PROCESS_ITEM_DIALOG_LIST_LINKED_ITEMS_RADIO_ACTION,
      new ActionInfo(
        "&List linked items from the current view",
        "") },
    { PROCESS_ITEM_DIALOG_LIST_PERMITTED_RADIO_ACTION,
      new ActionInfo(
        "List all &permitted items",
        "") },
    { PROCESS_ITEM_DIALOG_SELECT_VIEW_ACTION,
      new ActionInfo(
        "Use &merge preview for process items",
        "") },
    { PROCESS_ITEM_DIALOG_TREE_LABEL_ACTION,
      new ActionInfo(
        "Project/&view/folder tree:",
        "") },
    { PROGRESS_DIALOG_CANCEL_BUTTON_ACTION,
      new ActionInfo(
        "Cancel",
        "") },
    { PROMOTE_TO_DELETED_LABEL_ERROR_MSG,
      "Cannot promote to a deleted label: {0}" },
    { PROMOTE_VIEW_LABEL_DIALOG_TITLE,
      "Promote View Label" },
    { PROMOTER_DIALOG_FROM_PROMOTION_STATE_LABEL_ACTION,
      new ActionInfo(
        "From promotion state:",
        "") },
    { PROMOTER_DIALOG_PROMOTE_VIEW_LABEL_ACTION,
      new ActionInfo(
        "Promote view label:",
        "") },
    { PROMOTER_DIALOG_TO_PROMOTION_STATE_LABEL_ACTION,
      new ActionInfo(
        "To promotion state:",
        "") },
    { PROMOTION_DIALOG_ACCESS_RIGHTS_BUTTON_ACTION,
      new ActionInfo(
        "Access Ri&ghts...",
        "") },
    { PROMOTION_DIALOG_ADD_BUTTON_ACTION,
      new ActionInfo(
        "&Add...",
        "") },
    { PROMOTION_DIALOG_APPLY_BUTTON_ACTION,
      new ActionInfo(
        "App&ly",
        "") },
    { PROMOTION_DIALOG_DELETE_BUTTON_ACTION,
      new ActionInfo(
        "&Delete",
        "") },
    { PROMOTION_DIALOG_EDIT_BUTTON_ACTION,
      new ActionInfo(
        "&Edit...",
        "") },
    { PROMOTION_DIALOG_MOVE_DOWN_BUTTON_ACTION,
      new ActionInfo(
        "Move Do&wn",
        "") },
    { PROMOTION_DIALOG_MOVE_UP_BUTTON_ACTION,
      new ActionInfo(
        "Move &Up",
        "") },
    { PROMOTION_DIALOG_PROMOTE_BUTTON_ACTION,
      new ActionInfo(
        "&Promote...",
        "") },
    { PROMOTION_DIALOG_RESET_BUTTON_ACTION,
      new ActionInfo(
        "&Reset",
        "") },
    { PROMOTION_EDITOR_DESCRIPTION_LABEL_ACTION,
      new ActionInfo(
        "&Description:",
        "") },
    { PROMOTION_EDITOR_DIALOG_TITLE,
      "Promotion State" },
    { PROMOTION_EDITOR_NAME_LABEL_ACTION,
      new ActionInfo(
        "&Name:",
        "") },
    { PROMOTION_EDITOR_VIEW_LABEL_ACTION,
      new ActionInfo(
        "&View label:",
        "") },
    { PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE,
      "Promotion State ({0}) Access Rights" },
    { PROMOTION_STATES_LABEL_ACTION,
      new ActionInfo(
        "Promotion &States (listed from last to first):",
        "") },
    { PROTOCOL_LABEL_ACTION,
      new ActionInfo(
        "Protocol:",
        "") },
    { REPORT_OUTPUT_FILE_NAME_LABEL_ACTION,
      new ActionInfo(
        "&Output file name:",
        "") },
    { REPORT_TITLE_LABEL_ACTION,
      new ActionInfo(
        "&Report title:",
        "") },
    { REPORTS_AVAILABLE_REPORTS_LABEL_ACTION,
      new ActionInfo(
        "&Available Reports:",
        "") },
    { REPORTS_DIALOG_CURRENT_SELECTION_RADIO_ACTION,
      new ActionInfo(
        "&Current Selection",
        "") },
    { REPORTS_DIALOG_SELECT_ALL_RADIO_ACTION,
      new ActionInfo(
        "&Select All",
        "") },
    { RESET_FILTER_CONFIRM_MSG,
      "Reset filter: {0} ?" },
    { REVISION,
      "Revision" },
    { REVISION_LABEL_DIALOG_TITLE,
      "Revision Label" },
    { REVISION_TAB_NAME,
      "Revision" },
    { RSA_R2_CHAINING_RADIO_ACTION,
      new ActionInfo(
        "RSA R2 &block cipher (Cipher Block Chaining)",
        "") },
    { RSA_R2_CODEBOOK_RADIO_ACTION,
      new ActionInfo(
        "RSA R&2 block cipher (Electronic Codebook)",
        "") },
    { RSA_R2_FEEDBACK_RADIO_ACTION,
      new ActionInfo(
        "RSA R2 block cipher (Cipher &Feedback)",
        "") },
    { RSA_R4_STREAM_CIPHER_RADIO_ACTION,
      new ActionInfo(
        "RSA R&4 stream cipher (fast)",
        "") },
    { SAVE_BUG_TO_FILE_ACTION,
      new ActionInfo(
        "Save to File",
        "") },
    { SAVE_CURRENT_SETTINGS_TITLE,
      "Save Current Settings" },
    { SECONDARY_MAIL_RECIPIENTS_DIALOG_TITLE,
      "Select Secondary Mail Recipients" },
    { SEL_LANGUAGE_TITLE,
      new ActionInfo(
        "&Language",
        "") },
    { SELECT_DATE_DIALOG_TITLE,
      "Select Date" },
    { SELECT_FLOATING_OPTION_NOTE,
      "Select the Floating option below to float the item back to the tip " +
      "revision." },
    { SELECT_PROCESS_ITEM_WARNING_MESSAGE,
      "Please select an active process item." },
    { SELECT_REVISION_LABEL_CLONE_ERROR_MSG,
      "Please select a revision label to clone from." },
    { SELECT_USER_OR_GROUP_WARNING_MSG,
      "You must select a user or group account"},
    { SELECT_VERSION_DIALOG_TITLE,
      "Select Version" },
    { SELECT_VIEW_TO_FINISH_NOTE,
      "Click Finish to open the selected view." },
    { SELECTED_FILTER_REFERS_TO_BAD_PROPERTY_ERROR_MSG,
      "The selected Filter or Query refers to an unavailable Item property." +
      "\nPlease select a different Filter or Query." },
    { SELECTED_SERVER_UNAVAILABLE_ERROR_MSG,
      "The selected server is not available." },
    { SEND_MAIL_ADD_TEXT_LABEL_ACTION,
      new ActionInfo(
        "A&dd text to the mail message:",
        "") },
    { SEND_MAIL_SUBJECT_LABEL_ACTION,
      new ActionInfo(
        "Subject:",
        "") },
    { SERVER_ADDRESS_LABEL_ACTION,
      new ActionInfo(
        "Server &address:",
        "") },
    { SERVER_COMPRESSION,
      new ActionInfo(
        "Com&press transferred data",
        "") },
    { SERVER_DESCRIPTION_LABEL_ACTION,
      new ActionInfo(
        "Server &description:",
        "") },
    { SERVER_PROP_DLG_MPX_PROFILES_BUTTON_ACTION,
      new ActionInfo(
        "&MPX Profiles...",
        "") },
    { SERVER_TAB,
      "Server" },
    { SHARE_LINK_ACTIVE_NOTE,
      "NOTE: If the item is shared from another location, the share link " +
      "will only be active while the configuration is floating."},
    { SHOW_ALL_FILTER_NOT_FOUND_MSG,
      "The specified item could not be selected.  The item may still be " +
      "available, but a filter for showing all items could not be found." },
    { SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG,
      "Using the default editor to edit files of this size can consume " +
      "large amounts of memory. It is recommended that you specify an " +
      "Alternate Editor in Personal Options to edit this file.\n\nContinue " +
      "with edit?" },
    { SIMPLE_EDITOR_FILE_ENCODING_MSG,
      "File Encoding: {0}" },
    { SORT_AND_GROUP_ADVANCED_FIELDS_CHECKBOX_ACTION,
      new ActionInfo(
        "&Show advanced fields",
        "") },
    { SORT_AND_GROUP_ASCENDING_RADIO_ACTION,
      new ActionInfo(
        "Ascending",
        "") },
    { SORT_AND_GROUP_CLEAR_ALL_BUTTON_ACTION,
      new ActionInfo(
        "Cle&ar All",
        "") },
    { SORT_AND_GROUP_DESCENDING_RADIO_ACTION,
      new ActionInfo(
        "Descending",
        "") },
    { SORT_AND_GROUP_DIALOG_TITLE,
      "Sort and Group" },
    { SORT_AND_GROUP_GROUP_BY_CHECKBOX_ACTION,
      new ActionInfo(
        "Group by",
        "") },
    { SORT_AND_GROUP_SORT_OPTIONS_BUTTON_ACTION,
      new ActionInfo(
        "Sort Options...",
        "") },
    { SORT_NONE_OPTION,
      "<None>" },
    { SORT_OPTIONS_AS_TEXT_RADIO_ACTION,
      new ActionInfo(
        "As &text",
        "") },
    { SORT_OPTIONS_CASE_SENSITIVE_CHECKBOX_ACTION,
      new ActionInfo(
        "&Case-sensitive",
        "") },
    { SORT_OPTIONS_DIALOG_TITLE,
      "Sort Options" },
    { SORT_OPTIONS_INTERNAL_KEY_RADIO_ACTION,
      new ActionInfo(
        "By &internal key or order",
        "") },
    { SORT_TITLE_BORDER,
      "Sort" },
    { SOURCE_ITEM_TITLE_BORDER,
      "Source Item" },
    { SPECIFY_LABEL_TO_FREEZE_NOTE,
      "To freeze the configuration to a specific revision, specifiy a label " +
      "or time corresponding to the desired revision." },
    { STATUS_BAR_QUERY,
      "QUERY" },
    { STATUS_BAR_USER_DISPLAY,
      "User: {0}" },
    { STATUS_DIALOG_AUTO_REFRESH_TITLE,
      "Automatic refresh" },
    { STATUS_DIALOG_COMPONENT_REFRESH_TITLE,
      "Component refresh" },
    { STATUS_DIALOG_DISPLAYING_FILES_TEXT,
      "Displaying files" },
    { STATUS_DIALOG_ITEMS_LOADING_TEXT,
      "Items loading... ({0, number} of {1, number})" },
    { STATUS_DIALOG_REFRESHING_CA_ITEMS_TEXT,
      "Refreshing items from Cache Agent" },
    { STATUS_DIALOG_REFRESHING_DISPLAY_TEXT,
      "Refreshing display" },
    { STATUS_DIALOG_REFRESHING_FILTERS_TEXT,
      "Refreshing filters" },
    { STATUS_DIALOG_REFRESHING_LOCAL_ITEMS_TEXT,
      "Refreshing local items" },
    { STATUS_DIALOG_REFRESHING_SERVER_ITEMS_TEXT,
      "Refreshing items from server" },
    { STATUS_DIALOG_SELECTING_FILTER_TITLE,
      "Selecting filter" },
    { STATUS_DIALOG_SELECTING_FOLDER_TEXT,
      "Selecting folder" },
    { STATUS_DIALOG_SELECTING_FOLDER_TITLE,
      "Selecting folder" },
    { STATUS_DIALOG_SELECTING_QUERY_TITLE,
      "Selecting query" },
    { STATUS_DIALOG_SORTING_AND_GROUPING_TEXT,
      "Sorting and Grouping" },
    { STATUS_DIALOG_UPDATING_TABLE_ITEMS_TITLE,
      "Updating table items" },
    { STATUS_DIALOG_UPDATING_TREE_DISPLAY_TEXT,
      "Updating tree display" },
    { STATUS_DIALOG_UPDATING_TREE_ITEMS_TEXT,
      "Updating tree items" },
    { SUBMIT_BUG_REPORT_TITLE,
      "Submit Bug Report" },
    { SWITCH_VIEWS_INSTRUCTIONS,
      "To switch views, select a view and click OK." },
    { TASK_NUMBER_VALUE_WARNING_MSG,
      "Enter a valid positive value." },
    { TASK_TIME_ACTUAL_FINISH_LABEL_ACTION,
      new ActionInfo(
        "F&inish:",
        "") },
    { TASK_TIME_ACTUAL_START_LABEL_ACTION,
      new ActionInfo(
        "S&tart:",
        "") },
    { TASK_TIME_ACTUAL_WORK_LABEL_ACTION,
      new ActionInfo(
        "W&ork:",
        "") },
    { TASK_TIME_FINISH_LABEL_ACTION,
      new ActionInfo(
        "&Finish:",
        "") },
    { TASK_TIME_START_LABEL_ACTION,
      new ActionInfo(
        "&Start:",
        "") },
    { TASK_TIME_VARIANCE_FINISH_LABEL_ACTION,
      new ActionInfo(
        "Fi&nish:",
        "") },
    { TASK_TIME_VARIANCE_START_LABEL_ACTION,
      new ActionInfo(
        "St&art:",
        "") },
    { TASK_TIME_VARIANCE_WORK_LABEL_ACTION,
      new ActionInfo(
        "Wo&rk:",
        "") },
    { TASK_TIME_WORK_LABELACTION,
      new ActionInfo(
        "&Work:",
        "") },
    { TCP_IP_RPC,
      "TCP/IP (RPC)" },
    { TCP_IP_SOCKETS,
      "TCP/IP (Sockets)" },
    { TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG,
      "The text in the {0} file has changed.\n\nDo you want to save the " +
      "changes?" },
    { THEN_BY_TITLE_BORDER,
      "Then by" },
    { TIMESPAN_DAY_LABEL,
      "Days" },
    { TIMESPAN_HOURS_MINUTES_SECONDS_LABEL,
      "H:M:S" },
    { TOOLS_MENU_FILE_ANNOTATION,
      new ActionInfo(
        "File &Annotation",
        "") },
    { TOOLS_MENU_FILE_COMPARE,
      new ActionInfo(
        "&Compare",
        "") },
    { UNABLE_TO_RETRIEVE_MPX_PROFILES_ERROR_MSG,
      "Unable to retrieve MPX profiles from the server.  Please check to " +
      "make sure the server supports MPX." },
    { USER_DEFINED_LOCALE_CHECKBOX,
      new ActionInfo(
        "&User Defined:",
        "Enable selection of user defined language.") },
    { USER_LIST_PICKER_ADD_BUTTON_ACTION,
      new ActionInfo(
        " A&dd -> ",
        "Add selected items") },
    { USER_LIST_PICKER_REMOVE_BUTTON_ACTION,
      new ActionInfo(
        " <- &Remove ",
        "Remove selected items") },
    { USER_PICKER_AVAILABLE_USERS_LABEL_ACTION,
      new ActionInfo(
        "&Available users:",
        "") },
    { USER_PICKER_SELECTED_USERS_LABEL_ACTION,
      new ActionInfo(
        "&Selected users:",
        "") },
    { VARIANCE_TITLE_BORDER,
      "Variance" },
    { VARIANCE_VIEW_ITEM_TYPES_LABEL_ACTION,
      new ActionInfo(
        "&Item types:",
        "") },
    { VARIANCE_VIEW_NOTE,
      "The new view will include items of the selected types from the parent view." },
    { VARIANCE_VIEW_SUBTITLE,
      "Select the item types to include in the new view." },
    { VARIANCE_VIEW_TITLE,
      "Included Item Types" },
    { VIEW,
      "View" },
    { VIEW_COMPONENT_STATUS_BAR_SELECTION_INFO,
      "{0,number} {1}(s),{2,number} selected" },
    { VIEW_CONFIG_CONFIGURATION_AS_OF_RADIO_ACTION,
      new ActionInfo(
        "Configuration as &of",
        "") },
    { VIEW_CONFIG_CURRENT_CONFIGURATION_RADIO_ACTION,
      new ActionInfo(
        "&Current configuration",
        "") },
    { VIEW_CONFIG_LABELED_CONFIGURATION_RADIO_ACTION,
      new ActionInfo(
        "&Labeled configuration:",
        "") },
    { VIEW_CONFIG_LATEST_SERVER_TIME_RADIO_ACTION,
      new ActionInfo(
        "&Latest Server Time",
        "") },
    { VIEW_CONFIG_PROMOTION_STATE_CONFIG_RADIO_ACTION,
      new ActionInfo(
        "&Promotion state configuration:",
        "") },
    { VIEW_DESCRIPTION_SELECTION_LABEL_ACTION,
      new ActionInfo(
        "View description:",
        "") },
    { VIEW_DETAIL_INSTRUCTIONS,
      "Details about the selected view are shown below." },
    { VIEW_LABEL_DIALOG_TITLE,
      "View Label" },
    { VIEW_LABELS_DIALOG_DELETE_BUTTON_ACTION,
      new ActionInfo(
        "&Delete",
        "") },
    { VIEW_LABELS_DIALOG_FREEZE_BUTTON_ACTION,
      new ActionInfo(
        "&Freeze",
        "") },
    { VIEW_LABELS_DIALOG_NEW_BUTTON_ACTION,
      new ActionInfo(
        "&New",
        "") },
    { VIEW_LABELS_DIALOG_PROPERTIES_BUTTON_ACTION,
      new ActionInfo(
        "&Properties...",
        "") },
    { VIEW_LABELS_DIALOG_TITLE,
      "Labels" },
    { VIEW_LABELS_DIALOG_UNFREEZE_BUTTON_ACTION,
      new ActionInfo(
        "Un&freeze",
        "") },
    { VIEW_NAME_SELECTION_LABEL_ACTION,
      new ActionInfo(
        "View name:",
        "") },
    { VIEW_TAB_NAME,
      "View" },
    { VIEW_TREE_LABEL_ACTION,
      new ActionInfo(
        "&View tree:",
        "") },
    { VIEW_TYPE_ADVANCED_CHECK_ACTION,
      new ActionInfo(
        "&Show advanced types",
        "") },
    { VIEW_TYPE_BRANCH_ALL_FLOAT_DESCRIPTION,
      "Will be based on a configuration of the currently open view. " +
      "All items in the new view will be set to branch when they are " +
      "modified. This branch behavior can be changed later for " +
      "individual items in the new view so that changed items do not " +
      "branch.  The view configuration set will be floating." },
    { VIEW_TYPE_BRANCH_ALL_FLOAT_DISPLAY,
      "Branch All, Float" },
    { XML_OVER_TCP_IP,
      "XML over TCP/IP" }
  };
}
