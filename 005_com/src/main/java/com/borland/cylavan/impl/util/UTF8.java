package com.borland.cylavan.impl.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * @exclude
 * <p>UTF-8 basically works like this:
 *
 * <p>Byte 1: the number of high order 1 bits indicate whether
 * this octet is an initial octet, or a continuation octet.
 *
 * <p>Following is the conversion template for converting a 32-bit code point
 * to its UTF-8 encoding. Bits holding code point inforomation are represented by x's
 *
 * <pre>
 * Scalar Code Points     Byte 1     Byte 2    Byte 3    Byte 4
 * 0000 0000 - 0000 007F  0xxx xxxx
 *    0x80     - 0x7FF   110x xxxx  10xx xxxx
 *    0x800    - 0xFFFF  1110 xxxx  10xx xxxx 10xx xxxx
 *    0x10000  - 0x1FFFFF 1111 0xxx  10xx xxxx 10xx xxxx 10xx xxxx
 * Unused bits had better be zero.
 *</pre>
 *
 * <p>Valid UTF-16 code points are from 0x0 to 0xD7FF and 0xE000 to 0xFFFF inclusive.
 * Code points from 0x10000 to 0x10FFFF are only represented as surrogate pairs, thus
 * there is lower and upper half of surrogate pairs.
 * <pre>
 * High Surrogate 0xD800-0xDBFF
 * Low Surrogate 0xDC00-0xDFFF
 * </pre>
 *
 * The four byte sequence is used for characters in the ranges from 0x10000 to 0x10FFFF.
 * UTF-8 defines that four byte sequences are used to represent the values 0x10000 to 0x1FFFFF (21 bits).
 *
 *
 */
public final class UTF8
{
	// This class implements UTF-8 parsing and composition logic.

	private final static int MAX_UCS2 = 0xFFFF;

	/**
	 * Maximum UCS4 code point that is representable in UTF-16
	 */
	private final static int MAX_UTF16 = 0x10FFFF;


	// The Unicode REPLACEMENT CHARACTER, Unicode value $FFFD, is used
	// to indicate the presence of a character which could not be
	// translated into Unicode.
	// It is represented by bytes (in form of hex) ef bf bd in UTF-8.

	private final static int UNICODE_REPLACEMENT_CHAR      = 0xFFFD;
	private final static int UNICODE_SURROGATE_LOW_START   = 0xDC00;
	private final static int UNICODE_SURROGATE_LOW_END     = 0xDFFF;
	private final static int UNICODE_SURROGATE_HIGH_START  = 0xD800;
	private final static int UNICODE_SURROGATE_HIGH_END    = 0xDBFF;

	// Code points from 0x10000 to 0x10FFFF are only represented as surrogate pairs
	// U' = yyyyyyyyyyxxxxxxxxxx + 0x10000.

	/**
	 * Converts a UTF-8 octet sequence to a UCS-2 sequence.
	 *
	 * @param utf8ByteSeq UTF-8 octet sequence
	 *
	 * @return String representation of UTF8 octet sequence; "" if problem
	 */
	static public String Utf8ToString(byte[] utf8ByteSeq)
	{
		// Stays "" for null or empty input, and also when every byte is skipped (only continuation
		// or 0xFE/0xFF bytes), because the count is then 0.
		String s = "";

		if ((utf8ByteSeq != null) && ( utf8ByteSeq.length > 0 ) )
		{
			// Counting pass: with a null target the decoder takes the same path as the filling
			// call below, so bufLen is exactly the number of chars that call writes.
			int bufLen = UTF8.Utf8ToUtf16( utf8ByteSeq, null );

			if ( bufLen > 0 )
			{
				char[] utf16seq = new char[ bufLen ];
				UTF8.Utf8ToUtf16( utf8ByteSeq, utf16seq );
				s = new String( utf16seq );
			}
		}
		return s;
	}

