package com.borland.cylavan.gui.model;

/**
 * Simple data class for maintaining info about a query operation (name and enumerated value)
 */
public class QueryOp
{
	private String m_text;
	private int m_code;
	private boolean m_ignore;

	/**
	 * This stops instances being created without text and code.
	 */
	private QueryOp()
	{
	}

	/**
	 * Simple constructor to set the values
	 * @param text the name of the operation
	 * @param code the enumerated code of the operation
	 */
	public QueryOp(String text, int code)
	{
		m_text = text;
		m_code = code;
		// The ignore flag defaults to false.
		m_ignore = false;
	}

	/**
	 * Simple constructor to set the values
	 * @param text the name of the operation
	 * @param code the enumerated code of the operation
	 * @param ignoreFlag the operation's ignore flag
	 */
	public QueryOp(String text, int code, boolean ignoreFlag)
	{
		m_text = text;
		m_code = code;
		m_ignore = ignoreFlag;
	}

	/**
	 * Retrieve the description of the operation
	 * @return the description/name of the operation
	 */
	public String getText()
	{
		return m_text;
	}

	/**
	 * @return the operation code
	 */
	public int getCode()
	{
		return m_code;
	}

	/**
	 * Retrieve the operation's ignore flag
	 * @return the ignore flag
	 */
	public boolean getIgnoreFlag()
	{
		return m_ignore;
	}

	/**
	 * Override of Object method
	 * @return the description of the operation
	 */
	public String toString()
	{
		// A list or combo box that shows items through toString displays the operation text.
		return m_text;
	}

	/** {@inheritDoc} */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}

		if (obj instanceof QueryOp)
		{
			final QueryOp other = (QueryOp)obj;
			if (m_code == other.m_code
				&& (m_text == null ? other.m_text == null : m_text.equals(other.m_text))
				&& m_ignore == other.m_ignore)
			{
				return true;
			}
		}
		return false;
	}

	/** {@inheritDoc} */
	public int hashCode()
	{
		// Only the code is hashed. This stays consistent with equals, because equal operations
		// always share a code.
		return m_code;
	}
	
}
