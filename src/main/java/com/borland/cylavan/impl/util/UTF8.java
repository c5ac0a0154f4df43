package com.borland.cylavan.impl.util;

import java.io.IOException;
import java.io.InputStream;

/**
 *
 * A custom UTF-8 encoding and decoding facility.
 *
 */

final public class UTF8
{
	private final static int UNICODE_REPLACEMENT_CHAR = 0xfffd;

	private final static int UNICODE_SURROGATE_LOW_START = 0xdc00;
	private final static int UNICODE_SURROGATE_LOW_END = 0xdfff;
	private final static int UNICODE_SURROGATE_HIGH_START = 0xd800;
	private final static int UNICODE_SURROGATE_HIGH_END = 0xdbff;

	private final static int MAX_UCS2 = 0xffff;
	private final static int MAX_UTF16 = 0x0010ffff;

	/**
	 * Converts from UTF8 to UTF16. Returned chars are in Big-Endian byte ordering.
	 *
	 * @param b  Source byte array
	 * @return String
	 */
	public static String Utf8ToString(byte[] b)
	{
		if(b != null && b.length > 0)
		{
			// The first pass only counts chars, so the array is sized exactly and the second pass
			// fills it without stopping early. Null, empty, or input with nothing decodable gives
			// "".
			int conv_length = Utf8ToUtf16(b, null);
			if(conv_length > 0)
			{
				char[] a = new char[conv_length];
				Utf8ToUtf16(b, a);
				return new String(a);
			}
		}
		return "";
	}

	/**
	 * Converts a char from UTF8 to UTF16.
	 * A character outside the UCS-2 range is returned as a surrogate pair packed into
	 * one int, the high surrogate in the upper 16 bits and the low surrogate in the lower 16 bits.
	 * @param in input stream to read from
	 * @return int output char, or -1 at the end of the stream or on an I/O error
	 */
	public static int Utf8ToUtf16Char(InputStream in)
	{
		long val = 0;
		long extra_octets = 0;
		try {
			int c0 = in.read();
			// Stray continuation bytes and 0xfe/0xff are skipped until a lead byte or end of
			// stream. -1 matches none of these tests, so the loop ends there.
			while(true)
			{
				//encountered '0x'10xxxx xxxx', where the last four digits are actually part of the previous code point
				//or encountered 0xfe or 0xff which are not valid UTF8 characters
				if((c0 & 0xC0) == 0x80 || c0 == 0xfe || c0 == 0xff)
					c0 = in.read(); //ignore and read the next byte
				else
					break; //start of a character
			}

			if(c0 == -1)
				return -1; // end of stream

			//This appears to be a valid new character. Continue parsing
			if((c0 & 0x80) == 0x00)
			{
				extra_octets = 0;
				val = c0;
			}
			else if((c0 & 0xE0) == 0xC0)
			{
				extra_octets = 1;
				val = c0 & 0x1F;
			}
			else if((c0 & 0xF0) == 0xE0)
			{
				extra_octets = 2;
				val = c0 & 0x0F;
			}
			else if((c0 & 0xF8) == 0xF0)
			{
				extra_octets = 3;
				val = c0 & 0x07;
			}
			else if((c0 & 0xFC) == 0xF8)
			{
				extra_octets = 4;
				val = c0 & 0x03;
			}
			else if((c0 & 0xFE) == 0xFC)
			{
				extra_octets = 5;
				val = c0 & 0x01;
			}

			// Each continuation byte adds its low six bits. E2 82 AC gives 0x2, then 0x82, then
			// 0x20AC.
			for(int i = 0; i < extra_octets; i++)
				val = (val << 6) | ((in.read()) & 0x3F);

			// Above 0xFFFF both surrogates come back in one int. For U+1F600, val - 0x10000 =
			// 0xF600, the high half is 0xD83D, the low half is 0xDE00, and the result is
			// 0xD83DDE00. That sets the sign bit, so the result is negative but never -1. Callers
			// must test for -1, not for values below zero.
			if(val > MAX_UCS2)
			{
				if(val > MAX_UTF16)
					return UNICODE_REPLACEMENT_CHAR;
				val -= 0x10000;
				return (((char)(int)((val >> 10) + UNICODE_SURROGATE_HIGH_START) << 16) |
						((char)(int)((val & 0x03FF) + UNICODE_SURROGATE_LOW_START)));
			}
			else
				return (char) val;

		} catch (IOException e) {
			return -1;
		}
	}

