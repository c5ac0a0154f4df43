package com.borland.cylavan.cmdline;

import com.cylavan.Type;
import com.borland.cylavan.impl.util.DateTime;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Command line client; either forwards arguments to a running server found through port files,
 * starting one if needed, or runs the command in this process.
 */
public class Client implements com.cylavan.events.CommandProcessorListener
{

	static public String BUILD_ID = com.cylavan.BuildNumber.getBuildString();

	private String LineSeparator = System.getProperty("line.separator");

	// Put java server class name here
	static public String MAIN_CLASS = "com.borland.cylavan.cmdline.Server";

	/**
	 * Both patterns use a backslash path separator; the first matches by the value in its second
	 * slot with any extension, the second by extension.
	 */
	static public String PORT_FILE_PATTERN = "%s\\CmdLine%s.*";
	static public String PORT_FILE_PATTERN_BY_PORT = "%s\\CmdLine*.%s";

	static public String GLOBAL_KEY = "Global";
	static public String GLOBAL_KEY_ALL = "GlobalAll";
	static public String USE_PROCESS_ID_VALUE = "PID";
	static public String CLIENT_KEY_PARAMETER = "KEY";

	/**
	 * The acknowledgement includes its trailing newline.
	 */
	static public String ACK = "ACK" + '\n';

	static public String SHUTDOWNALL = "SHUTDOWNALL";
	static public String STATUSALL = "STATUSALL";
	static public String DEBUG = "DEBUG";
	static public String NOSERVER = "-p";
	static public String HELP = "-?";

	static public int MAX_WAIT_FOR_PROCESS = 1000 * 60; // 60 seconds

	static public String CMD_PROGRESS = "C";
	static public String CMD_EXCEPTION = "E";
	static public String CMD_PROMPT = "P";
	static public String CMD_PASSWORD_PROMPT = "S";
	static public String CMD_PARTIAL_MSG = "M";

	static public boolean debug = false;
	static public boolean help = false;
	static public int returnCode = 0;

	private com.cylavan.CommandProcessor m_cp;
	private String m_command;
	private long m_start;
	private boolean m_diffCommand = false;
	private BufferedReader m_in = null;

	/**
	 * Formats one row as delimited text, quoting a field only when its content requires it.
	 */
	private static final class CSVFormatter
	{
		private static boolean alwaysQuote = false;
		private static char quoteChar = '\"';
		private static char delimiterChar = ',';

		/**
		 * A null value is written as an empty field; every column except the first is preceded by
		 * the delimiter.
		 */
		public static void write(String value, StringBuffer output, boolean firstColumn)
		{
			if (value == null)
			{
				value = "";
			}

			boolean quote = false;
			if (alwaysQuote)
			{
				quote = true;
			}
			else if (value.length() > 0)
			{
				char firstChar = value.charAt(0);
				if (firstColumn)
				{
					// A first column that starts with anything other than an ASCII letter or digit
					// is quoted.
					if (!((firstChar >= '0' && firstChar <= '9') || (firstChar >= 'A' && firstChar <= 'Z') || (firstChar >= 'a' && firstChar <= 'z')))
					{
						quote = true;
					}
				}

				// force quoting if the first or last char is ' ', '\f', or '\t'
				if (firstChar == ' ' || firstChar == '\f' || firstChar == '\t')
				{
					quote = true;
				}
				for (int i = 0; i < value.length(); i++)
				{
					char ch = value.charAt(i);
					// Any quote, delimiter or line break anywhere in the value forces quoting.
					if (ch == quoteChar || ch == delimiterChar || ch == '\n' || ch == '\r')
					{
						quote = true;
					}
				}
				char lastChar = value.charAt(value.length() - 1);
				if (lastChar == ' ' || lastChar == '\f' || lastChar == '\t')
				{
					quote = true;
				}

			}
			else if (firstColumn)
			{
				// An empty first column is always quoted, so a row whose only field is empty
				// prints as "" rather than a blank line.
				quote = true;
			}

			// Emit the field
			if (!firstColumn)
			{
				output.append(delimiterChar);
			}
			if (quote)
			{
				output.append(escapeAndQuote(value));
			}
			else
			{
				output.append(value);
			}
		}

