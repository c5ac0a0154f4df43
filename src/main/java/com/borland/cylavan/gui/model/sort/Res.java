/*
 * Looks up localized strings, action infos and icons by key from this package's Resources bundle,
 * and formats messages with MessageFormat.
 */
package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs {
    private static final String m_BUNDLE =
        "com.borland.cylavan.gui.model.sort.Resources";
    private Res() {

    }

    public static String getString(String key) {
        return (String)getObject(key);
    }

    public static ActionInfo getActionInfo(String key) {
        return (ActionInfo)getObject(key);
    }

    public static Icon getIcon(String key) {
        return (Icon)getObject(key);
    }

    public static String formatKey(String key, Object[] args) {
        return MessageFormat.format(getString(key), args);
    }

    public static Object getObject(String key) {
        // The bundle is fetched on every call; a missing key makes getObject throw
        // MissingResourceException, and the typed getters cast the result.
        ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
        Object value = null;
        if(bundle != null) {
            value = bundle.getObject(key);
        }
        return value;
    }
}
