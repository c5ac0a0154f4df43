/*
 * Native calls to register or remove an OS service and to report the operating system and local
 * host name.
 */
package com.borland.cylavan.admintool.configtools;

public class ServiceInstaller {
  public static native boolean setService(String strAppName, String servicePath, String servicedisplayname);

  public static native boolean removeService(String strName);

  public static native boolean isOSWindows();

  public static native boolean isWinXP();

  public static native boolean isWin2000();

  public static native String getLocalHostName();
}
