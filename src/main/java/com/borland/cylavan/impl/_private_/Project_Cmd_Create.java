/*
 * Command that creates a project: push writes the name, view configuration, settings and the whole
 * folder tree, and pop reads back the connection ID, component GUIDs and new project ID for the
 * getters. The folder tree is flattened depth-first into parallel lists of names and child counts.
 * Retry follows CommandMacro's rule for edit commands.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Folder;
import com.borland.cylavan.impl.ViewConfiguration;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Vector;

public class Project_Cmd_Create extends CommandMacro
{
    GUID        m_ClientID;
    String      m_ProjectName;
    int         m_nViewID;
    ViewConfiguration m_Config;
    String      m_Description;
    int         m_nCompaction = 0;
    int         m_nEncryption = 0;
    boolean     m_bUseMail = false;
    String      m_RootDirectory;
    int         m_nProjectType = 0;
    String      m_ConfigSource1;
    String      m_ConfigSource2;
    Folder      m_FolderTree;
    
    int         m_nConnectID;
    GUID[]      m_ComponentGuids;
    int         m_ID;

    /**
     * This and the next two getters hold 0 or null until pop has read the reply.
     */
    public int getConnectID()
    {
        return m_nConnectID;
    }
    public GUID[] getComponentGuids()
    {
        return m_ComponentGuids;
    }
    public int getProjectID()
    {
        return m_ID;
    }

    public Project_Cmd_Create( GUID     ClientID,
                                String  ProjectName, 
                                int     nViewID,
                                ViewConfiguration Config,
                                String  Description,
                                int     nCompaction,
                                int     nEncryption,
                                boolean bUseMail,
                                String  RootDirectory,
                                int     nProjectType,
                                String  ConfigSource1,
                                String  ConfigSource2,
                                Folder  FolderTree )
    {
        m_ClientID = ClientID;
        m_ProjectName = ProjectName;
        m_nViewID = nViewID;
        m_Config = Config;
        m_Description = Description;
        m_nCompaction = nCompaction;
        m_nEncryption = nEncryption;
        m_bUseMail = bUseMail;
        m_RootDirectory = RootDirectory;
        m_nProjectType = nProjectType;
        m_ConfigSource1 = ConfigSource1;
        m_ConfigSource2 = ConfigSource2;
        m_FolderTree = FolderTree;
    }
    public boolean isRetrySupported()
    {
        return isRetrySupportedForEditCommand();
    }
    /**
     * Field order is the request layout; reordering or dropping a write shifts every later field.
     */
    public void push( Command com ) throws IOException
    {
        com.writeGUID( m_ClientID );
        com.writeString( m_ProjectName );
        com.writeInt( m_nViewID );
        m_Config.writeGuts( com );
        com.writeBoolean( true );    //  not sure what this is
        com.writeString( m_Description );
        com.writeInt( m_nCompaction );
        com.writeInt( m_nEncryption );
        com.writeBoolean( m_bUseMail );
        com.writeString( m_RootDirectory );
        com.writeInt( m_nProjectType );
        com.writeString( m_ConfigSource1 );
        com.writeString( m_ConfigSource2 );
        
        Vector      folderNames = new Vector();
        Vector      childCounts = new Vector();
        
        // Pre-order example: root R with children A and B, where A has one child C, gives names R,
        // A, C, B and counts 2, 1, 0, 0.
        getNamesAndCounts(m_FolderTree, folderNames, childCounts);
        
        if (folderNames.size() != childCounts.size())
            Assert.internalError("Project_Cmd_Create.push(), folderNames.size()=" + folderNames.size() +
                                ", childCounts.size()=" + childCounts.size());
        
        // Each list is written as its length followed by its elements; the lengths were checked
        // equal just above.
        com.writeInt(folderNames.size());
        for (int i = 0; i < folderNames.size(); ++i)
            com.writeString((String)folderNames.elementAt(i));
        
        com.writeInt(childCounts.size());
        for (int i = 0; i < childCounts.size(); ++i)
            com.writeInt(((Integer)childCounts.elementAt(i)).intValue());
    }
    /**
     * Fields are read in the order the reply carries them.
     */
    public void pop( Command com ) throws IOException
    {
        m_nConnectID = com.readInt();
        m_ComponentGuids = com.readGUIDArray();
        m_ID = com.readInt();
        com.readInt();  //  not sure what this is
    }
    /**
     * Each folder is recorded before its subfolders, in getSubFolders order.
     */
    private void getNamesAndCounts(Folder folder, Vector folderNames, Vector childCounts) throws IOException
    {
        folderNames.addElement(folder.getName());
        childCounts.addElement(new Integer(folder.getSubFolderCount()));
        
        Folder[]    subFolders = folder.getSubFolders();
        
        for (int i = 0; i < subFolders.length; ++i)
            getNamesAndCounts(subFolders[i], folderNames, childCounts);
    }
    private static final CommandRoute m_route = new CommandRoute(
        0x40000000, 0, 1011, "SRVR_CMD_PROJECT_LOGIN" );
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
