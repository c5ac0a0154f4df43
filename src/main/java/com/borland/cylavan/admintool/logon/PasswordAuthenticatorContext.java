package com.borland.cylavan.admintool.logon;

import com.cylavan.ServerInfo;

/**
 * Contextual information when requesting a log on.
 * This object is passed to a <code>PasswordAuthenticator</code> when
 * requesting valid log on information.
 */
public class PasswordAuthenticatorContext
{
    private ServerInfo m_info;
    private String m_userName;
    private String[] m_allNames;

    /**
     * Create a basic PasswordAuthenticatorContext using only the
     * <code>ServerInfo</code> connection object.  The <code>userName</code>
     * and <code>allNames</code> components are set to null.
     */
    public PasswordAuthenticatorContext(ServerInfo info)
    {
        // Info-only form: the user name and name list are null.
        this(info, null, null);
    }

    /**
     * Create a PasswordAuthenticatorContext using initial data.
     * @param info the connection info object; must not be null.
     * @param userName the name of the user; may be null.
     * @param allNames all of the discovered user names for the
     * associated soft authentication rules.
     */
    public PasswordAuthenticatorContext(ServerInfo info, 
                                        String userName, 
                                        String[] allNames)
    {
        m_info = info;
        m_userName = userName;
        // The array is stored as given, so later changes the caller makes to it show here.
        m_allNames = allNames;
    }

    /**
     * Sets the <code>ServerInfo</code> object for the next log on.
     */
    public void setServerInfo(ServerInfo info)
    {
        // The setters let one context be reused for the next log-on.
        m_info = info;
    }

    /**
     * @return the <code>ServerInfo</code> object associated with the
     * next log on.
     */
    public ServerInfo getServerInfo()
    {
        return m_info;
    }

    /** 
     * Sets the <code>userName</code> value; may be null.
     */
    public void setUserName(String userName)
    {
        m_userName = userName;
    }

    /**
     * @return the user name; may be null.
     */
    public String getUserName()
    {
        return m_userName;
    }

    /** 
     * Sets the full list of matching user names for this session;
     * may be null.
     */
    public void setAllNames(String[] allNames)
    {
        m_allNames = allNames;
    }

    /**
     * @return the list of all names associated with this session;
     * may be null.
     */
    public String[] getAllNames()
    {
        // Returns the stored array itself, so changes made through it alter this context.
        return m_allNames;
    }
}
