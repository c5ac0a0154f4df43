package com.caltalix.cylavan.gui.dialogs.renderer;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Strongly typed, globalized, resource manager that provides access to a string resources file and some other resource types 
 */
public class Res extends ResIDs {

	/**
	 * Only static accessors are used, so the constructor is private and no instance is ever
	 * created.
	 */
	private Res() {
		super();
	}

	private static final String m_BUNDLE = "com.caltalix.cylavan.gui.dialogs.renderer.Resources";

	/**
	 * Only for keys whose value is a String. Keys stored as ActionInfo make this cast throw
	 * ClassCastException.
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
		// An unknown key throws MissingResourceException rather than returning null.
		ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
		Object value = null;
		if (bundle != null) {
			value = bundle.getObject(key);
		}
		return value;
	}

} // end Res
