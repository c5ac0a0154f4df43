package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.configtools.ServerApp;
import com.borland.cylavan.admintool.configtools.ServerSessionConfig;
import com.borland.cylavan.admintool.gui.StDialog;
import com.borland.cylavan.gui.util.CommandLineUtils;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.util.Platform;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

public class RuntimeEnvironment {

    private static final String SYSTEM_PROP_FILE_SEPARATOR = "file.separator";
    private static final String ONE_SPACE_STRING = " ";
    private static final String PERIOD_STRING = ".";
    /**
     * The option read from the client options for the non-Windows launch command; it may contain
     * the FILE_ARG placeholder.
     */
    public static final String LAUNCH_CMD_KEY = "File Component::LaunchCommand";
    private static final String WINDOWS = "Windows";
    private static final String WINDOWS_XP = "Windows XP";
    private static final String OS_WINDOWS = "Windows";
    private static final String OS_WINDOWS_NT = "Windows NT";
    private static final String OS_WINDOWS_2000 = "Windows 2000";
    private static final String OS_WINDOWS_2003 = "Windows 2003";
    private static final String OS_WINDOWS_VISTA = "Windows Vista";
    private static final String OS_WINDOWS_SERVER = "Windows Server";
    private static final String OS_WINDOWS7 = "Windows 7";
    private static final String FILE_ARG = "$file";

    /**
	 * This is a private constructor. This class has only static methods.
	 */
    private RuntimeEnvironment() {
    }

  
/**
 * Return directory that is current working directory for application
 */
public static String getAppDirectory() {
	// Any failure while resolving the directory gives null instead of an exception.
	try {
		String appdir = null;
		// Resolve the "/" resource through an instance of this class.
		RuntimeEnvironment env = new RuntimeEnvironment();
		// Only a plain directory on disk is accepted; a URL with another protocol, such as a jar
		// URL, gives null.
		URL url = env.getClass().getResource("/");
		if (url == null || !url.getProtocol().equals("file")) {
			return appdir;
		}
		File reportPath = null;
		// The file part of a URL is percent-encoded, e.g. "%20" for a space, so it is decoded
		// before File uses it.
		appdir = URLDecoder.decode(url.getFile(), "UTF-8");
		reportPath  = new File(appdir);
		if (reportPath.exists() && reportPath.isDirectory()) {
			return appdir;
		}	
	} catch (Throwable t) {
	}
	return null;
}
    
    
/**
 * Creates an empty temporary file in the default temporary directory.
 * @param suffix Prefix used to generate the file's name
 * @param extension File suffix, e.g. .tmp
 * @return New file's name
 * @throws IOException If an I/O error occures
 */
public static String createTempFile(String suffix, String extension) throws IOException {
	// The first argument is the name prefix; File.createTempFile needs at least three characters
	// there, and a null extension gives ".tmp".
	return File.createTempFile(suffix, extension).getPath();
}
  
    /**
     * Get the "file system roots".  Delegates to File.listRoots().
     *
     * @return the "file system roots"
     */
    public static File[] listRoots() {
        return File.listRoots();
    }

    /**
     *  Same as Runtime.getRuntime().exec; does not wait for the process
     *  to terminate.
     *
     *  @throws IOException if the process could not be executed
     **/
    public static void exec(String[] args) throws IOException {
        Runtime.getRuntime().exec(args);
    }
    
    /**
     * Blocks until the process exits and returns its exit code; an interruption is rethrown
     * wrapped in NestedException.
     */
    public static int syncExec(String[] args) throws IOException {
        Process proc = Runtime.getRuntime().exec(args);
        try {
            proc.waitFor();
        } catch(InterruptedException ie) {
            throw new NestedException(ie);
        }
        return proc.exitValue();
    }
    
