/*
 * Wraps an IOException in an unchecked exception whose message and string form are those of the
 * wrapped one.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.Server;

import java.io.IOException;
import java.net.SocketException;

public class CommandExceptionCore extends RuntimeException {
    private IOException m_exception = null;

    /**
     * Lets the server build the exception: a SocketException yields its connection exception, any
     * other IOException its command exception.
     */
    static CommandExceptionCore forError(Server server, IOException ioe) {
        if (ioe instanceof SocketException) {
            return server.newConnectionException(ioe);
        }
        return server.newCommandException(ioe);
    }

	protected CommandExceptionCore( IOException exception ){
	    m_exception = exception;
	}

	public IOException getIOException()	{
	    return m_exception;
	}

	public String getMessage() {
	    return m_exception.getMessage();
	}

	public String toString() {
	    return m_exception.toString();
	}

}