		/**
		 * Escapes with backslashes rather than doubled quotes. Worked size: for a\nb (3 chars)
		 * nLength is 2 quotes + 1 escape = 3, so the buffer holds 6, exactly the output "a\nb".
		 */
		private static String escapeAndQuote(String value)
		{
			// Room for the enclosing quotes
			int nLength = 2;

			// Add one more each for escapeChar and quoteChar
			for (int i = 0; i < value.length(); i++)
			{
				switch (value.charAt(i))
				{
					case '\n':
					case '\r':
					case '\\':
						nLength++;
						break;
					default:
						if (value.charAt(i) == quoteChar)
						{
							nLength++;
						}
				}
			}

			// allocate a buffer
			StringBuffer sb = new StringBuffer(value.length() + nLength);
			sb.append(quoteChar);
			for (int i = 0; i < value.length(); i++)
			{
				switch (value.charAt(i))
				{
					case '\n':
						sb.append("\\n");
						break;
					case '\r':
						sb.append("\\r");
						break;
					case '\\':
						sb.append("\\\\");
						break;
					default:
						if (value.charAt(i) == quoteChar)
						{
							sb.append("\\" + quoteChar);
						}
						else
						{
							sb.append(value.charAt(i));
						}
						break;
				}
			}

			sb.append(quoteChar);
			return sb.toString();
		}
	}

	static public String[] validCommands =
		{
			"add",
			"add-folder",
			"add-project",
			"add-view",
			"apply-label",
			"ci",
			"co",
			"connect",
			"delete",
			"delete-local",
			"describe",
			"detach-label",
			"diff",
			"insert",
			"label",
			"lck",
			"monitor",
			"remove",
			"remove-label",
			"select",
			"set",
			"set-personal-options",
			"shutdown",
			"shutdownall",
			"status",
			"statusall",
			"attachment",
			"store-password",
			"sync",
			"update",
			"update-status",
			"version",
			"list-views",
			"list-labels",
			"list-projects",
			"remove-project",
			"remove-view",
			"trace",
			"move",
			"share",
			"disconnect",
			"help",
			"add-user",
			"add-group",
			"add-type",
			"add-enum",
			"add-property",
			"list-users",
			"list-groups",
			"merge-label",
			"transfer-traces",
			"server-build",
			"update-property",
			"rhythm-conversion",
			"user-resource",
			"manage-user",
			"make-public",
			"branch",
			"update-user"
	};

