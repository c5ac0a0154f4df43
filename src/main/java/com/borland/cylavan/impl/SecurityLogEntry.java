/*
 * Records one security log event for a server: the event type code, acting user and workstation
 * IDs, timestamp, failure flag, display text and four optional detail IDs, all set by the
 * package-private constructor. The user is resolved from its ID through the server on each getUser
 * call. The Workstation object is attached afterwards through setWorkstation and stays null until
 * then. toString joins these values into one tab-prefixed line and includes only the detail IDs
 * that are non-null.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.SecurityLogEntryImpl;
import com.borland.cylavan.impl.util.DateTime;

final public class SecurityLogEntry extends SecurityLogEntryImpl
{
   /**
    * Event type codes stored in m_eSecEventType, grouped by family with each family starting at a
    * successive power of sixteen: unknown at 0, logon results from 1 to 8, policy at 16, user and
    * group changes from 256, object ACL events from 4096, container ACL events from 65536 and
    * access checks at 1048576.
    */
   public interface SecurityEventType
   {
      int eUnknownEvent              = 0;

      int eLogon                     = 1;
      int eLogout                    = 2;
      int eSuspendedAccount          = 3; // The user's account has been suspended.
      int eAccessTimeRestricted      = 4; // Access time (day/time) restrictions prevent the log in.
      int eNoSuchLoginName           = 5; // The user name does not exist in the CylaVan security database.
      int eLoginFailure              = 6; // The stored password does not match the specified password.
      int ePasswordExpired           = 7; // The user's password has expired.
      int eLockout                   = 8;

      int ePolicyChange              = 16;

      int eUserGroupAdd              = 256;
      int eUserGroupDrop             = 257;
      int eUserGroupEdit             = 258;
      int eUserGroupStatusChange     = 259;
      int eUserGroupForceLogout      = 260;
      int eUserChange                = 261;

      int eObjectACLAddEdit          = 4096;
      int eObjectACLDelete           = 4097;

      int eObjectACLAddOwner         = 4098;
      int eObjectACLDropOwner        = 4099;
      int eObjectACLAcquireOwnership = 4100;

      int eContainerACLAddEdit       = 65536;
      int eContainerACLDelete        = 65537;

      int eObjectAccessCheck         = 1048576;
   }

   private Server              m_server = null;
   private int                 m_eSecEventType = SecurityEventType.eUnknownEvent; // EnumSecurityEvent value
   private int                 m_userID = -1; // CSUser id for user who logged in
   private int                 m_workstationID = -1; // Workstation ID for workstation user logged in from
   private DateTime            m_timestamp = null; // Time stamp for security event
   private boolean             m_bFailure = false; // Success or failure
   private String              m_objectDisplayText = ""; // Event display text

   /**
    * The constructor does not set this; it is filled later through setWorkstation, so
    * getWorkstation and toString see null until that call.
    */
   Workstation                 m_workstation = null;

   private AccessCheckSecLogID m_accessCheckSecLogID = null;
   private ContainerACLSecLogID m_containerACLSecLogID = null;
   private ObjectACLSecLogID   m_objectACLSecLogID = null;
   private UserGroupSecLogID   m_userGroupSecLogID = null;

   /**
    * Kept private so code outside this class must use the full constructor, which supplies the
    * server that getUser depends on.
    */
   private SecurityLogEntry()
   {
      // Prohibited default constructor.
   }

   /**
    * Stores each argument as given, with no validation; any of the four SecLogID arguments may be
    * null, and a null one is simply left out of toString.
    */
   SecurityLogEntry( Server server,
                      int eSecEventType,
                      int userID,
                      int workstationID,
                      DateTime timestamp,
                      boolean bFailure,
                      String objectDisplayText,
                      UserGroupSecLogID userGroupSecLogID,
                      ContainerACLSecLogID containerACLSecLogID,
                      ObjectACLSecLogID objectACLSecLogID,
                      AccessCheckSecLogID accessCheckSecLogID )
   {
      m_server              = server;
      m_eSecEventType       = eSecEventType;
      m_userID              = userID;
      m_workstationID       = workstationID;
      m_timestamp           = timestamp;
      m_bFailure            = bFailure;
      m_objectDisplayText   = objectDisplayText;
      m_userGroupSecLogID   = userGroupSecLogID;
      m_containerACLSecLogID = containerACLSecLogID;
      m_objectACLSecLogID   = objectACLSecLogID;
      m_accessCheckSecLogID = accessCheckSecLogID;
   }

   public int           getUserID()           { return m_userID; }
   /**
    * Not cached: each call asks the server to resolve m_userID, so the result is whatever the
    * server returns for that ID at the time of the call.
    */
   public User          getUser()             { return m_server.getUser( m_userID ); }

   public int           getWorkstationID()    { return m_workstationID; }

   /**
   * Gets the permanent Workstation associated with this SecurityLogEntry,
   * or null if it is no longer on the server.
   *
   * @return The Workstation this SecurityLogEntry came from, or null if it is no longer on the Server.
   */
   public Workstation   getWorkstation()      { return m_workstation; }

   public DateTime      getTimestamp()        { return m_timestamp; }
   public boolean       isFailure()           { return m_bFailure; }
   public String        getObjectDisplayText() { return m_objectDisplayText; }
   public UserGroupSecLogID getUserGroupSecLogID() { return m_userGroupSecLogID; }
   public ContainerACLSecLogID getContainerACLSecLogID() { return m_containerACLSecLogID; }
   public ObjectACLSecLogID getObjectACLSecLogID() { return m_objectACLSecLogID; }
   public AccessCheckSecLogID getAccessCheckSecLogID() { return m_accessCheckSecLogID; }

   public String  toString()
   {
      StringBuffer sb = new StringBuffer();
      // Everything goes on one tab-prefixed line, for example a tab, then User: with the user's
      // text, then Workstation: null when none was attached.
      sb.append( "\t" );
      sb.append( "User: " + getUser().toString() );

      Workstation w = getWorkstation();
      if( w == null )
         sb.append( " Workstation: null" );
      else
         sb.append( " Workstation: " + w.toString() );

      sb.append( " Timestamp: " + m_timestamp.toString() );
      sb.append( " Failure: " + m_bFailure );
      sb.append( " Display: " + m_objectDisplayText );

      // Each detail ID is wrapped in >>> and <<< markers only when present, so an entry holding
      // only a container ACL detail prints just that one block.
      if( m_userGroupSecLogID != null )
         sb.append( " UserGroupSecLogID: >>>" + m_userGroupSecLogID.toString() + "<<< " );
      if( m_containerACLSecLogID != null )
         sb.append( " ContainerACLSecLogID: >>>" + m_containerACLSecLogID.toString() + "<<< " );
      if( m_objectACLSecLogID != null )
         sb.append( " ObjectACLSecLogID: >>>" + m_objectACLSecLogID.toString() + "<<< " );
      if( m_accessCheckSecLogID != null )
         sb.append( " AccessCheckSecLogID: >>>" + m_accessCheckSecLogID.toString() + "<<< " );

      return sb.toString();
   }

   /**
    * Attaches or replaces the workstation after construction; passing null makes getWorkstation
    * and toString treat it as absent.
    */
   protected void  setWorkstation( Workstation workstation ) { m_workstation = workstation; }
}
