/*
 * Command-line option whose value must be lock, exlock or unlock.
 */
package com.caltalix.cylavan.commandline;

class LockOptionCommandOption extends CommandLineOption
{
	LockOptionCommandOption(String shortName, boolean hasArgs)
	{
		super(shortName, hasArgs);
	}

	Object parseValue(String value)
	{
		if ("lock".equals(value.toLowerCase())
				|| "exlock".equals(value.toLowerCase())
				|| "unlock".equals(value.toLowerCase()))
		{
			// Case is ignored when matching but the text is returned as typed; null makes parse
			// report an invalid value.
			return value;
		}
		else
		{
			return null;
		}
	}

}
