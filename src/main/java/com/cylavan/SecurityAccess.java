/*
 * Sends access control requests to the server and keeps the access rights cache in step with them.
 * Every request is a CmdACL, which writes a GUID, int arguments, an optional flag and an ACL in
 * that order, and reads back either an existence flag and an ACL or a granted flag. Each public
 * get method builds an anonymous ACLKind that maps an index to a cache key and to a fetch command;
 * ACLKind.get walks the IDs, answering from the cache and fetching what is missing. Each set
 * method sends its command first and then writes the same ACL into the cache.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Static helpers that read, write and test access control lists on the server. The bulk get*ACL
 * calls take the IDs of several securables at once; with bFetch false they answer only from the
 * server cache (null when any ID is not cached), with bFetch true they ask the server for the IDs
 * the cache does not hold and cache the answers. The only other state is the fixed folder GUID.
 */
public class SecurityAccess
{
	/**
	 * The rights of a securable whose ACL is not cached yet: a single ACE.ZERO_ACE, which tells
	 * the AccessRightsManager to fetch the rights.
	 */
	static final ACE[] ZERO_ACES = new ACE[] { ACE.ZERO_ACE };

	/**
	 * Component GUID used for a Folder type when the server reports none; only getFolderGUID reads
	 * it.
	 */
	private static GUID folderGUID = new GUID("28DA6561-2510-4904-9640-7CDB00DFA6B7");

	/**
	 * CmdACL.getCommandRoute returns the route chosen for a command. The SRVR, PROJ and SRVC
	 * groups differ in their first two numbers.
	 */
	private static final CommandRoute ACCESS_TEST = new CommandRoute(0x40000000, 0, 2030, "SRVR_CMD_ACCESS_TEST");
	private static final CommandRoute GET_SERVER_ACL = new CommandRoute(1073741824, 0, 2034, "SRVR_CMD_GET_SERVER_ACL");
	private static final CommandRoute DROP_SERVER_ACL = new CommandRoute(0x40000000, 0, 2035, "SRVR_CMD_DROP_SERVER_ACL");
	private static final CommandRoute SET_SERVER_ACL = new CommandRoute(1073741824, 0, 2036, "SRVR_CMD_SET_SERVER_ACL");
	private static final CommandRoute GET_CONTAINER_ACL = new CommandRoute(Integer.MIN_VALUE, 0, 10011, "PROJ_CMD_GET_CONTAINER_ACL");
	private static final CommandRoute SET_CONTAINER_ACL = new CommandRoute(Integer.MIN_VALUE, 0, 10012, "PROJ_CMD_SET_CONTAINER_ACL");
	private static final CommandRoute GET_CONTAINER_LEVEL_ACL = new CommandRoute(Integer.MIN_VALUE, 0, 10013, "PROJ_CMD_GET_CONTAINER_LEVEL_ACL");
	private static final CommandRoute SET_CONTAINER_LEVEL_ACL = new CommandRoute(Integer.MIN_VALUE, 0, 10014, "PROJ_CMD_SET_CONTAINER_LEVEL_ACL");
	private static final CommandRoute GET_ITEM_ACL = new CommandRoute(Integer.MIN_VALUE, 0, 10015, "PROJ_CMD_GET_OBJECT_ACL");
	private static final CommandRoute SET_ITEM_ACL = new CommandRoute(Integer.MIN_VALUE, 0, 10016, "PROJ_CMD_SET_OBJECT_ACL");
	private static final CommandRoute ITEM_ACCESS_TEST = new CommandRoute(Integer.MIN_VALUE, 0, 10018, "PROJ_CMD_ITEM_ACCESS_TEST");
	private static final CommandRoute CONTAINER_ACCESS_TEST = new CommandRoute(Integer.MIN_VALUE, 0, 10032, "PROJ_CMD_CONTAINER_ACCESS_TEST");
	private static final CommandRoute GET_OBJECT_ACL = new CommandRoute(Integer.MIN_VALUE, 0, 10035, "PROJ_CMD_GET_OBJECT2_ACL");
	private static final CommandRoute SET_OBJECT_ACL = new CommandRoute(Integer.MIN_VALUE, 0, 10036, "PROJ_CMD_SET_OBJECT2_ACL");
	private static final CommandRoute OBJECT_ACCESS_TEST = new CommandRoute(Integer.MIN_VALUE, 0, 10038, "PROJ_CMD_OBJECT_ACCESS_TEST");
	/**
	 * Component service routes. Their commands go out with GLOBAL_SERVICE as the component ID and
	 * write the component GUID, when there is one, before their int arguments.
	 */
	private static final CommandRoute GET_COMPONENT_ACL = new CommandRoute(16777216, 851968, 1, "SRVC_CMD_GET_COMPONENT_ACL");
	private static final CommandRoute SET_COMPONENT_ACL = new CommandRoute(16777216, 851968, 2, "SRVC_CMD_SET_COMPONENT_ACL");
	private static final CommandRoute GET_COMPONENT_LEVEL_ACL = new CommandRoute(16777216, 851968, 3, "SRVC_CMD_GET_COMPONENT_LEVEL_ACL");
	private static final CommandRoute SET_COMPONENT_LEVEL_ACL = new CommandRoute(16777216, 851968, 4, "SRVC_CMD_SET_COMPONENT_LEVEL_ACL");
	private static final CommandRoute GET_COMPONENT_OBJECT_ACL = new CommandRoute(16777216, 851968, 5, "SRVC_CMD_GET_COMPONENT_OBJECT_ACL");
	private static final CommandRoute SET_COMPONENT_OBJECT_ACL = new CommandRoute(16777216, 851968, 6, "SRVC_CMD_SET_COMPONENT_OBJECT_ACL");
	private static final CommandRoute COMPONENT_OBJECT_ACCESS_TEST = new CommandRoute(16777216, 851968, 8, "SRVC_CMD_COMPONENT_OBJECT_ACCESS_TEST");
	private static final CommandRoute COMPONENT_LEVEL_ACCESS_TEST = new CommandRoute(16777216, 851968, 10, "SRVC_CMD_COMPONENT_LEVEL_ACCESS_TEST");

