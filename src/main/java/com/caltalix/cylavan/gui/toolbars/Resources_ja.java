/*
 * Maps the three file-toolbar action keys to Japanese ActionInfo values; ListResourceBundle reads
 * this table once, and because the values are not strings, callers must use getObject rather than
 * getString.
 */
package com.caltalix.cylavan.gui.toolbars;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.util.ListResourceBundle;

@SuppressWarnings("nls")
public class Resources_ja extends ListResourceBundle
{
    public Object[][] getContents()	{ return m_impl; }

	/** The hash table for the current locale */
	private static final Object m_impl[][] =
	{
        // File Toolbar:
        { ResIDs.NEW_PROJECT_ACTION,            new ActionInfo("プロジェクトの新規作成", "プロジェクトの新規作成") },
        { ResIDs.OPEN_PROJECT_ACTION,           new ActionInfo("プロジェクトを開く", "プロジェクトを開く") },
        { ResIDs.SAVE_ACTION,               new ActionInfo("保存", "名前を付けてショートカットを保存") }
	};
}
