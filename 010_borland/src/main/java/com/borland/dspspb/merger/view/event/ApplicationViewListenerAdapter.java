/*
 * Empty implementation of every ApplicationViewListener callback, so a subclass overrides only the
 * events it cares about. Because the query methods here return normally, a listener built on this
 * adapter does not veto a pane change or a close unless it overrides them.
 */
package com.borland.dspspb.merger.view.event;

import com.borland.dspspb.merger.view.ApplicationChangeVetoException;

public abstract class ApplicationViewListenerAdapter implements ApplicationViewListener {
    public void activeApplicationPaneChanged(ActivePaneChangeEvent event) {
    }

    public void applicationPanesAdded(ApplicationPaneEvent event) {
    }

    public void applicationPanesRemoved(ApplicationPaneEvent event) {
    }

    public void activeApplicationPaneWillBeChanged(ActivePaneChangeEvent event) throws ApplicationChangeVetoException {
    }

    public void applicationPanesWillBeAdded(ApplicationPaneEvent event) throws ApplicationChangeVetoException {
    }

    public void applicationPanesWillBeRemoved(ApplicationPaneEvent envent) throws ApplicationChangeVetoException {
    }

    public void applicationCloseQuery(ApplicationViewEvent event) throws ApplicationChangeVetoException {
    }

    public void applicationClosing(ApplicationViewEvent event) {
    }

    public void applicationClosed() {
    }
}
