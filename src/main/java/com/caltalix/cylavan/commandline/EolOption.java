/*
 * Maps an end-of-line setting, ignoring case, to its stored value. "off" stays "off", "on" becomes
 * "default", and "cr", "lf" and "crlf" become the matching control characters. Any other text
 * resolves to null.
 */
package com.caltalix.cylavan.commandline;

class EolOption extends Option
{
	public static final String OFF_VALUE = "off"; //$NON-NLS-1$
	public static final String DEFAULT_VALUE = "default"; //$NON-NLS-1$

	EolOption(String name)
	{
		super(name, 0, 1);
	}


	/**
	 * str must be non-null, because toLowerCase is called on it before any comparison.
	 */
	Object resolveValue(String str)
	{
		if (OFF_VALUE.equals(str.toLowerCase())) { return OFF_VALUE; }
		else if ("on".equals(str.toLowerCase())) { //$NON-NLS-1$
			return DEFAULT_VALUE;
		}
		else if ("cr".equals(str.toLowerCase())) { //$NON-NLS-1$
			return "\r"; //$NON-NLS-1$
		}
		else if ("lf".equals(str.toLowerCase())) { //$NON-NLS-1$
			return "\n"; //$NON-NLS-1$
		}
		else if ("crlf".equals(str.toLowerCase())) { //$NON-NLS-1$
			return "\r\n"; //$NON-NLS-1$
		}

    return null;
	}


}
