/*
 * Opens the report dialog for the active session, using the flags given at construction. Every
 * combination is enabled except a detailed-differences report without plain differences, which
 * needs a committed session.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.cylavan.viewcomparemerge.MergePreview;

public class VCMSessionReportOp extends Operation
{
    boolean m_showDifferences;
    boolean m_showDetailedDifferences;

    public VCMSessionReportOp(boolean showDifferences)
    {
        m_showDifferences = showDifferences;
        // The one-argument form never requests the detailed report, so it is always enabled.
        m_showDetailedDifferences = false;
    }

    public VCMSessionReportOp(boolean showDifferences, boolean showDetailedDifferences)
    {
        m_showDifferences = showDifferences;
        m_showDetailedDifferences = showDetailedDifferences;
    }

    public String getID()
    {
        return "cylavan.vcmsession.report";
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        // Only showDifferences=false with showDetailedDifferences=true is gated: (false,true) on
        // an uncommitted session is disabled, while (true,true) is enabled.
        if (m_showDifferences != true && m_showDetailedDifferences == true)
        {
            MergePreview view = DialogUtils.getVCMView(source);
            return view != null && view.getSession().isCommitted() == true;
        }
        else
        {
            return true;
        }
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        MergePreview view = DialogUtils.getVCMView(source);
        // Without a view no dialog opens, even though isEnabled may have returned true.
        if (view != null)
        {
            DialogUtils.showVCMReportDialog(source,
                                            view.getSession(),
                                            handler,
                                            m_showDifferences,
                                            m_showDetailedDifferences);
        }
    }
}
