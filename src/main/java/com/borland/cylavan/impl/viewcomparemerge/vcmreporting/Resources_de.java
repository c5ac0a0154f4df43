package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.util.ListResourceBundle;

/**
 * German resources.
 */

public class Resources_de extends ListResourceBundle
{
    //==============================
    // Methods
    //==============================

    protected Object[][] getContents()
    {
        // ListResourceBundle calls this method when a key is first looked up and copies the rows
        // into its own lookup map, so each row must be a two-element pair of a non-null String key
        // and a non-null value. This returns the shared static array itself, not a copy. A
        // formatted entry works like this: getString("KEY_AND_VALUE_FMT") gives "{0}: {1}", and
        // MessageFormat with the arguments "Projekt" and "X" turns it into "Projekt: X". For
        // "OVERRIDE_NUMBER", a German-locale MessageFormat given 1234 renders "#1.234 außer Kraft
        // setzen", because German uses a dot to group thousands.
        return m_impl;
    }

    //==============================
    // Data
    //==============================

    private static final Object m_impl[][]=
    {
        {"CASE_SENSITIVE_FILENAMES", "Bei Dateinamen die Gro\u00df-/Kleinschreibung beachten"},
        {"MATCH_FILES_BY_NAME", "Dateien anhand der Namen abgleichen"},
        {"LOCK_SOURCE_ITEMS", "Quellelemente mit Unterschieden sperren"},
        {"LOCK_TARGET_ITEMS", "Zielelemente mit Unterschieden sperren"},
        {"AUTO_MERGE_FILES", "Dateien autom. zusammenf\u00fchren"},
        {"AUTO_MERGE_PROPERTIES", "Eigenschaften autom. zusammenf\u00fchren"},
        {"FIX_FLOATING_CHILD_SHARES", "Unverankerte untergeordnete Freigaben anheften"},
        {"AUTO_BREAK_LOCKS", "Sperren autom. au\u00dfer Kraft setzen"},
        {"IGNORE_MERGE_POINTS", "Zusammenf\u00fchrungspunkte ignorieren"},
        {"CHANGE_PACKAGE_INFORMATION", "\u00c4nderungs-Package:"},
        {"DEFAULT_COMMENT", "Standardkommentar"},
        {"PROCESS_TASK_NOTES", "F\u00fcr \u00c4nderungen, die in folgender Sitzung f\u00fcr das Vergleichen/Zusammenf\u00fchren von Ansichten gemacht wurden: "},
        {"SCOPE", "Bereich"},
        {"PRE_COMMIT_VIEW_LABEL", "Ansichts-Label vor Festschreibung"},
        {"POST_COMMIT_VIEW_LABEL", "Ansichts-Label nach Festschreibung"},
        {"PRE_COMMIT_REV_LABEL", "Revisions-Label vor Festschreibung"},
        {"POST_COMMIT_REV_LABEL", "Revisions-Label nach Festschreibung"},
        {"OVERRIDE_NUMBER", "#{0, number} au\u00dfer Kraft setzen"},
        {"EXCLUDED_PROPS_FOR_MERGE", "Von der Zusammenf\u00fchrung ausgeschlossene Eigenschaften :"},
        {"COMPARISON_ACTION_OVERRIDES", "Vergleichsaktion hat Vorrang vor:"},
        {"_NONE_", "<Keine>"},

        {"VCM_APPLICATION_OPTIONS", "Optionen f\u00fcr die VCM-Anwendung:"},
        {"VCM_SESSION_OPTIONS", "Optionen f\u00fcr die VCM-Sitzung:"},
        {"VCM_SESSION_PARAMETERS", "Parameter f\u00fcr die VCM-Sitzung:"},

        {"COMMON_REPORT_HEADING", "CylaVan - Ansichten vergleichen/zusammenf\u00fchren"},

        {"SUMMARY_DOC_TITLE", "CylaVan - Sitzung zum Vergleichen und Zusammenf\u00fchren von Ansichten - Zusammenfassung"},
        {"SUMMARY_REPORT_FAILED_FMT", "Zusammenfassungsbericht fehlgeschlagen: {0}"},
        {"SUMMARY_SECTION_TITLE", "Zusammenfassung der Unterschiede"},
        {"OVERVIEW_SECTION_TITLE", "VCM-Sitzung - \u00dcbersicht"},
        {"CYLAVAN_SERVER", "CylaVan-Server"},
        {"PROJECT", "Projekt"},
        {"SOURCE_VIEW", "Quellansicht"},
        {"SOURCE_VIEW_CONFIG", "Quellansichtskonfiguration"},
        {"TARGET_VIEW", "Zielansicht"},
        {"TARGET_VIEW_CONFIG", "Konfiguration der Zielansicht"},
        {"SUMMARY_OF_ALL_DIFFERENCES", "Zusammenfassung aller Unterschiede:"},
        {"TOTAL_ITEM_DIFFERENCES", "Unterschiede gesamt"},
        {"DIFFERENCES_BY_ACTION", "Unterschiede nach Aktion"},
        {"DELETED", "gel\u00f6scht"},
        {"MOVED", "Verschoben"},
        {"UPDATED", "Aktualisiert"},
        {"FOLDER", "Ordner"},
        {"CONFLICTS", "Konflikte"},
        {"UNRESOLVED_FILE_MERGES", "Nicht aufgel\u00f6ste Dateizusammenf\u00fchrungen"},
        {"UNRESOLVED_PROPERTY_MERGES", "Nicht aufgel\u00f6ste Eigenschaftszusammenf\u00fchrungen"},
        {"TOTAL_UNRESOLVED_CONFLICTS", "Gesamtzahl der nicht aufgel\u00f6sten Konflikte"},
        {"DIFFERENCES_SECTION_TITLE", "Unterschiede nach Quell-/Zielansicht"},
        {"ROOT_VIEW", "Stammansicht"},

        {"DIFF_DOC_TITLE", "CylaVan - Ansichten vergleichen und zusammenf\u00fchren - Unterschiedsbericht"},
        {"DIFF_REPORT_FAILED_FMT", "Unterschiedsbericht fehlgeschlagen: {0}"},
        {"DIFF_REPORT_HEADING", "Unterschiedsbericht"},
        {"DIFFERENCES_BY_TYPE", "Unterschiede nach Typ:"},
        {"FLOATING", "Unverankert"},
        {"LINKED_TO_PI", "Mit Prozesselement verkn\u00fcpft: "},
        {"TIP", "Tipp"},
        {"SOURCE_FOLDER", "Quellordner:"},
        {"ITEMS_WITH_CONFLICTS", "Verbleibende Elemente mit Konflikten:"},
        {"UNMATCHED_TARGET_ITEMS", "Nicht \u00fcbereinstimmende Zielelemente"},
        {"TIMESTAMP_FMT", "Datum/Uhrzeit: {0}"},
        {"ITEM_DELETED_FMT", "{0} (gel\u00f6scht)"},
        {"ITEM_IDENTITY_FMT", "{0} ({1})"},
        {"KEY_AND_VALUE_FMT", "{0}: {1}"},
        {"ELLIPSIS", " ..."},
        {"_NO_MATCH_", "<Keine \u00dcbereinstimmung>"},
        {"LABEL_ID_FMT", "Label-ID: {0}"},
        {"LABEL_NAME_FMT", "Label: {0}"},
        {"ITEMS_IN_MOVED_FOLDER_FMT", "Der verschobene {0}-Ordner enth\u00e4lt:"},
        {"DIFFS_BY_SOURCE_FOLDER_FMT", "{0} Unterschiede nach Quellordner"},
        {"NON_TIP_REVISION", "(aus nicht-aktueller Revision)"},
        {"OVERWRITTEN", "Mit dem Inhalt des Quellelements \u00fcberschrieben"},
        {"MERGED", "Mit Quellelement zusammengef\u00fchrt"},
        {"DIFFERENCE", "Unterschied"},
        {"IGNORED", "Ignoriert"},
        {"NO_SOURCE_DIFFS_FOUND", "<Es wurden keine Quellelemente mit Unterschieden gefunden.>"},

        {"MERGE_ITEM_TYPE_FMT", "Name des Elementtyps: {0}"},
        {"MERGE_DIFFERENCE_TYPE_FMT", "Unterschiedstyp: {0}"},
        {"MERGE_TYPE_FMT", "Zusammenf\u00fchrungstyp: {0}"},
        {"MERGE_ACTION_FMT", "Zusammenf\u00fchrungsaktion: {0}"},
        {"MERGE_ACTION_SOURCE_ITEM_ON_ROOT_BRANCH_FMT", "Das Quellelement befindet sich in der Basis der Freigabehierarchie = {0}"},
        {"MERGE_ACTION_PARENT_FOLDER_DELETED_IN_TARGET_FMT", "The parent folder has been deleted in the target = {0}"},
        {"MERGE_ACTION_ITEM_DELETED_IN_SOURCE_FMT", "Das Element wurde in der Quellansicht gel\u00f6scht = {0}"},
        {"MERGE_ACTION_ITEM_MODIFIED_IN_SOURCE_FMT", "Das Element wurde in der Quellansicht ge\u00e4ndert = {0}"},
        {"MERGE_ACTION_ITEM_DELETED_IN_TARGET_FMT", "Das Element wurde in der Zielansicht gel\u00f6scht = {0}"},
        {"MERGE_ACTION_TARGET_ITEM_ON_ROOT_BRANCH_FMT", "Das Zielelement befindet sich in der Basis der Freigabehierarchie = {0}"},
        {"MERGE_ACTION_ITEM_MODIFIED_IN_TARGET_FMT", "Das Element wurde in der Zielansicht ge\u00e4ndert = {0}"},
        {"MERGE_ACTION_SOURCE_IS_CHILD_SHARE_OF_TARGET_FMT", "Das Quellelement ist eine untergeordnete Freigabe des Zielelements = {0}"},
        {"MERGE_ACTION_SOURCE_IS_FLOATING_FMT", "Das Quellelement ist unverankert = {0}"},
        {"MERGE_ACTION_TARGET_IS_CHILD_SHARE_OF_SOURCE_FMT", "Das Zielelement ist eine untergeordnete Freigabe des Quellelements = {0}"},
        {"MERGE_ACTION_TARGET_IS_FLOATING_FMT", "Das Zielelement ist unverankert = {0}"},
        {"MERGE_ACTION_ITEM_MOVED_IN_SOURCE_FMT", "Das Element wurde in der Quellansicht verschoben = {0}"},
        {"MERGE_ACTION_ITEM_MOVED_IN_TARGET_FMT", "Das Element wurde in die Zielansicht verschoben = {0}"},
        {"MERGE_ACTION_CHANGES_EXCLUDED_FMT", "Einige ge\u00e4nderte Eigenschaften ausgeschlossen = {0}"},
        {"MERGE_ACTION_ITEMS_IN_DIFFERENT_BRANCHES_FMT", "Die Elemente befinden sich in verschiedenen Zweigen = {0}"},
        {"MERGE_ACTION_ITEM_PRESENT_IN_TARGET_FMT", "Das Element ist in der Zielansicht vorhanden = {0}"},
        {"MERGE_ACTION_ITEM_PRESENT_IN_SOURCE_FMT", "Das Element ist in der Quellansicht vorhanden = {0}"},
        {"MERGE_ACTION_ITEMS_HAVE_SAME_CONTENT_FMT", "Der Inhalt beider Elemente ist gleich = {0}"},
        {"MERGE_ACTION_ITEM_IS_BINARY_FILE_FMT", "Das Element ist eine Bin\u00e4rdatei = {0}"},
        {"UNRESOLVED_FILE_AND_PROPERTY_MERGE", "Nicht aufgel\u00f6ste Datei- und Eigenschaftszusammenf\u00fchrung"},
        {"UNRESOLVED_FILE_MERGE", "Nicht aufgel\u00f6ste Dateizusammenf\u00fchrung"},
        {"UNRESOLVED_PROP_MERGE", "Nicht aufgel\u00f6ste Eigenschaftszusammenf\u00fchrung"},
        {"MOVED_AND_OVERWRITTEN", "Verschoben und mit dem Inhalt des Quellelements \u00fcberschrieben"},
        {"DELETED_AND_SHARED", "Gel\u00f6scht und freigegeben von Quellelement"},
        {"MOVED_AND_REPINNED_FMT", "Verschoben und erneut an die Konfiguration angeheftet: {0}"},
        {"MARKED_RESOLVED", "Markiert als mit Quellelement aufgel\u00f6st"},
        {"PROMOTION_STATE_NAME_FMT", "Heraufstufung: {0}"},
        {"PROMOTION_STATE_ID_FMT", "ID des Heraufstufungszustands: {0}"},
        {"CHANGES", "\u00c4nderungen"},
        {"TARGET_ITEM_UPDATE_TYPES", "Aktualisierungstypen des Zielelements:"},
        {"TARGET_ITEM_UPDATES", "Zielelementaktualisierungen"},
        {"TOTAL_TARGET_ITEM_UPDATES", "Gesamtzahl der Zielelementaktualisierungen"},
        {"NO_TARGET_DIFFS_FOUND", "<Keine Aktualisierungen der Zielansicht gefunden.>"},
        {"UPDATE_DOC_TITLE", "CylaVan - Ansichten vergleichen und zusammenf\u00fchren - Aktualisierungsbericht"},
        {"UPDATE_REPORT_FAILED_FMT", "Aktualisierungsbericht fehlgeschlagen: {0}"},
        {"UPDATE_REPORT_HEADING", "Aktualisierungsbericht"},
        {"UPDATES_BY_FOLDER_FMT", "{0} Aktualisierungen nach Ordner"},
        {"REPINNED_TO_CONFIG_FMT", "Erneut an die Konfiguration angeheftet: {0}"},
        {"UPDATES_SECTION_TITLE_FMT", "Aktualisierungen an Ansicht: {0}"},
        {"DELETED_FIRST_CAPITAL", "Gel\u00f6scht"},
        {"FOLDER_WITH_COMMA", ", Ordner "},
        {"SOURCE", "Quelle"},
        {"TARGET", "Ziel"},
        {"REVERSE_SHARED", "Umgekehrte Freigabe von Quellansicht"},
        {"DELETED_REVERSE_SHARE", "Gel\u00f6scht und ersetzt durch umgekehrte Freigabe"},
        {"FOLDER_FIRST_CAPITAL", "Ordner: "},
        {"SOURCE_DIFFS_IGNORED", "Quellunterschiede ignoriert"},
        {"SEE_ALSO_ITEM_DIFF_FMT", "; siehe auch {0}."},
        {"MOVED_AND_MERGED", "Verschoben und mit Quellelement zusammengef\u00fchrt"},
        {"SHARED", "Freigegeben von Quellelement"},
        {"UPDATED_WITH_ACTION_FMT", "Aktualisiert mit Aktion: {0}"},
        {"ERROR_POP_SOURCE_PROPS_FMT", "Fehler beim F\u00fcllen der Quellansichtseigenschaften: {0}"},
        {"ERROR_POP_TARGET_PROPS_FMT", "Fehler beim F\u00fcllen der Zielansichtseigenschaften: {0}"},
        {"MERGE_TYPE", "Zusammenf\u00fchrungstyp"},
        {"MERGE_POINT_CREATED", "(Zusammenf\u00fchrungspunkt erstellt)"},
        {"MERGE_ACTION_CONDITIONS", "Bedingungen:"},
        {"ACTION", "Aktion"},
        {"ROOT_VIEW_FMT", "{0} (Basisansicht)"},
        {"__END_OF_REPORT__", "--Ende des Berichts--"}
    };
}
