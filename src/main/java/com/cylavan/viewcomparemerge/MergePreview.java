/*
 * Presents a merge or compare result as a read-through View. Each preview item is mapped, through
 * m_peerViewMembersMap, to an item in a real source or target view, and view-level queries go to
 * the target view held in m_target. mergeItemDifferences applies each ItemDifference's primitive
 * actions to a tree of VCMFolder objects rooted at getRootFolder(), creating merged clones and
 * writing computed values into the Session's cache; undoItemDifferences reverses those actions.
 * Per-member overrides such as getValue, populate, getStatus, locks, ACLs and labels look up the
 * peer with getMatchForPreviewItem and forward to it. setSession must run before most methods,
 * because m_session is dereferenced throughout. rescanForChangesIfNeeded recomputes per-folder
 * change state under m_rescanSync whenever m_RescanForChanges is set.
 */
package com.cylavan.viewcomparemerge;

import com.cylavan.ACE;
import com.cylavan.ChangeRequest;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.DateTimeProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.FileBasedStatusManager;
import com.cylavan.Folder;
import com.cylavan.IntegerProperty;
import com.cylavan.Item;
import com.cylavan.Label;
import com.cylavan.LiveObject;
import com.cylavan.PermissionCollection;
import com.cylavan.Project;
import com.cylavan.PromotionModel;
import com.cylavan.PromotionState;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.StatusMethod;
import com.cylavan.Task;
import com.cylavan.TypedResource;
import com.cylavan.User;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberBehavior;
import com.cylavan.ViewMemberCollection;
import com.cylavan.WorkRecord;
import com.cylavan.exceptions.NoSuchPropertyException;
import com.cylavan.exceptions.PropertyMergeException;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.DotNotation;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.util.Platform;

import java.io.File;
import java.io.IOException;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.Vector;

public final class MergePreview extends View {
	// MergePreview builds on the Item objects of the two views. There is a
	// mapping of local preview items to the actual items of the target view.
	// MergePreview uses that mapping and the actions on the local view to get
	// the values; values that do not depend on the local contents are taken
	// directly from the target.
	private View m_target;
	/**
	 * Preview tree root, built lazily by getRootFolder(); copy() hands the same instance to the
	 * copy.
	 */
	private VCMFolder m_rootFolder;
	/**
	 * Set only by setSession(); most overrides dereference it, so the preview is unusable until a
	 * session is attached.
	 */
	private Session m_session;
	/**
	 * Maps each preview item to its peer in a real view. map() fills it, findPeer() reads it,
	 * swap() re-keys entries and unmap() removes them.
	 */
	private Hashtable m_peerViewMembersMap;
	/**
	 * Maps a real-view item to the preview item checked out against it; findCheckoutBuddy() falls
	 * back to its argument when there is no entry.
	 */
	private Hashtable m_checkoutBuddy;
	/**
	 * Status directory obtained lazily from the session; close() deletes the sync databases found
	 * under it before clearing the field.
	 */
	private File m_statusManager;
	/**
	 * Maps a source folder to the preview folder that stands for it, so later differences whose
	 * source parent has no target counterpart can still be placed; setUpMergedItems() resets it on
	 * every run.
	 */
	private Hashtable m_matchingTargetFolders;
	/**
	 * Absolute preview root taken from the session; setSession() also installs it as the default
	 * path for relative paths.
	 */
	private String m_previewRootPath;
	/**
	 * Reverse of the folder entries in m_peerViewMembersMap: real folder to preview VCMFolder,
	 * read by findPeerVCMFolder().
	 */
	private Hashtable m_peerFoldersMap;
	/**
	 * Folders whose m_typeChanges was set by the last rescan, kept so the next rescan can clear
	 * folders that no longer have changes.
	 */
	private Hashtable m_foldersWithChanges;
	/**
	 * Starts true so the first hasConflicts() call scans; update(), updateStatus() and
	 * setRescanChangesNeeded() set it again, and each rescan pass clears it.
	 */
	boolean m_RescanForChanges;
	/**
	 * Monitor that serialises rescanForChangesIfNeeded().
	 */
	Object m_rescanSync;
	/**
	 * Result of the last rescan: true when any difference had an unresolved merge status.
	 */
	private boolean m_HasConflicts;
	/**
	 * Cached only when source and target share a view ID; otherwise getConfigurationTimeEx()
	 * returns the current time on each call.
	 */
	private DateTime m_configurationTime;
	/**
	 * Tri-state cache for isOneViewCompare(): null means not yet computed.
	 */
	private Boolean m_isOneViewCompare;

	/**
	 * Gives every field its starting value; each constructor calls it after super() and then
	 * assigns m_target, because this method clears m_target.
	 */
	private void initialize() {
		m_target = null;
		m_rootFolder = null;
		m_session = null;
		m_peerViewMembersMap = new Hashtable();
		m_checkoutBuddy = new Hashtable();
		m_statusManager = null;
		m_matchingTargetFolders = new Hashtable();
		m_previewRootPath = null;
		m_peerFoldersMap = new Hashtable();
		m_foldersWithChanges = new Hashtable();
		m_rescanSync = new Object();
		m_RescanForChanges = true;
		m_HasConflicts = false;
		m_configurationTime = null;
		m_isOneViewCompare = null;
	}

	MergePreview(View manager, boolean isReadOnly, boolean discardFolders, String path, String id, Folder parent, String type, ViewConfiguration properties, boolean retrievePermissions) {
		super(manager, isReadOnly, discardFolders, path, id, parent, type, properties, retrievePermissions);
		initialize();
		// m_target is the view that the delegating overrides forward to; it has to be set after
		// initialize(), which nulls it.
		this.m_target = manager;
	}

	MergePreview(View manager, String name, String type, String description) {
		super(manager, name, type, description);
		initialize();
		// Same order as the other constructors: initialize() first, then the target view.
		this.m_target = manager;
	}

	MergePreview(View view, ViewConfiguration properties) {
		super(view, properties);
		initialize();
		// Here the wrapped view doubles as the target.
		this.m_target = view;
	}

	public boolean isReadOnly() {
		// Read-only state follows the session, so this needs setSession() to have run.
		return m_session.isReadOnly();
	}

	public boolean isReference() {
		// The preview describes itself as a root reference view with branching set to none; the
		// remaining flags below are fixed constants.
		return true;
	}

	public boolean isRoot() {
		return true;
	}

	public boolean isBranch() {
		return false;
	}

	public boolean isNonDerived() {
		return false;
	}

	public boolean isBranchAll() {
		return false;
	}

	public boolean isBranchNone() {
		return true;
	}

	public boolean isBranchOnShare() {
		return false;
	}

	public boolean getHaveAccessRights() {
		// Access rights are always reported, while the view-level hasPermission overloads further
		// down return false.
		return true;
	}

	public CheckinManager createCheckinManager() {
		// Builds default checkin options bound to this preview, so checkins go through
		// VCMCheckinManager.
		return createCheckinManager(new CheckinOptions(this));
	}

	public CheckinManager createCheckinManager(CheckinOptions properties) {
		// VCMCheckinManager receives this preview, not m_target.
		return new VCMCheckinManager(this, properties);
	}

	public CheckoutManager createCheckoutManager() {
		// Checkout has the same shape as checkin: default options for this view, then the
		// VCM-specific manager.
		return createCheckoutManager(new CheckoutOptions(this));
	}

	public CheckoutManager createCheckoutManager(CheckoutOptions properties) {
		return new VCMCheckoutManager(this, properties);
	}

	/**
	 * The folder type is added to the item-ID map before the first VCMFolder is built around the
	 * target's root, and later calls reuse that instance.
	 */
	public Folder getRootFolder() {
		// The root folder is created once and then reused
		if (this.m_rootFolder == null) {
			Folder original = this.m_target.getRootFolder();
			this.addTypeToItemIDMap(original.getType());
			this.m_rootFolder = new VCMFolder(original.getServer(), original, this);
		}
		return this.m_rootFolder;
	}

	/**
	 * Loads name, working folder, exclude settings and deletion metadata for the preview root
	 * through Folder.populate, passing -1 as its last argument.
	 */
	void populateFolderProperties() {
		Folder folder = getRootFolder();
		// The cast to Folder.Type.PropertyCollection gives direct access to the folder property
		// constants used below.
		Folder.Type.PropertyCollection properties = (Folder.Type.PropertyCollection) folder.getType().getProperties();
		com.cylavan.PropertyCollection properties2 = new com.cylavan.PropertyCollection();
		properties2.add(properties.NAME);
		properties2.add(properties.WORKING_FOLDER);
		properties2.add(properties.EXCLUDE_FLAGS);
		properties2.add(properties.EXCLUDE_SPEC);
		properties2.add(properties.ITEM_DELETED_TIME);
		properties2.add(properties.ITEM_DELETED_BY);
		folder.populate(folder.getType(), properties2, -1);
	}

	public PromotionModel getPromotionModel() {
		return this.m_target.getPromotionModel();
	}

	public ViewConfiguration getConfiguration() {
		// The preview always reports a tip configuration, whatever configuration the target view
		// has.
		return ViewConfiguration.createTip();
	}

	/**
	 * The working folder comes from the preview root's path fragment and the ID from this
	 * preview's own view ID set in setSession(); every other property is read from the target
	 * view.
	 */
	public Object getValue(Property property) throws NoSuchPropertyException {
		// Reads m_rootFolder directly, so getRootFolder() must have run at least once before this
		// branch is taken.
		if (property instanceof LiveObject.Type.WorkingFolderProperty) return this.m_rootFolder.getDefaultPathFragment();
		if (property.getName().equals("ID")) return this.m_session.toInteger(this.m_nViewID);
		return this.m_target.getValue(property);
	}

	public void populate() {
		// Population of view-level data is delegated wholesale to the target.
		this.m_target.populate();
	}

	public boolean isRefreshRequired() {
		return false;
	}

	public boolean isRefreshFoldersRequired() {
		// Only folder refresh is reported as required; refreshFolders() just drops folders added
		// to the preview.
		return true;
	}

	public boolean isRefreshActiveLabelsRequired() {
		return false;
	}

	public boolean isRefreshLabelsRequired() {
		return false;
	}

	public Label[] getLabels() {
		// Label queries and label creation use the session's target view, not m_target.
		return getSession().getTargetView().getLabels();
	}

	public Label[] getActiveLabels() {
		return getSession().getTargetView().getActiveLabels();
	}

	public Label[] fetchAllLabels() {
		return getSession().getTargetView().fetchAllLabels();
	}

	public Label[] fetchAllLabels(View unit) {
		return getSession().getTargetView().fetchAllLabels(unit);
	}

	public void refreshActiveLabels() {
		getSession().getTargetView().refreshActiveLabels();
	}

	public void discardActiveLabels() {
		getSession().getTargetView().discardActiveLabels();
	}

	public Label createViewLabel(String name, String description, DateTime dateTime, boolean labelLocked, boolean promoted) {
		return getSession().getTargetView().createViewLabel(name, description, dateTime, labelLocked, promoted);
	}

	public Label createRevisionLabel(String name, String description, boolean promoted) {
		return getSession().getTargetView().createRevisionLabel(name, description, promoted);
	}

	public Label cloneViewLabel(Label label, String name, String description, boolean labelLocked, boolean promoted) {
		return getSession().getTargetView().cloneViewLabel(label, name, description, labelLocked, promoted);
	}

	public Label cloneRevisionLabel(Label label, String name, String description, boolean promoted) {
		return getSession().getTargetView().cloneRevisionLabel(label, name, description, promoted);
	}

	/**
	 * The copy shares the peer map, checkout-buddy table and status directory with this preview,
	 * so mappings made through either object are visible to both.
	 */
	public View copy() {
		MergePreview preview = (MergePreview) super.copy();
		preview.m_target = this.m_target;
		preview.m_rootFolder = this.m_rootFolder;
		preview.m_session = this.m_session;
		preview.m_peerViewMembersMap = this.m_peerViewMembersMap;
		preview.m_checkoutBuddy = this.m_checkoutBuddy;
		preview.m_statusManager = this.m_statusManager;
		return preview;
	}

	public boolean isEqualTo(View unit) {
		// True for the same object, or for another MergePreview that the base class considers
		// equal and whose target view equals this one's target.
		return (this == unit) ? true : (!(unit instanceof MergePreview)) ? false : !super.isEqualTo(unit) ? false : ((MergePreview) unit).m_target.isEqualTo(this.m_target);
	}

	public StatusMethod getStatusMethodOverride() {
		// The preview always uses workspace status tracking, and the setter below refuses any
		// change.
		return StatusMethod.WORKSPACE;
	}

	public void setStatusMethodOverride(StatusMethod statusMethod) {
		throw new UnsupportedOperationException();
	}

	public FileBasedStatusManager getFileStatusManager() {
		// The status directory is fetched once; a workspace status manager is looked up for its
		// absolute path on every call.
		if (this.m_statusManager == null) this.m_statusManager = this.m_session.getStatusManager();
		return StatusMethod.getWorkspaceStatusManager(this.m_statusManager.getAbsolutePath());
	}

	public ViewConfiguration getBaseConfiguration() {
		return this.m_target.getBaseConfiguration();
	}

	public String getFullName() {
		return this.m_target.getFullName();
	}

	public Project getProject() {
		// Falls back to the base class while m_target is still null.
		return this.m_target == null ? super.getProject() : this.m_target.getProject();
	}

	public View getParentView() {
		// The preview reports no parent view, matching isRoot().
		return null;
	}

	public boolean hasPermission(PermissionCollection properties) {
		// View-level permission queries are always denied and the rights lists are empty;
		// per-member checks go through hasPermission(ViewMember, int), which consults the peer.
		return false;
	}

	public boolean hasPermission(PermissionCollection properties, com.cylavan.Type type) {
		return false;
	}

	public ACE[] getRights() {
		return new ACE[0];
	}

	public ACE[] getRights(com.cylavan.Type type) {
		return new ACE[0];
	}

	public boolean isDeleted() {
		return false;
	}

	public void update() {
		// Throws in a read-only session and otherwise does nothing, since view changes are not
		// written anywhere.
		if (this.m_session.isReadOnly()) throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
	}

	public Item getDisembodiedItem(Item.Type type, int id) {
		// Disembodied items and members are created by the target view.
		return this.m_target.getDisembodiedItem(type, id);
	}

	public ViewMember getDisembodiedViewMember(ViewMember.Type type, int id) {
		return this.m_target.getDisembodiedViewMember(type, id);
	}

