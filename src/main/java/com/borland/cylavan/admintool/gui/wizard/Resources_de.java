/*
 * Supplies German display texts and labels for the admin tool's setup and migration wizard through
 * Java's ResourceBundle mechanism. The static table m_impl pairs each ResIDs key with either a
 * plain String or an ActionInfo built from two strings, and getContents hands that table to
 * ListResourceBundle. ListResourceBundle reads the table once, on the first lookup, and builds its
 * key-to-value map from it; all later getObject or getString calls are answered from that map.
 * Some texts hold numbered placeholders such as {0}, which the caller fills in before showing
 * them.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * The _de suffix follows the ResourceBundle naming rule, so ResourceBundle.getBundle with a German
 * locale and this class's base name selects this class. A key not found here is looked up in the
 * bundle's parent chain, if getBundle set one. Values are of mixed types, so an ActionInfo entry
 * must be fetched with getObject and cast. Calling getString on such a key throws
 * ClassCastException, because getString casts the value to String. When ListResourceBundle builds
 * its lookup, each key is cast to String, and a null key or value raises NullPointerException. If
 * a key appears twice in the table, the later row replaces the earlier one.
 */
public class Resources_de extends ListResourceBundle 
{
    /**
     * This method returns the contents of this resource bundle.
     *
     * @return the contents of this resource bundle.
     */
    @Override
    public Object[][] getContents() 
    {
        // Returns the shared static array itself rather than a copy. Any code that writes into the
        // returned rows changes the table seen by every instance that has not yet built its
        // lookup. Each row must have exactly two elements, the key first and the value second,
        // because ListResourceBundle reads only indexes 0 and 1 of each row.
        return m_impl;
    }

