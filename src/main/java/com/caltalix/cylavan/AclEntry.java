package com.caltalix.cylavan;

import com.borland.cylavan.impl.ACE;

/**
 * The AclEntry wrapper class.
 */
public class AclEntry {
    // instance of the wrapped native object
    protected ACE m_wrap = null;

    // unwrap() - returns the wrapped native object

    public ACE unwrap() {
        return m_wrap;
    }

    // protected constructor -- an instance can only be created internally or by subclasses

    protected AclEntry(ACE obj) {
        m_wrap = obj;
    }

    /**
     * Wraps a ACE to a new AclEntry object.
     * @param obj - the object to wrap.
     * @return A new AclEntry instance or null if the parameter is null.
     */
    public static AclEntry wrap(ACE obj) {
        try {
            // The subtype test must come first, or an effective entry would get a plain AclEntry
            // wrapper. Null fails instanceof and falls through to the null check.
            if (obj instanceof com.borland.cylavan.impl.EffectiveACE)
                return EffectiveACE.wrap((com.borland.cylavan.impl.EffectiveACE)obj);
            return (obj == null) ? null : new AclEntry(obj);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Wraps an array of ACE to an array of new AclEntry objects.
     * @param arr - the array to wrap.
     * @return A new AclEntry array with the same length as the parameter array.
     */
    static AclEntry [] wrap(ACE[] arr) {
        // Null input yields an empty array, never null, so callers can iterate without checking.
        if (arr == null) return new AclEntry[0];
        AclEntry [] wrap = new AclEntry[arr.length];
        for (int i=0; i < arr.length; i++)
            wrap[i] = wrap(arr[i]);
        return wrap;
    }

    /**
     * Unwraps an array of AclEntry objects to their corresponding
     * ACE objects.
     *
     * @param obj The array of wrappers to unwrap
     * @return An array of ACE instances
     */
    static ACE [] unwrap(AclEntry [] obj)
    {
        // There is no null guard here: a null array or a null element throws NullPointerException.
        ACE[] raw = new ACE[obj.length];
        for (int i = 0; i < obj.length; i++)
            raw[i] = obj[i].unwrap();
        return raw;
    }

    /**
     * @param ID the ID of the administrator, group, or user to add to the ACL
     * @param isGranted the granted status of the ACL entry
     */
    public AclEntry(int ID, boolean isGranted) {
        try {
            // Constructs a fresh implementation ACE rather than wrapping an existing one.
            m_wrap = new ACE(ID, isGranted);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @param ID the ID of the administrator, group, or user to add to the ACL
     * @param permissionFlags the permissions for the ACL entry
     * @param isGranted the granted status of the ACL entry
     */
    public AclEntry(int ID, int permissionFlags, boolean isGranted) {
        try {
            m_wrap = new ACE(ID, permissionFlags, isGranted);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The ID of the user or group that owns this ACE
     *
     * @see com.caltalix.cylavan.AclEntry#isGroupID
     * @see com.caltalix.cylavan.User
     * @see com.caltalix.cylavan.Group
     * @see com.caltalix.cylavan.Administrator
     * @see com.caltalix.cylavan.LoginContext
     */
    public int getID() {
        try {
            return unwrap().getID();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return 'true' if this ACE is an entry for a group, 'false' if it is for a user
     *
     * @see com.caltalix.cylavan.User
     * @see com.caltalix.cylavan.Group
     * @see com.caltalix.cylavan.Administrator
     * @see com.caltalix.cylavan.LoginContext
     */
    public boolean isGroupID() {
        try {
            return unwrap().isGroupID();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @param isGranted true to grant access, false to deny it
     */
    public void setGranted(boolean isGranted) {
        try {
            // Changes the wrapped ACE in place, so every wrapper around the same ACE sees the
            // change.
            unwrap().setGranted(isGranted);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return true if access is granted, false otherwise
     */
    public boolean isGranted() {
        try {
            return unwrap().isGranted();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The permission flags for this ACE
     */
    public int getPermissionFlags() {
        try {
            return unwrap().getPermissionFlags();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @param permission the security permission to add
     * @see com.caltalix.cylavan.Permissions
     */
    public void addPermission(int permission) {
        try {
            unwrap().addPermission(permission);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @param permission the security permission to remove
     * @see com.caltalix.cylavan.Permissions
     */
    public void removePermission(int permission) {
        try {
            unwrap().removePermission(permission);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @param permission the security permission to test
     * @return true if the ACL contains the specified permission, false otherwise
     * @see com.caltalix.cylavan.Permissions
     */
    public boolean hasPermission(int permission) {
        try {
            return unwrap().hasPermission(permission);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Compares this AclEntry object to another object.  If the other
     * object is a AclEntry, the function returns true if and only if the underlying
     * JNI objects are equivalent.
     * @return true if <code>o</code> has same underlying JNI object as this object
     */
    public boolean equals(Object o) {
        try {
            if (!(o instanceof AclEntry)) return false;
            // An EffectiveACE is also an AclEntry, so from this side it compares equal to a plain
            // AclEntry around an equal ACE.
            return unwrap().equals(((AclEntry)o).unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A hashcode consistent with the AclEntry.equals method
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }
}
