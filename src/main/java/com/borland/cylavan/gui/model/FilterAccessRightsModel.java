/*
 * Edits the access rights of one Filter or, when built from a Server alone, stands for the filter
 * container. Both constructors put a single permission group, "GenericObjectRights", into the
 * inherited m_names and m_permissions maps, taking its rights from the server. getACL and setACL
 * pass straight through to the filter's rights and throw when no filter was given, while the
 * container-level pair always throws, since filters have no container rights.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;
import com.cylavan.Filter;
import com.cylavan.Server;

/**
 * <p>Title: FilterAccessRightsModel</p>
 * <p>Description: An AccessRightsModel to handle the editing of Filter rights.</p>
 */

public class FilterAccessRightsModel extends AccessRightsModel
{
    private static final String SET_ACL_ERR = "Cannot update ACL entries on a container object";
    private static final String SET_CONTAINER_ACL_ERR = "Filters do not have container rights";
    private static final String GET_CONTAINER_ACL_ERR = "Filters do not have container rights";
    private static final String GET_ACL_ERR = "Cannot retreive ACL entries from a container object";

    public static final String FILTER_TYPE_NAME = "Filter";

    private Filter m_filter = null;
    private Server m_server;

    public FilterAccessRightsModel(Filter filter)
    {
        m_filter = filter;
        // The server comes from the filter's type, so a null filter throws NullPointerException
        // here before any group is added.
        m_server = m_filter.getType().getServer();
        addGroups();
    }

    /**
     * Leaves m_filter null, so getACL and setACL throw IllegalArgumentException for this instance.
     */
    public FilterAccessRightsModel(Server server)
    {
        m_server = server;
        addGroups();
    }

    public Filter getFilter() { return m_filter; }

    public String[] getGroups()
    {
        return new String[]
               {
                   "GenericObjectRights"
               };
    }

    /**
     * Must run after m_server is set, because the group's permissions are looked up from it.
     */
    private void addGroups()
    {
        m_names.put("GenericObjectRights", Res.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME);
        m_permissions.put("GenericObjectRights", getGenericObjectRights(m_server));
    }

    public String getTypeName()
    {
        return FILTER_TYPE_NAME;
    }

    public String getDisplayName()
    {
        return Res.getString(Res.ACCESS_RIGHTS_MODEL_FILTER_DISPLAY_NAME);
    }

    public ACE[] getACL()
    {
        // Without a filter this model stands for the container.
        if (m_filter == null)
            throw new IllegalArgumentException(GET_ACL_ERR);

        return m_filter.getRights();
    }

    public ACE[] getContainerLevelACL(String groupId)
    {
        throw new IllegalArgumentException(GET_CONTAINER_ACL_ERR);
    }


    public void setACL(ACE[] entry)
    {
        // Without a filter this model stands for the container.
        if (m_filter == null)
            throw new IllegalArgumentException(SET_ACL_ERR);

        m_filter.setRights(entry);
    }

    public void setContainerLevelACL(ACE[] entry, String groupName)
    {
        throw new IllegalArgumentException(SET_CONTAINER_ACL_ERR);
    }
}
