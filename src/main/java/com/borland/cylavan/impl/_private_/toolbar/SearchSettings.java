/*
 * Settings for a server of type "Search", adding a port to the name and credentials in
 * ServerSettings. Its static factories and save all go through the shared SBToolbarIF, while
 * loadFields and storeFields convert between these fields and the protocol's lowercase name/value
 * pairs.
 */
package com.borland.cylavan.impl._private_.toolbar;

import java.util.Hashtable;

public
class SearchSettings extends ServerSettings
{
    private int m_port = 0;


    /**
     * Returns null when the toolbar can't be reached, replies with an error, or its reply fails to
     * load.
     */
    public static SearchSettings createDefaultServer()
    {
        SBToolbarIF sbtif = SBToolbarIF.getToolbar();
        SearchSettings settings = new SearchSettings();
        if (!sbtif.fetchDefaultServer(settings))
            return null;
        return settings;
    }


    public String getServerType()
    {
        return "Search";
    }


    public int getPort()
    {
        return m_port;
    }


    public void setPort(int port)
    {
        m_port = port;
    }

    public boolean save(String serverName, int port, String userName, String password)
    {
        setServerName(serverName);
        setPort(port);
        setUserName(userName);
        setPassword(password);
        return SBToolbarIF.getToolbar().saveServerSettings(this);
    }


    void loadFields(Hashtable fields)
        throws Exception
    {
        // A missing or non-numeric server-port makes parseInt throw NumberFormatException, which
        // fetchDefaultServer turns into false.
        String val = (String)fields.get("server-name");
        setServerName(val);

        val = (String)fields.get("server-type");

        val = (String)fields.get("server-port");
        setPort(Integer.parseInt(val));

        val = (String)fields.get("user-name");
        setUserName(val);

        val = (String)fields.get("user-password");
        setPassword(val);
    }


    void storeFields(Hashtable fields)
        throws Exception
    {
        fields.put("server-name", getServerName());
        fields.put("server-type", getServerType());
        // The port goes out as decimal text, so 8080 becomes "8080", which loadFields parses back.
        fields.put("server-port", getPort() + "");
        fields.put("user-name", getUserName());
        fields.put("user-password", getPassword());
    }


    public static SearchSettings findServer(String serverName, int port)
    {
        SBToolbarIF sbtif = SBToolbarIF.getToolbar();
        SearchSettings settings = new SearchSettings();
        // fetchUserCredentials returns true or throws IllegalStateException when the toolbar is
        // unreachable or has no cached credentials.
        if (sbtif.fetchUserCredentials(serverName, port, settings))
        {
            // The fetch fills in only user name and password, so the name and port are set here.
            settings.setServerName(serverName);
            settings.setPort(port);
            return settings;
        }
        else
        {
            return null;
        }
    }

}
