/*
 * Supplies the German text for the admin tool's user interface as a ListResourceBundle, mapping
 * each ResIDs key either to a plain string or to an ActionInfo object built from two strings. The
 * JDK's ResourceBundle machinery asks getContents for the table the first time a key is looked up
 * and caches it, so lookups go through ResourceBundle rather than through this class directly.
 * Because the values are a mix of types, callers read ActionInfo entries with getObject and cast
 * the result, while getString works only for the String entries.
 */
package com.borland.cylavan.admintool.model;

import java.util.ListResourceBundle;

/**
 * The _de suffix on the bundle name makes ResourceBundle.getBundle choose this class for German
 * locales. The class must stay public with a usable no-argument constructor so that getBundle can
 * create it by reflection. A key missing from this table is looked up next in the parent bundles
 * that getBundle chains in, so a gap here shows that parent's text instead of throwing. A key
 * missing from the whole chain throws MissingResourceException.
 */
public class Resources_de extends ListResourceBundle
{
    /**
     * ListResourceBundle calls this once, lazily and under synchronization, and copies every pair
     * into its own hash map. Each key must therefore be a String, or the load fails with a
     * ClassCastException. Neither a key nor a value may be null, or the load fails with a
     * NullPointerException. If two rows share a key, the later row wins without any error. Later
     * edits to the returned array are not seen after that first load.
     */
    public Object[][] getContents()
    {
        // Returns the same static array on every call, with no copy, so every instance of this
        // bundle shares one table.
        return m_impl;
    }

