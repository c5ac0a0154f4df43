/*
 * Decides whether the beta or evaluation period has passed, using two dates read once from a
 * resource bundle when the class loads. Each date is parsed as a US short date (month/day/year)
 * into epoch milliseconds, and zero stands for a missing or unparsable date. The two checks treat
 * zero differently.
 */
package com.caltalix.cylavan.gui.license;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Determines whether a beta or evaluation release has expired, using the
 * dates stored under the BETA and EVAL keys of the license resource bundle.
 */
public class Limits
{
	///////////////////////////////////////////////////////////////
	// Resources
	private static final String LICENSE_RESOURCE =
		"com.caltalix.cylavan.gui.License";

	///////////////////////////////////////////////////////////////
	// Keys
	private static final String BETA = "beta";
	private static final String EVAL = "eval";

	/**
	 * Zero here means the bundle had no readable beta date.
	 */
	private static final long m_betaDropDead;
	private static final long m_evalDropDead;

	static
	{
		m_betaDropDead = setFrom( BETA );
		m_evalDropDead = setFrom( EVAL );
	}

	///////////////////////////////////////////////////////////////
	// API

  public static boolean hasBetaExpired()
  {
  	// A zero beta date means no beta limit, so the method reports not expired.
  	if ( m_betaDropDead > 0 )
	    return System.currentTimeMillis() > m_betaDropDead;
		return false;
  }

  public static boolean hasEvalExpired()
  {
    // There is no zero check here, so a missing evaluation date means the current time is compared
    // against 0.
    return System.currentTimeMillis() > m_evalDropDead;
  }

	///////////////////////////////////////////////////////////////
	// Implementation Methods

	private static long setFrom( String key )
	{
		// Any failure, such as a missing bundle, missing key or wrong type, yields 0 instead of
		// failing class loading.
		try
		{
			ResourceBundle rb = ResourceBundle.getBundle( LICENSE_RESOURCE );
			String date = rb.getString( key );
			return parse( date );
		}
		catch( Exception e )
		{
			return 0;
		}
	}

	private static long parse( String date )
	{
		// Parsing is locked to the US locale so the bundle's date text parses the same way in
		// every default locale.
		DateFormat fmt = DateFormat.getDateInstance( DateFormat.SHORT,
																								 Locale.US );
		try
		{
			Date d = fmt.parse( date );
			if ( d == null )
				return 0;
			return d.getTime();
		} catch ( Exception e ) {}

		return 0;
	}
}
