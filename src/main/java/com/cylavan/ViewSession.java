/*
 * Holds a view's project connection on the server: the connection ID returned by an open command,
 * the server used, flags for encryption, compression and liveness, and a reference count. init
 * requires a logged-on server session; it sends the client GUID, project ID, view ID and
 * configuration, then stores the returned connection ID and marks the session alive. terminate
 * marks it not alive and sends a close command carrying the same client GUID and connection ID.
 * addRef and release only adjust the count; nothing here acts when it reaches zero.
 */
package com.cylavan;

import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

//==========================================================
//This class represents ViewSession's client connId cookie.
//==========================================================
final class ViewSession
{
    private Server m_Server;
    private int m_ConnectID;
    private boolean m_Encrypt;
    private boolean m_Compress;
    private boolean m_Alive = false;
    private int m_refCount = 0;

    public void addRef()
    {
        m_refCount++;
    }

    /**
     * Returns the count after decrementing; there is no lower bound, so callers decide what zero
     * means.
     */
    public int release()
    {
        return --m_refCount;
    }

    /**
     * Throws IllegalStateException when the server has no logon session; the session is marked
     * alive only after the open command returns.
     */
    public void init(Server server, View view)
    {
        if (server.getSession() == null)
        {
            throw new IllegalStateException(Res.getString("LOGON_REQUIRED"));
        }
        Project_Cmd_Open cmd = new Project_Cmd_Open(server, server.getSession().getID(), view.getProject().getID(), view.getViewID(), view.getConfiguration());
        cmd.execute();
        setID(cmd.getConnectID());
        m_Alive = true;
    }

    private final static class Project_Cmd_Open extends CmdMacroGlobalServiceCommand
    {
        GUID m_ClientID;
        int m_ProjectID;
        int m_nViewID;
        ViewConfiguration m_Config;
        int m_nConnectID;

        public int getConnectID()
        {
            return m_nConnectID;
        }

        public Project_Cmd_Open(Server server, GUID clientID, int nProjectID, int nViewID, ViewConfiguration config)
        {
            super(server, 0);
            m_ClientID = clientID;
            m_ProjectID = nProjectID;
            m_nViewID = nViewID;
            m_Config = config;
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        /**
         * Fields go out in a fixed order: client GUID, project ID, view ID, then the
         * configuration's own encoding.
         */
        public void push(Command cmd) throws IOException
        {
            cmd.writeGUID(m_ClientID);
            cmd.writeInt(m_ProjectID);
            cmd.writeInt(m_nViewID);
            m_Config.writeGuts(cmd);
        }

        public void pop(Command cmd) throws IOException
        {
            m_nConnectID = cmd.readInt();
            // the returned list of client IDs is not needed by the view
            cmd.readGUIDArray();
        }

        final private static CommandRoute m_route = new CommandRoute(1073741824, 0, 1052, "SRVR_CMD_PROJECT_OPEN");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Opens the connection at once, so construction fails with the same exception as init when no
     * logon session exists.
     */
    public ViewSession(Server server, View view)
    {
        this();

        setServer(server);

        init(server, view);
    }

    public ViewSession()
    {
        m_ConnectID = 0;
    }

    public boolean isAlive()
    {
        return m_Alive;
    }

    public void setAlive(boolean alive)
    {
        m_Alive = alive;
    }

    public boolean isCompressionRequired()
    {
        return m_Compress;
    }

    public void setCompressionRequired(boolean compress)
    {
        m_Compress = compress;
    }

    public boolean isEncryptionRequired()
    {
        return m_Encrypt;
    }

    public void setEncryptionRequired(boolean encrypt)
    {
        m_Encrypt = encrypt;
    }

    //getter for Member Name: cookie
    public int getID()
    {
        return m_ConnectID;
    }

    //setter for Member Name: cookie
    public void setID(int connectID)
    {
        m_ConnectID = connectID;
    }

    public Server getServer()
    {
        return m_Server;
    }

    private void setServer(Server server)
    {
        m_Server = server;
    }

    /**
     * Liveness is cleared before the close command runs, so the session stays marked not alive
     * even if that command throws; a server logon session must still exist.
     */
    public void terminate()
    {
        m_Alive = false;

        // Close the project connection through a macro
        new Project_Cmd_Close(getServer().getSession().getID(), getID()).execute(getServer().useConnection(), getServer().getSession().getID(), getID(), 0);
    }

    /**
     * Sends the client GUID and connection ID and reads nothing back.
     */
    private final static class Project_Cmd_Close extends CommandMacro
    {
        private GUID m_ClientID;
        private int m_ConnectID;

        public Project_Cmd_Close(GUID clientID, int connectID)
        {
            m_ClientID = clientID;
            m_ConnectID = connectID;
        }

        public boolean isRetrySupported()
        {
            return true;
        }

        public void push(Command cmd) throws IOException
        {
            cmd.writeGUID(m_ClientID);
            cmd.writeInt(m_ConnectID);
        }

        public void pop(Command cmd) throws IOException
        {
        }

        final private static CommandRoute m_route = new CommandRoute(1073741824, 0, 1053, "SRVR_CMD_PROJECT_CLOSE");

        CommandRoute getCommandRoute()
        {
            return m_route;
        }
    }

    /**
     * Reports the connection ID, the encryption and compression flags and liveness, after the
     * default Object description.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(200);
        buffer.append(super.toString() + ": ");
        buffer.append("ID=" + getID());

        buffer.append(", isEncryptionRequired=" + isEncryptionRequired());
        buffer.append(", isCompressionRequired=" + isCompressionRequired());

        buffer.append(", isAlive=" + isAlive());
        return buffer.toString();
    }

}
