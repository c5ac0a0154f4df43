/*
 * Declares the native calls that start, stop, create, migrate and delete server configurations,
 * manage licences and hives, and run maintenance scripts, along with a single-thread executor for
 * running them in the background. Progress and message callbacks from the native side pass through
 * static methods to one DBEvent listener and are dropped while it is null.
 * Main.loadNativeLibraries clears the initialized flag before loading the library and sets it only
 * after onInit returns true, so isInitialized tells callers whether native initialisation
 * succeeded.
 */
package com.borland.cylavan.admintool.configtools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerApp 
{

	/**
	 * One background thread runs tasks in submission order, so two actions submitted here never
	 * overlap.
	 */
	public static ExecutorService
	executor = Executors.newSingleThreadExecutor();
		
	public static native boolean startConfigBG(String configName);
	public static native boolean stopConfigBG(String configName);
	public static native String[] decommissionODBC(String _oldRepName);
	public static native boolean decommissionODBCEmptyValues(String dsnName);
    public static native boolean startConfigOption(String configName, String option);
    public static native boolean migrationConfig(String oldName, String dbType, String dbName, String db, String usr, String pwd, String dataPath, String logPath, String sid, String servicename, String serverName);
    public static native boolean newConfig(String dbType, String newName, String dbName, String db, String usr, String pwd, String dataPath, String logPath, String sid, String servicename, String serverName,int tcpport);
    public static native boolean toggleConfigEnableMode(String configName);
    public static native boolean deleteConfig(String configName);
    public static native String getBuildNumber();
    public static native int getActivationKeyCount();
    public static native String[] getActivationKey(int index);
    public static native boolean LicenseServerLicensesExist();
    public static native boolean register(String serialNumber, String activationKey);
    public static native boolean evaluate(String activationKey);
    public static native boolean deleteLicense(String serialNumber, String activationKey);
	/**
	 * Called by Main.loadNativeLibraries with the application directory; only a true result leads
	 * to setInitialized(true).
	 */
	public static native boolean onInit(String appPath);
	public static native String getLastError();
	public static native String[] getSQLServerList();
	public static native String getAttachmentPath(String configName);
	
	public static native int addHive(String configName, String strHPath, String strUName, String strUPath, String strPWD, 
            long schemaVersion, long focusDomainID, long hiveFlags, boolean enableHive);
	
	public static native boolean updateHive(String configName, long hiveID, String strHPath, String strUName, String strUPath, String strPWD, 
            long schemaVersion, long focusDomainID, long hiveFlags, boolean enableHive);
	
	// Return value: hiveID|schemaVersion|focusDomainID|hiveFlags|Hive Path|UName|UPath|Enable|Status
	public static native String[] getHiveInfoList(String configName);
	
	public static native int getDatabaseRevisionNumber(String configName);

	/**
	 * Shared by every callback below; assign it before starting a native operation whose progress
	 * should be shown.
	 */
	public static DBEvent m_eventListener = null;
    
   	public static void onStatusInitialize(String Text, int Start, int Total, boolean bTop)
	{
		if(m_eventListener!=null)
   			{m_eventListener.onStatusInitialize(Text, Start, Total, bTop);
   			}
		
	}

	public static void onStatusChange(int Index, boolean bTop)
	{
		if(m_eventListener!=null)
   			{
			
		    m_eventListener.onStatusChange(Index, bTop);
		   			}
	}

	public static void onStatusIncrement(boolean bTop)
	{
		if(m_eventListener!=null)
   			m_eventListener.onStatusIncrement(bTop);
	}

	public static void onMessageBox(String MsgBoxText, int MsgType)
	{
		if(m_eventListener!=null)
   			{
			
		    m_eventListener.onMessageBox(MsgBoxText, MsgType);
			}
	}
	
	/**
	 * Stays false when the native library or onInit failed.
	 */
	private static boolean      m_bInitialized = false;

	public static void setInitialized(boolean bInitialized)
	{
	    m_bInitialized = bInitialized;
	}

	public static boolean isInitialized()
	{
		return m_bInitialized;
	}
    
    public static native int executeMaintenanceScript(String configName,String strcmd);
    public static native void cancelMaintenanceScript();  

}
