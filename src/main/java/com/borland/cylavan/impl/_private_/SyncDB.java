/*
 * Keeps a database of FileSyncInfo records for one directory in a single binary file, mirrored in
 * memory as hashtables keyed by path. Readers call refresh or getRefreshSyncInfo, which reload the
 * whole file whenever its modification time or length differs from the values this instance saved
 * after it last read or wrote the file. Writers take a file-based lock, reload if another writer
 * changed the file, and update the maps. They then either patch the file in place (appending a
 * record or overwriting one of equal layout) or rewrite it entirely, and they roll the maps back
 * on failure. Little-endian read and write helpers keep a running byte offset, so record positions
 * can be remembered for later in-place edits.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.BuildNumber;
import com.borland.cylavan.impl.FileBasedStatusManager;
import com.borland.cylavan.impl.FileSyncInfo;
import com.borland.cylavan.impl.SDKRuntimeException;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.BaseFileUtils;
import com.borland.cylavan.impl.util.MD5;
import com.borland.cylavan.impl.util.UTF8;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

public
class SyncDB
{
	// ********  CONSTANTS  *******
	
	private static final String EMPTY  = "";
	
	/**
	 * First int of every sync file; loadSyncFile reports a mismatch as corruption, while
	 * readSourceDirectory just returns null.
	 */
	private static final int MAGIC_COOKIE = 0x48F9E703;

	/**
	 * Used only by the two-argument constructor, which keeps the database in this folder inside
	 * the root, with the fixed file names DB_NAME and LOCK_NAME.
	 */
	private static final String DIR_NAME  = ".sbas";
	private static final String DB_NAME   = "Sync";
	private static final String LOCK_NAME = "SyncLock";

	
	
	// ********* INSTANCE VARIABLES *******
	
	// Timestamp of last loading of sync file
	private long localtime = -1;
	/**
	 * Length of the sync file at the last load or write; isSyncModified compares it together with
	 * localtime. The value -1 (initially and after wipeClean) never matches a real file, so the
	 * next refresh reloads.
	 */
	private long localsize = -1;
	
	
	/**
	 * Root path exactly as passed in; path holds the canonical form for the four-argument
	 * constructor and the same string for the two-argument one.
	 */
	private String originalPath = null;
	private String path = null;
	/**
	 * Header strings read from a version 2 sync file; they stay null until such a file has been
	 * loaded.
	 */
	private String creator = null;
	private String origpath = null;
	
	/**
	 * Records keyed by path, lowercased with the default locale when case-insensitive. nameMap
	 * holds each path as originally spelled (value EMPTY) and is what saveSyncFile iterates, so
	 * every entry there must lowercase to a key in records.
	 */
	private Hashtable records = null;
	private Hashtable nameMap = null;
	private File syncfile;
	private File lockfile;
	private FileBasedStatusManager statusmanager;
	
	/**
	 * Non-null while this instance holds the file lock; obtainLock returns it as is, and callers
	 * dispose only a lock they obtained themselves.
	 */
	private Lock currentLock = null;
	
	/**
	 * Maps each record key to the byte offset of its path string in the sync file, so
	 * updateSyncRecord can seek straight to it.
	 */
	private Hashtable m_recordIndices = new Hashtable();
	/**
	 * Maps each repository ID to its index in order of first appearance in the file; later records
	 * with the same ID store only this index.
	 */
	private Hashtable m_guidCache = new Hashtable();
	/**
	 * Offset just past the last record, where appendSyncRecord writes; m_counterIndex is the
	 * offset of the record count and m_counter its current value. All three are -1 when nothing
	 * valid is loaded.
	 */
	private int m_endPosition = -1;
	private int m_counterIndex = -1;
	private int m_counter = -1;
	private boolean isCaseInsensitive = false;
	

	/**
	 * Used only by readSourceDirectory to reach the instance read helpers; no maps or files are
	 * set up.
	 */
	private SyncDB()
	{
	}



	/**
	 * Keeps the database outside the tree: under pathparent, in a subdirectory named from the MD5
	 * of the canonical root path, with files named by the full hash plus .sdb and .lck. The
	 * refresh at the end always loads, because the -1 timestamp cannot match the file.
	 */
	public
	SyncDB(String rootpath, FileBasedStatusManager statusmgr, File pathparent, boolean caseSensitive)
			throws IOException
	{
		isCaseInsensitive = !caseSensitive;
		statusmanager = statusmgr;
		String absoluteFolderPath = BaseFileUtils.getAbsolutePath(rootpath);
		String canonicalPath = BaseFileUtils.getCanonicalPathName(absoluteFolderPath, caseSensitive);
		MD5 md5 = new MD5();
		// The hash input is the canonical path, so every spelling that canonicalizes to the same
		// string shares one database.
		md5.computeBufferMD5(UTF8.StringToUtf8(canonicalPath));
		byte[] hash = md5.getData();

		String subdirname = makeSubDirName(hash);
		File subdir = new File(pathparent, subdirname);
		path = canonicalPath;
		originalPath = rootpath;

		// mkdirs also creates pathparent if needed; failure to create the subdirectory aborts
		// construction.
		if (!subdir.exists()) {
			if (!subdir.mkdirs()) {
				throw new IOException(Res.formatKey(Res.UNABLE_TO_CREATE_DIR_FMT, new Object[] {subdir.getPath()}));
			}
		}

		String dbname = byteString(hash);
		syncfile = new File(subdir, dbname + ".sdb");
		lockfile = new File(subdir, dbname + ".lck");
		this.records = new Hashtable();
		this.nameMap = new Hashtable();

		refresh();
	}

	/**
	 * Folds the first byte and the top two bits of the second into a value from 0 to 4092 and
	 * renders it as three hex digits.
	 */
	public static
	String makeSubDirName(byte[] hash)
	{
		// (hash[1] & 0xC0) / 16 can only be 0, 4, 8 or 12; for example bytes 0x01 and 0x80 give 16
		// + 8 = 24, which is hex 18 padded to 018.
		int i = (hash[0] & 0xFF) * 16 + (hash[1] & 0xC0) / 16;

		if (i == 0)
			return "000";
		StringBuffer buf = new StringBuffer(3);
		// Left-pads to three digits: an i below 256 has at most two hex digits, and one below 16
		// has only one.
		if (i < 256)
			buf.append("0");
		if (i < 16)
			buf.append("0");
		buf.append(Integer.toHexString(i));
		return buf.toString();
	}

	/**
	 * Renders each byte as two lowercase hex digits, so a 16-byte MD5 yields a 32-character name;
	 * byte 0x0A becomes 0a.
	 */
	public static
	String byteString(byte[] hash)
	{
		StringBuffer buf = new StringBuffer();
		for (int i=0; i < hash.length; i++) {
			int byt = hash[i] & 0xFF;
			String s = Integer.toHexString(byt);
			if (byt < 16)
				buf.append("0");
			buf.append(s);
		}
		return buf.toString();
	}



	//
	//  LOCK MANAGEMENT
	//

	private interface Lock
	{
		/**
		 * Releases the file lock held by this instance.
		 */
		void dispose();
	}

	/**
	 * The lock counts as held while the lock file is absent, and dispose is the only code here
	 * that recreates that file.
	 */
	private class LockImpl
			implements Lock
	{
		public
		void dispose()
		{
			// Releasing the lock means recreating the lock file, which is
			// done regardless of whether obtainLock() managed to delete it.
			synchronized(SyncDB.this) {
				// Cleared first so the next obtainLock goes back to deleting the lock file; an
				// error recreating the file is ignored.
				currentLock = null;
				try {
					new FileOutputStream(lockfile).close();
				}
				catch (IOException e) { }
			}
		}
	}

	/**
	 * Keeps the database inside the root, in the DIR_NAME folder, under the fixed names Sync and
	 * SyncLock. isCaseInsensitive keeps its default false here, so paths are compared exactly, and
	 * only one directory level is created.
	 */
	public
	SyncDB(String rootpath, FileBasedStatusManager statusmgr)
			throws IOException
	{
		statusmanager = statusmgr;
		File dir = new File(rootpath, DIR_NAME);
		path = rootpath;
		originalPath = rootpath;

		if (!dir.exists()) {
			if (!dir.mkdir()) {
				throw new IOException(Res.formatKey(Res.UNABLE_TO_CREATE_DIR_FMT, new Object[] {dir.getPath()}));
			}
		}

		syncfile  = new File(dir, DB_NAME);
		lockfile  = new File(dir, LOCK_NAME);
		this.records = new Hashtable();
		this.nameMap = new Hashtable();

		refresh();
	}


	public
	String getPath()
	{
		return path;
	}

	public
	String getOriginalPath()
	{
		return originalPath;
	}
	
	public
	String getCreator()
	{
		return creator;
	}

	public
	String getSourcePath()
	{
		return origpath;
	}
	
	/**
	 * Reloads the whole file only when its time or length changed since this instance last read or
	 * wrote it; otherwise the maps are kept.
	 */
	public
	void refresh()
			throws IOException

	{
		if (isSyncModified()) {
			load();
		}
	}

	private
	boolean isSyncModified()
	{
		// File.lastModified and length return 0 for a missing file, which differs from the initial
		// -1 and so triggers a load.
		long time = syncfile.lastModified();
		long size = syncfile.length();
		
		return ((localtime != time) || (localsize != size));
	}

	public
	int size()
	{
		return records.size();
	}

	/**
	 * Takes the cross-process lock by deleting the lock file; a repeat call while it is held
	 * returns the same object. Returns null only when no sync file exists and none could be
	 * created.
	 */
	public
	Lock obtainLock()
			throws IOException
	{
		synchronized(this) {
			if (currentLock != null) {
				return currentLock;
			}

			if (lockfile.delete()) {
				// success...
			} else {
				// With a sync file present, a failed delete means someone else may hold the lock;
				// after spinning for up to two seconds the lock is taken anyway.
				if (syncfile.exists()) {
					// Spin until we can delete the lock file...
					final long TIMEOUT = 2000L;  /* 2 seconds */
					long timeStart = System.currentTimeMillis();
					long timeCurrent = timeStart;
					while ((timeCurrent - timeStart) <= TIMEOUT) {
						if (lockfile.delete()) {
							break;
						} else {
							timeCurrent = System.currentTimeMillis();
						}
					}
					// Zeroing the saved time and size makes the next modification check compare
					// against zero instead of the last load, so the caller normally reloads what
					// the other writer may have changed.
					localtime = 0;
					localsize = 0;

					// ... a failed delete on the lock file is an OK
					// condition because when we dispose of this lock
					// it will take it even under those conditions.
					
				} else {
					// Create an empty sync file if one doesn't exist
					// already.
					if (!createEmptySyncFile()) {
						// creation of an empty sync file failed.
						return null;
					}
				}
			}
			// Reached after a successful delete, after the timeout, or after creating an empty
			// sync file.
			currentLock = new LockImpl();
			return currentLock;
		}
	}


	/**
	 * Reads only the in-memory map, so the result can be stale; getRefreshSyncInfo reloads first
	 * when the file changed. Returns null for unknown paths.
	 */
	public
	FileSyncInfo getSyncInfo(String path)
			throws IOException
	{
		synchronized(this) {
			String key = path;
			if (isCaseInsensitive) {
				key = path.toLowerCase(Locale.getDefault());
			}
			return (FileSyncInfo)records.get(key);
		}
	}

	public
	FileSyncInfo getRefreshSyncInfo(String path)
			throws IOException
	{
		refresh();
		return getSyncInfo(path);
	}
	
	/**
	 * Stores or replaces one record and persists it. A new path is appended at the end of the file
	 * when its repository ID is already in the file, and an existing one is overwritten in place
	 * when its layout is unchanged; every other case rewrites the whole file.
	 */
	public
	void setSyncInfo(String path, FileSyncInfo syncInfo)
			throws IOException
	{
		Lock lock = null;
		try {
			synchronized(this) {
				// When this instance already holds the lock no new one is taken, and the finally
				// block disposes only a lock obtained here.
				if (currentLock == null) {
					lock = obtainLock();
					if (lock == null) {
						// No sync file could be created, so the call returns without storing
						// anything, not even in memory.
						if (syncfile.exists() == false) {
							// we are probably being asked to create the initial
							// directory structure, and no sync file could be
							// created. Act like we accomplished what we wanted.
							
							return;
						} else {
							throw new IOException(Res.getString(Res.UNABLE_TO_OBTAIN_SYNCDB_LOCK));
						}
					}
				}

				// Load before save...
				if (isSyncModified()) {
					// Reloading under the lock picks up another writer's changes, so the write
					// below keeps them and the stored offsets match the file.
					loadSyncFile();
				}

				String key = isCaseInsensitive ? path.toLowerCase(Locale.getDefault()) : path;
				Object oldinfo = records.put( key, syncInfo);
				// Drops an earlier spelling of the same path before the new spelling is added, so
				// nameMap keeps one spelling per key; an unchanged spelling is removed and
				// re-added.
				if (isCaseInsensitive) removeNameSpelling(key);
				nameMap.put(path, EMPTY);

				boolean rolledback = false;
				try {
					try {
						if (oldinfo == null) {
							appendSyncRecord(path, syncInfo);					
						} else {
							// Attempt to just write the new SyncInfo, if we can find it...
							// If not just resave the whole thing.
							Integer recordIndex = (Integer)m_recordIndices.get(key);

							// With no known offset for the record, only a full rewrite can place
							// it.
							if (recordIndex == null) {
								saveSyncFile();
							} else {
								// updateSyncRecord returns false rather than throwing when the
								// record at that offset doesn't match, which falls back to a full
								// rewrite.
								if (!updateSyncRecord(recordIndex.intValue(), path, syncInfo)) {
									saveSyncFile();
								}
							}
						}
					} catch (RuntimeException e) {
						// The maps are restored before the error propagates.
						rolledback = true;
						rollback(path, oldinfo);
						throw e;
					} catch (IOException e) {
						rolledback = true;
						rollback(path, oldinfo);
						throw e;
					}
				} catch (Exception e) {
					// An IOException arrives here already rolled back by the inner catch and
					// reaches the caller wrapped in SDKRuntimeException; runtime exceptions pass
					// through unchanged.
					if (!rolledback) {
						rollback(path, oldinfo);
					}

					if (e instanceof RuntimeException) {
						throw (RuntimeException)e;
					} else {
						throw new SDKRuntimeException(e.getMessage());
					}
				}
			}
		} finally {
			if (lock != null) lock.dispose();
		}

		return;
	}

	/**
	 * Writes the record at m_endPosition, then rewrites the count at m_counterIndex and leaves the
	 * rest of the file untouched. Both offsets must describe the current file, which is why
	 * setSyncInfo reloads first when the file changed.
	 */
	private
	void appendSyncRecord(String path, FileSyncInfo syncInfo)
			throws IOException
	{
		// Appending only works if the record's GUID has already been written to the
		// sync file; otherwise the whole file is rewritten.
		if (m_guidCache.get(syncInfo.getRevisionIdentifier().getRepositoryID()) == null) {
			// The first occurrence of a repository ID must be written in full after a -1 marker,
			// and a whole-file rewrite handles that. After wipeClean the cache is empty, so this
			// branch is also taken then.
			saveSyncFile();
			return;
		}

		RandomAccessFile rafile = null;
		try {
		
			try {
				rafile = new RandomAccessFile(syncfile, "rw");
			} catch (FileNotFoundException e) {
				// A sync file that can't be opened leaves the maps empty and nothing written; the
				// record just put is dropped with them.
				wipeClean();
				return;
			}
			RAOutputStream outs = new RAOutputStream(rafile);
			outs.seek(m_endPosition);
	
			// The stored offset points at the record's path string, the same point that
			// loadSyncFile and saveSyncFile record.
			m_recordIndices.put(isCaseInsensitive ? path.toLowerCase(Locale.getDefault()) : path, new Integer(m_endPosition));
	
			int[] pos = new int[1];
			pos[0] = m_endPosition;
			writeString(outs, path, pos);
			// The repository ID is known to be in m_guidCache, so write takes the cached index and
			// never touches the null currentIndex argument.
			write(syncInfo, outs, m_guidCache, null, pos);
			// pos has counted every byte written, so it becomes the new end offset.
			m_endPosition = pos[0];
	
			// Update num records...
			outs.seek(m_counterIndex);
			// Keeps m_counter in step with the count stored in the file.
			m_counter++;
			writeInt(outs, m_counter, pos);
		} finally {
			if (rafile != null) {
				rafile.close();
				
				// Resave the timestamp / size info.
				localtime = syncfile.lastModified();
				localsize = syncfile.length();
			}
		}
	}

	/**
	 * Overwrites the record at recordIndex and returns true only when the bytes there still hold
	 * the same path, the same repository ID encoding and a dot notation of the same character
	 * count; the four ints, the long, the double and the 16 MD5 bytes are fixed size. Any mismatch
	 * or exception yields false, and the caller rewrites the whole file.
	 */
	private
	boolean updateSyncRecord(int recordIndex, String path, FileSyncInfo syncInfo)
			throws IOException
	{
		try {
			//Check to see if the path is the same.  If not, just fail out.
			byte[] tempPath = UTF8.StringToUtf8(path);

			RandomAccessFile rafile = null;
			
			try {
				
				try {
					rafile = new RandomAccessFile(syncfile, "rw");
				} catch (FileNotFoundException e) {
					wipeClean();
					return false;
				}
	
				RAInputStream ins = new RAInputStream(rafile);
				int[] pos = new int[1];
				pos[0] = recordIndex;
	
				ins.seek(recordIndex);
				// A record starts with the path's UTF-8 byte count, followed by the bytes.
				int len = readInt(ins, pos);
	
				if (len != tempPath.length)
					return false;
	
				for (int i=0; i < len; i++) {
					int val = ins.read();
					if (val != tempPath[i]) {
						return false;
					}
				}
	
				int guidCacheIndex = readInt(ins, pos);
				int cachedIndex = -1;
				boolean newGuid = false;
				String guid = syncInfo.getRevisionIdentifier().getRepositoryID();
				// This record holds the inline first copy of its repository ID, so the ID must be
				// unchanged, and the rewrite again writes it inline after -1.
				if (guidCacheIndex == -1) {
					String curGuid = readString(ins, pos);
	
					if (!curGuid.equals(guid)) {
						return false;
					}
					newGuid = true;
	
				} else {
					// The record refers back by index, so the new ID must already be cached under
					// that same index.
					Integer cached = (Integer)m_guidCache.get(guid);
	
					if (cached == null) {
						return false;
					} else {
						cachedIndex = cached.intValue();
					}
	
					if (cachedIndex == -1) {
						return false;
					} else if (cachedIndex != guidCacheIndex) {
						return false;
					}
				}
	
				// Skips the root, object, revision and content revision ints to reach the dot
				// notation string.
				readInt(ins, pos);
				readInt(ins, pos);
				readInt(ins, pos);
				readInt(ins, pos);
				String oldDotNotation = readString(ins, pos);
				String newDotNotation = syncInfo.getRevisionIdentifier().getDotNotation();
				if (oldDotNotation.length() != newDotNotation.length())
					return false;
	
				RAOutputStream outs = new RAOutputStream(rafile);
				// Writing restarts at the path, rewriting it unchanged, and then lays the rest of
				// the record over the old bytes.
				outs.seek(recordIndex);
	
				writeString(outs, path, pos);
				writeRecord(syncInfo, outs, newGuid, cachedIndex, pos);
	
				return true;
			} finally {
				if (rafile != null) {
					rafile.close();
					
					// Resave the timestamp / size info.
					localtime = syncfile.lastModified();
					localsize = syncfile.length();
				}
			}
		} catch (RuntimeException e) {
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Removes a record and always rewrites the whole file, since the file format has no deletion
	 * marker. Unlike setSyncInfo, a lock failure throws even when no sync file exists.
	 */
	public
	void removeSyncInfo(String path)
			throws IOException
	{
		Lock lock = null;
		try {
			synchronized (this) {
				if (currentLock == null) {
					lock = obtainLock();
					if (lock == null) {
						throw new IOException(Res.getString(Res.UNABLE_TO_OBTAIN_SYNCDB_LOCK));
					}
				}

				// Load the changes before saving changes
				if (isSyncModified()) {
					loadSyncFile();
				}

				// Removing an absent path still rewrites the file; oldinfo is then null, and a
				// rollback just removes the key again.
				Object oldinfo	= records.remove(isCaseInsensitive ? path.toLowerCase(Locale.getDefault()) : path);
				nameMap.remove(path);
				
				boolean rolledback = false;
				try {
					try {
						// Must rewrite the whole sync file.
						saveSyncFile();
					} catch (RuntimeException e) {
						rolledback = true;
						rollback(path, oldinfo);
						throw e;
					} catch (IOException e) {
						rolledback = true;
						rollback(path, oldinfo);
						throw e;
					}
				} catch (Exception e) {
					if (!rolledback) {
						rollback(path, oldinfo);
					}

					if (e instanceof RuntimeException) {
						throw (RuntimeException)e;
					} else {
						throw new SDKRuntimeException(e.getMessage());
					}
				}
			}
		} finally {
			if (lock != null) {
				lock.dispose();
			}
		}
	}

	/**
	 * Puts oldInfo back under path in both maps, or removes the entry when there was none.
	 */
	private
	void rollback(String path, Object oldInfo)
	{
		String key = path;
		if (isCaseInsensitive) {
			key = path.toLowerCase(Locale.getDefault());
		}
		
		if (oldInfo != null) {
			records.put(key, oldInfo);
			nameMap.put(path, EMPTY);
		} else {
			records.remove(key);
			nameMap.remove(path);
		}
	}

	/**
	 * Removes the first nameMap spelling that lowercases to key; at most one is removed, which
	 * matches the one spelling per key that setSyncInfo keeps.
	 */
	private
	void removeNameSpelling(String key)
	{
		Enumeration names = nameMap.keys();
		while (names.hasMoreElements()) {
			String name = (String)names.nextElement();
			if (name.toLowerCase(Locale.getDefault()).equals(key)) {
				nameMap.remove(name);
				return;
			}
		}
	}


	//
	//  LOADING & SAVING
	//

	private
	void load()
			throws IOException
	{
		// Loads under the lock unless this instance already holds it; a null lock means no sync
		// file could be created, and the maps are then left as they are.
		Lock lock = null;
		try {
			synchronized(this) {
				// If we already have a lock we can skip obtaining one.
				if (currentLock == null) {
					lock = obtainLock();
					if (lock == null) {
						//  if we couldn't get the lock normally, assume that we are supposed
						//  to be creating the skeleton directory structure, and return without
						//  error.
						return;
					}
				}
	
				loadSyncFile();
			}
		} finally {
			if (lock != null) {
				lock.dispose();
			}
		}
	}
	
	/**
	 * Reads only the header of a sync file, without loading records. Returns the origin path that
	 * saveSyncFile writes for a version 2 file, and null for a wrong cookie, an unknown version,
	 * or version 1, which has no header strings.
	 */
	public static 
	String readSourceDirectory(File syncFile)
		throws IOException
	{
		// Read Origination path from sync file
		InputStream inStream = null;
		SyncDB temp_syncdb = new SyncDB();
		// Setting syncfile lets corruptFileError report a truncated header as an IOException
		// naming this file.
		temp_syncdb.syncfile = syncFile;

		FileInputStream filein = new FileInputStream(syncFile);
		int[] index = new int[1];
		try {
			inStream = new BufferedInputStream(filein);
			int cookie = temp_syncdb.readInt(inStream, index);

			if (cookie != MAGIC_COOKIE) {
				// sync database is not the right version.
				return null;
			}

			int savedVersion = temp_syncdb.readInt(inStream, index);

			if (savedVersion < 1) {
				return null;
			}

			if (savedVersion > 2) {
				return null;
			}		

			if (savedVersion > 1) {
				// Skips the creator string to reach the origin path.
				temp_syncdb.readString(inStream, index);
				return temp_syncdb.readString(inStream, index);
			}
		}
		finally {
			if (inStream != null) {
				inStream.close();
			}
		}
		return null;
	}
	
	/**
	 * Canonical path of an existing sync file, or null if it is missing or can't be resolved.
	 */
	public
	String getSyncfilePath()
	{
		try {
			if (syncfile != null && syncfile.exists() == true) {
				return syncfile.getCanonicalPath();
			}
		} catch (IOException e) {
			// return null...
		}
		return null;
	}

	/**
	 * Replaces the maps with the file's contents and records each record's offset, the count
	 * offset and the end offset for later in-place writes. A missing file empties the maps. An
	 * IOException, including corruption, empties them and is rethrown; a runtime exception empties
	 * them and is not propagated.
	 */
	private
	void loadSyncFile()
			throws IOException
	{
		try {
			//Read in sync file
			InputStream inStream = null;
			FileInputStream filein = null;
			try {
				try {
					filein = new FileInputStream(syncfile);
				}
				catch (FileNotFoundException e) {
					// new SyncDB most likely, just return and let the lock get created.
					wipeClean();
					return;
				}
				inStream = new BufferedInputStream(filein);
				int[] index = new int[1];
				int cookie = readInt(inStream, index);
				if (cookie != MAGIC_COOKIE) {
					corruptFileError("SyncDB.loadSyncFile(), cookie=" + cookie);
				}
					
				int savedVersion = readInt(inStream, index);
				if (savedVersion < 1 || savedVersion > 2) {
					throw new IOException(Res.formatKey(Res.UNKNOWN_SYNC_FILE_VERSION_FMT, new Object[] {new Integer(savedVersion)}));
				}
	
				if (savedVersion > 1) {
					creator = readString(inStream, index);
					origpath = readString(inStream, index);
				}
	
				// The count follows the header directly, so its offset differs between version 1
				// and version 2 files.
				m_counterIndex = index[0];
				int nRecords = readInt(inStream, index);
				if (nRecords < 0) {
					corruptFileError("SyncDB.loadSyncFile(), nRecords=" + nRecords);
				}
				m_counter = nRecords;
	
				// We've already got a lock as things stand now, so this should be fairly safe to do.
				int newcap = 2 * nRecords;
				if (newcap < 10) newcap = 10;
				if (records == null) {
					int z = 0;
				} else {
					records.size();
				}
				records = new Hashtable(newcap);
				nameMap = new Hashtable(newcap);
	
				// Each record adds at most one new repository ID, so nRecords slots are enough for
				// the index table that read fills.
				String[] repositoryIds = new String[nRecords];
				m_guidCache.clear();
				m_recordIndices.clear();
				int[] currGuidCachePos = new int[1];
				int position;
				for (int i=0; i < nRecords; i++) {
					// Offset of the record's path string, the point that updateSyncRecord later
					// seeks to.
					position = index[0];
					String path = readString(inStream, index);
					String key = path;
					if (isCaseInsensitive) {
						key = path.toLowerCase(Locale.getDefault());
					}
					m_recordIndices.put(key, new Integer(position));
					FileSyncInfo rec = read(inStream, repositoryIds, currGuidCachePos, index);
					nameMap.put(path, EMPTY);
					records.put(key, rec);

				}
				m_endPosition = index[0];
	
				// A malformed file with junk at the end must not load silently.
				if (inStream.read() != -1) {
					corruptFileError("SyncDB.loadSyncFile(), !eof");
				}
				inStream.close(); inStream = null;

				//  store timestamps so that modified check works.
				localtime = syncfile.lastModified();
				localsize = syncfile.length();
			} catch (IOException e) {
				// Something went very wrong...
				wipeClean();
				throw e;
			} catch (RuntimeException e) {
				// Something went very wrong...
				wipeClean();
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (RuntimeException e) {
			// Something went very wrong...
			wipeClean();
		}
	}
	
	/**
	 * Resets to an empty, never-loaded state: with the offsets at -1 and the caches empty, the
	 * next write goes through a full rewrite and the next refresh reloads.
	 */
	private
	void wipeClean()
	{
		records.clear();
		nameMap.clear();
		localtime = -1;
		localsize = -1;
		m_recordIndices.clear();
		m_guidCache.clear();
		m_endPosition = -1;
		m_counterIndex = -1;
		m_counter = -1;
		return;
	}
	
	/**
	 * Rewrites the whole file: cookie, version 2, creator (the build display string) and this
	 * database's path, then the record count and each record as its path string followed by
	 * writeRecord's fields. Repository IDs get indices in enumeration order, and all offsets are
	 * rebuilt while writing. If the file can't be opened, the maps are emptied and nothing is
	 * written.
	 */
	private
	void saveSyncFile()
			throws IOException

	{
		FileOutputStream fileout = null;
		try {
			fileout = new FileOutputStream(syncfile);
		} catch (FileNotFoundException e) {
			wipeClean();
			return;
		}

		OutputStream outs = new BufferedOutputStream(fileout, 4048);
		int[] position = new int[1];

		m_counter = 0;
		m_guidCache.clear();
		m_recordIndices.clear();
		m_counterIndex = -1;
		m_endPosition = -1;

		writeInt(outs, MAGIC_COOKIE, position);
		writeInt(outs, 2, position);
		writeString(outs, BuildNumber.getDisplayString(), position);
		writeString(outs, path, position);

		// Recorded before the count is written, so appendSyncRecord can later seek back and update
		// it.
		m_counterIndex = position[0];

		m_counter = records.size();
		writeInt(outs, records.size(), position);

		// Iterating nameMap writes each path with its original spelling, while records supplies
		// the data under the possibly lowercased key.
		Enumeration keys = nameMap.keys();
		// A fresh table, so the first record of each repository ID is written in full after -1 and
		// later ones by index.
		Hashtable refsTable = new Hashtable();
		int[] currGuidCachePos = new int[1];
		while (keys.hasMoreElements()) {
			String path = (String)keys.nextElement();
			String key = path;
			if (isCaseInsensitive) {
				key = path.toLowerCase(Locale.getDefault());
			}
			m_recordIndices.put(key, new Integer(position[0]));
			FileSyncInfo rec = (FileSyncInfo)records.get(key);
			writeString(outs, path, position);
			write(rec, outs, refsTable, currGuidCachePos, position);
		}

		m_endPosition = position[0];

		// Closing flushes the buffer, so the time and size read next reflect the finished file.
		outs.close();
		
		//  store timestamps so that modified check works.
		localtime = syncfile.lastModified();
		localsize = syncfile.length();
	}

	/**
	 * Writes a header with zero records, creating the sync file's folder when only its parent
	 * exists. Returns false and leaves the maps empty when even that parent is missing.
	 */
	private
	boolean createEmptySyncFile()
			throws IOException
	{
		File suspectDir = new File(syncfile.getParent());
		if (!suspectDir.exists()) {
			// Let's see if our parent is good...
			File topDir = new File(suspectDir.getParent());
			
			if (topDir.exists()) {
				// ok, that's good.
				suspectDir.mkdir();
			} else {
				// Not good.  Bail.
				wipeClean();
				return false;
			}
		}


		wipeClean();
		saveSyncFile();
		return true;
	}
	
	
	//
	//  INDIVIDUAL RECORD READ & WRITE
	//

	private
	FileSyncInfo read(InputStream inStream, String[] serRepIds, int[] currentIndex, int[] position)
			throws IOException

	{
		// Reads one record's fields after its path: the repository ID, either inline after -1 on
		// its first use or as an index into serRepIds, then the ints, dot notation, size, time and
		// MD5. currentIndex counts the IDs seen so far.
		String revobjserid = null;

		int cacheIndex = readInt(inStream, position);
		if (cacheIndex == -1) {
			// First time using this guid, read and save it.
			revobjserid = readString(inStream, position);
			// The ID from the file is passed through the status manager, and the returned value is
			// what gets cached.
			revobjserid = statusmanager.getRepositoryID(revobjserid);
			m_guidCache.put(revobjserid, new Integer(currentIndex[0]));
			serRepIds[currentIndex[0]] = revobjserid;
			currentIndex[0]++;
		} else if (cacheIndex >= 0 && cacheIndex < serRepIds.length) {
			revobjserid = serRepIds[cacheIndex];
			if (revobjserid == null) {
				corruptFileError("SyncDB.read(), flag=" + cacheIndex + ", serverID=null");
			}
		} else {
			corruptFileError("SyncDB.read(), flag=" + cacheIndex + ", len=" + serRepIds.length);
		}

		int revobjrootid = readInt(inStream, position);
		int revobjid = readInt(inStream, position);
		int revobjrevid	= readInt(inStream, position);
		int	revobjcontid = readInt(inStream, position);
		String revobjdotid	= readString(inStream, position);

		long	digsize = readLong(inStream, position);
		double  digtimestamp = readDouble(inStream, position);
		byte digmd5[] = new byte[16];
		for (int i=0; i < 16; i++) {
			digmd5[i] = (byte)(readOrDie(inStream) & 0xFF);
		}
		// readOrDie doesn't move position, so the 16 MD5 bytes are counted here.
		position[0] += 16;

		return new SimpleSyncRecord(revobjserid, revobjrootid,revobjid,
				revobjrevid, revobjcontid, revobjdotid, digsize, digtimestamp, digmd5);
	}


	/**
	 * Decides how to encode the record's repository ID from refTable: an unseen ID gets the next
	 * index from currentIndex and is written inline, while a seen one is written as its index.
	 * m_guidCache gets the same index so later appends can refer to it.
	 */
	public
	void write(FileSyncInfo syncInfo,
	           OutputStream outs,
	           Hashtable refTable,
	           int[] currentIndex,
	           int[] position)
			throws IOException
	{
		String serverid = syncInfo.getRevisionIdentifier().getRepositoryID();
		boolean newServerID = false;
		int nextRoot = -1;

		Object key = refTable.get(serverid);
		if (key == null) {
			newServerID = true;
			refTable.put(serverid, new Integer(currentIndex[0]));
			m_guidCache.put(serverid, new Integer(currentIndex[0]));
			currentIndex[0]++;
		} else {
			nextRoot = ((Integer)key).intValue();
		}

		writeRecord(syncInfo, outs, newServerID, nextRoot, position);
	}

	/**
	 * nextRoot is used only when newServerID is false and must then be non-negative; otherwise
	 * corruptFileError throws before anything is written.
	 */
	public
	void writeRecord(FileSyncInfo syncInfo, 
					 OutputStream outs,
					 boolean newServerID,
					 int nextRoot,
					 int[] position)
			throws IOException
	{
		String serverid = syncInfo.getRevisionIdentifier().getRepositoryID();

		if (newServerID) {
			writeInt(outs, -1, position);
			writeString(outs, serverid, position);

		} else {

			if (nextRoot >= 0) {
				writeInt(outs, nextRoot, position);
			} else {
				corruptFileError("SyncDB.writeRecord(), index=" + nextRoot);
			}
		}

		writeInt(outs, syncInfo.getRevisionIdentifier().getRootObjectID(), position);
		writeInt(outs, syncInfo.getRevisionIdentifier().getObjectID(), position);
		writeInt(outs, syncInfo.getRevisionIdentifier().getRevisionNumber(), position);
		writeInt(outs, syncInfo.getRevisionIdentifier().getContentRevision(), position);
		writeString(outs, syncInfo.getRevisionIdentifier().getDotNotation(), position);

		// digest stuff

		writeLong(outs, syncInfo.getFileDigest().getFileSize(), position);
		writeDouble(outs, syncInfo.getFileDigest().getFileTime(), position);
		byte[] data = syncInfo.getFileDigest().getFileMD5().getData();
		// The MD5 bytes are written raw with no length prefix, and read takes exactly 16 back.
		outs.write(data);
		position[0] += data.length;
	}


	//
	//  UTILITY READ & WRITE METHODS
	//
	//      -- Values are stored little-endian; position[0] tracks the
	//         file offset. --
	//

	private final
	int readInt(InputStream inStream, int[] position)
			throws IOException
	{
		// Assembles four bytes low byte first; for example 01 02 00 00 gives 1 + 2 * 256 = 513,
		// with each byte adding 0 to 255 at its place.
		int b1 = readOrDie(inStream) & 0xFF;
		int b2 = readOrDie(inStream) & 0xFF;
		int b3 = readOrDie(inStream) & 0xFF;
		int b4 = readOrDie(inStream) & 0xFF;

		position[0] += Integer.SIZE / 8;
		return ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24));
	}

	private static final
	void writeInt(OutputStream outs, int val, int[] position)
			throws IOException
	{
		// Unsigned shifts emit each byte low first, the mirror of readInt; position grows by 4.
		outs.write((val >>> 0) & 0xFF);
		outs.write((val >>> 8) & 0xFF);
		outs.write((val >>> 16) & 0xFF);
		outs.write((val >>> 24) & 0xFF);

		position[0] += Integer.SIZE / 8;
	}

	private final
	long readLong(InputStream inStream, int[] position)
			throws IOException
	{
		// Each byte is widened to long and masked before shifting, so shifts past 31 bits keep
		// their value.
		long b1 = (long)readOrDie(inStream) & 0xFF;
		long b2 = (long)readOrDie(inStream) & 0xFF;
		long b3 = (long)readOrDie(inStream) & 0xFF;
		long b4 = (long)readOrDie(inStream) & 0xFF;
		long b5 = (long)readOrDie(inStream) & 0xFF;
		long b6 = (long)readOrDie(inStream) & 0xFF;
		long b7 = (long)readOrDie(inStream) & 0xFF;
		long b8 = (long)readOrDie(inStream) & 0xFF;

		position[0] += Long.SIZE / 8;
		return ((b1 << 0) + (b2 << 8) + (b3 << 16) + (b4 << 24) +
		        (b5 << 32) + (b6 << 40) + (b7 << 48) + (b8 << 56));
	}

	private static final
	void writeLong(OutputStream outs, long val, int[] position)
			throws IOException
	{
		outs.write((int)(val >>> 0) & 0xFF);
		outs.write((int)(val >>> 8) & 0xFF);
		outs.write((int)(val >>> 16) & 0xFF);
		outs.write((int)(val >>> 24) & 0xFF);
		outs.write((int)(val >>> 32) & 0xFF);
		outs.write((int)(val >>> 40) & 0xFF);
		outs.write((int)(val >>> 48) & 0xFF);
		outs.write((int)(val >>> 56) & 0xFF);

		position[0] += Long.SIZE / 8;
	}

	private
	String readString(InputStream inStream, int[] position)
			throws IOException
	{
		// A length outside 0 to 5000 bytes counts as corruption, which also keeps a damaged length
		// from allocating a huge array.
		int len = readInt(inStream, position);
		if (len < 0) {
			corruptFileError("SyncDB.readString(), len=" + len);
		}
		if (len > 5000) {
			corruptFileError("SyncDB.readString(), len2=" + len);
		}
		byte[] byteString = new byte[len];

		for (int i=0; i < len; i++) {
			try {
				byteString[i] = (byte)(readOrDie(inStream) & 0xFF);
			} catch (IOException e) {
				throw e;
			}
		}
		position[0] += len;
		return UTF8.Utf8ToString(byteString);
	}

	/**
	 * Writes the UTF-8 byte count, not the character count, followed by the bytes.
	 */
	private static final
	void writeString(OutputStream outs, String str, int[] position)
			throws IOException
	{
		byte[] bytes = UTF8.StringToUtf8(str);
		int len = bytes.length;
		writeInt(outs, len, position);
		outs.write(bytes);
		position[0] += len;
	}

	private final
	double readDouble(InputStream inStream, int[] position)
			throws IOException
	{
		// Doubles travel as their raw 64-bit pattern through the long helpers, so position grows
		// by 8.
		return Double.longBitsToDouble(readLong(inStream, position));
	}

	private static final
	void writeDouble(OutputStream outs, double val, int[] position)
			throws IOException
	{
		writeLong(outs, Double.doubleToLongBits(val), position);
	}

	// Utility to read one byte and throw standard exception on EOF

	private
	int readOrDie(InputStream in)
			throws IOException
	{
		int value = in.read();
		// Turns a premature end of input into a corruption IOException; callers advance position
		// themselves.
		if (value == -1) {
			corruptFileError("SyncDB.readOrDie()");
		}
		return value;
	}

	/**
	 * When syncfile is set, throws an IOException naming the message and the file, using the
	 * canonical path when it can be resolved; otherwise it hands the message to
	 * Assert.internalError.
	 */
	private
	void corruptFileError(String msg)
			throws IOException
	{
		if (syncfile != null) {
			String path = syncfile.getPath();
			try {
				// We are already dealing with a FileIO error.  Any further mishaps with files
				// don't matter.
				path = syncfile.getCanonicalPath();
			} catch (RuntimeException e) {
				// Do nothing
			} catch (Exception e) {
				// Do nothing
			}
			throw new IOException(Res.formatKey(Res.SYNCDB_CORRUPT_FMT, new Object[] {msg, path}));
		} else {
			Assert.internalError(msg + ", syncfile=null");
		}
	}

	
	/**
	 * Prints every in-memory record to standard output and returns nothing; the keys shown are the
	 * possibly lowercased ones.
	 */
	public
	void getDebugString() throws IOException
	{
		Enumeration keys = records.keys();

		System.out.println("=== for: " + path + " ===");
		while (keys.hasMoreElements()) {
			String path = (String)keys.nextElement();
			FileSyncInfo rec = (FileSyncInfo)records.get(path);
			System.out.println(path);
			System.out.println("    serverID    : " + rec.getRevisionIdentifier().getRepositoryID());
			System.out.println("    rootID      : " + rec.getRevisionIdentifier().getRootObjectID());
			System.out.println("    contentRev  : " + rec.getRevisionIdentifier().getContentRevision());
			System.out.println("    sync size  : " + rec.getFileDigest().getFileSize());
			System.out.println("    sync time  : " + rec.getFileDigest().getFileTime());
			System.out.println("    sync md5   : " + rec.getFileDigest().getFileMD5());
		}
	}

	
	/**
	 * Adapts a RandomAccessFile to InputStream so the shared read helpers work on it, with seek to
	 * position it; it neither buffers nor closes the file.
	 */
	static
	class RAInputStream extends InputStream
	{
		private RandomAccessFile m_ra = null;

		public
		RAInputStream(RandomAccessFile ra)
		{
			m_ra = ra;
		}

		public
		int read(byte[] b, int off, int len)
				throws IOException
		{
			return m_ra.read(b, off, len);
		}

		public
		int read(byte[] b)
				throws IOException
		{
			return m_ra.read(b);
		}

		public
		int read()
				throws IOException
		{
			return m_ra.read();
		}

		public
		void seek(int position)
				throws IOException
		{
			m_ra.seek(position);
		}
	}
	

	/**
	 * Output counterpart of RAInputStream, letting the shared write helpers patch the file in
	 * place during appends and updates.
	 */
	static
	class RAOutputStream extends OutputStream
	{
		private RandomAccessFile m_ra = null;

		public
		RAOutputStream(RandomAccessFile ra)
		{
			m_ra = ra;
		}

		/**
		 * Leaves the RandomAccessFile open; the SyncDB method that opened it closes it in its
		 * finally block.
		 */
		public
		void close()
				throws IOException
		{
		// We want to close this within the SyncDB itself
		}

		public
		void flush()
				throws IOException
		{
			// RandomAccessFile is unbuffered.
		}

		public
		void seek(long position)
				throws IOException
		{
			m_ra.seek(position);
		}

		public
		void write(byte[] b, int off, int len)
				throws IOException
		{
			m_ra.write(b, off, len);
		}

		public
		void write(byte[] b)
				throws IOException
		{
			m_ra.write(b);
		}

		public
		void write(int b)
				throws IOException
		{
			m_ra.write(b);
		}
	}
}
