/*
 * Creates a folder through NewFolderWizard for exactly one selected existing folder, after
 * checking the create permission. A successful wizard hands the new folder to the container
 * through itemsAdded. Callers may first set a default parent and folder name, and cleanup clears
 * both.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NewFolderWizard;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Folder;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

public class FolderNewOp extends BulkItemsOperation {

	/**
	 * These fields are optional presets for the next run of the wizard; null means the selection
	 * and the wizard's own default are used.
	 */
	private Folder m_defaultParent = null;
	private String m_defaultFolderName = null;

	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	public String getID() {
		return "cylavan.folder.new"; //$NON-NLS-1$
	}

	public void setSelectedParentFolder(Folder parent) {
		m_defaultParent = parent;
	}

	public void setDefaultFolderName(String name) {
		m_defaultFolderName = name;
	}

	protected void cleanup() {
		m_defaultParent = null;
		m_defaultFolderName = null;
	}

	/**
	 * Null, new and non-Folder entries all go to skipped, null entries included. A null list
	 * yields an empty result.
	 */
	protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped) {
		ViewMemberList result = new ViewMemberList();
		if (list != null) {
			for(int i=0; i<list.size(); i++) {
				ViewMember item = list.getAt(i);
				if (item != null && !item.isNew() && item instanceof Folder) {
					result.add(item);
				} else {
					skipped.add(item);
				}
			}
		}
		return result;
	}

	/**
	 * Exactly one member is required, and it must be an existing Folder in a view that is neither
	 * read-only nor a MergePreview.
	 */
	protected boolean isEnabled(IViewMembers list) {
		if (list == null) {
			return false;
		}
		if (list.size() != 1) {
			return false;
		}
		ViewMember item = list.getAt(0);
		boolean roView = isViewRO(item.getView());
		if (roView
       || (item.getView() instanceof MergePreview)) {
			return false;
		}
		return (!item.isNew() && item instanceof Folder);
	}

	protected IViewMembers[] segregate(IViewMembers selection) {
		// The whole selection forms a single group, so doBulkOperation runs once.
		return new IViewMembers[] { selection };
	}

	protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler errorHandler) {
		// doBulkOperation receives the already filtered items, but it applies the same enablement
		// rule again before showing anything.
		if (!isEnabled(validItems)) {
			return false;
		}
		Folder currentFolder = (Folder)validItems.getAt(0);
		Folder root = getRoot(currentFolder);
		// The permission is checked against the selected folder and its type, even when a preset
		// parent later replaces it for the wizard.
		if (!currentFolder.hasPermissions(new PermissionCollection(Permission.GENERIC_CREATE_NEW_OBJECT), currentFolder.getType())) {
			m_context.showError(NewFolderWizard.getNoRightsMsg());
			return false; // operation failed
		} else {
			if (m_defaultParent != null) {
				currentFolder = m_defaultParent;
			}
			NewFolderWizard dialog = NewFolderWizard.create(container, root, currentFolder);
			if (m_defaultFolderName != null) {
				dialog.setDefaultFolderName(m_defaultFolderName);
			}
			boolean success = m_context.showNewFolderWizard(dialog);
			if (success) {
				// Only the folder the wizard reports as new is added, and the container learns of
				// it only when the wizard succeeds.
				container.itemsAdded(new ViewMemberList(dialog.getNewFolder()));
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Walks up the parent chain until a folder has no parent. For example, c under b under a
	 * returns a, and a null folder returns null.
	 */
	private static Folder getRoot(Folder f) {
		if (f == null) {
			return null;
		}
		if (f.getParentFolder() == null) {
			return f;
		}
		return getRoot(f.getParentFolder());
	}
}
