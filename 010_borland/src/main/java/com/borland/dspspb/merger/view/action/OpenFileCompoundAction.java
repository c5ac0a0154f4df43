/*
 * A compound action for one file slot whose child actions reopen recently opened files. The child
 * list is built from the slot's history at construction, and is rebuilt whenever the configuration
 * property holding that history changes. Each child puts its file into the slot, reloads only that
 * slot and records the file in the history again. dispose unregisters the configuration listener.
 */
package com.borland.dspspb.merger.view.action;

import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.util.Disposable;
import com.borland.dspspb.merger.util.ui.CompoundAction;
import com.borland.dspspb.merger.view.panes.ApplicationPaneBase;
import com.borland.dspspb.merger.view.util.FilesHistoryHandler;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.BitSet;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class OpenFileCompoundAction extends CompoundAction implements Disposable
{
	private ConfigPropertyChangeListener openHistoryConfigPropertyChangeListener;

	private ApplicationPaneBase appPane;
	private int position;	
	
	public OpenFileCompoundAction(Action openAction, ApplicationPaneBase appPane, int position)
	{
		super(openAction);
		
		this.position = position;
		this.appPane = appPane;
		
		setChildActions(actionsFromConfig());
		
		// Registered under the history property for this slot and file set; the lazy getter
		// ensures dispose removes the same instance.
		ConfigAccess.getConfig().addConfigPropertyChangeListener(
		  FilesHistoryHandler.getOpenedFilesHistoryConfigPropertyName(position, appPane.getFileSet()),
		  getOpenHistoryConfigPropertyChangeListener());
	}
	
   public Action[] actionsFromConfig()
   {
   	  File files[] = FilesHistoryHandler.loadResentOpenedFilesHistory(position, appPane.getFileSet());
   	  int i;
   	  
   	  // With no history there are no child actions, and null is passed to setChildActions.
   	  if((files == null) || (files.length == 0)) {
   	    return null;	
   	  }
   	 
   	  Action actions[] = new Action[files.length];
   	  for(i = 0; i < files.length; i ++) {
		actions[i] = new ResentFileAction(files[i]);   	  	
   	  }
   	  return actions;
   }
	
	// action that reopens a recently opened file
	private class ResentFileAction extends AbstractAction
	{
		private File file;

	    public ResentFileAction(File file)
	    {
        	// The child's label is the file's full path.
        	super(file.getPath()); 
        	this.file = file;
        }
	 	 
		public void actionPerformed(ActionEvent e)
		{
			// Same steps as OpenFileAction without a chooser: only this slot is replaced and
			// reloaded, then the history is updated.
			File files[] = appPane.getFilesConsideringToobars(null);
			files[position] = file;
			BitSet reloadMask = new BitSet();
			reloadMask.set(position);
			appPane.setFiles(files, false, reloadMask, true);
			FilesHistoryHandler.updateHistory(position, appPane.getFileSet(), file);
		}
	}
	
    public void dispose()
    {
        appPane = null;
        // appPane is cleared first; child actions rely on it, so they must not run after disposal.
        ConfigAccess.getConfig().removeConfigPropertyChangeListener(getOpenHistoryConfigPropertyChangeListener());
    }
    
	   private class OpenHistoryConfigPropertyChangeListener implements ConfigPropertyChangeListener
	    {
	        public void configPropertyChanged(ConfigPropertyEvent e)
	        {
	        	// Rebuilds all child actions from the history currently stored in the
	        	// configuration.
	        	Action newActions[] = actionsFromConfig();
	  	        setChildActions(newActions);
	        }
	    }   

	   private ConfigPropertyChangeListener getOpenHistoryConfigPropertyChangeListener()
	   {
	        // Created on first use so registration and removal share one listener object.
	        if(openHistoryConfigPropertyChangeListener == null) {
	        	openHistoryConfigPropertyChangeListener = new OpenHistoryConfigPropertyChangeListener();	
	        }
	        return openHistoryConfigPropertyChangeListener;
	    }	   
}
