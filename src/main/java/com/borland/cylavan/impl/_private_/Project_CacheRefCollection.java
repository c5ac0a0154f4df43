/*
 * Holds one server's list of Project references and keeps it in step with the shared
 * Project_Cache. Two timestamps from the server cache manager track when the IDs and the
 * properties were last loaded, with 0 meaning never. Server_Cmd_GetProjects loads the ID list and
 * receives this collection; addProject and updateProject attach each project to a cached record.
 * Properties are refreshed through the cache for all held projects. Reloading IDs zeroes the
 * property timestamp, and without MPX both checks always report that a refresh is needed.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

public class Project_CacheRefCollection
{
    public Server           m_server;
    public Type             m_type;
    public Project_Cache    m_cache;
    public Object           m_repository;
    public Vector           m_refs;
    /**
     * Time of the last ID load; 0 forces the next ID load.
     */
    public long             m_timestampIDs;
    /**
     * Time of the last property refresh; it is set only when MPX is available, and 0 forces a
     * refresh.
     */
    public long             m_timestampProperties;

    public Project_CacheRefCollection(Server server)
    {
        m_server = null;
        m_type = null;
        m_cache = null;
        m_repository = null;
        m_refs = new Vector();
        m_timestampIDs = 0;
        m_timestampProperties = 0;
        
        m_server = server;
        m_type = m_server.typeForName("Project");
        // The cache is shared through the server cache manager, so records set here are visible to
        // every collection using it.
        m_cache = m_server.getServerCacheManager().getProjectCache(server);
    }
    /**
     * IDs are loaded only on the first call; later calls do nothing even if the list is stale, and
     * refresh is used for updates.
     */
    public synchronized void populateProjects()
    {
        //      only fetches the project IDs; properties are loaded when the
        //      caller explicitly refreshes or populates them
        if (m_timestampIDs == 0)
            refreshDirtyProjects();
    }
    public synchronized void populate()
    {
        // IDs come first because the property refresh works over the references they produce.
        populateProjects();
        populateProperties();
    }
    public synchronized boolean isRefreshRequired()
    {
        return isRefreshProjectsRequired() || isRefreshPropertiesRequired();
    }
    public synchronized void refresh()
    {
        refreshProjects();
        refreshProperties();
    }
    public synchronized Project[] toArray()
    {
        Vector              refs = getRefs();
        Project[]           ar = null;
        
        ar = new Project[refs.size()];
        for (int i = 0; i < ar.length; ++i)
            ar[i] = (Project)refs.elementAt(i);
        
        return ar;
    }
    /**
     * Zeroing both timestamps makes the next populate or refresh reload everything; cached records
     * are left as they are.
     */
    public synchronized void clear()
    {
        m_refs.removeAllElements();
        m_timestampIDs = 0;
        m_timestampProperties = 0;
    }
    /**
     * Each held project's cache entry is replaced through Project_Cache.discard before the
     * references are cleared.
     */
    public synchronized void discard()
    {
        Project_Cache        cache = getCache();
        
        for (Enumeration e = getRefs().elements(); e.hasMoreElements();)
        {
            cache.discard(((Project)e.nextElement()).getCachedObject().getID());
        }
        
        clear();
    }
    public Server getServer()
    {
        return m_server;
    }
    public Project_Cache getCache()
    {
        return m_cache;
    }
    public Vector getRefs()
    {
        return m_refs;   
    }
    /**
     * A zero timestamp gives true without asking the cache.
     */
    public boolean isRefreshProjectsRequired()
    {
        return (m_timestampIDs == 0) ||
                    (m_cache.isMPXAvailable() == false) || 
                    m_cache.isRefreshIDsRequired(m_timestampIDs);
    }
    public void refreshProjects()
    {
        if (isRefreshProjectsRequired())
            refreshDirtyProjects();
    }
    private void refreshDirtyProjects()
    {
        Server_Cmd_GetProjects.execute(m_server, this);
        
        m_timestampIDs = m_server.getServerCacheManager().getTimestamp();
        // The new ID list may hold projects whose properties were never loaded, so the property
        // timestamp is reset.
        m_timestampProperties = 0;     //  depends upon IDs
    }
    /**
     * The i-th reference must be the project with nItemID and its record must be cached, or an
     * internal error is raised. Example: cached Name "A", szName "B": a copy named "B" is cached
     * clean, the old "A" object is marked dirty for anyone still holding it, and the project is
     * pointed at the current record.
     */
    public void updateProject(int i, int nItemID, String szName)
    {
        if (i >= m_refs.size())
            Assert.internalError("Project_CacheRefCollection.updateProject(); i=" + i +
                                    "; ;n=" + m_refs.size());
        
        Project            project = (Project)m_refs.elementAt(i);
        
        if (project.getID() != nItemID)
            Assert.internalError("Project_CacheRefCollection.updateProject(); id1=" + nItemID +
                                    "; id2=" + project.getID());
        
        TypedResource_Data    data;
        
        data = (TypedResource_Data)m_cache.getCached(nItemID);
        
        if (data == null)
            Assert.internalError("Project_CacheRefCollection.updateProject(); data=null");
        
        int    nIndex = data.indexForName("Name");
        
        if (!data.get(nIndex).equals(szName))
        {
            TypedResource_Data    temp = (TypedResource_Data)data.copy();
            data.setDirty(true); //  mark the old data dirty
            
            temp.setDirty(false);
            temp.put(nIndex, szName);
            
            m_cache.set(temp);
            
            data = temp;
        }
        
        project.setCachedObject(data);
    }
    /**
     * The reference is always appended, so the same ID added twice gives two references; the
     * project's own record is cached only when none exists for that ID, so an existing record is
     * kept.
     */
    public void addProject(int nItemID, String szName)
    {
        Project            project = newProject(nItemID, szName);

        m_refs.addElement(project);
        
        if (m_cache.getCached(nItemID) == null)
        {
            TypedResource_Data    data = project.getTypedResourceData();  
            
            m_cache.set(data);
        }
    }
    public void addProject(Project project)
    {
        m_refs.addElement(project);
        
        if (m_cache.getCached(project.getID()) == null)
        {
            TypedResource_Data    data = project.getTypedResourceData();
            
            m_cache.set(data);
        }
    }
    public Project newProject(int nItemID, String szName)
    {
        return m_server.newProject(m_server, szName, nItemID);
    }
    public void populateProperties()
    {
        refreshProperties();
    }
    public boolean isRefreshPropertiesRequired()
    {
        Project_Cache    cache = getCache();
        
        // The cache lock is held so that MPX state, last-modified time and the per-project check
        // are read together.
        synchronized (cache)
        {
            if (cache.isMPXAvailable() == false)
                return true;    //  could be anything including a delete
            
            long    lastModified = cache.getLastModified();

            // Example: properties refreshed at 50 with the cache last modified at 40 returns
            // false; equal times fall through to the per-project check.
            if (m_timestampProperties > lastModified)
                return false;

            return cache.isRefreshRequired(getRefs());
        }
    }
    /**
     * Uses the same timestamp test as isRefreshPropertiesRequired but skips the per-project check.
     * The cache receives a copy of the references rather than the live Vector. Without MPX the
     * timestamp is not recorded, so every call refreshes again.
     */
    public void refreshProperties()
    {
        Vector      refresh;

        synchronized(m_cache)
        {
            boolean     mpxAvail = m_cache.isMPXAvailable();

            refresh = new Vector();

            if (mpxAvail && 
                (m_timestampProperties > m_cache.getLastModified()))
            {
                return;
            }
            else
            {
                copyInto(getRefs(), refresh);
                m_cache.refresh(m_server, refresh);

                if (mpxAvail)
                    m_timestampProperties = m_server.getServerCacheManager().getTimestamp();
            }
        }
    }
    /**
     * Appends to dest without clearing it first.
     */
    static void copyInto(Vector src, Vector dest)
    {
        for (Enumeration e = src.elements(); e.hasMoreElements(); )
            dest.addElement(e.nextElement());
    }
}
