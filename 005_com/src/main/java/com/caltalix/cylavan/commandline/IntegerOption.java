package com.caltalix.cylavan.commandline;

class IntegerOption extends Option
{
	IntegerOption(String s, boolean flag)
	{
		super(s, flag);
	}

	IntegerOption(String s, int i, int j, Object obj)
	{
		super(s, i, j, obj);
	}

	IntegerOption(String s, boolean flag, Object obj)
	{
		super(s, flag, obj);
	}

	Object resolveValue(String s)
	{
		int i;
		try
		{
			i = Integer.parseInt(s);
		}
		catch(NumberFormatException _ex)
		{
			return null;
		}
		return new Integer(i);
	}
}
