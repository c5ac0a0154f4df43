/*
 * Caches types, users, groups, projects, views, per-type and per-view cache managers and
 * access-control lists, and keeps them current from MPX messages. The nested MPX client turns each
 * binary message into one event per data element. Each event passes through a chain of three
 * filters that hold back, reorder or add view, project and folder events, and is then routed by
 * event class to a handle method here that fans out to the caches and view managers. Notify,
 * status, server-control, user and group events reach their marshalers through runnables posted on
 * the event queue. Among registered servers, the connected one registered last becomes active.
 */
package com.cylavan;

import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Caches are created lazily by the get methods, except the type cache, which the constructor
 * creates. MPX handle methods either update entries in place or mark caches dirty so that the next
 * refresh goes back to the server.
 */
final class Server_CacheManager extends CacheManager
{
	/**
	 * Volatile because getViewCacheManager, getEventQueues and enableMPX read it without the
	 * instance lock that getEventQueue takes when creating it. Every assignment to it also clears
	 * m_queues.
	 */
	public volatile MPXEventQueue m_eventQueue;

	public Hashtable m_cacheClients;
	/**
	 * Maps a type's DB table name to its Integer type ID. toTypeID fills it in bulk from the type
	 * cache on a miss.
	 */
	private Hashtable m_classIDMap;
	/**
	 * Maps each registered server to the Integer index it got from m_serverCount, which
	 * setBestServer uses to rank servers. Changed only under its own monitor, in setServer and
	 * removeServer.
	 */
	private Hashtable m_servers;
	/**
	 * The three marshaler tables map each marshaler to itself and serve as sets. Adding the same
	 * marshaler twice keeps one entry, and iteration order is not defined.
	 */
	private Hashtable m_MPXNotifyEventMarshalers;
	private Hashtable m_MPXServerControlEventMarshalers;
	private Hashtable m_MPXStatusEventMarshalers;
	/**
	 * Copied from the server once, in the constructor; later changes on the server are not seen
	 * here.
	 */
	private int m_nRevisionLevel;
	/**
	 * Server handed to the user and group caches and to the Group and User references built by
	 * newCacheRef. While it is null, getUserCache and its siblings return only caches that already
	 * exist, so user and group events skip their cache updates until it is set.
	 */
	private Server m_currentServerInstance;

	/**
	 * Counts events in the class, view-config, folder, item, sprint-capacity, filter, query and
	 * object handlers. Every object event passes through handleMPXObjectEvent exactly once, so it
	 * counts once. Notify, access-rights, group-membership and component-settings events are not
	 * counted.
	 */
	private int m_nMPXMessageCount;

	/**
	 * Time of the last access-rights event in milliseconds from Date.getTime(); stays 0 until the
	 * first event arrives.
	 */
	long m_acessRightsEventReceived;

	/**
	 * Type metadata cache, created in the constructor. The class-ID and type-name maps are built
	 * from its cached entries.
	 */
	private Type.Type_Cache m_typeCache;
	/**
	 * User and group caches come in pairs of the same class. The plain caches take name and status
	 * updates, and the account caches take full account data. Each field is created by the first
	 * get call that can build it and is kept for the manager's life.
	 */
	User_Cache m_userCache;
	private User_Cache m_userAccountCache;
	Group_Cache m_groupCache;
	private Group_Cache m_groupAccountCache;
	private Project.Project_Cache m_projectCache;
	private View.View_Cache m_viewCache;

	/**
	 * Workflow per type, keyed by the Integer type ID.
	 */
	private Hashtable m_workflow;
	/**
	 * Per-type cache managers keyed by Integer type ID. getTypeCacheManager creates them under
	 * this table's lock, and nothing here removes them.
	 */
	private final Hashtable m_typeCacheManagers;
	/**
	 * Per-view cache managers keyed by Integer view ID; for reference views the key is the
	 * branched ancestor's ID. Handle methods iterate a key snapshot taken under this table's lock.
	 */
	private final Hashtable m_viewCacheManagers;
	/**
	 * Cached result of getEventQueues: either an empty array or a one-element array holding
	 * m_eventQueue. It is reset to null whenever m_eventQueue changes, so the next call rebuilds
	 * it.
	 */
	private MPXEventQueue m_queues[];
	
	/**
	 * Profile from the last enableMPX call. getViewCacheManager reuses it when it restarts MPX and
	 * the base class returns no profile.
	 */
	private EventHandlerProfile m_evp;

	/**
	 * Binds a notify event to one queue. When that queue runs it, invokeMPXNotifyMarshalers
	 * reaches only the marshalers bound to that same queue.
	 */
	private static final class NotifyEventRunnable implements Runnable
	{
		private final MPXEventQueue m_queue;
		private final MPXEvent.MPXNotifyEvent m_event;
		private final Server_CacheManager m_manager;

		private NotifyEventRunnable(final Server_CacheManager manager, final MPXEventQueue queue, final MPXEvent.MPXNotifyEvent event)
		{
			m_queue = queue;
			m_event = event;
			m_manager = manager;
		}

		public void run()
		{
			m_manager.invokeMPXNotifyMarshalers(m_queue, m_event);
		}
	}

	/**
	 * Same pattern for status events. Type 0 carries the exception from handleMPXException, types
	 * 1 and 2 follow enableMPX and disableMPX, and types 3 and 4 come from server-control
	 * functions 11 and 12.
	 */
	private static final class MPXStatusRunnable implements Runnable
	{
		private final MPXEventQueue m_queue;
		private final int m_type;
		private final MPXException m_exception;
		private final Server_CacheManager m_manager;

		private MPXStatusRunnable(final Server_CacheManager manager, final MPXEventQueue queue, final int type, final MPXException exception)
		{
			m_queue = queue;
			m_type = type;
			m_exception = exception;
			m_manager = manager;
		}

		public void run()
		{
			m_manager.invokeMPXStatusMarshalers(m_queue, m_type, m_exception);
		}
	}

	/**
	 * Same pattern for server-control events with control functions 1 and 2.
	 */
	private static final class ServerControlRunnable implements Runnable
	{
		private final MPXEventQueue m_queue;
		private final MPXEvent.MPXServerControlEvent m_event;
		private final Server_CacheManager m_manager;

		private ServerControlRunnable(final Server_CacheManager manager, final MPXEventQueue queue, final MPXEvent.MPXServerControlEvent event)
		{
			m_queue = queue;
			m_event = event;
			m_manager = manager;
		}

		public void run()
		{
			m_manager.invokeMPXServerControlMarshalers(m_queue, m_event);
		}
	}

	/**
	 * MPX client that subscribes to the global and per-view subjects and turns each message into
	 * events. It feeds those events through the filter chain into the manager. It is also the
	 * chain's final stage, receiving whatever the filters pass on.
	 */
	private static final class Server_CacheManager_MPXClient extends MPXClient implements MPXEventDispatcher
	{
		public Server_CacheManager_MPXClient(Server_CacheManager manager, Server server, EventHandlerProfile evp) throws MPXException
		{
			// The base constructor receives the repository's subject. m_serverCacheManager and
			// m_filter are assigned only after it returns.
			super(MPXClient.getSubjectForRepository(server), server, evp);
			m_serverCacheManager = manager;
			// Events enter at the delete-view filter, then pass through the new-view filter and
			// the new-project filter, and finally reach this client's dispatchMPXEvent. Because
			// each filter may hold or add events, the manager sees a project or view creation only
			// once its related events are complete.
			m_filter = new MPXDeleteViewEventFilter(manager, new MPXNewViewEventFilter(manager, new MPXNewProjectEventFilter(manager, this)));
		}

		/**
		 * Registers one callback per global subject after the base callbacks. The four generic
		 * view subjects (view config, folder hierarchy, folder content, item) are registered here
		 * only when bGlobalCbsDisabled is true.
		 */
		protected void addGlobalMPXMessageCbs(boolean bGlobalCbsDisabled)
		{
			super.addGlobalMPXMessageCbs(bGlobalCbsDisabled);

				addGlobalMPXMessageCb(new ClassMessageCb(this), "Class");
				addGlobalMPXMessageCb(new ObjectMessageCb(this), "Object");
				addGlobalMPXMessageCb(new FilterMessageCb(this), "Filter");
				addGlobalMPXMessageCb(new QueryMessageCb(this), "Query");
				addGlobalMPXMessageCb(new NotifyMessageCb(this), "Notify");
				addGlobalMPXMessageCb(new GroupMembershipMessageCb(this), "GroupMembership");
				addGlobalMPXMessageCb(new AccessRightsMessageCb(this), "AccessRights");
				addGlobalMPXMessageCb(new ComponentSettingsMessageCb(this), "ComponentSettings");

				if(bGlobalCbsDisabled){
					addGenericViewMPXMessageCBs();
				}
		}

		private void addGenericViewMPXMessageCBs() {
			addGlobalMPXMessageCb(new ViewConfigMessageCb(this), "View/Config");
			addGlobalMPXMessageCb(new FolderHierarchyMessageCb(this), "Folder/Hierarchy");
			addGlobalMPXMessageCb(new FolderContentMessageCb(this), "Folder/Content");
			addGlobalMPXMessageCb(new ItemMessageCb(this), "Item");
		}
		
		/**
		 * Each subject is prefixed with the view ID, so view 42 gets "ViewID=42/Item", and so on.
		 * The per-view callbacks build the same event classes as the global ones, so both paths
		 * meet in the filter chain. Capacities is subscribed only per view.
		 */
		protected void addViewSpecificMPXMessageCBs(int viewID){
			super.addViewSpecificMPXMessageCBs(viewID);
			final String prefix = "ViewID=" + viewID + "/";
			addViewMPXMessageCb(new ViewSpecificViewConfigMessageCb(this), prefix + "View/Config", viewID);
			addViewMPXMessageCb(new ViewSpecificFolderHierarchyMessageCb(this), prefix + "Folder/Hierarchy", viewID);
			addViewMPXMessageCb(new ViewSpecificFolderContentMessageCb(this), prefix + "Folder/Content", viewID);
			addViewMPXMessageCb(new ViewSpecificItemMessageCb(this), prefix + "Item", viewID);
			addViewMPXMessageCb(new ViewSpecificObjectMessageCb(this), prefix + "Object", viewID);
			addViewMPXMessageCb(new SprintCapacityMessageCb(this), prefix + "Capacities", viewID);
		}

		/**
		 * Base handling runs first. The manager then marks every cache dirty and posts the event
		 * to its marshalers.
		 */
		public void handleMPXServerControlEvent(MPXEvent.MPXServerControlEvent event)
		{
			super.handleMPXServerControlEvent(event);
			m_serverCacheManager.handleMPXServerControlEvent(event);
		}

		/**
		 * The manager is asked only when the base class did not handle the exception. The
		 * manager's handleMPXException always returns true, so this method returns true whenever
		 * it gets that far.
		 */
		public boolean handleMPXException(MPXException e)
		{
			boolean handled = super.handleMPXException(e);
			if(!handled){
				handled = m_serverCacheManager.handleMPXException(e);
			}
			return handled;
		}

		private Server_CacheManager m_serverCacheManager;
		private MPXEventDispatcher m_filter;

		{
			// Instance initializer: runs right after the super constructor and before the
			// constructor body assigns both fields.
			m_serverCacheManager = null;
			m_filter = null;
		}

		/**
		 * Entry point for every decoded event. With the chain in place, the event goes to the
		 * chain's head; without it, the event goes straight to dispatchMPXEvent. Either way,
		 * whatever survives the chain ends in dispatchMPXEvent below.
		 */
		private void handleMPXEvent(final MPXEvent event)
		{
			if(m_filter != null){
				m_filter.dispatchMPXEvent(event);
			}
			else{
				dispatchMPXEvent(event);
			}
		}

		/**
		 * Last stage of the chain: picks the manager method from the event's class, testing
		 * classes in the order written. An event of any other class is reported through
		 * MPXEvent.internalError. An MPXException from that call goes to handleMPXException, which
		 * marks the caches dirty and posts a status event.
		 */
		public void dispatchMPXEvent(final MPXEvent event)
		{
			if(event instanceof MPXEvent.MPXObjectEvent){
				dispatchMPXObjectEvent((MPXEvent.MPXObjectEvent)event);
			}
			else if(event instanceof MPXEvent.MPXFolderContentEvent){
				dispatchMPXFolderContentEvent((MPXEvent.MPXFolderContentEvent)event);
			}
			else if(event instanceof MPXEvent.MPXFolderHierarchyEvent){
				dispatchMPXFolderHierarchyEvent((MPXEvent.MPXFolderHierarchyEvent)event);
			}
			else if(event instanceof MPXEvent.MPXGroupMembershipEvent){
				dispatchMPXGroupMembershipEvent((MPXEvent.MPXGroupMembershipEvent)event);
			}
			else if(event instanceof MPXEvent.MPXAccessRightsEvent){
				dispatchMPXAccessRightsEvent((MPXEvent.MPXAccessRightsEvent)event);
			}
			else if(event instanceof MPXEvent.MPXItemEvent){
				dispatchMPXItemEvent((MPXEvent.MPXItemEvent)event);
			}
			else if(event instanceof MPXEvent.MPXNotifyEvent){
				dispatchMPXNotifyEvent((MPXEvent.MPXNotifyEvent)event);
			}
			else if(event instanceof MPXEvent.MPXFilterEvent){
				dispatchMPXFilterEvent((MPXEvent.MPXFilterEvent)event);
			}
			else if(event instanceof MPXEvent.MPXQueryEvent){
				dispatchMPXQueryEvent((MPXEvent.MPXQueryEvent)event);
			}
			else if(event instanceof MPXEvent.MPXViewConfigEvent){
				dispatchMPXViewConfigEvent((MPXEvent.MPXViewConfigEvent)event);
			}
			else if(event instanceof MPXEvent.MPXClassEvent){
				dispatchMPXClassEvent((MPXEvent.MPXClassEvent)event);
			}
			else if(event instanceof MPXEvent.MPXComponentSettingsEvent){
				dispatchMPXComponentSettingsEvent((MPXEvent.MPXComponentSettingsEvent)event);
			}
			else if(event instanceof MPXEvent.MPXSprintCapacityEvent){
				dispatchMPXSprintCapacityEvent((MPXEvent.MPXSprintCapacityEvent)event);
			}
			else{
				try{
					MPXEvent.internalError("Server_CacheManager_MPXClient.dispatchMPXEvent(), event=" + event);
				}
				catch(MPXException e){
					handleMPXException(e);
				}
			}
		}

		/**
		 * Object events go to dispatchMPXObjectEvent, which routes them further by type name. Each
		 * of the other helpers calls a single handle method.
		 */
		private void dispatchMPXObjectEvent(MPXEvent.MPXObjectEvent event)
		{
			m_serverCacheManager.dispatchMPXObjectEvent(event);
		}

		private void dispatchMPXClassEvent(MPXEvent.MPXClassEvent event)
		{
			m_serverCacheManager.handleMPXClassEvent(event);
		}

		private void dispatchMPXViewConfigEvent(MPXEvent.MPXViewConfigEvent event)
		{
			m_serverCacheManager.handleMPXViewConfigEvent(event);
		}

		private void dispatchMPXFolderHierarchyEvent(MPXEvent.MPXFolderHierarchyEvent event)
		{
			m_serverCacheManager.handleMPXFolderHierarchyEvent(event);
		}

		private void dispatchMPXFolderContentEvent(MPXEvent.MPXFolderContentEvent event)
		{
			m_serverCacheManager.handleMPXFolderContentEvent(event);
		}

		private void dispatchMPXItemEvent(MPXEvent.MPXItemEvent event)
		{
			m_serverCacheManager.handleMPXItemEvent(event);
		}

		private void dispatchMPXFilterEvent(MPXEvent.MPXFilterEvent event)
		{
			m_serverCacheManager.handleMPXFilterEvent(event);
		}

		private void dispatchMPXQueryEvent(MPXEvent.MPXQueryEvent event)
		{
			m_serverCacheManager.handleMPXQueryEvent(event);
		}

		private void dispatchMPXNotifyEvent(MPXEvent.MPXNotifyEvent event)
		{
			m_serverCacheManager.handleMPXNotifyEvent(event);
		}

		private void dispatchMPXGroupMembershipEvent(MPXEvent.MPXGroupMembershipEvent event)
		{
			m_serverCacheManager.handleMPXGroupMembershipEvent(event);
		}

		private void dispatchMPXAccessRightsEvent(MPXEvent.MPXAccessRightsEvent event)
		{
			m_serverCacheManager.handleMPXAccessRightsEvent(event);
		}

		private void dispatchMPXComponentSettingsEvent(MPXEvent.MPXComponentSettingsEvent event)
		{
			m_serverCacheManager.handleMPXComponentSettingsEvent(event);
		}

