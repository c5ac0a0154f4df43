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

/**
 * This command is used for changing the behavior of view members.  Multiple
 * view members can have their behavior changed in a single trip to the server.
 */
public class CmdSetViewMemberBehavior
    extends CommandMacro
{
    //
	//	Private Instance Data
	//
    private boolean m_cmdHasBulkSupport = false;
    private Hashtable m_vms = new Hashtable();
	
	//
	//	Public Constructors
	//
	/**
	 * Constructs a new <code>CmdSetViewMemberBehavior</code> instance.
	 * No view members are set, so these must be added via the
	 * {@link #put(ViewMember, ViewMemberBehavior) put}
	 * method.
	 *
	 * @param server CylaVan server instance
	 */
	public CmdSetViewMemberBehavior(Server server)
	{
		// Bulk form is allowed only when the server reports deleted-items support.
		this.m_cmdHasBulkSupport = server.getSupportedFeatures().hasDeletedItems();
	}
	
	/**
	 * Constructs a new <code>CmdSetViewMemberBehavior</code> instance for a single
     * view member.
	 *
	 * @param server CylaVan server instance
	 * @param vm ViewMember instance
	 * @param vmb new view member behavior for the view member
	 */
	public CmdSetViewMemberBehavior(Server server, ViewMember vm, ViewMemberBehavior vmb)
	{
        this(server);
		this.put(vm, vmb);
	}
	
	/**
	 * Constructs a new <code>CmdSetViewMemberBehavior</code> instance for a collection
     * of view members.
	 *
	 * @param server CylaVan server instance
     * @param vms a <code>Hashtable</code> instance containing key-value pairs
     *  of <code><i>view member</i></code>-to-<code><i>behavior</i></code>
	 */
	public CmdSetViewMemberBehavior(Server server, Hashtable vms)
	{
        this(server);
		// The caller's table is used directly, not copied, so later put calls add to it.
		this.m_vms = vms;
	}

	//
	//	Public Methods
	//
    public void put(ViewMember vm, ViewMemberBehavior vmb)
    {
        this.m_vms.put(vm, vmb);
    }
    
    public boolean isRetrySupported()
    {
        return true;
    }
    
    public void push(Command cmd) throws IOException
	{
        // The count is written only in bulk form. An empty table writes nothing at all.
        if (this.isBulkCommand())
        {
            // the size of the collection
            cmd.writeInt(this.m_vms.size());
        }
        
        // Pairs go out in Hashtable enumeration order, not insertion order.
        Enumeration keys = this.m_vms.keys();
        while (keys.hasMoreElements())
        {
            ViewMember vm = (ViewMember)keys.nextElement();
            // the vmid
            cmd.writeInt(vm.getVMID());
            // the view member behavior struct
            ((ViewMemberBehaviorImpl)this.m_vms.get(vm)).writeGuts(cmd);
        }
	}

    public void pop(Command cmd) throws IOException
	{
        // nothing to retrieve
	}
    
    public boolean isBulkCommand()
    {
        // Bulk form needs both server support and more than one view member. A single member
        // always uses the plain form.
        return (this.m_cmdHasBulkSupport && this.m_vms.size() > 1);
    }

    private static final CommandRoute m_route = new CommandRoute(
        Integer.MIN_VALUE, 0, 10061,
        "PROJ_CMD_SET_ITEM_PROPERTIES");

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
