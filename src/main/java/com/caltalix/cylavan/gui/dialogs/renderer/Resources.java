/*
 * Supplies the base table of the bundle that the renderer package's Res class reads, mapping each
 * ResIDs key to the value Res returns for it.
 */
package com.caltalix.cylavan.gui.dialogs.renderer;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle {

    /**
     * Returns the same shared static table on every call.
     */
    public Object[][] getContents() {
        return m_impl;
    }

    /**
     * Most keys map to ActionInfo objects, which are read through Res.getActionInfo.
     * CUSTOM_USER_LIST_SELECT_USERS_TITLE, FILE_CHOOSER_OK_TEXT and FILE_CHOOSER_SELECT_TEXT map
     * to plain strings, so only those three can be read with Res.getString, which casts to String.
     */
    private static final Object[][] m_impl = {
        { ResIDs.CANCEL_BUTTON_ACTION, new ActionInfo(
                "Cancel", "")},
        { ResIDs.CUSTOM_USER_LIST_ADD_ACTION, new ActionInfo(
                "Add", "")},
        { ResIDs.CUSTOM_USER_LIST_ADD_USER_ACTION, new ActionInfo(
                "Add User", "")},
        { ResIDs.CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION, new ActionInfo(
                "All Users", "")},
        { ResIDs.CUSTOM_USER_LIST_REMOVE_ACTION, new ActionInfo(
                "Remove", "")},
        { ResIDs.CUSTOM_USER_LIST_REMOVE_USER_ACTION, new ActionInfo(
                "Remove User", "")},
        { ResIDs.CUSTOM_USER_LIST_SELECT_USERS_TITLE, "Select Users" },
        { ResIDs.CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION, new ActionInfo(
                "Selected Users", "")},
        { ResIDs.CUSTOM_USER_LIST_USERS_LABEL_ACTION, new ActionInfo(
                "Users", "")},
        { ResIDs.FILE_CHOOSER_OK_TEXT, "OK" },
        { ResIDs.FILE_CHOOSER_SELECT_TEXT, "Select" },
        { ResIDs.OK_BUTTON_ACTION, new ActionInfo(
                "OK", "")},
    };
}
