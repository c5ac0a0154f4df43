package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * Single-file chooser that opens in the directory of the last file approved through showDialog.
 */
public class OpenFileChooser extends JFileChooser
{
    public OpenFileChooser()
    {
        super();

        setMultiSelectionEnabled(false);
        setFileSelectionMode(JFileChooser.FILES_ONLY);

        String dirPath = ExtraPersonalOptions.getLastOpenSaveFilePath();
        File dir;

        // An empty stored path, or one that no longer exists, falls back to the chooser's default
        // directory.
        if (dirPath.equals(""))
        {
            dir = getCurrentDirectory();
        }
        else
        {
            dir = new File(dirPath);
            if (!dir.exists())
            {
                dir = getCurrentDirectory();
            }
        }
        setCurrentDirectory(dir);
    }

    /**
     * <p>Called by the UI on an ApproveSelection action.
     * This is subclassed to notify the user if the file he selects doesn't exist.
     * </p>
     */
    public void approveSelection()
    {
        File file = getSelectedFile();
        // Directories and names that do not exist are refused with a warning. The dialog stays
        // open because super.approveSelection is not called.
        if (file.exists() && file.isFile())
        {
            super.approveSelection();
        }
        else
        {
            String msg;
            ErrorHandlerImpl handler = new ErrorHandlerImpl(this);
            try
            {
                // getCanonicalPath can throw IOException, in which case the absolute path is shown
                // instead.
                msg = Res.formatKey(Res.FILE_CHOOSER_BAD_FILE_NAME, new Object[]{file.getCanonicalPath()});
            }
            catch (IOException ioe)
            {
                msg = Res.formatKey(Res.FILE_CHOOSER_BAD_FILE_NAME, new Object[]{file.getAbsolutePath()});
            }
            UserInput.showWarning(handler, msg);
        }
    }

    /**
     * <p>This method saves the path selected by the user in showDialog()
     * so it can be reloaded when the next file chooser is created.
     * </p>
     */
    public int showDialog(Component parent, String approveButtonText)
    {
        int result = super.showDialog(parent, approveButtonText);
        // Only an approved selection updates the stored directory; cancel leaves it unchanged.
        if (result == JFileChooser.APPROVE_OPTION)
        {
            File file = getSelectedFile();
            ExtraPersonalOptions.setLastOpenSaveFilePath(file.getParent());
        }
        return result;
    }
}
