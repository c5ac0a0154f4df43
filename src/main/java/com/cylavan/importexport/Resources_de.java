/*
 * Supplies German text for the import/export messages, keyed by ResIDs constants. getContents
 * hands the static key/text table to ListResourceBundle, which builds its lookup from it on the
 * first key request. After that, calls such as getString resolve against this table. Keys absent
 * from the table fall through to the parent bundle in the getBundle chain.
 */
package com.cylavan.importexport;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle picks this class by its "_de" suffix for German locales when the base
 * name is com.cylavan.importexport.Resources. getBundle creates it through reflection, so the
 * class must stay public and keep its public no-argument constructor.
 */
public class Resources_de extends ListResourceBundle
{
	/**
	 * The resource bundle for import/export utility when used with German locale.
	 */	
  public Resources_de() {}
  
  /**
   * ListResourceBundle calls this once, on the first key lookup, and copies each row into its own
   * map. Rows therefore need no particular order. Every key must be a String, because the loader
   * casts each key. A null key or value makes that first lookup throw NullPointerException.
   */
  public Object[][] getContents()
  {
    // Returns the one shared static table itself rather than a fresh array, so every instance of
    // this bundle reads the same rows.
    return m_impl;
  }
  
  /**
   * Each row is {key, German text}, with the key in column 0 and the text in column 1. Texts split
   * with + are joined at compile time into a single constant. The extra comma in rows such as
   * DISABLE_DATABASE_INDEX is legal in Java array initializers. If a key appeared twice, the later
   * row would replace the earlier one when the loader fills its map. Placeholders such as {0} and
   * {1} are positional arguments that the caller fills when formatting. For example,
   * ACQUIRE_SOURCE_DB_CONNECTION with the argument "src" yields "Verbindung zu Quelldatenbank
   * (src) wird hergestellt." The \n sequences become line breaks in the shown message.
   */
  private static final Object[][] m_impl = 
    {
       { ResIDs.ACQUIRE_SOURCE_DB_CONNECTION,                 "Verbindung zu Quelldatenbank ({0}) wird hergestellt." },
       { ResIDs.ACQUIRE_TARGET_DB_CONNECTION,                 "Verbindung zu Zieldatenbank ({0}) wird hergestellt." },
       { ResIDs.ACQUIRE_TEMP_DB_CONNECTION,                   "Verbindung zu tempdb wird hergestellt." },
       { ResIDs.ADDING_NEW_PROPERTY_ON_TARGET,                "Neue Eigenschaft in Ziel {0} zu Zielfeld {1} hinzugefügt" },
       { ResIDs.AUDITS_EXPORTED,                              "Audits exportiert?" },
       { ResIDs.AVAILABLE_HIVE_SPACE,                         "Verfügbarer Speicherplatz auf allen Hives = {0}" },
       { ResIDs.BACKUP_FILE_LOCATION,                         "Speicherort der Sicherungsdatei auf Festplatte:  {0}" },
       { ResIDs.BACKUP_FILE_MANIFEST,                         "Sicherungsdateimanifest:" },
       { ResIDs.CALCULATING_CONTENT_SIZE,                     "Größe des zu importierenden Datenspeicherinhalts wird berechnet..." },
       { ResIDs.CHECK_FOR_ROW_LENGTH_RESTRICTION,             "Prüfen Sie, dass der Import der neuen Eigenschaften nicht die SQL Server-Zeilenlängenbeschränkung überschreitet." },
       { ResIDs.CLEAN_UP_TEMP_DB_TABLES,                      "Inhalte aus tempdb-Tabellen werden gelöscht..." },
       { ResIDs.CLOSING_DB_CONNECTION,                        "Verbindung zu Datenbank ({0}) wird getrennt." },
       { ResIDs.COMPILING_STORED_PROCEDURE,                   "Gespeicherte Prozedur {0} wird kompiliert." },
       { ResIDs.COMPLETED_WITH_WARNINGS,                      "Der Vorgang {0} wurde mit {1} Warnungen abgeschlossen." },
       { ResIDs.CONFLICTING_ENUM_CODE,                        "Zieldatenbank enthält bereits einen Aufzählungscode {0} mit einem definierten String für die Feld-ID {1} und Tabellen-ID {2}" },
       { ResIDs.CONFLICTING_PROPERTY_FOUND,                   "Konflikt beim Import der Eigenschaft(en) {0} für Komponente {1} festgestellt.\nPrüfen Sie die Protokolldatei, um mehr Informationen zur Art des Konflikts zu erhalten."},
       { ResIDs.COPIED_CONTENTS_TO_TARGET_SERVER_VAULT,       "{0} Inhalte in Datenspeicher des Zielservers kopiert." },
	   { ResIDs.DISABLE_DATABASE_INDEX,                       "Datenbankindizes deaktivieren",},
	   { ResIDs.DISTINGUISHED_NAME,                           "eindeutiger Name" }, 
       { ResIDs.ENABLE_DATABASE_INDEX,                        "Datenbankindizes aktivieren",},
       { ResIDs.ERR_BACKUP_FILE_MISSING,                      "Sicherungsdatei fehlt am Speicherort ImportDirectory" },
       { ResIDs.ERR_CATALOG_FIELD_NOT_FOUND,                  "Eigenschaftenname {0} nicht in Datenbank für Komponente {1} gefunden" },
       { ResIDs.ERR_CATALOG_TABLE_ENTRY_FOR_CLASS_ID_NOT_FOUND, "Fehlender ClassID {0}-Eintrag in Katalogtabelle." },
       { ResIDs.ERR_CATALOG_TABLE_ENTRY_NOT_FOUND,              "{0}-Eintrag fehlt in Katalogtabelle." },
       { ResIDs.ERR_CONTENT_METADATA,                            "Fehler in Inhaltsmetadaten" },
       { ResIDs.ERR_CORRUPT_BACKUP_FILE,                      "Das Format der zum Import ausgewählten Sicherungsdatei wird nicht unterstützt."+
                                                              " Wählen Sie eine gültige Sicherungsdatei." },
       { ResIDs.ERR_COULD_NOT_FIND_MANIFEST_ENTRY,            "Manifest oder Metadateneintrag konnte in Sicherungsdatei nicht gefunden werden" },
       { ResIDs.ERR_COULD_NOT_FIND_OWNER_COMPONENT,           "Eigentümerkomponente für {0} konnte nicht gefunden werden" },
	   { ResIDs.ERR_COULD_NOT_FIND_PARENT_GROUP,              "Übergeordnete Gruppe {0} für Gruppe {1} konnte nicht gefunden werden" },
       { ResIDs.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_IMPORT_FROM_BKUP_FILE,   "Die Sicherungsdatei wurde von einem Server generiert, der einen anderen Datenbanktyp als der Zielserver aufweist.\nImportvorgänge zwischen unterschiedlichen Datenbanktypen werden nicht unterstützt, wenn entweder der Quell- oder der Zielserver eine Oracle-Datenbank verwendet." },
       { ResIDs.ERR_CROSS_DBTYPES_NOT_SUPPORTED_FOR_INMEMORY_IMPORT,         "Der ausgewählte Quellserver unterscheidet sich im Datenbanktyp vom Zielserver.\nImportvorgänge zwischen unterschiedlichen Datenbanktypen werden nicht unterstützt, wenn entweder der Quell- oder der Zielserver eine Oracle-Datenbank verwendet." },
       { ResIDs.ERR_ESTIMATED_CONTENT_SIZES_GREATER_THAN_AVAILABLE_HIVE_CAPACITY,  "Geschätzte Gesamtinhaltsgröße {0} ist größer als verfügbare Hive-Kapazität {1}"},
	   { ResIDs.ERR_FAILED_TO_DROP_TEMPDB,                   "Entfernen der tempdb-Tabellen aus folgendem Grund fehlgeschlagen:{0}." },
       { ResIDs.ERR_HIVE_NO_SPACE_AVAILABLE,                  "In keinem der vorhandenen Zieldatenspeicher-Hives ist Speicherplatz zum Importieren von Inhalten verfügbar. " },
       { ResIDs.ERR_HIVE_NO_SPACE_AVAILABLE_FOR_ESTIMATED_CONTENT_SIZE,"Die geschätzte zu importierende Inhaltsgröße beträgt {0} Bytes. \nIn den vorhandenen Zieldatenspeicher-Hives ist nicht ausreichend Speicherplatz verfügbar. " },
       { ResIDs.ERR_INCOMPATIBLE_REPOSITORY_NEWER,              "Die ausgewählte {0}-Konfiguration verwendet eine Datenbankrevision,\n"+    
                                                              " die mit dieser Serverversion inkompatibel ist. Überprüfen Sie die\n"+ 
                                                              " ausgeführte Serverversion und stellen Sie sicher, dass sie aktuell ist. Versuchen Sie es dann erneut." },
	   { ResIDs.ERR_INCOMPATIBLE_REPOSITORY_OLDER,            "Die ausgewählte {0}-Konfiguration verwendet eine Datenbankrevision, die mit dieser Serverversion inkompatibel ist. Führen Sie für Ihre Datenbank ein Upgrade durch, und versuchen Sie es erneut." },
	   { ResIDs.ERR_INVALID_DB_TYPE,                          "Nicht unterstützter Datenbanktyp {0}" },
       { ResIDs.ERR_INVALID_PROJECT_IDS_SELECTED_FOR_EXPORT,  "Zum Export ausgewählte Projekt-IDs ( {0} ) wurden entweder gelöscht oder existieren nicht." },
       { ResIDs.ERR_INVALID_PROJECT_LIST_FORMAT,              "Eingabeformat für Projekt-ID-Liste ist ungültig. ({0})"  },
       { ResIDs.ERR_INVALID_PROPERTY_TYPE,                    "Eigenschaft {0} hat auf dem Quell- und Zielserver denselben internen Namen, unterscheidet sich aber im Datentyp." +
                                                               " Ändern Sie den internen Namen der Eigenschaft auf dem Quell- oder Zielserver, und versuchen Sie den Import erneut." }, 
	   { ResIDs.ERR_MAX_CONTENT_SIZE_GREATER_THAN_HIVE_CAPACITY, "Maximale exportierte Inhaltsgröße ({0}) ist größer als einzelne Kapazitäten aller Hives." },
	   { ResIDs.ERR_MISMATCH_IN_PROPERTY_LENGTH,              " Eigenschaft {0} hat auf dem Quell- und Zielserver denselben internen Namen, die Länge der Quelle ist jedoch"+
														                             " größer als die des Ziels. Dies kann zu abgeschnittenen Datensätzen während des Imports führen."+
														                             " Erhöhen Sie die Länge der Zieleigenschaft, und versuchen Sie den Import erneut." },
       { ResIDs.ERR_MISSING_ENTRY_IN_BACKUP_FILE,              "Fehler beim Import der Sicherungsdatei während der Verarbeitung von {0} "},
       { ResIDs.ERR_MISSING_REPOSITORY_PATH,                   "Repository-Pfad Ordner {0} existiert nicht."},
       { ResIDs.ERR_NO_CATALOG_ENUMS_FOUND,                    "Keine Aufzählungen in den Enum-Katalogtabellen gefunden." },
	   { ResIDs.ERR_NO_CATALOG_TABLES_FOUND,                   "Keine Katalogtabelleneinträge gefunden." },
	   { ResIDs.ERR_NO_PROJECTS_SELECTED_FOR_EXPORT,           "Für den Export vom Quellserver wurden keine Projekte ausgewählt." },
	   { ResIDs.ERR_PROCESSING_CHANGE_PACKAGE_CONTENT,         "Fehler bei der Verarbeitung von ChangePackage-Inhalten {0}" },
	   { ResIDs.ERR_PROCESSING_CHANGEPACKAGE_CONTENT,          "Verarbeiten von ChangePackage-Inhalten fehlgeschlagen" },
	   { ResIDs.ERR_PROPERTY_NOT_FOUND_FOR_FIELD,              " Eigenschaftenname {0} nicht in Ziel für Typ {1} gefunden" },
	   { ResIDs.ERR_REFERENCE_TO_UNKNOWN_HIVE,                 "Referenz zu unbekannter Hive-ID: {0}" },
	   { ResIDs.ERR_ROW_LENGTH_CHECK_FAILED,                   "Importvorgang kann aufgrund der SQL Server-Zeilenlängenbeschränkung keine neuen Eigenschaften zu Tabelle {0} auf dem Zielserver hinzufügen."+ 
                                                               " Versuchen Sie ungenutzte benutzerdefinierte Felder auf dem Quell- und Zielserver zu deaktivieren und das Dienstprogramm DDF2 auszuführen."+
															   " Weitere Informationen entnehmen Sie bitte der Serverdokumentation." },
       { ResIDs.ERR_START_BOTH_SERVERS_PRIOR_TO_IMPORT_EXPORT, "Sowohl Quell- als auch Zielserver müssen nach dem Upgrade auf die aktuelle Version gestartet werden.\n"+     
                                                               "Wiederholen Sie nach einem erfolgreichen Start den Import-/Exportvorgang."},
       { ResIDs.ERR_START_SOURCE_SERVER_PRIOR_TO_IMPORT_EXPORT,"Der Quellserver muss nach dem Upgrade auf die aktuelle Version gestartet werden.\n"+ 
                                                               "Wiederholen Sie nach einem erfolgreichen Start den Import-/Exportvorgang."},
	   { ResIDs.ERR_START_TARGET_SERVER_PRIOR_TO_IMPORT_EXPORT, "Der Zielserver muss nach dem Upgrade auf die aktuelle Version gestartet werden.\n"+ 
                                                               "Wiederholen Sie nach einem erfolgreichen Start den Import-/Exportvorgang."},
       { ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND,          "Der Import-Export-Manager erfordert die Festlegung einer Systemumgebungsvariable TNS_ADMIN\n"+
                                                               "für Verbindungen mit TNS-Name. Diese Variable muss den Pfad\n"+
                                                               " der TNSNames.ora-Datei beinhalten (befindet sich normalerweise in {Oracle-Stammverzeichnis}\\Netzwerk\\Admin-Verzeichnis).\n"+
                                                               "Das Admin-Tool muss nach der Erstellung der Variablen neu gestartet werden." },
       { ResIDs.ESTIMATE_DISK_SPACE_REQUIREMENTS,              "Festplattenspeicher-Anforderungen für den Import werden geschätzt" },
       { ResIDs.ESTIMATED_CONTENT_SIZE,                        "Geschätzte Größe des exportierten Datenspeicherinhalts:" },
       { ResIDs.ESTIMATED_SPACE_FOR_IMPORTING_CONTENTS,        "Geschätzter zum Importieren von Inhalten erforderlicher Speicherplatz = {0} Bytes " },
       { ResIDs.EXCLUDE_DISABLED_PROPERTIES,                   "Deaktivierte Eigenschaften exportiert?" },
       { ResIDs.EXCLUDING_DISABLED_PROPERTY,                   "Deaktivierte Eigenschaft {0} ausschließen" },
       { ResIDs.EXPORT,                                        "Exportieren" },
       { ResIDs.EXPORT_ARTIFACT_DATA,                          "Daten für Artefakttyp {0} werden exportiert (in {1}er Gruppen)" },
       { ResIDs.EXPORT_CONTENT,                                "Inhalt {0} wird zu Sicherungsdatei exportiert" },
       { ResIDs.EXPORT_CONTENTS_TO_BACKUP_FILE,                "{0} Inhalte zu Sicherungsdatei exportiert." },
       { ResIDs.EXPORT_PRE_PROCESSING,                         "Daten für Artefakttyp {0} werden vorbereitet" },
       { ResIDs.EXPORTED_PROJECT_LIST,                         "Exportierte Projekte:" },
       { ResIDs.EXTRACT_DATA_FROM_BACKUP,                      "Daten für Artefakttyp {0} werden aus Sicherungsdatei extrahiert..." },
       { ResIDs.EXTRACT_PROJECT_DATA,                          "Daten werden für ausgewählte Projekte extrahiert..." },
       { ResIDs.FILTER,                                        "Filter" },
       { ResIDs.FILTERS_AND_QUERIES_EXPORTED,                  "Filter und Abfragen exportiert?" },
       { ResIDs.GET_MANIFEST,                                  "Quellservermanifest von Sicherungsdatei wird abgerufen" }, 
       { ResIDs.GROUP_NAME,                                    "Gruppenname" },
       { ResIDs.IEM_INIT_SP,                                   "Temporäre Tabellen werden zur Extrahierung initialisiert." },
       { ResIDs.IGNORE_ARTIFACT_FILTER_QRY,                    "{0} für {1} wird ignoriert (Benutzeroption zum Ignorieren von Filtern/Abfragen aktiviert)" },
       { ResIDs.IMPORT,                                        "Import" },
       { ResIDs.IMPORT_ARTIFACT_DATA,                          "Daten für Artefakttyp {0} werden importiert (in {1}er Gruppen)" },
       { ResIDs.IMPORT_CATALOG_ENUM_ENTRY,                     "Katalogaufzählungseintrag {0} wurde zur Zielserver-ID hinzugefügt – {1}" },
       { ResIDs.IMPORT_CATALOG_FIELD_ENTRY,                    "Katalogfeldeintrag wurde zur Zielserver-ID hinzugefügt – {0} Feld-ID – {1} Name – {2}" },
       { ResIDs.IMPORT_CATALOG_STRC_ENTRY,                     "Ressourceneintrag für Katalog-String wurde zu Ziel-String-ID hinzugefügt – {0} und Ländereinstellung {1}" },
       { ResIDs.IMPORT_CATALOG_TABLE_ENTRY,                    "Katalogtabelleneintrag wurde zur Zielserver-ID hinzugefügt – {0} Name – {1}" },
       { ResIDs.IMPORT_CONTENT,                                "Inhalt {0} wird in Zielserver importiert" },
       { ResIDs.IMPORT_EXPORT_PARAMETERS,                      "[DatabaseName={0}, DatabaseServerName={1}, DatabaseUserName={2}, DatabaseType={3}, "+
                                                               "RepositoryPath={4}, ServerConfigName={5}, "+
                                                                " JdbcDriver={6}, SourceServerSettings={7}, "+ 
                                                                "SourceConfigName={8}, DbPort={9}]" },
       { ResIDs.IMPORT_FROM_BACKUP_FILE,                       "Import von Sicherungsdatei {0} wird gestartet" },
       { ResIDs.IMPORT_PRE_PROCESSING,                         "Import wird vorbereitet..." },
       { ResIDs.INCREASE_UDA_TEXT_LEN_TARGET,                  "Länge von {0}, benutzerdefiniertem Feld {1} auf Zielserver auf {2} erhöht." },
       { ResIDs.INSTALLING_STORED_PROCEDURES,                  "Gespeicherte Prozedur wird installiert..." },
       { ResIDs.INVOKE_IEM_EXEC_SP,                            "Gespeicherte Prozedur IEM_EXEC wird abgerufen" },
       { ResIDs.INVOKE_IEM_INIT_SP,                            "Gespeicherte Prozedur {0} wird abgerufen (Audits ignorieren = {1} ausgewählte Projekte {2})" },
       { ResIDs.LOGIN_NAME,                                    "Anmeldename" },
	   { ResIDs.MARK_PROJECTS_AS_DELETED,                      "Projekte als gelöscht markieren {0}" },
	   { ResIDs.MAX_CONTENT_SIZE_FOUND,                        "Größter gefundener Inhalt beträgt {0} Bytes" },
	   { ResIDs.MERGE_SOURCE_AND_TARGET_GROUP,                 "Quellgruppe {0} mit Zielgruppe {1} zusammenführen " },
	   { ResIDs.MERGE_SOURCE_AND_TARGET_USER,                  "Quellbenutzer {0} mit Zielbenutzer {1} {2} zusammenführen – {3} " },
	   { ResIDs.MISSING_ARCHIVE_IN_SOURCE,                     "Archiv {0} nicht im Datenspeicher des Quellservers gefunden." },
       { ResIDs.MISSING_CATALOG_ENUM_ENTRY,                    "Katalogaufzählungseintrag fehlt in Zieldatenbank {0}" },
	   { ResIDs.MISSING_CATALOG_FIELD,                         "Katalogfeldeintrag fehlt in Zieldatenbank {0}" },
       { ResIDs.NO_DATA_TO_EXPORT,                             "Keine Daten zum Export für Artefaktdatentyp {0}" },                             
	   { ResIDs.OPERATION_CANCELLED,                           "Vorgang {0} Operation wurde vom Benutzer abgebrochen" },
	   { ResIDs.OPERATION_COMPLETED_SUCCESSFULLY,              "Vorgang {0} wurde erfolgreich ausgeführt" },
	   { ResIDs.OPERATION_FAILED,                              "Vorgang {0} mit Fehlern abgeschlossen." },
       { ResIDs.POST_PROCESSING,                               "Nachbearbeitung läuft..." },
       { ResIDs.PREFETCH_ARTIFACT_IDS,                         "IDs für alle Artefakttypen im Voraus abrufen" },
       { ResIDs.QUERY,                                         "Abfrage" }, 
	   { ResIDs.RENAMED_IN_TARGET,                             "{0} id={1} wurde in Ziel von {2} zu {3} umbenannt" },
	   { ResIDs.SOURCE,                                        "Quelle" },
       { ResIDs.STARTING_EXPORT,                               "Exportvorgang wird gestartet" },    
	   { ResIDs.TARGET,                                        "Target" },    
	   { ResIDs.UNABLE_TO_DETERMINE_CONTENT_SIZE,              "Archivgröße konnte nicht ermittelt werden." },
       { ResIDs.UPDATE_MAX_ID_CTABLE,                          "Maximale Anzahl an IDs für Katalogtabelleneinträge wird aktualisiert." },
	   { ResIDs.WARNING_MISSING_ARTIFACT_SOURCE,               "Fehlende {0} Artefakt-ID {1} von Quelldatenbank" },
       { ResIDs.WRITE_STORED_PROCEDURE_LOGS,                   "Gespeicherte Prozedur-Protokolle schreiben" }
					 
    }; 
    
}
