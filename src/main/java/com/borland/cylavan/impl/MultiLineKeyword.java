/*
 * Base for keywords whose expansion spans several lines. matches looks for the keyword name just
 * after the character at loc, then an optional bracketed maximum length ending at a colon or
 * dollar sign. Any maximum found is recorded in the protected fields for subclasses to use.
 */
package com.borland.cylavan.impl;

import java.io.IOException;

public abstract class MultiLineKeyword extends SimpleKeyword
{
	protected boolean m_hasMax = false;
	protected int m_max = -1;


	public MultiLineKeyword(String type, String name)
	{
		super(type, name);
	}


	public boolean getIsMultiLine()
	{
		return true;
	}


	protected abstract void append(KeywordReader reader, StringBuffer buf) throws IOException;


	public boolean matches(String text, int loc, int[] endLoc)
	{
		// Reset on each call so a maximum from an earlier match cannot carry into this one.
		m_hasMax = false;
		m_max = -1;

		String name = getName();

		int remainingTextLength = text.length() - loc;
		int nameLength = name.length();
		// With the name "Log" at loc 0, the text must be at least 5 characters long to go on.
		if (nameLength + 2 > remainingTextLength)
			return false;

		if (false == text.regionMatches(loc + 1, name, 0, nameLength))
			return false;

		int colonLoc = text.indexOf(':', loc + 1 + name.length());
		// For "$Log[80]: x$" the text between name and colon is "[80]", so m_max becomes 80 and
		// endLoc is the index of the next dollar sign.
		if (colonLoc != -1 && isValidLength(text.substring(loc + name.length() + 1, colonLoc)))
		{
			endLoc[0] = text.indexOf('$', colonLoc);
			return true;
		}

		int dollarLoc = text.indexOf('$', loc + name.length() + 1);
		if (dollarLoc != -1 && isValidLength(text.substring(loc + name.length() + 1, dollarLoc)))
		{
			endLoc[0] = dollarLoc;
			return true;
		}

		return false;
	}


	// Accepts an empty spec or a bracketed maximum such as "[80]".
	private boolean isValidLength(String lengthSpec)
	{
		m_hasMax = false;
		m_max = -1;

		lengthSpec = lengthSpec.trim();
		if (lengthSpec.length() == 0)
			return true;

		if (lengthSpec.startsWith("["))
		{
			// A bare "[]" fails this length test, and non-numeric content fails the parse below.
			if (lengthSpec.endsWith("]") && lengthSpec.length() > 2)
				lengthSpec = lengthSpec.substring(1, lengthSpec.length() - 1);
			else
				return false;
		}
		else
			return false;

		try
		{
			int maxParsed = Integer.parseInt(lengthSpec);
			m_hasMax = true;
			m_max = maxParsed;
		}
		catch (NumberFormatException ex)
		{
			return false;
		}

		return true;
	}


}
