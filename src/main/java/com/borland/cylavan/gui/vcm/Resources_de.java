/*
 * Supplies the German text for the view compare/merge screens, as a Java ListResourceBundle. Its
 * only data is one fixed table. Each row pairs a ResIDs constant, used as the key, with a value.
 * The value is either a plain String or an ActionInfo built from a German label and an empty
 * second argument. ResourceBundle.getBundle selects this class by its _de suffix, calls
 * getContents to fill its lookup map, and then answers getObject and getString from that map. A
 * key missing here is looked up in the parent bundle, and if no bundle has it,
 * MissingResourceException is thrown.
 */
package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/**
 * The _de suffix makes getBundle pick this class for Locale.GERMAN and for German regional locales
 * such as de_DE or de_AT, unless a more specific variant exists. getBundle sets this class's
 * parent to the next less specific candidate, usually the base bundle of the same name without a
 * suffix. Any ResIDs key absent from the table below therefore resolves from that parent instead
 * of failing at once.
 */
public class Resources_de extends ListResourceBundle
{
    /**
     * getContents is the only method ListResourceBundle requires. The superclass calls it lazily
     * on the first lookup, under synchronization, and turns the pairs into a HashMap. Later
     * getObject or handleGetObject calls read that map and not this method, so the result is
     * consumed once per bundle instance.
     */
    @Override
    public Object[][] getContents()
    {
        // Hands back the single static table instead of building a new array on each call. Because
        // the static initializer runs when the class is initialized, before any instance exists,
        // m_impl is already filled when this line runs. While loading, ListResourceBundle casts
        // each key to String and rejects null keys or values with an exception, so every ResIDs
        // constant used below must be a non-null String.
        return m_impl;
    }

