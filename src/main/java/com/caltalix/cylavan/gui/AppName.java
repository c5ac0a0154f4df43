/*
 * Supplies the application name by delegating to ApplicationName.getName.
 */
package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.view.ApplicationName;

public class AppName {

	public static String getAppName()
	{
		return ApplicationName.getName();		
	}
	
}
