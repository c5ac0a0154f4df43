package com.borland.cylavan.impl._private_;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A utility class for internationalized String resources.
 */
class Res extends ResIDs
{
    /** String variable bound to property file resource name */
    private static final String m_BUNDLE =   
       "com.borland.cylavan.impl._private_.Resources";
    
    
    // --------------------------------------------------------------------
    
    /**
     * The private constructor to prevent instantiation.  All members of this
     * class are static and are accessed directly as class members, e.g.
     * <code>Res.getString(...)</code>.
     */ 
    private Res()
    {
    }

    // --------------------------------------------------------------------
    
    /**
     * Get a string of internationalized, localized text that matches
     * the specified string key.  The string key should be one of the
     * static constants defined in the companion class <code>ResIDs</code>.
     * 
     * @param key One of the string key names.
     * @return The String resource.
     */
    public static String getString(String key)
    {
        // Throws ClassCastException if the resource is not a String.
        return (String)getObject(key);
    }
    
    /**
     * Get a string of internationalized, localized text that matches
     * the specified string key, then format the string with the
     * specified arguments.  The string key should be one of the
     * static constants defined in the companion class <code>ResIDs</code>.
     * 
     * @param key One of the string key names.
     * @param args An array of arguments to format the string.
     * @return The newly formatted String resource.
     */
    public static String formatKey(String key, Object args[])
    {
        // The text is a MessageFormat pattern. {0}, {1} take args by position, and single quotes
        // in the text are special.
        return MessageFormat.format(getString(key), args);
    }
    // --------------------------------------------------------------------
    
    /**
     * Get an object from the resource bundle that matches the specified
     * string key.  The string key should be one of the static constants
     * defined in the companion class <code>ResIDs</code>.  This method is
     * used most often to get a string, but can be used to get any kind
     * of aggregated resource.     
     * 
     * @param key One of the string key names.
     * @return The Object resource.
     */
    public static Object getObject(String key)
    {
        Object retVal = null;
       
        // The bundle is looked up on each call for the default locale.
        ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
        if (bundle != null)
        {
            // ResourceBundle.getObject throws MissingResourceException for an unknown key.
            retVal = bundle.getObject(key);
        }
        return retVal;
    }
    // --------------------------------------------------------------------
    
}
