package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Cacheable;
import com.borland.cylavan.impl._private_.Coerce;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.TimeSpan;
import com.borland.cylavan.impl.util.TimeSpanFormatter;

/**
 * TimeSpanProperty describes the schema of a TimeSpan field. A TimeSpan field contains an
 * object that describes an elapsed amount of time. To represent a TimeSpan value as a formatted
 * string, call {@link #getDisplayValue getDisplayValue}.
 * <P>You can use TimeSpanProperty to create, modify, and query TimeSpan fields.</P>
 *
 * @see ScalarProperty
 * @see TextProperty
 * @see VectorProperty
 */
public final class TimeSpanProperty extends ScalarProperty
{
   public static final TimeSpan ZERO = TimeSpan.ZERO;

   /**
    * The TimeSpan used as the minimum value when none is specified.
    */
   public static final TimeSpan MIN_VALUE = TimeSpan.fromHours(Double.MIN_VALUE);

   /**
    * The TimeSpan used as the maximum value when none is specified.
    */
   public static final TimeSpan MAX_VALUE = TimeSpan.fromHours(Double.MAX_VALUE);

   /**
    * The default units used to represent a TimeSpan. By default, equal to 1 hour.
    */
   public static final TimeSpan DEFAULT_TIMESPAN_UNITS = TimeSpan.fromHours(1.0);

   /**
    * The default display format for a TimeSpan field. By default, equal to "u.0:2".
    *
    * @see TimeSpanFormatter
    */
   public static final String DEFAULT_TIMESPAN_DISPLAYFORMAT = "u.0:2";

   //=========================================================================

   private TimeSpanFormatter m_formatter;

   //=========================================================================

   TimeSpanProperty(Type owner, String name)
   {
      super(owner, name, 13);
      m_formatter = null;

      // Initialize some stuff;
      getNewData().setDefault(new Variant(ZERO.toHours()));
      getNewData().setMinValue(new Variant(MIN_VALUE.toHours()));
      getNewData().setMaxValue(new Variant(MAX_VALUE.toHours()));
      getNewData().setUnits(DEFAULT_TIMESPAN_UNITS.toHours());
      getNewData().setDisplayPreference(DEFAULT_TIMESPAN_DISPLAYFORMAT);

      // Only this constructor, which defines a new field, runs the supported-feature check. The
      // constructors that load an existing definition skip it.
      getServer().getSupportedFeatures().verifyCanCreatePropertyType(getClass());
   }

   TimeSpanProperty(Type owner, Property_Data data)
   {
      super(owner, data);
      m_formatter = null;
   }

   TimeSpanProperty(Type owner, int id, int oid, String name,
         Translations display, int min, int max, Variant defaultValue)
   {
      super(owner, id, oid, name, display, min, max, defaultValue);
      m_formatter = null;
   }

   //========================================================
   /**
    * Gets the default value of this field. If no default value is specified, 0.0, by default.
    *
    * @return The default value of this field.
    * @see #getUnits
    */
   public TimeSpan getDefaultValue()
   {
      return toTimeSpan(getGenericDefaultValue());
   }

   /**
    * Sets the default value of this field.
    *
    * @param defaultValue The new default for this field.
    * @see #setUnits
    */
   public void setDefaultValue(TimeSpan defaultValue)
   {
      setGenericDefaultValue(defaultValue);
   }

   /**
    * Gets the minimum value of this field. If no minimum value is specified, returns
    * {@link #MIN_VALUE MIN_VALUE}.
    *
    * @return The minimum value for this field.
    * @see #getUnits
    * @see #MIN_VALUE
    */
   public TimeSpan getMinValue()
   {
      return toTimeSpan(getGenericMinValue());
   }

   /**
    * Sets the minimum value of this field. If no minimum is specified, getMinValue reports
    * {@link #MIN_VALUE MIN_VALUE}.
    *
    * @param min The new minimum value to assign to this field.
    * @see #setUnits
    */
   public void setMinValue(TimeSpan min)
   {
      setGenericMinValue(min);
   }

   /**
    * Gets the maximum value of this field. If no maximum value is specified, returns
    * {@link #MAX_VALUE MAX_VALUE}.
    *
    * @return The maximum value for this field.
    * @see #getUnits
    * @see #MAX_VALUE
    */
   public TimeSpan getMaxValue()
   {
      return toTimeSpan(getGenericMaxValue());
   }

   /**
    * Sets the maximum value of this field. Note: If no maximum is specified, getMaxValue
    * reports {@link #MAX_VALUE MAX_VALUE}.
    *
    * @param max The new maximum for this field.
    */
   public void setMaxValue(TimeSpan max)
   {
      setGenericMaxValue(max);
   }

   public Object getGenericMinValue()
   {
      // A stored minimum whose Variant type is 0 is treated as unset, and MIN_VALUE is reported
      // instead.
      if (getPropertyData().getMinValue().getType() != 0)
      {
         return super.getGenericMinValue();
      }
      return toValue(MIN_VALUE);
   }

   public Object getGenericMaxValue()
   {
      // Same rule as the minimum: a Variant of type 0 reports MAX_VALUE.
      if (getPropertyData().getMaxValue().getType() != 0)
      {
         return super.getGenericMaxValue();
      }
      return toValue(MAX_VALUE);
   }

