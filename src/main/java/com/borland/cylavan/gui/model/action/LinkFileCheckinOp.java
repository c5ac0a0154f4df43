/*
 * Checks in the files behind the selected links through a wrapped file check-in operation that
 * reports this class's ID. A true result from performFileOpAction becomes 0, and false becomes 2.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;

public class LinkFileCheckinOp extends BulkLinkFileOperation
{
    public LinkFileCheckinOp()
    {
        // The wrapped operation is stored in the inherited m_op field, and that field is what
        // doLinksAction passes to performFileOpAction.
        m_op = new FileCheckinOp() {
            public String getID()
            {
                return LinkFileCheckinOp.this.getID();
            }
        };
    }
    
    /**
     * Adds nothing to the inherited enablement check; it only passes the call on to it.
     */
    protected boolean isEnabled(ILinkContainer container,
            ErrorHandler errorHandler)
    {
        return super.isEnabled(container, errorHandler);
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
        return "cylavan.link.file.checkin"; //$NON-NLS-1$
    }
}
