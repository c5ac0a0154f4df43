package com.caltalix.cylavan;

/**
 * The purpose of this class is to expose CylaVan services that are needed to implement import tasks
 * such as CylaVan registry imports, VCS imports, and other similar operations. The methods in this
 * class do not generate events or do most of the validation that a typical client would expect
 * when using these methods. Incorrectly used, this class can cause a repository to become corrupt.
 * This class is intended for use by a client that is willing to perform its own validation and
 * implement features such as undo in the case of failure. Some of the common exceptions generated
 * are unique key constraint violations caused by multiple items having names that should be
 * references to the same item. In all cases, this class assumes that the client has already
 * validated that an attempt to create data will not violate a constraint. All exceptions thrown
 * by this class should be treated as fatal to the current operation.
 */
public class ImportUtility {
  /**
   * The impl object does all of the import work. This wrapper adds no checks of its own, so every
   * validation duty in the class comment stays with the caller.
   */
  protected com.borland.cylavan.impl.ImportUtility m_wrap = null;

  public com.borland.cylavan.impl.ImportUtility unwrap() {
    return m_wrap;
  }
  
  private ImportUtility(com.borland.cylavan.impl.ImportUtility wrap) {
    m_wrap = wrap;
  }
  
  /**
   * @exclude
   */
  public static ImportUtility wrap(com.borland.cylavan.impl.ImportUtility extn) {
    try {
      return extn == null ? null : new ImportUtility(extn);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  public ImportUtility(Server server)
  {
    try {
      // A null server is forwarded as null. Any RuntimeException from the impl constructor reaches
      // the caller only after passing through Server.wrap.
      m_wrap = new com.borland.cylavan.impl.ImportUtility((server == null ? null : server.unwrap()));
    }
    catch(RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * By default, the current time is used in any operation that requires a timestamp. This method 
   * can be used to supply a timestamp value to use instead. It is up to the client to be sure that 
   * there is no overlap between a supplied time and the current time. The lookup utilities will not
   * automatically bump values that conflict.
   * @param value the modified date to use for the next modification of item data
   */
  public void setCommandTime(double value)
  {
    try {
      // The value is forwarded as is; no range or ordering check happens in this wrapper.
      this.unwrap().setCommandTime(value);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * When making a save that needs to identify the user performing the operation, the current user 
   * is used. This method allows another user to be identified in case the client is performing the 
   * import as a user other than the one under which the connection was initiated.
   * @param userID the user to use as the user context in operation such are register user lookups.
   */
  public void setCommandUserID(int userID)
  {
    try {
      this.unwrap().setCommandUserID(userID);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * The client must place the server in an import mode before attempting to take advantage of the
   * functionality in this class. This mode avoids validation errors on the client side that would
   * occur if the client were to check item changes that are handled by this class and native import 
   * clients such as the customizable import utility which sends the changes to the server. This mode
   * causes the server to stop generating events and modifying data on behalf of the current client
   * connection. It also will treat calls such as Item.refresh and Folder.refreshDescendants as 
   * inefficient and slow because the cache is not used, (in keeping with the fact that there are no
   * events).
   */
  public void enableImportMode()
  {
    try {
      // This class does not record whether import mode is on, so nothing here stops other calls
      // from being made before it.
      this.unwrap().enableImportMode();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  /**
   * The utility class in this package can be used as the current user on the current connection or
   * any other user that is registered with the server.
   * @param userID the ID to use as the user for all subsequent calls to the utility class
   */
  public void switchUserContext(int userID)
  {
    try {
      // The ID is forwarded unchecked. This wrapper does not confirm that the user is registered
      // with the server.
      this.unwrap().switchUserContext(userID);
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  public boolean equals(java.lang.Object o)
  {
    try {
      // instanceof is false for null, so equals(null) returns false without reaching unwrap().
      if ((o instanceof ImportUtility) == false) return false;
      return this.unwrap().equals(((ImportUtility)o).unwrap());
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
  public int hashCode()
  {
    try {
      return this.unwrap().hashCode();
    }
    catch (RuntimeException re) {
      throw Server.wrap(re);
    }
  }
  
}