    private static String EMPTY_STRING = "";
	private static final String SYSTEM_PROP_OS_NAME = "os.name";
    /**
     * A path without spaces is returned unchanged. Otherwise Windows wraps each segment holding a
     * space in quotes, e.g. C:\Program Files\x becomes C:\"Program Files"\x, and other platforms
     * put a backslash before each space.
     */
    private static String quoteString(String path, boolean bIsWindows) {
        String separator = System.getProperty(SYSTEM_PROP_FILE_SEPARATOR);
        
        // If no spaces then no need to continue
        if( path.indexOf(ONE_SPACE_STRING) < 0 ) {
            return path;
        }
        
        // path does not contain any file separator
        if( path.indexOf(separator) < 0 ) {
            // on windows the quoatation al alone is enough to protect spaces
            // in path and/or file
            if( bIsWindows ) {
                return new StringBuffer().append("\"").append(
                path).append("\"").toString();
            // on other platform we have to escape each space with a \
            } else {
                String escaped = EMPTY_STRING;
                boolean first = true; 
                StringTokenizer tokens = new StringTokenizer(path, ONE_SPACE_STRING);
                while (tokens.hasMoreTokens()) {
                    if (first) {
                        escaped += tokens.nextToken();
                        first = false;
                        continue;
                    }
                    escaped += new StringBuffer().append("\\").append(
							ONE_SPACE_STRING).append(tokens.nextToken()).toString();
                }
                return escaped;
            }        
        } else {        
            // Empty segments are dropped by the tokenizer. On non-Windows every segment is
            // prefixed with the separator, so "/a b/c" becomes "/a\ b/c"; on Windows the first
            // segment gets no prefix, keeping a drive such as "C:" at the start.
            StringTokenizer tok = new StringTokenizer(path, separator);
            String newPath = EMPTY_STRING;
            boolean bFirst = true;
            
            while( tok.hasMoreTokens() ) {
                String part = tok.nextToken();
                // only quote if the part has a space
                if( part.indexOf(ONE_SPACE_STRING) >= 0) {
                    if( bIsWindows ) {
                        if( bFirst ) {
                            newPath = new StringBuffer().append("\"").append(
                            part).append("\"").toString();
                            bFirst = false;
                        } else {
                            newPath += new StringBuffer().append(separator).
							append("\"").append(part).append("\"").toString();
                        }
                    } else {
                        String escaped = EMPTY_STRING;
                        boolean first = true;
                        StringTokenizer tokens = new StringTokenizer(part, ONE_SPACE_STRING);
                        while (tokens.hasMoreTokens()) {
                            if (first) {
                                escaped += tokens.nextToken();
                                first = false;
                                continue;
                            }
                            escaped += new StringBuffer().append("\\").
								append(ONE_SPACE_STRING).append(tokens.nextToken()).
								toString();
                        }
                        newPath += new StringBuffer().append(separator).
							append(escaped).toString();
                    }                
                } else {
                    if( bIsWindows ) {
                        if( bFirst ) {
                            newPath = part;
                            bFirst = false;
                        } else {
                            newPath += new StringBuffer().append(separator).
								append(part).toString();
                        }
                    } else {
                        newPath += new StringBuffer().append(separator).
							append(part).toString();
                    }
                }
            }
            return newPath;
        }
    }

    /**
     *  Tokenizes a string into an array.
     */
    private static String[] tokenize(String cmd) {
        // Splits on the default StringTokenizer delimiters (space, tab, newline, carriage return,
        // form feed); a blank command gives an empty array, which runCommand rejects.
        StringTokenizer tok = new StringTokenizer(cmd);
        Vector v = new Vector();

        while( tok.hasMoreTokens() ) {
            v.addElement(tok.nextToken());
        }

        String[] args = new String[v.size()];
        v.copyInto(args);

        return args;
    }

