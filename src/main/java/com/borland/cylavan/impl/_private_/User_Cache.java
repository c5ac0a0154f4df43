package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A global cache of User_Data kept current from MPX user events, which it also relays to the
 * registered marshalers.
 */
public class User_Cache extends SimpleGlobalCache implements MPXUserEvent_Source
{
//
// Constants
//

private String m_USER_FULL_NAME = null;
private String m_DELETED_USER_ID = null;

//
// Member Variables
//

Vector /* MPXUserEvent_Marshaler */ m_MPXUserEventMarshalers = new Vector();

//
// Constructors
//

User_Cache(Server_CacheManager cacheMgr, int classID)
{
	super(cacheMgr, classID);
	m_USER_FULL_NAME = "Full_Name";
	m_DELETED_USER_ID = "DeletedUserID";
}

//
// MPX Event Methods
//

/**
 * This method is the "pipe" from the MPX server into this Cache.  The Cache
 * is updated for the event, and the event is then posted to each event
 * queue so that the registered marshalers are notified.
 *
 * @param event the MPXObjectEvent that is being relayed into CylaVan.
 */
public synchronized void handleMPXUserEvent(MPXObjectEvent event)
{
    String verb = event.getEventVerb();
	// The same User_Data object is stored in the cache and handed to the marshalers.
	User_Data data = getUserData(event);

    // Update/invalidate the Cache for this User object based on the event's
    // verb value.
	if (verb.equals("New"))
	{
		OnUserAdded(event, data);
	}
	else if (verb.equals("Modify"))
	{
		OnUserChanged(event, data);
	}
	else if (verb.equals("Delete"))
	{
		OnUserDeleted(event, data);
	}
    else
    {
	   // An unrecognised verb cannot be mapped to one user, so every cached entry is marked dirty.
	   setAllDirty();
    }

    // Post the event to each event queue; the marshalers registered with
    // this Cache for that queue are then invoked.
	MPXEventQueue Qs[] = getEventQueues();
	for (int i=0; i<Qs.length; i++)
	{
		// Each Runnable captures its own queue, so a marshaler is called only from the posting for
		// its queue, never once per queue.
		final MPXEventQueue Q = Qs[i];

		Q.postEvent(new Runnable()
		{
			public void run()
			{
						invokeMPXUserEventMarshalers(Q, event, data);
			}
		});
	}
}

//
// MPX Event Helper Methods
//

private User_Data getUserData(MPXObjectEvent event)
{
	int id = event.getObjectID();

	// The event must carry both values, and DeletedUserID must be an Integer for the cast and
	// unboxing to succeed.
	String fullName = (String)event.getValue(m_USER_FULL_NAME);
	// A deleted user ID of -1 means the user is not deleted.
	boolean deleted = ((Integer)event.getValue(m_DELETED_USER_ID)).intValue() != -1;

	return new User_Data(id, fullName, deleted);
}

/**
 * Stores the data of a user that has been added.
 *
 * @param event the MPXObjectEvent that is being relayed into CylaVan.
 */
private void OnUserAdded(MPXObjectEvent event, User_Data data)
{
	// There is no need to check if data has changed
	// because data has never been seen.
	set(data);
}

/**
 * Stores the data of a user that has been changed, if it differs from the
 * cached data.
 *
 * @param event the MPXObjectEvent that is being relayed into CylaVan.
 */
private void OnUserChanged(MPXObjectEvent event, User_Data data)
{
	// The entry is stored only when it is absent or differs, so an unchanged event leaves the
	// cached entry as it was.
	User_Data oldData = (User_Data) this.getCached(data.getID());
	if ((oldData == null) || !data.isEqualTo(oldData))
		set(data);
}

/**
 * Stores the data of a user that has been deleted, if it differs from the
 * cached data.
 *
 * @param event the MPXObjectEvent that is being relayed into CylaVan.
 */
private void OnUserDeleted(MPXObjectEvent event, User_Data data)
{
	// A deleted user is stored with its flag rather than removed, so deleted users stay in the
	// cache.
	User_Data oldData = (User_Data) this.getCached(data.getID());
	if ((oldData == null) || !data.isEqualTo(oldData))
		set(data);
}

private MPXEventQueue[] getEventQueues()
{
    // The parent of this Cache is the Server_CacheManager.
	return ((Server_CacheManager)getParent()).getEventQueues();
}

//
// MPXUserEvent_Source Methods
//

/**
 * This method invokes the MPXUserEvent marshalers whose event queue
 * matches the event queue passed in.
 *
 * @param eventQ the MPX thread's event queue.
 * @param event the MPXObjectEvent that is being relayed to an MPXUserEvent_Marshaler
 * object since the event queues of both match
 */
private void invokeMPXUserEventMarshalers(MPXEventQueue eventQ,
										   MPXObjectEvent event,
										   User_Data data)
{
    // Locking the Vector keeps add and remove calls from other threads from changing it during the
    // enumeration, which Vector's own per-call locking does not cover.
    synchronized (m_MPXUserEventMarshalers)
    {
        for (Enumeration e=m_MPXUserEventMarshalers.elements(); e.hasMoreElements();)
        {
            MPXUserEvent_Marshaler marshaller = (MPXUserEvent_Marshaler)e.nextElement();
            // Queues are matched by identity, not equals().
            if (marshaller.getEventQueue() == eventQ)
                marshaller.handleMPXUserEvent(event, data);
        }
    }
}

/**
 * This MPXEvent_Source method adds an MPXUserEvent_Marshaler.
 *
 * @param Marshaler the MPXUserEvent_Marshaler object to add.
 */
public void addMPXUserEventMarshaler(MPXUserEvent_Marshaler Marshaler)
{
    synchronized (m_MPXUserEventMarshalers)
    {
        m_MPXUserEventMarshalers.addElement(Marshaler);
    }
}

/**
 * This MPXEvent_Source method removes an MPXUserEvent_Marshaler.
 *
 * @param Marshaler the MPXUserEvent_Marshaler object to remove.
 */
public void removeMPXUserEventMarshaler(MPXUserEvent_Marshaler Marshaler)
{
    synchronized (m_MPXUserEventMarshalers)
    {
        m_MPXUserEventMarshalers.removeElement(Marshaler);
    }
}

//
// Cache Interface Methods
//

/**
 * This method fetches all users, current and deleted, from the Server
 * passed in and returns a User_Data object for each of them.
 *
 * @param obj the <code>Server</code> to fetch the users from.
 * @return an array of the User_Data objects created for the Server passed in.
 */
public Cacheable[] fetchAll(Object obj)
{
	if (obj instanceof Server)
	{
		Cacheable[] items = fetchUsers( (Server)obj);
		// An empty user list is treated as an internal error.
		if (items.length == 0)
			Assert.internalError("User_Cache.fetchAll(), length=0");
		return items;
	}
	else
	{
		Assert.internalError("User_Cache.fetchAll(), public class=" +
							 obj.getClass().getName());
		return null;
	}
}

private Cacheable[] fetchUsers(Server server)
{
	// Servers for which supports((short) 100, "1.14") holds get the combined command; others get
	// the two-table load.
	if (server.supports((short) 100, "1.14"))
		return fetchUsersNewWay(server);
	else
		return fetchUsersOldWay(server);
}

private Cacheable[] fetchUsersNewWay(Server server)
{
	CmdGetUsersAndGroups cmd =
		new CmdGetUsersAndGroups(server, 1, true);
	cmd.execute();
	int[] ids = cmd.getIDs();
	String[] names = cmd.getNames();
	// ids, names and isCurrent are parallel by index, so names must have at least ids.length
	// entries.
	User_Data[] items = new User_Data[ids.length];
	for (int i=0; i<ids.length; i++)
	{
		items[i] = new User_Data(ids[i], names[i], !cmd.isCurrent(i));
	}
	return items;
}

private Cacheable[] fetchUsersOldWay(Server server)
{
	CmdLoadAllUsers    cmdLoadAllUsers;
	Hashtable          currentUsers, deletedUsers;

	// Load all users from the server
	cmdLoadAllUsers = new CmdLoadAllUsers(server, server.getClassID("User"));
	cmdLoadAllUsers.execute();
	currentUsers = cmdLoadAllUsers.getCurrentUsers();
	deletedUsers = cmdLoadAllUsers.getDeletedUsers();

	// Sized for both tables: current users come first, then deleted ones. Order within each
	// follows Hashtable enumeration and is unspecified.
	User_Data[] items = new User_Data[currentUsers.size() + deletedUsers.size()];
	int n=0;
	for (Enumeration e=currentUsers.keys(); e.hasMoreElements();)
	{
		Integer id = (Integer)e.nextElement();
		String name = (String)currentUsers.get(id);
		items[n++] = new User_Data(id.intValue(), name, false);
	}
	for (Enumeration e=deletedUsers.keys(); e.hasMoreElements();)
	{
		Integer id = (Integer)e.nextElement();
		String name = (String)deletedUsers.get(id);
		items[n++] = new User_Data(id.intValue(), name, true);
	}

	return items;
}

/**
 * This method is called to create a new instance of a class that extends
 * CacheRef.
 *
 * @param obj the Server that creates the user.
 * @param cacheable the <code>Cacheable</code> object to associate with the
 * <code>CacheRef</code> object.
 * @return a new CacheRef object.
 */
public CacheRef newCacheRef(Object obj, Cacheable cacheable)
{
	// obj is cast to both ServerBase and Server, so it must be a Server.
	return ((ServerBase)obj).newUser( (Server)obj, (User_Data) cacheable);
}

}
