/*
 * Passes type-change events from the server's type cache on to registered TypeListeners.
 * Construction builds a private collection of copies of the server's types. Adding the first
 * listener registers this marshaler with the type cache and starts its event queue. Removing the
 * last listener stops the queue and unregisters it. For each class event it refreshes the
 * collection, finds the changed type and sends one TypeEvent to every listener whose class filter
 * matches, but only for the "Modify" verb.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.TypeEvent;
import com.borland.cylavan.impl.TypeListener;

import java.util.Enumeration;
import java.util.Vector;

public class TypeEvent_Marshaler extends MPXEventMarshalerImpl implements MPXClassEvent_Marshaler
{
    private Server                          m_server    = null;
    private MPXClassEvent_Source            m_source    = null;
    private Vector                          m_listeners = new Vector();
    private NamedCacheRefCollection         m_types = null;

    /**
     * Pairs a listener with an optional class filter taken from the type at registration; a null
     * type leaves the filter at -1, meaning every type.
     */
    private class MyListener
    {
        public TypeListener m_listener = null;
        public int m_classID = -1;

        MyListener(TypeListener listener, Type type)
        {
            m_listener = listener;

            if (type != null)
            {
                m_classID = type.getClassID();
            }
        }

        /**
         * For example, a filter of 7 matches only events for class 7, while -1 matches events for
         * any class.
         */
        public boolean isListener(int classID)
        {
            return m_classID == -1 || m_classID == classID;
        }
    }

    public TypeEvent_Marshaler(Server server)
    {
        super(server);

        m_server = server;
        m_source = m_server.getServerCacheManager().getTypeCache();

        Type[] types = server.getTypes();

        m_types = new NamedCacheRefCollection(m_server.getServerCacheManager().getTypeCache(), m_server);

        for (int i = 0; i < types.length; i++)
        {
            m_types.add(types[i].copy());
        }
    }

    public NamedCacheRefCollection getTypes()
    {
        return m_types;
    }

    public Type getType(String typeName)
    {
        return (Type)getTypes().getByName(typeName);
    }

    public Type getType(int typeID)
    {
        return (Type)getTypes().getByID(typeID);
    }

    public synchronized void addListener(TypeListener listener, Type type)
    {
        m_listeners.addElement(new MyListener(listener, type));

        // Registration and queue start happen only when the count goes from 0 to 1. The refresh
        // picks up type changes made while no events were being received.
        if (m_listeners.size() == 1)
        {
            m_source.addMPXClassEventMarshaler(this);
            getEventQueue().start();

            //make sure the type info is up to date...
            m_types.refresh();
        }
    }

    public synchronized void removeListener(TypeListener listener, Type type)
    {
        if (m_listeners.size() == 0)
            return;

        int classID = -1;

        if (type != null)
        {
            classID = type.getClassID();
        }

        Enumeration listeners = m_listeners.elements();

        while (listeners.hasMoreElements())
        {
            MyListener l = (MyListener)listeners.nextElement();

            // A match needs the same listener instance and the same class filter as when it was
            // added, so a null type removes only an all-types registration. The break removes just
            // the first match, so a listener added twice must be removed twice.
            if (l.m_listener == listener && l.m_classID == classID)
            {
                m_listeners.removeElement(l);
                break;
            }
        }

        // Only when the last listener goes does the queue stop and the cache stop calling this
        // marshaler.
        if (m_listeners.size() == 0)
        {
            getEventQueue().stop();
            m_source.removeMPXClassEventMarshaler(this);
        }
    }

    public synchronized void handleMPXClassEvent(MPXClassEvent event)
    {
        // Nothing is delivered while the server is disconnected or nobody is listening.
        if (!m_server.isConnected() || m_listeners.size() <= 0)
        {
            return;
        }

        //get the latest copy of the type
        m_types.refresh();

        Type type = (Type)m_types.getByID(event.getClassID());

        // Events for a class id missing from the refreshed collection are dropped.
        if (type == null)
        {
            return;
        }

        // One event object, built from a copy of the type, is shared by every matching listener.
        TypeEvent typeEvent = type.getServer().newTypeEvent(type.copy());

        Enumeration listeners = m_listeners.elements();

        while (listeners.hasMoreElements())
        {
            MyListener l = (MyListener)listeners.nextElement();

            if (l.isListener(event.getClassID()))
            {
                TypeListener listener = l.m_listener;
                String verb = event.getEventVerb();
                
                // Any verb other than "Modify" reaches no listener.
                if (verb.equals("Modify"))
                {
                    listener.typeChanged(typeEvent);
                }
            }
        }
    }
}
