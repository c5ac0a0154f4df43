/*
 * Forwards each call unchanged to the Server given at construction, exposing only command time,
 * command user ID, import mode and user-context switching; it keeps no other state.
 */
package com.borland.cylavan.impl;

public final class ImportUtility
{
    public ImportUtility(Server server)
    {
        m_server = server;
    }

    public void setCommandTime(double when)
    {
        m_server.setCommandTime(when);
    }

    public void setCommandUserID(int id)
    {
        m_server.setCommandUserID(id);
    }

    public void enableImportMode()
    {
        m_server.enableImportMode();
    }

    public void switchUserContext(int userid)
    {
        m_server.switchUserContext(userid);
    }

    private Server m_server;
}
