package com.cylavan.viewcomparemerge;
import com.cylavan.ChangeSession;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.Task;
import com.cylavan.TreeItem;
import com.cylavan.TypeCollection;
import com.cylavan.View;
import com.cylavan.ViewConfiguration;
import com.cylavan.ViewMember;
import com.cylavan.ViewMemberCollection;
import com.cylavan.exceptions.ServerException;
import com.cylavan.util.Assert;
import com.cylavan.util.GUID;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Session class manages a single comparison operation between a source
 * view and a target view.  The comparison itself is carried out by the
 * ItemComparer class.<p>
 *
 *  @see ItemComparer
 *  */
public final class Session extends ChangeSession {
	private MergeType m_mergeType;
	private Vector m_diffs;
	private File m_previewRoot;
	private View m_mergePreview;
	private File m_repositoryFile;
	private Hashtable m_mergedItemDifferences;
	private Hashtable m_sourceItemDifferences;
	private Hashtable m_targetItemDifferences;
	private com.cylavan.viewcomparemerge.Repository m_repository;
	private Scope m_scope;
	private boolean m_bScopeInitialized;
	private Hashtable m_sourceLocks;
	private Hashtable m_targetLocks;
	private int m_nextVMID;
	private View m_sourceTip;
	private View m_targetTip;
	transient boolean m_isCanceled;
	private Session.State m_sessionState;
	transient boolean m_isPrivateSession;
	transient ItemComparer m_comparer;

	/**
	 * Get the set of Item Types that are in scope for this session.
	 * Folders are always included; without a scope, files are included too.
	 */
	public TypeCollection getItemTypes() {
		Server server = this.getServer();
		Vector types = new Vector();
		// FOLDER is always first. The contains check keeps scope types from adding it, or any
		// other type, twice.
		types.addElement(server.getTypes().FOLDER);
		if(this.m_scope != null) {
			this.initScope();
			Object[] scopeTypes = this.m_scope.getItemTypes().toArray();
			if(scopeTypes != null) {
				for(int i = 0; i < scopeTypes.length; ++i) {
					com.cylavan.Type type = (com.cylavan.Type)scopeTypes[i];
					if(!types.contains(type)) {
						types.addElement(type);
					}
				}
			}
		} else {
			// Without a scope only folders and files are compared.
			types.addElement(server.getTypes().FILE);
		}

		com.cylavan.Type[] typeArray = new com.cylavan.Type[types.size()];
		typeArray = (com.cylavan.Type[])((com.cylavan.Type[])types.toArray(typeArray));
		return new TypeCollection(typeArray);
	}

