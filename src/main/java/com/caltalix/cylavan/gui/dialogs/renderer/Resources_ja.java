/*
 * Supplies Japanese labels for the dialog keys, returned through getContents for
 * ListResourceBundle to load.
 */
package com.caltalix.cylavan.gui.dialogs.renderer;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * Japanese-localized String resources for CylaVan dialogs.
 ************************************************************************************************ */

public class Resources_ja
	extends ListResourceBundle
{
	/**
	 * The same static array is returned on every call, and ListResourceBundle reads it when it
	 * first builds its lookup map.
	 */
	public Object[][] getContents()
    {
        return m_impl;
    }
    
	final static private Object[][] m_impl =
	{
		{ ResIDs.CANCEL_BUTTON_ACTION,                 new ActionInfo("\u30AD\u30E3\u30F3\u30BB\u30EB", "") },
		{ ResIDs.CUSTOM_USER_LIST_ADD_ACTION,          new ActionInfo("\u8ffd\u52a0", "") },
		{ ResIDs.CUSTOM_USER_LIST_ADD_USER_ACTION,     new ActionInfo("\u30E6\u30FC\u30B6\u30FC\u306E\u8FFD\u52A0", "") },
		{ ResIDs.CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION, new ActionInfo("\u3059\u3079\u3066\u306E\u30E6\u30FC\u30B6\u30FC", "") },
		{ ResIDs.CUSTOM_USER_LIST_REMOVE_ACTION,       new ActionInfo("\u524A\u9664", "") },
		{ ResIDs.CUSTOM_USER_LIST_REMOVE_USER_ACTION,  new ActionInfo("\u30E6\u30FC\u30B6\u30FC\u306E\u524A\u9664", "") },
		{ ResIDs.CUSTOM_USER_LIST_SELECT_USERS_TITLE,  "\u30E6\u30FC\u30B6\u30FC\u306E\u9078\u629E" },
		{ ResIDs.CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION, new ActionInfo("\u9078\u629E\u6E08\u307F\u30E6\u30FC\u30B6\u30FC", "") },
		{ ResIDs.CUSTOM_USER_LIST_USERS_LABEL_ACTION,  new ActionInfo("\u30E6\u30FC\u30B6\u30FC", "") },
		{ ResIDs.FILE_CHOOSER_OK_TEXT,                 "OK" },
		{ ResIDs.FILE_CHOOSER_SELECT_TEXT,             "\u9078\u629E" },
		{ ResIDs.OK_BUTTON_ACTION,                     new ActionInfo("OK", "") },
	};
}
