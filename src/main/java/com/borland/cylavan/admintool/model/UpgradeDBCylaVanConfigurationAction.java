/*
 * Runs the database upgrade of an existing configuration that is not running. performAction asks
 * for confirmation, reads the database revision and logs on to the database. It may let the user
 * override the attachments path and, on Windows, migrate an old search database and create a
 * signal file. It then opens a progress dialog with this object as its status listener. The
 * dialog's onInitPaint callback hands the state collected in the fields to an UpgradeTaskThread on
 * DBConvert.executor, and onCancel forwards to DBConvert, so performAction must run before those
 * callbacks.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBConvert;
import com.borland.cylavan.admintool.configtools.DBTool;
import com.borland.cylavan.admintool.configtools.ProgressStatusListener;
import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.configtools.ServiceInstaller;
import com.borland.cylavan.admintool.configtools.StatusEventImpl;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.AttachmentPathDialog;
import com.borland.cylavan.admintool.gui.DbLogOnDialog;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.SearchPathDialog;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.admintool.gui.UI;
import com.cylavan.util.Platform;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;

import javax.swing.Icon;

/**
 * The UpgradeDBCylaVanConfiguration handles the upgrading of a given configuration.
 */
public class UpgradeDBCylaVanConfigurationAction extends ToolbarAction implements ProgressStatusListener
{
	private static final String EMPTY_STRING = "";
	private ProgressDialog m_progressDlg;

	/**
	 * These fields are filled by performAction and its helpers and read later by onInitPaint, so
	 * they hold the values from the latest run of this action instance.
	 */
	private String m_configName = EMPTY_STRING;
	private String m_attachmentPathOverride = EMPTY_STRING;
	private String m_oldSearchPath = EMPTY_STRING;
	private AdminFrame m_parent = null;
	private int m_dbRevision = 0;
	private String m_defaultAttachmentPath = null;

	/**
	 * The tool's working directory, used as the folder for the signal file and as the starting
	 * folder of the search-path dialog.
	 */
	private String m_currentServerInstallPath = System.getProperty("user.dir");
	private final int ATTACHMENT_UPGRADE_DB_REVISION = 98;

	public UpgradeDBCylaVanConfigurationAction( ActionInfo actionInfo, Icon enabledIcon )
	{
		super( actionInfo, enabledIcon );
	}

