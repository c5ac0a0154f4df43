package com.caltalix.cylavan;

/**
 * Identifies a container ACL security log entry.
 */
@SuppressWarnings("deprecation")
public class ContainerACLSecLogID {
    /**
     * Returns the Id of the container for which this log ID belongs.
     */
    public int getContainerID() {
        try {
            // Runtime exceptions from the wrapped ID are rethrown through Server.wrap, as in every
            // method of this class.
            return unwrap().
                    getContainerID();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the Id of the class for which this log ID belongs.
     */
    public int getClassID() {
        try {
            return unwrap().
                    getClassID();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the Id of the Object for which this log ID belongs.
     */
    public int getObjectID() {
        try {
            return unwrap().
                    getObjectID();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the string form of the wrapped log ID.
     */
    public String toString() {
        try {
            return unwrap().
                    toString();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * equals returns true if and only if the argument is a ContainerACLSecLogID whose
     * wrapped log ID is equal to this one's.
     *
     * @param obj The object being compared for equality
     * @return true if the wrapped log IDs are equal
     */
    public boolean equals(Object obj) {
        try {
            // instanceof also rejects null, so equals(null) returns false without touching the
            // wrapped ID.
            if (!(obj instanceof ContainerACLSecLogID))
                return false;
            // Two distinct wrappers around equal IDs are equal; hashCode delegates the same way so
            // the two stay consistent.
            return unwrap().equals(((ContainerACLSecLogID) obj).unwrap());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Returns the hash code of the wrapped log ID.
     */
    public int hashCode() {
        try {
            return unwrap().
                    hashCode();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    protected com.borland.cylavan.impl.ContainerACLSecLogID m_wrap = null;

    public com.borland.cylavan.impl.ContainerACLSecLogID unwrap() {
        return m_wrap;
    }

    private ContainerACLSecLogID(com.borland.cylavan.impl.ContainerACLSecLogID id) {
        m_wrap = id;
    }

    public static ContainerACLSecLogID wrap(com.borland.cylavan.impl.ContainerACLSecLogID id) {
        try {
            // A null ID yields null rather than a wrapper, and each call builds a fresh wrapper,
            // so compare results with equals, not ==.
            return id == null ? null : new ContainerACLSecLogID(id);
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Leaves m_wrap null, so any accessor would then fail inside unwrap().
     */
    private ContainerACLSecLogID() {
    }
}
