package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Cacheable;
import com.borland.cylavan.impl._private_.CmdAddFolders;
import com.borland.cylavan.impl._private_.CmdGetParentFolders;
import com.borland.cylavan.impl._private_.CmdMoveFolder;
import com.borland.cylavan.impl._private_.CmdPutFolderData;
import com.borland.cylavan.impl._private_.CmdShareFolder;
import com.borland.cylavan.impl._private_.File_CmdRefreshForeignFolder;
import com.borland.cylavan.impl._private_.FolderTreeEvent_Marshaler;
import com.borland.cylavan.impl._private_.Item_Cache;
import com.borland.cylavan.impl._private_.Item_CacheRefCollection;
import com.borland.cylavan.impl._private_.SecurityAccess;
import com.borland.cylavan.impl._private_.ServerComponentInfo;
import com.borland.cylavan.impl._private_.TypedResource_Marshaler;
import com.borland.cylavan.impl._private_.View_Cmd_GetFolders;
import com.borland.cylavan.impl._private_.notify.FolderEventNotifier;
import com.borland.cylavan.impl._private_.notify.FolderEventScope;
import com.borland.cylavan.impl._private_.notify.ItemEventScope;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.FileUtils;
import com.borland.cylavan.impl.util.Platform;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A folder item in a view. It keeps its subfolders in an array and its contained items in one
 * cached collection per type name. For a saved folder, the parent is fetched from the server on
 * first use and then kept.
 */
public class Folder extends Item implements ISecurableContainer
{
  private static final String EMPTY = "";
  /**
  * Represents a constant that indicates that the selected folder and its contents are to be
  *  checked out. This is the default setting for a folder retrieved from the CylaVan server.
  */
  public static final int EXCLUDE_NONE = 0;

  /**
  * Represents a constant that indicates that only the locally specified exclude list (<code>getExcludeList()</code>)
  * should be used for this folder.
  */
  public static final int EXCLUDE_LOCAL = 1;

  /**
  * Represents a constant that indicates that the concatenation of the current folder's exclude
  *  list specification and that of its parent folder should be used for this folder.
  */
  public static final int EXCLUDE_INHERIT = 2;

  /**
   * Never null from the constructors. addSubFolder and deleteSubFolder always install a new array
   * rather than editing this one, so an array returned by getSubFolders keeps its contents.
   */
  protected Folder []m_subFolders = new Folder[0];

  /**
   * setParentFolder sets this to true even when the parent is null. After that, getParentFolder
   * asks the server no more, so a root folder is looked up only once.
   */
  private boolean m_parentFolderCached = false;
  private String m_alternatePathFragment;
    private boolean m_userVisible = true;

  /**
   * While the folder is new, this holds values set for properties other than Name, Description and
   * WorkingFolder, keyed by property name. updateMyself sends the ones that differ from the type
   * default after the folder is created, and then clears this table.
   */
  private Hashtable m_unsavedNewProperties = new Hashtable();
  long m_timestampIDs = 0L;
  long m_timestampProperties = 0L;
  private String m_originalPathFragment = null;
  protected String m_eol = null;
  /**
   * null means inherit: getCaseSensitiveFileNames and getFileEOL (for m_eol) ask the parent, and
   * at the root they fall back to Platform.
   */
  protected Boolean m_caseSensitive = null;
  /**
   * The single value stored for every key in the descendant-folder table built by
   * getDescendentFolders. Only the keys are ever read.
   */
  private static Boolean isTrue = new Boolean(true);

  /**
   * These Hashtables always are keyed by typeName (a String) and their values
   * are Item_CacheRefCollection objects. This is an allowable exception to the usual
   * policy in this package to always use the Maps for which ItemMap is a Factory
   * Method, because all those typed collections are IN the folder we are the cache
   * for in this case.
   */
  protected Hashtable m_itemCollections = new Hashtable();

  /**
   * A bit flag for copyItem and copyInto. With it set, copyInto copies each subfolder recursively
   * instead of sharing the child objects. copyItem also sets bit 1 when this flag is given without
   * it.
   */
  static final int COPY_SUBFOLDERS = 0x100;
  static final int COPY_NO_CACHED_ITEMS = 0x200;

  /**
  * Folder Factory method for the default Folder type.
  */
  public Folder(Server server)
  {
    super("Folder", server, null);
  }

  /**
  * Creates a new sub-Folder of the Folder specified.
  */
  public Folder(Folder parent)
  {
    // Name and default path fragment start empty. If the fragment is still empty when the folder
    // is first saved, updateImpl uses the name as the fragment.
    this(parent, "", "");
  }

  /**
  *  Creates a sub-folder of the specified parent folder with the specified name and default path fragment.
  *
  * @param parent Parent folder of the new subfolder.
  * @param name Name of the new subfolder.
  * @param defaultPathFragment The default path for the new subfolder.
  */
  public Folder(Folder parent, String name, String defaultPathFragment)
  {
    super("Folder", parent.getServer(), parent.getView());
    setName(name);
    setDefaultPathFragment(defaultPathFragment);
    // Done after the name and path are set. It links the new folder under the parent and caches
    // the parent before the folder ever reaches the server, so getParentFolder never queries for a
    // new folder.
    parent.addSubFolder(this);
  }

  /**
  * Folder Factory method for the Root Folder.
  */
  protected Folder(Server server, View view)
  {
    super("Folder", server, view);
  }

  public void setTimestampIDs(long timestampIDs)
  {
    m_timestampIDs = timestampIDs;
  }

  public void setTimestampProperties(long timestampProperties)
  {
    m_timestampProperties = timestampProperties;
  }

  public long getTimestampIDs()
  {
    return m_timestampIDs;
  }

  protected long getTimestampProperties()
  {
    return m_timestampProperties;
  }

  public Object setValue(String name, Object val)
    throws
        NoSuchPropertyException,
        ClassCastException
  {
    return setValue(getType().propertyForName(name), val);
  }


  /**
   * While the folder is new, a property not sent with the create command is recorded in its
   * converted form so updateMyself can send it after creation. The in-memory value is set either
   * way.
   */
  public Object setValue(Property prop, Object val)
    throws
        NoSuchPropertyException,
        ClassCastException
  {
    String name = prop.getName();
    if(isNew() && !isSetOnCreate(name))
      m_unsavedNewProperties.put(name, prop.toValue(val));
    return super.setValue(prop, val);
  }

  public Object setByPropertyID(int pid, Object val)
    throws
        NoSuchPropertyException,
        ClassCastException
  {
    // An unknown pid raises NoSuchPropertyException here instead of passing a null property into
    // setValue.
    Property prop = getType().propertyForPID(pid);
    if(prop == null)
      throw new NoSuchPropertyException(getType().getName(), pid);
    return setValue(prop, val);
  }

  protected Object setCachedValue(String name, Object val)
  {
    // Same recording as setValue, but the raw value is stored. updateMyself converts it with
    // toValue when it sends it.
    if(isNew() && !isSetOnCreate(name))
      m_unsavedNewProperties.put(name, val);
    return super.setCachedValue(name, val);
  }

  public Folder[] getSubFolders()
  {
    verifyNotDisembodied();

    int length = m_subFolders.length;
    Folder[] copy = new Folder[length];
    // A copy is returned, so callers can reorder or overwrite it without touching the folder's own
    // children.
    System.arraycopy(m_subFolders, 0, copy, 0, length);

    return copy;
  }

  public int getSubFolderCount()
  {
    verifyNotDisembodied();
    return m_subFolders.length;
  }

  public String getDescription()
  {
    return (String) getCachedValue("Description");
  }

  public void setDescription(String d)
  {
    setCachedValue("Description", d);
  }

  /**
   * The root folder prefers the fragment recorded by readGuts or setDefaultPathFragment. Every
   * other folder, and a root without one, uses the cached WorkingFolder value.
   */
  public String getDefaultPathFragment()
  {
    String path = getOriginalPathFragment();
    if(getParentFolder() != null || path == null)
      path = (String) getCachedValue("WorkingFolder");

    if(path == null)
      return null;

    // strip trailing delimiter, if any
    int len = path.length();
    String delimiter = getServer().getClientContext().getFilePathDelimiter();
    // Only a trailing delimiter after other characters is stripped. With "\" as delimiter,
    // "c:\temp\" becomes "c:\temp", while a lone "\" is kept.
    if(len > 1 && path.substring(len - 1, len).equals(delimiter))
      path = path.substring(0, len - 1);
    return path;
  }

  /**
   * Sets both the original fragment and the cached WorkingFolder. For the view's root folder it
   * also writes WorkingFolder on the view, so the view's working folder follows.
   */
  public void setDefaultPathFragment(String path)
  {
    setOriginalPathFragment(path);

    setCachedValue("WorkingFolder", path);

        // Major side effects in the view when the default path of
        // the view root folder changes.
    View view = getView();
    if(view != null && view.getRootFolderObject() == this)
            {
        // This is a system poke and we are putting into the cache. We don't need to trap exceptions.
        view.setValue(getType().propertyForName("WorkingFolder"), path);
            }
  }

  public String getAlternatePathFragment()
  {
    return m_alternatePathFragment;
  }

  public void setAlternatePathFragment(String path)
  {
    m_alternatePathFragment = path;
    // An alternate fragment changes the local path of this folder's files. Depth 0 clears cached
    // file properties only for the files directly in this folder.
    resetFileProperties(0);
  }

  public String getPathFragment()
  {
    // A non-null alternate fragment always wins, even an empty one.
    return getAlternatePathFragment() != null ? getAlternatePathFragment() : getDefaultPathFragment();
  }

  void setOriginalPathFragment(String pathFragment)
  {
    m_originalPathFragment = pathFragment;
  }

