package com.caltalix.cylavan.gui;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Res is a resource bundle accessor which extends ResIDs, a
 * list of Resource bundle keys.
 */
public class Res extends ResIDs 
{
	// the unique name of the Resources bundle
	private static final String m_BUNDLE = "com.caltalix.cylavan.gui.Resources"; //$NON-NLS-1$

	/**
	 * Private Constructor. All members static!
	 */
	private Res() {}
	
	/**
	 * Get a String resource by symbolic name, which can then be passed 
	 * to methods like MessageFormat.format(...) - q.v., for example.
	 *
	 * @param  key &nbsp; the symbolic name (property in the resource bundle) of the string to get.
	 * @return    a String with the given symbolic name from the resource bundle.
	 */
	public static String getString(String key) {
		// Throws ClassCastException if the key maps to something other than a String.
		return (String) getObject(key);
	}		

	/**
	 * Get an ActionInfo resource by symbolic name.
	 *
	 * @param key
	 *            the symbolic name (property in the resource bundle) of the
	 *            ActionInfo to get.
	 * @return an ActionInfo with the given symbolic name from the resource
	 *         bundle.
	 */
	public static ActionInfo getActionInfo(String key) {
		return (ActionInfo) getObject(key);
	}

	/**
	 * Get an Icon resource by symbolic name.
	 *
	 * @param  key &nbsp; the symbolic name (property in the resource bundle) of the Icon to get.
	 * @return    an Icon with the given symbolic name from the resource bundle.
	 */
	public static Icon getIcon(String key) {
		return (Icon) getObject(key);
	}

	/**
	 * Get a formatted message by passing in the key name, and an array of 
	 * Objects that will fill in the format positions.<br><br>
	 * e.g.:<br> 
	 * formatKey("filed_message", new Object[] {fileName});
	 *
	 * @param  key    the symbolic name (property in the resource bundle) of the Message to get.
	 * @param  args   the format positions to fill.
	 * @return        the message formatted.
	 */
	public static String formatKey(String key, Object[] args) {
		// MessageFormat rules apply to the bundle text. A single quote starts quoted text, so a
		// literal apostrophe must be written twice.
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Get an Object resource by symbolic name.
	 *
	 * @param  key &nbsp; the symbolic name (property in the resource bundle) of the object to get.
	 * @return    an Object with the given symbolic name from the resource bundle.
	 */
	public static Object getObject(String key) {
		// A missing bundle or key throws MissingResourceException rather than yielding null.
		// ResourceBundle caches loaded bundles, so repeated calls do not reload it.
		ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
		Object o = null;
		if (b != null) {
			o = b.getObject(key);
		}
		return o;
	}
}
