package com.borland.sequoia.impl;

import com.borland.sequoia.Log;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

/**
 * A simple implementation of <CODE>com.borland.sequoia.Log</CODE> that dumps
 * all output to <CODE>System.out</CODE>.
 * <P>
 * This class operates by using only two other classes:
 * <UL>
 * <LI>{@link MessageFormatter}: For formatting error messages.</LI>
 * <LI>{@link ExceptionWrapper}: Wraps an exception object not known to exist at compile time.</LI>
 * </UL>
 * <P>
 * It uses the following properties:
 * <DL>
 *   <DT>com.borland.cylavan.logging.simplelog.loglevel.*
 *   <DD>Any property that has this prefix can be used to specify the log level for the
 *       corresponding logger instance.  If you don't specify one, the <CODE>
 *       com.borland.cylavan.logging.simplelog.loglevel.default</CODE>  property will be used
 *       to determine the log level.
 *   <DT>com.borland.cylavan.logging.simplelog.showLogName
 *   <DD>If set to <CODE>true</CODE>, the full name of the logger will be output to
 *       the log message.  The default is <CODE>false</CODE>.  
 *   <DT>com.borland.cylavan.logging.simplelog.showShortLogName
 *   <DD>If set to <CODE>true</CODE>, the short form of the logger name will be output to
 *       the log message and <I>showLogName</I> will be ignored.  The default is 
 *       <CODE>true</CODE>.
 *   <DT>com.borland.cylavan.logging.simplelog.showDate
 *   <DD>If set to <CODE>true</CODE>, the date/time will be output to the log message.
 *       This will be the current date/time of the system when the log statement
 *       was actually invoked. The default is <CODE>false</CODE>.
 *   <DT>com.borland.cylavan.logging.simplelog.dateFormat
 *   <DD>The format of the date that will be output if <I>showDate</I> is <CODE>true</CODE>.
 *       This property must be of the format that matches a string that can be handled 
 *       by <CODE>java.text.SimpleDateFormat</CODE>.  If not set or it is not usable,
 *       the default format of <CODE>MM/dd/yyyy HH:mm:ss:SSS zzz</CODE> will be used instead.
 * </DL> 
 * <P>
 * The logging level from the least to most restrictive:
 * <UL>
 * <LI>all (output all messages)</LI>
 * <LI>trace (output all messages)</LI>
 * <LI>debug (Showing debugging messages)</LI>
 * <LI>info (the default, logs informational, warning and error and fatal messages but no debugging or trace messages)</LI>
 * <LI>warn (fatal and all warnings and error messages output)</LI>
 * <LI>error (fatal and all error messages output)</LI>
 * <LI>fatal (the highest level, all fatal messages output)</LI>
 * <LI>off (output nothing)</LI>
 * </UL>
 * 
 */
public class SimpleLog implements Log
{
    /** Name of the resource file that contains my simple logging system properties. */
    final private static String SIMPLE_LOG_PROPS_FILE = "simplelog.properties";
    
    /** The prefix for all logging-related system properties. */
    final private static String PREFIX = "com.borland.cylavan.logging.simplelog.";
    /** Default date format for output. */
    final private static String DEFAULT_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss:SSS zzz";
    
    /** The "loglevel" sub-property name for SimpleLog. */
    final private static String LOG_LEVEL_NAME = "loglevel";
    /** The "default" property suffix. */
    final private static String DEFAULT_LOG_NAME = "default";

    /** Property for showing the name of the log. */
    final private static String SHOW_LOG_NAME_PROP = "showLogName";
    /** Property for showing the shortened name of the log. */
    final private static String SHOW_SHORT_LOG_NAME_PROP = "showShortLogName";
    /** Property for showing the timestamp of each output line. */
    final private static String SHOW_DATE_PROP = "showDate";
    /** Property that defines the format of the date to be output. */
    final private static String DATE_FORMAT_PROP = "dateFormat";

