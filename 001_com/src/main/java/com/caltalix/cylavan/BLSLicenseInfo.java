/*
 * Wraps an impl BLSLicenseInfo for reading only. The constructor is private, so instances come
 * only from the static wrap methods. getSlipGuid and getDescription forward to the wrapped object
 * and rethrow any RuntimeException as the result of Server.wrap.
 */
package com.caltalix.cylavan;

public class BLSLicenseInfo
{
    protected com.borland.cylavan.impl.BLSLicenseInfo m_wrap = null;
    public com.borland.cylavan.impl.BLSLicenseInfo unwrap()
    {
        return m_wrap;
    }
    private BLSLicenseInfo(com.borland.cylavan.impl.BLSLicenseInfo value)
    {
	this.m_wrap = value;
    }
    public static BLSLicenseInfo wrap(com.borland.cylavan.impl.BLSLicenseInfo value)
    {
	try {
	    return value == null ? null : new BLSLicenseInfo(value);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    /**
     * Maps a null array to null and sends each element through wrap, so null elements stay null.
     * This class has no reverse helper.
     */
    static BLSLicenseInfo[] wrap(com.borland.cylavan.impl.BLSLicenseInfo[] value)
    {
        if (value == null) return null;
        BLSLicenseInfo[] wrapped = new BLSLicenseInfo[value.length];
        for (int idx = 0; idx < value.length; ++idx) {
            wrapped[idx] = BLSLicenseInfo.wrap(value[idx]);
        }
        return wrapped;
    }
    public int getSlipGuid()
    {
	try {
	    return unwrap().getSlipGuid();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public String getDescription()
    {
	try {
	    return unwrap().getDescription();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    /**
     * Equality and hash both delegate to the wrapped object, so the two stay consistent. Null and
     * other types compare unequal.
     */
    public boolean equals(Object other)
    {
	try {
	    if (!(other instanceof BLSLicenseInfo)) return false;
	    return unwrap().equals(((BLSLicenseInfo) other).unwrap());
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public int hashCode()
    {
	try {
	    return unwrap().hashCode();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
}
