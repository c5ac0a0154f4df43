/*
 * Runs one stcmd command against a folder of a server view: execute parses the command line with a
 * CommandLineSpec, connects and logs on, resolves the project, view and folder from the -p URL,
 * then walks that folder's files and calls the command's hooks. The instance fields are filled in
 * a fixed order during execute (spec, serverUrl, server name and port, user and password, server,
 * project, view, currentFolder), so each lookup helper works only once the fields before it are
 * set. File specs are matched against item names and struck from unmatchedSpecs as they match.
 * That array, together with errorOccurred, decides the exit code. Errors on a single file go
 * through handleError, which may prompt on the console and ends the run by throwing
 * UserQuitException.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.BuildNumber;
import com.caltalix.cylavan.CylaVanURL;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.PromotionState;
import com.caltalix.cylavan.Property;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.ViewConfiguration;
import com.caltalix.cylavan.vts.comm.NetMonitor;
import com.caltalix.util.FileUtils;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Common functionality of the stcmd commands: option access, connection and log on, locating the
 * project, view and folder of the -p URL, and the walk over the files of that folder. A command
 * sets its CommandLineSpec and runs; it is called back for each file (processFile), each local
 * file that is not in the view (processLocalFile), or once when no files apply (processNoFile).
 * <p>
 * The commands name their steps in several ways (setOptions, initOptions, applySpec, configureSpec;
 * parse, processArguments, executeCommand; processFile, processOneFile, checkinFile ...); each
 * name stands here and hands on to the next, so a command overrides the one it uses.
 */
abstract class Command2
{
	/**
	 * Process exit codes. 101 and 102 are returned only when no error occurred.
	 */
	static final int EXIT_OK = 0;
	static final int EXIT_ERROR = 1;
	static final int EXIT_SOME_UNMATCHED = 101;
	static final int EXIT_ALL_UNMATCHED = 102;

	private static final String FILE_TYPE = "File";

	/**
	 * Static, so once enableDebug sets it, every command instance in the process prints stack
	 * traces in reportError and handleError.
	 */
	private static boolean debugMode = false;
	private BufferedReader stdinReader = null;

	private CommandLineSpec spec = null;
	private Server server = null;
	private Project project = null;
	private View view = null;
	private String userName = null;
	private String password = null;
	private String serverName = null;
	/**
	 * Stays -1 until applyServerOptions reads the port from the URL; the connect failure message
	 * reports whatever value is here.
	 */
	private int serverPort = -1;
	/**
	 * Cache of the view's active labels for findLabel; null means fetch again, and both
	 * prepareConnection and configureView reset it.
	 */
	private Label[] labels = null;
	/**
	 * Starts as the raw file arguments; matches sets an entry to null once a name matched it, so
	 * the remaining non-null entries are the specs that matched nothing. It is empty rather than
	 * null before initFileSpecs, so the unmatched checks never meet a null array.
	 */
	private String[] unmatchedSpecs = new String[0];
	/**
	 * Set by printError and handleError; when execute picks the exit code it outranks the
	 * unmatched codes.
	 */
	private boolean errorOccurred = false;

	/** The listeners of the run, as keys. AddCommand reads them under this name. */
	protected Hashtable optionValues = new Hashtable();
	/**
	 * Refers to the same table as optionValues; execute reassigns both together so they remain one
	 * object.
	 */
	protected Hashtable listeners = optionValues;
	/** The URL of the server, from -p or the command's own server option. */
	protected CylaVanURL serverUrl = null;
	/** The folder that the -p URL names. */
	protected Folder currentFolder = null;

	// ------------------------------------------------------------------ description

	abstract String getDescription();

	String getCommandName()
	{
		return getTypeName();
	}

	String getTypeName()
	{
		return getName();
	}

	String getName()
	{
		return getClass().getName();
	}

	static String getApplicationName()
	{
		return Messages.getMessage("COMMON_COMMAND_STARTUP_MSG", new Object[] {BuildNumber.getVersionString(), BuildNumber.getBuildString()});
	}

	static void printLogo()
	{
		System.out.println(getApplicationName());
		System.out.println(Messages.getMessage("COMMON_COMMAND_COPYRIGHT_MSG"));
	}

	static void enableDebug()
	{
		debugMode = true;
	}

	// ------------------------------------------------------------------ the kind of command

	/** @return true when a command with no file arguments works on "*"; false gives processNoFile. */
	boolean usesDefaultFileSpec()
	{
		return true;
	}

	/** @return true when local files that are not in the view go to processLocalFile. */
	boolean isLocal()
	{
		return false;
	}

	/** @return true when the files of the view go to processFile. */
	boolean isServer()
	{
		return true;
	}

	// ------------------------------------------------------------------ running

	/**
	 * Entry from CommandDispatcher.
	 */
	int execute(String[] args, Hashtable globalListeners)
		throws IOException
	{
		optionValues = globalListeners;
		listeners = globalListeners;
		// The call chain run, runCommand, run(String[]) ends in execute(String[]), the protected
		// overload, unless a command overrides a link on the way.
		return run(args, globalListeners);
	}

