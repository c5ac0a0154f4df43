/*
 * Button delegate of the Borland look and feel, painting exactly as Metal's; createUI makes one
 * per button.
 */
package com.borland.plaf.borland;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalButtonUI;

public class BorlandButtonUI extends MetalButtonUI {

    public static ComponentUI createUI(JComponent c) {
        return new BorlandButtonUI();
    }
}
