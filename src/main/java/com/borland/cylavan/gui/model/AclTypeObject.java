/*
 * Pairs an AccessRightsModel with a container flag and an ACL array; toString returns the model's
 * display name, so a list shows that text directly.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;

public class AclTypeObject
{
    private AccessRightsModel m_typeModel;
    private boolean           m_isContainer;
    private ACE[]             m_aclEntry;

    public AclTypeObject(AccessRightsModel model, boolean container, ACE[] entry)
    {
        m_typeModel   = model;
        m_isContainer = container;
        m_aclEntry    = entry;
    }

    public AccessRightsModel getModel()
    {
        return m_typeModel;
    }

    public String getTypeName()
    {
        return m_typeModel.getTypeName();
    }

    public String toString()
    {
        return m_typeModel.getDisplayName();
    }

    public boolean isContainer()
    {
        return m_isContainer;
    }

    public ACE[] getAcl()
    {
        // Treats an empty array the same as no ACL and returns null for both.
        if(m_aclEntry != null && m_aclEntry.length > 0)
        {
            return m_aclEntry;
        }

        return null;
    }

    public void setAcl(ACE[] entry)
    {
        m_aclEntry = entry;
    }
}
