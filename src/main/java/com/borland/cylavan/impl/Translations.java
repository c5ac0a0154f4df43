package com.borland.cylavan.impl;

import com.borland.cylavan.impl._private_.names.NameUtils;
import com.borland.cylavan.impl.util.Assert;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * Translations is a proxy for values whose content varies due to language, country, or
 * geographic region.
 *
 */
public final class Translations
{
   private static final String EMPTY = "";
   /**
    * The invariant locale, with every part empty, stands for the default value. It is never a key
    * in m_values, because setTranslation sends it to m_default and removeLocale refuses it.
    */
   private static final Locale INVARIANT = new Locale(EMPTY,EMPTY,EMPTY);

   /**
    * Constructs a Translations object with default, empty values.
    */
   public Translations()
   {
   }

   /**
    * Constructs a Translations object with a non-empty default value.
    *
    * @param deflt Initial value to assign to this object.
    */
   public Translations(String deflt)
   {
      // Null is rejected exactly as in setDefault.
      setDefault(deflt);
   }

   /***
    * Gets the default value.
    * @return Default value of this object.
    */
   public String getDefault()
   {
      return m_default;
   }

   /**
    * Sets the default value to a non-null string.
    *
    * @param value New default value of this object.
    */
   public void setDefault(String value)
   {
      if (value == null)
         Assert.nullArgument("String", "value");
      m_default = value;
   }

   /**
    * Returns the collection of Java locales for which there are specific translations.
    *
    * @return Array of Java locales that can be used for translations.
    */
   public Locale[] getLocales()
   {
      // The array follows Hashtable enumeration order, which is unspecified. The invariant locale
      // is never included.
      Locale[] rval = new Locale[m_values.size()];
      Enumeration e = m_values.keys();
      int i = 0;
      while (e.hasMoreElements())
         rval[i++] = (Locale)e.nextElement();
      return rval;
   }

   /**
    * Returns the names of the locales for which there are specific translations.
    *
    * @return Array of locale names in the format language-country-variant.
    */
   public String[] getLocaleNames()
   {
      Locale[] locales = getLocales();
      String[] names = new String[locales.length];
      for (int i = 0; i < locales.length; i++)
         names[i] = toString(locales[i]);
      return names;
   }

   /**
    * Removes the specified Java locale from the consideration set.
    *
    * @param locale Locale to remove from the collection of locales to consider
    * when translating text - for example, Locale.GERMAN.
    *
    * @exception java.lang.IllegalArgumentException The Java locale is the default locale.
    */
   public void removeLocale(Locale locale)
   {
      if (locale == null)
         Assert.nullArgument("Locale", "locale");
      // The invariant locale holds the default and cannot be removed. Removing a locale that has
      // no translation leaves the table unchanged.
      if (locale.equals(INVARIANT))
         throw new IllegalArgumentException(Res.getString(Res.CANNOT_REMOVE_DEFAULT_LOCALE));
      m_values.remove(locale);
   }

   /**
    * Removes the specified named locale from the consideration set.
    *
    * @param locale String that specifies the encoding language (and optionally country and variant).
    * This is in the format language-country-variant.
    * To identify the French language when encoded in Quebec, pass "fr-CA" for the locale parameter.
    */
   public void removeLocale(String locale)
   {
      if (locale == null)
         Assert.nullArgument("String", "locale");
      removeLocale(parseLocale(locale));
   }

   /**
    * Sets the specified Java locale to have a specific translation. If the specified Java
    * locale does not yet exist for the field, it is added to the list of supported translations.
    * Setting the invariant locale sets the default value.
    *
    * @param locale Locale to add to the collection of locales to consider when translating text.
    * @param value Translated text for the field whose name corresponds to the Java locale specified
    * in locale.
    *
    * @return Previous value (if any) associated with the locale.
    */
   public String setTranslation(Locale locale, String value)
   {
      if (locale == null)
         Assert.nullArgument("Locale", "locale");
      if (value == null)
         Assert.nullArgument("String", "value");
      if (locale.equals(INVARIANT))
      {
         // Returns the previous default, just as put returns the previous translation for other
         // locales.
         String rval = getDefault();
         m_default = value;
         return rval;
      }

      // Returns null when the locale had no translation before.
      return (String)m_values.put(locale, value);
   }

