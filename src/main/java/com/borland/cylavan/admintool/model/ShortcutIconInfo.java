/*
 * Holds a shortcut's two icons, the one shown while it is enabled and the tab icon; both are set
 * once in the constructor and only read afterwards.
 */
package com.borland.cylavan.admintool.model;

import javax.swing.Icon;

/**
 * ShortcutIconInfo
 */
public class ShortcutIconInfo
{
    private Icon m_enabledShortcut;
    private Icon m_tabIcon;


    public ShortcutIconInfo(Icon enabledShortcut, Icon tabIcon)
    {
        m_enabledShortcut = enabledShortcut;
        m_tabIcon = tabIcon;
    }

    public Icon getEnabledShortcutIcon()
    {
        return m_enabledShortcut;
    }

    public Icon getTabIcon()
    {
        return m_tabIcon;
    }
}
