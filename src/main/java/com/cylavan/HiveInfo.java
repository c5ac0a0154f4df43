package com.cylavan;




import java.io.IOException;

/**
 * This class describes the information associated with a hive.
 * All hives have the following attributes in common; ID, Type, and Name.
 * The ID is what makes this instance unique.
 * Each hive type may have additional attributes.
 */
public final class HiveInfo extends HiveInfoImpl
{
	private static final String EMPTY = "";

	private int m_ID = -1;
	private int m_hiveType = HiveType.eUNKNOWN;
	private String m_name = EMPTY;
	private String m_rootDirectory = EMPTY;
	private String m_cacheDirectory = EMPTY;
	private String m_archiveDirectory = EMPTY;
	private String m_rootCacheAgentArchiveDirectory = EMPTY;
	private boolean m_bAllowNewArchives = false;
	private int m_storageLimitThreshold = -1;

	// cache quota
	private long m_maxCacheSize = -1;

	// interval between cache cleanups
	private int m_cacheCleanupInterval = -1;

	public interface HiveType
	{
		public static final int eUNKNOWN = 0;
		public static final int ePVCS = 1;
		public static final int eVSS = 2;
		public static final int eNativeII = 3;

		/**
		 * The native archive type, as a value.
		 */
		public static final HiveType NATIVE_II = new HiveType() {
			public int getID() { return eNativeII; }
		};

		public int getID();
	}

	/**
	 * Construct an HiveInfo of the specified type.
	 */
	public HiveInfo(HiveType hiveType)
	{
		this(hiveType.getID());
	}

	/**
	 * Construct an HiveInfo of the specified type.
	 */
	public HiveInfo(int hiveType)
	{
		m_ID = -1;
		m_hiveType = hiveType;
	}

	public HiveInfo(int ID, int hiveType, String name, String rootDirectory, String cacheDirectory, String archiveDirectory, String cloakedArchiveDirectory, boolean allowNewArchives, int storageLimitThreshold, long maxCacheSize, int cacheCleanupInterval)
	{
		m_ID = ID;
		m_hiveType = hiveType;
		m_name = name;
		m_rootDirectory = rootDirectory;
		m_cacheDirectory = cacheDirectory;
		m_archiveDirectory = archiveDirectory;
		m_rootCacheAgentArchiveDirectory = cloakedArchiveDirectory;
		m_bAllowNewArchives = allowNewArchives;
		m_storageLimitThreshold = storageLimitThreshold;
		m_maxCacheSize = maxCacheSize;
		m_cacheCleanupInterval = cacheCleanupInterval;

	}

	/**
	 * Construct an HiveInfo with the specified attributes.
	 */
	public HiveInfo(int hiveType, String name, String rootDirectory, String cacheDirectory, String archiveDirectory, String rootCacheAgentArchiveDirectory, boolean allowNewArchives, int storageLimitThreshold, long maxCacheSize, int cacheCleanupInterval)
	{
		this(-1, hiveType, name, rootDirectory, cacheDirectory, archiveDirectory, rootCacheAgentArchiveDirectory, allowNewArchives, storageLimitThreshold, maxCacheSize, cacheCleanupInterval);
	}

	/**
	 * Copy constructor.
	 */
	public HiveInfo(HiveInfo rhs)
	{
		m_ID = rhs.m_ID;
		m_hiveType = rhs.m_hiveType;
		m_name = rhs.m_name;
		m_rootDirectory = rhs.m_rootDirectory;
		m_cacheDirectory = rhs.m_cacheDirectory;
		m_archiveDirectory = rhs.m_archiveDirectory;
		m_rootCacheAgentArchiveDirectory = rhs.m_rootCacheAgentArchiveDirectory;
		m_bAllowNewArchives = rhs.m_bAllowNewArchives;
		m_storageLimitThreshold = rhs.m_storageLimitThreshold;
		m_maxCacheSize = rhs.m_maxCacheSize;
		m_cacheCleanupInterval = rhs.m_cacheCleanupInterval;
	}

	/**
	 * Return a new HiveInfo that is an exact copy of this one.<BR>
	 * NOTE: This is a "shallow" copy; it does not attempt to transitively
	 * copy any other objects to which these may refer.
	 * @return HiveInfo the new HiveInfo.
	 */
	public HiveInfo copy()
	{
		return new HiveInfo(this);
	}


