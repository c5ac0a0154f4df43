/*
 * Attribute kind whose values must be non-null Boolean objects, written as their toString text and
 * read back with Boolean.valueOf.
 */
package com.borland.cylavan.admintool.model.customVCM;

public class BooleanAttribute extends ElementAttribute {

	private static final String ATTRIBUTE_NOT_NULL_FORMAT = "Attribute: {0} may not be null.";
	private static final String ATTRIBUTE_BOOLEAN_FORMAT = "Attribute: {0} must be a Boolean.";

	public BooleanAttribute(String name)
	{
		super(name);
	}

	public boolean storeAsElementAttribute()
	{
		return true;
	}

	public void validateValue(Object value) throws RuntimeException
	{
		if(value == null)
			throw new RuntimeException(ATTRIBUTE_NOT_NULL_FORMAT);
		if(!(value instanceof Boolean))
			throw new RuntimeException(ATTRIBUTE_BOOLEAN_FORMAT);
	}

	public String serialize(Object value)
	{
		return value.toString();
	}

	public Object parse(String value)
	{
		try
		{
			// Boolean.valueOf gives TRUE only for "true" in any letter case; any other text,
			// including null, gives FALSE.
			return Boolean.valueOf(value);
		}
		catch (Throwable t)
		{
			throw new RuntimeException(ATTRIBUTE_BOOLEAN_FORMAT);
		}
	}

}
