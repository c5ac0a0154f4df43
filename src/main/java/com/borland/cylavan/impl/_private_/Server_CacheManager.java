/*
 * Holds the server-wide caches and the per-type and per-view cache managers, and routes incoming
 * MPX events to them. Cache-update events are counted and sent at once to the type cache, the type
 * managers and every view manager. Control, status and notify events are instead posted as
 * Runnables to each registered event queue, where they reach only the marshalers bound to that
 * queue. While any queue is registered, view lookups create view managers on demand. Class IDs and
 * type names are resolved through maps that are filled lazily from the type cache.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EventHandlerProfile;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class Server_CacheManager extends CacheManager 
				implements MPXServerControlEvent_Source, 
				           MPXStatusEvent_Source, 
				           MPXNotifyEvent_Source {

	/**
	 * -1 until the constructor copies the server's revision level.
	 */
	private int							m_nRevisionLevel	= -1;
	/**
	 * Incremented once per cache-update event (class, view config, folder, object, item, filter,
	 * query); control, status and notify events are not counted.
	 */
	private int 						m_nMPXMessageCount = 0;
	private Type_Cache					m_typeCache = null;
	private User_Cache					m_userCache = null;
	private UserAccount_Cache			m_userAccountCache = null;
	private Group_Cache					m_groupCache = null;
	private GroupAccount_Cache			m_groupAccountCache = null;
	/**
	 * The project and view caches stay null until their getters are first called, so every other
	 * use checks for null.
	 */
	private Project_Cache				m_projectCache = null;
	private View_Cache					m_viewCache = null;
	/**
	 * Keyed by Integer type ID; entries are added under a lock on the table and are not removed in
	 * this class.
	 */
	private final Hashtable				m_typeCacheManagers;
	/**
	 * Keyed by Integer view ID; removeViewCacheManager drops entries.
	 */
	private final Hashtable				m_viewCacheManagers;

	/**
	 * Queues registered through addEventQueue; control, status and notify events are posted to
	 * each of them.
	 */
	private Vector m_eventQueues = new Vector();
	/**
	 * Each marshaler reports one queue through getEventQueue and only receives events that run on
	 * that queue.
	 */
	Vector m_MPXServerControlEventMarshalers = new Vector();
	Vector m_MPXStatusEventMarshalers = new Vector();
	Vector m_MPXNotifyEventMarshalers = new Vector();

	/**
	 * Maps database table name to Integer class ID; filled from the type cache on a miss.
	 */
	private Hashtable m_classIDMap = new Hashtable();
	/**
	 * Maps Integer class ID to type name; filled the same way.
	 */
	private Hashtable m_typeNameMap = new Hashtable();

//////////////////////////////////////////////////////////////////////////////////


public Server_CacheManager(Server server) {
	super(server);
	m_nRevisionLevel = server.getRevisionLevel();
	Server_PseudoConstants.get(m_nRevisionLevel);
	m_typeCache = new Type_Cache(this, 25);
	m_userCache = new User_Cache(this, 25);
	m_userAccountCache = new UserAccount_Cache(this, 25);
	m_groupCache = new Group_Cache(this, 25);
	m_groupAccountCache = new GroupAccount_Cache(this, 25);
	m_typeCacheManagers = new Hashtable(25);
	m_viewCacheManagers = new Hashtable();
}
/**
 *	Mark all descendent caches as dirty
 */
public void setAllDirty() {
	if (m_typeCache!=null) m_typeCache.setAllDirty();
	if (m_userCache!=null) m_userCache.setAllDirty();
	if (m_userAccountCache!=null) m_userAccountCache.setAllDirty();
	if (m_groupCache!=null) m_groupCache.setAllDirty();
	if (m_groupAccountCache!=null) m_groupAccountCache.setAllDirty();
	if (m_projectCache!=null) m_projectCache.setAllDirty();
	if (m_viewCache!=null) m_viewCache.setAllDirty();
	// Each manager table is iterated under its own lock, the same lock the creation paths take.
	synchronized (m_typeCacheManagers) {
		for (Enumeration e = m_typeCacheManagers.elements();
						 e.hasMoreElements();) {
			Type_CacheManager m = (Type_CacheManager)e.nextElement();
			m.setAllDirty();
		}
	}
	synchronized (m_viewCacheManagers) {
		for (Enumeration e = m_viewCacheManagers.elements();
						 e.hasMoreElements();) {
			View_CacheManager m = (View_CacheManager)e.nextElement();
			m.setAllDirty();
		}
	}
}
public MPXClient newMPXClient(Server server, EventHandlerProfile eventHandler) throws MPXException {
	return new Server_CacheManager_MPXClient(this, server, eventHandler);
}
//
//	getTypeCacheManager
//
public Type_CacheManager getTypeCacheManager(int typeID) {
	return getTypeCacheManager(typeID, true);
}
/**
 * Double-checked lookup: the unlocked get serves the common hit, and the get is repeated under the
 * table lock so two callers racing on a miss share one manager. With create false, a miss returns
 * null.
 */
