/*
 * Presents the outcome of a merge session as a read-mostly view built over a target view. A
 * VCMFolder tree of preview items is seeded from the target's root folder. Each preview item is
 * tied to a peer in the compared views through m_peerItemsMap, and most item-level calls are
 * redirected to that peer. setUpMergedItems runs every session difference through
 * mergeItemDifferences, which applies the primitive actions in order; undoItemDifferences replays
 * them in reverse to restore the target's state. setSession must run before nearly everything
 * else, because m_session is dereferenced without checks. rescanForChangesIfNeeded turns merge
 * statuses into per-folder change states.
 */
package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.ACE;
import com.borland.cylavan.impl.ChangeRequest;
import com.borland.cylavan.impl.CheckinManager;
import com.borland.cylavan.impl.CheckinOptions;
import com.borland.cylavan.impl.CheckoutManager;
import com.borland.cylavan.impl.CheckoutOptions;
import com.borland.cylavan.impl.DateTimeProperty;
import com.borland.cylavan.impl.EmailAttachment;
import com.borland.cylavan.impl.EnumeratedValue;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.FileBasedStatusManager;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.IntegerProperty;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemBehavior;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.Label;
import com.borland.cylavan.impl.NoSuchPropertyException;
import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.PromotionModel;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.StatusMethod;
import com.borland.cylavan.impl.Task;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl.WorkRecord;
import com.borland.cylavan.impl._private_.Item_Cache;
import com.borland.cylavan.impl._private_.Item_Data;
import com.borland.cylavan.impl._private_.StatusDataImpl;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl._private_.vts.pickle.ItemConfig;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.Platform;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Preview view showing the result of a merge session.
 */
public final class MergePreview extends View
{
  /**
   * View passed to every constructor. It supplies the root folder for the preview tree and answers
   * view-level queries such as property values, promotion model, project and full name.
   */
  private View m_target = null;
  /**
   * Built lazily by getRootFolder from the target's root and shared with copies. Several methods
   * read it directly, so getRootFolder must have run before them.
   */
  private VCMFolder m_rootFolder = null;
  /**
   * Assigned only by setSession. Most methods dereference it without a null check, so they throw
   * NullPointerException until setSession has run.
   */
  private Session m_session = null;
  /**
   * Preview item to peer item. Filled by map, emptied by unmap, re-keyed by swap(ItemDifference)
   * and read by findPeer. Copies share the same table.
   */
  private Hashtable m_peerItemsMap = new Hashtable();
  /**
   * Peer item to the preview item it was checked out for. findCheckoutPeer records entries,
   * findCheckoutBuddy reads them, and unmap drops the entry for a removed peer.
   */
  private Hashtable m_checkoutBuddy = new Hashtable();
  /**
   * Directory returned by the session's status manager, fetched on first use in
   * getFileStatusManager. close deletes the sync databases under it.
   */
  private java.io.File m_statusManager = null;
  /**
   * Source folder to the preview folder that stands in for it. Entries are added for ignored or
   * failed, shared and merged folders, and the table is recreated at the start of every
   * setUpMergedItems. getTargetFolder and differencesForIgnoreFailOrDelete use it to place items
   * whose parent has no target folder.
   */
  private Hashtable m_matchingTargetFolders = new Hashtable();
  /**
   * Absolute path of the session's preview root. setSession also installs it as the view's default
   * path.
   */
  private String m_previewRootPath = null;
  /**
   * Reverse of the folder entries in m_peerItemsMap: target folder to preview folder. Only map
   * adds to it, and nothing here removes from it.
   */
  private Hashtable m_peerFoldersMap = new Hashtable();
  /**
   * Folders that received m_typeChanges on the previous rescan pass. The next pass clears
   * m_typeChanges on any of them that no longer report a change.
   */
  private Hashtable m_foldersWithChanges = new Hashtable();
  /**
   * Monitor held for the whole of rescanForChangesIfNeeded, so only one rescan runs at a time.
   */
  Object m_rescanSync = new Object();
  /**
   * Starts true, so the first hasConflicts call always rescans. update, the resync path of
   * updateStatus and setRescanChangesNeeded set it again whenever a merge resolution changes.
   */
  boolean m_RescanForChanges = true;
  /**
   * Outcome of the last rescan: true when any difference reported the unresolved merge status.
   */
  private boolean m_HasConflicts = false;

  private MergePreview(View target, boolean isReference, boolean isRoot,
                       String name, String workingFolder, Folder rootFolder,
                       String excludeSpec, ViewConfiguration viewConfig,
                       boolean cloakedForDelta)
  {
    // Every argument goes unchanged to View. The target is also kept here, because the preview
    // overrides rely on it.
    super(target, isReference, isRoot, name, workingFolder, rootFolder, excludeSpec,
          viewConfig, cloakedForDelta);
    m_target = target;
  }

  /**
   * @exclude package consumers
   */
  private MergePreview(View target, String name, String workingFolder,
                       String excludeSpec)
  {
    super(target, name, workingFolder, excludeSpec);
    m_target = target;
  }

  /**
   * @exclude package consumers
   */
  MergePreview(View target, ViewConfiguration viewCfgSpec)
  {
    // Package-level constructor. It stores the target for the delegating overrides, but m_session
    // stays null until setSession is called.
    super(target, viewCfgSpec);
    m_target = target;
  }

  /**
   * Indicates whether the preview view is read-only.
   *
   * @return <code>true</code> if the session is read-only
   */
  public boolean isReadOnly()
  {
    // Read-only state belongs to the session, not to this view, so this requires setSession to
    // have been called.
    return m_session.isReadOnly();
  }

  /**
   * This method always returns <code>true</code> for a preview
   * view since it joins two other views to create a preview of the result
   * of a merge.
   *
   * @return <code>true</code>
   */
  public boolean isReference()
  {
    return true;
  }

  /**
   * This method always returns <code>true</code> for a preview view.
   *
   * @return <code>true</code>
   */
  public boolean isRoot()
  {
    return true;
  }

  /**
   * @return <code>false</code> as the preview view is never a baseline view
   */
  public boolean isBranch()
  {
    return false;
  }

  /**
   * @return <code>false</code> as the preview view is never a baseline view
   */
  public boolean isNonDerived()
  {
    return false;
  }

  /**
   * This method always returns <code>false</code> for a preview view.
   *
   * @return <code>false</code>
   */
  public boolean isBranchAll()
  {
    return false;
  }

  /**
   * This method always returns <code>true</code> for a preview view.
   *
   * @return <code>true</code>
   */
  public boolean isBranchNone()
  {
    return true;
  }

  /**
   * This method always returns <code>false</code> for preview views.
   *
   * @return <code>false</code>
   */
  public boolean isBranchOnShare()
  {
    return false;
  }

  /**
   * Reports access rights unconditionally, while both view-level hasPermission overloads return
   * false. Item-level permission checks go through the item's peer instead.
   */
  public boolean getHaveAccessRights()
  {
    return true;
  }

  /**
   * Creates a check-in manager for the preview view.
   */
  public CheckinManager createCheckinManager()
  {
    // Wraps this preview in default options and goes through the options overload, so both forms
    // produce a VCMCheckinManager bound to this view.
    return createCheckinManager(new CheckinOptions(this));
  }

  /**
   * Creates a check-in manager for the preview view using the given options.
   */
  public CheckinManager createCheckinManager(CheckinOptions cio)
  {
    return new com.borland.cylavan.impl.viewcomparemerge.
      VCMCheckinManager(this, cio);
  }

  /**
   * Creates a check-out manager for the preview view.
   */
  public CheckoutManager createCheckoutManager()
  {
    // Builds default checkout options for this preview and routes through the overload below, so
    // every checkout manager is a VCMCheckoutManager.
    return createCheckoutManager(new CheckoutOptions(this));
  }

  public CheckoutManager createCheckoutManager(CheckoutOptions checkoutOptions)
  {
    return new com.borland.cylavan.impl.viewcomparemerge.
      VCMCheckoutManager(this, checkoutOptions);
  }

  /**
   * Gets the root folder of the preview view.
   *
   * @return the root folder of the preview view
   */
  public Folder getRootFolder()
  {
    // The first call registers the root folder's type in the item-ID map, then wraps the target's
    // root in a VCMFolder owned by this preview. Later calls reuse it.
    if (m_rootFolder == null)
    {
      Folder source = m_target.getRootFolder();
      addTypeToItemIDMap(source.getType());
      m_rootFolder = new VCMFolder(source.getServer(), source, this);
    }

    // Runs on every call, not only the first. The root's Name, WorkingFolder, ExcludeFlags and
    // ExcludeSpec are repopulated each time the root is requested.
    Property[] props = new Property[4];
    props[0] = m_rootFolder.getType().propertyForName("Name");
    props[1] = m_rootFolder.getType().propertyForName("WorkingFolder");
    props[2] = m_rootFolder.getType().propertyForName("ExcludeFlags");
    props[3] = m_rootFolder.getType().propertyForName("ExcludeSpec");
    m_rootFolder.populate(m_rootFolder.getType(), props, -1);
    return m_rootFolder;
  }

  public PromotionModel getPromotionModel()
  {
    return m_target.getPromotionModel();
  }

  /**
   * The configuration for the preview view is always the tip.
   *
   * @return A newly created configuration object representing the tip
   * configuration.
   */
  public ViewConfiguration getConfiguration()
  {
    return ViewConfiguration.createTip();
  }

  public Object getValue(Property forProperty) throws
    NoSuchPropertyException
  {
    //The working folder is the preview root and the ID is the preview's own view ID;
    //everything else comes from the target view.
    if (forProperty.getName().equals("WorkingFolder"))
    {
      // Reads m_rootFolder directly, so getRootFolder must already have built it. Otherwise this
      // throws NullPointerException.
      return m_rootFolder.getDefaultPathFragment();
    }
    else if (forProperty.getName().equals("ID"))
    {
      // m_nViewID is the value setSession obtained from the session through setViewID, so each
      // preview reports its own ID rather than the target's.
      return new Integer(m_nViewID);
    }
    else
    {
      // Every other property comes straight from the target view.
      return m_target.getValue(forProperty);
    }
  }

  public void populate()
  {
    // Populating the preview view populates the target view.
    m_target.populate();
  }

  public boolean isRefreshRequired()
  {
    // Of the refresh checks, only the folder refresh reports as required. refreshFolders only
    // prunes folders newly added to the preview tree.
    return false;
  }

  public boolean isRefreshFoldersRequired()
  {
    return true;
  }

  public boolean isRefreshActiveLabelsRequired()
  {
    return false;
  }

  public boolean isRefreshLabelsRequired()
  {
    return false;
  }

  public Label[] getLabels()
  {
    // Label queries and label creation are forwarded to the session's target view, so any label
    // created through the preview is created in that view.
    return getSession().getTargetView().getLabels();
  }

  public Label[] getActiveLabels()
  {
    return getSession().getTargetView().getActiveLabels();
  }

  public Label[] fetchAllLabels()
  {
    return getSession().getTargetView().fetchAllLabels();
  }

  public Label[] fetchAllLabelsFromView(int viewID, int typeToLoad)
  {
    // Arguments are passed through unchanged to the session's target view.
    return getSession().getTargetView().fetchAllLabelsFromView(viewID, typeToLoad);
  }

  public void refreshActiveLabels()
  {
    // Forwarded to the session's target view, like the other label methods.
    getSession().getTargetView().refreshActiveLabels();
  }

  public void discardActiveLabels()
  {
    getSession().getTargetView().discardActiveLabels();
  }

  public Label createViewLabel(String name, String comment, DateTime creationDate,
                               boolean isLocked, boolean isReadOnly)
  {
    // The new view label is created in the session's target view with the given settings.
    return getSession().getTargetView().
      createViewLabel(name, comment, creationDate, isLocked, isReadOnly);
  }

  public Label createRevisionLabel(String name, String comment, boolean isLocked)
  {
    // The revision label is created in the session's target view.
    return getSession().getTargetView().createRevisionLabel(name, comment, isLocked);
  }

  public Label cloneViewLabel(Label sourceLabel, String name, String comment,
                              boolean isLocked, boolean isReadOnly)
  {
    // Cloning is also done in the session's target view.
    return getSession().getTargetView().
      cloneViewLabel(sourceLabel, name, comment, isLocked, isReadOnly);
  }

  public Label cloneRevisionLabel(Label sourceLabel, String name, String comment,
                                  boolean isLocked)
  {
    // Forwarded with its arguments unchanged.
    return getSession().getTargetView().
      cloneRevisionLabel(sourceLabel, name, comment, isLocked);
  }

  public View copy()
  {
    // The peer and checkout maps are assigned by reference. Mapping changes made through either
    // view are therefore visible to both, and close on one nulls only its own fields.
    MergePreview preview = (MergePreview)super.copy();
    preview.m_target = m_target;
    preview.m_rootFolder = m_rootFolder;
    preview.m_session = m_session;
    preview.m_peerItemsMap = m_peerItemsMap;
    preview.m_checkoutBuddy = m_checkoutBuddy;
    preview.m_statusManager = m_statusManager;
    return preview;
  }

  public boolean isEqualTo(View other)
  {
    // Two previews are equal only when the base comparison passes and their target views are equal
    // as well.
    if (!(other instanceof MergePreview))
      return false;
    if (!super.isEqualTo(other))
      return false;
    return (((MergePreview)other).m_target.isEqualTo(m_target));
  }

  public StatusMethod getStatusMethodOverride()
  {
    // Status is fixed to the workspace method. The setter below refuses every change.
    return StatusMethod.WORKSPACE;
  }

  public void setStatusMethodOverride(StatusMethod method)
  {
    // The status method cannot be overridden on a preview view.
    throw new UnsupportedOperationException();
  }

  public FileBasedStatusManager getFileStatusManager()
  {
    // The directory is fetched from the session only once. Each call then asks StatusMethod for
    // the workspace manager at that directory's absolute path.
    if (m_statusManager == null)
      m_statusManager = m_session.getStatusManager();
    return StatusMethod.getWorkspaceStatusManager(m_statusManager.getAbsolutePath());
  }

