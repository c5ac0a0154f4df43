/*
 * Supplies French labels for the same dialog keys. On the first lookup ListResourceBundle copies
 * the rows from getContents into a map, and it answers getObject from that map.
 */
package com.caltalix.cylavan.gui.dialogs.renderer;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * French-localized String resources for CylaVan dialogs.
 ************************************************************************************************ */

public class Resources_fr
	extends ListResourceBundle
{
	public Object[][] getContents()
    {
        return m_impl;
    }
    
	/**
	 * Each key has the same value type, String or ActionInfo, in the German, French and Japanese
	 * rows, so a caller's cast after getObject holds in all three locales; the chooser's OK text
	 * is identical across them. A null key or value in a row would make ListResourceBundle throw
	 * NullPointerException while loading.
	 */
	final static private Object[][] m_impl =
	{
		{ ResIDs.CANCEL_BUTTON_ACTION,                 new ActionInfo("Annuler", "") },
		{ ResIDs.CUSTOM_USER_LIST_ADD_ACTION,          new ActionInfo("Ajouter", "") },
		{ ResIDs.CUSTOM_USER_LIST_ADD_USER_ACTION,     new ActionInfo("Ajouter utilisateur", "") },
		{ ResIDs.CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION, new ActionInfo("Tous les utilisateurs", "") },
		{ ResIDs.CUSTOM_USER_LIST_REMOVE_ACTION,       new ActionInfo("Retirer", "") },
		{ ResIDs.CUSTOM_USER_LIST_REMOVE_USER_ACTION,  new ActionInfo("Retirer l'utilisateur", "") },
		{ ResIDs.CUSTOM_USER_LIST_SELECT_USERS_TITLE,  "S\u00E9lection des utilisateurs" },
		{ ResIDs.CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION, new ActionInfo("Utilisateurs s\u00E9lectionn\u00E9s", "") },
		{ ResIDs.CUSTOM_USER_LIST_USERS_LABEL_ACTION,  new ActionInfo("Utilisateurs", "") },
		{ ResIDs.FILE_CHOOSER_OK_TEXT,                 "OK" },
		{ ResIDs.FILE_CHOOSER_SELECT_TEXT,             "S\u00E9lectionner" },
		{ ResIDs.OK_BUTTON_ACTION,                     new ActionInfo("OK", "") },
	};
}
