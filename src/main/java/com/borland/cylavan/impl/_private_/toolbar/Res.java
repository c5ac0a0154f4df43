package com.borland.cylavan.impl._private_.toolbar;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Resolves the keys in ResIDs against the Resources bundle.
 */
class Res
    extends ResIDs
{
    private static final String m_BUNDLE = "com.borland.cylavan.impl._private_.toolbar.Resources";


    private Res() {}

    public static String getString(String key){
            return (String) getObject(key);
    }

    /**
     * Obtains a Message Format String for <code> key </code>
     * expands the string with the parms in <code>parms</code>
     **/
    public static String formatKey(String key, Object[] parms)
    {
        // The key's text uses MessageFormat placeholders: {0} is replaced by parms[0].
        return MessageFormat.format(Res.getString(key), parms);
    }


    /**
     * The bundle is looked up on every call. An unknown key makes getObject throw
     * MissingResourceException.
     */
    public static Object getObject(String key) {
        Object result = null;
        ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
        if (bundle != null)
            result = bundle.getObject(key);
        return result;
    }
}
