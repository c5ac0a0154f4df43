/*
 * Abstract base for one object type's access rights. Subclasses supply the type and display names,
 * the permission groups, and the object-level and container-level ACLs, and they write those ACLs
 * back. The two protected tables are keyed by group name, and getGroupName and getPermissions read
 * them and return null for a group that is not present. getGenericObjectRights builds the shared
 * set of generic rights, filtered by what the server supports.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;

import java.util.Vector;

public abstract class AccessRightsModel {

    public static final String GENERIC_OBJECT_GROUP = "GenericObjectRights";
    public static final String GENERIC_CONTAINER_GROUP = "GenericObjectContainerRights";

    public abstract String getTypeName();
    public abstract String getDisplayName();

    public abstract String[] getGroups();
    public abstract com.cylavan.ACE[] getACL();
    public abstract com.cylavan.ACE[] getContainerLevelACL(String groups);

    public abstract void setACL(com.cylavan.ACE[] acls);
    public abstract void setContainerLevelACL(com.cylavan.ACE[] acls, String type);

    /**
     * Maps a group name to the resource key of its display name; getGroupName resolves that key
     * through Res.
     */
    protected Hashtable m_names = new Hashtable();
    /**
     * Maps a group name to an AccessRightsInfo array; the cast in getPermissions throws if any
     * other kind of value is stored.
     */
    protected Hashtable m_permissions = new Hashtable();

    public String getGroupName(String group) {
        Object o = m_names.get(group);
        if (o != null) {
            return Res.getString((String)o);
        } else {
            return null;
        }
    }

    public AccessRightsInfo[] getPermissions(String group) {
        Object o = m_permissions.get(group);
        if (o != null) {
            return (AccessRightsInfo[])o;
        } else {
            return null;
        }
    }

    /**
     * Builds the list in a fixed order (see, modify, delete, change access rights) and keeps only
     * the rights that the server's revision level supports, so an older server yields a shorter or
     * empty array, never null.
     */
    protected AccessRightsInfo[] getGenericObjectRights(com.cylavan.Server s) {
        Vector v = new Vector();
        if (AccessRightsVersions.isGenericRightSupported(s, com.cylavan.Permission.GENERIC_SEE_OBJECT.getID())) {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SEE_OBJECT_PERMISSION_ACTION, com.cylavan.Permission.GENERIC_SEE_OBJECT));
        }
        if (AccessRightsVersions.isGenericRightSupported(s, com.cylavan.Permission.GENERIC_MODIFY_OBJECT.getID())) {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION, com.cylavan.Permission.GENERIC_MODIFY_OBJECT));
        }
        if (AccessRightsVersions.isGenericRightSupported(s, com.cylavan.Permission.GENERIC_DELETE_OBJECT.getID())) {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DELETE_OBJECT_PERMISSION_ACTION, com.cylavan.Permission.GENERIC_DELETE_OBJECT));
        }
        if (AccessRightsVersions.isGenericRightSupported(s, com.cylavan.Permission.GENERIC_CHANGE_ACCESS_RIGHTS.getID())) {
            v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_OBJECT_SECURITY_PERMISSION_ACTION, com.cylavan.Permission.GENERIC_CHANGE_ACCESS_RIGHTS));
        }
        AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
        v.copyInto(info);
        return info;
    }
}