	/** Component class ID that the component service commands are sent to. */
	private static final int GLOBAL_SERVICE = 65535;

	/**
	 * Wire form of one access control entry: the ints ID, rights, flags.
	 */
	public static final class ACEManager
	{
		/**
		 * Kept so that fromRaw can pass the server on to each ACE it builds.
		 */
		final Server m_server;
		int m_id;       // The ID of the user or group
		int m_rights;   // A set of bit flags indicating the permissions
		int m_flags;    // A set of bit flags indicating the ACE type

		ACEManager(Server server, int id, int rights, int flags)
		{
			m_server = server;
			m_id = id;
			m_rights = rights;
			m_flags = flags;
		}

		/**
		 * An ACL on the wire is an entry count followed by that many entries.
		 */
		static ACEManager[] readACL(Server server, Command cmd) throws IOException
		{
			// The count read first sizes the array. Each entry is then read as ID, rights, flags,
			// the same order that writeACL uses.
			ACEManager[] acl = new ACEManager[cmd.readInt()];
			for (int i = 0; i < acl.length; i++)
				acl[i] = new ACEManager(server, cmd.readInt(), cmd.readInt(), cmd.readInt());
			return acl;
		}

		static void writeACL(ACEManager[] acl, Command cmd) throws IOException
		{
			// Null is written as a count of 0, so on the wire a null ACL and an empty ACL look the
			// same. The set methods that need to tell them apart send a separate flag before the
			// list.
			if (acl == null)
				acl = new ACEManager[0];
			cmd.writeInt(acl.length);
			for (int i = 0; i < acl.length; i++) {
				cmd.writeInt(acl[i].m_id);
				cmd.writeInt(acl[i].m_rights);
				cmd.writeInt(acl[i].m_flags);
			}
		}

