/*
 * Creates a StarFlow Extensions project on the connected server and fills it from two zip files
 * found under the local configuration path, reporting through a progress dialog and a sample log.
 * run first stores the project and then extracts both archives into the configuration path. It
 * then checks in the files that a filtered listing of the project's default view returns, with
 * this object registered as the check-in listener so that notifyProgress can drive the dialog. Any
 * failure removes the project and shows the error. The finally block always disposes the dialog
 * and tries to delete the extracted folder.
 */
package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.configtools.DBEventImpl;
import com.borland.cylavan.admintool.configtools.ServerSessionConfigList;
import com.borland.cylavan.admintool.gui.AdminFrame;
import com.borland.cylavan.admintool.gui.ErrorHandler;
import com.borland.cylavan.admintool.gui.ProgressDialog;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.gui.util.ExtractZipContents;
import com.borland.cylavan.samples.SampleLogger;
import com.borland.cylavan.samples.CylaVanSamplesLoader;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.FolderListManager;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberListManager;
import com.cylavan.events.CheckinEvent;
import com.cylavan.events.CheckinListener;
import com.cylavan.util.Platform;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * m_progressDlg is set in the constructor and used by both run and notifyProgress, so it must stay
 * open until the check-in has finished.
 */
class CreateStarFlowExtensionProject extends DBEventImpl implements
		CheckinListener {

	AdminFrame m_parent;
	String m_configPath = "";
	private final static String EMPTY_STRING = "";

	ToolbarAction m_toolbarAction;

	Server m_server;
	AdminServer m_adminServer;

	public CreateStarFlowExtensionProject(final ToolbarAction toolbarAction,
			final AdminFrame parent, final ProgressDialog progressDlg,
			final Server server, final String configPath,
			AdminServer adminServer) {
		super(progressDlg);
		m_parent = parent;
		m_configPath = configPath;
		m_progressDlg = progressDlg;
		m_toolbarAction = toolbarAction;
		m_server = server;
		m_adminServer = adminServer;
	}

	@Override
	public void run() {
		// The log goes to the samples log location for this server under the name
		// StarflowExtensions; run writes a begin line and then either a completion line or an
		// error line.
		String logPath = CylaVanSamplesLoader.getLogPath(m_server);
		SampleLogger sl = new SampleLogger(logPath, "StarflowExtensions");
		Project stflowExtnPrj = null;
		String configurationPath = ServerSessionConfigList.getConfigFilePath();
		// With a configuration path of /cfg this gives /cfg, the platform delimiter and "StarFlow
		// Extensions"; the project is created with this path, and the finally block deletes the
		// same folder.
		String stFlowExtnPrjPath = configurationPath
				+ Platform.getFilePathDelimiter() + "StarFlow Extensions";
		try {
			// Create the StarFlow Extensions project
			stflowExtnPrj = new Project(m_server, "StarFlow Extensions",
					stFlowExtnPrjPath, null);
			// update() stores the new project on the server before anything is extracted, so a
			// later failure leaves a project that the catch removes.
			stflowExtnPrj.update();

			// A configuration-type admin server adds its server name to the begin line; any other
			// server logs the plain begin message.
			if (m_adminServer instanceof CylaVanConfiguration) {
				CylaVanConfiguration sc = (CylaVanConfiguration) m_adminServer;
				sl.writeEntry(Res.formatKey(
						Res.STARFLOW_EXTN_LOG_BEGIN_LOAD_FOR_CONFIGURATION,
						new String[] { sc.getServerName() }));
			} else {
				sl.writeEntry(Res.getString(Res.STARFLOW_EXTN_LOG_BEGIN_LOAD));
			}

			// Extraction must come before checkinFolder, which gathers the files from the
			// project's folders. A missing archive throws here and sends control to the catch.
			extractStarflowExtensionZip(configurationPath, stflowExtnPrj);// Extract
																			// both
																			// zip
																			// files
			checkinFolder(stflowExtnPrj);
			sl.writeEntry(Res
					.getString(Res.STARFLOW_EXTN_LOG_LOAD_COMPLETE));
			StDialog.showMessageDialog(m_progressDlg, Res
					.getString(Res.STARFLOW_EXTN_LOADED), Res
					.getString(Res.STARFLOW_EXTN_LOADED));
		} catch (Throwable e) {
			// Clean up
			if (stflowExtnPrj != null) {
				// Removing the project keeps a failed load from leaving the partly filled project
				// on the server.
				stflowExtnPrj.remove();
			}
			sl.writeEntry(Res.formatKey(Res.STARFLOW_EXTN_LOG_LOAD_ERROR,
					new String[] { e.getMessage() }));
			ErrorHandler.showError(m_progressDlg, e);
		} finally {
			// The dialog is disposed only here, after checkinFolder has returned, because
			// notifyProgress writes to m_progressDlg throughout the check-in.
			m_progressDlg.dispose();
			m_progressDlg = null;
			// Deleting the extracted copy runs on success and failure alike. An IOException from
			// the walk, for example when the folder was never created, is swallowed so it cannot
			// replace the result already shown.
			try {
				deleteExtractedFiles(stFlowExtnPrjPath);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Deletes the tree bottom-up: visitFile removes each file, and postVisitDirectory removes each
	 * directory once its contents are gone, ending with the starting directory itself.
	 */
	private void deleteExtractedFiles(String stFlowExtnPath) throws IOException {
		Files.walkFileTree(new File(stFlowExtnPath).toPath(),
				new SimpleFileVisitor<Path>() {
					@Override
					public FileVisitResult visitFile(Path path, BasicFileAttributes attrs)
							throws IOException {
						Files.delete(path);
						return FileVisitResult.CONTINUE;
					}

					@Override
					public FileVisitResult postVisitDirectory(Path path, IOException exc)
							throws IOException {
						Files.delete(path);
						return FileVisitResult.CONTINUE;
					}
				});
		Files.delete(new File(stFlowExtnPath).toPath());
	}

	/**
	 * Checkin the folder and its contents
	 * 
	 * @param stflowExtnPrj
	 *            Project to be checked in
	 */
	private void checkinFolder(Project stflowExtnPrj) {
		View defaultView = stflowExtnPrj.getDefaultView();
		Folder projectRootFolder = defaultView.getRootFolder();
		// The folder list starts at the view's root folder; the member list then collects FILE
		// items from those folders through a filter on the same type.
		Item.Type type = m_server.getTypes().FILE;
		FolderListManager folders = new FolderListManager(defaultView);
		folders.includeFolders(projectRootFolder, Filter.Context.BOTH.getID(),
				-1);

		ViewMemberListManager items = new ViewMemberListManager(type, folders);
		Filter filter = new Filter(type, "Filter", Filter.Context.BOTH, false);
		items.setFilter(filter);

		// com.cylavan.File is written out in full because java.io.File is imported too; the
		// listing is copied into a typed array for checkin.
		com.cylavan.File[] list = (com.cylavan.File[]) items.getViewMembers()
				.toArray(new com.cylavan.File[0]);

		CheckinOptions cio = new CheckinOptions(defaultView);
		// Locks are left as they are. This object is registered before checkin so notifyProgress
		// sees every progress event, and commit finishes what checkin started.
		cio.setLockType(ViewMember.LockType.UNCHANGED);
		cio.setUpdateStatus(true);
		CheckinManager manager = defaultView.createCheckinManager(cio);
		manager.addCheckinListener(this);
		manager.checkin(list);
		manager.commit();
	}

	/**
	 * Explodes both the zips
	 * 
	 * @param configurationPath
	 *            Local configuration path the zips are read from and extracted to
	 * @param stflowExtnPrj
	 *            StarFlow Extensions project
	 * @throws IOException
	 */
	private void extractStarflowExtensionZip(String configurationPath,
			Project stflowExtnPrj) throws IOException {
		// Both archives sit in a "CylaVan Extensions" folder under the configuration path, and
		// both are extracted into the configuration path itself, first the contents and then the
		// samples.
		String inputZip1FilePath = configurationPath + "CylaVan Extensions"
				+ Platform.getFilePathDelimiter() + "CylaVan_Extensions.zip";// StarFlow
																				// Extensions
																				// contents
		String inputZip2FilePath = configurationPath + "CylaVan Extensions"
				+ Platform.getFilePathDelimiter()
				+ "CylaVan_Extensions_Samples.zip";// Sample Code and other
													// contents
		File zipFile1 = new File(inputZip1FilePath);
		File zipFile2 = new File(inputZip2FilePath);

		// Both archives must be present. If either is missing, nothing is extracted and the
		// localized RuntimeException goes up to run's catch, which removes the project.
		if (zipFile1.exists() && zipFile2.exists()) {

			ExtractZipContents.extract(inputZip1FilePath, configurationPath);
			ExtractZipContents.extract(inputZip2FilePath, configurationPath);

		} else {
			throw new RuntimeException(
					Res.getString(Res.MISSING_STARFLOW_EXTN_FILES));
		}

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cylavan.events.CheckinListener#notifyProgress(com.cylavan.events
	 * .CheckinEvent)
	 */
	public void notifyProgress(CheckinEvent event) {
		// Progress is read from the manager on each event, and the long work-unit counts for the
		// current phase are narrowed to int for the progress bar.
		CheckinManager.Progress progress = event.getCheckinManager()
				.getProgress();
		m_progressDlg.setMessageText(progress.getDescription(), true);
		m_progressDlg.adjustProgressBar(true, (int) progress
				.getCurrentPhaseUnitsOfWorkProcessed(), (int) progress
				.getCurrentPhaseUnitsOfWork());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cylavan.events.CheckinListener#startFile(com.cylavan.events.CheckinEvent
	 * )
	 */
	public void startFile(CheckinEvent event) {

	}

}