	/** Returns true if the given item type is within the current session scope,
	 * or 'false' otherwise.  A <CODE>null</CODE> type is reported through
	 * Assert.nullArgument.
	 */
	public boolean isIncluded(Item.Type type) {
		if(type == null) {
			Assert.nullArgument("Type");
		}

		TypeCollection itemTypes = this.getItemTypes();
		String name = type.getName();

		// Matches by type name, not by object identity.
		for(int i = 0; i < itemTypes.size(); ++i) {
			if(name.equals(((com.cylavan.Type)itemTypes.get(i)).getName())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Specifies the scope to be used for this comparison.  Can be set to
	 * <CODE>null</CODE> to signify that the full scope of items is to be
	 * included in the comparison.  Attempts to set the scope once the
	 * comparison has been performed will result in an IllegalStateException;
	 * a scope that is not legal for this session results in an
	 * IllegalArgumentException.
	 */
	public void setScope(Scope scope) {
		// Scope can change only while DISCONNECTED or CONNECTED.
		if(!this.m_sessionState.equals(Session.State.DISCONNECTED) && !this.m_sessionState.equals(Session.State.CONNECTED)) {
			String message = Res.getString("ALREADY_COMPARED");
			throw new IllegalStateException(message);
		} else if(this.m_scope != scope) {
			this.m_scope = scope;
			if(this.m_scope != null && !this.m_scope.isLegal(this)) {
				String message = Res.getString("INVALID_SCOPE_SPECIFIED");
				throw new IllegalArgumentException(message);
			} else {
				// Clearing the flag makes the next initScope refresh the new scope against this
				// session.
				this.m_bScopeInitialized = false;
				this.setDirty();
			}
		}
	}

	/**
	 * Returns the Scope for this comparison or 'null' if scope is not being
	 * used.
	 */
	public Scope getScope() {
		return this.m_scope;
	}

	/** Returns 'true' if the specified item is included in the current
	 * scope for the comparison session and 'false' if not.  A <CODE>null</CODE>
	 * or new item is never included.
	 */
	public boolean isIncluded(Item item) {
		return this.getIncludedRevision(item) != null;
	}

	/** Returns the revision of the item that is included in the scope, or
	 *  'null' if the item is null, new, out of scope or a process task.
	 */
	Item getIncludedRevision(Item item) {
		if(item != null && !item.isNew()) {
			Item included = item;
			if(this.m_scope != null) {
				this.initScope();
				included = this.m_scope.getIncludedRevision(item);
			}

			if(included instanceof Task) {
				// Loads the task's process-usage property into the cache when the type defines it
				// and it is not yet cached, so isProcessTask below reads a cached value.
				// StTaskProcessUsage is checked before Usr_TaskProcessUsage.
				if(included.getType().getProperties().find("StTaskProcessUsage") != null && !included.getCache().isPopulated(new com.cylavan.PropertyCollection(included.getType().getProperties().find("StTaskProcessUsage")))) {
					included.getCache().populate();
				} else if(included.getType().getProperties().find("Usr_TaskProcessUsage") != null && !included.getCache().isPopulated(new com.cylavan.PropertyCollection(included.getType().getProperties().find("Usr_TaskProcessUsage")))) {
					included.getCache().populate();
				}

				// Process tasks are left out even when the scope includes them.
				if(((Task)included).isProcessTask()) {
					return null;
				}
			}

			return included;
		} else {
			return null;
		}
	}

	/** Returns true if no changes are allowed on the session content
	 *  (items, views, etc): when the base session is read only, when the
	 *  MergeType is COMPARE, or when the session is committed or disconnected.
     */
	@Override
	public boolean isReadOnly() {
		if(super.isReadOnly()) {
			return true;
		} else {
			// COMPARE sessions never allow changes, whatever the state.
			return this.m_mergeType.equals(MergeType.COMPARE) || this.m_sessionState.equals(Session.State.COMMITTED) || this.m_sessionState.equals(Session.State.DISCONNECTED);
		}
	}

  public boolean hasAlternatePathSet() {
    // True when a preview exists and its path differs from the absolute path of m_previewRoot.
    return this.m_mergePreview != null && !this.m_mergePreview.getPath().equals(this.m_previewRoot.getAbsolutePath());
  }

  /**
   * Returns whether items of the given Item.Type are fully in scope for this
   * comparison session.  Always true when no scope is set.
   * @param type The Item.Type to check.
   */
	public boolean isFullScope(Item.Type type) {
		if(this.m_scope != null) {
			this.initScope();
			return this.m_scope.isFullScope(type);
		} else {
			return true;
		}
	}

	/**
	 * Refreshes the scope at most once per setScope. The flag is set even when the scope is null.
	 */
	private void initScope() {
		if(!this.m_bScopeInitialized) {
			if(this.m_scope != null) {
				this.m_scope.refresh(this);
			}

			this.m_bScopeInitialized = true;
		}
	}

	/** Finds the matching source item for the specified target item.
	 *
	 * @param targetItem The target item for which a source item match is sought.
	 *
	 * @return the first source item match.
	 * @see #getSourceMatchesForTargetItems(com.cylavan.ViewMemberCollection)
	 * @throws IllegalStateException If the session is disconnected or closed.
	 */
	public Item getSourceMatchForTargetItem(Item targetItem) {
		// Wraps the single item in a collection and takes element 0 of the result.
		return (Item)getSourceMatchesForTargetItems(new ViewMemberCollection(targetItem)).get(0);
	}

	/** Returns the source matches for target items.
    * @see #getSourceMatchForTargetItem(com.cylavan.Item) 
	 * @throws IllegalStateException If the session is disconnected or closed.
	 */

  public ViewMemberCollection getSourceMatchesForTargetItems(ViewMemberCollection targetItems) {
    if(this.m_sessionState.equals(Session.State.DISCONNECTED)) {
      String message = Res.getString("SESSION_DISCONNECTED");
      throw new IllegalStateException(message);
    } else if(this.m_sessionState.equals(Session.State.CLOSED)) {
      String message = Res.getString("ERROR_SESSION_CLOSED");
      throw new IllegalStateException(message);
    } else {
      // Target items are populated before matching.
      this.populateArray((Item[]) ((Item[])targetItems.toArray(new Item[targetItems.size()])), true, true, false);
      ViewMemberCollection matches = new ViewMemberCollection();
      matches.addAll(this.m_comparer.find(this.getSourceView(), (Item[])((Item[])targetItems.toArray(new Item[targetItems.size()]))));
      // Matches are handed out read-only.
      this.setReadOnly(matches, true);
      // A new comparer replaces the one used for this lookup.
      this.m_comparer = new ItemComparer(this);
      return matches;
    }
  }

	void throwAmbiguousMatch(Item item) {
		// When the session is canceled this returns without throwing.
		if(!this.m_isCanceled) {
			boolean isSource = item.getView().equals(this.getSourceView());
			View view = this.getSourceView();
			if(!isSource) {
				view = this.getTargetView();
			}

			// Populated before getDisplayName so the message has a name.
			item.getCache().populate();
			String[] args = new String[]{item.getDisplayName(), isSource?Res.getString("VIEW_SOURCE"):Res.getString("VIEW_TARGET"), item.getType().getName(), isSource?Res.getString("VIEW_TARGET"):Res.getString("VIEW_SOURCE")};
			String message = Res.formatKey("AMBIGUOUS_MATCH_FMT", args);
			// The exception carries the folder with the item's ID from the view the item belongs
			// to, source or target.
			throw new AmbiguousMatchException(message, view.findFolder(item.getID()), isSource);
		}
	}

	protected com.cylavan.viewcomparemerge.Repository getRepository() {
		return this.m_repository;
	}

	/** Builds a unique file name in the repository folder by inserting a GUID
	 *  before the part after the first dot. */
	File getTempFile(String name) {
		// "data.tar.gz" becomes "data.<guid>.tar.gz". A name with no dot, such as "readme",
		// becomes "readme.<guid>". Everything after the first dot is kept as the extension.
		GUID guid = new GUID();
		guid.create();
		int dot = name.indexOf(46);
		String base = dot >= 0?name.substring(0, dot):name;
		String extension = dot >= 0?name.substring(dot + 1):null;
		name = base + '.' + guid;
		if(extension != null) {
			name = name + '.' + extension;
		}

		return new File(this.m_repositoryFile, name);
	}

	void removeMergedItemDifferenceForPreview(Item item) {
		// A null item is ignored.
		if(item != null) {
			this.m_mergedItemDifferences.remove(item);
		}
	}

	void addItemDifferenceForPreview(ItemDifference difference) {
		this.addItemDifferenceForPreview(difference, difference.getOriginalMergedItem());
	}

	void addItemDifferenceForPreview(ItemDifference difference, Item mergedItem) {
		// Each non-null side is indexed separately, so a difference can be found from its merged,
		// source or target item. A later difference for the same item replaces the earlier one.
		if(difference != null) {
			if(mergedItem != null) {
				this.m_mergedItemDifferences.put(mergedItem, difference);
			}

			if(difference.getSourceItem() != null) {
				this.m_sourceItemDifferences.put(difference.getSourceItem(), difference);
			}

			if(difference.getTargetItem() != null) {
				this.m_targetItemDifferences.put(difference.getTargetItem(), difference);
			}
		}
	}

	/** Hands out view member IDs for the preview, counting down. */
	int getNextVMIDForPreview() {
		// Post-decrement: successive calls return n, n-1, n-2 and so on, so each caller gets a
		// distinct value.
		return this.m_nextVMID--;
	}

	protected Vector getItemDifferences() {
		return this.m_diffs;
	}

	/**
	 * Returns only the items whose lock was deferred (lockNow false); items locked immediately are
	 * not listed. Nothing is locked for COMPARE, for a private session, or for NEEDS_REVIEW.
	 * IGNORE still locks when the target parent folder is being deleted.
	 */
	Vector acquireLocksForDifference(ItemDifference difference, MergeAction action, boolean lockNow) {
		Vector locked = new Vector();
		if(!this.m_mergeType.equals(MergeType.COMPARE) && !this.m_isPrivateSession && (!action.equals(MergeAction.IGNORE) || this.isTargetParentFolderMarkedForDelete(difference)) && !action.equals(MergeAction.NEEDS_REVIEW)) {
			Item sourceItem = this.acquireSourceLock(difference, lockNow);
			if(sourceItem != null) {
				locked.add(sourceItem);
			}

			Item targetItem = this.acquireTargetLock(difference, lockNow);
			if(targetItem != null) {
				locked.add(targetItem);
			}

			return locked;
		} else {
			return locked;
		}
	}

	/**
	 * Returns null when the item was locked now, was skipped (null, deleted, new, already held or
	 * target locking off), or the lock failed. Returns the item itself when the lock is deferred
	 * for later.
	 */
	private Item acquireTargetLock(ItemDifference difference, boolean lockNow) {
		Item targetItem = difference.getTargetItem();
		if(targetItem != null && !targetItem.isDeleted() && !targetItem.isNew() && !this.m_targetLocks.containsKey(targetItem)) {
			if(!this.getOptions().getLockTargetForDifference()) {
				return null;
			} else {
				if(lockNow || targetItem != null && targetItem.isDeleted()) {
					try {
						if(this.aquireLock(targetItem, difference.getTargetItem())) {
							if(targetItem != difference.getTargetItem()) {
								((MergePreview) getMergePreview()).copyLockProperties(targetItem, difference.getTargetItem());
							}

							// Recording the lock keeps later differences for the same item from
							// locking it again.
							this.m_targetLocks.put(targetItem, targetItem);
						}
					} catch(ServerException e) {
						throw this.nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_EXCEPTION_FMT", new String[]{this.getDisplayName(targetItem), this.getParentFolderHierarchy(targetItem), Res.getString("VIEW_TARGET"), Res.getString("FAILED_LOCK_ITEM"), e.getMessage()}), e);
					}

					return lockNow?null:targetItem;
				} else {
					return targetItem;
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Reads the name only from a cache that is already populated: first the item itself, then the
	 * source, target or merged item of its difference. Returns "" if none has the primary
	 * descriptor cached.
	 */
	String getDisplayName(Item item) {
		com.cylavan.PropertyCollection properties = new com.cylavan.PropertyCollection(item.getType().getProperties().find(item.getType().getPrimaryDescriptor().getName()));
		if(item.getCache().isPopulated(properties)) {
			return item.getDisplayName();
		} else {
			ItemDifference difference = this.getDifferencesForTargetItem(item);
			if(difference == null) {
				difference = this.getDifferencesForSourceItem(item);
			}

			if(difference == null) {
				difference = this.getDifferencesForMergedItem(item);
			}

			return difference != null?(difference.getSourceItem() != null && difference.getSourceItem().getCache().isPopulated(properties)?difference.getSourceItem().getDisplayName():(difference.getTargetItem() != null && difference.getTargetItem().getCache().isPopulated(properties)?difference.getTargetItem().getDisplayName():(difference.getMergedItem() != null && difference.getMergedItem().getCache().isPopulated(properties)?difference.getMergedItem().getDisplayName():""))):"";
		}
	}

	String getParentFolderHierarchy(Item item) {
		return !item.isDisembodied() && item.getParentFolder() != null?this.getFolderHierarchy(item.getParentFolder()):"";
	}

	private String getFolderHierarchy(Folder folder) {
		StringBuffer buffer = new StringBuffer();
		String delimiter = this.getServer().getClientContext().getFilePathDelimiter();
		com.cylavan.PropertyCollection nameProperty = new com.cylavan.PropertyCollection(((Folder.Type.PropertyCollection)folder.getType().getProperties()).NAME);

		// Builds the path from the leaf upwards, adding a delimiter and then a name in front on
		// each step. Folders Root, A, B with delimiter "/" give "Root/A/B/", with a trailing
		// delimiter. A folder whose name is not cached anywhere gives an empty segment.
		for(Folder current = folder; current != null; current = current.getParentFolder()) {
			buffer.insert(0, delimiter);
			String name = "";
			if(current.getCache().isPopulated(nameProperty)) {
				name = current.getName();
			} else {
				ItemDifference difference = this.getDifferencesForTargetItem(current);
				if(difference == null) {
					difference = this.getDifferencesForSourceItem(current);
				}

				if(difference == null) {
					difference = this.getDifferencesForMergedItem(current);
				}

				if(difference != null) {
					if(difference.getSourceItem() != null && difference.getSourceItem().getCache().isPopulated(nameProperty)) {
						name = ((Folder)difference.getSourceItem()).getName();
					} else if(difference.getTargetItem() != null && difference.getTargetItem().getCache().isPopulated(nameProperty)) {
						name = ((Folder)difference.getTargetItem()).getName();
					} else if(difference.getMergedItem() != null && difference.getMergedItem().getCache().isPopulated(nameProperty)) {
						name = ((Folder)difference.getMergedItem()).getName();
					}
				}
			}

			buffer.insert(0, name);
		}

		return buffer.toString();
	}

	private Item acquireSourceLock(ItemDifference difference, boolean lockNow) {
		Item sourceItem = difference.getSourceItem();
		if(sourceItem != null && !sourceItem.isDeleted() && !sourceItem.isNew() && !this.m_sourceLocks.containsKey(sourceItem)) {
			if(!this.getOptions().getLockSourceForDifference()) {
				return null;
			} else {
				if(lockNow || sourceItem != null && sourceItem.isDeleted()) {
					try {
						if(this.aquireLock(sourceItem, difference.getSourceItem())) {
							if(sourceItem != difference.getSourceItem()) {
								((MergePreview) getMergePreview()).copyLockProperties(sourceItem, difference.getSourceItem());
							}

							this.m_sourceLocks.put(sourceItem, sourceItem);
						}
					} catch(ServerException e) {
						throw this.nwSDKRE("WRAP_SERVER_EXCEPTION_FMT", Res.formatKey("WRAP_SERVER_EXCEPTION_FMT", new String[]{this.getDisplayName(sourceItem), this.getParentFolderHierarchy(sourceItem), Res.getString("VIEW_SOURCE"), Res.getString("FAILED_LOCK_ITEM"), e.getMessage()}), e);
					}

					return lockNow?null:sourceItem;
				} else {
					return sourceItem;
				}
			}
		} else {
			return null;
		}
	}

	/**
	 * Skips putLock when the holder already has the current user's exclusive lock. Deleted or null
	 * items report false and are never recorded as locked.
	 */
	private boolean aquireLock(Item item, Item lockHolder) {
		if(item != null && !item.isDeleted()) {
			if(lockHolder.getMyLockType().getID() == ViewMember.LockType.EXCLUSIVE.getID()) {
				return true;
			} else {
				item.putLock(ViewMember.LockType.EXCLUSIVE, this.getOptions().getBreakLocksAutomatically());
				return true;
			}
		} else {
			return false;
		}
	}

	private boolean isTargetParentFolderMarkedForDelete(ItemDifference difference) {
		Folder targetFolder = difference.getTargetFolder();
		if(targetFolder != null) {
			ItemDifference folderDifference = this.getDifferencesForTargetItem(targetFolder);
			// Both DELETE and DELETE_AND_REVERSE_SHARE count as deleting the folder.
			return folderDifference != null && (folderDifference.getAction().equals(MergeAction.DELETE) || folderDifference.getAction().equals(MergeAction.DELETE_AND_REVERSE_SHARE));
		} else {
			return false;
		}
	}

	View getSourceTipConfig() {
		View sourceView = this.getSourceView();
		// A view already at tip is returned as is. Otherwise one tip view is created on first use
		// and reused.
		if(sourceView.getConfiguration().isTip()) {
			return sourceView;
		} else {
			if(this.m_sourceTip == null) {
				this.m_sourceTip = new View(sourceView, ViewConfiguration.createTip());
			}

			return this.m_sourceTip;
		}
	}

	View getTargetTipConfig() {
		View targetView = this.getTargetView();
		// Same caching as getSourceTipConfig, kept separately for the target view.
		if(targetView.getConfiguration().isTip()) {
			return targetView;
		} else {
			if(this.m_targetTip == null) {
				this.m_targetTip = new View(targetView, ViewConfiguration.createTip());
			}

			return this.m_targetTip;
		}
	}

	@Override
	protected com.cylavan.PropertyCollection propertiesFor(com.cylavan.Type type, Options options, boolean matching, boolean withNames, boolean withFileInfo) {
		Vector names = new Vector();
		names.add("ID");
		names.add("RevisionNumber");
		names.add("RootObjectID");
		names.add("PathRevision");
		names.add("StTaskProcessUsage");
		names.add("Usr_TaskProcessUsage");
		// Work record count and modified time are added only for tasks on servers with release
		// 12.0 features.
		if(type instanceof Task.Type && type.getServer().getSupportedFeatures().supportsReleaseTwelveZeroFeatures()) {
			names.add("WorkRecCount");
			names.add("ModifiedTime");
		}

		if(withNames) {
			names.add("Name");
			names.add("ChangeNumber");
			names.add("StTaskNumber");
			names.add("TopicNumber");
			names.add("RequirementNumber");
			TreeItem.Type[] treeItemTypes = getCustomTreeItemsTypes(type);

			int i;
			for(i = 0; i < treeItemTypes.length; ++i) {
				names.add(treeItemTypes[i].getPrimaryDescriptor().getName());
			}

			Item.Type[] itemTypes = getCustomItemsTypes(type);

			for(i = 0; i < itemTypes.length; ++i) {
				names.add(itemTypes[i].getPrimaryDescriptor().getName());
			}
		}

		// Matching by file name needs the name. Files and folders also need the modified time and
		// dot notation.
		if(matching && options.getMatchFilesByFileName()) {
			names.add("Name");
			if(type instanceof com.cylavan.File.Type || type instanceof Folder.Type) {
				names.add("ModifiedTime");
				names.add("DotNotation");
			}
		}

		if(withFileInfo) {
			names.add("ExcludeFlags");
			names.add("ExcludeSpec");
			names.add("WorkingFolder");
			names.add("ContentVersion");
			names.add("FileSize");
			names.add("Executable");
			// Lock properties are needed only when differences lock the source or target.
			if(options.getLockSourceForDifference() || options.getLockTargetForDifference()) {
				names.add("ExclusiveLocker");
				names.add("NonExclusiveLockers");
				names.add("ReadOnly");
			}
		}

		if(!matching) {
			names.add("ExcludeFlags");
			names.add("ExcludeSpec");
			names.add("ModifiedTime");
			names.add("DotNotation");
			names.add("ItemDeletedUserID");
			names.add("ItemDeletedTime");
			names.add("PathRevision");
			names.add("ConfigurationTime");
			names.add("ModifiedUserID");
			names.add("ShareState");
			names.add("ExclusiveLocker");
			names.add("NonExclusiveLockers");
			names.add("Comment");
			names.add("ReadOnly");
			names.add("BranchOnChange");
			names.add("BranchState");
			Property[] properties = (Property[])((Property[])type.getProperties().toArray(new Property[0]));

			for(int i = 0; i < properties.length; ++i) {
				// Properties excluded from merge and mergeable ones are both fetched.
				if(options.isExcludedFromMerge(properties[i]) || options.isMergeable(properties[i])) {
					names.add(properties[i].getName());
				}
			}

			names.add("Charset");
			names.add("Executable");
			names.add("FileSize");
			names.add("MD5");
			names.add("Type");
			names.add("HiveID");
			names.add("EOL");
			names.add("Compression");
			names.add("Modified");
			names.add("ContentVersion");
			names.add("VaultVersion");
			names.add("StTaskParentID");
			names.add("ParentTopicID");
			names.add("ParentRequirementID");
			// ParentID is added only when the server defines custom tree item types.
			if(getCustomTreeItemsTypes(type).length > 0) {
				names.add("ParentID");
			}
		}

		// Keyed by the property itself so that duplicate names yield one entry.
		Hashtable found = new Hashtable();

		// Names the type does not define are skipped, so one list serves every item type.
		for(int i = 0; i < names.size(); ++i) {
			String name = (String)names.get(i);
			if(type.getProperties().find(name) != null) {
				Property property = type.getProperties().find(name);
				found.put(property, property);
			}
		}

		return new com.cylavan.PropertyCollection((Property[])((Property[])found.values().toArray(new Property[found.size()])));
	}

	private static TreeItem.Type[] getCustomTreeItemsTypes(com.cylavan.Type type) {
		TypeCollection types = type.getServer().getTypes();
		Vector custom = new Vector();
		Object[] all = types.toArray();

		for(int i = 0; i < all.length; ++i) {
			com.cylavan.Type candidate = (com.cylavan.Type)all[i];
			// Topic, task and requirement are left out; their descriptor names are already in the
			// fixed list.
			if(candidate instanceof TreeItem.Type && candidate != types.TOPIC && candidate != types.TASK && candidate != types.REQUIREMENT) {
				custom.add(candidate);
			}
		}

		TreeItem.Type[] result = new TreeItem.Type[0];
		result = (TreeItem.Type[])((TreeItem.Type[])custom.toArray(result));
		return result;
	}

	private static Item.Type[] getCustomItemsTypes(com.cylavan.Type type) {
		TypeCollection types = type.getServer().getTypes();
		Vector custom = new Vector();
		Object[] all = types.toArray();

		for(int i = 0; i < all.length; ++i) {
			com.cylavan.Type candidate = (com.cylavan.Type)all[i];
			// Files, folders, audits, change requests and all tree item types are left out; only
			// the remaining item types add their primary descriptor.
			if(candidate instanceof Item.Type && !(candidate instanceof TreeItem.Type) && candidate != types.FILE && candidate != types.FOLDER && candidate != types.AUDIT && candidate != types.CHANGE_REQUEST) {
				custom.add(candidate);
			}
		}

		Item.Type[] result = new Item.Type[custom.size()];
		result = (Item.Type[])((Item.Type[])custom.toArray(result));
		return result;
	}

	String getViewType(Item item) {
		if(item.getView().equals(this.getSourceView())) {
			return Res.getString("VIEW_SOURCE");
		} else if(item.getView().equals(this.getTargetView())) {
			return Res.getString("VIEW_TARGET");
		} else {
			// An item from neither the source nor the target view reports an internal error. null
			// is returned only if that call does not throw.
			Assert.internalError("Session.getViewType()");
			return null;
		}
	}
}
