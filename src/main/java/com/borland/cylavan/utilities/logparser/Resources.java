package com.borland.cylavan.utilities.logparser;

import java.util.ListResourceBundle;

/**
 * This class contains the string and object definitions for US English
 *
 * To add a new string, add a new key/value pair to m_impl. The key must correspond
 * to a string identifier defined in ResIDs
 *
 * To localize this resource file, copy this file to a class named Resources_lang
 * where lang is the 2-letter ISO identifier for the desired locale.
 *
 * Example: For Japanese locale, the class will be Resources_ja
 *
 */
public class Resources extends ListResourceBundle
{
	/**
	 * Gets the key/value pairs for resources
	 *
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself. Pair order does not matter because lookup is by
		// key, and a locale bundle missing a key falls back to these values.
		return m_impl;
	}

	//
	// Resource key/value pairs
	//
	private static final Object[][] m_impl =
	{
		// Global
		{ResIDs.LOGPARSER_LICENSE, "License"},
		{ResIDs.LOGPARSER_TOOL, "CylaVan Realtime Log Parser"},
		{ResIDs.LOGPARSER_TOOLVERSION, "1.03"},
		{ResIDs.LOGPARSER_CONNECT_FIRST, "You must first connect to CylaVan"},
		{ResIDs.LOGPARSER_LOG_FILES, "CylaVan Log Files"},
		{ResIDs.LOGPARSER_NO_FILES, "No files selected"},
		{ResIDs.LOGPARSER_MULTIPLE_LOGS, "Multiple logs"},
		{ResIDs.LOGPARSER_SELECT_LOGS, "Select all log files"},
		{ResIDs.LOGPARSER_NAMED, "NAMED"},
		{ResIDs.LOGPARSER_QUITTING, "Are you sure you want to quit?"},
		{ResIDs.LOGPARSER_DONE, "Open"},
		{ResIDs.LOGPARSER_CURRENT_LOG, "Server Log"},
		{ResIDs.LOGPARSER_PARSE, "Select files..."},
		{ResIDs.LOGPARSER_RELOAD, "Reload"},
		{ResIDs.LOGPARSER_RELOAD_FAILED, "Reload failed - no longer connected."},
		{ResIDs.LOGPARSER_OS, "Operating System"},
		{ResIDs.LOGPARSER_CONCURRENT, "CONCURRENT"},
		{ResIDs.LOGPARSER_TOTAL_TIME, "Total Time"},
		{ResIDs.LOGPARSER_LOG_TIME, "Connection Time"},
		{ResIDs.LOGPARSER_CONNECTIONS, "No. connections"},
		{ResIDs.LOGPARSER_SKIPPING_NON_ENGLISH, "Only english server logs were analyzed"},
		{ResIDs.LOGPARSER_CLIENT, "Client"},
		{ResIDs.LOGPARSER_CLIENTS, "Clients"},
		{ResIDs.LOGPARSER_USERNAME, "User Name"},
		{ResIDs.LOGPARSER_USERS, "Users"},
		{ResIDs.LOGPARSER_WORKSTATION, "Workstation"},
		{ResIDs.LOGPARSER_WORKSTATIONS, "Workstations"},
		{ResIDs.LOGPARSER_LOGONOFF_BY_TIME, "Connections over Time"},
		{ResIDs.LOGPARSER_LOGON_LOGOFF, "Connection Count "},
		{ResIDs.LOGPARSER_NO_ENTRIES, "No 'log off' user entries found in the selected logs"},
		{ResIDs.SERVER_LOG_PARSE_ONLINE_PROGRESSDLG, "Analyze Server Log"},
		{ResIDs.SERVER_LOG_PARSE_OFFLINE_PROGRESSDLG, "Analyze Archived Server Logs"},
		{ResIDs.LOGPARSER_CONNECT_STRING, "Connect to CylaVan"},
		{ResIDs.LOGPARSER_DISCONNECT_STRING, "Disconnect"}
	};
}
