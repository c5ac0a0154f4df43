/*
 * Defines an item-list operation that skips new items and reports true for every other item
 * without doing further work of its own. Its names and messages are read from the file package's
 * resources.
 */
package com.caltalix.cylavan.gui.file;

import com.borland.cylavan.gui.model.action.OperationControl;
import com.borland.cylavan.gui.swing.ItemsPane;
import com.caltalix.cylavan.gui.ItemListOperation;
import com.cylavan.File;
import com.cylavan.ViewMember;

public class UpgradeStatusOperation extends ItemListOperation {
    
    /**
     * Create a new UpgradeStatusOperation
     * @param component the ItemsPane on which the operation is being performed
     */
    public UpgradeStatusOperation(ItemsPane component) {
        super(component);
    }

    public boolean isActionEnabled(ViewMember vm) {
        return false;
    }

    public boolean isEnabledForROView() {
        return true;
    }

    public boolean shouldSkip(ViewMember vm) {
        // New items are skipped, and getSkippedMessage supplies the text used for them.
        return vm.isNew();
    }
    
    public String getSkippedMessage() {
        return Res.getString(Res.UPDATE_STATUS_SKIPPED_MESSAGE);
    }
    
    public boolean performAction(ViewMember vm, OperationControl opControl) throws Exception {
        // Returns true without acting on the item.
        return true;
    }

    public String getOperationName() {

        return Res.getString(Res.UPDATE_STATUS_OPERATION_NAME);
    }

    public String getItemDisplayName(ViewMember vm) {
        // Casts to com.cylavan.File, so an item of another type throws ClassCastException here.
        return ((File)vm).getName();
    }

    public String getID() {
        return "cylavan.file.upgradestatus";
    }
}
