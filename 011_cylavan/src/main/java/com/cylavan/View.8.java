package com.cylavan;

import com.cylavan.events.FolderEvent;
import com.cylavan.events.FolderListener;
import com.cylavan.events.FolderTreeEvent;
import com.cylavan.events.FolderTreeListener;
import com.cylavan.events.LabelEvent;
import com.cylavan.events.LabelListener;
import com.cylavan.events.ViewEvent;
import com.cylavan.events.ViewListener;
import com.cylavan.exceptions.ServerException;
import java.util.BitSet;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

public class View extends LiveObject implements ISecurable, ISecurableContainer
{
	private boolean m_isDeleted;
	protected int m_nViewID;
	private Vector m_derivedViews;
	private String m_fullName;
	private String m_sRootDir;
	private boolean m_bPopulated;
	private boolean m_bDiscarded;
	private boolean m_bRootNeedsRefresh;
	private Variant.TSHashMap m_ItemIDsByType;
	private Hashtable m_viewMemberNotifiers;
	private Hashtable m_itemListEventMarshalers;
	private Hashtable m_notificationEventMarshalers;
	protected Hashtable m_vmCollections;
	private Hashtable m_viewMemberEventMarshalers;
	private Hashtable m_itemNotifiers;
	private Hashtable m_itemIDEventMarshalers;
	private Hashtable m_itemEventMarshalers;
	private boolean m_bIsVariantView;
	private boolean m_bIsROView;
	private String m_defaultWorkingFolder;
	private StatusMethod m_viewStatusMethod;
	int[] m_typesSharedOnCreate;
	private Hashtable m_unsavedNewProperties;
	private boolean m_bRetrievingProperties;

	/**
	 * Work records are fetched through the task cache, and the criteria passed in is always a
	 * Task[].
	 */
	static class WorkRecord_Cache extends TaskAttributes_Cache
	{
		private Variant.TSHashMap m_tasks = new Variant.TSHashMap();

		public WorkRecord_Cache(ViewMember_CacheManager mgr, int nTypeConstant)
		{
			super(mgr, nTypeConstant);
		}

		public void discardAll()
		{
			super.discardAll();
			// The task map is cleared as well, so Task objects from before the discard are not
			// reused for new work records.
			m_tasks.clear();
		}

		public synchronized Cacheable[] fetchAll(Object missingItemCriteria)
		{
			// The criteria must be a Task[]; anything else fails the cast.
			Task[] tasks = (Task[]) missingItemCriteria;
			return ((Task.Task_Cache) m_mgr.getCache()).
				getWorkRecords(tasks);
		}

		public CacheRef newCacheRef(Object criteria, Cacheable item)
		{
			TypedResource.TypedResource_Data workRecord =
				(TypedResource.TypedResource_Data) item;
			Task[] tasks = (Task[]) criteria;
			Integer taskID = (Integer) workRecord.getByName("StWorkTaskID");
			// Tasks stay cached by object ID across calls. On a miss, every task in the criteria
			// is registered, so later records for the same batch hit directly. A record whose task
			// is not in the criteria gets no CacheRef.
			Task task = (Task) m_tasks.get(taskID);
			if (task == null)
			{
				for (int i = 0; i < tasks.length; i++)
				{
					m_tasks.put(new Integer(tasks[i].getObjectID()), tasks[i]);
					if (tasks[i].getObjectID() == taskID.intValue())
						task = tasks[i];
				}
			}
			if (task == null)
				return null;
			else
				return new WorkRecord(task, (TypedResource.TypedResource_Data) item);
		}
	}

	protected WorkRecord[] getWorkRecords(Task task)
	{
		return task.getMyWorkRecords();
	}

	protected void fetchTaskDependencies(Task task)
	{
		task.fetchMyDependencies();
	}

	protected ViewMemberBehavior getBehavior(ViewMember vm)
	{
		return vm.getMyViewMemberBehavior();
	}

	protected void setBehavior(ViewMember vm, ViewMemberBehavior behavior)
	{
		vm.setMyBehavior(behavior);
	}

