/*
 * Wraps an int array and answers membership by scanning it.
 */
package com.caltalix.cylavan.commandline;

/**
 * A sequence of integers given on the command line, such as the status codes of the status
 * filter option (StatusFilterOption).
 */
class IntSequence
{
	private final int[] m_values;

	IntSequence(int[] values)
	{
		// Keeps the caller's array itself, so later changes to that array change the answers.
		m_values = values;
	}

	/**
	 * @return true if the sequence holds the value
	 */
	boolean contains(int value)
	{
		// Stops at the first match; an empty array gives false.
		for (int i = 0; i < m_values.length; i++)
			if (m_values[i] == value)
				return true;
		return false;
	}
}
