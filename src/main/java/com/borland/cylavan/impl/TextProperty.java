package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.Coerce;
import com.borland.cylavan.impl._private_.Property_Data;
import com.borland.cylavan.impl._private_.vts.pickle.Variant;

/**
 * TextProperty describes the schema of a text field.
 * <P>You can use TextProperty to create, modify, and query TextProperty fields.</P>
 *
 * @see ScalarProperty
 * @see TimeSpanProperty
 * @see VectorProperty
 */
public class TextProperty extends VectorProperty
{
   /**
    * Creates a new text field with an empty default and a length range of 0 to 255. With these
    * limits getCacheWeight returns the maximum length, 255.
    */
   public TextProperty(Type owner, String name)
   {
      super(owner, name, 8);

      // Initialize some stuff;
      setDefaultValue("");
      setMinLength(0);
      setMaxLength(255);
   }

   public TextProperty(Type owner, Property_Data data)
   {
      super(owner, data);
      // The name of a label is limited to a shorter length.
      if (owner.getName().equals("Label") && getName().equals("Name"))
         setMaxLength(64);
   }

   public TextProperty(Type owner, int id, int oid, String name,
         Translations display, int min, int max, Variant defaultValue)
   {
      super(owner, id, oid, name, display, min, max, defaultValue);
   }

   //========================================================
   /**
    * Gets the default value of this field.
    *
    * @return The default value of this field.
    */
   public String getDefaultValue()
   {
      return toString(getGenericDefaultValue());
   }

   /** Set the default value of this field.
    *
    * @param defaultValue The new default value to assign.
    */
   public void setDefaultValue(String defaultValue)
   {
      setGenericDefaultValue(defaultValue);
   }
   //========================================================

   /**
    * Creates a new query part for this property with the specified comparison operator and
    * comparison value. The {@link #isQueryOperatorSupported isQueryOperatorSupported} method
    * indicates whether a query supports a particular comparision operator.
    *
    * @param queryOperator The query comparison operator to use for the query part.
    * @param value The value to use on the right side of the query comparison operator. The
    * left side of the operator uses the value of this property. The query compares the left
    * value to the right value using the comparison operator specified in queryOperator.
    *
    * @throws java.lang.IllegalArgumentException If this CylaVan field does not support queries or
    * if it does not support the specified queryOperator.
    * @see #isQueryOperatorSupported
    * @see #isSortByTextValueSupported
    */
   public QueryPart newQueryPart(int queryOperator, String value)
   {
      // Passes ignoreCase as false, so this overload always builds a case-sensitive comparison.
      return newQueryPart(queryOperator, value, false /*ignoreCase*/);
   }

   /**
    * Creates a new query part for this property with the specified comparison operator and
    * comparison value. Specify a value for ignoreCase to indicate whether the comparison should
    * be case-sensitive. The {@link #isQueryOperatorSupported isQueryOperatorSupported} method
    * indicates whether a query supports a particular comparison operator.
    *
    * @param queryOperator The query comparison operator to use for the query part.
    * @param value The value to use on the right side of the query comparison operator. The
    * left side of the operator uses the value of this property. The query compares the left
    * value to the right value using the comparison operator specified in queryOperator.
    * @param ignoreCase Specifies whether the comparison is case-sensitive. If this is <CODE>true</CODE>,
    * then the comparison ignores case. If this is <CODE>false</CODE>, the comparison is
    * case-sensitive.
    *
    * @throws IllegalArgumentException If this CylaVan field does not support queries or if it
    * does not support the specified queryOperator.
    * @return A query part object for the CylaVan field.
    * @see #isQueryOperatorSupported
    * @see #isSortByTextValueSupported
    */
   public QueryPart newQueryPart(int queryOperator, String value, boolean ignoreCase)
   {
      // Checked first so that an unsupported operator throws before any QueryPart is created.
      verifyIsQueryOperatorSupported(queryOperator);
      QueryPart rval = new QueryPart(this, queryOperator, new Variant(value));
      rval.setIgnoreCase(ignoreCase);
      return rval;
   }

   /**
    * Indicates whether the specified comparison operator is supported by this field.
    *
    * @param queryOperator Query comparison operator you want to check for support.
    *
    * @return <CODE>true</CODE> if the specified comparison operator is supported for (by) this field,
    * or <CODE>false</CODE> if it is not supported.
    * @see #newQueryPart
    * @see #isSortByTextValueSupported
    */
   public boolean isQueryOperatorSupported(int queryOperator)
   {
      // These three operator codes are accepted for text fields in addition to the superclass's
      // operators. Any other code is decided by the superclass.
      switch (queryOperator)
      {
         case 65536:
         case 131072:
         case 196608:
            return true;
      }
      return super.isQueryOperatorSupported(queryOperator);
   }

   /**
    * Indicates whether this field supports sorting by text value.
    *
    * @return <CODE>true</CODE> if this field supports sorting by text value, or <CODE>false</CODE>
    * if it does not support sorting by text value.
    * @see #newQueryPart
    * @see #isQueryOperatorSupported
    */
   public boolean isSortByTextValueSupported()
   {
      return true;
   }

   //========================================================

   boolean evaluate(QueryPart that, Object thisValue)
   {
      // Both sides are coerced to String, so the comparison is textual whatever type the stored
      // value or the query value has.
      return that.evaluate(this.toString(thisValue), this.toString(that.getValue()));
   }

   /**
    * Converts the given value of the field to its current display format (for the text field,
    * the value doesnt changed during conversion).
    *
    * @param value Object that contains the value to be displayed.
    * @return Formated string from value.
    */
   public String getDisplayValue(Object value)
   {
      return toString(value);
   }

   //========================================================

   /**
    * Get The absolute maximum length for a Text property, as enforced by the server.
    * This method is for internal use only, used when communicating with old server versions.
    */
   protected int getAbsoluteMaxLengthForOldServer()
   {
      // Fixed limit used for old servers.
      return 20000;
   }

   //========================================================

   public Object toValue(Object value)
   {
      // Field values are normalized to String through the same coercion that getDisplayValue and
      // evaluate use.
      return toString(value);
   }

   String toString(Object value)
   {
      return Coerce.toString(value);
   }

   /**
    * Get the cache weight applied to objects stored in the properties cache.
    * This method is for internal use only.
    */
   protected long getCacheWeight()
   {
      // A field whose maximum length is 255 or less weighs exactly its maximum length. A longer
      // field weighs a quarter of the way from its effective minimum (at least 255) to its
      // maximum.
      long rval = 255;
      long max = getMaxLength();
      if (max <= rval)
         return max;

      long min = Math.max(rval, getMinLength());
      // Example: a maximum of 20000 and a minimum length of 0 give a min of 255, so (20000 - 255)
      // * 0.25 + 255 = 5191.25, which rounds to 5191.
      return Math.round((max - min) * 0.25 + min);
   }
}
