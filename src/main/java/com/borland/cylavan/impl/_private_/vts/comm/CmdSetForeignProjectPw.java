/*
 * Sends a foreign project's configuration path, user name, password and project type to the
 * server; the reply carries nothing, so pop reads nothing. Retry is reported as supported.
 */
package com.borland.cylavan.impl._private_.vts.comm;

import java.io.IOException;

/**
CmdSetForeignProjectPw
<p>
Sends the user name and password of a foreign project to the server.
<pre>
    (String) cfgPath;
    (String) user;
    (String) password;
    (int) typeOfForeignProject
</pre>
*/

class CmdSetForeignProjectPw extends CommandMacro {
    private String m_cfgPath = null;
    private String m_userName = null;
    private String m_pw = null;
    /**
     * The -1 default is always replaced by the constructor.
     */
    private int m_projectType = -1;

    private static final CommandRoute m_route
        = new CommandRoute(Command.CMDFLAG_PUBLIC_SERVER_COMMAND,
                           0,
                           9039,
                           "SRVR_CMD_SET_FOREIGN_PROJECT_PW");

    public CmdSetForeignProjectPw( String aServerCfgPath, String aUser,
                                   byte[] aPW, int aProjectType ) {
        m_cfgPath       = aServerCfgPath;
        m_userName      = aUser;
        // The password arrives mangled as bytes and is unmangled here, so push writes it with
        // writeString rather than writePassword.
        m_pw            = Connection.unmangle( aPW );
        m_projectType   = aProjectType;
    }

    protected boolean isRetrySupported() {
        return true;
    }

    protected void push( Command aCommandFile ) throws IOException {
        aCommandFile.writeString( m_cfgPath );
        aCommandFile.writeString( m_userName );
        aCommandFile.writeString( m_pw );
        aCommandFile.writeInt( m_projectType );
    }

    protected void pop( Command aCommandFile ) throws IOException { }

    protected CommandRoute getCommandRoute() { return m_route; }
}
