package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.BaseKeywords;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.XMLUtils;

import java.util.StringTokenizer;

/**
 * A single entry of a log keyword.
 */
public class LogLine
{
	private int m_Version;
	private String m_ViewName = ""; // default value
	private String m_Dot = "";      // default value
	/**
	 * The date defaults to the time this object was created.
	 */
	private DateTime m_Date = DateTime.now();
	private String m_Author = "";   // default value
	private String m_Comment = ""; // default value

	private static final String EMPTY_STRING = "";
	private static final String TAB = "\t";
	private static final String SPACE = " ";
	private static final String CR = "\r";
	private static final String LF = "\n";
	private static final String WHITE = " \t\r\n";

	/**
	 * Field widths are in characters. The comment widths below are recomputed on every format
	 * call.
	 */
	private int m_nMaxColumnWidth = 80;
	private int m_nVersionWidth = 5;
	private int m_nViewWidth = 10;
	private int m_nDotWidth = 12;
	private int m_nDateWidth;
	private int  UTC_DATE_WIDTH = 21;
	private int  LOCAL_DATE_WIDTH = 23;
	private int m_nAuthorWidth = 15;

	private int m_firstCommentWidth = 0;
	private int m_restCommentWidth = 0;

	/**
	 * Retrieve the revision version number associated with this logged event.
	 *
	 * @return the integer version number.
	 */

	public int getVersion()
	{
		return m_Version;
	}

	/**
	 * Set the logged event version number.
	 *
	 * @param value  is the version (i.e. revision) number to associate with
	 *             this logged event.
	 */
	public void setVersion(int value)
	{
		m_Version = value;
	}

	/**
	 * Retrieve the view name.
	 *
	 * @return The  view name associated with this logged attribute.
	 */
	public String getViewName()
	{
		return m_ViewName;
	}

	/**
	 * Set the view name associated with this logged attribute.
	 *
	 * @param value  is a view name.
	 */
	public void setViewName(String value)
	{
		m_ViewName = value;
	}

	/**
	 * Retrieve the dot notation associated with this logged event.
	 *
	 * @return the folder's dot notation associated with this logged event.
	 */
	public String getDotNotation()
	{
		return m_Dot;
	}

	/**
	 * Set the dot notation associated with this logged event.
	 *
	 * @param value      is folder's dot notation associated with this logged attribute
	 */
	public void setDotNotation(String value)
	{
		m_Dot = value;
	}

	/**
	 * Get the DateTime object associated with this log event.
	 *
	 * @return the DateTime associated with this log event.
	 */
	public DateTime getDateTime()
	{
		return m_Date;
	}

	/**
	 * Set the contained DateTime object to the supplied value.
	 *
	 * @param value      is the date and time to associated with this logged event.
	 */
	public void setDateTime(DateTime value)
	{
		m_Date = value;
	}

	/**
	 * Retrieve the author associated with this logged event.
	 *
	 * @return the author associated with this logged attribute.
	 */
	public String getAuthor()
	{
		return m_Author;
	}

	/**
	 * Set the author associated with this logged event.
	 *
	 * @param value is the author key to associate with this logged event.
	 */
	public void setAuthor(String value)
	{
		m_Author = value;
	}

	/**
	 * Retrieve the comment associated with this logged event.
	 *
	 * @return the comment associated with this logged event.
	 */
	public String getComment()
	{
		return m_Comment;
	}

	/**
	 * Set the comment associated with this logged event.
	 *
	 * @param value      is the comment to associate with this logged event.
	 */
	public void setComment(String value)
	{
		m_Comment = value;
	}

	// Return the number of spaces to pad for a wrapped line.
	// Wrapped comment lines must be padded over to line up below
	// the first comment line.
	private int commentIndent()
	{
		// With the default version width this is 1 + 5 = 6 spaces.
		return 1 + m_nVersionWidth;
	}

	String format(String prefix, String terminator, boolean useUTC)
	{
		// Example with prefix " * " (length 3): the first line gets 80 - 4 = 76 columns and later
		// lines get 80 - (1 + 3 + 6) = 70. Very long prefixes clamp both to 0.
		m_nDateWidth = (useUTC == true) ? UTC_DATE_WIDTH : LOCAL_DATE_WIDTH;
		// Get the maximum comment width of a line
		m_firstCommentWidth = m_nMaxColumnWidth - (prefix.length() + 1);
		if (m_firstCommentWidth < 0)
			m_firstCommentWidth = 0;
		m_restCommentWidth = m_nMaxColumnWidth - (1 + prefix.length() + commentIndent());
		if (m_restCommentWidth < 0)
			m_restCommentWidth = 0;

		int nPrefixLength = prefix.length();

		StringBuffer sb = new StringBuffer(m_nMaxColumnWidth);
		// Create the first nPrefixLength part of the string
		sb.append(pad(Integer.toString(m_Version), m_nVersionWidth));
		sb.append(pad(m_ViewName, m_nViewWidth));
		sb.append(SPACE);
		sb.append(pad(m_Dot, m_nDotWidth));
		sb.append(dateString(useUTC));
		sb.append(pad(m_Author, m_nAuthorWidth));
		sb.append(SPACE);

		StringBuffer result = new StringBuffer(m_nMaxColumnWidth);
		result.append(prefix);
		result.append(SPACE);
		// The header goes in as commentString's prefix, so it counts against the first line's
		// width. The line prefix goes in as commentString's pad.
		result.append(commentString(sb.toString(), nPrefixLength, prefix, terminator));
		result.append(terminator);
		return result.toString();
	}

	private String dateString(boolean useUTC)
	{
		String date = BaseKeywords.formatDate(m_Date, useUTC);
		return pad(date, m_nDateWidth);
	}

