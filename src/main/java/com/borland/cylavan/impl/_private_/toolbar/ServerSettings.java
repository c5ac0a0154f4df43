package com.borland.cylavan.impl._private_.toolbar;

import com.borland.cylavan.impl.util.Assert;

import java.util.Hashtable;

/**
 * Base class for per-type server settings exchanged with the Toolbar. Subclasses supply the
 * server-type and map their fields to and from the header map.
 */
abstract
class ServerSettings
{
    private String m_serverName = null;
    private String m_userName = null;
    private String m_password = null;

    /**
     * Gets the server name associated with server user credentials.
     */
    public String getServerName()
    {
        return m_serverName;
    }


    /**
     * Gets the server type sent to the Toolbar service with each request.
     */
    public abstract String getServerType();


    /**
     * Gets the password associated with server user credentials.
     */
    public String getPassword()
    {
        return m_password;
    }


    /**
     * Gets the user name associated with server user credentials.
     */
    public String getUserName()
    {
        return m_userName;
    }


    /**
     * Fills this object from a parsed reply whose keys are lowercase header names. Throwing on a
     * missing or malformed field makes the caller report failure.
     */
    abstract void loadFields(Hashtable fields)
        throws Exception;


    /**
     * Equivalent to calling saveServerSettings directly; the connection is opened and closed
     * within that call.
     */
    boolean saveSettings(SBToolbarIF sbtif)
    {
        return sbtif.saveServerSettings(this);
    }


    /**
     * Sets the server name associated with server user credentials.
     *
     * @param serverName the server name; must not be null.
     */
    void setServerName(String serverName)
        throws IllegalArgumentException
    {
        // All three setters reject null through Assert.nullArgument before assigning.
        if (serverName == null)
            Assert.nullArgument("String", "serverName");

        m_serverName = serverName;
    }


    /**
     * Sets the password associated with server user credentials; must not be null.
     */
    void setPassword(String password)
        throws IllegalArgumentException
    {
        if (password == null)
            Assert.nullArgument("String", "password");

        m_password = password;
    }


    /**
     * Sets the user name associated with server user credentials; must not be null.
     */
    void setUserName(String userName)
        throws IllegalArgumentException
    {
        if (userName == null)
            Assert.nullArgument("String", "userName");

        m_userName = userName;
    }


    /**
     * Puts header names mapped to String values. Each entry becomes one "name: value" line of a
     * set-server request.
     */
    abstract void storeFields(Hashtable fields)
        throws Exception;
}
