/*
 * Caches view records by view ID and keeps them in step with MPX view events. handleMPXViewEvent
 * builds a record from the event's properties and applies it to the cache. It treats the event as
 * an add, a change or a delete, and any other verb marks every entry dirty. It then posts one task
 * per event queue of the parent Server_CacheManager, so each registered marshaler gets the event
 * on its own queue. refresh and checkRefresh pick out views whose records are dirty or missing
 * cacheable properties, and fetch reloads views through View_Cmd_GetProperties.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Vector;

public class View_Cache extends TypedResource_Cache implements MPXViewEvent_Source {

	/**
	 * Marshalers added through addMPXViewEventMarshaler; every access synchronizes on this vector
	 * itself, not on the cache.
	 */
	Vector m_MPXViewEventMarshalers = new Vector();
	
    /**
     * Sets how many leading property slots a record must fill before isFullyPopulated accepts it.
     */
    View_Cache(Server_CacheManager parent, Type type) {
        super(parent, type);
        m_nCacheablePropertyCount = type.getCacheablePropertyCount();
    }

	/**
	 * Replaces a cached record with a fresh empty one that carries only the same ID, rather than
	 * removing the entry, so the next check sees it as incomplete; IDs with no cached record are
	 * left alone.
	 */
	public synchronized void discard(int viewID) {
		TypedResource_Data cached = (TypedResource_Data) getCached(viewID);
		if (cached != null) {
			TypedResource_Data data = new TypedResource_Data(getTypeData());
			data.setID(viewID);
			set(data);
		}
	}

    /**
     * Field initializers run before the constructor body, so this 0 is overwritten by the type's
     * count.
     */
    int m_nCacheablePropertyCount = 0;
    
    /**
     * target must be a Vector of View objects parallel to viewIDs. A size mismatch is reported
     * through Assert.internalError, but the loop still runs to viewIDs.length. Each result is
     * whatever record the view holds after View_Cmd_GetProperties has run for it.
     */
    public Cacheable[] fetch(Object target, int[] viewIDs) {        
        Vector views = (Vector) target;
        if (views.size() != viewIDs.length) {
            Assert.internalError("View_Cache.fetch(), views=" + views.size() + "; ids=" + viewIDs.length);
        }
        int n = viewIDs.length;
        TypedResource_Data[] results = new TypedResource_Data[viewIDs.length];
        for (int i=0; i<n; i++) {
            View view = (View) views.elementAt(i);
            Cacheable cacheable = getCached(viewIDs[i]);
            // With no cached record for this ID, the view keeps the cached object it already had.
            if (cacheable != null) {
                view.setCachedObject(cacheable);
            }
            View_Cmd_GetProperties.execute(view.getServer(), view);
            results[i] = (TypedResource_Data) view.getCachedObject();
        }
        return (Cacheable[]) results;
    }

    /**
     * target must be the owning Project; the new View is made by that project's server around the
     * given record.
     */
    public CacheRef newCacheRef(Object target, Cacheable cacheable) {
        Project project = (Project) target;
        Server server = project.getServer();
        return server.newView(server, project, (TypedResource_Data) cacheable);
    }
	
	/**
	 * The record is built before the verb is read, so the same record both updates the cache and
	 * goes to the marshalers.
	 */
	public synchronized void handleMPXViewEvent(final MPXObjectEvent ev) {
		String verb = ev.getEventVerb();
		final TypedResource_Data data = getData(ev);
        if (verb.equals("New")) {
            OnViewAdded(ev, data);
        } else if (verb.equals("Modify")) {
            OnViewChanged(ev, data);
        } else if (verb.equals("Delete")) {
            OnViewDeleted(ev, data);
        } else {
            setAllDirty(); 
        }
        // Delivery is deferred: each queue later runs its own task, and that task only calls
        // marshalers bound to that queue. ev and data are final so the anonymous Runnable can
        // capture them.
        MPXEventQueue[] queues = getEventQueues();
        for (int i=0; i<queues.length; i++) {
            final MPXEventQueue queue = queues[i];
            queue.postEvent(new Runnable() {
                public void run() {
                    invokeMPXViewEventMarshalers(queue, ev, data);
                }
            });
        }
	}

    /**
     * Without MPX every given view is refreshed. With MPX only the views checkRefresh flags are
     * refreshed, and the method returns early when it flags none.
     */
    public synchronized void refresh(Project project, Vector views) {
        Vector dirtyViews = null;
        if (!isMPXAvailable()) {
            dirtyViews = views;
        } else {
            dirtyViews = new Vector();
            if (!checkRefresh(views, dirtyViews)) {
                return;                
            }
        }
        internalRefresh(dirtyViews, dirtyViews);
    }
    
    /**
     * True when the ID set changed after the stamp; a stamp of 100 against IDs last modified at
     * 120 gives true, and equal values give false.
     */
    public boolean isRefreshIDsRequired(long referenceStamp) {
        long idsLastModified = getIDsLastModified();
        return referenceStamp < idsLastModified;
    }
    
    /**
     * With a null dirtyViews it returns true at the first view that needs a refresh; otherwise it
     * collects all such views and reports whether any were found. Each view must already hold a
     * cached TypedResource_Data.
     */
    public boolean checkRefresh(Vector views, Vector dirtyViews) {
        Enumeration enumeration = views.elements();
        while (enumeration.hasMoreElements()) {
            View view = (View) enumeration.nextElement();
            TypedResource_Data data = (TypedResource_Data) view.getCachedObject();
            if (data.isDirty() || !isFullyPopulated(data)) {
                if (dirtyViews == null) {
                    return true;
                }
                dirtyViews.addElement(view);
            }
        }
        // A null dirtyViews reaching here means no view needed a refresh, so the result is false.
        return dirtyViews != null && dirtyViews.size() > 0;
    }
    
    /**
     * Adds one case to the inherited test: a record missing any cacheable property also needs a
     * fetch.
     */
    public boolean isFetchRequired(Cacheable cacheable, Object context) {
        if (super.isFetchRequired(cacheable, context)) {
            return true;
        }
        TypedResource_Data data = (TypedResource_Data) cacheable;
        if (!isFullyPopulated(data)) {
            return true;
        }
        return false;
    } 

    /**
     * Only indexes 0 to m_nCacheablePropertyCount-1 are checked. With a count of 3, values at 0
     * and 1 but none at 2 give false, and a count of 0 accepts every record.
     */
    public boolean isFullyPopulated(TypedResource_Data data) {
        for (int i=0; i<m_nCacheablePropertyCount; i++) {
            if (!data.hasValue(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reports an internal error and returns null instead of producing IDs.
     */
    public int[] fetchAllIDs(Object target) {
        Assert.internalError("View_Cache.fetchAllIDs()");
        return null;  
    }
    
	/**
	 * An added view changes the ID set, so the ID timestamp moves forward for
	 * isRefreshIDsRequired; a plain change does not move it.
	 */
	private void OnViewAdded(MPXObjectEvent ev, TypedResource_Data data) {
		set(data);
        setIDsModified();
	}
		
	private void OnViewChanged(MPXObjectEvent ev, TypedResource_Data data) {		
		set(data);
	}
	
	/**
	 * Leaves an empty placeholder through discard and also moves the ID timestamp, because the ID
	 * set changed.
	 */
	private void OnViewDeleted(MPXObjectEvent ev, TypedResource_Data data) {
		discard(data.getID());
        setIDsModified();
	}
	
	/**
	 * Copies each named event property into a new record of this cache's type. The record may end
	 * up lacking some properties.
	 */
	private TypedResource_Data getData(MPXObjectEvent ev) {
		TypedResource_Data d = new TypedResource_Data(getTypeData());		
		Enumeration e = ev.getPropertyNames();	
		while (e.hasMoreElements()) {
			String propertyName = (String) e.nextElement();
			// properties that cannot be stored are skipped
			try {
				try {
					Object value = ev.getValue(propertyName);	
					d.putByName(propertyName, value);
				} catch (RuntimeException ex) {
				}
			} catch (Exception ex) {
			}		  
		}
		return d;
	}
    
    /**
     * The cast assumes the parent given to the constructor is a Server_CacheManager.
     */
    private MPXEventQueue[] getEventQueues() {
        return ((Server_CacheManager) getParent()).getEventQueues();
    }

    /**
     * Runs inside a task posted to queue. The vector lock is held while marshalers run, so adding
     * or removing a marshaler waits until delivery ends.
     */
    private void invokeMPXViewEventMarshalers(MPXEventQueue queue, MPXObjectEvent ev, TypedResource_Data data) {
        synchronized (m_MPXViewEventMarshalers) {
            Enumeration enumeration = m_MPXViewEventMarshalers.elements();
            while (enumeration.hasMoreElements()) {
                MPXViewEvent_Marshaler marshaler = (MPXViewEvent_Marshaler) enumeration.nextElement();
                if (marshaler.getEventQueue() == queue) {
                    marshaler.handleMPXViewEvent(ev, data);
                }
            }
        }
    }
    
    public void addMPXViewEventMarshaler(MPXViewEvent_Marshaler marshaler) {
        synchronized (m_MPXViewEventMarshalers) {
            m_MPXViewEventMarshalers.addElement(marshaler);
        }
    }

    public void removeMPXViewEventMarshaler(MPXViewEvent_Marshaler marshaler) {
        synchronized (m_MPXViewEventMarshalers) {
            m_MPXViewEventMarshalers.removeElement(marshaler);
        }
    }
}