  private String getOriginalPathFragment()
  {
    return m_originalPathFragment;
  }

  /**
  * Gets the status of a local Folder.
  * @return 4 if new, 0 if the local directory exists, 2 if it is missing.
  */
  public int getStatus()
  {
    if(isNew())
      return 4;

    // getPath may fetch ancestors from the server. A regular file at that path counts as missing
    // (2), the same as no entry at all.
    String path = getPath();
    java.io.File f = new java.io.File(path);
    if(!f.exists() || !f.isDirectory())
      return 2;
    return 0;
  }

  /**
  * Gets the absolute path of a local Folder. This method will look up
  *    the folder hierarchy until it finds an absolute path fragment
  *    to resolve this path correctly. For example, if the folder
  *    hierarchy is: /parent/sub/new1 and "parent" has the default
  *    WorkingFolder property specified as "c:\temp", then the value
  *    returned from new1.getPath() will be "c:\temp\sub\new1".
  *@return Absolute or relative path of a local folder.
  */
  public String getPath()
  {
      return getPath(getServer().getClientContext().getFilePathDelimiter());

  }

  /**
   * Builds the path by walking up the parents and prepending fragments. An absolute fragment ends
   * the walk. A null or empty fragment below the root adds nothing, so that folder resolves to its
   * parent's directory. Example with "\": root "c:\temp", then "sub", then "new1" gives
   * "c:\temp\sub\new1". If "new1" has "d:\x", the result is "d:\x" alone.
   */
  private String getPath(String delim)
  {
    verifyNotDisembodied();

    StringBuffer buf = new StringBuffer(256);
    Folder f = this;
    while(f != null)
            {
      if(f.getParentFolder() == null)
      {
        // At the root, the view's path overrides the root folder's own fragment.
        if ((f.getView() != null) && (f.getView().getPath() != null))
          buf.insert(0, f.getView().getPath());
        else
        {
          String pathFragment = f.getPathFragment();
          if(pathFragment != null)
            buf.insert(0, pathFragment);
        }
      }
      else {
        String pathFragment = f.getPathFragment();
        if(pathFragment != null && pathFragment.length() > 0)
        {
          buf.insert(0, pathFragment);
          if(FileUtils.isAbsolute(pathFragment))
            break;
          else
            buf.insert(0, delim);
        }
      }
      // Each step may pull the parent from the server the first time it is asked.
      f = f.getParentFolder();
            }

        return FileUtils.fullyResolvedPath(buf.toString(), delim);
    }

  /**
  * Gets the flags specifying the exclude type.
  * @return <code>EXCLUDE_NONE</code> (the default),
  * <code>EXCLUDE_LOCAL</code>, or <code>EXCLUDE_INHERIT</code>.
  *
  * @see com.borland.cylavan.impl.Folder#EXCLUDE_NONE
  * @see com.borland.cylavan.impl.Folder#EXCLUDE_LOCAL
  * @see com.borland.cylavan.impl.Folder#EXCLUDE_INHERIT
  *
  */
  public int getExcludeFlags()
  {
    // The stored value is the int read by readGuts or given to setExcludeFlags, boxed as an
    // Integer.
    return ((Integer) getCachedValue("ExcludeFlags")).intValue();
  }

  public void setExcludeFlags(int flags)
  {
    setCachedValue("ExcludeFlags", new Integer(flags));
  }

  /**
  * Gets a pattern-matching list of items to be excluded from processing.
  * @return a pattern-matching list of items to be excluded from processing
  *
  */
  public String getExcludeList()
  {
    return (String) getCachedValue("ExcludeSpec");
  }

  public void setExcludeList(String list)
  {
    setCachedValue("ExcludeSpec", list);
  }

  public String getFilePath(String filename)
  {
    String delim = getServer().getClientContext().getFilePathDelimiter();
    String path = getPath();
    // Avoids a doubled delimiter. "c:\" gives "c:\a.txt" and "c:\temp" gives "c:\temp\a.txt".
    if (path.endsWith(delim))
      return path + filename;
    return path + delim + filename;
  }

  /**
   * Creates a name-based hierarchy String. The pathFragment is NOT used in
   * the generation of this path.
   */
  public String getFolderHierarchy()
  {
    // Names are listed from the root down, each followed by the delimiter, so the result ends with
    // one. With root "R", child "A" and "/", it is "R/A/".
    verifyNotDisembodied();
    final StringBuffer path = new StringBuffer();

        final String pathDelim = getServer().getClientContext().getFilePathDelimiter();
    Folder folder = this;
    while(folder != null)
    {
      path.insert(0, pathDelim);
      path.insert(0, folder.getName());
      folder = folder.getParentFolder();
    }

    return path.toString();
  }

  /**
   * Format: AA\BB\CC
   */
  public String getQualifiedName()
  {
    // Always uses a backslash, whatever the platform delimiter, and has no trailing delimiter. The
    // same tree gives "R\A".
    verifyNotDisembodied();

    final StringBuffer path = new StringBuffer();
    final String pathDelim = "\\";
    Folder folder = this;
    while(folder != null)
    {
      if(path.length() > 0)
        path.insert(0, pathDelim);
      path.insert(0, folder.getName());
      folder = folder.getParentFolder();
    }

    return path.toString();
  }

  public boolean isExcluded(String argPath)
  {
    String spec = getEffectiveExcludeList();
    // Only the last segment of argPath is matched against the effective list. Case handling
    // follows the client context, not this folder's setting.
    return FileUtils.matchPatternList(new java.io.File(argPath).getName(),
                                      spec,
                                      getServer().getClientContext().getCaseSensitiveFileNames());
  }

  /**
   * NONE gives "" and LOCAL gives this folder's own list. INHERIT gives this folder's list, then
   * the parent's effective list, with ";" only when both are non-empty. Own "*.obj" with parent
   * "*.tmp" gives "*.obj;*.tmp". A root with INHERIT uses only its own list.
   */
  public String getEffectiveExcludeList()
  {
    verifyNotDisembodied();

    switch(getExcludeFlags())
    {
      case EXCLUDE_NONE:
        return EMPTY;

      case EXCLUDE_LOCAL:
        return getExcludeList();

      case EXCLUDE_INHERIT:
        if(getParentFolder() != null)
        {
          String parentList = getParentFolder().getEffectiveExcludeList();
          String myList = getExcludeList();
          String delim = parentList.length() == 0 || myList.length() == 0 ? EMPTY : ";";
          return myList + delim + parentList;
        }
        else
          return getExcludeList();
    }

    // Reached only for a flag value outside the three constants.
    Assert.internalError("Folder.getEffectiveExcludeList(), getExcludeFlags()=" + getExcludeFlags());
    return EMPTY;
  }

  /**
  * Gets the name of this Folder.
  */
  public String getName()
  {
    return (String) getCachedValue("Name");
  }

  /**
  * Sets the name of this Folder.
  */
  public void setName(String name)
  {
    setCachedValue("Name", name);
  }

  /**
   * For a saved folder whose parent is not yet known, one server command fetches it. The result is
   * cached even when it is null.
   */
  public Folder getParentFolder()
  {
    verifyNotDisembodied();

    // PULL
    if(!isNew() && !m_parentFolderCached)
    {
      CmdGetParentFolders cmd = new CmdGetParentFolders(this);

      cmd.execute(
        getServer().useConnection(),
        getServer().getSession().getID(),
        getServer().getViewSession(getView()).getID(),
        getServer().getComponentID(ServerComponentInfo.PROJECT));

      setParentFolder(cmd.getFolder());
    }

    return getParentFolderWithoutRetrieval();
  }

  public boolean getHasParentFolder()
  {
    verifyNotDisembodied();

    return getParentFolder() != null;
  }

  public void setParentFolder(Folder f)
  {
    super.setParentFolder(f);
    m_parentFolderCached = true;
  }

  /**
   * The given array becomes the child array itself, not a copy. Every element is re-parented to
   * this folder and marked with a cached parent.
   */
  public void setChildren(Folder []folders)
  {
    if(folders == null)
      Assert.internalError("Folder.setChildren(), folders=null");

    m_subFolders = folders;
    for(int i = 0; i < folders.length; ++i)
        folders[i].setParentFolder(this);
  }



  public Enumeration enumerateItems(String typeName)
  {
    // Subfolders are enumerated from a snapshot taken here, without a server call.
    if(typeName.equals("Folder"))
    {
        Vector vFolders = new Vector();
        for(int i=0; i<m_subFolders.length; ++i)
            vFolders.addElement(m_subFolders[i]);
      return vFolders.elements();
    }
    else
    {
      Type type = getServer().typeForName(typeName);
      // PERF: this might force an extra request for properties, which we may not need.
      type.ensureProperties();

      Item_CacheRefCollection coll = getItemCollection(typeName);
      // Other types are populated before enumeration, so the result reflects server contents and
      // not only what is already cached.
      coll.populateItems();
      return coll.getRefs().elements();
    }
  }

  /**
  * Returns the EOL String for this folder.
  * @return EOL String
  */
  public String getFileEOL()
  {
    verifyNotDisembodied();

    // The nearest ancestor with an explicit EOL wins. If no folder sets one, the platform EOL is
    // used.
    if(m_eol != null)
            return m_eol;

    Folder parent = getParentFolder();
    if(parent != null)
      return parent.getFileEOL();

    return Platform.getEOL();
  }

  public void setFileEOL(String eol)
  {
    m_eol = eol;
  }

  /**
  * Are file names case sensitive for this folder?
  * @return <code>true</code> if file names are case sensitive, <code>false</code> otherwise.
  */
  public boolean getCaseSensitiveFileNames()
  {
    verifyNotDisembodied();

    if(m_caseSensitive != null)
            return m_caseSensitive.booleanValue();

    Folder parent = getParentFolder();
    if(parent != null)
      return parent.getCaseSensitiveFileNames();

    return Platform.getCaseSensitiveFileNames();
  }

