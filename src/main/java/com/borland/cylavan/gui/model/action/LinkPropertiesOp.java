/*
 * Shows a properties dialog for the one selected link and applies the edits. Standard links and
 * adapters use a LinkPropertiesComponent, whose changes are written with updateLink after OK.
 * Traces use a TracePropertiesComponent kept in m_comp, and this object is passed to the dialog as
 * its validator, so isValidInput writes the trace through updateTrace. Read-only components get a
 * close-only dialog.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.LinkPropertiesComponent;
import com.borland.cylavan.gui.TracePropertiesComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.InputValidator;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.cylavan.Link;
import com.cylavan.LinkToTraceAdapter;
import com.cylavan.Trace;

/**
 * Implements the operation to show properties for a single selected link
 */
public class LinkPropertiesOp
    extends BulkLinkOperation
    implements InputValidator
{
    /**
     * Holds the trace component between doLinksAction and the isValidInput callback; it is
     * replaced for each trace shown.
     */
    private TracePropertiesComponent m_comp;

    protected boolean isEnabled(ILinkContainer container, ErrorHandler h)
    {
        if( container == null )
            return false;
        LinkWrapper[] wraps = container.getSelectedWrappedLinks();
        return wraps != null && wraps.length == 1;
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
        // Returns 1 without showing anything unless exactly one link is selected.
        if( selected.length != 1 )
            return 1;

        LinkWrapper lw = selected[0];

        if( lw.isStandardLink() || lw.isLinkAdapter() )
        {
            Object o = lw.getLinkObject();
            Link link =
                (o instanceof Link) ?
                (Link) o :
                ((LinkToTraceAdapter) o).getLink();

            LinkPropertiesComponent comp = new LinkPropertiesComponent();
            comp.setLink(link);
            boolean ret = false;
            // ret stays false for a read-only link, so nothing is written after the close dialog.
            if (!comp.isReadOnly())
            {
                ret = m_context.showOKCancel(comp, container, comp.getDialogTitle(), null);
            }
            else
            {
                m_context.showClose(comp, container, comp.getDialogTitle());
            }
            // Returns 0 only after OK and a successful updateLink; every other link path falls
            // through to return 2.
            if (ret)
            {
                if (comp.updateLink())
                {
                    container.refresh();
                    return 0;
                }
            }
        }

        else if( lw.isTrace() )
        {
            Trace trace = (Trace)selected[0].getLinkObject();
            m_comp = new TracePropertiesComponent(trace);
            boolean ret = false;
            if (!m_comp.isReadOnly())
            {
                // Passing this as the validator makes the dialog call isValidInput, which uses
                // m_comp.
                ret = m_context.showOKCancel(m_comp, container, m_comp.getDialogTitle(), this);
            }
            else
            {
                m_context.showClose(m_comp, container, m_comp.getDialogTitle());
            }
            // Both cancelled and confirmed trace dialogs return 2; only a confirmed one refreshes
            // the container first.
            if (!ret)
                return 2;
            container.refresh();
        }
        return 2;
    }

    public String getID()
    {
        return "cylavan.link.props";
    }

    public boolean isValidInput()
    {
        boolean ret = false;
        // Any exception from updateTrace goes to the context's error handler, when there is one,
        // at ERROR level, and the input is reported invalid.
        try
        {
            ret = m_comp.updateTrace();
        }
        catch (Exception exc)
        {
            ErrorHandler handler = m_context.getErrorHandler();
            if (handler != null)
            {
                handler.handleError(null, null, exc, null, null, 0, 0, ErrorHandler.ERROR);
            }
        }
        return ret;
    }
}
