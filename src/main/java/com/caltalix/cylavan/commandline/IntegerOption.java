/*
 * Option whose argument is parsed as a decimal int; resolveValue yields an Integer, or null when
 * the text does not parse.
 */
package com.caltalix.cylavan.commandline;

class IntegerOption extends Option
{
	IntegerOption(String name, boolean mustHaveArg)
	{
		super(name, mustHaveArg);
	}

	IntegerOption(String name, int argRequirement, int argMultiplicity, Object defaultValue)
	{
		super(name, argRequirement, argMultiplicity, defaultValue);
	}

	IntegerOption(String name, boolean mustHaveArg, Object defaultValue)
	{
		super(name, mustHaveArg, defaultValue);
	}

	Object resolveValue(String value)
	{
		int number;
		try
		{
			// "12" gives 12, while "1.5", "abc" and "3000000000" (which overflows int) give null.
			number = Integer.parseInt(value);
		}
		catch(NumberFormatException _ex)
		{
			return null;
		}
		return new Integer(number);
	}
}
