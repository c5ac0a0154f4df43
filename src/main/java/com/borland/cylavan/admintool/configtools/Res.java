/*
 * Looks up strings, action descriptions and icons by key in the configtools Resources bundle,
 * casting each result to the type the caller asks for, and fills string patterns with
 * MessageFormat.
 */
package com.borland.cylavan.admintool.configtools;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res
extends ResIDs
{
    //
    // Constructors
    //
    // This is a static methods class
    private Res() {}

    public  static String getString(String key)
    {
        return (String)getObject(key);        
    }

    public  static ActionInfo getActionInfo(String key)
    {
        return (ActionInfo)getObject(key);        
    }

    public static Icon getIcon(String key)
    {
        return (Icon)getObject(key);    
    }

    //
    // Internal instance fields
    //

    private static final String
    m_BUNDLE = "com.borland.cylavan.admintool.configtools.Resources";

    public static String formatKey(String key, Object[] args)
    {
        return MessageFormat.format(getString(key), args);
    }

    /**
     * Can be called to load application specific objects
     * from the resource bundle ...
     **/
    public static Object getObject(String key)
    {
        Object           o = null;
        // getBundle throws MissingResourceException rather than returning null, and so does
        // getObject for an unknown key; a value of the wrong type fails at the caller's cast.
        ResourceBundle   b = ResourceBundle.getBundle(m_BUNDLE);
        
        if (b != null)
            o = b.getObject(key);

        return o;
    }
}
