/*
 * Extends the item access-rights model with a group of file-specific permissions, check-in and
 * check-out, filtered by what the server supports. The File constructor describes one file. The
 * Type constructor describes the type as a container and also replaces the inherited container
 * rights group with rights for file folders. modifyGroups adds to and overrides entries in the
 * m_names and m_permissions maps inherited from the superclass, so it runs after the super call.
 * getGroups returns the group keys, adding the container group only for the type form.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.File;
import com.cylavan.Permission;
import com.cylavan.Server;
import com.cylavan.Type;

import java.util.Vector;

/**
 * An extension of ItemAccessRightsModel containing permission
 * information specific to Files/File containing folders
 */
public class FileAccessRightsModel extends ItemAccessRightsModel
{
    /**
     * Key for the file group in the inherited name and permission maps and in getGroups.
     */
    public static final String FILE_SPECIFIC_GROUP = "FileSpecificRights";

    /**
     * Null when the model is built from a type; getGroups uses that to tell the two forms apart.
     */
    private File m_file = null;
    /**
     * Gives the server that is asked which rights it supports. For the File form it is the file's
     * own type.
     */
    private Type m_type;


    /**
     * Creates an accessrights model containing information on the
     * file specific permissions for the specified file
     *
     * @param file a File
     */
    public FileAccessRightsModel(final File file)
    {
        super(file);
        m_file = file;
        m_type = m_file.getType();
        modifyGroups(false);
    }

    /**
     * Creates an accessrights model containing information on the
     * file specific permissions for this type of file
     *
     * @param type a type
     */
    public FileAccessRightsModel(final Type type)
    {
        super(type);
        m_type = type;
        modifyGroups(true);
    }

    /**
     * Gets the groupnames for file permissions.
     *
     * @return a String[] of group names
     */
    public String[] getGroups()
    {
        // A single file gets no container group; the type form appends it as the last key.
        if (m_file != null)
        {
            return new String[]{"GenericItemRights", "LabelRights", "LinkRights", FILE_SPECIFIC_GROUP};
        }
        return new String[]{"GenericItemRights", "LabelRights", "LinkRights", FILE_SPECIFIC_GROUP, "GenericItemContainerRights"};
    }

    private void modifyGroups(final boolean container)
    {
        // Registers the group's display-name resource key and its rights list under the same key.
        m_names.put(FILE_SPECIFIC_GROUP, Res.ACCESS_RIGHTS_MODEL_FILE_SPECIFIC_RIGHTS_GROUP);
        m_permissions.put(FILE_SPECIFIC_GROUP, getFileRights());
        if (container)
        {
            // Replaces the inherited container rights with the file-folder set built in
            // getFileContainerRights.
            m_permissions.remove("GenericItemContainerRights");
            m_permissions.put("GenericItemContainerRights", getFileContainerRights());
        }
    }

    private AccessRightsInfo[] getFileRights()
    {
        // Each right is added only if the server reports it as supported, so the array is empty on
        // a server that supports neither. The order is check-in, then check-out.
        Server s = m_type.getServer();
        Vector v = new Vector();

        if (AccessRightsVersions.isFileRightSupported(s, Permission.FILE_CHECKIN.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHECK_IN_FILE_PERMISSION_ACTION, Permission.FILE_CHECKIN));
        }

        if (AccessRightsVersions.isFileRightSupported(s, Permission.FILE_CHECKOUT.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHECK_OUT_FILE_PERMISSION_ACTION, Permission.FILE_CHECKOUT));
        }

        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }

    private AccessRightsInfo[] getFileContainerRights()
    {
        // Rights are added in a fixed order (create, share and move, behavior change), each only
        // if the server supports it.
        Server s = m_type.getServer();
        Vector v = new Vector();

        if (AccessRightsVersions.isItemRightSupported(s, Permission.GENERIC_CREATE_NEW_OBJECT.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_ADD_FILE_TO_FOLDER_PERMISSION_ACTION, Permission.GENERIC_CREATE_NEW_OBJECT));
        }

        //Split the share/move out permission depending on server version
        if (s.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            if (AccessRightsVersions.isItemRightSupported(s, Permission.ITEM_SHARE.getID()))
            {
                v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION, Permission.ITEM_SHARE));
            }
            if (AccessRightsVersions.isItemRightSupported(s, Permission.ITEM_MOVE.getID()))
            {
                v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION, Permission.ITEM_MOVE));
            }
        }
        else
        {
            if (AccessRightsVersions.isItemRightSupported(s, 512))
            {
                v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SHARE_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION, 512));
            }
        }

        if (AccessRightsVersions.isItemRightSupported(s, Permission.ITEM_MODIFY_BEHAVIOR.getID()))
        {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION, Permission.ITEM_MODIFY_BEHAVIOR));
        }

        // The Vector is copied into a typed array sized to the rights actually added.
        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }
}
