/*
 * Adapts a Project to the AccessRightsModel base class, exposing one rights group for generic
 * objects. Project-level ACL reads and writes go to the project's rights. Container-level ACLs go
 * to the project's rights for the server type whose name is passed in.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;
import com.cylavan.Project;

public class ProjectAccessRightsModel extends AccessRightsModel
{
  private Project m_project = null;

  public ProjectAccessRightsModel(Project project)
  {
    m_project = project;
    // Registers the group under the same key that getGroups returns, so the base class can find
    // its name and permissions.
    m_names.put("GenericObjectRights", Res.ACCESS_RIGHTS_MODEL_GENERIC_OBJECT_GROUP_NAME); // $NON-NLS-1$
    m_permissions.put("GenericObjectRights", getGenericObjectRights(m_project.getServer())); // $NON-NLS-1$
  }

  public String getTypeName() { return m_project.getType().getName(); }
  public String getDisplayName() { return m_project.getType().getDisplayName(); }
  public String[] getGroups() { return new String[] { "GenericObjectRights" }; } // $NON-NLS-1$
  public ACE[] getACL() { return m_project.getRights(); }
  /**
   * The type name is resolved through the server's type collection before the project's per-type
   * rights are read.
   */
  public ACE[] getContainerLevelACL(String typeName)
  {
    return m_project.getRights(m_project.getServer().getTypes().find(typeName));
  }
  public void setACL(ACE[] entry) { m_project.setRights(entry); }
  public void setContainerLevelACL(ACE[] entry, String typeName)
  {
    m_project.setRights(m_project.getServer().getTypes().find(typeName), entry);
  }
}
