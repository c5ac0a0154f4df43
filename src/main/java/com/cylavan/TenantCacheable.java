/*
 * Default name and tenant accessors for tenant data, returning null and -1 unless a subclass
 * overrides them.
 */
package com.cylavan;

/**
 * Cached data of an object that belongs to a tenant (multi-tenant servers); -1 when it has none.
 */
public abstract class TenantCacheable extends NamedCacheable
{
    /**
     * The name the data is found by; null when it has none.
     */
    String getName()
    {
        return null;
    }

    int getTenant()
    {
        return -1;
    }
}
