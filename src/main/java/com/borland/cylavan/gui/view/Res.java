package com.borland.cylavan.gui.view;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Resource and icon bundle for the GUI used in SDK Utilities.
 */
public class Res extends ResIDs {

    /**
     * Base name of the bundle, resolved for the default locale on each lookup.
     */
    private static final String m_BUNDLE =
        "com.borland.cylavan.gui.view.Resources";

    /**
     * Private constructor to prevent outside instantiation of
     * this convenience class.
     */
    private Res() { }

    public static String getString(String key) {
        // The cast throws ClassCastException if the resource under key is not a String.
        return (String)getObject(key);
    }

    public static ActionInfo getActionInfo(String key) {
        return (ActionInfo)getObject(key);
    }

    public static Icon getIcon(String key) {
        return (Icon)getObject(key);
    }

    /**
     * Returns the string resource for the key formatted with the
     * given token values.
     *
     * @param key   the unique identifier of the desired resource.
     * @param tokens   The token values to use for the format string.
     * @return  String
     */
    public static String formatKey(String key, Object[] tokens) {
        String value = getString(key);
        // Tokens fill {0}, {1} and so on in order. Single quotes in the pattern are escape
        // characters for MessageFormat.
        return MessageFormat.format(value, tokens);
    }

    /**
     * Return a sdk gui Object resource.
     *
     * @param key  Resource key name
     * @return  Object
     */
    public static Object getObject(String key) {
        // the bundle is looked up on every call
        ResourceBundle sdkuViewBundle =
            ResourceBundle.getBundle(m_BUNDLE);
        Object value = null;
        if (sdkuViewBundle != null) {
            // An unknown key throws MissingResourceException rather than returning null.
            value = sdkuViewBundle.getObject(key);
        }
        return value;
    }
}
