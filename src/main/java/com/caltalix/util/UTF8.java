package com.caltalix.util;

import java.io.InputStream;

/**
 * UTF-8 conversion utilities.
 */
public class UTF8
{
	/** Decodes UTF-8 bytes into a string. */
	public static String Utf8ToString( byte[] strUtf8 )
	{ return com.borland.cylavan.impl.util.UTF8.Utf8ToString( strUtf8 ); }

	/** Reads one UTF-8 encoded character from a stream. */
	public static int Utf8ToUtf16Char( InputStream strm )
	{ return com.borland.cylavan.impl.util.UTF8.Utf8ToUtf16Char( strm ); }

	/** Decodes UTF-8 bytes into UTF-16 characters. */
	public static int Utf8ToUtf16( byte[] byts, char[] chrs )
	{ return com.borland.cylavan.impl.util.UTF8.Utf8ToUtf16( byts, chrs ); }

	/** Encodes a string as UTF-8. */
	public static byte[] StringToUtf8( String str )
	{ return com.borland.cylavan.impl.util.UTF8.StringToUtf8( str ); }

	/** Encodes UTF-16 characters as UTF-8. */
	public static int Utf16ToUtf8( char[] utf16str, byte[] utf8chars )
	{ return com.borland.cylavan.impl.util.UTF8.Utf16ToUtf8( utf16str, utf8chars ); }
}
