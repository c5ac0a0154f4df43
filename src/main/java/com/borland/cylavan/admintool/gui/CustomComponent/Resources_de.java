/*
 * German texts for the custom-component editor: dialog titles, field labels, names of value types,
 * date-chooser and time-span captions, and validation and confirmation messages.
 * ResourceBundle.getBundle picks this class for any German locale and asks getContents for
 * key/value pairs. Keys missing here fall back to the parent bundle with the same base name.
 * Values are either plain strings or ActionInfo objects built from two texts. Callers must fetch
 * the ActionInfo entries with getObject, because getString would fail on them with a
 * ClassCastException.
 */
package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.util.ListResourceBundle;

/**
 * Extends ListResourceBundle, which builds its lookup table from getContents the first time a key
 * is requested, so no constructor or lookup code is needed here. The language suffix of the class
 * name is what ties it to German locales. Renaming the class or moving it to another package would
 * detach it from the bundle family that shares its base name, and German users would silently get
 * the fallback texts.
 */
public class Resources_de extends ListResourceBundle
{
    /**
     * Each row is a key/value pair, and the key must match what callers look up. A row left out
     * here makes lookups fall through to the parent bundle. Only a key absent from every bundle in
     * the chain raises MissingResourceException. Placeholders such as {0} and {1} refer to
     * arguments by position, so a translation may move them but must keep their numbers. The lock
     * message uses newline escapes to split paragraphs. Non-ASCII letters are Unicode escapes,
     * which the compiler resolves. The trailing comma and blank lines are legal and add no
     * entries.
     */
    private static final Object[][] m_impl = {
            {ResIDs.ADD_COMPONENT_DIALOG_TITLE, "Komponente hinzuf\u00fcgen"},
            {ResIDs.ADD_ENUM_DIALOG_TITLE, "Wert hinzuf\u00fcgen"},
            {ResIDs.ADD_PROPERTY_DIALOG_TITLE, "Neu"},
            {ResIDs.BOOLEAN_ENUM_BOX_TEXT, "Boolescher Wert"},
            {ResIDs.CLONE_COMPONENT_NOTE, "Die unten angegebene Komponentendefinition stellt lediglich eine Vorlage basierend auf dem ausgew\u00e4hlten Typ dar. Beachten Sie, dass die Funktionalit\u00e4t einiger Eigenschaften evtl. nicht repliziert wird."},
            {ResIDs.COMPONENT_CREAT_INSTANT_ACTION,
                new ActionInfo("Benutzerdefinierte Komponente &jetzt erstellen", "")},
            {ResIDs.COMPONENT_CREAT_RESTART_ACTION,
                new ActionInfo("Benutzerdefinierte Komponente nach Server-&Neustart erstellen", "")},
            {ResIDs.COMPONENT_DEFINITION_VALIDATION_SUCCESS, "Die Definition von Komponente \"{0}\" wurde erfolgreich validiert."},
            {ResIDs.COMPONENT_DISPLAY_NAME_LABEL_ACTION, new ActionInfo("&Anzeigename:", "")},
            {ResIDs.COMPONENT_HEADERS_BUTTON, new ActionInfo("&Komponentendefinition ", "")},
            {ResIDs.COMPONENT_NAME_LABEL_ACTION, new ActionInfo("&Komponentenname:", "")},
            {ResIDs.COMPONENT_PROPERTIES_DIALOG_TITLE, "Komponentendefinition"},
            {ResIDs.COMPONENT_TYPE_LABEL_ACTION, new ActionInfo("&Typ:", "")},
            {ResIDs.CONFIRM_DISCARD_MSG, "M\u00f6chten Sie Ihre \u00c4nderungen verwerfen?"},

            {ResIDs.CONTENT_ENUM_BOX_TEXT, "Inhalt"},
            {ResIDs.CREATE_BUTTON, new ActionInfo("&Bereitstellen", "")},
            {ResIDs.CREATE_ON_SERVER_TITLE, "Bereitstellen"},
            {ResIDs.CUSOTM_PROP_ITEM_REQUIRED_LABEL_ACTION, new ActionInfo("Eingabe &erforderlich", "")},
            {ResIDs.CUSTOM_COMPONENT_1PROPERTY_MSG, "Benutzerdefinierte Komponente ben\u00f6tigt mindestens eine Eigenschaft."},
            {ResIDs.CUSTOM_COMPONENT__CREATED_ON_SERVER_MSG,
                    "Benutzerdefinierte Komponente \u201e{0}\u201c wurde erfolgreich auf dem CylaVan Server erstellt."},
            {ResIDs.CUSTOM_COMPONENT_INVALID_DISPLAY_NAME_MSG,
                "Ung\u00fcltiger Anzeigename f\u00fcr benutzerdefinierte Komponente. Der Anzeigename der benutzerdefinierten Komponente darf nicht leer sein. "},

            {ResIDs.CUSTOM_COMPONENT_INVALID_NAME_MSG,
                "Ung\u00fcltiger Name f\u00fcr benutzerdefinierte Komponente. Der Name der benutzerdefinierten Komponente darf nicht mehr als 20 Zeichen enthalten. Es sind nur die folgenden ASCII-Zeichen g\u00fcltig: Aa-Zz 0-9."},
            {ResIDs.CUSTOM_COMPONENT_TITLE, "Benutzerdefinierte Komponente"},
            {ResIDs.CUSTOM_PROP_DEFAULT_DATE_VALUE_ACTION, new ActionInfo("&Datum", "")},
            {ResIDs.CUSTOM_PROP_DEFAULT_TIMESPAN_VALUE_ACTION, new ActionInfo("&Zeitraum", "")},
            {ResIDs.CUSTOM_PROP_DEFAULT_VALUE_LABEL_ACTION, new ActionInfo("&Standardwert:", "")},
            {ResIDs.CUSTOM_PROP_DISPLAY_NAME_LABEL_ACTION, new ActionInfo("Anze&igename:", "")},
            {ResIDs.CUSTOM_PROP_FIELD_NAME_LABEL_ACTION, new ActionInfo("&Feldname:    {0}", "")},
            {ResIDs.CUSTOM_PROP_LENGTH_LABEL_ACTION, new ActionInfo("L\u00e4&nge:", "")},
            {ResIDs.CUSTOM_PROP_MODIFY_DEFAULT_ENUM_TITLE, "Standardwerte ausw\u00e4hlen"},
            {ResIDs.CUSTOM_PROP_SELECT_AT_LEAST_ONE_MSG, "Sie m\u00fcssen mindestens 1 Wert als Standard ausw\u00e4hlen."},
            {ResIDs.CUSTOM_PROP_SET_DEFAULT_ENUMS_BUTTON_ACTION, new ActionInfo("Standardwerte bearbeiten", "")},
            {ResIDs.CUSTOM_PROP_TYPE_LABEL_ACTION, new ActionInfo("&Typ:", "")},
            {ResIDs.CUSTOM_PROPERTY_DESCRIPTION, "Der Eigenschaftsname der benutzerdefinierten Komponente darf nicht mehr als 27 Zeichen enthalten. Es sind nur die folgenden ASCII-Zeichen g\u00fcltig: Aa-Zz 0-9 _."},
            {ResIDs.CUSTOM_PROPERTY_LIST_LABEL, new ActionInfo("&Benutzerdefinierte Eigenschaften", "")},
            {ResIDs.Component_Types_BRANCHABLE_COMPONENT_TEXT, "Verzweigbare Komponente"},
            {ResIDs.Component_Types_TREE_COMPONENT_TEXT, "Hierarchie-Komponente"},
            {ResIDs.DATE_ENUM_BOX_TEXT, "Datum"},
            {ResIDs.DATE_TIME_ENUM_BOX_TEXT, "Datum/Zeit"},
            {ResIDs.DATECHOOSER_MONTH_YEAR_HEADER, "{0} {1}"},
            {ResIDs.DATECHOOSER_NEXT_MONTH_BTN, new ActionInfo("Tage", null)},
            {ResIDs.DATECHOOSER_NEXT_YEAR_BTN, new ActionInfo(">>", "N\u00e4chstes Jahr")},
            {ResIDs.DATECHOOSER_PREV_MONTH_BTN, new ActionInfo("<", "Vorheriger Monat")},
            {ResIDs.DATECHOOSER_PREV_YEAR_BTN, new ActionInfo("<<", "Vorheriges Jahr")},
            {ResIDs.DATECHOOSER_TODAY_BTN, "Heute: {0}"},
            {ResIDs.DEFAULT_ENUM_DISABLED_ERROR_MSG, "Wert {0} wurde als Standardwert festgelegt und kann nicht deaktiviert werden."},
            {ResIDs.DELETE_ENUM_VALUE_CONFIRM_MSG, "Aufz\u00e4hlungswert l\u00f6schen: {0}?"},
            {ResIDs.DIALOG_UTILS_CANCEL_BTN, "Abbrechen"},
            {ResIDs.DIALOG_UTILS_OK_BTN, "OK"},
            {ResIDs.DISABLE_ENUM_CONFIRM_MSG, "Aufz\u00e4hlungswert l\u00f6schen: {0}?"},
            {ResIDs.EDIT_ENUM_DIALOG_TITLE, "Wert bearbeiten"},
            {ResIDs.EDIT_PROPERTY_BUTTON, new ActionInfo("&Bearbeiten", "")},
            {ResIDs.ENABLE_ENUM_CONFIRM_MSG, "Aufz\u00e4hlungswert aktivieren: {0}?"},
            {ResIDs.ENUM_CODE_LABEL_ACTION, new ActionInfo("&Code:", "")},
            {ResIDs.ENUM_NAME_LABEL_ACTION, new ActionInfo("&Name:", "")},
            {ResIDs.ENUMERATED_ENUM_BOX_TEXT, "Aufz\u00e4hlung"},

            {ResIDs.GROUP_ENUM_BOX_TEXT, "Gruppe"},
            {ResIDs.GROUP_LIST_ENUM_BOX_TEXT, "Gruppenliste"},
            {ResIDs.INTEGER_ENUM_BOX_TEXT, "Ganzzahl"},
            {ResIDs.LOCK_FOR_CUSTOM_COMPONENT_MSG,
                "Bevor Sie eine benutzerdefinierte Komponente auf dem Server erstellen k\u00f6nnen, m\u00fcssen alle Benutzer mittels Server Administration Tool oder der CylaVan Befehlszeile gesperrt werden.\n\nW\u00e4hlen Sie \"Benutzerdefinierte Komponente jetzt erstellen\" aus, wenn Sie den Server zur exklusiven Benutzung durch den Administrator sperren k\u00f6nnen.\n\nW\u00e4hlen Sie \"Benutzerdefinierte Komponente nach Server-Neustart erstellen\", wenn Sie den Server nicht sperren k\u00f6nnen."},
            {ResIDs.MAP_ENUM_BOX_TEXT, "Karte"},
            {ResIDs.MODIFY_PROPERTY_DIALOG_TITLE, "Bearbeiten"},
            {ResIDs.NEW_FROM_SERVER_BUTTON, new ActionInfo("&Neu vom Server", "")},
            {ResIDs.NEW_PROPERTY_BUTTON, new ActionInfo("&Neu", "")},
            {ResIDs.NEW_TYPES_AND_PROPERTIES, "Neue Typen und Eigenschaften:"},
            {ResIDs.POSITIVE_INT_ERROR_MSG, "Geben Sie bitte eine positive Ganzzahl ein."},
            {ResIDs.POSSIBLE_VALUES_TITLE_BORDER, "M\u00f6gliche Werte"},
            {ResIDs.PROP_ENUM_EDITOR_ADD_BUTTON_ACTION, new ActionInfo("&Hinzuf\u00fcgen...", "")},
            {ResIDs.PROP_ENUM_EDITOR_DEFAULT_IS_TRUE_CHECKBOX_ACTION, new ActionInfo("Standard ist Wahr", "")},
            {ResIDs.PROP_ENUM_EDITOR_DELETE_BUTTON_ACTION, new ActionInfo("&L\u00f6schen", "")},
            {ResIDs.PROP_ENUM_EDITOR_DISABLE_BUTTON_ACTION, new ActionInfo("&Deaktivieren", "")},
            {ResIDs.PROP_ENUM_EDITOR_EDIT_BUTTON_ACTION, new ActionInfo("B&earbeiten...", "")},
            {ResIDs.PROP_ENUM_EDITOR_ENABLE_BUTTON_ACTION, new ActionInfo("&Aktivieren", "")},
            {ResIDs.PROP_ENUM_EDITOR_ENUM_IS_MULTI_SELECT_CHECKBOX_ACTION, new ActionInfo("Unterst\u00fctzt Mehrfachauswahl", "")},
            {ResIDs.PROP_ENUM_EDITOR_MAKE_CHILD, new ActionInfo("Als untergeordnetes Element erstellen", "")},
            {ResIDs.REAL_ENUM_BOX_TEXT, "Reelle Zahl"},
            {ResIDs.REMOVE_PROPERTY_BUTTON, new ActionInfo("&L\u00f6schen", "")},
            {ResIDs.SAVE_BUTTON, new ActionInfo("&Speichern...", "")},
            {ResIDs.SELECT_DATE_TITLE, "Datum ausw\u00e4hlen"},
            {ResIDs.TEXT_ENUM_BOX_TEXT, "Text"},
            {ResIDs.TIMESPAN_BOX_TEXT, "Zeitraum"},
            {ResIDs.TIMESPAN_DAY_LABEL, "Tage"},
            {ResIDs.TIMESPAN_HOURS_MINUTES_SECONDS_LABEL, "H:M:S"},
            {ResIDs.TITLE_CONFIRM_DISCARD, "Verwerfung best\u00e4tigen"},
            {ResIDs.TRANSLATE_BUTTON_ACTION, new ActionInfo("\u00dcbe&rsetzen...", "\u00dcbersetzungen f\u00fcr Anzeigenamen verwalten.")},
            {ResIDs.USER_LIST_ENUM_BOX_TEXT, "Benutzerliste"},
            {ResIDs.USERID_ENUM_BOX_TEXT, "Benutzer"},
            {ResIDs.VALIDATE_BUTTON, new ActionInfo("&Validierung", "")},
            {ResIDs.VALIDATE_COMPONENT_DEFINITION_TITLE, "Komponentendefinition validieren"},



    };

    /**
     * The override is required because getContents is abstract in ListResourceBundle. It hands
     * over the shared static array itself, not a copy. The bundle reads that array to fill its own
     * lookup map, so every instance of this class draws on the same rows. Nothing should modify
     * the array at run time.
     */
    @Override
    public Object[][] getContents()
    {
        // Returning the same array on every call is enough because the rows are fixed once the
        // class is initialized. For a key present here, getObject yields the String or ActionInfo
        // stored in that row. In ActionInfo rows the second text may be empty, or, for the
        // next-month button, null, so code reading it has to allow for both.
        return m_impl;
    }
}
