package com.caltalix.util;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

/** 
 * Indents multiline strings. Given a String, this class produces 
 * formatted text as a String. Each utility method prepends 
 * a given number of tabs or spaces to every line of a String 
 * passed in as a required argument.
 */
public class Indent
{
	/*
	 * ------------------------------------------------------------------
	 * C O N S T R U C T O R S
	 * ------------------------------------------------------------------
	 */
	// NO CTORS: class is comprised of utility methods.

	/*
	 * ------------------------------------------------------------------
	 * M E T H O D S
	 * ------------------------------------------------------------------
	 */

	/**
	 * Generates an indented copy of the input String, indenting 
	 * all lines by the number of tab characters specified.
	 * @param source The input String to indent.
	 * @param levels The number of levels to indent the input text;
	 * levels must be >= 0.
	 * @return The input text string indented by the number of indents.
	 * @throws java.lang.IllegalArgumentException if levels < 0.
	 * @throws java.lang.NullPointerException if source is null.
	 */
	public static String withTabs(String source,
								  int levels)
	{
		return Indent.withStrings(source, levels, "\t");
	}

	/**
	 * Generates an indented copy of the input String, indenting 
	 * all lines by the number of spaces specified.
	 * @param source The input String to indent.
	 * @param levels The number of levels to indent the input text;
	 * levels must be >= 0.
	 * @return The input text string indented by the number of indents.
	 * @throws java.lang.IllegalArgumentException if levels < 0.
	 * @throws java.lang.NullPointerException if source is null.
	 */
	public static String withSpaces(String source,
									int levels)
	{
		return Indent.withStrings(source, levels, " ");
	}

	/**
	 * Generates an indented copy of the input String, indenting 
	 * all lines by the number of strings specified.
	 * @param source The input String to indent.
	 * @param levels The number of levels to indent the input 
	 * text; levels must be >= 0.
	 * @param indentString the string used for one level of indentation.
	 * @return The input text string indented by the number of indents.
	 * @throws java.lang.IllegalArgumentException if levels < 0.
	 * @throws java.lang.NullPointerException if source is null.
	 */
	public static String withStrings(String source,
									 int levels,
									 String indentString)
	{
		// Zero levels is allowed and copies each line with no indent.
		if (levels < 0)
		{
			throw new IllegalArgumentException(Res.formatKey("LEVELS_LT_ZERO",
					new Object[] { new Integer(levels) }));
		}

		// N.B.: We want to build the indent string for this operation
		// just once, and copy this into the output for every line.
		//
		// Build the indent String.
		String indent = "";

		// Builds the indent once and reuses it for every line; for example, levels 2 with "\t"
		// gives two tabs.
		for (int i = 0; i < levels; i++)
		{
			indent += indentString;
		}

		//
		// Build a new String using a LineNumberReader and a StringBuffer.
		//
		LineNumberReader rdr = new LineNumberReader(new StringReader(source));
		// The source length is only a starting capacity; the buffer grows to hold indents and
		// separators.
		StringBuffer wtr = new StringBuffer(source.length()); // *** approx size
		String line;

		//
		// For each input line, prepend the indent and emit the results to
		// the buffer.
		//
		try
		{
			// Every output line, including the last, ends with the platform separator, whatever
			// terminator the source used. An empty source yields an empty string.
			String crnl = System.getProperty("line.separator"); // *** platform
			// eol

			for (line = rdr.readLine(); line != null; line = rdr.readLine())
			{
				// For example, withSpaces("a\nb", 2) yields "  a", separator, "  b", separator.
				wtr.append(indent); // *** prepend indent
				wtr.append(line);
				wtr.append(crnl); // *** plat-specific
			}
		}
		catch (IOException e)
		{
			// The StringReader is never closed here, so readLine is not expected to throw.
			Assert.internalError("Indent.withStrings()");
			// *** never
		}

		return wtr.toString();
	}
}
