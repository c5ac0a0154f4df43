/*
 * Pairs a resource key with a permission mask, taken from a Permission's ID or given directly; the
 * key resolves through Res to the ActionInfo for the right.
 */
package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.model.action.ActionInfo;
import com.cylavan.Permission;

public class AccessRightsInfo {
    private String m_key;
    private int m_mask;

    public AccessRightsInfo(String key, Permission permission) {
        m_key = key;
        m_mask = permission.getID();
    }

    public AccessRightsInfo(String key, int permission) {
        m_key = key;
        m_mask = permission;
    }

    public int getMask() {
        return m_mask;
    }

    public ActionInfo getActionInfo() {
        return Res.getActionInfo(m_key);
    }
}
