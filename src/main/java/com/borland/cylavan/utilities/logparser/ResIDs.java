/*
 * Holds the keys of the log parser's localized resources: each constant's value is spelled the
 * same as its name and also appears as a key in Resources, and Res extends this class so callers
 * reach the keys through it. ResourceBundle matches keys by string equality, so the separate
 * String instances created here still find their entries. A key missing from the bundle makes
 * getObject throw MissingResourceException rather than return null.
 */
package com.borland.cylavan.utilities.logparser;

/**
 * This class contains the various IDs used for strings defined in Resources.
 * To add a new string, add a new identifier here and in Resources. The value of
 * the identifier must match the identifier name. To access your string:
 *
 * Res.getString(ResIDs.MY_NEW_ID)
 *
 */
public class ResIDs
{
	//
	// String Identifiers
	//
	public static final String LOGPARSER_LICENSE = new String("LOGPARSER_LICENSE");
	public static final String LOGPARSER_TOOL = new String("LOGPARSER_TOOL");
	/**
	 * Resolves to the version text held in the bundle, so each localized bundle carries its own
	 * copy of that value.
	 */
	public static final String LOGPARSER_TOOLVERSION = new String("LOGPARSER_TOOLVERSION");
	public static final String LOGPARSER_CONNECT_FIRST = new String("LOGPARSER_CONNECT_FIRST");
	public static final String LOGPARSER_LOG_FILES = new String("LOGPARSER_LOG_FILES");
	public static final String LOGPARSER_NO_FILES = new String("LOGPARSER_NO_FILES");
	public static final String LOGPARSER_MULTIPLE_LOGS = new String("LOGPARSER_MULTIPLE_LOGS");
	public static final String LOGPARSER_SELECT_LOGS = new String("LOGPARSER_SELECT_LOGS");
	public static final String LOGPARSER_NAMED = new String("LOGPARSER_NAMED");
	public static final String LOGPARSER_QUITTING = new String("LOGPARSER_QUITTING");
	/**
	 * In the US English bundle this key resolves to "Open", so the displayed text follows
	 * Resources, not the constant's name.
	 */
	public static final String LOGPARSER_DONE = new String("LOGPARSER_DONE");
	public static final String LOGPARSER_CURRENT_LOG = new String("LOGPARSER_CURRENT_LOG");
	public static final String LOGPARSER_PARSE = new String("LOGPARSER_PARSE");
	public static final String LOGPARSER_RELOAD = new String("LOGPARSER_RELOAD");
	public static final String LOGPARSER_RELOAD_FAILED = new String("LOGPARSER_RELOAD_FAILED");
	public static final String LOGPARSER_OS = new String("LOGPARSER_OS");
	public static final String LOGPARSER_CONCURRENT = new String("LOGPARSER_CONCURRENT");
	/**
	 * Resources lists this key after LOGPARSER_TOTAL_TIME; the order there has no effect because
	 * entries are found by key.
	 */
	public static final String LOGPARSER_LOG_TIME = new String("LOGPARSER_LOG_TIME");
	public static final String LOGPARSER_TOTAL_TIME = new String("LOGPARSER_TOTAL_TIME");
	public static final String LOGPARSER_CONNECTIONS = new String("LOGPARSER_CONNECTIONS");
	public static final String LOGPARSER_SKIPPING_NON_ENGLISH = new String("LOGPARSER_SKIPPING_NON_ENGLISH");
	public static final String LOGPARSER_CLIENT = new String("LOGPARSER_CLIENT");
	public static final String LOGPARSER_CLIENTS = new String("LOGPARSER_CLIENTS");
	public static final String LOGPARSER_USERNAME = new String("LOGPARSER_USERNAME");
	public static final String LOGPARSER_USERS = new String("LOGPARSER_USERS");
	public static final String LOGPARSER_WORKSTATION = new String("LOGPARSER_WORKSTATION");
	public static final String LOGPARSER_WORKSTATIONS = new String("LOGPARSER_WORKSTATIONS");
	public static final String LOGPARSER_LOGONOFF_BY_TIME = new String("LOGPARSER_LOGONOFF_BY_TIME");
	public static final String LOGPARSER_LOGON_LOGOFF = new String("LOGPARSER_LOGON_LOGOFF");
	public static final String LOGPARSER_NO_ENTRIES = new String("LOGPARSER_NO_ENTRIES");
	/**
	 * This key and the next give "Analyze Server Log" and "Analyze Archived Server Logs" in the US
	 * English bundle, separating the live log from archived ones.
	 */
	public static final String SERVER_LOG_PARSE_ONLINE_PROGRESSDLG = new String("SERVER_LOG_PARSE_ONLINE_PROGRESSDLG");
	public static final String SERVER_LOG_PARSE_OFFLINE_PROGRESSDLG = new String("SERVER_LOG_PARSE_OFFLINE_PROGRESSDLG");
	public static final String LOGPARSER_CONNECT_STRING = new String("LOGPARSER_CONNECT_STRING");
	public static final String LOGPARSER_DISCONNECT_STRING = new String("LOGPARSER_DISCONNECT_STRING");
}
