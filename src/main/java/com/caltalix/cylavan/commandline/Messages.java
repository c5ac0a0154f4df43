package com.caltalix.cylavan.commandline;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * This class provides the methods needed to access the externalized localized
 * strings in the resources file.
 */
class Messages extends ResIDs
{
   private static final String BUNDLE_NAME =
      "com.caltalix.cylavan.commandline.Resources";

   /**
    * Only static access is intended, so no instances are created.
    */
   private Messages() {}

   /**
    * @param key The identifier of the message to retrieve.
    * @return The requested message.
    */
   public static String getMessage( String key )
   {
      return (String)getBundleObject( key );
   }
   
   /**
    * @param key The identifier of the message to retrieve.
    * @param params The params to substitute in the format string of the message.
    * @return The requested message.
    */
   public static String getMessage( String key, Object[] params) 
   {
      // The text is a MessageFormat pattern, so single quotes in the resource text must be doubled
      // to appear literally.
      return MessageFormat.format( getMessage( key ), params );
   }

   /**
    * @param key The identifier of the object to retrieve.
    * @return The requested object.
    */
   public static Object getBundleObject( String key )
   {
      // The bundle is fetched on every call. An unknown key makes getObject throw
      // MissingResourceException instead of returning null.
      ResourceBundle bundle = ResourceBundle.getBundle( BUNDLE_NAME );
      Object obj = null;
      if( bundle != null )
         obj = bundle.getObject( key );
      return obj;
   }
}
