/*
 * Sends the second key-exchange step: push writes the login ID, the handle and the client session
 * blob, and pop reads the server session blob followed by a hash. Until pop has run,
 * getServerSessionKey and getHash return null. Retry is reported as unsupported.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.io.IOException;

/**
* CmdKeyExchangeB
*
* @see CmdKeyExchangeA
* @see CmdKeyExchangeC
*/
class CmdKeyExchangeB extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(
                                                Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
                                                0,
                                                12,
                                                "SRVR_CMD_KEY_EXCHANGE_PHASE12" );
    /**
     * Holds the constructor's publicKey argument, which is sent as the client session blob.
     */
    private byte[]  m_clientSessionBlob = null;
    private int     m_LoginID           = 0;
    private byte[]  m_serverSessionBlob = null;
    private byte[]  m_hash              = null;
    private int     m_Handle            = 0;

    protected boolean isRetrySupported() {
        return false;
    }

    /**
     * Only stores the arguments; nothing is sent until push runs.
     */
    public CmdKeyExchangeB( int loginId, int handle,
                            byte[] publicKey ) {
        m_clientSessionBlob = publicKey;
        m_LoginID           = loginId;
        m_Handle            = handle;
    }

    /**
     * CmdKeyExchangeB:getHash
     *
     * @return the hash returned by the server
     * @see #getServerSessionKey
     */
    public byte[] getHash() {
        return m_hash;
    }

    /**
     * CmdKeyExchangeB:getServerSessionKey
     *
     * @return the server's session blob
     * @see #getHash
     */
    public byte[] getServerSessionKey() {
        return m_serverSessionBlob;
    }

    protected void push( Command aCommandFile ) throws IOException {
        aCommandFile.writeInt( m_LoginID );
        aCommandFile.writeInt( m_Handle );
        aCommandFile.writeBlob( m_clientSessionBlob );
    }

    /**
     * The two blobs arrive in this order, session blob before hash; reading them the other way
     * round would swap the results.
     */
    protected void pop( Command aCommandFile ) throws  IOException {
        m_serverSessionBlob = aCommandFile.readBlob();
        m_hash = aCommandFile.readBlob();
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

}
