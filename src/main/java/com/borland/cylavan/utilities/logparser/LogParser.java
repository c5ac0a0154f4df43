/*
 * Admin tool panel that feeds log entries through LogParserLogic and shows the results in five
 * read-only tables on tabs, with one action button and a status label above them. The constructor
 * decides which button appears. The offline constructor lets the user pick log files and parses
 * them. The online constructor fetches the server's current log into a temporary file at
 * construction and on each Reload. Every run goes through parse, which resets the logic and all
 * tables before refilling them, so results never accumulate across runs.
 */
package com.borland.cylavan.utilities.logparser;

import com.borland.cylavan.admintool.gui.AdminToolPanel;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.utilities.logparser.mapping.Client;
import com.borland.cylavan.utilities.logparser.mapping.OS;
import com.borland.cylavan.utilities.logparser.mapping.User;
import com.borland.cylavan.utilities.logparser.mapping.Workstation;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Log parser panel of the admin tool. Offline (constructed with an AdminServer node) it analyzes
 * archived server log files that the user selects; online (constructed with a logged-on Server)
 * it analyzes the server's current log, and Reload fetches it again. The results are shown as
 * tables of users, workstations, clients, operating systems and connections over time.
 */
public class LogParser extends AdminToolPanel
{
    private static final long serialVersionUID = 1L;

    /**
     * Null in offline mode; parse uses this to choose between the current-log status text and file
     * names.
     */
    private Server m_server;
    private LogParserLogic m_logic;
    private JLabel m_status = new JLabel(" ");
    /**
     * Built by field initializers, which run before either constructor body, so init can wrap the
     * models in tables and parse can refill them. Only their rows ever change.
     */
    private DefaultTableModel m_users = model(ResIDs.LOGPARSER_USERNAME, ResIDs.LOGPARSER_LICENSE, ResIDs.LOGPARSER_TOTAL_TIME, ResIDs.LOGPARSER_CONNECTIONS);
    private DefaultTableModel m_workstations = model(ResIDs.LOGPARSER_WORKSTATION, ResIDs.LOGPARSER_TOTAL_TIME, ResIDs.LOGPARSER_CONNECTIONS);
    private DefaultTableModel m_clients = model(ResIDs.LOGPARSER_CLIENT, ResIDs.LOGPARSER_CONNECTIONS);
    private DefaultTableModel m_oss = model(ResIDs.LOGPARSER_OS, ResIDs.LOGPARSER_CONNECTIONS);
    private DefaultTableModel m_overTime = model(ResIDs.LOGPARSER_LOG_TIME, ResIDs.LOGPARSER_LOGON_LOGOFF);

