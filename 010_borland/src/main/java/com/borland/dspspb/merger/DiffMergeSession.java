/*
 * Opens a comparison window for a host component. One constructor builds a two-way diff of two
 * files; the other builds a three-way merge of left, base and right into an output file. Both
 * constructors build a host window and an application frame, restore saved bounds, and wrap pane
 * construction in an Initializer that runs at once or, with DEFER_INITIALIZATION, on the first
 * setVisible(true). setVisible(true) can finish without showing anything, for identical files or a
 * silent merge, and leaves a result code for getResult. Bounds and maximized state are saved per
 * session kind when the application closes.
 */
package com.borland.dspspb.merger;

import com.borland.dspspb.merger.action.CurrentActionSetAccess;
import com.borland.dspspb.merger.application.ApplicationMain;
import com.borland.dspspb.merger.application.FrameActions;
import com.borland.dspspb.merger.config.Config;
import com.borland.dspspb.merger.config.ConfigAccess;
import com.borland.dspspb.merger.launcher.DiffMergeUtility;
import com.borland.dspspb.merger.launcher.EmbeddedLauncher;
import com.borland.dspspb.merger.mergecomponent.textmerge.TextDifferencesProcessor;
import com.borland.dspspb.merger.status.ProgressTask;
import com.borland.dspspb.merger.util.ConfigOptionsReplacer;
import com.borland.dspspb.merger.util.ExternalHelpProvider;
import com.borland.dspspb.merger.view.ApplicationChangeVetoException;
import com.borland.dspspb.merger.view.ApplicationFrame;
import com.borland.dspspb.merger.view.ApplicationFrameFactory;
import com.borland.dspspb.merger.view.ApplicationPane;
import com.borland.dspspb.merger.view.ApplicationViewBase;
import com.borland.dspspb.merger.view.event.ApplicationPaneEvent;
import com.borland.dspspb.merger.view.event.ApplicationViewEvent;
import com.borland.dspspb.merger.view.event.ApplicationViewListenerAdapter;
import com.borland.dspspb.merger.view.panes.textpane.TextMergeApplicationPane;
import com.borland.dspspb.merger.view.util.ModifiedFilesHandler;
import com.borland.dspspb.merger.view.util.UnsavedResult;
import com.borland.dspspb.util.Option;
import com.borland.dspspb.util.helpers.MapHelper;
import com.borland.dspspb.util.io.AnnotatedFile;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

public class DiffMergeSession {
	/**
	 * Supplied in the options map under SESSION_CLOSED_CALLBACK and invoked after the session's
	 * panes have been removed.
	 */
	public interface SessionClosedCallback
	{
		void closed();
	}
	
	static {
		EmbeddedLauncher.getInstance();	// initialize the embedded launcher early
	}

	/**
	 * These plain Object instances are identity keys for the options map given to the
	 * constructors; setupWindow reads SIZE as a Dimension and LOCATION as a Point.
	 */
	public static Object		SESSION_CLOSED_CALLBACK	= new Object();
	public static Object		SIZE					= new Object();
	public static Object		LOCATION				= new Object();

	/**
	 * Config options for the last window bounds and maximized state, kept apart for merge and diff
	 * sessions so each kind reopens where it was.
	 */
	Config.RectangleOption	MERGE_VIEW_BOUNDS			= new Config.RectangleOption("merge_sesssion_bounds", null);
	Option.BooleanOption	IS_MERGE_MAXIMIZED		= new Option.BooleanOption("is_merger_session_maximized", false);
	Config.RectangleOption	DIFF_VIEW_BOUNDS			= new Config.RectangleOption("diff_sesssion_bounds", null);
	Option.BooleanOption	IS_DIFF_MAXIMIZED			= new Option.BooleanOption("is_diff_session_maxinimzed", false);
	
	/**
	 * Option keys read by the constructors. NO_NEW_COMPARISONS and
	 * CALL_BACK_IF_FILES_ARE_IDENTICAL reuse the launcher's key objects, so a map keyed for the
	 * launcher is read the same way here.
	 */
	public static Object		NO_NEW_COMPARISONS						= EmbeddedLauncher.NO_NEW_COMPARISONS;
	public static Object		CALL_BACK_IF_FILES_ARE_IDENTICAL		= EmbeddedLauncher.CALL_BACK_IF_FILES_ARE_IDENTICAL;
	public static Object		DEFER_INITIALIZATION					= new Object();
	public static Object        POPUP_IF_CONFLICTS                      = new Object();
	public static Object		EXTERNAL_HELP_PROVIDER					= ExternalHelpProvider.EXTERNAL_HELP_PROVIDER;
	
