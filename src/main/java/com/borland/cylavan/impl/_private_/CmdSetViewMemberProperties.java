/*
 * Builds the request that sends a view member's properties under route 10061. push writes the
 * member's VMID, then whatever its behavior object serializes. pop reads nothing back from the
 * command. Instead it removes the cache entry of each property given to the constructor from the
 * member's type-specific cache data. The behavior is fetched once, at construction.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.ViewMemberBehavior;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;

public class CmdSetViewMemberProperties
    extends CommandMacro
{
    private final ViewMember m_vm;
    private final Property[] m_properties;
    private final ViewMemberBehavior m_vmBehavior;

    public CmdSetViewMemberProperties(final ViewMember vm, final Property[] properties)
    {
        m_vm = vm;
        // Taken here rather than in push, so push uses the behavior the member had when this
        // command was built; vm must not be null.
        m_vmBehavior = vm.getViewMemberBehavior();
        m_properties = properties;
    }

    public boolean isRetrySupported()
    {
        return true;
    }

    public void push(final Command command) throws IOException
    {
        // Write the objectID of the view member to update.
        command.writeInt(m_vm.getVMID());
        // Write out all of the property data in the generic implementation's format.
        m_vmBehavior.writeGuts(command);
    }

    public void pop(final Command command) throws IOException
    {
        // Manually remove these properties from the type-specific data.
        final TypedResource_Data cacheData = m_vm.getCacheData();
        // Entries are removed by each property's cache index; an empty array removes nothing, and
        // a null array throws here.
        for (int i = 0; i < m_properties.length; i++)
            cacheData.remove(m_properties[i].getCacheIndex());
    }

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }

    private static final CommandRoute m_route = new CommandRoute(Integer.MIN_VALUE, 0, 10061, "PROJ_CMD_SET_ITEM_PROPERTIES");
}