    /** The period separating tokens in a compound name. */
    final private static String PERIOD = ".";
    /** Slash delimiter for a date format (i.e. "12/07/2002"). */
    final private static String SLASH = "/";
    /** Used to delimit the start of the log level of a log line. */
    final private static String LBRACKET = "[";
    /** Used to delimit the end of the log level of a log line. */
    final private static String RBRACKET = "]";
    /** Used to delimit the start of the exception message of a log line with an exception. */
    final private static String LESS = "<";
    /** Used to delimit the end of the exception message of a log line with an exception. */
    final private static String GTR = ">";
    /** Just a hyphen. */
    final private static String HYPHEN = "-";
    /** Just 1 space. */
    final private static String ONE_SPACE = " ";
    
    /** A constant for "true". */
    final private static String TRUE = "true";
    /** The log level named "all".  Will show everything. */
    final private static String ALL = "all";
    /** The log level named "trace". Will show trace level log lines (the most). */
    final private static String TRACE = "trace";
    /** The log level named "debug". Will show debug+ level log lines (2nd most). */
    final private static String DEBUG = "debug";
    /** The log level named "info". Will show info+ level log lines (3rd most). */
    final private static String INFO = "info";
    /** The log level named "warn". Will show warn+ level log lines (4th most). */
    final private static String WARN = "warn";
    /** The log level named "error". Will show error+ level log lines (5th most). */
    final private static String ERROR = "error";
    /** The log level named "fatal". Will show fatal level log lines (6th most). */
    final private static String FATAL = "fatal";
    /** The log level named "off". Won't show anything (the 7th most). */
    final private static String OFF = "off";
    /** A constant representing the lowest log level named "trace". Will see almost everything. */
    final public static int LEVEL_TRACE = 1;
    /** A constant representing the log level named "debug". */
    final public static int LEVEL_DEBUG = 2;
    /** A constant representing the log level named "info". */
    final public static int LEVEL_INFO = 3;
    /** A constant representing the log level named "warn". */
    final public static int LEVEL_WARN = 4;
    /** A constant representing the log level named "error". */
    final public static int LEVEL_ERROR = 5;
    /** A constant representing the log level named "fatal". */
    final public static int LEVEL_FATAL = 6;
    /** A constant representing the lowest log level named "all". Will see everything. */
    final public static int LEVEL_ALL = 0;
    /** A constant representing the log level named "off". */
    final public static int LEVEL_OFF = 7;
    /** A constant representing the default log level used if none other matches. */
    final public static int DEFAULT_LEVEL = LEVEL_INFO;
    
    /** Name of this log. */
    private String m_logName = null;
    /** Short name of this log. */
    private String m_shortLogName = null;
    /** Current log level. */
    private int m_debugLevel;

	/** The properties used to find the log levels. */
	private static Properties m_logProps = new Properties();

    /** If true, will show the logger name. */
    private static boolean m_showLogName;
    /** If true, will show the short logger name. Takes precedence over <I>m_showLogName</I>. */
    private static boolean m_showShortLogName;
    /** If true, will show the date with the log message when outputting. */
    private static boolean m_showDate;
    /** The date format to use if date is shown (the default). */
    private static String m_dateFormat = DEFAULT_DATE_FORMAT;
    /** Formatter used when showDate is true. */
    private static DateFormat m_formatter = null;
    
    // -------------------------------------------------------------------------
	// Initialization Section
    // -------------------------------------------------------------------------
	
	/**
	 * Static initializer to get static default properties so that they can be
	 * read only once per class load, not every logger creation.
	 */
	static
	{
		// Try to load the simple logging system properties
        try
        {
            // The properties must be loaded before the findBooleanProperty calls below, which read
            // m_logProps. If the resource is missing, only system properties and the built-in
            // defaults apply.
            InputStream propsStream = SimpleLog.class.getResourceAsStream(SLASH + SIMPLE_LOG_PROPS_FILE);
            if (propsStream != null)
            {
                // Load failures are swallowed below, so a bad file falls back to the defaults for
                // every key not already read.
                m_logProps.load(propsStream);
                propsStream.close();
            }
        }
        catch (Throwable t)
        {}

        // Determine if we should output the log name as prefix
        m_showLogName = findBooleanProperty(PREFIX + SHOW_LOG_NAME_PROP, false);

        // ...now for the shortened version of the log name
        m_showShortLogName = findBooleanProperty(PREFIX + SHOW_SHORT_LOG_NAME_PROP, true);

        // Shall we show the date?
        m_showDate = findBooleanProperty(PREFIX + SHOW_DATE_PROP, false);
        // The formatter is built only when dates are shown; otherwise it stays null, and log()
        // touches it only under m_showDate. All these settings are fixed once per class load.
        if (m_showDate)
        {
            // So be it: Get the format
            m_dateFormat = findProperty(PREFIX + DATE_FORMAT_PROP, DEFAULT_DATE_FORMAT);
            try
            {
                // An unusable pattern makes SimpleDateFormat throw; the fallback resets
                // m_dateFormat as well, so the pattern and the formatter stay in step.
                m_formatter = new SimpleDateFormat(m_dateFormat);
            }
            catch (Throwable t)
            {
                // Not a valid format string: Stick with default
                m_dateFormat = DEFAULT_DATE_FORMAT;
                m_formatter = new SimpleDateFormat(m_dateFormat);
            }
        }
	}
	
