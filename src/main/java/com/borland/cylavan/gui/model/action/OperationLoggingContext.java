package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.AbstractChartComponent;
import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.NewFolderWizard;
import com.borland.cylavan.gui.CylaVanAuthenticator;
import com.borland.cylavan.gui.CylaVanPasswordChooser;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.ILogger;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.ItemEditorManager;
import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.PasswordAuthentication;
import com.borland.cylavan.gui.model.PasswordAuthenticator;
import com.borland.cylavan.gui.model.PasswordAuthenticatorContext;
import com.borland.cylavan.gui.model.PasswordChooser;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.Server;
import com.cylavan.ServerInfoCollection;
import com.cylavan.Task;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.WorkRecord;
import com.cylavan.events.ServerCommandEvent;
import com.cylavan.viewcomparemerge.Session;

import java.io.File;
import java.io.IOException;

/**
 * Allows operations to make use of ui, as well as supporting
 * operation and client performance logging.
 * 
 */
public abstract class OperationLoggingContext
{
    /**
     * Its state is the timing switch: RUNNING while work proceeds, PAUSED while a UI call waits on
     * the user.
     */
    private IOperationStatistics m_statistics;
    
    /**
     * Specific logging implementation.
     */
    private ILogger m_logger;

    /**
     * Provide instance handler to use during ui interaction
     */
    private ErrorHandler m_handler = null;

    /**
     * Neither argument is checked, and nearly every method uses m_statistics directly, so stats
     * must be non-null.
     */
    public OperationLoggingContext(final IOperationStatistics stats, final ILogger logger)
    {
        m_statistics = stats;
        m_logger = logger;
    }
    
    /**
     * Returns operation statistics
     * @return IOperationStatistics - the operation statistics
     */
    public IOperationStatistics getOperationStatistics()
    {
        return m_statistics;
    }
    
    public ILogger getLogger()
    {
        return m_logger;
    }
    
    public void setErrorHandler(ErrorHandler handler)
    {
        m_handler = handler;
    }

    public ErrorHandler getErrorHandler()
    {
        return m_handler;
    }

    /**
     * Notify that the operation has started
     */
    public void runOperation()
    {
        // Registration happens only when starting from NEW. The runOperation calls that follow
        // each dialog see PAUSED, so they resume timing without registering a second time.
        if (m_statistics.getOperationState() == OperationConstants.OPERATION_NEW)
            registerForServerCommands();
        m_statistics.setOperationState(OperationConstants.OPERATION_RUNNING);
    }
    
    /**
     * Notify the operation has been paused
     */
    public void pauseOperation()
    {
        m_statistics.setOperationState(OperationConstants.OPERATION_PAUSED);
    }
    
    /**
     * Notify the operation has completed
     */
    public void stopOperation()
    {
        // COMPLETED is set before unregistering. Calling runOperation afterwards sets RUNNING
        // again but does not re-register, because the state is no longer NEW.
        m_statistics.setOperationState(OperationConstants.OPERATION_COMPLETED);
        unregisterForServerCommands();
    }
    
    /**
     * Is the operation running
     * @return boolean - true if the operation is running
     */
    public boolean isOperationRunning()
    {
        return m_statistics.getOperationState() == OperationConstants.OPERATION_RUNNING;
    }
    
    /**
     * Is the operation paused
     * @return boolean - true if the operation is paused
     */
    public boolean isOperationPaused()
    {
        return m_statistics.getOperationState() == OperationConstants.OPERATION_PAUSED;
    }
    
    /**
     * Register a server command
     * @param ev ServerCommandEvent
     */
    public void addServerCommand(ServerCommandEvent ev)
    {
        m_statistics.addServerCommand(ev);
    }
    
    /**
     * Log the operation statistics
     * @param caller  String
     * @param operationName String
     */
    public void logOperation(String caller, String operationName)
    {
        // Passes the statistics object itself, in whatever state it is in when this is called.
        m_logger.logOperation(caller, operationName, m_statistics);
    }