   /**
    * Sets the specified named locale to have a specific translation. If the specified named
    * locale does not yet exist for the field, it is added to the list of supported translations.
    *
    * @param locale String that specifies the encoding language (and optionally country and variant).
    * This is in the format language-country-variant.
    * To identify the French language when encoded in Quebec, pass "fr-CA" for the locale parameter.
    * @param value Translated text for the field corresponding to the locale specified by
    * locale.
    */
   public String setTranslation(String locale, String value)
   {
      if (locale == null)
         Assert.nullArgument("String", "locale");
      if (value == null)
         Assert.nullArgument("String", "value");
      return setTranslation(parseLocale(locale), value);
   }

   /**
    * Gets the translated version of the text for the specified locale.
    *
    * @param locale Java locale that specifies the encoding language (and optionally country
    * and variant) for the translation -- for example, Locale.GERMAN.
    * @return Translated text for the field at the specified locale, the default value for the
    * invariant locale, or <CODE>null</CODE> if the field has no translation for the specified locale.
    *
    * @see #getDefault
    */
   public String getTranslation(Locale locale)
   {
      if (locale == null)
         Assert.nullArgument("Locale", "locale");
      if (locale.equals(INVARIANT))
         return getDefault();
      return (String)m_values.get(locale);
   }

   /**
    * Gets the translated version of the text for the specified named locale.
    *
    * @param locale String that specifies the encoding language (and optionally country and variant).
    * This is in the format language-country-variant.
    * To identify the French language when encoded in Quebec, pass "fr-CA" for the locale parameter.
    * @return Translated text for the field at the specified locale, the default value for the
    * invariant locale, or <CODE>null</CODE> if the field has no translation for the specified locale.
    *
    * @see #getDefault
    */
   public String getTranslation(String locale)
   {
      if (locale == null)
         Assert.nullArgument("String", "locale");
      return getTranslation(parseLocale(locale));
   }

   /**
    * Gets the most specific translation, if one exists, given the user's locale. In other
    * words, returns the translation for the user locale or one of its ancestors, or the
    * default translation if there are no ancestor locale translations.
    *
    * @param userLocale Java locale that a user has specified (if any).
    *
    * @return Translation most appropriate for the user, given the user's locale. If there
    * is no translation for the user's locale, returns the default.
    * @see #getDefault
    */
   public String translate(Locale userLocale)
   {
      // closestDefined returns either a stored key or INVARIANT, so the result is either a stored
      // translation or the default.
      return getTranslation(closestDefined(userLocale));
   }

   /**
    * Maps the user's locale to the locale for which we have defined a translation. If no
    * match is possible, returns Invariant Locale.
    */
   public Locale closestDefined(Locale userLocale)
   {
      // Tries the full locale, then the locale without its variant, then the language alone; the
      // first one with a stored translation wins. Example: fr_CA_X falls back to fr_CA, then fr,
      // then the invariant locale.
      Locale value = userLocale;
      if (value == null)
         return INVARIANT;

      // Is there an exact match?
      if (m_values.get(value) != null)
         return value;

      // Shave off the optional variant.
      value = new Locale(userLocale.getLanguage(), userLocale.getCountry(), EMPTY);
      if (m_values.get(value) != null)
         return value;

      // Shave off the optional geographic region.
      value = new Locale(userLocale.getLanguage(), EMPTY, EMPTY);
      if (m_values.get(value) != null)
         return value;

      return INVARIANT;
   }

