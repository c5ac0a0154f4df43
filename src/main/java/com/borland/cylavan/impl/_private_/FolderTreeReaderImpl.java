/*
 * Builds Folder objects from a server command stream and applies directory overrides and client
 * options to them and to the view. Callers run start, then readFolder for each folder, where the
 * first read becomes the root, then setChildren to link them, and finally end, which needs that
 * root to apply view-level overrides and status-method settings. The constructor reloads the
 * directory overrides and the default client options and turns I/O failures into
 * SDKRuntimeException. The static readFolder reuses a folder from the given map when its ID is
 * present, resetting its cached data, and otherwise creates a new one.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.DirectoryOverrides;
import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.CylaVanClientOptions;
import com.borland.cylavan.impl.StatusMethod;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

public class FolderTreeReaderImpl
{
   private Server m_server;
   private View m_view;
   private Folder m_rootFolder;
   private Hashtable m_folders;
   private DirectoryOverrides m_dirmap = null;
   private CylaVanClientOptions m_opts = null;

   /************************************************************************
    * Constructors
    ***********************************************************************/

   FolderTreeReaderImpl(Server server, View view, Hashtable folders)
   {
      m_server = server;
      m_view = view;
      m_folders = folders;

      // reload overrides:
      m_dirmap = m_server.getClientContext().getDirectoryOverrides();
      // Overrides are reloaded when the reader is built, so each read pass uses the current
      // override file.
      try {
         m_dirmap.reloadIfNeeded();
      }
      catch(IOException ex) {
         File f = m_dirmap.getSourceFile();
         if (f == null) {
            Assert.internalError("FolderTreeReaderImpl(), IOException, overrides=null");
         }
         throw new SDKRuntimeException(Res.formatKey(Res.FAILED_TO_RELOAD_DIRECTORY_OVERRIDES_FMT,new Object[]{f.getPath()}),ex);
      }

      // use options as defaults... (any view overrides will be handled at the end):
      try {
         m_opts = CylaVanClientOptions.getDefault();
         m_opts.reloadIfNeeded();
      }
      catch (IOException ex) {
         throw new SDKRuntimeException(Res.getString(Res.FAILED_TO_LOAD_CYLAVAN_INI), ex);
      }
   }

   /************************************************************************
    * Public methods
    ***********************************************************************/

   public void start() throws IOException
   {
      // Clearing the root makes the next folder read the root of this pass.
      m_rootFolder = null;
   }

   public Folder readFolder(Command cmd)  throws IOException
   {
      Folder folder = readFolder(cmd, m_server, m_view, m_folders);
      // Only the first folder after start becomes the root, and its parent link is cleared.
      if (m_rootFolder == null) {
         m_rootFolder = folder;
         m_rootFolder.setParentFolder(null);
      }
      // Folder-level overrides are applied to each folder as it is read.
      doFolderOverride(folder);
      return folder;
   }

   public void setChildren(Folder folder, Folder[] children)
     throws IOException
   {
      folder.setChildren(children);
   }

   public void end() throws IOException
   {
      doViewOverride();
   }


   private void doViewOverride() throws IOException
   {
      // check directory overrides:
      String s = null;
      // With no view override s stays null and is still passed to the root folder.
      if (m_dirmap != null) {
         OverrideProperties ov = m_dirmap.getViewOverrideProperties(m_view);
         if (ov != null) {
            s = ov.getPathOverride();
         }
      }
      m_rootFolder.setAlternatePathFragment(s);

      // check status method override:
      StatusMethod m = m_opts.getViewStatusMethodOverride(m_view);
      // With no view-specific status method, the view is set back to DEFAULT.
      if (m != null) {
         m_view.setStatusMethodOverride(m);
      }
      else { // reset overrides to defaults
         m_view.setStatusMethodOverride(StatusMethod.DEFAULT);
      }

      // set central options (the default status method is always reset):
      StatusMethod dm = m_opts.getDefaultStatusMethod();
      // The global default status method is set on every call to end, falling back to CENTRAL when
      // the options give none.
      if (dm == null) {
         dm = StatusMethod.CENTRAL;
      }
      StatusMethod.setDefaultStatusMethod(dm);

      String sd = m_opts.getCentralStatusDirectory();
      // The central status directory changes only when the options configure one.
      if (sd != null) {
         StatusMethod.setCentralStatusDirectory(sd);
      }
   }

   public void doFolderOverride(Folder folder)
   {
      // Without directory overrides, folders keep the values they were read with.
      if (m_dirmap == null) return;
      OverrideProperties ov = m_dirmap.getFolderOverrideProperties(folder);
      if (ov != null) {
         folder.setAlternatePathFragment(ov.getPathOverride());
         folder.setFileEOL(ov.getEOLOverride());
         folder.setCaseSensitiveFileNames(new Boolean(ov.getCaseSensitivityOverride()));
         folder.setUserVisible(ov.getVisibleOverride());
      }
   }

   /************************************************************************
    * "Protected" methods
    ***********************************************************************/

   protected static Folder readFolder(Command cmd, Server server, View view, Hashtable folderMap)
      throws IOException
   {
      // Read the object ID
      Folder newFolder = null;
      // The ID comes first in the stream, before the fields that readGuts reads.
      int id = cmd.readInt();

      // Create or find the Folder object
      if (folderMap == null)
      {
         newFolder = server.newFolder(server, view);
      }
      else
      {
         Folder cachedFolder = (Folder)folderMap.get(new Integer(id));
         if (cachedFolder != null)
         {
            // The cached folder object is kept, so existing references stay valid; its old data is
            // marked dirty and replaced with a fresh record of the same ID and type for readGuts
            // to fill.
            newFolder = cachedFolder;
            newFolder.getCachedObject().setDirty(true);
            newFolder.setCachedObject(new Item_Data(newFolder.getItemID(), newFolder.getType().getTypeData()));
         }
         else
         {
            newFolder = server.newFolder(server, view);
         }
      }

      // The ID is set before readGuts, so a newly created folder has it too.
      newFolder.setItemID(id);
      // Read the rest of the Folder members from the stream...
      newFolder.readGuts(cmd);

      return newFolder;
   }

} /* end class FolderTreeReaderImpl */