    /**
     * Constructor: Sets the name of the log and determines its debug level.
     * 
     * @param logName the name of the log
     */
    public SimpleLog(String logName)
    {
        // The name must be set before findDebugLevel, which reads it. A null name throws
        // NullPointerException when the short name is derived. Example: "a.b.Log" gives "Log"; a
        // name without a period is its own short name, since lastIndexOf returns -1.
        m_logName = logName;

		// The short name is the last part of the logger name
		m_shortLogName = m_logName.substring(m_logName.lastIndexOf(PERIOD) + 1);
		
        // Determine the current debug level.
        setDebugLevel(findDebugLevel());
    }

    /**
     * Sets the debug level.
     * <P>
     * It can any of the values from <I>LEVEL_TRACE</I> (most inclusive) to <I>LEVEL_OFF</I> (least inclusive).
     *
     * @param debugLevel the level to set the debugging to
     * @see #getDebugLevel
     */
    public void setDebugLevel(int debugLevel)
    {
        // The value is not range-checked and applies only to this instance, though the adapter
        // hands that same instance to every user of the name. Anything above LEVEL_FATAL (6)
        // disables all output. LEVEL_ALL (0) and LEVEL_TRACE (1) act alike, since the lowest
        // message level is 1.
        m_debugLevel = debugLevel;
    }

    /**
     * Gets the debug level.
     * <P>
     * It can any of the values from <I>LEVEL_TRACE</I> (most inclusive) to <I>LEVEL_OFF</I> (least inclusive).
     *
     * @return the current debugging level
     * @see #setDebugLevel
     */
    public int getDebugLevel()
    {
        return m_debugLevel;
    }

    // -------------------------------------------------------------------------
	// Log Methods Section
    // -------------------------------------------------------------------------

	/**
	 * Log a debug message.
	 * 
	 * @param message The message to log
	 */
    public void debug(String message) 
    {
        if (isDebugEnabled())
        {
            log(LEVEL_DEBUG, message, null);
        }
    }
    
	/**
	 * Log a debug message and exception.
	 * 
     * @param message The message to log
     * @param exception The exception containing the stack trace to log
	 */
    public void debug(String message, Object exception)
    {
        // The exception may be any object; one that is not a Throwable is left out of the output
        // without error.
        if (isDebugEnabled())
        {
            log(LEVEL_DEBUG, message, exception);
        }
    }
    
	/**
	 * Log a debug message, formatting with one argument.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void debug(String format, Object arg1, Object exception)
    {
        // Checking first skips the formatting work entirely when debug output is off.
        if (isDebugEnabled())
        {
            // The second argument is passed as null, so a second "{}" in the format prints "null".
            formatAndLog(LEVEL_DEBUG, format, arg1, null, exception);
        }
    }

	/**
	 * Log a debug message, formatting with two arguments.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param arg2 The second argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void debug(String format, Object arg1, Object arg2, Object exception)
    {
        if (isDebugEnabled())
        {
            formatAndLog(LEVEL_DEBUG, format, arg1, arg2, exception);
        }
    }

	/**
     * Are debug messages currently enabled?
     * <P>
     * This allows expensive operations such as {@link String} 
     * concatenation to be avoided when the message will be ignored.
     * 
     * @return true if debug is enabled in the underlying logger; false otherwise
	 */
    public boolean isDebugEnabled()
    {
        // A message level is enabled when it is at least this logger's level. At LEVEL_INFO (3),
        // info, warn, error and fatal pass, but debug (2) and trace (1) do not.
        return LEVEL_DEBUG >= m_debugLevel;        
    }

