package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.MPXException;
import com.borland.cylavan.impl.NetMonitor;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ServerCommandEvent;
import com.borland.cylavan.impl.ServerCommandListener;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl._private_.notify.FolderEventNotifier;
import com.borland.cylavan.impl._private_.notify.ItemEventNotifier;
import com.borland.cylavan.impl._private_.notify.ViewMemberEventNotifier;
import com.borland.cylavan.impl._private_.vts.pickle.ViewMemberConfig;
import com.borland.cylavan.impl.util.MD5;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Fills requested properties for view members of any mix of types and views, from the embodied
 * peer, the cache agent or server commands, and tracks the bytes received by this server's
 * commands.
 */
public class PopulateViewMembers implements ServerCommandListener
{
	private Server m_server = null;
	private boolean m_isForRefresh = false;
	private CacheAgentClient m_client = null;
	/**
	 * end() records tracked commands under this name; fetchFromCache switches it to "mini" only
	 * while fetching the properties needed for hashing.
	 */
	private String m_whichStat = "fetch";
	private static Boolean isTrue = new Boolean(true);
	/**
	 * One buffer is reused by every computeVMMD5 call on this instance: 16 repository-ID bytes,
	 * three 4-byte ints and one 8-byte double, 16+4+4+4+8 = 36.
	 */
	private byte[] m_vmMD5Buffer = new byte[36];

	public PopulateViewMembers(Server server)
	{
		this(server, false);
	}

	public PopulateViewMembers(Server server, boolean isForRefresh)
	{
		m_server = server;
		m_isForRefresh = isForRefresh;
	}

	/**
	 * Grouped by type because populateByType resolves property names against its first member's
	 * type only.
	 */
	public void populateValues(Vector viewMembers, String[] propertyNames, boolean isEvent)
	{
		// group the vector by Types.
		Hashtable t_hashOfVectors = new Hashtable();
		Enumeration vms = viewMembers.elements();
		while (vms.hasMoreElements())
		{
			ViewMember vm = (ViewMember) vms.nextElement();
			Type memberType = vm.getType();
			if (!t_hashOfVectors.containsKey(memberType))
				t_hashOfVectors.put(memberType, new Vector());
			((Vector) t_hashOfVectors.get(memberType)).addElement(vm);
		}
		Enumeration keys = t_hashOfVectors.keys();
		while (keys.hasMoreElements())
		{
			Type key = (Type) keys.nextElement();
			populateByType((Vector) t_hashOfVectors.get(key), propertyNames, isEvent);
		}
	}