	int run(String[] args, Hashtable globalListeners)
		throws IOException
	{
		return runCommand(args);
	}

	void setOptions(CommandLineSpec newSpec)
	{
		spec = newSpec;
	}

	void initOptions(CommandLineSpec newSpec)
	{
		setOptions(newSpec);
	}

	void applySpec(CommandLineSpec newSpec)
	{
		setOptions(newSpec);
	}

	void configureSpec(CommandLineSpec newSpec)
	{
		setOptions(newSpec);
	}

	CommandLineSpec getSpec()
	{
		return spec;
	}

	CommandLineSpec getCommandSpec()
	{
		return spec;
	}

	CommandLineSpec getCommandOptions()
	{
		return spec;
	}

	int parse(String[] args)
		throws IOException
	{
		return runCommand(args);
	}

	int processArguments(String[] args)
		throws IOException
	{
		return runCommand(args);
	}

	int executeCommand(String[] args)
		throws IOException
	{
		return runCommand(args);
	}

	int parseArguments(String[] args)
		throws IOException
	{
		return runCommand(args);
	}

	protected int runCommand(String[] args)
		throws IOException
	{
		return run(args);
	}

	protected int run(String[] args)
		throws IOException
	{
		return execute(args);
	}

	/**
	 * Parses the arguments against the spec.
	 * @return false when they don't fit; the spec then holds the error message.
	 */
	protected boolean prepare(String[] args)
	{
		return spec.parse(args);
	}

	/**
	 * The whole run of a command on the folder of the -p URL: parse, log on, find the folder,
	 * set up, walk the files, clean up. Help is checked before the parse result, so -? works on an
	 * otherwise bad command line.
	 */
	protected int execute(String[] args)
		throws IOException
	{
		try
		{
			// Parsing comes first because the debug, logo, help and net monitor checks below all
			// read the spec's seen options, even when the parse failed.
			boolean argumentsOk = prepare(args);

			if (isDebugMode())
				enableDebug();

			if (isLogoRequested())
				printLogo();

			if (isHelpRequested())
			{
				printHelp();
				return EXIT_OK;
			}

			// The net monitor is switched on before the usage check, so it is also on when the
			// command line is bad.
			if (isNetMonitorRequested())
				NetMonitor.on();

			if (!argumentsOk)
			{
				printUsage(getCommandSpec().getUsageMessage());
				return EXIT_ERROR;
			}

			// Taken from the raw arguments before the default "*" is added, so a command run with
			// no file arguments has nothing to report as unmatched.
			initFileSpecs();
			// Clears state left by an earlier run on this instance before the new URL is read.
			prepareConnection();
			serverUrl = new CylaVanURL(getStringOption("Project"));

			// A URL without a project name stops the run before any connection is made; the
			// IOException reaches the Throwable handler below.
			if (serverUrl.getProjectName() == null)
				throw new IOException(Messages.getMessage("COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG", new Object[] {getStringOption("Project")}));

			// Host and port must be known before connect, and user and password before logOn.
			applyServerOptions();
			applyUserOptions();

			if (!connect())
			{
				reportError(Messages.getMessage("UNABLE_TO_CONNECT_ERROR_MSG", new Object[] {getServerName(), new Integer(getServerPort())}), null);
				return EXIT_ERROR;
			}

			server.logOn(getUserName(), getPassword());
			// The project name is %XX-unescaped and then matched ignoring case, so "My%20Proj"
			// finds a project named "my proj".
			project = findProject(normalizeName(serverUrl.getProjectName()));

			if (project == null)
				throw new IOException(Messages.getMessage("COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG", new Object[] {serverUrl.getProjectName()}));

			// findFolder also sets the view field, which the Rootpath branch below relies on.
			currentFolder = findFolder();

			// Folderpath takes precedence over Rootpath; only one of them is applied.
			if (hasOption("Folderpath"))
				currentFolder.setAlternatePathFragment(new java.io.File(getStringOption("Folderpath")).getCanonicalPath());
			else if (hasOption("Rootpath"))
				view.getRootFolder().setAlternatePathFragment(new java.io.File(getStringOption("Rootpath")).getCanonicalPath());

			// setUp runs only after the folder is known, so a command's validation can use
			// currentFolder and the view.
			setUp();
			processAll();
			cleanUp();
			reportUnmatched();

			// Exit code example: arguments a.txt and b.txt where only a.txt matched leave {null,
			// "b.txt"}, which gives 101 with no error. Both unmatched gives 102, and any error
			// gives 1 regardless.
			if (errorOccurred)
				return EXIT_ERROR;
			if (allUnmatched())
				return EXIT_ALL_UNMATCHED;
			if (anyUnmatched())
				return EXIT_SOME_UNMATCHED;
			return EXIT_OK;
		}
		catch (UserQuitException e)
		{
			// Quitting was chosen at a prompt or forced by StopOnError; handleError has already
			// printed the error, so nothing more is shown.
			return EXIT_ERROR;
		}
		catch (Throwable t)
		{
			// Any other failure is printed through handleError, including an IOException from the
			// lookups above or an IllegalArgumentException from normalizeName. The net monitor is
			// then stopped.
			handleError(t);
			NetMonitor.kill();
			return EXIT_ERROR;
		}
		finally
		{
			// Runs on every path, including the help and usage returns, so a connection made here
			// is always closed.
			disconnect();
		}
	}

