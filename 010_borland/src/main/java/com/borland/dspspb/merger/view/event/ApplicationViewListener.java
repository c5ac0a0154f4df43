/*
 * Callbacks an ApplicationView listener receives for pane activation, pane addition and removal,
 * and application close. Each change has a query beforehand that declares
 * ApplicationChangeVetoException so it can refuse the change, and a notice afterwards that
 * declares no exception; closing ends with applicationClosed, which carries no event.
 */
package com.borland.dspspb.merger.view.event;

import com.borland.dspspb.merger.view.ApplicationChangeVetoException;

import java.util.EventListener;

public interface ApplicationViewListener extends EventListener {
    void activeApplicationPaneWillBeChanged(ActivePaneChangeEvent event) throws ApplicationChangeVetoException;
    void activeApplicationPaneChanged(ActivePaneChangeEvent event);
    void applicationPanesWillBeAdded(ApplicationPaneEvent event) throws ApplicationChangeVetoException;
    void applicationPanesAdded(ApplicationPaneEvent event);
    void applicationPanesWillBeRemoved(ApplicationPaneEvent event) throws ApplicationChangeVetoException;
    void applicationPanesRemoved(ApplicationPaneEvent event);
    void applicationCloseQuery(ApplicationViewEvent event) throws ApplicationChangeVetoException;
    void applicationClosing(ApplicationViewEvent event);
    void applicationClosed();
}
