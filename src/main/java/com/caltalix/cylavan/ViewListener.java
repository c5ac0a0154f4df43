/*
 * View add, change and delete callbacks, each taking a ViewEvent argument.
 */
package com.caltalix.cylavan;

import java.util.EventListener;

/**
 * Each callback gets a ViewEvent whose source is the View concerned.
 */
public interface ViewListener extends EventListener {

    void viewAdded(
        ViewEvent e
        );

    void viewChanged(
        ViewEvent e
        );

    void viewDeleted(
        ViewEvent e
        );

}
