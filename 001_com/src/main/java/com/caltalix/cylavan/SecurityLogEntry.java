package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
* A security log entry. As a generalization, a security log entry records an
* user event of some sort on server, such as a user logging on, a security
* property being edited, etc.
*
*/

public class SecurityLogEntry
{
  /**
  * The internal instance of the corresponding class from the
  * impl package.
  */
  protected com.borland.cylavan.impl.SecurityLogEntry m_wrap = null;

  /**
  * Get the internal instance of the corresponding class from the
  * impl package.
  */
  public com.borland.cylavan.impl.SecurityLogEntry unwrap() { return m_wrap; }

  /**
  * Enforce wrap usage from the constructor.
  */
  private SecurityLogEntry(com.borland.cylavan.impl.SecurityLogEntry object) { m_wrap = object; }

  /**
  * Static constructor method to create object wrappers for objects 
  * usually created by other objects or by native code.
  */
  public static SecurityLogEntry wrap(com.borland.cylavan.impl.SecurityLogEntry object) 
  { 
    try
    {
      // A null impl object maps to null rather than to a wrapper around null. Each call creates a
      // new wrapper, so two calls on the same impl object give distinct instances that are still
      // equal under equals().
      return object == null ? null : new SecurityLogEntry(object); 
    }
    catch (RuntimeException ex)
    {
      // Every method in this class converts an unchecked failure through Server.wrap before
      // rethrowing. The methods declare no checked exceptions, so the thrown result must itself be
      // unchecked.
      throw Server.wrap(ex);
    }
  }

  /**
   * This is package-private and used to wrap whole result arrays. A null array returns null, and
   * the length is kept.
   */
  static SecurityLogEntry[] wrap(com.borland.cylavan.impl.SecurityLogEntry[] entrys)
  {
    if(entrys == null)
      return null;

    SecurityLogEntry[] wrapped = new SecurityLogEntry[entrys.length];

    // Null elements stay null because wrap(null) returns null. For example, an array of length 3
    // with a null middle element gives a length-3 result with a null middle element.
    for(int i = 0; i < entrys.length; i++)
      wrapped[i] = SecurityLogEntry.wrap(entrys[i]);

    return wrapped;
  }

