package com.cylavan;

import com.borland.cylavan.impl.Translations;

import java.util.ResourceBundle;

/**
 * Builds the display-name translations of client-defined properties and values from the
 * com.cylavan.Resources bundles: the base bundle (locale "") and each Resources_xx present.
 */
final class NameUtils
{
    private static final String BUNDLE = "com.cylavan.Resources";

    private static final String[] ALL_LANGUAGES = new String[] {
        "", "en", "es", "fr", "de", "ja", "th", "zh", "ar", "sv", "pt", "sr", "sq", "mk", "pl", "sl",
        "da", "sk", "sh", "cs", "iw", "it", "lv", "is", "lt", "ru", "fi", "ro", "ca", "uk", "et",
        "hu", "hr", "el", "ko", "bg", "no", "tr", "be", "hi", "nl"
    };

    private static String[] s_codes;
    private static ResourceBundle[] s_bundles;

    private NameUtils()
    {
    }

    /**
     * One translation for each locale whose bundle holds the key; empty when none does.
     */
    static Translations getTranslations(String key)
    {
        loadBundles();
        Translations trans = new Translations();
        for (int i = 0; i < s_codes.length; ++i)
        {
            try
            {
                trans.setTranslation(s_codes[i], s_bundles[i].getString(key));
            }
            catch (RuntimeException e)
            {
                // no translation for this locale
            }
        }
        return trans;
    }

    private static synchronized void loadBundles()
    {
        if (s_codes != null)
            return;
        java.util.Vector codes = new java.util.Vector();
        java.util.Vector bundles = new java.util.Vector();
        for (int i = 0; i < ALL_LANGUAGES.length; i++)
        {
            String name = ALL_LANGUAGES[i].length() == 0 ? BUNDLE : BUNDLE + "_" + ALL_LANGUAGES[i];
            try
            {
                bundles.add((ResourceBundle) Class.forName(name).getDeclaredConstructor().newInstance());
                codes.add(ALL_LANGUAGES[i]);
            }
            catch (Throwable t)
            {
                // no bundle for this locale
            }
        }
        s_bundles = (ResourceBundle[]) bundles.toArray(new ResourceBundle[0]);
        s_codes = (String[]) codes.toArray(new String[0]);
    }
}
