/*
 * Opens a single selected file with FileUtils.openFile, without a progress dialog. getMaxSelection
 * caps the selection at one item. isItemEnabled decides which files qualify and is checked again
 * before opening. The container's properties are refreshed when the action ends.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.Item;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;

public class FileOpenOp extends MultiItemsOperation {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	public String getID() {
		return "cylavan.file.open"; //$NON-NLS-1$
	}

	protected String getSkippedMessage() {
		return null;
	}

	protected int getMaxSelection() {
		return 1;
	}

	public String getOperationDisplayName() {
		return EMPTY_STRING;
	}

	public String getItemDisplayName(ViewMember item) {
		return ((com.cylavan.File)item).getName();
	}

	protected boolean isEnabledForROView() {
		return true;
	}

	/**
	 * Any File qualifies unless it is an Item inside a MergePreview whose session reports an
	 * unresolved difference for it. A file in an ordinary view leaves diff null, so it is enabled.
	 * A merged item with an unresolved difference is disabled, and non-File members never qualify.
	 */
	protected boolean isItemEnabled(ViewMember item) {
		boolean enabled = false;
		if (item instanceof com.cylavan.File) {
			ItemDifference diff = null;
			if (item instanceof Item) {
				View view = item.getView();
				if (view instanceof MergePreview) {
					Session session = ((MergePreview)view).getSession();
					diff = session.getDifferencesForMergedItem((Item)item);
				}
			}
			enabled = (diff == null || !diff.isUnresolved());
		}
		return enabled;
	}

	protected boolean useProgressDialog() {
		return false;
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
		// The enablement check is repeated here, and a failing item returns 1 without opening
		// anything.
		if (!isItemEnabled(item)) {
			return 1;
		}
		try {
			FileUtils.openFile((com.cylavan.File)item, errorHandler);
		} catch (IOException ioe) {
			// An IOException from opening is wrapped in the unchecked NestedException, because the
			// method declares no checked exceptions.
			throw new NestedException(ioe);
		}
		return 0;
	}
}
