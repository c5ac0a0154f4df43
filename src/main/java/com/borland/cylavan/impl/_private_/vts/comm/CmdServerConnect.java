package com.borland.cylavan.impl._private_.vts.comm;

import com.borland.cylavan.impl.ClientApplication;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Locale;

/**
CmdServerConnect

  Packet Structure:

	WORKSTATION_ID		- Guid ID of the workstation
 	HOST_NAME			- String name of the host machine
	API_REVISION		- String version of the client API
	LOCALE				- default locale (API revision 1.9 and later)
	DESCRIPTION			- client application description (API revision 1.13 and later)
*/
class CmdServerConnect extends CommandMacro {
    private GUID m_WorkstationID;
    private String m_hostName = null;
    private String m_apiRevision = null;
    private GUID m_ClientID;
    /**
     * The workstation ID, host name and API revision are always sent. The trailing fields depend
     * on the revision checks in push.
     */
    private static final CommandRoute m_route = new CommandRoute(Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
                                                                 0,
                                                                 4,
                                                                 "SRVR_CMD_SERVER_CONNECT");

    /**
     * CmdServerConnect:getClientID
     *
     * @return the client ID returned by the server
     */
    public GUID getClientID() { return m_ClientID; }

    /**
     * CmdServerConnect:CmdServerConnect
     *
     * @param aWorkstationID host identifier for this machine
     * @param aHostName host name for this machine
     * @param aAPIRevision revision as a string
     */
    public CmdServerConnect( GUID aWorkstationID, String aHostName,
                             String aAPIRevision ) {
        // The API revision given here decides, in push, which optional fields are written.
        m_WorkstationID = aWorkstationID;
        m_hostName      = aHostName;
        m_apiRevision   = aAPIRevision;
    }

    // -------------------------------------------------------
    // ---------------  OVERRIDDEN INTERFACE METHODS  ---------------
    protected boolean isRetrySupported() {
        return false;
    }

    /**
     * Fields go in the packet-structure order shown above. The server reads by the same revision
     * rules, so the order and the conditions must stay matched.
     */
    protected void push( Command aCommandFile ) throws IOException {
        aCommandFile.writeGUID( m_WorkstationID );
        aCommandFile.writeString( m_hostName );
        aCommandFile.writeString( m_apiRevision );

        // The check uses the API revision passed to this command, not the command file's own API
        // level. The locale is the JVM default at send time.
        if ( SystemRevisionNumbers.equalOrGreater(aCommandFile.getRevisionLevel(), m_apiRevision, (short) 100, "1.9") )
            aCommandFile.writeLocale( Locale.getDefault() );

        // Needs API revision 1.13, so it is only sent after the 1.9 locale field has also been
        // written.
        if (SystemRevisionNumbers.equalOrGreater(aCommandFile.getRevisionLevel(), m_apiRevision, (short) 100, "1.13") )  {
            //send the application description.
            aCommandFile.writeString(ClientApplication.getDescription());
        }
    }

    /**
     * The reply is only the client ID. CmdServerReconnect later sends it back.
     */
    protected void pop( Command aCommandFile ) throws	IOException {
        m_ClientID = aCommandFile.readGUID();
    }

    protected CommandRoute getCommandRoute() {
        return m_route;
    }
}
