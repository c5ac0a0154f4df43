/*
 * Static helpers that turn user input and local directories into folders. createNewFolder rewrites
 * the requested working folder relative to the parent's path, optionally adds child folders
 * mirroring a NodeDescription tree, and saves the new folder. getDisplayableFolderTree walks a
 * local directory depth-first into a NodeDescription tree. It skips the .sbas directory and any
 * names matched by the nearest saved ancestor folder's exclude list, and reports progress and
 * cancellation through an optional OperationControl. findFolder searches saved folders by item ID.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.OperationControl;
import com.borland.cylavan.gui.util.Hashtable;
import com.borland.cylavan.gui.view.ItemPropertyIcons;
import com.cylavan.Folder;
import com.borland.cylavan.impl.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

public class FolderModel
{
    public static final String EMPTY_STRING = "";

    private static final String FILE_SEPARATOR = "file.separator";
    private static final String DOT_DOT_STRING = "..";
    private static final String SBAS_FOLDER = ".sbas";

    public static final String MOVE = "MOVE";
    public static final String COPY = "COPY";

    //creates and saves a new child folder of the given parent
    public static Folder createNewFolder(Folder parent, String name, String desc,
                                         String workingFolder, NodeDescription folders)
    {
        // A null parent yields null and creates nothing; workingFolder must not be null because it
        // is trimmed.
        if (parent != null)
        {
            //if working folder blank set to name
            if (workingFolder.trim().equals(EMPTY_STRING))
            {
                workingFolder = name;
            }
            else //relative to parent check
            {
                // Runs when the working folder is neither the parent path itself nor below it, and
                // tries to express it relative to the parent through their shared leading
                // components.
                if (!workingFolder.trim().equals(parent.getPath())
                        && !workingFolder.trim().startsWith(parent.getPath() + System.getProperty(FILE_SEPARATOR)))
                {
                    String sep = System.getProperty(FILE_SEPARATOR);
                    StringTokenizer workingToken = new StringTokenizer(workingFolder, sep);
                    StringTokenizer parentToken = new StringTokenizer(parent.getPath(), sep);

                    int total = parentToken.countTokens();
                    int count = 0;
                    String last = EMPTY_STRING;

                    boolean useLast = true;

                    //parse parent path
                    while (parentToken.hasMoreTokens())
                    {
                        // Compares path components pairwise; count ends as the number of leading
                        // components shared.
                        String p = parentToken.nextToken();
                        if (workingToken.hasMoreTokens())
                        {
                            last = workingToken.nextToken();
                            if (p.equals(last))
                            {
                                ++count;
                            }
                            else
                            {
                                break;
                            }
                        }
                        else
                        {
                            // The working folder ran out of components, so it is a prefix of the
                            // parent path and has no component left to append.
                            useLast = false;
                            break;
                        }
                    }

                    // Example with separator "/": parent "/a/b/c" and working folder "/a/b/x/y"
                    // share 2 components, so one ".." is emitted for "c", then "x" and "y" follow,
                    // giving "../x/y". A working folder of "/a/b" gives "../". With no shared
                    // first component the input is kept as given.
                    if (count >= 1)
                    {
                        String res = EMPTY_STRING;
                        for (int i = 0; i < total-count; i++)
                        {
                            res += DOT_DOT_STRING + sep;
                        }
                        if (useLast)
                        {
                            res += last;
                            if (workingToken.hasMoreTokens())
                            {
                                res += sep;
                            }
                        }
                        while (workingToken.hasMoreTokens())
                        {
                            res+=workingToken.nextToken();
                            if (workingToken.hasMoreTokens())
                            {
                                res+=sep;
                            }
                        }
                        workingFolder = res;
                    }
                }
                else if (workingFolder.trim().length() != parent.getPath().length())
                {
                    workingFolder = workingFolder.substring(parent.getPath().length() + 1);
                }
            }

            Folder newFolder = new Folder(parent, name, workingFolder);

            newFolder.setDescription(desc);

            //build up derived folders
            if (folders != null)
            {
                // Child folders are created under the new folder before update is called on it.
                buildDerivedFolders(folders, newFolder);
            }

            newFolder.update(); //save changes

            ItemPropertyIcons.folderStates.clear(); //created or deleted a folder clear cache so status update correctly

            return newFolder;
        }
        return null;
    }

    //creates child folders mirroring the node tree
    public static void buildDerivedFolders(NodeDescription folders, Folder parent)
    {
        for (int i = 0; i < folders.getChildCount(); i++)
        {

            String nodeName = folders.getChildAt(i).toString();
            // Each node's text serves as both the child's name and its working folder; these
            // children are not updated here.
            Folder fold = new Folder(parent, nodeName, nodeName);
            buildDerivedFolders(folders.getChildAt(i), fold);
        }
    }

    //gets a displayable representation of a folder tree
    public static NodeDescription getDisplayableFolderTree(Folder parent, File dir, OperationControl control)
            throws IOException
    {
        // A File with an empty name, such as a file-system root, gives no tree and triggers no
        // progress callbacks.
        if (dir.getName().trim().equals(EMPTY_STRING))
        {
            return null;
        }
        if (control != null)
        {
            control.start(null, -1, null);
        }
        Hashtable paths = new Hashtable();

        NodeDescription result = null;

        if (validDirectory(parent, dir))
        {
            if (control != null)
            {
                control.next(dir.getPath());
            }
            result = new NodeDescription(null, dir.getName(), dir);
            // The root's canonical path is recorded so a link leading back to it is not walked
            // again.
            paths.put(dir.getCanonicalPath(), dir);
            buildDerivedNodes(parent, result, dir, paths, control);
        }
        else
        {
            // A directory that is missing, not a directory, or excluded still gets a single node
            // with no children.
            result = new NodeDescription(null, dir.getName(), dir);
        }

        if (control != null)
        {
            control.done();
        }

        return result;
    }

    /**
     * Recurses depth-first into each allowed subdirectory name under dir. paths holds the
     * canonical paths already added, which stops cycles through links and duplicate visits. A
     * cancel seen through control stops the walk and leaves the partial tree in place.
     */
    public static void buildDerivedNodes(Folder parentFolder, NodeDescription parent, File dir, Hashtable paths,
                                         OperationControl control) throws IOException
    {
        String[] folderNames = LocalFileCache.getCachedLocalFolderNames(dir);

        if (folderNames != null)
        {
            for (int i = 0; i < folderNames.length; i++)
            {
                // Cancellation is checked before each entry, so a long scan stops at the next
                // name.
                if (control != null && control.isCanceled())
                {
                    return;
                }

                if (validFolderName(folderNames[i], parentFolder))
                {
                    File f = new File(dir, folderNames[i]);
                    if (!paths.containsKey(f.getCanonicalPath()))
                    {
                        if (control != null)
                        {
                            control.next(f.getPath());
                        }

                        NodeDescription node = new NodeDescription(parent, f.getName(), f);
                        parent.addChild(node);
                        paths.put(f.getCanonicalPath(), f);
                        buildDerivedNodes(parentFolder, node, f, paths, control);
                    }
                }
            }
        }
    }

    private static boolean validDirectory(Folder parent, File dir)
    {
        if (!dir.isDirectory())
        {
            return false;
        }
        String name = dir.getName();
        return validFolderName(name, parent);
    }

    private static boolean validFolderName(String name, Folder parent)
    {
        // The .sbas directory is rejected in any letter case.
        if (name.equalsIgnoreCase(SBAS_FOLDER))
        {
            return false;
        }

        //check for excluded folder
        if (isFolderExcluded(parent, name))
        {
            return false;
        }

        return true;
    }

    //find a folder in the folder hierarchy
    public static Folder findFolder(Folder f, int itemID)
    {
        // A new, unsaved folder returns null without searching below it, so saved folders under a
        // new one are not found.
        if (f == null || f.isNew())
        {
            return null;
        }
        else if (f.getItemID() == itemID)
        {
            return f;
        }
        else
        {
            Folder[] subs = f.getSubFolders();

            for (int i = 0; i < subs.length; i++)
            {
                Folder tmp = findFolder(subs[i], itemID);
                if (tmp != null)
                {
                    return tmp;
                }
            }
        }
        return null;
    }

    /**
     * Climbs past new folders to the nearest saved ancestor, or returns null when none is saved.
     */
    private static Folder getExistingParent(Folder f)
    {
        if (f == null)
        {
            return null;
        }
        Folder test = f;
        while (test != null && test.isNew())
        {
            test = test.getParentFolder();
        }
        return test;
    }

    private static boolean isFolderExcluded(Folder parent, String folderName)
    {
        // Exclude lists are read from the nearest saved folder, because new folders are skipped.
        parent = getExistingParent(parent);

        if (parent == null) //nothing to compare
        {
            return false;
        }

        folderName += "/"; //needs to end with slash

        String excludes = parent.getEffectiveExcludeList();

        // For example, "bin" is matched as "bin/" against the effective exclude list, with case
        // sensitivity taken from the server's client context.
        return FileUtils.matchPatternList(folderName, excludes,
                                parent.getServer().getClientContext().getCaseSensitiveFileNames());
    }
}
