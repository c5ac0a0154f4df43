package com.caltalix.cylavan;

/**
 * Provides getter/setter operations for accessing the configuration data of
 * a hive object.
 */
public class HiveInfo
{
    /**
     * Plain int codes, passed to the constructor and returned by getType. Nothing in this class
     * checks that a value is one of them.
     */
    public interface HiveType
    {
        public static final int eUNKNOWN = 0;
        public static final int ePVCS = 1;
        public static final int eVSS = 2;
        public static final int eNativeII = 3;
    }

	protected com.borland.cylavan.impl.HiveInfo m_wrap = null;

    /** Returns the CylaVan API wrapped by this class. */
    public com.borland.cylavan.impl.HiveInfo unwrap()
    {
        return m_wrap;
    }

    /**
     * Private. Wrappers over existing impl objects come only from wrap() and share that object's
     * state.
     */
    private HiveInfo( com.borland.cylavan.impl.HiveInfo w )
    {
        m_wrap = w;
    }

    /**
     * Returns null for null and a new wrapper otherwise, so wrapper identity is not stable across
     * calls.
     */
    static public HiveInfo wrap( com.borland.cylavan.impl.HiveInfo w )
    {
        try
        {
        return w == null ? null : new HiveInfo( w );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
	/**
	 * A null array gives null, and null elements stay null.
	 */
	static HiveInfo[] wrap( com.borland.cylavan.impl.HiveInfo[] w )
	{
		if ( w == null )
			return null;
		HiveInfo[] u = new HiveInfo[w.length];
		for( int i = 0; i < w.length; ++i )
	   u[i] = wrap( w[i] );
		return u;
	}
	/**
	 * u and every element must be non-null, or a NullPointerException is thrown untranslated.
	 */
	static com.borland.cylavan.impl.HiveInfo[] unwrap( HiveInfo[] u )
	{
		com.borland.cylavan.impl.HiveInfo[] w
	   = new com.borland.cylavan.impl.HiveInfo[u.length];
		for( int i = 0; i < u.length; ++i )
	   w[i] = u[i].unwrap();
		return w;
	}
    /**
     * A parameterized constructor.
     * @param hiveType - the type of data cached, stored, and shared by this object, e.g. HiveInfo.HiveType.ePVCS
     * @param hiveName - the name of the hive
     * @param rootDir - the common location for other directories used by the hive
     * @param cacheDir - the directory used to cache data on local hard drive
     * @param archiveDir - the directory where data is archived for this hive
     * @param cacheAgentArchiveDir - the directory from which the CacheAgent retrieves files
     * @param allowNewArchives - indicates whether new archives can be created
     * @param storageLimitThreshold - the storage limit in megabytes
     * @param maxCacheSize - the maximum size of the local cache in megabytes
     * @param cacheCleanupInterval - the number of days between local cache cleanups
     */
    public HiveInfo(int hiveType, String hiveName, String rootDir,
                    String cacheDir, String archiveDir, String cacheAgentArchiveDir, boolean allowNewArchives,
                    int storageLimitThreshold, long maxCacheSize, int cacheCleanupInterval )
    {
        // The impl object is built from the type alone, then each setting is applied in turn. If a
        // setter throws, the exception goes through Server.wrap and no object results.
        try
        {
        m_wrap = new com.borland.cylavan.impl.HiveInfo(hiveType);
        m_wrap.setName( hiveName );
        m_wrap.setRootDirectory( rootDir );
        m_wrap.setCacheDirectory( cacheDir );
        m_wrap.setArchiveDirectory( archiveDir );
        m_wrap.setRootCacheAgentArchiveDirectory( cacheAgentArchiveDir );
        m_wrap.setAllowNewArchives( allowNewArchives );
        m_wrap.setStorageLimitThreshold( storageLimitThreshold );
        // The cache size is a long, while the storage threshold and the cleanup interval are ints.
        // Both sizes are in megabytes and the interval is in days, per the parameter docs.
        m_wrap.setMaxCacheSize( maxCacheSize );
        m_wrap.setCacheCleanupInterval( cacheCleanupInterval );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    /**
     * Not supported; always throws UnsupportedOperationException.
     * @param hiveType - the type of data cached, stored, and shared by this object, e.g. HiveInfo.HiveType.ePVCS
     */
    public HiveInfo(int hiveType)
    {
    	// Thrown outside any try block, so this is never passed through Server.wrap.
    	throw new UnsupportedOperationException();
    }

    /**
     * A copy constructor.  If the parameter is null, it creates a new HiveInfo object
     * with its default values.
     */
    public HiveInfo(HiveInfo src)
    {
        try
        {
        // A null src is passed on as null; the documented result is a HiveInfo with default
        // values.
        m_wrap = new com.borland.cylavan.impl.HiveInfo(src != null ? src.unwrap() : null );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
	 * Returns a copy of this HiveInfo object.
     *
	 */
	public HiveInfo copy()
	{
		// Goes through the copy constructor, so the result wraps a new impl object built from this
		// one, not the same object.
		return new HiveInfo( this );
	}


    /**
     * Returns the id of the hive
     */
    public int getID()
    {
        try
        {
        return unwrap().getID();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    /**
     * Returns the type of data cached, stored, and shared by this object, e.g. HiveInfo.HiveType.ePVCS
     */
    public int getType()
    {
        try
        {
        return unwrap().getType();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /** Returns the name of the hive */
    public String getName()
    {
        try
        {
        return unwrap().getName();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Sets the name of the hive.
     *
     * @param value the hive name
     */
    public void setName(String value)
    {
        try
        {
        unwrap().setName( value );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Returns the common location for other directories used by the hive.
     */
    public String getRootDirectory()
    {
        try
        {
        return unwrap().getRootDirectory();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Sets the common location for other directories used by the hive.
     *
     * @param value the root directory for the hive
     */
    public void setRootDirectory(String value)
    {
        try
        {
        unwrap().setRootDirectory(  value );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Returns the directory used to cache data on local hard drive.
     */
    public String getCacheDirectory()
    {
        try
        {
        return unwrap().getCacheDirectory();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Sets the directory used to cache data on local hard drive.
     *
     * @param value the cache directory
     */
    public void setCacheDirectory(String value)
    {
        try
        {
        unwrap().setCacheDirectory(  value );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    /**
     * Returns the directory where data is archived for this hive.
     */
    public String getArchiveDirectory()
    {
    	try
        {
            return unwrap().getArchiveDirectory();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Sets the directory where data is archived for this hive.
     *
     * @param value the archive directory
     */
    public void setArchiveDirectory(String value)
    {
        try
        {
        unwrap().setArchiveDirectory(value);
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    /**
     * Returns the directory from which the CacheAgent retrieves files. Actually, this directory
     * stores files for the Root Cache Agent along with all descendant agents.
     */
    public String getRootCacheAgentArchiveDirectory()
    {
        try
        {
        return unwrap().getRootCacheAgentArchiveDirectory();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Sets the directory from which the CacheAgent retrieves files. Actually, this directory
     * stores files for the Root Cache Agent along with all descendant agents.
     *
     * @param value the Root Cache Agent Archive Directory
     */
    public void setRootCacheAgentArchiveDirectory(String value)
    {
        try
        {
        unwrap().setRootCacheAgentArchiveDirectory(value);
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Returns the maximum number of megabytes the local cache should be allowed to grow
     * to before being cleaned up.
     */
    public long getMaxCacheSize()
    {
        try
        {
        return unwrap().getMaxCacheSize();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Sets the maximum number of megabytes the local cache should be allowed to grow
     * to before being cleaned up.
     *
     * @param value the maximum size of the local cache in megabytes
     */
    public void setMaxCacheSize(long value)
    {
        try
        {
         unwrap().setMaxCacheSize(value);
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Returns the number of days between local cache cleanups.
     */
    public int getCacheCleanupInterval()
    {
        try
        {
        return unwrap().getCacheCleanupInterval();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Sets the number of days between local cache cleanups.
     *
     * @param value the number of days between local cache cleanups.
     */
    public void setCacheCleanupInterval(int value)
    {
        try
        {
         unwrap().setCacheCleanupInterval(value);
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Returns the storage limit in megabytes.
     */
    public int getStorageLimitThreshold()
    {
        try
        {
        return unwrap().getStorageLimitThreshold();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Sets the storage limit in megabytes.
     *
     * @param value the storage limit in megabytes
     */
    public void setStorageLimitThreshold(int value)
    {
        try
        {
        unwrap().setStorageLimitThreshold( value );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Indicates whether new archives can be created in this hive.
     */
    public boolean getAllowNewArchives()
    {
        try
        {
        return unwrap().getAllowNewArchives();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Allow/Disallow new archives in this hive.
     *
     * @param value a boolean indicating whether new archives can be created
     */
    public void setAllowNewArchives(boolean value)
    {
        try
        {
        unwrap().setAllowNewArchives( value );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }

    /**
     * Returns true if other is a HiveInfo that contains exactly the same data.
     *
     * @param other a HiveInfo to compare
     *
     * @return boolean indicating whether they are the same
     */
    public boolean isEqualTo(HiveInfo other)
    {
        try
        {
        // A null other is passed on as null. The result then depends on the impl isEqualTo.
        return unwrap().isEqualTo( other == null ? null : other.unwrap() );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    public String toString()
    {
        try
        {
            return unwrap().toString();
         }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    /**
     * Package-private, and it leaves m_wrap null. Any delegating method called on such an instance
     * fails with a NullPointerException, which Server.wrap then translates.
     */
    HiveInfo()
    {
    }
    /**
     * Delegates to the impl equals. isEqualTo delegates to a different impl method, so the two are
     * not guaranteed to agree.
     */
    public boolean equals( Object other )
    {
        try
        {
        if( !(other instanceof HiveInfo) )
            return false;
         // If the other wrapper was made by the no-arg constructor, null is passed to the impl
         // equals.
         return unwrap().equals( ((HiveInfo)other).unwrap() );
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
    /**
     * Agrees with equals only as far as the impl hashCode agrees with the impl equals.
     */
    public int hashCode()
    {
        try
        {
        return unwrap().hashCode();
        }
        catch( RuntimeException ex )
        {
           throw Server.wrap( ex );
        }
    }
}