	/**
	 * Boolean keys read only by the two-way constructor and copied into pane options while the
	 * pane loads.
	 */
	public static Object		RIGHT_PANE_READ_ONLY_MODE					= new Object();
	public static Object		LEFT_PANE_READ_ONLY_MODE					= new Object();	
	public static Object		ALLOW_SAVE_AS 								= new Object();

	private ApplicationFrame	deltaFrame;
	/**
	 * Set to 0 or 1 by setVisible or by the three-way closing handler and read through getResult;
	 * it stays at its default 0 if nothing sets it.
	 */
	private int					resultCode;
	/**
	 * Non-null only while initialization is deferred; it is cleared after it runs, so it never
	 * runs twice.
	 */
	private Initializer			initializer;
	/**
	 * Non-null only when identical-file handling was requested and the two files showed no
	 * differences. It then holds either the caller's callback object or Boolean.TRUE.
	 */
	private Object 				callback;
	/**
	 * Flag reported by the difference processor for identical files and passed on to
	 * handleIdenticalFiles.
	 */
	private boolean             twoPasses;
    /**
     * True only when POPUP_IF_CONFLICTS was set and the automatic merge returned 0;
     * setVisible(true) then returns without showing the window.
     */
    private boolean             do_not_popup;
	
	
	/**
	 * Moves pane setup onto the Swing event thread. Each init() must begin with doInit(). Off the
	 * event thread, doInit runs init() again through invokeAndWait and returns false, so the outer
	 * call stops. On the event thread it returns true and init goes on with the real work.
	 */
	abstract static class Initializer {
	    public abstract void init() throws Exception;
	    public final boolean doInit() throws Exception {
	        if (!SwingUtilities.isEventDispatchThread()) {
	            // A one-element array carries an exception out of the Runnable, because the
	            // anonymous class cannot assign a local variable; the exception is rethrown on the
	            // calling thread.
	            final Exception[] exceptionHolder = new Exception[1];
	            try {
                    SwingUtilities.invokeAndWait(new Runnable() {
                        public void run() {
                            try {
                                init();
                            } catch (Exception exc) {
                                exceptionHolder[0] = exc;
                            }
                        }
                    });
                } catch (Exception e) {}
                // Only an exception caught inside init() is rethrown here; exceptions raised by
                // invokeAndWait itself are dropped by the empty catch above.
                if (exceptionHolder[0] != null)
                    throw exceptionHolder[0];
                else
                    return false;
	        } else 
	            return true;
	    }
	}
	
