/*
 * Builds a form for viewing and editing one HiveInfo record and writes the edits back through the
 * AdminServer. The constructor records the server, the record and the parent component, then
 * initPanel builds the widgets from the record's current values. Archive and cache path edits go
 * through TextProperty callbacks into pending path fields rather than into the record. A document
 * listener on the cache path suggests a cache size on local servers. updateHive validates the
 * fields in a fixed order, copies changed values into the record and calls the server only when
 * something differs.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.logon.RuntimeEnvironment;
import com.borland.cylavan.admintool.model.AdminServer;
import com.borland.cylavan.admintool.model.TextProperty;
import com.cylavan.HiveInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Creates panel for viewing and editing hive-specific information.
 *
 */

public class HivePropertiesPanel extends JPanel implements DocumentListener
{
	/**
	 * An empty name marks the hive as new; the pending paths start equal to the record's paths, so
	 * updateHive sees no path change if the selectors never report an edit; initPanel runs last
	 * because it reads every field set here.
	 */
	public HivePropertiesPanel(Component comp, AdminServer server, HiveInfo info)
	{
		m_server = server;
		m_info = info;
		m_comp = comp;
		m_bNewHive = (m_info.getName().length() == 0);
		m_NewArchivePath = m_info.getArchiveDirectory();
		m_NewCachePath = m_info.getCacheDirectory();

		initPanel();
	}

