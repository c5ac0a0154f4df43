package com.cylavan;

import com.cylavan.events.GroupEvent;
import com.cylavan.events.GroupListener;
import com.cylavan.events.UserEvent;
import com.cylavan.events.UserListener;
import com.cylavan.exceptions.MPXException;
import com.cylavan.util.Assert;
import com.cylavan.util.GUID;
import java.io.IOException;
import java.util.EventListener;
import java.util.Hashtable;

public class Server
{	

    /*+ Client CacheAgent API */
    
	/**
	 * Locate an available cache agent that is capable of serving the client machine.
	 * This method is synchronous and will block the calling thread until it returns.
	 * @return the cache agent on which transfers should be attempted or <code>null</code>.
	 */
	public CacheAgent autoLocateCacheAgent()
	{
		CacheAgentClient client = findMyCacheAgent();
		if (client != null)
			return client.getCacheAgent();
		
		return null;
	}
	
	/**
	 * Returns the agent found by automatic search and remembers the outcome in the cache manager
	 * under the empty-string key, so a found agent or an empty result is not searched for again.
	 * Returns null without creating a cache manager when no repository ID or manager exists yet,
	 * or when MPX is disabled.
	 */
	private CacheAgentClient findMyCacheAgent()
	{
		if (m_repositoryID == null)
			return null;
		if (m_serverCacheManager == null)
			return null;
		
		Server_CacheManager cm = getServerCacheManager();
		
		if (cm.isMPXEnabled() == false)
			return null;
		
		CacheAgentClient cac = null;
		// The empty key is reserved for the auto-located agent. Explicitly addressed agents use
		// "address|port" keys, so the two never collide.
		if (cm.m_cacheClients.containsKey(""))
		{
			Object o = (Object)cm.m_cacheClients.get("");
			// Anything other than a client here is the isFalse marker, meaning an earlier search
			// found no agent.
			if (o instanceof CacheAgentClient)
				return (CacheAgentClient)o;
			else
				return null;
		}
		else
		{
			try
			{
				CacheAgentInfo info = CacheAgentClient.findAvailableCacheAgent(this, cm.m_MPXClient);
				if (info != null)
				{
					ServerInfo si = getServerInfo();
					cac = new CacheAgentClient(this, info, si.getMPXCacheAgentThreadCount());
					// The ping result is not checked; the client is cached and returned whether or
					// not the agent answered.
					cac.pingMPXCacheAgent();		// allow the client to initialize, ignoring failures...
					cm.m_cacheClients.put("", cac);
				}
				else
				{
					// Storing the marker stops later calls from searching again after no agent was
					// found.
					cm.m_cacheClients.put("", isFalse);
				}
				return cac;
			}
			catch (MPXException ex)
			{
				// Nothing is cached on an MPX failure, so the next call searches again.
				return null;
			}
		}
	}
	
	/**
	 * Locate a specified cache agent.
	 * @return the cache agent at the address:port or <code>null</code>
	 */
	public CacheAgent locateCacheAgent(String serverAddress, int serverPort)
	{
		CacheAgentClient cac = locateMyCacheAgent(serverAddress, serverPort);
		if (cac != null)
			return cac.getCacheAgent();
		
		return null;
	}
	
	
	/**
	 * Looks up or creates the client for one agent, cached under "address|port", e.g.
	 * "cahost|1800". Returns null for a null or empty address, or when no cache manager exists.
	 */
	private CacheAgentClient locateMyCacheAgent(String cacheAgentAddress, int port)
	{
		getRepositoryID();
		
		if (cacheAgentAddress == null || cacheAgentAddress.length() == 0)
			return null;
		if (m_serverCacheManager == null) 
			return null;
		
		Server_CacheManager cm = getServerCacheManager();
		CacheAgentClient cac = null;
		String caKey = cacheAgentAddress + "|" + port;
		
		
		// A key holding the isFalse marker fails the cast and yields null, so an address whose
		// first ping failed is not pinged again by this method.
		if (cm.m_cacheClients.containsKey(caKey)) 
		{
			try
			{
				return (CacheAgentClient)cm.m_cacheClients.get(caKey);			
			}
			catch (ClassCastException ex)
			{
				return null;
			}
		}
		else
		{
			ServerInfo si = getServerInfo();
			cac = new CacheAgentClient(this, cacheAgentAddress, port, si.getMPXCacheAgentThreadCount());
			// Only a successful ping caches the client; otherwise the marker is stored. Either way
			// the newly built client is returned on this first call.
			if (cac.pingMPXCacheAgent())
			{
				cm.m_cacheClients.put(caKey, cac);
			}
			else
			{
				cm.m_cacheClients.put(caKey, isFalse);
			}
			return cac;
		}
	}
	
	
	/**
	 * Gets the current cache agent, or null if not caching or no cache agent found from ServerInfo.
	 * This method may block while a cache agent is searched for.
	 * @return the current cache agent, or null.
	 */
	public CacheAgent getCurrentCacheAgent()
	{
		// Null when caching is off for both file content and object properties; either one enabled
		// is enough to look for an agent.
		ServerInfo serverInfo = getServerInfo();
		if ((!serverInfo.getEnableCacheAgentForFileContent()) && (!serverInfo.getEnableCacheAgentForObjectProperties()))
			return null;
		
		// Auto-locating ignores the configured address and port.
		if (serverInfo.getAutoLocateCacheAgent())
			return autoLocateCacheAgent();
		else
			return locateCacheAgent(serverInfo.getMPXCacheAgentAddress(), serverInfo.getMPXCacheAgentPort());
	}	
	
