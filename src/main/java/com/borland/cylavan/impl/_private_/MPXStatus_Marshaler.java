/*
 * Passes status notifications from the server's cache manager on to MPXStatusListener objects. The
 * marshaler registers itself with the source and starts its event queue only while it has at least
 * one listener. It stops the queue and unregisters when the last listener leaves. All three entry
 * points are synchronized on this object, so listener changes and delivery do not interleave.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.MPXStatusEvent;
import com.borland.cylavan.impl.MPXStatusListener;
import com.borland.cylavan.impl.Server;

import java.util.Enumeration;
import java.util.Vector;

public class MPXStatus_Marshaler extends MPXEventMarshalerImpl
    implements MPXStatusEvent_Marshaler
{

    public MPXStatus_Marshaler(Server server)
    {
        super(server);
        m_server = null;
        m_source = null;
        m_listeners = new Vector();
        m_server = server;
        m_source = m_server.getServerCacheManager();
    }

    public synchronized void addListener(MPXStatusListener mpxstatuslistener)
    {
        m_listeners.addElement(mpxstatuslistener);
        if (m_listeners.size() == 1)
        {
            m_source.addMPXStatusEventMarshaler(this);
            getEventQueue().start();
        }
    }

    /**
     * Returns at once when there are no listeners. Removing a listener that was never added leaves
     * the count unchanged, so the registration stays.
     */
    public synchronized void removeListener(MPXStatusListener mpxstatuslistener)
    {
        if (m_listeners.size() == 0)
        {
            return;
        } else
        {
            m_listeners.removeElement(mpxstatuslistener);
            if (m_listeners.size() == 0)
            {
                getEventQueue().stop();
                m_source.removeMPXStatusEventMarshaler(this);
            }
            return;
        }
    }

    /**
     * One event is built per call and handed to every listener. A non-null exception takes
     * precedence over nFunction. With no exception, codes 1 to 4 pick enabled, disabled, online or
     * offline, and any other code, such as 0, reaches no listener method.
     */
    public synchronized void handleMPXStatusEvent(int nFunction, MPXException ae)
    {
        if (m_listeners.size() == 0)
            return;
        MPXStatusEvent ce = m_server.newMPXStatusEvent(m_server, ae);
        for (Enumeration enumeration = m_listeners.elements(); enumeration.hasMoreElements();)
        {
            MPXStatusListener mpxstatuslistener = (MPXStatusListener)enumeration.nextElement();
            if (ae != null)
                mpxstatuslistener.exception(ce);
            else
            if (nFunction == 1)
                mpxstatuslistener.enabled(ce);
            else
            if (nFunction == 2)
                mpxstatuslistener.disabled(ce);
            else
            if (nFunction == 3)
                mpxstatuslistener.online(ce);
            else
            if (nFunction == 4)
                mpxstatuslistener.offline(ce);
        }

    }

    private Server m_server;
    private MPXStatusEvent_Source m_source;
    private Vector m_listeners;
}
