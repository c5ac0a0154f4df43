/*
 * Access-rights model for one component type. The constructor registers a single FilterOperations
 * group whose actions are create-public-filters and create-public-queries, each included only if
 * the server supports it. The get and set methods read and write the type's component ACL and its
 * filter or query container ACLs.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.Server;
import com.cylavan.Type;

import java.util.Vector;

public class ComponentAccessRightsModel extends AccessRightsModel
{
    public static final String EMPTY_STRING = "";
    public static final String FILTER_OPERATIONS_GROUP = "FilterOperations";
    public static final String ERR_MSG_PART = "Bad TypeName: ";

    private Type m_type = null;

    public ComponentAccessRightsModel( Type type )
    {
        m_type = type;
        // m_names and m_permissions are both keyed by group name; both must use
        // FILTER_OPERATIONS_GROUP so that the group returned by getGroups resolves in each.
        m_names.put( FILTER_OPERATIONS_GROUP, Res.ACCESS_RIGHTS_MODEL_FILTER_OPERATIONS_GROUP );
        m_permissions.put( FILTER_OPERATIONS_GROUP, getFilterOperations() );
    }

    /**
     * The result can be empty when the server supports neither right; filters come before queries
     * when both are present.
     */
    private AccessRightsInfo[] getFilterOperations()
    {
        Server s = m_type.getServer();
        Vector v = new Vector();
        if (AccessRightsVersions.isComponentRightSupported( s, Permission.COMPONENT_CREATE_FILTERS.getID() ))
        {
            v.addElement( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_FILTER_PERMISSION_ACTION, Permission.COMPONENT_CREATE_FILTERS ) );
        }
        if (AccessRightsVersions.isComponentRightSupported( s, Permission.COMPONENT_CREATE_QUERIES.getID() ))
        {
            v.addElement( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_CREATE_PUBLIC_QUERIES_PERMISSION_ACTION, Permission.COMPONENT_CREATE_QUERIES ) );
        }
        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto( info );
        return info;
    }

    public String getTypeName()
    {
        return m_type.getName();
    }

    public String getDisplayName()
    {
        return Res.getString( Res.ACCESS_RIGHTS_MODEL_COMPONENT_DISPLAY_NAME );
    }

    public String[] getGroups()
    {
        return new String[]{FILTER_OPERATIONS_GROUP};
    }

    public ACE[] getACL()
    {
        return m_type.getComponentACL();
    }

    /**
     * Only the exact strings Filter and Query are accepted; any other name throws
     * IllegalArgumentException with the message Bad TypeName: followed by the name, and a null
     * type throws NullPointerException from equals.
     */
    public ACE[] getContainerLevelACL( String type )
    {
        if (type.equals( "Filter" ))
            return m_type.getFilterACL();
        if (type.equals( "Query" ))
            return m_type.getQueryACL();
        throw new IllegalArgumentException( ERR_MSG_PART + type );
    }

    public void setACL( ACE[] entry )
    {
        m_type.setComponentACL( entry );
    }

    /**
     * Uses the same Filter or Query dispatch and the same exception as getContainerLevelACL.
     */
    public void setContainerLevelACL( ACE[] entry, String type )
    {
        if (type.equals( "Filter" ))
            m_type.setFilterACL( entry );
        else if (type.equals( "Query" ))
            m_type.setQueryACL( entry );
        else
            throw new IllegalArgumentException( ERR_MSG_PART + type );
    }
}
