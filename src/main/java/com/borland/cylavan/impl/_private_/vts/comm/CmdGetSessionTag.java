/*
 * Requests the session tag from the server: push sends no parameters, and pop reads one int from
 * the reply into m_SessionTag, which getSessionTag then returns. Retry is reported as supported.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.io.IOException;

/**
CmdGetSessionTag

Asks the server for the session tag.
*/
class CmdGetSessionTag extends CommandMacro {
    private static final CommandRoute m_route = new CommandRoute(
                                                        Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
                                                        0,
                                                        1,
                                                        "SRVR_CMD_GET_SESSION_TAG" );

    /**
     * Stays 0 until pop has read a reply, so getSessionTag returns 0 before the command has run.
     */
    private int     m_SessionTag =  0;  // Session tag returned by the server

    public CmdGetSessionTag() {

    }

    protected boolean isRetrySupported() {
        return true;
    }

    /****************************************************************/

    public int getSessionTag() {
        return m_SessionTag;
    }

    protected void push( Command aCommandFile ) {
        // Nothing
    }

    protected void pop( Command aCommandFile ) throws  IOException {
        m_SessionTag = aCommandFile.readInt();
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }

}
