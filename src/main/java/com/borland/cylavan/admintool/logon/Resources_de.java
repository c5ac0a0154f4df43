package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle casts each key to String while it builds its map, so every ResIDs constant
 * used here must be a String. A null key or a null value makes the first lookup throw
 * NullPointerException.
 */
public class Resources_de extends ListResourceBundle
{
	/**
	 * ListResourceBundle reads this array while it builds its lookup map. Each pair is put into
	 * that map in turn, so if a key appeared twice the later row would replace the earlier one.
	 */
	@Override
	public Object[][] getContents()
	{
		// The same static array is returned on every call rather than a fresh copy. Lookups do not
		// read this array again, because ListResourceBundle has already copied the pairs into its
		// own map.
		return m_impl;
	}

	/**
	 * Rows are {key, value} pairs sorted by key, though the order has no effect on lookup.
	 * ActionInfo values, such as the OK_BUTTON_ACTION row, have to be fetched with getObject,
	 * because getString would throw ClassCastException. The String patterns are meant for
	 * MessageFormat: PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG with 8 gives "Das Passwort muss
	 * mindestens 8 Zeichen lang sein", and SERVER_UTIL_NUM_DAYS with 3 gives "in 3 Tagen". The
	 * "number" element formats its argument with the formatter's locale. A \n inside a message
	 * becomes a line break in the text. The comma after the last row is legal in a Java array
	 * initializer.
	 */
	private static final Object[][] m_impl = {{ResIDs.BLANK_PASSWORD_MIN_LENGTH_STRING, "{0, number} (d.h. leere Passw\u00f6rter sind zul\u00e4ssig)"},
	{ResIDs.BUG_REPORT_WHERE_TO_SEND, "Senden Sie bitte folgende Informationen an den Borland Developer Support"},
	{ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG, "Der angegebene Editor kann nicht ausgef\u00fchrt werden."},
	{ResIDs.CANCEL, "Abbrechen"},
	{ResIDs.CANCEL_BUTTON_ACTION, new ActionInfo("Abbrechen", "")},
	{ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG, "{0} kann nicht ausgef\u00fchrt werden."},
	{ResIDs.CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG, "Ausf\u00fchrung nicht m\u00f6glich: \"{0}\", \"{1}\" oder \"{2}\"."},
	{ResIDs.CHANGE_PASSWORD_DIALOG_CONFIRM_LABEL_ACTION, new ActionInfo("Best\u00e4tigung:", "")},
	{ResIDs.CHANGE_PASSWORD_DIALOG_PASSWORD_LABEL_ACTION, new ActionInfo("Passwort:", "")},
	{ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "Server-Passwort \u00e4ndern"},
	{ResIDs.ERR_FILE_NOT_FOUND, "Die angegebene Datei kann nicht gefunden werden: {0}."},
	{ResIDs.ERR_FILE_NOT_SUPPORTED, "{0} ist kein unterst\u00fctzter Dateiname."},
	{ResIDs.ERR_INVALID_PATH, "Sie haben einen Pfad eingegeben, der ung\u00fcltig bzw. nicht vorhanden ist oder auf den nicht zugegriffen werden kann. Erstellen Sie mithilfe des Durchsuchen-Schalters einen g\u00fcltigen Pfad oder w\u00e4hlen Sie einen aus."},
	{ResIDs.ERROR_HANDLER_FILE_NOT_FOUND, "Datei nicht gefunden: {0}"},
	{ResIDs.ERROR_HANDLER_INTERNAL_ERROR, "Interner Anwendungsfehler: {0}"},
	{ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR, "Interner CylaVan-Server-Fehler: {0}"},
	{ResIDs.ERROR_HANDLER_IO_ERROR, "E/A-Fehler: {0}"},
	{ResIDs.ERROR_HANDLER_NETWORK_PROBLEM, "Netzwerkproblem: {0}"},
	{ResIDs.ERROR_HANDLER_REPORT_BUG_BUTTON_ACTION, new ActionInfo("&Fehler mitteilen...", "")},
	{ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT, "Es konnte keine Verbindung zum Server hergestellt werden."},
	{ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON, "Server &exklusiv sperren f\u00fcr {0}"},
	{ResIDs.FILE_ALREADY_EXISTS_CONFIRM_MSG, "{0} existiert bereits. M\u00f6chten Sie sie ersetzen?"},
	{ResIDs.IGNORE_ALL, "Alle ignorieren"},
	{ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG, "Die Verbindungsparameter des ausgew\u00e4hlten Servers sind ung\u00fcltig. W\u00e4hlen Sie bitte einen anderen Server."},
	{ResIDs.LOCK_SERVER_RADIO_BUTTON, "&Server sperren"},
	{ResIDs.LOG_ON_DIALOG_TITLE, "Bei {0} anmelden: [{1}]"},
	{ResIDs.LOGON_AS_DIALOG_SAVE_AS_DEFAULT_CHECKBOX_ACTION, new ActionInfo("Als &Standard-Anmeldeinformationen f\u00fcr diesen Server speichern", "")},
	{ResIDs.LOGON_AS_PASSWORD_LABEL_ACTION, new ActionInfo("Passwort:", "")},
	{ResIDs.LOGON_AS_USER_NAME_LABEL_ACTION, new ActionInfo("Benutzername:", "")},
	{ResIDs.MSG_FOLDER_DOES_NOT_EXIST, "Der Ordner {0} ist nicht vorhanden. Soll der Ordner erstellt werden?"},
	{ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION, new ActionInfo("N&ein f\u00fcr alle", "")},
	{ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION, new ActionInfo("&Ja f\u00fcr alle", "")},
	{ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG, "Sie m\u00fcssen Ihr Passwort jetzt \u00e4ndern, um auf CylaVan zugreifen zu k\u00f6nnen."},
	{ResIDs.OK, "OK"},
	{ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK", "")},
	{ResIDs.OPTION_DIALOG_NO_OPTION, "Nein"},
	{ResIDs.OPTION_DIALOG_YES_OPTION, "Ja"},
	{ResIDs.PASSWORD_AND_CONFIRM_MISMATCH_WARNING_MSG, "Die Werte in den Feldern \"Passwort\" und \"Best\u00e4tigung\" sind nicht identisch.\nGeben Sie das korrekte Passwort neu ein."},
	{ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG, "Ihr Passwort ist abgelaufen. Lassen Sie sich bitte vom Systemadministrator ein neues Passwort geben."},
	{ResIDs.PASSWORD_LENGTH_NOTE, "Das Passwort muss zwischen {0} und {1, number} Zeichen lang sein."},
	{ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG, "Das Passwort muss mindestens {0, number} Zeichen lang sein"},
	{ResIDs.PASSWORD_MIN_LENGTH_STRING, "{0, number}"},
	{ResIDs.PASSWORD_SAME_WARNING_MSG, "Das neue Passwort ist mit dem alten Passwort identisch."},
	{ResIDs.PASSWORD_STRONG_PASSWORD_NOTE, "Ihr Server erzwingt m\u00f6glicherweise sichere Passw\u00f6rter. Ein sicheres Passwort darf nicht wieder verwendet werden. Es muss mindestens einen Gro\u00dfbuchstaben, einen Kleinbuchstaben und ein Nicht-Buchstabenzeichen enthalten. Es muss sich vom Benutzernamen unterscheiden."},
	{ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, "Ihr Passwort l\u00e4uft {0} ab. Sie m\u00fcssen es {1} \u00e4ndern, damit Sie sich weiterhin bei CylaVan anmelden k\u00f6nnen. M\u00f6chten Sie Ihr Passwort jetzt \u00e4ndern?"},
	{ResIDs.PASSWORDS_CASE_SENSITIVE_NOTE, "Bei Passw\u00f6rtern muss die Gro\u00df-/Kleinschreibung beachtet werden (bei Benutzernamen nicht). Die Werte in den Feldern \"Passwort\" und \"Best\u00e4tigung\" m\u00fcssen identisch sein."},
	{ResIDs.SAVE_AS_TITLE, "Speichern unter..."},
	{ResIDs.SAVE_BUG_TO_FILE_ACTION, new ActionInfo("In Datei speichern", "")},
	{ResIDs.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION, new ActionInfo("&Speichern", "")},
	{ResIDs.SAVE_FILE_TITLE, "Datei speichern"},
	{ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG, "Multicast wird zurzeit auf dem Client nicht unterst\u00fctzt. Um MPX mit Unicast zu aktivieren, w\u00e4hlen Sie ein anderes MPX-Profil aus dem MPX-Profil-Dialogfeld aus.\nDiese Sitzung wird ohne die Vorteile von MPX ausgef\u00fchrt."},
	{ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG, "MPX ist f\u00fcr diesen Server verf\u00fcgbar, konnte aber nicht gestartet werden. Diese Sitzung wird ohne die Vorteile von MPX ausgef\u00fchrt."},
	{ResIDs.SERVER_UTIL_NUM_DAYS, "in {0,number} Tagen"},
	{ResIDs.SERVER_UTIL_TODAY, "heute"},
	{ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, "<B>{0,number}</B> aktive(r) Benutzer"},
	{ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, "{0} - Standardbenutzer"},
	{ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL, "*"},
	{ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, "Server: {0}({1})"},
	{ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY, " - {0}{1}"},
	{ResIDs.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG, "Die angegebene Datei hat keine Erweiterung und kann nicht ge\u00f6ffnet werden."},
	{ResIDs.SUBMIT_BUG_REPORT_TITLE, "Fehlerbericht senden"},
	{ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG, "CylaVan unterst\u00fctzt nur TCP/IP-Verbindungen (Sockets). W\u00e4hlen Sie bitte einen anderen Server."},
	{ResIDs.TITLE_SERVER_ADMINISTRATION, "Serveradministration"},};
}
