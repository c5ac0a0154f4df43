package com.caltalix.cylavan;

import com.caltalix.util.OLEDate;

/**
 * The LogLine class represents one line of CylaVan file history for a specific CylaVan view.
 */
public class LogLine
{
	/**
	 * Wraps an impl LogLine. Failures go through FileBasedStatusManager.wrap, not through
	 * Server.wrap as in the link classes.
	 */
	protected com.borland.cylavan.impl.LogLine m_wrap = null;

	protected LogLine()
	{
	}

	public com.borland.cylavan.impl.LogLine unwrap()
	{
		return m_wrap;
	}

	private LogLine(com.borland.cylavan.impl.LogLine wrap)
	{
		m_wrap = wrap;
	}

	public static LogLine wrap(com.borland.cylavan.impl.LogLine wrap)
	{
		try
		{
			return (wrap == null) ? null : new LogLine(wrap);
		} catch (RuntimeException jex)
		{
			throw FileBasedStatusManager.wrap(jex);
		}
	}

	/**
	 * The array and every element in it must be non-null. There is no try block here, so any
	 * failure propagates unchanged. Length and order are kept.
	 */
	static com.borland.cylavan.impl.LogLine[] unwrap(LogLine[] data)
	{
		com.borland.cylavan.impl.LogLine[] impl = new com.borland.cylavan.impl.LogLine[data.length];
		for (int i = 0; i < data.length; i++)
		{
			impl[i] = data[i].unwrap();
		}
		return impl;
	}

	/**
	 * Constructs a LogLine object using the given information.
	 * 
	 * @param version
	 *            The 1.x revision number of the file
	 * @param viewName
	 *            The name of the view in which this revision exists.
	 * @param dotNotation
	 *            The dot notation representation of the revision number.
	 * @param date
	 *            The date and time at which the file was checked in.
	 * @param author
	 *            The name of the user that checked in the file revision.
	 * @param comment
	 *            The comment that was supplied at checkin for this revision.
	 */
	public LogLine(int version,
		String viewName,
		String dotNotation,
		OLEDate date,
		String author,
		String comment)
	{
		try
		{
			// Fields are set one by one on a fresh impl object; a null date is passed on as null.
			m_wrap = new com.borland.cylavan.impl.LogLine();

			m_wrap.setVersion(version);
			m_wrap.setViewName(viewName);
			m_wrap.setDotNotation(dotNotation);
			m_wrap.setDateTime((date == null) ? null : date.unwrap());
			m_wrap.setAuthor(author);
			m_wrap.setComment(comment);
		}
		catch (RuntimeException jex)
		{
			throw FileBasedStatusManager.wrap(jex);
		}
	}

	/**
	 * provide the CylaVan XML based text CylaVan would generate for this log line.
	 * 
	 * @return an XML representation of the log line.
	 */
	public String toXMLString()
	{
		try
		{
			return unwrap().getXMLString();
		}
		catch (RuntimeException jex)
		{
			throw FileBasedStatusManager.wrap(jex);
		}
	}

	/**
	 * Equality and hashCode both come from the wrapped log line, so the two stay consistent.
	 */
	public boolean equals(Object o)
	{
		try
		{
			if (!(o instanceof LogLine))
			{
				return false;
			}
			return unwrap().equals(((LogLine) o).unwrap());
		} catch (RuntimeException jex)
		{
			throw FileBasedStatusManager.wrap(jex);
		}
	}

	public int hashCode()
	{
		try
		{
			return unwrap().hashCode();
		} catch (RuntimeException jex)
		{
			throw FileBasedStatusManager.wrap(jex);
		}
	}
}
