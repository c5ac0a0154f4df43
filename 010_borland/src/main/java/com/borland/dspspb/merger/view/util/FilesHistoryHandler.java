/*
 * Keeps a history of recently opened files in the application config, one list per position and
 * file set, stored as a single semicolon-joined string. updateHistory reads the stored list
 * without the new file, puts the new file first and writes the list back, so a reopened file moves
 * to the front instead of appearing twice. Property names combine the position, the file set's
 * string form and a fixed suffix. The public read and write methods are synchronized on the class,
 * but updateHistory is not, so its load and store are two separately locked steps.
 */
package com.borland.dspspb.merger.view.util;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooser;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileSet;
import com.borland.dspspb.util.Option;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.StringTokenizer;

public class FilesHistoryHandler {
    /**
     * Maximum length of the last opened files history.
     */
    public static final Option.IntegerOption MAX_HISTORY_FILES_LENTH = new Option.IntegerOption("max-history-files-length", 7);

    /**
     * Returns name of the property, where opened files history is stored.
     */
    public static synchronized String getOpenedFilesHistoryConfigPropertyName(int position, FileSet fileSet) {
        // Example: position 2 and a file set whose toString is X give
        // "2_X_chooser_resent_history".
        return position + configPrefixByMergeType(fileSet) + "_chooser_resent_history";
    }

    public static synchronized File loadDefaultLastOpenedFile(FileSet fileSet) {
        // Reads the last-opened-file option for the set; a null value gives null rather than a
        // File.
        String filePath = ConfigAccess.getConfig().getValue(FileChooser.getLastOpenedFileOption(fileSet));
        if (filePath != null) {
            return new File(filePath);
        } else {
            return null;
        }
    }

    /**
     * Loads resent opened files history
     */
    public static synchronized File[] loadResentOpenedFilesHistory(int position, FileSet fileSet) {
        return loadResentOpenedFilesHistory(position, fileSet, null);
    }

    /**
     * Loads resent opened files history except the file specified.
     */
    public static synchronized File[] loadResentOpenedFilesHistory(int position, FileSet fileSet, File fileToIgnore) {
        String historyString = ConfigAccess.getConfig().getValue(
                new Option.StringOption(getOpenedFilesHistoryConfigPropertyName(position, fileSet), ""));
        // With nothing stored, the default empty string yields no tokens and so an empty array.
        StringTokenizer st = new StringTokenizer(historyString, ";");
        // LinkedHashSet drops repeated paths while keeping the stored order, newest first.
        LinkedHashSet filesList = new LinkedHashSet();
        final int historyLength = ConfigAccess.getConfig().getValue(MAX_HISTORY_FILES_LENTH);
        // At most historyLength tokens are examined. An ignored file or a duplicate still uses up
        // a slot, so the result can be shorter than the limit; with the default 7 and the ignored
        // file among the first seven, six entries come back.
        for (int counter = 0; st.hasMoreTokens() && counter < historyLength; counter++) {
            String path = st.nextToken();
            File file = new File(path);
            if (fileToIgnore == null || !file.equals(fileToIgnore)) {
                filesList.add(file);
            }
        }
        return (File[])filesList.toArray(new File[filesList.size()]);
    }

    /**
     * Stores the resent opened files history
     */
    public static synchronized void storeResentOpenedFilesHistory(int position, FileSet fileSet, File[] files) {
        StringBuffer sb = new StringBuffer(files.length * 32);
        for (int i = 0; i < files.length; i++) {
            // Every path, the last included, ends with a semicolon; StringTokenizer never returns
            // the empty trailing token on reload. Nothing is trimmed here, since the length limit
            // only applies when the list is read back.
            sb.append(files[i].getAbsolutePath() + ";");
        }
        ConfigAccess.getConfig().setValue(
            new Option.StringOption(getOpenedFilesHistoryConfigPropertyName(position, fileSet), sb.toString()),
            sb.toString());
    }

    private static String configPrefixByMergeType(FileSet fileSet) {
        return "_" + fileSet.toString();
    }

    /**
     * This method loads resent history of opened files, inserts the newly opened file, and
     * stores that.
     */
    public static void updateHistory(int position, FileSet fileSet, File newlyOpenedFile) {
        if (newlyOpenedFile == null) {
            return;
        }

        File[] files = FilesHistoryHandler.loadResentOpenedFilesHistory(position, fileSet, newlyOpenedFile);
        // The new file goes in slot 0 and the loaded list shifts right by one. Example: stored [a,
        // b] with new c gives [c, a, b]; stored [a, c] with new c gives [c, a].
        File[] newFiles = new File[files.length + 1];
        System.arraycopy(files, 0, newFiles, 1, files.length);
        newFiles[0] = newlyOpenedFile;
        FilesHistoryHandler.storeResentOpenedFilesHistory(position, fileSet, newFiles);
    }
}
