/*
 * Shows the installed licenses in a table beside a column of Register, Extend and Delete buttons,
 * and runs the action each button starts. A selection listener on the table caches the selected
 * row's product code and serial number in two fields, which the delete handler later reads. The
 * same listener enables Delete only when a product code was found. Register and Extend open modal
 * dialogs. After any action that reports success, onInit resets the selection and the table model
 * is told to update its elements.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.model.LicenseTable;
import com.borland.cylavan.admintool.model.LicenseTableModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * RegistrationPanel
 */
public class RegistrationPanel extends JPanel {

	private final static String EMPTY_STRING = "";

	private final static String UI_SPACE_6 = "6";

	private LicenseTable m_licenseTable = null;

	/**
	 * Product code of the selected row, as read by the selection listener. It is set to empty when
	 * the model is null or the lookup throws, and an empty value keeps Delete disabled.
	 */
	private String m_selectedLicenseCode = EMPTY_STRING; // updated, in-time

	/**
	 * Read together with the product code. The delete handler passes both to
	 * ServerApp.deleteLicense and uses this one to look up the feature text for the confirmation.
	 */
	private String m_selectedSerialNumber = EMPTY_STRING; // updated, in-time

	private JButton RegisterButton;

	private JButton DeleteButton;

	private JButton ExtendButton;

	private StTableScrollPane LicenseTableScrollPane;

	private JDialog m_parent;

	/**
	 * Constructor
	 */
	public RegistrationPanel(JDialog parent) {
		// Any failure while building the layout is printed and swallowed, so the panel may be left
		// partly built instead of the constructor throwing.
		try {
			m_parent = parent;
			init();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	void init() throws Exception {
		setLayout(new BorderLayout());
		// The listener reaches DeleteButton through its field. That field is assigned before
		// onInit clears the selection, so events fired from then on find it set.
		m_licenseTable = new LicenseTable(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel)e.getSource();
				// An empty selection only disables Delete; the cached code and serial keep their
				// previous values.
				if (lsm.isSelectionEmpty())
					DeleteButton.setEnabled(false);
				else {
					LicenseTableModel aLicenseTableModel = (LicenseTableModel)m_licenseTable.getModel();
					try {
						if (aLicenseTableModel != null) {
							// When several rows are selected, only the lowest selected row is
							// read.
							int row = lsm.getMinSelectionIndex();
							m_selectedLicenseCode = aLicenseTableModel.getSelectedProductCode(row);
							m_selectedSerialNumber = aLicenseTableModel.getSelectedSerialNumber(row);
						}
						else {
							m_selectedLicenseCode = EMPTY_STRING;
							m_selectedSerialNumber = EMPTY_STRING;
						}
					}
					catch (Exception exp) {
						m_selectedLicenseCode = EMPTY_STRING;
						m_selectedSerialNumber = EMPTY_STRING;
					}
					if (m_selectedLicenseCode.length() != 0)
						DeleteButton.setEnabled(true);
					else
						DeleteButton.setEnabled(false);
				}
			}
		});
		LicenseTableScrollPane = new StTableScrollPane();
		ExtendButton = UIComponentFactory.createButton(Res.getActionInfo(Res.EXTEND_EVALUATION_BUTTON));
		RegisterButton = UIComponentFactory.createButton(Res.getActionInfo(Res.REGISTER_BUTTON));
		DeleteButton = UIComponentFactory.createButton(Res.getActionInfo(Res.DELETE_BUTTON));
		SymAction lSymAction = new SymAction();
		RegisterButton.addActionListener(lSymAction);
		ExtendButton.addActionListener(lSymAction);
		DeleteButton.addActionListener(lSymAction);

		onInit();

		Container aListBox = UI.vert(LicenseTableScrollPane);
		JLabel aLabel = new JLabel(Res.getString(Res.ERR_APP_SHARE_EXCLUSIVE));
		// The scroll pane takes the preferred size of a label holding that resource text, so the
		// table's default size follows the length of that message.
		LicenseTableScrollPane.setPreferredSize(aLabel.getPreferredSize());
		UI.makeSameSize(new JComponent[] {RegisterButton, ExtendButton, DeleteButton });
		VerticalPanel aVerticalPanelHolder = new VerticalPanel(RegisterButton, ExtendButton,
			DeleteButton);
		// btnPanel places this stack at NORTH with a 6-pixel left border, so the buttons stay at
		// the top beside the table.
		Container btnBox = UI.vert(RegisterButton, UI_SPACE_6, ExtendButton, UI_SPACE_6, DeleteButton);

