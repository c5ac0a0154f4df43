package com.borland.cylavan.admintool.logon;

/**
 * Interface presented to be able to 
 * get the password information during the log on method.
 */
public interface PasswordAuthenticator 
{
    /**
     * Given the server and any known user names, returns the credentials to use.
     */
    public PasswordAuthentication getPasswordAuthentication(PasswordAuthenticatorContext ctx);
}
