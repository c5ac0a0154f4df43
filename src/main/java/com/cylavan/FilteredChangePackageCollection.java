/*
 * A read-only subset of another change package collection, holding only the packages that the
 * subclass's isMyChangePackage accepts. Loading, refreshing and discarding all go to the parent's
 * cache, and after each of them, under the parent's lock, this view is rebuilt or cleared to
 * match. Because the constructor may call init, isMyChangePackage can run before the subclass's
 * own field initializers have run, so it must not depend on them.
 */
package com.cylavan;


import java.util.Iterator;

/**
 * A FilteredChangePackageCollection is a filtered view of a ChangePackageCollection.  The change packages
 * are filtered by isMyChangePackage.  The cache is kept in synch
 * with the full ChangePackageCollection.
 */
public abstract class FilteredChangePackageCollection extends ChangePackageCollection
{
    /**
     * The full ChangePackageCollection from which this filtered view
     * is generated.
     */
    final ChangePackageCollection m_impl;

    /**
     * Construct a new FilteredChangePackageCollection from the specified
     * ChangePackageCollection.
     * @param plugin The parent ChangePackageCollection from which this filtered
     *               view is generated.
     */
    public FilteredChangePackageCollection(ChangePackageCollection plugin)
    {
        // Must be set first, because getCache() below delegates to m_impl.
        m_impl = plugin;

        // If the parent is already populated, the view is filled now. Otherwise populate() loads
        // the parent and then fills the view.
        if (getCache().areElementsPopulated())
        {
            synchronized (getSyncRoot())
            {
                // The rebuild runs under the shared lock, like every other rebuild of the view.
                init();
            }
        }
        else
        {
            // This goes through the wrapper below, which checks again and then loads the parent
            // and rebuilds the view under the lock.
            getCache().populate(new PropertyCollection());
        }
    }

    /**
     * @return The synchronization object.
     */
    public Object getSyncRoot()
    {
        // The view uses the parent's lock, so rebuilding it cannot interleave with changes to the
        // parent under that lock.
        return m_impl.getSyncRoot();
    }

    /**
     * Determines whether the specified change package belongs to this
     * filtered view.
     * @param cpkg The change package to evaluate.
     * @return true if the change package belongs to this view.  false otherwise.
     */
    protected abstract boolean isMyChangePackage(ChangePackage cpkg);

    /**
     * Rebuilds the view from scratch; callers hold the sync root. The read-only flag is lifted
     * only for the rebuild, and finally restores it even if isMyChangePackage throws.
     */
    private void init()
    {
        try
        {
            setReadOnly(false);
            // Clearing first drops packages the parent no longer holds or the filter no longer
            // accepts.
            clear();
            for (Iterator iter=m_impl.iterator(); iter.hasNext(); )
            {
                ChangePackage cp = (ChangePackage)iter.next();
                // The parent is iterated while its own sync root is held, so it cannot change
                // during the pass.
                if (isMyChangePackage(cp))
                    add(cp);
            }
        }
        finally
        {
            setReadOnly(true);
        }
    }
    
    /**
     * Retrieve the cache service for this collection.  The cache simply
     * wraps the cache for the actual change package collection, but reports
     * itself as never populated.
     * @return The cache service for this collection.
     */
    public CacheService getCache()
    {
        // A new, stateless wrapper on every call. All state lives in the parent's cache and in
        // this collection.
        return new CacheService() {
            public void populate(PropertyCollection props)
            {
                // Loads only when the parent is unloaded. The constructor covers the
                // already-loaded case.
                if (!areElementsPopulated())
                {
                    synchronized (getSyncRoot())
                    {
                        // The parent is loaded before init, so the rebuild sees the loaded
                        // contents.
                        m_impl.getCache().populate(props);
                        init();
                    }
                }
            }

            public boolean areElementsPopulated()
            {
                // Whether elements are loaded is decided by the parent alone.
                return m_impl.getCache().areElementsPopulated();
            }

            public boolean isPopulated(PropertyCollection props)
            {
                // Always false, whatever the properties.
                return false;
            }

            public boolean isRefreshRequired(PropertyCollection props)
            {
                // The props are passed through unchanged, and null is also passed when the
                // no-argument form is used.
                return m_impl.getCache().isRefreshRequired(props);
            }

            public void refresh(PropertyCollection props)
            {
                // The view is rebuilt only when the parent reports that a refresh is needed.
                if (isRefreshRequired(props))
                {
                    synchronized (getSyncRoot())
                    {
                        // The parent refreshes first, so init filters the updated contents.
                        m_impl.getCache().refresh(props);
                        init();
                    }
                }
            }

            public void discard()
            {
                synchronized (getSyncRoot())
                {
                    m_impl.getCache().discard();
                    // The view stays empty until a populate or refresh rebuilds it, and populate
                    // reloads only while the parent reports unloaded.
                    clear();
                }
            }

            public boolean isPopulated()
            {
                // The no-argument forms all delegate with null properties.
                return isPopulated(null);
            }

            public boolean isRefreshRequired()
            {
                return isRefreshRequired(null);
            }

            public void populate()
            {
                populate(null);
            }

            public void refresh()
            {
                refresh(null);
            }

            public boolean isDiscarded()
            {
                // An empty view also reports itself as discarded.
                return isEmpty();
            }
        };
    }
}
