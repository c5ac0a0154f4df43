/*
 * Callback that receives an ACE array when an ACL model reports a change.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;

public interface AclModelListener {
    public void aclModelChanged(ACE[] entry);
}