	public GUID obtainLicense(User userToLicense)
	{
		return obtainLicenseImpl(userToLicense.getID(), getSession().getID());
	}
	
	public GUID obtainLicense(User userToLicense, Server serverID)
	{
		return obtainLicenseImpl(userToLicense.getID(), serverID.getSession().getID());
	}
	
	public void releaseLicense(User consumingUserID)
	{
		releaseLicenseImpl(consumingUserID.getID(), getSession().getID());
	}
	
	public void releaseLicense(User consumingUserID, Server serverID)
	{
		releaseLicenseImpl(consumingUserID.getID(), serverID.getSession().getID());
	}
	
	public void releaseLicense(User consumingUserID, GUID sessionID)
	{
		releaseLicenseImpl(consumingUserID.getID(), sessionID);
	}
	
	/**
	 * The returned GUID is the session ID passed in, not a value received from the server.
	 */
	private GUID obtainLicenseImpl(int consumingUserID, GUID sessionID)
	{
		CmdConsumeLicense cmd = new CmdConsumeLicense(this, consumingUserID, sessionID);
    	cmd.execute();
        return sessionID;
	}

	private void releaseLicenseImpl(int consumingUserID, GUID sessionID)
	{
		CmdReleaseLicense cmd = new CmdReleaseLicense(this, consumingUserID, sessionID);
		cmd.execute();
	}	

	/**
	 * Consumes a license for one user within one session. Sends the session GUID followed by the
	 * user ID; pop reads nothing, so the reply gives the caller no data. Retry is allowed.
	 */
	private static final  class CmdConsumeLicense extends CmdMacroGlobalServiceCommand
	{
		int m_userID;
		GUID m_sessionID;
		
		public CmdConsumeLicense(Server server, int userID, GUID sessionID)
		{
			super(server, 65535);
			m_userID = userID;
			m_sessionID = sessionID;
		}		
		
        public boolean isRetrySupported()
        {
            return true;
        }
		
		
        public void push(Command cmd) throws IOException
        {
			cmd.writeGUID(m_sessionID);
			cmd.writeInt(m_userID);
        }


		public void pop(Command cmd) throws IOException
        {
        }

		////////////////////////////////////////////
        // Route data for this command, built once
        // per command instance.
        private final CommandRoute m_route =
			new CommandRoute(1073741824,
							 0,
							 2062,
							 "SRVR_CMD_CONSUME_LICENSE");
		
        CommandRoute getCommandRoute() { return m_route; }
	};
	
	/**
	 * Release counterpart of CmdConsumeLicense, with the same payload order and a different route
	 * code and name.
	 */
	private static final class CmdReleaseLicense extends CmdMacroGlobalServiceCommand
	{
		int m_userID;
		GUID m_sessionID;
		
		public CmdReleaseLicense(Server server, int userID, GUID sessionID)
		{
			super(server, 65535);
			m_userID = userID;
			m_sessionID = sessionID;
		}		
		
		public boolean isRetrySupported()
        {
            return true;
        }
		
        public void push(Command cmd) throws IOException
        {
			cmd.writeGUID(m_sessionID);
			cmd.writeInt(m_userID);
        }

		public void pop(Command cmd) throws IOException
        {
        }

