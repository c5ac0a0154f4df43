package com.caltalix.cylavan.names;

import com.caltalix.cylavan.Property;
import com.caltalix.cylavan.Translations;
import com.caltalix.cylavan.Type;

/**
 * NameUtils class -- Utility logic for retrieving Localized CylaVan names.
 */
public class NameUtils {

    /**
     * Set only by the private constructor. wrap never builds an instance around null, so every
     * NameUtils from wrap holds a non-null m_wrap.
     */
    protected com.borland.cylavan.impl._private_.names.NameUtils m_wrap = null;

    /**
     * NameUtils -- private constructor for constructing a wrapper around a
     * com.borland.cylavan.impl._private_.names.NameUtils instance.
     *
     * @param wrap instance to wrap
     */
    private NameUtils(com.borland.cylavan.impl._private_.names.NameUtils wrap)
    {
        m_wrap = wrap;
    }

    /**
     * Create a wrapper around a com.borland.cylavan.impl._private_.names.NameUtils
     * instance.
     *
     * @param wrap instance to wrap
     *
     * @return A new NameUtils instance that wraps an instance of com.borland.cylavan.impl._private_.names.NameUtils,
     *         or <code>null</code> if <code>wrap</code> is <code>null</code>
     */
    public static NameUtils wrap(com.borland.cylavan.impl._private_.names.NameUtils wrap) {
        // A null argument gives null, not an empty wrapper.
        return wrap == null ? null : new NameUtils(wrap);
    }

    /**
     * Language codes that ResMan tries to load bundles for. The first entry gets no "_" suffix, so
     * it loads the base Resources class; "de" loads Resources_de. A default locale string that is
     * not listed here, such as one with a country part, is tried separately by
     * ResMan.cacheDefaultLocale.
     */
    static final String ALL_LANGUAGES[] = {"", "en", "es", "fr", "de",
                                                "ja", "th", "zh", "ar",
                                                "sv", "pt", "sr", "sq", "mk",
                                                "pl", "sl", "da", "sk", "sh",
                                                "cs", "iw", "it", "lv", "is",
                                                "lt", "ru", "fi", "ro", "ca",
                                                "uk", "et", "hu", "hr", "el",
                                                "ko", "bg", "no", "tr", "be",
                                                "hi", "nl"};

    /**
     * getTranslations method -- returns the translations of a custom name.
     *
     * @param custom_name the localized custom name to find translations for
     *
     * @return the wrapper for  com.caltalix.cylavan.Translations
     * class.
     */
    public static Translations getTranslations(String custom_name)
    {
        return Translations.wrap(com.borland.cylavan.impl._private_.names.NameUtils.getTranslations(custom_name));
    }

    /**
     * Get a localized user-readable name for an enumerated name value.
     *
     * @param property Data property to get a localized answer for.
     * @param prefixType Prefix type of the name.
     * @param nameValue Name value to get a localized name for.
     *
     * @return the wrapper for  com.caltalix.cylavan.Translations
     * class.
     */
    public static Translations getLocalizedEnumName(
            Property property, int prefixType, String nameValue)
    {
        // A null property or type is passed on as null; unwrap is called only on non-null
        // arguments. The same holds in the methods below.
        return Translations.wrap(com.borland.cylavan.impl._private_.names.NameUtils.getLocalizedEnumName(
                property == null ? null : property.unwrap(), prefixType, nameValue));
    }

    /**
     * Get a localized user-readable name for an item of a defined type.
     *
     * @param type Item type
     * @param nameValue Name value to get a localized type name for
     *
     * @return Localized name string
     */
    public static String getLocalizedTypeName(Type type, String nameValue)
    {
        return com.borland.cylavan.impl._private_.names.NameUtils.getLocalizedTypeName(
                type == null ? null : type.unwrap(), nameValue);
    }

    /**
     * Get localized versions of a user readable property name.
     *
     * @param property Defined property to look up
     * @param value Custom name to look up
     *
     * @return the wrapped translations
     */
    public static Translations getLocalizedPropertyName(Property property, String value)
    {
        return Translations.wrap(com.borland.cylavan.impl._private_.names.NameUtils.getLocalizedPropertyName(
                property == null ? null : property.unwrap(), value));
    }

    /**
     * Get a localized user-readable property name for an item of a defined type.
     *
     * @param type Item type
     * @param property Property to localize
     * @param nameValue Name value to localize user editorial name for
     *
     * @return the wrapped translations
     */
    public static Translations getLocalizedPropertyNameForType(
            Type type,
            String property,
            String nameValue)
    {
        return Translations.wrap(com.borland.cylavan.impl._private_.names.NameUtils.getLocalizedPropertyNameForType(
                type == null ? null : type.unwrap(), property, nameValue));
    }
}
