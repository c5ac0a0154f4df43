package com.borland.cylavan.gui;

import com.borland.dspspb.merger.DiffMergeSession;
import com.borland.dspspb.merger.launcher.EmbeddedLauncher;
import com.borland.dspspb.merger.util.ExternalHelpProvider;
import com.borland.dspspb.merger.view.ApplicationFrameFactory;
import com.borland.cylavan.gui.model.EmbeddedEditorContext;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.OkEnabler;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.TransferableObject;
import com.borland.cylavan.gui.model.UserInput;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.model.action.OperationControl;
import com.borland.cylavan.gui.model.action.VCMOptions;
import com.borland.cylavan.gui.model.action.VCMSessionData;
import com.borland.cylavan.gui.model.customVCM.CustomVCMUtils;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.borland.cylavan.gui.swing.NewProjectWizard;
import com.borland.cylavan.gui.swing.NewViewWizard;
import com.borland.cylavan.gui.swing.OpenProjectWizard;
import com.borland.cylavan.gui.swing.CylaVanFrame;
import com.borland.cylavan.gui.swing.ViewInternalFrame;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.vcm.VCMCommitComponent;
import com.borland.cylavan.gui.vcm.VCMInternalFrame;
import com.borland.cylavan.gui.vcm.VCMItemResolveMerge;
import com.borland.cylavan.gui.vcm.VCMReportDialog;
import com.borland.cylavan.gui.vcm.VCMWizard;
import com.caltalix.cylavan.gui.Images;
import com.caltalix.cylavan.gui.MainImpl;
import com.caltalix.cylavan.gui.ProgressDialog;
import com.caltalix.cylavan.gui.PropertyCompareComponent;
import com.caltalix.cylavan.gui.dialogs.ItemEditorUtils;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.dialogs.WorkRecordDialog;
import com.caltalix.cylavan.gui.dialogs.WorkstationOptionsDialog;
import com.caltalix.cylavan.gui.utility.OpenFileChooser;
import com.caltalix.cylavan.gui.utility.SaveFileChooser;
import com.caltalix.cylavan.gui.utility.StTransferable;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Server;
import com.cylavan.ServerInfoCollection;
import com.cylavan.Task;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.WorkRecord;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This class provides all basic dialog functionality that SO needs. The GUI Common codebase needs to implement these methods correctly.
 */
public class DialogUtils
{
    private static final String SPACE = " "; //$NON-NLS-1$
    private static final String PERIOD = "."; //$NON-NLS-1$
    private static final String ASTERISK = "*"; //$NON-NLS-1$
    private static final String SHORTCUT_FILE_EXT = "stx"; //$NON-NLS-1$
    private static final String VCM_SAVED_FILE_EXT	    = "vcmx"; //$NON-NLS-1$
    private static final String VCM_SHORTCUT_FILE_EXT	    = "vcms"; //$NON-NLS-1$

    /**
     * This method displays a dialog that contains the component <code>panel</code>.
     * The dialog contains an OK and a CANCEL button. The user must enter values in the <code>panel</code>
     * component in order for the OK button to be enabled.
     *
     * @param panel     The content.
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param title     The title of the dialog.
     * @return          <code>true</code> if the OK button is pressed or <code>false</code> if Cancel is pressed.
     */
    public static boolean showOKCancel( JComponent panel, Object parent, String title)
    {
        return showOKCancel(panel, null, parent, title, null, null);
    }


    /**
     * This method displays a dialog that contains the component <code>panel</code>.
     * If <code>showOK</code> is <code>true</code> the dialog contains an OK and a CANCEL button,
     * otherwise it contains only a Close button.
     *
     * @param panel     The content.
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param title     The title of the dialog.
     * @param showOK    whether the dialog gets OK and CANCEL buttons or only a Close button
     * @return          <code>true</code> if <code>showOK</code> is set and the OK button is pressed,
     *                  <code>false</code> otherwise
     */
    public static boolean showOKCancel( JComponent panel, Object parent, String title, boolean showOK)
    {
        // In the Close-only form there is no OK to press, so the result is always false.
        if (showOK)
            return showOKCancel(panel, parent, title);
        // Else the only button is Close
        showClose(panel, parent, title);
        return false;
    }


    /**
     * This method displays a dialog that contains the component <code>panel</code>.
     * The dialog contains an OK and a CANCEL button.
     *
     * @param panel     The content.
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param title     The title of the dialog.
     * @param validator Internal validator that validates data within <code>panel</code>.
     * @return          <code>true</code> if the OK button is pressed or <code>false</code> if Cancel is pressed.
     */
    public static boolean showOKCancel( JComponent panel, Object parent, String title, InputValidator validator)
    {
        return showOKCancel(panel, null, parent, title, validator, null);
    }


    /**
     * This method displays a dialog that contains the component <code>panel</code>.
     * The dialog contains an OK and a CANCEL button. The OK button may be given a custom action.
     *
     * @param panel     The content.
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param title     The title of the dialog.
     * @param validator Internal validator that validates data within <code>panel</code>.
     * @param okAction  The action used for the OK button, or <code>null</code> for the default.
     * @return          <code>true</code> if the OK button is pressed or <code>false</code> if Cancel is pressed.
     */
    public static boolean showOKCancel( JComponent panel, Object parent, String title, InputValidator validator, ActionInfo okAction)
    {
        return showOKCancel(panel, null, parent, title, validator, okAction);
    }

    public static boolean showOKCancel( JComponent panel, OkEnabler enabler,
            Object parent, String title, InputValidator validator)
    {
        return showOKCancel(panel, enabler, parent, title, validator, null);
    }


