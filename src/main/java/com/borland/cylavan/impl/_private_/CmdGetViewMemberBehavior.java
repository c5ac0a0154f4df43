/*
 * Asks the server for the behavior of one or more view members and keeps each returned behavior
 * keyed by its member. push writes the member IDs, preceded by a count only when the server
 * supports bulk requests and there is more than one member. pop then reads one behavior per member
 * in the same order, so the two loops must walk m_vms identically. Callers read the results
 * through getViewMemberBehavior or getAllBehaviors once the command has run.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Server;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl.ViewMemberBehavior;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CmdGetViewMemberBehavior extends CommandMacro
{
    // Associated data
    private boolean m_cmdHasBulkSupport = false;
    
    /**
     * Filled by pop; a member listed twice keeps only the behavior read last for it.
     */
    private Hashtable m_vmBehaviors = new Hashtable();
    private Vector m_vms = new Vector();
    
    // Properties
    public boolean isBulkCommand()
    { return m_cmdHasBulkSupport && m_vms.size() > 1; }    
    
    // constructor
    public CmdGetViewMemberBehavior(Server s, ViewMember i)
    {
        this(s);
        m_vms.add(i);
        m_cmdHasBulkSupport = s.getSupportedFeatures().hasDeletedItems();
    }

    public CmdGetViewMemberBehavior(Server s, Vector items)
    {
        this(s);
        // The caller's vector is kept itself, not copied, so later changes to it change what push
        // and pop iterate.
        m_vms = items;
    }
    
    public CmdGetViewMemberBehavior(Server s)
    {
        super();
        m_cmdHasBulkSupport = s.getSupportedFeatures().hasDeletedItems();
    }
    
    // retry support    
    public boolean isRetrySupported()
    { return true; }

    // marshaling logic
    public void push(Command c) throws IOException
    {
        // With three members and bulk support this writes 3 and then three IDs; a single member is
        // always sent as just its ID.
        if (isBulkCommand() == true)
            c.writeInt(m_vms.size());
            
        Enumeration vmsEnum = m_vms.elements();
        while (vmsEnum.hasMoreElements())
        {
            ViewMember vm = (ViewMember)vmsEnum.nextElement();
            c.writeInt(vm.getVMID());
        }            
    }

    public void pop(Command c) throws IOException
    {
        Enumeration vmsEnum = m_vms.elements();
        while (vmsEnum.hasMoreElements())
        {
            ViewMember vm = (ViewMember)vmsEnum.nextElement();
            ViewMemberBehaviorImpl behavior = c.getServer().newViewMemberBehavior();
            behavior.readGuts(c);        
            m_vmBehaviors.put(vm, behavior);
        }            
    }

    // access
    public ViewMemberBehavior getViewMemberBehavior(ViewMember vm)
    {
        // Returns null for any member pop did not read, including every member before the command
        // runs.
        ViewMemberBehavior behavior = (ViewMemberBehavior)m_vmBehaviors.get(vm);
        return behavior;
    }
    
    public Hashtable getAllBehaviors()
    { return m_vmBehaviors; }

    // route
    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE, 0, 10060, "PROJ_CMD_GET_ITEM_PROPERTIES");

    public CommandRoute getCommandRoute()
    { return m_route; }
}
