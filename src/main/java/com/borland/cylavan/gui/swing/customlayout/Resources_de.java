/*
 * German labels for the custom layout user-list dialog, the file chooser and the OK and Cancel
 * buttons, keyed by ResIDs constants. Most values are ActionInfo objects built from a label and an
 * empty second string. The select-users title and the two file-chooser texts stay plain strings.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

public class Resources_de extends ListResourceBundle
{
    /**
     * Returns the same static array on every call; ListResourceBundle reads it to build its lookup
     * table by key.
     */
    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Values mix types, so a caller must use getObject and cast, because getString on an
     * ActionInfo key would throw ClassCastException.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.CANCEL_BUTTON_ACTION, new ActionInfo("Abbrechen", "")},
        {ResIDs.CUSTOM_USER_LIST_ADD_ACTION, new ActionInfo("Hinzufügen", "")},
        {ResIDs.CUSTOM_USER_LIST_ADD_USER_ACTION, new ActionInfo("Benutzer hinzufügen", "")},
        {ResIDs.CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION, new ActionInfo("Alle Benutzer", "")},
        {ResIDs.CUSTOM_USER_LIST_REMOVE_ACTION, new ActionInfo("Entfernen", "")},
        {ResIDs.CUSTOM_USER_LIST_REMOVE_USER_ACTION, new ActionInfo("Benutzer entfernen", "")},
        {ResIDs.CUSTOM_USER_LIST_SELECT_USERS_TITLE, "Benutzer auswählen"},
        {ResIDs.CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION, new ActionInfo("Ausgewählte Benutzer", "")},
        {ResIDs.CUSTOM_USER_LIST_USERS_LABEL_ACTION, new ActionInfo("Benutzer", "")},
        {ResIDs.FILE_CHOOSER_OK_TEXT, "OK"},
        {ResIDs.FILE_CHOOSER_SELECT_TEXT, "Auswählen"},
        {ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK", "")}
    };


}
