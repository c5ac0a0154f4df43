package com.borland.cylavan.impl._private_.util;

/**
 * Constants for messages in resource bundles.
 */
class ResIDs
{
  /** The buffer size must be at least four bytes. */
  public static final String BUFFER_SIZE_LT_4 = "BUFFER_SIZE_LT_4";

  /** 
   * Cannot convert the specified value from milliseconds to an OLE time, because
   * the resulting value would be out of range.
   */
  public static final String MILLISECONDS_OUT_OF_OLE_RANGE = "MILLISECONDS_OUT_OF_OLE_RANGE";

  /** Cannot convert the specified value from milliseconds to ticks, because the
   * resulting value would be out of range.
   */
  public static final String MILLISECONDS_OUT_OF_TICKS_RANGE = "MILLISECONDS_OUT_OF_TICKS_RANGE";

  /** The native library &quot;{0}.dll&quot; was not found. Please verify that the CylaVan SDK is properly installed. */
  public static final String NATIVE_LIBRARY_NOT_FOUND_FMT = "NATIVE_LIBRARY_NOT_FOUND_FMT";

  /** The specified value is an invalid OLE time, because it is out of range. */
  public static final String OLE_DATE_OUT_OF_RANGE = "OLE_DATE_OUT_OF_RANGE";

  /** 
   * Cannot convert the specified value from ticks to an OLE time, because the
   * resulting value would be out of range.
   */
  public static final String TICKS_OUT_OF_OLE_RANGE = "TICKS_OUT_OF_OLE_RANGE";

  /** The specified value is an invalid number of ticks. */
  public static final String TICKS_OUT_OF_RANGE = "TICKS_OUT_OF_RANGE";

  /** Unable to find Win32 COM implementation of the java class: {0}. */
  public static final String UNABLE_TO_FIND_WRAP_FMT = "UNABLE_TO_FIND_WRAP_FMT";
}
