/*
 * Opens a dialog comparing the properties of two view members from a change viewer container's
 * tool items. Unlike the contents comparison, getCompareItems accepts members of any type.
 * Enablement therefore needs only a container with tool items and exactly one selected change or
 * change package.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ToolItems;
import com.cylavan.ViewMember;

public class CVComparePropsOp extends Operation
{
    public String getID()
    {
        return "cylavan.changeviewer.compare.props";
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
        return getCompareItems(source) != null;
    }

    public void performAction(Object source, ErrorHandler h)
    {
        IViewMembers items = getCompareItems(source);
        if (items != null)
        {
            OperationListenerManager manager = OperationListenerManager.getManager();
            ViewMember left = items.getAt(0);
            ViewMember right = items.getAt(1);
            // Member 0 is passed as the left side and member 1 as the right.
            m_context.showComparePropsDialog(source, left, right);
        }
    }

    /**
     * Returns null when the source is not a container or has no tool items; member types are not
     * checked.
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
            }
        }
        
        return items;
    }
}
