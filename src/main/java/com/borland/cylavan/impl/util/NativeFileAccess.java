package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl.SDKRuntimeException;

import java.io.IOException;

/**
Provides access to native file-related methods.
*/
public class NativeFileAccess extends FileAccess {
  /**
   * Base name given to System.loadLibrary, which adds the platform's own prefix and suffix when it
   * searches the library path.
   */
  private static final String LIBRARY = "Borland.CylaVan.FileAccess01";
  private static boolean m_bLoaded = false;
  //==============================
  // I N I T I A L I Z A T I O N


  {
    // Runs for every instance. Once a load has succeeded, init() returns at once. A failed load
    // makes the constructor throw, so no object is handed out whose native methods cannot link.
    init();
  }


  public NativeFileAccess() {
  }


  /**
  Loads the native library the first time it is needed, before any of
  the native methods are used.
  */
  private static void init() {
    if (!m_bLoaded) {
      try {
        System.loadLibrary(LIBRARY);
        // Set only after the load returns, so a failed attempt is tried again by the next
        // construction.
        m_bLoaded = true;
      } catch (UnsatisfiedLinkError e) {
        String message = Res.formatKey(Res.NATIVE_LIBRARY_NOT_FOUND_FMT, new Object[] { LIBRARY } );
        throw new SDKRuntimeException(message, e);
      }
    }
  }


  //==============================
  // I M P L E M E N T A T I O N


  public long getLastModified(String fileName)
  throws IOException
  {
    long lastModified = getLastModifiedAsLong(fileName);
    if (lastModified == 0) {
      // A result of 0 is treated as a failure to read the file's modified time.
      throw new IOException(Res.formatKey(Res.ERROR_GETTING_MODIFIED_TIME_FMT, new Object[] { fileName } ));
    }

    return lastModified;
  }


  public void setLastModified(String fileName, long modifiedTime)
  throws IOException
  {
    setLastModifiedAsLong(fileName, modifiedTime);
  }


  public boolean getCanWrite(String fileName)
  {
    return getWritable(fileName);
  }


  public void setCanWrite(String fileName, boolean bool)
  throws IOException
  {
    setWritable(fileName, bool);
  }


  public boolean getIsExecutable(String fileName)
  throws IOException
  {
    return getExecutable(fileName);
  }


  public void setIsExecutable(String fileName, boolean bool)
  throws IOException
  {
    setExecutable(fileName, bool);
  }


  /**
   * These are reached only through instance methods, so the constructor has always loaded the
   * library before any of them runs.
   */
  private static native long getLastModifiedAsLong(String fileName)
  throws IOException;


  private static native void setLastModifiedAsLong(String fileName, long time)
  throws IOException;


  private static native boolean getWritable(String fileName);


  private static native void setWritable(String fileName, boolean bool)
  throws IOException;


  private static native boolean getExecutable(String fileName);


  private static native void setExecutable(String fileName, boolean bool)
  throws IOException;
}
