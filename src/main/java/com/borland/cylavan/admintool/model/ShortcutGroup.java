/*
 * Holds an ActionInfo and an ordered list of AdminShortcuts. Shortcuts are appended in call order,
 * removed by equality, and read back by index together with a count.
 */
package com.borland.cylavan.admintool.model;

import java.util.Vector;

/**
 * A ShortcutGroup represents a set of AdminShortcuts.
 */
public class ShortcutGroup
{
    /**
     * Raw Vector that receives elements only through addShortcut, so the cast in getShortcutAt
     * holds. Duplicates are kept.
     */
    private Vector      m_shortcuts;
    private ActionInfo  m_info;

    // ------------------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------------------

	public ShortcutGroup(ActionInfo info)
	{
        m_info = info;
		m_shortcuts = new Vector();
	}

    // ------------------------------------------------------------------------
    // Public methods
    // ------------------------------------------------------------------------

	public ActionInfo getInfo()
	{
		return m_info;
	}

	public void addShortcut(AdminShortcut shortcut)
	{
		m_shortcuts.addElement(shortcut);
	}

    public void removeShortcut(AdminShortcut shortcut)
    {
        m_shortcuts.remove(shortcut);
    }

	public AdminShortcut getShortcutAt(int i)
	{
		try {
			// An index outside 0 to count-1 makes elementAt throw, and null is returned instead,
			// so callers must check for null.
			return (AdminShortcut)m_shortcuts.elementAt(i);
		} catch (Exception exc) {
			return null; // TODO: dont swallow
		}
	}

	public int getShortcutCount()
	{
		return m_shortcuts.size();
	}
}