		////////////////////////////////////////////
        // Route data for this command, built once
        // per command instance.
        private final CommandRoute m_route =
			new CommandRoute(1073741824,
							 0,
							 2063,
							 "SRVR_CMD_RELEASE_LICENSE");

		
        CommandRoute getCommandRoute() { return m_route; }
	};
	
	private GUID m_repositoryID = null;
	
	/**
	 * Transient runtime object.
	 */
	private volatile Server_CacheManager m_serverCacheManager;
	
	/**
	 * Marker stored in the cache-client table for "looked up, no usable agent". Readers tell it
	 * apart from a client by its type.
	 */
	private static Boolean isFalse = Variant.toBoolean(false);
	
	/**
	 * Class to contain implementations for Item and ItemType
	 * constructors. This allows one Item or ItemType class per
	 * server component.
	 */
	private static final class Implementations
	{
		/**
		 * Kept for Folder creation only; the factory table is static and shared by every instance.
		 */
		private Server m_server;
	
		public Implementations(Server server)
		{
			super();
			if (server == null) Assert.internalError("Implementations.Implementations(), server=null");
			m_server = server;
		}	
	
	    //////////////////////////////////////////////////////
	    //
	    //  Method to install a new View Member.
	    //
	    private static void installViewMemberFactory(ViewMemberFactory factory)
		{
			// Entries are keyed by component GUID string; a factory with a duplicate GUID replaces
			// the earlier one.
			String guid = factory.getComponentGUID();
			m_viewMemberImpls.put(guid, factory);
		}
		
		/**
		 * Item types go through createItem. Other types use the factory registered for their
		 * component GUID, falling back to a generic item when the GUID is null or has no entry.
		 */
		public ViewMember createViewMember(Type type, View view)
		{
			if (type == null) {
				Assert.internalError("Implementations.createItem(), type=null");
			}
			if (view == null) {
				Assert.internalError("Implementations.createItem(), view=null");
			}
			if (type instanceof Item.Type) {
				return createItem(type, view);
			}
		
			GUID componentGUID = type.getComponentGUID();	
			if (componentGUID != null) 
            {
				// Look up the component implementation in the implementation
				// table by the component guid.
				ViewMemberFactory i = (ViewMemberFactory)(m_viewMemberImpls.get(componentGUID.toString()));
				if (i != null) {
					return i.createViewMember(type, view);
				}
			}

			// Either component is not registered, or unknown, return the generic item object.
			return newGenericItem(type, view);
		}
		
		public Item createItem(Type type, View view)
		{
			if (type == null) {
				Assert.internalError("Implementations.createItem(), type=null");
			}
			if (view == null) {
				Assert.internalError("Implementations.createItem(), view=null");
			}
			// Folders bypass the table and are built with this instance's server.
			if (type instanceof Folder.Type) {
				return new Folder(m_server, view);
			}

			String name = type.getName();
			// A name that lookUpRegisteredComponent resolves always gets a generic item, even if a
			// factory exists for its GUID.
			if (lookUpRegisteredComponent(name) != null) {
				return newGenericItem(type, view);
			}

			GUID componentGUID = type.getComponentGUID();
			
			// The cast requires every entry reached here to implement ItemFactory. TraceFactory
			// and ChangePackageFactory implement only ViewMemberFactory.
			if (componentGUID != null) 
            {
				// Look up the component implementation in the implementation
				// table by the component guid.
				ItemFactory i = (ItemFactory)(m_viewMemberImpls.get(componentGUID.toString()));
				if (i != null) {
					return i.createItem(type, view);
				}
			}
			
			// Second attempt keys the table by type name, after the GUID lookup found nothing.
			if (type.getName() != null)
			{
				ItemFactory i = (ItemFactory)(m_viewMemberImpls.get(type.getName()));
				if (i != null) {
					return i.createItem(type, view);
				}				
			}
			

			return newGenericItem(type, view);
		}		

