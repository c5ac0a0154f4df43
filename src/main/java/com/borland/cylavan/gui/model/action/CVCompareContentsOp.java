/*
 * Compares the contents of two files taken from a change viewer container's tool items.
 * getCompareItems reads the first two members and returns them only when both are File instances.
 * isEnabled also requires exactly one selected change or change package. performAction runs a
 * remote diff of member 0 against member 1 and rethrows any IOException wrapped in
 * NestedException.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ToolItems;
import com.cylavan.File;
import com.cylavan.ViewMember;

import java.io.IOException;

public class CVCompareContentsOp extends Operation
{
    public String getID()
    {
        return "cylavan.changeviewer.compare.content";
    }

    public boolean keepFocus()
    {
        return true;
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        if (!(source instanceof IChangeContainer))
            return false;
        IChangeContainer cc = (IChangeContainer)source;
        if (cc.getSelectedChanges().length != 1 &&
            cc.getSelectedChangePackages().length != 1)
        {
            return false;
        }
        // Beyond the count check, enablement depends on the tool items, not on which change is
        // selected.
        return getCompareItems(source) != null;
    }

    public void performAction(Object source, ErrorHandler h)
    {
        IViewMembers items = getCompareItems(source);
        if (items != null)
        {
            OperationListenerManager manager = OperationListenerManager.getManager();
            File src = (File)items.getAt(0);
            File tgt = (File)items.getAt(1);
            try
            {
                // The last argument is true only when FileUtils.getClientAutoEOL returns a
                // non-null value.
                m_context.diffRemote(this, h, src, tgt, FileUtils.getClientAutoEOL() != null);
            }
            catch (IOException ioe)
            {
                // IOException is checked, so it is wrapped to keep performAction's signature free
                // of checked exceptions.
                throw new NestedException(ioe);
            }
        }
    }

    /**
     * Returns null when the source is not a container, has no tool items, or either of its first
     * two members is not a File.
     */
    IViewMembers getCompareItems(Object source)
    {
        IViewMembers items = null;
        if (source instanceof IChangeContainer)
        {
            ToolItems ti = ((IChangeContainer)source).getToolItems();
            if (ti != null)
            {
                items = ti.getItems();
                ViewMember left = items.getAt(0);
                ViewMember right = items.getAt(1);
                // Both sides must be files to compare contents
                if (!(left instanceof File) || !(right instanceof File))
                {
                    items = null;
                }
            }
        }

        return items;
    }
}
