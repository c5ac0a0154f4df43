package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;
import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.ToolbarAction;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * A JButton for a ToolbarAction object. Works on the selected AdminServer
 */
public class AdminServerToolbarButton extends JButton {
    private ToolbarAction m_action = null;
    protected AdminServerTree m_tree = null;

    /**
     * Constructs a new toolbar button using the given toolbar action.
     */
    public AdminServerToolbarButton(ToolbarAction toolAction, AdminServerTree tree) {
        m_action = toolAction;
        m_tree = tree;

        // Set up for the Action listener
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                buttonClicked();
            }
        };
        // setAction copies text, icon and tooltip from the action, and this action defines none,
        // so it would clear them. Text, icon and tooltip must therefore be set after this call.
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
                // A disabled button never shows the hover border.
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
     * Returns the selected AdminServer or null if none is found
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
     * The action to be performed when the button is clicked.
     */
    protected void buttonClicked() {
        if (m_action != null) {
            // This is null when nothing or a non-server node is selected, and performAction still
            // receives it.
            AdminServer selected = getSelectedServer();
            m_action.performAction(this, selected);

            // Refresh the selected server's info after the action, then relayout and redraw the
            // tree.
            m_tree.updateSelectedServerInfo();
            
            m_tree.revalidate();
            m_tree.repaint();
        }
    }

    /**
     * Refresh the enablement of this button given the
     * current state of the tree model
     */
    public void refreshEnablement() {
        boolean enabled = false;
        try {
            // Any Throwable from isEnabled leaves the button disabled.
            if (m_action != null)
                enabled = m_action.isEnabled(this, getSelectedServer());
        } catch (Throwable t) {
        }
        setEnabled(enabled);
    }

}
