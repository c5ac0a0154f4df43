/*
 * CacheRef for named cached objects; both constructors just pass the object to CacheRef, the
 * second ignoring its server.
 */
package com.cylavan;



public abstract class NamedCacheRef extends CacheRef
{
    public NamedCacheRef(NamedCacheable obj)
    {
        super(obj);
    }

    /**
     * Name under which NamedCacheRefCollection.getByName indexes this reference.
     */
    abstract String getRefName();

    protected NamedCacheRef(Server server, NamedCacheable obj)
    {
        super(obj);
    }
}
