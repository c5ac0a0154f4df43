package com.caltalix.cylavan.gui.dialogs;

import com.borland.cylavan.gui.model.action.ActionInfo;

import javax.swing.Icon;

/** A class for all resource related constants. This class contains
  * static methods for accessing resources via the ResIDs interface.
  * @see ResIDs
  */
public class Res extends ResIDs
{


	/**
	 * No instances; all access is through the static methods.
	 */
	private Res()
	{
		// Do nothing
	}

	/** Retrieves a generic string, specified by key. */
    public static String getString(String key)
    {
        // Each typed getter casts the bundle object, so a key that maps to another type throws
        // ClassCastException.
        return (String)getObject(key);
    }

	/** Retrieves an ActionInfo object specified by key. */
	public static ActionInfo getActionInfo(String key)
	{
		return (ActionInfo)getObject(key);
	}

	/** Retrieves an Icon object specified by key. */
	public static Icon getIcon(String key)
	{
		return (Icon)getObject(key);
	}

	/** Returns a formatted string extracted from the resource bundle.
	 * The string is formatted using the static method
	 * MessageFormat.format(pattern, args). If there are no parameters,
	 * getString(key) can be used instead.
	 *
	 * @param key The key in the resource bundle indexing the string pattern
	 * to be formatted.
	 * @param args A list of arguments suitable for passing to
	 * MessageFormat.format(pattern, args).
	 *
	 * @return The formatted string.
	 * @exception ClassCastException if the object found for the key is not
	 * of the correct type.
	 * @exception MissingResourceException if the resource for key could not
	 * be found.
	 */
	public static String formatKey(String key, Object[] args)
	{
		return java.text.MessageFormat.format(getString(key), args);
	}

	private final static String m_BUNDLE =
				"com.caltalix.cylavan.gui.dialogs.Resources";
    
	/** Returns the object for specified key from the resource bundle.
	 * @return Object for key, or null
	 */
	public static Object getObject(String key)
	{
		// The bundle is looked up on each call. A missing bundle or an unknown key throws
		// MissingResourceException from the ResourceBundle calls.
		java.util.ResourceBundle b =
				java.util.ResourceBundle.getBundle(m_BUNDLE);
		Object o = null;
		if (b != null)
		{
			o = b.getObject(key);
		}
		return o;
	}
}
