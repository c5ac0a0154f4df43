/*
 * Turns the readable encodings reported by Encoding into an array of their names in the same
 * order; the private constructor keeps the class from being instantiated.
 */
package com.caltalix.visdiff;

import com.borland.cylavan.impl.util.Encoding;

/**
 * The encodings that VisDiff offers for reading its files.
 */
class EncodingSupport
{
	private EncodingSupport()
	{
	}

	/**
	 * @return the names of the encodings that this platform can read
	 */
	static String[] getValidInputEncodings()
	{
		Encoding[] encodings = Encoding.getReadableEncodings();
		String[] names = new String[encodings.length];
		for (int i = 0; i < encodings.length; i++)
			names[i] = encodings[i].getName();
		return names;
	}
}
