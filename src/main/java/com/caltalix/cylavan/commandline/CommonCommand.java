/*
 * Runs one command-line operation against a repository server and maps its outcome to a process
 * exit code. doRun parses the arguments into the spec, resolves the user name and password,
 * connects, and resolves project, view and folder from the Project option's URL. It then walks the
 * folder tree, matching file patterns and handing each match to hooks that subclasses implement.
 * The parsed spec, the url and the resolved server, view and folder are kept in fields, so getters
 * that read them only work once doRun has set them. Pattern matches are tracked in unmatchedSpecs,
 * and prompts and errors go to stderr.
 */
package com.caltalix.cylavan.commandline;

import com.borland.cylavan.impl.util.Encoding;
import com.caltalix.cylavan.BuildNumber;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.ItemList;
import com.caltalix.cylavan.Label;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.PromotionState;
import com.caltalix.cylavan.Property;
import com.caltalix.cylavan.PropertyNames;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.CylaVanURL;
import com.caltalix.cylavan.Type;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.ViewConfiguration;
import com.caltalix.cylavan.vts.comm.EncryptionAlgorithm;
import com.caltalix.cylavan.vts.comm.NetMonitor;
import com.caltalix.util.Assert;
import com.caltalix.util.FileUtils;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * A class that contains common functionality for
 * all command line operations. Derived classes
 * provide specific functionality for particular
 * operations.
 *
 */
abstract class CommonCommand
{
	// Constants

	private static final String EMPTY_STRING = "";

	/**
	 * Exit codes returned by doRun. EXIT_ERROR wins over both unmatched codes whenever any error
	 * was confirmed during the run.
	 */
	final static int EXIT_OK = 0;
	final static int EXIT_ERROR = 1;
	/**
	 * EXIT_SOME_UNMATCHED means at least one pattern matched nothing, and EXIT_ALL_UNMATCHED means
	 * every given pattern matched nothing.
	 */
	final static int EXIT_SOME_UNMATCHED = 101;
	final static int EXIT_ALL_UNMATCHED = 102;

	// Fields:

	private long startTime = 0;
	private long setupTime = 0;
	private long endTime = 0;
	/**
	 * Must be set through setSpec before execute runs, because every option getter and hasOption
	 * dereferences it.
	 */
	private CommandLineSpec spec = null;
	protected Server server = null;
	private Project project = null;
	private View view = null;
	protected Folder folder = null;
	private String userName = null;
	private String password = null;
	private Label[] labels = null;
	/**
	 * Built from the Project option in doRun. getHost, getPort, getProtocol and the user and
	 * password resolvers all read it, so they need doRun to have reached that step.
	 */
	protected CylaVanURL url = null;
	/**
	 * Copy of the argument patterns. Each entry is set to null once some name matches it, and the
	 * entries still non-null at the end are reported and decide the exit code.
	 */
	private String[] unmatchedSpecs = null;
	/**
	 * File property names loaded once before processing starts, then used when item batches are
	 * populated.
	 */
	private String[] fileProperties = null;
	/**
	 * Null until the first processFolderTree call, which sets it to "File" and resolves itemType.
	 */
	private String itemTypeName = null;
	private Type itemType = null;
	/**
	 * Set by every confirmWithTrace call, so the run ends with EXIT_ERROR even when the user chose
	 * to continue past the error.
	 */
	private boolean errorOccurred = false;
	protected Hashtable extraOptions = null;
	/**
	 * Holds the folder hierarchy strings of folders whose items were already put into an earlier
	 * batch populate. fetchItems removes a key when it uses it, so that folder skips its own
	 * populate exactly once.
	 */
	Hashtable visitedFolders = new Hashtable();

	/**
	 * Records the start time that the Timing output measures against.
	 */
	CommonCommand()
	{
		startTime = System.currentTimeMillis();
	}

	protected boolean isValid()
	{
		return true;
	}


	// Set methods and getters

	protected final CommandLineSpec getSpec()
	{
		return spec;
	}

	protected final void setSpec(CommandLineSpec newVal)
	{
		spec = newVal;
	}

	protected View getView()
	{
		return view;
	}

	protected Server getServer2()
	{
		return server;
	}

	protected final String getProjectOption()
	{
		return getStringOption("Project");
	}

	protected final boolean isLogoEnabled()
	{
		return !hasOption("NoLogo");
	}

	protected final boolean isCaseSensitiveFolders()
	{
		return hasOption("CaseSensitiveFolders");
	}

	private String defaultHost()
	{
		return "localhost";
	}

	private String defaultPort()
	{
		return "1024";
	}

	/**
	 * When the URL names no host or port, getHost falls back to "localhost" and getPortString
	 * falls back to "1024".
	 */
	protected String getHost()
	{
		String host = url.getHostName();
		return host != null ? host : defaultHost();
	}

	private String getPortString()
	{
		String str = url.getPort();
		return str != null ? str : defaultPort();
	}

	private boolean isCompressed()
	{
		return hasOption("Compress");
	}

	private boolean isEncrypted()
	{
		return hasOption("Encrypt");
	}

	private EncryptionAlgorithm getEncryptionAlgorithm()
	{
		if (isEncrypted())
		{
			return (EncryptionAlgorithm)getOptionObject("Encrypt");
		}
		else
		{
			return null;
		}
	}

	private StatusFilterOption getStatusFilter()
	{
		if (hasOption("StatusFilter"))
		{
			return (StatusFilterOption)getOptionObject("StatusFilter");
		}

		return null;
	}

	/**
	 * Returns -1 when the port string is not a decimal number, for example "12x". connect turns -1
	 * into an IOException.
	 */
	protected int getPort()
	{
		int result = -1;

		try
		{
			result = Integer.parseInt(getPortString());
		}
		catch(NumberFormatException e){}

		return result;
	}

	protected int getProtocol()
	{
		return url.getProtocol();
	}

	private String getProjectName()
	{
		return url.getProjectName();
	}

	protected final String getUserName()
	{
		return userName;
	}

	protected final String getPassword()
	{
		return password;
	}

	/**
	 * Tries the percent-decoded URL user name first, then the JVM user.name property, then a
	 * console prompt. The result is still null if reading the console fails.
	 */
	protected final void resolveUserName()
	{
		userName = unescapeUrl(url.getUserName());

		if (userName == null)
		{
			userName = System.getProperty("user.name");

			if (userName == null)
			{
				userName = readUserNameFromConsole();
			}
		}
	}

	/**
	 * PasswordFile takes precedence over EPasswordFile, which takes precedence over the URL
	 * password, which takes precedence over an interactive prompt. A decrypt result of null is
	 * turned into an IOException.
	 */
	protected final void resolvePassword()
		throws IOException
	{
		if (hasOption("PasswordFile"))
		{
			password = readPasswordFile(getStringOption("PasswordFile"));
		}
		else if (hasOption("EPasswordFile"))
		{
			String fileName = getStringOption("EPasswordFile");
			File file = new File(fileName);
			password = Utils.decryptFile(file);

			if (password == null)
			{
				throw new IOException(Messages.format(Messages.COMMON_COMMAND_BAD_PASSWORD_FILE_ERROR_MSG));
			}
		}
		else
		{
			String temp = unescapeUrl(url.getPassword());

			if (temp == null)
			{
				temp = promptPassword();
			}

			password = temp;
		}
	}

