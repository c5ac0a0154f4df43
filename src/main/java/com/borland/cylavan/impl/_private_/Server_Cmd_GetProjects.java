/*
 * Fetches the server's project list as parallel arrays of names and IDs, and merges it into a
 * Project_CacheRefCollection. execute builds the command and runs it on the server's connection
 * and session. pop reads the reply, updates the collection's existing references first and then
 * adds any further projects.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Server_Cmd_GetProjects extends CommandMacro
{
   /**
    * Shared by every instance; the route names the server command SRVR_CMD_GET_PROJECT_LIST.
    */
   private static final CommandRoute m_route =
      new CommandRoute(
            1073741824,
            0,
            1001,
            "SRVR_CMD_GET_PROJECT_LIST");
   private Project_CacheRefCollection m_projects = null;


   /**
    * The two trailing zeros are passed unchanged to CommandMacro.execute; the results reach
    * projects through pop.
    */
   public static void execute(
         Server server
       , Project_CacheRefCollection projects)
   {
      Server_Cmd_GetProjects command = new Server_Cmd_GetProjects(projects);
      command.execute(
            server.useConnection()
            , server.getSession().getID()
            , 0
            , 0 );
   }

   public Server_Cmd_GetProjects(Project_CacheRefCollection projects)
   {
      m_projects = projects;
   }

   public boolean isRetrySupported()
   { return true; }

   /**
    * Nothing is written, so the request carries no arguments of its own.
    */
   public void push(Command cmd) { }

   public void pop(Command cmd)
      throws IOException
   {
      // Names are read before IDs, and this order must match the reply layout because both come
      // from the same stream.
      String[] names  = cmd.readStringArray();
      int[] ids       = cmd.readIntArray();

      // The two arrays are paired by index, so a length mismatch is treated as an internal error.
      if (ids.length != names.length)
         Assert.internalError("Server_Cmd_GetProjects");

      // Create and set a map of projectIDs to names
      //
      Hashtable nameMap = new Hashtable();
      // If an ID appears twice, the map keeps the last name read for it.
      for (int tmp=0; tmp < ids.length; tmp++)
         nameMap.put(new Integer(ids[tmp]), names[tmp]);

      // 1st step: update any existing references
      //
      Vector toBeReget = m_projects.getRefs();
      // Names are looked up by ID through nameMap rather than by names[tmp], so each name stays
      // with its ID even if this call changes the order of ids.
      Project_Cache.resolveReferencesToIDs(toBeReget, ids, null);

      int tmp = 0;
      // Requires toBeReget.size() <= ids.length. For example, with 2 existing references and 5
      // IDs, slots 0 and 1 are updated here and the loop below adds ids[2] to ids[4].
      for ( ; tmp < toBeReget.size(); tmp++) {
         int id = ids[tmp];
         String name = (String)nameMap.get(new Integer(id));
         m_projects.updateProject(tmp, id, name);
      }
      // 2nd step: add any newly retrieved references
      //
      for (tmp=toBeReget.size(); tmp < ids.length; tmp++) {
         int id = ids[tmp];
         String name = (String)nameMap.get(new Integer(id));
         m_projects.addProject(id, name);
      }
   }

   public CommandRoute getCommandRoute()
   { return m_route; }

}