		/**
		 * Null when no ACL exists (the securable inherits its rights); else one ACE per entry,
		 * each with the given context.
		 */
		public static ACE[] fromRaw(boolean bExists, ACEManager[] raw, Object context)
		{
			// Example: bExists true with two raw entries gives two ACEs; bExists false gives null
			// even when raw holds entries.
			if (!bExists || raw == null)
				return null;
			ACE[] aces = new ACE[raw.length];
			for (int i = 0; i < raw.length; i++) {
				aces[i] = new ACE(raw[i].m_id, raw[i].m_rights, true);
				aces[i].setFlags(raw[i].m_flags);
				aces[i].m_context = context;
				aces[i].m_server = raw[i].m_server;
			}
			return aces;
		}

		/**
		 * Null in gives null out. The set methods use that null to mean "no ACL": they send raw !=
		 * null as the flag and cache it as the existence bit.
		 */
		static ACEManager[] toRaw(Server server, ACE[] aces)
		{
			if (aces == null)
				return null;
			ACEManager[] raw = new ACEManager[aces.length];
			for (int i = 0; i < aces.length; i++)
				raw[i] = new ACEManager(server, aces[i].getID(), aces[i].getPermissionFlags(), aces[i].getFlags());
			return raw;
		}
	}

	/**
	 * The answer of a bulk ACL request: per ID, whether an ACL exists and its entries.
	 */
	public static final class GetACLDetails
	{
		/**
		 * Both tables are keyed by the Integer ID, so an ID put twice keeps its last answer.
		 * m_acls gets no entry for a null ACL, and getAceManagers then returns null for that ID.
		 */
		private final Hashtable m_exists = new Hashtable();
		private final Hashtable m_acls = new Hashtable();

		void put(int id, boolean bExists, ACEManager[] acl)
		{
			m_exists.put(Integer.valueOf(id), Boolean.valueOf(bExists));
			if (acl != null)
				m_acls.put(Integer.valueOf(id), acl);
		}

		public boolean exists(int id)
		{
			// An ID that was never put counts as not existing.
			return Boolean.TRUE.equals(m_exists.get(Integer.valueOf(id)));
		}

		public ACEManager[] getAceManagers(int id)
		{
			return (ACEManager[]) m_acls.get(Integer.valueOf(id));
		}
	}

	/**
	 * One ACL command: writes an optional GUID and the int arguments, then for a set command an
	 * optional flag and the ACL. A get reads the existence flag and the ACL, a test the answer.
	 */
	private static final class CmdACL extends CommandMacro
	{
		/**
		 * m_kind decides what pop reads: nothing for SET, the existence flag and then the ACL for
		 * GET, and one boolean for TEST.
		 */
		private static final int SET = 0, GET = 1, TEST = 2;

		private final Server m_server;
		private final CommandRoute m_route;
		private final int m_kind;
		/**
		 * 0 when no view is given; otherwise the ID of the server's session for that view.
		 */
		private final int m_viewSessionID;
		private final int m_componentID;
		private GUID m_guid;
		private int[] m_args = new int[0];
		private Boolean m_setFlag;
		private ACEManager[] m_setACL;
		/**
		 * Kept apart from m_setACL being null, because a set with a null ACL must still write a
		 * count of 0, while a get or test writes no ACL at all.
		 */
		private boolean m_writeACL;

		boolean m_exists = false;
		ACEManager[] m_acl = null;
		boolean m_granted = false;

		/**
		 * Server and project commands pass componentID 0, except objectAccessTest, which passes
		 * the project component. Component commands pass GLOBAL_SERVICE.
		 */
		CmdACL(Server server, View v, int componentID, CommandRoute route, int kind)
		{
			m_server = server;
			m_route = route;
			m_kind = kind;
			m_viewSessionID = (v == null) ? 0 : server.getViewSession(v).getID();
			m_componentID = componentID;
		}

		CmdACL args(GUID guid, int[] args)
		{
			m_guid = guid;
			m_args = args;
			return this;
		}

		/** A null flag sends the ACL alone. */
		CmdACL acl(Boolean flag, ACEManager[] acl)
		{
			m_setFlag = flag;
			m_setACL = acl;
			m_writeACL = true;
			return this;
		}

		/**
		 * Returns this, so a caller can chain run() and read m_exists, m_acl or m_granted straight
		 * away.
		 */
		CmdACL run()
		{
			execute(m_server.useConnection(), m_server.getSession().getID(), m_viewSessionID, m_componentID);
			return this;
		}

