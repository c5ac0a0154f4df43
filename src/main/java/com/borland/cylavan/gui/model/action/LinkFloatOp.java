/*
 * Unpins (floats) the source end, target end or both of every selected link. The two constructor
 * flags choose which ends are unpinned and also pick the action ID. Standard links and
 * link-to-trace adapters are changed through their underlying Link with unpinParent and
 * unpinChild. Traces are changed one end at a time through Trace and saved only when an end
 * actually changed. The container is refreshed when the action ends.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.cylavan.Link;
import com.cylavan.LinkToTraceAdapter;
import com.cylavan.LinkValue;
import com.cylavan.Trace;

/**
 * Implements the "Float Link Items" operations (source, target or both)
 */
public class LinkFloatOp extends BulkLinkOperation
{
    private boolean m_floatSource = false;
    private boolean m_floatTarget = false;

    public LinkFloatOp(boolean floatSource, boolean floatTarget)
    {
        m_floatSource = floatSource;
        m_floatTarget = floatTarget;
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
            // A standard link's object is used as the Link when it is one; otherwise the adapter's
            // wrapped Link is unwrapped.
            if( l.isStandardLink() || o instanceof LinkToTraceAdapter )
            {
                Link link =
                    (o instanceof Link) ?
                    (Link)o :
                    ((LinkToTraceAdapter)o).getLink();
                if( m_floatSource )
                    link.unpinParent();
                if( m_floatTarget )
                    link.unpinChild();
                // The link is saved once after both unpins, and only when at least one flag is
                // set.
                if( m_floatSource || m_floatTarget )
                    link.update();
            }
            else
            {
                // Any selection that is neither a standard link nor an adapter is cast to Trace
                // here.
                Trace t = (Trace)selected[i].getLinkObject();
                boolean needsUpdate = false;
                LinkValue lv = t.getSource();
                // Ends that already float are left alone, so update runs only when some end really
                // changed.
                if( m_floatSource && !lv.isFloating() )
                {
                    t.unpinSource();
                    needsUpdate = true;
                }
                lv = t.getTarget();
                if( m_floatTarget && !lv.isFloating() )
                {
                    t.unpinTarget();
                    needsUpdate = true;
                }
                if( needsUpdate )
                    t.update();
            }
        }
        return 0;
    }

    public String getID()
    {
        // Both flags give "floatboth" and source alone gives "floatsource"; any other combination,
        // including both false, gives "floattarget".
        if( m_floatSource )
        {
            if( m_floatTarget )
                return "cylavan.link.floatboth";
            return "cylavan.link.floatsource";
        }
        return "cylavan.link.floattarget";
    }
}
