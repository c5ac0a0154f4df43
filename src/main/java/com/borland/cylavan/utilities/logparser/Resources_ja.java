/*
 * Japanese-language text for the log parser, keyed by ResIDs constants. ResourceBundle.getBundle
 * selects this class by its _ja suffix for Japanese locales. ListResourceBundle loads the rows of
 * m_impl into a map on the first lookup. Keys missing here resolve through the parent bundle
 * chain, and the lookup ends in MissingResourceException if none supplies them.
 */
package com.borland.cylavan.utilities.logparser;

import java.util.ListResourceBundle;

/**
 * getBundle instantiates this class reflectively, so it has to stay public with a no-argument
 * constructor.
 */
public class Resources_ja extends ListResourceBundle
{
	/**
	 * Returns the shared static array itself. It is read once, when the lookup map is built, and a
	 * non-String key or a null entry throws at that point.
	 */
	public Object[][] getContents()
	{
		return m_impl;
	}
	
	/**
	 * Non-ASCII text is written as Unicode escapes, which the compiler expands before parsing, so
	 * the file compiles the same under any source encoding. Each escape must be a backslash, the
	 * letter u and four hex digits. CLIENT and CLIENTS share one value, as do WORKSTATION and
	 * WORKSTATIONS. The LOGON_LOGOFF value ends in a space, and that space is part of the string
	 * callers get back.
	 */
	private static final Object[][] m_impl =
	{
	    { ResIDs.LOGPARSER_CLIENT, "\u30af\u30e9\u30a4\u30a2\u30f3\u30c8" },
		{ ResIDs.LOGPARSER_CLIENTS, "\u30af\u30e9\u30a4\u30a2\u30f3\u30c8" },
	    { ResIDs.LOGPARSER_CONCURRENT, "\u540c\u6642\u4f7f\u7528" },
		{ ResIDs.LOGPARSER_CONNECT_FIRST, "CylaVan \u306b\u63a5\u7d9a\u3057\u3066\u304f\u3060\u3055\u3044" },
		{ ResIDs.LOGPARSER_CONNECT_STRING, "CylaVan \u306b\u63a5\u7d9a" },
		{ ResIDs.LOGPARSER_CONNECTIONS, "\u63a5\u7d9a\u6570" },
		{ ResIDs.LOGPARSER_CURRENT_LOG, "\u30b5\u30fc\u30d0\u30fc \u30ed\u30b0" },
		{ ResIDs.LOGPARSER_DISCONNECT_STRING, "\u5207\u65ad" },
		{ ResIDs.LOGPARSER_DONE, "\u958b\u304f" },
		{ ResIDs.LOGPARSER_LICENSE, "\u30e9\u30a4\u30bb\u30f3\u30b9" },
		{ ResIDs.LOGPARSER_LOG_FILES, "CylaVan \u30ed\u30b0 \u30d5\u30a1\u30a4\u30eb" },
		{ ResIDs.LOGPARSER_LOG_TIME, "\u63a5\u7d9a\u6642\u9593" },
		{ ResIDs.LOGPARSER_LOGON_LOGOFF, "\u63a5\u7d9a\u6570 " },
		{ ResIDs.LOGPARSER_LOGONOFF_BY_TIME, "\u6642\u9593\u7d4c\u904e\u306b\u4f34\u3046\u63a5\u7d9a\u72b6\u6cc1" },
		{ ResIDs.LOGPARSER_MULTIPLE_LOGS, "\u8907\u6570\u306e\u30ed\u30b0" },
		{ ResIDs.LOGPARSER_NAMED, "\u6307\u540d" },
		{ ResIDs.LOGPARSER_NO_ENTRIES, "\u9078\u629e\u3057\u305f\u30ed\u30b0\u306b 'log off' \u30e6\u30fc\u30b6\u30fc \u30a8\u30f3\u30c8\u30ea\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093" },
		{ ResIDs.LOGPARSER_NO_FILES, "\u30d5\u30a1\u30a4\u30eb\u304c\u9078\u629e\u3055\u308c\u3066\u3044\u307e\u305b\u3093" },
		{ ResIDs.LOGPARSER_OS, "\u30aa\u30da\u30ec\u30fc\u30c6\u30a3\u30f3\u30b0 \u30b7\u30b9\u30c6\u30e0" },
		{ ResIDs.LOGPARSER_PARSE, "\u30d5\u30a1\u30a4\u30eb\u306e\u9078\u629e..." },
		{ ResIDs.LOGPARSER_QUITTING, "\u7d42\u4e86\u3057\u307e\u3059\u304b ?" },
		{ ResIDs.LOGPARSER_RELOAD, "\u518d\u30ed\u30fc\u30c9" },
		{ ResIDs.LOGPARSER_RELOAD_FAILED, "\u518d\u30ed\u30fc\u30c9\u306b\u5931\u6557\u3057\u307e\u3057\u305f - \u63a5\u7d9a\u3055\u308c\u3066\u3044\u307e\u305b\u3093\u3002" },
		{ ResIDs.LOGPARSER_SELECT_LOGS, "\u3059\u3079\u3066\u306e\u30ed\u30b0 \u30d5\u30a1\u30a4\u30eb\u306e\u9078\u629e" },
		{ ResIDs.LOGPARSER_SKIPPING_NON_ENGLISH, "\u82f1\u8a9e\u306e\u30b5\u30fc\u30d0\u30fc \u30ed\u30b0\u3060\u3051\u304c\u5206\u6790\u3067\u304d\u307e\u3059" },
		{ ResIDs.LOGPARSER_TOOL, "CylaVan Realtime Log Parser" },
		{ ResIDs.LOGPARSER_TOOLVERSION, "1.03" },
		{ ResIDs.LOGPARSER_TOTAL_TIME, "\u5408\u8a08\u6642\u9593" },
		{ ResIDs.LOGPARSER_USERNAME, "\u30e6\u30fc\u30b6\u30fc\u540d" },
		{ ResIDs.LOGPARSER_USERS, "\u30e6\u30fc\u30b6\u30fc" },
		{ ResIDs.LOGPARSER_WORKSTATION, "\u30ef\u30fc\u30af\u30b9\u30c6\u30fc\u30b7\u30e7\u30f3" },
		{ ResIDs.LOGPARSER_WORKSTATIONS, "\u30ef\u30fc\u30af\u30b9\u30c6\u30fc\u30b7\u30e7\u30f3" },
		{ ResIDs.SERVER_LOG_PARSE_OFFLINE_PROGRESSDLG, "\u30a2\u30fc\u30ab\u30a4\u30d6\u6e08\u307f\u30b5\u30fc\u30d0\u30fc \u30ed\u30b0\u306e\u5206\u6790" },
		{ ResIDs.SERVER_LOG_PARSE_ONLINE_PROGRESSDLG, "\u30b5\u30fc\u30d0\u30fc \u30ed\u30b0\u306e\u5206\u6790" }	
	};
}
