/*
 * Checks out one historical revision to a location the user picks. actionStarted builds a
 * CheckoutToComponent prefilled from the single selected file and shows it as an OK/Cancel dialog.
 * performSingleItemAction then reads the chosen path and EOL from that same component, runs a
 * forced checkout to the path and clears the folder state cache. cleanup drops the component, and
 * actionEnded tells the history its data changed.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.CheckoutToComponent;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.ViewMember;

/**
 * This operation allows for the checkout of a historical
 * revision of a File. It will support the user choosing a
 * destination location for the resultant local file.
 */
public class HistoryCheckoutToOp extends MultiItemsOperation {
    private static final String EMPTY = "";
    /**
     * Holds the dialog between actionStarted, which creates it, and performSingleItemAction, which
     * reads it. It is null before the first action and after cleanup.
     */
    CheckoutToComponent m_checkout;

    protected void cleanup() {
        super.cleanup();
        m_checkout = null;
    }

    public String getID() {
        return "cylavan.history.checkoutto";
    }

    protected boolean useProgressDialog() {
        return false;
    }

    protected String getSkippedMessage() {
        return null;
    }

    public int getMaxSelection() {
        return 1;
    }

    protected boolean isItemEnabled(ViewMember item) {
        if (item.isNew()) {
            return false;
        }
        if (!(item instanceof File)) {
            return false;
        }

        if (FileUtils.isUnresolvedMerge((File) item)) {
            return false;
        }
        return true;
    }

    protected boolean isEnabled(ItemContainer container, ErrorHandler handler) {
        if (!(container instanceof IItemHistory)) {
            return false;
        }
        return super.isEnabled(container, handler);
    }

    protected boolean isEnabledForROView() {
        return true;
    }

    protected boolean actionStarted(ItemContainer container, ErrorHandler handler) {
        // A new component is made for each action, so values from an earlier dialog are not
        // reused.
        m_checkout = new CheckoutToComponent();

        IViewMembers items = container.getSelectedItems();
        if (items != null && items.size() == 1) {
            ViewMember item = items.getAt(0);
            if (item instanceof File) {
                // Prefills the path from the selected revision's full name and name. With no
                // selection, several selected items or a non-file, the dialog opens without a
                // path.
                m_checkout.setPath(((File) item).getFullName(), ((File) item).getName());
            }
        }

        // The dialog's OK/Cancel result is returned as the start result of the operation.
        return m_context.showOKCancel(m_checkout, container, Res.getString(
                Res.HISTORY_CHECK_OUT_TITLE), null);
    }

    protected void actionEnded(ItemContainer container, PostItemsOpEvent event, ErrorHandler handler) {
        if (!(container instanceof IItemHistory)) {
            return;
        }


        IItemHistory history = (IItemHistory) container;
        history.dataChanged();

    }

    protected String getItemDisplayName(ViewMember item) {
        return item.toString();
    }

    protected String getOperationDisplayName() {
        return EMPTY;
    }

    protected int performSingleItemAction(ViewMember item, boolean undoing, ItemContainer container, OperationControl progress, ErrorHandler handler) {
        try {
            if (item == null || !(item instanceof File)) {
                return 1;
            }

            if (!(container instanceof IItemHistory)) {
                return 1;
            }

            IItemHistory history = (IItemHistory) container;
            File revision = (File) item;
            // The EOL choice from the dialog; null leaves the EOL format unset, as in the plain
            // history checkout.
            String newEOL = m_checkout.getEOL();

            try {
                CheckoutOptions co = new CheckoutOptions(revision.getView());
                co.setLockType(ViewMember.LockType.UNCHANGED);
                co.setTimeStampNow(FileUtils.getClientTimestampNow());
                co.setEOLFormat((newEOL != null) ? File.EOLFormat.PLATFORM : null);
                FileUtils.setCheckoutEOLChars(co, newEOL);
                co.setUpdateStatus(true);
                co.setForceCheckout(true);

                CheckoutManager manager = revision.getView().createCheckoutManager();
                manager.setOptions(co);
                // The destination is a java.io.File built from the dialog path, distinct from the
                // imported com.cylavan.File. No read-only option is set for this checkout.
                manager.checkoutTo(revision, new java.io.File(m_checkout.getPath()));
                manager.commit();

                ItemPropertyIcons.folderStates.clear();
            } finally {
            }
        } catch (Exception ioe) {
            // Every exception is caught here, shown through the context even when the handler is
            // null, and turned into a return of 1.
            m_context.showError(ioe);
            return 1;
        }
        return 0;
    }
}
