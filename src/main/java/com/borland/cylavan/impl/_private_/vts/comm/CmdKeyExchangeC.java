/*
 * Sends the last key-exchange step: push writes the login ID, the handle and a hash blob, and pop
 * reads a single int, the cipher ID the server chose, which getServerCipherID returns. Retry is
 * reported as unsupported.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.io.IOException;

/**
* CmdKeyExchangeC
*
* @see CmdKeyExchangeA
* @see CmdKeyExchangeB
*/
class CmdKeyExchangeC extends CommandMacro {
    /**
     * Public server command with code 13 under the phase-3 name.
     */
    private static final CommandRoute m_route = new CommandRoute(
                                                Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
                                                0,
                                                13,
                                                "SRVR_CMD_KEY_EXCHANGE_PHASE3" );

    private int     m_LoginID           = 0;
    private byte[]  m_hash              = null;
    private int     m_Handle            = 0;
    /**
     * Stays 0 until pop has read the reply.
     */
    private int     m_serverCipherID    = 0;

    /**
     * CmdKeyExchangeC:CmdKeyExchangeC
     * <p>
     * Construct the command, later to be invoked
     *
     * @param aHash the hash sent to the server
     */
    public CmdKeyExchangeC( int loginId, int handle, byte[] aHash ) {
        m_hash              = aHash;
        m_LoginID           = loginId;
        m_Handle            = handle;
    }

    protected boolean isRetrySupported() {
        return false;
    }

    /**
     * CmdKeyExchangeC:getServerCipherID
     *
     * @return the server's selected cipher ID
     */
    public int getServerCipherID() {
        return m_serverCipherID;
    }

    /**
     * Same leading login ID and handle as CmdKeyExchangeB, but the blob sent here is the hash
     * passed to the constructor.
     */
    protected void push( Command aCommandFile ) throws IOException {
        aCommandFile.writeInt( m_LoginID );
        aCommandFile.writeInt( m_Handle );
        aCommandFile.writeBlob( m_hash );
    }

    protected void pop( Command aCommandFile ) throws  IOException {
        m_serverCipherID = aCommandFile.readInt();
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }
}
