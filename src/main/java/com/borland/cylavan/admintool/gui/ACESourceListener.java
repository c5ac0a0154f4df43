package com.borland.cylavan.admintool.gui;

import com.cylavan.ACE;

/**
 * Callbacks fired by ACESource to the listeners registered with addACESourceListener.
 */
public interface ACESourceListener {

    /** Notify all ACESourceListeners that the entry has changed for this ACESource. */
    public void aclEntryChanged(ACE entry);
    
    /** Notify all ACESourceListeners that permissions have been changed */
    public void aclEntryDataChanged();
}
