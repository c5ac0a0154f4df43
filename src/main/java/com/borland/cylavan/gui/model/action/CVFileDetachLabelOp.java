/*
 * Detaches labels from a file in a change viewer by delegating to an ItemLabelDetachOp in the
 * inherited op field.
 */
package com.borland.cylavan.gui.model.action;

public class CVFileDetachLabelOp extends ChangeLabelFileOperation
{
    public CVFileDetachLabelOp()
    {
        op = new ItemLabelDetachOp()
        {
            public String getID()
            {
                // The delegate reuses the outer operation's ID.
                return CVFileDetachLabelOp.this.getID();
            }
        };
    }

    public String getID()
    {
        return "cylavan.changeviewer.file.detach.label";
    }
}
