/*
 * Attaches labels to the files behind the selected links by wrapping an item label attach
 * operation limited to labels only. The wrapped operation reports this class's ID. doLinksAction
 * turns its boolean result into 0 for success and 2 for failure.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;

public class LinkFileAttachLabelOp extends BulkLinkFileOperation
{
    public LinkFileAttachLabelOp()
    {
        // The anonymous subclass overrides getID so the wrapped operation reports this operation's
        // ID; the instance is kept in the inherited m_op field.
        m_op = new ItemLabelAttachOp() {
            public String getID()
            {
                return LinkFileAttachLabelOp.this.getID();
            }
        };        
        ((ItemLabelAttachOp)m_op).setLabelsOnly(true);
    }
    
    protected int doLinksAction(ILinkContainer container, LinkWrapper[] selected,
            ErrorHandler errorHandler)
    {
        boolean success = performFileOpAction(container, m_op, errorHandler);
        
        if (success)
        {
            return 0;
        }
        
        // failure code
        return 2;
    }

    public String getID()
    {
        return "cylavan.link.file.attach.label"; //$NON-NLS-1$
    }
}