    private static final Object[][] m_impl = new Object[][]
    {
        {ResIDs.AMBIGUOUS_FOLDER_DIALOG_TITLE, "Übereinstimmenden Ordner auswählen"},
        {ResIDs.AUTO_MERGE_FILES_ACTION, new ActionInfo("Dateien autom. zusammenführen","")},
        {ResIDs.AUTO_MERGE_PROPERTIES_ACTION, new ActionInfo("Eigenschaften autom. zusammenführen","")},
        {ResIDs.BEGIN_COMPARE_MERGE_OPTS, "Optionen zum Starten von Vergleichen/Zusammenführungen"},
        {ResIDs.BOTH_ACTION, new ActionInfo("Beides","")},
        {ResIDs.BREAK_LOCKS_AUTO_ACTION, new ActionInfo("Sperren automatisch außer Kraft setzen","")},
        {ResIDs.BTN_IDCANCEL, "Abbrechen"},
        {ResIDs.BTN_IDCLOSE, new ActionInfo("S&chließen","")},
        {ResIDs.BTN_IDOK, "OK"},
        {ResIDs.BTN_VIEW_IN_BROWSER, "Im Browser anzeigen"},
        {ResIDs.CHANGES_IN_SESSION_UPDATED, "Der Server wurde mit den Änderungen in dieser Sitzung aktualisiert"},
        {ResIDs.CLOSE_SESSION_BUTTON, "Sitzung schließen"},
        {ResIDs.COMMENT_AND_PI_NOT_NEEDED, "Kommentar und Prozesselement werden nicht verwendet, da keine Dateien eingecheckt werden und keine Eigenschaften geändert wurden."},
        {ResIDs.COMMENT_NOT_NEEDED, "Der Kommentar wird nicht verwendet, da weder Dateien eingecheckt noch Eigenschaften geändert werden."},
        {ResIDs.COMMIT_LOCK_EXISTS, "{0} hat {1} gesperrt. Möchten Sie die Sperre außer Kraft setzen und fortfahren?"},
        {ResIDs.COMPARING_VIEWS_PROGRESS, "Ansichten werden verglichen"},
        {ResIDs.EDIT_MERGED_PROPERTIES, new ActionInfo("&Zusammengeführte Eigenschaften bearbeiten...","")},
        {ResIDs.FILE_CONTENT_IN_ANGLES, "<Dateiinhalt>"},
        {ResIDs.FILES_LINKED_TO_LINKED_PI, "Verknüpfte Dateien mit {0} (ausgewählt und verknüpft)"},
        {ResIDs.FILES_LINKED_TO_TYPE, "Mit {0} verknüpfte Dateien"},
        {ResIDs.FIND_FLOATING_CHILD_SHARES_ACTION, new ActionInfo("Freigabe eines frei platzierbaren untergeordneten Elements suchen","")},
        {ResIDs.FINDING_SCOPE_PROGRESS, "Elemente für Gültigkeitsbereich suchen"},
        {ResIDs.FIX_FLOATING_CHILD_SHARES_ACTION, new ActionInfo("Unverankerte untergeordnete Freigaben anheften","")},
        {ResIDs.GENERATE_REPORT_BUTTON, "Bericht generieren"},
        {ResIDs.IGNORE_MERGE_POINTS_ACTION, new ActionInfo("Zusammenführungspunkte ignorieren","")},
        {ResIDs.INCLUDE_ITEMS_OF_TYPE, "Einschließen:"},
        {ResIDs.INCLUDE_SUBFOLDERS_ACTION, new ActionInfo("Unterordner","")},
        {ResIDs.LABEL_ACTION_REVISION_POST_COMMIT, new ActionInfo("Revisions-Label &nach Festschreibung:","")},
        {ResIDs.LABEL_ACTION_REVISION_PRE_COMMIT, new ActionInfo("Revisions-Label &vor Festschreibung:","")},
        {ResIDs.LABEL_ACTION_VIEW_POST_COMMIT, new ActionInfo("An&sichts-Label nach Festschreibung:","")},
        {ResIDs.LABEL_ACTION_VIEW_PRE_COMMIT, new ActionInfo("Ans&ichts-Label vor Festschreibung:","")},
        {ResIDs.LABEL_ERROR_REVISION_POST_COMMIT, "Revisions-Label nach Festschreibung ist bereits vorhanden."},
        {ResIDs.LABEL_ERROR_REVISION_PRE_COMMIT, "Revisions-Label vor Festschreibung ist bereits vorhanden."},
        {ResIDs.LABEL_ERROR_VIEW_POST_COMMIT, "Ansichts-Label nach Festschreibung ist bereits vorhanden."},
        {ResIDs.LABEL_ERROR_VIEW_PRE_COMMIT, "Ansichts-Label vor Festschreibung ist bereits vorhanden."},
        {ResIDs.LOCK_SOURCE_FOR_DIFF_ACTION, new ActionInfo("Quelle mit Unterschieden sperren","")},
        {ResIDs.LOCK_TARGET_FOR_DIFF_ACTION, new ActionInfo("Ziel mit Unterschieden sperren","")},
        {ResIDs.MATCH_FILES_BY_NAME_ACTION, new ActionInfo("Ordner und Dateien nach Name abgleichen","")},
        {ResIDs.MERGE_ITEM, new ActionInfo("&Zusammenführen...","")},
        {ResIDs.MERGED_IN_ANGLES, "<Zusammengeführt>"},
        {ResIDs.MERGED_LABEL, "Zusammengeführt:"},
        {ResIDs.NO_FOLDER_SELECTED_ERROR_MSG, "Wählen Sie bitte einen Ordner aus dem Ordnerbaum."},
        {ResIDs.RESOLVE_MERGE_DLG_TITLE, "Auflösen/Zusammenführen von Eigenschaften für {0}: {1}"},
        {ResIDs.REVISION_LABEL, "Revisions-Label"},
        {ResIDs.REVISION_LABEL_CHECKBOX, "Nur Elemente vergleichen mit Revisions-Label:"},
        {ResIDs.SELECTED_TYPE, "Ausgewählte {0}"},
        {ResIDs.SELECTED_TYPE_IN_VIEW, "Ausgewählte(r) verknüpfte(r) Elementtyp(en) {0} in Ansicht"},
        {ResIDs.SOURCE_IN_ANGLES, "<Quelle>"},
        {ResIDs.SOURCE_LABEL, "Quelle:"},
        {ResIDs.START_W_MERGE_PERSPECTIVE_ACTION, new ActionInfo("Mit aktueller Zusammenführungsperspektive starten","")},
        {ResIDs.STATUS_DIALOG_COMPARE_PERSPECTIVE, "Vergleichsperspektive füllen"},
        {ResIDs.STATUS_DIALOG_FETCHING_PROPERTIES, "Eigenschaften werden abgerufen"},
        {ResIDs.STATUS_DIALOG_FILTERING_ITEMS, "Elemente werden gefiltert"},
        {ResIDs.STATUS_DIALOG_ITEMS_LOADING_TEXT, "Elemente werden geladen... ({0, number} von {1, number})"},
        {ResIDs.STATUS_DIALOG_REFRESH_COMPARE, "Vergleichsperspektive wird aktualisiert"},
        {ResIDs.STATUS_DIALOG_REFRESHING_TABLE, "Tabelle wird aktualisiert"},
        {ResIDs.STATUS_DIALOG_REFRESHING_TREES, "Bäume werden aktualisiert"},
        {ResIDs.TARGET_IN_ANGLES, "<Ziel>"},
        {ResIDs.TARGET_LABEL, "Ziel:"},
        {ResIDs.TREAT_FILE_NAMES_CS_ACTION, new ActionInfo("Bei Dateinamen die Groß-/Kleinschreibung beachten","")},
        {ResIDs.TYPE_CHANGE_REQUESTS, "Änderungsanforderungen"},
        {ResIDs.TYPE_CHANGE_REQUESTS_CAP, "Änderungsanforderungen"},
        {ResIDs.TYPE_FILES, "Dateien"},
        {ResIDs.TYPE_FILES_CAP, "Dateien"},
        {ResIDs.TYPE_FOLDERS, "Ordner"},
        {ResIDs.TYPE_FOLDERS_CAP, "Ordner"},
        {ResIDs.TYPE_REQUIREMENTS, "Anforderungen"},
        {ResIDs.TYPE_REQUIREMENTS_CAP, "Anforderungen"},
        {ResIDs.TYPE_TASKS, "Tasks"},
        {ResIDs.TYPE_TASKS_CAP, "Tasks"},
        {ResIDs.TYPE_TOPICS, "Themen"},
        {ResIDs.TYPE_TOPICS_CAP, "Themen"},
        {ResIDs.USE_SOURCE, new ActionInfo("&Quelle verwenden","")},
        {ResIDs.USE_TARGET, new ActionInfo("&Ziel verwenden","")},
        {ResIDs.USING_SOURCE_IN_ANGLES, "<Quelle wird verwendet>"},
        {ResIDs.USING_TARGET_IN_ANGLES, "<Ziel wird verwendet>"},
        {ResIDs.VCM_COMMIT_ERROR_PROMPT, "Möchten Sie diese Sitzung zum Vergleichen/Zusammenführen von Ansichten neu starten?\n\n" +
                "Drücken Sie ''Nein'', um die Sitzung zu beenden (empfohlen).\n"     +
                "Drücken Sie ''Abbrechen'', um mit der Sitzung fortzufahren.\n" +
                "Drücken Sie ''Ja'', um die Sitzung neu zu starten."},
        {ResIDs.VCM_COMMIT_ERROR_TITLE, "Fehler beim Festschreiben der Änderungen"},
        {ResIDs.VCM_COMMITTING_CHANGES, "Änderungen an {0} werden festgeschrieben"},
        {ResIDs.VCM_COMPARE_COLUMN_ACTION, "Aktion"},
        {ResIDs.VCM_COMPARE_COLUMN_DESCRIPTION, "Beschreibung"},
        {ResIDs.VCM_COMPARE_COLUMN_DIFFERENCE_TYPE, "Unterschiedstyp"},
        {ResIDs.VCM_COMPARE_COLUMN_PARENT, "Übergeordnetes Element"},
        {ResIDs.VCM_COMPARE_COLUMN_TYPE, "Typ"},
        {ResIDs.VCM_COMPARE_COLUMN_VERSION, "Version"},
        {ResIDs.VCM_COMPARE_IGNORE_FORMAT, "[{0}]"},
        {ResIDs.VCM_COMPARE_SHOW_ALL_ITEMS, "<Alle Elemente anzeigen>"},
        {ResIDs.VCM_COMPARE_SHOW_ALL_TYPES, "<Alle Typen anzeigen>"},
        {ResIDs.VCM_COMPARE_SHOW_CHANGED_ITEMS, "<Elemente mit Unterschieden anzeigen>"},
        {ResIDs.VCM_COMPARE_SHOW_ITEMS, "Elemente anzeigen: {0}"},
        {ResIDs.VCM_COMPARE_SHOW_TYPE, "Typ anzeigen: {0}"},
        {ResIDs.VCM_COMPARE_SHOW_UNRESOLVED_ITEMS, "<Nicht aufgelöste Elemente anzeigen>"},
        {ResIDs.VCM_COMPARE_SHOW_UPDATE_ITEMS, "<Elemente mit Aktualisierungen anzeigen>"},
        {ResIDs.VCM_COMPARE_UNCHANGED, "<Unverändert>"},
        {ResIDs.VCM_DELETE_SESSION, "Sitzung zum Vergleichen und Zusammenführen von Ansichten auf dem lokalen Computer löschen?"},
        {ResIDs.VCM_DETAILS_MERGED_COLUMN, "Zusammengeführt"},
        {ResIDs.VCM_DETAILS_PROPERTY_COLUMN, "Eigenschaft"},
        {ResIDs.VCM_DETAILS_SOURCE_COLUMN, "Quelle"},
        {ResIDs.VCM_DETAILS_TARGET_COLUMN, "Ziel"},
        {ResIDs.VCM_FILE_DIFF_SRC_TGT, "Dateivergleich: Quelle, Ziel"},
        {ResIDs.VCM_FILE_DIFF_TGT_MRG, "Dateivergleich: Ziel, Zusammengeführt"},
        {ResIDs.VCM_SCOPE_INCLUDE_FILES_LINKED, "Dateien berücksichtigen, die mit dem ausgewählten Typ \"{0}\" verknüpft sind"},
        {ResIDs.VCM_SCOPE_INCLUDE_SELECTED, "Ausgewählten Typ \"{0}\" berücksichtigen"},
        {ResIDs.VCM_SCOPE_INCLUDE_SUBFOLDERS, "Unterordner berücksichtigen"},
        {ResIDs.VCM_SCOPE_INCLUDE_TYPES_IN_FOLDER, "Typen in Ordner berücksichtigen"},
        {ResIDs.VCM_SCOPE_INCLUDE_TYPES_IN_VIEW, "Typen in Ansicht berücksichtigen"},
        {ResIDs.VCM_SCOPE_NO, "nein"},
        {ResIDs.VCM_SCOPE_YES, "ja"},
        {ResIDs.VCM_SESSION_DIFFERENCES_TITLE, "VCM -Sitzung - Unterschiede"},
        {ResIDs.VCM_SESSION_SUMMARY_TITLE, "VCM-Sitzung - Zusammenfassung"},
        {ResIDs.VCM_TITLE_COMMIT_CHANGES, "Änderungen an {0} festschreiben"},
        {ResIDs.VCM_TITLE_MERGE_TEXT_PROPERTY, "Texteigenschaft zusammenführen - {0} für {1}: {2}"},
        {ResIDs.VCM_TOOLTIP_COMMON, "Allgemein"},
        {ResIDs.VCM_TOOLTIP_PROPERTIES, "Eigenschaften..."},
        {ResIDs.VCM_TOOLTIP_RESOLVE_MERGE, "Auflösen/Zusammenführen..."},
        {ResIDs.VCM_TOOLTIP_RESTORE_ACTION, "Aktion wiederherstellen: {0}"},
        {ResIDs.VCM_TOOLTIP_SKIP_ACTION, "Aktion ignorieren: {0}"},
        {ResIDs.VCM_TOOLTIP_SOURCE, "Quelle"},
        {ResIDs.VCM_TOOLTIP_TARGET, "Ziel"},
        {ResIDs.VCM_TOOLTIP_USE_SOURCE, "Quelle ({0}) verwenden"},
        {ResIDs.VCM_TOOLTIP_USE_TARGET_SKIP, "Ziel verwenden (Ignorieren)"},
        {ResIDs.VCM_UNRESOLVED, "<Nicht aufgelöst>"},
        {ResIDs.VCM_UPDATE_REPORT, "Bericht zur Serveraktualisierung"},
        {ResIDs.VCM_WIZARD_CHOOSE_THE_TYPE, "Vergleichs- oder Zusammenführungstyp auswählen:"},
        {ResIDs.VCM_WIZARD_CONFIG_NOTE, "Sie können diese Ansicht auf eine bestimmte Konfiguration beschränken. Mit einer bestimmten Konfiguration können Sie das Vergleichen/Zusammenführen von Ansichten von den Änderungen in der aktuellen Ansicht isolieren."},
        {ResIDs.VCM_WIZARD_HINT_COMPARE_ONLY, "Nur vergleichen: Änderungen zwischen zwei Ansichten vegleichen"},
        {ResIDs.VCM_WIZARD_HINT_PROMOTE, "Heraufstufen: Vergleichen oder Zusammenführen von Änderungen aus einer untergeordneten Ansicht in deren übergeordnete"},
        {ResIDs.VCM_WIZARD_HINT_REBASE, "Basis neu bestimmen: Vergleichen oder Änderungen zusammenführen vom einer übergeordneten zu deren untergeordneten Ansicht"},
        {ResIDs.VCM_WIZARD_HINT_REPLICATE, "Replizieren: Vergleichen oder Zusammenführungen von einer in eine andere Ansicht übernehmen"},
        {ResIDs.VCM_WIZARD_ITEM_TYPE_NOTE, "Sie können die bei einer Sitzung zu vergleichenden Elementtypen einschränken."},
        {ResIDs.VCM_WIZARD_OPTIONS_NOTE, "Wählen Sie die Optionen aus, die zum Steuern dieser Sitzung verwendet werden sollen."},
        {ResIDs.VCM_WIZARD_PICK_A_VIEW_DERIVED, "Wählen Sie für {1} eine von {0} abgeleitete Ansicht aus."},
        {ResIDs.VCM_WIZARD_PICK_A_VIEW_OTHER, "Wählen Sie für {1} eine andere Ansicht als {0} aus."},
        {ResIDs.VCM_WIZARD_PICK_A_VIEW_SOURCE, "Wählen Sie eine Ansicht für die Quelle aus."},
        {ResIDs.VCM_WIZARD_PICK_A_VIEW_TARGET, "Wählen Sie eine Ansicht für das Ziel."},
        {ResIDs.VCM_WIZARD_PICK_DERIVED_VIEW, "Wählen Sie für {0} eine abgeleitete Ansicht aus."},
        {ResIDs.VCM_WIZARD_PROCESS_ITEMS_MERGE, "Prozesselemente"},
        {ResIDs.VCM_WIZARD_SOURCE, "Quelle"},
        {ResIDs.VCM_WIZARD_SOURCE_AND_TARGET_OF_MERGE, "Quelle und Ziel (nur vergleichen)"},
        {ResIDs.VCM_WIZARD_SOURCE_OF_MERGE, "Quelle der Zusammenführung"},
        {ResIDs.VCM_WIZARD_SOURCE_VIEW_CONFIG, "Quellansichtskonfiguration für {0}"},
        {ResIDs.VCM_WIZARD_TARGET, "Ziel"},
        {ResIDs.VCM_WIZARD_TARGET_OF_MERGE, "Ziel der Zusammenführung"},
        {ResIDs.VCM_WIZARD_TARGET_VIEW_CONFIG, "Konfiguration der Zielansicht für {0}"},
        {ResIDs.VCM_WIZARD_TITLE, "Vergleichen und Zusammenführen von Ansichten"},
        {ResIDs.VCM_WIZARD_TITLE_FORMAT, "{0}: {1}"},
        {ResIDs.VCM_WIZARD_TITLE_INCLUDE, "Elemente berücksichtigen"},
        {ResIDs.VCM_WIZARD_TITLE_INCLUDE_SELECTED, "Ausgewählte Elemente berücksichtigen"},
        {ResIDs.VCM_WIZARD_TITLE_SELECT_CONFIG, "Konfiguration auswählen"},
        {ResIDs.VCM_WIZARD_TITLE_SELECT_SOURCE_CONFIG, "Quellkonfiguration auswählen"},
        {ResIDs.VCM_WIZARD_TITLE_SELECT_SOURCE_VIEW, "Quellansicht auswählen"},
        {ResIDs.VCM_WIZARD_TITLE_SELECT_TARGET_CONFIG, "Zielkonfiguration auswählen"},
        {ResIDs.VCM_WIZARD_TITLE_SELECT_TARGET_VIEW, "Zielansicht auswählen"},
        {ResIDs.VCM_WIZARD_TITLE_SELECT_VIEW, "Ansicht auswählen"},
        {ResIDs.VCM_WIZARD_TITLE_SET_OPTIONS, "Optionen festlegen"},
        {ResIDs.VCM_WIZARD_TYPE_COMPARE_ONLY, "Nur vergleichen"},
        {ResIDs.VCM_WIZARD_TYPE_PROMOTE, "Heraufstufen"},
        {ResIDs.VCM_WIZARD_TYPE_REBASE, "Basis neu bestimmen"},
        {ResIDs.VCM_WIZARD_TYPE_REPLICATE, "Replizieren"},
        {ResIDs.VCM_WIZARD_USE_CURRENT_VIEW, "Aktuelle Ansicht ({0}) verwenden für:"},
        {ResIDs.VCM_WIZARD_WELCOME_MSG, "Willkommen beim Experten zum Vergleichen und Zusammenführen von Ansichten."},
        {ResIDs.VIEW_MERGE_COMPLETED_TITLE, "Zusammenführung der Ansichten abgeschlossen"},
        {ResIDs.VIEW_SOURCE_PROPERTIES, new ActionInfo("&Quelleigenschaften anzeigen...","")},
        {ResIDs.VIEW_TARGET_PROPERTIES, new ActionInfo("&Zieleigenschaften anzeigen...","")}
    };

}
