/*
 * Shows an Oracle tablespace name and its datafiles in read-only form, filled in on demand. The
 * refresh button reads the connection settings from the given DBParamsPanel at click time, asks
 * DBTool for the Oracle database information and, when it gets a three-element answer, copies the
 * name into the disabled text field and the rest into the table. Nothing is loaded at
 * construction.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.gui.wizard.FileInputTable;
import com.borland.cylavan.admintool.gui.wizard.FileInputTableModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Panel for displaying datafile information for Oracle databases.
 */
class OracleFilePanel extends JPanel {
	/**
	 * Table containing datafiles.
	 */
	private FileInputTable m_dataFiles;

	/**
	 * Displays the tablespace name.
	 */
	private JTextField m_tablespaceName;

	/**
	 * Refresh button.
	 */
	private JButton m_refresh;

	private static final String EMPTY_STRING = "";

	/**
	 * Constructor
	 * 
	 * @param dlg parent dialog
	 * @param DBParamsPanel database parameters
	 */
	public OracleFilePanel(Dialog dlg,final DBParamsPanel DBParamsPanel)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10,10,10,10));

		m_tablespaceName = new JTextField(EMPTY_STRING);
		m_tablespaceName.setEnabled(false);
		// Keeps the default maximum width but caps the height at the preferred height so the
		// vertical box does not stretch the field.
		m_tablespaceName.setMaximumSize(new Dimension(m_tablespaceName.getMaximumSize().width,m_tablespaceName.getPreferredSize().height));

		// refresh button
		m_refresh = UIComponentFactory.createButton(Res.getActionInfo(Res.REFRESH_BUTTON));

		Box box = Box.createVerticalBox();
		Box textBox = Box.createHorizontalBox();

		textBox.add(new JLabel(Res.getString(Res.PRESS_REFRESH_LABEL)));
		textBox.add(Box.createHorizontalGlue());
		box.add(textBox);
		box.add(Box.createVerticalStrut(10));

		Box top = Box.createHorizontalBox();
		top.add(new JLabel(Res.getString(Res.TABLESPACE_NAME_LABEL)));
		top.add(Box.createHorizontalStrut(10));
		top.add(m_tablespaceName);
		top.add(Box.createHorizontalStrut(15));
		top.add(m_refresh);
		top.add(Box.createHorizontalGlue());
		box.add(top);
		box.add(Box.createVerticalStrut(10));

		FileInputTableModel tableModel = new FileInputTableModel("dbf", "dbf");
		
		m_dataFiles = new FileInputTable(null, tableModel);

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.setViewportView(m_dataFiles);
		// Fixes the table area's preferred height at 120 pixels while keeping the width computed
		// by the scroll pane.
		scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width,120));

		final JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_TABLESPACE_INFO)));
		panel.add(scrollPane, BorderLayout.NORTH);
		box.add(panel);
		add(box,BorderLayout.NORTH);
			
		m_dataFiles.setReadOnlyMode(true);

		// Action to perform when "Refresh" button is hit-
		m_refresh.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				StatusEventImpl EventImpl = new StatusEventImpl(m_dataFiles);
				// DBTool.m_eventListener is a static field, so this assignment is shared state:
				// each refresh points it at a listener wrapping this panel's table.
				DBTool.m_eventListener = EventImpl;

				// The local array named Res hides the Res resource class for the rest of this
				// listener.
				String [] Res =
					DBTool.getOracleDBInfo(0,
					                       DBParamsPanel.getDBServerName(),
					                       DBParamsPanel.getDBUserName(),
					                       DBParamsPanel.getDBPassword(), DBParamsPanel.getDBPort(),
					                       DBParamsPanel.getDBServiceName(),
					                       DBParamsPanel.getDBSid(),
										   DBParamsPanel.getTNSName());
				
				// Only a three-element result is used: element 0 becomes the tablespace name and
				// elements 1 and 2 go to the table; any other length leaves the display as it was.
				if (Res.length == 3)
				{
					m_tablespaceName.setText(Res[0]);
					m_dataFiles.setData(Res[1],Res[2]);
				}
			}
		});
	}
}
