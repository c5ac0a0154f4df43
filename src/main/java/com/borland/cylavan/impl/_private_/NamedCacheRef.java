/*
 * Cache reference whose subclasses supply getRefName, the key NamedCacheRefCollection uses to find
 * it by name.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;

public abstract class NamedCacheRef extends CacheRef
{
    public NamedCacheRef(NamedCacheable obj)
    {
        super(obj);
    }

    protected abstract String getRefName();

    protected NamedCacheRef(Server server, NamedCacheable obj)
    {
        super(obj);
    }
}
