package com.cylavan.importexport;

import com.cylavan.importexport.exceptions.IEMRuntimeException;
import com.cylavan.util.Platform;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * This class is responsible for saving the log files. A dated log file is
 * created in the repository directory with the help of
 * <code>java.util.logging</code>.
 * Messages are logged in English and, for a non-English default locale,
 * also in the default locale.
 * A copy of the log file can be made under a standard, undated name in the same directory.
 */
class ImportExportLogger 
{
    private Logger defaultLocalelogger;
    private Logger localeLogger;
    private String repositoryPath;
    private HashMap<Locale, String> logFileLocationMap = new HashMap<>();
    private final File standardLogFile;
    private final String iemType;
    private final String LOG_EXTN = ".log";
    
     ImportExportLogger(ImportExportManager importExportMgr) 
     {
        // Log files go next to the repository of the side being written: the source for an export,
        // the target for an import.
        this.repositoryPath = (importExportMgr.getCurrentOperationType() == ImportExportType.EXPORT) ? 
            importExportMgr.getSourceParameters().getRepositoryPath() : 
            importExportMgr.getTargetParameters().getRepositoryPath();
        if(!new File(this.repositoryPath).exists()) {
            throw new IEMRuntimeException(Res.formatKey(Res.ERR_MISSING_REPOSITORY_PATH, new String[]{repositoryPath}));
        }
        iemType = (importExportMgr.getCurrentOperationType() == ImportExportType.EXPORT) ? "Export" : "Import";
        if(!Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage()))
        {
            // For a non-English default language the undated copy is named after the default
            // locale, e.g. Locale.GERMANY gives "Export.de-DE.log". Only the language is compared,
            // so en-GB counts as English.
            standardLogFile = new File(repositoryPath + System.getProperty("file.separator") + generateFileName(Locale.getDefault(), false));
            localeLogger = getLogger(Locale.getDefault());
        }
        else //English locale: the English logger alone is enough
        {
            // Here the undated name is always "Export.en-US.log" or "Import.en-US.log", whatever
            // the English country.
            standardLogFile = new File(repositoryPath + System.getProperty("file.separator") + generateFileName(Locale.US, false));
        }
        defaultLocalelogger = getLogger(Locale.US);
    }
    
    /**
     * Creates a logger for the given locale that writes to a dated log file
     * in the repository directory.
     * 
     * @param locale
     *            the locale the logger and its log file belong to
     */
    private Logger getLogger(Locale locale) 
    {
        // Loggers are cached by name ("en_US", "de_DE"), so every instance built for the same
        // locale in this JVM gets the same Logger object.
        Logger logger = Logger.getLogger(locale.toString());
        logger.setLevel(getLevel());
        try 
        {
            String logFileLocation = this.repositoryPath + System.getProperty("file.separator") + generateFileName(locale, true);
            final Formatter formatter = new Formatter() {
                @Override
                public String format(final LogRecord record) 
                {
                    final StringBuilder sb = new StringBuilder();
                    final Date date = new Date(record.getMillis());
                    // Each line holds Date.toString(), the level name, the formatted message and
                    // the platform EOL, followed by the stack trace if there is one.
                    sb.append(date.toString()).append(" ")
                    .append(record.getLevel().getName()).append(" ")
                    .append(formatMessage(record)).append(Platform.getEOL());
                    if (record.getThrown() != null) {
                        final StringWriter sw = new StringWriter();
                        final PrintWriter pw = new PrintWriter(sw);
                        record.getThrown().printStackTrace(pw);
                        pw.close();
                        sb.append(sw.toString());
                    }
                    return sb.toString();
                }
            };
            // An existing file of the same name is truncated, not appended to.
            final StreamHandler fh = new StreamHandler(new FileOutputStream(new File(logFileLocation)), formatter)
            {
                //flush after every record to get realtime logging
                @Override
                public synchronized void publish(LogRecord record) 
                {
                    super.publish(record);
                    flush();
                }
            };
            // UTF-8 is used whatever the platform default, so localized text is written intact.
            fh.setEncoding("UTF-8");
            logFileLocationMap.put(locale, logFileLocation);
            logger.addHandler(fh);
            // Records go only to this file, not also to the root logger's console handler.
            logger.setUseParentHandlers(false);
        } 
        catch (final SecurityException | IOException e) 
        {
            throw new IEMRuntimeException(e);
        }
        return logger;
    }
    
    
    /**
     * Log a logMessage at the given log level.
     *
     * It has both non-localized English language support as well as major
     * language support. <em>logMessageKey</em> key is extracted from the resource bundle and
     * logged in major language whereas the same logMessageKey is logged in english language as well.
     * 
     * @param logLevel the level to log at
     * @param logMessageKey the logMessage to print
     * @param isResourceKey  True if the <em>logMessageKey</em> is a resource key. False is it is
     * just a simple logMessageKey to be log as it is.
     * @param args Optional arguments, if key is a resource key
     * 
     */
    synchronized void log(Level logLevel, String logMessageKey, boolean isResourceKey, Object... args) 
    {
        if (defaultLocalelogger == null)
            return;
        // Only the English logger's level gates both files. Both use INFO from getLevel(), so FINE
        // and below are dropped.
        if (!defaultLocalelogger.isLoggable(logLevel))
            return;
        if (!isResourceKey) 
        {
            // Plain text goes to the English file only and is never looked up.
            defaultLocalelogger.log(logLevel, logMessageKey);
            return;
        }
        try 
        {
            // The localized line is written first, while the default locale is still the user's,
            // because Res resolves text against the default locale.
            if (localeLogger != null && localeLogger.isLoggable(logLevel))       //store the non-english text only if the locale is non-english
            { 
                if (args == null || args.length == 0)
                    localeLogger.log(logLevel, Res.getString(logMessageKey));
                else
                    localeLogger.log(logLevel, Res.formatKey(logMessageKey, args));
            }
        } 
        catch (MissingResourceException ex) 
        {
            // A missing key fails the assertion when assertions are enabled. Otherwise the
            // localized line is skipped and the English line is still tried.
            assert false : ex.getMessage(); 
        }
        
        // The default locale is switched to English only for the English lookup and is restored in
        // finally, even if Res throws. The method is synchronized so calls on this logger cannot
        // interleave the swap.
        Locale existingLocale = Locale.getDefault();
        if(localeLogger != null)
            Locale.setDefault(Locale.ENGLISH);
        
        try 
        {
            if (args == null || args.length == 0)
                defaultLocalelogger.log(logLevel, Res.getString(logMessageKey));
            else
                defaultLocalelogger.log(logLevel, Res.formatKey(logMessageKey, args));
        } 
        catch (MissingResourceException ex) 
        {
             assert false : ex.getMessage(); 
        } 
        finally
        {
            if(localeLogger != null) 
                Locale.setDefault(existingLocale);
        }
    }
    
    /**
     * Logs at warning level.
     * @param logMessageKey
     * @param isResourceKey 
     * @param args
     */
    synchronized void logWarnings(String logMessageKey, boolean isResourceKey, Object... args)
    {
        log(Level.WARNING, logMessageKey, isResourceKey, args);
    }
    
    private String generateFileName(Locale locale, boolean bDated)
    {
        String lang = locale.getLanguage();
        // An empty country is left out, e.g. Locale.GERMAN gives "Import.de.log".
        String country = (locale.getCountry() == null || locale.getCountry().isEmpty()) ? "" : "-" + locale.getCountry(); 
        if(!bDated)
           return iemType + "." + lang + country + LOG_EXTN; 
        // Names carry second resolution, e.g. "Import.en-US.<yyyy-MM-dd-HH-mm-ss>.log".
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Calendar.getInstance().getTime());
        return iemType + "." + lang + country + "." + timeStamp + LOG_EXTN;
    }
    
    public Level getLevel() { return Level.INFO; }

    /**
     * Logs a message at given log level with its stack trace
     *
     * @param logMessage message to log
     * @param logLevel {@code Level.SEVERE} in case of errors and exceptions, {@code Level.WARNING} in case of warnings {@code Level.INFO} in case of normal execution flow
     * @param ex throwable to log
     */
    void log(String logMessage, Level logLevel, Throwable ex) 
    {
        if(defaultLocalelogger != null)
            defaultLocalelogger.log(logLevel, logMessage, ex);
    }
    
    void log(Level logLevel, Throwable ex) 
    {
        // ex must not be null. Its message may be null, leaving only the stack trace.
        if(defaultLocalelogger != null)
            defaultLocalelogger.log(logLevel, ex.getMessage(), ex);
    }
    
    void close()
    {
        if(defaultLocalelogger != null) 
        {
            Handler[] handler = defaultLocalelogger.getHandlers();
            for(Handler h : handler)
                h.close();
        }
        if(localeLogger != null)
        {
            Handler[] handler = localeLogger.getHandlers();
            for(Handler h : handler)
                h.close();
        }
    }
    
    void flush()
    {
        if(defaultLocalelogger != null) 
        {
            Handler[] handler = defaultLocalelogger.getHandlers();
            for(Handler h : handler)
                h.flush();
        }
        if(localeLogger != null)
        {
            Handler[] handler = localeLogger.getHandlers();
            for(Handler h : handler)
                h.flush();
        }
    }
    
    //copies the dated log file of the current locale to the standard, undated log file
    public synchronized void makeCopy() throws IOException
    {
        // The key must match the one used at construction, so the default locale must not have
        // changed since then; otherwise the lookup yields null.
        String localeLogFileLocation = logFileLocationMap.get((localeLogger != null) ? Locale.getDefault() : Locale.US);
        // Flush first so the copy holds every record written so far.
        flush();
        // This overwrites the undated file left by an earlier copy.
        Files.copy(new File(localeLogFileLocation).toPath(), standardLogFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
