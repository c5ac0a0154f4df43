/*
 * Static access to the Resources bundle, keyed by the ResIDs constants it inherits. getObject
 * calls ResourceBundle.getBundle on every lookup and throws MissingResourceException for an
 * unknown key. getString, getActionInfo and getIcon cast the entry, so each key must map to an
 * object of the requested type. formatKey replaces each {n} in the looked-up string with args[n].
 */
package com.caltalix.cylavan.gui.utility;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Static class for retrieving resources which wraps a
 * ResourceBundle.
 */
public class Res extends ResIDs { private Res() {}; private static final String m_BUNDLE = "com.caltalix.cylavan.gui.utility.Resources"; public static String getString(String key) { return(String)getObject(key); }

    public static ActionInfo getActionInfo(String key)
    {

        return (ActionInfo) getObject(key);
    }

    public static Icon getIcon(String key)
    {
        return (Icon) getObject(key);
    }

    public static String formatKey(String key, Object[] args)
    {
        String pattern = getString(key);
        return MessageFormat.format(pattern, args);
    }

    public static Object getObject(String key)
    {
        ResourceBundle resourcebundle = ResourceBundle.getBundle("com.caltalix.cylavan.gui.utility.Resources");
        Object obj = null;
        if (resourcebundle != null)
        {
            obj = resourcebundle.getObject(key);
        }
        return obj;
    }
}
