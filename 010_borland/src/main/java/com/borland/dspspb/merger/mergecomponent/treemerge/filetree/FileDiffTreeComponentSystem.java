/*
 * Maps diff-tree components onto the local file system, with a FileDiffTreeComponent at each root
 * position. String id paths are resolved against the root at a given position by joining the ids
 * with the separator. getChildren lists a directory and filters its entries through checkCanShow,
 * using the folder and extension lists set beforehand. equal first matches neighbours by kind and
 * name and then hands the rest to FileReadWriteHelper. create, delete and copy act on real files,
 * can ask for Yes/No confirmation through a dialog, and gather per-file failures into one
 * newline-joined IOException. Id-based calls cast _rootComponents[position] to
 * FileDiffTreeComponent, as setRootFile stores it.
 */
package com.borland.dspspb.merger.mergecomponent.treemerge.filetree;

import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponent;
import com.borland.dspspb.merger.mergecomponent.treemerge.DiffTreeComponentSystem;
import com.borland.dspspb.merger.mergecomponent.treemerge.util.DiffTreeComponentHelper;
import com.borland.dspspb.util.helpers.ArrayHelper;
import com.borland.dspspb.util.helpers.ResourceHelper;
import com.borland.dspspb.util.io.FileReadWriteHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

public class FileDiffTreeComponentSystem extends DiffTreeComponentSystem {

  /**
   * Filter lists read by checkCanShow; the setters replace these references rather than copying
   * entries.
   */
  private List _invisibleExtentionList;
  private List _invisibleFolderList;
  private List _visibleExtensionsList;

  public FileDiffTreeComponentSystem(int rootCount)
  {
    super(rootCount);
    _invisibleExtentionList = new ArrayList();
    _invisibleFolderList = new ArrayList();
    _visibleExtensionsList = new ArrayList();

  }

  public void setInvisibleExtensions(List invisibleExtentionList)
  {
     _invisibleExtentionList = invisibleExtentionList;
  }

  public void setInvisibleFolders(List invisibleFolderList)
  {
    _invisibleFolderList = invisibleFolderList;
  }

  public void setVisibleExtensions(List visibleExtensions)
  {
    _visibleExtensionsList = visibleExtensions;
  }

  public void setRootFile(File file, int position)
  {
    try {
      // Any failure is printed and leaves the slot at position unchanged.
      _rootComponents[position] = new FileDiffTreeComponent(file,true);
    } catch (Exception x) {
      x.printStackTrace();
    }

  }
  /**
   * Decides whether a listed entry appears. Null or missing files always show, directories hide
   * when their exact name is in the folder list, and files are judged by extension. A non-empty
   * visible list wins over the invisible list, and "*" in either list matches every extension.
   */
  private boolean checkCanShow(File file) {
    if (file == null) return true;
    if (!file.exists()) return true;

    if (file.isDirectory()) {
      return !( _invisibleFolderList.contains(file.getName()));
    }

    String fileName = file.getName();
    int index = fileName.lastIndexOf(".");

    // An extension exists only when the last dot is neither the first nor the last character:
    // ".project" (dot at 0) and "a." (dot at 1, length 2) have none, while "a.txt" gives "txt".
    if (index > 0 && (index + 1) < (fileName.length())) {
      String fileExt = fileName.substring(index + 1);

      if (_visibleExtensionsList != null && !_visibleExtensionsList.isEmpty())
      {
        return  (_visibleExtensionsList.contains(fileExt) || _visibleExtensionsList.contains("*"));
      }

      if (_invisibleExtentionList != null && !_invisibleExtentionList.isEmpty()) {
        return !(_invisibleExtentionList.contains(fileExt) || _invisibleExtentionList.contains("*"));
      }

      return true;
    }

    // Files without an extension are hidden only when a visible list is active.
    if (_visibleExtensionsList != null && !_visibleExtensionsList.isEmpty())
      return  false;

    return true;
  }

  public DiffTreeComponent[] getChildren(DiffTreeComponent[] components,
                                         int position)
  {
    // Only the component at position is listed; the other slots of components are ignored here.
    DiffTreeComponent component = components[position];
    if (!(component instanceof FileDiffTreeComponent))
       return EMPTY_ARRAY;

    File file = ((FileDiffTreeComponent)component).getFile();
    if (!file.exists() || !file.isDirectory())
       return EMPTY_ARRAY;


    File[] subFiles = file.listFiles();
    if (subFiles == null)
       return EMPTY_ARRAY;

    ArrayList children = new ArrayList();

    // Children are new non-root components, so they show their simple names, in the order
    // listFiles returns them.
    for (int i = 0; i< subFiles.length; i++) {
       if (checkCanShow(subFiles[i]))
         children.add(new FileDiffTreeComponent(subFiles[i],false));
    }

    return (DiffTreeComponent[])children.toArray(new DiffTreeComponent[children.size()]);
  }

