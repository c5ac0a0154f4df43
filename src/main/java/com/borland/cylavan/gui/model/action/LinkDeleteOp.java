/*
 * Deletes the selected links of a link container; these can be standard links, links wrapped as
 * traces, or traces. isEnabled checks the first selected link's view and, for a trace, the types
 * at both ends. actionStarted asks for confirmation when the client options want it. doLinksAction
 * deletes each link. actionEnded refreshes the container.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.Link;
import com.cylavan.LinkToTraceAdapter;
import com.cylavan.CylaVanClientOptions;
import com.cylavan.Trace;
import com.cylavan.View;

import java.io.IOException;

public class LinkDeleteOp extends BulkLinkOperation
{
    protected boolean isEnabled(ILinkContainer container,
            ErrorHandler errorHandler)
    {
        LinkWrapper[] wraps = container.getSelectedWrappedLinks();
        if (wraps != null && wraps.length > 0)
        {
            // Only the first selected link is checked; a null view turns the action off.
            View view = wraps[0].getView();
            if (view != null)
            {
                LinkWrapper lw = wraps[0];
                if (lw.isTrace())
                {
                    Trace t = (Trace)lw.getLinkObject();
                    // A trace whose source or target has a restricted type cannot be deleted; a
                    // null end is not checked.
                    if ((t.getSource() != null && SDKTypeUtils.isRestrictedType(t.getSource())) ||
                            (t.getTarget() != null && SDKTypeUtils.isRestrictedType(t.getTarget())))
                    {
                        return false;
                    }
                }
                return !SDKTypeUtils.isViewRO(view);
            }
        }
        
        return false;        
    }

    protected boolean actionStarted(ILinkContainer container,
            LinkWrapper[] selected, ErrorHandler errorHandler)
    {
        // Returns false for an empty selection without asking the user.
        if (selected.length > 0)
        {
            boolean confirm = true;
            try
            {
                CylaVanClientOptions wso = CylaVanClientOptions.getDefault();
                // The options are reloaded before the confirm setting is read. If that throws
                // IOException, the user is asked to confirm anyway.
                wso.reloadIfNeeded();
                confirm = wso.getWorkspaceConfirmDelete();
            }
            catch(IOException ioe)
            {
                confirm = true;
            }
            
            if (confirm)
            {
                // Returns the user's answer, which is false when the user cancels.
                return m_context.okCancelWarn(Res.getString(Res.DELETE_SELECTED_LINK_CONFIRM_MSG));
            }
            
            return true;
        }
        
        return false;
    }

    protected void actionEnded(ILinkContainer container,
            PostItemsOpEvent event, ErrorHandler errorHandler)
    {
        container.refresh();
    }

    protected int doLinksAction(ILinkContainer container,
            LinkWrapper[] selected, ErrorHandler errorHandler)
    {
        // Links are deleted in selection order. An exception from any delete ends the loop and
        // leaves the remaining links untouched.
        for (int i = 0; i < selected.length; i++)
        {
            if (selected[i].isStandardLink())
            {
                Link link = (Link)selected[i].getLinkObject();
                link.delete();
            }
            else 
            {
                // A LinkToTraceAdapter is deleted through its wrapped Link, and other traces are
                // removed directly. A wrapper that is neither of these is skipped.
                if (selected[i].getLinkObject() instanceof LinkToTraceAdapter)
                {
                    LinkToTraceAdapter adapter = (LinkToTraceAdapter)selected[i].getLinkObject();
                    adapter.getLink().delete();
                }
                else if (selected[i].isTrace())
                {
                    Trace t = (Trace)selected[i].getLinkObject();
                    t.remove();
                }
            }
        }

        // success code
        return 0;
    }
    
    public String getID()
    {
        return "cylavan.link.delete"; //$NON-NLS-1$
    }
}
