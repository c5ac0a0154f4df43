package com.borland.cylavan.impl._private_;

import java.util.Vector;

/**
 * A ReferenceFactoryCache which also keeps a timestamp for its list of IDs.
 * A full refresh is required when the IDs were modified after the caller's
 * last refresh.
 *
 * @see Cache
 * @see ReferenceFactoryCache
 */
public abstract class SecureResourceCache extends ReferenceFactoryCache
{
	/**
	 * 0 means the ID list has not been marked modified.
	 */
	private long m_timestampIDs = 0;

	public SecureResourceCache(CacheManager cacheManager)
	{
		super(cacheManager);
		// Objects whose references are dropped during resolve are discarded from this cache.
		m_bDiscardUnreferencedObjects = true;
	}

	public SecureResourceCache(CacheManager parent, int availability)
	{
		super(parent, availability);
		m_bDiscardUnreferencedObjects = true;
	}

	public long getIDsLastModified()
	{
		return m_timestampIDs;
	}

	/**
	 * Marks the ID list as modified at the parent's current timestamp.
	 */
	public long setIDsModified()
	{
		// Uses the parent's clock, the same source refreshAll returns to callers.
		m_timestampIDs = getParent().getTimestamp();
		return m_timestampIDs;
	}

	/**
	 * Marks all cached objects and the ID list as modified.
	 */
	public synchronized void setAllDirty()
	{
		super.setAllDirty();
		// After this, any caller timestamp earlier than now requires a full refresh.
		setIDsModified();
	}

	/**
	 * A full refresh is also required if the ID list was modified after the
	 * given timestamp.
	 */
	public synchronized boolean isRefreshAllRequired(Vector references, long timestamp)
	{
		// Example: a caller timestamp of 10 with IDs modified at 12 requires a full refresh.
		return super.isRefreshAllRequired(references, timestamp) || (timestamp < getIDsLastModified());
	}

	/**
	 * Refreshes the references if required: a plain refresh when the ID list is
	 * still current and MPX is available, a full refresh otherwise.
	 */
	public synchronized long refreshAll(Object owner, Vector references, long timestamp)
	{
		if (isRefreshAllRequired (references, timestamp))
		{
			// A full refresh when never refreshed, when the IDs changed, or when MPX is
			// unavailable. Otherwise only objects modified since then need a plain refresh.
			if (timestamp == 0 || timestamp < getIDsLastModified() || !isMPXAvailable())
			{
				refreshAllImpl(owner, references, timestamp);
			}
			else
			{
				refresh(owner, references);
			}
		}
		// Returns the parent's current timestamp even when nothing was refreshed. The caller
		// passes it back on its next call.
		return getParent().getTimestamp();
	}

	/**
	 * Performs the full refresh of the references.
	 */
	public abstract void refreshAllImpl(Object owner, Vector references, long timestamp);
}
