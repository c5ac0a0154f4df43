package com.borland.cylavan.gui.util;

import com.borland.sequoia.Log;
import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.SimpleFileEditor;
import com.caltalix.cylavan.gui.dialogs.NestedDialog;
import com.caltalix.cylavan.gui.utility.StTransferable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.CylaVanClientOptions;
import com.borland.cylavan.impl.util.FileUtils;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Vector;

/**
 * This is a class that provides access to the runtime
 * environment from within the VM.
 */
public class RuntimeEnvironment
{
    private static Log m_logger = LogFactory.getLogger(RuntimeEnvironment.class);

    private static String EMPTY_STRING = "";
    /**
     * Used only to join arguments with single spaces in runCommandString.
     */
    private static final int ONE_SPACE_CHAR = (int) ' ';
    private static final int PERIOD_CHAR = (int) '.';
    private static final String WINDOWS = "windows";
    private static final String MAC     = "mac";
    private static final String LINUX   = "linux";
    /**
     * Token in the user's launch command that is replaced by the file's canonical path.
     */
    private static final String FILE_ARG = "$file";
    private static final String SYSTEM_PROP_OS_NAME = "os.name";
    private static final String SYSTEM_PROP_DATA_MODEL = "sun.arch.data.model";

    /**
     * When true, Windows launches wait for the started command and return its exit code, and
     * executed arguments are echoed to stdout.
     */
    private static boolean JUNIT_TESTING_FLAG = false;


    private RuntimeEnvironment()
    {
    }

    /**
     *
     * This is for JUnit testing, do not call locally.
     */
    public static void setJUnitTesting(boolean value)
    {
        JUNIT_TESTING_FLAG = value;
    }
    /**
     *
     * This is for JUnit testing, do not call locally.
     */
    public static boolean getJUnitTesting()
    {
        return JUNIT_TESTING_FLAG;
    }

    /**
     * Get the application installation directory
     * @return  The directory string.  Null if not found.
     */
    public static String getAppDirectory()
    {
        // Any failure, including decoding, gives null rather than an exception.
        try
        {
            String appdir      = null;

            RuntimeEnvironment env = new RuntimeEnvironment();
            // Resolves the class path root. A missing URL or a non-file URL such as a jar entry
            // means no directory can be derived.
            java.net.URL url   = env.getClass().getResource("/");

            if (url == null || !url.getProtocol().equals("file"))
                return appdir;

            File reportPath = null;

            // Decode the URL path as UTF-8
            appdir   = URLDecoder.decode(url.getFile(), "UTF-8");
            reportPath = new File(appdir);
            if (reportPath.exists() && reportPath.isDirectory())
            {
                return appdir;
            }

            return null;
        }
        catch(Throwable t)
        {

             return null;
        }
    }

    /**
     * Get a platform specific path to put a temporary file.
     * @param   prefix  Temp file prefix
     * @param   suffix  Temp file suffix
     * @return  The file path string.
     * @throws  java.io.IOException
     */
    public static String createTempFile(String prefix, String suffix)
            throws IOException
    {
        // The file is created on disk, not just named. The caller must delete it.
        return File.createTempFile(prefix, suffix).getPath();
    }

    /**
     * Get a platform specific path to put a temporary file for compare operation.
     * This temp file will get deleted on JVM exit.
     * @param   prefix  Temp file prefix
     * @param   suffix  Temp file suffix
     * @return  The file path string.
     * @throws  java.io.IOException
     */
    public static String createTempFileForCompare(String prefix, String suffix)
            throws IOException
    {
        String tempFileFullName = File.createTempFile(prefix, suffix).getPath();

        File tempFile = new File(tempFileFullName);
        // Removal happens only on normal JVM termination.
        tempFile.deleteOnExit();
        return tempFileFullName;
    }

    /*
     * Return path of system root directories
     */
    public static String[] listRoots()
    {
        File[] files = File.listRoots();

        if (files == null)
            return null;

        String[] filePaths = new String[files.length];

        for (int i = 0; i < files.length; i++)
            filePaths[i] = files[i].getPath();

        return filePaths;
    }

