package com.borland.cylavan.gui.vcm;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This subclass allows our code to perform Resource lookups
 * against a bundle called 'Resources' in our package.  This way
 * we don't have to keep specifying the bundle and our bundle string
 * names stay nice and short.
 */
public class Res extends ResIDs
{
    /**
     * Prevent this class from being instantiated by any method.
     */
    private Res() { /* Empty */ }

    /**
     * The base bundle name for this package.
     */
    private static final String m_BUNDLE =
        "com.borland.cylavan.gui.vcm.Resources"; // NOI18N

    /**
     * Returns the string value specified by the given key.
     * The string may contain wildcards ala MessageFormat.
     */
    public static String getString(String key)
    {
        // A value that is not a String makes this cast throw ClassCastException.
        return (String)getObject(key);
    }

    /**
     * Returns the ActionInfo object specified by the given key.
     * Supports the dynamic assembly of ActionInfo objects.
     */
    public static ActionInfo getActionInfo(String key)
    {
        return (ActionInfo)getObject(key);
    }

    /**
     * Returns an icon resource.
     */
    public static Icon getIcon(String key)
    {
        return (Icon)getObject(key);
    }

    /**
     * Returns a String key which has been formatted using the MessageFormat
     * facilities.
     */
    public static String formatKey(String key, Object[] args)
    {
        // Placeholders such as {0} are filled from args, so "Use {0}" with {"Main"} gives "Use
        // Main".
        return MessageFormat.format(getString(key), args);
    }

    /**
     * Returns the object associated with the given string key
     */
    public static Object getObject(String key)
    {
        // Looked up on every call. An unknown key makes getObject throw MissingResourceException
        // rather than return null.
        ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
        Object o = null;
        if (b != null)
            o = b.getObject(key);
        return o;
    }
}
