package com.caltalix.cylavan;

import com.caltalix.util.Assert;

/**
 * Enumerated data type with integer code and translatable name.
 */
@SuppressWarnings("deprecation")
public class EnumeratedValue {
    /**
     * Construct a new enumerated value.
     *
     * @param code        Integer code associated with the enumerated type.
     * @param description Default name/description
     */
    public EnumeratedValue(int code, String description) {
        // Shorthand for a single default translation; a null description is handed to Translations
        // as is.
        this(code, new Translations(description));
    }

    /**
     * Construct a new enumerated value.
     *
     * @param code         Integer code associated with the enumerated type.
     * @param translations Localized name/description
     */
    public EnumeratedValue(int code, Translations translations) {
        try {
            // A null Translations is passed on as null rather than unwrapped.
            this.m_wrap = new com.borland.cylavan.impl.EnumeratedValue(code, translations == null ? null : translations.unwrap());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the code associated with the enumerated value.
     *
     * @return Integer code associated with the enumerated value.
     */
    public int getCode() {
        try {
            return unwrap().
                    getCode();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the code associated with the enumerated value.
     *
     * @param value Integer code associated with the enumerated value.
     */
    public void setCode(int value) {
        try {
            // Builds a new implementation value from the new code and the current translations
            // instead of changing the existing one. Other wrappers sharing the old implementation
            // object keep the old code; the enabled flag and sort order are carried over.
            com.borland.cylavan.impl.EnumeratedValue old = unwrap();
            this.m_wrap = new com.borland.cylavan.impl.EnumeratedValue(value, old.getDisplayNameTranslations());
            this.m_wrap.setEnabled(old.isEnabled());
            this.m_wrap.setSortOrder(old.getSortOrder());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return true if the enumerated value is enabled.
     *
     * @return true if the enumerated value is enabled otherwise false
     */
    public boolean getEnabled() {
        try {
            return unwrap().
                    isEnabled();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Set whether the enumerated value is enabled.
     */
    public void setEnabled(boolean value) {
        try {
            // Unlike setCode, this changes the shared implementation object, so every wrapper of
            // it sees the change.
            unwrap().setEnabled(value);
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the name/description of the enumerated value.
     * This is simply a helper method for getTranslations().getDefault();
     *
     * @return Name/description of the enumerated value
     */
    public String getDescription() {
        try {
            // Reads the default through a freshly wrapped Translations on each call.
            return getTranslations().
                    getDefault();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the default translation.  This is a helper method for
     * calling setTranslations(new Translations(value));
     */
    public void setDescription(String value) {
        try {
            // A null description is reported through Assert.nullArgument before any Translations
            // is built.
            if (value == null)
                Assert.nullArgument("String", "description");
            setTranslations(new Translations(value));
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the translations of the name/description of the enumerated value.
     *
     * @return Translations of the name/description of the enumerated value
     **/
    public Translations getTranslations() {
        try {
            return Translations.wrap(unwrap().
                    getDisplayNameTranslations());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Set the translations.
     */
    public void setTranslations(Translations value) {
        try {
            if (value == null)
                Assert.nullArgument("Translations", "translations");
            // Sets the translations on the shared implementation object, so other wrappers of it
            // see them too.
            unwrap().setDisplayNameTranslations(value == null ? null : value.unwrap());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the human readable version of the value.
     *
     * @return The human readable version of the enum value
     **/
    public String getDisplayName() {
        try {
            return unwrap().
                    getDisplayName();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return sort order for enumerated values.
     *
     * @return Integer code used for sorting enumerated values.
     **/
    public int getSortOrder() {
        try {
            return unwrap().
                    getSortOrder();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return the description of the enumerated value.  This
     * implementation delegates to {@link #getDisplayName()}.
     *
     * @return The display name of the enumerated value
     */
    public String toString() {
        try {
            return getDisplayName();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Return a copy of this Enumerated Value.
     */
    public EnumeratedValue copy() {
        try {
            // The copy comes back as a plain EnumeratedValue wrapper, never a subclass such as
            // EOLFormat.
            return wrap(unwrap().copy());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * The setSortOrder method is used to set sort order.
     */
    void setSortOrder(int sortOrder) {
        // Package-private and without Server.wrap, so runtime exceptions from the implementation
        // propagate unchanged.
        unwrap().setSortOrder(sortOrder);
    }

    /**
     * Returns true if the parameter is an EnumeratedValue wrapping
     * an equal value.
     *
     * @param obj The object being compared for equality
     */
    public boolean equals(Object obj) {
        try {
            // Subclass instances such as EOLFormat pass this check, so equality rests only on the
            // wrapped values.
            if (!(obj instanceof EnumeratedValue)) return false;
            return unwrap().equals(((EnumeratedValue)obj).unwrap());
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    /**
     * Get the hashcode of the wrapped value.
     */
    public int hashCode() {
        try {
            return unwrap().
                    hashCode();
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    protected com.borland.cylavan.impl.EnumeratedValue m_wrap = null;

    public com.borland.cylavan.impl.EnumeratedValue unwrap() {
        return this.m_wrap;
    }

    protected EnumeratedValue(com.borland.cylavan.impl.EnumeratedValue value) {
        this.m_wrap = value;
    }

    static EnumeratedValue[] wrap(com.borland.cylavan.impl.EnumeratedValue[] values) {
        // A null array becomes empty; a null element stays null.
        if (values == null) return new EnumeratedValue[0];
        EnumeratedValue[] wrapped = new EnumeratedValue[values.length];
        for (int i = 0; i < values.length; i++) {
            // Elements are wrapped as plain EnumeratedValue even when the implementation value
            // belongs to a subclass.
            wrapped[i] = wrap(values[i]);
        }
        return wrapped;
    }

    public static EnumeratedValue wrap(com.borland.cylavan.impl.EnumeratedValue value) {
        try {
            // Always the base wrapper type, and a new object on each call.
            return value == null ? null : new EnumeratedValue(value);
        }
        catch (RuntimeException e) {
            throw Server.wrap(e);
        }
    }

    static com.borland.cylavan.impl.EnumeratedValue[] unwrap(EnumeratedValue[] values) {
        // No null check: a null array or element throws NullPointerException.
        com.borland.cylavan.impl.EnumeratedValue[] unwrapped = new com.borland.cylavan.impl.EnumeratedValue[values.length];
        for (int i = 0; i < values.length; i++) {
            unwrapped[i] = values[i].unwrap();
        }
        return unwrapped;
    }
}
