/*
 * Caches the entry names of local directories in a static map keyed by canonical path, with each
 * entry stamped with the directory's lastModified time when it was built. A lookup reuses an entry
 * only while that stamp still matches the directory; otherwise the directory is listed again and
 * the entry replaced. Folder names are worked out on demand by loading file attributes for every
 * listed name, then stored beside the file names. flushFileCache empties the whole map.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.util.Attributes;
import com.borland.cylavan.impl.util.FileUtils;
import com.cylavan.util.Platform;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

/***
 * Caches the file and folder names of directories in the local file system.
 */
public final class LocalFileCache
{
    /**
     * All members are static, so callers use the class directly.
     */
    private LocalFileCache()
    {
        // never instantiated
    }

    private static class LocalFileNames
    {
        /**
         * Compared with directory.lastModified() on each lookup; any difference marks the entry
         * stale.
         */
        private long m_lastMod;
        /**
         * Comes from File.list(), so it holds every entry name, folders included, or null when the
         * listing failed.
         */
        private String[] m_fileNames;
        /**
         * Stays null until getCachedLocalFolderNames computes it or setLocalFolderNames supplies
         * it.
         */
        private String[] m_folderNames;
        private File[] m_folders;
        
        public LocalFileNames(long folderLastModified, String[] names, String[] folders)
        {
            m_lastMod = folderLastModified;
            m_fileNames = names;
            m_folderNames = folders;
        }

        public long getFolderLastModifiedTime()
        {
            return m_lastMod;
        }

        public String[] getFileNames()
        {
            return getFileNames(true);
        }

        public String[] getFileNames(boolean preserveCase)
        {
            // A null listing is returned as null in either case mode.
            if (m_fileNames == null)
            {
                return m_fileNames;
            }
            else if (preserveCase)
            {
                return m_fileNames;
            }
            else
            {
                // Builds a fresh lowercase copy on every call and leaves the cached array
                // unchanged; for example, {"A.TXT"} gives {"a.txt"}.
                String[] lowerCaseNames = new String[m_fileNames.length];
                for (int i = 0; i < m_fileNames.length; i++)
                {
                    lowerCaseNames[i] = m_fileNames[i].toLowerCase();
                }
                return lowerCaseNames;                
            }
        }

        public void setFileNames(String[] names)
        {
            m_fileNames = names;
        }
        
        public String[] getFolderNames()
        {
            return m_folderNames;
        }
        
        public void setFolderNames(String[] names)
        {
            m_folderNames = names;            
        }
    }

    /**
     * Maps canonical path to LocalFileNames; each rebuild replaces the whole entry instead of
     * merging into it.
     */
    public final static HashMap m_dirLocalNames = new HashMap();
    private static final boolean bWin32 = Platform.isWin32();
    

    /**
     * Get the LocalFileNames object with all of the folder/file name information
     */
    public static LocalFileNames getCachedLocalFilesObject(File directory)
    {
        // The platform's case-sensitivity setting is passed along with the path when the key is
        // formed.
        String canonPath = FileUtils.getCanonicalPathName(
                directory.getPath(),
                Platform.getCaseSensitiveFileNames());

        String[] fileNames = null;
        long lastMod = 0;
        LocalFileNames localNames = null;
        
        // When canonPath is null, the lookup is skipped and lastMod stays 0; the new entry is then
        // stored under a null key, which HashMap accepts.
        if (canonPath != null)
        {
            localNames = (LocalFileNames)m_dirLocalNames.get(canonPath);
            lastMod = directory.lastModified();
            if (localNames != null
                    && lastMod == localNames.getFolderLastModifiedTime())
            {
                // A hit returns the shared cached object itself, not a copy.
                return localNames;
            }
        }
        
        fileNames = directory.list();
        // The rebuilt entry has no folder names yet, so the next getCachedLocalFolderNames call
        // computes them.
        localNames = new LocalFileNames(lastMod, fileNames, null); 

        m_dirLocalNames.put(canonPath, localNames);

        return localNames;
    }
    
