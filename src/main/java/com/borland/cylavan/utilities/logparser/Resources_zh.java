/*
 * Chinese-language text for the log parser, keyed by ResIDs constants. ResourceBundle.getBundle
 * chooses this class through its _zh suffix for Chinese locales, and ListResourceBundle converts
 * the m_impl rows to a lookup map on the first request. Keys missing here are resolved by the
 * parent bundle chain, and getString throws MissingResourceException if none supplies them.
 */
package com.borland.cylavan.utilities.logparser;

import java.util.ListResourceBundle;

/**
 * Kept public with the implicit no-argument constructor so that getBundle can instantiate it
 * reflectively.
 */
public class Resources_zh extends ListResourceBundle
{
	/**
	 * Gives back the shared static array. Keys must be Strings and entries non-null, or building
	 * the map on the first lookup throws.
	 */
	public Object[][] getContents()
	{
		return m_impl;
	}
	
	/**
	 * Every non-ASCII character is a Unicode escape, which the compiler expands before parsing, so
	 * the source encoding setting does not matter. CLIENT and CLIENTS map to the same text, as do
	 * WORKSTATION and WORKSTATIONS. A new ResIDs key needs a row in each locale bundle that should
	 * translate it.
	 */
	private static final Object[][] m_impl =
	{
	    { ResIDs.LOGPARSER_CLIENT, "\u5ba2\u6237\u7aef" },
		{ ResIDs.LOGPARSER_CLIENTS, "\u5ba2\u6237\u7aef" },
	    { ResIDs.LOGPARSER_CONCURRENT, "\u5e76\u53d1" },
		{ ResIDs.LOGPARSER_CONNECT_FIRST, "\u60a8\u5fc5\u987b\u5148\u8fde\u63a5\u5230 CylaVan" },
		{ ResIDs.LOGPARSER_CONNECT_STRING, "\u8fde\u63a5\u81f3 CylaVan" },
		{ ResIDs.LOGPARSER_CONNECTIONS, "\u65e0\u8fde\u63a5" },
		{ ResIDs.LOGPARSER_CURRENT_LOG, "\u670d\u52a1\u5668\u65e5\u5fd7" },
		{ ResIDs.LOGPARSER_DISCONNECT_STRING, "\u65ad\u5f00\u8fde\u63a5(D)" },
		{ ResIDs.LOGPARSER_DONE, "\u672a\u89e3\u51b3" },
		{ ResIDs.LOGPARSER_LICENSE, "\u8bb8\u53ef\u8bc1" },
		{ ResIDs.LOGPARSER_LOG_FILES, "CylaVan \u65e5\u5fd7\u6587\u4ef6" },
		{ ResIDs.LOGPARSER_LOG_TIME, "\u8fde\u63a5\u65f6\u95f4" },
		{ ResIDs.LOGPARSER_LOGON_LOGOFF, "\u8fde\u63a5\u8ba1\u6570" },
		{ ResIDs.LOGPARSER_LOGONOFF_BY_TIME, "\u8fde\u63a5\u8d85\u65f6" },
		{ ResIDs.LOGPARSER_MULTIPLE_LOGS, "\u591a\u4e2a\u65e5\u5fd7" },
		{ ResIDs.LOGPARSER_NAMED, "\u5df2\u547d\u540d" },
		{ ResIDs.LOGPARSER_NO_ENTRIES, "\u672a\u5728\u9009\u5b9a\u65e5\u5fd7\u4e2d\u627e\u5230\u201c\u6ce8\u9500\u201d\u7528\u6237\u6761\u76ee" },
		{ ResIDs.LOGPARSER_NO_FILES, "\u672a\u9009\u62e9\u6587\u4ef6"},
		{ ResIDs.LOGPARSER_OS, "\u64cd\u4f5c\u7cfb\u7edf" },
		{ ResIDs.LOGPARSER_PARSE, "\u9009\u62e9\u6587\u4ef6..." },
		{ ResIDs.LOGPARSER_QUITTING, "\u662f\u5426\u786e\u5b9a\u8981\u9000\u51fa\uff1f" },
		{ ResIDs.LOGPARSER_RELOAD, "\u91cd\u65b0\u52a0\u8f7d" },
		{ ResIDs.LOGPARSER_RELOAD_FAILED, "\u91cd\u65b0\u52a0\u8f7d\u5931\u8d25 - \u4e0d\u518d\u8fde\u63a5\u3002" },
		{ ResIDs.LOGPARSER_SELECT_LOGS, "\u9009\u62e9\u6240\u6709\u65e5\u5fd7\u6587\u4ef6" },
		{ ResIDs.LOGPARSER_SKIPPING_NON_ENGLISH, "\u4ec5\u5206\u6790\u4e86\u82f1\u8bed\u670d\u52a1\u5668\u65e5\u5fd7" },
		{ ResIDs.LOGPARSER_TOOL, "CylaVan \u5b9e\u65f6\u65e5\u5fd7\u89e3\u6790\u5668" },
		{ ResIDs.LOGPARSER_TOOLVERSION, "1.03" },
		{ ResIDs.LOGPARSER_TOTAL_TIME, "\u603b\u65f6\u95f4" },
		{ ResIDs.LOGPARSER_USERNAME, "\u7528\u6237\u540d" },
		{ ResIDs.LOGPARSER_USERS, "\u7528\u6237" },
		{ ResIDs.LOGPARSER_WORKSTATION, "\u5de5\u4f5c\u7ad9" },
		{ ResIDs.LOGPARSER_WORKSTATIONS, "\u5de5\u4f5c\u7ad9" },
		{ ResIDs.SERVER_LOG_PARSE_OFFLINE_PROGRESSDLG, "\u5206\u6790\u5b58\u6863\u7684\u670d\u52a1\u5668\u65e5\u5fd7" },
		{ ResIDs.SERVER_LOG_PARSE_ONLINE_PROGRESSDLG, "\u5206\u6790\u670d\u52a1\u5668\u65e5\u5fd7" }	
	};
}
