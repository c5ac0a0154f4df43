/*
 * Fetches chosen property values for a set of items at specific revisions and writes them into
 * those same Item objects. push sends the item IDs, then ID and revision pairs, then the property
 * IDs, and records each item in m_IDsToItems under a three-int key. pop reads the property IDs the
 * server returns; then, for each reply entry, it looks the item up by that key and lets the
 * marshaler fill in its properties. push must run before pop on the same instance, because pop
 * depends on the map that push builds.
 */
package com.borland.cylavan.impl._private_;

import com.borland.cylavan.impl.Item;
import com.borland.cylavan.impl.Property;
import com.borland.cylavan.impl._private_.vts.comm.Command;
import com.borland.cylavan.impl._private_.vts.comm.CommandMacro;
import com.borland.cylavan.impl._private_.vts.comm.CommandRoute;
import com.borland.cylavan.impl.util.Assert;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class CmdGetVersionData extends CommandMacro
{
    private Vector m_items;
    private boolean m_bDeletedItemsOK;
    /**
     * Maps Integer property IDs to Property objects. Its keys are the IDs requested, and it also
     * resolves the IDs that come back in the reply.
     */
    private Hashtable m_PIDsToProperties;
    /**
     * Keyed by a MultiKey of item ID, ID property and revision. The value is a Vector so that
     * items sharing a key are all kept and handed out first in, first out.
     */
    private Hashtable m_IDsToItems = new Hashtable();
    private TypedResource_Marshaler m_marshaler;

    private static final CommandRoute m_route =
            new CommandRoute(Integer.MIN_VALUE,
                                524288,
                                5001,
                                "PROJ_CMD_GET_ITEMS_VERSIONS");
    
    public CmdGetVersionData (Vector items, Hashtable PIDsToProperties,
                              TypedResource_Marshaler marshaler, boolean bDeletedItemsOK)
    {
        m_items = items;
        m_PIDsToProperties = PIDsToProperties;
        m_marshaler = marshaler;
        m_bDeletedItemsOK = bDeletedItemsOK;
    }
    
    public boolean isRetrySupported()
    {
        return true;
    }
    
    //from CommandMacro
    public void push(Command cmd) throws IOException
    {
            // Write out the number of items
            int numItems = m_items.size();
            // Filled in the first loop so that the pair list can be written after the item ID list
            // without reading item values twice.
            int[] itemsVmids = new int[numItems];
            int[] itemsVersions = new int[numItems];
            cmd.writeInt(numItems);

            // For each item
            for (int i = 0; i < numItems; i++)
            {
                Item item = (Item)m_items.elementAt(i);

                // Write the view member ID
                cmd.writeInt(item.getItemID());                    
                // The casts assume the ID and RevisionNumber properties hold Integer values.
                itemsVmids[i] = ((Integer)item.getValue(item.getType().propertyForName("ID"))).intValue();
                itemsVersions[i] = ((Integer)item.getValue(item.getType().propertyForName("RevisionNumber"))).intValue();

                // Map the vmid+id+rev to the item
                MultiKey key = new MultiKey(item.getItemID(), itemsVmids[i], itemsVersions[i]);
                // Items with an identical key are appended to the same Vector rather than
                // replacing one another.
                if (!m_IDsToItems.containsKey(key))
                    m_IDsToItems.put(key, new Vector());
			    Vector vheckIt = (Vector) m_IDsToItems.get(key);
			    vheckIt.add(item);
            }

            // The count is written again, this time as the prefix of the ID and revision pair
            // list.
            cmd.writeInt(numItems);

            for (int i = 0; i < numItems; i++)
            {
                cmd.writeInt(itemsVmids[i]);
                cmd.writeInt(itemsVersions[i]);
            }

            // Write out the property ids being used
            cmd.writeInt(m_PIDsToProperties.size());

            // For each property
            Enumeration e = m_PIDsToProperties.keys();
            // The order follows the Hashtable's enumeration. pop does not depend on that order,
            // because the reply repeats the property IDs.
            while (e.hasMoreElements())
            {
			    // Write the property id
			    cmd.writeInt(((Integer)e.nextElement()).intValue());    
            }

            // The deleted-items flag is only written when the command reports support for 1.38, so
            // other servers get the shorter request.
            if (cmd.supports("1.38"))
                cmd.writeBoolean(m_bDeletedItemsOK);
    }

    //from CommandMacro
    public void pop(Command cmd) throws IOException
    {
            // Read in the number of property IDs
            int numProps = cmd.readInt();

            // Initialize the properties array
            Property[] props = new Property[numProps];

            // For each property provided
            for (int propIndex = 0; propIndex < numProps; propIndex++)
            {
                // Read in the property ID
                Integer nextPropKey = new Integer(cmd.readInt());

                // Get the property associated to the given ID and add it to the array
                props[propIndex] = (Property)m_PIDsToProperties.get(nextPropKey);
            }
            
            // Read in the number of items
            int numItems = cmd.readInt();
        
            // Each entry starts with three ints that form, in the same field order, the key built
            // in push.
            for (int i = 0; i < numItems; i++)
            {
                int vmid = cmd.readInt();
                int id = cmd.readInt();
                int version = cmd.readInt();

                // Get the item and read its properties
                MultiKey key = new MultiKey(vmid, id, version);
                Item item = null;
                Vector vheckIt = (Vector) m_IDsToItems.get(key);
                if (vheckIt.isEmpty())
                {
                    Assert.internalError("CmdGetVersionData.pop(), item = null");
                }
                // remove(0) takes the oldest queued item, so two items with the same key receive
                // replies in the order they were pushed.
                item = (Item) vheckIt.remove(0);

                if (item == null)
                    Assert.internalError("CmdGetVersionData.pop(), item = null");
                // props is in reply order, which lets the marshaler match each following value to
                // its Property.
                m_marshaler.readItemProperties(item, cmd, props);
            }
    }

    /**
     * Value key for the item map; two keys are equal when all three ints match.
     */
    private class MultiKey
    {
		private int m_vmid = -1;
		private int m_objid = -1;
		private int m_rev = -1;

		public MultiKey(int vmid, int objid, int rev)
		{
			m_vmid = vmid;
			m_objid = objid;
			m_rev = rev;
		}
		
		public int hashCode() 
		{
			// Combines the three ints by multiplying by 37 and adding. For (1, 2, 3) this gives 1,
			// then 1*37+2 = 39, then 39*37+3 = 1446. Overflow simply wraps around, which does no
			// harm for hashing.
			int rc = 0;
			rc = rc * 37 + m_vmid;
			rc = rc * 37 + m_objid;
			rc = rc * 37 + m_rev;
			return rc;
		}

		public boolean equals(Object o) 
		{
			if (o != null && o instanceof MultiKey)
			{
				MultiKey key = (MultiKey) o;
                // Agrees with hashCode, so equal keys always share a hash, as Hashtable lookup
                // requires.
                return (m_vmid == key.m_vmid && m_objid == key.m_objid &&
						m_rev == key.m_rev);
			}
			return false;
		}
    }

    //from CommandMacro
    public CommandRoute getCommandRoute()
    {
        return m_route;
    }
}
