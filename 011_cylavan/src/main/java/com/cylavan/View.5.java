package com.cylavan;
import com.cylavan.events.FolderListener;
import com.cylavan.events.FolderTreeListener;
import com.cylavan.events.FolderUpdateListener;
import com.cylavan.events.IFolderListener;
import com.cylavan.events.ItemUpdateEvent;
import com.cylavan.events.ItemUpdateListener;
import com.cylavan.events.LabelListener;
import com.cylavan.events.ViewListener;
import com.cylavan.events.ViewMemberUpdateEvent;
import com.cylavan.events.ViewMemberUpdateListener;
import com.cylavan.util.Assert;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class View extends LiveObject implements ISecurable, ISecurableContainer {

	// An item reported by the new-items notification command
	private static final class NotificationItem {
		private int m_itemID;
		private int m_parentFolderID;
		private Item.Type m_type;

		/**
		 * type must be an Item.Type or the cast throws ClassCastException.
		 */
		NotificationItem(View view, com.cylavan.Type type, int itemID, int parentFolderID, int tipVersionNumber) {
			m_itemID = itemID;
			m_parentFolderID = parentFolderID;
			m_type = (Item.Type) type;
		}
	}

	private volatile Folder.FolderTreeEvent_Marshaler m_folderTreeEventMarshaler;
	private volatile LabelEvent_Marshaler m_labelEventMarshaler;
	private volatile FolderEvent_Marshaler m_folderEventMarshaler;

	// Label cache ref collection.  Prevents duplicate entries
	private static final class Label_CacheRefCollection extends NamedCacheRefCollection {

		// ctor
		public Label_CacheRefCollection(Label.Label_Cache cache, Label.Label_Repository repository) {
			super(cache, repository);
		}

		// ctor
		Label_CacheRefCollection(Label_CacheRefCollection list) {
			super(list);
		}

		public void add(CacheRef e) {
			ICachedObject obj = e.getCachedObject();
			// Set the label so it is cached
			((Label.Label_Cache) m_cache).set(obj);
			// Add the label to the collection unless the collection
			// already has a label with the same id
			Label lb = (Label) e;
			if (getByID(lb.getID()) == null) {
				super.add(e);
			}
		}
	}
	private static final class NotifyMethods {

		// ctor
		public NotifyMethods(View view) {
			m_view = view;
		}
		private View m_view;

		private static final class NotifyCommandExEx extends NotifyCommand {

			private NotifyCommandExEx(NotifyMethods methods, com.cylavan.Type type, NotificationItem[][] result) {
				super(methods, type);
				this.result = result;
			}
			private final NotificationItem[][] result;

			public void push(Command cmd) throws IOException {
			}

			/**
			 * The three arrays are read in this order and indexed in step, so each must be at
			 * least as long as IDs.
			 */
			public void pop(Command cmd) throws IOException {
				int[] IDs = cmd.readIntArray();
				int[] parentFolderIDs = cmd.readIntArray();
				int[] tipVersionNumbers = cmd.readIntArray();
				NotificationItem[] items = new NotificationItem[IDs.length];
				for (int i = 0; i < items.length; i++) {
					items[i] = new NotificationItem(m_methods.m_view, getType(), IDs[i], parentFolderIDs[i], tipVersionNumbers[i]);
				}
				result[0] = items;
			}

			public int getCommandID() {
				return 1021;
			}

			public String getCommandName() {
				return "PROJ_CMD_LIST_GET_NEWITEMS";
			}

			public boolean isRetrySupported() {
				// Retry follows the rule for edit commands, unlike PROJ_CMD_LIST_ANY_NEWITEMS,
				// which always allows it.
				return isRetrySupportedForEditCommand();
			}
		}

		private final class NotifyCommandEx extends NotifyCommand {

			private NotifyCommandEx(NotifyMethods methods, com.cylavan.Type type, boolean[] result) {
				super(methods, type);
				this.result = result;
			}
			private final boolean[] result;

			public void push(Command cmd) throws IOException {
			}

			public void pop(Command cmd) throws IOException {
				result[0] = cmd.readBoolean();
			}

			public int getCommandID() {
				return 1020;
			}

			public String getCommandName() {
				return "PROJ_CMD_LIST_ANY_NEWITEMS";
			}

			public boolean isRetrySupported() {
				return true;
			}
		}

		private abstract static class NotifyCommand extends CommandMacro {

			public NotifyCommand(NotifyMethods methods, com.cylavan.Type type) {
				m_type = type;
				m_methods = methods;
			}
			private final com.cylavan.Type m_type;
			protected final NotifyMethods m_methods;

			public com.cylavan.Type getType() {
				return m_type;
			}

			public void invokeCommand() {
				execute(
					m_methods.m_view.getServer().useConnection(),
					m_methods.m_view.getServer().getSession().getID(),
					m_methods.m_view.getServer().getViewSession(m_methods.m_view).getID(),
					m_type.getClassID());
			}

			public void push(Command cmd) throws IOException {
			}

			public void pop(Command cmd) throws IOException {
			}

			CommandRoute getCommandRoute() {
				// Every notify command shares this route and differs only in its command ID and
				// name.
				return new CommandRoute(Integer.MIN_VALUE, 65536, getCommandID(), getCommandName());
			}

			public abstract int getCommandID();

			public abstract String getCommandName();
		}

		/** A lightweight method to figure out if anything has been modified. */
		public boolean listAnyNewItems(com.cylavan.Type type) {
			// The one-element array carries the value out of pop; if pop never runs, false is
			// returned.
			boolean[] result = new boolean[1];
			NotifyCommandEx notifyCmd = new NotifyCommandEx(this, type, result);
			notifyCmd.invokeCommand();
			return result[0];
		}

		/** Get a list of items that are different from the current view. */
		public NotificationItem[] listGetNewItems(com.cylavan.Type type) {
			// The result stays null if pop never runs.
			NotificationItem[][] result = new NotificationItem[1][];
			NotifyCommandExEx notifyCmd = new NotifyCommandExEx(this, type, result);
			notifyCmd.invokeCommand();
			return result[0];
		}
	}
	/**
	 * False for a null type, a type with no component GUID, and Project, File and Audit types.
	 */
	private static boolean supportsNotifications(com.cylavan.Type type) {
		if (type == null) {
			return false;
		}
		if (type.getComponentGUID() == null) {
			return false;
		}
		// Excluded types
		if ((type instanceof Project.Type)) {
			return false;
		}
		if ((type instanceof File.Type)) {
			return false;
		}
		if ((type instanceof Audit.Type)) {
			return false;
		}
		return true;
	}

	/** @see java.lang.Object#toString() */
	public String toString() {
		return getName();
	}

	public void close() {
		// Discard the cached items and catalogs of each type
		if (this.m_rootFolder != null && getServer().isLoggedOn()) {
			try {
				Object[] types = (Object[]) getServer().getTypes().toArray();
				for (int i = 0; i < types.length; ++i) {
					com.cylavan.Type type = (com.cylavan.Type) types[i];
					if (type instanceof Item.Type) {
						m_rootFolder.discardItems((Item.Type) type, -1);
						// Only Label and ViewMember types also drop their whole catalog.
						if ((type instanceof Label.Type) || (type instanceof ViewMember.Type)) {
							type.discardCatalog();
						}
					}
				}

				discardFolders();

			} catch (Throwable t) {
				// We want to at least cleanup the view so ignore all
				// exceptions.
			}
		}

		// Every step below runs even after a failure above, and a throw in here only cuts the rest
		// short.
		try {
			// Remove ViewMember collections from the type catalogs
			discardViewMemberCollections();
			// Remove the promotion model
			m_promotionModel = null;
			// Remove Item collections from types
			m_ItemIDsByType.clear();
			// Remove labels
			m_labels = null;
			m_activeLabels = null;

			if (m_viewCacheManager != null) {
				m_viewCacheManager.discardViewConfigCacheManager(m_config);
			}

			// Discard everything in the view
			discard();

			// Close the view Session
			getServer().closeViewSession(this, m_nViewID);
			int refViewID = m_nViewID;
			// A reference view with its Flags loaded releases the cache manager under its parent's
			// view ID instead of its own.
			if (getParentView() != null && hasValue("Flags")) {
				if (isReference()) {
					refViewID = getParentView().m_nViewID;
				}
			}

			/* If last reference Remove from Cache Collection */
			Server_CacheManager sCache = ((Server_CacheManager) m_cache.getParent());
			if (sCache != null) {
				// The view cache manager is dropped only once no configuration of this view ID is
				// cached any more.
				if (!sCache.hasViewConfigCached(m_nViewID)) {
					sCache.removeViewCacheManager(refViewID);
				}
			}

			m_viewCacheManager = null;

		} catch (Throwable t) {
			// If the close fails we want to try to cleanup as much as possible.
		}
	}

	/**
	 * Gets the Recycle bin for this <code>View</code>.
	 *
	 * @return the <code>RecycleBin</code> for this View.
	 */
	public RecycleBin getRecycleBin() {
		View rbView = this;
		// A read-only reference view at tip gets its recycle bin from the parent view with the
		// base configuration.
		if (isReadOnly() && getParentView() != null && isReference() && getConfiguration().isTip()) {
			rbView = new View(getParentView(), getBaseConfiguration());
		}
		return new RecycleBin(rbView);
	}

	RecycleBin getRecycleBin(ChangeSession changeSession) {
		View rbView = this;
		// The same rule as the public getRecycleBin, so both bins see the same view.
		if (isReadOnly() && getParentView() != null && isReference() && getConfiguration().isTip()) {
			rbView = new View(getParentView(), getBaseConfiguration());
		}
		return new ChangeSession.VCMRecycleBin(changeSession, rbView);
	}

	protected void refeshViewMemberLists(com.cylavan.Type type, Vector list,
										ViewMemberUpdateListener listener) {
		Server server = getServer();
		type.ensureProperties();
		ViewMember_Cmd_GetVMIDs.execute(server, this, type, list, listener);
	}

	static class ViewMember_Cmd_GetVMIDs extends CmdMacroComponentServiceCommand {

		public static void execute(Server server, View view, com.cylavan.Type type, Vector list,
									ViewMemberUpdateListener listener) {
			ViewMember_Cmd_GetVMIDs cmd = new ViewMember_Cmd_GetVMIDs(server, view, type, list, listener);
			// The order matters: collections are updated before any listener hears of the adds and
			// removes.
			cmd.execute();
			cmd.updateItems();
			cmd.fireEvents();
		}

		public boolean isRetrySupported() {
			return true;
		}

		protected ViewMember_Cmd_GetVMIDs(Server server, View view, com.cylavan.Type type, Vector list,
											ViewMemberUpdateListener listener) {
			super(server, view, type);
			if (list == null) {
				// A null list is reported as an internal error before any field is set.
				Assert.internalError("ViewMember_Cmd_GetVMIDs.ViewMember_Cmd_GetVMIDs()");
			}
			m_added = new Vector();
			m_removed = new Vector();
			Hashtable VMIDsToCollection = new Hashtable();
			m_collections = list;
			m_listener = listener;
			// Map each collection by the command VMID of its view's root folder
			for (Iterator iter = m_collections.iterator(); iter.hasNext();) {
				ViewMember_CacheRefCollection collection = (ViewMember_CacheRefCollection) iter.next();
				Folder folder = collection.getView().getRootFolder();
				int vmid = folder.getCommandVMID();
				// Collections whose root folders share a VMID overwrite each other here, so only
				// the last one for that VMID gets updated.
				VMIDsToCollection.put(new Integer(vmid), collection);
			}
			m_VMIDsToCollection = VMIDsToCollection;
			m_results = new Hashtable();
		}

		public void push(Command cmd) throws IOException {
			// The VMIDs go out in Hashtable order; pop reads each VMID back with its ids, so the
			// reply need not follow this order.
			Integer[] array = (Integer[]) m_VMIDsToCollection.keySet().toArray(new Integer[0]);
			int length = array.length;
			cmd.writeInt(length);
			for (int i = 0; i < length; i++) {
				cmd.writeInt(array[i].intValue());
			}
		}

		public void pop(Command cmd) throws IOException {
			int numberOfVMIDs = cmd.readInt();
			for (int i = 0; i < numberOfVMIDs; i++) {
				int vmid = cmd.readInt();
				int count = cmd.readInt();
				int[] ids = new int[count];
				for (int j = 0; j < ids.length; j++) {
					ids[j] = cmd.readInt();
				}
				m_results.put(new Integer(vmid), ids);
			}
		}

		protected void updateItems() {
			Integer[] vmids = (Integer[]) m_results.keySet().toArray(new Integer[0]);
			for (int i = 0; i < vmids.length; i++) {
				int usedvmid = vmids[i].intValue();
				int[] ids = (int[]) m_results.get(vmids[i]);
				ViewMember_CacheRefCollection collection = (ViewMember_CacheRefCollection) m_VMIDsToCollection.get(new Integer(usedvmid));
				collection.getType().ensureProperties();
				Vector existing = new Vector();
				ViewMember_CacheRefCollection.copyInto(collection.getRefs(), existing);
				// compare add/delete
				Vector tempRemoveds = m_removed;
				// tempRemoveds is the same Vector as m_removed, so removals gathered here are also
				// the ones fireEvents reports later.
				ReferenceFactoryCache.resolveReferencesToIDs(existing, ids, tempRemoveds);
				Vector tempAdds = new Vector();
				// Only ids from index existing.size() onward become new view members; the earlier
				// entries are taken as already held by the collection.
				for (int index = existing.size(); index < ids.length; ++index) {
					ViewMember vMember = collection.newViewMember(ids[index]);
					markNotDeleted(vMember);
					m_added.add(vMember);
					tempAdds.add(vMember);
				}
				collection.addViewMembers(tempAdds.toArray());
				collection.removeViewMembers(tempRemoveds.toArray());
			}
		}

		private void fireEvents() {
			// With no listener, the collections still change but no events are built.
			if (m_listener != null) {
				Object[] array = m_added.toArray();
				for (int i = 0; i < array.length; ++i) {
					ViewMember vm = (ViewMember) array[i];
					ViewMemberUpdateEvent e = new ViewMemberUpdateEvent(null, vm);
					m_listener.added(e);
				}
			}
			if (m_listener != null) {
				Object[] array = m_removed.toArray();
				for (int i = 0; i < array.length; ++i) {
					ViewMember vm = (ViewMember) array[i];
					ViewMemberUpdateEvent e = new ViewMemberUpdateEvent(vm, null);
					m_listener.removed(e);
				}
			}
		}

		protected void markNotDeleted(ViewMember vm) {
			vm.markDeleted(false, false);
		}
		private Vector m_collections;
		private ViewMemberUpdateListener m_listener;
		private Vector m_added;
		private Vector m_removed;
		private Hashtable m_results;
		private Hashtable m_VMIDsToCollection;

		private static final CommandRoute m_route =
			new CommandRoute(Integer.MIN_VALUE,
							524288,
							2001,
							"PROJ_CMD_GET_FOLDER_ITEMS");

		CommandRoute getCommandRoute() {
			return m_route;
		}
	}

	protected void refeshItemLists(String typename, Vector list, ItemUpdateListener listener) {
		Server server = getServer();
		com.cylavan.Type type = server.getTypes().find(typename);
		type.ensureProperties();
		// Called for its effect before the command runs; the returned folder is not used.
		getRootFolder();
		Item_Cmd_GetVMIDs.execute(server, this, type, list, listener);
	}

	static class Item_Cmd_GetVMIDs extends CmdMacroComponentServiceCommand {

		public static void execute(Server server, View view, com.cylavan.Type type, Vector list,
									ItemUpdateListener listener) {
			// An empty list sends no command, which keeps the constructor's size check from
			// firing.
			if (list.size() > 0) {
				Item_Cmd_GetVMIDs cmd = new Item_Cmd_GetVMIDs(server, view, type, list, listener);
				cmd.execute();
				cmd.updateItems();
			}
		}

		public boolean isRetrySupported() {
			return true;
		}

		protected Item_Cmd_GetVMIDs(Server server, View view, com.cylavan.Type type, Vector _collections,
									ItemUpdateListener listen) {
			super(server, view, type);
			// An empty collection list is reported as an internal error.
			if (_collections.size() <= 0) {
				Assert.internalError("Item_Cmd_GetVMIDs.Item_Cmd_GetVMIDs()");
			}
			m_collections = _collections;
			m_listener = listen;
			for (Iterator iter = m_collections.iterator(); iter.hasNext();) {
				Item_CacheRefCollection c = (Item_CacheRefCollection) iter.next();
				Folder folder = c.getFolder();
				int vmid = folder.getCommandVMID();
				// A folder with a VMID of -1 is never queried, and a deleted folder is queried
				// only when it belongs to a RecycleBin view.
				if (vmid != -1 && (!folder.isDeletedEx() || folder.getView() instanceof RecycleBin)) {
					m_VMIDsToCollection.put(new Integer(vmid), c);
				}
			}
		}

		public void push(Command cmd) throws IOException {
			Integer[] array = (Integer[]) m_VMIDsToCollection.keySet().toArray(new Integer[0]);
			int length = array.length;
			cmd.writeInt(length);
			for (int i = 0; i < length; i++) {
				cmd.writeInt(array[i].intValue());
			}
		}

		/**
		 * Results are only stored here; the collections change later, in updateItems(), once the
		 * whole reply has been read.
		 */
		public void pop(Command cmd) throws IOException {
			int numberOfVMIDs = cmd.readInt();
			for (int i = 0; i < numberOfVMIDs; i++) {
				int vmid = cmd.readInt();
				int count = cmd.readInt();
				int[] ids = new int[count];
				for (int j = 0; j < ids.length; j++) {
					ids[j] = cmd.readInt();
				}
				updateItems(vmid, ids);
			}
		}

		protected void updateItems() {
			Integer[] vmids = (Integer[]) m_results.keySet().toArray(new Integer[0]);
			for (int i = 0; i < vmids.length; i++) {
				int usedvmid = vmids[i].intValue();
				int[] ids = (int[]) m_results.get(vmids[i]);
				Item_CacheRefCollection collection = (Item_CacheRefCollection) m_VMIDsToCollection.get(new Integer(usedvmid));
				collection.getType().ensureProperties();
				// matching the ids is the method for resolving the reference in the collection
				Vector existing = Item_CacheRefCollection.toVector(collection.getRefs());
				Vector tempRemoves = new Vector();
				ReferenceFactoryCache.resolveReferencesToIDs(existing, ids, tempRemoves);
				collection.removeElements(tempRemoves.toArray());
				Vector tempAdds = new Vector();
				// Only ids from index existing.size() onward become new items, so the size of
				// existing after the resolve call marks where the unmatched ids start.
				for (int m = existing.size(); m < ids.length; m++) {
					Item item = collection.newItem(ids[m]);
					tempAdds.add(item);
					markDeleted(item);
					// itemAdded fires for each new item before addItems puts the batch into the
					// collection.
					if (m_listener != null) {
						ItemUpdateEvent event = new ItemUpdateEvent(null, item);
						m_listener.itemAdded(event);
					}
				}
				collection.addItems(tempAdds.toArray());
				// Removal events fire only after the collection has dropped those items.
				if (m_listener != null) {
					Object[] array = tempRemoves.toArray();
					for (int k = 0; k < array.length; k++) {
						Item item = (Item) array[k];
						ItemUpdateEvent event = new ItemUpdateEvent(item, null);
						m_listener.itemRemoved(event);
					}
				}
			}
		}

		protected void updateItems(int vmid, int[] ids) {
			Integer cmdint = Variant.toInteger(vmid);
			m_results.put(cmdint, ids);
		}

		protected void markDeleted(Item item) {
			item.markDeleted(false, false);
		}
		private Vector m_collections;
		private ItemUpdateListener m_listener;
		/**
		 * These initializers run after super() returns but before the constructor body, so the map
		 * is ready when the loop below fills it.
		 */
		private Hashtable m_VMIDsToCollection = new Hashtable();
		private Hashtable m_results = new Hashtable();

		private static final CommandRoute m_route =
			new CommandRoute(Integer.MIN_VALUE,
							524288,
							2001,
							"PROJ_CMD_GET_FOLDER_ITEMS");

		CommandRoute getCommandRoute() {
			return m_route;
		}
	}

	/**
	 * gets if the item should be refreshed.
	 */
	protected boolean isRefreshItemsRequired(long timeInMillis) {
		// Always false, so items are never flagged for refresh here.
		return false;
	}

	/**
	 * Add a listener for View events.
	 *
	 * @param listener ViewListener
	 */
	public void addViewListener(ViewListener listener) {
		if (listener == null) {
			return;
		}
		verifyAccessRights();
		getViewEventMarshaler().addListener(listener, this);
	}

	/**
	 * Remove a listener of View events.
	 *
	 * @param listener ViewListener
	 */
	public void removeViewListener(ViewListener listener) {
		if (listener == null) {
			return;
		}
		// Unlike addViewListener, removing a listener needs no access check.
		ViewEvent_Marshaler ev = getViewEventMarshaler();
		if (ev != null) {
			ev.removeListener(listener, this);
		}
	}

	// The project's marshaler for View events.
	ViewEvent_Marshaler getViewEventMarshaler() {
		return getProject().getViewEventMarshaler();
	}

	/**
	 * Add a listener in which Label events are passed.
	 *
	 * @param listener Label listener
	 */
	public void addLabelListener(LabelListener listener) {
		if (listener == null) {
			return;
		}
		verifyAccessRights();
		getLabelEventMarshaler().addListener(listener);
	}

	/**
	 * Remove a listener that listens for Label events.
	 *
	 * @param listener Label listener
	 */
	public void removeLabelListener(LabelListener listener) {
		if (listener == null) {
			return;
		}
		// This getter creates the marshaler if none exists yet.
		LabelEvent_Marshaler le = getLabelEventMarshaler();
		if (le != null) {
			le.removeListener(listener);
		}
	}

	// Lazily creates the marshaler for Label events.
	LabelEvent_Marshaler getLabelEventMarshaler() {
		// Double-checked locking: the volatile field makes the instance built inside the lock
		// visible to threads that skip the lock.
		if (m_labelEventMarshaler == null) {
			synchronized (this) {
				if (m_labelEventMarshaler == null) {
					m_labelEventMarshaler = new LabelEvent_Marshaler(this);
				}
			}
		}
		return m_labelEventMarshaler;
	}

	/**
	 * Add a listener in which Folder events are passed.
	 *
	 * @param listener Folder Notifier
	 */
	public void addFolderListener(IFolderListener listener) {
		if (listener == null) {
			return;
		}
		verifyAccessRights();
		addFolderListener(listener, null);
	}

	void addFolderListener(IFolderListener listener, FolderEventHelper.FolderEventScope scope) {
		boolean okay = false;
		// A listener that implements both interfaces is registered with both marshalers.
		if (listener instanceof FolderTreeListener) {
			okay = true;
			getFolderTreeEventMarshaler().addListener((FolderTreeListener) listener, scope);
		}
		if (listener instanceof FolderListener) {
			okay = true;
			getFolderEventMarshaler().addListener((FolderListener) listener, scope);
		}
		// A listener of neither type, including a null one reaching this method, throws
		// IllegalArgumentException.
		if (!okay) {
			// Fire an error
			String types = Res.formatKey("LIST_FMT", new Object[] {
									"FolderListener",
									"FolderTreeListener"
			});
			throw new IllegalArgumentException(Res.formatKey("UNRECOGNIZED_LISTENER_FMT", new Object[] {
									types
			}));
		}
	}

	/**
	 * Remove an Folder Listener object from listening to all Folder events.
	 *
	 * @param listener Folder Notifier
	 */
	public void removeFolderListener(IFolderListener listener) {
		removeFolderListener(listener, null);
	}

	void removeFolderListener(IFolderListener listener, FolderEventHelper.FolderEventScope scope) {
		if (listener instanceof FolderTreeListener) {
			Folder.FolderTreeEvent_Marshaler m = getFolderTreeEventMarshaler();
			if (m != null) {
				m.removeListener((FolderTreeListener) listener, scope);
			}
		}
		if (listener instanceof FolderListener) {
			FolderEvent_Marshaler m = getFolderEventMarshaler();
			if (m != null) {
				m.removeListener((FolderListener) listener, scope);
			}
		}
	}

	// Lazily creates the marshaler for Folder tree events.
	protected Folder.FolderTreeEvent_Marshaler getFolderTreeEventMarshaler() {
		if (m_folderTreeEventMarshaler == null) {
			synchronized (this) {
				if (m_folderTreeEventMarshaler == null) {
					m_folderTreeEventMarshaler = new Folder.FolderTreeEvent_Marshaler(this);
				}
			}
		}
		return m_folderTreeEventMarshaler;
	}

	// Lazily creates the marshaler for Folder events.
	protected FolderEvent_Marshaler getFolderEventMarshaler() {
		if (m_folderEventMarshaler == null) {
			synchronized (this) {
				if (m_folderEventMarshaler == null) {
					m_folderEventMarshaler = new FolderEvent_Marshaler(this);
				}
			}
		}
		return m_folderEventMarshaler;
	}

	/**
	 * Add a listener in which Folder events are passed.
	 *
	 * @param listener Folder Notifier
	 */
	public void addFolderUpdateListener(FolderUpdateListener listener) {
		if (listener == null) {
			return;
		}
		verifyAccessRights();
		addFolderUpdateListener(listener, null, false);
	}

	void addFolderUpdateListener(FolderUpdateListener listener, FolderEventHelper.FolderEventScope scope) {
		addFolderUpdateListener(listener, scope, false);
	}

	void addFolderUpdateListener(FolderUpdateListener listener,
								FolderEventHelper.FolderEventScope scope,
								boolean recycleBin) {
		FolderEventNotifier fem = getFolderNotifier(true);
		fem.addListener(listener, scope, recycleBin);
	}

	/**
	 * Remove a Folder Listener object from listening to Folder events.
	 *
	 * @param listener Folder Notifier
	 */
	public void removeFolderUpdateListener(FolderUpdateListener listener) {
		removeFolderUpdateListener(listener, null);
	}

	void removeFolderUpdateListener(FolderUpdateListener listener, FolderEventHelper.FolderEventScope scope) {
		synchronized (this) {
			// When removeListener returns true the notifier is dropped; the lock keeps the check
			// and the reset together.
			if (m_folderNotifier != null &&
				m_folderNotifier.removeListener(listener, scope)) {
				m_folderNotifier = null;
			}
		}
	}
	private volatile FolderEventNotifier m_folderNotifier = null;
	private boolean m_isDeleted;
	protected int m_nViewID;
	private Vector m_derivedViews;
	private Project m_project;
	private View_Cache m_cache;
	private String m_fullName;
	private String m_sRootDir;
	private String m_sOverrideRootDir;
	private Folder m_rootFolder;
	private boolean m_bPopulated;
	private boolean m_bDiscarded;
	private boolean m_bRootNeedsRefresh;
	protected ViewConfiguration m_config;
	private PromotionModel m_promotionModel;
	private Variant.TSHashMap m_ItemIDsByType;
	protected View_CacheManager m_viewCacheManager;
	private ViewConfiguration_CacheManager m_viewConfigCacheManager;
	private Label_CacheRefCollection m_labels;
	private Label_CacheRefCollection m_activeLabels;
}
