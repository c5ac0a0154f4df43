package com.caltalix.cylavan.elite.runtimeinstaller;

import com.caltalix.cylavan.File;
import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Item;
import com.caltalix.cylavan.Project;
import com.caltalix.cylavan.Server;
import com.caltalix.cylavan.CylaVanFinder;
import com.caltalix.util.Platform;

import java.io.IOException;

/**
 * Creates a new project on a server and fills its root folder from a SourceContentIterator.
 */
public class RuntimeInstaller
{
    private static final String STARFLOW_EXTN_PROJECT_NAME =
        "StarFlow Extensions";

    /**
     * Adds a new project to the specified server using the files contained
     * in the source iterator.
     *
     * @param materials The layout for the new project.
     * @param workingRoot The default working directory name to use for
     *     the new project.
     *
     * @throws IOException if one or more resources (i.e. files and
     *     folders) cannot be moved from the source iterator to the
     *     internal archive.
     * @throws IllegalStateException if the project already exists.
     */
    public static Project createProject(final Server server,
                                        final String projectName,
                                        final SourceContentIterator materials,
                                        final String workingRoot)
        throws IOException
    {
        // The name match is case-insensitive, so a name differing only in case also counts as
        // existing.
        final Project existing = findProject(server, projectName);

        if (existing != null)
        {
            throw new IllegalStateException(
                "The project " + projectName + " already exists " +
                "in this repository.  " + getToolName() + " only " +
                "supports new installations, not upgrades.");
        }

        final Project ret = new Project(server, projectName, workingRoot);

        ret.update();   // pushes data into the remote repository

        final Folder root = ret.getDefaultView().getRootFolder();

        // The iterator is consumed once. Each entry's separator comes from the entry itself, so
        // file-system and ZIP sources both work.
        while (materials.hasNext())
        {
            final SourceContent content = materials.next();

            System.out.println("Adding " + content.getPath());
            if (content.isDirectory())
            {
                // Directories are created explicitly so that empty ones also appear in the
                // project.
                findOrCreateFolder(root, content.getPath(),
                    content.getPathSeparator());
            }
            else
            {
                // Splits the path into the parent folder path and the file name.
                final String folderPath =
                    Utils.dropLastSegment(content.getPath(),
                        content.getPathSeparator());
                final String fileName =
                    Utils.extractLastSegment(content.getPath(),
                        content.getPathSeparator());
                final Folder folder =
                    findOrCreateFolder(root, folderPath,
                        content.getPathSeparator());
                final File f = new File(folder);

                f.addFromStream(content.getContents(), fileName, "", "",
                    Item.LockType.UNCHANGED, false);
            }
        }
        return(ret);
    }

    /**
     * Looks for a project with the specified name in the specified
     * server.  Returns the Project if found, null otherwise.
     *
     * @param name Name of the project to search for.
     * @return The project with the specified name if found,
     *     null otherwise.
     */
    public static Project findProject(final Server server, final String name)
    {
        Project ret = null;
        final Project[] projects = server.getProjects();

        for (int i = 0; i < projects.length; i++)
        {
            // The first case-insensitive match wins. Null is returned when no project matches.
            if (projects[i].getName().equalsIgnoreCase(name))
            {
                ret = projects[i];
                break;
            }
        }
        return(ret);
    }

    /**
     * Finds the folder at the given path below base, creating it and any
     * missing parent folders.
     */
    public static Folder findOrCreateFolder(final Folder base,
                                            final String path,
                                            final String delimiter)
        throws IOException
    {
        // An empty path stands for base itself and is returned without creating anything.
        Folder ret = CylaVanFinder.findFolder(base, path);

        if (!"".equals(path) && (ret == null))
        {
            // Makes sure the parent exists first. Each level is one segment shorter, which ends
            // the recursion at the empty path.
            findOrCreateFolder(base, Utils.dropLastSegment(path, delimiter),
                delimiter);
            // The parent is looked up again because the recursive call may just have created it.
            ret = new Folder(CylaVanFinder.findFolder(base,
                Utils.dropLastSegment(path, delimiter)));
            ret.setName(Utils.extractLastSegment(path, delimiter));
            // Stores the folder on the server so that later findFolder lookups can see it.
            ret.update();
        }
        return(ret);
    }