    /** Offline: analyzes archived log files chosen with the Select files button. */
    public LogParser(Component parent, AdminServer server, boolean manualMode)
    {
        m_logic = new LogParserLogic(null, manualMode);
        JButton select = new JButton(Res.getString(Res.LOGPARSER_PARSE));
        select.addActionListener(CursorController.createListener(this, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle(Res.getString(Res.LOGPARSER_SELECT_LOGS));
                chooser.setMultiSelectionEnabled(true);
                // Cancelling the dialog leaves the tables and the status as they were.
                if (chooser.showOpenDialog(LogParser.this) != JFileChooser.APPROVE_OPTION)
                    return;
                File[] files = chooser.getSelectedFiles();
                // When no file comes back, a status message is shown instead of parsing. This
                // guarantees parse always receives at least one file, which its status line relies
                // on through files[0].
                if (files.length == 0)
                    m_status.setText(Res.getString(Res.LOGPARSER_NO_FILES));
                else
                    parse(files);
            }
        }));
        init(select);
    }

    /** Online: analyzes the current log of the logged-on server. */
    public LogParser(Component parent, Server server)
    {
        m_server = server;
        m_logic = new LogParserLogic(server, false);
        JButton reload = new JButton(Res.getString(Res.LOGPARSER_RELOAD));
        reload.addActionListener(CursorController.createListener(this, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                reload();
            }
        }));
        init(reload);
        // Parses right after the layout is built, so the panel opens already showing the current
        // log.
        reload();
    }

    private void init(JButton action)
    {
        setLayout(new BorderLayout());
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(action);
        top.add(m_status);
        add(top, BorderLayout.NORTH);
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab(Res.getString(Res.LOGPARSER_USERS), new JScrollPane(new JTable(m_users)));
        tabs.addTab(Res.getString(Res.LOGPARSER_WORKSTATIONS), new JScrollPane(new JTable(m_workstations)));
        tabs.addTab(Res.getString(Res.LOGPARSER_CLIENTS), new JScrollPane(new JTable(m_clients)));
        tabs.addTab(Res.getString(Res.LOGPARSER_OS), new JScrollPane(new JTable(m_oss)));
        tabs.addTab(Res.getString(Res.LOGPARSER_LOGONOFF_BY_TIME), new JScrollPane(new JTable(m_overTime)));
        add(tabs, BorderLayout.CENTER);
    }

    /** Fetches the server's current log into a temporary file and analyzes it. */
    public void reload()
    {
        try
        {
            // Checked before any temporary file is created, so a logged-off server only changes
            // the status text.
            if (!m_server.isLoggedOn())
            {
                m_status.setText(Res.getString(Res.LOGPARSER_RELOAD_FAILED));
                return;
            }
            File log = File.createTempFile("serverlog", ".txt");
            try
            {
                // Writes the complete server log, in all modes, to the temporary file. parse reads
                // the file synchronously before the finally block deletes it, and the file is
                // deleted even if writing or parsing throws.
                m_server.getAdministration().writeLogFile(log, ServerAdministration.ServerLogType.LOG_TYPE_SERVER,
                        new ServerAdministration.ServerLogMode[] { ServerAdministration.ServerLogMode.LOG_ALL });
                parse(new File[] { log });
            }
            finally
            {
                log.delete();
            }
        }
        catch (Exception err)
        {
            // Any failure, from creating the file to parsing, is shown to the user instead of
            // propagating out of the button listener.
            ErrorHandler.showError(this, err);
        }
    }

    /** Analyzes the files and fills the tables. */
    public void parse(File[] files)
    {
        // Clearing the logic first keeps entries from earlier runs out of the new totals.
        m_logic.clear();
        // A positive return value takes priority over every other status message below.
        int notEnglish = m_logic.readEntries(files, null);
        clear(m_users, m_workstations, m_clients, m_oss, m_overTime);
        List<User> users = m_logic.getUsersSortedByTimeDec();
        for (User u : users)
            m_users.addRow(new Object[] { u.getName(), u.getLicense(), time(u.getTimeCount()), u.getTimeSlots().size() });
        for (Workstation w : m_logic.getWorkStationsSortedByTimeDec())
            m_workstations.addRow(new Object[] { w.getWSName(), time(w.getTimeCount()), w.getTimeSlots().size() });
        for (Client c : m_logic.getClientsSortedByCount())
            m_clients.addRow(new Object[] { c.getCLName(), c.getCLCount() });
        for (OS o : m_logic.getOSSortedByCount())
            m_oss.addRow(new Object[] { o.getOSName(), o.getOSCount() });
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        // darray and larray are read as parallel arrays. A null darray simply leaves the over-time
        // table empty.
        for (int i = 0; m_logic.darray != null && i < m_logic.darray.length; i++)
            m_overTime.addRow(new Object[] { df.format(m_logic.darray[i]), m_logic.larray[i] });
        // Status priority: the skipped-entry notice first, then the no-entries message when there
        // are no users, then a label for the source. That label is the current log when online, a
        // multiple-logs label for several files, and otherwise the single file's name.
        if (notEnglish > 0)
            m_status.setText(Res.getString(Res.LOGPARSER_SKIPPING_NON_ENGLISH));
        else if (users.isEmpty())
            m_status.setText(Res.getString(Res.LOGPARSER_NO_ENTRIES));
        else
            m_status.setText(m_server != null ? Res.getString(Res.LOGPARSER_CURRENT_LOG)
                    : files.length > 1 ? Res.getString(Res.LOGPARSER_MULTIPLE_LOGS) : files[0].getName());
    }

    private static String time(int seconds)
    {
        // Hours are not wrapped at 24: 3725 seconds gives 1:02:05, and 90000 seconds gives
        // 25:00:00.
        return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    private static DefaultTableModel model(String... ids)
    {
        Object[] names = new Object[ids.length];
        for (int i = 0; i < ids.length; i++)
            names[i] = Res.getString(ids[i]);
        // Overriding isCellEditable makes every table read-only; the 0 starts each model with no
        // rows.
        return new DefaultTableModel(names, 0)
        {
            public boolean isCellEditable(int row, int column)
            {
                return false;
            }
        };
    }

    private static void clear(DefaultTableModel... models)
    {
        for (DefaultTableModel m : models)
            m.setRowCount(0);
    }

    /**
     * The panel holds no editable state, so it never reports unsaved changes, and close always
     * allows closing.
     */
    public boolean isDirty()
    {
        return false;
    }

    public boolean close(boolean bUserAction)
    {
        return true;
    }
}
