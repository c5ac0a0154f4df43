/*
 * Opens local files, folders and browser pages through the operating system. On Windows, commands
 * are built as "cmd /c start" or "start" with paths quoted by quoteString. When a quoted path
 * holds two adjacent spaces, the command goes through a temporary batch file instead of being
 * split into tokens. On other systems launchBrowserFile runs a browser executable named in the
 * configuration, asking the user through a file chooser when none is set or when running it fails,
 * and stores a working choice back. Every launch goes through Runtime.exec; execute and runCommand
 * wait for the process, exec and run do not.
 */
package com.borland.dspspb.merger.application.help;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Class to run the Internet Browser.
 */
public class LaunchBrowser {

    /**
     * Path of the browser used on non-Windows systems. The null default makes the first call
     * prompt the user for one.
     */
    public static final Option.StringOption UNIX_BROWSER = new Option.StringOption("non-windows-internet-browser", null);

    private static String EMPTY_STRING = "";
    private static final String SYSTEM_PROP_FILE_SEPARATOR = "file.separator";
    private static final String ONE_SPACE_STRING = " ";
    private static final String PERIOD_STRING = ".";
    private static final String AMP_STRING = "&";
    private static final String WIN_CMD = "start {0}";
    private static final String NOTEPAD_EXE = "notepad.exe";
    private static final String WINDOWS = "Windows";
    private static final String WINDOWS_XP = "Windows XP";
    private static final String WINDOWS_VISTA = "Windows Vista";
    private static final String OS_WINDOWS = "windows";
    private static final String OS_WINDOWS_NT = "Windows NT";
    private static final String OS_WINDOWS_2000 = "Windows 2000";
    private static final String OS_WINDOWS_2003 = "Windows 2003";
    private static final String FILE_ARG = "$file";
    private static final String SYSTEM_PROP_OS_NAME = "os.name";

    /**
     * Private constructor; the class is used only through its static methods.
     */
    private LaunchBrowser() {
    }

    /**
     * Starts the given command without waiting for it.
     */
    public static void exec(String args[])
            throws IOException {
        //use Runtime to execute the command args
        Runtime.getRuntime().exec(args);
    }

    /**
     * CRLF line ending used when writing the batch file.
     */
    private static final String EOL = "\r\n";

    /**
     * Returns true at the first pair of adjacent spaces; tabs are not counted. "a  b" gives true,
     * "a b c" gives false. Callers use it because tokenize collapses whitespace runs and would
     * lose the extra space.
     */
    private static boolean containsMultiSpace(String arg) {
        boolean lastPassWhiteSpace = false;

        for (int i = 0; i < arg.length(); i++) {
            char c = arg.charAt(i);

            if (c == ' ') {
                if (lastPassWhiteSpace)
                    return true;

                lastPassWhiteSpace = true;
            } else {
                lastPassWhiteSpace = false;
            }
        }

        return false;
    }

    /**
     * Builds a name from the prefix, current milliseconds and extension. While a file of that name
     * exists, it waits a second and tries a new timestamp. It returns the canonical path without
     * creating the file.
     */
    private static String createTempFile(String prefix, String ext, String dir)
            throws IOException {
        File temp;

        boolean bFirst = true;

        do {
            if (!bFirst) {
                try {
                    // Waiting on a fresh local object nobody notifies is just a timed one-second
                    // pause; an interrupt only ends the pause early.
                    Object sync = new Object();
                    synchronized (sync) {
                        sync.wait(1000);
                    }
                } catch (InterruptedException i) {
                }
            } else
                bFirst = false;

            temp = new File(dir, prefix + System.currentTimeMillis() + ext);
        } while (temp.exists());

        return temp.getCanonicalPath();
    }