	@Override
	public boolean isEnabled( Component parentForError, AdminServer server )
	{
		if( server instanceof CylaVanConfiguration )
		{
			CylaVanConfiguration stc = (CylaVanConfiguration)server;
			return (! stc.isRunning() && (!stc.isNew()) && (!stc.isWorthless()));
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean performAction( Component parentForError, AdminServer server )
	{
		if( !( server instanceof CylaVanConfiguration ) )
			return false;
		CylaVanConfiguration stc = (CylaVanConfiguration)server;
		m_configName = stc.getServerName();

		// m_parent is assigned only when the enclosing window is an AdminFrame; otherwise it keeps
		// its earlier value, which is null on a fresh instance.
		Window w = UI.findWindow( parentForError );
		if( w instanceof AdminFrame )
			m_parent = (AdminFrame)w;
		StatusEventImpl EventImpl = new StatusEventImpl(w);
		// ServerApp.m_eventListener is static, so this replaces the listener for every later
		// ServerApp call, not just this action.
		ServerApp.m_eventListener = EventImpl;

		try
		{
			// Any answer other than 0 ends the action with false before anything is read or
			// changed.
			int ret = StDialog.showConfirmDialog(m_parent, null, Res.getString( Res.WARNING_DBUPGRADE) );
			if( ret != 0 )
				return false;

			String configName = stc.getServerName();
			// Stored in a field because logonDatabase and the attachment check below both read it,
			// so this call must come before them.
			m_dbRevision = ServerApp.getDatabaseRevisionNumber(configName);
			if( m_dbRevision == -7 )
			{
				// database not supported
				String message = Res.getString(Res.ERR_DATABASE_NOT_SUPPORTED);
				String errorMsg = Res.formatKey(Res.ERR_UPGRADE_ABORTED_FORMAT, new String[] { message });
				StDialog.showErrorDialog(m_parent, null, errorMsg);
				return false;
			}
			if( ! logonDatabase(stc) )
				return false;

			m_defaultAttachmentPath = ServerApp.getAttachmentPath(configName);
			// The attachments dialog appears when the revision is below
			// ATTACHMENT_UPGRADE_DB_REVISION, for example 97 < 98, or when ServerSessionConfig
			// reports missing attachments to fix. Cancelling it leaves m_attachmentPathOverride at
			// its previous value.
			if ( (m_dbRevision < ATTACHMENT_UPGRADE_DB_REVISION) || ( ServerSessionConfig.shouldFixMissingAttachments(configName) ) ) // Run attachments dialog only with version that need migration
				overrideAttachmentsPath();

			// Check if the search database path already exists in the directory structure
			boolean isConfigurationIndexed;
			String newDbPath;
			// Search migration and the signal file happen only on Windows; on other platforms the
			// flow goes straight to the progress dialog.
			if( Platform.isWin32() )
			{
				String repositoryPath = ServerSessionConfig.getRepositoryPath(configName);
				// For a repository path R, the target is R/Searchdb and the existence of
				// R/searchIndex marks the configuration as indexed.
				newDbPath = repositoryPath + File.separator + "Searchdb";
				String searchIndexPath = repositoryPath + File.separator + "searchIndex";
				isConfigurationIndexed = (new File(searchIndexPath)).exists();
				// The copy runs only when an index exists and the target folder does not, so an
				// existing Searchdb folder is never filled by this step.
				if (isConfigurationIndexed && !(new File(newDbPath)).exists() ) // There is an existing search index but no new default search database path in the server folder: copy the old database folder
					copyExistingSearchDirectory( newDbPath );
				createServerSignalFile();
			}

			// The listener is attached before setVisible because the upgrade itself is submitted
			// from the onInitPaint callback, not from this method.
			m_progressDlg = new ProgressDialog( m_parent, true, 2 );
			m_progressDlg.setTitle( Res.getString( Res.TITLE_UPGRADE_DATABASE ) );
			m_progressDlg.setMessageText( EMPTY_STRING, true );
			m_progressDlg.setMessageText( EMPTY_STRING, false );
			m_progressDlg.addStatusListener(this);
			m_progressDlg.setVisible( true );
		}
		catch( Throwable err )
		{
			ErrorHandler.showError( m_parent, err );
			return false;
		}
		return true;
	}

	/**
	 * *
	 * create signal file in the current server installation path
	 */
	private void createServerSignalFile()
	{
		// The file is named after the configuration; for example, the configuration Main gives
		// <working dir>/Main.signal. An existing file is left as is, and a creation failure is
		// ignored.
		File signalFile = new File(m_currentServerInstallPath + File.separator + m_configName + ".signal");
		if( !signalFile.exists() )
			try
			{
				signalFile.createNewFile();
			} catch (IOException ignored)
			{
			}
	}

	/**
	 * *
	 * allow user to override attachments path
	 *
	 * @return true when next step can be performed
	 */
	boolean overrideAttachmentsPath()
	{

		AttachmentPathDialog attachmentsDialog = new AttachmentPathDialog(m_parent,m_defaultAttachmentPath);
		attachmentsDialog.setVisible(true);
		// On cancel the method returns false and the override path is not touched.
		if( !attachmentsDialog.isDlgReturnsOK() )
			return false;

		m_attachmentPathOverride = attachmentsDialog.getAttachPath();

		return true;
	}

	/**
	 * copy existing search db folder from the server folder
	 * to the new default searchDB path (relative to attachment repository folder.
	 * @param newDbPath default searchDB path
	 * @return true in case of successful copying, otherwise false
	 * @throws IOException on I/O errors
	 */
	boolean copyExistingSearchDirectory(String newDbPath) throws IOException {

		SearchPathDialog searchDialog = new SearchPathDialog(m_parent, m_currentServerInstallPath);
		searchDialog.setVisible(true);
		if( !searchDialog.isDlgReturnsOK() )
			return false;

		m_oldSearchPath = searchDialog.getExistingSearchPath();
		// An empty selection or a missing db/CylaVanSearchDatabase folder returns false without
		// copying anything.
		if (m_oldSearchPath.isEmpty())
			return false;

		// The contents of <old>/db/CylaVanSearchDatabase go directly under newDbPath. For
		// example, .../CylaVanSearchDatabase/a/b.dat becomes newDbPath/a/b.dat.
		final Path sourceSearch = FileSystems.getDefault().getPath( m_oldSearchPath + File.separator + "db" +File.separator + "CylaVanSearchDatabase");
		final Path targetSearch = FileSystems.getDefault().getPath( newDbPath );
		if( !sourceSearch.toFile().exists() )
			return false;

		// preVisitDirectory runs before the files of a directory are visited, so every target
		// folder exists before files are copied into it. The root maps to newDbPath itself through
		// an empty relative path, and files already present are replaced.
		Files.walkFileTree(sourceSearch, new SimpleFileVisitor<Path>() {
			@Override
			public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) throws IOException {
				Path targetPath = targetSearch.resolve(sourceSearch.relativize(dir));
				if(!Files.exists(targetPath)){
					Files.createDirectory(targetPath);
				}
				return FileVisitResult.CONTINUE;
			}

			@Override
			public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
				Files.copy(file, targetSearch.resolve(sourceSearch.relativize(file)), StandardCopyOption.REPLACE_EXISTING);
				return FileVisitResult.CONTINUE;
			}
		});
		// This is reached only after the walk completes; an I/O error during the walk propagates
		// to performAction's catch, which shows it and returns false.
		StDialog.showMessageDialog(m_parent, EMPTY_STRING, Res.getString( Res.MSG_SEARCH_MIGRATION_COMPLETED) );
		return true;
	}

