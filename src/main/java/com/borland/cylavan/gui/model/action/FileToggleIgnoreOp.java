/*
 * Toggles whether the selected files are on the default XML ignore list, as a multi-item operation
 * that runs without a progress dialog. isEnabled needs at least one file in a writable view,
 * within the selection limit. actionStarted rejects an empty selection, performSingleItemAction
 * toggles each item, and actionEnded refreshes the properties of the items that succeeded.
 * performAction offers the same toggle for a single Item.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.XMLIgnoreListManager;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.ViewMember;

public class FileToggleIgnoreOp extends MultiItemsOperation
{
    /**
     * Return a non-null, non-empty string identifying this action.
     */
    @Override
	public String getID()
    {
        return "cylavan.file.ignore";
    }
    /**
     * Adds the file when it is absent from the ignored set and removes it when present, so two
     * calls restore the first state; a null item returns false without touching the manager.
     */
    public boolean performAction(Item item, OperationControl control) throws Exception {
        if (item == null)
            return false;
        XMLIgnoreListManager manager = XMLIgnoreListManager.getDefault();
        // The cast expects only files here; any other Item throws ClassCastException.
        File file = (File)item;
        if (!manager.getIgnoredFiles().contains(file)) {
            manager.addIgnoreFile(file);
        } else {
            manager.removeIgnoreFile(file);
        }
        return true;
    }
    @Override
	protected boolean useProgressDialog() {
        return false;
    }
    @Override
	protected String getSkippedMessage() {
        return "";
    }
    @Override
	protected boolean isItemEnabled(ViewMember item) {
        // The instanceof test is false for null, so only files pass.
        if (item == null || !(item instanceof com.cylavan.File)) {
            return false;
        }
        return true;
    }
    @Override
    protected boolean isEnabled(ItemContainer c, ErrorHandler h) {
        IViewMembers items = c.getSelectedItems();
        boolean enabled = false;
        if (items != null) {
            int len = items.size();
            int max = getMaxSelection();
            // A negative maximum means no limit; with a maximum of 3, selecting 4 items disables
            // the action before any item is checked.
            if (max >= 0 && len > max) {
                return false;
            }
            boolean readOnlyOK = isEnabledForROView();
            for (int i = 0; i < len; i++) {
                ViewMember item = items.getAt(i);
                // Enabled if the view allows it and the item is a file.
                if ((readOnlyOK || !isViewRO(item.getView())) && isItemEnabled(item)) {
                    enabled = true;
                    break;
                }
            }
        }
        return enabled;
    }
    @Override
    protected boolean isEnabledForROView() {
        return false;
    }
   /**
     * About to start processing. Perform checks and return
     * true if we are to proceed.
     */
    @Override
	protected boolean actionStarted(ItemContainer c, ErrorHandler h) {
        IViewMembers items = c.getSelectedItems();
        // An empty selection stops the operation before any item is processed.
        if (items.size() <= 0) {
            return false;
        }
        return true;
    }
    @Override
    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h) {
        // Properties are refreshed only for items that succeeded, and not at all when none did.
        if (event.getSuccess().size() > 0) {
            c.refreshProperties(event.getSuccess());
        }
    }
    @Override
    protected String getItemDisplayName(ViewMember item) {
        return SDKDisplayNames.getItemPrimaryDisplay(item);
    }
    @Override
    protected String getOperationDisplayName() {
        return Res.getString(Res.FILE_IGNORE_OPERATION_NAME);
    }
    @Override
    protected int performSingleItemAction(ViewMember item, boolean last, ItemContainer container, OperationControl progress, ErrorHandler h) {
        if (item == null) {
            return 2;
        }
        // Toggle the already ignored flag for the local file.
        XMLIgnoreListManager manager = XMLIgnoreListManager.getDefault();
        File file = (File)item;
        // Membership here is checked by the file's full name rather than the File object; a name
        // found in the set removes the file, otherwise the file is added.
        if (manager.getIgnoredFiles().contains(file.getFullName())) {
            manager.removeIgnoreFile(file);
        } else {
            manager.addIgnoreFile(file);
        }
        return 0;
    }
}
