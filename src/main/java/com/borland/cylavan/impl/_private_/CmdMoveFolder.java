/*
 * Moves a folder under a new parent within the project. The constructor binds the command to the
 * new parent's server and view. push describes the move as repository ID, source view ID and
 * configuration, then old parent, folder and new parent item IDs, and a final false flag; nothing
 * is read back.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdMoveFolder extends CmdMacroProjectSpecificCommand
{
   private Server  m_server ;
   private Folder  m_folder ;
   private Folder  m_newParentFolder ;


   public static final CommandRoute m_route =
      new CommandRoute( Integer.MIN_VALUE, 0,
                        10025, "PROJ_CMD_MOVE_FOLDER"
                      );

   public CmdMoveFolder( Folder folder, Folder newParentFolder)
   {
      // The session and view session come from the destination folder, while push takes the view
      // details from the moved folder.
      super(newParentFolder.getServer(),newParentFolder.getView());

      m_server            = newParentFolder.getServer() ;
      m_folder            = folder ;
      m_newParentFolder   = newParentFolder ;
   }

   public CommandRoute getCommandRoute()
   {
      return m_route ;
   }

   public boolean isRetrySupported()
   {
           return isRetrySupportedForEditCommand() ;
   }

   public void push( Command a_command ) throws IOException
   {
      View fromView = m_folder.getView() ;

      a_command.writeGUID( m_folder.getServer().getRepositoryID() );
      a_command.writeInt( fromView.getViewID() );
      fromView.getConfiguration().writeGuts(a_command);
      // The moved folder must have a parent folder, since that parent's item ID is written as the
      // old location.
      a_command.writeInt( m_folder.getParentFolder().getItemID() );
      a_command.writeInt( m_folder.getItemID() );
      a_command.writeInt( m_newParentFolder.getItemID() );
      a_command.writeBoolean( false );
   }

   public void pop( Command a_command ) throws IOException
   {
          // nothing returned from command
   }

}
