package com.borland.cylavan.impl._private_.vts.comm;

import java.io.IOException;

/**
 * The <code>ProtocolException</code> is thrown by the peer-to-peer socket layer to
 * indicate protocol errors during communications between the client and server.
 */
class ProtocolException extends IOException
{
    /**
     * Holds the code passed to the constructor, even one outside the listed causes.
     */
    private int m_nCause = -1;

    /**
     * The received packet is invalid.
     */
    static final int BAD_PACKET = 3;

    /**
     * The client received more data than expected from the server.
     */
    static final int TOO_MUCH_RECEIVE_DATA = 4;

    /**
     * The client received less data than expected from the server.
     */
    static final int NOT_ENOUGH_RECEIVE_DATA = 5;

    /**
     * Create a Protocol Exception object with the given cause.
     * @param nCause one of the causes listed above
     */
    ProtocolException( int nCause )
    {
        super( getDescription( nCause ) );
        m_nCause = nCause;
    }

    /**
     * Maps a cause to its localized message. Codes other than 3, 4 and 5 get the
     * UNDEFINED_PROTOCOL text rather than an error. A missing resource key makes the lookup throw.
     */
    private static final String getDescription( int cause )
    {
        switch( cause )
        {
            case BAD_PACKET:
                return Res.getString( Res.INVALID_PACKET );
            case TOO_MUCH_RECEIVE_DATA:
                return Res.getString( Res.CLIENT_RECEIVED_MORE );
            case NOT_ENOUGH_RECEIVE_DATA:
                return Res.getString( Res.CLIENT_WAS_EXPECTING_MORE );
            default: return Res.getString( Res.UNDEFINED_PROTOCOL );
        }
    }
}
