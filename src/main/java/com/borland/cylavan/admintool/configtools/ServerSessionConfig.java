/*
 * Declares native calls that read one server configuration's database connection details, such as
 * type, name, server, port, SID, service and TNS names, and that update them, each selected by
 * configuration name. It also reports free disk space for a drive path and answers yes-or-no
 * questions about a configuration.
 */
package com.borland.cylavan.admintool.configtools;

public class ServerSessionConfig
{
    public static native String[] getProperties(String configName);
    public static native String getRepositoryPath(String configName);
    public static native String getDBType(String configName);
    public static native String getDBName(String configName);
    public static native String getDBServerName(String configName);
    public static native String getDBUserName(String configName);
    public static native String getDBPassword(String configName);
    public static native String getDBPort(String configName);
    public static native String getDBServiceName(String configName);
    public static native String getDBSID(String configName);
    public static native String getTNSName(String configName);
    public static native boolean isNativeIIHiveExist(String configName);
	
    /**
     * Takes the same connection fields as ServerApp.newConfig except the port, applied to an
     * existing configuration.
     */
    public static native boolean updateConfig(String configName, String dbType, String dbName,
    		String db, String usr, String pwd, String dataPath,
            String logPath, String sid, String servicename, String serverName);
    public static native String getFreeDiskSpace(String drivePath);

    public static native void testFunc1();
    
    public static native boolean isConfigDSNBased(String configName);
    public static native boolean shouldFixMissingAttachments(String configName);
    
}
