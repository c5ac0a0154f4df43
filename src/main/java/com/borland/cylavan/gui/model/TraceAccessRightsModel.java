package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.Type;

/**
 * Model for trace.
 */
public class TraceAccessRightsModel extends AccessRightsModel
{

    private static final String SET_ACL_ERR =
        "Cannot update ACL entries on a container object";

    private static final String GET_ACL_ERR =
        "Cannot retreive ACL entries from a container object";

    private static final String CONTAINER_ACL_ERR =
        "Generic items do not have container rights";

    public final static String GENERIC_GROUP = "GenericRights";

    private Type m_type;

    /**
     * Construct an access rights model for a trace type.
     * @param type The type of trace to create the
     * model for.
     */
    public TraceAccessRightsModel( Type type )
    {
        m_type = type;
        // Groups are filled during construction, so names and permissions exist before any caller
        // asks for getGroups.
        addGroups( true );
    }

    /**
     * @see com.borland.cylavan.gui.model.AccessRightsModel#getGroups()
     */
    public String[] getGroups()
    {
      // This must match the key under which addGroups stores names and permissions.
      return new String[] { GENERIC_GROUP };
    }

    // Add groups to model
    private void addGroups( boolean container )
    {
      // The name map holds the resource key, not the display text.
      m_names.put( GENERIC_GROUP, Res.ACCESS_RIGHTS_MODEL_GENERIC_TRACE_RIGHTS_GROUP );
      m_permissions.put( GENERIC_GROUP, getGenericRights() );
    }

    // Get the generic rights
    private AccessRightsInfo[] getGenericRights()
    {
      // Eight rights are listed. The returned array keeps this insertion order.
      ObjectList rights = new ObjectList();
      rights.add( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_CREATE_TRACE_PERMISSION_ACTION, Permission.GENERIC_CREATE_NEW_OBJECT) );
      rights.add( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_SEE_TRACE_PERMISSION_ACTION, Permission.GENERIC_SEE_OBJECT) );
      rights.add( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION, Permission.GENERIC_MODIFY_OBJECT) );
      rights.add( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_DELETE_FROM_VIEW_PERMISSION_ACTION, Permission.GENERIC_DELETE_OBJECT) );
      rights.add( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION, Permission.ITEM_SEE_HISTORY) );
      rights.add( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION, Permission.ITEM_PERFORM_MAINTENANCE) );
      rights.add( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION, Permission.ITEM_LOCK_EXCLUSIVELY) );
      rights.add( new AccessRightsInfo( Res.ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION, Permission.ITEM_BREAK_EXCLUSIVE_LOCK) );

      AccessRightsInfo[] info = new AccessRightsInfo[rights.size()];
      rights.toArray( info );
      return info;
    }

    /**
     * Get the item type name.
     */
    public String getTypeName()
    {
        return m_type.getName();
    }

    /**
     * Get the display name of the item.
     * @return A String containing the item's
     * name.
     */
    public String getDisplayName()
    {
        return SDKDisplayNames.getTypeDisplayName( m_type );
    }

    /**
     * Not supported for traces.
     * @exception IllegalArgumentException always.
     */
    public ACE[] getACL()
    {
        // Traces have no per-object ACL. All four ACL methods always throw
        // IllegalArgumentException, so callers must not use them on this model.
        throw new IllegalArgumentException( GET_ACL_ERR );
    }

    /**
     * Not supported for traces.
     * @exception IllegalArgumentException always.
     */
    public ACE[] getContainerLevelACL( String type )
    {
        // Both container-level methods throw with the same message.
        throw new IllegalArgumentException( CONTAINER_ACL_ERR );
    }

    /**
     * Not supported for traces.
     * @exception IllegalArgumentException always.
     */
    public void setACL( ACE[] entry )
    {
        throw new IllegalArgumentException( SET_ACL_ERR );
    }

    /**
     * Not supported for traces.
     * @exception IllegalArgumentException always.
     */
    public void setContainerLevelACL( ACE[] entry, String type )
    {
        throw new IllegalArgumentException( CONTAINER_ACL_ERR );
    }

}
