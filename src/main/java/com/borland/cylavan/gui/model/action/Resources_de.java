/*
 * Supplies the German texts for the user interface as a ListResourceBundle, keyed by ResIDs
 * constants. The _de suffix on the class name lets ResourceBundle.getBundle choose it for German
 * locales. ResourceBundle reads the key/value pairs through getContents and builds its lookup from
 * them, so callers can fetch each entry by key. Many values are MessageFormat patterns:
 * placeholders such as {0} are filled in at display time, and a doubled single quote such as
 * ''Ja'' prints as one quote.
 */
package com.borland.cylavan.gui.model.action;

import java.util.ListResourceBundle;

/**
 * Keeps no per-instance state. Every instance hands out the same static table, so the ActionInfo
 * objects in it are created once, when the class initializes, and then shared.
 */
public class Resources_de extends ListResourceBundle
{

  /**
   * ListResourceBundle calls this when it builds its key lookup. Each inner array must be a
   * two-element pair with a String key first, because the superclass casts the key to String and
   * throws a NullPointerException for a null key or value. If two rows carry the same key, the
   * later row replaces the earlier one.
   */
  public Object[][] getContents()
  {
    // Hands back the shared static array itself, not a copy. Writing into the returned array would
    // therefore change the table for every caller of this class.
    return m_impl;
  }

