package com.borland.cylavan.gui.model.action;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs
{
  private Res() {}

  /**
   * Returns the specified string from the resource bundle.
   *
   * @param key the key to the resource string.
   * @return the localized resource bundle String.
   */
  public static String getString( String key )
  {
    // A key mapped to a non-String object fails here with ClassCastException.
    return (String) getObject( key );
  }

  public static ActionInfo getActionInfo( String key )
  {
    return (ActionInfo) getObject( key );
  }

  public static Icon getIcon( String key )
  {
    return (Icon) getObject( key );
  }

  public static String formatKey( String key, Object[] args )
  {
    String string = getString( key );

    // MessageFormat rules apply: {0}-style placeholders are replaced, and a literal single quote
    // must be doubled in the resource text.
    return MessageFormat.format(string, args);
  }

  public static Object getObject( String key )
  {
    // An unknown key or bundle throws MissingResourceException rather than yielding null.
    ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);

    Object o = null;

    if ( b != null )
    {
      o = b.getObject( key );
    }

    return o;
  }

  private static final String m_BUNDLE = "com.borland.cylavan.gui.model.action.Resources";
}
