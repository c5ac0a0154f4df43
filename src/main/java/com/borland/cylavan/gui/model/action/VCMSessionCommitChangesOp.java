/*
 * Commits the changes of the active compare/merge session. The action is enabled only for a
 * writable session that reports it can commit. If it runs on a session that cannot commit, it
 * offers to switch to the compare perspective filtered to unresolved items. Otherwise it commits
 * once the commit dialog confirms.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.UserInput;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

public class VCMSessionCommitChangesOp extends Operation
{
    public VCMSessionCommitChangesOp()
    {
    }

    public String getID()
    {
        return "cylavan.vcmsession.commit";
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        MergePreview mView = DialogUtils.getVCMView(source);
        if (mView != null)
        {
            Session session = mView.getSession();
            if (session.isReadOnly()) return false;

            return session.canCommit();
        }
        return false;
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        MergePreview mView = DialogUtils.getVCMView(source);
        if (mView != null)
        {
            Session session = mView.getSession();
            // performAction checks canCommit again itself rather than relying on isEnabled having
            // been called.
            if (session.canCommit() == false)
            {
                String msg = Res.getString(Res.VCM_UNRESOLVED_CHANGES);
                if (UserInput.yesNoMessage(handler, msg, ErrorHandler.QUESTION))
                {
                    // These strings match VCMSessionData.COMPARE, COMPARE_SHOW_ALL_TYPES and
                    // COMPARE_SHOW_UNRESOLVED, so the view opens filtered to unresolved items of
                    // every type.
                    DialogUtils.showViewPerspective(source, "VCMCompare", "CompareShowAllTypes CompareShowUnresolved");
                }
            }
            else
            {
                // The commit runs only when the dialog returns true.
                if (m_context.showVCMCommitDialog(source, session))
                {
                    DialogUtils.commitVCMChanges(source, session, handler);
                }
            }
        }
    }
}