public Type_CacheManager getTypeCacheManager(int typeID, boolean create) {
	final Integer k = new Integer(typeID);
	Type_CacheManager m = (Type_CacheManager)m_typeCacheManagers.get(k);
	if (m!=null || !create) return m;
	synchronized (m_typeCacheManagers) {
		m = (Type_CacheManager)m_typeCacheManagers.get(k);
		if (m==null) {
			m = new Type_CacheManager(this, typeID);
			m_typeCacheManagers.put(k, m);
		}
	}
	return m;
}
//
//	getViewCacheManager
//
public View_CacheManager getViewCacheManager(View view) {
	// A lookup by View always creates on a miss and takes read-only status from the view; the int
	// overload creates only while event queues exist.
	return getViewCacheManager(view.getID(), true, view.isReadOnly());
}
public View_CacheManager getViewCacheManager(int viewID) {
	return getViewCacheManager(viewID, false, false);
}
private View_CacheManager getViewCacheManager(int viewID, boolean create, boolean isReadOnly) {

	final boolean notify = m_eventQueues.size()>0;

	// while event queues are registered, view cache managers are always created
	if (notify) {
		create = true;
	}

	final Integer k = new Integer(viewID);
	View_CacheManager m = (View_CacheManager)m_viewCacheManagers.get(k);
	if (m==null && create) synchronized (m_viewCacheManagers) {
		m = (View_CacheManager)m_viewCacheManagers.get(k);
		if (m==null) {
			m = new View_CacheManager(this, viewID, isReadOnly);
			m_viewCacheManagers.put(k, m);
		}
	}

	// For example, with one queue registered, getViewCacheManager(7) on an empty table creates a
	// non-read-only manager for view 7 and then its tip view-configuration manager; with no queues
	// it returns null.
	if (notify && m!=null) {
		m.getViewConfigCacheManager(ViewConfiguration.createTip(), true);
	}
	return m;
}
/**
 * Only the table entry is dropped; a later lookup that is allowed to create builds a fresh
 * manager.
 */
public void removeViewCacheManager(int viewID) {
	m_viewCacheManagers.remove(new Integer(viewID));
}
//
//	getters
//
public int getRevisionLevel() {
	return m_nRevisionLevel;
}
public int getMPXMessageCount() {
	return m_nMPXMessageCount;
}
public Type_Cache getTypeCache() {
	return m_typeCache;
}
public User_Cache getUserCache() {
	return m_userCache;
}
public UserAccount_Cache getUserAccountCache() {
	return m_userAccountCache;
}
public Group_Cache getGroupCache() {
	return m_groupCache;
}
public GroupAccount_Cache getGroupAccountCache() {
	return m_groupAccountCache;
}
/**
 * Created on the first call from the server's "Project" type, so the argument must be a Server or
 * the cast throws ClassCastException; later calls return the same cache and ignore the argument.
 */
public Project_Cache getProjectCache(ServerBase serverBase) {
	if (m_projectCache==null) {
		m_projectCache = new Project_Cache(this, ((Server)serverBase).typeForName("Project"));
	}
	return m_projectCache;
}
/**
 * Same lazy creation as the project cache, using the "View" type.
 */
public View_Cache getViewCache(ServerBase serverBase) {
	if (m_viewCache==null) {
		m_viewCache = new View_Cache(this, ((Server)serverBase).typeForName("View"));
	}
	return m_viewCache;
}
//
//	event queue support
//
void addEventQueue(MPXEventQueue Q) {
	synchronized (m_eventQueues) {
		m_eventQueues.addElement(Q);
	}
}
void removeEventQueue(MPXEventQueue Q) {
	synchronized (m_eventQueues) {
		m_eventQueues.removeElement(Q);
	}
}
/**
 * Copies the list under its lock so callers can post events without holding the lock while queues
 * are added or removed.
 */
