/*
 * Finds, loads and saves the custom VCM definition, kept as a file named custom.vcm.xml in the
 * Projects folder of the extensions project's default view on a server. Loading checks the file
 * out into a per-user cache directory under a name made from its MD5, reuses an existing copy
 * while its MD5 still matches, and falls back to a throwaway temp file on any error. Saving writes
 * the info to a temp file and checks it in, creating the server file if it is absent.
 * getOrderedVCMMergeTypes uses the loader and supplies four built-in merge types when no custom
 * list is found.
 */
package com.borland.cylavan.gui.model.customVCM;

import com.borland.cylavan.gui.model.SDKTypedResourceUtils;
import com.borland.cylavan.gui.model.CylaVanLogger;
import com.borland.cylavan.gui.util.ObjectList;
import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.CheckinManager;
import com.cylavan.CheckinOptions;
import com.cylavan.CheckoutManager;
import com.cylavan.CheckoutOptions;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.Project;
import com.cylavan.Server;
import com.cylavan.View;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.MD5;
import com.cylavan.viewcomparemerge.MergeType;
import com.borland.cylavan.impl.xml.XMLException;

import java.io.IOException;

public class CustomVCMUtils
{
  private static final String USER_HOME = "user.home";
  private static final String CACHE_DIR_NAME = ".stvcmcache";
  private static final String XML_EXTENSION = ".xml";
  private static final String TEMPLATE_NAME = "template.vcm";

  // names of server objects
  private static final String CUSTOM_VCM_FILENAME = "custom.vcm.xml";
  public static final String EXTENSIONS_PROJECT_NAME = "StarFlow Extensions";
  public static final String PROJECTS_FOLDER_NAME = "Projects";

  /**
   *  Gets orderedVCMMergeTypes list
   */
  public static ObjectList getOrderedVCMMergeTypes(View view)
  {
    ObjectList vcmTypes = null;

    if (view != null)
    {
      // load up the xml describing user changes
      CustomVCMInfo ci = findCustomVCMInfo(view.getServer());

      if (ci != null)
        vcmTypes = ci.getOrderedVCMMergeTypes(view);
    }

    // if empty, return default types
    if (vcmTypes == null)
    {
      // The fallback applies only to null, not to an empty list: a null view, a missing or
      // unreadable custom file, or info that returns null all give PROMOTE, REBASE, REPLICATE,
      // COMPARE in that order.
      vcmTypes = new ObjectList();
      vcmTypes.add(MergeType.PROMOTE);
      vcmTypes.add(MergeType.REBASE);
      vcmTypes.add(MergeType.REPLICATE);
      vcmTypes.add(MergeType.COMPARE);
    }

    return vcmTypes;
  }

  /**
   *  Gets the folder on the server which is used to store the various custom VCM types.
   *
   *  @returns null if the folder does not exist
   */
  private static Folder getExtensionsProjectsFolder(Server server)
  {
    // Projects are fetched again from the server and matched by exact, case-sensitive name; the
    // first match wins.
    Project[] projs = SDKTypedResourceUtils.getRefreshedProjects(server);
    Project p = null;
    for (int i = 0; i < projs.length; i++)
    {
      if (projs[i].getName().equals(EXTENSIONS_PROJECT_NAME))
      {
        p = projs[i];
        break;
      }
    }

    boolean doFolderCheck = true;

    // if we didn't find it, we are done
    if (p == null)
      return null;

    // if we found the extensions project, then
    // look in the projects folder for the extensions folder
    View defaultView = SDKTypedResourceUtils.getRefreshedDefaultView(p);
    Folder root = defaultView.getRootFolder();
    Folder ret = null;
    Folder[] subs = root.getSubFolders();
    for (int j = 0; j < subs.length; j++)
    {
      // A subfolder reporting isNew is skipped even if it is named Projects.
      if (!(subs[j].isNew()) &&
            subs[j].getName().equals(PROJECTS_FOLDER_NAME))
      {
        ret = subs[j];
        break;
      }
    }

    // if we didn't find it, we are done
    if (ret == null)
      return null;

    return ret;
  }

