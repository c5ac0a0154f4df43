/*
 * Holds one static check, isDotNET, that always returns false; instances cannot be created.
 */
package com.borland.cylavan.impl._private_.util;

public class PlatformEdge
{
	private PlatformEdge() {}

	public static boolean isDotNET()
	{
		return false;
	}
}