    /**
     * Register for server command notifications
     */
    public abstract void registerForServerCommands();
    
    public abstract void unregisterForServerCommands();
    
    /**
     * Show error message
     * @param t Throwable
     */
    public void showError(Throwable t)
    {
        // Every UI wrapper below follows this pattern: pause, show, then resume. If the UI call
        // throws, the state stays PAUSED. If the wrapper is called after stopOperation, it leaves
        // the state RUNNING instead of COMPLETED.
        pauseOperation();
        UserInput.showError(m_handler, t);
        runOperation();
    }

    /**
     * Show error message
     * @param msg String
     */
    public void showError(String msg)
    {
        pauseOperation();
        UserInput.showError(m_handler, msg);
        runOperation();
    }

    /**
     * Show warning
     * @param msg String
     */
    public void showWarning(String msg)
    {
        pauseOperation();
        UserInput.showWarning(m_handler, msg);
        runOperation();
    }
    
    public void showInformation(String msg)
    {
        pauseOperation();
        UserInput.showInformation(m_handler, msg);
        runOperation();
    }
    
    public void showInformation(final ErrorHandler alternateHandler, final String title, final String msg)
    {
        pauseOperation();
        // Uses the given handler instead of m_handler, so it works even when no handler was set.
        // The remaining arguments are passed exactly as written.
        alternateHandler.handleMessage(title, msg, null, 0, 0, ErrorHandler.INFORMATION);
        runOperation();
    }
    
    public void showError(final ErrorHandler alternateHandler, final Throwable t)
    {
        pauseOperation();
        UserInput.showError(alternateHandler, t);
        runOperation();
    }    

    public ErrorHandlerOption ignoreError(final ErrorHandler alternateHandler, final Throwable err, final boolean isLast)
    {
        pauseOperation();
        final ErrorHandlerOption ret = UserInput.ignoreError(alternateHandler, err, isLast);
        runOperation();
        return ret;
    }
    
    public boolean continueError(final Throwable err, final boolean isLast)
    {
        pauseOperation();
        final boolean ret = UserInput.continueError(m_handler, err, isLast);
        runOperation();
        return ret;
    }

    public boolean continueError(final ErrorHandler alternateHandler, final Throwable err, final boolean isLast)
    {
        pauseOperation();
        final boolean ret = UserInput.continueError(alternateHandler, err, isLast);
        runOperation();
        return ret;
    }

    public void showInformation(final ErrorHandler alternateHandler, final String msg)
    {
        pauseOperation();
        UserInput.showInformation(alternateHandler, msg);
        runOperation();
    }
    
    public void warn(OperationControl control, String key, String msg, String exception)
    {
        pauseOperation();
        control.warn(key, msg, exception);
        runOperation();
    }
    
    public void reportNotDone(OperationControl control, String msg)
    {
        pauseOperation();
        control.reportNotDone(msg);
        runOperation();
    }
    
    /**
     * Yes/No Message.
     */
    public boolean yesNoMessage(String msg, boolean yesOnOK, int messageType)
    {
        // Without a handler no dialog is shown, the state is not touched, and the answer is false.
        if (m_handler != null)
        {
            pauseOperation();

            // The default button is YES (index 0) when yesOnOK is true, otherwise NO (index 1).
            // Any result other than YES counts as false.
            boolean ret = ErrorHandlerOption.YES.equals(m_handler.handleMessage(null, msg, 
                new ErrorHandlerOption[] { ErrorHandlerOption.YES, ErrorHandlerOption.NO }, 
                yesOnOK ? 0 : 1, 1, messageType));
            
            runOperation();

            return ret;
        }
        return false;
    }    

