/*
 * Static lookups into the Resources bundle for the default locale, each casting the entry stored
 * under a ResIDs key to the requested type.
 */
package com.borland.cylavan.gui.swing.customlayout;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * String table accessor
 */
public class Res
    extends ResIDs
{
    // -- Construction --
    private Res() {}

    // -- Public API --
    public static String getString(String key)
    {
        // Works only for String entries such as FILE_CHOOSER_OK_TEXT; ActionInfo entries throw
        // ClassCastException here.
        return (String) getObject(key);
    }

    public static ActionInfo getActionInfo(String key)
    {
        return (ActionInfo) getObject(key);
    }

    public static Icon getIcon(String key)
    {
        return (Icon) getObject(key);
    }

    public static String formatKey(String key, Object[] objects) {
        // The stored string is the MessageFormat pattern, so a placeholder such as {0} takes
        // objects[0].
        return MessageFormat.format(getString(key), objects);
    }

    // -- Private --
    private static final String m_BUNDLE = "com.borland.cylavan.gui.swing.customlayout.Resources";

    public static Object getObject(String key)
    {
        ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
        Object o = null;
        if (b != null) {
            // An unknown key throws MissingResourceException rather than returning null.
            o = b.getObject(key);
        }
        return o;
    }

}
