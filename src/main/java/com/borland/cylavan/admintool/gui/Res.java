/*
 * Looks up values in the Resources bundle by key and casts each to the type its accessor returns;
 * formatKey also fills the looked-up pattern through MessageFormat.
 */
package com.borland.cylavan.admintool.gui;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * AdminTool GUI application resource helper.
 */
public class Res extends ResIDs {

	// -------------------------------------------------------------------------
	//		VARIABLE MEMBERS
	// -------------------------------------------------------------------------
	private static final String m_BUNDLE = "com.borland.cylavan.admintool.gui.Resources";

// -------------------------------------------------------------------------
//		CONSTRUCTORS
// -------------------------------------------------------------------------
	private Res() {}

// -------------------------------------------------------------------------
//		FUNCTIONAL MEMBERS
// -------------------------------------------------------------------------
	public static String getString(String key) {
		return (String)getObject(key);
	}

	public static ActionInfo getActionInfo(String key) {
		return (ActionInfo)getObject(key);
	}

	public static Icon getIcon(String key) {
		return (Icon)getObject(key);
	}

	/**
	 * This is similar to java.text.MessageFormat's format method except
	 * that the resource text is pulled from the resource bundle.
	 */
	public static String formatKey(String key, Object[] args) {
		// Placeholders are replaced by args in order, so a pattern "Delete {0}?" with args {"X"}
		// gives "Delete X?".
		return (MessageFormat.format(getString(key), args));
	}

	/**
	 * The bundle is fetched on every call for the default locale. A missing bundle or key makes
	 * ResourceBundle throw MissingResourceException, and a value of another type makes the
	 * accessors' casts throw.
	 */
	public static Object getObject(String key) {
		ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
		Object value = null;
		if (bundle != null) {
			value = bundle.getObject(key);
		}
		return value;
	}
}
