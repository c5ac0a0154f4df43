package com.borland.cylavan.admintool.model;

import com.borland.cylavan.admintool.gui.SaveFileChooser;
import com.cylavan.ServerAdministration;

import java.awt.Component;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;

public class ServerLogModel
{

    public static final String UTF8 = "UTF-8";

    public static final String UTF16BE = "UTF-16BE";

    public static final String UTF16LE = "UTF-16LE";

    /**
     * "8859_1" is the Java charset alias for ISO-8859-1.
     */
    public static final String ISO8859_1 = "8859_1";

    /**
     * Writes the server log to the given stream based on the specified log
     * type and mode
     *
     * @param out where to save the log data
     * @param logType the type of log to save
     * @param logMode the mode to save ( always, error, warning, etc )
     * @param lastNLog only output the last N log lines. Specify -1 to return all lines.
     */
    public static long getLog(OutputStream out, ServerAdministration admin,
            ServerAdministration.ServerLogType logType,
            ServerAdministration.ServerLogMode[] logMode, int lastNLog)
            throws IOException
    {
        // lastNLog goes straight to the server; -1 asks for every line.
        return admin.writeLogFile(out, logType, logMode, lastNLog);
    }

    /**
     * Saves the server log to file specified by the user
     *
     * @parameter comp The parent component
     * @parameter fileName The suggested filename
     * @parameter admin The admin object
     * @param logType The specified log type
     * @param logMode The specified log mode
     * @return The selected file
     * @exception IOException
     */
    public static File saveLog(Component comp, String fileName,
            ServerAdministration admin, ServerAdministration.ServerLogType logType,
            ServerAdministration.ServerLogMode[] logMode) throws IOException
    {

        SaveFileChooser chooser = new SaveFileChooser();
        chooser.setSelectedFile(new File(SaveFileChooser.getUserRootPath(), fileName));
        int returnVal = chooser.showOpenDialog(comp);

        // The file is written only when the user approves the dialog.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            saveToFile(chooser.getSelectedFile(), admin, logType, logMode);
        }

        // Returns the chooser's selection even when the dialog was cancelled, so this alone does
        // not show whether a file was written.
        return chooser.getSelectedFile();
    }

    /**
     * Save the server log to file specified by the user
     *
     * @parameter comp
     * @parameter logText
     * @parameter fileName
     */
    public static void saveLog(Component comp, String logText, String fileName)
            throws IOException
    {
        SaveFileChooser chooser = new SaveFileChooser();
        chooser.setSelectedFile(new File(SaveFileChooser.getUserRootPath(), fileName));
        int returnVal = chooser.showOpenDialog(comp);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            saveToFile(chooser.getSelectedFile(), logText);
        }
    }

    private static void saveToFile(File file, ServerAdministration admin,
            ServerAdministration.ServerLogType logType,
            ServerAdministration.ServerLogMode[] logMode) throws IOException
    {
        // try-with-resources closes the file even when writeLogFile throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            admin.writeLogFile(fos, logType, logMode, -1); // save entire file
        }
    }

    private static void saveToFile(File file, String text) throws IOException
    {
        BufferedWriter writer = null;
        try {
            // Encode the current text in UTF-8.
            writer = new BufferedWriter(new OutputStreamWriter(
                    new FileOutputStream(file), UTF8));
            // U+FEFF, the byte order mark; in UTF-8 it is written as the bytes EF BB BF.
            char BOM = 65279;
            // The mark is added only to non-empty text that does not already start with it, so
            // empty text gives an empty file and the mark is never doubled.
            if (text.length() > 0 && text.charAt(0) != BOM) {
                writer.write(BOM);
            }
            writer.write(text);

        } finally {
            // Null when opening the file failed, so there is nothing to close.
            if (writer != null) {
                writer.close();
            }
        }
    }
}
