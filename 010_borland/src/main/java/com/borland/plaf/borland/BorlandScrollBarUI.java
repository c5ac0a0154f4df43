/*
 * A scroll bar delegate, one per scroll bar, that makes the bar non-focusable after Metal's
 * install so focus traversal skips it.
 */
package com.borland.plaf.borland;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalScrollBarUI;

public class BorlandScrollBarUI extends MetalScrollBarUI {

    public static ComponentUI createUI(JComponent c) {
        return new BorlandScrollBarUI();
    }

    public void installUI(JComponent c) {
        super.installUI(c);

        JScrollBar sb = (JScrollBar)c;
        sb.setFocusable(false);
    }
}
