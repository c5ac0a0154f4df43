/*
 * Copies the change package of the active compare/merge session to the clipboard as transferable
 * items. It is enabled only when the context yields a merge view whose session has a change
 * package.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.TransferableItems;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.ChangePackage;
import com.cylavan.viewcomparemerge.MergePreview;

public class VCMSessionCPCopyURLOp extends Operation
{

    public VCMSessionCPCopyURLOp()
    {
        super();
    }

    public String getID()
    {
        // Fixed identifier under which this operation is registered.
        return "cylavan.vcmsession.cp.copy.url";
    }

    public boolean isEnabled(Object context, ErrorHandler errorHandler)
    {
        return getCP(context) != null;
    }

    public void performAction(Object context, ErrorHandler errorHandler)
    {
        ChangePackage cp = getCP(context);
        if(cp != null)
        {
            // The single change package is wrapped in a one-element member list for the clipboard.
            TransferableItems ti = new TransferableItems(new ViewMemberList(cp));

            RuntimeEnvironment.copyToClipboard(ti);            
        }
    }

    private ChangePackage getCP(Object context)
    {
        // Returns null when the context has no merge view or its session has no change package.
        MergePreview mP = DialogUtils.getVCMView(context);
        if(mP != null) 
        {
            return mP.getSession().getChangePackage();
        }
        return null;
    }
}
