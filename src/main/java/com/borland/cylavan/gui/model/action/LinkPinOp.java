/*
 * Pins the source end, target end or both of every selected link to that end's current tip. The
 * two constructor flags choose the ends and also pick the action ID. For standard links and
 * link-to-trace adapters, each chosen endpoint's disembodied view member is passed to pinParent or
 * pinChild on the underlying Link. For traces, each chosen end's URL is resolved and the first
 * entry of its history is taken; only when that entry is an Item is the end set and pinned. Each
 * link is saved once after its changes, and the container is refreshed when the action ends.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.cylavan.Item;
import com.cylavan.Link;
import com.cylavan.LinkToTraceAdapter;
import com.cylavan.Trace;
import com.cylavan.ViewMember;

/**
 * Implements the "Pin Link Items" operations (source, target or both)
 */
public class LinkPinOp extends BulkLinkOperation
{
    private boolean m_pinSource = false;
    private boolean m_pinTarget = false;

    public LinkPinOp(boolean pinSource, boolean pinTarget)
    {
        m_pinSource = pinSource;
        m_pinTarget = pinTarget;
    }

    protected boolean isEnabled(ILinkContainer container, ErrorHandler h)
    {
        LinkWrapper[] wraps = container.getSelectedWrappedLinks();
        if( wraps != null && wraps.length > 0 )
        {
            // Disabled when allTracesToRestrictedComponents reports true for the selection; any
            // other non-empty selection enables the action.
            if(allTracesToRestrictedComponents(wraps))
                return false;

            return true;
        }
        return false;
    }

    protected boolean actionStarted(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h)
    {
        return true;
    }

    protected void actionEnded(ILinkContainer container, PostItemsOpEvent event, ErrorHandler h)
    {
        container.refresh();
    }

    protected int doLinksAction(ILinkContainer container, LinkWrapper[] selected, ErrorHandler h)
    {
        for(int i = 0; i < selected.length; i++)
        {
            LinkWrapper l = selected[i];
            Object o = l.getLinkObject();

            // Selections that are neither standard links, adapters nor traces are skipped without
            // change.
            if( l.isStandardLink() || o instanceof LinkToTraceAdapter )
            {
                Link link =
                    (o instanceof Link) ?
                    (Link)o :
                    ((LinkToTraceAdapter)o).getLink();

                ViewMember tip = null;
                if( m_pinSource )
                {
                    // The tip is the endpoint's disembodied view member, and it is passed to
                    // pinParent as it is.
                    tip = getTip(link.getParentEndpoint());
                    link.pinParent(tip);
                }
                if( m_pinTarget )
                {
                    tip = getTip(link.getChildEndpoint());
                    link.pinChild(tip);
                }
                // Saves whenever a flag is set; unlike the trace branch there is no check that a
                // tip was found.
                if( m_pinSource || m_pinTarget )
                    link.update();
            }
            else if( selected[i].isTrace() )
            {
                Trace t = (Trace)selected[i].getLinkObject();
                ViewMember tip = null;
                boolean needsUpdate = false;
                if( m_pinSource )
                {
                    tip = getTip(container, t.getSource());
                    // getTip returns null when the URL does not resolve to a view member or an SDK
                    // error was shown, so this check also skips those ends.
                    if( tip instanceof Item )
                    {
                        t.setSource(tip);
                        t.pinSource();
                        needsUpdate = true;
                    }
                }
                if( m_pinTarget )
                {
                    tip = getTip(container, t.getTarget());
                    if( tip instanceof Item )
                    {
                        t.setTarget(tip);
                        t.pinTarget();
                        needsUpdate = true;
                    }
                }
                // The trace is saved only if at least one end was actually set and pinned.
                if( needsUpdate )
                    t.update();
            }
        }
        return 0;
    }

    public String getID()
    {
        // Both flags give "pinboth" and source alone gives "pinsource"; any other combination,
        // including both false, gives "pintarget".
        if( m_pinSource )
        {
            if( m_pinTarget )
                return "cylavan.link.pinboth";
            return "cylavan.link.pinsource";
        }
        return "cylavan.link.pintarget";
    }

}
