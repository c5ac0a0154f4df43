/*
 * BorlandMenuItemUI with the CheckBoxMenuItem prefix, so its UIDefaults are read under
 * CheckBoxMenuItem keys instead of MenuItem ones.
 */
package com.borland.plaf.borland;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

public class BorlandCheckBoxMenuItemUI extends BorlandMenuItemUI {

    public static ComponentUI createUI(JComponent c) {
        return new BorlandCheckBoxMenuItemUI();
    }

    protected String getPropertyPrefix() {
        return "CheckBoxMenuItem";
    }
}
