/*
 * Opens compare/merge for the active process item of the active view. performDesktopAction checks
 * isEnabled, which requires both an active view and an active process item. It then wraps that
 * item in a single-entry member list, builds VCMOptions for the view's server, and creates the
 * compare/merge view only when the wizard returns true.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.Item;
import com.cylavan.View;

public class ActivePIViewCompareMergeOp extends DesktopOperation {

	public ActivePIViewCompareMergeOp() {
		super();
	}

	@Override
	public void performDesktopAction(CylaVanDesktop desktop, ErrorHandler handler) {
		if (!isEnabled(desktop, handler))
			return;

		// This is non-null because isEnabled has just checked it.
		Item activePI = getActiveProcessItem(desktop);
		IViewMembers items = new ViewMemberList(activePI);

		IViewMembers[] arr = { items };

		View curView = desktop.getActiveView();

		VCMOptions options =
			new VCMOptions(curView.getServer(), arr, false, true);

		// When the wizard returns false, nothing further happens.
		if (m_context.showVCMWizard(desktop, curView, options))
			DialogUtils.createVCMView(options, desktop, handler);

	}

	@Override
	public boolean isEnabled(CylaVanDesktop desktop, ErrorHandler handler) {
		View view = desktop.getActiveView();

		if (view != null) {
			if (getActiveProcessItem(desktop) != null) {
				return true;
			}
		}
		return false;
	}

    private Item getActiveProcessItem(CylaVanDesktop desktop) {
        return desktop.getActiveViewComponent().getActiveProcessItem();
	}

	public String getID() {
		return "cylavan.activepi.comparemerge";
	}
}
