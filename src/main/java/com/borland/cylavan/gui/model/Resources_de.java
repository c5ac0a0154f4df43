/*
 * Supplies the German texts for the GUI model. A fixed table pairs each ResIDs key with either a
 * display string or an ActionInfo built from a label and an empty second string. The class extends
 * ListResourceBundle and its name ends in _de, so ResourceBundle.getBundle can choose it for
 * German locales. The base class then calls getContents to build its key lookup the first time a
 * key is asked for. Many strings are MessageFormat patterns with {n} placeholders, number formats
 * and choice forms, so callers must format them with matching arguments and not show them raw.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Lookups go by key, so the order of rows does not affect the result. If two rows ever shared a
 * key, the lookup map that ListResourceBundle fills keeps the later row. Keys with no row here
 * fall through to whatever parent bundle ResourceBundle.getBundle has chained, if there is one.
 * Values are either String or ActionInfo, so an ActionInfo entry must be read with getObject and a
 * cast, because getString on it throws ClassCastException.
 */
public class Resources_de extends ListResourceBundle
{
	/**
	 * ListResourceBundle calls this when it builds its lookup table, not on every getObject. It
	 * reads each row as {key, value}, taking index 0 as a String key and index 1 as the value. It
	 * throws NullPointerException if either is null, and ClassCastException if a key is not a
	 * String.
	 */
	public Object[][] getContents()
	{
		// Hands back the single static table, so every row, including each ActionInfo, exists once
		// per class load. Repeated getObject calls for one key return that same instance.
		return m_impl;
	}