   /**
    * Gets the most specific translation, if one exists, given the user's named locale.
    * In other words, returns the translation for the user locale or one of its ancestors,
    * or the default translation if there are no ancestor locale translations.
    *
    * @param userLocale String that specifies the encoding language (and optionally country and variant).
    * This is in the format language-country-variant.
    * To identify the French language when encoded in Quebec, pass "fr-CA" for the locale parameter.
    * @return Translation most appropriate for the user, given the user's locale. If there is no
    * translation for the user's locale, returns the default.
    * @see #getDefault
    */
   public String translate(String userLocale)
   {
      // Null gives the default, the same result that the Locale overload gives for null.
      if (userLocale == null)
         return getDefault();
      return translate(parseLocale(userLocale));
   }

   /**
    * Gets the most specific translation, if one exists, using JVM's default locale.
    * This method is the same as calling {@link #translate(Locale) translate(Locale.getDefault())}.
    *
    * @return Translation most appropriate for the user, given JVM's default locale.
    * If there is no translation for the default locale, returns the default.
    * @see #getDefault
    */
   public String translate()
   {
      return translate(Locale.getDefault());
   }

   /**
    * Converts the specified locale to a string-based locale.
    *
    */
   public static String toString(Locale locale)
   {
      if (locale == null)
         return EMPTY;
      String language = locale.getLanguage();
      String country = locale.getCountry();
      String variant = locale.getVariant();
      boolean hasLanguage = language.length() != 0;
      boolean hasCountry = country.length() != 0;
      boolean hasVariant = variant.length() != 0;
      // Examples: fr and CA give "fr-CA". fr with only a variant V gives "fr--V", keeping the
      // empty country slot. CA alone gives "-CA". A variant with neither language nor country is
      // dropped. Null and the invariant locale both give "".
      StringBuffer temp = new StringBuffer(language);
      if (hasCountry || hasLanguage && hasVariant)
         temp.append('-').append(country);
      if (hasVariant && (hasLanguage || hasCountry))
         temp.append('-').append(variant);
      return temp.toString();
   }

   /**
    * Converts the specified named locale to a Java locale.
    *
    */
   public static Locale parseLocale(String locale)
   {
      // Null maps to the invariant locale. The public overloads reject null before calling this.
      if (locale == null)
         return INVARIANT;

      String language = EMPTY;
      String country = EMPTY;
      String variant = EMPTY;
      // Splits on the first two dashes only, so "a-b-c-d" gives the variant "c-d". Empty parts are
      // allowed, so "fr--V" and "-CA" read back what toString writes. The Locale constructor
      // lowercases the language and uppercases the country, so "FR-ca" matches "fr-CA".
      int q0 = locale.indexOf('-');
      if (q0 == -1)
      {
         language = locale;
      }
      else
      {
         language = locale.substring(0, q0);
         int q1 = locale.indexOf('-', q0 + 1);
         if (q1 == -1)
            country = locale.substring(q0 + 1);
         else
         {
            country = locale.substring(q0 + 1, q1);
            variant = locale.substring(q1 + 1);
         }
      }

      return new Locale(language, country, variant);
   }

   /**
    * Returns a string representation of this object for debugging purposes.
    *
    */
   public String getDebugString()
   {
      StringBuffer rval = new StringBuffer();
      String newline = System.getProperty("line.separator");

      // Append the default value
      rval.append(getDefault() + newline);

      // How many translations are there?
      Locale[] locales = getLocales();

      for (int i = 0; i < locales.length; i++)
      {
         // One line per locale in the form ["language", "country", "variant"]: "translation".
         rval.append( "    [\"" + locales[i].getLanguage() + "\", \"" + locales[i].getCountry() + "\", \"" + locales[i].getVariant() + "\"]: \"" + getTranslation(locales[i]) + "\"" );
         rval.append(newline);
      }

      return rval.toString();
   }

   /**
    * Returns the same value as {@link #getDebugString() getDebugString()}.
    *
    */
   public String toString()
   {
      return getDebugString();
   }

   /**
    * If specified object is a Translations object, returns whether the object is equal to
    * this Translations object. If specified object is not a Translations object, throws
    * ClassCastException. Two Translations objects are equal if they have identical default
    * values and identical translations. They dont necessarily reference the same Translations
    * object in memory.
    *
    * @param object Object to test for equality.
    *
    * @return <CODE>true</CODE> if the specified object represents a Translations object that
    * is the same as this one. Otherwise returns <CODE>false</CODE>.
    */
   public boolean equals(Object object)
   {
      // The argument is cast without a type check. A non-Translations argument throws
      // ClassCastException, and null fails inside isEqualTo.
      return isEqualTo((Translations)object);
   }

