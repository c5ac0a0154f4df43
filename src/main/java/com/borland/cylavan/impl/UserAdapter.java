package com.borland.cylavan.impl;

/**
 * This class implements the UserListener interface, intended to be subclassed to add
 * listeners to User objects. The methods in this class are all empty; this class is
 * convenient for creating a listener object when you do not want to override all methods.
 */
public abstract class UserAdapter implements UserListener
{

    /**
     * Empty bodies; subclasses override only the user events they handle.
     */
    public void userAdded(UserEvent e)
    {
    }

    public void userChanged(UserEvent e)
    {
    }

    public void userDeleted(UserEvent e)
    {
    }

}