	/**
	 * Built once at class initialization. Worked examples of how MessageFormat reads these
	 * patterns follow. In TIME_SPAN_DAYS, the argument 1 selects "1 Tag" and 3 selects "3 Tage",
	 * while 0 lies below the 1 limit and takes the -1 branch, giving "0 Tage". Doubled apostrophes
	 * such as ''Ja'' come out as single quotes. The Java escape in GROUP_HIERARCHY_FORMAT leaves
	 * one backslash, so the arguments "Dev" and "QA" give Dev\QA. Under a German locale,
	 * {0,number} prints 1234 as 1.234. Some values start with a space, and that space is part of
	 * the returned text.
	 */
	static private final Object m_impl[][] = 
	{
		{ResIDs.ACCESS_RIGHTS_DELETED, "{0} (Gelöscht)"},
		{ResIDs.ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG, "Sie haben bestimmten Benutzern und/oder Gruppen den Zugriff auf dieses Element \"verweigert\". " + 
		"\nDa niemandem ausdrücklich Zugriff \"gewährt\" wurde, können nur der Eigentümer" + 
		"\nund privilegierte Benutzer auf das Element zugreifen. \n\nAlle anderen Benutzern können nicht zugreifen, nicht nur die," + 
		"\ndenen Sie den Zugriff ausdrücklich \"verweigert\" haben. " + 
		"\n\nMöchten Sie die Liste wirklich im derzeitigen Zustand speichern?"},

		{ResIDs.ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION, new ActionInfo("Dateien hinzufügen", "")},
			
		{ResIDs.ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION, new ActionInfo("Revisions-Labels anhängen/anpassen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION, new ActionInfo("Ansichts-Labels anhängen/anpassen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION, new ActionInfo("Benutzerkonten verwalten", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION, new ActionInfo("Komponentenebenenrechte verwalten", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION, new ActionInfo("Server remote verwalten", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION, new ActionInfo("Exklusive Sperren außer Kraft setzen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION, new ActionInfo("Elementverhalten oder -konfiguration ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION, new ActionInfo("Ordnerverhalten oder -konfiguration ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION, new ActionInfo("Elementzugriffsrechte ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION, new ActionInfo("Objektzugriffsrechte ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION, new ActionInfo("Server-Zugriffsrechte ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION, new ActionInfo("Benutzer/Verarbeitungszeit ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION, new ActionInfo("Datei einchecken", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION, new ActionInfo("Datei auschecken", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME, "Untergeordnete Ordner"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME, "Komponente"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME, "Komponentenbasierte Operationen"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION, new ActionInfo("Ordner erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION, new ActionInfo("Elemente erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION, new ActionInfo("Links erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION, new ActionInfo("Neue Benutzer erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION, new ActionInfo("Projekte erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION, new ActionInfo("Öffentliche Filter erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION, new ActionInfo("Öffentliche Abfragen erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION, new ActionInfo("Revisions-Labels erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION, new ActionInfo("Ansichts-Labels erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION, new ActionInfo("Ansichten erstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME, "Anpassungen"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION, new ActionInfo("Heraufstufungsmodell festlegen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION, new ActionInfo("Aus Ordner löschen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION, new ActionInfo("Links löschen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION, new ActionInfo("Objekt löschen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION, new ActionInfo("Revisions-Labels löschen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION, new ActionInfo("Ansichts-Labels löschen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION, new ActionInfo("Revisions-Labels lösen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION, new ActionInfo("Ansichts-Labels lösen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP, "Dateispezifische Rechte"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME, "Filter"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP, "Filteroperationen"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP, "Allgemeine Rechte für Element-Container"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP, "Allgemeine Rechte für Element"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME, "Allgemeine Rechte für Objekt-Container"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME, "Allgemeine Rechte für Objekt"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP, "Label-Rechte"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP, "Link-Rechte"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION, new ActionInfo("Datenbankschema ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION, new ActionInfo("Label-Zuweisung ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION, new ActionInfo("Links ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION, new ActionInfo("Eigenschaften ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION, new ActionInfo("Revisions-Labels ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION, new ActionInfo("Serverkonfiguration ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION, new ActionInfo("Systemrichtlinie ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION, new ActionInfo("Ansichts-Labels ändern", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION, new ActionInfo("Wartung durchführen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME, "Projektbezogene Operationen"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME, "Heraufstufungsstatus - Spezifische Rechte "},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_QUERY_DISPLAY_NAME, "Abfrage"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME, "Replizierungsunterstützung"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION, new ActionInfo("Historie anzeigen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION, new ActionInfo("Element und seine Eigenschaften anzeigen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION, new ActionInfo("Links anzeigen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION, new ActionInfo("Objekt und seine Eigenschaften anzeigen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME, "Server"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SERVER_OPERATIONS_GROUP_NAME, "Serveroperationen"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION, new ActionInfo("Exklusive Sperren einstellen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SHARE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION, new ActionInfo("Ordner vom übergeordneten Ordner gemeinsam nutzen/daraus verschieben", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION, new ActionInfo("Element vom übergeordneten Ordner gemeinsam nutzen/daraus verschieben", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_STARDISK_OPERATIONS_GROUP_NAME, "StarDisk-Operationen"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_THIS_FOLDER_DISPLAY_NAME, "Dieser Ordner"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SECURITY_LOG_PERMISSION_ACTION, new ActionInfo("Sicherheitsprotokoll anzeigen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SERVER_LOG_PERMISSION_ACTION, new ActionInfo("Serverprotokoll anzeigen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SPECIFIC_GROUP_NAME, "Ansichtsspezifische Rechte"},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_VIEW_STATISTICS_PERMISSION_ACTION, new ActionInfo("Statistiken und Lizenzinformationen anzeigen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION, new ActionInfo("Serverkonfiguration anzeigen", "")},
		
		{ResIDs.ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION, new ActionInfo("Systemrichtlinie anzeigen", "")},
		
		{ResIDs.ACL_ACCESS_COLUMN_NAME, "Zugriff"},
		
		{ResIDs.ACL_DENIED_VALUE, "Verweigert"},
		
		{ResIDs.ACL_GRANTED_VALUE, "Gewährt"},
		
		{ResIDs.ACL_NAME_COLUMN_NAME, "Name"},
		
		{ResIDs.ACLMODEL_UNKNOWN_ID, "Unbekannte ID: {0}"},
		
		{ResIDs.ALL_ITEMS_CONTEXT_LABEL, "Alle nicht von der Ansicht ausgeschlossenen Elemente"},
		
		{ResIDs.APE_MISSING_INI_EXCEPTION, "Alternative Eigenschaftseditoren können nicht verwendet werden, da {0} nicht gefunden wurde."},
		
		{ResIDs.APE_MISSING_SDK_EXCEPTION, "Um alternative Eigenschaftseditoren anzeigen zu können, muss {0} installiert werden."},
		
		{ResIDs.AUDIT_TAB_NAME, "Audit"},
		
		{ResIDs.CANCEL, new ActionInfo("A&bbrechen", "")},
		
		{ResIDs.CANNOT_MOVE_SHARE_FILES_WARNING_MSG, "Dateien, die nicht in der Ansicht enthalten sind, können nicht verschoben/gemeinsam genutzt werden."},
		
		{ResIDs.CANNOT_MOVE_SHARE_TASK_WARNING_MSG, "Ein replizierter Task kann nicht verschoben/gemeinsam genutzt werden."},
		
		{ResIDs.CANT_DELETE_QUERY_WARNING_MSG, "Abfrage kann nicht gelöscht werden: einer oder mehrere Filter verweisen darauf."},
		
		{ResIDs.CHANGE_REQUEST_TAB_NAME, "Änderungsanforderung"},
		
		{ResIDs.CHANGE_SERVER_PASSWORD_TITLE, "Server-Passwort ändern"},
		
		{ResIDs.CHART_MODEL_STATUS, "Gruppierung"},
		
		{ResIDs.CHECKIN_CONTEXT_TEMPORARY_FILTER, "Temporär"},
		
		{ResIDs.COMMENT_COLUMN_NAME, "Kommentar"},
		
		{ResIDs.COMPONENT_ACCESS_RIGHTS_TITLE, "{0} Komponentenzugriffsrechte"},
		
		{ResIDs.CONSTRAINT_TYPE_COLUMN_NAME, "Beschränkungstyp"},
		
		{ResIDs.CREATE_FOLDER_CONFIRM_MSG, "Der Ordner ''{0}'' existiert nicht. Möchten Sie ihn erstellen?"},
		
		{ResIDs.CURRENT_PROMOTION_STATE, "<aktuell>"},
		
		{ResIDs.CURRENT_STATUS_COLUMN_NAME, "Aktueller Status"},
		
		{ResIDs.DATE_COLUMN_NAME, "Datum"},
		
		{ResIDs.DEFAULT_LOCALE, "<Vorgabe>"},
		
		{ResIDs.DEFAULT_SELECTION_ERROR_MSG, "Wählen Sie einen Standardwert."},
		
		{ResIDs.DEFAULT_TRANSLATION_COLUMN, "Vorgabe"},
		
		{ResIDs.DELETE_CHILD_REQUIREMENTS_MSG, " und die Anforderungen des untergeordneten Elements?"},
		
		{ResIDs.DELETE_FILE_FAILED_MSG, "Löschen der Datei \"{0}\" fehlgeschlagen. Sie wird möglicherweise von einer anderen Anwendung verwendet."},
		
		{ResIDs.DELETE_FILTER_CONFIRM_MESSAGE, "Filter löschen: {0} ?"},
		
		{ResIDs.DELETE_ITEM_DISPLAY_NAME_FORMAT, "Das Löschen eines Elements kann nicht rückgängig gemacht werden.\n" + 
		"Obwohl das Löschen nicht rückgängig gemacht werden kann,\nkann das Element wiederhergestellt werden,\nindem Sie die Ansicht auf einen Zeitpunkt vor dem Löschen des Elements zurücksetzen.\n\n" +
		"{0}{1} löschen?\n\n" +
		"Drücken Sie ''Ja'', um das Element zu löschen.\n" +
		"Drücken Sie ''Nein'', um abzubrechen.\n"},
		
		{ResIDs.DELETE_ITEM_FORMAT_MESSAGE, "{0}\n\n" + 
		"Das Löschen eines Elements kann nicht rückgängig gemacht werden.\n" + 
		"Obwohl das Löschen nicht rückgängig gemacht werden kann,\nkann das Element wiederhergestellt werden,\nindem Sie die Ansicht auf einen Zeitpunkt vor dem Löschen des Elements zurücksetzen.\n\n" +
		"Drücken Sie ''Ja'', um das Element zu löschen.\n" +
		"Drücken Sie ''Nein'', um abzubrechen.\n"},
		
		{ResIDs.DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE, "{0}\n\n" + 
		"Das Löschen eines Elements kann nicht rückgängig gemacht werden. Dennoch können Sie noch auf das Element zugreifen, indem Sie die Ansicht auf einen Zeitpunkt vor der Löschoperation zurücksetzen (Rollback).\n\n" + 
		"Wählen Sie ''Ja'', um das Element zu löschen.\n" + 
		"Wählen Sie ''Nein'', um abzubrechen.\n"},
		
		{ResIDs.DELETE_LOCAL_FILE_FORMAT_MESSAGE, "{0}\n\n" + 
		"Soll diese lokale Datei gelöscht werden?\n\n" + 
		"Wählen Sie ''Ja'', um die Datei zu löschen.\n" + 
		"Wählen Sie ''Nein'', um abzubrechen.\n"},
		
		{ResIDs.DELETE_LOCAL_FOLDER_FORMAT_MESSAGE, "{0}\n\n" + 
		"Diesen lokalen Ordner und alle seine Dateien und Unterordner löschen?\n\n" + 
		"Wählen Sie ''Ja'', um den Ordner zu löschen.\n" + 
		"Wählen Sie ''Nein'', um abzubrechen.\n"},
		
		{ResIDs.DELETE_MODIFIED_FILE_FORMAT_MESSAGE, "{0}\n\n" + 
		"Auf der lokalen Platte wurden mögliche Änderungen erkannt. Wenn Sie die lokale Datei löschen, gehen die neuesten Änderungen verloren.\n\n" + 
		"Wählen Sie ''Ja'', um die Datei zu löschen.\n" + 
		"Wählen Sie ''Nein'', um abzubrechen.\n"},
		
		{ResIDs.DELETE_QUERY_WARNING_MSG, "Abfrage löschen: {0} ?"},
		
		{ResIDs.DELETE_RESPONSES_MSG, " und alle Antworten?"},
		
		{ResIDs.DELETE_SUBTASKS_MSG, " und die untergeordneten Tasks?"},
		
		{ResIDs.DELETE_WORKING_FILES_MENU_ACTION, new ActionInfo("&Arbeitsdateien löschen", "")},
		
		{ResIDs.DELETE_WORKING_FOLDERS_MENU_ACTION, new ActionInfo("&Arbeitsordner löschen", "")},
		
		{ResIDs.DESCRIPTION_BLANK_ERROR_MSG, "Die Beschreibung darf nicht leer sein"},
		
		{ResIDs.DETAILS_COMPONENT_PROPERTY_COLUMN, "Eigenschaft"},
		
		{ResIDs.DETAILS_COMPONENT_VALUE_COLUMN, "Wert"},
		
		{ResIDs.DISABLED_ENUM_DISPLAY, "{0} (Deaktiviert)"},
		
		{ResIDs.DUPLICATE_CODE_ERROR_MSG, "Duplizierter Code: {0, number}"},
		
		{ResIDs.DUPLICATE_NAME_ERROR_MSG, "Duplizierter Name: {0}"},
		
		{ResIDs.EMAIL_ITEMS_CHANGE_REQUEST_DISPLAY, "Änderungsanforderungs-Nr.{0,number}"},
		
		{ResIDs.EMAIL_ITEMS_EMBEDDED_INFO_DATA, "{0}[{1}]: {2}\n"},
		
		{ResIDs.EMAIL_ITEMS_EMBEDDED_INFO_SEPARATOR, "{0}=====================================\n"},
		
		{ResIDs.EMAIL_ITEMS_FILE_DISPLAY, "{0}:"},
		
		{ResIDs.EMAIL_ITEMS_FULL_BODY, "{0}\n{1}"},
		
		{ResIDs.EMAIL_ITEMS_ITEM_DISPLAY, "{0} {1}"},
		
		{ResIDs.EMAIL_ITEMS_SEPARATOR, "=====================================<br>"},
		
		{ResIDs.EMAIL_ITEMS_SUBJECT_PLURAL, "{0}s{1}"},
		
		{ResIDs.EMAIL_ITEMS_SUBJECT_SINGULAR, "{0}{1}"},
		
		{ResIDs.EMAIL_ITEMS_SUBJECT_SUFFIX, " gesendet von CylaVan-Projekt {0} von {1}"},
		
		{ResIDs.EMAIL_ITEMS_TASK_DISPLAY, "Task-Nr.{0,number}"},
		
		{ResIDs.EMAIL_ITEMS_TOPIC_DISPLAY, "Thema-Nr.{0,number}"},
		
		{ResIDs.EMAIL_ITEMS_WRITE_INFO, "[{0}]: {1}<br>"},
		
		{ResIDs.EMPTY_TRANSLATION_TEXT_ERR, "Der Übersetzungstext darf nicht leer sein."},
		
		{ResIDs.ENUM_CODE_COLUMN_NAME, "Code"},
		
		{ResIDs.EOL_CR_NAME, "CR"},
		
		{ResIDs.EOL_CRLF_NAME, "CR-LF"},
		
		{ResIDs.EOL_LF_NAME, "LF"},
		
		{ResIDs.ERROR_HANDLER_FILE_NOT_FOUND, "Datei nicht gefunden: {0}"},
		
		{ResIDs.ERROR_HANDLER_INTERNAL_ERROR, "Interner Anwendungsfehler: {0}"},
		
		{ResIDs.ERROR_HANDLER_INTERNAL_SERVER_ERROR, "Interner CylaVan-Server-Fehler: {0}"},
		
		{ResIDs.ERROR_HANDLER_IO_ERROR, "E/A-Fehler: {0}"},
		
		{ResIDs.ERROR_HANDLER_NETWORK_PROBLEM, "Netzwerkproblem: {0}"},
		
		{ResIDs.ERROR_HANDLER_NO_ROUTE_TO_HOST, "Keine Route zu Host: {0}"},
		
		{ResIDs.ERROR_HANDLER_UNABLE_TO_CONNECT, "Es kann keine Verbindung zum Server hergestellt werden. Überprüfen Sie, ob der Server läuft und dass die Verbindungseinstellungen korrekt sind."},
		
		{ResIDs.ERROR_HANDLER_UNKNOWN_HOST, "Unbekannter Host: {0}"},
		
		{ResIDs.EXPORT_DIALOG_DELIMITER_WARNING_MSG, "Das Trennzeichen sollte aus einem einzigen Zeichen bestehen."},
		
		{ResIDs.FIELD_AND_DISPLAY_BLANK_ERROR_MSG, "Feldname und Anzeigename dürfen nicht leer sein."},
		
		{ResIDs.FIELD_EXISTS_ERROR_MSG, "Der Feldname wird bereits verwendet."},
		
		{ResIDs.FILE_TAB_NAME, "Datei"},
		
		{ResIDs.FILTER_ACCESS_RIGHTS_DIALOG_TITLE, "Filter ({0}) - Zugriffsrechte"},
		
		{ResIDs.FILTER_EXISTS_WARNING_MESSAGE, "Ein Filter mit diesem Namen existiert bereits."},
		
		{ResIDs.FILTER_NAME_TEMPORARY, "Temporär"},
		
		{ResIDs.FOLDER_TAB_NAME, "Ordner"},
		
		{ResIDs.FOLDER_TREE_DUPLICATE_FOLDER_FOUND_ERROR_MSG, "Der Pfad: {0} existiert bereits lokal. Verschieben an diese Position nicht möglich."},
		
		{ResIDs.FOLDER_TREE_ITEM_LOWER_CASE, "Element"},
		
		{ResIDs.FOLDER_TREE_ITEMS_LOWER_CASE, "Elemente"},
		
		{ResIDs.FOLDER_TREE_MOVE_FILE_DIRECTORY_ERROR_MSG, "Der Ordner: {0} existiert bereits im Zielordner. Ein Ordner kann nicht mit einer Datei überschrieben werden."},
		
		{ResIDs.FOLDER_TREE_MOVE_FOLDER_CONFIRM_MSG, "Ordner \"{0}\" verschieben?"},
		
		{ResIDs.FOLDER_TREE_MOVE_FOLDERS_CONFIRM_MSG, "Ordner verschieben?"},
		
		{ResIDs.FOLDER_TREE_MOVE_ITEM_CONFIRM_MSG, "{0} verschieben?"},
		
		{ResIDs.FOLDER_TREE_MOVE_OVERWRITE_FILE_CONFIRM_MSG, "Die Arbeitsdatei: {0} ist bereits vorhanden. Möchten Sie sie überschreiben?"},
		
		{ResIDs.FOLDER_TREE_SHARE_FOLDER_CONFIRM_MSG, "Ordner \"{0}\" gemeinsam nutzen?"},
		
		{ResIDs.FOLDER_TREE_SHARE_FOLDERS_CONFIRM_MSG, "Ordner gemeinsam nutzen?"},
		
		{ResIDs.FOLDER_TREE_SHARE_ITEM_CONFIRM_MSG, "{0} gemeinsam nutzen?"},
		
		{ResIDs.FOLDER_TREE_SMART_SHARE_ITEMS_CONFIRM_MSG, "Sie nutzen ein Element aus einem untergeordneten Ordner auch in dem übergeordneten. Es wird eine umgekehrter gemeinsamer Zugriff empfohlen.\n\nWählen Sie \"Ja\", um für die betreffenden Elemente die gemeinsame Nutzung umzukehren.\nWählen Sie \"Nein\", um die normale gemeinsame Nutzung einzurichten (nicht empfohlen).\nMit \"Abbrechen\" wird die gemeinsame Nutzung ausgeschaltet."},
		
		{ResIDs.FOREIGN_PASSWORD_REQUIRED, "Für das Fremdprojekt, das sich unter \"{0}\" befindet, ist ein Passwort erforderlich, damit der aktuelle Befehl ausgeführt werden kann."},
		
		{ResIDs.GROUP_HIERARCHY_FORMAT, "{0}\\{1}"},
		
		{ResIDs.GROUP_NAME_FORMAT, "{0} (G)"},
		
		{ResIDs.GROUP_PROPERTY_EDITOR_VALUE_DISPLAY, "Gruppen-ID={0,number}"},
		
		{ResIDs.GROUP_SORT_DOWN_TEXT, "Abwärts"},
		
		{ResIDs.GROUP_SORT_GROUP_TEXT, "Gruppe"},
		
		{ResIDs.GROUP_SORT_UP_TEXT, "Aufwärts"},
		
		{ResIDs.HISTORY_TABLE_COLUMN_AUTHOR, "Autor"},
		
		{ResIDs.HISTORY_TABLE_COLUMN_BRANCHREV, "Zweigrevision"},
		
		{ResIDs.HISTORY_TABLE_COLUMN_COMMENT, "Kommentar"},
		
		{ResIDs.HISTORY_TABLE_COLUMN_TIME, "Zeit"},
		
		{ResIDs.HOST_BLANK_ERROR_MSG, "Das Host-Feld darf nicht leer sein."},
		
		{ResIDs.HOURS_COLUMN_NAME, "Stunden"},
		
		{ResIDs.IGNORE_ALL, "Alle ignorieren"},
		
		{ResIDs.INT_ENUM_CODE_RANGE_ERROR_MSG, "Geben Sie eine Ganzzahl zwischen {0, number} und {1, number} ein."},
		
		{ResIDs.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG, "Geben Sie eine Ganzzahl zwischen {0, number} und {1, number} ein."},
		
		{ResIDs.INTEGER_ERROR_MSG, "Geben Sie eine Ganzzahl zwischen {0, number} und {1, number} ein."},
		
		{ResIDs.INTEGER_MINUTES_RANGE_WARNING_MSG, "Geben Sie eine Ganzzahl zwischen {0, number} und {1, number} ein"},
		
		{ResIDs.INVALID_FILE_PATH_ERROR_MSG, "Ungültiger Dateipfad"},
		
		{ResIDs.INVALID_SERVER_PARAMETERS_WARNING_MSG, "Die Verbindungsparameter des ausgewählten Servers sind ungültig. Wählen Sie einen anderen Server."},
		
		{ResIDs.ITEM_ACCESS_RIGHTS_TITLE, "{0} ({1}) Zugriffsrechte"},
		
		{ResIDs.ITEM_EDITOR_COMMENT_NOT_SAVED_WARNING_MSG, "Der für das Element angegebene Kommentar wird nicht gespeichert, weil das Element nicht verändert wurde. Ein Kommentar kann nur gespeichert werden, wenn\nElementrevisionen erstellt werden."},
		
		{ResIDs.ITEM_EXCLUSIVE_LOCK_ERROR_MSG, "Das Element kann nicht exklusiv gesperrt werden. Es ist bereits von einem anderen Benutzer gesperrt."},
		
		{ResIDs.ITEM_NOT_ROOT_TREE_WARNING_MSG, "Element ist kein Element im Stammbaum."},
		
		{ResIDs.ITEM_PROP_AFTER, "Nach"},
		
		{ResIDs.ITEM_PROP_AFTER_DATE, "Nach Datum"},
		
		{ResIDs.ITEM_PROP_AND_OPERATOR, "UND"},
		
		{ResIDs.ITEM_PROP_BAD_ITEM_DISPLAY, "????"},
		
		{ResIDs.ITEM_PROP_BAD_USERID, "Benutzer-ID={0,number}"},
		
		{ResIDs.ITEM_PROP_BEFORE, "Vor"},
		
		{ResIDs.ITEM_PROP_BEFORE_DATE, "Vor Datum"},
		
		{ResIDs.ITEM_PROP_CONTAINS_IGNORE_CASE, "Enthält (Groß-/Kleinschreibung ignorieren)"},
		
		{ResIDs.ITEM_PROP_CONTAINS_MATCH_CASE, "Enthält (Groß-/Kleinschreibung beachten)"},
		
		{ResIDs.ITEM_PROP_ENDS_WITH_IGNORE_CASE, "Endet mit (Groß-/Kleinschreibung ignorieren)"},
		
		{ResIDs.ITEM_PROP_ENDS_WITH_MATCH_CASE, "Endet mit (Groß-/Kleinschreibung beachten)"},
		
		{ResIDs.ITEM_PROP_EQUALS, "Entspricht"},
		
		{ResIDs.ITEM_PROP_GET_QUERY_DISPLAY, "{0} {1} {2}"},
		
		{ResIDs.ITEM_PROP_GREATER_THAN, "Größer als"},
		
		{ResIDs.ITEM_PROP_IS_NOT, "Ist nicht"},
		
		{ResIDs.ITEM_PROP_ITEM_PRIMARY_DISPLAY, "{0} Nr.{1}"},
		
		{ResIDs.ITEM_PROP_LAST_DAYS, "Die letzten (?) Tage"},
		
		{ResIDs.ITEM_PROP_LAST_WEEKS, "Die letzten (?) Wochen"},
		
		{ResIDs.ITEM_PROP_LESS_THAN, "Weniger als"},
		
		{ResIDs.ITEM_PROP_NEXT_BUILD, "Nächster Build"},
		
		{ResIDs.ITEM_PROP_NOT_EQUAL, "Entspricht nicht"},
		
		{ResIDs.ITEM_PROP_NOT_ON, "Nicht am"},
		
		{ResIDs.ITEM_PROP_NOT_OPERATOR, "NICHT"},
		
		{ResIDs.ITEM_PROP_OLDER_THAN_DAYS, "Älter als (?) Tage"},
		
		{ResIDs.ITEM_PROP_OLDER_THAN_WEEKS, "Älter als (?) Wochen"},
		
		{ResIDs.ITEM_PROP_ON, "Am"},
		
		{ResIDs.ITEM_PROP_ON_DATE, "An Datum"},
		
		{ResIDs.ITEM_PROP_ON_OR_AFTER, "An oder nach"},
		
		{ResIDs.ITEM_PROP_ON_OR_AFTER_DATE, "An oder nach Datum"},
		
		{ResIDs.ITEM_PROP_ON_OR_BEFORE, "An oder vor"},
		
		{ResIDs.ITEM_PROP_ON_OR_BEFORE_DATE, "An oder vor Datum"},
		
		{ResIDs.ITEM_PROP_OR_OPERATOR, "ODER"},
		
		{ResIDs.ITEM_PROP_SAME_OR_GREATER, "Gleich oder größer"},
		
		{ResIDs.ITEM_PROP_SAME_OR_LESS, "Gleich oder kleiner"},
		
		{ResIDs.ITEM_PROP_STARTS_WITH_IGNORE_CASE, "Beginnt mit (Groß-/Kleinschreibung ignorieren)"},
		
		{ResIDs.ITEM_PROP_STARTS_WITH_MATCH_CASE, "Beginnt mit (Groß-/Kleinschreibung beachten)"},
		
		{ResIDs.ITEM_PROP_UNKNOWN_RELATION, "UNBEKANNTE BEZIEHUNG: {0}"},
		
		{ResIDs.ITEM_TREE_ITEM_LOWER_CASE, "Element"},
		
		{ResIDs.ITEM_TREE_MOVE_ITEM_CONFIRM_MSG, "{0} verschieben?"},
		
		{ResIDs.ITEM_TREE_SHARE_ITEM_CONFIRM_MSG, "{0} gemeinsam nutzen?"},
		
		{ResIDs.ITEMS_IN_VIEW_CONTEXT_LABEL, "Elemente in der Ansicht"},
		
		{ResIDs.ITEMS_NOT_IN_VIEW_CONTEXT_LABEL, "Elemente nicht in der Ansicht"},
		
		{ResIDs.LABEL, "Label: {0}"},
		
		{ResIDs.LABEL_EDITOR_BAD_LABEL_ID, "Die Label-ID der Ansichtskonfiguration konnte nicht aufgelöst werden. Das zugrunde liegende Label wurde möglicherweise gelöscht."},
		
		{ResIDs.LABEL_ID_DISPLAY_STRING, "Label-ID={0,number}"},
		
		{ResIDs.LABEL_TABLE_CREATED_BY_COLUMN, "Erstellt von"},
		
		{ResIDs.LABEL_TABLE_CREATED_ON_COLUMN, "Erstellt am"},
		
		{ResIDs.LABEL_TABLE_DESCRIPTION_COLUMN, "Beschreibung"},
		
		{ResIDs.LABEL_TABLE_NAME_COLUMN, "Name"},
		
		{ResIDs.LABEL_TABLE_TIME_COLUMN, "Zeit"},
		
		{ResIDs.LABEL_TABLE_TYPE_COLUMN, "Typ"},
		
		{ResIDs.LAG_TIME_COLUMN_NAME, "Verzögerung"},
		
		{ResIDs.LINK_PROPERTIES_FLOATING_VALUE, "(unverankert)"},
		
		{ResIDs.LINK_TO_SAME_ITEM_WARNING_MSG, "Sie haben für mindestens einen Link dasselbe Element als Quell- und Zielelement \n angegeben. Elemente können nicht mit sich selbst verknüpft werden.\n\nKlicken Sie auf \"OK\", um die ungültigen Links zu ignorieren und fortzufahren.\nKlicken Sie auf \"Abbrechen\", wenn Sie abbrechen möchten."},
		
		{ResIDs.LINKED_ITEM_DISPLAY_VALUE, "{0} {1, number}"},
		
		{ResIDs.LINKS_COMPONENT_COMMENT_COLUMN_NAME, "Kommentar"},
		
		{ResIDs.LINKS_COMPONENT_CREATED_BY_COLUMN_NAME, "Erstellt von"},
		
		{ResIDs.LINKS_COMPONENT_CREATED_ON_COLUMN_NAME, "Erstellt am"},
		
		{ResIDs.LINKS_COMPONENT_FILE_STATUS_COLUMN_NAME, "Dateistatus"},
		
		{ResIDs.LINKS_COMPONENT_FOLDER_COLUMN_NAME, "Ordner"},
		
		{ResIDs.LINKS_COMPONENT_FOLDER_PATH_COLUMN_NAME, "Ordnerpfad"},
		
		{ResIDs.LINKS_COMPONENT_FOLDER_PATH_UNAVAILABLE, "Nicht verfügbar: Element in einer anderen Ansicht"},
		
		{ResIDs.LINKS_COMPONENT_ITEM_COLUMN_NAME, "Element"},
		
		{ResIDs.LINKS_COMPONENT_ITEM_DETAILS_COLUMN_NAME, "Elementdetails"},
		
		{ResIDs.LINKS_COMPONENT_ITEM_TYPE_COLUMN_NAME, "Elementtyp"},
		
		{ResIDs.LINKS_COMPONENT_ITEM_VERSION_COLUMN_NAME, "Elementversion"},
		
		{ResIDs.LINKS_COMPONENT_LOCKED_BY_COLUMN_NAME, "Gesperrt von"},
		
		{ResIDs.LINKS_COMPONENT_SELECTION_VERSION_COLUMN_NAME, "Auswahlversion"},
		
		{ResIDs.LINKS_COMPONENT_VIEW_COLUMN_NAME, "Ansicht"},
		
		{ResIDs.LOCALE_DISPLAY, "{0} [{1}]"},
		
		{ResIDs.MULTI_CONFIRM_DIALOG_NO_TO_ALL_BUTTON_ACTION, new ActionInfo("N&ein für alle", "")},
		
		{ResIDs.MULTI_CONFIRM_DIALOG_YES_TO_ALL_BUTTON_ACTION, new ActionInfo("J&a für alle", "")},
		
		{ResIDs.MUST_CHANGE_PASSWORD_WARNING_MSG, "Sie müssen jetzt Ihr Passwort ändern, um sich bei CylaVan anzumelden."},
		
		{ResIDs.NAME_COLUMN_NAME, "Name"},
		
		{ResIDs.NEXT_BUILD, "Nächster Build"},
		
		{ResIDs.NO_PROCESS_ITEM_SELECTED_ERROR_MSG, "Es wurde kein Prozesselement ausgewählt"},
		
		{ResIDs.NO_TYPECODE_SELECTED_ERROR_MSG, "Wählen Sie einen gültigen Typ aus der Liste."},
		
		{ResIDs.NO_VALUE_SELECTED, "<Kein>"},
		
		{ResIDs.NOTIFICATION_FRAME_ITEM_COLUMN_NAME, "Element"},
		
		{ResIDs.NOTIFICATION_FRAME_LOCATION_COLUMN_NAME, "Speicherort"},
		
		{ResIDs.NOTIFICATION_FRAME_NEW_CHANGE_REQUESTS, "Neue Änderungsanforderungen"},
		
		{ResIDs.NOTIFICATION_FRAME_NEW_ITEMS, "Neue Elemente"},
		
		{ResIDs.NOTIFICATION_FRAME_NEW_REQUIREMENTS, "Neue Anforderungen"},
		
		{ResIDs.NOTIFICATION_FRAME_NEW_TASKS, "Neue Tasks"},
		
		{ResIDs.NOTIFICATION_FRAME_NEW_TOPICS, "Neue Themen"},
		
		{ResIDs.NOTIFICATION_FRAME_PROJECT_COLUMN_NAME, "Projekt"},
		
		{ResIDs.NOTIFICATION_FRAME_SERVER_COLUMN_NAME, "Server"},
		
		{ResIDs.NOTIFICATION_FRAME_VIEW_COLUMN_NAME, "Ansicht"},
		
		{ResIDs.NUMBER_ERROR_MSG, "Geben Sie eine Zahl ein."},
		
		{ResIDs.OK, "OK"},
		
		{ResIDs.OPTION_DIALOG_NO_OPTION, "&Nein"},
		
		{ResIDs.OPTION_DIALOG_YES_OPTION, "&Ja"},
		
		{ResIDs.OPTION_OFF, "Aus"},
		
		{ResIDs.PASSWORD_HAS_EXPIRED_WARNING_MSG, "Ihr Passwort ist abgelaufen. Bitte wenden Sie sich an Ihren Systemverwalter, um ein neues Passwort zu erhalten."},
		
		{ResIDs.PASSWORD_MIN_LENGTH_REQUIRED_WARNING_MSG, "Das Passwort muss mindestens {0, number} Zeichen lang sein. "},
		
		{ResIDs.PASSWORD_SAME_WARNING_MSG, "Das neue Passwort ist dasselbe, wie das alte."},
		
		{ResIDs.PASSWORD_WILL_EXPIRE_WARNING_MSG, "Ihr Passwort läuft {0} ab.  Sie müssen Ihr Passwort {1} ändern, damit Sie sich auch künftig bei CylaVan anmelden können. Möchten Sie jetzt Ihr Passwort ändern?"},
		
		{ResIDs.PLANNED_FINISH_TIME_WARNING_MSG, "Das geplante Ende liegt vor dem geplanten Start. "},
		
		{ResIDs.PORT_BLANK_ERROR_MSG, "Das Port-Feld darf nicht leer sein"},
		
		{ResIDs.PORT_RANGE_ERROR_MSG, "Anschluss muss im Bereich {0, number}-{1, number} liegen"},
		
		{ResIDs.POSITIVE_INT_ERROR_MSG, "Geben Sie eine positive Ganzzahl ein."},
		
		{ResIDs.POSSIBLE_VALUES_ERROR_MSG, "Die Liste mit den Aufzählungswerten darf nicht leer sein."},
		
		{ResIDs.PRIVATE_QUERY_SAVE_WARNING_MESSAGE, "Private Abfragen können nicht in einem öffentlichen Filter gespeichert werden."},
		
		{ResIDs.PRIVATIZE_FILTER_WARNING_MESSAGE, "Ein öffentlicher Filter kann nicht privatisiert werden."},
		
		{ResIDs.PROCESS_ITEM_BAD_STATUS_ERROR_MSG, "Die Prozessregeln erlauben keine Auswahl eines aktiven Prozesselements mit diesem Status"},
		
		{ResIDs.PROCESS_ITEM_BAD_TYPE_ERROR_MSG, "Die Prozessregeln erlauben diesen Prozesselementtyp nicht: {0}"},
		
		{ResIDs.PROCESS_ITEM_CHANGE_REQUEST_NAME, "Änderungsanforderung {0,number}"},
		
		{ResIDs.PROCESS_ITEM_LOCKED_BY_USER_ERROR_MSG, "Das Prozesselement ist zurzeit von einem anderen Benutzer gesperrt"},
		
		{ResIDs.PROCESS_ITEM_REQUIREMENT_NAME, "Anforderung {0,number}"},
		
		{ResIDs.PROCESS_ITEM_TASK_NAME, "Task {0,number}"},
		
		{ResIDs.PROCESS_LINKS_TITLE, "Prozess-Links"},
		
		{ResIDs.PROCESS_TASK_TYPE_DISPLAY_NAME, "Prozess-Task"},
		
		{ResIDs.PROJECT_ACCESS_RIGHTS_TITLE, "Projekt ({0}) - Zugriffsrechte"},
		
		{ResIDs.PROJECT_UNIQUE_ID_COLUMN_NAME, "Eindeutige Projekt-ID"},
		
		{ResIDs.PROMO, "Heraufstufung: {0}"},
		
		{ResIDs.PROMOTION_LABEL_ERROR_MSG, "Wählen Sie ein Label aus dem Kombinationsfeld."},
		
		{ResIDs.PROMOTION_NAME_REQUIRED_ERROR_MSG, "Ein Name für den Heraufstufungsstatus ist erforderlich."},
		
		{ResIDs.PROMOTION_NAME_USED_ERROR_MSG, "Der Name für den Heraufstufungsstatus wird bereits verwendet. Jeder Status muss einen eindeutigen Namen haben."},
		
		{ResIDs.PROMOTION_STATE_ACCESS_RIGHTS_DIALOG_TITLE, "Heraufstufungsstatus ({0}) - Zugriffsrechte"},
		
		{ResIDs.PROPERTY_COMPARE_BAD_ITEM_NAME, "????"},
		
		{ResIDs.PROPERTY_COMPARE_ITEM_NAME, "{0}, {1}"},
		
		{ResIDs.QUERY_ACCESS_RIGHTS_DIALOG_TITLE, "Abfrage ({0}) - Zugriffsrechte"},
		
		{ResIDs.RECENT_PROJECTS_ATTRIBUTE_UNDEFINED_ERROR_MSG, "Attribut: {0} nicht gefunden in {1}."},
		
		{ResIDs.RECENT_PROJECTS_BAD_ATTRIBUTE_VALUE_ERROR_MSG, "Fehlerhafter {0}-Wert: {1}."},
		
		{ResIDs.RECENT_PROJECTS_TAG_UNDEFINED_ERROR_MSG, "Tag: {0} muss definiert sein. Unbekanntes Tag: {1}"},
		
		{ResIDs.RECENT_PROJECTS_VERSION_UNSUPPORTED_ERROR_MSG, "Version: {0} wird nicht unterstützt."},
		
		{ResIDs.REMAINING_HOURS_COLUMN_NAME, "Verbleibende Stunden"},
		
		{ResIDs.REPORT_EXISTS_CONFIRM_MSG, "Die Berichtdatei existiert bereits. Möchten Sie sie überschreiben?"},
		
		{ResIDs.REPORT_FILE_NOT_FOUND_EX, "Datei: {0} wurde nicht in Zip-Datei gefunden"},
		
		{ResIDs.REPORT_GROUP_INFO_STRING, "{0} ({1,number} Element(e)"},
		
		{ResIDs.REPORT_INVALID_KEYWORD_FOUND_EX, "Ein ungültiges Schlüsselwort wurde gefunden.  Das Schlüsselwort beinhaltet kein End-Begrenzungszeichen"},
		
		{ResIDs.REPORT_KEY_PAIR_NOT_FOUND_EX, "{0}/{1} Schlüsselpaar wurde nicht gefunden"},
		
		{ResIDs.REPORT_NO_TEMPLATE_FILES_FOUND_EX, "Für den folgenden Typ wurden keine Vorlagendateien gefunden: {0}{1}"},
		
		{ResIDs.REPORT_NON_GROUP_TEMPLATES_MISSING_EX, "Berichtvorlagen für nicht gruppierte Elemente fehlen.  Eventuell müssen Sie die Elemente für diesen Bericht gruppieren"},
		
		{ResIDs.REPORT_WRITE_GROUP_INFO_STRING, "<B>{0}</B> ({1} Element(e))"},
		
		{ResIDs.REQUIRED_ENCRYPTION_IS_HIGHER_INFO_MSG, "Die erforderliche Verschlüsselungsstufe ist höher, als die ausgewählte. Die Verbindung wird auf die erforderliche Verschlüsselungsstufe aktualisiert."},
		
		{ResIDs.REQUIRED_PROPERTY_FORMAT, "Feld {0} ist erforderlich."},
		
		{ResIDs.REQUIREMENT_TAB_NAME, "Anforderung"},
		
		{ResIDs.REVISION, "Revision"},
		
		{ResIDs.REVISION_COLUMN_HEADING, "Revision"},
		
		{ResIDs.ROOT_FOLDER_CANNOT_BE_MOVED_WARNING_MSG, "Der Stammordner einer Ansicht kann nicht verschoben, sondern nur gemeinsam genutzt werden."},
		
		{ResIDs.SAVE_FILTER_CONFIRM_MESSAGE, "Filter wurde geändert.  Änderungen an Filter speichern: {0} ?"},
		
		{ResIDs.SAVE_SHORTCUT_CHANGE_REQUESTS_NAME, "Änderungsanforderungen"},
		
		{ResIDs.SAVE_SHORTCUT_DEFAULT_NAME, "{0}s"},
		
		{ResIDs.SAVE_SHORTCUT_FILES_NAME, "Dateien"},
		
		{ResIDs.SAVE_SHORTCUT_REQUIREMENTS_NAME, "Anforderungen"},
		
		{ResIDs.SAVE_SHORTCUT_TASKS_NAME, "Tasks"},
		
		{ResIDs.SAVE_SHORTCUT_TOPICS_NAME, "Themen"},
		
		{ResIDs.SDK_VERSION_2005_R2, "CylaVan 2005 R2 SDK"},
		
		{ResIDs.SDK_VERSION_2006, "CylaVan 2006 SDK"},
		
		{ResIDs.SECONDARY_DESCRIPTOR_BUILDER, "{0};{1}"},
		
		{ResIDs.SERVER_ADMIN_ACCESS_RIGHTS_TITLE, "Server ({0}) - Zugriffsrechte"},
		
		{ResIDs.SERVER_ALREADY_EXISTS_WARNING_MSG, "{0} ist bereits in der Liste vorhanden. Wählen Sie einen anderen Namen."},
		
		{ResIDs.SERVER_NOT_CONNECTED_ERROR_MSG, "Es besteht keine Verbindung zum Server oder die Verbindungsparameter sind ungültig. Möchten Sie ihn trotzdem in der Liste lassen?"},
		
		{ResIDs.SERVER_PROP_ERROR_FORMAT, "{0}; {1}"},
		
		{ResIDs.SERVER_UNABLE_TO_CONNECT_ERROR_MSG, "Öffnen einer Verbindung zu {0} nicht möglich"},
		
		{ResIDs.SERVER_UTIL_MPX_MULTICAST_NOT_SUPPORTED_INFO_MSG, "Multicast wird von diesem Client zurzeit nicht unterstützt. Um MPX mit Unicast zu aktivieren, wählen Sie ein anderes MPX-Profil im MPX-Profil-Dialogfeld aus.\nDiese Sitzung wird ohne die Vorteile von MPX ausgeführt."},
		
		{ResIDs.SERVER_UTIL_MPX_NOT_STARTED_INFO_MSG, "MPX ist für diesen Server verfügbar, konnte aber nicht gestartet werden. Diese Sitzung wird ohne die Vorteile von MPX ausgeführt."},
		
		{ResIDs.SERVER_UTIL_NUM_DAYS, "in {0,number} Tagen"},
		
		{ResIDs.SERVER_UTIL_TODAY, "heute"},
		
		{ResIDs.SERVER_UTIL_TOOLTIP_ACTIVE_USER_COUNT, "<B>{0,number}</B> aktive(r) Benutzer"},
		
		{ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_MSG, "{0} - Standardbenutzer"},
		
		{ResIDs.SERVER_UTIL_TOOLTIP_DEFAULT_USER_SYMBOL, "*"},
		
		{ResIDs.SERVER_UTIL_TOOLTIP_SERVER_DISPLAY, "Server: {0}({1})"},
		
		{ResIDs.SERVER_UTIL_TOOLTIP_USER_DISPLAY, " - {0}{1}"},
		
		{ResIDs.SHORTCUT_ATTRIBUTE_NOT_FOUND_ERROR_MSG, "Attribut \"{0}\" nicht gefunden in \"{1}\""},
		
		{ResIDs.SHORTCUT_BAD_PORT_VALUE_ERROR_MSG, "Fehlerhafter Port-Wert: {0}"},
		
		{ResIDs.SHORTCUT_BAD_PROTOCOL_VALUE_ERROR_MSG, "Fehlerhafter Protokollwert: {0}. Gültiger Wert ist {1}."},
		
		{ResIDs.SHORTCUT_CANNOT_FIND_TYPE_ERROR_MSG, "Typ {0} mit GUID {1} wurde nicht gefunden. Entweder ist der Typ nicht vorhanden oder er wird von diesem Server nicht unterstützt. Überprüfen Sie anhand Ihrer Lizenz, ob der Typ unterstützt wird. "},
		
		{ResIDs.SHORTCUT_CREATE_CANNOT_SAVE_ERROR_MSG, "Speichern ist nicht möglich unter: {0}"},
		
		{ResIDs.SHORTCUT_FILTER_NOT_FOUND_ERROR_MSG, "Es wurde kein Filter mit dem Namen \"{0}\" und der ID \"{1}\" gefunden."},
		
		{ResIDs.SHORTCUT_FOLDER_NOT_FOUND_ERROR_MSG, "Ordner {0} mit Pfad {1} und ID {2} wurde nicht gefunden "},
		
		{ResIDs.SHORTCUT_INVALID_VIEW_CONFIGURATION_LABEL_ID_ERROR_MSG, "Ansichtskonfiguration - ungültige Label-ID: {0}"},
		
		{ResIDs.SHORTCUT_INVALID_VIEW_CONFIGURATION_PROMOTION_STATE_ID_ERROR_MSG, "Ansichtskonfiguration -ungültige ID des Heraufstufungsstatus: {0}"},
		
		{ResIDs.SHORTCUT_INVALID_VIEW_CONFIGURATION_TIME_ERROR_MSG, "Ansichtskonfiguration - ungültige Zeit: {0}"},
		
		{ResIDs.SHORTCUT_ITEM_NOT_FOUND_ERROR_MSG, "Element mit ID {0} wurde nicht gefunden."},
		
		{ResIDs.SHORTCUT_PARSE_BAD_FILE_ERROR_MSG, "Die angegebene Datei {0} ist keine gültige Datei oder nicht vorhanden."},
		
		{ResIDs.SHORTCUT_PARSE_VCM_BAD_FILE_ERROR_MSG, "Fehler beim Öffnen der VCM-Datei: {0}."},
		
		{ResIDs.SHORTCUT_PROJECT_NOT_FOUND_ERROR_MSG, "Projekt {0} mit ID {1} wurde nicht gefunden."},
		
		{ResIDs.SHORTCUT_PROJECT_SUBNODES_DEFINED_ERROR_MSG, "EIne Projektverknüpfung muss die folgenden drei Unterknoten haben: \"{0}\", \"{1}\" und \"{2}\""},
		
		{ResIDs.SHORTCUT_TAG_MUST_BE_DEFINED_ERROR_MSG, "Ein \"{0}\"-Tag muss definiert sein."},
		
		{ResIDs.SHORTCUT_TAGS_MUST_BE_DEFINED_ERROR_MSG, "Ein \"{0}\"- oder \"{1}\"-Tag muss definiert sein."},
		
		{ResIDs.SHORTCUT_VERSION_NOT_SUPPORTED_ERROR_MSG, "Version {0} wird nicht unterstützt. Es wird nur die Version 1.0 unterstützt."},
		
		{ResIDs.SHORTCUT_VIEW_NOT_FOUND_ERROR_MSG, "Die Ansicht {0} mit dem Pfad {1} und der ID {2} wurde nicht gefunden."},
		
		{ResIDs.SHORTCUT_VIEWCOMPARE_SHORTCUT_NOT_SUPPORTED_ERROR_MSG, "Verknüpfungen zum Ansichtsvergleich werden nicht unterstützt."},
		
		{ResIDs.STATE_COLUMN_NAME, "Status"},
		
		{ResIDs.STATUS_BAR_AUTO, "Auto"},
		
		{ResIDs.STATUS_BAR_INSTANT, "Instant"},
		
		{ResIDs.STATUS_BAR_MANUAL, "Manuell"},
		
		{ResIDs.STATUS_BAR_RO_VIEW_AS_OF_DATE, "Schreibgeschützte Ansicht - Vom: {0}"},
		
		{ResIDs.STATUS_BAR_RO_VIEW_AS_OF_LABEL, "Schreibgeschützte Ansicht - Label: {0}"},
		
		{ResIDs.STATUS_BAR_RO_VIEW_AS_OF_PROMOTION_STATE, "Schreibgeschützte Ansicht - Heraufstufung: {0}"},
		
		{ResIDs.STATUS_BAR_RO_VIEW_CURRENT, "Schreibgeschützte Ansicht - Aktuell:"},
		
		{ResIDs.STATUS_BAR_SERVER_ERROR, "Server-Fehler"},
		
		{ResIDs.STATUS_BAR_SERVER_RELEASE_DISPLAY, "Server-Version: {0}"},
		
		{ResIDs.STATUS_BAR_VIEW_CURRENT, "Ansicht - Aktuell"},
		
		{ResIDs.TASK_ID_COLUMN_NAME, "Task-ID"},
		
		{ResIDs.TASK_PERCENT_COMPLETE_WARNING_MESSAGE, "Ungültiger Prozentwert. Geben Sie eine Zahl zwischen {0, number} und {1, number} ein"},
		
		{ResIDs.TASK_PROP_DURATION_WARNING_MSG, "Geben Sie eine gültige Zahl für die Dauer ein."},
		
		{ResIDs.TASK_TAB_NAME, "Task"},
		
		{ResIDs.TCP_IP_ONLY_SUPPORTED_WARNING_MSG, "{0} unterstützt nur TCP/IP-(Socket-) Verbindungen. Möchten Sie den Server trotzdem der Liste hinzufügen?"},
		
		{ResIDs.TCPIP_ONLY_SUPPORTED_WARNING_MSG, "CylaVan unterstützt nur TCP/IP-(Socket-) Verbindungen. Wählen Sie einen anderen Server."},
		
		{ResIDs.TEMPORARY_FILTER_NAME, "Temporär"},
		
		{ResIDs.TEMPORARY_FOLDER_FILTER_NAME, "Alle Ordner"},
		
		{ResIDs.TIME_SPAN_COMPOUND, "vor {0}, {1}"},
		
		{ResIDs.TIME_SPAN_DAYS, "{0,choice,-1#{0} Tage|1#{0} Tag|1<{0} Tage}"},
		
		{ResIDs.TIME_SPAN_HOURS, "{0,choice,-1#{0} Stunden|1#{0} Stunde|1<{0} Stunden}"},
		
		{ResIDs.TIME_SPAN_MINUTES, "{0,choice,-1#{0} Minuten|1#{0} Minute|1<{0} Minuten}"},
		
		{ResIDs.TIME_SPAN_MONTHS, "{0,choice,-1#{0} Monate|1#{0} Monat|1<{0} Monate}"},
		
		{ResIDs.TIME_SPAN_SECONDS, "{0,choice,-1#{0} Sekunden|1#{0} Sekunde|1<{0} Sekunden}"},
		
		{ResIDs.TIME_SPAN_SIMPLE, "vor {0}"},
		
		{ResIDs.TIME_SPAN_WEEKS, "{0,choice,-1#{0} Wochen|1#{0} Woche|1<{0} Wochen}"},
		
		{ResIDs.TIME_SPAN_YEARS, "{0,choice,-1#{0} Jahre|1#{0} Jahr|1<{0} Jahre}"},
		
		{ResIDs.TOPIC_TAB_NAME, "Thema"},
		
		{ResIDs.TRANSLATION_COLUMN, "Übersetzt"},
		
		{ResIDs.TYPE_MENU_AUDIT, new ActionInfo("&Audit", "")},
		
		{ResIDs.TYPE_MENU_CHANGEREQUEST, new ActionInfo("Ä&nderungsanforderung", "")},
		
		{ResIDs.TYPE_MENU_FILE, new ActionInfo("&Datei", "")},
		
		{ResIDs.TYPE_MENU_FOLDER, new ActionInfo("&Ordner", "")},
		
		{ResIDs.TYPE_MENU_REQUIREMENT, new ActionInfo("&Anforderung", "")},
		
		{ResIDs.TYPE_MENU_TASK, new ActionInfo("&Task", "")},
		
		{ResIDs.TYPE_MENU_TOPIC, new ActionInfo("T&hema", "")},
		
		{ResIDs.UNKNOWN_QUERY_WARNING_MESSAGE, "Die zu diesem Filter gehörige Abfrage konnte nicht gefunden werden. Vergewissern Sie sich, dass Sie Zugriffsrechte für die Abfrage besitzen."},
		
		{ResIDs.USER_COLUMN_NAME, "Benutzer"},
		
		{ResIDs.USER_PROPERTY_EDITOR_VALUE_DISPLAY, "Benutzer-ID={0,number}"},
		
		{ResIDs.VALUE_EMPTY_ERROR_MSG, "Wertetextfeld ist leer."},
		
		{ResIDs.VCM_FILTER_MERGE_PROPERTIES, "<VCM: Zusammenführungseigenschaften>"},
		
		{ResIDs.VCM_FILTER_MERGE_STATUS_CRS, "<VCM: CRs nach Zusammenführungsstatus>"},
		
		{ResIDs.VCM_FILTER_MERGE_STATUS_FILES, "<VCM: Dateien nach Zusammenführungsstatus>"},
		
		{ResIDs.VCM_FILTER_MERGE_STATUS_ITEMS, "<VCM: Elemente nach Zusammenführungsstatus>"},
		
		{ResIDs.VCM_MDI_REBASE_TITLE, "{0}:{1}-{2}: {3} von {4}{5}"},
		
		{ResIDs.VCM_MDI_TITLE, "{0}:{1}-{2}{3}: {4} {5} nach {6}"},
		
		{ResIDs.VIEW, "Ansicht"},
		
		{ResIDs.VIEW_ACCESS_RIGHTS_TITLE, "Ansicht ({0}) - Zugriffsrechte"},
		
		{ResIDs.VIEW_LABEL_COLUMN_NAME, "Ansichts-Label"},
		
		{ResIDs.VIEW_NAME_COLUMN_HEADING, "Ansicht"},
	};
}
