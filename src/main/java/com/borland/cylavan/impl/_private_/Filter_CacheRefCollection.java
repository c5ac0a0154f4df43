/*
 * Wraps the filter reference collection so that the first ServerException from refresh turns the
 * collection off. From then on, refreshes are skipped and getByID and getByName return null. The
 * copy constructor carries the flag over.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ServerException;
import com.borland.cylavan.impl.Type;

public class Filter_CacheRefCollection extends NamedCacheRefCollection
{
    private boolean m_bSupported = true;

    public Filter_CacheRefCollection(Filter_Cache filterCache, Type type)
    {
        super(filterCache, type);
    }

    public Filter_CacheRefCollection(Filter_CacheRefCollection oldCache)
    {
        super(oldCache);
        m_bSupported = oldCache.m_bSupported;
    }

    public void refresh()
    {
        try
        {
            if( m_bSupported )
                super.refresh();
        }
        catch(ServerException e)
        {
            // The exception is absorbed here, so callers of refresh never see it.
            m_bSupported = false;
        }
    }

    public CacheRef getByID(int id)
    {
        if( m_bSupported )
            return super.getByID(id);
        else
            return null;
    }

    public NamedCacheRef getByName(String name)
    {
        if( m_bSupported )
            return super.getByName(name);
        else
            return null;
    }
}
