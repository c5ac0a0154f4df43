/*
 * Creates the local working directory of each selected folder, then walks its user-visible
 * subfolders depth first and does the same for each. performSingleItemAction screens the item,
 * resets yesToAll and calls the recursive createWorkingFolders, which shares that flag across one
 * folder's whole subtree. When mkdirs fails, the user is asked whether to go on, and a yes-to-all
 * answer stops further prompts for that subtree. When a plain file sits at the path, the user can
 * cancel. A false result anywhere ends the walk, and actionEnded refreshes the container's
 * properties with the event's success flag.
 */
package com.borland.cylavan.gui.model.action;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.gui.model.ErrorHandler;
import com.borland.cylavan.gui.model.ErrorHandlerOption;
import com.borland.cylavan.gui.model.ItemContainer;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.Folder;
import com.cylavan.ViewMember;

import java.io.File;
import java.io.IOException;

/**
 * Operation to create working folders. It can be applied to multiple folders simultaneously.
 */
public class FolderWorkingFoldersOp extends MultiItemsOperation {
    private static final String EMPTY_STRING = "";
    /**
     * Set when the user answers yes-to-all after a directory could not be created, so later
     * failures in the same subtree skip the prompt; cleared again before each selected folder.
     */
    private boolean yesToAll = false;

    public FolderWorkingFoldersOp() {
    }

    public String getID() {
        return "cylavan.folder.working";
    }

    public String getOperationDisplayName() {
        return Res.getString(Res.CREATE_WORKING_FOLDERS_OPERATION_NAME);
    }

    protected boolean useProgressDialog() {
        return true;
    }

    public String getItemDisplayName(ViewMember item) {
        if (item != null) {
            if (item instanceof Folder) {
                return ((Folder) item).getPath();
            }
        }
        return EMPTY_STRING;
    }

    protected String getSkippedMessage() {
        return null;
    }

    /**
     * Override MultiItemsOperation defaults.
     */
    protected boolean isEnabledForROView() {
        return true;
    }

    protected int getMaxSelection() {
        return -1;
    }

    /**
     * New items and folders that are not user visible are disabled; performSingleItemAction
     * repeats the same checks.
     */
    protected boolean isItemEnabled(ViewMember item) {
        if (item == null) {
            return false;
        }
        if (item.isNew()) {
            return false;
        }

        return (item instanceof Folder && ((Folder) item).getUserVisible());
    }

    protected boolean actionStarted(ItemContainer container, ErrorHandler handler) {
        return true;
    }

    protected void actionEnded(ItemContainer container, PostItemsOpEvent event,
                               ErrorHandler handler) {
        container.refreshProperties(event.getSuccess());
    }

    protected int performSingleItemAction(ViewMember item, boolean undoing, ItemContainer container,
                                          OperationControl progress, ErrorHandler handler) {

        // Returns 1 for a null or non-folder item, and 2 for a new or hidden folder or when the
        // walk stops on the user's answer. Returns 0 when the whole subtree was handled.
        if (item == null || !(item instanceof Folder)) {
            return 1;
        }

        Folder folder = (Folder) item;

        if (folder.isNew() || !folder.getUserVisible()) {
            return 2;
        }

        try {
            // Cleared for each selected folder, so a yes-to-all given while processing one
            // selected folder does not carry over to the next one.
            yesToAll = false;
            return (createWorkingFolders(folder, handler) ? 0 : 2);
        } catch (IOException ioe) {
            // The IOException is rethrown unchecked as NestedException, leaving its reporting to
            // the caller.
            throw new NestedException(ioe);
        }

    }

    /**
     * Creates the local working folder of the given folder and, recursively,
     * those of its user visible sub folders.
     */

    private boolean createWorkingFolders(Folder folder, ErrorHandler handler) throws IOException {
        if (folder != null && !folder.isNew()) {
            Folder current = folder;
            // The shared folder state cache is cleared each time a folder is processed, at every
            // level of the recursion.
            ItemPropertyIcons.folderStates.clear();
            // checking if the working folder exists...
            File file = new File(current.getPath());
            if (!file.exists()) {
                // mkdirs also creates missing parents. A false result does not stop processing by
                // itself: after a YES or YES_ALL answer, or silently once yesToAll is set, the
                // loop below still visits the subfolders.
                boolean made = file.mkdirs();
                if (!made) {
                    // check if we already noticed a possible long file name before...
                    if (yesToAll == false) {
                        String msg = Res.formatKey(Res.WORKING_FOLDER_TOO_LONG_ERROR_MSG,
                                new Object[]{current.getPath()});
                        Object ret = m_context.showYesToAllYesNoMessage(msg, ErrorHandler.WARNING);
                        // Only NO aborts. YES continues this one time, while YES_ALL continues and
                        // suppresses later prompts in this subtree.
                        if (ret == ErrorHandlerOption.NO) {
                            return false;
                        }
                        if (ret == ErrorHandlerOption.YES_ALL) {
                            yesToAll = true;
                        }
                    }
                }
            } else if (!file.isDirectory()) {
                String msg = Res.formatKey(Res.WORKING_FOLDER_EXISTS_ERROR_MSG, new Object[]{current.getPath()});
                // A plain file occupies the working folder path: OK carries on to the subfolders,
                // while cancel stops the whole walk.
                if (!m_context.okCancelWarn(msg)) {
                    return false;
                }
            }

            Folder subs[] = folder.getSubFolders();

            // Subfolders are taken in the order getSubFolders returns them. The first recursive
            // call that returns false ends this loop, so its later siblings, and the later
            // siblings of its ancestors, are not visited.
            for (int i = 0; i < subs.length; i++) {
                if (subs[i].getUserVisible()) {
                    // ignore server side folders
                    // recursive call
                    if (!createWorkingFolders(subs[i], handler)) {
                        return false;
                    }
                }
            }
            return true;
        }
        // A null or new folder yields false, which performSingleItemAction turns into 2.
        return false;
    }
}
