/*
 * Supplies German text for shared dialogs, the date chooser, the error handler, the simple file
 * editor, password warnings and server tooltips, keyed by ResIDs constants. Values are either
 * plain strings or ActionInfo objects, so a caller has to know each key's type and read ActionInfo
 * entries with getObject, because getString would throw ClassCastException on them. Strings
 * holding {n} placeholders are MessageFormat patterns whose arguments the caller supplies in
 * order; for example LOG_ON_DIALOG_TITLE with "srv1" and "admin" gives "Bei srv1 anmelden:
 * [admin]".
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Entry order in the table does not affect lookup, since ListResourceBundle copies the pairs into
 * a map; a key repeated in the table keeps only its last value, and a null key or value makes that
 * loading fail with NullPointerException. Long messages are split into literals joined with +,
 * which Java combines into one constant string, so each fragment must carry its own boundary space
 * or words run together. The trailing comma after the last entry is legal in an array initializer.
 */
@SuppressWarnings("nls")
public class Resources_de
	extends ListResourceBundle
{
	//==========================================================================
	// Public methods
	//==========================================================================
	public Object[][] getContents()
	{
		// Returns the same static array on each call rather than a copy; ListResourceBundle calls
		// this once, when the bundle's lookup is first needed. {0,number} formats its argument as
		// a number, so SERVER_UTIL_NUM_DAYS with 3 yields "in 3 Tagen".
		// SERVER_UTIL_TOOLTIP_USER_DISPLAY " - {0}{1}" puts its second argument directly after the
		// first with no space, so "admin" and "*" give " - admin*".
		return m_impl;
	}

	//==========================================================================
	// Hashtable entries
	//==========================================================================
	private static final Object m_impl[][] =
	{
		{ ResIDs.BUG_REPORT_WHERE_TO_SEND, "Senden Sie die " +
		  "folgenden Informationen an die Unterstützung für Borland-Entwickler." },
		{ ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "Server-Passwort ändern" },
		{ ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, "{0} {1}" },
		{ ResIDs.DATECHOOSER_NEXT_MONTH_BTN, new ActionInfo(">", "Nächster Monat") },
		{ ResIDs.DATECHOOSER_NEXT_YEAR_BTN, new ActionInfo(">>", "Nächstes Jahr") },
		{ ResIDs.DATECHOOSER_PREV_MONTH_BTN, new ActionInfo("<", "Vorheriger Monat") },
		{ ResIDs.DATECHOOSER_PREV_YEAR_BTN, new ActionInfo("<<", "Vorheriges Jahr") },
		{ ResIDs.DATECHOOSER_TODAY_BTN, "Heute: {0}" },
		{ ResIDs.DIALOG_UTILS_CANCEL_BTN, "Abbrechen" },
		{ ResIDs.DIALOG_UTILS_OK_BTN, "OK" },
		{ ResIDs.ERR_INVALID_ARGUMENT_TYPE, "Ungültiges Argument: {0}" },
		{ ResIDs.ERROR_HANDLER_FILE_NOT_FOUND, "Datei nicht gefunden: {0}" },
		{ ResIDs.ERROR_HANDLER_INTERNAL_ERROR, "Interner Anwendungsfehler: {0}" },
		{ ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR, "Interner CylaVan-Server-Fehler: {0}" },
		{ ResIDs.ERROR_HANDLER_IO_ERROR, "E/A-Fehler: {0}" },
		{ ResIDs.ERROR_HANDLER_NETWORK_PROBLEM, "Netzwerkproblem: {0}" },
		{ ResIDs.ERROR_HANDLER_NO_ROUTE_TO_HOST, "Keine Route zu Host: {0}" },
		{ ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION, new ActionInfo("&Fehler mitteilen...", "") },
		{ ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT, "Es kann keine Verbindung zum Server hergestellt werden. Überprüfen Sie, ob der Server läuft und dass die Verbindungseinstellungen korrekt sind." },
		{ ResIDs.ERROR_HANDLER_UNKNOWN_HOST, "Unbekannter Host: {0}" },
		{ ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, "{0} ist bereits " +
		  "vorhanden. Möchten Sie sie ersetzen?" },
		{ ResIDs.FILE_CHOOSER_BAD_FILE_NAME, "{0} ist keine gültige Datei oder nicht " +
		  "vorhanden." },
		{ ResIDs.FILE_EDITOR_ENCODING_MENU_ACTION, new ActionInfo("Codierung...", "") },
		{ ResIDs.FILE_EDITOR_ENCODING_TITLE, "Dateicodierung auswählen" },
		{ ResIDs.FILE_EDITOR_EXIT_MENU_ACTION, new ActionInfo("&Beenden", "") },
		{ ResIDs.FILE_EDITOR_FILE_MENU_ACTION, new ActionInfo("&Datei", "") },
		{ ResIDs.FILE_EDITOR_SAVE_MENU_ACTION, new ActionInfo("&Speichern", "") },
		{ ResIDs.FILE_NAME_MODIFIED_TITLE, "* {0}" },
		{ ResIDs.FORSIZE_CHECK_BOX_ACTION, new ActionInfo("forSize", "") },
		{ ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG, "Die Verbindungsparameter " +
		  "des ausgewählten Servers sind ungültig. Wählen Sie einen anderen Server." },
		{ ResIDs.LOG_ON_DIALOG_TITLE, "Bei {0} anmelden: [{1}]" },
		{ ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG, "Sie müssen jetzt Ihr " +
		  "Passwort ändern, um sich bei CylaVan anzumelden." },
		{ ResIDs.OK, "OK" },
		{ ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK", "") },
		{ ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG, "Ihr Passwort ist abgelaufen. " +
		  "Bitte wenden Sie sich an Ihren Systemverwalter, um ein neues Passwort zu erhalten." },
		{ ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, "Ihr Passwort läuft {0} ab.  Sie müssen Ihr "+
		  "Passwort {1} ändern, damit Sie sich auch künftig bei CylaVan anmelden können. " +
		  "Möchten Sie jetzt Ihr Passwort ändern?" },
		{ ResIDs.SAVE_AS_TITLE, "Speichern unter..." },
		{ ResIDs.SAVE_BUG_TO_FILE_ACTION, new ActionInfo("In Datei speichern", "") },
		{ ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION, new ActionInfo("&Speichern", "") },
		{ ResIDs.SAVE_FILE_TITLE, "Datei speichern" },
		{ ResIDs.SELECT_DATE_TITLE, "Datum auswählen" },
		{ ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG,
		  "Multicast wird von diesem Client zurzeit nicht unterstützt. Um MPX mit Unicast zu aktivieren, wählen " +
		  "Sie ein anderes MPX-Profil im MPX-Profil-Dialogfeld aus.\n" +
		  "Diese Sitzung wird ohne die Vorteile von MPX ausgeführt."
		},
		{ ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG,
		  "MPX ist für diesen Server verfügbar, konnte aber nicht gestartet werden. Diese Sitzung wird ohne die Vorteile von MPX ausgeführt."
		},
		{ ResIDs.SERVER_UTIL_NUM_DAYS, "in {0,number} Tagen" },
		{ ResIDs.SERVER_UTIL_TODAY, "heute" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, "<B>{0,number}</B> aktive(r) Benutzer" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, "{0} - Standardbenutzer" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL, "*" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, "Server: {0}({1})" },
		{ ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY, " - {0}{1}" },
		{ ResIDs.SIMPLE_EDITOR_CANNOT_EDIT_TOO_LARGE_WARNING_MSG, "Die Verwendung " +
		  "des Standardeditors zum Bearbeiten von Dateien dieser Größe kann zu einem hohen " +
		  "Verbrauch an Arbeitsspeicher führen. Es wird empfohlen, in den persönlichen Optionen " +
		  "einen alternativen Editor zur Bearbeitung der Datei auszuwählen.\n\nMit der " +
		  "Bearbeitung fortfahren?" },
		{ ResIDs.SIMPLE_EDITOR_FILE_ENCODING_MSG, "Dateicodierung: {0}" },
		{ ResIDs.SUBMIT_BUG_REPORT_TITLE, "Fehlerbericht senden" },
		{ ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG, "CylaVan unterstützt nur " +
		  "TCP/IP-(Socket-) Verbindungen. Wählen Sie einen anderen Server." },
		{ ResIDs.TEXT_IN_FILE_HAS_CHANGED_CONFIRM_MSG, "Der Text in der Datei " +
		  "{0} wurde geändert.\nMöchten Sie die Änderungen speichern?" },
	};
}
