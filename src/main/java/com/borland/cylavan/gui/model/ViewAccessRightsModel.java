/*
 * Builds the permission groups shown in an access-rights editor, either for one view or for a view
 * type acting as a container. Each constructor records the view and/or type and calls addGroups,
 * which fills m_names and m_permissions under the same group keys that getGroups returns; the type
 * form adds a third group of container rights. Every rights list is filtered through
 * AccessRightsVersions, so only rights the server supports appear. The ACL getters and setters
 * delegate to the view and throw IllegalArgumentException when the model was built from a type
 * alone.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.Server;
import com.cylavan.Type;
import com.cylavan.View;

import java.util.Vector;

/**
 * This class retrieves the permissions that are available in a view.
 */
public class ViewAccessRightsModel extends AccessRightsModel
{
   /**
    * This class retrieves the permissions that are available in a view.
    * @param view
    */
   public ViewAccessRightsModel(View view)
   {
      m_view = view;
      // The type comes from the view, so m_type is set in both constructors and the type-based
      // methods always have something to read.
      m_type = view.getType();
      // false: a single view gets no container-rights group.
      addGroups(false);
   }
  
   public ViewAccessRightsModel(Type type)
   {
      m_type = type;
      // m_view stays null here, so getGroups reports three groups and every ACL method throws.
      addGroups(true);
   }

   
   //
   // Overridden methods follow
   //
   public String[] getGroups()
   {
      // The group keys and their order must match what addGroups stores; a key returned here
      // without an entry there would have no name or rights.
      if (m_view != null)
         return new String[] { "GenericObjectRights", VIEW_SPECIFIC_GROUP }; //$NON-NLS-1$
      else
         return new String[] { "GenericObjectRights", VIEW_SPECIFIC_GROUP, "GenericObjectContainerRights" }; //$NON-NLS-1$ //$NON-NLS-2$
   }


   /**
    * Each group gets a display name and a rights array under the same key; container selects
    * whether the third group is added.
    */
   private void addGroups(boolean container)
   {
      m_names.put("GenericObjectRights", Res.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME); //$NON-NLS-1$
      m_permissions.put("GenericObjectRights", getGenericObjectRights(m_type.getServer())); //$NON-NLS-1$

      m_names.put(VIEW_SPECIFIC_GROUP, Res.ACCESS_RIGHTS_MODEL_VIEW_SPECIFIC_GROUP_NAME);
      // This group is filled by the same supported-rights check in both constructor paths.
      m_permissions.put(VIEW_SPECIFIC_GROUP, getViewSpecificRights());

      if (container) {
         m_names.put("GenericObjectContainerRights", Res.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_CONTAINER_GROUP_NAME); //$NON-NLS-1$
         m_permissions.put("GenericObjectContainerRights", getViewContainerRights()); //$NON-NLS-1$
      }
   }