	/*
	 * Reads a UTF-8 sequence representing a ucs-2 character (using an
	 * InputStream instead of a straight byte array).
	 * @param is InputStream containing UTF-8 characters; leading trailing
	 *           bytes and BOM bytes are skipped
	 * @return A ucs-2 character, a surrogate pair packed into an int
	 *         (high surrogate in the upper 16 bits), or -1 on read error.
	 */
	static public int Utf8ToUtf16Char(InputStream is)
	{
		// Decodes one character from the stream. At end of stream read() returns -1, which matches
		// no lead pattern below, so shift and value stay 0 and 0 is returned.
		long value = 0;
		int shift;
		int first;

		try
		{
			// Skip trailing bytes and BOM bytes
			for(first = is.read(); (first & 0xC0) == 0x80 || first == 0xfe || first == 0xff; first = is.read())
			{
			}

			// The lead byte sets how many continuation bytes follow (shift) and how many of its
			// own low bits carry value. The 5- and 6-byte forms are accepted too, giving up to 31
			// bits, which fits the long. E2 82 AC gives 0x2, then 0x82, then 0x20AC.
			if((first & 0x80) == 0)
			{
				shift = 0;
				value = (long)first;
			}
			else if((first & 0xE0) == 0xC0)
			{
				shift = 1;
				value = (long)(first & 0x1F);
			}
			else if((first & 0xF0) == 0xE0)
			{
				shift = 2;
				value = (long)(first & 0x0F);
			}
			else if((first & 0xF8) == 0xF0)
			{
				shift = 3;
				value = (long)(first & 0x07);
			}
			else if((first & 0xFC) == 0xF8)
			{
				shift = 4;
				value = (long)(first & 0x03);
			}
			else if((first & 0xFE) == 0xFC)
			{
				shift = 5;
				value = (long)(first & 0x01);
			}
			else
				shift = 0;

			for(int i = 0; i < shift; i++)
			{
				// Continuation bytes are not checked; a -1 from end of stream is masked to 0x3F
				// like any other byte.
				value = (value << 6) | (is.read() & 0x3F);
			}
		}
		catch(IOException ioExc)
		{
			return -1;
		}

		// Check to see if the Unicode value is less than UCS2
		if (value <= MAX_UCS2)
		{
			// Values up to 0xFFFF, including surrogate values decoded from a 3-byte sequence, come
			// back as a non-negative int.
			return (char)value;
		}
		else
		{
			// Check to see if the value is greater than utf16
			if (value > MAX_UTF16)
			{
				// Values above 0x10FFFF cannot be expressed in UTF-16 and become 0xFFFD.
				return UNICODE_REPLACEMENT_CHAR;
			}
			else
			{
				// The value is represented as a surrogate pair
				long temp = value - 0x10000;
				// For 0x1F600: temp is 0xF600, low is 0xDC00 + 0x200 = 0xDE00, high is 0xD800 +
				// 0x3D = 0xD83D.
				char lowSurrogate = (char) ( (temp & 0x03FF) + UNICODE_SURROGATE_LOW_START);
				char highSurrogate = (char) ((temp >> 10) + UNICODE_SURROGATE_HIGH_START);

				// The high surrogate's top bit lands in the sign bit, so a packed pair is always
				// negative and never equals -1; 0x1F600 gives 0xD83DDE00.
				return (int)((highSurrogate << 16)  | lowSurrogate);
			}
		}

	}