	/**
	 * All members must share one type. Each member is routed to its embodied peer's view, and only
	 * peers that still lack data are fetched.
	 */
	private void populateByType(Vector viewMembers, String[] propertyNames, boolean isEvent)
	{
		Hashtable t_hashHistoricalByEmbodied = new Hashtable();
		Hashtable t_hashOfBooleans = new Hashtable();
		Property[] t_reqProperties = null;
		String[] t_propertyNames = null;
		Property[] t_cachedProps = null;

		// First, build a vector of vectors of viewmembers grouped by view.
		Hashtable t_hashOfVectors = new Hashtable();
		int k = 0;
		for (k = 0; k < viewMembers.size(); k++)
		{
			boolean t_actuallyGoFetch = false;
			ViewMember vm = (ViewMember) viewMembers.get(k);
			if (t_reqProperties == null)
				t_reqProperties = vm.getType().propertiesForNames(propertyNames);
			ViewMember embodied = vm.getView().getPeerViewMemberForServerView(vm);

			if (embodied != null)
			{
				// if they are not equal, means that property isDisembodied
				// so the properties are fetched from the embodied item.
				if (vm != embodied)
				{
					if (propertyNames == null)
						propertyNames = vm.getType().getPropertyNames(t_reqProperties);
					// first, lets see if those properties are cached or not.
					ViewMember_Data vm_data = (ViewMember_Data) vm.getCachedObject();
					for (int i = 0; i < t_reqProperties.length; i++)
					{
						// then copy them into the disembodied item.
						if (!vm.isCachedProperty(t_reqProperties[i]))
						{
							// take the value from the embodied item if it already has it,
							// otherwise the embodied item has to be fetched.
							if (embodied.isCachedProperty(t_reqProperties[i]))
								vm_data.putByName(propertyNames[i], embodied.getCachedValue(t_reqProperties[i]));
							else
							{
								// Only one disembodied member is remembered per embodied peer; a
								// later one replaces the earlier.
								t_hashHistoricalByEmbodied.put(embodied, vm);
								// Records whether the peer had any cached data before this fetch,
								// so that data fetched only for copying can be discarded
								// afterwards.
								t_hashOfBooleans.put(embodied, new Boolean(embodied.hasCachedProperties()));
								t_actuallyGoFetch = true;
							}
						}
					}
				}
				else
					t_actuallyGoFetch = true;

				// next, we add it to the main hashtable
				IdentityKey ref = new IdentityKey(embodied.getView());
				if (!t_hashOfVectors.containsKey(ref))
					t_hashOfVectors.put(ref, new Vector());
				// need to get only the embodied ones, otherwise, we are
				// replicating the properties for NO reason.
				Vector t_entry = (Vector) t_hashOfVectors.get(ref);
				// A view may end up with an empty list; fetchFromCache and execute both return
				// early on empty input.
				if (t_actuallyGoFetch)
					t_entry.add(embodied);
			}
		}

		Enumeration vectorKeys = t_hashOfVectors.elements();
		while (vectorKeys.hasMoreElements())
		{
			Vector needFullGetFromView = (Vector) vectorKeys.nextElement();

			Vector checkItems = new Vector();
			for (int i = 0; i < needFullGetFromView.size(); i++)
			{
				ViewMember vm = (ViewMember) needFullGetFromView.elementAt(i);
				// New members and members already holding every requested property are skipped.
				if (!vm.isNew() && !vm.getCache().isPopulated(t_reqProperties))
					checkItems.add(vm);
			}

			// A false result means the cache agent did not handle the list, so the server is asked
			// directly.
			if (!fetchFromCache(checkItems, propertyNames, isEvent))
			{
				execute(checkItems, propertyNames, isEvent);
			}
		}

		// This runs after all fetches, so the peers now hold the values to copy. Client-calculated
		// properties are not copied.
		Enumeration keys = t_hashHistoricalByEmbodied.keys();
		while (keys.hasMoreElements())
		{
			ViewMember embodied = (ViewMember) keys.nextElement();
			ViewMember historic = (ViewMember) t_hashHistoricalByEmbodied.get(embodied);
			ViewMember_Data vm_data = (ViewMember_Data) historic.getCachedObject();
			for (int i = 0; i < t_reqProperties.length; i++)
			{
				if (!historic.isCachedProperty(t_reqProperties[i]) && !t_reqProperties[i].isClientCalculated())
					vm_data.putByName(propertyNames[i], embodied.getCachedValue(t_reqProperties[i]));
			}
			// A peer that had nothing cached before is discarded again, so this fetch does not
			// leave its data behind.
			if (!((Boolean) t_hashOfBooleans.get(embodied)).booleanValue())
				embodied.getCache().discard();
		}
	}