	/**
	 * Construct two-way merge session
	 *
	 */
	public DiffMergeSession(File leftFile, String leftFileTitle, File rightFile, String rightFileTitle, Component component, boolean isModal, final Map options) throws Exception {
		try {
			
			// The caller's map is modified. The host window from setupWindow is stored under
			// HOST_WINDOW and MODAL is forced off, because modality is set on the host dialog in
			// setupWindow instead.
			options.put(ApplicationFrameFactory.HOST_WINDOW, setupWindow(component, isModal, options));
			options.put(ApplicationFrameFactory.MODAL, Boolean.FALSE);
			
			deltaFrame = ApplicationFrameFactory.getInstance().createApplicationFrame(options);
			// With this setting, a close request from the window system does not dispose the frame
			// by itself.
			deltaFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			
			restoreBounds(false);
			
			// callback is first tried to get as callback and then as boolean
			callback = MapHelper.getObject(options, DiffMergeSession.CALL_BACK_IF_FILES_ARE_IDENTICAL, Object.class);
			// If no object came back but the key is present, Boolean.TRUE still records that
			// identical-file handling was requested.
			if (callback == null)
			    callback = options.containsKey(DiffMergeSession.CALL_BACK_IF_FILES_ARE_IDENTICAL) ? Boolean.TRUE : null;
      
			if (callback != null) {
			    TextDifferencesProcessor processor = new TextDifferencesProcessor();
	            final boolean[] passes = new boolean[1];
                AnnotatedFile left = ApplicationMain.convert(leftFile);
                AnnotatedFile right = ApplicationMain.convert(rightFile);
                // The files are compared before any pane is built. Any difference drops the
                // callback so the normal window appears; otherwise the passes flag is kept for
                // setVisible.
                if (processor.hasDifferences(new File[] { left, right }, passes)) {
                    callback = null;
                } else {
                    twoPasses = passes[0];
                }
			}
			
			initializer = new Initializer(){
			    public void init() throws Exception {
			        if (!doInit())
			            return;
			        
					ConfigOptionsReplacer optionsReplacer = new ConfigOptionsReplacer();
					
					// A pane counts as writable unless its read-only key is true. READ_ONLY_MODE
					// is turned on only when both keys are true: for example, right true and left
					// false leaves the view editable and allows changing files.
					boolean atLeastOnePaneIsWritable = false;
					boolean isRO = MapHelper.getBoolean(options, RIGHT_PANE_READ_ONLY_MODE, false);
					// The replacer changes shared pane options only for the duration of loading;
					// they must be restored afterwards, or later sessions would inherit them.
					optionsReplacer.temporaryReplace(ApplicationPane.RIGHT_PANE_READ_ONLY_MODE, isRO);
					if(!isRO) atLeastOnePaneIsWritable = true;
					
					isRO = MapHelper.getBoolean(options, LEFT_PANE_READ_ONLY_MODE, false);
					optionsReplacer.temporaryReplace(ApplicationPane.LEFT_PANE_READ_ONLY_MODE, isRO);
					if(!isRO) atLeastOnePaneIsWritable = true;
					
					optionsReplacer.temporaryReplace(ApplicationPane.READ_ONLY_MODE, !atLeastOnePaneIsWritable);
					
					optionsReplacer.temporaryReplace(ApplicationPane.ALLOW_SAVE_AS, MapHelper.getBoolean(options, ALLOW_SAVE_AS, false));

					optionsReplacer.temporaryReplace(ApplicationPane.ALLOW_CHANGE_FILES, atLeastOnePaneIsWritable);
					
					setupApplicationActions(MapHelper.getBoolean(options, NO_NEW_COMPARISONS, false), (ExternalHelpProvider)MapHelper.getObject(options, EXTERNAL_HELP_PROVIDER, ExternalHelpProvider.class));
					
					final TextMergeApplicationPane pane = new TextMergeApplicationPane(deltaFrame, new File[] { convertFile(leftFile, leftFileTitle), convertFile(rightFile, rightFileTitle) });
					
					synchronized(pane) {
					    ProgressTask task = pane.getStatusBar().getProgressTask(); 
	                    // If the pane has a progress task, the options are restored when it
	                    // reports done. Without a task they are restored at once.
	                    if (task != null) {
	                        task.addListener(new ProgressTask.Adapter(){
	                            public void done() {
	                                optionsReplacer.restoreReplacedOptions();
	                            }
	                        });
	                    } else {
	                        optionsReplacer.restoreReplacedOptions();
	                    }
					}
					
					deltaFrame.addApplicationPane(pane);
					// Saves bounds when the application closes, asks about unsaved results before
					// panes are removed, and fires the session-closed callback afterwards.
					deltaFrame.addApplicationViewListener(new ApplicationViewListenerAdapter(){
						public void applicationClosing(ApplicationViewEvent event){
							storeBounds(false);
						}
						
						public void applicationPanesWillBeRemoved(ApplicationPaneEvent event) throws ApplicationChangeVetoException {
			                ArrayList unsavedResults = new ArrayList();
			                ApplicationPane[] appPanes = event.getApplicationPanes();
			                for (int i = 0; i < appPanes.length; i++) {
			                    ApplicationPane appPane = appPanes[i];
			                    UnsavedResult[] results = appPane.getUnsavedResults();
			                    if (results != null)
									unsavedResults.addAll(Arrays.asList(results));
			                }
			                // Unsaved results from all removed panes are gathered into one list;
			                // if the handler returns false, the veto exception keeps the panes
			                // open.
			                if (!ModifiedFilesHandler.handleUnsavedResults(deltaFrame.getFrameUI(), unsavedResults)) {
			                    throw new ApplicationChangeVetoException();
			                }
						}
						
						public void applicationPanesRemoved(ApplicationPaneEvent event) {
							// The callback is looked up in the map at each removal, so one placed
							// there after construction is still found.
							SessionClosedCallback callback = (SessionClosedCallback)MapHelper.getObject(options, SESSION_CLOSED_CALLBACK, SessionClosedCallback.class);
							if(callback != null) {
								callback.closed();
							}
						}
					});
					
					ApplicationMain.getInstance().prepareOptionPages(deltaFrame, false, MapHelper.getBoolean(options, NO_NEW_COMPARISONS, false), (ExternalHelpProvider)MapHelper.getObject(options, EXTERNAL_HELP_PROVIDER, ExternalHelpProvider.class), pane);
			    }
			};
			// Without deferral, setup runs during construction and the initializer is dropped, so
			// setVisible has nothing left to run.
			if (!MapHelper.getBoolean(options, DEFER_INITIALIZATION, false)) {
			    initializer.init();
			    initializer = null;
			}
			
		} catch(Exception exc) {
			exc.printStackTrace();
			throw exc;
		}
	}
	
