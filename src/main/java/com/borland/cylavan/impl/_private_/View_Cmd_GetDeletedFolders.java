/*
 * Lists folders deleted within a view, with an optional begin time and end time. Each bound is
 * sent as an OA-time double, or 0.0 when it is unset. The reply becomes Folder objects marked
 * deleted, plus a parallel array of parent IDs. Both result arrays stay null when the reply count
 * is zero or negative.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

public class View_Cmd_GetDeletedFolders extends CmdMacroProjectSpecificCommand {
    //================================================================================
    //      Data
    //================================================================================
    private int[] m_parentIDs = null;
    private Folder[] m_folders = null;
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 0x272B, "PROJ_CMD_GET_DELETED_FOLDERS");
    private View m_view = null;
    /**
     * 0.0 stands for no bound and is sent unchanged.
     */
    private double m_beginTime = 0.0;
    private double m_endTime = 0.0;
    //================================================================================
    //      Result properties
    //================================================================================
    public int[] getParentIDs() {
        return m_parentIDs;
    }
    public Folder[] getDeletedFolders() {
        return m_folders;
    }
    //================================================================================
    //      Construction
    //================================================================================
    public View_Cmd_GetDeletedFolders(View view) {
        super(view.getServer(), view);
        m_view = view;
    }
    /**
     * A null beginTime leaves the bound at 0.0; the three-argument constructor treats endTime the
     * same way.
     */
    public View_Cmd_GetDeletedFolders(View view, DateTime beginTime) {
        this(view);
        if (beginTime != null) m_beginTime = beginTime.toOATime();
    }
    public View_Cmd_GetDeletedFolders(View view, DateTime beginTime, DateTime endTime) {
        this(view, beginTime);
        if (endTime != null) { 
            m_endTime = endTime.toOATime();
        }
    }
    //================================================================================
    //      CommandMacro primitives
    //================================================================================
    public boolean isRetrySupported() {
        // Retry is always allowed, unlike the create and delete commands, which use the editing
        // rule.
        return true;
    }
    public void push(Command cmd) throws IOException {
        cmd.writeDouble(m_beginTime);
        cmd.writeDouble(m_endTime);
    }
    /**
     * Each record is read as item ID, name, deleted time, deleting user ID, then parent ID,
     * matching the reply layout. A count of 2 fills two folders, with m_parentIDs[i] holding the
     * parent of m_folders[i].
     */
    public void pop(Command cmd) throws IOException {
        int count = cmd.readInt();
        if (count > 0) {
            m_folders = new Folder[count];
            m_parentIDs = new int[count];
            Server svr = m_view.getServer();
            for (int i=0; i<count; i++) {
                Folder folder = svr.newFolder(svr, m_view);
                // The cast lets replica values be set directly and assumes the server's folders
                // are TypedResourceImpl.
                TypedResourceImpl fp = (TypedResourceImpl)folder;
                
                fp.setItemID(cmd.readInt());
                fp.initializeReplicaValue("Name", cmd.readString());
                fp.markDeleted(true, false);
                fp.initializeReplicaValue("ItemDeletedTime", DateTime.fromOATime(cmd.readDouble()));
                fp.initializeReplicaValue("ItemDeletedUserID", new Integer(cmd.readInt()));
                
                m_folders[i] = folder;
                m_parentIDs[i] = cmd.readInt();
            }
        }
    }
    public CommandRoute getCommandRoute() {
        return m_route;
    }
}
