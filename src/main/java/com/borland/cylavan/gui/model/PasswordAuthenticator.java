package com.borland.cylavan.gui.model;

/**
 * This class provides a hook for the application to get login credentials.
 * This interface will be called for example immediately before a server connection 
 * is to attempted.  If the result from this request is null, then we will immediately
 * fail the server connection attempt (e.g. for a dongle login)
 *
 */
public interface PasswordAuthenticator {
    /**
     * A null result fails the connection attempt at once; the context carries the server and any
     * known user names.
     */
    public PasswordAuthentication getPasswordAuthentication(PasswordAuthenticatorContext context);
}
