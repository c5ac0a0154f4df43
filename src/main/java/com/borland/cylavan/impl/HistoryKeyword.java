/*
 * Expands the history keyword in two forms: as keyword text ending in '$', optionally with the
 * maximum and the formatted history line, and as an XML element. append copies the multi-line
 * content that the reader already holds into an output buffer.
 */
package com.borland.cylavan.impl;

import java.io.IOException;

/**
 * HistoryKeyword defines the keyword "$HISTORY".
 */
final public class HistoryKeyword extends MultiLineKeyword
{
	///////////////////////////////////////////////////////////////////////////
	//
	// Members
	//
	///////////////////////////////////////////////////////////////////////////

	protected HistoryLine m_HistoryLine = null;

	///////////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Constructor
	 * @param historyLine HistoryLine to get history line info from
	 */
	public HistoryKeyword(HistoryLine historyLine)
	{
		// Registers the keyword name "History" with an empty value; the held HistoryLine supplies
		// the detail.
		super("History", "");

		m_HistoryLine = historyLine;
	}

	/**
	 * Expands the keyword, optionally with its maximum and the formatted history line.
	 * @param eol end of line marker
	 * @param lineDelimiter the line delimiter
	 * @param detailRequested whether the history detail is included
	 * @return the expanded form of the keyword
	 */
	public String expand(String eol, String lineDelimiter, boolean detailRequested)
	{
		StringBuffer str = new StringBuffer(100);
		str.append(super.getName());

		// The maximum appears in brackets only when the inherited flag says that one was given.
		if (m_hasMax)
		{
			str.append("[" + m_max + "]");
		}

		// Without detail the result is just the name, an optional "[max]" and '$'. With detail,
		// ':' and the line delimiter come before the history text and eol comes after it.
		if (detailRequested)
		{
			str.append(":" + lineDelimiter);

			if (m_HistoryLine != null)
			{
				str.append(this.m_HistoryLine.format(eol, lineDelimiter));
			}

			str.append(eol);
		}

		str.append('$');
		return str.toString();
	}

	/**
	 * Render the entire keyword as XML.
	 */
	public String getXMLString()
	{
		StringBuffer xml = new StringBuffer();
		String eol = "\n";
		String tab = "    ";
		xml.append("<historykeyword>" + eol);
		// An empty <historykeyword> element is written when there is no history line.
		if (m_HistoryLine != null)
		{
			xml.append(tab);
			xml.append(m_HistoryLine.getXMLString());
			xml.append(eol);
		}

		xml.append("</historykeyword>");
		return xml.toString();
	}
	
	protected void append(KeywordReader expander, StringBuffer buf) throws IOException {
		// get keyword info and contents
		Object[] contents = expander.getMultiLineContent();
	
		// Nothing is written when there is no content, and nothing is written either unless the
		// reader is in append mode.
		if (contents.length == 0) return;
		if (expander.getAppend()) {
			// contents[1] holds the Integer that picks the line ending, and that ending is written
			// before the first entry and after each entry.
			String eol = expander.getEOLString((Integer) contents[1]);
			expander.expandToBuffer(eol, buf);
			// loop starts at 2 to skip the leading entries
			for (int i = 2; i < contents.length; i+=2) {
				// expand contents into buffer
				String val = (String) contents[i];
				// Only the even-indexed entries from 2 onward are written. Example: with six
				// entries, entries 2 and 4 are written, each followed by eol.
				expander.expandToBuffer(val, buf);
				// add eol marker
				expander.expandToBuffer(eol, buf);
			}
		}
	}

}
