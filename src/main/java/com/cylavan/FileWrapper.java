/*
 * A thin wrapper around one java.io.File, forwarding size, existence and path queries to it.
 */
package com.cylavan;

import java.io.File;
import java.io.IOException;

/**
 * Wraps a java.io.File.
 */
public class FileWrapper
{
    /**
     * Wraps a java.io.File; each method passes straight through to it.
     */
    private File m_file = null;

    public FileWrapper(String strPath)
    {
        super();

        // The path is not checked, so it may name a file that does not exist.
        m_file = new File(strPath);
    }

    public long length()
    {
        // java.io.File returns 0 when the file does not exist, so 0 does not prove the file is
        // empty.
        return this.m_file.length();
    }

    public boolean exists()
    {
        return this.m_file.exists();
    }

    /**
     * Throws IOException when the path cannot be resolved on the file system.
     */
    public String getCanonicalPath()
        throws IOException
    {
        return this.m_file.getCanonicalPath();
    }

    public String getAbsolutePath()
    {
        // A relative path is resolved against the process's current directory.
        return this.m_file.getAbsolutePath();
    }

    public String getPath()
    {
        return this.m_file.getPath();
    }

    public String getName()
    {
        // Only the last path component, without any parent directories.
        return this.m_file.getName();
    }

    /**
     * Returns null when the path names no parent, for example a bare file name.
     */
    public String getParent()
    {
        return this.m_file.getParent();
    }
}
