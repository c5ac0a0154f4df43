/*
 * Shows the one selected label in an editor that only displays it. Because applyToItem returns
 * false, LabelTreeOperation passes the first selected label to doLabelAction. Because
 * allowWhenReadOnly returns true, the action stays on for read-only views.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.LabelEditorComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemLabels;
import com.borland.cylavan.gui.model.LabelTableModel;
import com.cylavan.Label;
import com.cylavan.ViewMember;

public class LabelPropertiesOp extends LabelTreeOperation
{
    public LabelPropertiesOp()
    {
    }
    
    public String getID()
    {
        return "cylavan.label.props"; //$NON-NLS-1$
    }

    protected boolean applyToItem()
    {
        return false;
    }

    protected boolean allowWhenReadOnly()
    {
        return true;
    }

    protected void doItemAction(IItemLabels labelComponent, ViewMember revision, ErrorHandler errorHandler)
    {
    }

    protected void doLabelAction(IItemLabels labelComponent, Label lbl, ErrorHandler errorHandler)
    {
        // A null label is ignored, and no dialog is shown.
        if (lbl != null)
        {
            LabelEditorComponent ed = new LabelEditorComponent();
            ed.setLabel(lbl);
            // The editor is disabled so the label can be viewed but not edited; the title is
            // filled in with the label's type display name.
            ed.disable();
            String title = Res.formatKey(Res.LABEL_READ_ONLY_TITLE, new Object[] { LabelTableModel.getLabelTypeDisplayName(lbl) });
            m_context.showOK(ed, labelComponent, title);
        }
    }
}
