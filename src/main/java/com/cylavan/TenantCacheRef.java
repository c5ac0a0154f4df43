/*
 * Wraps a TenantCacheable and reads the name and tenant from whatever object is currently cached,
 * falling back to null and -1 when that object is not of the expected kind.
 */
package com.cylavan;

/**
 * A reference to cached data that belongs to a tenant.
 */
public abstract class TenantCacheRef extends NamedCacheRef
{
    protected TenantCacheRef(TenantCacheable obj)
    {
        super(obj);
    }

    /**
     * References are looked up by the name of their cached data.
     */
    String getRefName()
    {
        Cacheable data = getCachedObject();
        return (data instanceof NamedCacheable) ? ((NamedCacheable) data).getName() : null;
    }

    /**
     * The tenant of the cached data, or -1.
     */
    int getTenant()
    {
        Cacheable data = getCachedObject();
        return (data instanceof TenantCacheable) ? ((TenantCacheable) data).getTenant() : -1;
    }
}