		/**
		 * push only reads this object's fields, so the same command can be written again on a
		 * retry.
		 */
		protected boolean isRetrySupported()
		{
			return true;
		}

		/**
		 * Write order is GUID, ints, flag, ACL. For example, setComponentObjectACL writes guid,
		 * objID, classID, bInherit and then the ACL.
		 */
		protected void push(Command cmd) throws IOException
		{
			if (m_guid != null)
				cmd.writeGUID(m_guid);
			for (int i = 0; i < m_args.length; i++)
				cmd.writeInt(m_args[i]);
			if (m_setFlag != null)
				cmd.writeBoolean(m_setFlag.booleanValue());
			if (m_writeACL)
				ACEManager.writeACL(m_setACL, cmd);
		}

		protected void pop(Command cmd) throws IOException
		{
			// The existence flag must be read before the ACL; the ACL is then read as a count
			// followed by its entries.
			if (m_kind == GET) {
				m_exists = cmd.readBoolean();
				m_acl = ACEManager.readACL(m_server, cmd);
			}
			else if (m_kind == TEST)
				m_granted = cmd.readBoolean();
		}

		CommandRoute getCommandRoute()
		{
			return m_route;
		}
	}

	/**
	 * The cache side of one kind of ACL: how an ID is looked up, stored and fetched.
	 */
	private static abstract class ACLKind
	{
		final Server m_s;
		final Server_CacheManager.AccessRightsCache m_cache;

		/**
		 * The cache is looked up once, when a get method builds its ACLKind; every lookup and
		 * store in that call goes to it.
		 */
		ACLKind(Server server)
		{
			m_s = server;
			m_cache = server.getServerCacheManager().getAccessRightsCache();
		}

		/**
		 * Subclasses get the index i rather than the ID, so they can also reach parallel arrays
		 * such as containers or items.
		 */
		abstract Boolean cachedExists(int i);
		abstract ACEManager[] cached(int i);
		abstract void store(int i, boolean bExists, ACEManager[] acl);
		abstract CmdACL fetch(int i);

		/**
		 * With bFetch false this returns null at the first ID that is not cached, even if earlier
		 * IDs were found. With bFetch true each miss costs one request: for ids {5, 7, 9} with
		 * only 7 cached, two GET commands are sent and both answers are stored.
		 */
		GetACLDetails get(int[] ids, boolean bFetch)
		{
			GetACLDetails details = new GetACLDetails();
			for (int i = 0; i < ids.length; i++) {
				ACEManager[] acl = cached(i);
				if (acl != null) {
					// A null from cachedExists counts as false.
					details.put(ids[i], Boolean.TRUE.equals(cachedExists(i)), acl);
					continue;
				}
				if (!bFetch)
					return null;
				CmdACL cmd = fetch(i).run();
				// Storing each fetched answer lets a later get for the same ID be answered from
				// the cache even with bFetch false.
				store(i, cmd.m_exists, cmd.m_acl);
				details.put(ids[i], cmd.m_exists, cmd.m_acl);
			}
			return details;
		}

		/** For a single ACL: ZERO_ACES when bFetch is false and it is not cached. */
		ACE[] getOne(boolean bFetch, Object context)
		{
			// The one-element array only makes the loop run once. getServerACL, getComponentACL
			// and getComponentLevelACL ignore the index, and the answer is filed under ID 0.
			GetACLDetails details = get(new int[] { 0 }, bFetch);
			if (details == null)
				return ZERO_ACES;
			// With bFetch true, or on a cache hit, the result is null when no ACL exists and the
			// ACEs otherwise.
			return ACEManager.fromRaw(details.exists(0), details.getAceManagers(0), context);
		}
	}

	public static boolean accessTest(Server server, int access)
	{
		// A server-wide test: no view, component 0, and one int argument; the reply is a single
		// boolean.
		return new CmdACL(server, null, 0, ACCESS_TEST, CmdACL.TEST).args(null, new int[] { access }).run().m_granted;
	}

