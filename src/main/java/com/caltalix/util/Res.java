package com.caltalix.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Localizable resources.
 */
class Res extends ResIDs
{
	private Res() {}

	private static final String m_BUNDLE = "com.caltalix.util.Resources";

	/**
	 * Gets a resource string for the specified key.
	 */
	public static String getString( String key )
	{
		// The cast throws ClassCastException if the key maps to a value that is not a String.
		return ( String )getObject( key );
	}

	/**
	 * Gets a resource string, and substitutes arguments with
	 * MessageFormat.format().
	 * @see Res#getString(java.lang.String)
	 * @see java.text.MessageFormat#format(java.lang.Object)
	 */
	public static String formatKey( String key, Object[] args )
	{
		// MessageFormat substitutes the arguments, so {0} in the resource text becomes args[0].
		return MessageFormat.format( getString( key ), args );
	}

	/**
	 * Gets a resource object for the specified key.
	 */
	public static Object getObject( String key )
	{
		// The bundle is looked up on every call. getBundle and getObject throw
		// MissingResourceException for a missing bundle or key rather than returning null.
		ResourceBundle bundle = ResourceBundle.getBundle( m_BUNDLE );
		Object ret = null;
		if ( bundle != null )
			ret = bundle.getObject( key );
		return ret;
	}
}
