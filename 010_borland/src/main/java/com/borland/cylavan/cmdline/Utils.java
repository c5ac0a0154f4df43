/*
 * Client-side helpers for a command-line front end that talks to a separately started server
 * process over a local socket. startJavaApplication starts the server on a background thread. Port
 * files in the default options directory carry the port after a dot, which getPortFromFile parses.
 * TalkWithCmdLineProcess sends the quoted argument line built by StringifyArgument, then loops
 * over tagged replies. The static m_out and m_in are shared with writeToServer, so writeToServer
 * only works while a conversation has them open, and createCmdFinishedFile drops marker files to
 * signal completion and errors.
 */
package com.borland.cylavan.cmdline;

import com.cylavan.BuildNumber;
import com.cylavan.ConfigFiles;
import com.cylavan.CylaVanClientOptions;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Console;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility methods applicable to running more than one command, e.g, after
 * launching the server, connecting to the server.
 */
public class Utils {

	public final static String WINDOWS = "windows";
	public final static String SYSTEM_PROP_OS_NAME = "os.name";

	/**
	 * Single-letter prefixes tag each server reply. TalkWithCmdLineProcess branches on the first
	 * character and strips it before printing unless debug is on.
	 */
	public static String PROGRESS = "C";
	public static String EXCEPTION = "E";
	public static String PROMPT = "P";
	public static String PASSWORD_PROMPT = "S";
	public static String PARTIAL_MSG = "M";
	public static String GLOBAL = "GLOBAL";
	public static String CLIENTCMDFLAG = "ClientCmdFinishedFlag";
	public static String CLIENTCMDERROR = "ClientCmdErrorFlag";
	public static String portFilePrefix = "CmdLine";
	public static String cylavanFilePrefix = "cylavan";
	public static String ACK = "ACK";
	/**
	 * Size in chars of one socket read buffer and the maximum length of one outgoing line: 20000
	 * plus the length of PARTIAL_MSG, that is 20001.
	 */
	public static int SOCKET_MESSAGE_SIZE = 20000 + PARTIAL_MSG.length();

	public static int ERRORCODE = 1;
	public static int returnCode = 0;
	/**
	 * Shared by TalkWithCmdLineProcess and writeToServer. They are reassigned at the start of each
	 * conversation and closed at its end.
	 */
	private static BufferedWriter m_out;
	private static BufferedReader m_in;
	/**
	 * Created on the first PROMPT reply and kept afterwards, so lines already buffered from
	 * System.in are still read by later prompts.
	 */
	private static BufferedReader m_stdIn;
	static Utils myInstance;

	/**
	 * Returns the process ID of the running process, taken from the runtime
	 * name.
	 * 
	 * @return process ID, or -1 if it cannot be found
	 * @throws NumberFormatException
	 */
	public static int getParentProcessID() throws NumberFormatException {
		int result = -1;
		// The runtime name is split at "@" and the part before it is parsed, so "4312@box" yields
		// 4312. A name without "@" gives -1, and a non-numeric prefix throws
		// NumberFormatException.
		String name = ManagementFactory.getRuntimeMXBean().getName();
		if (name != null) {
			int idx = name.indexOf("@");
			if (idx >= 0) {
				String pid = name.substring(0, idx);
				result = new Integer(pid).intValue();
			}
		}
		return result;
	}

