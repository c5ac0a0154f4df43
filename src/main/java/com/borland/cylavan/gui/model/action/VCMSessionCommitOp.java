/*
 * Commit variant that first shows the session's change-package properties editor. When a change
 * package exists, it must also be neither read-only nor committed. Unlike the parent, a read-only
 * session is not rejected unless its change package is. The editor's values are written back only
 * on OK, and only then are the changes committed.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.SessionEditor;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ISessionEditor;
import com.cylavan.ChangePackage;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

public class VCMSessionCommitOp extends VCMSessionCommitChangesOp
{
    public VCMSessionCommitOp()
    {
    }

    public boolean isEnabled(Object source, ErrorHandler handler)
    {
        MergePreview mergePreview = DialogUtils.getVCMView(source);
        if (mergePreview != null)
        {
            Session session = mergePreview.getSession();
            ChangePackage changePackage = session.getChangePackage();
            if (changePackage != null)
            {
                // All three conditions must hold; for example, a committable session whose change
                // package is already committed is disabled.
                return !changePackage.isReadOnly() && !changePackage.isCommitted() && session.canCommit();
            }
            else
            {
                return session.canCommit();
            }
        }
        return false;
    }

    public void performAction(Object source, ErrorHandler handler)
    {
        MergePreview mergePreview = DialogUtils.getVCMView(source);
        if (mergePreview != null)
        {
            Session session = mergePreview.getSession();
            ISessionEditor sessionEditor = SessionEditor.createSessionEditor(true);
            sessionEditor.setSession(session);

            if (m_context.showOKCancel( sessionEditor,
                                        null,
                                        source,
                                        Res.getString(Res.CHANGEPACKAGE_PROPERTIES_TITLE),
                                        sessionEditor,
                                        Res.getActionInfo(Res.VCM_SESSION_COMMIT_CHANGES) ))
            {
                // The editor values are pushed into the session before the commit, so the commit
                // works on the edited properties.
                sessionEditor.doSetValues(true);
                DialogUtils.commitVCMChanges(source, session, handler);
            }
        }
    }
}
