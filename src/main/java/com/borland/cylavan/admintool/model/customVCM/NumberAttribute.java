/*
 * Integer attribute type. parse turns attribute text into an Integer inside an inclusive range
 * fixed at construction, and serialize writes it back with toString. validateValue checks only
 * that a value is a non-null Integer, not its range.
 */
package com.borland.cylavan.admintool.model.customVCM;

import java.text.MessageFormat;

public class NumberAttribute extends ElementAttribute {

	private static final String ATTRIBUTE_NOT_NULL_FORMAT = "Attribute: {0} may not be null."; //$NON-NLS-0$
	private static final String ATTRIBUTE_INTEGER_FORMAT = "Attribute: {0} must be an Integer."; //$NON-NLS-0$
	private static final String INVALID_INTEGER_FORMAT = "not a valid integer: {0}"; //$NON-NLS-0$
	private static final String INTEGER_GREATER_FORMAT = "integer value: {0} must be greater than or equal to {1}"; //$NON-NLS-0$
	private static final String INTEGER_LESS_FORMAT = "integer value: {0} must be less than or equal to {1}"; //$NON-NLS-0$
	private static final String INTEGER_BETWEEN_FORMAT = "integer value: {0} must be between {1} and {2} (inclusive)."; //$NON-NLS-0$

	/**
	 * Inclusive bounds; if min is greater than max, parse rejects every number.
	 */
	private int m_min = 0;
	private int m_max = 0;

	/**
	 * Supply a min max range for permissable values.
	 * This is inclusive.  min <= value <= max.
	 */
	public NumberAttribute(String name, int minValue, int maxValue)
	{
		super(name);
		m_min = minValue;
		m_max = maxValue;
	}

	public boolean storeAsElementAttribute()
	{
		return true;
	}
	public void validateValue(Object value)
	{
		if (value == null)
		{
			throw new RuntimeException(MessageFormat.format(ATTRIBUTE_NOT_NULL_FORMAT, getName()));
		}
		if (!(value instanceof Integer))
		{
			throw new RuntimeException(MessageFormat.format(ATTRIBUTE_INTEGER_FORMAT, getName()));
		}
	}

	public String serialize(Object value)
	{
		return value.toString();
	}


	public Object parse(String value)
	{
		int number = 0;
		try
		{
			number = Integer.parseInt(value);
		}
		catch (Throwable t)
		{
			// Any parse failure, including null or text such as "abc", becomes a RuntimeException
			// naming the text.
			throw new RuntimeException(MessageFormat.format(INVALID_INTEGER_FORMAT, value));
		}
		// within range
		if (number >= m_min && number <= m_max)
			return new Integer(number);

		// Out of range, so the message depends on which bound is open; with min 0 and max
		// Integer.MAX_VALUE, "-5" gets the greater-than-or-equal-to-0 message.
		if (m_max == Integer.MAX_VALUE)
		{
			// only the lower bound limits the value
			throw new RuntimeException(MessageFormat.format(INTEGER_GREATER_FORMAT, value, new Integer(m_min)));
		}
		// With min Integer.MIN_VALUE and max 10, "12" gets the less-than message; when both bounds
		// are set, the between message below is used.
		if (m_min == Integer.MIN_VALUE)
		{
			// only the upper bound limits the value
			throw new RuntimeException(MessageFormat.format(INTEGER_LESS_FORMAT, value, new Integer(m_max)));
		}
		throw new RuntimeException(MessageFormat.format(INTEGER_BETWEEN_FORMAT, value, new Integer(m_min), new Integer(m_max)));
	}
}