	/**
	 * Log a error message.
	 * 
	 * @param message The message to log
	 */
    public void error(String message)
    {
        if (isErrorEnabled())
        {
            log(LEVEL_ERROR, message, null);
        }
    }
    
	/**
	 * Log an error message and exception.
	 * 
     * @param message The message to log
     * @param exception The exception containing the stack trace to log
	 */
    public void error(String message, Object exception)
    {
        if (isErrorEnabled())
        {
            log(LEVEL_ERROR, message, exception);
        }
    }
    
	/**
	 * Log a error message, formatting with one argument.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void error(String format, Object arg1, Object exception)
    {
        if (isErrorEnabled())
        {
            formatAndLog(LEVEL_ERROR, format, arg1, null, exception);
        }
    }

	/**
	 * Log a error message, formatting with two arguments.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param arg2 The second argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void error(String format, Object arg1, Object arg2, Object exception)
    {
        if (isErrorEnabled())
        {
            formatAndLog(LEVEL_ERROR, format, arg1, arg2, exception);
        }
    }

	/**
     * Are error messages currently enabled?
     * <P>
     * This allows expensive operations such as {@link String} 
     * concatenation to be avoided when the message will be ignored.
     * 
     * @return true if error is enabled in the underlying logger; false otherwise
	 */
    public boolean isErrorEnabled()
    {
        return LEVEL_ERROR >= m_debugLevel;        
    }

	/**
	 * Log a fatal message.
	 * 
	 * @param message The message to log
	 */
    public void fatal(String message)
    {
        if (isFatalEnabled())
        {
            log(LEVEL_FATAL, message, null);
        }
    }
    
	/**
	 * Log a fatal message and exception.
	 * 
     * @param message The message to log
     * @param exception The exception containing the stack trace to log
	 */
    public void fatal(String message, Object exception)
    {
        if (isFatalEnabled())
        {
            log(LEVEL_FATAL, message, exception);
        }
    }
    
	/**
	 * Log a fatal message, formatting with one argument.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void fatal(String format, Object arg1, Object exception)
    {
        if (isFatalEnabled())
        {
            formatAndLog(LEVEL_FATAL, format, arg1, null, exception);
        }
    }

	/**
	 * Log a fatal message, formatting with two arguments.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param arg2 The second argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void fatal(String format, Object arg1, Object arg2, Object exception)
    {
        if (isFatalEnabled())
        {
            formatAndLog(LEVEL_FATAL, format, arg1, arg2, exception);
        }
    }

	/**
     * Are fatal messages currently enabled?
     * <P>
     * This allows expensive operations such as {@link String} 
     * concatenation to be avoided when the message will be ignored.
     * 
     * @return true if fatal is enabled in the underlying logger; false otherwise
	 */
    public boolean isFatalEnabled()
    {
        // Fatal is disabled only at a level above LEVEL_FATAL, such as LEVEL_OFF.
        return LEVEL_FATAL >= m_debugLevel;        
    }

	/**
	 * Log a info message.
	 * 
	 * @param message The message to log
	 */
    public void info(String message)
    {
        if (isInfoEnabled())
        {
            log(LEVEL_INFO, message, null);
        }
    }
    
	/**
	 * Log a info message and exception.
	 * 
     * @param message The message to log
     * @param exception The exception containing the stack trace to log
	 */
    public void info(String message, Object exception)
    {
        if (isInfoEnabled())
        {
            log(LEVEL_INFO, message, exception);
        }
    }
    