	/**
	 * Routes each member one of three ways: cache managers, CmdGetVersionData by version, or one
	 * CmdGetViewMemberDataInAnyView per disembodied member.
	 */
	private void execute(Vector viewMembers, String[] propertyNames, boolean isEvent)
	{
		// Also guards the recursive calls from fetchFromCache, which can pass empty lists.
		if (viewMembers.size() <= 0)
			return;

		Vector itemsNeeded = new Vector();
		Vector desired_VMs = new Vector();
		Vector embodied_VMs = new Vector();

		// First, let's establish whether all of the passed-in ViewMembers are Items, or something else.
		ViewMember element = (ViewMember) viewMembers.elementAt(0);
		View view = element.getView();
		Type type = element.getType();
		boolean viewSupportsDeletedItems = view.getConfiguration().supportsDeletedItems();
		int vmSize = viewMembers.size();
		String[] idAndCounter = new String[] { "ID", "RevisionNumber" };
		boolean typeHasCounter = type.hasPropertyForName("RevisionNumber");
		for (int i= 0; i < vmSize; i++)
		{
			ViewMember vm = (ViewMember) viewMembers.elementAt(i);
			// refreshing, or a deleted member in a view that does not support deleted items
			boolean isDeletedItem = (m_isForRefresh ||
				(m_server.getSupportedFeatures().hasDeletedItems() && !viewSupportsDeletedItems &&
				isTrue.equals(((ViewMember_Data) vm.getCachedObject()).isDeleted())));

			// members without a known revision go through the caches or the any-view command.
			if (!typeHasCounter || isDeletedItem || !vm.getCache().isPopulated(vm.getType().propertiesForNames(idAndCounter)))
			{
				if (vm.isDisembodied())
					embodied_VMs.addElement(vm);
				else
					itemsNeeded.addElement(vm);
			}
			else
			{
				// current embodied members of a time-based view go through the caches,
				// the rest are fetched by version.
				if (view.getConfiguration().isTimeBased() && !vm.isDisembodied() && !vm.isFromHistory())
					itemsNeeded.addElement(vm);
				else
					desired_VMs.addElement(vm);
			}
		}

		// The listener covers only the cache and version commands; the any-view commands below run
		// after it is removed and are not tracked.
		NetMonitor.addServerCommandListener(this);
		try
		{
			if (itemsNeeded.size() != 0)
			{
				ViewConfiguration_CacheManager vCache = view.getViewConfigCacheManager();
				// The first member decides which cache serves the whole list.
				if (itemsNeeded.get(0) instanceof Item)
				{
					Item_Cache cache = vCache.getItemTypeCacheManager(type).getItemCache();
					ItemUpdateListener listener = type.getNotifier(view);
					// Change events are passed to the item cache only when the caller asked for
					// events.
					if (!isEvent)
						listener = null;

					if (m_isForRefresh)
						cache.refresh(view, itemsNeeded, propertyNames, listener);
					else
						cache.populate(view, itemsNeeded, propertyNames, listener);
				}
				else
				{
					ViewMember_Cache cache = vCache.getViewMemberCacheManager(type).getCache();

					if (m_isForRefresh)
						cache.refresh(view, itemsNeeded, propertyNames, null);
					else
						cache.populate(view, itemsNeeded, propertyNames, null);
				}
			}

			if (desired_VMs.size() != 0)
			{
				// Keys are Integer property IDs.
				Hashtable properties = getPIDsToProperties(type, propertyNames);

				new CmdGetVersionData(desired_VMs, properties, new TypedResource_Marshaler(), viewSupportsDeletedItems)
						.execute( m_server.useConnection(),
								  m_server.getSession().getID(),
								  m_server.getViewSession(view).getID(),
								  m_server.getClassID(type.getName()));
			}
		}
		finally
		{
			NetMonitor.removeServerCommandListener(this);
		}

		if (embodied_VMs.size() != 0)
		{
			Enumeration enumeration = embodied_VMs.elements();
			ViewMemberConfig config = new ViewMemberConfig();
			while (enumeration.hasMoreElements())
			{
				ViewMember viewRequest = (ViewMember) enumeration.nextElement();
				new CmdGetViewMemberDataInAnyView(viewRequest, config, new TypedResource_Marshaler())
						.execute( m_server.useConnection(),
								  m_server.getSession().getID(),
								  m_server.getViewSession(viewRequest.getView()).getID(),
								  m_server.getClassID(viewRequest.getType().getName()));
			}
		}
	}

	public void start(ServerCommandEvent evt)
	{
	}

	public void end(ServerCommandEvent evt)
	{
		// Only commands 2003 and 5001 from this listener's own server are tracked.
		if (m_server == evt.getServer())
			if (evt.getCommandID() == 2003 || evt.getCommandID() == 5001)
				evt.getServer().getThroughputTracker().track(m_whichStat, evt.getBytesReceived(), evt.getCommandTime());
	}

	public void error(ServerCommandEvent evt)
	{
	}

	/**
	 * Null or empty names mean every property of the type. Dependencies are added, and
	 * client-calculated properties are always left out.
	 */
	private static Hashtable getPIDsToProperties(Type type, String[] props)
	{
		Property[] available;
		Hashtable piDsToProperties = new Hashtable(type.getPropertyCount() + 1);

		if (props != null && props.length > 0)
		{
			available = type.propertiesForNames(props);

			// add dependencies if requested.
			available = Property.resolveAllDependencies(available);
			for (int i = 0; i < available.length; i++)
				if (!available[i].isClientCalculated())
					piDsToProperties.put(new Integer(available[i].getID()), available[i]);
		}
		else
		{
			// get ALL the properties.
			available = type.getProperties();
			for (int j = 0; j < available.length; j++)
			{
				Property p = available[j];
				if (!p.isClientCalculated())
					piDsToProperties.put(new Integer(p.getID()), p);
			}
		}
		return piDsToProperties;
	}

