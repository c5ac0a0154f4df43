package com.cylavan;



import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.TimeSpan;

/**
 * A property that is a date and time.
 * Its value is an instance of {@link com.borland.cylavan.impl.util.Date}
 */
public class DateProperty extends ScalarProperty
{
	/**
	 * Sentinel value indicating that the value representing unknown/unbounded date, in other words, not set.
	 */
	public final static Date VALUE_NOT_SET = Date.VALUE_NOT_SET;
	/**
	 * Sentinel value indicating the current date/time.
	 */
	public final static Date VALUE_CURRENT_DATE = Date.VALUE_CURRENT_DATE;
	/**
	 * Sentinel value indicating the minimum Date/Time representable.
	 */
	public final static Date MIN_VALUE = Date.MIN_VALUE;
	/**
	 * Sentinel value indicating the maximum Date/Time representable.
	 */
	public final static Date MAX_VALUE = Date.MAX_VALUE;

	DateProperty(Type owner, String name)
	{
		super(owner, name, 7);
		// A new property starts not set and spans the whole representable range, with the
		// time-truncated flag set.
		setDefaultValue(VALUE_NOT_SET);
		setMinValue(MIN_VALUE);
		setMaxValue(MAX_VALUE);
		setTimeTruncated();
	}

	DateProperty(Type parent, Property.MetaData dataPart)
	{
		super(parent, dataPart);
	}

	DateProperty(Type owner, String name, int baseID)
	{
		super(owner, name, baseID);
	}

	DateProperty(Type parent, int id, int flags, String internalName,
				 Translations translations, int index, int baseID,
				 Variant defaultData)
	{
		super(parent, id, flags, internalName, translations, index, baseID, defaultData);
	}

	///////////////////////////////////////////////////////////////////////////