	/**
	 * Log a info message, formatting with one argument.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void info(String format, Object arg1, Object exception)
    {
        if (isInfoEnabled())
        {
            formatAndLog(LEVEL_INFO, format, arg1, null, exception);
        }
    }

	/**
	 * Log a info message, formatting with two arguments.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param arg2 The second argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void info(String format, Object arg1, Object arg2, Object exception)
    {
        if (isInfoEnabled())
        {
            formatAndLog(LEVEL_INFO, format, arg1, arg2, exception);
        }
    }

	/**
     * Are info messages currently enabled?
     * <P>
     * This allows expensive operations such as {@link String} 
     * concatenation to be avoided when the message will be ignored.
     * 
     * @return true if info is enabled in the underlying logger; false otherwise
	 */
    public boolean isInfoEnabled()
    {
        return LEVEL_INFO >= m_debugLevel;        
    }

	/**
	 * Log a trace message.
	 * 
	 * @param message The message to log
	 */
    public void trace(String message)
    {
        if (isTraceEnabled())
        {
            log(LEVEL_TRACE, message, null);
        }
    }
    
	/**
	 * Log a trace message and exception.
	 * 
     * @param message The message to log
     * @param exception The exception containing the stack trace to log
	 */
    public void trace(String message, Object exception)
    {
        if (isTraceEnabled())
        {
            log(LEVEL_TRACE, message, exception);
        }
    }
    
	/**
	 * Log a trace message, formatting with one argument.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void trace(String format, Object arg1, Object exception)
    {
        if (isTraceEnabled())
        {
            formatAndLog(LEVEL_TRACE, format, arg1, null, exception);
        }
    }

	/**
	 * Log a trace message, formatting with two arguments.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param arg2 The second argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void trace(String format, Object arg1, Object arg2, Object exception)
    {
        if (isTraceEnabled())
        {
            formatAndLog(LEVEL_TRACE, format, arg1, arg2, exception);
        }
    }

	/**
     * Are trace messages currently enabled?
     * <P>
     * This allows expensive operations such as {@link String} 
     * concatenation to be avoided when the message will be ignored.
     * 
     * @return true if trace is enabled in the underlying logger; false otherwise
	 */
    public boolean isTraceEnabled()
    {
        // True only at LEVEL_ALL or LEVEL_TRACE.
        return LEVEL_TRACE >= m_debugLevel;        
    }

	/**
	 * Log a warn message.
	 * 
	 * @param message The message to log
	 */
    public void warn(String message)
    {
        if (isWarnEnabled())
        {
            log(LEVEL_WARN, message, null);
        }
    }
    
	/**
	 * Log a warn message and exception.
	 * 
     * @param message The message to log
     * @param exception The exception containing the stack trace to log
	 */
    public void warn(String message, Object exception)
    {
        if (isWarnEnabled())
        {
            log(LEVEL_WARN, message, exception);
        }
    }
    
	/**
	 * Log a warn message, formatting with one argument.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void warn(String format, Object arg1, Object exception)
    {
        if (isWarnEnabled())
        {
            formatAndLog(LEVEL_WARN, format, arg1, null, exception);
        }
    }

	/**
	 * Log a warn message, formatting with two arguments.
	 * 
     * @param format The format string
     * @param arg1 The first argument substitution to be made for the format
     * @param arg2 The second argument substitution to be made for the format
     * @param exception The exception containing the stack trace to log
	 */
    public void warn(String format, Object arg1, Object arg2, Object exception)
    {
        if (isWarnEnabled())
        {
            formatAndLog(LEVEL_WARN, format, arg1, arg2, exception);
        }
    }

	/**
     * Are warn messages currently enabled?
     * <P>
     * This allows expensive operations such as {@link String} 
     * concatenation to be avoided when the message will be ignored.
     * 
     * @return true if warn is enabled in the underlying logger; false otherwise
	 */
    public boolean isWarnEnabled()
    {
        return LEVEL_WARN >= m_debugLevel;        
    }

    // -------------------------------------------------------------------------
	// Utility Methods Section
    // -------------------------------------------------------------------------

    /**
     * Retrieves the value of the property with the given name.  If the property is not found,
     * null is returned.  Checks the system properties and the simple logging properties.
     *
     * @param prop the property name to look for
     * @return the property value; null if not found
     */
    private static String findProperty(String prop) 
    {
        // Check system properties first
        String value = System.getProperty(prop);
        // A system property overrides the same key in the properties file, one key at a time.
        if (value != null)
            return value;

        // Ok: So check the actual loader
        return m_logProps.getProperty(prop);
    }