	/**
	 * Discarding and removing the whole preview view are no-ops.
	 */
	public void discard() {}

	public void refreshFolders() {
		// A folder refresh only removes folders that were added locally.
		discardFolders();
	}

	public void discardFolders() {
		deleteNewFolders((VCMFolder) getRootFolder());
	}

	/**
	 * Removes each new subfolder together with its subtree and recurses into subfolders that
	 * already existed; every subfolder is cast to VCMFolder.
	 */
	private void deleteNewFolders(VCMFolder parent) {
		Folder[] folders = parent.getSubFolders();
		for (int i = 0; i < folders.length; ++i)
			if (folders[i].isNew()) parent.deleteSubFolder(folders[i]);
			else deleteNewFolders((VCMFolder) folders[i]);
	}

	public void remove() {}

	public boolean hasNewNotificationItems(Item.Type type) {
		return false;
	}

	/**
	 * Deletes the workspace sync database of each source directory, drops the view configuration
	 * cache, empties every mapping table and then closes the base view.
	 */
	public void close() {
		// Cleanup Workspace Status DB
		if (this.m_statusManager != null) {
			try {
				// Runs only if getFileStatusManager() fetched a status directory; an IOException
				// is rethrown as the session's runtime exception with the original as cause.
				String[] statusSources = StatusMethod.getSourceDirs(this.m_statusManager);
				for (int i = 0; i < statusSources.length; ++i)
					StatusMethod.deleteSyncDB(m_statusManager, statusSources[i]);
			} catch (IOException ioe) {
				throw this.m_session.nwSDKRE(null, ioe.getMessage(), ioe);
			}
		}
		// The cache manager is discarded before the field is cleared so the base class can release
		// it together with m_config.
		if (this.m_viewCacheManager != null) super.discardViewConfigCacheManager(this.m_viewCacheManager, this.m_config);
		this.m_statusManager = null;
		this.m_viewCacheManager = null;
		this.m_peerViewMembersMap.clear();
		this.m_checkoutBuddy.clear();
		this.m_matchingTargetFolders.clear();
		this.m_peerFoldersMap.clear();
		this.m_foldersWithChanges.clear();
		// The base close runs last, after all preview-specific state is gone.
		super.close();
	}

	/**
	 * Rebuilds the preview from the session's differences; when createNewItems is set, the session
	 * first recomputes them.
	 */
	void setUpMergedItems(boolean createNewItems) {
		// Fresh folder mappings, because folder differences applied in this loop record their
		// preview folders for later item differences.
		this.m_matchingTargetFolders = new Hashtable();
		if (createNewItems) m_session.populateItemDifferences(true, false, false);
		this.m_session.getProgress().setDescription(Res.getString("PROGRESS_SETUP_MERGE_PREVIEW"));
		ItemDifference[] differences = m_session.getDifferences();
		// Differences are applied in session order; a cancel leaves the remaining ones unapplied.
		for (int i = 0; i < differences.length && !this.m_session.m_isCanceled; ++i)
			mergeItemDifferences(differences[i]);
	}

	/**
	 * Reads a property of a preview item and fills the cache from the peer if the value is
	 * missing.
	 */
	protected Object getValue(ViewMember vm, Property property) {
		Item item = (Item) vm;
		ItemDifference diff_OriginalMergedItem = null;
		diff_OriginalMergedItem = getSession().getDifferencesForMergedItem(item);
		// For a merge with this property still unresolved, the value is refused with a
		// property-merge exception.
		if (diff_OriginalMergedItem != null) if (diff_OriginalMergedItem.getActionForPreview().includes(MergeAction.MERGE)) if (diff_OriginalMergedItem.isUnresolvedPropertyMergeFor(property)) throw getSession().nwPrprtyMrgE(diff_OriginalMergedItem.getDescription(), property);
		String name = property.getName();
		// For an unresolved file merge, content-derived, non-user-modifiable properties (Modified,
		// FileSize, MD5, Charset, PVCSRev, VaultVersion) cannot be known yet and also raise the
		// exception.
		if (diff_OriginalMergedItem != null) if (diff_OriginalMergedItem.getActionForPreview().includes(MergeAction.MERGE)) if (diff_OriginalMergedItem.isUnresolvedFileMerge()) if (!property.isUserModifiable()) if (name.equals("Modified") || name.equals("FileSize") || name.equals("MD5") || name.equals("Charset") || name.equals("PVCSRev") || name.equals("VaultVersion")) throw getSession().nwPrprtyMrgE(diff_OriginalMergedItem.getDescription(), property);
		if (!vm.hasValue(property)) {
			VCMFolder parentFolder = null;
			parentFolder = (VCMFolder) item.getParentFolder();
			ItemDifference diff = getSession().getDifferencesForMergedItem(item);
			// The root folder has no parent folder, so it acts as its own source for
			// updatePreviewItem.
			if (parentFolder == null) parentFolder = (VCMFolder) vm;
			// Items without a difference, and client-calculated properties, update only the
			// requested property; items with a difference copy every property of their type from
			// the mapped peer.
			if (diff == null || property.isClientCalculated()) parentFolder.updatePreviewItem(item, property);
			else {
				ViewMember peer = findPeer(item);
				parentFolder.updatePreviewItem(item, (Item) peer, vm.getType().getProperties().toArray());
			}
		}
		// The base class then returns the value that is now cached.
		return super.getValue(vm, property);
	}

	/**
	 * Same cache fill as getValue(ViewMember, Property) without the merge checks, and only the
	 * single requested property is copied from the peer.
	 */
	protected Object getCachedValue(ViewMember vm, Property property) {
		Item mergedItem = (Item) vm;
		if (!vm.hasValue(property)) {
			VCMFolder mergedParent = null;
			mergedParent = (VCMFolder) mergedItem.getParentFolder();
			if (mergedParent == null) mergedParent = (VCMFolder) vm;
			ItemDifference diff = getSession().getDifferencesForMergedItem(mergedItem);
			if (diff == null) mergedParent.updatePreviewItem((Item) vm, property);
			else {
				Item peer = (Item) findPeer(vm);
				mergedParent.updatePreviewItem((Item) vm, peer, new Object[] { property });
			}
		}
		return super.getCachedValue(vm, property);
	}

	/**
	 * Writes a property of a preview item and marks it dirty in the session so update() later
	 * pushes it out.
	 */
	protected Object setCachedValue(ViewMember vm, Property property, Object value) {
		if (!vm.isNew()) {
			// Existing items are frozen once a compare session reaches COMPARED, and once a
			// non-compare session is COMMITTED unless the session is being restored; new items
			// stay writable.
			if (m_session.getMergeType().equals(MergeType.COMPARE) && m_session.getSessionState().equals(Session.State.COMPARED)) throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
			if (m_session.getSessionState().equals(Session.State.COMMITTED) && !m_session.getMergeType().equals(MergeType.COMPARE) && !m_session.isBeingRestored()) throw new IllegalStateException(Res.getString("READONLY_DOES_NOT_SUPPORT"));
		}
		Object result = super.setCachedValue(vm, property, value);
		// Marking the property dirty happens after the base write so the dirty flag only exists
		// for a stored value.
		m_session.setDirty(vm, property.getName(), true);
		return result;
	}

	/**
	 * Resolves the real item behind a preview item: the mapped peer if there is one, otherwise the
	 * parent VCMFolder's target lookup, with the root folder standing in for itself; the result
	 * can be null.
	 */
	private Item getMatchForPreviewItem(Item item) {
		Item peer = (Item) findPeer(item);
		if (peer == null) {
			Folder mergedParent = item.getParentFolder();
			if (mergedParent == null) mergedParent = (Folder) item;
			peer = ((VCMFolder) mergedParent).getTargetItem(item);
		}
		return peer;
	}

	/**
	 * Only items have a history; any other member type is an internal error and yields an empty
	 * collection.
	 */
	protected ViewMemberCollection getHistory(ViewMember vm) {
		ViewMemberCollection result = new ViewMemberCollection();
		if (vm instanceof Item) result.addAll(getHistory((Item) vm));
		else Assert.internalError("ViewMemberCollection::getHistory(ViewMember)");
		return result;
	}

	/**
	 * Builds the preview history of an item from the history of a real item, the focal point.
	 */
	protected Item[] getHistory(Item item) {
		Item focalPoint = null;
		Item[] unitViewHistory;
		Item[] result;
		ItemDifference diff = getSession().getDifferencesForMergedItem(item);
		// The else branches attach to the inner isCommitted test, so with a difference: a
		// committed session with a target uses the target; RE_PIN, DELETE_AND_SHARE or
		// REVERSE_SHARE use the source; otherwise the target, if present.
		if (diff != null) if (m_session.isCommitted() && diff.getTargetItem() != null) focalPoint = diff.getTargetItem();
		else if (diff.getActionForPreview().includes(MergeAction.RE_PIN) || diff.getActionForPreview().includes(MergeAction.DELETE_AND_SHARE) || diff.getActionForPreview().includes(MergeAction.REVERSE_SHARE)) focalPoint = diff.getSourceItem();
		else if (diff.getTargetItem() != null) focalPoint = diff.getTargetItem();
		// Items without a difference, or with no suitable item in their difference, fall back to
		// the matched peer.
		if (focalPoint == null) focalPoint = getMatchForPreviewItem(item);
		// The history of the matching item is combined with the preview item
		try {
			if (focalPoint != null) {
				// The whole history is populated in one batch; a ServerException is rewrapped with
				// the item's name, folder path and view type.
				ViewMemberCollection array = focalPoint.getHistory();
				unitViewHistory = (Item[]) array.toArray(new Item[array.size()]);
				ViewMemberCollection cacheArray = new ViewMemberCollection(unitViewHistory);
				cacheArray.getCache().populate();
			} else unitViewHistory = new Item[0];
		} catch (ServerException e) {
			String msgStr = Res.formatKey("WRAP_SERVER_EXCEPTION_FMT", new String[] { focalPoint.getDisplayName(), focalPoint.getParentFolderHierarchy(), m_session.getViewType(focalPoint), Res.getString("FAILED_ITEM_HISTORY"), e.getMessage() });
			throw this.m_session.nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", msgStr, e);
		}
		Item[] sandBoxItemHistory = null;
		// Committed sessions mirror the real history one to one.
		if (this.m_session.isCommitted()) sandBoxItemHistory = new Item[unitViewHistory.length];
		else if (diff != null && (diff.getActionForPreview().includes(MergeAction.MERGE) || diff.getActionForPreview().equals(MergeAction.OVERWRITE))) {
			sandBoxItemHistory = new Item[unitViewHistory.length + 1];
			sandBoxItemHistory[0] = item;
		} else if (diff != null && diff.getActionForPreview().includes(MergeAction.RE_PIN)) sandBoxItemHistory = new Item[(unitViewHistory.length < item.getViewVersion()) ? unitViewHistory.length : item.getViewVersion()];
		else sandBoxItemHistory = new Item[unitViewHistory.length];
		int work = unitViewHistory.length - 1;
		Item histItem;
		Item unitItem;
		// Fills from the end: slot i is a from-history copy of item backed by unit entry work,
		// both counters falling together until one runs out.
		for (int i = sandBoxItemHistory.length - 1; i >= 0 && work >= 0; --i) {
			histItem = m_session.copyItem(item, 1);
			this.m_session.setFromHistory(histItem, true);
			unitItem = unitViewHistory[work--];
			this.m_session.setCachedObject(histItem, unitItem);
			sandBoxItemHistory[i] = histItem;
		}
		result = sandBoxItemHistory;
		return result;
	}

	/**
	 * Lists the type and every non-client-calculated property, printing "[not cached]" for values
	 * not yet loaded rather than fetching them.
	 */
	protected String getDebugString(Item item) {
		StringBuffer result = new StringBuffer(200);
		String eol = Platform.getEOL();
		result.append(item.getType());
		result.append(" item" + eol);
		Property[] properties = (Property[]) item.getType().getProperties().toArray(new Property[0]);
		for (int i = 0; i < properties.length; ++i) {
			if (properties[i].isClientCalculated()) continue;
			result.append(properties[i].getName());
			result.append(": ");
			if (item.hasValue(properties[i])) result.append(m_session.getDefaultValue(item, properties[i]));
			else result.append("[not cached]");
			result.append(eol);
		}
		return result.toString();
	}

	/**
	 * Commits a dirty preview item; compare sessions refuse this and clean items return at once.
	 */
	protected void update(ViewMember vm, boolean discard, boolean refresh) {
		if (this.m_session.getMergeType().equals(MergeType.COMPARE)) throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
		if (!vm.isDirty()) return;
		Item item = (Item) vm;
		//
		// first attempt to push any tracked changes to the real item
		//
		// an example of this is when you update, add, or remove an attachment:
		// it is stored as a property ("AttachmentIDs") change and not as a
		// direct action, so it has to be pushed to the real item here
		if (null == this.m_session.getDifferencesForMergedItem(item)) {
			Property[] changedProperties = this.m_session.getDirtyProperties(vm);
			Item current = this.getPeerFromCurrentConfig(item);
			if (null == current) return;
			for (int i = 0; i < changedProperties.length; ++i)
				current.setValue(changedProperties[i], this.m_session.getDefaultValue(vm, changedProperties[i]));
			super.update(current, discard, refresh);
		}
		//
		// next save any data to the trunk
		//
		Hashtable properties = new Hashtable();
		// This class's getDirtyProperties adds AttachmentNames when only AttachmentIDs changed, so
		// the trunk save carries both.
		Property[] changedProperties = getDirtyProperties(vm);
		ItemDifference diff = getSession().getDifferencesForMergedItem(item);
		for (int i = 0; i < changedProperties.length; ++i) {
			if (null != diff) {
				// Editing a property that was an unresolved merge resolves it and requests a
				// rescan, since the conflict state has changed.
				if (diff.isUnresolvedPropertyMergeFor(changedProperties[i])) {
					diff.getMergeData().resolvePropertyMerge(changedProperties[i]);
					m_RescanForChanges = true;
				}
			}
			Object cachedValue = this.m_session.getDefaultValue(vm, changedProperties[i]);
			// We store them in a hashtable so we can add them later
			String propName = changedProperties[i].getName();
			properties.put(propName, cachedValue);
			// Then we set it in merge preview so it knows about it
			this.m_session.setCacheValue(vm, propName, cachedValue);
			this.m_session.setDirty(vm, changedProperties[i].getName(), false);
		}
		if (!vm.isDirty()) this.m_session.markClean(vm);
		ViewMember root = findPeer(item);
		// The collected name-to-value table is saved by the session repository against the mapped
		// peer.
		getSession().getRepository().saveProperties(root, properties);
	}

