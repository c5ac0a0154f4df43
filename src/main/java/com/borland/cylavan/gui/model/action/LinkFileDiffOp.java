/*
 * Runs a file diff for exactly one selected link that refers to a file, using a wrapped diff
 * operation that reports this class's ID. Success maps to 0 and failure to 2.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;

public class LinkFileDiffOp extends BulkLinkFileOperation
{
    public LinkFileDiffOp()
    {
        m_op = new FileDiffOp() {
            public String getID()
            {
                return LinkFileDiffOp.this.getID();
            }
        };
        // Gives the wrapped diff the m_context reference that this object holds while it is being
        // constructed.
        m_op.m_context = m_context;
    }
    
    /**
     * Needs files in the selection but not an existing working file, and needs exactly one
     * selected link. For example, two selected file links turn the action off.
     */
    protected boolean isEnabled(ILinkContainer container,
            ErrorHandler errorHandler)
    {
        return containsFiles(container, false) 
            && container.getSelectedWrappedLinks().length == 1;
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
        return "cylavan.link.file.diff"; //$NON-NLS-1$
    }
    
    public boolean keepFocus()
    {
        return true;
    }
}
