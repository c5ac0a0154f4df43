package com.borland.cylavan.impl;

import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.Enumeration;
import java.util.Vector;

/**
 *	A wrapper object for a collection of ContentType instances.<br><br>
 *
 *  Once a AcceptedContentTypes object is created, its contents cannot
 *  be modified.
 */
public final class AcceptedContentTypes
{
	/**
	 * The constructors are the only code that adds to this list, which keeps the object unchanged
	 * once built.
	 */
	private Vector m_contentTypes =
		new Vector();

	/**
	 * Kept as int so it can be passed to String.indexOf(int).
	 */
	private static final int MEDIA_RANGE_SEPARATOR = ',';

	private static final int DOUBLE_QUOTE = '"';

	/**
	 *	Creates an AcceptedContentTypes object with the specified
	 *	array of ContentType objects.
	 */
	public AcceptedContentTypes(ContentType[] contentTypes)
	{
		// A null array throws NullPointerException.
		for (int i = 0; i < contentTypes.length; i++)
			m_contentTypes.addElement(contentTypes[i]);
	}

	/**
	 * Private; fromString turns any failure thrown by parse into a null result.
	 */
	private AcceptedContentTypes(String data) throws IllegalArgumentException
	{
		parse(data);
	}

	/**
	 *	Returns the array of accepted ContentType objects.
	 */
	public ContentType[] getContentTypes()
	{
		// Returns a new array on each call, so callers cannot change the stored list; the
		// ContentType elements themselves are shared.
		ContentType[] contentTypes =
			new ContentType[m_contentTypes.size()];

		m_contentTypes.copyInto(contentTypes);
		return contentTypes;
	}

	/**
	 * True for an even number of double quotes, including none; e.g. a"b"c gives true and a"b
	 * gives false.
	 */
	private boolean containsEvenQuotes(String string)
	{
		//
		// We search for matching double quotes so the search
		// for the media range separator, the comma, will not
		// go into a media type (lhs).  The token in a quoted
		// string can include commas etc.
		//
		// This method keeps a flag whether the number of
		// encountered quotes is odd or even.
		//
		int index = 0;
		boolean evenQuotes = true;

		index = string.indexOf(DOUBLE_QUOTE, index);
		boolean stop = (index == -1);

		while (!stop)
		{
			evenQuotes = !evenQuotes;
			// Drop everything up to and including the quote just found, so the next search starts
			// after it.
			string = string.substring(index + 1);

			index = string.indexOf(DOUBLE_QUOTE);
			stop = (index == -1);
		}
		return evenQuotes;
	}

	/**
	 * Splits the text at commas outside double quotes and adds each parsed ContentType in input
	 * order. A piece with an odd number of quotes is extended to the next comma. The first piece
	 * that ContentType.fromString rejects throws IllegalArgumentException.
	 */
	private void parse(String string)
	{
		// the media range separator is "," like it
		// is for comma-separated quoted strings in
		// the HTTP protocol

		int nextComma = string.indexOf(MEDIA_RANGE_SEPARATOR);
		boolean stop = (nextComma == -1);

		while (!stop)
		{
			// copy the contents up to the next comma
			// from the input string
			String contentTypeString =
				string.substring(0, nextComma);

			// don't bother interpreting a contenet type
			// string which is not properly delimited by
			// paired double-quotes
			if (containsEvenQuotes(contentTypeString))
			{
				// attempt to parse the content type string
				ContentType contentType =
					ContentType.fromString(contentTypeString);

				if (contentType != null)
				{
					m_contentTypes.addElement(contentType);

					// discard the current content type range
					// and remaining media range separator
					// character (comma)
					string = string.substring(nextComma+1);

					// search for the next media range separator
					nextComma = string.indexOf(MEDIA_RANGE_SEPARATOR);
					stop = (nextComma == -1);
				}
				else
				{
					// couldn't interpret the string as a
					// content type
					throw new IllegalArgumentException(
						Res.formatKey(
							Res.ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT,
							new Object[] { contentTypeString }));
				}
			}
			else
			{
				// the comma lies inside a quoted string;
				// search for the next one
				nextComma = string.indexOf(MEDIA_RANGE_SEPARATOR, nextComma + 1);
				stop = (nextComma == -1);
			}
		}
		// parse the final content type range that
		// has no trailing comma
		if (containsEvenQuotes(string))
		{
			ContentType contentType = ContentType.fromString(string);

			if (contentType != null)
				m_contentTypes.addElement(contentType);
			else
			{
				throw new IllegalArgumentException(
					Res.formatKey(
						Res.ACCEPTED_CONTENT_TYPE_UNEXPECTED_SYNTAX_ERROR_FMT,
						new Object[] { string }));
			}
		}
	}

