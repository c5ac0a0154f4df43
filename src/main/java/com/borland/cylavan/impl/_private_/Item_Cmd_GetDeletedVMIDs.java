/*
 * Asks the server for the deleted items of the given folders, sending the base folder list
 * followed by a time window, and handles the reply as Item_Cmd_GetVMIDs does. Each new item it
 * creates is passed to markDeleted with true as the first argument instead of false.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.ItemUpdateListener;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;
import java.util.Vector;

public class Item_Cmd_GetDeletedVMIDs extends Item_Cmd_GetVMIDs
{
      /**
       * Start and end of the window, as values from DateTime.toOATime.
       */
      private double m_beginTime = 0;
      private double m_endTime   = 0;

    private final static CommandRoute m_route = new CommandRoute(0x80000000, 524288,
                                                                 2008, "PROJ_CMD_GET_FOLDER_DELETED_ITEMS");

    public static void execute(Server server, View view, String typeName, Vector vec, DateTime beginTime, DateTime endTime, ItemUpdateListener listener)
    {
        Item_Cmd_GetDeletedVMIDs cmd = new Item_Cmd_GetDeletedVMIDs(server, view, typeName, vec, beginTime, endTime, listener);
        cmd.m_beginTime = beginTime.toOATime();
        cmd.execute();
    }
    protected Item_Cmd_GetDeletedVMIDs(Server server, View view, String typeName, Vector vec, DateTime beginTime, DateTime endTime, ItemUpdateListener listener)
    {
        super(server, view, typeName, vec, listener);

        m_beginTime = beginTime.toOATime();
        m_endTime   = endTime.toOATime();
    }
    public void push(Command cmd) throws IOException
    {
        super.push(cmd);
        // The times follow the folder list written by super.push, begin before end.
        cmd.writeDouble(m_beginTime);
        cmd.writeDouble(m_endTime);
    }
    public void pop(Command cmd) throws IOException
    {
        super.pop(cmd);
    }
    protected void markDeleted(Item item)
    {
        item.markDeleted(true, false);
    }
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
