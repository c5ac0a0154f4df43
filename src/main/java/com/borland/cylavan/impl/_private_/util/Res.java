package com.borland.cylavan.impl._private_.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
Access to resources in the resource bundle associated with this package
*/
class Res extends ResIDs {
  private Res() { }

  /**
  Get a resource as a string, or null if no such resource exists.
  @param key the identifier for a resource in the bundle
  */
  public static String getString(String key) {
    return (String) getObject(key);
  }

  /**
  Format the resource identified by key with the given arguments.
  */
  public static String formatKey(String key, Object[] args) {
    return MessageFormat.format(getString(key), args);
  }

  /**
  Get a resource, or null if no such resource exists.
  */
  public static Object getObject(String key) {
    ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
    return (b != null) ? b.getObject(key) : null;
  }

  private static final String m_BUNDLE = "com.borland.cylavan.impl._private_.util.Resources";
}
