package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CustomPropertyComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.Server;
import com.cylavan.ViewMember;

/**
 * Implements customization of a type in a view.
 */
public class CustomizeTypeOp extends MultiItemsOperation {

    /**
     * Takes no arguments; behaviour comes from the overrides below and from the base operation.
     */
    public CustomizeTypeOp() {
        super();
    }

    /**
     * Gets the operation ID.
     *
     * @return the customize operation ID.
     */
    public String getID() {
        return "cylavan.item.customize";
    }

    /**
     * Specifies whether to use a progress dialog.
     *
     * @return false.
     */
    protected boolean useProgressDialog() {
        return false;
    }

    /** @{inheritDoc} */
    protected String getSkippedMessage() { return null; }


    /**
     * Specifies whether the operation is enabled.
     *
     * @param item an ItemContainer instance.
     *
     * @param h the error handler.
     *
     * @return true if the server has Elite, Enterprise or Customization or
     *              false otherwise.
     */
    protected boolean isEnabled(ItemContainer item, ErrorHandler h) {
        // Enabled when the server has any one of the Elite, Enterprise or Customization product
        // codes.
        Server s = item.getItemType().getServer();
        return (s.hasProductCode(Server.ProductCode.ELITE) ||
                s.hasProductCode(Server.ProductCode.ENTERPRISE) ||
                s.hasProductCode(Server.ProductCode.CUSTOMIZATION) );
    }

    /** @{inheritDoc} */
    protected boolean isItemEnabled(ViewMember item) {
        // Every item qualifies, because the customization applies to the type and not to single
        // items.
        return true;
    }

    /** @{inheritDoc} */
    protected boolean isEnabledForROView() {
        return true;
    }

    /** @{inheritDoc} */
    protected String getItemDisplayName(ViewMember item) { return null; }

    /** @{inheritDoc} */
    protected String getOperationDisplayName() { return null; }

    /**
     * Runs the items action on the given container and cleans up afterwards.
     *
     * @param context an ItemContainer instance.
     *
     * @param h the error handler.
     */
    public void performAction(Object context, ErrorHandler h) {
        try {
            // Any other kind of context is ignored, but cleanup still runs.
            if (context instanceof ItemContainer) {
                ItemContainer container = (ItemContainer) context;
                performItemsAction(container, h);
            }
        }
        finally {
            // Runs even when performItemsAction throws, so the operation is always cleaned up.
            cleanup();
        }
    }

    /**
     * Displays the Customization Properties dialog.
     *
     * @param c the ItemContainer instance that was passed in to the performAction method.
     *
     * @param h the error handler.
     *
     * @return true.
     */
    protected boolean actionStarted(ItemContainer c, ErrorHandler h) {
        final CustomPropertyComponent comp = new CustomPropertyComponent();
        // The container's item type must be a ViewMember.Type, or this cast throws
        // ClassCastException.
        comp.initByType((ViewMember.Type) c.getItemType());
        m_context.showClose(comp, c, Res.getString(Res.CUSTOMIZE_PROP_DIALOG_TITLE));
        return true;
    }

    /**
     * Performs no action. 
     *
     * @param container the ItemContainer instance that was passed in to the performAction method.
     *
     * @param progress the OperationControl instance.
     *
     * @param h the error handler.
     *
     * @return 0;
     */
    protected int performSingleItemAction(ViewMember item, boolean last,
        ItemContainer container, OperationControl progress, ErrorHandler h) {
      // Has no per-item work, since the dialog in actionStarted handles the whole type.
      return 0;
    }

    /** @{inheritDoc} */
    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h) {
        // Refreshes all items, not only the selected ones, because the dialog edits the type they
        // all share.
        c.refreshProperties(c.getAllItems());
    }
}