	// This method will return the dirty properties plus the attachment names
	// property if only the attachment IDs are going to be modified.
	private Property[] getDirtyProperties(ViewMember vm) {
		// Example: dirty {AttachmentIDs, Comment} yields {AttachmentIDs, Comment,
		// AttachmentNames}; when both attachment properties, or neither, are dirty the array is
		// returned unchanged.
		Property[] properties = this.m_session.getDirtyProperties(vm);
		boolean AttachmentNames = false;
		boolean AttachmentIDs = false;
		for (int i = 0; i < properties.length; ++i) {
			String propName = properties[i].getName();
			if ("AttachmentNames".equals(propName)) {
				AttachmentNames = true;
			} else if ("AttachmentIDs".equals(propName)) {
				AttachmentIDs = true;
			}
		}
		// if we are updating the IDs but not the names, add the name
		// property to the list so it gets sent as well.
		if (AttachmentIDs && !AttachmentNames) {
			Property[] newProps = new Property[properties.length + 1];
			System.arraycopy(properties, 0, newProps, 0, properties.length);
			newProps[properties.length] = vm.getType().getProperties().find("AttachmentNames");
			properties = newProps;
		}
		return properties;
	}

	/**
	 * Locks the peer in the tip configuration, copies the resulting lock properties back onto the
	 * preview item and records the lock ID in the session; without a peer nothing happens.
	 */
	protected void putLock(ViewMember vm, ViewMember.LockType lockType, boolean lockView) {
		ViewMember mergeView = vm;
		if (this.m_session.getMergeType().equals(MergeType.COMPARE)) throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
		ViewMember unitViewMember = this.getPeerFromTipConfig(mergeView);
		if (unitViewMember != null) {
			unitViewMember.putLock(lockType, lockView);
			this.copyLockProperties(unitViewMember, mergeView);
			this.m_session.setLock(unitViewMember, lockType.getID());
		}
	}

	/**
	 * Copies ExclusiveLocker (null becomes -1) and NonExclusiveLockers from a real item into the
	 * preview cache, skipping properties the type lacks.
	 */
	void copyLockProperties(ViewMember unitViewMember, ViewMember mergeView) {
		if (unitViewMember == null || mergeView == null) return;
		com.cylavan.Type type = unitViewMember.getType();
		if (type.getProperties().find("ExclusiveLocker") != null) {
			Property exclusiveLocker = type.getProperties().find("ExclusiveLocker");
			Integer value = (Integer) this.m_session.getDefaultValue(unitViewMember, exclusiveLocker);
			m_session.setCacheValue(mergeView, "ExclusiveLocker", (value != null) ? value : this.m_session.toInteger(-1));
		}
		if (type.getProperties().find("NonExclusiveLockers") != null) {
			Property nonExclusiveLocker = type.getProperties().find("NonExclusiveLockers");
			m_session.setCacheValue(mergeView, "NonExclusiveLockers", this.m_session.getDefaultValue(unitViewMember, nonExclusiveLocker));
		}
	}

	protected void addTypeToItemIDMap(com.cylavan.Type type) {
		super.addTypeToItemIDMap(type);
	}

	/**
	 * Items with a difference keep their preview state; only unrelated items are discarded by the
	 * base class.
	 */
	protected void discard(ViewMember vm) {
		if (!(vm instanceof Item)) Assert.internalError("ViewMemberCollection::discard(ViewMember)");
		else {
			Item previewItem = (Item) vm;
			if (m_session.getDifferencesForMergedItem(previewItem) == null) super.discard(vm);
		}
	}

	/**
	 * Status of a preview file against a working path.
	 */
	protected int getStatus(com.cylavan.File serverFile, String workingFile) throws IOException {
		com.cylavan.File mergeViewItem = serverFile;
		com.cylavan.File trunkViewItem = this.peerForDifference(mergeViewItem);
		// When peerForDifference swaps in a different real file, the session computes that file's
		// status instead.
		if (trunkViewItem != null) if (trunkViewItem != mergeViewItem) return m_session.getStatus(getServer(), trunkViewItem, workingFile);
		// Without a sync record for this file, the status is derived from its difference by
		// getComputedStatus.
		if (!hasSyncRecord(mergeViewItem)) return getComputedStatus(mergeViewItem, workingFile);
		return super.getStatus(serverFile, workingFile);
	}

	/**
	 * MD5 variant of getStatus with the same three-way choice; the computed-status branch uses the
	 * server file's full name as the working path.
	 */
	protected int getStatus(com.cylavan.File serverFile, MD5 md5) {
		com.cylavan.File mergeViewItem = serverFile;
		com.cylavan.File trunkViewItem = this.peerForDifference(mergeViewItem);
		if (trunkViewItem != null) if (trunkViewItem != mergeViewItem) return m_session.getStatus(getServer(), trunkViewItem, md5);
		if (!hasSyncRecord(mergeViewItem)) return getComputedStatus(mergeViewItem, serverFile.getFullName());
		return super.getStatus(serverFile, md5);
	}

	/**
	 * Length and time variant with the same choice as the other getStatus overloads.
	 */
	protected int getStatus(com.cylavan.File serverFile, long workingLength, DateTime workingLastModifiedTime) {
		com.cylavan.File mergeViewItem = serverFile;
		com.cylavan.File trunkViewItem = this.peerForDifference(mergeViewItem);
		if (trunkViewItem != null) if (trunkViewItem != mergeViewItem) return m_session.getStatus(getServer(), trunkViewItem, workingLength, workingLastModifiedTime);
		if (!hasSyncRecord(mergeViewItem)) return getComputedStatus(mergeViewItem, serverFile.getFullName());
		return super.getStatus(serverFile, workingLength, workingLastModifiedTime);
	}

	protected int getSyncViewVersion(com.cylavan.File serverFile) {
		// New files keep their own sync version; existing ones may be redirected to their real
		// peer first.
		if (!serverFile.isNew()) serverFile = peerForDifference(serverFile);
		return super.getSyncViewVersion(serverFile);
	}

	/**
	 * Looks for a status entry for the file's full path in its view's status manager, honouring
	 * the platform's case sensitivity; an IOException becomes the session's runtime exception.
	 */
	private boolean hasSyncRecord(com.cylavan.File file) {
		FileBasedStatusManager fsm = StatusMethod.getStatusManager(file.getView());
		try {
			return fsm.getStatusInformation(new File(file.getFullName()), Platform.getCaseSensitiveFileNames()) != null;
		} catch (IOException e) {
			throw this.m_session.nwSDKRE(null, e.getMessage());
		}
	}

	/**
	 * Returns the matched real file only for a file with no difference while an alternate path is
	 * set; in every other case the argument comes back unchanged.
	 */
	private com.cylavan.File peerForDifference(com.cylavan.File previewItem) {
		com.cylavan.File toBeReturned = previewItem;
		ItemDifference diff = m_session.getDifferencesForMergedItem(previewItem);
		if (diff == null && this.getAlternatePath() != null) {
			Item peer = this.getMatchForPreviewItem(previewItem);
			toBeReturned = (com.cylavan.File) peer;
		}
		return toBeReturned;
	}

	/**
	 * Derives a file's status from its difference when no sync record exists.
	 */
	private int getComputedStatus(com.cylavan.File mergeViewItem, String workingFile) {
		int toBeReturned;
		ItemDifference diff = m_session.getDifferencesForMergedItem(mergeViewItem);
		// A file with no difference counts as NEW, and a missing working file as MISSING, before
		// any target status is consulted.
		if (diff == null) return com.cylavan.File.Status.NEW.getID();
		File working = new File(workingFile);
		if (!working.exists()) return com.cylavan.File.Status.MISSING.getID();
		// based on the compare status, we need to switch to old vs. new based
		// on the preview action.
		int status = com.cylavan.File.Status.UNKNOWN.getID();
		try {
			// The target's status against the working file is the starting point; with no target
			// it stays UNKNOWN.
			if (diff.getTargetItem() != null) status = ((com.cylavan.File) (diff.getTargetItem())).getStatus(working).getID();
		} catch (IOException e) {
			throw this.m_session.nwSDKRE(null, e.getMessage());
		}
		// An overwrite makes the working file current by definition.
		if (diff.getActionForPreview().equals(MergeAction.OVERWRITE)) return com.cylavan.File.Status.CURRENT.getID();
		else if (diff.getActionForPreview().equals(MergeAction.MERGE) || diff.getActionForPreview().equals(MergeAction.RE_PIN)) {
			switch (status) {
			case 0: {
				status = com.cylavan.File.Status.OUT_OF_DATE.getID();
				break;
			}
			case 3: {
				status = com.cylavan.File.Status.MERGE.getID();
				break;
			}
			case 4: {
				status = com.cylavan.File.Status.UNKNOWN.getID();
				break;
			}
			}
			toBeReturned = status;
		} else if (diff.getActionForPreview().includes(MergeAction.DELETE)) return com.cylavan.File.Status.NEW.getID();
		else if (diff.getActionForPreview().equals(MergeAction.MARK_RESOLVED) || diff.getActionForPreview().equals(MergeAction.IGNORE) || diff.getActionForPreview().equals(MergeAction.NEEDS_REVIEW)) toBeReturned = status;
		else toBeReturned = com.cylavan.File.Status.UNKNOWN.getID();
		return toBeReturned;
	}

	/**
	 * An empty MD5 tells the main updateStatus to compute the working file's MD5 itself; this
	 * override always returns null.
	 */
	protected com.cylavan.File.Status updateStatus(com.cylavan.File serverFile) throws IOException {
		updateStatus(new MD5(), serverFile, false);
		return null;
	}

	/**
	 * Records given length, time and MD5 for the file's full path; a null time is replaced by the
	 * session's DateTime at 0.0 before conversion to OLE automation time.
	 */
	protected void updateStatus(com.cylavan.File afile, long length, DateTime lastModifiedTime, MD5 md5) {
		com.cylavan.File serverFile = afile;
		File workingFile = new File(afile.getFullName());
		try {
			if (lastModifiedTime == null) lastModifiedTime = this.m_session.toDateTime(new DateTime(0.0));
			this.updateStatus(md5, length, lastModifiedTime.toOATime(), serverFile, workingFile, false);
		} catch (IOException e) {
			throw this.m_session.nwSDKRE(null, e.getMessage(), e);
		}
	}

	/**
	 * Stores the working-file MD5, length and time in the status record, with the same null-time
	 * handling as updateStatus.
	 */
	protected void resyncStatus(com.cylavan.File afile, MD5 serverMd5, long serverLength, MD5 workingMd5, long workingLength, DateTime workingLastModifiedTime) {
		com.cylavan.File serverFile = afile;
		File workingFile = new File(afile.getFullName());
		try {
			if (workingLastModifiedTime == null) workingLastModifiedTime = this.m_session.toDateTime(new DateTime(0.0));
			this.updateStatus(workingMd5, workingLength, workingLastModifiedTime.toOATime(), serverFile, workingFile, false);
		} catch (IOException e) {
			throw this.m_session.nwSDKRE(null, e.getMessage(), e);
		}
	}

	/**
	 * Reverses the effects of {@link #mergeItemDifferences(ItemDifference)}.
	 * @param diff The diff to be undone.
	 *  
	 */
	Item undoItemDifferences(ItemDifference diff) {
		Item copyForFixToBeDeleted = null;
		this.getSession().removeMergedItemDifferenceForPreview(diff.getMergedItem());
		for (int i = diff.getActionForPreview().getPrimitiveActions().length - 1; i >= 0; i--) {
			MergeAction action = diff.getActionForPreview().getPrimitiveActions()[i];
			// In verbose mode, and for IGNORE, the item placed under the target item's parent (or
			// the target folder) is removed before the action-specific undo.
			if (this.getSession().isVerbosePreview() || action.equals(MergeAction.IGNORE)) {
				Item invorkedOnItem = ((diff.getTargetItem() != null) ? diff.getTargetItem() : diff.getSourceItem());
				Folder targetFolder = ((diff.getTargetItem() != null) ? diff.getTargetItem().getParentFolder() : diff.getTargetFolder());
				this.m_rootFolder.removeItem(invorkedOnItem, targetFolder);
			}
			if (action.equals(MergeAction.DELETE)) {
				// A deleted difference with neither target item nor target folder has nothing to
				// restore and returns null, skipping the temp-file and merged-item cleanup below.
				if (diff.getTargetFolder() == null && diff.getTargetItem() == null) return null;
				VCMFolder targetFolder;
				if (diff.getTargetItem() != null) targetFolder = ((VCMFolder) getRootFolder()).find(diff.getTargetItem().getParentFolder());
				else targetFolder = ((VCMFolder) getRootFolder()).find(diff.getTargetFolder());
				VCMFolder mergeViewVcmFolder = targetFolder;
				// The target item is added back into its preview folder, using the original merged
				// item; that new copy is what this method returns.
				copyForFixToBeDeleted = mergeViewVcmFolder.addChild(diff.getTargetItem(), diff.getOriginalMergedItem());
			} else if (action.equals(MergeAction.SHARE) || action.equals(MergeAction.REVERSE_SHARE)) {
				if (diff.getMergedItem() != null) m_rootFolder.removeItem(diff.getSourceItem(), getTargetFolder(diff));
			} else if (action.equals(MergeAction.MERGE) || action.equals(MergeAction.OVERWRITE) || action.equals(MergeAction.MARK_RESOLVED) || action.equals(MergeAction.RE_PIN)) {
				// Merge-like undo removes the clone and re-adds the target item; with no merged or
				// target item the method returns null early.
				if (diff.getMergedItem() == null || diff.getTargetItem() == null) return null;
				m_rootFolder.removeItem(diff.getTargetItem(), diff.getTargetItem().getParentFolder());
				VCMFolder targetFolder = ((VCMFolder) getRootFolder()).find(diff.getTargetItem().getParentFolder());
				copyForFixToBeDeleted = targetFolder.addChild(diff.getTargetItem(), diff.getOriginalMergedItem());
			} else if (action.equals(MergeAction.MOVE)) {
				// A move cannot be undone without its merged item, so restore fails with an
				// exception.
				if (diff.getMergedItem() == null) throw this.m_session.nwSDKRE("FAILED_RESTORE_SESSION_FMT", Res.formatKey("FAILED_RESTORE_SESSION_FMT", new Object[] { diff.getActionForPreview(), Res.getString("TARGET_ITEM_NULL") }));
				m_rootFolder.removeItem(diff.getTargetItem(), getTargetFolder(diff));
				VCMFolder targetFolder = ((VCMFolder) getRootFolder()).find(diff.getTargetItem().getParentFolder());
				copyForFixToBeDeleted = targetFolder.addChild(diff.getTargetItem(), diff.getOriginalMergedItem());
			}
		}
		// Delete temp files.
		if ((diff.getOriginalMergedItem() instanceof com.cylavan.File) && (diff.getMergedItem()) != null) {
			String mergedItemPath = ((com.cylavan.File) diff.getMergedItem()).getFullName();
			if (mergedItemPath.startsWith(m_session.getRootDirectory())) {
				com.cylavan.File foo = (com.cylavan.File) (diff.getOriginalMergedItem());
				if (foo.isWorkingFileAvailable()) {
					File fileToBeDeleted = new File(foo.getFullName());
					fileToBeDeleted.delete();
				}
			}
		}
		// Folders keep their revision number and dot notation until committed;
		// copy them back from the target item.
		Item copyForFixFrom = diff.getMergedItem();
		// Folders get RevisionNumber and DotNotation back from the target item's cached values.
		if (copyForFixFrom instanceof Folder && diff.getTargetItem() != null) {
			com.cylavan.Type type = copyForFixFrom.getType();
			if (type.getProperties().find("RevisionNumber") != null) m_session.setCacheValue(copyForFixFrom, "RevisionNumber", m_session.getCacheValue(diff.getTargetItem(), "RevisionNumber"));
			if (type.getProperties().find("DotNotation") != null) m_session.setCacheValue(copyForFixFrom, "DotNotation", m_session.getCacheValue(diff.getTargetItem(), "DotNotation"));
		}
		// Clearing the merged item last marks the difference as no longer applied.
		diff.setMergedItem(null);
		return copyForFixToBeDeleted;
	}

