/*
 * Shows, in the same link container, the links of the item at the other end of the single selected
 * link. A standard link is followed to its child item, while a trace is followed to its opposite
 * link value, whose URL is resolved to a view member. Failures are shown through m_context and
 * turn into a return value of 1.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkSupport;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.SDKTypeUtils;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.Trace;
import com.cylavan.ViewMember;

public class LinkViewSelectedLinksOp extends BulkLinkOperation
{
    public LinkViewSelectedLinksOp()
    {
    }

    /**
     * Enabled only when exactly one link is selected. For a standard link, the parent endpoint is
     * checked when the item is the source, otherwise the child endpoint. A change package at that
     * endpoint disables the operation. A trace requires its opposite value to be a CylaVan link.
     */
    protected boolean isEnabled(ILinkContainer container, ErrorHandler h)
    {
        if(container == null)
            return false;
        LinkWrapper containerSelection[] = container.getSelectedWrappedLinks();
        if(containerSelection == null)
            return false;
        if(containerSelection.length != 1)
            return false;
        LinkWrapper lw = containerSelection[0];
        if(lw.isStandardLink())
        {
            Link link = (Link)lw.getLinkObject();
            Link.Endpoint end;
            if(lw.isItemSourceOfLink())
                end = link.getParentEndpoint();
            else
                end = link.getChildEndpoint();
            if(SDKTypeUtils.isChangePackage(end.getType()))
                return false;
            else
                return true;
        }
        Trace trace = (Trace)lw.getLinkObject();
        boolean itemIsSource = lw.isItemSourceOfLink();
        LinkValue lv = LinkSupport.getOppositeLinkValue(trace, itemIsSource);
        return lv.isCylaVanLink();
    }

    protected boolean actionStarted(ILinkContainer container, LinkWrapper selected[], ErrorHandler h)
    {
        return true;
    }

    /**
     * Leaves the container as it is after the action.
     */
    protected void actionEnded(ILinkContainer container, PostItemsOpEvent event, ErrorHandler h)
    {
    }

    /**
     * Returns 0 once the container shows links for the target, 1 when that call or the URL
     * resolution throws, and 2 for any selection other than one link, a wrapper that is neither
     * standard link nor trace, or a URL that does not resolve to a ViewMember.
     */
    protected int doLinksAction(ILinkContainer container, LinkWrapper selected[], ErrorHandler h)
    {
        if(selected != null && selected.length == 1)
        {
            LinkWrapper sel = selected[0];
            if(sel.isStandardLink())
            {
                ViewMember child = getChildLinkItem((Link)selected[0].getLinkObject());
                try
                {
                    container.viewLinksForItem(child);
                    return 0;
                }
                catch(Throwable th)
                {
                    // Any Throwable, errors included, is shown with the handler h and leads to 1.
                    m_context.showError(h, th);
                }
                return 1;
            }
            if(sel.isTrace())
            {
                Trace t = (Trace)sel.getLinkObject();
                LinkValue target = LinkSupport.getOppositeLinkValue(t, sel.isItemSourceOfLink());
                String url = target.getURL();
                try
                {
                    // resolve comes from the base class; only a ViewMember result can be shown.
                    Object resolved = resolve(url);
                    if(!(resolved instanceof ViewMember))
                        return 2;
                    container.viewLinksForItem((ViewMember)resolved);
                    return 0;
                }
                catch(Exception exc)
                {
                    // Exceptions from resolving or viewing are shown and lead to 1.
                    m_context.showError(exc);
                }
                return 1;
            }
        }
        return 2;
    }

    /**
     * When both endpoints share a view, the child is looked up in the link's own view by type and
     * ID; otherwise the link's disembodied child is used. Either route may give null, which is
     * passed on as it is.
     */
    private ViewMember getChildLinkItem(Link l)
    {
        ViewMember tipItem = null;
        Link.Endpoint child = l.getChildEndpoint();
        if(child.getViewID() == l.getParentEndpoint().getViewID())
            tipItem = l.getView().findItem((Item.Type)(Object)child.getType(), child.getVMID());
        else
            tipItem = l.getDisembodiedChild();
        return tipItem;
    }

    public String getID()
    {
        return "cylavan.link.view.selected.links";
    }
}
