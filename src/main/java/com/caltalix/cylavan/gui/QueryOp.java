package com.caltalix.cylavan.gui;

/**
 * Data object indicating the type of query.
 */
public class QueryOp
{
	///////////////////////////////////////////////////////////////////////////
	// Private Member Variables
	///////////////////////////////////////////////////////////////////////////

	/** Text used to describe this query item to the user */
	private String m_text;

	/** Integer code identifying this query item */
	private int m_code;

	/** Indicates warning associated with the code should be ignored. */
	private boolean m_ignore;


	///////////////////////////////////////////////////////////////////////////
	//Constructor
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Disallow default constructor.
	 */
	private QueryOp()
	{
	}

	/**
	 * Construct a new QueryOp object with specified text and code. Default ignore flag (false).
	 */
	public QueryOp(String text, int code)
	{
		m_text   = text;
		m_code   = code;
		// Warnings for this code are not ignored by default.
		m_ignore = false;
	}

	/**
	 * Construct a new QueryOp object with specified text, code and ignore flag.
	 */
	public QueryOp(String text, int code, boolean ignoreFlag)
	{
		m_text   = text;
		m_code   = code;
		m_ignore = ignoreFlag;
	}

	///////////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////////

	/**
	 * @return String Text associated with this query.
	 */
	public String getText()
	{
		return m_text;
	}

	/**
	 * @return int Code associated with this query.
	 */
	public int getCode()
	{
		return m_code;
	}

	/**
	 * @return boolean Ignore flag (true means warning associated with the code is to be ignored).
	 */
	public boolean getIgnoreFlag()
	{
		return m_ignore;
	}

	///////////////////////////////////////////////////////////////////////////
	// Public Methods - Object Overrides
	///////////////////////////////////////////////////////////////////////////
	
	/**
	 * @return String Text used to describe this query.
	 */
	public String toString()
	{
		return m_text;
	}

	/**
	 * True if (obj instanceof QueryOp) && (this.text equals that.text)
	 *    && (this.code == that.code) && (this.ignore == that.ignore)
	 */
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		
		if (obj instanceof QueryOp)
		{
			QueryOp that = (QueryOp)obj;
			return (this.m_code == that.m_code) &&
			   (this.m_text == null ? that.m_text == null : this.m_text.equals(that.m_text)) &&
			   (this.m_ignore == that.m_ignore);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * hashCode returns the code value 
	 */
	public int hashCode()
	{
		// Uses only the code. This agrees with equals, since equal ops share a code. Ops with the
		// same code but different text or flag share a bucket.
		return m_code;
	}
}
