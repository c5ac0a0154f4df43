package com.cylavan;
import com.cylavan.events.FolderTreeEvent;
import com.cylavan.events.FolderTreeListener;
import com.cylavan.events.ItemListEvent;
import com.cylavan.events.ItemListListener;
import com.cylavan.events.NotificationEvent;
import com.cylavan.events.NotificationListener;
import com.cylavan.events.ViewEvent;
import com.cylavan.events.ViewListener;
import com.cylavan.events.ViewMemberEvent;
import com.cylavan.events.ViewMemberListener;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Represents a view in a CylaVan repository.
 *
 * @see Folder
 */
public class View extends LiveObject implements ISecurable, ISecurableContainer
{
	
	/**
	 * Notification Item
	 */
	private static final class NotificationItem
	{
		/** Passed to the constructor */
		private int		m_itemID;
		
		/** Passed to the constructor */
		private int		m_parentFolderID;
		
		/** Passed to the constructor */
		private Item.Type	m_type;
		
		// ---------------------------------------------------
		// 
		// Funk Factories
		// 
		// ---------------------------------------------------
		
		NotificationItem(View view, com.cylavan.Type type, int itemID, int parentFolderID, int userID)
		{
			m_itemID = itemID;
			m_parentFolderID = parentFolderID;
			// The cast requires the given type to be an Item.Type.
			m_type = (Item.Type)type;
		}
		
		
	}
	
	/**
	 * NotificationEvent Marshaler
	 */
	final static class NotificationEvent_Marshaler extends MPXEventMarshalerImpl implements FolderTreeListener
	{
		/** Passed to the constructor */
		private View		m_view;
		
		/** Type */
		private com.cylavan.Type		m_type;
		
		/** Current user */
		private int			m_userID;
		
		/** Class */
		private static final class MyListener
		{
			public NotificationListener			m_listener;
			public ItemEventNotifier.ItemEventScope		m_scope;
			
			
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * MyListener
			 */
			MyListener(NotificationListener listener, ItemEventNotifier.ItemEventScope scope)
			{
				m_listener = listener;
				m_scope = scope;
			}
			
			
			// ---------------------------------------------------
			// 
			// isListener
			// 
			// ---------------------------------------------------
			/**
			 * isListener
			 */
			public boolean isListener(Item item)
			{
				// A null scope receives every item; otherwise the scope decides from the item's
				// parent folder and the item itself.
				if (m_scope == null)
				{
					return true;
				}
				return m_scope.isMyEvent(item.getParentFolder(), item);
			}
		}
		
