package com.caltalix.util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;

/**
 * The escaping methods and the XML check are static and forward to the implementation class. An
 * instance only carries a wrapped implementation object for equals and hashCode.
 */
public class XMLUtils
{
	//wrapper related

	protected com.borland.cylavan.impl.util.XMLUtils m_wrap = null;

	public com.borland.cylavan.impl.util.XMLUtils unwrap()
	{ return m_wrap; }

	private XMLUtils( com.borland.cylavan.impl.util.XMLUtils wrap )
	{ m_wrap = wrap; }

	/**
	 * A null implementation object maps to null.
	 */
	public static XMLUtils wrap( com.borland.cylavan.impl.util.XMLUtils wrap )
	{ return (wrap == null) ? null : new XMLUtils( wrap ); }

	public XMLUtils()
	{}

	/**
	 * Writes an escaped version of a string.
	 *
	 * @param out the stack string buffer.
	 * @param str the string.
	 */
	public static void writeEscaped( String str, StringBuffer out )
	{ com.borland.cylavan.impl.util.XMLUtils.writeEscaped( str, out ); }

	/**
	 * Writes an escaped version of a string.
	 *
	 * @param strm stream to receive XML-escaped string.
	 * @param str the string to write.
	 * @throws IOException on stream issues.
	 */
	public static void writeEscaped( String str, BufferedWriter strm )
		throws IOException
	{ writeEscaped( str, (Writer)strm ); }

	/**
	 * Writes an escaped version of a string.
	 *
	 * @param strm stream to receive XML-escaped string.
	 * @param str the string to write.
	 * @throws IOException on stream issues.
	 */
	public static void writeEscaped( String str, Writer strm )
		throws IOException
	{ com.borland.cylavan.impl.util.XMLUtils.writeEscaped( str, strm ); }

	/**
	 * Returns the escaped version of a string.
	 *
	 * @param str the string to escape.
	 * @return the escaped string.
	 */
	public static String escape( String str )
	{ return com.borland.cylavan.impl.util.XMLUtils.escape( str ); }

	/**
	 * Attribute text goes through a separate implementation routine from writeEscaped.
	 */
	public static void writeEscapedAttributeValue( String attributeVal, Writer strm )
		throws IOException
	{ com.borland.cylavan.impl.util.XMLUtils.writeEscapedAttributeValue( attributeVal, strm ); }

	/**
	 * @return true if the file appears to be XML.
	 */
	public static boolean isXML(File vtf)
	{ return com.borland.cylavan.impl.util.XMLUtils.isXML( vtf ); }
	
	/**
	 * Equal when the wrapped implementation objects are equal. hashCode uses the same object.
	 */
	public boolean equals( Object obj )
	{
		if( obj instanceof XMLUtils )
		{
			XMLUtils other = (XMLUtils)obj;
			return unwrap().equals( other.unwrap() );
		}
		return false;
	}
	
	public int hashCode()
	{
		return unwrap().hashCode();
	}	
}
