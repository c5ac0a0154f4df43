/*
 * Compares file contents from an item history as one bulk action over the whole selection.
 * getValidItems splits the selection into non-new files and skipped items, and segregate keeps
 * everything in one group. isEnabled accepts one file whose status is neither MISSING nor NEW, or
 * two files that are not unresolved merges. doBulkOperation diffs a single revision against the
 * source item's working file, or two revisions with the older one as source, and rethrows
 * IOException as NestedException.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IItemHistory;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.File;
import com.cylavan.ViewMember;

import java.io.IOException;

public class HistoryDiffOp extends BulkItemsOperation {

    public boolean keepFocus() {
        return true;
    }

    private boolean isValid(ViewMember item) {
        if (item == null) {
            return false;
        }

        if (item.isNew()) {
            return false;
        }
        if (!(item instanceof File)) {
            return false;
        }

        return true;
    }

    public String getID() {
        return "cylavan.history.comparecontents";
    }

    protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped) {
        ViewMemberList good = new ViewMemberList();

        int len = list.size();
        // Each item ends up in exactly one of the two lists, keeping selection order.
        for (int i = 0; i < len; ++i) {
            ViewMember item = list.getAt(i);
            if (isValid(item)) {
                good.add(item);
            } else {
                skipped.add(item);
            }
        }

        return good;
    }

    protected boolean isEnabled(IViewMembers list) {
        if (list == null) {
            return false;
        }

        int len = list.size();

        // comparing working file to the selected revision
        if (len == 1) {
            ViewMember item = list.getAt(0);
            if (item instanceof File) {
                File ff = (File) item;
                try {
                    // For one selection, the status checked is the selected revision's;
                    // doBulkOperation later checks the source item's status separately.
                    int status = ff.getStatus().getID();
                    if (status == File.Status.MISSING.getID() ||
                            status == File.Status.NEW.getID()) {
                        return false;
                    }
                    return true;
                } catch (IOException ioe) {
                    return false;
                }
            }
            return false;
        }

        // dont process unresolved merges
        else if (list.size() == 2) {
            // both items must be files
            return (list.getAt(0) instanceof File) && (list.getAt(1) instanceof File) &&
                    !FileUtils.isUnresolvedMerge((File) list.getAt(0)) &&
                    !FileUtils.isUnresolvedMerge((File) list.getAt(1));
        }
        return false;
    }

    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler handler) {
        try {
            if (!(container instanceof IItemHistory)) {
                return false;
            }

            IItemHistory hist = (IItemHistory) container;

            File src = null;
            File tgt = null;

            int len = validItems.size();
            if (len == 1) {
                /*
                ** Compare Working file to Selected Historical Version
                */
                src = (File) hist.getSourceItem();
                tgt = (File) validItems.getAt(0);

                // A missing working file leaves nothing local to compare, so no diff is started
                // and false is returned.
                if (src.getStatus().getID() == File.Status.MISSING.getID()) {
                    return false;
                }

                // call diff
                m_context.diffLocalRemote(this, handler, new java.io.File(src.getFullName()), tgt, (FileUtils.getClientAutoEOL() != null));

                return true;
            } else if (len != 2) {
                return false;
            }

            // With two selections, getAt(1) starts as the source and getAt(0) as the target,
            // before the time check below.
            src = (File) validItems.getAt(1);
            tgt = (File) validItems.getAt(0);

            // the older revision is the diff source
            if (src.getModifiedTime().toOATime() > tgt.getModifiedTime().toOATime()) {
                File tmp = src;
                src = tgt;
                tgt = tmp;
            }

            // call diff
            m_context.diffRemote(this, handler, src, tgt, (FileUtils.getClientAutoEOL() != null));

            return true;
        } catch (IOException ioe) {
            throw new NestedException(ioe);
        }
    }

    /**
     * Segregate all items into 1 group, satisfies bulk ops requirement
     */

    protected IViewMembers[] segregate(IViewMembers selection) {
        // Keeps the whole selection as one group, so doBulkOperation sees both revisions together.
        return new IViewMembers[]{selection};
    }
}
