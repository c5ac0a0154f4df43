/*
 * String attribute type: parse keeps the attribute text unchanged, serialize writes it back
 * through toString, and validateValue throws a RuntimeException naming the attribute unless the
 * value is a non-null String.
 */
package com.borland.cylavan.admintool.model.customVCM;

import java.text.MessageFormat;

public class TextAttribute extends ElementAttribute 
{
	private static final String ATTRIBUTE_NOT_NULL_FORMAT = "Attribute: {0} may not be null."; //$NON-NLS-0$
	private static final String ATTRIBUTE_STRING_FORMAT = "Attribute: {0} must be a String."; //$NON-NLS-0$

	public TextAttribute(String name)
	{
		super(name);
	}
	/**
	 * Returning true makes ElementInfo read and write this attribute inside the element's tag.
	 */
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
		if (!(value instanceof String))
		{
			throw new RuntimeException(MessageFormat.format(ATTRIBUTE_STRING_FORMAT, getName()));
		}
	}
	public Object parse(String value)
	{
		return value;
	}
	public String serialize(Object value)
	{
		return (value.toString());
	}
}
