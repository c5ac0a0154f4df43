/*
 * Attaches labels to a file in a change viewer by delegating to an ItemLabelAttachOp in the
 * inherited op field, limited to labels only.
 */
package com.borland.cylavan.gui.model.action;

public class CVFileAttachLabelOp extends ChangeLabelFileOperation
{
    public CVFileAttachLabelOp()
    {
        op = new ItemLabelAttachOp()
        {
            public String getID()
            {
                // The delegate reports this operation's ID instead of its own.
                return CVFileAttachLabelOp.this.getID();
            }
        };
        ((ItemLabelAttachOp)op).setLabelsOnly(true);
    }

    public String getID()
    {
        return "cylavan.changeviewer.file.attach.label";
    }
}
