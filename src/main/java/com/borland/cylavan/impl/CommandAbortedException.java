/*
 * Reports an aborted command as a server exception with fixed SDK values and caller text.
 */
package com.borland.cylavan.impl;

import java.util.Hashtable;

public final class CommandAbortedException extends ServerException
{

	public CommandAbortedException(String text)
	{
		super("CommandAbortedException", "SDK", -1, text, false, 0.0, -1, new Hashtable<>());

	}
}