  /**
   * Each row is a {key, value} pair. The value is either a plain String, read with getString, or
   * an ActionInfo built from two strings, read with getObject and a cast; calling getString on an
   * ActionInfo row throws ClassCastException. In the choice patterns such as
   * ADD_FILE_SKIPPED_MESSAGE, an argument of 1 takes the 1# branch and gives Eine Datei wurde ...
   * befindet. An argument of 3 takes the 1< branch and gives 3 Dateien wurden ... befinden. An
   * argument of 0 falls below the first limit, so it also takes the singular branch. Strings
   * joined with + are folded into one constant at compile time.
   */
  private static final Object m_impl[][] =
    {

      {ResIDs.ABOUT_BOX_TITLE, "Info über {0}"},
       // $NON-NLS-0$

      {ResIDs.ACTIVE_PROCESS_ITEM_LOCKKED_WARNING,
      "Das aktive Prozesselement kann nicht als repariert/fertig gestellt/abgeschlossen markiert werden, weil es von einem anderen Benutzer gesperrt ist. Möchten Sie fortfahren?"},

      {ResIDs.ADD_FILE_OPERATION_NAME, "Dateien hinzufügen"},
       // $NON-NLS-$

      {ResIDs.ADD_FILE_SKIPPED_MESSAGE,
      "{0, choice,1#Eine Datei wurde|1<{0,number,integer} Dateien wurden} nicht hinzugefügt, weil sie sich bereits in der Ansicht {0,choice,1#befindet|1<befinden}."},
       // $NON-NLS-$

      {ResIDs.ALL_DESCENDANTS_TOGGLE_BUTTON_ACTION, new ActionInfo("","Alle Nachfolgenden")},
       // $NON-NLS-1$

      {ResIDs.ATTACH_A_LABEL_TITLE, "Label anhängen"},
       // $NON-NLS-$

      {ResIDs.ATTACH_A_NEW_REVISION_LABEL_TITLE, "Neues Revisions-Label anhängen"},
      // $NON-NLS-$

      {ResIDs.BAD_PROCESS_ITEM_TYPE_ERROR_MSG,
      "Dieser Elementtyp kann nicht als aktives Prozesselement festgelegt werden."},
       // $NON-NLS-$

      {ResIDs.BEHAVIOR_BRANCH_UNCHANGED_TEXT, "Verzweigungs"},
       // $NON-NLS-1$

      {ResIDs.BEHAVIOR_CONFIG_UNCHANGED_TEXT, "Konfigurations"},
       // $NON-NLS-1$

      {ResIDs.BEHAVIOR_OF_FOLDER_NOT_UPDATED_WARNING_MSG,
      "Das Verhalten des Ordners: {0} wurde nicht aktualisiert."},
       // $NON-NLS-$

      {ResIDs.BEHAVIOR_OPERATION_NAME, "Verhalten"},
       // $NON-NLS-$

      {ResIDs.BEHAVIOR_UNCHANGED_FORMAT,
      "Das {0}verhalten wurde nicht geändert.  Sollen alle Elemente mit dem angegebenen {0}verhalten aktualisiert werden?\n\nMit \"Ja\" wird das {0}verhalten aller Elemente geändert.\nBei \"Nein\" bleibt das {0}verhalten aller Elemente unverändert."},
       // $NON-NLS-$

      {ResIDs.BRANCH_BEHAVIOR_NOT_CHANGED_WARNING_MSG,
      "Das Zweigverhalten wurde nicht verändert. Möchten Sie alle Elemente auf das angegebene Zweigverhalten aktualisieren?\nWählen Sie \"Ja\", um das Zweigverhalten aller Elemente zu aktualisieren. Wenn Sie \"Nein\" wählen, bleibt das Zweigverhalten aller Elemente unverändert."},
       // $NON-NLS-$

      {ResIDs.CA_CHECKOUT_SUBTITLE, "Cache-Agent:  {0}"},
       // $NON-NLS-$

      {ResIDs.CAE_CHECK_ALL_REVISIONS_ACTION, new ActionInfo("&Alle Revisionen überprüfen","")},
       // $NON-NLS-$

      {ResIDs.CAE_CHECK_REVISION_ON_DISK_ACTION, new ActionInfo("Revision auf Festplatte überprüfen","")},
       // $NON-NLS-$

      {ResIDs.CAE_UPDATE_STATUS_ACTION, new ActionInfo("&CAE - Status aktualisieren","")},
      // $NON-NLS-$

      {ResIDs.CAEUPDATE_STATUS_CHECKING_FILE_HISTORY_TITLE,
      "Dateihistorie wird überprüft"},
       // $NON-NLS-$

      {ResIDs.CAEUPDATE_STATUS_END_DELIMITER_LABEL_ACTION, new ActionInfo("End-Begrenzungszeichen:","")},
       // $NON-NLS-$

      {ResIDs.CAEUPDATE_STATUS_FULL_HISTORY_CHECKBOX_ACTION,
      new ActionInfo("Vollständige Historie überprüfen, falls erforderlich.","")},
       // $NON-NLS-$

      {ResIDs.CAEUPDATE_STATUS_OPERATION_NAME, "CAE - Status aktualisieren"},
       // $NON-NLS-$

      {ResIDs.CAEUPDATE_STATUS_SKIPPED_MSG,
      "{0, choice,1#Eine Datei wurde|1<{0,number,integer} Dateien wurden} nicht verarbeitet, weil sie {0,choice,1#fehlt|1<fehlen} oder nicht der Ansicht {0,choice,1#angehört|1<angehören}."},
       // $NON-NLS-$

      {ResIDs.CAEUPDATE_STATUS_START_DELIMITER_LABEL_ACTION, new ActionInfo("Anfangs-Begrenzungszeichen:","")},
       // $NON-NLS-$

      {ResIDs.CANNOT_SET_UNSAVED_ITEM_AS_PROCESS_ITEM_ERROR_MSG,
      "Ein ungespeichertes Element kann nicht als aktives Prozesselement festgelegt werden."},
       // $NON-NLS-$

      {ResIDs.CANT_EXECUTE_DIFF_ERR,
      "Das angegebene Dienstprogramm zum Vergleichen konnte nicht ausgeführt werden."},
      // $NON-NLS-$

      {ResIDs.CHECK_IN_OPERATION_NAME, "Einchecken"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_ALL_DESCENDANTS_CONFIRM,
      "Sie haben festgelegt, dass alle Dateien aus allen nachfolgenden Ordnern ausgecheckt werden. Möchten Sie wirklich fortfahren?"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_ALL_DESCENDANTS_TITLE, "{0} Alle Nachfolgenden"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_ALTERNATE_LOCATION_INVALID_ERROR_MSG,
      "Der angegebene alternative Speicherort ist kein gültiges Verzeichnis."},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_ALTERNATE_PATH_IS_EMPTY_ERROR_MSG,
      "Alternativer Pfad ist leer"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_FILESTATUS_UNRESOLVED_MERGE,
      "Eine oder mehrere der ausgewählten Dateien sind \"Nicht aufgelöst\" und werden nicht ausgecheckt."},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_MISSING_FILE_QUESTION,
      "Sie verfügen über keine lokale Kopie von {0}. Möchten Sie die letzte Version auschecken?"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_OPERATION_NAME, "Auschecken"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_OUTOFDATE_FILE_QUESTION,
      "Datei: {0} ist veraltet. Möchten Sie die neueste Version auschecken?"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_SKIPPED_MESSAGE,
      "{0, choice,1#Eine Datei wurde|1<{0,number,integer} Dateien wurden} nicht ausgecheckt, da sie nicht zur Ansicht hinzugefügt {0,choice,1#wurde|1<wurden}."},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_STATS_ALL_FOOTER,
      "{0}\n\nDateien fehlgeschlagen: {1, number}\nDateien übersprungen: {2, number}"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_STATS_CACHE_HEADER, "Auschecken über den Cache-Agenten: \n{0}"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_STATS_DIALOG_TITLE, "Auscheck-Statistik"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_STATS_FORMAT,
      "Vergangene Zeit in Sek.: {0, number}\nGesamtzahl Dateien: {1, number}\nGesamtzahl Byte: {2, number}\n{3, number} Byte/Sek."},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_STATS_HEADERS,
      "Auschecken über den Cache-Agenten: \n{0}\n\nSDK-Auschecken: \n{1}"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_STATS_SDK_HEADER, "SDK-Auschecken: \n{0}"},
       // $NON-NLS-$

      {ResIDs.CHECKOUT_SUBTITLE, "Auschecken:"},
       // $NON-NLS-1$

      {ResIDs.COMPONENT_ACCESS_RIGHTS_MENU_ACTION, new ActionInfo("&Komponentenzugriffsrechte...","")},
      // $NON-NLS-$

      {ResIDs.CONFIGURATION_BEHAVIOR_NOT_CHANGED_CONFIRM_MSG,
      "Das Konfigurationsverhalten wurde nicht verändert.  Möchten Sie alle Elemente auf die angegebene Konfiguration aktualisieren?\nWählen Sie \"Ja\", um die Konfiguration aller Elemente zu aktualisieren. Wenn Sie \"Nein\" wählen, bleibt die Konfiguration aller Elemente unverändert."},
       // $NON-NLS-$

      {ResIDs.CONFIGURATION_TITLE_BORDER, "Konfiguration"},
       // $NON-NLS-$

      {ResIDs.CONNECTION_PROPERTIES_DIALOG_TITLE, "Verbindungseigenschaften"},
      // $NON-NLS-$

      {ResIDs.CONVERT_ARCHIVE_ERROR_MSG, "{0}\n\n{1}"},
       // $NON-NLS-$

      {ResIDs.CONVERT_ARCHIVE_SKIPPED_MESSAGE,
      "{0, choice,1#Eine Datei wurde|1<{0,number,integer} Dateien wurden} nicht verarbeitet, weil sie {0,choice,1#fehlt|1<fehlen} oder nicht der Ansicht {0,choice,1#angehört|1<angehören}."},
       // $NON-NLS-$

      {ResIDs.CONVERT_BUTTON_ACTION, new ActionInfo("Konvertieren","")},
       // $NON-NLS-$

      {ResIDs.CONVERT_TO_NATIVE_IN_PROGRESS,  "Die Konvertierung des Fremdarchivs wurde gestartet. Sie wird im Hintergrund ausgeführt. Wenn CylaVan für die E-Mail-Verarbeitung eingerichtet ist, erhalten Sie eine E-Mail, wenn der Konvertierungsvorgang abgeschlossen ist. Informationen zum Status finden Sie in der GoNative-Protokolldatei im Repository-Verzeichnis ({0})."},
       // $NON-NLS-$

      {ResIDs.CONVERT_TO_NATIVE_WARNING,
      "Mit diesem Befehl wird das vorhandene Fremdprojekt in ein natives Projekt konvertiert. Danach werden Änderungen am Projekt im Fremdprojekt nicht mehr berücksichtigt. Mit diesem Befehl wird das Fremdprojekt nicht geändert. Stellen Sie sicher, dass Sie die einzige Person sind, die diesen Vorgang auf dem Server ausführt, und dass niemand auf das Projekt zugreift. Bei diesem Vorgang werden neue Archive oder Zweige nicht erkannt. Allerdings werden neue Versionen vorhandener Zweige erkannt. (Hinweis: Die Konvertierung läuft im Hintergrund). Möchten Sie wirklich fortfahren?"},
       // $NON-NLS-$

      {ResIDs.COPY_URL_ACTION, new ActionInfo("&URL in die Zwischenablage kopieren","")},
       // $NON-NLS-$

      {ResIDs.CORRELATION_CHART_TITLE, "Korrelationsdiagramm"},
       // $NON-NLS-$

      {ResIDs.COULD_NOT_FIND_ITEM_ERROR_MSG,
      "Element kann nicht gefunden werden: {0}"},
       // $NON-NLS-$

      {ResIDs.CREATE_COMPLETE_LINK_TOGGLE_BUTTON_ACTION, new ActionInfo("","Link erstellen/abschließen")},
       // $NON-NLS-$

      {ResIDs.CREATE_WORKING_FOLDERS_OPERATION_NAME,
      "Arbeitsordner erstellen"},
       // $NON-NLS-$

      {ResIDs.CUSTOMIZE_PROP_DIALOG_TITLE, "Anpassen"},
       // $NON-NLS-$

      {ResIDs.DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG,
      "Die Ansicht kann nicht gelöscht werden, weil sie die Standardansicht des Projekts ist."},
       // $NON-NLS-$

      {ResIDs.DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG, "{0} {1} wurde gelöscht."},
       // $NON-NLS-$

      {ResIDs.DELETE_ITEM_CONFIRMATION_MSG,
      "Achtung! " +
      "{0}: Löschvorgang kann nicht rückgängig gemacht werden. Es wird empfohlen, dass\n " +
      "Sie eine Sicherungskopie der Serverkonfiguration erstellen, bevor Sie fortfahren.\n\n" +
      "{0} wirklich löschen?\n\n" +
      "Klicken Sie auf ''Ja'', wenn {0} gelöscht werden soll.\n" +
      "Klicken Sie auf ''Nein'', wenn Sie abbrechen möchten.\n"},
      // $NON-NLS-1$
      // $NON-NLS-2$
      // $NON-NLS-3$
      // $NON-NLS-4$
      // $NON-NLS-5$

      {ResIDs.DELETE_LINK_MENU_ACTION, new ActionInfo("&Link löschen","")},
       // $NON-NLS-$

      {ResIDs.DELETE_OPERATION_NAME, "Löschen"},
       // $NON-NLS-$

      {ResIDs.DELETE_SELECTED_LINK_CONFIRM_MSG,
      "Ausgewählte Links löschen?"},
       // $NON-NLS-$

      {ResIDs.DETACH_A_LABEL_TITLE, "Label lösen"},
       // $NON-NLS-$

      {ResIDs.DIFF_CANNOT_FIND_FILE_WARNING_MSG,
      "Das System kann die angegebene Datei nicht finden."},
       // $NON-NLS-$

      {ResIDs.DIFF_LOCAL_FILE_TITLE, "{0} (lokal)"},
       // $NON-NLS-$

      {ResIDs.DISTRIBUTION_CHART_TITLE, "Verteilungsdiagramm"},
      // $NON-NLS-$

      {ResIDs.EDIT_COLORS_BUTTON_ACTION, new ActionInfo("","Farben bearbeiten")},
      // $NON-NLS-$

      {ResIDs.EDIT_COMMENT_TITLE, "Kommentar bearbeiten"},
       // $NON-NLS-$

      {ResIDs.EDIT_TITLES_BUTTON_ACTION, new ActionInfo("","Titel bearbeiten")},
      // $NON-NLS-$

      {ResIDs.EMPTY_MENU_ACTION, new ActionInfo("(Leer)","")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_ADD_FILES_MENU_ACTION, new ActionInfo("Date&ien hinzufügen...","")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_ADD_FILES_TOOLBAR_ACTION, new ActionInfo("","Dateien hinzufügen")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_CHECK_IN_MENU_ACTION, new ActionInfo("Ei&nchecken...","")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_CHECK_OUT_ALL_MENU_ACTION, new ActionInfo("Alle auschec&ken...","")},
      // $NON-NLS-$

      {ResIDs.FILE_ACTION_CHECK_OUT_MENU_ACTION, new ActionInfo("A&uschecken...","")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_CHECKIN_TOOLBAR_ACTION, new ActionInfo("","Einchecken")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_CHECKIN_UNLOCK_TOOLBAR_ACTION, new ActionInfo("","Einchecken und Sperre aufheben")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_CHECKOUT_LOCK_TOOLBAR_ACTION, new ActionInfo("","Auschecken und sperren")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_CHECKOUT_TOOLBAR_ACTION, new ActionInfo("","Auschecken")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_COMPARE_CONTENTS_MENU_ACTION, new ActionInfo("Inhalte vergleichen","")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_COMPARE_CONTENTS_TOOLBAR_ACTION, new ActionInfo("","&Inhalte vergleichen")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_CONVERT_ARCHIVE_MENU_ACTION, new ActionInfo("Archiv k&onvertieren...","")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_EDIT_MENU_ACTION, new ActionInfo("Bea&rbeiten","")},
      // $NON-NLS-$

      {ResIDs.FILE_ACTION_LOCK_UNLOCK_MENU_ACTION, new ActionInfo("S&perren/Sperre aufheben...","")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_OPEN_MENU_ACTION, new ActionInfo("Ö&ffnen","")},
       // $NON-NLS-$

      {ResIDs.FILE_ACTION_UPDATE_STATUS_MENU_ACTION, new ActionInfo("&Status aktualisieren","")},
       // $NON-NLS-$

      {ResIDs.FILE_CANNOT_EDIT_TOO_LARGE_WARNING_MSG,
      "Die Verwendung des Standardeditors zum Bearbeiten von Dateien dieser Größe kann zu einem hohen Verbrauch an Arbeitsspeicher führen. Es wird empfohlen, in den persönlichen Optionen einen alternativen Editor zur Bearbeitung der Datei auszuwählen.\n\nMit der Bearbeitung fortfahren?"},
      // $NON-NLS-$

      {ResIDs.FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG,
      "Datei: {0}\n... wurde geändert. Wenn Sie mit dem Auschecken fortfahren, gehen die Änderungen eventuell verloren.\nMöchten Sie die Datei trotzdem auschecken?"},
       // $NON-NLS-$

      {ResIDs.FILE_ILLEGAL_CHARS_ERROR_MSG, "Der Dateiname {0} darf folgende Zeichen nicht enthalten: {1}."},
      // $NON-NLS-$

      {ResIDs.FILE_METHOD_DIFF_LOCAL_FULL_NAME,
      "{0} (Revision: {1})"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_DIFF_LOCAL_NAME, "{0} (lokal)"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_DIFF_REMOTE_NAME, "{0} (Revision: {1})"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_EXCLUSIVE_LOCK_REQUIRED_WARNING_MSG,
      "Es ist eine exklusive Sperre erforderlich, um eine Datei einzuchecken."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_FILE_ALREADY_CURRENT_WARNING_MSG,
      "Diese Datei ist bereits aktualisiert und wurde nicht eingecheckt."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_FILE_HAS_CHANGED_WARNING_MSG,
      "Datei: {0}\n... wurde geändert. Wenn Sie mit dem Auschecken fortfahren, gehen die Änderungen eventuell verloren.\nMöchten Sie die Datei trotzdem auschecken?"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_FILE_MUST_MERGE_WARNING_MSG,
      "Datei: {0}\n... muss zusammengeführt werden. Möchten Sie sie jetzt zusammenführen?\nWenn Sie auf \"Nein\" klicken, wird diese Dateioperation gestoppt."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_FILE_NOT_PRESENT_WARNING_MSG,
      "Diese Datei ist auf Ihrer lokalen Arbeitsstation nicht vorhanden und wurde nicht eingecheckt."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_FILE_OUT_OF_DATE_WARNING_MSG,
      "Diese Datei ist veraltet und wurde nicht eingecheckt."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_FILE_VERSION_NOT_FOUND_WARNING_MSG,
      "Die angeforderte Dateiversion wurde nicht gefunden."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_FILES_ARE_IDENTICAL_CONFIRM_MSG,
      "Die Dateien sind identisch. Möchten Sie sie trotzdem anzeigen?"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_LINKING_REQUIRED_WARNING_MSG,
      "Die Prozessregeln erfordern eine Verknüpfung des Prozesselements mit den ausgewählten Dateien."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGE_CONFLICTS_FOUND_WARNING_MSG,
      "Beim Zusammenführen sind Konflikte aufgetreten."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGE_FROM_TITLE, "Zusammenführen von: {0}"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGE_NEITHER_CHANGED,
      "Weder Quell- noch Zielinhalte wurden verändert."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGE_NO_CONFLICTS_FOUND_WARNING_MSG,
      "Beim Zusammenführen sind keine Konflikte aufgetreten."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGE_ON_CHECKIN_WARNING_MSG,
      "\nDas Zusammenführen von Dateien während des Eincheckens wird nicht unterstützt.\n" +
      "Bitte führen Sie Dateien nach dem Auschecken zusammen.\n" +
      "Wenn die Zusammenführung abgeschlossen ist, kann die geänderte \n" +
      "Dateirevision eingecheckt werden."},
      // $NON-NLS-1$
      // $NON-NLS-2$
      // $NON-NLS-3$

      {ResIDs.FILE_METHOD_MERGE_RESULTS_LABEL_ACTION, new ActionInfo("Zusammenführungsergebnisse: ","")},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGE_SOURCE_CHANGED,
      "Nur der Quellinhalt wurde verändert."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGE_SOURCE_TARGET_CHANGED,
      "Sowohl Quell- als auch Zielinhalte wurden verändert."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGE_UTILITY_EXITED_WARNING_MSG,
      "Dienstprogramm für das Zusammenführen: {0} wurde beendet mit: {1,number} Möchten Sie die Datei speichern?"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_MERGED_RESULTS_TITLE,
      "Zusammenführungsergebnisse für Binärdateien"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_REQUIRED_BY_PROCESS_SETTINGS_WARNING_MSG,
      "{0} Das wurde durch die Einstellungen der Projektprozessregeln festgelegt."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_SAVE_MERGED_FILE_CONFIRM_MSG,
      "Möchten Sie die Datei speichern?"},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_SELECT_PROCESS_ITEM_MSG,
      "Wählen Sie ein aktives Prozesselement."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_SOURCE_CONTENTS_CHECKBOX_ACTION, new ActionInfo("&Quellinhalt verwenden","")},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_SOURCE_LABEL_ACTION, new ActionInfo("Quelle: ","")},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_STATUS_LABEL_ACTION, new ActionInfo("Status: {0}","")},
      // $NON-NLS-1$

      {ResIDs.FILE_METHOD_TARGET_CHANGED, "Nur der Zielinhalt wurde verändert."},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_TARGET_CONTENTS_LABEL_ACTION, new ActionInfo("Zielinhal&t verwenden","")},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_TARGET_LABEL_ACTION, new ActionInfo("Ziel: ","")},
       // $NON-NLS-$

      {ResIDs.FILE_METHOD_UNKNOWN_STATUS_WARNING_MSG,
      "Das Einchecken einer Datei mit unbekanntem Status kann nicht überprüft werden. Checken Sie die Datei zuerst aus oder erzwingen Sie das Einchecken, wenn Sie sich der Änderungen sicher sind."},
       // $NON-NLS-$

      {ResIDs.FIND_DIALOG_FIND_BUTTON_ACTION, new ActionInfo("Suchen","")},
       // $NON-NLS-1$

      {ResIDs.FIND_DIALOG_TITLE, "Suchen"},
       // $NON-NLS-1$

      {ResIDs.FIND_ITEM_DISPLAY_NAME, "Suchen..."},
       // $NON-NLS-$

      {ResIDs.FIND_OPERATION_NAME, "Suchen..."},
       // $NON-NLS-$

      {ResIDs.FLOAT_LINK_MENU_ACTION, new ActionInfo("&Unverankerter Link","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_BEHAVIOR_TITLE, "Ordnerverhalten"},
       // $NON-NLS-1$

      {ResIDs.FOLDER_CONFIGURATION_FLOATING_WARNING_MSG,
      "Das Verhalten der Ordnerkonfiguration ist auf Unverankert gesetzt. Diese Konfiguration wird nicht empfohlen für untergeordnete Ordner, die nicht verzweigt sind.\n"
      + "Möchten Sie das Ordnerkonfigurationsverhalten dennoch ändern?\n\n"
      + "Wählen Sie \"Ja\",um die Ordnerkonfiguration zu ändern.\nWählen "
      + "Sie \"Nein\", um die Ordnerkonfiguration unverändert zu lassen."},
       // $NON-NLS-$


      {ResIDs.FOLDER_LABELS_DIALOG_TITLE, "Labels"},
       // $NON-NLS-$

      {ResIDs.FOLDER_REFERENCES_DIALOG_TITLE, "Ordnerreferenzen"},
      // $NON-NLS-$

      {ResIDs.FOLDER_TREE_ACCESS_RIGHTS_MENU_ACTION, new ActionInfo("Zu&griffsrechte...","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_ADD_TO_VIEW_MENU_ACTION, new ActionInfo("Zur Ansicht hin&zufügen","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_ADVANCED_MENU_ACTION, new ActionInfo("&Erweitert","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_BEHAVIOR_MENU_ACTION, new ActionInfo("&Verhalten...","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_CANCEL_LINK_MENU_ACTION, new ActionInfo("Verknüpfung a&bbrechen","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_COMPLETE_LINK_MENU_ACTION, new ActionInfo("Verknüpfung vC&ervollständigen","")},
      // $NON-NLS-$


      {ResIDs.FOLDER_TREE_CREATE_LINK_MENU_ACTION, new ActionInfo("Verknüpfung an&legen","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_CREATE_WORKING_FOLDERS_MENU_ACTION, new ActionInfo("&Arbeitsordner erstellen","")},
      // $NON-NLS-$

      {ResIDs.FOLDER_TREE_DELETE_LOCAL_MENU_ACTION, new ActionInfo("Lokale &Ordner löschen","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_DELETE_MENU_ACTION, new ActionInfo("&Löschen","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_FOLDER_MENU_ACTION, new ActionInfo("Ordner&baum","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_LABELS_MENU_ACTION, new ActionInfo("La&bels...","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_LINKS_MENU_ACTION, new ActionInfo("Lin&ks","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_LOCK_UNLOCK_MENU_ACTION, new ActionInfo("&Sperren/Sperre aufheben...","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_NEW_MENU_ACTION, new ActionInfo("Ne&u...","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_OPEN_LOCAL_MENU_ACTION, new ActionInfo("Lokalen Ordner ö&ffnen","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_PROPERTIES_MENU_ACTION, new ActionInfo("E&igenschaften...","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_REFERENCES_MENU_ACTION, new ActionInfo("&Referenzen...","")},
       // $NON-NLS-$

      {ResIDs.FOLDER_TREE_SHOW_NIV_FOLDERS_MENU_ACTION, new ActionInfo("&Nicht in Ansicht befindliche Ordner anzeigen","")},
       // $NON-NLS-$

      {ResIDs.FOREIGN_PASSWORD_REQUIRED,
      "Für das Fremdprojekt, das sich unter \"{0}\" befindet, ist ein Passwort erforderlich, damit der aktuelle Befehl ausgeführt werden kann."},
       // $NON-NLS-$

      {ResIDs.HELP_ABOUT_ACTION, new ActionInfo("&Info","Info zu CylaVan")},
       // $NON-NLS-1$

      {ResIDs.HELP_DIRECTORY_NOT_FOUND_ERROR_MSG,
      "Das Hilfeverzeichnis wurde nicht gefunden: {0}"},
       // $NON-NLS-$

      {ResIDs.HELP_FILE_NOT_FOUND_ERROR_MSG,
      "Die Hilfedatei wurde nicht gefunden: {0}"},
       // $NON-NLS-$

      {ResIDs.HELP_MENU, new ActionInfo("&Hilfe","")},
       // $NON-NLS-$

      {ResIDs.HELP_TOPICS_ACTION, new ActionInfo("&Hilfethemen","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_CHECK_OUT_TITLE, "Auschecken - Historie"},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_CHECK_OUT_MENU_ACTION, new ActionInfo("Ausc&hecken","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_CHECK_OUT_TO_MENU_ACTION, new ActionInfo("Aus&checken nach...","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_COMPARE_CONTENTS_MENU_ACTION, new ActionInfo("Inhal&te vergleichen","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_COMPARE_PROPERTIES_MENU_ACTION, new ActionInfo("Eigenschaften &vergleichen...","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_EDIT_COMMENT_MENU_ACTION,  new ActionInfo("&Kommentar bearbeiten...","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_OPEN_REVISION_CONTENT_MENU_ACTION, new ActionInfo("Revisi&onsinhalt öffnen","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_PROPERTIES_MENU_ACTION, new ActionInfo("&Eigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_REFERENCES_MENU_ACTION, new ActionInfo("&Referenzen...","")},
       // $NON-NLS-$

      {ResIDs.HISTORY_COMPONENT_VIEW_REVISION_CONTENT_MENU_ACTION, new ActionInfo("Revisionsinhalt an&zeigen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_ADD_WORK_MENU_ACTION, new ActionInfo("Arbeit hin&zufügen...","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_ADD_WORK_TOOLBAR_ACTION, new ActionInfo("","Arbeit hinzufügen")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_ADVANCED_MENU_ACTION, new ActionInfo("Er&weitert","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_ATTACH_MENU_ACTION, new ActionInfo("&Anhängen...","")},
       // $NON-NLS-$


      {ResIDs.ITEM_ACTIONS_BEHAVIOR_MENU_ACTION, new ActionInfo("&Verhalten...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_BY_LABEL_MENU_ACTION, new ActionInfo("Nach &Label...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_BY_QUERY_MENU_ACTION, new ActionInfo("&Nach Abfrage...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_CANCEL_LINK_MENU_ACTION, new ActionInfo("Link a&bbrechen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_CHARTS_MENU_ACTION, new ActionInfo("&Diagramme","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_CLEAR_ACTIVE_PROCESS_ITEM_MENU_ACTION, new ActionInfo("Aktives &Prozesselement löschen","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_COLLAPSE_ALL_MENU_ACTION, new ActionInfo("Alles redu&zieren","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_COMPARE_PROPERTIES_MENU_ACTION, new ActionInfo("E&igenschaften vergleichen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_COMPARE_PROPERTIES_TOOLBAR_ACTION, new ActionInfo("","Eigenschaften vergleichen...")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_COMPLETE_LINK_MENU_ACTION, new ActionInfo("Link &abschließen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_CORRELATION_CHART_MENU_ACTION, new ActionInfo("&Korrelation...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_CREATE_LINK_MENU_ACTION, new ActionInfo("Link e&rstellen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_CUSTOMIZE_MENU_ACTION, new ActionInfo("An&passen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_DELETE_MENU_ACTION, new ActionInfo("&Löschen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_DETACH_MENU_ACTION, new ActionInfo("&Lösen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_DISTRIBUTION_CHART_MENU_ACTION, new ActionInfo("&Verteilung...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_EXPAND_ALL_MENU_ACTION, new ActionInfo("A&lle erweitern","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_EXPORT_MENU_ACTION, new ActionInfo("&Exportieren...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_FILTERS_MENU_ACTION, new ActionInfo("Fil&ter","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_FIND_MENU_ACTION, new ActionInfo("&Suchen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_FIND_NEXT_MENU_ACTION, new ActionInfo("&Weitersuchen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_FIND_PREVIOUS_MENU_ACTION, new ActionInfo("&Vorheriges suchen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_FLAG_MENU_ACTION, new ActionInfo("Fla&g","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_ITEM_ACCESS_RIGHTS_MENU_ACTION, new ActionInfo("Elementzugr&iffsrechte...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_ITEM_LOCKED_ERROR_MSG,
      "{0}\n\nElement kann nicht exklusiv gesperrt werden. Es wurde bereits von einem anderen Benutzer gesperrt."},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_LABELS_MENU_ACTION, new ActionInfo("La&bels","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_LINKED_FILES_ADD_SELECTION_MENU_ACTION, new ActionInfo("&Zur Auswahl hinzufügen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_LINKED_FILES_CHECKIN_ALL_MENU_ACTION, new ActionInfo("Alle &einchecken...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_LINKED_FILES_CHECKOUT_ALL_MENU_ACTION, new ActionInfo("Alle &auschecken...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_LINKED_FILES_MENU_ACTION, new ActionInfo("Ver&knüpfte Dateien","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_LINKED_FILES_SELECT_ALL_MENU_ACTION, new ActionInfo("&Alle auswählen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_LINKS_MENU_ACTION, new ActionInfo("&Links","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_LOCK_TOOLBAR_ACTION, new ActionInfo("","Sperren")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_MARK_AS_READ_MENU_ACTION, new ActionInfo("Als gel&esen markieren","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_MARK_AS_UNREAD_MENU_ACTION, new ActionInfo("Als &ungelesen markieren","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_MARK_THREAD_AS_READ_MENU_ACTION, new ActionInfo("T&hread als gelesen markieren","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_MARK_THREAD_AS_UNREAD_MENU_ACTION, new ActionInfo("Thread als ungelesen &markieren","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_NEW_CHILD_REQUIREMENT_MENU_ACTION, new ActionInfo("Neue untergeordnete Anforderung...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_NEW_LABEL_MENU_ACTION, new ActionInfo("&Neu...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_NEW_MENU_ACTION, new ActionInfo("&Neu...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_NEW_SUBTASK_MENU_ACTION, new ActionInfo("Neuer un&tergeordneter Task...","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_NEW_TOOLBAR_ACTION, new ActionInfo("","Neu")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_OPEN_PARENT_FOLDER_MENU_ACTION, new ActionInfo("Ü&bergeordneten Ordner öffnen","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_PROPERTIES_MENU_ACTION, new ActionInfo("&Eigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_PROPERTIES_TOOLBAR_ACTION, new ActionInfo("","Eigenschaften")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_REMOVE_FLAG_MENU_ACTION, new ActionInfo("Fla&g entfernen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_REPORTS_MENU_ACTION, new ActionInfo("Beri&chte...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_RESPOND_MENU_ACTION, new ActionInfo("Antw&orten...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_SAVE_SHORTCUT_MENU_ACTION, new ActionInfo("&Verknüpfung speichern...","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_SELECT_ALL_MENU_ACTION, new ActionInfo("Alle au&swählen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_SELECT_MENU_ACTION, new ActionInfo("Au&swählen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_SEND_TO_MENU_ACTION, new ActionInfo("Sen&den an...","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_SEND_VIA_MAIL_TOOLBAR_ACTION, new ActionInfo("","Per Mail senden")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_MENU_ACTION, new ActionInfo("A&ktives Prozesselement einstellen","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_SET_ACTIVE_PROCESS_ITEM_TOOLBAR_ACTION, new ActionInfo("","Aktives Prozesselement einstellen")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_SIMPLE_CHART_MENU_ACTION, new ActionInfo("&Einfach...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_TIME_SERIES_CHART_MENU_ACTION, new ActionInfo("&Zeitreihe...","")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_UNLOCK_TOOLBAR_ACTION, new ActionInfo("","Sperre aufheben")},
       // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_COMMIT_CHANGES_ACTION, new ActionInfo("Änderungen auf dem Server festschreiben","Änderungen auf den Server festschreiben")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_COMPARE_PERSPECTIVE_ACTION, new ActionInfo("Vergleichsperspektive anzeigen","Vergleichsperspektive anzeigen")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_MERGE_PERSPECTIVE_ACTION, new ActionInfo("Zusammenführungsperspektive anzeigen","Zusammenführungsperspektive anzeigen")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_NEXT_CHANGED_ACTION, new ActionInfo("Nächstes geändertes Element suchen","Nächstes geändertes Element suchen")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_NEXT_LOCKED_ACTION, new ActionInfo("Nächstes gesperrtes, geändertes Element suchen","Nächstes gesperrtes, geändertes Element suchen")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_NEXT_UNRESOLVED_ACTION, new ActionInfo("Nächstes nicht aufgelöstes Element suchen","Nächstes nicht aufgelöstes Element suchen")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_PREVIOUS_CHANGED_ACTION, new ActionInfo("Vorheriges geändertes Element suchen","Vorheriges geändertes Element suchen")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_PREVIOUS_LOCKED_ACTION, new ActionInfo("Vorheriges gesperrtes, geändertes Element suchen","Vorheriges gesperrtes, geändertes Element suchen")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_PREVIOUS_UNRESOLVED_ACTION, new ActionInfo("Vorheriges nicht aufgelöstes Element suchen","Vorheriges nicht aufgelöstes Element suchen")},
      // $NON-NLS-$

      {ResIDs.ITEM_ACTIONS_VCM_TEST_PERSPECTIVE_ACTION, new ActionInfo("Testperspektive anzeigen","Testperspektive anzeigen")},
       // $NON-NLS-$

      {ResIDs.ITEM_BEHAVIOR_TITLE, "Elementverhalten"},
       // $NON-NLS-$

      {ResIDs.ITEM_CHART_OP_CHART_NAME, "Diagramm{0}_{1}"},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_ATTACH_MENU_ACTION, new ActionInfo("A&nhängen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_CHECKOUT_ACTION, new ActionInfo("A&uschecken","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_CHECKOUT_TO_ACTION, new ActionInfo("Auschecken &nach...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_COLLAPSE_ALL_MENU_ACTION, new ActionInfo("Alles redu&zieren","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_COMPARE_CONTENTS_MENU_ACTION, new ActionInfo("Inhalte &vergleichen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_DETACH_MENU_ACTION,  new ActionInfo("&Lösen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_EDIT_COMMENT_MENU_ACTION,  new ActionInfo("Kommentar b&earbeiten...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_EXPAND_ALL_MENU_ACTION, new ActionInfo("Alle er&weitern","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_OPEN_REVISION_CONTENT_MENU_ACTION, new ActionInfo("Re&visionsinhalt öffnen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_PROPERTIES_MENU_ACTION, new ActionInfo("&Eigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_REFERENCES_MENU_ACTION, new ActionInfo("&Referenzen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LABEL_TREE_VIEW_REVISION_CONTENT_MENU_ACTION, new ActionInfo("Rev&isionsinhalt anzeigen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LIST_COMPONENT_ALL_DESCENDANTS_CHECKBOX_MENU_ACTION, new ActionInfo("&Alle Nachfolgenden","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LIST_COMPONENT_FILTERS_MENU_ACTION, new ActionInfo("Fil&ter...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LIST_COMPONENT_QUERIES_MENU_ACTION, new ActionInfo("&Abfragen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LIST_COMPONENT_RESET_CURRENT_SETTINGS_MENU_ACTION, new ActionInfo("Aktuelle Einstellungen zu&rücksetzen","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LIST_COMPONENT_SAVE_CURRENT_SETTINGS_MENU_ACTION, new ActionInfo("Aktuelle Ein&stellungen speichern...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LIST_COMPONENT_SHOW_FIELDS_MENU_ACTION, new ActionInfo("&Felder anzeigen...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_LIST_COMPONENT_SORT_AND_GROUP_MENU_ACTION, new ActionInfo("Sortieren und &gruppieren...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_PROPERTIES_MENU_ACTION, new ActionInfo("Elemente&igenschaften...","")},
       // $NON-NLS-$

      {ResIDs.ITEM_SELECTION_MISSING_WARNING_MSG,
      "Einige Elemente konnten nicht ausgewählt werden, da sie mit den aktuellen Filter- und Abfrageeinstellungen nicht sichtbar sind."},
       // $NON-NLS-$

      {ResIDs.LABEL_READ_ONLY_TITLE,
      "{0} Label (schreibgeschützt)"},
       // $NON-NLS-$

      {ResIDs.LINK_FILE_ATTACH_LABEL_MENU_ACTION,  new ActionInfo("&Label anhängen...","")},
       // $NON-NLS-$

      {ResIDs.LINK_FILE_CHECK_IN_MENU_ACTION, new ActionInfo("&Einchecken...","")},
       // $NON-NLS-$

      {ResIDs.LINK_FILE_CHECK_OUT_MENU_ACTION, new ActionInfo("&Auschecken...","")},
       // $NON-NLS-$

      {ResIDs.LINK_FILE_DETACH_LABEL_MENU_ACTION, new ActionInfo("&Label lösen...","")},
      // $NON-NLS-$

      {ResIDs.LINK_FILE_DIFF_LOCAL_MENU_ACTION, new ActionInfo("Inhalt mit &lokaler Kopie vergleichen","")},
      // $NON-NLS-$

      {ResIDs.LINK_FILE_DIFF_MENU_ACTION, new ActionInfo("Inhalt &vergleichen","")},
       // $NON-NLS-$

      {ResIDs.LINK_PROPERTIES_MENU_ACTION, new ActionInfo("&Link-Eigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.LINK_SELECT_ITEM_MENU_ACTION, new ActionInfo("&Verknüpftes Element auswählen","")},
       // $NON-NLS-$

      {ResIDs.LINK_VCM_MENU_ACTION, new ActionInfo("Ansi&chten vergleichen/zusammenführen...","")},
       // $NON-NLS-$

      {ResIDs.LINK_VIEW_SELECTED_LINKS_ITEM_MENU_ACTION, new ActionInfo("&Verknüpfungen für ausgewähltes verknüpftes Element anzeigen","")},
       // $NON-NLS-$

      {ResIDs.LINKED_FILE_MENU, new ActionInfo("&Verknüpfte Datei","")},
       // $NON-NLS-$

      {ResIDs.LIST_DISPLAY_TOGGLE_BUTTON_ACTION, new ActionInfo("","Listenanzeige")},
       // $NON-NLS-$

      {ResIDs.LOCK_SKIPPED_MESSAGE,
      "{0, choice,1#Eine Datei wurde|1<{0,number,integer} Dateien wurden} nicht gesperrt, weil sie {0,choice,1#fehlt|1<fehlen} oder nicht der Ansicht {0,choice,1#angehört|1<angehören}."},
       // $NON-NLS-$

      {ResIDs.LOG_OFF_SERVER_CONFIRM_MSG,
      "Möchten Sie \"{0}\" vollständig vom Server \"{1}\" abmelden? "
      + "\nAlle Ansichten auf diesem Server, bei denen sich dieser Benutzer "
      + "während dieser CylaVan-Sitzung angemeldet hat, werden dann geschlossen."},
       // $NON-NLS-$

      {ResIDs.MALFORMED_URL, "Falsches Format für URL: {0}\n{1}"},
       // $NON-NLS-$

      {ResIDs.MERGE_ENCODING_REVISION_LABEL, "(Revision {0})"},
       // $NON-NLS-$

      {ResIDs.MERGE_ENCODING_SELECT_TITLE, "Dateicodierung auswählen"},
       // $NON-NLS-$

      {ResIDs.NEW_PROJECT_ACTION, new ActionInfo("Neues Projekt","Neues Projekt")},
       // $NON-NLS-$

      {ResIDs.NO_LINKED_FILES_FROM_VIEW_WARNING,
      "Für die ausgewählten Elemente gibt es aus der aktuellen Ansicht keine verknüpften Dateien, auf die die Operation durchgeführt werden könnte."},
      // $NON-NLS-$

      {ResIDs.OPEN_EDIT_CANNOT_EXECUTE_EDITOR_ERROR_MSG, "Der angegebene Editor kann nicht ausgeführt werden."},
       // $NON-NLS-$

      {ResIDs.OPEN_PROJECT_ACTION, new ActionInfo("Projekt öffnen","Projekt öffnen")},
       // $NON-NLS-$

      {ResIDs.OPEN_URL_ACTION, new ActionInfo("&CylaVan URL öffnen...","")},
       // $NON-NLS-$

      {ResIDs.OPEN_URL_TITLE, "CylaVan-URL öffnen"},
       // $NON-NLS-1$

      {ResIDs.OPENING_PROJECT, "Projekt wird geöffnet"},
       // $NON-NLS-$

      {ResIDs.OPENING_SERVER_CONNECTION, "Serververbindung wird geöffnet"},
       // $NON-NLS-$

      {ResIDs.OPERATION_CANCELED_INFO_MSG,
      "Operation auf Benutzeranforderung abgebrochen."},
       // $NON-NLS-$

      {ResIDs.PIN_LINK_MENU_ACTION, new ActionInfo("Link an&heften","")},
       // $NON-NLS-$

      {ResIDs.PROBLEM_RESOLVING_URL,
      "Problem beim Auflösen von: {0}\n{1}"},
       // $NON-NLS-$

      {ResIDs.PROCESS_ITEM_CURRENT_VIEW, new ActionInfo("Aktuelle Ansicht ({0})","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_ACCESS_RIGHTS_ACTION, new ActionInfo("Zu&griffsrechte...","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_CLOSE_ACTION, new ActionInfo("S&chließen","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_CONNECTION_PROPERTIES_MENU_ACTION, new ActionInfo("&Verbindungseigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_DELETE_ACTION, new ActionInfo("&Löschen","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_EXIT_ACTION, new ActionInfo("&Beenden","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_ITEM_NAME, "Projekt"},
      // $NON-NLS-$

      {ResIDs.PROJECT_ITEM_NAME_TITLE_CASE, "Projekt"},
       // $NON-NLS-$

      {ResIDs.PROJECT_LOG_OFF_ACTION, new ActionInfo("&Abmelden","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_MENU, new ActionInfo("&Projekt","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_NEW_ACTION, new ActionInfo("Ne&u...","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_OPEN_ACTION, new ActionInfo("Ö&ffnen...","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_OPEN_SHORTCUT_ACTION, new ActionInfo("&Verknüpfung öffnen","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_PROPERTIES_ACTION, new ActionInfo("&Eigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.PROJECT_PROPERTIES_TITLE, "Projekteigenschaften"},
       // $NON-NLS-$

      {ResIDs.PROJECT_RECENT_PROJECT_MENU, new ActionInfo("&Zuletzt geöffnete Projekte","")},
      // $NON-NLS-$

      {ResIDs.PROJECT_SAVE_SHORTCUT_AS_ACTION, new ActionInfo("Verknüpf&ung speichern unter...","")},
      // $NON-NLS-$

      {ResIDs.PROMOTION_DIALOG_TITLE, "Heraufstufung"},
       // $NON-NLS-1$

      {ResIDs.QUERIES_DIALOG_TITLE, "Abfragen"},
       // $NON-NLS-1$

      {ResIDs.REFERENCES_EDIT_ITEM_ACTION, new ActionInfo("&Elementeigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.REFERENCES_SELECT_ITEM_ACTION, new ActionInfo("&Referenziertes Element auswählen","")},
       // $NON-NLS-$

      {ResIDs.REFERENCES_TITLE, "Referenzen"},
       // $NON-NLS-$

      {ResIDs.REMOVE_RECENT_PROJECT, "Das zuletzt geöffnete Projekt {0} kann "
      + "nicht geöffnet werden. Möchten Sie die Referenz aus der Liste der "
      + "zuletzt geöffneten Projekte entfernen?"},
       // $NON-NLS-$

      {ResIDs.RESET_FILTER_CONFIRM_MSG,
      "Filter zurücksetzen: {0} ?"},
       // $NON-NLS-$

      {ResIDs.ROOT_FOLDER_CANT_BE_DELETED_ERROR_MSG,
      "Der Stammordner kann nicht gelöscht werden."},
       // $NON-NLS-$

      {ResIDs.SAVE_ACTION, new ActionInfo("Speichern","Verknüpfung speichern unter")},
       // $NON-NLS-$

      {ResIDs.SAVE_CHART_AS_BUTTON_ACTION, new ActionInfo("","Diagramm speichern unter")},
       // $NON-NLS-$

      {ResIDs.SEARCH_STRING_NOT_FOUND_MESSAGE,
      "\"{0}\" wurde nicht gefunden"},
       // $NON-NLS-$

      {ResIDs.SELECT_A_VIEW_CONFIGURATION_TITLE,
      "Wählen Sie eine Ansichtskonfiguration"},
       // $NON-NLS-$

      {ResIDs.SELECTED_LINKS_NOT_FILES_FROM_VIEW_WARNING,
      "Diese Operation kann nur auf verknüpfte Dateien aus der aktuellen Ansicht durchgeführt werden. Möchten Sie diese Operation fortsetzen und die ausgewählten Verknüpfungen überspringen, bei denen es sich nicht um Dateien aus der aktuellen Ansicht handelt?"},
       // $NON-NLS-$

      {ResIDs.SEND_MAIL_DIALOG_TITLE, "Senden an"},
       // $NON-NLS-1$

      {ResIDs.SET_MY_LOCK_STATUS_OPERATION_NAME,
      "Status der eigenen Sperre festlegen"},
       // $NON-NLS-$

      {ResIDs.SHORTCUT_PARSE_BAD_FILE_ERROR_MSG,
      "Die angegebene Datei {0} ist keine gültige Datei oder nicht vorhanden."},
       // $NON-NLS-$

      {ResIDs.SHOW_FIELDS_DIALOG_TITLE, "Felder anzeigen"},
       // $NON-NLS-$

      {ResIDs.SHOW_HORIZONTAL_LINES_BUTTON_ACTION, new ActionInfo("","Horizontales Raster")},
       // $NON-NLS-$

      {ResIDs.SHOW_LEGEND_BUTTON_ACTION, new ActionInfo("","Legende anzeigen/verbergen")},
       // $NON-NLS-$

      {ResIDs.SHOW_VERTICAL_LINES_BUTTON_ACTION, new ActionInfo("","Vertikales Raster")},
       // $NON-NLS-$

      {ResIDs.SIMPLE_CHART_TITLE, "Einfaches Diagramm"},
       // $NON-NLS-$

      {ResIDs.CYLAVAN_CHECKOUT_SUBTITLE, "CylaVan-Server:  {0}"},
       // $NON-NLS-$

      {ResIDs.CYLAVAN_LOG_MENU_ACTION, new ActionInfo("CylaVan-&Protokoll...","")},
       // $NON-NLS-$

      {ResIDs.CYLAVAN_LOG_VIEWER_TITLE, "CylaVan-Protokoll"},
       // $NON-NLS-1$

      {ResIDs.TABLE_VIEW_BUTTON_ACTION, new ActionInfo("","Tabelle anzeigen/verbergen")},
       // $NON-NLS-$

      {ResIDs.TIME_SERIES_CHART_TITLE, "Zeitdiagramm"},
      // $NON-NLS-$

      {ResIDs.TITLE_MY_ACCOUNT, "Eigenes Konto"},
       // $NON-NLS-1$

      {ResIDs.TO_SOURCE_AND_TARGET_ITEMS_AT_TIP_MENU_ACTION, new ActionInfo("&An aktuelle Revisionen der Quell- und Zielelemente","")},
      // $NON-NLS-$

      {ResIDs.TO_SOURCE_AND_TARGET_ITEMS_MENU_ACTION, new ActionInfo("&An die Quell- und Zielelemente","")},
       // $NON-NLS-$

      {ResIDs.TO_SOURCE_ITEM_AT_TIP_MENU_ACTION, new ActionInfo("An aktuelle Revision des &Quellelements","")},
      // $NON-NLS-$

      {ResIDs.TO_SOURCE_ITEM_MENU_ACTION, new ActionInfo("An &Quellelement","")},
       // $NON-NLS-$

      {ResIDs.TO_TARGET_ITEMS_AT_TIP_MENU_ACTION, new ActionInfo("An aktuelle Revision der &Zielelemente","")},
      // $NON-NLS-$

      {ResIDs.TO_TARGET_ITEMS_MENU_ACTION, new ActionInfo("An Zielelemen&te","")},
       // $NON-NLS-$

      {ResIDs.TOGGLE_3D_VIEW_BUTTON_ACTION, new ActionInfo("","3D-Ansicht aktivieren/deaktivieren")},
       // $NON-NLS-$

      {ResIDs.TOOLS_CONVERT_TO_NATIVE_ACTION, new ActionInfo("In &natives Format konvertieren...","")},
       // $NON-NLS-$

      {ResIDs.TOOLS_MENU, new ActionInfo("&Tools","")},
       // $NON-NLS-$

      {ResIDs.TOOLS_MY_ACCOUNT_ACTION, new ActionInfo("&Eigenes Konto...","")},
       // $NON-NLS-$

      {ResIDs.TOOLS_PERSONAL_OPTIONS_ACTION, new ActionInfo("&Persönliche Optionen...","")},
       // $NON-NLS-$

      {ResIDs.TOOLS_SERVER_ADMIN_ACTION, new ActionInfo("Server&administration...","")},
       // $NON-NLS-$

      {ResIDs.TREE_DISPLAY_TOGGLE_BUTTON_ACTION, new ActionInfo("","Baumanzeige")},
       // $NON-NLS-$

      {ResIDs.UNABLE_TO_OPEN_URL,  "Öffnen nicht möglich: {0}"},
       // $NON-NLS-$

      {ResIDs.UNLICENSED_SERVER,
      "Dieser Server enthält keine lizenzierten Komponententypen. Wenden Sie sich bitte an den CylaVan-Administrator, wenn Sie Hilfe benötigen. Möchten Sie mit dem Öffnen der Ansicht fortfahren?"},
       // $NON-NLS-$

      {ResIDs.UPDATE_STATUS_OPERATION, "Status aktualisieren"},
       // $NON-NLS-$

      {ResIDs.UPDATE_STATUS_SKIPPED_MSG,
      "{0, choice,1#Eine Datei wurde|1<{0,number,integer} Dateien wurden} nicht verarbeitet, weil {0,choice,1#sie|1<sie} nicht zur Ansicht hinzugefügt {0,choice,1#wurde|1<wurden}."},
       // $NON-NLS-$

      {ResIDs.VCM_CLOSE_CANCELLED, "Der Benutzer hat das Schließen der Sitzung abgebrochen."},
       // $NON-NLS-$

      {ResIDs.VCM_CLOSE_SAVE_CHANGES_MSG, "Sitzung wird geschlossen. Änderungen speichern?"},
       // $NON-NLS-$

      {ResIDs.VCM_DELETE_SESSION_FILE_MSG, "Sitzung wird gelöscht. Soll die Sitzungsdatei auch gelöscht werden?"},
      // $NON-NLS-$

      {ResIDs.VCM_DELETE_SESSION_MSG, "Sitzung zum Vergleichen und Zusammenführen von Ansichten löschen?"},
       // $NON-NLS-$

      {ResIDs.VCM_DELETE_VIEW_AND_SESSION,  "Wenn Sie diese Ansicht löschen, wird die Sitzung zum Vergleichen/Zusammenführen von Ansichten\n" +
      "vom lokalen Computer entfernt.\n\n"+
      "Möchten Sie fortfahren?\n\n"+
      "Wählen Sie ''Ja'', um die Sitzung zu löschen. Wählen Sie 'Nein'', um abzubrechen.\n"},
       // $NON-NLS-1$
       // $NON-NLS-2$
       // $NON-NLS-3$
       // $NON-NLS-4$
       // $NON-NLS-5$

      {ResIDs.VCM_ITEM_COMPARE_NO_DIFF,
      "Beim ausgewählten Element wurden keine Unterschiede erkannt. Möchten Sie die Elementeigenschaften anzeigen?"},
       // $NON-NLS-$

      {ResIDs.VCM_ITEM_COMPARE_PROPERTIES, new ActionInfo("Eigenschaften &vergleichen...","")},
       // $NON-NLS-$

      {ResIDs.VCM_ITEM_MENU, new ActionInfo("&Unterschied","")},
       // $NON-NLS-$

      {ResIDs.VCM_ITEM_MERGE_CONTENT, new ActionInfo("Dateiinhalte &zusammenführen","")},
       // $NON-NLS-$

      {ResIDs.VCM_ITEM_NEXT_CHANGED, new ActionInfo("Nä&chstes geändertes suchen","")},
       // $NON-NLS-$

      {ResIDs.VCM_ITEM_NEXT_LOCKED, new ActionInfo("Nächstes &gesperrtes Element suchen","")},
       // $NON-NLS-$

      {ResIDs.VCM_ITEM_NEXT_UNRESOLVED, new ActionInfo("Nächstes nicht &aufgelöstes Element suchen","")},
      // $NON-NLS-$

      {ResIDs.VCM_ITEM_PREVIOUS_CHANGED, new ActionInfo("&Vorheriges geändertes suchen","")},
       // $NON-NLS-$

      {ResIDs.VCM_ITEM_PREVIOUS_LOCKED, new ActionInfo("Vorheriges ge&sperrtes Element suchen","")},
       // $NON-NLS-$

      {ResIDs.VCM_ITEM_PREVIOUS_UNRESOLVED, new ActionInfo("Vorheriges nicht a&ufgelöstes Element suchen","")},
      // $NON-NLS-$

      {ResIDs.VCM_ITEM_PROPERTIES, new ActionInfo("&Eigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.VCM_MERGE_ACTION_SKIPPED_MESSAGE,
      "Die Zusammenführungsaktion für {0, choice,1#ein Element|1<{0,number,integer} mehrere Elemente} wurde nicht geändert, weil die angeforderte Zusammenführungsaktion für {0,choice,1#das Element|1<sie} nicht gültig ist."},
       // $NON-NLS-$

      {ResIDs.VCM_REMOVING_LOCKS_MSG, "Sperren werden entfernt"},
       // $NON-NLS-$

      {ResIDs.VCM_RETAIN_LOCKS_MSG, "Sollen die Sperren, die von der VCM-Sitzung angelegt wurden, beibehalten werden?"},
      // $NON-NLS-$

      {ResIDs.VCM_SESSION_CLOSE, new ActionInfo("S&chließen","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_COMMIT, new ActionInfo("Änderungen &festschreiben...","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_COMPARE, new ActionInfo("&Vergleichsperspektive","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_DELETE, new ActionInfo("&Löschen...","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_DIFFERENCES, new ActionInfo("Unterschieds&bericht...","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_EXPORT, new ActionInfo("&Exportieren...","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_MENU, new ActionInfo("&VCM-Sitzung","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_MERGE, new ActionInfo("&Zusammenführungsperspektive","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_SAVE, new ActionInfo("&Speichern","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_SAVE_AS, new ActionInfo("Speichern &unter...","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_SUMMARY, new ActionInfo("&Zusammenfassung...","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_TEST, new ActionInfo("&Testperspektive","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_WORKING_FOLDER, new ActionInfo("&Arbeitsordner...","")},
       // $NON-NLS-$

      {ResIDs.VCM_SESSION_WORKING_FOLDER_TITLE, "Arbeitsordner für VCM-Sitzung "},
       // $NON-NLS-$

      {ResIDs.VCM_SET_MERGE_ACTION, "Zusammenführungsaktion festlegen"},
       // $NON-NLS-$

      {ResIDs.VCM_UNRESOLVED_CHANGES, "Es gibt noch nicht aufgelöste Änderungen. Sollen diese in der Vergleichsperspektive aufgelöst werden?"},
      // $NON-NLS-$

      {ResIDs.VIEW_ACCESS_RIGHTS_ACTION, new ActionInfo("Zu&griffsrechte...","")},
       // $NON-NLS-$

      {ResIDs.VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG,
      "Die Ansicht kann nicht gelöscht werden, weil noch abgeleitete untergeordnete Ansichten vorhanden sind."},
       // $NON-NLS-$

      {ResIDs.VIEW_COMPARE_MERGE_ACTION, new ActionInfo("&Vergleichen/Zusammenführen...","")},
       // $NON-NLS-$

      {ResIDs.VIEW_COMPARE_MERGE_ITEMS_ACTION, new ActionInfo("&Ansichten vergleichen/zusammenführen...","")},
       // $NON-NLS-$

      {ResIDs.VIEW_DELETE_ACTION, new ActionInfo("&Löschen","")},
       // $NON-NLS-$

      {ResIDs.VIEW_ITEM_NAME, "Ansicht"},
      // $NON-NLS-$

      {ResIDs.VIEW_ITEM_NAME_TITLE_CASE, "Ansicht"},
       // $NON-NLS-$

      {ResIDs.VIEW_LABELS_ACTION, new ActionInfo("La&bels...","")},
       // $NON-NLS-$

      {ResIDs.VIEW_LABELS_DIALOG_TITLE, "Labels"},
       // $NON-NLS-$

      {ResIDs.VIEW_MANAGER_ACTION, new ActionInfo("Ansichts-&Manager","")},
       // $NON-NLS-$

      {ResIDs.VIEW_MENU, new ActionInfo("&Ansicht","")},
       // $NON-NLS-$

      {ResIDs.VIEW_NEW_ACTION, new ActionInfo("&Neu...","")},
       // $NON-NLS-$

      {ResIDs.VIEW_PROMOTION_ACTION, new ActionInfo("He&raufstufung...","")},
       // $NON-NLS-$

      {ResIDs.VIEW_PROPERTIES_ACTION, new ActionInfo("&Eigenschaften...","")},
       // $NON-NLS-$

      {ResIDs.VIEW_PROPERTIES_TITLE, "Ansichtseigenschaften"},
       // $NON-NLS-$

      {ResIDs.VIEW_SELECT_CONFIGURATION_ACTION, new ActionInfo("K&onfiguration auswählen...","")},
       // $NON-NLS-$

      {ResIDs.VIEW_SELECT_VIEW_ACTION, new ActionInfo("An&sicht auswählen...","")},
       // $NON-NLS-$

      {ResIDs.VISUAL_MERGE_TITLE, "Visual Merge"},
       // $NON-NLS-$

      {ResIDs.WINDOW_ARRANGE_ICONS_ACTION, new ActionInfo("Symbole &anordnen","")},
       // $NON-NLS-$

      {ResIDs.WINDOW_CASCADE_ACTION, new ActionInfo("Über&lappend","")},
       // $NON-NLS-$

      {ResIDs.WINDOW_COMPONENT_REFRESH_ACTION, new ActionInfo("&Komponente aktualisieren","")},
       // $NON-NLS-$

      {ResIDs.WINDOW_COMPONENT_REFRESH_COLLAPSE_ACTION, new ActionInfo("Ko&mponente aktualisieren/reduzieren","")},
       // $NON-NLS-$

      {ResIDs.WINDOW_FOREIGN_REFRESH_ACTION, new ActionInfo("F&remdaktualisierung","")},
       // $NON-NLS-$

      {ResIDs.WINDOW_MENU, new ActionInfo("&Fenster","")},
       // $NON-NLS-$

      {ResIDs.WINDOW_REFRESH_ACTION, new ActionInfo("Aktualisi&eren","")},
       // $NON-NLS-$

      {ResIDs.WINDOW_TILE_HORIZONTALLY_ACTION, new ActionInfo("&Untereinander","")},
      // $NON-NLS-$

      {ResIDs.WINDOW_TILE_VERTICALLY_ACTION, new ActionInfo("&Nebeneinander","")},
       // $NON-NLS-$

      {ResIDs.WORKING_FOLDER_EXISTS_ERROR_MSG, "Lokaler Arbeitsordner kann nicht erstellt werden:{0}"
      +"Der Ordnerpfad existiert bereits als Datei und kann nicht in einen Ordner umgewandelt werden.\n"
      +"Möchten Sie mit den übrigen Ordnern fortfahren?"},
      // $NON-NLS-$
      // $NON-NLS-$

      {ResIDs.WORKING_FOLDER_TOO_LONG_ERROR_MSG, "Lokaler Arbeitsordner kann nicht erstellt werden:{0} "
      +"Der Ordnerpfad ist wahrscheinlich zu lang oder enthält Zeichen, "
      +"die das Betriebssystem nicht erlaubt.\n"
      +"Möchten Sie mit den übrigen Ordnern fortfahren?"}
      // $NON-NLS-$
    };
}
