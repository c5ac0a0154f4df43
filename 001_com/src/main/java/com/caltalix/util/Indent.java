package com.caltalix.util;

import java.io.IOException;
import java.io.LineNumberReader;
import java.io.StringReader;

/**
 * Utility methods for indenting text.
 */
public class Indent
{

    // ****************************************************************
    // Standard Methods
    // ****************************************************************

    /**
     * Returns text indented using tabs.
     * Note that this method converts line endings to the platform line separator.
     */
    public static String withTabs( String pText, int pLevels )
    {
        return withStrings( pText, pLevels, "\t" );
    }

    /**
     * Returns text indented using spaces.
     * Note that this method converts line endings to the platform line separator.
     */
    public static String withSpaces( String pText, int pLevels )
    {
        return withStrings( pText, pLevels, " " );
    }

    /**
     * Returns text indented with with the given string.  For example,
     * "   " to indent by three spaces.
     * Note that this method converts line endings to the platform line separator.
     */
    public static String withStrings( String pText, int pLevels, String pIndentString )
    {
        // Negative levels are rejected. Zero adds no leader but still rewrites line endings.
        if ( pLevels < 0 )
            throw new IllegalArgumentException( Res.formatKey( Res.LEVELS_LT_ZERO, new Object[] { new Integer(pLevels) } ) );
        String leader = "";
        // The leader is pIndentString repeated pLevels times, e.g. "\t" with 2 gives "\t\t".
        for ( int i = 0;  i < pLevels; i++ )
            leader = leader + pIndentString;
        // readLine strips \n, \r and \r\n, and every line is then ended with the platform
        // separator. Output therefore always ends with one, and empty text gives "". pText must
        // not be null.
        LineNumberReader in = new LineNumberReader( new StringReader( pText ) );
        // Only a starting capacity; the buffer grows as leaders and separators are added.
        StringBuffer sb = new StringBuffer( pText.length() );
        String line, eol = System.getProperty( "line.separator" );
        try
        {
            while ( (line=in.readLine())!=null )
            {
                sb.append( leader );
                sb.append( line );
                sb.append( eol );
            }
        }
        catch (IOException e)
        {
            // This should never happen
            Assert.internalError( "Indent.withStrings()" );
        }
        return sb.toString();
    }
}