	/**
	 * Applies one difference to the preview tree and then fills in the clone's simulated property
	 * values.
	 */
	void mergeItemDifferences(ItemDifference diff) {
		// Whichever preview action we are merging, we need to ensure that the
		// type is already in the item id map
		this.addTypeToItemIDMap(diff.getType());
		// Outside compare sessions, any earlier preview registration of the merged item is dropped
		// before it is rebuilt.
		if (!m_session.getMergeType().equals(MergeType.COMPARE)) this.getSession().removeMergedItemDifferenceForPreview(diff.getMergedItem());
		// Primitive actions run in order, so a MOVE places the clone that later overwrite or merge
		// steps reuse.
		for (int i = 0; i < diff.getActionForPreview().getPrimitiveActions().length; i++) {
			MergeAction action = diff.getActionForPreview().getPrimitiveActions()[i];
			if (action.equals(MergeAction.IGNORE) || action.equals(MergeAction.NEEDS_REVIEW)) differencesForIgnoreFailOrDelete(diff, action);
			else if (action.equals(MergeAction.DELETE)) {
				// A DELETE with no target item in an uncommitted session is only accepted when the
				// difference itself is committed; otherwise restoring fails.
				if (diff.getTargetItem() == null && !this.m_session.getSessionState().equals(Session.State.COMMITTED)) {
					if (!diff.isCommitted()) throw this.m_session.nwSDKRE("FAILED_RESTORE_SESSION_FMT", Res.formatKey("FAILED_RESTORE_SESSION_FMT", new Object[] { diff.getActionForPreview(), Res.getString("TARGET_ITEM_NULL") }));
				}
				differencesForIgnoreFailOrDelete(diff, action);
			} else if (action.equals(MergeAction.OVERWRITE) || action.equals(MergeAction.RE_PIN)) differencesForOverWriteOrRepin(diff, action);
			else if (action.equals(MergeAction.SHARE) || action.equals(MergeAction.REVERSE_SHARE)) differencesForShareOrReverseShare(diff, action);
			else if (action.equals(MergeAction.MERGE)) differencesForMerge(diff);
			else if (action.equals(MergeAction.MARK_RESOLVED)) differencesForMarkResolved(diff);
			else if (action.equals(MergeAction.MOVE)) differencesForMove(diff);
			else if (action.equals(MergeAction.CHECKIN) || action.equals(MergeAction.CHECKOUT) || action.equals(MergeAction.ADD)) differencesForAddCheckinOrCheckout(diff);
		}
		// Combined delete-and-share actions bring the shared clone back as not deleted.
		if (diff.getActionForPreview().equals(MergeAction.DELETE_AND_REVERSE_SHARE) || diff.getActionForPreview().equals(MergeAction.DELETE_AND_SHARE)) if (diff.getMergedItem() != null) m_session.markDeleted(diff.getMergedItem(), false, false);
		getSession().addItemDifferenceForPreview(diff);
		// A committed session only rebuilds the tree; none of the simulated values below are
		// written.
		if (this.m_session.getSessionState().equals(Session.State.COMMITTED)) return;
		if ((diff.getType() instanceof com.cylavan.File.Type) && diff.getSourceItem() != null) {
			// For moved, re-pinned or delete-and-share files, size and MD5 are simulated from the
			// source working file.
			if ((diff.getActionForPreview().equals(MergeAction.MOVE) || diff.getActionForPreview().equals(MergeAction.RE_PIN) || diff.getActionForPreview().equals(MergeAction.MOVE_AND_RE_PIN) || diff.getActionForPreview().equals(MergeAction.DELETE_AND_REVERSE_SHARE) || diff.getActionForPreview().equals(MergeAction.DELETE_AND_SHARE))) {
				if (diff.getSourceItem() == null && !this.m_session.getSessionState().equals(Session.State.COMMITTED)) {
					if (!diff.isCommitted()) Assert.internalError("MergePreview.mergeItemDifferences");
				}
				if (diff.getMergedItem() != null) simulateCheckin(diff.getSourceItem(), (com.cylavan.File) diff.getMergedItem(), new File(((com.cylavan.File) diff.getSourceItem()).getFullName()), diff.getAction());
			}
		}
		// File versions and comments come first, then resolved property merges, then the
		// modification and lock metadata.
		changeFileProperties(diff);
		mergeProperties(diff);
		if (diff.getOriginalMergedItem() != null) {
			if (diff.getType().getProperties().find("ModifiedUserID") != null) {
				Property modifiedUserID = diff.getType().getProperties().find("ModifiedUserID");
				// Overwrites and merges are credited to the logged-in user; compares take the
				// target's modifier only when the match state says the target changed; other
				// merges copy a live source's modifier.
				if (diff.getActionForPreview().equals(MergeAction.OVERWRITE) || diff.getActionForPreview().includes(MergeAction.MERGE)) m_session.setCacheValue(diff.getOriginalMergedItem(), "ModifiedUserID", this.m_session.toInteger(diff.getSession().getServer().getLoggedInUser().getID()));
				else if (MergeType.COMPARE.equals(diff.getSession().getMergeType())) {
					MatchState matchState = diff.getDifferenceType().getMatchState();
					if (matchState != null) if (Boolean.TRUE.equals(matchState.getItemModifiedInTarget())) m_session.setCacheValue(diff.getOriginalMergedItem(), "ModifiedUserID", m_session.getDefaultValue(diff.getTargetItem(), modifiedUserID));
				} else {
					if (diff.getSourceItem() == null) ;
					else if (!diff.getSourceItem().isDeleted()) m_session.setCacheValue(diff.getOriginalMergedItem(), "ModifiedUserID", this.m_session.getDefaultValue(diff.getSourceItem(), modifiedUserID));
				}
			}
			if (diff.getType().getProperties().find("Modified") != null) {
				// Re-pin and overwrite copy the source's Modified value; compares leave it as is;
				// everything else gets the session timestamp.
				if ((diff.getActionForPreview().includes(MergeAction.RE_PIN) || diff.getActionForPreview().includes(MergeAction.OVERWRITE)) && diff.getSourceItem() != null) {
					m_session.setCacheValue(diff.getOriginalMergedItem(), "Modified", this.m_session.getDefaultValue(diff.getSourceItem(), diff.getType().getProperties().find("Modified")));
				} else {
					if (getSession().getMergeType().equals(MergeType.COMPARE));
					else m_session.setCacheValue(diff.getOriginalMergedItem(), "Modified", this.m_session.getSessionTimestamp());
				}
			}
			if (diff.getType().getProperties().find("ModifiedTime") != null) m_session.setCacheValue(diff.getOriginalMergedItem(), "ModifiedTime", this.m_session.getSessionTimestamp());
			// Exclusive lock is cleared to -1, then, unless the difference is ignored or under
			// review, the target's lock properties are copied over it.
			if (diff.getType().getProperties().find("ExclusiveLocker") != null) this.m_session.setCacheValue(diff.getOriginalMergedItem(), "ExclusiveLocker", this.m_session.toInteger(-1));
			if (diff.getTargetItem() == null || diff.getActionForPreview().equals(MergeAction.IGNORE) || diff.getActionForPreview().equals(MergeAction.NEEDS_REVIEW)) {} else this.copyLockProperties(diff.getTargetItem(), diff.getOriginalMergedItem());
		}
	}

	/**
	 * Handles the CHECKIN, CHECKOUT and ADD actions.
	 * 
	 * @param diff
	 */
	private void differencesForAddCheckinOrCheckout(ItemDifference diff) {
		VCMFolder targetFolder = m_rootFolder.find(diff.getTargetItem().getParentFolder());
		Item mergedItem = targetFolder.find(diff.getTargetItem());
		if (mergedItem == null) {
			if (diff.getTargetItem() instanceof Folder) {
				// Folders reuse the VCMFolder already mapped to the real folder and are attached
				// to that VCMFolder's parent instead of being copied.
				mergedItem = findPeerVCMFolder((Folder) diff.getTargetItem());
				if (mergedItem != null) if (mergedItem.getParentFolder() != null) ((VCMFolder) mergedItem.getParentFolder()).addSubFolder((VCMFolder) mergedItem);
			} else mergedItem = targetFolder.addChild(diff.getTargetItem(), diff.getOriginalMergedItem());
		}
		diff.setMergedItem(mergedItem);
	}

	private void setComment(ViewMember vm) {
		setComment(vm, this.m_session.getDefaultComment());
	}

	/**
	 * Comment keeps the full text and ShortComment the first 255 characters, so a 300-character
	 * comment is cut to 255 in ShortComment only.
	 */
	private void setComment(ViewMember vm, String comment) {
		this.m_session.setCacheValue(vm, "Comment", comment);
		int maxLength = 255;
		if (comment.length() > maxLength) comment = comment.substring(0, maxLength);
		this.m_session.setCacheValue(vm, "ShortComment", comment);
	}

	/**
	 * Handles the IGNORE, NEEDS_REVIEW and DELETE actions.
	 * 
	 * @param diff
	 * @param action
	 */
	private void differencesForIgnoreFailOrDelete(ItemDifference diff, MergeAction action) {
		// A merged item is located or created only when none exists yet, and only in verbose mode
		// or when there is a target item.
		Item mergedItem = diff.getInternalMergedItem();
		if (mergedItem == null) if (this.getSession().isVerbosePreview() || diff.getTargetItem() != null) {
			VCMFolder targetFolder = null;
			// Without target item or folder, the preview folder is whichever one was recorded for
			// the source's parent folder.
			if (diff.getTargetItem() == null && diff.getTargetFolder() == null) {
				Folder sourceFolder = diff.getSourceItem().getParentFolder();
				if (this.m_matchingTargetFolders.containsKey(sourceFolder)) targetFolder = (VCMFolder) this.m_matchingTargetFolders.get(sourceFolder);
			} else if (diff.getSourceItem() != null && diff.getDifferenceType().getMatchState() != null && Boolean.TRUE.equals(diff.getDifferenceType().getMatchState().getParentFolderFailed()) && this.m_matchingTargetFolders.containsKey(diff.getSourceItem().getParentFolder())) targetFolder = (VCMFolder) this.m_matchingTargetFolders.get(diff.getSourceItem().getParentFolder());
			else {
				// Otherwise the living parent of the target item is preferred over the target
				// folder.
				if (diff.getTargetItem() != null && diff.getTargetItem().getParentFolder() != null && !diff.getTargetItem().getParentFolder().isDeleted()) targetFolder = ((VCMFolder) getRootFolder()).find(diff.getTargetItem().getParentFolder());
				else targetFolder = ((VCMFolder) getRootFolder()).find(diff.getTargetFolder());
				// If neither is in the preview yet, addAncestor inserts the missing branch of the
				// folder hierarchy.
				if (targetFolder == null && diff.getTargetItem() != null) {
					Folder folderBelongingToDeletedItem = diff.getTargetItem().getParentFolder();
					targetFolder = addAncestor(folderBelongingToDeletedItem);
				}
				if (targetFolder == null && diff.getTargetFolder() != null) targetFolder = addAncestor(diff.getTargetFolder());
			}
			// Folder differences reuse the mapped VCMFolder and attach it under its parent, as in
			// the other handlers.
			if ((diff.getType() instanceof Folder.Type) && diff.getTargetItem() != null) {
				mergedItem = (Item) findPeerVCMFolder((Folder) diff.getTargetItem());
				if (mergedItem != null) if (mergedItem.getParentFolder() != null) ((VCMFolder) mergedItem.getParentFolder()).addSubFolder((VCMFolder) mergedItem);
			}
			// Items fall back to a copy of the target item or, if there is none, of the source
			// item.
			if (mergedItem == null && targetFolder != null) mergedItem = (diff.getTargetItem() != null) ? targetFolder.addChild(diff.getTargetItem(), diff.getOriginalMergedItem()) : targetFolder.addChild(diff.getSourceItem(), diff.getOriginalMergedItem());
			mergedItem = (diff.setMergedItem(mergedItem));
		}
		if (diff.getActionForPreview().equals(MergeAction.IGNORE) || diff.getActionForPreview().equals(MergeAction.NEEDS_REVIEW)) {
			// remember the folder so that items of the source folder can be
			// matched with it
			if (diff.getSourceItem() != null && mergedItem != null) if (diff.getType() instanceof Folder.Type) this.m_matchingTargetFolders.put(diff.getSourceItem(), mergedItem);
		}
		// In non-verbose mode, ignored and reviewed items are hidden again, and deletions of
		// uncommitted differences remove the target item from the tree.
		if (!this.getSession().isVerbosePreview()) {
			if (action.equals(MergeAction.IGNORE) || action.equals(MergeAction.NEEDS_REVIEW)) diff.setMergedItem((Item) null);
			if ((action.equals(MergeAction.DELETE) || (diff.getTargetItem() != null && diff.getTargetItem().isDeleted())) && !this.m_session.getSessionState().equals(Session.State.COMMITTED) && !diff.isCommitted()) this.m_rootFolder.removeItem(diff.getTargetItem(), diff.getTargetItem().getParentFolder());
		}
		// The merged item is marked deleted when there is no target, the action is DELETE or the
		// item is already deleted; outside a committed session the logged-in user and session time
		// are recorded as deleter and deletion time.
		if (mergedItem != null && (diff.getTargetItem() == null || action.equals(MergeAction.DELETE) || mergedItem.isDeleted())) {
			m_session.markDeleted(mergedItem, true, false);
			if (this.m_session.getSessionState().equals(Session.State.COMMITTED)) return;
			com.cylavan.Type type = mergedItem.getType();
			int userId = diff.getSession().getServer().getLoggedInUser().getID();
			if (type.getProperties().find("ItemDeletedUserID") != null) m_session.setCacheValue(mergedItem, "ItemDeletedUserID", this.m_session.toInteger(userId));
			if (type.getProperties().find("ItemDeletedTime") != null) m_session.setCacheValue(mergedItem, "ItemDeletedTime", m_session.getSessionTimestamp());
		}
	}