  public DiffTreeComponent getParent(DiffTreeComponent component)
  {
    if (!(component instanceof FileDiffTreeComponent))
       return null;

    File file = ((FileDiffTreeComponent)component).getFile();
    File parent = file.getParentFile();
    if (parent == null)
       return null;

    // The parent is built as a non-root component, so it shows only its simple name, even when it
    // is a root folder.
    return new FileDiffTreeComponent(parent, false);
  }

  public boolean[] equal(DiffTreeComponent[] component)
  {
    int componentCount = component.length;

    File[] files = new File[componentCount];
    boolean[] results = new boolean [componentCount];

    boolean allDirectory = true;
    boolean allFalse = true;
    int i;


    // Each present component is compared with the neighbour picked by
    // DiffTreeComponentHelper.nextIndex. A match here means the same kind and a case-insensitively
    // equal name, not the same content.
    for (i = 0; i < componentCount; i++) {
      if (component[i] != null) {
        files[i] = ((FileDiffTreeComponent)component[i]).getFile();

        if (component[i].isLeaf()) allDirectory = false;

        DiffTreeComponent other = component[DiffTreeComponentHelper.nextIndex(i, componentCount)];
        if (other != null && other.compareTo(component[i]) == 0)
        {
           results[i] = true;
           allFalse = false;
        }
      }
    }

    // When every present component is a directory, or no neighbour matched, the name-based results
    // stand and no file contents are read.
    if (allDirectory) return results;
    if (allFalse) return results;

    // Otherwise the files (null where a component is absent) and the current results go to
    // FileReadWriteHelper.compareFiles.
    FileReadWriteHelper.compareFiles(files,results);
    return results;
  }

  private File getFileByComponentIds(String[] componentIds, int position)
  {
    // Each id is prefixed with the separator and the result is resolved under the root at
    // position: ids {"src", "A.java"} with root /r name /r/src/A.java.
    StringBuffer buffer = new StringBuffer();
    int i;

    for (i = 0; i < componentIds.length; i++) {
      buffer.append(File.separatorChar);
      buffer.append(componentIds[i]);
    }

    File file = new File( ((FileDiffTreeComponent)_rootComponents[position]).getFile()
                          , buffer.toString());
    return file;
  }

  public int getPosition (String[] componentIds)
  {
    // Finds the root whose component id (its canonical or absolute path) equals the first id;
    // returns -1 for null, empty or unmatched input.
    if (componentIds == null || componentIds.length <= 0)
       return -1;

    for (int i = 0; i<_rootComponents.length; i++)
       if(componentIds[0].equals(_rootComponents[i].getComponentId())) return i;

    return -1;
  }

  public void create(String[] componentIds, int position, boolean leaf)
                    throws Exception

  {
    File f =  getFileByComponentIds(componentIds, position);
    if (f.exists())
       throw new Exception(MessageFormat.format("File {0} already exists", f.getAbsolutePath()));

    // mkdir creates one level only, so the parent folder must already exist.
    if (!leaf) {
       boolean result = f.mkdir();
       if (!result)
          throw new Exception(MessageFormat.format("Can not create the folder {0}", f.getAbsolutePath()));

       return;
    }

    // A leaf becomes an empty file by opening and closing an output stream; a missing parent
    // folder makes this throw.
    FileOutputStream out = new FileOutputStream(f);
    // File created
    out.close();
  }

  public boolean delete(String[] id, int position, boolean confirm) throws Exception
  {
    File f =  getFileByComponentIds(id, position);
    return delete(f, confirm);
  }

  public boolean delete (DiffTreeComponent component, boolean confirm)
                                                throws Exception {
    return delete(((FileDiffTreeComponent)component).getFile(), confirm);
  }