	/**
	 * Returns only the first line of the file, decoded as UTF-8, or null when the file is empty.
	 * On success, closing the reader also closes the underlying streams.
	 */
	private String readPasswordFile(String fileName)
		throws IOException
	{
		BufferedReader reader = null;
		InputStreamReader sr = null;
		FileInputStream is = null;
		try
		{
			is = new FileInputStream(new File(fileName));
			sr = new InputStreamReader(is, Encoding.UTF_8.getPlatformName());
			reader = new BufferedReader(sr);
			String str = reader.readLine();
			// skip a leading byte order mark
			if (str != null && str.length() > 0 && str.charAt(0) == '\ufeff')
			{
				str = str.substring(1);
			}
			reader.close();
			return str;
		}
		catch (IOException e)
		{
			if (reader != null)
			{
				reader.close();
			}

			if (is != null)
			{
				is.close();
			}

			throw e;
		}
	}

	protected final boolean isRecursive()
	{
		return hasOption("Recurse");
	}

	private Date getViewDate()
	{
		if (hasOption("ViewDate"))
		{
			return getDateOption("ViewDate");
		}

		return null;
	}

	private String getViewLabel()
	{
		return getStringOption("ViewLabel");
	}

	private String getViewPromotionState()
	{
		return getStringOption("ViewPromotionState");
	}

	/**
	 * A relative Rootpath is resolved against the working directory and canonicalized.
	 * getFolderPath does the same for Folderpath.
	 */
	private String getRootPath()
		throws IOException
	{
		String path = null;

		if (hasOption("Rootpath"))
		{
			path = getStringOption("Rootpath");
			path = (new File(path)).getCanonicalPath();
		}

		return path;
	}

	private String getFolderPath()
		throws IOException
	{
		String path = null;

		if (hasOption("Folderpath"))
		{
			path = getStringOption("Folderpath");
			path = (new File(path)).getCanonicalPath();
		}

		return path;
	}

	protected boolean isNetMonitor()
	{
		return hasOption("NetMon");
	}

	protected boolean isTiming()
	{
		return hasOption("Timing");
	}

	protected final boolean isHelpRequested()
	{
		return (hasOption("Help?") ||
				hasOption("Helphelp") ||
				hasOption("Helph"));
	}

	private final boolean isVerbose()
	{
		return !hasOption("Quiet");
	}

	private final boolean isBypassErrors()
	{
		return hasOption("BypassErrors");
	}

	private final boolean isStopOnError()
	{
		return hasOption("StopOnError");
	}

	/**
	 * When no arguments were given and the subclass uses a default spec, returns the single
	 * pattern from getDefaultFileSpec ("*"). initFileSpecs copies only the real arguments, so this
	 * default is never tracked as unmatched.
	 */
	private final String[] getSpecifiedFiles()
	{
		String[] files = spec.getArguments();

		if (files.length == 0 && usesDefaultFileSpec())
		{
			files = new String[1];
			files[0] = getDefaultFileSpec();
		}

		return files;
	}

	/**
	 * Must run before any matching. The copy means nulling entries as they match does not touch
	 * the spec's own argument array.
	 */
	protected final void initFileSpecs()
	{
		String[] files = spec.getArguments();

		unmatchedSpecs = new String[files.length];
		System.arraycopy(files, 0, unmatchedSpecs, 0, files.length);
	}

	/**
	 * Prints one message per pattern still unmatched, with the wording chosen by the isLocal and
	 * isServer combination. printMessage suppresses all of them under Quiet.
	 */
	private void reportUnmatched()
		throws IOException
	{
		for (int i = 0; i < unmatchedSpecs.length; i++)
		{
			String spec = unmatchedSpecs[i];

			if (spec != null)
			{
				if (isLocal() && isServer())
				{
					printMessage(Messages.format(Messages.COMMON_COMMAND_LOCAL_SERVER_UNMATCHED_FILES_ERROR_MSG, new Object[]{spec}));
				}
				else if (isLocal() && !isServer())
				{
					printMessage(Messages.format(Messages.COMMON_COMMAND_LOCAL_UNMATCHED_FILES_ERROR_MSG, new Object[]{spec}));					
				}
				else if (!isLocal() && isServer())
				{
					printMessage(Messages.format(Messages.COMMON_COMMAND_SERVER_UNMATCHED_FILES_ERROR_MSG, new Object[]{spec}));
				}
				else
				{
					printMessage(Messages.format(Messages.COMMON_COMMAND_UNMATCHED_FILES_ERROR_MSG, new Object[]{spec}));
				}
			}
		}
	}

	/**
	 * Returns false for an empty list, so a run with no pattern arguments never ends with
	 * EXIT_ALL_UNMATCHED. For example, {"*.c", null} gives false and {"*.c", "*.h"} gives true.
	 */
	private boolean allUnmatched()
	{
		if (unmatchedSpecs.length == 0)
		{
			return false;
		}

		for (int i = 0; i < unmatchedSpecs.length; i++)
		{
			if (unmatchedSpecs[i] == null)
			{
				return false;
			}
		}

		return true;
	}

