/*
 * Holds the settings for one log on in mutable fields: the server info, the user name and
 * password, two flags, and three callback objects for authenticating, choosing a password and
 * handling errors. Every field starts as null or false and changes only through its setter. No
 * method checks or combines the values, so callers fill in what they need before passing the
 * context on.
 */
package com.borland.cylavan.admintool.logon;

import com.cylavan.ServerInfo;

public class LogOnContext {
    private ServerInfo m_info = null;
    private String m_username = null;
    private String m_password = null;
    private boolean m_alwaysShow = false;
    private boolean m_forceUserLogon = false;
    private PasswordAuthenticator m_authenticator = null;
    private PasswordChooser m_passwordChooser = null;
    private ErrorHandler m_handler = null;

    public LogOnContext() {
    }

    /**
     * Copies each field through the getters of ctx. The object fields are copied as references, so
     * afterwards both contexts share the same ServerInfo, authenticator, chooser and handler. A
     * null ctx throws NullPointerException at the first getter call.
     */
    public LogOnContext(LogOnContext ctx) {
        m_info = ctx.getServerInfo();
        m_username = ctx.getUserName();
        m_password = ctx.getPassword();
        m_alwaysShow = ctx.isAlwaysShow();
        m_forceUserLogon = ctx.isForceUserLogon();
        m_authenticator = ctx.getAuthenticator();
        m_passwordChooser = ctx.getPasswordChooser();
        m_handler = ctx.getErrorHandler();
    }

    public ServerInfo getServerInfo() {
        return m_info;
    }

    public void setServerInfo(ServerInfo info) {
        m_info = info;
    }

    public String getUserName() {
        return m_username;
    }

    public void setUserName(String username) {
        m_username = username;
    }

    public String getPassword() {
        return m_password;
    }

    public void setPassword(String password) {
        m_password = password;
    }

    public boolean isAlwaysShow() {
        return m_alwaysShow;
    }

    public void setAlwaysShow(boolean alwaysShow) {
        m_alwaysShow = alwaysShow;
    }

    public boolean isForceUserLogon() {
        return m_forceUserLogon;
    }

    public void setForceUserLogon(boolean forceUserLogon) {
        m_forceUserLogon = forceUserLogon;
    }

    public PasswordAuthenticator getAuthenticator() {
        return m_authenticator;
    }

    public void setAuthenticator(PasswordAuthenticator authenticator) {
        m_authenticator = authenticator;
    }

    public PasswordChooser getPasswordChooser() {
        return m_passwordChooser;
    }

    public void setPasswordChooser(PasswordChooser passwordChooser) {
        m_passwordChooser = passwordChooser;
    }

    public ErrorHandler getErrorHandler() {
        return m_handler;
    }

    public void setErrorHandler(ErrorHandler handler) {
        m_handler = handler;
    }
}