	/**
	 * Climbs from lastKnownLiving until a parent already exists in the preview tree.
	 */
	private VCMFolder addAncestor(Folder lastKnownLiving) {
		//
		// The main folder we should add the this folder into
		//
		VCMFolder mainItem = null;
		Folder mainItemChild = null;
		//
		// the folder we should be actually adding into mainItem
		//
		Folder srcItem = lastKnownLiving;
		//
		// walk up the folder hierarchy until we find a VCMFolder in our
		// merge view that we can add everything into
		//
		while (mainItem == null) {
			//
			// keep a reference to this
			//
			mainItemChild = srcItem;
			//
			// keep going up in the folder hierarchy
			//
			srcItem = srcItem.getParentFolder();
			//
			// see if the folder we are now looking at already exists in our merge view
			//
			mainItem = ((VCMFolder) getRootFolder()).find(srcItem);
		}
		// A VCMFolder is built for the child just below the found ancestor and added as its
		// subfolder; lastKnownLiving is then looked up from the root.
		VCMFolder child = new VCMFolder(lastKnownLiving.getServer(), mainItemChild, this);
		// now there are folders, just add it as a sub folder
		mainItem.addSubFolder(child);
		return ((VCMFolder) getRootFolder()).find(lastKnownLiving);
	}

	/**
	 * Checks in the merged content unless the action is an overwrite, then
	 * simulates the checkin on the preview file.
	 * 
	 * @param defaultAction
	 * @param checkin
	 */
	void checkin(ItemDifference defaultAction, com.cylavan.File checkin, File mine) {
		this.getSession().addItemDifferenceForPreview(defaultAction);
		if (!defaultAction.getAction().includes(MergeAction.OVERWRITE)) {
			CheckinManager manager = checkin.getView().createCheckinManager(new CheckinOptions(this));
			manager.checkinFrom(checkin, mine);
		} else defaultAction.getMergeData().setFileMergeIsResolved();
		simulateCheckin(defaultAction.getTargetItem(), checkin, mine, defaultAction.getAction());
	}

	/**
	 * Writes FileSize and MD5 onto the clone from either mergeObject or the working file.
	 */
	private void simulateCheckin(Item mergeObject, com.cylavan.File clone, File mine, MergeAction Action) {
		try {
			com.cylavan.Type type = clone.getType();
			Property property = type.getProperties().find("FileSize");
			// A missing working file or a re-pin copies the size from mergeObject; otherwise the
			// file length is stored as an Integer or a Long, depending on the property class.
			if (!mine.exists() || Action.includes(MergeAction.RE_PIN)) m_session.setCacheValue(clone, "FileSize", m_session.getDefaultValue(mergeObject, property));
			else {
				Long aLong = this.m_session.toLong(mine.length());
				if (property instanceof IntegerProperty) m_session.setCacheValue(clone, "FileSize", this.m_session.toInteger(aLong.intValue()));
				else m_session.setCacheValue(clone, "FileSize", aLong);
			}
			property = type.getProperties().find("MD5");
			MD5 aMD5 = new MD5();
			// The MD5 follows the same rule; a PropertyMergeException while computing it is
			// swallowed, leaving whatever the MD5 object holds.
			if (!mine.exists() || Action.includes(MergeAction.RE_PIN)) aMD5 = new MD5((byte[]) this.m_session.getDefaultValue(mergeObject, property));
			else try {
				clone.computeCompareMD5(mine, aMD5);
			} catch (PropertyMergeException pme) {
				// fall through
			}
			this.m_session.setCacheValue(clone, "MD5", aMD5.getData());
		} catch (IOException e) {
			throw this.m_session.nwSDKRE(null, e.getMessage(), e);
		}
	}

	/**
	 * Preview members never report refresh as required, and refresh() is a no-op.
	 */
	protected boolean isRefreshPropertiesRequired(ViewMember vm, Property[] properties) {
		return false;
	}

	protected void refresh(ViewMember vm, Property[] properties) {}

	/**
	 * With null properties, every property of the item's type is loaded.
	 */
	protected void populate(ViewMember vm, Property[] properties) {
		Item item = (Item) vm;
		if (properties == null) properties = (Property[]) item.getType().getProperties().toArray(new Property[0]);
		com.cylavan.PropertyCollection props = new com.cylavan.PropertyCollection(properties);
		if (item != null) {
			// Only an unpopulated preview item triggers a fetch from its peer; items that are
			// their own peer are skipped.
			if (!item.getCache().isPopulated(props)) {
				Item peer = this.getMatchForPreviewItem(item);
				if (peer != null) {
					if (peer != item) {
						// The peer's cache is discarded afterwards if it held no cached values
						// before, so the fetch leaves the peer as it was.
						boolean cached = peer.hasCachedProperties();
						peer.getCache().populate(props);
						VCMFolder participant = (VCMFolder) item.getParentFolder();
						if (participant == null) participant = (VCMFolder) item;
						participant.updatePreviewItem(item, peer, properties);
						if (!cached) peer.getCache().discard();
					}
				}
			}
		}
	}

	/**
	 * Strict form: a missing source-folder mapping is an internal error rather than null.
	 */
	private VCMFolder getTargetFolder(ItemDifference diff) {
		return this.getTargetFolder(diff, false);
	}

	/**
	 * Finds the preview folder where a difference's item belongs.
	 */
	private VCMFolder getTargetFolder(ItemDifference diff, boolean acceptNull) {
		VCMFolder targetFolder = null;
		// When the source folder is known and the target folder is missing or deleted, a committed
		// session uses the target item's parent; otherwise the recorded mapping for the source
		// folder is used, or null if acceptNull.
		if (diff.getSourceFolder() != null && (diff.getTargetFolder() == null || diff.getTargetFolder().isDeleted())) {
			// open the diff in session and its a commited merge
			if (this.m_session.getSessionState().equals(Session.State.COMMITTED)) targetFolder = this.m_rootFolder.find(diff.getTargetItem().getParentFolder());
			else {
				if (this.m_matchingTargetFolders.containsKey(diff.getSourceFolder())) targetFolder = (VCMFolder) this.m_matchingTargetFolders.get(diff.getSourceFolder());
				else if (acceptNull) return null;
				else Assert.internalError("MergePreview.getTargetFolder(); action=" + diff.getActionForPreview().toString());
			}
		} else targetFolder = this.m_rootFolder.find(diff.getTargetFolder());
		return targetFolder;
	}

	/**
	 * (MOVE)<br>
	 * Remove the target item and add it as child to the new folder<br>
	 * 
	 * @param diff
	 */
	private void differencesForMove(ItemDifference diff) {
		// A move without a target item is skipped in committed sessions or committed differences,
		// and fails a restore otherwise.
		if (diff.getTargetItem() == null && (this.m_session.getSessionState().equals(Session.State.COMMITTED) || diff.isCommitted())) return;
		if (diff.getTargetItem() == null) throw this.m_session.nwSDKRE("FAILED_RESTORE_SESSION_FMT", Res.formatKey("FAILED_RESTORE_SESSION_FMT", new Object[] { diff.getActionForPreview(), Res.getString("TARGET_ITEM_NULL") }));
		// The clone is removed from its old folder before the copy is added under the new target
		// folder.
		m_rootFolder.removeItem(diff.getTargetItem(), diff.getTargetItem().getParentFolder());
		Item clone = diff.setMergedItem(getTargetFolder(diff).addChild(diff.getTargetItem(), diff.getOriginalMergedItem()));
		if (this.m_session.getSessionState().equals(Session.State.COMMITTED)) return;
		com.cylavan.Type type = clone.getType();
		if (diff.getType() instanceof Folder.Type);
		else if (diff.getTargetItem() != null) m_session.getTargetView().findItem(diff.getType(), diff.getTargetItem().getItemID());
		// The clone keeps the target's configuration time.
		if (diff.getType().getProperties().find("ConfigurationTime") != null) this.m_session.setCacheValue(clone, "ConfigurationTime", this.m_session.getDefaultValue(diff.getTargetItem(), diff.getType().getProperties().find("ConfigurationTime")));
		// EndModifiedTime becomes the session time only when the default action was
		// MOVE_AND_RE_PIN or DELETE_AND_REVERSE_SHARE and the preview action differs from it.
		if (diff.getDefaultAction().equals(MergeAction.MOVE_AND_RE_PIN) || diff.getDefaultAction().equals(MergeAction.DELETE_AND_REVERSE_SHARE)) if (!diff.getDefaultAction().equals(diff.getActionForPreview())) // When default action and action in preview is not the
																																												// same
			if (type.getProperties().find("EndModifiedTime") != null) this.m_session.setCacheValue(clone, "EndModifiedTime", this.m_session.getSessionTimestamp());
	}

	/**
	 * Handles the OVERWRITE and RE_PIN actions.<br>
	 * Without a source or target item the difference needs review.<br>
	 * 
	 * @param diff
	 */
	private void differencesForOverWriteOrRepin(ItemDifference diff, MergeAction action) {
		// Missing items are tolerated only when committed; a missing source fails the restore, and
		// a missing target turns the difference into a NEEDS_REVIEW one with difference type 500,
		// or 510 for a promote merge.
		if (diff.getSourceItem() == null || diff.getTargetItem() == null) {
			if (this.m_session.getSessionState().equals(Session.State.COMMITTED) || diff.isCommitted()) {
				return;
			} else {
				if (diff.getSourceItem() == null) throw this.m_session.nwSDKRE("FAILED_RESTORE_SESSION_FMT", Res.formatKey("FAILED_RESTORE_SESSION_FMT", new Object[] { diff.getActionForPreview(), Res.getString("SOURCE_OR_TARGET_ITEM_NULL") }));
				int conflictType = 500;
				if (MergeType.PROMOTE.equals(diff.getSession().getMergeType())) conflictType = 510;
				diff.getMergeData().setDifferenceType(DifferenceType.fromID(conflictType));
				diff.setAction(MergeAction.NEEDS_REVIEW);
				return;
			}
		}
		Item clone;
		// If the preview action includes MOVE, the clone placed by the move step is reused.
		if (diff.getActionForPreview().includes(MergeAction.MOVE)) clone = diff.getMergedItem();
		else {
			VCMFolder targetFolder = null;
			if (diff.getTargetItem() == null && this.m_session.getSessionState().equals(Session.State.COMMITTED)) targetFolder = m_rootFolder.find(diff.getTargetFolder());
			else targetFolder = m_rootFolder.find(diff.getTargetItem().getParentFolder());
			Item mergedItem = targetFolder.find(diff.getTargetItem());
			if (mergedItem == null) {
				if (diff.getTargetItem() instanceof Folder) {
					mergedItem = findPeerVCMFolder((Folder) diff.getTargetItem());
					if (mergedItem != null) if (mergedItem.getParentFolder() != null) ((VCMFolder) mergedItem.getParentFolder()).addSubFolder((VCMFolder) mergedItem);
				} else mergedItem = targetFolder.addChild(diff.getTargetItem(), diff.getOriginalMergedItem());
			}
			clone = diff.setMergedItem(mergedItem);
		}
		// The difference is registered before any values are written, and a committed session
		// stops here.
		getSession().addItemDifferenceForPreview(diff);
		if (this.m_session.getSessionState().equals(Session.State.COMMITTED)) return;
		com.cylavan.PropertyCollection pc = clone.getType().getProperties();
		Property[] properties = (Property[]) pc.toArray(new Property[pc.size()]);
		Property property = null;
		for (int i = 0; i < properties.length; i++) {
			property = properties[i];
			// Mergeable properties take the source's value and are marked resolved, so getValue no
			// longer refuses them.
			if (getSession().getOptions().isMergeable(property)) {
				if (diff.getSourceItem() != null)
				m_session.setCacheValue(clone, property.getName(), this.m_session.getDefaultValue(diff.getSourceItem(), property));
				diff.getMergeData().resolvePropertyMerge(property);
			}
		}
		com.cylavan.Type type = clone.getType();
		if (action.equals(MergeAction.OVERWRITE)) {
			// An overwrite clears ConfigurationTime and sets the session's default comment.
			if (diff.getType().getProperties().find("ConfigurationTime") != null) this.m_session.setCacheValue(clone, "ConfigurationTime", DateTimeProperty.VALUE_NOT_SET);
			setComment(clone);
		}
		// The else binds to the RE_PIN test: a re-pin takes the source's revision number, anything
		// else the target's plus one, for example 7 becoming 8.
		if (type.getProperties().find("RevisionNumber") != null) if (action.includes(MergeAction.RE_PIN)) m_session.setCacheValue(clone, "RevisionNumber", this.m_session.getDefaultValue(diff.getSourceItem(), diff.getType().getProperties().find("RevisionNumber")));
		else {
			int revValue = diff.getTargetItem().getIntegerValue(diff.getType().getProperties().find("RevisionNumber"));
			this.m_session.setCacheValue(clone, "RevisionNumber", this.m_session.toInteger(revValue + 1));
		}
		int diffType = diff.getDifferenceType().getID();
		if ((type instanceof com.cylavan.File.Type) && (this.getSession().getMergeType().equals(MergeType.PROMOTE) || this.getSession().getMergeType().equals(MergeType.REBASE))) {
			// For files in promote or rebase merges, PathRevision is copied from the source except
			// for difference types 1500, 2500, 2520, 2600 and 2605.
			if ((diffType != 1500) && (diffType != 2500) && (diffType != 2520) && (diffType != 2600) && (diffType != 2605)) {
				Integer pathRevision = this.m_session.toInteger(new Integer(this.m_session.getDefaultValue(diff.getSourceItem(), diff.getType().getProperties().find("PathRevision")).toString()));
				this.m_session.setCacheValue(clone, "PathRevision", pathRevision);
			}
		}
		if (type.getProperties().find("DotNotation") != null) {
			Item item = diff.getSourceItem();
			if (item != null) {
				// A re-pin, judged by the stored action rather than the preview action, copies the
				// source's dot notation; otherwise a missing value is copied and an existing one
				// advanced by resolveDotNotation.
				if (diff.getAction().includes(MergeAction.RE_PIN)) m_session.setCacheValue(clone, "DotNotation", this.m_session.getDefaultValue(item, diff.getType().getProperties().find("DotNotation")));
				else {
					if (!clone.hasValue(diff.getType().getProperties().find("DotNotation"))) m_session.setCacheValue(clone, "DotNotation", this.m_session.getDefaultValue(item, diff.getType().getProperties().find("DotNotation")));
					else {
						String dn = resolveDotNotation((String) this.m_session.getCacheValue(clone, "DotNotation"));
						m_session.setCacheValue(clone, "DotNotation", dn);
					}
				}
			}
		}
		if (clone instanceof com.cylavan.File) {
			// An overwrite from a live source resolves the file merge and copies the source's MD5
			// and size.
			if (diff.getSourceItem() != null) if (!diff.getSourceItem().isDeleted()) if (action.equals(MergeAction.OVERWRITE)) {
				diff.getMergeData().setFileMergeIsResolved();
				com.cylavan.File sourceFile = (com.cylavan.File) diff.getSourceItem();
				m_session.setCacheValue(clone, "MD5", sourceFile.getMD5().getData());
				m_session.setCacheValue(clone, "FileSize", this.m_session.toLong(sourceFile.getSize()));
			}
		}
		// EndModifiedTime is zeroed for re-pins, the preview root folder and overwritten change
		// requests.
		if (action.equals(MergeAction.RE_PIN) || (clone instanceof Folder && clone.equals(getRootFolder())) || (action.equals(MergeAction.OVERWRITE) && clone instanceof ChangeRequest)) if (type.getProperties().find("EndModifiedTime") != null) this.m_session.setCacheValue(clone, "EndModifiedTime", this.m_session.toDateTime(new DateTime(0.0)));
	}

