/*
 * Typed lookups into the toolbar Resources bundle. Extending ResIDs lets callers name keys as
 * Res.CONSTANT, and each getter casts the looked-up value to the type it expects.
 */
package com.caltalix.cylavan.gui.toolbars;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

public class Res extends ResIDs
{
   private Res()
   {
   }

   public static String getString(String key)
   {
      // A key whose value is an ActionInfo throws ClassCastException here, and so does a String
      // key passed to getActionInfo or getIcon.
      return (String)getObject(key);
   }

   public static ActionInfo getActionInfo(String key)
   {
      return (ActionInfo)getObject(key);
   }

   public static Icon getIcon(String key)
   {
      return (Icon)getObject(key);
   }

   public static String formatKey(String key, Object[] args)
   {
      // The looked-up String is a MessageFormat pattern, so {0}, {1} and so on are replaced by
      // args in order.
      return MessageFormat.format(getString(key), args);
   }

   public static Object getObject(String key)
   {
      // The bundle is fetched on every call. getBundle throws MissingResourceException if the
      // class is absent, and bundle.getObject throws the same for an unknown key.
      ResourceBundle bundle = ResourceBundle.getBundle(m_BUNDLE);

      Object value = null;

      if (bundle != null)
         value = bundle.getObject(key);

      return value;
   }

   private static final String m_BUNDLE = "com.caltalix.cylavan.gui.toolbars.Resources";
}
