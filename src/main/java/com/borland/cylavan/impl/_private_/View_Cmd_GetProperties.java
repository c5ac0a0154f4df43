/*
 * Loads a view's property values from the server into the view's cached data object. The
 * constructor takes the connection, session ID and project component ID from the Server up front,
 * plus the view session ID when a view session is required. execute hands exactly these to
 * CommandMacro.execute. push adds the view ID only when no view session names the object. pop
 * skips an older property list when the server lacks expanded property support, then fills the
 * cached data from a variant matrix.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.Type;
import com.borland.cylavan.impl.View;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.comm.Connection;
import com.borland.cylavan.impl._private_.vts.pickle.PropertyInfo;
import com.borland.cylavan.impl.util.GUID;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Reads one view's properties from the server into the view's cached data; the view counterpart
 * of Project_Cmd_GetProperties.
 */
public class View_Cmd_GetProperties extends CommandMacro
{
    /**
     * The two routes share the command number and name and differ only in the first value;
     * getCommandRoute picks one by m_bViewSessionRequired.
     */
    private static final CommandRoute m_oldRoute = new CommandRoute(
        0x80000000, 0, 10093, "PROJ_CMD_GET_VIEW_PROPERTIES" );
    private static final CommandRoute m_newRoute = new CommandRoute(
        0x1000000, 0, 10093, "PROJ_CMD_GET_VIEW_PROPERTIES" );

    private final View          m_view;
    private final Connection    m_connection;
    private final GUID          m_sessionID;
    private final int           m_projectComponentID;
    private final boolean       m_bViewSessionRequired;
    private final int           m_viewSessionID;

    public static void execute(Server server, View view)
    {
        View_Cmd_GetProperties command = new View_Cmd_GetProperties(server, view);
        command.execute(command.m_connection, command.m_sessionID, command.m_viewSessionID,
            command.m_projectComponentID);
    }

    private View_Cmd_GetProperties(Server server, View view)
    {
        m_view = view;
        m_connection = server.useConnection();
        m_sessionID = server.getSession().getID();
        m_projectComponentID = server.getComponentID(ServerComponentInfo.PROJECT);
        m_bViewSessionRequired = isViewSessionRequired(server);
        // The view session is looked up only when the route needs it; otherwise 0 is passed to
        // execute in its place.
        m_viewSessionID = m_bViewSessionRequired ? server.getViewSession(view).getID() : 0;
    }

    /**
     * Whether the object is named by the view session (the old route, empty body) rather than by
     * its ID. The view session route is the one every server level answers, so it is always used.
     */
    static boolean isViewSessionRequired(Server server)
    {
        return true;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(Command com) throws IOException
    {
        // The request body is empty when the view session identifies the view, and holds just the
        // view ID otherwise.
        if (!m_bViewSessionRequired)
            com.writeInt(m_view.getID());
    }

    public void pop(Command com) throws IOException
    {
        // The property list is read only to move past it in the reply; its contents are discarded.
        if (!Property_Data.hasExpandedPropertySupport(com))
            PropertyInfo.readPropertyList(com); // ignored
        // The cast requires the view's cached object to be a TypedResource_Data; anything else
        // fails with ClassCastException before any values are read.
        TypedResource_Data data = (TypedResource_Data) m_view.getCachedObject();
        // The marshaler receives the view's Type and a table whose only entry is this view's data,
        // keyed by the data's ID boxed as an Integer.
        Hashtable table = new Hashtable();
        table.put(new Integer(data.getID()), data);
        Type type = m_view.getType();
        VariantMatrix_Reader.read(com, new TypedResource_VariantMatrix_Marshaler(type, table));
    }

    public CommandRoute getCommandRoute()
    {
        return m_bViewSessionRequired ? m_oldRoute : m_newRoute;
    }
}
