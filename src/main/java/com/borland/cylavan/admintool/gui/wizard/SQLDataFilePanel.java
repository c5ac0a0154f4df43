/*
 * Wizard page that collects two file lists, one of data files and one of transaction log files,
 * each held in its own FileInputPanel, plus a check box that switches both lists between defaults
 * and user-entered rows. The constructor builds the two panels, stacks the check box above them
 * and a wrapped read-only note below them, then ticks the check box. While the box is ticked,
 * onShow refills both lists from dbinfo.dbname and dbinfo.defaultdblocation in the data model.
 * onForward requires both lists to be non-empty, shows a disk-space note for the total size,
 * writes names, sizes and locations under dbinfo.dbfile1.* and dbinfo.dbfile2.*, and then returns
 * OnFinished's result.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UIComponentFactory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * SQL server database file creation panel.  This panel allows the user to create data files
 * and transaction log files, or to use the default file configuration.
 */
public class SQLDataFilePanel extends DatabasePanel
{
    /**
     * Default size text for each file list, given both when the panels are built and when onShow
     * refills them.
     */
    private static final String FIFTY = "50";
    private static final String EMPTY_STRING = "";
    
    //
    // Instance variables
    //
    /** Whether to use the default file configuration **/
    protected JCheckBox m_useDefault = UIComponentFactory.createCheckBox(
        Res.getActionInfo(Res.USE_DEFAULT_CONFIGURATION_CHECKBOX), false);
    
    @Override
    public void onShow()
    {
        // Defaults are rebuilt from whatever name and location the data model holds at this
        // moment; toString() needs both values to be non-null.
        if (m_useDefault.isSelected())
        {
            m_dataFilePanel.setDefaults(
                getDataModel().getValue("dbinfo.dbname").toString(), FIFTY,
                getDataModel().getValue("dbinfo.defaultdblocation").toString());
            m_transactionFilePanel.setDefaults(
                getDataModel().getValue("dbinfo.dbname").toString(), FIFTY,
                getDataModel().getValue("dbinfo.defaultdblocation").toString());
        }
        // Forward is enabled without any checks here; onForward does the validation.
        setCanMoveForward(true);
        
        // Re-applies the check box state to both panels after they may have been refilled.
        onUseDefaultChanged();
    }
    
    @Override
    public boolean onForward()
    {
        // Stored before validation, so the choice is recorded even when a check below rejects the
        // move.
        getDataModel().setValue("dbinfo.dbfile.usedefault", new Boolean(m_useDefault.isSelected()));
        
        // An empty list shows an error, and returning false keeps the user on this page.
        if (m_dataFilePanel.getRowCount() == 0)
        {
            StDialog.showErrorDialog(getTopLevelAncestor(), null,
                Res.getString(Res.ERR_ATLEASTONE_DATAFILE_ENTRY));
            return false;
        }
        
        if (m_transactionFilePanel.getRowCount() == 0)
        {
            StDialog.showErrorDialog(getTopLevelAncestor(), null,
                Res.getString(Res.ERR_ATLEASTONE_TXLOGFILE_ENTRY));
            return false;
        }
        
        // Sum of both lists' totals; for example, two data files of 50 and one log file of 50 give
        // 150, which fills {0} of the disk-space warning.
        int totalFileSizes = m_dataFilePanel.getTotalFileSizes().intValue() +
            m_transactionFilePanel.getTotalFileSizes().intValue();
        
        Integer totalFileSizesValue = new Integer(totalFileSizes);
        // The note is informational only: a total of zero or less skips it, and showing it never
        // blocks the move forward.
        if (totalFileSizes > 0)
        {
            String warning = Res.formatKey(Res.WARNING_DISK_SPACE,
                new Object[] { totalFileSizesValue });
            
            StDialog.showMessageDialog(getTopLevelAncestor(), null, warning);
        }
        
        getDataModel().setValue("dbinfo.dbfile1.name", m_dataFilePanel.getFileNames());
        getDataModel().setValue("dbinfo.dbfile1.size", m_dataFilePanel.getFileSizes());
        getDataModel().setValue("dbinfo.dbfile1.location", m_dataFilePanel.getFileLocations());
        
        getDataModel().setValue("dbinfo.dbfile2.name", m_transactionFilePanel.getFileNames());
        getDataModel().setValue("dbinfo.dbfile2.size", m_transactionFilePanel.getFileSizes());
        getDataModel().setValue("dbinfo.dbfile2.location", m_transactionFilePanel.getFileLocations());
        
        // Whether the wizard advances now depends only on OnFinished.
        return OnFinished();
    }
    
