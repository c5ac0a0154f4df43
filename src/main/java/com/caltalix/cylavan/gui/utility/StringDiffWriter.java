/*
 * Renders a diff edit list as two parallel HTML fragments, one for the left sequence and one for
 * the right. Unchanged items are written plainly, deleted items are struck through in red on the
 * left, and inserted items are green on the right. The edit-list callbacks append to two buffers
 * that start creates and getLeft and getRight read. prepare must supply both sequences before any
 * callback, because every callback indexes them. In line mode each line ends with a break, and
 * each pair of replaced lines is diffed again word by word through a nested writer in word mode;
 * that writer wraps its replaced words in blue and adds no breaks.
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.NestedException;
import com.borland.cylavan.impl.diff.DiffException;
import com.borland.cylavan.impl.diff.EditList;
import com.borland.cylavan.impl.diff.EditListWriter;
import com.borland.cylavan.impl.diff.Sequence;
import com.borland.cylavan.impl.diff.CylaVanDiff;

import java.io.IOException;

public class StringDiffWriter extends EditListWriter
{
	private static final String HTML_STRIKE_RED	= "<strike color=red>";
	private static final String HTML_FONT_GREEN	= "<font color=green>";
	private static final String HTML_STRIKE_CLOSE = "</strike>";
	private static final String HTML_FONT_CLOSE	= "</font>";
	private static final String HTML_LT = "&lt;";
	private static final String HTML_AMP = "&amp;";
	private static final String HTML_GT = "&gt;";
	private static final String HTML_FONT_BLUE	= "<font color=blue>";

	private StringBuffer m_left;
	private StringBuffer m_right;
	private Sequence m_sourceLeft;
	private Sequence m_sourceRight;
	/**
	 * True for the nested word-level writer, whose items are words that already carry a trailing
	 * space, so no break follows each item.
	 */
	private boolean m_wordbased = false;


	public StringDiffWriter( boolean wordbased )
	{
		m_wordbased = wordbased;
	}


	/**
	 * Both buffers exist only after start, so calling these earlier throws NullPointerException.
	 */
	public String getLeft() { return m_left.toString(); }
	public String getRight() { return m_right.toString(); }


	public void prepare( Sequence left, Sequence right )
	{
		m_sourceLeft = left;
		m_sourceRight = right;
	}

	public void start() throws IOException
	{
		m_left = new StringBuffer();
		m_right = new StringBuffer();
	}

	public void unchangedLines( int sourceStart, int targetStart, int length ) throws IOException
	{
		for( int i = 0; i < length; i++ )
		{
			// Edit positions are 1-based: sourceStart 3 with i 0 reads element 2 of the sequence.
			writeEscaped( m_sourceLeft.get( i + sourceStart - 1 ).toString(), m_left );
			if( !m_wordbased )
				m_left.append( "<br>\n" );
		}
		for( int i = 0; i < length; i++ )
		{
			writeEscaped( m_sourceRight.get( i + targetStart - 1 ).toString(), m_right );
			if( !m_wordbased )
				m_right.append( "<br>\n" );
		}
	}

	public void replaceLines( int sourceStart, int sourceLen, int targetStart, int targetLen ) throws IOException
	{
		try
		{
			int min = (targetLen < sourceLen) ? targetLen : sourceLen;
			int max = (targetLen < sourceLen) ? sourceLen : targetLen;

			if( m_wordbased )
			{
				m_left.append( HTML_FONT_BLUE );
				m_right.append( HTML_FONT_BLUE );
			}

			for( int i = 0; i < max; i++ )
			{
				if(i < min && !m_wordbased)
				{
					// paired changed lines get a nested word-level diff
					String src = (String)m_sourceLeft.get( i + sourceStart - 1 );
					String tgt = (String)m_sourceRight.get( i + targetStart - 1 );

					// Both lines are split into words on CR, LF, tab and space, so a change made
					// only in whitespace yields the same word sequences.
					StringSequence ls = new StringSequence( src, true );
					StringSequence rs = new StringSequence( tgt, true );
					CylaVanDiff diff = new CylaVanDiff();

					EditList el = diff.diff( ls, rs, new StringCompare() );

					StringDiffWriter dw = new StringDiffWriter(true);

					// prepare must come before write, because the nested writer's callbacks read
					// these two sequences.
					dw.prepare(ls, rs);
					dw.write(el, ls.getSize(), rs.getSize());

					String leftHTML = dw.getLeft();
					m_left.append( leftHTML );
					m_left.append( "<br>\n" );

					String rightHTML = dw.getRight();
					m_right.append( rightHTML );
					m_right.append( "<br>\n" );
				}
				else
				{
					if( i < sourceLen )
					{
						writeEscaped( m_sourceLeft.get( i + sourceStart - 1 ).toString(), m_left );
						if( !m_wordbased )
							m_left.append( "<br>\n" );
					}
					if( i < targetLen )
					{
						writeEscaped( m_sourceRight.get( i + targetStart - 1 ).toString(), m_right );
						if( !m_wordbased )
							m_right.append( "<br>\n" );
					}
				}
			}

			if( m_wordbased )
			{
				m_left.append( HTML_FONT_CLOSE );
				m_right.append( HTML_FONT_CLOSE );
			}
		}
		catch( DiffException dife )
		{
			// A DiffException from the nested diff is rethrown as a NestedException, which keeps
			// the original message and the original exception as its cause.
			throw new NestedException( dife.getMessage(), dife );
		}
	}

	public void insertLines( int sourceStart, int targetStart, int length ) throws IOException
	{
		m_right.append( HTML_FONT_GREEN );

		for( int i = 0; i < length; i++ )
		{
			writeEscaped( m_sourceRight.get( i + targetStart - 1 ).toString(), m_right );
			if( !m_wordbased )
				m_right.append( "<br>\n" );
		}

		m_right.append( HTML_FONT_CLOSE );
	}

	public void deleteLines( int sourceStart, int targetStart, int length ) throws IOException
	{
		m_left.append( HTML_STRIKE_RED );

		for( int i = 0; i < length; i++ )
		{
			writeEscaped( m_sourceLeft.get( i + sourceStart - 1 ).toString(), m_left );
			if( !m_wordbased )
				m_left.append( "<br>\n" );
		}

		m_left.append( HTML_STRIKE_CLOSE );
	}

	public void finish() throws IOException
	{
		// nothing
	}


	/**
	 * Escapes &, < and > and turns line ends into breaks. An LF gives one break; a CR is held
	 * until the next ordinary character, so CRLF gives a single break. For example, "a\r\nb<"
	 * becomes "a<br>b&lt;".
	 */
	private static void writeEscaped( String rawText, StringBuffer out )
	{
		int len = rawText.length();
		boolean lastCR = false;
		for( int i = 0; i < len; i++ )
		{
			char c = rawText.charAt(i);
			switch(c)
			{
				case '\r':
					lastCR = true;
					break;
				case '\n':
					out.append( "<br>" );
					lastCR = false;
					break;
				case '&':
					out.append( HTML_AMP );
					break;
				case '<':
					out.append( HTML_LT );
					break;
				case '>':
					out.append( HTML_GT );
					break;
				default:
					if( lastCR )
					{
						out.append( "<br>" );
						lastCR = false;
					}
					out.append( c );
					break;
			}
		}
	}
}
