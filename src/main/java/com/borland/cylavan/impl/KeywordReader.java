package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.Encoding;
import com.borland.cylavan.impl.util.LineProcessor;
import com.borland.cylavan.impl.util.LineReader;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Utility class for creating a Reader which can be used to parse
 * a file's contents by expanding keywords, and producing
 * a new Reader which sees the file's contents with any replacements
 * that have occurred.  It is important to avoid expanding the entire
 * content of a file into a String (or StringBuffer), because files
 * can be very large.
 */
public final class KeywordReader extends LineProcessor
{
	private static final String EMPTY_STRING = "";

	/**
	 * Create a KeywordReader.
	 * @param reader LineReader
	 * @param keywords Keyword[]
	 * @param expandkeywords boolean
	 * @throws IOException
	 */
	public KeywordReader(LineReader reader, Keyword[] keywords,
						 boolean expandkeywords) throws IOException
	{
		super(reader);
		m_keywords = keywords;
		m_expand = expandkeywords;
		m_keepprocessing = true;
		m_currentMultiLineKeyword = null;
		m_lookAhead = null;

		// With no encoding given, the default CylaVan encoding is used.
		setEncoding();
	}

	/**
	 * Construct a KeywordReader with an encoding
	 * @param reader LineReader
	 * @param keywords Keyword[]
	 * @param expandkeywords boolean
	 * @param encoding String
	 * @throws IOException
	 */
	public KeywordReader(LineReader reader, Keyword[] keywords,
						 boolean expandkeywords, String encoding) throws IOException
	{
		super(reader);
		m_keywords = keywords;
		m_expand = expandkeywords;
		m_keepprocessing = true;
		m_currentMultiLineKeyword = null;
		m_lookAhead = null;

		setEncoding(encoding);
	}

