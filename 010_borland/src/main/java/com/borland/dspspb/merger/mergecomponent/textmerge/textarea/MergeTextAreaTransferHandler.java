/*
 * Transfer handler for MergeTextArea only; every method casts its component to that class. On
 * export, it converts the selected text's line breaks with the area's NewlineHandler copy rule and
 * wraps the result in a StringSelection. On import, it accepts only string data and passes it to
 * replaceSelection. Moves need the area to be editable both as a text component and by its
 * component flag. A finished move clears the source selection.
 */
package com.borland.dspspb.merger.mergecomponent.textmerge.textarea;

import com.borland.dspspb.merger.mergecomponent.textmerge.util.NewlineHandler;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Copy, cut and paste of a merge text area: copied text gets the line breaks of the copy option,
 * pasted text those of the paste option (through the area's replaceSelection).
 */
public class MergeTextAreaTransferHandler extends TransferHandler
{
    public int getSourceActions(JComponent c)
    {
        MergeTextArea area = (MergeTextArea)c;
        // Without both edit flags only COPY is offered, so a cut or drag can never take text out
        // of the area.
        return area.isEditable() && area.isComponentEditable() ? COPY_OR_MOVE : COPY;
    }

    protected Transferable createTransferable(JComponent c)
    {
        MergeTextArea area = (MergeTextArea)c;
        String text = area.getSelectedText();
        // With no selection there is nothing to export, and returning null stops the transfer.
        if (text == null) return null;
        return new StringSelection(area.getNewlineHandler().handle(text, NewlineHandler.ON_COPY));
    }

    protected void exportDone(JComponent source, Transferable data, int action)
    {
        // Null data means nothing was exported, so nothing is removed.
        if (action == MOVE && data != null)
        {
            ((MergeTextArea)source).replaceSelection("");
        }
    }

    public boolean canImport(JComponent comp, DataFlavor[] flavors)
    {
        MergeTextArea area = (MergeTextArea)comp;
        // Any of the three flags being off refuses every drop and paste.
        if (!area.isEditable() || !area.isEnabled() || !area.isComponentEditable()) return false;
        for (int i = 0; i < flavors.length; i++)
        {
            if (DataFlavor.stringFlavor.equals(flavors[i])) return true;
        }
        return false;
    }

    public boolean importData(JComponent comp, Transferable t)
    {
        // Repeats the drop checks, so a paste into a read-only area fails here as well.
        if (!canImport(comp, t.getTransferDataFlavors())) return false;
        try
        {
            String text = (String)t.getTransferData(DataFlavor.stringFlavor);
            ((MergeTextArea)comp).replaceSelection(text);
            return true;
        }
        catch (Exception e)
        {
            // A missing string flavor or a failure reading the data counts as a failed import.
            return false;
        }
    }
}
