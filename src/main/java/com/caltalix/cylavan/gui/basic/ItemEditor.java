/*
 * Holds one item at a time. setItem loads it and throws CannotEditItemException when the item
 * cannot be edited. apply writes the changes made in the component and reports success, reset
 * discards them, and isDirty tells whether changes are still unapplied. Listeners may be
 * registered for all properties or for one by name.
 */
package com.caltalix.cylavan.gui.basic;

import com.caltalix.cylavan.Item;

import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * An editor of one item, as an EditorFactory hands it out: it shows the item in its component,
 * and applies or resets the changes made there.
 */
public interface ItemEditor
{
    public Item getItem();

    public void setItem(Item item) throws CannotEditItemException;

    public boolean apply();

    public void reset();

    public boolean isDirty();

    public void addPropertyChangeListener(PropertyChangeListener listener);

    public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    public void removePropertyChangeListener(PropertyChangeListener listener);

    public void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);

    public void setReadOnly(boolean readonly);

    public boolean isReadOnly();

    public JComponent getComponent();
}
