/*
 * Looks up entries of the com.cylavan.Resources bundle by key, as objects or strings, and fills
 * MessageFormat placeholders in a looked-up pattern.
 */
package com.cylavan;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Access to the strings of the resource bundle com.cylavan.Resources.
 */
class Res extends ResIDs
{
    private Res()
    {
    }

    public static String getString( String id )
    {
        return (String) getObject( id );
    }

    public static String formatKey( String key, Object[] args )
    {
        return MessageFormat.format( getString( key ), args );
    }

    public static Object getObject( String id )
    {
        // Uses the default locale; a missing key throws MissingResourceException.
        return ResourceBundle.getBundle( "com.cylavan.Resources" ).getObject( id );
    }
}
