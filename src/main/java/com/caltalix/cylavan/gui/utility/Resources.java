/*
 * Supplies the English texts for the GUI utility classes as a ListResourceBundle keyed by ResIDs
 * constants. Each value is either a message string, many of them MessageFormat-style patterns with
 * numbered placeholders, or an ActionInfo that pairs a control's label text with a second string.
 * Callers fetch an entry by its key through the standard ResourceBundle lookup, which reads the
 * whole table from getContents once.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle it is found by ResourceBundle.getBundle under its fully qualified name;
 * a translation would live in a class with a locale suffix, such as Resources_de, which getBundle
 * tries before this one for a German locale.
 */
public class Resources extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this on the first key lookup and copies the pairs into its own map,
	 * so later lookups do not call it again.
	 */
	public Object[][] getContents()
	{
		// Returns the one static table shared by every instance; each key must be a String and no
		// key or value may be null, or loading the bundle fails with an exception.
		return m_impl;
	}


	/**
	 * Each row is {key, value}. Row order has no effect on lookup, and a repeated key keeps only
	 * its last value. Placeholders follow MessageFormat: with the argument /tmp/a.txt the
	 * overwrite prompt reads "/tmp/a.txt already exists. Do you want to replace it?", and
	 * "{0,number}" formats 1500 as "1,500" under an English locale. ActionInfo rows hold a control
	 * text, some with an ampersand before a letter, plus a second string that is empty in most
	 * rows.
	 */
	private static final Object[][] m_impl = {
		{ ResIDs.BUG_REPORT_WHERE_TO_SEND, "Please send the following information to Borland Developer Support" },
		{ ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "Change Server Password" },
		{ ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, "{0} {1}" },
		{ ResIDs.DATECHOOSER_NEXT_MONTH_BTN, new ActionInfo( ">", "Next Month" ) },
		{ ResIDs.DATECHOOSER_NEXT_YEAR_BTN, new ActionInfo( ">>", "Next Year" ) },
		{ ResIDs.DATECHOOSER_PREV_MONTH_BTN, new ActionInfo( "<", "Previous Month" ) },
		{ ResIDs.DATECHOOSER_PREV_YEAR_BTN, new ActionInfo( "<<", "Previous Year" ) },
		{ ResIDs.DATECHOOSER_TODAY_BTN, "Today: {0}" },
		{ ResIDs.DIALOG_UTILS_CANCEL_BTN, "Cancel" },
		{ ResIDs.DIALOG_UTILS_OK_BTN, "OK" },
		{ ResIDs.ERR_INVALID_ARGUMENT_TYPE, "invalid argument: {0}" },
		{ ResIDs.ERROR_HANDLER_FILE_NOT_FOUND, "File Not Found: {0}" },
		{ ResIDs.ERROR_HANDLER_INTERNAL_ERROR, "Internal application error: {0}" },
		{ ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR, "Internal CylaVan Server Error: {0}" },
		{ ResIDs.ERROR_HANDLER_IO_ERROR, "I/O Error: {0}" },
		{ ResIDs.ERROR_HANDLER_NETWORK_PROBLEM, "Network Problem: {0}" },
		{ ResIDs.ERROR_HANDLER_NO_ROUTE_TO_HOST, "No Route To Host: {0}" },
		{ ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION, new ActionInfo( "&Report Bug...", "" ) },
		{ ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT, "Unable to connect to server.  Check if the server is running and that the connection settings are correct." },
		{ ResIDs.ERROR_HANDLER_UNKNOWN_HOST, "Unknown Host: {0}" },
		{ ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, "{0} already exists. Do you want to replace it?" },
		{ ResIDs.FILE_CHOOSER_BAD_FILE_NAME, "{0} is not a valid file or does not exist." },
		{ ResIDs.FILE_EDITOR_ENCODING_MENU_ACTION, new ActionInfo( "Encoding...", "" ) },
		{ ResIDs.FILE_EDITOR_ENCODING_TITLE, "Select File Encoding" },
		{ ResIDs.FILE_EDITOR_EXIT_MENU_ACTION, new ActionInfo( "E&xit", "" ) },
		{ ResIDs.FILE_EDITOR_FILE_MENU_ACTION, new ActionInfo( "&File", "" ) },
		{ ResIDs.FILE_EDITOR_SAVE_MENU_ACTION, new ActionInfo( "&Save", "" ) },
		{ ResIDs.FILE_NAME_MODIFIED_TITLE, "* {0}" },
		{ ResIDs.FORSIZE_CHECK_BOX_ACTION, new ActionInfo( "forSize", "" ) },
		{ ResIDs.HTML_EDITOR_MAX_LEN, "Current length of {0} is {1} characters over the limit of {2}." },
		{ ResIDs.INTEGER_ERROR_MSG, "Please enter an integer between {0, number} and {1, number}." },
		{ ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG, "The selected server's connection parameters are invalid.  Please select a different server." },
		{ ResIDs.LOG_ON_DIALOG_TITLE, "Log On To {0}: [{1}]" },
		{ ResIDs.MAP_PROPERTY_ADD, new ActionInfo( "&Add", "" ) },
		{ ResIDs.MAP_PROPERTY_CREATE_KEY_VALUE_DIALOG_TITLE, "Create map key/value" },
		{ ResIDs.MAP_PROPERTY_DELETE, new ActionInfo( "&Delete", "" ) },
		{ ResIDs.MAP_PROPERTY_EDIT, new ActionInfo( "&Edit", "" ) },
		{ ResIDs.MAP_PROPERTY_EDIT_KEY_VALUE_DIALOG_TITLE, "Edit map key/value" },
		{ ResIDs.MAP_PROPERTY_KEY_MUST_BE_SET, "Key Name cannot be empty." },
		{ ResIDs.MAP_PROPERTY_KEY_NAME_LABEL_ACTION, new ActionInfo( "&Key Name:", "" ) },
		{ ResIDs.MAP_PROPERTY_NEEDS_UNIQUE_KEY, "A key/value pair with this key already exists, do you want to overwrite the previous value?" },
		{ ResIDs.MAP_PROPERTY_NEW_BOOLEAN, "Boolean" },
		{ ResIDs.MAP_PROPERTY_NEW_DATE, "Date" },
		{ ResIDs.MAP_PROPERTY_NEW_DATETIME, "Date/Time" },
		{ ResIDs.MAP_PROPERTY_NEW_DOUBLE, "Double" },
		{ ResIDs.MAP_PROPERTY_NEW_INTEGER, "Integer" },
		{ ResIDs.MAP_PROPERTY_NEW_STRING, "String" },
		{ ResIDs.MAP_PROPERTY_SAME_KEY_DIFFERENT_CASE, "Key names are case sensitive.  You already have a key named {0}. Do you want to add a separate key named {1}?" },
		{ ResIDs.MAP_PROPERTY_UNSUPPORTED_TYPE, "Unable to edit values of type {0}." },
		{ ResIDs.MAP_PROPERTY_VALUE_LABEL_ACTION, new ActionInfo( "&Value:", "" ) },
		{ ResIDs.MAP_PROPERTY_VALUE_TYPE_LABEL_ACTION, new ActionInfo( "Value &Type:", "" ) },
		{ ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG, "You have to change your password now to access CylaVan." },
		{ ResIDs.NUMBER_ERROR_MSG, "Please enter a number." },
		{ ResIDs.OK, "OK" },
		{ ResIDs.OK_BUTTON_ACTION, new ActionInfo( "OK", "" ) },
		{ ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG, "Your password has expired.  Please contact your system administrator to set your new password." },
		{ ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, "Your password expires {0}.  You must change your password   {1} so you can continue to log onto CylaVan.  Would you like to change your password now?" },
		{ ResIDs.SAVE_AS_TITLE, "Save As..." },
		{ ResIDs.SAVE_BUG_TO_FILE_ACTION, new ActionInfo( "Save to File", "" ) },
		{ ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION, new ActionInfo( "&Save", "" ) },
		{ ResIDs.SAVE_FILE_TITLE, "Save File" },
		{ ResIDs.SELECT_DATE_TITLE, "Select Date" },
		{ ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG, "Multicast is not currently supported on the client.  To enable MPX using Unicast, select a different MPX profile from the MPX profiles dialog.\nThis session will run without the benefits of MPX." },
		{ ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG, "MPX is available for this server, but could not be started.  This session will run without the benefits of MPX." },
		{ ResIDs.SERVER_UTIL_NUM_DAYS, "in {0,number} days" },
		{ ResIDs.SERVER_UTIL_TODAY, "today" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, "<B>{0,number}</B> active user(s)" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, "{0} - default user" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL, "*" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, "Server: {0}({1})" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY, " - {0}{1}" },
		{ ResIDs.SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG, "Using the default editor to edit files of this size can consume large amounts of memory. It is recommended that you specify an Alternate Editor in Personal Options to edit this file.\n\nContinue with edit?" },
		{ ResIDs.SIMPLE_EDITOR_FILE_ENCODING_MSG, "File Encoding: {0}" },
		{ ResIDs.SUBMIT_BUG_REPORT_TITLE, "Submit Bug Report" },
		{ ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG, "CylaVan only supports TCP/IP (Sockets) connections.  Please select a different server." },
		{ ResIDs.TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG, "The text in the {0} file has changed.\n\nDo you want to save the changes?" },
		{ ResIDs.TIMESPAN_DAY_LABEL, "Days" },
		{ ResIDs.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL, "H:M:S" }
	};
}
