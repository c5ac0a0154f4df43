/*
 * Fetches one project's properties from the server into a given record. The static execute builds
 * the command, which captures the server connection, session ID, project component ID and, if
 * needed, the project's view session ID, and then runs it. Whether a view session is required
 * selects both the route and the payload. The reply is parsed by VariantMatrix_Reader into the
 * record that was passed in.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Project;
import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl._private_.vts.pickle.PropertyInfo;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Hashtable;

public class Project_Cmd_GetProperties extends CommandMacro
{
    private static final CommandRoute m_oldRoute = new CommandRoute(
        0x80000000, 0, 10085, "PROJ_CMD_GET_PROJECT_PROPERTIES" );
    
    private static final CommandRoute m_newRoute = new CommandRoute(
        0x1000000, 0, 10085, "PROJ_CMD_GET_PROJECT_PROPERTIES" );

    /**
     * The record filled by pop; Project_Cache.fetch passes its cached object, so results land in
     * the cache directly.
     */
    private final TypedResource_Data            m_data;
    private final Project                       m_project;
    
    private final Connection                    m_connection;
    private final GUID                          m_sessionID;
    private final int                           m_projectComponentID;
    private final boolean                       m_bViewSessionRequired;
    private final int                           m_viewSessionID;
    
    public static void execute(Project project, TypedResource_Data data)
    {
        Project_Cmd_GetProperties        command;
        
        command = new Project_Cmd_GetProperties(project, data);

        command.execute(
            command.m_connection,
            command.m_sessionID,
            command.m_viewSessionID,
            command.m_projectComponentID);
    }

    private Project_Cmd_GetProperties(Project project, TypedResource_Data data)
    {
        m_project = project;
        m_data = data;
        
        Server  server = project.getServer();
        
        m_connection = server.useConnection();
        m_sessionID = server.getSession().getID();
        m_projectComponentID = server.getComponentID(ServerComponentInfo.PROJECT);
        // Decided once here so that push and getCommandRoute agree for the life of the command.
        m_bViewSessionRequired = isViewSessionRequired(server);
        if (m_bViewSessionRequired)
            m_viewSessionID = m_project.getViewSessionID();
        else
            m_viewSessionID = 0;
    }
    static boolean isViewSessionRequired(Server server)
    {
        return View_Cmd_GetProperties.isViewSessionRequired(server);
    }
    public boolean isRetrySupported()
    {
        return true;
    }
    /**
     * With a view session the project is identified by the session and no body is sent; otherwise
     * the project ID is the only field.
     */
    public void push( Command com ) throws IOException
    {
        if (m_bViewSessionRequired == false)
            com.writeInt(m_project.getID());
    }
    public void pop( Command com ) throws IOException
    {
        Type                        type;
        
        // Without expanded property support a property list comes first; it is read and discarded
        // so the stream reaches the matrix.
        if (Property_Data.hasExpandedPropertySupport(com) == false)
            PropertyInfo.readPropertyList(com); //  ignored
        
        // Maps the record's ID to the record so the marshaler writes values into m_data itself.
        Hashtable     data = new Hashtable();
        
        data.put(new Integer(m_data.getID()), m_data);
        
        type = m_project.getType();
        VariantMatrix_Reader.read(
                com, new TypedResource_VariantMatrix_Marshaler(type, data));
    }
    public CommandRoute getCommandRoute()
    {
        return m_bViewSessionRequired ? m_oldRoute : m_newRoute;
    }
}