    /**
     *  Opens the specified file using the OS file associations.
     *
     *  @param  f The file to open.
     *  @return The status code returned by the launch command:
     *          status = 0   << success
     *          status = 1   << failure
     *  @throws IOException if the execution fails
     */
    public static int launchFile(File f, Component parent) throws IOException {
    	boolean gNotSupportedFileName = false;
        if( !f.exists() ) {
        	String sErrorMessage = Res.formatKey(Res.ERR_FILE_NOT_FOUND, new Object[] {f
        			.getCanonicalPath()});
        	JOptionPane.showMessageDialog(parent, sErrorMessage,
        			Res.getString(Res.TITLE_SERVER_ADMINISTRATION),
        			JOptionPane.WARNING_MESSAGE);
            return 1;
        }
        boolean gIsWindows = isWindows();
    	int dotIndex = f.getName().indexOf(PERIOD_STRING);
    	
    	boolean isDir = f.isDirectory();
    	// Names with no dot, a leading dot or a trailing dot are rejected, e.g. "readme",
    	// ".profile" and "log." fail while "a.b" passes. Windows directories also set this flag,
    	// but the explorer branch below is tested first, so they never reach the rejection.
    	gNotSupportedFileName = 
    		(isDir && gIsWindows) ||
    		(dotIndex < 0) ||						// the name does not have a suffix
    		(dotIndex == 0) ||						// The '.' cannot be the first character
    		(dotIndex == (f.getName().length() - 1)); 	// The period cannot be the last character
    	// The canonical path is quoted so that cmd keeps a path with spaces as one argument.
    	String path = "\"" + f.getCanonicalPath() + "\"";
    	
    	// Open folders on windows with the explorer
        if( isDir && gIsWindows ) {            
            Vector cmdArr = new Vector();
            cmdArr.add("cmd");
            cmdArr.add("/c");
        	cmdArr.add("start");
        	// cmd's start takes its first quoted argument as the window title, so a placeholder
        	// title goes first; without it the quoted path would become the title and nothing
        	// would open.
        	cmdArr.add("\"Title\"");
        	cmdArr.add("explorer.exe");
        	cmdArr.add(path);
            exec( (String [])cmdArr.toArray(new String[cmdArr.size()]) );
        	return 0;
        } else if(gNotSupportedFileName){
        	String sErrorMessage = Res.formatKey(Res.ERR_FILE_NOT_SUPPORTED, new Object[] {f
        			.getName()});
        	JOptionPane.showMessageDialog(parent, sErrorMessage,
        			Res.getString(Res.TITLE_SERVER_ADMINISTRATION),
        			JOptionPane.WARNING_MESSAGE);
            return 1;
        }

        if(gIsWindows){
            try
            {
            	Vector cmdArr = new Vector();
                cmdArr.add("cmd");
                cmdArr.add("/c");
                cmdArr.add("start");
                cmdArr.add("\"Title\"");
                cmdArr.add(path);
                exec( (String [])cmdArr.toArray(new String[cmdArr.size()]) );
                return 0;
            } catch(IOException e)
            {
                com.borland.cylavan.admintool.gui.ErrorHandler.showError(parent, e);
                return 1;
            }
        } else {
            try
            {
                // On other platforms the canonical path itself is run as the program, with no
                // arguments; 0 means only that it started.
                Vector v = new Vector();
                v.addElement( f.getCanonicalPath() );
                String [] runargs = new String[v.size()];
                v.copyInto(runargs);
                exec(runargs);
                return 0;
            } catch(IOException e)
            {
                com.borland.cylavan.admintool.gui.ErrorHandler.showError(parent, e);
                return 1;
            }
        }
    }
    /**
     * Opens the specified file with the platform's browser or launch command
     */
    public static void launchBrowserFile(File file, Component component) throws IOException 
    {
    	String path = file.getAbsolutePath();
    	String os = System.getProperties().getProperty(SYSTEM_PROP_OS_NAME);
		
    	int dotIndex = file.getName().indexOf(PERIOD_STRING);
    	
    	if(os.startsWith(OS_WINDOWS) && ((dotIndex == -1) || (dotIndex == (file.getName().length() - 1)))){
    		//has not suffix.
    		StDialog.showMessageDialog(component,
                    null,
                    StDialog.formatMessage(Res.getString(Res.SPECIFIED_FILE_CANNOT_BE_OPENED_ERROR_MSG)));
    	}
    	
		// These Windows families open the file through cmd start with a title placeholder; other
		// Windows names fall through to a single "start" command string.
		if (os.startsWith(OS_WINDOWS_NT)
				|| os.startsWith(WINDOWS_XP)
				|| os.startsWith(OS_WINDOWS_2000)
				|| os.startsWith(OS_WINDOWS_2003)
				|| os.startsWith(OS_WINDOWS_VISTA)
				|| os.startsWith(OS_WINDOWS_SERVER)
				|| os.startsWith(OS_WINDOWS7)) {
			path = "\"" + path + "\"";
			String[] cmdArr = new String[] { "cmd", "/c", "start", "\"Title\"", path };
			try {
				Runtime.getRuntime().exec(cmdArr);
			} catch (IOException exc) {
				StDialog.showErrorDialog(component, null, Res
						.getString(Res.CANNOT_EXECUTE_CMD_ERROR_MSG));
			}
		} else {
            if(os.startsWith(OS_WINDOWS)) {
                path = quoteString(path, true);
                String cmdString = "start " + path;
                try {
                    Runtime.getRuntime().exec(cmdString);
                }catch (IOException exc){
    				StDialog.showErrorDialog(component, null,
							Res.getString(Res.CANNOT_EXECUTE_CMD_ERROR_MSG));
                }
            } else {
    			path = quoteString(path, false);
    			Hashtable map = new Hashtable();
    			map.put(FILE_ARG, file.getAbsolutePath());
    
    			String testCommand;
    
    			String[] cmd;
    			CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
    			try {
    				// A failed reload is ignored, and the options already loaded are used.
    				wso.reloadIfNeeded();
    			} catch (IOException e) {
    			}
    			testCommand = wso.getOption(LAUNCH_CMD_KEY, EMPTY_STRING);
    
    			// With no configured command, firefox, mozilla and netscape are tried in that
    			// order with errors hidden; one dialog listing all three commands appears only if
    			// every one fails.
    			if (testCommand.equals(EMPTY_STRING)) //default to browsers
    			{
    				testCommand = "firefox " + path;
    				cmd = generateExecArgs("firefox " + FILE_ARG, map);
    
    				if (!runCommand(cmd, component, false)) {
    					String testCommand1 = "mozilla " + path;
    					cmd = generateExecArgs("mozilla " + FILE_ARG, map);
    					if (!runCommand(cmd, component, false)) {
    						String testCommand2 = "netscape " + path;
    						cmd = generateExecArgs("netscape " + FILE_ARG, map);
    						if (!runCommand(cmd, component, false)) {
    							StDialog
    									.showErrorDialog(
    											component,
    											null,
    											Res
    													.formatKey(
    															Res.CANNOT_EXECUTE_MOZILLA_NETSCAPE_ERROR_MSG,
    															new Object[] {
    																	testCommand,
    																	testCommand1,
    																	testCommand2 }));
    						}
    					}
    				}
    			} else {
    				// A configured command without the "$file" placeholder gets the path appended,
    				// e.g. "viewer -n" becomes "viewer -n <path>".
    				if (testCommand.indexOf(FILE_ARG) == -1) {
    					testCommand += ONE_SPACE_STRING + FILE_ARG;
    				}
    				cmd = generateExecArgs(testCommand, map);
    
    				runCommand(cmd, component, true);
    			}
            }
        }
    }
    
