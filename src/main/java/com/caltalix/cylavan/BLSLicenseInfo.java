package com.caltalix.cylavan;

/**
 * Represents the information returned by the BLS about a single CylaVan license.
 */
public class BLSLicenseInfo {
    // instance of the wrapped native object
    protected com.borland.cylavan.impl.BLSLicenseInfo m_wrap = null;

    // unwrap() - returns the wrapped native object

    public com.borland.cylavan.impl.BLSLicenseInfo unwrap() {
        return m_wrap;
    }

    // private constructor -- an instance can only be created internally

    private BLSLicenseInfo(com.borland.cylavan.impl.BLSLicenseInfo obj) {
        // Reached only from wrap, always with a non-null object.
        m_wrap = obj;
    }

    /**
     * Wraps a com.borland.cylavan.impl.BLSLicenseInfo into a new BLSLicenseInfo object.
     * @param obj - the object to wrap.
     * @return A new BLSLicenseInfo instance or null if the parameter is null.
     */
    public static BLSLicenseInfo wrap(com.borland.cylavan.impl.BLSLicenseInfo obj) {
        try {
            // The try block covers only allocation. Any RuntimeException is converted by
            // Server.wrap, as in the getters.
            return (obj == null) ? null : new BLSLicenseInfo(obj);
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Wraps an array of com.borland.cylavan.impl.BLSLicenseInfo to an array of new BLSLicenseInfo objects.
     * @param arr - the array to wrap.
     * @return A new BLSLicenseInfo array with the same length as the parameter array.
     */
    static BLSLicenseInfo [] wrap(com.borland.cylavan.impl.BLSLicenseInfo[] arr) {
        // Null input gives an empty array, never null.
        if (arr == null) return new BLSLicenseInfo[0];
        BLSLicenseInfo [] wrap = new BLSLicenseInfo[arr.length];
        for (int i = 0; i < arr.length; i++)
            wrap[i] = wrap(arr[i]);
        return wrap;
    }

    /**
     * @return The Guid (Globally Unique Identifier) of the purchased product.
     */
    public int getSlipGuid() {
        try {
            return unwrap().getSlipGuid();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return The description to display to users.
     */
    public String getDescription() {
        try {
            return unwrap().getDescription();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * Compares this BLSLicenseInfo object to another object.  If the other
     * object is a BLSLicenseInfo, the function returns true if and only if the underlying
     * JNI objects are equivalent.
     * @return true if <code>o</code> has same underlying JNI object as this object
     */
    public boolean equals(Object o) {
        try {
            if (!(o instanceof BLSLicenseInfo)) return false;
            // equals and hashCode both delegate to the wrapped license info, which keeps them
            // consistent.
            return unwrap().equals(((BLSLicenseInfo)o).unwrap());
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }

    /**
     * @return A hashcode consistent with the BLSLicenseInfo.equals method
     */
    public int hashCode() {
        try {
            return unwrap().hashCode();
        } catch (RuntimeException _e) {
            throw Server.wrap(_e);
        }
    }
}
