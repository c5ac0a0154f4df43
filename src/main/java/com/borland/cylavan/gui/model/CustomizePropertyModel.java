package com.borland.cylavan.gui.model;

import com.cylavan.BooleanProperty;
import com.cylavan.ContentProperty;
import com.cylavan.DateProperty;
import com.cylavan.DateTimeProperty;
import com.cylavan.DoubleProperty;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.IntegerProperty;
import com.cylavan.MapProperty;
import com.cylavan.ObjectArrayProperty;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.TextProperty;
import com.cylavan.TimeSpanProperty;
import com.borland.cylavan.impl.Translations;
import com.cylavan.Type;
import com.cylavan.ViewMember;
import com.borland.cylavan.impl.util.Date;
import com.borland.cylavan.impl.util.DateTime;
import com.borland.cylavan.impl.util.TimeSpan;

/**
 * Static helpers that check the values entered for a custom property and then create or update
 * that property on the server.
 */
public class CustomizePropertyModel {

   private static final String EMPTY = "";
   //needed for radio button group
   public static int Property_Types_TEXT = 1;
   public static int Property_Types_ENUMERATED = 2;
   public static int Property_Types_USER_ID = 3;
   public static int Property_Types_GROUP_ID = 4;
   public static int Property_Types_INT32 = 5;
   public static int Property_Types_FLOAT64 = 6;
   public static int Property_Types_TIME = 7;
   public static int Property_Types_BOOLEAN = 8;
   public static int Property_Types_DATE = 9;
   public static int Property_Types_MAP = 10;
   public static int Property_Types_CONTENT = 11;
   public static int Property_Types_USER_LIST = 12;
   public static int Property_Types_GROUP_LIST = 13;
   public static int Property_Types_TIMESPAN = 14;

   /**
    * Static helper method to map a Property class to an integer that can be used in a switch statement.
    *
    * @param prop A property with a recognized type.
    * @return An integer identifying the property type, or -1 if the type is not recognized.
    */
   public static int getPropertyTypeCode(Property prop) {
      // The first matching branch wins. If one listed property class extends another, whichever is
      // tested earlier decides the code. The user and group checks run only after every concrete
      // class test has failed.
      if (prop instanceof TextProperty) {
         return Property_Types_TEXT;
      } else if (prop instanceof DateTimeProperty) {
         return Property_Types_TIME;
      } else if (prop instanceof DateProperty) {
         return Property_Types_DATE;
      } else if (prop instanceof BooleanProperty) {
         return Property_Types_BOOLEAN;
      } else if (prop instanceof MapProperty) {
         return Property_Types_MAP;
      } else if (prop instanceof ContentProperty) {
         return Property_Types_CONTENT;
      } else if (prop instanceof EnumeratedProperty) {
         return Property_Types_ENUMERATED;
      } else if (prop instanceof IntegerProperty) {
         return Property_Types_INT32;
      } else if (prop instanceof DoubleProperty) {
         return Property_Types_FLOAT64;
      } else if (SDKTypeUtils.isUserProperty(prop)) {
         return Property_Types_USER_ID;
      } else if (SDKTypeUtils.isGroupProperty(prop)) {
         return Property_Types_GROUP_ID;
      } else if (SDKTypeUtils.isUserListProperty(prop)) {
         return Property_Types_USER_LIST;
      } else if (SDKTypeUtils.isGroupListProperty(prop)) {
         return Property_Types_GROUP_LIST;
      } else if (prop instanceof TimeSpanProperty) {
         return Property_Types_TIMESPAN;
      } else {
         return -1;
      }
   }

