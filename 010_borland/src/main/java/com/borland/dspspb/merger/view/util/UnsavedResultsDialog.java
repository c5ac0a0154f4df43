/*
 * Modal yes/no/cancel dialog that lists unsaved results in a selectable tree grouped by category
 * and reports which ones stayed selected. showUnsavedResultsDialog creates the dialog through the
 * base class factory, fills the tree, shows it, and packs the chosen option and the selected
 * results into an Output. Extra Select All and Unselect All buttons are wired through action
 * commands that the base class maps to runnables. _resultsTree is only assigned in
 * getDialogContent, so setUnsavedResults and the selection methods rely on that having run first.
 */
package com.borland.dspspb.merger.view.util;

import com.borland.dspspb.merger.util.ui.dialog.AbstractDialog;
import com.borland.dspspb.merger.util.ui.dialog.ModifiedGridLayout;
import com.borland.dspspb.merger.util.ui.stree.SelectableTree;
import com.borland.dspspb.merger.util.ui.stree.SelectableTreeModel;
import com.borland.dspspb.merger.util.ui.stree.SelectableTreeNode;
import com.borland.dspspb.util.helpers.ResourceHelper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

public class UnsavedResultsDialog extends AbstractDialog {
    /**
     * CANCEL_OPTION is 0, the default of an int field, so _option reads as cancel until yes() or
     * no() sets it.
     */
    public static final int YES_OPTION = 1;
    public static final int NO_OPTION = 2;
    public static final int CANCEL_OPTION = 0;
    
    /**
     * Action commands for the extra buttons; they must match the keys registered in
     * createActionCommand2RunnableBinding.
     */
    public static final String SELECT_ALL_ACTION_COMMAND = "select all";
    public static final String UNSELECT_ALL_ACTION_COMMAND = "unselect all";
    
    private SelectableTree _resultsTree;
    private int _option;

    /**
     * Class Output defines information which is passed from the dialog
     */
    public static class Output {
        /**
         * Immutable pair of the chosen option and the selected results, read by callers once the
         * dialog has closed.
         */
        private int _option;
        private UnsavedResult[] _selectedResults;
        
        /**
         * Constructs this class using specified option and selected results,
         * @param option   option selected in dialog (see YES_OPTION, NO_OPTION, CANCEL_OPTION)
         * @param selectedResults array of selected results
         */
        public Output(int option, UnsavedResult[] selectedResults) {
            _option = option;
            _selectedResults = selectedResults;
        }

        /**
         * Returns option selected in the UnsavedResultsDialog.
         */
        public int getOption() {
            return _option;
        }

        /**
         * @return selected results in the UnsavedResultsDialog
         */
        public UnsavedResult[] getSelectedResults() {
            return _selectedResults;
        }
    }

    /**
     * Constructs UnsavedResultsDialog using specified dialog as a parent.
     */
    public UnsavedResultsDialog(Dialog dialog) {
        super(dialog);
    }
    
    /**
     * Constructs UnsavedResultsDialog using specified frame as a parent.
     */
    public UnsavedResultsDialog(Frame frame) {
        super(frame);
    }
    
    /**
     * @see AbstractDialog.getDialogType()
     */
    protected int getDialogType() {
        // Asks the base class for the three standard buttons, which call yes, no or cancel below.
        return YES_NO_CANCEL_DIALOG_TYPE;
    }
    
    protected String getDialogTitle() {
        return ResourceHelper.getString("ui_i18n", "unsavedResultsDialog.title", "Save results");
    }
    
    protected boolean isDialogModal() {
        return true;
    }
    
    /**
     * Places Select All and Unselect All on the left and the base class's standard buttons on the
     * right. Both extra buttons share _dialogActionListener, so their commands are resolved
     * through the binding map.
     */
    protected JPanel createButtonsPanel(JButton[] buttons) {
        JButton selectAllButton = new JButton(ResourceHelper.getString("ui_i18n", "unsavedResultsDialog.selectAllButton.text", "Select All"));
        // The mnemonic is the first character of the localized string.
        selectAllButton.setMnemonic(ResourceHelper.getString("ui_i18n", "unsavedResultsDialog.selectAllButton.mnemonic", "a").charAt(0));
        selectAllButton.setActionCommand(SELECT_ALL_ACTION_COMMAND);
        selectAllButton.addActionListener(_dialogActionListener);

        JButton unselectAllButton = new JButton(ResourceHelper.getString("ui_i18n", "unsavedResultsDialog.unselectAllButton.text", "Unselect All"));
        unselectAllButton.setMnemonic(ResourceHelper.getString("ui_i18n", "unsavedResultsDialog.unselectAllButton.mnemonic", "u").charAt(0));
        unselectAllButton.setActionCommand(UNSELECT_ALL_ACTION_COMMAND);
        unselectAllButton.addActionListener(_dialogActionListener);
        
        JPanel leftButtonsPanel = new JPanel(new ModifiedGridLayout(1, 0, 5, 0));
        leftButtonsPanel.add(selectAllButton);
        leftButtonsPanel.add(unselectAllButton);
        
        JPanel rightButtonsPanel = super.createButtonsPanel(buttons);
        JPanel result = new JPanel(new BorderLayout(5, 0));
        result.add(leftButtonsPanel, BorderLayout.WEST);
        result.add(rightButtonsPanel, BorderLayout.EAST);
        
        return result;
    }
    