	private boolean anyUnmatched()
	{
		for (int i = 0; i < unmatchedSpecs.length; i++)
		{
			if (unmatchedSpecs[i] != null)
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * Writes the prompt to stderr and returns null when reading stdin fails.
	 */
	private String readUserNameFromConsole()
	{
		System.err.print(Messages.format(Messages.COMMON_COMMAND_ENTER_USERNAME_MSG));
		System.err.flush();
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

		try
		{
			return reader.readLine();
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/**
	 * The masking thread is started before the read and stopped in the finally block on every
	 * path, so the prompt stops repainting once input ends.
	 */
	protected String promptPassword()
	{
		System.err.println(Messages.format(Messages.COMMON_COMMAND_PASSWORD_REQUIRED_MSG, new Object[]{userName}));
		PasswordMaskingThread pmt = new PasswordMaskingThread();

		try
		{
			pmt.start();
			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
			return br.readLine();
		}
		catch (IOException e)
		{
			return null;
		}
		finally
		{
			pmt.requestStop();
		}
	}

	/**
	 * An empty answer is accepted, and because isCancelAnswer rejects an empty answer, pressing
	 * Enter means OK. A non-empty answer must be a prefix of the OK or Cancel word and pass
	 * matchesUniquely against both.
	 */
	private boolean isOkCancelAnswer(String answer)
	{
		if (answer == null)
		{
			return false;
		}

		boolean result = false;
		String lowerAnswer = answer.toLowerCase();
		String okResponse = Messages.format(Messages.COMMON_COMAND_OK_RESPONSE).toLowerCase();
		String cancelResponse = Messages.format(Messages.COMMON_COMMAND_CANCEL_RESPONSE).toLowerCase();

		if (lowerAnswer.length() == 0)
		{
			result = true;
		}
		else if (okResponse.startsWith(lowerAnswer))
		{
			if (matchesUniquely(answer, new String[]{okResponse, cancelResponse}))
			{
				result = true;
			}
		}
		else if (cancelResponse.startsWith(lowerAnswer))
		{
			if (matchesUniquely(answer, new String[]{okResponse, cancelResponse}))
			{
				result = true;
			}
		}

		return result;
	}

	/**
	 * Accepts only a non-empty prefix of the Cancel word that passes matchesUniquely. It is called
	 * only after isOkCancelAnswer has accepted the answer.
	 */
	private boolean isCancelAnswer(String answer)
	{
		if (answer == null)
		{
			return false;
		}

		boolean result = false;
		String lowerAnswer = answer.toLowerCase();
		String okResponse = Messages.format(Messages.COMMON_COMAND_OK_RESPONSE).toLowerCase();
		String cancelResponse = Messages.format(Messages.COMMON_COMMAND_CANCEL_RESPONSE).toLowerCase();

		if (lowerAnswer.length() == 0)
		{
			result = false;
		}
		else if (cancelResponse.startsWith(lowerAnswer))
		{
			if (matchesUniquely(answer, new String[]{okResponse, cancelResponse}))
			{
				result = true;
			}
		}

		return result;
	}

	protected boolean confirm(String message)
		throws IOException
	{
		return confirmWithTrace(message, null);
	}

	/**
	 * Sets errorOccurred first, on every path. Interactively, it loops until the answer is valid;
	 * end of input throws UserQuitException, and an answer starting with "p" prints e's stack
	 * trace when e is given. Under BypassErrors it only prints the message and quits only with
	 * StopOnError. It never returns true, because a cancel or stop is signalled by throwing
	 * UserQuitException.
	 */
	protected boolean confirmWithTrace(String message, Throwable e)
		throws IOException
	{
		errorOccurred = true;
		boolean result = false;

		if (!isBypassErrors())
		{
			System.err.println(message);
			System.err.print(Messages.format(Messages.COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY));
			System.err.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
			String answer = null;

			while (!isOkCancelAnswer(answer))
			{
				if (answer != null)
				{
					System.err.println(Messages.format(Messages.COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG, new Object[]{answer}));
					System.err.print(Messages.format(Messages.COMMON_COMMAND_OK_CANCEL_CONFIRM_DISPLAY));
					System.err.flush();
				}

				answer = reader.readLine();

				if (answer == null)
				{
					throw new UserQuitException();
				}

				if (answer.startsWith("p"))
				{
					if (e != null)
					{
						e.printStackTrace();
					}
				}
			}

			if (isCancelAnswer(answer))
			{
				result = true;
			}
		}
		else
		{
			System.err.println(message);

			if (isStopOnError())
			{
				result = true;
			}
		}

		if (result)
		{
			throw new UserQuitException();
		}

		return result;
	}

	/**
	 * Returns true for yes and false for no or an empty answer. A cancel answer throws
	 * UserQuitException from parseYesNo, and so does end of input.
	 */
	protected boolean promptYesNoCancel(String message)
		throws IOException
	{
		System.err.println(message);
		String display = Messages.format(Messages.COMMON_COMMAND_YES_NO_CANCEL_CONFIRM_DISPLAY);
		System.err.print(display);
		System.err.flush();
		BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
		String answer = null;

		while (!isYesNoCancelAnswer(answer))
		{
			if (answer != null)
			{
				System.err.println(Messages.format(Messages.COMMON_COMMAND_INVALID_RESPONSE_ERROR_MSG, new Object[]{answer}));
				System.err.print(display);
				System.err.flush();
			}

			answer = reader.readLine();

			if (answer == null)
			{
				throw new UserQuitException();
			}
		}

		return parseYesNo(answer);
	}

	/**
	 * Returns false only when two or more candidates start with item; zero or one matching
	 * candidate gives true. For example, item "o" against {"ok", "cancel"} matches once and
	 * returns true.
	 */
	private boolean matchesUniquely(String item, String[] candidates)
	{
		boolean result = true;
		boolean foundOne = false;
		for (int i = 0; i < candidates.length; i++)
		{
			if (candidates[i].startsWith(item))
			{
				if (foundOne)
				{
					result = false;
					break;
				}
				else
				{
					foundOne = true;
				}
			}
		}

		return result;
	}

	/**
	 * Runs only on answers isYesNoCancelAnswer has accepted. Cancel and any ambiguous prefix throw
	 * UserQuitException, so only yes or no return normally.
	 */
	private boolean parseYesNo(String answer)
	{
		boolean result = false;
		String lowerAnswer = answer.toLowerCase();
		String yesResponse = Messages.format(Messages.COMMON_COMMAND_YES_RESPONSE).toLowerCase();
		String noResponse = Messages.format(Messages.COMMON_COMMAND_NO_RESPONSE).toLowerCase();
		String cancelResponse = Messages.format(Messages.COMMON_COMMAND_CANCEL_RESPONSE).toLowerCase();

		if (lowerAnswer.length() == 0)
		{
			result = false;
		}
		else if (yesResponse.startsWith(lowerAnswer))
		{
			if (matchesUniquely(answer, new String[]{yesResponse, noResponse, cancelResponse}))
			{
				result = true;
			}
			else
			{
				throw new UserQuitException();
			}
		}
		else if (noResponse.startsWith(lowerAnswer))
		{
			if (matchesUniquely(answer, new String[]{yesResponse, noResponse, cancelResponse}))
			{
				result = false;
			}
			else
			{
				throw new UserQuitException();
			}
		}
		else
		{
			throw new UserQuitException();
		}

		return result;
	}

	private boolean isYesNoCancelAnswer(String answer)
	{
		if (answer == null)
		{
			return false;
		}

		boolean result = false;
		String lowerAnswer = answer.toLowerCase();
		String yesResponse = Messages.format(Messages.COMMON_COMMAND_YES_RESPONSE).toLowerCase();
		String noResponse = Messages.format(Messages.COMMON_COMMAND_NO_RESPONSE).toLowerCase();
		String cancelResponse = Messages.format(Messages.COMMON_COMMAND_CANCEL_RESPONSE).toLowerCase();

		if (lowerAnswer.length() == 0)
		{
			result = true;
		}
		else if (yesResponse.startsWith(lowerAnswer))
		{
			if (matchesUniquely(answer, new String[]{yesResponse, noResponse, cancelResponse}))
			{
				result = true;
			}
		}
		else if (noResponse.startsWith(lowerAnswer))
		{
			if (matchesUniquely(answer, new String[]{yesResponse, noResponse, cancelResponse}))
			{
				result = true;
			}
		}
		else if (cancelResponse.startsWith(lowerAnswer))
		{
			if (matchesUniquely(answer, new String[]{yesResponse, noResponse, cancelResponse}))
			{
				result = true;
			}
		}

		return result;
	}

	/**
	 * Loads the active labels of the current view into the labels field on first use and keeps
	 * that cache until it is cleared. Deleted labels are skipped, names are compared without case,
	 * and null is returned when no label matches.
	 */
	protected Label getLabel(String labelName)
		throws IOException
	{
		if (labels == null)
		{
			labels = view.getActiveLabels();
		}

		for (int i = 0; i < labels.length; i++)
		{
			Label label = labels[i];

			if (!label.isDeleted())
			{
				if (labelName.equalsIgnoreCase(label.getName()))
				{
					return label;
				}
			}
		}

		return null;
	}

	/**
	 * Obtain a reference to the specified promotion state.
	 *
	 * @param promotionState
	 */
	protected PromotionState getPromotionState(String promotionState)
		throws IOException
	{
		// Returns the first state whose name equals the argument ignoring case, or null when none
		// does.
		PromotionState[] states = view.getPromotionModel().getPromotionStates();

		for (int i = 0; i < states.length; i++)
		{
			PromotionState state = states[i];

			if (state.getName().equalsIgnoreCase(promotionState))
			{
				return state;
			}
		}

		return null;
	}

	/**
	 * Prints the throwable's message, or the throwable itself when it has no message. It then asks
	 * through confirmWithTrace with an empty message, so "p" can show the stack trace. Returns
	 * false or throws UserQuitException.
	 */
	protected final boolean handleError(Throwable e)
		throws IOException
	{
		System.err.println(Messages.format(Messages.COMMON_COMMAND_ERROR_OCCURRED_MSG));
		String message = e.getMessage();

		if(message != null)
		{
			System.err.println(message);
		}
		else
		{
			System.err.println(e);
		}

		return confirmWithTrace("", e);
	}

	/**
	 * Disconnects again after doRun and ignores any failure. doRun can return early after
	 * connecting, for example when the project is not found, without disconnecting.
	 */
	protected final int execute(String[] commandLineArgs)
		throws IOException
	{
		int exitCode = doRun(commandLineArgs);

	  try
		{
			if (server != null)
			{
				server.disconnect();
			}
		}
		catch(Throwable e) {}

		return exitCode;
	}

	protected boolean validateArgs(String[] commandLineArgs)
	{
		return spec.parse(commandLineArgs);
	}

	protected int doRun(String[] commandLineArgs)
		throws IOException
	{
		try
		{
			// The arguments are parsed before the Logo and Help checks so those options are known
			// even when the arguments are invalid. A help request therefore wins over an argument
			// error.
			boolean validArgs = validateArgs(commandLineArgs);

			if (isLogoEnabled())
			{
				printStartupBanner();
			}

			if (isHelpRequested())
			{
				printUsage();
				return EXIT_OK;
			}

			if (isNetMonitor())
			{
				NetMonitor.onConsole();
			}

			if (!validArgs)
			{
				printCommandLineError(getSpec().getErrorMessage());
				return EXIT_ERROR;
			}

			// Unmatched tracking must start before any folder is matched.
			initFileSpecs();
			url = new CylaVanURL(getProjectOption());

			// confirm may throw UserQuitException. The catch below maps that to EXIT_ERROR as
			// well.
			if (url.getProjectName() == null)
			{
				confirm(Messages.format(Messages.COMMON_COMMAND_NO_PROJECT_SPECIFIED_ERROR_MSG, new Object[]{getProjectOption()}));
				return EXIT_ERROR;
			}

			// The user name is resolved before the password because promptPassword shows userName
			// in its prompt.
			resolveUserName();
			resolvePassword();

			// connect returns true or throws, so this branch runs only if connect returns false.
			if (!connect())
			{
				confirmWithTrace(Messages.format(Messages.UNABLE_TO_CONNECT_ERROR_MSG, new Object[]{getHost(), new Integer(getPort())}), null);
				return EXIT_ERROR;
			}

			server.logOn(userName, password);
			project = findProject();

			if (project == null)
			{
				confirmWithTrace(Messages.format(Messages.COMMON_COMMAND_PROJECT_NOT_FOUND_ERROR_MSG, new Object[]{getProjectName()}), null);
				return EXIT_ERROR;
			}

			// findFolder throws IOException for an unknown view or folder, and the outer handler
			// reports it. A null result also ends with EXIT_ERROR.
			folder = findFolder();

			if (folder == null)
			{
				return EXIT_ERROR;
			}
			else
			{
				// Folderpath is applied to the target folder and takes precedence over Rootpath,
				// which is applied to the view's root folder.
				String folderAltPath = getFolderPath();
				String rootAltPath = getRootPath();

				if (folderAltPath != null)
				{
					folder.setAlternatePathFragment(folderAltPath);
				}
				else if (rootAltPath != null)
				{
					view.getRootFolder().setAlternatePathFragment(rootAltPath);
				}
			}

			// The property names must be loaded before processing, because fetchItems populates
			// items with them.
			loadFilePropertyNames();
			setupCommand();
			processAll();
			postProcess();
			endTime = System.currentTimeMillis();

			if (isTiming())
			{
				System.out.println("");
				System.out.println("Startup time: " + (setupTime - startTime) + "ms");
				System.out.println("Operation time  : " + (endTime - setupTime) + "ms");
			}

			// Unmatched patterns are reported before the exit code is chosen. The exit code order
			// is error, then all unmatched, then some unmatched.
			reportUnmatched();
			server.disconnect();
			int result = EXIT_OK;

			if (errorOccurred)
			{
				result = EXIT_ERROR;
			}
			else if (allUnmatched())
			{
				result = EXIT_ALL_UNMATCHED;
			}
			else if (anyUnmatched())
			{
				result = EXIT_SOME_UNMATCHED;
			}

			return result;
		}
		catch (UserQuitException e)
		{
			return EXIT_ERROR;
		}
		catch (Throwable e)
		{
			try
			{
				handleError(e);
			}
			catch (UserQuitException uq) {}

			NetMonitor.kill();

			try
			{
				if (server != null)
				{
					server.disconnect();
				}
			}
			catch(Throwable ex) {}

			return EXIT_ERROR;
		}
	}

	/**
	 * Stops at the first pattern that matches. An empty pattern array gives false.
	 */
	boolean matchesAny(String name, String[] patterns, boolean caseSensitive)
		throws IOException
	{
		boolean result = false;
		int numPatterns = patterns.length;

		for (int i = 0; i < numPatterns && !result; i++)
		{
			result = matchesPattern(name, patterns[i], caseSensitive);
		}

		return result;
	}

	boolean matchesPattern(String name, String pattern, boolean caseSensitive)
		throws IOException
	{
		return FileUtils.match(pattern, name, caseSensitive);
	}

	/**
	 * Collects the names of the File type's properties that are not client-calculated, leaving out
	 * "Comment".
	 */
	String[] getFilePropertyNames()
	{
		PropertyNames names = server.getPropertyNames();
		Server server2 = server;
		server.getTypeNames().getClass();
		String fileTypeName = "File";
		Type fileType = server2.typeForName(fileTypeName);
		Property[] properties = fileType.getProperties();

		Vector keepers = new Vector();

		for (int i = 0; i < properties.length; i++)
		{
			Property property = properties[i];

			if (!property.isClientCalculated())
			{
				names.getClass();
				if (!"Comment".equals(property.getName()))
				{
					keepers.addElement(property.getName());
				}
			}
		}

		String[] result = new String[keepers.size()];
		keepers.copyInto(result);

		return result;
	}

	private void loadFilePropertyNames()
	{
		fileProperties = getFilePropertyNames();
	}

	protected String[] getFileProperties()
	{
		return fileProperties;
	}

	String getCommandClassName()
	{
		return getClass().getName();
	}

	abstract int processCommand(String[] values, Hashtable extraOptions)
		throws IOException;

	/**
	 * Hook that runs after the connection and property-name load and before processAll.
	 * postProcess runs after processAll and before the timing output and unmatched report.
	 */
	protected void setupCommand()
		throws IOException
	{
		// default is no-op
	}

	protected void postProcess()
		throws IOException
	{
		// default no-op
	}

	/**
	 * isLocal and isServer choose which passes processFolderTree runs and which wording
	 * reportUnmatched uses.
	 */
	abstract boolean isLocal();

	abstract boolean isServer();

	abstract boolean allowsNoFiles();

	/**
	 * Called for each server item that matched a pattern and passed the status filter. A failure
	 * goes to handleError, and UserQuitException propagates.
	 */
	abstract void processFile(Folder folder, com.caltalix.cylavan.File file)
		throws IOException;

	/**
	 * Receives the names of local files not in the view that matched a pattern, when the status
	 * filter allows them.
	 */
	abstract void processNotInView(Folder folder, String name)
		throws IOException;

	/**
	 * Called by processAll instead of the folder walk when there are no patterns at all.
	 */
	abstract void processNoFiles()
		throws IOException;

	abstract boolean usesDefaultFileSpec();

	String getDefaultFileSpec()
	{
		return "*";
	}

	/**
	 * Returns names only, as Strings, which is what the not-in-view pass casts to.
	 */
	private Vector getNotInViewFiles(Folder folder)
		throws IOException
	{
		com.caltalix.cylavan.File[] items = folder.getNotInViewFiles();
		Vector result = new Vector();

		for (int i = 0; i < items.length; i++)
		{
			com.caltalix.cylavan.File file = items[i];
			result.addElement(file.getName());
		}

		return result;
	}

	/**
	 * Nulls every pattern that any name matches, not just the first match. For example, the name
	 * "a.c" against {"*.c", "a.*", "*.h"} clears the first two entries and leaves "*.h". Elements
	 * that are neither a String nor a File are skipped.
	 */
	private void markMatched(Vector names, boolean caseSensitive)
		throws IOException
	{
		Enumeration e = names.elements();

		while (e.hasMoreElements())
		{
			Object next = e.nextElement();
			String name = null;

			if (next instanceof String)
			{
				name = (String)next;
			}
			else if (next instanceof com.caltalix.cylavan.File)
			{
				name = ((com.caltalix.cylavan.File)next).getName();
			}

			if (name != null)
			{
				int numPatterns = unmatchedSpecs.length;

				for (int i = 0; i < numPatterns; i++)
				{
					String pattern = unmatchedSpecs[i];

					if (pattern != null)
					{
						if (matchesPattern(name, pattern, caseSensitive))
						{
							unmatchedSpecs[i] = null;
						}
					}
				}
			}
		}
	}

	/**
	 * Keeps the original element, File or String, in input order, so callers can cast back to the
	 * type they passed in.
	 */
	private Vector filterMatching(Vector names, String[] patterns, boolean caseSensitive)
		throws IOException
	{
		Vector result = new Vector();
		Enumeration e = names.elements();

		while (e.hasMoreElements())
		{
			Object next = e.nextElement();
			String name = null;

			if (next instanceof String)
			{
				name = (String)next;
			}
			else if (next instanceof com.caltalix.cylavan.File)
			{
				name = ((com.caltalix.cylavan.File)next).getName();
			}

			if (name != null)
			{
				if (matchesAny(name, patterns, caseSensitive))
				{
					result.addElement(next);
				}
			}
		}

		return result;
	}

	void printFolderInfo(Folder folder)
	{
		printMessage(Messages.format(Messages.FOLDER_INFORMATION_MSG, new Object[] {folder.getName(), folder.getPath()}));
	}

	private Vector getItemsList(Folder folder)
		throws IOException
	{
		Item[] items = fetchItems(folder);
		Vector result = new Vector();

		for (int i = 0; i < items.length; i++)
		{
			result.add(items[i]);
		}

		return result;
	}

	/**
	 * Gets the folder's items. If an earlier batch already covered this folder, its visited marker
	 * is removed; otherwise a batch starting at this folder is built and its items are populated
	 * with fileProperties in one request.
	 */
	private Item[] fetchItems(Folder folder)
	{
		Item[] result;

		 result = folder.getItems(itemTypeName);

		String folderHierarchy = folder.getFolderHierarchy();
		if (visitedFolders.containsKey(folderHierarchy))
		{
			visitedFolders.remove(folderHierarchy);
		}
		else	//we need to populate this folder
		{
			ItemList list = buildItemList(folder);
			list.unwrap().discard();
			if(list.size() > 0)
				list.populateNow(fileProperties);
		}
		    return result;
	}

    /**
     * Searches from the command's starting folder (this.folder) down to the target, then keeps
     * collecting from the folders that follow it.
     */
    private ItemList buildItemList(Folder folder)
    {
        ItemList list = new ItemList();
        collectItems(this.folder, folder, Boolean.FALSE, list);
        return list;
    }

    /**
     * Uses a three-state Boolean: FALSE means the target has not been reached yet, TRUE means
     * collecting, and null means the batch is full and everything stops. The target is added as
     * soon as it is reached, before its subfolders, while every other folder is added after its
     * subfolders. Subfolders are entered only when Recurse is set.
     */
    private Boolean collectItems(Folder folder, Folder target, Boolean collecting, ItemList list)
    {
        if(folder == target)
        {
            collecting = collectFolderItems(target, Boolean.TRUE, list);
        }
        
        if(collecting != null && isRecursive())
        {
            Folder aSubFolders[] = folder.getSubFolders();
            for(int i = 0; i < aSubFolders.length; i++)
            {
                collecting = collectItems(aSubFolders[i], target, collecting, list);
                if(collecting == null)
                    break;
            }

        }

        if(collecting != null && folder != target)
        {
            collecting = collectFolderItems(folder, collecting, list);
        }
        
        return collecting;
    }

    /**
     * Acts only when b is TRUE. A folder is added if the list is empty or the total stays within
     * 500: with 450 listed and 60 more, 510 exceeds the limit and null is returned. An empty list
     * accepts any size, so the target is always batched, and only items lacking values for
     * fileProperties are added.
     */
    private Boolean collectFolderItems(Folder target, Boolean b, ItemList list)
    {
        short MAX_ITEM_COUNT = 500;
        if(Boolean.TRUE.equals(b))
        {
			Item aItems[] = target.getItems(itemTypeName);
			String strHierarchy;
            int count = list.size();
            int folderCount = aItems.length;
            
            if(count == 0 || count + folderCount <= MAX_ITEM_COUNT)
            {
                strHierarchy = target.getFolderHierarchy();
                visitedFolders.put(strHierarchy, strHierarchy);
                for(int j = 0; j < aItems.length; j++)
                {
                    Item item = aItems[j];
                    if(!item.hasValues(fileProperties))
                    {
                        list.addItem(item);
                    }
                }

            } else
            {
                b = null;
            }
        }
        
        return b;
    }

	/**
	 * On the first call, sets the item type to File. The server pass filters items by pattern and
	 * status, while the local pass handles names not in the view. The processFolder hook then runs
	 * for each immediate subfolder even when deep is false, and the folder's file items are
	 * discarded before recursing.
	 */
	void processFolderTree(Folder folder, boolean deep) throws IOException
	{
		if(itemTypeName == null)
		{
			itemTypeName = "File";
			itemType = this.folder.getServer().typeForName(itemTypeName);
			this.folder.getView().findItem(itemType, -1);
		}

		printFolderInfo(folder);
		// File-name case sensitivity comes from the server's client context, while folder names
		// follow the CaseSensitiveFolders option.
		boolean caseSensitive = folder.getServer().getClientContext().getCaseSensitiveFileNames();
		StatusFilterOption statusFilter = getStatusFilter();

		if(isServer())
		{
			Vector files = getItemsList(folder);
			String specifiedFiles[] = getSpecifiedFiles();
			Vector accepted = filterMatching(files, specifiedFiles, caseSensitive);
			// Marks patterns against all items, so a pattern counts as matched even when the
			// status filter later skips every file it matched.
			markMatched(files, caseSensitive);
			for(Enumeration e = accepted.elements(); e.hasMoreElements();)
			{
				com.caltalix.cylavan.File file = (com.caltalix.cylavan.File)e.nextElement();
				try
				{
					boolean processThis = true;

					if(statusFilter != null && !statusFilter.accepts(file.getStatus()))
					{
						processThis = false;
					}

					if(processThis)
					{
						processFile(folder, file);
					}
				}
				catch(UserQuitException u)
				{
					throw u;
				}
				catch(Throwable ee)
				{
					handleError(ee);
				}
			}
		}
		
		// Process files not in view.
		if (isLocal())
		{
			boolean processThis = true;

			// the status filter decides whether not-in-view files are processed at all
			if (statusFilter != null && !statusFilter.accepts(4))
			{
				processThis = false;
			}

			Vector notInView = getNotInViewFiles(folder);
			String[] specifiedFiles = getSpecifiedFiles();
			Vector accepted = filterMatching(notInView, specifiedFiles, caseSensitive);
			// Marking runs even when processThis is false, so patterns that match only
			// filtered-out not-in-view files still count as matched.
			markMatched(notInView, caseSensitive);

			for (Enumeration e = accepted.elements(); e.hasMoreElements();)
			{
				String file = (String)e.nextElement();

				try
				{
					if (processThis)
					{
						processNotInView(folder, file);
					}
				}
				catch (UserQuitException u)
				{
					throw u;
				}
				catch (Throwable ee)
				{
					handleError(ee);
				}
			}
		}

		Folder subfolders[] = folder.getSubFolders();
		for (int i = 0; i < subfolders.length; i++)
		{
			processFolder(subfolders[i]);
		}

		// Discards this folder's file items once both passes and the subfolder hooks are done,
		// before recursing into the subfolders.
		folder.discardItems(folder.getTypeNames().FILE, 0);
		if(deep)
		{
			Folder folders[] = folder.getSubFolders();
			for(int j = 0; j < folders.length; j++)
				processFolderTree(folders[j], deep);

		}
	}

	/**
	 * Hook called once for each immediate subfolder. The default does nothing.
	 */
	protected void processFolder(Folder folder)
		throws IOException
	{
	}

	/**
	 * getSpecifiedFiles includes the default "*", so processNoFiles runs only when there are no
	 * arguments and the subclass uses no default spec.
	 */
	void processAll()
		throws IOException
	{
		if (getSpecifiedFiles().length == 0)
		{
			processNoFiles();
		}
		else
		{
			processFolderTree(folder, isRecursive());
		}
	}

	protected void printUsage()
	{
		System.err.println("");
		System.err.println(Messages.format(Messages.COMMON_COMMAND_CYLAVAN_USAGE_DISPLAY, new Object[]{BuildNumber.getVersionString(), getUsageExtra()}));
		System.err.println("");
		System.err.println(Messages.format(Messages.COMMON_COMMAND_COMMAND_USAGE_DISPLAY, new Object[]{"stcmd", getCommandClassName(), "-?"}));
		System.err.println("");

		String lineStart = "  stcmd " + getCommandClassName();
		System.err.println(getSpec().getUsage(lineStart));
		System.err.println("");
		System.err.println(getSpec().getUsageOptions());
	}

	/**
	 * Extra text for the usage banner, which subclasses may supply. The default is null.
	 */
	String getUsageExtra()
	{
		return null;
	}

	/**
	 * Builds the Server from host, port, encryption, compression and protocol, using
	 * EncryptionAlgorithm.NULL unless Encrypt was given. A bad port is reported as an IOException
	 * naming the Project option.
	 */
	protected final boolean connect()
		throws IOException
	{
		String projectName = getProjectOption();
		int port = getPort();

		if (port == -1)
		{
			throw new IOException(Messages.format(Messages.COMMON_COMMAND_BAD_PORT_SPECIFIED_ERROR_MSG, new Object[]{projectName}));
		}

	  EncryptionAlgorithm algorithm = EncryptionAlgorithm.NULL;
	  if (isEncrypted())
		{
		  algorithm = getEncryptionAlgorithm();
		}

		server = new Server(getHost(), port, algorithm, isCompressed(), getProtocol());

		server.connect();
		return true;
	}

	/**
	 * Finds the first project whose name equals the decoded URL project name ignoring case, or
	 * returns null, which doRun reports. Throws when the URL names no project.
	 */
	private final Project findProject()
		throws IOException
	{
		String target = unescapeUrl(getProjectName());

		if (target != null)
		{
			Project result = null;
			Project[] projects = server.getProjects();

			for (int i = 0; i < projects.length; i++)
			{
				Project candidate = projects[i];

				if (candidate.getName().equalsIgnoreCase(target))
				{
					result = candidate;
					break;
				}
			}

			return result;
		}

		throw new IOException(Messages.format(Messages.COMMON_COMMAND_NO_PROJECT_NAME_SPECIFIED_ERROR_MSG));
	}

	/**
	 * ViewDate takes precedence over ViewLabel, which takes precedence over ViewPromotionState.
	 * Each wraps v in a new View with a matching configuration, and when none is given the view
	 * field is left unchanged.
	 */
	private void setupView(View v)
    throws IOException
	{
		Date d = getViewDate();

		if (d != null)
		{
			OLEDate oleDate = new OLEDate(d.getTime());

			view = new View(v, ViewConfiguration.createFromTime(oleDate));
			return;
		}

		String l = getViewLabel();

		if (l != null)
		{
			// The cache was filled from the base view before it is replaced, so clearing it makes
			// later getLabel calls read the configured view's labels.
			Label label = getLabel(l);

			/*
			 * Make sure we re-retrieve for every use
			 */
			 labels = null;

			if (label == null)
			{
				throw new IOException(Messages.format(Messages.COMMON_COMMAND_LABEL_NOT_FOUND_ERROR_MSG, new Object[]{l}));
			}

			view = new View(v, ViewConfiguration.createFromLabel(label.getID()));
			return;
		}

		String promotionState = getViewPromotionState();

		if (promotionState != null)
		{
			PromotionState state = getPromotionState(promotionState);

			if (state == null)
			{
				throw new IOException(Messages.format(Messages.COMMON_COMMAND_PROMOTION_STATE_NOT_FOUND_ERROR_MSG, new Object[]{promotionState}));
			}

			view = new View(v, ViewConfiguration.createFromPromotionState(state.getObjectID()));
			return;
		}
	}

	/**
	 * The first URL folder element decides the view. With ':' it is a chain: "Main:Release" needs
	 * the default view named Main and then a view derived from it named Release. Otherwise the
	 * element is compared with view names; if none matches, the first view is used and the
	 * enumeration restarts so the element becomes a folder name.
	 */
	private final Folder findFolder()
		throws IOException
	{
		View[] views = project.getViews();
		Enumeration folders = url.getFolders();
		String currentFolderName = null;
		view = null;

		if (folders.hasMoreElements())
		{
			currentFolderName = (String)folders.nextElement();
			view = null;
			View firstView = null;
			if (currentFolderName.indexOf(':') != -1)
			{
				StringTokenizer st = new StringTokenizer(currentFolderName, ":");
				View[] viewsToSearch = {project.getDefaultView()};

				while (st.hasMoreTokens())
				{
					String element = unescapeUrl(st.nextToken());
					boolean match = false;

					for (int i = 0; i < viewsToSearch.length; i++)
					{
						if (element.equalsIgnoreCase(viewsToSearch[i].getName()))
						{
							view = viewsToSearch[i];
							match = true;
							break;
						}
					}

					if (!match)
					{
						StringBuffer errMsg = new StringBuffer();
						String eol = Platform.getEOL();
						errMsg.append(Messages.format(Messages.COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG, new Object[]{element}));
						errMsg.append(eol);
						errMsg.append(Messages.format(Messages.COMMON_COMMAND_POSSIBLE_VIEWS_MSG));
						errMsg.append(eol);

						for (int i = 0; i < viewsToSearch.length; i++)
						{
							errMsg.append(Messages.format(Messages.COMMON_COMMAND_VIEW_DISPLAY, new Object[]{viewsToSearch[i].getName()}));
							errMsg.append(eol);
						}

						throw new IOException(errMsg.toString());
					}

					viewsToSearch = view.getDerivedViews();
				}
			}
			else
			{
				currentFolderName = unescapeUrl(currentFolderName);

				for (int i = 0; i < views.length; i++)
				{
					View v = views[i];

					if (firstView == null)
					{
						firstView = v;
					}

					if (v.getName().equalsIgnoreCase(currentFolderName))
					{
						view = v;
						break;
					}
				}

				if (view == null)
				{
					view = firstView;
					folders = url.getFolders();
				}
			}
		}
		else if (views.length > 0)
		{
			view = views[0];
		}
		else
		{
			throw new IOException(Messages.format(Messages.COMMON_COMMAND_PROJECT_HAS_NO_VIEWS_ERROR_MSG, new Object[]{project.getName()}));
		}

		// Reached when the URL names a folder element but the project has no views, since
		// firstView then stays null.
		if (view == null)
		{
			StringBuffer errMsg = new StringBuffer();
			String eol = Platform.getEOL();
			errMsg.append(Messages.format(Messages.COMMON_COMMAND_VIEW_NOT_FOUND_ERROR_MSG, new Object[]{currentFolderName}));
			errMsg.append(eol);
			errMsg.append(Messages.format(Messages.COMMON_COMMAND_POSSIBLE_VIEWS_MSG));
			errMsg.append(eol);
			View[] views1 = project.getViews();

			for (int i = 0; i < views1.length; i++)
			{
				errMsg.append(Messages.format(Messages.COMMON_COMMAND_VIEW_DISPLAY, new Object[]{views1[i].getName()}));
				errMsg.append(eol);
			}

			throw new IOException(errMsg.toString());
		}
		else
		{
			setupView(view);
		}

		return findFolderPath(view.getRootFolder(), folders);
	}

	/**
	 * Descends one URL element per level, decoding each one. A missing name throws IOException
	 * listing the existing subfolders, and an exhausted enumeration returns the current folder.
	 */
	protected final Folder findFolderPath(Folder sourceFolder, Enumeration folders)
		throws IOException
	{
		if (folders.hasMoreElements())
		{
			Folder result = null;
			String folderName = unescapeUrl((String)folders.nextElement());
			Folder subFolder = findSubFolder(sourceFolder, folderName);

			if (subFolder == null)
			{
				StringBuffer errMsg = new StringBuffer();
				String eol = Platform.getEOL();
				errMsg.append(Messages.format(Messages.COMMON_COMMAND_SUBFOLDER_NOT_FOUND_ERROR_MSG,
						new Object[]{folderName, sourceFolder.getFolderHierarchy()}));
				errMsg.append(eol);
				errMsg.append(Messages.format(Messages.COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG));
				errMsg.append(eol);

				Folder[] subFolders = sourceFolder.getSubFolders();
				for (int i = 0; i < subFolders.length; i++)
				{
					errMsg.append(Messages.format(Messages.COMMON_COMMAND_SUBFOLDER_DISPLAY,
							new Object[]{subFolders[i].getName()}));
					errMsg.append(eol);
				}

				throw new IOException(errMsg.toString());
			}
			else
			{
				result = findFolderPath(subFolder, folders);
			}

			return result;
		}

		return sourceFolder;
	}

	/**
	 * Returns null when no subfolder matches. Two matches, such as names that differ only in case
	 * when matching ignores case, throw IOException listing the subfolders.
	 */
	private Folder findSubFolder(Folder parent, String searchFolder)
		throws IOException
	{
		Folder[] subFolders = parent.getSubFolders();
		Folder child = null;

		for (int i = 0; i < subFolders.length; i++)
		{
			if (matchesFolderName(subFolders[i], searchFolder))
			{
				if (child == null)
				{
					child = subFolders[i];
				}
				else
				{
					StringBuffer errMsg = new StringBuffer();
					String eol = Platform.getEOL();
					errMsg.append(Messages.format(Messages.COMMON_COMMAND_AMBIGUOUS_SUBFOLDER_REFERENCE_ERROR_MSG,
							new Object[]{searchFolder, parent.getFolderHierarchy()}));
					errMsg.append(eol);
					errMsg.append(Messages.format(Messages.COMMON_COMMAND_EXISTING_SUBFOLDERS_MSG));
					errMsg.append(eol);

					Folder[] subFolders1 = parent.getSubFolders();
					for (int j = 0; j < subFolders1.length; j++)
					{
						errMsg.append(Messages.format(Messages.COMMON_COMMAND_SUBFOLDER_DISPLAY,
								new Object[]{subFolders1[j].getName()}));
						errMsg.append(eol);
					}

					throw new IOException(errMsg.toString());
				}
			}
		}

		return child;
	}

	protected boolean matchesFolderName(Folder folder, String name)
	{
		boolean match = false;

		if (isCaseSensitiveFolders())
		{
			match = name.equals(folder.getName());
		}
		else
		{
			match = name.equalsIgnoreCase(folder.getName());
		}

		return match;
	}

	/**
	 * Replaces each %XX, where XX is two hex digits, with one char masked to 0xFF, so
	 * "My%20Project" becomes "My Project". Multi-byte sequences give one char per byte.
	 */
	private String unescapeUrl(String input)
	{
		if (input == null)
		{
			return null;
		}

		StringBuffer result = new StringBuffer();
		for (int i = 0; i < input.length(); i++)
		{
			char character = input.charAt(i);

			if (character == '%')
			{
				// Needs two characters after '%'. For "a%4", i is 1, which exceeds length minus 3
				// (0), so it throws.
				if (i > input.length() - 3)
				{
					throw new IllegalArgumentException(Messages.format(Messages.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG,
							new Object[]{input}));
				}
				else
				{
					try
					{
						result.append((char)(Integer.parseInt(input.substring(i + 1, i + 3), 16) & 0xFF));
						i = i + 2;
					}
					catch(NumberFormatException e)
					{
						throw new IllegalArgumentException(Messages.format(Messages.COMMON_COMMAND_ILLEGAL_ENCODING_ERROR_MSG,
								new Object[]{input}));
					}
				}
			}
			else
			{
				result.append(character);
			}
		}

		return result.toString();
	}

	static String getStartupMessage()
	{
		return Messages.format(Messages.COMMON_COMMAND_STARTUP_MSG, new Object[]{BuildNumber.getVersionString(),
				BuildNumber.getBuildString()});
	}

	static void printStartupBanner()
	{
		System.out.println(getStartupMessage());
		System.out.println(Messages.format(Messages.COMMON_COMMAND_COPYRIGHT_MSG));
		String locationMsg = Platform.getWSOptions().locationMsg();
		if (locationMsg != null)
		{
			System.out.println(locationMsg);
		}
	}

	protected void printCommandLineError(String message)
	{
		System.err.println("");
		System.err.println(Messages.format(Messages.COMMON_COMMAND_INVALID_COMMAND_LINE_SPEC_ERROR_MSG));
		System.err.println(message);
		System.err.println("");
		System.err.println("");
		printUsage();
	}

	/**
	 * Every progress message, including unmatched reports and folder info, goes through here and
	 * is suppressed by Quiet.
	 */
	void printMessage(String msg)
	{
		if (isVerbose())
		{
			System.out.println(msg);
		}
	}

	/**
	 * @return the value of the option or null if it was not found
	 * in the spec, not specified, or it was not present
	 */
	protected String getStringOption(String opname)
	{
		String result = (String)getOptionObject(opname);

		return result;
	}

	/**
	 * @return the integer value of the option
	 */
	protected int getIntOption(String opname)
	{
		// Unboxes the value, so callers must check hasOption first, since getOptionObject returns
		// null for an unused option.
		int result = ((Integer)getOptionObject(opname)).intValue();

		return result;
	}

	/**
	 * @return the boolean value of the option
	 */
	protected boolean getBooleanOption(String opname)
	{
		boolean result = ((Boolean)getOptionObject(opname)).booleanValue();

		return result;
	}

	/**
	 * @return the value of the option or null if it was not found
	 * in the spec, not specified, or it was not present
	 */
	protected Date getDateOption(String opname)
	{
		Date result = (Date)getOptionObject(opname);

		return result;
	}

	/**
	 * @return true if the option was used
	 */
	protected boolean hasOption(String opname)
	{
		// Maps the long name to its short name before asking the spec whether the option was used.
		String ops = CommandLineOption.lookupShortName(opname);
		CommandLineOption option = spec.findUsedOption(ops);

		return option != null;
	}

	/**
	 * Returns null when the option was not used, and an empty array when it was used but has no
	 * values.
	 */
	protected String[] getStringArrayOption(String opname)
	{
		opname = CommandLineOption.lookupShortName(opname);

		CommandLineOption option = spec.findUsedOption(opname);

		String[] result = null;
		if (option != null)
		{
			Vector values = spec.getValuesFor(option);
			if (values != null)
			{
				result = new String[values.size()];

				for (int i = 0; i < result.length; i++)
				{
					result[i] = (String)values.elementAt(i);
				}
			}
			else
			{
				result = new String[0];
			}
		}

		return result;
	}

	/**
	 * @return the value of the option or null if it was not found
	 * in the spec, not specified, or it was not present
	 */
	protected Object getOptionObject(String opname)
	{
		// A used option must have exactly one non-null value; any other case is reported through
		// Assert.internalError. Returns null when the option was not used.
		String shortName = CommandLineOption.lookupShortName(opname);

		CommandLineOption option = spec.findUsedOption(shortName);
		if (option != null)
		{
			Vector values = spec.getValuesFor(option);

			if (values == null)
			{
				Assert.internalError("CommonCommand.getOptionObject()" + "," + "keyName=" + opname + "," + "opname=" + shortName);
			}

			if (values.size() != 1)
			{
				Assert.internalError("CommonCommand.getOptionObject()" + "," + "keyName=" + opname + "," + "opname=" + shortName + "," + "vector size=" + values.size());
			}

			Object result = values.elementAt(0);

			if (result == null)
			{
				Assert.internalError("CommonCommand.getOptionObject()" + "," + "keyName=" + opname + "," + "opname=" + shortName);
			}

			return result;
		}

		return null;
	}

	/**
	 * Repaints the password prompt on the console line about every 10 ms so typed characters are
	 * overwritten, until requestStop sets stopped.
	 */
	private static class PasswordMaskingThread extends Thread
	{
		private boolean stopped = false;

		public void run()
		{
			Object lock = new Object();
			// The carriage return, prompt, padding spaces and second carriage return and prompt
			// blank out whatever was typed after the prompt.
			String display = "\r" + Messages.format(Messages.COMMON_COMMAND_PASSWORD_DISPLAY) + "                    " +
					"\r" + Messages.format(Messages.COMMON_COMMAND_PASSWORD_DISPLAY);

			synchronized(lock)
			{
				while (!stopped)
				{
					try
					{
						lock.wait(10);
					}
					catch (InterruptedException e){}

					// Checks the flag again after each wait so the prompt is not repainted after
					// stop has been requested.
					if (!stopped)
					{
						System.err.print(display);
					}

					System.err.flush();
				}
			}
		}

		public void requestStop()
		{
			stopped = true;
		}
	}
}
