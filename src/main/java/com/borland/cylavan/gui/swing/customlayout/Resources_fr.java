/*
 * French labels for the custom layout user-list dialog, the file chooser and the OK and Cancel
 * buttons, keyed by ResIDs constants. The key set matches the German and Japanese tables, so each
 * locale answers the same lookups.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

public class Resources_fr extends ListResourceBundle
{
    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * ListResourceBundle throws NullPointerException for a null key or value when it builds its
     * table, so every ResIDs constant used here must be non-null.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.CANCEL_BUTTON_ACTION, new ActionInfo("Annuler", "")},
        {ResIDs.CUSTOM_USER_LIST_ADD_ACTION, new ActionInfo("Ajouter", "")},
        {ResIDs.CUSTOM_USER_LIST_ADD_USER_ACTION, new ActionInfo("Ajouter utilisateur", "")},
        {ResIDs.CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION, new ActionInfo("Tous les utilisateurs", "")},
        {ResIDs.CUSTOM_USER_LIST_REMOVE_ACTION, new ActionInfo("Retirer", "")},
        {ResIDs.CUSTOM_USER_LIST_REMOVE_USER_ACTION, new ActionInfo("Retirer l'utilisateur", "")},
        {ResIDs.CUSTOM_USER_LIST_SELECT_USERS_TITLE, "Sélection des utilisateurs"},
        {ResIDs.CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION, new ActionInfo("Utilisateurs sélectionnés", "")},
        {ResIDs.CUSTOM_USER_LIST_USERS_LABEL_ACTION, new ActionInfo("Utilisateurs", "")},
        {ResIDs.FILE_CHOOSER_OK_TEXT, "OK"},
        {ResIDs.FILE_CHOOSER_SELECT_TEXT, "Sélectionner"},
        {ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK", "")}
    };


}
