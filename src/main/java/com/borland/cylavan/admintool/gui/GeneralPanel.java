/*
 * Builds the general settings page of a configuration dialog: an editable configuration name, a
 * read-only server GUID, and a read-only log file path with a button that opens a directory
 * chooser. When bRunning is true, the name field and the change-path button are disabled. Callers
 * read the results back through getConfigName and getLogFilePath.
 */
package com.borland.cylavan.admintool.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class GeneralPanel extends JPanel
{
	private static final String SYSTEM_PROP_FILE_SEPARATOR = "file.separator";

	private static final String EMPTY_STRING = "";
	private static final String EMPTY_SPACE = " ";

	private JTextField m_configName;
	private JTextField m_GUID;
	private JTextField m_logFilePath;
	private JButton m_changePath;

	private Dialog m_parent;
	private String m_logPath;

	public GeneralPanel(final Dialog dlg, String ConfigName, String ServerGUID, String LogFilePath, boolean bRunning)
	{
		super(new BorderLayout());

		m_parent = dlg;

		m_configName = new JTextField(ConfigName, 30);
		m_GUID = new JTextField(EMPTY_STRING, 30);
		m_logFilePath = new JTextField(EMPTY_STRING, 30);

		m_changePath = UIComponentFactory.createButton(Res.getActionInfo(Res.CHANGE_PATH_BUTTON));

		JLabel configLabel = new JLabel(Res.getString(Res.CONFIGURATION_NAME_LABEL1));
		configLabel.setLabelFor(m_configName);
		JLabel guidLabel = new JLabel(Res.getString(Res.SERVER_GUID_LABEL));
		guidLabel.setLabelFor(m_GUID);
		JLabel logLabel = new JLabel(Res.getString(Res.LOG_FILE_PATH_LABEL));
		logLabel.setLabelFor(m_logFilePath);
		// This is a three-column grid filled row by row: label, then field, then a third cell. The
		// third cell is empty for the first two rows and holds the change-path button on the log
		// row.
		JPanel aPanel = (JPanel) UI.ncolumngrid(new Component[] { configLabel, UI.addBorder(m_configName, 0, 0, 5, 0), null,
				guidLabel, UI.addBorder(m_GUID, 0, 0, 5, 0), null, logLabel, m_logFilePath, UI.addBorder(m_changePath, 0, 5, 0, 0) },
				3);

		aPanel.setBorder(BorderFactory.createTitledBorder(EMPTY_STRING));

		Box box = Box.createVerticalBox();
		// The 60-pixel strut pushes the grid down from the top edge of the page.
		box.add(Box.createVerticalStrut(60));
		box.add(aPanel);

		this.add(UI.addBorder(box, 0, 5, 0, 5), BorderLayout.NORTH);

		if (bRunning)
			m_configName.setEnabled(false);

		// The GUID and path fields stay enabled so they are not drawn greyed out, and are made
		// non-editable so the user can read and select the text but not type into it.
		m_GUID.setEnabled(true);
		m_GUID.setEditable(false);
		m_logFilePath.setEnabled(true);
		m_logFilePath.setEditable(false);

		m_changePath.setEnabled(!bRunning);

		// Set Text
		try
		{
			// If setting the text throws, the field falls back to an empty string instead of
			// aborting construction of the panel.
			m_GUID.setText(ServerGUID);
		}
		catch (Exception e)
		{
			m_GUID.setText(EMPTY_STRING);
		}
		try
		{
			m_logFilePath.setText(LogFilePath);
		}
		catch (Exception e)
		{
			m_logFilePath.setText(EMPTY_STRING);
		}

		// m_logPath starts as the displayed text. Later it holds the path exactly as the chooser
		// returned it, while the field shows that path's absolute form. getLogFilePath returns
		// m_logPath, not the field text.
		m_logPath = m_logFilePath.getText();

		// Listeners
		m_changePath.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				StSelectedDirectory aRes = StDialog.selectDirectory(dlg, m_logFilePath.getText(),
						Res.getString(Res.TITLE_SELECT_LOG_FILE_PATH));
				// The field's current text seeds the chooser. When aRes.Res is false nothing
				// changes; otherwise the new path is shown and pack re-lays out the owning dialog.
				if (aRes.Res)
				{
					m_logPath = aRes.Path;
					m_logFilePath.setText(new File(aRes.Path).getAbsolutePath());
					m_parent.pack();
				}
			}
		});
	}

	public String getConfigName()
	{
		return m_configName.getText();
	}

	public String getLogFilePath()
	{
		return m_logPath;
	}

}
