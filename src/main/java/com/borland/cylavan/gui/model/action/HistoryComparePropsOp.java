package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.ViewMember;

/**
 * Compares the properties of two revisions from an item history.
 */

public class HistoryComparePropsOp extends BulkItemsOperation {

    public String getID() {
        return "cylavan.history.compareprops";
    }

    protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped) {
        // cant really filter at this point, the dialog will validate further
        return list;
    }

    /**
     * This list-based check always disables; enabling is decided by the container-based override
     * below.
     */
    protected boolean isEnabled(IViewMembers list) {
        return false;
    }


    protected boolean isEnabled(ItemContainer container, ErrorHandler handler) {

        IViewMembers selected = container.getSelectedItems();
        IViewMembers all = container.getAllItems();

        // two selected revisions are compared with each other
        if (selected.size() == 2) {
            return true;
        }

        // a single selected revision is compared with the source item
        if (selected.size() == 1 && all.size() > 1) {
            return true;
        }

        return false;
    }

    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler handler) {
        ViewMember left = null;
        ViewMember right = null;

        // check if we are comparing item history to latest version
        if (validItems.size() == 1) {
            // Casts without checking; the one-item case assumes the container is an item history.
            IItemHistory hist = (IItemHistory) container;
            left = validItems.getAt(0);
            right = hist.getSourceItem();
        } else if (validItems.size() == 2) {
            // The second selected item is shown on the left and the first on the right.
            left = validItems.getAt(1);
            right = validItems.getAt(0);
        }

        OperationListenerManager.getManager();
        m_context.showComparePropsDialog(container, left, right);

        // Returns false even after the dialog has been shown.
        return false;
    }

    /**
     * Segregate all items into 1 group, satisfies bulk ops requirement
     */

    protected IViewMembers[] segregate(IViewMembers selection) {
        // Everything selected forms one group, so doBulkOperation runs once with the whole
        // selection.
        return new IViewMembers[]{selection};
    }


}
