package com.caltalix.cylavan;

/**
 * The status codes of a file in a working folder, and their display names; the public wrapper of
 * com.borland.cylavan.impl.Status.
 */
public final class Status
{
	public static final int CURRENT = com.borland.cylavan.impl.Status.CURRENT;
	public static final int MERGE = com.borland.cylavan.impl.Status.MERGE;
	public static final int MISSING = com.borland.cylavan.impl.Status.MISSING;
	public static final int MODIFIED = com.borland.cylavan.impl.Status.MODIFIED;
	public static final int NEW = com.borland.cylavan.impl.Status.NEW;
	public static final int OUTOFDATE = com.borland.cylavan.impl.Status.OUTOFDATE;
	public static final int UNKNOWN = com.borland.cylavan.impl.Status.UNKNOWN;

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
