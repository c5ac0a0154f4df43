/*
 * Builds a tree of scan nodes, one per view folder, that matches the server's file items of each
 * folder against the names found in its working directory on disk. Each matched or disk-only file
 * gets a FilePropertyProvider holding existence, size and modification time. With RECURSE the
 * constructor builds child nodes for subfolders and sums their file counts. getFiles then gathers
 * the files from the tree and by default resolves folders that map to the same disk directory.
 * Status refreshes run under one static lock and read and fill an attribute cache keyed by
 * canonical directory path, which the whole tree shares.
 */
package com.borland.cylavan.file;

import com.borland.cylavan.gui.model.BasicClientException;
import com.borland.cylavan.gui.model.IFolderTreeModel;
import com.borland.cylavan.gui.model.IViewMembers;
import com.borland.cylavan.gui.model.ItemsManager;
import com.borland.cylavan.gui.model.LocalFileCache;
import com.borland.cylavan.gui.model.Res;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.borland.cylavan.gui.model.action.IStatusControl;
import com.borland.cylavan.gui.util.Hashtable;
import com.cylavan.File;
import com.cylavan.Folder;
import com.cylavan.Item;
import com.cylavan.LocalFileSystemPropertyProvider;
import com.cylavan.Query;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Attributes;
import com.borland.cylavan.impl.util.FileAccess;
import com.borland.cylavan.impl.util.FileUtils;
import com.cylavan.util.Platform;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class FileFolderScan {
	/**
	 * Working directory of this node; the constructor replaces it with the canonical path when it
	 * finds the directory on disk.
	 */
	String path;
	/**
	 * Child nodes, left null until recursion adds the first one.
	 */
	ArrayList<FileFolderScan> subs;
	ArrayList<FilePropertyProvider> properties;
	/**
	 * iflags combines the flag constants below; fileCount counts this node's providers plus those
	 * of every descendant.
	 */
	int iflags, fileCount;

	public static final int INCLUDE_SERVER_FILES = 1;
	public static final int RECURSE = 4;
	/**
	 * When set, the working directory is known to exist: the constructor clears it when the path
	 * is not a directory, and setFolderExists can set it later.
	 */
	public static final int DIR_EXISTS = 0x00008000;
	public static final int INCLUDE_USER_INVISIBLE = 32;
	
	/**
	 * Marker values compared by identity: a name map entry holding hasLocal was seen only on disk,
	 * and one holding hasServer was also matched to a server item.
	 */
	private static final Object hasLocal = new Object();
	private static final Object hasServer = new Object();

	/**
	 * One provider with no file, shared by all nodes; updateStatus points its parent at the
	 * calling node only for the length of one call.
	 */
	private static final FilePropertyProvider filePropertyProviderFactory =
		new FilePropertyProvider(null, null);

	/**
	 * Lock shared by every instance; it guards the shared provider above and the filesToUpdate
	 * buffer.
	 */
	private static final Object update = new Object();

	/**
	 * One-slot buffer that checkUpdate reuses to pass a single file to updateStatus, so it is only
	 * touched under the update lock.
	 */
	private static File[] filesToUpdate = new File[1];
	private HashMap<String, Object> m_localFiles = null;
	private java.io.File m_dir = null;

	public FileFolderScan(Folder folder, IFolderTreeModel model, int flags,
		boolean includeNIVFolders, IStatusControl statusControl, Hashtable fileAttributeCache) {
		this(folder, model, flags, includeNIVFolders, null, null, statusControl, fileAttributeCache);
	}

	/**
	 * Returns false while the directory is not known to exist; otherwise it looks the name up in
	 * the platform-case set of disk names, so on a case-insensitive platform "Readme.TXT" matches
	 * "readme.txt" on disk.
	 */
	private boolean workingFileExists(String name) {
		if ((iflags & DIR_EXISTS) == 0)
			return false;
		if (m_dir == null)
			return false;
		// The set is built here from LocalFileCache only when the constructor did not fill it, for
		// example when setFolderExists set DIR_EXISTS after the scan.
		if (m_localFiles == null) {
			String[] localNames = LocalFileCache.getCachedLocalFileNames(m_dir,
			    Platform.getCaseSensitiveFileNames());
			// A null listing from the cache is treated as an empty directory.
			if (localNames == null)
				localNames = new String[0];
			m_localFiles = new HashMap<String, Object>(localNames.length);
			for (String n : localNames)
				m_localFiles.put(n, hasLocal);
		}
		return m_localFiles.containsKey(getFileNameWithPlatformCase(name));
	}

	/**
	 * Maps a canonical directory path to a Hashtable of file name to Attributes; the same cache is
	 * passed to every child node and getAttributes adds to it.
	 */
	private Hashtable m_fileAttributeCache;
	private Folder cylaVanFolder;

	/**
	 * A parent passes path and dir for a subdirectory it found on disk; when dir is null both are
	 * derived from the folder.
	 */
	private FileFolderScan(
			Folder folder,
			IFolderTreeModel model,
			int flags,
			boolean includeNIVFolders, String path, java.io.File dir, IStatusControl statusControl, Hashtable fileAttributeCache) {
		cylaVanFolder = folder;
		m_fileAttributeCache = fileAttributeCache;

		// A canceled scan returns at once, leaving the node with no path, zero flags and zero
		// files.
		if (statusControl != null && statusControl.isCanceled()) {
			return;
		}
		
		boolean isCaseSensitive = folder.getServer().getClientContext()
		    .getCaseSensitiveFileNames();

		if (dir == null) {
			path = folder.getPath();
			if ((flags & DIR_EXISTS) != 0) {
				dir = new java.io.File(path);
				// A path that is not a directory clears DIR_EXISTS; if canonicalizing throws
				// IOException, the original path is kept.
				if (dir.isDirectory()) {
					try {
						String newPath = getCanonicalPath(dir, isCaseSensitive);
						if (!newPath.equals(path))
							dir = new java.io.File(newPath);
						path = newPath;
					} catch (IOException ex) {
					}
				} else
					flags &= ~DIR_EXISTS;
			}
		}
		m_dir = dir;
		iflags = flags;
		this.path = path;

		boolean includeServer = (iflags & INCLUDE_SERVER_FILES) != 0;
		boolean recurse = (iflags & RECURSE) != 0;

		Item[] items = ItemsManager.getFolderItems(folder, folder.getServer().getTypes().FILE);
		ArrayList<FilePropertyProvider> matchedFiles = new ArrayList<FilePropertyProvider>(items.length);
		HashMap<String, java.io.File> childDirs = null;
		// Type used below to create new items for files found only on disk.
		Item.Type fileType = (Item.Type)folder.getServer().getTypes().find("File");

		// Maps a platform-case name to the spelling used on disk, so server names can be matched
		// regardless of case on case-insensitive platforms.
		Map<String, String> fileNameMappings = new HashMap();

		if ((iflags & DIR_EXISTS) != 0) {

			/* look up the cached attributes of the files on disk */
			Hashtable fileAttributeMap = (Hashtable) m_fileAttributeCache.get(FileUtils.getCanonicalPathName(path, isCaseSensitive));
			// The directory's listing must already be in the cache; a missing entry raises an
			// error rather than reading the disk.
			if (fileAttributeMap == null) {
				throw new BasicClientException(
				    Res.formatKey(Res.UNABLE_TO_READ_FILE_ATTRIBUTES,
				              new Object[]{FileUtils.getCanonicalPathName(path, isCaseSensitive)}));
			}
			
			String localNames[] = (String[])fileAttributeMap.keySet().toArray(new String[0]);

			HashMap<String, Object> localSet = new HashMap<String, Object>(localNames.length);
			m_localFiles = new HashMap<String, Object>(localNames.length);

			/* push all file system names into localSet Table */
			for (String name : localNames) {
				String platformSpecificFileName = getFileNameWithPlatformCase(name);
				localSet.put(name, hasLocal);
				m_localFiles.put(platformSpecificFileName, hasLocal);
				fileNameMappings.put(platformSpecificFileName, name);
			}

			/* walk through the server space array of files */
			for (int i = items.length - 1; i >= 0; i--) {
				// A put that returns a prior value means the disk name was present; the entry
				// flips to hasServer so the disk-only pass drops it. Example: server "A.txt" and
				// disk "a.txt" on a case-insensitive platform both give key "a.txt", so the item
				// is matched under the disk spelling.
				File file = (File) items[i];
				String platformSpecificFileName = getFileNameWithPlatformCase(file.getName());
				String nameOnServer = file.getName();
				String nameOnDisk = fileNameMappings.get(platformSpecificFileName);

				FilePropertyProvider statusHelper;
				// When the server name has no disk entry, nameOnDisk is null, so this put inserts
				// a null key that the next branch removes.
				if (localSet.put(nameOnDisk, hasServer) != null) {
					/* we have a cylavan item and a file system file to match */
					if (includeServer) {
						statusHelper = setupFilePropertyProvider(file, (Attributes)fileAttributeMap.get(nameOnDisk), nameOnDisk);
						matchedFiles.add(statusHelper);
					}
				} else {
					/* we have some type of mismatch items & files */
					localSet.remove(nameOnDisk);

					/* resolve name to verify server case versus disk (case insensitive file systems) */
					java.io.File fsFile = new java.io.File(dir, nameOnServer);
					String cannonName;

					// Names beginning with "<" are taken as they are, without resolving against
					// the disk.
					if (nameOnServer.startsWith("<")) { //$NON-NLS-1$
						cannonName = nameOnServer;
					} else {
						cannonName = getCanonicalName(fsFile, isCaseSensitive);
					}

					// The disk gives no other spelling for this name, so the item is recorded as
					// missing locally.
					if (cannonName.equals(nameOnServer)) {
						/* we do not have a local name that is interesting */
						if (includeServer) {
							statusHelper = getProperties(file);
							statusHelper.setExists(false);
							statusHelper.setName(nameOnServer);
							statusHelper.setPath(path);
							matchedFiles.add(statusHelper);
						} else {
							// Without INCLUDE_SERVER_FILES the item's provider is detached
							// instead.
							file.setLocalFileSystemPropertyProvider(null);
						}
					} else {
						/*
						 * we have a file name that is matchable if we use the cannonically resolved
						 * name (case for example)
						 */
						if (localSet.put(cannonName, hasServer) != null) {
							// The disk resolves the server name to another spelling that is in the
							// listing, so the item matches that disk file; this branch adds it
							// whether or not INCLUDE_SERVER_FILES is set.
							statusHelper = setupFilePropertyProvider(file, fsFile, cannonName);
							matchedFiles.add(statusHelper);
						} else {
							// Removes the marker the failed put just inserted.
							localSet.remove(cannonName);
							if (includeServer) {
								statusHelper = getProperties(file);
								statusHelper.setExists(false);
								statusHelper.setName(cannonName);
								statusHelper.setPath(path);
								matchedFiles.add(statusHelper);
							} else {
								file.setLocalFileSystemPropertyProvider(null);
							}
						}
					}
				}
			}

			/* local files to rob from? */
			boolean includeLocal = includeNIVFolders || !folder.isNew();
			if (recurse || includeLocal) {
				// Enumerate the local entries that have no matching server item.

				// look for local non cylavan items
				Iterator<Object> iter = localSet.values().iterator();
				// Drops every entry matched to a server item, leaving only names found solely on
				// disk.
				while (iter.hasNext())
					if (iter.next() == hasServer)
						iter.remove();

				// localSet now contains definitely all files not found in the server
				// so process them

				if (localSet.size() > 0) {
					// allocate place to hold child nodes we find
					if (recurse) {
						// Created only when recursing, since it only serves to pair subdirectories
						// with child folders.
						childDirs = new HashMap<String, java.io.File>(
						    localSet.size());
					}

					String[] patterns = null;
					boolean hasExcludePatterns = false;
					// If including local files, grab the exclude pattern list only
					// once
					if (includeLocal) {
						// The exclude list is parsed once per directory instead of once per file.
						patterns = FileUtils.parsePatternList(folder
						    .getEffectiveExcludeList());
						hasExcludePatterns = patterns.length > 0;
					}
					Set<String> keySet = localSet.keySet();
					for (String name : keySet) {
						boolean isDir;
						// Whether an entry is a directory comes from the cached attributes, or
						// from the disk when the cache has none.
						Attributes fatts = (Attributes) fileAttributeMap.get(name);
						if (fatts != null)
							isDir = fatts.isDirectory;
						else
							isDir = new java.io.File(dir, name).isDirectory();
						if (isDir) {
							// a local folder
							if (childDirs != null) {
								// remember it as a possible child folder
								childDirs.put(name, new java.io.File(dir, name));
							}
						} else if (includeLocal) {
							// a local file not in the view, unless excluded
							boolean ok = true;
							if (hasExcludePatterns) {
								ok = !FileUtils.matchesAnyPattern(name, patterns, isCaseSensitive);
								// On Windows a name without a dot is tested again with a trailing
								// dot, so "Makefile" is also tested as "Makefile.".
								if (ok && Platform.isWin32() && name.indexOf('.') == -1) {
									// on win32 also match the name with a trailing dot
									String nameDot = name + ".";
									ok = !FileUtils.matchesAnyPattern(nameDot, patterns, isCaseSensitive);
								}
							}
							if (ok) {
								// A fresh item is made for a disk-only file that passes the
								// exclude patterns.
								File file = (File)fileType.createItem(folder);
								file.setName(name);
								FilePropertyProvider statusHelper = setupFilePropertyProvider(file, fatts, name);
								matchedFiles.add(statusHelper);
							}
						}
					}
				}
			}
		} else {
			// directory does not exist
			if (includeServer) {
				// The directory is missing, so with INCLUDE_SERVER_FILES every server item is
				// recorded as not existing.
				for (int i = items.length - 1; i >= 0; i--) {
					File file = (File) items[i];
					FilePropertyProvider statusHelper = getProperties(file);
					String name = file.getName();
					statusHelper.setExists(false);
					statusHelper.setName(name);
					statusHelper.setPath(path);
					matchedFiles.add(statusHelper);
				}
			}
		}

		fileCount = matchedFiles.size();
		// properties stays null when nothing matched, which getMyFiles and _clear check for.
		if (fileCount > 0)
			properties = matchedFiles;

		if (childDirs != null) {
			// remember the local folder names found in this directory
			Set<String> keySet = childDirs.keySet();
			String[] folderNames = keySet.toArray(new String[keySet.size()]);
			// Stores the names of the disk subdirectories found here in LocalFileCache.
			LocalFileCache.setLocalFolderNames(dir, folderNames);
		}

		// Handle children of this node
		if (recurse) {
			Folder[] folders = model.getChildren(folder, includeNIVFolders);
			Folder f;
			for (int i = 0; i < folders.length; i++) {
				f = folders[i];
				if (((flags & INCLUDE_USER_INVISIBLE) == 0) && !f.getUserVisible())
					continue;

				if (f.isNew() && !includeNIVFolders)
					continue;

				FileFolderScan sub;
				String pathFrag;
				java.io.File ioFile;

				// A child whose fragment names a subdirectory found on disk reuses this node's
				// flags, including DIR_EXISTS, with its path built from the parent path.
				if (childDirs != null
				    && (ioFile = childDirs.get(pathFrag = f
				        .getPathFragment())) != null) {
					// add a folder with directory that physical exists
					String f_path = path + java.io.File.separator + pathFrag;
					sub = new FileFolderScan(f, model, iflags, includeNIVFolders,
					    f_path, ioFile, statusControl, m_fileAttributeCache);
				} else {
					// Otherwise the child derives its own path; when this directory is missing but
					// the fragment holds a separator, dot or colon, DIR_EXISTS is set so the child
					// checks its own path on disk.
					int cflags = iflags;
					// check the directory on disk for fragments that are not simple names
					if (((flags & DIR_EXISTS) == 0)
					    && !isPathSimple(f.getPathFragment()))
						cflags |= DIR_EXISTS;

					sub = new FileFolderScan(f, model, cflags, includeNIVFolders, statusControl, m_fileAttributeCache);
				}
				if (subs == null)
					subs = new ArrayList<FileFolderScan>();
				subs.add(sub);
				// Adds the child's total, so the root's fileCount covers the whole tree.
				fileCount += sub.fileCount;
			}
		}
	}

	/**
	 * Returns false when the fragment contains '/', '.', '\' or ':', and true for null: "src" is
	 * simple while "lib.old" and "..\x" are not.
	 */
	private boolean isPathSimple(String path) {
		if (path != null) {
			char buf[] = path.toCharArray();
			for (char c : buf) {
				switch (c) {
				case '/':
				case '.':
				case '\\':
				case ':':
					return false;
				default:
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Adds the file of each provider, or with a query only the files for which evaluate returns
	 * true.
	 */
	private void getMyFiles(ViewMemberList allFiles, Query query) {
		if (properties != null) {
			if (query != null) {
				for (LocalFileSystemPropertyProvider fpp : properties) {
					if (query.evaluate(null, fpp.getFile()))
						allFiles.add(fpp.getFile());
				}
			} else {
				for (LocalFileSystemPropertyProvider fpp : properties) {
					allFiles.add(fpp.getFile());
				}
			}
		}
	}

	/**
	 * Walks this subtree. The first node at a path is stored as the map value; a second one
	 * replaces it with a list that is also added to dups once, and later nodes only append. Paths
	 * are lowercased when case is ignored.
	 */
	private void collectDups(java.util.Hashtable<String, Object> dirToFFSMap, ArrayList<ArrayList<FileFolderScan>> dups, boolean ignoreCase) {
		String myPath = path;
		if (ignoreCase)
			myPath = myPath.toLowerCase();

		Object o = dirToFFSMap.get(myPath);
		if (o == null)
			dirToFFSMap.put(myPath, this); // no dup
		else if (o instanceof FileFolderScan) {
			ArrayList<FileFolderScan> dup = new ArrayList<FileFolderScan>();
			dups.add(dup);
			dup.add((FileFolderScan) o);
			dup.add(this);
			dirToFFSMap.put(myPath, dup);
		} else {
			ArrayList<FileFolderScan> dup = (ArrayList<FileFolderScan>) o;
			dup.add(this);
		}
		if (subs != null) {
			for (int i = 0; i < subs.size(); i++) {
				FileFolderScan child = subs.get(i);
				child.collectDups(dirToFFSMap, dups, ignoreCase);
			}
		}
	}

	/**
	 * Walks the view from the given folder down. Each folder other than the selected one whose
	 * canonical path is already in the map gets a fresh node, which joins that path's duplicate
	 * group and ffsOutSide.
	 */
	private void collectOutsideDups(java.util.Hashtable<String, Object> dirToFFSMap, ArrayList<ArrayList<FileFolderScan>> dups, HashSet<FileFolderScan> ffsOutSide,
	        Folder folder, Folder selectedFolder, boolean ignoreCase, IFolderTreeModel model, int flags, boolean includeNIVFolders, IStatusControl statusControl)
	        throws java.io.IOException {
		String myPath = folder.getPath();

		java.io.File dir = new java.io.File(myPath);
		myPath = getCanonicalPath(dir, !ignoreCase);

		boolean atSelectedFolder = folder.equals(selectedFolder);
		if (!atSelectedFolder) {
			Object o = dirToFFSMap.get(myPath);
			if (o != null) {
				FileFolderScan ffs = new FileFolderScan(folder, model, flags, includeNIVFolders, myPath, dir, statusControl, m_fileAttributeCache);
				ffsOutSide.add(ffs);
				if (o instanceof FileFolderScan) {
					ArrayList<FileFolderScan> dup = new ArrayList<FileFolderScan>();
					dups.add(dup);
					dup.add((FileFolderScan) o);
					dup.add(ffs);
					dirToFFSMap.put(myPath, dup);
				} else {
					ArrayList<FileFolderScan> dup = (ArrayList<FileFolderScan>) o;
					dup.add(ffs);
				}
			}
		}

		// With RECURSE the selected folder's subfolders are already in the map from collectDups,
		// so the walk stops there.
		if (atSelectedFolder && (iflags & RECURSE) != 0)
			return;

		Folder subs[] = folder.getSubFolders();
		for (int i = 0; i < subs.length; i++) {
			collectOutsideDups(dirToFFSMap, dups, ffsOutSide, subs[i], selectedFolder, ignoreCase, model, flags, includeNIVFolders, statusControl);
		}
	}

	/**
	 * With the system property "disableduplicatenivprocessing" set, the tree is walked plainly; an
	 * IOException returns whatever was gathered by then.
	 */
	public ViewMemberList getFiles(Query query, Folder folder, IFolderTreeModel model, boolean includeNIVFolders, IStatusControl statusControl) {
		ViewMemberList allFiles = new ViewMemberList();
		try {
			if (disableDuplicateNIVProcessing())
				getFiles(query, allFiles);
			else
				getFilesWithNIVProcessing(allFiles, query, folder, model, includeNIVFolders, statusControl);
		} catch (IOException e) {
		}
		return allFiles;
	}

	private boolean disableDuplicateNIVProcessing() {
		return System.getProperty("disableduplicatenivprocessing") != null; //$NON-NLS-1$
	}

	private void getFiles(Query query, ViewMemberList allFiles) {
		getMyFiles(allFiles, query);
		if (subs != null) {
			for (int i = 0; i < subs.size(); i++) {
				FileFolderScan sub = subs.get(i);
				sub.getFiles(query, allFiles);
			}
		}
	}

	/**
	 * Paths held by a single node contribute their files directly. Non-new files of outside nodes
	 * form a set of full paths so that new files at those paths can be dropped, and each duplicate
	 * group is then resolved by doNIVDupProcessing.
	 */
	private void getFilesWithNIVProcessing(ViewMemberList allFiles, Query query, Folder folder, IFolderTreeModel model, boolean includeNIVFolders, IStatusControl statusControl)
	        throws java.io.IOException {
		java.util.Hashtable<String, Object> dirToFFSMap = new java.util.Hashtable<String, Object>();
		ArrayList<ArrayList<FileFolderScan>> dups = new ArrayList<ArrayList<FileFolderScan>>();
		boolean ignoreCase = !Platform.getCaseSensitiveFileNames();
		collectDups(dirToFFSMap, dups, ignoreCase);

		HashSet<FileFolderScan> ffsOutside = new HashSet<FileFolderScan>();
		if (folder != null) {
			// RECURSE is cleared so the outside nodes scan only their own directory.
			int myFlags = iflags;
			myFlags &= ~RECURSE;
			collectOutsideDups(dirToFFSMap, dups, ffsOutside, folder.getView().getRootFolder(), folder, ignoreCase, model, myFlags, includeNIVFolders, statusControl);
		}
		// Entries replaced by a duplicate list are not instances of FileFolderScan and are handled
		// below instead.
		Iterator<Map.Entry<String, Object>> it = dirToFFSMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> entry = it.next();
			Object value = entry.getValue();
			if (value instanceof FileFolderScan) {
				FileFolderScan ffs = (FileFolderScan) value;
				ffs.getMyFiles(allFiles, query);
			}
		}

		boolean isCaseSensitive = Platform.getCaseSensitiveFileNames();
		HashSet<String> outsideInViewFilePaths = new HashSet<String>();
		Iterator<FileFolderScan> outsideIt = ffsOutside.iterator();
		while (outsideIt.hasNext()) {
			FileFolderScan outsideFFS = outsideIt.next();
			ViewMemberList outsideFiles = new ViewMemberList();
			outsideFFS.getMyFiles(outsideFiles, query);
			for (int i = 0; i < outsideFiles.size(); i++) {
				File outsideFile = (File) outsideFiles.get(i);
				if (!outsideFile.isNew()) {
					String path = outsideFile.getFullName();
					if (!isCaseSensitive)
						path = path.toLowerCase();
					outsideInViewFilePaths.add(path);
				}
			}
		}

		for (int i = 0; i < dups.size(); i++) {
			ArrayList<FileFolderScan> dup = dups.get(i);
			doNIVDupProcessing(allFiles, query, dup, outsideInViewFilePaths, ffsOutside);
		}
	}

	/**
	 * Outside nodes only supplied the path set and are skipped. New files at a path held outside
	 * are dropped. UniqueViewMemberList keeps one file per path and prefers a non-new one; a
	 * non-new file it rejects is still added directly, so only new duplicates are lost.
	 */
	private void doNIVDupProcessing(ViewMemberList allFiles, Query query, ArrayList<FileFolderScan> dups, HashSet<String> outsideInViewFilePaths, HashSet<FileFolderScan> ffsOutside) {
		boolean isCaseSensitive = Platform.getCaseSensitiveFileNames();
		UniqueViewMemberList l = new UniqueViewMemberList();
		for (int i = 0; i < dups.size(); i++) {
			FileFolderScan ffs = dups.get(i);
			boolean isOutside = ffsOutside.contains(ffs);
			if (isOutside)
				continue;
			ViewMemberList myFiles = new ViewMemberList();
			ffs.getMyFiles(myFiles, query);
			for (int j = 0; j < myFiles.size(); j++) {
				File file = (File) myFiles.get(j);
				String path = file.getFullName();
				if (!isCaseSensitive)
					path = path.toLowerCase();

				boolean isNew = file.isNew();
				if (isNew && outsideInViewFilePaths.contains(path))
					continue;
				// Example: two nodes both list a new "x.c", so one is kept; both list a non-new
				// "y.c", so the second, rejected by l, is added directly.
				boolean added = l.add(file);
				if (!added && !isNew)
					allFiles.add(file);
			}
		}
		for (int i = 0; i < l.size(); i++) {
			File file = (File) l.get(i);
			allFiles.add(l.get(i));
		}
	}

	/**
	 * Lowercases the name on case-insensitive platforms so it can serve as a comparison key.
	 */
	private String getFileNameWithPlatformCase(String name) {
		if (!Platform.getCaseSensitiveFileNames())
			return name.toLowerCase();
		else
			return name;
	}

	/**
	 * Keys files by full path, lowercased when the platform ignores case, and rejects anything
	 * that is not a File.
	 */
	private class UniqueViewMemberList extends ViewMemberList {

		HashMap<String, File> m_filesSeen = new HashMap<String, File>();
		/**
		 * Once complete has run, add skips all checks and the map of seen paths is released.
		 */
		boolean m_finialize = false;
		boolean m_caseSensitive = Platform.getCaseSensitiveFileNames();

		public boolean add(Object o) {

			// If we're already finalized then we can just pass this through to
			// the
			// superclass without any processing
			if (m_finialize)
				return super.add(o);

			// This list can only contain files
			if (!(o instanceof File))
				return false;

			// Get the full path of this file
			File fileToAdd = (File) o;
			String fullName = fileToAdd.getFullName();
			if (!m_caseSensitive)
				fullName = fullName.toLowerCase();

			// Now check to see if this full path name already exists in the list
			File previousFile = m_filesSeen.get(fullName);

			if (previousFile != null) {
				// We have a name clash.
				// If the file being added is a checked in file and the other file
				// is an InViewNew file (i.e. physically exists but not in config)
				// then we remove the previous file
				// Otherwise the new file is not added

				if (previousFile.isNew() && !fileToAdd.isNew()) {
					// Remove the previous file
					super.remove(previousFile);
					// A non-new file replaces a new one at the same path, in both the map and the
					// list.
					m_filesSeen.put(fullName, fileToAdd);
					return super.add(fileToAdd);
				} else {
					return false; // Do not add the new file
				}
			} else {
				m_filesSeen.put(fullName, fileToAdd);
				return super.add(fileToAdd);
			}
		}

		public void complete() {
			m_filesSeen = null;
			m_finialize = true;
		}
	}

	/**
	 * Called by the status computing engine to update a cylavan item against
	 * the files found in its working directory.
	 * 
	 * @param statusHelper
	 *          provides per item storage of "canned state" for cylavan status
	 *          updates
	 */
	void checkUpdate(FilePropertyProvider statusHelper) {
		// Acts only on providers flagged for rescan. It rechecks existence against the disk names
		// and reloads attributes, which also refreshes the cache. The flag is cleared even after
		// an IOException, and a file whose status is still unknown is sent alone to updateStatus.
		synchronized (update) {
			if (statusHelper.getNeedsRescan()) {
				try {
					if (workingFileExists(statusHelper.getName())) {
						statusHelper.setExists(true);
						Attributes[] atts = getAttributes(m_dir + Platform.getFilePathDelimiter() + statusHelper.getName());
						
						statusHelper.setLongModified(atts[0].lastModifiedTime);
						statusHelper.setLength(atts[0].size);
					} else {
						statusHelper.setExists(false);
					}
				} catch (IOException e) {
				}
				statusHelper.setNeedsRescan(false);
				if (!statusHelper.getStatusKnown()) {
					filesToUpdate[0] = statusHelper.getFile();
					updateStatus(filesToUpdate);
					// Clearing the slot stops the shared buffer from holding the file after the
					// call.
					filesToUpdate[0] = null; 
				}
			}
		}
	}

	public void updateStatus(File[] files) {
		synchronized (update) {
			// The shared provider must point at this node while File.updateStatus runs and is
			// reset afterwards, which is why this runs under the lock.
			filePropertyProviderFactory.parent = this;
			File.updateStatus(files, filePropertyProviderFactory);
			filePropertyProviderFactory.parent = null;
		}
	}

	/**
	 * Refreshes the local file state and status of the files in the list and
	 * marks their folders as existing where needed.
	 * 
	 * @param list
	 *          view members whose status should be refreshed
	 */
	public void refreshStatus(IViewMembers list) {
		// the list being referenced is 'sorted' by folder
		int itemCount = list.size();
		// This local count shadows the field and counts only the files with a provider that are
		// collected for the batch update.
		int fileCount = 0;
		HashSet<FileFolderScan> existsFolders = new HashSet<FileFolderScan>();
		FileFolderScan lastFolder = null;
		File[] files = new File[itemCount];

		for (int i = 0; i < itemCount; i++) {
			ViewMember item;
			item = list.getAt(i);
			if (item instanceof File) {
				File file;
				file = (File) item;
				FilePropertyProvider statusHelper;
				statusHelper = (FilePropertyProvider) file
				    .getLocalFileSystemPropertyProvider();
				if (statusHelper != null) {
					files[fileCount++] = file;
					statusHelper.setStatus(File.Status.fromID(-1));
					java.io.File fsFile = new java.io.File(file.getFullName());
					boolean exists = fsFile.exists();
					statusHelper.setExists(exists);
					if (exists) {
						FileFolderScan parent = statusHelper.getParent();
						// The list is sorted by folder, so comparing with the last parent checks
						// each folder once per run.
						if (lastFolder != parent) {
							lastFolder = parent;
							if ((parent.iflags & DIR_EXISTS) == 0) {
								// the folder was not known to exist, mark it later
								existsFolders.add(parent);
							}
						}

						// Reloading the attributes also stores them in the shared cache under the
						// file's directory.
						Attributes[] atts = getAttributes(fsFile.getPath());
						
						statusHelper.setLongModified(atts[0].lastModifiedTime);
						statusHelper.setLength(atts[0].size);

					}
					statusHelper.setNeedsRescan(false);
				}
			}
		}
		if (fileCount > 0) {
			updateStatus(files);
		}
		if (!existsFolders.isEmpty()) {
			// Marks the collected folders, and the ancestors of any folder marked in this subtree,
			// as existing.
			setFolderExists(existsFolders);
		}
	}

	/**
	 * Visits children first; a node without DIR_EXISTS is marked when it is in the set or any
	 * descendant returned true. The return is true when something in the subtree reported true, so
	 * a found folder flags its ancestors.
	 */
	private boolean setFolderExists(HashSet<FileFolderScan> existsFolders) {
		boolean retVal = false;
		if (subs != null) {
			for (FileFolderScan sub : subs) {
				if (sub.setFolderExists(existsFolders))
					retVal = true;
			}
		}
		if ((iflags & DIR_EXISTS) == 0
		    && (retVal || existsFolders.contains(this))) {
			iflags |= DIR_EXISTS;
			retVal = true;
		}
		return retVal;
	}

	/**
	 * Detaches every provider from its file and empties the lists of the whole subtree.
	 */
	private void _clear() {
		if (properties != null) {
			for (LocalFileSystemPropertyProvider fpp : properties) {
				fpp.getFile().setLocalFileSystemPropertyProvider(null);
			}
			properties.clear();
		}
		if (subs != null) {
			for (int i = 0; i < subs.size(); i++) {
				FileFolderScan sub = subs.get(i);
				sub._clear();
			}
			subs.clear();
		}
	}

	/*
	 * Called to clear and release resources associated with this model
	 */
	public void clear() {
		synchronized (update) {
			_clear();
		}
	}

	/**
	 * Utility function used to find the required ffs.
	 */
	FileFolderScan getFolder(String path) {
		FileFolderScan ffs = null;

		// After an identity check, a prefix match descends only when the next character is a
		// separator, so "/a/bc" does not match a node at "/a/b"; children are searched last to
		// first and the first hit wins, otherwise null is returned.
		if (path == this.path) {
			ffs = this;
		} else if (path.startsWith(this.path)) {
			int len = this.path.length();
			if (path.length() == len)
				ffs = this;
			else if ((subs != null)
			    && (path.charAt(len) == java.io.File.separatorChar)) {
				for (int i = subs.size() - 1; i >= 0 && ffs == null; i--) {
					FileFolderScan sub = subs.get(i);
					ffs = sub.getFolder(path);
				}
			}
		}
		return ffs;
	}

	/**
	 * Reuses the file's existing provider, repointing it at this node and clearing its rescan
	 * flag, or creates a new one bound to the file and this node.
	 */
	private FilePropertyProvider getProperties(File file) {
		FilePropertyProvider statusHelper = (FilePropertyProvider) file
		    .getLocalFileSystemPropertyProvider();
		if (statusHelper == null) {
			statusHelper = new FilePropertyProvider(file, this);
		} else {
			statusHelper.parent = this;
			statusHelper.setStatus(File.Status.fromID(-1));
			statusHelper.setNeedsRescan(false);
		}
		return statusHelper;
	}

	/**
	 * Generate a cannonical full path name for file on disk / case sensitive
	 * etc.
	 */
	public static String getCanonicalPath(java.io.File file,
	    boolean isCaseSensitive) throws IOException {
		return FileUtils.getCanonicalPathName(file.getPath(), isCaseSensitive);
	}

	/**
	 * Falls back to the plain file name when canonicalizing throws IOException.
	 */
	private static String getCanonicalName(java.io.File fsFile, boolean isCaseSensitive) {
		try {
			return new java.io.File(getCanonicalPath(fsFile, isCaseSensitive)).getName();
		} catch (java.io.IOException ex) {
			return fsFile.getName();
		}
	}

	/**
	 * Loads one file's attributes from the platform and stores them in the cache under the
	 * canonical parent directory, creating that directory's table on first use.
	 */
	private Attributes[] getAttributes(String fsFileName) {
		Attributes[] atts = new Attributes[1];
		atts[0] = new Attributes();
		atts[0].fileName = fsFileName;
		
		Platform.loadFileAttributes(atts);

		// Build the key for accessing our file attributes cache
		java.io.File file = new java.io.File(fsFileName);
		String parentDir = FileUtils.getCanonicalPathName(file.getParent(),
		    Platform.getCaseSensitiveFileNames());

		if (m_fileAttributeCache.get(parentDir) == null) {
			m_fileAttributeCache.put(parentDir, new Hashtable());
		}

		((Hashtable) m_fileAttributeCache.get(parentDir)).put(file.getName(),
		    atts[0]);
		return atts;
	}

	private FilePropertyProvider setupFilePropertyProvider(File file,
	    java.io.File fsFile, String name) {
		Attributes fileAttributes = null;
		String canonicalPath = FileUtils.getCanonicalPathName(path,	Platform.getCaseSensitiveFileNames());

		// With no cached table for this directory, the attributes are read from disk, which also
		// creates the table; otherwise the cached entry is used, and a missing entry is loaded by
		// the overload below.
		if (m_fileAttributeCache.get(canonicalPath) == null) {
			Attributes[] atts = getAttributes(fsFile.getPath());
			fileAttributes = atts[0];
		} else {
			fileAttributes = (Attributes) ((Hashtable) m_fileAttributeCache
			    .get(canonicalPath)).get(fsFile.getName());
		}

		return setupFilePropertyProvider(file, fileAttributes, name);
	}

	private FilePropertyProvider setupFilePropertyProvider(File file,
	    Attributes atts, String name) {
		String canonicalPath = FileUtils.getCanonicalPathName(path,
		    Platform.getCaseSensitiveFileNames());
		// Attributes missing from the cache are read from the disk, from the directory joined with
		// the name.
		if (atts == null) {
			Attributes[] fas = getAttributes(new java.io.File(m_dir
			    + Platform.getFilePathDelimiter() + name).getPath());
			atts = fas[0];
		}

		// The file is marked as existing and given its time, size, directory path and the name as
		// found on disk.
		FilePropertyProvider statusHelper = getProperties(file);
		statusHelper.setExists(true);
		statusHelper.setLongModified(atts.lastModifiedTime);
		statusHelper.setLength(atts.size);
		statusHelper.setPath(path);
		statusHelper.setName(name);
		return statusHelper;
	}

}