    /**
     * Yes/No/Cancel Message.
     */
    public Object yesNoCancelMessage(String msg, int messageType)
    {
        if (m_handler != null)
        {
            pauseOperation();

            // YES (index 0) is the default. The raw handler result is returned, so callers compare
            // it against ErrorHandlerOption values.
            Object ret = m_handler.handleMessage(null, msg, 
                new ErrorHandlerOption[] { ErrorHandlerOption.YES, ErrorHandlerOption.NO, ErrorHandlerOption.CANCEL }, 
                0, 2, messageType);
            
            runOperation();

            return ret;
        }
        // With no handler, nothing is shown and CANCEL is returned.
        return ErrorHandlerOption.CANCEL;
    }
    
    /**
     * Show Yes to all/Yes/No Message
     */
    public Object showYesToAllYesNoMessage(String msg, int messageType)
    {
        if (m_handler != null)
        {
            pauseOperation();

            // YES, at index 1, is the default button rather than YES_ALL.
            Object ret = m_handler.handleMessage(null, msg, 
                new ErrorHandlerOption[] { ErrorHandlerOption.YES_ALL, ErrorHandlerOption.YES, ErrorHandlerOption.NO }, 
                1, 2, messageType);
            
            runOperation();

            return ret;
        }
        // With no handler, nothing is shown and NO is returned.
        return ErrorHandlerOption.NO;
    }

    /**
     * Use this if require a continue/cancel warning
     * @param msg String message
     * @return boolean true if OK to continue
     */
    public boolean okCancelWarn(String msg)
    {
        if (m_handler != null)
        {
            pauseOperation();
            
            boolean ret = UserInput.okCancelWarn(m_handler, msg);
            
            runOperation();
           
            return ret;
        }
        // With no handler, nothing is shown and false is returned, so the caller sees "do not
        // continue".
        return false;
    }

    /**
     * Show close dialog.
     * @param component the UI component that is the focus of the dialog
     * @param parent the parent location (component) for the dialog
     * @param title the title for the dialog
     */
    public void showClose(Object component, Object parent, String title)
    {
        pauseOperation();
        DialogUtils.showClose(component, parent, title);
        runOperation();
    }

    /**
     * Show OK dialog.
     * @param component the UI component that is the focus of the dialog
     * @param parent the parent location (component) for the dialog
     * @param title the title for the dialog
     */
    public void showOK(Object component, Object parent, String title)
    {
        pauseOperation();
        DialogUtils.showOK(component, parent, title);
        runOperation();
    }

    /**
     * Show OK/cancel dialog.
     * @param component the UI component that is the focus of the dialog
     * @param parent the parent location (component) for the dialog
     * @param title the title for the dialog
     */
    public boolean showOKCancel(Object component, Object parent, String title, InputValidator validator)
    {
        // Delegates with no enabler and no custom OK text.
        return showOKCancel(component, (OkEnabler)null, parent, title, validator);
    }

    /**
     * Show OK/Cancel dialog.
     * @param component the UI component that is the focus of the dialog
     * @param enabler the class that enables the OK button
     * @param parent the parent location (component) for the dialog
     * @param title the title for the dialog
     * @param validator input validation

     */
    public boolean showOKCancel(Object component, OkEnabler enabler, Object parent, String title, InputValidator validator)
    {
        return showOKCancel(component, enabler, parent, title, validator, (ActionInfo)null);
    }

    /**
     * Show OK/Cancel dialog with a custom OK button text.
     * @param component the UI component that is the focus of the dialog
     * @param enabler the class that enables the OK button
     * @param parent the parent location (component) for the dialog
     * @param title the title for the dialog
     * @param validator input validation
     * @param okText the custom text for the OK button

     */
    public boolean showOKCancel(Object component, OkEnabler enabler, Object parent, String title, InputValidator validator, ActionInfo okText)
    {
        pauseOperation();

        boolean ret = DialogUtils.showOKCancel(component, enabler, parent, title, validator, okText);

        runOperation();

        return ret;
    }

