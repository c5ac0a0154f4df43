package com.borland.cylavan.impl._private_;

/**
 * Watches for view delete events and, before passing them on,
 * dispatches an MPXFolderHierarchyEvent for the view's root folder
 * marked as a delete-view event.
 */

public class MPXDeleteViewEventFilter implements MPXEventDispatcher
{
	private MPXEventDispatcher m_prev = null;
	private Server_CacheManager m_mgr = null;

	private final String TYPENAME_VIEW = "View";
	private final String PROPNAME_ROOTFOLDER = "RootMemberID";

	//
	// constructors
	//

	public MPXDeleteViewEventFilter(Server_CacheManager mgr, MPXEventDispatcher prev)
	{
		m_prev = prev;
		m_mgr = mgr;
	}

	//
	// overridden methods
	//

	public void dispatchMPXEvent(MPXEvent event)
	{
		// Only View object events are examined; everything else passes straight to m_prev.
		if (event instanceof MPXObjectEvent)
		{
			MPXObjectEvent objEvent = (MPXObjectEvent) event;
			String typeName = m_mgr.toTypeName(objEvent.getClassID());
			if (TYPENAME_VIEW.equals(typeName))
				handleMPXViewEvent(objEvent);
			else
				m_prev.dispatchMPXEvent(event);
		}
		else
		{
			m_prev.dispatchMPXEvent(event);
		}
	}

	//
	// private methods
	//

	private void handleMPXViewEvent(MPXObjectEvent event)
	{
		if (event.getEventVerb().equals("Delete"))
		{
			// On a delete event, RootMemberID must hold an Integer.
			int rootFolderID = ((Integer) event.getValue(PROPNAME_ROOTFOLDER)).intValue();

			MPXFolderHierarchyEvent fhEvent = new MPXFolderHierarchyEvent(rootFolderID);
			fhEvent.setIsDeleteViewEvent();

			// The folder hierarchy event goes first, then the view event itself. Every View event
			// is forwarded, whether or not it is a delete.
			m_prev.dispatchMPXEvent(fhEvent);
		}

		m_prev.dispatchMPXEvent(event);
	}
}
