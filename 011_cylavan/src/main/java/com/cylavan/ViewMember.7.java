package com.cylavan;
import com.cylavan.util.DateTime;

import java.io.IOException;
import java.util.BitSet;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The ViewMember class is an abstract base class for the ViewMember
 * type. You should never instantiate it directly.
 */
public abstract class ViewMember extends VersionedObject implements LockableObject, ISecurable
{
	private int m_VMID;		// the view member ID
	protected View m_view;		// the context in which this item was fetched / created

	/**
	 * Sets or clears the bookmark flag on one or more items.
	 */
	static final class CmdSetBookmark extends CommandMacro
	{
		public CmdSetBookmark(int itemID, boolean flagged)
		{
			m_itemIDs = new int[] { itemID };
			m_flagged = flagged;
		}

		public CmdSetBookmark(int[] itemIDs, boolean flagged)
		{
			// The caller's array is stored as given, so changes made to it before push are sent.
			m_itemIDs = itemIDs;
			m_flagged = flagged;
		}

		public boolean isRetrySupported()
		{
			return true;
		}

		/**
		 * Write the item count, the item IDs and the flag.
		 */
		public void push(Command cmd)
			throws IOException
		{
			// The count precedes the IDs so the server knows how many IDs to read before the flag.
			cmd.writeInt(m_itemIDs.length);
			for (int i = 0; i < m_itemIDs.length; i++)
			{
				cmd.writeInt(m_itemIDs[i]);
			}
			cmd.writeBoolean(m_flagged);
		}

		/**
		 * The reply carries nothing to read.
		 */
		public void pop(Command cmd)
			throws IOException
		{
		}

		private static final CommandRoute m_route =
			new CommandRoute(
				Integer.MIN_VALUE, 1048576,
				1001, "PROJ_CMD_SET_BOOKMARK");
		/* CommandRoute getCommandRoute() */
		CommandRoute getCommandRoute()
		{
			return m_route;
		}

		private int[] m_itemIDs;
		private boolean m_flagged;
	}

	private static final class CmdGetViewMemberRevisions extends CmdMacroProjectSpecificCommand
	{
		public static ViewMemberRevision[] getViewMemberRevisions(ViewMember viewMember)
		{
			ViewMemberRevision.Type viewMemberRevisionType = viewMember.getServer().getTypes().VIEW_MEMBER_REVISION;
			View view = viewMember.getView();
			CmdGetViewMemberRevisions command = new CmdGetViewMemberRevisions(
				viewMember.getServer(),
				view,
				viewMemberRevisionType,
				viewMember.getCommandVMID());
			command.execute();
			return command.getViewMemberRevisions();
		}

		/**
		 * Create an VMID/type headed view command.
		 */
		public CmdGetViewMemberRevisions(
			Server server, View project, com.cylavan.Type type, int itemID)
		{
			super(server, project);
			m_itemID = itemID;
			// The configuration is captured when the command is built, and push sends that
			// captured configuration.
			m_config = project.getConfiguration();
			m_type = type;
		}

		/**
		 * Retrieve the appropriate ViewMemberRevison array
		 * after successfully completing the fetch.
		 */
		public ViewMemberRevision[] getViewMemberRevisions()
		{
			return m_ViewMemberRevisions;
		}

		/**
		 * We can retry the whole enchilada.
		 */
		public boolean isRetrySupported()
		{
			return true;
		}

		/**
		 * Write the object ID and configuration.
		 */
		public void push(Command cmd)
			throws IOException
		{
			cmd.writeInt(m_itemID);
			m_config.writeGuts(cmd);
		}

		/**
		 * Read a revision count followed by a property ID/value
		 * bag for each ViewMemberRevision.
		 */
		public void pop(Command cmd)
			throws IOException
		{
			// Read the revisions vector
			Vector revisions = new Vector();
			// Each revision is a count of property ID/value pairs. Each value is stored on a fresh
			// ViewMemberRevision of the type given to the constructor.
			int count = cmd.readInt();
			for (int i = 0; i < count; i++)
			{
				ViewMemberRevision vmRevision = new ViewMemberRevision(m_type);
				// Read the property bag
				int pcount = cmd.readInt();
				for (int j = 0; j < pcount; j++)
				{
					int pid = cmd.readInt();
					vmRevision.setByPropertyID(pid, Variant.read(cmd).getData());
				}
				revisions.addElement(vmRevision);
			}

			// Cache the ViewMemberRevisions array we've just read
			m_ViewMemberRevisions = (ViewMemberRevision[])revisions.toArray(new ViewMemberRevision[revisions.size()]);
		}

