/*
 * Maps the three file-toolbar action keys to French ActionInfo values built from two strings each,
 * so callers read them with getObject and a cast, since getString would throw ClassCastException.
 */
package com.caltalix.cylavan.gui.toolbars;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

@SuppressWarnings("nls")
public class Resources_fr extends ListResourceBundle
{
    public Object[][] getContents()	{ return m_impl; }

	/** The hash table for the current locale */
	private static final Object m_impl[][] =
	{
        // File Toolbar:
        { ResIDs.NEW_PROJECT_ACTION,            new ActionInfo("Nouveau projet", "Nouveau projet") },
        { ResIDs.OPEN_PROJECT_ACTION,           new ActionInfo("Ouvrir un projet", "Ouvrir un projet") },
        { ResIDs.SAVE_ACTION,               new ActionInfo("Enregistrer", "Enregistrer le raccourci sous") }
	};
}
