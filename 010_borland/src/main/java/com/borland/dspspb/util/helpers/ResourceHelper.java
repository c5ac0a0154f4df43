/*
 * Locates where a class was loaded from and reads strings and booleans from property resource
 * bundles. When a bundle or key is absent, it falls back to the caller's text. Loaded bundles are
 * kept in a static map keyed by base name, failed loads included as null, so each name goes
 * through ResourceBundle.getBundle at most once. It also keeps a 16384-char block that callers can
 * drop and re-create through two static methods.
 */
package com.borland.dspspb.util.helpers;

import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class ResourceHelper {

    /**
     * Held only so that releaseReserve can drop it; allocateReserve re-creates it and carries on
     * silently when memory is short.
     */
    private static char[] reserve;

    public static void releaseReserve() {
        ResourceHelper.reserve = null;
        System.gc();
    }

    public static void allocateReserve() {
        try {
            ResourceHelper.reserve = new char[16384];
        } catch (OutOfMemoryError e) {
        }
    }

    static {
        ResourceHelper.allocateReserve();
        cachedMessagesMap = null;
        cache = new HashMap();
    }

    public static String getCodeBaseFileName() {
        return getCodeBaseFileName(ResourceHelper.class);
    }

    /**
     * Returns the URL-decoded jar path or class-path root for clazz. Returns null when the class
     * resource is not found, or when its URL is neither a local jar nor a file URL.
     */
    public static String getCodeBaseFileName(Class clazz) {
        String className = clazz.getName().replace('.','/') + ".class";
        URL url = clazz.getClassLoader().getResource(className);

        if (url != null) {
            String extForm = url.toExternalForm();
            if (extForm != null) {
                if (extForm.startsWith("jar:file:/")) {
                    // Cuts "jar:file:" but keeps the slash, so "jar:file:/C:/lib/a.jar!/p/X.class"
                    // becomes "/C:/lib/a.jar" once the text from "!" is dropped. If decoding
                    // fails, extForm no longer starts with "file:/", so null is returned.
                    extForm = extForm.substring("jar:file:/".length() - 1);
                    extForm = extForm.substring(0, extForm.indexOf("!"));
                    try {
                        String jarFile = URLDecoder.decode(extForm, "UTF-8");
                        return jarFile;
                    } catch (java.lang.Exception ex) {}
                }

                if (extForm.startsWith("file:/")) {
                    // Keeps the slash after "file:", as for a jar above, so the path stays
                    // absolute where it starts with "/".
                    extForm = extForm.substring("file:/".length() - 1);
                    // Drops the class path and the slash before it: "file:/C:/d/p/X.class" with
                    // "p/X.class" gives "/C:/d".
                    extForm = extForm.substring(0, extForm.length() - className.length() - 1);

                    try {
                        String folder = URLDecoder.decode(extForm, "UTF-8");
                        return folder;
                    } catch (java.lang.Exception ex) {
                        return null;
                    }
                }
            }
        }

        return null;
    }

    public static String getString(String bundle, String idString, String string) {
        String actualString = ResourceHelper.getString(bundle, idString);
        // Tests identity, not equals: the two-argument getString hands back the very key reference
        // on any miss, so this tells a hit from a miss. On a miss the caller's fallback string is
        // returned.
        if (actualString != idString) {
            if (cachedMessagesMap != null) {
                cachedMessagesMap.put(string, idString);
            }
            return actualString;
        }
        return string;
    }

    public static String getString(String bundle, String string) {
        if (bundle == null) {
            return string;
        }
        ResourceBundle resourceBundle = null;
        // Uses containsKey rather than a null check because a bundle that failed to load is cached
        // as null and must not be retried.
        if (cache.containsKey(bundle)) {
            resourceBundle = (ResourceBundle) cache.get(bundle);
        } else {
            try {
                resourceBundle = PropertyResourceBundle.getBundle(bundle);
            } catch (Exception x) {
                if (Debug.isOn()) {
                    x.printStackTrace();
                }
            }
            cache.put(bundle, resourceBundle);
        }
        if (resourceBundle == null) {
            return string;
        }
        try {
            // A missing key throws MissingResourceException, which is caught so that the key
            // itself is returned.
            string = resourceBundle.getString(string);
        } catch (Exception ex) {
            if (Debug.isOn()) {
                ex.printStackTrace();
            }
        }
        return string;
    }

    public static boolean getBoolean(String bundle, String string, boolean defaultValue) {
        String booleanValue = ResourceHelper.getString(bundle, string);
        // Uses the same identity test as above. Boolean.valueOf yields true only for "true" in any
        // letter case, so any other bundle text gives false, not defaultValue.
        if (booleanValue != string) {
            return Boolean.valueOf(booleanValue).booleanValue();
        }
        return defaultValue;
    }

    /* messages keys cache handling*/
    private static final Map cachedMessagesMap;

    public static String getMessageKey(String message) {
        if (cachedMessagesMap != null) {
            return (String) cachedMessagesMap.get(message);
        }
        return null;
    }

    public static final Map cache;

}
