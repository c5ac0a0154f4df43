package com.cylavan;

import com.cylavan.util.Assert;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.GUID;
import com.cylavan.util.Platform;
import com.borland.cylavan.impl.util.StreamUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

public final class CylaVanClientOptions
{
  private static final String EMPTY = "";
  /**
   * Booleans are stored as "1" and "0". Numeric IDs use "-1" to mean none.
   */
  private static final String ID_YES = Integer.toString(1);
  private static final String ID_NO = Integer.toString(0);
  private static final String DEFAULT_ID = Integer.toString(-1);

  // Default values.
  private static final int DEFAULT_NEW_ITEM_INTERVAL = 600;
  private static final int DEFAULT_SELECTED_ITEM_INTERVAL = 45;
  private static final int DEFAULT_REFRESH_MIN_TIME = 5;
  private static final int DEFAULT_REFRESH_MAX_TIME = 30;
  private static final int DEFAULT_LOG_THRESHOLD = 10;

  /**
   * Override keys continue with the lower-cased repository GUID, a backslash and a view or folder
   * part. Lower-casing makes the key the same whatever case the GUID's toString uses.
   */
  private static final String VIEW_STATUS_KEY = "Project Component::ViewStatusMethodOverrides\\";
  private static final String VIEWKEY = "Project Component::ViewWorkingFolderOverrides\\";
  private static final String FOLDERKEY = "Project Component::WorkingFolderOverrides\\";
  private static final String FOLDER_VISIBLE_KEY = "Project Component::FolderVisibleOverrides\\";
  private static final String PROCESS_ITEM_KEY = "Project Component::ProcessActiveItem\\";

  private java.io.File m_file;
  private long m_lastMod;

  /**
   * volatile is required for the unsynchronized first check in getDefault to see a fully built
   * instance.
   */
  private static volatile CylaVanClientOptions m_singletonOptions;
  private static Object m_initSync = new Object();

  /**
   * setDefaults can fill m_rootMap here even though the field is declared further down, because
   * field initializers run before the constructor body.
   */
  public CylaVanClientOptions()
  {
    setDefaults();
    m_lastMod = -1;
    m_file = null;
  }

  /**
   * Double-checked lazy creation. The instance is fully loaded before it is published through the
   * volatile field, so no thread ever sees a half-loaded singleton. If loadDefault throws, the
   * field stays null and the next call tries again.
   */
  public static CylaVanClientOptions getDefault()
    throws IOException
  {
    if(m_singletonOptions == null)
      synchronized (m_initSync)
      {
        if(m_singletonOptions == null)
        {
          CylaVanClientOptions options = new CylaVanClientOptions();
          options.loadDefault();
          m_singletonOptions = options;
        }
      }

    return m_singletonOptions;
  }

  public static java.io.File getDefaultFile()
    throws IOException
  {
    return ConfigFiles.getCylaVanXML();
  }

  public void loadDefault()
    throws IOException
  {
    load(getDefaultFile());
  }

  public void save()
    throws IOException
  {
    saveTo(m_file);
  }

  public synchronized void saveTo(java.io.File newFile)
    throws IOException
  {
    if( null == newFile )
      newFile = getDefaultFile();
    newFile = newFile.getAbsoluteFile();

    // Determine the file extension.
    String ext = ".xml";
    String fullName = newFile.getPath();
    int index = fullName.lastIndexOf(".");
    if( index >= 0 )
      ext = fullName.substring(index);

    // The temporary file is created next to the target, so the final rename stays within one
    // directory. The extension is taken from the last '.' in the full path, so
    // "C:\cfg\starteam.xml" gives ".xml". With no '.' anywhere in the path, ".xml" is used.
    String newPrefix = "newcfg_";

    // Ensure the parent directories are made.
    if( !newFile.getParentFile().exists() )
      newFile.getParentFile().mkdirs();

    // First create a temporary new file so if the app crashes while we're writing
    // the file, it won't screw up our old settings.
    java.io.File tmpNew = java.io.File.createTempFile(newPrefix, ext, newFile.getParentFile());

    // Now write out our temporary file properly.
    new XMLConfigOptions(this).save(tmpNew);

    FileLock lock = new FileLock(newFile);
    try
    {
      // A backup is made only when saving over the file this instance was loaded from or last
      // saved to, and only if that file still exists. Saving to any other path overwrites the
      // target directly.
      java.io.File tmpOld = null;
      if( m_file != null && m_file.exists() &&
          m_file.getAbsolutePath().equals(newFile.getAbsolutePath()) )
      {
        // Ensure that we always store a backup. In this way if our attempt
        // to write the newFile fails, we will still be ok. So first rename
        // the old file to a temporary name.
        String oldPrefix = "oldcfg_";
        tmpOld = java.io.File.createTempFile(oldPrefix, ext, m_file.getParentFile());
        // Only the unique name is wanted. The empty file is deleted so that rename() can move the
        // current file onto that name.
        tmpOld.delete(); // we just want to get the name, not the file.
        rename(m_file, tmpOld);
      }


      // Now try our best to put the contents of our new file into it's true name.
      boolean success = false;
      // If rename() throws here, the finally block moves the backup back to m_file. The exception
      // then propagates, so m_file and m_lastMod keep their old values.
      try
      {
        // We've renamed the old file so now we can attempt to write the new file.
        rename(tmpNew, newFile);

        // To this point, we have successfully written the new config file. Now
        // cleanup the old temp file if it exists.
        if( tmpOld != null )
        {
          // There is a very small chance here that we will fail to delete the
          // file. In that case we've been successful. So just ingore it if we
          // can't delete it still.
          tmpOld.delete();
          tmpOld = null;
        }

        // success is set only after the new file has its final name, so the finally block restores
        // the backup only when that rename failed.
        success = true;
      }
      finally
      {
        // If we failed to write the new file, we still need to restore the
        // old file.
        if( !success && tmpOld != null && tmpOld.exists() )
        {
          // Rename the old file back to the desired filename. If we still fail,
          // well we still fail. There isn't much else we can do.
          rename(tmpOld, m_file);
        }
      }

      // These fields are updated only after a successful write. Recording lastModified here keeps
      // reloadIfNeeded from treating our own save as an outside change.
      m_file = newFile;
      m_lastMod = newFile.lastModified();
    }
    finally
    {
      lock.release();
    }
  }

  /**
   * Moves a file, falling back to copy and delete when renameTo keeps failing. That makes 4
   * renameTo attempts in total, about 300 ms apart at most. The copy overwrites 'to', and if the
   * final delete fails the source is left in place without an error.
   */
  private void rename(java.io.File from, java.io.File to)
    throws IOException
  {
    if( from.renameTo(to) )
      return;

    final int RETRIES = 3;
    for(int i = 0; i < RETRIES; i++)
    {
      // Sleep for a bit.
      try
      {
        // An interrupt during the pause is ignored and the retry goes ahead. The thread's
        // interrupted status is not restored.
        Thread.sleep(100);
      }
      catch(InterruptedException e)
      {
      }
      if( from.renameTo(to) )
        return;
    }

    // Failed to rename the file. Attempt to copy the file instead.
    final int BUFSIZE = 4096;
    // If opening the output fails, the input stream is still closed by the outer finally.
    InputStream in = new FileInputStream(from);
    try
    {
      OutputStream out = new FileOutputStream(to);
      try
      {
        StreamUtils.bufferedTransfer(in, out, BUFSIZE);
      }
      finally
      {
        out.close();
      }
    }
    finally
    {
      in.close();
    }
    from.delete();
  }

  /**
   * Takes the file lock first, then this object's monitor inside loadImpl. A null file is rejected
   * through Assert.nullArgument before any lock is taken.
   */
  public void load(java.io.File newFile)
    throws IOException
  {
    if( null == newFile )
      Assert.nullArgument("java.io.File");

    FileLock lock = new FileLock(newFile);
    try
    {
      loadImpl(newFile);
    }
    finally
    {
      lock.release();
    }
  }