    /**
     * Extends the base map from action command to action, so the shared listener can run selectAll
     * or unselectAll for the two new commands.
     */
    protected HashMap createActionCommand2RunnableBinding() {
        HashMap result = super.createActionCommand2RunnableBinding();
        result.put(SELECT_ALL_ACTION_COMMAND, new Runnable() {
            public void run() {
                selectAll();
            }
        });
        
        result.put(UNSELECT_ALL_ACTION_COMMAND, new Runnable() {
            public void run() {
                unselectAll();
            }
        });
        
        return result;
    }
    
    public int getOption() {
        return _option;
    }

    protected JComponent getDialogContent() {
        JLabel promptLabel = new JLabel(ResourceHelper.getString("ui_i18n", "unsavedResultsDialog.promptLabel.text", "Do you want to save the results?"));
        // Assigns the tree field here, so anything that touches the tree must run after the
        // content is built.
        _resultsTree = createResultsTree();
        JScrollPane treeScrollPane = new JScrollPane(_resultsTree);
        treeScrollPane.setMinimumSize(new Dimension(200, 150));
        
        JPanel dialogContentPanel = new JPanel(new BorderLayout(5, 5));
        dialogContentPanel.add(promptLabel, BorderLayout.NORTH);
        dialogContentPanel.add(treeScrollPane, BorderLayout.CENTER);
        
        return dialogContentPanel;
    }
    
    /**
     * Creates tree of UnsavedResults for dialog. Currently the implementation returns
     * SelectableTree -- subclasses can override this method and return different trees.
     */
    protected SelectableTree createResultsTree() {
        // Hides the placeholder root and shows handles, so categories appear as the top-level
        // nodes.
        SelectableTree tree = new SelectableTree();
        tree.setBorder(new EmptyBorder(2, 2, 2, 2));
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        return tree;
    }

    /**
     * Creates SelectableTreeModel for given UnsavedResults.
     */
    private SelectableTreeModel createTreeModel(UnsavedResult[] results) {
        // A null or empty array gives a model holding only the hidden root.
        SelectableTreeNode root = new SelectableTreeNode("root");
        
        if (results == null || results.length == 0) {
            return SelectableTreeModel.createModel(root);
        }
        
        // TreeMap keys are sorted in natural string order, so category nodes appear
        // alphabetically, while results inside a category keep their input order. Example:
        // categories B, A, B give A first, then B holding its two results in array order.
        Map resultsToCategoryMap = new TreeMap();
        for (int i = 0; i < results.length; i++) {
            UnsavedResult result = results[i];
            String category = result.getCategory();
            List resultsOfCategory = (List)resultsToCategoryMap.get(category);
            if (resultsOfCategory == null) {
                resultsOfCategory = new LinkedList();
                resultsToCategoryMap.put(category, resultsOfCategory);
            }
            resultsOfCategory.add(result);
        }
        
        for (Iterator i = resultsToCategoryMap.keySet().iterator(); i.hasNext();) {
            String category = (String)i.next();
            SelectableTreeNode categoryNode = new SelectableTreeNode(category);
            root.add(categoryNode);
            
            List resultsOfCategory = (List)resultsToCategoryMap.get(category);
            for (Iterator j = resultsOfCategory.iterator(); j.hasNext();) {
                UnsavedResult result = (UnsavedResult)j.next();
                categoryNode.add(new SelectableTreeNode(result));
            }
        }

        return SelectableTreeModel.createModel(root);
    }
    
    /**
     * Sets UnsavedResults for this dialog visualizing.
     * @param results
     */
    public void setUnsavedResults(UnsavedResult[] results) {
        // Replaces the whole model, then expands every node and selects everything, so by default
        // all results are included if the user answers yes.
        _resultsTree.setModel(createTreeModel(results));
        _resultsTree.expandAll();
        _resultsTree.selectAll();
    }
    
    protected void selectAll() {
        _resultsTree.selectAll();
    }
    
    protected void unselectAll() {
        _resultsTree.unselectAll();
    }
    
    public UnsavedResult[] getSelectedUnsavedResults() {
        // Asks the tree only for selected objects of the UnsavedResult type, so category labels
        // are not returned as results.
        return (UnsavedResult[])_resultsTree.getSelectedObjects(UnsavedResult.class); 
    }
    
    /**
     * Each button handler records its option before closing, and showUnsavedResultsDialog reads
     * that option afterward.
     */
    protected void yes() {
        _option = YES_OPTION;
        closeDialog();
    }
    
    protected void no() {
        _option = NO_OPTION;
        closeDialog();
    }
    
    protected void cancel() {
        _option = CANCEL_OPTION;
        closeDialog();
    }
    
    public static Output showUnsavedResultsDialog(Component parent, UnsavedResult[] results) {
        UnsavedResultsDialog dialog;
        try {
            dialog = (UnsavedResultsDialog)createDialog(UnsavedResultsDialog.class, parent, new Dimension(600, 300));
            dialog.setUnsavedResults(results);
            // isDialogModal returns true, and the option and selection are read from the dialog
            // only after this call.
            dialog.show();
            return new Output(dialog.getOption(), dialog.getSelectedUnsavedResults());
        } catch (Throwable e) {
            // Any Throwable while creating or showing the dialog is printed and gives null instead
            // of an Output.
            e.printStackTrace();
            return null;
        }
    }
}