	/**
	 * Converts a UTF-8 octet sequence to a UTF-16 sequence.
	 *
	 * @param utf8ByteSeq UTF-8 octet sequence
	 *
	 * @param utf16Chars - when null, the method calculates and
	 *                     returns the number of UTF-16 chars
	 *                     that would be returned;  when not null,
	 *                     the input byte array is converted to
	 *                     UTF-16 characters and placed into this
	 *                     array.
	 *
	 * @return -1 if utf8ByteSeq is null;  when utf16Chars is null, the number of
	 *         resulting characters;  when utf16Chars is not null, the
	 *         number of characters converted, which is the same thing
	 *         as calling this method with utf16Chars = null, but this
	 *         case actually does the conversion.
	 */
	static public int Utf8ToUtf16(byte[] utf8ByteSeq, char[] utf16Chars)
	{
		// Both modes walk the bytes identically and differ only in whether chars are stored, so a
		// null-target count equals what a buffer of that size receives. With a too-small buffer
		// the method stops and returns the count written so far.
		long utf8Val = 0;
		long utf16Val = 0;
		int utf8Pos = 0;
		int utf16Pos = 0;
		int utf8Size = (utf8ByteSeq == null) ? 0 : utf8ByteSeq.length;
		int utf16Size = (utf16Chars == null) ? 0 : utf16Chars.length;
		int leadByte = -1; // number of trailing bytes

		if (utf8ByteSeq != null)
		{
			while (utf8Pos < utf8Size)
			{
				// If the leading bit is 1 but the next bit is 0, we have a trailing byte
				// Trailing bytes match the pattern 10xx xxxx because their whole purpose
				// is to STOP a series of bits.
				if ((utf8ByteSeq[utf8Pos] & 0xC0) == 0x80 )
				{
					// Skip the trailing bytes
					while (utf8Pos < utf8Size && (utf8ByteSeq[utf8Pos] & 0xC0) == 0x80)
					{
						utf8Pos++;
					}
					continue;
				}// else we have a leading byte

				// If we have a leading byte from 0xFE to 0xFF, ignore them.
				// This byte pattern is used to indicate UTF-16 BOM (byte order mark).
				if( ((utf8ByteSeq[utf8Pos] & 0xFF) == 0xFE) ||
					((utf8ByteSeq[utf8Pos] & 0xFF) == 0xFF)
				  )
				{
					utf8Pos++;
					continue;
				}

				// The bits for each utf sequence are arranged like this:
				//
				// Code Points Byte 1 Byte 2 Byte 3 Byte 4
				//
				// 000000 - 00007F 0xxx xxxx
				// 000080 - 0007FF 110x xxxx 10xx xxxx
				// 000800 - 00FFFF 1110 xxxx 10xx xxxx 10xx xxxx
				// 010000 - 1FFFFF 1111 0xxx 10xx xxxx 10xx xxxx 10xx xxxx

				if ((utf8ByteSeq[utf8Pos] & 0x80) == 0)
				{
					// Every byte reaching here matches one of these six patterns, since
					// continuation bytes and 0xFE/0xFF were skipped above, so leadByte is always
					// set for the current byte.
					leadByte = 0; // There are no trailing bytes
					// The byte is signed, but with its top bit clear it is already 0 to 0x7F.
					utf8Val = utf8ByteSeq[utf8Pos++]; // so grab the value now
				}
				else if ((utf8ByteSeq[utf8Pos] & 0xE0) == 0xC0)
				{
					leadByte = 1; // There is one trailing byte
					// C3 A9 gives 0x03, then (0x03 << 6) | 0x29 = 0xE9.
					utf8Val = utf8ByteSeq[utf8Pos++] & 0x1F;
				}
				else if ((utf8ByteSeq[utf8Pos] & 0xF0) == 0xE0)
				{
					leadByte = 2; // There are two trailing bytes
					utf8Val = utf8ByteSeq[utf8Pos++] & 0x0F;
				}
				else if ((utf8ByteSeq[utf8Pos] & 0xF8) == 0xF0)
				{
					leadByte = 3; // There are three trailing bytes
					utf8Val = utf8ByteSeq[utf8Pos++] & 0x07;
				}
				else if ((utf8ByteSeq[utf8Pos] & 0xFC) == 0xF8)
				{
					leadByte = 4; // There are four trailing bytes
					utf8Val = utf8ByteSeq[utf8Pos++] & 0x03;
				}
				else if ((utf8ByteSeq[utf8Pos] & 0xFE) == 0xFC)
				{
					leadByte = 5; // There are five trailing bytes
					utf8Val = utf8ByteSeq[utf8Pos++] & 0x01;
				}

				// Stops at the end of the array, so a sequence cut short keeps only the bits read
				// so far and still produces a char.
				for (int i = 0; i < leadByte && utf8Pos < utf8Size; utf8Pos++, i++)
				{
					// Trailing bytes are not validated.
					utf8Val = ((utf8Val << 6) | (utf8ByteSeq[utf8Pos] & 0x3f));
				}

				if (utf8Val > MAX_UCS2)
				{
					if (utf8Val > MAX_UTF16)
					{
						if (utf16Chars == null)
						{
							// Counted as one char because it is written as a single 0xFFFD.
							utf16Pos++;
						}
						else if (utf16Pos < utf16Size)
						{
							utf16Chars[utf16Pos++] = UNICODE_REPLACEMENT_CHAR;
						}
						else
						{
							return utf16Pos; // Reached the size of the utf16 char array.
						}
					}
					else
					{
						if (utf16Chars == null)
						{
							// A supplementary value takes two chars; the fill branch below needs
							// both slots free, so a pair is never half written.
							utf16Pos = utf16Pos + 2;
						}
						else if (utf16Pos < (utf16Size - 1))
						{
							// The value is represented as a surrogate pair
							utf16Val = utf8Val - 0x10000;
							// Writes the top 10 bits, then adds the high-surrogate base in place;
							// 0x1F600 gives 0xD83D followed by 0xDE00.
							utf16Chars[utf16Pos] = (char) (utf16Val >> 10);
							utf16Chars[utf16Pos++] += UNICODE_SURROGATE_HIGH_START;
							utf16Chars[utf16Pos] = (char) (utf16Val & 0x03FF);
							utf16Chars[utf16Pos++] += UNICODE_SURROGATE_LOW_START;
						}
						else
						{
							return utf16Pos; // Reached the end of the array.
						}
					}
				}
				else
				{
					if (utf16Chars == null)
					{
						utf16Pos++;
					}
					else if (utf16Pos < utf16Size)
					{
						utf16Chars[utf16Pos++] = (char) utf8Val;
					}
					else
					{
						return utf16Pos; // Reached the size of the utf16 char array.;
					}
				}
			}//end while
		}
		else
		{
			return -1;
		}

		return utf16Pos;
	}//end Utf8ToUtf16