		// Private methods and data
		private static final CommandRoute m_route =
			new CommandRoute(
				Integer.MIN_VALUE, 0,
				10065, "PROJ_CMD_GET_ITEM_REVISIONS");
		/* CommandRoute getCommandRoute() */
		CommandRoute getCommandRoute()
		{
			return m_route;
		}

		private int m_itemID;
		private ViewConfiguration m_config;
		private com.cylavan.Type m_type;
		private ViewMemberRevision[] m_ViewMemberRevisions;
	}

	public ViewMemberRevision[] getViewMemberRevisions()
	{
		Server server = this.getServer();

		com.cylavan.Type type = server.getTypes().VIEW_MEMBER_REVISION;
		type.ensureProperties();	// this optimizes the repeated calls to pidForIndex()

		return CmdGetViewMemberRevisions.getViewMemberRevisions(this);
	}


	/**
	 * Get the workflow for the current type from the view. Returns
	 * <code>null</code> if there is no view.
	 */
	/* Workflow getWorkflow() */
	Workflow getWorkflow()
	{
		// Without a view there is no workflow to look up.
		return m_view == null ? null : m_view.getWorkflow((Type)getType());
	}

	/**
	 * Internal view member data class
	 */
	static class ViewMember_Data extends TypedResource.TypedResource_Data
	{
		ViewMember_Data(int vmid, com.cylavan.Type.MetaData metadata)
		{
			super(metadata);
			m_VMID = vmid;
		}

		// overrides TypedResource_Data
		Object copy()
		{
			ViewMember_Data newData = new ViewMember_Data(m_VMID, m_typeData);
			// The base members are copied first. The deleted flag and snapshot time are
			// ViewMember_Data fields that the base copy does not cover.
			copyInto(newData);
			return newData;
		}

		void copyInto(ViewMember_Data target)
		{
			copyMembersTo(target);

			target.m_bIsDeleted = m_bIsDeleted;
			target.m_snapshotTime = m_snapshotTime;
		}

		// overrides TypedResource_Data
		int getID()
		{
			return m_VMID;
		}
		void setVMID(int vmid)
		{
			m_VMID = vmid;
		}

		DateTime getSnapshotTime()
		{
			return m_snapshotTime;
		}

		void setSnapshotTime(DateTime snapshotTime)
		{
			m_snapshotTime = snapshotTime;
		}

		void setDeleted(final boolean bIsDeleted)
		{
			// Always stores one of the two shared Boolean constants.
			m_bIsDeleted = bIsDeleted ? isTrue : isFalse;
		}

		/**
		 * Returns null until setDeleted has been called, for example on data not yet read from the
		 * server.
		 */
		Boolean isDeleted()
		{
			return m_bIsDeleted;
		}

		/* members */
		private int m_VMID;

		/**
		 * This shared default stays in place until the fetch marshaler stamps the item with the
		 * server's update time.
		 */
		private static final DateTime ZERO_DATE = new DateTime(0.0);
		private DateTime m_snapshotTime = ZERO_DATE;
		protected Boolean m_bIsDeleted;

		private static Boolean isTrue = Boolean.TRUE;
		private static Boolean isFalse = Boolean.FALSE;
	}

	/**
	 * Cache of view member data.
	 */
	/* static */
	static class ViewMember_Cache extends TypedResource_Cache
	{
		ViewMember_Cache(final ViewMember_CacheManager mgr, final com.cylavan.Type.MetaData metadata)
		{
			super(mgr.getServerCacheManager(), metadata);
			m_mgr = mgr;
		}

		private static final class Item_VariantMatrix_Marshaler extends TypedResource_VariantMatrix_Marshaler
		{
			Item_VariantMatrix_Marshaler(
				final ViewMember.Type resourceType,
				final com.cylavan.PropertyCollection propSchema,
				final Hashtable itemMap,
				final DateTime updateTime)
			{
				super(resourceType, propSchema, itemMap);
				m_updateTime = updateTime;
			}

