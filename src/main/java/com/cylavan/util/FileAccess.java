package com.cylavan.util;

import com.borland.cylavan.impl.util.Attributes;

import java.io.File;
import java.io.IOException;

/**
 * Access to the file attributes that java.io.File does not reach on every platform. Platform
 * picks the implementation: NativeFileAccess where its library loads, else a pure Java one.
 */
public abstract class FileAccess
{
    public abstract long getLastModified(String file) throws IOException;

    public abstract void setLastModified(String file, long time) throws IOException;

    public boolean getCanWrite(String path) throws IOException
    {
        return (new File(path)).canWrite();
    }

    public abstract void setCanWrite(String file, boolean canWrite) throws IOException;

    public abstract boolean getIsExecutable(String file) throws IOException;

    public abstract void setIsExecutable(String path, boolean isExecutable) throws IOException;

    public abstract long getFileLength(String path) throws IOException;

    /**
     * True if the drive (for example "X:") is a network drive.
     */
    public abstract boolean isRemoteDrive(String drive);

    /**
     * Fills in each entry's attributes from the file at its path.
     */
    public abstract void loadFileAttributes(Attributes[] attrs);
}
