/*
 * Defines the String keys that the admin tool's custom-component screens use to look up text in a
 * resource bundle. Each constant's text is exactly its own field name, letter for letter,
 * including any unusual spelling. The Resources table in the same package pairs these keys with
 * display strings or ActionInfo objects. Code that needs a label passes one of these constants to
 * a bundle lookup rather than writing the literal itself. Adding a key therefore takes a new
 * constant here and a matching row there.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

/**
 * Holds only static constants and has no methods, so callers refer to the fields directly and no
 * instance is needed.
 */
public class ResIDs
{

  /**
   * Each value is built with new String, so it is a distinct object from the interned literal of
   * the same text. A check with == against a literal fails, and only equals() matches. Because new
   * String is not a compile-time constant expression, these fields are not inlined into other
   * classes and cannot serve as switch case labels. Bundle lookups hash and compare keys by
   * equals(), so the separate instances still find their rows.
   */
  public static final String ADD_COMPONENT_DIALOG_TITLE                 = new String("ADD_COMPONENT_DIALOG_TITLE");
  public static final String ADD_ENUM_DIALOG_TITLE                      = new String("ADD_ENUM_DIALOG_TITLE");
  public static final String ADD_PROPERTY_DIALOG_TITLE                  = new String("ADD_PROPERTY_DIALOG_TITLE");
  public static final String BOOLEAN_ENUM_BOX_TEXT                      = new String("BOOLEAN_ENUM_BOX_TEXT");
  public static final String CLONE_COMPONENT_NOTE                       = new String("CLONE_COMPONENT_NOTE");
  /**
   * The Resources table maps this key and the next one to ActionInfo objects, not plain strings,
   * so they must be fetched with getObject. The text stored under LOCK_FOR_CUSTOM_COMPONENT_MSG
   * quotes these two labels in words, so a change to either label also means changing that
   * message.
   */
  public static final String COMPONENT_CREAT_INSTANT_ACTION             = new String("COMPONENT_CREAT_INSTANT_ACTION");
  public static final String COMPONENT_CREAT_RESTART_ACTION             = new String("COMPONENT_CREAT_RESTART_ACTION");
  /**
   * The text stored under this key contains a {0} placeholder that the bundle does not fill in. A
   * caller must supply the component name before showing it.
   */
  public static final String COMPONENT_DEFINITION_VALIDATION_SUCCESS    = new String("COMPONENT_DEFINITION_VALIDATION_SUCCESS");
  public static final String COMPONENT_DISPLAY_NAME_LABEL_ACTION        = new String("COMPONENT_DISPLAY_NAME_LABEL_ACTION");
  public static final String COMPONENT_HEADERS_BUTTON                   = new String("COMPONENT_HEADERS_BUTTON");
  public static final String COMPONENT_NAME_LABEL_ACTION                = new String("COMPONENT_NAME_LABEL_ACTION");
  public static final String COMPONENT_PROPERTIES_DIALOG_TITLE          = new String("COMPONENT_PROPERTIES_DIALOG_TITLE");
  public static final String COMPONENT_TYPE_LABEL_ACTION                = new String("COMPONENT_TYPE_LABEL_ACTION");
  /**
   * Pairs with TITLE_CONFIRM_DISCARD further down: this key holds the question text and that one
   * holds the dialog title.
   */
  public static final String CONFIRM_DISCARD_MSG                        = new String("CONFIRM_DISCARD_MSG");
  public static final String CONTENT_ENUM_BOX_TEXT                      = new String("CONTENT_ENUM_BOX_TEXT");
  public static final String CREATE_BUTTON                              = new String("CREATE_BUTTON");
  public static final String CREATE_ON_SERVER_TITLE                     = new String("CREATE_ON_SERVER_TITLE");
  /**
   * The key's text repeats the field name exactly, including its spelling. Renaming only the field
   * leaves the key unchanged, but editing the literal would stop any bundle still keyed by the old
   * text from matching.
   */
  public static final String CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION     = new String("CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION");
  public static final String CUSTOM_COMPONENT_1PROPERTY_MSG             = new String("CUSTOM_COMPONENT_1PROPERTY_MSG");
  /**
   * The field name and its key text both contain a double underscore. Lookups compare the whole
   * string, so a key typed with a single underscore would not be found.
   */
  public static final String CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG    = new String("CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG");
  public static final String CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG  = new String("CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG");
  public static final String CUSTOM_COMPONENT_INVALID_NAME_MSG          = new String("CUSTOM_COMPONENT_INVALID_NAME_MSG");
  public static final String CUSTOM_COMPONENT_TITLE                     = new String("CUSTOM_COMPONENT_TITLE");
  public static final String CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION      = new String("CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION");
  public static final String CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION  = new String("CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION");
  public static final String CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION     = new String("CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION");
  public static final String CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION      = new String("CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION");
  public static final String CUSTOM_PROP_FIELD_NAME_LABEL_ACTION        = new String("CUSTOM_PROP_FIELD_NAME_LABEL_ACTION");
  public static final String CUSTOM_PROP_LENGTH_LABEL_ACTION            = new String("CUSTOM_PROP_LENGTH_LABEL_ACTION");
  /**
   * These three keys serve the flow for choosing default enumerated values. The dialog title and
   * the button are looked up here, and the at-least-one message is shown when no default is
   * chosen.
   */
  public static final String CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE      = new String("CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE");
  public static final String CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG        = new String("CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG");
  public static final String CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION= new String("CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION");
  public static final String CUSTOM_PROP_TYPE_LABEL_ACTION              = new String("CUSTOM_PROP_TYPE_LABEL_ACTION");
  public static final String CUSTOM_PROPERTY_DESCRIPTION                = new String("CUSTOM_PROPERTY_DESCRIPTION");
  public static final String CUSTOM_PROPERTY_LIST_LABEL                 = new String("CUSTOM_PROPERTY_LIST_LABEL");
  /**
   * Keys are case-sensitive, so this mixed-case text only matches a row whose key uses the same
   * mixed case, as the Resources table does.
   */
  public static final String Component_Types_BRANCHABLE_COMPONENT_TEXT  = new String("Component_Types_BRANCHABLE_COMPONENT_TEXT");
  public static final String Component_Types_TREE_COMPONENT_TEXT        = new String("Component_Types_TREE_COMPONENT_TEXT");
  public static final String DATE_ENUM_BOX_TEXT                         = new String("DATE_ENUM_BOX_TEXT");
  public static final String DATE_TIME_ENUM_BOX_TEXT                    = new String("DATE_TIME_ENUM_BOX_TEXT");
  /**
   * The stored text is "{0} {1}", two placeholders with nothing else. The caller supplies both the
   * month and the year parts of the header.
   */
  public static final String DATECHOOSER_MONTH_YEAR_HEADER              = new String("DATECHOOSER_MONTH_YEAR_HEADER");
  /**
   * These four navigation keys map to ActionInfo objects whose second argument is non-empty text
   * such as "Next Month". Most other ActionInfo rows in the table pass an empty string there
   * instead.
   */
  public static final String DATECHOOSER_NEXT_MONTH_BTN                 = new String("DATECHOOSER_NEXT_MONTH_BTN");
  public static final String DATECHOOSER_NEXT_YEAR_BTN                  = new String("DATECHOOSER_NEXT_YEAR_BTN");
  public static final String DATECHOOSER_PREV_MONTH_BTN                 = new String("DATECHOOSER_PREV_MONTH_BTN");
  public static final String DATECHOOSER_PREV_YEAR_BTN                  = new String("DATECHOOSER_PREV_YEAR_BTN");
  public static final String DATECHOOSER_TODAY_BTN                      = new String("DATECHOOSER_TODAY_BTN");
  /**
   * This error and the three confirmation messages that follow each carry one {0} placeholder for
   * the enumerated value the action applies to.
   */
  public static final String DEFAULT_ENUM_DISABLED_ERROR_MSG            = new String("DEFAULT_ENUM_DISABLED_ERROR_MSG");
  public static final String DELETE_ENUM_VALUE_CONFIRM_MSG              = new String("DELETE_ENUM_VALUE_CONFIRM_MSG");
  public static final String DIALOG_UTILS_CANCEL_BTN                    = new String("DIALOG_UTILS_CANCEL_BTN");
  public static final String DIALOG_UTILS_OK_BTN                        = new String("DIALOG_UTILS_OK_BTN");
  public static final String DISABLE_ENUM_CONFIRM_MSG                   = new String("DISABLE_ENUM_CONFIRM_MSG");
  public static final String EDIT_ENUM_DIALOG_TITLE                     = new String("EDIT_ENUM_DIALOG_TITLE");
  public static final String EDIT_PROPERTY_BUTTON                       = new String("EDIT_PROPERTY_BUTTON");
  public static final String ENABLE_ENUM_CONFIRM_MSG                    = new String("ENABLE_ENUM_CONFIRM_MSG");
  public static final String ENUM_CODE_LABEL_ACTION                     = new String("ENUM_CODE_LABEL_ACTION");
  public static final String ENUM_NAME_LABEL_ACTION                     = new String("ENUM_NAME_LABEL_ACTION");
  public static final String ENUMERATED_ENUM_BOX_TEXT                   = new String("ENUMERATED_ENUM_BOX_TEXT");
  public static final String GROUP_ENUM_BOX_TEXT                        = new String("GROUP_ENUM_BOX_TEXT");
  public static final String GROUP_LIST_ENUM_BOX_TEXT                   = new String("GROUP_LIST_ENUM_BOX_TEXT");
  public static final String INTEGER_ENUM_BOX_TEXT                      = new String("INTEGER_ENUM_BOX_TEXT");
  /**
   * The stored text contains embedded \n line breaks and repeats the labels of the two
   * COMPONENT_CREAT_ keys without their & characters.
   */
  public static final String LOCK_FOR_CUSTOM_COMPONENT_MSG              = new String("LOCK_FOR_CUSTOM_COMPONENT_MSG");
  public static final String MAP_ENUM_BOX_TEXT                          = new String("MAP_ENUM_BOX_TEXT");
  public static final String MODIFY_PROPERTY_DIALOG_TITLE               = new String("MODIFY_PROPERTY_DIALOG_TITLE");
  public static final String NEW_FROM_SERVER_BUTTON                     = new String("NEW_FROM_SERVER_BUTTON");
  public static final String NEW_PROPERTY_BUTTON                        = new String("NEW_PROPERTY_BUTTON");
  public static final String NEW_TYPES_AND_PROPERTIES                   = new String("NEW_TYPES_AND_PROPERTIES");
  public static final String POSITIVE_INT_ERROR_MSG                     = new String("POSITIVE_INT_ERROR_MSG");
  public static final String POSSIBLE_VALUES_TITLE_BORDER               = new String("POSSIBLE_VALUES_TITLE_BORDER");
  public static final String PROP_ENUM_EDITOR_ADD_BUTTON_ACTION         = new String("PROP_ENUM_EDITOR_ADD_BUTTON_ACTION");
  public static final String PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION     = new String("PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION");
  /**
   * This key and REMOVE_PROPERTY_BUTTON are separate keys that currently map to identical
   * ActionInfo text, so each can be changed without affecting the other.
   */
  public static final String PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION      = new String("PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION");
  public static final String PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION     = new String("PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION");
  public static final String PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION        = new String("PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION");
  public static final String PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION      = new String("PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION");
  public static final String PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION = new String("PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION");
  public static final String PROP_ENUM_EDITOR_MAKE_CHILD                = new String("PROP_ENUM_EDITOR_MAKE_CHILD");
  public static final String REAL_ENUM_BOX_TEXT                         = new String("REAL_ENUM_BOX_TEXT");
  public static final String REMOVE_PROPERTY_BUTTON                     = new String("REMOVE_PROPERTY_BUTTON");
  public static final String SAVE_BUTTON                                = new String("SAVE_BUTTON");
  public static final String SELECT_DATE_TITLE                          = new String("SELECT_DATE_TITLE");
  public static final String TEXT_ENUM_BOX_TEXT                         = new String("TEXT_ENUM_BOX_TEXT");
  public static final String TIMESPAN_BOX_TEXT                          = new String("TIMESPAN_BOX_TEXT");
  public static final String TIMESPAN_DAY_LABEL                         = new String("TIMESPAN_DAY_LABEL");
  public static final String TIMESPAN_HOURS_MINUTES_SECONDS_LABEL       = new String("TIMESPAN_HOURS_MINUTES_SECONDS_LABEL");
  public static final String TITLE_CONFIRM_DISCARD                      = new String("TITLE_CONFIRM_DISCARD");
  /**
   * Maps to an ActionInfo whose second argument holds a full sentence rather than an empty string.
   */
  public static final String TRANSLATE_BUTTON_ACTION                    = new String("TRANSLATE_BUTTON_ACTION");
  public static final String USER_LIST_ENUM_BOX_TEXT                    = new String("USER_LIST_ENUM_BOX_TEXT");
  public static final String USERID_ENUM_BOX_TEXT                       = new String("USERID_ENUM_BOX_TEXT");
  public static final String VALIDATE_BUTTON                            = new String("VALIDATE_BUTTON");
  public static final String VALIDATE_COMPONENT_DEFINITION_TITLE        = new String("VALIDATE_COMPONENT_DEFINITION_TITLE");


}
