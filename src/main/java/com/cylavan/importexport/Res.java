/*
 * Reads localized values by key from one fixed resource bundle, using the keys inherited from
 * ResIDs. Each typed getter goes through getObject and casts, so a value of another type throws
 * ClassCastException.
 */
package com.cylavan.importexport;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs {
	private static final String m_BUNDLE =
			"com.cylavan.importexport.Resources";

	private Res() {}

	public static String getString(String key) {		
		return ((String) getObject(key));
	}

	public static ActionInfo getActionInfo(String key) {		
		return ((ActionInfo) getObject(key));
	}

	public static javax.swing.Icon getIcon(String key) {		
		return ((javax.swing.Icon) getObject(key));
	}

	public static String formatKey(String key, Object... values) {
		return MessageFormat.format(getString(key), values);
	}

	public static Object getObject(String key) {
		// Fetch bundles as necessary
		Object value = null;
		// getBundle throws MissingResourceException rather than returning null, and getObject does
		// the same for an unknown key.
		ResourceBundle bundle =
				ResourceBundle.getBundle(m_BUNDLE);
		if (bundle != null) {			
			value = bundle.getObject(key);
		}
		return value;
	}

}