	/**
	 * Construct three-way merge session
	 *
	 */
	public DiffMergeSession(File left, String leftTitle, File right, String rightTitle, File base, String baseTitle, File outFile, Component component, boolean isModal, final Map options) throws Exception {
		try {
		    // With POPUP_IF_CONFLICTS set, the files are merged into outFile before any window
		    // exists. A nonzero return from merge clears do_not_popup so the window is shown; a
		    // zero return lets setVisible(true) end with result 0.
		    do_not_popup = MapHelper.getBoolean(options, POPUP_IF_CONFLICTS, false);
		    if (do_not_popup) {
		        TextDifferencesProcessor processor = new TextDifferencesProcessor();
                AnnotatedFile leftf = ApplicationMain.convert(left);
                AnnotatedFile rightf = ApplicationMain.convert(right);
                AnnotatedFile basef = ApplicationMain.convert(base);
                AnnotatedFile outf = ApplicationMain.convert(outFile);
                if (processor.merge(leftf, rightf, basef, outf) != 0)
                    do_not_popup = false;
		    }
		    
		    options.put(ApplicationFrameFactory.HOST_WINDOW, setupWindow(component, isModal, options));
			options.put(ApplicationFrameFactory.MODAL, Boolean.FALSE);
		    
			deltaFrame = ApplicationFrameFactory.getInstance().createApplicationFrame(options);
			deltaFrame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			
			restoreBounds(true);
			
			initializer = new Initializer(){
			    public void init() throws Exception {
			        if (!doInit())
			            return;

			        ConfigOptionsReplacer optionsReplacer = new ConfigOptionsReplacer();
		            // While the pane loads, only the center pane is editable, changing files is
		            // off and every read-only flag is cleared; the replaced options return when
		            // the load task is done.
		            optionsReplacer.temporaryReplace(ApplicationPane.ONLY_CENTER_PANE_IS_EDITABLE_WHILE_3_WAY_MERGE, true);
			        optionsReplacer.temporaryReplace(ApplicationPane.ALLOW_CHANGE_FILES, false);
			        optionsReplacer.temporaryReplace(ApplicationPane.READ_ONLY_MODE, false);
			        optionsReplacer.temporaryReplace(ApplicationPane.RIGHT_PANE_READ_ONLY_MODE, false);
			        optionsReplacer.temporaryReplace(ApplicationPane.LEFT_PANE_READ_ONLY_MODE, false);
			        
			        setupApplicationActions(MapHelper.getBoolean(options, NO_NEW_COMPARISONS, false), (ExternalHelpProvider)MapHelper.getObject(options, EXTERNAL_HELP_PROVIDER, ExternalHelpProvider.class));
			        
					final TextMergeApplicationPane pane = new TextMergeApplicationPane(deltaFrame, null, MergeType.THREE_WAY);
					pane.getMergeUI().autoMerge(true);
					
					// The base file is passed second, between left and right.
					pane.setFiles(new File[] { convertFile(left, leftTitle), convertFile(base, baseTitle), convertFile(right, rightTitle) }, true, true, true);
					// restore the replaced options when the progress task is finished
					ProgressTask task = pane.getStatusBar().getProgressTask(); 
					task.addListener(new ProgressTask.Adapter(){
					    public void done() {
					        optionsReplacer.restoreReplacedOptions();
					    }
					});
					
					deltaFrame.addApplicationPane(pane);
					deltaFrame.addApplicationViewListener(new ApplicationViewListenerAdapter(){
						public void applicationPanesWillBeRemoved(ApplicationPaneEvent event) throws ApplicationChangeVetoException {
						    // Only a removal whose first pane is this session's pane is checked;
						    // any other removal passes through.
						    if (event.getApplicationPanes()[0] != pane)
						        return;

						    // The closing handler's answer is mapped to a result code: 0 gives
						    // result 0, 2 vetoes the removal and keeps the pane open, and 1 or any
						    // other value gives result 1.
						    int result = DiffMergeUtility.handleMergeClosing(pane, outFile);
						    
						    switch (result) {
						        case 0 : 
						            resultCode = 0;
						            break;
						            
						        case 1 :
						            resultCode = 1;
						            break;
						            
						        case 2 :
						            throw new ApplicationChangeVetoException();
						            
						        default : {
						            resultCode = 1;
						        }
						    }
						}
						public void applicationClosing(ApplicationViewEvent event) {
							storeBounds(true);
						}
						public void applicationPanesRemoved(ApplicationPaneEvent event) {
							SessionClosedCallback callback = (SessionClosedCallback)MapHelper.getObject(options, SESSION_CLOSED_CALLBACK, SessionClosedCallback.class);
							if(callback != null) {
								callback.closed();
							}
						}
					});
					
					ApplicationMain.getInstance().prepareOptionPages(deltaFrame, false, MapHelper.getBoolean(options, NO_NEW_COMPARISONS, false), (ExternalHelpProvider)MapHelper.getObject(options, EXTERNAL_HELP_PROVIDER, ExternalHelpProvider.class), pane);
			    }
			};
			if (!MapHelper.getBoolean(options, DEFER_INITIALIZATION, false)) {
			    initializer.init();
			    initializer = null;
			}
			
		} catch(Exception exc) {
			exc.printStackTrace();
			throw exc;
		}
	}
	
	
	public void setVisible(boolean visible) {
		if(visible) {
		    // A silent merge with no conflicts counts as success, and the window is never shown.
		    if (do_not_popup) {
		        resultCode = 0;
		        return;
		    }
    		if (callback != null) {
    		    // For identical files, handleIdenticalFiles decides whether to continue. The
    		    // caller's IdenticalCallback is wrapped if one was given, otherwise null is
    		    // passed, and confirm dialogs are parented to the root frame. A false return ends
    		    // with result 1 and no window.
    		    if (!ApplicationMain.getInstance().handleIdenticalFiles(callback instanceof EmbeddedLauncher.IdenticalCallback 
    		            ? new ApplicationMain.IdenticalCallback() {public boolean shallContinue() {return ((EmbeddedLauncher.IdenticalCallback)callback).shallContinue();}} 
    		    : null, new ApplicationMain.ConfirmDialogGate() {
    		            public int showConfirmDialog(Object message, String title, int optionType, int messageType, Icon icon) {
    		                return JOptionPane.showConfirmDialog(deltaFrame.getRootFrameUI(), message, title, optionType, messageType, icon);
    		            }}, twoPasses)) {
    		        resultCode = 1;
    		        return;
    		    }
    		}
		    // Deferred setup runs here once. A failure gives result 1 and no window, and the
		    // finally clause clears the initializer whether it succeeded or not.
		    if (initializer != null) {
		        try {
                    initializer.init();
                } catch (Exception e) {
                    resultCode = 1;
                    return;
                } finally {
                    initializer = null;
                }
			}
			
			// A modal frame started from another thread is shown on the event dispatch thread.
			if (!SwingUtilities.isEventDispatchThread()) {
	            Window frameUI = deltaFrame.getFrameUI();
	            // A modal dialog is shown through invokeAndWait, so the calling thread waits for
	            // as long as showing it blocks.
	            if (frameUI instanceof Dialog && ((Dialog)frameUI).isModal()) {
                    // show should occur in EDT
                    try {
                        SwingUtilities.invokeAndWait(new Runnable() {
                            public void run() {
                                deltaFrame.showApplicationFrame();
                            }
                        });
                    } catch (Exception e) {}
                    return;
                }
			}
			
			// Reached on the event thread, or for a non-modal window on any thread.
			deltaFrame.showApplicationFrame();
		} else {
            // Hiding clears both shortcuts, so a later setVisible(true) shows the window normally.
            do_not_popup = false;
		    callback = null;
			deltaFrame.hideApplicationFrame();
		}
	}
	
