/*
 * Asks the server to add a view. It sends the view's settings in a fixed order and reads back the
 * new view's ID, which getID returns; the ID is -1 until pop has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class View_Cmd_Create extends CommandMacro {
    //================================================================================
    //  Data
    //================================================================================
    boolean m_bIsVariantView;
    boolean m_bIsROView;
    String m_name;
    String m_description;
    int m_nRootFolderID;
    String m_defaultWorkingFolder;
    ViewConfiguration m_baseConfig;
    boolean m_bIsFixed;
    boolean m_bIsBranched;
    boolean m_bUnused = false;
    int m_nID = -1;
    /**
     * One route shared by all instances.
     */
    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 0x276B, "PROJ_CMD_ADD_VIEW");
    //================================================================================
    //  Result property
    //================================================================================
    public int getID() {
        return m_nID;
    }
    
    //================================================================================
    //  Construction
    //================================================================================
    public View_Cmd_Create(boolean bIsVariantView, boolean bIsROView, String name, String description, int nRootFolderID, String defaultWorkingFolder, ViewConfiguration baseConfig, boolean bIsFixed, boolean bIsBranched) {
        super();
        m_bIsVariantView = bIsVariantView;
        m_bIsROView = bIsROView;
        m_name = name;
        m_description = description;
        m_nRootFolderID = nRootFolderID;
        m_defaultWorkingFolder = defaultWorkingFolder;
        m_baseConfig = baseConfig;
        m_bIsFixed = bIsFixed;
        m_bIsBranched = bIsBranched;
    }
    
    //================================================================================
    //  CommandMacro overrides
    //================================================================================
    public boolean isRetrySupported() {
        // Retry follows the base class rule for editing commands.
        return isRetrySupportedForEditCommand();
    }
    
    /**
     * The write order is the request layout. The base configuration writes itself between the
     * working folder and the fixed and branched flags, so m_baseConfig must not be null.
     */
    public void push(Command cmd) throws IOException {
        cmd.writeBoolean(m_bIsVariantView);
        cmd.writeBoolean(m_bIsROView);
        cmd.writeString(m_name);
        cmd.writeString(m_description);
        cmd.writeInt(m_nRootFolderID);
        cmd.writeString(m_defaultWorkingFolder);
        m_baseConfig.writeGuts(cmd);
        cmd.writeBoolean(m_bIsFixed);
        cmd.writeBoolean(m_bIsBranched);
        cmd.writeBoolean(m_bUnused);
    }
    
    /**
     * The reply carries only the new view's ID.
     */
    public void pop(Command cmd) throws IOException {
        m_nID = cmd.readInt();
    }
    
    public CommandRoute getCommandRoute() {
        return m_route;
    }
}
