/*
 * Opens the access rights viewer for one selected item. The selection is capped at one item. The
 * item must not be new and must not belong to a MergePreview view, and read-only views are
 * allowed. performSingleItemAction passes the container, item and item's server to
 * AccessRightsActionUtils and always returns 0. No progress dialog or display names are used.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.MergePreview;

//-------------------------------------------------------------------------
// Show access rights for this item
//-------------------------------------------------------------------------

/**
 * This class provides the ability to view the accessrights for an item
 */
public class ItemAccessRightsOp extends MultiItemsOperation {
    private static final String EMPTY_STRING = ""; 

    public ItemAccessRightsOp() {
    }

    public String getID() {
        return "cylavan.item.accessrights";
    }
    protected boolean useProgressDialog() {
        return false;
    }
    protected String getSkippedMessage() {
        return null;
    }
    /**
     * A limit of 1 keeps the operation off when more than one item is selected.
     */
    protected int getMaxSelection() {
        return 1;
    }

    protected boolean isItemEnabled (ViewMember item) {
        // can't have access rights on a new or merge item...
        return item != null && !item.isNew() && !(item.getView() instanceof MergePreview);        
    }
    
    protected boolean isEnabledForROView() {
        return true;    
    }
    protected boolean actionStarted(ItemContainer c, ErrorHandler h) {
        return true;
    }
    
    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h) {
    }
    /**
     * Empty names are returned because no progress dialog is shown.
     */
    protected String getItemDisplayName(ViewMember item) {
        return EMPTY_STRING;    
    }

    protected String getOperationDisplayName() {
        return EMPTY_STRING;    
    }
    protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container, OperationControl progress, ErrorHandler h) {
        AccessRightsActionUtils.showAccessRightsViewer(container, item, item.getServer());
        return 0;
    }
}
