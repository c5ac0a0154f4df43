/*
 * Asks the server for the encryption level it requires and turns it into an EncryptionAlgorithm.
 * push sends nothing, and pop reads one int and maps it through EncryptionLevel.
 * getEncryptionAlgorithm returns null until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.EncryptionAlgorithm;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.EncryptionLevel;

import java.io.IOException;

public class CmdRequiredEncryption extends CommandMacro {

  private EncryptionAlgorithm m_algid = null;
  private static final CommandRoute m_route =
    new CommandRoute(0x10000000, 0, 2, "SRVR_CMD_GET_REQUIRED_ENCRYPTION_LEVEL");

  public EncryptionAlgorithm getEncryptionAlgorithm() {
    return m_algid;
  }

  /**
   * The request carries no arguments and changes nothing here, and it is always reported
   * retryable.
   */
  public boolean isRetrySupported() {
    return true;
  }

  public void push(Command cmd) throws IOException {}

  public void pop(Command cmd) throws IOException {

    int reqEncrLevel = cmd.readInt();
    m_algid = EncryptionLevel.getEncryptionAlgorithm(reqEncrLevel);
  }

  public CommandRoute getCommandRoute() {
    return m_route;
  }
}
