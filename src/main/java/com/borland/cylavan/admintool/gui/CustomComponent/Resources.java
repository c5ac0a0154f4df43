/*
 * Supplies English text for the custom-component screens as a ListResourceBundle whose table is
 * keyed by the ResIDs constants. ResourceBundle calls getContents when the bundle is first used
 * and copies the rows into its own lookup map. Some values are plain Strings and others are
 * ActionInfo objects, so the value's type decides whether getString or getObject must be used.
 * Several texts carry {0} or {1} placeholders that the bundle leaves for the caller to fill in.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * As the base bundle, it is found by ResourceBundle.getBundle under its fully qualified class
 * name. Any locale-specific variant named with a locale suffix takes it as parent and falls back
 * to it for keys the variant does not define.
 */
public class Resources extends ListResourceBundle
{
  /**
   * Overrides the protected abstract method from ListResourceBundle with public access. It does no
   * work of its own and just hands back the static table, so the bundle's map reflects whatever
   * rows m_impl holds.
   */
  public Object[][] getContents()
      {
        // Returns the same static array on every call, not a copy.
        return m_impl;
      }
    /**
     * Each row is {key, value}, and the key must be a String, because ListResourceBundle casts it.
     * A null key or value throws NullPointerException when the table is loaded. If a key appears
     * twice, the later row replaces the earlier one. For example,
     * getString(ResIDs.CREATE_ON_SERVER_TITLE) returns "Deploy". getString(ResIDs.CREATE_BUTTON)
     * throws ClassCastException because that value is an ActionInfo, which getObject returns
     * instead. A key with no row, here or in a parent, raises MissingResourceException.
     */
    private static final Object[][] m_impl = new Object[][] {
      {ResIDs.ADD_COMPONENT_DIALOG_TITLE,           "Add Component"},
      {ResIDs.ADD_ENUM_DIALOG_TITLE,                "Add Value"},
      {ResIDs.ADD_PROPERTY_DIALOG_TITLE,            "New"},
      {ResIDs.BOOLEAN_ENUM_BOX_TEXT,                "Boolean"},
      {ResIDs.CLONE_COMPONENT_NOTE,                 "The component definition provided below is only a template based on the chosen type. Note that the functionality of some properties might not be replicated."},
      {ResIDs.COMPONENT_CREAT_INSTANT_ACTION,       new ActionInfo ("&Create Custom Component now", "")},     
      {ResIDs.COMPONENT_CREAT_RESTART_ACTION,       new ActionInfo ("Create Custom Component &after Server restart", "")},
      {ResIDs.COMPONENT_DEFINITION_VALIDATION_SUCCESS,  "Definition for component \"{0}\" was validated successfully."},
      {ResIDs.COMPONENT_DISPLAY_NAME_LABEL_ACTION,  new ActionInfo("&Display Name:", "")},
      {ResIDs.COMPONENT_HEADERS_BUTTON,             new ActionInfo("&Component Definition ", "")},
      {ResIDs.COMPONENT_NAME_LABEL_ACTION,          new ActionInfo("&Component Name:", "")},
      {ResIDs.COMPONENT_PROPERTIES_DIALOG_TITLE,    "Component Definition"},
      {ResIDs.COMPONENT_TYPE_LABEL_ACTION,          new ActionInfo("&Type:","")},
      {ResIDs.CONFIRM_DISCARD_MSG,                  "Do you want to discard your changes?"},
      {ResIDs.CONTENT_ENUM_BOX_TEXT,                "Content"},
      {ResIDs.CREATE_BUTTON,                        new ActionInfo ("&Deploy", "")},
      {ResIDs.CREATE_ON_SERVER_TITLE,               "Deploy"},  
      {ResIDs.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION, new ActionInfo ("Input re&quired", "")},
      {ResIDs.CUSTOM_COMPONENT_1PROPERTY_MSG,       "Custom compnent need at least 1 property."},
      {ResIDs.CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG, "Custom Component \"{0}\" has been successfully created on CylaVan Server."},   
      {ResIDs.CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG, "Invalid display name for Custom compnent. The display name of Custom Component  cannot be empty. "},     
      {ResIDs.CUSTOM_COMPONENT_INVALID_NAME_MSG,    "Invalid name for Custom compnent. The name of a Custom Component cannot exceed 20 characters. Only the following ASCII characters are valid: Aa-Zz 0-9."},
      {ResIDs.CUSTOM_COMPONENT_TITLE,               "Custom Component"},
      {ResIDs.CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION,   new ActionInfo("&Date","")},
      {ResIDs.CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION, new ActionInfo("&Time Span", "")},
      {ResIDs.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION, new ActionInfo ( "Defa&ult value:", "")},
      {ResIDs.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION,   new ActionInfo ( "D&isplay name:", "")},
      {ResIDs.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION,     new ActionInfo ( "&Field name:    {0}", "")},
      {ResIDs.CUSTOM_PROP_LENGTH_LABEL_ACTION,         new ActionInfo ( "&Length:", "")},
      {ResIDs.CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE,   "Select default values"},
      {ResIDs.CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG,     "You must select at least 1 value as the default."},
      {ResIDs.CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION, new ActionInfo ("Modify Default Value", "") },
      {ResIDs.CUSTOM_PROP_TYPE_LABEL_ACTION,           new ActionInfo ( "&Type:", "")},
      {ResIDs.CUSTOM_PROPERTY_DESCRIPTION,          "The name of a Custom Component’s property cannot exceed 27 characters. Only the following ASCII characters are valid: Aa-Zz 0-9 _. "},
      {ResIDs.CUSTOM_PROPERTY_LIST_LABEL,           new ActionInfo ("&Custom properties", "")},
      {ResIDs.Component_Types_BRANCHABLE_COMPONENT_TEXT, "Branchable Component"},
      {ResIDs.Component_Types_TREE_COMPONENT_TEXT,       "Tree Component"},
      {ResIDs.DATE_ENUM_BOX_TEXT,                   "Date"},
      {ResIDs.DATE_TIME_ENUM_BOX_TEXT,              "Date/Time"},
      {ResIDs.DATECHOOSER_MONTH_YEAR_HEADER,        "{0} {1}"},
      { ResIDs.DATECHOOSER_NEXT_MONTH_BTN,          new ActionInfo(">", "Next Month")}, 
      { ResIDs.DATECHOOSER_NEXT_YEAR_BTN,           new ActionInfo(">>", "Next Year")}, 
      { ResIDs.DATECHOOSER_PREV_MONTH_BTN,          new ActionInfo("<", "Previous Month")}, 
      { ResIDs.DATECHOOSER_PREV_YEAR_BTN,           new ActionInfo("<<", "Previous Year")}, 
      {ResIDs.DATECHOOSER_TODAY_BTN,                "Today: {0}"},
      {ResIDs.DEFAULT_ENUM_DISABLED_ERROR_MSG,      "Value {0} is set as  the default value, it cannot be disabled."},
      {ResIDs.DELETE_ENUM_VALUE_CONFIRM_MSG,        "Delete enumerated value: {0}?"},
      {ResIDs.DIALOG_UTILS_CANCEL_BTN,              "Cancel"},
      {ResIDs.DIALOG_UTILS_OK_BTN,                  "OK"},      
      {ResIDs.DISABLE_ENUM_CONFIRM_MSG,             "Disable enumerated value: {0}?"},           
      {ResIDs.EDIT_ENUM_DIALOG_TITLE,               "Edit Value"},
      {ResIDs.EDIT_PROPERTY_BUTTON,                 new ActionInfo ("&Edit", "")},
      {ResIDs.ENABLE_ENUM_CONFIRM_MSG,              "Enable enumerated value: {0}?"},
      {ResIDs.ENUM_CODE_LABEL_ACTION,               new ActionInfo("&Code:", "")},
      {ResIDs.ENUM_NAME_LABEL_ACTION,               new ActionInfo("&Name:", "")},
      {ResIDs.ENUMERATED_ENUM_BOX_TEXT,             "Enumerated"},
      {ResIDs.GROUP_ENUM_BOX_TEXT,                  "Group"},
      {ResIDs.GROUP_LIST_ENUM_BOX_TEXT,             "Group List"},
      {ResIDs.INTEGER_ENUM_BOX_TEXT,                "Integer"},
      {ResIDs.LOCK_FOR_CUSTOM_COMPONENT_MSG,        "Before you create a Custom Component on the server, you must use the Server Administration utility or the CylaVan command line utility to lock out all users.\n\nSelect \"Create Custom Component now\" if you can lock the server for exclusive use by Administrator.\n\nSelect \"Create Custom Component after Server restart\" if you are unable to lock the server.\n"},
      {ResIDs.MAP_ENUM_BOX_TEXT,                    "Map"},
      {ResIDs.MODIFY_PROPERTY_DIALOG_TITLE,         "Edit"},
      {ResIDs.NEW_FROM_SERVER_BUTTON,               new ActionInfo ("&New from server", "")},
      {ResIDs.NEW_PROPERTY_BUTTON,                  new ActionInfo("&New", "")},
      {ResIDs.NEW_TYPES_AND_PROPERTIES,             "New types and properties:"},
      {ResIDs.POSITIVE_INT_ERROR_MSG,               "Please enter a positive integer."},
      {ResIDs.POSSIBLE_VALUES_TITLE_BORDER,         "Possible values"},
      {ResIDs.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION,   new ActionInfo ("&Add...", "")},  
      {ResIDs.PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION, new ActionInfo ("Default is True", "") }, 
      {ResIDs.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION, new ActionInfo("&Delete", "") },
      {ResIDs.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION, new ActionInfo("Disa&ble", "") },
      {ResIDs.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION,  new ActionInfo("&Edit...", "") },
      {ResIDs.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION, new ActionInfo("E&nable", "") },
      {ResIDs.PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION, new ActionInfo("Supports multi-select", "")},
      {ResIDs.PROP_ENUM_EDITOR_MAKE_CHILD,          new ActionInfo( "Make child of", "") },
      {ResIDs.REAL_ENUM_BOX_TEXT,                   "Real"},
      {ResIDs.REMOVE_PROPERTY_BUTTON,               new ActionInfo("&Delete", "")},
      {ResIDs.SAVE_BUTTON,                          new ActionInfo("&Save...", "")},
      {ResIDs.SELECT_DATE_TITLE,                    "Select Date"},
      {ResIDs.TEXT_ENUM_BOX_TEXT,                   "Text"},
      {ResIDs.TIMESPAN_BOX_TEXT,                    "Time span"},
      {ResIDs.TIMESPAN_DAY_LABEL,                   "Days"},
      {ResIDs.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL,         "H:M:S"},
      {ResIDs.TITLE_CONFIRM_DISCARD,                "Confirm Discard"},
      {ResIDs.TRANSLATE_BUTTON_ACTION,              new ActionInfo("T&ranslate...", "Manage display name translations.")} ,
      {ResIDs.USER_LIST_ENUM_BOX_TEXT,              "User List"},
      {ResIDs.USERID_ENUM_BOX_TEXT,                 "User"},
      {ResIDs.VALIDATE_BUTTON,                      new ActionInfo("&Validate", "")} ,                 
      {ResIDs.VALIDATE_COMPONENT_DEFINITION_TITLE,  "Validate component definition"},
    };
}
