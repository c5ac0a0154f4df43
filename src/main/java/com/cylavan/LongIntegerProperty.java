/*
 * A scalar property that holds signed 64-bit whole numbers. The typed accessors wrap long values
 * as Long and pass them to the generic default, minimum and maximum methods of ScalarProperty,
 * then read them back through toLong. When no bound is stored, the generic getters report the
 * limit of the whole long range. Query parts built from a long are compared as longs. A nested
 * proxy class builds writable web-cache copies of such properties.
 */
package com.cylavan;




import com.borland.cylavan.impl.Translations;
import java.text.MessageFormat;

public class LongIntegerProperty extends ScalarProperty
{

	public static final long MIN_VALUE = Long.MIN_VALUE;
	public static final long MAX_VALUE = Long.MAX_VALUE;



	/**
	 * New properties start with a default of 0 and bounds that span the whole long range, and then
	 * check that the server supports this property class.
	 */
	LongIntegerProperty(Type type, String name)
	{
		super(type, name, 14);
		setDefaultValue(0);
		setMinValue(MIN_VALUE);
		setMaxValue(MAX_VALUE);
		getServer().getSupportedFeatures().verifyCanCreatePropertyType(getClass());
	}



	LongIntegerProperty(Type type, Property.MetaData data)
	{
		super(type, data);
	}

	LongIntegerProperty(Type type, int typeNumber, int systemManaged, String name,
						Translations specialNames, int programmerType, int userType,
						Variant minValue)
	{
		super(type, typeNumber, systemManaged, name, specialNames, programmerType, userType, minValue);
	}


	public long getDefaultValue()
	{
		return toLong(getGenericDefaultValue());
	}

	public void setDefaultValue(long value)
	{
		setGenericDefaultValue(new Long(value));
	}

	public long getMinValue()
	{
		return toLong(getGenericMinValue());
	}

	public void setMinValue(long value)
	{
		setGenericMinValue(new Long(value));
	}

	public long getMaxValue()
	{
		return toLong(getGenericMaxValue());
	}

	public void setMaxValue(long value)
	{
		setGenericMaxValue(new Long(value));
	}

	public Object getGenericMinValue()
	{
		Property.MetaData data = getPropertyData();
		// A stored minimum whose variant type is UNKNOWN holds no bound, so Long.MIN_VALUE is reported
		// instead.
		if (data.getMinValue().getType() != Variant.UNKNOWN)
			return super.getGenericMinValue();
		else
			return toValue(new Long(MIN_VALUE));
	}

	public Object getGenericMaxValue()
	{
		Property.MetaData data = getPropertyData();
		// An UNKNOWN stored maximum means there is no bound, so Long.MAX_VALUE is reported.
		if (data.getMaxValue().getType() != Variant.UNKNOWN)
			return super.getGenericMaxValue();
		else
			return toValue(new Long(MAX_VALUE));
	}

	/**
	 * The operator is checked first, and only then is the long wrapped in a Variant for the new
	 * part.
	 */
	public QueryPart newQueryPart(QueryPart.Relation operator, long value)
	{
		verifyIsQueryOperatorSupported(operator);
		return new QueryPart(this, operator, new Variant(value));
	}

	/**
	 * Both the tested value and the part's stored value are converted to long before the part's
	 * relation compares them.
	 */
	boolean evaluate(Query.Context context, QueryPart part, Object testValue)
	{
		return part.evaluate(toLong(testValue), toLong(part.getValue()));
	}

	/**
	 * MessageFormat formats a Number with locale grouping, so 1234567 shows as 1,234,567 in an
	 * English locale.
	 */
	public String getDisplayValue(Object value)
	{
		Long valueInstance = toLongValue(value);
		return MessageFormat.format("{0}", valueInstance);
	}

	protected Object toValue(Object other)
	{
		return toLongValue(other);
	}

	protected long getCacheWeight()
	{
		return 8;
	}


   /**
    * Web cache proxy of a longInteger property.
    */
   public static class WebCacheLongIntegerProperty extends Property.WebCacheProperty
   {
      WebCacheLongIntegerProperty(ArtifactCacheManager.Context cntxt, Property p)
      {
         super(cntxt, p);
      }

      /**
       * A new property of a copy of the type; the proxy is writable.
       */
      static WebCacheLongIntegerProperty create(ArtifactCacheManager.Context cntxt, ViewMember.Type.WebCacheViewMemberType type, String name)
      {
         LongIntegerProperty p = ((ViewMember.Type) type.m_type.copy()).newLongIntegerProperty(name);
         WebCacheLongIntegerProperty proxy = new WebCacheLongIntegerProperty(cntxt, p);
         proxy.m_isWritable = true;
         return proxy;
      }
   }
}
