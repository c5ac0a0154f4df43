package com.borland.cylavan.impl.util;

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
  @return the value of the identified resource, or null if no such resource exists
  */
  public static String getString(String key) {
    // A resource that is not a String makes this cast throw ClassCastException.
    return (String) getObject(key);
  }

  /**
  Format the resource identified by key with the given arguments.
  @param key the identifier for a resource in the bundle
  @param args the arguments for the format pattern
  @return the formatted string
  */
  public static String formatKey(String key, Object[] args) {
    // The resource is a MessageFormat pattern: {0} is replaced by args[0], and a literal single
    // quote must be doubled.
    return MessageFormat.format(getString(key), args);
  }

  /**
  Get a resource, or null if no such resource exists.
  @param key the key for a resource in the bundle
  @return the value of the identified resource, or null if no such resource exists
  */
  public static Object getObject(String key) {
    // Looked up on each call for the default locale. ResourceBundle keeps loaded bundles cached.
    ResourceBundle b = ResourceBundle.getBundle(m_BUNDLE);
    Object o = null;
    if (b != null) {
      o = b.getObject(key);
    }
    return o;
  }
  
  private static final String m_BUNDLE = "com.borland.cylavan.impl.util.Resources";
}
