/*
 * Asks each selected file to recompute its own status through updateStatus, under a progress
 * dialog. Afterwards it refreshes the container's properties for the items that succeeded.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.ViewMember;

import java.io.IOException;

public class FileUpdateStatusOp extends MultiItemsOperation {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	public String getID() {
		return "cylavan.file.updatestatus"; //$NON-NLS-1$
	}

	protected String getSkippedMessage() {
		return Res.getString(Res.UPDATE_STATUS_SKIPPED_MSG);
	}

	public String getOperationDisplayName() {
		return Res.getString(Res.UPDATE_STATUS_OPERATION);
	}

	public String getItemDisplayName(ViewMember item) {
		return ((com.cylavan.File)item).getName();
	}

	protected boolean isEnabledForROView() {
		return true;
	}

	/**
	 * Unlike the make-current operation, any existing File qualifies whatever its current status,
	 * so the status is never read here.
	 */
	protected boolean isItemEnabled(ViewMember item) {
		if (item.isNew()) {
			return false;
		}
		if (!(item instanceof com.cylavan.File)) {
			return false;
		}
		return true;
	}

	protected boolean useProgressDialog() {
		return true;
	}

	protected boolean actionStarted(ItemContainer container, ErrorHandler errorHandler) {
		return true;
	}

	protected void actionEnded(ItemContainer container, PostItemsOpEvent event, ErrorHandler errorHandler) {
		container.refreshProperties(event.getSuccess());
	}

    protected int performSingleItemAction(
		ViewMember item,
		boolean last,
		ItemContainer container,
		OperationControl progress,
		ErrorHandler errorHandler)
	{
		// A null, new or non-File item returns 2 without updateStatus being called.
		try {
			if (item == null) {
				return 2;
			}
			if (item.isNew()) {
				return 2;
			}
			if (!(item instanceof com.cylavan.File)) {
				return 2;
			}
			com.cylavan.File file = (com.cylavan.File)item;
			file.updateStatus();
		} catch (IOException ioe) {
			// An IOException from updateStatus escapes wrapped in the unchecked NestedException.
			throw new NestedException(ioe);
		}
		return 0;
	}
}