	/**
	 * Handle end of input. If the file ends in the middle of a multi-line keyword,
	 * the saved lines are pushed back unexpanded.
	 * @throws IOException
	 * @return Reader
	 */
	public Reader endofInput() throws IOException
	{
		// Any lines held for an unfinished multi-line keyword go back to the LineReader
		// unexpanded. The empty reader lets them be read again; null means nothing is pending.
		if(m_currentMultiLineKeyword != null && this.m_lookAhead != null)
		{
			abandonLookAhead();
			m_currentMultiLineKeyword = null;
			return new StringReader(EMPTY_STRING);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Abandon the look ahead queue. This only happens when we were looking for the
	 * end of a multi-line Keyword, but didn't find an end, but found another keyword,
	 * or found the end of the file. The Strings saved in the look ahead queue must
	 * be pushed back onto our input LineReader.
	 */
	private void abandonLookAhead()
	{
		for(Enumeration elements = m_lookAhead.elements(); elements.hasMoreElements(); )
		{
			String line = (String) elements.nextElement();
			// m_lookAhead alternates a line with its Integer line-ending type, because
			// saveMultiLine always adds them in pairs. This loop relies on that pairing.
			Integer eoltype = (Integer) elements.nextElement();

			this.pushBack(line, eoltype);
		}
		m_lookAhead = null;
		m_multiLinePrefix = null;
		m_multiLineEOL = null;
		m_currentMultiLineKeyword = null;
	}

	/**
	 * Determines if the line contains a keyword at the position within the line.
	 * @param line String
	 * @param pos int
	 * @param eopos int[]
	 * @return Keyword
	 */
	private Keyword findMatchingKeyword(String line, int pos, int[] eopos)
	{
		Keyword keyword = null;
		for(int i = 0; i < m_keywords.length; i++)
		{
			Keyword cand = m_keywords[i];
			if(cand.matches(line, pos, eopos))
			{
				keyword = cand;
				break;
			}
		}
		return keyword;
	}

	/**
	 * Determine if the current line is a multi-line end.
	 * @param line String
	 * @return boolean
	 */
	private boolean isMultiLineEnd(String line)
	{
		// The end line repeats the opening prefix followed directly by '$'. With prefix " * ", the
		// line " * $" ends the keyword.
		return line.length() > m_multiLinePrefix.length()
			&& line.startsWith(m_multiLinePrefix)
			&& line.charAt(m_multiLinePrefix.length()) == '$';
	}

	/**
	 * Determine if the line could be a part of a new multi-line keyword.
	 * @param line String
	 * @return boolean
	 */
	private boolean legalMultiLine(String line)
	{
		// A continuation line must start with the same prefix as the line that opened the keyword.
		return line.length() >= m_multiLinePrefix.length()
			&& line.startsWith(m_multiLinePrefix);
	}

	/**
	 * Finish processing a multi-line keyword.
	 * @param result StringBuffer
	 * @throws IOException
	 * @return int
	 */
	private int finishMultiLine(StringBuffer result) throws IOException
	{
		String expandedkeyword =
			this.m_currentMultiLineKeyword.expand(m_multiLinePrefix,
												  m_multiLineEOL,
												  m_expand);

		expandToBuffer(expandedkeyword, result);
		m_currentMultiLineKeyword.append(this, result);
		// Scanning resumes just past the closing '$'. For prefix "// " (length 3), that '$' is at
		// index 3, so scanning resumes at 4.
		int pos = m_multiLinePrefix.length() + 1;
		m_lookAhead = null;
		m_multiLinePrefix = null;
		m_multiLineEOL = null;
		m_currentMultiLineKeyword = null;
		return pos;
	}

	/**
	 * Save the line into the multi-line look ahead queue.
	 * @param line String
	 * @param eoltype int
	 */
	private void saveMultiLine(String line, int eoltype)
	{
		if(m_lookAhead == null) m_lookAhead = new Vector();
		m_lookAhead.addElement(line);
		m_lookAhead.addElement(new Integer(eoltype));
	}

	/**
	 * Start multi-line processing.
	 * @param keyword MultiLineKeyword
	 * @param prefix String
	 * @param eol String
	 * @param line String
	 * @param eoltype int
	 */
	private void startMultiLine(MultiLineKeyword keyword, String prefix, String eol,
								String line, int eoltype)
	{
		m_multiLinePrefix = prefix;
		m_multiLineEOL = eol;
		m_currentMultiLineKeyword = keyword;
		saveMultiLine(line, eoltype);
	}

	/**
	 * Determine if we're in the middle of a multi-line keyword
	 * @return boolean
	 */
	private boolean doingMultiLine()
	{
		return m_currentMultiLineKeyword != null;
	}

	/**
	 * Process a single line with keywords in it, returns a reader for the processed line.
	 * @param line String
	 * @param eoltype int
	 * @throws IOException
	 * @return Reader
	 */
	public Reader processLine(String line, int eoltype) throws IOException
	{
		int pos = 0;
		int linelen = line.length();
		int[] endofkeyword = new int[1];
		String eol = getEOLString(eoltype);

		StringBuffer result = new StringBuffer(linelen);

		// If previous lines were saved looking for a multi-line end
		if(this.doingMultiLine())
		{
			// Check if we've actually found the end of the multi-line
			if(this.isMultiLineEnd(line))
			{
				// The expansion goes into result first, then the rest of the end line is scanned
				// for more keywords.
				pos = finishMultiLine(result);
			}
			else if(this.legalMultiLine(line))
			{
				// The line is held back, and nothing is emitted until the keyword ends or is
				// abandoned.
				saveMultiLine(line, eoltype);
				return new StringReader(EMPTY_STRING);
			}
			else // not end and can't include this line, flush previous lines
			{
				// The breaking line is queued too, so it is pushed back and reread after the lines
				// before it.
				saveMultiLine(line, eoltype);
				abandonLookAhead();
				return new StringReader(EMPTY_STRING);
			}
		}

		boolean justexpanded = false; // a keyword was already expanded on this line
		// While there are keywords to expand, expand them
		while(m_keepprocessing && pos < linelen)
		{
			int idx = line.indexOf('$', pos);
			if(idx == -1)
			{
				break; // no more keywords here
			}

			// Text up to and including the '$' is copied, so a '$' that matches no keyword passes
			// through unchanged.
			result.append(line.substring(pos, idx + 1));

			// Find the matching keyword
			Keyword keyword = findMatchingKeyword(line, idx, endofkeyword);
			pos = idx + 1;

			if(keyword == null)
			{
				continue;
			}

			// Allow multiple single line keywords per line, but only one multi-line per line
			if(justexpanded && keyword.getIsMultiLine()) break;

			String keyprefix = line.substring(0, idx);
			// An end of -1 means the multi-line keyword does not close on this line.
			if(keyword.getIsMultiLine() && endofkeyword[0] == -1)
			{
				// The text through the opening '$' is already in result and is returned now. Only
				// the remainder is held, so an abandoned keyword rereads just that remainder.
				startMultiLine((MultiLineKeyword) keyword, keyprefix, eol,
							   line.substring(pos), eoltype);
				break;
			}
			else
			{
				String expandedkeyword = keyword.expand(keyprefix, eol, this.m_expand);
				expandToBuffer(expandedkeyword, result);
				// Once false, this is never set true again within the reader, so no later keyword
				// on any line is expanded.
				m_keepprocessing = keyword.getStopExpanding() ? false : true;
				// Scanning resumes after the keyword's last character. A keyword at index 10
				// ending at 25 resumes at 26.
				pos = endofkeyword[0] + 1;
				justexpanded = true;
			}
		}

		// While a multi-line keyword is pending, the line's ending is kept in m_multiLineEOL
		// instead of being written here.
		if(!doingMultiLine())
		{
			if(pos < linelen) result.append(line.substring(pos));
			result.append(eol);
		}

		return new StringReader(result.toString());
	}

	/**
	 * Converts the last line ending type into a String.
	 * @param eoltype int
	 * @return String
	 */
	String getEOLString(int eoltype)
	{
		// Codes: 0 is CR, 1 is LF, 2 is CRLF and 3 is no terminator. Any other value is reported
		// as an internal error and leaves str null.
		String str = null; // defined, but only when eoltype is valid
		switch (eoltype)
		{
			case -1:
				{
					Assert.internalError("KeywordReader.getEOLString(), lastEOL=EOL_UNKNOWN");
					break;
				}
			case 3:
				str = EMPTY_STRING;
				break;
			case 0:
				str = "\r";
				break;
			case 2:
				str = "\r\n";
				break;
			case 1:
				str = "\n";
				break;
			default:
				{
					Assert.internalError("KeywordReader.getEOLString(), lastEOL="
										 + eoltype);
					break;
				}
		}
		return str;
	}

	// UNICODE: Keywords are still ANSI encoded
	//
	void expandToBuffer(String expandedkeyword, StringBuffer result) throws IOException
	{
		// Convert the expanded String to bytes using m_encoding, we'll
		// use the bytes to recreate the expanded String
		byte[] empty = new byte[]{};
		// An unknown encoding name makes getBytes throw UnsupportedEncodingException, which is why
		// this method throws IOException.
		byte[] bytes = expandedkeyword.getBytes(m_encoding);

		// Each byte becomes one ISO-Latin-1 char, so the buffer holds the
		// keyword's bytes in the target encoding.
		for(int i = 0; i < bytes.length; i++)
		{
			// Masking stops sign extension: byte -61 becomes char 195 rather than 0xFFC3.
			result.append((char) (bytes[i] & 0xFF));
		}
	}

	/**
	 * Sets the platform encoding to use for keyword replacement processing
	 * @param encoding String
	 */
	public void setEncoding(String encoding)
	{
		// A null encoding, or one that cannot be read, falls back to the default.
		Encoding encobj = (encoding == null) ? (null) : (Encoding.forName(encoding));

		if(encobj != null && encobj.isReadingSupported())
		{
			m_encoding = encobj.getPlatformNameForReading();
		}
		else
		{
			setEncoding();
		}
	}

	private void setEncoding()
	{
		Encoding encoding = Encoding.getDefaultCylaVanEncoding();

		if(encoding == null)
		{
			Assert.internalError("KeywordReader.setEncoding(), encoding=null");
		}

		// The plain name is set first so that m_encoding has a value even when reading is not
		// supported.
		m_encoding = encoding.getName();
		if(encoding.isReadingSupported())
		{
			m_encoding = encoding.getPlatformNameForReading();
		}

		if(m_encoding == null)
		{
			Assert.internalError("KeywordReader.setEncoding(), name=null");
		}
	}

	// Lines and line ending types saved while looking for a multi-line keyword's end
	Object[] getMultiLineContent()
	{
		// Lines alternate with their Integer line-ending types. An empty array is returned when
		// nothing is held.
		return m_lookAhead == null ? new String[]{} : m_lookAhead.toArray();
	}

	boolean getAppend()
	{
		return m_append;
	}

	void setAppend(boolean append)
	{
		m_append = append;
	}

	private Keyword[] m_keywords = null;
	private boolean m_expand = true;
	private boolean m_keepprocessing; // false to stop expanding
	private MultiLineKeyword m_currentMultiLineKeyword = null;
	private String m_multiLinePrefix = null;
	private String m_multiLineEOL = null;
	private Vector m_lookAhead = null;
	private String m_encoding = null;
	private boolean m_append = false;
}
