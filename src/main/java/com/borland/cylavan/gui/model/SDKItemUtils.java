package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.FileUtils;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Type;

import java.io.IOException;

public class SDKItemUtils
{
  /**
   * Delete the given item from the server and/or its local copy, depending on its type.
   * @param item the item to delete
   * @param bDeleteServerContent true to delete the server copy
   * @param bDeleteLocal   true to delete the local (user copy)
   * @param handler receives a message if a local file can't be deleted; may be null
   * @throws IOException if the local item can't be deleted
   * @return true if successful
   */
  public static boolean deleteItem(Item item, boolean bDeleteServerContent, boolean bDeleteLocal, ErrorHandler handler) throws IOException
  {
    boolean success = false;

    Type type = item.getType();

    if (SDKTypeUtils.isFile(type))
    {
      File file = (File) item;

      // A new file has no server copy, so only the local file can go.
      if (file.isNew())
      {
        if (bDeleteLocal)
        {
          success = file.deleteLocalFile(new java.io.File(file.getFullName()));
          if(!success && handler!=null)
          {
          	final String msg=Res.formatKey(Res.DELETE_FILE_FAILED_MSG,new Object[]{file.getFullName()});

          	handler.handleMessage(null,msg,null,0,0,ErrorHandler.WARNING);
          }
        }
      }
      else if (bDeleteServerContent)
      {
        if (bDeleteLocal)
        {
          // The server removal happens before the local delete. If the local delete fails, the
          // server removal is not undone and the result is false.
          file.remove();
          success = file.deleteLocalFile(new java.io.File(file.getFullName()));
          if(!success && handler!=null)
          {
          	final String msg=Res.formatKey(Res.DELETE_FILE_FAILED_MSG,new Object[]{file.getFullName()});

          	handler.handleMessage(null,msg,null,0,0,ErrorHandler.WARNING);
          }
        }
        else // Known file, marked as deletion from server
        {
          file.remove();
          success = true;
        }
      }
      else if (bDeleteLocal)
      {
        success = file.deleteLocalFile(new java.io.File(file.getFullName()));
        if(!success && handler!=null)
        {
        	final String msg=Res.formatKey(Res.DELETE_FILE_FAILED_MSG,new Object[]{file.getFullName()});

        	handler.handleMessage(null,msg,null,0,0,ErrorHandler.WARNING);
        }
      }
    }
    else if (SDKTypeUtils.isFolder(type))
    {
      Folder folder = (Folder)item;

      // remember the path before removing it
      String path = folder.getPath();

      if (bDeleteServerContent && !folder.isNew())
      {
        folder.remove();
        success = true;
      }

      if (bDeleteLocal)
      {
        // Only need 'remove' of folder itself if the only reason we could be deleting this is local, otherwise
        // we have already removed it above.
        if (folder.isNew())
          folder.remove();

        // Still have to delete real folder.
        FileUtils.deleteDirectory(new java.io.File(path));
        // Reported as success once deleteDirectory returns without throwing.
        success = true;
      }
    }
    else if (SDKTypeUtils.isTreeType(type))
    {
      // Tree items never have local copies, so only server deletion is possible here.
      if (bDeleteServerContent && !item.isNew())
      {
        SDKTreeItemUtils.deleteTreeItem(item);
        success = true;
      }
    }
    else
    { // Generic item handler
      if (bDeleteServerContent && !item.isNew())
      {
        item.remove();
        success = true;
      }
    }

    return success;
  }
}
