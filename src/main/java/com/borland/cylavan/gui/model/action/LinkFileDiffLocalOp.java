/*
 * Runs a file diff on the files behind the selected links, using a wrapped diff operation that
 * reports this class's ID. The action is on only when containsExistingWorkingFile finds an
 * existing working file in the selection. Success maps to 0 and failure to 2.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;

public class LinkFileDiffLocalOp extends BulkLinkFileOperation
{
    public LinkFileDiffLocalOp()
    {
        m_op = new FileDiffOp() {
            public String getID()
            {
                return LinkFileDiffLocalOp.this.getID();
            }
        };
        // Gives the wrapped diff the m_context reference that this object holds while it is being
        // constructed.
        m_op.m_context = m_context;
    }
    
    protected boolean isEnabled(ILinkContainer container,
            ErrorHandler errorHandler)
    {
        // Unlike LinkFileDiffOp, this check does not limit how many links are selected.
        return containsExistingWorkingFile(container, false);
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
        return "cylavan.link.file.diff.local"; //$NON-NLS-1$
    }
    
    public boolean keepFocus()
    {
        return true;
    }
}
