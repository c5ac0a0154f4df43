/*
 * Shows the labels dialog for one existing folder. When the user has changed labels, the "Label"
 * details pane of the desktop's active view component is refreshed. There is no progress dialog,
 * and actionEnded refreshes the container's properties.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.FolderLabelsComponent;
import com.borland.cylavan.gui.ViewComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.cylavan.Folder;
import com.cylavan.ViewMember;

public class FolderLabelsOp extends MultiItemsOperation {

	// ------------------------------------------------------------------------
	// Constants
	// ------------------------------------------------------------------------
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	// ------------------------------------------------------------------------
	// Overrides
	// ------------------------------------------------------------------------
	public String getID() {
		return "cylavan.folder.label"; //$NON-NLS-1$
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
		return ((Folder)item).getName();
	}

	protected boolean isEnabledForROView() {
		return true;
	}

	protected boolean isItemEnabled(ViewMember item) {
		// The null test is also covered by instanceof, which is false for null.
		return (item != null && item instanceof Folder && !item.isNew());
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
		// A null, non-Folder or new item returns 1 and no dialog is shown.
		if (item == null || !(item instanceof Folder)) {
			return 1;
		}
		if (item.isNew()) {
			return 1;
		}
		Folder folder = (Folder)item;
		FolderLabelsComponent comp = new FolderLabelsComponent(folder);
		m_context.showOK(comp, container, Res.getString(ResIDs.FOLDER_LABELS_DIALOG_TITLE));
		CylaVanDesktop desktop = CylaVanDesktopContext.getDesktop();
		if (desktop != null) {
			// isLabelsChanged is read after showOK returns. Without a desktop or an active view
			// component, nothing is refreshed, and the method returns 0 either way.
			if (comp.isLabelsChanged()) {
				ViewComponent vc = desktop.getActiveViewComponent();
				if (vc != null) {
					vc.refreshDetailsPane("Label"); //$NON-NLS-1$
				}
			}
		}
		return 0;
	}
}
