package com.borland.cylavan.impl.util;

import com.borland.cylavan.impl.SDKRuntimeException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
Support for getting non-filesystem environment from the operating system.
OSEnvironment encapsulates the process of getting OS environment strings.
OSEnvironment provides access to the OS environment via COM (MS J++
com.ms.win32.Kernel32) or via native methods in the
Borland.CylaVan.Environment native library.
*/
public final class OSEnvironment {
  private static boolean m_isComMsGood = false;
  private static boolean m_isNativeGood = false;
  private static final String MS_CLASS = "com.ms.win32.Kernel32";
  private static final String MS_METHOD_NAME = "GetEnvironmentVariable";
  private static Class m_kernelClass = null;
  private static Method m_GetEnvironmentVariable = null;
  private static final String NATIVE_LIB_NAME = "Borland.CylaVan.Environment";

  static {
    // try the MS facility first:
    m_kernelClass = null;
    m_GetEnvironmentVariable = null;
    try {
      // Looked up by reflection so this class still loads on JVMs that lack that class. A missing
      // class or method only leaves the native path to be tried.
      m_kernelClass = Class.forName(MS_CLASS);
      Class[] parms = { String.class, StringBuffer.class, int.class };
      m_GetEnvironmentVariable = m_kernelClass.getMethod(MS_METHOD_NAME, parms);
      m_isComMsGood = true;
    }
    catch (ClassNotFoundException c_nfE) {
      m_kernelClass = null;
      m_isComMsGood = false;
    }
    catch (NoSuchMethodException ns_mE) {
      m_kernelClass = null;
      m_GetEnvironmentVariable = null;
      m_isComMsGood = false;
    }
    // On .NET neither source is set up, so isAvailable() is false and every lookup returns null.
    // Elsewhere a failed load throws out of the static initializer, and then the class cannot be
    // initialized at all.
    if (!m_isComMsGood && !Platform.isDotNET()) {
      // fall back to the native library
      try {
        System.loadLibrary(NATIVE_LIB_NAME);
        m_isNativeGood = true;
      }
      catch (UnsatisfiedLinkError e) {
        String s = Res.formatKey(Res.NATIVE_LIBRARY_NOT_FOUND_FMT, new Object[] { NATIVE_LIB_NAME } );
        throw new SDKRuntimeException(s, e);
      }
    }
  } // initializer


  /**
  @return true if access to OS Environment is presently available
  */
  public static boolean isAvailable() {
    return (m_isComMsGood | m_isNativeGood);
  }


  /**
  Get the environment from the OS.
  @param varName the name of environment variable to retrieve.
  @return value the string value for "varName", or null if no access
  to the OS environment is available.
  @throws IOException if there is a problem with the OS interaction.
  */
  public static String getEnvironmentVariable(String varName)
  throws IOException {
    String varValue = null;
    // At most one flag is true, because the native library is loaded only when the reflective
    // method was not found.
    if (m_isComMsGood) {
      varValue = getEnvViaComMs(varName);
    }
    else if (m_isNativeGood) {
      varValue = getEnvViaNative(varName);
    }
    return varValue;
  }


  /**
  Get the environment from the OS via COM.
  The first call asks for the required buffer size, the second reads the value.
  @param varName the name of environment variable to retrieve.
  @return value the string value for "varName", or null if "varName"
  is not defined in the current evironment.
  */
  private static String getEnvViaComMs(String varName) {
    String varValue = null;
    if (!m_isComMsGood) {
      return varValue;
    }
    int bufferRequired = 0;
    // There are at most two calls. On the first, capacity is 0 and the call returns the needed
    // length, say 12, so bufferRequired becomes 12. On the second, with capacity 12, a result from
    // 1 to 12 means buf holds the value. A result below 1 stops with null, and so does a length
    // still above 12.
    for (int i = 0; (varValue == null) && i<2; i++) {
      StringBuffer buf = new StringBuffer(bufferRequired);
      Object[] args = { varName, buf, new Integer(bufferRequired) };
      Integer x;
      try {
        // the method is static, so no target object is needed:
        x = (Integer) m_GetEnvironmentVariable.invoke(null, args);
      }
      catch (IllegalAccessException iA_eE) {
        // A failed reflective call yields null, the same as an undefined variable, rather than an
        // IOException.
        return null;
      }
      catch (InvocationTargetException iT_eE) {
        return null;
      }
      int varLength = x.intValue();
      if (varLength > bufferRequired) {
        bufferRequired = varLength;
      }
      else if (varLength < 1) {
        break;
      }
      else {
        varValue = buf.toString();
      }
    }
    return varValue;
  }


  /**
  Get the environment from the OS via native method getWin32Env(),
  which uses the native library Borland.CylaVan.Environment.
  @param varName the name of environment variable to retrieve.
  @return value the string value for "varName", or null if the
  native library is not available.
  */
  private static String getEnvViaNative(String varName)
  throws IOException {
    String varValue = null;
    if (!m_isNativeGood) {
      return varValue;
    }
    return getWin32Env(varName);
  }
  private static native String getWin32Env(String varName)
  throws IOException;
}