	static public void main(String[] args) throws Exception
	{
		boolean isDiff = false;
		List validList = Arrays.asList(validCommands);
		boolean commandValid = false;

		if (args.length > 0)
		{
			// Only the first argument is checked as the command name, compared in lower case, so
			// every entry in validCommands must be lower case.
			if (validList.contains(args[0].toLowerCase()))
			{
				commandValid = true;
			}
		}

		if (args.length > 0)
		{
			if (args[0].toLowerCase().equals("diff"))
			{
				isDiff = true;
			}
		}
		String clientKey = GLOBAL_KEY;
		boolean bGlobalOption = false;

		ArrayList argList = new ArrayList();
		ArrayList shutdownList = new ArrayList();

		// The build string is always element 0 of the forwarded arguments; the in-process path
		// below strips it again before executing.
		argList.add(BUILD_ID);
		shutdownList.add(BUILD_ID);
		for (int i = 0; i < args.length; i++)
		{
			// check for debug key word
			if (DEBUG.equalsIgnoreCase(args[i]))
			{
				debug = true;
			}
			else if (HELP.equalsIgnoreCase(args[i]))
			{
				help = true;
			}
			// check for shutdown all keyword
			// If we see shutdown all, pass shutdown to all running servers
			else if (SHUTDOWNALL.equalsIgnoreCase(args[i]))
			{
				// The keyword itself is not forwarded; servers receive Shutdown instead.
				argList.add("Shutdown");
				bGlobalOption = true;
			}
			// check for no server keyword
			// Pass shutdown to it server must quit
			else if (NOSERVER.equalsIgnoreCase(args[i]))
			{
				shutdownList.add("Shutdown");

				// leave argument in command
				// will be handled swallowing -p
				argList.add(args[i]);

			}
			// check for status all keyword
			// If we see statusall, pass status to all running servers
			else if (STATUSALL.equalsIgnoreCase(args[i]))
			{
				// Likewise the servers receive Status rather than the keyword.
				argList.add("Status");
				bGlobalOption = true;
			}
			// arg starts with '(' will handle it as it might contain spaces
			// perhaps server should look for this to re glue strings
			else if (args[i].startsWith("("))
			{
				// if already ends with ')' just add as normal
				if (args[i].endsWith(")"))
				{
					argList.add(args[i]);
				}
				else
				{
					String bracketedArg = args[i];
					// stop at the end of the arguments if no ')' is found
					while (!args[i].endsWith(")"))
					{
						i++;
						if (i >= args.length)
						{
							System.out.println("stcmd: Can not find matching bracket in the parameters");
							commandValid = false;
							break;
						}
						bracketedArg = bracketedArg + " " + args[i];
					}
					argList.add(bracketedArg);
				}
			}
			// looking for a string that has a leading quote, with a space
			else if (args[i].startsWith("\" "))
			{
				// A leading quote followed by a space loses the space but keeps the quote.
				String unquoted = args[i].substring(2);
				argList.add("\"" + unquoted);
			}
			// look for our global key parameter
			else if (args[i].toUpperCase().startsWith(CLIENT_KEY_PARAMETER + "="))
			{
				// Any command that starts with KEY=, take what
				// is on the right of the equals sign and use that
				// as the listener key
				clientKey = args[i].substring(CLIENT_KEY_PARAMETER.length() + 1);
				if (clientKey == null || clientKey.length() == 0)
				{
					clientKey = null;
				}
				else if (USE_PROCESS_ID_VALUE.equalsIgnoreCase(clientKey))
				{
					clientKey = null;
				}
			}
			else
			{
				argList.add(args[i]);
			}
		}

		// now pass argList to the Servers
		String[] newargs = (String[])argList.toArray(new String[argList.size()]);

		if (debug)
		{
			for (String arg : args)
			{
				System.out.println("main args: " + arg.toString());
			}
			for (String newarg : newargs)
			{
				System.out.println("main newArgs: " + newarg.toString());
			}
		}

		// Set our key
		if (bGlobalOption)
		{
			// The global option overrides any KEY= value, whatever order the arguments came in.
			clientKey = GLOBAL_KEY_ALL;
		}
		// KEY= with an empty value or PID selects the parent process id as the listener key.
		if (clientKey == null)
		{
			clientKey = String.valueOf(Utils.getParentProcessID());
		}

		// Create Command file and call System.Exit(0)
		// if help requested or if command is invalid
		if (!commandValid || help == true)
		{
			String errorStr = "help";
			if (commandValid)
			{
				errorStr = args[0];
			}
			else if (args.length > 0 && !args[0].startsWith("-"))
			{
				System.out.println("Unknown command: " + args[0]);
			}
			Utils.printHelp(errorStr);
			Utils.createCmdFinishedFile(clientKey, Utils.ERRORCODE);
			System.exit(0);
		}

		// run the command in this process if a -p or -s option is present
		boolean sOption = false;
		// A -p or -s anywhere in the rewritten arguments runs the command in this process; -p was
		// kept in the list for this test.
		for (int i = 0; i < newargs.length; i++)
		{
			if (newargs[i].equals("/p") ||
				newargs[i].equals("-p") ||
				newargs[i].equals("/s") ||
				newargs[i].equals("-s"))
			{
				sOption = true;
			}
		}
		if (sOption)
		{
			// Drop element 0, the build string, so the command processor sees the command name
			// first.
			String[] args2 = new String[newargs.length - 1];
			for (int i = 1; i < newargs.length; i+=1)
				args2[i-1] = newargs[i];

			Client appl = new Client();
			appl.m_cp = new com.cylavan.CommandProcessor();
			appl.m_diffCommand = isDiff;
			appl.m_cp.addListener(appl);
			appl.m_command = Utils.StringifyArgument(args2);
			try
			{
				// Process the command
				appl.m_start = System.currentTimeMillis();
				// The start time is taken just before execute, so the reported time covers only
				// the command itself.
				appl.sendResultToClient(appl.m_cp.execute(appl.m_command));
			}
			catch (Exception ex)
			{
				// Return any exception to the client
				Utils.reportErrorAndExit(ex.getMessage(), clientKey);
				// need to force the return of the error code
				System.exit(1);
			}
			System.exit(0);
		}


		// Get port files for sets pid/listener key
		String[] allPortFiles = Utils.getConnectionPortFiles(clientKey, bGlobalOption);

		// Try to talk to each java process using port files
		boolean portSuccess = false;

		// Single-element array so TalkWithCmdLineProcess can hand back the server's return code.
		int[] retCode = new int[1];
		retCode[0] = 0;
		// With a global option there may be several servers; the first one that fails to answer
		// ends the client.
		for (int i = 0; i < allPortFiles.length; i++)
		{
			int port = Utils.getPortFromFile(allPortFiles[i]);

			boolean success = false;
			try
			{
				success = Utils.TalkWithCmdLineProcess(port, newargs, retCode);
			}
			catch (IOException ex)
			{
				Utils.reportErrorAndExit(ex.getMessage(), clientKey);
			}
			if (success)
			{
				portSuccess = true;
			}
			else
			{
				// need to force the return of the error code
				Utils.reportErrorAndExit(clientKey);
				System.exit(0);
			}
		}

		// If we are doing a global all option, we are done!
		// If we successfully talked to a java process we are done
		if (bGlobalOption || portSuccess)
		{
			// When several servers answered, only the code left by the last one is kept.
			returnCode = retCode[0];
			Utils.createCmdFinishedFile(clientKey, returnCode);
			System.exit(0);
		}

		// Start the java process
		Utils.startJavaApplication(clientKey);

		// Poll at 100 ms intervals until we can get
		// a successful connection to port file
		// or we reach the maximum time to wait
		int interval = 100;  // 100 ms
		// 60000 ms / 100 ms gives at most 600 polls for the new server's port file.
		int retryCount = MAX_WAIT_FOR_PROCESS / interval;

		int count = 0;
		String[] portFiles = new String[0];
		while (portFiles.length == 0 && count < retryCount)
		{
			Thread.sleep(interval);
			// Only the server just started is wanted here, so the global search is off.
			portFiles = Utils.getConnectionPortFiles(clientKey, false);
			count++;
		}

		// Can not connect to java server "Unable to start java server process"
		if (portFiles.length == 0)
		{
			retCode[0] = Utils.ERRORCODE;
			System.out.println("stcmd: Unable to start java server process");
		}
		else
		{
			// Only the first port file found is used.
			int port = Utils.getPortFromFile(portFiles[0]);
			retCode[0] = 0;
			portSuccess = false;
			try
			{
				portSuccess = Utils.TalkWithCmdLineProcess(port, newargs, retCode);
			}
			catch (IOException ex)
			{
				Utils.reportErrorAndExit(ex.getMessage(), clientKey);
				System.exit(Utils.ERRORCODE);
			}

			if (!portSuccess)
			{
				// force the return of the error code
				retCode[0] = Utils.ERRORCODE;
			}
		}
		returnCode = retCode[0];
		Utils.createCmdFinishedFile(clientKey, returnCode);
		System.exit(0);
	}