			// stamp each item read with the update time
			public void endItem(final Object value)
			{
				// The marshaler can pass null, and such rows are not stamped.
				if (value != null)
				{
					((ViewMember_Data)value).setSnapshotTime(m_updateTime);
				}
			}

			private DateTime m_updateTime;
		}

		/**
		 * Basic Get command for refreshing the properties of one or more items.
		 * It also sets the snapshot time of the items it reads.
		 */
		private static final class ViewMember_Cmd_GetData extends CmdMacroComponentServiceCommand
		{
			/**
			 * Fetch one or more items by VMID.  The returned objects are initialized with property
			 *  values as per the indicated bit mask.
			 * @param view the view from which the items are fetched
			 * @param vmType the type of object which should be fetched.
			 * @param vmIDs an array of integers identifying the items to be fetched.
			 * @param bits a bitmask indicating which cacheable properties should be fetched
			 * @return an array of filled ViewMember_Data values (never null)
             */
			static ViewMember_Data[] fetch(final View view, final ViewMember.Type vmType, final int[] vmIDs, final BitSet bits)
			{
				final Server server = view.getServer();

				// Older servers always get chunks of OLD_ITEM_CHUNK_SIZE. Newer servers get evenly
				// spread chunks.
				int chunkSize = getChunkSize(server, vmIDs.length);

				// one vector to hold all results
				Vector data = new Vector(vmIDs.length);
				// split the fetch in semi-sane chunks
				int [][] idChunks = chunk(vmIDs, chunkSize);

				Server vmTypeServer = vmType.getServer();
				// Progress is sized to all IDs across all chunks. The finally block resets it to 0
				// even if a chunk fails.
				vmTypeServer.initCommandProgress(vmIDs.length);
				try
				{
					// make one trip to the server for each chunk
					for (int i = 0; i < idChunks.length; i++)
					{
						ViewMember_Data[] dataChunk = fetchChunk(view, vmType, idChunks[i], bits);
						for (int j = 0; j < dataChunk.length; j++)
						{
							data.addElement (dataChunk[j]);
						}
					}
				}
				finally
				{
					vmTypeServer.initCommandProgress(0);
				}
				ViewMember_Data[] result = new ViewMember_Data[data.size()];
				data.toArray(result);
				return result;
			}

			// number of items per request for older servers
			static private final int OLD_ITEM_CHUNK_SIZE = 500;
			// this sets the number of items per chunk we want to ask the server for
			static private int NEW_ITEM_CHUNK_SIZE = 1000;
			// upper bound on the number of chunks a request is split into
			static private int NEW_ITEM_MAX_CHUNKS = 4;

			// pick the number of items to fetch per request
			static private int getChunkSize(Server server, int count)
			{
				// older servers get the fixed old chunk size
				if (!SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(),
					(short)100, "1.93"))
				{
					return OLD_ITEM_CHUNK_SIZE;
				}
				// Caps a large request at NEW_ITEM_MAX_CHUNKS trips and sizes the chunks evenly.
				// For example, 2500 IDs need 3 chunks of 834, while 10000 IDs would need 10
				// chunks, which is capped at 4 chunks of 2500. A chunk can therefore hold more
				// than NEW_ITEM_CHUNK_SIZE items.
				int chunks = (count + NEW_ITEM_CHUNK_SIZE - 1) / NEW_ITEM_CHUNK_SIZE;
				if (NEW_ITEM_MAX_CHUNKS > 0 && chunks > NEW_ITEM_MAX_CHUNKS) chunks = NEW_ITEM_MAX_CHUNKS;
				// spread the items evenly over the chunks
				return (count + chunks - 1) / chunks;
			}

			private static ViewMember_Data[] fetchChunk(View view, ViewMember.Type vmType, int[] vmIDs, BitSet bits)
			{
				Server server = view.getServer();
				ViewMember_Cmd_GetData cmd = new ViewMember_Cmd_GetData(server, view, vmType, vmIDs, bits);
				cmd.execute();
				return cmd.m_result;
			}

