/*
 * Popup menu delegate of the Borland look and feel, keeping Basic's behaviour; createUI gives each
 * popup its own instance.
 */
package com.borland.plaf.borland;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

public class BorlandPopupMenuUI extends BasicPopupMenuUI {

    public static ComponentUI createUI(JComponent c) {
        return new BorlandPopupMenuUI();
    }
}