	private void sendResultToClient(String[][] rows)
	{
		if (rows != null)
		{
			if (m_diffCommand)
			{
				// Diff rows as read here: 0/1/2 source name, revision and ISO 8601 date, 4/5/6 the
				// same for the target, 3 is "0" for binary files, 8 is the result (0 identical, 1
				// error, 2 different), 9 the folder and 10 the difference text or offset.
				int numRows = rows.length;
				boolean bTargetExists = true;
				boolean bErrorOccurred = false;
				boolean bDifferences = false;
				for (int i = 0; i < numRows; i++)
				{
					String[] row = rows[i];
					String strSourceDate = "";
					if (row[2] != null && row[2].length() > 0)
					{
						DateTime date = DateTime.fromJavaMsec(com.borland.cylavan.impl.util.ISO8601.parse(row[2]));
						strSourceDate = date.toLocalString(3, 3);
					}
					String strTargetDate = "";
					if (row[6] != null && row[6].length() > 0)
					{
						DateTime date = DateTime.fromJavaMsec(com.borland.cylavan.impl.util.ISO8601.parse(row[6]));
						strTargetDate = date.toLocalString(3, 3);
					}
					// stays true only while every compared pair is identical
					bTargetExists = bTargetExists && row[8].equalsIgnoreCase("0");

					if (row[8].equalsIgnoreCase("0"))
					{
						sendProgressToClient("Folder: " + row[9]);
						sendProgressToClient(row[0] + " Revision: " + row[1] + " Date: " + strSourceDate);
						sendProgressToClient(row[4] + " Revision: " + row[5] + " Date: " + strTargetDate);
						sendProgressToClient("The revisions are identical.");
					}
					else if (row[8].equalsIgnoreCase("1"))
					{
						bErrorOccurred = true;
						sendProgressToClient("Error occurred:");
						String strBoth = null;
						// Falls back to the target name when the source has no name.
						String strName = (row[0] != null ? row[0] : row[4]);
						if (row[1] == null && row[5] == null)
						{
							strBoth = "No revision of file: " + strName + " exists on both source and target.";
							sendProgressToClient(strBoth);
						}
						else
						{
							if (row[1] == null)
							{
								sendProgressToClient("No revision of file: " + strName + " exists on source.");
							}
							else if (row[5] == null)
							{
								sendProgressToClient("No revision of file: " + strName + " exists on target.");
							}
							else
							{
								sendProgressToClient("No revision of file: " + strName + " exists.");
							}
						}
					}
					else if (row[8].equalsIgnoreCase("2"))
					{
						bDifferences = true;
						sendProgressToClient("Folder: " + row[9]);
						sendProgressToClient(row[0] + " Revision: " + row[1] + " Date: " + strSourceDate);
						sendProgressToClient(row[4] + " Revision: " + row[5] + " Date: " + strTargetDate);
						if (row[3].equalsIgnoreCase("0"))
						{
							sendProgressToClient("Binary files differ: char " + row[10]);
						}
						else
						{
							sendProgressToClient(row[10]);
						}
					}
				}
				if (m_cp.canReturnResults())
				{
					// Diff output counts every row; unlike the plain listing, no header row is
					// subtracted.
					if (numRows == 1)
					{
						sendProgressToClient("1 row returned.");
					}
					else
					{
						sendProgressToClient(numRows + " rows returned.");
					}
				}
				// With no rows at all this stays true, so the equivalence message is still
				// printed.
				if (bTargetExists)
				{
					sendProgressToClient("All compared files are equivalent.");
				}
				if (bErrorOccurred)
				{
					sendProgressToClient("An error condition occurred.");
				}
				if (bDifferences)
				{
					sendProgressToClient("At least one file is different.");
				}
			}
			else
			{
				int numRows = rows.length;
				for (int rowNum = 0; rowNum < numRows; ++rowNum)
				{
					String[] row = rows[rowNum];
					StringBuffer outputRow = new StringBuffer();;
					for (int col = 0; col < row.length; ++col)
					{
						CSVFormatter.write(row[col], outputRow, col == 0);
					}
					sendProgressToClient(outputRow.toString());
				}

				if (m_cp.canReturnResults())
				{
					int numRowsStat = numRows;
					// The header row is not counted: a header plus 3 rows reports "3 rows
					// returned."; the > 0 guard keeps an empty result from reporting -1.
					if (m_cp.canReturnHeader() && (numRowsStat > 0))
					{
						numRowsStat--;
					}
					if (numRowsStat == 1)
					{
						sendProgressToClient("1 row returned.");
					}
					else
					{
						sendProgressToClient(numRowsStat + " rows returned.");
					}
				}
			}
		}
		// Printed even when the processor returned no rows.
		sendProgressToClient("Command completed successfully in " + (System.currentTimeMillis() - m_start) + " ms.");
	}

