package com.caltalix.cylavan;

/**
 * These utility functions help you locate useful objects based on known
 * information, typically provided by the user at runtime from GUI or
 * command prompt. Functions are provided to open servers, projects, views
 * and folders.
 */

public class CylaVanFinder 
{
    /**
     * Only static methods are offered, so no instances are made.
     */
    private CylaVanFinder() {}

    /**
     * Open a server.
     * @param url CylaVanURL with which to connect.
     * @return Server connected using the CylaVanURL
     * @see com.caltalix.cylavan.CylaVanURL
     */
    public static Server openServer(String url)
    {
        try
        {
            // URL parsing and connecting happen in the implementation finder. Its result is
            // wrapped, and runtime failures go through Server.wrap, as in every method here.
            return Server.wrap(com.borland.cylavan.impl.CylaVanFinder.openServer(url));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Open a project
     * @return Project connected using the CylaVanURL
     * @see com.caltalix.cylavan.CylaVanURL
     */
    public static Project openProject(String url)
    {
        try
        {
            return Project.wrap(com.borland.cylavan.impl.CylaVanFinder.openProject(url));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Open a view with an override view
     * @return View connected using the CylaVanURL
     * @see com.caltalix.cylavan.CylaVanURL
     */
    public static View openViewWithOverride(String url, String baseline)
    {
        try
        {
            // The baseline string is forwarded unchanged with the URL, and interpreting it is left
            // to the implementation finder.
            return View.wrap(com.borland.cylavan.impl.CylaVanFinder.openViewWithOverride(url, baseline));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Opens a view
     * @return View that is connected to the CylaVan server
     * @param url CylaVan URL that is used to open the view.
     * @see #openViewWithOverride
     */
    public static View openView(String url)
    {
        try
        {
            return View.wrap(com.borland.cylavan.impl.CylaVanFinder.openView(url));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Opens a folder with an override folder
     * @return Folder that is overridden by overrideURL
     * @param url CylaVan URL that is used to open the folder.
     * @see #openFolder
     */
    public static Folder openFolderWithOverride(String url, String overrideURL)
    {
        try
        {
            // overrideURL is forwarded unchanged alongside url.
            return Folder.wrap(com.borland.cylavan.impl.CylaVanFinder.openFolderWithOverride(url, overrideURL));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Opens a folder
     * @return Folder opened from the URL
     * @param url CylaVan URL that is used to open the folder.
     * @see #openFolderWithOverride
     */
    public static Folder openFolder(String url)
    {
        try
        {
            return Folder.wrap(com.borland.cylavan.impl.CylaVanFinder.openFolder(url));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Finds a folder with a name set into its description
     * @return Matching folder object.
     */
    public static Folder findFolder(Folder folder,             
                             String description) 
    {
        try
        {
            // A null folder is passed on as null rather than unwrapped, so the null case is
            // decided by the implementation finder.
            return Folder.wrap(com.borland.cylavan.impl.CylaVanFinder.findFolder(folder == null ? null : folder.unwrapFldr(), description));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }                                 

    /**
     * Finds a subfolder of a folder with a name set into its description
     * @return Matching folder object.
     */
    public static Folder findSubFolder(Folder folder,
                             String description)
    {
        try
        {
            // Same null handling as findFolder; only the search entry point differs.
            return Folder.wrap(com.borland.cylavan.impl.CylaVanFinder.findSubFolder(folder == null ? null : folder.unwrapFldr(), description));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

    /**
     * Finds a file with a name set into its description. Specify if you want to 
     * recursively search.
     * @param fullSearch If true, the search will be recursive.
     * @return Matching file object.
     */
    public static File findFile(Folder folder, String description, boolean fullSearch)
    {
        try
        {
            // fullSearch is forwarded as given, and true requests a recursive search through
            // subfolders.
            return File.wrap(com.borland.cylavan.impl.CylaVanFinder.findFile(folder == null ? null : folder.unwrapFldr(), description, fullSearch));
        }
        catch (RuntimeException e)
        {
            throw Server.wrap(e);
        }
    }

}