   /**
    * Each right is added only if the server supports it, so the array can be shorter than the
    * eight candidates or empty; array order follows the order of the checks.
    */
   private AccessRightsInfo[] getViewSpecificRights()
   {
      Server s = m_type.getServer();
      Vector v = new Vector();
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_CREATE_VIEW_LABEL.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_VIEW_LABELS_PERMISSION_ACTION, Permission.VIEW_CREATE_VIEW_LABEL));
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_EDIT_VIEW_LABEL.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_VIEW_LABELS_PERMISSION_ACTION,   Permission.VIEW_EDIT_VIEW_LABEL));
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_DELETE_VIEW_LABEL.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DELETE_VIEW_LABELS_PERMISSION_ACTION, Permission.VIEW_DELETE_VIEW_LABEL));
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_CREATE_REVISION_LABEL.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_REVISION_LABELS_PERMISSION_ACTION, Permission.VIEW_CREATE_REVISION_LABEL));
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_EDIT_REVISION_LABEL.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_REVISION_LABELS_PERMISSION_ACTION,   Permission.VIEW_EDIT_REVISION_LABEL));
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_DELETE_REVISION_LABEL.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DELETE_REVISION_LABELS_PERMISSION_ACTION, Permission.VIEW_DELETE_REVISION_LABEL));
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_DEFINE_PROMOTION_MODEL.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DEFINE_PROMOTION_MODEL_PERMISSION_ACTION, Permission.VIEW_DEFINE_PROMOTION_MODEL));
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_OVERRIDE_DEFAULT_TYPES.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_OVERRIDE_DEFAULT_TYPES_PERMISSION_ACTION, Permission.VIEW_OVERRIDE_DEFAULT_TYPES));

      // Copy the list into an array we can return
      AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
      // Vector.copyInto needs an array at least as large as the vector, which sizing it by
      // v.size() guarantees.
      v.copyInto(info);
      return info;
   }


   private AccessRightsInfo[] getViewContainerRights()
   {
      Server s = m_type.getServer();
      Vector v = new Vector();
      // Override-default-types appears in both this group and the view-specific group.
      if (AccessRightsVersions.isViewRightSupported(s, Permission.GENERIC_CREATE_NEW_OBJECT.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_VIEWS_PERMISSION_ACTION,         Permission.GENERIC_CREATE_NEW_OBJECT));
      if (AccessRightsVersions.isViewRightSupported(s, Permission.VIEW_OVERRIDE_DEFAULT_TYPES.getID()))
         v.addElement(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_OVERRIDE_DEFAULT_TYPES_PERMISSION_ACTION, Permission.VIEW_OVERRIDE_DEFAULT_TYPES));

      // Copy the list into an array we can return
      AccessRightsInfo[] info = new AccessRightsInfo[v.size()];
      v.copyInto(info);
      return info;
   }


   public String getTypeName()
   {
      return m_type.getName();
   }

   public String getDisplayName()
   {
      return m_type.getDisplayName();
   }  



   /**
    * Only a view-based model has an ACL to read.
    */
   public ACE[] getACL()
   {
      if (m_view == null)
         throw new IllegalArgumentException(GET_ACL_ERR);

      return m_view.getRights();
   }

   public ACE[] getContainerLevelACL(String typeName)
   {
      if (m_view == null)
         throw new IllegalArgumentException(GET_CONTAINER_ACL_ERR);

      // The type name is looked up among the server's types, and the result is passed on without a
      // check.
      return m_view.getRights(m_view.getServer().getTypes().find(typeName));
   }

   public void setACL(ACE[] entry)
   {
      if (m_view == null)
         throw new IllegalArgumentException(SET_ACL_ERR);

      // The entries are written straight to the view.
      m_view.setRights(entry);
   }


   public void setContainerLevelACL(ACE[] entry, String typeName)
   {
      if (m_view == null)
         throw new IllegalArgumentException(SET_CONTAINER_ACL_ERR);

      // Resolves the type the same way as getContainerLevelACL before writing.
      m_view.setRights(m_view.getServer().getTypes().find(typeName), entry);
   }





   //
   // Members
   //
   private View    m_view = null;
   /**
    * Set by both constructors; getTypeName, getDisplayName and the rights lookups depend on it.
    */
   private Type    m_type;

   // Descriptions for groups
   public static final String VIEW_SPECIFIC_GROUP              = "ViewSpecificRights"; //$NON-NLS-1$

   // Error strings
   private static final String SET_ACL_ERR                     = "Cannot update ACL entries on a container object"; //$NON-NLS-1$
   private static final String SET_CONTAINER_ACL_ERR           = "Cannot update container ACL entries from a container object"; //$NON-NLS-1$
   private static final String GET_CONTAINER_ACL_ERR           = "Cannot retrieve container ACL entries from a container object"; //$NON-NLS-1$
   private static final String GET_ACL_ERR                     = "Cannot retreive ACL entries from a container object"; //$NON-NLS-1$
}
