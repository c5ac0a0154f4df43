/*
 * Handles key presses for one popup. It acts only while the popup is on screen and is the
 * innermost open level. It compares the pressed key with the mnemonics of the popup's enabled,
 * visible items, and the first match wins. A matching submenu gets a longer selection path so that
 * it opens. A plain item first closes the menus and is then clicked. A handled event is consumed.
 */
package com.caltalix.cylavan.gui.utility;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

/**
 * Menu key listener that CylaVanPopupMenu puts in place of the look and feel's own: a key that
 * is the mnemonic of an enabled item of the open popup opens that item's submenu or runs it.
 */
public class BorlandBasicMenuKeyListener implements MenuKeyListener
{
    private final JPopupMenu m_popup;

    public BorlandBasicMenuKeyListener(JPopupMenu popup)
    {
        m_popup = popup;
    }

    public void menuKeyTyped(MenuKeyEvent e)
    {
    }

    public void menuKeyReleased(MenuKeyEvent e)
    {
    }

    public void menuKeyPressed(MenuKeyEvent e)
    {
        MenuElement[] path = e.getPath();
        // Only the innermost open popup answers, so a submenu takes its own mnemonics.
        if (!m_popup.isShowing() || path.length == 0 || !isInnermost(path))
        {
            return;
        }
        // Mnemonics are kept as upper-case key codes, so a typed 'f' matches 'F'. When the event
        // carries no character, its key code is used instead.
        int key = Character.toUpperCase(e.getKeyChar());
        if (key == 0 || key == java.awt.event.KeyEvent.CHAR_UNDEFINED)
        {
            key = e.getKeyCode();
        }
        MenuElement[] items = m_popup.getSubElements();
        for (int i = 0; i < items.length; i++)
        {
            if (!(items[i] instanceof JMenuItem))
            {
                continue;
            }
            JMenuItem item = (JMenuItem) items[i];
            if (!item.isEnabled() || !item.isVisible() || item.getMnemonic() != key)
            {
                continue;
            }
            MenuSelectionManager manager = e.getMenuSelectionManager();
            if (item instanceof JMenu)
            {
                JMenu menu = (JMenu) item;
                // The path ends either with this popup or with an item selected inside it. In the
                // second case that item is dropped, so the new path runs up to the popup, then the
                // menu, then the menu's own popup.
                int n = path[path.length - 1] == m_popup ? path.length : path.length - 1;
                MenuElement[] p = new MenuElement[n + 2];
                System.arraycopy(path, 0, p, 0, n);
                p[n] = menu;
                p[n + 1] = menu.getPopupMenu();
                manager.setSelectedPath(p);
            }
            else
            {
                // The selection is cleared before the click, so the menus are closed when the
                // item's action runs.
                manager.clearSelectedPath();
                item.doClick(0);
            }
            e.consume();
            return;
        }
    }

    private boolean isInnermost(MenuElement[] path)
    {
        MenuElement last = path[path.length - 1];
        if (last == m_popup)
        {
            return true;
        }
        // A path ending in another popup means a submenu is open, and that submenu handles the
        // key.
        return path.length > 1 && path[path.length - 2] == m_popup && !(last instanceof JPopupMenu);
    }
}
