package com.cylavan;



import com.borland.cylavan.impl.Translations;
import com.borland.cylavan.impl.util.TimeSpan;

import java.text.MessageFormat;

public class DoubleProperty extends ScalarProperty {
   /**
    * Set once toTimeSpanProperty has run. After that, setters and update throw.
    */
   private boolean m_isTimeSpan = false;

   // ----------------------------------------
   // Public fields
   // ----------------------------------------
   public static final double MIN_VALUE = -1E125;
   public static final double MAX_VALUE = 1E125;

   // ----------------------------------------
   // Constructors
   // ----------------------------------------

   DoubleProperty(Type type, String name) {
      super(type, name, 6);
      // A new property defaults to 0.0 over the full MIN_VALUE to MAX_VALUE range.
      setDefaultValue(0.0);
      setMinValue(MIN_VALUE);
      setMaxValue(MAX_VALUE);
   }

   DoubleProperty(Type type, Property.MetaData pd) {
      super(type, pd);
   }

   DoubleProperty(Type type, int id, int usage, String name,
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
   private void verifyIsNotConvertedToTimeSpan() {
      if (m_isTimeSpan) {
         throw new RuntimeException(Res.formatKey("CONVERTED_TO_TIMESPAN_PROPERTY", new Object[]{getName()}));
      }
   }

   public double getDefaultValue() {
      return toDouble(getGenericDefaultValue());
   }

   public void setDefaultValue(double defaultValue) {
      verifyIsNotConvertedToTimeSpan();
      setGenericDefaultValue(new Double(defaultValue));
   }

   public double getMinValue() {
      return toDouble(getGenericMinValue());
   }

   public void setMinValue(double minValue) {
      verifyIsNotConvertedToTimeSpan();
      setGenericMinValue(new Double(minValue));
   }

   public double getMaxValue() {
      return toDouble(getGenericMaxValue());
   }

   public void setMaxValue(double maxValue) {
      verifyIsNotConvertedToTimeSpan();
      setGenericMaxValue(new Double(maxValue));
   }

   public Object getGenericMinValue() {
      // When the stored minimum's variant type is UNKNOWN, the class constant is used. The maximum below
      // follows the same rule.
      if (getPropertyData().getMinValue().getType() != Variant.UNKNOWN)
         return super.getGenericMinValue();
      else
         return toValue(new Double(MIN_VALUE));
   }

   public Object getGenericMaxValue() {
      if (getPropertyData().getMaxValue().getType() != Variant.UNKNOWN)
         return super.getGenericMaxValue();
      else
         return toValue(new Double(MAX_VALUE));
   }

   /**
    * Creates a QueryPart for the given relation and value.
    */

   public QueryPart newQueryPart(QueryPart.Relation relation, double value) {
      verifyIsQueryOperatorSupported(relation);
      return new QueryPart(this, relation, new Variant(value));
   }

   boolean evaluate(Query.Context context, QueryPart part, Object actualValue) {
      // Both sides are compared as doubles, whatever numeric type the stored value had.
      return part.evaluate(toDouble(actualValue), toDouble(part.getValue()));
   }

   public String getDisplayValue(final Object value) {
      Double d = toDoubleValue(value);
      // MessageFormat applies the default locale's number format. For example, 1234.5678 becomes
      // "1,234.568" in an English locale, so the text is not a round-trip representation.
      return MessageFormat.format("{0}", d); // NON-NLS
   }

   /**
    * Converts this Property from a DoubleProperty to a TimeSpanProperty.
    * The new property replaces this one in its type; this instance can no
    * longer be modified afterwards.
    *
    * @param measuredIn The <code>TimeSpan</code> range to use in the conversion.
    *                   This determines if the double value is measured in secs, mins, hours, etc.
    * @return A  <code>TimeSpanProperty</code> representation of this property.
    * @see TimeSpanProperty
    */
   public TimeSpanProperty toTimeSpanProperty(final TimeSpan measuredIn) {

      // A second conversion of the same instance is refused.
      this.verifyIsNotConvertedToTimeSpan();

      // Check the supported features of the server to make sure server type and
      // version allow this action.
      getServer().getSupportedFeatures().verifyCanConvertPropertyType(this.getClass(), TimeSpanProperty.class);

      // The new property reuses this property's data and is marked as already existing, so it is
      // not treated as newly created.
      TimeSpanProperty property = new TimeSpanProperty(getType(), getPropertyData());
      property.setCachedObject(getPropertyData());
      property.setUnits(measuredIn);
      property.m_isNew = false;
      // Removing before adding keeps the type from holding both the old and new property.
      getType().removeProperty(this);
      getType().addProperty(property);

      // Mark this instance as replaced by the TimeSpanProperty
      m_isTimeSpan = true;
      return property;
   }

   public void update() {
      // Refused after conversion, since the TimeSpanProperty now owns the data.
      verifyIsNotConvertedToTimeSpan();
      super.update();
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
   protected Object toValue(final Object object) {
      return toDoubleValue(object);
   }

   /**
    * Web cache proxy of a double property.
    */
   public static class WebCacheDoubleProperty extends Property.WebCacheProperty
   {
      WebCacheDoubleProperty(ArtifactCacheManager.Context cntxt, Property p)
      {
         super(cntxt, p);
      }

      /**
       * A new property of a copy of the type; the proxy is writable.
       */
      static WebCacheDoubleProperty create(ArtifactCacheManager.Context cntxt, ViewMember.Type.WebCacheViewMemberType type, String name)
      {
         DoubleProperty p = ((ViewMember.Type) type.m_type.copy()).newDoubleProperty(name);
         WebCacheDoubleProperty proxy = new WebCacheDoubleProperty(cntxt, p);
         proxy.m_isWritable = true;
         return proxy;
      }
   }
}
