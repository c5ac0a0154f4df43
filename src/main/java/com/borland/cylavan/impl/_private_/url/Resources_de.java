/*
 * Supplies German text for this package's message keys, as a ListResourceBundle that
 * ResourceBundle.getBundle picks for a German locale. Each row pairs a key with a message pattern,
 * and most patterns hold {0} or {1} placeholders that a caller fills with a value such as an ID, a
 * name, a port or a scheme. The base class calls getContents to build its key table, so the key
 * column has to match, character for character, the keys that the code looking up messages asks
 * for.
 */
package com.borland.cylavan.impl._private_.url;

import java.util.ListResourceBundle;

/**
 * The _de suffix on the class name is what ResourceBundle lookup matches against the German
 * language code, so renaming the class stops it from being found for German locales.
 */
public class Resources_de extends ListResourceBundle {
  /**
   * Rows are {key, pattern} pairs with String keys, and each key must appear once because the
   * bundle keeps only one value per key. Placeholder numbers name argument positions, not their
   * order in the text: INVALID_SCHEME_ERROR formatted with ("http", "ftp") gives Ungültiges Schema
   * "ftp:", sollte "http:" sein., so the expected scheme goes first.
   */
  private static final Object[][] contents = {
    {"BAD_ITEM_FORMAT", "Ungültiges Elementformat"},
    {"CHANGE_PACKAGE_ID_NOT_FOUND_MSG", "ID des Änderungspakets nicht gefunden: {0}"},
    {"CHANGE_PACKAGE_NOT_FOUND_MSG", "Änderungspaket nicht gefunden: {0}"},
    {"FILTER_ID_NOT_FOUND_MSG", "Filter-ID nicht gefunden: {0}"},
    {"FILTER_NOT_FOUND_MSG", "Filter nicht gefunden: {0}"},
    {"GROUP_ID_NOT_FOUND_MSG", "Gruppen-ID nicht gefunden: {0}"},
    {"GROUP_NOT_FOUND_MSG", "Gruppe nicht gefunden: {0}"},
    {"INVALID_ENCRYPTION_ALG_ERROR", "Ungültiger Verschlüsselungsalgorithmus: {0}"},
    {"INVALID_ESCAPE_SEQUENCE_ERROR", "Ungültige Escape-Sequenz"},
    {"INVALID_NAMESPACE_ERROR", "Ungültiger Namespace: {0}"},
    {"INVALID_PORT_ERROR", "Ungültiger Port: {0}"},
    {"INVALID_SCHEME_ERROR", "Ungültiges Schema \"{1}:\", sollte \"{0}:\" sein."},
    {"INVALID_SCOPE_ERROR", "Ungültiger Bereich={0}"},
    {"INVALID_URI_CHARACTER_ERROR", "Ungültiges URI-Zeichen: {0}"},
    {"INVALID_USERINFO_ERROR", "Ungültige Benutzer-Info: {0}"},
    {"ITEM_ID_NOT_FOUND", "Element von Typ {0} mit ID={1} konnte nicht gefunden werden."},
    {"ITEM_NAME_NOT_FOUND", "Element von Typ {0} mit Name \"{1}\" konnte nicht gefunden werden."},
    {"LABEL_ID_NOT_FOUND_MSG", "Label-ID nicht gefunden: {0}"},
    {"LABEL_NOT_FOUND_MSG", "Label nicht gefunden: {0}"},
    {"LINK_ID_NOT_FOUND_MSG", "Link-ID nicht gefunden: {0}"},
    {"LINK_NOT_FOUND_MSG", "Link nicht gefunden: {0}"},
    {"NAME_SCHEME_NOT_SUPPORTED_ERROR", "Namensschema nicht unterstützt"},
    {"NO_SCHEME_SPECIFIED_ERROR", "Kein Schema angegeben: {0}"},
    {"PORT_MUST_BE_SPECIFIED_ERROR", "Es muss ein Port angegeben werden."},
    {"PRIMARY_DESCRIPTOR_NOT_FOUND_FMT", "Primärdeskriptor nicht gefunden für Element des Typs: {0}"},
    {"PROJECT_ID_NOT_FOUND_MSG", "Projekt-ID nicht gefunden: {0}"},
    {"PROJECT_NOT_FOUND_MSG", "Projekt nicht gefunden: {0}"},
    {"PROMOTION_STATE_ID_NOT_FOUND_MSG", "ID für Heraufstufungsstatus nicht gefunden: {0}"},
    {"PROMOTION_STATE_NOT_FOUND_MSG", "Heraufstufungsstatus nicht gefunden: {0}"},
    {"PROPERTY_ID_NOT_FOUND_MSG", "Eigenschafts-ID nicht gefunden: {0}"},
    {"PROPERTY_NOT_FOUND_MSG", "Eigenschaft  nicht gefunden: {0}"},
    {"QUERY_ID_NOT_FOUND_MSG", "Abfrage-ID nicht gefunden: {0}"},
    {"QUERY_NOT_FOUND_MSG", "Abfrage nicht gefunden: {0}"},
    {"RELATIVE_FOLDER_NOT_IN_HIERARCHY_FMT", "Der angegebene relative Ordner ist nicht in der Ordnerhierarchie des Elements: {0}"},
    {"TOO_MANY_VIEW_CONFIG_PARAMS", "Zu viele Parameter für Ansichtskonfiguration: {0}"},
    {"TRACE_ID_NOT_FOUND_MSG", "Trace-ID nicht gefunden: {0}"},
    {"TRACE_NOT_FOUND_MSG", "Trace  nicht gefunden: {0}"},
    {"TRACE_NOT_SUPPORTED", "Traces werden auf diesem Server nicht unterstützt: {0}"},
    {"TYPE_ID_NOT_FOUND_MSG", "Typ-ID nicht gefunden: {0}"},
    {"TYPE_NOT_FOUND_MSG", "Typ  nicht gefunden: {0}"},
    {"UNABLE_TOLOCATE_SERVER_ERROR", "Server kann nicht gefunden werden: {0}"},
    {"UNKNOWN_SCHEME_ERROR", "Unbekanntes Schema {0}={1}"},
    {"UNKNOWN_VIEW_CONFIG_LABEL_ID_FMT", "Unbekannte Label-ID der Ansichtskonfiguration: {0}"},
    {"UNKNOWN_VIEW_CONFIG_PROMOTION_STATE_ID_FMT", "Unbekannte Heraufstufungsstatus-ID der Ansichtskonfiguration: {0}"},
    {"UNKNOWN_VIEW_CONFIG_TYPE_FMT", "Unbekannter Typ von Ansichtskonfiguration: {0}"},
    {"URI_MUST_BE_ABSOLUTE_ERROR", "URI muss absolut sein"},
    {"USER_ID_NOT_FOUND_MSG", "Benutzer-ID  nicht gefunden: {0}"},
    {"USER_NOT_FOUND_MSG", "benutzer nicht gefunden: {0}"},
    {"VIEW_ID_NOT_FOUND_MSG", "Ansichts-ID  nicht gefunden: {0}"},
    {"VIEW_NOT_FOUND_MSG", "Ansicht  nicht gefunden: {0}"},
  };

  /**
   * ListResourceBundle calls this when the bundle is first queried and returns the shared static
   * table as it is. A key missing here is looked up in the parent bundle of the lookup chain, and
   * getString throws MissingResourceException if no bundle has it.
   */
  protected Object[][] getContents() {
    return contents;
  }
}