    /**
     * Each row is a two-element pair: the ResIDs key first, then either a String or an ActionInfo.
     * Strings with {0}, {1} and similar placeholders are MessageFormat patterns, filled in by
     * argument position. For example, DUPLICATE_CODE_ERROR_MSG formatted with 1234 by a
     * German-locale MessageFormat gives "Duplizierter Code: 1.234", because {0, number} applies
     * German digit grouping. GROUP_SUFFIX formatted with "Admins" gives "Admins (G)". Leading and
     * trailing spaces and embedded \n line breaks are kept exactly as written, so edits must
     * preserve them.
     */
    private static final Object[][] m_impl =
    {
          { ResIDs.ACCESS_RIGHTS_BUTTON                              , new ActionInfo("Server-Zugriffs&rechte", "Server-Zugriffsrechte verwalten") }
        , { ResIDs.ACCESS_RIGHTS_DELETED                             , "{0} (Gelöscht)" }
        , { ResIDs.ACCOUNTS_GROUP_BUTTON                             , new ActionInfo("&Konten", "") }
        , { ResIDs.ADD_COMPONENT_DIALOG_TITLE                        , "Komponente hinzufügen" }
        , { ResIDs.ADD_SERVER_BUTTON                                 , new ActionInfo("Ser&ver hinzufügen...", "CylaVan-Server hinzufügen") }
        , { ResIDs.ADMIN_USER_REQUIRED_FOR_UPGRADE                   , "Für dieses Upgrade sind neue Privielgien für die Online-Bereinigung nötig. Geben Sie deshalb für dieses Upgrade ein Administratorkonto an." }
        , { ResIDs.ADMINISTRATION_GROUP_BUTTON                       , new ActionInfo("&Verwaltung", "") }
        , { ResIDs.BACKUP_BUTTON                                     , new ActionInfo("&Exportieren", "Exportieren") }
        , { ResIDs.BOOLEAN_ENUM_ERROR_MSG                            , "Die Liste mit booleschen Werten muss genau 2 aktivierte Werte enthalten." }
        , { ResIDs.CATALOG_EXPORT_BUTTON                             , new ActionInfo("&Katalogexport", "Katalogexport") }
        , { ResIDs.CC_TYPE_EXIST_ON_SERVER_MSG                       , "Die benutzerdefinierte Komponente\"{0}\" existiert auf dem CylaVan-Server bereits." }
        , { ResIDs.CC_TYPE_EXIST_ON_STAGING_AREA_MSG                 , "Die benutzerdefinierte Komponente \"{0}\" existiert in Ihrem Arbeitsbereich bereits, verwenden Sie stattdessen \"Definition bearbeiten\"." }
        , { ResIDs.CLONE_COMPONENT_DIALOG_TITLE                      , "Komponentendefinition duplizieren" }
        , { ResIDs.COLUMN_ACCESS                                     , "Zugriff" }
        , { ResIDs.COLUMN_ACCOUNT_STATUS                             , "Kontostatus" }
        , { ResIDs.COLUMN_ARCHIVE_PATH                               , "Archivpfad" }
        , { ResIDs.COLUMN_ARCHIVE_TYPE                               , "Archivtyp" }
        , { ResIDs.COLUMN_COUNT                                      , "Anzahl" }
        , { ResIDs.COLUMN_CREATED                                    , "Erstellt" }
        , { ResIDs.COLUMN_DATABASE_FILE_TYPE                         , "Dateityp der Datenbank" }
        , { ResIDs.COLUMN_DATABASE_VERSION                           , "Datenbankversion" }
        , { ResIDs.COLUMN_DESCRIPTION                                , "Beschreibung" }
        , { ResIDs.COLUMN_FEATURE                                    , "Funktion" }
        , { ResIDs.COLUMN_FILE_NAME                                  , "Dateiname" }
        , { ResIDs.COLUMN_FULL_NAME                                  , "Vollständiger Name" }
        , { ResIDs.COLUMN_LICENSE_TYPE                               , "Lizenz" }
        , { ResIDs.COLUMN_NAME                                       , "Name" }
        , { ResIDs.COLUMN_OBJECT_ID                                  , "Objekt-ID" }
        , { ResIDs.COLUMN_OBJECT_ID_HEX                              , "Objekt-ID (Hex)" }
        , { ResIDs.COLUMN_REGISTERED                                 , "Registriert" }
        , { ResIDs.COLUMN_SERIAL_NUMBERS                             , "Seriennummer" }
        , { ResIDs.COLUMN_STATUS                                     , "Status" }
        , { ResIDs.COLUMN_TIME_CREATED                               , "Erstellungszeit (UTC)" }
        , { ResIDs.COLUMN_USER_NAME                                  , "   Benutzername   " }
        , { ResIDs.COLUMN_VALUE                                      , "Wert" }
        , { ResIDs.COLUMN_VAULT_VERSION                              , "Datenspeicher-Version" }
        , { ResIDs.COLUMN_WEB_STATUS                                 , "Web-Status" }
        , { ResIDs.CONFIG_PROPERTIES_BUTTON                          , new ActionInfo("Konfigurations&eigenschaften...", "Konfigurationseigenschaften") }
        , { ResIDs.CONFIGURATION_TOOLTIP_FORMAT                      , "{0} {1}" }
        , { ResIDs.CONFIGURE_SERVER_BUTTON                           , new ActionInfo("Server kon&figurieren", "CylaVan-Server konfigurieren") }
        , { ResIDs.CREATED_ON_COLUMN                                 , "Erstellt am" }
        , { ResIDs.CUSTOM_COMPONENT_BUILDER_BUTTON                   , new ActionInfo("Builder für benutzerdefinierte &Komponenten", "Builder für benutzerdefinierte Komponenten") }
        , { ResIDs.CUSTOM_COMPONENT_CLONE_BUTTON                     , new ActionInfo("Komponentendefinition duplizieren", "Komponentendefinition duplizieren") }
        , { ResIDs.CUSTOM_COMPONENT_EDIT_BUTTON                      , new ActionInfo("Definition bearbeiten", "Definition bearbeiten") }
        , { ResIDs.CUSTOM_COMPONENT_EXPORT_BUTTON                    , new ActionInfo("Komponentendefinition exportieren", "Komponentendefinition exportieren") }
        , { ResIDs.CUSTOM_COMPONENT_NEW_BUTTON                       , new ActionInfo("Neue Definition", "Neue Definition") }
        , { ResIDs.CUSTOM_PROPERTY_DESCRIPTION                       , "Der Eigenschaftsname der benutzerdefinierten Komponente darf nicht mehr als 27 Zeichen enthalten. Es sind nur die folgenden ASCII-Zeichen gültig: Aa-Zz 0-9 _. " }
        , { ResIDs.CUSTOMIZE_VCM_BUTTON                              , new ActionInfo("&VCM anpassen", "VCM anpassen") }
        , { ResIDs.DEFAULT_BUTTON                                    , new ActionInfo("V&orgabe", "") }
        , { ResIDs.DEFAULT_SELECTION_ERROR_MSG                       , "Wählen Sie einen Standardwert." }
        , { ResIDs.DELETE_CONFIG_BUTTON                              , new ActionInfo("Konfiguration &löschen", "Konfiguration löschen") }
        , { ResIDs.DELETE_SERVER_BUTTON                              , new ActionInfo("Server &löschen", "Server löschen") }
        , { ResIDs.DIAGNOSTICS_BUTTON                                , new ActionInfo("&Statistiküberwachung", "Statistiküberwachung") }
        , { ResIDs.DISABLE_SERVER_TOOLTIP                            , "Server deaktivieren" }
        , { ResIDs.DISABLED_ENUM_DISPLAY                             , "{0} (Deaktiviert)" }
        , { ResIDs.DISABLED_TOOLTIP                                  , "ist deaktiviert" }
        , { ResIDs.DUPLICATE_CODE_ERROR_MSG                          , "Duplizierter Code: {0, number}" }
        , { ResIDs.DUPLICATE_NAME_ERROR_MSG                          , "Duplizierter Name: {0}" }
        , { ResIDs.ENABLE_SERVER_BUTTON                              , new ActionInfo("Server aktivieren", "Server aktivieren") }
        , { ResIDs.ENABLED_NEW_CONFIG_TOOLTIP                        , "ist aktiviert als neue Konfiguration" }
        , { ResIDs.ENABLED_SERVICE_TOOLTIP                           , "ist aktiviert als Dienst" }
        , { ResIDs.ENABLED_TOOLTIP                                   , "ist aktiviert" }
        , { ResIDs.ENCRYPTION_TITLED_BORDER                          , "Verschlüsselungsstufe:" }
        , { ResIDs.ENDING_IP_LABEL                                   , "IP-Endadresse" }
        , { ResIDs.ENUM_CODE_COLUMN_NAME                             , "Code" }
        , { ResIDs.ENUM_NAME_COLUMN_NAME                             , "Name" }
        , { ResIDs.ERR_CONFIG_COULD_NOT_LOAD                         , "Die angegebene Konfiguration kann nicht geladen werden." }
        , { ResIDs.ERR_CONFIG_NOT_INITIALIZED                        , "Die angegebene Konfiguration ist nicht initialisiert worden." }
        , { ResIDs.ERR_COULD_NOT_FIND_HELPDIR                        , "Das Hilfeverzeichnis wurde nicht gefunden: {0}" }
        , { ResIDs.ERR_COULD_NOT_LOCATE_HELPFILE                     , "Die Hilfedatei wurde nicht gefunden: {0}" }
        , { ResIDs.ERR_DATABASE_NOT_SUPPORTED                        , "Diese Datenbankversion wird vom CylaVan-Server nicht mehr unterstützt.\nBitte prüfen Sie die Dokumentation auf die unterstützten Datenbankversionen." }
        , { ResIDs.ERR_DBCONVERT_FAILED                              , "Datenbankmigration fehlgeschlagen!" }
        , { ResIDs.ERR_DBPURGE_FAILED                                , "Bereinigen der Datenbank fehlgeschlagen!" }
        , { ResIDs.ERR_DBUPGRADE_COMPLETED_WITH_ERRORS               , "Datenbank-Upgrade mit einigen Fehlern abgeschlossen! Bitte überprüfen Sie das Upgrade-Protokoll für weitere zusätzliche Informationen." }
        , { ResIDs.ERR_DBUPGRADE_FAILED                              , "Datenbank-Upgrade fehlgeschlagen!" }
        , { ResIDs.ERR_DELETECONFIG_FAILED                           , "Löschen der ausgewählten Konfiguration fehlgeschlagen!" }
        , { ResIDs.ERR_FAILED_OBTAIN_DB_REV                          , "Der Versuch, die Revisionsnummer der Datenbank auszulesen, ist fehlgeschlagen (Fehlercode:{0})." }
        , { ResIDs.ERR_FAILED_TO_STOP_CONFIGURATION                  , "Stoppen der ausgewählten Konfiguration fehlgeschlagen: {0}" }
        , { ResIDs.ERR_INVALID_USERNAME                              , "Geben Sie einen gültigen Benutzernamen ein." }
        , { ResIDs.ERR_LOADING_SAMPLES                               , "Laden der Beispieldaten auf den Server fehlgeschlagen." }
        , { ResIDs.ERR_REMOVESERVICE_FAILED                          , "Entfernen des Service fehlgeschlagen." }
        , { ResIDs.ERR_SAMPLES_EMPTY_SERVER                          , "\nBeispiele können nur in eine leere Konfiguration geladen werden." }
        , { ResIDs.ERR_SAMPLES_NOT_LOGGED                            , "{0}\nSie müssen als Administrator angemeldet sein, um Beispiele laden zu können." }
        , { ResIDs.ERR_SETSERVICE_FAILED                             , "Die ausgewählte Konfiguration konnte nicht als Dienst eingerichtet werden." }
        , { ResIDs.ERR_SETSERVICE_FAILED_LOGIN                       , "Die ausgewählte Konfiguration konnte nicht als Dienst eingerichtet werden. Die häufigste Ursache hierfür sind ungültige Anmeldungsinformationen. Möchten Sie sie erneut einrichten?" }
        , { ResIDs.ERR_START_VAULT_CONVERSION_NO_HIVES               , "Erstellen Sie mit dem Hive-Manager neue Hives, bevor Sie die Archivdateien dieser Serverkonfiguration konvertieren." }
        , { ResIDs.ERR_STARTCFG                                      , "Starten von {0} ist fehlgeschlagen. Überprüfen Sie bitte die Konfigurationseinstellungen.\nWenn diese Konfiguration als Dienst ausgeführt wird, suchen Sie bitte in der Ereignisanzeige nach der Ursache des Fehlers." }
        , { ResIDs.ERR_STOPCONFIG_FAILED                             , "Die ausgewählte Konfiguration konnte nicht angehalten werden. Wenn diese Konfiguration als Service eingestellt ist,\nüberprüfen Sie den Service Manager auf abhängige Services, halten Sie diese an, und versuchen Sie es erneut." }
        , { ResIDs.ERR_UPGRADE_ABORTED_FORMAT                        , "{0}\nDas Upgrade wurde abgebrochen." }
        , { ResIDs.EXCLUSIVE_LOCK_SERVER_RADIO_BUTTON                , "Server exklusiv sperren für {0}" }
        , { ResIDs.EXEMODE_APP                                       , "Anwendung" }
        , { ResIDs.EXEMODE_SERVICE                                   , "Dienst" }
        , { ResIDs.EXPORT_COMPONENT_DIALOG_TITLE                     , "Komponentendefinition exportieren" }
        , { ResIDs.EXTENSIONS_PROJECT_FOLDER_NOT_FOUND               , "Der Ordner 'Projects' aus dem Projekt 'StarFlow Extensions' kann nicht gefunden werden.  Fügen Sie dieses Projekt und den Ordner hinzu, bevor Sie versuchen, diese Einstellungen zu speichern." }
        , { ResIDs.FAILED_COLUMN                                     , "Fehlgeschlagen" }
        , { ResIDs.FIELD_AND_DISPLAY_BLANK_ERROR_MSG                 , "Feldname und Anzeigename dürfen nicht leer sein." }
        , { ResIDs.FIELD_EXISTS_ERROR_MSG                            , "Der Feldname wird bereits verwendet." }
        , { ResIDs.GROUP_SUFFIX                                      , "{0} (G)" }
        , { ResIDs.HIVE_MANAGER_BUTTON                               , new ActionInfo("Hive-&Manager", "") }
        , { ResIDs.IMPORT_EXPORT_MANAGER_BUTTON                      , new ActionInfo("&Import-Export-Manager", "Import-Export-Manager") }
        , { ResIDs.IMPORT_FROM_BACKUP_FILE_BUTTON                    , new ActionInfo("&Import von Sicherungsdatei", "Import von Sicherungsdatei starten") }
        , { ResIDs.IMPORT_FROM_CONFIGURATION_BUTTON                  , new ActionInfo("&Import von Serverkonfiguration", "Import von Serverkonfiguration") }
        , { ResIDs.INT_ENUM_CODE_RANGE_ERROR_MSG                     , "Geben Sie eine Ganzzahl zwischen {0, number} und {1, number} ein." }
        , { ResIDs.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG        , "Geben Sie eine Ganzzahl zwischen {0, number} und {1, number} ein." }
        , { ResIDs.INTEGER_ERROR_MSG                                 , "Geben Sie eine Ganzzahl zwischen {0, number} und {1, number} ein." }
        , { ResIDs.LOAD_SAMPLES_BUTTON                               , new ActionInfo("Beispiele &laden", "Beispiele laden") }
        , { ResIDs.LOAD_SAMPLES_TOOLTIP_EMPTY_CONFIGURATION_REQUIRED , "Beispiele laden (leere Konfiguration erforderlich)" }
        , { ResIDs.LOAD_SAMPLES_TOOLTIP_LOGIN_REQUIRED               , "Beispiele laden (Anmeldung erforderlich)" }
        , { ResIDs.LOAD_SAMPLES_TOOLTIP_READY                        , "Beispiele laden" }
        , { ResIDs.LOAD_SAMPLES_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED, "Beispiele laden (ausgeführter Server erforderlich)" }
        , { ResIDs.LOAD_STARFLOW_EXTENSION_BUTTON                    , new ActionInfo("&Starflow Extensions-Projekt laden", "Starflow Extensions-Projekt laden") }
        , { ResIDs.LOAD_STARFLOW_EXTENSION_BUTTON_TOOLTIP_LOGIN_REQUIRED        , "Starflow Extensions-Projekt erstellen (Anmeldung erforderlich)" }
        , { ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_PROJECT_ALREADY_EXISTS            , "Das Starflow Extensions-Projekt ist bereits auf diesem Server vorhanden" }
        , { ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_READY                             , "Starflow Extensions-Projekt laden." }
        , { ResIDs.LOAD_STARFLOW_EXTN_TOOLTIP_RUNNING_CONFIGURATION_REQUIRED    , "Starflow Extensions-Projekt wird erstellt (Serverausführung erforderlich)" }
        , { ResIDs.LOCAL_CONFIG_FILE_LABEL                           , "Konfigurationsdatei für lokale Serverkonfigurationen: " } // <-- Note blank space at end
        , { ResIDs.LOCK_SERVER_BUTTON                                , new ActionInfo("&Server sperren", "Server sperren") }
        , { ResIDs.LOCK_SERVER_RADIO_BUTTON                          , "Server sperren" }
        , { ResIDs.LOG_ON_AS_BUTTON,    new ActionInfo("Anmeldung als", "Anmeldung als") }
        , { ResIDs.MIGRATE_LICENSE_WARNING                           , " WARNUNG: Für diesen Prozess ist die Registrierung des CylaVan-Servers erforderlich. Haben Sie den Server registriert?" }
        , { ResIDs.MIGRATE_SERVER_BUTTON                             , new ActionInfo("&Migrieren...", "Datenbank migrieren") }
        , { ResIDs.MISSING_LICENSE                                   , "Fehlt" }
        , { ResIDs.MISSING_SAMPLES_FILE                              , "Beispieldatendatei (sampledata.zip) fehlt in dieser Serverinstallation" }
        , { ResIDs.MISSING_STARFLOW_EXTN_FILES                       , "Starflow Extensions-Dateien (CylaVan_Extensions.zip, CylaVan_Extensions_Samples.zip) fehlen in dieser Serverinstallation" }
        , { ResIDs.MSG_CONFIG_FIX_EMPTY_FAILED                       , "Während der Aktualisierung der Konfiguration mit leeren Datenbankverbindungs-Informationen ist ein unbekannter Fehler aufgetreten." }
        , { ResIDs.MSG_CONFIG_FIX_OR_ABORT                           , "Möchten Sie versuchen, den ODBC-DSN zu erstellen oder zu beheben?\nWählen Sie \"Ja\", um den ODBC DSN zu beheben, und versuchen Sie es erneut. Oder wählen Sie \"Nein\", um die Informationen für die Datenbankverbindung manuell einzugeben." }
        , { ResIDs.MSG_CONFIG_USES_DSN                               , "Diese Konfiguration verwendet ODBC DSN für Datenbank-Konnektivität, die nicht aber unterstützt wird. Wollen Sie es zu einer DSN-lose Konfiguration konvertieren?" }
        , { ResIDs.MSG_CONVERSION_TO_DSN_LESS_CONFIG_FAILED          , "Konvertierung zu einer DSN-losen Konfiguration fehlgeschlagen. Mögliche Gründe dafür sind ein fehlender oder unzugänglicher ODBC-DSN (z.\u00a0B. beim Zugriff auf eine 32-Bit-ODBC von einem 64-Bit-Server aus) oder inkorrekte Parameter für die Datenbankverbindung." }
        , { ResIDs.MSG_CONVERSION_TO_DSN_LESS_CONFIG_SUCCESSFUL      , "Konvertierung des exitierenden Servers zu einer DSN-losen Konfiguration erfolgreich!." }
        , { ResIDs.MSG_DBCONVERT_SUCCESSFUL                          , "Datenbankkonvertierung erfolgreich abgeschlossen." }
        , { ResIDs.MSG_DBUPGRADE_SUCCESSFUL                          , "Datenbank-Upgrade erfolgreich abgeschlossen." }
        , { ResIDs.MSG_DENIED                                        , "Verweigert" }
        , { ResIDs.MSG_GRANTED                                       , "Gewährt" }
        , { ResIDs.MSG_INITIALIZING                                  , "Initialisieren" }
        , { ResIDs.MSG_PURGEDATABASE                                 , "Die Datenbankbereinigung ist abgeschlossen. Details hierzu finden Sie im Bereinigungsprotokoll." }
        , { ResIDs.MSG_REMOVESERVICE                                 , "Dieser Service wurde erfolgreich entfernt." }
        , { ResIDs.MSG_SEARCH_MIGRATION_COMPLETED                    , "Suchmetadaten aus vorheriger Serverinstallation wurden erfolgreich migriert" }
        , { ResIDs.MSG_SERVER_IS_LOCKED                              , "Der Server ist gesperrt" }
        , { ResIDs.MSG_SERVER_IS_LOCKED_EXCLUSIVELY                  , "Der Server ist exklusiv gesperrt" }
        , { ResIDs.MSG_SERVER_IS_UNLOCKED                            , "Der Server ist entsperrt" }
        , { ResIDs.MSG_SERVICE_LOGON                                 , "Geben Sie bitte einen Kontonamen in der Form\n\"Domänenname\\Benutzername\" ein. Der erstellte Service wird mit\ndiesem Benutzernamen angemeldet." }
        , { ResIDs.MSG_SETSERVICE                                    , "Diese Konfiguration kann nun als Windows-Dienst ausgeführt werden. Der Dienst kann über den Schalter 'Server starten'\nin den Server-Tools gestartet werden. Sie können ihn auch manuell im Dienste-Dialogfeld starten.\nBeachten Sie, dass der Windows-Dienst beim Hochfahren des Computers automatisch gestartet wird." }
        , { ResIDs.MSG_SHUT_DOWN_AND_RESTART_SERVER                  , "Herunterfahren und Neustart von CylaVan-Server:" }
        , { ResIDs.MSG_SHUT_DOWN_CYLAVAN_SERVER                     , "CylaVan-Server herunterfahren: " }
        , { ResIDs.MSG_SHUTDOWN_SERVER                               , "{0}{1} ({2}:{3}) ?" }
        , { ResIDs.MSG_STOP_CYLAVAN_SERVER                          , "CylaVan-Server {0} herunterfahren?" }
        , { ResIDs.NAG_DIALOG_NO_NAG_OPTION                          , "Diese Meldung für diese Serverkonfiguration nicht mehr anzeigen" }
        , { ResIDs.NEW_CONFIG_BUTTON                                 , new ActionInfo("&Neue Konfiguration...", "Neue Konfiguration...") }
        , { ResIDs.NO_ENCRYPTION_TEXT                                , "Keine Verschlüsselung" }
        , { ResIDs.NO_TYPECODE_SELECTED_ERROR_MSG                    , "Wählen Sie einen gültigen Typ aus der Liste." }
        , { ResIDs.NUMBER_ERROR_MSG                                  , "Geben Sie eine Zahl ein." }
        , { ResIDs.NUMBER_OF_LOGINS                                  , "Angemeldet bei {0} Sitzungen" }
        , { ResIDs.OK_OPTION,  "OK" }
        , { ResIDs.ONLINE_PURGE_BUTTON                               , new ActionInfo("&Online-bereinigung","") }
        , { ResIDs.ONLINE_PURGE_NOT_SUPPORTED_WARNING                , "Der ausgewählte Server unterstützt keine Online-Bereinigung." }
        , { ResIDs.ONLINE_PURGE_TITLE                                , "Online-Bereinigung" }
        , { ResIDs.POSITIVE_INT_ERROR_MSG                            , "Geben Sie bitte eine positive Ganzzahl ein." }
        , { ResIDs.POSSIBLE_VALUES_ERROR_MSG                         , "Die Liste mit den Aufzählungswerten darf nicht leer sein." }
        , { ResIDs.PROCESS_CLOSE_STATE_COLUMN_NAME                   , "Zustand schließen" }
        , { ResIDs.PROCESS_STATUS_COLUMN_NAME                        , "Status-Eigenschaft" }
        , { ResIDs.PROCESS_TYPE_COLUMN_NAME                          , "Typ" }
        , { ResIDs.PURGE_SERVER_BUTTON                               , new ActionInfo("&Bereinigen", "Bereinigen") }
        , { ResIDs.PURGE_WARNING, "Bevor Sie fortfahren:\n* Es wird empfohlen, dass Sie die Datenbank und den Datenspeicher sichern, bevor Sie die Datenbank bereinigen.\n* Beachten Sie, dass der Bereinigungsprozess je nach Anzahl der gelöschten Ansichten in der Datenbank\n  mehrere Stunden dauern kann.\nMöchten Sie fortfahren?" }
        , { ResIDs.REMOTE_SERVER_LIST_FILE_LABEL                     , "Konfigurationsdatei für Remote-Serverkonfigurationen: " } // <-- Note blank space at end
        , { ResIDs.REMOVE_SERVICE_TOOLTIP                            , "Dienst entfernen" }
        , { ResIDs.RESTORE_BUTTON                                    , new ActionInfo("&Importieren", "Import") }
        , { ResIDs.RSA_R2_BLOCK_CIPHER_CHAINING_TEXT                 , "RSA R2 Blockverschlüsselung (Cipher Block Chaining)" }
        , { ResIDs.RSA_R2_BLOCK_CIPHER_ELECTRONIC_CODEBOOK_TEXT      , "RSA R2 Blockverschlüsselung (Electronic Codebook)" }
        , { ResIDs.RSA_R2_BLOCK_CIPHER_FEEDBACK_TEXT                 , "RSA R2 Blockverschlüsselung (Cipher Feedback)" }
        , { ResIDs.RSA_R4_STREAM_CIPHER_TEXT                         , "RSA R4 Stromverschlüsselung (schnell)" }
        , { ResIDs.RUNNING_SERVICE_TOOLTIP                           , "wird als Dienst ausgeführt" }
        , { ResIDs.RUNNING_TOOLTIP                                   , "wird ausgeführt" }
        , { ResIDs.SAMPLES_LOADED                                    , "CylaVan-Beispiele wurden geladen.\n" }
        , { ResIDs.SAMPLES_LOG_BEGIN_LOAD                            , "Das Laden der Bespiele wird gestartet." }
        , { ResIDs.SAMPLES_LOG_BEGIN_LOAD_FOR_CONFIGURATION          , "Das Laden der Bespiele für die Konfiguration wird gestartet: {0}" }
        , { ResIDs.SAMPLES_LOG_LOAD_COMPLETE                         , "Laden der Beispiele abgeschlossen." }
        , { ResIDs.SAMPLES_LOG_LOAD_ERROR                            , "Fehler beim Laden der Beispiele: {0}" }
        , { ResIDs.SEARCH_CONFIGURATION_BUTTON                       , new ActionInfo("Suche konfigurieren", "Suche konfigurieren") }
        , { ResIDs.SECURED_ITEM_COLUMN                               , "Sicheres Element" }
        , { ResIDs.SECURITY_LOG_BUTTON                               , new ActionInfo("Si&cherheitsprotokoll", "") }
        , { ResIDs.SERVER_LOG_BUTTON                                 , new ActionInfo("&Serverprotokoll", "CylaVan-Server-Protokoll") }
        , { ResIDs.SERVER_LOG_PARSE_OFFLINE_BUTTON                   , new ActionInfo("Archivierte Serverprotokolle analysieren", "Archivierte Serverprotokolle analysieren") }
        , { ResIDs.SERVER_LOG_PARSE_ONLINE_BUTTON                    , new ActionInfo("Serverprotokoll analysieren", "Serverprotokoll analysieren") }
        , { ResIDs.SERVER_LOG_PARSER_BUTTON                          , new ActionInfo("&Serverprotokoll-Analysator", "Serverprotokoll-Analysator") }
        , { ResIDs.SERVER_PROPERTIES_BUTTON                          , new ActionInfo("&Servereigenschaften...", "Servereigenschaften") }
        , { ResIDs.SERVER_TREE_LOCAL_NODE                            , "Lokal" }
        , { ResIDs.SERVER_TREE_ROOT_NODE                             , "Server" }
        , { ResIDs.SET_SERVICE_BUTTON,    new ActionInfo("Auf \"Als Dienst ausführen\" setzen", "Auf \"Als Dienst ausführen\" setzen") }
        , { ResIDs.SHUT_DOWN_SERVER_BUTTON                           , new ActionInfo("Server &herunterfahren", "Server herunterfahren") }
        , { ResIDs.SHUTDOWN_AND_RESTART_RADIOBUTTON                  , new ActionInfo("A&usgewählten Server herunterfahren und neu starten", "") }
        , { ResIDs.SHUTDOWN_SELECTED_SERVER_RADIOBUTTON              , new ActionInfo("Ausgewählten Server herunter&fahren", "") }
        , { ResIDs.STARFLOW_EXTN_LOADED                              , "Starflow Extensions-Projekt wurde geladen.\n" }
        , { ResIDs.STARFLOW_EXTN_LOG_BEGIN_LOAD                      , "Die Erstellung des Starflow Extensions-Projekt wird gestartet." }
        , { ResIDs.STARFLOW_EXTN_LOG_BEGIN_LOAD_FOR_CONFIGURATION    , "Das Starflow Extensions-Projekt wird zur Konfiguration geladen: {0}" }
        , { ResIDs.STARFLOW_EXTN_LOG_LOAD_COMPLETE                   , "Laden des Starflow Extensions-Projekts abgeschlossen." }
        , { ResIDs.STARFLOW_EXTN_LOG_LOAD_ERROR                      , "Beim Laden des Starflow Extensions-Projekt ist ein Fehler aufgetreten: {0}" }
        , { ResIDs.START_OVERRIDE_SERVER_BUTTON                      , new ActionInfo("Mit angepassten Server&optionen starten...", "Mit angepassten Serveroptionen starten...") }
        , { ResIDs.START_SERVER_BUTTON                               , new ActionInfo("&Server starten", "Server starten") }
        , { ResIDs.START_VAULT_CONVERSION_DLG_CHECKBOX               , "Alte Archive nach erfolgreicher Konvertierung löschen" }
        , { ResIDs.START_VAULT_CONVERSION_DLG_TEXT                   , "Seit CylaVan 2005 werden Dateirevisionen anders abgelegt, um größere Dateien zu speichern und um Ein- und Auscheckoperationen durchführen zu können.\n\nAlle neuen Dateien werden automatisch korrekt gespeichert, nur Dateiarchive von Vorversionen müssen konvertiert werden. Zur Konvertierung muss sich die Serverkonfiguration im Ausführungszustand befinden.\n\nDer Konvertierungsprozess läuft im Hintergrund. Sie können die Archive fortlaufend konvertieren oder den Prozess starten und anhalten, so dass er nur während Phasen geringer Aktivität ausgeführt wird, z.B. nachts oder am Wochenende." }
        , { ResIDs.START_VAULT_CONVERSION_DLG_TITLE                  , "Konvertierung starten" }
        , { ResIDs.CYLAVAN_ACCESS_RIGHTS_MGR_BUTTON                 , new ActionInfo("Projekt-Zugriffsrechte", "Projekt-Zugriffsrechte verwalten") }
        , { ResIDs.CYLAVAN_CONCURRENT_LICENSE                       , "CylaVan - Lizenz für gleichzeitige Benutzer" }
        , { ResIDs.CYLAVAN_NAMED_LICENSE                            , "CylaVan - Personengebundene Lizenz" }
        , { ResIDs.CYLAVAN_SERVER_TO_STRING                         , "{0}{1}" }
        , { ResIDs.STARTING_IP_LABEL                                 , "IP-Startadresse" }
        , { ResIDs.STARTING_TOOLTIP                                  , "wird gestartet" }
        , { ResIDs.STATISTICS_NOT_AVAILABLE                          , "Das Tool zur Statistiküberwachung ist nicht verfügbar." }
        , { ResIDs.STATISTICS_NOT_ENABLED                            , "Das Tool zur Statistiküberwachung ist nicht aktiviert." }
        , { ResIDs.STATISTICS_NOT_SUPPORTED                          , "Das Tool zur Statistiküberwachung wird auf diesem Server nicht unterstützt." }
        , { ResIDs.STATUS_LOCKED_OUT                                 , "Ausgesperrt" }
        , { ResIDs.STATUS_PASSWORD_CHANGE_NOTIFIED                   , "Benachrichtigung über Passwortänderung" }
        , { ResIDs.STATUS_PASSWORD_CHANGE_REQUIRED                   , "Passwortänderung erforderlich" }
        , { ResIDs.STATUS_STARTING                                   , "Starten" }
        , { ResIDs.STATUS_STOPPING                                   , "Stoppen" }
        , { ResIDs.STATUS_SUSPENDED                                  , "Deaktiviert" }
        , { ResIDs.STOP_BUTTON_TEXT                                  , "Stopp" }
        , { ResIDs.STOP_CONVERSION_TOOLTIP                           , "Konvertierung stoppen" }
        , { ResIDs.STOPPING_TOOLTIP                                  , "wird gestoppt" }
        , { ResIDs.SYSTEM_POLICY_BUTTON                              , new ActionInfo("S&ystemrichtlinie","") }
        , { ResIDs.TASKMASTER_CONFIGURATION_BUTTON                   , new ActionInfo("&Wartungsaufgaben konfigurieren", "Wartungsaufgaben konfigurieren") }
        , { ResIDs.TCP_IP_SOCKETS_LABEL                              , "TCP/IP (Sockets)" }
        , { ResIDs.TITLE_ABOUT_CYLAVAN_SERVER                       , "Info über CylaVan-Server" }
        , { ResIDs.TITLE_ADD_SERVER                                  , "Server hinzufügen" }
        , { ResIDs.TITLE_CONFIRM_CONVERT_CONFIGURATION               , "Bestätigung der Konvertierungs-Konfiguration" }
        , { ResIDs.TITLE_CONFIRM_DELETE                              , "Löschen bestätigen" }
        , { ResIDs.TITLE_CONFIRM_RESTART                             , "Neustart bestätigen" }
        , { ResIDs.TITLE_CONFIRM_SHUTDOWN                            , "Herunterfahren bestätigen" }
        , { ResIDs.TITLE_DATABASE_MIGRATION                          , "Datenbankmigration" }
        , { ResIDs.TITLE_DATABASE_PURGE                              , "Datenbankbereinigung" }
        , { ResIDs.TITLE_ERROR                                       , "Fehler" }
        , { ResIDs.TITLE_IMPORT_EXPORT_MANAGER                       , "Import-Export-Manager" }
        , { ResIDs.TITLE_LOADING_SAMPLES                             , "Beispiele laden" }
        , { ResIDs.TITLE_LOADING_STARFLOW_EXTN                       , "Starflow Extensions-Projekt wird geladen" }
        , { ResIDs.TITLE_LOG_ON_SERVICE_AS                           , "Dienst anmelden als" }
        , { ResIDs.TITLE_LOG_ON_TO_DATABASE                          , "Anmelden bei Datenbank" }
        , { ResIDs.TITLE_LOGON_ACCOUNT                               , "Anmeldekonto:" }
        , { ResIDs.TITLE_MSG_CONFIG_FIX_OR_ABORT                     , "ODBC-Konvertierungsauswahl" }
        , { ResIDs.TITLE_OPERATION_NOT_SUPPORTED                     , "Operation wird nicht unterstützt" }
        , { ResIDs.TITLE_SERVER_ADMINISTRATION                       , "Serveradministration" }
        , { ResIDs.TITLE_SERVER_PROPERTIES                           , "Servereigenschaften" }
        , { ResIDs.TITLE_SERVER_SHUTDOWN                             , "Herunterfahren des Servers" }
        , { ResIDs.TITLE_CYLAVAN                                    , "CylaVan" }
        , { ResIDs.TITLE_UPGRADE_DATABASE                            , "Upgrade von Datenbank" }
        , { ResIDs.TITLE_WARNING                                     , "Warnung" }
        , { ResIDs.UNASSIGNED_LICENSE                                , "Nicht zugewiesen" }
        , { ResIDs.UNKNOWN_ACCOUNT                                   , "Unbekannt: 0x{0}" }
        , { ResIDs.UNKNOWN_ENCRYTPTION_ALGORITHM_TEXT                , "Unbekannter Verschlüsselungsalgorithmus" }
        , { ResIDs.UNKNOWN_TOOLTIP                                   , "ist unbekannt" }
        , { ResIDs.UNLOCK_SERVER_BUTTON                              , new ActionInfo("Server &entsperren", "Server entsperren") }
        , { ResIDs.UNSUPPORTED_TOOLTIP                               , "wird nicht unterstützt" }
        , { ResIDs.UPGRADE_DB_BUTTON                                 , new ActionInfo("&Upgrade", "Upgrade von Datenbank") }
        , { ResIDs.USER_COLUMN                                       , "Benutzer" }
        , { ResIDs.USER_MANAGER_BUTTON                               , new ActionInfo("Benutzer-&Manager", "") }
        , { ResIDs.VALUE_EMPTY_ERROR_MSG                             , "Wertetextfeld ist leer." }
        , { ResIDs.VERIFY_IMPORT_BUTTON                              , new ActionInfo("Import verifizieren", "") }
        , { ResIDs.WARNING_DBUPGRADE                                 , "Datenbankaktualisierungen sind ressourcenintensiv und können \nsehr lange dauern. Examplesoft empfiehlt dringend, für ausreichend freien \nSpeicherplatz (mindestens 10 GB) auf der Festplatte zu sorgen, auf der sich die Datenbank befindet. \nSichern Sie bitte Ihre Datenbank, bevor Sie mit der Aktualisierung beginnen.\n\nMöchten Sie mit der Aktualisierung der ausgewählten Konfiguration fortfahren?" }
        , { ResIDs.WARNING_DELETE_SERVER_CONFIGURATION               , "Server-Konfiguration {0} wurde gelöscht. Dieser Vorgang löscht weder die Datenbank noch das von der Server-Konfiguration verwendetes Reposi\ntory.\nMigration: Wenn Sie Daten von einer Server-Konfiguration zu einer neuen Server-Konfiguration migriert haben, dann wird die neue Server-\nKonfiguration das gleiche Repository verwenden, wie die ursprüngliche Server-Konfiguration, so löschen Sie bitte nicht das Repository.Erstellen Sie eine vollständige Sicherung der ursprünglichen Datenbank und Repository. Löschen Sie nicht die CylaVan-Tabellen in der alten \nDatenbank, bis Sie sicher sind, dass die Daten erfolgreich in die neue Datenbank migriert worden sind." }
        , { ResIDs.WARNING_DELETECONFIG                              , "Möchten Sie die ausgewählte Konfiguraton wirklich löschen?" }
        , { ResIDs.WARNING_LOADING_SAMPLES                           , "Sie möchten Beispieldaten in den ausgewählten CylaVan-Server laden.\nStellen Sie sicher, dass es sich dabei um eine leere Konfiguration handelt. Fortfahren?" }
        , { ResIDs.WARNING_LOADING_STARFLOW_EXTN                     , "Sie sind dabei, Starflow Extensions-Projekte auf dem ausgewählten CylaVan-Server zu erstellen und zu laden.\nMöchten Sie fortfahren?" }
        , { ResIDs.WARNING_NO_LICENSES                               , "Sie beabsichtigen, eine Konfiguration zu starten, die über keine Lizenzschlüssel verfügt.\nWenn es sich um eine neue Serverinstallation handelt, wird Ihnen eine Evaluierungslizenz gewährt.\nWechseln Sie für die Eingabe des CylaVan-Lizenzschlüssels zum Register \"Hilfe > Info > Lizenz\".\nMöchten Sie ohne Lizenzschlüssel fortfahren?" }
        , { ResIDs.WARNING_REMOVE_SERVER                             , "Möchten Sie {0} wirklich dauerhaft von der Liste entfernen?" }
        , { ResIDs.WARNING_VAULT_CONVERSION                          , "Diese Änderung tritt beim nächsten Start der Serverkonfiguration in Kraft." }
        , { ResIDs.WORKSTATION_ID_COLUMN                             , "WorkstationID" }
        , { ResIDs.XML_INVALID_MSG                                   , "Ungültige XML-Datei. Verwenden Sie die XML-Datei, die vom Builder für benutzerdefinierte Komponenten erstellt wurde." }
    };
}
