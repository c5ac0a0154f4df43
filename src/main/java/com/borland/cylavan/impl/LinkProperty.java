/*
 * Defines a property whose values are links, converting among LinkValue objects, the Variant forms
 * exchanged with the server, and display strings. Conversions funnel through toLinkValue, which
 * maps null to LinkValue.VALUE_NOT_SET and rejects other types. toVariant and fromVariant delegate
 * to LinkValue's own Variant codecs, and link properties support no query operators.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Coerce;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

public class LinkProperty extends Property
{

	/**
	 * Filled the first time toLinkValue rejects a value, then reused for later rejections.
	 */
	static Class linkValueClass;
	
	LinkProperty(Type type, String name)
	{
		super(type, name, 16);
		// New link properties default to the not-set value rather than null.
		setDefaultValue(LinkValue.VALUE_NOT_SET);
		getServer().getSupportedFeatures().verifyCanCreatePropertyType(getClass());
	}

	LinkProperty(Type type, Property_Data data)
	{
		super(type, data);
	}

	/**
	 * Get the default value of this property.
	 * @return  The default value
	 */
	public LinkValue getDefaultValue()
	{
		return (LinkValue) getGenericDefaultValue();
	}

	/**
	 * Set the default value of this property
	 */
	public void setDefaultValue(LinkValue value)
	{
		setGenericDefaultValue(value);
	}

	/**
	 * Create and return a copy of this property
	 */
	public Property copy()
	{
		return (LinkProperty) super.copy();
	}

	public boolean isEqualTo(Property other)
	{
		// Only another link property can match; the remaining comparison is left to the base
		// class.
		if (other instanceof LinkProperty)
		{
			if (super.isEqualTo(other) == false)
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Return the description of the link value, or an empty string.
	 */
	public String getDisplayValue(Object storedValue)
	{
		// A null stored value becomes VALUE_NOT_SET, so the description comes from that value, and
		// an unsupported type throws instead of yielding the empty string.
		LinkValue value2 = toLinkValue(storedValue);
		if (value2 != null)
		{
			return value2.getDescription();
		}
		else
		{
			return "";
		}
	}

	public Object toValue(Object value)
	{
		return toLinkValue(value);
	}
	
	LinkValue toLinkValue(Object value)
	{
		if (value == null)
		{
			return LinkValue.VALUE_NOT_SET;
		}
		if (value instanceof LinkValue)
		{
			return (LinkValue) value;
		}
		else if (value instanceof Variant[])
		{
			return LinkValue.fromVariant(getServer(), (Variant[]) value);
		}
		else if (value instanceof Variant)
		{
			return LinkValue.fromVariant(getServer(), (Variant) value);
		}
		else
		{
			// Any other type fails with a cast exception naming LinkValue; the class is looked up
			// once and cached in linkValueClass.
			throw Coerce.getCastException(value, linkValueClass == null ? (linkValueClass = classForName("com.borland.cylavan.impl.LinkValue")) : linkValueClass);
		}
	}
	
	public Variant toVariant(Object value)
	{
		if (value == null)
		{
			// Null maps to the null struct, and non-link values fall through to the base
			// conversion.
			return Variant.NULL_STRUCT;
		}
		if (value instanceof LinkValue)
		{
			return LinkValue.toVariant((LinkValue) value);
		}
		return super.toVariant(value);
	}
	
	protected Object fromVariant(Variant value)
	{
		return LinkValue.fromVariant(getServer(), value);
	}

	/**
	 * always false
	 */
	public boolean isQueryOperatorSupported(int queryOperator)
	{
		return false;
	}

	/**
	 * always false
	 */
	boolean evaluate(QueryContext cx, QueryPart part, Object destValue)
	{
		return false;
	}

	protected long getCacheWeight()
	{
		return 100 + 50;
	}

	public boolean hasDisplayValue()
	{
		return true;
	}
	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
