/*
 * Implements GroupMarshaller for one Server. Each operation delegates to the GroupAccount itself:
 * reading builds a new account bound to that server and fills it from the Command, writing
 * serializes an existing account, and setGroupID assigns an ID.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.GroupAccount;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.pickle.GroupMarshaller;

import java.io.IOException;

public class GroupAccountMarshaller implements GroupMarshaller {

  // -------------------------------------------------------------------------
  //  Instance variables
  // -------------------------------------------------------------------------

  public Server m_server;

  // -------------------------------------------------------------------------
  //  Constructor
  // -------------------------------------------------------------------------

  public GroupAccountMarshaller(Server server) {
    m_server = server;
  }

  // -------------------------------------------------------------------------
  //  GroupMarshaller implementation
  // -------------------------------------------------------------------------

  public void setGroupID(int gid, GroupAccount g) {
    g.setID(gid);
  }
  public GroupAccount readGroupAccount(Command c) throws IOException {
    // The account is created with the stored server before readGuts fills it, so m_server must be
    // set by the constructor beforehand.
    GroupAccount pv = new GroupAccount(m_server);
    pv.readGuts(c);
    return(pv);
  }
  public void writeGroupAccount(Command c, GroupAccount pv) throws IOException {
    pv.writeGuts(c);
  }

}
