/*
 * Integer option that rejects negative values and, when allowZero is false, zero as well; rejected
 * values resolve to null.
 */
package com.caltalix.cylavan.commandline;

class NonNegativeIntegerOption extends IntegerOption
{
	NonNegativeIntegerOption(String name, boolean allowZero, boolean mustHaveArg)
	{
		super(name, mustHaveArg);
		// Assigned after the super call and the field initializer have run, so it replaces the
		// default of true.
		includeZero = allowZero;
	}

	NonNegativeIntegerOption(String name, boolean allowZero, boolean mustHaveArg, Object defaultValue)
	{
		super(name, mustHaveArg, defaultValue);
		includeZero = allowZero;
	}

	NonNegativeIntegerOption(String name, boolean allowZero, int argRequirement, int argMultiplicity, Object defaultValue)
	{
		super(name, argRequirement, argMultiplicity, defaultValue);
		includeZero = allowZero;
	}

	Object resolveValue(String value)
	{
		int number;
		try
		{
			number = Integer.parseInt(value);
			// With allowZero false, "0" and "-1" give null and "3" gives 3.
			if(number < 0 || number == 0 && !includeZero)
				return null;
		}
		catch(NumberFormatException _ex)
		{
			return null;
		}
		return new Integer(number);
	}

	private boolean includeZero = true;
}
