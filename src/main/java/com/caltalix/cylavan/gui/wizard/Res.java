package com.caltalix.cylavan.gui.wizard;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Class that loads resources from the resource bundle identified
 * by m_BUNDLE.  All string and icon resources should be loaded 
 * through this class for improved locale sensitivity.
 */
public class Res extends ResIDs
{
    /**
     * Private name of the bundle used by this package.
     */
    private static final String m_BUNDLE = "com.caltalix.cylavan.gui.wizard.Resources";

    /**
     * Private constructor to prevent instantiation.
     */
    private Res()
    {
    }

    /**
     * Attempts to load a String with the specified key.
     * 
     * @param key Key identifying the resource to load.
     * @return The loaded string resource.
     */
    public static String getString(String key)
    {
        // The cast throws ClassCastException if the key maps to a non-String value. getActionInfo
        // and getIcon behave the same way.
        return (String) getObject(key);
    }

    /**
     * Attempts to load an ActionInfo with the specified key.
     * 
     * @param key Key identifying the resource to load.
     * @return The loaded ActionInfo resource.
     */
    public static ActionInfo getActionInfo(String key)
    {
        return (ActionInfo) getObject(key);
    }

    /**
     * Attempts to load an Icon with the specified key.
     * 
     * @param key Key identifying the resource to load.
     * @return The loaded Icon resource.
     */
    public static Icon getIcon(String key)
    {
        return (Icon) getObject(key);
    }

    /**
     * Formats a String resource with the specified arguments using the
     * standard MessageFormat class.
     * 
     * @param key Key identifying the resource to load.
     * @param args Values that will be used to replace keys in the String
     *             identified by the key.
     * @return The loaded and formatted resource.
     */
    public static String formatKey(String key, Object[] args)
    {
        // Follows MessageFormat rules: {0} is replaced by args[0], and single quotes escape text.
        // For example, "Created {0}" with {"Docs"} gives "Created Docs".
        return MessageFormat.format(getString(key), args);
    }

    /**
     * Loads the resource object with the specified key from the bundle.
     */
    public static Object getObject(String key)
    {
        // Looked up for the default locale on each call; ResourceBundle caches loaded bundles. A
        // missing bundle or key raises MissingResourceException rather than returning null.
        ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
        Object o = null;

        if (b != null)
            o = b.getObject(key);

        return o;
    }
}
