/*
 * A single-file save dialog that opens in the directory stored in ExtraPersonalOptions and, once
 * the user approves, stores the chosen file's parent directory back there. Before approving an
 * existing file it asks whether to replace it.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.ExtraPersonalOptions;
import com.borland.cylavan.gui.model.action.ActionInfo;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class SaveFileChooser extends JFileChooser
{
	private static final String LOG_TXT_FILE = "log.txt";


	public SaveFileChooser()
	{
		setDialogTitle( Res.getString( Res.SAVE_FILE_TITLE ) );
		setMultiSelectionEnabled( false );
		ActionInfo info = Res.getActionInfo( Res.SAVE_FILE_CHOOSER_SAVE_BUTTON_ACTION );
		setApproveButtonText( info.getDisplayText() );
		setApproveButtonMnemonic( info.getMnemonic() );
		setFileSelectionMode( JFileChooser.FILES_ONLY );

		String dirPath = ExtraPersonalOptions.getLastOpenSaveFilePath();
		File dir;
		// An empty stored path, or one that no longer exists, falls back to the chooser's default
		// directory.
		if ( dirPath.equals( "" ) )
		{
			dir = getCurrentDirectory();
		}
		else
		{
			dir = new File( dirPath );
			if ( !dir.exists() )
			{
				dir = getCurrentDirectory();
			}
		}
		setCurrentDirectory( dir );
	}


	public void setSelectedFileName( String fileName )
	{
		File dir = getCurrentDirectory();
		File defaultFile = new File( dir, fileName );
		// Resolves the name against the current directory, so call it after construction to land
		// in the restored directory.
		super.setSelectedFile( defaultFile );
	}


	public int showDialog( Component parent, String approveButtonText )
	{
		int res = super.showDialog( parent, approveButtonText );

		if ( res == JFileChooser.APPROVE_OPTION )
		{
			File file = getSelectedFile();
			// Only approval updates the stored path: saving /home/u/docs/a.txt stores
			// /home/u/docs.
			ExtraPersonalOptions.setLastOpenSaveFilePath( file.getParent() );
		}
		return res;
	}


	public void approveSelection()
	{
		File saveTo = getSelectedFile();
		// Returning without calling super keeps the dialog open with the selection cleared.
		if ( saveTo.isDirectory() )
		{
			super.setSelectedFile( null );
			return;
		}

		if ( saveTo.exists() )
		{
			String msg = null;
			try
			{
				// The canonical path is shown when it resolves; if that throws, the absolute path
				// is used.
				msg = Res.formatKey( Res.FILE_ALREADY_EXISTS_CONFIRM_MSG, new Object[] { saveTo.getCanonicalPath()} );
			}
			catch ( IOException ioe )
			{
				msg = Res.formatKey( Res.FILE_ALREADY_EXISTS_CONFIRM_MSG, new Object[] { saveTo.getAbsolutePath()} );
			}
			int val = JOptionPane.showConfirmDialog(
				UIUtil.findOptionParent( this ),
				msg,
				Res.getString( Res.SAVE_AS_TITLE ),
				JOptionPane.YES_NO_OPTION );

			if ( val == JOptionPane.YES_OPTION )
			{
				super.approveSelection();
				return;
			}
			// Answering No clears the name and leaves the dialog open.
			super.setSelectedFile( null );
		}
		else
		{
			super.approveSelection();
		}
	}
}
