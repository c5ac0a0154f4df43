/*
 * Holds the listener that receives error messages from native catalog export; messages are dropped
 * while no listener is set.
 */
package com.borland.cylavan.admintool.configtools;

public class CatalogExport 
{
	public static native boolean start(String configName, String repositoryName, String viewName);

	public static DBCatalogExportEvent m_eventListener =null;

	public static void onErrorMessageBox(String MsgBoxText)
	{
		if(m_eventListener!=null)
   			m_eventListener.onErrorMessageBox(MsgBoxText);
	}

}