    /**
     * Show OK/Cancel dialog with pack and a custom OK button text.
     * @param component the UI component that is the focus of the dialog
     * @param enabler the class that enables the OK button
     * @param parent the parent location (component) for the dialog
     * @param title the title for the dialog
     * @param validator input validation
     * @param okText the custom text for the OK button

     */
    public boolean showOKCancelWithPack(Object component, OkEnabler enabler, Object parent, String title, InputValidator validator, ActionInfo okText)
    {
        pauseOperation();

        boolean ret = DialogUtils.showOKCancelWithPack(component, enabler, parent, title, validator, okText);

        runOperation();

        return ret;
    }
    
    /**
     * Show the New Project Wizard
     */
    public View showNewProjectWizard(Object parent, ServerInfoCollection list)
    {
        pauseOperation();
        
        View view = DialogUtils.showNewProjectWizard(parent, list);
        
        runOperation();

        return view;
    }

    /**
     * Show the Open Project Wizard
     */
    public View showOpenProjectWizard(Object parent, ServerInfoCollection list)
    {
        pauseOperation();
        
        View view = DialogUtils.showOpenProjectWizard(parent, list);
        
        runOperation();

        return view;
    }

    /**
     * Show the VCM Wizard
     */
    public boolean showVCMWizard(Object parent, View currentView, VCMOptions options)
    {
        pauseOperation();
        
        boolean OK = DialogUtils.showVCMWizard(parent, currentView, options);
        
        runOperation();

        return OK;
    }

    /**
     * Show the VCM Commit Dialog
     */
    public boolean showVCMCommitDialog(Object parent, Session session)
    {
        pauseOperation();
        
        boolean OK = DialogUtils.showVCMCommitDialog(parent, session);
        
        runOperation();

        return OK;
    }

    /**
     * Show the New View Wizard
     */
    public View showNewViewWizard(Object parent, View view)
    {
        pauseOperation();
        
        View v =  DialogUtils.showNewViewWizard(parent, view);
        
        runOperation();

        return v;
    }

    /**
     * Shows the open shortcut file dialog
     */
    public File showOpenShortcutFileChooser(Object parent)
    {
        pauseOperation();
        
        File f =  DialogUtils.showOpenShortcutFileChooser(parent);
        
        runOperation();

        return f;
    }

    /**
     * Shows the save shortcut file dialog
     */
    public File showSaveShortcutFileChooser(String defaultFile, Object parent)
    {
        pauseOperation();
        
        File f = DialogUtils.showSaveShortcutFileChooser(defaultFile, parent);
        
        runOperation();

        return f;
    }

    public void showAccessRightsViewer(Object parent, Object sdkObject, Server server)
    {
        pauseOperation();
        AccessRightsActionUtils.showAccessRightsViewer(parent, sdkObject, server);
        runOperation();
    }
    
    /**
     * Show edit filter dialog
     */
    public void showEditFiltersDialog(Object parent)
    {
        pauseOperation();
        
        DialogUtils.showEditFiltersDialog(parent);
        
        runOperation();
    }

    /**
     * Show edit query dialog
     */
    public void showEditQueriesDialog(Object parent)
    {
        pauseOperation();
        
        DialogUtils.showEditQueriesDialog(parent);
        
        runOperation();
    }

    /**
     * Edits the specified items in the editors.
     * @param parent parent for dialog
     * @param list the items to edit
     * @param firstItemIndex the position of the first item to show in the item list.
     * @param singleSelect indicates whether to allow just one of the list items to be selected.
     * @param forceReadOnly indicates whether to force the editor to open in read-only mode.
     */
    public void editItems(Object parent, IViewMembers list, int firstItemIndex, boolean singleSelect, boolean forceReadOnly)
    {
        pauseOperation();
        
        ItemEditorManager.editItems(parent, list, firstItemIndex, singleSelect, forceReadOnly, false, false);
        
        runOperation();
    }