    /**
     * The actual contents of this resource bundle.
     */
    private static final Object[][] m_impl =
    {
        // Page titles
        {ResIDs.TITLE_SELECT_SERVER,                        "Server auswählen"},
        {ResIDs.TITLE_DATABASE_INFORMATION,                 "Datenbankinformationen"},
        {ResIDs.TITLE_CYLAVAN_SCHEMA_INFO,                 "CylaVan-Schema-Informationen"},
        {ResIDs.TITLE_CREATE_ORACLE_SCHEMA_USER,            "Oracle-Schema-Benutzer erstellen"},
        {ResIDs.TITLE_CREATE_TABLESPACE,                    "Tablespace für CylaVan-Schema erstellen"},
        {ResIDs.TITLE_CREATE_DATAFILES_AND_LOGS,            "Datendateien und Transaktionsprotokolle erstellen"},
        {ResIDs.TITLE_CREATE_POSTGRESQL_DATABASE,           "PostgreSQL-Datenbank erstellen"},
        {ResIDs.TITLE_CREATE_SQL_SERVER_DB,                 "Eine SQL Server/SSE-Datenbank erstellen"},
        {ResIDs.TITLE_CREATE_DATA_SOURCE,                   "{0}-Datenquelle erstellen"},
        {ResIDs.TITLE_NEW_CONFIG_DATA,                      "Neue Konfigurationsdaten eingeben"},
        {ResIDs.TITLE_SELECT_TARGET_CONFIG,                 "Zielkonfiguration für Migration auswählen"},
        {ResIDs.TITLE_CREATE_NEW_CONFIGURATION,             "Neue Konfiguration erstellen"},

        {ResIDs.TITLE_APP_SERVER_TOOLS,                     "Server-Tools"},

        // Generic Wizard Button Labels
        {ResIDs.BACK_BUTTON,                                new ActionInfo("Zurück", "")},
        {ResIDs.NEXT_BUTTON,                                new ActionInfo("Weiter", "")},
        {ResIDs.CANCEL_BUTTON,                              new ActionInfo("Abbrechen", "")},
        {ResIDs.FINISH_LABEL_TEXT,                          "Fertig stellen"},
        {ResIDs.NEXT_LABEL_TEXT,                            "Weiter"},
        
        // Verbindung prüfen dialog
        {ResIDs.ERR_TNS_ADMIN_ENV_VARIABLE_NOT_FOUND,       "Die Suche erfordert die Festlegung einer Systemumgebungsvariable TNS_ADMIN\nfür Verbindungen mit TNS-Name. Diese Variable muss den Pfad\n der TNSNames.ora-Datei beinhalten (befindet sich normalerweise in {Oracle-Stammverzeichnis}\\Netzwerk\\Admin-Verzeichnis).\nSobald die Variable erstellt wurde, muss das Admin-Tool neu gestartet und\n die Suche manuell konfiguriert werden."},
        
        // Generic
        {ResIDs.UNKNOWN_STRING,                             "Unbekannt"},
        {ResIDs.NONE,                                       "Keine"},

        // Select Server Dialog
        {ResIDs.WARNING_BLANK_PASSWORD,                     "Aus Sicherheitsgründen empfiehlt Borland, kein leeres Datenbank-Passwort zu verwenden. Möchten Sie weiterhin ein leeres Passwort verwenden?"},

        // Database Info Dialog
        {ResIDs.ERR_INVALID_DATABASE_LOGIN_NAME,            "Ungültiger Datenbank-Anmeldename"},
        {ResIDs.WARNING_ORACLE_DATAFILE_SIZE,               "Es wird empfohlen, die Datendateien so groß wie möglich anzulegen, basierend auf der geschätzten maximalen Datenmenge für die Datenbank. Wird weniger Platz reserviert, wächst die Datenbank automatisch. Dies führt zu einer Fragmentierung der Dateien, wenn viele Dateien denselben Plattenplatz gemeinsam nutzen.\n\nBeim Erstellen eines Tablespace wird die Verwendung von mindestens 3 Datendateien empfohlen. Begründung:\n\n      * Es gibt ein Größenlimit von 2 GB pro Datendatei.\n      * Wurden weniger Dateien angelegt, kann dies zu langsameren Antwortzeiten führen, wenn gleichzeitig viele Einfügungen vorgenommen werden."},
        {ResIDs.WARNING_TRANSACTION_LOG_FILES_SIZE,         "Borland empfiehlt Datendateien und Transaktionsprotokolldateien auf separaten physikalischen Platten mit separaten Platten-Controllern zu halten.\n\nUm Fragmentierungen zu vermeiden, empfiehlt Borland weiterhin, die Datendateien so groß wie möglich zu machen; Berechnungsgrundlage ist das maximale erwartete Datenaufkommen der Datenbank.\n\nBorland empfiehlt beim Erstellen einer Datenbank, mindestens 3 Datendateien und mindestens 3 Transaktionsprotokolldateien zu verwenden, da SQL Server/SSE eine proprtionale Füllungsstrategie benutzt. Deswegen ist die Tendenz gegeben, dass alle Dateien zur gleichen Zeit voll werden."},
        {ResIDs.WARNING_DISK_SPACE,                         "Stellen Sie sicher, dass der erforderliche Plattenplatz (insgesamt {0} MB für Daten- und Transaktionsprotokolldateien)\nauf dem Datenbank-Host-Computer zur Verfügung steht"},

        // Tablespace Dialog
        {ResIDs.TABLESPACE_NAME_LABEL,                      "Tablespace-Name:"},        
        {ResIDs.TITLE_TABLESPACE_INFO,                      "Tablespace-Informationen"},

        // Edit Data / Tx Log Files Dialog
        {ResIDs.TITLE_DATA_FILES,                           "Datendateien"},
        {ResIDs.TITLE_TRANSACTION_LOG_FILES,                "Transaktionsprotokolldateien"},
        {ResIDs.COLUMN_FILE_NAMES,                          "Dateinamen"},
        {ResIDs.COLUMN_INITIAL_SIZE,                        "Anfängliche Größe (in MB)"},
        {ResIDs.COLUMN_LOCATION,                            "Speicherort (auf dem Datenbank-Host-Computer)"},        
        {ResIDs.ERR_ATLEASTONE_DATAFILE_ENTRY,              "Geben Sie mindestens einen Eintrag in die Datendatei-Tabelle ein"},
        {ResIDs.ERR_ATLEASTONE_TXLOGFILE_ENTRY,             "Geben Sie mindestens einen Eintrag in die Transaktionsprotokolldatei-Tabelle ein"},

        // General Tab (new config data) Dialog
        {ResIDs.ERR_INVALID_DATABASE_NAME,                  "Ungültiger Datenbankname"},
        {ResIDs.TAB_TITLE_GENERAL,                          "Allgemein"},
        {ResIDs.TITLE_GENERAL,                              "Allgemein"},
        {ResIDs.NEW_DATABASE_NAME_LABEL,                    new ActionInfo("Neuer Da&tenbankname:","")},
        {ResIDs.NEW_SCHEMA_USER_NAME_LABEL,                 new ActionInfo("Ne&uer Schema-Benutzername:", "")},

        //	Admin info Dialog
        {ResIDs.USE_DEFAULT_CONFIGURATION_CHECKBOX,         new ActionInfo("V&orgegebene Konfiguration verwenden","")},
        {ResIDs.ERR_NEWCONFIG_CONFIGEXIST,                  "Konfigurationsname ist bereits vorhanden."},           
        
        // Select Configuration Dialog
        {ResIDs.CREATE_NEW_TARGET_CONFIGURATION,            "Neue Zielkonfiguration für die Migration erstellen"},
        {ResIDs.MIGRATE_WARNING_EXISTINGCONFIG,             "{0} ist bereits vorhanden. Möchten Sie die Datenbank unter Verwendung dieser Konfiguration konvertieren?"},                

        {ResIDs.ERR_CONFIG_NAME_TOO_LONG,                   "Der Konfigurationsname darf nicht länger als 32 Zeichen sein."},
        {ResIDs.CONFIRM_DATABASE_PATH,                      "Der angebene Pfad konnte nicht in einen gültigen absoluten Pfad umgewandelt werden. Soll die neue Konfiguration mit diesem Pfad erstellt werden?\n"},
        {ResIDs.SELECT_SERVER_TEXTAREA,                     "Bitte wählen Sie ein Server aus und geben Sie das Systemadministrator-Passwort (sa) in der \"Database Administration Information\"-Box ein. Sie können die \"Verbindung prüfen\"-Taste benutzen, um die Verbindung mit dem Server zu testen. Geben Sie den Datenbanknamen, den Benutzernamen und Passwort für die Konfiguration in der \"CylaVan-Schema Information\"-Box ein. Dieser Benutzer wird dann zum Datenbankbesitzer (owner).."},
        {ResIDs.ERR_PASSWORD_ALL_SPACES,                    "Das Passwort darf keine Leerzeichen enthalten. Geben Sie bitte ein anderes Passwort ein."},
        {ResIDs.ERR_PASSWORD_CONFIRM_DONOT_MATCH,           "Das Passwort- und das Bestätigungsfeld enthalten nicht denselben Text. Geben Sie bitte das Passwort erneut ein."},
        {ResIDs.ERR_COULD_NOT_LOCATE_HELPFILE,              "Die Hilfedatei wurde nicht gefunden: {0}"},
        {ResIDs.ERR_COULD_NOT_FIND_HELPDIR,                 "Das Hilfeverzeichnis wurde nicht gefunden: {0}"},
        {ResIDs.SYSADMIN_PASSWORD_LABEL,                    new ActionInfo("&Sys Admin (sa) - Passwort:","")},
        {ResIDs.ERR_ENTER_AT_LEAST_ONE,                     "Geben Sie mindestens einen Eintrag in die Tablespace-Informations-Tabelle ein"},
        {ResIDs.ERR_FAILED_TO_CREATE_DATASOURCE,            "Erstellen der Datenquelle fehlgeschlagen. Fehlermeldung:\n{0}"},

        // Common Dialog
        {ResIDs.SERVICE_NAME_RADIOBUTTON,                   new ActionInfo("D&ienstname:", "")},
        {ResIDs.SID_RADIOBUTTON,                            new ActionInfo("&SID:","")},        
        {ResIDs.HELP_BUTTON,                                new ActionInfo("&Hilfe",                     "")},
        {ResIDs.TITLE_BORDER_INITIAL_HIVE,                  "Anfängliche Hive-Einstellungen"},
        {ResIDs.HIVE_DEFAULT_RADIO_BUTTON,                  new ActionInfo("&Vorgabe","")},
        {ResIDs.HIVE_CUSTOM_RADIO_BUTTON,                   new ActionInfo("&Benutzerdefiniert","")},
        {ResIDs.HIVE_LIMIT_LABEL,                           new ActionInfo("&Speicherungsschwellenwert:","")},
        {ResIDs.HIVE_CACHE_INTERVAL_LABEL,                  new ActionInfo("Cach&e-Cleanup-Intervall:","")},
        {ResIDs.HIVE_MAX_CACHE_SIZE_LABEL,                  new ActionInfo("&Maximale Cache-Größe:","")},
        {ResIDs.HIVE_NAME_LABEL,                            new ActionInfo("&Name:","")},
        {ResIDs.HIVE_INDEX_FILE_LABEL,                      new ActionInfo("Hive-Indexdatei:","")},
        {ResIDs.HIVE_ARCHIVE_PATH_LABEL,                    new ActionInfo("&Archivpfad:","")},
        {ResIDs.HIVE_CACHE_PATH_LABEL,                      new ActionInfo("Cac&he-Pfad:","")},        
        {ResIDs.ALLOW_NEW_ARCHIVES,                         new ActionInfo("Neue Archive &zulassen", "")},
        {ResIDs.TITLED_BORDER_GENERAL,                      " Allgemein "},
        {ResIDs.SYSTEM_PASSWORD_LABEL,                      new ActionInfo("&System-Passwort:","")},        
        {ResIDs.NEW_SCHEMA_PASSWORD_LABEL,                  new ActionInfo("Neues Schema-&Passwort:","")},                
        {ResIDs.NEW_DB_LOGIN_NAME_LABEL,                    new ActionInfo("Neuer D&atenbank-Anmeldename:", "")},                        
        {ResIDs.NEW_DB_SCHEMA_NAME_LABEL,                   new ActionInfo("Neuer D&atenbank-Schemaname:", "")},
        {ResIDs.NEW_DB_PASSWORD_LABEL,                      new ActionInfo("Neues Datenbank-&Passwort:", "")},
        {ResIDs.CONFIRM_DB_PASSWORD_LABEL,                  new ActionInfo("Datenbankpasswort &bestätigen:", "")},
        {ResIDs.CONFIRM_SCHEMA_PASSWORD_LABEL,              new ActionInfo("S&chema-Passwort bestätigen:", "")},
        {ResIDs.DEFAULT_ARCHIVES_PATH,                      "Archive"},
        {ResIDs.DEFAULT_CACHE_PATH,                         "Cache"},
        {ResIDs.DATABASE_LOGIN_NAME_LABEL,                  new ActionInfo("D&atenbank-Anmeldename:", "")},
        {ResIDs.DATABASE_PASSWORD_LABEL,                    new ActionInfo("Datenbank-&Passwort:", "")},
        {ResIDs.CONFIGURATION_NAME_LABEL,                   new ActionInfo("&Konfigurationsname:", "")},   
        {ResIDs.MSSQL_SERVER_SYSTEM_ADMIN_ID,               "sa"},
        {ResIDs.REPOSITORY_PATH_LABEL,                      new ActionInfo("&Repository-Pfad:", "")},
        {ResIDs.BROWSE_BUTTON,                              new ActionInfo("&Durchsuchen...", "")},
        {ResIDs.DEFAULT_HIVE_NAME,                          "DefaultHive"},
        {ResIDs.DATABASE_TYPE_LABEL,                        new ActionInfo("Da&tenbanktyp:", "")},
        {ResIDs.ENABLE_DB_PORT_CHECKBOX,                    new ActionInfo("&Datenbankport bearbeiten", "")},
        {ResIDs.DISABLE_DB_PORT_CHECKBOX,                   new ActionInfo("", "")},
        {ResIDs.DB_SERVER_NAME_LABEL,                       new ActionInfo("Datenbankserver&name:", "")},
        {ResIDs.DB_PORT_LABEL,                              new ActionInfo("Datenbank-&Port:", "")},
        {ResIDs.VERIFY_CONNECTION_BUTTON,                   new ActionInfo("&Verbindung überprüfen", "")},
        {ResIDs.TITLE_DB_ADMIN_INFO,                        "Informationen zur Datenbankadministration:"},
        {ResIDs.DELETE_BUTTON,                              new ActionInfo("Löschen", "")},
        {ResIDs.ENABLEE_SEARCH_CHECKBOX,                    new ActionInfo("Suche für CylaVan Server aktivieren", "")},
        {ResIDs.OK_BUTTON,                                  new ActionInfo("OK", "")},
        {ResIDs.CONFIGURATION_NAME_LABEL1,                  "Konfigurationsname:"},
        {ResIDs.DB_SERVICE_NAME_LABEL,                      "Dienstname"},
        {ResIDs.DB_NAME_LABEL,                              new ActionInfo("Datenbank&name:", "")},
        {ResIDs.DB_SID_LABEL,                               "SID"},
        {ResIDs.NON_DEFAULT_DB_PORT_LABEL,                  new ActionInfo("(F\u00fcr Datenbankserver, die nicht auf ein Standardport laufen)", "")},
        {ResIDs.CREATE_DATABASE_CHECKBOX,                   new ActionInfo("Neue &CylaVan-Datenbank erstellen", "")},
        {ResIDs.HIVE_INTERVAL_UNIT,                         "(Sekunden)"},
        {ResIDs.HIVE_MAX_CACHE_SIZE_UNIT,                   "(MB)"},
        {ResIDs.TITLE_MIGRATION,                            "Migration"},
        {ResIDs.TNS_NAME_RADIOBUTTON,                       new ActionInfo("&TNS-Name","")},
        {ResIDs.CREATE_DATASOURCE_CHECKBOX,                 new ActionInfo("Ne&ue CylaVan-Datenbank und ODBC-Datenquelle erstellen","")},
        {ResIDs.TNS_SERVICE_NAME_LABEL,                     "TNS-Servicename:"},        
        {ResIDs.DB_TYPE_MSSQL,                              "Microsoft SQL Server/SSE"},
        {ResIDs.DB_TYPE_DB2,                                "DB2"},
        {ResIDs.TITLE_SOURCE,                               "Quelle"},
        {ResIDs.TITLE_TARGET,                               "Ziel"},
        {ResIDs.DIRECT_DATABASE_RADIOBUTTON,                new ActionInfo("&Direkter Datenbankzugriff","")},
        {ResIDs.ACTIVE_SERVERS_LABEL,                       "Aktive Server:"},
        {ResIDs.ORACLE_SYSTEM_ADMIN_ID,                     "System"},

        // Hive Cleanup Warnings
        {ResIDs.ERR_HIVE_INTERVAL,                          "Das Hive-Cleanup-Intervall sollte zwischen 60 Sekunden (1 Min.) und 31536000 Sekunden (1 Jahr) liegen."},
        {ResIDs.ERR_HIVE_LIMIT,                             "Der Hive-Speicherungsschwellenwert ist der Prozentsatz in Relation zum gesamten Plattenplatz, der für den Hive zur Verfügung steht. Er muss zwischen 1 und 100 liegen."},
        {ResIDs.ERR_MAX_CACHE_SIZE,                         "Die maximale Cache-Größe für den Hive sollte zwischen 10 und {0} MB liegen."},
        {ResIDs.ERR_MAX_CACHE_SIZE_NO_DATA,                 "Der Cache-Pfad muss ein absoluter und gültiger Pfad sein und die Cache-Größe muss eine Zahl im erwarteten Bereich sein, d. h. von -1 bis zum verfügbaren Festplattenplatz in MB."},

        // Message Broker
        {ResIDs.TITLE_MSG_BROKER_SELECTION,                 "Message Broker-Typ"},
        {ResIDs.MSG_BROKER_TYPE_LABEL,                      new ActionInfo("&Message Broker-Typ:", "")},
        {ResIDs.MSG_BROKER_SELECTION_MESSAGE,               "Ihr aktueller Message Broker-Typ ist ActiveMQ. Dies ist die Standardeinstellung für alle neuen Konfigurationen.\n\nWenn bei der Installation des Servers die Option \"Standard\" oder \"Vollinstallation\" gewählt wurde, wird der ActiveMQ Message Broker installiert und \nstandardmäßig konfiguriert. Wenn der Server mit der Option \"Benutzerdefiniert\" installiert wurde, und Sie \nActiveMQ Message Broker nicht installiert haben, sollten Sie Ihren Message Broker-Typ ändern, damit dieser Ihren gewählten Optionen\n bei der Installation entspricht.\n\n"},
        {ResIDs.MSG_PLEASE_WAIT,                            "Bitte warten..."},
        {ResIDs.MSG_CONNECTION_TEST_COMPLETED,              "Verbindungstest erfolgreich abgeschlossen."},
        {ResIDs.TITLE_CONNECTION_TEST_FAILED,               "Verbindungstest fehlgeschlagen"}

    };
}
