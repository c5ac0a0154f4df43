/*
 * Loads and caches one ResourceBundle per locale string and looks up localized strings in them.
 * getSupportedLocales does the caching: its first call builds RESOURCE_MAP from
 * NameUtils.ALL_LANGUAGES by instantiating a bundle class for each locale, and each call also
 * tries the JVM default locale. getString only reads that map, so getSupportedLocales must have
 * run first.
 */
package com.caltalix.cylavan.names;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

class ResMan
{
	// PUBLIC INTERFACE

	static public String[] getSupportedLocales()
	{
		cacheResources();
		String[] rval = new String[RESOURCE_MAP.size()];
		int i = 0;
		// The array follows Hashtable enumeration order, not the order of NameUtils.ALL_LANGUAGES.
		for (Enumeration e = RESOURCE_MAP.keys(); e.hasMoreElements(); )
		{
			String key = (String)e.nextElement();
			rval[i++] = key;
		}

		return rval;
	}

	static public String getString(String key, String locale)
	{
		String rval = null;
		// Before getSupportedLocales has run, RESOURCE_MAP is null and this call throws
		// NullPointerException outside the try.
		ResourceBundle bundle = (ResourceBundle)RESOURCE_MAP.get(locale);
		if (bundle != null) {
			try {
				// A missing key throws MissingResourceException, which is swallowed so the method
				// returns null.
				rval = bundle.getString(key);
			} catch (Throwable t) {
			}
		}

		return rval;
	}

	private ResMan()
	{
		super();
	}

	// PRIVATE IMPLEMENTATION

	static private void cacheResources()
	{
		if (RESOURCE_MAP == null)
		{
			String[] locales = NameUtils.ALL_LANGUAGES;
			Hashtable hash = new Hashtable();
			for (int i = 0; i < locales.length; i++)
			{
				String locale = locales[i];
				ResourceBundle bundle = getBundle(locale);
				if (bundle != null) {
					hash.put(locale, bundle);
				}
			}

			RESOURCE_MAP = hash;
		}

		cacheDefaultLocale();
	}

	static private void cacheDefaultLocale()
	{
		Locale defLoc = Locale.getDefault();
		if (defLoc != null)
		{
			String locale = defLoc.toString();
			// TRIED records the default locale before loading, so a locale with no bundle class is
			// attempted only once.
			if (RESOURCE_MAP.get(locale) == null && TRIED.get(locale) == null) {
				TRIED.put(locale, locale);
				ResourceBundle bundle = getBundle(locale);
				if (bundle != null) {
					RESOURCE_MAP.put(locale, bundle);
				}
			}
		}
	}

	static private ResourceBundle getBundle(String aLocale)
	{
		ResourceBundle rval = null;

		try
		{
			String suffix = aLocale;
			// An empty locale names the bare prefix class Resources; "fr" names Resources_fr.
			if (aLocale.length() != 0) {
				suffix = "_" + suffix;
			}
			String className = CLASS_NAME_PREFIX + suffix;
			Class resources = Class.forName(className);
			if (resources == null) {
				return null;
			}
			rval = (ResourceBundle)resources.newInstance();
		}
		catch (Throwable t)
		{
			rval = null;
		}

		return rval;
	}

	static private final String CLASS_NAME_PREFIX = "com.caltalix.cylavan.names.Resources";
	static private Hashtable RESOURCE_MAP = null;
	static private Hashtable TRIED = new Hashtable();
}
