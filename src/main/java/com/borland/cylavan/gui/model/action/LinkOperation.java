package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ILinkContainer;
import com.borland.cylavan.gui.model.LinkWrapper;
import com.borland.cylavan.gui.model.ServerConnectionsModel;
import com.cylavan.Application;
import com.cylavan.Link;
import com.cylavan.LinkValue;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.SDKRuntimeException;

/**
 * Base class for perspective-related link operations that perform actions on selected trace objects.
 */
public abstract class LinkOperation extends Operation
{
    /**
     * Any context that is not an ILinkContainer is always disabled.
     */
    public boolean isEnabled(final Object context, ErrorHandler h)
    {
        if(context instanceof ILinkContainer)
            return isEnabled((ILinkContainer)context, h);
        return false;
    }

    public void performAction(final Object context, ErrorHandler h)
    {
        if(context instanceof ILinkContainer)
        {
            ILinkContainer container = (ILinkContainer)context;
            LinkWrapper[] wraps = container.getSelectedWrappedLinks();
            // With an empty selection, performLinksAction is never called.
            if( wraps.length == 0 )
                return;
            performLinksAction(container, h);
        }
    }

    /**
     * Returns the disembodied ViewMember object, given a link endpoint.
     */
    protected ViewMember getTip(Link.Endpoint point)
    {
        return point.getDisembodiedViewMember();
    }

    /**
     * Returns the first item in the history for the given quoted link object
     */
    protected ViewMember getTip(ILinkContainer container, LinkValue value)
    {
        try
        {
            String url = value.getURL();
            Object resolved = resolve(url);
            if (!(resolved instanceof ViewMember))
            {
                return null;
            }
            ViewMember it = (ViewMember)resolved;
            ViewMemberCollection vc = it.getHistory();
            return vc.getAt(0);
        }
        catch(SDKRuntimeException exc)
        {
            m_context.showError(exc);
            return null;
        }
    }

    /**
     * Resolves through the Application of the default ServerConnectionsModel, so only that
     * connection is searched.
     */
    protected static Object resolve(final String url)
    {
        Application app = ServerConnectionsModel.getDefault().getApplication();
        return app.resolve(url);
    }

    /**
     * Override to enable or disable the action
     */
    protected abstract boolean isEnabled(ILinkContainer container, ErrorHandler h);

    /**
     * Perform some action on the selected links
     */
    protected abstract void performLinksAction(ILinkContainer container, ErrorHandler h);
}
