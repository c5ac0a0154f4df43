package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.User;
import com.borland.cylavan.impl.UserEvent;
import com.borland.cylavan.impl.UserListener;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides the ability to handle MPXUserEvents for any
 * registered UserListeners, such as when a User has been added, changed
 * or deleted.
 *
 * <p>This class starts its event queue when the first UserListener is
 * added, and stops it when there are no UserListeners left to handle
 * events.
 * </p>
 *
 */
public class UserEvent_Marshaler extends MPXEventMarshalerImpl implements MPXUserEvent_Marshaler
{
//
// MEMBER VARIABLES
//

/** This UserEvent_Marshaler's Server object. */
private Server m_server = null;

/** An MPXUserEvent_Source object whose MPX data this object's user listeners
    are listening for. */
private MPXUserEvent_Source m_source = null;

/** The registered UserListeners to call the user event methods on, if
    appropriate. */
private Vector m_listeners = new Vector();

//
// CONSTRUCTORS
//

/**
 * This constructor is passed the reference to the Server.
 *
 * @param server the Server object for which User MPX events have occurred.
 */
public UserEvent_Marshaler(Server server)
{
    super(server);
    m_server = server;
	// The cast requires the server's user cache to implement MPXUserEvent_Source, which User_Cache
	// does.
	m_source = (MPXUserEvent_Source) m_server.getServerCacheManager().getUserCache();
}

//
// ADD/REMOVE LISTENER METHODS
//

/**
 * Adds a new UserListener object to this marshaler's list of listeners.
 *
 * @param li a UserListener to add to the UserMarshaler's list for UserListeners to handle events.
 */
public synchronized void addListener(UserListener li)
{
	m_listeners.addElement(li);
	
	// Registration with the source and the queue start happen only on the step from zero to one
	// listener. The same listener added twice is called twice per event.
	if (m_listeners.size() == 1)
	{
		m_source.addMPXUserEventMarshaler(this);
		
		getEventQueue().start();
	}
}

/**
 * Removes a UserListener previously added to this marshaler's list of
 * listeners.
 *
 * @param li a UserListener to remove from the UserMarshaler's list for UserListeners.
 */
public synchronized void removeListener(UserListener li)
{
	// Returning early on an empty list means the queue is never stopped or unregistered a second
	// time.
	if (m_listeners.size() == 0)
		return;
	
	m_listeners.removeElement(li);
	
	// Stopping and unregistering happen only when the last listener leaves. Removing a listener
	// that was never added changes nothing.
	if (m_listeners.size() == 0)
	{
		// Stop the eventQueue which will handle this Marshaler's MPX Event posts:
		getEventQueue().stop();
		
		m_source.removeMPXUserEventMarshaler(this);
	}
}

/**
 * This method handles the UserEvents that it receives from the User cache.
 *
 * @param event the MPXObject Event that occurred in the MPX system.
 * @param data the data from the cache for the new or updated object.
 */
public synchronized void handleMPXUserEvent(MPXObjectEvent event, User_Data data)
{
	// Check if connected:
	if (!m_server.isConnected() || (m_listeners.size() <= 0))
		return;
    // Call the method based on the event verb for each of the UserListeners
    // registered in this UserMarshaler.

    String verb = event.getEventVerb();
    // One User and one UserEvent are built per event and shared by every listener.
    User userObj = m_server.newUser(m_server, data);
    UserEvent userEvent = m_server.newUserEvent(userObj);

    for (Enumeration enu = m_listeners.elements(); enu.hasMoreElements();)
    {
        UserListener userListener = (UserListener) enu.nextElement();

        // Verbs other than New, Modify and Delete reach no listener.
        if (verb.equals("New"))
        {
            userListener.userAdded(userEvent);
        }
        else if (verb.equals("Modify"))
        {
            userListener.userChanged(userEvent);
        }
        else if (verb.equals("Delete"))
        {
            userListener.userDeleted(userEvent);
        }
    }
}
}