	private void disconnect()
	{
		// Every Throwable is swallowed, so a failing disconnect in execute's finally cannot
		// replace its return value or exception.
		try
		{
			if (server != null && server.isConnected())
				server.disconnect();
		}
		catch (Throwable e) {}
	}

	// ------------------------------------------------------------------ steps a command overrides

	protected void setUp()
		throws IOException
	{
		// The default chain is setUp, initialize, configure, validateArguments and ends in an
		// empty method; a command overrides whichever link it needs.
		initialize();
	}

	protected void initialize()
		throws IOException
	{
		configure();
	}

	protected void configure()
		throws IOException
	{
		validateArguments();
	}

	protected void validateArguments()
		throws IOException
	{
	}

	protected void cleanUp()
		throws IOException
	{
		// cleanUp runs only after a walk that ended normally; when an exception is thrown, execute
		// skips it.
		finish();
	}

	void finish()
		throws IOException
	{
	}

	void processFile(Folder folder, com.caltalix.cylavan.File file)
		throws IOException
	{
		// The default chain processFile, processOneFile, checkinFile ends in an empty method, so a
		// server command that overrides none of them does nothing per file.
		processOneFile(folder, file);
	}

	void processOneFile(Folder folder, com.caltalix.cylavan.File file)
		throws IOException
	{
		checkinFile(folder, file);
	}

	void checkinFile(Folder folder, com.caltalix.cylavan.File file)
		throws IOException
	{
	}

	void processLocalFile(Folder folder, String name)
		throws IOException
	{
	}

	void processNoFile()
		throws IOException
	{
		// Reached only when processAll finds no file patterns; the default chain ends in the empty
		// createLabel.
		processNoFiles();
	}

	void processNoFiles()
		throws IOException
	{
		createLabel();
	}

	void createLabel()
		throws IOException
	{
	}

	protected void processFolderStart(Folder folder)
		throws IOException
	{
		// The folder message goes through printMessage, so the Quiet option suppresses it;
		// handleFolder then receives the folder's hierarchy path.
		printMessage(Messages.getMessage("FOLDER_INFORMATION_MSG", new Object[] {folder.getName(), folder.getPath()}));
		handleFolder(folder, folder.getFolderHierarchy());
	}

	void handleFolder(Folder folder, String relPath)
		throws IOException
	{
	}

	void processFolderEnd(Folder folder)
	{
	}

	/** @return the File properties that the command reads; null for all of them. */
	String[] getRequiredProperties()
	{
		// The chain getRequiredProperties, getRequiredPropertyNames, getFileProperties,
		// getColumnNames ends in null, which processFolder turns into every server-side File
		// property from getFilePropertyNames.
		return getRequiredPropertyNames();
	}

	String[] getRequiredPropertyNames()
	{
		return getFileProperties();
	}

	String[] getFileProperties()
	{
		return getColumnNames();
	}

	String[] getColumnNames()
	{
		return null;
	}

	// ------------------------------------------------------------------ the walk

	private String[] getSpecifiedFiles()
	{
		String[] files = spec.getArguments();

		// With no file arguments, "*" is used when the command uses the default spec; otherwise an
		// empty array comes back and processAll calls processNoFile.
		if (files.length == 0 && usesDefaultFileSpec())
			files = new String[] {"*"};

		return files;
	}

	private void initFileSpecs()
	{
		unmatchedSpecs = spec.getArguments();
	}

	/**
	 * An empty file list goes to processNoFile and no folder walk takes place.
	 */
	void processAll()
		throws IOException
	{
		// Subfolders are walked only when the Recurse option was given.
		if (getSpecifiedFiles().length == 0)
			processNoFile();
		else
			processFolder(currentFolder, hasOption("Recurse"));
	}

