/*
 * Builds the permission groups shown when editing access rights, either for one Item or for the
 * default rights of a Type. Each constructor fills the inherited m_names and m_permissions maps
 * through addGroups, and only the Type form adds the container group. Every group's list is
 * assembled from Permission constants filtered by AccessRightsVersions.isItemRightSupported
 * against the type's Server, so the rights offered depend on that server. Reading and writing the
 * ACL goes through the held Item and fails for a Type-only model, while the container-level ACL
 * calls fail for every model.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.ACE;
import com.cylavan.Item;
import com.cylavan.Permission;
import com.cylavan.Server;
import com.cylavan.Type;

/**
 * This is an implementation of AccessRightsModel that is used
 * for items and for the default rights of item types.
 */
public class ItemAccessRightsModel extends AccessRightsModel
{
    /**
     * Messages for the IllegalArgumentExceptions thrown below; the SET and GET messages apply only
     * when the model holds no Item, and the container message applies to every call of the two
     * container-level methods.
     */
    private static final String SET_ACL_ERR = "Cannot update ACL entries on a container object";
    private static final String GET_ACL_ERR = "Cannot retreive ACL entries from a container object";
    private static final String CONTAINER_ACL_ERR = "Generic items do not have container rights";

    /**
     * Group keys that addGroups stores under and getGroups returns, so a key renamed in one place
     * must be renamed in the other or the group's name and rights will not be found under it.
     */
    public static final String GENERIC_ITEM_GROUP = "GenericItemRights";
    public static final String LABEL_GROUP = "LabelRights";
    public static final String LINK_GROUP = "LinkRights";
    public static final String GENERIC_ITEM_CONTAINER_GROUP = "GenericItemContainerRights";
    
    /**
     * Stays null for a model built from a Type; getGroups, getACL and setACL branch on this.
     */
    private Item m_item = null;
    /**
     * Set by both constructors; every rights builder reads the Server from it, so it must be
     * assigned before addGroups runs.
     */
    private Type m_type;

    /**
     * Creates an instance of ItemAccessRightsModel that can be used for
     * viewing the access rights of a specific item.
     * @param item the item to be viewed.
     */
    public ItemAccessRightsModel(Item item)
    {
        m_item = item;
        // Assigned before addGroups because each rights builder calls m_type.getServer(); a null
        // item fails here with a NullPointerException.
        m_type = m_item.getType();
        // false, so an item model never gets the container group, which matches the three keys
        // getGroups returns when m_item is set.
        addGroups(false);
    }

    /**
     * Creates an instance of ItemAccessRightsModel that can be used for
     * viewing the default access rights of a specific type.
     * @param type the type to be viewed.
     */
    public ItemAccessRightsModel(Type type)
    {
        m_type = type;
        // true adds the container group; m_item stays null, so getACL and setACL will throw for
        // this model.
        addGroups(true);
    }

    public String[] getGroups()
    {
        // The returned order is the group order; an item model omits the container key because
        // addGroups never stored it.
        if (m_item != null)
            return new String[]{ GENERIC_ITEM_GROUP, LABEL_GROUP, LINK_GROUP };
        // a type-level model also shows the container group
        return new String[]{ GENERIC_ITEM_GROUP, LABEL_GROUP, LINK_GROUP, GENERIC_ITEM_CONTAINER_GROUP };
    }

    private void addGroups(boolean doContainer)
    {
        // Each group puts its display name into m_names and its rights array into m_permissions
        // under the same key.
        m_names.put(GENERIC_ITEM_GROUP, Res.ACCESS_RIGHTS_MODEL_GENERIC_ITEM_RIGHTS_GROUP);
        m_permissions.put(GENERIC_ITEM_GROUP, getGenericItemRights());

        m_names.put(LABEL_GROUP, Res.ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP);
        m_permissions.put(LABEL_GROUP, getLabelRights(m_type));

        m_names.put(LINK_GROUP, Res.ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP);
        m_permissions.put(LINK_GROUP, getLinkRights(m_type));
        
        if (doContainer)
        {
            m_names.put(GENERIC_ITEM_CONTAINER_GROUP, Res.ACCESS_RIGHTS_MODEL_GENERIC_ITEM_CONTAINER_GROUP);
            m_permissions.put(GENERIC_ITEM_CONTAINER_GROUP, getContainerRights());
        }
    }