    /*
     * Edit a File using the default editor
     */
    public static void defaultFileEdit(File file, final Object parent)
            throws IOException
    {
        SimpleFileEditor e = null;
        Window pcomp = UIUtil.findWindow(parent);

        // The editor is attached to the parent only when the enclosing window is a NestedDialog.
        // Otherwise it is a standalone window.
        if (pcomp instanceof NestedDialog)
            e = new SimpleFileEditor((NestedDialog) pcomp, false);
        else
            e = new SimpleFileEditor();

        final SimpleFileEditor ed = e;
        ed.addWindowListener(new WindowAdapter() {
            // Stores the bounds on close so the next editor opens in the same place.
            public void windowClosed(WindowEvent e) {
                Rectangle r = ed.getBounds();
                ExtraPersonalOptions.saveTextEditWindowPosition(r);
            }
        });

        ed.setFile(file, EncodingSupport.getLocalEncoding());
        Rectangle rect = ExtraPersonalOptions.getTextEditWindowPosition();
        ed.setBounds(rect);
        ed.show();
    }

    /*
     * Launch an HTML or text Help File
     */
    public static void launchHelpFile(File file, ErrorHandler handler)
            throws IOException
    {
        // With a null handler, a missing file is ignored silently.
        if (!file.exists())
        {
            if (handler != null)
            {
                UserInput.showError(handler, Res.getString(ResIDs.SPECIFIED_FILE_DOES_NOT_EXIST_ERROR_MSG));
            }
            return;
        }

        // Outside Windows, the file path itself is run as the command, so it must be executable.
        if (RuntimeEnvironment.isWindows())
          launchFile(file, handler);
        else
        {
            try
            {
                Vector argList = new Vector();
                argList.addElement(file.getCanonicalPath());
                String[] runargs = new String[argList.size()];
                argList.copyInto(runargs);
                RuntimeEnvironment.exec(runargs);
            }
            catch (IOException exc)
            {
                UserInput.showError(handler, exc);
            }
        }
    }

    /*
     * Launch the specified file as if it were a browser file
     */
    public static void launchBrowserFile(File file, ErrorHandler handler)
        throws IOException
    {
        // edit=false means that, outside Windows with no launch command, the user is asked to set
        // one instead of getting the built-in editor.
        launchFileImpl(file, false, handler, null);
    }


    /**
     * Returns 0 when launched, 1 on failure, or the exit code of a command that was waited for.
     */
    public static int launchFile(File file) throws IOException
    {
        return (launchFileImpl(file, true, null, null));
    }

    /*
     * Launch the specified unknown mime-type file
     */
    public static void launchFile(File file, ErrorHandler handler)
            throws IOException
    {
        launchFileImpl(file, true, handler, null);
    }

    public static void launchFile(File file, ErrorHandler handler,
                                  final Object parent) throws IOException
    {
        launchFileImpl(file, true, handler, parent);
    }

    /**
     * Determines if the operating system - which this instance of Java is running
     * on - is a version of the Windows operating system.
     * @return true if the current operating system is Windows, false if it is not.
     */
    public static boolean isWindows()
    {
        String os = System.getProperties().getProperty( SYSTEM_PROP_OS_NAME );
        // Case-insensitive substring test, e.g. "Windows 10" matches. Throws NullPointerException
        // if os.name is unset.
        return ( os.toLowerCase().indexOf( WINDOWS ) >= 0 );
    }

    /**
     * Determines if the operating system - which this instance of Java is running
     * on - is a version of the MAC operating system.
     * @return true if the current operating system is MAC, false if it is not.
     */
    public static boolean isMac()
    {
        String os = System.getProperties().getProperty( SYSTEM_PROP_OS_NAME );
        return ( os.toLowerCase().indexOf( MAC ) >= 0 );
    }

    /**
     * Determines if the operating system - which this instance of Java is running
     * on - is a version of Linux.
     * @return true if the current operating system is Linux, false if it is not.
     */
    public static boolean isLinux()
    {
        String os = System.getProperties().getProperty( SYSTEM_PROP_OS_NAME );
        return ( os.toLowerCase().indexOf( LINUX ) >= 0 );
    }

    /**
     * @return true if this Java VM is a 64-bit one (sun.arch.data.model is "64").
     */
    public static boolean is64bit()
    {
        return "64".equals( System.getProperty( SYSTEM_PROP_DATA_MODEL ) );
    }

    /**
     * @return true if this Java VM is a 32-bit one (sun.arch.data.model is "32").
     */
    public static boolean is32bit()
    {
        return "32".equals( System.getProperty( SYSTEM_PROP_DATA_MODEL ) );
    }
    