	private void initPanel()
	{
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JLabel indexLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_INDEX_FILE_LABEL));
		// The index location is the repository path plus HiveIndex/hive-index.xml joined with the
		// platform separator, shown in a borderless, non-editable field coloured like the panel so
		// it reads as a label.
		String rep = m_server.getRepositoryPath(m_comp);
		String indexPath = rep + System.getProperty("file.separator") + "HiveIndex" + System.getProperty("file.separator") + "hive-index.xml"; //NOTRANS
		JTextField indexValue = new JTextField(indexPath);
		indexValue.setBorder(BorderFactory.createEmptyBorder());
		indexValue.setBackground(this.getBackground());
		indexValue.setEditable(false);
		indexValue.setForeground(getForeground());
		JLabel indexSpacer = new JLabel(EMPTY_SPACE);

		JLabel nameLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_NAME_LABEL));
		m_nameField = new StTextField(m_info.getName());
		nameLabel.setLabelFor(m_nameField);
		JLabel nameSpacer = new JLabel(EMPTY_SPACE);

		// getText supplies the record's current directory to the selector, while setText only
		// stores the edit in m_NewArchivePath, so the record is left unchanged until updateHive
		// compares and copies it.
		m_archiveFileSelector = new FileSelector(true, 1, Res.getActionInfo(Res.HIVE_ARCHIVE_PATH_LABEL), new TextProperty()
		{
			public String getText()
			{
				return m_info.getArchiveDirectory();
			}

			public void setText(String val)
			{
				m_NewArchivePath = val;
			}
		});

		// button should be disabled if the dialog is for remote server
		m_archiveFileSelector.setBrowseEnabled(isLocalServer());

		// Same split as the archive selector: the record's cache path is read, edits go to
		// m_NewCachePath.
		m_cacheFileSelector = new FileSelector(true, 1, Res.getActionInfo(Res.HIVE_CACHE_PATH_LABEL), new TextProperty()
		{
			public String getText()
			{
				return m_info.getCacheDirectory();
			}

			public void setText(String val)
			{
				m_NewCachePath = val;
			}
		});

		// button should be disabled if the dialog is for remote server
		m_cacheFileSelector.setBrowseEnabled(isLocalServer());

		JLabel cacheSizeLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_MAX_CACHE_LABEL));
		int nMaxCacheSize = (int)m_info.getMaxCacheSize();

		// a new hive on a local server starts with an empty size, so it gets calculated from the cache path
		m_cacheSizeField = (m_bNewHive && isLocalServer()) ? new NumberField() : new NumberField((int)m_info.getMaxCacheSize());
		m_cacheSizeField.setFieldLabel(cacheSizeLabel);

		JLabel cacheSizeDesc = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_CACHE_MB_LABEL));

		JLabel cleanupLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_CACHE_CLEANUP_LABEL));
		m_cleanupField = new NumberField(m_info.getCacheCleanupInterval());
		m_cleanupField.setFieldLabel(cleanupLabel);

		JLabel cleanupDesc = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_CLEANUP_SECONDS_LABEL));

		JLabel storageLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_STORAGE_LIMIT_LABEL));
		m_storageField = new NumberField(m_info.getStorageLimitThreshold());
		m_storageField.setFieldLabel(storageLabel);

		JLabel storageDesc = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_STORAGE_PERCENT_LABEL));

		// Fixes the read-only index field at 250 wide and the name field's height so it does not
		// stretch the first row to the full path length.
		indexValue.setPreferredSize(new Dimension(250, m_nameField.getPreferredSize().height));

		m_allowBox = UIComponentFactory.createCheckBox(Res.getActionInfo(Res.HIVE_ALLOW_NEW_CHECKBOX), false);
		m_allowBox.setSelected(m_info.getAllowNewArchives());

		// Only warns: when an existing hive is unchecked and m_numHives is at most 1, a dialog is
		// shown but the box stays unchecked; since m_numHives starts at -1, the warning fires
		// unless setNumHives was called first.
		m_allowBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent ev)
			{
				if (!m_allowBox.isSelected() && !m_bNewHive && m_numHives <= 1)
				{
					Object[] options = { Res.getString(Res.OK_OPTION) };
					JOptionPane.showOptionDialog(HivePropertiesPanel.this, Res.getString(Res.HIVE_ALLOW_ARCHIVES_WARNING),
												 Res.getString(Res.TITLE_WARNING), JOptionPane.DEFAULT_OPTION,
												 JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				}
			}
		});

		m_cacheAgentField = new StTextField(m_info.getRootCacheAgentArchiveDirectory());

		JLabel cacheAgentLabel = UIComponentFactory.createLabel(Res.getActionInfo(Res.HIVE_ROOT_CA_LABEL));
		cacheAgentLabel.setLabelFor(m_cacheAgentField);

		JLabel allowSpacer1 = new JLabel(EMPTY_SPACE);
		JLabel allowSpacer2 = new JLabel(EMPTY_SPACE);

		// Gives every label in the first column the same size so the field column starts at the
		// same x position on each row.
		UI.makeSameSize(new JComponent[] {
			indexLabel, nameLabel, m_archiveFileSelector.getTitleLabel(),
			m_cacheFileSelector.getTitleLabel(),
			cacheSizeLabel, cleanupLabel, storageLabel, allowSpacer1
		});

		// Gives every field in the middle column, including the checkbox and index value, the same
		// size.
		UI.makeSameSize(new JComponent[] {
			m_nameField, m_archiveFileSelector.getPathField(),
			m_cacheFileSelector.getPathField(),
			m_cacheSizeField, m_cleanupField, m_storageField, m_allowBox,
			indexValue
		});

		// Each third-column spacer and unit label takes the browse button's size, so rows without
		// a button keep the same column widths as the path rows.
		indexSpacer.setPreferredSize(m_archiveFileSelector.getBrowseButton().getPreferredSize());
		nameSpacer.setPreferredSize(m_archiveFileSelector.getBrowseButton().getPreferredSize());
		cacheSizeDesc.setPreferredSize(m_archiveFileSelector.getBrowseButton().getPreferredSize());
		cleanupDesc.setPreferredSize(m_archiveFileSelector.getBrowseButton().getPreferredSize());
		storageDesc.setPreferredSize(m_archiveFileSelector.getBrowseButton().getPreferredSize());
		allowSpacer2.setPreferredSize(m_archiveFileSelector.getBrowseButton().getPreferredSize());

		Box indexBox = createHorizontalLine(indexLabel, indexValue, indexSpacer);
		Box nameBox = createHorizontalLine(nameLabel, m_nameField, nameSpacer);
		Box archiveBox = createHorizontalLine(m_archiveFileSelector.getTitleLabel(), m_archiveFileSelector.getPathField(),
											  m_archiveFileSelector.getBrowseButton());
		Box cacheBox = createHorizontalLine(m_cacheFileSelector.getTitleLabel(), m_cacheFileSelector.getPathField(),
											m_cacheFileSelector.getBrowseButton());
		Box cacheSizeBox = createHorizontalLine(cacheSizeLabel, m_cacheSizeField, cacheSizeDesc);
		Box cleanupBox = createHorizontalLine(cleanupLabel, m_cleanupField, cleanupDesc);
		Box storageBox = createHorizontalLine(storageLabel, m_storageField, storageDesc);
		Box allowBox = createHorizontalLine(allowSpacer1, m_allowBox, allowSpacer2);

		// Multi-line instruction text styled like the panel background and font, read-only and
		// wrapping at word boundaries.
		JTextArea cacheAgentInst = new JTextArea(Res.getString(Res.HIVE_ROOT_CA_PATH_MSG));
		cacheAgentInst.setBackground(this.getBackground());
		cacheAgentInst.setBorder(BorderFactory.createEmptyBorder());
		cacheAgentInst.setFont(getFont());
		cacheAgentInst.setLineWrap(true);
		cacheAgentInst.setWrapStyleWord(true);
		cacheAgentInst.setEditable(false);
		cacheAgentInst.setForeground(getForeground());

		// create layout
		Box vert = Box.createVerticalBox();

		// Rows stack top to bottom with a 6-pixel gap after the index row, 2 pixels between the
		// edit rows and 12 pixels before the cache agent section.
		vert.add(indexBox);
		vert.add(Box.createVerticalStrut(6));
		vert.add(nameBox);
		vert.add(Box.createVerticalStrut(2));
		vert.add(archiveBox);
		vert.add(Box.createVerticalStrut(2));
		vert.add(cacheBox);
		vert.add(Box.createVerticalStrut(2));
		vert.add(cacheSizeBox);
		vert.add(Box.createVerticalStrut(2));
		vert.add(cleanupBox);
		vert.add(Box.createVerticalStrut(2));
		vert.add(storageBox);
		vert.add(Box.createVerticalStrut(2));
		vert.add(allowBox);
		vert.add(Box.createVerticalStrut(12));
		vert.add(UI.left(cacheAgentLabel));
		vert.add(m_cacheAgentField);
		vert.add(cacheAgentInst);

		// Placed in NORTH so the form keeps its preferred height and any extra dialog space falls
		// below it.
		add(vert, BorderLayout.NORTH);

		// Registered after all fields exist, so changedUpdate can always reach m_cacheSizeField
		// and the selector.
		m_cacheFileSelector.getPathField().getDocument().addDocumentListener(this);
	}

	/**
	 * Count of hives used by the allow-new-archives warning; a value of 1 or less makes unchecking
	 * warn.
	 */
	public void setNumHives(int hives)
	{
		m_numHives = hives;
	}

	/**
	 * Checks run in order name, archive path, cache path, cache size, cleanup interval, storage
	 * threshold; the first failure shows an error dialog, focuses that field and returns false.
	 * With no differences it returns true without calling the server; otherwise it returns the
	 * server's result, and any exception is shown and yields false.
	 */
	public boolean updateHive()
	{
		Object[] options = { Res.getString(Res.OK_OPTION) };

		try
		{
			if (m_nameField.getText().trim().equals(EMPTY))
			{
				JOptionPane.showOptionDialog(this, Res.getString(Res.HIVE_NAME_ERROR_MSG), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_nameField.requestFocusInWindow();
				return false;
			}
			if (m_archiveFileSelector.getPathField().getText().trim().equals(EMPTY))
			{
				JOptionPane.showOptionDialog(this, Res.getString(Res.HIVE_ARCHIVE_PATH_ERROR_MSG), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_archiveFileSelector.getPathField().requestFocusInWindow();
				return false;
			}
			if (m_cacheFileSelector.getPathField().getText().trim().equals(EMPTY))
			{
				JOptionPane.showOptionDialog(this, Res.getString(Res.HIVE_CACHE_PATH_ERROR_MSG), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_cacheFileSelector.getPathField().requestFocusInWindow();
				return false;
			}
			// isValidInput is checked before getValue so unparseable text gets the range message
			// instead of an exception.
			if (!m_cacheSizeField.isValidInput())
			{
				JOptionPane.showOptionDialog(this,
											 Res.formatKey(Res.HIVE_MAXIMUM_CACHE_ERROR_MSG, new Object[] {
					new Integer(10),
					new Integer(99999)
				}), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_cacheSizeField.requestFieldFocus();
				return false;
			}

			int value = m_cacheSizeField.getValue();

			// if the server is remote, the following value will remain -1 indicating the partition size
			// cannot be determined
			long nAvailableSpace = -1;
			// Free space is only measured for a local server; -1 stays as the marker for an
			// unknown limit.
			if (isLocalServer())
				nAvailableSpace = RuntimeEnvironment.getFreeDiskSpace(m_cacheFileSelector.getPathField().getText());

			// Example: a value of 500 with 300 available on a local server fails, and the message
			// shows the range 10 to 300; on a remote server only the fixed 10 to 99999 range
			// applies.
			if (value < 10 || value > 99999 ||
				(nAvailableSpace != -1) && value > nAvailableSpace)
			{
				JOptionPane.showOptionDialog(this,
											 Res.formatKey(Res.HIVE_MAXIMUM_CACHE_ERROR_MSG, new Object[] {
					new Integer(10),
					new Integer(nAvailableSpace != -1 ? Math.min(99999, (int)nAvailableSpace) :
								99999)
				}), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_cacheSizeField.requestFieldFocus();
				return false;
			}

			if (!m_cleanupField.isValidInput())
			{
				JOptionPane.showOptionDialog(this,
											 Res.formatKey(Res.HIVE_CACHE_CLEANUP_ERROR_MSG, new Object[] {
					new Integer(60),
					new Integer(31536000)
				}), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_cleanupField.requestFieldFocus();
				return false;
			}

			value = m_cleanupField.getValue();
			// The cleanup interval must lie between 60 and 31536000 inclusive; the same message is
			// used for unparseable text and out-of-range values.
			if (value < 60 || value > 31536000)
			{
				JOptionPane.showOptionDialog(this,
											 Res.formatKey(Res.HIVE_CACHE_CLEANUP_ERROR_MSG, new Object[] {
					new Integer(60),
					new Integer(31536000)
				}), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_cleanupField.requestFieldFocus();
				return false;
			}

			if (!m_storageField.isValidInput())
			{
				JOptionPane.showOptionDialog(this,
											 Res.formatKey(Res.HIVE_STORAGE_LIMIT_ERROR_MSG, new Object[] {
					new Integer(1),
					new Integer(100)
				}), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_storageField.requestFieldFocus();
				return false;
			}

			value = m_storageField.getValue();
			// The storage threshold must lie between 1 and 100 inclusive.
			if (value < 1 || value > 100)
			{
				JOptionPane.showOptionDialog(this,
											 Res.formatKey(Res.HIVE_STORAGE_LIMIT_ERROR_MSG, new Object[] {
					new Integer(1),
					new Integer(100)
				}), Res.getString(Res.TITLE_ERROR),
											 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[0]);
				m_storageField.requestFieldFocus();
				return false;
			}

			// Each field is compared with the record and copied only if different, with text
			// trimmed first; the record is changed in place before the server call, so after a
			// false result it already holds the edited values.
			boolean bChanged = false;

			if (!m_info.getArchiveDirectory().equals(m_NewArchivePath.trim()))
			{
				bChanged = true;
				m_info.setArchiveDirectory(m_NewArchivePath.trim());
			}

			if (!m_info.getCacheDirectory().equals(m_NewCachePath.trim()))
			{
				bChanged = true;
				m_info.setCacheDirectory(m_NewCachePath.trim());
			}

			if (!m_info.getName().equals(m_nameField.getText().trim()))
			{
				bChanged = true;
				m_info.setName(m_nameField.getText().trim());
			}

			if (m_info.getMaxCacheSize() != m_cacheSizeField.getValue())
			{
				bChanged = true;
				m_info.setMaxCacheSize(m_cacheSizeField.getValue());
			}

			if (m_info.getCacheCleanupInterval() != m_cleanupField.getValue())
			{
				bChanged = true;
				m_info.setCacheCleanupInterval(m_cleanupField.getValue());
			}

			if (m_info.getStorageLimitThreshold() != m_storageField.getValue())
			{
				bChanged = true;
				m_info.setStorageLimitThreshold(m_storageField.getValue());
			}

			if (m_info.getAllowNewArchives() != m_allowBox.isSelected())
			{
				bChanged = true;
				m_info.setAllowNewArchives(m_allowBox.isSelected());
			}

			if (!m_info.getRootCacheAgentArchiveDirectory().equals(m_cacheAgentField.getText().trim()))
			{
				bChanged = true;
				m_info.setRootCacheAgentArchiveDirectory(m_cacheAgentField.getText().trim());
			}

			boolean bResult = true;

			// The new-hive flag tells the server whether this record is an addition or an update.
			if (bChanged)
				bResult = m_server.setHiveInfo(new HiveInfo[] { m_info }, m_bNewHive, m_comp);

			return bResult;
		}
		catch (Exception exc)
		{
			ErrorHandler.showError(this, exc);
		}

		return false;
	}

	/**
	 * Lays out one form row as three components separated by 6-pixel horizontal struts.
	 */
	private Box createHorizontalLine(JComponent first, JComponent second, JComponent third)
	{
		Box box = Box.createHorizontalBox();
		box.add(first);
		box.add(Box.createHorizontalStrut(6));
		box.add(second);
		box.add(Box.createHorizontalStrut(6));
		box.add(third);

		return box;
	}

	/**
	 * Caches the server's answer in a Boolean where null means not yet asked, so later calls from
	 * layout, validation and every document event avoid a repeated server query.
	 */
	private boolean isLocalServer()
	{
		if (m_isLocalServer != null)
			return m_isLocalServer.booleanValue();

		m_isLocalServer = new Boolean(m_server.isLocalServer(m_comp));
		return m_isLocalServer.booleanValue();
	}

	// DocumentListener Interface

	public void changedUpdate(DocumentEvent event)
	{
		/* if cache path is changed, and the size hasn't been set,
		 * suggest 1/5 of the free disk space at the cache path;
		 * this is irrelevant if not local server */
		if (isLocalServer() && event.getDocument() == m_cacheFileSelector.getPathField().getDocument())
		{
			// Only fills the size when the field is blank or 0, so a size the user entered is
			// never overwritten; for example 50000 free gives a suggestion of 10000.
			if (m_cacheSizeField.getUserText().length() == 0 || m_cacheSizeField.getValue() == 0)
			{
				String cachePath = m_cacheFileSelector.getPathField().getText();
				long nFreeDiskSpace = RuntimeEnvironment.getFreeDiskSpace(cachePath);
				// A result of -1 means the free space at this path is unknown, and the field is
				// left as it is.
				if (nFreeDiskSpace != -1)
				{
					m_cacheSizeField.setValue((int)(nFreeDiskSpace / 5));
				}
			}
		}

	}

	/**
	 * Typing into the cache path re-runs the size suggestion.
	 */
	public void insertUpdate(DocumentEvent event)
	{
		changedUpdate(event);
	}

	/**
	 * Deleting from the cache path re-runs the size suggestion as well.
	 */
	public void removeUpdate(DocumentEvent event)
	{
		changedUpdate(event);
	}

	// End DocumentListener Interface

	private static final String EMPTY_SPACE = " "; //NOTRANS
	/**
	 * Compared against trimmed text, so names or paths made only of spaces are rejected as empty.
	 */
	private static final String EMPTY = ""; //NOTRANS

	private HiveInfo m_info;
	/**
	 * Null until isLocalServer first asks the server.
	 */
	private Boolean m_isLocalServer = null;
	private boolean m_bNewHive = true;
	/**
	 * Pending archive path from the selector, copied into the record by updateHive when it differs
	 * after trimming.
	 */
	private String m_NewArchivePath;
	/**
	 * Pending cache path from the selector, handled the same way as the archive path.
	 */
	private String m_NewCachePath;
	private AdminServer m_server;
	/**
	 * Starts at -1, which counts as at most one hive for the allow-new-archives warning.
	 */
	private int m_numHives = -1;

	// panel elements
	private StTextField m_nameField;
	private NumberField m_cacheSizeField;
	private NumberField m_cleanupField;
	private NumberField m_storageField;
	private FileSelector m_archiveFileSelector;
	private FileSelector m_cacheFileSelector;
	private JCheckBox m_allowBox;
	private StTextField m_cacheAgentField;
	/**
	 * Passed to the server calls that query the repository path, locality and hive updates.
	 */
	private Component m_comp; // parent component
}
