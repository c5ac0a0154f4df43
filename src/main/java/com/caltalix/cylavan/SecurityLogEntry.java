package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * A log entry for a security-related event, such as logons, user and group management and
 * access control changes.
 */
public class SecurityLogEntry
{
    /////////////////////////////////////////////////////////////////////////
    // Wrapper-related stuff
    /////////////////////////////////////////////////////////////////////////
    protected com.borland.cylavan.impl.SecurityLogEntry m_wrap = null;

    /**
     * Returns the CylaVanSDK implementation object for this entry
     */
    public com.borland.cylavan.impl.SecurityLogEntry unwrap()
    {
        // This returns the same reference held in m_wrap, so changes made through it are seen by
        // this wrapper.
        return m_wrap;
    }

    /**
     * Private constructor, called only by the wrap() method.
     * @see #wrap
     */
    private SecurityLogEntry(com.borland.cylavan.impl.SecurityLogEntry logEntry)
    {
        m_wrap = logEntry;
    }

    /**
     * Constructs and returns an CylaVanSDK entry class wrapper for the given implementation object,
     * or null if the given object is null.
     * @param logEntry CylaVanSDK implementation object for a SecurityLogEntry
     */
    static public SecurityLogEntry wrap(com.borland.cylavan.impl.SecurityLogEntry logEntry)
    {
        try
        {
            // Null maps to null instead of to an empty wrapper, so a wrapper built here always
            // holds a non-null implementation object.
            return ((logEntry == null) ? null : new SecurityLogEntry(logEntry));
        }
        catch( RuntimeException e )
        {
            // Server.wrap converts runtime failures from the implementation layer before they
            // reach callers, and every accessor below follows the same pattern.
            throw Server.wrap(e);
        }
    }
    static SecurityLogEntry[] wrap(com.borland.cylavan.impl.SecurityLogEntry[] implslogEntrys)
    {
        // A null array yields an empty array rather than null, so callers can iterate over the
        // result without a null check.
        if( implslogEntrys == null )
            return new SecurityLogEntry[0];

        // The result keeps the input's length and order, and a null element stays null because the
        // single-entry wrap maps null to null.
        SecurityLogEntry[] sdkEntrys = new SecurityLogEntry[implslogEntrys.length];
        for( int i = 0; i < implslogEntrys.length; i++ )
            sdkEntrys[i] = wrap(implslogEntrys[i]);
        return sdkEntrys;
    }

    //////////////////////////////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Available event type values.
     */
    public interface SecurityEventType {
        /**
         * Each event category starts at its own power of sixteen (0x10, 0x100, 0x1000, 0x10000,
         * 0x100000) and counts up by one within it. For example, eUserGroupForceLogout is 0x104 =
         * 260. Connection events stay below 0x10, and a new code belongs inside its category's
         * range so the groups never overlap.
         */
        public static final int eUnknownEvent = 0;
        // Connection Events
        public static final int eLogon = 1;
        public static final int eLogout = 2;
        public static final int eSuspendedAccount = 3;
        public static final int eAccessTimeRestricted = 4;
        public static final int eNoSuchLoginName = 5;
        public static final int eLoginFailure = 6;
        public static final int ePasswordExpired = 7;
        public static final int eLockout = 8;
        // Policy Change Events
        public static final int ePolicyChange = 0x10;
        // User/Group Events
        public static final int eUserGroupAdd = 0x100;
        public static final int eUserGroupDrop = 0x101;
        public static final int eUserGroupEdit = 0x102;
        public static final int eUserGroupStatusChange = 0x103;
        public static final int eUserGroupForceLogout = 0x104;
        public static final int eUserChange = 0x105;
        // Object ACL Management
        public static final int eObjectACLAddEdit = 0x1000;
        public static final int eObjectACLDelete = 0x1001;
        public static final int eObjectACLAddOwner = 0x1002;
        public static final int eObjectACLDropOwner = 0x1003;
        public static final int eObjectACLAcquireOwnership = 0x1004;
        // Container ACL Management
        public static final int eContainerACLAddEdit = 0x10000;
        public static final int eContainerACLDelete = 0x10001;
        // Object Access Check
        public static final int eObjectAccessCheck = 0x100000;
    }

    /**
     * The ID comes straight from the implementation, whereas getUser below wraps the
     * implementation's User object.
     */
    public int           getUserID()
    {
        try { return unwrap().getUserID(); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public User          getUser()
    {
        try { return User.wrap(unwrap().getUser()); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public int           getWorkstationID()
    {
        try { return unwrap().getWorkstationID(); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public Workstation   getWorkstation()
    {
        try { return Workstation.wrap(unwrap().getWorkstation()); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public OLEDate            getTimestamp()
    {
        try { return OLEDate.wrap(unwrap().getTimestamp()); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public boolean       isFailure()
    {
        try { return unwrap().isFailure(); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public String        getObjectDisplayText()
    {
        try { return unwrap().getObjectDisplayText(); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public UserGroupSecLogID          getUserGroupSecLogID()
    {
        try { return UserGroupSecLogID.wrap(unwrap().getUserGroupSecLogID()); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public ContainerACLSecLogID           getContainerACLSecLogID()
    {
        try { return ContainerACLSecLogID.wrap(unwrap().getContainerACLSecLogID()); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public ObjectACLSecLogID          getObjectACLSecLogID()
    {
        try { return ObjectACLSecLogID.wrap(unwrap().getObjectACLSecLogID()); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public AccessCheckSecLogID       getAccessCheckSecLogID()
    {
        try { return AccessCheckSecLogID.wrap(unwrap().getAccessCheckSecLogID()); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    public String        toString()
    {
        try { return unwrap().toString(); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

    /**
     * Don't allow access to the default no-arg constructor
     */
    private SecurityLogEntry() { }

    ////////////////////////////////////////////////////////////////////
    // Object implementation
    ////////////////////////////////////////////////////////////////////

    /**
     * This object is equal to another object if:
     * <ol>
     * <li>The other object is another <code>SecurityLogEntry</code> object, and
     * <li>Their wrapped {@link com.borland.cylavan.impl.SecurityLogEntry}
     *     objects are equal.
     * </ol>
     */
    public boolean equals(Object o)
    {
        try
        {
            // instanceof is false for null, so equals(null) returns false without touching the
            // wrapped object.
            if (!(o instanceof SecurityLogEntry))
                return false;
            // Equality is delegated entirely to the implementation objects, so two distinct
            // wrappers around equal entries compare equal.
            return unwrap().equals(((SecurityLogEntry)o).unwrap());
        }
        catch( RuntimeException e )
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the hash code of the wrapped implementation object, consistent
     * with {@link #equals equals}.
     * @see #equals
     */
    public int hashCode()
    {
        // This must stay in step with equals, since both delegate to the wrapped object.
        try { return unwrap().hashCode(); }
        catch( RuntimeException e ) { throw Server.wrap(e); }
    }

}