	public boolean isShowing() {
		return deltaFrame.isApplicationFrameShowing();
	}
	
	public int getResult() {
		return resultCode;
	}
	
	/**
	 * Bounds are saved for any window type, but maximized state only for a JFrame; dialogs keep
	 * only their bounds.
	 */
	private void storeBounds(boolean isMergeSession) {
		Config config = ConfigAccess.getConfig();
		Component ui = deltaFrame.getUIComponent();
		
		config.setValue(isMergeSession ? MERGE_VIEW_BOUNDS : DIFF_VIEW_BOUNDS, ui.getBounds());
		if(ui instanceof JFrame) {
			boolean isMaximized = ((JFrame)ui).getExtendedState() == JFrame.MAXIMIZED_BOTH;
			config.setValue(isMergeSession ? IS_MERGE_MAXIMIZED : IS_DIFF_MAXIMIZED, isMaximized);
		}
	}
	
	/**
	 * Saved bounds are applied only to a Window and only if some were stored. Maximized state is
	 * applied only to a JFrame, and its config value is read as a Boolean that defaults to false.
	 */
	private void restoreBounds(boolean isMergeSession) {
		Component ui = deltaFrame.getUIComponent();
		if(ui instanceof Window) {
		    Rectangle mergeBoundsRect = ConfigAccess.getConfig().getValue(isMergeSession ? MERGE_VIEW_BOUNDS : DIFF_VIEW_BOUNDS);
		    
		    if(mergeBoundsRect != null) {
				ui.setBounds(mergeBoundsRect);
			}
		}
		if (ui instanceof JFrame) {
			boolean isMaximized = ((Boolean)ConfigAccess.getConfig().getValue(isMergeSession ? IS_MERGE_MAXIMIZED : IS_DIFF_MAXIMIZED)).booleanValue();
			if(isMaximized){
				((JFrame)ui).setExtendedState(JFrame.MAXIMIZED_BOTH);	
			}
		}	
	}
	
