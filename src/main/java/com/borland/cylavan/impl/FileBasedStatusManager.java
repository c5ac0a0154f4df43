/*
 * Caches one SyncDB per parent directory, keyed by directory path, and threads the entries through
 * a circular doubly linked LRU ring whose head is the most recently used. currentRecords holds the
 * total size of all cached DBs. Every operation reads a DB's size before and after its work and
 * passes both to notifyDBChange. Public calls canonicalize the file path, split it into parent
 * directory and file name, fetch that directory's DB, and use the name as the key. When a new DB
 * pushes the total over maxRecords, entries are evicted from the tail. A non-null m_centralDir
 * hands each SyncDB the central directory.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.FBSMBase;
import com.borland.cylavan.impl._private_.SyncDB;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Hashtable;

public final class FileBasedStatusManager extends FBSMBase
{
	/**
	 * Node of the LRU ring; next and prev are null before the node first joins the ring and after
	 * it is dropped.
	 */
	private class Link
	{
		public SyncDB data;
		public Link next;
		public Link prev;
		public Link()
		{
			data = null;
			next = null;
			prev = null;
		}
	}
	
	private Hashtable m_serverIDs	= new Hashtable(100);
	/**
	 * Directory path to its Link; also the lock in getDB, so lookup, insertion and eviction happen
	 * together.
	 */
	private Hashtable dbs 			= new Hashtable();
	/**
	 * Head of the ring; its prev is the least recently used entry, the first that makeRoom evicts.
	 * Null when nothing is cached.
	 */
	private Link syncList 			= null;
	private int currentRecords  	= 0;		// Records currently held by the cached DBs
	private java.io.File m_centralDir = null;	// If non-null, this means that
												// we keep a central store of
												// sync files.
	private int maxRecords 			= 50;		// Maximum size of the cache
	
	private void clearAll()
	{
		syncList = null;
		dbs = new Hashtable();
		currentRecords = 0;
	}
	
	private void makeRoom()
	{
		// For example, with max 50 and a total of 62, dropping a tail DB of size 10 leaves 52.
		// Tails keep being dropped until the total is 50 or less, or the ring is empty.
		if (currentRecords <= maxRecords)
			return;
		
		debug(new StringBuffer("making room, was: ").append(
			this.currentRecords).toString());

		while (currentRecords > maxRecords)
		{
			Link l = getLastLink();
			if (l == null)
				break;
			dropLink(l);
		}
		
		debug(new StringBuffer("done making room, now: ").append(
			this.currentRecords).toString());
	}

	/**
	 * Callers pass the size before and after an operation, e.g. 7 then 9 adds 2; a dropped DB
	 * passes its size and 0.
	 */
	protected void notifyDBChange(int oldSize, int newSize)
	{
		currentRecords = currentRecords + (newSize - oldSize);
	}
	
	private void printLRU()
	{
		if (syncList == null)
		{
			System.out.println("NO LRU LIST");
			return;
		}
		System.out.println("LRU list:");
		
		Link start = syncList;
		Link tmp = syncList.next;
		
		System.out.println(new StringBuffer("    ").append(
			start.data.getPath()).append(" size=").append(
			start.data.size()).toString());
			
		while (tmp != start)
		{
			System.out.println(new StringBuffer("    ").append(
				tmp.data.getPath()).append(" size=").append(
				tmp.data.size()).toString());
			tmp = tmp.next;
		}

		System.out.println("end LRU list.");
		
	}

	/**
	 * Makes l the head. For example, in ring A B C headed by A, moving C unlinks it to give A B,
	 * then splices it between B and A, giving C A B with B as the new tail. A Link that is not yet
	 * in the ring has a null prev, so there is nothing to unlink.
	 */
	private void moveToFront(Link l)
	{
		if (syncList == null)
		{
			syncList = l;
			l.next = l;
			l.prev = l;
		}
		else
		{
			if (l != syncList)
			{
				Link prev = l.prev;
				Link next = l.next;
				if (prev != null)
				{
					prev.next = next;
					next.prev = prev;
				}
				Link sll = syncList;
				Link sllprev = syncList.prev;
				syncList = l;
				l.next = sll;
				sll.prev = l;
				l.prev = sllprev;
				sllprev.next = l;
			}
		}
		
	}

	/**
	 * Removes the DB from the map and the ring and subtracts its size from the running total.
	 */
	private void dropLink(Link l)
	{
		if (syncList == l)
		{
			if (l.next == l)
			{
				syncList = null;
				debug(new StringBuffer("dropping: ").append(l.data.getPath()).toString());
				String tmp = l.data.getPath();
				dbs.remove(l.data.getOriginalPath());
				notifyDBChange(l.data.size(), 0);
				l.data = null;
				l.next = null;
				l.prev = null;
			}
		}
		else
		{
			debug(new StringBuffer("dropping: ").append(l.data.getPath()).toString());
			dbs.remove(l.data.getOriginalPath());
			notifyDBChange(l.data.size(), 0);
			Link prev = l.prev;
			Link next = l.next;
			
			l.data = null;
			l.next = null;
			l.prev = null;
			
			prev.next = next;
			next.prev = prev;
		}
	}

	private Link getLastLink()
	{
		if (syncList != null)
			return syncList.prev;
		else
			return null;
	}

	
	private FileBasedStatusManager()
	{
	}
	
	FileBasedStatusManager(int maxRecords, java.io.File centralDir)
	{
		super();
		this.maxRecords = maxRecords;
		m_centralDir = centralDir;
	}

	FileBasedStatusManager(int maxRecords)
	{
		this.maxRecords = maxRecords;
	}
	
	public boolean isCentral()
	{
		return !isPerFolder();
	}
	
	public boolean isPerFolder()
	{
		return (m_centralDir == null);
	}
	
	/*
		Note:  This method clears the cache if the central directory
		is set to a new location.
	*/
	void setLocation(java.io.File centralDir) throws IOException
	{
		// Only central mode can move. Comparing canonical paths keeps the cache when the same
		// directory is given in another spelling.
		if (m_centralDir == null)
			throw new RuntimeException(Res.getString(Res.CAN_NOT_CHANGE_STATUS_MANAGER_LOCATION));
		if (centralDir == null)
			Assert.nullArgument("File");
		if (!centralDir.getCanonicalPath().equals(m_centralDir.getCanonicalPath()))
		{
			m_centralDir = centralDir;
			clearAll();
		}
	}
	
	/**
	 * Refreshes only a DB that can be obtained without creating one. A path that cannot be
	 * canonicalized is ignored.
	 */
	void refresh(java.io.File p, boolean forceCentral) throws IOException
	{
		java.io.File fp = null;
		try
		{
			fp = new java.io.File(p.getCanonicalPath());
		}
		catch (IOException e)
		{
			return;
		}
		SyncDB db = getDB(fp.getParent(), false, forceCentral);
		if (db != null)
		{
			int oldPopulation = db.size();
			db.refresh();
			int newPopulation = db.size();
			notifyDBChange(oldPopulation, newPopulation);
		}
	}
	
	public FileSyncInfo getFileSyncInfo(java.io.File f, boolean forceCentral) throws IOException
	{
		return getFileSyncInfo(new FileWrapper(f.getPath()), forceCentral);
	}

	/**
	 * Returns null when the path cannot be canonicalized, or when the folder (or the central
	 * directory) does not exist.
	 */
	FileSyncInfo getFileSyncInfo(FileWrapper fw, boolean forceCentral) throws IOException
	{	
		FileWrapper fp = null;
		try 
		{
			fp = new FileWrapper(fw.getCanonicalPath());
		} 
		catch (IOException e) 
		{
			return null;
		}
		String parentPath = fp.getParent();
		String key = fp.getName();
		
		SyncDB db = getDB(parentPath, false, forceCentral);
		if (db == null)
		{
		 	return null;
	 	}
		else
		{
			int oldPopulation = db.size();
			FileSyncInfo fsi = db.getRefreshSyncInfo(key);
			int newPopulation = db.size();
			notifyDBChange(oldPopulation, newPopulation);
			return fsi;
		}
	}
	
	/**
	 * Unlike the lookups, this creates the DB when it is absent, and lets a canonicalization
	 * IOException propagate.
	 */
	public void setFileSyncInfo(java.io.File f, FileSyncInfo fsi, boolean forceCentral) throws IOException
	{
		java.io.File fp = new java.io.File(f.getCanonicalPath());
		String parentPath = fp.getParent();
		String key = fp.getName();
		
		SyncDB db = getDB(parentPath, true, forceCentral);
		
		int oldPopulation = db.size();
		db.setSyncInfo(key, fsi);
		int newPopulation = db.size();
		
		notifyDBChange(oldPopulation, newPopulation);
	}
	
	protected String getSyncfilePath(java.io.File f, boolean forceCentral)
	{
		try
		{
			java.io.File fp = new java.io.File(f.getCanonicalPath());
			String parentPath = fp.getParent();
			SyncDB db = getDB(parentPath, true, forceCentral);
			return db.getSyncfilePath();
		}
		catch (IOException e)
		{
			return null;
		}
	}
	
	public void deleteFileSyncInfo(java.io.File f, boolean forceCentral) throws IOException
	{
		java.io.File fp = null;
		try 
		{
			fp = new java.io.File(f.getCanonicalPath());
		} 
		catch (IOException e) 
		{
			return;
		}
		String parentPath = fp.getParent();
		String key = fp.getName();
		
		SyncDB db = getDB(parentPath, false, forceCentral);
		if (db == null)
		{
			return;
		}
		else
		{
			int oldPopulation = db.size();
			db.removeSyncInfo(key);
			int newPopulation = db.size();
			notifyDBChange(oldPopulation, newPopulation);
			return;
		}
	}
	
	public boolean moveFileSyncInfo(java.io.File oldFile, java.io.File newFile, boolean forceCentral) throws IOException
	{
		try 
		{
			new java.io.File(oldFile.getCanonicalPath());
			new java.io.File(newFile.getCanonicalPath());
		} 
		catch (IOException e) 
		{
			return false;
		}

		// Both files must exist. The info is written for newFile before it is removed from
		// oldFile.
		if (!oldFile.exists() || !newFile.exists())
		{
			return false;
		}
		
		FileSyncInfo info = getFileSyncInfo(oldFile, forceCentral);
		setFileSyncInfo(newFile, info, forceCentral);
		deleteFileSyncInfo(oldFile, forceCentral);
		return true;
	}


	/**
	 * With create false, a missing or non-directory folder yields null instead of a new DB. The
	 * central directory is the folder checked when one is set, and any exception during the check
	 * also yields null.
	 */
	private SyncDB getDB(String parentPath, boolean create, boolean forceCentral) throws IOException
	{
		if (!create)
		{
			try
			{
				java.io.File f = null;
				if (m_centralDir == null)
				{
					f = new java.io.File(parentPath);
				}
				else
				{
					f = m_centralDir;
				}
				if (!f.exists() || !f.isDirectory())
				{
					return null;
				}
			}
			catch (Exception e)
			{
				return null;
			}
		}
		
		return getDB(parentPath, forceCentral);
	}
	
	/**
	 * On a miss, builds and counts the new DB and evicts before the new Link joins the ring, so
	 * the new entry cannot be evicted here. Every call then marks the entry most recently used.
	 */
	protected SyncDB getDB(String parentPath, boolean forceCentral) throws IOException
	{
		synchronized(dbs)
		{
			Link tmp = (Link) dbs.get(parentPath);
			if (tmp == null)
			{
				SyncDB newData = null;
				if (m_centralDir == null)
				{
					newData = new SyncDB(parentPath, this);
				}
				else
				{
					newData = new SyncDB(parentPath, this, m_centralDir, forceCentral);
				}
				tmp = new Link();
				tmp.data = newData;
				dbs.put(parentPath, tmp);
				notifyDBChange(0, newData.size());
				makeRoom();
			}
			moveToFront(tmp);
			return tmp.data;
		}
	}
	
	/**
	 * Registers defaultID as its own mapping the first time it is seen.
	 */
	public String getRepositoryID(String defaultID)
	{
		String rep = (String)m_serverIDs.get(defaultID);
		if (rep == null)
		{
			rep = defaultID;
			m_serverIDs.put(defaultID, defaultID);
		}
		return rep;
	}

	private final void debug(Object o)
	{
	}
}