	public static boolean containerAccessTest(Server server, View v, int type, int itemID, Type dependentType, int flags)
	{
		// Wire order is type, itemID, the dependent type's class ID, flags.
		return new CmdACL(server, v, 0, CONTAINER_ACCESS_TEST, CmdACL.TEST)
			.args(null, new int[] { type, itemID, dependentType.getClassID(), flags }).run().m_granted;
	}

	public static boolean itemAccessTest(Server server, View v, int itemID, int level)
	{
		return new CmdACL(server, v, 0, ITEM_ACCESS_TEST, CmdACL.TEST).args(null, new int[] { itemID, level }).run().m_granted;
	}

	public static boolean objectAccessTest(Server server, View v, int classID, int objectID, int level)
	{
		// Sent to the project component of the view.
		return new CmdACL(server, v, server.getComponentID(ServerComponentInfo.PROJECT), OBJECT_ACCESS_TEST, CmdACL.TEST)
			.args(null, new int[] { objectID, classID, level }).run().m_granted;
	}

	public static ACE[] getServerACL(final Server server, boolean bFetch)
	{
		// There is one server ACL, so the index is unused, and the resulting ACEs take the server
		// itself as context.
		return new ACLKind(server) {
			Boolean cachedExists(int i) { return m_cache.hasServerACL(m_s); }
			ACEManager[] cached(int i) { return m_cache.getServerACL(m_s); }
			void store(int i, boolean bExists, ACEManager[] acl) { m_cache.setServerACL(m_s, bExists, acl); }
			CmdACL fetch(int i) { return new CmdACL(m_s, null, 0, GET_SERVER_ACL, CmdACL.GET); }
		}.getOne(bFetch, server);
	}

	public static void setServerACL(Server server, ACE[] access)
	{
		// A null access sends the drop command with no arguments. Otherwise the whole list is sent
		// with no flag in front.
		if (access == null)
			new CmdACL(server, null, 0, DROP_SERVER_ACL, CmdACL.SET).run();
		else
			new CmdACL(server, null, 0, SET_SERVER_ACL, CmdACL.SET).acl(null, ACEManager.toRaw(server, access)).run();
		// toRaw(null) is null, so after a drop the cache holds existence false and no list.
		server.getServerCacheManager().getAccessRightsCache().setServerACL(server, access != null, ACEManager.toRaw(server, access));
	}

	/**
	 * Container type 0 is a folder, 1 a view, 2 a project; ID -1 stands for the view (or its
	 * project) the request goes through, so the cache keeps it under the real ID.
	 */
	private static int cacheID(View v, int type, int id)
	{
		// Example: type 1 with id -1 through view 12 is cached under 12. Type 0 with id -1 stays
		// -1, as does any id when v is null.
		if (id != -1 || v == null)
			return id;
		return (type == 2) ? v.getProject().getID() : (type == 1) ? v.getID() : id;
	}

	public static GetACLDetails getContainerACL(final Server server, final View v, final int type, final int[] ids, boolean bFetch)
	{
		return new ACLKind(server) {
			Boolean cachedExists(int i) { return m_cache.hasContainerACL(m_s, type, cacheID(v, type, ids[i])); }
			ACEManager[] cached(int i) { return m_cache.getContainerACL(m_s, type, cacheID(v, type, ids[i])); }
			void store(int i, boolean bExists, ACEManager[] acl) { m_cache.setContainerACL(m_s, type, cacheID(v, type, ids[i]), bExists, acl); }
			// The request sends ids[i] as given, -1 included; only the cache key is resolved
			// through cacheID.
			CmdACL fetch(int i) { return new CmdACL(m_s, v, 0, GET_CONTAINER_ACL, CmdACL.GET).args(null, new int[] { type, ids[i] }); }
		}.get(ids, bFetch);
	}

