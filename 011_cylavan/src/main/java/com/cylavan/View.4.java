package com.cylavan;
import com.cylavan.events.NotificationEvent;
import com.cylavan.events.NotificationListener;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class View extends LiveObject implements ISecurable, ISecurableContainer {
  private String m_fullName;
  private View_Cache m_cache;
  private boolean m_bDiscarded;
  private Hashtable m_viewMemberNotifiers;
  private Hashtable m_itemNotifiers;
  private Hashtable m_notifiers;
  private Hashtable m_notificationItems;
  private Variant.TSHashMap m_ItemIDsByType;
  private Label_CacheRefCollection m_labels;
  private Folder m_rootFolder;
  private boolean m_bRootNeedsRefresh;
  private boolean m_bPopulated;
  private PromotionModel m_promotionModel;
  protected View_CacheManager m_viewCacheManager;
  private Hashtable m_unsavedNewProperties;
  private View m_parentView;
  private Vector m_derivedViews;
  private boolean m_isDeleted;
  protected Hashtable m_vmCollections;

  public Item findItem(Item.Type type, int itemID) {
    if (type == null || !getServer().isConnected()) {
      return null;
    }
    verifyAccessRights();

    String typeName = type.getName();
    Hashtable items = (Hashtable) m_ItemIDsByType.get(typeName);
    if (items == null) {
      ItemEventNotifier notifier = null;
      try {
        // A -1 ID marks a bulk load, as getViewMembers does. The type's notifier is held out of
        // m_itemNotifiers while its items load, and the finally block puts it back even if loading
        // throws. A lookup by a real ID leaves the notifier in place.
        if (itemID == -1) {
          notifier = (ItemEventNotifier) m_itemNotifiers.remove(typeName);
        }
        initializeItemsForType(typeName);
      } finally {
        if (notifier != null) {
          m_itemNotifiers.put(typeName, notifier);
        }
      }
      // The map is read again after loading. It can still be null if nothing was stored for the
      // type, and then the next check returns null.
      items = (Hashtable) m_ItemIDsByType.get(typeName);
    }
    if (items == null) {
      return null;
    }
    Item cachedItem = (Item) items.get(new Integer(itemID));
    if (cachedItem == null) {
      return null;
    }
    // The caller gets what swapInPlace returns for the cached entry and its parent folder, not the
    // entry taken straight from the ID map.
    Item[] itemCopy = type.swapInPlace(cachedItem.getParentFolder(), new Item[] {cachedItem});
    return itemCopy[0];
  }

  public ViewMember findViewMember(ViewMember.Type type, int viewMemberID) {
    if (type == null || !getServer().isConnected()) {
      return null;
    }
    if (type instanceof Item.Type) {
      return findItem((Item.Type) type, viewMemberID);
    }
    ViewMemberCollection vmCollection = null;
    ViewMemberEventNotifier notifier = null;
    try {
      // Same rule as findItem. For a -1 ID the notifier is taken out while the collection is built
      // and restored in the finally block, so an exception from find cannot lose it.
      if (viewMemberID == -1) {
        notifier = (ViewMemberEventNotifier) m_viewMemberNotifiers.remove(type);
      }
      vmCollection = getViewMembers(type);
      return vmCollection.find(viewMemberID);
    } finally {
      if (notifier != null) {
        m_viewMemberNotifiers.put(type, notifier);
      }
    }
  }

  Hashtable getItemsForType(com.cylavan.Type type) {
    // Types not yet loaded get a new empty table that is not stored in m_ItemIDsByType. Changes to
    // it are not kept.
    Hashtable entry = (Hashtable) m_ItemIDsByType.get(type.getName());
    if (entry != null) {
      return entry;
    }
    else {
      return new Hashtable();
    }
  }

  /**
   * The server delete runs first. If it throws, the view is not marked deleted and stays linked to
   * its parent and the project cache.
   */
  public void remove() {
    View_Cmd_Delete.execute(getServer(), this);
    markDeleted();
    if (m_parentView != null) {
      m_parentView.removeDerivedView(this);
    }
    getProject().removeCachedView(this);
    m_derivedViews.clear();
    m_ItemIDsByType.clear();
    m_cache.setIDsModified();
    close();
  }

  private static final class View_Cmd_Delete extends CmdMacroProjectSpecificCommand {

    public static void execute(Server server, View view) {
      new View_Cmd_Delete(server, view).execute();
    }

    public View_Cmd_Delete(Server server, View view) {
      super(server, view);
    }
    public boolean isRetrySupported() {
      return isRetrySupportedForEditCommand();
    }
    public void push(Command subcommand) throws IOException {
    }
    public void pop(Command subcommand) throws IOException {
    }

    CommandRoute getCommandRoute() {
      return m_route;
    }

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE,
        0, 10095,
        "PROJ_CMD_DELETE_VIEW");

  }

  protected void markDeleted() {
    m_isDeleted = true;
  }

  void markDeleted(boolean isDeleted, boolean ignored) {
    m_isDeleted = isDeleted;
  }

  public boolean isDeleted() {
    return m_isDeleted;
  }

  public void discard() {
    // A second discard does nothing.
    if (m_bDiscarded) {
      return;
    }

    // ID and name are read before the cached object is dropped, then written back. A discarded
    // view still knows its identity, and a view with no ID discards under -1.
    boolean hasViewID = hasValue("ID");
    int viewID = hasViewID ? getViewID() : -1;
    boolean hasName = getProperties().NAME != null;
    String name = hasName ? getName() : null;
    m_bPopulated = false;
    m_bDiscarded = true;

    synchronized (getCachedObject()) {
      ((Server_CacheManager)m_cache.getParent()).getViewCache(getServer()).discard(viewID);
      setCachedObject(null);
      if (hasViewID) {
        setViewID(viewID);
      }
      if (hasName) {
        setInitialName(name);
      }
      m_newData = null;
      m_unsavedNewProperties.clear();
    }
  }

  public void update() {
    ensureUpdateableForWorkflow();
    if (isNew()) {
      createView();
      // Properties set before the view existed are kept in m_unsavedNewProperties. They can only
      // be applied after createView, and need a second updateView to reach the server.
      if (!m_unsavedNewProperties.isEmpty()) {
        Object[] sortKeys = m_unsavedNewProperties.keySet().toArray();
        for (int i = 0; i < sortKeys.length; i++) {
          String key = (String) sortKeys[i];
          setValue(getType().getProperties().find(key), m_unsavedNewProperties.get(key));
        }
        updateView();
        m_unsavedNewProperties.clear();
      }
      if (m_parentView != null) {
        m_parentView.addDerivedView(this);
      }
      m_fullName = buildFullName(this, "");
      getProject().cacheNewView(this);
    }
    else {
      updateView();
      m_fullName = buildFullName(this, "");
    }
    setCachedObject(getTypedResourceData());
    m_newData = null;
    // m_bIsNew is still true here for a new view. It is cleared only after the cached object and
    // the project cache are set.
    if (isNew()) {
      getProject().cacheNewView(this);
      m_bIsNew = false;
    }
    unbindWorkflow();
  }

  /**
   * Walks up the parent chain, putting each name in front. Every name except the root's is
   * preceded by "/". Example: root "Main", child "Dev", grandchild "Fix" gives "Main/Dev/Fix". A
   * root view alone gives "Main".
   */
  private static String buildFullName(View view, String result) {
    if (view == null) {
      return result;
    }
    result = view.getName() + result;
    if (view.getParentView() != null) {
      result = "/" + result;
    }
    return buildFullName(view.getParentView(), result);
  }

  // labels

  public void discardLabels() {
    if (m_viewCacheManager != null && m_viewCacheManager.hasLabelCache()) {
      m_viewCacheManager.getLabelCache().setCacheDirty(true);
    }
    m_labels = null;
  }

  public boolean isRefreshLabelsRequired() {
    // Labels never loaded, or discarded, need no refresh.
    if (m_labels == null) {
      return false;
    }
    Label_CacheRefCollection labels = getLabelCacheRefCollection();
    return labels.isRefreshRequired();
  }

  public void refreshLabels() {
    verifyAccessRights();
    Label_CacheRefCollection labels = getLabelCacheRefCollection();
    if (labels != null) {
      labels.refresh();
    }
  }

  public void refreshPromotionModel() {
    verifyAccessRights();
    m_promotionModel = null;
    getPromotionModel();
  }

  public void refreshFolders() {
    verifyAccessRights();
    Vector folders = getFolderList();
    // Every folder's item collections are reset. The root is rebuilt only when the folder cache
    // reports a change or the root was already flagged.
    Object[] sortKeys = folders.toArray();
    for (int i = 0; i < sortKeys.length; i++) {
      ((Folder) sortKeys[i]).resetItemCollections();
    }
    if (isRefreshFoldersRequired(folders)) {
      m_bRootNeedsRefresh = true;
      getRootFolder();
    }
  }

  public boolean isRefreshFoldersRequired() {
    verifyAccessRights();
    if (!getServer().isConnected()) {
      return false;
    }
    Vector folders = getFolderList();
    return isRefreshFoldersRequired(folders);
  }

  boolean isRefreshRequired(ViewMember.Type type) {
    if (type == null) {
      return false;
    }
    // Without MPX nothing reports changes, so a refresh is always needed.
    if (!getServer().isMPXAvailable()) {
      return true;
    }
    if (m_bRootNeedsRefresh && type instanceof Folder.Type) {
      return true;
    }
    if (!(type instanceof Item.Type)) {
      ViewMember_CacheRefCollection collection = getViewMembers(type).getCollection();
      if (collection.isRefreshListRequired()) {
        return true;
      }
      if (collection.isRefreshPropertiesRequired(collection.getType()
          .getBitsForNames(collection.getManager().getCache()))) {
        return true;
      }
      return false;
    }
    Folder root = getRootFolder();
    return isRefreshRequired(root, (Item.Type) type);
  }

  /**
   * Checks this folder, then its subfolders depth-first, and stops at the first one that needs a
   * refresh.
   */
  private boolean isRefreshRequired(Folder parent, Item.Type type) {
    if (type instanceof Folder.Type) {
      Folder.Folder_Cache cache = getFolderCache();
      if (cache == null) {
        return false;
      }
      if (cache.isRefreshFoldersRequired(parent)) {
        return true;
      }
    }
    else {
      Item_CacheRefCollection collection = Folder.gatherItemCollections(parent, type.getName(),
          0, false, null);
      if (collection != null) {
        if (collection.isRefreshItemsRequired()) {
          return true;
        }
        if (collection.isRefreshPropertiesRequired(collection.getType()
            .getBitsForNames(collection.getManager().getItemCache()))) {
          return true;
        }
      }
    }
    Folder[] mySubFolders = parent.getSubFolders();
    for (int i = 0; i < mySubFolders.length; i++) {
      if (isRefreshRequired(mySubFolders[i], type)) {
        return true;
      }
    }
    return false;
  }

  private boolean isRefreshFoldersRequired(Vector folders) {
    Folder.Folder_Cache fcache = getFolderCache();
    if (fcache == null) {
      return false;
    }
    return m_bRootNeedsRefresh || fcache.isRefreshFoldersRequired(folders);
  }

  public void discardFolders() {
    verifyAccessRights();
    if (m_rootFolder != null) {
      m_rootFolder.getType().discard(m_rootFolder, -1);
      // The flag makes the next getRootFolder rebuild the tree.
      m_bRootNeedsRefresh = true;
      m_rootFolder = null;
    }
  }

  // miscellaneous

  public Item resolveLinkEndpoint(Link.Endpoint endpoint) {
    if (endpoint == null) {
      // After Assert.nullArgument, a null endpoint resolves to null.
      Assert.nullArgument("LinkEndpoint");
      return null;
    }
    verifyAccessRights();
    Item.Type type = (Item.Type)endpoint.getType();

    Item item = findItem(type, endpoint.getVMID());
    if (item != null) {
      return resolveLinkEndpointToItem(endpoint, item);
    }
    return null;
  }

  public ViewMember getDisembodiedViewMember(ViewMember.Type type, int vmID) {
    if (type == null) {
      return null;
    }
    if (type instanceof Item.Type) {
      return getDisembodiedItem((Item.Type) type, vmID);
    }
    else {
      return getDisembodiedViewMemberEx(type, vmID);
    }
  }

  ViewMember getDisembodiedViewMemberEx(ViewMember.Type type, int vmID) {
    if (type instanceof Item.Type) {
      return getDisembodiedItemEx((Item.Type) type, vmID);
    }
    else {
      Server server = getServer();
      ViewMember viewMember = server.newViewMember(
          (ViewMember.Type)server.getTypes().find(type.getName()), this, true, false);
      viewMember.setVMID(vmID);
      return viewMember;
    }
  }

  public Item getDisembodiedItem(Item.Type type, int vmID) {
    if (type == null) {
      return null;
    }
    else {
      return getDisembodiedItemEx(type, vmID);
    }
  }

  Item getDisembodiedItemEx(Item.Type type, int vmID) {
    Server server = getServer();
    Item item = server.newItem(
        (Item.Type)server.getTypes().find(type.getName()), this, true, false);
    item.setVMID(vmID);
    return item;
  }

  protected ChangePackage newChangePackage() {
    ChangePackage changePackage = new ChangePackage(this);
    return changePackage;
  }

  protected Trace newTrace() {
    Trace trace = new Trace(this);
    return trace;
  }

  public ChangePackageCollection getChangePackages() {
    ChangePackageCollection changePackages = (ChangePackageCollection) getViewMembers(getServer().getTypes().CHANGE_PACKAGE);
    return changePackages;
  }

  public TraceCollection getTraces() {
    TraceCollection traces = (TraceCollection) getViewMembers(getServer().getTypes().TRACE);
    return traces;
  }

  public ViewMemberCollection getViewMembers(ViewMember.Type type) {
    if (type == null || !getServer().isConnected()) {
      return new ViewMemberCollection();
    }
    if (type instanceof Item.Type) {
      ViewMemberCollection itemVMCollection;
      // Folders are loaded before any other item type. The item type itself is then loaded with
      // the -1 bulk ID before its map is read.
      if (!(type instanceof Folder.Type)) {
        findItem(type.getServer().getTypes().FOLDER, -1);
      }
      findItem((Item.Type) type, -1);
      itemVMCollection = new ViewMemberCollection();
      Hashtable items = (Hashtable) m_ItemIDsByType.get(type.getName());
      if (items != null) {
        Object[] objs = items.values().toArray();
        String lookupKey = Server.lookUpRegisteredProperty(type.getName());
        for (int i = 0; i < objs.length; i++) {
          Item item = (Item) objs[i];
          // Items go through swapInPlace only when the type name has a registered lookup property.
          // Otherwise the map's own entries are added.
          itemVMCollection.add(lookupKey == null ? item : type.swapInPlace(item.m_parentFolder, item), false);
        }
      }
      itemVMCollection.setReadOnly(true);
      return itemVMCollection;
    }
    else {
      return getViewMemberCollection(type);
    }
  }

  Object[] getViewMembersEx(ViewMember.Type type) {
    if (type instanceof Item.Type) {
      if (!(type instanceof Folder.Type)) {
        findItem(type.getServer().getTypes().FOLDER, -1);
      }
      findItem((Item.Type) type, -1);
      Hashtable items = (Hashtable) m_ItemIDsByType.get(type.getName());
      return items == null ? new Object[0] : items.values().toArray();
    }
    else {
      return getViewMemberCollection(type).toArray();
    }
  }

  void setWorkflow(com.cylavan.Type type, Workflow workflow) {
    getCache().setWorkflow(this, (ViewMember.Type)type, workflow);
  }

  /**
   * Lookup order is this view, then each parent view in turn, then the project.
   */
  public Workflow getWorkflow(ViewMember.Type type) {
    Workflow workflow = getWorkflowEx(type);
    if (workflow == null) {
      if (getParentView() == null) {
        return getProject().getWorkflow(type);
      }
      else {
        return getParentView().getWorkflow(type);
      }
    }
    else {
      return workflow;
    }
  }

  Workflow getWorkflowEx(ViewMember.Type type) {
    return getCache().getWorkflow(this, type);
  }

  void setDisplayableProperties(com.cylavan.Type type, com.cylavan.PropertyCollection iDisplayableProperties) {
    getCache().setDisplayableProperties(this, type, iDisplayableProperties);
  }

  /**
   * Uses the same fallback chain as getWorkflow.
   */
  com.cylavan.PropertyCollection getDisplayableProperties(com.cylavan.Type type) {
    com.cylavan.PropertyCollection dp = getCache().getDisplayableProperties(this, type);
    if (dp == null) {
      if (getParentView() == null) {
        return getProject().getDisplayableProperties(type);
      }
      else {
        return getParentView().getDisplayableProperties(type);
      }
    }
    return dp;
  }

  protected void addViewMember(ViewMember vm) {
    ViewMemberCollection collection = getViewMemberCollection(vm.getType());
    if (collection != null) {
      collection.addViewMember(vm);
    }
  }

  protected void removeViewMember(ViewMember vm) {
    ViewMemberCollection collection = getViewMemberCollection(vm.getType());
    if (collection != null) {
      collection.removeViewMember(vm);
    }
  }

  /**
   * Collections are created lazily under the lock and keyed by type name, so each name has at most
   * one collection.
   */
  private ViewMemberCollection getViewMemberCollection(com.cylavan.Type type) {
    ViewMemberCollection result = null;
    synchronized (m_vmCollections) {
      result = (ViewMemberCollection) m_vmCollections.get(type.getName());
      if (result == null) {
        result = type.newViewMemberCollection(this);
        m_vmCollections.put(type.getName(), result);
      }
    }
    return result;
  }

  void discardViewMemberCollection(com.cylavan.Type type) {
    if (type == null) {
      return;
    }
    synchronized (m_vmCollections) {
      m_vmCollections.remove(type.getName());
    }
  }

  private void discardViewMemberCollections() {
    synchronized (m_vmCollections) {
      Object[] keys = m_vmCollections.keySet().toArray();
      for (int i = 0; i < keys.length; i++) {
        ViewMemberCollection collection = (ViewMemberCollection) m_vmCollections.get(keys[i]);
        collection.getCache().discard();
        // Trace collections also carry an update listener, which is removed along with the cache.
        if (collection instanceof TraceCollection) {
          removeViewMemberUpdateListener(((TraceCollection) collection).m_listener, getServer().getTypes().TRACE);
        }
      }
      // A new table replaces the old, so later lookups build fresh collections.
      m_vmCollections = new Hashtable();
    }
  }

  // tools

  public boolean equals(Object object) {
    // Equality and hashCode both depend only on the project and the view ID, so views of different
    // projects with equal IDs differ. Example: a project hash of 5 and ID 3 give 5 * 37 + 3 = 188.
    if (this == object) {
      return true;
    }
    if (object instanceof View) {
      View that = (View) object;
      return getProject().equals(that.getProject()) && getID() == that.getID();
    }
    else {
      return false;
    }
  }

  public int hashCode() {
    return getProject().hashCode() * 37 + getID();
  }

  // notifications

  public boolean hasNewNotificationItems(Item.Type type) {
    if (!supportsNotifications(type)) {
      return false;
    }
    // With MPX, the first call for a type registers one listener. Only items that arrive after
    // that call are counted. Without MPX the server is asked each time.
    if (getServer().isMPXEnabled()) {
      if (m_notifiers == null) {
        m_notifiers = new Hashtable();
      }
      if (m_notifiers.get(type) == null) {
        NotificationListenerImpl listener = new NotificationListenerImpl(this);
        m_notifiers.put(type, listener);
        addItemListener(listener, type);
      }
      if (m_notificationItems != null && m_notificationItems.containsKey(type)) {
        Vector items = (Vector) m_notificationItems.get(type);
        return items != null && items.size() > 0;
      }
      return false;
    }
    return new NotifyMethods(this).listAnyNewItems(type);
  }

  public ViewMemberCollection getNewNotificationItems(Item.Type type) {
    ViewMemberCollection result = new ViewMemberCollection();
    if (supportsNotifications(type)) {
      if (getServer().isMPXEnabled()) {
        if (m_notificationItems != null && m_notificationItems.containsKey(type)) {
          // hand out the collected items and start a fresh list
          Vector items = (Vector) m_notificationItems.put(type, new Vector());
          result.addAll((Item[]) items.toArray(new Item[0]), false);
        }
        result.setReadOnly(true);
        return result;
      }
      NotificationItem[] items = new NotifyMethods(this).listGetNewItems(type);
      for (int i = 0; i < items.length; i++) {
        result.add(getNotificationItem(items[i]), false);
      }
    }
    result.setReadOnly(true);
    return result;
  }

  private Item getNotificationItem(NotificationItem notificationItem) {
    Item item = null;
    try {
      item = getDisembodiedItem(notificationItem.m_type, notificationItem.m_itemID);
      if (item != null) {
        // The folder is looked up through the folder tree marshaler first, and through findFolder
        // only when that finds nothing.
        Folder folder = getFolderTreeEventMarshaler().findFolder(notificationItem.m_parentFolderID);
        if (folder == null) {
          folder = findFolder(notificationItem.m_parentFolderID);
        }
        item.makeEmbodied(folder);
      }
    } catch (ServerException e) {
    }
    return item;
  }

  // inner classes

  private static final class Label_CacheRefCollection extends NamedCacheRefCollection {
    public Label_CacheRefCollection(Label.Label_Cache cache, Label.Label_Repository repository) {
      super(cache, repository);
    }

    Label_CacheRefCollection(Label_CacheRefCollection that) {
      super(that);
    }

    // override so not to introduce duplicate objects

    public void add(CacheRef ref) {
      ((Label.Label_Cache) m_cache).set(ref.getCachedObject());
      if (getByID(((Label) ref).getID()) == null) {
        super.add(ref);
      }
    }

  }

  private static final class NotificationItem {
    private int m_itemID;
    private int m_parentFolderID;
    private Item.Type m_type;

    NotificationItem(View view, com.cylavan.Type type, int itemID, int parentFolderID, int flags) {
      m_itemID = itemID;
      m_parentFolderID = parentFolderID;
      m_type = (Item.Type) type;
    }
  }

  private static final class NotificationListenerImpl implements NotificationListener {
    private View m_view;

    NotificationListenerImpl(View view) {
      m_view = view;
    }

    /**
     * Items are grouped under their own item type, the key that the two lookup methods use. The
     * map and each list are created on first event.
     */
    public void notify(NotificationEvent event) {
      if (m_view.m_notificationItems == null) {
        m_view.m_notificationItems = new Hashtable();
      }
      Vector items = (Vector) m_view.m_notificationItems.get(event.getItem().getType());
      if (items == null) {
        items = new Vector();
        m_view.m_notificationItems.put(event.getItem().getType(), items);
      }
      items.add(event.getItem());
    }
  }
}