	/**
	 * The pattern is split on whitespace into exec arguments before each map key is replaced in
	 * every argument.
	 */
	private static String[] generateExecArgs(String pattern, Hashtable map) {
		String[] args = tokenize(pattern);

		Enumeration keys = map.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String val = (String) map.get(key);

			for (int i = 0; i < args.length; i++) {
				args[i] = CommandLineUtils.substitute(args[i], key, val);
			}
		}

		return args;
	}
	
	/**
	 * Waits for the process to exit and returns true only for exit code 0; stdout and stderr are
	 * drained while it runs, and stderr is shown only when bShowError is set, so fallback attempts
	 * stay silent.
	 */
	private static boolean runCommand(String[] args, Component component,
			boolean bShowError) {
		if (args == null || args.length == 0) {
			return false;
		}

		// The joined string is used only in error messages; the process gets the separate
		// arguments.
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < args.length; i++) {
			if (i != 0) {
				b.append(ONE_SPACE_STRING);
			}
			b.append(args[i]);
		}
		String cmdString = b.toString();

		try {
			Process proc = Runtime.getRuntime().exec(args);
			StringWriter writer = new StringWriter();
			// The gui.util class of the same name drains the streams.
			com.borland.cylavan.gui.util.RuntimeEnvironment.drainStream(proc.getInputStream(), null);
			Thread errReader = com.borland.cylavan.gui.util.RuntimeEnvironment.drainStream(proc.getErrorStream(), writer);
			int retval = proc.waitFor();
			if (retval == 0) {
				return true;
			}
			errReader.join();

			writer.flush();

			if (bShowError) {
				StDialog
						.showErrorDialog(
								component,
								null,
								Res.formatKey(
										Res.CANNOT_EXECUTE_CMD_ERROR_MSG,
										new Object[] { new Integer(retval),
												cmdString, writer }));
			}
		} catch (InterruptedException ie) {
			if (bShowError) {
				StDialog.showErrorDialog(component, null, Res.formatKey(
						Res.CANNOT_EXECUTE_CMD_ERROR_MSG,
						new Object[] { cmdString }));
			}
		} catch (IOException ioe) {
			if (bShowError) {
				StDialog.showErrorDialog(component, null, Res.formatKey(
						Res.CANNOT_EXECUTE_CMD_ERROR_MSG,
						new Object[] { cmdString }));
			}
		}
		return false;
	}
	
	/**
	 * True for any path that is not a directory, including one that does not exist.
	 */
	public static boolean isValidFileName(String aFileName) {
		File aFile = new File(aFileName);
		return aFile.isDirectory() ? false : true;
	}

	public static boolean isValidPath(String aPath) {
		File aFile = new File(aPath);
		return (aFile.exists() && aFile.isDirectory());
	}

	/**
	 * A method to verify if the path that was passed is a valid directory and
	 * create it should it not exist
	 * 
	 * @param aPath
	 * @return True if the path is a directory or was created successfully
	 */
	public static boolean verifyCreatePath(String aPath, Component parent) {
		// The directory tree is created before the user is asked; on a decline only the last level
		// is deleted, and parent folders made by mkdirs stay.
		File path = new File(aPath);
		if (path.exists() && path.isDirectory()) {
			return true;
		} else if (path.mkdirs() && path.exists() && path.isDirectory()) {
			if (StDialog
					.showConfirmDialog(parent, null, Res.formatKey(
							Res.MSG_FOLDER_DOES_NOT_EXIST,
							new Object[] { path.getAbsolutePath() })) == JOptionPane.YES_OPTION) {
				return true;
			}
			path.delete();
			return false;
		} else {
			//this folder does not exist -- cannot create it
			StDialog.showErrorDialog(parent, null, Res
					.getString(Res.ERR_INVALID_PATH));
			return false;
		}
	}
	
	/**
	 * Attempt to calculate the free disk space in megabytes for a specified path
	 * @param path
	 * @return the free space in megabytes, or -1 if it cannot be determined
	 */
	public static long getFreeDiskSpace(String path)
	{
		// -1 means unknown: not initialized, no separator on a non-Windows path, or an unparsable
		// answer.
		if (!ServerApp.isInitialized())
		{
			return -1l;
		}
		int pathSeparatorIndex = path.indexOf(File.separatorChar);
		if (Platform.isWin32())
		{
			if (pathSeparatorIndex != -1)
			{
				// On Windows only the part before the first separator is kept, e.g. "C:\data\x"
				// becomes "C:".
				path = path.substring(0, pathSeparatorIndex);
			}
		}
		else
		{
			if (pathSeparatorIndex == -1)
			{
				return -1l;
			}
		}

		File aFile = new File(path);
		if (aFile.exists() && aFile.isDirectory())
		{
			String sFreeDiskSpace = ServerSessionConfig.getFreeDiskSpace(path);
			long nFreeDiskSpace;
			try
			{
				// The result is taken as a byte count; a value that is not a number, or null,
				// gives -1.
				nFreeDiskSpace = Long.valueOf(sFreeDiskSpace);
			}
			catch (NumberFormatException ex)
			{
				return -1l;
			}
			//If successful the value will be in bytes so we need to convert this into megabytes and return
			nFreeDiskSpace = ((nFreeDiskSpace / 1024) / 1024); //converts this back into megabytes
			return nFreeDiskSpace;
		}
		else
		{
			if (Platform.isWin32())
			{
				return -1l;
			}

			// A missing path on a non-Windows system walks up one level per call, e.g. "/opt/a/b"
			// is retried as "/opt/a", until an existing directory is found.
			return getFreeDiskSpace(path.substring(0, path
					.lastIndexOf(File.separatorChar)));
		}
	}
    /**
	 * Returns true if we're running on a Windows system.
	 * @return true on Windows
	 */
	public static boolean isWindows()
	{
		// A case-insensitive substring match on os.name, so any name containing "windows" counts.
		String os = System.getProperties().getProperty("os.name");
		return os.toLowerCase().indexOf(WINDOWS.toLowerCase()) >= 0;
	}
	
}
