/*
 * Base type for reading and setting file attributes by path. Subclasses supply most of the
 * operations. If m_wrap is set, getCanWrite, equals and hashCode defer to the wrapped impl.util
 * object; otherwise they fall back to java.io.File and to object identity.
 */
package com.caltalix.util;

import java.io.File;
import java.io.IOException;

public abstract class FileAccess
{
    protected com.borland.cylavan.impl.util.FileAccess m_wrap = null;

    public com.borland.cylavan.impl.util.FileAccess unwrap () { return m_wrap; }
    public abstract long getLastModified (String inPath) throws IOException;
    public abstract void setLastModified (String inPath, long inLastModified) throws IOException;

    public boolean getCanWrite (String inPath) throws IOException
    {
        // If nothing is wrapped, the answer comes from java.io.File.canWrite on the given path.
        if (m_wrap != null)
        {
            return unwrap ().getCanWrite (inPath);
        }
        return new File (inPath).canWrite ();
    }

    public abstract void setCanWrite (String inPath, boolean inCanWrite) throws IOException;
    public abstract boolean getIsExecutable (String inPath) throws IOException;
    public abstract void setIsExecutable (String inPath, boolean inIsExecuteable) throws IOException;

    public boolean equals (Object rhs)
    {
        if (rhs instanceof FileAccess)
        {
            if (m_wrap != null)
            {
                return unwrap ().equals (((FileAccess)rhs).unwrap ());
            }
            else
            {
                // Without a wrapped object, equality is identity, which matches the default
                // hashCode used below in the same case.
                return this == rhs;
            }
        }
        else
        {
            return false;
        }
    }

    public int hashCode ()
    {
        if (m_wrap != null)
        {
            return unwrap ().hashCode ();
        }

        // This follows the same rule as equals: the wrapped object's hash when one is present,
        // otherwise the identity-based hash.
        return super.hashCode ();
    }

}
