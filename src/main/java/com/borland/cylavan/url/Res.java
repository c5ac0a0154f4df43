package com.borland.cylavan.url;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

// ======================================================================
//  USAGE:
//      
//      Do your resource ID definitions in ResIDs and then use the Res
//      to access your resources.
// 
// ======================================================================
public class Res extends ResIDs
{
    // PRIVATE
    private static final String m_BUNDLE = "com.borland.cylavan.url.Resources";

    // ======================================================================
    //  No instances --- get rid of public CTOR
    // ======================================================================
    private Res() { /*nothing*/ }

    // ======================================================================
    //  Returns the string for this ID.
    // ======================================================================
    public static String getString(String key)
    {
        // Throws ClassCastException if the resource for this key is not a String.
        return (String)getObject(key);
    }

    // ======================================================================
    //  Returns the action info for this ID.
    // ======================================================================
    public static ActionInfo getActionInfo(String key)
    {
        return (ActionInfo)getObject(key);
    }

    // ======================================================================
    //  Returns the icon for this ID.
    // ======================================================================
    public static Icon getIcon(String key)
    {
        return (Icon)getObject(key);
    }

    // ======================================================================
    //  Formats the message using java.text.Message format.  See the
    //  javadocs for more details
    // ======================================================================
    public static String formatKey(String key, Object[] args)
    {
        // Arguments are positional. For example, {namespace, name} fill {0} and {1}. Single quotes
        // in the pattern act as MessageFormat escapes.
        return MessageFormat.format(getString(key), args);
    }

    // ======================================================================
    //  Returns the generic object for this ID.
    // ======================================================================
    public static Object getObject(String key)
    {
        // Looked up on every call with the default locale; ResourceBundle caches loaded bundles. A
        // missing bundle or key throws MissingResourceException.
        ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
        Object o = null;
        if (b != null) o = b.getObject(key);
        return o;
    }


}