    /**
     * Diff the local files.
     * 
     * @param parent the parent
     * @param source local source file
     * @param sourceTitle the title to use for the source
     * @param deleteSource true if the source should be deleted
     * @param target local target file
     * @param targetTitle the title to use for the target
     * @param deleteTarget true if the target should be deleted
     * @exception IOException thrown if error opening files
     */
    public void diffLocal(Object parent, ErrorHandler handler, File source, String sourceTitle, boolean deleteSource, File target, String targetTitle, boolean deleteTarget)
    throws IOException
    {
        // Diffs declare IOException, so RUNNING is restored in finally. Unlike the dialog
        // wrappers, a failed diff does not leave the state PAUSED.
        pauseOperation();
        
        try
        {
            FileDiffUtils.diffLocal(parent, handler, source, sourceTitle, deleteSource, target, targetTitle, deleteTarget);
        }
        finally
        {
            runOperation();
        }
    }

    /**
     * Diff the local file with a remote file.
     * 
     * @param parent the parent
     * @param source local source file
     * @param target remote target file
     * @param convertEOL true if the eol convert should be used
     * @exception IOException thrown if error opening files
     */
    public void diffLocalRemote(Object parent, ErrorHandler handler, File source, com.cylavan.File target, boolean convertEOL)
    throws IOException
    {
        pauseOperation();
        
        try
        {
            FileDiffUtils.diffLocalRemote(parent, handler, source, target, convertEOL);
        }
        finally
        {
            runOperation();
        }
    }

    /**
     * Diff two remote files.
     * 
     * @param parent the parent
     * @param source remote source file
     * @param target remote target file
     * @param convertEOL true if the eol convert should be used
     * @exception IOException thrown if error opening files
     */
    public void diffRemote(Object parent, ErrorHandler handler, com.cylavan.File source, com.cylavan.File target, boolean convertEOL)
    throws IOException
    {
        pauseOperation();
        
        try
        {
            FileDiffUtils.diffRemote(parent, handler, source, target, convertEOL);
        }
        finally
        {
            runOperation();
        }
    }

    /**
     * Show the New Folder wizard
     */
    public boolean showNewFolderWizard(NewFolderWizard wizard)
    {
        pauseOperation();
        
        // If showWizard throws, the state stays PAUSED.
        boolean ret = wizard.showWizard();
        
        runOperation();

        return ret;
    }

    public void showChart(AbstractChartComponent comp)
    {
        pauseOperation();
        comp.showChart();
        runOperation();
    }

    public void showComparePropsDialog(Object parent, ViewMember item1, ViewMember item2)
    {
        pauseOperation();
        DialogUtils.showComparePropsDialog(parent, item1, item2);
        runOperation();
    }

    /**
     * Show add work record dialog.
     */
    public boolean addWorkRecord(Object parent, Task task, WorkRecord wr)
    {
        pauseOperation();
        boolean ret = DialogUtils.addWorkRecord(parent, task, wr);
        runOperation();
        return ret;
    }
    
    public PasswordAuthenticator getPasswordAuthenticator(Object parent)
    {
        return new CylaVanAuthenticator(parent)
        {
            @Override
            public PasswordAuthentication getPasswordAuthentication(PasswordAuthenticatorContext context)
            {
                // Pausing happens inside the callback, only while the prompt is shown, not when
                // the authenticator is created. The pause can fire every time the authenticator is
                // asked.
                pauseOperation();
                PasswordAuthentication auth = super.getPasswordAuthentication(context);
                runOperation();
                return auth;
            }
        };
    }
    
    public PasswordChooser getPasswordChooser(Object parent)
    {
        return new CylaVanPasswordChooser(parent)
        {
            @Override
            public String getPassword(User account)
            {
                // Timing is paused only for the duration of each password prompt, and may happen
                // once per account asked.
                pauseOperation();
                String pwd = super.getPassword(account);
                runOperation();
                return pwd;
            }
        };
    }
    
    
    /**
     * Show personal options dialog.
     */
    public void showPersonalOptions(Object parent, ErrorHandler handler)
    {
        pauseOperation();
        DialogUtils.showPersonalOptions(parent, handler);
        runOperation();
    }
}
