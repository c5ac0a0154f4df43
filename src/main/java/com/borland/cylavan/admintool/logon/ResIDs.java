/*
 * Holds the lookup keys for the logon package's resource bundle as public constants, each a String
 * whose text equals its own field name. Resources uses each of these constants as the key of
 * exactly one row, in the same order, so code can pass a constant instead of typing the key text.
 * Each value is built with new String, which gives an object distinct from the literal.
 * ResourceBundle matches keys by equals and hashCode, so lookups behave as they would with the
 * literal. A key with no row in any bundle of the lookup chain makes getString or getObject throw
 * MissingResourceException.
 */
package com.borland.cylavan.admintool.logon;

/**
 * Localizable resource Ids.
 * These are the resource ids that are specific to the Logon Dialog
 * There should be an identical list in the Resources class.
 */
public class ResIDs {
    /**
     * Its row in Resources is the pattern "{0, number} (i.e., blank passwords allowed)". That
     * differs from PASSWORD_MIN_LENGTH_STRING only by the appended note: with argument 0 this one
     * reads "0 (i.e., blank passwords allowed)", while the other gives just "0".
     */
    static final public String BLANK_PASSWORD_MIN_LENGTH_STRING = new String("BLANK_PASSWORD_MIN_LENGTH_STRING");
    static final public String BUG_REPORT_WHERE_TO_SEND = new String("BUG_REPORT_WHERE_TO_SEND");
    static final public String CAN_NOT_EXECUTE_EDITOR_ERROR_MSG = new String("CAN_NOT_EXECUTE_EDITOR_ERROR_MSG");
    /**
     * Maps to the plain String "Cancel", which getString can read. CANCEL_BUTTON_ACTION below
     * carries the same label inside an ActionInfo and must be read with getObject, because
     * getString throws ClassCastException for a value that is not a String.
     */
    static final public String CANCEL = new String("CANCEL");
    static final public String CANCEL_BUTTON_ACTION = new String("CANCEL_BUTTON_ACTION");
    static final public String CANNOT_EXECUTE_CMD_ERROR_MSG = new String("CANNOT_EXECUTE_CMD_ERROR_MSG");
    /**
     * Its text has three quoted placeholders, {0}, {1} and {2}, so it needs three arguments; with
     * a, b and c it reads: Cannot execute: "a", "b" or "c".
     */
    static final public String CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG = new String("CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG");
    static final public String CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION = new String("CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION");
    static final public String CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION = new String("CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION");
    static final public String CHANGE_SERVER_PASSWORD_TITLE = new String("CHANGE_SERVER_PASSWORD_TITLE");
    static final public String ERR_FILE_NOT_FOUND = new String("ERR_FILE_NOT_FOUND");
    static final public String ERR_FILE_NOT_SUPPORTED = new String("ERR_FILE_NOT_SUPPORTED");
    static final public String ERR_INVALID_PATH = new String("ERR_INVALID_PATH");
    static final public String ERROR_HANDLER_FILE_NOT_FOUND = new String("ERROR_HANDLER_FILE_NOT_FOUND");
    static final public String ERROR_HANDLER_INTERNAL_ERROR = new String("ERROR_HANDLER_INTERNAL_ERROR");
    static final public String ERROR_HANDLER_INTERNAL_SERVER_ERROR = new String("ERROR_HANDLER_INTERNAL_SERVER_ERROR");
    static final public String ERROR_HANDLER_IO_ERROR = new String("ERROR_HANDLER_IO_ERROR");
    static final public String ERROR_HANDLER_NETWORK_PROBLEM = new String("ERROR_HANDLER_NETWORK_PROBLEM");
    static final public String ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION = new String("ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION");
    static final public String ERROR_HANDLER_UNABLE_TO_CONNECT = new String("ERROR_HANDLER_UNABLE_TO_CONNECT");
    static final public String EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON = new String("EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON");
    static final public String FILE_ALREADY_EXISTS_CONFIRM_MSG = new String("FILE_ALREADY_EXISTS_CONFIRM_MSG");
    static final public String IGNORE_ALL = new String("IGNORE_ALL");
    static final public String INVALID_SERVER_PARAMETERS_WARNING_MSG = new String("INVALID_SERVER_PARAMETERS_WARNING_MSG");
    static final public String LOCK_SERVER_RADIO_BUTTON = new String("LOCK_SERVER_RADIO_BUTTON");
    /**
     * The title pattern takes two arguments: with S and U it reads "Log On To S: [U]", with the
     * second shown inside square brackets.
     */
    static final public String LOG_ON_DIALOG_TITLE = new String("LOG_ON_DIALOG_TITLE");
    static final public String LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION = new String("LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION");
    static final public String LOGON_AS_PASSWORD_LABEL_ACTION = new String("LOGON_AS_PASSWORD_LABEL_ACTION");
    static final public String LOGON_AS_USER_NAME_LABEL_ACTION = new String("LOGON_AS_USER_NAME_LABEL_ACTION");
    static final public String MSG_FOLDER_DOES_NOT_EXIST = new String("MSG_FOLDER_DOES_NOT_EXIST");
    static final public String MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION");
    static final public String MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION = new String("MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION");
    static final public String MUST_CHANGE_PASSWORD_WARNING_MSG = new String("MUST_CHANGE_PASSWORD_WARNING_MSG");
    /**
     * Like CANCEL, this is a String row, paired with OK_BUTTON_ACTION, whose row is an ActionInfo
     * wrapping the same "OK" text.
     */
    static final public String OK = new String("OK");
    static final public String OK_BUTTON_ACTION = new String("OK_BUTTON_ACTION");
    static final public String OPTION_DIALOG_NO_OPTION = new String("OPTION_DIALOG_NO_OPTION");
    static final public String OPTION_DIALOG_YES_OPTION = new String("OPTION_DIALOG_YES_OPTION");
    static final public String PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG = new String("PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG");
    static final public String PASSWORD_HAS_EXPIRED_WARNING_MSG = new String("PASSWORD_HAS_EXPIRED_WARNING_MSG");
    /**
     * The pattern formats only the second argument as a number; with 6 and 14 it reads "The
     * password length must be between 6 and 14 characters."
     */
    static final public String PASSWORD_LENGTH_NOTE = new String("PASSWORD_LENGTH_NOTE");
    static final public String PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG = new String("PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG");
    static final public String PASSWORD_MIN_LENGTH_STRING = new String("PASSWORD_MIN_LENGTH_STRING");
    static final public String PASSWORD_SAME_WARNING_MSG = new String("PASSWORD_SAME_WARNING_MSG");
    static final public String PASSWORD_STRONG_PASSWORD_NOTE = new String("PASSWORD_STRONG_PASSWORD_NOTE");
    static final public String PASSWORD_WILL_EXPIRE_WARNING_MSG = new String("PASSWORD_WILL_EXPIRE_WARNING_MSG");
    static final public String PASSWORDS_CASE_SENSITIVE_NOTE = new String("PASSWORDS_CASE_SENSITIVE_NOTE");
    static final public String SAVE_AS_TITLE = new String("SAVE_AS_TITLE");
    static final public String SAVE_BUG_TO_FILE_ACTION = new String("SAVE_BUG_TO_FILE_ACTION");
    static final public String SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION = new String("SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION");
    static final public String SAVE_FILE_TITLE = new String("SAVE_FILE_TITLE");
    static final public String SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG = new String("SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG");
    static final public String SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG = new String("SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG");
    /**
     * Its row is "in {0,number} days", so with 3 the text becomes "in 3 days". SERVER_UTIL_TODAY
     * below maps to the fixed word "today" and takes no argument.
     */
    static final public String SERVER_UTIL_NUM_DAYS = new String("SERVER_UTIL_NUM_DAYS");
    static final public String SERVER_UTIL_TODAY = new String("SERVER_UTIL_TODAY");
    /**
     * Its text wraps the count in <B> and </B> tags. Swing renders these as bold only when the
     * whole displayed string is HTML; elsewhere they show as literal characters.
     */
    static final public String SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT = new String("SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT");
    static final public String SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG = new String("SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG");
    static final public String SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL = new String("SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL");
    static final public String SERVER_UTIL_TOOLTIP_SERVER_DISPLAY = new String("SERVER_UTIL_TOOLTIP_SERVER_DISPLAY");
    /**
     * The pattern " - {0}{1}" starts with a space and a dash and places argument 1 directly after
     * argument 0 with no separator; with U and * it reads " - U*".
     */
    static final public String SERVER_UTIL_TOOLTIP_USER_DISPLAY = new String("SERVER_UTIL_TOOLTIP_USER_DISPLAY");
    static final public String SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG = new String("SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG");
    static final public String SUBMIT_BUG_REPORT_TITLE = new String("SUBMIT_BUG_REPORT_TITLE");
    static final public String TCPIP_ONLY_SUPPORTED_WARNING_MSG = new String("TCPIP_ONLY_SUPPORTED_WARNING_MSG");
    /**
     * This is the last key, and its row is also last in Resources, so the two lists can be checked
     * against each other line by line.
     */
    static final public String TITLE_SERVER_ADMINISTRATION = new String("TITLE_SERVER_ADMINISTRATION");

} // class ResIDs