MPXEventQueue[] getEventQueues() {
	MPXEventQueue[] Q = null;
	synchronized (m_eventQueues) {
		Q = new MPXEventQueue[m_eventQueues.size()];
		m_eventQueues.copyInto(Q);
	}
	return Q;
}
//
//	MPXServerControlEvent 
//
void handleMPXServerControlEvent(MPXServerControlEvent event) {
	// Every control function marks all caches dirty, including ones not dispatched below.
	// Functions 1 and 2 go to the server-control marshalers, 11 and 12 are forwarded as status
	// types 3 and 4, and other values do nothing further.
	setAllDirty();
	//
	switch (event.getControlFunction()) {
	case 1:
	case 2:
		onMPXServerControlEvent(event);
		break;
	case 11:
		onMPXStatusEvent(3, null);
		break;
	case 12:
		onMPXStatusEvent(4, null);
		break;
	}
}
private void onMPXServerControlEvent(final MPXServerControlEvent event) {
	MPXEventQueue[] Q = getEventQueues();
	for (int i=0; i<Q.length; ++i) {
		final MPXEventQueue Qi = Q[i];
		// One Runnable is posted per queue; it runs on that queue and passes the event only to
		// marshalers bound to it, so each marshaler gets the event once.
		Qi.postEvent(new Runnable() {
			public void run() {
				invokeMPXServerControlMarshalers(Qi, event);
			}
		});
	}
}
private void invokeMPXServerControlMarshalers(MPXEventQueue Q, final MPXServerControlEvent event) {
	// The lock is held while each marshaler is called, so adding or removing a marshaler waits
	// until delivery finishes.
	synchronized (m_MPXServerControlEventMarshalers) {
		for (Enumeration it = m_MPXServerControlEventMarshalers.elements();
						 it.hasMoreElements();) {
			MPXServerControlEvent_Marshaler m = (MPXServerControlEvent_Marshaler)it.nextElement();
			if (m.getEventQueue()==Q) {
				m.handleMPXServerControlEvent(event);
			}
		}
	}
}
public void addMPXServerControlEventMarshaler(MPXServerControlEvent_Marshaler m) {
	synchronized (m_MPXServerControlEventMarshalers) {
		m_MPXServerControlEventMarshalers.addElement(m);
	}
}
public void removeMPXServerControlEventMarshaler(MPXServerControlEvent_Marshaler m) {
	synchronized (m_MPXServerControlEventMarshalers) {
		m_MPXServerControlEventMarshalers.removeElement(m);
	}
}
//
//	MPXStatus 
//
public synchronized void enableMPX(Server serverBase, EventHandlerProfile eventHandler) throws MPXException {
	// Status type 1 is posted only on an actual change from disabled to enabled; repeated calls do
	// nothing.
	if (!isMPXEnabled()) {
		super.enableMPX(serverBase, eventHandler);
		//
		onMPXStatusEvent(1, null);
	}
}
public synchronized void disableMPX() {
	// Status type 2 is posted only when MPX was actually enabled.
	if (isMPXEnabled()) {
		super.disableMPX();
		//
		onMPXStatusEvent(2, null);
	}
}
/**
 * Marks all caches dirty, posts status type 0 carrying the exception, and always reports the
 * exception as handled.
 */
public boolean handleMPXException(MPXException ex) {
	setAllDirty();
	onMPXStatusEvent(0, ex);
	return true;
}
private void onMPXStatusEvent(final int type, final MPXException ex) {
	MPXEventQueue[] Q = getEventQueues();
	for (int i=0; i<Q.length; ++i) {
		final MPXEventQueue Qi = Q[i];
		Qi.postEvent(new Runnable() {
			public void run() {
				invokeMPXStatusMarshalers(Qi, type, ex);
			}
		});
	}
}
private void invokeMPXStatusMarshalers(MPXEventQueue Q, final int type, final MPXException ex) {
	synchronized (m_MPXStatusEventMarshalers) {
		for (Enumeration it = m_MPXStatusEventMarshalers.elements();
						 it.hasMoreElements();) {
			MPXStatusEvent_Marshaler m = (MPXStatusEvent_Marshaler)it.nextElement();
			if (m.getEventQueue()==Q) {
				m.handleMPXStatusEvent(type, ex);
			}
		}
	}
}
public void addMPXStatusEventMarshaler(MPXStatusEvent_Marshaler m) {
	synchronized (m_MPXStatusEventMarshalers) {
		m_MPXStatusEventMarshalers.addElement(m);
	}
}
public void removeMPXStatusEventMarshaler(MPXStatusEvent_Marshaler m) {
	synchronized (m_MPXStatusEventMarshalers) {
		m_MPXStatusEventMarshalers.removeElement(m);
	}
}
//
//	MPXClassEvent 
//

