/*
 * Notifies registered listeners when the server starts or stops. The first listener added
 * registers this object with the server's cache manager and starts its event queue. Removing the
 * last listener stops the queue and unregisters it. Incoming control events are filtered to
 * functions 1 and 2, and one shared event object is passed to every listener.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerControlEvent;
import com.borland.cylavan.impl.ServerControlListener;

import java.util.Enumeration;
import java.util.Vector;

public class ServerControlEvent_Marshaler extends MPXEventMarshalerImpl implements MPXServerControlEvent_Marshaler {

	private Server m_server = null;
	private MPXServerControlEvent_Source m_source = null;
	private Vector m_listeners = new Vector();

	//
	//	construction
	//

	public ServerControlEvent_Marshaler(Server server) {
		super(server);
		m_server = server;
		m_source = m_server.getServerCacheManager();
	}

	//
	//	serverEventHandling
	//

	public synchronized void addListener(ServerControlListener l) {
		// Duplicates are kept, so a listener added twice is called twice per event and needs two
		// removals.
		m_listeners.addElement(l);
		// Registration and the queue start happen only on the change from zero listeners to one,
		// so the source holds this marshaler at most once.
		if (m_listeners.size() == 1) {
			m_source.addMPXServerControlEventMarshaler(this);
			getEventQueue().start();
		}
	}
	public synchronized void removeListener(ServerControlListener l) {
		// Guards against stopping the queue and unregistering again when nothing is registered;
		// removing an absent listener while others remain changes nothing.
		if (m_listeners.size() == 0)
			return;
		m_listeners.removeElement(l);
		if (m_listeners.size() == 0) {
			getEventQueue().stop();
			m_source.removeMPXServerControlEventMarshaler(this);
		}
	}

	synchronized public void handleMPXServerControlEvent(MPXServerControlEvent event) {
		// Can be reached after the last listener was removed if the event was already queued, so
		// an empty list is ignored.
		if (m_listeners.size() <= 0)
			return;
		//
		// 1 = server started, 2 = server stopped; other functions are ignored
		int nControlFunction = event.getControlFunction();
		if (nControlFunction != 1
				&& nControlFunction != 2)
			return;
		//
		ServerControlEvent serverControlEvent = m_server.newServerControlEvent(m_server);
		Enumeration listeners = m_listeners.elements();
		while (listeners.hasMoreElements()) {
			ServerControlListener l = (ServerControlListener) listeners.nextElement();
			if (nControlFunction == 1) {
				l.serverStarted(serverControlEvent);
			} else if (nControlFunction == 2) {
				l.serverStopped(serverControlEvent);
			}
		}
	}

}
