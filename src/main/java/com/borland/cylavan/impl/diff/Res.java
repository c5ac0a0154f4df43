/*
 * Looks up text by key in this package's Resources bundle, optionally filling MessageFormat
 * placeholders from arguments.
 */
package com.borland.cylavan.impl.diff;

/**
 * Convenience class for resources support
 */
class Res extends ResIDs
{
    //
    // Static members
    //
    private static final String m_BUNDLE = "com.borland.cylavan.impl.diff.Resources";

    private Res()
    {}

    public static String getString(String key)
    {
        // Casts, so a non-String value throws ClassCastException.
        return (String)Res.getObject(key);
    }

    /**
     * With PARAM_TYPE_REQUIRED_FMT and args {"int"}, the result is: Parameter must have type
     * "int".
     */
    public static String formatKey(String key, Object[] args)
    {
        return java.text.MessageFormat.format(Res.getString(key), args);
    }

    public static Object getObject(String key)
    {
        Object rc = null;
        java.util.ResourceBundle bundle =
                java.util.ResourceBundle.getBundle(m_BUNDLE);
        if (null != bundle)
        {
            rc = bundle.getObject(key);
        }

        return rc;
    }
}
