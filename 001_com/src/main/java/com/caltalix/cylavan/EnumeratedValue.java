package com.caltalix.cylavan;

import com.caltalix.util.Assert;

/**
 * Represents a value in an enumerated value table.
 */
public class EnumeratedValue {
  protected com.borland.cylavan.impl.EnumeratedValue m_wrap = null;

  public com.borland.cylavan.impl.EnumeratedValue unwrap() {
    return m_wrap;
  }

  /**
   * Used by wrap. It keeps the given impl object without copying it, so state is shared with other
   * holders.
   */
  protected EnumeratedValue(com.borland.cylavan.impl.EnumeratedValue enumeratedValue) {
    m_wrap = enumeratedValue;
  }

  /**
   * A null array maps to null, and null elements stay null.
   */
  static EnumeratedValue[] wrap(com.borland.cylavan.impl.EnumeratedValue[] enumeratedValues) {
    if (enumeratedValues == null) {
      return null;
    }

    EnumeratedValue[] newArray = new EnumeratedValue[enumeratedValues.length];

    for (int i = 0; i < enumeratedValues.length; i++) {
      newArray[i] = EnumeratedValue.wrap(enumeratedValues[i]);
    }

    return newArray;
  }

  public static EnumeratedValue wrap(com.borland.cylavan.impl.EnumeratedValue enumeratedValue) {
    try {
      return enumeratedValue == null ? null : new EnumeratedValue(enumeratedValue);
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * There is no null check: a null array or a null element throws NullPointerException.
   */
  static com.borland.cylavan.impl.EnumeratedValue[] unwrap(EnumeratedValue[] enumeratedValues) {
    com.borland.cylavan.impl.EnumeratedValue[] newArray = new com.borland.cylavan.impl.EnumeratedValue[enumeratedValues.length];

    for (int i = 0; i < enumeratedValues.length; i++) {
      newArray[i] = enumeratedValues[i].unwrap();
    }

    return newArray;
  }

  /**
   * Constructs an EnumeratedValue with the specified code and description.
   * @param code the integer code associated with this value
   * @param description the string description of this value
   */
  public EnumeratedValue(int code, String description) {
    // The description becomes a fresh Translations table, which getDescription later reads back
    // through getDefault.
    this(code, new Translations(description));
  }

  /**
   * Constructs an EnumeratedValue with the specified code and description.
   * @param code the integer code associated with this value
   * @param translations the string description of this value
   */
  public EnumeratedValue(int code, Translations translations) {
    try {
      // Null translations are passed to the impl constructor as null. Only setTranslations reports
      // a null argument.
      m_wrap = new com.borland.cylavan.impl.EnumeratedValue(code, translations == null ? null : translations.unwrap());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the integer code associated with this value
   * @return the integer code associated with this value
   */
  public int getCode() {
    // setCode replaces m_wrap with a new impl object instead of changing it. References obtained
    // earlier through unwrap keep the old code; the translations, enabled flag and sort order are
    // carried over.
    try {
      return unwrap().getCode();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Sets the integer code associated with this enumerated value.
   * @param code The new enumerated value code
   */
  public void setCode(int code) {
    // The wrapped value is replaced by a new one carrying the new code.

    try {
      // Maintain the Translations table of this EnumValue during the code switch.
      
      com.borland.cylavan.impl.EnumeratedValue old = unwrap();
      m_wrap = new com.borland.cylavan.impl.EnumeratedValue(code, old.getDisplayNameTranslations());
      m_wrap.setEnabled(old.isEnabled());
      m_wrap.setSortOrder(old.getSortOrder());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns <b>true</b> if this <code>EnumeratedValue</code> is enabled; <b>false</b> otherwise.
   * @return <b>true</b> if this <code>EnumeratedValue</code> is enabled; <b>false</b> otherwise.
   */
  public boolean getEnabled() {
    try {
      return unwrap().isEnabled();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Enables or disables this EnumeratedValue.
   * @param enabled is <b>true</b> to enable this EnumeratedValue; <b>false</b> to disable it.
   */
  public void setEnabled(boolean enabled) {
    try {
      unwrap().setEnabled(enabled);
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the default string description of this value.
   * @return the string description of this value
   */
  public String getDescription() {
    // Get the default description

    try {
      // The description is the default entry of the translation table, not getDisplayName.
      return this.getTranslations().getDefault();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Sets the string description of this value. Calling this method essentially sets the value returned by the
   * <code>getDescription</code> method to that specified by the passed <code>String</code> as the default display name.
   * @param description the new description for this EnumeratedValue. A null description argument is not allowed.
   */
  public void setDescription(String description) {
    try {
      if (description == null) {
        // Null is reported through Assert.nullArgument. Any RuntimeException it raises is rethrown
        // by the catch below through Server.wrap.
        Assert.nullArgument("String", "description"); //$NON-NLS-1$ //$NON-NLS-2$
      }

      // Set the default description
      setTranslations(new Translations(description));
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the string translation table of this EnumeratedValue.
   * @return the string translation table of this EnumeratedValue.
   */
  public Translations getTranslations() {
    try {
      // The table is fetched from the impl object on every call.
      return Translations.wrap(unwrap().getDisplayNameTranslations());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Sets the translation table for this EnumeratedValue.
   * @param translations The new translations for this EnumeratedValue. A null translations argument is not allowed.
   */
  public void setTranslations(Translations translations) {
    try {
      if (translations == null) {
        Assert.nullArgument("Translations", "translations"); //$NON-NLS-1$ //$NON-NLS-2$
      }

      // The ternary only matters if Assert.nullArgument returns normally. In that case null is
      // passed on.
      unwrap().setDisplayNameTranslations(translations == null ? null : translations.unwrap());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }

  }

  /**
   * Returns the display name of the enumerated value.
   */
  public String getDisplayName() {
    try {
      return unwrap().getDisplayName();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  public int getSortOrder() {
    try {
      return unwrap().getSortOrder();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns the string of this object
   * @return A String with the display name of this EnumeratedValue
   */
  public String toString() {
    try {
      // toString uses the display name, not the description.
      return this.getDisplayName();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Returns a copy of the EnumeratedValue.
   * @return a copy of the <code>EnumeratedValue</code>.
   */
  public EnumeratedValue copy() {
    try {
      // The copy gets its own wrapper around the impl copy, so setCode on it does not affect this
      // value.
      return wrap(unwrap().copy());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  /**
   * Sets the sort order of this EnumeratedValue.
   * @param sortOrder the new sort order integer for this EnumeratedValue
   */
  void setSortOrder(int sortOrder) {
    // Package-private, and the only method here without the Server.wrap conversion. Impl runtime
    // exceptions propagate unchanged.
    unwrap().setSortOrder(sortOrder);
  }

  /**
   * Equality and hash code delegate to the wrapped impl value.
   */
  public boolean equals(Object enumeratedValue) {
    try {
      if (!(enumeratedValue instanceof EnumeratedValue)) {
        return false;
      }

      return unwrap().equals(((EnumeratedValue) enumeratedValue).unwrap());
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }

  public int hashCode() {
    try {
      return unwrap().hashCode();
    } catch (RuntimeException runtimeException) {
      throw Server.wrap(runtimeException);
    }
  }
}
