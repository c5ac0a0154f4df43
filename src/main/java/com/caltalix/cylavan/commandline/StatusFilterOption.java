package com.caltalix.cylavan.commandline;

import java.util.Hashtable;

/*
 * Option that takes a list of status filters.  Valid values
 * are C, O, N, U, M, G and I.  These filters can be
 * mixed in any order.
 *
 * The resolved value is an IntSequence of the matching status codes.
 *
 */
class StatusFilterOption extends Option
{
	StatusFilterOption(String name, boolean required)
	{
		super(name, required);
	}


	StatusFilterOption(String name, boolean required, Object exclusiveGroup)
	{
		super(name, required, exclusiveGroup);
	}


	/**
	 * Each character becomes one code, in order, with duplicates kept: "mC" gives {3, 0}. One
	 * unknown letter rejects the whole value. An empty string gives an empty sequence.
	 */
	Object resolveValue(String str)
	{
		try
		{
			int statusLength = str.length();
			int[] filters = new int[statusLength];
			for (int i = 0; i < statusLength; i++)
			{
				int code = getStatusCode(str.charAt(i));
				// Abort on invalid status code, usage screen will be presented.
				if (code == -1)
				{
					return null;
				}

				filters[i] = code;
			}

			return new IntSequence(filters);
		}
		catch (NumberFormatException ex)
		{
			return null;
		}
	}


	private int getStatusCode(char c)
	{
		char[] temp = new char[1];
		temp[0] = c;

		String key = new String(temp).toUpperCase();
		Integer code = (Integer)STATUS_CODES.get(key);
		if (code == null)
		{
			return -1;
		}
		return code.intValue();
	}


	private static Hashtable STATUS_CODES = null;

	static
	{
		// Keys are single upper-case letters. getStatusCode upper-cases its input to match them,
		// so lower-case filters also work.
		STATUS_CODES = new Hashtable(10);
		STATUS_CODES.put("C", new Integer(0)); //$NON-NLS-1$
		STATUS_CODES.put("O", new Integer(5)); //$NON-NLS-1$
		STATUS_CODES.put("N", new Integer(4)); //$NON-NLS-1$
		STATUS_CODES.put("U", new Integer(6)); //$NON-NLS-1$
		STATUS_CODES.put("M", new Integer(3)); //$NON-NLS-1$
		STATUS_CODES.put("G", new Integer(1)); //$NON-NLS-1$
		STATUS_CODES.put("I", new Integer(2)); //$NON-NLS-1$
	}
}
