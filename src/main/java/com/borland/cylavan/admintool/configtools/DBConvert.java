/*
 * Declares native database conversion, upgrade and purge operations and routes their progress and
 * message callbacks to one static DBEvent listener. Each callback does nothing while the listener
 * is null, so it must be assigned before an operation starts for its progress to be seen.
 */
package com.borland.cylavan.admintool.configtools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBConvert {
   /**
    * Runs submitted tasks one at a time, in submission order, on one background thread separate
    * from ServerApp's executor.
    */
   public static ExecutorService
   executor = Executors.newSingleThreadExecutor();

   public static final
   int Error_Successful = 0;
   public static final
   int Error_Integer = 1;
   public static final
   int Error_NonOracleDriver = 2;

   public static native String[] getDBTypeList();

   public static native boolean restart(String configName, String dbName);

   public static native void cancelConvert();

   public static native String[] startUpgrade(String dbType, String dbInfo);

   public static native void cancelUpgrade();

   public static native boolean purgeDB(String dbName);

   public static native void cancelPurge();

   public static DBEvent m_eventListener =null;

	public static void onStatusInitialize(String Text, int Start, int Total, boolean bTop)
	{
		if(m_eventListener!=null)
   			m_eventListener.onStatusInitialize(Text, Start, Total, bTop);
	}

	public static void onStatusChange(int Index, boolean bTop)
	{
		if(m_eventListener!=null)
   			m_eventListener.onStatusChange(Index, bTop);
	}

	public static void onStatusIncrement(boolean bTop)
	{
		if(m_eventListener!=null)
   			m_eventListener.onStatusIncrement(bTop);
	}

	public static void onMessageBox(String MsgBoxText, int MsgType)
	{
		if(m_eventListener!=null)
   			m_eventListener.onMessageBox(MsgBoxText, MsgType);
	}
}
