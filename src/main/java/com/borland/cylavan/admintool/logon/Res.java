package com.borland.cylavan.admintool.logon;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs {
    private final static String m_BUNDLE = "com.borland.cylavan.admintool.logon.Resources";

    private Res() {
    }

    public static String getString(String key) {
        // Each typed getter casts, so a resource of a different type throws ClassCastException.
        return (String) getObject(key);
    }
    public static ActionInfo getActionInfo(String key) {
        return (ActionInfo) getObject(key);
    }
    public static Icon getIcon(String key) {
        return (Icon) getObject(key);
    }

    /**
     * MessageFormat fills {0}-style placeholders from args, and single quotes in the pattern must
     * be doubled.
     */
    public static String formatKey(String key, Object[] args) {
        return MessageFormat.format(getString(key), args);
    }

    public static Object getObject(String key) {

        // getBundle throws MissingResourceException for a missing bundle, and rb.getObject throws
        // it for an unknown key.
        ResourceBundle rb = ResourceBundle.getBundle(m_BUNDLE);
        //if rb is null the rest will not get executed.
        Object retObj = null;
        if (rb != null) {
            retObj = rb.getObject(key);
        }
        return retObj;
    }
}
