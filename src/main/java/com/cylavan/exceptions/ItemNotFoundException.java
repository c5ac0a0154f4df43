/*
 * Turns a server error report into an ItemNotFoundException when it matches. The package-level
 * factory get tests the reporting class and the error code, and only on a match calls the private
 * constructor, which passes every argument on to ServerException unchanged.
 */
package com.cylavan.exceptions;

import com.cylavan.Server;
import java.util.Hashtable;

/**
 * Thrown when an Item could not be located on the server.
 */
public final class ItemNotFoundException
    extends ServerException
{
    static ItemNotFoundException get (Server server,
                           String source,
                           String msg,
                           int    code,
                           String errCodeName,
                           boolean errCodeSet,
                           double decVal,
                           int    hexVal,
                           Hashtable properties)
    {
        // A match needs both a project-manager exception class, as judged by ServerException, and
        // error code 321; any other report yields null.
        if ( ServerException.isProjectManagerExceptionClass(source)
                && code == 321 )
            return new ItemNotFoundException (server,source,msg,code,errCodeName,errCodeSet,decVal,hexVal,properties);
        return null;
    }

    /**
     * Private, so instances come only from get after the match test.
     */
    private ItemNotFoundException(Server  server,
                                   String source,
                                   String msg,
                                   int    code,
                                   String errCodeName,
                                   boolean errCodeSet,
                                   double decVal,
                                   int    hexVal,
                                   Hashtable properties)
    {
        super (server, source, msg, code, errCodeName, errCodeSet, decVal, hexVal, properties);
    }
}
