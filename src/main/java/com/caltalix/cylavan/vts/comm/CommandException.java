/*
 * Presents an implementation-package command exception as an unchecked exception, taking the
 * message, text form and underlying IOException from the delegate. The static wrap factory tests
 * for the connection subtype first, so callers receive a ConnectionException adapter when the
 * delegate is one. Other non-null delegates get a plain adapter, and null maps to null.
 */
package com.caltalix.cylavan.vts.comm;

import java.io.IOException;

/**
 * Base CylaVan command exception. All other command exceptions inherit from this class.
 */

public class CommandException extends RuntimeException
{

	protected com.borland.cylavan.impl.CommandException m_wrap = null;

	public static CommandException wrap(com.borland.cylavan.impl.CommandException wrap)
	{
		// This test runs before the null check; instanceof is false for null, so a null delegate
		// still reaches the next branch.
		if (wrap instanceof com.borland.cylavan.impl.ConnectionException)
			return ConnectionException.wrap((com.borland.cylavan.impl.ConnectionException) wrap);
		if (wrap == null)
			return null;
		else
			return new CommandException(wrap);

	}

	public com.borland.cylavan.impl.CommandException unwrap()
	{
		return m_wrap;
	}

	protected CommandException(com.borland.cylavan.impl.CommandException wrap)
	{
		// The superclass gets no message; getMessage and toString are overridden to come from the
		// delegate instead.
		super((String) null);
		m_wrap = wrap;
	}

	private static final long serialVersionUID = 1221560649830918733L;

	public IOException getIOException()
	{
		return unwrap().getIOException();
	}

	public String getMessage()
	{
		return unwrap().getMessage();
	}

	public String toString()
	{
		return unwrap().toString();
	}

	static CommandException forError(IOException ioe)
	{
		return null;
	}

	protected CommandException(IOException ioe)
	{
	}

	public boolean equals(Object o)
	{
		if (o instanceof CommandException)
		{
			return unwrap().equals(((CommandException) o).unwrap());
		}
		else
		{

			return false;
		}
	}

	public int hashCode()
	{
		return unwrap().hashCode();
	}

}
