package com.borland.cylavan.impl.viewcomparemerge;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Retrieves resources of this package from its resource bundle.
 */
class Res extends ResIDs {
	static private final String m_BUNDLE = "com.borland.cylavan.impl.viewcomparemerge.Resources";

	/**
	 * Hidden constructor
	 */
	private Res() {
	}

	/**
	 * Retrieve a string resource by Id
	 */
	static public String getString(String id) {
		// Throws ClassCastException if the resource is not a String.
		return (String) getObject(id);
	}

	/**
	 * Format the supplied string (MessageFormat)
	 */
	static public String formatKey(String id, Object[] args) {
		return MessageFormat.format(getString(id), args);
	}

	/**
	 * Retrieve an Object resource by Name
	 */
	static public Object getObject(String qualifiedName) {
		// The bundle is looked up on every call. A missing bundle or key throws
		// MissingResourceException rather than returning null.
		ResourceBundle resBundle = ResourceBundle.getBundle(m_BUNDLE);
		Object bundleObject = null;

		if (resBundle != null) {
			bundleObject = resBundle.getObject(qualifiedName);
		}

		return bundleObject;
	}
}
