/*
 * Builds child lists for a folder tree that merges server folders with directories found on the
 * local disk under each folder's working path. setRootFolder and reset rebuild the caches: child
 * arrays and parent links keyed by Folder, plus two lazily built maps of the canonical local paths
 * that server folders already claim. With showNIV set, cacheChildren lists the folder's local
 * directory and skips excluded or already mapped names. It wraps each remaining directory in a new
 * Folder, then appends the server sub-folders that are not new and, when filtering is on, not
 * deleted. A folder's canonical path is built from its parent's cached path and its own fragment,
 * so parent links and parent paths must be cached before a child's path is computed.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.RuntimeEnvironment;
import com.cylavan.Folder;
import com.borland.cylavan.impl.util.FileUtils;
import com.cylavan.util.Platform;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

public class NIVFolderModel extends AbstractFolderTreeModel
{
    /**
     * Directory name that validFolderName always rejects, compared without regard to case.
     */
    private static final String SBAS_FOLDER = ".sbas";
    
	/**
	 * Null until setRootFolder is given a folder; with a null root, reset sizes every cache at the
	 * floor of 100 and treats file names as case-sensitive.
	 */
	private Folder 			m_root			= null;
	/**
	 * Contains sub-folders
	 */
	private IdentityMap		m_children;
    /**
     * Points to parent folder
     */
	private IdentityMap		m_parents;
    /**
     * Contains mapped paths - NOT actual Folder mappings
     */
	private Map	 			m_locallyMapped;
    /**
     * Contains mapped paths - actual Folder mappings.  This is a cache.
     */
	private IdentityMap  	m_folderPaths;
    /**
     * File system root cache.  e.g. "C:\"
     */
	private Map 			m_fileSystemRoots;
	/**
	 * Read from the root server's client context in reset and passed to the exclude-pattern match
	 * in validFolderName.
	 */
	private boolean 		m_casesens		= true;
	private String 			m_separator;
	/**
	 * Selects Win32FileNameUtils canonicalization over getJavaCanonicalPath throughout the path
	 * code.
	 */
	private boolean 		m_win32			= Platform.isWin32();
    /**
     * When true, deleted folders get an empty child list and are left out of counts, walks and
     * server child lists.
     */
    private boolean         m_filterDeleted = true;
	

    public NIVFolderModel()
    {
    	m_root = null;
    }
    
    /**
     * Passing the current root again does nothing, so caches built for it survive; any other
     * value, including null, triggers a full reset.
     */
    public void setRootFolder(Folder folder)
    {
        if (folder != m_root)
        {
            m_root = folder;
            
            checkFolder(m_root);
            
            reset();
            
            checkFolder(m_root);
        }
    }

    /**
     * Only affects caches built afterwards, because cacheChildren never rebuilds an existing
     * entry; call reset to rebuild.
     */
    public void setFilterDeletedItems(boolean filterDeleted)
    {
        m_filterDeleted = filterDeleted;
    }
    
    /**
     * Initializes non-bound settings
     */
    public void reset()
    {
    checkFolder(m_root);
        // Caches are sized from the count of non-new folders under the root, with a floor of 100,
        // e.g. a root with 30 such folders still gets capacity 100.
        int cacheSize = countFolders(m_root, false, m_filterDeleted);
        if (cacheSize < 100)
        {
            cacheSize = 100;
        }
                
        m_children = new IdentityMap(cacheSize);
        m_parents = new IdentityMap(cacheSize);
        // Nulling both path maps makes the next cacheLocalPaths call rebuild them against the
        // current root.
        m_locallyMapped = null;
        m_folderPaths = null;
        m_casesens = ((m_root == null) ? true : m_root.getServer().getClientContext().getCaseSensitiveFileNames());
        m_separator = File.separator;
        m_fileSystemRoots = new HashMap();
        // Each root is stored as both key and value so isRoot can test membership with get !=
        // null.
        String [] roots = RuntimeEnvironment.listRoots();
        if (roots != null)
        {
            for (int i = 0; i < roots.length; i++)
            {
                String rp = roots[i];
                m_fileSystemRoots.put(rp, rp);
            }
        }
        checkFolder(m_root);
    }

    
    /**
     * Walks the server tree from folder, recording each visited folder's canonical path and each
     * sub-folder's parent link.
     */
    private void cacheLocalMappings(Folder folder)
    {
    	// Returns early for a new folder unless filtering is on and the folder is deleted; such
    	// folders get no path entry and their subtree is not walked.
    	if (folder.isNew() && (!m_filterDeleted || !folder.isDeleted()))
        {
            return;
        }
    	
        String canon = computeCanonicalPath(folder);
        
        // Saved before the sub-folders are visited because a relative child's path is built from
        // its parent's entry in m_folderPaths.
        saveLocalMapping(folder, canon);
    	
        Folder[] subs = folder.getSubFolders();
        
        for (int i = 0; i < subs.length; i++)
        {
            Folder f = subs[i];
            
            // The parent link is stored even for sub-folders skipped below, so
            // computeCanonicalPath can still find their parent.
            m_parents.put(f, folder);
            
            if (f.isNew() && (!m_filterDeleted || !f.isDeleted()))
            {
                // EMPTY
            }
            else
            {
                cacheLocalMappings(f);
            }
        }
    }
    
    /**
     * Both maps must already exist, which cacheLocalPaths ensures; the string map serves lookups
     * by path text, the other lets computeCanonicalPath reuse a folder's path.
     */
    private void saveLocalMapping(Folder f, String canonicalPath)
    {
        m_locallyMapped.put(canonicalPath, canonicalPath);
        m_folderPaths.put(f, canonicalPath);                        
    }
    
    /**
     * Static cache shared by all instances and keyed by the raw path; entries are never removed,
     * so a path resolved once keeps its first result.
     */
    private static Hashtable g_canonicalPaths = new Hashtable();
    private static final boolean CHECK_CONSISTENCY = false;
    
    /**
     * On Win32 this delegates to FileUtils on every call without caching; elsewhere
     * File.getCanonicalPath runs once per distinct path. Any exception returns the input path
     * unchanged.
     */
    private static String getJavaCanonicalPath(String path)
    {
        try {
        	if (Platform.isWin32())
        	  return FileUtils.getCanonicalPathName(path, Platform.getCaseSensitiveFileNames());
        	
            // Cache canonical paths resolved through the IO API
            if (!g_canonicalPaths.containsKey(path))
            {
                g_canonicalPaths.put(path, new File(path).getCanonicalPath());
            }
            return (String)g_canonicalPaths.get(path);            
        } catch(Exception e) {
            return path;
        }
    }

    /**
     * Recurses up through new folders to the nearest folder that is not new, takes its canonical
     * path, then appends separator and fragment for each new folder on the way back down, e.g.
     * /w/src with new a then new b gives /w/src/a/b.
     */
    private void computeCanonicalPathForNew(Folder folder, StringBuffer buf)
    {
        if (folder.isNew())
        {
            computeCanonicalPathForNew(folder.getParentFolder(), buf);
            // Add separator
            buf.append(m_separator);
            buf.append(folder.getPathFragment());
        }
        else
        {
            String path = computeCanonicalPath(folder);
            buf.append(path);
        }
    }
    
	/**
	 * Checks, in order, the path cache, new folders, the root, absolute fragments and relative
	 * fragments; results are not stored here, only by cacheLocalMappings.
	 */
	private String computeCanonicalPath(Folder f)
	{
		String rootPath = (String)m_folderPaths.get(f);
		
		if (rootPath != null)
		{
			return rootPath;
		}
		
        // Paths of new folders are never cached, so each call rebuilds them from the nearest
        // non-new ancestor.
        if (f.isNew())
        {
            StringBuffer buf = new StringBuffer(512);
            computeCanonicalPathForNew(f, buf);
            String path = buf.toString();
            if (m_win32)
            {
                return Win32FileNameUtils.getWin32CanonicalPath(path);
            }
            else
            {
            	return getJavaCanonicalPath(path);
            }
        }
			
		if (f == m_root)
		{
            String p = getJavaCanonicalPath(f.getPath());
            if (m_win32) p = Win32FileNameUtils.getWin32CanonicalPath(p);
            return p;
		}

		String fragment = f.getPathFragment();
		
		String fullpath = null;
		// An absolute fragment replaces the parent's path rather than being appended to it.
		if (FileUtils.isAbsolute(fragment))
		{
			fullpath = getJavaCanonicalPath(fragment);
            if (m_win32)
            {
                return Win32FileNameUtils.getWin32CanonicalPath(fragment);
            }
            return fullpath;
		}
		else
		{
			// A missing parent link triggers one full walk from the root, which links every
			// sub-folder of each visited folder; a folder still unlinked after that is not reached
			// by the walk, and the exception follows.
			Folder parent = (Folder)m_parents.get(f);

			
			if (parent == null)
			{
                cacheLocalMappings(m_root);
                parent = (Folder)m_parents.get(f);                
			}
			
			if (parent == null)
			{
				throw new RuntimeException("Parent folder should not be null");
			}
				
			// The parent needs a cached path, which the walk records only for folders it visits; a
			// parent the walk skipped ends in the exception below.
			String parentPath = (String)m_folderPaths.get(parent);
			
			if (parentPath == null)
			{
				throw new RuntimeException("Parent folder path not found");
			}
			
			// E.g. parent path /w/src and fragment lib give /w/src/lib before canonicalization.
			fullpath = (parentPath == null ? fragment : parentPath + m_separator + fragment);
            if (m_win32)
            {
                return Win32FileNameUtils.getWin32CanonicalPath(fullpath);
            }
            
            return getJavaCanonicalPath(fullpath);			
		}
	}

    /**
     * Returns a copy, so callers may change the array without altering the cached child list.
     */
    public Folder[] getChildren(Folder parent, boolean showNIV)
    {
    	Folder[] kids = getCachedChildren(parent, showNIV);
    	int len = kids.length;
    	Folder[] result = new Folder[len];
    	
    	System.arraycopy(kids, 0, result, 0, len);
    	return result;
    }
    
    /**
     * Maps are sized at twice the non-new folder count with a floor of 100, e.g. 80 folders give
     * 160.
     */
    private void cacheLocalPaths()
    {
        if (m_locallyMapped == null)
        {
            int cacheSize = countFolders(m_root, false, m_filterDeleted) * 2;

            if (cacheSize < 100)
            {
                cacheSize = 100;
            }
            
        	m_locallyMapped		= new HashMap(cacheSize);
        	m_folderPaths		= new IdentityMap(cacheSize);
            cacheLocalMappings(m_root);
        }    	
    }
    
    private boolean isRoot(String path)
    {
		return m_fileSystemRoots.get(path) != null;
    }
    
    /**
     * Builds a folder's child list at most once; later calls stop at the null check until reset
     * replaces m_children.
     */
    private void cacheChildren(Folder f)
    {
        if (m_children.get(f) == null)
        {
        	// A deleted folder gets an empty cached list, so neither its local directory nor its
        	// server sub-folders are listed.
        	if (m_filterDeleted && f.isDeleted())
        	{
        		m_children.put(f, new Folder[0]);
        		return;
        	}
        	
            // The path maps must exist before computeCanonicalPath reads m_folderPaths below.
            cacheLocalPaths();
            
            Vector subfolders = new Vector();

            /* Locally NIV folders */
            
            String excludeList = f.getEffectiveExcludeList();
            String canonPath = computeCanonicalPath(f);
            File dir = new File(canonPath);
            boolean isRoot = isRoot(canonPath);
            
            // Paths that are not directories and file system roots are never listed; such folders
            // show only their server sub-folders.
            if (dir.isDirectory() && !isRoot)
            {
            	String [] names = LocalFileCache.getCachedLocalFolderNames(dir);
            	
            	if (names != null)
            	{
            		int len = names.length;
            		for (int i = 0; i < len; i++)
            		{
        				String name = names[i];

            			if (validFolderName(name, m_casesens, excludeList))
        				{
        					// See if this thing already exists
            				String cpath = canonPath + m_separator + name;
                            // The child path is canonicalized the same way as the mapped paths, so
                            // the lookup matches a directory that a server folder already covers,
                            // and that directory is not added twice.
                            cpath = (m_win32 ? Win32FileNameUtils.getWin32CanonicalPath(cpath) : getJavaCanonicalPath(cpath));            				
        					if (m_locallyMapped.get(cpath) == null)
        					{
        					    // Reuses a new sub-folder already under the server parent with
        					    // this name; a new Folder is made only when none exists.
        					    Folder nf = getExistingNIVSubFolder(f, name);
        					    
        					    if (nf == null)
        					    {
        					        nf = createNewFolder(f, name);
        					    }

    							subfolders.add(nf);
    							m_parents.put(nf, f);        						
        					}
        				}
            		}
            	}
            }
        	
        	/* Server-side folders */

        	Folder [] subs = f.getSubFolders();
        	// Local directories come first in the list, then server sub-folders that are not new
        	// and, when filtering, not deleted; new sub-folders appear only through the local
        	// listing.
        	for (int i = 0; i < subs.length; i++)
        	{
        		Folder sub = subs[i];
        		if (!sub.isNew() && (!m_filterDeleted || !sub.isDeleted()))
        		{
                	subfolders.add(sub);
                	m_parents.put(sub, f);
        		}
        	}

        	Folder [] flist = new Folder[subfolders.size()];
        	
        	subfolders.copyInto(flist);
            
            m_children.put(f, flist);
        }
    }
    
    /**
     * Matches by exact, case-sensitive name equality whatever m_casesens says.
     */
    private Folder getExistingNIVSubFolder(Folder f, String name)
    {
        Folder [] subs = f.getSubFolders();
        for (int i = 0; i < subs.length; i++)
        {
            Folder sf = subs[i];
            if (sf.isNew() && name.equals(sf.getName()))
            {
                return sf;
            }
        }
        return null;
    }
    
    /**
     * With showNIV false, a fresh filtered array is built on every call and nothing is cached;
     * with true, the cached array itself is returned.
     */
    private Folder [] getCachedChildren(Folder f, boolean showNIV)
    {
    	if (!showNIV)
    	{
        	Vector v = new Vector();
        	Folder [] subs = f.getSubFolders();
        	for (int i = 0; i < subs.length; i++)
        	{
        		Folder x = subs[i];
        		if (!x.isNew() && (!m_filterDeleted || !x.isDeleted()))
        		{
        			v.add(x);
        		}
        	}
        	
        	Folder [] result = new Folder[v.size()];
        	
        	v.copyInto(result);
        	
        	return result;
    	}
    	
        cacheChildren(f);
        
        return (Folder[])m_children.get(f);
    }
    
    /**
     * A slash is appended before matching so exclude patterns see the directory form of the name,
     * e.g. build becomes build/.
     */
    private static boolean validFolderName(String fname, boolean casesens, String excludes)
    {
    	if (fname.equalsIgnoreCase(SBAS_FOLDER))
    	{
    		return false;
    	}
    	
    	String name = fname + "/";
    	return !FileUtils.matchPatternList(name, excludes, casesens);
    }
    
    /**
     * The new folder inherits exclude flags and gets an empty exclude list of its own.
     */
    private static Folder createNewFolder(Folder parent, String name)
    {
        Folder f = new Folder(parent, name, name);
        
        f.setExcludeFlags(Folder.ExcludeFlags.INHERIT);
        f.setExcludeList("");
        
        return f;
    }
    
    /**
     * Counts f and its descendants; a null folder, a deleted folder when filterDeleted is set, or
     * a new folder unless includeNew is set counts 0 along with its whole subtree. E.g. a root
     * with two plain children, one holding a new child, gives 3 when includeNew is false.
     */
    private static int countFolders(Folder f, boolean includeNew, boolean filterDeleted)
    {
        if (f == null)
        {
            return 0;
        }
        
        if (filterDeleted && f.isDeleted())
        {
        	return 0;
        }

        if (!includeNew && f.isNew())
        {
            return 0;
        }
        
        int total = 1;
        
        Folder [] subs = f.getSubFolders();
        for (int i = 0; i < subs.length; i++)
        {
            total += countFolders(subs[i], includeNew, filterDeleted);
        }
        return total;
    }
    
    public static void checkFolder(Folder f)
    {
    }
    
    public void check()
    {
    }
    
    private static void checkSingleFolder(Folder f)
    {
        Folder parent = f.getParentFolder();
        if (parent == null || f.isDeleted()) return;
        
        Folder [] subs = parent.getSubFolders();
        boolean found = false;
        
        for (int i = 0; i < subs.length; i++)
        {
            if (subs[i] == f)
            {
                found = true;
            }
        }
        
        if (!found)
        {
            throw new RuntimeException("BAD PARENT");
        } 
    }
    
    private static Folder upToRoot(Folder f)
    {
        if (f == null) return null;
        if (f.isDeleted()) return null;
        
        Folder parent = f.getParentFolder();
        
        if (parent == null)
        {
            return f;                
        } else {
            Folder [] subs = parent.getSubFolders();
            boolean found = false;
            
            for (int i = 0; i < subs.length; i++)
            {
                if (subs[i] == f)
                {
                    found = true;
                }
            }
            
            if (!found)
            {
                throw new RuntimeException("BAD PARENT");
            }
            return upToRoot(parent);
        }
    }
    
    private static void checkTree(Folder parent, Folder f)
    {
        if (f == null) return;
        testParent(parent, f);
        Folder [] subs = f.getSubFolders();
        for (int i =0; i < subs.length; i++)
        {
            checkTree(f, subs[i]);
        }
    }

    private static void testParent(Folder parent, Folder f)
    {
        Folder p = f.getParentFolder();
        if (p != null)
        {
            if (p != parent)
            {
                throw new RuntimeException("CHILD PARENT DIFFERENT");
            }
        }
    }
}
