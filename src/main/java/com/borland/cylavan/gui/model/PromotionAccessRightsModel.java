package com.borland.cylavan.gui.model;

import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.PromotionState;
import com.cylavan.Server;
import com.cylavan.Type;

import java.util.Vector;

/**
 * An access rights model for promotion states.
 */
public class PromotionAccessRightsModel extends AccessRightsModel
{
/*
 *  Error messages
 */
private static final String SET_ACL_ERR = "Cannot update ACL entries on a container object";
/**
 * Thrown when there is no promotion state, because a type-only model has no ACL to read.
 */
private static final String GET_ACL_ERR = "Cannot retreive ACL entries from a container object";
private static final String CONTAINER_ACL_ERR = "Promotions do not have container rights";

/**
 * The group id for the permissions specific to the promotion
 * state we are editing.
 */
public final static String PROMOTION_SPECIFIC_GROUP = "PromotionStateSpecificRights";


/**
 * The PromotionState having its rights edit.
 */
private PromotionState m_state = null;
/**
 * The Type of promotion being edited.
 */
private Type           m_type = null;

/**
 * Constructor - Create a new access rights model for the
 * given promotion state.
 * @param state the promotion state we are displaying
 * the rights for.
 */
public PromotionAccessRightsModel(PromotionState state)
{
    // state must not be null. The type is taken from the state, so both constructors leave m_type
    // set, as the rights builders require.
    m_state = state;
    m_type = m_state.getType();
    // Must run after m_type is set, because building each group queries m_type's server.
    addGroups();
}

/**
 * Constructor - Create a new access rights model for the
 * given type, without a specific promotion state.
 * @param type the type of object we are displaying the rights for.
 * @see com.cylavan.Type
 */
public PromotionAccessRightsModel(Type type)
{
    // m_state stays null here, so getACL and setACL always throw for this model.
    m_type = type;
    addGroups();
}

    /*
 * Returns an array of the groups defined by this model.
 * @returns an array of group names
 */
public String[] getGroups()
{
    // These ids must match the keys registered in addGroups.
    return new String[]  {
                                "GenericObjectRights",
                                PROMOTION_SPECIFIC_GROUP,
                            };
}


private void addGroups()
{
    // Generic Promotion Rights
    m_names.put("GenericObjectRights", Res.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME);
    // The array for a group can be empty when the server supports none of its rights.
    m_permissions.put("GenericObjectRights", getGenericPromotionRights());

    // Promotion State specific rights
    m_names.put(PROMOTION_SPECIFIC_GROUP, Res.ACCESS_RIGHTS_MODEL_PROMOTION_STATE_GROUP_NAME);
    m_permissions.put(PROMOTION_SPECIFIC_GROUP, getPromotionSpecificRights());
}

/**
 * Get the generic promotion rights to add depending upon
 * the server version.
 * @return the permission info array with the rights.
 */
private AccessRightsInfo[] getGenericPromotionRights()
{
    // Determine what generic object rights we should display
    Server s = m_type.getServer();

    Vector v = new Vector();

    // Change object security
    if (AccessRightsVersions.isPromotionStateRightSupported(s, Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID()))
    {
        // Added only when the server reports support for this permission ID. Otherwise the generic
        // group is empty.
        v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION, Permission.GENERIC_CHANGE_ACCESS_RIGHTS));
    }

    // Resize the vector into an array
    AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
    v.copyInto(info);

    return info;
}



/**
 * Get the promotion specific rights to add depending upon
 * the server version.
 * @return the permiisson info array with the rights.
 */
private AccessRightsInfo[] getPromotionSpecificRights()
{
    // Determine what promotion specific rights we should display
    Server s = m_type.getServer();

    Vector v = new Vector();

    // Modify label assignment
    if (AccessRightsVersions.isPromotionStateRightSupported(s, Permission.PROMOTION_STATE_MODIFY_STATUS.getID()))
    {
        // Label assignment is governed by the PROMOTION_STATE_MODIFY_STATUS permission. It is
        // listed only when the server supports that ID.
        v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_LABEL_ASSIGNMENT_PERMISSION_ACTION, Permission.PROMOTION_STATE_MODIFY_STATUS));
    }

    // Resize the vector into an array
    AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
    v.copyInto(info);

    return info;
}

/**
 * Get the name of the type of object being edited.
 * This is used to set the dialog title.
 * @return the name of the type the rights are being edited on.
 */
public String getTypeName()
{
    return m_type.getName();
}

    /*
 * Return the display name of this type. Used for error messages.
 * @return the display name of this typeDes.
 */
public String getDisplayName()
{
    return m_type.getDisplayName();
}

/**
 * Get the access control list for the promotion state.
 * @return the set ACL.
 * @exception IllegalArgumentException thrown if there is no
 * promotion state - containers do not have ACL's
 */
public ACE[] getACL()
{
    // Only a specific promotion state has an ACL
    if (m_state == null)
    {
        throw new IllegalArgumentException(GET_ACL_ERR);
    }

    return m_state.getRights();
}

/**
 * Promotions do not have container rights, method not available.
 * @exception IllegalArgumentException is always thrown.
 */
public ACE[] getContainerLevelACL(String typeName)
{
    // Always throws, whatever typeName is.
    throw new IllegalArgumentException(CONTAINER_ACL_ERR);
}

/**
 * Set the access control entries for the promotion state. This
 * can be called only if a promotion state is passed into
 * the model.
 * @param entry the ACLs.
 * @exception IllegalArgumentException is thrown if this method is called
 * without a promotion state.
 */
public void setACL(ACE[] entry)
{
    // Only a specific promotion state has an ACL
    if (m_state == null)
    {
        throw new IllegalArgumentException(SET_ACL_ERR);
    }

    m_state.setRights(entry);
}

/**
 * Promotions don't have container level objects, method not available.
 * @exception IllegalArgumentException is always thrown.
 */
public void setContainerLevelACL(ACE[] entry, String typeName)
{
    // Always throws, and no ACL is changed.
    throw new IllegalArgumentException(CONTAINER_ACL_ERR);
}
}