  /**
  * Returns the user ID of the user to which this event applies.
  */
  public int getUserID()
  {
    try
    { 
      return unwrap().getUserID();
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns the user to which this event applies.
  */
  public User getUser()
  {
    try
    { 
      // Unlike getUserID(), this converts the impl result to the public User type through
      // User.wrap.
      return User.wrap(unwrap().getUser());
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns id of the workstation associated with this SecurityLogEntry.
  */
  public int getWorkstationID()
  {
    try
    { 
      return unwrap().getWorkstationID();
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns the workstation associated with this SecurityLogEntry.
  */
  public Workstation getWorkstation()
  {
    try
    { 
      // The workstation is converted through Workstation.wrap, in the same way getUser() converts
      // the user.
      return Workstation.wrap(unwrap().getWorkstation());
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns the date and time that this security event occurred on the server.
  */
  public OLEDate getTimestamp()
  {
    try
    { 
      // The timestamp reaches callers as the public OLEDate type, converted through OLEDate.wrap.
      return OLEDate.wrap(unwrap().getTimestamp());
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * For security events that represent events of some type of failure, this 
  * will return true.  Otherwise, this will always return false.
  */
  public boolean isFailure()
  {
    try
    { 
      return unwrap().isFailure();
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * For security events that are pertain to an object, such as an ACL or user, 
  * this method will return a short string that identifies, in a human readable 
  * form, the object that is the subject of this security event.  For events 
  * pertaining to the user this will be the name of the user logging on 
  * or off, or the user that was modified.  For events associated with an ACL, 
  * this will be the path of the object associated with that ACL (e.g. repository, 
  * project, folder, etc).
  */
  public String getObjectDisplayText()
  {
    try
    { 
      return unwrap().getObjectDisplayText();
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns a {@link UserGroupSecLogID} objects that identifies more information 
  * about the UserGroupEvent type of security log entry or null if this log entry 
  * was not a UserGroupEvent.
  * 
  */
  public UserGroupSecLogID getUserGroupSecLogID()
  {
    try
    { 
      // Per the method doc, the result is null when this entry is not a user/group event. Check
      // for null before using it.
      return UserGroupSecLogID.wrap(unwrap().getUserGroupSecLogID());
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns a {@link ContainerACLSecLogID} objects that identifies more information 
  * about the container ACL type of security log entry.
  * 
  */
  public ContainerACLSecLogID getContainerACLSecLogID()
  {
    try
    { 
      // Only the container ACL kind of entry is expected to carry this detail. The result passes
      // straight through ContainerACLSecLogID.wrap.
      return ContainerACLSecLogID.wrap(unwrap().getContainerACLSecLogID());
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns a {@link ObjectACLSecLogID} objects that identifies more information 
  * about the object ACL type of security log entry.
  * 
  */
  public ObjectACLSecLogID getObjectACLSecLogID()
  {
    try
    { 
      return ObjectACLSecLogID.wrap(unwrap().getObjectACLSecLogID());
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns a {@link AccessCheckSecLogID} objects that identifies more information 
  * about the access check type of security log entry.
  * 
  */
  public AccessCheckSecLogID getAccessCheckSecLogID()
  {
    try
    { 
      return AccessCheckSecLogID.wrap(unwrap().getAccessCheckSecLogID());
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Provides some human readable text for this security log entry.
  */
  public String toString()
  {
    try
    { 
      // Even toString() can throw here. Any impl failure is rethrown through Server.wrap, not
      // caught.
      return unwrap().toString();
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Hidden default constructor.
  */
  private SecurityLogEntry() { }

  /**
  * Indicates whether some other object is "equal to" this one.
  * @param o the reference object with which to compare.
  * @return <code>true</code> if this object is the same as the o argument; <code>false</code> otherwise.
  */
  public boolean equals(Object o)
  {
    try
    { 
      // instanceof is false for null, so equals(null) returns false without touching either impl
      // object.
      if(!(o instanceof SecurityLogEntry))
        return false;
      else
        return unwrap().equals(((SecurityLogEntry)o).unwrap());
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Returns a hash code value for the object.
  * 
  * @return Returns a hash code value for the object.
  */
  public int hashCode()
  {
    try
    { 
      // This delegates to the same impl object as equals(), which keeps equal entries' hash codes
      // equal.
      return unwrap().hashCode();
    }
    catch (RuntimeException ex)
    {
      throw Server.wrap(ex);
    }
  }

  /**
  * Defines the supported types of security events that may occur.
  */
  public interface SecurityEventType
  {
    /**
    * Security event not defined.
    */
    int eUnknownEvent = 0;

    /**
    * User logged on.
    */
    int eLogon = 1;

    /**
    * User logged off.
    */
    int eLogout = 2;

    /**
    * Account is currently suspended.
    */
    int eSuspendedAccount = 3;

    /**
    * User attempted to login outside of the access times allowed.
    */
    int eAccessTimeRestricted = 4;

    /**
    * User name doesn't exist.
    */
    int eNoSuchLoginName = 5;

    /**
    * Failure to log on.
    */
    int eLoginFailure = 6;

    /**
    * Indicates that the login attempt failed because the users password 
    * has expired.
    */
    int ePasswordExpired = 7;

    /**
    * Indicates that the login attempt failed because the account has been 
    * locked out.
    */
    int eLockout = 8;

    /**
    * Indicates that a security policy was changed.
    */
    int ePolicyChange = 16;

    /**
    * A user or group was added.
    */
    int eUserGroupAdd = 256;

    /**
    * A user or group was dropped.
    */
    int eUserGroupDrop = 257;

    /**
    * The properties of a user or group changed.
    */
    int eUserGroupEdit = 258;

    /**
    * The status of a user or group changed.
    */
    int eUserGroupStatusChange = 259;

    /**
    * A user was forcibly logged off.
    */
    int eUserGroupForceLogout = 260;

    /**
    * A user was changed.
    */
    int eUserChange = 261;

    /**
    * An ACL entry on an object was added or edited.
    */
    int eObjectACLAddEdit = 4096;

    /**
    * An ACL entry on an object was deleted.
    */
    int eObjectACLDelete = 4097;

    /**
    * An owner was added to an object.
    */
    int eObjectACLAddOwner = 4098;

    /**
    * An owner was dropped from an object.
    */
    int eObjectACLDropOwner = 4099;

    /**
    * User set ownership of an object from someone else to themself.
    */
    int eObjectACLAcquireOwnership = 4100;

    /**
    * An ACL entry on a data hierarchy was added or edited.
    */
    int eContainerACLAddEdit = 65536;

    /**
    * An ACL entry on a data hierarchy was deleted.
    */
    int eContainerACLDelete = 65537;

    /**
    * Security event entry for auditing object access checks.
    */
    int eObjectAccessCheck = 1048576;
  }
}
