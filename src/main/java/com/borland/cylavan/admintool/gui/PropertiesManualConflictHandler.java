/*
 * A custom-field import conflict handler that asks the user, in a yes/no dialog, whether to accept
 * a rename when a property conflicts. handleConflict expects the RENAME option and shows the
 * confirmation naming the target field and then the source field. It returns the stored default
 * Choice on Yes and null on any other answer.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.logon.NestedDialog;
import com.cylavan.importexport.ConflictHandler;
import com.cylavan.importexport.ImportExportManager;
import com.cylavan.importexport.ManualConflictHandler;
import com.cylavan.importexport.database.catalog.Cfields;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.HashSet;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PropertiesManualConflictHandler extends ManualConflictHandler<Cfields> {

    private Component parent;
    /**
     * Set once to Choice.getDefault() and never changed here; this value is returned whenever the
     * user confirms.
     */
    private Choice userChoice = Choice.getDefault();
    private ImportExportManager importExportMgr;

    PropertiesManualConflictHandler(ImportExportManager importExportMgr, Component parent) {
        this.parent = parent;
        this.importExportMgr = importExportMgr;
    }

    public boolean confirmCFieldRenameDialog(Cfields srcCfield, Cfields tgtCfield, String conflictingPropertyName) {
        String title = Res.getString(Res.TITLE_HANDLE_CONFLICTS_DURING_IMPORT);

        Window top = UI.findWindow(parent);
        JDialog tmp = null;
        if (top instanceof java.awt.Frame)
            tmp = new JDialog((java.awt.Frame) top, title, true);
        else if (top instanceof java.awt.Dialog)
            tmp = new NestedDialog((java.awt.Dialog) top, title, true);
        else
            tmp = new JDialog((Frame) null, title, true);

        JPanel aTopPanel = new JPanel(new BorderLayout());

        int val;
        // The parent is a new panel that is not shown, so the prompt is not tied to the caller's
        // window. The message takes the target field name first and the source field name second.
        val = JOptionPane.showConfirmDialog(aTopPanel,
                Res.formatKey(Res.CONFIRM_IMPORT_PROPERTY_CONFLICT, new String[]{tgtCfield.getStname(),
                    srcCfield.getStname()}),
                Res.getString(Res.TITLE_PROPERTY_CONFLICT_HANDLER),
                JOptionPane.YES_NO_OPTION);

        // Only YES counts as consent; NO and closing the dialog (CLOSED_OPTION) both return false.
        if (val == JOptionPane.YES_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Choice handleConflict(Cfields sourceCfield, Cfields targetCfield, ConflictHandler.ResolveOption resolvedOption, String conflictingPropertyName, String conflictingPropertyDisplayName, HashSet<String> propertiesToIgnoreDuringMerge) {
        // Checked only when assertions are enabled; otherwise other options also get the rename
        // prompt.
        assert resolvedOption == ConflictHandler.ResolveOption.RENAME;

        boolean retVal = confirmCFieldRenameDialog(sourceCfield, targetCfield, conflictingPropertyName);
        if (retVal) {
            // null tells the caller the user declined; otherwise the default Choice is passed on.
            return userChoice;
        } else {
            return null;
        }
    }
}
