/*
 * Japanese labels for the custom layout dialogs, which ListResourceBundle indexes by key after
 * reading getContents. Button and list labels are wrapped in ActionInfo, while the title and
 * file-chooser texts are plain strings.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

public class Resources_ja extends ListResourceBundle
{
    @Override
    public Object[][] getContents()
    {
        return m_impl;
    }

    /**
     * Each key appears once; a repeated row would have its later value replace the earlier one
     * when the lookup table is built.
     */
    private static final Object[][] m_impl =
    {
        {ResIDs.CANCEL_BUTTON_ACTION, new ActionInfo("キャンセル", "")},
        {ResIDs.CUSTOM_USER_LIST_ADD_ACTION, new ActionInfo("追加", "")},
        {ResIDs.CUSTOM_USER_LIST_ADD_USER_ACTION, new ActionInfo("ユーザーの追加", "")},
        {ResIDs.CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION, new ActionInfo("すべてのユーザー", "")},
        {ResIDs.CUSTOM_USER_LIST_REMOVE_ACTION, new ActionInfo("削除", "")},
        {ResIDs.CUSTOM_USER_LIST_REMOVE_USER_ACTION, new ActionInfo("ユーザーの削除", "")},
        {ResIDs.CUSTOM_USER_LIST_SELECT_USERS_TITLE, "ユーザーの選択"},
        {ResIDs.CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION, new ActionInfo("選択済みユーザー", "")},
        {ResIDs.CUSTOM_USER_LIST_USERS_LABEL_ACTION, new ActionInfo("ユーザー", "")},
        {ResIDs.FILE_CHOOSER_OK_TEXT, "OK"},
        {ResIDs.FILE_CHOOSER_SELECT_TEXT, "選択"},
        {ResIDs.OK_BUTTON_ACTION, new ActionInfo("OK", "")}
    };


}
