/*
 * Abstract access to a file's modification time, writability and executable flag by path string;
 * only the writability check has a default, based on java.io.File.canWrite.
 */
package com.borland.cylavan.impl.util;

import java.io.File;
import java.io.IOException;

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

}
