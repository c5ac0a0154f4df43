/*
 * Keys for the Resources bundle: each constant holds text equal to its own name, which Res passes
 * unchanged to the bundle, and because Res extends this class callers write Res.X. Each value is
 * built with new String, so none is a compile-time constant: other classes read the field at run
 * time instead of copying the text into their own class files. For the same reason, comparing a
 * key with == against a literal of the same text yields false, so equals is needed.
 */
package com.caltalix.cylavan.gui.utility;

/**
 * Constants for strings and actions.
 * Note that this class may be used by various GUI classes to
 * retrieve the strings via get*.  As such, it will be necessary to
 * change your implementation of [Res and ResIDs] if changes are made to
 * the localization resources defined in
 * com.caltalix.cylavan.gui.utility.Resources.properties
 * or Res.java respectively.
 */
public class ResIDs
{

    /**
     * Adding a key takes both a field here and an entry of the same name in the bundle; a field
     * with no entry compiles, but Res.getObject throws MissingResourceException when it is looked
     * up.
     */
    public static final String BUG_REPORT_WHERE_TO_SEND = new String("BUG_REPORT_WHERE_TO_SEND");
    public static final String CHANGE_SERVER_PASSWORD_TITLE = new String("CHANGE_SERVER_PASSWORD_TITLE");

    // DateChooser simple button IDs
    public static final String DATECHOOSER_MONTH_YEAR_HEADER = new String("DATECHOOSER_MONTH_YEAR_HEADER");
    /**
     * Bundle keys are case-sensitive, so each entry must repeat the full upper-case text, prefix
     * and suffix alike; an entry named only NEXT_MONTH_BTN would not match.
     */
    public static final String DATECHOOSER_NEXT_MONTH_BTN = new String("DATECHOOSER_NEXT_MONTH_BTN");
    public static final String DATECHOOSER_NEXT_YEAR_BTN = new String("DATECHOOSER_NEXT_YEAR_BTN");
    public static final String DATECHOOSER_PREV_MONTH_BTN = new String("DATECHOOSER_PREV_MONTH_BTN");
    public static final String DATECHOOSER_PREV_YEAR_BTN = new String("DATECHOOSER_PREV_YEAR_BTN");
    public static final String DATECHOOSER_TODAY_BTN = new String("DATECHOOSER_TODAY_BTN");

    // DialogUtils simple button IDs
    public static final String DIALOG_UTILS_CANCEL_BTN = new String("DIALOG_UTILS_CANCEL_BTN");
    public static final String DIALOG_UTILS_OK_BTN = new String("DIALOG_UTILS_OK_BTN");
    /**
     * ERR_ here and ERROR_HANDLER_ below are separate prefixes, and key text is matched exactly as
     * written, so neither may be respelled to match the other without changing the bundle.
     */
    public static final String ERR_INVALID_ARGUMENT_TYPE = new String("ERR_INVALID_ARGUMENT_TYPE");
    public static final String ERROR_HANDLER_FILE_NOT_FOUND = new String("ERROR_HANDLER_FILE_NOT_FOUND");

