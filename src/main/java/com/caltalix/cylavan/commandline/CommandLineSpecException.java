/*
 * Carries the error text that CommandLineSpec.parse keeps for getErrorMessage.
 */
package com.caltalix.cylavan.commandline;

class CommandLineSpecException extends Exception
{
	CommandLineSpecException(String message)
	{
		super(message);
	}
}