  private synchronized void loadImpl(java.io.File newFile)
    throws IOException
  {
    // Hashtable.clone is shallow: this snapshot holds the same per-component tables, so it only
    // restores the top-level map if a RuntimeException escapes below. Throwables from the reader
    // itself are swallowed in the retry loop and never reach the catch.
    Hashtable oldMap = (Hashtable)m_rootMap.clone();
    try
    {
      // Loading replaces the options outright and does not merge them over the defaults. An option
      // missing from the file is absent from the map, and its getter falls back to its own default
      // value.
      m_rootMap.clear();

      if( newFile.exists() )
      {
        // The read is tried up to 3 times, stopping at the first attempt that leaves at least one
        // option in the map. A file that reads but yields no options is treated like a failed
        // read.
        final int MAX_RETRIES = 3;
        // Retry reading the file until some options have been loaded.
        for(int tries = 0; tries < MAX_RETRIES; tries++)
        {
          try
          {
            XMLConfigOptions reader = new XMLConfigOptions(this);
            reader.load(newFile);
          }
          catch(Throwable t)
          {
          }

          if( m_rootMap.size() > 0 )
            // Sucessfully loaded the file!
            break;
        }

        // If after all this, the map is still empty or if the content of the
        // file cannot be comprehended, use the defaults.
        if( m_rootMap.size() == 0 )
          setDefaults();

        m_file = newFile;
        m_lastMod = newFile.lastModified();
      }
      else
      {
        // A missing file gives the defaults and still becomes m_file, so a later save() writes to
        // this path.
        setDefaults();

        m_file = newFile;
        // -1 never equals a real timestamp. Once the file appears, reloadIfNeeded sees a different
        // lastModified and loads it.
        m_lastMod = -1;
      }
    }
    catch(RuntimeException ex)
    {
      m_rootMap = oldMap;
      throw ex;
    }
  }

  /**
   * Does nothing when no file is associated. When the file has been deleted, the in-memory options
   * are kept unchanged rather than reset to defaults.
   */
  public void reload()
    throws IOException
  {
    java.io.File file = m_file;
    if( null == file )
      return;

    FileLock lock = new FileLock(file);
    try
    {
      if( file.exists() )
        loadImpl(file);
    }
    finally
    {
      lock.release();
    }
  }

  /**
   * Returns true only when the file was read again. File.lastModified returns 0 for a missing
   * file, so a deleted file keeps the current options and returns false.
   */
  public boolean reloadIfNeeded()
    throws IOException
  {
    boolean reloaded = false;

    java.io.File file = m_file;
    if( null == file )
      return reloaded;

    long lastMod = file.lastModified();

    if( 0 == lastMod )
      // The file no longer exists!
      return reloaded;

    // Any change in the timestamp triggers a reload, including a timestamp that moved backwards.
    if( lastMod != m_lastMod )
    {
      FileLock lock = new FileLock(file);
      try
      {
        loadImpl(file);
        reloaded = true;
      }
      finally
      {
        lock.release();
      }
    }

    return reloaded;
  }

  public String getOption(String optionName, String defValue)
  {
    String category = ConfigFiles.getCategoryPart(optionName);
    String option = ConfigFiles.getOptionPart(optionName);
    return getComponentOption(category, option, defValue);
  }

  /**
   * Both arguments must be non-null. Options are removed only through removeOption, which passes a
   * null value straight to setComponentOption. Names containing '=' are rejected.
   */
  public void setOption(String optionName, String value)
  {
    // Test for invalid arguments.
    if( null == optionName )
      Assert.nullArgument("String", "optionName");
    if( null == value )
      Assert.nullArgument("String", "value");

    if( optionName.indexOf('=') != -1 )
      throw new IllegalArgumentException(Res.formatKey("OPTION_NAME_WITH_EQUAL_SIGN_FMT", new Object[] { optionName }));

    String category = ConfigFiles.getCategoryPart(optionName);
    String option = ConfigFiles.getOptionPart(optionName);
    setComponentOption(category, option, value);
  }

  private void removeOption(String optionName)
  {
    String category = ConfigFiles.getCategoryPart(optionName);
    String option = ConfigFiles.getOptionPart(optionName);
    setComponentOption(category, option, null);
  }

  /**
   * Stored at VIEW_STATUS_KEY + <repository guid> + "\" + <view id> + "\Method". A null method is
   * rejected, and a null view fails when the key is built.
   */
  public void setViewStatusMethodOverride(View view, final StatusMethod method)
  {
    if( null == method )
      Assert.nullArgument("StatusMethod");

    String optionName = VIEW_STATUS_KEY +
      view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\Method";
    String value = method.getINIFileValue();

    setOption(optionName, value);
  }

  public StatusMethod getViewStatusMethodOverride(View view)
  {
    String optionName = VIEW_STATUS_KEY +
      view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getID() + "\\Method";
    String value = getOption(optionName, null);
    // No override stored for this view gives null rather than a default method.
    if( value == null )
      return null;
    return StatusMethod.fromINIFileValue(value);
  }

  public void setCentralStatusDirectory(String centralStatusDir)
  {
    String optionName = FILE_CENTRAL_STATUS_DIRECTORY;
    setOption(optionName, centralStatusDir);
  }

  /**
   * The default directory is computed on every call, so this can throw IOException even when the
   * option is set.
   */
  public String getCentralStatusDirectory()
    throws IOException
  {
    java.io.File defCentralStatusDir = ConfigFiles.getDefaultCentralStatusDirectory();

    String optionName = FILE_CENTRAL_STATUS_DIRECTORY;
    return getOption(optionName, defCentralStatusDir.getPath());
  }

  public void setDefaultStatusMethod(final StatusMethod defMethod)
  {
    if( null == defMethod )
      Assert.nullArgument("StatusMethod");

    // DEFAULT cannot be stored as the default status method.
    if( defMethod == StatusMethod.DEFAULT )
      throw new IllegalArgumentException(Res.formatKey("STATUS_METHOD_IS_DEFAULT_FMT", new Object[] { "DEFAULT" }));

    String optionName = FILE_DEFAULT_STATUS_METHOD;
    String value = defMethod.getINIFileValue();

    setOption(optionName, value);
  }

  public StatusMethod getDefaultStatusMethod()
  {
    String optionName = FILE_DEFAULT_STATUS_METHOD;

    String value = getOption(optionName, null);
    // When nothing is stored, the result is CENTRAL.
    if( null == value )
      return StatusMethod.CENTRAL;
    return StatusMethod.fromINIFileValue(value);
  }

  /**
   * A non-null item must be of a type that has a status property. A null item clears the stored
   * process item. The value is always written under the extended "\EX" keys.
   */
  public void setProcessItem(Item processItem, View view)
  {
    if( processItem != null &&
        processItem.getType().getStatusProperty() == null )
      throw new IllegalArgumentException(Res.formatKey("ILLEGAL_PROCESS_ITEM_TYPE_FMT", new Object[] { processItem.getType().getDisplayName() }));

    setProcessItem(processItem, view, extended);
  }

  private static String extended = "\\EX";
  private static final String CHANGE_CHECK_NEW_ITEM_ACTIVATED = "Change Component::Check New Item Activated";
  private static final String CHANGE_CHECK_NEW_ITEM_INTERVAL = "Change Component::Check New Item Interval";
  private static final String CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED = "Change Component::Read On Select Change Activated";
  private static final String CHANGE_SELECTED_ITEM_TIMER_ACTIVATED = "Change Component::Selected Item Timer Activated";
  private static final String CHANGE_SELECTED_ITEM_TIMER_INTERVAL = "Change Component::Selected Item Timer Interval";

  public static final String FILE_CLEAR_LOCKS_ON_CHECK_IN = "File Component::Clear Locks On Check-In";
  public static final String FILE_COMPARE_OPTIONS = "File Component::Compare Options";
  public static final String FILE_COMPARE_PATH = "File Component::Compare Path";
  public static final String FILE_EDITOR_PATH = "File Component::Editor Path";
  public static final String FILE_EDITOR_OPTIONS = "File Component::Editor Options";
  public static final String FILE_LOCALDIRECTORYWATCH = "File Component::LocalDirectoryWatch";
  public static final String FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT = "File Component::Lock Files Exclusively On Check-Out";
  public static final String FILE_MARK_UNLOCKED_FILES_READ_ONLY = "File Component::Mark Unlocked Files Read Only";
  public static final String FILE_MERGE_OPTIONS = "File Component::Merge Options";
  public static final String FILE_MERGE_PATH = "File Component::Merge Path";
  public static final String FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS = "File Component::Optimize For Slow Connections";
  public static final String FILE_POPUP_VISMERGE_ALWAYS = "File Component::Popup VisMerge Always";
  public static final String FILE_USE_ALTERNATE_COMPARE = "File Component::Use Alternate Compare";
  public static final String FILE_USE_ALTERNATE_EDITOR = "File Component::Use Alternate Editor";
  public static final String FILE_USE_ALTERNATE_MERGE = "File Component::Use Alternate Merge";
  public static final String FILE_USE_MD5_TO_CALCULATE_STATUS = "File Component::Use MD5 To Calculate Status";
  public static final String FILE_USE_MODIFIED_TIME_STAMP = "File Component::Use Modified Time Stamp";
  public static final String FILE_PERFORM_EOL_CONVERSION = "File Component::Perform EOL Conversion";
  public static final String FILE_DEFAULT_EOL = "File Component::Default EOL";
  public static final String FILE_DEFAULT_ENCODING = "File Component::Default Encoding";
  public static final String FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS = "File Component::Use Non-Exclusive Locks In Integrations";
  public static final String FILE_DEFAULT_STATUS_METHOD = "File Component::DefaultStatusMethod";
  public static final String FILE_CENTRAL_STATUS_DIRECTORY = "File Component::CentralStatusDir";

