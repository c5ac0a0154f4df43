package com.borland.cylavan.gui.model.action;

/**
 * Calls the appropriate edit dialog for an item from an item history.
 */
public class HistoryItemEditOp extends ItemEditOp {
    /**
     * The only difference from ItemEditOp besides the ID is this flag returning true.
     */
    protected boolean forHistory() {
        return true;
    }

    public String getID() {
        return "cylavan.history.props";
    }
}
