/*
 * Builds a sorted array of properties for one item type, for display in an editor list. initByType
 * records the type, sets the enabled flag from whether the server administration grants
 * SERVER_MODIFY_SCHEMA, and then calls refresh. refresh reloads the server's type list, swaps in
 * the freshly found type, keeps its user-defined, enumerated and plain system-defined properties,
 * and sorts them by display name. getProperties returns the array from the last refresh, which is
 * empty when no type or server is set or when the type is no longer found.
 */
package com.borland.cylavan.admintool.model;

import com.cylavan.EnumeratedProperty;
import com.cylavan.Item;
import com.cylavan.Permission;
import com.cylavan.PermissionCollection;
import com.cylavan.Property;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;
import com.borland.cylavan.impl.util.QuickSort;
import com.borland.cylavan.impl.util.SortCompare;

import java.util.ArrayList;

/**
 * Holds the custom properties of an item type, sorted by display name.
 */

public class CustomPropertiesListModel
{
    // My type
    private Item.Type m_type = null;
    // My list
    private Property[] m_props = new Property[0];
    // IF we are enabled (only true if SERVER_MODIFY_SCHEMA permission present)
    boolean m_enabled;

    
    
    /**
     * A null type turns editing off and, through refresh, clears the list.
     */
    public void initByType(Item.Type type)
    {
        m_type = type;

        if( m_type != null )
        {
            Server s = m_type.getServer();
            ServerAdministration admin = s.getAdministration();
            m_enabled = admin.hasPermissions(new PermissionCollection(Permission.SERVER_MODIFY_SCHEMA));
        }
        else
            m_enabled = false;

        refresh();
    }


    public Item.Type getType()
    {
        return m_type;
    }

    
    public boolean isEnabled()
    {
        return m_enabled;
    }



    /**
     * Rebuilds m_props from m_type, so initByType must have set a type first; with no type or no
     * server the result is an empty array.
     */
    public void refresh()
    {
        if( m_type != null && m_type.getServer() != null )
        {
            ArrayList props = new ArrayList();
            // An ID of -1 takes every property of the held type as it is, with no filtering and no
            // reload from the server.
            if( m_type.getID() == -1 )
            {
                props.addAll(m_type.getProperties());
            }
            else
            {
                // we want to add user defined, enumerated and plain system defined properties.
                m_type.getServer().getTypes().refresh();

                // pick up the type from the server
                Item.Type found = (Item.Type) m_type.getServer().getTypes().find(m_type.getName());
                if( found == null )
                {
                    m_props = new Property[0];
                    return;
                }
                // Replaces the held type with the server's current instance, so later getType
                // calls return the reloaded object.
                m_type = found;

                // Get the list of properties for this type.
                Property [] allprops = (Property[]) m_type.getProperties().toArray(new Property[0]);
                for (int i = 0; i < allprops.length; i++)
                {
                    Property p = allprops[i];
                    // Determine if we should be added to the list
                    boolean add = false;
                    if( p.isUserDefined() )
                    {
                        add = true;
                    }
                    else if( p instanceof EnumeratedProperty )
                    {
                        add = true;
                    }
                    // A system-defined property is kept only if it is not advanced, calculated or
                    // a header. A property that is neither user-defined, enumerated nor
                    // system-defined is dropped.
                    if( !add )
                    {
                        if( p.isSysDefined() )
                        {
                            if( !(p.isAdvanced() || p.isCalculated() || p.isHeader() ))
                                add = true;
                        }
                    }
                    if( add )
                    {
                        props.add(p);
                    }
                }
            }

            
            m_props = new Property[props.size()];
            props.toArray(m_props);
            
            // Sorts in place with String.compareTo on display names, which is case-sensitive, so
            // "Zeta" sorts before "alpha". Elements that are not a Property compare as equal.
            QuickSort.sortArray(m_props, new SortCompare()
                    {
                public int compare(Object a, Object b)
                {
                    if( a instanceof Property && b instanceof Property )
                    {
                        Property pa = (Property)a;
                        Property pb = (Property)b;
                        return pa.getDisplayName().compareTo(pb.getDisplayName());
                    }
                    return 0;
                }
                    });
        }
        else
        {
            m_props = new Property[0];
        }

        Property[] p = m_props;
        
    }


    /**
     * Returns the model's own array rather than a copy, so changing its elements changes the list
     * the model holds.
     */
    public Property[] getProperties()
    {
        return m_props;
    }
} // END CLASS
