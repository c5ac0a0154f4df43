package com.caltalix.cylavan;

/**
 * The unique identifier for an entry in the secrity log
 */
public class AccessCheckSecLogID {
    // instance of the wrapped native object
    protected com.borland.cylavan.impl.AccessCheckSecLogID m_wrap = null;

    // unwrap() - returns the wrapped native object

    public com.borland.cylavan.impl.AccessCheckSecLogID unwrap() {
        return m_wrap;
    }

    // private constructor -- an instance can only be created internally

    private AccessCheckSecLogID(com.borland.cylavan.impl.AccessCheckSecLogID obj) {
        // wrap is the only caller and never passes null, so every instance it creates holds a
        // non-null object.
        m_wrap = obj;
    }

    /**
     * Wraps a native object into a new AccessCheckSecLogID object.
     * @param obj - the object to wrap.
     * @return A new AccessCheckSecLogID instance or null if the parameter is null.
     */
    public static AccessCheckSecLogID wrap(com.borland.cylavan.impl.AccessCheckSecLogID obj) {
        try {
            return (obj == null) ? null : new AccessCheckSecLogID(obj);
        } catch (RuntimeException _e) {
            // Runtime failures are converted by Server.wrap and rethrown, the same pattern every
            // method in this class follows.
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The ID for the class whose security log entry this is
     */
    public int getClassID() {
        try {
            return unwrap().getClassID();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The ID for the object whose security log entry this is
     */
    public int getObjectID() {
        try {
            return unwrap().getObjectID();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A <code>String</code> representation of this security log ID
     */
    public String toString() {
        try {
            return unwrap().toString();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Compares this AccessCheckSecLogID to another object.  If the other object is a
     * AccessCheckSecLogID, this function returns true if and only if the underlying
     * security log IDs are equal.
     * @return true if <code>o</code> has same underlying security log ID as this object
     */
    public boolean equals(Object o) {
        try {
            // Null fails instanceof, so equals(null) returns false.
            if (!(o instanceof AccessCheckSecLogID)) return false;
            // equals and hashCode both delegate to the wrapped ID, so two wrappers around equal
            // IDs compare equal and hash alike.
            return unwrap().equals(((AccessCheckSecLogID)o).unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A hashcode consistent with the AccessCheckSecLogID.equals method
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }
}