  /**
   * A missing file returns false without asking. Otherwise a No answer returns false, and deletion
   * goes ahead on any other answer.
   */
  private boolean delete(File f, boolean confirm) throws Exception
  {
    if (!f.exists())
      return false;

    if (confirm)
    {
      int result = JOptionPane.showConfirmDialog(null,
                                                 MessageFormat.format(
          ResourceHelper.getString("ui_i18n",
                                   "FileDiffTreeComponentSystem.ConfirmDeleteDialogMessage",
                                   "Are you sure you want to delete file \n{0}"),
          f.getAbsolutePath()),
                                                 ResourceHelper.getString("ui_i18n",
          "FileDiffTreeComponentSystem.ConfirmDialogTitle",
          "Confirm"), JOptionPane.YES_NO_OPTION);

      if (result == JOptionPane.NO_OPTION)
        return false;
    }

    StringBuffer exceptionMessage = null;
    // Children are deleted first without confirmation, and each failure is collected instead of
    // stopping the walk.
    if (f.isDirectory()) {
      File files[] = f.listFiles();
      for (int i = 0; files != null && i < files.length; i++) {
        try {
          delete(files[i], false);
        }
        catch (Exception _x) {
          if (exceptionMessage == null)
            exceptionMessage = new StringBuffer();

          int len = exceptionMessage.length();
          if (len > 0 && exceptionMessage.charAt(len - 1) != '\n')
             exceptionMessage.append('\n');
          exceptionMessage.append(_x.getMessage());
        }
      }
    }

    // A directory whose children could not all be removed also fails here and adds its own line to
    // the collected message.
    if (!f.delete())
    {
      if (exceptionMessage == null)
         exceptionMessage = new StringBuffer();

      int len = exceptionMessage.length();
      if (len > 0 && exceptionMessage.charAt(len - 1) != '\n')
         exceptionMessage.append('\n');
      exceptionMessage.append("Cannot delete file " + f);
    }

    // All failures surface together as one newline-separated IOException; true means the file was
    // removed.
    if (exceptionMessage != null)
      throw new IOException(exceptionMessage.toString());

    return  true;
  }

  public boolean copy(String[] from, String[] to, boolean recursive, boolean confirm) throws Exception
  {
    // Both id paths are located by their first element, then the arrays pass through
    // ArrayHelper.reduce with 0 before the positional copy.
    int frompos = getPosition(from);
    if (frompos == -1)
      throw new IOException(ResourceHelper.getString("ui_i18n",
          "FileDiffTreeComponentSystem.SourceRootNotFound",
          "Could not find source root!" ));

    int topos =   getPosition(to);
    if (topos == -1)
      throw new IOException(ResourceHelper.getString("ui_i18n",
          "FileDiffTreeComponentSystem.TargetRootNotFound",
          "Could not find target root!" ));

    return copy((String [])ArrayHelper.reduce(from,0), frompos,
                (String [])ArrayHelper.reduce(to,0), topos, recursive, confirm);

  }

  public boolean copy(String[] from, int fromPosition,
                      String[] to, int toPosition, boolean recursive,
                      boolean confirm) throws Exception
  {
    File fromFile = getFileByComponentIds(from, fromPosition);


    if (!fromFile.exists())
      throw new IOException("File " + fromFile.getAbsolutePath() +" does not exist.");

    // A null target reuses the source ids, which copies to the same relative path under the other
    // root.
    if (to == null) to = from;
    File toFile =  getFileByComponentIds(to, toPosition);

    if (confirm)
    {
      int result = JOptionPane.showConfirmDialog(null,
                                                 MessageFormat.format(
          ResourceHelper.getString("ui_i18n",
                                   "FileDiffTreeComponentSystem.ConfirmCopyDialogMessage",
                                   "Are you sure you want to copy\n{0} to {1}?"),
          fromFile.getAbsolutePath(), toFile.getAbsolutePath()),
                                                 ResourceHelper.getString("ui_i18n",
          "FileDiffTreeComponentSystem.ConfirmDialogTitle", "Confirm"),
                                                 JOptionPane.YES_NO_OPTION);

      if (result == JOptionPane.NO_OPTION)
        return false;
    }

    File fromRoot = ((FileDiffTreeComponent)_rootComponents[fromPosition]).getFile();
    File toRoot =   ((FileDiffTreeComponent)_rootComponents[toPosition]).getFile();

    if (fromRoot == null || toRoot == null)
      return false;

    // Collects folder names from the target's parent up to the target root, nearest the root
    // first. For root /b and target /b/x/y/f.txt the list is [x, y] and parentDir becomes /b/x/y.
    LinkedList pathToRoot = new LinkedList();
    // Trying to create a file in subfolder

    File toPath = toFile.getParentFile(); // file 's parent folder

    // The walk ends at the target root or at the top of the file system; reaching the top means
    // the target is outside the root.
    while (toPath != null && !toPath.equals(toRoot))
     {
       pathToRoot.addFirst(toPath.getName());
       toPath = toPath.getParentFile();
     }

 // If not equal = the root is not the parent root
    if(toPath == null) return false;

    StringBuffer parentDirName = new StringBuffer();
    for(Iterator i = pathToRoot.iterator(); i.hasNext();) {
      parentDirName.append(File.separator);
      parentDirName.append(i.next());
    }

    File parentDir = new File(toRoot,parentDirName.toString());
    // Missing intermediate folders are created in one mkdirs call before the copy.
    if(!parentDir.exists()
       && !parentDir.mkdirs()) throw new IOException("Cannot create folder " + parentDir);

    copy(fromFile,
         new File(parentDir, toFile.getName()),
         recursive);

    return true;
  }

