/*
 * Looks up typed resources by key in one ResourceBundle and inherits the key constants from
 * ResIDs. Every getter goes through getObject, which loads the bundle for the default locale on
 * each call, and then casts the result.
 */
package com.borland.cylavan.gui.swing;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs
{

    // Constants
    private final static String m_BUNDLE = "com.borland.cylavan.gui.swing.Resources";

    // Constructor
    private Res()
    {}

    public static String getString(String key)
    {
        return (String)getObject(key);
    }

    public static ActionInfo getActionInfo(String key)
    {
        return (ActionInfo)getObject(key);
    }

    public static Icon getIcon(String key)
    {
        return (Icon)getObject(key);
    }

    public static String formatKey(String key, Object []args)
    {
        // Fills the key's pattern with args; for example "{0} of {1}" with {1, 2} gives "1 of 2".
        return MessageFormat.format(getString(key),args);
    }

    public static Object getObject(String key)
    {
        ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
        Object o = null;

        if (b != null)
        {
            o = b.getObject(key);
        }
        return o;
    }

}
