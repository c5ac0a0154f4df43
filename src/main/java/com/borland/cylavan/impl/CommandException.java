/*
 * Wraps an IOException; the constructor is package-private, so only this package can create one.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.vts.comm.CommandExceptionCore;

import java.io.IOException;

public class CommandException extends CommandExceptionCore
{

	CommandException(IOException e)
	{
		super(e);
	}

}
