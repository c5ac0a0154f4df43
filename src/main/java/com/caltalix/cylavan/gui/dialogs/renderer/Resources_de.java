/*
 * Supplies German labels for dialog buttons, the user-list picker and the file chooser, which
 * ListResourceBundle loads from getContents. The values come in two kinds: plain Strings for
 * titles and chooser texts, and ActionInfo objects built once here from a label and an empty
 * second argument.
 */
package com.caltalix.cylavan.gui.dialogs.renderer;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

/** ***********************************************************************************************
 * German localized String resources for CylaVan dialogs.
 ************************************************************************************************ */

public class Resources_de
	extends ListResourceBundle
{
	public Object[][] getContents()
    {
        return m_impl;
    }
    
	/**
	 * ActionInfo rows must be looked up with getObject and a cast, because
	 * ResourceBundle.getString casts to String and would throw ClassCastException. Each such
	 * lookup returns the same shared instance created in this initializer.
	 */
	final static private Object[][] m_impl =
	{
		{ ResIDs.CANCEL_BUTTON_ACTION,                 new ActionInfo( "Abbrechen", "" ) },
		{ ResIDs.CUSTOM_USER_LIST_ADD_ACTION,          new ActionInfo( "Hinzuf\u00fcgen", "" ) },
		{ ResIDs.CUSTOM_USER_LIST_ADD_USER_ACTION,     new ActionInfo( "Benutzer hinzuf\u00fcgen", "" ) },
		{ ResIDs.CUSTOM_USER_LIST_ALL_USERS_LABEL_ACTION, new ActionInfo( "Alle Benutzer", "" ) },
		{ ResIDs.CUSTOM_USER_LIST_REMOVE_ACTION,       new ActionInfo( "Entfernen", "" ) },
		{ ResIDs.CUSTOM_USER_LIST_REMOVE_USER_ACTION,  new ActionInfo( "Benutzer entfernen", "" ) },
		{ ResIDs.CUSTOM_USER_LIST_SELECT_USERS_TITLE,  "Benutzer ausw\u00e4hlen" },
		{ ResIDs.CUSTOM_USER_LIST_SELECTED_USERS_LABEL_ACTION, new ActionInfo( "Ausgew\u00e4hlte Benutzer", "" ) },
		{ ResIDs.CUSTOM_USER_LIST_USERS_LABEL_ACTION,  new ActionInfo( "Benutzer", "" ) },
		{ ResIDs.FILE_CHOOSER_OK_TEXT,                 "OK" },
		{ ResIDs.FILE_CHOOSER_SELECT_TEXT,             "Ausw\u00e4hlen" },
		{ ResIDs.OK_BUTTON_ACTION,                     new ActionInfo( "OK", "" ) },
};
}