	/**
	 * Processes one folder's files, then, when deep, its subfolders.
	 */
	void processFolder(Folder folder, boolean deep)
		throws IOException
	{
		processFolderStart(folder);
		// File names follow the client context's case rule, while folder names in the URL follow
		// the CaseSensitiveFolders option in matchesFolderName.
		boolean caseSensitive = folder.getServer().getClientContext().getCaseSensitiveFileNames();
		// The value is cast only when the option is present; null means every status passes.
		IntSequence statusFilter = hasOption("StatusFilter") ? (IntSequence)getOptionObject("StatusFilter") : null;
		String[] patterns = getSpecifiedFiles();

		if (isServer())
		{
			String[] names = getRequiredProperties();
			// Items are populated before getItems reads them, with only the requested properties
			// fetched; a null from the chain asks for all server-side ones.
			folder.populateNow(FILE_TYPE, names != null ? names : getFilePropertyNames(), 0);
			Item[] items = folder.getItems(FILE_TYPE);

			for (int i = 0; i < items.length; i++)
			{
				com.caltalix.cylavan.File file = (com.caltalix.cylavan.File)items[i];

				// Matching happens before the status filter, so a spec counts as matched even when
				// every file it names is then filtered out by status.
				if (!matches(file.getName(), patterns, caseSensitive))
					continue;

				try
				{
					if (statusFilter == null || statusFilter.contains(file.getStatus()))
						processFile(folder, file);
				}
				catch (UserQuitException u)
				{
					// UserQuitException is rethrown so a quit ends the whole walk. Any other
					// failure is reported, and the loop goes on with the next file once
					// handleError returns.
					throw u;
				}
				catch (Throwable t)
				{
					handleError(t);
				}
			}
		}

		// Local files not in the view have status 4 (not in view) for the status filter.
		if (isLocal() && (statusFilter == null || statusFilter.contains(4)))
		{
			// The names come from the folder's not-in-view files, so only files present locally
			// reach processLocalFile.
			com.caltalix.cylavan.File[] notInView = folder.getNotInViewFiles();

			for (int i = 0; i < notInView.length; i++)
			{
				String name = notInView[i].getName();

				if (!matches(name, patterns, caseSensitive))
					continue;

				try
				{
					processLocalFile(folder, name);
				}
				catch (UserQuitException u)
				{
					throw u;
				}
				catch (Throwable t)
				{
					handleError(t);
				}
			}
		}

		// processFolderEnd runs while the folder's items are still loaded; they are discarded
		// before the subfolders are walked.
		processFolderEnd(folder);
		folder.discardItems(FILE_TYPE, 0);

		if (deep)
		{
			// Each subfolder is walked depth first with the same pattern list, so a spec such as
			// *.java is tested in every folder below.
			Folder[] subFolders = folder.getSubFolders();
			for (int i = 0; i < subFolders.length; i++)
				processFolder(subFolders[i], deep);
		}
	}

	/**
	 * Checks a name against the patterns and clears each given spec that it matches.
	 */
	private boolean matches(String name, String[] patterns, boolean caseSensitive)
	{
		boolean result = false;

		for (int i = 0; i < patterns.length; i++)
		{
			// Every pattern is tried even after one matches, so "a.txt" checked against specs "a*"
			// and "*.txt" clears both.
			if (FileUtils.match(patterns[i], name, caseSensitive))
			{
				result = true;
				// Specs are compared with equals, so duplicate arguments are all cleared by the
				// first match.
				for (int j = 0; j < unmatchedSpecs.length; j++)
					if (patterns[i].equals(unmatchedSpecs[j]))
						unmatchedSpecs[j] = null;
			}
		}

		return result;
	}

	private void reportUnmatched()
	{
		for (int i = 0; i < unmatchedSpecs.length; i++)
		{
			if (unmatchedSpecs[i] == null)
				continue;

			String key;
			// The message key follows the command's kind: local and server, local only, server
			// only, or neither.
			if (isLocal() && isServer())
				key = "COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG";
			else if (isLocal())
				key = "COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG";
			else if (isServer())
				key = "COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG";
			else
				key = "COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG";

			// printMessage is used rather than printError, so unmatched specs affect only the 101
			// and 102 codes, not errorOccurred, and the Quiet option hides them.
			printMessage(Messages.getMessage(key, new Object[] {unmatchedSpecs[i]}));
		}
	}

	private boolean allUnmatched()
	{
		// Any cleared entry means something matched; an empty list gives false, so a run with no
		// file arguments never ends with 102.
		for (int i = 0; i < unmatchedSpecs.length; i++)
			if (unmatchedSpecs[i] == null)
				return false;

		return unmatchedSpecs.length > 0;
	}

	private boolean anyUnmatched()
	{
		for (int i = 0; i < unmatchedSpecs.length; i++)
			if (unmatchedSpecs[i] != null)
				return true;

		return false;
	}

	/**
	 * The server-side File properties, without client-calculated ones and "Comment".
	 */
	String[] getFilePropertyNames()
	{
		// Client-calculated properties are dropped, and the property named "Comment" is also left
		// out.
		Property[] properties = server.typeForName(FILE_TYPE).getProperties();
		Vector keepers = new Vector();

		for (int i = 0; i < properties.length; i++)
			if (!properties[i].isClientCalculated() && !"Comment".equals(properties[i].getName()))
				keepers.addElement(properties[i].getName());

		String[] result = new String[keepers.size()];
		keepers.copyInto(result);
		return result;
	}

	// ------------------------------------------------------------------ connection

	/**
	 * Forgets any earlier connection, so that the command connects anew.
	 */
	void prepareConnection()
	{
		// Called before the new URL is read, so a second run on the same instance never reuses the
		// old server, project, view or labels.
		disconnect();
		server = null;
		project = null;
		view = null;
		labels = null;
	}