  private static final String TASK_CHECK_NEW_ITEM_ACTIVATED = "Task Component::Check New Item Activated";
  private static final String TASK_CHECK_NEW_ITEM_INTERVAL = "Task Component::Check New Item Interval";
  private static final String TASK_READ_ON_SELECT_CHANGE_ACTIVATED = "Task Component::Read On Select Change Activated";
  private static final String TASK_SELECTED_ITEM_TIMER_ACTIVATED = "Task Component::Selected Item Timer Activated";
  private static final String TASK_SELECTED_ITEM_TIMER_INTERVAL = "Task Component::Selected Item Timer Interval";

  /**
   * These suffixes begin with a space so that a component prefix forms the full name: "Change" +
   * CHECK_NEW_ITEM_ACTIVATED gives "Change Component::Check New Item Activated", the key written
   * by setDefaults.
   */
  private static final String CHECK_NEW_ITEM_ACTIVATED = " Component::Check New Item Activated";
  private static final String CHECK_NEW_ITEM_INTERVAL = " Component::Check New Item Interval";
  private static final String READ_ON_SELECT_CHANGE_ACTIVATED = " Component::Read On Select Change Activated";
  private static final String SELECTED_ITEM_TIMER_ACTIVATED = " Component::Selected Item Timer Activated";
  private static final String SELECTED_ITEM_TIMER_INTERVAL= " Component::Selected Item Timer Interval";

  private void setProcessItem(Item processItem, View view, String subkey)
  {
    if( null == view )
      Assert.nullArgument("View");

    String itemID = DEFAULT_ID;
    String typeID = DEFAULT_ID;
    String viewID = DEFAULT_ID;
    String projectID = DEFAULT_ID;
    if( processItem != null )
    {
      itemID = Integer.toString(processItem.getItemID());
      typeID = Integer.toString(processItem.getType().getClassID());
      viewID = Integer.toString(processItem.getView().getID());
      projectID = Integer.toString(processItem.getView().getProject().getID());
    }

    String viewKey = view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getViewKey();
    String itemKey = PROCESS_ITEM_KEY + viewKey + "\\ItemID";
    String typeKey = PROCESS_ITEM_KEY + viewKey + "\\ClassID";
    // Clearing writes "-1" to the plain keys as well as the extended ones. That way
    // getProcessItem, which falls back to the plain keys, cannot bring back an older item.
    if( processItem == null )
    {
      // If null then set in both keys explicitly.
      setOption(itemKey, itemID);
      setOption(typeKey, typeID);
    }
    // Example key: "Project Component::ProcessActiveItem\<guid>\<viewKey>\ItemID\EX".
    if( !subkey.equals(EMPTY) )
      itemKey += subkey;
    if( !subkey.equals(EMPTY) )
      typeKey += subkey;
    setOption(itemKey, itemID);
    setOption(typeKey, typeID);

    // ViewID and ProjectID are written only for views whose ID is not negative. For other views
    // getProcessItem finds no ProjectID and looks the item up in the passed view.
    if( view.getID() >= 0 )
    {
      // Only if this is not a view independant view.
      String viewIDKey = PROCESS_ITEM_KEY + viewKey + "\\ViewID";
      if( !subkey.equals(EMPTY) )
        viewIDKey += subkey;
      String projectIDKey = PROCESS_ITEM_KEY + viewKey + "\\ProjectID";
      if( !subkey.equals(EMPTY) )
        projectIDKey += subkey;
      setOption(viewIDKey, viewID);
      setOption(projectIDKey, projectID);
    }
  }

  /**
    Retrieves the process <code>Item</code> stored for a view. The extended
    keys are consulted first, then the plain ones. If no <code>Item</code>
    can be found, <code>null</code> is returned.
    <p>
    @param   view               the <code>View</code> that contains the process item.
    */
  public Item getProcessItem(View view)
  {
    Item item = getProcessItem(view, extended);
    if( item == null )
      item = getProcessItem(view, EMPTY);
    return item;
  }

  /**
   * Any missing or unparsable entry gives null, except ProjectID. A disconnected server also gives
   * null, because the lookups below need the server.
   */
  private Item getProcessItem(View view, String subkey)
  {
    if( null == view )
      return null;
    Server server = view.getServer();
    if( !server.isConnected() )
      return null;

    String viewKey = server.getRepositoryID().toString().toLowerCase() + "\\" + view.getViewKey();
    String typeIDString = getOption(PROCESS_ITEM_KEY + viewKey + "\\ClassID" + subkey, null);
    int typeID = -1;
    if( typeIDString != null )
    {
      try
      {
        typeID = Integer.parseInt(typeIDString);
      }
      catch(NumberFormatException e)
      {
      }
    }

    // The class ID must resolve to an item type known to the server before the item ID is read.
    if( typeID == -1 )
      return null;

    Item.Type type = (Item.Type)view.getServer().getTypes().findEx(typeID);
    if( type == null )
      return null;

    String itemIDString = getOption(PROCESS_ITEM_KEY + viewKey + "\\ItemID" + subkey, null);
    int itemID = -1;
    if( itemIDString != null )
    {
      try
      {
        itemID = Integer.parseInt(itemIDString);
      }
      catch(NumberFormatException e)
      {
      }
    }

    if( itemID == -1 )
      return null;

    String projectIDString = getOption(PROCESS_ITEM_KEY + viewKey + "\\ProjectID" + subkey, null);
    int projectID = -1;
    if( projectIDString != null )
    {
      try
      {
        projectID = Integer.parseInt(projectIDString);
      }
      catch(NumberFormatException e)
      {
      }
    }

    // With no ProjectID, the item is looked up in the view passed in, which is the case for views
    // with a negative ID.
    if( projectID == -1 )
      return view.findItem(type, itemID);

    String viewIDString = getOption(PROCESS_ITEM_KEY + viewKey + "\\ViewID" + subkey, null);
    int viewID = -1;
    if( viewIDString != null )
    {
      try
      {
        viewID = Integer.parseInt(viewIDString);
      }
      catch(NumberFormatException e)
      {
      }
    }

    // Once a ProjectID is present, a ViewID is required as well. The item can live in a different
    // view from the one the options are keyed by.
    if( viewID == -1 )
      return null;

    Project project = view.getServer().findProject(projectID);
    if( project == null )
      return null;

    View itemView = project.findView(viewID);
    if( itemView == null )
      return null;

    // Prefer the passed view instance when it is the same view.
    if( view.equals(itemView) )
      itemView = view;

    return itemView.findItem(type, itemID);
  }

  /**
    Retrieves the process <code>Items</code> of all views of the projects
    referenced by the stored process item options.

    <p>
    @param   server             the <code>Server</code> to consult.
    @see     setProcessItem
    @see     getProcessItem
    */
  public ViewMemberCollection getAllProcessItems(Server server)
  {
    Hashtable itemMap = new Hashtable();
    // This relies on process item options being filed under the "Project Component" component,
    // with option names starting "ProcessActiveItem".
    Hashtable options = getAllOptions("Project Component", "ProcessActiveItem");
    Object[] keys = options.keySet().toArray();
    for( int i = 0; i < keys.length; i++ )
    {
      String key = (String)keys[i];
      // Each stored view contributes a ProjectID entry for the plain keys and one for the extended
      // keys. The same project can therefore be visited more than once, and duplicates are removed
      // below.
      if( key.indexOf("ProjectID") == -1 )
        continue; // Only the ProjectID entries are of interest.

      int projectID = -1;
      try
      {
        // An unparsable value leaves projectID at -1, which is still passed to resolveProject.
        projectID = Integer.parseInt(getComponentOption("Project Component", key, "-1"));
      }
      catch(NumberFormatException e)
      {
      }

      Project project = server.getApplication().resolveProject(server, projectID);
      if( project == null )
        continue;

      // The project's views are resolved before getViews is called, so the list below covers every
      // view of the project.
      server.getApplication().resolveView(project, -1);
      View[] views = project.getViews();
      for( int j = 0; j < views.length; j++ )
      {
        Item item = getProcessItem(views[j]);
        if( item == null )
          continue;
        // Duplicate detection relies on Item equality. The result holds each distinct item once,
        // in no particular order.
        if( itemMap.containsKey(item) )
          continue; // Already have the item.
        itemMap.put(item, item);
      }
    }

    Item[] arr = new Item[itemMap.size()];
    arr = (Item[])itemMap.keySet().toArray(arr);
    return new ViewMemberCollection(arr, true);
  }

