package com.caltalix.cylavan;

import com.caltalix.util.MD5;

import java.io.IOException;
import java.io.InputStream;

/**
 * File stream utilities.
 */
public class FileStream
{
  /**
   * Compute the synchronization MD5 check sum on the given file.
   */
  public static int computeSyncMD5(java.io.File p_file, MD5 p_checkSum)
    throws IOException
  {
    try {
		// Delegates to the long variant, which handles a null checksum and wraps exceptions.
		long size = com.caltalix.cylavan.FileStream.computeSyncMD5Ex(p_file, p_checkSum);

		// The int variants reject sizes above Integer.MAX_VALUE (2147483647) with an IOException.
		// Without this, 3000000000 would cast to -1294967296.
		if (size > Integer.MAX_VALUE) {
			throw new IOException(Res.formatKey(Res.FILE_TOO_LARGE_FMT, new Object[] { new Long(size) }));
		}

		return (int) size;
    }
    catch (RuntimeException runtimeException) {
      // Runtime failures here go through FileBasedStatusManager.wrap, not Server.wrap as in the
      // other wrappers.
      throw FileBasedStatusManager.wrap(runtimeException);
    }
  }
  
  public static long computeSyncMD5Ex(java.io.File p_file, MD5 p_checkSum)
  throws IOException
  {
    try {
		// A null checksum is passed to the impl as null. Otherwise its impl MD5 is used.
		return com.borland.cylavan.impl.FileStream.computeSyncMD5(p_file, p_checkSum == null ? null : p_checkSum.unwrap());
    }
    catch (RuntimeException runtimeException) {
      throw FileBasedStatusManager.wrap(runtimeException);
    }
  }

  /**
   * Compute the comparison MD5 check sum on the given file.
   */
  public static int computeCompareMD5(java.io.File p_file,
                                      boolean p_bIsTextFile, boolean p_bFirstBinary,
                                      MD5 p_checkSum)
    throws IOException
  {
    try {
		long size = com.caltalix.cylavan.FileStream.computeCompareMD5Ex(p_file, p_bIsTextFile, p_bFirstBinary, p_checkSum);
		// The same overflow guard as computeSyncMD5 applies to the comparison checksum.
		if (size > Integer.MAX_VALUE) {
			throw new IOException(Res.formatKey(Res.FILE_TOO_LARGE_FMT, new Object[] { new Long(size) }));
		}
	
		return (int) size;
    }
    catch (RuntimeException runtimeException) {
      throw FileBasedStatusManager.wrap(runtimeException);
    }
  }
  
  public static long computeCompareMD5Ex(java.io.File p_file,
  boolean p_bIsTextFile, boolean p_bFirstBinary,
  MD5 p_checkSum)
	throws IOException
	{
		try {
		    return com.borland.cylavan.impl.FileStream.computeCompareMD5(p_file, p_bIsTextFile, p_bFirstBinary, p_checkSum == null ? null : p_checkSum.unwrap());
		}
		catch (RuntimeException runtimeException) {
		  throw FileBasedStatusManager.wrap(runtimeException);
		}
	}

  /**
   * A stream sender object that supplies the stream of bytes that comprise
   * the contents of an item.
   */
  static abstract class Sender
  {
    protected java.io.InputStream m_stream = null;

    /*
     * Constructor.
     */
    public Sender(boolean p_computeMD5,
                  boolean p_obtainingItemContents,
                  boolean p_nativelyTextContent)
    {
    }

    /**
     * Returns the InputStream from which contents are retrieved; this base
     * implementation returns null.
     */
    public InputStream getStream() throws IOException
    {
        // The base returns null, so callers must handle a null stream unless a subclass overrides
        // this.
        return null;
    }

    /**
     * Return true if this sender supports the prepareForRetry() method.
     */
    public abstract boolean isRetrySupported();

    /**
     * Request the sender prepare to repeat its previous send.
     */
    public abstract void prepareForRetry();

    protected abstract InputStream getSource() throws IOException;

    public abstract void close();
  }
}
