/*
 * Opens a single selected file for editing, and is also offered in read-only views. In a merge
 * preview, a file is editable only when its merge difference exists and its action is OVERWRITE or
 * MERGE. performSingleItemAction hands the file to FileUtils.editFile, and afterwards actionEnded
 * refreshes the container's properties with the event's success flag.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ItemContainer;
import com.cylavan.File;
import com.cylavan.Item;
import com.cylavan.ViewMember;
import com.cylavan.viewcomparemerge.ItemDifference;
import com.cylavan.viewcomparemerge.MergeAction;
import com.cylavan.viewcomparemerge.MergePreview;
import com.cylavan.viewcomparemerge.Session;

import java.io.IOException;

/**
 * Edits a file.
 */
public class FileEditOp extends MultiItemsOperation {

    private static final String EMPTY_STRING = "";

    public boolean keepFocus() {
        return true;
    }

    public String getID() {
        return "cylavan.file.edit";
    }

    protected String getSkippedMessage() {
        return null;
    }

    protected int getMaxSelection() {
        return 1;
    }

    public String getOperationDisplayName() {
        return EMPTY_STRING;
    }

    public String getItemDisplayName(ViewMember item) {
        return ((File) item).getName();
    }

    protected boolean isEnabledForROView() {
        return true;
    }

    protected boolean isItemEnabled(ViewMember item) {
        if (item instanceof File) {
            // A file that has no merge difference in the session is not editable in a preview
            // view.
            if (item.getView() instanceof MergePreview) {
                Session session = ((MergePreview) item.getView()).getSession();
                ItemDifference diff = session.getDifferencesForMergedItem((Item) item);
                if (diff == null) {
                    return false;
                }
                return diff.getAction().equals(MergeAction.OVERWRITE) || diff.getAction().equals(MergeAction.MERGE);
            }
            return true;
        }
        return false;
    }

    protected boolean useProgressDialog() {
        return false;
    }

    protected boolean actionStarted(ItemContainer c, ErrorHandler h) {
        return true;
    }

    protected void actionEnded(ItemContainer c, PostItemsOpEvent event, ErrorHandler h) {
        c.refreshProperties(event.getSuccess());
    }

    protected int performSingleItemAction(
        ViewMember item,
        boolean last,
        ItemContainer container,
        OperationControl progress,
        ErrorHandler h) {
        // Returns 0 once the edit has been handed off and 1 for a null or non-file item; an
        // IOException is rethrown unchecked inside NestedException.
        if (item != null && item instanceof File) {
            try {
                FileUtils.editFile((File) item, h);
                return 0;
            } catch (IOException ioe) {
                throw new NestedException(ioe);
            }
        } else {
            return 1;
        }
    }
}
