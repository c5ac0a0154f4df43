/*
 * Attribute for decoded image bytes. storeAsElementAttribute returns false so parseAtrributes
 * never reads it from XML, validateValue accepts any value, and parse and serialize throw; the
 * value can only arrive through setAttribute.
 */
package com.borland.cylavan.gui.model.customlayout;

class ImageDataAttribute extends ElementInfo.ElementAttribute
{
	private static final String PARSE_EXCEPTION     = "parse should not be called for IMAGEDATA";
	private static final String SERIALIZE_EXCEPTION = "serialize should not be called for IMAGEDATA";

	ImageDataAttribute(String name)
	{
		super(name);
	}

	boolean storeAsElementAttribute()
	{
		return false;
	}
	void validateValue(Object value)
	{
	}

	Object parse(String value)
	{
		throw new RuntimeException(PARSE_EXCEPTION);
	}
	String serialize(Object value)
	{
		throw new RuntimeException(SERIALIZE_EXCEPTION);
	}
}
