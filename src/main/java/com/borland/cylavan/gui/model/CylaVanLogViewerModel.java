/*
 * Reads the default logger's current log file as UTF-8 into one string for display, ending every
 * line with CRLF whatever the platform's separator is.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.EncodingSupport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class CylaVanLogViewerModel
{
    private final static String EOL = "\r\n";

    private CylaVanLogViewerModel()
    {
        // Static utility class; not instantiated.
    }

    public static String getLog() throws IOException
    {
        StringBuffer buff = new StringBuffer();
        CylaVanLogger logger = CylaVanLogger.getDefaultLogger();

        String logPath = logger.getLogPath();

        // With no log path, or with a path that is missing or names a folder, the result is an
        // empty string rather than an error.
        if (logPath != null)
        {
            File logFile = new File(logPath);
            if (logFile.exists() && !logFile.isDirectory())
            {

                // readLine strips each line's own terminator, which is why EOL is appended again
                // after every line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile), EncodingSupport.getUTF8()));

                String nextLine = reader.readLine();

                while (nextLine != null)
                {
                    buff.append(nextLine);
                    buff.append(EOL);
                    nextLine = reader.readLine();
                }

                reader.close();
            }
        }

        return buff.toString();
    }
}
