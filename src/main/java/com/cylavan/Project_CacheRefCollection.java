/*
 * Keeps one server's list of Project references in step with the server and the shared Project
 * cache. Server_Cmd_GetProjects fetches the ID list, and its reply updates existing references
 * through updateProject and appends new ones through addProject; properties are then loaded
 * through the cache's refresh. The two timestamps record the cache manager's timestamp at each
 * load, and reloading the IDs zeroes the property stamp.
 */
package com.cylavan;




import com.cylavan.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Ordered list of Project refs for one server, with timestamps for when its IDs and properties
 * were last loaded. A timestamp of 0 means never loaded.
 */
public class Project_CacheRefCollection
{
    public Server           m_server;
    public Type             m_type;
    public Project.Project_Cache m_cache;
    public Object           m_repository;
    public Vector           m_refs;
    public long             m_timestampIDs;
    public long             m_timestampProperties;

    /**
     * server must be non-null; the type and the project cache are looked up from it here.
     */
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
        m_type = m_server.getTypes().find("Project");
        m_cache = m_server.getServerCacheManager().getProjectCache(server);
    }
    public synchronized void populateProjects()
    {
        //      fetches the project IDs, and with them the projects' properties,
        //      which the project getters read from the cache
        if (m_timestampIDs == 0)
        {
            // Loading the IDs zeroes the property stamp, and refreshProperties(true) then fetches
            // every project that is not fully populated.
            refreshDirtyProjects();
            refreshProperties(true);
        }
    }
    public synchronized void populate()
    {
        populateProjects();
        // Runs even when populateProjects already loaded everything; with MPX it returns early
        // while the property stamp is later than the cache's last change, and without MPX it
        // reloads.
        refreshProperties(true);
    }
    public synchronized boolean isRefreshRequired()
    {
        return isRefreshProjectsRequired() || isRefreshPropertiesRequired();
    }
    public synchronized void refresh()
    {
        // Unlike populate, the property pass passes bAll as false, so only dirty projects are
        // refetched.
        refreshProjects();
        refreshProperties(false);
    }
    public synchronized Project[] toArray()
    {
        Vector              refs = m_refs;
        Project[]           ar = null;
        
        // Every element must be a Project, or the cast throws ClassCastException.
        ar = new Project[refs.size()];
        for (int i = 0; i < ar.length; ++i)
            ar[i] = (Project)refs.elementAt(i);
        
        return ar;
    }
    /**
     * Resetting both timestamps to 0 forces the next populate or refresh to go back to the server.
     */
    public synchronized void clear()
    {
        m_refs.removeAllElements();
        m_timestampIDs = 0;
        m_timestampProperties = 0;
    }
    /**
     * Empties the shared cache entry of every listed project, which other holders of those IDs
     * also see, then clears the list.
     */
    public synchronized void discard()
    {
        Project.Project_Cache cache = getCache();
        
        for (Enumeration e = m_refs.elements(); e.hasMoreElements();)
        {
            // The key is the ID of the cached object behind each reference.
            cache.discard(((Project)e.nextElement()).getCachedObject().getID());
        }
        
        clear();
    }
    public Server getServer()
    {
        return m_server;
    }
    public Project.Project_Cache getCache()
    {
        return m_cache;
    }
    public synchronized Object[] getRefs()
    {
        return m_refs.toArray();
    }
    /**
     * Without MPX there is no change notification, so the ID list is always treated as stale.
     */
    public boolean isRefreshProjectsRequired()
    {
        // For example, with MPX available and IDs loaded at stamp 40, the cache's
        // isRefreshIDsRequired(40) alone decides.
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
        // The command's pop fills this collection's m_refs in place before the stamps are set.
        Server_Cmd_GetProjects.execute(m_server, this);
        
        // The ID stamp is the cache manager's current timestamp, taken after the reply has been
        // applied.
        m_timestampIDs = m_server.getServerCacheManager().getTimestamp();
        // The property snapshot belongs to the ID list just replaced, so it must be reloaded too.
        m_timestampProperties = 0;     //  depends upon IDs
    }
    /**
     * Index i must already hold a ref with this ID, and the ID must be cached. On a rename a
     * changed copy goes into the cache and the old object is marked dirty, so holders of the old
     * one can tell it is stale.
     */
    public void updateProject(int i, int nItemID, String szName)
    {
        // The checks report through Assert.internalError: an index past the end, a reference whose
        // ID differs from nItemID, or no cached data for it.
        if (i >= m_refs.size())
            Assert.internalError("Project_CacheRefCollection.updateProject(); i=" + i +
                                    "; ;n=" + m_refs.size());
        
        Project            project = (Project)m_refs.elementAt(i);
        
        if (project.getID() != nItemID)
            Assert.internalError("Project_CacheRefCollection.updateProject(); id1=" + nItemID +
                                    "; id2=" + project.getID());
        
        TypedResource.TypedResource_Data    data;
        
        data = (TypedResource.TypedResource_Data)m_cache.getCached(nItemID);
        
        if (data == null)
            Assert.internalError("Project_CacheRefCollection.updateProject(); data=null");
        
        // Only the "Name" property is compared and replaced; other cached properties carry over in
        // the copy.
        int    nIndex = data.indexForName("Name");
        
        // For example, cached "Alpha" and szName "Beta" make a copy named "Beta" that replaces the
        // cached entry while the "Alpha" object is marked dirty; equal names leave the cache
        // alone.
        if (!data.get(nIndex).equals(szName))
        {
            // The copy is taken before the old data is marked dirty, and is explicitly marked
            // clean before it goes into the cache.
            TypedResource.TypedResource_Data    temp = (TypedResource.TypedResource_Data)data.copy();
            data.setDirty(true); //  mark the old data dirty
            
            temp.setDirty(false);
            temp.put(nIndex, szName);
            
            m_cache.set(temp);
            
            data = temp;
        }
        
        // Runs in both cases, so the reference always ends up on the object now cached for this
        // ID.
        project.setCachedObject(data);
    }
    /**
     * Appends the ref and seeds the cache only if the ID is not cached yet, so existing cached
     * properties are kept.
     */
    public void addProject(int nItemID, String szName)
    {
        // The new reference comes from newProject, so a subclass that overrides it changes what is
        // added.
        Project            project = newProject(nItemID, szName);

        // No duplicate check: adding an ID already listed appends a second reference.
        m_refs.addElement(project);
        
        if (m_cache.getCached(nItemID) == null)
        {
            TypedResource.TypedResource_Data    data = project.getTypedResourceData();  
            
            m_cache.set(data);
        }
    }
    public void addProject(Project project)
    {
        m_refs.addElement(project);
        
        if (m_cache.getCached(project.getID()) == null)
        {
            TypedResource.TypedResource_Data    data = project.getTypedResourceData();
            
            m_cache.set(data);
        }
    }
    /**
     * Puts the project at the given position of the list.
     */
    public synchronized void addProject(Project project, int index)
    {
        // The index is clamped to the list bounds: with three entries, 7 appends at 3 and -2
        // inserts at 0. Unlike the other overloads, the cache is not touched.
        m_refs.insertElementAt(project, Math.max(0, Math.min(index, m_refs.size())));
    }

    public synchronized void removeProject(Project project)
    {
        // Removes the first equal element only; the project's cache entry stays.
        m_refs.remove(project);
    }

    /**
     * The projects held, as a new Vector.
     */
    public synchronized Vector toRefs()
    {
        // A new Vector over the same Project objects, so adding to or removing from it leaves this
        // list unchanged.
        return new Vector(m_refs);
    }

    public Project newProject(int nItemID, String szName)
    {
        // Factory used by addProject(int, String); the project is built from this collection's
        // server, the name and the ID.
        return new Project(m_server, szName, nItemID);
    }
    public void populateProperties()
    {
        refreshProperties(true);
    }
    public boolean isRefreshPropertiesRequired()
    {
        Project.Project_Cache cache = getCache();
        
        // Locked so the last-modified time and the dirty flags are read as one consistent state.
        synchronized (cache)
        {
            if (cache.isMPXAvailable() == false)
                return true;    //  could be anything including a delete
            
            long    lastModified = cache.getLastModified();

            // Properties loaded strictly after the last cache change are still current.
            if (m_timestampProperties > lastModified)
                return false;

            // Otherwise the cache decides from the listed references whether any need fetching.
            return cache.isRefreshRequired(m_refs);
        }
    }
    /**
     * With bAll the projects that are not fully populated are fetched too, not only dirty ones.
     */
    public void refreshProperties(boolean bAll)
    {
        Vector      refresh;

        // Holding the cache lock keeps the stamp check, the refresh and the new stamp in one step.
        synchronized(m_cache)
        {
            boolean     mpxAvail = m_cache.isMPXAvailable();

            refresh = new Vector();

            // This skip tests only the stamp; unlike isRefreshPropertiesRequired it does not ask
            // the cache about individual references.
            if (mpxAvail && 
                (m_timestampProperties > m_cache.getLastModified()))
            {
                return;
            }
            else
            {
                // The cache works on a copy, not on this collection's own Vector.
                copyInto(m_refs, refresh);
                // The Repository carries the list and bAll; the same list is passed again as the
                // refresh target.
                m_cache.refresh(new Project.Project_Cache.Repository(refresh, bAll), refresh);

                // Without MPX the timestamp is never set, so every call refreshes again.
                if (mpxAvail)
                    m_timestampProperties = m_server.getServerCacheManager().getTimestamp();
            }
        }
    }
    static void copyInto(Vector src, Vector dest)
    {
        for (Enumeration e = src.elements(); e.hasMoreElements(); )
            dest.addElement(e.nextElement());
    }

    /**
     * Fetches the server's project list and updates a collection in place, reusing existing
     * references before adding new ones.
     */
    static final class Server_Cmd_GetProjects extends CmdMacroServerCommand
    {
        private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 1001, "SRVR_CMD_GET_PROJECT_LIST");
        private Project_CacheRefCollection m_projects = null;

        static void execute(Server server, Project_CacheRefCollection projects)
        {
            new Server_Cmd_GetProjects(server, projects).execute();
        }

        Server_Cmd_GetProjects(Server server, Project_CacheRefCollection projects)
        {
            super(server, SECURED_COMMAND);
            m_projects = projects;
        }

        public boolean isRetrySupported()
        { return true; }

        /**
         * The request sends no arguments beyond the route and session.
         */
        public void push(Command cmd) { }

        public void pop(Command cmd) throws IOException
        {
            // The reply holds a name array followed by an ID array, of the same length.
            String[] names  = cmd.readStringArray();
            int[] ids       = cmd.readIntArray();

            // A length mismatch is reported through Assert.internalError before any reference is
            // touched.
            if (ids.length != names.length)
                Assert.internalError("Server_Cmd_GetProjects");

            // With duplicate IDs, the later name replaces the earlier one.
            Hashtable nameMap = new Hashtable();
            for (int tmp = 0; tmp < ids.length; tmp++)
                nameMap.put(new Integer(ids[tmp]), names[tmp]);

            // 1st step: update the existing references. After resolution, ids holds the kept
            // references' IDs in the first slots and the new IDs after them.
            Vector toBeReget = m_projects.m_refs;
            // The live m_refs Vector is resolved in place, not a copy.
            ReferenceFactoryCache.resolveReferencesToIDs(toBeReget, ids, null);
            int tmp = 0;
            // For example, if resolution leaves references for 10 and 20 and ids as [10, 20, 30],
            // indexes 0 and 1 are updated here and 30 is added below.
            for ( ; tmp < toBeReget.size(); tmp++) {
                int id = ids[tmp];
                m_projects.updateProject(tmp, id, (String)nameMap.get(new Integer(id)));
            }
            // 2nd step: add the newly retrieved references
            for (tmp = toBeReget.size(); tmp < ids.length; tmp++) {
                int id = ids[tmp];
                m_projects.addProject(id, (String)nameMap.get(new Integer(id)));
            }
        }

        CommandRoute getCommandRoute()
        { return m_route; }
    }
}