	/**
	 * Converts to UTF16. Returned chars are in Big-Endian byte ordering.
	 *
	 * @return int The number of chars in the result starting from 0,
	 * or -1 if bSrc is null.
	 * If cDest is not null and does not have enough room for the entire conversion,
	 * conversion stops and the number of chars written so far is returned.
	 */
	public static int Utf8ToUtf16(byte[] bSrc, char[] cDest)
	{
		long val; // holds a value while its being computed
		int i = 0; // position in bSrc
		int j = 0; // position in cDest

		if(bSrc == null)
			return -1;

		int len_src = bSrc.length;
		// With cDest null nothing is written, and j counts the chars needed, with a surrogate pair
		// counting as two. Utf8ToString sizes its buffer this way.
		int len_dest = (cDest == null) ? 0 : cDest.length;

		while(i < len_src)
		{
			//encountered '0x'10xxxx xxxx', where the last four digits are actually part of the previous code point
			if((bSrc[i] & 0xC0) == 0x80)
			{
				// A run of continuation bytes with no lead byte is dropped as a whole.
				while(i < len_src && (bSrc[i] & 0xC0) == 0x80) // skip over all '0x'10' codes
					i++;
			}
			else
			{
				val = 0;
				int more_bytes = 0;

				if(bSrc[i] == (byte) 0xfe || bSrc[i] == (byte) 0xff)  //not valid UTF8 even though some uses will include in their text
				{
					i++;
					continue;
				}
				else if((bSrc[i] & 0x80) == 0x00)
				{
					more_bytes = 0;
					val = bSrc[i++];
				}
				else if((bSrc[i] & 0xE0) == 0xC0)
				{
					more_bytes = 1;
					val = bSrc[i++] & 0x1F;
				}
				else if((bSrc[i] & 0xF0) == 0xE0)
				{
					more_bytes = 2;
					val = bSrc[i++] & 0x0F;
				}
				else if((bSrc[i] & 0xF8) == 0xF0)
				{
					more_bytes = 3;
					val = bSrc[i++] & 0x07;
				}
				else if((bSrc[i] & 0xFC) == 0xF8)
				{
					more_bytes = 4;
					val = bSrc[i++] & 0x03;
				}
				else if((bSrc[i] & 0xFE) == 0xFC)
				{
					more_bytes = 5;
					val = bSrc[i++] & 0x01;
				}

				for(int n = 0; n < more_bytes; n++)
				{
					if(i >= len_src) // sequence cut short at the end of the input
					{
						val = UNICODE_REPLACEMENT_CHAR;
						break;
					}
					val = (val << 6) | (bSrc[i++] & 0x3F);
				}

				if(val > MAX_UCS2) // UTF-16 code value
				{
					// Values above 0x10FFFF become a single U+FFFD char.
					if(val > MAX_UTF16)
					{
						// invalid UTF16 value
						if(null != cDest)
						{
							if(j < len_dest)
							{
								cDest[j++] = UNICODE_REPLACEMENT_CHAR;  //insert Unicode replacement character
							}
							else
								return j;
						}
						else
							j++;
					}
					else if(cDest != null)
					{
						// Both halves are written or neither, so the output never ends on a lone
						// high surrogate.
						if(j < len_dest - 1) // must point to 2 consecutive code values
						{
							// For U+1F600 this writes 0xD83D and then 0xDE00.
							val -= 0x10000;
							cDest[j] = (char) (int) (val >> 10);
							cDest[j++] += UNICODE_SURROGATE_HIGH_START;
							cDest[j] = (char) (int) (val & 0x03FF); // takes the least significant 10 bits of val
							cDest[j++] += UNICODE_SURROGATE_LOW_START;
						}
						else // destination cannot hold any more as there isn't enough room for a surrogate pair
							return j;
					}
					else
						j += 2; // create consecutive slots to take 2 surrogate pairs
				}
				else //UCS-2 code value
				{
					// In counting mode a BMP value takes one slot. Otherwise conversion stops when
					// cDest is full.
					if(cDest != null)
					{
						if(j < len_dest)
							cDest[j++] = (char) val;
						else
							return j;
					}
					else
						j++;
				}

			}
		}
		return j; // j holds number of components in cDest starting from 0
	}

	/**
	 * Converts a UTF16 String object to a UTF8 string.
	 *
	 * @return  A byte array containing the UTF8 string.
	 */
	public static byte[] StringToUtf8(String s)
	{
		// Null and "" both give an empty array. The counting pass sizes b exactly for the second
		// pass.
		if(s != null && !s.equals(""))
		{
			char[] a = new char[s.length()];

			s.getChars(0, s.length(), a, 0);
			byte[] b = new byte[Utf16ToUtf8(a, null)];
			Utf16ToUtf8(a, b);
			return b;
		}
		else
			return new byte[0];
	}

