/*
 * Keeps a project's views in memory, indexed so each view is recorded once, and keeps their cached
 * name, description and properties in step with the server's view cache. Refreshing is two-phase:
 * refreshViews runs Project_Cmd_GetViews to read the view list and hierarchy, then
 * refreshProperties asks the view cache to refresh the recorded views. Two timestamps taken from
 * the server cache manager record when each phase last ran, and an ID timestamp of 0 means the
 * list was never read. The public methods are synchronized on the collection, and property
 * refreshes also lock the shared view cache.
 */
package com.cylavan;






import com.cylavan.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class View_CacheRefCollection {
	public Server m_server = null;
	public Project m_project = null;
	public Type m_type = null;
	public View.View_Cache m_cache = null;
	public Object m_repository = null;
	public Vector m_refs = new Vector();	
	/**
	 * Views with a real ID, keyed by the boxed ID from getKey.
	 */
	public Hashtable m_visibleViewsByKey = new Hashtable();
	/**
	 * Views whose ID is -1, keyed by their full name, since they have no ID to tell them apart.
	 */
	public Hashtable m_hiddenViews = new Hashtable();
	/**
	 * Server cache manager timestamp of the last view list read; 0 until the first read and again
	 * after clear.
	 */
	public long m_timestampIDs = 0;
	public long m_timestampProperties = 0;
	public View_CacheRefCollection(Project project) {
		m_server = project.getServer();
		m_project = project;
		// The "View" type from the server's type registry.
		m_type = m_server.getTypes().find("View");		
		m_cache = m_server.getServerCacheManager().getViewCache(m_server);
	}	
	
	public synchronized void populateViews() {
		// Reads the view list only once; later calls do nothing until clear resets the timestamp
		// to 0.
		if (m_timestampIDs == 0) refreshDirtyViews();		
	}
	
	public synchronized void populate() {
		populateViews();
		populateProperties();
	}

	public synchronized boolean isPopulated() {
		return m_timestampIDs != 0;
	}
	
	public synchronized boolean isRefreshRequired() {
		return isRefreshViewsRequired() || isRefreshPropertiesRequired();
	}
	
	public synchronized void refresh() {
		refresh(false);
	}

	/**
	 * With bAll every view's properties are fetched in bulk, not only those of dirty views.
	 */
	public synchronized void refresh(boolean bAll) {
		refreshViews();
		refreshProperties(bAll);
	}

	public synchronized View[] toArray() {
	    Vector views = getRefs();
		int nViews = views.size();
		View[] a = new View[nViews];
		for (int i=0; i<nViews; i++) {
		    a[i] = (View) views.elementAt(i);
		}
		return a;
	}
	
	/**
	 * Takes over the other collection's refs, indexes and timestamps (copies of the tables).
	 */
	public synchronized void copy(View_CacheRefCollection other) {
		synchronized (other) {
			m_refs = new Vector(other.m_refs);
			m_visibleViewsByKey = new Hashtable(other.m_visibleViewsByKey);
			m_hiddenViews = new Hashtable(other.m_hiddenViews);
			m_timestampIDs = other.m_timestampIDs;
			m_timestampProperties = other.m_timestampProperties;
		}
	}

	public synchronized void clear() {		
		m_refs.removeAllElements();
		m_visibleViewsByKey.clear();
		m_hiddenViews.clear();
        m_timestampIDs = 0;
		m_timestampProperties = 0;
	}
	
	public static Object getKey(int viewID, String viewName) {
		// -1 marks a view with no ID, which is then keyed by name; any other ID becomes an
		// Integer, so two views with the same ID share a key whatever their names.
		return viewID == -1 ? viewName : new Integer(viewID);
	}
	
	public synchronized void discard() {		
		// Drops each recorded view's data from the shared view cache before forgetting the views
		// themselves.
		View.View_Cache cache = getCache();
        Enumeration enumeration = getRefs().elements();
        while (enumeration.hasMoreElements()) {
            View ref = (View) enumeration.nextElement();
            cache.discard(ref.getCachedObject().getID());
        }
		clear();
	}
	
	public Server getServer() {
		return m_server;
	}
	
	public Project getProject() {
		return m_project;
	}
	
	public View.View_Cache getCache() {
		return m_cache;
	}
	
	/**
	 * The live vector, not a copy; callers that iterate it should hold this collection's lock.
	 */
	public Vector getRefs() {
		return m_refs;
	}

	public synchronized Object[] getRefsEx() {
		return m_refs.toArray();
	}
	
	
	/*
	** IDs
	*/	
	public boolean isRefreshViewsRequired() {
		// True if the list was never read, if MPX is unavailable so cache changes can't be
		// tracked, or if the cache reports ID changes since the last read.
		return m_timestampIDs == 0 || !m_cache.isMPXAvailable() || m_cache.isRefreshIDsRequired(m_timestampIDs);
	}

	public void refreshViews() {
	    if (isRefreshViewsRequired()) {
	        refreshDirtyViews();
	    }
	}
	
    private void refreshDirtyViews() {
        Project_Cmd_GetViews.execute(m_server, m_project, this, true);
        // Properties are marked stale so the next refreshProperties does not skip the views just
        // read.
        m_timestampIDs = m_server.getServerCacheManager().getTimestamp();
        m_timestampProperties = 0;
    }
    
    public void updateView(int id, String name, String description) {
        View.View_Cache cache = m_cache;
        // Only views already in the cache are updated; an uncached ID is skipped. name and
        // description must be non-null, as equals is called on them.
        TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data) cache.getCached(id);
        if (data != null) {
            TypedResource.TypedResource_Data copy = null;
            int index = data.indexForName("Name");            
            if (!name.equals(data.get(index))) {
                // Copy-on-write: the cached data is copied at most once, and only when a field
                // differs, so the cache is not touched when nothing changed.
                if (copy == null) copy = (TypedResource.TypedResource_Data) data.copy();
                copy.put(index, name);
            }
            index = data.indexForName("Description");
            if (!description.equals(data.get(index))) {
                if (copy == null) copy = (TypedResource.TypedResource_Data) data.copy();
                copy.put(index, description);
            }            
            if (copy != null) {
                cache.set(copy);
            }
        }        
    }
    
	public void addView(int viewID, String viewName, String description, String fullName, boolean bCacheModify) {		
		View ref = newView(viewID, viewName, description, fullName);
		m_refs.addElement(ref);
		// An ID of -1 goes to the hidden table by full name, matching isViewRecorded and
		// removeView.
		if (viewID == -1) {			
			m_hiddenViews.put(fullName, ref);
		} else {
			m_visibleViewsByKey.put(getKey(viewID, fullName), ref);			
		}
		if (bCacheModify) {
			// Seeds the cache with the new view's data only when it has no entry for that ID, so
			// existing cached data is not replaced.
			if (m_cache.getCached(viewID) == null) {
			    TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data) ref.getCachedObject();
				m_cache.set(data);
			}
		}
	}
	
	/**
	 * Records a view made by this client (see Project.cacheNewView); a view already recorded is
	 * not added twice.
	 */
	public synchronized void addView(View view) {
		// Checked against the same tables that addView, removeView and apply use, so the same view
		// is never added twice.
		if (isViewRecorded(view.getID(), view.getFullName())) {
			return;
		}
		m_refs.addElement(view);
		if (view.getID() == -1) {
			m_hiddenViews.put(view.getFullName(), view);
		} else {
			m_visibleViewsByKey.put(getKey(view.getID(), view.getFullName()), view);
		}
	}

	public synchronized void removeView(View view) {
		m_refs.removeElement(view);
		if (view.getID() == -1) {
			m_hiddenViews.remove(view.getFullName());
		} else {
			m_visibleViewsByKey.remove(getKey(view.getID(), view.getFullName()));
		}
	}
	
	public boolean isViewRecorded(int viewID, String fullName) {
		if (viewID == -1) {
			return m_hiddenViews.containsKey(fullName);
		} else {
			return m_visibleViewsByKey.containsKey(getKey(viewID, fullName)); 
		}
	}
	
	public View newView(int viewID, String viewName, String description, String fullName) {		
		View view = new View(m_server, m_project, viewID, viewName, description);
		view.setFullName(fullName);
		return view;
	}
	

	/*
	** Properties
	*/
	public void populateProperties() {
		refreshProperties(true);
	}

	public boolean isRefreshPropertiesRequired() {			
        View.View_Cache cache = getCache();
        synchronized (cache) {
			if (!cache.isMPXAvailable()) {
				return true;
			}
			long cacheTimestamp = cache.getLastModified();
			// Properties stamped later than the cache's last change are still current; without MPX
			// the cache can't tell, so a refresh is always required.
			if (m_timestampProperties > cacheTimestamp) {
				return false;
			}
			return cache.isRefreshRequired(getRefs());
		}
	}
		
	public void refreshProperties(boolean bAll) {
        synchronized (m_cache) {
			boolean bMPXAvailable = m_cache.isMPXAvailable();
			Vector dirtyViews = new Vector();
			if (bMPXAvailable) {
				long timestamp = m_timestampProperties;
				long cacheTimestamp = m_cache.getLastModified();
				// With MPX an early return skips the refresh when nothing changed since the last
				// stamp; without MPX every call refreshes.
				if (timestamp > cacheTimestamp) {
					return;
				}				
			}
			// Every recorded view is passed, not only dirty ones, on a separate vector so the
			// cache refresh does not work on the shared m_refs.
			copyInto(getRefs(), dirtyViews);
			m_cache.refresh(new View.View_Cache.Repository(dirtyViews, bAll, bAll), dirtyViews);
			if (bMPXAvailable) {
				// Stamped only with MPX, since without it isRefreshPropertiesRequired ignores the
				// timestamp.
				m_timestampProperties = m_server.getServerCacheManager().getTimestamp();
			}
		}
	}
	
	static void copyInto(Vector source, Vector sink) {
		Enumeration e = source.elements();
		while (e.hasMoreElements()) {
			sink.addElement(e.nextElement());    		
		}	
	}


	/**
	 * Reads a project's views (IDs, names, descriptions and the hierarchy as child counts) into
	 * a collection.
	 */
	static final class Project_Cmd_GetViews extends CmdMacroServerCommand
	{
		static void execute(Server server, Project project, View_CacheRefCollection refsCollection)
		{
			// Without the flag, the views are only recorded; cache entries and the parent/child
			// links are left alone.
			execute(server, project, refsCollection, false);
		}

		static void execute(Server server, Project project, View_CacheRefCollection refsCollection, boolean updateCache)
		{
			Project_Cmd_GetViews cmd = new Project_Cmd_GetViews(server, project, updateCache);
			cmd.execute();
			cmd.apply(refsCollection);
		}

		private static final String DELIMITER = "/";
		private final CommandRoute m_route = new CommandRoute(m_commandRouteFlag, 0, 1002, "SRVR_CMD_GET_PROJECT_VIEWS");
		private int m_projectID = -1;
		private boolean m_bUpdateCache = false;
		private HierarchyNode[] m_hierarchyNodes = null;
		private int[] m_ids = null;
		private String[] m_names = null;
		private String[] m_descriptions = null;
		private int[] m_childCounts = null;
		private String[] m_fullnames;
		private int m_index;

		Project_Cmd_GetViews(Server server, Project project, boolean updateCache)
		{
			super(server, SECURED_COMMAND);
			m_projectID = project.getID();
			m_bUpdateCache = updateCache;
		}

		CommandRoute getCommandRoute()
		{
			return m_route;
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		public void push(Command cmd) throws IOException
		{
			cmd.writeInt(m_projectID);
		}

		public void pop(Command cmd) throws IOException
		{
			// The four arrays are read in the order the reply carries them and are parallel: index
			// i of each describes the same view.
			m_ids = cmd.readIntArray();
			m_names = cmd.readStringArray();
			m_descriptions = cmd.readStringArray();
			m_childCounts = cmd.readIntArray();
		}

		/**
		 * Records the views returned by the server in the reference collection and, when
		 * updating the cache, rebuilds the view hierarchy.
		 */
		void apply(View_CacheRefCollection refsCollection)
		{
			if (m_names.length <= 0)
				Assert.internalError("Project_Cmd_GetViews.pop(), m_names.length=" + m_names.length);

			// Element 0 is the root view. The names arrive depth-first, each followed by its
			// subtree: for names [A,B,C,D] with child counts [2,1,0,0], the full names are A,
			// A/B, A/B/C and A/D.
			m_fullnames = new String[m_names.length];
			m_fullnames[0] = m_names[0];
			m_index = 1;
			// m_index is a cursor shared across the recursion; starting at 1 skips the root, whose
			// full name is its plain name.
			buildFullNames(m_fullnames[0], m_childCounts[0]);

			int len = m_ids.length;
			m_hierarchyNodes = new HierarchyNode[len];
			for (int i = 0; i < len; i++)
				m_hierarchyNodes[i] = new HierarchyNode(m_ids[i], m_names[i], m_descriptions[i], m_childCounts[i], m_fullnames[i]);

			Vector refs = refsCollection.getRefs();

			if (m_bUpdateCache)
			{
				// Existing references are first matched against the returned IDs, then the
				// recorded views get their cached name and description refreshed.
				ReferenceFactoryCache.resolveReferencesToIDs(refs, m_ids, null);
				for (int i = 0; i < len; i++)
					if (refsCollection.isViewRecorded(m_hierarchyNodes[i].m_nID, m_hierarchyNodes[i].m_sFullName))
					{
						HierarchyNode hNode = m_hierarchyNodes[i];
						refsCollection.updateView(hNode.m_nID, hNode.m_sName, hNode.m_sDescription);
					}
			}

			// Views not yet recorded are added; when the cache is being updated, addView also
			// seeds their cache entries.
			for (int i = 0; i < len; i++)
				if (!refsCollection.isViewRecorded(m_hierarchyNodes[i].m_nID, m_hierarchyNodes[i].m_sFullName))
				{
					HierarchyNode hNode = m_hierarchyNodes[i];
					refsCollection.addView(hNode.m_nID, hNode.m_sName, hNode.m_sDescription, hNode.m_sFullName, m_bUpdateCache);
				}

			if (m_bUpdateCache)
			{
				View[] views = refsCollection.toArray();
				// Keyed like HierarchyNode.getKey, so each node finds its View; built after the
				// adds so new views are included.
				Hashtable viewsByKey = new Hashtable();
				for (int i = 0; i < views.length; i++)
					viewsByKey.put(View_CacheRefCollection.getKey(views[i].getID(), views[i].getFullName()), views[i]);

				buildViewHierarchy(0, viewsByKey, refsCollection);
			}
		}

		private void buildFullNames(String baseName, int nChildren)
		{
			for (int i = 0; i < nChildren; i++)
			{
				m_fullnames[m_index] = baseName + DELIMITER + m_names[m_index];
				String sBase = m_fullnames[m_index];
				int nNumChildren = m_childCounts[m_index];
				// The cursor advances before the recursion, so a child's subtree takes the next
				// slots and the sibling comes after it.
				m_index++;
				buildFullNames(sBase, nNumChildren);
			}
		}

		/**
		 * Iterates recursively and returns the next free index.
		 */
		private int buildViewHierarchy(int nStartIndex, Hashtable viewsByKey, View_CacheRefCollection refsCollection)
		{
			HierarchyNode rNode = m_hierarchyNodes[nStartIndex];
			View parentView = (View)viewsByKey.get(rNode.getKey());
			if (parentView == null)
				return nStartIndex;
			// Sized from the server's child count, and filled in server order.
			View[] views = new View[rNode.m_nChildCount];

			int i = 0;
			int nIndex = nStartIndex + 1;
			while (i < rNode.m_nChildCount)
			{
				HierarchyNode hNode = m_hierarchyNodes[nIndex];
				View v = (View)viewsByKey.get(hNode.getKey());
				v.setParentView(parentView);
				if (hNode.m_nID != -1)
				{
					v.setFullName(hNode.m_sFullName);
					// Hidden views (ID -1) keep their name and cached data; only views with an ID
					// get the full name and current cache entry.
					v.setCachedObject(refsCollection.m_cache.getCached(hNode.m_nID));
				}
				views[i] = v;
				// Returns the index after the child's subtree, which is where the next sibling
				// starts. For child counts [2,1,0,0], root child B at 1 returns 3 after C at 2, so
				// sibling D is read at 3 and the root call returns 4.
				nIndex = buildViewHierarchy(nIndex, viewsByKey, refsCollection);
				i++;
			}

			parentView.setDerivedViews(views);
			return nIndex;
		}

		private static final class HierarchyNode
		{
			HierarchyNode(int nID, String sName, String sDescription, int nChildCount, String sFullName)
			{
				m_nID = nID;
				m_sName = sName;
				m_sDescription = sDescription;
				m_nChildCount = nChildCount;
				m_sFullName = sFullName;
			}

			Object getKey()
			{
				// Uses the same key scheme as the collection's visible table.
				return View_CacheRefCollection.getKey(m_nID, m_sFullName);
			}

			int m_nID;
			String m_sName;
			String m_sDescription;
			int m_nChildCount;
			String m_sFullName;
		}
	}
}