void handleMPXClassEvent(MPXClassEvent event) {
	// The type cache is updated before any view manager sees the event.
	++m_nMPXMessageCount;
	getTypeCache().handleMPXClassEvent(event);
	synchronized (m_viewCacheManagers) {
		for (Enumeration e = m_viewCacheManagers.elements();
						 e.hasMoreElements();) {
			View_CacheManager m = (View_CacheManager)e.nextElement();
			m.handleMPXClassEvent(event);
		}
	}
}
//
//	MPXViewConfigEvent 
//
void handleMPXViewConfigEvent(MPXViewConfigEvent event) {
	++m_nMPXMessageCount;
	// Uses the non-creating overload, so a manager is made for an unseen view only while event
	// queues exist.
	View_CacheManager m = getViewCacheManager(event.getViewID());
	if (m!=null) m.handleMPXViewConfigEvent(event);
}
//
//	MPXFolderHierarchyEvent 
//
void handleMPXFolderHierarchyEvent(MPXFolderHierarchyEvent event) {
	++m_nMPXMessageCount;
	synchronized (m_viewCacheManagers) {
		for (Enumeration e = m_viewCacheManagers.elements();
						 e.hasMoreElements();) {
			View_CacheManager m = (View_CacheManager)e.nextElement();
			m.handleMPXFolderHierarchyEvent(event);
		}
	}
}
//
//	MPXFolderContentEvent 
//
void handleMPXFolderContentEvent(MPXFolderContentEvent event) {
	++m_nMPXMessageCount;
	synchronized (m_viewCacheManagers) {
		for (Enumeration e = m_viewCacheManagers.elements();
						 e.hasMoreElements();) {
			View_CacheManager m = (View_CacheManager)e.nextElement();
			m.handleMPXFolderContentEvent(event);
		}
	}
}
//
//	MPXObjectEvent 
//
void dispatchMPXObjectEvent(MPXObjectEvent event) {
	// A class ID with no known type name goes to the generic object path, as do types other than
	// the five named here. Each named branch also ends in handleMPXObjectEvent, so the event is
	// counted exactly once.
	String type = toTypeName(event.getClassID());
	if (type==null) {
		handleMPXObjectEvent(event);
	} else if (type.equals("User")) {
		handleMPXUserEvent(event);
	} else if (type.equals("Project")) {
		handleMPXProjectEvent(event);
	} else if (type.equals("View")) {
		handleMPXViewEvent(event);
	} else if (type.equals("Label")) {
		handleMPXLabelEvent(event);
	} else if (type.equals("Folder")) {
		handleMPXFolderEvent(event);
	} else {
		handleMPXObjectEvent(event);
	}
}
void handleMPXUserEvent(MPXObjectEvent event) {
	getUserCache().handleMPXUserEvent(event);
	handleMPXObjectEvent(event);
}
void handleMPXProjectEvent(MPXObjectEvent event) {
	if (m_projectCache!=null) m_projectCache.handleMPXProjectEvent(event);
	handleMPXObjectEvent(event);
}
void handleMPXViewEvent(MPXObjectEvent event) {
	// Order: view list cache, then the generic cascade, then the manager of the view whose ID is
	// the event's object ID.
	if (m_viewCache!=null) m_viewCache.handleMPXViewEvent(event);
	handleMPXObjectEvent(event);
	View_CacheManager m = getViewCacheManager(event.getObjectID());
	if (m!=null) m.handleMPXViewEvent(event);
}
void handleMPXLabelEvent(MPXObjectEvent event) {
	synchronized (m_viewCacheManagers) {
		for (Enumeration e = m_viewCacheManagers.elements();
						 e.hasMoreElements();) {
			View_CacheManager m = (View_CacheManager)e.nextElement();
			m.handleMPXLabelEvent(event);
		}
	}
	handleMPXObjectEvent(event);
}
void handleMPXFolderEvent(MPXObjectEvent event) {
	handleMPXObjectEvent(event);
}
void handleMPXObjectEvent(MPXObjectEvent event) {
	++m_nMPXMessageCount;
	//
	//	cascade ObjectEvent AFTER cacheing the event
	//
	Type_CacheManager m = getTypeCacheManager(event.getClassID(), false);
	if (m!=null) m.handleMPXObjectEvent(event);
	synchronized (m_viewCacheManagers) {
		for (Enumeration e = m_viewCacheManagers.elements();
						 e.hasMoreElements();) {
			View_CacheManager vm = (View_CacheManager)e.nextElement();
			vm.handleMPXObjectEvent(event);
		}
	}
}
//
//	MPXItemEvent 
//
void handleMPXItemEvent(MPXItemEvent event) {
	++m_nMPXMessageCount;
	synchronized (m_viewCacheManagers) {
		for (Enumeration e = m_viewCacheManagers.elements();
						 e.hasMoreElements();) {
			View_CacheManager m = (View_CacheManager)e.nextElement();
			m.handleMPXItemEvent(event);
		}
	}
}
//
//	MPXFilterEvent 
//
void handleMPXFilterEvent(MPXFilterEvent event) {
	++m_nMPXMessageCount;
	// The event subtype serves as the type ID, and no manager is created for it.
	Type_CacheManager m = getTypeCacheManager(event.getEventSubtype(), false);
	if (m!=null) m.handleMPXFilterEvent(event);
}
//
//	MPXQueryEvent 
//
void handleMPXQueryEvent(MPXQueryEvent event) {
	++m_nMPXMessageCount;
	Type_CacheManager m = getTypeCacheManager(event.getEventSubtype(), false);
	if (m!=null) m.handleMPXQueryEvent(event);
}
//
//	MPXNotifyEvent 
//
void handleMPXNotifyEvent(final MPXNotifyEvent event) {
	// Notify events are not counted and skip the caches; they reach only the notify marshalers
	// through the queues.
	MPXEventQueue[] Q = getEventQueues();
	for (int i=0; i<Q.length; ++i) {
		final MPXEventQueue Qi = Q[i];
		Qi.postEvent(new Runnable() {
			public void run() {
				invokeMPXNotifyMarshalers(Qi, event);
			}
		});
	}
}
private void invokeMPXNotifyMarshalers(MPXEventQueue Q, final MPXNotifyEvent event) {
	synchronized (m_MPXNotifyEventMarshalers) {
		for (Enumeration it = m_MPXNotifyEventMarshalers.elements();
						 it.hasMoreElements();) {
			MPXNotifyEvent_Marshaler m = (MPXNotifyEvent_Marshaler)it.nextElement();
			if (m.getEventQueue()==Q) {
				m.handleMPXNotifyEvent(event);
			}
		}
	}
}
public void addMPXNotifyEventMarshaler(MPXNotifyEvent_Marshaler m) {
	synchronized (m_MPXNotifyEventMarshalers) {
		m_MPXNotifyEventMarshalers.addElement(m);
	}
}
public void removeMPXNotifyEventMarshaler(MPXNotifyEvent_Marshaler m) {
	synchronized (m_MPXNotifyEventMarshalers) {
		m_MPXNotifyEventMarshalers.removeElement(m);
	}
}
/**
 * Returns null when the name resolves to no class ID.
 */
