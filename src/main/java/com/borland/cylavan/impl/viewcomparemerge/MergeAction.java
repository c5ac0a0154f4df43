package com.borland.cylavan.impl.viewcomparemerge;

import com.borland.cylavan.impl.CheckinOptions;
import com.borland.cylavan.impl.File;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemBehavior;
import com.borland.cylavan.impl.ItemList;
import com.borland.cylavan.impl.MergePoint;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.PropertyNotWritableException;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.TreeItem;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_._PrivateMethods_;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * An instance of this class describes the action to be performed on a pair of
 * corresponding Items during merge. The fields of this class cannot be
 * instantiated, though you may, of course, declare instances of this class.
 */
public abstract class MergeAction {

	////////////////////////////////////////////////////////////////////////////////////////////////
	// ID_XXX values help to ensure that the combination of multiple MergeAction instances
	// into a composite is not an error.
	////////////////////////////////////////////////////////////////////////////////////////////////

	private static final Vector m_allActions = new Vector();

	private static final int ID_IGNORE = 0x0;
	private static final int ID_RE_PIN = 0x1;
	private static final int ID_MOVE = 0x2;
	private static final int ID_MERGE = 0x4;
	private static final int ID_DELETE = 0x8;
	private static final int ID_SHARE = 0x10;
	private static final int ID_REVERSE_SHARE = 0x20;
	private static final int ID_OVERWRITE = 0x40;
	private static final int ID_FAIL = 0x80;
	private static final int ID_MARK_RESOLVED = 0x100;

	/**
	 * Static fields initialize in textual order, so m_allActions must stay declared above every
	 * define call, or it would still be null while the constants are built.
	 */
	private static MergeAction define(MergeAction v) {
		m_allActions.addElement(v);
		return v;
	}

	/**
	 * Returns a copy of the registry, including the composites registered through define.
	 */
	public static MergeAction[] getAllActions() {
		MergeAction[] all_v = new MergeAction[m_allActions.size()];
		m_allActions.copyInto(all_v);
		return all_v;
	}