    // ErrorHandler simple IDs
    public static final String ERROR_HANDLER_INTERNAL_ERROR = new String("ERROR_HANDLER_INTERNAL_ERROR");
    /**
     * The ERROR_HANDLER_ run below ends at ERROR_HANDLER_UNKNOWN_HOST;
     * ERROR_HANDLER_FILE_NOT_FOUND, just above its heading, shares the prefix.
     */
    public static final String ERROR_HANDLER_INTERNAL_SERVER_ERROR = new String("ERROR_HANDLER_INTERNAL_SERVER_ERROR");
    public static final String ERROR_HANDLER_IO_ERROR = new String("ERROR_HANDLER_IO_ERROR");
    public static final String ERROR_HANDLER_NETWORK_PROBLEM = new String("ERROR_HANDLER_NETWORK_PROBLEM");
    public static final String ERROR_HANDLER_NO_ROUTE_TO_HOST = new String("ERROR_HANDLER_NO_ROUTE_TO_HOST");
    public static final String ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION = new String("ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION");
    public static final String ERROR_HANDLER_UNABLE_TO_CONNECT = new String("ERROR_HANDLER_UNABLE_TO_CONNECT");
    public static final String ERROR_HANDLER_UNKNOWN_HOST = new String("ERROR_HANDLER_UNKNOWN_HOST");
    public static final String FILE_ALREADY_EXISTS_CONFIRM_MSG = new String("FILE_ALREADY_EXISTS_CONFIRM_MSG");
    /**
     * OpenFileChooser.approveSelection formats this key with a one-element array holding the
     * selected file's canonical path, or its absolute path when canonicalizing throws IOException,
     * so only placeholder {0} gets a value.
     */
    public static final String FILE_CHOOSER_BAD_FILE_NAME = new String("FILE_CHOOSER_BAD_FILE_NAME");
    public static final String FILE_EDITOR_ENCODING_MENU_ACTION = new String("FILE_EDITOR_ENCODING_MENU_ACTION");
    public static final String FILE_EDITOR_ENCODING_TITLE = new String("FILE_EDITOR_ENCODING_TITLE");
    public static final String FILE_EDITOR_EXIT_MENU_ACTION = new String("FILE_EDITOR_EXIT_MENU_ACTION");
    public static final String FILE_EDITOR_FILE_MENU_ACTION = new String("FILE_EDITOR_FILE_MENU_ACTION");
    public static final String FILE_EDITOR_SAVE_MENU_ACTION = new String("FILE_EDITOR_SAVE_MENU_ACTION");
    public static final String FILE_NAME_MODIFIED_TITLE = new String("FILE_NAME_MODIFIED_TITLE");
    /**
     * NumberField.setupField reads this key through Res.getActionInfo, so its entry must be an
     * ActionInfo rather than plain text, or the cast throws ClassCastException; the check box
     * built from it sets NumberField's height.
     */
    public static final String FORSIZE_CHECK_BOX_ACTION = new String("FORSIZE_CHECK_BOX_ACTION");
    public static final String HTML_EDITOR_MAX_LEN = new String("HTML_EDITOR_MAX_LEN");
    public static final String INTEGER_ERROR_MSG = new String("INTEGER_ERROR_MSG");
    public static final String INVALID_SERVER_PARAMETERS_WARNING_MSG = new String("INVALID_SERVER_PARAMETERS_WARNING_MSG");
    public static final String LOG_ON_DIALOG_TITLE = new String("LOG_ON_DIALOG_TITLE");

