/*
 * Gives the layout Res bundle an empty base table, so it holds no keys.
 */
package com.caltalix.cylavan.gui.dialogs.renderer.layout;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle {

    public Object[][] getContents() {
        return m_impl;
    }

    private static final Object[][] m_impl = {};
}
