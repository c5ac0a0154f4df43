/*
 * Sends a folder ID and a project ID string under FILE_CMD_READ_VSS_ARCHIVES, then reads back a
 * list of file names followed by an error flag. Retry follows the edit-command rule.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class File_CmdReadVSSArchives extends CmdMacroComponentSpecificCommand
{

  public File_CmdReadVSSArchives(Server server, View view, int componentID, int folderID, String vssProjectID)
  {
    super(server, view, componentID);
    m_folderID = folderID;
    m_vssProjectID = vssProjectID;
  }

  public boolean isRetrySupported() 
    { return isRetrySupportedForEditCommand(); }

  public boolean isOK()
  {
    return !m_bError;
  }

  /**
   * Returns the array read in pop, not a copy; it is null before pop runs.
   */
  public String[] getFileNames()
  {
    return m_fileNames;
  }

  public void push(Command cmd)
    throws IOException
  {
    cmd.writeInt(m_folderID);
    cmd.writeString(m_vssProjectID);
  }

  public void pop(Command cmd)
    throws IOException
  {
    // The names come before the error flag in the reply, so the flag must be read second.
    m_fileNames = cmd.readStringArray();
    m_bError = cmd.readBoolean();
  }            
  
  private int m_folderID;
  private String m_vssProjectID;

  private String[] m_fileNames;

  private boolean m_bError;
  
  public CommandRoute getCommandRoute() { return m_route; }
  private final CommandRoute m_route =new CommandRoute(Integer.MIN_VALUE, 0, 10135, "FILE_CMD_READ_VSS_ARCHIVES");    
}
