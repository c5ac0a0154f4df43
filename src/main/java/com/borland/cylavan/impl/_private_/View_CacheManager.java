/*
 * Coordinates cached data for one view under a Server_CacheManager. It owns a lazily created
 * Label_Cache and a table of ViewConfiguration_CacheManager objects keyed by each configuration's
 * string form. MPX events arrive through the package-private handle methods. View add, delete and
 * unknown verbs invalidate everything. Label events reach the label cache only when their ViewID
 * matches this view. Class, folder, object and item events are broadcast to every configuration
 * manager. setAllDirty is the shared way to invalidate the label cache and all configuration
 * managers together.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ViewConfiguration;

import java.util.Enumeration;
import java.util.Hashtable;

public class View_CacheManager {
    //================================================================================
	//		Private data
    //================================================================================	
	private Server_CacheManager m_parent = null;
	/**
	 * Compared against the ViewID carried by label events in handleMPXLabelEvent.
	 */
	private int m_viewID = -1;
	private boolean m_bIsReadOnly = false;
	/**
	 * Stays null until getLabelCache is first called; until then dirty marking and label events
	 * skip it.
	 */
	private Label_Cache m_labelCache = null;
	/**
	 * Keyed by ViewConfiguration.toString(), so two configurations with equal strings share one
	 * manager.
	 */
	private Hashtable m_viewConfigCacheManagers = null;
	
    //================================================================================
	//		Construction
    //================================================================================
	public View_CacheManager(Server_CacheManager parent, int viewID, boolean bIsReadOnly) {
		m_parent = parent;
		m_viewID = viewID;
		m_bIsReadOnly = bIsReadOnly;
		m_viewConfigCacheManagers = new Hashtable();
	}
	
    //================================================================================
	//		Public methods
    //================================================================================
	public synchronized void setAllDirty() {
		if (m_labelCache != null) m_labelCache.setAllDirty();		
		Enumeration enumeration = m_viewConfigCacheManagers.elements();
		while (enumeration.hasMoreElements()) {
		    ViewConfiguration_CacheManager manager = (ViewConfiguration_CacheManager) enumeration.nextElement();
		    manager.setAllDirty();
		}
	}
	
	public ViewConfiguration_CacheManager getViewConfigCacheManager(ViewConfiguration vc) {
	    return getViewConfigCacheManager(vc, true);
	}
	
	/**
	 * With bCreateIfNecessary false, an unknown configuration yields null. With true, a new
	 * manager is built with this as parent and stored under the string key.
	 */
	public ViewConfiguration_CacheManager getViewConfigCacheManager(ViewConfiguration vc, boolean bCreateIfNecessary) {
	    String path = vc.toString();
	    ViewConfiguration_CacheManager mgr = (ViewConfiguration_CacheManager) m_viewConfigCacheManagers.get(path);
	    if (mgr == null && bCreateIfNecessary) {
	        mgr = new ViewConfiguration_CacheManager(this, vc);
            m_viewConfigCacheManagers.put(path, mgr);
	    }
	    return mgr;
	}
	
	/**
	 * A null configuration is ignored. After the matching manager, if any, discards its data and
	 * is dropped, everything left is marked dirty, even when no manager existed.
	 */
	public void discardViewConfigCacheManager(ViewConfiguration vc) {
	    if (vc == null) return;
	    String path = vc.toString();
	    ViewConfiguration_CacheManager mgr = (ViewConfiguration_CacheManager) m_viewConfigCacheManagers.get(path);
	    if (mgr != null) {
	        mgr.discardAll();
	        m_viewConfigCacheManagers.remove(path);
	    }
	    setAllDirty();
	}
	
    //================================================================================
	//		Properties
    //================================================================================
	public Server_CacheManager getServerCacheManager() {
		return m_parent;
	}
	
	public int getViewID() {
		return m_viewID;
	}
	
	public boolean isReadOnly() {
	    return m_bIsReadOnly;
	}
	
	/**
	 * Created on first request with this view's server cache manager as its parent.
	 */
	public Label_Cache getLabelCache() {
		if (m_labelCache == null) {
			m_labelCache = new Label_Cache(getServerCacheManager(), 25);
		}
		return m_labelCache;
	}
	
    //================================================================================
	//		MPX event handling
    //================================================================================	
	synchronized void handleMPXViewEvent(MPXObjectEvent ev) {
		String verb = ev.getEventVerb();
        if (verb.equals("New")) {
            OnViewAdded(ev);
        } else if (verb.equals("Modify")) {
            OnViewChanged(ev);
        } else if (verb.equals("Delete")) {
            OnViewDeleted(ev);
        } else {
            setAllDirty();
        }
	}
	
	private void OnViewAdded(MPXObjectEvent ev) {
		setAllDirty();			
	}
		
	private void OnViewChanged(MPXObjectEvent ev) {
	}
		
	private void OnViewDeleted(MPXObjectEvent ev) {
		setAllDirty();
	}
	
	/**
	 * Uses the creating lookup, so an event for a configuration not seen before first creates a
	 * manager for it.
	 */
	void handleMPXViewConfigEvent(MPXViewConfigEvent ev) {
	    ViewConfiguration vc = ev.getViewConfiguration();
	    ViewConfiguration_CacheManager mgr = getViewConfigCacheManager(vc);
	    if (mgr != null) {
	        mgr.handleMPXViewConfigEvent(ev);
	    }
	}

    /**
     * Only an Integer ViewID equal to this view's ID is forwarded. A missing, non-Integer or
     * different ID is ignored, and so is any event before the label cache exists.
     */
    void handleMPXLabelEvent(MPXObjectEvent ev) {

        Object viewID = ev.getValue("ViewID");
        if (viewID != null && (viewID instanceof Integer) && ((Integer)viewID).intValue() == getViewID()) {
            // the label was cached by this view:
            if (m_labelCache != null) {
                m_labelCache.handleMPXLabelEvent(ev);
            }
        }
    }
    
	/**
	 * Each configuration manager receives the class event and decides what it means for its own
	 * data.
	 */
	void handleMPXClassEvent(MPXClassEvent ev) {
	    Enumeration enumeration = m_viewConfigCacheManagers.elements();
	    while (enumeration.hasMoreElements()) {
	        ViewConfiguration_CacheManager manager = (ViewConfiguration_CacheManager) enumeration.nextElement();
	        manager.handleMPXClassEvent(ev);
	    }
	}

	/**
	 * Same broadcast as handleMPXClassEvent; the folder content, object and item handlers below
	 * follow the same pattern.
	 */
	void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent ev) {
        Enumeration enumeration = m_viewConfigCacheManagers.elements();
        while (enumeration.hasMoreElements()) {
            ViewConfiguration_CacheManager manager = (ViewConfiguration_CacheManager) enumeration.nextElement();
            manager.handleMPXFolderHierarchyEvent(ev);
        }
	}

	void handleMPXFolderContentEvent(MPXFolderContentEvent ev) {
        Enumeration enumeration = m_viewConfigCacheManagers.elements();
        while (enumeration.hasMoreElements()) {
            ViewConfiguration_CacheManager manager = (ViewConfiguration_CacheManager) enumeration.nextElement();
            manager.handleMPXFolderContentEvent(ev);
        }
	}

	void handleMPXObjectEvent(MPXObjectEvent ev) {
        Enumeration enumeration = m_viewConfigCacheManagers.elements();
        while (enumeration.hasMoreElements()) {
            ViewConfiguration_CacheManager manager = (ViewConfiguration_CacheManager) enumeration.nextElement();
            manager.handleMPXObjectEvent(ev);
        }
	}
	
	void handleMPXItemEvent(MPXItemEvent ev) {
        Enumeration enumeration = m_viewConfigCacheManagers.elements();
        while (enumeration.hasMoreElements()) {
            ViewConfiguration_CacheManager manager = (ViewConfiguration_CacheManager) enumeration.nextElement();
            manager.handleMPXItemEvent(ev);
        }
	}
	
}
