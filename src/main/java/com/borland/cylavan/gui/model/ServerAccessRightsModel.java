/*
 * Supplies a server's access rights to the access-rights editor. The constructor registers six
 * named permission groups in the m_names and m_permissions maps inherited from AccessRightsModel.
 * Each group holds only the permissions that AccessRightsVersions reports as supported by this
 * server, so a group can be empty. The ACL itself is read and written through the server's
 * administration object. Both container-level operations are rejected with
 * IllegalArgumentException, because a server has no container rights.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.Server;
import com.cylavan.ServerAdministration;

import java.util.Vector;

public class ServerAccessRightsModel
    extends AccessRightsModel
{
    /**
     * Shared message for both container-level ACL methods, which always throw.
     */
    private static final String CONTAINER_ACL_ERR = "The server does not have container rights";

    /**
     * Returned by getTypeName, since the server-level model has no type name.
     */
    public static final String EMPTY_STRING = "";
    /**
     * These group keys are used in m_names, in m_permissions and in getGroups, so they must match
     * across all three.
     */
    public static final String SERVER_OPERATIONS_GROUP = "ServerOperations";
    public static final String PROJECT_OPERATIONS_GROUP = "ProjectOperations";
    public static final String COMPONENT_OPERATIONS_GROUP = "ComponentOperations";
    public static final String CUSTOMIZATIONS_GROUP = "Customizations";
    public static final String STARDISK_OPERATIONS_GROUP = "StarDiskOperations";
    public static final String REPLICATION_SUPPORT_GROUP = "ReplicationSupport";

    private Server m_server;
    /**
     * Obtained once in the constructor; getACL and setACL always go through it.
     */
    private ServerAdministration m_admin;

    public ServerAccessRightsModel(Server s)
    {
        super();
        // m_server must be assigned before the get...Rights calls below, because each of them
        // queries it for supported rights.
        m_server = s;
        // A null server fails here with a NullPointerException before any group is registered.
        m_admin = s.getAdministration();

        // Each group key maps to a resource key for its display name and to the array of rights it
        // holds.
        m_names.put(SERVER_OPERATIONS_GROUP, Res.ACCESS_RIGHTS_MODEL_SERVER_OPERATIONS_GROUP_NAME);
        m_permissions.put(SERVER_OPERATIONS_GROUP, getServerRights());

        m_names.put(PROJECT_OPERATIONS_GROUP, Res.ACCESS_RIGHTS_MODEL_PROJECT_OPERATIONS_GROUP_NAME);
        m_permissions.put(PROJECT_OPERATIONS_GROUP, getProjectRights());

        m_names.put(COMPONENT_OPERATIONS_GROUP, Res.ACCESS_RIGHTS_MODEL_COMPONENT_OPERATIONS_GROUP_NAME);
        m_permissions.put(COMPONENT_OPERATIONS_GROUP, getComponentRights());

        m_names.put(CUSTOMIZATIONS_GROUP, Res.ACCESS_RIGHTS_MODEL_CUSTOMIZATIONS_GROUP_NAME);
        m_permissions.put(CUSTOMIZATIONS_GROUP, getCustomizationsRights());

        m_names.put(STARDISK_OPERATIONS_GROUP, Res.ACCESS_RIGHTS_MODEL_STARDISK_OPERATIONS_GROUP_NAME);
        m_permissions.put(STARDISK_OPERATIONS_GROUP, getStarDiskRights());

        m_names.put(REPLICATION_SUPPORT_GROUP, Res.ACCESS_RIGHTS_MODEL_REPLICATION_SUPPORT_GROUP_NAME);
        m_permissions.put(REPLICATION_SUPPORT_GROUP, getReplicationRights());
    }

    @Override
    public String[] getGroups()
    {
        // Returns the same six keys the constructor registers, in the same order.
        return new String[]{SERVER_OPERATIONS_GROUP, PROJECT_OPERATIONS_GROUP, COMPONENT_OPERATIONS_GROUP,
                CUSTOMIZATIONS_GROUP, STARDISK_OPERATIONS_GROUP, REPLICATION_SUPPORT_GROUP};
    }

    /**
     * Each of the ten candidate permissions is checked by its ID and added only when the server
     * supports it. The array can therefore hold anywhere from zero to ten entries, kept in the
     * order of the checks.
     */
    private AccessRightsInfo[] getServerRights()
    {
        Vector v = new Vector();
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_VIEW_LOG.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_VIEW_SERVER_LOG_PERMISSION_ACTION, Permission.SERVER_VIEW_LOG));
        }
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_VIEW_COMMAND_STATS.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_VIEW_STATISTICS_PERMISSION_ACTION, Permission.SERVER_VIEW_COMMAND_STATS));
        }
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_VIEW_CONFIGURATION.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_CONFIGURATION_PERMISSION_ACTION, Permission.SERVER_VIEW_CONFIGURATION));
        }
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_MODIFY_CONFIGURATION.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_CONFIG_PERMISSION_ACTION, Permission.SERVER_MODIFY_CONFIGURATION));
        }
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_ADMIN_USER_ACCOUNTS.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_ADMIN_USER_ACCOUNTS_PERMISSION_ACTION, Permission.SERVER_ADMIN_USER_ACCOUNTS));
        }
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_VIEW_SYSTEM_POLICY.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_VIEW_SYSTEM_POLICY_PERMISSION_ACTION, Permission.SERVER_VIEW_SYSTEM_POLICY));
        }
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_MODIFY_SYSTEM_POLICY.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_SYSTEM_POLICY_PERMISSION_ACTION, Permission.SERVER_MODIFY_SYSTEM_POLICY));
        }
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_ADMIN_REMOTELY.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_ADMINISTER_SERVER_REMOTELY_PERMISSION_ACTION, Permission.SERVER_ADMIN_REMOTELY));
        }
        // The generic change-access-rights permission is offered under the server-operations
        // group, labelled as changing server security settings.
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_SERVER_SECURITY_SETTINGS_PERMISSION_ACTION,
                Permission.GENERIC_CHANGE_ACCESS_RIGHTS));
        }
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_VIEW_SECURITY_LOG.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_VIEW_SECURITY_LOG_PERMISSION_ACTION,
                Permission.SERVER_VIEW_SECURITY_LOG));
        }

        // The Vector is copied into a correctly sized typed array, so no null slots remain.
        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }

    /**
     * This group and the four that follow hold at most one permission each and come out as an
     * empty array when the server lacks it.
     */
    private AccessRightsInfo[] getProjectRights()
    {
        Vector v = new Vector();
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_CREATE_PROJECT.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_PROJECTS_PERMISSION_ACTION,
                Permission.SERVER_CREATE_PROJECT));
        }

        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }

    private AccessRightsInfo[] getComponentRights()
    {
        Vector v = new Vector();
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_ADMINISTER_COMPONENT_RIGHTS_PERMISSION_ACTION,
                Permission.SERVER_ADMINISTER_COMPONENT_RIGHTS));
        }

        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }

    private AccessRightsInfo[] getCustomizationsRights()
    {
        Vector v = new Vector();
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_MODIFY_SCHEMA.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_DATABASE_SCHEMA_PERMISSION_ACTION,
                Permission.SERVER_MODIFY_SCHEMA));
        }

        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }

    private AccessRightsInfo[] getStarDiskRights()
    {
        Vector v = new Vector();
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_ADD_COLLABORATION_USER.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_NEW_USERS_PERMISSION_ACTION,
                Permission.SERVER_ADD_COLLABORATION_USER));
        }

        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }

    private AccessRightsInfo[] getReplicationRights()
    {
        Vector v = new Vector();
        if (AccessRightsVersions.isServerRightSupported(m_server, Permission.SERVER_REPLICATION_RIGHTS.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_USER_OPERATION_TIME_PERMISSION_ACTION,
                Permission.SERVER_REPLICATION_RIGHTS));
        }

        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }

    @Override
    public String getTypeName()
    {
        // The server model has no type name, so the empty string is returned.
        return EMPTY_STRING;
    }

    @Override
    public String getDisplayName()
    {
        return Res.getString(Res.ACCESS_RIGHTS_MODEL_SERVER_DISPLAY_NAME);
    }

    @Override
    public ACE[] getACL()
    {
        // The rights are read from the administration object on every call, not cached.
        return m_admin.getRights();
    }

    @Override
    public ACE[] getContainerLevelACL(String typeName)
    {
        // Every typeName is rejected, because a server has no container-level rights.
        throw new IllegalArgumentException(CONTAINER_ACL_ERR);
    }


    @Override
    public void setACL(ACE[] entry)
    {
        // The given entries are passed straight to the administration object as the server's new
        // rights.
        m_admin.setRights(entry);
    }

    @Override
    public void setContainerLevelACL(ACE[] entry, String typeName)
    {
        // Always throws, matching getContainerLevelACL.
        throw new IllegalArgumentException(CONTAINER_ACL_ERR);
    }
}
