/*
 * Supplies the base texts for the keys defined in ResIDs through the standard ListResourceBundle
 * mechanism. m_impl pairs each key with its value, and getContents hands that table to the
 * superclass, which answers getString, getObject and getKeys from it. Most values are Strings, and
 * some are patterns with numbered placeholders such as {0} or {0, number}. The rows for the twelve
 * keys ending in _ACTION hold ActionInfo objects instead, and these must be read with getObject.
 * As the base bundle, it is the one ResourceBundle falls back to when a locale-specific bundle of
 * the same base name lacks a key.
 */
package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * The base localizable resources for the com.borland.cylavan.admintool.logon package.
 */
public class Resources extends ListResourceBundle
{
    /**
     *  The implementation contents.
     */
    private static final Object[][] m_impl =
    {
        { ResIDs.BLANK_PASSWORD_MIN_LENGTH_STRING, "{0, number} (i.e., blank passwords allowed)" },
        { ResIDs.BUG_REPORT_WHERE_TO_SEND, "Please send the following information to Borland Developer Support" },
        { ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG, "Cannot execute the specified editor." },
        { ResIDs.CANCEL, "Cancel" },
        { ResIDs.CANCEL_BUTTON_ACTION, new ActionInfo("Cancel", "") },
        { ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG, "Cannot execute {0}." },
        { ResIDs.CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG, "Cannot execute: \"{0}\", \"{1}\" or \"{2}\"." },
        { ResIDs.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION, new ActionInfo("Confirm:", "") },
        { ResIDs.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION, new ActionInfo("Password:", "") },
        { ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "Change Server Password" },
        { ResIDs.ERR_FILE_NOT_FOUND, "The specified file was not found: {0}." },
        { ResIDs.ERR_FILE_NOT_SUPPORTED, "{0} is not a supported file name." },
        { ResIDs.ERR_INVALID_PATH, "You have entered a path that is invalid, does not exist, or is not accessible. Please use the browse button to create or select a valid path." },
        { ResIDs.ERROR_HANDLER_FILE_NOT_FOUND, "File Not Found: {0}" },
        { ResIDs.ERROR_HANDLER_INTERNAL_ERROR, "Internal application error: {0}" },
        { ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR, "Internal CylaVan Server Error: {0}" },
        { ResIDs.ERROR_HANDLER_IO_ERROR, "I/O Error: {0}" },
        { ResIDs.ERROR_HANDLER_NETWORK_PROBLEM, "Network Problem: {0}" },
        { ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION, new ActionInfo("&Report Bug...", "") },
        { ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT, "Unable to connect to server." },
        { ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON, "Lock server &exclusively for {0}" },
        { ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, "{0} already exists. Do you want to replace it?" },
        { ResIDs.IGNORE_ALL, "Ignore All" },
        { ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG, "The selected server's connection parameters are invalid.  Please select a different server." },
        { ResIDs.LOCK_SERVER_RADIO_BUTTON, "&Lock server" },
        { ResIDs.LOG_ON_DIALOG_TITLE, "Log On To {0}: [{1}]" },
        { ResIDs.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION, new ActionInfo("Save as &default credentials for this server", "") },
        { ResIDs.LOGON_AS_PASSWORD_LABEL_ACTION, new ActionInfo("Password:", "") },
        { ResIDs.LOGON_AS_USER_NAME_LABEL_ACTION, new ActionInfo("User name:", "") },
        { ResIDs.MSG_FOLDER_DOES_NOT_EXIST, "The folder: {0} does not exist. Do you want the folder to be created?" },
        { ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION, new ActionInfo("N&o to All", "") },
        { ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION, new ActionInfo("Yes to &All", "") },
        { ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG, "You have to change your password now to access CylaVan." },
        { ResIDs.OK, "OK" },
        { ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK", "") },
        { ResIDs.OPTION_DIALOG_NO_OPTION, "No" },
        { ResIDs.OPTION_DIALOG_YES_OPTION, "Yes" },
        { ResIDs.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG, "The \"Password\" and \"Confirm\" fields don't contain the same text.\nPlease retype the password." },
        { ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG, "Your password has expired.  Please contact your system administrator to set your new password." },
        { ResIDs.PASSWORD_LENGTH_NOTE, "The password length must be between {0} and {1, number} characters." },
        { ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG, "Password must be at least {0, number} characters long" },
        { ResIDs.PASSWORD_MIN_LENGTH_STRING, "{0, number}" },
        { ResIDs.PASSWORD_SAME_WARNING_MSG, "The new password is the same as the old one." },
        { ResIDs.PASSWORD_STRONG_PASSWORD_NOTE, "Your server may enforce strong passwords.  A strong password must be a non-recurring password.  It must contain at least one uppercase, one lowercase, and one non-letter character.  It cannot be identical to the user name." },
        { ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, "Your password expires {0}.  You must change your password   {1} so you can continue to log onto CylaVan.  Would you like to change your password now?" },
        { ResIDs.PASSWORDS_CASE_SENSITIVE_NOTE, "Passwords are case sensitive (while the user names are not).  Both the \"Password\" and \"Confirm\" fields must contain the same text." },
        { ResIDs.SAVE_AS_TITLE, "Save As..." },
        { ResIDs.SAVE_BUG_TO_FILE_ACTION, new ActionInfo("Save to File", "") },
        { ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION, new ActionInfo("&Save", "") },
        { ResIDs.SAVE_FILE_TITLE, "Save File" },
        { ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG, "Multicast is not currently supported on the client.  To enable MPX using Unicast, select a different MPX profile from the MPX profiles dialog.\nThis session will run without the benefits of MPX." },
        { ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG, "MPX is available for this server, but could not be started.  This session will run without the benefits of MPX." },
        { ResIDs.SERVER_UTIL_NUM_DAYS, "in {0,number} days" },
        { ResIDs.SERVER_UTIL_TODAY, "today" },
        { ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, "<B>{0,number}</B> active user(s)" },
        { ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, "{0} - default user" },
        { ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL, "*" },
        { ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, "Server: {0}({1})" },
        { ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY, " - {0}{1}" },
        { ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG, "The specified file does not have an extension and cannot be opened." },
        { ResIDs.SUBMIT_BUG_REPORT_TITLE, "Submit Bug Report" },
        { ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG, "CylaVan only supports TCP/IP (Sockets) connections.  Please select a different server." },
        { ResIDs.TITLE_SERVER_ADMINISTRATION, "Server Administration" }
    };

    /**
     *  Returns the contents object for this resource bundle.
     *
     *  @return     java.lang.Object[][]
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the same static array to every instance. ListResourceBundle reads it once, on
        // the first lookup, and copies its rows into its own key map, so later changes to the
        // array's rows are not seen by that bundle. During that copy a null key or value throws
        // NullPointerException, and a key listed twice keeps only its later row. Each row must be
        // a two-element array whose first element is a String key, or the copy throws
        // ClassCastException.
        return m_impl;
    }
    
} // class Resources
