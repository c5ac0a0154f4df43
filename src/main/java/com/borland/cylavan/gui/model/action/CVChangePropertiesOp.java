/*
 * Shows properties for the selection in a change viewer container. Enablement needs exactly one
 * selected change or exactly one selected change package. performAction looks at the first
 * selected change and shows it in a dialog with a Close button. Failing that, it opens the first
 * selected change package in the item editor. Both protected getters return null for any source
 * that is not an IChangeContainer.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.ChangePropertiesComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IChangeContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Change;
import com.cylavan.ChangePackage;

public class CVChangePropertiesOp extends Operation
{
    public String getID()
    {
        return "cylavan.changeviewer.props";
    }

    public boolean isEnabled(Object source, ErrorHandler h)
    {
        if (!(source instanceof IChangeContainer))
            return false;
        IChangeContainer cc = (IChangeContainer)source;
        // Either count being 1 is enough, so one change plus several packages still enables the
        // action, and performAction then shows the change.
        return (cc.getSelectedChanges().length == 1 || cc.getSelectedChangePackages().length == 1);
    }

    public void performAction(Object source, ErrorHandler h)
    {
        Change change = getChange(source);
        if (change != null)
        {
            ChangePropertiesComponent comp = new ChangePropertiesComponent();
            comp.setChange(change);
            m_context.showClose(comp, source, comp.getDialogTitle());
        }
        else
        {
            ChangePackage cp = getChangePackage(source);
            if (cp != null)
            {
                boolean forceReadOnly = false;
                // The package opens at index 0 of a one-member list; forceReadOnly stays false.
                m_context.editItems(source, new ViewMemberList(cp), 0, true, forceReadOnly);
            }
        }
    }

    protected ChangePackage getChangePackage(Object source)
    {
        if (source instanceof IChangeContainer)
        {
            IChangeContainer cc = (IChangeContainer)source;
            return cc.getFirstSelectedChangePackage();
        }

        return null;
    }

    protected Change getChange(Object source)
    {
        if (source instanceof IChangeContainer)
        {
            IChangeContainer cc = (IChangeContainer)source;
            return cc.getFirstSelectedChange();
        }

        return null;
    }
}
