/*
 * Looks up localized strings, action descriptors and icons by key from a single resource bundle,
 * casting the stored object to the requested type. formatKey fills MessageFormat placeholders in
 * the looked-up string.
 */
package com.borland.cylavan.admintool.gui.wizard;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs
{
    private static final String m_BUNDLE = "com.borland.cylavan.admintool.gui.wizard.Resources";
    private Res()
    {
    }
    public static String getString( String key )
    {
        return (String)getObject(key);
    }
    public static ActionInfo getActionInfo( String key )
    {
        return (ActionInfo)getObject(key);
    }
    public static Icon getIcon( String key )
    {
        return (Icon)getObject(key);
    }
    public static String formatKey( String key, Object[] args )
    {
        return MessageFormat.format( getString(key), args );
    }
    public static Object getObject( String key )
    {
        // The bundle is fetched on every lookup and cached by ResourceBundle. A missing key throws
        // MissingResourceException instead of returning null.
        ResourceBundle b = ResourceBundle.getBundle( m_BUNDLE );
        Object o = null;
        if (b != null)
        	o = b.getObject( key );
        return o;
    }
}