  public void setCaseSensitiveFileNames(Boolean caseSensitive)
  {
    m_caseSensitive = caseSensitive;
  }

  /**
  * Retrieves a hierarchical enumeration of all or part of the Folders in the current View.
  *@param type filter context: 1 for in-view folders only, 2 for not-in-view folders only, 3 for both.
  * @param depth The maximum depth to retrieve child folders. A depth of <code>-1</code> indicates
  * that the entire folder tree should be retrieved.
  * @return a hierarchical enumeration of all or part of the Folders in the current View.
  *@throws IOException on error getting the absolute path of a <code>File</code>.
  */
  public Folder getFolderTree(int type, int depth) throws IOException
  {
    // An early exception in the event they made an invalid request:
    Filter.verifyContext(type);

    // Build a lookup table of the view's folders by canonical path.

    // There are two kinds of behavior depending on the requested filter,
    // one completely ignores the notInViewFolder structure just in case
    // is has not been loaded yet, and the other cannot ignore it, as its
    // whole purpose is to find only files that are "not in the view"
    // which just makes no sense to do when the view is not yet loaded.
    // So what we do is pre-parse the folders just in case they have
    // asked for not-in-view folders:
    Hashtable tblFolderCanonicalNames = null;
    // Only contexts 2 and 3 need the lookup table. Context 1 passes null, and getFolderTreeImpl
    // never reads the table in that case.
    if(type != 1)
    {
      Vector vResponse = new Vector();
      Folder rootFolder = getView().getRootFolder();

            // With no root folder the table stays empty, so every local subdirectory would count
            // as not in view.
            if(getView().getRootFolder() != null)
                FolderTreeEvent_Marshaler.flattenFolderTree(rootFolder, vResponse, -1);

      int cFolders = vResponse.size();
      tblFolderCanonicalNames = new Hashtable(cFolders);

      for(int j = 0; j < cFolders; ++j)
      {
        Folder folder = (Folder)vResponse.elementAt(j);

        // Keyed by canonical path, to compare in-view with not-in-view folders:
        {
          java.io.File file = new java.io.File(folder.getPath());
          // Keys are canonical paths, so the same directory reached by a different spelling or
          // link still matches its in-view folder.
          tblFolderCanonicalNames.put(file.getCanonicalPath(), folder);
        }
      }
    }

    return getFolderTreeImpl(type, depth, tblFolderCanonicalNames);
  }


  /**
   * Returns copies, never the live folders. Depth 0 gives a childless copy, -1 means unlimited,
   * and any other value is decremented for each level.
   */
  Folder getFolderTreeImpl(int type, int depth, Hashtable tblFolderCanonicalNames) throws IOException
  {
    Folder clone = (Folder)copyItem(1);
    if(depth == 0)
    {
      clone.setChildren(new Folder[0]);
      return clone;
    }

    Folder[] notInViewFolders = null;
    // this loads all of the notInViewFolder structure to determine later
    // which folders to return:
    if(type != 1)
      notInViewFolders = getNotInViewFolders(tblFolderCanonicalNames);

    Folder[] current = getSubFolders(); // MAY FORCE A PULL OF ID

    Folder[] folders = null;
    switch(type)
    {
      case 1:
        folders = current;
        break;

      case 2:
        folders = notInViewFolders;
        break;

      case 3:
        // Context 3 lists in-view folders first, then not-in-view ones. notInViewFolders is always
        // set here because the context is not 1.
        folders = new Folder[current.length + notInViewFolders.length];
        System.arraycopy(current, 0, folders, 0, current.length);
        System.arraycopy(notInViewFolders, 0, folders, current.length, notInViewFolders.length);
        break;
    }

    int subDepth = depth;
    if(depth != -1)
      --subDepth;

    // AFTER ALL that, process the subfolders recursively:
    for(int i = 0; i < folders.length; ++i)
    {
      Folder folder = folders[i];
      Folder subClone = folder.getFolderTreeImpl(type, subDepth, tblFolderCanonicalNames);
      subClone.setParentFolder(clone);
      // Overwriting entries is harmless: current is a copy from getSubFolders, and
      // notInViewFolders is a fresh array.
      folders[i] = subClone;
    }

    clone.setChildren(folders);

    return clone;
  }

  /**
  * Updates the current status of a Folder and refreshes the local details
  * for all its subfolders up to a specified depth.
  * @param depth the depth to refresh sub-folders of a folder.
  */
  public void updateFolderTree(int depth)
  {
    // Updates this folder first, then its subfolders. Depth 0 stops after this folder and -1 never
    // runs out.
    update();

    // Recursively update the subFolders only if there is still a
    // non-zero depth.
    if (depth == 0)
      return;
    Folder[] folders = getSubFolders();
    int subDepth = depth;
    if (depth != -1)
      --subDepth;
    int i;
    for (i = 0; i < folders.length; i++)
    {
      folders[i].updateFolderTree(subDepth);
    }
  }

  private Folder[] getNotInViewFolders(Hashtable tblFolderCanonicalNames) throws IOException
  {
    Vector vNotInViewFolders = new Vector();
    // WARNING: call to getPath() forces resolution which would in turn
    // force parent folder retrieval and eventually the entire folder
    // list to be downloaded. the entire folder tree should be obtained
    // prior to this method.
    String pathname = null;

    // A new folder uses its default path fragment instead of the resolved path.
    if(isNew())
      pathname = getDefaultPathFragment(); // It won't be resolved if not absolute ...
    else
      pathname = getPath(); // won't be null because it will be resolved OK

    if(pathname == null)
      return new Folder[0];

    java.io.File dir = new java.io.File(pathname);
    if(dir.exists() && dir.isDirectory())
      collectNivFolders(dir, vNotInViewFolders, tblFolderCanonicalNames);

    Folder []arFolderPaths = new Folder[vNotInViewFolders.size()];
    vNotInViewFolders.copyInto(arFolderPaths);
    return arFolderPaths;
  }

  /**
   * The folder is created without a parent and is not added to any subfolder array. Its name
   * doubles as its path fragment, and the view is set so later lookups know which view it belongs
   * to.
   */
  private Folder createNotInViewFolder(String name)
  {
    Folder notInViewFolder = new Folder(getServer());
    notInViewFolder.setName(name);
    notInViewFolder.setDefaultPathFragment(name);
    notInViewFolder.setView(getView());
    return notInViewFolder;
  }

  /**
   * Recurses through every level of the local tree. Found directories are appended to one flat
   * list, so nested ones sit beside their parent.
   */
  private void collectNivFolders(java.io.File dir, Vector vFolder, Hashtable tblFolderCanonicalNames) throws IOException
  {
    String []arSubDirs = dir.list();
    if(arSubDirs == null)
      return;

    for(int i = 0; i < arSubDirs.length; ++i)
      {
      String childName = arSubDirs[i];
      java.io.File childFile = new java.io.File(dir, childName);
      String canonicalPath = childFile.getCanonicalPath();

      // We ignore directories that are also sub-directories in the view:
      if(childFile.isDirectory() && !tblFolderCanonicalNames.containsKey(canonicalPath))
        {
        Folder notInViewFolder = createNotInViewFolder(childName);

        // Keep a running list of non-views:
      vFolder.addElement(notInViewFolder);    // PERF
        // Recording the directory prevents reporting it again if another path leads to the same
        // canonical location.
        tblFolderCanonicalNames.put(canonicalPath, notInViewFolder);

        // Recursively attempt the listing within:
        collectNivFolders(childFile, vFolder, tblFolderCanonicalNames);
      }
    }
  }

  /**
  * Returns the files not in view.
  * @return Files not in view.
  * @throws IOException on error getting the absolute path of a <code>File</code>.
  */
  public File []getNotInViewFiles() throws IOException
  {
    Vector vNivFiles = new Vector();
    java.io.File f = new java.io.File(getPath());
    if(f.exists() && f.isDirectory())
      {
      // I have access to the folder on my local file system!

      Hashtable tblCanonicalNames = new Hashtable(50);

      // Gather names of InView files to prevent duplicates (need comparible canonical names)
      collectCanonicalFileNames(f, tblCanonicalNames);
      collectNivFiles(f, tblCanonicalNames, vNivFiles);
    }

    File []foreignFiles = new File[vNivFiles.size()];
    vNivFiles.copyInto(foreignFiles);
    return foreignFiles;
  }

  /**
   * Records the on-disk name of each in-view file that exists locally, lower-cased when the
   * platform is case-insensitive. A view name "Readme.TXT" then matches "readme.txt" on disk.
   */
  private void collectCanonicalFileNames(java.io.File dir, Hashtable tblCanonicalNames) throws IOException
  {
    if (isNew())
      return;  // POST: no in-view files possible in a new folder.

    // PERF: compute this only once elsewhere
    Server server = getServer();
    Type type = server.typeForName("File");
    Item []files = getItems(type);
    Property nameProp = getType().propertyForName("Name");
    // Fetches the names of all files in one request before they are read one by one.
    new ItemList(files).populateNow(new Property[] { nameProp });

    for(int i = 0; i < files.length; ++i)
    {
      String nameInView = files[i].getStringValue(nameProp);
      java.io.File f1 = new java.io.File(dir, nameInView); // Portable

      // A folder that contains a file that does not exist is an unusual case:
      if(f1.exists())
      {
        String canonicalFullPath = f1.getCanonicalPath(); // Portable
        String canonicalFilename = new java.io.File(canonicalFullPath).getName(); // Portable
        // Uses the platform setting, not this folder's getCaseSensitiveFileNames, and
        // collectNivFiles uses the same one.
        if(!Platform.getCaseSensitiveFileNames())
      canonicalFilename = canonicalFilename.toLowerCase();
        tblCanonicalNames.put(canonicalFilename, canonicalFilename);
      }
    }
  }

