package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.AboutInfoComponent;
import com.borland.cylavan.gui.ViewLabelsComponent;
import com.borland.cylavan.gui.model.action.FileDiffUtils;
import com.borland.cylavan.gui.swing.ErrorHandlerImpl;
import com.caltalix.cylavan.View;
import com.caltalix.cylavan.gui.dialogs.OkCancelDialog;
import com.caltalix.cylavan.gui.dialogs.WorkstationOptionsDialog;
import com.caltalix.cylavan.gui.utility.UIUtil;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

/**
 * Static dialog helpers. The dialog methods report exceptions through ErrorHandler against comp
 * instead of throwing; showTextDiffFrame instead lets IOException reach the caller.
 */
public class DialogDisplayUtils {

    private DialogDisplayUtils() {
        // cannot create this class
    }

    /**
     * Shows the modal "about" dialog with the given build text.
     *
     * @param comp    The <code>Component</code> used to display the modal
     * dialog.
     * @param title    The string value used for the dialog title.
     * @param label    The label of the build text.
     * @param text    The build text.
     */
    public static void showAboutInfoDialog(Component comp, String title,
                                           String label, String text) {
        try {
            AboutInfoComponent infocomp = new AboutInfoComponent();
            infocomp.addBuildText(label, text);
            // Created modal, so show() below blocks until the dialog closes.
            OkCancelDialog dialog = OkCancelDialog.create(comp, title, true);
            dialog.addCenterPanel(infocomp);
            // The component's close action replaces the visible OK button.
            dialog.setOkInvisible(infocomp.getCloseAction());
            dialog.show();  // want modal
        } catch (Exception exc) {
            com.caltalix.cylavan.gui.utility.ErrorHandler.showError(comp, exc);
        }
    }

    /**
     * Shows the modal "View Labels" dialog for the given view.
     *
     * @param comp    The <code>Component</code> used to display the modal dialog.
     * @param view    The current <code>View</code> whose labels are shown.
     */
    public static void showViewLabelsDialog(Component comp, View view) {
        try {
            ViewLabelsComponent viewcomp = new ViewLabelsComponent();
            // The title is read from the component before setView, so it cannot depend on the
            // view.
            OkCancelDialog dialog = OkCancelDialog.create(comp, viewcomp.getDialogTitle(), true);
            // The component takes the unwrapped view.
            viewcomp.setView(WrapUtils.unwrapView(view));
            dialog.addCenterPanel(viewcomp);
            dialog.setOkInvisible(viewcomp.getCloseAction());
            dialog.show();  // want modal
        } catch (Exception exc) {
            com.caltalix.cylavan.gui.utility.ErrorHandler.showError(comp, exc);
        }
    }

    /**
     * Shows the personal options dialog for the workstation user.
     * The values are updated if the user clicks on the "OK" button.
     *
     * @param comp    The <code>Component</code> used to display the modal dialog.
     * @param title    The title of this dialog used in the title bar.
     */
    public static void showPersonalOptionsDialog(Component comp, final String title) {
        try {
            // Declared final because the Runnable below uses it.
            final WorkstationOptionsDialog dialog = WorkstationOptionsDialog.create(comp, title);
            dialog.show();
            // Values are applied only after OK. Cancel or close leaves the options unchanged.
            if (dialog.isOK()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        dialog.doUpdateOfValues(true);
                    }
                };
                // The update runs through UIUtil.waitAndRun2 with comp rather than directly on
                // this thread.
                UIUtil.waitAndRun2(comp, r);
            }
        } catch (Exception exc) {
            com.caltalix.cylavan.gui.utility.ErrorHandler.showError(comp, exc);
        }
    }

    /**
     * Shows a text diff of two local files.
     *
     * @param comp    The parent <code>Component</code> for which the
     * diff is displayed.
     * @param source    Source file used as the left-
     * hand side of the diff.
     * @param sourceTitle    Title of the Source file.
     * @param target    Target file used as the right-hand side of the diff.
     * @param targetTitle    Title of the Target file.
     */
    public static void showTextDiffFrame(Component comp, File source,
                                         String sourceTitle,
                                         File target, String targetTitle)
            throws IOException {
        // Errors inside the diff go to this handler bound to comp, but an IOException still
        // reaches the caller.
        com.borland.cylavan.gui.model.ErrorHandler handler =
                new ErrorHandlerImpl(comp);
        FileDiffUtils.diffLocal(comp, handler, source, sourceTitle,
                                false, target, targetTitle, false);
    }
}
