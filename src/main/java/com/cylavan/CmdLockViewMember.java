/*
 * Sets lock state on view members and records the exclusive and non-exclusive lockers the server
 * returns. Each command holds a list of members, a lock status and a break flag. push writes a
 * member ID and a status for each member, with a leading count only in bulk form. pop reads each
 * member's lockers back; it stores the exclusive locker on the member at once and holds the
 * non-exclusive IDs until populateNonExclusiveLockers converts them. The static setViewMemberLocks
 * batches members by view and type on servers with bulk support, and otherwise calls
 * ViewMember.putLock once per member.
 */
package com.cylavan;




import com.cylavan.CylaVanCollection.IdentityKey;
import com.cylavan.exceptions.ServerException;







import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sets a lock state on one or more view members and records the lockers the server reports back.
 */
public class CmdLockViewMember extends CommandMacro
{
    // Associated data

    private boolean m_cmdHasBulkSupport = false;
    
    // List of ViewMembers we're interested in.
    private ViewMember[] m_vms = null;
    // List of nonexclusive locks for each View Member. (optimization)
    private Hashtable m_nonExclusiveLockers = new Hashtable();
    // Lock type (server-defined) we're going to set.
    private int m_LockStatus = 0;
    // Whether we're supposed to break an existing lock.
    private boolean m_break = false;

    /**
     * ORed into the status when breaking an existing lock. Example: status 2 with break sends
     * 0x12, which is 18.
     */
    public static final int BREAK_FLAG = 0x10;
    
    public static final int UNCHANGED = 3;
    
    /**
     * Locks every member in vmToItem. An empty map returns at once. ServerException is swallowed
     * and the loop goes on when bIgnoreExceptions is set.
     */
    public static void setViewMemberLocks(Server server, Hashtable vmToItem, ViewMember.LockType lt, boolean bBreak, boolean bIgnoreExceptions)
    {
        // This check comes before the catalog load below, so an empty map does no server work.
        if (vmToItem.size() == 0)
            return;
    
        // The returned catalog is discarded; the call runs only for the effect of getCatalog on
        // the User type before any lock is sent.
        server.getTypes().find("User").getCatalog();

        // Without deleted-items support this falls back to one putLock per member. Deleted members
        // are not skipped on this path.
        if (!hasDeletedItems(server)) // will use non-bulk
        {
            // Hashtable key order is not defined, so members are locked in no particular order.
            Enumeration viewMembers = vmToItem.keys();
            while (viewMembers.hasMoreElements())
            {
                ViewMember vm = (ViewMember)viewMembers.nextElement();
                try
                {
                    // Each putLock is its own request. An exception on one member stops the loop
                    // unless bIgnoreExceptions is set, and the members handled before it stay
                    // locked.
                    vm.putLock(lt, bBreak);
                }
                catch (ServerException ex)
                {
                    if (!bIgnoreExceptions)
                        throw ex;
                }
            }
            
            return;
        }
    
        // sort VMs based on Views and Types
        
        // "View-to-Types" hashtable
        Hashtable viewToTypes = new Hashtable();
        
        Enumeration viewMembers = vmToItem.keys();
        while (viewMembers.hasMoreElements())
        {
            ViewMember vm = (ViewMember)viewMembers.nextElement();
            // The bulk path skips deleted members. A null isDeleted counts as not deleted.
            Boolean bDeleted = ((ViewMember.ViewMember_Data)vm.getCachedObject()).isDeleted();
            if (bDeleted != null && bDeleted.booleanValue() == true)
                continue; // skip a deleted item
            
            // The view comes from the Item mapped to the member.
            View tempView = ((Item)vmToItem.get(vm)).getView();

            // Views are grouped through IdentityKey, and its m_obj is read back as the View when
            // each batch executes.
            IdentityKey vKey = new IdentityKey(tempView);
            // Grouping has two levels: each view maps to a table from type to a Vector of members.
            // Example: members A and B of type T in view V1 and C of type T in V2 give batches
            // {A,B} for (V1,T) and {C} for (V2,T).
            if(!viewToTypes.containsKey(vKey))
                // "Type-to-resource's VMs" hashtable
                viewToTypes.put(vKey, new Hashtable());
                
            Hashtable t2vms = ((Hashtable)viewToTypes.get(vKey));
            if(!t2vms.containsKey(vm.getType()))
                t2vms.put(vm.getType(), new Vector());
                
            ((Vector)t2vms.get(vm.getType())).add(vm);
        }
        
        Enumeration tempKeys = viewToTypes.keys();
        while (tempKeys.hasMoreElements())
        {
            IdentityKey i2o = (IdentityKey)tempKeys.nextElement();
            Hashtable t2vms = (Hashtable)viewToTypes.get(i2o);
            Enumeration itemTypes = t2vms.keys();
            while (itemTypes.hasMoreElements())
            {
                Type tempType = (Type)itemTypes.nextElement();
                Vector v = (Vector)t2vms.get(tempType);
                // A batch of one still goes through this constructor; isBulkCommand then reports
                // false, so push sends no count.
                ViewMember vmArray[] = (ViewMember[])v.toArray(new ViewMember[v.size()]);
                // One command per (view, type) batch. It is executed with that view's session ID
                // and the type's class ID.
                CmdLockViewMember cmd = new CmdLockViewMember(server, vmArray, lt.getID(), bBreak);
                try
                {
                    cmd.execute(server.useConnection(), 
                                server.getSession().getID(),
                                server.getViewSession((View)i2o.m_obj).getID(),
                                tempType.getClassID());
                }
                catch (ServerException ex)
                {
                    // A rethrow here abandons the remaining batches, and
                    // populateNonExclusiveLockers is not run for this one.
                    if (!bIgnoreExceptions)
                        throw ex;
                }
                        
                // Runs after every batch, including one whose exception was ignored. It applies
                // only what pop stored.
                cmd.populateNonExclusiveLockers();        
            }
        }    
    }


