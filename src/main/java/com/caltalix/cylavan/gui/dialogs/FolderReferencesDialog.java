package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.ReferenceTree;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.Folder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/***************************************************************************
 * Description:
 *   The dialog that appears when the Show Folder References option is selected.
 *   The Folder's cross referencing view, the 'Reference Tree',
 *   is displayed here.
 ***************************************************************************/

public class FolderReferencesDialog extends NestedDialog
{
    private final static String EMPTY = "";

    /****************************************
     * private constructor
     ***************************************/
    private FolderReferencesDialog(Frame owner, Folder folder)
    {
        // The dialog is modal. It is created with an empty title, which setTitle then replaces
        // with the resource string.
        super(owner, EMPTY, true);
        setTitle(Res.getString(Res.FOLDER_REFERENCES_DIALOG_TITLE));
        initFolderReferencesDialog(owner, folder);
    }

    /****************************************
     * private constructor
     ***************************************/
    private FolderReferencesDialog(Dialog owner, Folder folder)
    {
        // Same as the Frame constructor, but owned by a Dialog.
        super(owner, EMPTY, true);
        setTitle(Res.getString(Res.FOLDER_REFERENCES_DIALOG_TITLE));
        initFolderReferencesDialog(owner, folder);
    }

    /******************************************
     * create.
     * This method returns a FolderReferencesDialog instance.
     *****************************************/
    public static FolderReferencesDialog create(Component component,
                                                Folder folder)
    {
        // A Frame or Dialog ancestor becomes the owner through the matching constructor. A missing
        // window or any other Window type gives an unowned dialog (null Frame).
        Window top = UIUtil.findWindow(component);
        if (top == null)
        {
            return(new FolderReferencesDialog((Frame) null, folder));
        }
        else if (top instanceof Frame)
        {
            return(new FolderReferencesDialog((Frame) top, folder));
        }
        else if (top instanceof Dialog)
        {
            return(new FolderReferencesDialog((Dialog) top, folder));
        }
        else
        {
            return(new FolderReferencesDialog((Frame) null, folder));
        }
    }

    /****************************************************
     * initFolderReferencesDialog: initializes the Dialog.
     * Creates a ReferenceTree for the folder, adds it to
     * the dialog in a scroll pane with a label
     * and an Ok button.
     ***************************************************/
    private void initFolderReferencesDialog(Window owner, Folder folder)
    {
        // Add a Window listener for Window closing events
        addWindowListener(new WindowAdapter()
        {
            // Closing the window only hides the dialog, the same as OK, Enter and Escape. It is
            // not disposed here.
            public void windowClosing(WindowEvent e)
            {
                setVisible(false);
            }
        });

        // Create an OK button
        JButton ok = ButtonFactory.createButton(
            Res.getActionInfo(Res.OK_BUTTON_ACTION), null);

        // Create AbstractAction for OK
        AbstractAction okAction = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
            }
        };

        // Add OK button's Action to action map
        ok.addActionListener(okAction);

        // Set dialog's Action for Enter button
        setEnterAction(okAction);

        // Set dialog's Action for Escape button
        setEscapeAction(okAction);

        // Create the Reference Tree generator
        ReferenceTree tree = new ReferenceTree();

        // Have the reference tree spawned in a scroll pane
        JScrollPane pane = new JScrollPane(tree);
        // The folder is handed to the tree after the tree is placed in the scroll pane.
        tree.setItem(folder);
        // The scroll pane gets a fixed 400x200 preferred size, so pack() does not grow the dialog
        // to the tree's full size.
        pane.setPreferredSize(new Dimension(400, 200));
        pane.setBorder(BorderFactory.createLoweredBevelBorder());

        // Create the reference tree label
        JLabel lbl = ButtonFactory.createLabel(
            Res.getActionInfo(Res.FOLDER_REFERENCE_TREE_LABEL_ACTION));
        // The label is tied to the tree so its mnemonic moves focus to the tree.
        lbl.setLabelFor(tree);

        // Put together the components
        Box box = Box.createVerticalBox();

        Box hbox = Box.createHorizontalBox();
        hbox.add(lbl);
        hbox.add(Box.createHorizontalGlue());
        box.add(hbox);

                // A 1-pixel gap sits between the label and the tree. A 6-pixel gap sits before the
                // OK row.
                box.add(Box.createVerticalStrut(1));
        box.add(pane);
                box.add(Box.createVerticalStrut(6));

        // Add the OK button after the scroll pane
        hbox = Box.createHorizontalBox();
        hbox.add(Box.createHorizontalGlue());
        hbox.add(ok);
        box.add(hbox);

        // Create the primary panel in which to place all created components
        JPanel all = new JPanel();
        all.setLayout(new BorderLayout());
        all.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        all.add(box, BorderLayout.CENTER);

        // Set the layout and add all components
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(all, BorderLayout.CENTER);
                // pack() must run before setLocationRelativeTo so the position is computed from
                // the final size.
                pack();
        setLocationRelativeTo(owner);
    }
}

// end of file
