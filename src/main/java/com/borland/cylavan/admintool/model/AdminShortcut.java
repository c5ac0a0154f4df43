package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.AdminToolPanel;

import java.awt.Component;

/**
 * Instances of this abstract class encapsulate a specific tool in
 * the administration environment. The tools are presented in group
 * boxes in the left-hand "shortcut" panel. They are enabled and
 * disabled depending on the selected server.
 */
public abstract class AdminShortcut {

  /**
   * Equality of shortcuts depends on this instance's identity, not its contents.
   */
  private ActionInfo m_actionInfo;

  private ShortcutIconInfo m_icons;


  /**
   * Initializes the fields of this shortcut.
   */
  public AdminShortcut(ActionInfo info, ShortcutIconInfo icons) {
    m_actionInfo = info;
    m_icons = icons;
  }

  /**
   * Returns the action info for this shortcut.
   */
  public ActionInfo getActionInfo() {
    return m_actionInfo;
  }

  /**
   * Sets the action info for this shortcut.
   */
  public void setActionInfo(ActionInfo info) {
    m_actionInfo = info;
  }

  /**
   * Returns the shortcut icon info for this shortcut.
   */
  public ShortcutIconInfo getIconInfo() {
    return m_icons;
  }

  /**
   * Returns the tool panel for this shortcut.
   */
  public abstract AdminToolPanel getToolPanel(Component parent, AdminServer server);

  /**
   * Returns true if this shortcut is enabled for the given parameters.
   */
  public abstract boolean isEnabled(Component parent, AdminServer server);

  /**
   * Overridden to compare this shortcut to the given object.
   */
  public boolean equals(Object obj) {
    if (obj instanceof AdminShortcut) {
      AdminShortcut s = (AdminShortcut) obj;
      // Two shortcuts are equal only when they share the very same ActionInfo and ShortcutIconInfo
      // instances. Copies with equal contents compare unequal.
      if (m_actionInfo == s.getActionInfo() && m_icons == s.getIconInfo()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Overridden to be consistent with equals.
   */
  public int hashCode() {
    return 31 * System.identityHashCode(m_actionInfo) + System.identityHashCode(m_icons);
  }
}
