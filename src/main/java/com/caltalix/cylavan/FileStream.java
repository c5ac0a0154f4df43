package com.caltalix.cylavan;

import com.caltalix.util.MD5;

import java.io.IOException;

/**
 * Static helpers over the impl FileStream. RuntimeExceptions go through
 * FileBasedStatusManager.wrap; IOException propagates as is.
 */
public class FileStream
{
    /**
     * Computes the sync MD5 of the file into the given MD5 object.
     * Fails with an IOException if the result does not fit in an int.
     **/
    public static int computeSyncMD5(java.io.File file, MD5 fileMD5)
        throws IOException
    {
        try
        {
	    long result = computeSyncMD5Ex(file, fileMD5);
	    // The int variant rejects results that do not fit. A result of 3,000,000,000 exceeds
	    // Integer.MAX_VALUE (2,147,483,647) and throws IOException rather than casting to a
	    // negative int. The Ex variant returns the full long.
	    if (result > Integer.MAX_VALUE)
		throw new IOException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] { new Long(result) }));
            return (int)result;
        }
        catch (RuntimeException ex)
        {
            throw FileBasedStatusManager.wrap(ex);
        }
    }

    /**
     * Computes the sync MD5 of the file into the given MD5 object.
     **/
    public static long computeSyncMD5Ex(java.io.File file, MD5 fileMD5)
        throws IOException
    {
        try
        {
            // A null MD5 is passed to the impl as null instead of being unwrapped.
            return com.borland.cylavan.impl.FileStream.computeSyncMD5(file, fileMD5 == null ? null : fileMD5.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw FileBasedStatusManager.wrap(ex);
        }
    }

    /**
     * Computes the compare MD5 of the file into the given MD5 object.
     * Fails with an IOException if the result does not fit in an int.
     **/
    public static int computeCompareMD5(java.io.File file, boolean ignoreWS, boolean ignoreCR, MD5 fileMD5)
        throws IOException
    {
        try
        {
	    long result = computeCompareMD5Ex(file, ignoreWS, ignoreCR, fileMD5);
	    // Same bound as computeSyncMD5: results above Integer.MAX_VALUE throw rather than being
	    // cast.
	    if (result > Integer.MAX_VALUE)
		throw new IOException(Res.formatKey("FILE_TOO_LARGE_FMT", new Object[] { new Long(result) }));
            return (int)result;
        }
        catch (RuntimeException ex)
        {
            throw FileBasedStatusManager.wrap(ex);
        }
    }

    /**
     * Computes the compare MD5 of the file into the given MD5 object.
     **/
    public static long computeCompareMD5Ex(java.io.File file, boolean ignoreWS, boolean ignoreCR, MD5 fileMD5)
        throws IOException
    {
        try
        {
            // A null MD5 is passed to the impl as null.
            return com.borland.cylavan.impl.FileStream.computeCompareMD5(file, ignoreWS, ignoreCR, fileMD5 == null ? null : fileMD5.unwrap());
        }
        catch (RuntimeException ex)
        {
            throw FileBasedStatusManager.wrap(ex);
        }
    }
}