	private void sendProgressToClient(String pszProgress)
	{
		// Uses the platform line separator rather than a bare newline.
		pszProgress = pszProgress + LineSeparator;
		System.out.print(pszProgress);
	} // sendProgressToClient

	public void notifyCheckin(com.cylavan.events.CommandProcessorCheckinEvent evt)
	{
	}

	public void notifyCheckout(com.cylavan.events.CommandProcessorCheckoutEvent evt)
	{
	}

	public void notifyStatus(com.cylavan.events.CommandProcessorStatusEvent evt)
	{
		String localPath = evt.getWorkingFileOnDisk().getPath();
		com.cylavan.File.Status fileStatus = evt.getStatus();

		String sText;
		com.cylavan.EnumeratedProperty status;
		status = (com.cylavan.EnumeratedProperty)((Type)m_cp.getServer().getTypes().FILE).getProperties().find("Status");
		sText = status.getDisplayValue(fileStatus);
		String strFilter = null;
		// m_command starts with the command name because the build string was removed; anything
		// other than ci gets the check-out wording.
		if (m_command.toLowerCase().startsWith("ci"))
		{
			strFilter = "File %s has status %s.  Do you want to force Check-in this file?  (Yes, Skip, Cancel): ";
		}
		else
		{
			strFilter = "File %s has status %s.  Do you want to force Check-out this file?  (Yes, Skip, Cancel): ";
		}

		try
		{
			String response = promptClient(String.format(strFilter,
				localPath, sText)).toLowerCase();
			// A reply starting with s skips the file, one starting with y forces it, and anything
			// else cancels.
			if (response.startsWith("s"))
			{
				evt.skip();
			}
			else if (!response.startsWith("y"))
			{
				evt.cancel();
			}
		}
		catch (IOException ex)
		{
			// A failed read cancels rather than forcing the operation.
			evt.cancel();
		}
	}

	private String promptClient(String strFilter) throws IOException
	{
		System.out.print(strFilter);
		if (m_in == null)
		{
			m_in = new BufferedReader(new InputStreamReader(System.in));
		}
		return m_in.readLine();
	}

	public void notifyPassword(com.cylavan.events.CommandProcessorPasswordEvent evt)
	{
		try
		{
			// On a read failure the event's password is left unset.
			String password = passwordPrompt("Password: ");
			evt.setPassword(password);
		}
		catch (IOException ex)
		{
		}
	}

	private String passwordPrompt(String prompt) throws IOException
	{
		java.io.Console console = System.console();
		// With no console, such as when input is redirected, the password is empty.
		if (console == null)
		{
			return "";
		}
		char[] password = console.readPassword("Enter password: ");
		return new String( password);
	}


}