	/**
	* Converts a UCS-2 sequence to a UTF-8 octet sequence.
	*
	* @param utf16Seq UCS-2 encoded sequence
	*
	* @return UTF-8 octet sequence
	*/
	static public byte [] StringToUtf8(String utf16Seq)
	{
		// Never returns null: null or empty input gives a zero-length array.
		byte [] buf = null;
		if(utf16Seq != null && !utf16Seq.equals(""))
		{
			char[] ucs2seq = new char[utf16Seq.length()];
			utf16Seq.getChars(0,utf16Seq.length(),ucs2seq,0);
			// Sizing pass; the fill call below follows the same path, so buf is filled exactly.
			int ucs2Size = UTF8.Utf16ToUtf8(ucs2seq,null);
			buf = new byte[ucs2Size];
			UTF8.Utf16ToUtf8( ucs2seq, buf );
		}
		else
		{
			buf = new byte[0];
		}
		return buf;
	}

	/**
	 * Converts a UTF-16 sequence to a UTF-8 octet sequence.
	 *
	 * @param utf16Seq UCS-2 encoded sequence
	 * @param utf8ByteSeq - when null, the method calculates and
	 *                         returns the number of UTF-8 bytes
	 *                         that would be returned;  when not null,
	 *                         the input byte array is converted to
	 *                         UTF-8 bytes and placed into this
	 *                         array.
	 *
	 * @return -1 if utf16Seq is null;  when utf8ByteSeq is null, the number of
	 *         resulting bytes;  when utf8ByteSeq is not null, the
	 *         number of bytes converted, which is the same thing
	 *         as calling this method with utf8ByteSeq = null, but this
	 *         case actually does the conversion.
	 */
	static public int Utf16ToUtf8(char[] utf16Seq, byte[] utf8ByteSeq)
	{
		// Chars below 0x80 take 1 byte, below 0x800 take 2, a high surrogate directly followed by
		// a low surrogate takes 4, and every other char, including an unpaired surrogate, takes 3.
		// A null target only counts; a short target stops before any sequence that would not fit
		// whole.
		int utf16Pos = 0;
		int utf8Pos = 0;
		long highSurrogate = 0;
		long lowSurrogate = 0;
		long value = 0;
		int utf16Size;
		int utf8Size;

		if (utf16Seq != null)
		{
			utf16Size = utf16Seq.length;
			utf8Size = (utf8ByteSeq == null) ? 0 : utf8ByteSeq.length;
		}
		else
		{
			return -1;
		}

		// Check to see if we're going to exceed the boundary.

		while (utf16Pos < utf16Size)
		{
			// 1 byte utf8 sequence 0xxx xxxx
			if ((utf16Seq[utf16Pos] & 0xFF80) == 0)
			{

				if (utf8ByteSeq == null)
				{
					utf8Pos++;
				}
				else if (utf8Pos + 1 <= utf8Size)
				{
					utf8ByteSeq[utf8Pos++] = (byte) utf16Seq[utf16Pos];
				}
				else
				{
					return utf8Pos; // We've reached the end of the array
				}
				utf16Pos++;
			}
			// 2 byte utf8 sequence 110x xxxx 10xx xxxx
			else if ((utf16Seq[utf16Pos] & 0xF800) == 0)
			{
				if (utf8ByteSeq == null)
				{
					utf8Pos += 2;
				}
				else if (utf8Pos + 2 <= utf8Size)
				{
					// The char is below 0x800 here, so c >> 6 fits in 5 bits; 0xE9 gives C3 A9.
					utf8ByteSeq[utf8Pos++] = (byte) (0xC0 | (utf16Seq[utf16Pos] >> 6 ));
					utf8ByteSeq[utf8Pos++] = (byte) (0x80 | (utf16Seq[utf16Pos] & 0x3f));
				}
				else
				{
					return utf8Pos; // We've reached the end of the array
				}
				utf16Pos++;
			}

			// utf16 surrogate pair
			else if (	utf16Seq[utf16Pos] >= UNICODE_SURROGATE_HIGH_START && utf16Seq[utf16Pos] <= UNICODE_SURROGATE_HIGH_END &&
						utf16Pos+2 <= utf16Size &&
						utf16Seq[utf16Pos+1] >= UNICODE_SURROGATE_LOW_START && utf16Seq[utf16Pos+1] <= UNICODE_SURROGATE_LOW_END)
			{
				// The scalar value of the surrogate pair = 0x10000 + (H-0xD800)*0x400 + (L-0xDC00)
				// Lower case letters represent 20 bits of UTF scalar.
				// L = low surrogate, H = high surrogate
				// UTF-32 = 000uuuuu xxxxxxxx xxxxxxxx
				// H = 110110?? xxxxxxxx (where uuuuu = wwww+1)
				// L = 110111xx xxxxxxxx
				//
				highSurrogate = utf16Seq[utf16Pos] - UNICODE_SURROGATE_HIGH_START;
				lowSurrogate = utf16Seq[utf16Pos+1] - UNICODE_SURROGATE_LOW_START;
				// For 0xD83D 0xDE00: H = 0x3D, L = 0x200, value = 0x10000 + 0xF400 + 0x200 =
				// 0x1F600.
				value = MAX_UCS2 + 1 + ((highSurrogate << 10) + lowSurrogate);

				//
				// UTF-32 = 000uuuuu xxxxxxxx xxxxxxxx
				// Byte 1 = 11110uuu
				// Byte 2 = 10uuxxxx
				// Byte 3 = 10xxxxxx
				// Byte 4 = 10xxxxxx
				//
				if( value < 2097152L) // 2^21 (4 bytes)
				{
					if(utf8ByteSeq == null)
					{
						utf8Pos += 4;
					}
					else if(utf8Pos + 4 <= utf8Size)
					{
						// 0x1F600 encodes as F0 9F 98 80.
						utf8ByteSeq[utf8Pos++] = (byte) (0xF0L | (value >> 18));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 12) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 6) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | (value  & 0x3f));
					}
					else
					{
						return utf8Pos; // We've reached the end of the array
					}
					utf16Pos += 2;
				}
				else if( value < 67108864L) // 2^26 (5 bytes)
				{
					if(utf8ByteSeq == null)
					{
						utf8Pos += 5;
					}
					else if(utf8Pos + 5 <= utf8Size)
					{
						utf8ByteSeq[utf8Pos++] = (byte) (0xF8L | (value >> 24));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 18) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 12) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 6) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | (value & 0x3f));

					}
					else
					{
						return utf8Pos; // We've reached the end of the array
					}
					utf16Pos += 2;
				}
				else
				{
					if(utf8ByteSeq == null)
					{
						utf8Pos += 6;
					}
					else if(utf8Pos + 6 <= utf8Size)
					{
						utf8ByteSeq[utf8Pos++] = (byte) (0xFCL | (value >> 30));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 24) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 18) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 12) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | ((value >> 6) & 0x3f));
						utf8ByteSeq[utf8Pos++] = (byte) (0x80L | (value & 0x3f));
					}
					else
					{
						return utf8Pos; // We've reached the end of the array
					}
					utf16Pos += 2;
				}
			}
			// 3 byte utf8 sequence 1110 xxxx 10xx xxxx 10xx xxxx
			else
			{
				// Reached for chars from 0x800 up that do not start a full pair; a lone low
				// surrogate, or a high surrogate without a following low one, including one in the
				// last slot, lands here.
				if (utf8ByteSeq == null)
				{
					utf8Pos += 3;
				}
				else if(utf8Pos + 3 <= utf8Size)
				{
					// A char is at most 0xFFFF, so c >> 12 fits the 4 free bits.
					utf8ByteSeq[utf8Pos++] = (byte) (0xE0 | (utf16Seq[utf16Pos] >> 12 ));
					// >> binds tighter than &, so this is (c >> 6) & 0x3F; 0x20AC gives E2 82 AC.
					utf8ByteSeq[utf8Pos++] = (byte) (0x80 | (utf16Seq[utf16Pos] >> 6 & 0x3f));
					utf8ByteSeq[utf8Pos++] = (byte) (0x80 | (utf16Seq[utf16Pos] & 0x3f));
				}
				else
				{
					return utf8Pos; // We've reached the end of the array
				}
				utf16Pos++;
			}

		}
		return utf8Pos;

	}
}
