/*
 * Abstract base for a merge pane that holds the files shown in two or three merge components,
 * keeps a file-chooser toolbar per position in step with them, and builds the pane's actions, menu
 * bar, toolbar and status bar. Loading goes through setFiles: files are converted to annotated
 * files, checkFiles picks the positions that changed and lets FilesChangeListeners veto them, and
 * then either the toolbars only show the new files (postponed loading) or doSetFiles starts a
 * progress task that calls the subclass's handleFile per picked position. checkEditableFlags
 * recomputes per-position editability after merge type, file or config changes. Subclasses supply
 * the merge component UI, file set, id name and description, and must call inited once their UI
 * exists; it unlocks the current action set that the constructor installed.
 */
package com.borland.dspspb.merger.view.panes;

import com.borland.dspspb.merger.action.AbstractMergeAction;
import com.borland.dspspb.merger.action.ActionSet;
import com.borland.dspspb.merger.action.ContextProvider;
import com.borland.dspspb.merger.action.CurrentActionSetAccess;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.config.event.ConfigPropertyChangeListener;
import com.borland.dspspb.merger.config.event.ConfigPropertyEvent;
import com.borland.dspspb.merger.mergecomponent.MergeComponent;
import com.borland.dspspb.merger.mergecomponent.MergeComponentUI;
import com.borland.dspspb.merger.mergecomponent.util.MergeComponentHelper;
import com.borland.dspspb.merger.options.OptionManagerAccess;
import com.borland.dspspb.merger.report.print.PrintAction;
import com.borland.dspspb.merger.status.Compartment;
import com.borland.dspspb.merger.status.ProgressTask;
import com.borland.dspspb.merger.status.Status;
import com.borland.dspspb.merger.status.StatusFactory;
import com.borland.dspspb.merger.util.TestMode;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooserPanel;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileChooserToolbar;
import com.borland.dspspb.merger.util.ui.filetoolbar.FilePanel;
import com.borland.dspspb.merger.util.ui.filetoolbar.FileSet;
import com.borland.dspspb.merger.view.ApplicationChangeVetoException;
import com.borland.dspspb.merger.view.ApplicationFrame;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationView;
import com.borland.dspspb.merger.view.ApplicationViewBase;
import com.borland.dspspb.merger.view.action.OpenFileAction;
import com.borland.dspspb.merger.view.action.OpenFileCompoundAction;
import com.borland.dspspb.merger.view.action.SwapAction;
import com.borland.dspspb.merger.view.action.ToggleAllModesAction;
import com.borland.dspspb.merger.view.action.ToggleMixOrientationAction;
import com.borland.dspspb.merger.view.action.ToggleSplitOrientationAction;
import com.borland.dspspb.merger.view.action.ToggleThreeWayAction;
import com.borland.dspspb.merger.view.event.ApplicationPaneEvent;
import com.borland.dspspb.merger.view.event.ApplicationViewListenerAdapter;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.merger.view.util.FilesTransfer;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.helpers.StringHelper;
import com.borland.dspspb.util.io.AnnotatedFile;
import com.borland.dspspb.util.io.FileReadWriteHelper;
import com.borland.dspspb.util.misc.ProgressObserver;
import com.borland.dspspb.util.misc.ProgressObserverProvider;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.io.File;
import java.text.MessageFormat;
import java.util.BitSet;
import java.util.EventListener;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

