package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;

import java.io.IOException;

/**
 * Encapsulates the account-specific data that is written to and read from
 * a command.
 */
public abstract class MyUserAccountImpl
{
	/**
	 * Subclasses put their account-specific data into cmd here, and readGuts takes it back out of
	 * a command.
	 */
	protected abstract void writeGuts(Command cmd) throws IOException;
	protected abstract void readGuts(Command cmd) throws IOException;
}
