/*
 * Shows a single-selection Swing file dialog for a FileSet and remembers the last chosen path for
 * each FileSet in the configuration. getFile picks a start location from the caller's file or,
 * failing that, from the remembered path. It then opens the dialog with a title from
 * getDialogTitle. If the user approves, it stores the choice under the key from
 * getLastOpenedFileOption and returns it. The option method is public, so the same key can be read
 * outside this class.
 */
package com.borland.dspspb.merger.util.ui.filetoolbar;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.io.File;
import java.text.MessageFormat;

import javax.swing.JFileChooser;

public class FileChooser {

  /**
   * Values for getFile's openType. SAVE_TYPE gives a save dialog; the other two give an open
   * dialog and differ only in the title.
   */
  public static final int OPEN_TYPE = 0;
  public static final int SELECT_TYPE = 1;
  public static final int SAVE_TYPE = 2;


  public static File getFile(Component parent, File oldFile, FileSet fileSet, int openType) {

    File sharedOldFile = null;

    // Read before openType is checked, and used only when the caller's file is null.
    String lastOpenedFileName = ConfigAccess.getConfig().getValue(getLastOpenedFileOption(fileSet));
    if(lastOpenedFileName != null) sharedOldFile = new File(lastOpenedFileName);

    if (openType != OPEN_TYPE && openType != SELECT_TYPE && openType != SAVE_TYPE) {
      throw new IllegalArgumentException();
    }

    // walk up to the nearest existing parent directory
    for (;
      oldFile != null      && oldFile.getParentFile() != null      && !oldFile.getParentFile().exists();
      oldFile = oldFile.getParentFile()) {
      ;    }


    // After the walk, oldFile's parent exists or it has no parent. For example, if /a exists but
    // /a/b does not, /a/b/c.txt becomes /a/b. That path does not exist, so it is not a directory,
    // and the dialog opens in /a with b preselected.
    if (oldFile == null) {
      oldFile = sharedOldFile;
    }
    File oldDir = oldFile;
    if (oldFile != null && !oldFile.isDirectory()) {
      oldDir = oldFile.getParentFile();
    }


    try {
      JFileChooser fileChooser = new JFileChooser(oldDir);
      fileChooser.setDialogTitle(getDialogTitle(openType, fileSet));
      int fileChooserType = (openType == SAVE_TYPE) ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG;
      fileChooser.setDialogType(fileChooserType);
      // Preselect a name only when oldFile is not a directory, which includes paths that do not
      // exist.
      if (oldFile != null && !oldFile.isDirectory()) {
        fileChooser.setSelectedFile(oldFile);
      }
      fileChooser.setFileSelectionMode(fileSet.getSelectionMode());
      fileChooser.setMultiSelectionEnabled(false);

      if (fileSet.getFilter() != null) {
        fileChooser.setFileFilter(fileSet.getFilter());
      }

      // A null approve text keeps the default button label for the dialog type. Cancel or close
      // returns null and leaves the stored path unchanged.
      int res = fileChooser.showDialog(parent, null);
      if (res != JFileChooser.APPROVE_OPTION)
        return null;
      sharedOldFile = fileChooser.getSelectedFile();
      // Stored as an absolute path keyed per FileSet, so the next call with no file for the same
      // FileSet starts there.
      ConfigAccess.getConfig().setValue(getLastOpenedFileOption(fileSet), sharedOldFile.getAbsolutePath());
      return sharedOldFile;
    }
    catch (Throwable t) {
      t.printStackTrace();
      return null;
    }
  }

  /**
   * Builds a new option on each call, with a null default. The key is the constant, an underscore
   * and fileSet.toString(), so FileSets that print the same share one stored path.
   */
  public static Option.StringOption getLastOpenedFileOption(FileSet fileSet) {
    return new Option.StringOption(LAST_OPENED_FILE_CONFIG_KEY + "_" + fileSet.toString(), null);
  }
  private static final String LAST_OPENED_FILE_CONFIG_KEY = "filechooser_last_opened_file";

  /**
   * Looks up a localized pattern with an English fallback and fills {0} with the FileSet caption.
   * The trailing empty string is reached only for an openType outside the three constants, which
   * getFile rejects first.
   */
  private static String getDialogTitle(int openType, FileSet fileSet) {
    switch (openType) {
      case OPEN_TYPE:
        return MessageFormat.format(
          ResourceHelper.getString("ui_i18n", "FileChooser.openFileChooserTitleId",
                                   "Open {0}"),
          new Object[]{fileSet.getCaption()});
      case SELECT_TYPE:
        return MessageFormat.format(
          ResourceHelper.getString("ui_i18n", "FileChooser.selectFileChooserTitleId",
                                   "Select {0}"),
          new Object[]{fileSet.getCaption()});
      case SAVE_TYPE:
        return MessageFormat.format(
          ResourceHelper.getString("ui_i18n", "FileChooser.saveFileChooserTitleId",
                                   "Save {0}"),
          new Object[]{fileSet.getCaption()});

    }
    return "";
  }

}
