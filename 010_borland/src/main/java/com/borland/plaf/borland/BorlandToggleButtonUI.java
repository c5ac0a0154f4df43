/*
 * Toggle button delegate of the Borland look and feel, painting as Metal's; createUI hands each
 * button its own instance.
 */
package com.borland.plaf.borland;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class BorlandToggleButtonUI extends MetalToggleButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new BorlandToggleButtonUI();
    }
}
