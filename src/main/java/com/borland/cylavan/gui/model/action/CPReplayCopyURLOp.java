/*
 * Copies the selected change package to the clipboard as TransferableItems. It is enabled only
 * when the source is a replay context whose selection is a ChangePackage.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.TransferableItems;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.ChangePackage;

/**
 * Copies URL of a change package to clipboard.
 */
public class CPReplayCopyURLOp extends CPReplayOp {
    public String getID() {
        return "cylavan.cp.replay.copy.url";
    }

    public boolean isEnabled(Object source, ErrorHandler handler) {
        return getSelectedChangePackage(source) != null;
    }

    public void performAction(Object source, ErrorHandler handler) {
        final ChangePackage cp = getSelectedChangePackage(source);
        if (cp != null) {
            // The package is wrapped in a one-element ViewMemberList, so the clipboard holds the
            // same item form used for other copied view members.
            final TransferableItems tr = new TransferableItems(new ViewMemberList(cp));
            RuntimeEnvironment.copyToClipboard(tr);
        }
    }
}
