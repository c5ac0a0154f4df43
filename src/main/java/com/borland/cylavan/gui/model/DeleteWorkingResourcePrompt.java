/*
 * Builds the menu action and message text for the prompt shown before deleting a view member.
 * getConfirmationActionInfo and showDeleteLocalConfirmation only respond to files and folders.
 * getConfirmationMessage picks a resource key by item type and, for files, by whether the file is
 * new or by its status. For files and folders it also adds a process-item prompt when the project
 * requires a process item. All text comes from Res lookups, and the class keeps no per-instance
 * state.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Type;
import com.cylavan.View;
import com.cylavan.ViewMember;

import java.io.IOException;

public class DeleteWorkingResourcePrompt {

   private static final String EMPTY = "";

   /**
    * Returns null for any type that is neither a file nor a folder, so callers must handle null.
    */
   public ActionInfo getConfirmationActionInfo(ViewMember item) {
      if (SDKTypeUtils.isFile(item.getType())) {
         return Res.getActionInfo(Res.DELETE_WORKING_FILES_MENU_ACTION);
      } else if (SDKTypeUtils.isFolder(item.getType())) {
         return Res.getActionInfo(Res.DELETE_WORKING_FOLDERS_MENU_ACTION);
      } else {
         return null;
      }
   }

   /**
    * True only for files or folders that are not new; a new member of any type yields false.
    */
   public boolean showDeleteLocalConfirmation(ViewMember item) {

      Type type = item.getType();

      return !item.isNew()
         && (SDKTypeUtils.isFile(type) || SDKTypeUtils.isFolder(type));
   }

   public String getConfirmationMessage(ViewMember item, boolean deleteLocalOnly) {

      Type type = item.getType();
      String text = null;

      // piPrompt stays EMPTY unless the member is a file or folder and its project requires a
      // process item.
      String piPrompt = EMPTY;
      if (SDKTypeUtils.isFile(type) || SDKTypeUtils.isFolder(type)) {
         // We only want to add this prompt to the message for files and folders.
         View view = item.getView();
         Item processItem = ProcessItem.getProcessItem(view);
         Project project = view.getProject();
         // if the "require Process Item" flag is set on the project, we want to
         // add a prompt.
         if (project.isProcessItemRequired()) {
            // if there is no process item, add "no process item" prompt
            if (processItem == null) {
               piPrompt = Res.getString(Res.PROCESS_ITEM_NON_USE_MSG);
            }
            // If a process item exists but its server cannot create check-in change packages,
            // neither branch runs and piPrompt stays EMPTY.
            if (processItem != null && processItem.getServer().canCreateCheckinChangePackages()) {
               // we can use the process item:
               piPrompt = ProcessItem.getProcessItemUseMsg(processItem);
            }
         }
      }
      if (SDKTypeUtils.isFile(type)) {
         try {
            com.cylavan.File file = (com.cylavan.File) item;
            // Reading the status can throw IOException; the catch below falls back to the plain
            // item message with the same arguments.
            int status = file.getStatus().getID();

            // If new or deleting locally only then display DELETE_LOCAL_FILE_FORMAT_MESSAGE
            // If Modified, Merge or Unknown then display 'local changes would be lost....'
            // Otherwise display the ITEM exclusive message

            if (file.isNew() || deleteLocalOnly) {
               // New files and local-only deletes name the full local path instead of the display
               // name, and leave out piPrompt.
               String path = file.getFullName();
               text = Res.formatKey(Res.DELETE_LOCAL_FILE_FORMAT_MESSAGE, new Object[]{path});
            } else if (status == File.Status.MODIFIED.getID()
               || status == File.Status.MERGE.getID()
               || status == File.Status.UNKNOWN.getID()) {

               text = Res.formatKey(Res.DELETE_MODIFIED_FILE_FORMAT_MESSAGE,
                  new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item),piPrompt});
            } else {
               text = Res.formatKey(Res.DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE,
                  new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item),piPrompt});
            }
         } catch (IOException ioe) {
            text = Res.formatKey(Res.DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE, new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item),piPrompt});
         }
      } else if (SDKTypeUtils.isFolder(type)) {
         if (item.isNew() || deleteLocalOnly) {
            String path = ((Folder) item).getPath();

            // getPath() may return a relative path, so make it absolute.
            try {
               // A relative path resolves against the JVM's working directory; if this fails, the
               // path from getPath is kept.
               path = (new java.io.File(path)).getAbsolutePath();
            } catch (Throwable ignored) {
            }
            text = Res.formatKey(Res.DELETE_LOCAL_FOLDER_FORMAT_MESSAGE, new Object[]{path});
         } else {
            text = Res.formatKey(Res.DELETE_ITEM_TEXT_BOX_FORMAT_MESSAGE, new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item),piPrompt});
         }
      } else if (SDKTypeUtils.isTask(type)) {
         text = Res.formatKey(Res.DELETE_ITEM_DISPLAY_NAME_FORMAT,
            new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item), Res.getString(Res.DELETE_SUBTASKS_MSG)});
      } else if (SDKTypeUtils.isTopic(type)) {
         text = Res.formatKey(Res.DELETE_ITEM_DISPLAY_NAME_FORMAT,
            new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item), Res.getString(Res.DELETE_RESPONSES_MSG)});
      } else if (SDKTypeUtils.isRequirement(type)) {
         text = Res.formatKey(Res.DELETE_ITEM_DISPLAY_NAME_FORMAT,
            new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item), Res.getString(Res.DELETE_CHILD_REQUIREMENTS_MSG)});
      } else if (SDKTypeUtils.isTreeType(type)) {
         // Files and folders are handled above, so piPrompt is still EMPTY in this branch. This
         // key takes three arguments, while the task, topic and requirement keys take two.
         text = Res.formatKey(Res.DELETE_ITEM_DISPLAY_NAME_FORMAT,
            new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item), Res.formatKey(Res.DELETE_CHILDREN_MSG, new Object[]{type.getDisplayName()}),piPrompt});
      } else {
         // Every other type gets a message built from the display name alone, with no child or
         // process-item text.
         text = Res.formatKey(Res.DELETE_ITEM_FORMAT_MESSAGE,
            new Object[]{SDKDisplayNames.getItemPrimaryDisplay(item)});
      }

      return text;
   }

}