	protected boolean hasPermission(ViewMember vm, int nPermBit)
	{
		return vm.hasMyPermission(nPermBit);
	}

	protected ACE[] getACL(ViewMember vm)
	{
		return vm.getMyACL();
	}

	protected void setACL(ViewMember vm, ACE[] acl)
	{
		vm.setMyACL(acl);
	}

	protected void convertToNativeIIArchive(File file, boolean addToView)
	{
		file.convertMeToNativeIIArchive(addToView);
	}

	protected void sendMailWithAttachments(View view, User[] to,
			                               User[] cc, User[] bcc, String subject,
			                               String body, Server.EmailAttachment[] attachments)
	{
		getServer().sendMyMailWithAttachments(view, to,
											  cc, bcc, subject,
			                                  body, attachments);
	}

	protected void setPopulated(boolean populated)
	{
		m_bPopulated = populated;
	}

	protected boolean hasValues(ViewMember host, Property[] properties)
	{
		return host.hasMyValues(properties);
	}

	/**
	 * Initialize fields.
	 */
	private void intiialize()
	{
		m_isDeleted = false;
		m_nViewID = -1;
		m_derivedViews = new Vector();
		m_fullName = "";
		m_sRootDir = "";
		m_bPopulated = false;
		m_bDiscarded = false;
		m_bRootNeedsRefresh = true;

		m_ItemIDsByType = new Variant.TSHashMap();

		m_viewMemberNotifiers = new Hashtable();

		m_itemListEventMarshalers = new Hashtable();
		m_notificationEventMarshalers = new Hashtable();
		m_vmCollections = new Hashtable();
		m_viewMemberEventMarshalers = new Hashtable();
		m_itemNotifiers = new Hashtable();
		m_itemIDEventMarshalers = new Hashtable();
		m_itemEventMarshalers = new Hashtable();

		m_bIsVariantView = false;
		m_bIsROView = false;
		m_defaultWorkingFolder = "";
		m_viewStatusMethod = StatusMethod.DEFAULT;

		// Empty, not null, so callers can iterate without a null check.
		m_typesSharedOnCreate = new int[0];

		m_unsavedNewProperties = new Hashtable();
		m_bRetrievingProperties = false;
	}

	/**
	 * Keeps saved copies of the folder tree in m_folders and diffs them against the live tree to
	 * produce folder added, removed and moved events. It also forwards view member changes as
	 * folderChanged.
	 */
	private static final class FolderEvent_Marshaler
		extends MPXEventMarshalerImpl
		implements
			FolderTreeListener,
			Folder.FolderTreeEvent_Marshaler.FolderTreeListenerEx,
			MPXViewMemberEvent_Marshaler
	{

		private abstract static class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event)
			{
			}