	public static void setContainerACL(Server server, View v, int type, int id, ACE[] access)
	{
		ACEManager[] raw = ACEManager.toRaw(server, access);
		// The flag raw != null goes before the list, so a null access is sent as flag false
		// followed by a count of 0.
		new CmdACL(server, v, 0, SET_CONTAINER_ACL, CmdACL.SET).args(null, new int[] { type, id })
			.acl(Boolean.valueOf(raw != null), raw).run();
		// The cache key goes through cacheID, just as in getContainerACL, so a -1 set here is
		// found by a later get through the same view.
		server.getServerCacheManager().getAccessRightsCache().setContainerACL(server, type, cacheID(v, type, id), raw != null, raw);
	}

	/**
	 * "Folder" and "View" map to the fixed class IDs -4 and -3, matched ignoring case; other types
	 * give their own class ID.
	 */
	private static int levelClassID(Type type)
	{
		if (type.getName().equalsIgnoreCase("Folder"))
			return -4;
		if (type.getName().equalsIgnoreCase("View"))
			return -3;
		return type.getClassID();
	}

	public static GetACLDetails getContainerLevelACL(final Server server, final View v, final int type, final int[] ids,
													 final ISecurableContainer[] containers, Type itemType, boolean bFetch)
	{
		// The level class ID is resolved once and is both the third cache key and the third
		// request argument for every index.
		final int classID = levelClassID(itemType);
		return new ACLKind(server) {
			// The cache key comes from containers[i], which must line up with ids[i]; the request
			// still sends ids[i].
			int key(int i) { return cacheID(v, type, containers[i].getID()); }
			Boolean cachedExists(int i) { return m_cache.hasContainerLevelACL(m_s, type, key(i), classID); }
			ACEManager[] cached(int i) { return m_cache.getContainerLevelACL(m_s, type, key(i), classID); }
			void store(int i, boolean bExists, ACEManager[] acl) { m_cache.setContainerLevelACL(m_s, type, key(i), classID, bExists, acl); }
			CmdACL fetch(int i) { return new CmdACL(m_s, v, 0, GET_CONTAINER_LEVEL_ACL, CmdACL.GET).args(null, new int[] { type, ids[i], classID }); }
		}.get(ids, bFetch);
	}

	public static void setContainerLevelACL(Server server, View v, int type, int id, ISecurableContainer container, Type itemType,
											ACE[] access)
	{
		int classID = levelClassID(itemType);
		ACEManager[] raw = ACEManager.toRaw(server, access);
		new CmdACL(server, v, 0, SET_CONTAINER_LEVEL_ACL, CmdACL.SET).args(null, new int[] { type, id, classID })
			.acl(Boolean.valueOf(raw != null), raw).run();
		// The request uses id, while the cache uses the container's own ID mapped through cacheID.
		server.getServerCacheManager().getAccessRightsCache().setContainerLevelACL(server, type, cacheID(v, type, container.getID()),
			classID, raw != null, raw);
	}

	public static GetACLDetails getObjectACL(final Server server, final View v, final int[] ids, final int classID, boolean bFetch)
	{
		return new ACLKind(server) {
			// Object ACLs are keyed by the ID and the given class ID, with no view mapping of the
			// key.
			Boolean cachedExists(int i) { return m_cache.hasObjectACL(m_s, ids[i], classID); }
			ACEManager[] cached(int i) { return m_cache.getObjectACL(m_s, ids[i], classID); }
			void store(int i, boolean bExists, ACEManager[] acl) { m_cache.setObjectACL(m_s, ids[i], classID, bExists, acl); }
			CmdACL fetch(int i) { return new CmdACL(m_s, v, 0, GET_OBJECT_ACL, CmdACL.GET).args(null, new int[] { ids[i], classID }); }
		}.get(ids, bFetch);
	}

	public static void setObjectACL(Server server, View v, int objID, int classID, ACE[] access)
	{
		ACEManager[] raw = ACEManager.toRaw(server, access);
		// Wire order is objID, then classID.
		new CmdACL(server, v, 0, SET_OBJECT_ACL, CmdACL.SET).args(null, new int[] { objID, classID })
			.acl(Boolean.valueOf(raw != null), raw).run();
		server.getServerCacheManager().getAccessRightsCache().setObjectACL(server, objID, classID, raw != null, raw);
	}

