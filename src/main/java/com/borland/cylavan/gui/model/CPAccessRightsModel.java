/*
 * Builds the permission groups shown when editing change package access rights for one type. The
 * constructor stores the type and fills the inherited m_names and m_permissions maps under three
 * group keys: generic rights are built here, while label and link rights come from
 * ItemAccessRightsModel for the same type. getGroups returns those same three keys in a fixed
 * order. All four ACL accessors, object level and container level alike, throw
 * IllegalArgumentException, so this model supplies group names and permission lists but never
 * reads or writes ACL entries itself.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.ObjectList;
import com.cylavan.ACE;
import com.cylavan.Permission;
import com.cylavan.Type;

/**
 * Access rights model for change package permissions
 */
public class CPAccessRightsModel extends AccessRightsModel
{
   /**
    * Messages for the ACL methods below; each accessor throws IllegalArgumentException with one of
    * these, and both container-level methods share CONTAINER_ACL_ERR.
    */
   private static final String SET_ACL_ERR="Cannot update ACL entries on a container object";
   private static final String GET_ACL_ERR="Cannot retreive ACL entries from a container object";
   private static final String CONTAINER_ACL_ERR="Generic items do not have container rights";

   /**
    * Key under which addGroups stores a display name and a permissions array; getGroups returns
    * the same key, so a changed key must match in both places.
    */
   public static final String GENERIC_GROUP="GenericRights";

   public static final String LABEL_GROUP="LabelRights";

   public static final String LINK_GROUP="LinkRights";

   /**
    * Type given to the constructor; the label and link lookups and both name methods read it, so
    * it must be set before addGroups runs.
    */
   private Type m_type;

   public CPAccessRightsModel(Type type)
   {
      // Assigned before addGroups because the label and link groups are built from m_type.
      m_type = type;

      // add the generic, label and link groups
      addGroups(true);
      }

   /**
    * list of groups in the model. avoid adding items that apply to containers
    * since a container cannot have items
    */
   public String [] getGroups()
   {
      // A new array on each call, so a caller changing it does not affect the model; the order is
      // generic, label, link.
      return new String []
      {
         GENERIC_GROUP,
         LABEL_GROUP,
         LINK_GROUP
         };
      }

   /**
    * add the generic, label and link groups
    */
   private void addGroups(boolean container)
   {
      m_names.put(GENERIC_GROUP, Res.ACCESS_RIGHTS_MODEL_GENERIC_CP_RIGHTS_GROUP);
      m_permissions.put(GENERIC_GROUP, getGenericRights());

      m_names.put(LABEL_GROUP, Res.ACCESS_RIGHTS_MODEL_LABEL_RIGHTS_GROUP);
      m_permissions.put(LABEL_GROUP, ItemAccessRightsModel.getLabelRights(m_type));

      m_names.put(LINK_GROUP, Res.ACCESS_RIGHTS_MODEL_LINK_RIGHTS_GROUP);
      m_permissions.put(LINK_GROUP, ItemAccessRightsModel.getLinkRights(m_type));
      }

   /**
    * get permissions that pertain to all objects.
    */
   private AccessRightsInfo [] getGenericRights()
   {
      // The order of additions is the order of the returned array: five generic object rights
      // followed by four item rights, nine entries in all.
      ObjectList permissions = new ObjectList();

      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CREATE_CP_PERMISSION_ACTION, Permission.GENERIC_CREATE_NEW_OBJECT));
      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SEE_CP_PERMISSION_ACTION, Permission.GENERIC_SEE_OBJECT));
      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_MODIFY_OBJECT_PERMISSION_ACTION, Permission.GENERIC_MODIFY_OBJECT));
      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_DELETE_FROM_VIEW_PERMISSION_ACTION, Permission.GENERIC_DELETE_OBJECT));
      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_CHANGE_SECURITY_PERMISSION_ACTION, Permission.GENERIC_CHANGE_ACCESS_RIGHTS));

      // item specific rights
      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SEE_HISTORY_PERMISSION_ACTION, Permission.ITEM_SEE_HISTORY));
      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_PERFORM_MAINTENANCE_PERMISSION_ACTION, Permission.ITEM_PERFORM_MAINTENANCE));
      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_SET_EXCLUSIVE_LOCKS_PERMISSION_ACTION, Permission.ITEM_LOCK_EXCLUSIVELY));
      permissions.add(new AccessRightsInfo(Res.ACCESS_RIGHTS_MODEL_BREAK_EXCLUSIVE_LOCK_PERMISSION_ACTION, Permission.ITEM_BREAK_EXCLUSIVE_LOCK));

      // The array is sized to the list so toArray fills it exactly.
      AccessRightsInfo [] result = new AccessRightsInfo [permissions.size()];
      permissions.toArray(result);
      return result;
      }

   /**
    * get the type name the security model is related to
    */
   public String getTypeName()
   {
      return m_type.getName();
      }

   /**
    * get the displayed type name the security model is related to
    */
   public String getDisplayName()
   {
      return SDKDisplayNames.getTypeDisplayName(m_type);
      }

   public ACE [] getACL()
   {
      // Always throws, so callers must not ask this model for the object ACL.
      throw new IllegalArgumentException(GET_ACL_ERR);
      }

   /**
    * get the container specific ACL
    */
   public ACE [] getContainerLevelACL(String containerName)
   {
      // Container-level reads are rejected as well, with the message that generic items have no
      // container rights.
      throw new IllegalArgumentException(CONTAINER_ACL_ERR);
      }

   public void setACL(ACE[] entry)
   {
      throw new IllegalArgumentException(SET_ACL_ERR);
      }

   public void setContainerLevelACL(ACE[] entry, String containerName)
   {
      throw new IllegalArgumentException(CONTAINER_ACL_ERR);
      }
   }