	/**
	 * Converts from UTF16 to UTF8. Accepts input chars in Big-Endian byte order.
	 *
	 * @return int the number of bytes that the conversion uses when the encoding byte array has sufficient room.
	 * If a value of -1 is received, then cCharArray was null.
	 * If bByteArray is not null and not large enough to hold the entire encoded string,
	 * the conversion stops and the number of bytes written so far is returned.
	 */
	public static int Utf16ToUtf8(char[] cCharArray, byte[] bByteArray)
	{
		int i = 0; // position in cCharArray
		int j = 0; // position in bByteArray
		if(cCharArray == null)
			return -1;

		int len_src = cCharArray.length;
		int len_dest = (bByteArray == null) ? 0 : bByteArray.length;

		while(i < len_src)
		{
			if((cCharArray[i] & 0xFF80) == 0) //UTF8 encoding requires 1 byte
			{
				if(bByteArray != null)
				{
					// Every branch checks for room before writing, so a char is never written in
					// part and the returned count ends on a char boundary.
					if(j + 1 > len_dest) //insufficient room in encoding byte array
						return j;
					bByteArray[j] = (byte) cCharArray[i];
				}
				i++;
				j++;
			}
			else if((cCharArray[i] & 0xF800) == 0) //UTF8 encoding requires 2 bytes
			{
				if(bByteArray != null)
				{
					if(j + 2 > len_dest) //insufficient room in encoding byte array
						return j;
					bByteArray[j++] = (byte) (0xc0 | (cCharArray[i] >> 6));
					bByteArray[j++] = (byte) (0x80 | (cCharArray[i] & 0x3f));
				}
				else
					j += 2;
				i++;
			}
			//Check if UTF-16 check if surrogate pair
			else if(cCharArray[i] >= UNICODE_SURROGATE_HIGH_START &&
					cCharArray[i] <= UNICODE_SURROGATE_HIGH_END &&
					(i + 2 <= len_src) &&
					cCharArray[i + 1] >= UNICODE_SURROGATE_LOW_START
					&& cCharArray[i + 1] <= UNICODE_SURROGATE_LOW_END) //UCS-2 is a surrogate pair
			{
				// D83D DE00 gives (0x3D << 10) + 0x200 + 0x10000 = 0x1F600.
				long code = (cCharArray[i] - UNICODE_SURROGATE_HIGH_START) << 10;
				code += cCharArray[i + 1] - UNICODE_SURROGATE_LOW_START + 0x10000;

				if(code < 0x200000L) //code requires 4 UTF8 bytes
				{
					if(bByteArray != null)
					{
						if(j + 4 > len_dest) //insufficient room
							return j;
						// 0x1F600 is written as F0 9F 98 80.
						bByteArray[j++] = (byte) (0xF0L | code >> 18);
						bByteArray[j++] = (byte) (0x80L | (code >> 12) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | (code >> 6) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | code & 0x3FL);
					}
					else
						j += 4;
					i = i + 2;
				}
				else if(code < 0x4000000L) //code requires 5 UTF8 bytes
				{
					if(bByteArray != null)
					{
						if(j + 5 > len_dest) //insufficient room
							return j;
						bByteArray[j++] = (byte) (0xF8L | code >> 24);
						bByteArray[j++] = (byte) (0x80L | (code >> 18) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | (code >> 12) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | (code >> 6) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | code & 0x3FL);
					}
					else
						j += 5;
					i = i + 2;
				}
				else  //code requires 6 UTF8 bytes
				{
					if(bByteArray != null)
					{
						if(j + 6 > len_dest) //insufficient room
							return j;
						bByteArray[j++] = (byte) (0xFCL | code >> 30);
						bByteArray[j++] = (byte) (0x80L | (code >> 24) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | (code >> 18) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | (code >> 12) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | (code >> 6) & 0x3FL);
						bByteArray[j++] = (byte) (0x80L | code & 0x3FL);
					}
					else
						j += 6;
					i = i + 2;
				}
			}
			else
				//UTF8 encoding requires 3 bytes
			{
				// 0x20AC is written as E2 82 AC.
				if(bByteArray != null)
				{
					if(j + 3 > len_dest)
						return j;
					bByteArray[j++] = (byte) (0xe0 | (cCharArray[i] >> 12));
					bByteArray[j++] = (byte) (0x80 | ((cCharArray[i] >> 6) & 0x3f));
					bByteArray[j++] = (byte) (0x80 | (cCharArray[i] & 0x3f));
				}
				else
					j += 3;
				i++;
			}
		}
		return j; // j holds number of components in bByteArray starting from 0
	}
}