    //
    // Instance variables
    //
    private FileInputPanel m_dataFilePanel;
    private FileInputPanel m_transactionFilePanel;
    protected JTextArea m_desp = new JTextArea();
    
    public SQLDataFilePanel(String migsrcConfigName)
    {
        super(2, Res.getString(Res.TITLE_CREATE_DATAFILES_AND_LOGS), null, migsrcConfigName);
        // Build a panel for the two sets of file data
        JPanel inputPanel = new JPanel(new GridLayout(2, 1, 3, 3));
        // Set up the text area for the message
        
        
        Font defaultFont=new Font( getFont().getFontName(), Font.BOLD, 12);
        
        // Japanese locale gets a slightly larger font
        if(Locale.getDefault().getLanguage().compareTo(Locale.JAPAN.getLanguage())!=0 )	        
        	m_desp.setFont(defaultFont);
        else{
        	// deriveFont keeps the bold style and only changes the size to 12.6.
        	Font japanFont=defaultFont.deriveFont(12.6f);
        	m_desp.setFont(japanFont);
        }
        
        m_desp.setLineWrap(true);
        m_desp.setWrapStyleWord(true);
        m_desp.setText(Res.getString(Res.WARNING_TRANSACTION_LOG_FILES_SIZE));
        // Matching the panel background and disabling editing make the text area read as a label.
        m_desp.setBackground(getBackground());
        m_desp.setEditable(false);
        // Create a panel to hold the data file data
        m_dataFilePanel =
            new FileInputPanel(Res.getString(Res.TITLE_DATA_FILES),
                EMPTY_STRING, FIFTY, "c:\\", "mdf", "ndf");
        // Create a panel to hold the transaction log file data
        m_transactionFilePanel =
            new FileInputPanel(Res.getString(Res.TITLE_TRANSACTION_LOG_FILES),
                EMPTY_STRING, FIFTY, "c:\\", "ldf", "ldf");
        m_transactionFilePanel.setFileType("log");
        inputPanel.add(m_dataFilePanel);
        inputPanel.add(m_transactionFilePanel);
        
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(m_useDefault, BorderLayout.NORTH);
        centerPanel.add(inputPanel, BorderLayout.CENTER);
        centerPanel.add(m_desp, BorderLayout.SOUTH);
        
        // Build the page content
        Box box = Box.createVerticalBox();
        box.add(Box.createVerticalStrut(10));
        box.add(centerPanel);
        // Glue takes up the extra vertical space, so the content stays under the 10-pixel top gap.
        box.add(Box.createVerticalGlue());
        add(box, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
        
        // Hook up the listeners
        m_useDefault.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                onUseDefaultChanged();
            }
        });
        
        // Initialize to the default selection
        m_useDefault.setSelected(true);
        // setSelected does not fire ActionEvents, so the listener does not run; this explicit call
        // puts the panels into default mode.
        onUseDefaultChanged();
    }
    
    /**
     * Pushes the check box state into both file panels; called at construction, from the listener,
     * and from onShow.
     */
    void onUseDefaultChanged()
    {
        m_dataFilePanel.useDefault(m_useDefault.isSelected());
        m_transactionFilePanel.useDefault(m_useDefault.isSelected());
    }
}
