package com.caltalix.util;

import java.io.IOException;

/**
 * Access to the operating system environment, delegated to the
 * implementation class.
 */
public class OSEnvironment
{
	/*-------------------------------------------------------------------
	 * M E T H O D S
	 *------------------------------------------------------------------
	 */
	/****************************************************************
	* i s A v a i l a b l e 
	*/
	public static boolean isAvailable()
	{
		// Both methods forward to the implementation class; this class holds no state and adds no
		// checks of its own.
		return com.borland.cylavan.impl.util.OSEnvironment.isAvailable();
	}

	/****************************************************************
	 *  g e t E n v i r o n m e n t V a r i a b l e 
	 */
	public static String getEnvironmentVariable(String name) 
	throws IOException
	{
		return com.borland.cylavan.impl.util.OSEnvironment.getEnvironmentVariable(name);
	}
}
