package com.caltalix.cylavan.gui.basic;

import com.borland.cylavan.gui.model.action.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
* This class provides access to strings and icon objects found in the Resources
* class via keys using the getString, getObject, and getIcon methods. The IDs
* for most of the strings and images can be found by accessing the list of
* static ID fields provided via ResIDs.java. The ResIDs class is automatically
* extended by this class.
*/
public class Res extends ResIDs
{
   private Res()
   {
   }

   /**
    * Gets a string associated with the resource key.
    * @param key the resource key.
    * @return a localized string associated with the resource name.
    */
   public static String getString( String key )
   {
       // The cast fails if the key names a non-string resource.
       return (String) getObject( key );
   }

   /**
    * Gets an action info object associated with the resource key.
    * @param key the resource key.
    * @return a localized action info object.
    */
   public static ActionInfo getActionInfo( String key )
   {
       return (ActionInfo) getObject( key );
   }

   /**
    * Gets an image icon object associated for the resource key.
    * @param key the resource key.
    * @return a localized icon object.
    */
   public static Icon getIcon( String key )
   {
       return (Icon) getObject( key );
   }

   /**
    * Formats a resource key using a specified set of arguments.
    * @param key used to find the formatting string.
    * @param args the arguments used to format the format string.
    * @return a localized formatted string.
    */
   public static String formatKey( String key, Object[] args )
   {
       // The resource text is a MessageFormat pattern; for example, CANNOT_EDIT_ERR with {"File"}
       // yields "Editor for File type Items does not exist."
       return MessageFormat.format( getString( key ), args );
   }

   /**
    * Gets the raw object associated with the resource key.
    * @param key the resource key.
    * @return the object associated with the key.
    */
   public static Object getObject( String key )
   {
       // Looked up on every call using the default locale. ResourceBundle.getBundle throws if the
       // bundle is missing, and getObject throws for an unknown key.
       ResourceBundle b = ResourceBundle.getBundle( m_BUNDLE );
       Object o = null;
       if( b != null )
       {
           o = b.getObject( key );
       }
       return o;
   }

   /**
    * The base name resolves to the Resources ListResourceBundle class.
    */
   private static final String m_BUNDLE = "com.caltalix.cylavan.gui.basic.Resources";

}
