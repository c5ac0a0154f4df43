package com.borland.cylavan.utilities.logparser;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Provides access to the strings and objects defined in Resources. To access your string:
 *
 * Res.getString(ResIDs.MY_NEW_ID)
 *
 */
public class Res extends ResIDs
{
	/**
	 * The base name of the resource bundle, a fully qualified class name
	 */
	private static final String m_BUNDLE = "com.borland.cylavan.utilities.logparser.Resources";

	/**
	 * Prevent instantiation
	 */
	private Res()	{}

	/**
	 * Gets the string with the specified identifier
	 *
	 * @param id
	 * @return the string with the specified identifier
	 */
	public static String getString(String id)
	{
		// A missing key throws MissingResourceException, and a value that is not a String throws
		// ClassCastException.
		return (String)getObject(id);
	}

	/**
	 * Gets the action info for the action with the specified identifier
	 *
	 * @param id
	 * @return the action info for the action with the specified identifier
	 */
	public static ActionInfo getActionInfo(String id)
	{
		return (ActionInfo)getObject(id);
	}

	/**
	 * Gets the icon for the icon with the specified identifier
	 *
	 * @param id
	 * @return the icon for the icon with the specified identifier
	 */
	public static Icon getIcon(String id)
	{
		return (Icon)getObject(id);
	}

    /**
     * Format specified key
     * 
     * @param key The msg to return, msg should have formatting if needed
     * @param args the arguments to insert into the message
     * @return the formatted message
     */
    public static String formatKey(String key, Object[] args)
    {
        // MessageFormat treats single quotes as escapes. The pattern "{0} files" with args {3}
        // gives "3 files".
        MessageFormat formater = new MessageFormat(getString(key));
        return formater.format(args);
    }

	/**
	 * Gets the object with the specified identifier from the resource file
	 *
	 * @param id
	 * @return the object with the specified identifier from the resource file
	 */
	public static Object getObject(String id)
	{
		// The bundle is resolved for the default locale on each call. A Resources_lang class, if
		// present, takes precedence over Resources.
		ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
		Object o = null;
		if (b != null)
		{
			o = b.getObject(id);
		}
		return o;
	}
}
