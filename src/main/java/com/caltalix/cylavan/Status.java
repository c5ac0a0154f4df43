package com.caltalix.cylavan;

/**
 * The display names of the status codes of a file in a working folder; the public wrapper of
 * com.borland.cylavan.impl.Status.
 */
public final class Status
{
	private Status()
	{
	}

	/**
	 * @return the display name of a status code
	 * @exception IllegalArgumentException if the code is none of the above
	 */
	public static String name(int statusCode)
	{
		try
		{
			return com.borland.cylavan.impl.Status.name(statusCode);
		}
		catch (RuntimeException e)
		{
			throw Server.wrap(e);
		}
	}
}