  /**
   * @exclude
   */
  public ViewConfiguration getBaseConfiguration()
  {
    // The base configuration, full name and project are the target view's.
    return m_target.getBaseConfiguration();
  }

  /**
   * @exclude
   */
  public String getFullName()
  {
    return m_target.getFullName();
  }

  /**
   * @exclude
   */
  public Project getProject()
  {
    return m_target.getProject();
  }

  /**
   * @exclude
   */
  public View getParentView()
  {
    // A preview view has no parent view.
    return null;
  }

  public boolean hasPermission(int permission)
  {
    // Both view-level permission checks deny everything. Item-level checks consult the peer item
    // instead.
    return false;
  }

  public boolean hasPermission(int permission, Type type)
  {
    return false;
  }

  public ACE[] getACL()
  {
    // No view-level ACL is exposed.
    return null;
  }

  public ACE[] getContainerLevelACL(Type type)
  {
    return null;
  }

  /**
   * View deletion is not supported.
   * @return false
   */
  public boolean isDeleted()
  {
    return false;
  }

  public void update()
  {
    // Read-only sessions reject view updates. Otherwise the call does nothing.
    if (m_session.isReadOnly())
      throw new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT));
  }

  public Item getDisembodiedItem(int id, Type itemType)
  {
    // Disembodied items are created by the target view.
    return m_target.getDisembodiedItem(id, itemType);
  }

  public void discard()
  {
    // Intentionally does nothing for the preview view.
  }

  /**
   * Refresh the folder hierarchy for the preview view by removing the
   * folders that were newly added to it.
   */
  public void refreshFolders()
  {
    // Refreshing folders means only pruning the new folders out of the preview tree.
    discardFolders();
  }

  /**
   * Discard the folders that were newly added to the preview view's folder
   * hierarchy. This is equivalent to calling {@link #refreshFolders()}.
   *
   * @see #refreshFolders()
   */
  public void discardFolders()
  {
    // Casts the root to VCMFolder. Calling this also triggers getRootFolder's property
    // repopulation.
    deleteNewFolders((VCMFolder)getRootFolder());
  }

  private void deleteNewFolders(VCMFolder folder)
  {
    // Depth-first walk. A new subfolder is deleted together with its whole subtree, without
    // descending into it, while existing subfolders are searched for new descendants. The
    // subfolder array is fetched before any deletion happens.
    Folder[] subFolders = folder.getSubFolders();
    for (int i = 0; i < subFolders.length; i++)
    {
      if (subFolders[i].isNew())
      {
        folder.deleteSubFolder(subFolders[i]);
      }
      else
        deleteNewFolders((VCMFolder)(subFolders[i]));
    }
  }

  public void remove()
  {
    // Removing the preview view is not supported.
  }

  public boolean hasNewNotificationItems(Type itemType)
  {
    return false;
  }

  /**
   * Close the preview view.
   *
   * This method deletes the preview's sync databases, releases the view's
   * cache and nulls out the instance variables.
   *
   * @see View#close()
   */
  public void close()
  {
    Enumeration dirs;
    if (m_statusManager != null)
    {
      try
      {
        // Each source directory recorded under the status-manager directory has its sync database
        // deleted. An IOException aborts the close before the cache and maps are released.
        dirs = StatusMethod.getSourceDirs(m_statusManager);
        while (dirs.hasMoreElements())
          StatusMethod.deleteSyncDB(m_statusManager, dirs.nextElement().toString());
      }
      catch (IOException e)
      {
        throw new SDKRuntimeException(e.getMessage(), e);
      }
    }

    // The view-configuration cache is released before the field is nulled. After close, methods
    // that touch the nulled maps throw NullPointerException.
    if (m_viewCacheManager != null)
      m_viewCacheManager.discardViewConfigCacheManager(m_config);
    m_peerItemsMap = null;
    m_checkoutBuddy = null;
    m_statusManager = null;
    m_viewCacheManager = null;
    m_matchingTargetFolders = null;
    m_peerFoldersMap = null;
    m_foldersWithChanges = null;

    super.close();
  }

  /**
   * Modify the read status of items from the Notification Clipboard.
   *
   * @param itemIDs is an array of IDs of the items for which to modify read
   * status.
   * @param type is the {@link Type} of the items with IDs
   * contained by <code>itemIDs</code>.
   * @param isRead indicates whether or not the items have been read or not.
   */
  public void modifyItemsReadStatusForUser(int[] itemIDs, Type type, boolean isRead)
  {
    //Forward to the source view and/or the target view containing the items.
    int[] sourceIDs = extractIDs(itemIDs, type, true);
    // The extracted arrays only decide which views get called. When any ID resolves in a view,
    // that view receives the full original itemIDs array. Example: with {10,11}, where 10 exists
    // only in the source and 11 only in the target, both views get {10,11}.
    if (sourceIDs != null)
      getSession().getSourceView().modifyItemsReadStatusForUser(itemIDs, type, isRead);
    int[] targetIDs = extractIDs(itemIDs, type, false);
    if (targetIDs != null)
      getSession().getTargetView().modifyItemsReadStatusForUser(itemIDs, type, isRead);
  }

  /**
   * Modify the 'flag for attention' status of items from the Notification Clipboard.
   *
   * @param itemIDs is an array of IDs of the items for which to modify read
   * status.
   * @param type is the {@link Type} of the items with IDs
   * contained by <code>itemIDs</code>.
   * @param flag indicates if should be flagged for attention or not.
   */
  public void modifyItemsFlagForUser(int[] itemIDs, Type type, boolean flag)
  {
    //Forward to the source view and/or the target view containing the items.
    int[] sourceIDs = extractIDs(itemIDs, type, true);
    // Same routing as the read-status method: each view that knows at least one of the IDs
    // receives the whole array.
    if (sourceIDs != null)
      getSession().getSourceView().modifyItemsFlagForUser(itemIDs, type, flag);
    int[] targetIDs = extractIDs(itemIDs, type, false);
    if (targetIDs != null)
      getSession().getTargetView().modifyItemsFlagForUser(itemIDs, type, flag);
  }

  /**
   * @exclude
   * Builds the merged items of the preview; with forceSync the item
   * differences are populated first.
   */
  void setUpMergedItems(boolean forceSync)
  {
    // Recreated on every run, so parent lookups during this pass see only folders recorded in this
    // pass.
    m_matchingTargetFolders = new Hashtable();

    if (forceSync)
    {
      // With forceSync the session recomputes its item differences before the preview is rebuilt.
      m_session.populateItemDifferences(true, false, false);

      // On servers without folder locking, the target items of non-folder differences whose
      // preview action is neither IGNORE nor FAIL are gathered into one list. Their lock
      // properties are then fetched in a single batch, for copyLockProperties to read later.
      if (!m_session.getServer().getSupportedFeatures().hasFolderLocking())
      {
        String[] props =
          new String[] {"ExclusiveLocker", "NonExclusiveLockers"};
        ItemList lockable = new ItemList();
        for (DifferenceIterator it = m_session.getDifferences(); it.hasMoreDifferences(); )
        {
          // Cancellation is checked before each difference. Once set, the remaining items are left
          // out of the lock batch.
          if (m_session.m_isCanceled)
            break;

          final ItemDifference itemDifference = it.nextDifference();
          if (itemDifference.getTargetItem() == null)
            continue; // has to have a target to be lockable.

          if (!itemDifference.getType().getName().equals("Folder") &&
              !itemDifference.getActionForPreview().equals(MergeAction.IGNORE) &&
              !itemDifference.getActionForPreview().equals(MergeAction.FAIL))
          {
            final Item selectedItem = m_session.getTargetView().findItem(
              itemDifference.getType(), itemDifference.getTargetItem().getItemID());
            lockable.addItem(selectedItem);
          }
        }
        lockable.populateNow(props);
      }
    }

    // Every difference is applied through mergeItemDifferences and advances progress by one work
    // unit. A cancel stops the loop and leaves the rest unmerged.
    for (DifferenceIterator it = m_session.getDifferences(); it.hasMoreDifferences(); )
    {
      if (m_session.m_isCanceled)
        break;

      mergeItemDifferences(it.nextDifference());
      m_session.getProgress().setOneWorkUnitDone();
    }
  }

  /**
   * Reading fails with PropertyMergeException when the item's preview action includes MERGE and
   * this property's merge is unresolved. It also fails when the file merge is unresolved and the
   * property is one derived from file content. Any other property is loaded lazily before the
   * superclass reads the cache.
   */
  protected Object getValue(Item item, Property toGet)
  {
    //Properties with an unresolved merge cannot be read.
    ItemDifference diff = getSession().getDifferencesForMergedItem(item);
    if ((diff != null) &&
        (diff.getActionForPreview().includes(MergeAction.MERGE)) &&
        (diff.isUnresolvedPropertyMergeFor(toGet)))
    {
      throw new PropertyMergeException(diff, toGet);
    }
    else if ((diff != null) &&
             (diff.getActionForPreview().includes(MergeAction.MERGE)) &&
             (diff.isUnresolvedFileMerge()) &&
             (toGet.getName().equals("Modified") ||
              toGet.getName().equals("FileSize") ||
              toGet.getName().equals("MD5") ||
              toGet.getName().equals("Charset") ||
              toGet.getName().equals("PVCSRev") ||
              toGet.getName().equals("VaultVersion")))
    {
      throw new PropertyMergeException(diff, toGet);
    }
    else
    {
      // Only uncached properties trigger loading. For an item with a difference, a
      // non-client-calculated property refreshes all of the type's properties from the peer in one
      // call. Otherwise only the requested property is updated.
      if (!item.isCachedProperty(toGet))
      {
        // The parent VCMFolder performs the update. The root has no parent, so the root folder
        // serves as its own updater.
        VCMFolder vcmFolder = (VCMFolder) item.getParentFolder();
        ItemDifference diffForItem = getSession().getDifferencesForMergedItem(item);
        if (vcmFolder == null)
          vcmFolder = (VCMFolder) item; //Root
        if (diffForItem != null && !toGet.isClientCalculated())
          vcmFolder.updatePreviewItem(item, findPeer(item), item.getType().getProperties());
        else
          vcmFolder.updatePreviewItem(item, toGet);
      }
      return super.getValue(item, toGet);
    }
  }

  protected Object getCachedValue(Item item, Property toGet)
  {
    // Same lazy loading as getValue, but for a single property and without the unresolved-merge
    // checks.
    if (!item.isCachedProperty(toGet))
    {
      VCMFolder vcmFolder = (VCMFolder) item.getParentFolder();
      if (vcmFolder == null)
        vcmFolder = (VCMFolder) item; //Root
      if (getSession().getDifferencesForMergedItem(item) != null)
        vcmFolder.updatePreviewItem(item, findPeer(item), new Property[]{toGet});
      else
        vcmFolder.updatePreviewItem(item, toGet);
    }
    return super.getCachedValue(item, toGet);
  }

  /**
   * New items are always writable. Existing items are rejected in a compare session once it
   * reaches COMPARED, and in a committed session unless it is being restored.
   */
  protected Object setCachedValue(Item item, Property toSet, Object newValue)
  {
    //Newly added items may always be modified.
    if (!item.isNew())
    {
      if (m_session.getMergeType().equals(MergeType.COMPARE) &&
          m_session.getSessionState().equals(SessionState.COMPARED))
      {
        throw new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT));
      }
      if (m_session.getSessionState().equals(SessionState.COMMITTED) &&
          !m_session.isBeingRestored())
      {
        throw new IllegalStateException(Res.getString(ResIDs.READONLY_DOES_NOT_SUPPORT));
      }
    }

    Object retObj = super.setCachedValue(item, toSet, newValue);
    // The dirty flag is how update later finds this property to resolve and persist.
    _PrivateMethods_.setDirty(item, toSet.getName(), true);

    return retObj;
  }

  /**
   * Peer lookup in two steps: the explicit peer map first, then the parent VCMFolder's target
   * item. A folder with no parent, the root, asks itself.
   */
  private Item getMatchForPreviewItem(Item previewItem)
  {
    Item targetItem = findPeer(previewItem);
    if (targetItem == null)
    {
      Folder parentFolder = previewItem.getParentFolder();
      if (parentFolder == null) // previewItem is a folder
        parentFolder = (Folder)previewItem;
      targetItem = ((VCMFolder)parentFolder).getTargetItem(previewItem);
    }
    return targetItem;
  }

  /**
   * RE_PIN and REVERSE_SHARE show the source item's history. Other merged items show the target
   * item's history. Items without a difference fall back to their matched peer.
   */
  protected Item[] getHistory(Item item)
  {
    //Re-pinned and reverse shared items show the source item's history,
    //other merged items the target item's history.
    Item itemToHist = null;
    ItemDifference itemDiff = getSession().getDifferencesForMergedItem(item);
    if (itemDiff != null)
    {
      if (itemDiff.getActionForPreview().includes(MergeAction.RE_PIN) ||
          itemDiff.getActionForPreview().includes(MergeAction.REVERSE_SHARE))
        itemToHist = itemDiff.getSourceItem();
      else if (itemDiff.getTargetItem() != null)
        itemToHist = itemDiff.getTargetItem();
    }
    if (itemToHist == null) // Item must be a part of the compare range
      itemToHist = getMatchForPreviewItem(item);

    Item[] targetHist = null;
    try
    {
      if (itemToHist != null)
        targetHist = itemToHist.getHistory();
      else
        targetHist = new Item[0];
    }
    catch (ServerException exc)
    {
      // The wrapped message names the item, its folder path and the session's view type for that
      // item, so the failing side can be identified.
      throw new SDKRuntimeException(Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT,
        new String[]{itemToHist.getDisplayName(),
        itemToHist.getParentFolderHierarchy(),
        m_session.getViewType(itemToHist),
        Res.getString(Res.FAILED_ITEM_HISTORY),
        exc.getMessage()}), exc);
    }

    // Sizes the result. MERGE-including and OVERWRITE actions add one slot for the preview item
    // itself at index 0. RE_PIN is capped at the item's view version. Everything else mirrors the
    // peer history length.
    Item[] myHist = null;

    //For merges and overwrites, the item history includes the item in the preview view.
    if (itemDiff != null && (itemDiff.getActionForPreview().includes(MergeAction.MERGE) ||
                             itemDiff.getActionForPreview().equals(MergeAction.OVERWRITE)))
    {
      myHist = new Item[targetHist.length + 1];
      myHist[0] = item;
    }
    else if (itemDiff != null && itemDiff.getActionForPreview().includes(MergeAction.RE_PIN))
    {
      // Example: a peer history of 5 and a view version of 2 gives an array of 2. The copy loop
      // below then fills it with targetHist[3] and targetHist[4].
      myHist = new Item[(targetHist.length < item.getViewVersion()) ?
        targetHist.length : item.getViewVersion()];
    }
    else
    {
      myHist = new Item[targetHist.length];
    }

    // Copies from the tail of the peer history into the tail of the result until either side runs
    // out. Example: a MERGE with 3 peer entries fills slots 3, 2 and 1 with entries 2, 1 and 0,
    // leaving the preview item in slot 0.
    int histPos = targetHist.length - 1;
    for (int i = myHist.length - 1; ((i >= 0) && (histPos >= 0)); i--)
      myHist[i] = targetHist[histPos--];
    return myHist;
  }

  protected String getDebugString(Item item)
  {
    // Lists each non-client-calculated property with its cached value, or "[not cached]" when
    // absent. Nothing is fetched, so the dump shows only what this view already holds.
    StringBuffer buff = new StringBuffer(200);
    String LINE_SEPARATOR = System.getProperty("line.separator");
    buff.append(item.getType());
    buff.append(" item" + LINE_SEPARATOR);
    Item_Data cachedData = getCachedObject(item);
    Property[] properties = item.getType().getProperties();
    for (int i = 0; i < properties.length; i++)
    {
      if (!properties[i].isClientCalculated())
      {
        String name = properties[i].getName();
        buff.append(name);
        buff.append(": ");
        if (cachedData.hasValueForName(name))
          buff.append(cachedData.getByName(name));
        else
          buff.append("[not cached]");
        buff.append(LINE_SEPARATOR);
      }
    }
    return buff.toString();
  }

  protected void update(Item item, boolean useUnsafeSave, boolean force)
  {
    // Compare sessions refuse saving, and items with no dirty properties return immediately.
    if (m_session.getMergeType().equals(MergeType.COMPARE))
    {
      throw new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT));
    }

    if (!item.isDirty())
      return;

    // Items outside the merge write their dirty values onto the peer in its current configuration
    // and save that peer through the superclass. Execution then continues into the repository step
    // below as well.
    if (m_session.getDifferencesForMergedItem(item) == null)
    {
      // This is a straight pass-through because the item is part of the compare,
      // but isn't a part of the sources of the preview.
      Property[] props = _PrivateMethods_.getDirtyProperties(item);
      Item peerItemFromCurrentConfig = getPeerFromCurrentConfig(item);
      if (peerItemFromCurrentConfig == null)
        return;
      for (int i = 0; i < props.length; i++)
        peerItemFromCurrentConfig.setValue(props[i], item.getValue(props[i]));
      super.update(peerItemFromCurrentConfig, useUnsafeSave, force);
    }

    //Resolve the property merges of the dirty properties and store their
    //values in the session repository.
    Hashtable originalValues = new Hashtable();
    // Dirty properties are gathered through the helper below, so AttachmentNames travels along
    // with a dirty AttachmentIDs.
    Property[] props = getDirtyProperties(item);

    ItemDifference diff = getSession().getDifferencesForMergedItem(item);
    for (int i = 0; i < props.length; i++)
    {
      // Saving a property with an unresolved merge resolves it. That changes the item's merge
      // status, so the rescan flag is raised.
      if ((diff != null) && (diff.isUnresolvedPropertyMergeFor(props[i])))
      {
        diff.getMergeData().resolvePropertyMerge(props[i]);
        //if removed from prop merge list, rebuild the iterator
        m_RescanForChanges = true;
      }
      // Each value is copied into the cache, collected for the repository and marked clean.
      Object value = item.getValue(props[i]);
      originalValues.put(props[i].getName(), value);
      getCachedObject(item).putByName(props[i].getName(), value);
      _PrivateMethods_.setDirty(item, props[i].getName(), false);
    }

    // The item is marked clean only when no dirty property remains.
    if (!item.isDirty())
      _PrivateMethods_.markClean(item);

    // Values are persisted in the session repository keyed by the peer item. restoreProperties
    // reads them back under the same key.
    Item targetPeer = findPeer(item);
    getSession().getRepository().saveProperties(targetPeer, originalValues);
  }

  // Returns the dirty properties, adding AttachmentNames whenever
  // AttachmentIDs are dirty.
  private Property[] getDirtyProperties(Item item)
  {
    boolean hasNames = false;
    boolean hasIDs = false;
    Property[] dirtyProps = _PrivateMethods_.getDirtyProperties(item);
    for (int idx = 0; idx < dirtyProps.length; ++idx)
    {
      String displayName = dirtyProps[idx].getName();
      if ("AttachmentNames".equals(displayName))
        hasNames = true;
      else if ("AttachmentIDs".equals(displayName))
        hasIDs = true;
    }

    // If IDs are dirty, but names are not, then we must add names to the list.
    if (hasIDs && !hasNames)
    {
      // Example: dirty {AttachmentIDs, Name} becomes {AttachmentIDs, Name, AttachmentNames}. When
      // both attachment properties are already dirty, the array is returned unchanged.
      Property[] propsToReturn = new Property[dirtyProps.length + 1];
      System.arraycopy(dirtyProps, 0, propsToReturn, 0, dirtyProps.length);
      propsToReturn[dirtyProps.length] =
        item.getType().propertyForName("AttachmentNames");
      dirtyProps = propsToReturn;
    }

    return dirtyProps;
  }

  protected void putLock(Item item, int type, boolean putLock)
  {
    // Compare sessions reject locking.
    if (m_session.getMergeType().equals(MergeType.COMPARE))
    {
      throw new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT));
    }

    // The lock is placed on the peer in the tip configuration, then its lock properties are copied
    // into the preview item's cache and recorded with the session. Without a peer nothing happens.
    Item targetItem = getPeerFromTipConfig(item);
    if (targetItem != null)
    {
      targetItem.putLock(type, putLock);
      copyLockProperties(targetItem, item);
      m_session.setLock(targetItem, type);
    }
  }

  void copyLockProperties(Item target, Item toUpdate)
  {
    // Does nothing if either item is null.
    if (target == null || toUpdate == null)
      return;
    Type type = target.getType();
    Item_Data itemData = getCachedObject(toUpdate);
    //For folders on servers without folder locking, read the lock
    //properties from the target view's item.
    if (!m_session.getServer().getSupportedFeatures().hasFolderLocking() &&
        type.getName().equals("Folder"))
    {
      target = m_session.getTargetView().findItem(target.getType(), target.getItemID());
    }
    // Only lock properties the type declares are copied. Each one is written straight into the
    // preview item's cache, bypassing the dirty tracking in setCachedValue.
    if (type.hasPropertyForName("ExclusiveLocker"))
    {
      itemData.putByName("ExclusiveLocker",
                         target.getValue(type.propertyForName("ExclusiveLocker")));
    }
    if (type.hasPropertyForName("NonExclusiveLockers"))
    {
      itemData.putByName("NonExclusiveLockers",
                         target.getValue(type.propertyForName("NonExclusiveLockers")));
    }

  }

  /**
   * @exclude
   */
  protected void addTypeToItemIDMap(Type type)
  {
    super.addTypeToItemIDMap(type);
  }

  protected void discard(Item item)
  {
    // Items taking part in the merge keep their cached data, because that cache holds the merged
    // values. Only other items are discarded.
    if (m_session.getDifferencesForMergedItem(item) == null)
      super.discard(item);
  }

  protected int getStatus(File file, FileWrapper fileOnDisk) throws IOException
  {
    // A peer different from the file itself is asked for its status against the on-disk file.
    // Otherwise a sync record selects the normal calculation, and its absence selects
    // getComputedStatus with the disk file's path.
    File peer = peerForDifference(file);
    if ((peer != null) && (peer != file))
    {
      return _PrivateMethods_.getStatus(getServer(), peer, fileOnDisk);
    }

    if (!hasSyncRecord(file.getFullName()))
      return getComputedStatus(file, fileOnDisk.getAbsolutePath());
    else
      return super.getStatus(file, fileOnDisk);
  }

  /**
   * @exclude
   */
  protected int getStatus(File file, MD5 computedMD5)
  {
    // Same decision as the on-disk overload, using a precomputed MD5 and the file's full name.
    File peer = peerForDifference(file);
    if ((peer != null) && (peer != file))
      return _PrivateMethods_.getStatus(getServer(), peer, computedMD5);

    if (!hasSyncRecord(file.getFullName()))
      return getComputedStatus(file, file.getFullName());
    else
      return super.getStatus(file, computedMD5);
  }

  /**
   * @exclude
   */
  protected int getStatus(File file, long fileSize, DateTime fileTime)
  {
    // Same decision again, based on size and time.
    File peer = peerForDifference(file);
    if ((peer != null) && (peer != file))
      return _PrivateMethods_.getStatus(getServer(), peer, fileSize, fileTime);

    if (!hasSyncRecord(file.getFullName()))
      return getComputedStatus(file, file.getFullName());
    else
      return super.getStatus(file, fileSize, fileTime);
  }

  private boolean hasSyncRecord(String filePath)
  {
    // Looks the path up in the workspace status manager with the platform's case sensitivity. An
    // IOException is rethrown as SDKRuntimeException carrying only the message.
    FileBasedStatusManager fsm = getFileStatusManager();
    boolean caseSensitive = Platform.getCaseSensitiveFileNames();
    try
    {
      return fsm.getFileSyncInfo(new java.io.File(filePath), caseSensitive) != null;
    }
    catch (IOException e)
    {
      throw new SDKRuntimeException(e.getMessage());
    }
  }

  private File peerForDifference(File file)
  {
    // Only files without a difference, and only while an alternate path is set, are redirected to
    // their matched peer, which may be null. Every other file is its own peer.
    ItemDifference diff = m_session.getDifferencesForMergedItem(file);
    //Files without a difference use their peer while an alternate path is set.
    if ((diff == null) && (getAlternatePath() != null))
      return (File)getMatchForPreviewItem((Item)file);
    else
      return file;
  }

  /**
   * Builds a status code from the difference alone. No difference gives 4, a missing local file
   * gives 2, and otherwise the target file's own status, or 6 when there is no target, is adjusted
   * by the preview action.
   */
  private int getComputedStatus(File file, String fileName)
  {
    int retVal;

    ItemDifference diff = m_session.getDifferencesForMergedItem(file);
    if (diff == null)
    {
      retVal = 4;
    }
    else
    {
      java.io.File f = new java.io.File(fileName);
      if (!f.exists())
      {
        retVal = 2;
      }
      else
      {
        int statusToReturn = 6;

        try
        {
          if (diff.getTargetItem() != null)
            statusToReturn = ((File)diff.getTargetItem()).getStatus(f);
        }
        catch (IOException e)
        {
          throw new SDKRuntimeException(e.getMessage());
        }

        // Equality is used here, so compound actions reach this branch only if equal to one of
        // these three. Example: a target status of 3 under MERGE yields 1, and a status of 2
        // passes through unchanged.
        if (diff.getActionForPreview().equals(MergeAction.MERGE) ||
            diff.getActionForPreview().equals(MergeAction.OVERWRITE) ||
            diff.getActionForPreview().equals(MergeAction.RE_PIN))
        {
          // Translate the target file's status for the changed content.
          switch (statusToReturn)
          {
            case 0 :
              retVal = 5;
              break;
            case 3 :
              retVal = 1;
              break;
            case 4 :
              retVal = 6;
              break;
            default :
              retVal = statusToReturn;
          }
        }
        else if (diff.getActionForPreview().includes(MergeAction.DELETE))
        {
          retVal = 4;
        }
        // There are no changes so it's ignored, failed, or marked resolved.
        else if (diff.getActionForPreview().equals(MergeAction.MARK_RESOLVED) ||
                 diff.getActionForPreview().equals(MergeAction.IGNORE) ||
                 diff.getActionForPreview().equals(MergeAction.FAIL))
        {
          // These actions leave content untouched, so the target file's status is reported as it
          // is.
          retVal = statusToReturn;
        }
        else
        {
          // Any other action, such as a share or move, falls back to 6.
          retVal = 6;
        }
      }
    }
    return retVal;
  }

  /**
   * The backup and force flags are ignored. Status is recorded from the file's own MD5 without the
   * resync step.
   */
  protected void updateStatus(File file, boolean createBackup,
                              boolean force) throws IOException
  {
    // Updates the status using the file's MD5.
    updateStatus(file.getMD5(), file, false);
  }

  /**
   * @exclude
   */
  protected void updateStatus(File file, long fileSize, DateTime fileTime,
                              MD5 computedMD5)
  {
    // A null file time becomes a zero DateTime before conversion to OA time. The record is keyed
    // by the file's full name.
    java.io.File inFile = new java.io.File(file.getFullName());
    try
    {
      if (fileTime == null)
        fileTime = new DateTime(0d);
      updateStatus(computedMD5, fileSize, fileTime.toOATime(), file, inFile, false);
    }
    catch (IOException e)
    {
      throw new SDKRuntimeException(e.getMessage(), e);
    }
  }

  /**
   * Sets the sync record of the file from the server values.
   */
  protected void resyncStatus(File onServerOnDisk, MD5 localMD5,
                              long localFileTime, MD5 serverMD5,
                              long serverFileTime,
                              DateTime resyncTime)
  {
    // Records the server MD5 through the same path as updateStatus, with the resync time as the
    // record's time; a null time becomes a zero DateTime. The local MD5 and local time do not take
    // part.
    java.io.File inFile = new java.io.File(onServerOnDisk.getFullName());
    try
    {
      if (resyncTime == null)
        resyncTime = new DateTime(0d);
      updateStatus(serverMD5, serverFileTime, resyncTime.toOATime(),
                   onServerOnDisk, inFile, false);
    }
    catch (IOException e)
    {
      throw new SDKRuntimeException(e.getMessage(), e);
    }
  }

  Item undoItemDifferences(ItemDifference forDifference)
  {
    Item parentItem = null;

    // The preview registration of the merged item is dropped first, so the item stops counting as
    // merged while its actions are undone.
    getSession().removeMergedItemDifferenceForPreview(forDifference.getMergedItem());

    //The actions are undone in the reverse order.
    for (int i = forDifference.getActionForPreview().
         getPrimitiveActions().length - 1; i >= 0; i--)
    {
      MergeAction simpleAction =
        forDifference.getActionForPreview().getPrimitiveActions()[i];
      // An ignored item is taken out of the tree: the target item if present, else the source
      // item. Its parent is the target item's parent or the difference's target folder.
      if (simpleAction.equals(MergeAction.IGNORE))
      {
        Item delItem =
          (forDifference.getTargetItem() != null) ?
          forDifference.getTargetItem() : forDifference.getSourceItem();
        Folder parentFld =
          (forDifference.getTargetItem() != null) ?
          forDifference.getTargetItem().getParentFolder() :
          forDifference.getTargetFolder();
        m_rootFolder.removeItem(delItem, parentFld);
      }
      else if (simpleAction.equals(MergeAction.DELETE))
      {
        // Undoing a delete needs a place to put the item back. Without a target item or target
        // folder the restore fails.
        if (forDifference.getTargetFolder() == null &&
            forDifference.getTargetItem() == null)
          throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
              new Object[]{forDifference.getActionForPreview(),
              Res.getString(Res.TARGET_ITEM_OR_TARGET_FOLDER_NULL)}));

        // The target item is re-added under its preview parent, as a new child built from the
        // target and the original merged item.
        VCMFolder vcmFolder =
          (forDifference.getTargetItem() != null) ?
          ((VCMFolder)getRootFolder()).find(forDifference.getTargetItem().getParentFolder()) :
          ((VCMFolder)getRootFolder()).find(forDifference.getTargetFolder());
        parentItem = vcmFolder.addChild(forDifference.getTargetItem(), forDifference.getOriginalMergedItem());
      }
      else if (simpleAction.equals(MergeAction.SHARE) || simpleAction.equals(MergeAction.REVERSE_SHARE))
      {
        // A shared item only exists in the preview because of the share, so undoing removes it
        // from the folder chosen by getTargetFolder.
        if (forDifference.getMergedItem() == null)
          throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
              new Object[]{forDifference.getActionForPreview(),
              Res.getString(Res.MERGED_ITEM_NULL)}));
        m_rootFolder.removeItem(forDifference.getSourceItem(), getTargetFolder(forDifference));
      }
      else if (simpleAction.equals(MergeAction.MERGE) ||
               simpleAction.equals(MergeAction.OVERWRITE) ||
               simpleAction.equals(MergeAction.MARK_RESOLVED) ||
               simpleAction.equals(MergeAction.RE_PIN))
      {
        // These actions replaced the target item in place, so both the merged item and the target
        // item must exist. The error reason names the target when that is the missing one.
        if (forDifference.getMergedItem() == null ||
            forDifference.getTargetItem() == null)
        {
          String mergedItemNullReason = Res.getString(Res.MERGED_ITEM_NULL);
          if (forDifference.getTargetItem() == null)
            mergedItemNullReason = Res.getString(Res.TARGET_ITEM_NULL);
          throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
              new Object[]{forDifference.getActionForPreview(),
              mergedItemNullReason}));
        }
        // The merged copy is removed and a fresh child is rebuilt from the target item, dropping
        // merged values.
        m_rootFolder.removeItem(forDifference.getTargetItem(),
                                forDifference.getTargetItem().getParentFolder());
        VCMFolder vcmFolder =
          m_rootFolder.find(forDifference.getTargetItem().getParentFolder());
        parentItem = vcmFolder.addChild(forDifference.getTargetItem(), forDifference.getOriginalMergedItem());
      }
      else if (simpleAction.equals(MergeAction.MOVE))
      {
        // A move is undone by removing the item from its destination and re-adding it under the
        // target's original parent folder.
        if (forDifference.getMergedItem() == null)
          throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
              new Object[]{forDifference.getActionForPreview(),
              Res.getString(Res.TARGET_ITEM_NULL)}));
        m_rootFolder.removeItem(forDifference.getTargetItem(),
                                getTargetFolder(forDifference));
        VCMFolder vcmFolder =
          m_rootFolder.find(forDifference.getTargetItem().getParentFolder());
        parentItem = vcmFolder.addChild(forDifference.getTargetItem(), forDifference.getOriginalMergedItem());
      }
    }
    //Remove the local file of the original merged item.
    if ((forDifference.getOriginalMergedItem() instanceof File) &&
        ((File)forDifference.getOriginalMergedItem()).getLocalFileExists())
      new java.io.File(((File)forDifference.getOriginalMergedItem()).getFullName()).delete();

    //Folders get the revision number and dot notation of the target item back.
    Item folderItem = forDifference.getMergedItem();
    // Folders get the target's RevisionNumber and DotNotation back, undoing the increments made by
    // differencesForMerge and differencesForOverWriteOrRepin.
    if ((folderItem instanceof Folder) && (forDifference.getTargetItem() != null))
    {
      Item_Data fcache = getCachedObject(folderItem);
      Type fType = folderItem.getType();
      Item_Data icache = getCachedObject(forDifference.getTargetItem());
      if (fType.hasPropertyForName("RevisionNumber"))
        fcache.putByName("RevisionNumber",
                         icache.getByName("RevisionNumber"));
      if (fType.hasPropertyForName("DotNotation"))
        fcache.putByName("DotNotation",
                         icache.getByName("DotNotation"));
    }

    //Remove any persistent property values from the repository.
    deletePropertiesFromVault(forDifference.getMergedItem());

    // Cleared last, because deletePropertiesFromVault above still needed the merged item to find
    // its peer.
    forDifference.setMergedItem(null);

    return parentItem;
  }

  void mergeItemDifferences(ItemDifference forDifference)
  {
    // The type is registered first, so items of this type can be mapped while the actions create
    // them.
    addTypeToItemIDMap(forDifference.getType());
    // Outside compare sessions, any earlier preview registration of the merged item is dropped
    // before the actions are re-applied.
    if (!m_session.getMergeType().equals(MergeType.COMPARE))
      getSession().removeMergedItemDifferenceForPreview(forDifference.getMergedItem());

    //Run through the actions in order; undoItemDifferences() undoes them
    //in reverse order.
    for (int i = 0; i < forDifference.getActionForPreview().
         getPrimitiveActions().length; i++)
    {
      MergeAction simpleAction =
        forDifference.getActionForPreview().getPrimitiveActions()[i];

      if (simpleAction.equals(MergeAction.IGNORE) ||
          simpleAction.equals(MergeAction.FAIL))
      {
        differencesForIgnoreFailOrDelete(forDifference, simpleAction);
      }
      else if (simpleAction.equals(MergeAction.DELETE))
      {
        // A delete needs a target item, except when restoring a committed session.
        if (forDifference.getTargetItem() == null &&
            !m_session.getSessionState().equals(SessionState.COMMITTED))
          throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
              new Object[]{forDifference.getActionForPreview(),
              Res.getString(Res.TARGET_ITEM_NULL)}));
        differencesForIgnoreFailOrDelete(forDifference, simpleAction);
      }
      else if (simpleAction.equals(MergeAction.OVERWRITE) ||
               simpleAction.equals(MergeAction.RE_PIN))
      {
        differencesForOverWriteOrRepin(forDifference, simpleAction);
      }
      else if (simpleAction.equals(MergeAction.SHARE) ||
               simpleAction.equals(MergeAction.REVERSE_SHARE))
      {
        differencesForShareOrReverseShare(forDifference, simpleAction);
      }
      else if (simpleAction.equals(MergeAction.MERGE))
      {
        differencesForMerge(forDifference);
      }
      else if (simpleAction.equals(MergeAction.MARK_RESOLVED))
      {
        differencesForMarkResolved(forDifference, simpleAction);
      }
      else if (simpleAction.equals(MergeAction.MOVE))
      {
        differencesForMove(forDifference);
      }
    }

    // If the caller asked for a DELETE_AND_REVERSE_SHARE, then clear
    // the deleted flag.
    if (forDifference.getActionForPreview().equals(MergeAction.DELETE_AND_REVERSE_SHARE))
    {
      // DELETE_AND_REVERSE_SHARE first marks the item deleted through its DELETE step, so the flag
      // is cleared here after all steps have run.
      Item mergedItem = forDifference.getMergedItem();
      if (mergedItem != null)
        _PrivateMethods_.markDeleted(forDifference.getMergedItem(), false, false);
    }

    // For these file actions with a source item, the merged file's size and MD5 are simulated from
    // the source item's local file, or from the source item when that file is absent or the action
    // includes RE_PIN.
    if (forDifference.getType().getName().equals("File"))
    {
      if (forDifference.getSourceItem() != null &&
          (forDifference.getActionForPreview().equals(MergeAction.MOVE) ||
           forDifference.getActionForPreview().equals(MergeAction.RE_PIN) ||
           forDifference.getActionForPreview().equals(MergeAction.MOVE_AND_RE_PIN) ||
           forDifference.getActionForPreview().equals(MergeAction.DELETE_AND_REVERSE_SHARE)))
      {
        if (forDifference.getSourceItem() == null &&
            !m_session.getSessionState().equals(SessionState.COMMITTED))
          Assert.internalError("MergePreview.mergeItemDifferences");
        simulateCheckin(forDifference.getSourceItem(), (File)forDifference.getMergedItem(),
                        new java.io.File(((File)forDifference.getSourceItem()).getFullName()),
                        forDifference.getAction());
      }
    }
    // File version fields and comments are adjusted before resolved property merges are copied in.
    changeFileProperties(forDifference);
    mergeProperties(forDifference);

    // The remaining steps stamp the original merged item's cache with the session's default
    // comment and audit fields.
    String comment = m_session.getDefaultComment();
    if (forDifference.getOriginalMergedItem() != null)
    {
      Item_Data data = getCachedObject(forDifference.getOriginalMergedItem());

      data.putByName("Comment", comment);
      // Example: a 300-character default comment stores its first 255 characters as ShortComment.
      // Shorter comments are stored whole.
      if (forDifference.getType().isBranchable() &&
          (forDifference.getActionForPreview().equals(MergeAction.MERGE) ||
           forDifference.getActionForPreview().equals(MergeAction.MOVE_AND_MERGE) ||
           forDifference.getActionForPreview().equals(MergeAction.OVERWRITE)) &&
          forDifference.isPropertyMerge())
      {
        data.putByName("ShortComment",
                       comment.substring(0, (comment.length() > 255) ? 255 : comment.length()));
      }

      if (forDifference.getType().hasPropertyForName("ModifiedUserID"))
      {
        Property modUserIDProp =
          forDifference.getType().propertyForName("ModifiedUserID");
        // Overwrites and merges are attributed to the logged-in user. Other actions inherit the
        // source item's value when that item exists and is not deleted, or otherwise keep what is
        // cached.
        if (forDifference.getActionForPreview().equals(MergeAction.OVERWRITE) ||
            forDifference.getActionForPreview().includes(MergeAction.MERGE))
        {
          data.putByName("ModifiedUserID",
                         new Integer(forDifference.getSession().getServer().getLoggedInUserID()));
        }
        else if (forDifference.getSourceItem() != null &&
                 (!forDifference.getSourceItem().isDeleted()))
        {
          data.putByName("ModifiedUserID",
                         forDifference.getSourceItem().getValue(modUserIDProp));
        }
      }
      // Re-pinned items keep the source's Modified time. Every other action uses the session
      // timestamp.
      if (forDifference.getType().hasPropertyForName("Modified"))
      {
        if (forDifference.getActionForPreview().includes(MergeAction.RE_PIN) &&
            forDifference.getSourceItem() != null)
          data.putByName("Modified", forDifference.getSourceItem().getValue("Modified"));
        else
          data.putByName("Modified", m_session.getSessionTimestamp());
      }
      if (forDifference.getType().hasPropertyForName("ModifiedTime"))
        data.putByName("ModifiedTime", m_session.getSessionTimestamp());
      // The lock is cleared first. It is replaced below with the target's lock values when there
      // is a target and the action is neither IGNORE nor FAIL.
      if (forDifference.getType().hasPropertyForName("ExclusiveLocker"))
        data.putByName("ExclusiveLocker", new Integer(-1));
      // Set lock properties to match target if any.
      if (forDifference.getTargetItem() != null &&
          !forDifference.getActionForPreview().equals(MergeAction.IGNORE) &&
          !forDifference.getActionForPreview().equals(MergeAction.FAIL))
        copyLockProperties(forDifference.getTargetItem(), forDifference.getOriginalMergedItem());
    }

    // The difference is registered for the preview only after every cache value has been set.
    getSession().addItemDifferenceForPreview(forDifference);
  }

  private void differencesForIgnoreFailOrDelete(ItemDifference forDifference,
                                                MergeAction action)
  {
    // A merged item is created only when none exists yet and either verbose preview is on or there
    // is a target item. Otherwise only the deletion bookkeeping below applies.
    Item mergedItem = forDifference.getInternalMergedItem();
    if ((mergedItem == null) &&
        (getSession().isVerbosePreview() || forDifference.getTargetItem() != null))
    {
      //Without a target item or target folder, the parent folder is looked up
      //among the matching target folders.
      VCMFolder vcmFolder = null;
      // With neither target item nor target folder, the parent is the preview folder recorded for
      // the source's parent. If none was recorded, vcmFolder stays null.
      if (forDifference.getTargetItem() == null &&
          forDifference.getTargetFolder() == null)
      {
        Folder ftf = forDifference.getSourceItem().getParentFolder();
        if ((m_matchingTargetFolders.containsKey(ftf)))
          vcmFolder = (VCMFolder)m_matchingTargetFolders.get(ftf);
      }
      else if ((forDifference.getDifferenceType().getMatchState().getParentFolderFailed() != null) &&
               (forDifference.getDifferenceType().getMatchState().getParentFolderFailed().booleanValue()) &&
               (m_matchingTargetFolders.containsKey(forDifference.getSourceItem().getParentFolder())))
      {
        vcmFolder = (VCMFolder)m_matchingTargetFolders.get(forDifference.getSourceItem().getParentFolder());
      }
      else
      {
        // Otherwise the parent is found in the preview tree. When it is missing, the ancestor
        // chain is grown with addAncestor, first from the target item's parent and then from the
        // target folder.
        vcmFolder =
          (forDifference.getTargetItem() != null) ?
          ((VCMFolder)getRootFolder()).find(forDifference.getTargetItem().getParentFolder()) :
          ((VCMFolder)getRootFolder()).find(forDifference.getTargetFolder());

        if (vcmFolder == null && forDifference.getTargetItem() != null)
        {
          // The proposed parent item does not exist yet, so we add the parent item hierarchy.
          vcmFolder = addAncestor(forDifference.getTargetItem().getParentFolder());
        }

        if (vcmFolder == null && forDifference.getTargetFolder() != null)
        {
          // The proposed parent item does not exist yet, so we add the parent item hierarchy.
          vcmFolder = addAncestor(forDifference.getTargetFolder());
        }
      }

      // Folder targets reuse the preview folder already mapped to that target folder and reattach
      // it under its parent, instead of adding a second copy.
      if (forDifference.getType().getName().equals("Folder") && forDifference.getTargetItem() != null)
      {
        mergedItem = findPeerVCMFolder((Folder)forDifference.getTargetItem());
        if (mergedItem != null)
        {
          Folder pf = mergedItem.getParentFolder();
          if (pf != null)
            ((VCMFolder)pf).addSubFolder((VCMFolder)mergedItem);
        }
      }
      // Any other item is added as a new child, built from the target item when present or else
      // from the source item.
      if (mergedItem == null)
      {
        if (forDifference.getTargetItem() != null)
          mergedItem = vcmFolder.addChild(forDifference.getTargetItem(), forDifference.getOriginalMergedItem());
        else
          mergedItem = vcmFolder.addChild(forDifference.getSourceItem(), forDifference.getOriginalMergedItem());
      }
      // setMergedItem returns the item to carry forward, and that is what the remaining steps use.
      mergedItem = forDifference.setMergedItem(mergedItem);
    }
    // Ignored or failed folders are recorded, so items whose parent is that source folder can
    // later find their preview parent.
    if ((forDifference.getActionForPreview().equals(MergeAction.IGNORE) ||
         forDifference.getActionForPreview().equals(MergeAction.FAIL)) &&
        forDifference.getSourceItem() != null && mergedItem != null &&
        forDifference.getType().getName().equals("Folder"))
    {
      m_matchingTargetFolders.put(forDifference.getSourceItem(), mergedItem);
    }
    // Without verbose preview, ignored and failed items are not shown. Deletions, or targets that
    // are already deleted, are taken out of the tree unless the session is committed. The local
    // mergedItem is kept, so it is still marked below.
    if (!getSession().isVerbosePreview())
    {
      if (action.equals(MergeAction.IGNORE) || action.equals(MergeAction.FAIL))
        forDifference.setMergedItem(null);
      if ((action.equals(MergeAction.DELETE) ||
           ((forDifference.getTargetItem() != null) &&
            (forDifference.getTargetItem().isDeleted())))
          &&
          (!m_session.getSessionState().equals(SessionState.COMMITTED)))
      {
        m_rootFolder.removeItem(forDifference.getTargetItem(),
                                forDifference.getTargetItem().getParentFolder());
      }
    }
    if (mergedItem != null)
    {
      // The item is marked deleted when it has no target, when the step is DELETE, or when it is
      // already deleted. The logged-in user and the session time are recorded as deleter and
      // deletion time where the type has those properties.
      if ((forDifference.getTargetItem() == null) || (action.equals(MergeAction.DELETE)) ||
          mergedItem.isDeleted())
      {
        _PrivateMethods_.markDeleted(mergedItem, true, false);
        // Record the deleting user and time.
        Item_Data idata =
          ((MergePreview)getSession().getMergePreview()).getCachedObject(mergedItem);
        Type type = mergedItem.getType();
        int modifiedUserID = forDifference.getSession().getServer().getLoggedInUserID();
        if (type.hasPropertyForName("ItemDeletedUserID"))
          idata.putByName("ItemDeletedUserID", new Integer(modifiedUserID));
        if (type.hasPropertyForName("ItemDeletedTime"))
          idata.putByName("ItemDeletedTime", m_session.getSessionTimestamp());
      }
    }
  }

  private VCMFolder addAncestor(Folder folder)
  {
    // Climbs from the folder until an ancestor exists in the preview tree, then adds one VCMFolder
    // for that ancestor's child on the path. Example: for A/B/C with only A present, B is wrapped
    // and added under A, and find(C) then resolves through the new subtree.
    Folder foundAncestor = null;
    Folder nextAncestor = folder;
    VCMFolder vcmFolder = null;
    while (vcmFolder == null)
    {
      foundAncestor = nextAncestor;
      nextAncestor = nextAncestor.getParentFolder();
      vcmFolder = ((VCMFolder)getRootFolder()).find(nextAncestor);
    }
    vcmFolder.addSubFolder(new VCMFolder(folder.getServer(), foundAncestor, this));
    return ((VCMFolder)getRootFolder()).find(folder);
  }

  void checkin(ItemDifference forDifference, File targetFile, java.io.File sourceFile)
  {
    try
    {
      // The difference is registered before the check-in, and the preview file's size and MD5 are
      // then simulated from the same source file.
      getSession().addItemDifferenceForPreview(forDifference);
      targetFile.checkin(sourceFile, new CheckinOptions(this));
      simulateCheckin(forDifference.getTargetItem(), targetFile, sourceFile,
                      forDifference.getAction());
    }
    catch (IOException e)
    {
      throw new SDKRuntimeException(e.getMessage(), e);
    }
  }

  private void simulateCheckin(Item targetItem, File targetFile,
                               java.io.File sourceFile, MergeAction action)
  {
    try
    {
      // Values go straight into the target file's cache rather than through setCachedValue.
      Item_Data fCache = getCachedObject(targetFile);
      // Set FileSize for the target item
      Type fType = targetFile.getType();
      Property fileSizeProp =
        fType.propertyForName("FileSize");

      // When the source file exists and the action does not include RE_PIN, its length is used. It
      // is narrowed with intValue when FileSize is an IntegerProperty and kept as a Long
      // otherwise. In every other case the target item's FileSize is copied.
      if (sourceFile.exists() && !action.includes(MergeAction.RE_PIN))
      {
        Long lfileLen = new Long(sourceFile.length());
        if (fileSizeProp instanceof IntegerProperty)
        {
          Integer fileLen = new Integer(lfileLen.intValue());
          fCache.putByName("FileSize", fileLen);
        }
        else
          fCache.putByName("FileSize", lfileLen);
      }
      else
        fCache.putByName("FileSize",
                         targetItem.getValue(fileSizeProp));
      //Set MD5 for the target item
      Property md5Prop =
        fType.propertyForName("MD5");
      // The MD5 follows the same rule: the hash of the source file, or else the target item's
      // stored MD5 bytes.
      MD5 md5 = new MD5();
      if (sourceFile.exists() && !action.includes(MergeAction.RE_PIN))
        md5.computeFileMD5(sourceFile);
      else
        md5 = new MD5((byte[])targetItem.getValue(md5Prop));

      fCache.putByName("MD5", md5.getData());
    }
    catch (IOException e)
    {
      throw new SDKRuntimeException(e.getMessage(), e);
    }
  }

  protected Item_Data getCachedObject(Item forItem)
  {
    return super.getCachedObject(forItem);
  }

  protected void setCachedObject(Item forItem, Item_Data newData)
  {
    super.setCachedObject(forItem, newData);
  }

  //Properties of preview items are never requeried, because
  //the diff may have gone away during a refresh.
  protected boolean isRefreshPropertiesRequired(Item item, Property[] props)
  {
    return false;
  }

  /**
   * @exclude
   */
  protected void refresh(Item item, Property[] props)
  {
    // Refresh should never trigger a populate, so do nothing.
  }

  protected void populate(Item item, Property[] props)
  {
    // A null property list means every property of the item's type.
    if (props == null)
      props = item.getType().getProperties();
    Item peerItem = getMatchForPreviewItem(item);
    if ((peerItem != null) && (peerItem != item))
    {
      // Remembers whether the peer had any cached data, so a peer populated only for this call can
      // be discarded afterwards.
      boolean hasPropsBeforePop = peerItem.hasCachedProperties();
      peerItem.populate(props);
      if (peerItem.isDeleted() && !item.isDeleted())
      {
        // On servers without the deleted-items feature, a deleted peer marks the preview item
        // deleted as well.
        if (!getServer().getSupportedFeatures().hasDeletedItems())
        {
          _PrivateMethods_.markDeleted(item, true, false);
        }
      }
      // Peer values are copied through the parent VCMFolder, or through the root itself when the
      // item has no parent.
      VCMFolder vcmFolder = (VCMFolder) item.getParentFolder();
      if (vcmFolder == null)
        vcmFolder = (VCMFolder) item; //Root
      vcmFolder.updatePreviewItem(item, peerItem, props);
      if (!hasPropsBeforePop)
        peerItem.discard();
    }
  }

  protected Item getFromHistory(Item historicalItem,
                                ItemConfig config,
                                String[] props)
  {
    // History lookups run against the peer. Without a peer the result is null.
    Item peerItem = getMatchForPreviewItem(historicalItem);
    if (peerItem == null)
      return null;

    return super.getFromHistory(peerItem, config, props);
  }

  private VCMFolder getTargetFolder(ItemDifference difference)
  {
    VCMFolder vcmFolder = null;
    // With a source folder but no target folder, the destination is the target item's parent when
    // the session is committed. Otherwise it is the preview folder recorded for the source folder,
    // and a missing record is an internal error. In all other cases the target folder is looked up
    // in the tree.
    if (difference.getSourceFolder() != null && difference.getTargetFolder() == null)
    {
      if (m_session.getSessionState().equals(SessionState.COMMITTED))
      {
        vcmFolder = m_rootFolder.find(difference.getTargetItem().getParentFolder());
      }
      else
      {
        if (m_matchingTargetFolders.containsKey(difference.getSourceFolder()))
          vcmFolder = (VCMFolder)m_matchingTargetFolders.get(difference.getSourceFolder());
        else
          Assert.internalError("MergePreview.getTargetFolder(); action=" +
                               difference.getActionForPreview().toString());
      }
    }
    else
      vcmFolder = m_rootFolder.find(difference.getTargetFolder());
    return vcmFolder;
  }

  private void differencesForMove(ItemDifference forDifference)
  {
    // Committed sessions may lack a target item and are then skipped. Outside them, a missing
    // target means the session cannot be restored.
    if (forDifference.getTargetItem() == null &&
        m_session.getSessionState().equals(SessionState.COMMITTED))
    {
      return;
    }
    if (forDifference.getTargetItem() == null)
    {
      throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
          new Object[]{forDifference.getActionForPreview(),
          Res.getString(Res.TARGET_ITEM_NULL)}));
    }
    Item targetItem = forDifference.getTargetItem();
    // The item is detached from its old parent and added under the destination folder.
    m_rootFolder.removeItem(targetItem, targetItem.getParentFolder());

    Item moveInsideItem =
      forDifference.setMergedItem(getTargetFolder(forDifference).
      addChild(forDifference.getTargetItem(),
               forDifference.getOriginalMergedItem()));
    //Set the configuration time of the preview item.
    Item_Data previewData =
      getCachedObject(moveInsideItem);
    Type previewType = moveInsideItem.getType();
    DateTime sessionTime = m_session.getSessionTimestamp();
    // A safe move: both items exist and are not deleted, they share a root object ID, and their
    // object IDs differ.
    boolean safeMove =
      (forDifference.getSourceItem() != null &&
       !forDifference.getSourceItem().isDeleted() &&
       forDifference.getTargetItem() != null &&
       !forDifference.getTargetItem().isDeleted() &&
       (forDifference.getSourceItem().getRootObjectID() ==
        forDifference.getTargetItem().getRootObjectID()) &&
       (forDifference.getSourceItem().getObjectID() !=
        forDifference.getTargetItem().getObjectID()));
    boolean moved = (forDifference.isSourceMoved() && forDifference.isTargetMoved());
    // The configuration time is zeroed for a plain MOVE action when the item was modified in the
    // target but not in the source and the move is not safe. It is also zeroed for a branchable
    // type on a safe move that is either not moved on both sides or changed in the source, and for
    // a promote session still using its default action. Otherwise the session timestamp is kept.
    if ((forDifference.getTargetItem() != null) &&
        !safeMove &&
        Boolean.FALSE.equals(forDifference.
        getDifferenceType().
        getMatchState().
        getItemModifiedInSource()) &&
        Boolean.TRUE.equals(forDifference.
        getDifferenceType().
        getMatchState().
        getItemModifiedInTarget()) &&
        MergeAction.MOVE.equals(forDifference.getAction()))
    {
      sessionTime = new DateTime(0d);
    }
    else if (((previewType.isBranchable()) && (safeMove && (!moved || forDifference.isSourceChanged()))) ||
             (m_session.getMergeType().equals(MergeType.PROMOTE) && forDifference.getActionForPreview().equals(forDifference.getDefaultAction())))
    {
      sessionTime = new DateTime(0d);
    }
    if (forDifference.getType().hasPropertyForName("ConfigurationTime"))
      previewData.putByName("ConfigurationTime",
                            sessionTime);
    // When the default action was MOVE_AND_RE_PIN or DELETE_AND_REVERSE_SHARE but the preview uses
    // another action, EndModifiedTime gets the session timestamp.
    if ((forDifference.getDefaultAction().equals(MergeAction.MOVE_AND_RE_PIN) ||
         forDifference.getDefaultAction().equals(MergeAction.DELETE_AND_REVERSE_SHARE)) &&
        !forDifference.getDefaultAction().equals(forDifference.getActionForPreview()) &&
        previewType.hasPropertyForName("EndModifiedTime"))
      previewData.putByName("EndModifiedTime",
                            m_session.getSessionTimestamp());

  }

  private void differencesForOverWriteOrRepin(ItemDifference forDifference,
                                              MergeAction action)
  {
    Item newItem = null;
    // Proceeds when both items exist or the session is committed. A missing source or target
    // outside a committed session fails at the bottom of the method.
    if (!((forDifference.getSourceItem() == null ||
           forDifference.getTargetItem() == null) &&
          (!m_session.getSessionState().equals(SessionState.COMMITTED))))
    {
      Item parentItem = null;
      if (forDifference.getSourceItem() == null && forDifference.getTargetItem() == null)
        return;
      // MOVE_AND_RE_PIN reuses the item that its earlier MOVE step placed.
      if (forDifference.getActionForPreview().equals(MergeAction.MOVE_AND_RE_PIN))
      {
        newItem = forDifference.getMergedItem();
      }
      else
      {
        VCMFolder vcmFolder = null;
        if (forDifference.getTargetItem() == null && m_session.getSessionState().equals(SessionState.COMMITTED))
          vcmFolder = m_rootFolder.find(forDifference.getTargetFolder());
        else
          vcmFolder = m_rootFolder.find(forDifference.getTargetItem().getParentFolder());
        newItem = vcmFolder.find(forDifference.getTargetItem());
        // A missing folder is taken from the peer folder map and reattached. Any other missing
        // item is added as a new child of the parent.
        if (newItem == null)
          //A missing folder is taken from the peer folders, other items are added.
          if (forDifference.getTargetItem() instanceof Folder)
          {
            parentItem = findPeerVCMFolder((Folder)forDifference.getTargetItem());
            if (parentItem != null)
            {
              Folder pf = parentItem.getParentFolder();
              if (pf != null)
                ((VCMFolder)pf).addSubFolder((VCMFolder)parentItem);
            }
            newItem = parentItem;
          }
          else
          {
            newItem = vcmFolder.addChild(forDifference.getTargetItem(), forDifference.getOriginalMergedItem());
          }
        newItem = forDifference.setMergedItem(newItem);
      }
      // The difference is registered, then every mergeable property is copied from the source when
      // one exists. Each property merge is marked resolved even when there is no source.
      getSession().addItemDifferenceForPreview(forDifference);
      //Copy the mergeable properties from the source item.
      Item_Data itemData = getCachedObject(newItem);
      Property[] props = newItem.getType().getProperties();
      Object currentValue = null;
      for (int i = 0; i < props.length; i++)
      {
        Property prop = props[i];
        if (Session.isMergable(prop))
        {
          if (forDifference.getSourceItem() != null)
          {
            currentValue = forDifference.getSourceItem().getValue(prop);
            itemData.putByName(prop.getName(), currentValue);
          }
          forDifference.getMergeData().resolvePropertyMerge(prop);
        }
      }

      // Only overwrites clear ConfigurationTime.
      Type newItemType = newItem.getType();
      // Only set for an overwrite.
      if (action.equals(MergeAction.OVERWRITE) && forDifference.getType().hasPropertyForName("ConfigurationTime"))
        itemData.putByName("ConfigurationTime",
                           DateTimeProperty.VALUE_NOT_SET);
      // A cached revision is incremented, for example 7 becomes 8. Without one, the source's
      // revision is copied.
      if (newItemType.hasPropertyForName("RevisionNumber"))
      {
        if (!itemData.hasValueForName("RevisionNumber"))
          itemData.putByName("RevisionNumber",
                             forDifference.getSourceItem().getValue("RevisionNumber"));
        else
        {
          Integer revNum =
            new Integer(itemData.getByName("RevisionNumber").toString());
          itemData.
            putByName("RevisionNumber", new Integer(revNum.intValue() + 1));
        }
      }
      // Committed sessions take the notation from the target, other sessions from the source.
      // RE_PIN copies it, a missing value is copied, and an existing value is advanced with
      // resolveDotNotation.
      if (newItemType.hasPropertyForName("DotNotation"))
      {
        Item itemToCheck = forDifference.getSourceItem();
        if (m_session.getSessionState().equals(SessionState.COMMITTED))
          itemToCheck = forDifference.getTargetItem();
        if (itemToCheck != null)
        {
          if (forDifference.getAction().includes(MergeAction.RE_PIN))
            itemData.putByName("DotNotation",
                               itemToCheck.getValue("DotNotation"));
          else if (!itemData.hasValueForName("DotNotation"))
            itemData.putByName("DotNotation",
                               itemToCheck.getValue("DotNotation"));
          else
            itemData.putByName("DotNotation",
                               resolveDotNotation(itemData.getByName("DotNotation").toString()));
        }
      }
      // Overwritten files get the source content. It is checked out to a temporary path and,
      // unless the session is committed, checked in to the preview file. The temporary file's sync
      // record is then removed from the source view's status manager and the file is deleted.
      if ((newItem instanceof File) && (forDifference.getSourceItem() != null)
          && !(forDifference.getSourceItem().isDeleted()) &&
          (action.equals(MergeAction.OVERWRITE)))
      {
        File fileItem = (File)forDifference.getSourceItem();
        java.io.File tmpFile = null;
        try
        {
          tmpFile = java.io.File.createTempFile("tmp", null);
          //The temp file is removed so the checkout creates it.
          tmpFile.delete();
          fileItem.checkout(tmpFile,
                            new CheckoutOptions(fileItem.getView()));
          if (!m_session.getSessionState().equals(SessionState.COMMITTED))
            checkin(forDifference,
                    (File)newItem, tmpFile);
          fileItem.getView().getFileStatusManager().
            deleteFileSyncInfo(tmpFile, true);
          tmpFile.delete();
        }
        catch (IOException e)
        {
          throw new SDKRuntimeException(e.getMessage(), e);
        }
      }

      // EndModifiedTime is zeroed for RE_PIN, for the root folder and for overwritten change
      // requests.
      if ((action.equals(MergeAction.RE_PIN) ||
           (newItem instanceof Folder && newItem.equals(getRootFolder())) ||
           ((action.equals(MergeAction.OVERWRITE)) && newItem instanceof ChangeRequest)) &&
          newItemType.hasPropertyForName("EndModifiedTime"))
        itemData.putByName("EndModifiedTime", new DateTime(0d));
    }
    else
    {
      throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
          new Object[]{forDifference.getActionForPreview(),
          Res.getString(Res.SOURCE_OR_TARGET_ITEM_NULL)}));
    }
  }

  private void differencesForShareOrReverseShare(ItemDifference forDifference, MergeAction action)
  {
    // Committed sessions skip shares that lack either item. Otherwise a missing source means the
    // restore fails.
    if ((forDifference.getSourceItem() == null ||
         forDifference.getTargetItem() == null) &&
        m_session.getSessionState().equals(SessionState.COMMITTED))
    {
      return;
    }
    if (forDifference.getSourceItem() == null)
    {
      throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
          new Object[]{forDifference.getActionForPreview(),
          Res.getString(Res.SOURCE_ITEM_NULL)}));
    }

    // The preview child is built from the difference itself and placed in the folder chosen by
    // getTargetFolder.
    Item newItem = forDifference.setMergedItem(getTargetFolder(forDifference).
      addChild(forDifference, forDifference.getOriginalMergedItem()));
    Item_Data itemData = getCachedObject(newItem);
    Type newItemType = newItem.getType();

    View sourceView = forDifference.getSession().getSourceViewForCompare();
    // Marked read-only when the source view is read-only, or when a non-branchable type is shared.
    if (newItemType.hasPropertyForName("ReadOnly"))
    {
      if (sourceView.isReadOnly() ||
          (!newItemType.isBranchable() &&
           forDifference.getActionForPreview().equals((MergeAction.SHARE))))
      {
        itemData.
          putByName("ReadOnly", new Integer(1));
      }
    }

    // A share sets fixed BranchState, BranchOnChange and ShareState values. A reverse share copies
    // the source's ShareState and BranchState instead, or undeletes the item for
    // DELETE_AND_REVERSE_SHARE.
    if (action.equals(MergeAction.SHARE))
    {
      if (newItemType.hasPropertyForName("BranchState"))
        itemData.putByName("BranchState",
                           new Integer(0));
      if (newItemType.hasPropertyForName("BranchOnChange"))
        itemData.putByName("BranchOnChange", new Integer(1));
      if (newItemType.hasPropertyForName("ShareState"))
        itemData.putByName("ShareState", new Integer(3));
    }
    else
    {
      if (forDifference.getActionForPreview().equals(MergeAction.DELETE_AND_REVERSE_SHARE))
      {
        // Undelete the item.
        if (newItemType.hasPropertyForName("ItemDeletedTime"))
          itemData.putByName("ItemDeletedTime", new DateTime(0d));
        if (newItemType.hasPropertyForName("EndModifiedTime"))
          itemData.putByName("EndModifiedTime", new DateTime(0d));
        if (newItemType.hasPropertyForName("ShareState"))
          itemData.putByName("ShareState", new Integer(1));
      }
      else if (newItemType.hasPropertyForName("ShareState"))
      {
        int sharState = forDifference.getSourceItem().getIntegerValue("ShareState");
        itemData.putByName("ShareState", new Integer(sharState));
      }
      if (newItemType.hasPropertyForName("BranchState"))
      {
        int brState = forDifference.getSourceItem().getIntegerValue("BranchState");
        itemData.putByName("BranchState", new Integer(brState));
      }
      if (newItemType.hasPropertyForName("BranchOnChange"))
      {
        itemData.putByName("BranchOnChange", new Integer(0));
      }
      // Reverse shares also clear ConfigurationTime and turn BranchOnChange off.
      if (newItemType.hasPropertyForName("ConfigurationTime"))
        itemData.
          putByName("ConfigurationTime",
                    DateTimeProperty.VALUE_NOT_SET);
    }

    // Deleted shares record the source's deleting user when the server supports deleted items, and
    // -1 otherwise, together with the source's deletion time.
    if (newItem.isDeleted() && (forDifference.getSourceItem() != null))
    {
      int delUser = -1;
      if (getServer().getSupportedFeatures().hasDeletedItems())
        delUser = forDifference.getSourceItem().getDeletedUserID();
      if (newItemType.hasPropertyForName("ItemDeletedUserID"))
        itemData.putByName("ItemDeletedUserID", new Integer(delUser));
      if (newItemType.hasPropertyForName("ItemDeletedTime"))
        itemData.putByName("ItemDeletedTime", forDifference.getSourceItem().getDeletedTime());
    }

    // Shared folders are recorded, so later items whose source parent is this folder are placed
    // inside it by getTargetFolder.
    if (forDifference.getSourceItem() instanceof Folder)
      m_matchingTargetFolders.put(forDifference.getSourceItem(), newItem);
  }

  private void differencesForMerge(ItemDifference forDifference)
  {
    //A committed session may have no target item; there is nothing to do then.
    if (forDifference.getTargetItem() == null &&
        m_session.getSessionState().equals(SessionState.COMMITTED))
    {
      return;
    }
    if (forDifference.getTargetItem() == null)
    {
      throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
          new Object[]{forDifference.getActionForPreview(),
          Res.getString(Res.TARGET_ITEM_NULL)}));
    }

    Item targetItem = forDifference.getTargetItem();
    Item mergedItem = null;
    // The target is always removed from the tree. MOVE_AND_MERGE then reuses the item its MOVE
    // step placed, and every other action adds a fresh child.
    m_rootFolder.removeItem(targetItem, targetItem.getParentFolder());
    VCMFolder vcmFolder = m_rootFolder.find(targetItem.getParentFolder());
    if (forDifference.getActionForPreview().equals(MergeAction.MOVE_AND_MERGE))
      mergedItem = forDifference.getMergedItem();
    else
    {
      mergedItem = vcmFolder.addChild(targetItem, forDifference.getOriginalMergedItem());
      mergedItem = forDifference.setMergedItem(mergedItem);
    }
    Item_Data itemData = getCachedObject(mergedItem);

    Type mergedItemType = mergedItem.getType();
    if (forDifference.getType().hasPropertyForName("ConfigurationTime"))
      itemData.
        putByName("ConfigurationTime",
                  DateTimeProperty.VALUE_NOT_SET);
    // Revision and dot notation advance only when there was a file merge, a property merge or a
    // conflict. Example: RevisionNumber "12" becomes 13.
    if ((forDifference.isFileMerge()) ||
        (forDifference.isPropertyMerge()) ||
        (forDifference.isConflictDetected()))
    {
      if (mergedItemType.hasPropertyForName("RevisionNumber"))
      {
        Integer revNum = new Integer(itemData.getByName("RevisionNumber").toString());
        itemData.
          putByName("RevisionNumber", new Integer(revNum.intValue() + 1));
      }

      if (mergedItemType.hasPropertyForName("DotNotation"))
        itemData.putByName("DotNotation",
                           resolveDotNotation(itemData.getByName("DotNotation").toString()));
    }

    if (targetItem instanceof File)
    {
      // A resolved file merge outside a committed session checks the merged content in to the
      // preview file.
      if (forDifference.isFileMerge() &&
          (!forDifference.isUnresolvedFileMerge()) &&
          !m_session.getSessionState().equals(SessionState.COMMITTED))
      {
        File previewFile = (File)forDifference.getMergedItem();
        checkin(forDifference,
                previewFile, forDifference.getMergedFileContent());
      }
    }
    if (mergedItemType.hasPropertyForName("EndModifiedTime"))
      itemData.putByName("EndModifiedTime", new DateTime(0d));
    // Merged folders are recorded, so items inside the source folder find this preview folder.
    if (forDifference.getSourceItem() instanceof Folder)
      m_matchingTargetFolders.put(forDifference.getSourceItem(), mergedItem);
  }

  private void differencesForMarkResolved(ItemDifference forDifference, MergeAction action)
  {
    // Marking resolved leaves content as it is. A fresh child is built from the target item and
    // recorded as the merged item.
    if ((forDifference.getTargetItem() == null) &&
        (m_session.getSessionState().equals(SessionState.COMMITTED)))
    {
      return;
    }
    if (forDifference.getTargetItem() == null)
    {
      throw new SDKRuntimeException(Res.formatKey(ResIDs.FAILED_RESTORE_SESSION_FMT,
          new Object[]{forDifference.getActionForPreview(),
          Res.getString(Res.TARGET_ITEM_NULL)}));
    }

    Item targetItem = forDifference.getTargetItem();
    m_rootFolder.removeItem(targetItem, targetItem.getParentFolder());
    VCMFolder vcmFolder = m_rootFolder.find(targetItem.getParentFolder());
    Item mergedItem = vcmFolder.addChild(targetItem, forDifference.getOriginalMergedItem());
    forDifference.setMergedItem(mergedItem);
  }

  private void changeFileProperties(ItemDifference diff)
  {
    MergeAction action = diff.getActionForPreview();
    // Only these actions on files are handled. Everything else leaves file properties untouched.
    if (action.equals(MergeAction.MOVE_AND_RE_PIN) ||
        action.equals(MergeAction.MOVE_AND_MERGE) ||
        action.equals(MergeAction.OVERWRITE) ||
        action.equals(MergeAction.RE_PIN) ||
        action.equals(MergeAction.MERGE))
    {
      if (!(diff.getMergedItem() instanceof File))
        return;
      Item_Data itemData = getCachedObject(diff.getMergedItem());
      // Content version and vault version are increased when the source and
      // target content differ, so the change shows before check-in.
      if (diff.getSourceItem() != null &&
          diff.getTargetItem() != null &&
          !((File)diff.getSourceItem()).getMD5().equals(((File)diff.getTargetItem()).getMD5()))
      {
        Integer revNum =
          new Integer(itemData.getByName("ContentVersion").toString());
        itemData.putByName("ContentVersion",
                           new Integer(revNum.intValue() + 1));
        revNum =
          new Integer(itemData.getByName("VaultVersion").toString());
        itemData.putByName("VaultVersion",
                           new Integer(revNum.intValue() + 1));
      }

      // Actions containing RE_PIN use the source's comment when a source exists. Others use the
      // session default, and either is truncated to 255 characters.
      String comment = m_session.getDefaultComment();
      if (action.includes(MergeAction.RE_PIN) && diff.getSourceItem() != null)
        comment = diff.getSourceItem().getComment();
      itemData.putByName("ShortComment",
                         comment.substring(0, (comment.length() > 255) ? 255 : comment.length()));
    }
  }

  private void mergeProperties(ItemDifference diff)
  {
    // Needs all three items and an action that includes MERGE.
    if (diff.getTargetItem() == null || diff.getSourceItem() == null || diff.getMergedItem() == null)
      return;
    MergeAction action = diff.getActionForPreview();
    if (!action.includes(MergeAction.MERGE))
      return;

    Property[] props = diff.getTargetItem().getType().getProperties();

    // Only resolved property merges copy the source's value into the merged cache. Unresolved ones
    // stay behind, and getValue throws for them.
    if (diff.isPropertyMerge())
    {
      Item_Data cachedObject = getCachedObject(diff.getMergedItem());
      for (int i = 0; i < props.length; i++)
      {
        Property prop = props[i];
        if (diff.isPropertyMergeFor(prop))
        {
          if (!diff.isUnresolvedPropertyMergeFor(prop))
          {
            //only get the value if it was resolved
            cachedObject.putByName(prop.getName(),
                                   diff.getSourceItem().getValue(prop));
          }
        }
      }
    }
  }

  /**
   * @exclude
   * Removes the persisted property values of the item from the repository.
   */
  private void deletePropertiesFromVault(Item mergedItem)
  {
    if (mergedItem == null)
      return;
    // Properties were saved under the peer key, so the peer is looked up to delete them.
    Item targetPeer = findPeer(mergedItem);
    getSession().getRepository().deleteProperties(targetPeer);
  }

  Item findPeer(Item previewItem)
  {
    // Returns null for a null item or an unmapped one.
    if (previewItem == null)
      return null;
    if (m_peerItemsMap.containsKey(previewItem))
      return (Item)m_peerItemsMap.get(previewItem);
    else
      return null;
  }

  Item findCheckoutPeer(Item previewItem)
  {
    Item targetPeer = null;
    // OVERWRITE and RE_PIN check out the source item. Every other case checks out the mapped peer.
    ItemDifference iDiff =
      m_session.getDifferencesForMergedItem(previewItem);
    if ((iDiff != null) && (iDiff.getActionForPreview().includes(MergeAction.OVERWRITE) ||
                            iDiff.getActionForPreview().includes(MergeAction.RE_PIN)))
    {
      // this should always be a file.
      targetPeer = iDiff.getSourceItem();
    }

    // Again, should always be a file
    if (targetPeer == null)
      targetPeer = findPeer(previewItem);
    // Remembers which preview item the peer was checked out for. The peer must not be null here,
    // since Hashtable rejects null keys.
    m_checkoutBuddy.put(targetPeer, previewItem);
    return targetPeer;
  }

  File findCheckoutBuddy(File peerFile)
  {
    // A peer with no recorded preview item is its own buddy.
    File checkoutBuddy = null;
    if (!m_checkoutBuddy.containsKey(peerFile))
      checkoutBuddy = peerFile;
    else
      checkoutBuddy = (File)m_checkoutBuddy.get(peerFile);
    return checkoutBuddy;
  }

  void map(Item previewItem, Item targetItem)
  {
    // Records the peer first, then checks that the peer does not come from a preview view. Folders
    // are also entered in the reverse folder map, and the preview item is registered with the
    // view.
    m_peerItemsMap.put(previewItem, targetItem);
    //A peer must never be an item of a preview view.
    if (targetItem.getView() instanceof MergePreview)
      Assert.internalError("MergePreview.map");
    if (previewItem instanceof Folder)
      m_peerFoldersMap.put(targetItem, previewItem);
    mapItem(previewItem);
  }

  /**
   * @exclude
   */
  void unmap(Object previewItem)
  {
    Object targetItem = null;
    if (previewItem == null)
      return;
    // Removes the peer entry and the checkout entry keyed by that peer. The reverse folder map is
    // left as it is.
    targetItem = m_peerItemsMap.remove(previewItem);
    if (targetItem != null)
      m_checkoutBuddy.remove(targetItem);
  }

  VCMFolder findPeerVCMFolder(Folder targetFolder)
  {
    // Returns null when the target folder has no preview folder.
    if (m_peerFoldersMap.containsKey(targetFolder))
      return (VCMFolder)m_peerFoldersMap.get(targetFolder);
    else
      return null;
  }

  void updateStatus(MD5 computedHash, File file, boolean synchronizeConfig) throws
    IOException
  {
    // Uses the file's full name as the local file.
    updateStatus(computedHash, file, new java.io.File(file.getFullName()),
                 synchronizeConfig);
  }

  void updateStatus(MD5 computedHash, File file, java.io.File certainlyNotNull,
                    boolean synchronizeConfig) throws
    IOException
  {
    // A missing file is silently skipped. Otherwise its length and last-modified time feed the
    // full overload.
    if (certainlyNotNull.exists() == false)
      return;
    double fileTime = Platform.getFileLastModified(certainlyNotNull);
    updateStatus(computedHash, certainlyNotNull.length(),
                 fileTime, file, certainlyNotNull, synchronizeConfig);
  }

  void updateStatus(MD5 computedHash, long fileSize, double fileTime,
                    File file, java.io.File inFile,
                    boolean resyncNotExclude) throws IOException
  {
    if (inFile.exists() == false)
      return;
    // An empty hash means the hash is computed from the local file.
    if (computedHash.equals(new MD5()))
    {
      // The local file is hashed, and a missing local file is skipped.
      java.io.File localFile = new java.io.File(file.getFullName());
      if (localFile.exists() == false)
        return;
      MD5 localHash = new MD5();
      localHash.computeFileMD5(localFile);
      // For an existing file whose local hash differs from its MD5, entries from index 1 of its
      // history are searched for that hash. On a match, the peer's status is updated under this
      // view's alternate path, which is then reset to null. Either way this file gets no record.
      if (file.isNew() == false && localHash.equals(file.getMD5()) == false)
      {
        // If the local file matches an older revision, the status of the
        // peer file is updated instead.
        File targetPreviewFile = (File)getMatchForPreviewItem(file);
        if (targetPreviewFile != null)
        {
          boolean foundMatchingHash = false;
          Item[] targetHist = file.getHistory();
          for (int i = 1; i < targetHist.length; i++)
          {
            if (((File)targetHist[i]).getMD5().equals(localHash))
              foundMatchingHash = true;
          }
          if (foundMatchingHash)
          {
            targetPreviewFile.getView().setAlternatePath(getAlternatePath());
            targetPreviewFile.updateStatus(localFile.length(),
                                           new DateTime(localFile.lastModified()),
                                           localHash);
            targetPreviewFile.getView().setAlternatePath(null);
          }
          return;
        }
        return;
      }
      // New files and mismatched hashes stop here. Otherwise the local hash, size and timestamp
      // become the recorded values.
      if (file.isNew() || localHash.equals(file.getMD5()) == false)
        return;
      computedHash = localHash;
      fileSize = file.getLocalSize();
      fileTime = file.getLocalTimeStamp().toOATime();
    }
    // The sync record is stored under inFile's path, using the client's case sensitivity.
    StatusDataImpl impl =
      new StatusDataImpl(this.getServer().getRepositoryID());
    impl.initFromFile(file);
    impl.setFileSize(fileSize);
    impl.setFileMD5(computedHash);
    impl.setFileTime(fileTime);
    getFileStatusManager().
      setFileSyncInfo(new java.io.File(inFile.getPath()), impl,
                      getServer().getClientContext().
                      getCaseSensitiveFileNames());
    // On resync the item is saved, an unresolved file merge is marked resolved, which raises the
    // rescan flag, and the preview's FileSize and MD5 are refreshed from inFile.
    if (resyncNotExclude)
    {
      update(file, false, false);
      ItemDifference diff = getSession().getDifferencesForMergedItem(file);
      if (diff != null)
      {
        if (diff.getMergeData().isUnresolvedFileMerge())
        {
          diff.getMergeData().setFileMergeIsResolved();
          //Set the flag to rebuild the iterator.
          m_RescanForChanges = true;
        }
        // Keep the size and MD5 of the preview item up to date.
        Item_Data itemData = getCachedObject(file);
        Property fileSizeProp =
          file.getType().propertyForName("FileSize");
        Long lfileLen = new Long(inFile.length());
        if (fileSizeProp instanceof IntegerProperty)
        {
          Integer fileLen = new Integer(lfileLen.intValue());
          itemData.putByName("FileSize", fileLen);
        }
        else
          itemData.putByName("FileSize", lfileLen);
        itemData.putByName("MD5",
                           computedHash.getData());
      }
    }
  }

  protected void setSession(Session session)
  {
    // Must be called before the preview is used. It supplies the view ID and makes the session's
    // preview root the default path.
    m_session = session;
    setViewID(m_session.getNextVMIDForPreview());
    m_previewRootPath = m_session.getPreviewRoot().getAbsolutePath();
    setDefaultPath(m_previewRootPath);
  }

  public Session getSession()
  {
    return m_session;
  }

  String resolveDotNotation(String originalDotNotation)
  {
    // Returns the notation that DotNotation.getNext produces for the parsed input.
    DotNotation dotNotation = new DotNotation(originalDotNotation);
    DotNotation nextNotation = dotNotation.getNext();
    return nextNotation.toString();
  }

  void swap(ItemDifference forItemDiff)
  {
    Item previewItem = forItemDiff.getInternalMergedItem();
    Item targetItem = forItemDiff.getOriginalMergedItem();
    // After the caches are swapped, the peer entry moves from the preview item to the original
    // merged item, so findPeer keeps working on the original.
    swap(previewItem, targetItem);
    if ((previewItem == null) || !m_peerItemsMap.containsKey(previewItem))
      return;

    Object targetPeer = m_peerItemsMap.get(previewItem);
    m_peerItemsMap.remove(previewItem);
    m_peerItemsMap.put(targetItem, targetPeer);
  }

  void swap(Item previewItem, Item targetItem)
  {
    //Nothing to swap if there is no preview item or both items are the same.
    if ((previewItem == null) ||
        (previewItem.equals(targetItem)))
      return;
    // The target adopts the preview item's cached data and deleted flag, and its Comment is reset
    // to the session default.
    setCachedObject(targetItem, getCachedObject(previewItem));

    _PrivateMethods_.markDeleted(targetItem, previewItem.isDeleted(), false);

    // Update the comment in the target item.
    Item_Data targetItemData = getCachedObject(targetItem);
    targetItemData.putByName("Comment", m_session.getDefaultComment());
  }

  void rescanForChangesIfNeeded()
  {
    // Only one thread may rescan at a time.
    synchronized (m_rescanSync)
    {
      // Loops while another thread sets the flag again during a pass, so the last change is always
      // scanned.
      while (m_RescanForChanges)
      {
        m_RescanForChanges = false;
        m_HasConflicts = false;

        Hashtable folderChangeTable = new Hashtable();

        // Repopulate the compared items that have been discarded.
        ItemList discardedItems = new ItemList();
        // Discarded source and target items are collected and repopulated in one batch before
        // their statuses are read.
        for (DifferenceIterator di = m_session.getDifferences(); di.hasMoreDifferences(); )
        {
          ItemDifference id = di.nextDifference();
          if (id.getTargetItem() != null && id.getTargetItem().isDiscarded())
            discardedItems.addItem(id.getTargetItem());
          if (id.getSourceItem() != null && id.getSourceItem().isDiscarded())
            discardedItems.addItem(id.getSourceItem());
        }
        Item[] items = _PrivateMethods_.getItems(m_session.getServer(), discardedItems);
        m_session.populateArray(items, true, true, true);

        // Run the ItemDifferences and map folders to data about them
        for (DifferenceIterator di = m_session.getDifferences(); di.hasMoreDifferences(); )
        {
          ItemDifference id = di.nextDifference();
          // Are we resolved, unresolved, or compared?
          MergeStatusProperty statusProperty = (MergeStatusProperty)id.getType().
            propertyForName("com.borland.cylavan.viewcomparemerge.MergeStatus");
          EnumeratedValue mergeStatus = statusProperty.getMergeStatus(id);
          // The merged item is used when present, and otherwise the original. Its parent folder
          // gets a status per item type name.
          Item checkItem = id.getMergedItem();
          if (checkItem == null)
          {
            checkItem = id.getOriginalMergedItem();
          }

          if (checkItem != null)
          {
            VCMFolder checkFolder = (VCMFolder)(checkItem.getParentFolder());
            if (checkFolder != null)
            {
              // Each folder keeps the state per item type.
              Hashtable typeDiffStatus = (Hashtable)folderChangeTable.get(checkFolder);
              if (typeDiffStatus == null)
              {
                typeDiffStatus = new Hashtable();
                folderChangeTable.put(checkFolder, typeDiffStatus);
              }

              PreviewState thisState =
                (PreviewState)(typeDiffStatus.get(id.getType().getName()));
              if (thisState == null)
              {
                thisState = PreviewState.HasNoComparedItems;
              }

              // Resolved maps to HasChanges, unresolved to HasConflicts, and anything else to
              // HasComparedItems. Statuses are compared by reference with the property's
              // constants.
              PreviewState testState = PreviewState.HasNoComparedItems;
              if (mergeStatus == statusProperty.VALUE_RESOLVED)
              {
                testState = PreviewState.HasChanges;
              }
              else if (mergeStatus == statusProperty.VALUE_UNRESOLVED)
              {
                testState = PreviewState.HasConflicts;
              }
              else
              {
                testState = PreviewState.HasComparedItems;
              }
              // Lower values are stronger states.
              if (thisState.toInt() > testState.toInt())
              {
                typeDiffStatus.put(id.getType().getName(), testState);
              }
            }
          }

          if (mergeStatus == statusProperty.VALUE_UNRESOLVED)
          {
            m_HasConflicts = true;
          }
        }

        // Tell all of the folders upon which to recalc.
        if (folderChangeTable.size() > 0)
        {
          // Each scanned folder receives its type table and is removed from the previous set, so
          // it is not cleared below.
          for (Enumeration rf = folderChangeTable.keys(); rf.hasMoreElements(); )
          {
            VCMFolder xfTarget = (VCMFolder)rf.nextElement();
            xfTarget.m_typeChanges = (Hashtable)folderChangeTable.get(xfTarget);
            m_foldersWithChanges.remove(xfTarget);
          }
        }
        // Folders left over from the previous pass no longer have changes, so their tables are
        // cleared.
        if (m_foldersWithChanges.size() > 0)
        {
          // Folders that no longer have changes are turned off.
          for (Enumeration offFolders = m_foldersWithChanges.keys();
               offFolders.hasMoreElements(); )
          {
            VCMFolder turningOffFolder = (VCMFolder)offFolders.nextElement();
            turningOffFolder.m_typeChanges = null;
          }
        }
        // This pass's table becomes the previous set for the next pass.
        m_foldersWithChanges = folderChangeTable;
      }
    }
  }

  void setRescanChangesNeeded()
  {
    // Only raises the flag. The rescan itself runs lazily in hasConflicts.
    m_RescanForChanges = true;
  }

  boolean hasConflicts()
  {
    // Rescans first, so the answer reflects the latest resolutions.
    rescanForChangesIfNeeded();
    return m_HasConflicts;
  }

  /**
   * @exclude
   */
  void restoreProperties()
  {
    // Restore the persisted property values of the merged items.
    for (DifferenceIterator di = m_session.getDifferences(); di != null &&
         di.hasMoreDifferences(); )
    {
      Item_Data data = null;
      // For every difference with an original merged item, values saved under its peer key are
      // written back into its cache.
      Item mergedItem = di.nextDifference().getOriginalMergedItem();
      if (mergedItem != null)
      {
        Item targetItem = findPeer(mergedItem);
        data = getCachedObject(mergedItem);
        Hashtable properties = getSession().getRepository().restoreProperties(targetItem);
        Enumeration enm = properties.keys();
        while (enm.hasMoreElements())
        {
          String key = (String)enm.nextElement();
          data.putByName(key, properties.get(key));
        }
      }
    }
  }

  public Item getPeerItemForServerView(Item from)
  {
    return getMatchForPreviewItem(from);
  }

  Item getPeerFromCurrentConfig(Item previewItem)
  {
    // The peer is looked up again by type and item ID in the compare source view when it came from
    // there, and otherwise in the compare target view. Returns null when there is no peer.
    Item peerItem = getMatchForPreviewItem(previewItem);
    if (peerItem == null)
      return null;

    Item curPeerItem = null;
    if (peerItem.getView().equals(
      m_session.getSourceViewForCompare()))
      curPeerItem = m_session.getSourceViewForCompare().
        findItem(peerItem.getType(), peerItem.getItemID());
    else
      curPeerItem = m_session.getTargetViewForCompare().
        findItem(peerItem.getType(), peerItem.getItemID());
    return curPeerItem;
  }

  Item getPeerFromTipConfig(Item previewItem)
  {
    // Same lookup against the source or target tip configuration, used for changes that must reach
    // the tip.
    Item peerItem = getMatchForPreviewItem(previewItem);
    if (peerItem == null)
      return null;

    Item curPeerItem = null;
    if (peerItem.getView().equals(
      m_session.getSourceViewForCompare()))
      curPeerItem = m_session.getSourceTipConfig().
        findItem(peerItem.getType(), peerItem.getItemID());
    else
      curPeerItem = m_session.getTargetTipConfig().
        findItem(peerItem.getType(), peerItem.getItemID());
    return curPeerItem;
  }

  View getTarget()
  {
    return m_target;
  }

  protected boolean isReadOnly(Item toCheck)
  {
    //Only merged or overwritten items can be modified.
    ItemDifference curDiff = getSession().getDifferencesForMergedItem(toCheck);
    // Items outside the merge are read-only. Merged items are writable only when the action
    // includes MERGE or equals OVERWRITE.
    boolean retValue = (curDiff == null);
    if (curDiff != null)
      retValue = !curDiff.getActionForPreview().includes(MergeAction.MERGE) &&
                 !curDiff.getActionForPreview().equals(MergeAction.OVERWRITE);
    return retValue;
  }

  protected Label[] getLabels(Item forItem, boolean includeRevisionLabels)
  {
    // Labels come from the peer. Without one, an empty array is returned.
    Item peerItem = getMatchForPreviewItem(forItem);
    if (peerItem == null)
      return new Label[0];

    return super.getLabels(peerItem, includeRevisionLabels);
  }

  protected String getViewKey()
  {
    //The key is built from the IDs of the source and target views.
    return new StringBuffer().append("").
      append(getSession().getSourceView().getID()).
      append("-").
      append(getSession().getTargetView().getID()).
      toString();
  }

  /**
   * Refreshing the cache does nothing for preview items.
   */
  protected void refreshCache(Item_Cache forCache, Vector inItems, String[]props,
                              ItemUpdateListener listener)
  {
        /* empty implementation */
  }

  protected void modifyReadStatusForUser(Item forItem, boolean readStatus)
  {
    // Read status is changed on the peer, and nothing happens without one.
    Item peerItem = getMatchForPreviewItem(forItem);
    if (peerItem == null)
      return;

    super.modifyReadStatusForUser(peerItem, readStatus);
  }

  protected void modifyFlagForUser(Item forItem, boolean flagStatus)
  {
    // Flag status is changed on the peer in the same way.
    Item peerItem = getMatchForPreviewItem(forItem);
    if (peerItem == null)
      return;

    super.modifyFlagForUser(peerItem, flagStatus);
  }

  protected void updateRevisionComment(Item forItem, String newComment)
  {
    // Compare sessions reject comment edits. Otherwise the comment is written on the tip-config
    // peer, or skipped without one.
    if (m_session.getMergeType().equals(MergeType.COMPARE))
    {
      throw new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT));
    }

    Item peerItem = getPeerFromTipConfig(forItem);
    if (peerItem == null)
      return;

    super.updateRevisionComment(peerItem, newComment);
  }

  protected WorkRecord[] getWorkRecords(Task forTask)
  {
    // Work records come from the peer task. Without one, an empty array is returned.
    Item peerItem = getMatchForPreviewItem(forTask);
    if (peerItem == null)
      return new WorkRecord[0];

    return super.getWorkRecords((Task)peerItem);
  }

  protected void fetchTaskDependencies(Task forTask)
  {
    // Dependencies are fetched for the peer task.
    Item peerItem = getMatchForPreviewItem(forTask);
    if (peerItem == null)
      return;

    super.fetchTaskDependencies((Task)peerItem);
  }

  private int[] extractIDs(int[] itemIDs, Type type, boolean extractSourceView)
  {
    // Each ID is looked up in the source and target views by the given type. Returns the requested
    // side's IDs, or null when that side found none. Example: for {5,9}, with 5 only in the source
    // and 9 in both, the source side is {5,9} and the target side is {9}.
    Vector sourceIds = new Vector();
    Vector targetIds = new Vector();
    for (int i = 0; i < itemIDs.length; i++)
    {
      Item forSource = getSession().getSourceView().findItem(type,
        itemIDs[i]);
      if (forSource != null)
        sourceIds.add(new Integer(forSource.getItemID()));
      Item forTarget = getSession().getTargetView().findItem(type,
        itemIDs[i]);
      if (forTarget != null)
        targetIds.add(new Integer(forTarget.getItemID()));
    }
    if (sourceIds.size() > 0)
    {
      Integer[] aux = toArray(sourceIds);
      int[] forSourceIDs = new int[sourceIds.size()];
      for (int i = 0; i < aux.length; i++)
        forSourceIDs[i] = ((Integer)sourceIds.elementAt(i)).intValue();

      if (extractSourceView)
        return forSourceIDs;
    }
    if (targetIds.size() > 0)
    {
      Integer[] aux = toArray(targetIds);
      int[] forTargetIDs = new int[targetIds.size()];
      for (int i = 0; i < aux.length; i++)
        forTargetIDs[i] = ((Integer)targetIds.elementAt(i)).intValue();
      if (!extractSourceView)
        return forTargetIDs;
    }
    return null;
  }

  private Integer[] toArray(Vector vec)
  {
    // Copies the Integer elements into an array.
    Integer[] ret = new Integer[vec.size()];
    for (int i = 0; i < ret.length; i++)
      ret[i] = (Integer)vec.get(i);
    return ret;
  }

  protected ItemBehavior getBehavior(Item forItem)
  {
    // Behavior is read from the peer, or null without one.
    Item peerItem = getMatchForPreviewItem(forItem);
    if (peerItem == null)
      return null;

    return super.getBehavior(peerItem);
  }

  protected void setBehavior(Item forItem, ItemBehavior toSet)
  {
    // Read-only sessions reject the change. Otherwise it is applied to the tip-config peer.
    if (m_session.isReadOnly())
    {
      throw new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT));
    }

    Item peerItem = getPeerFromTipConfig(forItem);
    if (peerItem == null)
      return;

    super.setBehavior(peerItem, toSet);
  }

  protected boolean hasPermission(Item item, int security)
  {
    // Item permissions are decided by the peer. Without one, access is denied.
    Item peerItem = getMatchForPreviewItem(item);
    if (peerItem == null)
      return false;

    return super.hasPermission(peerItem, security);
  }

  protected ACE[] getACL(Item forItem)
  {
    // The ACL is read from the peer, or null without one.
    Item peerItem = getMatchForPreviewItem(forItem);
    if (peerItem == null)
      return null;

    return super.getACL(peerItem);
  }

  protected void setACL(Item forItem, ACE[] toSet)
  {
    // Read-only sessions reject ACL changes. Otherwise they go to the tip-config peer.
    if (m_session.isReadOnly())
    {
      throw new IllegalStateException(Res.getString(ResIDs.COMPARE_DOES_NOT_SUPPORT));
    }

    Item peerItem = getPeerFromTipConfig(forItem);
    if (peerItem == null)
      return;

    super.setACL(peerItem, toSet);
  }

  protected void convertToNativeIIArchive(File fileItem, boolean force)
  {
    // Converts the peer file. Nothing happens without a peer.
    File peerItem = ((File)getMatchForPreviewItem(fileItem));
    if (peerItem == null)
      return;
    super.convertToNativeIIArchive(peerItem, force);
  }

  protected void sendMailWithAttachments(View aView, int[] selectedItemIds,
                                         int[] userIDs, int[] sessions,
                                         String subject, String message,
                                         EmailAttachment[] attachments)
  {
    // The aView argument is not used. Mail is always sent through the target view.
    super.sendMailWithAttachments(m_target, selectedItemIds, userIDs,
                                  sessions, subject, message, attachments);
  }

  protected void initializeItemsForType(String typeName)
  {
    // Folders are set up by the superclass. Other types are registered, loaded in the target view,
    // and mapped by walking the target's folder tree.
    if (typeName.equals("Folder"))
    {
      super.initializeItemsForType(typeName);
    }
    else
    {
      // Establish the type and put it in the map
      Type testType = getServer().typeForName(typeName);
      addTypeToItemIDMap(testType);
      m_target.findItem(testType, -1);
      mapItems(m_target.getRootFolder(), testType);
    }
  }

  /**
   * Maps copies of the items of the given type in the folder tree to the
   * preview folders.
   */
  private void mapItems(Folder base, Type previewType)
  {
    // Each child of the given type is copied into the preview folder mapped to base, then
    // subfolders are walked recursively. Every visited target folder must already have a preview
    // folder, otherwise copyItem fails on null.
    Item[] children = base.getItems(previewType);
    VCMFolder vcmFolder = findPeerVCMFolder(base);
    for (int i = 0; i < children.length; i++)
      mapItem(vcmFolder.copyItem(children[i]));
    Folder[] subfolders = base.getSubFolders();
    for (int i = 0; i < subfolders.length; i++)
      mapItems(subfolders[i], previewType);
  }
}
