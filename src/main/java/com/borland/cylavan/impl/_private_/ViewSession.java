/*
 * Holds one open project view session on the server. init opens it using the logon session,
 * project, view and view configuration, and keeps the returned connect ID. terminate closes it
 * with the same IDs. The alive, compression and encryption flags are only stored here.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;

public class ViewSession
{
  private Server m_Server;
  private int    m_ConnectID;
  private boolean m_Encrypt;
  private boolean m_Compress;
  private boolean m_Alive = false;

  public void init(Server server, View v)
  {
    if (server.getSession() == null)
    {
      // Opening needs a logon session, because its ID is sent with the open command.
      throw new IllegalStateException(Res.getString(Res.LOGON_REQUIRED));
    }
    Project_Cmd_Open cmd = new Project_Cmd_Open(server,
                                                server.getSession().getID(),
                                                v.getProject().getID(),
                                                v.getViewID(),
                                                v.getConfiguration());

    cmd.execute();
    setID(cmd.getConnectID());
    m_Alive = true;
  }

  public ViewSession(Server server, View v)
  {
    setServer(server);
    // Only this constructor records the server. init uses the server it is given, while terminate
    // uses the recorded one.
    init(server, v);
  }

  public ViewSession()
  {
    this.m_ConnectID = 0;
  }

  public boolean isAlive() { return m_Alive; }

  public void    setAlive(boolean a) { m_Alive = a; }

  public boolean isCompressionRequired() { return m_Compress; }

  public void setCompressionRequired(boolean comp)
  {
    m_Compress = comp;
  }


  public boolean isEncryptionRequired() { return m_Encrypt; }

  public void setEncryptionRequired(boolean enc)
  {
    m_Encrypt = enc;
  }

  public int getID() { return m_ConnectID; }

  public void setID(int id)
  {
    m_ConnectID = id;
  }

  public Server getServer()
  {
    return m_Server;
  }

  private void setServer(Server s)
  {
    m_Server = s;
  }

  public void terminate()
  {
    // The session is marked not alive before the close command runs, so it stays marked closed
    // even if that command fails.
    m_Alive = false;
    Project_Cmd_Close cmd = new Project_Cmd_Close( getServer().getSession().getID(), getID() );
    cmd.execute(getServer().useConnection(), getServer().getSession().getID(), getID(), 0);
  }

  public String toString()
  {
    StringBuffer s = new StringBuffer(200);
    s.append( super.toString() + ": " );
    s.append( "ID=" + getID() );
    s.append( ", isEncryptionRequired=" + isEncryptionRequired() );
    s.append( ", isCompressionRequired=" + isCompressionRequired() );
    s.append( ", isAlive=" + isAlive() );
    return s.toString();
  }
}
