package com.borland.cylavan.utilities.sarm;

import com.borland.cylavan.admintool.model.ActionInfo;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Static access only; the private constructor blocks instances.
 */
public class Res extends ResIDs {
    private Res() {
        super();
    }
    
    private static final String	m_BUNDLE = "com.borland.cylavan.utilities.sarm.Resources";

/**
 * Gets a resource handle for internationalization
 * 
 * @param key       the identifier for the string value you want from the
 *                  resource bundle.
 *                  
 * @return String value
 */
public static  String getString( String key )
{
    // Throws ClassCastException if the bundle entry is not a String.
    return (String)getObject( key );
}

/**
 * Same as Res.getString(String) except that this method converts the value
 * to an ActionInfo object.
 */
public static ActionInfo getActionInfo( String key )
{
	return (ActionInfo)getObject( key );
}

/**
 * Same as Res.getString(String) except that this method converts the value
 * to an Icon object.
 */
public static Icon getIcon( String key )
{
	return (Icon)getObject( key );
}

public static String formatKey( String key, Object... args )
{
	// Applies MessageFormat, e.g. pattern "{0} saved" with {"a.txt"} gives "a.txt saved".
	return MessageFormat.format( getString( key ), args );
}

/**
 * Gets an object from the bundle
 */
public static Object getObject( String key )
{
	// A missing bundle or key throws MissingResourceException rather than returning null.
	ResourceBundle bundle = ResourceBundle.getBundle( m_BUNDLE );
	
	Object value = null;

	if( bundle != null )
		value = bundle.getObject( key );

	return value;
}

}