  private void collectNivFiles(java.io.File f, Hashtable tblCanonicalNames, Vector vNivFiles) throws IOException
  {
    String []arFiles = f.list();
        Vector filesNotInView= new Vector();

        for(int i = 0; i < arFiles.length; ++i)
        {
            String fileName = arFiles[i];
            java.io.File diskFile = new java.io.File(f, fileName);

          // Disk names are only lower-cased, not canonicalized. The exclusion test also sees the
          // lower-cased name.
          String canonicalFilename = fileName;
          if(!Platform.getCaseSensitiveFileNames())
            canonicalFilename = fileName.toLowerCase();
          if(!diskFile.isDirectory() && !isExcluded(canonicalFilename) && !tblCanonicalNames.containsKey(canonicalFilename))
          {
            filesNotInView.addElement(arFiles[i]);
        }
    }
        //createVectorFiles not in view
        Enumeration e = filesNotInView.elements();
        while (e.hasMoreElements())
        {
            // File here is this package's item class. Local files are always spelled java.io.File
            // in this class.
            File nif = new File(this);
            nif.setName((String)e.nextElement());
            vNivFiles.addElement(nif);
        }
    }

  public Item[] getHistory()
  {
    Item[] items = super.getHistory();

    if(items != null)
    {
      // Make sure the new items come in with correct paths:
      String path = getOriginalPathFragment();
      for(int i = 0; i < items.length; ++i)
        ((Folder)items[i]).setOriginalPathFragment(path);
    }

    return items;
  }

  /**
    Deletes this item from the repository
  */
  public void remove()
  {
    removeImpl(true);
  }

  /**
   * The server delete comes first. The local tree is then changed only for a folder attached to a
   * parent. Internal cleanup passes false so no removal event fires.
   */
  protected void removeImpl(boolean fireEvent)
  {
    // This deletes it from the server and takes care of all the children.
    Vector v = new Vector();
    v.addElement(this);
    getServer().deleteItems(v);

    // If it is disembodied, then it's not part of the parent structure.
    if(!isDisembodied())
    {
      getParentFolder().deleteSubFolder(this);
      markFolderDeleted();
      if (fireEvent)
      {
        FolderEventNotifier notifier = getView().getFolderNotifier(false);
        if(notifier != null)
          notifier.onFolderRemoved(this);
      }
    }
  }

  /**
   * Children are handled before the folder itself, and the whole subtree is unmapped from the view
   * and marked deleted.
   */
  private void markFolderDeleted()
  {
    Folder []folders = getSubFolders();
    for(int i = 0; i < folders.length; ++i)
      folders[i].markFolderDeleted();

    getView().unmapItem(this);
    markDeleted(true, true);
  }

  /**
   * Depth-first search that returns the first folder with the ID, or null.
   */
  private Folder findFolderWithID(Folder folder, int itemID)
  {
    if (folder.getItemID() == itemID)
    {
      return folder;
    }

    Folder []folders = folder.getSubFolders();
    for (int i = 0; i < folders.length; i++)
    {
      Folder foundFolder = findFolderWithID(folders[i], itemID);
      if (foundFolder != null)
      {
        return foundFolder;
      }
    }

    return null;
  }

  private Folder retrieveFolderTreeByID(Server server, View view, int itemID)
  {
    // Fetches the view's whole folder tree to find one folder by its ID. The found folder is then
    // relocated to the given server and view.
    Folder folder = View_Cmd_GetFolders.execute(server, view, null);
    Folder foundFolder = findFolderWithID(folder, itemID);
    if (foundFolder == null)
    {
      throw new RuntimeException(Res.getString(Res.FOLDER_MISSING));
    }
    foundFolder.relocate(server, view);

    return foundFolder;
  }

  /**
  * Relocate all of the items below this folder to the specified view.
  */
  private void relocateItems(Server server, View view)
  {
    Type[] typeArray = server.getTypes();
    for (int i = 0; i < typeArray.length; i++)
    {
      // This call creates an empty collection for every server type that has none yet.
      Item_CacheRefCollection coll = getItemCollection(typeArray[i].getName());
      if (coll != null)
      {
        Enumeration items = coll.getRefs().elements();
        while(items.hasMoreElements())
                    {
          Item item = (Item)items.nextElement();
          item.relocate(server, view);
        }
      }
    }
  }

  /**
  * Relocate this folder to the specfied view and then move all of the
  * sub-folders and their items to the specified view.
  */
  private void moveCachedInfoAndSubFolders(Server server, View view)
  {
    // This folder moves first, then every subfolder recursively, then this folder's own items.
    relocate(server, view);

    Folder []folders = getSubFolders();
    for (int i = 0; i < folders.length; i++)
    {
      folders[i].moveCachedInfoAndSubFolders(server, view);
    }

    relocateItems(server, view);
  }

  // FOREIGN-ITEM SHARING

  /**
   * Shares the specified item (for example a file or change request) into this folder.
   */
  public Item add(Item other)
  {
    if(other instanceof TreeItem)
      return other.shareImpl(this);
    else
    {
      return other.shareTo(this);
    }
  }

  /**
   * Shares this folder to another folder on the same server,
   * together with all of its contents.
   */
  public Item shareTo(Folder to)
  {
    return shareTo(to, false);
  }

  /**
  * Shares a folder from the current View to another folder in another View.
  * @param to Destination Folder.
  * @param folderOnly if set to <code>false</code>, shares all contents of the folder.
  * @return a <code>Folder</code> instance of the shared folder.
  */
  public Folder shareTo(Folder to, boolean folderOnly)
  {
    if(to == null)
      Assert.nullArgument("Folder");
    if(!Item.fromSameServer(this, to))
      throw new IllegalArgumentException(Res.getString(ResIDs.SHARE_ITEMS_WITHIN_SAME_SERVER));

    to.verifyNotDisembodied();

    // On servers without folder-only sharing, the result is produced by sharing everything into a
    // temporary folder and removing the contents.
    if(folderOnly && !getServer().getSupportedFeatures().canShareFolderOnly())
      return shareFolderOnly80(to, true);

    return shareToImpl(to, folderOnly, true);
  }

  private Folder shareToImpl(Folder to, boolean folderOnly, boolean notify)
  {
    CmdShareFolder cmd = new CmdShareFolder(this, to, folderOnly);
    cmd.execute();

    // The server command returns only an ID, so the folder tree is reloaded to get the new folder
    // object.
    Folder sharedFolder = retrieveFolderTreeByID(to.getServer(), to.getView(), cmd.getSharedID());

    to.addSubFolder(sharedFolder);
    to.addItem(sharedFolder);

    if(notify)
    {
      FolderEventNotifier notifier = to.getView().getFolderNotifier(false);
      if(notifier != null)
      {
        // This was only added to duplicate old behavior regarding
        // the members of the tree. If anyone wants to prove that this
        // is needed, please supply a counter-example. Also beware that
        // the retrieveReplicatedData method is a "full refresh" and requires
        // that the shared folder already exist in the view/server database.
        sharedFolder.retrieveReplicatedData();
        notifier.onFolderAdded(sharedFolder);
      }
    }

    return sharedFolder;
  }

  /**
   * Emulates a folder-only share. It shares the folder with contents into a temporary folder under
   * the destination, deletes each contained item from the copy, moves the copy into the
   * destination, and finally deletes the temporary folder. The finally block removes the temporary
   * folder even when the share throws.
   */
  private Folder shareFolderOnly80(Folder to, boolean notify)
  {
    Folder tmpSharedFolder = null;
    Folder sharedFolder = null;

    try
        {
      // Share an temporary empty folder in target and then move
      // all of the contents.
      tmpSharedFolder = to.makeTempFolder(this.getName());
      sharedFolder = shareToImpl(tmpSharedFolder, false, false);
      if(sharedFolder != null)
            {
        Vector items = sharedFolder.gatherContainedItems();
        Enumeration e = items.elements();
        while (e.hasMoreElements())
        {
          Item item = (Item)e.nextElement();
          try
          {
            item.removeImpl(false);
          }
          catch(ServerException e2)
          {
            // Ignore the failure if this is a legal scenario:
            // This happens when (a) the temp folder is moved before the items, OR
            // (b) the item is changed before the move executes, OR
            // (c) the item is somehow moved or deleted before the move executes.
          }
        }

        // Now move the temp folder contents to "where it should be":
        sharedFolder.moveImpl(to, false);
            }
        }
  finally {
        try
        {
      // Erase the folder that contained the shared items:
      if(tmpSharedFolder != null)
      {
        tmpSharedFolder.removeImpl(false);
      }
    }
    catch(ServerException e3)
    {
      // Ignore the failure if this is a legal scenario
    }
    }

    if(notify)
    {
      if(sharedFolder != null)
      {
        FolderEventNotifier notifier = to.getView().getFolderNotifier(false);
        if(notifier != null)
        {
          // This was only added to duplicate old behavior regarding
          // the members of the tree. If anyone wants to prove that this
          // is needed, please supply a counter-example. Also beware that
          // the retrieveReplicatedData method is a "full refresh" and requires
          // that the shared folder already exist in the view/server database.
          sharedFolder.retrieveReplicatedData();
          notifier.onFolderAdded(sharedFolder);
        }
      }
    }

    return sharedFolder;
  }


  // 'Reverse Share' support


