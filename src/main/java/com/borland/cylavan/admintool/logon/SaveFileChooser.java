/*
 * File chooser for saving one file that proposes log.txt in the current directory and asks before
 * overwriting. approveSelection accepts a file that does not yet exist at once and asks the user
 * to confirm an existing one. It refuses a directory by clearing the selection without approving.
 */
package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.gui.UI;
import com.borland.cylavan.admintool.model.ActionInfo;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveFileChooser extends JFileChooser
{
    private static final String LOG_TXT_FILE = "log.txt";

    public SaveFileChooser()
    {
        super();
        setDialogTitle(Res.getString(Res.SAVE_FILE_TITLE));
        setMultiSelectionEnabled(false);
        ActionInfo info = Res.getActionInfo(Res.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION);
        setApproveButtonText(info.getDisplayText());
        setApproveButtonMnemonic(info.getMnemonic());
        setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Proposes log.txt inside whatever directory the chooser starts in.
        setSelectedFile(new File(getCurrentDirectory(), LOG_TXT_FILE));
    }

    @Override
    public void approveSelection()
    {
        File saveTo = getSelectedFile();

        // A directory is never approved; clearing the selection leaves the chooser waiting for a
        // file.
        if (saveTo.isDirectory())
        {
            setSelectedFile(null);
            return;
        }

        if (saveTo.exists())
        {
            String msg = null;
            // The message shows the canonical path, falling back to the absolute path if resolving
            // it fails.
            try {
                msg = Res.formatKey(Res.FILE_ALREADY_EXISTS_CONFIRM_MSG, new Object[] { saveTo.getCanonicalPath() });
            } catch (IOException ioe)
            {
                msg = Res.formatKey(Res.FILE_ALREADY_EXISTS_CONFIRM_MSG, new Object[] { saveTo.getAbsolutePath() });
            }
            int val = JOptionPane.showConfirmDialog(UI.findOptionParent(this),
                                                    msg,
                                                    Res.getString(Res.SAVE_AS_TITLE),
                                                    JOptionPane.YES_NO_OPTION);
            // Only YES approves; NO or closing the confirmation clears the selection instead.
            if (val == JOptionPane.YES_OPTION)
            {
                super.approveSelection();
            } else
            {
                setSelectedFile(null);
                return;
            }
        } else
        {
            super.approveSelection();
        }
    }
}
