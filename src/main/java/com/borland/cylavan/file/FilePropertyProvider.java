/*
 * Caches per-file properties (existence, length, modification time, executable bit, canonical name
 * and parent path, and a status id) for a File that it registers itself on. Each value is read
 * from the local disk only when its HAS_ flag is clear. Setters store a value and set its HAS_
 * flag, and a real change to existence, length or modification time resets the status to unknown
 * (-1). The existence, length, modification and status getters first call checkUpdate, which asks
 * the parent FileFolderScan to refresh this provider while NEEDS_RESCAN is set. clear drops every
 * cached value and marks the provider for rescan.
 */
package com.borland.cylavan.file;

import com.cylavan.File;
import com.cylavan.LocalFileSystemPropertyProvider;
import com.borland.cylavan.impl.util.DateTime;
import com.cylavan.util.Platform;

import java.io.IOException;

public class FilePropertyProvider implements LocalFileSystemPropertyProvider
{
  // Flags
  static final int HAS_LENGTH = 0x00000001;
  /**
   * Each HAS_ bit records that the matching cached field holds a value; while it is clear, the
   * getter fetches that value from disk.
   */
  static final int HAS_MODIFIED = 0x00000002;
  static final int HAS_EXISTS = 0x00000004;
  static final int HAS_EXECUTABLE = 0x00000008;

  /**
   * Value bits are meaningful only when their HAS_ partner is set: EXECUTABLE goes with
   * HAS_EXECUTABLE and EXISTS goes with HAS_EXISTS.
   */
  static final int EXECUTABLE = 0x00000100;
  static final int EXISTS = 0x00000200;
  static final int NEEDS_RESCAN = 0x00000400;
  static final int PROCESSING = 0x00008000;

  /**
   * Mask of the four cached-value bits, which clear() drops together; NEEDS_RESCAN and PROCESSING
   * are not part of it.
   */
  static final int HAS_PROPERTIES = HAS_LENGTH | HAS_MODIFIED | HAS_EXISTS | HAS_EXECUTABLE;

  int flags;
  long length;
  /**
   * The modification time is kept in two forms, an OA-time double and Java milliseconds, and both
   * setters update the two together.
   */
  double lastModified;
  long longModified;
  /**
   * Holds the id from File.Status.getID; -1 means unknown, and getStatusKnown tests for >= 0.
   */
  int status = -1;

  File file;
  FileFolderScan parent;
  String name;
  String path;
  String fullName;

  public FilePropertyProvider(File file, FileFolderScan parent)
  {
    if(file != null)
    {
      this.parent = parent;
      this.file = file;
      file.setLocalFileSystemPropertyProvider(this);
    }
  }

  public FileFolderScan getParent()
  {
    return parent;
  }

  public void setNeedsRescan(boolean needsRescan)
  {
    if(needsRescan)
    {
      flags |= NEEDS_RESCAN;
    }
    else
    {
      flags &= ~NEEDS_RESCAN;
    }
  }

  public boolean getNeedsRescan()
  {
    return (flags & NEEDS_RESCAN) != 0;
  }

  public void setExists(boolean exists)
  {
    // Acts only when the value differs or was not yet known, so repeated identical calls keep the
    // current status.
    if(((flags & EXISTS) != 0) != exists || (flags & HAS_EXISTS) == 0)
    {
      if(exists)
      {
        flags |= EXISTS | HAS_EXISTS;
      }
      else
      {
        flags &= ~EXISTS;
        flags |= HAS_EXISTS;
      }
      // A change in existence makes the cached status stale.
      status = -1;
    }
  }

  private void checkUpdate()
  {
    if(getNeedsRescan())
    {
      // The parent may push fresh values into this provider through the setters.
      parent.checkUpdate(this);
    }
  }

  public boolean getExists()
  {
    checkUpdate();
    if((flags & HAS_EXISTS) == 0)
    {
      setExists((new java.io.File(getFullName())).exists());
    }
    return (flags & EXISTS) != 0;
  }

  public void setLength(long length)
  {
    if(this.length != length || (flags & HAS_LENGTH) == 0)
    {
      this.length = length;
      status = -1;
      flags |= HAS_LENGTH;
    }
  }