		JPanel btnPanel  = new JPanel();
		btnPanel.setLayout(new BorderLayout());
		btnPanel.setBorder(new EmptyBorder(0, 6, 0, 0));
		btnPanel.add(btnBox, BorderLayout.NORTH);

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BorderLayout());
		aPanel.add(aListBox, BorderLayout.CENTER);
		aPanel.add(btnPanel, BorderLayout.EAST);			
		add(aPanel, BorderLayout.CENTER);						
	}

	private void onInit() {
		LicenseTableScrollPane.setViewPortView(m_licenseTable);
		m_licenseTable.clearSelection();
		DeleteButton.setEnabled(false);
	}


	private void RegisterButton_actionPerformed(ActionEvent event) {
		RegisterDialog aRegisterDlg = new RegisterDialog(m_parent);
		UI.centerDialog(aRegisterDlg, m_parent);
		aRegisterDlg.setVisible(true);
		// Only an OK result resets the selection and refreshes the model; cancelling leaves the
		// table as it was.
		if (aRegisterDlg.isDlgReturnsOK()) {
			onInit();
			LicenseTableModel aLicenseModel = (LicenseTableModel)m_licenseTable.getModel();
			if (aLicenseModel != null)
				aLicenseModel.updateElements();
		}
	}

	private void ExtendButton_actionPerformed(ActionEvent event) {
		EvalDialog aEvalDlg = new EvalDialog(m_parent);
		UI.centerDialog(aEvalDlg, m_parent);
		aEvalDlg.setVisible(true);
		if (aEvalDlg.isDlgReturnsOK()) {
			onInit();
			LicenseTableModel aLicenseModel = (LicenseTableModel)m_licenseTable.getModel();
			if (aLicenseModel != null)
				aLicenseModel.updateElements();
		}
	}

	private void DeleteButton_actionPerformed(ActionEvent event) {
		try {
			LicenseTableModel aLicenseTableModel = (LicenseTableModel)m_licenseTable.getModel();
			String confirmStr;
			if (aLicenseTableModel != null) {
				// If the model returns feature text for the serial number, the confirmation names
				// it; otherwise the generic selected-license message is shown.
				confirmStr = aLicenseTableModel.getSelectedFeature(m_selectedSerialNumber);
			}
			else
				confirmStr = EMPTY_STRING;
			if (confirmStr.length() > 0)
				confirmStr = Res.formatKey(Res.CONFIRM_DELETE_SERVER_LICENSE, new Object[] { confirmStr });
			else
				confirmStr = Res.getString(Res.CONFIRM_DELETE_SELECTED_LICENSE);
			int confirmRet = StDialog.showConfirmDialog(this, null, confirmStr);
			if (confirmRet == JOptionPane.OK_OPTION) {
				// A false result is turned into an exception so that it reaches the same error
				// dialog as any other failure in this method.
				if (!ServerApp.deleteLicense(m_selectedLicenseCode, m_selectedSerialNumber))
					throw (new Exception());
				else {
					onInit();
					LicenseTableModel aLicenseModel = (LicenseTableModel)m_licenseTable.getModel();
					if (aLicenseModel != null)
						aLicenseModel.updateElements();
				}
			}
		}
		catch (Exception e) {
			StDialog.showErrorDialog(getParent(), null, Res.getString(Res.ERR_DELETE_LICENSE_FAILED));
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
            // Each click is routed to its handler by comparing the event source with the three
            // button fields.
            if (object == RegisterButton)
    			RegisterButton_actionPerformed(event);
            else if (object == ExtendButton)
    			ExtendButton_actionPerformed(event);
            else if (object == DeleteButton)
    			DeleteButton_actionPerformed(event);
		}
	}
}