	/**
	 * Takes the host and port from the server URL; "localhost" and 1024 when it names none.
	 */
	void applyServerOptions()
		throws IOException
	{
		String host = serverUrl.getHostName();
		serverName = host != null ? host : "localhost";
		String port = serverUrl.getPort();

		try
		{
			// A port such as "80a" fails parseInt and becomes an IOException that names the whole
			// URL.
			serverPort = Integer.parseInt(port != null ? port : "1024");
		}
		catch (NumberFormatException e)
		{
			throw new IOException(Messages.getMessage("COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG", new Object[] {serverUrl.toString()}));
		}
	}

	/**
	 * The user name comes from the URL, else the OS user. The password comes from -pwdfile, else
	 * -epwdfile, else the URL, else a prompt.
	 */
	void applyUserOptions()
		throws IOException
	{
		// The URL's user name is %XX-unescaped; without one the Java user.name system property is
		// used.
		userName = normalizeName(serverUrl.getUserName());
		if (userName == null)
			userName = System.getProperty("user.name");

		if (hasOption("PasswordFile"))
		{
			password = readPasswordFile(getStringOption("PasswordFile"));
		}
		else if (hasOption("EPasswordFile"))
		{
			// A null from PasswordCodec is treated as an unreadable file and stops the run.
			password = PasswordCodec.readPasswordFile(new java.io.File(getStringOption("EPasswordFile")));
			if (password == null)
				throw new IOException(Messages.getMessage("COMMON_COMMAND_BAD_PASSWORD_FILE_ERROR_MSG"));
		}
		else
		{
			password = normalizeName(serverUrl.getPassword());
			if (password == null)
			{
				// The prompt goes to standard error; generatePassword then reads from the console
				// or from standard input.
				System.err.println(Messages.getMessage("COMMON_COMMAND_PASSWORD_REQUIRED_MSG", new Object[] {userName}));
				password = generatePassword();
			}
		}
	}

	/**
	 * Only the first line of the file is used, read as UTF-8.
	 */
	private String readPasswordFile(String fileName)
		throws IOException
	{
		BufferedReader reader = new BufferedReader(new InputStreamReader(new java.io.FileInputStream(fileName), "UTF-8"));
		try
		{
			String str = reader.readLine();
			// A leading U+FEFF byte order mark is stripped; an empty file gives null.
			if (str != null && str.length() > 0 && str.charAt(0) == '\ufeff')
				str = str.substring(1);
			return str;
		}
		finally
		{
			reader.close();
		}
	}

	boolean connect()
		throws IOException
	{
		server = new Server(serverName, serverPort);
		server.connect();
		Environment.setServer(server);
		// connect can return without a connection; execute then reports the server name and port
		// and returns 1 before logOn is tried.
		return server.isConnected();
	}

	Server getServer()
	{
		return server;
	}

	String getServerName()
	{
		return serverName;
	}

	int getServerPort()
	{
		return serverPort;
	}

	String getUserName()
	{
		return userName;
	}

	String getPassword()
	{
		return password;
	}

	View getView()
	{
		return view;
	}

	// ------------------------------------------------------------------ project, view, folder

	Project findProject(String name)
	{
		// The first project whose name matches ignoring case wins; null makes execute fail with a
		// not-found message.
		Project[] projects = server.getProjects();

		for (int i = 0; i < projects.length; i++)
			if (projects[i].getName().equalsIgnoreCase(name))
				return projects[i];

		return null;
	}

	View findView(Project p, String name)
	{
		View[] views = p.getViews();

		for (int i = 0; i < views.length; i++)
			if (views[i].getName().equalsIgnoreCase(name))
				return views[i];

		return null;
	}

	/**
	 * The first URL element after the project selects the view; "A:B" names view B derived from
	 * the default view A. When no view matches, the first view is used and the element is read as
	 * a folder name. The remaining elements are folders below the view's root.
	 */
	private Folder findFolder()
		throws IOException
	{
		View[] views = project.getViews();
		if (views.length == 0)
			throw new IOException(Messages.getMessage("COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG", new Object[] {project.getName()}));

		StringTokenizer folders = serverUrl.getFolders();
		View found = null;

		if (folders.hasMoreTokens())
		{
			String element = folders.nextToken();

			if (element.indexOf(':') != -1)
			{
				StringTokenizer st = new StringTokenizer(element, ":");
				// The chain starts at the project's default view only. In "A:B:C", A must be the
				// default view, B one of A's derived views and C one of B's.
				View[] candidates = {project.getDefaultView()};

				while (st.hasMoreTokens())
				{
					String name = normalizeName(st.nextToken());
					// Reset for each name so a failure at any level is caught, and the error then
					// lists only the candidates of that level.
					found = null;
					for (int i = 0; i < candidates.length && found == null; i++)
						if (name.equalsIgnoreCase(candidates[i].getName()))
							found = candidates[i];

					if (found == null)
						throw new IOException(describeViews(name, candidates));

					candidates = found.getDerivedViews();
				}
			}
			else
			{
				found = findView(project, normalizeName(element));
				if (found == null)
				{
					// When the first element names no view, views[0] is used and the tokenizer is
					// fetched again, so that element becomes the first folder. With elements
					// src/main and no view named src, the walk starts at src under the first
					// view's root.
					found = views[0];
					folders = serverUrl.getFolders();
				}
			}
		}
		else
		{
			// With no elements after the project, the first view's root folder is the target.
			found = views[0];
		}

		// configureView may return a new View built on the found one; the root used for the folder
		// lookup is that configured view's.
		view = configureView(found);
		return resolveSubfolder(view.getRootFolder(), folders, true, true);
	}