	/**
	 * Handles the SHARE and REVERSE_SHARE actions.<br>
	 * A reverse share that was not overridden reuses the target item.<br>
	 * 
	 * @param diff
	 * @param action
	 */
	private void differencesForShareOrReverseShare(ItemDifference diff, MergeAction action) {
		// Proceeds when neither session nor difference is committed, or when a target item exists;
		// otherwise nothing is done.
		if (!this.m_session.getSessionState().equals(Session.State.COMMITTED) && !diff.isCommitted() || diff.getTargetItem() != null) {} else return;
		Item clone = null;
		if (diff.getSourceItem() == null && !this.m_session.getSessionState().equals(Session.State.COMMITTED)) if (!diff.isCommitted()) throw this.m_session.nwSDKRE("FAILED_RESTORE_SESSION_FMT", (Res.formatKey("FAILED_RESTORE_SESSION_FMT", new Object[] { diff.getActionForPreview(), Res.getString("SOURCE_ITEM_NULL") })));
		// With no preview folder for the target the share is skipped rather than failing.
		VCMFolder target = this.getTargetFolder(diff, true);
		// if there is no matching target folder, then just ignore it.
		if (target == null) return;
		// DELETE_AND_SHARE builds the clone from the current merged item; other shares start from
		// the original merged item.
		if (diff.getActionForPreview().equals(MergeAction.DELETE_AND_SHARE))
		clone = diff.setMergedItem(target.addChild(diff, diff.getMergedItem()));
		else {
			clone = diff.setMergedItem(target.addChild(diff, diff.getOriginalMergedItem()));
		}
		if (this.m_session.getSessionState().equals(Session.State.COMMITTED)) return;
		com.cylavan.Type type = clone.getType();
		View trunkView = diff.getSession().getSourceViewForCompare();
		// The clone is read-only when the source view is read-only, or for a plain SHARE of a
		// non-branchable type.
		if (type.getProperties().find("ReadOnly") != null) if (trunkView.isReadOnly() || (!type.isBranchable() && diff.getActionForPreview().equals(MergeAction.SHARE))) this.m_session.setCacheValue(clone, "ReadOnly", Boolean.TRUE);
		// A forward share produces a derived, not-yet-branched share that branches on change.
		if (action.equals(MergeAction.SHARE)) {
			if (type.getProperties().find("BranchState") != null) {
				EnumeratedProperty branchState = (EnumeratedProperty) type.getProperties().find("BranchState");
				this.m_session.setCacheValue(clone, "BranchState", branchState.findValue(TypedResource.BranchState.NOT_BRANCHED.getID()));
			}
			if (type.getProperties().find("BranchOnChange") != null) this.m_session.setCacheValue(clone, "BranchOnChange", Boolean.TRUE);
			if (type.getProperties().find("ShareState") != null) {
				EnumeratedProperty shareState = (EnumeratedProperty) type.getProperties().find("ShareState");
				this.m_session.setCacheValue(clone, "ShareState", shareState.findValue(ViewMember.ShareState.DERIVED_SHARE.getID()));
			}
		} else {
			// Delete-and-share variants clear deletion and end-modified times; DELETE_AND_SHARE
			// also clears the read-only flag.
			if (diff.getActionForPreview().equals(MergeAction.DELETE_AND_REVERSE_SHARE) || diff.getActionForPreview().equals(MergeAction.DELETE_AND_SHARE)) {
				if (type.getProperties().find("ItemDeletedTime") != null) this.m_session.setCacheValue(clone, "ItemDeletedTime", this.m_session.toDateTime(new DateTime(0.0)));
				if (type.getProperties().find("EndModifiedTime") != null) this.m_session.setCacheValue(clone, "EndModifiedTime", this.m_session.toDateTime(new DateTime(0.0)));
				if (diff.getActionForPreview().equals(MergeAction.DELETE_AND_SHARE)) if (type.getProperties().find("ReadOnly") != null) this.m_session.setCacheValue(clone, "ReadOnly", Boolean.FALSE);
			}
			if (type.getProperties().find("ShareState") != null) {
				EnumeratedProperty shareState = (EnumeratedProperty) type.getProperties().find("ShareState");
				// A deleted target yields a derived share that branches on change with the current
				// configuration time; otherwise a root share with no branch-on-change and no
				// configuration time.
				int valueID = (diff.getTargetItem() != null && diff.getTargetItem().isDeleted()) ? ViewMember.ShareState.DERIVED_SHARE.getID() : ViewMember.ShareState.ROOT_SHARE.getID();
				this.m_session.setCacheValue(clone, "ShareState", shareState.findValue(valueID));
			}
			if (type.getProperties().find("BranchState") != null) {
				EnumeratedProperty branchState = (EnumeratedProperty) type.getProperties().find("BranchState");
				int val = diff.getSourceItem().getIntegerValue(diff.getType().getProperties().find("BranchState"));
				m_session.setCacheValue(clone, "BranchState", branchState.findValue(val));
			}
			if (type.getProperties().find("BranchOnChange") != null) {
				Boolean boolVal = (diff.getTargetItem() != null && diff.getTargetItem().isDeleted()) ? Boolean.TRUE : Boolean.FALSE;
				this.m_session.setCacheValue(clone, "BranchOnChange", boolVal);
			}
			if (type.getProperties().find("ConfigurationTime") != null) {
				DateTime currCfgtime = (diff.getTargetItem() != null && diff.getTargetItem().isDeleted()) ? this.m_session.toDateTime(new DateTime()) : DateTimeProperty.VALUE_NOT_SET;
				this.m_session.setCacheValue(clone, "ConfigurationTime", currCfgtime);
			}
		}
		// Deleted clones, and clones placed in a deleted target folder, are marked deleted with
		// the source's deleter (-1 if none) and deletion time.
		if ((clone.isDeleted() && diff.getSourceItem() != null) || ((diff.getTargetItem() == null && diff.getTargetFolder() != null) && diff.getTargetFolder().isDeleted())) {
			m_session.markDeleted(clone, true, false);
			int deletedBy = (diff.getSourceItem().getDeletedBy() != null) ? diff.getSourceItem().getDeletedBy().getID() : -1;
			if (type.getProperties().find("ItemDeletedUserID") != null) m_session.setCacheValue(clone, "ItemDeletedUserID", this.m_session.toInteger(deletedBy));
			if (type.getProperties().find("ItemDeletedTime") != null) m_session.setCacheValue(clone, "ItemDeletedTime", diff.getSourceItem().getDeletedTime());
		}
		if (diff.getSourceItem() instanceof Folder) this.m_matchingTargetFolders.put(diff.getSourceItem(), clone);
		// An unoverridden REVERSE_SHARE replaces the target item: the target is removed from the
		// tree and the clone is mapped to it as its peer.
		if (diff.getActionForPreview().equals(MergeAction.REVERSE_SHARE) && diff.getDefaultAction().equals(MergeAction.REVERSE_SHARE) && diff.getTargetItem() != null && !diff.isActionOverridden()) {
			target.removeItem(diff.getTargetItem(), diff.getTargetItem().getParentFolder());
			map(clone, diff.getTargetItem());
		}
	}

	private void differencesForMerge(ItemDifference diff) {
		// As in the other handlers, a missing target is skipped when committed and otherwise
		// becomes NEEDS_REVIEW with type 500, or 510 for promote.
		if (diff.getTargetItem() == null && (this.m_session.getSessionState().equals(Session.State.COMMITTED) || diff.isCommitted())) return;
		if (diff.getTargetItem() == null) {
			// without a target item the difference needs review
			int originalDiffType = 500;
			if (MergeType.PROMOTE.equals(diff.getSession().getMergeType())) originalDiffType = 510;
			diff.getMergeData().setDifferenceType(DifferenceType.fromID(originalDiffType));
			diff.setAction(MergeAction.NEEDS_REVIEW);
			return;
		}
		Item targetItem = diff.getTargetItem();
		// The target item is taken out of its folder and re-added as the clone, unless a
		// move-and-merge step already placed the clone.
		m_rootFolder.removeItem(targetItem, targetItem.getParentFolder());
		VCMFolder targetFolder = m_rootFolder.find(targetItem.getParentFolder());
		Item clone = null;
		if (diff.getActionForPreview().equals(MergeAction.MOVE_AND_MERGE) || diff.getActionForPreview().equals(MergeAction.MOVE_AND_OVERWRITE)) clone = diff.getMergedItem();
		else clone = diff.setMergedItem(targetFolder.addChild(targetItem, diff.getOriginalMergedItem()));
		if (this.m_session.getSessionState().equals(Session.State.COMMITTED)) return;
		// Merged clones have no configuration time.
		if (diff.getType().getProperties().find("ConfigurationTime") != null) this.m_session.setCacheValue(clone, "ConfigurationTime", DateTimeProperty.VALUE_NOT_SET);
		com.cylavan.Type type = clone.getType();
		// Real content or property changes get the next revision with the default comment (a
		// cached 4 becomes 5) and the next dot notation.
		if (diff.isFileMerge() || diff.isPropertyMerge() || diff.isConflictDetected()) {
			if (type.getProperties().find("RevisionNumber") != null) {
				Integer rev = this.m_session.toInteger(new Integer(this.m_session.getCacheValue(clone, "RevisionNumber").toString()));
				Integer newRev = this.m_session.toInteger(rev.intValue() + 1);
				this.m_session.setCacheValue(clone, "RevisionNumber", newRev);
				setComment(clone);
			}
			if (type.getProperties().find("DotNotation") != null) {
				String dn = this.m_session.getCacheValue(clone, "DotNotation").toString();
				dn = resolveDotNotation(dn);
				this.m_session.setCacheValue(clone, "DotNotation", dn);
			}
		}
		// A resolved file merge with merged content is checked in right away through checkin().
		if ((targetItem instanceof com.cylavan.File) && diff.isFileMerge() && !diff.isUnresolvedFileMerge()) if (diff.getMergedFileContent() != null) checkin(diff, (com.cylavan.File) diff.getMergedItem(), diff.getMergedFileContent());
		if (type.getProperties().find("EndModifiedTime") != null) this.m_session.setCacheValue(clone, "EndModifiedTime", this.m_session.toDateTime(new DateTime(0.0)));
		// Folder sources are recorded so their contents can find this preview folder.
		if (diff.getSourceItem() instanceof Folder) this.m_matchingTargetFolders.put(diff.getSourceItem(), clone);
	}

	/**
	 * Handles the MARK_RESOLVED action.
	 * 
	 * @param diff
	 */
	private void differencesForMarkResolved(ItemDifference diff) {
		if (diff.getTargetItem() == null && (this.m_session.getSessionState().equals(Session.State.COMMITTED) || diff.isCommitted())) return;
		if (diff.getTargetItem() == null) {
			// without a target item the difference needs review
			int originalDiffType = 500;
			if (MergeType.PROMOTE.equals(diff.getSession().getMergeType())) originalDiffType = 510;
			diff.getMergeData().setDifferenceType(DifferenceType.fromID(originalDiffType));
			diff.setAction(MergeAction.NEEDS_REVIEW);
			return;
		}
		Item targetItem = diff.getTargetItem();
		m_rootFolder.removeItem(targetItem, targetItem.getParentFolder());
		VCMFolder targetFolder = m_rootFolder.find(targetItem.getParentFolder());
		diff.setMergedItem(targetFolder.addChild(targetItem, diff.getOriginalMergedItem()));
	}