	/**
	 *	Logs on to the database provider; prompting if necessary.
	 *
	 *	stc				the CylaVanConfiguration to log on to
	 *	@return		false if they canceled
	 */
	boolean logonDatabase(CylaVanConfiguration stc)
	{
		String desc = EMPTY_STRING;
		String adminUserName = "sa";

		// Prompt for database admin users
		String configName = stc.getServerName();
		int dbType = DBTool.getDBTypeCode( ServerSessionConfig.getDBType(configName) );
		// For type code 3, a negative revision stops the logon. -1 and -2 get their own messages,
		// and any other negative value is reported with its number; for example, -5 is formatted
		// into ERR_FAILED_OBTAIN_DB_REV.
		if (dbType == 3)
		{
			adminUserName = "system";
			int rev = m_dbRevision;
			if (rev < 0)
			{
				String message = Res.formatKey( Res.ERR_FAILED_OBTAIN_DB_REV, new Integer[]
											    {new Integer(rev)});
				if (rev == -1)
					message = Res.getString( Res.ERR_CONFIG_COULD_NOT_LOAD );
				else if (rev == -2)
					message = Res.getString( Res.ERR_CONFIG_NOT_INITIALIZED );

				String full = Res.formatKey( Res.ERR_UPGRADE_ABORTED_FORMAT, new String[]
										     { message });
				StDialog.showErrorDialog(m_parent, null, full);
				return false;
			}
		}

		String dbName = ServerSessionConfig.getDBName( ServerSessionConfig.getDBName(configName) );
		// For type code 2, a user name and password that are both empty, and not null, skip the
		// logon dialog and count as a successful logon.
		if (dbType == 2)
		{
			String userName = ServerSessionConfig.getDBUserName(configName);
			String password = ServerSessionConfig.getDBPassword(configName);
			if (userName != null && userName.isEmpty() && password != null && password.isEmpty())
			{
				return true;
			}
		}

		DbLogOnDialog logonDlg = new DbLogOnDialog(	m_parent,
													Res.formatKey( Res.TITLE_LOG_ON_TO_DATABASE,
																   new String[] { dbName }),
													configName, desc, false, false);
		logonDlg.setVisible(true);
		// The result is whether the user confirmed the dialog, so cancelling makes performAction
		// return false before any migration.
		return logonDlg.m_userClickedOK;
	}

	// Implementation of the methods required for ProgressStatusListener
	public void onInitPaint()
	{
		// Resets the dialog, then builds a worker from the fields set by performAction and submits
		// it to DBConvert.executor.
		m_progressDlg.reset();
		UpgradeTaskThread aThread = new UpgradeTaskThread(this, m_parent, m_configName, m_attachmentPathOverride, m_progressDlg);
		try
		{
			DBConvert.executor.submit( aThread );
		}
		catch( Exception e )
		{
			if( aThread != null )
				aThread = null;
		}
	}

	public void onCancel()
	{
		// Cancelling is handed to DBConvert, which runs the upgrade, rather than to the worker
		// object.
		DBConvert.cancelUpgrade();
	}

	public void updateConfigListCallback( AdminFrame parent )
	{
		if( parent == null )
			return;
		// Only a selected configuration that is a service is touched: its service is removed and
		// then set again under m_configName. The worker passes this action to updateConfigList
		// after a successful upgrade.
		if( parent.getSelectedServer() instanceof CylaVanConfiguration )
		{
			CylaVanConfiguration stc = (CylaVanConfiguration) parent.getSelectedServer();
			if( stc.isService() )
			{
				ServiceInstaller.removeService( m_configName );
				ServiceInstaller.setService( m_configName, "", "" );
			}
		}
	}
}
