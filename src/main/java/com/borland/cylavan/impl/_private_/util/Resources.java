package com.borland.cylavan.impl._private_.util;

import java.util.ListResourceBundle;

public class Resources extends ListResourceBundle
{
  /**
   * Keys must equal the ResIDs constant values. {0} is replaced with an argument when formatted.
   * The library name is given without ".dll", which the message adds.
   */
  private static final Object[][] m_impl = {
    { "BUFFER_SIZE_LT_4", "Buffer size must be at least four bytes." }, 
    { "MILLISECONDS_OUT_OF_OLE_RANGE", "Cannot convert the specified value from milliseconds to an OLE time, because the resulting value would be out of range." }, 
    { "MILLISECONDS_OUT_OF_TICKS_RANGE", "Cannot convert the specified value from milliseconds to ticks, because the resulting value would be out of range." }, 
    { "NATIVE_LIBRARY_NOT_FOUND_FMT", "The native library \"{0}.dll\" was not found. Please verify that the CylaVan SDK is properly installed." }, 
    { "OLE_DATE_OUT_OF_RANGE", "The specified value is an invalid OLE time, because it is out of range." }, 
    { "TICKS_OUT_OF_OLE_RANGE", "Cannot convert the specified value from ticks to an OLE time, because the resulting value would be out of range." }, 
    { "TICKS_OUT_OF_RANGE", "The specified value is an invalid number of ticks, because it is out of range." }, 
    { "UNABLE_TO_FIND_WRAP_FMT", "Unable to find Win32 COM implementation of the java class: {0}." } 
  };

  /**
   * Returns the contents.
   * The keys must be strings, but the value objects can be of any type.
   *
   * @return The contents, an array of key-value pairs, each an array of the
   * form { key Object, value Object}.
   */
  protected Object[][] getContents()
  {
    return m_impl;
  }
}