    /***
     * @param directory the directory to retrieve the file names for
     * @param preserveCase if false, return the file names in lower case.
     *        If true, preserve the case of the file names
     * @return all local file names for a directory, from the cache.
     */     
    public static String[] getCachedLocalFileNames(File directory,
                                                   boolean preserveCase)
    {
        LocalFileNames localNames = getCachedLocalFilesObject(directory);
        // With preserveCase true, the caller receives the cached array itself.
        return localNames.getFileNames(preserveCase);
    }

    /***
     * Return the cached local file names of a directory with their case preserved.
     */
    public static String[] getCachedLocalFileNames(File directory)
    {
        return getCachedLocalFileNames(directory, true);
    }
        
    public static void setLocalFolderNames(File directory, String[] folderNames)
    {
        try
        {
            String canonPath = FileUtils.getCanonicalPathName(
                    directory.getPath(),
                    Platform.getCaseSensitiveFileNames());
            // An existing entry keeps its timestamp and file names; only its folder names change.
            // Otherwise an entry holding the current file listing is created, stamped with the
            // current lastModified. Exceptions are ignored.
            LocalFileNames local = (LocalFileNames)m_dirLocalNames.get(canonPath);
            // The stamp of an existing entry is left as it was, so if the directory has changed, a
            // later lookup still discards the entry.
            if (local != null)
            {
                local.setFolderNames(folderNames);
            }
            else
            {
                long lastMod = directory.lastModified();
                m_dirLocalNames.put(canonPath, new LocalFileNames(lastMod, directory.list(), folderNames));
            }
        }
        catch(Exception exc)
        {
        }
    }
        
    /**
     * Returns the names of subdirectories, using cached folder names while the stamp matches, and
     * otherwise computing them and storing a new entry.
     */
    public static String[] getCachedLocalFolderNames(File directory)
    {
        try
        {
            String canonPath = FileUtils.getCanonicalPathName(
                    directory.getPath(),
                    Platform.getCaseSensitiveFileNames());
            LocalFileNames local = (LocalFileNames)m_dirLocalNames.get(canonPath);
            
            long lastMod = directory.lastModified();
            
            String[] files = null;
            String[] folders = null;
            
            // An entry made by getCachedLocalFilesObject has file names but null folders, so the
            // listing is reused and only the folder pass runs.
            if (local != null && lastMod == local.getFolderLastModifiedTime())
            {
                folders = local.getFolderNames();
                files = local.getFileNames();
            }

            if (folders == null)
            {
                if (files == null)
                {
                    files = directory.list();
                    // An unreadable path or a non-directory is treated as empty, which yields an
                    // empty folder array.
                    if (files == null)
                    {
                        files = new String[0];
                    }
                }
                if (files.length > 0)
                {
                    Attributes[] atts = new Attributes[files.length];
                    // Each full path is the canonical path, then the platform delimiter, then the
                    // name; for example, "/src" and "a" give "/src/a".
                    String dirPath = canonPath + Platform.getFilePathDelimiter();
                    int i;
                    for (i = 0; i < files.length; i++)
                    {
                        atts[i] = new Attributes();
                        atts[i].fileName = dirPath + files[i];
                    }
                    // Fills each Attributes object in place; the indexes stay aligned, so atts[i]
                    // describes files[i].
                    Platform.loadFileAttributes(atts);
                    Vector v = new Vector();
                    for (i = 0; i < atts.length; i++)
                    {
                        if (atts[i].isDirectory)
                        {
                            v.add(files[i]);
                        }
                    }
                    folders = (String[])v.toArray(new String[v.size()]);
                }
                else
                {
                    folders = new String[0];
                }
                // The new entry replaces any older one and is stamped with the lastModified value
                // read before listing.
                m_dirLocalNames.put(canonPath, new LocalFileNames(lastMod, files, folders));
            }
            return folders;
        }
        catch(Exception exc)
        {
            // On any exception the cache is left untouched, and folders are found directly through
            // listFiles; a null result gives an empty array.
            File[] files = directory.listFiles();
            if (files == null)
            {
                return new String[0];
            }
            
            Vector v = new Vector();
            for (int i = 0; i < files.length; i++)
            {
                if (files[i].isDirectory())
                {
                    v.add(files[i].getName());
                }
            }
            return (String[])v.toArray(new String[v.size()]);
        }
    }

    public static void flushFileCache()
    {
        // Every later lookup lists its directory afresh.
        m_dirLocalNames.clear();
    }
}
