/*
 * Checked signal that Command.pop catches before calling popException.
 */
package com.borland.cylavan.impl._private_.vts.comm;

class CommandExceptionDetected extends Exception
{
	CommandExceptionDetected()
	{
	    super();
	}
	CommandExceptionDetected( String aMsg )
	{
	    super( aMsg );
	}
}