			// chunks one big array into several arrays with no more than size elements in them
			private static int[][] chunk(int[] ids, int size)
			{
				// do the math:  ensure that the number of chunks is accurate
				final boolean even = ((ids.length % size) == 0);
				int folks = ids.length;
				// Rounds the chunk count up. For example, 2500 IDs with size 834 give 2 full
				// chunks and a last chunk of 832. folks counts the IDs not yet copied, so only the
				// final chunk is shorter.
				int chunks = (ids.length / size) + (even ? 0 : 1);
				int[][] result = new int[chunks][];
				int offset = 0;
				for (int i=0; i<chunks; i++)
				{
					int chunkSize = size;
					if (folks < size) chunkSize = folks;
					int[] chunk = new int[chunkSize];
					java.lang.System.arraycopy(ids, offset, chunk, 0, chunkSize);
					offset += chunkSize;
					result[i] = chunk;
					folks -= chunkSize;
				}
				return result;
			}

			/**
			 * Construct a GetData command.
			 */
			private ViewMember_Cmd_GetData(Server server, View view, ViewMember.Type vmType, final int[] vmIDs, final BitSet bits)
			{
				super(server, view, vmType);
				vmType.ensureProperties();

				m_typ = vmType;
				m_pc = vmType.getProperties();

				// Keep the IDs to fetch
				m_vmIDs = vmIDs;

				// Make a bit mask available for later
				m_bits = bits;

				// Collect the property IDs selected by m_bits
				m_pids = new Vector();
				final int count = m_typ.getCacheablePropertyCount();
				for (int i = 0; i < count; ++i)
				{
					if (m_bits != null && m_bits.get(i))
					{
						int pid = m_typ.pidForIndex(i);
						final Integer pidObject = new Integer(pid);
						m_pids.add(pidObject);
					}
				}

				// Construct the ViewMember_Data[] with a list of
				// shell-ViewMember_Data instances which will
				// be populated during the commands execution.
				final int clen = m_vmIDs.length;
				// One shell per requested ID, in request order. A duplicate ID gets its own shell,
				// and all shells for that ID share one Vector in the map, so the marshaler can
				// fill every one of them.
				m_result = new ViewMember_Data[clen];
				Hashtable itemIDs2Items = new Hashtable();
				for(int i=0;i<clen;++i)
				{
					int vmID = m_vmIDs[i];
					ViewMember_Data temp_vmData = new ViewMember_Data(vmID, m_typ.getTypeData());
					m_result[i] = temp_vmData;
					Integer boxedItemID = new Integer(vmID);
					if (!itemIDs2Items.containsKey(boxedItemID))
					{
						itemIDs2Items.put(boxedItemID, new Vector());
					}
					Vector elements = (Vector) itemIDs2Items.get(boxedItemID);
					elements.add(temp_vmData);
				}
				m_IDsToData = itemIDs2Items;

				// Data is always fetched at the tip configuration, whatever configuration the view
				// has.
				m_viewConfig = ViewConfiguration.createTip();
			}

			/**
			 * doesn't change anything
			 */
			public boolean isRetrySupported()
			{
				return true;
			}

			public void push(Command cmd)
				throws IOException
			{
				int i;

				// Convert the property IDs to an integer array
				Integer[] temp = (Integer[])m_pids.toArray(new Integer[0]);
				int[] pids = new int[temp.length];
				for(i = 0; i < pids.length; i++)
					pids[i] = temp[i].intValue();

				// We always write the property count first
				cmd.writeInt(pids.length);

				for(i = 0; i < pids.length; i++)
				{
					cmd.writeInt(pids[i]);
				}
				// then write a constant 1
				cmd.writeInt(1);

				// then write a zero time
				cmd.writeTime(0.0);

				// then write the ViewMemberID's being fetched
				int len = m_vmIDs.length;
				cmd.writeInt(len);
				for(i = 0; i < len; i++)
				{
					cmd.writeInt(m_vmIDs[i]);
				}

				// then write the configuration control
				m_viewConfig.writeGuts(cmd);

				// and lastly, write a DateTime and be done
				cmd.writeTime(0.0);
			}

