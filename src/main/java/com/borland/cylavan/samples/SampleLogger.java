/*
 * Appends numbered, timestamped lines to a log file. The file name is built once in the
 * constructor from a prefix, the user's language and country, and the time of creation. Each
 * writeEntry opens the file in append mode, writes one line and closes it again. An I/O error is
 * printed to standard error and not thrown, so a failed write never stops the caller.
 */
package com.borland.cylavan.samples;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

    /**
     * Log file generator. Each log-entry contains the following:
     * <line-no + timestamp + message>
     * @param folder where the logfile is to be generated
     * @param logFileNamePrefix prefix to be prepended to the timestamp as
     * file name
     *
     */
    public class SampleLogger {
        private String logPath = null;
        /**
         * Counts entries per instance; the first entry is numbered 1.
         */
        private int lineNumber = 0;
        private String m_logFileNamePrefix;
            
        public SampleLogger(String folder, String logFileNamePrefix) {
            
            m_logFileNamePrefix = logFileNamePrefix;            
            // Must run after the prefix is stored, because generateFileName reads it.
            String logFileName = generateFileName();
            // A null or empty folder leaves the path relative to the working directory.
            if(folder == null || folder.isEmpty())                
                logPath = logFileName;
            else {               
                // Avoids a doubled separator when the folder already ends with one.
                if(folder.endsWith(System.getProperty("file.separator"))) {
                    logPath = folder + logFileName;                    
                } else {
                    logPath = folder + System.getProperty("file.separator") + logFileName;                    
                }
            }
        }

        public void writeEntry(String logEntry) {            
            try {
                FileWriter fstream = new FileWriter(logPath, true);
                BufferedWriter out = new BufferedWriter(fstream);                
                // Each line is the number, the time to the second and the message, separated by
                // tabs and ended with CRLF.
                out.write(++lineNumber + "\t" + 
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()) + 
                        "\t" + logEntry + "\r\n");                
                out.close();
            } catch (IOException e) {
                System.err.println("Error during writeEntry: " + e.getMessage());           
            }
        }
        
        private String generateFileName() {
            String timeStamp = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(Calendar.getInstance().getTime());
            String lang = System.getProperty("user.language");
            String country = System.getProperty("user.country");
            
            // For example, the prefix "samples" with language "en" and country "US" gives
            // "samples.en-US.", then the timestamp, then ".log".
            return m_logFileNamePrefix + "."  + lang + "-" + country + "." + timeStamp + "." + "log";
        }
    }
