package com.caltalix.cylavan;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Resource string lookup.
 * <p>
 * The static methods of this class look up strings in the Resources bundle
 * using the common resource bundle localization rules.
 * </p>
 * 
 * @see ResIDs
 */
class Res extends ResIDs
{
	private Res()
	{
	}
	
	//
	// Implementation
	//
	
	/**
	 * Gets a resource as a String.
	 */
	public static String getString( String key )
	{
		// A non-String resource value throws ClassCastException here.
		return (String) getObject(key);
	}
	
	/**
	 * Gets a resource and formats it with a supplied argument array.
	 */
	public static String formatKey( String key, Object[] args )
	{
		String pattern = getString(key);
		// MessageFormat treats a single quote as an escape, so patterns must write '' for an
		// apostrophe.
		return MessageFormat.format(pattern, args);
	}
	
	public static Object getObject( String key )
	{
		// getBundle throws MissingResourceException rather than returning null, as does getObject
		// for an unknown key.
		ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
		
		Object object = null;
		if( bundle != null )
		{
			object = bundle.getObject(key);
		}
		return object;
	}
	
	//
	// Members
	//

	private static final String m_BUNDLE = "com.caltalix.cylavan.Resources";
}
