package com.borland.cylavan.impl;

import java.io.IOException;

/**
 * A multi-line keyword that expands to a list of log lines.
 */
public final class LogKeyword extends MultiLineKeyword
{
	private LogLine m_loglines[] = null;
	private boolean m_utcDates = false;

	/**
	 * Create a LogKeyword Object from one or more LogLine objects.<br>
	 * dates are displayed in local time.
	 */
	public LogKeyword(LogLine[] loglines)
	{
		this(loglines, false);
	}

	/**
	 * Create a LogKeyword Object from one or more LogLine objects.<br>
	 * allows for setting the way the date is displayed: UTC  or local
	 */
	public LogKeyword(LogLine[] loglines, boolean useUTCDateFormat)
	{
		// The keyword name records the date mode, "LogUTC" or "Log". The value is empty because
		// expand builds the text from the log lines.
		super(useUTCDateFormat ? "LogUTC" : "Log", "");
		m_loglines = loglines;
		m_utcDates = useUTCDateFormat;
	}

	/**
	 * Does nothing; the value is built from the log lines in expand().
	 */
	protected void append(KeywordReader kwr, StringBuffer sb) throws IOException
	{
	}

	/**
	 * Format the entire keyword into an String.
	 *
	 * @param prefix   prefix string for the expanded parameter
	 * @param terminator terminator string for the expanded parameter
	 * @param bExpanded used for single and multi line jeywords to create the keyword raw image
	 * @return the string representation
	 */
	public String expand(String prefix, String terminator, boolean bExpanded)
	{
		StringBuffer sb = new StringBuffer(100);
		sb.append(getName());

		// The limit shows in the name even when not expanded. For example, a limit of 5 without
		// expansion gives "Log[5]$".
		if (m_hasMax)
			sb.append("[" + m_max + "]");

		if (bExpanded)
		{
			sb.append(":" + terminator);
			int nCount = m_loglines.length;
			for (int i = 0; i < nCount; i++)
				if (!m_hasMax || i < m_max)
					sb.append(m_loglines[i].format(prefix, terminator, m_utcDates));

			// The closing line holds only the prefix, so "$" ends up on its own line after the
			// entries.
			sb.append(prefix);
		}

		sb.append("$");
		return sb.toString();
	}

	/**
	 * Format the entire keyword into an XML fragment.
	 *
	 * @return the XML representation
	 */
	public String getXMLString()
	{
		StringBuffer xml = new StringBuffer();
		String terminator = "\n";
		String prefix = "    ";
		xml.append("<logkeyword>" + terminator);
		// Null log lines produce an empty element.
		if(m_loglines != null)
		{
			for(int i = 0; i < m_loglines.length; i++)
			{
				xml.append(prefix);
				xml.append(m_loglines[i].getXMLString());
				xml.append(terminator);
			}
		}
		xml.append("</logkeyword>");
		return xml.toString();
	}	
}
