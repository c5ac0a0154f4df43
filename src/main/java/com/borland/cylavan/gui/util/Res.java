package com.borland.cylavan.gui.util;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Static lookups into the Resources bundle. Extending ResIDs lets callers reach the key constants
 * as Res.KEY.
 */
public class Res extends ResIDs
{
    //////////////////////////////////////////////////////////////////////////////
    /**
     * Static reference to classname of resource bundle to use
     */
    private static final String m_BUNDLE = "com.borland.cylavan.gui.util.Resources";

    //////////////////////////////////////////////////////////////////////////////
    /**
     * Private constructor
     *
     */
    private  Res()
    {
    }//EOF Res

    //////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the string indicated by key from the resource bundle.
     *
     * @param key resource key of String to get
     * @return String focused at by the resource key
     */
    public static String getString( String key )
    {
        // A key whose value is not a String throws ClassCastException here.
        return (String) getObject( key );
    }//EOF getString

    public static ActionInfo getActionInfo( String key )
    {
        return (ActionInfo) getObject( key );
    }
    public static Icon getIcon( String key )
    {
        return (Icon) getObject( key );
    }
    public static String formatKey( String key, Object[] args )
    {
        // Bundle placeholders are filled from args by position, e.g. "Can not execute {0}." with
        // {"ls -l"} gives "Can not execute ls -l.".
        return MessageFormat.format( getString( key ), args );
    }

    public static Object getObject(String key)
    {
        // The bundle is looked up with the default locale on each call. An unknown key throws
        // MissingResourceException and never yields null.
        ResourceBundle bundle = ResourceBundle.getBundle( m_BUNDLE );
        Object value = null;

        if (bundle != null)
        {
         value = bundle.getObject( key );
        }

        return (value);
    }
}
