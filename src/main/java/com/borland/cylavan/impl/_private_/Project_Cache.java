/*
 * Caches project property records by integer ID, keeps them current from MPX object events, and
 * fills them from the server with Project_Cmd_GetProperties. handleMPXProjectEvent builds a new
 * record from the event's properties and applies it to the cache according to the event verb. It
 * then posts one task to each event queue of the parent cache manager, so that each registered
 * marshaler gets the event on its own queue. refresh chooses which projects to reload: all of them
 * when MPX is unavailable, otherwise only the dirty or partly filled ones that checkRefresh finds.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

public class Project_Cache extends TypedResource_Cache
    implements MPXProjectEvent_Source
{
    /**
     * Registered marshalers, guarded by locking this Vector rather than the cache, so registration
     * does not need the cache's monitor.
     */
    Vector  m_MPXProjectEventMarshalers;
    /**
     * Number of leading property indexes that must all hold values before isFullyPopulated accepts
     * a record; it is taken from the type in the constructor.
     */
    int     m_nCacheablePropertyCount;

    Project_Cache(Server_CacheManager parent, Type type)
    {
        super(parent, type);
        m_MPXProjectEventMarshalers = new Vector();
        m_nCacheablePropertyCount = 0;
        
        m_nCacheablePropertyCount = type.getCacheablePropertyCount();
    }
    
    /**
     * Does nothing for an ID that is not cached; otherwise replaces the entry with a new record
     * built from the type data and given the same ID, so the ID stays cached while the old record
     * object is dropped from the cache.
     */
    public synchronized void discard(int nDataID)
    {
        TypedResource_Data    data = (TypedResource_Data)getCached(nDataID);

        if (data == null)
            return;
        
        data = new TypedResource_Data(getTypeData());
        
        data.setID(nDataID);
        set(data);
    }
    /**
     * container must be a Vector of Project parallel to ids, so element i is the project whose
     * record is cached under ids[i]. Every record must already be cached. Each is filled in place
     * and the same objects are returned: ids {7, 9} return the records cached under 7 and 9, now
     * populated.
     */
    public Cacheable[] fetch(Object container, int[] ids)
    {
        TypedResource_Data      data = null;
        Vector                  projects = (Vector)container;
        Project                 project;
        TypedResource_Data[]    ar = null;
        
        if (projects.size() != ids.length)
            Assert.internalError("Project_Cache.fetch(), projects=" + projects.size() + 
                                    "; ids=" + ids.length);
        
        ar = new TypedResource_Data[ids.length];
        
        for (int i = 0; i < ar.length; ++i)
        {
            project = (Project)projects.elementAt(i);
            data = (TypedResource_Data)getCached(ids[i]);
            if (data == null)
                Assert.internalError("Project_Cache.fetch(), data=null");
            
            ar[i] = data;
            Project_Cmd_GetProperties.execute(project, data);
        }
        
        return ar;
    }
    /**
     * Project IDs are not loaded through this cache (Project_CacheRefCollection uses
     * Server_Cmd_GetProjects), so any call is reported as an internal error.
     */
    public int[] fetchAllIDs(Object container)
    {
        Assert.internalError("Project_Cache.fetchAllIDs()");
        return null;
    }
    /**
     * Here the container is the Server, unlike fetch where it is a Vector of projects.
     */
    public CacheRef newCacheRef(Object container, Cacheable data)
    {
        Server             server = (Server)container;
        
        return server.newProject(server, (TypedResource_Data)data);
    }
    /**
     * The cache is changed under this object's lock before any task is queued, so marshalers run
     * after the change is applied; an unknown verb marks every entry dirty because the change
     * cannot be applied directly.
     */
    public synchronized void handleMPXProjectEvent(MPXObjectEvent event)
    {
        final MPXObjectEvent         event1 = event;
        final String                 eventVerb = event.getEventVerb();
        // One record is built per event and shared by every queued task.
        final TypedResource_Data     data = getData(event);
        
        if (eventVerb.equals("New"))
            OnProjectAdded(event, data);
        else if (eventVerb.equals("Modify"))
            OnProjectChanged(event, data);
        else if (eventVerb.equals("Delete"))
            OnProjectDeleted(event, data);
        else
            setAllDirty();
        
        MPXEventQueue[]     queues = getEventQueues();
        
        for (int i = 0; i < queues.length; ++i)
        {
            final MPXEventQueue     queue = queues[i];
            
            // Each task runs on its own queue and delivers only to marshalers bound to that queue;
            // event1 and queue are final copies so the anonymous Runnable can capture them.
            queues[i].postEvent(
                new Runnable ()
                {
                    public void run()
                    {
                        invokeMPXProjectEventMarshalers(queue,
                            event1, data);
                    }
                }
            );
        }
    }

    /**
     * Without MPX nothing reports what changed, so every given project is refreshed; with MPX only
     * the projects checkRefresh collects are refreshed, and the method returns early when there
     * are none.
     */
    public synchronized void refresh(Server server, Vector projects)
    {
        Vector  x = null;
        
        if (isMPXAvailable() == false)
        {
            x = projects;
        }
        else
        {
            x = new Vector();
            if (checkRefresh(projects, x) == false)
                return; //  all data are current
        }
        
        internalRefresh(x, x);
    }
    /**
     * Example: lastFetch 100 with the ID list last modified at 120 returns true, so the caller
     * reloads IDs.
     */
    public boolean isRefreshIDsRequired(long lastFetch)
    {
        return lastFetch < getIDsLastModified();
    }
    /**
     * A project qualifies when its record is dirty or lacks any cacheable property. With refresh
     * null the method stops at the first match and returns true; otherwise it appends every match
     * and returns whether refresh ends up non-empty.
     */
    public boolean checkRefresh(Vector projects, Vector refresh)
    {
        Project                 project;
        TypedResource_Data      data;
        
        for (Enumeration e = projects.elements(); e.hasMoreElements();)
        {
            project = (Project)e.nextElement();
            data = (TypedResource_Data)project.getCachedObject();
            
            if (data.isDirty() || isFullyPopulated(data) == false)
            {
                if (refresh == null)
                    return true;
                
                refresh.addElement(project);
            }
        }
        
        return (refresh != null) && (refresh.size() > 0);
    }
    public boolean isFetchRequired(Cacheable data, Object container)
    {
        if (super.isFetchRequired(data, container))
            return true;
            
        // Beyond the base rule, a record missing any cacheable property must also be fetched.
        if (isFullyPopulated((TypedResource_Data)data) == false)
            return true;
        
        return false;
    }
    /**
     * Example: with a count of 3 and values at indexes 0 and 1 but not 2, the result is false;
     * with a count of 0 every record passes.
     */
    public boolean isFullyPopulated(TypedResource_Data data)
    {
        for (int i = 0; i < m_nCacheablePropertyCount; ++i)
        {
            if (data.hasValue(i) == false)
                return false;
        }
        
        return true;
    }
    private void OnProjectAdded(MPXObjectEvent event, TypedResource_Data data)
    {
        set(data);
        // A new project changes the ID set, so isRefreshIDsRequired turns true for collections
        // that loaded IDs earlier.
        setIDsModified();
    }                
    private void OnProjectChanged(MPXObjectEvent event, TypedResource_Data data)
    {
        set(data);
    }
    private void OnProjectDeleted(MPXObjectEvent event, TypedResource_Data data)
    {
        discard(data.getID());
        // A deleted project also changes the ID set.
        setIDsModified();
    }
    private MPXEventQueue[] getEventQueues()
    {
        return ((Server_CacheManager)getParent()).getEventQueues();
    }
    private void invokeMPXProjectEventMarshalers(MPXEventQueue queue,
                                                    MPXObjectEvent event, TypedResource_Data data)
    {
        MPXProjectEvent_Marshaler     marshaler;
        
        Object[]                      marshalers;
        
        synchronized (m_MPXProjectEventMarshalers)
        {
            // The list is copied under its lock, so marshalers are called without holding it and
            // additions or removals during delivery do not change this pass.
            marshalers = m_MPXProjectEventMarshalers.toArray();
        }
        for (int i = 0; i < marshalers.length; ++i)
        {
            marshaler = (MPXProjectEvent_Marshaler)marshalers[i];
            if (marshaler.getEventQueue() == queue)
                marshaler.handleMPXProjectEvent(event, data);
        }
    }
    
    public void addMPXProjectEventMarshaler(MPXProjectEvent_Marshaler marshaler)
    {
        synchronized (m_MPXProjectEventMarshalers)
        {
            m_MPXProjectEventMarshalers.addElement(marshaler);
        }
    }
    public void removeMPXProjectEventMarshaler(MPXProjectEvent_Marshaler marshaler)
    {
        synchronized (m_MPXProjectEventMarshalers)
        {
            m_MPXProjectEventMarshalers.removeElement(marshaler);
        }
    }
    private TypedResource_Data getData(MPXObjectEvent event)
    {
        // The record holds only the properties the event carried and could store, so it may be
        // partial; partial records later fail isFullyPopulated and get fetched.
        TypedResource_Data    data = new TypedResource_Data(getTypeData());
        String                   name;
        Object                  value;
        
        for (Enumeration e = event.getPropertyNames(); e.hasMoreElements();)
        { 
            name = (String)e.nextElement();
            
            try
            {
                value = event.getValue(name);
                data.putByName(name, value);
            } 
            catch (RuntimeException ex) { }     //  ignore properties that cannot be stored
            catch (Exception ex) { }            //  ignore
        }
        
        return data;
    }
}
