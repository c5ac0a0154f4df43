package com.caltalix.cylavan.commandline;

//Accepts an argument only if it equals argName, ignoring case.
class CaseInsensitiveOption extends CommandLineOption
{
	//========================================================================= 
	CaseInsensitiveOption(String name, boolean optional)
	{
		super(name, optional);
	}

	//========================================================================= 
	Object parseValue(String arg)
	{
		// Returns arg in its own casing, e.g. "VERBOSE" for argName "Verbose". A null on either
		// side means no match.
		return arg != null && argName != null && arg.equalsIgnoreCase(argName) ? arg : null;
	}
}
