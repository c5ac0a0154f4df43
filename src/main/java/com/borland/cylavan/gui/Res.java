package com.borland.cylavan.gui;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This class contains methods for accessing strings
 */
public class Res extends ResIDs {

	private static final String m_BUNDLE = "com.borland.cylavan.gui.Resources";

	private Res() {

	}

	// static method for accessing String resources
	public static String getString(String key) {
		return (String) getObject(key);
	}

	public static ActionInfo getActionInfo(String key) {
		return (ActionInfo) getObject(key);
	}

	public static Icon getIcon(String key) {
		return (Icon) getObject(key);
	}

	/**
	 * The bundle string is a MessageFormat pattern; args fill {0}, {1} and so on in order.
	 */
	public static String formatKey(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Method to get objects from resource bundle
	 * 
	 * @param sKey
	 *            - Key for lookup
	 * @return Object of specified key
	 */
	public static Object getObject(String sKey) {
		// An unknown key throws MissingResourceException, and the typed getters throw
		// ClassCastException if the stored object has another type.
		ResourceBundle oBundle = ResourceBundle.getBundle(m_BUNDLE);
		Object oObject = null;
		if (oBundle != null) {
			oObject = oBundle.getObject(sKey);
		}
		return (oObject);
	}
}
