/*
 * Holds a set of access-rights models for an administration dialog and wraps each one in an
 * AclTypeObject that carries an editable ACL. The first model acts as the primary, which reads and
 * writes every ACL, including the container-level ones of the other types. setACLModels builds the
 * wrappers from the primary's current ACLs, updateAccessRights writes the edited ACLs back into
 * the primary, and resetAccessRights reloads them from it. confirmData asks the user before
 * accepting a set in which some ACL only denies.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;

public class AccessRightsAdminModel {
    private AclTypeObject[] m_typeObjects = null;
    private AccessRightsModel m_primary = null;
    private AccessRightsModel[] m_aclModels = null;

    /**
     * Index 0 becomes a non-container entry holding the primary's own ACL, and each later model
     * becomes a container entry whose ACL the primary supplies for that model's type name. A null
     * or empty array clears all three fields, and then updateAccessRights and resetAccessRights do
     * nothing.
     */
    public void setACLModels(AccessRightsModel[] models) {
        m_aclModels = models;
        m_primary = null;
        m_typeObjects = null;
        if (models != null && models.length > 0) {
            m_primary = m_aclModels[0];
            m_typeObjects = new AclTypeObject[models.length];
            // create the type objects
            AclTypeObject primaryType = new AclTypeObject(m_primary, false, m_primary.getACL());
            m_typeObjects[0] = primaryType;
            for (int i = 1; i < models.length; i++) {
                AclTypeObject type = new AclTypeObject(models[i], true, m_primary.getContainerLevelACL(models[i].getTypeName()));
                m_typeObjects[i] = type;
            }
        }
    }

    public AccessRightsModel[] getACLModels() {
        return m_aclModels;
    }

    public AccessRightsModel getPrimary() {
        return m_primary;
    }

    public AclTypeObject[] getACLTypeObjects() {
        return m_typeObjects;
    }

    /**
     * Writes in array order: the non-container entry goes through setACL, and each container entry
     * goes through setContainerLevelACL keyed by its type name.
     */
    public void updateAccessRights() {
        if (m_typeObjects == null) {
            return;
        }
        for (int i = 0; i < m_typeObjects.length; i++) {
            AclTypeObject typeObject = m_typeObjects[i];
            if (!typeObject.isContainer()) {
                m_primary.setACL(typeObject.getAcl());
            } else {
                m_primary.setContainerLevelACL(typeObject.getAcl(), typeObject.getTypeName());
            }
        }
    }

    public void resetAccessRights() {
        if (m_typeObjects != null) {
            for (int i = 0; i < m_typeObjects.length; i++) {
                AclTypeObject typeObject = m_typeObjects[i];
                if (!typeObject.isContainer()) {
                    typeObject.setAcl(m_primary.getACL());
                } else {
                    typeObject.setAcl(m_primary.getContainerLevelACL(typeObject.getTypeName()));
                }
            }
        }
    }

    /**
     * Prompts only when some ACL has at least one entry and every entry denies, for example two
     * deny entries and no grant. A mix of grants and denies, an empty array or a null ACL passes
     * without a prompt, and the method then returns true; after a prompt it returns true only for
     * YES.
     */
    public boolean confirmData(ErrorHandler handler) {
        boolean showConfirm = false;

        if (m_typeObjects != null) {
            for (int i = 0; i < m_typeObjects.length; i++) {
                AclTypeObject typeObject = m_typeObjects[i];
                ACE[] acls = typeObject.getAcl();
                if (acls != null) {
                    boolean foundGrant = false;
                    boolean foundDeny = false;
                    for (int j = 0; j < acls.length; j++) {
                        if (acls[j].isGranted()) {
                            foundGrant = true;
                        } else {
                            foundDeny = true;
                        }
                        // Once both kinds have been seen the ACL cannot be deny-only, so the rest
                        // of it is skipped.
                        if (foundGrant && foundDeny) {
                            break;
                        }
                    }
                    if (!foundGrant && foundDeny) {
                        showConfirm = true;
                        break;
                    }
                }
            }
        }
        if (showConfirm) {
            ErrorHandlerOption ret = handler.handleMessage(null, Res.getString(Res.ACCESS_RIGHTS_DLG_DENIED_ONLY_CONFIRM_MSG), new ErrorHandlerOption[]{ErrorHandlerOption.YES, ErrorHandlerOption.NO}, 0, 0, ErrorHandler.WARNING);
            return ret.equals(ErrorHandlerOption.YES);
        } else {
            return true;
        }
    }
}
