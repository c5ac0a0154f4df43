package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.ToolbarToggleAction;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 *  Implements a JToggleButton that is constrained on the AdminServerTree
 */
public class AdminServerToolbarToggleButton extends JToggleButton
{
private ToolbarToggleAction m_action = null;
protected AdminServerTree m_tree = null;

/**
 * Constructs a new toggle button using the given toolbar toggle action.
 */
public AdminServerToolbarToggleButton(ToolbarToggleAction toolAction, AdminServerTree tree) {
    m_action = toolAction;
    m_tree = tree;

    // Set up for the Action listener
    AbstractAction action = new AbstractAction() {
        public void actionPerformed(ActionEvent ev) {
            buttonClicked();
        }
    };
    // setAction copies text, icon and tooltip from the action, and this action defines none. Text,
    // icon and tooltip must therefore be set after this call.
    setAction(action);

    // set the button to not have a big left indent
    setMargin(new Insets(3, 3, 3, 3));

    // set the icon, falling back to the display text
    Icon icon = m_action.getEnabledIcon();
    // toolAction must be non-null, because the constructor dereferences it even though
    // buttonClicked checks m_action for null.
    ActionInfo info = m_action.getActionInfo();
    if (icon != null) {
        setText(null);
    } else {
        setText(info.getDisplayText());
    }
    setIcon(icon);

    // use the rollover here
    setBorderPainted(false);
    setFocusPainted(false);

    String tip = info.getToolTip();
    setToolTipText(tip);

    // paint the border only while the mouse is over an enabled button
    addMouseListener(new MouseAdapter() {
        public void mouseEntered(MouseEvent e) {
            if (isEnabled())
                setBorderPainted(true);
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

/**
 * The tooltip follows the current selected state and overrides the fixed tip set in the
 * constructor.
 */
public String getToolTipText(MouseEvent ev) {
    return m_action.getToggleToolTip(isSelected());
}

/**
 * Returns the AdminServer object that is selected
 */
private AdminServer getSelectedServer() {
    Object obj = m_tree.getSelectedObject();

    if (obj != null && obj instanceof AdminServer) {
        return (AdminServer)obj;
    } else {
        return null;
    }
}

/**
 * Called when the button is clicked!
 */
protected void buttonClicked() {
    if (m_action != null) {
        // This is null when nothing or a non-server node is selected, and both performAction and
        // isSelected then receive null.
        AdminServer s = getSelectedServer();

        m_action.performAction(this, s);

        // after the action performed, set the selected state appropriately
        setSelected(m_action.isSelected(s));

        m_tree.updateSelectedServerInfo();
            
        m_tree.revalidate();
        m_tree.repaint();
    }
}

/**
 * Refreshes the selected state from the action
 */
public void refreshSelection() {
    AdminServer s = getSelectedServer();
    // m_action must be non-null here, and exceptions from isSelected reach the caller, unlike in
    // refreshEnablement.
    setSelected(m_action.isSelected(s));
}

/**
 * Refresh the state enablement of this button
 * based upon the state of the tree model
 */
public void refreshEnablement() {
    boolean enabled = false;
    // Any Throwable from isEnabled leaves the button disabled.
    try {
        if (m_action != null)
            enabled = m_action.isEnabled(this, getSelectedServer());
    } catch (Throwable t) {}
    setEnabled(enabled);
}
}