    // UI buttons for the MapPropertyDlg
    public static final String MAP_PROPERTY_ADD = new String("MAP_PROPERTY_ADD");
    /**
     * Renaming a field here changes only the Java name; the string inside new String is what the
     * bundle is searched for, so that text must stay in step with the entry.
     */
    public static final String MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE = new String("MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE");
    public static final String MAP_PROPERTY_DELETE = new String("MAP_PROPERTY_DELETE");
    public static final String MAP_PROPERTY_EDIT = new String("MAP_PROPERTY_EDIT");
    public static final String MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE = new String("MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE");
    public static final String MAP_PROPERTY_KEY_MUST_BE_SET = new String("MAP_PROPERTY_KEY_MUST_BE_SET");
    public static final String MAP_PROPERTY_KEY_NAME_LABEL_ACTION = new String("MAP_PROPERTY_KEY_NAME_LABEL_ACTION");
    public static final String MAP_PROPERTY_NEEDS_UNIQUE_KEY = new String("MAP_PROPERTY_NEEDS_UNIQUE_KEY");
    /**
     * The six MAP_PROPERTY_NEW_ keys differ only in suffix, and each needs its own entry.
     */
    public static final String MAP_PROPERTY_NEW_BOOLEAN = new String("MAP_PROPERTY_NEW_BOOLEAN");
    public static final String MAP_PROPERTY_NEW_DATE = new String("MAP_PROPERTY_NEW_DATE");
    public static final String MAP_PROPERTY_NEW_DATETIME = new String("MAP_PROPERTY_NEW_DATETIME");
    public static final String MAP_PROPERTY_NEW_DOUBLE = new String("MAP_PROPERTY_NEW_DOUBLE");
    public static final String MAP_PROPERTY_NEW_INTEGER = new String("MAP_PROPERTY_NEW_INTEGER");
    public static final String MAP_PROPERTY_NEW_STRING = new String("MAP_PROPERTY_NEW_STRING");
    public static final String MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE = new String("MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE");
    public static final String MAP_PROPERTY_UNSUPPORTED_TYPE = new String("MAP_PROPERTY_UNSUPPORTED_TYPE");
    public static final String MAP_PROPERTY_VALUE_LABEL_ACTION = new String("MAP_PROPERTY_VALUE_LABEL_ACTION");
    public static final String MAP_PROPERTY_VALUE_TYPE_LABEL_ACTION = new String("MAP_PROPERTY_VALUE_TYPE_LABEL_ACTION");
    public static final String MUST_CHANGE_PASSWORD_WARNING_MSG = new String("MUST_CHANGE_PASSWORD_WARNING_MSG");
    public static final String NUMBER_ERROR_MSG = new String("NUMBER_ERROR_MSG");
    /**
     * OK, OK_BUTTON_ACTION and DIALOG_UTILS_OK_BTN are three distinct keys, each looked up
     * separately, so changing one entry leaves the others as they are.
     */
    public static final String OK = new String("OK");
    public static final String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
    public static final String PASSWORD_HAS_EXPIRED_WARNING_MSG = new String("PASSWORD_HAS_EXPIRED_WARNING_MSG");
    public static final String PASSWORD_WILL_EXPIRE_WARNING_MSG = new String("PASSWORD_WILL_EXPIRE_WARNING_MSG");
    public static final String SAVE_AS_TITLE = new String("SAVE_AS_TITLE");
    public static final String SAVE_BUG_TO_FILE_ACTION = new String("SAVE_BUG_TO_FILE_ACTION");
    /**
     * A key ending in _ACTION, if read through Res.getActionInfo as FORSIZE_CHECK_BOX_ACTION is,
     * must map to an ActionInfo.
     */
    public static final String SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION = new String("SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION");
    public static final String SAVE_FILE_TITLE = new String("SAVE_FILE_TITLE");
    public static final String SELECT_DATE_TITLE = new String("SELECT_DATE_TITLE");

    // ServerUtil specific IDs
    public static final String SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG = new String("SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG");
    /**
     * The SERVER_UTIL_ keys run from the heading above through SERVER_UTIL_TOOLTIP_USER_DISPLAY;
     * the headings are only comments and play no part in lookup.
     */
    public static final String SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG = new String("SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG");
    public static final String SERVER_UTIL_NUM_DAYS = new String("SERVER_UTIL_NUM_DAYS");
    public static final String SERVER_UTIL_TODAY = new String("SERVER_UTIL_TODAY");
    public static final String SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT = new String("SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT");
    public static final String SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG = new String("SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG");
    public static final String SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL = new String("SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL");
    public static final String SERVER_UTIL_TOOLTIP_SERVER_DISPLAY = new String("SERVER_UTIL_TOOLTIP_SERVER_DISPLAY");
    public static final String SERVER_UTIL_TOOLTIP_USER_DISPLAY = new String("SERVER_UTIL_TOOLTIP_USER_DISPLAY");
    public static final String SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG = new String("SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG");
    public static final String SIMPLE_EDITOR_FILE_ENCODING_MSG = new String("SIMPLE_EDITOR_FILE_ENCODING_MSG");
    public static final String SUBMIT_BUG_REPORT_TITLE = new String("SUBMIT_BUG_REPORT_TITLE");
    public static final String TCPIP_ONLY_SUPPORTED_WARNING_MSG = new String("TCPIP_ONLY_SUPPORTED_WARNING_MSG");
    public static final String TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG = new String("TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG");

    // MSGTimeSpanField ID
    public static final String TIMESPAN_DAY_LABEL = new String("TIMESPAN_DAY_LABEL");
    /**
     * Lookup depends only on each key's text, not on a field's position in this class, and no
     * field's initializer reads another, so fields may be reordered or regrouped.
     */
    public static final String TIMESPAN_HOURS_MINUTES_SECONDS_LABEL = new String("TIMESPAN_HOURS_MINUTES_SECONDS_LABEL");
}
