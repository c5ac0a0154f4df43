package com.caltalix.cylavan.gui.file;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Strongly typed, globalized, resource manager that provides access to a string resources file and some other resource types 
 */
public class Res extends ResIDs {

	/**
	 * Only static accessors are used, so the constructor is private.
	 */
	private Res() {
		super();
	}

	private static final String m_BUNDLE = "com.caltalix.cylavan.gui.file.Resources";

	/**
	 * Only for keys whose value is a String. Any other value type throws ClassCastException.
	 */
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
		// A missing bundle or key throws MissingResourceException. Null is never returned for an
		// unknown key.
		ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
		Object value = null;
		if (bundle != null) {
			value = bundle.getObject(key);
		}
		return value;
	}

} // end Res
