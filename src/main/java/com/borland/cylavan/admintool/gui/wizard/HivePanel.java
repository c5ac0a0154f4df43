/*
 * Builds the wizard panel that edits one hive's name, archive and cache paths, maximum cache size,
 * cleanup interval and usage limit. The bNewConfig flag chooses the layout: an existing
 * configuration also shows a read-only index field and an allow-new-archives checkbox.
 * setDefaultHiveSettings and updateDefaultHiveSettingsForPath derive the paths and a cache size
 * from a repository path and the current hive name. validateData checks the three numbers and then
 * the two paths, stopping at the first failure with an error dialog and focus on that field.
 * getHiveInfo then packs the field texts into an InterimHiveInfo.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.StSelectedDirectory;
import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.gui.UIComponentFactory;
import com.borland.cylavan.admintool.logon.RuntimeEnvironment;
import com.borland.cylavan.admintool.model.HiveListModel;
import com.borland.cylavan.admintool.model.InterimHiveInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class HivePanel extends JPanel
{
	private static final String EMPTY_STRING = "";
	private static final String SYSTEM_PROP_OS_NAME = "os.name";
	private static final String WINDOWS_OS_NAME = "Windows";

// Constants used to validate data
	private static final long MIN_CACHE_SIZE = 10;
	/**
	 * Upper bound checked in validateData and also used to cap the suggested size from
	 * calculateDefaultMaxCacheSize; the lower bound is MIN_CACHE_SIZE, 10.
	 */
	private static final long MAX_CACHE_SIZE = 99999;
	/**
	 * Inclusive range for the cleanup interval in validateData; the default of 600 set by
	 * setDefaultHiveSettings lies inside it.
	 */
	private static final long MIN_HIVE_CLEANUP_INTERVAL = 60;
	private static final long MAX_HIVE_CLEANUP_INTERVAL = 30758400;
	
    private JTextField m_hiveName;
    private JTextField m_hiveArchivePath;
    private JTextField m_hiveCachePath;
    /**
     * Read-only and placed in the layout only when editing an existing configuration.
     */
    private JTextField m_indexValue;
    private NumericTextField m_hiveMaxCacheSize;
    private NumericTextField m_hiveInterval;
    private NumericTextField m_hiveLimit;

    private JButton m_browseHiveArchivePath;
    private JButton m_browseHiveCachePath;

    /**
     * Placed in the layout only for an existing configuration; its state is passed to getHiveInfo.
     */
    private JCheckBox m_Allow;

    /**
     * Owner for the directory chooser and the error dialogs.
     */
    private Dialog m_parent;
    /**
     * Chooses between the new-configuration and existing-configuration layouts in initPanel.
     */
    private boolean m_bNewConfig;
    private HiveListModel m_model;
	
	public HivePanel(Dialog parent, boolean bNewConfig)
	{
        super(new BorderLayout());
		m_parent = parent;
		// Both fields are set before initPanel because the layout and the left inset depend on
		// m_bNewConfig.
		m_bNewConfig = bNewConfig;

        initPanel();
	}
	
	private void initPanel()
    {
        // Create the read-only index text field
        m_indexValue    = new JTextField(EMPTY_STRING, 50);
        // The empty border, the panel's own colours and setEditable(false) make the index field
        // look like a plain label.
        m_indexValue.setBorder(BorderFactory.createEmptyBorder());
        m_indexValue.setBackground(getBackground());
        m_indexValue.setEditable(false);
        m_indexValue.setForeground(getForeground());

        // Create components
        m_hiveName              = new JTextField(Res.getString(Res.DEFAULT_HIVE_NAME), 30);
        m_hiveArchivePath       = new JTextField(EMPTY_STRING, 30);
        m_hiveCachePath         = new JTextField(EMPTY_STRING, 30);
        m_hiveMaxCacheSize      = new NumericTextField(EMPTY_STRING, 30);
        m_hiveInterval          = new NumericTextField(EMPTY_STRING, 30);
        m_hiveLimit             = new NumericTextField(EMPTY_STRING, 30);
        m_Allow                 = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.ALLOW_NEW_ARCHIVES), false);

        m_browseHiveArchivePath = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON));
        m_browseHiveCachePath   = UIComponentFactory.createButton(Res.getActionInfo(Res.BROWSE_BUTTON));

        // Create Labels
        JLabel labelHiveIndex       = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_INDEX_FILE_LABEL));
        labelHiveIndex.setLabelFor(m_indexValue);
        JLabel labelHiveName        = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_NAME_LABEL));
        labelHiveName.setLabelFor(m_hiveName);
        JLabel labelHiveArchivePath = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_ARCHIVE_PATH_LABEL));
        labelHiveArchivePath.setLabelFor(m_hiveArchivePath);
        JLabel labelHiveCachePath   = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_CACHE_PATH_LABEL));
        labelHiveCachePath.setLabelFor(m_hiveCachePath);
        JLabel labelHiveMaxCacheSize= UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_MAX_CACHE_SIZE_LABEL));
        labelHiveMaxCacheSize.setLabelFor(m_hiveMaxCacheSize);
        JLabel labelHiveCacheInterval=UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_CACHE_INTERVAL_LABEL));
        labelHiveCacheInterval.setLabelFor(m_hiveInterval);
        JLabel labelHiveLimit       = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_LIMIT_LABEL));
        labelHiveLimit.setLabelFor(m_hiveLimit);

        // Compose the panel
        JPanel panel = (JPanel)UI.ncolumngrid(m_bNewConfig ? new Component [] {
                                                // row - 1,2,3

                                                labelHiveName,  m_hiveName, null,
                                                // row - 4,5,6
                                                UI.addBorder(labelHiveArchivePath,0,0,0, 5),
                                                m_hiveArchivePath,
                                                UI.addBorder(m_browseHiveArchivePath,5, 12,5,12),
                                                // row - 7,8,9
                                                UI.addBorder(labelHiveCachePath,0,0,0, 5),
                                                m_hiveCachePath,
                                                UI.addBorder(m_browseHiveCachePath,0,12,5,12),
                                                // row - 10,11,12
                                                UI.addBorder(labelHiveMaxCacheSize,0,0,0, 5),
                                                m_hiveMaxCacheSize,
                                                UI.addBorder(new JLabel(Res.getString(Res.HIVE_MAX_CACHE_SIZE_UNIT)),7,12,7,12),
                                                // row - 13,14,15
                                                UI.addBorder(labelHiveCacheInterval,0,0,0, 5),
                                                m_hiveInterval,
                                                UI.addBorder(new JLabel(Res.getString(Res.HIVE_INTERVAL_UNIT)),7,12,7,12),
                                                // row - 16,17,18
                                                UI.addBorder(labelHiveLimit,0,0,0, 5),
                                                m_hiveLimit,
                                                UI.addBorder(new JLabel("(%)"),7,12,5,12),
                                                } :
                                                new Component [] {
                                                // row - 1,2,3
                                                labelHiveIndex,        UI.addBorder(m_indexValue,5, 0,5,0),  null,
                                                // row - 4,5,6
                                                labelHiveName,         m_hiveName,                           null,
                                                // row - 7,8,9
                                                UI.addBorder(labelHiveArchivePath,0,0,0, 5),
                                                m_hiveArchivePath,
                                                UI.addBorder(m_browseHiveArchivePath,5, 12,5,12),
                                                // row - 10,11,12
                                                UI.addBorder(labelHiveCachePath,0,0,0, 5),
                                                m_hiveCachePath,
                                                UI.addBorder(m_browseHiveCachePath,0,12,5,12),
                                                // row - 13,14,15
                                                UI.addBorder(labelHiveMaxCacheSize,0,0,0, 5),
                                                m_hiveMaxCacheSize,
                                                UI.addBorder(new JLabel(Res.getString(Res.HIVE_MAX_CACHE_SIZE_UNIT)),7,12,7,12),
                                                // row - 16,17,18
                                                UI.addBorder(labelHiveCacheInterval,0,0,0, 5),
                                                m_hiveInterval,
                                                UI.addBorder(new JLabel(Res.getString(Res.HIVE_INTERVAL_UNIT)),7,12,7,12),
                                                // row - 19,20,21
                                                UI.addBorder(labelHiveLimit,0,0,0, 5),
                                                m_hiveLimit,
                                                UI.addBorder(new JLabel("(%)"),7,12,5,12),
                                                // row - 22,23,24
                                                null,
                                                m_Allow,
                                                null,

                                                }, 3);
        // Only the new-configuration layout gets a 20-pixel left indent.
        panel.setBorder(BorderFactory.createEmptyBorder(0, (m_bNewConfig?20:0) ,0,0));
        this.add(panel);

        // Register actionlisteners to the components
        m_browseHiveArchivePath.addActionListener(new ActionListener()
		{
			 public void actionPerformed(ActionEvent event)
			 {
                 StSelectedDirectory aRes =  StDialog.selectDirectory(m_parent);
                 // The archive path text changes only when the selection result's Res flag is
                 // true; otherwise the old text stays.
                 if (aRes.Res)
                     m_hiveArchivePath.setText(aRes.Path);
            }
        });
        m_browseHiveCachePath.addActionListener(new ActionListener()
		{
			 public void actionPerformed(ActionEvent event)
			 {
                 StSelectedDirectory aRes =  StDialog.selectDirectory(m_parent);
                 // Same behaviour as the archive browse button, but it writes to the cache path
                 // field.
                 if (aRes.Res)
                     m_hiveCachePath.setText(aRes.Path);
            }
        });
	}

	public void setModel(HiveListModel model)
	{
		m_model = model;
	}

    /**
     * The name is set before the paths because updateDefaultHiveSettingsForPath builds both paths
     * from the current name text.
     */
    public void setDefaultHiveSettings(String RepositoryPath)
    {
        // Set values for new hive
        // Suggest a common name for the new hive.
        m_hiveName.setText(Res.getString(Res.DEFAULT_HIVE_NAME));
        // The defaults of 600 and 95 fall inside the interval and limit ranges that validateData
        // accepts.
        m_hiveInterval.setText("600");
        m_hiveLimit.setText("95");

        // Call the default values for hive settings
        this.updateDefaultHiveSettingsForPath(RepositoryPath);
    }

    public void updateDefaultHiveSettingsForPath(String RepositoryPath)
    {
        // An empty repository path clears both paths and the cache size instead of building paths
        // from nothing.
        if ( RepositoryPath.length() != 0 )
        {
            String fs = String.valueOf(File.separatorChar);

            // Adds a trailing separator so the hive name is not glued onto the last directory:
            // "/repo" with name "Hive" gives "/repo/Hive/" followed by the localized archives
            // directory.
            if (!RepositoryPath.endsWith(fs))
                RepositoryPath = RepositoryPath + fs;

            m_hiveArchivePath.setText( RepositoryPath +
                    m_hiveName.getText() + fs +
                    Res.getString(Res.DEFAULT_ARCHIVES_PATH) );

            m_hiveCachePath.setText( RepositoryPath +
                    m_hiveName.getText() + fs +
                    Res.getString(Res.DEFAULT_CACHE_PATH) );

            // Free space is measured at the repository path, not at the cache path built just
            // above.
            m_hiveMaxCacheSize.setText(calculateDefaultMaxCacheSize(RepositoryPath));
        }
        else
        {
            m_hiveArchivePath.setText( EMPTY_STRING );
            m_hiveCachePath.setText  ( EMPTY_STRING );
            // Set the default size
            m_hiveMaxCacheSize.setText(EMPTY_STRING);
        }
    }

    public void setMaxCacheSizeForCachePath()
    {
        String   maxCacheSize = m_hiveMaxCacheSize.getText();

        // Recomputes only when the field is empty or holds zero, so a size the user entered is
        // kept; non-numeric text makes Long.valueOf throw NumberFormatException, which is not
        // caught here.
        if (maxCacheSize == null ||
                maxCacheSize.length() == 0 || Long.valueOf(maxCacheSize).longValue() == 0 )
        {
            String   cachePath   = m_hiveCachePath.getText();
            // Set the default size
            m_hiveMaxCacheSize.setText(calculateDefaultMaxCacheSize(cachePath));
        }
    }

    /**
     * Suggests a fifth of the free space, capped at MAX_CACHE_SIZE: a free space of 1000 gives
     * "200", while 1000000 gives min(200000, 99999), that is "99999". A result of -1 from
     * getFreeDiskSpace means the space is unknown and gives an empty string.
     */
    public String calculateDefaultMaxCacheSize(String path)
    {
        long nFreeDiskSpace = RuntimeEnvironment.getFreeDiskSpace(path);

        if ( nFreeDiskSpace == -1 )
            return EMPTY_STRING; // Unable to get disk space.

        long twentyPercentOfFreeSpace = nFreeDiskSpace/5;
        long nMaxCacheSize = Math.min(twentyPercentOfFreeSpace, MAX_CACHE_SIZE);

        return Long.toString(nMaxCacheSize);
    }

    public boolean validateData()
    {
        // Free space is measured at the cache path; -1 means unknown, and then only the fixed
        // range limits the size.
        long    nAvailableSpace = RuntimeEnvironment.getFreeDiskSpace(m_hiveCachePath.getText());
        long    nEnteredMaxCacheSize = 0;
        boolean badNumber = false;

        try
        {
            // Empty or non-numeric text throws NumberFormatException, which is recorded as a bad
            // number rather than passed on.
            nEnteredMaxCacheSize = Long.valueOf(m_hiveMaxCacheSize.getText());
        }
        catch ( NumberFormatException ex )
        {
            badNumber = true;
        }

        if ( badNumber || (nEnteredMaxCacheSize < MIN_CACHE_SIZE) ||
                (nEnteredMaxCacheSize > MAX_CACHE_SIZE) ||
                (nAvailableSpace != -1 && nEnteredMaxCacheSize > nAvailableSpace) )
        {
            // When free space is known, the message shows the largest allowed size,
            // min(MAX_CACHE_SIZE, available): 5000 available shows 5000 and 200000 shows 99999;
            // otherwise a message without a number is shown.
            String error = nAvailableSpace != -1 ?
                          Res.formatKey(Res.ERR_MAX_CACHE_SIZE, new Object[] {
                            new Long(Math.min(MAX_CACHE_SIZE,nAvailableSpace)) }) :
                          Res.getString(Res.ERR_MAX_CACHE_SIZE_NO_DATA);

            StDialog.showErrorDialog( m_parent, null, error );
            m_hiveMaxCacheSize.requestFocusInWindow();
            return false;
        }

        badNumber = false;
        long nHiveInterval = 0;
        try
        {
            nHiveInterval = Long.valueOf(m_hiveInterval.getText());
        }
        catch ( NumberFormatException ex )
        {
            badNumber = true;
        }

        // The interval must lie between 60 and 30758400 inclusive; unparsable text fails the same
        // way.
        if ( badNumber || (nHiveInterval < MIN_HIVE_CLEANUP_INTERVAL) ||
                (nHiveInterval > MAX_HIVE_CLEANUP_INTERVAL) )
        {

            StDialog.showErrorDialog( m_parent, null,
              Res.getString(Res.ERR_HIVE_INTERVAL) );
            m_hiveInterval.requestFocusInWindow();
            return false;
        }

        badNumber = false;
        long nHiveLimit = 0;
        try
        {
            nHiveLimit = Long.valueOf(m_hiveLimit.getText());
        }
        catch ( NumberFormatException ex )
        {
            badNumber = true;
        }

        // The limit is a percentage and must lie between 1 and 100 inclusive.
        if ( badNumber || (nHiveLimit < 1) || (nHiveLimit > 100) )
        {
            StDialog.showErrorDialog( m_parent, null,
              Res.getString(Res.ERR_HIVE_LIMIT) );
            m_hiveLimit.requestFocusInWindow();
            return false;
        }

        // Paths are checked only after all three numbers pass, with the archive path first; on
        // failure focus moves to the path that failed.
        if ( !RuntimeEnvironment.verifyCreatePath(
                            m_hiveArchivePath.getText(), m_parent) )
        {
            m_hiveArchivePath.requestFocusInWindow();
            return false;
        }
        if ( !RuntimeEnvironment.verifyCreatePath(
                            m_hiveCachePath.getText(), m_parent) )
        {
            m_hiveCachePath.requestFocusInWindow();
            return false;
        }

        return true;
    }

    /**
     * Returns a reference to the Hive name text field.
     */
    public JTextComponent getHiveNameControl()
    {
        return m_hiveName;
    }

    /**
     * Returns a reference to the hive archive path text field.
     */
    public JTextComponent getHiveArchivePathControl()
    {
        return m_hiveArchivePath;
    }

    /**
     * Returns a reference to the hive cache path text field.
     */
    public JTextComponent getHiveCachePathControl()
    {
        return m_hiveCachePath;
    }

    /**
     * Returns a reference to the hive maximum cache size text field.
     */
    public JTextComponent getHiveMaxCacheSizeControl()
    {
        return m_hiveMaxCacheSize;
    }
    /**
     * Returns a reference to the hive interval text field.
     */
    public JTextComponent getHiveIntervalControl()
    {
        return m_hiveInterval;
    }

    /**
     * Returns a reference to the hive maximum usage limit text field.
     */
    public JTextComponent getHiveLimitControl()
    {
        return m_hiveLimit;
    }

    /**
     * Returns a reference to the allow new archive checkbox
     */
    public JCheckBox getAllowControl()
    {
        return m_Allow;
    }

    /**
     * Empty numeric fields become -1, but any other non-numeric text makes Long.valueOf throw
     * NumberFormatException, so this relies on validateData having passed first; the hive ID is
     * always -1.
     */
    public InterimHiveInfo getHiveInfo()
    {
        // There is no ID to return so the -1 is used
        String maxCacheSize = ( m_hiveMaxCacheSize.getText().length() == 0 ?
                                 "-1" :
                                 m_hiveMaxCacheSize.getText());
        String hiveInterval = ( m_hiveInterval.getText().length() == 0 ?
                                 "-1" :
                                 m_hiveInterval.getText());
        String hiveLimit    = ( m_hiveLimit.getText().length() == 0 ?
                                 "-1" :
                                 m_hiveLimit.getText());
        return new InterimHiveInfo( m_hiveName.getText(),
                                    new Long(-1),
                                    m_hiveArchivePath.getText(),
                                    m_hiveCachePath.getText(),
                                    EMPTY_STRING,
                                    Long.valueOf(maxCacheSize),
                                    Long.valueOf(hiveInterval),
                                    Long.valueOf(hiveLimit),
                                    m_Allow.isSelected());
    }

    // Helper function used to enable or disable controls on panel
    public void enableControls(boolean bEnable)
    {
        // The index field and the Allow checkbox are not changed by this method.
        m_hiveName.setEnabled(bEnable);
        m_hiveArchivePath.setEnabled(bEnable);
        m_hiveCachePath.setEnabled(bEnable);
        m_hiveMaxCacheSize.setEnabled(bEnable);
        m_hiveInterval.setEnabled(bEnable);
        m_hiveLimit.setEnabled(bEnable);

        m_browseHiveArchivePath.setEnabled(bEnable);
        m_browseHiveCachePath.setEnabled(bEnable);
    }
}