  /**
    Sets an alternate working folder for a view.
    @param view            the view of interest.
    @param alternateFolder the new alternate folder specification.
    */
  public void setViewAlternatePath(View view, String alternateFolder)
  {
    String optionName = getViewKey(view);
    optionName += "\\" + "Path";

    setOption(optionName, alternateFolder);
  }

  /**
    @param rep Repository of the view
    @param viewID View ID of the desired set value.
    @param alternateFolder View alternate path to set
    */
  public void setViewAlternatePath(GUID rep, int viewID, String alternateFolder)
  {
    String optionName = getViewKey(rep, viewID);
    optionName += "\\" + "Path";

    setOption(optionName, alternateFolder);
  }

  /**
    Sets a value that determines if the alternate path is enabled for a view.
    @param view            the view of interest.
    @param alternateEnable if <code>true</code>, the alternate path is enabled,
      otherwise it is disabled.
    */
  public void setViewAlternatePathEnabled(View view, boolean alternateEnable)
  {
    String optionName = getViewKey(view);
    optionName += "\\" + "Enable";

    String value = (alternateEnable) ? ID_YES : ID_NO;
    setOption(optionName, value);
  }

  /**
    Sets a value that determines if the alternate path is enabled for a view.
    @param rep             Repository of the view
    @param viewID          View ID of the desired set value.
    @param alternateEnable if <code>true</code>, the alternate path is enabled,
      otherwise it is disabled.
    */
  public void setViewAlternatePathEnabled(GUID rep, int viewID, boolean alternateEnable)
  {
    String optionName = getViewKey(rep, viewID);
    optionName += "\\" + "Enable";

    String value = (alternateEnable) ? ID_YES : ID_NO;
    setOption(optionName, value);
  }

  /**
    Sets an alternate working folder for a folder view.
    @param rep             Repository of the folder
    @param folderID        Folder ID of the desired set value.
    @param alternateFolder the new alternate folder specification.
    */
  public void setFolderAlternatePath(GUID rep, int folderID, String alternateFolder)
  {
    String optionName = getFolderKey(FOLDERKEY, rep, folderID);
    optionName += "\\" + "Path";

    setOption(optionName, alternateFolder);
  }

  /**
    Sets an alternate working folder for a folder view.
    @param folder          the folder.
    @param alternateFolder the new alternate folder specification.
    */
  public void setFolderAlternatePath(Folder folder, String alternateFolder)
  {
    String optionName = getFolderKey(FOLDERKEY, folder);
    optionName += "\\" + "Path";

    setOption(optionName, alternateFolder);
  }

  /**
    Sets a value that determines if the alternate path is enabled for a folder.
    @param rep             Repository of the folder
    @param folderID        Folder ID of the desired set value.
    @param alternateEnable if <code>true</code>, the alternate path is enabled,
      otherwise it is disabled.
    */
  public void setFolderAlternatePathEnabled(GUID rep, int folderID, boolean alternateEnable)
  {
    String optionName = getFolderKey(FOLDERKEY, rep, folderID);
    optionName += "\\" + "Enable";

    String value = (alternateEnable) ? ID_YES : ID_NO;
    setOption(optionName, value);
  }

  /**
    Sets a value that determines if the alternate path is enabled for a folder.
    @param folder          the folder.
    @param alternateEnable if <code>true</code>, the alternate path is enabled,
      otherwise it is disabled.
    */
  public void setFolderAlternatePathEnabled(Folder folder, boolean alternateEnable)
  {
    String optionName = getFolderKey(FOLDERKEY, folder);
    optionName += "\\" + "Enable";

    String value = (alternateEnable) ? ID_YES : ID_NO;
    setOption(optionName, value);
  }

  /**
    Sets a value that determines if a folder should be visible to the user.
    @param rep  Repository of the view
    @param folderID           Folder ID folder of the desired set value.
    @param visibility A <code>true</code> value means that the folder is user visible.
      It is not user visible otherwise.
    */
  public void setFolderUserVisible(GUID rep, int folderID, boolean visibility)
  {
    // Only hidden folders are stored. Visible is the getter's default, so making a folder visible
    // removes the entry instead of writing "1".
    String optionName = getFolderKey(FOLDER_VISIBLE_KEY, rep, folderID);
    optionName += "\\" + "Visible";

    if( visibility )
      removeOption(optionName); // The default entry!
    else
      setOption(optionName, ID_NO);
  }

  /**
    Sets a value that determines if a folder should be visible to the user.
    @param folder  the folder of interest.
    @param visibility A <code>true</code> value means that the folder is user visible.
      It is not user visible otherwise.
    */
  public void setFolderUserVisible(Folder folder, boolean visibility)
  {
    // Same rule as the GUID overload: true removes the entry and false stores "0".
    String optionName = getFolderKey(FOLDER_VISIBLE_KEY, folder);
    optionName += "\\" + "Visible";

    if( visibility )
      removeOption(optionName); // The default entry!
    else
      setOption(optionName, ID_NO);
  }

  /**
    Retrieves the alternate working folder for a view.
    @param rep  Repository of the view
    @param viewID             View ID of the desired get.
    @return the alternate folder specification, or <code>null</code> if no
      alternate folder is specified.
    */
  public String getViewAlternatePath(GUID rep, int viewID)
  {
    String optionName = getViewKey(rep, viewID);
    optionName += "\\" + "Path";

    return getOption(optionName, null);
  }

  /**
    Retrieves the alternate working folder for a view.
    @param view  the view of interest.
    @return the alternate folder specification, or <code>null</code> if no
      alternate folder is specified.
    */
  public String getViewAlternatePath(View view)
  {
    String optionName = getViewKey(view);
    optionName += "\\" + "Path";

    return getOption(optionName, null);
  }

  /**
    Retrieves a value that determines if the alternate path for a view is
    enabled.
    @param rep  Repository of the view
    @param viewID             View ID of the desired get.
    @return if <code>true</code> the alternate path is enabled, otherwise it
      is disabled.
    */
  public boolean getViewAlternatePathEnabled(GUID rep, int viewID)
  {
    String optionName = getViewKey(rep, viewID);
    optionName += "\\" + "Enable";

    return getBooleanProp(optionName, true);
  }

  /**
    Retrieves a value that determines if the alternate path for a view is
    enabled.
    @param view         the view of interest.
    @return if <code>true</code> the alternate path is enabled, otherwise it
      is disabled.
    */
  public boolean getViewAlternatePathEnabled(View view)
  {
    String optionName = getViewKey(view);
    optionName += "\\" + "Enable";

    return getBooleanProp(optionName, true);
  }

