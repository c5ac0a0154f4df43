package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;

/**
 * This class enables the comparison a two items adopting the first item as the 
 * base item and the second item as the source item. Only two items can be compared.
 */
public class ItemComparePropsOp extends BulkItemsOperation {
    public ItemComparePropsOp () {
    }

    public String getID() {
        return "cylavan.item.compareprops";
    }

     protected IViewMembers getValidItems (IViewMembers list, ViewMemberList skipped) {
        return list;
    }
    /**
     * Enabled only when exactly two items are selected. The first is the base and the second the
     * source.
     */
    protected boolean isEnabled(IViewMembers list) {
        return ((list != null) && (list.size() == 2));              
    }

    /**
     * The two items are passed in selection order. The result is false whether or not the dialog
     * was shown.
     */
    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h) {
        // Obtain the shared operation listener manager instance
        OperationListenerManager.getManager();
        
        // Display the comparison dialog.
        m_context.showComparePropsDialog(container, validItems.getAt(0), validItems.getAt(1));

        return (false);        
    }        

    protected IViewMembers[] segregate(IViewMembers selection) {
        return  (new IViewMembers[] { selection });      
    }     
}
