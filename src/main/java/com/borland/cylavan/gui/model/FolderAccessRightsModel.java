/*
 * Models the access rights shown for folders in one of two modes: a single folder instance, or a
 * folder type standing for child folders. The instance constructor keeps the folder, so m_folder
 * is non-null only in that mode. getDisplayName branches on that field, and the container-level
 * ACL accessors fail when it is null. In type mode, the inherited m_permissions entry
 * "GenericItemContainerRights" is replaced by the container rights the server reports as
 * supported. Container ACL reads and writes go to the folder's rights for a type looked up by name
 * on the folder's server.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;
import com.cylavan.Folder;
import com.cylavan.Permission;
import com.cylavan.Server;
import com.cylavan.Type;

import java.util.Vector;

public class FolderAccessRightsModel
    extends ItemAccessRightsModel
{
    private static final String SET_CONTAINER_ACL_ERR = "Cannot update container ACL entries from a container object";
    private static final String GET_CONTAINER_ACL_ERR = "Cannot retrieve container ACL entries from a container object";

    /**
     * Stays null in type mode, which makes both ACL accessors throw IllegalArgumentException.
     */
    private Folder m_folder = null;
    private Type m_type;

     public FolderAccessRightsModel(Folder folder)
     {
        super(folder);
        m_folder = folder;
        m_type = m_folder.getType();

        // An instance keeps the inherited permission groups unchanged.
        modifyGroups(false);
    }

    public FolderAccessRightsModel(Type folderType)
    {
        super(folderType);
        m_type = folderType;

        // A type replaces the container rights group with the server-filtered list.
        modifyGroups(true);
    }

    public String getDisplayName()
    {
        if (m_folder != null)
        {
            return Res.getString(Res.ACCESS_RIGHTS_MODEL_THIS_FOLDER_DISPLAY_NAME);
        }
        return Res.getString(Res.ACCESS_RIGHTS_MODEL_CHILD_FOLDERS_DISPLAY_NAME);
    }

    private void modifyGroups(boolean container)
    {
        final Server server = m_type.getServer();

        if (container) //only modify if this is a folder type and not an instance
        {
            //add container rights
            m_permissions.remove("GenericItemContainerRights");
            // The entry under this key becomes the list built for this server.
            m_permissions.put("GenericItemContainerRights", getFolderContainerRights());
        }
    }

    /**
     * Builds the container rights in a fixed order, adding each only when AccessRightsVersions
     * reports the server supports it, so the array can be empty. The order is: create; then share
     * and move as two separate rights on servers with release-twelve features, or one combined
     * right with raw ID 512 otherwise; then change behavior.
     */
    private AccessRightsInfo[] getFolderContainerRights()
    {
        final Server server = m_type.getServer();

        Vector v = new Vector();

        if (AccessRightsVersions.isItemRightSupported(server, Permission.GENERIC_CREATE_NEW_OBJECT.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_FOLDERS_PERMISSION_ACTION, Permission.GENERIC_CREATE_NEW_OBJECT));
        }

        if (server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            if (AccessRightsVersions.isItemRightSupported(server, Permission.ITEM_SHARE.getID()))
            {
                v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SHARE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION, Permission.ITEM_SHARE));
            }

            if (AccessRightsVersions.isItemRightSupported(server, Permission.ITEM_MOVE.getID()))
            {
                v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION, Permission.ITEM_MOVE));
            }
        }
        else
        {
            //combined move and share right
            if (AccessRightsVersions.isItemRightSupported(server, 512))
            {
                v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SHARE_MOVE_FOLDER_OUT_OF_FOLDER_PERMISSION_ACTION, 512));
            }
        }

        if (AccessRightsVersions.isItemRightSupported(server, Permission.ITEM_MODIFY_BEHAVIOR.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_FOLDER_BEHAVIOR_PERMISSION_ACTION, Permission.ITEM_MODIFY_BEHAVIOR));
        }

        // Copies into an array sized exactly to the rights that passed the checks.
        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);

        return info;
    }

    public ACE[] getContainerLevelACL(String acegroup)
    {
        if (m_folder == null)
        {
            throw new IllegalArgumentException(GET_CONTAINER_ACL_ERR);
        }

        // Resolves acegroup to a type on the folder's server and reads this folder's rights for
        // that type.
        return m_folder.getRights(m_folder.getServer().getTypes().find(acegroup));
    }

    public void setContainerLevelACL(ACE[] entry, String acegroup)
    {
        if (m_folder == null)
        {
            throw new IllegalArgumentException(SET_CONTAINER_ACL_ERR);
        }

        // Writes the given entries as this folder's rights for the type that acegroup resolves to.
        m_folder.setRights(m_folder.getServer().getTypes().find(acegroup), entry);

    }
}