	private String describeViews(String name, View[] views)
	{
		String eol = Platform.getEOL();
		StringBuffer errMsg = new StringBuffer();
		errMsg.append(Messages.getMessage("COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG", new Object[] {name})).append(eol);
		errMsg.append(Messages.getMessage("COMMON_COMMAND_POSSIBLE_VIEWS_MSG")).append(eol);
		for (int i = 0; i < views.length; i++)
			errMsg.append(Messages.getMessage("COMMON_COMMAND_VIEW_DISPLAY", new Object[] {views[i].getName()})).append(eol);
		return errMsg.toString();
	}

	/**
	 * Applies -cfgd, -cfgl or -cfgp, in that order; with none the view stays as found.
	 */
	private View configureView(View v)
		throws IOException
	{
		// Set before the label and promotion state lookups, because they read the view field.
		view = v;

		if (hasOption("ViewDate"))
			return new View(v, ViewConfiguration.createFromTime(new OLEDate(getDateOption("ViewDate").getTime())));

		if (hasOption("ViewLabel"))
		{
			Label label = findLabel(getStringOption("ViewLabel"));
			// The cache filled from the unconfigured view is dropped, so later findLabel calls
			// fetch the labels of the configured view that findFolder stores.
			labels = null;
			if (label == null)
				throw new IOException(Messages.getMessage("COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG", new Object[] {getStringOption("ViewLabel")}));
			return new View(v, ViewConfiguration.createFromLabel(label.getID()));
		}

		if (hasOption("ViewPromotionState"))
		{
			PromotionState state = findPromotionState(getStringOption("ViewPromotionState"));
			if (state == null)
				throw new IOException(Messages.getMessage("COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG", new Object[] {getStringOption("ViewPromotionState")}));
			return new View(v, ViewConfiguration.createFromPromotionState(state.getObjectID()));
		}

		return v;
	}

	/**
	 * Follows the folder names of the tokenizer down from the given folder.
	 * @param unescape decode %XX escapes in the names
	 * @param mustExist throw when a name matches no subfolder; else return null
	 */
	Folder resolveSubfolder(Folder parent, StringTokenizer names, boolean unescape, boolean mustExist)
		throws IOException
	{
		Folder folder = parent;

		while (names.hasMoreTokens())
		{
			String name = names.nextToken();
			if (unescape)
				name = normalizeName(name);

			Folder child = null;
			Folder[] subFolders = folder.getSubFolders();

			for (int i = 0; i < subFolders.length; i++)
			{
				if (matchesFolderName(subFolders[i], name))
				{
					// A second match is an error; for example, subfolders "Src" and "src" both
					// match "src" when names are compared ignoring case.
					if (child != null)
						throw new IOException(Messages.getMessage("COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG", new Object[] {name, folder.getFolderHierarchy()}));
					child = subFolders[i];
				}
			}

			if (child == null)
			{
				// With mustExist false a missing name returns null at once, whatever names remain
				// in the tokenizer.
				if (!mustExist)
					return null;

				String eol = Platform.getEOL();
				StringBuffer errMsg = new StringBuffer();
				// The error lists every subfolder of the folder where the lookup stopped.
				errMsg.append(Messages.getMessage("COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG", new Object[] {name, folder.getFolderHierarchy()})).append(eol);
				errMsg.append(Messages.getMessage("COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG")).append(eol);
				for (int i = 0; i < subFolders.length; i++)
					errMsg.append(Messages.getMessage("COMMON_COMMAND_SUBFOLDER_DISPLAY", new Object[] {subFolders[i].getName()})).append(eol);
				throw new IOException(errMsg.toString());
			}

			folder = child;
		}

		return folder;
	}

	boolean matchesFolderName(Folder folder, String name)
	{
		if (hasOption("CaseSensitiveFolders"))
			return name.equals(folder.getName());
		return name.equalsIgnoreCase(folder.getName());
	}