	/**
	 * Compare this HiveInfo with the one specified, to determine if
	 * all of the properties have the same values.<BR>
	 * This simply compares the "local" values contained within the class instances themselves.
	 * @param lhs the HiveInfo to compare with this one.
	 * @return boolean A value that indicates whether the two HiveInfos have the same properties.
	 */
	public boolean isEqualTo(HiveInfo lhs)
	{
		if (lhs instanceof HiveInfo)
		{
			HiveInfo ps = lhs;

			if (m_ID != ps.m_ID)
			{
				return false;
			}

			if (m_hiveType != ps.m_hiveType)
			{
				return false;
			}

			if (m_storageLimitThreshold != ps.m_storageLimitThreshold)
			{
				return false;
			}

			if (m_maxCacheSize != ps.m_maxCacheSize)
			{
				return false;
			}

			if (m_cacheCleanupInterval != ps.m_cacheCleanupInterval)
			{
				return false;
			}

			if (m_bAllowNewArchives != ps.m_bAllowNewArchives)
			{
				return false;
			}

			if (!m_name.equals(ps.m_name))
			{
				return false;
			}

			if (!m_rootDirectory.equals(ps.m_rootDirectory))
			{
				return false;
			}

			if (!m_rootDirectory.equals(ps.m_rootDirectory))
			{
				return false;
			}

			if (!m_cacheDirectory.equals(ps.m_cacheDirectory))
			{
				return false;
			}

			if (!m_archiveDirectory.equals(ps.m_archiveDirectory))
			{
				return false;
			}

			if (!m_rootCacheAgentArchiveDirectory.equals(ps.m_rootCacheAgentArchiveDirectory))
			{
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Returns the value of the ID property.
	 */
	public int getID()
	{
		return m_ID;
	}

	public int getType()
	{
		return m_hiveType;
	}

	/**
	 * name is the property that identifies a specific hive instance.
	 */
	public String getName()
	{
		return m_name;
	}

	public void setName(String value)
	{
		m_name = value;
	}

	/**
	 * rootDirectory is where the hive will be deployed on the server.
	 */
	public String getRootDirectory()
	{
		return m_rootDirectory;
	}

	/**
	 * Sets the rootDirectory property to the value specified.
	 */
	public void setRootDirectory(String value)
	{
		m_rootDirectory = value;
	}

	/**
	 * Gets the cache directory of the hive.
	 */
	public String getCacheDirectory()
	{
		return m_cacheDirectory;
	}

	/**
	 * Sets the cacheDirectory property to the value specified.
	 */
	public void setCacheDirectory(String value)
	{
		m_cacheDirectory = value;
	}

	/**
	 * Gets the archive directory of the hive.
	 */
	public String getArchiveDirectory()
	{
		return m_archiveDirectory;
	}

	/**
	 * Sets the archiveDirectory property to the value specified.
	 */
	public void setArchiveDirectory(String value)
 	{
		m_archiveDirectory = value;
	}

	/**
	 * This is the directory that will be used by the cache agent.
	 */
	public String getRootCacheAgentArchiveDirectory()
	{
		return m_rootCacheAgentArchiveDirectory;
	}

	public void setRootCacheAgentArchiveDirectory(String value)
	{
		m_rootCacheAgentArchiveDirectory = value;
	}

	/**
	 * Gets the maximum size of all the hive cache data
	 */
	public long getMaxCacheSize()
	{
		return m_maxCacheSize;
	}

	/**
	 * Sets the maximum size of all the hive cache data
	 */
	public void setMaxCacheSize(long value)
	{
		m_maxCacheSize = value;
	}

	/**
	 * Gets the interval between cache cleanups
	 */
	public int getCacheCleanupInterval()
	{
		return m_cacheCleanupInterval;
	}

	/**
	 * Sets the interval between cache cleanups
	 */
	public void setCacheCleanupInterval(int value)
	{
		m_cacheCleanupInterval = value;
	}

	/**
	 * Gets the storage limit size, once this is reached, no new archives will be allowed
	 */
	public int getStorageLimitThreshold()
	{
		return m_storageLimitThreshold;
	}

	/**
	 * Sets the storage limit size, once this is reached, no new archives will be allowed
	 */
	public void setStorageLimitThreshold(int value)
	{
		m_storageLimitThreshold = value;
	}

	/**
	 * Gets whether the hive will allow new archives to be created after the user sets the allowed limit
	 */
	public boolean getAllowNewArchives()
	{
		return m_bAllowNewArchives;
	}

	/**
	 * Sets whether the hive will allow new archives to be created after the user sets the allowed limit
	 */
	public void setAllowNewArchives(boolean value)
	{
		m_bAllowNewArchives = value;
	}

	public String toString()
	{
		String[] hiveTypes =
		{
			"UNKNOWN",
			"PVCS",
			"VSS",
			"NativeII"
		} ;

		StringBuffer buf = new StringBuffer(500);
		String eol = System.getProperty("line.separator");
		buf.append(" ID: " + this.getID() + eol);

		int type = this.getType();
		buf.append(" Type: " + hiveTypes[type] + eol);

		buf.append(" Name: " + this.getName() + eol);
		buf.append(" Root directory: " + this.getRootDirectory() + eol);
		buf.append(" Cache directory: " + this.getCacheDirectory() + eol);
		buf.append(" Archive directory: " + this.getArchiveDirectory() + eol);
		buf.append(" Root cache agent archive directory: " + this.getRootCacheAgentArchiveDirectory() + eol);

		buf.append(" Max cache size: " + this.getMaxCacheSize() + eol);
		buf.append(" Cache refresh interval: " + this.getCacheCleanupInterval() + eol);
		buf.append(" Storage limit threshold: " + this.getStorageLimitThreshold() + eol);
		
		buf.append(" Allow new archives: " + this.getAllowNewArchives() + eol);

		return buf.toString();
	}

	public void writeGuts(Command cmd) throws IOException
	{
		cmd.writeInt(m_ID);
		cmd.writeInt(m_hiveType);
		cmd.writeString(m_name);
		cmd.writeString(m_rootDirectory);
		cmd.writeString(m_cacheDirectory);
		cmd.writeString(m_archiveDirectory);
		cmd.writeString(m_rootCacheAgentArchiveDirectory);
		cmd.writeLong(m_maxCacheSize);
		cmd.writeInt(m_cacheCleanupInterval);
		cmd.writeInt(m_storageLimitThreshold);
		cmd.writeBoolean(m_bAllowNewArchives);
	}
}
