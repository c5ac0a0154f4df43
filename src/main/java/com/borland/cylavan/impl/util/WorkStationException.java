package com.borland.cylavan.impl.util;

/**
 * This exception is thrown when an error occurs
 * during workstation operations.
 *
 */
public final class WorkStationException extends RuntimeException
{
	/**
	 * @param message informative string
	 */
	public WorkStationException(String message)
	{
		// This is unchecked, so callers need not catch or declare it despite the throws clauses.
		super(message);
	}
}