	/**
	 * Only single-primitive actions are returned; the three defined composites are left out.
	 */
	public static MergeAction[] getAllPrimitiveActions() {
		Vector result = new Vector();
		for (int i = 0; i < m_allActions.size(); ++i) {
			MergeAction action = (MergeAction) m_allActions.get(i);
			if (action.isPrimitive()) {
				result.add(action);
			}
		}
		// Copy the vector to an array
		MergeAction[] r = new MergeAction[result.size()];
		for (int i = 0; i < r.length; ++i) {
			r[i] = (MergeAction) result.get(i);
		}

		return r;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Primitives
	////////////////////////////////////////////////////////////////////////////////////////////////

	static Hashtable matchedFoldersInTarget = new Hashtable();

	/**
	 * The <code>IGNORE</code> instance of this type describes an <code>
	 * ItemDifference</code> for which no action should be
	 * performed during merge.
	 */
	public static final MergeAction IGNORE = define(new MergeAction(ID_IGNORE, ResIDs.IGNORE) {

		void apply(ItemDifference d) {
			// In order to merge children of the folder, even though this particular folder requires
			// no action, record the corresponding target folder, if one exists.
			if (d.getType().getName().equals("Folder") && d.getSourceItem() != null && d.getTargetItem() != null) {
				// A deleted target folder is not recorded, so it is never used as a fallback
				// parent.
				if (!d.getTargetItem().isDeleted()) {
					matchedFoldersInTarget.put(d.getSourceItem(), d.getTargetItem());
				}
			}
			d.getMergeData().resetAscendants();
		}
	});

	/**
	 * The <code>RE_PIN</code> instance of this type describes an <code>
	 * ItemDifference</code> for which the target Item should be
	 * re-pinned to its source's modified time.
	 */
	public static final MergeAction RE_PIN = define(new MergeAction(ID_RE_PIN, ResIDs.RE_PIN) {

		void apply(ItemDifference d) {
			Item target = d.getTargetItem();
			Item source = d.getSourceItem();

			try {

				ItemBehavior behavior = target.getBehavior();
				behavior.setConfig(ViewConfiguration.createFromTime(source.getModifiedTime()));
				if (target.getType().isBranchable() && target.getBehavior().getBranchState() != 2) {
					behavior.setBranchOnChange(true);
				}
				target.setBehavior(behavior);
			} catch (ServerException e) {
				String fmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] { target.getDisplayName(),
						target.getParentFolderHierarchy(), Res.getString(Res.VIEW_TARGET), Res.getString(Res.FAILED_REPIN_ITEM), e.getMessage() });
				throw new SDKRuntimeException(fmt, e);
			}
			d.getMergeData().resetAscendants();
		}
	});

	/**
	 * The <code>MOVE</code> instance of this type describes an <code>
	 * ItemDifference</code> for which the target Item, existing in folder A
	 * which is a child of folder B, must be move to folder B' which must be the
	 * corresponding folder of folder B.
	 */
	public static final MergeAction MOVE = define(new MergeAction(ID_MOVE, ResIDs.MOVE) {

		void apply(ItemDifference d) {
			Item item = d.getTargetItem();
			// Non-root TreeItems return here before resetAscendants is called.
			if (item instanceof TreeItem && ((TreeItem) item).getParentID() != -1) {
				return;
			}
			if (item != null) {
				Folder parentFolder = d.getTargetFolder();
				if (parentFolder == null || parentFolder.isDeleted()) {
					// When the target folder is missing or deleted, the folder recorded for the
					// source folder by an earlier IGNORE, MERGE, OVERWRITE, SHARE, REVERSE_SHARE
					// or MARK_RESOLVED is used instead. The map is static, so entries are shared
					// by every use of this class. A folder's difference has to be applied before
					// those of items inside it, or this throws.
					if (matchedFoldersInTarget.containsKey(d.getSourceFolder())) {
						parentFolder = (Folder) matchedFoldersInTarget.get(d.getSourceFolder());
					} else {
						// possible error condition: either realizer made incorrect MergeData, or
						// client is confused about position of items in folder hierarchy of target
						// view
						throw new IllegalStateException(Res.formatKey(Res.TARGET_FOLDER_MISSING_FMT, new Object[] { d.getAction(), d.getDescription() }));
					}
				}
				try {
					// If an ancestor of the chosen folder is deleted, the move is skipped without
					// error.
					if (!isDeleted(d.getSession(), parentFolder)) {
						item.moveTo(parentFolder);
					}
				} catch (ServerException e) {
					String message = Res.formatKey(Res.FAILED_MOVE_ITEM_FMT, new String[] { parentFolder.getName() });
					String fmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] { item.getDisplayName(), item.getParentFolderHierarchy(),
							Res.getString(Res.VIEW_TARGET), message, e.getMessage() });
					throw new SDKRuntimeException(fmt, e);
				}
			}
			d.getMergeData().resetAscendants();
		}
	});

	/**
	 * The <code>MERGE</code> instance of this type describes an <code>
	 * ItemDifference</code> for which the target Item must be updated with the
	 * merged property values and, for files, the merged file content.
	 */
	public static final MergeAction MERGE = define(new MergeAction(ID_MERGE, ResIDs.MERGE) {

		void apply(ItemDifference d) {
			// Only the properties listed in the merge data are compared. Unwritable ones are
			// skipped and not counted. Attachment properties are not set one by one; they are
			// collected into a single setAttachments call after the loop.
			Item mergedItem = d.getOriginalMergedItem();
			Item targetItem = d.getTargetItem();
			Vector properties = d.getMergeData().getMergeProperties();
			int numProperties = properties.size();
			int numSets = 0;
			boolean setAttachments = false;
			for (int i = 0; i < numProperties; ++i) {
				Property p = (Property) properties.elementAt(i);
				if (!Property.areValuesEqual(targetItem.getValue(p), mergedItem.getValue(p))) {
					if (Session.isAttachmentProperty(p)) {
						setAttachments = true;
					} else {
						try {
							targetItem.setValue(p, mergedItem.getValue(p));
							++numSets;
						} catch (PropertyNotWritableException e) {
						}
					}
				}
			}

			if (setAttachments) {
				targetItem.setAttachments(mergedItem.getAttachmentNames(), mergedItem.getAttachmentIDs());
				++numSets;
			}

			targetItem.setComment(getComment(d));
			if (targetItem.getType().getName().equals("File")) {
				// A file merge is always checked in, even with no property change. Otherwise
				// update runs only when at least one value was set, so an unchanged item gets no
				// merge point.
				if (d.isFileMerge()) {
					CheckinOptions opts = new CheckinOptions(d.getTargetItem().getView());
					opts.setCheckinReason(getComment(d));
					opts.setForceCheckin(true);
					// Lock type 16 is requested only when locks may be broken automatically and
					// the caller holds no lock on the target.
					if (d.getMergeData().getOptions().getBreakLocksAutomatically()) {
						if (targetItem.getMyLock() == 0) {
							opts.setLockType(16);
						}
					}

					d.m_mergePoint = MergeAction.checkin(d.getSourceItem(), targetItem, d.getMergedFileContent(), opts);
				} else {
					if (numSets > 0) {
						d.m_mergePoint = MergeAction.update(d.getSourceItem(), targetItem);
					}
				}
			} else {
				if (numSets > 0) {
					d.m_mergePoint = MergeAction.update(d.getSourceItem(), targetItem);
				}
			}
			if (targetItem instanceof Folder) {
				matchedFoldersInTarget.put(d.getSourceItem(), targetItem);
			}
			d.getMergeData().resetAscendants();
		}
	});

	/**
	 * The <code>DELETE</code> instance of this type describes an <code>
	 * ItemDifference</code> for which the target item must be removed from the
	 * target folder corresponding to source difference's folder.
	 */
	public static final MergeAction DELETE = define(new MergeAction(ID_DELETE, ResIDs.DELETE) {

		void apply(ItemDifference d) {
			Item targetItem = d.getTargetItem();
			if (targetItem != null) {

				try {
					if (!isDeleted(d.getSession(), targetItem)) {
						targetItem.remove();
					} else {
						// Under a deleted ancestor, the item is marked deleted instead of calling
						// remove.
						_PrivateMethods_.markDeleted(targetItem, true, false);
					}
				} catch (ServerException e) {
					// The item is populated again before its name and folder path go into the
					// message.
					new ItemList(new Item[] { targetItem }).populateNow((Property[]) null);
					String fmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] { targetItem.getDisplayName(),
							targetItem.getParentFolderHierarchy(), Res.getString(Res.VIEW_TARGET), Res.getString(Res.FAILED_REMOVE_ITEM), e.getMessage() });
					throw new SDKRuntimeException(fmt, e);
				}
			}
			d.getMergeData().resetAscendants();
		}
	});

	/**
	 * The <code>SHARE</code> instance of this type describes an <code>
	 * ItemDifference</code> for which the target item must be shared from its
	 * source to the corresponding target folder. The new target item's
	 * behavior must also be updated to match the source item's behavior.
	 */
	public static final MergeAction SHARE = define(new MergeAction(ID_SHARE, ResIDs.SHARE) {

		void apply(ItemDifference d) {
			Item source = d.getSourceItem();
			if (source instanceof TreeItem) {
				// A non-root TreeItem is skipped when its parent has a difference
				// with the same action.
				int parentID = ((TreeItem) source).getParentID();
				if (parentID != -1 && parentHasDifference(d.getSession(), source.getType(), d.getAction(), parentID)) {
					// Parent has SHARE or REVERSE_SHARE action. Nothing we can do.
					return;
				}
			}
			if (source != null) {
				Folder parentFolder = d.getTargetFolder();
				if (parentFolder == null || parentFolder.isDeleted()) {
					if (matchedFoldersInTarget.containsKey(d.getSourceFolder())) {
						parentFolder = (Folder) matchedFoldersInTarget.get(d.getSourceFolder());
					} else {
						// possible error condition: either realizer made incorrect MergeData, or
						// client is confused about position of items in folder hierarchy of target
						// view
						throw new IllegalStateException(Res.formatKey(Res.TARGET_FOLDER_MISSING_FMT, new Object[] { d.getAction(), d.getDescription() }));
					}
				}

				Item target = null;
				try {
					if (!isDeleted(d.getSession(), parentFolder)) {
						if (source instanceof Folder) {
							target = ((Folder) source).shareTo(parentFolder, true);
						} else {
							if (!d.getSession().getServer().getSupportedFeatures().hasServerConfigOptionsAtLogin() && source instanceof TreeItem
									&& ((TreeItem) source).getParentID() != -1) {
								target = shareNonRootTreeItem(d);
							} else {
								target = source.shareTo(parentFolder);
							}
						}
						ItemBehavior behavior = target.getBehavior();

						boolean didSetBehavior = false;
						if (source.isBranchable() && !behavior.getBranchOnChange()) {
							behavior.setBranchOnChange(true);
							didSetBehavior = true;
						}

						// The target is pinned to the source's modified time unless it is already
						// fixed at exactly that time.
						if (!behavior.getFixConfig() || !source.getModifiedTime().equals(behavior.getConfig().getTime())) {
							behavior.setConfig(ViewConfiguration.createFromTime(source.getModifiedTime()));
							didSetBehavior = true;
						}

						// The behavior is written back only when branching or the pinned time had
						// to change, which avoids an unneeded setBehavior call.
						if (didSetBehavior) {
							target.setBehavior(behavior);
						}
					}
				} catch (ServerException e) {
					String message = Res.formatKey(Res.FAILED_SHARE_ITEM_FMT, new String[] { parentFolder.getName() });
					String fmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] { source.getDisplayName(), source.getParentFolderHierarchy(),
							Res.getString(Res.VIEW_SOURCE), message, e.getMessage() });
					throw new SDKRuntimeException(fmt, e);
				}
				if (target instanceof Folder) {
					matchedFoldersInTarget.put(source, target);
				}
				d.setTargetItem(target);
				d.getSession().addItemDifferenceForPreview(d);
			}

			d.getMergeData().resetAscendants();
		}
	});

	/**
	 * The <code>REVERSE_SHARE</code> instance of this type describes an <code>
	 * ItemDifference</code> for which the source item must be reverse shared to
	 * the corresponding target folder.
	 */
	public static final MergeAction REVERSE_SHARE = define(new MergeAction(ID_REVERSE_SHARE, ResIDs.REVERSE_SHARE) {

		void apply(ItemDifference d) {
			TreeItem newParent = null;
			Item source = d.getSourceItem();

			// The view version is read before reverse sharing so it can be compared with the new
			// target's version below.
			int targetVersion = source.getViewVersion();
			if (source instanceof TreeItem) {
				// Non-root TreeItems are reverse shared only when their parent has no
				// difference with the same action; the new item is then moved below the
				// matching parent in the target.
				int parentID = ((TreeItem) source).getParentID();
				if (parentID != -1) {
					if (parentHasDifference(d.getSession(), source.getType(), d.getAction(), parentID)) {
						// Parent has SHARE or REVERSE_SHARE action. Nothing we can do.
						return;
					}

					((TreeItem) source).getChildrenCount();
					// The parent is searched among items of the same type in the source folder by
					// object ID. If none matches, newParent stays null and the new item is not
					// moved.
					Item[] parent = source.getParentFolder().getItems(source.getType());
					for (int i = 0; i < parent.length; ++i) {
						if (parent[i].getObjectID() == ((TreeItem) source).getParentID()) {
							newParent = (TreeItem) parent[i];
							break;
						}
					}
				}
			}

			Hashtable targetToSourceMap = null;
			Item target = null;
			if (source != null) {
				Folder parentFolder = d.getTargetFolder();
				if (parentFolder == null || parentFolder.isDeleted()) {
					if (matchedFoldersInTarget.containsKey(d.getSourceFolder())) {
						parentFolder = (Folder) matchedFoldersInTarget.get(d.getSourceFolder());
					} else {
						// possible error condition: either realizer made incorrect MergeData, or
						// client is confused about position of items in folder hierarchy of target
						// view
						throw new IllegalStateException(Res.formatKey(Res.TARGET_FOLDER_MISSING_FMT, new Object[] { d.getAction(), d.getDescription() }));
					}
				}

				try {
					if (!isDeleted(d.getSession(), parentFolder)) {
						targetToSourceMap = _PrivateMethods_.reverseShareToImpl(source, parentFolder, d.getSession().getSourceTipConfig());
						target = (Item) targetToSourceMap.keys().nextElement();
						if (newParent != null) {
							try {
								TreeItem targetParentItem = (TreeItem) (new ItemComparer(d.getSession())).find(parentFolder.getView(), newParent);
								((TreeItem) target).moveTo(targetParentItem);
							} catch (AmbiguousMatchException e) {
								// There are multiple matching parents. No way to choose the right one.
							}
						}
					}
				} catch (ServerException e) {
					String message = Res.formatKey(Res.FAILED_REVERSE_SHARE_ITEM_FMT, new String[] { parentFolder.getName() });
					String fmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] { source.getDisplayName(), source.getParentFolderHierarchy(),
							Res.getString(Res.VIEW_SOURCE), message, e.getMessage() });
					throw new SDKRuntimeException(fmt, e);
				}
				if (target instanceof Folder) {
					matchedFoldersInTarget.put(source, target);
				}
				d.setTargetItem(target);
				if (target != null) {
					// A differing view version marks the reverse share as not taken from the tip.
					d.setNonTipReverseShare(target.getViewVersion() != targetVersion);
					// The source becomes the item that the reverse share paired with the new target,
					// not the original source.
					d.setSourceItem((Item) targetToSourceMap.get(target));
				}

				// If a labeled source folder is reverse shared to an item which is not
				// labeled, no action should be performed on source folder itself.
				// Then, sourceItem should be set to null here.
				if (source.getView().getConfiguration().isLabelBased()
						&& (!d.getType().isBranchable() || d.getType().getName().equals("Folder"))) {
					d.setSourceItem(null);
				}
				d.getSession().addItemDifferenceForPreview(d);
			}
			d.getMergeData().resetAscendants();
		}
	});

	/**
	 * The <code>OVERWRITE</code> instance of this type describes an <code>
	 * ItemDifference</code> for which the target Item must be updated with the
	 * contents of the original merged Item, the one passed to the <code>setMergedItem</code>
	 * method of <code>ItemDifference</code>.
	 */
	public static final MergeAction OVERWRITE = define(new MergeAction(ID_OVERWRITE, ResIDs.OVERWRITE) {

		void apply(ItemDifference d) {
			Item mergedItem = d.getOriginalMergedItem();
			Item targetItem = d.getTargetItem();
			// Unlike MERGE, every mergeable property of the type is compared, not only the ones
			// listed in the merge data.
			Property[] properties = d.getMergeData().getType().getProperties();
			int numSets = 0;
			boolean setAttachments = false;
			for (int i = 0; i < properties.length; ++i) {
				Property p = properties[i];
				if (Session.isMergable(p) && !d.getMergeData().getOptions().isExcludedFromMerge(p)) {
					if (!Property.areValuesEqual(targetItem.getValue(p), mergedItem.getValue(p))) {
						if (Session.isAttachmentProperty(p)) {
							setAttachments = true;
						} else {
							try {
								targetItem.setValue(p, mergedItem.getValue(p));
								++numSets;
							} catch (PropertyNotWritableException e) {
							}
						}
					}
				}
			}

			if (setAttachments) {
				targetItem.setAttachments(mergedItem.getAttachmentNames(), mergedItem.getAttachmentIDs());
				++numSets;
			}

			targetItem.setComment(getComment(d));
			if (targetItem.getType().getName().equals("File")) {
				// Content is checked in only when the MD5 digests differ; equal content falls back
				// to a property update.
				if (!((File) targetItem).getMD5().equals(((File) mergedItem).getMD5())) {
					CheckinOptions opts = new CheckinOptions(d.getTargetItem().getView());
					opts.setCheckinReason(getComment(d));
					opts.setForceCheckin(true);
					if (d.getMergeData().getOptions().getBreakLocksAutomatically()) {
						if (targetItem.getMyLock() == 0) {
							opts.setLockType(16);
						}
					}

					d.m_mergePoint = MergeAction.checkin(d.getSourceItem(), targetItem, d.getMergedFileContent(), opts);
				} else {
					if (numSets > 0) {
						d.m_mergePoint = MergeAction.update(d.getSourceItem(), targetItem);
					}
				}
			} else {
				if (numSets > 0) {
					d.m_mergePoint = MergeAction.update(d.getSourceItem(), targetItem);
				}
			}

			if (targetItem instanceof Folder) {
				matchedFoldersInTarget.put(d.getSourceItem(), targetItem);
			}
			d.getMergeData().resetAscendants();
		}
	});

	public static final MergeAction FAIL = define(new MergeAction(ID_FAIL, ResIDs.FAIL) {

		void apply(ItemDifference d) {
			// Always throws, so any composite holding FAIL stops at this primitive.
			throw new IllegalStateException(Res.getString(Res.FAIL));
		}
	});

	/**
	 * Source and resulting Target items are considered to be merged, but no
	 * other action is performed.
	 */
	public static final MergeAction MARK_RESOLVED = define(new MergeAction(ID_MARK_RESOLVED, ResIDs.MARK_RESOLVED) {

		void apply(ItemDifference d) {
			Item source = d.getSourceItem();
			Item target = d.getTargetItem();
			d.m_mergePoint = recordMergePoint(source, target);
			if (target instanceof Folder) {
				matchedFoldersInTarget.put(source, target);
			}
			d.getMergeData().resetAscendants();
		}
	});

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Leaf methods
	////////////////////////////////////////////////////////////////////////////////////////////////

	private static String getComment(ItemDifference d) {
		// The merged item's comment is used only when it is non-empty and differs from the
		// session's original default comment. Otherwise the current default comment is used.
		Item mergedItem = d.getOriginalMergedItem();
		if (mergedItem != null) {
			String mergedComment = mergedItem.getComment();
			if (!mergedComment.equals("") && !mergedComment.equals(d.getSession().getOriginalDefaultComment())) {
				return mergedComment;
			}
		}
		return d.getSession().getDefaultComment();
	}

	private static final MergePoint checkin(Item source, Item target, java.io.File file, CheckinOptions opts) {
		try {
			((File) target).checkin(file, opts);
			return recordMergePoint(source, target);
		} catch (IOException e) {
			throw new SDKRuntimeException(e.getMessage(), e);
		} catch (ServerException e) {
			new ItemList(new Item[] { target }).populateNow((Property[]) null);
			String fmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] { target.getDisplayName(), target.getParentFolderHierarchy(),
					Res.getString(Res.VIEW_TARGET), Res.getString(Res.FAILED_CHECKIN), e.getMessage() });
			throw new SDKRuntimeException(fmt, e);
		}
	}

	private static final MergePoint update(Item source, Item target) {
		try {
			target.update();
			return recordMergePoint(source, target);
		} catch (ServerException e) {
			new ItemList(new Item[] { target }).populateNow((Property[]) null);
			String fmt = Res.formatKey(Res.WRAP_SERVER_EXCEPTION_FMT, new String[] { target.getDisplayName(), target.getParentFolderHierarchy(),
					Res.getString(Res.VIEW_TARGET), Res.getString(Res.FAILED_UPDATE_ITEM), e.getMessage() });
			throw new SDKRuntimeException(fmt, e);
		}
	}

	/**
	 * On servers with deleted-item support, the item is moved temporarily out of its folder, to
	 * the root folder or to the root's first subfolder when it already sits in the root. It is
	 * shared from there and then moved back under the parent found by root object ID. An item in a
	 * root folder with no subfolders is shared directly, with no move.
	 */
	private static Item shareNonRootTreeItem(ItemDifference d) {
		Item target;
		Item source = d.getSourceItem();
		Folder targetFolder = d.getTargetFolder();
		if (targetFolder == null || targetFolder.isDeleted()) {
			targetFolder = (Folder) matchedFoldersInTarget.get(d.getSourceFolder());
		}
		if (!d.getSession().getServer().getSupportedFeatures().hasDeletedItems()) {
			target = _PrivateMethods_.shareImpl(source, targetFolder);
		} else {
			View view = d.getSession().getSourceView();
			Folder detachedFolder = view.getRootFolder();

			Item tempRootItem = view.findItem(source.getType(), source.getID());

			if (tempRootItem.getParentFolder().equals(tempRootItem.getView().getRootFolder())) {
				if (tempRootItem.getParentFolder().getSubFolders().length <= 0) {
					return tempRootItem.shareTo(targetFolder);
				} else {
					detachedFolder = tempRootItem.getParentFolder().getSubFolders()[0];
				}
			}

			Folder oldFolder = tempRootItem.getParentFolder();
			tempRootItem.moveTo(detachedFolder);

			try {
				target = tempRootItem.shareTo(targetFolder);
			} finally {
				((TreeItem) tempRootItem).moveTo((TreeItem) findTreeItemWithRootObjectID(oldFolder, tempRootItem.getType(), ((TreeItem) tempRootItem)
						.getParentID()));
			}
		}
		return target;
	}

	private static Item findTreeItemWithRootObjectID(Folder f, Type type, int rootobjID) {
		Item[] items = f.getItems(type);
		for (int i = 0; i < items.length; i++) {
			if (items[i].getRootObjectID() == rootobjID) {
				return items[i];
			}
		}
		return null;
	}

	/**
	 * Scans every difference of the session on each call, so the cost grows with their number.
	 */
	private static boolean parentHasDifference(Session session, Type type, MergeAction action, int parentID) {
		// Looks for a difference on the parent item with the same action and type.
		for (DifferenceIterator it = session.getDifferences(); it.hasMoreDifferences();) {
			ItemDifference id = it.nextDifference();
			if (id.getAction().equals(action) && id.getType().equals(type) && id.getSourceItem().getObjectID() == parentID) {
				return true;
			}
		}
		return false;
	}

	//
	// Records a merge point on the target when both items share a root object but are distinct;
	// the reverse merge point is recorded too when their contents match.
	//
	private static MergePoint recordMergePoint(Item sourceItem, Item targetItem) {
		MergePoint mp = null;
		// A merge point is recorded only between two distinct objects with the same root object;
		// for anything else the result is null.
		if ((sourceItem.getRootObjectID() == targetItem.getRootObjectID()) && (sourceItem.getObjectID() != targetItem.getObjectID())) {
			mp = targetItem.recordMergePoint(sourceItem);
			if (MergeData.getItemsHaveSameContent(sourceItem, targetItem)) {
				sourceItem.recordMergePoint(targetItem);
			}
		}
		return mp;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Non-leaf methods
	////////////////////////////////////////////////////////////////////////////////////////////////

	public static final MergeAction MOVE_AND_MERGE = define(MOVE.followedBy(MERGE));
	/**
	 * Composites are built from constants defined above. Placing these lines before MOVE, MERGE,
	 * RE_PIN, DELETE or REVERSE_SHARE would call followedBy on null.
	 */
	public static final MergeAction MOVE_AND_RE_PIN = define(MOVE.followedBy(RE_PIN));
	public static final MergeAction DELETE_AND_REVERSE_SHARE = define(DELETE.followedBy(REVERSE_SHARE));
	public static final MergeAction MOVE_AND_OVERWRITE = define(MOVE.followedBy(OVERWRITE));

	/**
	 * The later name of FAIL: the action of an item is refused until it is reviewed.
	 */
	public static final MergeAction NEEDS_REVIEW = FAIL;

	MergeAction followedBy(MergeAction s) {
		if (s == null) {
			return this;
		} else {
			return new MergeAction.CompoundMergeAction(this, s);
		}
	}

	private class CompoundMergeAction extends MergeAction {

		public CompoundMergeAction(MergeAction a1, MergeAction a2) {
			super(a1, a2);
		}

		/**
		 * Primitives run in order on the same difference, so DELETE_AND_REVERSE_SHARE removes the
		 * target before reverse sharing. Each primitive calls resetAscendants itself.
		 */
		void apply(ItemDifference d) {
			for (int i = 0; i < m_primitives.length; ++i) {
				m_primitives[i].apply(d);
			}
		}
	}

	boolean isPrimitive() {
		return m_primitives.length == 1;
	}

	MergeAction[] getPrimitiveActions() {
		return m_primitives;
	}

	/**
	 * A null action counts as included. Order is ignored: each primitive of the given action only
	 * has to appear somewhere in this one, so MOVE_AND_MERGE includes both MERGE and MOVE.
	 */
	public boolean includes(MergeAction action) {
		if (action == null) {
			return true;
		} else {
			for (int i = 0; i < action.m_primitives.length; ++i) {
				boolean isIncluded = false;
				int id = action.m_primitives[i].m_mergeAction;
				for (int j = 0; j < this.m_primitives.length; ++j) {
					if (id == this.m_primitives[j].m_mergeAction) {
						isIncluded = true;
						break;
					}
				}
				if (!isIncluded) {
					return false;
				}
			}
		}
		return true;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Methods
	////////////////////////////////////////////////////////////////////////////////////////////////

	private static boolean isDeleted(Session session, Item i) {
		// The session flag is consumed here. The first check after a commit starts clears it and
		// reports not deleted, whatever the item's folders are; later checks walk the folders
		// again.
		if (session.m_commitStarted) {
			// The first check after a commit has started clears the flag and reports not deleted.
			session.m_commitStarted = false;
			return false;
		}

		// Only the ancestor folders are tested, not the item itself. A null parent ends the walk
		// with false.
		Folder f = i.getParentFolder();
		while (f != null) {
			if (f.isDeleted()) {
				return true;
			}
			f = f.getParentFolder();
		}
		return false;
	}

	private MergeAction(int id, String resID) {
		m_mergeAction = id;
		// A primitive is the single entry of its own m_primitives, which isPrimitive, equals and
		// the composite constructor rely on.
		m_resID = resID;
		m_primitives = new MergeAction[1];
		m_primitives[0] = this;
	}

	/**
	 * Builds a composite from two actions. Each primitive ID is a distinct bit, so overlapping
	 * bits mean the same primitive would appear twice. For example, MOVE (0x2) followed by MERGE
	 * (0x4) gives 0x6, while MOVE followed by a composite already holding MOVE is rejected. IGNORE
	 * is 0 and never trips the check.
	 */
	private MergeAction(MergeAction a1, MergeAction a2) {
		if (a1 == null || a2 == null) {
			Assert.internalError("MergeAction()");
		}
		int id1 = a1.getID();
		int id2 = a2.getID();
		if ((id1 & id2) != 0) {
			Assert.internalError("MergeAction.CompoundMergeAction(), id1=" + id1 + "; id2=" + id2);
		}
		m_mergeAction = (id1 | id2);
		int len1 = a1.m_primitives.length;
		int len2 = a2.m_primitives.length;
		// The primitives are kept in application order, those of a1 first and then those of a2, so
		// a composite built from composites flattens into one list.
		m_primitives = new MergeAction[len1 + len2];
		System.arraycopy(a1.m_primitives, 0, m_primitives, 0, len1);
		System.arraycopy(a2.m_primitives, 0, m_primitives, len1, len2);
	}

	public int getID() {
		return m_mergeAction;
	}

	abstract void apply(ItemDifference d);

	public String getName() {
		// Names are folded left to right with the composite format, so three primitives give
		// format(format(a, b), c).
		String name = Res.getString(m_primitives[0].m_resID);
		for (int i = 1; i < m_primitives.length; ++i) {
			String nextName = Res.getString(m_primitives[i].m_resID);
			name = Res.formatKey(ResIDs.COMPLEX_ACTION_FMT, new Object[] { name, nextName });
		}

		return name;
	}

	public String toString() {
		return getName();
	}

	/**
	 * Returns true if and only if the specified action equals this action.
	 */
	public boolean equals(Object other) {
		if (other == null) {
			return false;
		}

		if (this == other) {
			return true;
		}

		if (!(other instanceof MergeAction)) {
			return false;
		}

		MergeAction otherAction = (MergeAction) other;

		// Equality compares primitive IDs in order, not the combined bit mask. MOVE followed by
		// MERGE therefore differs from MERGE followed by MOVE, although both have ID 0x6; hashCode
		// follows the same sequence.
		if (m_primitives.length != otherAction.m_primitives.length) {
			return false;
		}

		for (int i = 0; i < m_primitives.length; ++i) {
			if (m_primitives[i].m_mergeAction != otherAction.m_primitives[i].m_mergeAction) {
				return false;
			}
		}

		return true;
	}

	public int hashCode() {
		int r = m_primitives.length;
		for (int i = 0; i < m_primitives.length; ++i) {
			// For MOVE_AND_MERGE, r starts at 2 (two primitives), then becomes 37*2+2 = 76, then
			// 37*76+4 = 2816.
			r = 37 * r + m_primitives[i].m_mergeAction;
		}
		return r;
	}

	private static final String SEPARATOR = ";";

	public String toSerializedString() {
		// Primitive IDs are written in decimal and joined by ";". For example, MOVE_AND_MERGE
		// gives "2;4" and REVERSE_SHARE alone gives "32".
		String r = Integer.toString(m_primitives[0].m_mergeAction);
		for (int i = 1; i < m_primitives.length; ++i) {
			r += SEPARATOR + Integer.toString(m_primitives[i].m_mergeAction);
		}
		return r;
	}

	/**
	 * Reverses toSerializedString. An empty string yields null, an unknown ID throws
	 * IllegalArgumentException and a non-numeric token throws NumberFormatException. A multi-ID
	 * string yields a new composite that is equal to, but not the same instance as, the defined
	 * constant.
	 */
	public static MergeAction fromSerializedString(String s) {
		if (s.equals("")) {
			return null;
		}
		MergeAction ma = null;
		StringTokenizer tok = new StringTokenizer(s, SEPARATOR);
		while (tok.hasMoreTokens()) {
			String t = tok.nextToken();
			MergeAction ma2 = fromInt(Integer.parseInt(t));
			if (ma == null) {
				ma = ma2;
			} else {
				ma = ma.followedBy(ma2);
			}
		}

		return ma;
	}

	public static MergeAction fromInt(int x) {
		if (x == ID_IGNORE) {
			return IGNORE;
		} else if (x == ID_RE_PIN) {
			return RE_PIN;
		} else if (x == ID_MOVE) {
			return MOVE;
		} else if (x == ID_MERGE) {
			return MERGE;
		} else if (x == ID_DELETE) {
			return DELETE;
		} else if (x == ID_SHARE) {
			return SHARE;
		} else if (x == ID_REVERSE_SHARE) {
			return REVERSE_SHARE;
		} else if (x == ID_OVERWRITE) {
			return OVERWRITE;
		} else if (x == ID_FAIL) {
			return FAIL;
		} else if (x == ID_MARK_RESOLVED) {
			return MARK_RESOLVED;
		}
		throw new IllegalArgumentException();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Variables
	////////////////////////////////////////////////////////////////////////////////////////////////

	private int m_mergeAction = ID_IGNORE;
	private String m_resID = null;
	protected MergeAction[] m_primitives = null;
}
