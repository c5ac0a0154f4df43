/*
 * Checks out the files behind the selected links through a wrapped file checkout operation, with
 * its view configuration display turned off. The wrapped operation reports this class's ID, and
 * its result maps to 0 on success and 2 on failure.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;

public class LinkFileCheckoutOp extends BulkLinkFileOperation
{
    public LinkFileCheckoutOp()
    {
        // The anonymous subclass overrides getID so the wrapped checkout reports this link
        // operation's ID instead of its own.
        m_op = new FileCheckoutOp() {
            public String getID()
            {
                return LinkFileCheckoutOp.this.getID();
            }
        };
        ((FileCheckoutOp)m_op).showViewConfiguration(false);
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
        return "cylavan.link.file.checkout"; //$NON-NLS-1$
    }
}
