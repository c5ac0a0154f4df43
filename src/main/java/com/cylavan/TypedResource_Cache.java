/*
 * Abstract base for an indexed secure resource cache that serves a single resource type. It keeps
 * that type's metadata, which getTypeData and getTypeName read. Subclasses do the data work: they
 * list every row ID for a key, fetch the objects for one chunk of those IDs, and wrap each object
 * in a cache reference.
 */
package com.cylavan;



/**
 * Indexed secure resource cache bound to a single type.
 *
 */
public abstract class TypedResource_Cache extends IndexedSecureResourceCache
{
    /* Concrete Subclass Interfacing */

    /**
     * Fetches the row ids for the passed key.
     *
     */
     abstract public int[] fetchAllIDs(Object key);

    /**
     * Fetches the objects for the passed chunk of ids.
     *
     */
     abstract protected Cacheable[] fetch(Object key, int[] chunk);

    /**
     * Creates the object reference caching stub.
     *
     */
     abstract public CacheRef newCacheRef(Object key, Cacheable c);


    // Constructors


    public TypedResource_Cache(Server_CacheManager m,
                               Type type,
                               int chunkSize)
    {
        // chunkSize goes to the base cache, while the other constructors leave the base default.
        super(m, chunkSize);
        // The type data is read once and kept for the life of this cache.
        m_typeData = type.getTypeData();
    }


    public TypedResource_Cache(Server_CacheManager m,
                               Type type)
    {
        super(m);
        // getTypeData is called on type right away, so type must not be null.
        m_typeData = type.getTypeData();
    }

    /**
     * This constructor takes type data directly, for callers with no Type object.
     */
    public TypedResource_Cache(Server_CacheManager m, Type.MetaData typeData)
    {
        super(m);

        m_typeData = typeData;
    }

    public Type.MetaData getTypeData()
    {
        return (m_typeData);
    }


    /**
     * Returns the canonical name, not the database table name.
     */
    public String getTypeName()
    {
        // The name is read from the stored metadata on every call rather than kept separately.
        return ( m_typeData.getName() );
    }


    // PRIVATE STUFF


    private Type.MetaData m_typeData;
}
