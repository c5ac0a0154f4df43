package com.borland.cylavan.admintool.gui.CustomComponent;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Resources for custom component GUI
 */
public class Res
    extends ResIDs
{
	private static final String m_BUNDLE =
			"com.borland.cylavan.admintool.gui.CustomComponent.Resources"; //$NON-NLS-1$
   
	/**
	 * This has no instances. All lookups go through the static methods.
	 */
	private Res()
	{
			//the only way to access this class is by
			//static access.
	}	
	
	/**
	 * Get string by key
	 * @param key Key
	 * @return corresponding string
	 */
	public static String getString(final String key)
	{
		// The cast throws ClassCastException if the bundle stores a non-String under this key.
		return (String)getObject(key);
	}
	
	/**
	 * Get ActionInfo by key 
	 * @param key Key
	 * @return corresponding ActionInfo
	 */
	public static ActionInfo getActionInfo(final String key)
	{
		return (ActionInfo)getObject(key);
	}
	
	/**
	 * Get icon by key
	 * @param key Key
	 * @return corresponding icon
	 */
	public static Icon getIcon(final String key)
	{
		return (Icon)getObject(key);
	}
	
	/**
	 * Format the string with given key and parameters
	 * @param key key
	 * @param args parameters
	 * @return formatted string
	 */
	public static String formatKey(String key, Object[] args)
	{
		// MessageFormat replaces {0}, {1}, and so on with args in order. For example, "Created
		// {0}" with {"Foo"} gives "Created Foo". Single quotes in the pattern act as escapes.
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Get resource object
	 * @param key Key
	 * @return corresponding resource object
	 */
	public static Object getObject(final String key)
	{
		// ResourceBundle caches bundles, so calling this per lookup is cheap. A missing key makes
		// getObject throw MissingResourceException.
		ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
		
		Object o = null;
		if (b != null)
		{
			o = b.getObject(key);
		}
		
		return o;
	}
}
