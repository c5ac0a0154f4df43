package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.StatusBase;
import com.borland.cylavan.impl._private_.util.FileWrapper;
import com.borland.cylavan.impl.util.MD5;

import java.io.IOException;

/**
 * View items can have different <STRONG>StatusCodes</STRONG> based
 * on either their <STRONG>Revision</STRONG> and/or <STRONG>Local</STRONG>
 * states.
 * <P>
 * <HR SIZE="2" WIDTH="100%">
 * <UL>
 * <LI>{@link #CURRENT}
 * <LI>{@link #MERGE}
 * <LI>{@link #MISSING}
 * <LI>{@link #MODIFIED}
 * <LI>{@link #NEW}
 * <LI>{@link #OUTOFDATE}
 * <LI>{@link #UNKNOWN}
 * </UL>
 * <HR SIZE="2" WIDTH="100%">
 * @see View
 */
public final class Status extends StatusBase {

  /**
   * Status code representing that the local item and the revision item are the
   * same.
   */
  public static final int CURRENT = 0;

  /**
   * Status code representing that the local item has been modified and the
   * revision item has been modified with intersecting locations.
   */
  public static final int MERGE = 1;

  /**
   * Status code representing that the local item has been deleted but the
   * revision item still exists.
   */
  public static final int MISSING = 2;

  /**
   * Status code representing that the local item has been modified but the
   * revision item has not changed.
   */
  public static final int MODIFIED = 3;

  /**
   * Status code representing that the revision item exists and the local item
   * does not exist.
   */
  public static final int NEW = 4;

  /**
   * Status code representing that the local item is out of date.
   */
public static final int OUTOFDATE = 5;

  /**
   * Status code indicating that state cannot be determined.
   */
  public static final int UNKNOWN = 6;

  /**
   * Returns the status code name.
   */
  public static String name(int statuscode) {
    // Codes 0 to 6 each map to a localized name, and NEW uses the "not in view" resource key. Any
    // other value throws IllegalArgumentException.
    switch (statuscode) {
    case CURRENT:
      return Res.getString(Res.STATUS_CURRENT);
    case MERGE:
      return Res.getString(Res.STATUS_MERGE);
    case MISSING:
      return Res.getString(Res.STATUS_MISSING);
    case MODIFIED:
      return Res.getString(Res.STATUS_MODIFIED);
    case NEW:
      return Res.getString(Res.STATUS_NOT_IN_VIEW);
    case OUTOFDATE:
      return Res.getString(Res.STATUS_OUT_OF_DATE);
    case UNKNOWN:
      return Res.getString(Res.STATUS_UNKNOWN);
    default:
      throw new IllegalArgumentException(Res.formatKey(
          Res.INVALID_STATUS_CODE_FMT, 
          new Object[] { new Integer(statuscode) }));
    }
  }

  /**
   * Never instantiated; only the constants and static helpers are used.
   */
  private Status()
  {}

  // /////////////////////////////////////////////////////////////////////////
  // Utility methods for producing status. Insulates clients from having
  // to know what structures hold the files.
  // /////////////////////////////////////////////////////////////////////////
  protected static int getLastKnownStatus(FileSyncInfo fInfo,
      RevisionIdentifier ver) {
    // These wrappers are protected in a final class with a private constructor, so only code in
    // this package reaches them. Each passes its arguments to StatusBase as given.
    return StatusBase.getLastKnownStatus(fInfo, ver);
  }

  protected static int getStatusByTime(FileWrapper file, FileSyncInfo fInfo,
      RevisionIdentifier ver) throws IOException {
    return StatusBase.getStatusByTime(file, fInfo, ver);
  }

  protected static int getStatusByTime(long filetime,
      double filefiletimeoffset, FileSyncInfo fInfo,
      RevisionIdentifier revision) {
    // Variant for callers that already hold the file time and its offset instead of a file.
    return StatusBase.getStatusByTime(filetime, filefiletimeoffset, fInfo,
        revision);
  }

  protected static int getStatusByMD5(java.io.File file, FileSyncInfo fInfo,
      RevisionIdentifier ver) throws IOException {
    return StatusBase.getStatusByMD5(file, fInfo, ver);
  }

  protected static int getStatusByMD5(MD5 fileMD5, FileSyncInfo fInfo,
      RevisionIdentifier ver) {
    // Variant that takes an already computed digest instead of the file, so no IOException is
    // declared.
    return StatusBase.getStatusByMD5(fileMD5, fInfo, ver);
  }

  protected static boolean hasFileChanged(long date1, double offset1,
      long date2, double offset2) {
    return StatusBase.hasFileChanged(date1, offset1, date2, offset2);
  }

  protected static boolean hasFileChanged(MD5 md5, MD5 md6) {
    return StatusBase.hasFileChanged(md5, md6);
  }

  protected static boolean getSyncOnPathToRoot(String rootpath,
      String currentpath) {
    return StatusBase.getSyncOnPathToRoot(rootpath, currentpath);
  }

  protected static String findCommonAncestor(String someDirName, String pathName) {
    return StatusBase.findCommonAncestor(someDirName, pathName);
  }

}
