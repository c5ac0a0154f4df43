/*
 * Reads one member from history with the same request and reply layout as the any-view fetch. push
 * sends the member ID, config and, on "1.38" connections, the deleted-items flag. pop has a
 * marshaler fill the member and then stamps it with the returned snapshot time. Each command
 * creates its own marshaler rather than receiving one.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl._private_.vts.pickle.ViewMemberConfig;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

/**
 * Command which retrieves a single resource from the history system.
 **/
public class CmdGetViewMemberFromHistory extends CommandMacro
{
    // Associated data

    // The ViewMember we're fetching data for
    private ViewMember m_vm;
    // Config options
    private ViewMemberConfig m_config;
    // Marshaller for TypedResource objects.
    private TypedResource_Marshaler m_marshaler = new TypedResource_Marshaler();

    // constructor
    public CmdGetViewMemberFromHistory(ViewMember vm, String[] labels, ViewMemberConfig config)
    {
        super();
        m_vm = vm;
        m_config = config;
    }

    // retry
    public boolean isRetrySupported()
    {
        return true;
    }

    // marshaling
    public void push(Command c) throws IOException
    {
        c.writeInt(m_vm.getVMID());
        m_config.writeGuts(c);

        // Only connections reporting support for "1.38" get the trailing boolean.
        if (c.supports("1.38"))
            c.writeBoolean(m_config.supportsDeletedItems());
    }

    public void pop(Command c) throws IOException
    {
        // The marshaler must read the whole item first, since the time follows it in the reply.
        m_marshaler.readItem(m_vm, c);
        double updateTime = c.readTime();
        DateTime dt = new DateTime(updateTime);
        // The time is not kept on the command; only the member holds it.
        m_vm.setSnapshotTime(dt);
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
