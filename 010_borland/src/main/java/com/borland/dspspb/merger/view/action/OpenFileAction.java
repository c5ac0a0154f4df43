/*
 * A toolbar action that opens a file into one slot of an application pane. Position 0 is the left
 * slot, 1 the middle and 2 the right. Its name is built from the position and the file set's
 * caption. When it runs, it picks a starting file from the slot's history, preferring a recent
 * file whose name matches the file shown in a neighbouring slot. It then shows the chooser, puts
 * the chosen file into the slot, reloads only that slot and records the file in the history.
 */
package com.borland.dspspb.merger.view.action;

import com.borland.dspspb.merger.resources.icons.Icons;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooser;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooserToolbar;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileSet;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.util.FilesHistoryHandler;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.BitSet;

import javax.swing.AbstractAction;

public class OpenFileAction extends AbstractAction
{
	protected ApplicationPaneBase appPane;
	protected int position;
	
	public OpenFileAction(ApplicationPaneBase appPane, int position)
	{
		super(null, Icons.loadIcon("open.gif"));
		this.appPane = appPane;
		this.position = position;
		
		putValue(SHORT_DESCRIPTION, ResourceHelper.getString("ui_i18n", "OpenFileAction.OpenNewComparisonActionTooltip", "Open new comparison"));
		
    String postfix = appPane.getFileSet().getCaption();
		String actionName = null;
		
		// For example, with caption "file" position 0 yields "Open left file"; a position outside
		// 0 to 2 leaves the name null.
		switch(position)
		{
			case 0:
				actionName = MessageFormat.format(ResourceHelper.getString(
            "ui_i18n",
						"OpenFileAction.openLeftFileActionNameId",
            "Open left {0}"), postfix);
			break;
			
			case 1:
				actionName = MessageFormat.format(ResourceHelper.getString(
            "ui_i18n",
						"OpenFileAction.openMiddleFileActionNameId",
            "Open middle {0}"),
            postfix );
			break;
			
			case 2:
				actionName = MessageFormat.format(ResourceHelper.getString(
            "ui_i18n",
						"OpenFileAction.openRightFileActionNameId",
            "Open right {0}"),
            postfix );
			break;
		}
		
		putValue(NAME, actionName);
    }
	
	/**
	 * Protected so subclasses can change how the file is picked; a null result makes
	 * actionPerformed change nothing.
	 */
	protected File selectFile(Component owner, File initialFile, FileSet fileSet)
	{
		return FileChooser.getFile(owner, initialFile, fileSet, FileDialog.LOAD);
	}
	
	public void actionPerformed(ActionEvent e)
	{
		File file = null;
		FileSet fileSet = appPane.getFileSet();
		File resentFiles[] = FilesHistoryHandler.loadResentOpenedFilesHistory(position, fileSet);
		
		// loads last used file
		File initialFile = FilesHistoryHandler.loadDefaultLastOpenedFile(fileSet);

		// A non-empty history overrides the last-opened default; an empty or null history keeps
		// that default.
		if (resentFiles != null && resentFiles.length > 0) {
			// try to find a recent file with the same name as the file in the opposite pane
			int lookAtPosition = (position == 0) ? 1 : ((position == 1) ? 0 : 1);
			FileChooserToolbar[] toolbars = appPane.getToolbars();
			File oppositeFile =	toolbars[lookAtPosition].getFileChooserPanel().getFile();
			
			boolean found = false;
			if (oppositeFile != null && oppositeFile.exists()) {
				for (int i = 0; i < resentFiles.length; i++) {
					// initialFile is overwritten on every pass, so when no name matches it is
					// reset below to the most recent entry.
					initialFile = resentFiles[i];

					if (initialFile.getName().equals(oppositeFile.getName())) {
						found = true;
						break;
					}
				}
			}
			
			if(!found) { // set default
				initialFile = resentFiles[0];
			}
		}
		
		file = selectFile((Component )e.getSource(), initialFile, fileSet);
		if(file != null) {
			// The files currently shown, with this slot replaced; the mask limits reloading to
			// this one position.
			File[] files = appPane.getFilesConsideringToobars(null);
			files[position] = file;
			
			BitSet reloadMask = new BitSet();
			reloadMask.set(position);
			
			appPane.setFiles(files, false, reloadMask, true);
			
			FilesHistoryHandler.updateHistory(position, fileSet, file);
		}
	}
	
	/**
	 * actionPerformed uses appPane, so the action must not run after this call.
	 */
	public void dispose()
	{
		appPane = null;
	}
}
