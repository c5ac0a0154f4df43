package com.caltalix.cylavan;

/**
 * The com.caltalix.cylavan.AddResult wrapper class.
 */
public class AddResult extends FileResult {
    // private constructor -- an instance can only be created internally

    private AddResult(com.borland.cylavan.impl.AddResult obj) {
        // The wrapped object is held by FileResult, and unwrap is inherited from there.
        super(obj);
    }

    /**
     * Wraps a com.borland.cylavan.impl.AddResult into a new AddResult object.
     * @param obj - the object to wrap.
     * @return A new AddResult instance or null if the parameter is null.
     */
    public static AddResult wrap(com.borland.cylavan.impl.AddResult obj) {
        try {
            return (obj == null) ? null : new AddResult(obj);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Compares this AddResult object to another object.  If the other
     * object is a AddResult, the function returns true if and only if the underlying
     * JNI objects are equivalent.
     * @return true if <code>o</code> has same underlying JNI object as this object
     */
    public boolean equals(Object o) {
        try {
            // Only AddResult wrappers can equal an AddResult, even when another FileResult wraps
            // an equal object.
            if (!(o instanceof AddResult)) return false;
            return unwrap().equals(((AddResult)o).unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A hashcode consistent with the AddResult.equals method
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }
}
