/*
 * Returns localized objects and strings by key from one fixed resource bundle, asking
 * ResourceBundle for the bundle again on each lookup.
 */
package com.borland.cylavan.impl;

import java.text.MessageFormat;
import java.util.ResourceBundle;

class Res extends ResIDs {
    private static final String m_BUNDLE = "com.borland.cylavan.impl.Resources";

    private Res()
    {
    }

    public static String  getString(String key) { return (String)getObject(key); }
    /**
     * Looks up the pattern by key first, then lets MessageFormat fill placeholders such as {0}
     * from args in order.
     */
    public static String  formatKey(String key, Object[] args) { return MessageFormat.format(getString(key), args); }
    public static Object getObject(String key) {
        ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
        Object o = null;
        if(b != null)
            o = b.getObject(key);
        return o;
    }
}