			public void viewChanged(ViewEvent event)
			{
			}
		}

		private static final class ViewAdapterEx01 extends ViewAdapter
		{
			private final FolderEvent_Marshaler m_marshaler;

			ViewAdapterEx01(FolderEvent_Marshaler m)
			{
				m_marshaler = m;
			}

			public void viewDeleted(ViewEvent event)
			{
				m_marshaler.removeAll();
			}
		}

		private static final class MyListener
		{
			public FolderListener m_listener;
			public FolderEventHelper.FolderEventScope m_scope;

			MyListener(FolderListener l, FolderEventHelper.FolderEventScope s)
			{
				m_listener = l;
				m_scope = s;
			}

			public boolean isListener(FolderEvent e)
			{
				// A null scope is an unscoped listener that receives every folder event. Otherwise
				// the event matches if either its new or its old folder is in scope, so a move
				// into or out of scope is still seen.
				if (m_scope == null)
				{
					return true;
				}
				if (e.getNewFolder() != null
					&& m_scope.isMyEvent(e.getNewFolder()))
				{
					return true;
				}
				if (e.getOldFolder() != null
					&& m_scope.isMyEvent(e.getOldFolder()))
				{
					return true;
				}
				return false;
			}
		}

		private View m_view;
		private Folder.Folder_Cache m_items;
		private BitSet m_bits;

		Folder m_root;
		Hashtable m_folders = new Hashtable();

		public FolderEvent_Marshaler(View view)
		{
			super(view.getServer());
			m_view = view;
			m_items = (Folder.Folder_Cache) m_view
				.getViewConfigCacheManager()
				.getFolderCacheManager()
				.getItemCache();
			//	We always need ID.
			m_bits =
				m_items.getBitsForPropertyNames(
					m_view.getServer().getTypes().FOLDER,
					new String[] { "ID" });
			// The marshaler registers for the view's deletion so it can drop its listeners.
			m_view.addViewListener(new ViewAdapterEx01(this));
		}

		/**
		 * @see com.cylavan.events.ListenerSupport#hasListener(java.util.EventListener)
		 */
		public synchronized boolean hasListener(EventListener l)
		{
			//
			//	Listeners are stored keyed by instances of MyListener, since a FolderListener 
			//	can be associated with multiple scopes, or as an unscoped global handler.
			//
			Object[] keys = m_listeners.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
			{
				// Matching is by identity. A listener registered under several scopes is found by
				// its first entry.
				if (((MyListener) keys[i]).m_listener == l)
					return true;
			}
			return false;
		}

		synchronized void addListener(
			FolderListener l,
			FolderEventHelper.FolderEventScope scope)
		{
			//
			//	Listeners are stored keyed by instances of MyListener, since a FolderListener 
			//	can be associated with multiple scopes, or as an unscoped global handler.
			//
			MyListener key = new MyListener(l, scope);
			// Each add builds a fresh MyListener key, and MyListener keeps identity equality, so
			// adding the same listener and scope twice makes two entries and each event is
			// delivered twice.
			m_listeners.put(key, key);
			// Only the first listener sets up delivery. The snapshot is taken before the queue
			// starts, so the first tree change is diffed against a complete saved tree.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				m_view.getFolderTreeEventMarshaler().addListener(this, null);
				m_items.addMPXViewMemberEventMarshaler(this);
				initFolders();

				getEventQueue().start();
			}
		}

		void removeListener(FolderListener l, FolderEventHelper.FolderEventScope scope)
		{
			if (m_listeners.size() == 0)
			{
				return;
			}
			//
			//	Listeners are stored keyed by instances of MyListener, since a FolderListener 
			//	can be associated with multiple scopes, or as an unscoped global handler.
			//
			Object[] keys = m_listeners.keySet().toArray();
			MyListener key = null;
			for (int i = 0; i < keys.length; i++)
			{
				key = (MyListener) keys[i];
				if (key == null)
				{
					//	This should not happen.
					continue;
				}
				//
				//	If the listener and scope match then remove it 
				//	from the list of listeners.
				//
				if (key.m_listener == l
					&& ((scope == null) == (key.m_scope == null)
						&& (scope == null || scope.isEqualTo(key.m_scope))))
				{
					m_listeners.remove(key);
					break;
				}
			}
			// Once the last listener is gone, the queue is stopped and both registrations are
			// undone.
			if (m_listeners.size() == 0 && getServer() != null)
			{
				MPXEventQueue thrd = getEventQueue();
				if (thrd != null)
				{
					thrd.stop();
				}
				Folder.FolderTreeEvent_Marshaler flet =
					m_view.getFolderTreeEventMarshaler();
				if (flet != null)
				{
					flet.removeListener(this, null);
				}
				m_items.removeMPXViewMemberEventMarshaler(this);
			}
		}

		private void removeAll()
		{
			m_listeners.clear();
			removeListener(null, null);
		}

		/**
		 * Notified of the creation of a root folder.
		 */
		public synchronized void rootFolderCreated(FolderTreeEvent event)
		{
			// The snapshot is cleared first, so the diff below finds no removals and reports every
			// subfolder as added before the new tree is saved.
			initFolders(null);
			onFolderAdded(event.getFolder());
			folderTreeChanged(event);
		}

		/**
		 * Notified of the deletion of a root folder.  We must fake up folderRemoved
		 * events.
		 */
		public synchronized void rootFolderDeleted(FolderTreeEvent event)
		{
			onRemoveAllFolders(m_root);
		}

		/**
		 * Sends folderRemoved events for the given folder and all its subfolders.
		 */
		private void onRemoveAllFolders(Folder folder)
		{
			if (folder == null)
			{
				return;
			}
			Folder[] folders = folder.getSubFolders();
			for (int i = 0; i < folders.length; i++)
			{
				// Children are removed before their parent, so listeners never see a child outlive
				// its parent's removal.
				onRemoveAllFolders(folders[i]);
			}
			onFolderRemoved(folder);
		}

		/**
		 * One or more folders in the tree changed: either deleted, added, or just
		 * a folder's name changed.
		 * 
		 * @param event the event holding the parent folder to scan for changes
		 */
		public synchronized void folderTreeChanged(FolderTreeEvent event)
		{
			Folder parentFolder = event.getFolder();
			// Diff before save: the diff reads parent links from the saved copies, and saving
			// relinks them to the current tree.
			diffFolderTree(parentFolder);
			saveFolderTree(parentFolder);
		}

		/**
		 * Compute and notify removed and added folder changes.
		 */
		private void diffFolderTree(Folder parentFolder)
		{
			findRemovedFolders(parentFolder.getItemID());
			findAddedFolders(parentFolder);
		}

		/**
		 * Look for folders that were removed.
		 */
		private void findRemovedFolders(int parentFolderID)
		{
			Folder oldFolder = findFolder(parentFolderID);
			if (oldFolder == null)
			{
				return;
			}
			Folder[] oldSubFolders = oldFolder.getSubFolders();
			for (int i = 0; i < oldSubFolders.length; i++)
			{
				Folder oldSubFolder = oldSubFolders[i];
				int oldSubFolderID = oldSubFolder.getItemID();
				//	RECURSE first.
				findRemovedFolders(oldSubFolderID);
				//	Removed if it is no longer in the current folder tree.
				Folder newSubFolder =
					m_view.getFolderTreeEventMarshaler().findFolder(oldSubFolderID);
				if (newSubFolder == null)
				{
					onFolderRemoved(oldSubFolder);
				}
			}
		}

		private void onFolderRemoved(Folder oldFolder)
		{
			FolderEvent event =
				new NetMonitor.CommandProcessorPasswordEventEx().nwFldrE(oldFolder, null);
			// Listeners are iterated over a copied key array, so a callback that adds or removes
			// listeners does not disturb the loop.
			Object[] keys = m_listeners.keySet().toArray();
			MyListener l = null;
			for (int i = 0; i < keys.length; i++)
			{
				l = (MyListener) keys[i];
				if (l.isListener(event))
					l.m_listener.folderRemoved(event);
			}
		}

		/**
		 * Look for folders that were added or moved.
		 */
		private void findAddedFolders(Folder folder)
		{
			int folderID = folder.getItemID();
			Folder[] newSubFolders = folder.getSubFolders();
			for (int i = 0; i < newSubFolders.length; i++)
			{
				Folder newSubFolder = newSubFolders[i];
				//	Get the previously saved copy of the folder.
				Folder oldSubFolder =
					findFolder(newSubFolder.getItemID());
				//	Only notify of folder added or moved at this level.
				if (oldSubFolder != null)
				{
					// A saved copy whose parent is missing or has another ID than the current
					// parent is reported as moved. A folder under the same parent produces no
					// event here, even if its name changed.
					if (oldSubFolder.getParentFolder() == null
						|| oldSubFolder.getParentFolder().getItemID()
							!= folderID)
					{
						onFolderMoved(oldSubFolder, newSubFolder);
					}
				}
				else
				{
					onFolderAdded(newSubFolder);
				}
				//	RECURSE
				findAddedFolders(newSubFolder);
			}
		}

		private void onFolderAdded(Folder newFolder)
		{
			FolderEvent event =
				new NetMonitor.CommandProcessorPasswordEventEx().nwFldrE(null, newFolder);
			Object[] keys = m_listeners.keySet().toArray();
			MyListener l = null;
			for (int i = 0; i < keys.length; i++)
			{
				l = (MyListener) keys[i];
				if (l.isListener(event))
					l.m_listener.folderAdded(event);
			}
		}

		private void onFolderMoved(Folder oldFolder, Folder newFolder)
		{
			FolderEvent event =
				new NetMonitor.CommandProcessorPasswordEventEx().nwFldrE(
					oldFolder,
					newFolder);
			Object[] keys = m_listeners.keySet().toArray();
			MyListener l = null;
			for (int i = 0; i < keys.length; i++)
			{
				l = (MyListener) keys[i];
				if (l.isListener(event))
					l.m_listener.folderMoved(event);
			}
		}

		/**
		 * On an MPX folder event, refresh the changed folder and notify
		 * listeners of the change.
		 */
		public void handleMPXViewMemberEvent(
			int nViewMemberID,
			ViewMember.ViewMember_Data dataJustReceived)
		{
			// Events arriving while disconnected, or for folders not in the snapshot, are dropped
			// without notification.
			if (getServer() == null
				|| m_view == null
				|| !m_view.getServer().isConnected())
				return;
			Folder changedFolder = findFolder(nViewMemberID);
			if (changedFolder == null)
				return;
			// The copy is taken before the refresh below, so the event's old folder keeps the
			// pre-change values and the new folder is the refreshed live object.
			Folder oldFolderToSend = (Folder) changedFolder.copyItem(1);
			Folder newFolderToSend = changedFolder;
			//
			//	Make the changed folder refresh.
			//
			if (dataJustReceived != null)
				changedFolder.setCachedObject(dataJustReceived);
			else
			{
				try
				{
					// A failed refresh is ignored. Listeners are still notified using whatever the
					// cache holds.
					changedFolder.getCache().refresh();
				}
				catch (ServerException dontCare)
				{
				}
			}

			FolderEvent event =
				new NetMonitor.CommandProcessorPasswordEventEx().nwFldrE(
					oldFolderToSend,
					newFolderToSend);
			Object[] keys = m_listeners.keySet().toArray();
			MyListener l = null;
			for (int i = 0; i < keys.length; i++)
			{
				l = (MyListener) keys[i];
				if (l.isListener(event))
					l.m_listener.folderChanged(event);
			}
		}

		private void initFolders()
		{
			Folder root =
				m_view.getFolderTreeEventMarshaler().getRootFolder();
			// The root is populated before the snapshot so that its subfolders are present to
			// copy.
			root.populate((Item.Type) root.getType(), -1);
			initFolders(root);
		}

		private void initFolders(Folder root)
		{
			m_folders.clear();
			m_root = null;
			if (root == null)
				return;
			saveFolderTree(root);
		}

		private void saveFolderTree(Folder oldStyleFolder)
		{
			Vector vNewElements = new Vector();
			saveFolderTree(oldStyleFolder, vNewElements);
			refreshProperties(vNewElements);
		}

		/**
		 * Saves copies of the folder and its subfolders, collecting the newly
		 * created copies in the given Vector.
		 */
		private Folder saveFolderTree(Folder folder, Vector vNewElement)
		{
			// An existing saved copy is reused. Only copies created in this pass are collected, so
			// refreshProperties handles new folders alone.
			Folder newFolder = findFolder(folder.getItemID());
			if (newFolder == null)
			{
				newFolder = (Folder) folder.copyItem(1);
				// The copy is stored before recursing, so each child finds its parent's copy in
				// the snapshot when linking.
				m_folders.put(new Integer(folder.getItemID()), newFolder);
				vNewElement.addElement(newFolder);
			}
			Folder[] ourChildren = folder.getSubFolders();
			int nLen = ourChildren.length;
			Folder[] newChildren = new Folder[nLen];
			for (int i = 0; i < nLen; i++)
			{
				//	RECURSE
				newChildren[i] = saveFolderTree(ourChildren[i], vNewElement);
			}
			// The child array is rebuilt on every save, so it always reflects the current
			// subfolders.
			newFolder.setChildren(newChildren);
			//	Link to the saved copy of the parent.
			if (folder.getParentFolder() != null)
			{
				Folder parent = findFolder(folder.getParentFolder().getItemID());
				newFolder.setParentFolder(parent);
			}
			else
			{
				// The folder without a parent becomes the saved root.
				m_root = newFolder;
			}
			return newFolder;
		}

		public Folder getRootFolder()
		{
			return m_root;
		}

		public Folder findFolder(int id)
		{
			return (Folder) m_folders.get(new Integer(id));
		}

		/**
		 * Refresh all Items in the given Vector of Folder objects.
		 */
		void refreshProperties(Vector vFolders)
		{
			// The refresh requests only the ID property bits built in the constructor.
			m_items.refreshProperties(m_view, vFolders, m_bits);
		}

	}

	static final class LabelEvent_Marshaler extends MPXEventMarshalerImpl
	{

		private abstract static class ViewAdapter implements ViewListener
		{
			public void viewAdded(ViewEvent event)
			{
			}

			public void viewChanged(ViewEvent event)
			{
			}
		}

		private static final class ViewAdapterEx02 extends ViewAdapter
		{
			private final LabelEvent_Marshaler m_marshaler;

			ViewAdapterEx02(LabelEvent_Marshaler m)
			{
				m_marshaler = m;
			}

			public void viewDeleted(ViewEvent event)
			{
				m_marshaler.removeAll();
			}
		}

		private View m_view;

		public LabelEvent_Marshaler(View view)
		{
			super(view.getServer());
			m_view = view;
			m_view.addViewListener(new ViewAdapterEx02(this));
		}

		public synchronized boolean hasListener(EventListener l)
		{
			return m_listeners.containsKey(l);
		}

		public synchronized void addListener(LabelListener l)
		{
			//	The listener is already registered, so simply return.
			if (m_listeners.containsKey(l))
				return;
			m_listeners.put(l, l);
			// The first listener registers with the label cache and starts the event queue.
			if (m_listeners.size() == 1 && getServer() != null)
			{
				m_view.getViewConfigCacheManager()
					.getViewCacheManager()
					.getLabelCache()
					.addMPXLabelEventMarshaler(this);
				getEventQueue().start();
			}
		}

		public void removeListener(LabelListener l)
		{
			if (m_listeners.size() == 0)
			{
				return;
			}
			if (l != null)
			{
				m_listeners.remove(l);
			}
			if (m_listeners.size() == 0 && getServer() != null)
			{
				MPXEventQueue eventQueue = getEventQueue();
				if (eventQueue != null)
				{
					eventQueue.stop();
				}
				Label.Label_Cache store = m_view
					.getViewConfigCacheManager()
					.getViewCacheManager()
					.getLabelCache();
				if (store != null)
				{
					store.removeMPXLabelEventMarshaler(this);
				}
			}
		}

		private void removeAll()
		{
			m_listeners.clear();
			removeListener(null);
		}

		synchronized void handleMPXLabelEvent(
			MPXEvent.MPXObjectEvent event,
			Label.Label_Data newLabelData)
		{
			// Events are dropped when there are no listeners or the server is disconnected.
			if (m_listeners.size() > 0
				&& getServer() != null
				&& m_view != null
				&& m_view.getProject().getServer().isConnected())
			{
				// One Label and one event object are shared by all listeners for this
				// notification.
				Label l = new Label(m_view, newLabelData);
				LabelEvent e = new NetMonitor.CommandProcessorPasswordEventEx().nwLblE(l);
				String eventName = event.getEventVerb();
				Object[] keys = m_listeners.keySet().toArray();
				LabelListener cl = null;
				for (int i = 0; i < keys.length; i++)
				{
					cl = (LabelListener) keys[i];
					// Verbs other than New, Modify and Delete reach no listener.
					if (eventName.equals("New"))
						cl.labelAdded(e);
					else
						if (eventName.equals("Modify"))
							cl.labelChanged(e);
						else
							if (eventName.equals("Delete"))
								cl.labelDeleted(e);
				}
			}
		}
	}
}