		private void dispatchMPXSprintCapacityEvent(MPXEvent.MPXSprintCapacityEvent event)
		{
			m_serverCacheManager.handleMPXSprintCapacityEvent(event);
		}

		/**
		 * Every binary callback follows one pattern. It wraps the data and subject in an
		 * MPXMessage, builds one event per data element for indexes 0 to getDataLength()-1, and
		 * sends each event through handleMPXEvent. A message with zero elements produces no
		 * events. If decoding throws at index i, the loop stops there: events 0 to i-1 have
		 * already been dispatched, and the exception goes to handleMPXException.
		 */
		private static final class GroupMembershipMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			GroupMembershipMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(final byte data[], final String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXGroupMembershipEvent event = new MPXEvent.MPXGroupMembershipEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Access-rights messages. Their events end in
		 * AccessRightsCache.handleMPXAccessRightsEvent.
		 */
		private static final class AccessRightsMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			AccessRightsMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(final byte data[], final String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXAccessRightsEvent event = new MPXEvent.MPXAccessRightsEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Component-settings messages. Each event makes servers whose logged-in tenant matches
		 * discard their component settings.
		 */
		private static final class ComponentSettingsMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			ComponentSettingsMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(final byte data[], final String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXComponentSettingsEvent event = new MPXEvent.MPXComponentSettingsEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}
		
		/**
		 * Sprint-capacity messages, registered only on per-view subjects. Every view manager
		 * receives each of these events.
		 */
		private static final class SprintCapacityMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			SprintCapacityMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(final byte data[], final String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXSprintCapacityEvent event = new MPXEvent.MPXSprintCapacityEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Object messages from a per-view subject. They become the same MPXObjectEvent as global
		 * object messages, so the filters treat both alike.
		 */
		private static final class ViewSpecificObjectMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			ViewSpecificObjectMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(final byte data[], final String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXObjectEvent event = new MPXEvent.MPXObjectEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}

			}
		}

		/**
		 * Item messages from a per-view subject; they build the same event class as ItemMessageCb.
		 */
		private static final class ViewSpecificItemMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			ViewSpecificItemMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXItemEvent event = new MPXEvent.MPXItemEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Folder content messages from a per-view subject; every view manager and the
		 * typed-resource marshaller see the events.
		 */
		private static final class ViewSpecificFolderContentMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			ViewSpecificFolderContentMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXFolderContentEvent event = new MPXEvent.MPXFolderContentEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Folder hierarchy messages from a per-view subject. The new-view filter may hold these
		 * events when they belong to a view being created.
		 */
		private static final class ViewSpecificFolderHierarchyMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			ViewSpecificFolderHierarchyMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXFolderHierarchyEvent event = new MPXEvent.MPXFolderHierarchyEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * View configuration messages from a per-view subject, routed to the manager of the
		 * event's view ID.
		 */
		private static final class ViewSpecificViewConfigMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			ViewSpecificViewConfigMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXViewConfigEvent event = new MPXEvent.MPXViewConfigEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Item messages on the generic subject, registered only when global callbacks are
		 * disabled.
		 */
		private static final class ItemMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			ItemMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXItemEvent event = new MPXEvent.MPXItemEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Folder content messages on the generic subject, registered under the same condition as
		 * ItemMessageCb.
		 */
		private static final class FolderContentMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			FolderContentMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXFolderContentEvent event = new MPXEvent.MPXFolderContentEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Folder hierarchy messages on the generic subject, registered under the same condition.
		 */
		private static final class FolderHierarchyMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			FolderHierarchyMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXFolderHierarchyEvent event = new MPXEvent.MPXFolderHierarchyEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * View configuration messages on the generic subject, registered under the same condition.
		 */
		private static final class ViewConfigMessageCb implements MPXClient.MPXBinaryMessageCb {
			private final Server_CacheManager_MPXClient m_manager;

			ViewConfigMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXViewConfigEvent event = new MPXEvent.MPXViewConfigEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Notify messages. Their events skip the caches and reach the notify marshalers through
		 * the event queue.
		 */
		private static final class NotifyMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			NotifyMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXNotifyEvent event = new MPXEvent.MPXNotifyEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Query messages. Each event is routed by its subtype string to an existing type cache
		 * manager.
		 */
		private static final class QueryMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			QueryMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXQueryEvent event = new MPXEvent.MPXQueryEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Filter messages, routed like query messages.
		 */
		private static final class FilterMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			FilterMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXFilterEvent event = new MPXEvent.MPXFilterEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Object messages on the global subject. Object events are the only events the three
		 * filters inspect by type name.
		 */
		private static final class ObjectMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			ObjectMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(final byte data[], final String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXObjectEvent event = new MPXEvent.MPXObjectEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * Class messages. Each event goes to the type cache and then to every view manager.
		 */
		private static final class ClassMessageCb implements MPXClient.MPXBinaryMessageCb
		{
			private final Server_CacheManager_MPXClient m_manager;

			ClassMessageCb(final Server_CacheManager_MPXClient manager)
			{
				m_manager = manager;
			}

			public void handle(byte data[], String subject)
			{
				try
				{
					final MPXEvent.MPXMessage message = new MPXEvent.MPXMessage(data, subject);
					for(int i = 0; i < message.getDataLength(); i++)
					{
						final MPXEvent.MPXClassEvent event = new MPXEvent.MPXClassEvent(m_manager.m_serverCacheManager, message, i);
						m_manager.handleMPXEvent(event);
					}
				}
				catch(final MPXException e)
				{
					m_manager.handleMPXException(e);
				}
			}
		}

		/**
		 * First filter in the chain. For a view object Delete event, it first sends a synthetic
		 * folder hierarchy event for the view's root folder, flagged as a delete-view event, and
		 * then sends the Delete event itself. Every other event passes through unchanged.
		 */
		private static final class MPXDeleteViewEventFilter implements MPXEventDispatcher
		{
			public MPXDeleteViewEventFilter(final Server_CacheManager mgr, final MPXEventDispatcher prev)
			{
				m_prev = prev;
				m_mgr = mgr;
				// The canonical names are computed once per filter instance.
				TYPENAME_VIEW = Type.MetaData.getCanonicalName("View");
				PROPNAME_ROOTFOLDER = "RootMemberID";
			}

			{
				// Instance initializer: runs before the constructor body, which then sets both
				// fields.
				m_prev = null;
				m_mgr = null;
			}
			
			private MPXEventDispatcher m_prev;
			private Server_CacheManager m_mgr;
			private final String TYPENAME_VIEW;
			private final String PROPNAME_ROOTFOLDER;

			public void dispatchMPXEvent(MPXEvent event)
			{
				if(event instanceof MPXEvent.MPXObjectEvent)
				{
					final MPXEvent.MPXObjectEvent objectEvent = (MPXEvent.MPXObjectEvent)event;
					final String typeName = m_mgr.toTypeName(objectEvent.getClassID());
					// toTypeName returns null for a class missing from the type cache, so such
					// events pass through untouched.
					if(TYPENAME_VIEW.equals(typeName))
						handleMPXViewEvent(objectEvent);
					else
						m_prev.dispatchMPXEvent(event);
				}
				else
				{
					m_prev.dispatchMPXEvent(event);
				}
			}
			
			private void handleMPXViewEvent(final MPXEvent.MPXObjectEvent event)
			{
				if(event.getEventVerb().equals("Delete")){
					// A view Delete event must carry RootMemberID as an Integer; the cast and
					// intValue fail if the value is missing.
					final int rootID = ((Integer)event.getValue(PROPNAME_ROOTFOLDER)).intValue();
					// The derived hierarchy event goes to the next filter before the Delete event
					// does, so downstream handlers see the root folder change first.
					final MPXEvent.MPXFolderHierarchyEvent derivedEvent = new MPXEvent.MPXFolderHierarchyEvent(rootID);
					derivedEvent.setIsDeleteViewEvent();
					m_prev.dispatchMPXEvent(derivedEvent);
				}
				m_prev.dispatchMPXEvent(event);
			}

		}

		/**
		 * Third filter. It holds a project's New event until the New event of a view that belongs
		 * to that project has arrived and the project's DefaultViewID is no longer -1. It then
		 * releases the project before the view. Modify events for a held project are merged into
		 * the held event instead of being passed on. All other events pass through.
		 */
		private static final class MPXNewProjectEventFilter implements MPXEventDispatcher
		{
			public MPXNewProjectEventFilter(final Server_CacheManager mgr, final MPXEventDispatcher prev)
			{
				m_prev = prev;
				m_mgr = mgr;
				TYPENAME_PROJECT = Type.MetaData.getCanonicalName("Project");
				TYPENAME_VIEW = Type.MetaData.getCanonicalName("View");
				PROPNAME_PROJECTID = "ProjectID";
				PROPNAME_VIEWID = "DefaultViewID";
			}

			{
				m_prev = null;
				m_mgr = null;
			}

			private Server_CacheManager m_mgr;
			private final String TYPENAME_PROJECT;
			private final String TYPENAME_VIEW;
			private final String PROPNAME_PROJECTID;
			private final String PROPNAME_VIEWID;

			public void dispatchMPXEvent(MPXEvent event)
			{
				if(event instanceof MPXEvent.MPXObjectEvent)
				{
					final MPXEvent.MPXObjectEvent objectEvent = (MPXEvent.MPXObjectEvent)event;
					final String typeName = m_mgr.toTypeName(objectEvent.getClassID());
					if(TYPENAME_PROJECT.equals(typeName))
						handleMPXProjectEvent(objectEvent);
					else if(TYPENAME_VIEW.equals(typeName))
						handleMPXViewEvent(objectEvent);
					else
						m_prev.dispatchMPXEvent(event);
				}
				else
				{
					m_prev.dispatchMPXEvent(event);
				}
			}


			private void handleMPXProjectEvent(final MPXEvent.MPXObjectEvent event)
			{
				final String eventVerb = event.getEventVerb();
				if(eventVerb.equals("New"))
				{
					// put into the sequence array
					final EventSequence sequence = newEventSequence();
					sequence.m_createProjectEvent = event;
					checkSequence(sequence);
				}
				else if(eventVerb.equals("Modify"))
				{
					// is somebody in the sequence array?  if not, just send this through.
					// if so, then take its properties and put them into the existing
					// sequence event.  then check the sequence and finish it if you can.
					final EventSequence sequence = findEventSequence(event.getObjectID());
					if(sequence != null)
					{
						// The held New event remains the one finally released, now carrying the
						// properties merged from the Modify event by setProperties.
						sequence.m_createProjectEvent.setProperties(event);
						checkSequence(sequence);
					}
					else
						m_prev.dispatchMPXEvent(event);
				}
				else
					m_prev.dispatchMPXEvent(event);
			}

			private void handleMPXViewEvent(final MPXEvent.MPXObjectEvent event)
			{
				if(event.getEventVerb().equals("New"))
				{
					// somebody in the sequence array?  if not, just send this through.
					// if so, then put it into the sequence and then check the sequence.
					final EventSequence sequence = findEventSequence(((Integer)event.getValue(PROPNAME_PROJECTID)).intValue());
					if(sequence != null)
					{
						sequence.m_createViewEvent = event;
						checkSequence(sequence);
					}
					else
						m_prev.dispatchMPXEvent(event);
				}
				else
					m_prev.dispatchMPXEvent(event);
			}

			private MPXEventDispatcher m_prev;

			/**
			 * One pending project creation: the project's New event and, once it arrives, its
			 * view's New event.
			 */
			private static final class EventSequence
			{
				MPXEvent.MPXObjectEvent m_createProjectEvent;
				MPXEvent.MPXObjectEvent m_createViewEvent;

				
				{
					m_createProjectEvent = null;
					m_createViewEvent = null;
				}
			}

			/**
			 * Pending sequences. Every access holds the vector's monitor, and searches walk an
			 * array snapshot.
			 */
			private Vector m_sequences;

			{
				m_sequences = new Vector();
			}

			private EventSequence newEventSequence()
			{
				final EventSequence sequence = new EventSequence();
				synchronized(m_sequences)
				{
					m_sequences.addElement(sequence);
				}

				return sequence;
			}

			/**
			 * Returns the first sequence whose project New event has the given object ID, or null
			 * if none does.
			 */
			private EventSequence findEventSequence(final int projectID)
			{
				synchronized(m_sequences)
				{
					final Object elements[] = m_sequences.toArray();
					for(int i = 0; i < elements.length; i++)
					{
						final EventSequence sequence = (EventSequence)elements[i];
						if((sequence.m_createProjectEvent != null) && (sequence.m_createProjectEvent.getObjectID() == projectID))
							return sequence;
					}
				}

				return null;
			}

			private void checkSequence(final EventSequence sequence)
			{
				// if all of the events in the sequence have been received, then we
				// need to fire them to our superior and then remove the sequence from
				// the array.
				if((sequence.m_createProjectEvent != null) && (sequence.m_createViewEvent != null))
				{
					// Even with both events present, release waits until DefaultViewID is not -1.
					// Example: a project New event with DefaultViewID -1 is held, and its view New
					// arrives without releasing it. A later project Modify that sets DefaultViewID
					// to 57 is merged, and this call then sends the project, then the view, and
					// drops the sequence.
					if(((Integer)sequence.m_createProjectEvent.getValue(PROPNAME_VIEWID)).intValue() != -1)
					{
						m_prev.dispatchMPXEvent(sequence.m_createProjectEvent);
						m_prev.dispatchMPXEvent(sequence.m_createViewEvent);
						removeEventSequence(sequence);
					}
				}
			}

			private void removeEventSequence(final EventSequence sequence)
			{
				synchronized(m_sequences)
				{
					m_sequences.removeElement(sequence);
				}
			}
		}

		/**
		 * Second filter. It holds a view's New event until the view's RootMemberID is known. If a
		 * New event for a folder in that view has arrived, it also waits for a Modify folder
		 * hierarchy event on the root folder. It then releases the view, folder and hierarchy
		 * events in that order. Modify events for a held view are merged into it, and all other
		 * events pass through.
		 */
		private static final class MPXNewViewEventFilter implements MPXEventDispatcher
		{
			public MPXNewViewEventFilter(final Server_CacheManager mgr, final MPXEventDispatcher prev)
			{
				m_prev = prev;
				m_mgr = mgr;
				TYPENAME_VIEW = Type.MetaData.getCanonicalName("View");
				TYPENAME_FOLDER = Type.MetaData.getCanonicalName("Folder");
				PROPNAME_VIEWID = "ViewID";
				PROPNAME_FLAGS = "Flags";
				PROPNAME_ROOTFOLDER = "RootMemberID";
			}

			{
				m_prev = null;
				m_mgr = null;
			}
			
			private Server_CacheManager m_mgr;
			private final String TYPENAME_VIEW;
			private final String TYPENAME_FOLDER;
			private final String PROPNAME_VIEWID;
			private final String PROPNAME_FLAGS;
			private final String PROPNAME_ROOTFOLDER;
			
			public void dispatchMPXEvent(MPXEvent event)
			{
				if(event instanceof MPXEvent.MPXObjectEvent)
				{
					final MPXEvent.MPXObjectEvent objectEvent = (MPXEvent.MPXObjectEvent)event;
					final String typeName = m_mgr.toTypeName(objectEvent.getClassID());
					if(TYPENAME_VIEW.equals(typeName))
						handleMPXViewEvent(objectEvent);
					else if(TYPENAME_FOLDER.equals(typeName))
						handleMPXFolderEvent(objectEvent);
					else
						m_prev.dispatchMPXEvent(event);
				}
				else if(event instanceof MPXEvent.MPXFolderHierarchyEvent){
					// Folder hierarchy events are intercepted too, including the synthetic ones
					// from the delete-view filter. Only Modify events on a held view's root folder
					// are kept back.
					handleMPXFolderHierarchyEvent((MPXEvent.MPXFolderHierarchyEvent)event);
				}
				else
				{
					m_prev.dispatchMPXEvent(event);
				}
			}


			private void handleMPXViewEvent(final MPXEvent.MPXObjectEvent event)
			{
				final String eventVerb = event.getEventVerb();
				if(eventVerb.equals("New"))
				{
					// put into the sequence array
					final EventSequence sequence = newEventSequence();
					sequence.m_createViewEvent = event;
					checkSequence(sequence);
				}
				else if(eventVerb.equals("Modify"))
				{
					// is somebody in the sequence array?  if not, just send this through.
					// if so, then take its properties and put them into the existing
					// sequence event.  then check the sequence and finish it if you can.
					final EventSequence sequence = findEventSequenceForView(event.getObjectID());
					if(sequence != null)
					{
						sequence.m_createViewEvent.setProperties(event);
						checkSequence(sequence);
						// if the modified view is blank, its folder has been created and no folder hierarchy
						// event has arrived yet, then send a folder hierarchy event for the root folder
						if(sequence.m_createFolderEvent != null && sequence.m_folderHierarchyEvent == null  && isBlankView(event)){
							// Reaching here means checkSequence kept the sequence. checkSequence
							// returns early exactly when a folder event is held and no hierarchy
							// event is.
							final int rootID = ((Integer)event.getValue(PROPNAME_ROOTFOLDER)).intValue();
							if(rootID != -1){
								final MPXEvent.MPXFolderHierarchyEvent hierarchyEvent = new MPXEvent.MPXFolderHierarchyEvent(rootID);
								// The synthetic event re-enters this filter rather than the next
								// one, so handleMPXFolderHierarchyEvent can attach it to the
								// sequence and release the sequence. That happens only if the
								// event's verb is Modify.
								dispatchMPXEvent(hierarchyEvent);
							}
						}
					}
					else
						m_prev.dispatchMPXEvent(event);
				}
				else
					m_prev.dispatchMPXEvent(event);
			}

			/**
			 * True when Flags is 0 or has the 0x00000008 bit set. Example: flags 8 or 9 give true,
			 * and flags 1 gives false. Flags must be present as an Integer.
			 */
			private boolean isBlankView(final MPXEvent.MPXObjectEvent event) {
				final int flags = ((Integer)event.getValue(PROPNAME_FLAGS)).intValue();
				if(flags == 0)
					return true;
				return (flags & 0x00000008) == 0x00000008;
			}

			private void handleMPXFolderEvent(final MPXEvent.MPXObjectEvent event)
			{
				if(event.getEventVerb().equals("New"))
				{
					// somebody in the sequence array?  if not, just send this through.
					// if so, then put it into the sequence and then check the sequence.
					final EventSequence sequence = findEventSequenceForView(((Integer)event.getValue(PROPNAME_VIEWID)).intValue());
					if(sequence != null)
					{
						sequence.m_createFolderEvent = event;
						checkSequence(sequence);
					}
					else
						m_prev.dispatchMPXEvent(event);
				}
				else
					m_prev.dispatchMPXEvent(event);
			}

			/**
			 * A Modify hierarchy event on a held view's root folder is flagged as a create-view
			 * event and kept with the sequence. Any other hierarchy event passes on.
			 */
			private void handleMPXFolderHierarchyEvent(final MPXEvent.MPXFolderHierarchyEvent event)
			{
				if(event.getEventVerb().equals("Modify"))
				{
					final EventSequence sequence = findEventSequenceForFolder(event.getFolderID());
					if(sequence != null)
					{
						event.setIsCreateViewEvent();
						sequence.m_folderHierarchyEvent = event;
						checkSequence(sequence);
					}
					else
						m_prev.dispatchMPXEvent(event);
				}
				else
					m_prev.dispatchMPXEvent(event);
			}

			private MPXEventDispatcher m_prev;

			/**
			 * One pending view creation: the view's New event, an optional folder New event, and
			 * the root folder's hierarchy event.
			 */
			private static final class EventSequence
			{
				MPXEvent.MPXObjectEvent m_createViewEvent;
				MPXEvent.MPXObjectEvent m_createFolderEvent;
				MPXEvent.MPXFolderHierarchyEvent m_folderHierarchyEvent;

				
				{
					m_createViewEvent = null;
					m_createFolderEvent = null;
					m_folderHierarchyEvent = null;
				}
			}

			private Vector m_sequences;

			{
				m_sequences = new Vector();
			}

			private EventSequence newEventSequence()
			{
				final EventSequence sequence = new EventSequence();
				synchronized(m_sequences)
				{
					m_sequences.addElement(sequence);
				}

				return sequence;
			}

			/**
			 * Returns the first sequence whose view New event has the given object ID, or null if
			 * none does.
			 */
			private EventSequence findEventSequenceForView(final int viewID)
			{
				synchronized(m_sequences)
				{
					final Object elements[] = m_sequences.toArray();
					for(int i = 0; i < elements.length; i++)
					{
						final EventSequence sequence = (EventSequence)elements[i];
						if((sequence.m_createViewEvent != null) && (sequence.m_createViewEvent.getObjectID() == viewID))
							return sequence;
					}
				}

				return null;
			}
			
			private EventSequence findEventSequenceForFolder(final int folderID)
			{
				// -1 is excluded because getRootFolderID also returns -1 for a view whose root is
				// not yet known, which would give a false match.
				if(folderID != -1){
					synchronized(m_sequences)
					{
						final Object elements[] = m_sequences.toArray();
						for(int i = 0; i < elements.length; i++)
						{
							final EventSequence sequence = (EventSequence)elements[i];
							if(folderID == getRootFolderID(sequence))
								return sequence;
						}
					}
				}
				return null;
			}

			/**
			 * Root folder ID taken from RootMemberID on the held view event, or -1 when there is
			 * no view event or no such value.
			 */
			private int getRootFolderID(final EventSequence sequence ) {
				if(sequence.m_createViewEvent != null){
					final Integer value = (Integer)sequence.m_createViewEvent.getValue(PROPNAME_ROOTFOLDER);
					if(value != null)
						return value.intValue();
				}
				return -1;
			}

			private void checkSequence(final EventSequence sequence)
			{
				// if all of the events in the sequence have been received, then we
				// need to fire them to our superior and then remove the sequence from
				// the array.
				if(getRootFolderID(sequence) == -1)
					return;
				// Two cases wait: no root folder ID yet, or a folder event held without its
				// hierarchy event. Example: a view New with RootMemberID -1 is held. A view Modify
				// then merges root 100; with no folder event present, the view is released alone.
				// If a folder New for the view had arrived first, release waits for a hierarchy
				// Modify on folder 100, and then view, folder and hierarchy go out in that order.
				if(sequence.m_createFolderEvent != null && sequence.m_folderHierarchyEvent == null){
					return;
				}
				m_prev.dispatchMPXEvent(sequence.m_createViewEvent);
				if(sequence.m_createFolderEvent != null)
					m_prev.dispatchMPXEvent(sequence.m_createFolderEvent);
				if(sequence.m_folderHierarchyEvent != null)
					m_prev.dispatchMPXEvent(sequence.m_folderHierarchyEvent);
				removeEventSequence(sequence);
			}

			private void removeEventSequence(final EventSequence sequence)
			{
				synchronized(m_sequences)
				{
					m_sequences.removeElement(sequence);
				}
			}
		}
	}
	
	/**
	 * m_servers must exist before setServer, which registers the server if it is connected and
	 * picks the active one. The type cache is created after that.
	 */
	Server_CacheManager(final Server server)
	{
		super(server);

		m_MPXNotifyEventMarshalers = new Hashtable();
		m_MPXServerControlEventMarshalers = new Hashtable();
		m_MPXStatusEventMarshalers = new Hashtable();
		m_nMPXMessageCount = 0;
		m_servers = new Hashtable();
		m_cacheClients = new Hashtable();
		m_classIDMap = new Hashtable();
		m_accessRightsCache = new AccessRightsCache();
		m_acessRightsEventReceived = 0;
		m_workflow = new Hashtable();

		setServer(server);
		m_nRevisionLevel = server.getRevisionLevel();
		m_typeCache = new Type.Type_Cache(this, 25);
		m_typeCacheManagers = new Hashtable(25);
		m_viewCacheManagers = new Hashtable();
	}

	/**
	 * Looks up the workflow by the type's ID; returns null when none was stored.
	 */
	Workflow getWorkflow(final Type type)
	{
		return (Workflow)m_workflow.get(new Integer(type.getID()));
	}

	void setWorkflow(final Type type, final Workflow workflow)
	{
		// A null type is ignored, so nothing is stored.
		if(type == null)
			return;

		m_workflow.put(Variant.toInteger(type.getID()), workflow);
	}

	// lazily creates the event queue; creation happens under the instance lock
	protected MPXEventQueue getEventQueue()
	{
		// The unlocked null test keeps the common path free of the lock. The test is repeated
		// under the lock so two callers cannot both create a queue. When the server is logged on,
		// the project and view caches are created before the queue.
		if(m_eventQueue == null)
		{
			synchronized(this)
			{
				final Server server = getServer();
				if((server != null) && server.isLoggedOn())
				{
					getProjectCache(server);
					getViewCache(server);
				}

				if(m_eventQueue == null)
				{
					m_eventQueue = new MPXEventQueue(this);
					// Clearing the snapshot makes getEventQueues return the new queue.
					m_queues = null;
				}
			}
		}

		return m_eventQueue;
	}

	protected void killEventQueue()
	{
		// The fields are cleared before kill so getEventQueues stops returning the queue; a second
		// call finds null and returns.
		final MPXEventQueue queue = m_eventQueue;
		
		m_eventQueue = null;
		m_queues = null;
		if(queue == null)
			return;

		queue.kill();
	}

	/**
	 * Unlike killEventQueue, this drops the references without stopping the queue.
	 */
	protected void unregisterEventQueue()
	{
		m_eventQueue = null;
		m_queues = null;
	}

	public void setAllDirty()
	{
		// update the internal caches before the type and view cache managers
		if(m_typeCache != null)
			m_typeCache.setAllDirty();
		if(m_userCache != null)
			m_userCache.setAllDirty();
		if(m_userAccountCache != null)
			m_userAccountCache.setAllDirty();
		if(m_groupCache != null)
			m_groupCache.setAllDirty();
		if(m_groupAccountCache != null)
			m_groupAccountCache.setAllDirty();
		if(m_projectCache != null)
			m_projectCache.setAllDirty();
		if(m_viewCache != null)
			m_viewCache.setAllDirty();

		// Managers are reached through a key snapshot taken under each table's lock. Each type
		// manager and each non-null view manager is marked dirty.
		synchronized(m_typeCacheManagers)
		{
			final Object typeIDs[] = m_typeCacheManagers.keySet().toArray();
			for(int i = 0; i < typeIDs.length; i++)
			{
				final Type_CacheManager typeManager = (Type_CacheManager)m_typeCacheManagers.get(typeIDs[i]);
				typeManager.setAllDirty();
			}
		}

		synchronized(m_viewCacheManagers)
		{
			final Object viewIDs[] = m_viewCacheManagers.keySet().toArray();
			for(int i = 0; i < viewIDs.length; i++)
			{
				final View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(viewIDs[i]);
				if(viewManager != null)
					viewManager.setAllDirty();
			}
		}
	}

	/**
	 * Factory for the client subclass, whose callbacks send decoded events back to this manager.
	 */
	public MPXClient newMPXClient(Server server, EventHandlerProfile evp) throws MPXException
	{
		return new Server_CacheManager_MPXClient(this, server,evp);
	}

	Type_CacheManager getTypeCacheManager(final int nTypeID)
	{
		return getTypeCacheManager(nTypeID, true);
	}

	/**
	 * Double-checked lookup: Hashtable.get runs outside the lock for the common hit and is
	 * repeated under the lock before creating. With bCreate false, a missing manager stays missing
	 * and null is returned. The MPX handlers pass false, so events never create type managers.
	 */
	Type_CacheManager getTypeCacheManager(final int nTypeID, boolean bCreate)
	{
		final Integer iTypeID = new Integer(nTypeID);
		Type_CacheManager typeManager = (Type_CacheManager)m_typeCacheManagers.get(iTypeID);
		if((typeManager == null) && bCreate)
		{
			synchronized(m_typeCacheManagers)
			{
				typeManager = (Type_CacheManager)m_typeCacheManagers.get(iTypeID);
				if(typeManager == null)
				{
					typeManager = new Type_CacheManager(this, nTypeID);
					m_typeCacheManagers.put(iTypeID, typeManager);
				}
			}
		}

		return typeManager;
	}

	/**
	 * Keys the manager by the view's branched ancestor, so reference views share their ancestor's
	 * manager. Creates the manager if it is absent.
	 */
	View_CacheManager getViewCacheManager(final View view)
	{
		final boolean bReadOnly = view.isReadOnly();
		final int viewID = getBranchedAncestor(view);
		final boolean bUseGenericViewCallback = useGenericViewCallBack(view);
		return getViewCacheManager(viewID, true, bReadOnly, view.getProject().getID(), bUseGenericViewCallback, view.getServer());
	}
	
	/**
	 * Walks up through accessible reference parents to the nearest accessible non-reference view.
	 * Example: reference view 30 has accessible parent 20, a reference, whose accessible parent 10
	 * is not a reference, so the result is 10. If 20's parent were inaccessible, the result would
	 * be 20. A non-reference view, or one whose parent is missing or inaccessible, gives its own
	 * ID.
	 */
	private int getBranchedAncestor(final View view ) {
		int viewID  = view.getViewID();
		final boolean isReference = view.isReference();
		final View parent = view.getParentView();
		if(parent != null && parent.isAccessible() && isReference){
			if(parent.isReference()){
				viewID = getBranchedAncestor(parent);
			}else
				viewID = parent.getViewID(); 
		}
		return viewID;
	}

	/**
	 * True when the same walk reaches a reference view whose parent exists but is inaccessible.
	 * Example: reference 30 has accessible reference parent 20, whose parent 10 is inaccessible;
	 * the call for 20 finds this, so the result is true. A non-reference view gives false.
	 */
	private boolean useGenericViewCallBack(final View view) {
		final boolean isReference = view.isReference();
		final View parent = view.getParentView();
		boolean useGenericViewCallback = false;
		if(parent != null && !parent.isAccessible() && isReference){
			useGenericViewCallback = true;
		}
		if(parent != null && parent.isAccessible() && isReference){
			useGenericViewCallback = useGenericViewCallBack(parent);
		}
		return useGenericViewCallback;
	}

	View_CacheManager getViewCacheManager(final int nViewID)
	{
		return getViewCacheManager(nViewID, false, false, -1, false, null);
	}

	/**
	 * When the event queue exists, creation is forced and the tip configuration manager is
	 * ensured, so event-driven lookups by view ID also create managers.
	 */
	private View_CacheManager getViewCacheManager(final int nViewID, boolean bCreate, final boolean bReadOnly, final int projectID, final boolean bUseGenericCallBack, final Server server)
	{
		final boolean bQueueOn = m_eventQueue != null;
		if(bQueueOn)
			bCreate = true;

		final Integer iViewID = new Integer(nViewID);
		View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(iViewID);
		if((viewManager == null) && bCreate)
		{
			// Set only by the thread that inserted the manager, so the MPX subscription step runs
			// once per manager.
			boolean bCreated = false;
			synchronized(m_viewCacheManagers)
			{
				viewManager = (View_CacheManager)m_viewCacheManagers.get(iViewID);
				if(viewManager == null)
				{
					viewManager = new View_CacheManager(this, nViewID, bReadOnly,projectID);
					m_viewCacheManagers.put(iViewID, viewManager);
					bCreated = true;
				}
			}

			if(bCreated)
			{
				try{
					// restart MPX without view-specific messages so the generic view callbacks are used
					if(bUseGenericCallBack && MPXClient.m_bUseViewSpecMsgs){
						// MPXClient.m_bUseViewSpecMsgs is a shared static flag, and this class
						// only ever sets it to false, so the following enableMPX runs with it off.
						// MPX is re-enabled only when a profile is available, either from the base
						// class or from m_evp.
						final EventHandlerProfile profile = getMPXProfile();
						disableMPX();
						MPXClient.m_bUseViewSpecMsgs = false;
						final EventHandlerProfile pro = profile != null ? profile : m_evp;
						if(pro != null)
							enableMPX(server, pro);
					}else{// enable the view-specific callbacks for this view
						enableViewSpecificMPXSubjects(nViewID);
					}
				}
				catch(final MPXException e)
				{
					// On failure, the view cache is told that view MPX is off, and the error is
					// reported as a status event.
					if(m_viewCache != null)
						m_viewCache.markViewMPXEnabled(false);
					handleMPXException(e);
				}
			}
		}

		if(bQueueOn && (viewManager != null))
			viewManager.getViewConfigCacheManager(ViewConfiguration.createTip(), bCreate);

		return viewManager;
	}

	/**
	 * Answers without creating anything; returns false when no manager exists for the view ID.
	 */
	public boolean hasViewConfigCached(final int nViewID)
	{
		final Integer iViewID = new Integer(nViewID);
		if(m_viewCacheManagers != null) {
			final View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(iViewID);
			if(viewManager != null){
				return viewManager.hasViewConfigCached();
			}
		}

		return false;
	}

	/**
	 * Removes the manager and unsubscribes the view's subjects; an MPXException from unsubscribing
	 * is swallowed.
	 */
	public void removeViewCacheManager(final int nViewID)
	{
		m_viewCacheManagers.remove(new Integer(nViewID));
		// remove unused View-specific callbacks
		try{
			disableViewSpecificMPXSubjects(nViewID);
		}catch(final MPXException e){
			//requires no further action
		}
	}

	public void setCurrentServerInstance(final Server server)
	{
		m_currentServerInstance = server;
	}

	public int getRevisionLevel()
	{
		return m_nRevisionLevel;
	}

	public int getMPXMessageCount()
	{
		return m_nMPXMessageCount;
	}

	Type.Type_Cache getTypeCache()
	{
		return m_typeCache;
	}

	/**
	 * Each get method creates its cache on the first call and returns the same instance
	 * afterwards. The Server overloads create nothing when the server is null, while the MetaData
	 * overloads always create. Whichever overload runs first decides how the cache is built.
	 */
	Group_Cache getGroupCache(final Server server)
	{
		if((m_groupCache == null) && (server != null))
			m_groupCache = new Group_Cache(this, server.getTypes().GROUP, server);

		return m_groupCache;
	}

	Group_Cache getGroupCache(final Type.MetaData metaData, final Server server)
	{
		if(m_groupCache == null)
			m_groupCache = new Group_Cache(this, metaData,server);

		return m_groupCache;
	}

	/**
	 * Account cache: a second Group_Cache instance, separate from m_groupCache, filled with full
	 * account data.
	 */
	Group_Cache getGroupAccountCache(final Server server)
	{
		if((m_groupAccountCache == null) && (server != null))
			m_groupAccountCache = new Group_Cache(this, server.getTypes().GROUP, server);

		return m_groupAccountCache;
	}

	Group_Cache getGroupAccountCache(final Type.MetaData metaData, final Server server)
	{
		if(m_groupAccountCache == null)
			m_groupAccountCache = new Group_Cache(this, metaData,server);

		return m_groupAccountCache;
	}

	/**
	 * Created only when a server is given; otherwise returns the existing cache or null.
	 */
	Project.Project_Cache getProjectCache(final Server server)
	{
		if((m_projectCache == null) && (server != null))
			m_projectCache = new Project.Project_Cache(this, server.getTypes().PROJECT);

		return m_projectCache;
	}

	View.View_Cache getViewCache(final Server server)
	{
		if((m_viewCache == null) && (server != null))
			m_viewCache = new View.View_Cache(this, server.getTypes().VIEW);

		return m_viewCache;
	}

	boolean hasUserCache()
	{
		return m_userCache != null;
	}

	boolean hasGroupCache()
	{
		return m_groupCache != null;
	}

	User_Cache getUserCache(final Server server)
	{
		if((m_userCache == null) && (server != null))
			m_userCache = new User_Cache(this, server.getTypes().USER, server);

		return m_userCache;
	}

	User_Cache getUserCache(final Type.MetaData metaData, final Server server)
	{
		if(m_userCache == null)
			m_userCache = new User_Cache(this, metaData,server);

		return m_userCache;
	}

	/**
	 * The plain and account user caches are separate instances, like the group caches.
	 */
	User_Cache getUserAccountCache(final Server server)
	{
		if((m_userAccountCache == null) && (server != null))
			m_userAccountCache = new User_Cache(this, server.getTypes().USER, server);

		return m_userAccountCache;
	}

	User_Cache getUserAccountCache(final Type.MetaData metaData, final Server server)
	{
		if(m_userAccountCache == null)
			m_userAccountCache = new User_Cache(this, metaData,server);

		return m_userAccountCache;
	}

	/**
	 * Returns an empty array when there is no queue, which makes every posting loop do nothing.
	 * The array is reused until the queue changes.
	 */
	public MPXEventQueue[] getEventQueues()
	{
		if(m_queues != null)
			return m_queues;

		if(m_eventQueue == null)
		{
			m_queues = new MPXEventQueue[0];
		}
		else
		{
			m_queues = new MPXEventQueue[1];
			m_queues[0] = m_eventQueue;
		}
		
		return m_queues;
	}

	/**
	 * Every control event first marks all caches dirty. Functions 1 and 2 then go to the control
	 * marshalers, and 11 and 12 become status events 3 and 4. Any other function only marks the
	 * caches dirty.
	 */
	void handleMPXServerControlEvent(final MPXEvent.MPXServerControlEvent event)
	{
		setAllDirty();

		switch(event.getControlFunction())
		{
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

	/**
	 * Posts one runnable per queue; the marshalers run when each queue processes its runnable, not
	 * on the caller's thread.
	 */
	private void onMPXServerControlEvent(final MPXEvent.MPXServerControlEvent event)
	{
		final MPXEventQueue[] queues = getEventQueues();
		for(int i = 0; i < queues.length; i++)
		{
			final MPXEventQueue queue = queues[i];
			queue.postEvent(new ServerControlRunnable(this, queue, event));
		}
	}

	/**
	 * Runs when the queue processes the runnable. The key snapshot lets marshalers be added or
	 * removed in the meantime, and a marshaler is called only if its own queue is the one passed
	 * in.
	 */
	private void invokeMPXServerControlMarshalers(final MPXEventQueue queue, final MPXEvent.MPXServerControlEvent event)
	{
		final Object[] marshalers = m_MPXServerControlEventMarshalers.keySet().toArray();
		for(int i = 0; i < marshalers.length; i++)
		{
			final Server.ServerControlEvent_Marshaler marshaler = (Server.ServerControlEvent_Marshaler)marshalers[i];
			if((marshaler != null) && (marshaler.getEventQueue() == queue))
				marshaler.handleMPXServerControlEvent(event);
		}
	}

	public void addMPXServerControlEventMarshaler(final Server.ServerControlEvent_Marshaler marshaler)
	{
		m_MPXServerControlEventMarshalers.put(marshaler, marshaler);
	}

	void removeMPXServerControlEventMarshaler(final Server.ServerControlEvent_Marshaler marshaler)
	{
		m_MPXServerControlEventMarshalers.remove(marshaler);
	}

	/**
	 * The profile is stored even when MPX is already on. When turning MPX on, every view that
	 * already has a manager is resubscribed and status 1 is posted. In either case, the queue
	 * thread is started if a queue exists.
	 */
	public void enableMPX(final Server server, final EventHandlerProfile evp) throws MPXException
	{
		m_evp = evp;
		if(!isMPXEnabled())
		{
			super.enableMPX(server, evp);

			// enable the view-specific callbacks for every view cache manager already present
			final Object[] viewObjs = m_viewCacheManagers.keySet().toArray();
			for(int i = 0; i < viewObjs.length; i++)
			{	
				final View_CacheManager manager = (View_CacheManager)m_viewCacheManagers.get(viewObjs[i]);
				if(manager != null)
					enableViewSpecificMPXSubjects(manager.getViewID());
			}

			onMPXStatusEvent(1, null);
		}

		// queue might be disabled
		if(m_eventQueue != null)
			m_eventQueue.startThread();
	}

	/**
	 * Does nothing when MPX is already off; otherwise posts status 2 after the base class has shut
	 * MPX down.
	 */
	public void disableMPX()
	{
		if(isMPXEnabled())
		{
			super.disableMPX();
			onMPXStatusEvent(2, null);
		}
	}

	/**
	 * Marks all caches dirty and posts status 0 carrying the exception. Always reports the
	 * exception as handled.
	 */
	boolean handleMPXException(final MPXException e)
	{
		setAllDirty();
		onMPXStatusEvent(0, e);

		return true;
	}

	private void onMPXStatusEvent(final int type, final MPXException exception)
	{
		final MPXEventQueue[] queues = getEventQueues();
		for(int i = 0; i < queues.length; i++)
		{
			final MPXEventQueue queue = queues[i];
			queue.postEvent(new MPXStatusRunnable(this, queue, type, exception));
		}
	}

	private void invokeMPXStatusMarshalers(final MPXEventQueue queue, final int type, final MPXException exception)
	{
		final Object[] marshalers = m_MPXStatusEventMarshalers.keySet().toArray();
		for(int i = 0; i < marshalers.length; i++)
		{
			final Server.MPXStatus_Marshaler marshaler = (Server.MPXStatus_Marshaler)marshalers[i];
			if((marshaler != null) && (marshaler.getEventQueue() == queue))
				marshaler.handleMPXStatusEvent(type, exception);
		}
	}

	void addMPXStatusEventMarshaler(final Server.MPXStatus_Marshaler marshaler)
	{
		m_MPXStatusEventMarshalers.put(marshaler, marshaler);
	}

	void removeMPXStatusEventMarshaler(final Server.MPXStatus_Marshaler marshaler)
	{
		m_MPXStatusEventMarshalers.remove(marshaler);
	}

	void handleMPXClassEvent(final MPXEvent.MPXClassEvent event)
	{
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		// The type cache is updated before any view manager sees the class event.
		getTypeCache().handleMPXClassEvent(event);
		synchronized(m_viewCacheManagers)
		{
			final Object viewIDs[] = m_viewCacheManagers.keySet().toArray();
			for(int i = 0; i < viewIDs.length; i++)
			{
				final View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(viewIDs[i]);
				if(viewManager != null)
					viewManager.handleMPXClassEvent(event);
			}
		}
	}

	void handleMPXViewConfigEvent(final MPXEvent.MPXViewConfigEvent event)
	{
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		// No view manager is created unless the event queue exists; without a manager, the event
		// is dropped after being counted.
		final View_CacheManager viewManager = getViewCacheManager(event.getViewID());
		if(viewManager != null)
			viewManager.handleMPXViewConfigEvent(event);
	}

	void handleMPXFolderHierarchyEvent(final MPXEvent.MPXFolderHierarchyEvent event)
	{
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		synchronized(m_viewCacheManagers)
		{
			final Object[] oViews = m_viewCacheManagers.keySet().toArray();

			for(int ii = 0; ii < oViews.length; ii++)
			{
				final View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(oViews[ii]);
				if(viewManager != null)
					viewManager.handleMPXFolderHierarchyEvent(event);
			}
		}
		
		// The typed-resource marshaller is told only after all view managers.
		getTypedResourceEvent_Marshaller().handleMPXTypeResourceEvent(event);
	}

	void handleMPXFolderContentEvent(final MPXEvent.MPXFolderContentEvent event)
	{
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		synchronized(m_viewCacheManagers)
		{
			final Object[] oViews = m_viewCacheManagers.keySet().toArray();

			for(int ii = 0; ii < oViews.length; ii++)
			{
				final View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(oViews[ii]);
				if(viewManager != null)
					viewManager.handleMPXFolderContentEvent(event);
			}
		}

		getTypedResourceEvent_Marshaller().handleMPXTypeResourceEvent(event);
	}

	void dispatchMPXObjectEvent(final MPXEvent.MPXObjectEvent event)
	{
		// Routes by the name from toTypeName; a class missing from the type cache gives null and
		// takes the generic path. Every specific handler ends in handleMPXObjectEvent, so each
		// object event reaches the type manager, the typed-resource marshaller and all view
		// managers exactly once.
		final String typeName = toTypeName(event.getClassID());
		if(typeName == null)
			handleMPXObjectEvent(event);
		else if(typeName.equals(Type.MetaData.getCanonicalName("UserObject")))
			handleMPXUserEvent(event);
		else if(typeName.equals(Type.MetaData.getCanonicalName("Project")))
			handleMPXProjectEvent(event);
		else if(typeName.equals(Type.MetaData.getCanonicalName("View")))
			handleMPXViewEvent(event);
		else if(typeName.equals(Type.MetaData.getCanonicalName("ConfigLabel")))
			handleMPXLabelEvent(event);
		else if(typeName.equals(Type.MetaData.getCanonicalName("GroupObject")))
			handleMPXGroupEvent(event);
		else if(typeName.equals(Type.MetaData.getCanonicalName("Folder")))
			handleMPXFolderEvent(event);
		else
			handleMPXObjectEvent(event);
	}

	void handleMPXUserEvent(final MPXEvent.MPXObjectEvent event)
	{
		// Both user caches are created here on first use once m_currentServerInstance is set. The
		// plain cache updates one entry, and the account cache marks itself dirty.
		final User_Cache userCache = getUserCache(m_currentServerInstance);
		if(userCache != null)
			userCache.handleMPXUserEvent(event);

		final User_Cache userAccountCache = getUserAccountCache(m_currentServerInstance);
		if(userAccountCache != null)
			userAccountCache.handleMPXUserAccountEvent(event);

		handleMPXObjectEvent(event);
	}

	void handleMPXGroupEvent(final MPXEvent.MPXObjectEvent event)
	{
		// Each group cache builds its own Group_Data from the event before the generic object path
		// runs.
		final Group_Cache groupCache = getGroupCache(m_currentServerInstance);
		if(groupCache != null)
			groupCache.handleMPXGroupEvent(event);

		final Group_Cache groupAccountCache = getGroupAccountCache(m_currentServerInstance);
		if(groupAccountCache != null)
			groupAccountCache.handleMPXGroupAccountEvent(event);

		handleMPXObjectEvent(event);
	}

	void handleMPXGroupMembershipEvent(final MPXEvent.MPXGroupMembershipEvent event)
	{
		// Only the user account cache tracks membership; the plain user cache is not told.
		final User_Cache userAccountCache = getUserAccountCache(m_currentServerInstance);
		if(userAccountCache != null)
			userAccountCache.handleMPXGroupMembershipEvent(event);
	}

	void handleMPXAccessRightsEvent(final MPXEvent.MPXAccessRightsEvent event)
	{
		getAccessRightsCache().handleMPXAccessRightsEvent(event);
		// Records the arrival time in milliseconds.
		m_acessRightsEventReceived = new Date().getTime();
	}


	void removeFolders(final int viewID, final int folderID)
	{
		// Looks for the view in every registered server. For each server that has both the view
		// and the folder, the folder is marked deleted and unmapped from the view.
		final Server[] servers = getServers();
		for(int i = 0; i < servers.length; i++)
		{
			final View view = servers[i].findView(viewID);
			if(view != null)
			{
				final Folder folder = view.findFolder(folderID);
				if(folder != null)
				{
					folder.markDeleted(true, true);
					view.unmapItem(folder);
				}
			}
		}
	}

	Server[] getServers()
	{
		// Snapshot of the registered servers, so callers can iterate while servers are added or
		// removed.
		return (Server[])m_servers.keySet().toArray(new Server[0]);
	}

	void handleMPXComponentSettingsEvent(final MPXEvent.MPXComponentSettingsEvent event)
	{
		final Server[] servers = getServers();
		for(int i = 0; i < servers.length; i++)
		{
			final Server server = servers[i];
			// Only servers whose logged-in user's tenant equals the event's tenant drop their
			// component settings.
			if(server != null && (server.getLoggedInUserTenantID() == event.getTenantID()) )
			{
				server.discardComponentSettings();
			}
		}
	}
	
	void handleMPXSprintCapacityEvent(final MPXEvent.MPXSprintCapacityEvent event) {
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		synchronized (m_viewCacheManagers) {
			final Object[] viewIDs = m_viewCacheManagers.keySet().toArray();
			for (int i = 0; i < viewIDs.length; i++) {
				final View_CacheManager viewManager = (View_CacheManager) m_viewCacheManagers.get(viewIDs[i]);
				if (viewManager != null){
					viewManager.handleMPXSprintCapacityEvent(event);
				}
			}
		}
	}

	void handleMPXProjectEvent(final MPXEvent.MPXObjectEvent event)
	{
		if(m_projectCache != null)
			m_projectCache.handleMPXProjectEvent(event);

		handleMPXObjectEvent(event);
	}

	void handleMPXViewEvent(final MPXEvent.MPXObjectEvent event)
	{
		// Order: the view cache first, then the generic object path, which reaches every view
		// manager, then the view's own manager. That manager is looked up by the event's object ID
		// and is created only when the event queue exists.
		if(m_viewCache != null)
			m_viewCache.handleMPXViewEvent(event);

		handleMPXObjectEvent(event);

		final View_CacheManager viewManager = getViewCacheManager(event.getObjectID());
		if(viewManager != null)
			viewManager.handleMPXViewEvent(event);
	}

	void handleMPXLabelEvent(final MPXEvent.MPXObjectEvent event)
	{
		// Labels go to every view manager before the generic object path.
		synchronized(m_viewCacheManagers)
		{
			final Object viewIDs[] = m_viewCacheManagers.keySet().toArray();
			for(int i = 0; i < viewIDs.length; i++)
			{
				final View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(viewIDs[i]);
				if(viewManager != null)
					viewManager.handleMPXLabelEvent(event);
			}
		}

		handleMPXObjectEvent(event);
	}

	void handleMPXFolderEvent(final MPXEvent.MPXObjectEvent event)
	{
		handleMPXObjectEvent(event);
	}

	void handleMPXObjectEvent(final MPXEvent.MPXObjectEvent event)
	{
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		// The type manager is looked up without being created. Every view manager receives the
		// event, whatever its class.
		Type_CacheManager typeManager = getTypeCacheManager(event.getClassID(), false);
		if(typeManager != null)
			typeManager.handleMPXObjectEvent(event);

		getTypedResourceEvent_Marshaller().handleMPXTypeResourceEvent(event);

		synchronized(m_viewCacheManagers)
		{
			final Object viewIDs[] = m_viewCacheManagers.keySet().toArray();
			for(int i = 0; i < viewIDs.length; i++)
			{
				final View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(viewIDs[i]);
				if(viewManager != null)
					viewManager.handleMPXObjectEvent(event);
			}
		}
	}

	TypedResource.TypedResourceEvent_Marshaller m_typeResourceEventMarshaller;

	{
		m_typeResourceEventMarshaller = null;
	}

	/**
	 * Created on first use and kept afterwards.
	 */
	TypedResource.TypedResourceEvent_Marshaller getTypedResourceEvent_Marshaller()
	{
		if((m_typeResourceEventMarshaller == null) && (m_typeResourceEventMarshaller == null))
			m_typeResourceEventMarshaller = new TypedResource.TypedResourceEvent_Marshaller(this);

		return m_typeResourceEventMarshaller;
	}

	void handleMPXItemEvent(final MPXEvent.MPXItemEvent event)
	{
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		synchronized(m_viewCacheManagers)
		{
			final Object[] oViews = m_viewCacheManagers.keySet().toArray();

			for(int ii = 0; ii < oViews.length; ii++)
			{
				final View_CacheManager viewManager = (View_CacheManager)m_viewCacheManagers.get(oViews[ii]);
				if(viewManager != null)
					viewManager.handleMPXItemEvent(event);
			}
		}

		getTypedResourceEvent_Marshaller().handleMPXTypeResourceEvent(event);
	}

	void handleMPXFilterEvent(final MPXEvent.MPXFilterEvent event)
	{
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		// The subtype string is a type name resolved through toClassID. An unknown name gives -1
		// and no manager, and no manager is created here.
		final Type_CacheManager typeManager = getTypeCacheManager(event.getEventSubtype(), false);
		if(typeManager != null)
			typeManager.handleMPXFilterEvent(event);
	}

	void handleMPXQueryEvent(final MPXEvent.MPXQueryEvent event)
	{
		// Increment the number of MPX messages received.
		m_nMPXMessageCount++;

		final Type_CacheManager typeManager = getTypeCacheManager(event.getEventSubtype(), false);
		if(typeManager != null)
			typeManager.handleMPXQueryEvent(event);
	}

	void handleMPXNotifyEvent(final MPXEvent.MPXNotifyEvent event)
	{
		// Notify events skip the caches entirely and reach the notify marshalers only through the
		// queue.
		final MPXEventQueue[] queues = getEventQueues();
		for(int i = 0; i < queues.length; i++)
		{
			final MPXEventQueue queue = queues[i];
			queue.postEvent(new NotifyEventRunnable(this, queue, event));
		}
	}

	private void invokeMPXNotifyMarshalers(final MPXEventQueue queue, final MPXEvent.MPXNotifyEvent event)
	{
		final Object[] marshalers = m_MPXNotifyEventMarshalers.keySet().toArray();
		for(int i = 0; i < marshalers.length; i++)
		{
			final View.NotificationEvent_Marshaler marshaler = (View.NotificationEvent_Marshaler)marshalers[i];
			if((marshaler != null) && (marshaler.getEventQueue() == queue))
				marshaler.handleMPXNotifyEvent(event);
		}
	}

	void addMPXNotifyEventMarshaler(final View.NotificationEvent_Marshaler marshaler)
	{
		m_MPXNotifyEventMarshalers.put(marshaler, marshaler);
	}

	void removeMPXNotifyEventMarshaler(final View.NotificationEvent_Marshaler marshaler)
	{
		m_MPXNotifyEventMarshalers.remove(marshaler);
	}

	private Type_CacheManager getTypeCacheManager(final String subject, final boolean bCreate)
	{
		// Returns null for a name that has no type ID.
		final int nTypeID = toClassID(subject);
		if(nTypeID != -1)
			return getTypeCacheManager(nTypeID, bCreate);

		return null;
	}

	int toClassID(final String typeName)
	{
		final Integer iTypeID = toTypeID(typeName);
		return (iTypeID != null) ? iTypeID.intValue() : -1;
	}

	Integer toTypeID(final String typeName)
	{
		// On a miss, every cached type's DB table name is added to the map and the lookup is
		// retried. A name still absent gives Integer(-1), never null. A miss on a name the type
		// cache does not know repeats the full scan on every call.
		Integer iClassID = (Integer)m_classIDMap.get(typeName);
		if(iClassID == null)
		{
			final Type.Type_Cache typeCache = getTypeCache();
			final int[] nTypeIDs = typeCache.getCachedIDs();
			for(int i = 0; i < nTypeIDs.length; i++)
			{
				final int nTypeID = nTypeIDs[i];
				final Type.MetaData md = (Type.MetaData)typeCache.getCached(nTypeID);
				if(md != null)
				{
					final String sDBTableName = md.getDBTableName();
					m_classIDMap.put(sDBTableName, new Integer(nTypeID));
				}
			}

			iClassID = (Integer)m_classIDMap.get(typeName);
		}

		return (iClassID != null) ? iClassID : new Integer(-1);
	}

	private Hashtable m_typeNameMap;

	{
		m_typeNameMap = new Hashtable();
	}

	String toTypeName(final int classID)
	{
		final Integer integer = new Integer(classID);
		// Same lazy scheme, using metadata names keyed by type ID. Returns null when the class ID
		// is not among the cached types, and such a miss repeats the scan.
		String typeName = (String)m_typeNameMap.get(integer);
		if(typeName == null)
		{
			final Type.Type_Cache typeCache = getTypeCache();
			final int[] typeIDs = typeCache.getCachedIDs();
			for(int i = 0; i < typeIDs.length; i++)
			{
				final int typeID = typeIDs[i];
				final Type.MetaData metaData = (Type.MetaData)typeCache.getCached(typeID);
				if(metaData != null)
				{
					final String name = metaData.getName();
					m_typeNameMap.put(new Integer(typeID), name);
				}
			}

			typeName = (String)m_typeNameMap.get(integer);
		}

		return typeName;
	}

	public void removeServer(final Server server)
	{
		// Removal and reselection happen under the servers lock, so both see one consistent
		// registry.
		synchronized(m_servers)
		{
			m_servers.remove(server);
			setBestServer();
		}
	}

	/**
	 * Static, so indexes keep increasing across all manager instances; only their relative order
	 * is used.
	 */
	private static int m_serverCount = 0;
	private final AccessRightsCache m_accessRightsCache;

	private void setBestServer()
	{
		// When any registered server is connected, the result is always the connected server with
		// the highest index. The kept or first-found server is only a starting point that the loop
		// below can replace. Example: A(0) current and connected, B(1) disconnected, C(2)
		// connected gives C. With no connected server the current server is kept as it is, and an
		// empty registry clears the server.
		if(m_servers.size() != 0)
		{
			final Object[] servers = m_servers.keySet().toArray();

			// Check if the server is connected. If yes, then leave it.
			Server server = getServer();
			if((server == null) || !server.isConnected() || !m_servers.containsKey(server))
			{
				for(int i = 0; i < servers.length; i++)
				{
					if(((Server)servers[i]).isConnected())
					{
						server = (Server)servers[i];
						break;
					}
				}
			}

			if(server == null)
			{
				super.setServer(null);
			}
			else
			{
				// server should be the connected server with the highest index.
				Integer serverIndex = (Integer)m_servers.get(server);

				// Run through the list of servers and find the one with the highest index number
				for(int i = 0; i < servers.length; i++)
				{
					// isConnected is tested first, so compareTo runs only for connected servers.
					if(((Server)servers[i]).isConnected() && (serverIndex.compareTo((Integer)m_servers.get(servers[i])) < 0))
					{
						server = (Server)servers[i];
						serverIndex = (Integer)m_servers.get(servers[i]);
					}
				}

				super.setServer(server);
			}
		}
		else
		{
			super.setServer(null);
		}
	}

	public void setServer(final Server server)
	{
		synchronized(m_servers)
		{
			// Only a connected server that is not yet registered gets a new index, so
			// re-registering a server keeps its original rank. The best server is reselected in
			// every case.
			if((server != null) && server.isConnected() && !m_servers.containsKey(server))
				m_servers.put(server, new Integer(m_serverCount++));

			setBestServer();
		}
	}

	/**
	 * Group cache fed by both MPX events and server fetches. The event handlers update entries and
	 * post one runnable per queue for the group marshalers. m_bCacheDirty decides whether
	 * refreshAll rebuilds references from cached data or fetches again from the server.
	 */
	static final class Group_Cache extends TypedResource_Cache
	{
		private static final class GroupEventRunnable implements Runnable
		{
			private final Group.Group_Data m_data;
			private final MPXEventQueue m_queue;
			private final MPXEvent.MPXObjectEvent m_event;
			private final Server_CacheManager.Group_Cache m_cache;

			private GroupEventRunnable(final Server_CacheManager.Group_Cache cache, final Group.Group_Data data, final MPXEventQueue queue, final MPXEvent.MPXObjectEvent event)
			{
				m_data = data;
				m_queue = queue;
				m_event = event;
				m_cache = cache;
			}

			public void run()
			{
				m_cache.invokeMPXGroupEventMarshalers(m_queue, m_event, m_data);
			}
		}

		/**
		 * Property names read from group object events.
		 */
		private static final String m_GROUP_NAME = "GroupName";

		private static final String m_DELETED_BY = "DeletedUserID";

		private static final String m_GROUP_DESCRIPTION = "GroupDescription";

		private static final String m_GROUP_PARENT_ID = "ParentID";

		private static final String m_GROUP_PRIVILIGEMASK = "PrivilegeMask";

		private static final String m_GROUP_TYPE = "Type";

		private static final String m_TENANT = "TenantID";

		public Group_Cache(final Server_CacheManager cacheMgr, final Type type, final Server server)
		{
			super(cacheMgr, type);
		}

		Group_Cache(final Server_CacheManager cacheMgr, final Type.MetaData metaData,Server server)
		{
			super(cacheMgr, metaData);
		}

		/**
		 * Synchronized on the cache. Known verbs update one entry, and any other verb marks the
		 * whole cache dirty. Marshalers are notified for every verb, with the Group_Data built
		 * from the event.
		 */
		synchronized void handleMPXGroupEvent(final MPXEvent.MPXObjectEvent event)
		{
			final String verb = event.getEventVerb();
			final Group.Group_Data data = getGroupData(event);
			if(verb.equals("New"))
				OnGroupAdded(event, data);
			else if(verb.equals("Modify"))
				OnGroupChanged(event, data);
			else if(verb.equals("Delete"))
				OnGroupDeleted(event, data);
			else
				setAllDirty();

			final MPXEventQueue[] queues = getEventQueues();
			for(int i = 0; i < queues.length; i++)
			{
				final MPXEventQueue queue = queues[i];
				queue.postEvent(new GroupEventRunnable(this, data, queue, event));
			}
		}

		/**
		 * Same flow as handleMPXGroupEvent, but with the fuller account data.
		 */
		synchronized void handleMPXGroupAccountEvent(final MPXEvent.MPXObjectEvent event)
		{
			final String verb = event.getEventVerb();
			final Group.Group_Data data = getGroupAccountData(event);
			if(verb.equals("New"))
				OnGroupAdded(event, data);
			else if(verb.equals("Modify"))
				OnGroupChanged(event, data);
			else if(verb.equals("Delete"))
				OnGroupDeleted(event, data);
			else
				setAllDirty();

			final MPXEventQueue[] queues = getEventQueues();
			for(int i = 0; i < queues.length; i++)
			{
				final MPXEventQueue queue = queues[i];
				queue.postEvent(new GroupEventRunnable(this, data, queue, event));
			}
		}

		/**
		 * Also sets m_bCacheDirty, so the next refreshAll fetches from the server instead of
		 * reusing cached entries.
		 */
		public void setAllDirty()
		{
			super.setAllDirty();
			setCacheDirty(true);
		}

		private Group.Group_Data getGroupData(final MPXEvent.MPXObjectEvent event)
		{
			final int nID = event.getObjectID();
			final String sName = (String)event.getValue(m_GROUP_NAME);
			// A DeletedUserID other than -1 means the group is deleted, so it is built as not
			// current. DeletedUserID must be present as an Integer.
			final boolean bDeleted = ((Integer)event.getValue(m_DELETED_BY)).intValue() != -1;
			final Group.Group_Data data = new Group.Group_Data(nID, sName, !bDeleted, getTypeData());
			if(event.getValue(m_TENANT)!=null) {
				final Integer tenantId = (Integer)event.getValue(m_TENANT);
				data.setTenant( tenantId );
			}
			// GlobalID arrives as a Long and is narrowed to an int presentation ID.
			if(event.getValue("GlobalID") != null)
				data.setPresentationID(((Long)event.getValue("GlobalID")).intValue());

			return data;
		}

		private Group.Group_Data getGroupAccountData(final MPXEvent.MPXObjectEvent event)
		{
			final int nID = event.getObjectID();
			final String sName = (String)event.getValue(m_GROUP_NAME);
			final boolean bDeleted = ((Integer)event.getValue(m_DELETED_BY)).intValue() != -1;
			final String sDescription = (String)event.getValue(m_GROUP_DESCRIPTION);
			// Account events must also carry ParentID, PrivilegeMask and Type as Integers.
			final int nParentID = ((Integer)event.getValue(m_GROUP_PARENT_ID)).intValue();
			final int nPriviligeMask = ((Integer)event.getValue(m_GROUP_PRIVILIGEMASK)).intValue();
			final int nType = ((Integer)event.getValue(m_GROUP_TYPE)).intValue();
			final Group.Group_Data data = new Group.Group_Data(nID, sName, !bDeleted, getTypeData());
			if(event.getValue(m_TENANT) !=null) {
				final Integer tenantId = (Integer)event.getValue(m_TENANT);
				data.setTenant( tenantId );
			}
			if(event.getValue("GlobalID") != null)
				data.setPresentationID(((Long)event.getValue("GlobalID")).intValue());
			data.setDescription(sDescription);
			data.setParentID(nParentID);
			data.addPermission(nPriviligeMask);
			data.setType(nType);
			data.setAccountInfoLoaded(true);

			return data;
		}

		private void OnGroupAdded(final MPXEvent.MPXObjectEvent event, final Group.Group_Data data)
		{
			set(data);
		}

		private void OnGroupChanged(final MPXEvent.MPXObjectEvent event, final Group.Group_Data data)
		{
			// Stores the new data only when nothing is cached for the ID or the cached data
			// differs, so an identical event leaves the entry untouched.
			final Group.Group_Data cachedData = (Group.Group_Data)getCached(data.getID());
			if((cachedData == null) || !data.isEqualTo(cachedData))
				set(data);
		}

		private void OnGroupDeleted(final MPXEvent.MPXObjectEvent event, final Group.Group_Data data)
		{
			// Besides storing the new data as OnGroupChanged does, this flags the previously
			// cached object as deleted, so code still holding that object sees the deletion.
			final Group.Group_Data cachedData = (Group.Group_Data)getCached(data.getID());
			if((cachedData == null) || !data.isEqualTo(cachedData))
				set(data);

			if(cachedData != null)
				cachedData.setDeleted(true);
		}

		private MPXEventQueue[] getEventQueues()
		{
			// Queues come from the parent manager, so group runnables go to the same queue as the
			// manager's own.
			return ((Server_CacheManager)getParent()).getEventQueues();
		}

		private void invokeMPXGroupEventMarshalers(final MPXEventQueue queue, final MPXEvent.MPXObjectEvent event, final Group.Group_Data groupData)
		{
			// Runs when the queue processes the runnable; only marshalers bound to that queue
			// receive the event.
			final Object[] marshalers = m_MPXGroupEventMarshalers.keySet().toArray();
			for(int i = 0; i < marshalers.length; i++)
			{
				final Server.GroupEvent_Marshaler marshaler = (Server.GroupEvent_Marshaler)marshalers[i];
				if((marshaler != null) && (marshaler.getEventQueue() == queue))
					marshaler.handleMPXGroupEvent(event, groupData);
			}
		}

		/**
		 * Maps each marshaler to itself, so adding one twice keeps a single entry.
		 */
		Hashtable m_MPXGroupEventMarshalers = new Hashtable();

		void addMPXGroupEventMarshaler(final Server.GroupEvent_Marshaler marshaler)
		{
			m_MPXGroupEventMarshalers.put(marshaler, marshaler);
		}

		void removeMPXGroupEventMarshaler(final Server.GroupEvent_Marshaler marshaler)
		{
			m_MPXGroupEventMarshalers.remove(marshaler);
		}

		public boolean isCacheDirty()
		{
			return m_bCacheDirty;
		}

		public synchronized Cacheable[] fetchAll(final Object repository)
		{
			// The server is read from the parent manager and must be set for either kind of
			// repository.
			final Server server = ((Server_CacheManager)getParent()).m_currentServerInstance;
			if(repository instanceof Server_CacheManager)
			{ // fetch groups
				// make sure the group type is initialized
				try
				{
					server.getTypes().GROUP.ensureProperties();
				}
				catch(final IllegalStateException e)
				{
					// Ignore the illegal exception
				}

				// For the manager itself, groups are listed with names and current status only.
				return fetchGroups(server);
			}

			if(repository instanceof ServerAdministration)
			{ // fetch groups w/ account info
				// make sure the group type is initialized
				try
				{
					server.getTypes().GROUP.ensureProperties();
				}
				catch(final IllegalStateException e)
				{
					// Ignore the illegal exception
				}

				final CmdGetGroups cmd = new CmdGetGroups(server);
				cmd.execute();
				Group.Group_Data[] groups = cmd.getGroupAccounts();
				if(groups == null)
				{ // fall back to fetching the groups one by one
					// The fallback issues one command per group from server.getGroups() and takes
					// the first element of each reply.
					final Group[] groups20 = server.getGroups();
					groups = new Group.Group_Data[groups20.length];
					for(int i = 0; i < groups20.length; i++)
					{
						final int nGroupID = groups20[i].getID();
						final CmdGetGroups command = new CmdGetGroups(server, nGroupID);
						command.execute();
						final Group.Group_Data[] group = command.getGroupAccounts(); // Expecting to get exactly one group
						groups[i] = group[0];
					}
				}

				// An empty result is reported through Assert.internalError before it is returned.
				if(groups.length > 0){
					return groups;
				}

					Assert.internalError("Group_Cache.fetchAll(), groups.length=" + groups.length);

				return groups;
			}

				// Any other kind of repository is reported and gets an empty array.
				Assert.internalError("Group_Cache.fetchAll, repository.getClass().getName()=" + repository.getClass().getName());

			return new Cacheable[0];
		}

		public boolean isRefreshAllRequired(final Vector cacheRefs, final long nTimeStamp)
		{
			// The dirty flag forces a refresh only for the manager repository. m_repository is the
			// value stored by the latest refreshAll.
			if(m_repository instanceof Server_CacheManager){
				return isCacheDirty() ? true : super.isRefreshAllRequired(cacheRefs, nTimeStamp);
			}
			return super.isRefreshAllRequired(cacheRefs, nTimeStamp);
		}

		public long refreshAll(final Object repository, final Vector cacheRefs, final long nTimeStamp)
		{
			// Stored first because isRefreshAllRequired reads it.
			m_repository = repository;
			if(isRefreshAllRequired(cacheRefs, nTimeStamp))
			{
				// A clean cache with MPX available is used as it stands: references are rebuilt
				// from cached entries without a server call. Otherwise everything is fetched again
				// and the dirty flag is cleared.
				if(!getCacheDirty() && isMPXAvailable())
				{
					final int[] nIDs = getCachedIDs();
					resolveReferencesToIDs(cacheRefs, nIDs);
					final Cacheable[] cachedItems = getCached(nIDs);
					updateInPlace(repository, cacheRefs, cachedItems);
				}
				else
				{
					refreshAllImpl(repository, cacheRefs, nTimeStamp);
					setCacheDirty(false);
				}
			}

			// Returns the parent's timestamp in both cases.
			return getParent().getTimestamp();
		}

		private boolean m_bCacheDirty = true;

		private Object m_repository = null;

		public void setCacheDirty(final boolean bCacheDirty)
		{
			m_bCacheDirty = bCacheDirty;
		}

		public boolean getCacheDirty()
		{
			return m_bCacheDirty;
		}

		private Cacheable[] fetchGroups(final Server server)
		{
			// Asks for a status per entry, which becomes each group's current flag; every group
			// gets the logged-in user's tenant.
			final CmdGetUsersAndGroups cmd = new CmdGetUsersAndGroups(server, 2, true);
			cmd.execute();

			final int[] nIDs = cmd.getIDs();
			final String[] sNames = cmd.getNames();

			final Cacheable[] cacheables = new Cacheable[nIDs.length];
			final int groupTenantID = server.getLoggedInUserTenantID();
			for(int i = 0; i < nIDs.length; i++)
			{
				final Type.MetaData metaData = getTypeData();
				final Group.Group_Data group = new Group.Group_Data(nIDs[i], sNames[i], cmd.isCurrent(i), metaData);
				group.setTenant(groupTenantID );
				cacheables[i] = group;
			}

				return cacheables;
		}

		public void updateInPlace(final Object repository, final Vector cacheRefs, final Cacheable[] cachedItems)
		{
			super.updateInPlace(repository, cacheRefs, cachedItems);

			final Object groups[] = cacheRefs.toArray();

			// Builds a map from each parent ID to that parent's child groups, then gives every
			// group its children. Example: group 1 (parent -1) and groups 2 and 3 (parent 1) give
			// group 1 the map {2, 3}. Only groups among cacheRefs count as children.
			final Hashtable subGroupsHash = new Hashtable();
			for(int i = 0; i < groups.length; i++)
			{
				final Group group = (Group)groups[i];
				group.clearNewData(); // remove the "new" tag from the group

				final int nParentID = group.getParentID();
				if(nParentID != -1){
					final Integer iParentID = new Integer(nParentID);

					if(!subGroupsHash.containsKey(iParentID)){
						subGroupsHash.put(iParentID, new Variant.TSHashMap());
					}

					((Variant.TSHashMap)subGroupsHash.get(iParentID)).put(new Integer(group.getID()), group);
				}
			}

			// One empty map instance is shared by every group that has no children.
			final Variant.TSHashMap emptyGroupList = new Variant.TSHashMap();
			for(int i = 0; i < groups.length; i++)
			{
				final Group group = (Group)groups[i];
				final Variant.TSHashMap subGroups = (Variant.TSHashMap)subGroupsHash.get(new Integer(group.getID()));
				if(subGroups != null){
					group.setSubGroups(subGroups);
				}
				else
					group.setSubGroups(emptyGroupList);
			}
		}

		public CacheRef newCacheRef(final Object o, final Cacheable data)
		{
			final Server server = ((Server_CacheManager)getParent()).m_currentServerInstance;
			return new Group(server, (Group.Group_Data)data);
		}

		protected Cacheable[] fetch(final Object repository, final int[] ids)
		{
			// Fetching groups by ID is reported as an internal error and yields an empty array.
			Assert.internalError("Group_Cache.fetch()");

			return new Cacheable[0];
		}

		public void refreshAllImpl(final Object repository, final Vector cacheRefs, final long nTimeStamp)
		{
			// Fetches everything and stores each item, then lets resolveReferencesToIDs reconcile
			// cacheRefs with the IDs. When it returns true, the items are re-read from the cache
			// by ID before the references are updated.
			final Cacheable[] cachedItems = fetchAll(repository);

			final int nCount = cachedItems.length;
			for(int i = 0; i < nCount; i++)
				set(cachedItems[i]);

			final int[] nIDs = new int[nCount];
			for(int i = 0; i < nCount; i++)
				nIDs[i] = cachedItems[i].getID();

			if(resolveReferencesToIDs(cacheRefs, nIDs))
			{
				for(int i = 0; i < nCount; i++)
					cachedItems[i] = getCached(nIDs[i]);
			}

			updateInPlace(repository, cacheRefs, cachedItems);
		}

		public int[] fetchAllIDs(final Object repository)
		{
			final Cacheable[] data = fetch(repository, new int[0]);

			final int[] nIDs = new int[data.length];
			for(int i = 0; i < nIDs.length; i++)
				nIDs[i] = data[i].getID();

			return nIDs;
		}
	}

	/**
	 * User cache with the same dirty-flag refresh scheme as Group_Cache. Plain user events update
	 * entries, account events mark the whole cache dirty, and membership events replace a cached
	 * user with an updated copy. Each event is also posted to the user marshalers on every queue.
	 */
	static final class User_Cache extends TypedResource_Cache
	{

		private static final class UserEventRunnable implements Runnable
		{
			private final User.User_Data m_data;
			private final MPXEventQueue m_queue;
			private final MPXEvent.MPXObjectEvent m_event;
			private final Server_CacheManager.User_Cache m_cache;

			private UserEventRunnable(final Server_CacheManager.User_Cache cache,  final User.User_Data data, final MPXEventQueue queue, final MPXEvent.MPXObjectEvent event)
			{
				m_data = data;
				m_queue = queue;
				m_event = event;
				m_cache = cache;
			}

			public void run()
			{
				m_cache.invokeMPXUserEventMarshalers(m_queue, m_event, m_data);
			}
		}

		/**
		 * Same pattern for group membership events, which use the same marshaler list as user
		 * events.
		 */
		private static final class UserGroupMembershipRunnable implements Runnable
		{
			private final User.User_Data m_data;
			private final MPXEventQueue m_queue;
			private final MPXEvent.MPXGroupMembershipEvent m_gmEvent;
			private final Server_CacheManager.User_Cache m_cache;

			private UserGroupMembershipRunnable(final Server_CacheManager.User_Cache cache,  final User.User_Data data, final MPXEventQueue queue, final MPXEvent.MPXGroupMembershipEvent event)
			{
				m_data = data;
				m_queue = queue;
				m_gmEvent = event;
				m_cache = cache;
			}

			public void run()
			{
				m_cache.invokeMPXGroupMembershipEventMarshalers(m_queue, m_gmEvent, m_data);
			}
		}

		private static final String m_USER_FULL_NAME = "Full_Name";

		private static final String m_DELETED_USER_ID = "DeletedUserID";

		private static final String m_TENANT = "TenantID";

		User_Cache(final Server_CacheManager cacheMgr, final Type type, final Server server)
		{
			super(cacheMgr, type);
		}

		User_Cache(final Server_CacheManager cacheMgr, final Type.MetaData metaData,final Server server)
		{
			super(cacheMgr, metaData);
		}

		/**
		 * Same verb handling as the group cache: known verbs update one entry, and any other verb
		 * marks the cache dirty.
		 */
		synchronized void handleMPXUserEvent(final MPXEvent.MPXObjectEvent event)
		{
			final String verb = event.getEventVerb();
			final User.User_Data data = getUserData(event);
			if(verb.equals("New"))
				OnUserAdded(event, data);
			else if(verb.equals("Modify"))
				OnUserChanged(event, data);
			else if(verb.equals("Delete"))
				OnUserDeleted(event, data);
			else
				setAllDirty();

			final MPXEventQueue[] queues = getEventQueues();
			for(int i = 0; i < queues.length; i++)
			{
				final MPXEventQueue queue = queues[i];
				queue.postEvent(new UserEventRunnable(this, data, queue, event));
			}
		}

		/**
		 * Updates no entries: any account event marks the whole cache dirty, and the data built
		 * from the event goes only to the marshalers.
		 */
		synchronized void handleMPXUserAccountEvent(final MPXEvent.MPXObjectEvent event)
		{
			final User.User_Data data = getUserData(event);
			setAllDirty();

			final MPXEventQueue[] queues = getEventQueues();
			for(int i = 0; i < queues.length; i++)
			{
				final MPXEventQueue queue = queues[i];
				queue.postEvent(new UserEventRunnable(this, data, queue, event));
			}
		}

		synchronized void handleMPXGroupMembershipEvent(final MPXEvent.MPXGroupMembershipEvent gmEvent)
		{
			// Membership events carry only the user ID, name, tenant and group IDs, so the update
			// is applied to a copy of the cached user.
			final User.User_Data data = getUserData(gmEvent);
			onGroupMemberChanged(gmEvent, data);

			final MPXEventQueue[] queues = getEventQueues();
			for(int i = 0; i < queues.length; i++)
			{
				final MPXEventQueue queue = queues[i];
				queue.postEvent(new UserGroupMembershipRunnable(this, data, queue, gmEvent));
			}
		}

		public void setAllDirty()
		{
			super.setAllDirty();
			setCacheDirty(true);
		}

		private User.User_Data getUserData(final MPXEvent.MPXObjectEvent event)
		{
			final int nID = event.getObjectID();
			final String sName = (String)event.getValue(m_USER_FULL_NAME);
			// True when DeletedUserID is other than -1; the value is passed as the third User_Data
			// argument.
			final boolean bStatus = ((Integer)event.getValue(m_DELETED_USER_ID)).intValue() != -1;
			final User.User_Data datum = new User.User_Data(nID, sName, bStatus, getTypeData());
			if(event.getValue(m_TENANT) !=null) {
				final Integer tenantId = (Integer)event.getValue(m_TENANT);
				datum.setTenant( tenantId );
			}
			if(event.getValue("GlobalID") != null)
				datum.setPresentationID(((Long)event.getValue("GlobalID")).intValue());

			// FavoriteProjects arrives as an int array.
			if(event.getValue("FavoriteProjects") != null)
				datum.setFavoriteProjectIDs((int[])event.getValue("FavoriteProjects"));

			return datum;
		}

		private User.User_Data getUserData(final MPXEvent.MPXGroupMembershipEvent gmEvent)
		{
			final int userID = gmEvent.getUserID();
			final String userName = gmEvent.getName();
			final Type.MetaData metaData = getTypeData();
			// Built with false as the third argument and marked as carrying account info.
			final User.User_Data data = new User.User_Data(userID, userName, false, metaData);
			data.setGroupIDs(gmEvent.getGroupIDs());
			data.setAccountInfoLoaded(true);
			data.setTenant(gmEvent.getTenant());

			return data;
		}

		private void OnUserAdded(final MPXEvent.MPXObjectEvent event, final User.User_Data data)
		{
			set(data);
		}

		private void onGroupMemberChanged(final MPXEvent.MPXGroupMembershipEvent gmEvent, final User.User_Data data)
		{
			// replace oldAccount from AC with newAccount to update group membership
			final User.User_Data oldAccount = (User.User_Data)getCached(new Integer(data.getID()).intValue());
			if(oldAccount != null)
			{
				final int[] groupIDs = data.getGroupIDs();
				final User.User_Data newAccount = (User.User_Data)oldAccount.copy();
				newAccount.setGroupIDs(groupIDs);
				set(newAccount);

				// refresh the access control data of the administration repository
				final ServerAdministration admin = (ServerAdministration) m_repository;
				// The refresh is skipped when ACE.gUseACENames is set or when no repository has
				// been stored yet.
				if(admin != null && !ACE.gUseACENames)
					admin.forceRefreshAC();
			}
		}

		private void OnUserChanged(final MPXEvent.MPXObjectEvent event, final User.User_Data data)
		{
			final User.User_Data datum = (User.User_Data)getCached(data.getID());
			if((datum == null) || !data.isEqualTo(datum))
				set(data);
		}

		private void OnUserDeleted(final MPXEvent.MPXObjectEvent event, final User.User_Data data)
		{
			final User.User_Data datum = (User.User_Data)getCached(data.getID());
			if((datum == null) || !data.isEqualTo(datum))
				set(data);

			// The old cached object is marked deleted, as in the group cache.
			if(datum != null)
				datum.markDeleted();
		}

		private MPXEventQueue[] getEventQueues()
		{
			return ((Server_CacheManager)getParent()).getEventQueues();
		}

		private void invokeMPXUserEventMarshalers(final MPXEventQueue queue, final MPXEvent.MPXObjectEvent event, final User.User_Data userData)
		{
			// Marshalers are kept in a Vector, so one added twice is called twice; toArray gives a
			// snapshot to iterate.
			final Object[] marshalers = m_MPXUserEventMarshalers.toArray();
			for(int i = 0; i < marshalers.length; i++)
			{
				final Server.UserEvent_Marshaler marshaler = (Server.UserEvent_Marshaler)marshalers[i];
				if((marshaler != null) && (marshaler.getEventQueue() == queue))
					marshaler.handleMPXUserEvent(event, userData);
			}
		}

		private void invokeMPXGroupMembershipEventMarshalers(final MPXEventQueue queue, final MPXEvent.MPXGroupMembershipEvent gmEvent, final User.User_Data userData)
		{
			// Membership events go to the same marshaler list as user events, but call the
			// membership handler.
			final Object[] marshalers = m_MPXUserEventMarshalers.toArray();
			for(int i = 0; i < marshalers.length; i++)
			{
				final Server.UserEvent_Marshaler marshaler = (Server.UserEvent_Marshaler)marshalers[i];
				if((marshaler != null) && (marshaler.getEventQueue() == queue))
					marshaler.handleMPXUserGroupMembershipEvent(gmEvent, userData);
			}
		}

		Vector m_MPXUserEventMarshalers = new Vector();

		/**
		 * Repository from the latest refreshAll; onGroupMemberChanged treats it as the
		 * administration repository.
		 */
		private Object m_repository = null;

		void addMPXUserEventMarshaler(final Server.UserEvent_Marshaler marshaler)
		{
			m_MPXUserEventMarshalers.addElement(marshaler);
		}

		void removeMPXUserEventMarshaler(final Server.UserEvent_Marshaler marshaler)
		{
			m_MPXUserEventMarshalers.removeElement(marshaler);
		}

		private boolean m_bCacheDirty = true;

		public void setCacheDirty(final boolean bCacheDirty)
		{
			m_bCacheDirty = bCacheDirty;
		}

		public boolean isCacheDirty()
		{
			return m_bCacheDirty;
		}

		public void refreshAllImpl(final Object repository, final Vector cacheRefs, final long nTimeStamp)
		{
			// fetch ignores its IDs argument, so an empty array still fetches every user for the
			// repository kind.
			final Cacheable[] cachedItems = fetch(repository, new int[0]);

			final int nCount = cachedItems.length;
			for(int i = 0; i < nCount; i++)
				set(cachedItems[i]);

			final int[] nIDs = new int[nCount];
			for(int i = 0; i < nCount; i++)
				nIDs[i] = cachedItems[i].getID();

			if(resolveReferencesToIDs(cacheRefs, nIDs))
			{
				for(int i = 0; i < nCount; i++)
					cachedItems[i] = getCached(nIDs[i]);
			}

			updateInPlace(repository, cacheRefs, cachedItems);
		}

		public boolean isRefreshAllRequired(final Vector cacheRefs, final long nTimeStamp)
		{
			if(m_repository instanceof Server_CacheManager){
				return isCacheDirty() ? true : super.isRefreshAllRequired(cacheRefs, nTimeStamp);
			}
			return super.isRefreshAllRequired(cacheRefs, nTimeStamp);
		}

		public long refreshAll(final Object repository, final Vector cacheRefs, final long nTimeStamp)
		{
			m_repository = repository;
			if(isRefreshAllRequired(cacheRefs, nTimeStamp))
			{
				if(!isCacheDirty() && isMPXAvailable())
				{
					final int[] nIDs = getCachedIDs();
					resolveReferencesToIDs(cacheRefs, nIDs);
					final Cacheable[] cachedItems = getCached(nIDs);
					updateInPlace(repository, cacheRefs, cachedItems);
				}
				else
				{
					refreshAllImpl(repository, cacheRefs, nTimeStamp);
					setCacheDirty(false);
				}
			}

			return getParent().getTimestamp();
		}

		private Cacheable[] fetchUsers(final Server server)
		{
			// Asks only for users, with a status per entry.
			final CmdGetUsersAndGroups cmd = new CmdGetUsersAndGroups(server, CmdGetUsersAndGroups.USERSONLY, true);
			cmd.execute();

			final int[] nIDs = cmd.getIDs();
			final String[] sNames = cmd.getNames();

			final User.User_Data[] user = new User.User_Data[nIDs.length];
			Type UserType = null;

			// Type data stays null when the server is locked or when initialising USER throws
			// IllegalStateException; users are then built without it.
			try
			{
				if(!server.isLocked())
				{
					UserType = server.getTypes().USER;
					UserType.ensureProperties();
				}
			}
			catch(final IllegalStateException e)
			{
				// Ignore the illegal exception
			}

			final int nUserTenantID = server.getLoggedInUserTenantID();

			for(int i = 0; i < nIDs.length; i++)
			{
				// The third argument is the negated current flag, and each user gets the logged-in
				// user's tenant.
				final User.User_Data user_Data = new User.User_Data(nIDs[i], sNames[i], !cmd.isCurrent(i), 
						((UserType == null) ? (null) : (UserType.getTypeData())));
				user_Data.setTenant(nUserTenantID);
				user[i] = user_Data;
			}

			return user;
		}

		public CacheRef newCacheRef(final Object o, final Cacheable data)
		{
			final Server server = ((Server_CacheManager)getParent()).m_currentServerInstance;
			return new User(server, (User.User_Data)data);
		}

		public void updateInPlace(final Object repository, final Vector cacheRefs, final Cacheable[] cachedItems)
		{
			super.updateInPlace(repository, cacheRefs, cachedItems);

			// Update the cache items with the internally stored "new" elements.
			final Object users[] = cacheRefs.toArray();
			for(int i = 0; i < users.length; i++)
			{
				final User user = (User)users[i];
				user.clearNewData();
			}
		}

		/**
		 * The ids argument is ignored. The manager repository gets the name list, and the
		 * administration repository gets full account info. An empty result is reported before
		 * being returned, and any other repository gets an empty array.
		 */
		protected Cacheable[] fetch(final Object repository, final int[] ids)
		{
			final Server server = ((Server_CacheManager)getParent()).m_currentServerInstance;

			if(repository instanceof Server_CacheManager)
			{
				final Cacheable[] user = fetchUsers(server);

				if(user.length > 0){
					return user;
				}

					Assert.internalError("User_Cache.fetchAll(), length=0");

				return user;
			}

			if(repository instanceof ServerAdministration)
			{
				final CmdGetAllUsersInfo cmd = new CmdGetAllUsersInfo(server);
				cmd.execute();
				User.User_Data[] users = cmd.getUserAccounts();
				if(users.length > 0){
					return users;
				}

					Assert.internalError("User_Cache.fetchAll(), length=0");

				return users;
			}

				Assert.internalError("User_Cache.fetch(Object,ids), public class=" + repository.getClass().getName());

			return new Cacheable[0];
		}

		public int[] fetchAllIDs(final Object repository)
		{
			final Cacheable[] data = fetch(repository, new int[0]);

			final int[] nIDs = new int[data.length];
			for(int i = 0; i < nIDs.length; i++)
				nIDs[i] = data[i].getID();

			return nIDs;
		}
	}

	/**
	 * Macro command that lists users or groups. push sends the selection flags and the negated
	 * bDeleted value. pop reads IDs and names and, when bDeleted was true, one short per entry,
	 * which isCurrent turns into a flag.
	 */
	private static final class CmdGetUsersAndGroups extends CmdMacroGlobalServiceCommand
	{
		private int[] m_ids;
		private String[] m_names;

		private int m_which;
		private boolean m_deleted;
		private boolean[] m_isCurrent;
		{
			m_ids = null;
			m_names = null;
			m_isCurrent = null;
		}

		public static final int USERSONLY = 1;

		public CmdGetUsersAndGroups(final Server server, final int nFlags, final boolean bDeleted)
		{
			super(server, 65535);
			m_which = nFlags;
			m_deleted = bDeleted;
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		public int[] getIDs()
		{
			return m_ids;
		}

		public String[] getNames()
		{
			return m_names;
		}

		public void push(final Command out) throws IOException
		{
			out.writeInt(m_which);
			out.writeBoolean(!m_deleted);
		}

		public void pop(final Command in) throws IOException
		{
			// Reply layout: a count, that many ints, a name count, that many strings, then, when
			// m_deleted is set, a status count and that many shorts. Example: 2, 11, 12, 2, "a",
			// "b", 2, 1, 0 gives IDs 11 and 12, with only the first current.
			final int nCount = in.readInt();
			m_ids = new int[nCount];
			for(int i = 0; i < nCount; i++)
				m_ids[i] = in.readInt();

			final int nNameCount = in.readInt();
			if(nNameCount != nCount)
			{
				// A name count that differs from the ID count is reported, but the names are still
				// read using the name count.
				Assert.internalError("CmdGetUsersAndGroups.pop(), namecount=" + nNameCount + ", count=" + nCount + ".");
			}

			m_names = new String[nNameCount];
			for(int i = 0; i < nNameCount; i++)
			{
				final String sName = in.readString();
				m_names[i] = sName;
			}

			if(m_deleted)
			{
				final int nStatusCount = in.readInt();
				if(nNameCount != nCount){
					Assert.internalError("CmdGetUsersAndGroups.pop(), statuscount=" + nStatusCount + ", count=" + nCount + ".");
				}

				m_isCurrent = new boolean[nCount];
				for(int i = 0; i < nStatusCount; i++)
				{
					final short nStatus = in.readShort();
						m_isCurrent[i] = (nStatus != 0) ? true : false;
				}
			}
		}

		public boolean isCurrent(int index)
		{
			// Every entry counts as current when no status list was requested.
			if(!m_deleted){
				return true;
			}

			if(m_isCurrent != null){
				if((index < 0) || (index >= m_isCurrent.length)){
						Assert.internalError("CmdGetUsersAndGroups.isCurrent(), index=" + index + "; " + "length=" + m_isCurrent.length);
				}
			}
			else{
					Assert.internalError("CmdGetUsersAndGroups.isCurrent(), m_isCurrent=null");

				return false;
			}

			return m_isCurrent[index];
		}

		private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2001, "SRVR_CMD_GET_USERS_AND_GROUPS");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}

	/**
	 * Secure command that reads every user's full account info. push sends -1, and pop reads a
	 * count followed by that many user records.
	 */
	private static final class CmdGetAllUsersInfo extends CmdMacroSecureServerCommand
	{
		private User.User_Data[] m_UserAccounts = null;
		Type.MetaData m_mtdt;

		public CmdGetAllUsersInfo(final Server server)
		{
			super(server, true);
			// Type data is captured only when the server is not locked, and pop also drops it if
			// the server is locked at read time.
			if(!server.isLocked())
				m_mtdt = server.getTypes().USER.getTypeData();
		}

		public User.User_Data[] getUserAccounts()
		{
			return m_UserAccounts;
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		public void push(final Command out) throws IOException
		{
			out.writeInt(-1);
		}

		public void pop(final Command in) throws IOException
		{
			final int nCount = in.readInt();

			m_UserAccounts = new User.User_Data[nCount];

			for(int i = 0; i < nCount; i++)
			{
				Type.MetaData mtdt = (in.getServer().isLocked()) ? (null) : (m_mtdt);
				final User.User_Data data = new User.User_Data(mtdt);

				data.readUserInfo(in);
				m_UserAccounts[i] = data;
			}
		}

		private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2024, "SRVR_CMD_GET_USER_INFO");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}

	/**
	 * Secure command for group accounts. With the default group ID of -1, the reply starts with a
	 * count and lists every group. With a specific ID, it carries exactly one group and no count.
	 */
	private static final class CmdGetGroups extends CmdMacroSecureServerCommand
	{
		private Group.Group_Data[] m_groups = null;
		private int m_groupID = -1;
		Type m_groupType;

		public CmdGetGroups(final Server server)
		{
			super(server, true);
			try
			{
				m_groupType = server.getTypes().GROUP;
			}
			catch(final IllegalStateException e)
			{
				// Ignore the illegal exception
			}
		}

		public CmdGetGroups(final Server server, final int groupID)
		{
			super(server, true);
			m_groupID = groupID;
			try
			{
				m_groupType = server.getTypes().GROUP;
			}
			catch(final IllegalStateException e)
			{
				// Ignore the illegal exception
			}
		}

		public Group.Group_Data[] getGroupAccounts()
		{
			return m_groups;
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		public void push(final Command out) throws IOException
		{
			out.writeInt(m_groupID);
		}

		public void pop(final Command in) throws IOException
		{
			int nCount = 1;
			// Example: CmdGetGroups(server, 7) reads one group without a count, while
			// CmdGetGroups(server) reads the count first.
			if(m_groupID == -1)
				nCount = in.readInt();

			m_groups = new Group.Group_Data[nCount];
			for(int i = 0; i < nCount; i++)
			{
				// Type data is null when fetching the GROUP type threw IllegalStateException in
				// the constructor.
				final Group.Group_Data data = new Group.Group_Data((m_groupType == null) ? (null) : (m_groupType.getTypeData()));
				data.read(in);
				data.setAccountInfoLoaded(true);
				m_groups[i] = data;
			}
		}

		private static final CommandRoute m_route = new CommandRoute(1073741824, 0, 2021, "SRVR_CMD_GET_GROUP_INFO");

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}

	/**
	 * Cache for every kind of access-control list. A Key's command ID gives the kind: 1 item, 2
	 * object, 3 container level, 4 container, 5 component object, 6 component level, 7 component,
	 * 8 server. m_exists records whether an ACL exists and m_rights holds its cached entries.
	 * m_events holds the keys an MPX event has cleared that no received method has yet consumed.
	 * The set, get and has methods do nothing unless supportsCaching is true.
	 */
	static final class AccessRightsCache
	{
		/**
		 * Event subtypes handled by handleMPXAccessRightsEvent.
		 */
		static final String SUBTYPE_Component_ObjectACL = "ComponentObjectACL";
		static final String SUBTYPE_Container_ACL = "ContainerACL";
		static final String SUBTYPE_Container_Level_ACL = "ContainerLevelACL";
		static final String SUBTYPE_Object_ACL = "ObjectACL";
		static final String SUBTYPE_Item_ACL = "ItemACL";
		static final String SUBTYPE_Component_ACL = "ComponentACL";
		static final String SUBTYPE_Component_Level_ACL = "ComponentLevelACL";
		static final String SUBTYPE_Server_ACL = "ServerACL";

		/**
		 * Fields a kind does not use stay 0, and equality compares all five fields, so keys of
		 * different kinds are never equal. GUIDs are stored as their hashCode.
		 */
		private static final class Key
		{
			int m_guid;
			int m_classID;
			int m_objectID;
			int m_containerTypeID;
			int m_commandID;

			public boolean equals(final Object o)
			{
				if(this == o)
					return true;

				if(!(o instanceof Key))
					return false;

				final Key key = (Key)o;
				if(m_guid != key.m_guid)
					return false;
				if(m_classID != key.m_classID)
					return false;
				if(m_objectID != key.m_objectID)
					return false;
				if(m_containerTypeID != key.m_containerTypeID)
					return false;
				if(m_commandID != key.m_commandID)
					return false;

				return true;
			}

			public int hashCode()
			{
				// Example: command 1, class 5, object 7, with GUID and container 0, gives 0, then
				// 5, 192 and 7104, and finally 262849.
				int result = m_guid;
				result = 37 * result + m_classID;
				result = 37 * result + m_objectID;
				result = 37 * result + m_containerTypeID;
				result = 37 * result + m_commandID;

				return result;
			}
		}

		/**
		 * One cached entry: principal ID, rights and flags, copied from the ACEManager fields.
		 */
		private static final class Value
		{
			int m_principal;
			int m_rights;
			int m_flags;

			Value(final int uid, final int rights, final int flags)
			{
				m_principal = uid;
				m_rights = rights;
				m_flags = flags;
			}
		}

		/**
		 * Shared empty array, stored for an ACL that exists but has no entries.
		 */
		private static final Value[] NULL_VALUE = new Value[0];

		private Hashtable m_rights;
		private Hashtable m_exists;
		private Hashtable m_events;

		{
			m_rights = new Hashtable();
			m_exists = new Hashtable();
			m_events = new Hashtable();
		}

		private AccessRightsCache()
		{
		}

		private SecurityAccess.ACEManager[] getRawACEs(final Server server, final Key key)
		{
			// null means nothing is cached, and an empty array means the ACL is cached with no
			// entries; null values inside the stored array are skipped.
			if(!m_rights.containsKey(key))
				return null;

			final Value[] values = (Value[])m_rights.get(key);
			final Vector aces = new Vector();
			if(values != null)
			{
				for(int i = 0; i < values.length; i++)
				{
					final Value value = values[i];
					if(value != null)
						aces.add(new SecurityAccess.ACEManager(server, value.m_principal, value.m_rights, value.m_flags));
				}
			}

			return (SecurityAccess.ACEManager[])aces.toArray(new SecurityAccess.ACEManager[aces.size()]);
		}

		private void setRawACEs(final Server server, final Key key, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			// m_exists is always written, but m_rights only when aces is not null. A call with
			// null aces therefore records existence without making the key count as cached for the
			// plural has checks.
			m_exists.put(key, bExists ? Boolean.TRUE : Boolean.FALSE);

			Value[] values = NULL_VALUE;
			if(aces != null)
			{
				if(aces.length > 0)
				{
					values = new Value[aces.length];
					for(int i = 0; i < aces.length; i++)
						values[i] = new Value(aces[i].m_id, aces[i].m_rights, aces[i].m_flags);
				}

				m_rights.put(key, values);
			}
		}

		private boolean removeRawACEs(final Key key)
		{
			// True only when an existence entry was present; the rights entry is removed either
			// way.
			final Object result = m_exists.remove(key);
			m_rights.remove(key);

			return (result != null);
		}

		private Boolean hasRawACEs(final Key key)
		{
			// null when unknown; otherwise whether the ACL exists.
			return (Boolean)m_exists.get(key);
		}

		private boolean containsRawACE(final Key key)
		{
			return m_rights.containsKey(key);
		}

		public boolean supportsCaching(final Server server)
		{
			// False for a null server, so every guarded method treats a missing server as caching
			// being off.
			return (server != null)
			       && server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures()
			       && server.isMPXEnabled();
		}

		public boolean hasItemACLs(final Server server, final ISecurable[] items)
		{
			if(supportsCaching(server))
			{
				// One Key is mutated for each item; it is used only for lookups and never stored.
				// Every item must be cached for a true result, and an empty array gives true.
				final Key key = new Key();
				key.m_commandID = 1;
				for(int i = 0; i < items.length; i++)
				{
					// Each item must be a ViewMember, which supplies the object ID.
					key.m_objectID = ((ViewMember)items[i]).getObjectID();
					key.m_classID = items[i].getType().getID();
					if(!containsRawACE(key))
						return false;
				}

				return true;
			}

			return false;
		}

		public Boolean hasItemACL(final Server server, final int nItemID, final int typeID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 1;
				key.m_objectID = nItemID;
				key.m_classID = typeID;

				// Returns null when caching is off or the ACL is unknown.
				return hasRawACEs(key);
			}

			return null;
		}

		public SecurityAccess.ACEManager[] getItemACL(final Server server, final int typeID, final int nItemID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 1;
				key.m_objectID = nItemID;
				key.m_classID = typeID;

				return getRawACEs(server, key);
			}

			return null;
		}

		public void setItemACL(final Server server, final int typeID, final int nItemID, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 1;
				key.m_objectID = nItemID;
				key.m_classID = typeID;
				setRawACEs(server, key, bExists, aces);
			}
		}

		public Key removeItemACL(final int typeID, final int nItemID)
		{
			final Key key = new Key();
			key.m_commandID = 1;
			key.m_objectID = nItemID;
			key.m_classID = typeID;
			if(removeRawACEs(key))
				return key;

			return null;
		}

		public boolean receivedItemACLEvent(final int typeID, final int nItemID)
		{
			final Key key = new Key();
			key.m_commandID = 1;
			key.m_objectID = nItemID;
			key.m_classID = typeID;

			// Consumes the flag: true once after an event cleared this ACL, false afterwards.
			return Boolean.TRUE.equals(m_events.remove(key));
		}

		public boolean hasObjectACLs(final Server server, final int[] nIDs, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 2;
				key.m_classID = classID;
				for(int i = 0; i < nIDs.length; i++)
				{
					key.m_objectID = nIDs[i];
					if(!containsRawACE(key))
						return false;
				}

				return true;
			}

			return false;
		}

		public Boolean hasObjectACL(final Server server, final int nObjectID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 2;
				key.m_objectID = nObjectID;
				key.m_classID = classID;

				return hasRawACEs(key);
			}

			return null;
		}

		public void handleMPXAccessRightsEvent(final MPXEvent.MPXAccessRightsEvent event)
		{
			// Removes the ACL named by the event. The key goes into m_events only if something was
			// cached, so the received methods report true only for ACLs this cache held. An
			// unknown subtype is reported as an internal error.
			Key key = null;
			if(event.getEventSubtype().equals(SUBTYPE_Object_ACL))
				key = removeObjectACL(event.getObjectID(), event.getClassID());
			else if(event.getEventSubtype().equals(SUBTYPE_Component_ObjectACL))
				key = removeComponentObjectACL(event.getComponentGUID(), event.getObjectID(), event.getClassID());
			else if(event.getEventSubtype().equals(SUBTYPE_Item_ACL))
				key = removeItemACL(event.getTypeID(), event.getObjectID());
			else if(event.getEventSubtype().equals(SUBTYPE_Component_ACL))
				key = removeComponentACL(event.getComponentGUID());
			else if(event.getEventSubtype().equals(SUBTYPE_Component_Level_ACL))
				key = removeComponentLevelACL(event.getComponentGUID(), event.getClassID());
			else if(event.getEventSubtype().equals(SUBTYPE_Container_ACL))
				key = removeContainerACL(event.getTypeID(), event.getObjectID());
			else if(event.getEventSubtype().equals(SUBTYPE_Container_Level_ACL))
				key = removeContainerLevelACL(event.getTypeID(), event.getObjectID(), event.getClassID());
			else if(event.getEventSubtype().equals(SUBTYPE_Server_ACL))
				key = removeServerACL(new GUID(event.getServerGUID()));
			else
					Assert.internalError("Invalid AccessRights Event SubType" + ((event != null) ? event.getEventSubtype() : ""));

			if(key != null){
				m_events.put(key, Boolean.TRUE);
			}
			// on every access rights event, drop the cached entries with class ID -3 or -4
			final Key[] keys = (Key[])m_exists.keySet().toArray(new Key[0]);
			for(int i = 0; i < keys.length; i++){
				if(keys[i].m_classID == -3 || keys[i].m_classID == -4){
					m_exists.remove(keys[i]);
					m_rights.remove(keys[i]);
					m_events.put(keys[i], Boolean.TRUE);
				}
			}
		}

		public SecurityAccess.ACEManager[] getObjectACL(final Server server, final int nObjectID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 2;
				key.m_objectID = nObjectID;
				key.m_classID = classID;

				return getRawACEs(server, key);
			}

			return null;
		}