   //========================================================

   /**
    * Gets the units of time measure. If no units is specified, returns a TimeSpan value of
    * 1 hour (the default).
    *
    * @return Units defined for this field. Default is hours.
    * @see #setUnits
    */
   public TimeSpan getUnits()
   {
      return TimeSpan.fromHours(getPropertyData().getUnits());
   }

   /**
    * Sets the units of time measure. If no units is specified, getUnits reports the default:
    * 1 hour.
    *
    * @param units TimeSpan object that contains the units to assign to this field.
    *
    * @see #getUnits
    */
   public void setUnits(TimeSpan units)
   {
      getNewData().setUnits(units.toHours());
      // The cached formatter captures the units when it is built, so it must be dropped here and
      // rebuilt on next use.
      m_formatter = null;
   }

   public String getDisplayFormat()
   {
      String rval = getPropertyData().getDisplayPreference();
      // A null display preference and an empty one both fall back to "u.0:2".
      if (rval == null || rval.length() == 0)
         rval = DEFAULT_TIMESPAN_DISPLAYFORMAT;
      return rval;
   }

   public void setDisplayFormat(String format)
   {
      getNewData().setDisplayPreference(format);
      // The cached formatter captures the display format, so it is dropped here and rebuilt with
      // the new format.
      m_formatter = null;
   }

   //========================================================

   /**
    * Creates a new query part for this property with the specified comparison operator and
    * comparison value. The {@link #isQueryOperatorSupported isQueryOperatorSupported} method
    * indicates whether a query supports a particular comparison operator.
    *
    * @param queryOperator The query comparison operator to use for the query part.
    * @param value The value to use on the right side of the query comparison operator. The
    * left side of the operator uses the value of this property. The query compares the left
    * value to the right value using the comparison operator specified in queryOperator.
    *
    * @return A query part object for this field.
    * @see #isQueryOperatorSupported
    */
   public QueryPart newQueryPart(int queryOperator, TimeSpan value)
   {
      verifyIsQueryOperatorSupported(queryOperator);
      double toDouble = toDouble(value);
      return new QueryPart(this, queryOperator, new Variant(toDouble));
   }
   //========================================================

   boolean evaluate(QueryPart that, Object thisValue)
   {
      // Both sides become TimeSpan values. A raw double is scaled by the units, and a TimeSpan is
      // passed through unchanged.
      return that.evaluate(this.toTimeSpan(thisValue), this.toTimeSpan(that.getValue()));
   }

   /**
    * Converts the given value of the field to its current display format.
    *
    * @param value Value to format. Value can be a double or TimeSpan value. If it is a double,
    * the value is interpreted in the current display units.
    *
    * @return Formatted text string that represents the time span value.
    * @see TimeSpanFormatter
    */
   public String getDisplayValue(Object value)
   {
      TimeSpan timeSpan = toTimeSpan(value);
      return getFormatter().format(timeSpan);
   }

   private TimeSpanFormatter getFormatter()
   {
      // Reads the field once into a local, so the value returned is the one just checked or built,
      // even if a setter clears m_formatter meanwhile.
      TimeSpanFormatter rval = m_formatter;
      if (rval == null)
      {
         m_formatter = (rval = new TimeSpanFormatter(getDisplayFormat(), getUnits()));
      }
      return rval;
   }

   //========================================================

   public Object toValue(Object value)
   {
      return toTimeSpan(value);
   }

   public Variant toVariant(Object value)
   {
      return super.toVariant(toDoubleValue(value));
   }

   TimeSpan toTimeSpan(Object value)
   {
      // Null is rejected here rather than coerced.
      if (value == null)
         Assert.nullArgument("Object");

      if (value instanceof TimeSpan)
         return (TimeSpan) value;

      try
      {
         // A number counts units: 3.0 with units of 0.5 hours gives 1.5 hours. If the value cannot
         // be read as a number, the ClassCastException is rethrown as a cast-to-TimeSpan error.
         return TimeSpan.fromHours(toDouble(value) * getUnits().toHours());
      }
      catch (ClassCastException e)
      {
         throw Coerce.getCastException(value, TimeSpan.class);
      }
   }

   public Double toDoubleValue(Object value) throws ClassCastException
   {
      // Non-TimeSpan values, including null, go to the superclass conversion unchanged.
      if (value == null || !(value instanceof TimeSpan))
         return super.toDoubleValue(value);
      // This is the inverse of toTimeSpan: 1.5 hours with units of 0.5 hours gives 3.0.
      double dval = ((TimeSpan) value).toHours() / getUnits().toHours();
      return new Double(dval);
   }
//========================================================

   /**
    * Set the CachedObject of this property.
    * This method is for internal use only.
    */
   protected void setCachedObject(Cacheable args)
   {
      super.setCachedObject(args);
   }

   /**
    * Get the cache weight applied to objects stored in the properties cache.
    * This method is for internal use only.
    */

   protected long getCacheWeight()
   {
      // A fixed weight that does not depend on the field's settings.
      return 8;
   }
}