    /**
     * Retrieves the value of the property with the given name, or the given default value if not found.
     *
     * @param prop the property name to look for
     * @param def the value returned if the property is not found
     * @return the property value; <CODE>def</CODE> if not found
     */
    private static String findProperty(String prop, String def) 
    {
        String value = findProperty(prop);
        if (value != null)
            return value;
        else
            return def;
    }

    /**
     * Retrieves the value of the property with the given name.  If the property is not found,
     * returns <CODE>defaultValue</CODE>.
     *
     * @param prop the property name to look for
     * @param defaultValue the value returned if the property is not found
     * @return true if the property value is "true" (ignoring case); <CODE>defaultValue</CODE> if not found
     */
    private static boolean findBooleanProperty(String prop, boolean defaultValue) 
    {
        // Any value other than "true" (case ignored), such as "yes" or "1", gives false rather
        // than the default.
        String value = findProperty(prop);
        if (value != null)
            return value.equalsIgnoreCase(TRUE);
        else
            return defaultValue;
    }

    /**
     * Determine the debug/logging level that applies to this logger.
     * <P>
     * It does this by looking for the "com.borland.cylavan.logging.simplelog.loglevel.<logger name>",
     * then for the same property with each enclosing part of the logger name.
     * If none exists, the value of "com.borland.cylavan.logging.simplelog.loglevel.default" is
     * retrieved. If still not found or unknown, the default level of <I>LEVEL_INFO</I> is used.
     *
     * @return the log level matching "all", "trace", "debug", "info", "warn", "error", "fatal" or "off";
     *         <I>DEFAULT_LEVEL</I> otherwise
     */
    private int findDebugLevel()
    {
        String value = null;

        if (m_logName != null)
        {
            // Check out the name of the log
            value = findProperty(PREFIX + LOG_LEVEL_NAME + PERIOD + m_logName);

            // We didn't have an exact match...can we widen things again?
            String name = m_logName;
            // Widens one name segment at a time, and the nearest match wins. For "a.b.C" it tries
            // loglevel.a.b.C, then loglevel.a.b, then loglevel.a, and after that loglevel.default.
            int i = name.lastIndexOf(PERIOD); // Use what we have, not "PERIOD + lastIndexOf(PERIOD)"
            while ((i >= 0) && (value == null))
            {
                // Get the next higher level
                name = name.substring(0, i);

                // Now see if this matches
        	    value = findProperty(PREFIX + LOG_LEVEL_NAME + PERIOD + name);
                // Becomes -1 once no period is left, which ends the loop.
                i = name.lastIndexOf(PERIOD);
            }
        }

        // Check if we have the default name
        if (value == null)
        {
            // Also used when no logger name was set or no enclosing name matched.
            value = findProperty(PREFIX + LOG_LEVEL_NAME + PERIOD + DEFAULT_LOG_NAME);
        }

        // OK: We should know the level. Now...
        // If it is an unknown level, we use the default level
        if (value != null)
        {
            // Only the first value found is parsed. An unrecognised one, such as "verbose", gives
            // DEFAULT_LEVEL without trying a broader name or the default property. Case is
            // ignored, but surrounding spaces are not trimmed here.
            if (value.equalsIgnoreCase(ALL))
                return LEVEL_ALL;
            else if (value.equalsIgnoreCase(TRACE))
                return LEVEL_TRACE;
            else if (value.equalsIgnoreCase(DEBUG))
                return LEVEL_DEBUG;
            else if (value.equalsIgnoreCase(INFO))
                return LEVEL_INFO;
            else if (value.equalsIgnoreCase(WARN))
                return LEVEL_WARN;
            else if (value.equalsIgnoreCase(ERROR))
                return LEVEL_ERROR;
            else if (value.equalsIgnoreCase(FATAL))
                return LEVEL_FATAL;
            else if (value.equalsIgnoreCase(OFF))
                return LEVEL_OFF;
        }

        // Default value if we don't know it
        return DEFAULT_LEVEL;
    }

