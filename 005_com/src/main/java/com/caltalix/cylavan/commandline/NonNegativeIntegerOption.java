package com.caltalix.cylavan.commandline;

class NonNegativeIntegerOption extends IntegerOption
{
	NonNegativeIntegerOption(String s, boolean allowZero, boolean flag)
	{
		super(s, flag);
		includeZero = allowZero;
	}

	NonNegativeIntegerOption(String s, boolean allowZero, boolean flag, Object obj)
	{
		super(s, flag, obj);
		includeZero = allowZero;
	}

	NonNegativeIntegerOption(String s, boolean allowZero, int i, int j, Object obj)
	{
		super(s, i, j, obj);
		includeZero = allowZero;
	}

	Object resolveValue(String s)
	{
		int i;
		try
		{
			i = Integer.parseInt(s);
			if(i < 0 || i == 0 && !includeZero)
				return null;
		}
		catch(NumberFormatException _ex)
		{
			return null;
		}
		return new Integer(i);
	}

	private boolean includeZero = true;
}
