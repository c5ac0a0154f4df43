/*
 * Looks up the user-visible texts of this package by key in a resource bundle that is loaded once,
 * when the class is first used, and shared by every call.
 */
package org.eclipse.birt.report.data.oda.starteam.ui.i18n;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads the texts of this bundle from messages.properties beside this class.
 */
public class Messages
{
	private static final String BUNDLE_NAME = "org.eclipse.birt.report.data.oda.starteam.ui.i18n.messages"; //$NON-NLS-1$

	/**
	 * getBundle runs during class initialisation, so a missing bundle makes the first use of
	 * Messages fail rather than each lookup.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle( BUNDLE_NAME );

	private Messages( )
	{
	}

	/**
	 * A key with no text gives the key between exclamation marks.
	 */
	public static String getString( String key )
	{
		try
		{
			return RESOURCE_BUNDLE.getString( key );
		}
		catch ( MissingResourceException e )
		{
			return '!' + key + '!';
		}
	}
}