  /**
   * Reverse shares this folder into the specified folder (target). When the 'moveContents' flag
   * is true, then the following process is employed:
   * <pre>
   * Folder originalFolderParent = this.getParentFolder();
   * Folder tempFolder = originalFolderParent.makeTempFolder(this.getName());
   * Folder originalFolder = this.shareTo(originalFolderParent);
   * this.moveTo(tempFolder);
   * originalFolder.moveTo(target);
   * tempFolder.removeImpl(false);
   * </pre>
   * @param target The destination folder for the shared folder.
   * @param moveContents whether the shared folder should keep the contents of this folder.
   * @return a <code>Folder</code> object of the folder that was reverse shared.
   */
  public Folder reverseShareTo(Folder target, boolean moveContents)
  {
    return (Folder)reverseShareToImpl(target, null, moveContents, null).keys().nextElement();
  }

  /**
   * REVIEW: The copy first 'moveContents = false' option is important b/c of content orders.
   * If and when content order is fully supported, this specific will be eliminated.
   */
  protected Item reverseShareImpl(Folder target, boolean moveContents)
  {
    // STRATEGY: copy first
    if(!moveContents)
      return super.reverseShareImpl(target, false);

    Vector /* Item */vContainedItems = gatherContainedItems();
    if(vContainedItems.size() == 0)
      return super.reverseShareImpl(target, false);

    Folder tempFolder = null;
    Folder sharedFolder = null;
    try {
      // Without folder-only sharing, the contents are first moved to a temporary sibling so that
      // the ordinary share below copies an empty folder.
      boolean bTwophase = getServer().getSupportedFeatures().canShareFolderOnly();
      if(!bTwophase) {
        tempFolder = getParentFolder().makeTempFolder(getName());
        moveAll(vContainedItems, tempFolder);
      }
      // The share goes to this folder's current parent. The move to target happens only at the
      // end.
      sharedFolder = shareTo(getParentFolder(), bTwophase);
      {
        // Update timestamp, so we can move the old contents into the new folder.
        ItemBehavior behavior = sharedFolder.getBehavior();
        behavior.setBranchOnChange(true);
        sharedFolder.populate(new String[] { "ModifiedTime" });
        behavior.setConfig(ViewConfiguration.createFromTime(sharedFolder.getModifiedTime()));
        sharedFolder.setBehavior(behavior);
      }

      moveAll(vContainedItems, sharedFolder);
      // Once the temporary folder is removed and the field is null, the catch block no longer
      // restores anything.
      if(tempFolder != null) {
        tempFolder.removeImpl(false);
        tempFolder = null;
      }

      // Commit state, since target may not be in the same server, and no AtomicBlock support multiple servers at this time.
      moveTo(target);
      return sharedFolder;
    }
    catch(RuntimeException ex)
    {
      // Restore the state, if it hasn't been commited.
      if(tempFolder != null) {
        try {
          moveAll(vContainedItems, this);
          tempFolder.removeImpl(false);
          tempFolder = null;
        }
        catch(RuntimeException ex2) {
          // ignore.
        }
      }
      throw ex;
    }
  }

  private Vector /*item*/ gatherContainedItems()
  {
    Vector vReturn = new Vector();
    Type [] arrTypes = getServer().getTypes();

    for(int i = 0; i < arrTypes.length; ++i) {
      Type t = arrTypes[i];
      if(isContainedType(t)) {
        Item [] items = getItems(t);
        for(int j = 0; j < items.length; ++j)
        vReturn.addElement(items[j]);
    }
    }

    return vReturn;
  }

  /**
   * Subfolders count as contained items. Audit entries never do, and any other item type does.
   */
  private static boolean isContainedType(Type t)
  {
    if(t.getName().equals("Folder")) {
      return true;
    }
    if(t.getName().equals("Audit")) {
      return false;
    }
    if(t.isItemType()) {
      return true;
    }

    return false;
  }

  private Folder makeTempFolder(String sourceFolderName)
  {
    // The constructor already links the temporary folder under this folder and maps it in the
    // view, before it is saved.
    Folder tmpFolder = new Folder(this);
    tmpFolder.setName(Res.formatKey(ResIDs.TEMP_FOLDER_NAME_FMT, new Object[] { sourceFolderName }));

    // Using comments so we can delete this after a crash.
    tmpFolder.setDescription(Res.getString(ResIDs.TEMP_FOLDER_DESCRIPTION));

    // IMPORTANT B/C THIS CALL MUST NOT PUSH CHANGES.
    tmpFolder.updateMyself(false, false);
    return tmpFolder;
  }

  private static void moveAll(Vector vItems, Folder target)
  {
    Enumeration e = vItems.elements();
    while(e.hasMoreElements()) {
      Item item = (Item)e.nextElement();
      // No events are fired for these internal moves.
      item.moveImpl(target, false);
    }
  }

  public void rollbackReverseShare(Item sharedFolder, Folder originalParentFolder, Folder tempFolder, boolean moveContents)
  {
    // Acts only when the server supports multi-command transactions. Parentage is checked before
    // the base rollback runs, then the local subfolder arrays put this folder under tempFolder.
    if(getServer().getSupportedFeatures().hasMultiCommandTransactions()) {
      boolean bWasChild = getParentFolder().equals(originalParentFolder);
      super.rollbackReverseShare(sharedFolder, originalParentFolder, tempFolder, moveContents);
      if(bWasChild) {
        originalParentFolder.deleteSubFolder(this);
        tempFolder.addSubFolder(this);
      }
    }
  }


  /**
   * Moves this folder to become a subfolder of the specified Folder.
   * @param toFolder The new parent folder of the moved folder.
   */
  public void move(Folder toFolder)
  {
    moveTo(toFolder);
  }

  /**
   * Moves this folder to become a subfolder of the specified folder.
   * @param toFolder The new parent folder of the moved folder.
   */
  public void moveTo(Folder toFolder)
  {
    moveImpl(toFolder, true);
  }

  /**
   * For a saved folder, the server move and unlinking from the old parent happen first. A new
   * folder is only relinked locally. It is relocated to the destination's view before being added,
   * so it is mapped there.
   */
  protected void moveImpl(Folder toFolder, boolean fireEvent)
  {
    if(toFolder == null)
      Assert.nullArgument("Folder");
    if(!Item.fromSameServer(this, toFolder))
      throw new IllegalArgumentException(Res.getString(ResIDs.MOVE_ITEMS_WITHIN_SAME_SERVER));

    verifyNotDisembodied();
    final Folder oldClonedFolder;
    final FolderEventNotifier oldNotifier = fireEvent ? getView().getFolderNotifier(false) : null;
    final FolderEventNotifier newNotifier = fireEvent ? toFolder.getView().getFolderNotifier(false) : null;
    // The old tree is copied only when some notifier will use it as the before state, because
    // copyFolderTree may populate from the server.
    if(oldNotifier != null || newNotifier != null)
      oldClonedFolder = copyFolderTree();
    else
      oldClonedFolder = null;

    if(!isNew())
    {
      CmdMoveFolder cmd = new CmdMoveFolder(this, toFolder);
      cmd.execute();
      Folder oldParent = getParentFolder();
      if (oldParent != null)
      {
        oldParent.deleteSubFolder(this);
        oldParent.removeItem(this);
            }
        }
    setParentFolder(toFolder);
    moveCachedInfoAndSubFolders(toFolder.getServer(), toFolder.getView());

    toFolder.addSubFolder(this);
    toFolder.addItem(this);

    if(oldNotifier != null)
      oldNotifier.onFolderMoved(oldClonedFolder, this);
    // When both views share one notifier, it receives a single move event.
    if(newNotifier != null && newNotifier != oldNotifier)
      newNotifier.onFolderMoved(oldClonedFolder, this);
  }


  protected void addItem(Item item)
  {
    // getItemCollection creates the collection if needed. The item is also mapped in its own view.
    Item_CacheRefCollection icc = getItemCollection(item.getType().getName());
    if (icc != null)
        icc.getRefs().addElement(item);
    item.getView().mapItem(item);
  }

  protected void removeItem(Item item)
  {
    Item_CacheRefCollection icc = getItemCollection(item.getType().getName());
    // removeElement drops the first entry that equals the item.
    if (icc != null)
      icc.getRefs().removeElement(item);

    // This will remove the item from the view, not only from the folder.
    item.getView().unmapItem(item);
  }

  protected boolean findItem(Item item)
  {
    Item_CacheRefCollection icc = getItemCollection(item.getType().getName());
    if (icc != null)
    {
      Vector v = icc.getRefs();
      for (int i = 0; i < v.size(); i++)
      {
        // Matches by equals, not identity.
        if (v.get(i).equals(item))
          return true;
      }
    }
    return false;
  }


  /**
  * Returns an <code>ItemList</code> for a specified Item type. This ItemList will reflect all of the Items of the
  * specified type that are contained within the Folder. The list object returned will be initially unpopulated,
  * and can be populated by calling one of the <code>ItemList</code> <code>populate()</code> methods.
  * @param typeName The name of the Item type for the contents of the ItemList.
  * @return an <code>ItemList</code> object that is initially unpopulated.
  */
  public ItemList getList(String typeName)
  {
    return getList(getServer().typeForName(typeName));
  }

  /**
  * Returns an <code>ItemList</code> for a specified Item type. This ItemList will reflect all of the Items of the
  *  specified type that are currently contained within the Folder. The list object returned will be initially
  *  unpopulated, and can be populated by calling one of the <code>ItemList populate()</code> methods.
  *
  * @param type The Item type for the contents of the ItemList.
  * @return an <code>ItemList</code> object that is initially unpopulated.
  */
  public ItemList getList(Type type)
  {
    // The list holds every item returned by getItems but starts unpopulated.
    ItemList list = new ItemList();
    Item []items = getItems(type);
    for(int i = 0; i < items.length; ++i)
      list.addItem(items[i]);
    return list;
  }