    /**
     * Returns 1 when the file is missing or the launch fails. Asynchronous Windows launches return
     * 0 once the process starts, whatever the outcome.
     */
    private static int launchFileImpl(File file, boolean edit,
                                      ErrorHandler handler, final Object parent)
            throws IOException
    {
        if (!file.exists())
        {
            if (handler != null)
                UserInput.showWarning(handler, Res.getString(ResIDs.SPECIFIED_FILE_DOES_NOT_EXIST_ERROR_MSG));
            return 1;
        }

        boolean isWindows = isWindows();
        boolean isDir = file.isDirectory();

        // Quoted so cmd keeps paths containing spaces together. Only the Windows branches use this
        // form.
        String path = "\"" + file.getCanonicalPath() + "\"";


        if (isDir && isWindows)
        {
            ArrayList<String> cmdArr = new ArrayList<String>();

            cmdArr.add("cmd");
            cmdArr.add("/c");
            cmdArr.add("start");
            // start takes the first quoted argument as a window title. This dummy title stops the
            // quoted path from being consumed as one.
            cmdArr.add("\"Title\"");

            if (getJUnitTesting())
            {
                // In JUnit testing wait for the command to complete
                cmdArr.add("/wait");
            }
            // Directories are opened in the Windows file browser.
            cmdArr.add("explorer.exe");
            cmdArr.add(path);

            if (getJUnitTesting())
            {
                return(syncExec(cmdArr.toArray(new String[cmdArr.size()])));
            }
            else
            {
                execute(cmdArr.toArray(new String[cmdArr.size()]));
                return 0;
            }
        }
        else if (isWindows)
        {
            try
            {
                ArrayList<String> cmdArr = new ArrayList<String>();
                cmdArr.add("cmd");
                cmdArr.add("/c");
                cmdArr.add("start");
                cmdArr.add("\"Title\"");
                if (getJUnitTesting())
                {
                    // In JUnit testing wait for the command to complete
                    cmdArr.add("/wait");
                }
                // start opens the file with its associated application.
                cmdArr.add(path);
                if (getJUnitTesting())
                {
                    return(syncExec(cmdArr.toArray(new String[cmdArr.size()])));
                }
                else
                {
                    execute(cmdArr.toArray(new String[cmdArr.size()]));
                    return 0;
                }
            }
            catch (IOException exc)
            {
                if (handler != null)
                {
                    UserInput.showError(handler,
                         new java.io.IOException(Res.getString(ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG)));
                }
                return 1;
            }
        }
        else // not Windows
        {
            // Outside Windows, launching depends on the user's LaunchCommand option.
            CylaVanClientOptions wso = CylaVanClientOptions.getDefault();

            try
            {
                // A failed reload is ignored, and the options already loaded are used.
                wso.reloadIfNeeded();
            }
            catch (IOException e)
            {
                // ignore; proceed with the existing option values
            }

            String testCommand = wso.getOption("File Component::LaunchCommand", EMPTY_STRING);
            if (testCommand.equals(EMPTY_STRING))
            {
                if (edit)
                {
                    // With no command, only text files get the built-in editor. Directories and
                    // binary files fall through to a warning.
                    if (!isDir && !FileUtils.isBinary(file))
                    {
                        try
                        {
                            com.borland.cylavan.gui.model.action.FileUtils.editLocalFile(file, parent, handler);
                            return 0;
                        }
                        catch (IOException exc)
                        {
                            if (handler != null)
                            {
                                UserInput.showError(handler,
                                    new IOException(Res.getString(ResIDs.CAN_NOT_EXECUTE_EDITOR_ERROR_MSG)));
                            }
                        }
                        return 1;
                    }
                    if (handler != null)
                        UserInput.showWarning(handler, Res.getString(ResIDs.LAUNCH_PATH_EMPTY_ERROR_MSG));
                }
                else if (handler != null)
                    UserInput.showWarning(handler, Res.getString(ResIDs.LAUNCH_PATH_REQUIRED_INFO_MSG));
                return 1;
            }
            else
            {
                ArrayList<String>cmdArr =  new ArrayList<String>();
                boolean foundPattern = false;

                // The command is split into arguments. A token equal to "$file" becomes the path,
                // and "--file=$file" becomes "--file=/home/u/a.txt". If no token holds "$file",
                // the path is appended, e.g. "gedit -s" gives [gedit, -s, /home/u/a.txt].
                String[] cmd = CommandLineUtils.parseCommandline(testCommand);
                for (int i=0; i<cmd.length; i++)
                {

                    if (cmd[i].equals(FILE_ARG))
                    {
                        // Not quoted, because exec passes each array element as one argument.
                        cmdArr.add(file.getCanonicalPath());
                        foundPattern = true;
                    }
                    else if (cmd[i].indexOf(FILE_ARG) >= 0)
                    {
                        String fileArgSubstitute = cmd[i];
                        fileArgSubstitute = CommandLineUtils.substitute(fileArgSubstitute, FILE_ARG,file.getCanonicalPath());
                        cmdArr.add(fileArgSubstitute);
                        foundPattern = true;
                    }
                    else
                        cmdArr.add(cmd[i]);
                }
                if (!foundPattern)
                    cmdArr.add(file.getCanonicalPath());

                // Blocks until the command exits.
                return (runCommand(cmdArr.toArray(new String[cmdArr.size()]), handler));
            }
        }
    }

