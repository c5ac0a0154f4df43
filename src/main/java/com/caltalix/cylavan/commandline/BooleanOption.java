/*
 * Option whose value must match its own argument name, with resolveValue as the match test.
 */
package com.caltalix.cylavan.commandline;

/**
 * An option whose only accepted argument is its own argument name, in any case (such as
 * "-f NCI").
 */
class BooleanOption extends Option
{
	BooleanOption(String name, boolean mustHaveArg)
	{
		super(name, mustHaveArg);
	}

	/**
	 * @return the argument as typed when it equals the argument name ignoring case, else null
	 */
	Object resolveValue(String arg)
	{
		// Null when arg or argName is null; "nci" against argName "NCI" returns "nci" as typed.
		return arg != null && argName != null && arg.equalsIgnoreCase(argName) ? arg : null;
	}
}