	private void addEOL(StringBuffer sbEOL, int indent, String prefix, String terminator)
	{
		// Trailing spaces are removed before the terminator. The new line then starts with the
		// prefix and indent spaces, which is why m_restCommentWidth subtracts the indent.
		trim(sbEOL);
		sbEOL.append(terminator);
		sbEOL.append(prefix);
		for (int i = 0; i < indent; i++)
			sbEOL.append(SPACE);
	}

	// trim from end of line
	private void trim(StringBuffer sb)
	{
		if (sb.length() == 0)
			return;
		char space = ' ';
		while (sb.charAt(sb.length() - 1) == space)
			sb.setLength(sb.length() - 1);

	}

	private String commentString(String prefix, int prefixLength, String pad, String terminator)
	{
		String full = prefix + m_Comment;
		// Delimiters are returned as tokens, each one character long. CR, LF, tab and space
		// therefore reach insertWord one by one.
		StringTokenizer st = new StringTokenizer(full, WHITE, true);
		StringBuffer result = new StringBuffer(full.length());

		int indent = commentIndent();
		int[] first = null;
		// One-element arrays let insertWord update the column and width across calls.
		int[] width = new int[1];
		width[0] = m_firstCommentWidth;
		int[] column = new int[1];
		column[0] = 0;
		String last = null;
		String next = null;
		while (st.hasMoreTokens())
		{
			last = next;
			next = st.nextToken();
			insertWord(result, next, last, pad, indent, terminator, column, width);

		}

		return result.toString();
	}

	// add a word to the result buffer
	private void insertWord(StringBuffer result, String word, String last, String pad, int indent, String terminator, int[] column, int[] width)
	{
		if (word.equals(CR))
		{
			addEOL(result, indent, pad, terminator);
			width[0] = m_restCommentWidth;
			column[0] = 0;
		}
		else if (word.equals(LF))
		{
			// CR followed by LF makes a single line break; a lone LF also breaks.
			if (!CR.equals(last))
			{
				addEOL(result, indent, pad, terminator);
				width[0] = m_restCommentWidth;
				column[0] = 0;
			}
		}
		else
		{
			// A tab counts as one space.
			if (TAB.equals(word))
				word = SPACE;
			// if word is starting with a space
			// but we are at beginning of line, ignore
			if (column[0] != 0 || !SPACE.equals(word))
			{
				String string   = word;
				String leftover = EMPTY_STRING;
				String[] split = new String[2];
				while (string.length() > 0)
				{
					int possible = width[0] - column[0];
					if (possible < 0)
						possible = 0;
					split(string, possible, width[0], split);
					String fit = split[0];
					leftover = split[1];
					if (fit.length() > 0)
					{
						result.append(fit);
						column[0] += fit.length();
						if (leftover.length() > 0)
						{
							// split, add new line
							addEOL(result, indent, pad, terminator);
							width[0] = m_restCommentWidth;
							column[0] = 0;
						}
						string = leftover;
					}
					else
					{
						// A word that does not fit goes whole onto a fresh line, even if longer
						// than the width. The column becomes its length.
						addEOL(result, indent, pad, terminator);
						width[0] = m_restCommentWidth;
						// doesn't fit in empty line
						result.append(leftover);
						column[0] = leftover.length();
						string = EMPTY_STRING;
					}
				}
			}
		}
	}

	private void split(String string, int firstSegment, int secondSegment, String[] split)
	{
		int length = string.length();
		// The test is strict: a word exactly as long as the room left is not placed here. Room 10
		// with a 10-character word falls to the branches below.
		if (length < firstSegment)
		{
			// can fit in the first segment
			split[0] = string;
			split[1] = EMPTY_STRING;
		}
		else if (firstSegment != 0 && ((length - firstSegment) > secondSegment || length > secondSegment))
		{
			// too long for a new line too, break the word here
			split[0] = string.substring(0, firstSegment - 1);
			split[1] = string.substring(firstSegment - 1);
		}
		else
		{
			// can't fit, start new line
			split[0] = EMPTY_STRING;
			split[1] = string;
		}
	}

	private String pad(String inS, int len)
	{
		int size = inS.length();
		StringBuffer result = new StringBuffer(inS);
		for (int i = 0; i < len - size; i++)
			result.append(SPACE);
		return result.toString();
	}


	//====== XML methods ======

	public String getXMLString()
	{
		String terminator = "\n";
		StringBuffer xml = new StringBuffer();
		xml.append("<logline>" + terminator);
		xml.append(getXmlBody(terminator));
		xml.append("</logline>");
		return xml.toString();
	}

	protected String getXmlBody(String terminator)
	{
		String prefix = "        ";
		StringBuffer xml = new StringBuffer();

		xml.append(prefix);
		xml.append("<version>");
		xml.append(Integer.toString(m_Version));
		xml.append("</version>" + terminator);

		xml.append(prefix);
		xml.append("<view>");
		XMLUtils.writeEscaped(m_ViewName, xml);
		xml.append("</view>" + terminator);

		xml.append(prefix);
		xml.append("<dotnotation>");
		XMLUtils.writeEscaped(m_Dot, xml);
		xml.append("</dotnotation>" + terminator);

		xml.append(prefix);
		xml.append("<date>");
		// The XML date is always ISO 8601, whatever the UTC setting used for formatting.
		XMLUtils.writeEscaped(m_Date.toISO8601String(), xml);
		xml.append("</date>" + terminator);

		xml.append(prefix);
		xml.append("<author>");
		XMLUtils.writeEscaped(m_Author, xml);
		xml.append("</author>" + terminator);

		xml.append(prefix);
		xml.append("<comment>");
		XMLUtils.writeEscaped(m_Comment, xml);
		xml.append("</comment>" + terminator);

		return xml.toString();
	}

}
