/*
 * Keeps Basic's menu item painting and behaviour; createUI makes a separate delegate for each menu
 * item.
 */
package com.borland.plaf.borland;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * Menu item delegate of the Borland look and feel; the menu item kinds below derive from it.
 */
public class BorlandMenuItemUI extends BasicMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
        return new BorlandMenuItemUI();
    }
}