	/**
	 * Returns true once the cache agent path has handled the list, including the server fetch for
	 * misses; false means the caller must call execute itself.
	 */
	private boolean fetchFromCache(Vector checkItems, String[] propertyNames, boolean isEvent)
	{
		// The cache agent must be enabled for object properties.
		if (!m_server.getServerInfo().getEnableCacheAgentForObjectProperties())
			return false;

		// If we have no work to do, then we don't need to bother spinning up this
		// potentially expensive functionality.
		if (checkItems.size() == 0)
			return false;

		ViewMember original = (ViewMember) checkItems.get(0);
		Type type = original.getType();

		// sort out the requirements.
		Vector candidates = new Vector();
		// Disembodied members and members of types without RevisionNumber cannot be hashed for the
		// agent and are fetched directly.
		Vector restoreUncached = new Vector();
		boolean typeAlreadyHasRevision = type.hasPropertyForName("RevisionNumber");
		for (int j = 0; j < checkItems.size(); j++)
		{
			ViewMember vm = (ViewMember) checkItems.elementAt(j);
			if (vm.isDisembodied())
				restoreUncached.addElement(vm);
			else
				if (typeAlreadyHasRevision)
					candidates.addElement(vm);
				else
					restoreUncached.addElement(vm);
		}

		if (candidates.size() == 0)
			return false;

		// check to see whether any of the requested properties merit caching.
		// if they do not, then we should not bother with a round trip.
		Property[] requestedProperties = type.propertiesForNames(propertyNames);
		boolean hasCACached = false;
		for (int p = 0; p < requestedProperties.length; p++)
		{
			if (isCACachedProperty(requestedProperties[p]))
			{
				hasCACached = true;
				break;
			}
		}
		if (!hasCACached)
			return false;

		// For statistical purposes, get the weights.
		long allPropWeight = 0;
		long cachedPropWeight = 0;
		long uncachedPropWeight = 0;

		for (int p = 0; p < requestedProperties.length; p++)
		{
			Property property = requestedProperties[p];
			allPropWeight += property.getCacheWeight();
			if (!isCACachedProperty(property))
				uncachedPropWeight += property.getCacheWeight();
		}

		Property[] allProperties = type.getProperties();
		for (int p = 0; p < allProperties.length; p++)
		{
			Property property = allProperties[p];
			if (isCACachedProperty(property))
				cachedPropWeight += property.getCacheWeight();
		}

		// Next, we get a client, if we don't already have one.
		if (m_client == null)
		{
			try
			{
				m_client = m_server.getLiveCacheClient(true,
													   type,
													   original.getView().getProject(),
													   cachedPropWeight,
													   uncachedPropWeight,
													   allPropWeight);
			}
			catch (MPXException ex)
			{
			}
		}

		if (m_client == null)
			return false;

		// Make sure the uncachable items are up to date.
		if (restoreUncached.size() != 0)
			execute(restoreUncached, propertyNames, true);

		Hashtable oldItems = new Hashtable();
		// Copies taken before the fetch serve as the old values in change events.
		if (isEvent)
		{
			for (int q = 0; q < candidates.size(); q++)
			{
				ViewMember oldOne = (ViewMember) candidates.get(q);
				oldItems.put(oldOne, oldOne.copyItem(true));
			}
		}

		// Let's get the miniData first.  To do this, let's find out what things
		// we should do if the checkout succeeds.
		Vector needCachedProperties = new Vector();
		// ID, ModifiedTime and RevisionNumber must be present before computeVMMD5 reads them.
		Hashtable publicPropertyNames = new Hashtable();
		publicPropertyNames.put("ID", isTrue);
		publicPropertyNames.put("ModifiedTime", isTrue);
		if (type.hasPropertyForName("RevisionNumber"))
			publicPropertyNames.put("RevisionNumber", isTrue);

		for (int i = 0; i < requestedProperties.length; i++)
		{
			Property property = requestedProperties[i];
			if (!isCACachedProperty(property))
				publicPropertyNames.put(property.getName(), isTrue);
			else
				needCachedProperties.add(property);
		}

		String[] miniNames = (String[]) publicPropertyNames.keySet().toArray(
				new String[publicPropertyNames.size()]);

		m_whichStat = "mini";
		try
		{
			fetchUncachedProperties(candidates, miniNames);
		}
		finally
		{
			m_whichStat = "fetch";
		}

		// hash for the items that will already be populated, so that we easily propagate their fields.
		Hashtable dependentMembers = new Hashtable();

		// Members with equal repository, class, object, revision and modified time share one
		// checkout entry; the others are filled from it after the fetch.
		Hashtable entries = new Hashtable();
		for (int j = 0; j < candidates.size(); j++)
		{
			ViewMember candidate = (ViewMember) candidates.get(j);
			MD5 hash = computeVMMD5(candidate);
			if (!entries.containsKey(hash))
			{
				entries.put(hash, candidate);
			}
			else
				dependentMembers.put(candidate, entries.get(hash));
		}

		// Convert the Vector of quick & dirty properties into a minimum set.
		Property[] miniProperties = new Property[needCachedProperties.size()];
		for (int j = 0; j < miniProperties.length; j++)
			miniProperties[j] = (Property) needCachedProperties.get(j);

		// Checkout the data from the Cache Agent.
		CacheAgentCheckoutRequestList request = new CacheAgentCheckoutRequestList(entries, miniProperties);

		Date t_start = new Date();

		m_client.fetchRequestList(request, false);

		Date t_end = new Date();

		// Now that the data checkout is off the agent, stats that we got 'em.
		long op_cost = (t_end.getTime() - t_start.getTime()) - request.getTimeToDiscount();
		long op_rate = request.getTotalBytesReceived();
		m_server.getThroughputTracker(m_client.getCacheAgent()).track("fetch",
														op_rate,
														op_cost + 1);

		request.notifyMissed(true);

		// update the dependents.
		for (int j = 0; j < candidates.size(); j++)
		{
			ViewMember requested = (ViewMember) candidates.get(j);
			if (dependentMembers.containsKey(requested))
			{
				ViewMember parent = (ViewMember) dependentMembers.get(requested);
				parent.copyInto((Item) requested, true);
			}
		}

		Hashtable uncachedPropertyNames = new Hashtable();
		Vector cacheMissedItems = new Vector();
		// collect the items that still miss requested properties after the cache fetch.
		for (int k= 0; k < candidates.size(); k++)
		{
			ViewMember cmd0item = (ViewMember) candidates.get(k);

			boolean missed = false;

			// start by seeing whether any of the requested properties need server fetch.
			for (int i = 0; i < requestedProperties.length; i++)
			{
				Property property = requestedProperties[i];
				if (!cmd0item.isCachedProperty(property) && !property.isClientCalculated())
				{
					if (!missed)
					{
						cacheMissedItems.add(cmd0item);
						missed = true;
					}
					uncachedPropertyNames.put(property.getName(), property);
					if (!m_server.m_cacheMissedProperties.containsKey(cmd0item.getType().getName()))
						m_server.m_cacheMissedProperties.put(cmd0item.getType().getName(), new Hashtable());
					// add the property name to the hash (which represents a set...)
					((Hashtable) m_server.m_cacheMissedProperties.get(cmd0item.getType().getName())).put(property.getName(), isTrue);
				}
			}
		}

		// now get them from the server.
		Vector uncachedProperties = new Vector(uncachedPropertyNames.keySet());

		// Null names make the version path request every non-client-calculated property.
		execute(cacheMissedItems, null, false);

		// Notify the entity in whatever way they want.
		if (isEvent)
		{
			// The notifier is tried as folder, then item, then view member.
			Object notifier = null;
			if (original instanceof Folder)
				notifier = original.getView().getFolderNotifier(false);
			if (notifier == null)
				if (original instanceof Item)
					notifier = original.getView().getItemNotifier(type, false);
			if (notifier == null)
				notifier = original.getView().getViewMemberNotifier(type, false);

			if (notifier != null)
			{
				Enumeration e = oldItems.keys();
				while (e.hasMoreElements())
				{
					ViewMember newOne = (ViewMember) e.nextElement();
					ViewMember oldOne = (ViewMember) oldItems.get(newOne);
					if (notifier instanceof FolderEventNotifier)
					{
						FolderEventNotifier fNotifier = (FolderEventNotifier)notifier;
						fNotifier.onFolderChanged((Folder)oldOne, (Folder)newOne);
					}
					else if (notifier instanceof ItemEventNotifier)
					{
						ItemEventNotifier iNotifier = (ItemEventNotifier)notifier;
						iNotifier.onItemChanged((Item)oldOne, (Item)newOne);
					}
					else
						((ViewMemberEventNotifier)notifier).onViewMemberChanged(oldOne, newOne);
				}
				return true;
			}
		}

		return true;
	}

