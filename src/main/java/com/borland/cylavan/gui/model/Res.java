package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Static access to the model's resource bundle. The private constructor prevents instances.
 */
public class Res extends ResIDs
{
  private final static String m_BUNDLE = "com.borland.cylavan.gui.model.Resources"; //$NON-NLS-1$

  /**
   * Private constructor provides a non-instantiatable class
   */
  private Res()
  {
  }

  /**
   * Find an localized string.
   *
   * @param   key   The name of the string
   * @return  The localized data.
   */
  public static String getString(String key)
  {
    return (String)getObject(key);
  }

  /**
   * Find an ActionInfo
   *
   * @param   key   The name of the ActionInfo
   * @return  The ActionInfo.
   */
  public static ActionInfo getActionInfo(String key)
  {
    return (ActionInfo)getObject(key);
  }

  /**
   * Find an Icon
   *
   * @param   key   The name of the Icon
   * @return  The Icon.
   */
  public static Icon getIcon(String key)
  {
    return (Icon)getObject(key);
  }

  public static String formatKey(String key, Object[] args)
  {
    // The text is a MessageFormat pattern, so {n} placeholders take args and single quotes act as
    // escapes.
    return MessageFormat.format(getString(key), args);
  }

  public static Object getObject(String key)
  {
    ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);
    Object o = null;
    if ( bundle != null )
    {
      // A missing key throws MissingResourceException. The typed getters throw ClassCastException
      // when the stored object has another type.
      o = bundle.getObject(key);
    }
    return o;
  }

}
