/*
 * Adds and removes listeners whose only method is setOKEnabled.
 */
package com.borland.cylavan.admintool.logon;

public interface OkEnabler
{
    public void addOkEnablerListener(OkEnablerListener v);
    public void removeOkEnablerListener(OkEnablerListener v);
}
