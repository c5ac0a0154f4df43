package com.caltalix.cylavan;

/**
 * The com.caltalix.cylavan.AccessTestResults wrapper class.
 */
public class AccessTestResults {
    // instance of the wrapped native object
    protected com.borland.cylavan.impl.AccessTestResults m_wrap = null;

    // unwrap() - returns the wrapped native object

    public com.borland.cylavan.impl.AccessTestResults unwrap() {
        return m_wrap;
    }

    /**
     * There is no public constructor; instances come only from wrap, which never passes null.
     */
    private AccessTestResults(com.borland.cylavan.impl.AccessTestResults obj) {
        m_wrap = obj;
    }

    /**
     * Wraps a com.borland.cylavan.impl.AccessTestResults into a new AccessTestResults object.
     * @param obj - the object to wrap.
     * @return A new AccessTestResults instance or null if the parameter is null.
     */
    public static AccessTestResults wrap(com.borland.cylavan.impl.AccessTestResults obj) {
        // A null result yields null rather than an empty wrapper, so callers must check before
        // calling isGranted.
        return (obj == null) ? null : new AccessTestResults(obj);
    }

    /**
     * @return Returns true if access is granted, false otherwise
     */
    public boolean isGranted() {
        try {
            return unwrap().isGranted();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return An array of ACEs from the ACL that were responsible for granting or denying access
     */
    public MatchedACE[] getExplanation() {
        try {
            // The array conversion is left to MatchedACE.wrap.
            return MatchedACE.wrap(unwrap().getExplanation());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Compares this AccessTestResults object to another object.  If the other
     * object is a AccessTestResults, the function returns true if and only if the underlying
     * JNI objects are equivalent.
     * @return true if <code>o</code> has same underlying JNI object as this object
     */
    public boolean equals(Object o) {
        try {
            if (!(o instanceof AccessTestResults)) return false;
            // Delegates to the wrapped results, so equals and hashCode stay consistent.
            return unwrap().equals(((AccessTestResults)o).unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A hashcode consistent with the AccessTestResults.equals method
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }
}
