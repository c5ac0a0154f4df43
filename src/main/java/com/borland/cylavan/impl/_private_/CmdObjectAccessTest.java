/*
 * Asks the server whether the given permissions are granted on one object of a class, using the
 * server and view passed to the base class. push sends the object ID, class ID and permission
 * value, and pop stores the single boolean answer in m_granted.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

/**
 * @exclude
 */
public class CmdObjectAccessTest
   extends CmdMacroProjectSpecificCommand
{
   private int             m_classID = -1;
   private int             m_objectID = -1;
   private int             m_permissions = -1;

   public boolean          m_granted;

   public boolean isRetrySupported()
   { return true; }

   public void push( Command cmd ) throws IOException {
      // The object ID goes first on the wire, unlike its position in the constructor's parameter
      // list.
      cmd.writeInt( m_objectID );
      cmd.writeInt( m_classID );
      cmd.writeInt( m_permissions );
   }

   public void pop( Command cmd ) throws IOException {
      m_granted = cmd.readBoolean();
   }

   public CommandRoute getCommandRoute()
   { return m_route; }

   //
   // Construction
   //

   public CmdObjectAccessTest( Server server, View view, int classID, int objectID, int permissions ) {
      super( server, view );

      m_classID = classID;
      m_objectID = objectID;
      m_permissions = permissions;
   }

   //
   // Internal data
   //

   private static final CommandRoute m_route = new CommandRoute(
      (int)0x80000000L,
      0x00000<<16,
      10038,
      "PROJ_CMD_OBJECT_ACCESS_TEST" );
}