	public String getDisplayValue(Object propertyValue)
	{
		Date theValue = toDate(propertyValue);
		// The not-set sentinel displays as an empty string rather than a formatted date.
		if (!theValue.equals(VALUE_NOT_SET))
		{
			return Property.s_LOCAL_DATE_FORMAT.format(theValue.toDateTime());
		}
		else
		{
			return "";
		}
	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 * @return this property's default value.
	 */
	public Date getDefaultValue()
	{
		return toDate(getGenericDefaultValue());
	}

	/**
	 * Sets this property's default value to the given value.
	 *
	 * @param propertyValue The new default value.
	 */
	public void setDefaultValue(Date propertyValue)
	{
		setGenericDefaultValue(propertyValue);
	}

	///////////////////////////////////////////////////////////////////////////

	/**
	 * @return this property's minimum value.
	 */
	public Date getMinValue()
	{
		return toDate(getGenericMinValue());
	}

	/**
	 * Sets this property's minimum value to the given value.
	 *
	 * @param propertyValue The new minimum value.
	 */
	public void setMinValue(Date propertyValue)
	{
		setGenericMinValue(propertyValue);
	}

	/**
	 * @return this property's maximum value.
	 */
	public Date getMaxValue()
	{
		return toDate(getGenericMaxValue());
	}

	/**
	 * Sets this property's maximum value to the given value.
	 *
	 * @param propertyValue The new maximum value.
	 */
	public void setMaxValue(Date propertyValue)
	{
		setGenericMaxValue(propertyValue);
	}

	///////////////////////////////////////////////////////////////////////////

	public Object getGenericMinValue()
	{
		// type 0 means no minimum has been stored
		int vt = getPropertyData().getMinValue().getType();
		if (0 != vt)
			return super.getGenericMinValue();
		else
			return toValue(MIN_VALUE);
	}

	public Object getGenericMaxValue()
	{
		// type 0 means no maximum has been stored
		int vt = getPropertyData().getMaxValue().getType();
		if (0 != vt)
			return super.getGenericMaxValue();
		else
			return toValue(MAX_VALUE);
	}

	///////////////////////////////////////////////////////////////////////////

	public boolean isQueryRelationSupported(QueryPart.Relation operator)
	{
		// Relations 9 to 12 are accepted here in addition to whatever the superclass supports.
		if (supportsQueryOperator(operator))
			return true;
		else
			return super.isQueryRelationSupported(operator);
	}

	boolean supportsQueryOperator(QueryPart.Relation operator)
	{
		// relative date relations (last/older days and weeks)
		switch (operator.getID())
		{
			case 9:
			case 10:
			case 11:
			case 12:
				return true;
		}
		return false;
	}

	public boolean isSortByTextValueSupported()
	{
		return true;
	}

	///////////////////////////////////////////////////////////////////////////

	public QueryPart newQueryPart(QueryPart.Relation relation, Date value)
	{
		// Only operators the superclass accepts are allowed here. Relations 9 to 12, which this
		// class adds, take a TimeSpan count through the other overload.
		if (!super.isQueryRelationSupported(relation))
		{
			// LIST_FMT is nested three times to join the four relative relation names into one
			// list for the message.
			String validRelationsMsg = Res.formatKey("LIST_FMT",
					new Object[]{Res.formatKey("LIST_FMT",
							new Object[]{Res.formatKey("LIST_FMT",
									new Object[]{"REL_LASTDAYS",
											"REL_LASTWEEKS"}), "REL_OLDERDAYS"}), "REL_OLDERWEEKS"});
			throw new IllegalArgumentException(Res.formatKey("QUERY_VALUE_INVALID_FOR_DATE_RELATION_FMT", new Object[]{validRelationsMsg, getName()}));
		}
		return new QueryPart(this, relation, toVariant(value));
	}

	public QueryPart newQueryPart(QueryPart.Relation relation, TimeSpan timeSpan)
	{
		double theValue;
		switch (relation.getID())
		{
			// relations counted in days
			case 9:
			case 11:
				theValue = timeSpan.toDays();
				return new QueryPart(this, relation, new Variant(theValue));
			// relations counted in weeks
			case 10:
			case 12:
				theValue = timeSpan.toWeeks();
				return new QueryPart(this, relation, new Variant(theValue));
		}
		String validRelationsMsg = Res.formatKey("LIST_FMT",
				new Object[]{Res.formatKey("LIST_FMT",
						new Object[]{Res.formatKey("LIST_FMT",
								new Object[]{Res.formatKey("LIST_FMT",
										new Object[]{Res.formatKey("LIST_FMT",
												new Object[]{"REL_LESSTHAN",
														"REL_LESSOREQUAL"}),
												"REL_EQUAL"}), "REL_GREATEROREQUAL"}), "REL_GREATERTHAN"}), "REL_NOTEQUAL"});
		throw new IllegalArgumentException(Res.formatKey("QUERY_VALUE_INVALID_FOR_TIMESPAN_RELATION_FMT", new Object[]{validRelationsMsg, getName()}));
	}

	boolean evaluate(Query.Context context, QueryPart queryPart, Object property)
	{
		Date propDate = toDate(property);
		switch (queryPart.getRelation().getID())
		{
			case 9:
			case 10:
			case 11:
			case 12:
				// For the relative relations the query value is a count of days or weeks, not a
				// date, so it is read as a double.
				double count = toDouble(queryPart.getValue());
				return queryPart.evaluate(propDate, count);
			default:
				Date queryDate = toDate(queryPart.getValue());
				return queryPart.evaluate(propDate, queryDate);
		}
	}

	///////////////////////////////////////////////////////////////////////////

	protected Object toValue(Object date)
	{
		return toDate(date);
	}

	protected Variant toVariant(Object propertyValue)
	{
		Date dateValue = toDate(propertyValue);
		// Values are stored in the Date's toDateTime form; fromVariant converts back through
		// toDate.
		return Variant.createVariant(dateValue.toDateTime());
	}

	protected Object fromVariant(Variant variant)
	{
		return toDate(variant.getData());
	}

	///////////////////////////////////////////////////////////////////////////

	private void setTimeTruncated()
	{
		Property.MetaData data = getNewData();
		// The flag is ORed in so flags already set are kept.
		data.setFlags(data.getFlags() | 0x10000000);
	}

	protected long getCacheWeight()
	{
		return 4L;
	}

   /**
    * Web cache proxy of a date property.
    */
   public static class WebCacheDateProperty extends Property.WebCacheProperty
   {
      WebCacheDateProperty(ArtifactCacheManager.Context cntxt, Property p)
      {
         super(cntxt, p);
      }

      /**
       * A new property of a copy of the type; the proxy is writable.
       */
      static WebCacheDateProperty create(ArtifactCacheManager.Context cntxt, ViewMember.Type.WebCacheViewMemberType type, String name)
      {
         DateProperty p = ((ViewMember.Type) type.m_type.copy()).newDateProperty(name);
         WebCacheDateProperty proxy = new WebCacheDateProperty(cntxt, p);
         proxy.m_isWritable = true;
         return proxy;
      }
   }
}