   /**
    * Returns a hash code consistent with {@link #equals(Object) equals}.
    *
    * @return Hash code built from the default value and the translations.
    */
   public int hashCode()
   {
      return 31 * (m_default == null ? 0 : m_default.hashCode()) + m_values.hashCode();
   }

   /**
    * Returns whether the specified object represents equivalent Translations object. Two
    * Translations objects are equal if they have identical default values and identical
    * translations. They don't necessarily reference the same object.
    *
    * @param object Object to check for equality.
    *
    * @return <CODE>true</CODE> if the specified object represents a Translations object that
    * is the same as this one. Otherwise returns <CODE>false</CODE>.
    */
   public boolean isEqualTo(Translations object)
   {
      // Compares the default and the table by value; object must not be null.
      return equalStrings(object.m_default, m_default) && equalTables(object.m_values, m_values);
   }

   private boolean equalStrings(String thiz, String that)
   {
      if (thiz == null)
      {
         if (that == null)
            return true;
         else
            return false;
      }
      else
      {
         if (that == null)
            return false;
      }
      return thiz.equals(that);
   }

   private boolean equalTables(Hashtable thiz, Hashtable that)
   {
      if (thiz == null)
      {
         if (that == null)
            return true;
         else
            return false;
      }
      else
      {
         if (that == null)
            return false;
      }

      // Equal sizes plus a matching value for every key of thiz are enough. A key missing from
      // that yields null, which matches only a null value.
      if (thiz.size() != that.size())
         return false;

      Enumeration e = thiz.keys();
      while (e.hasMoreElements())
      {
         Locale locale = (Locale)e.nextElement();
         if (!equalStrings((String)thiz.get(locale), (String)that.get(locale)))
            return false;
      }
      return true;
   }

   /**
    * Creates and returns a copy of this object. The result is a copy that can be
    * mutated.
    */
   public Translations copy()
   {
      Translations rval = new Translations();
      rval.m_default = m_default;
      // A shallow clone is enough because Locale keys and String values are immutable. The copy
      // and the original can then change independently.
      rval.m_values = (Hashtable)m_values.clone();
      return rval;
   }

   //=================================================

   private String m_default = EMPTY;
   /**
    * Holds only non-invariant locales; the default is kept in m_default.
    */
   private Hashtable m_values = new Hashtable();

   //=================================================

   /**
    * The constant TRUE is a translations object with useful values for two-state
    * boolean values. <P>Use the getDefault method to display the value.</P>
    */
   public static final Translations TRUE = NameUtils.getTranslations(NameUtils.TRUE);

   /**
    * The constant FALSE is a translations object with useful values for two-state
    * boolean values. <P>Use the getDefault method to display the value.</P>
    */
   public static final Translations FALSE = NameUtils.getTranslations(NameUtils.FALSE);

   /**
    * The constant YES is a translations object with useful values for two-state
    * Yes/No values. <P>Use the getDefault method to display the value.</P>
    */
   public static final Translations YES = NameUtils.getTranslations(NameUtils.YES);

   /**
    * The constant NO is a Translations object with useful values for two-state
    * Yes/No values. <P>Use the getDefault method to display the value.</P>
    */
   public static final Translations NO = NameUtils.getTranslations(NameUtils.NO);

   /**
    * The constant ON is a Translations object with useful values for two-state
    * On/Off values. <P>Use the getDefault method to display the value.</P>
    */
   public static final Translations ON = NameUtils.getTranslations(NameUtils.ON);

   /**
    * The constant OFF is a Translations object with useful values for two-state
    * On/Off values. <P>Use the getDefault method to display the value.</P>
    */
   public static final Translations OFF = NameUtils.getTranslations(NameUtils.OFF);
}