  private static void refreshFolder(Folder f)
  {
    // Drops the folder's cached file items and repopulates them, so a custom file added or changed
    // since the last read is seen.
    File.Type type = f.getServer().getTypes().FILE;
    f.discardItems(type, 0);
    f.populate(type, null, 0);
  }

  /**
   *  Attempts to find the custom VCM info file and
   *  load it
   */
  public static CustomVCMInfo findCustomVCMInfo(Server server)
  {
    CustomVCMInfo ret = null;
    try
    {
      Folder projFolder = getExtensionsProjectsFolder(server);
      File file = null;
      if (projFolder != null)
      {
        refreshFolder(projFolder);
        file = locateCustomVCMFile(projFolder);
      }

      if (file == null)
      {
        return ret;
      }

      // load the XML
      ret = loadCustomVCMFile(file);
    }
    catch (Throwable exc)
    {
      // Any failure, including an Error, is logged and reported as null, so callers cannot tell a
      // broken file from a missing one.
      CylaVanLogger.getDefaultLogger().logError("Problem getting custom vcm info: "+exc.getMessage());
    }

    return ret;
  }

  private static File locateCustomVCMFile(Folder folder)
  {
    Item[] items = (Item[])folder.getItems(folder.getServer().getTypes().FILE).toArray(new Item[0]);
    File f = null;
    String fileName = CUSTOM_VCM_FILENAME;
    for (int i = 0; i < items.length; i++)
    {
      File temp = (File)items[i];

      String name = temp.getName();
      // The file name match ignores case, unlike the project and folder lookups.
      if (name.toLowerCase().equals(fileName.toLowerCase()))
      {
        f = temp;
        break;
      }
    }

    return f;
  }

  /**
   * Loads a custom vcm file
   */
  private static CustomVCMInfo loadCustomVCMFile(File file) throws IOException, XMLException
  {
    java.io.File tmp = null;
    boolean[] remove = new boolean[1];

    try
    {
      tmp = getCachedFile(file, remove);
  
      // load from the temp file
      CustomVCMInfo ci = new CustomVCMInfo(tmp);
  
      return ci;
    }
    finally
    {
      // Deletes only the fallback temp file; a cache copy is kept for later loads, and this runs
      // after CustomVCMInfo has finished reading the file.
      if (tmp != null &&
          remove[0])
      {
        tmp.delete();
      }
    }
  }
  
  public static File save(CustomVCMInfo ci, Server server, String comment) throws IOException, XMLException
  {
    java.io.File tmp = null;
    
    try
    {
      // setup the custom vcm info object
      ci.createCustomInfo(server, true);
    
      // find or create the custom vcm file object
      File file = null;
      Folder projFolder = getExtensionsProjectsFolder(server);
      if (projFolder != null)
      {
        refreshFolder(projFolder);
        file = locateCustomVCMFile(projFolder);
      }
  
      if (file == null &&
          projFolder != null)
      {
        // Creates a new file item of the server's File type in the folder; the isNew branch below
        // checks it in.
        Item.Type type = (Item.Type)projFolder.getServer().getTypes().find("File");
        file = (File)type.createItem(projFolder);
        file.setName(CUSTOM_VCM_FILENAME);
      }
  
      // With no extensions project or Projects folder, nothing is written and null is returned.
      if (file == null)
        return null;
  
  
      // dump out the xml file
      tmp = java.io.File.createTempFile("template", "xml");
  
      ci.save(tmp);
  
      // A newly created item is checked in with the comment as both reason and description; an
      // existing file has its cache discarded and is force-checked-in so the upload replaces its
      // content.
      if (file.isNew())
      {
        CheckinOptions ko = new CheckinOptions(file.getView());
        ko.setLockType(ViewMember.LockType.UNCHANGED);
        ko.setUpdateStatus(false);
        ko.setCheckinReason(comment);
        file.setName(file.getName());
        file.setDescription(comment);
  
        CheckinManager cm = file.getView().createCheckinManager(ko);
        cm.checkinFrom(file, tmp);
        cm.commit();
        // Clears the cached folder states after the commit so they are computed again.
        ItemPropertyIcons.folderStates.clear();
      }
      else
      {
        file.getCache().discard();
  
        file.getName();
  
        CheckinManager cm = file.getView().createCheckinManager();
  
        CheckinOptions ropts = new CheckinOptions(file.getView());
         ropts.setForceCheckin(true);
         ropts.setLockType(ViewMember.LockType.UNCHANGED);
         ropts.setUpdateStatus(false);
         ropts.setCheckinReason(comment);
  
        cm.setOptions(ropts);
  
        cm.checkinFrom(file, tmp);
  
        cm.commit();
        ItemPropertyIcons.folderStates.clear();
      }
  
      return file;
    }
    finally
    {
      if (tmp != null)
      {
        tmp.delete();
      }
    }
  }

