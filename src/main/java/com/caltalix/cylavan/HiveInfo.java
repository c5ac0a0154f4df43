package com.caltalix.cylavan;

/**
 * Provides settings for the available hives on a server.
 */
public class HiveInfo {
  /**
   * The impl object holds all hive state and this class only forwards to it. Of the constructors
   * shown, only the package-private no-argument one leaves it null.
   */
  protected com.borland.cylavan.impl.HiveInfo m_wrap = null;

  /**
   * Returns the impl object itself, not a copy, so changes made through it show up through this
   * wrapper.
   */
  public com.borland.cylavan.impl.HiveInfo unwrap() {
    return m_wrap;
  }
  
  /**
   * Called only from wrap(), which screens out null first.
   */
  private HiveInfo(com.borland.cylavan.impl.HiveInfo wrap) {
    m_wrap = wrap;
  }
  
  /**
   * @exclude
   */
  public static HiveInfo wrap(com.borland.cylavan.impl.HiveInfo extn) {
    try {
      return extn == null ? null : new HiveInfo(extn);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * @exclude
   */
  static HiveInfo[] wrap(com.borland.cylavan.impl.HiveInfo[] extns) {
    if (extns == null) return new HiveInfo[0];
    HiveInfo[] result = new HiveInfo[extns.length];
    for (int i = 0; i < extns.length; i++) {
      result[i] = wrap(extns[i]);
    }
    return result;
  }
  
  /**
   * @exclude
   */
  static com.borland.cylavan.impl.HiveInfo[] unwrap(HiveInfo[] wraps) {
    com.borland.cylavan.impl.HiveInfo[] result = new com.borland.cylavan.impl.HiveInfo[wraps.length];
    for (int i = 0; i < wraps.length; i++) {
      result[i] = wraps[i].unwrap();
    }
    return result;
  }
      
  /**
   * Defines hive types which can be defined in %StarTeam.
   */
  public static interface HiveType {
    /** Unknown type */
    public static final int eUNKNOWN = 0;
    /** PVCS archives */
    public static final int ePVCS = 1;
    /** Visual SourceSafe archives */
    public static final int eVSS = 2;
    /** Native file store archives */
    public static final int eNativeII = 3;
  }
  
  /**
   * Initializes a new instance of the HiveInfo class.
   * @param type the type of hive that this instance describes. Must be one of
   * the values in the {@link HiveType} type.
   * @param name the name of this hive, as it appears in the Properties dialog of a hiveable item
   * @param rootDirectory the root directory for this hive
   * @param cacheDirectory the name of the Read Only Archive Cache directory to use in this
   * file store. The archive cache contains a pool of archives for this hive which are stored on
   * the client computer for read-only access.
   * @param archiveDirectory the name of the archive directory to use in this file store
   * @param rootCacheAgentArchiveDirectory the name of the Client Archive Pool directory to use in this
   * file store. The Client Archive Pool is a pool of archives for this hive which are stored on
   * the client computer for read/write access. 
   * @param allowNewArchives whether to allow new archives to be created as in %StarTeam for this hive 
   * @param storageLimitThreshold the percent of storage which, when reached, will cause the Storage Limit Alert to be triggered
   * @param maxCacheSize the maximum number of megabytes to use per hiveable object for this hive
   * @param cacheCleanupInterval the maximum time, in minutes, that is allowed to elapse
   * between cleanups of the client cache for a given hive
   */
  public HiveInfo(int type, java.lang.String name, java.lang.String rootDirectory, java.lang.String cacheDirectory, java.lang.String archiveDirectory, java.lang.String rootCacheAgentArchiveDirectory, boolean allowNewArchives, int storageLimitThreshold, long maxCacheSize, int cacheCleanupInterval) {
    // type goes only to the impl constructor, and there is no setType, so the hive type cannot
    // change afterwards. The other values are applied one setter at a time; if any setter throws,
    // construction fails and the partly filled impl object is dropped.
    try {
      m_wrap = new com.borland.cylavan.impl.HiveInfo(type);
      m_wrap.setName(name);
      m_wrap.setRootDirectory(rootDirectory);
      m_wrap.setCacheDirectory(cacheDirectory);
      m_wrap.setArchiveDirectory(archiveDirectory);
      m_wrap.setRootCacheAgentArchiveDirectory(rootCacheAgentArchiveDirectory);
      m_wrap.setAllowNewArchives(allowNewArchives);
      m_wrap.setStorageLimitThreshold(storageLimitThreshold);
      // In megabytes, not bytes: 512 means 512 MB per hiveable object.
      m_wrap.setMaxCacheSize(maxCacheSize);
      // In minutes: 60 allows at most one hour between client cache cleanups.
      m_wrap.setCacheCleanupInterval(cacheCleanupInterval);
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * @exclude
  */
  public HiveInfo(int type)
  {
    // Always throws UnsupportedOperationException, so instances must come from the full
    // constructor or the copy constructor.
    throw new java.lang.UnsupportedOperationException();
  }
  
  /**
   * Copy constructor for HiveInfo.
   * @param source an existing object, whose properties will be copied to
   * this new instance.
   */
  public HiveInfo(HiveInfo source)
  {
    try {
      // A new impl object is built from the source's, so this instance never shares its m_wrap
      // with source.
      m_wrap = new com.borland.cylavan.impl.HiveInfo((source != null ? source.unwrap() : null));
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Creates and returns a copy of this object.
   */
  public HiveInfo copy()
  {
    return new HiveInfo(this);
  }
  
  /**
   * Returns the ID of the hive that this object describes.
   */
  public int getID()
  {
    // Every accessor below follows this pattern: any RuntimeException from the impl is replaced by
    // what Server.wrap returns before it reaches the caller.
    try {
      return this.unwrap().getID();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Returns the type of storage hive that this instance structure describes.
   */
  public int getType()
  {
    try {
      return this.unwrap().getType();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Returns the name of this hive, as it appears in the Properties dialog of a hiveable item.
   */
  public java.lang.String getName()
  {
    try {
      return this.unwrap().getName();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the name of this hive, as it appears in the Properties dialog of a hiveable item.
   * @param name the new name of of the hive 
   */
  public void setName(java.lang.String name)
  {
    try {
      this.unwrap().setName(name);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets a root directory for this hive.
   */
  public java.lang.String getRootDirectory()
  {
    try {
      return this.unwrap().getRootDirectory();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the root directory for this hive.
   * @param rootDirectory the directory to use as the root directory for this hive 
   */
  public void setRootDirectory(java.lang.String rootDirectory)
  {
    try {
      this.unwrap().setRootDirectory(rootDirectory);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets the name of the Read Only Archive Cache directory for this hive. The archive cache
   * contains a pool of archives for this hive which are stored on the client computer for 
   * read-only access.
   */
  public java.lang.String getCacheDirectory()
  {
    try {
      return this.unwrap().getCacheDirectory();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the name of the Read Only Archive Cache directory for this hive. The archive cache
   * contains a pool of archives for this hive which are stored on the client computer for 
   * read-only access.
   * @param cacheDirectory the name of the Read Only Archive Cache directory to use in this
   * file store
   */
  public void setCacheDirectory(java.lang.String cacheDirectory)
  {
    try {
      this.unwrap().setCacheDirectory(cacheDirectory);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets the name of the Native II archive directory for this hive.
   */
  public java.lang.String getArchiveDirectory()
  {
    try {
      return this.unwrap().getArchiveDirectory();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the name of the Native II archive directory for this hive.
   * @param archiveDirectory the new Native II archive directory name
   */
  public void setArchiveDirectory(java.lang.String archiveDirectory)
  {
    try {
      this.unwrap().setArchiveDirectory(archiveDirectory);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets the path for the root directory for Client Archive Pool directories. The Client
   * Archive Pool is a pool of archives for this hive which are stored on the client 
   * computer for read/write access. Note that this path is on the machine of the Cache 
   * Agent which is being configured, not on the client computer.
   */
  public java.lang.String getRootCacheAgentArchiveDirectory()
  {
    try {
      return this.unwrap().getRootCacheAgentArchiveDirectory();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the path for the root directory for Client Archive Pool directories. The Client
   * Archive Pool is a pool of archives for this hive which are stored on the client 
   * computer for read/write access. Note that this path is on the machine of the Cache 
   * Agent which is being configured, not on the client computer.
   * @param archiveDirectory the path to use as the root directory for the Client Archive Pool.
   */
  public void setRootCacheAgentArchiveDirectory(java.lang.String archiveDirectory)
  {
    try {
      this.unwrap().setRootCacheAgentArchiveDirectory(archiveDirectory);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets the maximum number of megabytes to use per user-specific local Read Only Archive Cache 
   * for versioned objects for this hive. The Read Only Archive Cache is used to store version 
   * archives that are accessed frequently.
   */
  public long getMaxCacheSize()
  {
    try {
      return this.unwrap().getMaxCacheSize();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the maximum number of megabytes to use per user-specific Read Only Archive Cache 
   * for versioned objects for this hive. The Read Only Archive Cache is used to store version 
   * archives that are accessed frequently.
   * @param maxCacheSize the maximum number of megabytes to use per user-specific archive cache 
   * for versioned objects in this hive
   */
  public void setMaxCacheSize(long maxCacheSize)
  {
    try {
      this.unwrap().setMaxCacheSize(maxCacheSize);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets the maximum time, in minutes, that is allowed to elapse between cleanups of the client 
   * cache for this hive. See {@link #setCacheCleanupInterval(int)}.
   */
  public int getCacheCleanupInterval()
  {
    try {
      return this.unwrap().getCacheCleanupInterval();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the maximum time, in minutes, that is allowed to elapse between cleanups of the client 
   * cache for this hive.
   * @param cacheCleanupInterval the maximum time to allow between client cache cleanups
   */
  public void setCacheCleanupInterval(int cacheCleanupInterval)
  {
    try {
      this.unwrap().setCacheCleanupInterval(cacheCleanupInterval);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets the percent of storage which, when reached, will cause the Storage Limit Alert to be triggered.
   */
  public int getStorageLimitThreshold()
  {
    try {
      return this.unwrap().getStorageLimitThreshold();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets the percent of storage which, when reached, will cause the Storage Limit Alert 
   * to be triggered.
   * @param storageLimitThreshold the percent of storage which, when reached, will cause the
   * Storage Limit Alert to be triggered
   */
  public void setStorageLimitThreshold(int storageLimitThreshold)
  {
    try {
      this.unwrap().setStorageLimitThreshold(storageLimitThreshold);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Gets whether new archives are allowed to be created as in %StarTeam for this hive.
   */
  public boolean getAllowNewArchives()
  {
    try {
      return this.unwrap().getAllowNewArchives();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Sets whether new archives are allowed to be created as in %StarTeam for this hive.
   * @param allowNewArchives true if new archives are allowed, false if not
   */
  public void setAllowNewArchives(boolean allowNewArchives)
  {
    try {
      this.unwrap().setAllowNewArchives(allowNewArchives);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Compares the supplied HiveInfo object with this one and verifies whether all the fields
   * are similar or not.
   * @param info the HiveInfo object to compare with this one
   * @return true if the fields are similar and false if not
   */
  public boolean isEqualTo(HiveInfo info)
  {
    try {
      // A null argument is passed on as null rather than dereferenced; IPRange.isEqualTo does not
      // do this.
      return this.unwrap().isEqualTo((info == null ? null : info.unwrap()));
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Returns a string version of this hive information.
   */
  public java.lang.String toString()
  {
    try {
      return this.unwrap().toString();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * Leaves m_wrap null. Until it is set, every accessor throws NullPointerException, which is then
   * passed through Server.wrap.
   */
  HiveInfo() {}
  
  public boolean equals(java.lang.Object o)
  {
    try {
      // instanceof is false for null, so equals(null) returns false without reaching unwrap().
      if ((o instanceof HiveInfo) == false) return false;
      return this.unwrap().equals(((HiveInfo)o).unwrap());
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  public int hashCode()
  {
    try {
      // Delegates to the same impl object as equals(), so the two stay consistent as long as the
      // impl's own equals and hashCode agree.
      return this.unwrap().hashCode();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
}
