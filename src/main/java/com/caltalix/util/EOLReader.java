/*
 * Wraps an EOLReader from the impl.util package behind this package's LineProcessor type.
 * Instances come either from wrap, which returns null for a null argument, or from the public
 * constructor, which builds a new wrapped reader. processLine and endofInput delegate to the
 * wrapped reader through unwrapRdr.
 */
package com.caltalix.util;

import java.io.IOException;
import java.io.Reader;

public class EOLReader extends LineProcessor
{

	protected EOLReader (com.borland.cylavan.impl.util.EOLReader m_wrap) { super (m_wrap); }
	public static EOLReader wrap (com.borland.cylavan.impl.util.EOLReader wrap) { return (wrap == null) ? null : new EOLReader (wrap); }
	com.borland.cylavan.impl.util.EOLReader unwrapRdr () { return (com.borland.cylavan.impl.util.EOLReader)m_wrap; }

	public EOLReader (LineReader owner, String __newLine) throws IOException
    {
		// A null owner is passed on as null rather than being unwrapped, which would fail on a
		// null reference.
		m_wrap = new com.borland.cylavan.impl.util.EOLReader((owner == null) ? null : owner.unwrap(), __newLine);
    }

	public Reader processLine(String line, int index) throws IOException { return unwrapRdr ().processLine (line, index); }
	public Reader endofInput() { return unwrapRdr ().endofInput (); }

    /**
     * Two wrappers are equal when their wrapped objects are equal, and hashCode uses the same
     * object, so the two stay consistent.
     */
    public boolean equals (Object rhs)
    {
        if (rhs instanceof EOLReader)
        {
            return unwrap ().equals (((EOLReader)rhs).unwrap ());
        }
        else
        {
            return false;
        }
    }

    public int hashCode ()
    {
        return unwrap ().hashCode ();
    }
}