    public static void exec(String [] args) throws IOException
    {
        execute(args);
    }

    public static int syncExec(String [] args) throws IOException
    {
	    Process proc = execute(args);
	    try
	    {
	        // Blocks the calling thread until the process ends. An interrupt is rethrown wrapped
	        // in NestedException.
	        proc.waitFor();
	    }
	    catch (InterruptedException ie)
	    {
	        throw new NestedException(ie);
	    }
	    return proc.exitValue();
    }

    private static Process execute(String [] args) throws IOException
    {
        m_logger.debug("Executing:");
        for (int i=0; i<args.length; i++)
        {
            // The log numbers arguments from 1. The stdout echo below numbers them from 0.
            m_logger.debug("\tArg " + (i+1), ":" + args[i],null);
        }
        if (getJUnitTesting())
        {
            System.out.println("Executing:");
            for(int i = 0; i < args.length; i++)
            {
                System.out.println("Arg["+i+"]: "+  args[i]);
            }
        }
        // The array form runs no shell, so each element reaches the program as one argument.
        return Runtime.getRuntime().exec(args);
    }

    /**
     * Joined with single spaces for messages only. Arguments containing spaces cannot be told
     * apart in the result.
     */
    private static String runCommandString(String [] args)
    {
        StringBuffer builder = new StringBuffer();

        for (int i=0; i<args.length; i++)
        {
            if (i != 0)
                builder.append((char) ONE_SPACE_CHAR);
            builder.append(args[i]);
        }

        return builder.toString();
    }

    /**
     * Reads the stream to its end on a daemon thread, copying it to out when out is not null.
     */
    public static Thread drainStream(final InputStream in, final StringWriter out)
    {
        Thread t = new Thread()
        {
            public void run()
            {
                try
                {
                    int c;
                    while ((c = in.read()) != -1)
                    {
                        if (out != null)
                            out.write(c);
                    }
                }
                catch (IOException e)
                {
                    // stream closed; nothing more to read
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static int runCommand(String [] args, ErrorHandler handler)
    {
        try
        {
            Process proc = execute(args);
            // stdout and stderr are drained while the command runs. stderr is shown only for a non-zero code.
            StringWriter writer = new StringWriter();
            drainStream(proc.getInputStream(), null);
            Thread errReader = drainStream(proc.getErrorStream(), writer);
            int retval   = proc.waitFor();
            if (retval != 0)
            {
                // Collects stderr so the warning can show why the command failed.
                errReader.join();

                writer.flush();
                if (handler != null)
                    UserInput.showWarning( handler, 
                                           Res.formatKey(ResIDs.ERROR_EXECUTING_CMD_ERROR_MSG, new Object[] { new Integer(retval), runCommandString(args), writer.toString() }) );
            }
            return retval;
        }
        catch (InterruptedException ie)
        {
            if (handler != null)
                UserInput.showWarning(handler, Res.formatKey(ResIDs.CALL_INTERRUPTED_WARNING_MSG, new Object[] { runCommandString(args) }) );

            // 1 signals failure, the same as a command that exits with 1.
            return 1;

        }
        catch (IOException ioe)
        {
            if (handler != null)
                UserInput.showError(handler,
                                    new java.io.IOException(Res.formatKey(ResIDs.CANNOT_EXECUTE_CMD_ERROR_MSG,
                                                                          new Object[] { runCommandString(args) })));
            return 1;
        }
    }



    public static void copyToClipboard(TransferableObject tr)
    {
        // With a null owner, no notice is given when another program replaces the contents.
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StTransferable(tr), null);
    }

    public static Transferable pasteFromClipboard()
    {
        // Returns whatever the system clipboard holds, which may be null when it is empty.
        return Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
    }
}
