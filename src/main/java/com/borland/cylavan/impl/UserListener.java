package com.borland.cylavan.impl;

import java.util.EventListener;

/**
 * Listener for changes to User objects.
 */
public interface UserListener extends EventListener
{
    /**
     * Listeners that need only some of these events can extend UserAdapter.
     */
    public void userAdded(UserEvent e);
    public void userChanged(UserEvent e);
    public void userDeleted(UserEvent e);
}
