/*
 * Declares one callback, setOKEnabled, taking an enable flag.
 */
package com.borland.cylavan.admintool.logon;

public interface OkEnablerListener
{
    public void setOKEnabled(boolean v);
}
