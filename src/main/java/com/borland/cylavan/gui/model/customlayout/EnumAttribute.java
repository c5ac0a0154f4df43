/*
 * An attribute whose value must be one of a fixed list of words, compared without regard to letter
 * case. parse validates the string and stores it lowercased, so later lookups such as
 * ElementInfoConverter.toLayoutAttribute see a single spelling.
 */
package com.borland.cylavan.gui.model.customlayout;

import java.text.MessageFormat;

class EnumAttribute extends ElementInfo.ElementAttribute
{
	private static final String ATTRIBUTE_NOT_NULL_FORMAT = "Attribute: {0} may not be null.";
	private static final String ATTRIBUTE_STRING_FORMAT   = "Attribute: {0} must be a String.";
	private static final String UNRECOGNIZED_FORMAT       = "Unrecognized value found for attribute {0}: {1}";

	private String[] m_possible = null;

	/**
	 * The allowed words are lowercased once here so validateValue only has to lowercase the input,
	 * e.g. "Horizontal" is accepted for auto-move.
	 */
	EnumAttribute(String name, String[] possible)
	{
		super(name);
		m_possible = new String[possible.length];
		for (int i = 0; i < possible.length; i++)
			m_possible[i] = possible[i].toLowerCase();
	}

	boolean storeAsElementAttribute()
	{
		return true;
	}

	/**
	 * Returns normally on a match; null, a non-String, or an unlisted word each throws a
	 * RuntimeException naming the attribute.
	 */
	void validateValue(Object value)
	{
		if (value == null)
			throw new RuntimeException(MessageFormat.format(ATTRIBUTE_NOT_NULL_FORMAT, new Object[] { getName() }));
		if (!(value instanceof String))
			throw new RuntimeException(MessageFormat.format(ATTRIBUTE_STRING_FORMAT, new Object[] { getName() }));

		String v = ((String)value).toLowerCase();
		for (int i = 0; i < m_possible.length; i++)
			if (v.equals(m_possible[i]))
				return;

		throw new RuntimeException(MessageFormat.format(UNRECOGNIZED_FORMAT, new Object[] { getName(), value }));
	}

	public Object parse(String value)
	{
		this.validateValue(value);
		// Validation has already ruled out null, so the lowercase copy is safe to take, e.g. "YES"
		// becomes "yes".
		return value.toString().toLowerCase();
	}

	public String serialize(Object value)
	{
		return value.toString();
	}
}
