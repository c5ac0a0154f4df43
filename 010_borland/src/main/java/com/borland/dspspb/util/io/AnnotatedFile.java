/*
 * Extends File with per-file metadata: a caption, a character encoding with a flag for whether a
 * byte order mark goes with it, a history flag, a delete-on-exit flag and a snapshot of the
 * modification time. getFile turns any File into one, and its two-argument form copies an origin's
 * metadata onto a newly made wrapper. isUnsync compares the snapshot with the current timestamp
 * until rememberLastModified takes a new one.
 */
package com.borland.dspspb.util.io;

import java.io.File;

public class AnnotatedFile extends File
{
    public static AnnotatedFile getFile(File file)
    {
        if (file instanceof AnnotatedFile)
            return (AnnotatedFile)file;
        return file != null ? new AnnotatedFile(file.getPath()) : null;
    }

    public static AnnotatedFile getFile(File file, AnnotatedFile origin)
    {
        AnnotatedFile aFile = getFile(file);
        // Only a newly made wrapper differs from file, so an AnnotatedFile passed in keeps its own
        // metadata and origin is ignored; a null file gives null on both sides, so nothing is
        // copied.
        if (aFile != file && origin != null)
        {
            aFile.setEncoding(origin.getEncoding());
            // Must come after setEncoding, which clears the flag.
            aFile.setBOMed(origin.isBOMed());
            aFile.setCaption(origin.getCaption());
            // The timestamp is read from the new path, not copied from origin.
            aFile.rememberLastModified();
            aFile.keepInHistory(origin.keepInHistory());
            aFile.setDeleteOnExit(origin.isDeleteOnExit());
        }
        return aFile;
    }

    public static String getQName(File file)
    {
        String caption = file instanceof AnnotatedFile ? ((AnnotatedFile)file).getCaption() : null;
        String name = file.getAbsolutePath();
        // For example caption "Spec" and path /a/x.txt give "Spec (/a/x.txt)".
        if (caption != null)
            name = caption + " (" + name + ")";
        return name;
    }

    public AnnotatedFile(String parent, String child)
    {
        super(parent, child);
    }

    public AnnotatedFile(File parent, String child)
    {
        super(parent, child);
    }

    public AnnotatedFile(String pathname)
    {
        super(pathname);
    }

    public boolean isUnsync()
    {
        return myLastModified != lastModified();
    }

    public void rememberLastModified()
    {
        myLastModified = lastModified();
    }

    public String getCaption()
    {
        return myCaption;
    }

    public void setCaption(String caption)
    {
        myCaption = caption;
    }

    public String getEncoding()
    {
        return myEncoding;
    }

    public void setEncoding(String encoding)
    {
        myEncoding = encoding;
        isBOMed = false;
    }

    public boolean isBOMed()
    {
        return isBOMed;
    }

    public void setBOMed(boolean set)
    {
        isBOMed = set;
    }

    public boolean keepInHistory()
    {
        return !noHistory;
    }

    public void keepInHistory(boolean keep)
    {
        noHistory = !keep;
    }

    public boolean isDeleteOnExit()
    {
        return deleteOnExit;
    }

    public void setDeleteOnExit(boolean set)
    {
        deleteOnExit = set;
    }

    /**
     * The initializer runs after the File constructor has set the path, so the snapshot is of this
     * file; a missing file snapshots as 0.
     */
    private long myLastModified = lastModified();
    private String myCaption;
    private String myEncoding;
    private boolean isBOMed = false;
    /**
     * Stored inverted so that the false default means the file is kept in history.
     */
    private boolean noHistory = false;
    private boolean deleteOnExit = false;
}