  /**
   * Builds VIEWKEY + <lower-case repository guid> + "\" + <view id>. Callers add "\Path" or
   * "\Enable".
   */
  private String getViewKey(GUID rep, int viewID)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(VIEWKEY).append(rep.toString().toLowerCase())
      .append("\\").append(EMPTY).append(viewID);
    return sb.toString();
  }

  /**
    Retrieves the alternate working folder for a folder view.
    @param folder          the folder.
    @return the alternate folder specification, or <code>null</code> if no
      alternate folder is specified.
    */
  public String getFolderAlternatePath(Folder folder)
  {
    String optionName = getFolderKey(FOLDERKEY, folder);
    optionName += "\\" + "Path";

    return getOption(optionName, null);
  }

  /**
    Retrieves the alternate working folder for a folder view.
    @param rep  Repository of the view
    @param folderID           Folder ID of the desired get.
    @return the alternate folder specification, or <code>null</code> if no
      alternate folder is specified.
    */
  public String getFolderAlternatePath(GUID rep, int folderID)
  {
    String optionName = getFolderKey(FOLDERKEY, rep, folderID);
    optionName += "\\" + "Path";

    return getOption(optionName, null);
  }

  /**
   * variant is one of the key prefixes ending in a backslash, e.g. FOLDERKEY, giving FOLDERKEY +
   * <lower-case guid> + "\" + <folder id>.
   */
  private String getFolderKey(String variant, GUID rep, int folderID)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(variant).append(rep.toString().toLowerCase())
      .append("\\").append(folderID);
    return sb.toString();
  }

  /**
    Retrieves a value that determines if the alternate path for a folder view
    is enabled.
    @param rep  Repository of the view
    @param folderID           Folder ID of the desired get.
    @return if <code>true</code> the alternate folder is enabled, otherwise it
      is disabled.
    */
  public boolean getFolderAlternatePathEnabled(GUID rep, int folderID)
  {
    String optionName = getFolderKey(FOLDERKEY, rep, folderID);
    optionName += "\\" + "Enable";

    return getBooleanProp(optionName, true);
  }

  /**
    Retrieves a value that determines if the alternate path for a folder view
    is enabled.
    @param folder          the folder.
    @return if <code>true</code> the alternate folder is enabled, otherwise it
      is disabled.
    */
  public boolean getFolderAlternatePathEnabled(Folder folder)
  {
    String optionName = getFolderKey(FOLDERKEY, folder);
    optionName += "\\" + "Enable";

    return getBooleanProp(optionName, true);
  }

  /**
    Retrieves a value that determines if a folder should be visible to the
      user's tool.
    @param folder  the folder of interest.
    @return if <code>true</code> the folder is visible, otherwise it is not
      visible.
    */
  public boolean getFolderUserVisible(Folder folder)
  {
    String optionName = getFolderKey(FOLDER_VISIBLE_KEY, folder);
    optionName += "\\" + "Visible";

    return getBooleanProp(optionName, true);
  }

  /**
    Retrieves a value that determines if a folder should be visible to the
      user's tool.
    @param rep  Repository of the view
    @param folderID           Folder ID of the desired get.
    @return if <code>true</code> the folder is visible, otherwise it is not
      visible.
    */
  public boolean getFolderUserVisible(GUID rep, int folderID)
  {
    String optionName = getFolderKey(FOLDER_VISIBLE_KEY, rep, folderID);
    optionName += "\\" + "Visible";

    return getBooleanProp(optionName, true);
  }

  /**
   * Only the text "0" (after trimming) reads as false. Any other stored text is true, including
   * "", "no" and "false". A missing option gives defaultValue.
   */
  protected boolean getBooleanProp(String key, boolean defaultValue)
  {
    String value = getOption(key, null);
    if( null == value )
      return defaultValue;
    return !value.trim().equals(ID_NO);
  }
  private void setBooleanProp(String key, boolean value)
  {
    setOption(key, (value) ? ID_YES : ID_NO);
  }
  /**
   * A missing option, or stored text that does not parse as an int, gives defaultValue. For
   * example "45" gives 45, while "45s" gives the default.
   */
  private int getNumberProp(String key, int defaultValue)
  {
    String value = getOption(key, null);
    if( null == value )
      return defaultValue;

    try
    {
      return Integer.parseInt(value);
    }
    catch(NumberFormatException e)
    {
    }

    return defaultValue;
  }
  private void setNumberProp(String key, int value)
  {
    setOption(key, Integer.toString(value));
  }
  private String getTextProp(String key, String defaultValue)
  {
    String value = getOption(key, null);
    if( null == value )
      return defaultValue;
    return value;
  }
  private void setTextProp(String key, String value)
  {
    setOption(key, value);
  }
  /**
   * Uses view.getViewKey() rather than the numeric ID. Options set through this form and through
   * the GUID/ID form share a key only when the two parts produce the same text.
   */
  private String getViewKey(View view)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(VIEWKEY).append(view.getServer().getRepositoryID().toString().toLowerCase())
      .append("\\").append(view.getViewKey());
    return sb.toString();
  }
  private String getFolderKey(String variant, Folder folder)
  {
    StringBuilder sb = new StringBuilder();
    sb.append(variant).append(folder.getServer().getRepositoryID().toString().toLowerCase())
      .append("\\").append(folder.getFolderKey());
    return sb.toString();
  }
  public boolean getCheckNewItemActivated(String componentName)
  {
    String optionName = componentName + CHECK_NEW_ITEM_ACTIVATED;
    return getBooleanProp(optionName, true);
  }
  public void setCheckNewItemActivated(String componentName, boolean activated)
  {
    String optionName = componentName + CHECK_NEW_ITEM_ACTIVATED;
    setBooleanProp(optionName, activated);
  }
  public int getCheckNewItemInterval(String componentName)
  {
    String optionName = componentName + CHECK_NEW_ITEM_INTERVAL;
    return getNumberProp(optionName, DEFAULT_NEW_ITEM_INTERVAL);
  }
  public void setCheckNewItemInterval(String componentName, int interval)
  {
    String optionName = componentName + CHECK_NEW_ITEM_INTERVAL;
    setNumberProp(optionName, interval);
  }

  public boolean getReadOnSelectChangeActivated(String componentName)
  {
    String optionName = componentName + READ_ON_SELECT_CHANGE_ACTIVATED;
    return getBooleanProp(optionName, false);
  }

  public void setReadOnSelectChangeActivated(String componentName, boolean activated)
  {
    String optionName = componentName + READ_ON_SELECT_CHANGE_ACTIVATED;
    setBooleanProp(optionName, activated);
  }

  public boolean getSelectedItemTimerActivated(String componentName)
  {
    String optionName = componentName + SELECTED_ITEM_TIMER_ACTIVATED;
    return getBooleanProp(optionName, false);
  }

  public void setSelectedItemTimerActivated(String componentName, boolean activated)
  {
    String optionName = componentName + SELECTED_ITEM_TIMER_ACTIVATED;
    setBooleanProp(optionName, activated);
  }

  public int getSelectedItemTimerInterval(String componentName)
  {
    String optionName = componentName + SELECTED_ITEM_TIMER_INTERVAL;
    return getNumberProp(optionName, DEFAULT_SELECTED_ITEM_INTERVAL);
  }

  public void setSelectedItemTimerInterval(String componentName, int interval)
  {
    String optionName = componentName + SELECTED_ITEM_TIMER_INTERVAL;
    setNumberProp(optionName, interval);
  }

  public boolean getFileClearLocksOnCheckIn()
  {
    return getBooleanProp(FILE_CLEAR_LOCKS_ON_CHECK_IN, false);
  }

  public void setFileClearLocksOnCheckIn(boolean clearLocksOnCheckIn)
  {
    setBooleanProp(FILE_CLEAR_LOCKS_ON_CHECK_IN, clearLocksOnCheckIn);
  }

  public String getFileCompareOptions()
  {
    return getTextProp(FILE_COMPARE_OPTIONS, "");
  }

  public void setFileCompareOptions(String compareOptions)
  {
    setTextProp(FILE_COMPARE_OPTIONS, compareOptions);
  }

  public String getFileComparePath()
  {
    return getTextProp(FILE_COMPARE_PATH, "");
  }

  public void setFileComparePath(String comparePath)
  {
    setTextProp(FILE_COMPARE_PATH, comparePath);
  }

  public Encoding getFileDefaultEncoding()
  {
    // With nothing stored, the JVM's file.encoding property is used. null is returned only when
    // both are absent. A stored value is handed to Encoding.forName as is.
    String encStr = getTextProp(FILE_DEFAULT_ENCODING, System.getProperty("file.encoding"));
    if( null == encStr )
      return null;
    return Encoding.forName(encStr);
  }

  public void setFileDefaultEncoding(Encoding defaultEncoding)
  {
    // A null encoding is stored as an empty string, not removed.
    if( null != defaultEncoding )
      setTextProp(FILE_DEFAULT_ENCODING, defaultEncoding.getName());
    else
      setTextProp(FILE_DEFAULT_ENCODING, "");
  }

  public String getFileEditorPath()
  {
    return getTextProp(FILE_EDITOR_PATH, "");
  }

  public void setFileEditorPath(String editorPath)
  {
    setTextProp(FILE_EDITOR_PATH, editorPath);
  }

  public String getFileEditorOptions()
  {
    return getTextProp(FILE_EDITOR_OPTIONS, "");
  }

  public void setFileEditorOptions(String editorOptions)
  {
    setTextProp(FILE_EDITOR_OPTIONS, editorOptions);
  }

  public boolean getFileLocalDirectoryWatch()
  {
    return getBooleanProp(FILE_LOCALDIRECTORYWATCH, true);
  }

  public void setFileLocalDirectoryWatch(boolean localDirectoryWatch)
  {
    setBooleanProp(FILE_LOCALDIRECTORYWATCH, localDirectoryWatch);
  }

  public boolean getFileLockFilesExclusivelyOnCheckOut()
  {
    return getBooleanProp(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, false);
  }

  public void setFileLockFilesExclusivelyOnCheckOut(boolean lockFilesExclusivelyOnCheckOut)
  {
    setBooleanProp(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT, lockFilesExclusivelyOnCheckOut);
  }

  public boolean getFileMarkUnlockedFilesReadOnly()
  {
    return getBooleanProp(FILE_MARK_UNLOCKED_FILES_READ_ONLY, false);
  }

  public void setFileMarkUnlockedFilesReadOnly(boolean markUnlockedFilesReadOnly)
  {
    setBooleanProp(FILE_MARK_UNLOCKED_FILES_READ_ONLY, markUnlockedFilesReadOnly);
  }

  public String getFileMergeOptions()
  {
    return getTextProp(FILE_MERGE_OPTIONS, "");
  }

  public void setFileMergeOptions(String mergeOptions)
  {
    setTextProp(FILE_MERGE_OPTIONS, mergeOptions);
  }

  public String getFileMergePath()
  {
    return getTextProp(FILE_MERGE_PATH, "");
  }

  public void setFileMergePath(String mergePath)
  {
    setTextProp(FILE_MERGE_PATH, mergePath);
  }

  public boolean getFileOptimizeForSlowConnections()
  {
    return getBooleanProp(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, false);
  }

  public void setFileOptimizeForSlowConnections(boolean optimizeForSlowConnections)
  {
    setBooleanProp(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS, optimizeForSlowConnections);
  }

  public boolean getFilePopupVisMergeAlways()
  {
    return getBooleanProp(FILE_POPUP_VISMERGE_ALWAYS, true);
  }

  public void setFilePopupVisMergeAlways(boolean alwaysPopup)
  {
    setBooleanProp(FILE_POPUP_VISMERGE_ALWAYS, alwaysPopup);
  }

  public boolean getFileUseAlternateCompare()
  {
    return getBooleanProp(FILE_USE_ALTERNATE_COMPARE, false);
  }

  public void setFileUseAlternateCompare(boolean useAlternateCompare)
  {
    setBooleanProp(FILE_USE_ALTERNATE_COMPARE, useAlternateCompare);
  }

  public boolean getFileUseAlternateEditor()
  {
    return getBooleanProp(FILE_USE_ALTERNATE_EDITOR, false);
  }

  public void setFileUseAlternateEditor(boolean useAlternateEditor)
  {
    setBooleanProp(FILE_USE_ALTERNATE_EDITOR, useAlternateEditor);
  }

  public boolean getFileUseAlternateMerge()
  {
    return getBooleanProp(FILE_USE_ALTERNATE_MERGE, false);
  }

  public void setFileUseAlternateMerge(boolean useAlternateMerge)
  {
    setBooleanProp(FILE_USE_ALTERNATE_MERGE, useAlternateMerge);
  }

  public boolean getFileUseMD5ToCalculateStatus()
  {
    return getBooleanProp(FILE_USE_MD5_TO_CALCULATE_STATUS, false);
  }

  public void setFileUseMD5ToCalculateStatus(boolean useMD5ToCalculateStatus)
  {
    setBooleanProp(FILE_USE_MD5_TO_CALCULATE_STATUS, useMD5ToCalculateStatus);
  }

  public boolean getFileUseModifiedTimeStamp()
  {
    return getBooleanProp(FILE_USE_MODIFIED_TIME_STAMP, false);
  }

  public void setFileUseModifiedTimeStamp(boolean useModifiedTimestamp)
  {
    setBooleanProp(FILE_USE_MODIFIED_TIME_STAMP, useModifiedTimestamp);
  }

  public boolean getFilePerformEOLConversion()
  {
    return getBooleanProp(FILE_PERFORM_EOL_CONVERSION, true);
  }

  public void setFilePerformEOLConversion(boolean performEOLConversion)
  {
    setBooleanProp(FILE_PERFORM_EOL_CONVERSION, performEOLConversion);
  }

  public int getFileDefaultEOL()
  {
    // EOL is stored as a mnemonic ("CR", "CRLF" or "LF"), not as a numeric ID. With nothing
    // stored, the platform's own EOL is used.
    String eol = getTextProp(FILE_DEFAULT_EOL, getDefaultEOL());
    return fromMnemonic(eol);
  }

  public void setFileDefaultEOL(int eol)
  {
    setTextProp(FILE_DEFAULT_EOL, toMnemonic(eol));
  }

  public boolean getFileUseNonExclusiveLocksInIntegrations()
  {
    return getBooleanProp(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, true);
  }

  public void setFileUseNonExclusiveLocksInIntegrations(boolean useNonExclusiveLocksInIntegrations)
  {
    setBooleanProp(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS, useNonExclusiveLocksInIntegrations);
  }

  private static final String TOPIC_CHECK_NEW_ITEM_ACTIVATED = "Topic Component::Check New Item Activated";
  private static final String TOPIC_CHECK_NEW_ITEM_INTERVAL = "Topic Component::Check New Item Interval";
  private static final String TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED = "Topic Component::Read On Select Change Activated";
  private static final String TOPIC_SELECTED_ITEM_TIMER_ACTIVATED = "Topic Component::Selected Item Timer Activated";
  private static final String TOPIC_SELECTED_ITEM_TIMER_INTERVAL = "Topic Component::Selected Item Timer Interval";

  public static final String WORKSPACE_AUTO_REFRESH = "Workspace::Auto Refresh";
  public static final String WORKSPACE_CHANGE_SCOPE_FOLDER = "Workspace::Change Scope Folder";
  public static final String WORKSPACE_CONFIRM_DELETE = "Workspace::Confirm Delete";
  public static final String WORKSPACE_CONFIRM_MOVE = "Workspace::Confirm Move";
  public static final String WORKSPACE_FALCON = "Workspace::Falcon";
  public static final String WORKSPACE_FOLDER_CONTEXT = "Workspace::Folder Context";
  public static final String WORKSPACE_HISTORY_UTC = "Workspace::History UTC";
  public static final String WORKSPACE_INSTANT_REFRESH = "Workspace::Instant Refresh";
  public static final String WORKSPACE_INSTANT_REFRESH_MAX_TIME = "Workspace::Instant Refresh Max Time";
  public static final String WORKSPACE_INSTANT_REFRESH_MIN_TIME = "Workspace::Instant Refresh Min Time";
  public static final String WORKSPACE_LOG_COMMAND_DETAILS = "Workspace::Log Command Details";
  public static final String WORKSPACE_LOG_COMMANDS = "Workspace::Log Commands";
  public static final String WORKSPACE_LOG_ERRORS = "Workspace::Log Errors";
  public static final String WORKSPACE_LOG_EVENTS = "Workspace::Log Events";
  public static final String WORKSPACE_LOG_OUTPUT_PATH = "Workspace::Log Output Path";
  public static final String WORKSPACE_LOG_THRESHOLD = "Workspace::Log Threshold";
  public static final String WORKSPACE_LOG_UI_OPERATIONS = "Workspace::Log UI Operations";
  public static final String WORKSPACE_MAINTAIN_GROUP_STATE = "Workspace::Maintain Group State";
  public static final String WORKSPACE_REFRESH_TIME = "Workspace::Refresh Time";
  public static final String WORKSPACE_REPORT_OUTPUT_PATH = "Workspace::Report Output Path";
  public static final String WORKSPACE_RESTORE_SHORTCUTS = "Workspace::Restore Shortcuts";
  public static final String WORKSPACE_ENABLE_FILE_SYSTEM_WATCHING = "Workspace::Enable File System Watching";
  public static final String WORKSPACE_SHOW_STATUSBAR = "Workspace::Show StatusBar";
  public static final String WORKSPACE_SHOW_TOOLBARS = "Workspace::Show Toolbars";
  public static final String WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS = "Workspace::Show Virtual Meeting Options";
  public static final String WORKSPACE_WARNINGS = "Workspace::Warnings";

  public boolean getWorkspaceAutoRefresh()
  {
    return getBooleanProp(WORKSPACE_AUTO_REFRESH, false);
  }

  public void setWorkspaceAutoRefresh(boolean autoRefresh)
  {
    setBooleanProp(WORKSPACE_AUTO_REFRESH, autoRefresh);
  }

  public boolean getWorkspaceChangeScopeFolder()
  {
    return getBooleanProp(WORKSPACE_CHANGE_SCOPE_FOLDER, false);
  }

  public void setWorkspaceChangeScopeFolder(boolean changeScopeFolder)
  {
    setBooleanProp(WORKSPACE_CHANGE_SCOPE_FOLDER, changeScopeFolder);
  }

  public boolean getWorkspaceConfirmDelete()
  {
    return getBooleanProp(WORKSPACE_CONFIRM_DELETE, true);
  }

  public void setWorkspaceConfirmDelete(boolean confirmDelete)
  {
    setBooleanProp(WORKSPACE_CONFIRM_DELETE, confirmDelete);
  }

  public boolean getWorkspaceConfirmMove()
  {
    return getBooleanProp(WORKSPACE_CONFIRM_MOVE, true);
  }

  public void setWorkspaceConfirmMove(boolean confirmMove)
  {
    setBooleanProp(WORKSPACE_CONFIRM_MOVE, confirmMove);
  }

  public boolean getMPXEnabled()
  {
    return getBooleanProp(WORKSPACE_FALCON, true);
  }

  public void setMPXEnabled(boolean enabled)
  {
    setBooleanProp(WORKSPACE_FALCON, enabled);
  }

  public boolean getWorkspaceFolderContext()
  {
    return getBooleanProp(WORKSPACE_FOLDER_CONTEXT, true);
  }

  public void setWorkspaceFolderContext(boolean folderContext)
  {
    setBooleanProp(WORKSPACE_FOLDER_CONTEXT, folderContext);
  }

  public boolean getWorkspaceHistoryUTC()
  {
    return getBooleanProp(WORKSPACE_HISTORY_UTC, false);
  }

  public void setWorkspaceHistoryUTC(boolean historyUTC)
  {
    setBooleanProp(WORKSPACE_HISTORY_UTC, historyUTC);
  }

  public boolean getWorkspaceInstantRefresh()
  {
    return getBooleanProp(WORKSPACE_INSTANT_REFRESH, true);
  }

  public void setWorkspaceInstantRefresh(boolean instantRefresh)
  {
    setBooleanProp(WORKSPACE_INSTANT_REFRESH, instantRefresh);
  }

  public int getWorkspaceInstantRefreshMaxTime()
  {
    return getNumberProp(WORKSPACE_INSTANT_REFRESH_MAX_TIME, DEFAULT_REFRESH_MAX_TIME);
  }

  public void setWorkspaceInstantRefreshMaxTime(int maxTime)
  {
    setNumberProp(WORKSPACE_INSTANT_REFRESH_MAX_TIME, maxTime);
  }

  public int getWorkspaceInstantRefreshMinTime()
  {
    return getNumberProp(WORKSPACE_INSTANT_REFRESH_MIN_TIME, DEFAULT_REFRESH_MIN_TIME);
  }

  public void setWorkspaceInstantRefreshMinTime(int minTime)
  {
    setNumberProp(WORKSPACE_INSTANT_REFRESH_MIN_TIME, minTime);
  }

  public boolean getWorkspaceLogCommandDetails()
  {
    return getBooleanProp(WORKSPACE_LOG_COMMAND_DETAILS, false);
  }

  public void setWorkspaceLogCommandDetails(boolean logCommandDetails)
  {
    setBooleanProp(WORKSPACE_LOG_COMMAND_DETAILS, logCommandDetails);
  }

  public boolean getWorkspaceLogCommands()
  {
    return getBooleanProp(WORKSPACE_LOG_COMMANDS, false);
  }

  public void setWorkspaceLogCommands(boolean logCommands)
  {
    setBooleanProp(WORKSPACE_LOG_COMMANDS, logCommands);
  }

  public boolean getWorkspaceLogErrors()
  {
    return getBooleanProp(WORKSPACE_LOG_ERRORS, true);
  }

  public void setWorkspaceLogErrors(boolean logErrors)
  {
    setBooleanProp(WORKSPACE_LOG_ERRORS, logErrors);
  }

  public boolean getWorkspaceLogEvents()
  {
    return getBooleanProp(WORKSPACE_LOG_EVENTS, false);
  }

  public void setWorkspaceLogEvents(boolean logEvents)
  {
    setBooleanProp(WORKSPACE_LOG_EVENTS, logEvents);
  }

  public String getWorkspaceLogOutputPath()
  {
    return getTextProp(WORKSPACE_LOG_OUTPUT_PATH, "");
  }

  public void setWorkspaceLogOutputPath(String logOutputPath)
  {
    setTextProp(WORKSPACE_LOG_OUTPUT_PATH, logOutputPath);
  }

  public int getWorkspaceLogThreshold()
  {
    return getNumberProp(WORKSPACE_LOG_THRESHOLD, DEFAULT_LOG_THRESHOLD);
  }

  public void setWorkspaceLogThreshold(int logThreshold)
  {
    setNumberProp(WORKSPACE_LOG_THRESHOLD, logThreshold);
  }

  public boolean getWorkspaceLogUIOperations()
  {
    return getBooleanProp(WORKSPACE_LOG_UI_OPERATIONS, false);
  }

  public void setWorkspaceLogUIOperations(boolean logUIOperations)
  {
    setBooleanProp(WORKSPACE_LOG_UI_OPERATIONS, logUIOperations);
  }

  public boolean getWorkspaceMaintainGroupState()
  {
    return getBooleanProp(WORKSPACE_MAINTAIN_GROUP_STATE, true);
  }

  public void setWorkspaceMaintainGroupState(boolean maintainGroupState)
  {
    setBooleanProp(WORKSPACE_MAINTAIN_GROUP_STATE, maintainGroupState);
  }

  public int getWorkspaceRefreshTime()
  {
    return getNumberProp(WORKSPACE_REFRESH_TIME, 0);
  }

  public void setWorkspaceRefreshTime(int refreshTime)
  {
    setNumberProp(WORKSPACE_REFRESH_TIME, refreshTime);
  }

  public String getWorkspaceReportOutputPath()
  {
    return getTextProp(WORKSPACE_REPORT_OUTPUT_PATH, "");
  }

  public void setWorkspaceReportOutputPath(String reportOutputPath)
  {
    setTextProp(WORKSPACE_REPORT_OUTPUT_PATH, reportOutputPath);
  }

  public boolean getWorkspaceEnableFileSystemWatching()
  {
    return getBooleanProp(WORKSPACE_ENABLE_FILE_SYSTEM_WATCHING, true);
  }

  public void setWorkspaceEnableFileSystemWatching(boolean enableFileSystemWatching)
  {
    setBooleanProp(WORKSPACE_ENABLE_FILE_SYSTEM_WATCHING, enableFileSystemWatching);
  }

  public boolean getWorkspaceRestoreShortcuts()
  {
    return getBooleanProp(WORKSPACE_RESTORE_SHORTCUTS, true);
  }

  public void setWorkspaceRestoreShortcuts(boolean restoreShortcuts)
  {
    setBooleanProp(WORKSPACE_RESTORE_SHORTCUTS, restoreShortcuts);
  }

  public boolean getWorkspaceShowStatusBar()
  {
    return getBooleanProp(WORKSPACE_SHOW_STATUSBAR, true);
  }

  public void setWorkspaceShowStatusBar(boolean showStatusBar)
  {
    setBooleanProp(WORKSPACE_SHOW_STATUSBAR, showStatusBar);
  }

  public boolean getWorkspaceShowToolbars()
  {
    return getBooleanProp(WORKSPACE_SHOW_TOOLBARS, true);
  }

  public void setWorkspaceShowToolbars(boolean showToolbars)
  {
    setBooleanProp(WORKSPACE_SHOW_TOOLBARS, showToolbars);
  }

  public boolean getWorkspaceShowVirtualMeetingOptions()
  {
    return getBooleanProp(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, false);
  }

  public void setWorkspaceShowVirtualMeetingOptions(boolean showVirtualMeetingOptions)
  {
    setBooleanProp(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS, showVirtualMeetingOptions);
  }

  public boolean getWorkspaceWarnings()
  {
    return getBooleanProp(WORKSPACE_WARNINGS, true);
  }

  public void setWorkspaceWarnings(boolean warnings)
  {
    setBooleanProp(WORKSPACE_WARNINGS, warnings);
  }

  /**
   * Every value here is written through setOption, so each key must be a non-null name without
   * '='. It runs from the constructor and whenever a load yields nothing.
   */
  private void setDefaults()
  {
    setOption(CHANGE_CHECK_NEW_ITEM_ACTIVATED,  ID_YES);
    // 600 and 45 match DEFAULT_NEW_ITEM_INTERVAL and DEFAULT_SELECTED_ITEM_INTERVAL, which the
    // getters fall back to. Change them together, here and in the Task and Topic groups below.
    setOption(CHANGE_CHECK_NEW_ITEM_INTERVAL, Integer.toString(600));
    setOption(CHANGE_READ_ON_SELECT_CHANGE_ACTIVATED,   ID_NO);
    setOption(CHANGE_SELECTED_ITEM_TIMER_ACTIVATED,   ID_NO);
    setOption(CHANGE_SELECTED_ITEM_TIMER_INTERVAL, Integer.toString(45));

    setOption(FILE_CLEAR_LOCKS_ON_CHECK_IN,   ID_NO);
    setOption(FILE_COMPARE_OPTIONS,            EMPTY);
    setOption(FILE_COMPARE_PATH,               EMPTY);
    setOption(FILE_EDITOR_OPTIONS,             EMPTY);
    setOption(FILE_EDITOR_PATH,                EMPTY);
    setOption(FILE_LOCALDIRECTORYWATCH,        ID_YES);
    setOption(FILE_LOCK_FILES_EXCLUSIVELY_ON_CHECK_OUT,    ID_NO);
    setOption(FILE_MARK_UNLOCKED_FILES_READ_ONLY,  ID_NO);
    setOption(FILE_MERGE_OPTIONS,              EMPTY);
    setOption(FILE_MERGE_PATH,                 EMPTY);
    setOption(FILE_OPTIMIZE_FOR_SLOW_CONNECTIONS,   ID_NO);
    setOption(FILE_POPUP_VISMERGE_ALWAYS,         ID_YES);
    setOption(FILE_USE_ALTERNATE_COMPARE,         ID_NO);
    setOption(FILE_USE_ALTERNATE_EDITOR,          ID_NO);
    setOption(FILE_USE_ALTERNATE_MERGE,           ID_NO);
    setOption(FILE_USE_MD5_TO_CALCULATE_STATUS,   ID_NO);
    setOption(FILE_USE_MODIFIED_TIME_STAMP,       ID_NO);
    setOption(FILE_PERFORM_EOL_CONVERSION,        ID_YES);
    setOption(FILE_DEFAULT_EOL,                   getDefaultEOL());
    setOption(FILE_USE_NON_EXCLUSIVE_LOCKS_IN_INTEGRATIONS,  ID_YES);

    setOption(TASK_CHECK_NEW_ITEM_ACTIVATED,  ID_YES);
    setOption(TASK_CHECK_NEW_ITEM_INTERVAL, Integer.toString(600));
    setOption(TASK_READ_ON_SELECT_CHANGE_ACTIVATED,   ID_NO);
    setOption(TASK_SELECTED_ITEM_TIMER_ACTIVATED,   ID_NO);
    setOption(TASK_SELECTED_ITEM_TIMER_INTERVAL, Integer.toString(45));

    setOption(TOPIC_CHECK_NEW_ITEM_ACTIVATED,  ID_YES);
    setOption(TOPIC_CHECK_NEW_ITEM_INTERVAL, Integer.toString(600));
    setOption(TOPIC_READ_ON_SELECT_CHANGE_ACTIVATED,   ID_NO);
    setOption(TOPIC_SELECTED_ITEM_TIMER_ACTIVATED,   ID_NO);
    setOption(TOPIC_SELECTED_ITEM_TIMER_INTERVAL, Integer.toString(45));

    setOption(WORKSPACE_AUTO_REFRESH,            ID_NO);
    setOption(WORKSPACE_CHANGE_SCOPE_FOLDER,     ID_NO);
    setOption(WORKSPACE_CONFIRM_DELETE,          ID_YES);
    setOption(WORKSPACE_CONFIRM_MOVE,            ID_YES);
    setOption(WORKSPACE_FALCON,                  ID_YES);
    setOption(WORKSPACE_FOLDER_CONTEXT,          ID_YES);
    setOption(WORKSPACE_HISTORY_UTC,             ID_NO);
    setOption(WORKSPACE_INSTANT_REFRESH,         ID_YES);
    setOption(WORKSPACE_INSTANT_REFRESH_MAX_TIME, Integer.toString(DEFAULT_REFRESH_MAX_TIME));
    setOption(WORKSPACE_INSTANT_REFRESH_MIN_TIME, Integer.toString(DEFAULT_REFRESH_MIN_TIME));
    setOption(WORKSPACE_LOG_COMMAND_DETAILS,     ID_NO);
    setOption(WORKSPACE_LOG_COMMANDS,            ID_NO);
    setOption(WORKSPACE_LOG_ERRORS,              ID_YES);
    setOption(WORKSPACE_LOG_EVENTS,              ID_NO);
    setOption(WORKSPACE_LOG_OUTPUT_PATH,         EMPTY);
    setOption(WORKSPACE_LOG_THRESHOLD, Integer.toString(DEFAULT_LOG_THRESHOLD));
    setOption(WORKSPACE_LOG_UI_OPERATIONS,       ID_NO);
    setOption(WORKSPACE_MAINTAIN_GROUP_STATE,    ID_YES);
    // ID_NO here is simply the number 0, which equals the default used by getWorkspaceRefreshTime.
    setOption(WORKSPACE_REFRESH_TIME,            ID_NO);
    setOption(WORKSPACE_REPORT_OUTPUT_PATH,      EMPTY);
    setOption(WORKSPACE_RESTORE_SHORTCUTS,       ID_YES);
    setOption(WORKSPACE_SHOW_STATUSBAR,          ID_YES);
    setOption(WORKSPACE_SHOW_TOOLBARS,           ID_YES);
    setOption(WORKSPACE_SHOW_VIRTUAL_MEETING_OPTIONS,  ID_NO);
    setOption(WORKSPACE_WARNINGS,                ID_YES);
   }

  /**
   * Maps the platform's EOL string to its mnemonic. Anything that is not CR, CRLF or LF falls back
   * to "CRLF".
   */
  private static String getDefaultEOL()
  {
    String id = Platform.getEOL();
    if( id.equals(Platform.EOL.CR.getEOL()) )
      return "CR";
    if( id.equals(Platform.EOL.CRLF.getEOL()) )
      return "CRLF";
    if( id.equals(Platform.EOL.LF.getEOL()) )
      return "LF";
    return "CRLF";
  }

  /**
   * Unrecognised text, including an empty string, reads as CRLF.
   */
  private int fromMnemonic(String mnemonic)
  {
    if( mnemonic.equals("CRLF") )
      return Platform.EOL.CRLF.getID();
    if( mnemonic.equals("CR") )
      return Platform.EOL.CR.getID();
    if( mnemonic.equals("LF") )
      return Platform.EOL.LF.getID();
    return Platform.EOL.CRLF.getID();
  }
  private String toMnemonic(int ty)
  {
    if( ty == Platform.EOL.CRLF.getID() )
      return "CRLF";
    if( ty == Platform.EOL.CR.getID() )
      return "CR";
    if( ty == Platform.EOL.LF.getID() )
      return "LF";

    // An unknown ID is stored as the mnemonic of the platform's EOL.
    return toMnemonic(File.EOLFormat.PLATFORM.getPlatformEOL().getID());
  }

  /**
   * Maps a component name to a Hashtable of option name to String value. Values stored here are
   * never null, because null means removal in setComponentOption.
   */
  private Hashtable m_rootMap = new Hashtable();

  private static final String FOLDER_COMPONENT = "Folder Component";
  private static final String NIV_FOLDERS = "ShowNIVFoldersByDefault";
  private static final String NOT_IN_VIEW_FOLDERS_KEY = "Project Component::ViewShowNIVFolders\\";

  /**
   * A null value removes the option, and a component left with no options is dropped too. That way
   * getComponentNames lists only components that still hold something.
   */
  public void setComponentOption(String component, String name, String value)
  {
    // Remove the option if the value is null.
    if( value == null )
    {
      Hashtable lst = (Hashtable)m_rootMap.get(component);
      if( lst == null )
        return; // There are no options set!

      lst.remove(name);

      // If we removed name from a list that now has no options, then
      // remove the list as well.
      if( lst.size() == 0 )
        m_rootMap.remove(component);
      return;
    }

    Hashtable lst = (Hashtable)m_rootMap.get(component);
    if( lst == null )
    {
      lst = new Hashtable();
      m_rootMap.put(component, lst);
    }
    lst.put(name, value);
  }
  /**
   * An option that is absent, or whose component is absent, yields defValue.
   */
  public String getComponentOption(String component, String name, String defValue)
  {
    Hashtable lst = (Hashtable)m_rootMap.get(component);
    String value = null;
    if( lst != null )
      value = (String)lst.get(name);
    return (value != null) ? value : defValue;
  }

  /**
   * Returns a new table holding the matching entries of one component, so callers may iterate it
   * while options change. A null prefix matches every key, and an unknown component gives an empty
   * table.
   */
  private Hashtable getAllOptions(String sectionName, String startsWith)
  {
    Hashtable lst = (Hashtable)m_rootMap.get(sectionName);
    Hashtable notInViewHash = new Hashtable();
    if( lst == null )
      return notInViewHash;

    Object[] keys = lst.keySet().toArray();
    for( int i = 0; i < keys.length; i++ )
    {
      String key = (String)keys[i];
      if( startsWith != null )
        if( !key.startsWith(startsWith) )
          continue;
      notInViewHash.put(key, lst.get(key));
    }

    return notInViewHash;
  }


  /**
   * Returns a snapshot array, so later changes to the options do not affect it.
   */
  public String[] getComponentNames()
  {
    return (String[])m_rootMap.keySet().toArray(new String[0]);
  }

  public String[] getOptionNames(String component)
  {
    Hashtable lst = (Hashtable)m_rootMap.get(component);
    if( lst == null )
      return new String[0];
    return (String[])lst.keySet().toArray(new String[0]);
  }

  public boolean getShowNotInViewFoldersByDefault()
  {
    return getBooleanProp(FOLDER_COMPONENT +
      "::" + NIV_FOLDERS, false);
  }

  /**
   * A null view gives false. The global "show by default" switch wins over any per-view setting.
   */
  public boolean getShowNotInViewFolders(View view)
  {
    if( view == null )
      return false;

    if( getShowNotInViewFoldersByDefault() )
      return true;

    // Key: "Project Component::ViewShowNIVFolders\<lower-case guid>\<viewKey>\Enable". A missing
    // entry means not shown.
    String key = NOT_IN_VIEW_FOLDERS_KEY +
      view.getServer().getRepositoryID().toString().toLowerCase() + "\\" + view.getViewKey();
    key += "\\Enable";

    return getBooleanProp(key, false);
  }
}
