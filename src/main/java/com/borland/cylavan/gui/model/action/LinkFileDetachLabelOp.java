/*
 * Detaches labels from the files behind the selected links through a wrapped item label detach
 * operation that reports this class's ID. performFileOpAction's result maps to 0 on success and 2
 * on failure.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;

public class LinkFileDetachLabelOp extends BulkLinkFileOperation
{
    public LinkFileDetachLabelOp()
    {
        // Unlike the attach variant, no labels-only setting is applied to this wrapped operation.
        m_op = new ItemLabelDetachOp() {
            public String getID()
            {
                return LinkFileDetachLabelOp.this.getID();
            }
        };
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
        return "cylavan.link.file.detach.label"; //$NON-NLS-1$
    }
}
