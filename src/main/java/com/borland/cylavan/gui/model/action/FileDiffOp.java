/*
 * Decides when a diff action is enabled for the current selection and sends it to the context's
 * local-versus-remote, local-versus-local or remote-versus-remote diff. isEnabled accepts one file
 * whose status is neither MISSING nor NEW, or exactly two files. getValidItems and segregate pass
 * the selection through whole, so doBulkOperation sees every selected item in one group.
 * doBulkOperation then picks the kind of diff from the item count and from which files are new.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.ViewMember;

import java.io.IOException;

/**
 * Diffs local working file with the selected remote file.
 */
public class FileDiffOp extends BulkItemsOperation {

    public boolean keepFocus() {
        return true;
    }

    public String getID() {
        return "cylavan.file.diff";
    }


    /**
     * No item is filtered into the skipped list here; isEnabled and doBulkOperation do all the
     * checking.
     */
    protected IViewMembers getValidItems(IViewMembers list, ViewMemberList skipped) {
        // Override getValidItems to do the validation ourselves.
        return list;
    }

    protected boolean isEnabled(IViewMembers list) {

        if (list == null) {
            return false;
        }

        int len = list.size();

        // A single file can be compared against its remote copy unless it is missing or new.
        // If more than one file, it must be exactly 2 and they
        // must both be files.

        if (len == 1) {
            ViewMember item = list.getAt(0);

            if (item instanceof File) {
                File ff = (File) item;

                try {
                    // If the status lookup throws IOException, the action is disabled rather than
                    // the error being shown.
                    int status = ff.getStatus().getID();

                    if (status == File.Status.MISSING.getID() || status == File.Status.NEW.getID()) {
                        return false;
                    } else {
                        return true;
                    }

                } catch (IOException ioe) {
                    return false;
                }
            } else {
                return false;
            }

        } else if (list.size() == 2) {
            // Two items are accepted on type alone; doBulkOperation later picks the diff from
            // which of them are new.
            return (list.getAt(0) instanceof File) && (list.getAt(1) instanceof File);

        } else {
            return false;
        }
    }


    protected boolean doBulkOperation(ItemContainer container, IViewMembers validItems, ErrorHandler h) {

        OperationListenerManager.getManager();

        // This is false for this class's own ID, so the link-diff branch runs only when getID
        // yields the link-diff ID and exactly one item is given.
        boolean isLinkFileDiff = getID() == "cylavan.link.file.diff" && validItems.size() == 1; //lets go only with singleton so far

        if (validItems.size() == 1 && !isLinkFileDiff) {
            ViewMember item = validItems.getAt(0);

            if (item instanceof File) {
                File ff = (File) item;
                try {

                    // EOL conversion is requested whenever the client has any auto-EOL setting.
                    boolean convertEOL = FileUtils.getClientAutoEOL()!=null;
                    int status = ff.getStatus().getID();
                    if (status != File.Status.MISSING.getID()
                            && status != File.Status.NEW.getID()) {
                        // For a MISSING or NEW file no diff runs, yet true is still returned.
                        m_context.diffLocalRemote(container, h, new java.io.File(ff.getFullName()), ff, convertEOL);
                    }
                    return true;

                } catch (IOException ioe) {
                    m_context.showError(ioe);
                    return false;
                }
            }

        } else if (validItems.size() == 2 || isLinkFileDiff) {
            File src, tgt;
            src = (validItems.getAt(0) instanceof File) ? (File) validItems.getAt(0) : null;
            tgt = null;

            if (isLinkFileDiff) {
                tgt = src;
                // The previous version is looked up by counting back from the end of the history;
                // for example, 5 entries and view version 3 give prevVersion 2 and index 3.
                Item[] history = (Item[]) tgt.getHistory().toArray(new Item[0]);
                int prevVersion = tgt.getViewVersion() - 1;
                int index = history.length - prevVersion;
                // When prevVersion is 0 or less, index is at least the history length, so src
                // stays the same file as tgt.
                if (index < history.length) {
                    src = (File) history[index];
                }
            } else {
                tgt = (validItems.getAt(1) instanceof File) ? (File) validItems.getAt(1) : null;
            }

            if (src == null || tgt == null) {
                return false;
            }

            try {
                boolean convertEOL = FileUtils.getClientAutoEOL()!=null;
                // Both new means two local files; one new means that local file against the other
                // file checked out; neither new means two checked-out revisions.
                if (src.isNew() && tgt.isNew()) {
                    m_context.diffLocal(container, h, new java.io.File(src.getFullName()),
                                                      Res.formatKey(Res.DIFF_LOCAL_FILE_TITLE, new Object[]{src.getFullName()}), false,
                                                      new java.io.File(tgt.getFullName()),
                                                      Res.formatKey(Res.DIFF_LOCAL_FILE_TITLE, new Object[]{tgt.getFullName()}), false);
                } else if (src.isNew()) {
                    m_context.diffLocalRemote(container, h, new java.io.File(src.getFullName()), tgt, convertEOL);
                } else if (tgt.isNew()) {
                    m_context.diffLocalRemote(container, h, new java.io.File(tgt.getFullName()), src, convertEOL);
                } else {
                    m_context.diffRemote(container, h, src, tgt, convertEOL);
                }
                return true;

            } catch (IOException ioe) {
                // In this path any IOException is shown as a cannot-find-file warning, while the
                // single-file path shows the exception itself.
                m_context.showWarning(Res.getString(Res.DIFF_CANNOT_FIND_FILE_WARNING_MSG));
                return false;
            }
        }

        // Reached for a single non-file item or for a count other than 1 or 2.
        return false;
    }


    protected IViewMembers[] segregate(IViewMembers selection) {
        return new IViewMembers[]{selection};
    }
}
