/*
 * Holds one association between a server and an MPX profile name, identified either by host and
 * endpoint or by server description. Which form an entry has decides isObsolete, and
 * MPXClientSettings uses that to choose how the entry is written.
 */
package com.cylavan;


/**
 * Client Only Profile Information
 */
public class MPXProfileInfo
{
    private String m_host = null;
    private String m_endpoint = null;
    private String m_serverDescription = null;
    /**
     * Starts as "" and setProfileName maps null to "", so the name is never null.
     */
    private String m_profileName = "";

    public MPXProfileInfo(String host, String endpoint)
    {
        m_host = host;
        m_endpoint = endpoint;
    }

    /**
     * Host and endpoint stay null, so isObsolete reports true.
     */
    public MPXProfileInfo(String serverDescription)
    {
        m_serverDescription = serverDescription;
    }

    /**
     * Fills all three identifying fields, so the entry counts as obsolete only if the host is
     * null.
     */
    public MPXProfileInfo(ServerInfo si)
    {
        m_host = si.getHost();
        // The port becomes the endpoint string, e.g. 49201 gives "49201".
        m_endpoint = Integer.toString(si.getPort());
        m_serverDescription = si.getDescription();
    }

    public String getHost()
    {
        return m_host;
    }

    public String getEndpoint()
    {
        return m_endpoint;
    }

    public String getServerDescription()
    {
        return m_serverDescription;
    }

    public String getProfileName()
    {
        return m_profileName;
    }

    public void setProfileName(String profileName)
    {
        // Null is stored as "", so getProfileName never returns null.
        if (profileName == null)
            profileName = "";
        m_profileName = profileName;
    }

    public boolean isObsolete()
    {
        // Obsolete when host or endpoint is missing
        String host = getHost();
        String endpoint = getEndpoint();
        // An entry built only from a description always reports true here.
        return (host == null || endpoint == null) ? true : false;
    }
}
