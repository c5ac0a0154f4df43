/*
 * Holds the result of one password request: a user name, a password and a set-credentials flag.
 * All three are set once by the constructor and can only be read afterwards, because the class has
 * no setters.
 */
package com.borland.cylavan.admintool.logon;

/**
 * Holder of the values returned from a password authenticator.
 */
public class PasswordAuthentication
{
    private String m_password;
    private String m_userName;
    private boolean m_isSetCredentials;


    public PasswordAuthentication(String userName,
                                  String password,
                                  boolean isSetCredentials)
    {
        m_userName = userName;
        m_password = password;
        m_isSetCredentials = isSetCredentials;
    }

    public String getPassword()
    {
        return m_password;
    }
    public String getUserName()
    {
        return m_userName;
    }
    public boolean isSetCredentialsOn()
    {
        return m_isSetCredentials;
    }
}
