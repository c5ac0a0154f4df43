package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

/**
 * Simple Server command containing a command to get additional license information
 * from the server.
 */
public class CmdGetLicenseUsage extends CommandMacro
{
  private byte[] m_formatted;
  private byte[] m_encrypted;

  private static final CommandRoute m_route = new CommandRoute(
    1073741824,
    0,
    1023,
    "SRVR_CMD_GET_USAGE_DATA"
  );


  /**
   * Retry is allowed if connection fails.
   * 
   * @return <code>true</code>
   */
  public boolean isRetrySupported()
  {
    return true;
  }

  /**
   * Returns the license usage information as a byte array which is formatted
   * for reading.
   * 
   * @return byte array containing the formatted info
   */
  public byte[] getFormattedInfo()
  {
    // Null until pop has run.
    return m_formatted;
  }

  /**
   * Returns the license usage information as an encrypted byte array.
   * 
   * @return byte array containing the encrypted bytes.
   */
  public byte[] getEncrytpedInfo()
  {
    return m_encrypted;
  }

  /**
   * Overrides Command method but is a no-op for this implementation
   */
  public void push( Command cmd ) throws java.io.IOException
  {
    // The request has no arguments.
    ;
  }

  /**
   * Reads bytes from the connection.
   */
  public void pop( Command cmd ) throws java.io.IOException
  {
    // The two blobs arrive in a fixed order, formatted first and encrypted second. Swapping these
    // reads would exchange the two results.
    m_formatted = cmd.readBlob();
    m_encrypted = cmd.readBlob();
  }

  /**
   * @return CommandRoute for this command.
   */
  public CommandRoute getCommandRoute()
  {
    return m_route;
  }
}
