/*
 * Shows a shortcut as a menu entry tied to the server tree. It is enabled when the shortcut
 * accepts the selected server, which is null if the selection is not a server. Choosing it adds
 * the shortcut's panel, but only when the tree sits inside an AdminFrame.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.AdminShortcut;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * A JMenuItem which *is* a Shortcut and thus provides an add-panel action
 */
public class ShortcutMenuItem extends AdminMenuItem {
  private AdminShortcut m_shortcut;
  private AdminServerTree m_tree;

  public ShortcutMenuItem(AdminShortcut shortcut, AdminServerTree tree) {
    super(shortcut.getActionInfo());
    m_shortcut = shortcut;
    m_tree = tree;
  }

  /**
   * @return the selected server, or null if there is no current selection or a non-server is selected
   */
  private AdminServer getSelectedServer() {
    Object obj = m_tree.getSelectedObject();
    // The instanceof test alone would reject null, so the null check adds nothing but clarity.
    if (obj != null && obj instanceof AdminServer) {
      return (AdminServer)obj;
    }
    return null;
  }

  public boolean isMenuEnabled() {
    return m_shortcut.isEnabled(this, getSelectedServer());
  }

  public void performMenuAction(ActionEvent ev) {
    Component parent = UI.findOptionParent(m_tree);

	//Check that the parent is a AdminFrame not a AdminDialog
	//If a Shortcut menu it clicked in the open AdminDialog
	//we must do nothing:
	if (parent instanceof AdminFrame)
	{
	    ((AdminFrame)parent).addAdminToolPanel(m_shortcut);
	}
  }
}
