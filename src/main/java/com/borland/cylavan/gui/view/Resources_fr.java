/*
 * Supplies French display strings for dialog titles, tree items, revision labels and query
 * operators as a ListResourceBundle. ResourceBundle.getBundle selects this class for a French
 * locale through its _fr suffix. It then reads getContents once and indexes the pairs by key, and
 * any key missing here falls back to the parent bundles in the usual ResourceBundle chain.
 */
package com.borland.cylavan.gui.view;

/**
 * Values are MessageFormat patterns, so a literal apostrophe or brace in a new entry would need
 * MessageFormat quoting.
 */
public class Resources_fr extends java.util.ListResourceBundle
{
    /**
     * Each row pairs a String key with its pattern, and a null key or value makes
     * ListResourceBundle fail while it builds its lookup. For example, "{0} (supprimé)" formatted
     * with "a.txt" yields "a.txt (supprimé)". The tree-item patterns put a space before the first
     * colon but none inside the brackets, and each is output exactly as written.
     */
    static private final Object[][] m_impl =
    {
        { ResIDs.BRANCH_REVISION_DISPLAY_STRING, "Révision de branche : {0} - {1}" },
        { ResIDs.CR_BASIC_DIALOG_TITLE, "Demande de modification {0, number}" },
        { ResIDs.CR_REVISION_DIALOG_TITLE, "Demande de modification {0, number}, Révision {1}{2}" },
        { ResIDs.FILE_DIALOG_TITLE, "Fichier {0}" },
        { ResIDs.FILE_REVISION_DIALOG_TITLE, "{0}, Révision {1}{2}" },
        { ResIDs.FOLDER_DIALOG_TITLE, "Dossier {0}" },
        { ResIDs.FOLDER_PROPS_DIALOG_TITLE, "Propriétés du dossier {0}" },
        { ResIDs.FOLDER_PROPS_ITEM_NAME, "Dossier" },
        { ResIDs.ITEM_REFERENCE_DELETED, "{0} (supprimé)" },
        { ResIDs.LOCKED_BY_STRING, "{0} - Verrouillé par {1}" },
        { ResIDs.NEW_CR_DIALOG_TITLE, "Nouvelle demande de modification" },
        { ResIDs.NEW_FILE_DIALOG_TITLE, "{0} (Local)" },
        { ResIDs.NEW_REQUIREMENT_DIALOG_TITLE, "Nouvelle exigence" },
        { ResIDs.NEW_TASK_DIALOG_TITLE, "Nouvelle tâche" },
        { ResIDs.NEW_TOPIC_DIALOG_TITLE, "Nouvelle rubrique" },
        { ResIDs.NONREADONLY_REQUIREMENT_DIALOG_TITLE, "Exigence {0, number}" },
        { ResIDs.NOT_ASSIGNED_TASK_ITEM_DISPLAY, "Non affecté(e)" },
        { ResIDs.QUERY_BOOLEAN_AND, "ET" },
        { ResIDs.QUERY_BOOLEAN_NOT, "NON" },
        { ResIDs.QUERY_BOOLEAN_OR, "OU" },
        { ResIDs.READ_ONLY_STRING, " (Lecture seule)" },
        { ResIDs.REQUIREMENT_DIALOG_TITLE, "Exigence {0, number}, Révision {1}{2}" },
        { ResIDs.REQUIREMENT_TREE_ITEM_DISPLAY, "{0, number} : {1} [{2}: {3}]" },
        { ResIDs.REVISION_LABEL_DISPLAY_STRING, "{0} {1}" },
        { ResIDs.REVISION_LABEL_NAME_DISPLAY_STRING, "[Révision]" },
        { ResIDs.TASK_BASIC_DIALOG_TITLE, "Tâche {0,number}" },
        { ResIDs.TASK_DIALOG_TITLE, "Tâche {0, number}, Révision {1}{2}" },
        { ResIDs.TASK_ITEM_DISPLAY, "{0, number} : {1} [{2}: {3}]" },
        { ResIDs.TOPIC_NUMBER_DIALOG_TITLE, "Rubrique {0,number}" },
        { ResIDs.TOPIC_REVISION_DIALOG_TITLE, "Rubrique {0, number}, Révision {1}{2}" },
        { ResIDs.TOPIC_TREE_ITEM_DISPLAY, "{0, number} : {1} [{2}: {3}]" },
        { ResIDs.VIEW_LABEL_NAME_DISPLAY_STRING, "[Vue]" },
    };


    public Object[][] getContents()
    {
        // Hands back the shared static array unchanged; ListResourceBundle copies its pairs into
        // its own lookup table.
        return m_impl;
    }
}
