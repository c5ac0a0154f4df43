/*
 * Tracks the View references of one Project and decides when to reload them, using two timestamps
 * where 0 means never loaded. Views with ID -1 are hidden and keyed by full name; the others are
 * visible and keyed by ID. The view list is reloaded through Project_Cmd_GetViews, which receives
 * this collection. Property data is refreshed through the server's shared View_Cache, whose
 * monitor guards the property pass. clear empties every table and resets both stamps.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class View_CacheRefCollection {
	public Server m_server = null;
	public Project m_project = null;
	public Type m_type = null;
	public View_Cache m_cache = null;
	public Object m_repository = null;
	/**
	 * Every reference in the order added, visible and hidden alike.
	 */
	public Vector m_refs = new Vector();	
	/**
	 * Only IDs other than -1 are stored here, so getKey always yields an Integer of the ID.
	 */
	public Hashtable m_visibleViewsByKey = new Hashtable();
	public Hashtable m_hiddenViews = new Hashtable();
	/**
	 * Server cache timestamp taken right after the last list load.
	 */
	public long m_timestampIDs = 0;
	/**
	 * Server timestamp of the last property refresh made while MPX was available; reloading the
	 * list resets it to 0.
	 */
	public long m_timestampProperties = 0;
	public View_CacheRefCollection(Project project) {
		m_server = project.getServer();
		m_project = project;
		m_type = m_server.typeForName("View");		
		m_cache = m_server.getServerCacheManager().getViewCache(m_server);
	}	
	
	/**
	 * Loads the list only when it has never been loaded; later calls do nothing until clear resets
	 * the stamp.
	 */
	public synchronized void populateViews() {
		if (m_timestampIDs == 0) refreshDirtyViews();		
	}
	
	/**
	 * Views first, so the property pass covers the freshly loaded list.
	 */
	public synchronized void populate() {
		populateViews();
		populateProperties();
	}
	
	public synchronized boolean isRefreshRequired() {
		return isRefreshViewsRequired() || isRefreshPropertiesRequired();
	}
	
	public synchronized void refresh() {
		refreshViews();
		refreshProperties();
	}

	/**
	 * Returns a new array holding the references, separate from the live vector.
	 */
	public synchronized View[] toArray() {
	    Vector views = getRefs();
		int nViews = views.size();
		View[] a = new View[nViews];
		for (int i=0; i<nViews; i++) {
		    a[i] = (View) views.elementAt(i);
		}
		return a;
	}
	
	public synchronized void clear() {		
		m_refs.removeAllElements();
		m_visibleViewsByKey.clear();
		m_hiddenViews.clear();
        m_timestampIDs = 0;
		m_timestampProperties = 0;
	}
	
	/**
	 * An ID of -1 keys by name, any other ID by Integer; (7, "x") gives Integer 7, and (-1, "x")
	 * gives "x".
	 */
	public static Object getKey(int viewID, String viewName) {
		return viewID == -1 ? viewName : new Integer(viewID);
	}
	
	/**
	 * Each reference's cache entry becomes an empty placeholder before the collection is emptied;
	 * every reference must hold a cached object.
	 */
	public synchronized void discard() {		
		View_Cache cache = getCache();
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
	
	public View_Cache getCache() {
		return m_cache;
	}
	
	public Vector getRefs() {
		return m_refs;
	}
	
	
	/*
	** IDs
	*/	
	public boolean isRefreshViewsRequired() {
		// A reload is needed when the list was never loaded, when MPX is unavailable, or when the
		// View_Cache ID set changed after the last load.
		return m_timestampIDs == 0 || !m_cache.isMPXAvailable() || m_cache.isRefreshIDsRequired(m_timestampIDs);
	}

	public void refreshViews() {
	    if (isRefreshViewsRequired()) {
	        refreshDirtyViews();
	    }
	}
	
    /**
     * A new list makes the property stamp stale, so it is zeroed to force the next property pass.
     */
    private void refreshDirtyViews() {
        Project_Cmd_GetViews.execute(m_server, m_project, this, true);
        m_timestampIDs = m_server.getServerCacheManager().getTimestamp();
        m_timestampProperties = 0;
    }
    
    /**
     * Copy-on-write: the cached record is copied at the first difference and stored back only if
     * the name or the description changed. An uncached ID changes nothing. name and description
     * must not be null.
     */
    public void updateView(int id, String name, String description) {
        View_Cache cache = m_cache;
        TypedResource_Data data = (TypedResource_Data) cache.getCached(id);
        if (data != null) {
            TypedResource_Data copy = null;
            int index = data.indexForName("Name");            
            if (!name.equals(data.get(index))) {
                if (copy == null) copy = (TypedResource_Data) data.copy();
                copy.put(index, name);
            }
            index = data.indexForName("Description");
            if (!description.equals(data.get(index))) {
                if (copy == null) copy = (TypedResource_Data) data.copy();
                copy.put(index, description);
            }            
            if (copy != null) {
                cache.set(copy);
            }
        }        
    }
    
	/**
	 * Each reference is appended to m_refs and filed as hidden for -1 or visible otherwise. With
	 * bCacheModify, the reference's record seeds the cache only when nothing is cached for that
	 * ID.
	 */
	public void addView(int viewID, String viewName, String description, String fullName, boolean bCacheModify) {		
		TypedResourceImpl ref = newView(viewID, viewName, description, fullName);
		m_refs.addElement(ref);
		if (viewID == -1) {			
			m_hiddenViews.put(fullName, ref);
		} else {
			m_visibleViewsByKey.put(getKey(viewID, fullName), ref);			
		}
		if (bCacheModify) {
			if (m_cache.getCached(viewID) == null) {
			    TypedResource_Data data = ref.getTypedResourceData();
				m_cache.set(data);
			}
		}
	}
	
    /**
     * Drops hidden views from both the list and the hidden table; visible views stay.
     */
    public void clearHiddenViews() {	    
	    Enumeration enumeration = m_hiddenViews.elements();
	    while (enumeration.hasMoreElements()) {
	        View view = (View) enumeration.nextElement();
	        m_refs.removeElement(view);
	    } 
	    m_hiddenViews.clear();
	}
	
	public boolean isViewRecorded(int viewID, String fullName) {
		if (viewID == -1) {
			return m_hiddenViews.containsKey(fullName);
		} else {
			return m_visibleViewsByKey.containsKey(getKey(viewID, fullName)); 
		}
	}
	
	public View newView(int viewID, String viewName, String description, String fullName) {		
		View view = m_server.newView(m_server, m_project, viewID, viewName, description);
		view.setFullName(fullName);
		return view;
	}
	

	/*
	** Properties
	*/
	public void populateProperties() {
		refreshProperties();
	}

	/**
	 * A stamp newer than the cache's last change means nothing changed since the last pass; stamp
	 * 50 against 40 gives false. Equal values still fall through to the per-view check.
	 */
	public boolean isRefreshPropertiesRequired() {			
        View_Cache cache = getCache();
        synchronized (cache) {
			if (!cache.isMPXAvailable()) {
				return true;
			}
			long cacheTimestamp = cache.getLastModified();
			if (m_timestampProperties > cacheTimestamp) {
				return false;
			}
			return cache.isRefreshRequired(getRefs());
		}
	}
		
	/**
	 * With MPX, it returns early when the stamp is newer than the last cache change, and
	 * View_Cache.refresh filters out views that are up to date. The stamp is recorded only with
	 * MPX, so without it every call refreshes every reference.
	 */
	public void refreshProperties() {
        synchronized (m_cache) {
			boolean bMPXAvailable = m_cache.isMPXAvailable();
			Vector dirtyViews = new Vector();
			if (bMPXAvailable) {
				long timestamp = m_timestampProperties;
				long cacheTimestamp = m_cache.getLastModified();
				if (timestamp > cacheTimestamp) {
					return;
				}				
			}
			copyInto(getRefs(), dirtyViews);
			m_cache.refresh(m_project, dirtyViews);
			if (bMPXAvailable) {
				m_timestampProperties = m_server.getServerCacheManager().getTimestamp();
			}
		}
	}
	
	/**
	 * Appends without clearing sink first.
	 */
	static void copyInto(Vector source, Vector sink) {
		Enumeration e = source.elements();
		while (e.hasMoreElements()) {
			sink.addElement(e.nextElement());    		
		}	
	}


}
