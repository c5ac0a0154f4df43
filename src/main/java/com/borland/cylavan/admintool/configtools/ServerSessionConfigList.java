/*
 * Native queries for the list of server configurations and its file.
 */
package com.borland.cylavan.admintool.configtools;

public class ServerSessionConfigList
{
	public static native boolean isConfigListChanged();
    public static native String getConfigFilePath();
    public static native String[] getConfigInfoList();
}
