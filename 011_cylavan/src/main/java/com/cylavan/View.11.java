package com.cylavan;

import com.cylavan.events.FolderEvent;
import com.cylavan.events.FolderListener;
import com.cylavan.events.ItemIDEvent;
import com.cylavan.events.ItemIDListener;
import com.cylavan.events.ItemListEvent;
import com.cylavan.events.ItemListListener;
import com.cylavan.events.ViewEvent;
import com.cylavan.events.ViewListener;
import com.cylavan.util.Assert;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 Instances of this class provide a representation of a CylaVan
	ViewConfiguration in a given Project and provide access to the
	Folders and files assigned to the View.
 */
public class View extends LiveObject
	implements ISecurable, ISecurableContainer
{
	
	private View_Cache m_cache;
	
	private static final class ItemIDEvent_Marshaler 
		extends com.cylavan.MPXEventMarshalerImpl
		implements ItemListListener, MPXViewMemberEvent_Marshaler, FolderListener
	{
		private static final class ViewAdapterEx07
			extends ViewAdapter 
		{
			private final ItemIDEvent_Marshaler m_marshaler;
			
			ViewAdapterEx07(final ItemIDEvent_Marshaler marshaler)
			{
				m_marshaler = marshaler;
			}

			/**
			 * Drops every registration when the view is deleted.
			 */
			public void viewDeleted(final ViewEvent e) 
			{
				m_marshaler.removeAll();
			}
		}

		private static abstract class ViewAdapter implements ViewListener
		{
			public void viewAdded(final com.cylavan.events.ViewEvent e) {}
			public void viewChanged(final com.cylavan.events.ViewEvent e) {}
		}

		//
		// Data members
		//
		
		private View m_view;
		private com.cylavan.Type m_type;
		private String[] m_propertyNames;
		private Hashtable/*<Integer, int[]>*/ m_FolderIDtoItemList = new Hashtable();
		private Hashtable/*<Integer, Folder>*/ m_ItemIDtoFolder = new Hashtable();
		
		public ItemIDEvent_Marshaler(final View view, final com.cylavan.Type type)
		{
			super(view.getServer());
			
			m_view				= view;
			m_type				= type;
			m_propertyNames = new String[1];
			m_propertyNames[0] = "ID";

			m_view.addViewListener(new ViewAdapterEx07(this));
		}
	
		public synchronized boolean hasListener(final EventListener listener)
		{
			Object[] entries = m_listeners.keySet().toArray();
			for (int i=0; i<entries.length; i++)
			{
				// Compares by identity and ignores scope, so any registration of this listener
				// counts.
				if (((ItemIDEvent_Marshaler.MyListener)entries[i]).m_listener == listener) return true;
			}
		
			return false;
		}

		public synchronized void addListener(final ItemIDListener listener, final ItemEventNotifier.ItemEventScope scope)
		{
			final ItemIDEvent_Marshaler.MyListener entry = new ItemIDEvent_Marshaler.MyListener(listener, scope);
			// The table is used as a set, with each entry mapped to itself.
			m_listeners.put(entry, entry);
		
			// Only the first registration subscribes to item-list, view-member and folder events;
			// later registrations share that wiring. init fills the maps silently before the queue
			// starts, so the first diff compares against current contents instead of an empty list
			// that would report every item as added.
			if ((m_listeners.size() == 1) && (getServer() != null))
			{				
				m_view.getItemListEventMarshaler(m_type).addListener(this, null);
				m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache().addMPXViewMemberEventMarshaler(this);
				m_view.getFolderEventMarshaler().addListener(this, null);
				init();
				getEventQueue().start();
			}
		}
		
		public void removeListener(final ItemIDListener listener, final ItemEventNotifier.ItemEventScope scope)
		{
			if (m_listeners.size() == 0) return;
		
			final Object[] entries = m_listeners.keySet().toArray();
			for (int i=0; i<entries.length; i++)
			{
				final ItemIDEvent_Marshaler.MyListener entry = (ItemIDEvent_Marshaler.MyListener)entries[i];
				// A match needs the same listener instance and scopes that are both null or equal
				// by isEqualTo. Only the first match is removed, so a listener registered twice
				// needs two calls.
				if ((entry != null) && (entry.m_listener == listener) && ((scope == null)?1:0) == ((entry.m_scope == null)?1:0) && ((scope == null) || scope.isEqualTo(entry.m_scope)))
				{
					m_listeners.remove(entry);
					break;
				}
			}
		
			// Once the last listener is gone, stop the queue and unsubscribe from all three
			// sources. Each lookup may return null, so each is checked.
			if ((m_listeners.size() == 0) && (getServer() != null))
			{
				final MPXEventQueue queue = getEventQueue();
				if (queue != null) queue.stop();
				
				final ItemListEvent_Marshaler it = m_view.getItemListEventMarshaler(m_type);
				if (it != null)	it.removeListener(this, null);

				final ViewMember.ViewMember_Cache ivc = m_view.getViewConfigCacheManager().getItemTypeCacheManager(m_type).getItemCache();
				if (ivc != null)	ivc.removeMPXViewMemberEventMarshaler(this);

				final FolderEvent_Marshaler fr = m_view.getFolderEventMarshaler();
				if (fr != null)	fr.removeListener(this, null);
			}
		}
	
		private void removeAll()
		{
			m_listeners.clear();
			removeListener(null, null);
		}
	
		public synchronized void itemsChanged(final ItemListEvent e)
		{
			updateFolder(e.getFolder(), false, true);
		}
	
		private void updateFolder(final Folder folder, final boolean recursive, final boolean notify)
		{
			final Vector/*<Item_CacheRefCollection>*/ collections = gatherItemLists(folder, recursive);
			// Refreshes only the "ID" property, for all gathered collections in one call, before
			// any diff runs.
			Item_CacheRefCollection.refresh(collections, m_propertyNames, null, true);

			final Object[] entries = collections.toArray();
			for (int i=0; i<entries.length; i++)
			{
				updateItemList((Item_CacheRefCollection)entries[i], notify);
			}
		}
	
		private void updateItemList(final Item_CacheRefCollection list, final boolean notify)
		{
			updateItemList(list.getFolder(), getItemIDs(list), notify);
		}
	
		private int[] getItemIDs(final Item_CacheRefCollection list)
		{
			final Object[] refs = list.getRefs();
			final int[] itemIDs = new int[refs.length];
			for (int i=0; i<itemIDs.length; i++)
			{
				itemIDs[i] = ((Item)refs[i]).getItemID();
			}
		
			return itemIDs;
		}
	
		/**
		 * Diffs the folder's stored IDs against the new ones, notifying and updating the
		 * item-to-folder map for each difference, then stores the new list. Example: old {1, 2, 3}
		 * and new {2, 3, 4} report 4 added and 1 removed; 4 is then mapped to this folder, 1 is
		 * unmapped, and 2 and 3 produce no events.
		 */
		private void updateItemList(final Folder folder, final int[] newItemIDs, final boolean notify)
		{
			int[] oldItemIDs	= getItemIDs(folder);
			final Hashtable oldMap = new Hashtable(oldItemIDs.length);
			for (int i=0; i<oldItemIDs.length; i++)
			{
				oldMap.put(new Integer(oldItemIDs[i]), java.lang.Boolean.TRUE);
			}
		
			final Hashtable newMap = new Hashtable(newItemIDs.length);
			for (int i=0; i<newItemIDs.length; i++)
			{
				final Integer id = new Integer(newItemIDs[i]);
				newMap.put(id, java.lang.Boolean.TRUE);
	
				if (!oldMap.containsKey(id))
				{
					if (notify) onItemAdded(folder, id);
					setFolderForItem(id, folder);
				}
			}
			
			for (int i=0; i<oldItemIDs.length; i++)
			{
				final Integer id = new Integer(oldItemIDs[i]);
				if (!newMap.containsKey(id))
				{
					if (notify) onItemRemoved(folder, id);
					setFolderForItem(id, null);
				}
			}
	
			setItemIDs(folder, newItemIDs);
		}
	
		private void onItemAdded(final Folder folder, final int id)
		{
			final ItemIDEvent e = new com.cylavan.NetMonitor.CommandProcessorPasswordEventEx().nwItmdE(id);
			
			final Object[] entries = m_listeners.keySet().toArray();
			for (int j=0; j<entries.length; j++)
			{
				final ItemIDEvent_Marshaler.MyListener entry = (ItemIDEvent_Marshaler.MyListener)entries[j];
				if (entry.isListener(folder, e)) entry.m_listener.itemAdded(e);
			}		
		}

		private void onItemRemoved(final Folder folder, final int id)
		{
			final ItemIDEvent e = new com.cylavan.NetMonitor.CommandProcessorPasswordEventEx().nwItmdE(id);
			
			final Object[] entries = m_listeners.keySet().toArray();
			for (int j=0; j<entries.length; j++)
			{
				final ItemIDEvent_Marshaler.MyListener entry = (ItemIDEvent_Marshaler.MyListener)entries[j];
				if (entry.isListener(folder, e)) entry.m_listener.itemRemoved(e);
			}		
		}
	
		private final static class MyListener
		{
			public ItemIDListener m_listener;
			public ItemEventNotifier.ItemEventScope m_scope;
		
			MyListener(final ItemIDListener listener, final ItemEventNotifier.ItemEventScope scope)
			{
				m_listener	= listener;
				m_scope		= scope;
			}
		
			public boolean isListener(final Folder folder, final ItemIDEvent e)
			{
				// A null scope receives every event. Otherwise the scope decides by folder alone,
				// and the event itself is not consulted.
				if (m_scope == null) return true;
				if (m_scope.isMyEvent(folder, null)) return true;
			
				return false;
			}
		}
	
	
		//
		// All per-item events come in here... determine the actual item ID and enumerate listeners
		//
		public void handleMPXViewMemberEvent(final int evt, final ViewMember.ViewMember_Data data)
		{
			// Per-item changes are forwarded only while connected and only for items whose folder
			// is known from the map. Events for unmapped items are dropped.
			if ((getServer() != null) && (m_view != null) && m_view.getServer().isConnected())
			{
				final Folder folder = getFolderForItemID(evt);
			
				if (folder != null)
				{
					final ItemIDEvent e = new com.cylavan.NetMonitor.CommandProcessorPasswordEventEx().nwItmdE(evt);
				
					final Object[] entries = m_listeners.keySet().toArray();
					for (int j=0; j<entries.length; j++)
					{
						final ItemIDEvent_Marshaler.MyListener entry = (ItemIDEvent_Marshaler.MyListener)entries[j];
						if (entry.isListener(folder, e)) entry.m_listener.itemChanged(e);
					}
				}
			}
		}
	
		
		//////////////////
		// FolderListener
		//////////////////
	
		public synchronized void folderAdded(final FolderEvent e)
		{
			final Folder newFolder = e.getNewFolder();
			if(newFolder != null) updateFolder(newFolder, false, true );
		}
	
		public synchronized void folderChanged(final FolderEvent e)
		{
		}
	
		public synchronized void folderMoved(final FolderEvent e)
		{
		}
	
		public synchronized void folderRemoved(final FolderEvent e)
		{
			final Folder oldFolder = e.getOldFolder();
			if (oldFolder != null)
			{
				// Diffing against an empty list reports every item of the removed folder as
				// removed and unmaps it. The folder's entry is then dropped rather than kept as an
				// empty array.
				updateItemList(oldFolder, ItemIDEvent_Marshaler.EMPTY_IDS, true);
				setItemIDs(oldFolder, null);
			}
		}
	
		//
		// Heavy-lifting methods
		//
		
		private void init()
		{
			m_FolderIDtoItemList.clear();
			m_ItemIDtoFolder.clear();
			// Full recursive walk from the root with notifications off, so the maps can be rebuilt
			// without flooding listeners.
			updateFolder(m_view.getFolderEventMarshaler().getRootFolder(), true, false );	// full, but don't send events
		}
	
		private Vector/*<Item_CacheRefCollection>*/ gatherItemLists(final Folder folder, final boolean recursive)
		{
			final Vector collections = new Vector();
			gatherItemLists(folder, collections, recursive);
			return collections;
		}
	
		private void gatherItemLists(final Folder folder, final Vector/*<Item_CacheRefCollection>*/ collections, final boolean recursive)
		{
			// Depth-first, with each folder added before its subfolders.
			collections.addElement(new Item_CacheRefCollection(folder, m_type));
		
			if (recursive)
			{
				final Folder[] subFolders = folder.getSubFolders();
				for (int i=0; i<subFolders.length; i++)
				{
					gatherItemLists(subFolders[i], collections, true);
				}
			}
		}
	
		// folder item list elements
		private static int[] EMPTY_IDS = new int[0];
	
		private int[] getItemIDs(final Folder folder)
		{
			final Integer id = new Integer(folder.getItemID());
			// A folder with no stored entry counts as empty, so its first update reports all its
			// current items as added.
			int[] list = (int[])m_FolderIDtoItemList.get(id);
			if (list == null) list = ItemIDEvent_Marshaler.EMPTY_IDS;
			return list;
		}
	
		private void setItemIDs(final Folder folder, final int[] itemIDs)
		{
			final Integer id = new Integer(folder.getItemID());
			if (itemIDs != null)
			{
				m_FolderIDtoItemList.put(id, itemIDs);
			}
			else
			{
				m_FolderIDtoItemList.remove(id);
			}
		}
	
		// item-to-folder mapping
	
		private void setFolderForItem(final Integer itemID, Folder folder)
		{
			if (folder != null)
			{
				m_ItemIDtoFolder.put(itemID, folder);
			}
			else
			{
				m_ItemIDtoFolder.remove(itemID);
			}
		}
		
		private Folder getFolderForItemID(final int itemID) { return getFolderForItemID(new Integer(itemID)); }
		private Folder getFolderForItemID(final Integer itemID)
		{
			return (Folder)m_ItemIDtoFolder.get(itemID);
		}
	
	}

	private static final class Label_CacheRefCollection extends NamedCacheRefCollection
	{
		public Label_CacheRefCollection(final Label.Label_Cache cache, final Label.Label_Repository repository)
		{
			super(cache, repository);
		}
	
		Label_CacheRefCollection(final Label_CacheRefCollection collection) { super(collection); }
	
		/**
		 * The cache is always updated with the ref's object. The ref joins the collection only if
		 * no entry with that ID exists, so IDs stay unique.
		 */
		public void add(final CacheRef ref)
		{
			((Label.Label_Cache)m_cache).set(ref.getCachedObject());
			if (getByID(((Label)ref).getID()) == null) super.add(ref);
		}
	
	}
	
	static final class View_Cache extends TypedResource_Cache
	{
		//
		// Support for MPX event handling
		//
		private boolean m_bMPXEnabled/*MPXAvailable*/				= true;
		private Hashtable/*<ViewEvent_Marshaler, ViewEvent_Marshaler>*/ m_MPXViewEventMarshalers = new Hashtable();

		/**
		 * The inner tables share one map per view ID. Workflows are keyed by Integer type ID and
		 * displayable properties by String type name, so the two kinds of keys never collide.
		 */
		private Hashtable/*<Integer, Hashtable>*/ m_workflow = new Hashtable();
		
		View_Cache(final Server_CacheManager parent, final View.Type type)
		{
			super(parent, type);
		}
				
		Workflow getWorkflow(final View view, final ViewMember.Type type)
		{
			if ((view == null) || (type == null)) return null;
			final Integer id = new Integer(view.getID());
			final Hashtable/*<Integer, Workflow>*/ map = (Hashtable)m_workflow.get(id);
			if (map == null) return null;
			return (Workflow)map.get(new Integer(type.getID()));
		}

		void setWorkflow(final View view, final ViewMember.Type type, final Workflow workflow)
		{
			if ((view == null) || (type == null)) return;

			Hashtable/*<Integer, Workflow>*/ map = (Hashtable)m_workflow.get(new Integer(view.getID()));
			if (map == null)
			{
				map = new Hashtable();
				m_workflow.put(Variant.toInteger(view.getID()), map);
			}
			map.put(Variant.toInteger(type.getID()), workflow);
		}

		void setDisplayableProperties(final View view, final com.cylavan.Type type, final com.cylavan.PropertyCollection properties)
		{
			if ((view == null) || (type == null)) return;

			Hashtable/*<String, PropertyCollection>*/ map = (Hashtable)m_workflow.get(new Integer(view.getID()));
			if (map == null)
			{
				map = new Hashtable();
				m_workflow.put(Variant.toInteger(view.getID()), map);
			}
			map.put(Variant.toString(type.getName()), properties);
		}
		
		com.cylavan.PropertyCollection getDisplayableProperties(final View view, final com.cylavan.Type type)
		{
			if (view == null) return null;
			final Hashtable/*<String, PropertyCollection>*/ map = (Hashtable)m_workflow.get(new Integer(view.getID()));
			if (map == null) return null;
			return (com.cylavan.PropertyCollection)map.get(type.getName());
		}

		//
		// MPXAvailable
		//
		
		public boolean isMPXAvailable() { return super.isMPXAvailable() && m_bMPXEnabled; }
		
		//
		// Cacheable
		//
		
		public void discard(final int id)
		{
			// Existing entries are not removed. Their data is replaced by an empty record carrying
			// only the ID, which fails isFullyPopulated, so the next access fetches again. IDs
			// that are not cached are ignored.
			final TypedResource.TypedResource_Data cached = (TypedResource.TypedResource_Data) getCached(id);
			if (cached != null)
			{
				final TypedResource.TypedResource_Data data = new TypedResource.TypedResource_Data(getTypeData());
				data.setID(id);
				set(data);
			}
		}
		
		private static final class RunnableEx implements Runnable
		{
			private final MPXEventQueue m_queue;
			private final TypedResource.TypedResource_Data m_data;
			private final MPXEvent.MPXObjectEvent m_event;
			private final View_Cache m_cache;

			private RunnableEx(final View_Cache cache, final MPXEventQueue queue, final TypedResource.TypedResource_Data data, final MPXEvent.MPXObjectEvent event)
			{
				m_queue = queue;
				m_data = data;
				m_event = event;
				m_cache = cache;
			}

			public void run()
			{
				m_cache.invokeMPXViewEventMarshalers(m_queue, m_event, m_data);		
			}
		}
		
		//
		// Fetching
		//
		
		static final class Repository
		{
			private final Hashtable/*<Integer, View>*/ m_views;
			private final boolean m_bAllProperties;
			private final boolean m_bAllViews;
			
			Repository(final Vector/*<View>*/ views, final boolean bAllProperties, final boolean bAllViews)
			{
				final Hashtable/*<Integer, View>*/ table = new Hashtable();
				final Object[] _views = views.toArray();
				for (int i=0; i<_views.length; i++)
				{
					final View view = (View)_views[i];
					table.put(new Integer(view.getID()), view);
				}
				m_views = table;
				
				m_bAllProperties = bAllProperties;
				m_bAllViews = bAllViews;
			}
		
			View getView(final int id)
			{
				final View view = (View)m_views.get(new Integer(id));
				// An ID outside the views given at construction is an internal error.
				if (view == null) Assert.internalError("View_Cache.Repository.getView(" + id + ")");
				return view;
			}
			
			boolean isAllProperties() { return m_bAllProperties; }
		}
		
		protected Cacheable[] fetch(final Object oRepository, final int[] ids)
		{
			final Repository repository = (Repository)oRepository;
			final TypedResource.TypedResource_Data[] batch = new TypedResource.TypedResource_Data[ids.length];
			final View[] viewBatch = new View[ids.length];
			if (ids.length == 0) return new Cacheable[0];
			
			// The server is taken from the first view, so all IDs in one call must belong to that
			// server.
			final Server server = repository.getView(ids[0]).getServer();
			final boolean bSupportsBatchedFetch = server.isConnected() && server.getSupportedFeatures().supportsReleaseTwelveFiveFeatures();

			for (int i=0; i<batch.length; i++)
			{
				final int id = ids[i];
				final View view = repository.getView(id);
				viewBatch[i] = view;
				// Cached data is reused and filled in place. Only missing IDs get a new record
				// that carries just the ID.
				TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data) getCached(id);
				if (data == null)
				{
					data = new TypedResource.TypedResource_Data(view.getServer().getTypes().VIEW.getTypeData());
					data.setID(id);
				}
				batch[i] = data;
				
				// Views are fetched one at a time when there is a single ID, or when the server
				// cannot batch and all views were requested. Otherwise one batched call follows
				// the loop.
				if (((!bSupportsBatchedFetch) && (repository.m_bAllViews)) || (ids.length == 1))
				{
					Project.View_Cmd_GetProperties.execute(server, new View[] { view }, new TypedResource.TypedResource_Data[] { data });
				}
			}
		
			if (bSupportsBatchedFetch && (repository.m_bAllViews) && (ids.length > 0))
			{
				Project.View_Cmd_GetProperties.execute(server, viewBatch, batch);
			}
		
			// The result keeps the order of ids. If neither fetch path applies, the records are
			// returned as cached or empty.
			return batch;
		}
		
		public CacheRef newCacheRef(final Object oProject, final Cacheable cacheable)
		{
			final Project project = (Project)oProject;
			final Server server = project.getServer();
			
			final TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data)cacheable;
			return new View(server, project, data);
		}

		synchronized void handleMPXViewEvent(final MPXEvent.MPXObjectEvent evt)
		{
			final String verb = evt.getEventVerb();
			final TypedResource.TypedResource_Data data = getData(evt);
			// getData returns null when the type has no properties. The event is then neither
			// applied to the cache nor posted to any queue.
			if (data != null)
			{
				if (verb.equals("New"))
				{
					OnViewAdded(evt, data);
				}
				else if (verb.equals("Modify"))
				{
					OnViewChanged(evt, data);
				}
				else if (verb.equals("Delete"))
				{
					OnViewDeleted(evt, data);
				}
				else
				{
					// An unrecognised verb leaves the affected view unknown, so every entry is
					// marked dirty.
					setAllDirty();
				}

				final MPXEventQueue[] queues = getEventQueues();
				for (int i=0; i<queues.length; ++i)
				{
					final MPXEventQueue queue = queues[i];
					queue.postEvent(new RunnableEx(this, queue, data, evt));
				}
			}
		}
			
		//
		// Refresh
		//
		
		public void refresh(final Object oRepository, final Vector/*<View>*/ views)
		{
			final Repository repository = (Repository)oRepository;
			final Vector/*<View>*/ refreshViews;
			if (!isMPXAvailable())
			{
				refreshViews = views;
			}
			else
			{
				refreshViews = new Vector();
				// With MPX, only dirty views, or views not fully populated when all properties are
				// wanted, go to the server. If none qualify, nothing is sent.
				if (!checkRefresh(views, repository.isAllProperties(), refreshViews)) return;
			}
			
			internalRefresh(oRepository, refreshViews);
		}
		
		public boolean isRefreshIDsRequired(final long referenceTime) { return referenceTime < getIDsLastModified(); }

		/**
		 * Passing false makes isMPXAvailable false, so refresh sends every requested view to the
		 * server.
		 */
		public void markViewMPXEnabled(final boolean enabled) { m_bMPXEnabled = enabled; }

		public boolean checkRefresh(final Vector/*<View>*/ views, final boolean bAllProperties, final Vector/*<View>*/ refreshViews)
		{
			final Object[] _views = views.toArray();
			for (int i=0; i<_views.length; i++)
			{
				final View view = (View)_views[i];
				final TypedResource.TypedResource_Data data = (TypedResource.TypedResource_Data)view.getCachedObject();
				if (data.isDirty() || (bAllProperties && (!isFullyPopulated(data))))
				{
					// A null output vector asks only whether any view needs refreshing, so the
					// first hit returns at once.
					if (refreshViews == null) return true;
					refreshViews.addElement(view);
				}
			}
			
			return (refreshViews != null) && (refreshViews.size() > 0);
		}
		
		public boolean isFetchRequired(final Cacheable cacheable, final Object oRepository)
		{
			if (super.isFetchRequired(cacheable, oRepository)) return true;
			if (!isFullyPopulated((TypedResource.TypedResource_Data)cacheable)) return true;

			return false;
		}
		
		public boolean isFullyPopulated(final TypedResource.TypedResource_Data data)
		{
			for (int i=0; i<getTypeData().getCacheablePropertyCount(); i++)
			{
				if (!data.hasValue(i)) return false;
			}
			return true;
		}

		//
		// MPX view event handlers
		//
		
		private void OnViewAdded(final MPXEvent.MPXObjectEvent evt, final TypedResource.TypedResource_Data data)
		{
			set(data);
			// Adding or deleting changes the set of view IDs, which isRefreshIDsRequired compares
			// against. A modification does not, so OnViewChanged skips this.
			setIDsModified();
		}
		
		private void OnViewChanged(final MPXEvent.MPXObjectEvent evt, final TypedResource.TypedResource_Data data)
		{
			set(data);
		}
		
		private void OnViewDeleted(final MPXEvent.MPXObjectEvent evt, final TypedResource.TypedResource_Data data)
		{
			discard(data.getID());
			setIDsModified();
		}
		
		private TypedResource.TypedResource_Data getData(final MPXEvent.MPXObjectEvent evt)
		{
			if (getTypeData().hasProperties())
			{
				final TypedResource.TypedResource_Data retVal = new TypedResource.TypedResource_Data(getTypeData());
				final String[] props = evt.getPropertyNames();
			
				for (int i=0; i<props.length; i++)
				{
					final String prop = props[i];
					try
					{
						// Each property is read and stored on its own, so a failing value drops
						// only that property, not the event.
						try
						{
							final Object propValue = evt.getValue(prop);
							retVal.putByName(prop, propValue);
						}
						catch (RuntimeException e) { }
					}
					catch (Exception ex)
					{
					}
				}
			
				return retVal;
			}
		
			return null;
		}
			
		//
		// Event Handling
		//

		private MPXEventQueue[] getEventQueues()
		{
			return ((Server_CacheManager)getParent()).getEventQueues();
		}

		private void invokeMPXViewEventMarshalers(final MPXEventQueue queue, final MPXEvent.MPXObjectEvent evt, final TypedResource.TypedResource_Data data)
		{
			final Object[] marshalers = m_MPXViewEventMarshalers.keySet().toArray();
			for (int i=0; i<marshalers.length; i++)
			{
				final ViewEvent_Marshaler marshaler = (ViewEvent_Marshaler)marshalers[i];
				if (marshaler != null)
				{
					// Each queue receives its own RunnableEx, and a marshaler acts only on the one
					// posted to its own queue. It therefore sees each event once, on its own
					// queue.
					if (marshaler.getEventQueue() == queue) marshaler.handleMPXViewEvent(evt, data);
				}
			}
		}
			
		public void addMPXViewEventMarshaler(final ViewEvent_Marshaler marshaler)
		{
			m_MPXViewEventMarshalers.put(marshaler, marshaler);
		}
		
		public void removeMPXViewEventMarshaler(final ViewEvent_Marshaler marshaler)
		{
			m_MPXViewEventMarshalers.remove(marshaler);
		}
		
		//
		// CacheableCollection
		//
		
		public int[] fetchAllIDs(final Object oRepository)
		{
			// This cache does not support fetching all IDs.
			Assert.internalError("View_Cache.fetchAllIDs()");
			return new int[0];
		}
	}
}
