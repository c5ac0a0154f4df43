/*
 * Shows a column of group buttons with the selected group's shortcuts in a scrolling area between
 * them: group buttons up to and including the selected one sit above it, the rest below.
 * setShortcutGroups rebuilds the group buttons with createGroups and then the whole layout with
 * layoutGroups. Clicking a group button comes back through actionPerformed, which records the
 * index and lays out again. Shortcut buttons are enabled against the server selected in the tree,
 * both when they are built and when refreshEnablement is called.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.AdminShortcut;
import com.borland.cylavan.admintool.model.ShortcutGroup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

public class ShortcutPane extends JPanel implements ActionListener
{
    /**
     * Attached to each shortcut button as layoutGroups builds it, so a listener set or removed
     * later only reaches buttons built after that.
     */
    private ActionListener           m_buttonListener = null;
    private AdminServerTree          m_tree;
    private ShortcutGroup[]          m_groups         = null;
    private JButton[]                m_groupButtons   = null;
    /**
     * Index into both m_groups and m_groupButtons of the group whose shortcuts are shown;
     * setShortcutGroups keeps it in range.
     */
    private int                      m_selectedGroup  = 0;
    private JPanel                   m_top            = null;
    private JPanel                   m_middle         = null;
    private JPanel                   m_bottom         = null;
    private JToolBar                 buttonPanel      = null;

    public ShortcutPane(AdminServerTree tree)
    {
        m_tree = tree;
        setLayout(new BorderLayout());
        // With no groups yet, this shows only the empty scroll pane in the centre.
        layoutGroups();
    }

    public void setShortcutGroups(ShortcutGroup[] groups)
    {
        m_groups = groups;
        // An index past the end of the new array falls back to the first group, e.g. index 4 with
        // 3 groups becomes 0.
        if ((m_groups != null) && (m_selectedGroup >= m_groups.length))
            m_selectedGroup = 0;
        createGroups();
        layoutGroups();
    }

    public ShortcutGroup[] getShortcutGroups()
    {
        return m_groups;
    }

    private void createGroups()
    {
        removeAll();
        // Detaches this pane from the old buttons before they are replaced, so they no longer
        // change the selected group.
        if (m_groupButtons != null)
        {
            for (int i = 0; i < m_groupButtons.length; i++)
                m_groupButtons[i].removeActionListener(this);
        }
        if (m_groups != null)
        {
            m_groupButtons = new JButton[m_groups.length];
            for (int i = 0; i < m_groups.length; i++)
            {
                m_groupButtons[i] = UIComponentFactory.createButton(m_groups[i].getInfo());
                m_groupButtons[i].addActionListener(this);
            }
        }
    }

    private void layoutGroups()
    {
        removeAll();
        if (buttonPanel != null)
            buttonPanel.removeAll();
        m_middle = new JPanel();
        m_middle.setBackground(java.awt.Color.gray);
        JScrollPane pane = new JScrollPane(m_middle);
        // Needs both arrays and at least one group; an empty array leaves just the empty scroll
        // pane.
        if ((m_groups != null) && (m_groupButtons != null) && (m_groups.length > 0))
        {
            m_top = new JPanel();
            m_top.setLayout(new GridLayout(0, 1));
            m_bottom = new JPanel();
            m_bottom.setLayout(new GridLayout(0, 1));
            for (int i = 0; i < m_groupButtons.length; i++)
            {
                // Example: with 4 groups and group 1 selected, buttons 0 and 1 go to the top panel
                // and buttons 2 and 3 to the bottom.
                if (m_selectedGroup >= i)
                    m_top.add(m_groupButtons[i]);
                else
                    m_bottom.add(m_groupButtons[i]);
            }
            add(m_top, BorderLayout.NORTH);
            add(m_bottom, BorderLayout.SOUTH);

            buttonPanel = new JToolBar();
            buttonPanel.setFloatable(false);
            buttonPanel.setLayout(new GridLayout(0, 2));
            buttonPanel.setOpaque(false);

            ShortcutGroup sel = m_groups[m_selectedGroup];
            // Read once here, so every new shortcut button is enabled against the same server.
            AdminServer server = m_tree.getSelectedServer();

            for (int i = 0; i < sel.getShortcutCount(); i++)
            {
                AdminShortcut cut = sel.getShortcutAt(i);
                ShortcutButton sb = new ShortcutButton(cut);
                if (m_buttonListener != null)
                    sb.addActionListener(m_buttonListener);
                buttonPanel.add(sb);
                sb.refreshEnablement(server);
            }

            m_middle.add(buttonPanel, BorderLayout.NORTH);
        }
        add(pane, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public void refreshEnablement()
    {
        AdminServer sel = m_tree.getSelectedServer();
        if (buttonPanel != null)
        {
            // Only ShortcutButton children are updated, each against the tree's current selection.
            for (int i = 0; i < buttonPanel.getComponentCount(); i++)
            {
                Component comp = buttonPanel.getComponent(i);
                if (comp instanceof ShortcutButton)
                    ((ShortcutButton)comp).refreshEnablement(sel);
            }
        }
    }

    public void actionPerformed(ActionEvent ev)
    {
        Object obj = ev.getSource();
        if (obj instanceof JButton)
        {
            JButton source = (JButton)obj;
            // Matched by identity against the group buttons, which are the only buttons this pane
            // listens to.
            for (int i = 0; i < m_groupButtons.length; i++)
            {
                if (source == m_groupButtons[i])
                {
                    m_selectedGroup = i;
                    layoutGroups();
                    break;
                }
            }
        }
    }

    public void setButtonListener(ActionListener listen)
    {
        m_buttonListener = listen;
    }

    public void removeButtonListener()
    {
        m_buttonListener = null;
    }
}