private Type_CacheManager getTypeCacheManager(String typeName, boolean create) {
	int classID = toClassID(typeName);
	if (classID!=-1) {
		return getTypeCacheManager(classID, create);
	}
	return null;
}
int toClassID(String className) {
	// On a miss, the map is refilled from every cached type, keyed by table name, and the lookup
	// is retried. A name that is still absent yields -1 and repeats the same scan on the next
	// call.
	Integer classID = (Integer)m_classIDMap.get(className);
	if (classID==null) {
		Type_Cache cache = getTypeCache();
		int[] IDs = cache.getCachedIDs();
		for (int i=0; i<IDs.length; ++i) {
			int id = IDs[i];
			Type_Data data = (Type_Data)cache.getCached(id);
			String tableName = data.getDBTableName();
			m_classIDMap.put(tableName, new Integer(id));
		}
		classID = (Integer)m_classIDMap.get(className);
	}
	return classID!=null? classID.intValue() : -1;
}
String toTypeName(int classID) {
	Integer I = new Integer(classID);
	String typeName = (String)m_typeNameMap.get(I);
	// Same lazy fill as toClassID but keyed by class ID; an ID still unknown after the scan
	// returns null, which dispatchMPXObjectEvent treats as a generic object.
	if (typeName==null) {
		Type_Cache cache = getTypeCache();
		int[] IDs = cache.getCachedIDs();
		for (int i=0; i<IDs.length; ++i) {
			int id = IDs[i];
			Type_Data data = (Type_Data)cache.getCached(id);
			typeName = data.getName();
			m_typeNameMap.put(new Integer(id), typeName);
		}
		typeName = (String)m_typeNameMap.get(I);
		return typeName;
	}
	return typeName;
}

}
