/*
 * Caches ResourceBundle instances per locale string, loading each one by reflection from a class
 * named after the Resources prefix plus an underscore and the locale. cacheResources fills
 * RESOURCE_MAP once from NameUtils.ALL_LANGUAGES and then tries the JVM default locale, using
 * TRIED so a locale that failed to load is attempted only once. getSupportedLocales triggers this
 * caching, whereas getString only reads the map and never fills it.
 */
package com.borland.cylavan.impl._private_.names;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * ResMan is a nearly generic Resource Manager class.
 */
class ResMan
{
    private static final String CLASS_NAME_PREFIX = "com.borland.cylavan.impl._private_.names.Resources"; //NOTRANS

    private static Hashtable RESOURCE_MAP = null;
    private static Hashtable TRIED = new Hashtable(); // just to note which ones we've tried, so we don't keep trying bad ones.

    private ResMan() {}

    public static String[] getSupportedLocales()
    {
        cacheResources();

        // The array is sized from the map, and locales appear in the Hashtable's enumeration
        // order, which is unspecified.
        String[] ret = new String[RESOURCE_MAP.size()];
        int count = 0;

        Enumeration keys = RESOURCE_MAP.keys();
        while (keys.hasMoreElements())
        {
            String key = (String)keys.nextElement();
            ret[count++] = key;
        }

        return ret;
    }

    public static String getString(String key, String locale)
    {
        String ret = null;

        ResourceBundle bundle = (ResourceBundle)RESOURCE_MAP.get(locale);
        if (bundle != null)
        {
            // Any failure, such as a missing key, leaves the result null.
            try { ret = bundle.getString(key); }
            catch (Throwable t) {}
        }

        return ret;
    }

    // Private Interface

    private static void cacheResources()
    {
        // The language map is built only on the first call; later calls just retry the default
        // locale below.
        if (RESOURCE_MAP == null)
        {
            String[] keys = NameUtils.ALL_LANGUAGES;
            Hashtable data = new Hashtable();

            for (int i = 0; i < keys.length; i++)
            {
                String locale = keys[i];
                ResourceBundle bundle = getBundle(locale);
                if (bundle != null) data.put(locale, bundle);
            }

            // The map is published only after it is fully built.
            RESOURCE_MAP = data;
        }

        // Runs on every call, so a default locale changed after the first load is still picked up.
        cacheDefaultLocale();
    }

    private static void cacheDefaultLocale()
    {
        Locale defLocale = Locale.getDefault();
        if (defLocale != null)
        {
            String key = defLocale.toString();

            // Skips locales that already have a bundle or have already been attempted, whether or
            // not that attempt succeeded.
            if ( RESOURCE_MAP.get(key) == null && TRIED.get(key) == null )
            {
                TRIED.put(key,key);
                ResourceBundle bundle = getBundle(key);
                if (bundle != null)
                    RESOURCE_MAP.put(key,bundle);
            }
        }
    }

    private static ResourceBundle getBundle(String locale)
    {
        try
        {
            String className = locale;
            // For example, locale "fr_FR" gives the class CLASS_NAME_PREFIX + "_fr_FR", while a
            // zero-length locale adds no underscore and names the prefix class itself.
            if (className.length() != 0) className = "_"+className;
            className = CLASS_NAME_PREFIX + className;

            Class cls = Class.forName(className);

            if (cls == null) return null;
            // newInstance needs a public no-arg constructor, and any failure to find, create or
            // cast the class falls to the catch and returns null.
            return (ResourceBundle)cls.newInstance();
        }
        catch (Throwable t)
        {
            return null;
        }
    }
}
