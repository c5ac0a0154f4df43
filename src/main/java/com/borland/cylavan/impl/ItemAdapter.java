/*
 * Gives every ItemListener callback an empty body, so a subclass overrides only the item events it
 * cares about and silently ignores the rest.
 */
package com.borland.cylavan.impl;

/**
 * An item listener that supports all the operations of
 * <code>ItemListener</code>. This listener exists for extending: you can
 * implement all or some of the methods supported by the
 * <code>ItemListener</code>, as desired.
 *
 * @see ItemListener
 */
public abstract class ItemAdapter implements ItemListener
{
   public void itemAdded(ItemEvent e) {}
   public void itemMoved(ItemEvent e) {}
   public void itemChanged(ItemEvent e) {}
   public void itemRemoved(ItemEvent e) {}
}
