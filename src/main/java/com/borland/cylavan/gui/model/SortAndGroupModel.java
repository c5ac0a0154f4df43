/*
 * Holds the properties a user can sort or group by, sorted once and split into a full list and a
 * list without advanced properties. initFromType or initFromProperties must run first.
 * getProperties then returns a fresh array from whichever list showAdvanced selects, while
 * getPropertyForID looks IDs up on the type, which only initFromType sets.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.MapProperty;
import com.cylavan.Property;
import com.cylavan.Type;
import com.borland.cylavan.impl.util.QuickSort;

import java.util.Vector;

public class SortAndGroupModel
{

    private Vector m_allProps;
    private Vector m_notAdvancedProps;
    private boolean m_advanced;
    private Type m_type;

    public SortAndGroupModel()
    {
        m_advanced = false;
        m_type = null;

        m_allProps = new Vector();
        m_notAdvancedProps = new Vector();
    }

    public void initFromType(Type type)
    {
        m_type = type;

        Property[] arrProps = (Property[]) type.getProperties().toArray(new Property[0]);

        initFromProperties(arrProps);
    }

    public void initFromProperties(Property[] props)
    {
        // Both lists are rebuilt, so calling this again replaces their contents rather than adding
        // to them.
        m_allProps = new Vector();
        m_notAdvancedProps = new Vector();

        // Sorts the caller's array in place before filtering, so both lists keep the sorted order.
        QuickSort.sortArray(props, new PropertySortCompare());

        for (int i = 0; i < props.length; i++)
        {
            Property prop = props[i];

            if (prop instanceof MapProperty)
            {
                // Map properties are not offered for sorting or grouping.
                continue;
            }

            // add it to the 'All' list
            m_allProps.addElement(prop);

            // add it to the 'Not advanced' list, if appropriate
            if (!prop.isAdvanced())
            {
                m_notAdvancedProps.addElement(prop);
            }
        }
    }

    public Property[] getProperties()
    {
        Vector temp = m_advanced ? m_allProps : m_notAdvancedProps;
        Property[] props = new Property[temp.size()];
        temp.copyInto(props);
        return props;
    }

    public Property getPropertyForID(int ID)
    {
        if (m_type != null)
        {
            return m_type.getProperties().find(ID);
        }
        return null;
    }

    public void showAdvanced(boolean adv)
    {
        m_advanced = adv;
    }
}
