package com.caltalix.cylavan.gui.menus;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Since all the resources are stored in a ListResourceBundle
 * they can be accessed via a single string id.  The functions
 * in this class return some standard resources objects just
 * by passing the id.
 */
public class Res extends ResIDs
{
    private Res()
    {
    }

    private static final String m_BUNDLE =
        "com.caltalix.cylavan.gui.menus.Resources";

    /**
     * Throws ClassCastException when the id holds an ActionInfo or Icon.
     */
    public static String getString(String id)
    {
        return (String) getObject(id);
    }

    public static ActionInfo getActionInfo(String id)
    {
        return (ActionInfo) getObject(id);
    }

    public static Icon getIcon(String id)
    {
        return (Icon) getObject(id);
    }

    /**
     * Deliver a formatted string.
     */
    public static String formatKey(String id, Object[] args)
    {
        // args fill {0}, {1} and so on in the stored pattern.
        return MessageFormat.format(getString(id), args);
    }

    /**
     * getBundle caches the bundle between calls; an unknown key throws MissingResourceException
     * rather than yielding null.
     */
    public static Object getObject(String key)
    {
        ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
        Object o         = null;

        if(b != null)
            o = b.getObject(key);

        return o;
    }
}
