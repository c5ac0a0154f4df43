package com.caltalix.cylavan.gui.sort;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Extending ResIDs lets callers write Res.GROUP_NAME. The private constructor leaves only static
 * use.
 */
public class Res extends ResIDs 
{
	/**
	 * Base name for getBundle; it must match the Resources class.
	 */
	private static final String m_BUNDLE = "com.caltalix.cylavan.gui.sort.Resources";
	private Res() {}
	/**
	 * Get a string from the resource file. 
	 */
   public static String getString(String key)
   {
      return (String)getObject(key);
   }
   /**
    * Get an ActionInfo object from the resources.
    */
	public static ActionInfo getActionInfo(String key)
	{
		return (ActionInfo)getObject(key);
	}
	/**
	 * Get an Icon from the resources
	 */
	public static Icon getIcon(String key)
	{
		return (Icon)getObject(key);
	}
	/**
	 * Format a string from the resource file. 
	 */
	public static String formatKey(String key, Object[] args)
	{
		// GROUP_NAME with {"Status", "Open"} gives "Status: Open".
		return MessageFormat.format( getString(key), args);
	}
	/**
	 * Generic - Get the object with the specified key in the Resource file
	 */
	public static Object getObject(String key)
	{
		// getBundle caches loaded bundles. A missing key throws MissingResourceException, and a
		// value of the wrong type fails the caller's cast.
		ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
		Object result = null;
		if ( bundle != null )
		{
			result = bundle.getObject(key);
		}	
		return result;
	}
}