    /**
     * Perform parameter substitution and formatting for the given parameters and then
     * call the log.
     *
     * @param level the level of this notification
     * @param format the format of the output message (required)
     * @param arg1 the first parameter to substitute in message
     * @param arg2 the second parameter to substitute in message
     * @param exception the exception to display if present
     */
    private void formatAndLog(int level, String format, Object arg1, Object arg2, Object exception)
    {
        // Exactly two arguments are always supplied, so a third "{}" prints "null". Example: "{}
        // of {}" with 3 and 5 gives "3 of 5".
        String msg = MessageFormatter.format(format, new Object[] { arg1, arg2 });
        log(level, msg, exception);
    }

    /**
     * The actual log writer that takes the output as a string buffer and actually
     * writes the output to the underlying logger.
     * <P>
     * In the case of <CODE>SimpleLog</CODE>, the <CODE>StringBuffer</CODE> is written out via
     * <CODE>System.out.println</CODE>.
     * 
     * @param stringBuffer the data to be written as a <CODE>StringBuffer</CODE>
     * @see java.lang.System#out
     * @see java.io.PrintStream
     */
    protected void write(StringBuffer stringBuffer) 
    {
        // println adds the line separator; subclasses can override write to send output elsewhere.
        System.out.println(stringBuffer.toString());

        // Flushing after each line makes output appear at once, even when System.out is buffered.
        System.out.flush();
	}

    /**
     * Format and output the log statement itself.
     *
     * @param level the level of this notification
     * @param message the text of the output message
     * @param exception the exception to display if present
     */
    private void log(int level, String message, Object exception)
    {
        // Layout is [date ][LEVEL ][name - ]message[ <exception>trace], for example "[INFO] Log -
        // started".
        StringBuffer buf = new StringBuffer();

        // Is the date shown?
        if (m_showDate)
        {
            // Format the date, then add to buffer
            buf.append(((DateFormat) m_formatter.clone()).format(new Date())).append(ONE_SPACE);
        }
        
        // First, the journal level
        switch (level)
        {
            // No tag for LEVEL_ALL, and LEVEL_OFF has no case; this class only calls log with
            // levels 1 to 6.
            case LEVEL_ALL    : break;
            // Gives "[TRACE] ", with a trailing space before the name or message.
            case LEVEL_TRACE  : buf.append(LBRACKET + TRACE.toUpperCase() + RBRACKET + ONE_SPACE);
                                break;
            case LEVEL_DEBUG  : buf.append(LBRACKET + DEBUG.toUpperCase() + RBRACKET + ONE_SPACE);
                                break;
            case LEVEL_INFO   : buf.append(LBRACKET + INFO.toUpperCase() + RBRACKET + ONE_SPACE);
                                break;
            case LEVEL_WARN   : buf.append(LBRACKET + WARN.toUpperCase() + RBRACKET + ONE_SPACE);
                                break;
            case LEVEL_ERROR  : buf.append(LBRACKET + ERROR.toUpperCase() + RBRACKET + ONE_SPACE);
                                break;
            case LEVEL_FATAL  : buf.append(LBRACKET + FATAL.toUpperCase() + RBRACKET + ONE_SPACE);
                                break;
        }

        // Do we print the short name?
        if (m_showShortLogName)
        {
            // The short name takes precedence when both flags are set; by default only the short
            // name is shown.
            buf.append(m_shortLogName).append(ONE_SPACE).append(HYPHEN).append(ONE_SPACE);
        }
        else if (m_showLogName)
        {
            buf.append(m_logName).append(ONE_SPACE).append(HYPHEN).append(ONE_SPACE);
        }

		// The message must not be null. A null message, or a null format in the formatted
		// overloads, throws NullPointerException here.
		buf.append(message.toString());

		// Finally, the exception object last
		ExceptionWrapper w = new ExceptionWrapper(exception);
		if (w.isValidException())
		{
			// The trace follows the closing '>' with no line break. printStackTrace starts it with
			// the same toString text and ends it with its own line separator.
			buf.append(ONE_SPACE + LESS + w.toString() + GTR);
			buf.append(w.getStackTrace());
		}
		
        // The whole entry, trace included, goes out in one write call.
        write(buf);
    }
}
