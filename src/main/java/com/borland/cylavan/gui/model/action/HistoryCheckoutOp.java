/*
 * Checks out one selected historical revision over the working file of the history's source item.
 * The operation is enabled only inside an IItemHistory container, for a single non-new File that
 * is not an unresolved merge. performSingleItemAction asks for confirmation when the working file
 * is modified, in merge or unknown, then runs a forced checkout using the client EOL, timestamp
 * and read-only settings. It then clears cached local state and always refreshes the active view,
 * and actionEnded tells the history its data changed.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.CylaVanDesktopContext;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.LocalFileSystemPropertyProvider;
import com.cylavan.ViewMember;

import java.io.IOException;

public class HistoryCheckoutOp extends MultiItemsOperation {
    private static final String EMPTY = "";

    public String getID() {
        return "cylavan.history.checkout";
    }

    public String getOperationDisplayName() {
        return EMPTY;
    }

    public String getItemDisplayName(ViewMember item) {
        return item.toString();
    }

    protected boolean useProgressDialog() {
        return false;
    }

    protected String getSkippedMessage() {
        return null;
    }

    protected int getMaxSelection() {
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

    protected boolean actionStarted(ItemContainer container, ErrorHandler handler) {

        return true;
    }

    protected void actionEnded(ItemContainer container, PostItemsOpEvent event, ErrorHandler handler) {
        if (!(container instanceof IItemHistory)) {
            return;
        }

        IItemHistory history = (IItemHistory) container;
        history.dataChanged();
    }

    protected boolean isEnabledForROView() {
        return true;
    }

    protected boolean isEnabled(ItemContainer container, ErrorHandler handler) {
        if (!(container instanceof IItemHistory)) {
            return false;
        }
        return super.isEnabled(container, handler);
    }

    protected int performSingleItemAction(ViewMember item, boolean undoing, ItemContainer container, OperationControl progress, ErrorHandler handler) {
        try {
            if (item == null || !(item instanceof File)) {
                return 1;
            }

            if (!(container instanceof IItemHistory)) {
                return 1;
            }

            final IItemHistory history = (IItemHistory) container;
            File revision = (File) item;

            // The source item is the file whose working copy is overwritten. Its status, project
            // and cached properties drive the steps below, while the checkout itself uses the
            // selected revision.
            File tip = (File) history.getSourceItem();

            int status = tip.getStatus().getID();

            boolean ok = true;

            boolean markRO = FileUtils.getMarkUnlockedFilesReadOnly(tip.getView().getProject());

            if (status == File.Status.MODIFIED.getID() ||
                    status == File.Status.MERGE.getID() ||
                    status == File.Status.UNKNOWN.getID()) {
                String msg = Res.formatKey(Res.FILE_HAS_CHANGED_CONTINUE_CHECKOUT_CONFIRM_MSG,
                        new Object[]{tip.getName()});
                // With a null handler no prompt is shown and ok is false, so nothing is checked
                // out. A declined or skipped confirmation still falls through to a return of 0.
                ok = (handler != null) ? m_context.okCancelWarn(msg) : false;
            }

            if (ok) {
                String newEOL = FileUtils.getClientAutoEOL();

                try {
                    CheckoutOptions co = new CheckoutOptions(revision.getView());
                    co.setLockType(ViewMember.LockType.UNCHANGED);
                    co.setTimeStampNow(FileUtils.getClientTimestampNow());
                    // PLATFORM is set only when the client auto-EOL setting is non-null; otherwise
                    // the EOL format is null. The same setting is also handed to
                    // setCheckoutEOLChars.
                    co.setEOLFormat((newEOL != null) ? File.EOLFormat.PLATFORM : null);
                    FileUtils.setCheckoutEOLChars(co, newEOL);
                    co.setUpdateStatus(true);
                    co.setForceCheckout(true);
                    // Whether unlocked files are left read-only follows the project setting read
                    // above from the source item's project.
                    co.setMarkUnlockedFilesReadOnly(markRO);

                    CheckoutManager manager = revision.getView().createCheckoutManager();
                    manager.setOptions(co);
                    manager.checkout(revision);
                    manager.commit();

                    // After the commit, the folder state cache and the source item's local file
                    // system properties are cleared, because the working file's content and status
                    // have changed.
                    ItemPropertyIcons.folderStates.clear();
                    final LocalFileSystemPropertyProvider prov = tip.getLocalFileSystemPropertyProvider();
                    if (prov != null) {
                        prov.clear();
                    }
                } finally {
                    // Runs whether or not the checkout threw, so the active view is refreshed even
                    // after a failure, before the IOException is reported below.
                    CylaVanDesktopContext.getDesktop().refreshActiveView(false, false);
                }
            }
        } catch (IOException ioe) {
            // The error is shown only when a handler was passed; 1 is returned either way.
            if (handler != null)
                m_context.showError(ioe);
            return 1;
        }
        return 0;
    }
}
