/*
 * Selects the change package of the active compare/merge session in a view of the desktop, and
 * keeps focus where it is afterwards.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.cylavan.ChangePackage;
import com.cylavan.viewcomparemerge.MergePreview;

public class VCMSessionCPSelectOp extends Operation
{
    public VCMSessionCPSelectOp()
    {
    }

    public boolean keepFocus()
    {
        return true;
    }

    public String getID()
    {
        return "cylavan.vcmsession.cp.selecte";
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
            // Passes the inherited m_context field, not the context argument, as the third
            // argument.
            LinkSelectItemOp.selectInView(cp, DialogUtils.getDesktop(context), m_context);
        }
    }

    private ChangePackage getCP(Object context)
    {
        // Returns null when there is no merge view or its session has no change package.
        MergePreview mP = DialogUtils.getVCMView(context);
        if(mP != null)
        {
            return mP.getSession().getChangePackage();
        }
        return null;
    }
}