	/**
	 * Decodes %XX escapes, so "a%20b" becomes "a b". A null input gives null.
	 */
	String normalizeName(String input)
	{
		if (input == null)
			return null;

		StringBuffer result = new StringBuffer();
		for (int i = 0; i < input.length(); i++)
		{
			char c = input.charAt(i);

			if (c != '%')
			{
				result.append(c);
				continue;
			}

			try
			{
				// Two hex digits after % give one char from 0 to 255, so "%C3%A9" yields two chars
				// rather than one decoded UTF-8 char. A short or bad escape such as "%4" or "%zz"
				// throws in substring or parseInt and becomes an unchecked
				// IllegalArgumentException.
				result.append((char)(Integer.parseInt(input.substring(i + 1, i + 3), 16) & 0xFF));
				i += 2;
			}
			catch (RuntimeException e)
			{
				throw new IllegalArgumentException(Messages.getMessage("COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG", new Object[] {input}));
			}
		}

		return result.toString();
	}

	/**
	 * The view's active labels are fetched once; names match ignoring case, deleted labels are
	 * skipped.
	 */
	Label findLabel(String labelName)
		throws IOException
	{
		if (labels == null)
			labels = view.getActiveLabels();

		for (int i = 0; i < labels.length; i++)
			if (!labels[i].isDeleted() && labelName.equalsIgnoreCase(labels[i].getName()))
				return labels[i];

		return null;
	}

	PromotionState findPromotionState(String name)
		throws IOException
	{
		PromotionState[] states = view.getPromotionModel().getPromotionStates();

		for (int i = 0; i < states.length; i++)
			if (states[i].getName().equalsIgnoreCase(name))
				return states[i];

		return null;
	}

	// ------------------------------------------------------------------ options

	private Option findSeen(String key)
	{
		// The key is mapped through Option.lookupShortName and looked up among the options the
		// parse saw, so an option that is defined but not given counts as absent.
		return spec.findSeenOption(Option.lookupShortName(key));
	}

	boolean hasOption(String key)
	{
		return findSeen(key) != null;
	}

	boolean isOptionSet(String key)
	{
		return hasOption(key);
	}

	/**
	 * @return the value given for the option, or null when it was not given
	 */
	Object getOptionObject(String key)
	{
		Option option = findSeen(key);
		if (option == null)
			return null;

		Vector values = spec.getValues(option);
		// Only the first value is returned; getOptionValues returns all of them.
		return values.size() > 0 ? values.elementAt(0) : null;
	}

	String getOptionValue(String key)
	{
		Object value = getOptionObject(key);
		return value == null ? null : value.toString();
	}

	String getStringOption(String key)
	{
		return getOptionValue(key);
	}

