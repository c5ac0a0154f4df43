/*
 * Logs a client in to a server and keeps what the reply returns. push sends the login id, the
 * workstation GUID, the host name, the lower-cased user name and the already mangled password. pop
 * reads the server GUID, the client id, the user id, a LoginInfo and a raw byte array of product
 * codes. Every getter returns null or zero until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.LoginInfo;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;

public class CmdServerLogin extends CommandMacro {

  private int m_nLoginID;
  private GUID m_WorkstationID;
  private String m_UserName = null;
  private String m_hostName = null;
  private byte[] m_mangledPassword = null;
  private GUID m_ServerGuid;
  private GUID m_ClientID;
  private int m_nUserID;
  private LoginInfo m_loginInfo = null;
  private int[] m_productCodes = null;

  private static final CommandRoute m_route = new CommandRoute(0x10000000, 0, 14, "SRVR_CMD_SERVER_LOGIN"); // $NON-NLS-1$

  public GUID getServerGuid() {
    return m_ServerGuid;
  }

  public GUID getClientID() {
    return m_ClientID;
  }

  public int getUserID() {
    return m_nUserID;
  }

  public LoginInfo getLoginInfo() {
    return m_loginInfo;
  }

  public int[] getProductCodes() {
    return m_productCodes;
  }

  public CmdServerLogin(int nLoginID,
                        GUID workstationID,
                        String hostName,
                        String userName,
                        byte[] mangledPassword) {

    m_nLoginID = nLoginID;
    m_WorkstationID = workstationID;
    m_hostName = hostName;
    m_UserName = userName;
    m_mangledPassword = mangledPassword;
  }

  public boolean isRetrySupported() {
    return true;
  }

  public void push(Command cmd) throws IOException {

    cmd.writeInt(m_nLoginID);
    cmd.writeGUID(m_WorkstationID);
    cmd.writeString(m_hostName);
    // The user name is lower-cased before it is sent, so names that differ only in case arrive as
    // the same name. It must be non-null here.
    cmd.writeString(m_UserName.toLowerCase());
    cmd.writePassword(m_mangledPassword);
  }

  public void pop(Command cmd) throws IOException {

    m_ServerGuid = cmd.readGUID();
    m_ClientID = cmd.readGUID();
    m_nUserID = cmd.readInt();

    m_loginInfo = new LoginInfo();
    m_loginInfo.read(cmd);

    byte[] mangledCodes = cmd.readRaw();

    m_productCodes = new int[mangledCodes.length];
    // Masking with 0xFF reads each byte as unsigned, so a byte of -1 becomes code 255. An empty
    // array gives no codes.
    for (int nCode = 0; nCode < mangledCodes.length; nCode++)
      m_productCodes[nCode] = (int) (mangledCodes[nCode] & 0xFF);
  }

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
