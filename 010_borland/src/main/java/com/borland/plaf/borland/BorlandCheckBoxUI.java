/*
 * Check box delegate of the Borland look and feel, painting as Metal's; each createUI call returns
 * a new instance.
 */
package com.borland.plaf.borland;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;

public class BorlandCheckBoxUI extends MetalCheckBoxUI {

    public static ComponentUI createUI(JComponent c) {
        return new BorlandCheckBoxUI();
    }
}
