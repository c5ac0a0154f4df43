/*
 * Turns the parameters after a boolean option into one setValue call. No parameter means true, and
 * a single "true" or "false" in any case sets that value. Any other input reports an error naming
 * the option's first name and returns false.
 */
package com.borland.cylavan.vcmutility;

import java.util.ArrayList;

/**
 * Represents an option which takes a boolean parameter.
 */
abstract class BooleanOptionType extends OptionType
{
	BooleanOptionType(UtilityOptions.OptionCategory optCategory, String[] optNames)
	{
		super(optCategory, optNames);
	}

	boolean parse(ArrayList<String> optionParams)
	{
		assert optionParams != null;

		switch (optionParams.size())
		{
			// A bare option with no words after it counts as true.
			case 0:
				return setValue(true);
			case 1:
				if (optionParams.get(0).equalsIgnoreCase("true"))
					return setValue(true);
				else if (optionParams.get(0).equalsIgnoreCase("false"))
					return setValue(false);
				else
				{
					error("Unrecognized value for '" + m_optNames[0] + "' option: " + optionParams.get(0));
					return false;
				}
			// Two or more parameters, such as true false, are rejected as a whole; the first one
			// is not used on its own.
			default:
				error("One parameter expected for boolean option '" + m_optNames[0] + "': " + Utils.arrayListToString(optionParams));
				return false;
		}
	}

	/**
	 * Sets the value of the option.
	 *
	 * @return true if successful.
	 */
	abstract boolean setValue(boolean val);
}
