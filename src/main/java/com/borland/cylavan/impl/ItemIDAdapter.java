/*
 * Supplies empty bodies for all three ItemIDListener callbacks, so a subclass overrides only the
 * ID events it actually handles.
 */
package com.borland.cylavan.impl;

/**
 * An item ID listener that supports all the operations of
 * <code>ItemIDListener</code>. This listener exists for extending: you can
 * implement all or some of the methods supported by the
 * <code>ItemIDListener</code>, as desired.
 *
 * @see ItemIDListener
 */
public abstract class ItemIDAdapter implements ItemIDListener 
{
   public void itemAdded(ItemIDEvent e) {}
   public void itemChanged(ItemIDEvent e) {}
   public void itemRemoved(ItemIDEvent e) {}
}
