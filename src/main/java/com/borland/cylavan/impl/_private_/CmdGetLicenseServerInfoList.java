package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.BLSLicenseInfo;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

/**
 * Simple Server command containing a command to get license list information from
 * the server.
 */
public class CmdGetLicenseServerInfoList extends CmdMacroServerCommand
{
  private BLSLicenseInfo[] m_licenseInfos;

  /**
   * Instance field initializers run after the superclass constructor, so m_commandRouteFlag is
   * already set by super(server, 0).
   */
  private final CommandRoute m_route = new CommandRoute( m_commandRouteFlag, 0, 2061, "SRVR_CMD_GET_LICENSE_SERVER_INFO_LIST" );

  public CmdGetLicenseServerInfoList( Server server )
  {
    super( server, 0 );
  }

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
   * Returns the array of license information objects.
   * 
   * @return the array of license info structures.
   */
  public BLSLicenseInfo[] getLicenseInfos()
  {
    // Null until pop has run.
    return m_licenseInfos;
  }

  /**
   * Overrides Command method but is a no-op for this implementation.
   */
  public void push( Command cmd ) throws java.io.IOException
  {
    // nop
    ;
  }

  /**
   * Reads an array of BLSLicenseInfo objects from the command.
   */
  public void pop( Command cmd ) throws java.io.IOException
  {
    m_licenseInfos = readBLSLicenseInfoArray( cmd );
  }

  /**
   * The CommandRoute for this command.
   */
  public CommandRoute getCommandRoute()
  {
    return m_route;
  }

  /**
   * Wire layout is a count followed by that many license records. A zero count gives an empty
   * array.
   */
  protected static BLSLicenseInfo[] readBLSLicenseInfoArray( Command cmd ) throws java.io.IOException
  {
    int count = cmd.readInt();
    BLSLicenseInfo[] licenseInfos = new BLSLicenseInfo[count];
    for( int i=0; i<count; ++i )
    {
      licenseInfos[i] = readBLSLicenseInfoGuts( cmd );
    }

    return licenseInfos;
  }

  /**
   * Creates one new BLSLicenseInfo item.
   */
  protected static BLSLicenseInfo readBLSLicenseInfoGuts( Command cmd ) throws java.io.IOException
  {
    // Each record is an int type ID followed by a string type name, read in that order.
    int     typeID          = cmd.readInt();
    String  typeName        = cmd.readString();

    return cmd.getServer().newBLSLicenseInfo( typeID, typeName );
  }

}