		public void setObjectACL(final Server server, final int nObjectID, final int classID, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 2;
				key.m_objectID = nObjectID;
				key.m_classID = classID;
				setRawACEs(server, key, bExists, aces);
			}
		}

		public Key removeObjectACL(final int nObjectID, final int classID)
		{
			final Key key = new Key();
			key.m_commandID = 2;
			key.m_objectID = nObjectID;
			key.m_classID = classID;
			if(removeRawACEs(key))
				return key;

			return null;
		}

		public boolean receivedObjectACLEvent(final int nObjectID, final int classID)
		{
			final Key key = new Key();
			key.m_commandID = 2;
			key.m_objectID = nObjectID;
			key.m_classID = classID;

			return Boolean.TRUE.equals(m_events.remove(key));
		}

		public boolean hasContainerLevelACLs(final Server server, final int containerTypeID, final int[] nIDs, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 3;
				key.m_classID = classID;
				key.m_containerTypeID = containerTypeID;
				for(int i = 0; i < nIDs.length; i++)
				{
					key.m_objectID = nIDs[i];
					if(!containsRawACE(key))
						return false;
				}

				return true;
			}

			return false;
		}

		public Boolean hasContainerLevelACL(final Server server, final int containerTypeID, final int nItemID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 3;
				key.m_containerTypeID = containerTypeID;
				key.m_objectID = nItemID;
				key.m_classID = classID;

				return hasRawACEs(key);
			}

			return null;
		}

		public SecurityAccess.ACEManager[] getContainerLevelACL(final Server server, final int containerTypeID, final int nItemID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 3;
				key.m_containerTypeID = containerTypeID;
				key.m_objectID = nItemID;
				key.m_classID = classID;

				return getRawACEs(server, key);
			}

			return null;
		}

		public void setContainerLevelACL(final Server server, final int containerTypeID, final int nItemID, final int classID, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 3;
				key.m_containerTypeID = containerTypeID;
				key.m_objectID = nItemID;
				key.m_classID = classID;
				setRawACEs(server, key, bExists, aces);
			}
		}

		public Key removeContainerLevelACL(final int containerTypeID, final int nItemID, final int classID)
		{
			final Key key = new Key();
			key.m_commandID = 3;
			key.m_containerTypeID = containerTypeID;
			key.m_objectID = nItemID;
			key.m_classID = classID;
			if(removeRawACEs(key))
				return key;

			return null;
		}

		public boolean receivedContainerLevelACLEvent(final int containerTypeID, final int nItemID, final int classID)
		{
			final Key key = new Key();
			key.m_commandID = 3;
			key.m_containerTypeID = containerTypeID;
			key.m_objectID = nItemID;
			key.m_classID = classID;

			return Boolean.TRUE.equals(m_events.remove(key));
		}

		public boolean hasContainerACLs(final Server server, final int containerTypeID, final int[] nIDs)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 4;
				key.m_containerTypeID = containerTypeID;
				for(int i = 0; i < nIDs.length; i++)
				{
					key.m_objectID = nIDs[i];
					if(!containsRawACE(key))
						return false;
				}

				return true;
			}

			return false;
		}

		public Boolean hasContainerACL(final Server server, final int containerTypeID, final int nItemID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 4;
				key.m_containerTypeID = containerTypeID;
				key.m_objectID = nItemID;

				return hasRawACEs(key);
			}

			return null;
		}

		public SecurityAccess.ACEManager[] getContainerACL(final Server server, final int containerTypeID, final int nItemID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 4;
				key.m_containerTypeID = containerTypeID;
				key.m_objectID = nItemID;

				return getRawACEs(server, key);
			}

			return null;
		}

		public void setContainerACL(final Server server, final int containerTypeID, final int nItemID, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 4;
				key.m_containerTypeID = containerTypeID;
				key.m_objectID = nItemID;
				setRawACEs(server, key, bExists, aces);
			}
		}

		public Key removeContainerACL(final int containerTypeID, final int nItemID)
		{
			final Key key = new Key();
			key.m_commandID = 4;
			key.m_containerTypeID = containerTypeID;
			key.m_objectID = nItemID;
			if(removeRawACEs(key))
				return key;

			return null;
		}

		public boolean receivedContainerACLEvent(final int containerTypeID, final int nItemID)
		{
			final Key key = new Key();
			key.m_commandID = 4;
			key.m_containerTypeID = containerTypeID;
			key.m_objectID = nItemID;

			return Boolean.TRUE.equals(m_events.remove(key));
		}

		public boolean hasComponentObjectACLs(final Server server, final GUID componentGUID, final int[] nIDs, final int classID)
		{
			// Only this method also returns false for a null GUID or a null ID array.
			if(supportsCaching(server) && (componentGUID != null) && (nIDs != null))
			{
				final Key key = new Key();
				key.m_commandID = 5;
				key.m_guid = componentGUID.hashCode();
				key.m_classID = classID;
				for(int i = 0; i < nIDs.length; i++)
				{
					key.m_objectID = nIDs[i];
					if(!containsRawACE(key))
						return false;
				}

				return true;
			}

			return false;
		}

		public Boolean hasComponentObjectACL(final Server server, final GUID componentGUID, final int nObjectID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 5;
				key.m_guid = componentGUID.hashCode();
				key.m_classID = classID;
				key.m_objectID = nObjectID;

				return hasRawACEs(key);
			}

			return null;
		}

		public SecurityAccess.ACEManager[] getComponentObjectACL(final Server server, final GUID componentGUID, final int nObjectID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 5;
				key.m_guid = componentGUID.hashCode();
				key.m_classID = classID;
				key.m_objectID = nObjectID;

				return getRawACEs(server, key);
			}

			return null;
		}

		public void setComponentObjectACL(final Server server, final GUID componentGUID, final int nObjectID, final int classID, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 5;
				key.m_guid = componentGUID.hashCode();
				key.m_classID = classID;
				key.m_objectID = nObjectID;
				setRawACEs(server, key, bExists, aces);
			}
		}

		public Key removeComponentObjectACL(final GUID componentGUID, final int nObjectID, final int classID)
		{
			final Key key = new Key();
			key.m_commandID = 5;
			key.m_guid = componentGUID.hashCode();
			key.m_objectID = nObjectID;
			key.m_classID = classID;
			if(removeRawACEs(key))
				return key;

			return null;
		}

		public boolean receivedComponentObjectACLEvent(final GUID componentGUID, final int nObjectID, final int classID)
		{
			final Key key = new Key();
			key.m_commandID = 5;
			key.m_guid = componentGUID.hashCode();
			key.m_objectID = nObjectID;
			key.m_classID = classID;

			return Boolean.TRUE.equals(m_events.remove(key));
		}

		public boolean hasComponentLevelACLs(final Server server, final GUID componentGUID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 6;
				key.m_guid = componentGUID.hashCode();
				key.m_classID = classID;

				// A single key, so this plural check is one containsKey call.
				return containsRawACE(key);
			}

			return false;
		}

		public Boolean hasComponentLevelACL(final Server server, final GUID componentGUID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 6;
				key.m_guid = componentGUID.hashCode();
				key.m_classID = classID;

				return hasRawACEs(key);
			}

			return null;
		}

		public SecurityAccess.ACEManager[] getComponentLevelACL(final Server server, final GUID componentGUID, final int classID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 6;
				key.m_guid = componentGUID.hashCode();
				key.m_classID = classID;

				return getRawACEs(server, key);
			}

			return null;
		}

		public void setComponentLevelACL(final Server server, final GUID componentGUID, final int classID, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 6;
				key.m_guid = componentGUID.hashCode();
				key.m_classID = classID;
				setRawACEs(server, key, bExists, aces);
			}
		}

		public Key removeComponentLevelACL(final GUID componentGUID, final int classID)
		{
			final Key key = new Key();
			key.m_commandID = 6;
			key.m_guid = componentGUID.hashCode();
			key.m_classID = classID;
			if(removeRawACEs(key))
				return key;

			return null;
		}

		public boolean receivedComponentLevelACLEvent(final GUID componentGUID, final int classID)
		{
			final Key key = new Key();
			key.m_commandID = 6;
			key.m_guid = componentGUID.hashCode();
			key.m_classID = classID;

			return Boolean.TRUE.equals(m_events.remove(key));
		}

		public boolean hasComponentACLs(final Server server, final GUID componentGUID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 7;
				key.m_guid = componentGUID.hashCode();

				return containsRawACE(key);
			}

			return false;
		}

		public Boolean hasComponentACL(final Server server, final GUID componentGUID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 7;
				key.m_guid = componentGUID.hashCode();

				return hasRawACEs(key);
			}

			return null;
		}

		public SecurityAccess.ACEManager[] getComponentACL(final Server server, final GUID componentGUID)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 7;
				key.m_guid = componentGUID.hashCode();

				return getRawACEs(server, key);
			}

			return null;
		}

		public void setComponentACL(final Server server, final GUID componentGUID, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 7;
				key.m_guid = componentGUID.hashCode();
				setRawACEs(server, key, bExists, aces);
			}
		}

		public Key removeComponentACL(final GUID componentGUID)
		{
			final Key key = new Key();
			key.m_commandID = 7;
			key.m_guid = componentGUID.hashCode();
			if(removeRawACEs(key))
				return key;

			return null;
		}

		public boolean receivedComponentACLEvent(final GUID componentGUID)
		{
			final Key key = new Key();
			key.m_commandID = 7;
			key.m_guid = componentGUID.hashCode();

			return Boolean.TRUE.equals(m_events.remove(key));
		}

		public boolean hasServerACLs(final Server server)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 8;
				// The key uses the repository ID's hash. removeServerACL builds its key from a
				// GUID made from the event's server GUID, so the two hashes must match for an
				// event to clear this entry.
				key.m_guid = server.getRepositoryID().hashCode();

				return containsRawACE(key);
			}

			return false;
		}

		public Boolean hasServerACL(final Server server)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 8;
				key.m_guid = server.getRepositoryID().hashCode();

				return hasRawACEs(key);
			}

			return null;
		}

		public SecurityAccess.ACEManager[] getServerACL(final Server server)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 8;
				key.m_guid = server.getRepositoryID().hashCode();

				return getRawACEs(server, key);
			}

			return null;
		}

		public void setServerACL(final Server server, final boolean bExists, final SecurityAccess.ACEManager[] aces)
		{
			if(supportsCaching(server))
			{
				final Key key = new Key();
				key.m_commandID = 8;
				key.m_guid = server.getRepositoryID().hashCode();
				setRawACEs(server, key, bExists, aces);
			}
		}

		public Key removeServerACL(final GUID serverGUID)
		{
			// Matches the lookup keys only when this GUID hashes like the server's repository ID.
			final Key key = new Key();
			key.m_commandID = 8;
			key.m_guid = serverGUID.hashCode();
			if(removeRawACEs(key))
				return key;

			return null;
		}

		public boolean receivedServerACLEvent(final GUID serverGUID)
		{
			final Key key = new Key();
			key.m_commandID = 8;
			key.m_guid = serverGUID.hashCode();

			return Boolean.TRUE.equals(m_events.remove(key));
		}
	}

	public AccessRightsCache getAccessRightsCache()
	{
		// Created in the constructor, so it is never null.
		return m_accessRightsCache;
	}

	/**
	 * Implemented by the client and the three filters, so each filter can pass events to the next
	 * without knowing its class.
	 */
	private static interface MPXEventDispatcher
	{
		public abstract void dispatchMPXEvent(final MPXEvent event);
	}
}
