/*
 * Gives empty bodies for all four update callbacks, so a subclass overrides only the events it
 * handles.
 */
package com.borland.cylavan.impl;

public abstract class ItemUpdateAdapter implements ItemUpdateListener
{
    public void itemAdded(ItemUpdateEvent e) {}
    public void itemMoved(ItemUpdateEvent e) {}
    public void itemChanged(ItemUpdateEvent e) {}
    public void itemRemoved(ItemUpdateEvent e) {}
}
