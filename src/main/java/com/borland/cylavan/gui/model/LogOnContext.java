/*
 * Holds the settings for one client logon: the server, user name and password, two display flags,
 * and the authenticator, password chooser and error handler objects used during logon. Values are
 * filled in through the setters or taken from another context by the copy constructor. Nothing
 * here validates them, and every field starts as null or false.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ServerInfo;

/**
 * A class representing a client session logon context
 */
public class LogOnContext
{
   public LogOnContext()
   {
   }

   /**
    * Copies each field from source one by one, so the new context shares the same ServerInfo,
    * authenticator, chooser and handler objects rather than copies of them. A later setter call on
    * either context does not affect the other, but changes made inside those shared objects are
    * seen by both. A null source throws NullPointerException.
    */
   public LogOnContext(LogOnContext source)
   {
      m_info               = source.getServerInfo();
      m_username           = source.getUserName();
      m_password           = source.getPassword();
      m_alwaysShow         = source.isAlwaysShow();
      m_forceUserLogon     = source.isForceUserLogon();
      m_authenticator      = source.getAuthenticator();
      m_passwordChooser    = source.getPasswordChooser();
      m_handler            = source.getErrorHandler();
   }

   public ServerInfo         getServerInfo()      { return m_info; }
   public String             getUserName()        { return m_username; }
   public String             getPassword()        { return m_password; }
   public boolean            isAlwaysShow()       { return m_alwaysShow; }
   public boolean            isForceUserLogon()   { return m_forceUserLogon; }
   public PasswordAuthenticator  
                             getAuthenticator()   { return m_authenticator; }
   public PasswordChooser    getPasswordChooser() { return m_passwordChooser; }
   public ErrorHandler       getErrorHandler()    { return m_handler; }

   public void               setServerInfo( ServerInfo info )
                             { m_info = info; }
   public void               setUserName( String u )
                             { m_username = u; }
   public void               setPassword( String p )
                             { m_password = p; }
   public void               setAlwaysShow( boolean alwaysShow )
                             { m_alwaysShow = alwaysShow; }
   public void               setForceUserLogon( boolean forceUserLogon )
                             { m_forceUserLogon = forceUserLogon; }
   public void               setAuthenticator( PasswordAuthenticator auth )
                             { m_authenticator = auth; }
   public void               setPasswordChooser( PasswordChooser chooser )
                             { m_passwordChooser = chooser; }
   public void               setErrorHandler( ErrorHandler handler )
                             { m_handler = handler; }

   /**
    * Until the matching setter runs, the reference getters return null and the flag getters return
    * false.
    */
   private ServerInfo        m_info               = null;
   private String            m_username           = null;
   private String            m_password           = null;
   private boolean           m_alwaysShow         = false;
   private boolean           m_forceUserLogon     = false;
   private PasswordAuthenticator
                             m_authenticator      = null;
   private PasswordChooser   m_passwordChooser    = null;
   private ErrorHandler      m_handler            = null;
}
