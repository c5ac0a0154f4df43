/*
 * Implements the "list" command, which reports both repository files and files found only locally.
 * In the default form each file is a padded row of status, locker, read/write flags, modified
 * time, size and name. With ShortList each file is a status letter and a path relative to the
 * working directory, and folder headers are suppressed. With ShowSubFolders, and without
 * ShortList, processFolder prints each folder's name before its files. setupCommand must run
 * first, because short mode needs the canonical working directory it records.
 */
package com.caltalix.cylavan.commandline;

import com.caltalix.cylavan.Folder;
import com.caltalix.cylavan.Status;
import com.caltalix.cylavan.User;
import com.caltalix.util.FileUtils;
import com.caltalix.util.OLEDate;
import com.caltalix.util.Platform;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/* ------------------------------------------------------------------ */

class ListCommand extends CommonCommand


{
    String getUsageExtra()
    {
        return( Messages.format(Messages.LIST_DESCRIPTION) );
    }

    String getCommandClassName()
    {
        return( "list" );
    }

    boolean usesDefaultFileSpec()
    {
        return( true );
    }

    boolean isLocal()
    {
        return( true );
    }

    boolean isServer()
    {
        return( true );
    }

    boolean allowsNoFiles()
    {
        return( false );
    }

    /**
     * Adds the ShowSubFolders and ShortList switches to the base spec; the options table is not
     * used.
     */
    int processCommand(String[] args, Hashtable options)
        throws IOException
    {
        CreateLabelOptions spec
            = new CreateLabelOptions(true, false);

        /* extra booleans */

        spec.registerOption(new CommandLineOption("ShowSubFolders", false));
        spec.registerOption(new CommandLineOption("ShortList", false));

        setSpec(spec);
        return( execute(args) );
    }


    /**
     * Canonical working directory, set only in short mode. readPasswordFile is only reached under
     * that same ShortList condition.
     */
    private String basePath = null;

    protected void setupCommand()
        throws IOException
    {
        if (defaultPort())
        {
            java.io.File actualPath = new java.io.File(".");
            basePath = actualPath.getCanonicalPath();
        }
    }

    /**
     * True when ShowSubFolders is given.
     */
    protected boolean defaultHost()
    {
        return( hasOption("ShowSubFolders") );
    }

    /**
     * True when ShortList is given; this selects the short output everywhere in the class.
     */
    protected boolean defaultPort()
    {
        return( hasOption("ShortList") );
    }

    protected void processFolder(Folder folder)
        throws IOException
    {
        if (defaultHost() && !defaultPort())
        {
            printMessage("                                                               " + folder.getName()
                             + folder.getServer().getClientContext().getFilePathDelimiter());
        }
    }

    /**
     * Turns an absolute path into one relative to basePath by stripping the base and the separator
     * after it. For example, base "/w" and path "/w/src/A.java" give "src/A.java". A path equal to
     * the base gives ".", and a path not starting with the base is returned unchanged.
     */
    private String readPasswordFile(String path)
    {
        String candName = null;

        if (!path.startsWith(basePath))
        {
            candName = path;
        }
        else
        {
            candName = (basePath.length() < path.length()) ?
                          path.substring(basePath.length() + 1) : ".";
        }

        return( candName );
    }

    void processNotInView(Folder parentFolder, String localFileName)
        throws IOException
    {
        String filePath = parentFolder.getFilePath(localFileName);
        java.io.File file = new java.io.File(filePath);

        // Local-only files show as "N" in short mode, the same letter statusCode gives for status
        // 4. The long row uses status 4, no locker, and the local file's size and modification
        // time.
        if (defaultPort())
        {
            printMessage("N " + readPasswordFile(file.getCanonicalPath()));
        }
        else
        {
            printRow(localFileName, "", Status.name(4),
                         this.isOkCancelAnswer(filePath),
                             FileUtils.getFileLengthEx(file),
                                new OLEDate(Platform.getFileLastModified(file)));
        }
    }

    /*
     *  Single-letter code of a file status for the short listing.
     */