    private static void executeBatch(String cmd)
            throws IOException {
        String name = createTempFile("exec", ".bat", System.getProperty("java.io.tmpdir"));

        // The batch file is written in ISO-8859-1.
        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(name), "ISO-8859-1"));

        String pre = EMPTY_STRING;

        try {

            String nt = "cmd /c start ";
            String win9x = "start ";

            // The prefix is only detected here, and idx stays 0, so the whole command, prefix
            // included, is written verbatim. The file holds that line, CRLF, then "exit".
            if (cmd != null) {
                int idx = 0;
                if (cmd.startsWith(nt)) {
                    pre = nt;
                } else if (cmd.startsWith(win9x)) {
                    pre = win9x;
                }

                bw.write(cmd.substring(idx));

                bw.write(EOL);

                bw.write("exit");
            }
        } finally {
            bw.close();
        }

        try {
            // Starts the batch file with the same prefix the command had, so an "cmd /c start"
            // command is run as "cmd /c start <batch>". A temp path with spaces is quoted first.
            String[] args = tokenize(pre + quoteString(name, true));
            execute(args);
        } finally {
            // Deletion is deferred to JVM exit rather than done at once after the launch.
            File f = new File(name);
            if (f.exists())
                f.deleteOnExit();
        }
    }

    /*Execute the File specified.*/
    public static int launchFileImpl(File filePathToLaunch, Component parentComp)
            throws IOException {

        // Any os.name containing "windows" in any case counts, unlike the startsWith checks in
        // launchBrowserFile.
        boolean isWindows = isWindows();
        int per = filePathToLaunch.getName().indexOf(PERIOD_STRING);
        boolean isDirectory = filePathToLaunch.isDirectory();
        boolean notSupportedFileName = (isDirectory && isWindows) || per < 0 ||
                per == 0 || per == filePathToLaunch.getName().length() - 1;

        // Quoted as a whole so a path with spaces stays one argument to start.
        String path = "\"" + filePathToLaunch.getCanonicalPath() + "\"";
        if (isDirectory && isWindows) {
            try {
                Vector cmdArr = new Vector();
                cmdArr.add("cmd");
                cmdArr.add("/c");
                cmdArr.add("start");
                // start takes its first quoted argument as the window title. This dummy title
                // keeps the quoted path from being consumed as the title.
                cmdArr.add("\"Title\"");
                // Folders open in explorer; start is used without waiting.
                cmdArr.add("explorer.exe");
                cmdArr.add(path);
                exec((String[]) cmdArr.toArray(new String[cmdArr.size()]));
                return 0;
            } catch (IOException ioe) {
                throw ioe;
            }
        } else if (isWindows) {
            try {
                Vector cmdArr = new Vector();
                cmdArr.add("cmd");
                cmdArr.add("/c");
                cmdArr.add("start");
                cmdArr.add("\"Title\"");
                cmdArr.add(path);
                exec((String[]) cmdArr.toArray(new String[cmdArr.size()]));
                return 0;
            } catch (IOException exc) {
                throw exc;
            }
        } else {
            try {
                Vector v = new Vector();
                // Off Windows the file itself is run as the program, passed as one unquoted array
                // element, so spaces need no escaping. Every branch returns 0 once the process
                // starts and throws the IOException otherwise.
                v.addElement(filePathToLaunch.getCanonicalPath());
                String[] runargs = new String[v.size()];
                v.copyInto(runargs);
                exec(runargs);
                return 0;
            } catch (IOException exc) {
                throw exc;
            }
        }
    }

    /**
     * The branch is chosen from os.name. Folders on any Windows go to explorer. Windows names
     * other than 95, 98 and Me go through "cmd /c start", those three through plain "start", and
     * everything else through the configured browser loop. Only the non-Windows branch can return
     * without opening anything, when the user declines.
     */
    public static void launchBrowserFile(Window messagetWindow, File localFile)
            throws Exception {
        String path = localFile.getCanonicalPath();
        String args[] = null;
        String os = System.getProperties().getProperty("os.name");
        boolean isDirectory = localFile.isDirectory();
            // Matches "Windows" anywhere in the name, while the later branches require it as a
            // prefix.
            if (isDirectory && os.indexOf("Windows") != -1) {
                run(new String[]{"explorer", path});
            } else if (os.startsWith("Windows") && !os.startsWith("Windows 95") &&
                    !os.startsWith("Windows 98") && !os.startsWith("Windows Me")) {
                try {
                    String quoted_path = quoteString(path, true);
                    // tokenize would split on whitespace and collapse runs of spaces. So only a
                    // path without adjacent spaces is split and run directly with a wait;
                    // otherwise the unsplit line goes into a batch file.
                    if (!containsMultiSpace(quoted_path)) {
                        args = tokenize("cmd /c start " + quoted_path);
                        execute(args);
                    } else
                        executeBatch("cmd /c start " + quoted_path);
                } catch (IOException exc) {
                    throw exc;
                }
            } else if (os.startsWith("Windows")) {
                try {
                    String quoted_path = quoteString(path, true);
                    if (!containsMultiSpace(quoted_path)) {
                        args = tokenize("start " + quoted_path);
                        execute(args);
                    } else
                        executeBatch("start " + quoted_path);
                } catch (IOException exc) {
                  throw exc;
                }
            } else {
                String browserCommand = ConfigAccess.getConfig().getValue(UNIX_BROWSER);
                File browserExec = (browserCommand == null) ? null : new File(browserCommand);
                // Prompt first only when nothing is configured; otherwise the configured command
                // is tried as is.
                boolean obtainBrowserPath = (browserExec == null);
                // Each pass tries the current browser. Success stores it and leaves the loop;
                // failure asks whether to choose another. Cancelling the chooser or answering no
                // returns without storing anything.
                while (true) {
                    if (obtainBrowserPath) {
                        // The previous choice is passed so the chooser opens near it.
                        browserExec = obtainBrowserPath(messagetWindow, browserExec);
                        if (browserExec == null) {
                            return;
                        } else {
                            browserCommand = browserExec.getCanonicalPath();
                        }
                    }

                    // The browser receives the file's canonical path as its only argument.
                    args = new String[]{browserCommand, localFile.getCanonicalPath()};
                    try {
                        runCommand(args);
                        // Reached only when runCommand returns without throwing, which happens on
                        // exit status 0 or after an interrupted wait.
                        ConfigAccess.getConfig().setValue(UNIX_BROWSER, browserCommand);
                        break;
                    } catch (Exception e) {
                        // The message shows the command and the exception text. After a non-zero
                        // exit, that text is the process's error output collected by runCommand.
                        int result = javax.swing.JOptionPane.showConfirmDialog(messagetWindow, MessageFormat.format(ResourceHelper.
                        getString("application-launcher_i18n", "LaunchBrowser.SelectInternetBrowserErrorDialog",
                                "Error executing {0}\n because of:\n{1}\nDo you want to select another browser?"),
                                new Object[]{browserCommand, e.toString()}), null,
                                JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE
                        );
                        if (result == JOptionPane.YES_OPTION)
                            obtainBrowserPath = true;
                        else
                            return;
                    }
                }
            }
    }

    /**
     * Opens the chooser near basicFile. Given /usr/bin/missing/browser where /usr/bin/missing does
     * not exist, the walk stops at /usr/bin/missing, because its parent /usr/bin exists. The
     * chooser then opens in /usr/bin with /usr/bin/missing preselected. A null basicFile opens the
     * chooser's default directory.
     */
    private static File obtainBrowserPath(Window messagTwindow, File basicFile) {
        File parent = basicFile;
        //walk up until the parent directory exists
        while ((parent != null) && (parent.getParentFile() != null) && (!parent.getParentFile().exists())) {
            parent = parent.getParentFile();
        }
        File currentDir = parent;
        // A path that is not an existing directory cannot be a start directory, so its parent is
        // used.
        if ((currentDir != null) && (!currentDir.isDirectory())) {
            currentDir = currentDir.getParentFile();
        }
            try {
                javax.swing.JFileChooser fileChooser = new javax.swing.JFileChooser(currentDir);
                fileChooser.setDialogTitle(ResourceHelper.getString("application-launcher_i18n", "LaunchBrowser.SelectInternetBrowserDialogTitle", "Select the Internert Browser"));
                fileChooser.setDialogType(javax.swing.JFileChooser.OPEN_DIALOG);
                if ((parent!=null)&&(!parent.isDirectory())) {
                    fileChooser.setSelectedFile(parent);
                }
                // Directories can be chosen as well as files, and either is returned as picked.
                fileChooser.setFileSelectionMode(javax.swing.JFileChooser.FILES_AND_DIRECTORIES);
                fileChooser.setMultiSelectionEnabled(false);
                // Any result but approve returns null, which the caller treats as giving up.
                if(fileChooser.showDialog(messagTwindow, null) != javax.swing.JFileChooser.APPROVE_OPTION)
                    return null;  // cancelled

                parent = fileChooser.getSelectedFile();
                return parent;
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                return null;
            }
    }


    /**
     * Waits for the process and returns its exit code. An interrupt during the wait is swallowed
     * before the exit value is read.
     */
    private static int execute(String args[])
            throws IOException {
        Process pr = Runtime.getRuntime().exec(args);
        try {
            pr.waitFor();
        } catch (InterruptedException ie) {
        }
        return pr.exitValue();
    }

    /**
     * Starts the process and returns at once without waiting.
     */
    private static Process run(String args[])
            throws IOException {
        return Runtime.getRuntime().exec(args);
    }


    /**
     * Paths without a space or "&" come back unchanged. A separator-free name is wrapped in quotes
     * on Windows and has its spaces backslash-escaped elsewhere. Otherwise each segment is handled
     * alone. On Windows, "C:\Program Files\x & y.htm" becomes C:\"Program Files"\"x & y.htm", and
     * "/home/a b/x" elsewhere becomes /home/a\ b/x.
     */
    private static String quoteString(String path, boolean bIsWindows) {
        String separator = System.getProperty(SYSTEM_PROP_FILE_SEPARATOR);

        if ((path.indexOf(LaunchBrowser.ONE_SPACE_STRING) < 0) && (path.indexOf(LaunchBrowser.AMP_STRING) < 0))
            return path;

        if (path.indexOf(separator) < 0) {
            if (bIsWindows)
                return "\"" + path + "\"";

            String escaped = LaunchBrowser.EMPTY_STRING;
            boolean first = true;

            // Splitting on spaces drops empty tokens, so a run of spaces becomes a single escaped
            // space: "a  b" gives "a\ b".
            StringTokenizer tokens = new StringTokenizer(path, LaunchBrowser.ONE_SPACE_STRING);

            while (tokens.hasMoreTokens()) {
                if (first) {
                    escaped += tokens.nextToken();
                    first = false;
                } else {
                    escaped += "\\ " + tokens.nextToken();
                }
            }

            return escaped;
        }

        // Recorded because the tokenizer drops the trailing separator; it is appended again at the
        // end.
        boolean trailingSlash = path.endsWith(separator);

        StringTokenizer tok = new StringTokenizer(path, separator);
        String newPath = LaunchBrowser.EMPTY_STRING;
        boolean bFirst = true;
        while (tok.hasMoreTokens()) {
            String part = tok.nextToken();

            if (part.indexOf(LaunchBrowser.ONE_SPACE_STRING) >= 0) {
                if (bIsWindows) {
                    if (bFirst) {
                        // The first segment starts the result and gets no leading separator. Later
                        // segments, and every non-Windows segment, are prefixed with one, which
                        // restores the leading "/" of absolute non-Windows paths.
                        newPath = "\"" + part + "\"";
                        bFirst = false;
                    } else
                        newPath += separator + "\"" + part + "\"";
                } else {
                    String escaped = LaunchBrowser.EMPTY_STRING;
                    boolean first = true;

                    StringTokenizer tokens = new StringTokenizer(part, LaunchBrowser.ONE_SPACE_STRING);

                    while (tokens.hasMoreTokens()) {
                        if (first) {
                            escaped += tokens.nextToken();
                            first = false;
                        } else {
                            escaped += "\\ " + tokens.nextToken();
                        }
                    }

                    newPath += separator + escaped;
                }
            } else if (bIsWindows) {
                if (bFirst) {
                    newPath = part;
                    bFirst = false;
                } else {
                    // Only later Windows segments with "&" but no space are quoted; a first
                    // segment holding "&" stays bare.
                    if (part.indexOf(LaunchBrowser.AMP_STRING) >= 0)
                        newPath += separator + "\"" + part + "\"";
                    else
                        newPath += separator + part;
                }
            } else {
                newPath += separator + part;
            }
        }
        if (trailingSlash)
            newPath += separator;
        return newPath;
    }

    /**
     * Splits on the default whitespace set: space, tab, newline, carriage return and form feed.
     * Quotes are not treated specially, so a quoted path with a space becomes two tokens.
     */
    private static String[] tokenize(String theString) {
        StringTokenizer tok = new StringTokenizer(theString);
        Vector v = new Vector();
        while (tok.hasMoreTokens())
            v.addElement(tok.nextToken());
        String[] args = new String[v.size()];
        v.copyInto(args);
        return args;
    }


    private static void runCommand(String args[])
            throws Exception {
        //join the args into one command line
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            if (i != 0)
                b.append(ONE_SPACE_STRING);

            b.append(args[i]);
        }

        b.toString();

        Process proc = null;
        try {
            // Starts the process and waits. A non-zero exit reads all of its error stream into the
            // exception message. An interrupted wait returns normally, as on success.
            proc = run(args);
            int retval = proc.waitFor();
            if (retval != 0) {
                //extract error stream and report it
                StringWriter writer = new StringWriter();
                InputStream err = proc.getErrorStream();
                int c = err.read();
                while (c != -1) {
                    writer.write(c);
                    c = err.read();
                }
                writer.flush();
                throw new Exception(writer.toString());
            }
        } catch (InterruptedException ie) {
        } catch (IOException ioe) {
            throw ioe;
        }
    }


    /**
     * Case-insensitive check for "windows" anywhere in os.name.
     */
    public static boolean isWindows() {
        String os = System.getProperties().getProperty("os.name");
        return os.toLowerCase().indexOf("windows".toLowerCase()) >= 0;
    }

}
