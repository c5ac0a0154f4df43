/*
 * Hosts the new-configuration wizard in a modal, resizable dialog and registers each step panel
 * with a JWizard under the names ConfigPanel routes between. The wizard is sized to the largest
 * preferred size among its panels, and never below 750 by 600. A non-empty migration source name
 * turns on migration mode, which puts a MigratePanel first. After the dialog closes, callers read
 * the outcome through isSuccessful, getConfigName and isRestart. verifyDBConnection is a static
 * helper that runs a DBTool connection test for one database kind and reports the result in a
 * dialog.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.StDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class CreateConfigDlg extends JDialog
{
    private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	private JWizard m_wizard;

	/** Creates the new configuration wizard dialog */
	public CreateConfigDlg(Frame parent, Vector currConfigNameList, String migsrcConfigName)
	{
		super(parent);
		setResizable(true);
		setModal(true);
		// A null or empty source name means an ordinary new configuration.
		boolean bMigrationMode = migsrcConfigName != null && migsrcConfigName.length() > 0;
		if (!bMigrationMode)
			setTitle(Res.getString(Res.TITLE_CREATE_NEW_CONFIGURATION));
		else
			setTitle(Res.getString(Res.CREATE_NEW_TARGET_CONFIGURATION));
		m_wizard = new JWizard();

		JPanel tmpP = null;
		// Each panel can only enlarge this running maximum; for example, an 820x560 panel makes it
		// 820x600.
		int width = 750, height = 600;
		
		if (bMigrationMode)
		{	
			tmpP = new MigratePanel(this, migsrcConfigName, currConfigNameList);
			width = Math.max(width, tmpP.getPreferredSize().width);
			height = Math.max(height, tmpP.getPreferredSize().height);
			m_wizard.addPanel(Res.getString(Res.TITLE_MIGRATION), tmpP);
			tmpP = null;
		}
		
		tmpP = new ConfigPanel(this, currConfigNameList, bMigrationMode, migsrcConfigName);
		width = Math.max(width, tmpP.getPreferredSize().width);
		height = Math.max(height, tmpP.getPreferredSize().height);
		m_wizard.addPanel(Res.getString(Res.TAB_TITLE_GENERAL), tmpP);
		tmpP = null;
		
		tmpP = new DatabaseParamsPanel(this, migsrcConfigName);
		width = Math.max(width, tmpP.getPreferredSize().width);
		height = Math.max(height, tmpP.getPreferredSize().height);
		// These registration names must match the strings ConfigPanel.onDBTypeSelected passes to
		// setNext.
		m_wizard.addPanel("DBParams", tmpP);
		tmpP = null;
		
		tmpP = new SQLParamsPanel(this, migsrcConfigName);
		width = Math.max(width, tmpP.getPreferredSize().width);
		height = Math.max(height, tmpP.getPreferredSize().height);
		m_wizard.addPanel("SQLParams", tmpP);
		tmpP = null;
		
		tmpP = new OracleParamsPanel(this, migsrcConfigName);
		width = Math.max(width, tmpP.getPreferredSize().width);
		height = Math.max(height, tmpP.getPreferredSize().height);
		m_wizard.addPanel("OracleParams", tmpP);
		tmpP = null;
		
		tmpP = new PostgreSQLParamsPanel(this, migsrcConfigName);
		width = Math.max(width, tmpP.getPreferredSize().width);
		height = Math.max(height, tmpP.getPreferredSize().height);
		m_wizard.addPanel("PostgreSQLParams", tmpP);
		tmpP = null;

		tmpP = new SQLDataFilePanel(migsrcConfigName);
		width = Math.max(width, tmpP.getPreferredSize().width);
		height = Math.max(height, tmpP.getPreferredSize().height);
		m_wizard.addPanel("SQLDataFiles", tmpP);
		tmpP = null;
		
		tmpP = new OracleDataFilePanel(migsrcConfigName);
        width = Math.max(width, tmpP.getPreferredSize().width);
        height = Math.max(height, tmpP.getPreferredSize().height);
        m_wizard.addPanel("OracleDataFiles", tmpP);
        tmpP = null;

		// Called after all panels are registered, so the wizard starts on the first one added.
		m_wizard.setFirst();

        // give the wizard control the size needed by its panels
        m_wizard.setPreferredSize(new Dimension(width, height));

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(m_wizard, BorderLayout.CENTER);
        pack();
	}

	public boolean isSuccessful()
	{
		return m_wizard.getWizardNavigator().isSuccessful();
	}

	public String getConfigName()
	{
		// Reads the name that ConfigPanel stored under config.name.
		return m_wizard.getModel().getValue("config.name").toString();
	}

	public boolean isRestart()
	{
		// Returns true unless the model holds PROP_MIGRATE_NEWDB.
		return !m_wizard.getModel().hasValue("PROP_MIGRATE_NEWDB");
	}

	/**
	 * Runs the test that matches DBType: 2 for SQL Server, 3 for Oracle, 7 for PostgreSQL. It
	 * returns true only when the first result element is "1". Only the SQL Server test is told
	 * whether defaultDbLocation was supplied.
	 */
	public static boolean verifyDBConnection(final Component parent, final int DBType, final int ConnType,
			final String ServerName, final String dbName, final String UserName, final String Password,
			String Port, String ServiceName, String SID, String tnsName, final StringBuffer defaultDbLocation, final boolean bQuietSuccess,
			final boolean bNoDbSettingsCheck, final String configName)
	{
		Cursor currentCursor = parent.getCursor();
		try
		{
			parent.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			StatusEventImpl EventImpl = new StatusEventImpl(parent);
			// This replaces DBTool's static event listener with one built for this parent.
			DBTool.m_eventListener = EventImpl;
			String[] resArray = null;

			if (DBType==2)
			{
				String defaultDBLoc = defaultDbLocation == null ? null : defaultDbLocation.toString();
				resArray = DBTool.testSQLServerConnect(DBType, EMPTY_STRING, ConnType, ServerName, dbName, Port,
						UserName, Password, defaultDbLocation != null, bNoDbSettingsCheck, configName);
			}

			if (DBType==3)
				resArray = DBTool.testOracleConnect(DBType, EMPTY_STRING, ConnType, ServerName, Port, ServiceName, SID,
						UserName, Password, bNoDbSettingsCheck, configName, tnsName);
			
			if (DBType==7)
				resArray = DBTool.testPostgreSQLConnect(DBType, EMPTY_STRING, ConnType, ServerName, Port, dbName,
						UserName, Password, bNoDbSettingsCheck, configName);

			// Traced outcomes: a null or empty result, including any DBType other than 2, 3 or 7,
			// fails with an error dialog. A result of ["0"] fails with no dialog here. ["5"] fails
			// with a dialog. ["1","D:\\data"] succeeds.
			final boolean bFailedBadly = resArray == null || resArray.length==0;
			final boolean bFailed = bFailedBadly || (resArray[0].compareTo("1") != 0);
			final boolean bUnreported = bFailedBadly || (resArray[0].compareTo("0") != 0);
			
			// The second element is appended to the caller's buffer, or "c:\\" if it is empty.
			if (defaultDbLocation != null && resArray != null && resArray.length > 1)
				defaultDbLocation.append(resArray[1].length() > 0 ? resArray[1] : "c:\\");

			// The dialogs are deferred to the event queue, so this method returns before they
			// appear. The finally block restores the saved cursor at once, and this Runnable later
			// sets the default cursor.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					parent.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					if (!bFailed)
					{
						if (!bQuietSuccess)
							StDialog.showMessageDialog(parent, null, Res.getString(Res.MSG_CONNECTION_TEST_COMPLETED));
					}
					else if (bUnreported)
						StDialog.showErrorDialog(parent, null, Res.getString(Res.TITLE_CONNECTION_TEST_FAILED));
				}
			});
			return !bFailed;
		}
		catch (Exception e)
		{
			// Exceptions are reported through ErrorHandler, and the method then returns false.
			ErrorHandler.showError(parent, e);
		}
		finally
		{
			parent.setCursor(currentCursor);
		}
		return false;
	}

}