			public void pop(Command cmd)
				throws IOException
			{
				// The server returns the update time first.
				final DateTime updateTime = new DateTime(cmd.readTime());

				//
				// The server is returning 2 data collections
				// the first is an array of active ViewMembers and snapshot times
				// the 2nd is a set of deleted ViewMembers

				// FIRST we want to deserialize and populate the active ( non-deleted ) ViewMembers
				{
					// Active items come first and deleted items second. Reading the matrices in
					// the other order would flip the deleted flags.
					TypedResource_VariantMatrix_Marshaler itemEater = new Item_VariantMatrix_Marshaler(m_typ, m_pc,
						m_IDsToData, updateTime);
					Vector activeViewMembers = VariantMatrix_Reader.read(cmd, itemEater);
					for (int i = 0; i < activeViewMembers.size(); i++)
					{
						ViewMember_Data viewMemberData = (ViewMember_Data) activeViewMembers.get(i);
						viewMemberData.setDeleted(false);
					}
				}
				// SECOND we want to deserialize and populate the deleted ViewMembers
				{
					TypedResource_VariantMatrix_Marshaler reader = new Item_VariantMatrix_Marshaler(m_typ, m_pc, m_IDsToData, updateTime);
					Vector deletedViewMembers = VariantMatrix_Reader.read(cmd, reader);
					for (int i = 0; i < deletedViewMembers.size(); i++)
					{
						ViewMember_Data viewMemberData = (ViewMember_Data) deletedViewMembers.get(i);
						viewMemberData.setDeleted(true);
					}
				}

				// FINALLY:  Tell the progress count we've done some work
				Server server = cmd.getServer();
				// Progress advances by the number of IDs requested in this chunk, not by the
				// number of rows returned.
				server.incrementCommandProgress(m_vmIDs.length);
			}

			// Private methods and data
			private static final CommandRoute m_route =
				new CommandRoute(
					Integer.MIN_VALUE, 524288,
					2002, "PROJ_CMD_REFRESH_ITEMS");
			/* CommandRoute getCommandRoute() */
			CommandRoute getCommandRoute()
			{
				return m_route;
			}

			private ViewMember.Type m_typ;
			private com.cylavan.PropertyCollection m_pc;
			private int[] m_vmIDs;
			private BitSet m_bits;
			private Vector m_pids;
			ViewConfiguration m_viewConfig;
			private final ViewMember_Data[] m_result;
			private Hashtable m_IDsToData;
		}

		final static class Repository
		{
			Repository(final View view, final BitSet bits, final boolean isRefresh, final EventListener listener)
			{
				m_view = view;
				m_bits = bits;
				m_bRefresh = isRefresh;
				m_listener = listener;
			}
			public View getView()
			{
				return m_view;
			}
			public BitSet getBits()
			{
				return m_bits;
			}
			public boolean isRefresh()
			{
				return m_bRefresh;
			}
			public EventListener getListener()
			{
				return m_listener;
			}

			private View m_view;
			private BitSet m_bits;
			private boolean m_bRefresh;
			private EventListener m_listener;
		}

		public Server_CacheManager getServerCacheManager()
		{
			return m_mgr.getServerCacheManager();
		}

		/**
		 * Get the view configuration cache manager for this cache
		 */
		public ViewConfiguration_CacheManager getViewConfigCacheManager()
		{
			return m_mgr.getViewConfigCacheManager();
		}

		/**
		 * Runs the MPX view member event marshalers for one item.
		 */
		private final static class RunnableEx implements Runnable
		{
			private RunnableEx(final ViewMember_Cache cache, final MPXEventQueue q, final int vmID, final ViewMember_Data data)
			{
				this.q = q;
				this.vmID = vmID;
				this.data = data;
				this.m_cache = cache;
			}
			public void run()
			{
				m_cache.invokeMPXViewMemberEventMarshalers(q, vmID, data);
			}
			private final MPXEventQueue q;
			private final int vmID;
			private final ViewMember_Data data;
			private final ViewMember_Cache m_cache;
		}


