package com.borland.cylavan.impl._private_.url;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Looks up message strings in this package's Resources bundle.
 */
class Res extends ResIDs
{
  // The base name of the bundle.
  private final static String m_BUNDLE = "com.borland.cylavan.impl._private_.url.Resources";

  // There is no public constructor, you don't create one of these.
  private Res()
  {
    ;
  }

  public static String getString(String key)
  {
    return (String)getObject(key);
  }

	public static String formatKey(String key, Object[] args)
	{
		// args fill the {0}, {1} placeholders of the message.
		return MessageFormat.format(getString(key), args);
	}

  public static Object getObject(String key)
  {
    ResourceBundle rb = ResourceBundle.getBundle(m_BUNDLE);
    Object resObj = null;
    if (rb != null)
    {
      // Throws MissingResourceException for an unknown key; getString also fails if the value is
      // not a String.
      resObj = rb.getObject(key);
    }
    return resObj;
  }

}