	/**
	 * The request names each item by its view-member ID; the cache keeps it by object and type.
	 */
	public static GetACLDetails getItemACL(final Server server, final View v, final int[] ids, final ISecurable[] items, boolean bFetch)
	{
		return new ACLKind(server) {
			// Every item must be a ViewMember, or this cast throws ClassCastException.
			int objectID(int i) { return ((ViewMember) items[i]).getObjectID(); }
			Boolean cachedExists(int i) { return m_cache.hasItemACL(m_s, objectID(i), items[i].getType().getID()); }
			ACEManager[] cached(int i) { return m_cache.getItemACL(m_s, items[i].getType().getID(), objectID(i)); }
			void store(int i, boolean bExists, ACEManager[] acl) { m_cache.setItemACL(m_s, items[i].getType().getID(), objectID(i), bExists, acl); }
			CmdACL fetch(int i) { return new CmdACL(m_s, v, 0, GET_ITEM_ACL, CmdACL.GET).args(null, new int[] { ids[i] }); }
		}.get(ids, bFetch);
	}

	public static void setItemACL(Server server, View v, int itemID, int objectID, int typeID, ACE[] access)
	{
		ACEManager[] raw = ACEManager.toRaw(server, access);
		// itemID goes into the request, while objectID and typeID key the cache, so the caller
		// must pass both.
		new CmdACL(server, v, 0, SET_ITEM_ACL, CmdACL.SET).args(null, new int[] { itemID })
			.acl(Boolean.valueOf(raw != null), raw).run();
		server.getServerCacheManager().getAccessRightsCache().setItemACL(server, typeID, objectID, raw != null, raw);
	}

	public static ACE[] getComponentACL(final Type type, boolean bFetch)
	{
		// The GUID is resolved before the ACLKind is built, so a Folder type with no GUID on a
		// server without "1.30" throws before any cache lookup.
		final GUID guid = getFolderGUID(type, type.getServer().getComponentGUID(type));
		return new ACLKind(type.getServer()) {
			Boolean cachedExists(int i) { return m_cache.hasComponentACL(m_s, guid); }
			// The resulting ACEs take the type itself as context.
			ACEManager[] cached(int i) { return m_cache.getComponentACL(m_s, guid); }
			void store(int i, boolean bExists, ACEManager[] acl) { m_cache.setComponentACL(m_s, guid, bExists, acl); }
			CmdACL fetch(int i) { return new CmdACL(m_s, null, GLOBAL_SERVICE, GET_COMPONENT_ACL, CmdACL.GET).args(guid, new int[0]); }
		}.getOne(bFetch, type);
	}

	public static void setComponentACL(Type type, boolean bInherit, ACE[] access)
	{
		Server server = type.getServer();
		GUID guid = getFolderGUID(type, server.getComponentGUID(type));
		ACEManager[] raw = ACEManager.toRaw(server, access);
		// Unlike the container, object and item sets, the flag sent is bInherit rather than
		// whether access is null; the cache's existence bit still follows raw != null.
		new CmdACL(server, null, GLOBAL_SERVICE, SET_COMPONENT_ACL, CmdACL.SET).args(guid, new int[0])
			.acl(Boolean.valueOf(bInherit), raw).run();
		server.getServerCacheManager().getAccessRightsCache().setComponentACL(server, guid, raw != null, raw);
	}

	/**
	 * Unlike getComponentACL, the context of the ACEs is supplied by the caller.
	 */
	public static ACE[] getComponentLevelACL(final Type type, final int classID, Object context, boolean bFetch)
	{
		final GUID guid = getFolderGUID(type, type.getServer().getComponentGUID(type));
		return new ACLKind(type.getServer()) {
			Boolean cachedExists(int i) { return m_cache.hasComponentLevelACL(m_s, guid, classID); }
			ACEManager[] cached(int i) { return m_cache.getComponentLevelACL(m_s, guid, classID); }
			void store(int i, boolean bExists, ACEManager[] acl) { m_cache.setComponentLevelACL(m_s, guid, classID, bExists, acl); }
			CmdACL fetch(int i) { return new CmdACL(m_s, null, GLOBAL_SERVICE, GET_COMPONENT_LEVEL_ACL, CmdACL.GET).args(guid, new int[] { classID }); }
		}.getOne(bFetch, context);
	}

