/*
 * Presents an access-control entry as a thin wrapper around an impl ACE held in m_wrap, built
 * either from raw values through the public constructors or from an existing impl object through
 * wrap. Each public accessor forwards to unwrap(), and on a RuntimeException it throws whatever
 * Server.wrap returns for that exception, so callers never see the impl exception directly. The
 * static array helpers convert between wrapper and impl arrays, keeping index order.
 */
package com.caltalix.cylavan;

import com.borland.cylavan.impl.ACE;

public class AclEntry
{
    protected com.borland.cylavan.impl.ACE m_wrap = null;
    public com.borland.cylavan.impl.ACE unwrap()
    {
        return m_wrap;
    }
    protected AclEntry(com.borland.cylavan.impl.ACE value)
    {
	this.m_wrap = value;
    }
    /**
     * Tests for the impl EffectiveACE subtype first, so such entries come back through this
     * package's EffectiveACE.wrap. A null value fails the instanceof test, reaches the ternary and
     * is returned as null.
     */
    public static AclEntry wrap(com.borland.cylavan.impl.ACE value)
    {
	try {
	    if(value instanceof com.borland.cylavan.impl.EffectiveACE) {
		return EffectiveACE.wrap((com.borland.cylavan.impl.EffectiveACE) value);
	    }
	    return value == null ? null : new AclEntry(value);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    /**
     * Returns null for a null array. Each null element stays null, because wrap maps null to null.
     */
    static AclEntry[] wrap(com.borland.cylavan.impl.ACE[] value)
    {
        if (value == null) return null;
        AclEntry[] wrapped = new AclEntry[value.length];
        for (int idx = 0; idx < value.length; ++idx) {
            wrapped[idx] = AclEntry.wrap(value[idx]);
        }
        return wrapped;
    }
    /**
     * Needs a non-null array with no null elements. Either kind of null makes this throw
     * NullPointerException directly, outside Server.wrap.
     */
    static com.borland.cylavan.impl.ACE[] unwrap(AclEntry[] wrapped)
    {
        com.borland.cylavan.impl.ACE[] value = new com.borland.cylavan.impl.ACE[wrapped.length];
        for (int idx = 0; idx < wrapped.length; ++idx) {
            value[idx] = wrapped[idx].unwrap();
        }
        return value;
    }
    public AclEntry(int userOrGroupID, boolean isGranted)
    {
        super();
        try {
            m_wrap = new com.borland.cylavan.impl.ACE(userOrGroupID, isGranted);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
        }
    }
    public AclEntry(int userID, int permFlags, boolean isGranted)
    {
        super();
        try {
            m_wrap = new com.borland.cylavan.impl.ACE(userID, permFlags, isGranted);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
        }
    }
    public int getID()
    {
	try {
	    return unwrap().getID();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public boolean isGroupID()
    {
	try {
	    return unwrap().isGroupID();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public void setGranted(boolean value)
    {
	try {
	unwrap().setGranted(value);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public boolean isGranted()
    {
	try {
	    return unwrap().isGranted();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public int getPermissionFlags()
    {
	try {
	    return unwrap().getPermissionFlags();
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public void addPermission(int perm)
    {
	try {
	unwrap().addPermission(perm);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public void removePermission(int perm)
    {
	try {
	unwrap().removePermission(perm);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    public boolean hasPermission(int perm)
    {
	try {
	    return unwrap().hasPermission(perm);
	} catch (RuntimeException wrapped) {
	    throw Server.wrap(wrapped);
	}
    }
    /**
     * Equality and hashCode both come from the wrapped ACE, so two wrappers around equal impl
     * entries compare equal and hash alike. Any object that is not an AclEntry, including null, is
     * unequal.
     */
    public boolean equals(Object other)
    {
	try {
	    if (!(other instanceof AclEntry)) return false;
	    return unwrap().equals(((AclEntry) other).unwrap());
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
