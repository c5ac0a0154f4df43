/*
 * Shows security log entries of one selected event type in a sortable, read-only table, backed by
 * a SecurityLogModel built over the given ServerAdministration. The combo box holds EventTypePair
 * items with display names taken from resources. The event type of the chosen item is handed to
 * the model by the constructor, by each combo selection change and by the reload button. Header
 * clicks ask the model to sort by the clicked column. On its first visible paint, the scroll pane
 * splits the viewport width evenly across the table's columns.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.SecurityLogModel;
import com.cylavan.ServerAdministration;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * <code>SecurityLogPanel</code> displays events from the security log.
 */
public class SecurityLogPanel extends AdminToolPanel
{
    /**
     * Table model shared by the table, the combo listener, the reload button and the header sort
     * listener; every change of event type or sort order goes through it.
     */
    private SecurityLogModel m_model;
    private JTable           m_logTable;
    private JComboBox        m_combo;

    public SecurityLogPanel( ServerAdministration serverAdmin )
    {
        // The model must exist before init(), since init() builds the JTable over it.
        m_model = new SecurityLogModel(serverAdmin);
        init();
        // Runs after init() because m_combo is created and filled there. With no explicit
        // selection, the combo holds the first item added, so the first event type passed is the
        // user/group-added entry.
        m_model.setEventType(((EventTypePair)m_combo.getSelectedItem()).getEventValue());
    }

