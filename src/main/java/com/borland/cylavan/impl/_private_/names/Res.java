/*
 * Returns strings from the Resources bundle for the default locale, with formatKey passing the
 * string and its arguments to MessageFormat.
 */
package com.borland.cylavan.impl._private_.names;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Res is the gateway to our resources.
 */
class Res extends ResIDs
{
    private static final String m_BUNDLE = "com.borland.cylavan.impl._private_.names.Resources"; //NOTRANS

    private Res() {}

    public static String getString(String key)
    {
        return (String)getObject(key);
    }

    public static String formatKey(String key, Object[] args)
    {
        return MessageFormat.format(getString(key), args);
    }

    public static Object getObject(String key)
    {
        // ResourceBundle.getBundle throws MissingResourceException when no bundle can be found,
        // and bundle.getObject throws it for an unknown key.
        ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);

        Object ret = null;
        if (bundle != null)
        {
            ret = bundle.getObject(key);
        }

        return ret;
    }
}
