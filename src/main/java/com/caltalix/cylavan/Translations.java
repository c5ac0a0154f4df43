/*
 * Wraps an impl translations object that holds a default string and per-locale strings. Unlike the
 * cloaked wrappers, wrap builds a new wrapper through the private constructor on every call, while
 * the public constructors create a fresh impl object. Every method delegates to unwrap() and
 * passes any RuntimeException through Server.wrap; most locale operations come as a Locale and a
 * String overload, with parseLocale and toString converting between the two forms.
 */
package com.caltalix.cylavan;

public class Translations
{
  /**
   * Set by every constructor; wrap never hands null to the private one.
   */
  protected com.borland.cylavan.impl.Translations m_wrap = null;

  public com.borland.cylavan.impl.Translations unwrap()
  {
    return m_wrap;
  }

  private Translations(com.borland.cylavan.impl.Translations _wrap)
  {
    m_wrap = _wrap;
  }

  public static Translations wrap(
    com.borland.cylavan.impl.Translations _borland)
  {
    try
    {
      // Null gives null; otherwise each call builds a new wrapper, so wrapping the same impl
      // object twice yields two distinct wrappers that still compare equal through equals.
      return _borland == null ? null : new Translations(
        _borland);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public Translations()
  {
    try
    {
      m_wrap = new com.borland.cylavan.impl.Translations();
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public Translations(String defaultValue)
  {
    try
    {
      m_wrap = new com.borland.cylavan.impl.Translations(defaultValue);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String getDefault()
  {
    try
    {
      return unwrap().getDefault();
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public void setDefault(String value)
  {
    try
    {
      unwrap().setDefault(value);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public java.util.Locale[] getLocales()
  {
    try
    {
      return unwrap().getLocales();
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String[] getLocaleNames()
  {
    try
    {
      return unwrap().getLocaleNames();
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public void removeLocale(java.util.Locale locale)
  {
    try
    {
      unwrap().removeLocale(locale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public void removeLocale(String locale)
  {
    try
    {
      unwrap().removeLocale(locale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String setTranslation(java.util.Locale locale, String value)
  {
    try
    {
      return unwrap().setTranslation(locale, value);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String setTranslation(String locale, String value)
  {
    try
    {
      return unwrap().setTranslation(locale, value);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String getTranslation(java.util.Locale locale)
  {
    try
    {
      return unwrap().getTranslation(locale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String getTranslation(String locale)
  {
    try
    {
      return unwrap().getTranslation(locale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String translate(java.util.Locale locale)
  {
    try
    {
      return unwrap().translate(locale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public java.util.Locale closestDefined(java.util.Locale locale)
  {
    try
    {
      // Delegates wholly to the impl; which defined locale counts as closest is decided there.
      return unwrap().closestDefined(locale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String translate(String userLocale)
  {
    try
    {
      return unwrap().translate(userLocale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String translate()
  {
    try
    {
      return unwrap().translate();
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public static String toString(java.util.Locale locale)
  {
    try
    {
      // These static helpers delegate to the impl class's static methods and need no instance.
      return com.borland.cylavan.impl.Translations.toString(locale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public static java.util.Locale parseLocale(String locale)
  {
    try
    {
      return com.borland.cylavan.impl.Translations.parseLocale(locale);
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String toDebugString()
  {
    try
    {
      // Delegates to the impl's getDebugString, a different method from the toString below.
      return unwrap().getDebugString();
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public String toString()
  {
    try
    {
      return unwrap().toString();
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public boolean isEqualTo(Translations translations)
  {
    try
    {
      // A null argument is passed as null to the impl comparison instead of being rejected here;
      // unlike equals, this uses the impl's isEqualTo.
      return unwrap().isEqualTo(
        translations == null ? null : translations.unwrap());
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public Translations copy()
  {
    try
    {
      // The impl's copy result is wrapped anew, and wrap turns a null result into null.
      return wrap(unwrap().copy());
    }
    catch (RuntimeException exc)
    {
      throw Server.wrap(exc);
    }
  }

  public boolean equals(Object obj)
  {
    try
    {
      if (!(obj instanceof Translations))
        return false;
      Translations theCaltalixObject = (Translations) obj;
      com.borland.cylavan.impl.Translations theBorlandObject = theCaltalixObject
        .unwrap();
      // Equality is that of the wrapped impl objects; hashCode below uses the same object, so
      // equal wrappers hash alike.
      return unwrap().equals(theBorlandObject);
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }

  public int hashCode()
  {
    try
    {
      com.borland.cylavan.impl.Translations theBorlandObject = unwrap();
      return theBorlandObject.hashCode();
    }
    catch (RuntimeException e)
    {
      throw Server.wrap(e);
    }
  }
}
