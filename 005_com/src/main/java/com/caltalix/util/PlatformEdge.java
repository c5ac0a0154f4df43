package com.caltalix.util;

/**
 * Has a private constructor and one method that always returns false.
 */
class PlatformEdge
{
	private PlatformEdge() {}

	public static boolean isDotNET()
	{
		return false;
	}
}
