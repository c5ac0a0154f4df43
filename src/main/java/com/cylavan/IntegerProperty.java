/*
 * Integer-valued property of a Type. The default, minimum and maximum are kept as generic values
 * in the property's metadata and are read back through toInteger. An unset bound reads as the end
 * of the int range, because the generic min and max getters fall back to MIN_VALUE and MAX_VALUE
 * when the stored Variant has UNKNOWN type. Queries compare both sides as ints, and the nested
 * proxy adds an integer property to a copy of a web-cache view member type.
 */
package com.cylavan;




import com.borland.cylavan.impl.Translations;
import java.text.MessageFormat;

/**
 * An instance of <code>IntegerProperty</code> indicates a 
 * property that contains an integer-based value. 
 */
public class IntegerProperty extends ScalarProperty
{
   // ***************************** Constants *****************************

   public static final int MIN_VALUE = Integer.MIN_VALUE;
   public static final int MAX_VALUE = Integer.MAX_VALUE;

   // *************************** Constructors ****************************

   /**
    * Creates a <code>IntegerProperty</code> with a default of 0 and
    * the full integer range as its minimum and maximum values.
    *
    * @param parent The Type which contains this Property. parent
    *   must not be null.
    * @param name Name of this property. Name cannot be null
    */
   IntegerProperty(Type parent, String name)
   {
      // This constructor stores the bounds explicitly. Properties built from metadata instead rely
      // on the UNKNOWN fallback in getGenericMinValue and getGenericMaxValue.
      super(parent, name, 1);
      getNewData().setDefault(new Variant(0));
      getNewData().setMinValue(new Variant(MIN_VALUE));
      getNewData().setMaxValue(new Variant(MAX_VALUE));
   }

   /**
    * Creates a <code>IntegerProperty</code>.
    * <p>
    * All of the data for this class is contained in the
    * Property.MetaData object.
    * @param parent The Type object which contains this property.
    * @param pdata Property.MetaData object that contains data specific to
    * this property. Must not be null.
    */
   IntegerProperty(Type parent, Property.MetaData pdata)
   {
      super(parent, pdata);
   }

   /**
    * Creates a new property object from the given attributes.
    * 
    * @param parent  type object that this object belongs to.
    * @param typeID  the type of this object, one of the TypeID constants.
    * @param name    the name of this property
    */
   IntegerProperty(Type parent, int propertyID, int typeID, String name, Translations translations,
                   int flags, int containerID, Variant minValue)
   {
      super(parent, propertyID, typeID, name, translations, flags, containerID, minValue);
   }

   // **************************** Properties *****************************
   /**
    * Returns the default value for this IntegerProperty.
    * 
    * @return the default value for this property
    */
   public int getDefaultValue()
   {
      return toInteger(getGenericDefaultValue());
   }
   
   /**
    * Sets the default value for this IntegerProperty.
    * 
    * @param defaultValue The default value to be used as this property's default value.
    */
   public void setDefaultValue(int defaultValue)
   {
      setGenericDefaultValue(new Integer(defaultValue));
   }   

   /**
    * Returns the minimum value for the field's contents. If no minimum value
    * is set, <code>MIN_VALUE</code> is returned.
    * 
    * @return The minimum value for the field's contents.
    */
   public int getMinValue()
   {
      return toInteger(getGenericMinValue());
   }

   /**
    * Sets the minimum value for the field's contents.
    * 
    * @param newMinValue The new minimum value for the field's contents.
    */
   public void setMinValue(int newMinValue)
   {
      setGenericMinValue(new Integer(newMinValue));
   }

   /**
    * Returns the maximum value for the field's contents. If no maximum value
    * is set, <code>MAX_VALUE</code> is returned.
    * 
    * @return The maximum value for the field's contents.
    */
   public int getMaxValue()
   {
      return toInteger(getGenericMaxValue());
   }

   /**
    * Sets the maximum value for the field's contents.
    * 
    * @param newMaxValue The new maximum value for the field's contents.
    */
   public void setMaxValue(int newMaxValue)
   {
      setGenericMaxValue(new Integer(newMaxValue));
   }

   // ****************************** Methods ******************************

   public Object getGenericMinValue()
   {
      Variant minValue = getPropertyData().getMinValue();

      // A Variant of UNKNOWN type counts as no bound; any other type, whatever its value, is
      // handed to the base class.
      if (minValue.getType() != Variant.UNKNOWN)
      {
         return super.getGenericMinValue();
      }

      return toValue(new Integer(MIN_VALUE));
   }

   public Object getGenericMaxValue()
   {
      Variant maxValue = getPropertyData().getMaxValue();

      if (maxValue.getType() != Variant.UNKNOWN)
      {
         return super.getGenericMaxValue();
      }

      return toValue(new Integer(MAX_VALUE));
   }

   public QueryPart newQueryPart(QueryPart.Relation op, int value)
   {
      // The operator is checked before the part is built, and the int is wrapped in a Variant as
      // the comparison value.
      verifyIsQueryOperatorSupported(op);
      return new QueryPart(this, op, new Variant(value));
   }

   /**
    * Evaluates the query part against the given value, comparing both as
    * integers. Returns 'true' if the two values match the criteria set in
    * the part.
    */
   boolean evaluate(Query.Context context, QueryPart part, Object value)
   {
      // Both sides go through toInteger before the part's relation is applied, with the item's
      // value passed first.
      return part.evaluate(toInteger(value), toInteger(part.getValue()));
   }

   public String getDisplayValue(Object value)
   {
      Integer data = toIntegerValue(value);
      // MessageFormat formats an Integer with the default locale's number format, so 12345 shows
      // as 12,345 in an English locale rather than as bare digits.
      return MessageFormat.format("{0}", data);
   }

   protected Object toValue(Object o) { return toIntegerValue(o); }
   /**
    * Integer division, so the weight is 4.
    */
   protected long getCacheWeight() { return 20/5; }

   /**
    * Web cache proxy of a integer property.
    */
   public static class WebCacheIntegerProperty extends Property.WebCacheProperty
   {
      WebCacheIntegerProperty(ArtifactCacheManager.Context cntxt, Property p)
      {
         super(cntxt, p);
      }

      /**
       * A new property of a copy of the type; the proxy is writable.
       */
      static WebCacheIntegerProperty create(ArtifactCacheManager.Context cntxt, ViewMember.Type.WebCacheViewMemberType type, String name)
      {
         // The result of copy() is cast to ViewMember.Type, so the copy must be of that type or a
         // ClassCastException follows.
         IntegerProperty p = ((ViewMember.Type) type.m_type.copy()).newIntegerProperty(name);
         WebCacheIntegerProperty proxy = new WebCacheIntegerProperty(cntxt, p);
         proxy.m_isWritable = true;
         return proxy;
      }
   }
}