    /**
     * This method displays a dialog that contains the component <code>panel</code>.
     * The dialog contains an OK and a CANCEL button. External validation of values inside the
     * component <code>panel</code> is performed with the OkEnabler mechanism. OK
     * is only enabled upon a positive validation. This could be any class that implements the
     * {@link com.borland.cylavan.gui.model.OkEnabler OkEnabler} interface.
     *
     * @param panel     The content.
     * @param enabler   The class that implements the OKEnabler interface.
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param title     The title of the dialog.
     * @param validator Internal validator that validates data within <code>panel</code>.
     * @return          <code>true</code> if the OK button is pressed or <code>false</code> if Cancel is pressed.
     */
    public static boolean showOKCancel( Object panel, OkEnabler enabler,
            Object parent, String title, InputValidator validator, ActionInfo okText)
    {
        // A panel that is not a JComponent shows nothing and returns false, the same result as
        // Cancel.
        if (panel instanceof JComponent)
        {
            JComponent component = (JComponent) panel;
            OkCancelDialog customDialog = OkCancelDialog.create(UIUtil.findOptionParent(parent), title, false);
            customDialog.addCenterPanel(component);
            if (validator != null)
                customDialog.setInputValidator(validator);
            // The enabler registers the dialog as its listener, so it can switch OK on and off
            // while the dialog is open.
            if (enabler != null)
                enabler.addOkEnablerListener(customDialog);
            if (okText != null)
                customDialog.setOkText(okText);

            customDialog.setVisible(true);
            // The answer is read from the dialog after setVisible returns.
            return customDialog.isOK();
        }
        else
            return false;
    }

    public static boolean showOKCancelWithPack( Object panel, OkEnabler enabler,
            Object parent, String title, InputValidator validator, ActionInfo okText)
    {
        if (panel instanceof JComponent)
        {
            JComponent component = (JComponent) panel;
            // The dialog is declared final so the window listener below can reach it.
            final OkCancelDialog customDialog = OkCancelDialog.create(UIUtil.findOptionParent(parent), title, false);
            customDialog.addCenterPanel(component);
            if (validator != null)
                customDialog.setInputValidator(validator);
            if (enabler != null)
                enabler.addOkEnablerListener(customDialog);
            if (okText != null)
                customDialog.setOkText(okText);

            customDialog.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowOpened (WindowEvent e)
                {
                    // The dialog is packed once it has actually opened, so it is sized to the
                    // panel's preferred size at display time.
                    customDialog.pack();
                }
            });

