/*
 * Holds date-time values for a scalar property, converting every stored generic value to DateTime
 * through toDateTime before returning it. A new property gets VALUE_NOT_SET as default and
 * MIN_VALUE..MAX_VALUE as range, while the other constructors keep whatever the property data
 * already holds. Query parts carry either a DateTime for relations the superclass accepts, or a
 * TimeSpan reduced to days or weeks for relations 9 to 12. evaluate then compares the actual value
 * numerically or as a DateTime according to the same relation split.
 */
package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

public final class DateTimeProperty extends ScalarProperty {
   // ----------------------------------------
   // Public fields
   // ----------------------------------------
   public static final DateTime VALUE_NOT_SET = DateTime.VALUE_NOT_SET;
   public static final DateTime VALUE_CURRENT_TIME = DateTime.VALUE_CURRENT_TIME;
   public static final DateTime MIN_VALUE = new DateTime(-2.0d);
   public static final DateTime MAX_VALUE = new DateTime(999999.999999999d);

   // ----------------------------------------
   // Constructors
   // ----------------------------------------

   DateTimeProperty(Type type, String name) {
      // Setting default, minimum and maximum here fills the stored values that the getters below
      // read for a newly named property.
      super(type, name, 7);
      setDefaultValue(VALUE_NOT_SET);
      setMinValue(MIN_VALUE);
      setMaxValue(MAX_VALUE);
   }

   /**
    * Wraps existing property data as is; no default or range is applied, so the min and max
    * fallbacks below may come into play.
    */
   DateTimeProperty(Type type, Property_Data pd) {
      super(type, pd);
   }

   DateTimeProperty(Type type, int id, int usage, String name,
                    Translations translations, int option1, int option2,
                    Variant value) {
      super(type, id, usage, name, translations, option1, option2, value);
   }

   protected long getCacheWeight() {
      return 8L;
   }

   // ----------------------------------------
   // Public methods
   // ----------------------------------------

   public DateTime getDefaultValue() {
      return toDateTime(getGenericDefaultValue());
   }

   public void setDefaultValue(DateTime defaultValue) {
      setGenericDefaultValue(defaultValue);
   }

   public DateTime getMinValue() {
      return toDateTime(getGenericMinValue());
   }

   public void setMinValue(DateTime minValue) {
      setGenericMinValue(minValue);
   }

   public DateTime getMaxValue() {
      return toDateTime(getGenericMaxValue());
   }

   public void setMaxValue(DateTime maxValue) {
      setGenericMaxValue(maxValue);
   }

   public Object getGenericMinValue() {
      // A stored minimum whose variant type is 0 is treated as absent, and MIN_VALUE is returned
      // instead, passed through toValue so it comes back as a DateTime like a stored value would.
      if (getPropertyData().getMinValue().getType() != 0)
         return super.getGenericMinValue();
      else
         return toValue(MIN_VALUE);
   }

   public Object getGenericMaxValue() {
      // Same fallback as the minimum, using MAX_VALUE when the stored maximum has variant type 0.
      if (getPropertyData().getMaxValue().getType() != 0)
         return super.getGenericMaxValue();
      else
         return toValue(MAX_VALUE);
   }

   public boolean isQueryOperatorSupported(int relation) {
      // Relations 9 to 12 are answered here first; anything else is left to the superclass rules.
      if (supportsQueryOperator(relation)) {
         return true;
      } else {
         return super.isQueryOperatorSupported(relation);
      }
   }

   boolean supportsQueryOperator(int relation) {
      // relative date relations: last/older N days/weeks
      switch (relation) {
         case 9:
         case 10:
         case 11:
         case 12:
            return true;
         default:
            return false;
      }
   }

   public boolean isSortByTextValueSupported() {
      return true;
   }

   public QueryPart newQueryPart(int relation, DateTime value) {
      // This checks only the superclass rules, not supportsQueryOperator. The message list is
      // built by nesting LIST_FMT calls, each folding the list so far into the first slot before
      // appending one more key.
      if (!super.isQueryOperatorSupported(relation)) {
         String opList = Res.formatKey(Res.LIST_FMT, new Object[]{"REL_LASTDAYS", "REL_LASTWEEKS"}); //NON-NLS
         opList = Res.formatKey(Res.LIST_FMT, new Object[]{opList, "REL_OLDERDAYS"}); //NON-NLS
         opList = Res.formatKey(Res.LIST_FMT, new Object[]{opList, "REL_OLDERWEEKS"}); //NON-NLS
         throw new IllegalArgumentException(Res.formatKey(Res.QUERY_VALUE_INVALID_FOR_DATETIME_RELATION_FMT, new Object[]{opList, getName()}));
      }
      return new QueryPart(this, relation, new Variant(value));
   }

   public QueryPart newQueryPart(int relation, TimeSpan value) {
      // Relations 9 and 11 store the span as value.toDays() and 10 and 12 as value.toWeeks(), so
      // the query holds a plain number rather than a TimeSpan.
      switch (relation) {
         case 9:
         case 11:
            return new QueryPart(this, relation, new Variant(value.toDays()));
         case 10:
         case 12:
            return new QueryPart(this, relation, new Variant(value.toWeeks()));
         default:
            // Any other relation is rejected, with a message naming the comparison relations that
            // take a DateTime instead.
            String opList = Res.formatKey(Res.LIST_FMT, new Object[]{"REL_LESSTHAN", "REL_LESSOREQUAL"}); //NON-NLS
            opList = Res.formatKey(Res.LIST_FMT, new Object[]{opList, "REL_EQUAL"}); //NON-NLS
            opList = Res.formatKey(Res.LIST_FMT, new Object[]{opList, "REL_GREATEROREQUAL"}); //NON-NLS
            opList = Res.formatKey(Res.LIST_FMT, new Object[]{opList, "REL_GREATERTHAN"}); //NON-NLS
            opList = Res.formatKey(Res.LIST_FMT, new Object[]{opList, "REL_NOTEQUAL"}); //NON-NLS
            throw new IllegalArgumentException(Res.formatKey(Res.QUERY_VALUE_INVALID_FOR_TIMESPAN_RELATION_FMT, new Object[]{opList, getName()}));
      }
   }

   boolean evaluate(QueryPart part, Object actualValue) {
      DateTime a = toDateTime(actualValue);
      switch (part.getRelation()) {
         case 9:
         case 10:
         case 11:
         case 12:
            return part.evaluate(a, toDouble(part.getValue()));
         default:
            return part.evaluate(a, toDateTime(part.getValue()));
      }
   }

   public String getDisplayValue(final Object value) {
      DateTime dt = toDateTime(value);
      // An unset value is shown as an empty string rather than being formatted.
      if (!dt.equals(VALUE_NOT_SET)) {
         return Property.s_LOCAL_DATE_TIME_FORMAT.format(dt);
      } else {
         return ""; // NON-NLS
      }
   }


   // ------------------------------------------------------------------------
   // Private / Protected methods
   // ------------------------------------------------------------------------

   /**
    * Used internally to convert whatever object passed in to a type which best
    * represents this property.
    *
    * @param object Any object.
    * @return An object which best represents this property type. For example,
    *         an IntegerProperty might "best" express itself as a
    *         java.lang.Integer object.
    */
   public Object toValue(Object object) {
      // Also used by the min and max fallbacks above to turn the constant bounds into this
      // property's value type.
      return toDateTime(object);
   }
}
