/*
 * Fetches the data of one view member and records the server's snapshot time for it. push sends
 * the member ID, its config, and the deleted-items flag only on connections supporting "1.38". pop
 * lets the marshaler fill the member from the reply and then reads the time that follows it.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.ViewMemberConfig;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

public class CmdGetViewMemberDataInAnyView extends CommandMacro
{
    // Associated data

    // The ViewMember to fetch data for
    private ViewMember m_vm;
    // Config options
    private ViewMemberConfig m_config;
    // A TypedResource marshaller
    private TypedResource_Marshaler m_marshaler;
    // The snapshot time associated with the returned data.
    private DateTime m_updateTime = null;

    // constructor
    public CmdGetViewMemberDataInAnyView(ViewMember vm, ViewMemberConfig config, TypedResource_Marshaler marshaler)
    {
        super();
        m_marshaler = marshaler;
        m_vm = vm;
        m_config = config;
    }

    // retry
    public boolean isRetrySupported()
    { return true; }

    // marshaling
    public void push(Command c) throws IOException
    {
        c.writeInt(m_vm.getVMID());
        m_config.writeGuts(c);

        // The extra boolean is written only when supports("1.38") holds, keeping the request in
        // step with the connection's version.
        if (c.supports("1.38"))
            c.writeBoolean(m_config.supportsDeletedItems());
    }

    public void pop(Command c) throws IOException
    {
        // The item data comes before the time in the reply, so the marshaler must consume exactly
        // its part before readTime runs.
        m_marshaler.readItem(m_vm, c);
        double updateTime = c.readTime();
        // m_updateTime stays null until pop has run.
        m_updateTime = new DateTime(updateTime);
        m_vm.setSnapshotTime(m_updateTime);
    }

    // route
    private static final CommandRoute m_route = new CommandRoute(
        Integer.MIN_VALUE,
        524288,
        2003,
        "PROJ_CMD_GET_ITEM");

    public CommandRoute getCommandRoute()
    { return m_route; }
}
