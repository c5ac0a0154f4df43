package com.borland.cylavan.impl.viewcomparemerge.vcmreporting;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
* A collection of static accessors for the reporting resources.
*/

class Res extends ResIDs
{
	private static final String m_BUNDLE = "com.borland.cylavan.impl.viewcomparemerge.vcmreporting.Resources";

	/**
	 * Only static accessors are offered, so instances are never created.
	 */
	private Res() { }

	/**
	 * A bundle entry that is not a String makes this cast throw ClassCastException.
	 */
	public static String getString( String key ) { return (String)getObject( key ); }

	public static String formatKey( String key, Object[] params )
	{
		// MessageFormat treats apostrophes in the pattern as quotes.
		return MessageFormat.format( getString( key ), params );
	}

	public static Object getObject( String key )
	{
		ResourceBundle bundle;

		// NOTE: failed lookups will throw the default MissingResourceException.
		bundle = ResourceBundle.getBundle( m_BUNDLE );
		Object ret = null;

		if( bundle != null)
			ret = bundle.getObject( key );

		return ret;
	}
}