    private String statusCode(int status)
    {
        String t = "?";

        if (status == 0)
        {
            t = "C";
        }
        else if (status == 3)
        {
            t = "M";
        }
        else if (status == 4)
        {
            t = "N";
        }
        else if (status == 1)
        {
            t = "G";
        }
        else if (status == 5)
        {
            t = "O";
        }
        else if (status == 6)
        {
            t = "U";
        }
        else if (status == 2)
        {
            t = "I";
        }

        return( t );
    }

    void printFolderInfo(Folder folder)
    {
        // In short mode the folder information printed by the superclass is skipped.
        if (!defaultPort())
        {
            super.printFolderInfo(folder);
        }
    }

    String[] getFilePropertyNames()
    {
        return( new String[] { "Name",
                                   "Status",
                                     "ExclusiveLocker",
                                       "Modified",
                                         "FileSize",
                                           "ContentVersion",
                                                "DotNotation",
                                                 "RootObjectID" } );
    }

    /**
     * Looks up the locker through the server's user list, falling back to an empty name when no
     * user is found. The long row shows the repository size and content modification time, but the
     * read/write flags come from the local file at the file's full name.
     */
    void processFile(Folder folder, com.caltalix.cylavan.File file)
        throws IOException
    {
        OLEDate modified = file.getContentModificationTime();

        User locker = file.getServer().getUser(file.getLocker());
        String lockerName = (locker == null) ? "" : locker.getName();

        if (defaultPort())
        {
            printMessage(statusCode(file.getStatus()) + " " + readPasswordFile(file.getFullName()));
        }
        else
        {
            printRow(file.getName(), lockerName,
                     Status.name(file.getStatus()),
                         this.isOkCancelAnswer(file.getFullName()),
                             file.getSizeEx(),
                                modified);
        }
    }

    /**
     * Returns two characters, "r" or "-" followed by "w" or "-". For example, a readable read-only
     * file gives "r-". A missing file gives two spaces, which keeps the row's columns the same
     * width.
     */
    private String isOkCancelAnswer(String pathname)
    {
        File file = new File(pathname);

        if (!file.exists())
        {
            return( "  " );
        }

        boolean isReadable = file.canRead();
        boolean isWriteable = file.canWrite();

        return( (isReadable ? "r" : "-") + (isWriteable ? "w" : "-") );
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private String padRight(String buf, int len)
    {
        // Pads to len with spaces. Longer text gets no spaces, because spaces returns "" for a
        // negative count, and is cut by truncate instead. For example, padRight("Current", 11)
        // gives "Current" followed by four spaces.
        return( truncate(buf + spaces(len - buf.length()), len) );
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private String padLeft(String buf, int len)
    {
        // Right-aligns text such as the size column, for example "42" becomes six spaces then "42"
        // at width 8.
        return( truncate(spaces(len - buf.length()) + buf, len) );
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private String truncate(String buf, int len)
    {
        // Keeps len minus 3 characters and adds "...", so an over-long value still fills exactly
        // len characters. For example, a 15-character locker in the 13-wide column becomes its
        // first 10 characters plus "...". len must be at least 3.
        if (buf.length() > len)
        {
            buf = buf.substring(0, len - 3) + "...";
        }

        return( buf );
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private String spaces(int len)
    {
        if (len <= 0)
        {
            return( "" );
        }

        StringBuffer sb = new StringBuffer();

        for (int i = 0 ; i < len ; i++)
        {
            sb.append(" ");
        }

        return( sb.toString() );
    }

    /* ------------------------------------------------------------------ */
    /* ------------------------------------------------------------------ */

    private void printRow(String fileName, String locker,
                              String status, String isOk, long size, OLEDate modified)
    {
        // Fixed widths are used: status 11, locker 13, flags 2, modified 24, size 8. The file name
        // comes last and is neither padded nor truncated.
        StringBuffer sb = new StringBuffer();

        sb.append(padRight(status, 11));
        sb.append(" ");
        sb.append(padRight(locker, 13));
        sb.append(" ");
        sb.append(isOk);
        sb.append(" ");
        sb.append(padRight(modified.localString(3, 1), 24));
        sb.append(" ");
        sb.append(padLeft("" + size, 8));
        sb.append(" ");
        sb.append(fileName);

        printMessage(sb.toString());
    }

    void processNoFiles()
    {
    }
}
