/*
 * Holds one ACE and notifies registered listeners when setACE replaces it or when
 * fireACEDataChanged reports that its contents changed. Listeners are kept in a Vector without
 * duplicates. Each callback runs inside its own try block, so an exception from one listener is
 * swallowed and the remaining listeners are still notified.
 */
package com.borland.cylavan.gui.model;

import com.cylavan.ACE;

import java.util.Enumeration;
import java.util.Vector;

public class AclEntrySource {
    private ACE m_entry;
    Vector listeners = new Vector();

    public AclEntrySource(ACE entry) {
        m_entry = entry;
    }

    public ACE getACE() {
        return m_entry;
    }

    /**
     * Notifies listeners with the new entry even when it is the same as the old one.
     */
    public void setACE(ACE entry) {
        m_entry = entry;
        notifyChanged(entry);
    }

    public void addAclEntrySourceListener(AclEntrySourceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeAclEntrySourceListener(AclEntrySourceListener listener) {
        listeners.removeElement(listener);
    }

    private void notifyChanged(ACE entry) {
        Enumeration enums = listeners.elements();
        while (enums.hasMoreElements()) {
            AclEntrySourceListener l = (AclEntrySourceListener) enums.nextElement();
            try {
                l.aclEntryChanged(entry);
            } catch (Exception e) {
            }
        }
    }
    
    public void fireACEDataChanged() {
        Enumeration enums = listeners.elements();
        while (enums.hasMoreElements()) {
            AclEntrySourceListener l = (AclEntrySourceListener) enums.nextElement();
            try {
                l.aclEntryDataChanged();
            } catch (Exception e) {
            }
        }
    }
}
