/*
 * Moves the desktop from one selected share to the item it points at. isEnabled and
 * performItemReferencesAction check the same conditions: exactly one selected reference and a
 * desktop reachable from the container. The item is looked up in the share's view by the source
 * item's type and the share's VMID, and when the view has no such item, the view itself is shown
 * instead.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.DialogUtils;
import com.borland.cylavan.gui.model.CylaVanDesktop;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IReferenceContainer;
import com.borland.cylavan.gui.model.ShortcutContainer;
import com.cylavan.Item;
import com.cylavan.Share;
import com.cylavan.View;

/**
 * Select Item on a reference: shows the view that holds the selected reference, with the
 * referenced item selected in its folder.
 */
public class NavigateToItemReferenceOp extends ItemReferenceOperation
{
    public String getID()
    {
        return OperationNames.REFERENCE_SELECT_ITEM;
    }

    protected boolean isEnabled(IReferenceContainer container, ErrorHandler h)
    {
        Share[] refs = container.getSelectedReferences();
        return refs != null && refs.length == 1 && DialogUtils.getDesktop(container) != null;
    }

    protected void performItemReferencesAction(IReferenceContainer container, ErrorHandler h)
    {
        Share[] selected = container.getSelectedReferences();
        CylaVanDesktop desktop = DialogUtils.getDesktop(container);
        if (selected == null || selected.length != 1 || desktop == null)
        {
            return;
        }
        Share ref = selected[0];
        Item source = container.getSourceItem();
        View view = ref.getView();
        int id = ref.getVMID();
        Item item = view.findItem(source.getType(), id);
        // A null result from findItem falls back to the view's shortcut, which opens at its root
        // folder.
        ShortcutContainer sc = item != null ? OpenURLOp.getShortcut(item) : OpenURLOp.getShortcut(view);
        if (sc != null)
        {
            // false is the same flag that OpenURLOp passes to navigate as its editItems value.
            desktop.navigate(sc, false);
        }
    }
}