	/**
	 * Builds this frame's actions and installs their set as the current action set.
	 */
	private void setupApplicationActions(boolean noNewActions, ExternalHelpProvider externalHelpProvider) {
		FrameActions actions = new FrameActions();
		actions.initActions(deltaFrame, noNewActions, externalHelpProvider);
		CurrentActionSetAccess.setCurrentActionSet(actions.getActionSet());
	}

	/**
	 * A null from AnnotatedFile.getFile is returned as is; otherwise the caption is set to the
	 * given title and the file is kept out of history.
	 */
	private static File convertFile(File file, String title) {
		AnnotatedFile aFile = AnnotatedFile.getFile(file);
		
		if(aFile != null) {
			aFile.setCaption(title);
			aFile.keepInHistory(false);
		}
		
		return aFile;
	}
	
	/**
	 * A modal session gets a dialog owned by the component's window. A non-modal one gets a new
	 * JFrame when no component is given, or a non-modal dialog otherwise. Size comes from SIZE,
	 * else from the component's size; location comes from LOCATION, else the window is centered on
	 * the component.
	 */
	private Window setupWindow(Component component, boolean isModal, Map userOptions) {
        Window window = null;
        if (isModal) {
            window = createDialog(component);
            ((Dialog)window).setModal(true);
        } else {
            if (component == null) {
                window = new JFrame();
            } else {
                window = createDialog(component);
            }
        }
        
        
        Dimension size = (Dimension)userOptions.get(SIZE);
        if(size == null && component != null) {
            size = component.getSize();
        }
        if(size != null) {
            window.setSize(size);
        }
        
        Point point = (Point)userOptions.get(LOCATION);
        if(point != null) {
            window.setLocation(point);
        } else if (component != null) {
            window.setLocationRelativeTo(component);
        }

        return window;
    }	
    
    private static JDialog createDialog(Component component) {
        Window owner = ApplicationViewBase.getDialogOrFrame(component); 
        // The JDialog constructor taking a Dialog owner is used when the owner is a Dialog; any
        // other owner is cast to Frame.
        return owner instanceof Dialog ? new JDialog((Dialog)owner) : new JDialog((Frame)owner);
    }
}