  public Item []getItems(String typeName)
  {
    return getItems(getServer().typeForName(typeName));
  }

  public Item []getItems(Type type)
  {
    verifyNotDisembodied();

    // PERF: might need to get the properties start a fresh auth, etc:
    type.ensureProperties();

    // Type properties are ensured even for a new folder. A new folder then returns an empty array
    // without asking the server.
    if(isNew())
      return new Item[0];
    else
      return type.getItems(this);
  }

  /**
  * Determines if a particular Type population query has ever completed.
  * @param typeName The type to check for possible population.
  * @return <code>true</code> if the Folder has been been fully populated.
  */
  public boolean isPopulated(String typeName)
  {
    return isPopulated(getServer().typeForName(typeName));
  }

  /**
  * Determines if a particular Type population query has ever completed.
  * @param type The type to check for possible population.
  * @return <code>true</code> if the Folder has been been fully populated.
  */
  public boolean isPopulated(Type type)
  {
    verifyNotDisembodied();

    // Passes false so checking never creates an empty collection. A type never touched reports
    // false.
    Item_CacheRefCollection coll = getItemCollection(type.getName(),false);
    return (coll != null && coll.isPopulated());
  }

  public void populateNow(final String myTypeName,
                          final String[] myPropertyNames,
                          int depth) {
    final Type t = getServer().typeForName(myTypeName);
    final Property []pa = t.propertiesForNames(myPropertyNames);
    populate(t, pa, depth);
  }

  public void populate(final Type t, Property[] pa, int depth) {
    verifyNotDisembodied();
    t.populate(this, t.getPropertyNames(pa), depth);
  }

  public void populate(Type t, int depth)
  {
    verifyNotDisembodied();

    t.populate(this, null, depth);
  }

  /**
  * Counts the number of Items of a certain Type that are located within this Folder, optionally
  * the items in its child subfolders.
  *
  * @return the number of items of the specified type that are contained within the folder.
  * @param type Type of Item to count.
  * @param depth If not zero, counts the items in the folder and all subfolders.
  */
  public long countItems(Type type, int depth)
  {
    verifyNotDisembodied();

    getView().findItem(type, -1);
    return getCount(type, depth);
  }

  /**
   * Counts items in the view's cache for the type whose parent is this folder or a descendant
   * within depth. Depth 0 covers this folder only and -1 covers all.
   */
  protected long getCount(Type type, int depth)
  {
    Hashtable descendentFolders = getDescendentFolders(this, new Hashtable(), depth);
    long count = 0;

    for (Enumeration e = getView().getItemsForType(type); e.hasMoreElements(); )
    {
      Item item = (Item)e.nextElement();
      if (item.getParentFolder() != null &&
          descendentFolders.containsKey(item.getParentFolder()))
        count++;
    }
    return count;
  }

  private Hashtable getDescendentFolders(Folder parentFolder, Hashtable foldersHT, int depth)
  {
    foldersHT.put(parentFolder, isTrue);
    if (depth == 0)
      return foldersHT;

    // A negative depth is never decremented, so it stays unlimited.
    if (depth > 0)
      depth--;

    Folder[] folders = parentFolder.getSubFolders();
    for (int i = 0; i < folders.length; i++)
      getDescendentFolders(folders[i], foldersHT, depth);
    return foldersHT;
  }

  public void populateInBackground(final String myTypeName,
                                   final String[] myPropertyNames,
                                   int depth) {

    // Returns immediately. The daemon thread does not keep the JVM alive, and failures inside it
    // never reach the caller.
    Thread thread = new Thread(new Runnable() {
      public void run()
      {
        populateNow(myTypeName, myPropertyNames, 0);
      }
    });
    thread.setDaemon(true);
    thread.start();
  }

  public boolean isRefreshItemsRequired(final String myTypeName,
                                        final String[] myPropertyNames,
                                        int depth) {
    final Type t = getServer().typeForName(myTypeName);
    final Property []pa = t.propertiesForNames(myPropertyNames);
    return isRefreshItemsRequired(t, pa, depth);
  }

  public boolean isRefreshItemsRequired(Type t, Property pa[], int depth) {
    verifyNotDisembodied();
    return t.isRefreshRequired(this, t.getPropertyNames(pa), depth);
  }

  public boolean isRefreshFoldersRequired()
  {
    // Asks about the folder type over the whole tree (-1) with no specific properties.
    return isRefreshItemsRequired(getType().getName(), null, -1);
  }
  

  public void refreshItems(final String myTypeName,
                           final String[] myPropertyNames,
                           int depth) {
    final Type t = getServer().typeForName(myTypeName);
    final Property []pa = t.propertiesForNames(myPropertyNames);
    refreshItems(t, pa, depth);
  }

  public void refreshItems(Type t, Property pa[], int depth) {
    verifyNotDisembodied();
    t.refresh(this, t.getPropertyNames(pa), depth);

    // Cached file properties are cleared to the same depth as the refresh.
    resetFileProperties(depth);
  }

  /**
  * Detects those files on disk that are not present in the view.
  * @param depth Specifies the maximum depth to refresh subfolders. A value of <code>-1</code>
  * indicates that the entire folder tree should be refreshed.
  * @return a <code>ForeignRefreshResult</code> indicating whether files or folders changed.
  */
  public ForeignRefreshResult refreshForeignFiles(int depth)
  {
    verifyNotDisembodied();

    // A new folder has no server record, so the result is null rather than an empty result.
    if(isNew())
      return null;

    Server server = getServer();
    int fileCompID = server.getComponentID(ServerComponentInfo.FILE);

    return refreshForeignFiles(server, getView(), fileCompID, this, depth);
  }

  protected ForeignRefreshResult createForeignRefreshResultResult(boolean filesChanged,
      boolean foldersChanged)
  {
    return new ForeignRefreshResult(filesChanged,
                                    foldersChanged);
  }

  private ForeignRefreshResult refreshForeignFiles(Server server, View view, int fileCompID, Folder folder, int depth)
  {
    File_CmdRefreshForeignFolder fff = new File_CmdRefreshForeignFolder(server, view, fileCompID, folder.getItemID());
    fff.execute();

    ForeignRefreshResult result = createForeignRefreshResultResult(fff.getFilesChanged(),
                                                                   fff.getFoldersChangedd());
    // Check if we are done (bottom of subfolder hierarchy):
    if(depth == 0)
      return result;

    Folder []subfolders = folder.getSubFolders();
    for(int i = 0; i < subfolders.length; ++i)
    {
      ForeignRefreshResult child = refreshForeignFiles(
                                     server,
                                     view,
                                     fileCompID,
                                     subfolders[i],
                                     depth > 0 ? depth - 1 : depth);

      result.add(child);
    }

    return result;
  }


  /**
  * Discards all data that has been retrieved from the Type and set in memory. This operation does <i>not</i> erase the items from the CylaVan server;
  *  it only removes the item objects from memory.
  *
  * @param typeName The name of the Type for the Item objects to discard.
  * @param depth Value that specifies how far down to discard the item tree.
  */
  public void discardItems(String typeName, int depth)
  {
    discardItems(getServer().typeForName(typeName), depth);
  }

  /**
  * Discards all data that has been retrieved from the Type and set in memory. This operation does <i>not</i> erase the
  * items from the CylaVan server; it only removes the item objects from memory.
  *
  * @param type The Type for the Item objects to discard.
  * @param depth Value that specifies how far down to discard the item tree.
  */
  public void discardItems(Type type, int depth)
  {
    verifyNotDisembodied();
    type.discard(this, depth);
  }

  protected void discardItems(String typeName)
  {
      // The collection is detached first, so the next getItemCollection call creates a fresh one.
      Item_CacheRefCollection icc = disconnectItemCollection(typeName);
      if (icc != null) icc.discard();
  }

  public Item_Cache getCache()
  {
    if(isDisembodied())
      Assert.internalError("Folder.getCache(), isDisembodied()=true");
    return getView().getFolderCache();
  }

  void resetItemCollections()
  {
    for (Enumeration e = m_itemCollections.elements(); e.hasMoreElements();)
    {
      Item_CacheRefCollection icc = (Item_CacheRefCollection)e.nextElement();
      // Collections are kept but flagged for repopulation. Nothing is discarded.
      icc.setRepopulateRequired();
    }
  }

  public Item_CacheRefCollection getItemCollection(String typeName)
  {
    verifyNotDisembodied();
    return getItemCollection(typeName, true);
  }

  public Item_CacheRefCollection getItemCollection(String typeName, boolean create)
  {
    Item_CacheRefCollection icc = null;
        // Locked so that concurrent callers, such as the background populate thread, always get
        // the same collection for a type and never two.
        synchronized (m_itemCollections)
        {
      icc = (Item_CacheRefCollection)m_itemCollections.get(typeName);
      if (icc == null && create)
          {
        Type type = getServer().typeForName(typeName);
         icc = new Item_CacheRefCollection(this, type);
         m_itemCollections.put(typeName, icc);
      }
    }
    return icc;
  }

  Item_CacheRefCollection disconnectItemCollection(String typeName)
  {
    Item_CacheRefCollection icc = null;
    synchronized (m_itemCollections)
    {
      icc = (Item_CacheRefCollection)m_itemCollections.get(typeName);
      if (icc != null)
      {
        m_itemCollections.remove(typeName);
      }
    }
    return icc;
  }

  boolean hasItemCollection(String typeName)
  {
    return getItemCollection(typeName, false) != null;
  }

  Vector getItemCollections(String typeName, int depth)
  {
    Vector v = new Vector();
    gatherItemCollections(this, typeName, depth, false, v);
    return v;
  }

