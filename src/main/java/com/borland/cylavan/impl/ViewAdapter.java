package com.borland.cylavan.impl;

/**
 * This class implements the ViewListener interface, intended to be subclassed to add
 * listeners to View objects. The methods in this class are all empty; this class is
 * convenient for creating a listener object when you do not want to override all methods.
 */
public abstract class ViewAdapter implements ViewListener
{

    /**
     * Empty bodies; subclasses override only the view events they handle.
     */
    public void viewAdded(ViewEvent e)
    {
    }

    public void viewDeleted(ViewEvent e)
    {
    }

    public void viewChanged(ViewEvent e)
    {
    }

}