	/**
	 *	Returns a new AcceptedContentTypes object from the string
	 *	representation of the media range, or null if the string is
	 *	empty or cannot be parsed.
	 */
	public static AcceptedContentTypes fromString(String contentTypesString)
	{
		// A null argument throws NullPointerException here rather than returning null.
		if (contentTypesString.equals(""))
			return null;

		AcceptedContentTypes self = null;

		// Any exception from parsing, including IllegalArgumentException, is swallowed and the
		// result is null.
		try
		{
			self = new AcceptedContentTypes(contentTypesString);
		}
		catch (Exception x)
		{
		}
		return self;
	}

	/**
		Returns true if the given content type is accepted.
		It returns false otherwise.
	*/
	public boolean isAccepted(ContentType contentType)
	{
		// An empty collection accepts nothing. The first matching entry decides.
		ContentType[] contentTypes = getContentTypes();

		for (int i = 0; i < contentTypes.length; i++)
			if (contentTypes[i].match(contentType))
				return true;
		return false;
	}

	/**
		Returns the string representation the object.
		A call to <code>AcceptedContentTypes.fromString (toString ())</code>
		will result in another copy of the object.
	*/
	public String toString()
	{
		StringBuffer sb = new StringBuffer(100);

		// To keep the generated string elements in a
		// consistent order (so that the string is
		// predictable from the same set of input tokens),
		// let's sort the ContentType objects by their
		// respective string representations (case-sensitive).
		//
		String[] sortedElements = new String[m_contentTypes.size()];

		Enumeration elements = m_contentTypes.elements();

		for (int i = 0; elements.hasMoreElements(); i++)
		{
			ContentType element = (ContentType)elements.nextElement();
			sortedElements[i] = element.toString();
		}
		// do a case-sensitive sort
		QuickSort.sortArray(
			sortedElements,
			new SortCompare ()
			{
				public int compare(Object first, Object second)
				{
					return((String)first).compareTo((String)second);
				}
			}
		);
		// Joins the sorted strings with ", "; e.g. sorted elements A and B give "A, B".
		for (int i = 0; i < sortedElements.length; i++)
		{
			if (i > 0)
				sb.append(", ");
			
			sb.append(sortedElements[i]);
		}
		return sb.toString();
	}

	/**
		Static counterpart instance method toString().  Returns the string representation for the given object.
		A call to <code>AcceptedContentTypes.fromString (toString (object))</code>
		will result in another copy of the object.
	*/
	public static String toString(AcceptedContentTypes contentTypes)
	{
		// A null argument throws NullPointerException.
		return contentTypes.toString();
	}

	/**
		Returns an indication whether the two given objects are logically
		equivalent (not necessarily identical).
	*/
	protected boolean isEqualTo(AcceptedContentTypes other)
	{
		// If the collections don't have the same size, the
		// objects are not the same.
		if (m_contentTypes.size() != other.m_contentTypes.size())
			return false;
		
		// Compare the sorted string forms, ignoring case.
		return this.toString().equalsIgnoreCase(other.toString());
	}
}
