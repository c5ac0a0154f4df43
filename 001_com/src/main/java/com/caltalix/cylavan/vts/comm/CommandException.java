/*
 * Wraps the implementation-layer CommandException in an unchecked exception of this package and
 * forwards message, string form, IOException, equality and hashing to the wrapped object. wrap
 * chooses the ConnectionException subclass for connection errors.
 */
package com.caltalix.cylavan.vts.comm;

import java.io.IOException;

public class CommandException extends RuntimeException
{

	/// <summary>
	/// Wraps the given exception; connection exceptions are wrapped as ConnectionException.
	/// </summary>
	public static CommandException wrap(com.borland.cylavan.impl.CommandException obj)
	{
		// Tested before the general case so connection errors get the subclass; null fails
		// instanceof and reaches the null check below.
		if (obj instanceof com.borland.cylavan.impl.ConnectionException)
		{
			return ConnectionException.wrap((com.borland.cylavan.impl.ConnectionException)obj);
		}

		return (obj == null ? null : new CommandException(obj));
	}


	public com.borland.cylavan.impl.CommandException unwrap()
	{ return m_wrap; }


	protected com.borland.cylavan.impl.CommandException m_wrap = null;



	protected CommandException(com.borland.cylavan.impl.CommandException obj)
	{
		// The message is left null because getMessage is overridden to ask the wrapped exception.
		super((String)null);
		m_wrap = obj;
	}

	public java.io.IOException getIOException()
	{ return unwrap().getIOException();}

	public String getMessage()
	{ return unwrap().getMessage(); }

	public String toString()
	{ return unwrap().toString(); }


	static com.caltalix.cylavan.vts.comm.CommandException forError(IOException wrap){ return null; }

	protected CommandException(IOException wrap)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other)
	{
		// Two wrappers are equal when their wrapped exceptions are equal, which matches hashCode
		// using the wrapped hash.
		if (other instanceof CommandException)
		{
			return this.unwrap().equals(((CommandException)other).unwrap());
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		return unwrap().hashCode();
	}
}
