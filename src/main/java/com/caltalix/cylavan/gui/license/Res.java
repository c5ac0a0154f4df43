package com.caltalix.cylavan.gui.license;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Defines a set of resource accessors.
 *
 *
 */
public class Res
	extends ResIDs
{
	///////////////////////////////////////////////////////////////
	// Constants
	private static final String m_BUNDLE = "com.caltalix.cylavan.gui.license.Resources";

	/** Construction is not allowed. */
	private Res() {}

	///////////////////////////////////////////////////////////////
	// API

	/**
	 * Return the String resource for a given identifier.
	 *
	 * @param key the identifier key.
	 * @return the String resource.
	 */
  public static String getString( String key )
  {
    // Throws ClassCastException if the resource under this key is not a String.
    return ( String )getObject( key );
  }

	/**
	 * Return the ActionInfo resource for a given identifier.
	 *
	 * @param key the identifier key.
	 * @return the ActionInfo resource.
	 */
  public static ActionInfo getActionInfo( String key )
  {
    // Throws ClassCastException if the resource under this key is not an ActionInfo.
    return ( ActionInfo )getObject( key );
  }

	/**
	 * Return the Icon resource for a given identifier.
	 *
	 * @param key the identifier key.
	 * @return the Icon resource.
	 */
  public static Icon getIcon( String key )
  {
    return ( Icon )getObject( key );
  }

	/**
	 * Return the string formatted by the given arguments.
	 */
  public static String formatKey( String key, Object []args )
  {
    // Arguments fill numbered placeholders: a pattern "Delete {0}?" with arguments {"X"} gives
    // "Delete X?".
    return MessageFormat.format( getString( key ), args );
  }

	/**
	 * Return the resource Object for a given identifier.
	 *
	 * @param key the identifier key.
	 * @return the resource Object;
	 */
  public static Object getObject( String key )
  {
    // The bundle is looked up on every call. A missing bundle or key throws
    // MissingResourceException rather than yielding null.
    ResourceBundle b = ResourceBundle.getBundle( m_BUNDLE );
    Object o = null;

    if ( b != null )
      o = b.getObject( key );

    return o;
  }
}
