/*
 * Sends the first key-exchange step to the server: push writes the login ID, the client public key
 * blob and the numeric code that EncryptionLevel derives from the chosen algorithm, in that order,
 * and pop reads back the server's key blob and then a handle. The getters return null and 0 until
 * pop has run. Retry is reported as unsupported, as in the other two key-exchange commands.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl._private_.vts.pickle.EncryptionLevel;

import java.io.IOException;

/**
* CmdKeyExchangeA
*
* @see CmdKeyExchangeB
* @see CmdKeyExchangeC
*/
class CmdKeyExchangeA extends CommandMacro {
    /**
     * Shared by all instances; tagged as a public server command with code 11 under the phase-0
     * name.
     */
    private static final CommandRoute m_route = new CommandRoute(
                                                Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
                                                0,
                                                11,
                                                "SRVR_CMD_KEY_EXCHANGE_PHASE0" );
    private byte[]  m_PublicKey = null;
    private int     m_LoginID   = 0;
    private byte[]  m_ServerKey = null;
    private int     m_Handle    = 0;
    private EncryptionAlgorithm m_algid = null;

    public CmdKeyExchangeA( int loginId, byte[] publicKey,
                            EncryptionAlgorithm aAlgID ) {
        m_PublicKey = publicKey;
        m_LoginID   = loginId;
        m_algid = aAlgID;
    }

    protected boolean isRetrySupported() {
        return false;
    }

    /**
     * CmdKeyExchangeA:getHandle
     *
     * @return the handle returned by the server
     * @see #getServerPublicKey
     */
    public int getHandle() {
        return m_Handle;
    }

    /**
     * CmdKeyExchangeA:getServerPublicKey
     *
     * @return the server's public key blob
     * @see #getHandle
     */
    public byte[] getServerPublicKey() {
        return m_ServerKey;
    }

    protected void push( Command aCommandFile ) throws IOException {
        aCommandFile.writeInt( m_LoginID );
        aCommandFile.writeBlob( m_PublicKey );
        aCommandFile.writeInt( EncryptionLevel.
            getEncryptionAlgorithmCode(m_algid) );
    }

    /**
     * The reply gives the blob first and the handle second; reading them in the other order would
     * misparse the reply.
     */
    protected void pop( Command aCommandFile ) throws  IOException {
        m_ServerKey = aCommandFile.readBlob();
        m_Handle    = aCommandFile.readInt();
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }
}
