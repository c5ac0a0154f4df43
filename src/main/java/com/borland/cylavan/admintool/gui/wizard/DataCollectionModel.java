/*
 * Declares a string-keyed value store with presence checks, lookups that can fall back to a
 * caller's default, removal, ChangeListener registration, and a method that fires change events.
 */
package com.borland.cylavan.admintool.gui.wizard;

import javax.swing.event.ChangeListener;

public interface DataCollectionModel
{
    public boolean hasValue(String aKey);
    
    public Object  getValue(String aKey);

    public Object  getValue(String aKey, Object ADefaultValue);

    public void setValue(String aKey, Object aValue);

    public void removeValue(String aKey);

    public void addChangeListener(ChangeListener listener);

    public void removeChangeListener(ChangeListener listener);

    public void     fireChangeEvent();
}
