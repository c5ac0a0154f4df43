/*
 * Looks up user messages by key in the Resources list bundle, which m_BUNDLE names. getString
 * casts the object found to String, and formatKey fills its {0}-style placeholders with args
 * through MessageFormat.
 */
package com.borland.cylavan.impl._private_.vts.pickle;

import java.text.MessageFormat;
import java.util.ResourceBundle;

class Res extends ResIDs
{
   private static final String m_BUNDLE = "com.borland.cylavan.impl._private_.vts.pickle.Resources";

   private Res()  {  }
   
   public static String getString(String key)
   {
      return ((String)getObject(key));      
   }

   public static String formatKey(String key, Object[] args)
   {
      return (MessageFormat.format(getString(key), args));
   }
   
   public static Object getObject(String key)
   {
      Object obj = null;
      ResourceBundle res = ResourceBundle.getBundle(m_BUNDLE);
      if (res != null)
         obj = res.getObject(key);
      return (obj);      
   }  
}
