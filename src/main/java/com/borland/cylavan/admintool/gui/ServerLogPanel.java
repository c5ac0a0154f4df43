/*
 * Shows a server's activity log as read-only text. The log is loaded into a text area through the
 * inherited loadLog and written out through saveLog, both with the fixed file name log.txt. The
 * errors-only checkbox decides which ServerLogMode array is passed on each load and save: three
 * error-related modes when checked, an empty array otherwise. The log loads once during
 * construction and again on each reload click. If a reload fails while errors-only is checked, the
 * checkbox is cleared and disabled, so later loads use the unfiltered mode array.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.Server;
import com.cylavan.ServerAdministration;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * This panel displays the text from a
 * Server's Log of Activity
 */
public class ServerLogPanel extends LogPanel
{

    private JTextArea   m_text = null;
    /**
     * Field initializers run after super(server) returns and before init(), so the checkbox exists
     * when init() first asks for the log modes; it starts unchecked.
     */
    private JCheckBox   m_errorOnly = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.ERRORS_ONLY_CHECKBOX), false);
    /**
     * The same name is passed to every loadLog and saveLog call in this panel.
     */
    private static final String LOG_FILE_NAME = "log.txt";

    /**
     * Log panel for a specific server.
     */
    public ServerLogPanel( Server server )
    {
        super(server);
        init();
    }

    private void init()
    {
        // Create the text field
        m_text = new JTextArea();
        m_text.setEditable(false);

        // The buttons
        JButton dismiss = UIComponentFactory.createButton(Res.getActionInfo(Res.OK_BUTTON));        
        JButton reload = UIComponentFactory.createButton(Res.getActionInfo(Res.RELOAD_BUTTON));
        JButton save = UIComponentFactory.createButton(Res.getActionInfo(Res.SAVE_BUTTON));

        // Load the Server Log
        loadLog(m_text, ServerAdministration.ServerLogType.LOG_TYPE_SERVER, getServerLogMode(), LOG_FILE_NAME);

        // When the user clicks the ok button,
        // remove "this" from the parent container
        dismiss.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    Container parent = getParent();
                    if (parent instanceof JTabbedPane)
                    {
                        JTabbedPane tabPane = (JTabbedPane)parent;
                        tabPane.remove(ServerLogPanel.this);
                    }
                }
                catch( Throwable err )
                {
                    ErrorHandler.showError(ServerLogPanel.this, err);
                }
            }
        });

        // When the user clicks reload, reload
        reload.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    loadLog(m_text, ServerAdministration.ServerLogType.LOG_TYPE_SERVER, getServerLogMode(), LOG_FILE_NAME);
                }
                catch( Throwable err )
                {
                    // A failure with errors-only selected is reported as an unsupported operation
                    // rather than as the raw error.
                    if (m_errorOnly.isSelected())
                    {
                        JOptionPane.showMessageDialog(ServerLogPanel.this, Res.getString(Res.ERR_DISPLAY_ERROR_LOG), Res.getString(Res.TITLE_OPERATION_NOT_SUPPORTED), JOptionPane.ERROR_MESSAGE);
                        // Unchecking and disabling the box means every later reload and save
                        // passes the empty mode array, and the user cannot turn filtering back on.
                        m_errorOnly.setSelected(false);
                        m_errorOnly.setEnabled(false);   // If this error occurs, user should not control error cb.
                    }
                    else
                    {
                        ErrorHandler.showError(ServerLogPanel.this, err);
                    }
                }
            }
        });

        // When the user clicks save, save
        save.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Save uses the checkbox state at click time. This can differ from the state of
                // the last load if the box was toggled without reloading.
                saveLog(getServerLogMode(), LOG_FILE_NAME);
            }
        });

        // Make the main panel
        JPanel bigPanel = new JPanel();
        bigPanel.setLayout(new BorderLayout());
        bigPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        // Create a panel for the buttons
        JPanel btns = new JPanel();
        btns.setLayout(new BorderLayout());
        btns.add(UI.onecolumngrid(reload, save), BorderLayout.NORTH);
        // The checkbox has no listener of its own; a change takes effect on the next reload or
        // save.
        btns.add(m_errorOnly, BorderLayout.SOUTH);
        btns.setBorder(BorderFactory.createEmptyBorder(0, 6, 0, 0));

        // Wrap the text field in a scroll pane
        JScrollPane pane = new JScrollPane(m_text);
        pane.setPreferredSize(new Dimension(250, 250));

        // Add the pieces to the panel
        bigPanel.add(new JLabel(Res.getString(Res.SERVER_EVENTS_LABEL)), BorderLayout.NORTH);
        bigPanel.add(pane, BorderLayout.CENTER);
        bigPanel.add(btns, BorderLayout.EAST);

        // Add the main panel to this panel
        setLayout(new BorderLayout());
        add(bigPanel, BorderLayout.CENTER);
    }

    private ServerAdministration.ServerLogMode[] getServerLogMode()
    {
        // Checked gives LOG_ASSERTIONS, LOG_EXCEPTIONS and LOG_WARNINGS; unchecked gives a
        // zero-length array, never null.
        ServerAdministration.ServerLogMode[]logModes = m_errorOnly.isSelected() ? new ServerAdministration.ServerLogMode[]{ServerAdministration.ServerLogMode.LOG_ASSERTIONS,ServerAdministration.ServerLogMode.LOG_EXCEPTIONS,ServerAdministration.ServerLogMode.LOG_WARNINGS} : new ServerAdministration.ServerLogMode[]{};
        return logModes;
    }

    /**
     * Nothing here is editable, so there are never unsaved changes, and close below always
     * succeeds whatever doSave is.
     */
    public boolean isDirty()
    {
        return false;
    }

    public boolean close(boolean doSave)
    {
        return true;
    }

    public boolean isEditable()
    {
        return false;
    }
}
