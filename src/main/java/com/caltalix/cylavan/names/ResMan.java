/*
 * Caches resource bundles for name lookups, keyed by locale string. On first use, cacheResources
 * tries one class per code in NameUtils.ALL_LANGUAGES and keeps the bundles that load. On every
 * call it then adds the default locale's bundle, trying each default locale string once. getString
 * and getSupportedLocales both read this cache.
 */
package com.caltalix.cylavan.names;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

class ResMan
{
      private static final String CLASS_NAME_PREFIX = "com.caltalix.cylavan.names.Resources";

      private static Hashtable RESOURCE_MAP = null;
      /**
       * Records default-locale strings already tried, so a locale with no bundle class is not
       * loaded again on later calls.
       */
      private static Hashtable TRIED        = new Hashtable();

      private ResMan() {
      }

      public static String[] getSupportedLocales() {
            cacheResources();
            // The array is sized to the map, so it lists exactly the locales whose bundle loaded.
            String[] keys = new String[RESOURCE_MAP.size()];
            int i=0;
            for (Enumeration e = RESOURCE_MAP.keys(); e.hasMoreElements(); ) {
                  String key =(String)e.nextElement();
                  keys[i++] = key;
            }
            return keys;
      }

      public static String getString(String key, String locale) {
            String value = null;
            cacheResources();
            ResourceBundle resource = (ResourceBundle)RESOURCE_MAP.get(locale);

            if (resource != null) {
                  // A missing key throws, and that is swallowed here, so the result is null both
                  // for an unknown key and for a locale without a bundle.
                  try { value = resource.getString(key); } catch (Throwable t) { }
            }

            return value;
      }

      /**
       * Loads the resource bundles of all known languages once, then the
       * bundle of the default locale.
       */
      private static void cacheResources()
      {
            // A temporary table is filled first and only then assigned, so RESOURCE_MAP never
            // holds a partly filled table.
            if (RESOURCE_MAP == null) {
                  String[] allLocales = NameUtils.ALL_LANGUAGES;
                  Hashtable tmp = new Hashtable();
                  for (int i=0; i<allLocales.length; i++) {
                        String locale = allLocales[i];
                        ResourceBundle resource = getBundle(locale);
                        if (resource != null)
                              tmp.put(locale, resource);
                  }
                  RESOURCE_MAP = tmp;
            }
            cacheDefaultLocale();
      }

      private static void cacheDefaultLocale()
      {
            Locale def = Locale.getDefault();

            if (def != null) {
                  String defStr = def.toString();
                  if (RESOURCE_MAP.get(defStr) == null && TRIED.get(defStr) == null) {
                        TRIED.put(defStr, defStr);
                        ResourceBundle resource = getBundle(defStr);
                        if (resource != null)
                              RESOURCE_MAP.put(defStr, resource);
                  }
            }
      }

      private static ResourceBundle getBundle(String locale)
      {
            try{
                  String lang = locale;
                  // The empty code maps to the bare prefix class; "fr" maps to the prefix plus
                  // "_fr". Any failure to load or instantiate gives null.
                  if (lang.length() != 0)
                        lang = "_" + lang;
                  return(ResourceBundle)Class.forName(CLASS_NAME_PREFIX + lang).newInstance();
            } catch(Throwable e) { }

            return null;
      }
}
