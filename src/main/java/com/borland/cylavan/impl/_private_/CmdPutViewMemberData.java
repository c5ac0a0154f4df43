package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl.ViewMember;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.DateTime;

import java.io.IOException;

/**
 * This is the command that updates View Member records on a CylaVan server.
 */
public class CmdPutViewMemberData extends CommandMacro
{
	//
	//	Private Instance Data
	//
	private ViewMember m_vm;
    private Property[] m_unsavedProperties;
	private int m_newVMID;
    private String m_reason = "";
    private TypedResource_Marshaler m_marshaler;
    /**
     * Always replaced by the constructor's flags argument.
     */
    private int m_flags = -1;
    private boolean m_isForceUpdate = false;

	//
	//	Public Methods
	//
	/**
	 * Constructs a new <code>CmdPutViewMemberData</code> instance.
     *
	 * @param vm ViewMember instances to push to server
     * @param unsavedProperties the properties to push to server in addition to standard properties
     * @param reason The change reason for this update operation.
     * @param marshaler The marshaler responsible for marshaling the item data to the server.
     * @param flags update flags sent to the server
     * @param isForceUpdate true iff we are forcing the update, false otherwise
	 */
	public CmdPutViewMemberData(ViewMember vm, Property[] unsavedProperties, String reason,
                                TypedResource_Marshaler marshaler, int flags, boolean isForceUpdate)
	{
		m_vm = vm;
        m_unsavedProperties = unsavedProperties;
        m_reason = reason;
        m_marshaler = marshaler;
	    m_flags = flags;
        m_isForceUpdate = isForceUpdate;
	}
	
	public boolean isRetrySupported()
	{
		return isRetrySupportedForEditCommand();
	}

    public int getViewMemberID()
    {
        return m_newVMID;
    }

    public void push(Command cmd)
        throws IOException
    {
        // The force flag is sent first, as the int 1 or 0.
        cmd.writeInt(m_isForceUpdate ? 1 : 0);

        cmd.writeInt(m_vm.getVMID());

		// a disembodied view member has no parent folder; -1 is sent in its place
		if (m_vm.isDisembodied())
        {
			cmd.writeInt(-1);
		}
        else
        {
            // view root folder as parent
            cmd.writeInt(m_vm.getView().getRootFolder().getItemID());
        }

        // write view member properties
        m_marshaler.writeItemProperties(m_vm, m_unsavedProperties, cmd);

        cmd.writeString(m_reason);

        // item snapshot time for version conflict detection
        cmd.writeTime(m_vm.getSnapshotTime().toOATime());

        // update flags
        cmd.writeInt(m_flags);
    }

    public void pop(Command cmd)
        throws IOException
    {
        m_newVMID = cmd.readInt();
        // The returned ID is kept for getViewMemberID in every case, but it is stored on the view
        // member only when it is new.
        if (m_vm.isNew())
        {
            m_vm.setVMID(m_newVMID);
        }

        // Reply order is ID, snapshot time, then view member data. The time is applied after
        // readItem.
        double sstime = cmd.readTime();

        m_marshaler.readItem(m_vm, cmd);

        // item snapshot time for version conflict detection
        m_vm.setSnapshotTime(new DateTime(sstime));

        // A successful update leaves the view member marked as not deleted.
        _PrivateMethods_.markDeleted(m_vm, false, false); 
    }

    /**
     * Same route as CmdPutItemData.
     */
    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE, 524288,
                         2004, "PROJ_CMD_UPDATE_ITEM");

    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
