/*
 * Writes a numbered, timestamped application log to a UTF-8 file whose folder comes from the
 * client options, and also sends operation statistics to a named library logger. A single default
 * instance is created lazily by getDefaultLogger. Its constructor sets defaults and calls reload,
 * which reads the options, opens a new file whenever the log folder changes, and refreshes the
 * flags that decide which messages are written. The public log methods pass a one-letter severity
 * code to log(String, String), which adds a running counter and the time; nothing is written while
 * no writer is open.
 */
package com.borland.cylavan.gui.model;

import com.borland.sequoia.LogFactory;
import com.borland.cylavan.gui.Build;
import com.borland.cylavan.gui.model.action.IOperationStatistics;
import com.borland.cylavan.gui.util.EncodingSupport;
import com.cylavan.ConfigFiles;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.events.ServerCommandEvent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CylaVanLogger implements ILogger
{

    /**
     * Together with FILE_DATE_FORMAT, these build each new file's name in reload: the prefix, then
     * the start time, then the extension.
     */
    private static final String LOG_PREFIX = "CylaVan ";
    private static final String LOG_EXT = ".Log";
    private static final String LINE_SEPARATOR_PROP = "line.separator"; //$NON-NLS-1$
    private static final String LF = "\n"; //$NON-NLS-1$
    /**
     * One-letter severity codes, written in the third tab-separated column of each line.
     */
    private static final String MESSAGE_CODE = "M";
    private static final String WARNING_CODE = "W";
    private static final String ERROR_CODE = "E";
    private static final String FATAL_CODE = "F";

    /**
     * Default instance, built lazily under m_sync by getDefaultLogger.
     */
    private static CylaVanLogger m_logger = null;
    private static Object m_sync = new Object();

    /**
     * Failures in reload are shown through this handler; while it is null they are dropped without
     * any message.
     */
    private static ErrorHandler m_errorHandler = null;
    private static SimpleDateFormat m_dateFormat;
    private static SimpleDateFormat m_fileDateFormat;

    /**
     * Message times put a space between date and time. File-name times use a T, use hyphens
     * instead of colons (some file systems reject colons in names) and end in a literal Z.
     */
    private static final String DATE_FORMAT = "yyyy'-'MM'-'dd' 'HH':'mm':'ss";
    private static final String FILE_DATE_FORMAT = "yyyy'-'MM'-'dd'T'HH'-'mm'-'ss'Z'";

    static
    {
        m_dateFormat = new SimpleDateFormat(DATE_FORMAT);
        m_fileDateFormat = new SimpleDateFormat(FILE_DATE_FORMAT);
    }

    /**
     * Ends every line written to the file, unlike the log viewer, which joins lines back together
     * with CRLF.
     */
    private static String EOL;


    static
    {
        EOL = System.getProperty(LINE_SEPARATOR_PROP); // fall back to LF if not set
        if (EOL == null)
        {
            EOL = LF;
        }
    }

    /**
     * The default folder is the one that holds the server list file from ConfigFiles.
     */
    public static String getDefaultLogOutputPath() throws IOException
    {
        return ConfigFiles.getServerList().getAbsoluteFile().getParentFile().getPath();
    }


    /**
     * An unset or empty "Workspace::Log Output Path" option falls back to the default folder; any
     * other value is used as the path.
     */
    private static String getLogOutputPath(CylaVanClientOptions opts) throws IOException
    {
        String path = opts.getOption("Workspace::Log Output Path", null);
        if (path == null || path.length() == 0)
        {
            path = getDefaultLogOutputPath();
        }
        else
        {
            // A path pointing at the server list file is replaced by its folder
            File testFile = new File(path);
            if (testFile.exists() && !testFile.isDirectory())
            {
                if (testFile.getName().equalsIgnoreCase("cylavan-servers.xml"))
                {
                    testFile = new File(testFile.getParent());
                    // The corrected folder is written back and saved, so later reloads no longer
                    // find the file name in the option.
                    opts.setOption("Workspace::Log Output Path", testFile.getPath());
                    opts.save();
                }
            }

            // For example, an existing file named CYLAVAN-SERVERS.XML becomes its parent folder,
            // while a path to that file that does not exist is kept exactly as given.
            path = testFile.getPath();
        }
        return path;
    }

    /**
     * Calls reload on the existing instance or creates the instance; the constructor itself calls
     * reload, so the options are read in both cases.
     */
    public static void reinitDefaultLogger()
    {
        if (m_logger != null)
        {
            getDefaultLogger().reload();
        }
        else
        {
            getDefaultLogger();
        }
    }


    /**
     * Double-checked creation: the first test skips the lock once the instance exists, and the
     * second test inside the lock stops two threads from each building one.
     */
    public static CylaVanLogger getDefaultLogger()
    {
        if (m_logger == null)
        {
            synchronized (m_sync)
            {
                if (m_logger == null)
                {
                    m_logger = new CylaVanLogger();
                }
            }
        }
        return m_logger;
    }

    private int m_messageCount; // counter to set increasing index to the beginning of each line
    private boolean m_logErrors; // flag
    private boolean m_logUIOps; // flag
    private boolean m_logMPX; // flag
    private boolean m_logDetails; // flag
    private int m_logThreshold; // minimum operation time (msec) to log
    private String m_logFile; // full path to the log file
    private File m_logDir; // log folder
    private Writer m_writer;

    /**
     * These defaults apply until reload reads the options, and they remain if reload fails before
     * it sets the flags: errors are logged, other categories are off, and the threshold is 10
     * msec.
     */
    protected CylaVanLogger()
    {
        m_messageCount = 0;
        m_logErrors = true;
        m_logUIOps = false;
        m_logMPX = false;
        m_logDetails = false;
        m_logThreshold = 10;
        m_logFile = null;
        m_logDir = null;
        m_writer = null;

        reload();
    }

    public void reload()
    {
        try
        {
            CylaVanClientOptions opts = CylaVanClientOptions.getDefault();
            opts.reloadIfNeeded();
            String path = getLogOutputPath(opts);
            File newPath = new File(path);

            // A new file is started on the first load, after a failed load, or when the configured
            // folder changes; otherwise the open file continues and only the flags are refreshed.
            if (m_logDir == null || !newPath.equals(m_logDir))
            {
                // close old writer and reset vars
                if (m_writer != null)
                {
                    m_writer.close();
                }
                m_writer = null;
                m_logFile = null;
                m_logDir = null;
                // The counter restarts, so each file numbers its lines from 1.
                m_messageCount = 0;

                // create new log file and writer
                if (!newPath.exists())
                {
                    newPath.mkdirs();
                }
                // Each open creates a file named after the current time; FileOutputStream
                // truncates any existing file with the same name.
                String name = LOG_PREFIX + m_fileDateFormat.format(new Date()) + LOG_EXT;
                File logFile = new File(newPath, name);
                m_writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(logFile), EncodingSupport.getUTF8()));
                m_logFile = logFile.getAbsolutePath();
                m_logDir = newPath;
                logMessage("CylaVan Log. Build " + Build.fullName());
            }

            // set flags
            m_logErrors = opts.getWorkspaceLogErrors();
            m_logUIOps = opts.getWorkspaceLogUIOperations();
            m_logThreshold = opts.getWorkspaceLogThreshold();
            m_logDetails = opts.getWorkspaceLogCommandDetails();
            m_logMPX = opts.getWorkspaceLogEvents();

        }
        catch (Throwable ioe)
        {
            // reset vars
            m_writer = null;
            m_logFile = null;
            m_logDir = null;

            if (m_errorHandler != null)
            {
                UserInput.showError(m_errorHandler, ioe);
            }
        }
    }


    public static void setErrorHandler(ErrorHandler handler)
    {
        m_errorHandler = handler;
    }

    public static ErrorHandler getErrorHandler(ErrorHandler handler)
    {
        return m_errorHandler;
    }

    /**
     * Absolute path of the open file, or null before a successful reload or after a failed one;
     * CylaVanLogViewerModel reads from this path.
     */
    public String getLogPath()
    {
        return m_logFile;
    }

    @Override
    public void logMessage(String message)
    {
        log(message, MESSAGE_CODE);
    }

    @Override
    public void logMPXEvent(String message)
    {
        // Events are written only when the event-logging option is on, and they use the plain
        // message code.
        if (m_logMPX)
        {
            log(message, MESSAGE_CODE);
        }
    }

    /**
     * Writes nothing unless UI-operation logging is on and the total time reaches m_logThreshold.
     * Each percentage is the part divided by the total, with up to two decimals: for example, 30
     * msec of client time out of 120 msec total prints as 25%.
     */
    @Override
    public synchronized void logOperation(String caller, String operationName, IOperationStatistics operationStats)
    {
        if (m_logUIOps && operationStats != null)
        {
            // Mark the operation as completed (state 3)
            int opState = operationStats.getOperationState();
            if (opState != 3)
            {
                operationStats.setOperationState(3);
            }
            // Time index 2 is reported as total time, 4 as client time and 3 as server time.
            long totalOperationTime = operationStats.getTimeValue(2);
            if (totalOperationTime >= m_logThreshold)
            {
                logMessage("Statistics for Operation: " + operationName);
                NumberFormat fmt = NumberFormat.getPercentInstance();
                fmt.setMaximumFractionDigits(2);

                // Log total operation time
                logSimpleMessage(caller, "\tTotal operation time: " + totalOperationTime + " msec");

                // Log client execution time
                long clientTime = operationStats.getTimeValue(4);
                String clientPercent = fmt.format((double) clientTime / (double) totalOperationTime);
                logSimpleMessage(caller, "\tClient execution time: " + clientTime + " msec (" + clientPercent + ")");

                // Log server execution time
                long serverTime = operationStats.getTimeValue(3);
                String serverPercent = fmt.format((double) serverTime / (double) totalOperationTime);
                String serverStr = "\tServer execution time: " + serverTime + " msec (" + serverPercent + ")";
                // With command details on, the server line gets a command count, and each command
                // follows as its own line numbered from 1, with its error message on a further
                // line when there is one.
                if (m_logDetails)
                {
                    ServerCommandEvent[] events = operationStats.getServerCommands();
                    int numCmd = events.length;
                    if (numCmd > 0)
                    {
                        serverStr += ", which includes the following " + numCmd + " commands:";
                        logSimpleMessage(caller, serverStr);
                        for (int i = 0; i < events.length; ++i)
                        {
                            ServerCommandEvent e = events[i];
                            String cmdStr = "\t  " + (i + 1) + ": Server Command " + e.getCommandName() + "(" + e.getCommandID() + "), bytes sent = " + e.getBytesSent() + ", bytes received = " + e.getBytesReceived() + ", time = " + e.getCommandTime() + " msec, ServerThreadID = " + e.getServerThreadID();
                            Throwable t = e.getError();
                            logSimpleMessage(caller, cmdStr);
                            if (t != null)
                            {
                                logSimpleMessage(caller, "\t\t" + t.getMessage());
                            }
                        }
                    }
                    else
                    {
                        serverStr += " (no server commands)";
                        logSimpleMessage(caller, serverStr);
                    }
                }
                else
                {
                    logSimpleMessage(caller, serverStr);
                }
            }
        }
    }


    @Override
    public void logWarning(String message)
    {
        log(message, WARNING_CODE);
    }

    @Override
    public void logError(String message)
    {
        // Errors are dropped when error logging is off. Warnings and fatal messages are written
        // whenever a file is open.
        if (m_logErrors)
        {
            log(message, ERROR_CODE);
        }
    }

    @Override
    public void logFatal(String message)
    {
        log(message, FATAL_CODE);
    }

    /**
     * Each line is counter, time, code and message, separated by tabs, for example "5<tab>date
     * time<tab>W<tab>text". The counter is incremented before use and only advances while a writer
     * exists.
     */
    private void log(String message, String code)
    {
        if (m_writer != null)
        {
            String date = m_dateFormat.format(new Date());
            String msg = ++m_messageCount + "\t" + date + "\t" + code + "\t" + message;
            log(msg);
        }
    }

    /**
     * Statistics lines carry no counter, time or code. They also go at info level to the library
     * logger named by caller, even when no file is open.
     */
    private void logSimpleMessage(String caller, String message)
    {
        // Log the message
        log(message);

        // Also log with the Logger
        com.borland.sequoia.Logger logger = LogFactory.getLogger(caller);
        logger.info(message);
    }

    /**
     * Flushes after every line so the file stays current for the log viewer; a write failure
     * prints a stack trace to standard error and that line is lost.
     */
    private void log(String message)
    {
        try
        {
            if (m_writer != null)
            {
                m_writer.write(message + EOL);
                m_writer.flush();
            }
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }


}
