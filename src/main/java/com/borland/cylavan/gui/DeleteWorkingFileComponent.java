package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.DeleteWorkingResourcePrompt;
import com.borland.cylavan.gui.model.action.ActionInfo;
import com.borland.cylavan.gui.swing.ButtonFactory;
import com.caltalix.cylavan.gui.utility.UIUtil;
import com.cylavan.ViewMember;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * This class constructs the GUI component used to confirm deleting an item
 * and, optionally, its working file. This class pings the model to get
 * localized strings for the message and JCheckBox.
 */
public class DeleteWorkingFileComponent extends JPanel
{
    // .................
    // member variables
    // .................

    /** the prompt to contain the state */
    private DeleteWorkingResourcePrompt     deleteWorkingResourcePrompt;

    /** a JCheckBox to choose whether the working resource is deleted */
    private JCheckBox                       deleteWorkingResourceCheckBox = null;

    /** The item being deleted */
    private ViewMember                      itemBeingDeleted;

    /** Flag for "delete local only". If this is true then it override all other
     *  settings within the DeleteWorkingResourcePrompt. */
    private boolean                         deleteLocalOnly = false;

    /**
     * The default constructor of this class. This constructor renders the JComponent
     * to display.
     * <p></p>
     * @param item The item being deleted
     * @param deleteLocalOnly true if only the local working file is being deleted.
     */
    public DeleteWorkingFileComponent( ViewMember item, boolean deleteLocalOnly )
    {
        // The prompt must exist before initializeComponent(), which takes its strings and
        // visibility rules from it.
        this.deleteWorkingResourcePrompt = new DeleteWorkingResourcePrompt();
        this.itemBeingDeleted = item;
        this.deleteLocalOnly = deleteLocalOnly;
        initializeComponent();
    }

    /**
     * This method does the actual work of rendering the JComponent to display.
     *
     * This method has a dependency on the localization resources.
     */
    private void initializeComponent()
    {
        final ActionInfo checkboxInfo = deleteWorkingResourcePrompt.getConfirmationActionInfo(itemBeingDeleted);
        // The check box is only created when the prompt returns action info; otherwise the field
        // stays null.
        if (checkboxInfo != null)
        {
            deleteWorkingResourceCheckBox = ButtonFactory.createCheckBox( checkboxInfo, null );
            deleteWorkingResourceCheckBox.setSelected( false );    // Do not delete by default.
        }

        // The area to display the message...
        final String text = deleteWorkingResourcePrompt.getConfirmationMessage( itemBeingDeleted, deleteLocalOnly );
        JTextArea area = UIUtil.createWordWrap( text );
        area.setFont( getFont() );
        area.setBackground( getBackground() );

        // The area to display any additional prompts, like the check box
        // Optional: Show the check box based on the type of item.
        Box box = Box.createVerticalBox();
        box.add( area );
        // The check box is only shown when the prompt asks for it for this item and the delete is
        // not local-only.
        if (deleteWorkingResourcePrompt.showDeleteLocalConfirmation(itemBeingDeleted) && !deleteLocalOnly)
        {
            final Box horiz = Box.createHorizontalBox();
            horiz.add( deleteWorkingResourceCheckBox );
            horiz.add( Box.createHorizontalGlue() );
            box.add( horiz );
        }

        // Finally, add the area to the component.
        this.setLayout( new BorderLayout() );
        this.add( box, java.awt.BorderLayout.CENTER );
    }

    /**
     * This method return the state of the "delete local working file" check box.
     * @return false if the local working file should be retained, true if the local working
     * file should be deleted.
     */
    public boolean getDeleteWorkingFile()
    {
        // Local-only always deletes the working file. If the prompt shows the check box, its state
        // decides. Otherwise the working file is deleted.
        return deleteLocalOnly
             ? true
             : deleteWorkingResourcePrompt.showDeleteLocalConfirmation(itemBeingDeleted)
             ? deleteWorkingResourceCheckBox.isSelected()
             : true;
    }

    /**
     * The delete working resource check box.
     */
    JCheckBox getDeleteWorkingCheckBox()
    {
        // Null when the prompt gave no action info for the item.
        return deleteWorkingResourceCheckBox;
    }

}
