package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

/**
CmdServerReconnect

    CLIENT_ID           - ID of this client
    USERNAME            - Name of the current user, lower case
    PASSWORD            - Mangled version of the current user's password
*/
class CmdServerReconnect extends CommandMacro {
    private GUID m_clientID = null;
    private String m_userName = null;
    private byte[] m_mangledPassword = null;
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
                                                                 0,
                                                                 5,
                                                                 "SRVR_CMD_SERVER_RECONNECT");

    /**
     * CmdServerReconnect:CmdServerReconnect
     *
     * @param aClientID client ID previously returned by CmdServerConnect
     * @param aUserName username of the user to login
     * @param aMangledPassword password of the user to login
     */
    public CmdServerReconnect( GUID aClientID, String aUserName,
                               byte[] aMangledPassword ) {
        // The client ID is the one CmdServerConnect.getClientID returned. The password stays in
        // its mangled byte form.
        m_clientID = aClientID;
        m_userName = aUserName;
        m_mangledPassword = aMangledPassword;
    }

    // -------------------------------------------------------
    // ---------------  OVERRIDDEN INTERFACE METHODS  ---------------
    protected boolean isRetrySupported() {
        return false;
    }

    /**
     * Wire order is client ID, user name, password.
     */
    protected void push( Command aCommandFile ) throws IOException {
        aCommandFile.writeGUID( m_clientID );
        // The user name is always sent lowercased; a null name throws NullPointerException here.
        aCommandFile.writeString( m_userName.toLowerCase() ); // USERNAME
        // Uses the byte[] overload, so the already mangled password goes out without being
        // unmangled.
        aCommandFile.writePassword( m_mangledPassword );
    }

    /**
     * The reply carries no fields to read.
     */
    protected void pop( Command aCommandFile ) throws	IOException { }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }
}