  private static boolean sameBytes(byte[] a, byte[] b)
  {
    // Byte-wise equality with null handling: two nulls are equal, while one null or differing
    // lengths are not.
    if (a == null && b == null)
      return true;
    if (a == null || b == null)
      return false;
    if (a.length != b.length)
      return false;
    for (int i = 0; i < a.length; i++)
      if (a[i] != b[i])
        return false;

    return true;
  }

  private static java.io.File getCachedFile(File f, boolean[] ro) throws IOException
  {
    ro[0] = true;
    // The server-side MD5 is read outside the try, so a failure here goes to the caller instead of
    // taking the fallback path.
    MD5 md5 = f.getMD5();
    byte[] md5Data = md5.getData();
    String ret = fileName(md5Data);

    java.io.File tmp = null;
    try
    {
      java.io.File dir = new java.io.File(System.getProperty(USER_HOME));
      dir = new java.io.File(dir, CACHE_DIR_NAME);
      dir.mkdirs();

      // Cache entries are named by content hash, so each distinct version of the file gets its own
      // entry.
      tmp = new java.io.File(dir, ret);
      boolean fetch = true;
      if (tmp.exists())
      {
        MD5 localMd5 = new MD5();
        localMd5.computeFileMD5(tmp);
        // A checkout happens only when no cache file exists or its local MD5 differs from the
        // server's.
        fetch = !sameBytes(md5Data, localMd5.getData());
      }

      if (fetch)
      {
        CheckoutOptions co = new CheckoutOptions(f.getView());
        co.setLockType(ViewMember.LockType.UNCHANGED);
        co.setTimeStampNow(true);
        co.setEOLFormat(null);
        co.setForceCheckout(true);
        co.setUpdateStatus(false);

        CheckoutManager cm = f.getView().createCheckoutManager(co);

        cm.checkoutTo(f, tmp);

        cm.commit();
        ItemPropertyIcons.folderStates.clear();
      }

      // Success means the cache file is kept, so the caller must not delete it.
      ro[0] = false;

      return tmp;
    }
    catch (Throwable t)
    {
      // Just use the old way
      CylaVanLogger.getDefaultLogger().logError("Having to use a temp file for custom vcm file: "+t.getMessage());

      // Fallback for any error above: checks out to a fresh temp file and marks it for deletion;
      // unlike the cache path, it does not clear the folder states.
      tmp = new java.io.File(RuntimeEnvironment.createTempFile(TEMPLATE_NAME, XML_EXTENSION));
      CheckoutOptions co = new CheckoutOptions(f.getView());
      co.setLockType(ViewMember.LockType.UNCHANGED);
      co.setTimeStampNow(true);
      co.setEOLFormat(null);
      co.setUpdateStatus(false);
      co.setForceCheckout(true);

      CheckoutManager cm = f.getView().createCheckoutManager(co);

      cm.checkoutTo(f, tmp);

      cm.commit();

      ro[0] = true;

      return tmp;
    }
  }

  private static String fileName(byte[] md5)
  {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < md5.length; i++)
    {
      // Masks each byte to 0..255 and pads it to two hex digits; for example, bytes 0x0A then 0xFF
      // give "0aff", and a 16-byte digest yields 32 hex characters plus ".xml".
      int b = (int)md5[i] & 0xFF;
      if (b < 16)
        buf.append('0');
      buf.append(Integer.toHexString(b).toLowerCase());
    }

    buf.append(XML_EXTENSION);

    return buf.toString();
  }
}
