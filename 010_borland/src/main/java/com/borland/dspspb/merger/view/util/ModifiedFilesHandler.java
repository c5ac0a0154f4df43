package com.borland.dspspb.merger.view.util;

import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.Window;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Handles unsaved changes in the given list of application panes. Lets user to save changes
 * using UnsavedResultsDialog.
 */
public class ModifiedFilesHandler {
    /**
     * Verifies the list of UnsavedResults requesting the user to save changes.
     * 
     * @param window
     *            window to show dialog in
     * @param unsavedResults
     *            list of UnsavedResults
     * @return true if user has decided to proceed with action (and all selected results has been saved), 
     *         false otherwise
     */
    public static boolean handleUnsavedResults(Window window, List unsavedResults) {
        // Works on a copy, so removing entries here leaves the caller's list unchanged.
        LinkedList resultsList = new LinkedList(unsavedResults);
        
        // First, warn the user about unsaved results that does not have corresponding files
        boolean noFileResultsPresent = false;
        // Results without a file cannot be saved (their save() always throws). They are taken out
        // and handled with a single question.
        for (Iterator iterator = resultsList.iterator(); iterator.hasNext();) {
            if (iterator.next() instanceof NoFileUnsavedResult) {
                iterator.remove();
                noFileResultsPresent = true;
            }                
        }
        
        if (noFileResultsPresent) {
            window.toFront();
            
            int choice = JOptionPane.showOptionDialog(
                window, 
                ResourceHelper.getString(
                    "ui_i18n",
                    "ModifiedFilesHandler.changesWithNoCorrespondingFilesErrorMessageId",
                    "<html>There are changes that do not have corresponding files.<br>Do you want to discard these changes?</html>"
                ),
                ResourceHelper.getString(
                    "ui_i18n",
                    "ModifiedFilesHandler.changesWithNoCorrespondingFilesErrorTitleId",
                    "Warning"
                ),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                null,
                null
            );
            
            // Anything other than Yes, including closing the dialog, cancels the whole action.
            if (choice != JOptionPane.YES_OPTION) {
                return false;
            }
        }

        // Reached when every result lacked a file and the user agreed to discard them.
        if (resultsList.size() == 0) {
            // nothing to save
            return true;
        }
        
        UnsavedResultsDialog.Output output = UnsavedResultsDialog.showUnsavedResultsDialog(
            window,
            (UnsavedResult[])resultsList.toArray(new UnsavedResult[resultsList.size()])
        );
        
        if (output.getOption() == UnsavedResultsDialog.CANCEL_OPTION) {
            return false;
        }
        else if (output.getOption() == UnsavedResultsDialog.YES_OPTION) {
            UnsavedResult[] resultsToSave = output.getSelectedResults();
            boolean saveFailed = false;
            for (int index = 0; index < resultsToSave.length; index++) {
                UnsavedResult unsavedResult = resultsToSave[index];
                // A failed save is reported and the loop continues with the next result. Any
                // failure makes the method return false.
                try {
                    unsavedResult.save();
                } catch (IOException e) {
                    saveFailed = true;
                    JOptionPane.showMessageDialog(
                        window,
                        e.getLocalizedMessage(),
                        UIManager.getString("OptionPane.messageDialogTitle", window.getLocale()),
                        JOptionPane.ERROR_MESSAGE
                    );
                }
            }
            if (saveFailed) {
                return false;
            }
        }
        
        return true;
    }
}