  public long getLength()
  {
    checkUpdate();
    if((flags & HAS_LENGTH) == 0)
    {
      long len = 0;
      // A missing file caches a length of 0, so the disk is not asked again until clear() runs.
      if(getExists())
      {
        java.io.File lf = new java.io.File(getFullName());
        len = lf.length();
      }
      setLength(len);
    }
    return length;
  }

  public void setLongModified(long lastModified)
  {
    if(longModified != lastModified || (flags & HAS_MODIFIED) == 0)
    {
      longModified = lastModified;
      this.lastModified = DateTime.fromJavaMsecToOATime(longModified);
      status = -1;
      flags |= HAS_MODIFIED;
    }
  }

  public void setLastModified(DateTime lastModified)
  {
    if(this.lastModified != lastModified.toOATime() || (flags & HAS_MODIFIED) == 0)
    {
      this.lastModified = lastModified.toOATime();
      longModified = lastModified.toJavaMsec();
      status = -1;
      flags |= HAS_MODIFIED;
    }
  }

  public DateTime getLastModified()
               throws IOException
  {
    checkUpdate();
    if((flags & HAS_MODIFIED) == 0)
    {
      // A missing file caches DateTime(0.0) as its modification time.
      DateTime modified = new DateTime(0.0);
      if(getExists())
      {
        java.io.File lf = new java.io.File(getFullName());
        modified = Platform.getFileLastModified(lf);
      }
      setLastModified(modified);
    }
    // Each call builds a new DateTime from the cached OA-time value.
    return new DateTime(lastModified);
  }

  public String getFullName()
  {
    if(fullName == null)
    {
      fullName = file.getFullName();
    }
    return fullName;
  }

  private void setupNames()
          throws IOException
  {
    // This may be time consuming, call it only when really needed!
    java.io.File ioFile = new java.io.File(getFullName());
    // The canonical path resolves relative parts and links, so name and path may differ from the
    // text of getFullName.
    java.io.File cannonFile = new java.io.File(ioFile.getCanonicalPath());
    name = cannonFile.getName();
    path = cannonFile.getParent();
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
           throws IOException
  {
    if(name == null)
    {
      setupNames();
    }
    return name;
  }

  public void setPath(String path)
  {
    this.path = path;
  }

  public String getPath()
           throws IOException
  {
    if(path == null)
    {
      setupNames();
    }
    return path;
  }

  public void setExecutable(boolean executable)
  {
    if(executable)
    {
      flags |= HAS_EXECUTABLE | EXECUTABLE;
    }
    else
    {
      flags &= ~EXECUTABLE;
      flags |= HAS_EXECUTABLE;
    }
  }

  public boolean getExecutable()
                 throws IOException
  {
    // Unlike the other getters, this one does not call checkUpdate, so a pending rescan is not
    // triggered here.
    if((flags & HAS_EXECUTABLE) == 0)
    {
      java.io.File lf = new java.io.File(getFullName());
      setExecutable(Platform.getFileExecutable(lf));
    }
    return (flags & EXECUTABLE) != 0;
  }

  public File getFile()
  {
    return file;
  }

  public boolean getStatusKnown()
  {
    return status >= 0;
  }

  public File.Status getStatus()
  {
    checkUpdate();
    return File.Status.fromID(status);
  }

  public void setStatus(File.Status status)
  {
    if(status != null)
    {
      this.status = status.getID();
    }
    else
    {
      this.status = -1;
    }
  }

  public LocalFileSystemPropertyProvider clone(File f)
  {
    // For the same file, a copy that shares this parent is returned; for any other file, a new
    // provider is placed under the folder scan named after f's parent folder, falling back to this
    // parent when none is found.
    if(file == f)
    {
      try
      {
        return (LocalFileSystemPropertyProvider)super.clone();
      }
      catch(CloneNotSupportedException ex)
      {
        // Doesn't support clone, build new object
      }
    }
    FileFolderScan ffs = parent.getFolder(f.getParentFolder().getName());
    return new FilePropertyProvider(f, ffs != null ? ffs : parent);
  }

  public void clear()
  {
    status = -1;
    name = null;
    path = null;
    fullName = null;
    flags &= ~HAS_PROPERTIES;
    // Because the rescan flag is set, the next checked getter asks the parent to refresh before
    // anything is read from disk again.
    setNeedsRescan(true);
  }
}
