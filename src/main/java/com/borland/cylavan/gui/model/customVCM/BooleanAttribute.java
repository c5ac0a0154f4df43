/*
 * Element attribute whose value must be a non-null Boolean and is stored as an element attribute.
 * It is written out with toString and read back with the Boolean string constructor.
 */
package com.borland.cylavan.gui.model.customVCM;

public class BooleanAttribute extends ElementAttribute
{
	private static final String ATTRIBUTE_NOT_NULL_FORMAT =  "Attribute: {0} may not be null."; //$NON-NLS-1$
	private static final String ATTRIBUTE_BOOLEAN_FORMAT = "Attribute: {0} must be a Boolean."; //$NON-NLS-1$
	
	public BooleanAttribute(String name)
	{
		/**
		 * @todo: Need to find a way to guarentee that tag is valid
		 **/
		super(name);
	}
	public boolean storeAsElementAttribute()
	{
		return true;
	}
	
	public void validateValue(Object value)
	{
		if (value == null)
			throw new RuntimeException(ATTRIBUTE_NOT_NULL_FORMAT);
		if (!(value instanceof Boolean))
			throw new RuntimeException(ATTRIBUTE_BOOLEAN_FORMAT);
	}
	
	public String serialize(Object value)
	{
		return value.toString();
	}
	
	public Object parse(String value)
	{
		try {
			// new Boolean(String) gives true only for "true" in any letter case, and false for
			// every other string, including null.
			return new Boolean(value);
		} catch (Throwable t) {
			throw new RuntimeException(ATTRIBUTE_BOOLEAN_FORMAT);
		}
	}
}