    /**
     * Deleted items, and with them the bulk lock command, come with command API 1.38.
     */
    private static boolean hasDeletedItems(Server server)
    {
        return SystemRevisionNumbers.equalOrGreater(server.getRevisionLevel(), server.getCommandAPIRevisionLevel(),
                SystemRevisionNumbers.REV_FORWARD_COMPATIBILITY, "1.38");
    }

    /**
     * Bulk form only when the server supports it and there is more than one member.
     */
    public boolean isBulkCommand()
    { return m_cmdHasBulkSupport && m_vms.length > 1; }
        
    // constructor for single item
    public CmdLockViewMember(ViewMember vm, int status, boolean bBreak)
    {
        // Example: status 2 with bBreak false. On a server at 1.38 or later m_cmdHasBulkSupport is
        // true, yet with one member isBulkCommand is false, so push writes just the member ID and
        // 2.
        m_LockStatus = status;
        m_break = bBreak;
        // Bulk support is taken from the member's own server.
        m_cmdHasBulkSupport = hasDeletedItems(vm.getServer());
        m_vms = new ViewMember[1];
        m_vms[0] = vm;
    }

    // constructor for bulk use
    public CmdLockViewMember(Server s, ViewMember[] vms, int status, boolean bBreak)
    {
        m_LockStatus = status;
        m_break = bBreak;
        m_cmdHasBulkSupport = hasDeletedItems(s);
        // The array is kept, not copied, and its order fixes the order of both the request and the
        // reply that pop reads.
        m_vms = vms;
    }

    // populate method
    public void populateNonExclusiveLockers()
    {
        // Converts the raw locker IDs stored by pop into replica values. This runs after execute.
        Enumeration vmEnum = m_nonExclusiveLockers.keys();
        // The keys are the members filled by pop. If pop never ran, the table is empty and nothing
        // changes.
        while (vmEnum.hasMoreElements())
        {
            ViewMember vm = (ViewMember)vmEnum.nextElement();
            vm.initializeReplicaValue("NonExclusiveLockers", vm.getNonExclusiveLockers((int[])m_nonExclusiveLockers.get(vm)));
        }
    }


    // retry support
    public boolean isRetrySupported()
    { return true; }

    // marshaling logic
    public void push(Command c) throws IOException
    {
        // The count prefix is written only in bulk mode.
        if (isBulkCommand() == true)
            c.writeInt(m_vms.length);

        // Example: two members with IDs 7 and 9, status 2 and break set, on a bulk server, write
        // 2, 7, 18, 9, 18.
        for (int i=0; i< m_vms.length; i++)
        {
            // Send item id followed by status.
            c.writeInt(m_vms[i].getVMID());
            // Every member gets the same status, with BREAK_FLAG added when breaking.
            int status = m_LockStatus;
            if (m_break)
            {
                status |= BREAK_FLAG;
            }
            c.writeInt(status);
        }
    }

    public void pop(Command c) throws IOException
    {
        // The reply must list members in the order push sent them, because entries carry no member
        // ID and are matched by position.
        for (int i=0; i<m_vms.length; i++)
        {
            // Per member, in m_vms order: the exclusive locker, then a count, then that many
            // non-exclusive locker IDs.
            ViewMember vm = m_vms[i];
            // Read exclusive lock
            int exLocker = c.readInt();
            int[] nonExLockers;
            // This is set before the list is read, so a failure partway through the list leaves
            // this member's exclusive locker already updated.
            vm.initializeReplicaValue("ExclusiveLocker", new Integer(exLocker));
            // Read non-exclusive lock list.
            int nNonExclusiveLockers = c.readInt();
            // A count of zero gives an empty array, which is still stored. A negative count throws
            // NegativeArraySizeException.
            nonExLockers = new int[nNonExclusiveLockers];
            for (int j=0; j<nNonExclusiveLockers; j++)
            {
                nonExLockers[j] = c.readInt();
            }
            
            // Kept raw, keyed by member, until populateNonExclusiveLockers runs.
            m_nonExclusiveLockers.put(vm, nonExLockers);
        }
    }

    // route
    private static final CommandRoute m_route =
        new CommandRoute(Integer.MIN_VALUE, 524288, 2006, "PROJ_CMD_SET_ITEM_LOCK");

    public CommandRoute getCommandRoute()
    { return m_route; }
}
