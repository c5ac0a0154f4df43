/*
 * Builds and keeps the list of view members shown for a folder, item type and filter. setContext
 * derives the filter's query and the properties to load, may bulk-refresh the folder, then gather
 * walks the folder, and its subfolders when the scope is full, collecting populated server items
 * that pass the query plus local files not yet on the server. chargeCatalog then prefetches
 * catalog entries that object properties or audit columns refer to, and drops audits whose item
 * class cannot be read. The list and a copy of the last context are the shared state; getQuery and
 * refreshProperties read that copy, so setContext must come first.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.Audit;
import com.cylavan.Catalog;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.PropertyCollection;
import com.cylavan.Query;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.borland.cylavan.impl.util.Attributes;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class ItemsManager
{

	private static String FILE_TYPE = "Type";

	private ItemsManagerContext m_context = null;
	/**
	 * Replaced as a whole by setContext; only removeItems edits it in place.
	 */
	private ViewMemberList m_items = new ViewMemberList();

	public ItemsManager()
	{
		super();
	}

	public IViewMembers getItems()
	{
		return m_items;
	}

	public void removeItems(IViewMembers remove)
	{
		if (remove.size() == 0)
			return;

		// Walks backwards so that removeAt does not shift the entries still to be visited.
		for (int i = m_items.size() - 1; i >= 0; i--)
		{
			ViewMember member = m_items.getAt(i);
			// Saved items are matched by ID
			if (!member.isNew())
			{
				if (remove.find(member.getID()) != null)
					m_items.removeAt(i);
			}
			// New files have no ID (see addLocalFiles); they are matched by full name
			// and only removed if the local file no longer exists.
			else
			{
				// New members that are not files are never removed here.
				if (member instanceof File)
				{
					File cylavanFile = (File) member;
					for (int j = 0; j < remove.size(); j++)
					{
						ViewMember toRemove = remove.getAt(j);
						if (toRemove instanceof File)
						{
							if (((File) toRemove).getFullName().equals(cylavanFile.getFullName()))
							{
								java.io.File file = new java.io.File(cylavanFile.getFullName());
								if (!file.exists())
								{
									m_items.removeAt(i);
								}
								// The search ends at the first member with the same full name; if
								// that local file still exists, the member stays listed.
								break;
							}
						}
					}
				}

			}
		}
	}

	public void setContext(ItemsManagerContext context)
	{
		// A missing context, folder or type yields an empty list instead of an error.
		if (context == null || context.getFolder() == null || context.getType() == null)
		{
			m_items = new ViewMemberList();
		}
		else
		{
			Folder folder = context.getFolder();
			IFolderTreeModel model = context.getFolderTreeModel();
			boolean recurse = context.getFullScope();
			boolean includeNIVFolders = context.getIncludeNIVFolders();
			Query query = null;
			Type type = context.getType();
			Filter filter = context.getFilter();
			Property[] extraProperties = context.getExtraProperties();

			query = getQuery(type, filter);

			// Determine if filter contains groupings
			Filter.Grouping[] gsinfo = filter == null ? null : filter.getGroupings();

			// Determine which server column properties to populate
			boolean isTreeView = context.getViewType() == 1;
			// A view type of 1 is taken as the tree view, which adds the tree columns such as ID,
			// parent ID, creator and creation time.
			Property[] props = getPopulateProps(filter, query, type, extraProperties, isTreeView);

			// The skip flag is one-shot: it is cleared on the caller's context here, so the next
			// setContext with that context refreshes again.
			boolean skipRefreshItems = context.getSkipRefreshItems();
			if (skipRefreshItems)
				context.setSkipRefreshItems(false);

			// Bulk load non-NIV items and properties
			// Note: Items folder exclusion handled down in gather method
			if (folder != null && !folder.isNew() && !SDKTypeUtils.isFolder(type) && !skipRefreshItems)
				folder.refreshItems((Item.Type) type, new PropertyCollection(props), recurse ? -1 : 0);

			// Gather server items and local items
			ViewMemberList items = new ViewMemberList();
			// Fills a new list, so m_items changes only once gathering and catalog loading have
			// finished.
			gather(folder, model, recurse, includeNIVFolders, type, filter, query, items, props);
			// Runs before the list is published, so audits it removes never reach m_items.
			chargeCatalog(items, props, type);
			m_items = items;
		}

		// Keep a copy of the context, taken after processing it.
		m_context = context == null ? null : new ItemsManagerContext(context);
	}

	public Query getQuery()
	{
		// Recomputed from the stored context copy, so this is null until a non-null context has
		// been set.
		if (m_context != null)
			return getQuery(m_context.getType(), m_context.getFilter());
		else
			return null;
	}

	/**
	 * Matches the filter's query to one of the type's queries by ID, using -1 when the filter has
	 * no query. Example: a filter query with ID 7 and type queries with IDs 3 and 7 return the
	 * second; no match, a null filter or a null type give null, meaning no query restriction.
	 */
	private static Query getQuery(Type type, Filter filter)
	{
		Query query = null;
		if (filter != null && type != null)
		{
			int qid = filter.getQuery() == null ? -1 : filter.getQuery().getID();
			Query[] list = type.getQueries();
			if (list != null)
			{
				for (int i = 0; i < list.length; i++)
				{
					if (list[i].getID() == qid)
					{
						query = list[i];
						break;
					}
				}
			}
		}

		return query;
	}

	/**
	 * Depth-first: a folder's own items are appended before those of its subfolders. A folder that
	 * is not user-visible is skipped together with its whole subtree.
	 */
	private static void gather(Folder folder, IFolderTreeModel model, boolean recurse, boolean includeNIVFolders,
		Type type, Filter filter, Query query, ViewMemberList result, Property[] props)
	{
		if (!folder.getUserVisible())
			return;

		// Retrieve child folders, if browsing folders
		// ...otherwise retrieve items from current folder
		Item[] items = null;
		// When browsing the folder type, the items are the folder's child folders from the tree
		// model, following the includeNIVFolders setting.
		if (type instanceof Folder.Type)
			items = model.getChildren(folder, includeNIVFolders);
		else
			items = getFolderItems(folder, type);

		// Add remote items
		PropertyCollection pc = new PropertyCollection(props);
		for (int i = 0; i < items.length; i++)
		{
			Item item = items[i];
			// A server item is kept only if its cache reports it populated for pc and it passes
			// the query, so items the bulk refresh did not load are left out.
			if (showServer(filter) && item.getCache().isPopulated(pc))
				if (query == null || query.evaluate(null, item))
					result.add(item);
		}

		// If item type is file, consider adding local items
		if (showLocal(filter) && type instanceof File.Type && (!folder.isNew() || includeNIVFolders))
		{
			// Local files are considered only for the file type, and for a new folder only when
			// NIV folders are included.
			addLocalFiles(folder, result, query);
		}

		// Add items from child folders, if considering subfolders
		if (recurse)
		{
			// Recursion uses the same model children as folder browsing, so the subfolder scope
			// also follows includeNIVFolders.
			Folder[] subs = model.getChildren(folder, includeNIVFolders);
			for (int i = 0; i < subs.length; i++)
				gather(subs[i], model, recurse, includeNIVFolders, type, filter, query, result, props);
		}
	}

	/**
	 * Adds, as new unsaved File items, the files in the folder's local directory that are not
	 * directories, not excluded names and not already on the server. If the path cannot be
	 * obtained, or the directory is missing or not a directory, nothing is added.
	 */
	private static void addLocalFiles(Folder folder, ViewMemberList result, Query query)
	{
		java.io.File dir = null;
		try
		{
			dir = new java.io.File(folder.getPath());
		}
		catch (Throwable t)
		{
			return;
		}

		Item.Type fileType = (Item.Type) folder.getServer().getTypes().find("File");

		if (!dir.exists() || !dir.isDirectory())
			return;

		// Build table of current server members...
		Hashtable existing = new Hashtable(50);
		Item[] repo = getFolderItems(folder, folder.getServer().getTypes().FILE);
		// Server file names are normalized to their spelling on disk through the canonical path,
		// and server files missing locally are skipped because they cannot collide with a local
		// name. Example: on a file system that ignores case, a server file readme.txt found on
		// disk as README.txt is stored as README.txt, so the local README.txt is not added as new.
		for (int i = 0; i < repo.length; i++)
		{
			// ...storing the case sensitive name of the file as found on disk
			String name = repo[i].getStringValue(repo[i].getType().getProperties().find("Name"));

			// Use the canonical path of the file to get its real name on disk
			java.io.File raw;
			try
			{
				raw = new java.io.File(dir, name);
				if (!raw.exists())
				{
					continue;
				}
				raw = new java.io.File(raw.getCanonicalPath());
				name = raw.getName();
			}
			catch (IOException ioe)
			{
				continue;
			}

			existing.put(name, name);
		}

		String[] localNames = LocalFileCache.getCachedLocalFileNames(dir);

		// Process file list but omit files not on disk
		Vector lnames = new Vector(localNames.length);
		// atts runs parallel to localNames, so index i in each refers to the same file, and
		// loadFileAttributes fills every entry in one call.
		Attributes atts[] = new Attributes[localNames.length];

		// Don't use the canonical path of the directory so that links in its name are preserved
		String dirPath = dir.getPath() + Platform.getFilePathDelimiter();
		for (int i = 0; i < localNames.length; i++)
		{
			atts[i] = new Attributes();
			atts[i].fileName = dirPath + localNames[i];
		}

		Platform.loadFileAttributes(atts);

		for (int i = 0; i < localNames.length; i++)
		{
			String localName = localNames[i];
			// Skip directories, excluded names and files already on the server
			if (!atts[i].isDirectory && !folder.isExcluded(localName) && existing.get(localName) == null)
			{
				lnames.addElement(localName);
			}
		}

		Enumeration enums = lnames.elements();
		while (enums.hasMoreElements())
		{
			String name = (String) enums.nextElement();
			// Each created item gets only its name and is kept only if the query accepts it;
			// having no ID, it is later matched by full name in removeItems.
			File newf = (File) fileType.createItem(folder);
			newf.setName(name);
			if (query == null || query.evaluate(null, newf))
				result.add(newf);
		}
	}

	/**
	 * With no filter, both local and server items are shown; otherwise local files appear only in
	 * the LOCAL or BOTH context, and server items in every context except LOCAL.
	 */
	private static boolean showLocal(Filter filter)
	{
		if (filter == null)
			return true;

		return filter.getContext() == Filter.Context.LOCAL || filter.getContext() == Filter.Context.BOTH;
	}

	private static boolean showServer(Filter filter)
	{
		if (filter == null)
			return true;

		return filter.getContext() != Filter.Context.LOCAL;
	}

	/**
	 * Collects the properties that must be loaded for the view: the tree basics and type-specific
	 * tree columns, ReadStatus when the type has it, the file bookkeeping properties, the query's
	 * properties, the filter's column and grouping properties, and any extra ones. Each is put
	 * under its name, so a name added several times, such as ID, takes one entry. The collected
	 * set is then expanded with Property.resolveAllDependencies.
	 */
	public static Property[] getPopulateProps(Filter filter, Query query, Type type, Property[] extraProperties, boolean tree)
	{
		Hashtable props = new Hashtable();
		if (tree)
		{
			cacheProp(props, type, "ID");
			cacheProp(props, type, type.getPrimaryDescriptor().getName());
			cacheProp(props, type, SDKTypeUtils.getParentIDProperyName(type));
			cacheProp(props, type, "CreatedUserID");
			cacheProp(props, type, "CreatedTime");

			if (SDKTypeUtils.isTopic(type))
			{
				cacheProp(props, type, "ID");
				cacheProp(props, type, "Title");
			}
			else if (SDKTypeUtils.isTask(type))
			{
				cacheProp(props, type, "StTaskName");
				cacheProp(props, type, "StTaskOrigin");
				cacheProp(props, type, "StTaskResponsibility");
			}
			else if (SDKTypeUtils.isRequirement(type))
			{
				cacheProp(props, type, "Name");
			}
		}

		// Checked first because cacheProp needs the named property to exist on the type.
		if (type.getProperties().find("ReadStatus") != null)
			cacheProp(props, type, "ReadStatus");

		// Add properties if we are getting files
		if (type instanceof File.Type)
		{
			cacheProp(props, type, "Charset");
			cacheProp(props, type, "RootObjectID");
			cacheProp(props, type, "ContentVersion");
			cacheProp(props, type, "ID");
			cacheProp(props, type, "RevisionNumber");
			cacheProp(props, type, "DotNotation");
			cacheProp(props, type, "Name");
			cacheProp(props, type, FILE_TYPE);
			cacheProp(props, type, "MD5");
			cacheProp(props, type, "ExclusiveLocker");
			cacheProp(props, type, "NonExclusiveLockers");
			cacheProp(props, type, "Executable");
			cacheProp(props, type, "ModifiedTime");
			cacheProp(props, type, "EOL");
		}

		if (query != null)
		{
			Property[] properties = (Property[]) query.getProperties().toArray(new Property[0]);
			for (int i = 0; i < properties.length; i++)
			{
				Property p = properties[i];
				props.put(p.getName(), p);
			}
		}

		if (filter != null)
		{
			Filter.Column[] cinfo = filter.getColumns();
			if (cinfo != null)
			{
				for (int i = 0; i < cinfo.length; i++)
				{
					// Column properties are looked up by ID on this type to get the type's own
					// Property object.
					Property p = type.getProperties().find(cinfo[i].getProperty().getID());
					props.put(p.getName(), p);
				}
			}

			// Load any property values to support grouping on column not being viewed
			Filter.Grouping[] gsinfo = filter.getGroupings();
			if (gsinfo != null)
			{
				for (int i = 0; i < gsinfo.length; i++)
				{
					Property p = type.getProperties().find(gsinfo[i].getProperty().getID());
					props.put(p.getName(), p);
				}
			}
		}

		// Process optional additional list of properties
		if (extraProperties != null)
		{
			for (int i = 0; i < extraProperties.length; i++)
			{
				Property p = extraProperties[i];
				props.put(p.getName(), p);
			}
		}

		Property[] allprops = new Property[props.size()];
		Enumeration enums = props.elements();
		int cnt = 0;
		while (enums.hasMoreElements())
			allprops[cnt++] = (Property) enums.nextElement();

		return (Property[]) Property.resolveAllDependencies(new PropertyCollection(allprops)).toArray(new Property[0]);
	}

	/**
	 * Precondition: the type has a property with this name, since the name is read from the
	 * property that find returns.
	 */
	private static void cacheProp(Hashtable table, Type type, String pname)
	{
		Property p = type.getProperties().find(pname);
		table.put(p.getName(), p);
	}

	/**
	 * Prefetches the catalog entries that the items' property values refer to, grouped per
	 * catalog, so that each catalog is refreshed with one call. Object properties count only when
	 * MPX is disabled; for audit types every other property takes the audit path, which runs even
	 * with MPX enabled so that audits whose item class cannot be read are found. Those audits are
	 * removed after the scan, so the index loops over the list never see it shrink.
	 */
	public static void chargeCatalog(IViewMembers viewMembers, Property[] props, Type type)
	{
		boolean mpxEnabled = type.getServer().isMPXEnabled();

		//this is hashmap of (Catalog, HashSet<IDs>)
		HashMap catalogs = new HashMap();

		Vector itemsToRemove = new Vector();

		Property[] allProperties =
			(Property[]) Property.resolveAllDependencies(new PropertyCollection(props)).toArray(new Property[0]);

		for (int i = 0; i < allProperties.length; i++)
		{
			Property property = allProperties[i];
			if ((Object) property instanceof ObjectProperty && !mpxEnabled)
			{
				updateObjectPropertyItemsInCatalogCache(viewMembers, catalogs, property);
			}
			else if (SDKTypeUtils.isAudit(type))
			{
				String propertyName = property.getName();
				updateAuditPropertyItemsInCatalog(viewMembers, catalogs, itemsToRemove, propertyName, mpxEnabled);
			}
		}
		// Remove any items that were identified for later removal
		removeItemsFromViewMembers(viewMembers, itemsToRemove);

		// With MPX enabled nothing was collected, and no catalog is refreshed.
		if (!mpxEnabled)
			refreshCatalogs(catalogs);
	}

	/**
	 * For each item, the value of p is read as an object ID in the catalog of p's value type.
	 */
	private static void updateObjectPropertyItemsInCatalogCache(IViewMembers items, HashMap map, Property p)
	{
		int itemsLen = items.size();

		ObjectProperty op = (ObjectProperty) (Object) p;

		for (int i = 0; i < itemsLen; i++)
		{
			ViewMember item = items.getAt(i);
			cacheCatalogID(map, item, op.getTypeOfValue(), p.getName());
		}
	}

	private static void updateAuditPropertyItemsInCatalog(
		IViewMembers items,
		HashMap map,
		Vector itemsToRemove,
		String propertyName,
		boolean mpxEnabled)
	{
		int itemsLen = items.size();

		for (int i = 0; i < itemsLen; i++)
		{
			ViewMember item = items.getAt(i);
			updateAuditPropertyItemInCatalog(item, map, itemsToRemove, mpxEnabled, propertyName);
		}
	}

	/**
	 * Any exception while reading the audit's item class, including a failed cast to Audit, queues
	 * the item for removal instead of stopping the scan.
	 */
	private static void updateAuditPropertyItemInCatalog(
		ViewMember item,
		HashMap map,
		Vector itemsToRemove,
		boolean mpxEnabled,
		String propertyName)
	{
		try
		{
			String className = getAuditItemClassName((Audit) (Object) item, propertyName);
			if (!mpxEnabled)
			{
				collectCacheInfo(map, item, className, getAuditObjectIdPropertyName(propertyName));
			}
		}
		catch (Exception e)
		{
			// the item's class name could not be determined, remove this item from the list
			itemsToRemove.add(item);
		}
	}

	/**
	 * The columns Item, Item 2 and Item 3 map to the audit's first, second and third item class
	 * names; getAuditObjectIdPropertyName pairs each with the property that holds that object's
	 * ID, for example Item 2 with ObjectID2.
	 */
	private static String getAuditItemClassName(Audit item, String propertyName) throws Exception
	{
		String className = "";
		if ("Item".equals(propertyName))
		{
			className = item.getItemClassName();
		}
		else if ("Item 2".equals(propertyName))
		{
			className = item.getItemClass2Name();
		}
		else if ("Item 3".equals(propertyName))
		{
			className = item.getItemClass3Name();
		}
		return className;
	}

	private static String getAuditObjectIdPropertyName(String propertyName)
	{
		String auditProperty = "";
		if ("Item".equals(propertyName))
		{
			auditProperty = "ObjectID";
		}
		else if ("Item 2".equals(propertyName))
		{
			auditProperty = "ObjectID2";
		}
		else if ("Item 3".equals(propertyName))
		{
			auditProperty = "ObjectID3";
		}
		return auditProperty;
	}

	/**
	 * Turns each catalog's set of Integer IDs into an int array and makes one refreshIDs call per
	 * catalog; the set has already merged duplicate IDs.
	 */
	private static void refreshCatalogs(HashMap map)
	{
		for (java.util.Iterator iter = map.keySet().iterator(); iter.hasNext();)
		{
			//for every catalog fetch all items necessary
			Catalog cat = (Catalog) iter.next();
			HashSet ids = (HashSet) (map.get(cat));

			int[] objIDs = new int[ids.size()];

			java.util.Iterator idIter = ids.iterator();
			int cnt = 0;
			while (idIter.hasNext())
				objIDs[cnt++] = ((Integer) idIter.next()).intValue();

			cat.refreshIDs(objIDs);
		}
	}

	/**
	 * Resolves the audit's item class name to a server type; an unknown name collects nothing.
	 */
	private static void collectCacheInfo(Map map, ViewMember audit, String classTypeName, String objProp)
	{
		Type t = audit.getServer().getTypes().find(classTypeName);
		if (t == null)
			return;
		cacheCatalogID(map, audit, t, objProp);
	}

	/**
	 * Only a ViewMemberList is changed; any other IViewMembers is left as it is.
	 */
	private static void removeItemsFromViewMembers(IViewMembers items, Vector itemsToRemove)
	{
		if (items instanceof ViewMemberList)
		{
			ViewMemberList vml = (ViewMemberList) (items);
			for (int j = 0; j < itemsToRemove.size(); j++)
				vml.remove(itemsToRemove.get(j));
		}
	}

	/**
	 * Reads the item's integer value of valProp and records it under the catalog of type. A value
	 * of -1, or any failure while reading it, means no reference and is skipped. Example: three
	 * items that all refer to object 12 in one catalog leave a single 12 in that catalog's set.
	 */
	private static void cacheCatalogID(Map map, ViewMember item, Type type, String valProp)
	{
		if (type == null)
		{
			return;
		}

		int objID = -1;
		try
		{
			objID = item.getIntegerValue(item.getType().getProperties().find(valProp));
		}
		catch (Throwable t)
		{
			objID = -1;
		}

		if (objID == -1)
			return;

		if (type != null)
		{
			Catalog cat = type.getCatalog();
			Set ids = (Set) (map.get(cat));
			if (ids == null)
			{
				ids = new HashSet();
				map.put(cat, ids);
			}
			ids.add(new Integer(objID));
		}
	}

	// Discards the cached (already loaded) field values for the provided items.  Next time 
	// the fields are accessed, the values will be re-loaded from the server.
	public void refreshProperties(IViewMembers items)
	{
		if (items == null || items.size() == 0)
			return;

		IViewMembers list = items.getValid(false);

		// discard the cached field values from all of the items
		for (int i = list.size() - 1; i >= 0; i--)
			list.getAt(i).getCache().discard();

		// Reloads with the same property set that setContext computes, taken from the stored
		// context copy, which therefore must already exist.
		if (list.size() > 0)
			list.populate(getPopulateProps(m_context));
	}

	/**
	 * Computes the property set the same way setContext does, from the context's type, filter,
	 * extra properties and view type.
	 */
	public static Property[] getPopulateProps(ItemsManagerContext context)
	{
		Type type = context.getType();
		Filter currentFilter = context.getFilter();
		Property[] extraProperties = context.getExtraProperties();

		Query query = getQuery(context.getType(), currentFilter);

		boolean isTreeView = context.getViewType() == 1;
		return getPopulateProps(currentFilter, query, type, extraProperties, isTreeView);
	}

	/**
	 * A new folder is not on the server yet, so it has no server items and yields an empty array.
	 */
	public static Item[] getFolderItems(Folder folder, Type type)
	{
		if (folder.isNew())
			return new Item[0];

		ViewMemberCollection vmc = folder.getItems((Item.Type) type);
		return (Item[]) vmc.toArray(new Item[vmc.size()]);
	}

}
