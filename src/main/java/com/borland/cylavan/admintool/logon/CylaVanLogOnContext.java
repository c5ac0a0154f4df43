package com.borland.cylavan.admintool.logon;

import com.cylavan.ServerInfo;

import java.awt.Component;

/**
 *  Specialized subclass of LogOnContext that uses the
 *  CylaVan-specific versions of the handler classes.
 */
public class CylaVanLogOnContext extends LogOnContext
{
    /**
     * Sets the server info, then gives the authenticator, password chooser and error handler the
     * same parent component.
     */
    public CylaVanLogOnContext( ServerInfo cylaVanServerInfo, Component parent )
    {
        setServerInfo( cylaVanServerInfo );

        // Instantiate new version of abstract classes
        setAuthenticator( new CylaVanAuthenticator( parent ) );
        setPasswordChooser( new CylaVanPasswordChooser( parent ) );
        setErrorHandler( new ErrorHandlerImpl( parent ) );
    }
}