public abstract class ApplicationPaneBase
	implements ApplicationPane,
	           ProgressObserverProvider
{
	/**
	 * Listener base with permissive defaults: fileWillBeReplaced allows every replacement and
	 * filesReplaced does nothing, so subclasses override only what they need.
	 * fireFilesWillBeChanged queries registered listeners and fireFilesChanged notifies them.
	 */
	public static abstract class FilesChangeListener implements EventListener {

		/**
		 * @param oldFile can be null.
		 * @param newFile can be null
		 */
		public boolean fileWillBeReplaced(int position, File oldFile, File newFile) {
			// Returning false vetoes the replacement at this position; checkFiles then leaves that
			// position out of the load.
			return true;
		}

		/**
		 * Called only after a non-postponed load task finished with every position handled, with
		 * the file arrays from before and after the load.
		 */
		public void filesReplaced(File[] oldFiles, File newFiles[]) {
		}
	}
	
	/**
	 * Chooses one combined toggle-all-modes action (true, the default) over separate 3-way,
	 * split-orientation and mix-orientation actions; read in initActions.
	 */
	public static Option.BooleanOption TOGGLING_COMPARISON_MODE_NEW_STYLE = new Option.BooleanOption("toggle_comparison_mode_new_style",true);
	
	private static final String TITLE_FILE_SEPARATOR_STRING = ", ";
	/**
	 * View hosting this pane; used for titles, menu and toolbar installation and closing.
	 */
	private ApplicationView myView;
	/**
	 * This pane's own action set, chained to the action set current at construction; disposed and
	 * set to null in dispose.
	 */
	private ActionSet actionSet;
	protected JMenuBar    menubar;
	protected JToolBar    toolbar;
	/**
	 * Each pane owns its status bar; dispose sets it to null.
	 */
	protected Status statusbar = StatusFactory.getInstance().createStatus();
	
	/**
	 * Cursor saved by deactivated and restored by activated.
	 */
	private Cursor myCursor;
	/**
	 * Holds the FilesChangeListeners; dispose replaces it with an empty list.
	 */
	private EventListenerList _listenerList = new EventListenerList();

	/**
	 * Whole-pane read-only flag, read once from READ_ONLY_MODE in the constructor; isReadOnly(int)
	 * adds per-side options on top of it.
	 */
	protected boolean _readOnly;
	/**
	 * True until inited finishes; while set, setMergeType neither swaps contents nor rebuilds the
	 * toolbar and menu.
	 */
	protected boolean init                  = true;
	/**
	 * Progress task the pane currently owns, or null; MyProgressTask.done clears it only when it
	 * still refers to that task.
	 */
	protected ProgressTask    myTask;
	protected boolean isEmbedded            = false;
	/**
	 * Current merge type, compared with 2 and 3 in this class; -1 until setMergeType assigns a
	 * type, so the first call always goes ahead.
	 */
	protected int mergeType = -1;
	/**
	 * Current file per position, sized to the merge component count; storeFile turns the
	 * EMPTY_FILE marker into null before storing.
	 */
	protected AnnotatedFile _files[];
	/**
	 * One toolbar per merge component, rebuilt by initFileToolbar.
	 */
	protected FileChooserToolbar[] toolbars;
	/**
	 * While true, change events from the file chooser panels are ignored instead of triggering
	 * setFiles.
	 */
	protected boolean fileChangeOnSaveAs = false;

	/**
	 * Read once from ALLOW_CHANGE_FILES; decides between editable chooser panels and plain file
	 * panels and whether the close and postponed-opening actions are created.
	 */
	protected boolean isAllowedChangeFiles;

	protected SwapAction swapAction;
    protected ToggleThreeWayAction toggle3WayAction;
    protected ToggleSplitOrientationAction toggleSplitOrientationAction;
    protected ToggleMixOrientationAction toggleMixOrientationAction;
    protected ToggleAllModesAction toggleAllModesAction;
    
	protected PrintAction     printAction;

	/**
	 * Explicit editable state per position, used only where editableFlagControl is set; both
	 * arrays hold three slots.
	 */
	private boolean[] editableFlags = new boolean[3];
	private boolean[] editableFlagControl = new boolean[3];

	/**
	 * The field mergeType stays -1 here; the argument only sizes _files. _oldFiles and _files are
	 * filled before the config listener is registered, because that listener can call
	 * checkEditableFlags, which reads _files.
	 */
	public ApplicationPaneBase(ApplicationView view,int mergeType) {
		// Marks the option non-persistent before it is read below.
		ALLOW_CHANGE_FILES.setPersistent(false);
		
		// Three slots so updateFilesArray can refill a third position when the component count
		// grows from two back to three.
		_oldFiles = new AnnotatedFile[3];
		myView = view;
        _files=new AnnotatedFile[MergeComponentHelper.getMergeComponentCount(mergeType)];			
		_readOnly = ConfigAccess.getConfig().getValue(READ_ONLY_MODE);

		ConfigAccess.getConfig().addConfigPropertyChangeListener(configListener);
		isAllowedChangeFiles = ConfigAccess.getConfig().getValue(ALLOW_CHANGE_FILES);

		// The new set is built on the current one and then made current; the true flag pairs with
		// the unlock in inited.
		actionSet = new ActionSet(CurrentActionSetAccess.getCurrentActionSet());
		
		CurrentActionSetAccess.setCurrentActionSet(actionSet,true);

		statusbar.setShowMenuDescription(true); //by default this option should be shown 
	}
	
	/**
	 * Reacts to two options only. The center-only option matters only in 3-way mode, and the
	 * read-only-file option is ignored on a read-only pane because no position can be editable
	 * there.
	 */
	private ConfigPropertyChangeListener configListener = new ConfigPropertyChangeListener() {
		
		public void configPropertyChanged(ConfigPropertyEvent e) {
			
			if(e.getPropertyKey().equals(ONLY_CENTER_PANE_IS_EDITABLE_WHILE_3_WAY_MERGE.key())) {
				
				if(getMergeType() == 3) {
					
					checkEditableFlags();
				}
			} else if(e.getPropertyKey().equals(ALLOW_EDITING_READ_ONLY_FILE_OR_FOLDERS.key())) {
				
				if(!isReadOnly()) { //if view hierarchy is read-only then there is no editable panes at all
					
					checkEditableFlags();
				}
			}			
		}
	};
    
	/**
	 * Once the subclass UI exists, this registers popup-menu accelerators on each component,
	 * requests focus on first show, hooks this pane as progress provider, wraps transfer handlers
	 * and sets editability. The finally block unlocks the current action set and clears init even
	 * if a step throws.
	 */
	protected void inited() {
		// some stuff enabling the accelerator keystroke mechanics for popup menu items.
		for (int i=0;i<3;i++) {
			// Only components that provide a context get a popup menu; the menu is built from this
			// pane's action map only to read its buttons' actions.
			MergeComponent mergeComponent=getMergeComponentUI().getMergeComponent(i);
			if (mergeComponent instanceof ContextProvider) {
				JPopupMenu menu=myView.getActionUIBuilder().buildPopupMenu(actionSet.getIdToActionsMap(),((ContextProvider)mergeComponent).getContextId());
				if (menu!=null) { // the popup menu is only used here to find accelerators to register
					int components=menu.getComponentCount();
					for (int j=0;j<components;j++) {
						Component component=menu.getComponent(j);
						if (component instanceof AbstractButton) {
							Action action=((AbstractButton)component).getAction();
							registryActionAcceleratorKey(action,(JComponent)mergeComponent.getUIComponent());
						}
					}
				}
			}
		}

		getMergeComponentUI().getMergeUI().getUIComponent().addHierarchyBoundsListener(new HierarchyBoundsListener() {
			public void ancestorMoved(HierarchyEvent e) {}
			
			public void ancestorResized(HierarchyEvent e) {}
		});

		// request focus once the merge UI gets shown for the first time
		getMergeComponentUI().getMergeUI().getUIComponent().addHierarchyListener(new HierarchyListener() {
			public void hierarchyChanged(HierarchyEvent e) {
				long eventMask = e.getChangeFlags();
				// Only showing changes count; the listener removes itself the first time the
				// component becomes visible, so focus is requested once.
				if ((eventMask & HierarchyEvent.SHOWING_CHANGED) != 0) {
					if (e.getChanged().isShowing()) {
						getMergeComponentUI().getMergeUI().getUIComponent().removeHierarchyListener(this);
						
						// With 3 retries the merge UI gets up to four focus attempts.
						ApplicationPaneBase.this.requestFocus(3);
					}
				}
			}
		});
		
		try {
			
			getMergeComponentUI().setProgressObserverProvider(this);
			setupTransferHandlers();
			checkEditableFlags();
		}
		finally {
			CurrentActionSetAccess.unlock();
			init=false;
		}
	}
	
	/**
	 * When the merge UI refuses focus, the next try is queued on the event thread with one fewer
	 * retry; e.g. tries 1 gives at most two attempts, stopping at the first success.
	 */
	private void requestFocus(final int tries) {
		boolean ok=getMergeComponentUI().getMergeUI().requestFocus(0);
		if (!ok && tries>0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ApplicationPaneBase.this.requestFocus(tries-1);
				}
			});
		}
	}

	public ApplicationView getView() {
		return myView;
	}

	/**
	 * Creates the pane's actions; which ones exist depends on the toggle-style option, merge type,
	 * host type and isAllowedChangeFiles. Action fields left null here are skipped by
	 * initToolbars.
	 */
	protected void initActions() {
        swapAction = new SwapAction(this);
		
			// In 2-way mode without file changes, no ToggleThreeWayAction or
			// ToggleMixOrientationAction is built and ToggleAllModesAction is told to leave the
			// 3-way switch out.
			boolean no3waySwitch = (!isAllowedChangeFiles
				&& getMergeType() == 2); // for file mode merger 3way switch option may be hidden 
		
		if(!ConfigAccess.getConfig().getValue(TOGGLING_COMPARISON_MODE_NEW_STYLE)) {
			if (!no3waySwitch) {
				toggle3WayAction=new ToggleThreeWayAction(this);
				toggleMixOrientationAction=new ToggleMixOrientationAction(this);
			}
			toggleSplitOrientationAction=new ToggleSplitOrientationAction(this);
		} else {
		
			toggleAllModesAction = new ToggleAllModesAction("toggle-modes_id",this,no3waySwitch);
		}
		
		// Exit exists only when the pane lives in an ApplicationFrame.
		if (myView instanceof ApplicationFrame) {
			new ExitAction();
		}
		if (isAllowedChangeFiles) {
			new CloseCurrentMergeAction();
			new CloseAllButCurrentMergeAction();
		}
		
		new OptionDialogAction();
		String isOnDescription = ResourceHelper.getString("ui_i18n",
			"ApplicationPaneBase.syncLoadOnActionTooltipId",
			"Postponed opening is off"
		);
		
		String isOffDescription = ResourceHelper.getString("ui_i18n",
		"ApplicationPaneBase.syncLoadOffActionTooltipId",
			"Postponed opening is on"
		);
		
		// Postponed-opening toggle, built only when files may be changed. Its SelectedKey holds
		// the inverse of IMMEDIATELY_LOAD_FILE, so a selected button means postponed opening.
		if (isAllowedChangeFiles) {
			_mergeAction=new AbstractMergeAction(ApplicationPane.IMMEDIATELY_LOAD_FILE.key(),
				ResourceHelper.getString("ui_i18n",
					"ApplicationPaneBase.syncLoadActionNameId",
					"Postponed Opening Type "
				),
				isOnDescription
			) {
				{
					// Sets the initial selected state and tooltip from the config when the action
					// is created.
					updateState();
				}
				
				public void actionPerformed(ActionEvent e) {
					// Negates SelectedKey as it stands when the action fires and stores that as
					// IMMEDIATELY_LOAD_FILE.
					boolean selected=!((Boolean)getValue("SelectedKey")).booleanValue();
					ConfigAccess.getConfig().setValue(ApplicationPane.IMMEDIATELY_LOAD_FILE,selected);
					
					// When loading turns immediate, the files shown in the toolbars load at once;
					// only positions accepted by acceptNonExistentFiles are forced to reload.
					if (selected) {
						File[] files=getFilesConsideringToobars(null);
						setFiles(files,true,acceptNonExistentFiles(files),true);
					}
					updateState();
				}
				
				public void updateState() {
					boolean selected=ConfigAccess.getConfig().getValue(ApplicationPane.IMMEDIATELY_LOAD_FILE);
					putValue("SelectedKey",new Boolean(!selected));
					setShortDescription(selected?isOnDescription:isOffDescription);
				}
			};
		}
	}
	
	/**
	 * Postponed-opening action, or null when files may not be changed; disposed in dispose.
	 */
	private AbstractMergeAction _mergeAction;

	public ActionSet getActions() {
		return actionSet;
	}
	
	public FileChooserToolbar[] getToolbars(){
		return toolbars;
	}


	/**
	 * Wraps each component's existing transfer handler in a FilesTransfer so dropped files reach
	 * this pane; handlers already wrapped are left alone, so calls after each merge type change
	 * don't stack wrappers.
	 */
	private void setupTransferHandlers() {
		for (int i=0;i<MergeComponentHelper.getMergeComponentCount(getMergeType());i++) {
			JComponent comp=(JComponent)getMergeComponentUI().getMergeComponent(i).getUIComponent();
			TransferHandler handler = comp.getTransferHandler(); 
			if (!(handler instanceof FilesTransfer)) { // avoiding a stackoverfow in recursive call
				comp.setTransferHandler(new FilesTransfer(this,handler));
			}
		}
	}

	public int getMergeType() {
		return mergeType;
	}

	/**
	 * Returns false and does nothing when the type is unchanged. Otherwise: optional swap, switch
	 * the UI, rewrap transfer handlers, resize _files, retitle, rebuild toolbar and menu (skipped
	 * during init), rebuild file toolbars, optional swap back, then recompute editability.
	 */
	public boolean setMergeType(int newType) {
		if (mergeType==newType) {
			return false;
		}
		
		final int oldType=mergeType;
		mergeType=newType;
		
		// With the swap option, positions 1 and 2 swap before going to 2-way and after going to
		// 3-way. Example: [A,B,C] swaps to [A,C,B] and shrinks to [A,C]; growing back refills
		// [A,C,B] from _oldFiles and swaps to [A,B,C].
		final boolean swap = swapOnChangeMergeType();
		if(!init && newType == 2 && swap) {
			swap(2,1);
		}
		
		getMergeComponentUI().setMergeType(newType);
		setupTransferHandlers();
		updateFilesArray(oldType,newType);
		updateApplicationTitle();
		if (!init) {
			reinitializeToolbarAndMenu();
		}
			initToolbars();
		if(!init && mergeType == 3 && swap) {
			
			swap(1, 2);
		}
		
		checkEditableFlags();
		
		return true;
	}
	
	private boolean swapOnChangeMergeType() {
		
		return ConfigAccess.getConfig().getValue(ApplicationPane.SWAP_ON_CHANGE_MERGE_TYPE_OPTION);		
	}

	/**
	 * performs swapping of contents of two embedded components
	 * @param position1
	 * @param position2
	 */
	public void swap(int position1, int position2) {
		getMergeComponentUI().swap(position1, position2);
		
		if (toolbars!=null) {
			File file1= toolbars[position1].getFileChooserPanel().getFile();
			File file2= toolbars[position2].getFileChooserPanel().getFile();
			_files[position1]=AnnotatedFile.getFile(file2);
			_files[position2]=AnnotatedFile.getFile(file1);
			
			toolbars[position1].getFileChooserPanel().setFile(file2,true);
			toolbars[position2].getFileChooserPanel().setFile(file1,true);
			
			toolbars[position1].updateActions();
			toolbars[position2].updateActions();
		}

		checkEditableFlags();
	}

	/**
	 * Rebuilds the file toolbars, then refreshes whichever mode-toggle actions initActions
	 * created.
	 */
	private void initToolbars() {
		initFileToolbar();
		if (toggle3WayAction!=null) {
			toggle3WayAction.updateState();
		}
		if (toggleSplitOrientationAction!=null) {
			toggleSplitOrientationAction.updateState();
		}
		if (toggleMixOrientationAction!=null) {
			toggleMixOrientationAction.updateState();
		}
		if (toggleAllModesAction!=null) {
			toggleAllModesAction.updateState();
		}
        
	}

	public boolean isHorizontalSplit() {
		return getMergeComponentUI().isHorizontalSplit();
	}

	/**
	 * Toolbar and menu are rebuilt only when the UI accepted the new orientation.
	 */
	public boolean setHorizontalSplit(boolean set) {
		boolean ok=getMergeComponentUI().setHorizontalSplit(set);
		if (ok) {
			reinitializeToolbarAndMenu();
			
			initToolbars(); // updating toolbar for states change
		}
	
		return ok;
	}
	
	public boolean isMixedSplitMode() {
		return getMergeComponentUI().isMixedSplitMode();
	}
	
	/**
	 * The UI update is asked for only in 3-way mode; in 2-way mode with updateUI the pane switches
	 * to 3-way instead, and setMergeType rebuilds the toolbars itself.
	 */
	public boolean setMixedSplitMode(boolean set,boolean updateUI) {
		if (getMergeComponentUI().setMixedSplitMode(set,updateUI && getMergeType()==3)) {
			if (updateUI) {
				if (getMergeType()==2) {
					setMergeType(3);
				}
				
				else {
					reinitializeToolbarAndMenu();
					initToolbars(); // updating toolbar for states change				
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @return true, if application pane(whole application merger view hierarchy)
	 * is read-only by merger option/config setting  
	 */
	public boolean isReadOnly() {
		return _readOnly;
	}

	/**
	 * Positions 0 and 1 each have their own read-only option; position 2 follows only the
	 * whole-pane flag.
	 */
	public boolean isReadOnly(int position) {
		return isReadOnly() || 
			(position==0  &&  ConfigAccess.getConfig().getValue(LEFT_PANE_READ_ONLY_MODE)  )  ||
			(position==1 &&  ConfigAccess.getConfig().getValue(RIGHT_PANE_READ_ONLY_MODE) );
	}
	
	/**
	 * Evaluates edit state of specified component
	 * @param position index of component to check for edit state
	 * @param file file shown in that component, can be null
	 * @return explicit editable flag if it is explicitly set,
	 * or edit condition by some config options and file settings
	 */
	protected boolean isComponentEditable(int position, File file) {
		// An explicit flag from setComponentEditable wins over every config rule, including
		// whole-pane read-only.
		if(editableFlagControl[position]) {
			return editableFlags[position];
		} else {
			boolean editable = !isReadOnly(position);
		
			if(editable) {
				// In 3-way mode the center position 1 stays editable; the others only while the
				// center-only option is off.
				editable = mergeType != 3 
								|| position == 1
								|| !ConfigAccess.getConfig().getValue(ONLY_CENTER_PANE_IS_EDITABLE_WHILE_3_WAY_MERGE);
			}	
			
			if(editable) {
				// File checks come last. Example: position 0 in 2-way mode with an existing file
				// that cannot be written is editable only if
				// ALLOW_EDITING_READ_ONLY_FILE_OR_FOLDERS is on.
				editable = file == null || !file.exists() //case of inserting data in empty document
									|| FileReadWriteHelper.canWrite(file)
									|| ConfigAccess.getConfig().getValue(ALLOW_EDITING_READ_ONLY_FILE_OR_FOLDERS);
			}
			
			return editable;
		}
	}

	/**
	 * Sets explicit editable state.
	 * @param position
	 * @param set
	 */
	public void setComponentEditable(int position, boolean set) {
		// Nothing in this class clears editableFlagControl, so the explicit flag keeps deciding
		// this position after later config changes.
		editableFlagControl[position] = true;
		editableFlags[position] = set;
		checkEditableFlags();
	}
	
	/**
	 * Computes one flag per entry of _files and hands all of them to the UI in a single call.
	 */
	protected void checkEditableFlags() {
		boolean[] editable=new boolean[_files.length];
		for (int i=0;i<editable.length;i++) {
			editable[i]=isComponentEditable(i, _files[i]);
		}
		getMergeComponentUI().setComponentsEditable(editable);
	}

	/**
	 * Makes this pane's action set current, building toolbar and menu lazily on first activation,
	 * then installs them and the status bar in the view. The unlock runs in finally so a failing
	 * build cannot leave the action set locked.
	 */
	public void activated() {
		try {
			CurrentActionSetAccess.setCurrentActionSet(actionSet,true);
			
			if (toolbar==null) {
				toolbar=createToolbar();
			}
			if (menubar==null) {
				menubar=createMenuBar();
			}
		}
		finally {
			CurrentActionSetAccess.unlock();
		}
		
		myView.setApplicationMenuBar(menubar);
		myView.setApplicationToolBar(toolbar);
		myView.setStatusBar(statusbar);

		updateApplicationTitle(); 

		// Removing before adding keeps the read-only compartment in the status bar at most once
		// across repeated activations.
		statusbar.removeCompartment(_readOnlyCompartment); // lazy updating
		
		if (_readOnly) {
			statusbar.addCompartment(_readOnlyCompartment,true);
		}

		if (myCursor!=null) {
			getUIComponent().setCursor(myCursor);
		}
		else {
			getUIComponent().setCursor(Cursor.getDefaultCursor());
		}
		
		isActive = true;
	}

	/**
	 * Saves the cursor for activated to restore and clears the current action set.
	 */
	public void deactivated() {
			myCursor = getUIComponent().getCursor();
			
		CurrentActionSetAccess.setCurrentActionSet(null);
		isActive = false;
	}

	public JMenuBar getApplicationMenuBar() {
		return menubar;
	}

	public JToolBar getApplicationToolBar() {
		return toolbar;
	}

	public Status getStatusBar() {
		return statusbar;
	}
	
	public boolean isActive() {
		return isActive;
	}
	
	public void added() {
	}
	
	public void removed() {
	}
	
	/**
	 * Unregisters the config listener first so later option changes no longer reach this pane. The
	 * pane's progress task is finished only if the status bar still shows it. Afterwards statusbar
	 * and actionSet are null.
	 */
	public void dispose() {
		ConfigAccess.getConfig().removeConfigPropertyChangeListener(configListener);
		if (myTask!=null && statusbar.getProgressTask()==myTask) {
			myTask.done();
		}

		if (statusbar != null) {
			statusbar.dispose();
			statusbar = null;
		}

		if (actionSet!=null) {
			actionSet.dispose();
		}
		
		actionSet=null;

		if (toolbar!=null) {
			toolbar.removeAll();
		}
		
		if (menubar!=null) {
			menubar.removeAll();
		}
		
		if (_mergeAction!=null) {
			_mergeAction.dispose();
			_mergeAction=null;
		}

		disposeFileToolbars();

		// Replacing the list drops every file-change listener at once.
		_listenerList = new EventListenerList();
		
		getMergeComponentUI().dispose();
	}

	/**
	 * Disposes the fileToolbar with it`s widgets
	 *
	 */
	protected void disposeFileToolbars() {
		if (toolbars!=null) {
			for (int i=0;i<toolbars.length;i++) {
				toolbars[i].dispose();
			}
		}
	}

	public Component getUIComponent() {
		return getMergeComponentUI().getUIComponent(); 
	}

	public abstract MergeComponentUI getMergeComponentUI();

	/**
	 * An editable FileChooserPanel when file changes are allowed, a plain FilePanel otherwise;
	 * either way its UI accepts dropped files through a FilesTransfer that wraps no other handler.
	 */
	protected FileChooserToolbar createFileChooserToolbar(boolean isAllowedChangeFiles,int position,FileSet fileSet) {
		FilePanel filePanel=isAllowedChangeFiles?new FileChooserPanel(position,fileSet):new FilePanel(position);
		FileChooserToolbar toolbar=new FileChooserToolbar(filePanel);
		toolbar.getFileChooserPanel().getComponentUI().setTransferHandler(new FilesTransfer(this,null));
		return toolbar;
	}

	/**
	 * Disposes the old toolbars and builds one per merge component, seeding each with the current
	 * file and its actions, and routing panel changes to setFiles unless a save-as is running.
	 * Each toolbar is handed to the merge UI at its position.
	 */
	protected void initFileToolbar() {
		disposeFileToolbars();
		
		int nComps=MergeComponentHelper.getMergeComponentCount(getMergeType());
		toolbars=new FileChooserToolbar[nComps];
		for (int i=0;i<nComps;i++) {
			toolbars[i] = createFileChooserToolbar(isAllowedChangeFiles,i,getFileSet());
			// Guards positions that _files does not cover.
			if (_files!=null && _files.length>i) {
				toolbars[i].getFileChooserPanel().setFile(_files[i]);
			}
			Action[] actions=getFileToolbarActions(toolbars[i],i);
			if (actions!=null) {
				for (int j=0;j<actions.length;j++) {
					toolbars[i].addAction(actions[j],isToolbarActionMandatory(actions[j],i));
				}
			}
			
			toolbars[i].getFileChooserPanel().addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (!fileChangeOnSaveAs) {
						File[] files=getFilesConsideringToobars(e);
						
						if (files!=null) {
							// Non-mandatory, so the load may be postponed when the subclass allows
							// it.
							setFiles(files,false);
						}
					}
				}
			});
			
			getMergeComponentUI().getMergeUI().setToolbar(toolbars[i],i);
		}
	}
	
	/**
	 * Override to make some fileToolbar actions mandatory.
	 *
	 */
	protected boolean isToolbarActionMandatory(Action action, int position) {
		return false;
	}

	/**
	 * 
	 * @param e could be null
	 * @return null if e is not null and no file was changed
	 */
	public File[] getFilesConsideringToobars(ChangeEvent e) {
		boolean gotNewFiles=false;
		File[] newFiles=getFiles();
		for (int i=0;i<toolbars.length;i++) {
			FilePanel chooserPane=toolbars[i].getFileChooserPanel();
			File newFile=null;
			boolean gotNewFile=false;
			if (chooserPane.wasModified()) {
				String fileText=chooserPane.getFileText();
				
				if (StringHelper.isEmpty(fileText)) {
					newFile=null;
				}
				else {
					newFile=new File(fileText);
				}
				gotNewFile=true;
			}
			else if (e==null || e.getSource()==chooserPane) {
				newFile=chooserPane.getFile();
				gotNewFile=true;
			}
			if (gotNewFile) { 
				// Annotation runs before the comparison, so subclasses may annotate per position.
				newFile=createAnnotatedFile(newFile, i);
				if (newFile==null || !newFile.equals(_files[i])) {
					newFiles[i]=newFile;
					gotNewFiles=true;
				}
			}
		}
		if (!gotNewFiles && e!=null) {
			return null;
		}
		return newFiles;
	}

	/**
	 * By default each toolbar gets one compound open action wrapping a plain open action for its
	 * position.
	 */
	protected Action[] getFileToolbarActions(FileChooserToolbar toolbar,int position) {
		OpenFileAction openAction=new OpenFileAction(this,position);
		OpenFileCompoundAction openFileCompoundAction = new OpenFileCompoundAction(openAction,this,position);
		return new Action[] {openFileCompoundAction};
		
	}

	public abstract FileSet getFileSet();

	public abstract String getIdName();
	
	/**
	 * Joins the names of non-null files with " : ", e.g. a.txt and b.txt give "a.txt : b.txt";
	 * falls back to getIdName when ArrayHelper reports no files.
	 */
	public String getLocalizedName() {
		String separatorString=" : ";
		StringBuffer sb=new StringBuffer(20);
		if (!ArrayHelper.isEmptyElements(_files)) {
			for (int i=0;i<_files.length;i++) {
				if (_files[i]!=null) {
					String fileName=_files[i].getName();
					sb.append(fileName+separatorString);
				}
			}
			if (sb.toString().endsWith(separatorString)) {
				sb.delete(sb.length()-separatorString.length(),sb.length()); 
			}
			
			return sb.toString();
		}
		
		return getIdName();
	}

	/**
	 * Entries past the third are cut through ArrayHelper.reduce (start 3, excess count). An array
	 * already of type AnnotatedFile[] is returned as it is; otherwise each file is annotated
	 * through createAnnotatedFile with its position.
	 */
	protected AnnotatedFile[] convert(File[] files) {
		if (files==null) {
			return null;
		}
		int tail=files.length-3;
		if (tail>0) {
			files=(File[])ArrayHelper.reduce(files,files.length-tail,tail);
		}
		
		if (files instanceof AnnotatedFile[]) {
			return (AnnotatedFile[])files;
		}
		
		AnnotatedFile[] extFiles = new AnnotatedFile[files.length];
		for (int i = 0; i < files.length; i++) {
			extFiles[i]=createAnnotatedFile(files[i],i);
		}
		return extFiles;
	}
	
	/**
	 * Since convert returns AnnotatedFile[] arrays unchanged, this can hand back _files itself,
	 * unlike getFiles, which copies.
	 */
	public final AnnotatedFile[] getAnnotatedFiles(){
		return convert(_files);
	}
	
	protected AnnotatedFile createAnnotatedFile(File file, int position) {
		return AnnotatedFile.getFile(file);
	}

	/**
	 * The copy lets setFile and getFilesConsideringToobars change entries without touching _files.
	 */
	public File[] getFiles() {
		if (_files==null) {
			return null;
		}
		File[] outFiles=new File[_files.length];
		System.arraycopy(_files,0,outFiles,0,_files.length);
		return outFiles;
	}

	public void setIsEmbedded(boolean isEmbedded) {
		this.isEmbedded=isEmbedded;
	}

	public boolean isEmbedded() {
		return isEmbedded;
	}

	public void setFiles(File[] files,boolean mandatory) {
		setFiles(files,mandatory,false,true);
	}
	
	/**
	 * Can be used for single file reloading. In this case others are loaded on demand.
	 */
	public void setFile(File file,int position,boolean mandatory,boolean reload) {
		File[] files=getFiles();
		if (files!=null && position<files.length) {
			files[position]=file;
			BitSet reloadMask=new BitSet();
			reloadMask.set(position);
			setFiles(files,mandatory,reloadMask,true);
		}
	}
	
	/**
	 * reload true marks every position, e.g. three files set bits 0 to 2; false leaves the mask
	 * empty, so unchanged files are skipped.
	 */
	public void setFiles(File[] files,boolean mandatory,boolean reload, boolean requestFocus) {
		BitSet reloadMask=new BitSet();
		if(reload && files!=null){
			reloadMask.set(0,files.length,true);
		}
		setFiles(files,mandatory,reloadMask,requestFocus);
	}
	
	/**
	 * 
	 * @param mandatory - mandatory load of a files 
	 * @param reloadMask - a bit mask to determine which files needs to be reloaded, even if content is not changed
	 */
	public void setFiles(File[] files,boolean mandatory,BitSet reloadMask, boolean requestFocus) {
		// The config is synced before IMMEDIATELY_LOAD_FILE is read. Loading is postponed only
		// when the subclass allows it, immediate loading is off and the call is not mandatory.
		Config config = ConfigAccess.getConfig();
		config.sync();
		boolean loadPostPoned = canLoadingBeDelayed()
									&& !ConfigAccess.getConfig().getValue(IMMEDIATELY_LOAD_FILE) 
									&& !mandatory;
		
		AnnotatedFile[] newFiles = convert(files);				
		AnnotatedFile[] files4Handling = checkFiles(newFiles, reloadMask, loadPostPoned);
		
		// A vetoed or unchanged edit in a panel thereby snaps back to the file that is loaded.
		if (files4Handling==null) { // nothing to load, restore the toolbars to the current files
			if (newFiles!=null && newFiles.length>0) {
				for (int i=0;i<_files.length;i++) {
					toolbars[i].getFileChooserPanel().setFile(_files[i]);
				}
			}
			return;
		}

		// Postponed: the toolbars only show the new files, marked modified, and nothing is loaded
		// now.
		if(loadPostPoned) {
			for (int i=0;i<newFiles.length;i++) {
				toolbars[i].getFileChooserPanel().setFile(newFiles[i],true);
				toolbars[i].getFileChooserPanel().setModified(true);
			}
		} else {
			doSetFiles(newFiles,files4Handling);
			
			if(requestFocus) {
			
				getMergeComponentUI().getMergeUI().requestFocus(0);
			}
		}
	}

	
	
	/**
	 * whether a load of files can be postponed.
	 */
	protected boolean canLoadingBeDelayed() {
		return false; 
	}

	/**
	 * Releases the myTask slot on done only while the slot still refers to this task, so finishing
	 * an older task cannot clear a newer one.
	 */
	protected class MyProgressTask extends ProgressTask {
		protected MyProgressTask(boolean autoUpdate) {
			super(autoUpdate);
		}
		
		public void done() {
			if (myTask==this) {
				myTask=null;
			}
			super.done();
		}
	}

	/**
	 * Reuses the current task if there is one, otherwise creates one and shows it in the status
	 * bar; autoUpdate matters only at creation.
	 */
	public ProgressObserver getProgressObserver(boolean autoUpdate) {
		if (myTask==null) {
			myTask=new MyProgressTask(autoUpdate);
			statusbar.setProgressTask(myTask);
		}
		return myTask;
	}
	
	/**
	 * Replaces myTask with a task whose go method loads the picked positions in order, then hands
	 * the task to the status bar.
	 */
	protected void doSetFiles(final AnnotatedFile[] newFiles, final AnnotatedFile[] files4Handling) {
		myTask=new MyProgressTask(true) {
			public void go() {
				// Number of positions to load; every handleFile call receives it.
				int counter=0;
				for (int i=0;i<files4Handling.length;i++) {
					if (files4Handling[i]!=null) {
						counter++;
					}
				}
				// Snapshot taken before loading, used to roll back positions and for the listener
				// notification.
				File[] oldFiles=getFiles();
				boolean handled=true;
				try {
					for (int i=0;i<files4Handling.length;i++) {
						if (files4Handling[i]!=null) {
							// The EMPTY_FILE marker, compared by reference, means clear this
							// position; it becomes null before storing and handling.
							if (files4Handling[i]==EMPTY_FILE) {
								files4Handling[i]=null;
							}
								cancelAllowed(true);
								// The file is stored before handleFile, so _files and the panel
								// already show it; on failure or cancel the old file goes back,
								// but only while this task is still myTask.
								storeFile(files4Handling[i],i);
								boolean ok = handleFile(files4Handling[i],i,counter);
								if (!ok || isCancelled()) {
									if (myTask==this) { // if task was cancelled
										storeFile((AnnotatedFile)oldFiles[i],i);
										handled=false;
									}
								}
						}
					}
					// Title and listeners are updated only when every position succeeded;
					// otherwise the task ends itself, which also clears myTask.
					if (handled) {
						updateApplicationTitle();
						fireFilesChanged(oldFiles,newFiles);
					}
					else { // if task was cancelled
						done();
					}
				} catch(Throwable e){
					handled=false;
					e.printStackTrace();
					if(TestMode.isOn()) {
					}
				}
			// allDone runs after success, cancel or exception, with the outcome.
			allDone(handled);
			}
		};
		statusbar.setProgressTask(myTask);
	}
	
	/**
	 * Subclass hook that loads one file into the component at position; file is null when the
	 * position is being cleared. Returning false makes doSetFiles restore the previous file.
	 */
	protected abstract boolean handleFile(AnnotatedFile file, int position, int counter);
	
	protected void allDone(boolean successfully) {
	}

	/**
	 * _files becomes the given array itself, then each entry is stored so the toolbars follow; the
	 * array must not be longer than toolbars.
	 */
	protected void storeFiles(AnnotatedFile[] files) {
		_files = files;
		for (int i=0;i<files.length;i++) {
			storeFile(files[i],i);
		}
	}

	/**
	 * Keeps _files and the toolbar panel in step, turning the EMPTY_FILE marker into null.
	 */
	protected void storeFile(AnnotatedFile file,int index) {
		if (file==EMPTY_FILE) {
			file=null;
		}
		_files[index]=file;
		toolbars[index].getFileChooserPanel().setFile(file);
	}

	/**
	 * Marks a position to be cleared; only its identity matters, as every check uses ==.
	 */
	protected static final AnnotatedFile EMPTY_FILE= new AnnotatedFile("");
	/**
	 * Files of the previous merge type, used to refill positions when the component count grows
	 * again.
	 */
	private AnnotatedFile[] _oldFiles;
	
	/**
	 * Compares new files with the current ones and asks the listeners
	 * whether they may be replaced.
	 * @return null if there is nothing to handle
	 */
	protected AnnotatedFile[] checkFiles(AnnotatedFile[]  newFiles, BitSet reload, boolean loadPostponed) {               
		if (newFiles==null) {                
			return null;        
		} 
		File[] oldFiles = _files;
		AnnotatedFile[] files4Handling = new AnnotatedFile[_files.length];
        
		boolean ok = false;
                
		// Only positions covered by both arrays are checked; the rest stay null in the result and
		// are not loaded.
		for (int i=0;i<newFiles.length && i < files4Handling.length; i++) {           
			File oldFile = oldFiles != null && oldFiles.length > i ? oldFiles[i] : null;   
			//file are equal and we do not need to reload       
			boolean equalFiles = !reload.get(i) && oldFile != null && newFiles[i] !=null && oldFile.equals(newFiles[i]);   
			// seems we should not reload nulls..
			boolean nullFiles = !reload.get(i) && oldFile == null && newFiles[i] ==null;     
			// A position is picked unless, without a reload bit, both files are equal or both
			// null. In postponed mode listeners are not asked. Example: old [A,B], new [A,C],
			// empty mask gives [null,C].
			if(!(equalFiles || nullFiles) && (loadPostponed || fireFilesWillBeChanged(i,oldFile,newFiles[i]))) {  
				// A null entry in the result means skip, so a position to be cleared needs the
				// EMPTY_FILE marker.
				if(newFiles[i] == null) {         //special empty file         
					files4Handling[i] = EMPTY_FILE; 
				} else {                    	
					files4Handling[i] = newFiles[i];
				}           
				ok = true;                   
			}                                                                                     
		}
		
		// Null when nothing needs loading, which makes setFiles restore the toolbars instead.
		if(!ok) {    
			return null;                                                 
		}         
		return files4Handling;        
	}

	
	/**
	 * Builds a long title for the view and a short text for the pane's tab. A caption, when
	 * present, serves for both; otherwise the file name, with the absolute path in the long form
	 * for folders, and empty slots show <???>. Example: a.txt and null give "[a.txt, <???>]" and
	 * "a.txt, <???>". With no files the description is used.
	 */
	public void updateApplicationTitle(){
		String longString=null;
		String shortString=null;
		StringBuffer longSb = new StringBuffer(20);
		StringBuffer shortSb = new StringBuffer(10);
		AnnotatedFile[] files=getAnnotatedFiles();
		if (!ArrayHelper.isEmptyElements(files) ) {
			longSb.append("[");
			for (int i=0;i<files.length;i++) {
				if (files[i]!=null) {
					String longName = files[i].getCaption(); //if no specific, caption will be null
					String shortName = longName;
					
					if ( shortName==null) { // if no caption
						shortName = files[i].getName(); //simple name
						if (StringHelper.isEmpty(shortName) && getFileSet().getSelectionMode()==JFileChooser.DIRECTORIES_ONLY) { // if the folder has no name, give at least something...
							shortName = files[i].getAbsolutePath(); 
						}
						longName = getFileSet().getSelectionMode()==JFileChooser.DIRECTORIES_ONLY?files[i].getAbsolutePath():shortName; //full name is the same as simple name for file,full path for Folder
					}
					longSb.append(longName+TITLE_FILE_SEPARATOR_STRING);
					shortSb.append(shortName+TITLE_FILE_SEPARATOR_STRING);
				}
				else{
					longSb.append("<???>"+TITLE_FILE_SEPARATOR_STRING);
					shortSb.append("<???>"+TITLE_FILE_SEPARATOR_STRING);
				}
			}
			// Drops the separator left after the last entry.
			if (longSb.toString().endsWith(TITLE_FILE_SEPARATOR_STRING)) {
				longSb.delete(longSb.length()-TITLE_FILE_SEPARATOR_STRING.length(),longSb.length());
			}
			if (shortSb.toString().endsWith(TITLE_FILE_SEPARATOR_STRING)) {
				shortSb.delete(shortSb.length()-TITLE_FILE_SEPARATOR_STRING.length(),shortSb.length());
			}
			longSb.append("]");
			longString=longSb.toString();
			shortString=shortSb.toString(); 
		}
		else {  //there are no files determined for this pane
			
			longString=getDescription();
			shortString = longString;
		}
		myView.setTitle(longString);
		myView.setApplicationPaneText(this, shortString);
	}
	
	protected abstract String getDescription();	
	

	public File getFile(int position) {
		// A null _files or out-of-range position yields null through the caught exception.
		try {
			return _files[position];
		}
		catch (Exception e){
			return null;
		}
	}

	/**
	 * Resizes _files to the new component count: entries below the old length carry over, extra
	 * slots come from _oldFiles, the array saved at the previous resize. Example: 3 to 2 keeps
	 * [A,B] and saves [A,B,C]; 2 to 3 then gives [A,B,C]. A type the helper rejects gives a count
	 * of 0.
	 */
	protected void updateFilesArray(int oldType, int newType) {
		int nOldFiles=_files.length;
		int nNewFiles=0;
		try {
			nNewFiles=MergeComponentHelper.getMergeComponentCount(newType);
		}
		catch (IllegalArgumentException e){
		}
		if (nOldFiles==nNewFiles) {
			return;
		}
		AnnotatedFile[] newFiles=new AnnotatedFile[nNewFiles];
		for (int i=0;i<nNewFiles;i++) {
			if (i<nOldFiles) {
				newFiles[i]=_files[i];
			}
			else {
				newFiles[i]=_oldFiles[i];
			}
		}
		_oldFiles=_files;
		_files=newFiles;
	}

	/**
	 * Called after merge type and split changes to rebuild toolbar and menu from the action set
	 * and install them in the view.
	 */
	protected void reinitializeToolbarAndMenu() {
			toolbar = createToolbar();
			menubar = createMenuBar();

			myView.setApplicationToolBar(toolbar);
			myView.setApplicationMenuBar(menubar);
	}
	
	protected JMenuBar createMenuBar() {
		// Null once dispose has cleared the action set.
		if(actionSet != null){
			return myView.getActionUIBuilder().buildMenuBar(actionSet.getIdToActionsMap());
		}
		return null;
	}
	
	protected JToolBar createToolbar() {
			if(actionSet != null){
				return myView.getActionUIBuilder().buildToolBar(actionSet.getIdToActionsMap());
			}
			return null;
	}

	/**
	 * Makes an action's KeyStroke accelerator work on the component: an existing input-map binding
	 * for that stroke is mapped to the action, otherwise the KeyStroke itself becomes the binding
	 * key. Nothing happens off the event dispatch thread or for other accelerator types.
	 */
	private void registryActionAcceleratorKey(Action action, JComponent component) {
		Object value=action.getValue(Action.ACCELERATOR_KEY);
		if (value instanceof KeyStroke) { // only this type of accelerator is acceptable...
			InputMap im=component.getInputMap();
			Object binding=im.get((KeyStroke)value);
			if(binding==null && !(value instanceof Object)){
				return;
			}
			if (!SwingUtilities.isEventDispatchThread()) {
				return;
			}
			if (binding==null) {
				binding=value;
				try {
					im.put((KeyStroke)value,binding);
				}catch(ClassCastException e){
				}
			}
			ActionMap am=component.getActionMap();
			am.put(binding,action);
		}
	}
	
	public void addFileChangeListener(FilesChangeListener listener) {
		_listenerList.add(FilesChangeListener.class,listener);
	}
	
	public void removeFileChangeListener(FilesChangeListener listener) {
		_listenerList.remove(FilesChangeListener.class,listener);
	}
	
	protected boolean fireFilesWillBeChanged(int position,File oldFile,File newFile) {
		Object[] list = _listenerList.getListenerList();
		// Walks listeners from last added to first and stops at the first veto, so earlier-added
		// listeners are not asked; with no listeners the change is allowed.
		for (int i = list.length-2; i>=0; i-=2) {
			if (list[i] == FilesChangeListener.class) {
				if(!((FilesChangeListener)list[i+1]).fileWillBeReplaced(position,oldFile,newFile)) {
					return false;
				}
			}
		}
		return true;
	}

	protected void fireFilesChanged(File[] oldFiles,File[] newFiles) {
		Object[] list = _listenerList.getListenerList();
		// Every listener is told, last added first.
		for (int i = list.length-2; i>=0; i-=2) {
			if (list[i] == FilesChangeListener.class) {
				((FilesChangeListener)list[i+1]).filesReplaced(oldFiles,newFiles);
			}
		}
	}

	/**
	 * Sets a bit for each position that may load: null, nameless or existing files pass silently,
	 * and for each missing file the user is asked, Yes setting the bit. Used as a reload mask, so
	 * declined positions are not forced to reload.
	 */
	public BitSet acceptNonExistentFiles(File[] files) {
		BitSet set=new BitSet();
		for (int i=0;i<files.length;i++) {
			File file = files[i];
			if ( file==null || "".equals(file.getName()) || file.exists() ||
				JOptionPane.showOptionDialog(
					null,
					MessageFormat.format(
						ResourceHelper.getString("ui_i18n",
							"ApplicationPaneBase.fileDoesntErrorMessageId",
							"File {0} does not exist.\nContent for comparing will be empty.\nDo you want to continue?"
						),       
						new Object[] {
							AnnotatedFile.getQName(files[i])
						}
					),
					ResourceHelper.getString("ui_i18n",
						"ApplicationPaneBase.warningTitleId",
						"Warning"
					),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.INFORMATION_MESSAGE,
					null,
					null,
					null
				) == JOptionPane.YES_OPTION) {
					set.set(i);
			}
		}
		return set;
	}
	
	/**
	 * Closes the whole view; created only for panes inside an ApplicationFrame.
	 */
	private class ExitAction extends AbstractMergeAction {

		public ExitAction() {
			super("exit_id",
				ResourceHelper.getString("ui_i18n",
					"ApplicationPaneBase.exitActionNameId",
					"Exit"
				),
				null,
				null
			);
		}

		public void actionPerformed(ActionEvent e) {
			myView.close();
		}
		
		public void dispose() {
			super.dispose();
		}
	}

	/**
	 * The action closes all ApplicationPanes except the current one.
	 *
	 */
	private class CloseAllButCurrentMergeAction extends AbstractMergeAction {

		/**
		 * Re-evaluates the enabled state when panes are added or removed; dispose unregisters it
		 * from the view.
		 */
		private ApplicationViewListenerAdapter _applicationFrameListener;
		
		public CloseAllButCurrentMergeAction() {
			super("close_all_but_current_merge_id",
				ResourceHelper.getString("ui_i18n",
					"ApplicationPaneBase.closeAllButActivePaneActionNameId",
					"Close All But Current Pane"
				),
				ResourceHelper.getString("ui_i18n",
					"ApplicationPaneBase.closeAllButActivePaneActionTooltipId",
					"Close all but current pane"
				),
				null
			);
			/*
			 * The custom ApplicationFrameListener is needed to indicate ApplicationPane(s) removal
			 * or addition. In that case the action must be reconsidered from the point of view of it`s
			 * enabling/disabling state
			 */
			_applicationFrameListener = new ApplicationViewListenerAdapter() {
				public void applicationPanesRemoved(ApplicationPaneEvent event) {
					//above stated
					setEnabled(isEnabled());
				}

				public void applicationPanesAdded(ApplicationPaneEvent event) {
					//above stated
					setEnabled(isEnabled());
				}
			};

			myView.addApplicationViewListener(_applicationFrameListener);
		}

		public void actionPerformed(ActionEvent e) {
			// A veto is printed, not rethrown.
			try {
				myView.removeAllButActiveApplicationPanes();
			}
			catch (ApplicationChangeVetoException ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Enabled only with an active pane and at least one other pane.
		 */
		public boolean isEnabled() {
			ApplicationPane activeApplicationPane = myView.getActiveApplicationPane();
			ApplicationPane[] allApplicationPanes = myView.getAllApplicationPanes();
			return activeApplicationPane != null && allApplicationPanes.length > 1;
		}

		public void dispose() {
			myView.removeApplicationViewListener(_applicationFrameListener);
			super.dispose();
		}
	}

	/**
	 * When on (the default), closing the last pane clears its files instead of removing it.
	 */
	public static final Option.BooleanOption CLEAR_PANE_ON_CLOSE_MODE =
		new Option.BooleanOption("ClearPaneOnCloseMode",true);

	public class CloseCurrentMergeAction extends AbstractMergeAction {

		private ApplicationViewListenerAdapter _applicationFrameListener;
		/**
		 * Fixed at construction; the no-argument constructor reads it from
		 * CLEAR_PANE_ON_CLOSE_MODE.
		 */
		private boolean clearPaneMode;
		
		public CloseCurrentMergeAction() {
			this(ConfigAccess.getConfig().getValue(CLEAR_PANE_ON_CLOSE_MODE));
		}

		public CloseCurrentMergeAction(boolean clearPane) {
			super("close_current_merge_id",
				ResourceHelper.getString("ui_i18n",
					"ApplicationPaneBase.closeActivePaneActionNameId",
					"Close Current Pane"
				),
				ResourceHelper.getString("ui_i18n",
					"ApplicationPaneBase.closeActivePaneActionTooltipId",
					"Close current pane"
				),
				null
			);
			clearPaneMode = clearPane;
			/*
			 * The custom ApplicationFrameListener is needed to indicate ApplicationPane(s) removal
			 * or addition. In that case the action must be reconsidered from the point of view of it`s
			 * enabling/disabling state
			 */
			_applicationFrameListener = new ApplicationViewListenerAdapter() {
				public void applicationPanesRemoved(ApplicationPaneEvent event) {
					//above stated
					setEnabled(isEnabled());
				}

				public void applicationPanesAdded(ApplicationPaneEvent event) {
					//above stated
					setEnabled(isEnabled());
				}
			};

			myView.addApplicationViewListener(_applicationFrameListener);
		}

		/**
		 * In clear mode with a single pane in an ApplicationViewBase, listeners are warned first
		 * and any exception aborts as a veto; then every file is set to null and loaded
		 * mandatorily with reload. Otherwise the active pane is removed and disposed.
		 */
		public void actionPerformed(ActionEvent e) {
			ApplicationPane applicationPane = myView.getActiveApplicationPane();
			
			//for the case when pane is cleared, instead of removing it, fire removal event and clear it`s content
			if (clearPaneMode && myView.getAllApplicationPanes().length == 1) {
				if (myView instanceof ApplicationViewBase) {
					try {
						((ApplicationViewBase)myView).fireApplicationPanesWillBeRemoved(new ApplicationPane[]{ApplicationPaneBase.this});
					}
					catch (Exception ee) {
						return; //veto type
					}
					File[] files = applicationPane.getFiles();
					for (int i = 0; files != null && i < files.length; i++) {
						files[i] = null;
					}
					((TextMergeApplicationPane)applicationPane).setFiles(files, true, true, true);
				}
				
				return;
			}
			
			try {
				myView.removeApplicationPane(applicationPane);
				applicationPane.dispose();
			}
			catch (ApplicationChangeVetoException ex) {
				ex.printStackTrace();
			}
			
			// Runs even after a veto, closing the view only when no pane remains.
			if (myView.getAllApplicationPanes().length == 0) {
				myView.close();
			}
		}

		/**
		 * With more than one pane it is always enabled. For the last pane, clear mode needs a
		 * TextMergeApplicationPane, the type actionPerformed casts to; otherwise any active pane
		 * will do.
		 */
		public boolean isEnabled() {
			ApplicationPane activeApplicationPane = myView.getActiveApplicationPane();
			ApplicationPane[] allApplicationPanes = myView.getAllApplicationPanes();
			if (allApplicationPanes.length > 1) {
				return true;
			}
			
			//in clear mode the last pane stays enabled so its content can be cleared
			if (clearPaneMode) {
				return activeApplicationPane instanceof TextMergeApplicationPane;
			}
			else {
				return activeApplicationPane != null;
			}
		}
		
		public void dispose() {
			myView.removeApplicationViewListener(_applicationFrameListener);
			super.dispose();
		}
	}
	
	private class OptionDialogAction extends AbstractMergeAction {
			
		public OptionDialogAction() {
			super("options_id",
				ResourceHelper.getString("ui_i18n", 
					"ApplicationPaneBase.optionsDialogActionNameId",
					"Options..."
				),
				ResourceHelper.getString("ui_i18n",
					"ApplicationPaneBase.optionsDialogActionTooltipId",
					"Activate Options dialog"
				),
				null
			);
		}

		/**
		 * Opens the option dialog of the manager for this view, placed over the view's component.
		 */
		public void actionPerformed(ActionEvent e) {
		   OptionManagerAccess.getOptionManager(myView).showOptionDialog(
			   	getView().getUIComponent()
			);
		}
	}

	/**
	 * Shown in the status bar while the pane is read-only; builds a new label each time its UI
	 * component is asked for.
	 */
	private Compartment _readOnlyCompartment = new Compartment() {
			public JComponent getUIComponent() {
				return new JLabel(
					ResourceHelper.getString("ui_i18n",
						"ApplicationPaneBase.readOnlyModeLabelNameId",
						"Read-only mode"
					)
				);
			}
		};

	/**
	 * Status-bar compartment with fixed text; the label's preferred size is fixed to its text at
	 * construction.
	 */
	protected class MergeModeCompartment implements Compartment {

		private JLabel label = new JLabel();

		public MergeModeCompartment(String text) {
			label.setText(text);
			label.setPreferredSize(label.getPreferredSize());
		}
		
		public JComponent getUIComponent() {
			return label;
		}

	}

	/**
	 * Set by activated and cleared by deactivated.
	 */
	private boolean isActive;
}
