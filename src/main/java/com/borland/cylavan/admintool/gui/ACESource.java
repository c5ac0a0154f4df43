/*
 * Holds one ACE entry and broadcasts changes to registered ACESourceListener objects. setACE
 * replaces the entry and then calls aclEntryChanged on each listener, while fireACEDataChanged
 * calls aclEntryDataChanged without touching the entry. Listeners are called in registration
 * order, and an exception from one is printed to standard error so the rest are still notified.
 */
package com.borland.cylavan.admintool.gui;

import com.cylavan.ACE;

import java.util.Enumeration;
import java.util.Vector;

/** A simple event source mechanism for ACE entries. */
public class ACESource {
    private ACE m_entry;
    /**
     * Registered listeners in registration order; addACESourceListener skips one already present
     * by equals, so each gets one call per event.
     */
    Vector listeners = new Vector();

    /**
     * The initial entry is stored without notifying anyone.
     */
    public ACESource(ACE entry) {
        m_entry = entry;
    }
    
    public ACE getACE() {
        return m_entry;
    }
    
    public void setACE(ACE entry) {
        m_entry = entry;
        // The field is assigned first, so a listener calling getACE during the callback sees the
        // new entry.
        notifyChanged(entry);
    }
    
    public void addACESourceListener( ACESourceListener l ) {
        if( !listeners.contains( l ) ){
            listeners.addElement( l );
        }
    }

    public void removeACESourceListener( ACESourceListener l ) {
        listeners.removeElement( l );
    }
    
    private void notifyChanged(ACE entry) {
        for( Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
            ACESourceListener l = (ACESourceListener)e.nextElement();
            try {
                l.aclEntryChanged(entry);
            }
            catch( Exception exc ) {
                System.err.println("Error while dispatching:");
                System.err.println( ErrorHandler.createBugReport(exc));
            }
        }
    }

    public void fireACEDataChanged() {
        for( Enumeration e = listeners.elements(); e.hasMoreElements(); ) {
            ACESourceListener l = (ACESourceListener)e.nextElement();
            try {
                l.aclEntryDataChanged();
            }
            catch( Exception exc ) {
                System.err.println("Error while dispatching:");
                System.err.println( ErrorHandler.createBugReport(exc));
            }
        }
    }
}