		/**
		 * View Adapter
		 */
		private static abstract class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event) {}
			public void viewChanged(ViewEvent event) {}
		}
		
		/**
		 * View Adapter
		 */
		private final static class ViewAdapterEx03 extends ViewAdapter
		{
			/** Passed to the constructor */
			private final NotificationEvent_Marshaler		m_marshaler;
		
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * ViewAdapter
			 */
			ViewAdapterEx03(NotificationEvent_Marshaler marshaler)
			{
				m_marshaler = marshaler;
			}
			
			/**
			 * viewDeleted
			 */
			@Override public void viewDeleted(ViewEvent event)
			{
				// Deleting the view clears every listener of this marshaler.
				m_marshaler.removeAll();
			}
		}
		
		/**
		 * Constructor
		 */
		public NotificationEvent_Marshaler(View view, com.cylavan.Type type)
		{
			// Base class
			super(view.getServer());
			
			m_view = view;
			m_type = type;
			// The user ID is read once here; events are matched against the user logged in when
			// this marshaler was built.
			m_userID = m_view.getServer().getLoggedInUser().getID();
			
			// View listener
			m_view.addViewListener(new ViewAdapterEx03(this));
		}
		
		/**
		 * hasListener
		 */
		@Override
		public synchronized boolean hasListener(EventListener listener)
		{
			// The match is by listener reference only, whatever scope it was added with.
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				if (((MyListener)oa[i]).m_listener == listener)
				{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * addListener
		 */
		public synchronized void addListener(NotificationListener listener, ItemEventNotifier.ItemEventScope scope)
		{
			// MyListener keeps Object identity, so adding the same listener twice creates two
			// entries. That listener is then notified twice, and each removeListener call takes
			// away one entry.
			MyListener ita = new MyListener(listener, scope);
			m_listeners.put(ita, ita);
			// Only the first listener registers with the cache manager and the folder tree
			// marshaler and starts the event queue.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				// Add us!
				m_cacheManager.addMPXNotifyEventMarshaler(this);

				// Tree changed notification
				m_view.getFolderTreeEventMarshaler().addListener(this, null);
				
				getEventQueue().start();
			}
		}

		/**
		 * removeListener
		 */
		public void removeListener(NotificationListener listener, ItemEventNotifier.ItemEventScope scope)
		{
			// Wrapper
			if (m_listeners.size() == 0)
			{
				return;
			}

			// Remove
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				MyListener ita = (MyListener)oa[i];
				if (ita != null)
				{
					// An entry matches only when the listener is the same reference and both
					// scopes are null, or both are non-null and isEqualTo holds. Only the first
					// match is removed.
					if (ita.m_listener == listener && (scope == null) == (ita.m_scope == null) &&
						(scope == null || scope.isEqualTo(ita.m_scope)))
					{
						m_listeners.remove(ita);
						break;
					}
				}
			}
			
			// Remove cache marshaler
			if (m_listeners.size() == 0 && getServer() != null)
			{
				if (getServer().isConnected())
				{
					MPXEventQueue q = getEventQueue();
					if (q != null)
					{
						q.stop();
					}
					
					Server_CacheManager cm = m_cacheManager;
					if (cm != null)
					{
						cm.removeMPXNotifyEventMarshaler(this);
					}
				}
				
				// Tree changed notification
				Folder.FolderTreeEvent_Marshaler	ts = m_view.getFolderTreeEventMarshaler();
				if (ts != null)
				{
					ts.removeListener(this, null);
				}
			}
		}
		
		/**
		 * removeAll
		 */
		private void removeAll()
		{
			m_listeners.clear();
			removeListener(null, null);
		}

		/**
		 * handleMPXNotifyEvent
		 */
		public synchronized void handleMPXNotifyEvent(MPXEvent.MPXNotifyEvent event)
		{
			// Only "New" events of this marshaler's class ID are acted on, and only when the
			// logged-in user is among the event's user IDs.
			if (event.getClassID() == m_type.getClassID() && event.getEventVerb().equals("New"))
			{
				if (isEventForUser(event.getUserIDs()))
				{
					// Check for new notifications
					checkNotifications();
				}
			}
		}
		
		/**
		 * isEventForUser
		 */
		private boolean isEventForUser(int[] ia)
		{
			// An empty ID array never matches.
			for (int i = 0; i < ia.length; i++)
			{
				if (((int)m_userID) == ia[i])
				{
					return true;
				}
			}
			return false;
		}

		/**
		 * checkNotifications
		 */
		private void checkNotifications()
		{
			// Nothing is fetched or fired without listeners, a server and a live connection.
			if (m_listeners.size() > 0 && getServer() != null && m_view != null && m_view.getServer().isConnected())
			{
				// ViewMember Collection
				ViewMemberCollection vm_col = new ViewMemberCollection();
				
				// New Items
				NotifyMethods nm = new NotifyMethods(m_view);
				NotificationItem[] na = nm.listGetNewItems(m_type);
				for (int i = 0; i < na.length; i++)
				{
					NotificationItem item = na[i];
					vm_col.add(m_view.getNotificationItem(item), false);
				}
				
				// Fire events
				for (int i = 0; i < vm_col.size(); i++)
				{
					Item item = (Item)vm_col.get(i);
					// Null entries in the collection are skipped rather than fired.
					if (item != null)
					{
						NotificationEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwNtfctnE(item);
						notify(e);
					}
				}
			}
		}
		
		/**
		 * Notify
		 */
		private void notify(NotificationEvent e)
		{
			Object[] la = m_listeners.keySet().toArray();
			for (int i = 0; i < la.length; i++)
			{
				MyListener ita = (MyListener)la[i];
				if (ita.isListener(e.getItem()))
				{
					ita.m_listener.notify(e);
				}
			}
		}
		
		/**
		 * folderTreeChanged
		 */
		public synchronized void folderTreeChanged(FolderTreeEvent event)
		{
		}
		
	}
	
	/**
	 * Marshals View Member Events
	 */
	final static class ViewMemberEvent_Marshaler extends MPXEventMarshalerImpl implements MPXViewMemberEvent_Marshaler
	{
		/** Passed to the constructor */
		private View				m_view;
		
		/** Passed to the constructor */
		private com.cylavan.Type				m_type;
		
		/** Cached properties */
		private Property[]			m_properties;
		
		/** Current View Members */
		private Hashtable	m_VMs;
		
		/** Class */
		private static final class MyListener
		{
			public ViewMemberListener			m_listener;
			public ViewMemberListManager.ViewMemberEventScope			m_scope;
			

			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * MyListener Constructor
			 */
			MyListener(ViewMemberListener listener, ViewMemberListManager.ViewMemberEventScope scope)
			{
				m_listener = listener;
				m_scope = scope;
			}

			
			// isListener
			public boolean isListener(ViewMemberEvent event)
			{
				// A member event matches when the scope accepts either the new or the old member.
				// An addition has no old member and a removal has no new one, so only one side is
				// checked for those.
				if (m_scope == null)
				{
					return true;
				}
				ViewMember	vm;
				vm = event.getNewViewMember();
				if (vm != null && m_scope.isMyEvent(vm))
				{
					return true;
				}
				vm = event.getOldViewMember();
				if (vm != null && m_scope.isMyEvent(vm))
				{
					return true;
				}
				return false;
			}
			
		}
		
		/**
		 * View Adapter
		 */
		private static abstract class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event) {}
			public void viewChanged(ViewEvent event) {}
		}
		
		/**
		 * View Adapter
		 */
		private final static class ViewAdapterEx04 extends ViewAdapter
		{
			/** Passed to the constructor */
			private final ViewMemberEvent_Marshaler		m_marshaler;
		
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * ViewAdapter
			 */
			ViewAdapterEx04(ViewMemberEvent_Marshaler marshaler)
			{
				m_marshaler = marshaler;
			}
			
			/**
			 * viewDeleted
			 */
			@Override public void viewDeleted(ViewEvent event)
			{
				// Deleting the view clears every listener of this marshaler.
				m_marshaler.removeAll();
			}
		}
		
		/**
		 * Constructor
		 */
		public ViewMemberEvent_Marshaler(View view, com.cylavan.Type type)
		{
			// Base
			super(view.getServer());
			
			// Store
			m_view = view;
			m_type = type;
			
			// Cache
			initProperties();
			
			// View Listener
			m_view.addViewListener(new ViewAdapterEx04(this));
		}

		/**
		 * hasListener
		 */
		@Override
		public synchronized boolean hasListener(EventListener listener)
		{
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				if (((MyListener)oa[i]).m_listener == listener)
				{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * addListener
		 */
		public synchronized void addListener(ViewMemberListener listener, String[] propertyNames, ViewMemberListManager.ViewMemberEventScope scope)
		{
			MyListener ita = new MyListener(listener, scope);
			m_listeners.put(ita, ita);

			// Cache properties
			cacheProperties(propertyNames);

			// First listener?
			if (m_listeners.size() == 1 && getServer() != null)
			{
				// MPX Marshaler
				m_view.getViewConfigCacheManager().getViewMemberCacheManager(m_type).getCache().addMPXViewMemberEventMarshaler(this);
				
				// MPX Folder Marshaler
				m_view.getViewConfigCacheManager().getViewMemberCacheManager(m_type).addMPXFolderContentEventMarshaler(this);
				
				// Initialize members
				initVMs();
				
				// Start events
				getEventQueue().start();
			}
		}
		
		/**
		 * removeListener
		 */
		public void removeListener(ViewMemberListener listener, ViewMemberListManager.ViewMemberEventScope scope)
		{
			// Wrapper
			if (m_listeners.size() == 0)
			{
				return;
			}

			// Remove
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				MyListener ita = (MyListener)oa[i];
				if (ita != null)
				{
					if (ita.m_listener == listener && (scope == null) == (ita.m_scope == null) &&
						(scope == null || scope.isEqualTo(ita.m_scope)))
					{
						m_listeners.remove(ita);
						break;
					}
				}
			}
			
			// Remove cache marshaler
			if (m_listeners.size() == 0 && getServer() != null)
			{
				// Stop
				MPXEventQueue q = getEventQueue();
				if (q != null)
				{
					q.stop();
				}
				
				// Clear cache
				ViewMember.ViewMember_Cache vc = m_view.getViewConfigCacheManager().getViewMemberCacheManager(m_type).getCache();
				if (vc != null)
				{
					vc.removeMPXViewMemberEventMarshaler(this);
				}
				
				// Folder marshaler
				ViewMember_CacheManager cm = m_view.getViewConfigCacheManager().getFolderCacheManager();
				if (cm != null)
				{
					cm.removeMPXFolderContentEventMarshaler(this);
				}
			}
		}
		
		/**
		 * removeAll
		 */
		private void removeAll()
		{
			m_listeners.clear();
			removeListener(null, null);
		}
		
		/**
		 * handleMPXViewMemberEvent
		 */
		public void handleMPXViewMemberEvent(int id, ViewMember.ViewMember_Data newData)
		{
			// Copy the cache entry, update it, and ask cache to replace entry
			if (getServer() != null)
			{
				// Find the VM
				ViewMember vm = findViewMember(id);
				if (vm != null)
				{
					// Old ViewMember
					ViewMember vmOld = makeViewMemberForEvent(vm);
					
					// Replace VM cache
					vm.setCachedObject(newData);
					
					// New ViewMember
					ViewMember vmNew = makeViewMemberForEvent(vm);
					
					// Create event
					ViewMemberEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwVwMmbrE(vmOld, vmNew);

					// Fire notifications
					Object[] la = m_listeners.keySet().toArray();
					for (int i = 0; i < la.length; i++)
					{
						MyListener ita = (MyListener)la[i];
						if (ita.isListener(e))
						{
							ita.m_listener.viewMemberChanged(e);
						}
					}
				}
			}
		}
		
		/**
		 * makeViewMemberForEvent
		 */
		private ViewMember makeViewMemberForEvent(ViewMember vm)
		{
			// Copy the new version
			ViewMember vc = vm.copyViewMember(1);
			
			// Configure
			vc.updateType(m_type);
			
			// Return
			return vc;
		}

		/**
		 * initProperties
		 */
		private void initProperties()
		{
			// Init
			m_properties = null;
			
			// Type
			Property[] pa = m_type.getDescriptors();
			// If the first descriptor is primary, only that one is kept; otherwise every
			// descriptor is copied. A type with no descriptors leaves m_properties null.
			if (pa.length > 0)
			{
				// First only?
				if (pa[0].isPrimaryDescriptor())
				{
					m_properties = new Property[1];
					m_properties[0] = pa[0];
				}
				else
				{
					// All descriptors
					m_properties = new Property[pa.length];
					for (int i = 0; i < pa.length; i++)
					{
						m_properties[i] = pa[i];
					}
				}
			}
		}

		/**
		 * cacheProperties
		 */
		private void cacheProperties(String[] propertyNames)
		{
			// Nothing to cache
			if (m_properties == null || propertyNames == null || propertyNames.length == 0)
			{
				m_properties = null;
				return;
			}

			// Current properties
			Hashtable ct = new Hashtable();
			// Names are compared in lower case, so "NAME" and "name" count as one property.
			// Requested names not already held are appended after the existing ones. For example,
			// descriptors [Name] with requested ["name", "Status"] become [Name, Status].
			for (int i = 0; i < m_properties.length; i++)
			{
				ct.put((m_properties[i].getName()).toLowerCase(), Boolean.TRUE);
			}
			
			// New properties
			Vector np = new Vector();
			for (int i = 0; i < propertyNames.length; i++)
			{
				String s = propertyNames[i];
				if (!ct.containsKey(s.toLowerCase()))
				{
					np.addElement(s);
				}
			}
			
			// Composite
			if (np.size() > 0)
			{
				// Composite
				Property[] ca = new Property[m_properties.length + np.size()];
				for (int i = 0; i < m_properties.length; i++)
				{
					ca[i] = m_properties[i];
				}
				
				// New
				String[] na = (String[])np.toArray(new java.lang.String[0]);
				for (int i = 0; i < na.length; i++)
				{
					ca[m_properties.length + i] = m_type.getProperties().find(na[i]);
				}
				
				// Assign
				m_properties = ca;
			}
		}
		
		/**
		 * initVMs
		 */
		private void initVMs()
		{
			refreshAll();
		}
		
		/**
		 * findViewMember
		 */
		public ViewMember findViewMember(int id)
		{
			// Keys are Integer IDs as stored by refreshAll and handleMPXFolderContentEvent.
			return (ViewMember)m_VMs.get(new Integer(id));
		}
		
		/**
		 * handleMPXFolderContentEvent
		 */
		synchronized void handleMPXFolderContentEvent(MPXEvent.MPXFolderContentEvent event)
		{
			// Connected?
			if (!m_view.getServer().isConnected())
			{
				return;
			}
			
			// List?
			if (m_listeners.size() <= 0)
			{
				return;
			}
			
			// Our type?
			if (event.getClassID() != m_type.getClassID())
			{
				return;
			}
			
			// Rebuild the view member cache
			Hashtable vmh_prev = new Hashtable();
			{
				// Each previous member is keyed by a copy of itself, with the live member as the
				// value. Removal events are built from the copy, and the live member is the one
				// marked deleted.
				Object[] oa = m_VMs.values().toArray();
				for (int i = 0; i < oa.length; i++)
				{
					ViewMember vm = (ViewMember)oa[i];
					ViewMember vmc = vm.copyViewMember(1);
					vmh_prev.put(vmc, vm);
				}
			}
			// The collection is refreshed before the new table is built, so m_VMs and the removal
			// and addition checks all see the same current list.
			ViewMemberCollection vm_col = m_view.getViewMembers((ViewMember.Type)m_type);
			vm_col.getCache().refresh();
			
			// Create a new hashtable
			Hashtable vmh_new = new Hashtable();
			for (int i = 0; i < vm_col.size(); i++)
			{
				ViewMember vm = (ViewMember)vm_col.getAt(i);
				vmh_new.put(Variant.toInteger(vm.getID()), vm);
			}
			// m_VMs is keyed by getID(), but removals and additions are found by comparing
			// getVMID() between the previous and refreshed lists.
			m_VMs = vmh_new;
		
			// Find removed view members
			findRemovedViewMembers(vmh_prev, vm_col);
		
			// Find newly added view members
			findAddedViewMembers(vmh_prev, vm_col);
		}
		
		/**
		 * findRemovedViewMembers
		 */
		private void findRemovedViewMembers(Hashtable vmh_prev, ViewMemberCollection vm_col)
		{
			// A previous member whose VMID is no longer in the refreshed collection is reported as
			// removed. For example, previous VMIDs {3, 5} and current {5, 8} report 3 as removed.
			Object[] oa = vmh_prev.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				ViewMember vm = (ViewMember)oa[i];
				if (vm_col.find(vm.getVMID()) == null)
				{
					onViewMemberRemoved(vm);
					
					// Mark item deleted
					ViewMember vc = (ViewMember)vmh_prev.get(vm);
					vc.markDeleted(true, false);
				}
			}
		}

		/**
		 * onViewMemberRemoved
		 */
		private void onViewMemberRemoved(ViewMember vm)
		{
			// Old ViewMember
			ViewMember vmOld = makeViewMemberForEvent(vm);

			// Create event
			ViewMemberEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwVwMmbrE(vmOld, null);

			// Fire notifications
			Object[] la = m_listeners.keySet().toArray();
			for (int i = 0; i < la.length; i++)
			{
				MyListener ita = (MyListener)la[i];
				if (ita.isListener(e))
				{
					ita.m_listener.viewMemberRemoved(e);
				}
			}
		}
		
		/**
		 * findAddedViewMembers
		 */
		private void findAddedViewMembers(Hashtable vmh_prev, ViewMemberCollection vm_col)
		{
			// Use an integer hash table
			Hashtable vmh = new Hashtable(vmh_prev.size());
			{
				// The previous members are re-keyed by VMID so each current member is found with
				// one lookup. With previous {3, 5} and current {5, 8}, only 8 is reported as
				// added.
				Object[] oa = vmh_prev.keySet().toArray();
				for (int i = 0; i < oa.length; i++)
				{
					ViewMember vm = (ViewMember)oa[i];
					vmh.put(new Integer(vm.getVMID()), (ViewMember)vm);
				}
			}
			
			// Find new ones
			Object[] oa = vm_col.toArray();
			for (int i = 0; i < oa.length; i++)
			{
				ViewMember vm = (ViewMember)oa[i];
				if (vmh.get(new Integer(vm.getVMID())) == null)
				{
					onViewMemberAdded(vm);
				}
			}
		}

		/**
		 * onViewMemberAdded
		 */
		private void onViewMemberAdded(ViewMember vm)
		{
			// New ViewMember
			ViewMember vmNew = makeViewMemberForEvent(vm);

			// Create event
			ViewMemberEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwVwMmbrE(null, vmNew);

			// Fire notifications
			Object[] la = m_listeners.keySet().toArray();
			for (int i = 0; i < la.length; i++)
			{
				MyListener ita = (MyListener)la[i];
				if (ita.isListener(e))
				{
					ita.m_listener.viewMemberAdded(e);
				}
			}
		}

		/**
		 * refreshAll
		 */
		private void refreshAll()
		{
			// Nothing?
			if (m_VMs == null)
			{
				// Grab an initial list
				ViewMemberCollection vm_col = m_view.getViewMembers((ViewMember.Type)m_type);
				
				// Allocate our view member array
				Hashtable h = new Hashtable();
				for (int i = 0; i < vm_col.size(); i++)
				{
					ViewMember vm = (ViewMember)vm_col.getAt(i);
					h.put(Variant.toInteger(vm.getID()), vm);
				}
				
				// Persist
				m_VMs = h;
			}
			
			// See if we need to be updated
			ViewMemberCollection vm_col = new ViewMemberCollection();
			vm_col.addAll(m_VMs.values().toArray(), false);
			if (vm_col.getCache().isRefreshRequired())
			{
				vm_col.getCache().refresh();
			}
		}

	}
	
	/**
	 * Marshals Folder Content Events
	 */
	final static class ItemListEvent_Marshaler extends MPXEventMarshalerImpl implements FolderTreeListener
	{
		/** Passed to the constructor */
		private View		m_view;
		
		/** Passed to the constructor */
		private com.cylavan.Type		m_type;
		
		/** Class */
		private static final class MyListener
		{
			public ItemListListener			m_listener;
			public ItemEventNotifier.ItemEventScope		m_scope;
			
			
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * MyListener
			 */
			MyListener(ItemListListener listener, ItemEventNotifier.ItemEventScope scope)
			{
				m_listener = listener;
				m_scope = scope;
			}
			
			
			// ---------------------------------------------------
			// 
			// isListener
			// 
			// ---------------------------------------------------
			/**
			 * isListener
			 */
			public boolean isListener(ItemListEvent event)
			{
				// Only the folder is offered to the scope; no item is passed for list events.
				if (m_scope == null)
				{
					return true;
				}
				return m_scope.isMyEvent(event.getFolder(), null);
			}
		}
		
		/**
		 * View Adapter
		 */
		private static abstract class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event) {}
			public void viewChanged(ViewEvent event) {}
		}
		
		/**
		 * View Adapter
		 */
		private final static class ViewAdapterEx05 extends ViewAdapter
		{
			/** Passed to the constructor */
			private final ItemListEvent_Marshaler		m_marshaler;
		
			// ---------------------------------------------------
			// 
			// Funk Factories
			// 
			// ---------------------------------------------------
			/**
			 * ViewAdapter
			 */
			ViewAdapterEx05(ItemListEvent_Marshaler marshaler)
			{
				m_marshaler = marshaler;
			}
			
			/**
			 * viewDeleted
			 */
			@Override public void viewDeleted(ViewEvent event)
			{
				// Deleting the view clears every listener of this marshaler.
				m_marshaler.removeAll();
			}
		}
		
		/**
		 * Constructor
		 */
		public ItemListEvent_Marshaler(View view, com.cylavan.Type type)
		{
			// Base class
			super(view.getServer());
			
			m_view = view;
			m_type = type;
			
			// View listener
			m_view.addViewListener(new ViewAdapterEx05(this));
		}
		
		/**
		 * hasListener
		 */
		@Override
		public synchronized boolean hasListener(EventListener listener)
		{
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				if (((MyListener)oa[i]).m_listener == listener)
				{
					return true;
				}
			}
			return false;
		}
		
		/**
		 * addListener
		 */
		public synchronized void addListener(ItemListListener listener, ItemEventNotifier.ItemEventScope scope)
		{
			MyListener ita = new MyListener(listener, scope);
			m_listeners.put(ita, ita);
			if (m_listeners.size() == 1 && getServer() != null)
			{
				// Add us!
				m_view.getViewConfigCacheManager().getFolderCacheManager().addMPXFolderContentEventMarshaler(this);

				// Tree changed notification
				m_view.getFolderTreeEventMarshaler().addListener(this, null);
				
				getEventQueue().start();
			}
		}
		
		/**
		 * folderTreeChanged
		 */
		public void folderTreeChanged(FolderTreeEvent event) {}
		
		/**
		 * removeListener
		 */
		public void removeListener(ItemListListener listener, ItemEventNotifier.ItemEventScope scope)
		{
			// Wrapper
			if (m_listeners.size() == 0)
			{
				return;
			}

			// Remove
			Object[] oa = m_listeners.keySet().toArray();
			for (int i = 0; i < oa.length; i++)
			{
				MyListener ita = (MyListener)oa[i];
				if (ita != null)
				{
					if (ita.m_listener == listener && (scope == null) == (ita.m_scope == null) &&
						(scope == null || scope.isEqualTo(ita.m_scope)))
					{
						m_listeners.remove(ita);
						break;
					}
				}
			}
			
			// Remove cache marshaler
			if (m_listeners.size() == 0 && getServer() != null)
			{
				// Stop events
				MPXEventQueue q = getEventQueue();
				if (q != null)
				{
					q.stop();
				}
				
				// Clear cache
				ItemType_CacheManager cm = m_view.getViewConfigCacheManager().getFolderCacheManager();
				if (cm != null)
				{
					cm.removeMPXFolderContentEventMarshaler(this);
				}
				
				// Tree changed notification
				Folder.FolderTreeEvent_Marshaler	ts = m_view.getFolderTreeEventMarshaler();
				if (ts != null)
				{
					ts.removeListener(this, null);
				}
			}
		}
		
		/**
		 * removeAll
		 */
		private void removeAll()
		{
			m_listeners.clear();
			removeListener(null, null);
		}

		/**
		 * handleMPXFolderContentEvent
		 */
		synchronized void handleMPXFolderContentEvent(MPXEvent.MPXFolderContentEvent event)
		{
			// Started?
			if (m_listeners.size() <= 0 || getServer() == null || m_view == null || !m_view.getServer().isConnected())
			{
				return;
			}
			
			// Our type?
			if (event.getClassID() != m_type.getClassID())
			{
				return;
			}
			
			// Find folder
			Folder f = findFolder(event.getFolderID());
			if (f != null)
			{
				// Create event
				ItemListEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwItmLstE(f, m_type);

				// Fire notifications
				Object[] la = m_listeners.keySet().toArray();
				for (int i = 0; i < la.length; i++)
				{
					MyListener ita = (MyListener)la[i];
					if (ita.isListener(e))
					{
						ita.m_listener.itemsChanged(e);
					}
				}
			}
		}

		/**
		 * findFolder
		 * ^ Attempt to find it in folder notifier
		 */
		public Folder findFolder(int folderID)
		{
			return (Folder)m_view.getFolderTreeEventMarshaler().findFolder(folderID);
		}

	}








}