  /**
  * Returns a Vector of all Cache Item Collections of the specified type that are populated.
  * @param typeName the name of the <code>Type</code> for which to return <code>ItemCacheCollections</code>.
  * @param depth the depth of the populated ICC.
  * @return a Vector of ItemCacheCollections for each object matching the <code>Type</code> specified by <code>typeName</code>.
  */
  Vector /*<Item_CacheRefCollection>*/ getPopulatedItemCollections(String typeName, int depth)
  {
    Vector v = new Vector();
    gatherItemCollections(this, typeName, depth, true, v);
    return v;
  }

  /**
   * When populated collections are not required, collections are created along the walk. A new
   * folder ends the walk for its whole subtree.
   */
  private static void gatherItemCollections(Folder folder, String typeName, int depth, boolean bOnlyPopulated, Vector vDest)
  {
    // short-curcuit optimization: if there is no database/cache
    // data available, then there cannot possibly be any item
    // collections to worry about, so stop processing this subtree:
    if(folder.isNew())
      return;

    Item_CacheRefCollection icc = folder.getItemCollection(typeName, !bOnlyPopulated);

    if(bOnlyPopulated && icc != null && !icc.isPopulated())
      icc = null;

    if(icc != null)
      vDest.addElement(icc);

    // If depth is zero, process only this subfolder:
    if(depth == 0)
      return;
    else if(depth > 0)
      --depth;

    Folder []arChildFolders = folder.getSubFolders();
    for(int i = 0; i < arChildFolders.length; ++i)
      gatherItemCollections(arChildFolders[i], typeName, depth, bOnlyPopulated, vDest);
  }


  protected void addSubFolder(Folder subfolder)
  {
    // The parent is set and cached first. The array is then replaced by a longer copy, so arrays
    // handed out earlier are unchanged.
    subfolder.setParentFolder(this);

    if (m_subFolders == null)
      m_subFolders = new Folder[0];

    int len = m_subFolders.length;
    Folder []newsub = new Folder[len + 1];

    for(int i = 0; i < len; ++i)
      newsub[i] = m_subFolders[i];

    newsub[len] = subfolder;
    m_subFolders = newsub;

    // PERF: mapping the item might fire an event:
    if(subfolder.getView() != null)
      subfolder.getView().mapItem(subfolder);
  }


  public void deleteSubFolder(Folder subfolder)
  {
    int len = m_subFolders.length;

    boolean found = false;
    for(int i = 0; i < len; ++i)
    {
      // Children are matched by identity (==), not by equals.
      if(m_subFolders[i] == subfolder)
      {
        found = true;
        break;
      }
    }

    if(!found)
      return; // no folder, no error

    Folder []newsub = new Folder[len - 1];

    int j = 0;
    for(int i = 0; i < len; ++i)
    {
      if(m_subFolders[i] != subfolder)
      {
        newsub[j] = m_subFolders[i];
        ++j;
      }
    }

    if(newsub.length != m_subFolders.length - 1)
      Assert.internalError("Folder.deleteSubFolder(), newsub.length=" + newsub.length + ", m_subFolders.length" + m_subFolders.length);

    m_subFolders = newsub;

    // The subfolder stays mapped in the view.
  }

  // SECURITY:

  /**
   * Returns a boolean value that indicates whether you have the specified permission for the specified type on this folder.
   * @param perm The permission to check.
   * @param type The type to check.
   * @return Returns a boolean value that indicates whether you have the specified permission for the specified type on this folder.
  */
  public boolean hasPermission(int perm, String type)
  {
    return hasPermission(perm, getServer().typeForName(type));
  }

  public boolean hasPermission(int perm, Type type)
  {
    return SecurityAccess.containerAccessTest(getServer(), getView(), 0,
                                                getItemID(), type.getName(), perm);
  }
    protected ACE getMyACL()[]
    {
    verifyNotDisembodied();
    return  SecurityAccess.getContainerACL(getServer(), getView(), 0,
                                           getItemID());
    }

  protected void setMyACL(ACE[] source)
  {
    verifyNotDisembodied();
    SecurityAccess.setContainerACL(getServer(), getView(), 0, getItemID(), source);
  }

  public ACE[] getContainerLevelACL(String type)
  {
    return getContainerLevelACL(getServer().typeForName(type));
  }

  public ACE[] getContainerLevelACL(Type type)
  {
    verifyNotDisembodied();
    return SecurityAccess.getContainerLevelACL(getServer(), getView(), 0,
                                                         getItemID(), type.getName());
  }

  public void setContainerLevelACL(ACE[] aces, String type)
  {
    setContainerLevelACL(aces, getServer().typeForName(type));
  }

  public void setContainerLevelACL(ACE[] aces, Type type)
  {
    verifyNotDisembodied();
    SecurityAccess.setContainerLevelACL(getServer(), getView(), 0,
                                        getItemID(), type.getName(), aces);
  }

  public void update()
  {
    update(true);
  }

  public void update(boolean recursive)
  {
    if(getView() == null)
      throw new IllegalStateException(Res.getString(Res.CANNOT_UPDATE_FOLDER));

    getView().update(this, recursive, true);
  }

  protected void updateMyself(boolean recursive, boolean notify)
  {
    // A historical revision cannot be saved.
    if(isFromHistory())
      throw new IllegalStateException();

    boolean isNew = isNew();

    if(isNew)
      verifyNotDisembodied();

    // Check if the 'Comment' property is dirty:
    String comment = null;
    boolean hasDirtyComment = isDirty("Comment");
    if (hasDirtyComment)
    {
      // The comment is removed from the dirty set before saving and applied afterward as the
      // revision comment.
      comment = unsetDirtyComment();
    }

    Cacheable cachedObject = getCachedObject();
    cachedObject.setDirty(true);
    if(isDirty())
    {
      try {
        updateImpl(recursive);
      }
      catch(ServerException ex) {
        // The constructor linked a new folder under its parent. A failed create undoes that link
        // before rethrowing.
        if(isNew) {
          // Undo the parenting operation.
          getParentFolder().deleteSubFolder(this);
        }

        throw ex;
      }
    }

    if(!m_unsavedNewProperties.isEmpty())
    {
      boolean changed = false;
      for(Enumeration e = m_unsavedNewProperties.keys(); e.hasMoreElements();) {
        String propName = (String)e.nextElement();
        Property prop = getType().propertyForName(propName);
        Object def = prop.getGenericDefaultValue();
        Object unsaved = prop.toValue(m_unsavedNewProperties.get(propName));
        // Only values that differ from the type default are sent, in one more save after creation.
        if(!Property.areValuesEqual(def, unsaved)) {
          setValue(prop, unsaved);
          changed = true;
        }
      }
      if(changed)
        updateImpl(recursive);

      m_unsavedNewProperties.clear();
    }

    // Add a new item to the parent
    if (isNew)
      getParentFolder().addItem(this);

    // The local cache is dropped and reloaded from the server, so this folder shows the stored
    // state.
    discard();
    retrieveReplicatedData();

    if (hasDirtyComment)
    {
      updateRevisionComment(comment);
    }

    if(notify) {
      FolderEventNotifier notifier = getView().getFolderNotifier(false);
      if(notifier != null) {
        if(isNew)
          notifier.onFolderAdded(this);
        else {
          // The copy gets the cached object captured before the reload, so it carries the values
          // from before the save.
          Folder folderOld = (Folder)copyItem(1);
          // Reset to old cacheable to prevent double containers:
          folderOld.setCachedObject(cachedObject);
          notifier.onFolderChanged(folderOld, this);
        }
      }
    }
  }

  private void updateImpl(boolean recursive)
  {
      Server server = getServer();
        if (isNew())
        {
      // The create command always gets a non-empty path fragment, falling back to the name.
      String pathFragment = getDefaultPathFragment();
            if (pathFragment == null || pathFragment.length() == 0)
          setDefaultPathFragment(getName());
            CmdAddFolders cmd = new CmdAddFolders(this, recursive);
            cmd.execute
              (
                server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(getView()).getID(),
                server.getComponentID(ServerComponentInfo.PROJECT)
              );
        }
        else
        {
            CmdPutFolderData cmd = new CmdPutFolderData(this, getDirtyProperties(), new TypedResource_Marshaler());
            cmd.execute
              (
                server.useConnection(),
                server.getSession().getID(),
                server.getViewSession(getView()).getID(),
                server.getComponentID(ServerComponentInfo.PROJECT)
              );
    }
  }

  public String unsetDirtyComment()
  {
    String propName = "Comment";
    // Also removes Comment from the replay table, so it is not sent again as a property after
    // creation.
    if (m_unsavedNewProperties.containsKey(propName)) {
      m_unsavedNewProperties.remove(propName);
    }
    return super.unsetDirtyComment();
  }

  private boolean isSetOnCreate(String name)
  {
    // Compared without regard to case. These three properties go with the create command.
    return name.equalsIgnoreCase("Name") ||
      name.equalsIgnoreCase("Description") ||
      name.equalsIgnoreCase("WorkingFolder");
  }

  /**
   * The field order must match the server record: name, working folder, exclude flags as an int,
   * then exclude spec. The working folder is also kept as the original fragment.
   */
  public void readGuts(Command cmd) throws IOException
  {
    initializeReplicaValue("Name", cmd.readString());
        String pathFragment = cmd.readString();
        initializeReplicaValue("WorkingFolder", pathFragment);
    setOriginalPathFragment(pathFragment);
    int excludeFlags = cmd.readInt();
    initializeReplicaValue("ExcludeFlags", new Integer(excludeFlags));
    initializeReplicaValue("ExcludeSpec", cmd.readString());
  }

  public String toString()
  {
    return getName();
  }