    public static String getToolName()
    {
        final String fullName = RuntimeInstaller.class.getName();

        // "...runtimeinstaller.RuntimeInstaller" becomes "RuntimeInstaller". A name without a dot
        // is returned whole, since -1 + 1 = 0.
        return(fullName.substring(fullName.lastIndexOf(".") + 1));
    }

    /**
     * Adds a new project to the specified server using the files
     * contained in the source iterator.
     *
     * @param projectName The name for the new project.
     * @param sources The layout for the new project.
     * @param defaultWorkingFolder The default working directory name to
     *                             use for the new project.
     *
     * @throws IOException if one or more resources (i.e. files and folders)
     *         cannot be moved from the source iterator to the internal
     *         archive.
     * @throws IllegalStateException if the project already exists.
     */
    public static Project run(final Server s, final String projectName,
                              final SourceContentIterator sources,
                              final String defaultWorkingFolder)
        throws IOException
    {
        return(createProject(s, projectName, sources, defaultWorkingFolder));
    }

    /**
     * Loads the materials from the specified argument and invokes
     * run().
     *
     * @param configurationPath Path to the extension configuration.
     * @param args Command-line arguments.  index=0 is the location of the
     *        source materials.
     *
     * @see #run
     */
    public static Project main(final Server s, final String[] args,
                               final String configurationPath)
        throws Exception
    {
        // Declared outside the try so that the finally block can close it. It stays null if
        // args[0] is absent or the handler constructor throws.
        SourceContentHandler srcContentHandler = null;

        try
        {
            final java.io.File rawSource = new java.io.File(args[0]);
            SourceContentIterator sources;

            // A directory is walked on disk. Anything else is opened as a ZIP file.
            if (rawSource.isDirectory())
            {
                srcContentHandler =
                    new FileSystemContentHandler(rawSource);
                sources = srcContentHandler.iterator();
            }
            else
            {
                srcContentHandler = new ZipContentHandler(rawSource);
                sources = srcContentHandler.iterator();
            }
            // The project name is fixed. The working folder is configurationPath, then the
            // platform delimiter, then that name: for example "/cfg" with "/" gives "/cfg/StarFlow
            // Extensions".
            return(RuntimeInstaller.run(s, STARFLOW_EXTN_PROJECT_NAME, sources,
                   configurationPath + Platform.getFilePathDelim() +
                   STARFLOW_EXTN_PROJECT_NAME));
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // Closes the handler only after run() has finished reading every entry, whether or not
            // it succeeded.
            if (srcContentHandler != null)
            {
                srcContentHandler.close();
            }
        }
    }

    public static String usage()
    {
        final String eol = System.getProperty("line.separator");
        String ret;

        ret = "usage: RuntimeInstaller project default-working source" + eol;
        ret += "   project          Specify the destination for the runtime files" +
               eol;
        ret += "                    in the form user:password@host:port/Project" +
               eol;
        ret += "   default-working  Directory path used as the default working" +
               eol;
        ret += "                    directory for the project" + eol;
        ret += "   source           Location of the files and folders to add to the" +
               eol;
        ret += "                    project.  If the source is a file, it is assumed" +
               eol;
        ret += "                    to be a ZIP file containing the contents of the" +
               eol;
        ret += "                    root folder of the project (and all descendants)." +
               eol;
        ret += "                    If the source is a directory, the contents of the" +
               eol;
        ret += "                    directory will be added to the root folder of the" +
               eol;
        ret += "                    project." + eol;
        return(ret);
    }
}