	public static void setComponentLevelACL(Type type, int classID, boolean bInherit, ACE[] access)
	{
		Server server = type.getServer();
		GUID guid = getFolderGUID(type, server.getComponentGUID(type));
		ACEManager[] raw = ACEManager.toRaw(server, access);
		new CmdACL(server, null, GLOBAL_SERVICE, SET_COMPONENT_LEVEL_ACL, CmdACL.SET).args(guid, new int[] { classID })
			.acl(Boolean.valueOf(bInherit), raw).run();
		server.getServerCacheManager().getAccessRightsCache().setComponentLevelACL(server, guid, classID, raw != null, raw);
	}

	/**
	 * Per object of one class inside the component: the key is the GUID, the object ID and
	 * classID.
	 */
	public static GetACLDetails getComponentObjectACL(final Type type, final int classID, final int[] ids, boolean bFetch)
	{
		final GUID guid = getFolderGUID(type, type.getServer().getComponentGUID(type));
		return new ACLKind(type.getServer()) {
			Boolean cachedExists(int i) { return m_cache.hasComponentObjectACL(m_s, guid, ids[i], classID); }
			ACEManager[] cached(int i) { return m_cache.getComponentObjectACL(m_s, guid, ids[i], classID); }
			void store(int i, boolean bExists, ACEManager[] acl) { m_cache.setComponentObjectACL(m_s, guid, ids[i], classID, bExists, acl); }
			CmdACL fetch(int i) { return new CmdACL(m_s, null, GLOBAL_SERVICE, GET_COMPONENT_OBJECT_ACL, CmdACL.GET).args(guid, new int[] { ids[i], classID }); }
		}.get(ids, bFetch);
	}

	public static void setComponentObjectACL(Type type, int classID, int objID, boolean bInherit, ACE[] access)
	{
		Server server = type.getServer();
		GUID guid = getFolderGUID(type, server.getComponentGUID(type));
		ACEManager[] raw = ACEManager.toRaw(server, access);
		// Wire order after the GUID is objID, then classID, then the ACL.
		new CmdACL(server, null, GLOBAL_SERVICE, SET_COMPONENT_OBJECT_ACL, CmdACL.SET).args(guid, new int[] { objID, classID })
			.acl(Boolean.valueOf(bInherit), raw).run();
		server.getServerCacheManager().getAccessRightsCache().setComponentObjectACL(server, guid, objID, classID, raw != null, raw);
	}

	public static boolean componentObjectAccessTest(Type type, int classID, int objID, int accessLevel)
	{
		Server server = type.getServer();
		GUID guid = getFolderGUID(type, server.getComponentGUID(type));
		// Wire order after the GUID is objID, classID, accessLevel.
		return new CmdACL(server, null, GLOBAL_SERVICE, COMPONENT_OBJECT_ACCESS_TEST, CmdACL.TEST)
			.args(guid, new int[] { objID, classID, accessLevel }).run().m_granted;
	}

	/**
	 * This test passes the component GUID straight from the server without getFolderGUID, so a
	 * null GUID is simply not written.
	 */
	public static boolean componentLevelAccessTest(Type type, int accessLevel)
	{
		Server server = type.getServer();
		return new CmdACL(server, null, GLOBAL_SERVICE, COMPONENT_LEVEL_ACCESS_TEST, CmdACL.TEST)
			.args(server.getComponentGUID(type), new int[] { accessLevel }).run().m_granted;
	}

	/**
	 * Returns componentGUID unchanged unless it is null and the type name equals "Folder" exactly.
	 * Then servers supporting "1.30" get folderGUID, and others cause IllegalArgumentException.
	 */
	private static GUID getFolderGUID(Type type, GUID componentGUID)
	{
		// Unlike levelClassID, this name test is case-sensitive.
		if ((componentGUID == null) && (type.getName().equals("Folder"))) {
			if (type.getServer().getSupportedFeatures().supports("1.30"))
				componentGUID = folderGUID;
			else
				throw new IllegalArgumentException();
		}
		return componentGUID;
	}
}