  /**
   * Copies the component files directly, with no confirmation and no root checks.
   */
  public void copy(DiffTreeComponent from, DiffTreeComponent to, boolean recursive)
  throws Exception
  {

    copy(((FileDiffTreeComponent)from).getFile(),
         ((FileDiffTreeComponent)to).getFile(),
         recursive);
  }

  /**
   * Recursively copies from onto to, collecting every failure and throwing them together as one
   * IOException at the end.
   */
  private void copy(File from, File to, boolean recursive) throws Exception {

    StringBuffer exceptionMessageString = null;

    if (from.isDirectory()) {
      // An existing target folder is reused; with recursive false only the folder itself is
      // ensured and its contents are skipped.
      if (!to.exists() && !to.mkdir()){
        if(exceptionMessageString == null)
          exceptionMessageString = new StringBuffer();

        int len = exceptionMessageString.length();
        if (len > 0 && exceptionMessageString.charAt(len - 1) != '\n')
          exceptionMessageString.append('\n');
        exceptionMessageString.append(
            ResourceHelper.getString("ui_i18n",
                                     "FileDiffTreeComponentSystem.CanNotCreateFolder",
                                     "Cannot create folder " )
            ).append(to);

      } else {
        if (!recursive)
          return;

        File[] subfiles = from.listFiles();
        // Child copies are always recursive, and a failing child does not stop its siblings.
        for (int i = 0; subfiles != null && i < subfiles.length; i++) {
          File fromFile = subfiles[i];
          File toFile = new File(to, fromFile.getName());
          try {
            copy(fromFile, toFile, true);
          }
          catch (Exception _x) {
            if (exceptionMessageString == null)
              exceptionMessageString = new StringBuffer();

            int len = exceptionMessageString.length();
            if (len > 0 && exceptionMessageString.charAt(len - 1) != '\n')
               exceptionMessageString.append('\n');

             exceptionMessageString.append(_x.getMessage());
          }
        }
      }
    } else {
      FileInputStream fin = null;
      FileOutputStream fout = null;
      FileChannel fromChannel = null;
      FileChannel toChannel = null;
      try {
        fin = new FileInputStream(from);
        fout = new FileOutputStream(to);
        fromChannel = fin.getChannel();
        toChannel = fout.getChannel();
        // A regular file is copied through its FileChannel with FileReadWriteHelper.transferAll;
        // opening the output stream creates or truncates the target.
        FileReadWriteHelper.transferAll(fromChannel, toChannel);
      } catch (Exception _x) {
        if (exceptionMessageString == null)
            exceptionMessageString = new StringBuffer();

        int len = exceptionMessageString.length();
        if (len > 0 && exceptionMessageString.charAt(len - 1) != '\n')
          exceptionMessageString.append('\n');

           exceptionMessageString.append(_x.getMessage());
      } finally {
        // Channels and streams are closed whatever happened, and close errors are ignored so they
        // cannot replace a copy error.
        if (fromChannel != null) try {fromChannel.close();} catch (IOException _x) {}
        if (toChannel != null)   try {toChannel.close();   } catch (IOException _x) {}

        if (fin != null) try {fin.close();} catch (IOException _x) {}
        if (fout != null) try {fout.close();} catch (IOException _x) {}
      }
    }

    if (exceptionMessageString != null)
      throw new IOException(exceptionMessageString.toString());
  }
}