		/**
		 * Updates the cached data of a view member and, if there is a
		 * listener, reports the change to it.
		 */
		public void updateCachedObject(
			final Object state,
			final CacheRef ref,
			final Cacheable data)
		{
			// state is expected to be the Repository built by populate or refresh.
			final ViewMember_Cache.Repository repos = (ViewMember_Cache.Repository)state;
			final EventListener listener = repos.getListener();
			ViewMember vm = (ViewMember)ref;
			ViewMember viewMemberBeforeChange = null;
			if (listener != null)
			{
				// Only clone if we need to generate events
				viewMemberBeforeChange = vm.copyViewMember(COPY_NO_POPULATE);
			}

			// Call the base class
			super.updateCachedObject(state, ref, data);

			if (listener != null)
			{
				// Notify the listener of the change
				onChanged(viewMemberBeforeChange, vm, listener);
			}
			// else - no notification required
		}

		/**
		 * This method fetches the given properties for a set of objects which all reside
		 * in the same view context.
		 */
		public void populate(final View view, final Vector objects, final BitSet bits, final EventListener listener)
		{
			// Get a list of the items which really need to be fetched (ignore those
			// that are new or have already been fetched)
			Vector itemsToFetch = new Vector();
			final Object [] values = objects.toArray();
			for (int i = 0; i < values.length; i++)
			{
				final ViewMember item = (ViewMember)values[i];
				// New items have nothing on the server to fetch, and items whose cached data
				// already has every bit set are skipped. If nothing remains, no command is sent.
				if (item.isNew())
					continue;
				final Object itemData = item.getCachedObject();
				if (!((ViewMember_Data)itemData).hasValues(bits))
				{
					itemsToFetch.addElement(item);
				}
			}

			if (itemsToFetch.size() > 0)
			{
				Repository consolidator = new Repository(view, bits, false, listener);
				internalRefresh(consolidator, itemsToFetch);
			}
		}

		/**
		 * Populate a set of objects which all reside in the same view context, using
		 * the type of the first object to map the property names.
		 */
		public void populate(final View view, final Vector objects, final String[] items, final EventListener listener)
		{
			if (objects.size() > 0)
			{
				// The bits come from the first object's type, so every object is expected to share
				// that type.
				final BitSet bits = getBitsForPropertyNames(((ViewMember)objects.elementAt(0)).getType(), items);
				populate(view, objects, bits, listener);
			}
		}

		/**
		 * Returns true if any of the objects is dirty or lacks a property in bits.
		 * Without MPX this always returns true.
		 */
		public boolean isRefreshRequired(
			final Object[] objects,
			final BitSet bits)
		{
			// Without MPX, cached data cannot be known to be current, so a refresh is always
			// reported.
			if (!isMPXAvailable()) return true;
			return checkRefresh(objects, bits, null);
		}

		/**
		 * Same as above, for property names.
		 */
		public boolean isRefreshRequired(
			final Object[] objects,
			final String[] newPropertyNames)
		{
			// Determine the bit mask of property IDs to be fetched
			if (objects.length > 0)
			{
				final BitSet newBits =
					getBitsForPropertyNames(((ViewMember)objects[0]).getType(), newPropertyNames);
				return isRefreshRequired(objects, newBits);
			}
			// Default behavior is to say that a refresh is NOT required
			// in this case
			return false;
		}

		/**
		 * This method refreshes the internal data cache for all the items in the specified
		 * array so that it at least contains the properties indicated by names.
		 * It does NOT return values directly.
		 */
		public void refresh(
			final View view,
			final Vector objects,
			final String[] names,
			final EventListener listener)
		{
			if (objects.size() > 0)
			{
				final BitSet newBits =
					getBitsForPropertyNames(((ViewMember)objects.elementAt(0)).getType(), names);
				refresh(view, objects, newBits, listener);
			}
		}