		/**
		 * Resolution order: a name that lookUpRegisteredComponent resolves gives a generic tree
		 * item, then the factory for the GUID, then a factory keyed by type name, then a custom
		 * factory for any type with a ParentID property.
		 */
		public TreeItem createChildItem(TreeItem parent)
		{
			if (parent == null) {
				Assert.internalError("Implementations.createChildItem(), parent=null");
			}
			Type type = parent.getType();
			String name = type.getName();
			if (lookUpRegisteredComponent(name) != null) {
				return newGenericTreeItem(parent);
			}
			type = parent.getType();

			GUID componentGUID = type.getComponentGUID();
			if (componentGUID != null) 
            {
				// Look up the component implementation in the implementation
				// table by the component guid.
				ViewMemberFactory i = (ViewMemberFactory)(m_viewMemberImpls.get(componentGUID.toString()));
				
				// The instanceof test skips GUID entries that cannot create children, so the name
				// and ParentID fallbacks still run.
				if (i != null && i instanceof TreeItemFactory) {
					return ((TreeItemFactory)i).createChild(parent);
				}
			}
			
			if (type.getName() != null)
			{
				ViewMemberFactory i = (ViewMemberFactory)(m_viewMemberImpls.get(type.getName()));
				if (i != null) {
					// Unlike the GUID path, this cast is unchecked, so the entry must be a
					// TreeItemFactory.
					return ((TreeItemFactory)i).createChild(parent);
				}					
			}
			
			// A ParentID property is enough to treat any type as a tree. The factory is built per
			// call and not added to the table.
			if (type.getProperties().find("ParentID") != null)
				return new CustomTreeItemFactory(type).createChild(parent);

			// No route matched; null is returned if the error report returns.
			Assert.internalError("Implementations.createChildItem(), type=" + parent.getType().getName());
			return null;
		}		

	    //////////////////////////////////////////////////////
	    //
	    //  Data
	    //
		private static final Hashtable m_viewMemberImpls = new Hashtable();
	
	    //////////////////////////////////////////////////////
	    //
	    //  Static initializer
	    //
		static
        {
			// Install the View Member factories.
			installViewMemberFactory(new RequirementFactory());
			installViewMemberFactory(new ChangeRequestFactory());
			installViewMemberFactory(new FileFactory());
			installViewMemberFactory(new TopicFactory());
			installViewMemberFactory(new TaskFactory());
			installViewMemberFactory(new AuditFactory());
			installViewMemberFactory(new TraceFactory());
			installViewMemberFactory(new ChangePackageFactory());
			installViewMemberFactory(new SprintFactory());
			installViewMemberFactory(new StoryFactory());
			installViewMemberFactory(new ConceptFactory());
			installViewMemberFactory(new WhiteBoardFactory());
			installViewMemberFactory(new PlanFactory());
		}
	
	
		/**
		 * ItemFactory adds createItem and TreeItemFactory adds createChild. Callers cast table
		 * entries down this chain, so an entry must implement the level its caller casts to.
		 */
		private static interface ViewMemberFactory
		{
			String getComponentGUID();
			
			ViewMember createViewMember(Type type, View view);
		}


		private static interface ItemFactory extends ViewMemberFactory
        {
			Item createItem(Type type, View view);
		}


		private static interface TreeItemFactory extends ItemFactory
        {
			TreeItem createChild(TreeItem parent);
		}


		private static final class RequirementFactory implements TreeItemFactory
		{
			RequirementFactory()
			{
			}
	
			public ViewMember createViewMember(Type type, View view)
			{
				return new Requirement(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new Requirement(view.getServer(), view);
			}
	
			public String getComponentGUID()
			{
				return m_guid.toString();
			}
	
			public TreeItem createChild(TreeItem parent)
			{
				// The parent must be a Requirement; the child is built from it and has the same
				// concrete type.
				if (!(parent instanceof Requirement)) {
					Assert.internalError("Implementation::RequirementFactory::createChild");
				}
				return new Requirement((Requirement)parent);
			}
	
			private final GUID m_guid = new GUID("3f650429-d29a-4c7e-b086-4a60d853678d");
		}


		private static final class ChangeRequestFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new ChangeRequest(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new ChangeRequest(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.CHANGEREQUEST.toString();
			}
		}


		private static final class PlanFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Plan(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new Plan(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.PLAN.toString();
			}
		}


		private static final class WhiteBoardFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new WhiteBoard(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new WhiteBoard(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.WHITEBOARD.toString();
			}
		}

		private static final class ConceptFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Concept(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
                return new Concept(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.CONCEPT.toString();
			}
		}


		private static final class SprintFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Sprint(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new Sprint(view.getServer(), view);
			}
	
			public String getComponentGUID()
			{
				return ServerComponentInfo.SPRINT.toString();
			}
		}

		private static final class FileFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new File(view.getServer(), view);
			}
	
			public Item createItem(Type type, View view)
			{
				return new File(view.getServer(), view);
			}

