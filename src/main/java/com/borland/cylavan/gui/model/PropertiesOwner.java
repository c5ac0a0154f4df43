package com.borland.cylavan.gui.model;

import com.borland.cylavan.gui.util.Hashtable;

/**
 * This interface is required for any properties manager.
 */
public interface PropertiesOwner
{
/**
 * Set the property by key and value.
 * @param key the key of the property to set.
 * @param value the value of the property to set.
 */
public void setPropertyValue(Object key, Object value);

/**
 * Get the list of all values modified
 * @return the hashtable of values
 */
public Hashtable getSetValues();

/**
 * Update the item.
 * @param doComment whether property values were changed
 * @return the result of the update
 */
public boolean update(boolean doComment);

/**
 * See if the thing we are going to edit is modified or not.
 * @return true if modified, false otherwise
 */
public boolean isModified();
}