	/**
	 * @return every value given for the option, or null when it was not given
	 */
	String[] getOptionValues(String key)
	{
		Option option = findSeen(key);
		if (option == null)
			return null;

		Vector values = spec.getValues(option);
		String[] result = new String[values.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = (String)values.elementAt(i);
		return result;
	}

	String[] getStringOptions(String key)
	{
		return getOptionValues(key);
	}

	int getIntOption(String key)
	{
		// Callers must check hasOption first: an absent option gives null, and unboxing it throws
		// NullPointerException; the same holds for the Boolean and Date getters below.
		return ((Integer)getOptionObject(key)).intValue();
	}

	boolean getBooleanOption(String key)
	{
		return ((Boolean)getOptionObject(key)).booleanValue();
	}

	boolean getBooleanValue(String key)
	{
		return getBooleanOption(key);
	}

	boolean isOptionEnabled(String key)
	{
		return getBooleanOption(key);
	}

	Date getDateOption(String key)
	{
		return (Date)getOptionObject(key);
	}

	Date getDateOptionValue(String key)
	{
		return getDateOption(key);
	}

	boolean isHelpRequested()
	{
		return hasOption("Help?") || hasOption("Helphelp") || hasOption("Helph");
	}

	boolean isLogoRequested()
	{
		// The logo is printed only for commands whose spec defines NoLogo and whose command line
		// did not give it; other commands never print it.
		return spec.findOptionByName(Option.lookupShortName("NoLogo")) != null && !hasOption("NoLogo");
	}

	boolean isNetMonitorRequested()
	{
		return hasOption("NetMon");
	}

	boolean isDebugMode()
	{
		return debugMode;
	}

	boolean isDebugRequested()
	{
		return isDebugMode();
	}

	// ------------------------------------------------------------------ output and errors

	void printMessage(String msg)
	{
		// spec is checked first because hasOption reads it; before a spec is set, every message is
		// printed.
		if (spec == null || !hasOption("Quiet"))
			System.out.println(msg);
	}

	void printError(String msg)
	{
		// Marks the run as failed, so execute returns 1 even if the walk goes on.
		errorOccurred = true;
		System.err.println(msg);
	}

	void setErrorMessage(String msg)
	{
		if (msg != null)
			printError(msg);
	}

	void printUsage(String usage)
	{
		System.err.println("");
		System.err.println(Messages.getMessage("COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG"));
		System.err.println(usage);
	}

	void printHelp()
	{
		System.out.println("");
		System.out.println(Messages.getMessage("COMMON_COMMAND_CYLAVAN_USAGE_DISPLAY", new Object[] {BuildNumber.getVersionString(), getDescription()}));
		System.out.println("");
		System.out.println(Messages.getMessage("COMMON_COMMAND_COMMAND_USAGE_DISPLAY", new Object[] {"stcmd", getCommandName(), "-?"}));
		System.out.println("");
		System.out.println("  " + spec.buildUsage("stcmd " + getCommandName()));
		System.out.println("");
		System.out.println(spec.getUsage());
	}

	void reportError(String msg, Throwable t)
	{
		printError(msg);
		// Stack traces are printed only in debug mode.
		if (t != null && isDebugMode())
			t.printStackTrace();
	}

	void reportError(String msg)
	{
		reportError(msg, null);
	}

	void reportError(Throwable t)
		throws IOException
	{
		handleError(t);
	}

	void handleException(Throwable t)
		throws IOException
	{
		handleError(t);
	}

	/**
	 * Prints the error, then asks whether to go on, unless -x was given (-stop then quits).
	 * Quitting throws UserQuitException.
	 */
	boolean handleError(Throwable t)
		throws IOException
	{
		System.err.println(Messages.getMessage("COMMON_COMMAND_ERROR_OCCURRED_MSG"));
		System.err.println(t.getMessage() != null ? t.getMessage() : t.toString());
		if (isDebugMode())
			t.printStackTrace();

		errorOccurred = true;

		// spec is checked first because hasOption reads it; with no spec the prompt is always
		// used.
		if (spec != null && hasOption("BypassErrors"))
		{
			if (hasOption("StopOnError"))
				throw new UserQuitException();
			return false;
		}

		// The choices are lowercased to match ask, which lowercases the typed answer before
		// comparing prefixes.
		String ok = Messages.getMessage("COMMON_COMAND_OK_RESPONSE").toLowerCase();
		String cancel = Messages.getMessage("COMMON_COMMAND_CANCEL_RESPONSE").toLowerCase();
		String answer = ask(Messages.getMessage("COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY"), new String[] {ok, cancel});

		// An empty answer means OK; the end of the input means cancel.
		if (answer == null || answer.equals(cancel))
			throw new UserQuitException();
		// Always false when it returns at all; callers go on with the next item.
		return false;
	}

	/**
	 * Asks a yes/no/cancel question. An empty answer means no; cancel or the end of the input
	 * throws UserQuitException.
	 */
	boolean promptUser(String message)
		throws IOException
	{
		System.err.println(message);
		String yes = Messages.getMessage("COMMON_COMMAND_YES_RESPONSE").toLowerCase();
		String no = Messages.getMessage("COMMON_COMMAND_NO_RESPONSE").toLowerCase();
		String cancel = Messages.getMessage("COMMON_COMMAND_CANCEL_RESPONSE").toLowerCase();
		String answer = ask(Messages.getMessage("COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY"), new String[] {yes, no, cancel});

		if (answer == null || answer.equals(cancel))
			throw new UserQuitException();
		// Only an answer that resolves to yes gives true; an empty answer comes back as "", which
		// equals neither choice.
		return answer.equals(yes);
	}

	/**
	 * Prompts until the answer is empty (the first choice's opposite: "") or a prefix of exactly
	 * one choice.
	 * @return the choice, "" for an empty answer, null at the end of the input
	 */
	private String ask(String display, String[] choices)
		throws IOException
	{
		BufferedReader reader = stdin();

		while (true)
		{
			System.err.print(display);
			System.err.flush();
			// null means standard input has ended, so a run without console input quits at the
			// first question.
			String answer = reader.readLine();

			if (answer == null)
				return null;
			if (answer.length() == 0)
				return "";

			String match = null;
			int count = 0;
			for (int i = 0; i < choices.length; i++)
			{
				// Example: with choices yes, no and cancel, "Y" becomes "y" and matches only yes.
				// An answer that is a prefix of two choices counts twice, and the question is
				// asked again.
				if (choices[i].startsWith(answer.toLowerCase()))
				{
					match = choices[i];
					count++;
				}
			}

			// Zero or several matches print the invalid-response message, and the loop prompts
			// again.
			if (count == 1)
				return match;

			System.err.println(Messages.getMessage("COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG", new Object[] {answer}));
		}
	}

	/**
	 * Reads a password typed at the console.
	 */
	String generatePassword()
		throws IOException
	{
		System.err.print(Messages.getMessage("COMMON_COMMAND_PASSWORD_DISPLAY"));
		System.err.flush();
		java.io.Console console = System.console();
		if (console != null)
		{
			// Console.readPassword reads the password without echoing it; null means the console
			// input ended.
			char[] typed = console.readPassword();
			return typed == null ? null : new String(typed);
		}
		// Without a console, such as when input is redirected, a plain line is read from the
		// shared standard input reader, which gives null at the end of input.
		return stdin().readLine();
	}

	/**
	 * One reader for all prompts, since a reader buffers input beyond the line it returns.
	 */
	private BufferedReader stdin()
	{
		if (stdinReader == null)
			stdinReader = new BufferedReader(new InputStreamReader(System.in));
		return stdinReader;
	}
}