	/**
	 * Returns all the port file names at the default directory
	 * 
	 * @return port file name array
	 */
	public static String[] getConnectionPortFiles(final String clientKey, final boolean isAll) throws IOException {
		// match port files by prefix
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				String fn = name.toLowerCase();
				// Matching ignores case. With isAll the client key is ignored and any name
				// starting with the prefix matches, e.g. "CmdLineAB.5000".
				String prefix = (portFilePrefix + clientKey).toLowerCase();
				if (isAll)
					prefix = portFilePrefix.toLowerCase();
				return fn.startsWith(prefix);
			}
		};
		File userDir = CylaVanClientOptions.getDefaultFile().getParentFile();
		// A missing directory is created with mkdir, one level only. If that fails the result is
		// an empty array, as it is when list returns null.
		if ((!userDir.exists()) && (!userDir.mkdir()))
			return new String[] {};
		String[] members = userDir.list(filter);
		if (members == null)
			return new String[] {};
		return members;
	}

	/**
	 * Returns the port number given the port file name.
	 * 
	 * @return port number, or -1 if it cannot be parsed
	 */
	static int getPortFromFile(String fileName) throws NumberFormatException {
		if (fileName == null)
			return -1;
		// Everything after the first dot is parsed, so "CmdLineAB.5000" gives 5000. Without a dot
		// indexOf returns -1, so the whole name is parsed; that usually fails and yields -1.
		String port = fileName.substring(fileName.indexOf(".") + 1);
		Integer portNumber = null;
		try {
			portNumber = new Integer(port);
		} catch (NumberFormatException e) {
			return -1;
		}
		return portNumber.intValue();
	}

	private static boolean hasSpace(String text) {
		boolean hasSpace = false;
		if (text != null) {
			int idx = text.indexOf(" ");
			// This matches a space or the two-character text of a backslash followed by t.
			int idx2 = text.indexOf("\\" + "t");
			if ((idx >= 0) || (idx2 >= 0))
				hasSpace = true;
		}
		return hasSpace;
	}

	private static boolean hasAt(String text) {
		boolean hasAt = false;
		if (text != null) {
			int idx = text.indexOf("@");
			if (idx >= 0)
				hasAt = true;
		}
		return hasAt;
	}

	private static boolean hasQuote(String text) {
		boolean hasQuote = false;
		if (text != null) {
			int idx = text.indexOf("\"");
			if (idx >= 0)
				hasQuote = true;
		}
		return hasQuote;
	}

	/**
	 * Handles quotes for arguments and membership lists
	 * 
	 * @param sArgs
	 *            argument name array
	 * @return argument name in order
	 */
	public static String StringifyArgument(String[] sArgs) {
		String args = "";
		for (int z = 0; z < sArgs.length; z++) {
			boolean mustQuote = false; // argument contains space or @(added for
										// membership)
			boolean isMembership = false;
			// An argument wrapped in parentheses is a membership list. Each comma-separated member
			// is quoted on its own and the list is rebuilt with commas and no spaces, so (a b,c)
			// becomes ("a b",c).
			if (sArgs[z].startsWith("(") && sArgs[z].endsWith(")")) {
				isMembership = true;
				String[] members = sArgs[z].substring(1, sArgs[z].length() - 1).split(",");
				String memberList = "";
				for (int y = 0; y < members.length; y++) {
					// Members are quoted only for whitespace, not for @, and never when they
					// already contain a double quote.
					mustQuote = (hasSpace(members[y]) && !hasQuote(members[y])) ? true : false;
					if (mustQuote)
						memberList += "\"" + members[y] + "\"";
					else
						memberList += members[y];
					if (y < members.length - 1)
						memberList += ",";
				}
				args += "(" + memberList + ")";
			} else {
				// A top-level argument containing a space or an @ is quoted unless it already
				// holds a double quote, so user@host is sent as "user@host".
				mustQuote = (hasSpace(sArgs[z]) && !hasQuote(sArgs[z])) || (hasAt(sArgs[z]) && !hasQuote(sArgs[z]))
						? true : false;
				if (mustQuote) {
					args += "\"" + sArgs[z] + "\"";
				} else
					args += sArgs[z];
			}
			// Arguments are joined by single spaces, with no trailing space.
			if (z < sArgs.length - 1)
				args += " ";
		}
		return args;
	}

	/**
	 * Sends a command to server
	 * 
	 * @param port
	 *            number
	 * @param args
	 *            argument name array
	 */
	public static boolean TalkWithCmdLineProcess(int port, String[] args, int[] retcode) throws IOException {
		boolean bSuccess = true;
		Socket client = null;
		// getByName(null) resolves to the loopback address, so only a server on this machine is
		// reached.
		client = new Socket(InetAddress.getByName(null), port);
		OutputStreamWriter os;
		// Both directions use UTF-16LE, so the server must read and write the same encoding.
		os = new OutputStreamWriter(client.getOutputStream(), "UTF-16LE");
		m_out = new BufferedWriter(os);
		InputStreamReader is = new InputStreamReader(client.getInputStream(), "UTF-16LE");
		m_in = new BufferedReader(is);
		String sArgs = StringifyArgument(args);
		writeToServer(sArgs);

		if (Client.debug)
			System.out.println("Write to Server: " + sArgs);

		// Each read is handled as one whole message. At end of stream read returns -1, cr stays
		// null and the loop ends.
		for (;;) {
			String cr = null; // server send return message
			try {
				char[] b = new char[SOCKET_MESSAGE_SIZE];
				int len = m_in.read(b, 0, SOCKET_MESSAGE_SIZE);
				if (len > 0)
					cr = new String(b, 0, len);
			} catch (Exception e) {
				System.out.print(e.getMessage());
				bSuccess = false;
				break;
			}
			if ((cr == null) || (cr.length() == 0))
				break; // server response ends
			// For a prompt, the server text is printed unchanged and one line typed on stdin is
			// sent back.
			if (cr.startsWith(PROMPT)) {
				System.out.print(cr);
				if (m_stdIn == null)
					m_stdIn = new BufferedReader(new InputStreamReader(System.in));
				BufferedReader stdIn = m_stdIn;
				String userInput;
				userInput = stdIn.readLine();
				writeToServer(userInput);
			} else if (cr.startsWith(PASSWORD_PROMPT)) {
				Console console = System.console();
				if (console == null) {
					bSuccess = false;
					break;
				}
				char passwordArray[] = console.readPassword("Enter password: ");
				writeToServer(new String(passwordArray));
			} else {
				// For any other reply, an EXCEPTION tag sets retcode[0] to ERRORCODE but reading
				// continues. Every such message is answered with ACK so the server sends the next
				// one.
				if (cr.startsWith(EXCEPTION)) {
					retcode[0] = ERRORCODE;
					bSuccess = false;
				}
				if (Client.debug)
					System.out.print(cr);
				else
					System.out.print(cr.substring(1));
				try {
					writeToServer(ACK);
				} catch (Exception e) {
					System.out.print(e.getMessage());
					bSuccess = false;
					break;
				}
			}
		}
		// Close errors are swallowed, so the result reflects only the conversation itself.
		try {
			if (m_out != null) {
				m_out.flush();
				m_out.close();
			}
		} catch (Throwable whatever) {
		}
		try {
			if (m_in != null) {
				m_in.close();
			}
		} catch (Throwable whatever) {
		}
		try {
			if (client != null) {
				client.close();
			}
		} catch (Throwable whatever) {
		}
		return bSuccess;
	}

	private static void writeToServer(String command) throws IOException {
		// A line that is too long is rejected before anything is written. newLine ends the message
		// and flush sends it at once.
		if (command.length() > SOCKET_MESSAGE_SIZE)
			throw new IOException("Command is too long");
		else {
			m_out.write(command, 0, command.length());
			m_out.newLine();
			m_out.flush();
		}
	}

	/**
	 * Starts server in another process using cmdServer
	 * 
	 * @param arguments
	 *            argument string
	 */
	public static void startJavaApplication(String arguments) throws FileNotFoundException, IOException {
		String filePath = "";
		final String fcmd;
		String currentPath = "";
		Utils tp = getMyInstance();
		// On Windows the launcher is bin\StJavaw.exe in the parent of the class location
		// directory. Its path is quoted so that spaces survive the command string.
		if (isWindows()) {
			currentPath = tp.getCurrentPathOnWindows();
			File f = new File(currentPath);
			String path = f.getParent() + File.separatorChar + "bin" + File.separatorChar + "StJavaw.exe";
			path = "\"" + path + "\"";
			String argument = " -cwd -f ";
			/**
			 * Check to see if we are 32 bit or 64 bit
			 */
			String cmdServer = f.getAbsolutePath() + File.separatorChar + "cmdServer.StJava64";
			// The 64-bit cmdServer file is preferred. The 32-bit name is used whenever the 64-bit
			// one is absent, without checking that it exists.
			if (!new File(cmdServer).exists()) {
				// assume 32 if 64 not present
				cmdServer = f.getAbsolutePath() + File.separatorChar + "cmdServer.StJava32";
			}
			// should support path with spaces
			argument = argument + "\"" + cmdServer + "\"" + " com.borland.cylavan.cmdline.Server";
			filePath = path + argument;
		} else {
			// launch the server through the shell script
			currentPath = tp.getCurrentPathOnLinux();
			filePath = currentPath.substring(0, currentPath.length() - 1);
			// Elsewhere the script is run by a relative path, so it is resolved against the
			// process working directory.
			filePath = "./cmdServerLauncher.sh";
		}
		fcmd = filePath + " " + arguments;
		if (Client.debug)
			System.out.println(fcmd);
		// The waiting thread lets this method return at once, so the server may not yet be
		// listening. Exec failures are only printed.
		Thread t = (new Thread(new Runnable() {
			public void run() {
				Runtime rt = Runtime.getRuntime();
				Process proc;
				try {
					proc = rt.exec(fcmd);
					proc.waitFor();
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			}
		}, "start server"));
		t.start();
	}

	/**
	 * Creates an empty file at default cwd, to tell that the server side is
	 * finished with processing a Command Line command
	 * 
	 * @return true if everything works fine
	 */
	public static boolean createCmdFinishedFile(String clientKey, int errorCode) throws IOException {
		// The marker is CLIENTCMDFLAG plus the key. An extra CLIENTCMDERROR marker is added only
		// when errorCode equals ERRORCODE (1). createNewFile leaves existing files as they are.
		String fileName = CLIENTCMDFLAG + clientKey;
		File userDir = CylaVanClientOptions.getDefaultFile().getParentFile();
		if ((!userDir.exists()) && (!userDir.mkdir()))
			return false;
		(new File(userDir, fileName)).createNewFile();
		if (errorCode == ERRORCODE) {
			String errorFile = CLIENTCMDERROR + clientKey;
			(new File(userDir, errorFile)).createNewFile();
		}
		return true;
	}

	public static boolean isWindows() {
		Properties props = System.getProperties();
		String name = props.getProperty(SYSTEM_PROP_OS_NAME);
		// This is a case-insensitive substring test on the os.name property.
		return name.toLowerCase().indexOf(WINDOWS) >= 0;
	}

	/**
	 * The shared instance is created on first use; it is needed because the path lookups are
	 * instance methods.
	 */
	public static Utils getMyInstance() {
		if (myInstance == null)
			myInstance = new Utils();
		return myInstance;
	}

	/**
	 * Returns all the cylavan Jar file names at the default directory
	 * 
	 * @return Jar file name array
	 */
	public static String[] getCylaVanJarFiles(File dir) throws IOException {
		// include cylavan*.jar files
		FilenameFilter filter = new FilenameFilter() {
			public boolean accept(File dir, String name) {
				String fn = name.toLowerCase();
				// The name must start with the cylavan prefix, ignoring case, and end with "jar".
				return fn.startsWith(cylavanFilePrefix.toLowerCase()) && (fn.endsWith("jar"));
			}
		};
		// Returns null when the directory cannot be created. list can also return null.
		if ((!dir.exists()) && (!dir.mkdir()))
			return null;
		return dir.list(filter);
	}

	public String getCurrentPathOnWindows() {
		String classfileName = this.getClass().getName().replace('.', '/');
		// The class resource URL is turned into a platform path with %20 mapped back to spaces.
		// "jar:file:/C:/app/lib/x.jar!/..." is cut after .jar; going back one char from the last
		// colon keeps the drive letter, giving "C:\app\lib\x.jar" and then the directory
		// "C:\app\lib\".
		String path = this.getClass().getResource("/" + classfileName + ".class").toString().replace('/',
				File.separatorChar);
		path = path.replace("%20", " ");
		String result = "";
		if (path.indexOf(".jar") == -1) {
			result = path.substring(0, path.indexOf(".class") + ".class".length());
			result = result.substring(result.lastIndexOf(':') - 1);
		} else {
			result = path.substring(0, path.indexOf(".jar") + ".jar".length());
			result = result.substring(result.lastIndexOf(':') - 1);
		}
		result = result.substring(0, result.lastIndexOf(File.separatorChar) + 1);
		return result;
	}

	public String getCurrentPathOnLinux() {
		String classfileName = this.getClass().getName().replace('.', '/');
		String path = this.getClass().getResource("/" + classfileName + ".class").toString().replace('/',
				File.separatorChar);
		path = path.replace("%20", " ");
		String result = "";
		if (path.indexOf(".jar") == -1) {
			result = path.substring(0, path.indexOf(".class") + ".class".length());
			// Here the cut goes past the last colon, so "jar:file:/opt/app/lib/x.jar" becomes
			// "/opt/app/lib/x.jar" and then the directory "/opt/app/lib/".
			result = result.substring(result.lastIndexOf(':') + 1);
		} else {
			result = path.substring(0, path.indexOf(".jar") + ".jar".length());
			result = result.substring(result.lastIndexOf(':') + 1);
		}
		result = result.substring(0, result.lastIndexOf(File.separatorChar) + 1);
		return result;
	}

	/**
	 * Prints out the message file contents identified by the file name
	 * 
	 * @param cmd
	 *            command name
	 */
	public static void printHelp(String cmd) {
		try {
			boolean bPrint = false;
			String filename = "";
			filename = cmd + ".txt";
			String currentPath = "";
			Utils util = Utils.getMyInstance();
			if (Utils.isWindows())
				currentPath = util.getCurrentPathOnWindows();
			else
				currentPath = util.getCurrentPathOnLinux();
			File currentDir = new File(currentPath);
			// help.zip is looked for in the directory holding the class or its jar.
			String file = currentDir.getCanonicalPath() + File.separatorChar + "help.zip";
			ZipFile zipf = new ZipFile(file);
			Enumeration entries = zipf.entries();
			while (entries.hasMoreElements()) {
				ZipEntry currentEntry = (ZipEntry) entries.nextElement();
				// Entry names are compared ignoring case with cmd plus ".txt", so "checkout"
				// matches "Checkout.txt". The header is printed only when an entry is found.
				if (filename.equalsIgnoreCase(currentEntry.getName())) {
					printHeader();
					BufferedReader isr = new BufferedReader(new InputStreamReader(zipf.getInputStream(currentEntry)));
					String line;
					while ((line = isr.readLine()) != null) {
						System.out.println(line);
					}
					isr.close();
					bPrint = true;
					break;
				}
			}
			// When no entry matched, this calls itself again with "help" to show the general text.
			if (!bPrint)
				printHelp("help"); // fall back to the general help if no
									// specific messages
			if (zipf != null)
				zipf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prints out the header with version, copyright and ini file
	 */
	private static void printHeader() {
		System.out.println("CylaVan Command Line Interface: " + BuildNumber.getBuildString());
		System.out.println(
				"Copyright (c) 2017 Example Vendor Ltd. All rights reserved. ");
		// include ini file
		try {
			File defaultFile = ConfigFiles.getConnectionManagerPath();
			String iniPath = defaultFile.getCanonicalPath();
			System.out.println("Using ini file: " + iniPath);
		} catch (Exception e) { // no stcmd ini file
		}
		System.out.println();
	}

	/**
	 * The message goes to stderr and both marker files are written. The process then ends with
	 * status 1, unless the marker creation throws first.
	 */
	public static void reportErrorAndExit(String msg, String clientKey) throws IOException {
		System.err.println(msg);
		reportErrorAndExit(clientKey);
		System.exit(1);
	}

	/**
	 * This writes the finished and error markers and returns; it does not end the process.
	 */
	public static void reportErrorAndExit(String clientKey) throws IOException {
		Utils.createCmdFinishedFile(clientKey, Utils.ERRORCODE); // for
																	// exception
	}
}
