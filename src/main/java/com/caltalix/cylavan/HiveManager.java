package com.caltalix.cylavan;

/**
 * Provides management information for a file store managed by a local cache agent.
 */
public class HiveManager {
  protected com.borland.cylavan.impl.HiveManager m_wrap = null;

  public com.borland.cylavan.impl.HiveManager unwrap() {
    return m_wrap;
  }
  
  private HiveManager(com.borland.cylavan.impl.HiveManager wrap) {
    m_wrap = wrap;
  }
  
  /**
   * @exclude
   */
  public static HiveManager wrap(com.borland.cylavan.impl.HiveManager extn) {
    try {
      return extn == null ? null : new HiveManager(extn);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * Initializes a new instance of the HiveManager class.
  * @param server the <tt>Server</tt> for which to get the hive manager.
  */
  public HiveManager(Server server) {
    try {
      m_wrap = new com.borland.cylavan.impl.HiveManager((server == null ? null : server.unwrap()));
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * Returns hive information for all hives on the current server.
  */
  public HiveInfo[] getHiveInfo() {
    try {
      // Never returns null: HiveInfo.wrap turns a null result from the impl into an empty array.
      // Null entries inside the array stay null.
      return HiveInfo.wrap(this.unwrap().getHiveInfo());
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * Sets hive information for all hives on the current server.
  */
  public boolean setHiveInfo(HiveInfo[] infos) {
    try {
      // A null array is passed on as null. A non-null array must hold no null entries, or
      // HiveInfo.unwrap throws NullPointerException, which then goes through Server.wrap.
      return this.unwrap().setHiveInfo((infos == null ? null : HiveInfo.unwrap(infos)));
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * this equals other
  */
  public boolean equals(java.lang.Object o) {
    try {
      // instanceof is false for null, so equals(null) returns false without reaching unwrap().
      if ((o instanceof HiveManager) == false) return false;
      return this.unwrap().equals(((HiveManager)o).unwrap());
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
  * hashCode for this
  */
  public int hashCode() {
    try {
      return this.unwrap().hashCode();
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
}
