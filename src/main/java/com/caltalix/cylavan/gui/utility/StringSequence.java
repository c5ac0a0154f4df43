package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.impl.diff.Sequence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Wrapper class adapting a String to the Sequence interface, so that
 * it can be passed to the "diff" algorithms.  This object will access
 * individual lines, treating each as an atomic item, or words, treating
 * each as an atomic item.
 */
public class StringSequence implements Sequence
{
	/**
	 * Runs of these separators count as one, and text made only of separators yields no tokens.
	 */
	private static final String TOKENS = "\r\n\t ";

	private Vector m_chars = new Vector();


	public StringSequence( String src, boolean words ) throws IOException
	{
		if( words )
		{
			StringTokenizer toks = new StringTokenizer( src, TOKENS );
			while( toks.hasMoreTokens() )
			{
				// Every word gets exactly one trailing space, so "a\t\tb" becomes "a " and "b ".
				m_chars.addElement( toks.nextToken() + " " );	// add space here instead of in the StringDiffWriter
			}
		}
		else
		{
			// a Char is too small an atom; use EoL.
			BufferedReader rdr = new BufferedReader( new StringReader( src ) );
			// readLine strips "\n", "\r" and "\r\n"; an empty string gives no lines, and a final
			// newline adds no empty line.
			String line = rdr.readLine();
			while( line != null )
			{
				m_chars.addElement(line);
				line = rdr.readLine();
			}
		}
	}

	public boolean add( Object o )
	{
		// The sequence is fixed once constructed; add always throws.
		throw new RuntimeException("why is this being called?");
	}

	public Object get( int index )
	{
		// The index is 0-based; an index out of range throws from Vector.elementAt.
		return m_chars.elementAt( index );
	}

	public int getSize()
	{
		return m_chars.size();
	}
}