		/**
		 * Refresh the specified items
		 */
		public void refresh(
			final View view,
			Vector objects,
			final BitSet bits,
			final EventListener listener)
		{
			if (isMPXAvailable())
			{
				// Determine which of the specified objects needs to be fetched
				Vector itemsToFetch = new Vector();
				// With MPX, only dirty items or items lacking bits are refreshed, and the method
				// returns early if there are none. Without MPX, every item is refreshed.
				if (checkRefresh(objects.toArray(), bits, itemsToFetch))
					objects = itemsToFetch;
				else
					return;
			}

			Repository eventConsolidator =
				new Repository(view, bits, true, listener);

			// Capture the state of the objects to be refreshed
			Hashtable itemCopies = new Hashtable();
			// The cached data is saved before the refresh, keyed by the ViewMember itself. After
			// the refresh it is sparse-copied onto each item's new cached data.
			final ViewMember[] vms =
				(ViewMember[])objects.toArray(new ViewMember[objects.size()]);
			for (int i = 0; i < vms.length; i++)
			{
				Cacheable cacheable = vms[i].getCachedObject();
				itemCopies.put(vms[i], cacheable);
			}
			internalRefresh(eventConsolidator, objects);

			// Copy from the saved state onto the refreshed data
			final ViewMember[] currentItems =
				(ViewMember[])objects.toArray(new ViewMember[objects.size()]);
			for (int i = 0; i < currentItems.length; i++)
			{
				ViewMember_Data currentData = (ViewMember_Data)currentItems[i].getCachedObject();
				ViewMember_Data savedData = (ViewMember_Data)itemCopies.get(currentItems[i]);
				savedData.sparseCopyTo(currentData);
			}
		}

		/**
		 * Internal method to check whether any of the specified objects is dirty or
		 * lacks some of the data elements identified by bits.
		 * If retVal is null, returns true on the first such object; otherwise adds
		 * every such object to retVal and returns true if there was any.
		 */
		public boolean checkRefresh(final Object[] objects, final BitSet bits, Vector retVal)
		{
			Object[] all = objects;
			for (int i = 0; i < all.length; i++)
			{
				ViewMember item = (ViewMember)all[i];
				ViewMember_Data cached = (ViewMember_Data)item.getCachedObject();
				if(cached.isDirty() || !cached.hasValues(bits))
				{
					if(retVal == null)
						return true;
					else
						retVal.addElement(item);
				}
			}
			// With retVal null, an earlier return already handled any hit, so reaching here means
			// none was found.
			return retVal == null ? false : retVal.size() > 0;
		}

		// CacheInterface
		/* super */ public boolean isFetchRequired(Cacheable data, Object state)
		{
			final Repository repository = (Repository)state;
			// For a populate, as opposed to a refresh, every item handed in is fetched. populate
			// has already filtered the items.
			if( !repository.isRefresh() )
				return true;
			if(super.isFetchRequired(data, repository))
				return true;
			BitSet bits = repository.getBits();
			final ViewMember_Data refresh = (ViewMember_Data)data;
			return !refresh.hasValues(bits);
		}

