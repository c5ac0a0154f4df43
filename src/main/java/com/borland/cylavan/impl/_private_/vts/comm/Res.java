/*
 * Looks up localized strings by ID in the package's Resources bundle, fetching the bundle through
 * ResourceBundle on each call; formatKey fills MessageFormat placeholders in the text it looks up.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.text.MessageFormat;
import java.util.ResourceBundle;

class Res extends ResIDs
{
    private Res()
    {
    }

    public static String getString( String id )
    {
        // The cast requires the bundle entry to be a String.
        return (String) getObject( id );
    }

    public static String formatKey( String key, Object[] args )
    {
        return MessageFormat.format( getString( key ), args );
    }

    public static Object getObject( String id )
    {
        ResourceBundle bundle =
            ResourceBundle.getBundle( "com.borland.cylavan.impl._private_.vts.comm.Resources");

        Object result = null;
        if ( bundle != null )
            result = bundle.getObject( id );

        return result;
    }

    private static final String m_BUNDLE =
        "com.borland.cylavan.impl._private_.vts.comm.Resources";
}
