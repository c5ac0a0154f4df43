/*
 * Three methods take an ItemListContext and build a component tab's menu items, popup items and
 * tool bar; one takes a ViewContext for a view's tool bar.
 */
package com.caltalix.cylavan.gui;

import javax.swing.JMenuItem;
import javax.swing.JToolBar;

/**
 * Menu items and tool bars that an optional add-on, loaded by name through EliteUtils, adds to a
 * view or a component tab; any method may answer null for none.
 */
public interface CustomToolFactory
{
    public JMenuItem[] createComponentMenuItems(ItemListContext ctx);

    public JMenuItem[] createComponentPopupMenuItems(ItemListContext ctx);

    public JToolBar createViewToolbar(ViewContext ctx);

    public JToolBar createComponentToolbar(ItemListContext ctx);
}