		// CacheInterface
		/* super */ public Cacheable set(Cacheable data)
		{
			// The ViewMember_Data is sparse in that it is constructed to contain only
			// a few values. The goal in this code is to merge the incoming data with
			// what is already cached for the same ID.
			final ViewMember_Data newData = (ViewMember_Data)data;
			// newData is cast before this check, but a cast of null does not throw.
			if (data == null)
			{
				return null;
			}

			// Compare value
			Integer key = Variant.toInteger(newData.getID());
			ViewMember_Data ret = (ViewMember_Data)m_contents.get(key);
			boolean needsSave = false;
			boolean needsFlush = false;
			if (ret != null)
			{
				// Existing ViewMember - check for differences
				int count = newData.size();
				boolean isMPX = isMPXAvailable();
				boolean hasRevisionNumber = newData.hasIndexForName("RevisionNumber");
				boolean hasID = newData.hasIndexForName("ID");
				Object newRevisionNumber = hasRevisionNumber ? newData.getByName("RevisionNumber") : null;
				Object oldRevisionNumber = hasRevisionNumber ? ret.getByName("RevisionNumber") : null;
				// If either revision number is missing, the incoming data counts as newer. The
				// same default applies to the ID comparisons below. Together they decide whether
				// cached values may be carried into the incoming data.
				boolean isNewRevisionSuperior = ((newRevisionNumber != null)&&(oldRevisionNumber != null))
					? ((Integer)newRevisionNumber).intValue() > ((Integer)oldRevisionNumber).intValue() : true;
				Object newID = hasID ? newData.getByName("ID") : null;
				Object oldID = hasID ? ret.getByName("ID") : null;
				boolean isNewIDSuperior = ((newID != null)&&(oldID != null))
					? ((Integer)newID).intValue() > ((Integer)oldID).intValue() : true;
				boolean isSameID = ((newID != null)&&(oldID != null))
					? ((Integer)newID).intValue() == ((Integer)oldID).intValue() : true;
				for (int i = 0; i < count; i++)
				{
					if (newData.hasValue(i))
					{
						// The incoming item has a value for this property
						if (ret.hasValue(i))
						{
							// Compare values
							final Object a = newData.get(i);
							final Object b = ret.get(i);
							if (!Property.areValuesEqual(a, b))
							{
								// non-matching value: update
								needsFlush = true;
								needsSave = true;
							}
							// else, this is great...no need to adjust the cache
						}
						else
						{
							needsSave = true;
							if (!isMPX)
							{
								needsFlush = true;
							}
						}
					}
					else if (ret.hasValue(i))
					{
						// The incoming object lacks a property value.
						// Copy from the cache to preserve what we already knew.
						if (isMPX)
						{
							// With MPX, a value missing from the incoming data is carried over
							// from the cache only if the incoming data is for a higher ID, or for
							// the same ID at a higher revision. Otherwise the property stays empty
							// in the data that replaces the cache entry.
							if (isNewIDSuperior||(isSameID&&isNewRevisionSuperior))
							{
								newData.put(i, ret.get(i));
							}
						}
						else
						{
							// Without MPX, any property the incoming data lacks makes the cached
							// entry stale.
							needsFlush = true;
							needsSave = true;
						}
					}
				}
			}
			else
			{
				// This is a newly seen object
				needsSave = true;
			}
			// needsFlush is only ever set when a cached entry exists, so ret is not null here. The
			// old entry is marked dirty and its ObjectID mapping is dropped before the new data
			// takes its place.
			if (needsFlush)
			{
				// Mark the object dirty
				ret.setDirty(true);

				// Maintain internal store/fetch bookkeeping
				removeViewMemberIDForObjectID(ret);
			}

			if (needsSave)
			{
				// When values were only added, never changed, the superseded entry is still marked
				// dirty so holders of it know it was replaced.
				if (ret != null && !needsFlush)
				{
					ret.setDirty(true);
				}
				newData.setDirty(false);

				// Cache the new data
				m_contents.put(key, newData);
				setModified();

				// Maintain internal data structures
				addViewMemberIDForObjectID(newData);

				ret = newData;
			}
			else if (ret != null)
			{
				ret.setDirty(false);
				// Nothing differed, so the cache keeps ret. If this fetch newly reports the item
				// as deleted, the caller gets newData, which carries the deleted flag, while the
				// cached entry stays unchanged.
				if (Boolean.FALSE.equals(ret.m_bIsDeleted) && Boolean.TRUE.equals(newData.m_bIsDeleted))
				{
					// We received a delete on an item we thought still existed
					return newData;
				}
			}
			return ret;
		}

		/* super */ protected Cacheable[] fetch(Object state, int[] ids)
		{
			// Every ID in one fetch is read through the view and property bits of the same
			// Repository.
			Repository repository = (Repository)state;
			View view = repository.getView();
			Server server = view.getServer();
			final ViewMember.Type vmType = (ViewMember.Type)server.getTypes().find(getClassID());
			return ViewMember_Cmd_GetData.fetch(view, vmType, ids, repository.getBits());
		}

		ViewMember_CacheManager m_mgr;

		String REVISION_NUMBER;

		public static final int COPY_NO_POPULATE = 1;

		// Will contain the count of properties backed by this type of item cache
		// which are directly cacheable
		int m_nCacheableProperties = -1;
		// Internal index identifying which cacheable property maps to the
		// static ObjectID string
		int OBJECT_ID_INDEX = -1;
		// Internal index identifying which cacheable property maps to the
		// static RevisionNumber string
		int REVISION_NUMBER_INDEX = -1;
		// Internal index identifying which cacheable property maps to the
		// static ConfigurationTime string
		int CONFIGURATION_TIME_INDEX = -1;
		// Maps the ObjectIDs to VMIDs
		Hashtable m_ObjectIDsToViewMemberIDs = new Hashtable();
		Hashtable m_PropertyNamesToBitSets = new Hashtable();
		Hashtable m_PidToIsRevisionIndependent = new Hashtable();

		private boolean m_supportsLockItemsAtViewTipConfiguration = true;

		protected Hashtable m_MPXViewMemberEventMarshalers = new Hashtable();
	}
}
