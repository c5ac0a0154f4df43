package com.borland.cylavan.impl;

/**
 * Class representing the result of an item (folder or file) being checked out, and any
 * keywords that were found/replaced during checkout.
 */

public class FileResult
{
	private Keyword[] m_keywords = null;
	
	/**
	 * The array is stored as given, not copied, and getKeywords returns that same array.
	 */
	FileResult(Keyword[] keywords)
	{
		m_keywords = keywords;
	}

	/**
	 * Retrieves any keywords found and replaced during checkout.
	 *
	 * @return
	 *	The keywords given when this result was created.
	 */
	public Keyword[] getKeywords()
	{
		return m_keywords;
	}
}