	/**
	 * On refresh every member is fetched; otherwise only members missing one of the named
	 * properties are fetched.
	 */
	private void fetchUncachedProperties(Vector incomingObjects, String[] properties)
	{
		if (incomingObjects.size() > 0)
		{
			if (!m_isForRefresh)
			{
				Property[] requestedProperties = ((ViewMember)incomingObjects.get(0)).getType().propertiesForNames(properties);
				Vector items = new Vector();
				Enumeration e = incomingObjects.elements();
				while (e.hasMoreElements())
				{
					ViewMember item = (ViewMember) e.nextElement();
					if (!item.getCache().isPopulated(requestedProperties))
						items.add(item);
				}
				incomingObjects = items;
			}
			execute(incomingObjects, properties, false);
		}
	}

	/**
	 * Identity, timestamp, comment and revision properties, the listed categories, and properties
	 * the agent has already missed are always fetched from the server.
	 */
	static boolean isCACachedProperty(Property property)
	{
		// Properties excluded by name.

		if (property.getName().equals("ID"))
			return false;

		if (property.getName().equals("ModifiedTime"))
			return false;

		if (property.getName().equals("EndModifiedTime"))
			return false;

		if (property.getName().equals("Comment"))
			return false;

		if (property.getName().equals("ShortComment"))
			return false;

		if (property.getName().equals("CommentID"))
			return false;

		if (property.getName().equals("RevisionNumber"))
			return false;

		// These are the categories of properties we know we are explicitly avoiding.

		if (property.isViewSpecific())
			return false;

		if (property.isRevisionIndependent())
			return false;

		if (property.isClientCalculated())
			return false;

		if (property.isServerCalculated())
			return false;

		if (property.isItemProperty())
			return false;

		if (property.getServer().m_cacheMissedProperties.containsKey(property.getType().getName())
			&& ((Hashtable)property.getServer().m_cacheMissedProperties.get(
				property.getType().getName())).containsKey(property.getName()))
		{
			// this property has already been missed by the cache agent once,
			// so there is no reason to try again.
			return false;
		}

		return true;
	}