            customDialog.setVisible(true);
            return customDialog.isOK();
        }
        else
            return false;
    }


    /**
     * This method displays a dialog that contains the component <code>panel</code>.
     * The dialog contains only an OK button. The user is not required to enter values in the <code>panel</code>
     * component. The OK button will always be enabled.
     *
     * @param panel     The content.
     * @param client    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param title     The title of the dialog.
     */
    public static void showOK( Object panel, Object client, String title)
    {
        if (panel instanceof JComponent)
        {
            JComponent component = (JComponent) panel;
            OkCancelDialog customDialog = OkCancelDialog.create(UIUtil.findOptionParent(client), title, false);
            customDialog.addCenterPanel(component);
            // Only one button is shown, carrying the OK action.
            customDialog.setOkInvisible(ErrorHandlerOption.OK.getActionInfo());
            customDialog.setLocationRelativeTo(component);
            // This panel type is given its dialog so it can act on the dialog from inside.
            if (component instanceof FolderLabelsComponent)
                ((FolderLabelsComponent)component).setOwnerDialog(customDialog);
            customDialog.setVisible(true);
        }
    }


    /**
     * This method displays a dialog that contains the component <code>panel</code>.
     * The dialog only contains a Close button. The user is not required to enter values in the <code>panel</code>
     * component.
     *
     * @param panel     The content.
     * @param client    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param title     The title of the dialog.
     */
    public static void showClose( Object panel, Object client, String title)
    {
        if (panel instanceof JComponent)
        {
            JComponent component = (JComponent) panel;
            OkCancelDialog customDialog = OkCancelDialog.create(UIUtil.findOptionParent(client), title, false);
            customDialog.addCenterPanel(component);
            customDialog.setOkInvisible(Res.getActionInfo(Res.CLOSE_BUTTON_ACTION));
            customDialog.setLocationRelativeTo(component);
            customDialog.setVisible(true);
        }
    }

    /**
     * This method creates a Progress Dialog which can be used as a OperationControl
     * by an undetermined long operation as defined by the responsivness standards.
     * If the long operation is not transactable the progress dialog may have the
     * 'Cancel' button disabled during operation execution.
     *
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @return          The instance of the ProgressDialog which implements OperationControl.
     */
    public static OperationControl createProgressMeter(Object parent)
    {
        return createProgressMeter(parent, true);
    }
    
    
    /**
     * This method creates a Progress Dialog which can be used as a OperationControl
     * by an undetermined long operation as defined by the responsivness standards.
     * If the long operation is not transactable the progress dialog may have the
     * 'Cancel' button disabled during operation execution.
     *
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param showAbort control whether the progress dialog has the cancel button
     * @return          The instance of the ProgressDialog which implements OperationControl.
     */
    public static OperationControl createProgressMeter(Object parent, boolean showAbort)
    {
        Component p = UIUtil.findOptionParent(parent);
        return ProgressDialog.create(p, showAbort);
    }
    
    /**
     * This method creates an Error Handler which displays messages in secondary
     * dialogs and messages boxes. If the "parent" parameter is a Component it is
     * used as the root for those dialogs.
     *
     * @param parent a Component Object to be associated with dialogs.
     * @return an Error Handler which displays dialogs and messages.
     */

    public static ErrorHandler createErrorHandler(Object parent)
    {
        // A parent that is not a Component yields a handler with a null root.
        Component root = null;
        if (parent instanceof Component)
            root = (Component) parent;
        return new ErrorHandlerImpl(root);
    }


    /**
     * This method determines whether a view's extensions can be run.
     *
     * @param version   The server version
     * @return          <code>true</code> if they can run.
     */
    public static boolean canRunExtensions( String version)
    {
        // No restrictions are applied.
        return true;
    }


    /**
     * This method allows editors to prime themselves before use.
     */
    public static void initializeEditors()
    {
        ItemEditorUtils.initialize();
    }
    
    
    /**
     * This method displays the work records dialog and adds the new work
     * record to the current task.
     *
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param task      The task.
     * @param record    The shell record containing information about who logged this entry and the date.
     */
    public static boolean addWorkRecord(Object parent, Task task, WorkRecord record)
    {
        WorkRecordDialog dialog = WorkRecordDialog.create(UIUtil.findOptionParent(parent), task, record);
        WorkRecord[] records = task.getWorkRecords();
        Arrays.sort(records, new Comparator<WorkRecord>()
        {
            public int compare (WorkRecord rec0, WorkRecord rec1)
            {
                if ( (rec0 == null) || (rec1 == null) )
                    return 0;

                // This sorts records newest first by descending ID. For example, IDs 3, 7 and 5
                // become 7, 5, 3. A null record compares equal to anything, so it keeps no fixed
                // position.
                return rec1.getID() - rec0.getID();
            }
        });
        // The dialog receives the full sorted history alongside the new shell record. The second
        // argument is passed as true here.
        dialog.setAllRecords(records, true);
        dialog.setVisible(true);
        if (dialog.isOK())
        {
             dialog.updateWorkRecord();

             // Adjust status appropriately
             int val = task.getStatus().getID();
             // Only PENDING and READY_TO_START are promoted to IN_PROGRESS once work is logged.
             // Any other status is left unchanged, and the task is saved either way.
             if ((val == Task.Status.PENDING.getID()) || (val == Task.Status.READY_TO_START.getID()))
                 task.setStatus(Task.Status.IN_PROGRESS);

             task.update();
             return true;
        }
        else
        {
            // On Cancel, the shell record is taken off the task, so no empty work record stays
            // attached.
            task.removeWorkRecord(record);
            return false;
        }
    }


    /**
     * Displays the Virtual Compare and Merge Wizard.
     *
     * @param parent	The Swing component which serves as the "owner" of the Wizard
     * @return          <code>true</code> if the wizard was succesfully completed.
     */
    public static boolean showVCMWizard(Object parent, View currentView, VCMOptions options)
    {
        boolean OK = false;
        Component owner = UIUtil.findOptionParent(parent);

		ObjectList mergeTypes = CustomVCMUtils.getOrderedVCMMergeTypes(currentView);
		// A null or empty list of merge types stops here with a warning, and the wizard is never
		// built.
		if ((mergeTypes == null) || (mergeTypes.size() == 0))
		{
			ErrorHandler handler = new ErrorHandlerImpl(owner);
			UserInput.showWarning(handler, Res.getString( Res.VCM_WIZARD_NO_MERGE_TYPES_AVAILABLE_WARNING));
			return false;
		}

        ImageIcon icon = Images.getIcon("ProjectWizard.gif");
        VCMWizard dialog = VCMWizard.create(owner, currentView, icon, options, mergeTypes);
        dialog.setLocationRelativeTo(owner);
        dialog.show();
        // The finished flag is read before dispose, while the wizard still holds its state.
        OK = dialog.isFinished();
        dialog.dispose();
		return OK;
    }


    /**
     * Displays the Open Project Wizard.
     *
     * @param parent	The Swing component which serves as the "owner" of the Wizard
     * @return          The selected view, or <code>null</code> if no view was selected.
     */
    public static View showOpenProjectWizard(Object parent, ServerInfoCollection list)
    {
        Component owner = UIUtil.findOptionParent(parent);
        ImageIcon icon = Images.getIcon("ProjectWizard.gif");
        OpenProjectWizard dialog = OpenProjectWizard.create(owner, list, icon);
        dialog.setLocationRelativeTo(owner);
        dialog.show();
        if (dialog.isFinished())
        {
            View selection = dialog.getSelectedView();
            if (selection != null)
            {
                if (selection.isAccessible())
                {
                    // On success, only the selected view's server is passed to disconnectServers,
                    // and the wizard is left undisposed. Every other path passes null and
                    // disposes.
                    dialog.disconnectServers(new Server[] { selection.getServer() });
                    return selection;
                }
                else
                   OpenProjectWizard.warnNoAccessRights(owner);
            }
        }
        dialog.disconnectServers(null);
        dialog.dispose();
        return null;
    }


    /**
     * Displays the New Project Wizard.
     *
     * @param parent	The Swing component which serves as the "owner" of the Wizard
     * @return          The newly created view or <code>null</code> if no view was created.
     */
    public static View showNewProjectWizard(Object parent, ServerInfoCollection list)
    {
        Component owner = UIUtil.findOptionParent(parent);
        ImageIcon icon = Images.getIcon("ProjectWizard.gif");
        NewProjectWizard dialog = NewProjectWizard.create(owner, list, icon);
        dialog.setLocationRelativeTo(owner);
        dialog.show();
        if (dialog.isFinished())
        {
            View selection = dialog.getNewView();
            if (selection != null)
            {
                // This mirrors the open wizard: a created view returns early, passing its own
                // server, and every other outcome passes null and disposes.
                dialog.disconnectServers(new Server[] { selection.getServer() });
                return selection;
            }
        }
        dialog.disconnectServers(null);
        dialog.dispose();
        return null;
    }


    /**
     * Displays the New View Wizard.
     *
     * @param parent	The Swing component which serves as the "owner" of the Wizard
     * @param currentView The source view that the new view will be a child of
     * @return          The newly created view or <code>null</code> if no view was created.
     */
    public static View showNewViewWizard(Object parent, View currentView)
    {
        Component owner = UIUtil.findOptionParent(parent);

        NewViewWizard dialog = NewViewWizard.create(owner, currentView);
        dialog.setLocationRelativeTo(owner);
        dialog.show();
        if (dialog.isFinished())
        {
            // This may still be null if the wizard finished without producing a view.
            return dialog.getNewView();
        }
        return null;
    }

    /**
     * Displays the Move Item Wizard.
     *
     * @param parent	The Swing component which serves as the "owner" of the Wizard
     * @param currentView The view of the items to move
     * @return          The folder chosen as the target, or <code>null</code> if cancelled.
     */
    public static com.cylavan.Folder showMoveItemWizard(Object parent, View currentView)
    {
        Component owner = UIUtil.findOptionParent(parent);
        ImageIcon icon = Images.getIcon("ProjectWizard.gif");
        com.borland.cylavan.gui.swing.ItemMoveWizard dialog = com.borland.cylavan.gui.swing.ItemMoveWizard.create(owner, currentView, icon);
        dialog.setLocationRelativeTo(owner);
        dialog.show();
        com.cylavan.Folder folder = dialog.isFinished() ? dialog.getSelectedFolder() : null;
        dialog.dispose();
        return folder;
    }

    /**
     * Displays the Share Item Wizard.
     *
     * @param parent	The Swing component which serves as the "owner" of the Wizard
     * @param currentView The view of the items to share
     * @return          The folder chosen as the target, or <code>null</code> if cancelled.
     */
    public static com.cylavan.Folder showShareItemWizard(Object parent, View currentView)
    {
        Component owner = UIUtil.findOptionParent(parent);
        ImageIcon icon = Images.getIcon("ProjectWizard.gif");
        com.borland.cylavan.gui.swing.ItemShareWizard dialog = com.borland.cylavan.gui.swing.ItemShareWizard.create(owner, currentView, icon);
        dialog.setLocationRelativeTo(owner);
        dialog.show();
        com.cylavan.Folder folder = dialog.isFinished() ? dialog.getSelectedFolder() : null;
        dialog.dispose();
        return folder;
    }

    /**
     * Extracts the dimensions of the given window.
     * @param window the host Window
     * @return the dimensions of the Window (top, left, bottom, right),
     *         or <code>null</code> if the Window is not defined.
     */
    public static int[] getWindowDimensions (Object window)
    {
        int[] dimensions = null;

        // Values are ordered top, left, bottom, right rather than x, y, width, height. For
        // example, a window at x=100, y=50 with size 800x600 gives {50, 100, 650, 900}. Any
        // non-Window argument yields null.
        if ( (window != null) && (window instanceof Window) )
        {
            Window owner = (Window) window;
            dimensions = new int[4];
            Point loc = owner.getLocation();
            Dimension size = owner.getSize();
            dimensions[0] = loc.y; // Top
            dimensions[1] = loc.x; // Left
            dimensions[2] = loc.y + size.height; // Bottom
            dimensions[3] = loc.x + size.width; // Right
        }

        return dimensions;
    }

    /**
     * Gets whether the parent frame is maximized
     * @param frame the host JFrame
     * @return whether the frame is maximized.
     *         If the parent is not a JFrame will return false
     */
    public static boolean isFrameMaximized (CylaVanDesktop frame)
    {
        if( frame instanceof JFrame)
            return ((JFrame)frame).getExtendedState() == Frame.MAXIMIZED_BOTH;
        return false;  
    }

    public static String getScreenID (CylaVanDesktop frame)
    {
        if( frame instanceof JFrame)
            return ((JFrame)frame).getGraphicsConfiguration().getDevice().getIDstring();
        // A desktop that is not a JFrame has no graphics device, so an empty string stands for "no
        // screen ID".
        return "";  
    }


    /**
     * This method is used by the Opener to determine the order of view opening (the
     * order in which the main frame's map window views are listed).
     *
     * @param app       The object reference to the ApplicationFrame.
     * @return          An array of views.
     */
    public static View[] getWorkspaceViews(Object app)
    {
        if (app != null && (app instanceof CylaVanFrame))
        {
            // Only a CylaVanFrame knows its views. Any other application object yields null, not
            // an empty array.
            return ((CylaVanFrame)app).getViews();
        }
        return null;
    }
    
    
    /**
     * Saves all dirty embedded editors associated with the specified view.
     *
     * @param desktop   The desktop holding the view.
     * @param view      The view.
     */
    public static boolean saveDirtyEmbeddedEditors(CylaVanDesktop desktop, View view)
    {
        ViewComponent   vc = desktop.getViewComponent(view);
        EmbeddedEditorContext ee = (vc != null ? vc.getEmbeddedEditor () : null);
        // The method returns true when there is no view component, no embedded editor, or nothing
        // dirty. Only a failed save returns false.
        boolean         ok = true;
        
        if (ee != null && ee.hasDirtyEditors())
        {
            CylaVanFrame frame = CylaVanFrame.getActiveFrame();
            // The view is brought to the front before its editors are saved, so any prompts raised
            // while saving appear against that view.
            if (frame.getActiveView() != view)
                frame.activateView(view);
            
            ok = ee.saveDirtyEditors ();
        }
        return ok;
    }
    
    public static void closeAllEmbeddedEditors(CylaVanDesktop desktop, View view)
    {
        ViewComponent   vc = desktop.getViewComponent(view);
        EmbeddedEditorContext ee = (vc != null ? vc.getEmbeddedEditor () : null);
        if (ee != null)
            ee.closeAllEditors ();
    }

    /**
     * Gets the shortcut container associated with the workspace whose parent view is
     * <code>view</code>
     *
     * @param app       The ApplicationFrame.
     * @param view      The parent view of the workspace.
     * @return          The associated shortcut container.
     */
    public static ShortcutContainer getWorkspaceShortcutContainer(Object app, View view)
    {
        // Only a CylaVanFrame holds shortcut containers. Any other application object yields
        // null.
        if (app != null && app instanceof CylaVanFrame)
            return ((CylaVanFrame)app).getShortcutContainer(view);
        else
            return null;
    }


    /**
     * Displays the File Save dialog for the Shortcut Bar.
     *
     * @param client    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @return          The file to save to.
     */
    public static File showSaveShortcutFileChooser( String defaultName,  Object client )
    {
        Component owner = UIUtil.findOptionParent(client);

        // Find the file extension to save to.
        String extension;
        // The extension comes from the default name's text after the last period, in lower case.
        // For example, "Merge.VCMX" gives "vcmx" and the VCM export title, and "Bar" gives the
        // "stx" default. A name ending in a period yields an empty extension. defaultName must not
        // be null.
        final int idx = defaultName.lastIndexOf(PERIOD);
        if (idx >= 0)
            extension = defaultName.substring(idx+1).toLowerCase();
        else
            extension = SHORTCUT_FILE_EXT;
        String dialogTitle = Res.getString(Res.SHORTCUT_SAVE_AS_TITLE);
        String res = Res.SHORTCUT_FILES_FILTER_DESCRIPTION;
        // Only "vcmx" and "vcms" switch the title and filter text. Any other extension, such as
        // "txt", keeps the shortcut title but filters on that extension.
        if (extension.equals(VCM_SAVED_FILE_EXT))
        {
            dialogTitle = Res.getString(Res.VCM_EXPORT_SESSION_TITLE);
            res = Res.VCM_SHORTCUT_FILES_FILTER_DESCRIPTION;
        }
        else if (extension.equals(VCM_SHORTCUT_FILE_EXT))
        {
            dialogTitle = Res.getString(Res.VCM_SAVE_SESSION_TITLE);
            res = Res.VCM_SHORTCUT_FILES_FILTER_DESCRIPTION;
        }
        String extdesc = ASTERISK + PERIOD + extension;
        final String  filterStr = Res.formatKey(res, new Object[] { extdesc });

        SaveFileChooser chooser = new SaveFileChooser();
        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File f) {
                if (f != null)
                {
                    // Directories are accepted so the user can still navigate the folder tree
                    // while the filter is active.
                    if (f.isDirectory())
                        return true;

                    String name = f.getName();
                    String ext = PERIOD + extension;
                    if (name.toLowerCase().endsWith(ext))
                        return true;
                }
                return false;
            }

            public String getDescription() {
                return filterStr;
            }
        });
        chooser.setSelectedFileName(defaultName);
        chooser.setDialogTitle(dialogTitle);
        int ret = chooser.showSaveDialog(owner);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
            File selected = chooser.getSelectedFile();

            // Do we need to add the extension.
            String name = selected.getName();
            String ext = PERIOD + extension;
            // If the typed name lacks the extension, the extension is appended. For example,
            // "session" becomes "session.vcms" in the same directory. The existence check below
            // then applies to the name actually written.
            if (!name.toLowerCase().endsWith(ext))
            {
                name += ext;
                selected = new File(selected.getParent(), name);
            }

            if (selected.exists())
            {
                ErrorHandlerImpl  handler = new ErrorHandlerImpl(owner);
                ErrorHandlerOption []  options = new ErrorHandlerOption [] { ErrorHandlerOption.YES, ErrorHandlerOption.NO };
                final ErrorHandlerOption val =
                    handler.handleMessage( null,
                                           Res.getString(Res.SHORTCUT_EXISTS_CONFIRM_MSG), options, 0, 1, 0 );
                // Answering No to the overwrite prompt cancels the whole save with null rather
                // than reopening the chooser.
                if (val == ErrorHandlerOption.NO)
                    return null;
            }

            String parentPath = selected.getParent();
            if(parentPath != null)
            {
                // The directory is remembered from the chooser's own selection. Its parent is the
                // same directory as the file rebuilt above, because only the name was changed.
                UIUtil.setFileChooserDir(chooser.getSelectedFile().getParentFile());
            }
            return selected;
        }
        return null;
    }

    /**
     * A file matches when the text after its last period, lower-cased, equals one of exts. For
     * example, "a.tar.STX" matches "stx". Entries in exts must therefore be lower case. A name
     * without a period never matches, and directories always pass.
     */
    private static boolean acceptExt(File f, String[] exts)
    {
        if (f != null)
        {
            if (f.isDirectory())
                return true;

            String name = f.getName();
            int idx = name.lastIndexOf(PERIOD);
            if (idx >= 0)
            {
                String ext = name.substring(idx+1).toLowerCase();
                for (int i = 0; i < exts.length; i++)
                {
                    if (exts[i].equals(ext))
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Displays the File Open dialog for the Shortcut Bar.
     *
     * @param client    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @return          The file to open.
     */
    public static File showOpenShortcutFileChooser(Object client)
    {
        Component owner = UIUtil.findOptionParent(client);

        OpenFileChooser chooser = new OpenFileChooser();
        chooser.addChoosableFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File f) {
                return acceptExt(f, new String[] { VCM_SAVED_FILE_EXT, VCM_SHORTCUT_FILE_EXT });
            }

            // The description is re-formatted on every call instead of being cached.
            public String getDescription() {
                String extdesc = ASTERISK + PERIOD + VCM_SAVED_FILE_EXT +
                                 ";" + ASTERISK + PERIOD + VCM_SHORTCUT_FILE_EXT;
                return Res.formatKey(Res.VCM_SHORTCUT_FILES_FILTER_DESCRIPTION, new Object[] { extdesc });
            }
        });
        // The .stx filter is made the active one. The VCM filter added above stays available as an
        // alternative in the chooser.
        chooser.setFileFilter(new javax.swing.filechooser.FileFilter() {
            public boolean accept(File f) {
                return acceptExt(f, new String[] { SHORTCUT_FILE_EXT });
            }

            public String getDescription() {
                String extdesc = ASTERISK + PERIOD + SHORTCUT_FILE_EXT;
                return Res.formatKey(Res.SHORTCUT_FILES_FILTER_DESCRIPTION, new Object[] { extdesc });
            }
        });
        chooser.setDialogTitle(Res.getString(Res.SHORTCUT_OPEN_TITLE));
        int ret = chooser.showOpenDialog(owner);
        if (ret == JFileChooser.APPROVE_OPTION)
        {
            return chooser.getSelectedFile();
        }
        return null;
    }


    /**
     * Displays the personal options dialog and applies the values if the user presses OK.
     *
     * @param client    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param error     The error handler.
     */
    public static void showPersonalOptions(Object client, ErrorHandler error)
    {
        Component owner = UIUtil.findOptionParent(client);
        WorkstationOptionsDialog dialog = WorkstationOptionsDialog.create(owner, Res.getString(Res.PERSONAL_OPTIONS_TITLE));
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        // Values are applied only on OK. Cancel leaves the existing options untouched.
        if (dialog.isOK())
            dialog.doUpdateOfValues(true);

    }


    /**
     * Server administration entry point; does nothing in this implementation.
     *
     * @param client    The ApplicationFrame or other Component that is visually associated with the dialog.
     */
    public static void showServerAdmin(Object client)
    {
    }


    /**
     * This method invokes a dialog which allows the user to compare all the properties between
     * two items.
     *
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param left      The first item.
     * @param right     The second item.
     */
    public static void showComparePropsDialog (Object parent, ViewMember left, ViewMember right)
    {
        Component owner = UIUtil.findOptionParent(parent);
        PropertyCompareComponent comp = new PropertyCompareComponent();
        comp.setItems(left, right);
        // Passing false gives a Close-only dialog, since a property comparison has nothing to
        // confirm.
        DialogUtils.showOKCancel(comp, owner, Res.getString(Res.COMPARE_PROPERTIES_TITLE), false);
    }


    /**
     * Show the filter dialog that provides a capability to define, edit, and apply filters to views.
     *
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     */
    public static void showEditFiltersDialog(Object parent)
    {
        // A parent that is not an ItemsPane is ignored, and no dialog appears.
        if (parent instanceof ItemsPane)
        {
            ( (ItemsPane) parent).showFilterDialog();
        }
    }


    /**
     * Show the queries dialog that provides a capability to define, edit, and apply queries to views.
     *
     * @param parent    The ApplicationFrame or other Component that is visually associated with the dialog.
     */
    public static void showEditQueriesDialog(Object parent)
    {
        if (parent instanceof ItemsPane)
        {
            ( (ItemsPane) parent).showQueriesDialog();
        }
    }


    /**
     * This method is used to get the parent container of the passed in Object.
     *
     * @param obj       The object to seek the parent of.
     * @return          The parent container.
     */
    public static Object getComponentParent(Object obj)
    {
        if (obj instanceof Component)
        {
            Component comp = (Component) obj;
            return comp.getParent();
        }
        else
            return null;

    }
    
    /**
     * This method is used to get the desktop that hosts the passed in Object.
     *
     * @param obj       The object to seek the desktop of.
     * @return          The desktop.
     */
    public static CylaVanDesktop getDesktop(Object obj)
    {
        // A Component resolves through its frame. Any other object falls back to the root frame
        // when it is a desktop, and otherwise to the main frame.
        if (obj instanceof Component)
        {
            return CylaVanFrame.findFrame ( (Component) obj);
        }
        else
        {
            Frame frame = JOptionPane.getRootFrame();
            if (frame instanceof CylaVanDesktop)
                return (CylaVanDesktop)frame;
            else
                return MainImpl.getMainFrame();
        }
    }


    /**
     * This method brings up a diff compare of the two files described by the File objects.
     *
     * @param source        The first or 'older' file.
     * @param sourceTitle   The title for the older file.
     * @param deleteSource  True if the older file should be deleted when the session is closed.
     * @param target        The second or 'newer' file.
     * @param targetTitle   The title for the newer file.
     * @param deleteTarget  True if the newer file should be deleted when the session is closed.
     * @param handler       The Error Handler
     * @param client        The object that the dialog is associated with.
     * @return              <code>true</code> if the session was shown, or <code>false</code> if the diff could not run.
     */
    public static boolean showDeltaDiff (final File source, String sourceTitle, final boolean deleteSource,
                                         final File target, String targetTitle, final boolean deleteTarget,
                                         ErrorHandler handler, Object client)
    {
        boolean initiated;
        try
        {
            HashMap   options = new HashMap();
            options.put(DiffMergeSession.SIZE, new Dimension(800, 600));
            // These keys are stored with null values. HashMap still keeps each key, so a
            // containsKey check on the options finds them.
            options.put ( EmbeddedLauncher.CALL_BACK_IF_FILES_ARE_IDENTICAL, null );
            options.put ( EmbeddedLauncher.NO_NEW_COMPARISONS, null );
            options.put (ApplicationFrameFactory.MODAL, Boolean.FALSE);
            options.put (DiffMergeSession.EXTERNAL_HELP_PROVIDER, new ExternalHelpProvider ()
            {
                public void showHelp (File file) throws Exception
                {
                    RuntimeEnvironment.launchHelpFile(file, null);
                }
            });

            // Cleanup runs only when the diff window closes, not when this method returns, because
            // the session is non-modal unless launched from a dialog. Delete failures are
            // swallowed so that closing never raises an error.
            options.put(DiffMergeSession.SESSION_CLOSED_CALLBACK, new DiffMergeSession.SessionClosedCallback()
                        {
                            public void closed ()
                            {
                                if (deleteSource)
                                {
                                    try
                                    {
                                        source.delete();
                                    }
                                    catch (Exception ex)
                                    {
                                    }
                                }
                                if (deleteTarget)
                                {
                                    try
                                    {
                                        target.delete();
                                    }
                                    catch (Exception ex)
                                    {
                                    }
                                }
                            }
                        });

            // A file that will be deleted when the session closes is shown read-only. This means
            // edits cannot be made to a copy that is about to vanish. The target maps to the right
            // pane and the source to the left.
            if (deleteTarget)
                options.put( DiffMergeSession.RIGHT_PANE_READ_ONLY_MODE, Boolean.TRUE);
            if (deleteSource)
                options.put( DiffMergeSession.LEFT_PANE_READ_ONLY_MODE, Boolean.TRUE);
    
            Component comp = null;
            Dialog dialog = getDialogForParent (client);
            if (dialog != null)
                comp = dialog;
            
            // The session is owned by, and modal to, the enclosing Dialog only when the client
            // sits inside one. Otherwise it has no owner and is not modal.
            boolean modal = (comp != null);
            
            DiffMergeSession session = new DiffMergeSession (source,
                                               sourceTitle,
                                               target,
                                               targetTitle,
                                               comp, modal,
                                               options);

            session.setVisible(true);
            initiated = true;
        }
        catch (Exception exc)
        {
            // Any failure while building or showing the session, including a failure from the
            // options above, is reported through the handler and turns into a false return.
            UserInput.showError(handler, exc);
            initiated = false;
        }
        return initiated;
    }

    /**
     * This method brings up a Delta three way compare of the three files described by the File objects.
     * The result codes are defined in {@link DiffMergeSession}.
     *
     * @param branch  	File object to the branch tip version.
     * @param user   	File object to the user's version.
     * @param base   	File object to the base version.
     * @param result    Location (non-<code>null</code>) where the result of the merge will be written.
     * @param handler   An optional error handler.
     * @param client    The object that will be parent of the dialog that is produced.
     *
     * @return          A status code to be delivered back to a service request.
     */
    public static int showDeltaMerge (File branch, File user, File base, File result,
                                      ErrorHandler handler, Object client)
    {
        // Every title is passed as null, so the session decides what to show for each pane.
        return showDeltaMerge (branch, null, user, null, base, null, result, null, handler, client);
    }

    /**
     * This method brings up a Delta three way compare of the three files described by the File objects.
     * The result codes are defined in {@link DiffMergeSession}.
     *
     * @param branchTip  	  File object to the branch tip version.
     * @param branchTipTitle Title of the branch tip
     * @param userTip   	  File object to the user's version.
     * @param userTipTitle   Title of the user's version
     * @param baseFile   	  File object to the base version.
     * @param baseTitle   Title of the base version
     * @param resultFile      Location (non-<code>null</code>) where the result of the merge will be written.
     * @param resultTitle Title of the result version
     * @param handler     An optional error handler.
     * @param client      The object that will be parent of the dialog that is produced.
     *
     * @return          A status code to be delivered back to a service request, or -2 on error.
     */
    public static int showDeltaMerge (final File branchTip, String branchTipTitle,
    								  final File userTip, String userTipTitle,
                                      final File baseFile, String baseTitle,
                                      final File resultFile, String resultTitle,
                                      ErrorHandler handler, Object client)
    {
        int     result;
        try
        {
    		HashMap   options = new HashMap();
    		options.put(DiffMergeSession.SIZE, new Dimension(800, 600));
    		options.put(  EmbeddedLauncher.NO_NEW_COMPARISONS, null );
    		options.put(DiffMergeSession.EXTERNAL_HELP_PROVIDER, new ExternalHelpProvider ()
			            {
			                public void showHelp (File file) throws Exception
			                {
			                    RuntimeEnvironment.launchHelpFile(file, null);
			                }
			            });

    		DiffMergeSession session = new DiffMergeSession (branchTip,
                                            				 branchTipTitle,
                                            				 userTip,
                                            				 userTipTitle,
                                            				 baseFile,
                                            				 resultTitle,
                                            				 resultFile,
                                            				 (Component) client,
                                            				 true,
                                            				 options);
    		session.setVisible(true);
            // The result is read right after setVisible returns on a session created with the
            // modal flag set to true.
            result = session.getResult();
        }
        catch (Exception exc)
        {
            // -2 marks a failure to run the merge at all, as opposed to a result code returned by
            // the session.
            result = -2;
            UserInput.showError(handler, exc);
        }
        return result;
    }    

    /**
     * If the passed in parent belongs to a Dialog, then returns that Dialog, otherwise returns null
     *
     * @param parent The parent to be analyzed
     * @return null if it does not belong to a Dialog, otherwise a reference to the Dialog
     */
    private static Dialog getDialogForParent (Object parent)
    {
        // This walks up the owner chain until it reaches a Dialog or runs out. For example, a
        // JComponent inside a JDialog resolves to that dialog through its top-level ancestor. A
        // component in a frame with no owner resolves to null.
        if (parent == null)
            return null;

        if (parent instanceof Dialog)
            return (Dialog)parent;

        // A non-Dialog window is not the answer itself, but its owner may be. This covers a frame
        // or window opened from a dialog.
        if (parent instanceof Window)
            return getDialogForParent (((Window)parent).getOwner ());

        if (parent instanceof JComponent)
            return getDialogForParent (((JComponent)parent).getTopLevelAncestor ());

        return null;
    }

    /**
     * This method allows a cancelable long operation to be run now. Additionally
     * it will show an icon as part of the full CylaVanFrame StatusControl if running
     * outside of an OperationControl. If an OperationControl parent exists then the
     * operation is just executed.
     *
     * @param parent    the ApplicationFrame or other Component that is visually associated with the dialog.
     * @param runner    the Runnable wrapper around the cancelable operation to be run
     * @param title     window title when the protocol needs it
     * @param part      notifying part
     * @param total     total number of objects, or -1 if unknown
     * @param vetoable  whether the StatusControl should allow the operation to be canceled.
     */
    public static void runStatusControlNow (Object parent[], Runnable runner, String title, String part, int total, boolean vetoable)
    {
        // The array is used for both input and output. Its first slot must hold the caller's
        // component on entry. When the frame has a status control, that slot is overwritten with
        // the control, so the caller receives it even if the method later returns without running
        // anything.
        Object      component = parent[0];
        IStatusControl statusControl = null;
        CylaVanDesktop desktop = getDesktop(component);
        if (desktop instanceof CylaVanFrame)
        {
            statusControl = ( (CylaVanFrame) desktop).getStatusControl();
            if (statusControl != null)
                parent[0] = statusControl;
        }

        // There are three paths. With no status control, the runner executes inline after the EDT
        // check. With a control already started, this is a nested step that only advances the part
        // text. Otherwise a new status wait is begun.
        if (statusControl == null)
        {
            UIUtil.checkEDT();
            runner.run();
            return;
        }

        if (statusControl.isStarted())
        {
            UIUtil.checkART(statusControl);
            statusControl.next(part);
            runner.run();
            return;
        }
        
        // A fresh status wait needs a real Component to anchor to. For any other parent, the
        // method returns here without running the runner at all, although the first slot was
        // already replaced.
        if (!(component instanceof Component))
            return;

        UIUtil.checkEDT();
        // The control may still hold state from an earlier operation, so it is reset before
        // doStatusWait: cancel flag cleared, count zeroed, and sub-display set to a blank.
        statusControl.setCanceled(false);
        statusControl.setCount(0);
        statusControl.setSubDisplay(" ");
        statusControl.setText(part);
        UIUtil.doStatusWait((Component) component, runner, statusControl, title, total, vetoable, null);
    }
    
    /**
     * This method invokes the item resolve merge dialog.
     * 
     * @param parent            The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param diff              The item difference to resolve.
     *
     * @return                  The result of the dialog (OK or Cancel).
     */
    public static boolean showVCMItemResolveMerge(Object parent, ItemDifference diff)
    {
        VCMItemResolveMerge merge = new VCMItemResolveMerge (diff);
        return merge.showDialog(parent);
    }

    /**
     * This method invokes the commit dialog processing.
     * 
     * @param client            The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param session           The VCM session.
     *
     * @return                  <code>true</code> if the user presses the OK button or <code>false</code>
     *                          is the user chooses to cancel.
     */
    public static boolean showVCMCommitDialog(Object client, Session session)
    {
        VCMCommitComponent  vcmCC = new VCMCommitComponent (session);
        // The commit component acts as its own validator. Its settings are applied only when OK is
        // pressed.
        boolean ok = DialogUtils.showOKCancel(vcmCC, client, vcmCC.getTitle(), vcmCC);
        if (ok)
            vcmCC.applySettings();
        return ok;
    }

    /**
     * This method invokes the Virtual Compare and Merge View Report Dialog.
     * 
     * @param client            The ApplicationFrame or other Component that is visually associated with the dialog.
     * @param session           The VCM session.
     * @param handler           The Error handler.
     * @param showDifferences   Whether to show only items with differences (including conflicts)
     * @param showDetailedDifferences Whether the detailed report is commanded
     */
    public static void showVCMReportDialog(Object client, Session session, ErrorHandler handler, boolean showDifferences, boolean showDetailedDifferences)
    {
        // A client that is not a Component shows no report.
        if (client instanceof Component)
        {
            VCMReportDialog reportDlg = new VCMReportDialog(session, handler, showDifferences, showDetailedDifferences);
            reportDlg.showDialog((Component)client);
        }
    }
    
    /**
     * This method invokes a commit on the view and session, if the view frame of
     * <code>client</code> is a VCM frame.
     * 
     * @param client        the object that is the cylavanFrame
     * @param session       the modified session that is the object that gets committed. 
     * @param handler       the error handler.
     */
    public static void commitVCMChanges(Object client, Session session, ErrorHandler handler)
    {
        ViewInternalFrame viewFrame = ViewInternalFrame.getInstance(client);
        if (viewFrame instanceof VCMInternalFrame)
            ((VCMInternalFrame)viewFrame).commitChanges(session, getDesktop(client), handler);
    }
    
    /**
     * Given an embedded view perspective indicated by the View component and perspective ID,
     * show that perspective in the parental ViewInternalFrame. 
     * @param client the View Component or one of its peers
     * @param perspectiveID the identifier of the perspective to be displayed in the embedded frame
     * @param options the option that may be of use in constructing the new perspective
     */
    public static void showViewPerspective(final Object client, String perspectiveID, final String options)
    {
        ViewInternalFrame viewFrame = ViewInternalFrame.getInstance(client);
        if (viewFrame != null)
        {
            viewFrame.showPerspective(perspectiveID, options);
            // After switching perspective, the frame's item toolbar is refreshed so its actions
            // match the new perspective.
            CylaVanFrame frame = CylaVanFrame.findFrame(viewFrame);
            if (frame != null)
                frame.refreshItemToolbar();
        }
    }
   
    /**
     * Used to restart an existing VCM session that already has one VCM View, with the same VCM session but with new
     * View frame and, subsequently VCM ViewComponent.
     * @param session the restarted VCM session (with unchanged list of items)
     * @param desktop the ApplicationFrame for the VCM ViewInternalFrame to be constructed and displayed.
     * @param handler the error handler
     */
    public static void restartVCMSession(Session session, CylaVanDesktop desktop, ErrorHandler handler)
    {
        if(session != null)
        {
            // Only a session whose stored frame is a VCMInternalFrame is restarted. Otherwise
            // nothing happens.
            Object obj = VCMSessionData.getData(session).m_frame;
            if (obj instanceof VCMInternalFrame)
                ((VCMInternalFrame)obj).restartSession(session, desktop, handler);
        }
    }
    
    /**
     * Create a VCM View Perspective and display it in the embedded frame, using the session or the VCMOptions
     * @param client either the VCMSession or VCMOptions controlling the session creation
     * @param desktop the Desktop
     * @param handler the error handler
     */
    public static void createVCMView (Object client, CylaVanDesktop desktop, ErrorHandler handler)
    {
        Session session = null;
        VCMOptions options = null;
        // The session comes from whichever argument is supplied. If the client is neither a
        // VCMOptions nor a Session, both the session and the options reach createViewFrame as
        // null.
        if (client instanceof VCMOptions)
        {
            options = (VCMOptions)client;
            session = VCMInternalFrame.createSession(options, desktop);
        }
        else if (client instanceof Session)
        {
            session = (Session)client;
            options = VCMSessionData.getData(session).m_vcmOptions;
        }
        VCMInternalFrame.createViewFrame(session, options, desktop, handler);
    }
    
    /**
     * Find into which embedded view perspective is display this component. We expect that the ViewGroup object or one of its peer components
     * is within the embedded view perspective. Thus, if we locate the parental view perspective and then access its embedded content view, we
     * will come to the one where ou perspective is displayed.
     * @param client the component or object belonging to the view perspective
     * @return the ID of the view perspective, or <code>null</code> if none is found
     */
    public static String getViewPerspective(Object client)
    {
        ViewComponent vc = null;
        // The component lookup is tried first. The frame's view component is used only when that
        // lookup finds nothing or the client is not a Component.
        if (client instanceof Component)
            vc = ViewComponent.getViewComponent(client);
        if (vc == null)
        {
            ViewInternalFrame viewFrame = ViewInternalFrame.getInstance(client);
            if (viewFrame != null)
                vc = viewFrame.getViewComponent();
        }
        return (vc != null) ? vc.getID() : null;
    }
    
    /**
     * Find the VCM view which supports the VCM perspective that is embedded into our encompassing view perspective to which
     * the passed argument client is associaated.
     * @param client any object that belong to encompassing view perspective where VCM supporting embedded content view perspective is embedded.
     * @return the MergePreview view associated with the VCM embedded perspective, or <code>null</code>.
     */
    public static MergePreview getVCMView(Object client)
    {
        ViewInternalFrame viewFrame = ViewInternalFrame.getInstance(client);
        VCMInternalFrame vcmFrame = (viewFrame instanceof VCMInternalFrame) ? (VCMInternalFrame)viewFrame : null;
        // Only a VCM frame yields a view, and that view is cast to MergePreview.
        return (vcmFrame != null) ? (MergePreview)vcmFrame.getView() : null;
    }
    
    /**
     * Action Enable Mechanism for VCM. The Component is a VCM perspective displayed on embedded view. It may have its toolbar and menu actions
     * enabled or disabled, depending upon its state. Thus, we pick up its state and based upon it enable or disable our actions on the
     * item perspective.
     * 
     * @param client        the object that is the cylavanFrame
     */
    public static void refreshVCMEnablement(Object client)
    {
        VCMInternalFrame.refreshEnablement(client, false);
    }
    
    /**
     * Reach the system clipboard and check whether there is an item in it. If recognized pick it up and return.
     * @return the item if present, or null otherwise.
     * @throws Exception Possible exception from reading the clipboard
     */
    public static ViewMember getItemFromClipboard() throws Exception
    {
        TransferableObject data = null;
        Transferable trans = RuntimeEnvironment.pasteFromClipboard();
        if (trans.isDataFlavorSupported(StTransferable.ST_OBJECT_FLAVOR))
        {
            Object raw = trans.getTransferData(StTransferable.ST_OBJECT_FLAVOR);
            data = new TransferableObject(raw);
        }
        // Clipboard content in any other flavor means there is no item, so null is returned rather
        // than an exception.
        if (data == null)
            return null;
        
        Object obj = data.getSource();
        if (obj instanceof IViewMembers)
        {
            IViewMembers items = (IViewMembers)obj;
            // Only the first item of a multi-item selection is returned; the rest are dropped.
            return items.getAt(0);
        }
        else
            return null;
    }
}
