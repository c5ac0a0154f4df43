/*
 * Receives AclEntrySource events: entry replaced, or same entry's data changed.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;

public interface AclEntrySourceListener {
    public void aclEntryChanged(ACE entry);
    public void aclEntryDataChanged();
}
