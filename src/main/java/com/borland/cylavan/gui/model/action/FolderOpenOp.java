/*
 * Opens the local directory behind each selected member with RuntimeEnvironment.launchFile, for up
 * to five members. For a folder this is its own path; for an item it is its parent folder's path.
 * A member is enabled only when that directory exists, and nothing is refreshed afterwards.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.ViewMember;

import java.io.IOException;

public class FolderOpenOp extends MultiItemsOperation {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	public String getID() {
		return "cylavan.folder.local.open"; //$NON-NLS-1$
	}

	protected String getSkippedMessage() {
		return null;
	}

	protected int getMaxSelection() {
		return 5;
	}

	public String getOperationDisplayName() {
		return EMPTY_STRING;
	}

	public String getItemDisplayName(ViewMember item) {
		return SDKDisplayNames.getItemPrimaryDisplay(item);
	}

	protected boolean isEnabledForROView() {
		return true;
	}

	protected boolean isItemEnabled(ViewMember item) {
		// A member that is neither a Folder nor an Item has no local path, and so it is disabled.
		java.io.File useThis = getLocalFileForItem(item);
		if (useThis == null) {
			return false;
		}
		// The path must exist and be a directory; a plain file at that path disables the member.
		return (useThis != null && useThis.exists() && useThis.isDirectory());
	}

	protected boolean useProgressDialog() {
		return false;
	}

	protected boolean actionStarted(ItemContainer container, ErrorHandler errorHandler) {
		return true;
	}

	protected void actionEnded(ItemContainer container, PostItemsOpEvent event, ErrorHandler errorHandler) {
		// no-op
	}

	protected int performSingleItemAction(
		ViewMember item,
		boolean last,
		ItemContainer container,
		OperationControl progress,
		ErrorHandler errorHandler)
	{
		// A failing member returns 2, while a member with no local path at this point returns 1.
		if (!isItemEnabled(item)) {
			return 2;
		}
		try {
			java.io.File useThis = getLocalFileForItem(item);
			if (useThis != null) {
				RuntimeEnvironment.launchFile(useThis, errorHandler);
			} else {
				return 1;
			}
		} catch (IOException ioe) {
			// An IOException from launching is wrapped in the unchecked NestedException.
			throw new NestedException(ioe);
		}
		return 0;
	}

	/**
	 * Only the paths are read here; the file system is not touched, and isItemEnabled does the
	 * existence check.
	 */
	private java.io.File getLocalFileForItem(ViewMember item) {
		// use the folder's own local path
		if (item instanceof Folder) {
			return new java.io.File(((Folder)item).getPath());
		}
		// otherwise find the java.io.File of this item's parent folder
		if (item instanceof Item) {
			return new java.io.File(((Item)item).getParentFolder().getPath());
		}
		return null;
	}
}
