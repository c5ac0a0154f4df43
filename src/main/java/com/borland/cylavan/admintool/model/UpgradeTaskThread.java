/*
 * Performs the database upgrade for one configuration on behalf of the upgrade action and reports
 * through the shared progress dialog. run registers itself as DBConvert's static event listener,
 * stops the AdminFrame timer and reads a status code from the first element that
 * DBConvert.startUpgrade returns. Status 2 leads to a DSN dialog and a second attempt. Exceptions
 * from the upgrade are caught, so clearing the listener, showing the result, disposing the dialog
 * and restarting the timer follow each attempt.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBConvert;
import com.borland.cylavan.admintool.configtools.DBEventImpl;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.NewOracleDSNDlg;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;

/*
 *
 * This thread is a work thread for UpgradeDBCylaVanConfigurationAction. It holds all information about work actions.
 * During the upgrade, it communicates with the main ProgressDialog
 *
 */
class UpgradeTaskThread extends DBEventImpl
{
	String m_configName = EMPTY_STRING;
	String m_attachmentPathOverride = EMPTY_STRING;
	AdminFrame m_parent;
	private static final String EMPTY_STRING = "";
	ToolbarAction m_toolbarAction;

	public UpgradeTaskThread( ToolbarAction toolbarAction, AdminFrame parent, String configName, String attachmentPath, ProgressDialog progressDlg )
	{
		super( progressDlg );
		m_parent = parent;
		m_configName = configName;
		m_attachmentPathOverride = attachmentPath;
		// m_progressDlg comes from DBEventImpl; run disposes it and sets it to null at the end, so
		// one worker serves one dialog.
		m_progressDlg = progressDlg;
		m_toolbarAction = toolbarAction;
	}

	@Override
	public void run()
	{
		boolean res = false;
		DBConvert.m_eventListener = this;

		if (m_parent != null) // Stop the AdminFrame timer from updating
			m_parent.stopTimer();

		// Starts empty so that, if startUpgrade throws, parseStatus hits an index error, catches
		// it and yields -1.
		String[] returnData = new String[0];
		try
		{
			returnData = DBConvert.startUpgrade( m_configName, m_attachmentPathOverride );
			// Element 0 is the status as a decimal string: 0 means success, and for 2 element 1 is
			// handed to the DSN dialog.
			int ret = Integer.parseInt( returnData[0] );
			// Prompt for a DSN if needed
			if( ret == 2 )
			{
				if( m_parent != null)
					m_parent.updateConfigList( false, null, null );

				NewOracleDSNDlg NewDSNDlg = new NewOracleDSNDlg( ServerSessionConfig.getDBServerName( m_configName ), m_configName, returnData[1], m_progressDlg );
				UI.centerDialog( NewDSNDlg, m_parent );
				NewDSNDlg.setVisible( true );
				NewDSNDlg.dispose();
				// If the DSN dialog is not successful, res stays false and the failure message
				// follows.
				if( NewDSNDlg.isSuccessful() )
				{
					returnData = DBConvert.startUpgrade( m_configName, m_attachmentPathOverride );
					res = Integer.parseInt( returnData[0] ) == 0;
				}
			}
			else
			{
				res = ret == 0;
			}
		}
		catch( Exception e )
		{
			// Any exception, including a non-numeric status, leads to the failure branch.
			res = false;
		}

		DBConvert.m_eventListener = null;
		if( res )
		{
			// Update the table with the new version
			if( m_parent != null)
				m_parent.updateConfigList( false, m_toolbarAction, null );
			StDialog.showMessageDialog( m_progressDlg, null, Res.getString( Res.MSG_DBUPGRADE_SUCCESSFUL ) );
		}
		else
		{
			// Status 1 gets the completed-with-errors message, and every other value, including
			// -1, gets the plain failure message. For example, status 2 followed by a declined DSN
			// dialog leaves "2" in returnData, which gives plain failure.
			if( parseStatus( returnData ) != 1 )
				StDialog.showErrorDialog( m_progressDlg, null, Res.getString( Res.ERR_DBUPGRADE_FAILED ) );
			else
				StDialog.showErrorDialog( m_progressDlg, null, Res.getString( Res.ERR_DBUPGRADE_COMPLETED_WITH_ERRORS ) );
		}

		m_progressDlg.setVisible( false );
		m_progressDlg.dispose();
		m_progressDlg = null;

		if( m_parent != null)
			m_parent.startTimer(); // Resume timer update
	}

	private static int parseStatus( String[] data )
	{
		try
		{
			return Integer.parseInt( data[0] );
		}
		catch( RuntimeException e )
		{
			return -1;
		}
	}
}