   /**
    *
    * @param name The new name of the field converted in user code to "Usr_name".
    * @param display The field's new display name.
    * @param p The property associated with this panel, or null if it is a new property.
    * @param t The property's type.
    * @param typeCode The property's type code, which can be used to deal with types in a non-instanceof fashion.
    * @param h A handler used to handle errors in validation.
    * @return Whether the names are non-empty and not already in use, and a type code is selected.
    */
   public static boolean validateNames( String name, String display, Property p, Type t,
            Integer typeCode, ErrorHandler h) {

      //validate names
      if (name.equals(EMPTY)
         || display.equals(EMPTY)) {
         h.handleMessage(null, Res.getString(Res.FIELD_AND_DISPLAY_BLANK_ERROR_MSG), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }

      // Only a new field is checked for a clash. An existing property keeps its name, so its own
      // entry would always be found.
      if (p == null) { //new field
         // For example, the name "Priority" is looked up as "Usr_Priority". t must be non-null on
         // this path.
         String dbname = "Usr_" + name;
         if (t.getProperties().find(dbname) != null) {
            h.handleMessage(null, Res.getString(Res.FIELD_EXISTS_ERROR_MSG), null, 0, 0, ErrorHandler.WARNING);
            return false;
         }
      }

      //validate property type
      if (typeCode == null) {
         h.handleMessage(null, Res.getString(Res.NO_TYPECODE_SELECTED_ERROR_MSG), null, 0, 0, ErrorHandler.WARNING);
         return false;
      } 
      
      return true;
   }

   /**
    *
    * @param defaultEnumCount The default enumeration count which should be at least 1.
    * @param enumCount The total enumeration count which should be at least 1.
    * @param h A handler used to handle errors in validation.
    * @return Whether the enumeration counts are valid.
    */
   public static boolean validateEnum(int defaultEnumCount, int enumCount, ErrorHandler h) {
      //validate selection
      if (enumCount < 1) {
         h.handleMessage(null, Res.getString(Res.POSSIBLE_VALUES_ERROR_MSG), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }

      if ( defaultEnumCount < 1 ) {
         h.handleMessage(null, Res.getString(Res.DEFAULT_SELECTION_ERROR_MSG), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }
      return true;
   }

   /**
    *
    * @param defaultVal The boolean default value, which may be -1 if nothing is selected or occupied by an index
    * otherwise.
    * @param enums The enumerated values, exactly two of which must be enabled.
    * @param h A handler used to handle errors in validation.
    * @return Whether the configuration is valid for a boolean.
    */
   public static boolean validateBoolean(int defaultVal, EnumeratedValue[] enums, ErrorHandler h) {
      //need two enabled enums and an enum selected for default

      int numEnabledEnums = 0;
      // enums must be non-null. Disabled values are not counted toward the required two.
      for (int i=0;i<enums.length;i++) {
         if (enums[i].isEnabled()) {
            numEnabledEnums++;
         }
      }

      if (numEnabledEnums != 2) {
         h.handleMessage(null, Res.getString(Res.BOOLEAN_ENUM_ERROR_MSG), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }

      // -1 means no default is selected. Any other value is accepted here without a range check.
      if (defaultVal == -1) {
         h.handleMessage(null, Res.getString(Res.DEFAULT_SELECTION_ERROR_MSG), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }
      return true;
   }

   /**
    *
    * @param value The default integer value for the field.
    * @param h A handler used to handle errors in validation.
    * @return True when the value is not null and within the allowed range.
    */
   public static boolean validateInt(Integer value, ErrorHandler h) {
      // The range is ±999,999,999 inclusive. The same message is reported for null and for
      // out-of-range values.
      int dbMin = -999999999;
      int dbMax = 999999999;

      //integer value cannot be null
      if (value == null) {
         h.handleMessage(null, Res.formatKey(Res.INTEGER_ERROR_MSG, new Object[]{new Integer(dbMin), new Integer(dbMax)}), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }

      try {
         //get the value. AutoUnboxing
         int v = value;
         if (v < dbMin || v > dbMax) {
            h.handleMessage(null, Res.formatKey(Res.INTEGER_ERROR_MSG, new Object[]{new Integer(dbMin), new Integer(dbMax)}), null, 0, 0, ErrorHandler.WARNING);
            return false;
         }
      } catch (Exception e) {
         h.handleMessage(null, Res.formatKey(Res.INTEGER_ERROR_MSG, new Object[]{new Integer(dbMin), new Integer(dbMax)}), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }

      return true;
   }

   /**
    *
    * @param defaultVal The default float value to validate, which must not be null.
    * @param h A handler used to handle errors in validation.
    * @return True if the value is not null, false otherwise.
    */
   public static boolean validateFloat(Double defaultVal, ErrorHandler h) {
      //float value cannot be null
      if (defaultVal== null) {
         h.handleMessage(null, Res.getString(Res.NUMBER_ERROR_MSG), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }
      return true;
   }

   /**
    * Validates the desired length for a text property.
    *
    * @param length The configured length of the text property.
    * @param h A handler used to handle errors in validation.
    * @return Whether the length is in bounds.
    */
   public static boolean validateText(int length, ErrorHandler h) {
      Integer i = null;
      try {
         i = new Integer(length);
      } catch (Exception e) {
         //NOP
      }

      // The length must be between 1 and 20000 inclusive, so 0 and 20001 are both rejected.
      int minLength = 1;
      int maxLength = 20000;

      // for TYPE_TEXT, the user must select a length from 1 to 20000.
      if (i == null) {
         h.handleMessage(null, Res.formatKey(Res.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG,
            new Object[]{new Integer(minLength), new Integer(maxLength)}), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }

      if (i < minLength || i > maxLength) {
         h.handleMessage(null, Res.formatKey(Res.INTEGER_CUSTOM_PROP_LENGTH_RANGE_ERROR_MSG,
                 new Object[]{new Integer(minLength), new Integer(maxLength)}), null, 0, 0, ErrorHandler.WARNING);
         return false;
      }
      return true;
   }

   /**
    * Updates or creates the configured property based on the supplied information. Saves the property to the server.
    *
    * @param typeObj The parent to the new property.
    * @param property null if there is not a known prop
    * @param type     which type is it (from the radio button group)
    * @param dbName   the database name used when creating a new property
    * @param dispName the display name
    * @param translations the display name translations
    * @param defaultVal the default value, or the maximum length for text and map properties
    * @param defaultIsTrue whether the default value of a boolean property is the true value
    * @param enums    the enumerated values for enumerated and boolean properties
    * @param inputRequired whether input is required
    * @param isMulti  whether a new enumerated property allows multiple selection
    */
   public static void updateProperty(
           ViewMember.Type typeObj,
           Property property,
           int type,
           String dbName,
           String dispName,
           Translations translations,
           Object defaultVal,
           boolean defaultIsTrue,
           EnumeratedValue[] enums,
           boolean inputRequired, 
           boolean isMulti) {
      // When property is null, a new property is created from dbName. Otherwise the existing one
      // is cast to the class that matches type, so type must match its real kind. If type is none
      // of the codes, p stays as passed in.
      Property p = property;
      //do the update
      if ((type == Property_Types_TIME)) {
         if (p == null) {
            p = typeObj.newDateTimeProperty(dbName);
         }
         DateTimeProperty prop = (DateTimeProperty) p;
         prop.setDefaultValue((DateTime) defaultVal);
      } else if ((type == Property_Types_DATE)) {
         if (p == null) {
            p = typeObj.newDateProperty(dbName);
         }
         DateProperty prop = (DateProperty) p;
         prop.setDefaultValue((Date) defaultVal);
         // The minimum is cleared every time, on both new and existing date properties.
         prop.setMinValue(DateProperty.VALUE_NOT_SET);
      } else if ((type == Property_Types_TIMESPAN)) {
         if (p == null) {
            p = typeObj.newTimeSpanProperty(dbName);
         }
         TimeSpanProperty prop = (TimeSpanProperty) p;
         prop.setDefaultValue((TimeSpan) defaultVal);
      } else if ((type == Property_Types_MAP)) {
         int length;
         // defaultVal must be an Integer holding the maximum length. Otherwise the method returns
         // without saving anything, including the display name.
         try {
            length = (Integer) defaultVal;
         } catch (Exception e) {
            return;
         }
         // The maximum length is applied only when the map property is created. An existing map
         // property keeps its length.
         if (p == null) {
            p = typeObj.newMapProperty(dbName);
            ((MapProperty) p).setMaxLength(length);
         }
      } else if ((type == Property_Types_CONTENT)) {

         if (p == null) {
            p = typeObj.newContentProperty(dbName);
         }
      } else if ((type == Property_Types_BOOLEAN)) {

         // The sort order follows array position, so index 0 sorts first.
         for (int i = 0; i < enums.length; i++) {
            EnumeratedValue ev = enums[i];
            ev.setSortOrder(i);
         }

         EnumeratedValue defaultEv = (EnumeratedValue) defaultVal;
         EnumeratedValue other;
         // This is a reference comparison. defaultVal must be the same object as enums[0] or
         // enums[1], and enums needs at least two entries.
         if (enums[0] == defaultVal) {
            other = enums[1];
         } else {
            other = enums[0];
         }

         EnumeratedValue t;
         EnumeratedValue f;
         if (defaultIsTrue) {
            t = defaultEv;
            f = other;
         } else {
            t = other;
            f = defaultEv;
         }

         if (p == null) {
            p = typeObj.newBooleanProperty(dbName);
         }
         BooleanProperty prop = (BooleanProperty) p;

         prop.setValues(enums);
         prop.setTrueValue(t);
         prop.setFalseValue(f);
         // The default is true exactly when the default value was made the true value, which means
         // it equals defaultIsTrue.
         prop.setDefaultValue(defaultEv == t);

      } else if ((type == Property_Types_ENUMERATED)) {
         for (int i = 0; i < enums.length; i++) {
            EnumeratedValue ev = enums[i];
            ev.setSortOrder(i);
         }
         if (p == null) {
            // The values and the multi-select flag are fixed only at creation. For an existing
            // property isMulti is ignored, and the values are replaced below.
            p = typeObj.newEnumeratedProperty(dbName, enums, isMulti);
         }
         EnumeratedProperty ep = (EnumeratedProperty) p;
         EnumeratedValue[] defaultEnums = (EnumeratedValue[])defaultVal;
         ep.setDefaultValues(defaultEnums);
         ep.setValues(enums);
      } else if ((type == Property_Types_INT32)) {
         int code;
         // A null or non-Integer defaultVal makes the method return without saving, because the
         // unboxing or the cast fails.
         try {
            code = (Integer) defaultVal;
         } catch (Exception e) {
            return;
         }
         if (p == null) {
            p = typeObj.newIntegerProperty(dbName);
         }

         IntegerProperty prop = (IntegerProperty) p;
         prop.setDefaultValue(code);

      } else if ((type == Property_Types_FLOAT64)) {
         double code;
         // A null or non-Double defaultVal makes the method return without saving.
         try {
            code = (Double) defaultVal;
         } catch (Exception e) {
            return;
         }
         if (p == null) {
            p = typeObj.newDoubleProperty(dbName);
         }

         DoubleProperty prop = (DoubleProperty) p;
         prop.setDefaultValue(code);

      } else if ((type == Property_Types_TEXT)) {
         int length;
         try {
            length = (Integer) defaultVal;
         } catch (Exception e) {
            return;
         }
         // As with map properties, the maximum length is set only on a new text property.
         if (p == null) {
            p = typeObj.newTextProperty(dbName);
            ((TextProperty) p).setMaxLength(length);
         }
         TextProperty prop = (TextProperty) p;
         prop.setRequired(inputRequired);

      } else if ((type == Property_Types_USER_ID)) {
         if (p == null) {
            p = typeObj.newObjectProperty(dbName, typeObj.getServer().getTypes().USER);
         }
         ObjectProperty prop = (ObjectProperty) p;
         prop.setRequired(inputRequired);

      } else if ((type == Property_Types_GROUP_ID)) {
         if (p == null) {
            p = typeObj.newObjectProperty(dbName, typeObj.getServer().getTypes().GROUP);
         }
         ObjectProperty prop = (ObjectProperty) p;
         prop.setRequired(inputRequired);

      } else if ((type == Property_Types_USER_LIST)) {
         if (p == null) {
            p = typeObj.newObjectArrayProperty(dbName, typeObj.getServer().getTypes().USER);
         }
         ObjectArrayProperty prop = (ObjectArrayProperty) p;
         prop.setRequired(inputRequired);

      } else if ((type == Property_Types_GROUP_LIST)) {
         if (p == null) {
            p = typeObj.newObjectArrayProperty(dbName, typeObj.getServer().getTypes().GROUP);
         }
         ObjectArrayProperty prop = (ObjectArrayProperty) p;
         prop.setRequired(inputRequired);

      }

      // Finally, set the display name and translations, and update the property.
      p.setDisplayName(dispName);
      p.setDisplayNameTranslations(translations);
      // This saves the property to the server. It is reached only if no branch returned early.
      p.update();
   }

}
