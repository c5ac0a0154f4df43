/*
 * Builds a read-only view of a database's files as two titled tables stacked vertically, the first
 * for data files and the second for the transaction log. The tables are filled from the six
 * entries of the given string array.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.gui.wizard.FileInputTable;
import com.borland.cylavan.admintool.gui.wizard.FileInputTableModel;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * SQLFilePanel
 */
class SQLFilePanel extends JPanel {

// -------------------------------------------------------------------------
//		VARIABLE MEMBERS
// -------------------------------------------------------------------------
	private FileInputTable m_dataFiles;
	private FileInputTable m_logFiles;

// -------------------------------------------------------------------------
//		CONSTRUCTORS
// -------------------------------------------------------------------------
	public SQLFilePanel(Dialog dlg, String[] aDBInfo) {
		super(new BorderLayout());

		Box box = Box.createVerticalBox();

		m_dataFiles = new FileInputTable(null, new FileInputTableModel(new String[] { "mdf", "ndf" }));
		m_logFiles =  new FileInputTable(null, new FileInputTableModel(new String[] { "mdf", "ndf" }));

		m_dataFiles.setReadOnlyMode(true);
		m_logFiles.setReadOnlyMode(true);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(m_dataFiles);
		// The viewport is fixed at 120 pixels high while keeping the scroll pane's own preferred
		// width, so each table shows a short scrolling list.
		scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 120));

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_DATA_FILES)));
		panel.add(scrollPane, BorderLayout.NORTH);

		box.add(Box.createVerticalStrut(10));
		box.add(panel);

        scrollPane = new JScrollPane();
        scrollPane.setViewportView(m_logFiles);
		scrollPane.setPreferredSize(new Dimension(scrollPane.getPreferredSize().width, 120));

		panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createTitledBorder(Res.getString(Res.TITLE_TRANSACTION_LOG_FILE)));
		panel.add(scrollPane, BorderLayout.NORTH);

		box.add(Box.createVerticalStrut(10));
		box.add(panel);
		box.add(Box.createVerticalGlue());

		// Entries 0 to 2 go to the data-file table and 3 to 5 to the log table. A null or shorter
		// array leaves both tables empty, and entries past index 5 are ignored.
		if (aDBInfo != null  && aDBInfo.length >= 6){
			m_dataFiles.setData(aDBInfo[0], aDBInfo[1], aDBInfo[2]);
			m_logFiles.setData(aDBInfo[3], aDBInfo[4], aDBInfo[5]);
		}

		// Placing the box at NORTH, with glue at its end, keeps the two panels at their preferred
		// height at the top of the panel.
		add(box, BorderLayout.NORTH);
	}

}
