/*
 * Opens a dialog that attaches the one selected revision, or folder, to a new label. Because
 * applyToItem returns true, LabelTreeOperation sends the action to doItemAction with the first
 * selected revision. Because allowWhenReadOnly returns false, isEnabled turns the action off for
 * views whose item labels cannot change. doLabelAction is left empty because this operation never
 * acts on a selected label.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NewLabelComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemLabels;
import com.borland.cylavan.gui.model.InputValidator;
import com.cylavan.Folder;
import com.cylavan.Label;
import com.cylavan.View;
import com.cylavan.ViewMember;

public class LabelNewOp extends LabelTreeOperation
{
    protected boolean applyToItem()
    {
        return true;
    }

    protected boolean allowWhenReadOnly()
    {
        return false;
    }

    protected void doItemAction(final IItemLabels labelComponent, ViewMember revision, ErrorHandler errorHandler)
    {
        View view = revision.getView();

        final NewLabelComponent newComp = new NewLabelComponent();

        // A Folder is handed to setFolder and later attached with attachFolderToNewLabel; any
        // other view member goes to setItem and attachItemsToNewLabel.
        final boolean isFolder = revision instanceof Folder;
        newComp.setView(view);
        if (isFolder)
        {
            newComp.setFolder((Folder)revision);
        }
        else
            {
            newComp.setItem(revision);
        }
        newComp.setIsFolder(isFolder);

        String title = Res.getString(Res.ATTACH_A_NEW_REVISION_LABEL_TITLE);
        // The attach runs inside isValidInput, so it happens only when the dialog asks to validate
        // its input. The method returns true whatever the attach did, so the input is never
        // refused.
        InputValidator validator = new InputValidator()
        {
            public boolean isValidInput()
            {
                if (isFolder)
                {
                    newComp.attachFolderToNewLabel();
                }
                else
                    {
                    newComp.attachItemsToNewLabel();
                }
                return true;
            }
        };

        // The label tree is refreshed only when showOKCancel reports that the dialog was accepted.
        if (m_context.showOKCancel(newComp, labelComponent, title, validator))
        {
            labelComponent.structureChanged();
        }
    }

    protected void doLabelAction(IItemLabels labelComponent, Label label,
            ErrorHandler errorHandler)
    {
    }

    public String getID()
    {
        return "cylavan.label.new"; //$NON-NLS-1$
    }
}
