/*
 * Runs a database conversion from a source configuration to a target configuration as a
 * DBEventImpl. For the duration, the shared DBConvert event listener points at this instance and
 * the frame's timer is stopped. It then reports success or failure against the progress dialog,
 * closes that dialog and restarts the timer.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBConvert;
import com.borland.cylavan.admintool.configtools.DBEventImpl;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.StDialog;

class MigrateTaskThread extends DBEventImpl {
	AdminFrame m_parent;
	String m_srcConfigName;
	String m_targetConfigName;
	ToolbarAction m_toolbarAction;

	public MigrateTaskThread(ToolbarAction toolbarAction,AdminFrame parent,
							 String srcConfigName, String targetConfigName,
							 ProgressDialog progressDlg) {
		super(progressDlg);
		m_srcConfigName = srcConfigName;
		m_targetConfigName = targetConfigName;
		m_toolbarAction = toolbarAction;
		m_parent = parent;
	}

	public void run() {
		boolean res = false;
		// DBConvert.m_eventListener is static, so it is set before restart and cleared right after
		// it, so that only this task receives conversion events.
		DBConvert.m_eventListener = this;
		if (m_parent != null)
			m_parent.stopTimer();

		try {
			// Any exception from the conversion counts the same as a false result and leads to the
			// error dialog.
			res = DBConvert.restart(m_srcConfigName, m_targetConfigName);
		} catch (Exception err) {
			res = false;
		}

		DBConvert.m_eventListener = null;

		// update gui
		if (res) {
			if (m_parent != null)
				m_parent.updateConfigList(false, m_toolbarAction, null);

			StDialog.showMessageDialog(m_progressDlg,null,Res.getString(Res.MSG_DBCONVERT_SUCCESSFUL));
		} else
			StDialog.showErrorDialog(m_progressDlg,null,Res.getString(Res.ERR_DBCONVERT_FAILED));

		// The progress dialog is the owner of the result message, so it is closed only after that
		// message has been shown.
		m_progressDlg.setVisible(false);
		m_progressDlg.dispose();
		m_progressDlg = null;

		if (m_parent != null)
			m_parent.startTimer();
	}
}
