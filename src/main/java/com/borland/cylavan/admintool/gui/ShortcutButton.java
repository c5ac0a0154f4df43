/*
 * Turns one shortcut into a flat toolbar-style button, with its icon above its text. The tooltip
 * comes from the shortcut's action info. A raised bevel border is drawn only while the mouse is
 * over an enabled button. The caller is expected to call refreshEnablement whenever the selected
 * server changes.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.AdminShortcut;
import com.borland.cylavan.admintool.model.ShortcutIconInfo;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.border.BevelBorder;

/**
 * A button which *is* a Shortcut.
 */
public class ShortcutButton extends JButton {
  private AdminShortcut m_shortcut = null;

  public ShortcutButton(AdminShortcut shortcut) {
    m_shortcut = shortcut;
    setMargin(new Insets(6, 6, 6, 6));

    // Set the appearance of the button.

    ShortcutIconInfo icons = m_shortcut.getIconInfo();
    Icon icon = icons.getEnabledShortcutIcon();
    ActionInfo info = m_shortcut.getActionInfo();
    setText(info.getDisplayText());
    setIcon(icon);
    setVerticalTextPosition(AbstractButton.BOTTOM);
    setHorizontalTextPosition(AbstractButton.CENTER);
    setIconTextGap(0);

    setContentAreaFilled(false);
    setBorderPainted(true);
    setBorder(BorderFactory.createEmptyBorder(6, 1, 6, 1));
    setFocusPainted(false);
    // This bevel replaces the empty border set above. It stays unpainted until mouseEntered turns
    // it on.
    setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED, Color.lightGray, Color.lightGray));
    setBorderPainted(false);
    setBackground(Color.gray);
    setForeground(Color.white);

    String tip = info.getToolTip();
    setToolTipText(tip);

    // Add a mouselistener to turn on and off the border when the
    // mouse passes over the button.

    addMouseListener(new MouseAdapter() {
                       public void mouseEntered(MouseEvent e) {
                         // Disabled buttons get no hover border. Exit always hides it, so a button
                         // disabled while hovered loses the border on the next exit.
                         if (isEnabled()) {
                           setBorderPainted(true);
                         }
                       }

                       public void mouseExited(MouseEvent e) {
                         setBorderPainted(false);
                       }

                       public void mousePressed(MouseEvent e) {
                       }

                       public void mouseReleased(MouseEvent e) {
                       }
                     });
  }


  public AdminShortcut getShortcut() {
    return m_shortcut;
  }


  /**
   * Asks the shortcut whether it applies to the given server, which may be null. A null shortcut
   * or any Throwable from the check leaves the button disabled.
   */
  public void refreshEnablement(AdminServer server) {
    boolean enabled = false;
    try {
      if (m_shortcut != null) {
        enabled = m_shortcut.isEnabled(this, server);
      }
    }
    catch (Throwable t) {
    }
    setEnabled(enabled);
  }
}
