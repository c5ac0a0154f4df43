/*
 * Fetches the list of hives configured on a server. The request has no body. pop reads a
 * count-prefixed list of hive records through readHiveInfoArray, and getHiveInfos returns the
 * result. The two readers are protected static, so subclasses can call them without an instance.
 */
package com.cylavan;



/**
 * Simple Server command containing a command to get the
 * multi-hive setup for a server.
 */
public class CmdGetHives extends CmdMacroServerCommand
{
  private HiveInfo[] m_hiveInfos;

  /**
   * Instance field initializers run after the superclass constructor returns, so
   * m_commandRouteFlag already holds the value set up by super(server, 0).
   */
  private final CommandRoute m_route = new CommandRoute( m_commandRouteFlag, 0, 115, "SRVR_COMMAND_GET_HIVES" );

  public CmdGetHives( Server server )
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
   * Returns the array of hive information objects.
   * 
   * @return the array of hive info structures.
   */
  public HiveInfo[] getHiveInfos()
  {
    // Null until pop has run.
    return m_hiveInfos;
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
   * Reads an array of HiveInfo objects from the command.
   */
  public void pop( Command cmd ) throws java.io.IOException
  {
    // Overwrites any earlier result, so a retried execute keeps only the last reply.
    m_hiveInfos = readHiveInfoArray( cmd );
  }

  /**
   * The CommandRoute for this command.
   */
  public CommandRoute getCommandRoute()
  {
    return m_route;
  }

  /**
   * Wire layout is a count followed by that many hive records. A zero count gives an empty array.
   */
  protected static HiveInfo[] readHiveInfoArray( Command cmd ) throws java.io.IOException
  {
    int count = cmd.readInt();
    // A negative count from the reply makes this allocation throw NegativeArraySizeException
    // before any record is read.
    HiveInfo[] hiveInfos = new HiveInfo[count];
    for( int i=0; i<count; ++i )
    {
      // Each call consumes exactly one record, so after the loop the stream sits just past the
      // last hive.
      hiveInfos[i] = readHiveInfoGuts( cmd );
    }

    return hiveInfos;
  }

  /**
   * Creates one new HiveInfo item.
   */
  protected static HiveInfo readHiveInfoGuts( Command cmd ) throws java.io.IOException
  {
    // These reads must follow the wire order: tag, type, five strings, expiry long, flags, port,
    // master flag. The factory below takes isMaster, port, expireDate and flags in a different
    // order.
    int     hiveTag           = cmd.readInt   ();
    int     hiveType          = cmd.readInt   ();
    String  hiveName          = cmd.readString();
    String  hiveDescription   = cmd.readString();
    String  hiveRoot          = cmd.readString();
    String  hiveServer        = cmd.readString();
    String  hiveUser          = cmd.readString();
    long    expireDate        = cmd.readLong  ();
    int     flags             = cmd.readInt   ();
    int     port              = cmd.readInt   ();
    boolean isMaster          = cmd.readBoolean();


    // Example: a record with expiry E, flags F, port P and master true is passed here as (...,
    // hiveUser, true, P, E, F).
    return new HiveInfo( hiveTag, hiveType, hiveName, hiveDescription, hiveRoot, hiveServer, hiveUser, isMaster, port, expireDate, flags);
  }

}
