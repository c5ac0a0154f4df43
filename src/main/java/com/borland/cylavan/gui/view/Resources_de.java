/*
 * Supplies German display strings for dialog titles, tree items, revision labels and query
 * operators as a ListResourceBundle. ResourceBundle.getBundle chooses this class for a German
 * locale by its _de suffix, calls getContents once and builds its key lookup from the returned
 * pairs. Any key this table lacks is then searched in the parent bundles along the standard
 * ResourceBundle chain.
 */
package com.borland.cylavan.gui.view;

/**
 * Values are MessageFormat patterns whose numbered arguments are filled in by whoever formats
 * them, and nothing is formatted here.
 */
public class Resources_de extends java.util.ListResourceBundle
{
    /**
     * Each row is a {key, value} pair, and ListResourceBundle casts every key to String and
     * rejects a null key or value. For example, "Änderungsanforderung {0,number}" formatted with
     * 1234 under a German locale gives "Änderungsanforderung 1.234", because the number style adds
     * grouping. READ_ONLY_STRING starts with a space, so concatenating it straight after a title
     * still leaves a gap.
     */
    static private final Object[][] m_impl =
    {
        { ResIDs.BRANCH_REVISION_DISPLAY_STRING, "Zweigrevision: {0} - {1}" },
        { ResIDs.CR_BASIC_DIALOG_TITLE, "Änderungsanforderung {0,number}" },
        { ResIDs.CR_REVISION_DIALOG_TITLE, "Änderungsanforderung {0, number}, Revision {1}{2}" },
        { ResIDs.FILE_DIALOG_TITLE, "Datei {0}" },
        { ResIDs.FILE_REVISION_DIALOG_TITLE, "{0}, Revision {1}{2}" },
        { ResIDs.FOLDER_DIALOG_TITLE, "Ordner {0}" },
        { ResIDs.FOLDER_PROPS_DIALOG_TITLE, "Ordnereigenschaften {0}" },
        { ResIDs.FOLDER_PROPS_ITEM_NAME, "Ordner" },
        { ResIDs.ITEM_REFERENCE_DELETED, "{0} (Gelöscht)" },
        { ResIDs.LOCKED_BY_STRING, "{0} - Gesperrt von {1}" },
        { ResIDs.NEW_CR_DIALOG_TITLE, "Neue Änderungsanforderung" },
        { ResIDs.NEW_FILE_DIALOG_TITLE, "{0} (lokal)" },
        { ResIDs.NEW_REQUIREMENT_DIALOG_TITLE, "Neue Anforderung" },
        { ResIDs.NEW_TASK_DIALOG_TITLE, "Neuer Task" },
        { ResIDs.NEW_TOPIC_DIALOG_TITLE, "Neues Thema" },
        { ResIDs.NONREADONLY_REQUIREMENT_DIALOG_TITLE, "Anforderung {0,number}" },
        { ResIDs.NOT_ASSIGNED_TASK_ITEM_DISPLAY, "Nicht zugewiesen" },
        { ResIDs.QUERY_BOOLEAN_AND, "UND" },
        { ResIDs.QUERY_BOOLEAN_NOT, "NICHT" },
        { ResIDs.QUERY_BOOLEAN_OR, "ODER" },
        { ResIDs.READ_ONLY_STRING, " (Schreibgeschützt)" },
        { ResIDs.REQUIREMENT_DIALOG_TITLE, "Anforderung {0, number}, Revision {1}{2}" },
        { ResIDs.REQUIREMENT_TREE_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" },
        { ResIDs.REVISION_LABEL_DISPLAY_STRING, "{0} {1}" },
        { ResIDs.REVISION_LABEL_NAME_DISPLAY_STRING, "[Revision]" },
        { ResIDs.TASK_BASIC_DIALOG_TITLE, "Task {0,number}" },
        { ResIDs.TASK_DIALOG_TITLE, "Task {0, number}, Revision {1}{2}" },
        { ResIDs.TASK_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" },
        { ResIDs.TOPIC_NUMBER_DIALOG_TITLE, "Thema {0,number}" },
        { ResIDs.TOPIC_REVISION_DIALOG_TITLE, "Thema {0, number}, Revision {1}{2}" },
        { ResIDs.TOPIC_TREE_ITEM_DISPLAY, "{0,number}: {1} [{2}: {3}]" },
        { ResIDs.VIEW_LABEL_NAME_DISPLAY_STRING, "[Ansicht]" },
    };


    public Object[][] getContents()
    {
        // Returns the static table itself, so every instance hands back the same array.
        return m_impl;
    }
}