    private void init()
    {
        // Setup the layout
        setLayout(new BorderLayout());

        // The label for the events combo box
        JLabel label = UIComponentFactory.createLabel(Res.getActionInfo(Res.SECURITY_EVENT_TYPE_LABEL));

        // Create the combo
        m_combo = new JComboBox();
        
        // Add possible event selections
        addEventTypes();

        // When the user changes selection, load the entries for that event type
        m_combo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                // The wait cursor is set on the enclosing window, if there is one, for the length
                // of the model update; failures are caught, so the cursor reset below still runs.
                Window w = UI.findWindow(m_combo);
                if (w != null)
                    w.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                try
                {
                    m_model.setEventType(((EventTypePair) m_combo.getSelectedItem()).getEventValue());
                }
                catch (Exception exc)
                {
                    ErrorHandler.showError(SecurityLogPanel.this, exc);
                }
                if (w != null)
                    w.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
        label.setLabelFor(m_combo);

        // Create the label and table for the event log entries
        JLabel eventLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.SECURITY_LOG_EVENTS_LABEL));        
        m_logTable = new JTable(m_model);
        // With auto-resize off, columns keep their preferred widths and the scroll pane scrolls
        // horizontally when they exceed the viewport; the paint hook below sets the starting
        // widths.
        m_logTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        eventLabel.setLabelFor(m_logTable);
        m_logTable.setColumnSelectionAllowed(false);

        // Sort on a single click in the column header
        MouseAdapter sortMouseListener = new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                TableColumnModel columnModel = m_logTable.getColumnModel();
                // getColumnIndexAtX returns -1 past the last column, and convertColumnIndexToModel
                // passes -1 through, so such clicks are ignored. Converting to a model index keeps
                // sorting on the right column after the user drags columns into a new order.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = m_logTable.convertColumnIndexToModel(viewColumn);
                // Only single clicks sort; the second event of a double click has a count of 2 and
                // is skipped.
                if (e.getClickCount() == 1 && column != -1)
                    m_model.sort(column, true);
            }
        };
        JTableHeader th = m_logTable.getTableHeader();
        th.addMouseListener(sortMouseListener);

        // The reload button
        JButton reload = UIComponentFactory.createButton(Res.getActionInfo(Res.RELOAD_BUTTON));        

        // When the user clicks reload, reload
        reload.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ev)
            {
                try
                {
                    // Reloading re-sends the currently selected event type to the model; unlike
                    // the combo listener, it sets no wait cursor.
                    m_model.setEventType(((EventTypePair)m_combo.getSelectedItem()).getEventValue());
                }
                catch (Exception exc)
                {
                    ErrorHandler.showError(SecurityLogPanel.this, exc);
                }
            }
        });

        // Pack the combo label and combo together
        Box top = Box.createVerticalBox();
        top.add(UI.left(label));
        top.add(Box.createVerticalStrut(3));
        top.add(m_combo);
        top.add(Box.createVerticalStrut(6));

        // Pack the right hand buttons together
        Box right = Box.createVerticalBox();
        right.add(reload);
        right.add(Box.createVerticalGlue());

        // Add the output pieces to the panel
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        // A one-element array lets the anonymous scroll pane subclass flip the flag, since a
        // captured local variable cannot be reassigned. Once the flag is true, the widths are
        // never recomputed, so later user resizing is kept.
        final boolean[] sizeDone = { false };
        JScrollPane pane = new JScrollPane(m_logTable)
        {
            protected void paintComponent(Graphics g)
            {
                super.paintComponent(g);
                // On first visible paint, spread the columns evenly over the viewport width
                if (m_logTable.isVisible() && !sizeDone[0]) 
                {
                    TableColumnModel colModel = m_logTable.getColumnModel();
                    Container tp = m_logTable.getParent();
                    // Sizing waits until the table sits in a viewport and has at least one column;
                    // otherwise the flag stays false and the next paint tries again.
                    if (tp instanceof JViewport && colModel.getColumnCount() > 0) 
                    {
                        double total = tp.getSize().getWidth();
                        double margin = colModel.getColumnMargin();
                        double minus = total;
                        double sections = minus / colModel.getColumnCount();
                        // Worked example: a 500-pixel viewport with 3 columns gives sec = 166. The
                        // first two columns get 166 each (running = 332) and the last gets 500 -
                        // 332 = 168, so truncation leftovers land in the last column and the
                        // widths add up to the viewport width.
                        int sec = (int) sections;
                        int running = 0;
                        for (int i = 0; i < colModel.getColumnCount() - 1; i++)
                        {
                            colModel.getColumn(i).setPreferredWidth(sec);
                            running += sec;
                        }
                        colModel.getColumn(colModel.getColumnCount() - 1).setPreferredWidth((int) minus - running);
                        // The flag is set before revalidate and repaint, so the paint they cause
                        // does not resize again.
                        sizeDone[0] = true;
                        ((JScrollPane) tp.getParent()).revalidate();
                        ((JScrollPane) tp.getParent()).repaint();
                    }
                }
            }
        };
        pane.setPreferredSize(new Dimension(200, 200));
        tablePanel.add(pane, BorderLayout.CENTER);
        tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 6));
        tablePanel.add(top, BorderLayout.NORTH);
        add(tablePanel, BorderLayout.CENTER);
        add(right, BorderLayout.EAST);
        setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
    }

    /**
     * Fills the combo with the selectable security event types.
     */
    private void addEventTypes()
    {
        // The order of these calls is the order shown in the combo, and the first entry is the
        // initial selection the constructor passes to the model.
        m_combo.addItem(new EventTypePair(Res.getString(Res.ADD_USER_GROUP_EVENT), ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_ADDED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.ADD_EDIT_CONTAINER_ACL_EVENT), ServerAdministration.SecurityLogEntry.EventType.CONTAINER_ACL_ADDED_OR_EDITED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.ADD_EDIT_ITEM_ACL_EVENT), ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_ADDED_OR_EDITED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.CHANGE_USER_EVENT), ServerAdministration.SecurityLogEntry.EventType.USER_CHANGED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.DELETE_CONTAINER_ACL_EVENT), ServerAdministration.SecurityLogEntry.EventType.CONTAINER_ACL_DELETED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.DELETE_ITEM_ACL_EVENT), ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACL_DELETED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.DELETE_USER_GROUP_EVENT), ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_DROPPED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.EDIT_USER_GROUP_EVENT), ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_EDITED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.FORCE_USER_LOGOFF_EVENT), ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_FORCED_LOGOUT));
        m_combo.addItem(new EventTypePair(Res.getString(Res.ITEM_ACCESS_CHECK_EVENT), ServerAdministration.SecurityLogEntry.EventType.OBJECT_ACCESS_CHECKED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.LOGOFF_EVENT), ServerAdministration.SecurityLogEntry.EventType.LOGOUT));
        m_combo.addItem(new EventTypePair(Res.getString(Res.LOGON_EVENT), ServerAdministration.SecurityLogEntry.EventType.LOGIN));
        m_combo.addItem(new EventTypePair(Res.getString(Res.ACCOUNT_LOCKOUT_EVENT), ServerAdministration.SecurityLogEntry.EventType.LOCKED_OUT));
        m_combo.addItem(new EventTypePair(Res.getString(Res.EXPIRED_PASSWORD_EVENT), ServerAdministration.SecurityLogEntry.EventType.PASSWORD_EXPIRED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.NO_SUCH_LOGON_NAME_EVENT), ServerAdministration.SecurityLogEntry.EventType.NO_SUCH_LOGIN_NAME));
        m_combo.addItem(new EventTypePair(Res.getString(Res.RESTRICTED_ACCESS_TIME_EVENT), ServerAdministration.SecurityLogEntry.EventType.ACCESS_TIMES_RESTRICTED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.SUSPENDED_ACCOUNT_EVENT), ServerAdministration.SecurityLogEntry.EventType.ACCOUNT_SUSPENDED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.LOGON_FAILURE_EVENT), ServerAdministration.SecurityLogEntry.EventType.LOGIN_FAILURE));
        m_combo.addItem(new EventTypePair(Res.getString(Res.POLICY_CHANGE_EVENT), ServerAdministration.SecurityLogEntry.EventType.POLICY_CHANGED));
        m_combo.addItem(new EventTypePair(Res.getString(Res.USER_STATUS_CHANGE_EVENT), ServerAdministration.SecurityLogEntry.EventType.USER_GROUP_STATUS_CHANGED));
    }

    /**
     * Reports no unsaved changes, since the panel only displays log entries.
     */
    public boolean isDirty()
    {
        return false;
    }

    /**
     * Closing is always allowed and the save flag is ignored, as there is nothing to save.
     */
    public boolean close(boolean save)
    {
        return true;
    }

    public boolean isEditable()
    {
        return false;
    }

    /**
     * Combo item pairing a localized display name with the event type sent to the model; toString
     * supplies the text the combo renders.
     */
    private class EventTypePair
    {
        private String m_eventName;
        private ServerAdministration.SecurityLogEntry.EventType m_eventValue;

        public EventTypePair(String name, ServerAdministration.SecurityLogEntry.EventType value)
        {
            m_eventName = name;
            m_eventValue = value;
        }

        public String toString()
        {
            return m_eventName;
        }

        public ServerAdministration.SecurityLogEntry.EventType getEventValue()
        {
            return m_eventValue;
        }
    }
}