    /**
     * Puts the basic rights first, then maintenance, exclusive-lock and break-lock rights, each
     * kept only when the server supports its ID.
     */
    private AccessRightsInfo[] getGenericItemRights()
    {
        Server server = m_type.getServer();
        ObjectList list = new ObjectList();
        AccessRightsInfo[] basic = getBasicGenericItemRights();
        // The basic rights are copied one by one through the overridable method, so a subclass
        // override also shapes this list.
        for (int i = 0; i < basic.length; i++)
        {
            list.add(basic[i]);
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_PERFORM_MAINTENANCE.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION, Permission.ITEM_PERFORM_MAINTENANCE));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_LOCK_EXCLUSIVELY.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION, Permission.ITEM_LOCK_EXCLUSIVELY));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_BREAK_EXCLUSIVE_LOCK.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION, Permission.ITEM_BREAK_EXCLUSIVE_LOCK));
        }
        // The array is sized from list.size(), so a server supporting none of these rights gives a
        // zero-length array rather than null.
        AccessRightsInfo[] info = new AccessRightsInfo[list.size()];
        list.toArray(info);
        return info;
    }
   
    /**
     * Protected and called from the constructor through addGroups, so an override runs before any
     * subclass field initialisers have run.
     */
    protected AccessRightsInfo[] getBasicGenericItemRights()
    {
        Server server = m_type.getServer();
        ObjectList list = new ObjectList();
        // Each of the five generic rights is added only if isItemRightSupported accepts its
        // numeric ID, and they are added in this fixed order.
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.GENERIC_SEE_OBJECT.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SEE_ITEM_PERMISSION_ACTION, Permission.GENERIC_SEE_OBJECT));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.GENERIC_MODIFY_OBJECT.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION, Permission.GENERIC_MODIFY_OBJECT));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.GENERIC_DELETE_OBJECT.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DELETE_FROM_PARENT_PERMISSION_ACTION, Permission.GENERIC_DELETE_OBJECT));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_ITEM_SECURITY_PERMISSION_ACTION, Permission.GENERIC_CHANGE_ACCESS_RIGHTS));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_SEE_HISTORY.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION, Permission.ITEM_SEE_HISTORY));
        }
        AccessRightsInfo[] info = new AccessRightsInfo[list.size()];
        list.toArray(info);
        return info;
    }

    /**
     * Static and passed a Type, so it depends on no instance state; order is add view label, add
     * revision label, detach view label, detach revision label.
     */
    static AccessRightsInfo[] getLabelRights(Type type)
    {
        Server server = type.getServer();
        ObjectList list = new ObjectList();
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_ADD_TO_VIEW_LABEL.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_ADJUST_VIEW_LABELS_PERMISSION_ACTION, Permission.ITEM_ADD_TO_VIEW_LABEL));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_ADD_TO_REVISION_LABEL.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_ADJUST_REVISION_LABELS_PERMISSION_ACTION, Permission.ITEM_ADD_TO_REVISION_LABEL));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_DETACH_FROM_VIEW_LABEL.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DETACH_VIEW_LABELS_PERMISSION_ACTION, Permission.ITEM_DETACH_FROM_VIEW_LABEL));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_DETACH_FROM_REVISION_LABEL.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DETACH_FROM_REVISION_LABELS_PERMISSION_ACTION, Permission.ITEM_DETACH_FROM_REVISION_LABEL));
        }
        AccessRightsInfo[] info = new AccessRightsInfo[list.size()];
        list.toArray(info);
        return info;
    }
    
    /**
     * Like getLabelRights, static and filtered per right: see, create, modify, then delete links,
     * each only when supported.
     */
    static AccessRightsInfo[] getLinkRights(Type type)
    {
        Server server = type.getServer();
        ObjectList list = new ObjectList();
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_SEE_LINKS.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SEE_LINKS_PERMISSION_ACTION, Permission.ITEM_SEE_LINKS));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_CREATE_LINKS.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_LINKS_PERMISSION_ACTION, Permission.ITEM_CREATE_LINKS));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_MODIFY_LINKS.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_LINKS_PERMISSION_ACTION, Permission.ITEM_MODIFY_LINKS));
        }
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_DELETE_LINKS.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DELETE_LINKS_PERMISSION_ACTION, Permission.ITEM_DELETE_LINKS));
        }
        AccessRightsInfo[] info = new AccessRightsInfo[list.size()];
        list.toArray(info);
        return info;
    }

    /**
     * Reached only from the Type constructor, since addGroups is called with true only there.
     */
    private AccessRightsInfo[] getContainerRights()
    {
        Server server = m_type.getServer();
        ObjectList list = new ObjectList();
        // Create-in-folder is checked first, so when it is supported it always heads the container
        // list.
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.GENERIC_CREATE_NEW_OBJECT.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_IN_FOLDER_PERMISSION_ACTION, Permission.GENERIC_CREATE_NEW_OBJECT));
        }
        // The feature check selects either separate share and move entries or, in the else branch,
        // the single entry with raw ID 512; a server never gets both.
        if (server.getSupportedFeatures().supportsReleaseTwelveZeroFeatures())
        {
            if (AccessRightsVersions.isItemRightSupported(server,
                Permission.ITEM_SHARE.getID()))
            {
                list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SHARE_OUT_OF_FOLDER_PERMISSION_ACTION, Permission.ITEM_SHARE));
            }
            if (AccessRightsVersions.isItemRightSupported(server,
                Permission.ITEM_MOVE.getID()))
            {
                list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION, Permission.ITEM_MOVE));
            }
        }
        else if (AccessRightsVersions.isItemRightSupported(server, 512))
        {
            // older servers use one combined share/move right
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SHARE_MOVE_OUT_OF_FOLDER_PERMISSION_ACTION, 512));
        }
        // Checked outside the feature branch, so when supported the behavior right is always last.
        if (AccessRightsVersions.isItemRightSupported(server,
            Permission.ITEM_MODIFY_BEHAVIOR.getID()))
        {
            list.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_BEHAVIOR_PERMISSION_ACTION, Permission.ITEM_MODIFY_BEHAVIOR));
        }
        AccessRightsInfo[] info = new AccessRightsInfo[list.size()];
        list.toArray(info);
        return info;
    }
    
    /**
     * Gets the type of this item.
     * @return the type of this item.
     */
    public String getTypeName()
    {
        // Also serves item models, since m_type then holds the item's own type.
        return m_type.getName();
    }

    /**
     * Gets the display name of the type of this item.
     * @return the display name of the type of this item.
     */
    public String getDisplayName()
    {
        // The human-readable name comes from SDKDisplayNames, unlike getTypeName, which returns
        // the raw type name.
        return SDKDisplayNames.getTypeDisplayName(m_type);
    }

    /**
     * Gets the access rights for the item that this model represents.
     * @return the access control entries of the item.
     * @throws IllegalArgumentException if this model represents a type.
     */
    public ACE[] getACL()
    {
        // A Type model has no item whose rights could be read, so it fails before any server call.
        if (m_item == null)
            throw new IllegalArgumentException(GET_ACL_ERR);
        return m_item.getRights();
    }

    /**
     * This is not a valid operation and will throw an exception.
     * @throws IllegalArgumentException always.
     */
    public ACE[] getContainerLevelACL(String group)
    {
        // Thrown for item and type models alike; the group argument is never read.
        throw new IllegalArgumentException(CONTAINER_ACL_ERR);
    }

    /**
     * This applies the access rights for the item that this model represents.
     * @param entry the access control entries to apply.
     * @throws IllegalArgumentException if this model represents a type.
     */
    public void setACL(ACE[] entry)
    {
        // Same rule as getACL: without an Item there is nothing to write the entries to.
        if (m_item == null)
            throw new IllegalArgumentException(SET_ACL_ERR);
        m_item.setRights(entry);
    }

    /**
     * This is not a valid operation and will throw an exception.
     * @param entry ignored.
     * @throws IllegalArgumentException always.
     */
    public void setContainerLevelACL(ACE[] entry, String group)
    {
        // Always thrown; neither argument is used.
        throw new IllegalArgumentException(CONTAINER_ACL_ERR);
    }
}
