/*
 * German text for the log parser, keyed by ResIDs constants. ResourceBundle.getBundle selects this
 * class by its _de suffix for German locales, calls getContents once to build a key map, and
 * answers getString from that map. A key absent here falls through to the parent bundle, and
 * getString throws MissingResourceException if no bundle in the chain has it.
 */
package com.borland.cylavan.utilities.logparser;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
	/**
	 * Hands back the shared static array, not a copy; ListResourceBundle reads it only once, on
	 * the first lookup.
	 */
	public Object[][] getContents()
	{
		return m_impl;
	}
	
	/**
	 * Row order only aids reading, since lookup goes through a map and a repeated key keeps its
	 * later row. Literal umlauts here depend on the compiler's source encoding, while the
	 * NO_ENTRIES row spells its special characters as Unicode escapes.
	 */
	private static final Object[][] m_impl =
	{
	    { ResIDs.LOGPARSER_CLIENT, "Client"},
		{ ResIDs.LOGPARSER_CLIENTS, "Mandanten"},
	    { ResIDs.LOGPARSER_CONCURRENT, "CONCURRENT"},
		{ ResIDs.LOGPARSER_CONNECT_FIRST, "Sie müssen sich zuerst mit CylaVan verbinden"},
		{ ResIDs.LOGPARSER_CONNECT_STRING, "Zu CylaVan verbinden"},
		{ ResIDs.LOGPARSER_CONNECTIONS, "Anz. Verbindungen"},
		{ ResIDs.LOGPARSER_CURRENT_LOG, "Serverprotokoll"},
		{ ResIDs.LOGPARSER_DISCONNECT_STRING, "Verbindung trennen"},
		{ ResIDs.LOGPARSER_DONE, "Öffnen"},
		{ ResIDs.LOGPARSER_LICENSE, "Lizenz"},
		{ ResIDs.LOGPARSER_LOG_FILES, "CylaVan-Logdateien"},
		{ ResIDs.LOGPARSER_LOG_TIME, "Verbindungszeit"},
		{ ResIDs.LOGPARSER_LOGON_LOGOFF, "Anzahl Verbindungen"},
		{ ResIDs.LOGPARSER_LOGONOFF_BY_TIME, "Verbindungen im Laufe der Zeit"},
		{ ResIDs.LOGPARSER_MULTIPLE_LOGS, "Mehrere Logs"},
		{ ResIDs.LOGPARSER_NAMED, "NAMED"},
		{ ResIDs.LOGPARSER_NO_ENTRIES, "Keine \u201elog off\u201c Eintr\u00e4ge in den ausgew\u00e4hlten Logs gefunden" },
		{ ResIDs.LOGPARSER_NO_FILES, "Keine Dateien ausgewählt"},
		{ ResIDs.LOGPARSER_OS, "Betriebssystem"},
		{ ResIDs.LOGPARSER_PARSE, "Dateien auswählen..."},
		{ ResIDs.LOGPARSER_QUITTING, "Sind Sie sicher, dass Sie abbrechen möchten?"},
		{ ResIDs.LOGPARSER_RELOAD, "Neu laden"},
		{ ResIDs.LOGPARSER_RELOAD_FAILED, "Neu laden gescheitert - Verbindung unterbrochen."},
		{ ResIDs.LOGPARSER_SELECT_LOGS, "Alle Log-Dateien auswählen"},
		{ ResIDs.LOGPARSER_SKIPPING_NON_ENGLISH, "Es wurden nur Englische Serverprotokolle analysiert"},
		{ ResIDs.LOGPARSER_TOOL, "CylaVan Echtzeit-Log-Parser"},
		{ ResIDs.LOGPARSER_TOOLVERSION, "1.03"},
		{ ResIDs.LOGPARSER_TOTAL_TIME, "Gesamtzeit"},
		{ ResIDs.LOGPARSER_USERNAME, "Benutzername"},
		{ ResIDs.LOGPARSER_USERS, "Benutzer"},
		{ ResIDs.LOGPARSER_WORKSTATION, "Workstation"},
		{ ResIDs.LOGPARSER_WORKSTATIONS, "Arbeitsstationen"},
		{ ResIDs.SERVER_LOG_PARSE_OFFLINE_PROGRESSDLG , "Archivierte Serverprotokolle analysieren"},
		{ ResIDs.SERVER_LOG_PARSE_ONLINE_PROGRESSDLG , "Serverprotokoll analysieren"}
	};
}
