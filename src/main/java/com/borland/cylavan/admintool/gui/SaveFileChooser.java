/*
 * A single-file save dialog titled from resources. It preselects log.txt and asks before replacing
 * an existing file. A static helper resolves a default folder for the user's documents.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * SaveFileChooser
 */
public class SaveFileChooser extends JFileChooser {

// -------------------------------------------------------------------------
//		FUNCTIONAL MEMBERS
// -------------------------------------------------------------------------
	private static final String SYSTEM_PROP_OS_NAME   = "os.name";
    private static final String LOG_FILE_NAME = "log.txt";

	// Get the current user's (usually, its logon account) My Documents folder.
	public static File getUserRootPath()
	{
		try
		{
			String os 			= System.getProperty(SYSTEM_PROP_OS_NAME);
			// An os.name containing " NT" selects a "Personal" subfolder of user.home; any other
			// name selects "My Documents".
			String userHome 	= System.getProperty("user.home") + System.getProperty("file.separator") + ((os.indexOf(" NT") >= 0) ? "Personal" : "My Documents");
			File testFile = new File(userHome);
			if ((testFile != null) && testFile.exists() && testFile.isDirectory())
				return testFile;
		}
		catch(Exception e) {}

		// Reached when the folder is missing, is not a directory, or the lookup threw (for
		// example, when os.name is absent).
		return new JFileChooser().getCurrentDirectory();	// The default current user folder
	}

// -------------------------------------------------------------------------
//		CONSTRUCTORS
// -------------------------------------------------------------------------
	public SaveFileChooser()
	{
        super();

        setDialogTitle(Res.getString(Res.TITLE_SAVE_AS));
        setMultiSelectionEnabled(false);

		ActionInfo info = Res.getActionInfo(Res.SAVE_BUTTON_ACTION);
		setApproveButtonText(info.getDisplayText());
		setApproveButtonMnemonic(info.getMnemonic());
		setFileSelectionMode(JFileChooser.FILES_ONLY);

		// The default name is resolved against the chooser's current directory at construction
		// time.
		setSelectedFile(new File(getCurrentDirectory(), LOG_FILE_NAME));
	}

	public void approveSelection()
	{
       // resolve the selected file
  		File saveTo = getSelectedFile();
  		// Choosing a directory clears the selection and returns without approving, so the dialog
  		// stays open.
  		if (saveTo.isDirectory())
  		{
  			setSelectedFile(null);
  			return;
  		}

  		// if the file already exists, confirm
  		if (saveTo.exists())
  		{
            String msg = null;
            msg = Res.formatKey(Res.ERR_FILE_ALREADY_EXISTS, new Object[] {getFilePath(saveTo)});

  			// confirm overwrite
		    int val = JOptionPane.showConfirmDialog(this, msg, Res.getString(Res.SAVE_AS_TITLE), JOptionPane.YES_NO_OPTION);
  			// Only a Yes answer approves; No or closing the prompt clears the selection and keeps
  			// the dialog open.
  			if (val == JOptionPane.YES_OPTION)
  				super.approveSelection();
  			else
  				setSelectedFile(null);
  		}
  		else
  			super.approveSelection();
	}

	private String getFilePath(File saveToFile)
	{
        try
		{
		    // The canonical path resolves relative parts for the message; if resolving fails, the
		    // plain path is shown instead.
		    return saveToFile.getCanonicalPath();
		}
		catch(Throwable t)
		{
			return saveToFile.getPath();
		}
	}
}