			public String getComponentGUID()
			{
				return ServerComponentInfo.FILE.toString();
			}
		}


		private static final class TraceFactory implements ViewMemberFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Trace(view);
			}


			public String getComponentGUID()
			{
				return ServerComponentInfo.TRACE.toString();
			}
		}


		private static final class AuditFactory implements ItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Audit(view.getServer(), view);
			}

			public Item createItem(Type type, View view)
			{
				return new Audit(view.getServer(), view);
			}


			public String getComponentGUID()
			{
				return ServerComponentInfo.AUDIT.toString();
			}
		}


		private static final class TopicFactory implements TreeItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Topic(view.getServer(), view);
			}
			public String getComponentGUID()
			{
				return ServerComponentInfo.TOPIC.toString();
			}
			public TreeItem createChild(TreeItem parent)
			{
				if (!(parent instanceof Topic)) {
					Assert.internalError("Implementation::TopicFactory::createChild");
				}
				return new Topic((Topic) parent);
			}
			public Item createItem(Type type, View view)
			{
				return new Topic(view.getServer(), view);
			}
		}
		private static final class StoryFactory implements TreeItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Story(view.getServer(), view);
			}
			public String getComponentGUID()
			{
				return ServerComponentInfo.STORY.toString();
			}
			public TreeItem createChild(TreeItem parent)
			{
				if (!(parent instanceof Story)) {
					Assert.internalError("Implementation::StoryFactory::createChild");
				}
				return new Story((Story) parent);
			}
			public Item createItem(Type type, View view)
			{
				return new Story(view.getServer(), view);
			}
		}

		private static final class TaskFactory implements TreeItemFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new Task(view.getServer(), view);
			}
	
			public String getComponentGUID()
			{
				return ServerComponentInfo.TASK.toString();
			}
	
			public TreeItem createChild(TreeItem parent)
			{
				if (!(parent instanceof Task)) {
					Assert.internalError("Implementation::TaskFactory::createChild");
				}
				return new Task((Task) parent);
			}
	
			public Item createItem(Type type, View view)
			{
				return new Task(view.getServer(), view);
			}
		}


		private static final class ChangePackageFactory implements ViewMemberFactory
		{
			public ViewMember createViewMember(Type type, View view)
			{
				return new ChangePackage(view.getServer(), view);
			}


			public String getComponentGUID()
			{
				return ServerComponentInfo.CHANGEPACKAGE.toString();
			}
		}



		/**
		 * Fallback for unregistered types with a ParentID property. It creates plain TreeItem
		 * objects named after the type.
		 */
		private static final class CustomTreeItemFactory implements TreeItemFactory
		{
			private final Type m_type;
		
			CustomTreeItemFactory(Type type)
			{
				super();
				m_type = type;
			}
		
			public Item createItem(Type type, View view)
			{
				return new TreeItem(type.getName(), type.getServer(), view);
			}
		
			public String getComponentGUID()
			{
				// Requires the type to carry a component GUID.
				return m_type.getComponentGUID().toString();
			}
		
			public ViewMember createViewMember(Type type, View view)
			{
				return new TreeItem(type.getName(), type.getServer(), view);
			}
		
			public TreeItem createChild(TreeItem parent)
			{
				return new TreeItem(parent);
			}
		}
	};



	/**
	 * Passes MPX user events to UserListener objects. m_listeners maps each listener to itself, so
	 * it acts as a set and adding the same listener twice keeps one entry.
	 */
	static final class UserEvent_Marshaler extends MPXEventMarshalerImpl
	{
		public UserEvent_Marshaler(Server server)
		{
			super(server);
		}


	    public synchronized boolean hasListener(EventListener listener)
	    {
			return m_listeners.containsKey(listener);
		}


		public synchronized void addListener(UserListener listener)
		{
			m_listeners.put(listener, listener);

			// If this is the first listener, start the event queue.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				// Registration with the user cache and the queue start happen only when the count
				// reaches one, i.e. for the first listener.
				m_cacheManager.getUserCache(getServer()).addMPXUserEventMarshaler(this);
				getEventQueue().start();
			}
		}


		public void removeListener(UserListener listener)
		{
			// An empty set returns early, so the queue is not stopped and the marshaler is not
			// unregistered a second time.
			if (m_listeners.size() == 0) {
				 return;
			}

			m_listeners.remove(listener);

			// Stop the listening thread if we have no listeners.
			if (m_listeners.size() == 0 && getServer() != null)
			{
				MPXEventQueue eventQueue = getEventQueue();
				if (eventQueue != null) {
					// The queue and the cache may each be null here; each cleanup step is skipped
					// on its own.
					eventQueue.stop();
				}
				Server_CacheManager.User_Cache cache = m_cacheManager.getUserCache(getServer());
				if (cache != null) {
					cache.removeMPXUserEventMarshaler(this);
				}
			}
		}


		/**
		 * Only the verbs "New", "Modify" and "Delete" reach listeners; any other verb is dropped.
		 * One event object is built and passed to every listener.
		 */
		synchronized void handleMPXUserEvent(MPXEvent.MPXObjectEvent event, User.User_Data data)
		{
			Server server = getServer();
			if (m_listeners.size() > 0 && server != null)
			{
				String eventString = event.getEventVerb();
				
				User user = new User(server, data);
				NetMonitor.CommandProcessorPasswordEventEx userLogin = new NetMonitor.CommandProcessorPasswordEventEx();
                UserEvent ue = userLogin.nwUsrE(user);

				// Copying the keys first lets a listener remove itself during its callback without
				// disturbing the loop.
				Object listeners[] = m_listeners.keySet().toArray(); 
				for (int i = 0; i < listeners.length; ++i)
				{
					UserListener userListener = (UserListener) listeners[i];
					if (eventString.equals("New"))
						userListener.userAdded(ue);
					else if (eventString.equals("Modify"))
						userListener.userChanged(ue);
					else if (eventString.equals("Delete"))
						userListener.userDeleted(ue);
				}
			}
		}

		/**
		 * Membership changes are always reported as userChanged, whatever the change was.
		 */
		synchronized void handleMPXUserGroupMembershipEvent(MPXEvent.MPXGroupMembershipEvent event, User.User_Data data)
		{
			Server server = getServer();
			if (m_listeners.size() > 0 && server != null)
			{
				
				User user = new User(server, data);
				NetMonitor.CommandProcessorPasswordEventEx userLogin = new NetMonitor.CommandProcessorPasswordEventEx();
                UserEvent ue = userLogin.nwUsrE(user);

				Object listeners[] = m_listeners.keySet().toArray(); 
				for (int i = 0; i < listeners.length; ++i)
				{
					UserListener userListener = (UserListener) listeners[i];
					userListener.userChanged(ue);
				}
			}
		}
	};



	/**
	 * Group counterpart of UserEvent_Marshaler; it registers with the group cache instead of the
	 * user cache.
	 */
	static final class GroupEvent_Marshaler extends MPXEventMarshalerImpl
	{
		public GroupEvent_Marshaler(Server server)
		{
			super(server);
		}


	    public synchronized boolean hasListener(EventListener listener)
	    {
			return m_listeners.containsKey(listener);
		}


		public synchronized void addListener(GroupListener listener)
		{
			m_listeners.put(listener, listener);

			// If this is the first listener, start the event queue.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				m_cacheManager.getGroupCache(getServer()).addMPXGroupEventMarshaler(this);
				getEventQueue().start();
			}
		}


		public void removeListener(GroupListener listener)
		{
			if (m_listeners.size() == 0) {
				 return;
			}

			m_listeners.remove(listener);

			// Stop the listening thread if we have no listeners.
			if (m_listeners.size() == 0 && getServer() != null)
			{
				MPXEventQueue eventQueue = getEventQueue();
				if (eventQueue != null) {
					eventQueue.stop();
				}
				Server_CacheManager.Group_Cache cache = m_cacheManager.getGroupCache(getServer());
				if (cache != null) {
					cache.removeMPXGroupEventMarshaler(this);
				}
			}
		}


		/**
		 * Same verb handling as for users: only "New", "Modify" and "Delete" are passed on.
		 */
		synchronized void handleMPXGroupEvent(MPXEvent.MPXObjectEvent event, Group.Group_Data data)
		{
			Server server = getServer();
			if (m_listeners.size() > 0 && server != null)
			{
				String eventString = event.getEventVerb();
				
				Group grp = new Group(server, data);
				NetMonitor.CommandProcessorPasswordEventEx groupEvent = new NetMonitor.CommandProcessorPasswordEventEx();
                GroupEvent ge = groupEvent.nwGroupE(grp);

				Object listeners[] = m_listeners.keySet().toArray(); 
				for (int i = 0; i < listeners.length; ++i)
				{
					GroupListener groupListener = (GroupListener) listeners[i];
					if (eventString.equals("New"))
						groupListener.groupAdded(ge);
					else if (eventString.equals("Modify"))
						groupListener.groupChanged(ge);
					else if (eventString.equals("Delete"))
						groupListener.groupDeleted(ge);
				}
			}
		}
	};


}
