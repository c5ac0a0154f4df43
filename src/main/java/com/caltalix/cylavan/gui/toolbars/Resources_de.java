/*
 * Maps the three file-toolbar action keys to German ActionInfo values, each built from two
 * strings; ListResourceBundle reads the table once, and callers must fetch these values with
 * getObject because getString would fail with ClassCastException.
 */
package com.caltalix.cylavan.gui.toolbars;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

@SuppressWarnings("nls")
public class Resources_de extends ListResourceBundle
{
    public Object[][] getContents()	{ return m_impl; }

	/** The hash table for the current locale */
	private static final Object m_impl[][] =
	{
        // File Toolbar:
        { ResIDs.NEW_PROJECT_ACTION,            new ActionInfo("Neues Projekt", "Neues Projekt") },
        { ResIDs.OPEN_PROJECT_ACTION,           new ActionInfo("Projekt öffnen", "Projekt öffnen") },
        { ResIDs.SAVE_ACTION,               new ActionInfo("Speichern", "Verknüpfung speichern unter") }
	};
}