	private void changeFileProperties(ItemDifference diff) {
		MergeAction action = diff.getActionForPreview();
		// Only these six actions on file clones update content versions and comments.
		if (!action.equals(MergeAction.MOVE_AND_RE_PIN) && !action.equals(MergeAction.MOVE_AND_MERGE) && !action.equals(MergeAction.MOVE_AND_OVERWRITE) && !action.equals(MergeAction.OVERWRITE) && !action.equals(MergeAction.RE_PIN) && !action.equals(MergeAction.MERGE)) return;
		if (!(diff.getMergedItem() instanceof com.cylavan.File)) return;
		if (diff.getSourceItem() != null && diff.getTargetItem() != null) {
			// Differing MD5s between source and target raise both ContentVersion and VaultVersion
			// by one.
			if (!((com.cylavan.File) diff.getSourceItem()).getMD5().equals(((com.cylavan.File) diff.getTargetItem()).getMD5())) {
				Integer value = this.m_session.toInteger(new Integer(this.m_session.getCacheValue(diff.getMergedItem(), "ContentVersion").toString()));
				Integer newValue = this.m_session.toInteger(value.intValue() + 1);
				this.m_session.setCacheValue(diff.getMergedItem(), "ContentVersion", newValue);
				value = this.m_session.toInteger(new Integer(this.m_session.getCacheValue(diff.getMergedItem(), "VaultVersion").toString()));
				newValue = this.m_session.toInteger(value.intValue() + 1);
				this.m_session.setCacheValue(diff.getMergedItem(), "VaultVersion", newValue);
			}
		}
		String defaultComment = this.m_session.getDefaultComment();
		// Re-pins, including MOVE_AND_RE_PIN, keep the source's comment; the other actions use the
		// session default.
		if (action.includes(MergeAction.RE_PIN)) if (diff.getSourceItem() != null) defaultComment = diff.getSourceItem().getComment();
		setComment((com.cylavan.File) diff.getMergedItem(), defaultComment);
	}

	/**
	 * Copies source values for every property that takes part in a resolved property merge;
	 * unresolved ones are left for getValue to refuse.
	 */
	private void mergeProperties(ItemDifference diff) {
		if (diff.getTargetItem() == null || diff.getSourceItem() == null || diff.getMergedItem() == null) return;
		if (!diff.getActionForPreview().includes(MergeAction.MERGE)) return;
		com.cylavan.PropertyCollection pc = diff.getTargetItem().getType().getProperties();
		Property[] properties = (Property[]) pc.toArray(new Property[0]);
		Property _property = null;
		if (diff.isPropertyMerge()) for (int i = 0; i < properties.length; i++) {
			_property = properties[i];
			if (diff.isPropertyMergeFor(_property) && !diff.isUnresolvedPropertyMergeFor(_property)) m_session.setCacheValue(diff.getMergedItem(), _property.getName(), this.m_session.getDefaultValue(diff.getSourceItem(), _property));
		}
	}

	/**
	 * Null and unmapped items both give null.
	 */
	ViewMember findPeer(ViewMember trunkViewItem) {
		if (trunkViewItem == null) return null;
		if (!m_peerViewMembersMap.containsKey(trunkViewItem)) return null;
		return (ViewMember) m_peerViewMembersMap.get(trunkViewItem);
	}

	/**
	 * Finds the real item to check a preview item out against and records the pair in
	 * m_checkoutBuddy.
	 */
	Item findCheckoutPeer(Item previewItem) {
		Item trunkViewItem = null;
		ItemDifference diff = this.m_session.getDifferencesForMergedItem(previewItem);
		// Overwrites and re-pins check out against the source item, others against the mapped
		// peer.
		if (diff != null) if (diff.getActionForPreview().includes(MergeAction.OVERWRITE) || diff.getActionForPreview().includes(MergeAction.RE_PIN)) trunkViewItem = diff.getSourceItem();
		if (trunkViewItem == null) trunkViewItem = (Item) this.findPeer(previewItem);
		// For a history item, the peer's entry at the same view version is used.
		if (previewItem.isFromHistory() && trunkViewItem != null) trunkViewItem = (Item) trunkViewItem.getFromHistory(previewItem.getViewVersion());
		if (trunkViewItem != null && previewItem != null) this.m_checkoutBuddy.put(trunkViewItem, previewItem);
		return trunkViewItem;
	}

	void setCheckoutBuddy(com.cylavan.File certainItem, com.cylavan.File checkedOutClone) {
		this.m_checkoutBuddy.put(certainItem, checkedOutClone);
	}

	/**
	 * Returns the argument itself when no buddy is recorded.
	 */
	com.cylavan.File findCheckoutBuddy(com.cylavan.File certainItem) {
		if (!this.m_checkoutBuddy.containsKey(certainItem)) return certainItem;
		else return (com.cylavan.File) this.m_checkoutBuddy.get(certainItem);
	}

	/**
	 * Records the peer, reverse-maps folders and registers the preview item in the view's item
	 * map; a peer that belongs to a MergePreview is an internal error.
	 */
	void map(Item diffItem, Item unitViewItem) {
		this.m_peerViewMembersMap.put(diffItem, unitViewItem);
		if (unitViewItem.getView() instanceof MergePreview) Assert.internalError("MergePreview.map");
		if (diffItem instanceof Folder) this.m_peerFoldersMap.put(unitViewItem, diffItem);
		this.mapItem(diffItem);
	}

	/**
	 * Removes the peer entry keyed by the argument and, if one existed, the checkout buddy keyed
	 * by its value.
	 */
	void unmap(Object peerViewMemberID) {
		if (peerViewMemberID == null) return;
		Object diffItem = this.m_peerViewMembersMap.remove(peerViewMemberID);
		if (diffItem != null) this.m_checkoutBuddy.remove(diffItem);
	}

	VCMFolder findPeerVCMFolder(Folder peerViewFolder) {
		if (this.m_peerFoldersMap.containsKey(peerViewFolder)) return (VCMFolder) m_peerFoldersMap.get(peerViewFolder);
		return null;
	}

	/**
	 * Derives the working path from the file's full name.
	 */
	void updateStatus(MD5 md5, com.cylavan.File serverFile, boolean updateTrunk) throws IOException {
		File workingFile = new File(serverFile.getFullName());
		updateStatus(md5, serverFile, workingFile, updateTrunk);
	}

	void updateStatus(MD5 md5, com.cylavan.File serverFile, File workingFile, boolean updateTrunk) throws IOException {
		// A missing working file leaves the status untouched; otherwise its length and
		// last-modified time are used.
		if (!workingFile.exists()) return;
		updateStatus(md5, workingFile.length(), Platform.getFileLastModified(workingFile).toOATime(), serverFile, workingFile, updateTrunk);
	}

	/**
	 * Writes a workspace sync record and, with updateTrunk, pushes the file and resolves its file
	 * merge.
	 */
	void updateStatus(MD5 plusWorkingMD5, long length, double lastModifiedTime, com.cylavan.File afile, File workingFile, boolean updateTrunk) throws IOException {
		com.cylavan.File serverFile = afile;
		if (!workingFile.exists()) return;
		// An empty MD5 means the caller wants the working file's MD5 computed here.
		boolean plusIsCalled = plusWorkingMD5.equals(new MD5());
		if (plusIsCalled) {
			File localFile = new File(afile.getFullName());
			if (!localFile.exists()) return;
			MD5 workingMD5 = new MD5();
			workingMD5.computeFileMD5(localFile);
			// Existing files whose working content differs from the server search older history
			// entries, from index 1, for a matching MD5; a match records status for that version
			// and for the peer at the same version, then the method returns.
			if (!serverFile.isNew() && !workingMD5.equals(serverFile.getMD5())) {
				com.cylavan.File peer = (com.cylavan.File) this.getMatchForPreviewItem(serverFile);
				if (peer != null) {
					boolean matchFound = false;
					ViewMemberCollection vmArray = serverFile.getHistory();
					Item[] history = (Item[]) vmArray.toArray(new Item[vmArray.size()]);
					for (int i = 1; i < history.length; ++i) {
						com.cylavan.File file = (com.cylavan.File) history[i];
						if (file.getMD5().equals(workingMD5)) {
							matchFound = true;
							peer = (com.cylavan.File) peer.getFromHistory(file.getViewVersion());
							this.updateStatus(file, localFile.length(), this.m_session.toDateTime(new DateTime(localFile.lastModified())), workingMD5);
							break;
						}
					}
					if (matchFound) {
						// The alternate path is set on the peer's view only for this call and is
						// reset to null afterwards.
						peer.getView().setAlternatePath(this.getAlternatePath());
						peer.updateStatus(localFile.length(), this.m_session.toDateTime(new DateTime(localFile.lastModified())), workingMD5);
						peer.getView().setAlternatePath(null);
					}
				}
				return;
			}
			// New files, and content that still does not match, get no record; otherwise the
			// server's working size and time are used.
			if (serverFile.isNew() || !workingMD5.equals(serverFile.getMD5())) return;
			plusWorkingMD5 = workingMD5;
			length = serverFile.getWorkingFileSize();
			lastModifiedTime = serverFile.getWorkingFileModifiedTime().toOATime();
		}
		com.cylavan.File.WorkspaceSync sync = this.m_session.getWSSync(getServer().getRepositoryID(), serverFile, length, plusWorkingMD5, lastModifiedTime);
		FileBasedStatusManager fsm = StatusMethod.getStatusManager(serverFile.getView());
		fsm.setStatusInformation(sync, new File(workingFile.getPath()), getServer().getClientContext().getCaseSensitiveFileNames());
		// Updating the trunk resolves a pending file merge, requests a rescan and copies the
		// working file's size and MD5 into the cache.
		if (updateTrunk) {
			this.update(serverFile, false, false);
			ItemDifference diff = this.getSession().getDifferencesForMergedItem(serverFile);
			if (diff != null) {
				if (diff.getMergeData().isUnresolvedFileMerge()) {
					diff.getMergeData().setFileMergeIsResolved();
					m_RescanForChanges = true;
				}
				com.cylavan.Type type = serverFile.getType();
				// size and md5 needs to be synced
				Property property = type.getProperties().find("FileSize");
				Long aLong = this.m_session.toLong(workingFile.length());
				if (property instanceof IntegerProperty) m_session.setCacheValue(serverFile, "FileSize", this.m_session.toInteger(aLong.intValue()));
				else m_session.setCacheValue(serverFile, "FileSize", aLong);
				this.m_session.setCacheValue(serverFile, "MD5", plusWorkingMD5.getData());
			}
		}
	}

	/**
	 * Gives the preview a fresh view ID from the session and makes the preview root the default
	 * path; most methods need this to have run.
	 */
	protected void setSession(Session session) {
		this.m_session = session;
		// Lets override From view because of new ID
		this.setViewID(this.m_session.getNextVMIDForPreview());
		m_previewRootPath = this.m_session.getPreviewRoot().getAbsolutePath();
		// Lets over home view path which gets used for relative paths
		this.setDefaultPath(this.m_previewRootPath);
	}

	public Session getSession() {
		return this.m_session;
	}

	/**
	 * Returns the successor computed by DotNotation.getNext for the given dot notation.
	 */
	String resolveDotNotation(String revDotNotation) {
		DotNotation dn = new DotNotation(revDotNotation);
		dn = dn.getNext();
		return dn.toString();
	}

	/**
	 * Moves the cached state from the internal merged item to the original merged item and re-keys
	 * its peer entry.
	 */
	void swap(ItemDifference id) {
		Item preview = id.getInternalMergedItem();
		Item mergePreviewItem = id.getOriginalMergedItem();
		swap(preview, mergePreviewItem);
		if (preview == null || !this.m_peerViewMembersMap.containsKey(preview)) return;
		Object trunk = this.m_peerViewMembersMap.get(preview);
		m_peerViewMembersMap.remove(preview);
		m_peerViewMembersMap.put(mergePreviewItem, trunk);
	}

	/**
	 * Copies cached object and deletion state and resets the comment; null or equal items are
	 * skipped.
	 */
	void swap(Item from, Item to) {
		if (from == null || from.equals(to)) return;
		this.setCachedObject(to, this.getCachedObject(from));
		this.m_session.markDeleted(to, from.isDeleted(), false);
		this.m_session.setCacheValue(to, "Comment", this.m_session.getDefaultComment());
	}

	/**
	 * Repeats while a rescan is requested; the flag is cleared at the start of each pass, so a
	 * request made during a pass causes another pass.
	 */
	void rescanForChangesIfNeeded() {
		synchronized (this.m_rescanSync) {
			while (m_RescanForChanges) {
				this.m_RescanForChanges = false;
				this.m_HasConflicts = false;
				Hashtable targetRootFoldersWithChanges = new Hashtable();
				ItemDifference[] differences = m_session.getDifferences();
				ViewMemberCollection changed = new ViewMemberCollection();
				for (int i = 0; i < differences.length; ++i) {
					ItemDifference diff = differences[i];
					// Items whose caches were discarded are repopulated in one batch before
					// statuses are read.
					if (diff.getTargetItem() != null) if (diff.getTargetItem().getCache().isDiscarded()) changed.add(diff.getTargetItem());
					if (diff.getSourceItem() != null) if (diff.getSourceItem().getCache().isDiscarded()) changed.add(diff.getSourceItem());
				}
				Item[] itemArray = (Item[]) changed.toArray(new Item[changed.size()]);
				this.m_session.populateArray(itemArray, true, true, true);
				// Now lets scan for Changes again
				differences = m_session.getDifferences();
				for (int i = 0; i < differences.length; ++i) {
					ItemDifference diff = differences[i];
					MergeStatusProperty mergeStatusProperty = ((MergeStatusProperty) diff.getType().getProperties().find("VCMMergeStatus"));
					EnumeratedValue status = mergeStatusProperty.getMergeStatus(diff);
					// Calculate the state of the parent folder
					Item item = diff.getMergedItem();
					if (item == null) item = diff.getOriginalMergedItem();
					if (item != null) {
						VCMFolder root = (VCMFolder) item.getParentFolder();
						if (root != null) {
							// The folder state is kept per item type
							Hashtable diffTypeHashTable = (Hashtable) targetRootFoldersWithChanges.get(root);
							if (diffTypeHashTable == null) {
								diffTypeHashTable = new Hashtable();
								targetRootFoldersWithChanges.put(root, diffTypeHashTable);
							}
							// Each folder keeps one state per type name; the state with the lower
							// toInt() is kept, so PreviewState's int order decides which wins.
							VCMFolder.PreviewState ds = (VCMFolder.PreviewState) diffTypeHashTable.get(diff.getType().getName());
							if (ds == null) ds = VCMFolder.PreviewState.HAS_NO_COMPARED_ITEMS;
							VCMFolder.PreviewState changedItemState;
							// Resolved differences count as changes, unresolved ones as conflicts,
							// and anything else as compared items.
							if (status == mergeStatusProperty.VALUE_RESOLVED) changedItemState = VCMFolder.PreviewState.HAS_CHANGES;
							else if (status == mergeStatusProperty.VALUE_UNRESOLVED) changedItemState = VCMFolder.PreviewState.HAS_CONFLICTS;
							else changedItemState = VCMFolder.PreviewState.HAS_COMPARED_ITEMS;
							if (ds.toInt() > changedItemState.toInt()) diffTypeHashTable.put(diff.getType().getName(), changedItemState);
						}
					}
					if (status == mergeStatusProperty.VALUE_UNRESOLVED) this.m_HasConflicts = true;
				}
				if (targetRootFoldersWithChanges.size() > 0) {
					Object[] foldersWithHoldersWithChangesArray = targetRootFoldersWithChanges.keySet().toArray();
					for (int i = 0; i < foldersWithHoldersWithChangesArray.length; ++i) {
						VCMFolder folderWithHoldersWithChanges = (VCMFolder) foldersWithHoldersWithChangesArray[i];
						// Folders found in this pass get their per-type table and are removed from
						// the previous set; any folder left in that set is cleared.
						folderWithHoldersWithChanges.m_typeChanges = (Hashtable) targetRootFoldersWithChanges.get(folderWithHoldersWithChanges);
						m_foldersWithChanges.remove(folderWithHoldersWithChanges);
					}
				}
				if (m_foldersWithChanges.size() > 0) {
					Object[] f = m_foldersWithChanges.keySet().toArray();
					for (int i = 0; i < f.length; ++i)
						((VCMFolder) f[i]).m_typeChanges = null;
				}
				m_foldersWithChanges = targetRootFoldersWithChanges;
			}
		}
	}