	/**
	 * Layout: bytes 0 to 15 are repository ID, 16 class ID, 20 object ID, 24 revision, 28 to 35
	 * modified time. A longer repository ID would overwrite the class ID.
	 */
	private MD5 computeVMMD5(ViewMember vm)
	{
		copyBytes(m_vmMD5Buffer, 0, vm.getServer().getRepositoryID().getData());
		writeInt(m_vmMD5Buffer, 16, vm.getType().getClassID());
		writeInt(m_vmMD5Buffer, 20, vm.getObjectID());
		writeInt(m_vmMD5Buffer, 24, vm.getRevisionNumber());
		writeDouble(m_vmMD5Buffer, 28, vm.getModifiedTime().toOATime());

		MD5 t_hash = new MD5();
		t_hash.computeBufferMD5(m_vmMD5Buffer);
		return t_hash;
	}

	private void copyBytes(byte[] buffer, int index, byte[] bytes)
	{
		for (int i = 0; i < bytes.length; i++)
			buffer[index++] = bytes[i];
	}

	private void writeDouble(byte[] buffer, int index, double value)
	{
		writeLong(buffer, index, Double.doubleToLongBits(value));
	}

	/**
	 * Least significant byte first: 0x0102 is written as 02 01 followed by six zero bytes.
	 */
	private void writeLong(byte[] buffer, int index, long value)
	{
		buffer[index++] = (byte) ((value >>> 0) & 0xFF);
		buffer[index++] = (byte) ((value >>> 8) & 0xFF);
		buffer[index++] = (byte) ((value >>> 16) & 0xFF);
		buffer[index++] = (byte) ((value >>> 24) & 0xFF);
		buffer[index++] = (byte) ((value >>> 32) & 0xFF);
		buffer[index++] = (byte) ((value >>> 40) & 0xFF);
		buffer[index++] = (byte) ((value >>> 48) & 0xFF);
		buffer[index++] = (byte) ((value >>> 56) & 0xFF);
	}

	private void writeInt(byte[] temp, int index, int value)
	{
		temp[index++] = (byte) ((value >>> 0) & 0xFF);
		temp[index++] = (byte) ((value >>> 8) & 0xFF);
		temp[index++] = (byte) ((value >>> 16) & 0xFF);
		temp[index++] = (byte) ((value >>> 24) & 0xFF);
	}
}
