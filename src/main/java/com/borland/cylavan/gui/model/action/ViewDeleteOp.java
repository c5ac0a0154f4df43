/*
 * Deletes the active View after confirmation, along one of two paths. A compare/merge preview is
 * removed by closing its session and then the active view. Any other View must have a parent and
 * no derived views, and must pass a second confirmation through DeleteConfirmComponent before
 * remove() runs and the desktop closes it. Failures on either path go to the ErrorHandler as
 * errors rather than propagating.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DeleteConfirmComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.view.ApplicationName;
import com.cylavan.View;
import com.cylavan.viewcomparemerge.MergePreview;

/**
 * Deletes a View node. This will delete the View and its associated Session if the
 * View represents a Compare/Merge preview. Note that a view can not be deleted if
 * it has any child views, including child views that are hidden.
 */
public class ViewDeleteOp extends DesktopOperation
{
    public ViewDeleteOp()
    {
    }

    public void performDesktopAction(
        CylaVanDesktop desktop,
        ErrorHandler handler)
    {
        if (desktop.getActiveView() != null)
        {
            View view = desktop.getActiveView();
            // The first prompt depends on the kind of View: previews warn that the session is
            // deleted too, while other Views get the generic delete confirmation with the View
            // item name filled in.
            boolean ret = m_context.yesNoMessage(
                (view instanceof MergePreview)
                    ? Res.getString(Res.VCM_DELETE_VIEW_AND_SESSION)
                    : Res.formatKey(Res.DELETE_ITEM_CONFIRMATION_MSG, new Object[]{Res.getString(Res.VIEW_ITEM_NAME)}),
                false,
                ErrorHandler.WARNING);
            if (ret)
            {
                if (view instanceof MergePreview)
                {
                    MergePreview vcmView = (MergePreview) view;
                    // The session is closed before the active view; any Throwable, including
                    // errors, goes to the handler, and if close() throws the preview stays open.
                    try
                    {
                        vcmView.getSession().close();
                        desktop.closeActiveView();
                    }
                    catch (Throwable t)
                    {
                        handler.handleError(null, null, t, null, null, 0, 0, ErrorHandler.ERROR);
                    }
                }
                else
                {
                    if (view.getParentView() == null)
                    {
                        // Cannot delete root view (Project view)
                        m_context.showWarning(Res.getString(Res.DEFAULT_VIEW_CANNOT_BE_DELETED_WARNING_MSG));
                    }
                    else if (view.getDerivedViews().length != 0)
                    {
                        // Cannot delete View if it has derived views (including
                        // derived view hierarchies hidden from the user)
                        m_context.showWarning(Res.getString(Res.VIEW_CANNOT_BE_DELETED_HAS_CHILD_VIEWS_WARNING_MSG));
                    }
                    else
                    {
                        // The name is read before remove() so the information message can still
                        // show it after the View is gone.
                        String viewname = view.getName();
                        DeleteConfirmComponent comp = new DeleteConfirmComponent(
                            viewname,
                            Res.getString(Res.VIEW_ITEM_NAME),
                            Res.getString(Res.VIEW_ITEM_NAME_TITLE_CASE));
                        // Only OK on this second dialog continues; Cancel leaves the View
                        // untouched.
                        boolean val = m_context.showOKCancel(
                            comp,
                            desktop,
                            ApplicationName.getName(),
                            comp);
                        if (val)
                        {
                            try
                            {
                                view.remove();
                                m_context.showInformation(
                                    Res.formatKey(
                                        Res.DELETE_ITEM_CONFIRM_ITEM_DELETED_MSG,
                                        new Object[]
                                        {
                                            Res.getString(Res.VIEW_ITEM_NAME_TITLE_CASE),
                                            viewname
                                }));
                                // The active view is closed only after remove() succeeds and the
                                // message is shown; if remove() throws, the View stays open and
                                // the error is reported.
                                desktop.closeActiveView();
                            }
                            catch (Throwable t)
                            {
                                handler.handleError(null, null, t, null, null, 0, 0, ErrorHandler.ERROR);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Enabled for any active View, including root Views and Views with children;
     * performDesktopAction rejects those cases with warnings.
     */
    public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler)
    {
        return desktop.getActiveView() != null;
    }

    public String getID()
    {
        return "cylavan.view.delete";
    }
}
