package com.borland.cylavan.gui.model;

import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.text.Collator;
import java.util.Locale;
import java.util.StringTokenizer;

public class LocalePickerModel
{
    private static final String EMPTY = "";
    /**
     * All parts are empty. toString shows this locale as the default-locale text rather than as an
     * empty string.
     */
    public static final Locale INVARIANT = new Locale(EMPTY, EMPTY, EMPTY);

    public static String localeDisplay(Locale l)
    {
        return Res.formatKey(Res.LOCALE_DISPLAY,
                new Object[] { l.getDisplayName(), toString(l) });
    }
    
    /**
     * An interchange-format toString() method for Locales that
     * uses a hyphen (dash) to separate components (instead of
     * the more common underscore). 
     */
    public static String toString(Locale locale)
    {
        // Examples: en/US gives "en-US", ""/US gives "-US", and en with variant POSIX but no
        // country gives "en--POSIX". A locale with only a variant gives the empty string.
        if (locale == null) return EMPTY;
        
        if (locale.equals(INVARIANT))
        {
            return Res.getString(Res.DEFAULT_LOCALE);
        }

        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        
        final boolean l = language.length() != 0;
        final boolean c = country.length() != 0;
        final boolean v = variant.length() != 0;
        StringBuffer result = new StringBuffer(language);

        // only append country code if there is one, or if
        // we are going to use the variant, we need the 
        // dash delimiters to get the variant to be properly parsed
        if (c || l && v)
        {
            result.append('-').append(country);
        }
        
        // only append variant if it is there, and that
        // means we must have a language or country to append it
        if (v && (l || c))
        {
            result.append('-').append(variant);
        }
        
        return result.toString();
    }
    
    /**
     * Return a Locale from a string.
     * A null responds with a default INVARIANT locale.
     * If any component contains something other than letters and digits,
     * null is returned.
     * The pattern delimiters of both '_' and '-' are accepted.
     * @return null if there is any validation problem. 
     */
    public static Locale parseLocale(String pattern)
    {
        // Null gives INVARIANT. An empty string also yields a locale equal to INVARIANT.
        if (pattern == null)
        {
            return INVARIANT;
        }
        String language = EMPTY;
        String country = EMPTY;
        String variant = EMPTY;
        // StringTokenizer skips empty tokens, so "en__X" parses with country "X". Tokens after the
        // third are ignored, so "en-US-a-b" has variant "a".
        StringTokenizer toks = new StringTokenizer(pattern, "-_");
        if (toks.hasMoreTokens())
        {
            language = toks.nextToken();
            if (!validTag(language)) { return null; }
        }
        if (toks.hasMoreTokens())
        {
            country = toks.nextToken();
            if (!validTag(country)) { return null;}
        }
        if (toks.hasMoreTokens())
        {
            variant = toks.nextToken();
            if (!validTag(variant)) { return null; }
        }
        return new Locale(language, country, variant);
    }
    
    private static boolean validTag(String tag)
    {
        if (tag == null)
        {
            return false;
        }
        // Each part must be at most 8 ASCII letters or digits. Case is kept as given.
        if (tag.length() > 8)
        {
            return false;
        }
        for (int i = 0; i < tag.length(); i++)
        {
            char ch = tag.charAt(i); 
            if (!validTagChar(ch))
            {
                return false;
            }
        }
        return true;
    }
    
    private static boolean validTagChar(char c)
    {
        return 'a' <= c && c <= 'z'
            || 'A' <= c && c <= 'Z'
            || '0' <= c && c <= '9';
    }
    
    /**
     * Sort an array of Locale objects, in place.
     * Hides the details of grouping by country and language,
     * and how to sort variants within a locale.
     */
    public static void sortLocales(Locale[] locs)
    {
        // The collator uses the default locale, so the order follows the user's language.
        final Collator col = Collator.getInstance();
        QuickSort.sortArray(locs, new SortCompare()
        {
            public int compare(Object a, Object b)
            {
                return compareLocale((Locale)a, (Locale)b, col);
            }
        });
    }
    
    /**
     * Compare two Locale objects.
     * Compares as follows: display language, display country, display variant. 
     */
    public static int compareLocale(
            final Locale la,
            final Locale lb,
            final Collator col)
    {
        // Compares display names in the default locale, not the language and country codes.
        int x = col.compare(la.getDisplayLanguage(), lb.getDisplayLanguage());
        if (x != 0) { return x; }
        
        x = col.compare(la.getDisplayCountry(), lb.getDisplayCountry());
        if (x != 0) { return x; }
        
        x = col.compare(la.getDisplayVariant(), lb.getDisplayVariant());
        return x;
    }
}
