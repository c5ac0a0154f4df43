package com.borland.cylavan.gui.model.sort;

import com.borland.cylavan.gui.model.SDKDisplayNames;
import com.borland.cylavan.gui.model.ViewMemberList;
import com.cylavan.ChangePackage;
import com.cylavan.EnumeratedProperty;
import com.cylavan.EnumeratedValue;
import com.cylavan.File;
import com.cylavan.Filter;
import com.cylavan.LinkValue;
import com.cylavan.ObjectProperty;
import com.cylavan.Property;
import com.cylavan.TypedResource;

//
// Adapter class to sort the values of the one of the table columns
// associated with a int or Status property.
//
public class IntCollection
    extends PropertySortCollection
{
    /**
     * Replaces each row's value with an int key so compareDest can order rows by integer
     * difference. Which key is used depends on the kind of property.
     */
    public IntCollection(ViewMemberList list,
                         Filter.Grouping info,
                         Property prop)
    {
        super(list,info,prop);
        m_ascending = info.isAscending();
        int len = list.size();
        m_dest = new int[len];

        if (prop instanceof File.Type.StatusProperty)
        {
            // If all status codes are non-negative and fit the table, the codes can be used
            // directly as keys into a sort order table. Otherwise (e.g. the negative codes
            // added for the local states) each status is looked up by scanning the code table.
            EnumeratedValue[] ev = ((EnumeratedProperty)prop).getAllValues();
            int numActual = ev.length;
            // Adds three slots for the local-state codes appended after the property's own codes.
            int newLength = numActual+3;

            // Create the basic tables.
            int[] vals = new int[newLength];
            int[] order = new int[newLength];
            for(int i = ev.length-1; i >= 0; i--)
            {
                vals[i] = ev[i].getCode();
                order[i] = ev[i].getSortOrder();
            }
            // Add entries for the local states.
            vals[numActual+0] = SDKDisplayNames.FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY;
            vals[numActual+1] = SDKDisplayNames.FILE_STATUS_DELETED_REMOTELY;
            vals[numActual+2] = SDKDisplayNames.FILE_STATUS_DELETED_LOCALLY;
            order[numActual+0] = SDKDisplayNames.FILE_STATUS_MODIFIED_AND_DELETED_REMOTELY;
            order[numActual+1] = SDKDisplayNames.FILE_STATUS_DELETED_REMOTELY;
            order[numActual+2] = SDKDisplayNames.FILE_STATUS_DELETED_LOCALLY;

            // Create the key to value mapping table. This is for the optimization path and is computed
            // based on if it can be optimized or not.
            int[] orderedOnVals = new int[newLength];   // What value used to sort on.
            // The table is walked from the end. firstOrdered reaches -1 only if every code lies in
            // 0..newLength-1, and then a code can index orderedOnVals directly. Any other code,
            // such as a negative local-state code, stops the loop early and selects the scanning
            // path.
            int firstOrdered = newLength;
            for(;--firstOrdered >= 0;)
            {
                int val = vals[firstOrdered];
                if (val < 0 || val >= newLength)
                    break;  // This fails where optimization is not possible.
                // orderedOnVals maps a status code to its sort order.
                orderedOnVals[val] = order[firstOrdered];
            }

            // Now lets scan all of the values and remap them to be the values we sort values with.
            if (firstOrdered == -1)
            {   // This path has optimization possible.
                firstOrdered = vals[0];
                for (int i = 0; i < len; i++)
                {
                    int sVal;
                    try
                    {
                        File file = (File)list.getAt(i);
                        File.Status status = file.getStatus();
                        int val = SDKDisplayNames.getNewStatusIntegerValue(file, status);
                        // Note that the sort order is encoded.
                        if (val == -1)
                            sVal = orderedOnVals.length;
                        else
                            sVal = orderedOnVals[val];
                    }
                    catch (Throwable ex)
                    {
                        // If there is any kind of error, be sure to sort it to the end.
                        sVal = orderedOnVals.length;
                    }
                    m_dest[i] = sVal;
                }
            }
            else
            {   // This path is not optimizable. It will do a scan to find the correct value to sort on.
                for (int i = 0; i < len; i++)
                {
                    // Keeps vals.length when the status is not in the code table or cannot be
                    // read.
                    int sVal = vals.length;
                    try
                    {
                        File file = (File)list.getAt(i);
                        File.Status status = file.getStatus();
                        int val = SDKDisplayNames.getNewStatusIntegerValue(file, status);
                        // Scan the code table to extract the index/sort order to use.
                        for (int j = 0; j < vals.length; j++)
                            if (vals[j] == val)
                            {
                                // This scan costs rows × codes, which the direct-index path above
                                // avoids.
                                sVal = order[j];
                                break;
                            }
                    }
                    catch (Throwable ex)
                    {
                    }
                    // note that the sort order is encoded here.
                    m_dest[i] = sVal;
                }
            }
        }
        else if (prop instanceof EnumeratedProperty)
        {
            // Get out data and the sort order to pre reorder to.
            EnumeratedValue[] ev = ((EnumeratedProperty)prop).getAllValues();
            // Create the basic tables.
            int[] vals = new int[ev.length];
            int[] order = new int[ev.length];
            for(int i = ev.length-1; i >= 0; i--)
            {
                vals[i] = ev[i].getCode();
                order[i] = ev[i].getSortOrder();
            }

            // Create the key to value mapping table. This is for the optimization path and is computed
            // based on if it can be optimized or not.
            int[] orderedOnVals = new int[ev.length];   // What value used to sort on.
            // This is the same direct-index test as for status, but with no appended codes, so
            // every code must fall in 0..ev.length-1.
            int firstOrdered = ev.length;
            for(;--firstOrdered >= 0;)
            {
                int val = vals[firstOrdered];
                if (val < 0 || val >= ev.length)
                    break;  // This fails where optimization is not possible.
                orderedOnVals[val] = order[firstOrdered];
            }

            // Now lets scan all of the values and remap them to be the values we sort values with.
            if (firstOrdered == -1)
            {   // This path has optimization possible.
                firstOrdered = vals[0];
                for (int i = 0; i < len; i++)
                {
                    int sVal;
                    try
                    {
                        int val = list.getAt(i).getIntegerValue(prop);
                        // Note that the sort order is encoded.
                        if (val == -1)
                            sVal = orderedOnVals.length;
                        else
                            sVal = orderedOnVals[val];
                    }
                    catch (Throwable ex)
                    {
                        // If there is any kind of error, be sure to sort it to the end.
                        sVal = orderedOnVals.length;
                    }
                    m_dest[i] = sVal;
                }
            }
            else
            {   // This path is not optimizable. It will do a scan to find the correct value to sort on.
                for (int i = 0; i < len; i++)
                {
                    // Keeps vals.length when the code is not in the table or cannot be read.
                    int sVal = vals.length;
                    try
                    {
                        int val = list.getAt(i).getIntegerValue(prop);
                        // Scan the code table to extract the index/sort order to use.
                        for (int j = 0; j < vals.length; j++)
                            if (vals[j] == val)
                            {
                                sVal = order[j];
                                break;
                            }
                    }
                    catch (Throwable ex)
                    {
                    }
                    // note that the sort order is encoded here.
                    m_dest[i] = sVal;
                }
            }
        }
        else if (prop instanceof ObjectProperty)
        {
            // an Object-valued property is on the request.  I am not sure why the SDK has
            // types of ObjectProperty that are not enumerated properties.  But this logic
            // will allow the sort operation for them.
            for (int i = 0; i < len; i++)
            {
                // A TypedResource sorts by its ID and null sorts as -1. Any other object keeps the
                // 0 the array was created with.
                Object o = list.getAt(i).getValue(prop);
                if (o == null)
                {
                    m_dest[i] = -1;
                }
                if (o instanceof TypedResource)
                {
                    m_dest[i] = ((TypedResource)o).getID();
                }
            }
        }
        else if (prop instanceof ChangePackage.Type.ProcessItemProperty)
        {
            // The actions property holds a LinkValue object.  We are sorting on the id of the
            // associated ChangeRequest
            for (int i = 0; i < len; i++)
            {
                // A row with no link sorts as -1, below any non-negative VMID when ascending.
                LinkValue lv = (LinkValue)list.getAt(i).getValue(prop);
                int vmid = -1;
                if (lv != null)
                    vmid = lv.getVMID();
                m_dest[i] = vmid;
            }
        }
        else
        {
            for (int i = 0; i < len; i++)
            {
                int val = 0;
                try
                {
                    // A value that is not an Integer, or cannot be read, keeps 0.
                    val = ((Integer)list.getAt(i).getValue(prop)).intValue();
                }
                catch (Throwable ex)
                {
                    // leave the value at zero when there is an exception
                }
                m_dest[i] = val;
            }
        }
    }

    //
    // Re-order the cache based on new map
    //
    public void reorder(Integer[] map)
    {
        // map[i] is the old row index of the row that now sits at position i.
        int[] temp = new int[map.length];
        for (int i = 0; i < map.length; i++)
        {
            temp[i] = m_dest[map[i].intValue()];
        }
        m_dest = temp;
    }

    //
    // Compare the two indexes retrieved from the table model
    //
    public int compareDest(int x, int y)
    {
        // Descending order swaps the operands instead of negating the difference.
        return m_ascending ? m_dest[x]-m_dest[y] : m_dest[y]-m_dest[x];
    }

    //
    // Cached destination
    //
    private int[] m_dest;
    private boolean m_ascending = true;
}
