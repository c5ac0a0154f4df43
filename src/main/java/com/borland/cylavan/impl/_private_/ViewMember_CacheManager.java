package com.borland.cylavan.impl._private_;

/**
 * Cache manager for one class within a view configuration. Tracks when its cached list can be
 * trusted.
 */
public class ViewMember_CacheManager
{
    // PUBLIC CONSTRUCTOR

    public ViewMember_CacheManager(ViewConfiguration_CacheManager parent, Type_Data typeData)
    {
        m_parent = parent;
        m_typeData = typeData;
    }

    // PUBLIC METHODS ==========================================================

    public synchronized void setAllDirty()
    {
        // Moving the start time to now and clearing the dirty time makes every earlier asof stale.
        m_startTime = this.getServerCacheManager().getTimestamp();
        this.resetListDirtyTime();

        if (null != m_cache)
            m_cache.setAllDirty();
    }

    public synchronized void discardAll()
    {
        // Dirtying first keeps freshness checks failing after the cache is dropped. getCache makes
        // a new one.
        setAllDirty();

        if (null != m_cache)
            m_cache.discardAll();

        m_cache = null;
    }

    public synchronized boolean isRefreshListRequired(long asof)
    {
        if (!this.isMPXFreshAsOf(asof))
            return true;

        // The list is also stale if asof predates the last folder-content change. For example,
        // asof 100 with dirty time 150 needs a refresh.
        if (asof < getListDirtyTime())
            return true;
        else
            return false;
    }

    // asof is fresh if it is not before the start time and MPX has been in use since then
    protected boolean isMPXFreshAsOf(long asof)
    {
        // need testing for asof=0, as 0<0 == FALSE
        if (0 == asof || asof < m_startTime)
            return false;

        // FRESH ONLY IF MPX IS IN USE SINCE THE START TIME
        if (useMPX(m_startTime))
            return true;
        else
            return false;
    }

    private boolean useMPX(long asof)
    {
        // "Audit" never counts as MPX-fresh, so its list always needs a refresh.
        if (this.getTypeData().getName().equals("Audit"))
            return false;
        else
            return this.getServerCacheManager().useMPX(asof);
    }

    void setRefreshListRequired()
    {
        setListDirty();
    }

    public Server_CacheManager getServerCacheManager()
    {
        return getViewCacheManager().getServerCacheManager();
    }

    public View_CacheManager getViewCacheManager()
    {
        return getViewConfigCacheManager().getViewCacheManager();
    }

    public ViewConfiguration_CacheManager getViewConfigCacheManager()
    {
        return m_parent;
    }

    public Type_Data getTypeData()
    {
        return m_typeData;
    }

    public synchronized ViewMember_Cache getCache()
    {
        // Created on first use, and again after discardAll.
        if (m_cache == null)
        {
            synchronized (this)
            {
                if (m_cache == null)
                    m_cache = createCache();
            }
        }
        return m_cache;
    }

    protected ViewMember_Cache createCache()
    {
        return new ViewMember_Cache(this, getTypeData());
    }

    private long getListDirtyTime()
    {
        return m_dirtyTime;
    }

    private void resetListDirtyTime()
    {
        m_dirtyTime = 0;
    }

    private void setListDirty()
    {
        long timestamp = this.getServerCacheManager().getTimestamp();
        // The dirty time only moves forward; an older timestamp leaves it unchanged.
        if (timestamp > m_dirtyTime)
            m_dirtyTime = timestamp;
    }

    // INTERNAL METHODS ========================================================

    synchronized void handleMPXClassEvent(MPXClassEvent event)
    {
        setAllDirty();
    }

    void handleMPXObjectEvent(MPXObjectEvent event)
    {
        getCache().handleMPXObjectEvent(event);
    }

    synchronized void handleMPXFolderContentEvent(MPXFolderContentEvent event)
    {
        this.setRefreshListRequired();
    }

    // INSTANCE DATA ===========================================================

    // PARENT VIEW CONFIGURATION CACHE MANAGER

    private ViewConfiguration_CacheManager m_parent = null;

    // INFORMATION ABOUT THE CLASS OF OBJECTS BEING MANAGED

    private Type_Data m_typeData = null;

    // VERSION TIME WHEN VALIDITY TOGGLES - I.E. AS OF TIME THAT
    // CACHE BECOMES FRESH OR EVENTS CAN NO LONGER BE TRUSTED
    private long m_startTime = 0;

    // TIME THE LIST WAS LAST MARKED DIRTY
    private long m_dirtyTime = 0;

    private ViewMember_Cache m_cache = null;
}