  public boolean getUserVisible()
  {
    return m_userVisible;
  }

  public void setUserVisible(boolean visible)
  {
    m_userVisible = visible;
  }

  /**
   * Hidden if this folder or any ancestor is hidden. The walk may pull parents from the server.
   */
  public boolean getEffectiveUserVisible()
  {
    Folder folder = this;
    while (folder != null)
    {
      if (!folder.getUserVisible())
      {
        return false;
      }

      folder = folder.getParentFolder();
    }

    return true;
  }

  public Item copyItem(int flags)
  {
    // Asking for subfolder copies without bit 1 adds bit 1 and populates folders to full depth
    // first. A ServerException there, such as for a new folder, is ignored outside a transaction.
    if((flags & 1) == 0 &&
       (flags & Folder.COPY_SUBFOLDERS) != 0)
    {
      try
            {
        // MAY NOT BE POSSIBLE IF NEW:
        flags |= 1;
        populate(getType(), -1);
            }
      catch(ServerException ex)
      {
        // Only rethrow while in a transaction.
        if(getServer().isInTransaction())
          throw ex;
      }
        }

    Folder copy = new Folder(getServer(), getView());
    copyInto(copy, flags);

    return copy;
  }

  protected void copyFrom(Folder that, int flags)
  {
    that.copyInto(this, flags);
    // After copyInto, this folder gets the copy returned by that.getCachedObject().copy().
    this.setCachedObject(
      (Cacheable)
      (that.getCachedObject().copy()));
  }

  protected void copyInto(Folder that, int flags)
  {
    super.copyInto(that, flags);

        // The copy points at the same parent object, which may be fetched from the server here.
        that.setParentFolder(getParentFolder()); // Possible Retrieval

    boolean bSubs = (flags & Folder.COPY_SUBFOLDERS) != 0;

    int len = m_subFolders.length;
    Folder []copy = new Folder[len];
    for(int i = 0; i < len; ++i)
        {
      Folder subfolder = m_subFolders[i];
      if(bSubs)
            {
        subfolder = (Folder)subfolder.copyItem(flags);
            }
      copy[i] = subfolder;
        }

    // Without COPY_SUBFOLDERS the copy's array is new but holds the same child objects.
    that.m_subFolders = copy;

    that.m_alternatePathFragment = m_alternatePathFragment;
    that.m_caseSensitive = m_caseSensitive;
    that.m_eol = m_eol;
    that.m_originalPathFragment = m_originalPathFragment;

    that.m_timestampIDs = m_timestampIDs;
    that.m_timestampProperties = m_timestampProperties;
    that.m_userVisible = m_userVisible;

    // shallow copies of the tables
    if (m_unsavedNewProperties != null)
    {
      that.m_unsavedNewProperties = new Hashtable();
      for (Enumeration e = m_unsavedNewProperties.keys(); e.hasMoreElements(); )
      {
        Object key = e.nextElement();
        Object value = m_unsavedNewProperties.get(key);
        that.m_unsavedNewProperties.put(key, value);
      }
    }
    if (m_itemCollections != null)
    {
      that.m_itemCollections = new Hashtable();
      for (Enumeration e = m_itemCollections.keys(); e.hasMoreElements(); )
      {
        Object key = e.nextElement();
        Object value = m_itemCollections.get(key);
        that.m_itemCollections.put(key, value);
      }
    }
  }

  public Folder copyFolderTree()
  {
    return (Folder)copyItem(1 | Folder.COPY_SUBFOLDERS);
  }

  public boolean isEqualTo(Item that)
  {
    return super.isEqualTo(that);
  }

  /**
   * A folder is in scope when it, or an ancestor within the depth, has this folder's item ID.
   * Depth 0 covers this folder only, 1 adds its children, and -1 covers any depth. With depth 1, a
   * grandchild is out of scope.
   */
  private class MyFolderScope implements FolderEventScope
  {
    private Folder m_parent = Folder.this;
    private int m_depth = -1;

    MyFolderScope(int depth)
    {
      m_depth = depth;
    }

    public boolean isMyEvent(Folder f)
    {
      return isMyEvent(f, m_depth);
    }

    private boolean isMyEvent(Folder f, int depth)
    {
      if(f == null)
        return false; // reached the root, we didn't find our parent folder.
      if(f.getItemID() == Folder.this.getItemID())
        return true; // we found our parent folder
      if(depth == 0)
        return false;
      if(depth > 0)
        --depth;
      return isMyEvent(f.getParentFolder(), depth);

    }

    public boolean isEqualTo(FolderEventScope scope)
    {
      if(scope != null && scope instanceof MyFolderScope)
      {
        MyFolderScope that = (MyFolderScope)scope;
        // Scopes are equal only for the same owning folder object and the same depth, so a
        // listener must be removed with the depth it was added with.
        return this.m_parent == that.m_parent && this.m_depth == that.m_depth;
      }
      else
        return false;
    }
  }

  public void addFolderListener(IFolderListener l, int depth)
  {
    verifyNotDisembodied();
    MyFolderScope scope = new MyFolderScope(depth);
    getView().addFolderListener(l, scope);
  }

  public void removeFolderListener(IFolderListener l, int depth)
  {
    MyFolderScope scope = new MyFolderScope(depth);
    getView().removeFolderListener(l, scope);
  }

  /**
   * Add a FolderUpdateListener for this folder or the specified depth.
   *
   * @param listener a <code>FolderUpdateListener</code> implementation
   * @param depth The depth of the hierarchy under this folder that will be examined
   * for notifications.
   */
  public void addFolderUpdateListener(FolderUpdateListener listener, int depth)
  {
    MyFolderScope scope = new MyFolderScope(depth);
    getView().addFolderUpdateListener(listener, scope);
  }

  /**
   * Remove a FolderUpdateListener for this folder or the specified depth.
   *
   * @param listener a <code>FolderUpdateListener</code> implementation
   * @param depth The depth of the hierarchy under this folder.
   */
  public void removeFolderUpdateListener(FolderUpdateListener listener, int depth)
  {
    MyFolderScope scope = new MyFolderScope(depth);
    getView().removeFolderUpdateListener(listener, scope);
  }

  private class MyItemScope implements ItemEventScope
  {
    private FolderEventScope m_scope = null;

    MyItemScope(int depth)
    {
      m_scope = new MyFolderScope(depth);
    }

    public boolean isMyEvent(Folder folder,
                             Item item)
    {
      // An item event without a folder is never in scope.
      return folder == null ? false : m_scope.isMyEvent(folder);
    }

    public boolean isEqualTo(ItemEventScope scope)
    {
      if(scope != null && scope instanceof MyItemScope)
      {
        return this.m_scope.isEqualTo(((MyItemScope)scope).m_scope);
      }
      else
        return false;
    }
  }

  public void addItemListener(IItemListener l, Type t, int depth)
  {
    verifyNotDisembodied();
    MyItemScope scope = new MyItemScope(depth);
    getView().addItemListener(l, t, scope);
  }

  public void addItemListener(IItemListener l, Type t, String[] propNames, int depth)
  {
    addItemListener(l, t, t.propertiesForNames(propNames), depth);
  }

  public void addItemListener(IItemListener l, Type t, Property[] propNames, int depth)
  {
    verifyNotDisembodied();
      String[] strPropNames = t.getPropertyNames(propNames);
    MyItemScope scope = new MyItemScope(depth);
    getView().addItemListener(l, t, strPropNames, scope);
  }


  public void removeItemListener(IItemListener l, Type t, int depth)
  {
    MyItemScope scope = new MyItemScope(depth);
    getView().removeItemListener(l, t, scope);
  }

  public void addItemUpdateListener(ItemUpdateListener l, Type t, int depth)
  {
    verifyNotDisembodied();
    MyItemScope scope = new MyItemScope(depth);
    getView().addItemUpdateListener(l, t, scope);
  }


  public void removeItemUpdateListener(ItemUpdateListener l, Type t, int depth)
  {
    MyItemScope scope = new MyItemScope(depth);
    getView().removeItemUpdateListener(l, t, scope);
  }

  protected String getDisembodiedMessage()
  {
    return Res.getString(Res.DISEMBODIED_FOLDER_OPERATION);
  }

  public ISecurableContainer  getParentContainer()
  {
    // The root folder's security container is the view.
    return getHasParentFolder() ? (ISecurableContainer)getParentFolder() : getView();
  }

    private void resetFileProperties(int depth)
    {
    // Clear the cached file properties of this folder's files and,
    // down to the given depth, of its subfolders.

    if(hasItemCollection("File")) {
      Vector /*File*/ vFiles = getItemCollection("File").getRefs();
      for(int i = 0; i < vFiles.size(); ++i) {
        File f = (File)vFiles.elementAt(i);
        f.clearFileProperties();
      }
        }

        if(depth == 0)
            return;

        if(depth > 0)
            --depth;

        Folder [] folders = getSubFolders();
        for(int i = 0; i < folders.length; i++) {
            Folder folder = folders[i];
            folder.resetFileProperties(depth);
        }
    }

    /**
     * Moves the item object itself under this folder. It gets the view, its own copy of the cached
     * object, a new item ID, and is marked as not from history.
     */
    protected Item makeMyChild(Item item, int newID)
    {
    item.setParentFolder(this);
    item.setView(getView());
    item.setCachedObject((Cacheable)item.getCachedObject().copy());
    item.setItemID(newID);
    item.setFromHistory(false);
        return item;
    }

    protected void resetMyCache(Item cached)
    {
    setCachedObject((Cacheable)cached.getCachedObject().copy());
    }


    protected String getFolderKey()
    {
        // The decimal item ID, for example 42 gives "42".
        return getItemID() + "";
    }
}