	void setRescanChangesNeeded() {
		m_RescanForChanges = true;
	}

	boolean hasConflicts() {
		// Runs a pending rescan first, so the answer reflects the latest changes.
		rescanForChangesIfNeeded();
		return m_HasConflicts;
	}

	/**
	 * Reloads saved property values for every difference from the session repository.
	 */
	void restoreProperties() {
		ItemDifference[] differences = m_session.getDifferences();
		if (differences != null) for (int i = 0; i < differences.length; ++i)
			this.restoreProperties(differences[i]);
	}

	void restoreProperties(ItemDifference difference) {
		Item diffItem = difference.getOriginalMergedItem();
		if (diffItem != null) {
			com.cylavan.PropertyCollection propertyCollection = ((diffItem)).getType().getProperties();
			ViewMember checkPoint = findPeer(diffItem);
			// Saved values are loaded for the mapped peer and converted to each property's type
			// before caching.
			Hashtable properties = getSession().getRepository().restoreProperties(checkPoint, difference.getSession());
			Object[] array = properties.keySet().toArray();
			for (int i = 0; i < array.length; ++i) {
				String property = (String) array[i];
				Property propertyObject = propertyCollection.find(property);
				this.m_session.setCacheValue(diffItem, property, this.m_session.toValue(propertyObject, properties.get(property)));
			}
		}
	}

	protected ViewMember getPeerViewMemberForServerView(ViewMember item) {
		return this.getMatchForPreviewItem((Item) item);
	}

	/**
	 * Looks up the peer's type and item ID in the current compare view, the source if the view IDs
	 * match and otherwise the target.
	 */
	Item getPeerFromCurrentConfig(Item mergePreviewItem) {
		Item unitItem = this.getMatchForPreviewItem(mergePreviewItem);
		if (unitItem == null) return null;
		Item viewItem = null;
		if (unitItem.getView().getViewID() == this.m_session.getSourceViewForCompare().getViewID()) viewItem = this.m_session.getSourceViewForCompare().findItem(unitItem.getType(), unitItem.getItemID());
		else viewItem = this.m_session.getTargetViewForCompare().findItem(unitItem.getType(), unitItem.getItemID());
		return viewItem;
	}

	/**
	 * Same lookup in the tip configurations, used for locks, comments, behaviour and ACL changes.
	 */
	private ViewMember getPeerFromTipConfig(ViewMember previewItem) {
		Item unitItem = this.getMatchForPreviewItem((Item) previewItem);
		if (unitItem == null) return null;
		Item viewItem = null;
		if (unitItem.getView().getViewID() == this.m_session.getSourceViewForCompare().getViewID()) viewItem = this.m_session.getSourceTipConfig().findItem(unitItem.getType(), unitItem.getItemID());
		else viewItem = this.m_session.getTargetTipConfig().findItem(unitItem.getType(), unitItem.getItemID());
		return viewItem;
	}

	View getTarget() {
		return m_target;
	}

	// Only items that are being merged or overwritten are writable
	protected boolean isReadOnly(ViewMember vm) {
		Item item = (Item) vm;
		ItemDifference diff = this.getSession().getDifferencesForMergedItem(item);
		boolean readOnly = diff == null;
		if (diff != null)
		readOnly = !diff.getActionForPreview().includes(MergeAction.MERGE) && !diff.getActionForPreview().includes(MergeAction.OVERWRITE);
		return readOnly;
	}

	protected Label[] getLabels(ViewMember item, boolean rev) {
		Item unit = this.getMatchForPreviewItem((Item) item);
		// Items without a peer have no labels.
		if (unit == null) return new Label[0];
		return super.getLabels(unit, rev);
	}

	protected String getViewKey() {
		// The key joins source and target view IDs, for example 12-34.
		return "" + this.getSession().getSourceView().getID() + "-" + this.getSession().getTargetView().getID();
	}

	/**
	 * Each preview item is replaced by its peer, which can be null, and the refresh is delegated
	 * to the session with m_target.
	 */
	protected void refreshCache(Object viewKey, Vector vmList, String[] props, EventListener callback) {
		Vector unitList = new Vector();
		int length = vmList.size();
		for (int i = 0; i < length; ++i)
			unitList.add(this.getMatchForPreviewItem((Item) vmList.get(i)));
		m_session.refreshCache(this.m_target, viewKey, unitList, props, callback);
	}

	/**
	 * Read status and flags change only on the peer and are ignored without one.
	 */
	protected void modifyReadStatusForUser(ViewMember item, boolean newStatus) {
		Item unit = this.getMatchForPreviewItem((Item) item);
		if (unit != null) super.modifyReadStatusForUser(unit, newStatus);
	}

	protected void modifyFlagForUser(ViewMember item, boolean newFlag) {
		Item unit = this.getMatchForPreviewItem((Item) item);
		if (unit != null) super.modifyFlagForUser(unit, newFlag);
	}

	/**
	 * Compare sessions refuse comment edits; others apply the comment to the tip peer.
	 */
	protected void updateRevisionComment(ViewMember vm, String commentText) {
		if (this.m_session.getMergeType().equals(MergeType.COMPARE)) throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
		ViewMember unitViewMember = this.getPeerFromTipConfig(vm);
		if (unitViewMember != null) super.updateRevisionComment(unitViewMember, commentText);
	}

	/**
	 * Work records and task dependencies come from the peer task.
	 */
	protected WorkRecord[] getWorkRecords(Task task) {
		Item diff = this.getMatchForPreviewItem(task);
		if (diff == null) return new WorkRecord[0];
		return super.getWorkRecords((Task) diff);
	}

	protected void fetchTaskDependencies(Task task) {
		Item item = this.getMatchForPreviewItem(task);
		if (item != null) super.fetchTaskDependencies((Task) item);
	}

	/**
	 * Reads go to the matched peer, while setBehavior and setACL write to the tip peer and are
	 * refused in read-only sessions.
	 */
	protected ViewMemberBehavior getBehavior(ViewMember vm) {
		Item item = this.getMatchForPreviewItem((Item) vm);
		if (item == null) return null;
		return super.getBehavior(item);
	}

	protected void setBehavior(ViewMember vm, ViewMemberBehavior info) {
		if (this.m_session.isReadOnly()) throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
		ViewMember peer = this.getPeerFromTipConfig(vm);
		if (peer != null) super.setBehavior(peer, info);
	}

	protected boolean hasPermission(ViewMember vm, int mask) {
		Item item = this.getMatchForPreviewItem((Item) vm);
		if (item == null) return false;
		return super.hasPermission(item, mask);
	}

	protected ACE[] getACL(ViewMember item) {
		Item unit = this.getMatchForPreviewItem((Item) item);
		if (unit == null) return null;
		return super.getACL(unit);
	}

	protected void setACL(ViewMember vm, ACE[] aces) {
		if (this.m_session.isReadOnly()) throw new IllegalStateException(Res.getString("COMPARE_DOES_NOT_SUPPORT"));
		Item peer = (Item) this.getPeerFromTipConfig(vm);
		if (peer != null) super.setACL(peer, aces);
	}

	/**
	 * Archive conversion acts on the matched real file.
	 */
	protected void convertToNativeIIArchive(com.cylavan.File file, boolean flush) {
		com.cylavan.File fileInTarget = (com.cylavan.File) this.getMatchForPreviewItem(file);
		if (fileInTarget != null) super.convertToNativeIIArchive(fileInTarget, flush);
	}

	/**
	 * Mail is sent with m_target as its configuration in place of the passed view.
	 */
	protected void sendMailWithAttachments(View configuration, User[] recipients, User[] recipientsCc, User[] recipientsBcc, String subject, String body, Server.EmailAttachment[] attachments) {
		super.sendMailWithAttachments(this.m_target, recipients, recipientsCc, recipientsBcc, subject, body, attachments);
	}

	/**
	 * Initialize all items of a specific type for this Session.
	 *  
	 */
	protected void initializeItemsForType(String typeName) {
		// Folder types use the base initialisation; other types are registered, the target's query
		// cache is primed via findItem with ID -1, and the target tree is mirrored.
		if (typeName.equals("Folder"))
			super.initializeItemsForType(typeName);
		else {
			com.cylavan.Type type = this.getServer().getTypes().find(typeName);
			this.addTypeToItemIDMap(type);
			// Trigger the population of the unit view query results cache
			this.m_target.findItem(((Item.Type) (type)), -1);
			this.mapItems(this.m_target.getRootFolder(), type);
		}
	}

	/**
	 * Copies every item of the type into its folder's peer VCMFolder and recurses into subfolders,
	 * so each target folder needs a mapped preview folder.
	 */
	private void mapItems(Folder top, com.cylavan.Type itemType) {
		int i, length;
		ViewMemberCollection items = top.getItems((Item.Type) itemType);
		Item[] itemArray = (Item[]) items.toArray(new Item[items.size()]);
		VCMFolder peerFolder = this.findPeerVCMFolder(top);
		for (i = 0, length = itemArray.length; i < length; ++i) {
			Item previewItem = peerFolder.copyItem(itemArray[i]);
			this.mapItem(previewItem);
		}
		Folder[] folders = top.getSubFolders();
		for (i = 0, length = folders.length; i < length; ++i)
			this.mapItems(folders[i], itemType);
	}

	/**
	 * With one shared view ID, the older of both configuration times is used and cached; otherwise
	 * the current time is returned without caching.
	 */
	DateTime getConfigurationTimeEx() {
		// The configuration time is only taken from the views when the source
		// and target view are the same view
		DateTime configurationTime;
		if (this.m_configurationTime != null) return this.m_configurationTime;
		if (this.m_session.getSourceView().getViewID() == this.m_session.getTargetView().getViewID()) {
			DateTime sourceConfigurationTime = this.getConfigurationTime(m_session.getSourceView());
			DateTime targetConfigurationTime = this.getConfigurationTime(m_session.getTargetView());
			this.m_configurationTime = sourceConfigurationTime;
			// For example, source time T2 after target time T1 gives T1.
			if (this.m_configurationTime.isAfter(targetConfigurationTime)) // Take the older one
			m_configurationTime = targetConfigurationTime;
			configurationTime = this.m_configurationTime;
		} else configurationTime = DateTime.now();
		return configurationTime;
	}

	/**
	 * Time-based views give their time, label-based views the matching label's creation time,
	 * promotion-state views the state's creation time; anything unmatched gives the current time.
	 */
	private DateTime getConfigurationTime(View view) {
		DateTime configurationTime;
		if (view.getConfiguration().isTimeBased()) configurationTime = view.getConfiguration().getTime();
		else if (view.getConfiguration().isLabelBased()) {
			Label[] labels = view.getLabels();
			for (int i = 0; i < labels.length; ++i)
				if (labels[i].getID() == view.getConfiguration().getLabel().getID()) {
					return labels[i].getCreatedTime();
				}
			configurationTime = DateTime.now();
		} else if (view.getConfiguration().isPromotionStateBased()) {
			PromotionState promotionState;
			PromotionState configPromotionState = view.getConfiguration().getPromotionState();
			PromotionState[] promotionModelPromotionStates = view.getPromotionModel().getPromotionStates();
			for (int i = 0; i < promotionModelPromotionStates.length; ++i)
				if (promotionModelPromotionStates[i].getID() == configPromotionState.getID()) {
					promotionState = promotionModelPromotionStates[i];
					return promotionState.getCreatedOn();
				}
			configurationTime = DateTime.now();
		} else configurationTime = DateTime.now();
		return configurationTime;
	}

	/**
	 * The same object counts as false; otherwise the equals result is computed once and cached.
	 */
	boolean isOneViewCompare() {
		if (this.m_session.getSourceView() == this.m_session.getTargetView()) return false;
		// Check whether the source view and the target view are equal views;
		// the result is cached
		if (m_isOneViewCompare == null) {
			Session session = this.getSession();
			m_isOneViewCompare = session.getSourceView().equals(session.getTargetView()) ? Boolean.TRUE : Boolean.FALSE;
		}
		return m_isOneViewCompare.booleanValue();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.cylavan.View#hasValues(com.cylavan.ViewMember, com.cylavan.Property[])
	 */
	protected boolean hasValues(ViewMember vm, Property[] properties) {
		if (super.hasValues(vm, properties)) return true;
		Item peer = getMatchForPreviewItem((Item) vm);
		if (peer == null) return false;
		else return super.hasValues(peer, properties);
	}
	
}
